/*
 * Shows a land-price and housing-price map as a web page in a WebView, and drives that page from
 * native filter popups. At startup the view is inflated, the popups are built and the filter
 * options are fetched from the server. The page is then loaded directly, or, when location
 * permission is missing, loading waits for a "loadHtml" event. Each filter choice updates the
 * shared filter fields and calls getNetWork, whose network callback posts message 120 to the
 * main-thread Handler, which passes the filters to the page's searchList function. The page calls
 * back through the "Android" JavaScript bridge, whose methods either post Handler messages or
 * start other activities.
 */
package example.com.xiniuweishi.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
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

import androidx.core.app.ActivityCompat;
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
import example.com.xiniuweishi.adapter.MapGdViewLabelAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.PerfectInfoActivity;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TdsyzWebActivity;
import example.com.xiniuweishi.avtivity.WzSearchWebActivity;
import example.com.xiniuweishi.avtivity.XmOrZjDetailWebActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.event.MyEvent;
import example.com.xiniuweishi.listbean.AreaBean;
import example.com.xiniuweishi.listbean.CityBean;
import example.com.xiniuweishi.listbean.ProvinceBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its WebView in a static field so static helpers such as initWebHtml can reach the page,
 * and getInstance hands out one lazily created instance.
 */
public class DiChanMapFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and reused across later onCreateView calls, so the WebView and its loaded page
     * survive view recreation.
     */
    private View rootView;
    private RelativeLayout relaMain;
    /**
     * Static, so initWebHtml can call into the page without an instance; it holds whichever
     * WebView initView assigned last.
     */
    private static WebView webview;
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    /**
     * strToken is read once per initView, so the JavaScript bridge only sees a token change after
     * the view is rebuilt. cityCode is replaced in memory when a district is picked and re-read
     * from preferences in setUserVisibleHint.
     */
    private String strToken = "", cityCode = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    private LinearLayout layTopItem;
    private ImageView imgNetError, imgSxDiQu, imgSxLx, imgSxTime;
    private LinearLayout layTopTiaoJian, laySxDiQu, laySxLx, laySxTime;
    /**
     * Public and static so other code can reach the label; the region popup also writes the picked
     * area name into it.
     */
    public static TextView txtDiQu;
    private LinearLayout laySearch, layShaiXuan;
    private EasyPopup quYuPop;
    /**
     * Public and static; shown at the top of the screen while fine location permission is not
     * granted.
     */
    public static EasyPopup quanXianInfoPop;
    private EasyPopup leiXingPop;
    public static boolean isHandleBack = false;
    private EasyPopup statePop;
    private EasyPopup popWszlView, popKaiTongVip;
    private EasyPopup timePop, timePop2;
    /**
     * Created in initPopView; every UI change requested by the network callback or the JavaScript
     * bridge goes through it as a message code.
     */
    private Handler mHandler;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    private FrameLayout framSearch;
    private TextView txtSxDiQu, txtSxLx, txtSxTime;
    /**
     * Indices of the chosen province and city in listProvince and its sub-list, with -1 meaning no
     * province has been chosen yet. Only position is used to restore the province highlight when
     * the region popup reopens.
     */
    private int position = -1, position2 = -1;
    /**
     * These ids, together with strCity, strLng, strLat, strItemId, strSxFlag and strItemName, form
     * the filter state passed in a fixed order to the page's searchList function. An empty string
     * means that filter is unset.
     */
    private String strCity = "", strCityId = "", strStateId = "", strXinZhiId = "", strTime1Id = "", strTime2Id = "";
    private TextView txtDiJia, txtFangJia;
    private List<ProvinceBean> listProvince;
    private List<LebalBean> listState, listXinZhi, listTime, listTime2;
    public static boolean syChangeCity = false;
    private String strLng = "", strLat = "";
    /**
     * strSxFlag holds "diJia" or "fangJia" and decides which popup and which list the type and
     * time tabs open.
     */
    private String strItemId = "", strItemName = "", strSxFlag = "";
    /**
     * Becomes true in onPageFinished and is never reset here, so it marks that the map page has
     * finished loading at least once.
     */
    private boolean openTwice = false;
    /**
     * Set once a response carries at least five condition groups. While it is false, both message
     * 120 and initPopView request the conditions again.
     */
    private boolean isGetSearchData = false;
    private static DiChanMapFragment df;
    /**
     * Every filter change sets this before calling getNetWork; in message 120 it selects the
     * searchList call over a full page reload.
     */
    private boolean checkState = false;
    private ConnectivityManager.NetworkCallback netCallback;
    public static PopupWindow sxPopWindow;
    /**
     * Appended by loadHtml as the flag query parameter; initPopView sets it to "0" on the path
     * where permission is granted.
     */
    public static String loadHtmlType = "";
    /**
     * Holds the name of the filter popup last opened by a tab tap ("diQu", "state" or "time"), or
     * is empty. A tap on the same tab while it is set only clears it.
     */
    String popShowFlag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view can have only one parent, so the reused root is detached from its old container
        // before being returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dichan_map, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every creation. It re-registers with EventBus and rebuilds the popups, and
        // onDestroyView unregisters, so the registrations stay balanced.
        initView(rootView);
        return rootView;
    }

    /**
     * Binds the views, reads the stored token and city, starts in land-price mode, registers for
     * events and builds the popups. Everything here is redone even when the root view is reused.
     */
    private void initView(View view) {
        StatusBarUtil.setLightMode(getActivity());
        //Token
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();
        // Snapshots taken on each view creation. The 401 branch of searchConditionData clears both
        // keys in preferences through edit.
        strToken = share.getString("token", "");
        cityCode = share.getString("cityCode", "");
        relaMain = (RelativeLayout) view.findViewById(R.id.rela_sy_map_main);
        layTopItem = (LinearLayout) view.findViewById(R.id.lay_map_top_item);
        imgNetError = (ImageView) view.findViewById(R.id.img_map_net_error);
        txtDiQu = (TextView) view.findViewById(R.id.txt_map_diqu);
        laySearch = (LinearLayout) view.findViewById(R.id.lay_map_search);
        layShaiXuan = (LinearLayout) view.findViewById(R.id.lay_map_shaixuan);
        txtDiQu.setOnClickListener(this);
        laySearch.setOnClickListener(this);
        layShaiXuan.setOnClickListener(this);

        //地图筛选条件部分
        layTopTiaoJian = (LinearLayout) view.findViewById(R.id.lay_map_top_item2);
        txtDiJia = (TextView) view.findViewById(R.id.txt_map_sx_dijia);
        txtFangJia = (TextView) view.findViewById(R.id.txt_map_sx_fangjia);
        framSearch = (FrameLayout) view.findViewById(R.id.fram_map_sx_search);
        laySxDiQu = (LinearLayout) view.findViewById(R.id.lay_map_sx_diqu);
        txtSxDiQu = (TextView) view.findViewById(R.id.txt_map_sx_diqu);
        imgSxDiQu = (ImageView) view.findViewById(R.id.img_map_sx_diqu);
        laySxLx = (LinearLayout) view.findViewById(R.id.lay_map_sx_leixing);
        txtSxLx = (TextView) view.findViewById(R.id.txt_map_sx_leixing);
        imgSxLx = (ImageView) view.findViewById(R.id.img_map_sx_leixing);
        laySxTime = (LinearLayout) view.findViewById(R.id.lay_map_sx_time);
        txtSxTime = (TextView) view.findViewById(R.id.txt_map_sx_time);
        imgSxTime = (ImageView) view.findViewById(R.id.img_map_sx_time);

        //默认选中地价交易
        txtDiJia.setTextColor(Color.parseColor("#000000"));
        txtDiJia.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        txtFangJia.setTextColor(Color.parseColor("#B7BCBC"));
        txtFangJia.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Land-price mode matches the bold styling just applied, so the type and time tabs first
        // open the land-state and transaction-time popups.
        strSxFlag = "diJia";

        txtDiJia.setOnClickListener(this);
        txtFangJia.setOnClickListener(this);
        framSearch.setOnClickListener(this);
        laySxDiQu.setOnClickListener(this);
        laySxLx.setOnClickListener(this);
        laySxTime.setOnClickListener(this);

        // Unregistered in onDestroyView; onEvent receives "loadHtml" messages on the main thread.
        EventBus.getDefault().register(this);

        webview = (WebView) view.findViewById(R.id.dichan_map_webview);

        // 启动辅助定位
        if (Util.mlocationClient != null) {
            // Started only when the shared location client exists, and stopped again in onStop.
            Util.mlocationClient.startAssistantLocation(webview);
        }

        // Must run after webview is assigned, because every filter popup uses it as the view to
        // dim.
        initPopView();

    }

    /**
     * Builds every popup, then the Handler, then starts the condition fetch and either the page
     * load or the permission prompt. The popups exist before the Handler so its message branches
     * always find them.
     */
    private void initPopView() {
        // The five filter popups span the screen width, dim the WebView at half opacity and close
        // on outside touches. statePop, leiXingPop, timePop and timePop2 share one layout and
        // differ only in the grid content filled in when each is shown.
        quYuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_map_tiaojian_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setFocusable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webview)
                .apply();

        statePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_map_tiaojian_leixing)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setFocusable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webview)
                .apply();

        leiXingPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_map_tiaojian_leixing)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setFocusable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webview)
                .apply();

        timePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_map_tiaojian_leixing)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setFocusable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webview)
                .apply();

        timePop2 = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_map_tiaojian_leixing)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setFocusable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webview)
                .apply();

        // Each dismiss listener restores the grey text and down-arrow icon that onClick replaced
        // with the highlight colour and up-arrow. statePop and leiXingPop share the type tab, and
        // timePop and timePop2 share the time tab.
        quYuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtSxDiQu.setTextColor(Color.parseColor("#333333"));
                imgSxDiQu.setImageResource(R.mipmap.map_xiala);
            }
        });

        statePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtSxLx.setTextColor(Color.parseColor("#333333"));
                imgSxLx.setImageResource(R.mipmap.map_xiala);
            }
        });

        leiXingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtSxLx.setTextColor(Color.parseColor("#333333"));
                imgSxLx.setImageResource(R.mipmap.map_xiala);
            }
        });

        timePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtSxTime.setTextColor(Color.parseColor("#333333"));
                imgSxTime.setImageResource(R.mipmap.map_xiala);
            }
        });

        timePop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtSxTime.setTextColor(Color.parseColor("#333333"));
                imgSxTime.setImageResource(R.mipmap.map_xiala);
            }
        });

        //完善资料弹窗
        popWszlView = EasyPopup.create()
                .setContentView(getActivity(), R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //升级VIP弹窗
        popKaiTongVip = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();


        //权限提示
        quanXianInfoPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.2f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Created without an explicit Looper, so it binds to the looper of the current thread.
        // Since this runs from onCreateView on the main thread, messages posted from the network
        // callback and the JavaScript bridge are handled on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message codes: 110 shows the profile-completion popup, 120 means a network is
                // available, 130 shows the offline view, 140 shows the VIP popup and 150 requests
                // location manually.
                if (msg.what == 110) {

                    popWszlView.showAtLocation(relaMain, Gravity.CENTER, 0, 0);//显示popWindow
                    // showWszlPopView reattaches the popup's button listeners on every show.
                    showWszlPopView(popWszlView);
                } else if (msg.what == 120) {
                    // Message 120 first restores the map UI that message 130 hid, then sends the
                    // search.
                    layTopItem.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.VISIBLE);
                    imgNetError.setVisibility(View.GONE);

                    // The full reload happens only once the page has finished loading and no
                    // filter change has set checkState. Otherwise, including before the first load
                    // finishes, the current filters are sent to searchList.
                    if (openTwice && !checkState) {
                        // Re-adding the bridge under the same name before reloading makes it
                        // available to the newly loaded page.
                        webview.addJavascriptInterface(new JSInterface(), "Android");
                        // Unlike the URL built in loadHtml, this one carries no flag parameter.
                        String URL = AppConfig.IP4 + "xq/map/mapNewSimple.html?t=" + System.currentTimeMillis() + "&ucity=" + cityCode;
                        webview.loadUrl(URL);
                    } else {
                        // Every value passes through jsString, so quotes or backslashes in names
                        // and ids cannot end the quoted script arguments. The eleven arguments
                        // keep the same fixed order on every call.
                        webview.loadUrl("javascript:searchList('" + jsString(strCityId) + "','" + jsString(strStateId) + "','" + jsString(strXinZhiId) + "','" + jsString(strTime1Id)
                                + "','" + jsString(strTime2Id) + "','" + jsString(strCity) + "','" + jsString(strLng) + "','" + jsString(strLat) + "','" + jsString(strItemId) + "','"
                                + jsString(strSxFlag) + "','" + jsString(strItemName) + "')");
                    }

                    //查询地图筛选条件
                    if (!isGetSearchData) {
                        // The condition request is retried on each network-available message until
                        // one response sets isGetSearchData.
                        searchConditionData();
                    }

                } else if (msg.what == 130) {
                    // Message 130 hides the filter bar and the map and shows the error image on a
                    // dark background; message 120 undoes this.
                    layTopItem.setVisibility(View.GONE);
                    webview.setVisibility(View.GONE);
                    imgNetError.setVisibility(View.VISIBLE);
                    relaMain.setBackgroundColor(Color.parseColor("#13161E"));
                } else if (msg.what == 140) {
                    popKaiTongVip.showAtLocation(relaMain, Gravity.CENTER, 0, 0);//显示popWindow
                    // The VIP flag is read from ShouyeFragment when the message is handled, not
                    // when it was posted.
                    showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                } else if (msg.what == 150) {
                    //手动点击定位按钮
                    LogUtils.e("wu", "----------点击定位按钮");
                    // The flags are set before the location request, and the request is skipped
                    // while Util.locationFlag is true.
                    Util.mapLocaltionBtnToast = false;
                    Util.loadMapView = true;
                    if (!Util.locationFlag) {
                        Util.getMyLocation(getActivity(), "map");
                    }
                }
            }
        };

        // isGetSearchData lives on the fragment, so after one successful response, later view
        // recreations skip this request.
        if (!isGetSearchData) {
            searchConditionData();
        }

        //未允许定位权限时显示权限提示
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without fine location permission the page is not loaded here. Location is requested
            // instead, and loading waits until a "loadHtml" event reaches onEvent, which then uses
            // whatever loadHtmlType holds at that moment.
            quanXianInfoPop.showAtLocation(relaMain, Gravity.TOP, 0, 0);//显示popWindow
            initQuanXianPop(quanXianInfoPop);
            Util.getMyLocation(getActivity(), "map");
        } else {
            //正常传
            loadHtmlType = "0";
            loadHtml();
        }

    }

    /**
     * Fills the permission popup's title and body with the location-permission strings; it is
     * called right after the popup is shown.
     */
    private void initQuanXianPop(EasyPopup mPopWindow) {

        TextView txtPopTitle = (TextView) mPopWindow.findViewById(R.id.txt_qx_title_pop);
        TextView txtPopInfo = (TextView) mPopWindow.findViewById(R.id.txt_qx_info_pop);

        txtPopTitle.setText(R.string.tv_quanxian_location);
        txtPopInfo.setText(R.string.tv_quanxian_location_info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)    //在主线程
    public void onEvent(MyEvent event) {
        String message = event.getMessgae();
        if ("loadHtml".equals(message)) {
            loadHtml();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            if (openTwice && webview != null) {
                cityCode = share.getString("cityCode", "");
                webview.loadUrl("javascript:searchListMap2('" + jsString(cityCode) + "')");

                if (syChangeCity) {
                    searchConditionData();
                }
            }

        }
    }

    private static String jsString(String value) {
        String text = String.valueOf((Object) value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '-' || c == '_' || c == ',' || c == ' ') {
                sb.append(c);
            } else {
                // Characters outside the basic plane arrive here as two surrogate units, each
                // escaped separately, and JavaScript joins them back into one character.
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            }
        }
        return sb.toString();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call,
     * keeping it in a static field.
     */
    public static DiChanMapFragment getInstance() {
        if (null == df) {
            df = new DiChanMapFragment();
        }
        return df;
    }

    /**
     * Asks the loaded page to recentre through its doPosition function. It uses the static
     * webview, which is null until initView has run, so an earlier call throws a
     * NullPointerException.
     */
    public static void initWebHtml() {
        //定位中心点
        webview.loadUrl("javascript:doPosition()");
    }

    /**
     * Every filter change goes through here. The search is sent only from onAvailable, so with no
     * network nothing is sent until a network appears, and each call replaces the previous
     * callback.
     */
    private void getNetWork() {
        //监听网络变化
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Unregistering first keeps exactly one callback registered, so repeated filter
            // changes do not stack up search messages.
            if (netCallback != null) {
                connectivityManager.unregisterNetworkCallback(netCallback);
            }
            // These callbacks run on a ConnectivityManager thread, not the UI thread, so they only
            // post codes to mHandler; the remaining overrides just log.
            netCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    //有网
                    mHandler.sendEmptyMessage(120);
                    Log.d("wu", "onAvailable");
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    //没网
                    mHandler.sendEmptyMessage(130);
                    Log.d("wu", "onLost");
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                    Log.d("wu", "onLinkPropertiesChanged");
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    Log.d("wu", "onCapabilitiesChanged");
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    Log.d("wu", "onLosing");
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    Log.d("wu", "onUnavailable");
                }
            };
            // When a matching network is already up, onAvailable follows soon after registration,
            // and that call sends the search.
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), netCallback);
        }

    }

    //调用搜索条件数据
    private void searchConditionData() {
        // Cleared at the start, so a later city change has to set the flag again to trigger
        // another refetch.
        syChangeCity = false;
        // The four label lists are cleared in place and refilled from the response, and the popups
        // read them when shown. listProvince is emptied here and replaced wholesale when the
        // region list parses.
        if (listProvince == null) {
            listProvince = new ArrayList<ProvinceBean>();
        } else {
            listProvince.clear();
        }

        if (listState == null) {
            listState = new ArrayList<LebalBean>();
        } else {
            listState.clear();
        }

        if (listXinZhi == null) {
            listXinZhi = new ArrayList<LebalBean>();
        } else {
            listXinZhi.clear();
        }

        if (listTime == null) {
            listTime = new ArrayList<LebalBean>();
        } else {
            listTime.clear();
        }

        if (listTime2 == null) {
            listTime2 = new ArrayList<LebalBean>();
        } else {
            listTime2.clear();
        }
        // A dialog is created for each request, and both callbacks close it on every path.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // The token is re-read from preferences here rather than taken from strToken.
        final String token = share.getString("token", "");

        // The request body is the JSON object {"type":"9003"}; the city goes in the query string.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "9003");
        Gson gson = new Gson();
        String params = gson.toJson(map);
        String url = AppConfig.IP4 + "parameter/searchCondition?ucity=" + cityCode;
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(params).setUrl(url).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A detached fragment has no activity to update, toast on or finish, so the
                // response is dropped after the dialog closes.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String str = info.getRetDetail();
                LogUtils.d("地图界面--搜索条件数据：" + str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String status = jsonObject.optString("status");
                    // The status is compared as a string; optString also turns a numeric 200 into
                    // "200".
                    if ("200".equals(status)) {
                        JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                        if (jsonObject2 != null) {
                            JSONArray jsonArray = jsonObject2.optJSONArray("conditions");
                            // At least five groups are required, and their positions fix their
                            // meaning: 0 is the region tree, 1 land state, 2 land type, 3
                            // transaction time and 4 opening time. Each feeds the list that the
                            // matching popup reads.
                            if (jsonArray != null && jsonArray.length() > 4) {
                                // Set as soon as the response shape is accepted, before any group
                                // is read.
                                isGetSearchData = true;
                                //地区
                                JSONObject jsonObjectDiQu = jsonArray.optJSONObject(0);
                                if (jsonObjectDiQu != null) {
                                    Gson gson = new Gson();
                                    // The region group's conditionList is parsed by Gson from its
                                    // JSON text. optString yields "" when the key is absent, which
                                    // leaves the cleared list in place.
                                    String jsonArr = jsonObjectDiQu.optString("conditionList");
                                    if (!"".equals(jsonArr)) {
                                        listProvince = gson.fromJson(jsonArr, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                    // Falls back to strCity, the area last chosen in the region
                                    // popup, when the server sends no label.
                                    String showName = jsonObjectDiQu.optString("showName");
                                    if (!"".equals(showName)) {
                                        txtSxDiQu.setText(showName);
                                    } else {
                                        txtSxDiQu.setText(strCity);
                                    }
                                }

                                //状态
                                JSONObject jsonObjectState = jsonArray.optJSONObject(1);
                                if (jsonObjectState != null) {
                                    // Each entry's id and name become a LebalBean: the grid shows
                                    // the name and the filter sends the id.
                                    JSONArray jsonArrayState = jsonObjectState.optJSONArray("conditionList");
                                    if (jsonArrayState != null && jsonArrayState.length() > 0) {
                                        for (int i = 0; i < jsonArrayState.length(); i++) {
                                            JSONObject object = jsonArrayState.optJSONObject(i);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setsId(object.optString("id"));
                                            lebalBean.setName(object.optString("name"));
                                            listState.add(lebalBean);
                                        }
                                    }
                                    String showName = jsonObjectState.optString("showName");
                                }

                                //性质
                                JSONObject jsonObjectXz = jsonArray.optJSONObject(2);
                                if (jsonObjectXz != null) {
                                    JSONArray jsonArrayXZ = jsonObjectXz.optJSONArray("conditionList");
                                    if (jsonArrayXZ != null && jsonArrayXZ.length() > 0) {
                                        for (int i = 0; i < jsonArrayXZ.length(); i++) {
                                            JSONObject object = jsonArrayXZ.optJSONObject(i);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setsId(object.optString("id"));
                                            lebalBean.setName(object.optString("name"));
                                            listXinZhi.add(lebalBean);
                                        }
                                    }
                                    String showName = jsonObjectXz.optString("showName");
                                }

                                //时间1
                                JSONObject jsonObjectJySj = jsonArray.optJSONObject(3);
                                if (jsonObjectJySj != null) {
                                    JSONArray jsonArrayJySj = jsonObjectJySj.optJSONArray("conditionList");
                                    if (jsonArrayJySj != null && jsonArrayJySj.length() > 0) {
                                        for (int i = 0; i < jsonArrayJySj.length(); i++) {
                                            JSONObject object = jsonArrayJySj.optJSONObject(i);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setsId(object.optString("id"));
                                            lebalBean.setName(object.optString("name"));
                                            listTime.add(lebalBean);
                                        }
                                    }
                                    String showName = jsonObjectJySj.optString("showName");
                                }

                                //时间2
                                JSONObject jsonObjectTd = jsonArray.optJSONObject(4);
                                if (jsonObjectTd != null) {
                                    JSONArray jsonArrayTd = jsonObjectTd.optJSONArray("conditionList");
                                    if (jsonArrayTd != null && jsonArrayTd.length() > 0) {
                                        for (int i = 0; i < jsonArrayTd.length(); i++) {
                                            JSONObject object = jsonArrayTd.optJSONObject(i);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setsId(object.optString("id"));
                                            lebalBean.setName(object.optString("name"));
                                            listTime2.add(lebalBean);
                                        }
                                    }
                                    String showName = jsonObjectTd.optString("showName");
                                }
                            }
                        }
                    } else {
                        //token失效时，重新登录
                        String msg = jsonObject.optString("message");
                        ToastUtils.showLongToast(getActivity(), msg);
                        if ("401".equals(status)) {
                            // Clears the stored session and city fields in one commit, drops the
                            // push alias, then opens RegisterActivity and finishes the host
                            // activity, so the user has to sign in again.
                            edit.putString("token", "");
                            edit.putString("userShenFeng","");
                            edit.putString("userId", "");
                            edit.putString("userName", "");
                            edit.putString("phoneNumber", "");
                            edit.putString("cityName", "");
                            edit.putString("cityCode", "");
                            edit.putBoolean("pushAlias", false);
                            edit.putBoolean("showAskLocationPopFlag", false);
                            edit.commit();
                            JPushInterface.deleteAlias(getActivity(), 81116263);
                            Intent intent = new Intent(getActivity(), RegisterActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }

                    }

                } catch (JSONException e) {
                    // A malformed response is only logged; the dialog is still closed below.
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failure toasts only while the fragment is attached, and the dialog is closed
                // either way.
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                }
                DialogUtils.closeDialog(dialog);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle so the WebView pauses and resumes its own processing together
        // with the fragment.
        webview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webview.onPause();
    }

    /**
     * Configures the WebView and loads the map page. It runs at startup and again on each
     * "loadHtml" event, installing fresh clients and a fresh bridge each time.
     */
    private void loadHtml() {

        WebSettings webSettings = webview.getSettings();
        // JavaScript must be on for the page's script calls and the bridge, and DOM storage for
        // the page's own storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);

        //实现和h5页面可以同步且自适应
        webSettings.setLoadWithOverviewMode(true);

        webview.setWebChromeClient(new WebChromeClient());

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before the super call, so the bridge's page check already sees the
                // address of the page now loading.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                LogUtils.e("wu", "webView加载错误--" + error.getErrorCode() + "////" + error.getDescription().toString());
                // A host-lookup failure, which the platform reports as error code -2, switches to
                // the offline view for any request the page makes, not only the main document.
                // Other errors are only logged.
                if (error.getErrorCode() == -2) {
                    mHandler.sendEmptyMessage(130);
                }

            }

            //证书错误时不继续加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Stays true from then on; setUserVisibleHint and message 120 rely on it to know
                // the page exists.
                openTwice = true;

            }

        });

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Every origin that asks is granted. Because the third argument is false the
                // decision is not stored, so this runs again on the next request.
                callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, while the window progress feature uses 0
                // to 10000, so 45 becomes 4500.
                getActivity().getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts are confirmed at once without showing anything; returning true stops
                // WebView's default dialog.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Confirm dialogs are answered as cancelled, so confirm() in the page returns
                // false without any prompt.
                result.cancel();
                return true;
            }

        });

        // Added before loadUrl, because injected objects become visible to JavaScript only from
        // the next page load onward.
        webview.addJavascriptInterface(new JSInterface(), "Android");

        LogUtils.e("wu", "tag=" + loadHtmlType);
        // The timestamp keeps each load's URL distinct. ucity and flag are appended unencoded from
        // cityCode and loadHtmlType.
        String URL = AppConfig.IP4 + "xq/map/mapNewSimple.html?t=" + System.currentTimeMillis() + "&ucity=" + cityCode + "&flag=" + loadHtmlType;
        webview.loadUrl(URL);

    }

    @Override
    public void onClick(View v) {
        // The filter tabs toggle their popups through popShowFlag, the two mode tabs reset the
        // filters and switch mode, and the search box opens a search screen whose result comes
        // back in onActivityResult.
        switch (v.getId()) {
            case R.id.fram_map_sx_search:
                // Request code 612 pairs with result code 130 in onActivityResult. The current VIP
                // flag and upgrade URL travel with the intent.
                Intent intent = new Intent(getActivity(), WzSearchWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "land/mapSearchPoiListPage?keyWord=");
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("hintWords", "请输入地块或企业名称");
                intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                startActivityForResult(intent, 612);
                break;
            case R.id.lay_map_sx_diqu:
                // Trace: with the flag "", a tap shows the popup and sets "diQu"; the next tap
                // only clears the flag; the tap after that shows the popup again.
                if ("diQu".equals(popShowFlag)) {
                    popShowFlag = "";
                    return;
                }
                // Shown below the condition bar; initDiQuPop rebinds the lists after the show
                // call.
                quYuPop.showAtAnchorView(layTopTiaoJian, 2, 0, 0, 0);
                txtSxDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgSxDiQu.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(quYuPop);
                popShowFlag = "diQu";
                break;
            case R.id.lay_map_sx_leixing:
                if ("state".equals(popShowFlag)) {
                    popShowFlag = "";
                    return;
                }
                // The same tab opens the state popup in land-price mode and the type popup in
                // housing mode, each backed by its own list.
                if ("diJia".equals(strSxFlag)) {
                    //土地状态
                    statePop.showAtAnchorView(layTopTiaoJian, 2, 0, 0, 0);
                    txtSxLx.setTextColor(Color.parseColor("#2CE8E6"));
                    imgSxLx.setImageResource(R.mipmap.green_shangla);
                    initStatePop(statePop, "土地状态", listState);
                } else if ("fangJia".equals(strSxFlag)) {
                    //土地类型
                    leiXingPop.showAtAnchorView(layTopTiaoJian, 2, 0, 0, 0);
                    txtSxLx.setTextColor(Color.parseColor("#2CE8E6"));
                    imgSxLx.setImageResource(R.mipmap.green_shangla);
                    initLeiXingPop(leiXingPop, "土地类型", listXinZhi);
                }
                popShowFlag = "state";
                break;
            case R.id.lay_map_sx_time:
                if ("time".equals(popShowFlag)) {
                    popShowFlag = "";
                    return;
                }
                // As with the type tab, land mode opens the transaction-time grid and housing mode
                // opens the opening-time grid.
                if ("diJia".equals(strSxFlag)) {
                    //成交时间
                    timePop.showAtAnchorView(layTopTiaoJian, 2, 0, 0, 0);
                    txtSxTime.setTextColor(Color.parseColor("#2CE8E6"));
                    imgSxTime.setImageResource(R.mipmap.green_shangla);
                    initTimePop(timePop, "成交时间", listTime);
                } else if ("fangJia".equals(strSxFlag)) {
                    //开盘时间
                    timePop2.showAtAnchorView(layTopTiaoJian, 2, 0, 0, 0);
                    txtSxTime.setTextColor(Color.parseColor("#2CE8E6"));
                    imgSxTime.setImageResource(R.mipmap.green_shangla);
                    initTimePop2(timePop2, "开盘时间", listTime2);
                }
                popShowFlag = "time";
                break;
            case R.id.txt_map_sx_dijia:
                //点击地价交易
                popShowFlag = "";
                if ("diJia".equals(strSxFlag)) {
                    return;
                }
                // Switching mode drops the state, type and both time filters because each mode
                // offers different lists. The region, coordinates and searched item are kept.
                strStateId = "";
                strTime1Id = "";
                strXinZhiId = "";
                strTime2Id = "";
                txtDiJia.setTextColor(Color.parseColor("#000000"));
                txtDiJia.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                txtFangJia.setTextColor(Color.parseColor("#B7BCBC"));
                txtFangJia.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                txtSxLx.setText("状态");
                txtSxTime.setText("时间");
                strSxFlag = "diJia";
                // checkState makes message 120 send searchList instead of reloading the page.
                checkState = true;
                // The search is sent when the network callback reports an available network.
                getNetWork();

                break;
            case R.id.txt_map_sx_fangjia:
                //点击房价楼盘
                popShowFlag = "";
                if ("fangJia".equals(strSxFlag)) {
                    return;
                }
                strStateId = "";
                strTime1Id = "";
                strXinZhiId = "";
                strTime2Id = "";
                txtDiJia.setTextColor(Color.parseColor("#B7BCBC"));
                txtDiJia.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                txtFangJia.setTextColor(Color.parseColor("#000000"));
                txtFangJia.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                txtSxLx.setText("类型");
                txtSxTime.setText("时间");
                strSxFlag = "fangJia";
                checkState = true;
                getNetWork();

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's result with code 130 is used. data is read without a null
        // check, so that result must carry an intent.
        if (requestCode == 612 && resultCode == 130) {
            // The picked item's coordinates, id and name go into the next searchList call.
            strLng = data.getStringExtra("strLng");
            strLat = data.getStringExtra("strLat");
            strItemId = data.getStringExtra("itemId");
            strItemName = data.getStringExtra("strName");
            checkState = true;
            getNetWork();

        }

    }

    //初始化地区
    private void initDiQuPop(final EasyPopup diquPop) {
        // Three linked lists for province, city and district; each pick fills the next level from
        // listProvince's nested sub-lists.
        final ListView listview_Pro = (ListView) diquPop.findViewById(R.id.lstview1_map_tiaojian_diqu);
        final ListView listView_City = (ListView) diquPop.findViewById(R.id.lstview2_map_tiaojian_diqu);
        final ListView listView_Area = (ListView) diquPop.findViewById(R.id.lstview3_map_tiaojian_diqu);

        // Only the province list is rebuilt and re-highlighted on each show. The city and district
        // lists keep whatever adapters earlier taps gave them.
        adapter_pro = new AreaAdapter(listProvince, getActivity(), "Map");
        listview_Pro.setAdapter(adapter_pro);
        if (position >= 0) {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        listview_Pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_pro.setSelectedPosition(position);
                adapter_pro.notifyDataSetInvalidated();
                // The outer field is named explicitly because the parameter shadows it; the city
                // and district handlers read this stored index.
                DiChanMapFragment.this.position = position;
                // A province without cities empties both lower lists. Picking any province also
                // empties the district list until a city is picked.
                if (listProvince.get(DiChanMapFragment.this.position).getSubClassList() != null) {
                    List<CityBean> listCity = listProvince.get(DiChanMapFragment.this.position).getSubClassList();
                    if (listCity != null) {
                        adapter_city = new AreaAdapter2(listCity, getActivity(), "Map");
                        listView_City.setAdapter(adapter_city);

                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, getActivity(), "Map");
                        listView_Area.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "Map");
                    listView_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "Map");
                    listView_Area.setAdapter(adapter_area);
                }

            }
        });

        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetInvalidated();
                // Keeps the city index for the district handler.
                position2 = position;
                // Uses the stored province index, so a province must have been picked in this or
                // an earlier show.
                if (listProvince.get(DiChanMapFragment.this.position).getSubClassList() != null) {
                    List<CityBean> listCity = listProvince.get(DiChanMapFragment.this.position).getSubClassList();
                    if (listCity.get(position).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(listCity.get(position).getSubClassList(), getActivity(), "Map");
                        listView_Area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, getActivity(), "Map");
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

                // Names are read through the stored province and city indices plus the tapped
                // district index.
                String cityName = listProvince.get(DiChanMapFragment.this.position).getSubClassList().get(position2).getName();
                String areaName = listProvince.get(DiChanMapFragment.this.position).getSubClassList().get(position2).getSubClassList().get(position).getName();
                // A "全部" entry stands for the whole city, so the city's name is shown instead.
                if ("全部".equals(areaName)) {
                    strCity = cityName;
                } else {
                    strCity = areaName;
                }
                // Longer labels are cut to four characters plus "...". For example, a
                // six-character name keeps its first four characters. The shortened strCity is
                // also what searchList receives.
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                txtDiQu.setText(strCity);
                txtSxDiQu.setText(strCity);

                List<AreaBean> listArea = listProvince.get(DiChanMapFragment.this.position).getSubClassList().get(position2).getSubClassList();
                // The district id becomes both the filter id and cityCode, so later condition
                // requests and getCityCode use it. Preferences are not changed.
                strCityId = listArea.get(position).getId();
                cityCode = strCityId;
                // The district's coordinates replace any coordinates set by the search screen.
                strLng = listArea.get(position).getLng();
                strLat = listArea.get(position).getLat();
                // Dismissing runs the dismiss listener that resets the tab style, before the
                // search is sent.
                diquPop.dismiss();

                checkState = true;
                getNetWork();
            }
        });

    }

    //初始化土地状态
    private void initStatePop(EasyPopup statePop, String strTitle, final List<LebalBean> listLabel) {
        // Builds the land-state grid each time the popup opens, with strTitle as the heading and
        // listLabel as the items.
        TextView txtPopName = (TextView) statePop.findViewById(R.id.txt_map_sx_pop_name);
        txtPopName.setText(strTitle);

        NoScrollGridView gdView = (NoScrollGridView) statePop.findViewById(R.id.pop_map_sx_gdview);
        // A transparent selector hides the grid's default press highlight; the adapter marks the
        // chosen item instead.
        gdView.setSelector(new ColorDrawable(0));
        // A new adapter on each show means the previous choice is not highlighted again.
        final MapGdViewLabelAdapter adapterState = new MapGdViewLabelAdapter(getActivity(), listLabel);
        gdView.setAdapter(adapterState);
        gdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // State and type exclude each other: picking a state clears any type id, and the
                // type grid clears any state id.
                strStateId = "";
                strXinZhiId = "";
                adapterState.setSeclection(position);
                adapterState.notifyDataSetChanged();

                strStateId = listLabel.get(position).getsId();
                statePop.dismiss();
                txtSxLx.setText(listLabel.get(position).getName());

                checkState = true;
                getNetWork();
            }
        });
    }

    //初始化土地类型
    private void initLeiXingPop(EasyPopup leiXingPop, String strTitle, final List<LebalBean> listLabel) {
        // Same flow as the state grid, but the tapped id goes to strXinZhiId and strStateId is
        // cleared.
        TextView txtPopName = (TextView) leiXingPop.findViewById(R.id.txt_map_sx_pop_name);
        txtPopName.setText(strTitle);

        NoScrollGridView gdView = (NoScrollGridView) leiXingPop.findViewById(R.id.pop_map_sx_gdview);
        gdView.setSelector(new ColorDrawable(0));
        final MapGdViewLabelAdapter adapterLx = new MapGdViewLabelAdapter(getActivity(), listLabel);
        gdView.setAdapter(adapterLx);
        gdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                strStateId = "";
                strXinZhiId = "";
                adapterLx.setSeclection(position);
                adapterLx.notifyDataSetChanged();

                strXinZhiId = listLabel.get(position).getsId();
                leiXingPop.dismiss();
                txtSxLx.setText(listLabel.get(position).getName());

                checkState = true;
                getNetWork();
            }
        });
    }

    //初始化成交时间
    private void initTimePop(EasyPopup timePop, String strTitle, final List<LebalBean> listLabel) {
        // Transaction-time grid for land mode; a pick changes only strTime1Id and leaves the other
        // filters as they are.
        TextView txtPopName = (TextView) timePop.findViewById(R.id.txt_map_sx_pop_name);
        txtPopName.setText(strTitle);

        NoScrollGridView gdView = (NoScrollGridView) timePop.findViewById(R.id.pop_map_sx_gdview);
        gdView.setSelector(new ColorDrawable(0));
        final MapGdViewLabelAdapter adapterJySj = new MapGdViewLabelAdapter(getActivity(), listLabel);
        gdView.setAdapter(adapterJySj);
        gdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                strTime1Id = "";
                adapterJySj.setSeclection(position);
                adapterJySj.notifyDataSetChanged();

                strTime1Id = listLabel.get(position).getsId();
                timePop.dismiss();
                txtSxTime.setText(listLabel.get(position).getName());

                checkState = true;
                getNetWork();
            }
        });
    }

    //初始化开盘时间
    private void initTimePop2(EasyPopup timePop2, String strTitle, final List<LebalBean> listLabel) {
        // Opening-time grid for housing mode; a pick changes only strTime2Id.
        TextView txtPopName = (TextView) timePop2.findViewById(R.id.txt_map_sx_pop_name);
        txtPopName.setText(strTitle);

        NoScrollGridView gdView = (NoScrollGridView) timePop2.findViewById(R.id.pop_map_sx_gdview);
        gdView.setSelector(new ColorDrawable(0));
        final MapGdViewLabelAdapter adapterTd = new MapGdViewLabelAdapter(getActivity(), listLabel);
        gdView.setAdapter(adapterTd);
        gdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                strTime2Id = "";
                adapterTd.setSeclection(position);
                adapterTd.notifyDataSetChanged();

                strTime2Id = listLabel.get(position).getsId();
                timePop2.dismiss();
                txtSxTime.setText(listLabel.get(position).getName());

                checkState = true;
                getNetWork();
            }
        });
    }

    //弹窗开通VIP
    private void showKaiTongVipPop(EasyPopup popup_lqvip, String vipFlag) {

        // vipFlag "0" and "2" select different artwork, and any other value keeps the layout's
        // default image. Listeners are reattached on every show.
        ImageView imgVipType = (ImageView) popup_lqvip.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(vipFlag)) {
            imgVipType.setImageResource(R.mipmap.kthy_bg);
        } else if ("2".equals(vipFlag)) {
            imgVipType.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View view_sytdop_ljlq = popup_lqvip.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView img_ktlq = (ImageView) popup_lqvip.findViewById(R.id.img_pop_ktlq_vip_close);

        view_sytdop_ljlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup first, then opens the VIP page in PayWebActivity.
                popup_lqvip.dismiss();
                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                startActivityForResult(intent, 100);
            }
        });

        img_ktlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_lqvip.dismiss();
            }
        });

    }

    //完善资料
    private void showWszlPopView(EasyPopup popView) {

        // The confirm button opens PerfectInfoActivity with an empty userType, and the close
        // button only dismisses.
        TextView txtPopOk = (TextView) popView.findViewById(R.id.txt_pop_msws);
        ImageView imgClose = (ImageView) popView.findViewById(R.id.img_pop_close_wszl);

        txtPopOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();

                Intent intent = new Intent(getActivity(), PerfectInfoActivity.class);
                intent.putExtra("userType", "");
                startActivity(intent);

            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("TAG", "地图-------------onStop");
        // Stops the assistant location that initView started, when the client exists.
        if (Util.mlocationClient != null) {
            Util.mlocationClient.stopAssistantLocation();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes this view's registrations: EventBus and the network callback. Clearing
        // netCallback keeps getNetWork from unregistering a callback that is already gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (netCallback != null && getActivity() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(netCallback);
            }
            netCallback = null;
        }
        Log.d("TAG", "地图-------------onDestroyView");
    }

    /**
     * Exposed to the page as "Android". Its methods run on the WebView's JavaScript thread, not
     * the UI thread, so UI work is posted to mHandler as message codes, while activities are
     * started directly.
     */
    class JSInterface {
        /**
         * 从Android获取token
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // The token is returned only when AppConfig.isAppPage accepts the address recorded in
            // onPageStarted; otherwise the page gets an empty string.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }

        /**
         * 从Android获取cityCode
         */
        @JavascriptInterface
        public String getCityCode() {
            // Returns the current cityCode field, including a district picked in the region popup.
            return cityCode;
        }

        /**
         * 调h5打开哪个界面
         */
        @JavascriptInterface
        public void openWebViewWithTitle(String url) {

            // A VIP flag of "0" or "2", or an empty url, brings up the upgrade popup instead.
            // Otherwise the relative url is joined to AppConfig.IP4.
            if ("0".equals(ShouyeFragment.vipFlag) || "2".equals(ShouyeFragment.vipFlag) || "".equals(url)) {
                mHandler.sendEmptyMessage(140);
            } else {
                Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                intent.putExtra("url", AppConfig.IP4 + url);
                startActivity(intent);
            }

        }

        @JavascriptInterface
        public void jumpPage(String type, String url, String strName) {
            // Applies the same page check as the token getter, so calls from any other page are
            // ignored.
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }

            if ("0".equals(ShouyeFragment.vipFlag) || "2".equals(ShouyeFragment.vipFlag) || "".equals(url)) {
                mHandler.sendEmptyMessage(140);
            } else {
                // type selects the target: "1" land home, "2" article search, "3" SyMenuActivity,
                // "4" project or collection detail, "5" VIP payment; other values do nothing.
                // Relative urls are joined to AppConfig.IP4, while a url starting with "http",
                // which includes "https", is passed as is.
                if ("1".equals(type)) {
                    //跳转到土地首页
                    Intent intent = new Intent(getActivity(), TdsyzWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    //跳转到文章搜索
                    Intent intent = new Intent(getActivity(), WzSearchWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                        // Only relative search urls carry the keyword strName.
                        intent.putExtra("words", strName);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("3".equals(type)) {
                    //调起SyMenuActivity
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("4".equals(type)) {
                    //跳转项目/征集详情页面
                    Intent intent = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("5".equals(type)) {
                    //跳转到会员支付页面
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }
            }

        }

        @JavascriptInterface
        public void setDialogShow(int dMode) {
        }

        @JavascriptInterface
        public void infoDialog() {
            // Posts the profile-completion popup to the UI thread through message 110.
            mHandler.sendEmptyMessage(110);
        }

        @JavascriptInterface
        public void getMMLocation() {
            //手动点击定位按钮
            mHandler.sendEmptyMessage(150);
        }

        @JavascriptInterface
        public void backToMain() {
        }
    }

}
