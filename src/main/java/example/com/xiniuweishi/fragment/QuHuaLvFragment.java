/*
 * Shows a region-filtered web page of project listings and lets the user pick a province, city and
 * district from a three-level popup. onCreateView calls initViews, which reads the saved token,
 * builds the popups and the message handler, requests the region tree and loads the page with the
 * current cityCode. Choosing a district in the popup writes cityCode, pramCtName and pramCtCode
 * and calls loadHtml again. Page script calls the JSInterface methods, which open other screens or
 * post messages 110 and 120 so that mHandler shows the info or VIP popup on the UI thread.
 * position and position2 hold the chosen province and city indices and stay set between popup
 * openings.
 */
package example.com.xiniuweishi.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.ChanYeLianWebActivity;
import example.com.xiniuweishi.avtivity.InformationEntry2Activity;
import example.com.xiniuweishi.avtivity.InformationEntryActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.PerfectInfoActivity;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.avtivity.RiskSearchActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TdsyzWebActivity;
import example.com.xiniuweishi.avtivity.WzSearchWebActivity;
import example.com.xiniuweishi.avtivity.XmOrZjDetailWebActivity;
import example.com.xiniuweishi.avtivity.ZhaoTouBiaoActivity;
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
 * 项目链
 */
public class QuHuaLvFragment extends Fragment {

    private View rootView;

    /**
     * Root container that both centered popups (info and VIP) are shown against when mHandler
     * receives message 110 or 120.
     */
    private LinearLayout layMain;

    //筛选地区
    private LinearLayout layDiQu;
    /**
     * Static, so it refers to the label of the most recently created view of this fragment.
     * getCityDatas sets it to the nationwide label and the district picker sets it to the chosen
     * name.
     */
    public static TextView txtDiQu;
    private ImageView imgDiQu;
    private ImageView imgSearch;
    private WebView webView;
    private SharedPreferences share;
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    private EasyPopup quYuPop;
    /**
     * Region tree: each ProvinceBean's getSubClassList gives CityBeans, and each CityBean's
     * getSubClassList gives AreaBeans. It is null before the first fetch, empty while a fetch
     * runs, and holds the Gson result after a successful reply.
     */
    public List<ProvinceBean> listProvince;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    private SharedPreferences.Editor edit;
    /**
     * Region code used in the page URL as ucity and passed to the search screen. It is "" until
     * the region reply arrives, "0" for nationwide after that, and then the id of the last
     * district picked.
     */
    private String cityCode = "";
    private String strCity = "";
    private String strCityId = "";
    /**
     * Indices into listProvince and into that province's city list. position starts at -1 and is
     * set to 0 the first time the picker opens. position2 is written only by a city tap, and the
     * district list gets entries only after such a tap.
     */
    private int position = -1;
    private int position2 = -1;
    /**
     * Copied once from ShouyeFragment in initViews. jumpPage navigates only when mVpFlag equals
     * "true". vipUrl is forwarded to the opened screens as the ktVipUrl extra.
     */
    private String mVpFlag = "", vipUrl = "";

    //完善信息提示
    private EasyPopup popWszlView;

    //开通VIP
    private EasyPopup popKaiTongVip;

    //拉链词参数 城市名、城市code
    private String pramCtName = "", pramCtCode = "";

