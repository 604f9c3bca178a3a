/*
 * Hosts a bidding listing page in a WebView under a bar of three filter dropdowns: area, state and
 * more. On start it reads the stored token and city code and builds the page address. It then
 * posts a search-condition request whose response fills the three option lists and the dropdown
 * labels, and it loads the page. Picking an option stores its id and calls the page's own
 * JavaScript `searchList` with all three ids, so the filtering happens inside the page. The page
 * calls back through a bridge named "Android" to read the token or open other screens.
 * `currentPageUrl`, written by the WebView callbacks, decides what that bridge allows, and users
 * who are not VIP get a membership popup instead of navigation.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import cn.jpush.android.api.JPushInterface;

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

public class ZhaoTouBiaoActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtTitle;
    private ImageView imgSearch;

    private LinearLayout layTiaoJian;
    private LinearLayout layDiQu;
    private TextView txtDiQu;
    private ImageView imgDiQu;
    private LinearLayout layState;
    private TextView txtState;
    private ImageView imgState;
    private LinearLayout layMore;
    private TextView txtMore;
    private ImageView imgMore;

    private LinearLayout layContent;
    private LinearLayout layNoData;

    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;

    /**
     * Cleared on pull-to-refresh; it is not passed to any adapter in this class.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Page index for the refresh listeners: reset to 0 on refresh and increased by one on each
     * load-more.
     */
    private int currentPage = 0;

    /**
     * Read once in initView; the bridge method getUserIdFromAndroid hands this value to the page.
     */
    private String strToken = "";
    /**
     * Stays empty unless the "url" extra is non-empty; loadHtml("1") loads whatever this holds.
     */
    private String mUrl = "";
    /**
     * Taken from the "id" extra and sent as the "type" field of the search-condition request body.
     */
    private String type = "";
    private EasyPopup diQuPop, statePop, morePop;
    private KaiFaShangAdapter adapter;

    /**
     * Filled by Gson from the first condition entry; each province carries cities and each city
     * carries areas, which the three area list views show.
     */
    private List<ProvinceBean> listProvince;
    /**
     * Built from the second condition entry, one label per id/name pair in its conditionList.
     */
    private List<LebalBean> listState;
    /**
     * Built from the third condition entry in the same way as listState.
     */
    private List<LebalBean> listMore;
    /**
     * Label shown on the area dropdown after a pick, cut to four characters plus "..." when
     * longer.
     */
    private String strCity = "";
    /**
     * These three ids are spliced verbatim into the searchList JavaScript call. The default of two
     * single quotes reaches the page as an empty string literal, so an unset filter sends ''.
     */
    private String strCityId = "''";
    private String stateId = "''";
    private String moreId = "''";
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * Selected province and city indexes; -1 means no province has been chosen yet, which makes
     * initDiQuPop pick index 0 on first open.
     */
    private int position = -1, position2 = -1;
    /**
     * Last chosen grid cells in the state and more popups; -1 means nothing chosen, so no cell is
     * highlighted when the popup opens.
     */
    private int statePosi = -1, morePosi = -1;
    /**
     * Hold the conditionName of the area, state and more entries from the search-condition
     * response.
     */
    private String parmsName1 = "", parmsName2 = "", parmsName3 = "";

    private WebView webView;
    /**
     * Sent as the ucity query parameter. A pick in the area popup overwrites it with the chosen
     * area id, so later searches use that id.
     */
    private String cityCode = "";
    // 是否为VIP，"true" 时可直接跳转
    private String mVpFlag = "";
    // 开通VIP页面
    private String vipUrl = "";
    /**
     * Membership popup shown from mHandler when the page asks to navigate but the user is not
     * allowed to.
     */
    private EasyPopup popKaiTongVip;
    /**
     * Moves work from JavaScript bridge calls, which WebView runs off the main thread, onto the
     * thread whose looper the Handler bound to when initPop created it.
     */
    private Handler mHandler;
    /**
     * The "zcCookie" preferences hold the login token and city code; edit is used to wipe them on
     * a 401 response.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    // 当前WebView加载的页面地址
    private volatile String currentPageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_zhao_tou_biao;
    }

    /**
     * Binds views and listeners, then works out the city code and page URL from the intent. It
     * ends with searchConditionData, which needs cityCode, type and mUrl already set.
     */
    @Override
    public void initView() {
        // The token is read here once; searchConditionData reads it again when it sends its
        // request.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();
        strToken = share.getString("token", "");
        framBack = findViewById(R.id.fram_ztb_back);
        txtTitle = findViewById(R.id.txt_ztb_title);
        imgSearch = findViewById(R.id.img_ztb_search);

        layTiaoJian = findViewById(R.id.lay_ztb_tiaojian);
        layDiQu = findViewById(R.id.lay_ztb_diqu);
        txtDiQu = findViewById(R.id.txt_ztb_diqu_title);
        imgDiQu = findViewById(R.id.img_ztb_diqu_icon);
        layState = findViewById(R.id.lay_ztb_state);
        txtState = findViewById(R.id.txt_ztb_state_title);
        imgState = findViewById(R.id.img_ztb_state_icon);
        layMore = findViewById(R.id.lay_ztb_more);
        txtMore = findViewById(R.id.txt_ztb_more_title);
        imgMore = findViewById(R.id.img_ztb_more_icon);

        layContent = findViewById(R.id.lay_ztb_content);
        layNoData = findViewById(R.id.lay_ztb_nodata1);
        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layState.setOnClickListener(this);
        layMore.setOnClickListener(this);

        smRefresh = findViewById(R.id.refresh_ztb);
        recyclerView = findViewById(R.id.recy_ztb);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        webView = findViewById(R.id.ztb_webview);
        webView.setBackgroundColor(0); //背景颜色全透明

        // initPop must run after layContent is found, because all three filter popups dim that
        // view.
        initPop();
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh starts over from page 0 and empties lists before calling initData.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                }
                initData();
                // The refresh indicator is finished right after initData returns, without waiting
                // for any result.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more only advances the page counter before calling initData; the indicator
                // is closed at once.
                currentPage = currentPage + 1;
                initData();
                smRefresh.finishLoadMore();
            }
        });
        // An intent city code wins only when it is non-empty; a null or empty extra falls back to
        // the code saved in preferences, which may itself be "".
        String tempCityCode = getIntent().getStringExtra("cityCode");
        if (tempCityCode != null) {
            if (!"".equals(tempCityCode)) {
                cityCode = tempCityCode;
            } else {
                cityCode = share.getString("cityCode", "");
            }
        } else {
            cityCode = share.getString("cityCode", "");
        }
        String tempUrl = getIntent().getStringExtra("url");
        // The equals check is written first so a null extra does not throw. The city is appended
        // with "&", so the url passed in is expected to already carry a query string; for example
        // "…?x=1" becomes "…?x=1&ucity=310100".
        if (!"".equals(tempUrl) && tempUrl != null) {
            mUrl = tempUrl + "&ucity=" + cityCode;
        }
        // May be null when the extra is absent; it is then put into the request map as a null
        // value.
        type = getIntent().getStringExtra("id");
        searchConditionData();
    }

    /**
     * Creates the three filter popups, each as wide as the screen and dimming layContent at 0.5
     * black, and the membership popup. It also reads the VIP extras and sets up the Handler that
     * shows the membership popup.
     */
    private void initPop() {
        // 地区PopupWindow
        diQuPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        // 状态PopupWindow
        statePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        // 更多PopupWindow
        morePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        // Each dismiss listener undoes what onClick did on open: the label goes back to white and
        // the arrow back to the down icon.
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

        // 开通会员PopupWindow
        popKaiTongVip = EasyPopup.create()
                .setContentView(this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .apply();

        // mVpFlag decides in jumpPage whether navigation is allowed; only the exact string "true"
        // allows it.
        mVpFlag = getIntent().getStringExtra("vipFlag");
        vipUrl = getIntent().getStringExtra("ktVipUrl");
        // The Handler has no looper argument, so it uses the looper of the thread running initPop.
        mHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // 120 is the code that both jumpPage methods post when navigation is refused. The
                // popup is shown first and then its views are bound using the shared vipFlag from
                // ShouyeFragment, not mVpFlag.
                if (msg.what == 120) {
                    popKaiTongVip.showAtLocation(findViewById(R.id.lay_ztb_main), Gravity.CENTER, 0, 0);
                    showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                }
            }
        };
    }

    /**
     * 开通会员弹窗
     */
    private void showKaiTongVipPop(EasyPopup kaiTongVipPop, String vipFlag) {
        // Picks the popup artwork by flag: "0" and "2" each set their own image, and any other
        // value keeps the image from the layout. Both click listeners are set again on every show,
        // replacing the earlier ones.
        ImageView imgVipIcon = kaiTongVipPop.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(vipFlag)) {
            imgVipIcon.setImageResource(R.mipmap.pop_lqhy_kaitong);
        } else if ("2".equals(vipFlag)) {
            imgVipIcon.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View ljlq = kaiTongVipPop.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = kaiTongVipPop.findViewById(R.id.img_pop_ktlq_vip_close);
        ljlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before leaving, then the membership page opens in
                // PayWebActivity with request code 100.
                kaiTongVipPop.dismiss();
                Intent intent = new Intent(ZhaoTouBiaoActivity.this, PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                intent.putExtra("flag", "HuiYuan");
                startActivityForResult(intent, 100);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kaiTongVipPop.dismiss();
            }
        });
    }

    /**
     * Resets the three option lists, then posts {"type": type} with the token header to the
     * search-condition endpoint for the current city. The page load below starts right after the
     * request is sent, not after it answers.
     */
    private void searchConditionData() {
        // Lists are cleared in place when they already exist, so the state and more lists keep
        // their identity. listProvince is replaced outright when the response holds an area list.
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }
        if (listState == null) {
            listState = new ArrayList<>();
        } else {
            listState.clear();
        }
        if (listMore == null) {
            listMore = new ArrayList<>();
        } else {
            listMore.clear();
        }
        // The loading dialog is closed on failure and at the end of onSuccess, after the
        // try/catch, so a JSON parse error still closes it.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                        .addHead("token",token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "parameter/searchCondition?ucity=" + cityCode)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("招投标--搜索条件数据：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                JSONObject object_data = object.optJSONObject("data");
                                if (object_data != null) {
                                    JSONArray array_con = object_data.optJSONArray("conditions");
                                    // More than 2 entries are needed, because indexes 0, 1 and 2
                                    // are read as area, state and more. With two or fewer entries
                                    // no list or label is filled.
                                    if (array_con != null && array_con.length() > 2) {
                                        // 地区
                                        JSONObject object_area = array_con.optJSONObject(0);
                                        if (object_area != null) {
                                            Gson gson = new Gson();
                                            String listCityJson = object_area.optString("conditionList");
                                            // optString gives "" when conditionList is missing, so
                                            // the area list then stays empty. initDiQuPop then
                                            // closes its popup right after opening it.
                                            if (!"".equals(listCityJson)) {
                                                listProvince = gson.fromJson(listCityJson, new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                            }
                                            String areaShowName = object_area.optString("showName");
                                            txtDiQu.setText(areaShowName);
                                            parmsName1 = object_area.optString("conditionName");
                                        }
                                        // 状态
                                        JSONObject object_state = array_con.optJSONObject(1);
                                        if (object_state != null) {
                                            JSONArray stateList = object_state.optJSONArray("conditionList");
                                            if (stateList != null && stateList.length() > 0) {
                                                // Each element becomes one LebalBean. Its id becomes
                                                // the stateId sent to searchList when the user picks
                                                // that cell.
                                                for (int i = 0; i < stateList.length(); i++) {
                                                    JSONObject object1 = stateList.optJSONObject(i);
                                                    LebalBean lebalBean = new LebalBean();
                                                    lebalBean.setsId(object1.optString("id"));
                                                    lebalBean.setName(object1.optString("name"));
                                                    listState.add(lebalBean);
                                                }
                                            }
                                            String stateShowName = object_state.optString("showName");
                                            txtState.setText(stateShowName);
                                            parmsName2 = object_state.optString("conditionName");
                                        }
                                        // 更多
                                        JSONObject object_more = array_con.optJSONObject(2);
                                        if (object_more != null) {
                                            JSONArray moreList = object_more.optJSONArray("conditionList");
                                            if (moreList != null && moreList.length() > 0) {
                                                for (int i = 0; i < moreList.length(); i++) {
                                                    JSONObject object1 = moreList.optJSONObject(i);
                                                    LebalBean lebalBean = new LebalBean();
                                                    lebalBean.setsId(object1.optString("id"));
                                                    lebalBean.setName(object1.optString("name"));
                                                    listMore.add(lebalBean);
                                                }
                                            }
                                            String moreShowName = object_more.optString("showName");
                                            txtMore.setText(moreShowName);
                                            parmsName3 = object_more.optString("conditionName");
                                        }
                                    }
                                }
                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(ZhaoTouBiaoActivity.this, message);
                                // On 401 the stored token, user fields and city are blanked and
                                // the push flags reset. The JPush alias is removed and the user is
                                // sent to RegisterActivity, and this screen finishes so back does
                                // not return here.
                                if ("401".equals(status)) {
                                    edit.putString("token", "");
                                    edit.putString("userShenFeng", "");
                                    edit.putString("userId", "");
                                    edit.putString("userName", "");
                                    edit.putString("phoneNumber", "");
                                    edit.putString("cityName", "");
                                    edit.putString("cityCode", "");
                                    edit.putBoolean("pushAlias", false);
                                    edit.putBoolean("showAskLocationPopFlag", false);
                                    // commit writes the preferences before the next screen starts.
                                    edit.commit();
                                    JPushInterface.deleteAlias(ZhaoTouBiaoActivity.this,81116263);
                                    Intent intent = new Intent(ZhaoTouBiaoActivity.this, RegisterActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(ZhaoTouBiaoActivity.this, "请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                });

        // Loads the base page; the filters apply later through loadHtml("2").
        loadHtml("1");
    }

    /**
     * 加载html页面
     */
    private void loadHtml(String loadType) {
        //support javascript
        WebSettings settings = webView.getSettings();
        // Each call sets the settings and clients again and adds the "Android" bridge again. Type
        // "1" navigates to mUrl; type "2" only runs searchList in the page that is already loaded.
        settings.setJavaScriptEnabled(true);
        //为了实现DOM摸得存储API，如localstorage
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        // 替换WebViewClient
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling rejects the connection, so a page with any certificate error does not
                // load.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded at start as well as at finish, so the bridge checks the page being
                // loaded now, not the previous one; a null url is stored as "".
                currentPageUrl = url == null ? "" : url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                currentPageUrl = url == null ? "" : url;
                String title = view.getTitle();
                if (title != null) {
                    // Titles containing any of these three fragments look like addresses rather
                    // than page names, so the fixed heading "招投标" is shown instead; a null title
                    // gets the same heading.
                    if (title.contains("192") || title.contains("http") || title.contains("exampleco")) {
                        txtTitle.setText("招投标");
                    } else {
                        txtTitle.setText(title);
                    }
                } else {
                    txtTitle.setText("招投标");
                }

            }
        });
        webView.addJavascriptInterface(new JSInterface(), "Android");
        if ("1".equals(loadType)) {
            // currentPageUrl is set before loadUrl so bridge calls made before onPageStarted
            // already see the new address.
            currentPageUrl = mUrl;
            webView.loadUrl(mUrl);
        } else if ("2".equals(loadType)) {
            // The three ids build a JavaScript call. With only a state of id 3 chosen, it runs
            // javascript:searchList('',3,'').
            webView.loadUrl("javascript:searchList(" + strCityId + "," + stateId + "," + moreId + ")");
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Back finishes the screen and search opens the search page. Each filter button shows its
     * popup under the filter bar, highlights its label and arrow, and fills the popup's contents.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_ztb_back:
                finish();
                break;
            case R.id.img_ztb_search:
                Intent intent = new Intent(this, WzSearchWebActivity.class);
                // Passes the raw "url" extra, without the ucity suffix that mUrl carries, together
                // with the current city code on its own.
                intent.putExtra("url", getIntent().getStringExtra("url"));
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("words", "");
                intent.putExtra("hintWords", "请输入企业名称/地块位置/编号");
                intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                startActivity(intent);
                break;
            case R.id.lay_ztb_diqu:// 地区
                // The popup is shown before initDiQuPop runs, so initDiQuPop can still close it
                // when there is nothing to list.
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDiQu.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_ztb_state:// 状态
                statePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtState.setTextColor(Color.parseColor("#2CE8E6"));
                imgState.setImageResource(R.mipmap.green_shangla);
                initStatePop(statePop);
                break;
            case R.id.lay_ztb_more:// 更多
                morePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtMore.setTextColor(Color.parseColor("#2CE8E6"));
                imgMore.setImageResource(R.mipmap.green_shangla);
                initMorePop(morePop);
                break;
        }

    }

    /**
     * Fills the province list on every open and remembers the last province. Clicks move down
     * province, city, area; the area click applies the filter. The city and area lists keep their
     * earlier adapters between opens.
     */
    private void initDiQuPop(EasyPopup diquPop) {
        if (listProvince == null || listProvince.isEmpty()) {
            diquPop.dismiss();
            return;
        }
        ListView listView_Pro = diquPop.findViewById(R.id.lv_pop_search_pro);
        ListView listView_City = diquPop.findViewById(R.id.lv_pop_search_city);
        ListView listView_Area = diquPop.findViewById(R.id.lv_pop_search_area);
        // 省份
        adapter_pro = new AreaAdapter(listProvince, ZhaoTouBiaoActivity.this, "");
        listView_Pro.setAdapter(adapter_pro);
        // First open selects province 0 and shows its cities.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            if (listProvince.get(0).getSubClassList() != null) {
                // 城市
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), ZhaoTouBiaoActivity.this, "");
                listView_City.setAdapter(adapter_city);
            }
        } else {
            // On later opens only the remembered province is highlighted again; the city list
            // keeps whatever adapter it last had.
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }
        listView_Pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // A new province shows its cities and clears the area list. If it has no city
                // list, both lists are set to empty adapters, so no old entries stay visible.
                adapter_pro.setSelectedPosition(index);
                adapter_pro.notifyDataSetInvalidated();
                position = index;
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> list = listProvince.get(position).getSubClassList();
                    if (list != null) {
                        // 城市
                        adapter_city = new AreaAdapter2(list, ZhaoTouBiaoActivity.this, "");
                        listView_City.setAdapter(adapter_city);
                        List<AreaBean> listTemp = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listTemp, ZhaoTouBiaoActivity.this, "");
                        listView_Area.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), ZhaoTouBiaoActivity.this, "");
                    listView_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), ZhaoTouBiaoActivity.this, "");
                    listView_Area.setAdapter(adapter_area);
                }
            }
        });
        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                adapter_city.setSelectedPosition(index);
                adapter_city.notifyDataSetInvalidated();
                // position2 is saved here, and the area click relies on it to find the city whose
                // areas are listed.
                position2 = index;
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> list = listProvince.get(position).getSubClassList();
                    if (list.get(index).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(list.get(index).getSubClassList(), ZhaoTouBiaoActivity.this, "");
                        listView_Area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> listTemp = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listTemp, ZhaoTouBiaoActivity.this, "");
                        listView_Area.setAdapter(adapter_area);
                    }
                }
            }
        });
        listView_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // 区县
                adapter_area.setSelectedPosition(index);
                adapter_area.notifyDataSetInvalidated();

                // strFirst is the city name and strSecond the chosen area name. Choosing "全部" uses
                // the city name as the label instead of the area name.
                String strFirst = listProvince.get(position).getSubClassList().get(position2).getName();
                String strSecond = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(index).getName();
                if ("全部".equals(strSecond)) {
                    strCity = strFirst;
                } else {
                    strCity = strSecond;
                }
                // Only the label is shortened: a six-character name shows its first four
                // characters followed by "...".
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                List<AreaBean> areaBeans = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                // The area id becomes both the searchList area argument and the new cityCode, so a
                // later search also uses the chosen area.
                strCityId = areaBeans.get(index).getId();
                cityCode = strCityId;
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                loadHtml("2");
            }
        });
    }

    /**
     * Reuses the shared grid layout, hiding its title and the pop_layout2 section. It shows the
     * state labels and highlights the last choice, which is kept in statePosi across opens.
     */
    private void initStatePop(EasyPopup statePop) {
        TextView txtGridviewTitle = statePop.findViewById(R.id.txt_xmk_gird_title);
        txtGridviewTitle.setVisibility(View.GONE);
        GridView gridView = statePop.findViewById(R.id.gridview_xmk_rzlx);
        // A transparent selector stops the grid's default press highlight; the adapter's own
        // selection marks the chosen cell.
        gridView.setSelector(new ColorDrawable(0));
        GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(this, listState);
        gridView.setAdapter(adapter_lx);
        if (statePosi >= 0) {
            adapter_lx.setSeclection(statePosi);
            adapter_lx.notifyDataSetChanged();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                stateId = "''";
                statePosi = index;
                adapter_lx.setSeclection(index);
                adapter_lx.notifyDataSetChanged();
                // The id of the clicked cell replaces the empty default. The popup closes, the
                // label shows the name, and the page is filtered again.
                stateId = listState.get(index).getsId();
                statePop.dismiss();
                txtState.setText(listState.get(index).getName());
                loadHtml("2");
            }
        });
        LinearLayout linearLayout = statePop.findViewById(R.id.pop_layout2);
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Same flow as initStatePop, but for the third condition, using listMore, morePosi and moreId.
     */
    private void initMorePop(EasyPopup morePop) {
        TextView txtGridviewTitle = morePop.findViewById(R.id.txt_xmk_gird_title);
        txtGridviewTitle.setVisibility(View.GONE);
        GridView gridView = morePop.findViewById(R.id.gridview_xmk_rzlx);
        gridView.setSelector(new ColorDrawable(0));
        GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(this, listMore);
        gridView.setAdapter(adapter_lx);
        if (morePosi >= 0) {
            adapter_lx.setSeclection(morePosi);
            adapter_lx.notifyDataSetChanged();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                moreId = "''";
                morePosi = index;
                adapter_lx.setSeclection(index);
                adapter_lx.notifyDataSetChanged();
                // The chosen id becomes the third searchList argument; the area and state ids keep
                // their current values.
                moreId = listMore.get(index).getsId();
                morePop.dismiss();
                txtMore.setText(listMore.get(index).getName());
                loadHtml("2");
            }
        });
        LinearLayout linearLayout = morePop.findViewById(R.id.pop_layout2);
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Methods exposed to page scripts as window.Android. WebView calls them off the main thread,
     * so jumpPage starts activities directly but sends the popup request through mHandler.
     */
    class JSInterface {

        /**
         * Exposed to the page but does nothing with the value it gets.
         */
        @JavascriptInterface
        public void setDialogShow(int show) {

        }

        /**
         * Hands the login token only when the loaded page's address starts with AppConfig.IP4; any
         * other page gets "".
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            String pageUrl = currentPageUrl;
            if (pageUrl != null && pageUrl.startsWith(AppConfig.IP4)) {
                return strToken;
            }
            return "";
        }

        /**
         * Does nothing unless AppConfig.isAppPage accepts the current address. With mVpFlag "true"
         * and a non-empty url, jumpType "3" opens SyMenuActivity and "5" opens PayWebActivity, and
         * other types do nothing. Otherwise the membership popup is requested.
         */
        @JavascriptInterface
        public void jumpPage(String jumpType, String url, String type) {
            if (!AppConfig.isAppPage(currentPageUrl)) {
                return;
            }
            if ("true".equals(mVpFlag) && !"".equals(url)) {
                if ("3".equals(jumpType)) {
                    Intent intent = new Intent(ZhaoTouBiaoActivity.this, SyMenuActivity.class);
                    // A relative url is resolved against AppConfig.IP4; an address that starts
                    // with "http" is passed unchanged.
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("5".equals(jumpType)) {
                    Intent intent = new Intent(ZhaoTouBiaoActivity.this, PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                }
            } else {
                mHandler.sendEmptyMessage(120);
            }
        }

        /**
         * Four-argument form: only jumpType "3" navigates, and it also passes tuiJianId as the
         * "id" extra. The page and VIP checks are the same as in the three-argument form.
         */
        @JavascriptInterface
        public void jumpPage(String jumpType, String url, String type, String tuiJianId) {
            if (!AppConfig.isAppPage(currentPageUrl)) {
                return;
            }
            if ("true".equals(mVpFlag) && !"".equals(url)) {
                if ("3".equals(jumpType)) {
                    Intent intent = new Intent(ZhaoTouBiaoActivity.this, SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    intent.putExtra("id", tuiJianId);
                    startActivity(intent);
                }
            } else {
                // A refused jump posts message 120, which mHandler turns into the membership popup
                // on its own thread.
                mHandler.sendEmptyMessage(120);
            }
        }

    }
}
