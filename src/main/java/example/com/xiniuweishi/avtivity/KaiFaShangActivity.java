/*
 * Screen that lists and filters suppliers for property development: a WebView shows the result
 * page, and three native popups pick a region, a type and a sort order. On start, initView reads
 * the token and city code, builds the popups and calls searchConditionData. That method fetches
 * the filter options and field names from the server, then calls loadHtml("1") to load the page
 * URL from the intent. Each filter choice stores an id in strCityId, typeId or paiXuId and calls
 * loadHtml("2"), which runs the page's searchList script with those ids. Page scripts call back
 * through JSInterface on a non-UI thread, and mHandler moves popup display onto the thread that
 * created it.
 */
package example.com.xiniuweishi.avtivity;

import android.annotation.SuppressLint;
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

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.adapter.KaiFaShangAdapter;
import example.com.xiniuweishi.adapter.PopLstAdapter;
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

public class KaiFaShangActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Back button; onClick finishes the activity when it is pressed.
     */
    private FrameLayout framBack;
    private TextView txtTitle;
    private RecyclerView recyclerView;
    private WebView webView;
    /**
     * The "zcCookie" preferences, read for the token and the city code each time a request or
     * popup needs them.
     */
    private SharedPreferences share;
    private SmartRefreshLayout smRefresh;
    /**
     * Arrow icons beside the three filter titles; they switch to the "shangla" image while their
     * popup is open and back to "xiala" when it is dismissed.
     */
    private ImageView imgSearch,imgDiQu,imgType,imgPaixi;
    /**
     * layTiaoJian is the anchor under which all three filter popups open, and layContent is the
     * view those popups dim.
     */
    private LinearLayout layTiaoJian,layDiQu,layType,layPaixu,layContent,layNoData;
    /**
     * The first three are the filter popups. popWszlView and popKaiTongVip are the prompts that
     * mHandler shows on messages 110 and 120.
     */
    private EasyPopup diQuPop,leiXinPop,paiXuPop,popWszlView,popKaiTongVip;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * Rows of the native list. Refresh clears this list, and getOldRecycleviewData appends one
     * page of rows to it and builds a new adapter over it.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private TextView txtDiQu,txtType,txtPaixu;
    private KaiFaShangAdapter adapter;
    /**
     * Region tree (province, then city, then area) filled from condition 0 of the searchCondition
     * response. Gson replaces the whole list object when the server sends a non-empty list.
     */
    private List<ProvinceBean> listProvince;
    /**
     * Type and sort options (id and name) parsed from conditions 1 and 2. They are cleared and
     * refilled in place on every searchConditionData call.
     */
    private List<LebalBean> listType,listPaiXu;
    /**
     * Server-given field names for the region, type and sort filters. getOldRecycleviewData uses
     * them as the JSON keys for strCityId, typeId and paiXuId.
     */
    private String parmsName1 = "",parmsName2 = "",parmsName3 = "";
    /**
     * Zero-based page index. Refresh resets it to 0, load more adds 1, and an empty page after the
     * first one takes it back by 1.
     */
    private int currentPage = 0;
    /**
     * Token read once in initView. JSInterface hands it to the page, but only when the current
     * page passes AppConfig.isAppPage.
     */
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    /**
     * Page URL: the intent "url" extra with "&ucity=" and the city code appended. It stays empty
     * when the extra is missing or empty, and loadHtml("1") then loads that empty string.
     */
    private String mUrl = "";
    /**
     * Value of the intent "id" extra, sent as "type" in the searchCondition request body.
     */
    private String type = "";
    /**
     * Label for the region filter, cut to four characters plus "..." when longer.
     */
    private String strCity = "";
    /**
     * Each defaults to the two-character JavaScript literal '', which toJsArgument passes through
     * unchanged, so searchList receives an empty string until a filter is picked.
     */
    private String strCityId = "''",typeId = "''",paiXuId = "''";
    private String cityCode = "";
    /**
     * Value of the intent "vipFlag" extra. Only the exact string "true" lets jumpPage open pages;
     * any other value, including null, makes it show the VIP prompt instead.
     */
    private String mVpFlag = "";
    /**
     * Created in initPop with the no-argument Handler constructor, so messages run on the looper
     * of the thread that called initPop, which is the one allowed to show popups.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_kai_fa_shang;
    }

    @Override
    public void initView() {
        // The token is read once here, while the request methods read it again from the same
        // preferences each time they run.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        strToken = share.getString("token","");

        framBack = (FrameLayout) findViewById(R.id.fram_kfs_back);
        txtTitle = (TextView) findViewById(R.id.txt_new_moremenu_title);
        imgSearch = (ImageView) findViewById(R.id.img_kfs_search);

        layTiaoJian = (LinearLayout) findViewById(R.id.lay_kfs_tiaojian);
        layDiQu = (LinearLayout) findViewById(R.id.lay_kfs_diqu);
        txtDiQu = (TextView) findViewById(R.id.txt_kfs_diqu_title);
        imgDiQu = (ImageView) findViewById(R.id.img_kfs_diqu_icon);

        layType = (LinearLayout) findViewById(R.id.lay_kfs_type);
        txtType = (TextView) findViewById(R.id.txt_kfs_type_title);
        imgType = (ImageView) findViewById(R.id.img_kfs_type_icon);

        layPaixu = (LinearLayout) findViewById(R.id.lay_kfs_paixu);
        txtPaixu = (TextView) findViewById(R.id.txt_kfs_paixu_title);
        imgPaixi = (ImageView) findViewById(R.id.img_kfs_paixu_icon);

        layContent = (LinearLayout) findViewById(R.id.lay_kfs_content);
        layNoData = (LinearLayout) findViewById(R.id.lay_moremenu_nodata1);


        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);

        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layPaixu.setOnClickListener(this);

        smRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_kfs);
        recyclerView = (RecyclerView) findViewById(R.id.recy_kfs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        webView = (WebView) findViewById(R.id.kfs_webview);
        webView.setBackgroundColor(0);

        // Must run before searchConditionData and the filter clicks, because they use the popups,
        // mHandler and mVpFlag that initPop sets.
        initPop();

        // Refresh
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 0 and empties the row list before calling initData.
                // finishRefresh is called right after initData returns, not when a response
                // arrives.
                currentPage = 0;
                if (lists!=null){
                    lists.clear();
                }
                initData();
                smRefresh.finishRefresh();
            }
        });
        //Load more
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more moves to the next page. The empty-page branch in getOldRecycleviewData
                // takes the index back by 1 if nothing comes back.
                currentPage = currentPage+1;
                initData();
                smRefresh.finishLoadMore();
            }
        });

        String title = getIntent().getStringExtra("title");
        // The title is replaced only when the extra is present and not empty; otherwise the
        // layout's own text stays.
        if (!"".equals(title)&&title!=null){
            txtTitle.setText(title);
        }
        // cityCode must be read before mUrl is built, since its value is appended as the ucity
        // parameter.
        cityCode = share.getString("cityCode","");

        String url = getIntent().getStringExtra("url");
        if (!"".equals(url)&&url!=null){
            mUrl = url+"&ucity="+cityCode;
        }
        type = getIntent().getStringExtra("id");
        // Fetches the filter options, then loads the page. Everything it uses (type, cityCode,
        // mUrl) has been set above.
        searchConditionData();
    }



    /**
     * Builds the five popups once per activity, each as wide as the screen. The three filter
     * popups dim layContent and close on an outside touch. The two prompts dim the whole window
     * and can't be closed by touching outside, so the user must press one of their buttons. It
     * also reads mVpFlag and creates mHandler, which JSInterface relies on.
     */
    private void initPop() {
        //地区筛选
        diQuPop = EasyPopup.create().setContentView(this, R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(this)).setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true).setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent).apply();
        //类型筛选
        leiXinPop = EasyPopup.create().setContentView(this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this)).setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true).setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent).apply();
        //排序筛选
        paiXuPop = EasyPopup.create().setContentView(this, R.layout.pop_listview)
                .setWidth(Util.getWidth(this)).setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true).setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent).apply();

        // 弹窗关闭后恢复筛选标题样式
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Dismissing a filter popup, by a choice or an outside touch, resets its title to
            // white and its icon to the down arrow, undoing the highlight set in onClick.
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });

        leiXinPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtType.setTextColor(Color.parseColor("#FFFFFF"));
                imgType.setImageResource(R.mipmap.dark_xiala);
            }
        });

        paiXuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtPaixu.setTextColor(Color.parseColor("#FFFFFF"));
                imgPaixi.setImageResource(R.mipmap.dark_xiala);
            }
        });

        //完善资料提示
        popWszlView = EasyPopup.create().setContentView(KaiFaShangActivity.this, R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(KaiFaShangActivity.this)).setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true).setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .apply();

        //去开通vip提示
        popKaiTongVip = EasyPopup.create().setContentView(this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(this)).setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true).setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .apply();

        mVpFlag = getIntent().getStringExtra("vipFlag");
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 110 comes from infoDialog and message 120 from jumpPage. Each popup is
                // shown first, and its buttons are wired right after.
                if (msg.what==110){
                    popWszlView.showAtLocation(findViewById(R.id.lay_kfs_main), Gravity.CENTER, 0, 0);
                    showWszlPopView(popWszlView);
                }else if (msg.what==120){
                    popKaiTongVip.showAtLocation(findViewById(R.id.lay_kfs_main), Gravity.CENTER, 0, 0);
                    // The image choice uses the static ShouyeFragment.vipFlag, not mVpFlag from
                    // this activity's intent.
                    showKaiTongVipPop(popKaiTongVip,ShouyeFragment.vipFlag);
                }
            }
        };
    }

    // JS调用Android方法
    class JSInterface {
        /**
         * The WebView calls the JSInterface methods on its own background thread. That is why
         * pageUrl is volatile and why popups go through mHandler. Here the page receives the token
         * only while AppConfig.isAppPage accepts the URL recorded in onPageStarted; otherwise it
         * gets an empty string.
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // 返回传递给js端的值
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }

        @JavascriptInterface
        public void backToMain() {
            finish();
        }

        @JavascriptInterface
        public void jumpPage(String jumpType, String jumpUrl, String extra) {

            // Calls from pages that AppConfig.isAppPage rejects are dropped with no effect.
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            // A jump needs the flag to be the exact string "true" and a non-empty URL. Jump type
            // "3" opens SyMenuActivity, "5" opens PayWebActivity, and any other type does nothing.
            // Failing the flag or URL check shows the VIP prompt instead.
            if ("true".equals(mVpFlag)&&!"".equals(jumpUrl)){
                if ("3".equals(jumpType)) {
                    Intent intent = new Intent(KaiFaShangActivity.this, SyMenuActivity.class);
                    // A URL that doesn't start with "http" is taken as relative and prefixed with
                    // AppConfig.IP4. For example, "a/b" becomes IP4 followed by "a/b".
                    if (!jumpUrl.startsWith("http")){
                        intent.putExtra("url",""+AppConfig.IP4 + jumpUrl);
                    }else{
                        intent.putExtra("url",""+ jumpUrl);
                    }
                    startActivity(intent);
                } else if ("5".equals(jumpType)) {
                    Intent intent = new Intent(KaiFaShangActivity.this, PayWebActivity.class);
                    if (!jumpUrl.startsWith("http")){
                        intent.putExtra("url",""+AppConfig.IP4 + jumpUrl);
                    }else{
                        intent.putExtra("url",""+ jumpUrl);
                    }
                    startActivity(intent);
                }
            }else{
                // Posted instead of shown directly, because this method runs on the WebView's
                // thread and not on the thread that owns the popups.
                mHandler.sendEmptyMessage(120);
            }
        }



        @JavascriptInterface
        public void setDialogShow(int status){

        }

        @JavascriptInterface
        public void infoDialog(){
            // Message 110 makes mHandler show the profile completion prompt.
            mHandler.sendEmptyMessage(110);
        }
    }
    /**
     * Applies the WebView settings and a new WebViewClient on every call, then either loads the
     * page or runs the search script. With "1" it loads mUrl. With "2" it calls the page's
     * searchList function with the region, type and sort ids. Any other value only reapplies the
     * settings.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadHtml(String mtype){
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the URL before the page's scripts run, so the JSInterface checks through
                // AppConfig.isAppPage always see the page that is loading.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so pages with invalid TLS never display.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        // The object is exposed to page scripts under the name "Android".
        webView.addJavascriptInterface(new KaiFaShangActivity.JSInterface(), "Android");
        if ("1".equals(mtype)){
            webView.loadUrl(mUrl);
        }else if ("2".equals(mtype)){
            // Each id goes through toJsArgument so the script text stays well formed. With the
            // defaults, the call is searchList('','','').
            webView.evaluateJavascript("searchList("+toJsArgument(strCityId)+","+toJsArgument(typeId)+","+toJsArgument(paiXuId)+")", null);
        }

    }

    /**
     * Turns a Java string into text that can sit as one argument in a JavaScript call. null
     * becomes the literal null.
     */
    private static String toJsArgument(String value) {
        if (value == null) {
            return "null";
        }
        // Kept as-is: plain numbers such as "12" or "-3.5", and single-quoted literals with no
        // quote, backslash, CR or LF inside, such as the default ''.
        if (value.matches("-?\\d+(\\.\\d+)?") || value.matches("'[^'\\\\\\r\\n]*'")) {
            return value;
        }
        // Anything else becomes a double-quoted JSON string with quotes, backslashes and control
        // characters escaped. For example, abc becomes "abc" and a'b becomes "a'b".
        return JSONObject.quote(value);
    }


    /**
     * Wires the profile prompt's two buttons. The message text opens PerfectInfoActivity with an
     * empty userType. The close icon dismisses the prompt and finishes this activity as well.
     */
    private void showWszlPopView(EasyPopup easyPopup){
        TextView msgView  = (TextView)easyPopup.findViewById(R.id.txt_pop_msws);
        ImageView closeView = (ImageView) easyPopup.findViewById(R.id.img_pop_close_wszl);
        msgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
                Intent intent = new Intent(KaiFaShangActivity.this, PerfectInfoActivity.class);
                intent.putExtra("userType", "" +"");
                startActivity(intent);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
                finish();
            }
        });
    }

    /**
     * Picks the prompt image from vipFlag: "0" and "2" each choose a drawable, and any other value
     * leaves the image from the previous display or from the layout. It then wires the claim and
     * close buttons. vipUrl and lqCityCode are read but not used by the code below.
     */
    private void showKaiTongVipPop(EasyPopup popupVipView,String vipFlag) {
        String vipUrl = getIntent().getStringExtra("ktVipUrl");
        String lqCityCode = share.getString("cityCode","");

        ImageView imgVipIcon = popupVipView.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(vipFlag)){
            imgVipIcon.setImageResource(R.mipmap.kthy_bg);
        }else if ("2".equals(vipFlag)){
            imgVipIcon.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View viewVipLiJi = popupVipView.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgVipClose = popupVipView.findViewById(R.id.img_pop_ktlq_vip_close);

        //vip立即领取
        viewVipLiJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The claim button always opens the fixed AppConfig.IP4 + "vip/vipInfoPage" page
                // in PayWebActivity, with request code 100.
                popupVipView.dismiss();
                Intent intent = new Intent(KaiFaShangActivity.this, PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4+"vip/vipInfoPage");
                startActivityForResult(intent, 100);
            }
        });
        //vip关闭
        imgVipClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupVipView.dismiss();
            }
        });
    }



    @Override
    public void initData() {

    }


    /**
     * Refreshes the filter options. It clears the three option lists, then POSTs {"type": type}
     * with the token header to parameter/searchCondition for the current city. The response's
     * data.conditions array holds region, type and sort at indexes 0, 1 and 2.
     */
    private void searchConditionData() {
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }
        if (listType == null) {
            listType = new ArrayList<>();
        } else {
            listType.clear();
        }
        if (listPaiXu == null) {
            listPaiXu = new ArrayList<>();
        } else {
            listPaiXu.clear();
        }
        // The loading dialog is closed in both callbacks, including after a JSONException.
        final Dialog dialog = DialogUtils.createLoadingDialog(KaiFaShangActivity.this,"加载中...");
        final String token = share.getString("token","");
        Map<String, String> mapParms = new HashMap<>();
        mapParms.put("type", type);
        String json = new Gson().toJson(mapParms);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(AppConfig.IP4+"parameter/searchCondition?ucity="+cityCode)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                final String strResult = info.getRetDetail();
                LogUtils.d("地产开发供应链--搜索条件数据："+strResult);
                try {
                    JSONObject object = new JSONObject(strResult);
                    // When status is not "200", only the server message is shown and the lists
                    // stay empty.
                    if ("200".equals(object.optString("status"))){
                        JSONObject objData = object.optJSONObject("data");
                        if (objData!=null){
                            JSONArray arrConditions = objData.optJSONArray("conditions");
                            // Fewer than three conditions skips all parsing, so a response with
                            // only region and type fills neither.
                            if (arrConditions!=null&&arrConditions.length()>2){
                                //地区数据
                                JSONObject objDiQu = arrConditions.optJSONObject(0);
                                // The region conditionList is turned into ProvinceBean objects by
                                // Gson. An empty string leaves listProvince as the cleared list,
                                // and the region popup then shows no provinces.
                                if (objDiQu!=null){
                                    Gson gson = new Gson();
                                    String strDqList = objDiQu.optString("conditionList");
                                    if (!"".equals(strDqList)){
                                        listProvince = gson.fromJson(strDqList,new TypeToken<List<ProvinceBean>>(){}.getType());
                                    }
                                    // showName becomes the region title, and conditionName is
                                    // saved as the request key used for strCityId.
                                    String diquName = objDiQu.optString("showName");
                                    txtDiQu.setText(diquName);
                                    parmsName1 = objDiQu.optString("conditionName");
                                }
                                //类型数据
                                JSONObject objType = arrConditions.optJSONObject(1);
                                if (objType!=null){
                                    // Each type option keeps only its "id" and "name"; optString
                                    // makes missing fields empty strings.
                                    JSONArray arrType = objType.optJSONArray("conditionList");
                                    if (arrType!=null&&arrType.length()>0){
                                        for (int i=0;i<arrType.length();i++){
                                            JSONObject objT = arrType.optJSONObject(i);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setsId(objT.optString("id"));//ID
                                            lebalBean.setName(objT.optString("name"));
                                            listType.add(lebalBean);
                                        }
                                    }
                                    String typeName = objType.optString("showName");
                                    txtType.setText(typeName);
                                    parmsName2 = objType.optString("conditionName");
                                }
                                //升序 降序数据
                                JSONObject objPaiXu = arrConditions.optJSONObject(2);
                                // The sort options are parsed like the types, and their
                                // conditionName is saved as the key for paiXuId.
                                if (objPaiXu!=null){
                                    JSONArray arrPaiXu = objPaiXu.optJSONArray("conditionList");
                                    if (arrPaiXu!=null&&arrPaiXu.length()>0){
                                        for (int i=0;i<arrPaiXu.length();i++){
                                            JSONObject objP = arrPaiXu.optJSONObject(i);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setsId(objP.optString("id"));
                                            lebalBean.setName(objP.optString("name"));
                                            listPaiXu.add(lebalBean);
                                        }
                                    }
                                    String paiXuName = objPaiXu.optString("showName");
                                    txtPaixu.setText(paiXuName);
                                    parmsName3 = objPaiXu.optString("conditionName");
                                }
                            }
                        }
                    }else {
                        String repMsg = object.optString("message");
                        ToastUtils.showLongToast(KaiFaShangActivity.this,repMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(KaiFaShangActivity.this,"请求失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });

        // Runs right after the request is sent, without waiting for its response, so the page
        // loads at the same time as the filter options.
        loadHtml("1");
    }



    //--地产开发供应链
    private void getOldRecycleviewData() {

        // Loads one page of rows into the RecyclerView. At page 0 it first empties the list and
        // attaches a fresh adapter, so an earlier result doesn't show while the request runs.
        if (currentPage==0){
            lists.clear();
            adapter = new KaiFaShangAdapter(KaiFaShangActivity.this,lists);
            recyclerView.setAdapter(adapter);
        }

        final Dialog dialog = DialogUtils.createLoadingDialog(KaiFaShangActivity.this,"加载中...");
        final String token = share.getString("token","");
        Map<String, String> mapParms = new HashMap<>();
        // The body holds the page index plus the three filter ids under the server-given names in
        // parmsName1–3, posted to mUrl with the token header.
        mapParms.put("currentPage", String.valueOf(currentPage));
        mapParms.put(parmsName1, strCityId);
        mapParms.put(parmsName2, typeId);
        mapParms.put(parmsName3, paiXuId);
        String json = new Gson().toJson(mapParms);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(mUrl)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                final String strResult = info.getRetDetail();
                LogUtils.d(txtTitle.getText()+"-请求成功："+strResult);
                try {
                    JSONObject object = new JSONObject(strResult);
                    if ("200".equals(object.optString("status"))){
                        JSONArray objData = object.optJSONArray("data");
                        // A non-empty data array fills the list. An empty or missing one is
                        // handled in the else branch below.
                        if (objData!=null&&objData.length()>0){
                            layNoData.setVisibility(View.GONE);
                            // Clears again at page 0 in case rows were added between the request
                            // and its response.
                            if (currentPage==0){
                                lists.clear();
                            }
                            for (int i=0;i<objData.length();i++){
                                JSONObject obj = objData.optJSONObject(i);
                                XiangMuBean bean = new XiangMuBean();
                                String logoUrl = obj.optString("logo");
                                // Relative icon and link paths get AppConfig.IP4 in front. Empty
                                // paths become "" (the logo is simply not set), which is how the
                                // adapter and the click handler below tell a missing link.
                                if (!"".equals(logoUrl)){
                                    bean.setLogoUrl(AppConfig.IP4 + logoUrl);
                                }
                                bean.setName(obj.optString("userName"));
                                bean.setLabelName1(obj.optString("position"));
                                String jiedaiUrl = obj.optString("orderIcon");
                                if (!"".equals(jiedaiUrl)&&jiedaiUrl!=null){
                                    bean.setJieduan(AppConfig.IP4+jiedaiUrl);
                                }else{
                                    bean.setJieduan("");
                                }
                                // refreshFlag (false when absent) and refreshUrl drive the pin
                                // button; zhiDingData posts to that URL.
                                bean.setZhiding_top(obj.optBoolean("refreshFlag"));
                                String zdUrl = obj.optString("refreshUrl");
                                if (!"".equals(zdUrl)&&zdUrl!=null){
                                    bean.setZxcs(AppConfig.IP4+zdUrl);
                                }else {
                                    bean.setZxcs("");
                                }
                                bean.setTime(obj.optString("time"));
                                String strVip = obj.optString("vipIcon");
                                if (!"".equals(strVip)){
                                    bean.setStrVipIcon(AppConfig.IP4+obj.optString("vipIcon"));
                                }else{
                                    bean.setStrVipIcon("");
                                }
                                String strStar = obj.optString("startIcon");
                                if (!"".equals(strStar)){
                                    bean.setStrStarIcon(AppConfig.IP4+obj.optString("startIcon"));
                                }else {
                                    bean.setStrStarIcon("");
                                }
                                String strConfirm = obj.optString("confirmIcon");
                                if (!"".equals(strConfirm)){
                                    bean.setStrConfirmIcon(AppConfig.IP4+obj.optString("confirmIcon"));
                                }else {
                                    bean.setStrConfirmIcon("");
                                }

                                //---服务技能
                                JSONArray arrJinge = obj.optJSONArray("serviceSkillsName");
                                // Skill names are joined with commas and the last comma is
                                // removed. For example, ["A","B"] gives "A,B," and then "A,B". No
                                // skills gives "".
                                String strJineg = "";
                                if (arrJinge!=null&&arrJinge.length()>0){
                                    for (int j = 0;j<arrJinge.length();j++){
                                        strJineg = strJineg + arrJinge.getString(j)+",";
                                    }
                                    if (strJineg.endsWith(",")){
                                        strJineg = strJineg.substring(0,strJineg.length()-1);
                                    }
                                }
                                bean.setJinge(strJineg);
                                //---亮点
                                JSONArray arrTzJieDian = obj.optJSONArray("lightspotName");
                                List<String> strTzJD = new ArrayList<>();
                                if (arrTzJieDian!=null&&arrTzJieDian.length()>0){
                                    for (int k = 0;k<arrTzJieDian.length();k++){
                                        strTzJD.add(arrTzJieDian.getString(k));
                                    }
                                }
                                bean.setTzjdLists(strTzJD);
                                //---详情
                                if(!"".equals(obj.optString("detailUrl"))){
                                    bean.setDetailUrl(AppConfig.IP4+obj.optString("detailUrl"));
                                }else {
                                    bean.setDetailUrl("");
                                }
                                lists.add(bean);
                            }
                            // Every page builds a new adapter over the whole list, so the click
                            // listeners are attached again each time.
                            adapter = new KaiFaShangAdapter(KaiFaShangActivity.this,lists);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnitemClickLintener(new KaiFaShangAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int position) {

                                    // A row opens SyMenuActivity only when it has a detail URL.
                                    if (!"".equals(lists.get(position).getDetailUrl())){
                                        Intent intent = new Intent(KaiFaShangActivity.this, SyMenuActivity.class);
                                        intent.putExtra("url","" + lists.get(position).getDetailUrl());
                                        startActivity(intent);
                                    }
                                }
                            });

                            //置顶
                            adapter.setOnZhiDingClickLintener(new KaiFaShangAdapter.OnZhiDingClick() {
                                @Override
                                public void onMyZhiDingClick(int position) {
                                    zhiDingData(lists.get(position).getZxcs());
                                }
                            });
                        }else {
                            // No rows on page 0 shows the empty view. No rows on a later page
                            // undoes the page increment, so the next load more asks for the same
                            // page again.
                            if (currentPage==0){
                                layNoData.setVisibility(View.VISIBLE);
                            }else {
                                currentPage--;
                                ToastUtils.showLongToast(KaiFaShangActivity.this, "暂无更多数据哟!");
                            }
                        }
                    }else {
                        String repMsg = object.optString("message");
                        ToastUtils.showLongToast(KaiFaShangActivity.this,repMsg);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(KaiFaShangActivity.this,"服务器连接失败,请重试!");
            }
        });

    }

    @Override
    public void onClick(View view) {
        // The three filter cases open their popup under layTiaoJian, highlight its title and icon,
        // and then fill its content. The dismiss listeners in initPop undo the highlight.
        switch (view.getId()){
            case R.id.fram_kfs_back:
                finish();
                break;
            case R.id.img_kfs_search://搜索
                // Search opens WzSearchWebActivity with the base URL, the city code, the VIP flag
                // and the VIP URL taken from ShouyeFragment's static fields.
                Intent intent = new Intent(this, WzSearchWebActivity.class);
                intent.putExtra("url", ""+AppConfig.IP4);
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("words", "");
                intent.putExtra("hintWords", "请输入企业名称/地块位置/编号");
                intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                startActivity(intent);
                break;
            case R.id.lay_kfs_diqu://地区
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDiQu.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_kfs_type://类型
                leiXinPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgType.setImageResource(R.mipmap.green_shangla);
                initLeiXinPop(leiXinPop);
                break;
            case R.id.lay_kfs_paixu://排序
                paiXuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtPaixu.setTextColor(Color.parseColor("#2CE8E6"));
                imgPaixi.setImageResource(R.mipmap.green_shangla);
                initPaiXuPop(paiXuPop);
                break;
        }
    }

    /**
     * Asks the server to pin a row by POSTing to the row's refreshUrl with the token header.
     */
    private void zhiDingData(String url) {
        final Dialog dialog = DialogUtils.createLoadingDialog(KaiFaShangActivity.this,"加载中...");
        final String token = share.getString("token","");
        Map<String, String> mapParms = new HashMap<>();
        // The body is a one-entry map with an empty key and value, which Gson writes as {"":""}.
        mapParms.put("", "");
        String json = new Gson().toJson(mapParms);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(url)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                final String strResult = info.getRetDetail();
                LogUtils.d("数据置顶-请求成功："+strResult);
                try {
                    JSONObject object = new JSONObject(strResult);
                    // The server message is shown for every parsed reply; only status "200" goes
                    // on to initData.
                    String message = object.optString("message");
                    ToastUtils.showLongToast(KaiFaShangActivity.this,message);
                    if ("200".equals(object.optString("status"))){
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(KaiFaShangActivity.this,"服务器连接失败,请重试!");
            }
        });
    }

    // 地区数据：选中的省、市位置
    private int position = -1;
    /**
     * Index of the picked city within the picked province, set by the second list. The field
     * position above holds the province index, where -1 means the region popup has never been
     * opened.
     */
    int position2 = -1;

    /**
     * Fills the three linked lists of the region popup. Picking a province fills the city list,
     * picking a city fills the area list, and picking an area sets strCityId and reruns the page
     * search. A new province adapter is built on every open from the current listProvince.
     */
    private void initDiQuPop(EasyPopup popWindow) {
        ListView lv1 = (ListView) popWindow.findViewById(R.id.lv_pop_search_pro);
        final ListView lv2 = (ListView) popWindow.findViewById(R.id.lv_pop_search_city);
        final ListView lv3 = (ListView) popWindow.findViewById(R.id.lv_pop_search_area);
        adapter_pro = new AreaAdapter(listProvince, this, "");
        lv1.setAdapter(adapter_pro);//为第一个listView添加适配器

        // On the first open, province 0 is chosen and its cities are shown. On later opens, only
        // the remembered province highlight is restored.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            if (!listProvince.isEmpty() && listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), this, "");
                lv2.setAdapter(adapter_city);//为第二个listView添加适配器
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        //给第一个listView添加单击事件
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                //设置listView选中 和背景变化
                adapter_pro.setSelectedPosition(position2);
                // Inside this listener, position2 is the clicked province index (a parameter
                // hiding the field), and it is stored in the field position. The city field
                // position2 is left as it was.
                adapter_pro.notifyDataSetInvalidated();
                // A new province empties the area list; a province without cities empties both the
                // city and area lists.
                position = position2;
                if (listProvince.get(position2).getSubClassList() != null) {
                    List<CityBean> lists = listProvince.get(position).getSubClassList();
                    if (lists != null) {
                        adapter_city = new AreaAdapter2(lists, KaiFaShangActivity.this, "");
                        lv2.setAdapter(adapter_city);//为第二个listView添加适配器

                        List<AreaBean> arrLists = new ArrayList<>();
                        adapter_area = new AreaAdapter3(arrLists, KaiFaShangActivity.this, "");
                        lv3.setAdapter(adapter_area);//为第三个listView添加适配器
                    }

                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), KaiFaShangActivity.this, "");
                    lv2.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), KaiFaShangActivity.this, "");
                    lv3.setAdapter(adapter_area);
                }

            }
        });

        //给第二个listView添加单击事件
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position3, long id) {
                //设置listView选中 和背景变化
                adapter_city.setSelectedPosition(position3);
                adapter_city.notifyDataSetInvalidated();
                // Stores the city index used by the area click. A city without areas gets an empty
                // area list.
                position2 = position3;
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> lists = listProvince.get(position).getSubClassList();

                    if (lists.get(position3).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(lists.get(position3).getSubClassList(), KaiFaShangActivity.this, "");
                        lv3.setAdapter(adapter_area);//为第三个listView添加适配器
                    } else {
                        List<AreaBean> arrLists = new ArrayList<>();
                        adapter_area = new AreaAdapter3(arrLists, KaiFaShangActivity.this, "");
                        lv3.setAdapter(adapter_area);//为第三个listView添加适配器
                    }
                }

            }
        });

        //给第3个listView添加单击事件
        lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position3, long id) {
                //设置listView选中 和背景变化
                adapter_area.setSelectedPosition(position3);
                adapter_area.notifyDataSetInvalidated();
                // proName actually holds the picked city's name, and cityName holds the area's
                // name. If the area is "全部", the city's name is shown instead.
                String proName = listProvince.get(position).getSubClassList().get(position2).getName();
                String cityName = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(position3).getName();

                if (cityName.equals("全部")) {
                    strCity = proName;
                } else {
                    strCity = cityName;
                }
                // Labels longer than four characters are cut. For example, "ABCDEF" becomes
                // "ABCD...".
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }

                List<AreaBean> lists = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                // The area's id is the region filter value. The next line closes the popup before
                // the new search runs.
                strCityId = lists.get(position3).getId();

                popWindow.dismiss();
                txtDiQu.setText(strCity);
                loadHtml("2");
            }
        });
    }

    // 类型弹窗中选中的位置
    private int statePosi = -1;

    /**
     * Fills the type grid from listType, hides the popup's title and second section, and restores
     * the last chosen cell from statePosi. Picking a cell stores its id in typeId, shows its name
     * as the label and reruns the page search.
     */
    private void initLeiXinPop(EasyPopup popWindow) {

        TextView txtTitle = (TextView) popWindow.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);

        GridView gvLeiXin = (GridView) popWindow.findViewById(R.id.gridview_xmk_rzlx);
        gvLeiXin.setSelector(new ColorDrawable(Color.TRANSPARENT));

        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(KaiFaShangActivity.this, listType);
        gvLeiXin.setAdapter(adapter_lx);
        // statePosi stays -1 until the first choice, so no cell is highlighted before then.
        if (statePosi >= 0) {
            adapter_lx.setSeclection(statePosi);
            adapter_lx.notifyDataSetChanged();
        }

        gvLeiXin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // typeId is reset and then overwritten a few lines down by the chosen option's id.
                typeId = "''";
                statePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();

                typeId = listType.get(position).getsId();
                popWindow.dismiss();
                txtType.setText(listType.get(position).getName());
                loadHtml("2");
            }
        });

        LinearLayout laParms2 = (LinearLayout) popWindow.findViewById(R.id.pop_layout2);
        laParms2.setVisibility(View.GONE);

    }

    /***
     * 设置排序
     *
     * @param popWindow 排序弹窗
     */
    private void initPaiXuPop(EasyPopup popWindow) {

        // A new adapter is built over listPaiXu on every open, with no earlier choice highlighted.
        ListView lv2 = (ListView) popWindow.findViewById(R.id.lstview_pop_xueli);
        PopLstAdapter adapter2 = new PopLstAdapter(KaiFaShangActivity.this, listPaiXu);
        lv2.setAdapter(adapter2);

        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen option's id becomes the sort filter, and the popup closes before the
                // page search reruns.
                paiXuId = listPaiXu.get(position).getsId();
                popWindow.dismiss();
                String strPaiXu = listPaiXu.get(position).getName();
                // The label changes only for names longer than four characters, and then shows the
                // last four. For example, "ABCDEF" gives "CDEF". Shorter names leave the previous
                // label in place.
                if (!"".equals(strPaiXu) && strPaiXu.length() > 4) {
                    String shortPaiXu = strPaiXu.substring(strPaiXu.length() - 4, strPaiXu.length());
                    txtPaixu.setText(shortPaiXu);
                }
                loadHtml("2");
            }
        });
    }

}
