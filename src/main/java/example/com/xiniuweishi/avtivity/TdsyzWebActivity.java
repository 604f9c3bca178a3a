/*
 * Shows a web page in a WebView whose URL comes from the launching Intent with the current city
 * code appended as the ucity parameter, and lets the user change that city through a three-level
 * province, city and district popup. initView reads the token and city (Intent first, then the
 * zcCookie preferences), builds the three popups and loads the page. initData fetches the region
 * tree asynchronously into listProvince, and the city tap only opens the popup once that list is
 * filled. Picking a district rewrites cityCode and reloads the page. Page script calls the
 * JSInterface object exposed as Android to read the token, open other activities or ask for
 * popups, and the popups are posted through mHandler.
 */
package example.com.xiniuweishi.avtivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 土地使用证界面的webView页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class TdsyzWebActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layMain, layCity, layContent;
    private TextView txtTitle, txtCity;
    private ImageView imgCity;
    /**
     * share and edit are bound to the zcCookie preferences in initView. edit is only written on a
     * 401 reply, where commit stores the cleared login fields synchronously before the activity
     * moves to the register page.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    private FrameLayout fmBack;
    private RelativeLayout relaTiaoJian;
    private WebView webView;
    private Handler mHandler;
    /**
     * strCity and strCityId stay empty until a district is picked in the popup. jumpPage forwards
     * them to child pages, so a TdsyzWebActivity opened before any pick receives empty city extras
     * and falls back to the stored city, as initView does.
     */
    private String strCity = "", strCityId = "", strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    private int mLevel = -100;
    private List<ProvinceBean> listProvince;
    private EasyPopup diQuPop;//地区选择PopWindow
    private AreaAdapter adapter_pro;//省份的Adapter
    private AreaAdapter2 adapter_city;//城市的Adapter--
    private AreaAdapter3 adapter_area;//区域的AreaAdapter
    /**
     * Index of the selected province in listProvince. -1 means the region popup has never been
     * opened, which makes initDiQuPop select province 0 and fill its city list. The value is kept
     * between openings, so the earlier choice stays highlighted.
     */
    private int position = -1;
    /**
     * Index of the last clicked city within the selected province's city list. The district click
     * reads it together with position to find the city and its districts.
     */
    private int position2 = -1;
    /**
     * Base page URL from the Intent. Every load appends "&ucity=" plus a code, so this URL is
     * expected to carry a query string already. For example "X?a=1" becomes "X?a=1&ucity=C".
     */
    private String mUrl = "";
    /**
     * City code sent as the ucity parameter. It is taken from the Intent or else from preferences,
     * then replaced by the id of the district picked in the popup, so a reload after returning
     * from a child page keeps that choice.
     */
    private String cityCode = "";

    private EasyPopup popWszlView;//完善资料pop

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();
        //获取Token
        strToken = share.getString("token", "");

        mUrl = getIntent().getStringExtra("url");
        layMain = (LinearLayout) findViewById(R.id.lay_tdsyz_main);//主界面
        relaTiaoJian = findViewById(R.id.rela_tdsyz_tj);
        fmBack = findViewById(R.id.fram_tdsyz_back);
        txtTitle = findViewById(R.id.txt_tdsyz_webtitle);
        layCity = findViewById(R.id.lay_tdsyz_city);
        txtCity = findViewById(R.id.txt_tdsyz_city);
        imgCity = findViewById(R.id.img_tdsyz_city);

        fmBack.setOnClickListener(this);
        layCity.setOnClickListener(this);

        layContent = findViewById(R.id.lay_tdsyz_content);
        webView = (WebView) findViewById(R.id.tdsyz_webview);
        // Color 0 is fully transparent, so the layout behind the WebView stays visible until the
        // page paints.
        webView.setBackgroundColor(0);

        //获取Intent传递过来的数据
        String cityName = getIntent().getStringExtra("cityName");
        cityCode = getIntent().getStringExtra("cityCode");

        //如果Intent传递来的数据为空--则在SharedPreferences里面进行获取数据作为默认定位数据数据进行展示
        if (null == cityName || "".equals(cityName)) {
            cityName = share.getString("cityName", "");
        }
        if (null == cityCode || "".equals(cityCode)) {
            cityCode = share.getString("cityCode", "");
        }
        txtCity.setText(cityName);

        //地区选择
        diQuPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_search_diqu)//设置pop的布局样式---展示的view
                .setWidth(Util.getWidth(this))//设置宽度--默认是是MATCH_PARENT
                .setFocusAndOutsideEnable(true)//是否获取焦点，默认为ture
                .setBackgroundDimEnable(true)//是否有背景色
                .setDimValue(0.5f)//背景色灰色的深度，范围为0-1，值越大颜色越深
                .setDimColor(Color.parseColor("#000000"))//背景颜色
                .setDimView(layContent)//让该view以上部分变黑色
                .apply();
        // Restores the closed look of the city label and arrow however the popup goes away,
        // whether by a district pick or a touch outside. This undoes the colors set in onClick.
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //pop消失了之后---这是文字颜色变白色
                txtCity.setTextColor(Color.parseColor("#FFFFFF"));
                imgCity.setImageResource(R.mipmap.dark_xiala);
            }
        });
        // The first load uses the Intent or stored code, which may be empty and give just
        // "&ucity=". The region list needed to change the city arrives later from initData.
        loadHtml(mUrl + "&ucity=" + cityCode);

        //完善资料pop
        popWszlView = EasyPopup.create()
                .setContentView(this, R.layout.wszl_pop_layout)//设置pop的布局样式---展示的view
                .setWidth(Util.getWidth(this))//设置宽度--默认是是MATCH_PARENT
                .setFocusAndOutsideEnable(false)//是否获取焦点，默认为ture
                .setBackgroundDimEnable(true)//是否有背景色
                .setDimValue(0.5f)//背景色灰色的深度，范围为0-1，值越大颜色越深
                .setDimColor(Color.parseColor("#000000"))//背景颜色
                .apply();

        // Either value is null when its extra is absent. jumpPage forwards both unchanged, and the
        // four-argument jumpPage treats anything other than "true", null included, as not VIP.
        mVpFlag = getIntent().getStringExtra("vipFlag");
        vipUrl = getIntent().getStringExtra("ktVipUrl");
        //开通VIP pop
        popKaiTongVip = (EasyPopup) EasyPopup.create()
                .setContentView(this, R.layout.pop_lqkt_vip_layout)//设置pop的布局样式---展示的view
                .setWidth(Util.getWidth(this))//设置宽度--默认是是MATCH_PARENT
                .setFocusAndOutsideEnable(false)//是否获取焦点，默认为ture
                .setBackgroundDimEnable(true)//是否有背景色
                .setDimValue(0.5f)//背景色灰色的深度，范围为0-1，值越大颜色越深
                .setDimColor(Color.parseColor("#000000"))//背景颜色
                .apply();

        // JavaScript interface methods do not run on the thread that owns the views, so they only
        // post message codes here: 110 shows the profile popup and 120 shows the VIP popup. The
        // no-argument Handler is bound to the looper of the thread that runs initView.
        mHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                if (msg.what == 110) {
                    //注意一定要在handler中调用---因为handler代表的是主线程的消息队列和子线程的消息队列讯轩的，一定要保证在同一个线程进行view的显示
                    popWszlView.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                    // The click listeners are set again on every show. Each call replaces the
                    // previous listeners on the same popup views.
                    showWszlPopView(popWszlView);
                } else if (msg.what == 120) {
                    showPop();
                }
            }
        };
    }

    /**
     * The image choice reads the static ShouyeFragment.vipFlag, not the mVpFlag passed to this
     * activity.
     */
    private void showPop() {
        popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
        showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
    }

    /**
     * Called for the first load, after a district pick and after a 303 return. Each call reapplies
     * the settings, installs a new WebViewClient, loads sUrl and then registers a new JSInterface
     * under the name Android.
     */
    private void loadHtml(String sUrl) {
        LogUtils.e("wu", "sUrl=" + sUrl);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded as the page starts, so the JS interface checks the page that is
                // actually loading rather than the one loaded before it.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than continuing with it.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                //标题不是网址的时候，就将页面的名称设置为TextView的值
                if ((title != null) && !title.contains("192") && !title.contains("http") && !title.contains("rhinowe")) {
                    txtTitle.setText(title);
                }
            }
        });

        webView.loadUrl(sUrl);
        // Page scripts reach the methods of this object as window.Android.
        webView.addJavascriptInterface(new JSInterface(), "Android");
    }

    @Override
    public void initData() {
        // The list is reused or created empty. Until the response below replaces it, the city tap
        // in onClick does nothing.
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }

        // The dialog is closed on both the success and failure paths, and also after the 401
        // redirect.
        final Dialog mDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        Map<String, String> map = new HashMap<>();
        // The body is just this single empty key and value serialized by Gson. The login token
        // travels in the request header.
        map.put("", "");
        Gson gson = new Gson();
        String json = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", strToken)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "parameter/cityAll").build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();
                        LogUtils.d("土地使用证--地区数据：" + json);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            String status = jsonObject.optString("status");
                            // Only status "200" with a non-empty data field replaces listProvince.
                            // In every other case the list stays as it was, which is empty after
                            // the reset above.
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                String data = jsonObject.optString("data");
                                if (!"".equals(data)) {
                                    // Gson turns the data array into province beans, each holding
                                    // the nested city and district lists that initDiQuPop reads.
                                    listProvince = gson.fromJson(data, new TypeToken<List<ProvinceBean>>() {
                                    }.getType());
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(TdsyzWebActivity.this, message);
                                // A 401 clears the stored login and city fields, drops the push
                                // alias, opens RegisterActivity and finishes this page.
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
                                    edit.commit();
                                    JPushInterface.deleteAlias(TdsyzWebActivity.this, 81116263);

                                    Intent intent = new Intent(TdsyzWebActivity.this, RegisterActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged. The list is left unchanged and the
                            // dialog is still closed below.
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(mDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(TdsyzWebActivity.this, "请求失败,请重试!");
                        DialogUtils.closeDialog(mDialog);
                    }
                });
    }

    //开通VIP
    private EasyPopup popKaiTongVip;
    private void showKaiTongVipPop(final EasyPopup popup, String flag){
        ImageView img = popup.findViewById(R.id.img_pop_ktlq_vip);
        // Flags "0" and "2" pick different background images. Any other value keeps the image from
        // the layout.
        if("0".equals(flag)){
            img.setImageResource(R.mipmap.kthy_bg);
        }else if("2".equals(flag)){
            img.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View view = popup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView img_close = popup.findViewById(R.id.img_pop_ktlq_vip_close);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();

                Intent intent = new Intent(TdsyzWebActivity.this,PayWebActivity.class);
                intent.putExtra("url",AppConfig.IP4 + "vip/vipInfoPage");
                // Request code 100 has no branch in onActivityResult, so coming back from the
                // payment page does not reload this page.
                startActivityForResult(intent,100);
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_tdsyz_back:
                finish();
                break;
            case R.id.lay_tdsyz_city:
                // The popup only opens after initData has delivered a non-empty list, since
                // initDiQuPop reads entries from it by index.
                if (listProvince != null && !listProvince.isEmpty()) {
                    //在relaTiaoJian下方居中显示
                    diQuPop.showAtAnchorView(relaTiaoJian, 2, 0,
                            0, 0);
                    //当地区pop框显示的时候---城市文字颜色变绿色
                    txtCity.setTextColor(Color.parseColor("#2CE8E6"));
                    imgCity.setImageResource(R.mipmap.green_shangla);
                    // Runs on every opening, after the popup is shown. The province adapter is
                    // rebuilt each time, while the city and district lists keep the adapters from
                    // the last opening.
                    initDiQuPop(diQuPop);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wires the three cascading lists. A province click fills the cities and clears the districts.
     * A city click fills the districts. A district click sets the label, stores the id in cityCode
     * and reloads the page.
     */
    private void initDiQuPop(final EasyPopup diquPop) {
        final ListView lv_pro = (ListView) diquPop.findViewById(R.id.lv_pop_search_pro);
        final ListView lv_City = (ListView) diquPop.findViewById(R.id.lv_pop_search_city);
        final ListView lv_Area = (ListView) diquPop.findViewById(R.id.lv_pop_search_area);
        adapter_pro = new AreaAdapter(listProvince, this, "");
        lv_pro.setAdapter(adapter_pro);

        // On the first opening, province 0 is highlighted and its cities are shown so the middle
        // column is not empty.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
            if (listProvince.get(position).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(position).getSubClassList(), this, "");
                lv_City.setAdapter(adapter_city);
            }
        } else {
            // On later openings only the highlight is restored. The city list still holds its
            // adapter from the earlier opening.
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        lv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                //设置选中的状态
                adapter_pro.setSelectedPosition(i);
                adapter_pro.notifyDataSetInvalidated();
                //将i存储起来
                position = i;

                // A province without a city list gets empty city and district adapters, so entries
                // from the previously chosen province do not stay visible.
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> cityBeen = listProvince.get(position).getSubClassList();
                    if (null != cityBeen) {
                        //城市ListView
                        adapter_city = new AreaAdapter2(cityBeen, TdsyzWebActivity.this, "");
                        lv_City.setAdapter(adapter_city);

                        // The district column is emptied because no city of the newly chosen
                        // province has been picked yet.
                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, TdsyzWebActivity.this, "");
                        lv_Area.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), TdsyzWebActivity.this, "");
                    lv_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), TdsyzWebActivity.this, "");
                    lv_Area.setAdapter(adapter_area);
                }
            }
        });

        lv_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_city.setSelectedPosition(i);
                adapter_city.notifyDataSetInvalidated();
                // position2 must be set before any district click, because that click looks up the
                // city through it.
                position2 = i;

                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> cityBeen = listProvince.get(position).getSubClassList();
                    if (cityBeen.get(i).getSubClassList() != null) {
                        //区域名称的ListView
                        adapter_area = new AreaAdapter3(cityBeen.get(i).getSubClassList(), TdsyzWebActivity.this, "");
                        lv_Area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, TdsyzWebActivity.this, "");
                        lv_Area.setAdapter(adapter_area);
                    }
                }
            }
        });

        lv_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_area.setSelectedPosition(i);
                adapter_area.notifyDataSetInvalidated();

                // The city and district are looked up through position and position2, so a city in
                // the current province must have been clicked first.
                String cityName = listProvince.get(position).getSubClassList().get(position2).getName();
                String areaName = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(i).getName();

                // "全部" is the whole-city entry. Picking it shows the city name; any other entry
                // shows the district name.
                if ("全部".equals(areaName)) {
                    strCity = cityName;
                } else {
                    strCity = areaName;
                }
                // Labels longer than four characters are cut. A six-character name keeps its first
                // four characters plus "...", giving seven characters.
                if (strCity.length()>4){
                    strCity = strCity.substring(0,4) + "...";
                }
                //将名称设置给TextView
                txtCity.setText(strCity);

                List<AreaBean> strId = listProvince.get(position).getSubClassList().get(position2).getSubClassList();

                //拼接成id传递后去对应的地区数据
                strCityId = strId.get(i).getId();
                cityCode = strCityId;

                //调用dismiss方法隐藏弹框
                diquPop.dismiss();
                //刷新界面
                loadHtml(mUrl + "&ucity=" + strCityId);
            }
        });
    }

    //展示完善资料弹窗
    private void showWszlPopView(final EasyPopup popup) {
        // The text button closes the popup and opens PerfectInfoActivity with an empty userType,
        // leaving this page open. The close icon dismisses the popup and also finishes this
        // activity.
        TextView txt_msws = (TextView) popup.findViewById(R.id.txt_pop_msws);
        ImageView img_close = (ImageView) popup.findViewById(R.id.img_pop_close_wszl);
        txt_msws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();

                Intent intent = new Intent(TdsyzWebActivity.this, PerfectInfoActivity.class);
                intent.putExtra("userType", "");
                startActivity(intent);
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从关联项目的界面返回
        if (requestCode == 303) {
            if ("XiangMuLian".equals(getIntent().getStringExtra("from"))) {
                loadHtml(mUrl + "&ucity=" + cityCode);
            }
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tdsyz_web;
    }

    /**
     * The annotated methods are called from page script on a WebView background thread. That is
     * why pageUrl is volatile and popups go through mHandler.
     */
    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Returns the login token only when AppConfig.isAppPage accepts the URL recorded at
            // onPageStarted; otherwise it returns an empty string.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }

        @JavascriptInterface
        public void setDialogShow(int level) {
            mLevel = level;
        }

        @JavascriptInterface
        public void backToMain() {
            // Lets page script close this activity.
            finish();
        }

        /**
         * 1.首页
         * 2.搜索
         * 3.子菜单栏
         * 4.项目关联
         * 5.vip会员页面
         * 9.产业联---项目网络
         */
        @JavascriptInterface
        public void jumpPage(String pageType, String pageUrl, String pageName) {
            // Does nothing unless the current page passes AppConfig.isAppPage. The pageUrl
            // parameter shadows the field, so the field is read through TdsyzWebActivity.this.
            if (!AppConfig.isAppPage(TdsyzWebActivity.this.pageUrl)) {
                return;
            }
            // An empty target opens the VIP popup instead of navigating.
            if ("".equals(pageUrl)) {
                mHandler.sendEmptyMessage(120);
            } else {
                if ("1".equals(pageType)) {
                    Intent intent = new Intent(TdsyzWebActivity.this, TdsyzWebActivity.class);
                    // A relative path is prefixed with AppConfig.IP4, so "a/b?x=1" becomes
                    // AppConfig.IP4 + "a/b?x=1". A path starting with "http" is used as is and,
                    // for this type, gets none of the city or VIP extras, so the new instance
                    // falls back to the stored city.
                    if (!pageUrl.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + pageUrl);
                        // strCity holds the possibly truncated label, for example four characters
                        // plus "...", not always the full name.
                        intent.putExtra("cityName", strCity);
                        intent.putExtra("cityCode", strCityId);
                        intent.putExtra("vipFlag", mVpFlag);
                        intent.putExtra("ktVipUrl", vipUrl);
                        // This from value does not match the check in onActivityResult, so the
                        // child instance does not reload after a 303 return.
                        intent.putExtra("from", "WuZhengOrZiZhi");
                    } else {
                        intent.putExtra("url", pageUrl);
                    }
                    startActivity(intent);
                } else if ("2".equals(pageType)) {
                    Intent intent = new Intent(TdsyzWebActivity.this, WzSearchWebActivity.class);
                    if (!pageUrl.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + pageUrl);
                        intent.putExtra("cityCode", strCityId);
                        // The page name is sent as the search words only for relative paths,
                        // together with the city and VIP extras.
                        intent.putExtra("words", pageName);
                        intent.putExtra("vipFlag",mVpFlag);
                        intent.putExtra("ktVipUrl", vipUrl);
                    } else {
                        intent.putExtra("url", pageUrl);
                    }
                    startActivity(intent);
                } else if ("3".equals(pageType)) {
                    Intent intent = new Intent(TdsyzWebActivity.this, SyMenuActivity.class);
                    if (!pageUrl.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + pageUrl);
                    } else {
                        intent.putExtra("url", pageUrl);
                    }
                    // The VIP extras are added whatever the URL form. Request code 303 lets
                    // onActivityResult reload on return.
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivityForResult(intent,303);
                } else if ("4".equals(pageType)) {
                    Intent intent = new Intent(TdsyzWebActivity.this, XmOrZjDetailWebActivity.class);
                    if (!pageUrl.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + pageUrl);
                    } else {
                        intent.putExtra("url", pageUrl);
                    }
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivityForResult(intent,303);
                } else if ("5".equals(pageType)) {
                    Intent intent = new Intent(TdsyzWebActivity.this, PayWebActivity.class);
                    if (!pageUrl.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + pageUrl);
                    } else {
                        intent.putExtra("url", pageUrl);
                    }
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivityForResult(intent,303);
                } else if("9".equals(pageType)){
                    // The industry-chain page is started without a result request, so returning
                    // from it never reloads. Any pageType not listed here does nothing.
                    Intent intent = new Intent(TdsyzWebActivity.this, ChanYeLianWebActivity.class);
                    if (!pageUrl.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + pageUrl);
                    } else {
                        intent.putExtra("url", pageUrl);
                    }
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    intent.putExtra("from","WuZhengOrZiZhi");
                    startActivity(intent);
                }
            }
        }

        @JavascriptInterface
        public void jumpPage(String pageType, String pageUrl, String pageName, String bidId) {
            // Variant for pages that pass an extra id. Besides an empty URL, any vipFlag other
            // than "true", null included, shows the VIP popup instead of navigating.
            if (!AppConfig.isAppPage(TdsyzWebActivity.this.pageUrl)) {
                return;
            }
            if (!"true".equals(mVpFlag) || "".equals(pageUrl)) {
                mHandler.sendEmptyMessage(120);
            } else {
                // Types 3, 7, 8 and 10 are handled here, all without a result request, so
                // returning never reloads. Unlike the three-argument form, type 3 here also sends
                // the id.
                if ("3".equals(pageType)) {
                    Intent intent = new Intent(TdsyzWebActivity.this, SyMenuActivity.class);
                    if (!pageUrl.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + pageUrl);
                    } else {
                        intent.putExtra("url", pageUrl);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    intent.putExtra("id", bidId);
                    startActivity(intent);
                }else if("7".equals(pageType)){
                    Intent intent = new Intent(TdsyzWebActivity.this, RiskSearchActivity.class);
                    if (!pageUrl.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + pageUrl);
                    } else {
                        intent.putExtra("url", pageUrl);
                    }
                    intent.putExtra("id", bidId);
                    intent.putExtra("keywords", pageName);
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                }else if ("8".equals(pageType)) {
                    // Type 8 also sends the current city label and id. Type 10 opens the same
                    // activity without them.
                    Intent intent = new Intent(TdsyzWebActivity.this, ZhaoTouBiaoActivity.class);
                    if (!pageUrl.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + pageUrl);
                    } else {
                        intent.putExtra("url", pageUrl);
                    }
                    intent.putExtra("id", bidId);
                    intent.putExtra("cityName", strCity);
                    intent.putExtra("cityCode", strCityId);
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("10".equals(pageType)) {
                    Intent intent = new Intent(TdsyzWebActivity.this, ZhaoTouBiaoActivity.class);
                    if (!pageUrl.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + pageUrl);
                    } else {
                        intent.putExtra("url", pageUrl);
                    }
                    intent.putExtra("id", bidId);
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                }
            }
        }

        @JavascriptInterface
        public void infoDialog() {
            // Posts 110 so mHandler shows the profile popup on its own thread.
            mHandler.sendEmptyMessage(110);//弹出完善资料pop
        }
    }

    /**
     * Declared after the methods but initialized when the object is built, so both are empty
     * strings until initView reads the Intent extras.
     */
    private String mVpFlag = "", vipUrl = "";
}
