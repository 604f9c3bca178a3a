/*
 * Shows a special-debt list as a web page in a WebView, with a native filter bar of region, type
 * and "more" dropdowns above it. initView reads the stored token and the start address, builds the
 * popups, and then searchConditionData fetches the filter options over HTTP while loadHtml("1")
 * loads the page. Picking an entry in any dropdown stores its id and calls loadHtml("2"), which
 * runs the page's searchList function with the three current ids instead of reloading. The page
 * calls back through a JSInterface object registered as "Android" to read the token, close the
 * screen or open other screens. A Handler carries the VIP prompt from the bridge thread back to
 * the thread that created it.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zyyoona7.popup.EasyPopup;
import com.zyyoona7.popup.YGravity;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.adapter.KaiFaShangAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.listbean.AreaBean;
import example.com.xiniuweishi.listbean.CityBean;
import example.com.xiniuweishi.listbean.ProvinceBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专项债
 */
public class ZhuanXiangZhaiActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layMain;
    private ImageView imgSearch, imgDiQu, imgState, imgMore;
    private LinearLayout layTiaoJian, layDiQu, layState, layMore;
    private LinearLayout layNoData;
    private FrameLayout framBack;
    private TextView txtDiQu, txtState, txtMore;
    /**
     * Dropdowns for region, type and more; each is built once in initPop, and its list content is
     * rebound every time it is opened.
     */
    private EasyPopup diQuPop, statePop, morePop;
    private RecyclerView recyclerView;
    private KaiFaShangAdapter adapter;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * Province tree from the first condition entry, where each province holds cities and each city
     * holds areas; the Gson result replaces this list outright, so it can be a different object
     * after the request.
     */
    private List<ProvinceBean> listProvince;
    private List<LebalBean> listType;
    private SmartRefreshLayout smRefresh;
    /**
     * Paging state that only the pull-to-refresh and load-more listeners in initView change.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private int currentPage = 0;
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    private SharedPreferences share;
    private WebView webView;
    /**
     * Start page address; it stays empty when the launching intent carries no "url" extra.
     */
    private String mUrl = "";
    private LinearLayout layContent;
    /**
     * cityCode goes out with the condition request and the search screen; it starts as "0" and
     * becomes the picked area id. type is the intent's "id" extra and is sent as the request body.
     */
    private String cityCode = "", type = "";
    private TextView txtTitle;
    private String strCity = "";
    /**
     * Selected province and city rows in the region popup, -1 before any pick; they outlive the
     * popup, so reopening it highlights the same province.
     */
    private int position = -1, position2 = -1;
    /**
     * Remembered grid selections for the type and more popups, -1 when nothing has been chosen.
     */
    private int statePosi = -1, morePosi = -1;
    /**
     * Spliced verbatim into the searchList call; the default of two single quotes becomes an empty
     * JS string literal, so with no choices made the call reads searchList('','','').
     */
    private String strCityId = "''";
    private String typeId = "''";
    private String moreId = "''";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Layout resource handed to BaseActivity.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_zhuan_xiang_zhai;
    }

    /**
     * Views are looked up before initPop because initPop passes layContent to setDimView while
     * building the popups.
     */
    @Override
    public void initView() {
        // The token read here is the one JSInterface gives to the page; searchConditionData reads
        // the same key again when it sends its request.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        //共享 token
        strToken = share.getString("token", "");
        layMain = (LinearLayout) findViewById(R.id.lay_zxz_main);
        framBack = (FrameLayout) findViewById(R.id.fram_zxz_back);
        txtTitle = (TextView) findViewById(R.id.txt_zxz_title);
        imgSearch = (ImageView) findViewById(R.id.img_zxz_search);
        layTiaoJian = (LinearLayout) findViewById(R.id.lay_zxz_tiaojian);
        layDiQu = (LinearLayout) findViewById(R.id.lay_zxz_diqu);
        txtDiQu = (TextView) findViewById(R.id.txt_zxz_diqu_title);
        imgDiQu = (ImageView) findViewById(R.id.img_zxz_diqu_icon);
        layState = (LinearLayout) findViewById(R.id.lay_zxz_type);
        txtState = (TextView) findViewById(R.id.txt_zxz_type_title);
        imgState = (ImageView) findViewById(R.id.img_zxz_type_icon);
        layMore = (LinearLayout) findViewById(R.id.lay_zxz_more);
        txtMore = (TextView) findViewById(R.id.txt_zxz_more_title);
        imgMore = (ImageView) findViewById(R.id.img_zxz_more_icon);
        layContent = (LinearLayout) findViewById(R.id.lay_zxz_content);
        layNoData = (LinearLayout) findViewById(R.id.lay_zxz_nodata1);
        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layState.setOnClickListener(this);
        layMore.setOnClickListener(this);
        smRefresh = findViewById(R.id.refresh_zxz);
        recyclerView = findViewById(R.id.recy_zxz);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        webView = findViewById(R.id.zxz_webview);
        // Colour value 0 is fully transparent, so the layout behind shows through until the page
        // paints.
        webView.setBackgroundColor(0);
        //初始化
        initPop();
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh starts again at page 0 and drops the cached items; finishRefresh
                // is called straight away rather than when data arrives.
                currentPage = 0;
                if (lists != null) lists.clear();
                initData();
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more moves to the next page and ends the loading indicator immediately,
                // without waiting for results.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
        // Set before the address is built, so the start page is always asked for with ucity=0.
        cityCode = "0";
        //获取地市code，并判断有没有跳转链接，如果跳转链接，只需要把地市拼接到string中
        String strUrl = getIntent().getStringExtra("url");
        // The region is appended with "&", so the extra is expected to already carry a query
        // string: "page?a=1" becomes "page?a=1&ucity=0". A null or empty extra leaves mUrl empty.
        if (!"".equals(strUrl) && strUrl != null) {
            mUrl = strUrl + "&ucity=" + cityCode;
        }
        type = getIntent().getStringExtra("id");
        //搜索条件
        searchConditionData();
    }

    /**
     * 初始化所有的 pop
     */
    private void initPop() {
        //地区
        diQuPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //项目类型
        statePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //更多
        morePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        // Closing a dropdown by any route, including a tap outside, restores the white label and
        // down arrow that onClick replaced with the highlight colour and up arrow.
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });
        statePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtState.setTextColor(Color.parseColor("#FFFFFF"));
                imgState.setImageResource(R.mipmap.dark_xiala);
            }
        });
        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtMore.setTextColor(Color.parseColor("#FFFFFF"));
                imgMore.setImageResource(R.mipmap.dark_xiala);
            }
        });
        //开通会员
        popKaiTongVip = EasyPopup.create()
                .setContentView(this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // VIP state comes from the launching intent; jumpPage compares mVpFlag with "true", and
        // vipUrl is passed on to the screens it opens.
        mVpFlag = getIntent().getStringExtra("vipFlag");
        vipUrl = getIntent().getStringExtra("ktVipUrl");
        // Created on the thread running initView, so messages sent from the JS bridge thread are
        // handled here, where the popup can be shown.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 120 is the only one handled; jumpPage sends it when the VIP check fails.
                if (msg.what == 120) {
                    popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                    // The image choice uses the static ShouyeFragment.vipFlag, not the mVpFlag
                    // read from this screen's intent.
                    showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                }
            }
        };
    }

    //搜索条件
    private String parmsName1 = "", parmsName2 = "", parmsName3 = "";

    /**
     * Fetches the three filter groups and then starts the page load; the condition lists are
     * emptied or created first, so calling it again does not append to stale options.
     */
    private void searchConditionData() {
        if(listProvince==null){
            listProvince = new ArrayList<>();
        }else{
            listProvince.clear();
        }
        if(listType==null){
            listType = new ArrayList<>();
        }else{
            listType.clear();
        }
        if(listMore==null){
            listMore = new ArrayList<>();
        }else{
            listMore.clear();
        }
        // The loading dialog is closed on both the success and failure callbacks.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        final String token = share.getString("token", "");
        // The body is the JSON object {"type": <id extra>}; the token goes in a header and the
        // region code in the query string.
        Map<String, String> mapRequest = new HashMap<>();
        mapRequest.put("type", type);
        Gson gson = new Gson();
        String jsonObject = gson.toJson(mapRequest);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(jsonObject)
                        .setUrl(AppConfig.IP4 + "parameter/searchCondition?ucity=" + cityCode)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Raw response text, logged in full before parsing.
                        final String ret = info.getRetDetail();
                        LogUtils.d("专项债--搜索条件数据：" + ret);
                        try {
                            final JSONObject object = new JSONObject(ret);
                            // Anything other than status "200" shows the server's message and
                            // leaves the condition lists empty.
                            if ("200".equals(object.optString("status"))) {
                                JSONObject objData = object.optJSONObject("data");
                                if (objData != null) {
                                    JSONArray jsonArray = objData.optJSONArray("conditions");
                                    // The array must hold more than two entries: index 0 is
                                    // region, 1 is type and 2 is more. With fewer, no list is
                                    // filled and no label changes.
                                    if(jsonArray!=null&&jsonArray.length()>2) {
                                        //地区数据
                                        JSONObject objDiQu = jsonArray.optJSONObject(0);
                                        if (objDiQu != null) {
                                            Gson gson = new Gson();
                                            String proList = objDiQu.optString("conditionList");
                                            // optString gives "" for a missing key, so
                                            // listProvince then stays the empty list created
                                            // above.
                                            if(!"".equals(proList)){
                                                listProvince = gson.fromJson(proList, new TypeToken<List<ProvinceBean>>(){}.getType());
                                            }
                                            String showName = objDiQu.optString("showName");
                                            //显示
                                            txtDiQu.setText("全国");
                                            parmsName1 = objDiQu.optString("conditionName");
                                        }
                                        //类型数据
                                        JSONObject objType = jsonArray.optJSONObject(1);
                                        if (objType != null) {
                                            JSONArray array = objType.optJSONArray("conditionList");
                                            // Each option becomes a LebalBean holding its id and
                                            // name, appended to listType in response order, so a
                                            // grid position maps straight to an index.
                                            if (array != null && array.length() > 0) {
                                                for (int i = 0; i < array.length(); i++) {
                                                    JSONObject object1 = array.optJSONObject(i);
                                                    LebalBean lebalBean = new LebalBean();
                                                    lebalBean.setsId(object1.optString("id"));
                                                    lebalBean.setName(object1.optString("name"));
                                                    listType.add(lebalBean);
                                                }
                                            }
                                            String showName = objType.optString("showName");
                                            //显示
                                            txtState.setText(showName);
                                            parmsName2 = objType.optString("conditionName");
                                        }
                                        //更多
                                        JSONObject objMore = jsonArray.optJSONObject(2);
                                        if (objMore != null) {
                                            JSONArray array = objMore.optJSONArray("conditionList");
                                            if (array != null && array.length() > 0) {
                                                // Same mapping as the type group, filling listMore
                                                // in order.
                                                for (int j = 0; j < array.length(); j++) {
                                                    JSONObject object2 = array.optJSONObject(j);
                                                    LebalBean lebalBean = new LebalBean();
                                                    lebalBean.setsId(object2.optString("id"));
                                                    lebalBean.setName(object2.optString("name"));
                                                    listMore.add(lebalBean);
                                                }
                                            }
                                            String showName = objMore.optString("showName");
                                            //显示
                                            txtMore.setText(showName);
                                            parmsName3 = objMore.optString("conditionName");
                                        }
                                    }
                                }
                            } else {
                                // The server's own message is shown as-is on a non-200 status.
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(ZhuanXiangZhaiActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a network failure the condition lists stay empty and the dropdowns
                        // have nothing to show.
                        ToastUtils.showLongToast(ZhuanXiangZhaiActivity.this, "请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
        //加载 html
        loadHtml("1");
    }

    //开通会员跳转的入口参数，地址等
    private EasyPopup popKaiTongVip;
    /**
     * Anything other than "true", including null, makes jumpPage send the VIP prompt instead of
     * navigating.
     */
    private String mVpFlag = "";
    private Handler mHandler;
    private String vipUrl = "";

    //开通 会员提示
    private void showKaiTongVipPop(final EasyPopup popKaiTong, String vipFlag) {
        // vipFlag "0" and "2" pick different images; any other value keeps whatever image the
        // layout sets.
        ImageView imgVipTk = popKaiTong.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(vipFlag)) {
            imgVipTk.setImageResource(R.mipmap.kthy_bg);
        } else if ("2".equals(vipFlag)) {
            imgVipTk.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View ljlqView = popKaiTong.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = popKaiTong.findViewById(R.id.img_pop_ktlq_vip_close);
        // Listeners are set again each time the prompt is shown, replacing the previous ones, so a
        // stale popup reference is never kept.
        ljlqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popKaiTong.dismiss();
                // The prompt closes before the payment page opens, and that page is started for a
                // result with request code 100.
                Intent intent = new Intent(ZhuanXiangZhaiActivity.this, PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                startActivityForResult(intent, 100);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popKaiTong.dismiss();
            }
        });
    }

    /**
     * Settings, clients and the JS bridge are reapplied on every call, including each filter
     * change, before flag picks between a full load and an in-page search.
     */
    private void loadHtml(String flag) {
        WebSettings webSettings = webView.getSettings();
        // 如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded when loading starts, so the bridge's isAppPage checks look at the page
                // now being loaded rather than the one before it.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时不继续加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Titles containing "192", "http" or "rhinowe" are skipped, so the header keeps
                // its previous text; a null title is skipped too.
                String strTitle = view.getTitle();
                if (strTitle != null && !strTitle.contains("192")
                        && !strTitle.contains("http") && !strTitle.contains("rhinowe")) {
                    txtTitle.setText(strTitle);
                }
            }
        });
        //参数1为要监听的本地类！参数2为暴露给Js的对象名
        webView.addJavascriptInterface(new JSInterface(), "Android");
        //1为加载地址，2为切换条件刷新js
        if ("1".equals(flag)) {
            // Flag "1" loads the start address built in initView.
            webView.loadUrl(mUrl);
        } else if ("2".equals(flag)) {
            // Flag "2" runs searchList inside the already loaded page; after picking a type with
            // id 7 alone the call is searchList('',7,''). Any other flag only reapplies the
            // settings.
            webView.loadUrl("javascript:searchList(" + strCityId + "," + typeId + "," + moreId + ")");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_zxz_back://返回
                finish();
                break;
            case R.id.img_zxz_search://搜索
                // The search screen gets the current cityCode, so a region picked here narrows the
                // search as well.
                Intent intent = new Intent(this, WzSearchWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "specialDebt/specialDebtLibPage?keyWord=");
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("words", "");
                intent.putExtra("hintWords", "请输入项目名称关键字");
                intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                startActivity(intent);
                break;
            case R.id.lay_zxz_diqu://地区
                //显示 在依附的View的正下方
                diQuPop.showAtAnchorView(layTiaoJian, YGravity.BELOW, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDiQu.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_zxz_type://项目类型
                statePop.showAtAnchorView(layTiaoJian, YGravity.BELOW, 0, 0, 0);
                txtState.setTextColor(Color.parseColor("#2CE8E6"));
                imgState.setImageResource(R.mipmap.green_shangla);
                initTypePop(statePop);
                break;
            case R.id.lay_zxz_more://更多
                morePop.showAtAnchorView(layTiaoJian, YGravity.BELOW, 0, 0, 0);
                txtMore.setTextColor(Color.parseColor("#2CE8E6"));
                imgMore.setImageResource(R.mipmap.green_shangla);
                initMorePop(morePop);
                break;
        }
    }

    @Override
    public void initData() {
    }

    //地区选择
    private void initDiQuPop(EasyPopup diquPop) {
        // With no provinces loaded there is nothing to pick, so the popup closes and the bar keeps
        // its current label.
        if (listProvince == null || listProvince.isEmpty()) {
            diquPop.dismiss();
            return;
        }
        //全国 省 市 区
        ListView lv_pro = diquPop.findViewById(R.id.lv_pop_search_pro);
        ListView lv_city = diquPop.findViewById(R.id.lv_pop_search_city);
        ListView lv_area = diquPop.findViewById(R.id.lv_pop_search_area);
        // 省级 Adapter
        adapter_pro = new AreaAdapter(listProvince, this, "");
        lv_pro.setAdapter(adapter_pro);
        // On the first opening the first province is selected and its cities are shown; later
        // openings only restore the province highlight.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            if (listProvince.get(0).getSubClassList() != null) {
                //市级联动
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), this, "");
                lv_city.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }
        // Picking a province stores its index in the position field, shows its cities and clears
        // the area column, so no area from the previous province stays visible.
        lv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                adapter_pro.setSelectedPosition(position1);
                adapter_pro.notifyDataSetInvalidated();
                position = position1;
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> listCity = listProvince.get(position).getSubClassList();
                    if (listCity != null) {
                        //市 区 县 Adapter
                        adapter_city = new AreaAdapter2(listCity, ZhuanXiangZhaiActivity.this, "");
                        lv_city.setAdapter(adapter_city);
                        //清空区
                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, ZhuanXiangZhaiActivity.this, "");
                        lv_area.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), ZhuanXiangZhaiActivity.this, "");
                    lv_city.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), ZhuanXiangZhaiActivity.this, "");
                    lv_area.setAdapter(adapter_area);
                }
            }
        });
        // The city handler reads the province index from the position field, set either by the
        // first opening or by the last province click.
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                adapter_city.setSelectedPosition(position1);
                adapter_city.notifyDataSetInvalidated();
                position2 = position1;
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> listCity = listProvince.get(position).getSubClassList();
                    // Shows the picked city's areas, or an empty column when the city has none.
                    if (listCity.get(position1).getSubClassList() != null) {
                        List<AreaBean> listArea = listCity.get(position1).getSubClassList();
                        adapter_area = new AreaAdapter3(listArea, ZhuanXiangZhaiActivity.this, "");
                        lv_area.setAdapter(adapter_area);
                    } else {
                        //清空区
                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, ZhuanXiangZhaiActivity.this, "");
                        lv_area.setAdapter(adapter_area);
                    }
                }
            }
        });
        // Only an area click applies the region filter; province and city clicks just narrow the
        // columns.
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                adapter_area.setSelectedPosition(position1);
                adapter_area.notifyDataSetInvalidated();
                String province = listProvince.get(position).getSubClassList().get(position2).getName();
                String city = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(position1).getName();
                // The label uses the area name, except when the area entry is "全部", where it falls
                // back to the city-level name held in province.
                if ("全部".equals(city)) {
                    strCity = province;
                } else {
                    strCity = city;
                }
                // Labels longer than four characters are cut to four plus "...": "内蒙古自治区" (6)
                // becomes "内蒙古自...".
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                List<AreaBean> areaList = listProvince.get(position).getSubClassList()
                        .get(position2).getSubClassList();
                // The area's id becomes both the searchList argument and cityCode, so a later
                // search screen receives the same region.
                strCityId = areaList.get(position1).getId();
                cityCode = strCityId;
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                // The popup is dismissed and the label set before the in-page search runs with the
                // new region id.
                loadHtml("2");
            }
        });
    }

    // 类型选择
    private void initTypePop(EasyPopup statePop) {
        // statePop and morePop share the pop_xmk_leixin layout; here its title and second section
        // are hidden so only the grid shows.
        TextView txtTitle = statePop.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);
        GridView gridView = statePop.findViewById(R.id.gridview_xmk_rzlx);
        gridView.setSelector(new ColorDrawable(0));
        GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(this, listType);
        gridView.setAdapter(adapter_lx);
        // Restores the previous pick, since a new adapter is bound on every opening.
        if (statePosi >= 0) {
            adapter_lx.setSeclection(statePosi);
            adapter_lx.notifyDataSetChanged();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // typeId is replaced with the picked option's id; statePosi keeps the row for the
                // next opening.
                typeId = "''";
                statePosi = position1;
                adapter_lx.setSeclection(position1);
                adapter_lx.notifyDataSetChanged();
                typeId = listType.get(position1).getsId();
                statePop.dismiss();
                txtState.setText(listType.get(position1).getName());
                // The label shows the picked name, and the page reruns searchList with the new
                // type id while keeping the region and more ids.
                loadHtml("2");
            }
        });
        LinearLayout lay2 = statePop.findViewById(R.id.pop_layout2);
        lay2.setVisibility(View.GONE);
    }

    /**
     * Options from the third condition entry, filled in place by searchConditionData.
     */
    private List<LebalBean> listMore;

    //更多选择
    private void initMorePop(EasyPopup morePop) {
        TextView txtTitle = morePop.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);
        GridView gridView = morePop.findViewById(R.id.gridview_xmk_rzlx);
        gridView.setSelector(new ColorDrawable(0));
        // Same flow as initTypePop, but it reads and writes listMore, morePosi and moreId.
        GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(this, listMore);
        gridView.setAdapter(adapter_lx);
        if (morePosi >= 0) {
            adapter_lx.setSeclection(morePosi);
            adapter_lx.notifyDataSetChanged();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // After this click moreId holds the picked option's id, which loadHtml("2") passes
                // as the third searchList argument.
                moreId = "''";
                morePosi = position1;
                adapter_lx.setSeclection(position1);
                adapter_lx.notifyDataSetChanged();
                moreId = listMore.get(position1).getsId();
                morePop.dismiss();
                txtMore.setText(listMore.get(position1).getName());
                loadHtml("2");
            }
        });
        LinearLayout lay2 = morePop.findViewById(R.id.pop_layout2);
        lay2.setVisibility(View.GONE);
    }

    //需要js调用的供js调用的接口
    class JSInterface {
        /**
         * Bridge methods are called on a WebView thread, not the UI thread, which is why the VIP
         * prompt goes through mHandler.
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {//h5页面在js里取 token
            // The token is given only while the current page passes AppConfig.isAppPage; any other
            // page receives an empty string.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }

        @JavascriptInterface
        public void backToMain(){//h5页面操作后返回的函数
            // Lets the page close this screen after its own action.
            finish();
        }

        @JavascriptInterface
        public void setDialogShow(int flag) {

        }

        @JavascriptInterface
        public void jumpPage(String type, String url, String params){//h5页面要跳转的函数
            // Ignored unless the current page passes AppConfig.isAppPage.
            if(!AppConfig.isAppPage(pageUrl)){
                return;
            }
            // Navigation needs mVpFlag "true" and a non-empty url; type "3" opens SyMenuActivity,
            // type "5" opens PayWebActivity, and other types do nothing.
            if("true".equals(mVpFlag)&&!"".equals(url)){
                //跳转判断
                if("3".equals(type)){
                    Intent intent = new Intent(ZhuanXiangZhaiActivity.this,SyMenuActivity.class);
                    // Addresses not starting with "http" are treated as relative and prefixed with
                    // AppConfig.IP4, so "a/b" becomes IP4 + "a/b".
                    if(!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                }else if("5".equals(type)){
                    Intent intent = new Intent(ZhuanXiangZhaiActivity.this,PayWebActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                }
            }else{
                // Otherwise the prompt is posted as message 120 to mHandler rather than shown
                // directly from this bridge thread.
                mHandler.sendEmptyMessage(120);
            }
        }
    }

}