    /**
     * Inflates the layout without attaching it, because the fragment manager attaches the returned
     * view, then wires everything through initViews.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quhualv, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * The order of steps matters here. The token is read before the fetch and the page load that
     * send it. The popups and mHandler exist before the page can call into JSInterface. loadHtml
     * reads cityCode as it is at that moment, and the region reply later sets it to "0" without
     * reloading the page.
     */
    private void initViews(View rootView) {
        StatusBarUtil.setLightMode(getActivity());
        // Shared preferences file "zcCookie" holds the login token and the user fields that the
        // 401 branch of getCityDatas clears.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();
        strToken = share.getString("token", "");

        layMain = rootView.findViewById(R.id.lay_xmlweb_main);

        layDiQu = rootView.findViewById(R.id.lay_xml_sx_diqu);
        txtDiQu = rootView.findViewById(R.id.txt_xml_sx_diqu);
        imgDiQu = rootView.findViewById(R.id.img_xml_sx_diqu);
        imgSearch = rootView.findViewById(R.id.img_frag_xml_search);
        webView = (WebView) rootView.findViewById(R.id.xml_webview);

        layDiQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or empty list means the data is missing, so this tap fetches it instead of
                // opening the popup.
                if (listProvince == null || listProvince.isEmpty()) {
                    getCityDatas();
                } else {
                    if (listProvince.size() > 0) {
                        // The popup is shown first, and then initDiQuPop re-binds its lists on
                        // every opening, so the province highlight is restored from position.
                        quYuPop.showAtAnchorView(layDiQu, 2, 0, 0, 0);
                        txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                        imgDiQu.setImageResource(R.mipmap.green_shangla);

                        initDiQuPop(quYuPop);
                    }
                }
            }
        });

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens keyword search for the currently chosen region. The VIP values are read
                // fresh from ShouyeFragment here, while jumpPage uses the copies taken in
                // initViews.
                Intent intent = new Intent(getActivity(), WzSearchWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "land/projectListPage?keyWord=");
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("words", "");
                intent.putExtra("hintWords", "请输入项目名称关键字");
                intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                startActivity(intent);
            }
        });

        // Built once; its three ListViews are reused across openings, and initDiQuPop attaches new
        // adapters and listeners to them each time.
        quYuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();


        quYuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the white label and down arrow that the open handler switched to green,
                // whether the popup closed after a pick or by an outside tap.
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.white_xiala);
            }
        });

        //完善信息提示
        popWszlView = EasyPopup.create()
                .setContentView(getActivity(), R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //开通VIP
        popKaiTongVip = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Snapshot taken at init. Later changes to ShouyeFragment.vipFlag do not change this
        // jumpPage gate, but message 120 passes the current ShouyeFragment.vipFlag to the VIP
        // popup.
        mVpFlag = ShouyeFragment.vipFlag;
        vipUrl = ShouyeFragment.kaiTongVipUrl;


        // JavascriptInterface methods are invoked on a WebView background thread, so popups are
        // shown through this handler. It is created on the main thread inside onCreateView.
        // Message 110 shows the complete-info prompt and message 120 shows the VIP prompt.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 110) {
                    // Shows the popup before wiring its buttons. The listeners are set again on
                    // every showing and replace the earlier ones.
                    popWszlView.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                    showWszlPopView(popWszlView);
                } else if (msg.what == 120) {
                    popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                    showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                }
            }
        };

        getCityDatas();

        loadHtml();
    }

    /**
     * 获取地区数据
     */
    public void getCityDatas() {
        // Requests the full region tree from parameter/cityAll. It fills listProvince on success,
        // resets the filter to nationwide, and on status 401 logs the user out.
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            // While the request is in flight the list is empty, not null. A tap on the area filter
            // then requests the data again.
            listProvince.clear();
        }

        // Loading dialog; it is closed at the end of onSuccess, in its detached-fragment early
        // return, and in onFailure.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

        Map<String, String> map = new HashMap<>();
        map.put("", "");
        String jsonParam = new Gson().toJson(map);

        // Asynchronous POST carrying the saved token as a "token" header and a small JSON body.
        OkHttpUtil.getDefault()
                .doPostAsync(
                        HttpInfo.Builder()
                                .addHead("token", strToken)
                                .addParamJson(jsonParam)
                                .setUrl(AppConfig.IP4 + "parameter/cityAll")
                                .build()
                        , new Callback() {

                            @Override
                            public void onSuccess(HttpInfo info) throws IOException {
                                // The fragment is no longer attached, so only the dialog is closed
                                // and no views or preferences are touched.
                                if (getActivity() == null) {
                                    DialogUtils.closeDialog(dialog);
                                    return;
                                }
                                String retDetail = info.getRetDetail();
                                LogUtils.d("项目链--地区数据：" + retDetail);
                                try {
                                    JSONObject jsonObject = new JSONObject(retDetail);
                                    String status = jsonObject.optString("status");
                                    // Status is compared as a string; a missing status makes
                                    // optString return "", which falls to the else branch and
                                    // shows the reply's message.
                                    if ("200".equals(status)) {
                                        Gson mGson = new Gson();
                                        String strData = jsonObject.optString("data");
                                        if (!"".equals(strData)) {
                                            // An empty "data" string keeps the list empty and a
                                            // JSON null reply makes Gson return null; either way
                                            // the next tap refetches.
                                            listProvince = mGson.fromJson(strData, new TypeToken<List<ProvinceBean>>() {
                                            }.getType());
                                        }

                                        //初始化地区
                                        cityCode = "0";
                                        // A refetch triggered by a tap also reaches this point, so
                                        // it replaces any chosen region with nationwide and
                                        // cityCode "0", while position and position2 keep their
                                        // old values.
                                        strCity = "全国";
                                        txtDiQu.setText(strCity);

                                    } else {
                                        String message = jsonObject.optString("message");
                                        ToastUtils.showLongToast(getActivity(), message);
                                        // Login expired: the stored user fields are blanked, the
                                        // push alias is deleted, the login screen opens and the
                                        // host activity finishes.
                                        if ("401".equals(status)) {
                                            //登录过期
                                            edit.putString("token", "");
                                            edit.putString("userShenFeng", "");
                                            edit.putString("userId", "");
                                            edit.putString("userName", "");
                                            edit.putString("phoneNumber", "");
                                            edit.putString("cityName", "");
                                            edit.putString("cityCode", "");
                                            edit.putBoolean("pushAlias", false);
                                            edit.putBoolean("showAskLocationPopFlag", false);
                                            // commit writes synchronously, so the cleared token is
                                            // already stored before the activity finishes.
                                            edit.commit();
                                            JPushInterface.deleteAlias(getActivity(), 81116263);
                                            //跳转登录页
                                            Intent intentLogin = new Intent(getActivity(), RegisterActivity.class);
                                            startActivity(intentLogin);
                                            getActivity().finish();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                DialogUtils.closeDialog(dialog);
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // On failure listProvince stays empty, so the next tap on the
                                // region filter requests the data again.
                                if (getActivity() != null) {
                                    ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                                }
                                DialogUtils.closeDialog(dialog);
                            }
                        });
    }

    /**
     * Called at init and after each district pick. Each call reapplies the settings, replaces both
     * clients, re-registers the "Android" interface and loads the list for the current cityCode.
     * For example, cityCode "0" gives IP4 + "land/projectListPage?ucity=0".
     */
    private void loadHtml() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setBlockNetworkImage(false);//解决图片不显示
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded at the start of each navigation, so JSInterface checks the page now
                // loading rather than the one before it.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error, so such a page is not shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        //添加js交互接口类，并起别名 Android
        webView.addJavascriptInterface(new QuHuaLvFragment.JSInterface(), "Android");
        String url = AppConfig.IP4 + "land/projectListPage?ucity=" + cityCode;
        webView.loadUrl(url);

    }

    /**
     * Bridge exposed to page script as "Android". startActivity is called directly from the bridge
     * thread, while popups go through mHandler.
     */
    class JSInterface {

        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // The token is returned only while AppConfig.isAppPage accepts the current pageUrl;
            // otherwise the script receives "".
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }

        //首页跳转
        @JavascriptInterface
        public void jumpPage(String type, String url, String keywords) {
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }

            // Navigation needs mVpFlag "true" and a non-empty url; otherwise, including a VIP user
            // with an empty url, the VIP popup is requested. A VIP call with a type not listed
            // below does nothing.
            if ("true".equals(mVpFlag) && !"".equals(url)) {
                if ("1".equals(type)) {
                    //土地使用证-我也有土地使用证也使用这个id
                    Intent intent = new Intent(getActivity(), TdsyzWebActivity.class);
                    // A relative url is prefixed with AppConfig.IP4; for example "land/x" becomes
                    // IP4 + "land/x". For this type the city and VIP extras are added only for
                    // relative urls, so an absolute url gets the url extra alone.
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                        intent.putExtra("cityName", pramCtName);
                        intent.putExtra("cityCode", pramCtCode);
                        intent.putExtra("vipFlag", mVpFlag);
                        intent.putExtra("ktVipUrl", vipUrl);
                        intent.putExtra("from", "WuZhengOrZiZhi");
                    } else {
                        intent.putExtra("url", url);
                    }
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    //无证续证优惠-资质查询
                    Intent intent = new Intent(getActivity(), WzSearchWebActivity.class);
                    // Same rule as type 1: keywords, the picked city code and the VIP extras are
                    // sent only with a relative url.
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                        intent.putExtra("cityCode", pramCtCode);
                        intent.putExtra("words", keywords);
                        intent.putExtra("vipFlag", mVpFlag);
                        intent.putExtra("ktVipUrl", vipUrl);
                    } else {
                        intent.putExtra("url", url);
                    }
                    startActivity(intent);
                } else if ("3".equals(type)) {
                    //首页-无证续证详情（土地，资质，风控）-包含新发布续证词的详情
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    // Unlike types 1 and 2, the VIP extras are added for both url forms. This
                    // screen is started for a result with request code 520.
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivityForResult(intent, 520);
                } else if ("4".equals(type)) {
                    //项目链资质-招标网-支持招标方登录
                    Intent intent = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("5".equals(type)) {
                    //首页-老板利器-法律匹配
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("9".equals(type)) {
                    //无证续证优惠-产业链续证
                    Intent intent = new Intent(getActivity(), ChanYeLianWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    intent.putExtra("from", "WuZhengOrZiZhi");
                    startActivity(intent);
                }
            } else {
                //弹窗提示开通VIP
                mHandler.sendEmptyMessage(120);
            }
        }

        //首页跳转
        @JavascriptInterface
        public void jumpPage(String type, String url, String keywords, String id) {
            // Script calls that pass four arguments reach this overload. It handles types 3, 7, 8
            // and 10 and forwards id, and here type 3 opens SyMenuActivity without asking for a
            // result.
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            if ("true".equals(mVpFlag) && !"".equals(url)) {
                if ("3".equals(type)) {
                    //首页-首页工地详情 和 前期证照中的证照跳转
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if ("7".equals(type)) {
                    //风控招标-风控词
                    Intent intent = new Intent(getActivity(), RiskSearchActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("id", id);
                    intent.putExtra("keywords", keywords);
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("8".equals(type)) {
                    //金融金主风控招投标-表格类目标
                    Intent intent = new Intent(getActivity(), ZhaoTouBiaoActivity.class);
                    // Types 8 and 10 open the same screen. Only type 8 adds the city name and code
                    // picked in the region popup.
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("id", id); //项目id
                    intent.putExtra("cityName", pramCtName);
                    intent.putExtra("cityCode", pramCtCode);
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("10".equals(type)) {
                    //无证续证续证申请-点击材料查看详情
                    Intent intent = new Intent(getActivity(), ZhaoTouBiaoActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("id", id); //项目id
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                }
            } else {
                //弹窗提示开通VIP
                mHandler.sendEmptyMessage(120);
            }

        }

        //首页-无证续证和金融金主-无证续证
        @JavascriptInterface
        public void jumpReportPage(String type) {
            // Maps each report code to one of two entry screens. The first four codes open
            // InformationEntry2Activity and the last three open InformationEntryActivity; any
            // other code does nothing. This method has neither the VIP gate nor the pageUrl check.
            switch (type) {
                case "16001": //资质申请 叮当同行模式
                case "16004": //土地申请 叮当同行模式
                case "16005": //产业链申请 叮当同行模式
                case "16007": //无证续证-续证申请(申过证的)叮当同行模式
                    Intent intent2 = new Intent(getActivity(), InformationEntry2Activity.class);
                    intent2.putExtra("type", type);
                    startActivity(intent2);
                    break;
                case "16002": //资质申请(提交企业信息保存成功)
                case "16003": //土地申请(提交企业信息保存成功)
                case "16006": //产业链申请(提交企业信息保存成功)
                    Intent intent = new Intent(getActivity(), InformationEntryActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    break;
            }
        }

        /**
         * 如果没完善信息且为招标方，则显示提示弹框
         */
        @JavascriptInterface
        public void infoDialog() {
            // Runs on the bridge thread, so it only posts message 110, and mHandler shows the
            // complete-info popup on the UI thread.
            mHandler.sendEmptyMessage(110);
        }
    }

    /**
     * 加载自定义的筛选地区布局
     *
     * @param popup
     */
    private void initDiQuPop(final EasyPopup popup) {

        // Cleared on each opening, so the district id is set only by a tap on the district list.
        strCityId = "";

        final ListView listView_Pro = (ListView) popup.findViewById(R.id.lv_pop_search_pro);
        final ListView listView_City = (ListView) popup.findViewById(R.id.lv_pop_search_city);
        final ListView listView_Area = (ListView) popup.findViewById(R.id.lv_pop_search_area);

        // A new province adapter is built over the current listProvince on every opening.
        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        listView_Pro.setAdapter(adapter_pro);

        // First opening: province 0 is selected and its cities are listed. On later openings only
        // the highlight is restored, and the city and district lists keep the adapters left from
        // the last use.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            if (listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(), "");
                listView_City.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        listView_Pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A province tap stores its index and replaces the city list, and the district
                // list is emptied. Until a city in the new province is tapped there is no district
                // to tap, so a stale position2 cannot be combined with the new province.
                adapter_pro.setSelectedPosition(position);
                adapter_pro.notifyDataSetInvalidated();
                QuHuaLvFragment.this.position = position;
                if (listProvince.get(QuHuaLvFragment.this.position).getSubClassList() != null) {
                    List<CityBean> cityList = listProvince.get(QuHuaLvFragment.this.position).getSubClassList();

                    if (cityList != null) {
                        adapter_city = new AreaAdapter2(cityList, getActivity(), "");
                        listView_City.setAdapter(adapter_city);

                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                } else {
                    // A province with no city list gets empty city and district lists.
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    listView_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    listView_Area.setAdapter(adapter_area);
                }
            }
        });

        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stores the city index that the district tap later uses to find names and ids. A
                // city without districts gets an empty district list.
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetInvalidated();
                QuHuaLvFragment.this.position2 = position;

                if (listProvince.get(QuHuaLvFragment.this.position).getSubClassList() != null) {
                    List<CityBean> cityList = listProvince.get(QuHuaLvFragment.this.position).getSubClassList();
                    if (cityList.get(position).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(cityList.get(position).getSubClassList(), getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                }
            }
        });

        listView_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                adapter_area.setSelectedPosition(position);
                adapter_area.notifyDataSetInvalidated();

                // Names are looked up through position, position2 and the tapped index. A "全部"
                // entry selects the city's own name, and any other entry selects the district
                // name.
                String strCiry = listProvince.get(QuHuaLvFragment.this.position).getSubClassList().get(position2).getName();
                String strArea = listProvince.get(QuHuaLvFragment.this.position).getSubClassList().get(position2).getSubClassList().get(position).getName();

                if ("全部".equals(strArea)) {
                    strCity = strCiry;
                } else {
                    strCity = strArea;
                }

                // Labels longer than four characters are cut to four plus "..."; for example
                // "乌鲁木齐市" (five characters) becomes "乌鲁木齐...".
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                txtDiQu.setText(strCity);

                List<AreaBean> listArea = listProvince.get(QuHuaLvFragment.this.position).getSubClassList().get(position2).getSubClassList();
                // The tapped district's id becomes the page filter cityCode and also pramCtCode.
                // pramCtName gets the possibly shortened label, not the full name.
                strCityId = listArea.get(position).getId();


                cityCode = strCityId;

                //拉链词参数
                pramCtName = strCity;
                pramCtCode = strCityId;

                // Dismissing first lets the dismiss listener restore the label style, and then the
                // page is reloaded with the new cityCode.
                popup.dismiss();

                //去加载数据
                loadHtml();
            }
        });
    }

    /**
     * 完善信息提示弹框
     *
     * @param popup
     */
    private void showWszlPopView(final EasyPopup popup) {

        // Both buttons dismiss the popup. The text opens PerfectInfoActivity with an empty
        // userType, and the close icon finishes the host activity.
        TextView txtMsws = popup.findViewById(R.id.txt_pop_msws);
        ImageView imgClose = popup.findViewById(R.id.img_pop_close_wszl);

        txtMsws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Intent intent = new Intent(getActivity(), PerfectInfoActivity.class);
                intent.putExtra("userType", "");
                startActivity(intent);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Picks the popup image from vipFlag: "0" and "2" each set their own image, and other values
     * leave whatever image is already there. The claim button opens PayWebActivity at
     * vip/vipInfoPage for a result with request code 100.
     */
    private void showKaiTongVipPop(final EasyPopup popup, String vipFlag) {

        share.getString("cityCode", "");

        ImageView imgVip = popup.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(vipFlag)) {
            imgVip.setImageResource(R.mipmap.pop_lqhy_kaitong);
        } else if ("2".equals(vipFlag)) {
            imgVip.setImageResource(R.mipmap.pop_hhr_kaitong);
        }

        View viewLqkt = popup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = popup.findViewById(R.id.img_pop_ktlq_vip_close);

        viewLqkt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup.dismiss();

                //跳转到开通VIP的WebView页面
                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                intent.putExtra("flag", "HuiYuan");
                startActivityForResult(intent, 100);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup.dismiss();

            }
        });
    }

    /**
     * Declared last, but it is assigned in initViews before loadHtml, so it is already set when
     * the page's script can call infoDialog or jumpPage.
     */
    private Handler mHandler;
}
