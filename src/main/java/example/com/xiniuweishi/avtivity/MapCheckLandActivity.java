/*
 * Runs a map screen that shows a server web page in a WebView and drives it with filter choices
 * made in native popups. initView binds the views and calls initPopView, which builds the popups
 * and a Handler that turns numeric message codes into UI work. It then fetches the filter options
 * and asks for location permission. The page is loaded by loadHtml, reached through a "loadHtml"
 * EventBus event or a refused permission. Each filter pick stores an id, sets checkState and calls
 * getNetWork, whose network callback posts code 120 so the Handler calls the page's searchList
 * with every current id. The page calls back through the JSInterface object named "Android", and
 * the static fields share cityCode, the WebView and loadHtmlType with other classes.
 */
package example.com.xiniuweishi.avtivity;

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
import android.view.View;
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
import androidx.core.content.ContextCompat;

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
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.event.MyEvent;
import example.com.xiniuweishi.fragment.ShouyeFragment;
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
 * 地图找地
 */
public class MapCheckLandActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Login token read once in initView; it reaches the page only through getUserIdFromAndroid.
     */
    private String strToken = "";
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    /**
     * Region code sent to the page as the ucity query value and returned by getCityCode. A
     * district pick, a refused permission or initLoadHtml replaces it, and as a static field it
     * outlives this activity instance.
     */
    public static String cityCode = "";
    private RelativeLayout relaMain;
    private LinearLayout layTopItem;
    private ImageView imgNetError;
    private TextView txtDiQu;
    private LinearLayout laySearch;
    private LinearLayout layShaiXuan;
    /**
     * Static so that initWebHtml can reach it without an instance. It is assigned in initView, so
     * any static caller needs initView to have run first.
     */
    private static WebView webview;
    private LinearLayout layTopTiaoJian;
    private TextView txtSxDiQu;
    private ImageView imgSxDiQu;
    private LinearLayout laySxLx;
    private LinearLayout laySxTime;
    private TextView txtSxLx;
    private ImageView imgSxLx;
    private TextView txtSxTime;
    private TextView txtDiJia;
    private FrameLayout framBack;
    private ImageView imgSxTime;
    private TextView txtFangJia;
    private FrameLayout framSearch;
    private LinearLayout laySxDiQu;
    private EasyPopup quYuPop;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    private List<ProvinceBean> listProvince;
    private List<LebalBean> listState;
    private List<LebalBean> listXinZhi;
    private List<LebalBean> listTime;
    private List<LebalBean> listTime2;
    private EasyPopup statePop;
    private EasyPopup leiXingPop;
    private EasyPopup timePop;
    private EasyPopup timePop2;
    /**
     * Index of the tapped province in listProvince, -1 until one is tapped; position2 is the index
     * of the tapped city inside that province, and the area click reads both.
     */
    private int position = -1;
    private int position2 = -1;
    private String strCity = "";
    private String strCityId = "";
    private String strStateId = "";
    private String strXinZhiId = "";
    private String strTime1Id = "";
    private String strTime2Id = "";
    private String strLng = "";
    private String strLat = "";
    private String strItemId = "";
    private String strItemName = "";
    /**
     * Either "diJia" or "fangJia" for the selected tab. It chooses which popups the condition bar
     * opens and is sent as the tenth searchList argument.
     */
    private String strSxFlag = "";
    public static PopupWindow sxPopWindow;
    private EasyPopup popWszlView;
    private EasyPopup popKaiTongVip;
    /**
     * Becomes true once any page has finished loading; together with checkState it decides whether
     * a regained network reloads the page or runs searchList.
     */
    private boolean openTwice = false;
    /**
     * Set once a response with at least five condition groups has been parsed. While false, every
     * code 120 fetches the options again.
     */
    private boolean isGetSearchData = false;
    /**
     * Set by every filter action and never cleared in this class, so after the first filter change
     * every code 120 takes the searchList branch instead of reloading.
     */
    private boolean checkState = false;
    /**
     * "0" when fine location is granted and "1" when it is refused; loadHtml sends it as the flag
     * query value.
     */
    public static String loadHtmlType = "";
    /**
     * Created in initPopView. Network callbacks and bridge calls post to it, so they must not run
     * before initView has finished.
     */
    private Handler mHandler;
    private EasyPopup quanXianInfoPop;
    private EasyPopup quanXianInfoPop2;
    public static boolean syChangeCity = false;

    public static boolean isHandleBack = false;

    private ConnectivityManager.NetworkCallback netCallback;
    /**
     * URL of the page that last started loading. It is written in onPageStarted and read by bridge
     * methods, which the WebView calls on its own background thread; volatile makes each write
     * visible to those reads.
     */
    private volatile String pageUrl = "";

    /**
     * 网络监听
     */
    private void getNetWork (){
        // getNetWork is the trigger every filter action uses to run the search once a network is
        // up.
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService (Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            // Only one callback stays registered: the previous one is removed before a new request
            // is made.
            if (netCallback != null) {
                connMgr.unregisterNetworkCallback (netCallback);
            }
            // A request built with no extra requirements is met by any connected network, so
            // onAvailable usually fires soon after this call. The callback is also stored in
            // netCallback so that onDestroy can unregister it.
            connMgr.requestNetwork (new NetworkRequest.Builder ().build (),
                    netCallback = new ConnectivityManager.NetworkCallback () {
                        @Override
                        public void onAvailable(Network network) {
                            // These callbacks arrive off the main thread, so view work is posted
                            // to mHandler: 120 shows the map and runs the search, and 130 in
                            // onLost shows the offline image.
                            super.onAvailable (network);
                            // 网络恢复正常
                            mHandler.sendEmptyMessage(120);
                            Log.d ("wu", "onAvailable");
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost (network);
                            //网络断开
                            mHandler.sendEmptyMessage(130);
                            Log.d ("wu", "onLost");
                        }

                        @Override
                        public void onLinkPropertiesChanged(Network network,
                                                            LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged (network, linkProperties);
                            // The remaining callbacks only log and change no state.
                            Log.d ("wu", "onLinkPropertiesChanged");
                        }

                        @Override
                        public void onCapabilitiesChanged(Network network,
                                                          NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged (network, networkCapabilities);
                            Log.d ("wu", "onCapabilitiesChanged");
                        }

                        @Override
                        public void onLosing(Network network, int maxMsToLive) {
                            super.onLosing (network, maxMsToLive);
                            Log.d ("wu", "onLosing");
                        }

                        @Override
                        public void onUnavailable() {
                            super.onUnavailable ();
                            Log.d ("wu", "onUnavailable");
                        }
                    });
        }
    }

    /**
     * Posts a JSON body of type 9003 with the stored token as a header and fills the five option
     * lists from the reply. The lists are emptied in place before the request, so a popup opened
     * while it is in flight shows no options.
     */
    private void searchConditionData (){
        syChangeCity = false;
        if (this.listProvince == null){
            this.listProvince = new ArrayList<> ();
        }else {
            this.listProvince.clear ();
        }
        if (listState == null){
            listState = new ArrayList<> ();
        }else {
            listState.clear ();
        }

        if (listXinZhi == null){
            listXinZhi = new ArrayList<> ();
        }else {
            listXinZhi.clear ();
        }

        if (listTime == null){
            listTime = new ArrayList<> ();
        }else {
            listTime.clear ();
        }

        if (listTime2 == null){
            listTime2 = new ArrayList<> ();
        }else {
            listTime2.clear ();
        }
        // The loading dialog is closed in both callbacks, also after a JSONException, because the
        // close call follows the catch block.
        final Dialog dialog = DialogUtils.createLoadingDialog (this, "加载中...");
        String token = share.getString ("token", "");
        Map<String, Object> params = new HashMap<> ();
        params.put("type","9003");
        String paramJson = new Gson ().toJson(params);
        OkHttpUtil.getDefault ().doPostAsync(
                HttpInfo.Builder ()
                        .addHead ("token", token)
                        .addParamJson (paramJson)
                        .setUrl (AppConfig.IP4+"parameter/searchCondition")
                        .build (),
                new Callback () {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail ();
                        LogUtils.d ("地图界面--搜索条件数据："+ retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject (retDetail);
                            String status = jsonObject.optString ("status");
                            // On status 200, data.conditions is read by index: 0 regions, 1 land
                            // status, 2 land type, 3 deal time and 4 opening time.
                            if ("200".equals (status)){
                                JSONObject data = jsonObject.optJSONObject ("data");
                                if(data != null){
                                    JSONArray conditions = data.optJSONArray ("conditions");
                                    // More than four entries, that is at least five, are required.
                                    // A shorter array leaves every list empty and isGetSearchData
                                    // false, so the next code 120 asks again.
                                    if (conditions != null && conditions.length ()>4){
                                        isGetSearchData = true;
                                        JSONObject obj0 = conditions.optJSONObject(0);
                                        if(obj0 != null){
                                            //获取省市县/区 数据
                                            Gson gson = new Gson ();
                                            String conditionList0 = obj0.optString("conditionList");
                                            if (!"".equals (conditionList0)){
                                                // Gson puts a new list in listProvince rather than
                                                // filling the cleared one. initDiQuPop reads the
                                                // field each time the region popup opens, so it
                                                // picks up the new list. An empty conditionList
                                                // string leaves the cleared list.
                                                listProvince = gson.fromJson (conditionList0,
                                                        new TypeToken<List<ProvinceBean>> () {}.getType ());
                                            }
                                            String showName = obj0.optString("showName");
                                            // Region label priority: the saved cityName first,
                                            // then the server's showName, then the fixed text
                                            // "地区".
                                            String cityName = share.getString ("cityName", "");
                                            if(cityName != null && !"".equals (cityName)){
                                                txtSxDiQu.setText (cityName);
                                            }else {
                                                if(!"".equals (showName)){
                                                    txtSxDiQu.setText (showName);
                                                }else {
                                                    txtSxDiQu.setText ("地区");
                                                }
                                            }
                                        }

                                        JSONObject obj1 = conditions.optJSONObject(1);
                                        if(obj1 != null){
                                            //获取状态数据
                                            JSONArray conditionList1 = obj1.optJSONArray ("conditionList");
                                            if(conditionList1 != null && conditionList1.length ()>0){
                                                // Each option is copied into a LebalBean as its id
                                                // and name, keeping the server order. The grid
                                                // position later maps straight back to the id.
                                                for (int i=0;i<conditionList1.length ();i++){
                                                    JSONObject listObj1 = conditionList1.optJSONObject(i);
                                                    LebalBean bean1 = new LebalBean ();
                                                    bean1.setsId (listObj1.optString ("id"));
                                                    bean1.setName (listObj1.optString ("name"));
                                                    listState.add(bean1);
                                                }
                                            }
                                        }

                                        JSONObject obj2 = conditions.optJSONObject(2);
                                        if(obj2 != null){
                                            //获取类型数据
                                            JSONArray conditionList2 = obj2.optJSONArray ("conditionList");
                                            if(conditionList2 != null && conditionList2.length ()>0){
                                                for (int i=0;i<conditionList2.length ();i++){
                                                    JSONObject listObj2 = conditionList2.optJSONObject(i);
                                                    LebalBean bean2 = new LebalBean ();
                                                    bean2.setsId (listObj2.optString ("id"));
                                                    bean2.setName (listObj2.optString ("name"));
                                                    listXinZhi.add(bean2);
                                                }
                                            }
                                        }

                                        JSONObject obj3 = conditions.optJSONObject(3);
                                        if(obj3 != null){
                                            //获取成交时间数据
                                            JSONArray conditionList3 = obj3.optJSONArray ("conditionList");
                                            if(conditionList3 != null && conditionList3.length ()>0){
                                                for (int i=0;i<conditionList3.length ();i++){
                                                    JSONObject listObj3 = conditionList3.optJSONObject(i);
                                                    LebalBean bean3 = new LebalBean ();
                                                    bean3.setsId (listObj3.optString ("id"));
                                                    bean3.setName (listObj3.optString ("name"));
                                                    listTime.add(bean3);
                                                }
                                            }
                                        }

                                        JSONObject obj4 = conditions.optJSONObject(4);
                                        if(obj4 != null){
                                            //获取开盘时间数据
                                            JSONArray conditionList4 = obj4.optJSONArray ("conditionList");
                                            if(conditionList4 != null && conditionList4.length ()>0){
                                                for (int i=0;i<conditionList4.length ();i++){
                                                    JSONObject listObj4 = conditionList4.optJSONObject(i);
                                                    LebalBean bean4 = new LebalBean ();
                                                    bean4.setsId (listObj4.optString ("id"));
                                                    bean4.setName (listObj4.optString ("name"));
                                                    listTime2.add(bean4);
                                                }
                                            }
                                        }
                                    }
                                }
                            }else {
                                String message = jsonObject.optString ("message");
                                ToastUtils.showLongToast (MapCheckLandActivity.this,message);
                                //token异常
                                if("401".equals(status)){
                                    edit.putString ("token","");
                                    edit.putString ("userShenFeng", "");
                                    edit.putString ("userId", "");
                                    edit.putString ("userName", "");
                                    edit.putString ("phoneNumber", "");
                                    edit.putString ("cityName", "");
                                    edit.putString ("cityCode", "");
                                    edit.putBoolean ("pushAlias", false);
                                    edit.putBoolean ("showAskLocationPopFlag",false);
                                    edit.commit ();
                                    //清除别名
                                    JPushInterface.deleteAlias(MapCheckLandActivity.this, 81116263);
                                    Intent intent = new Intent(MapCheckLandActivity.this, RegisterActivity.class);
                                    startActivity (intent);
                                    finish ();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace ();
                        }
                        DialogUtils.closeDialog (dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast (MapCheckLandActivity.this,"请求失败,请重试!");
                        DialogUtils.closeDialog (dialog);
                    }
                });
    }

    @Override
    public void onResume (){
        super.onResume ();
        // Forwarding the lifecycle lets the WebView pause and resume its own processing together
        // with the activity.
        webview.onResume ();
    }

    @Override
    public void onPause (){
        super.onPause ();
        webview.onPause ();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate (savedInstanceState);
    }

    @Override
    public int intiLayout (){
        return R.layout.fragment_dichan_map;
    }

    @Override
    public void initView (){
        // Preferences come from the "zcCookie" file and give the token and the starting cityCode.
        StatusBarUtil.setLightMode(this);
        share = getSharedPreferences ("zcCookie", MODE_PRIVATE);
        edit = share.edit ();
        strToken = share.getString ("token", "");
        cityCode = share.getString ("cityCode", "");
        relaMain = findViewById(R.id.rela_sy_map_main);
        layTopItem = findViewById(R.id.lay_map_top_item);
        imgNetError = findViewById(R.id.img_map_net_error);
        txtDiQu = findViewById(R.id.txt_map_diqu);
        laySearch = findViewById(R.id.lay_map_search);
        layShaiXuan = findViewById(R.id.lay_map_shaixuan);

        txtDiQu.setOnClickListener (this);
        laySearch.setOnClickListener (this);
        layShaiXuan.setOnClickListener (this);

        layTopTiaoJian = findViewById(R.id.lay_map_top_item2);
        framBack = findViewById(R.id.fram_map_back);
        txtDiJia = findViewById(R.id.txt_map_sx_dijia);
        txtFangJia = findViewById(R.id.txt_map_sx_fangjia);
        framSearch = findViewById(R.id.fram_map_sx_search);
        laySxDiQu = findViewById(R.id.lay_map_sx_diqu);
        txtSxDiQu = findViewById(R.id.txt_map_sx_diqu);
        imgSxDiQu = findViewById(R.id.img_map_sx_diqu);
        laySxLx = findViewById(R.id.lay_map_sx_leixing);
        txtSxLx = findViewById(R.id.txt_map_sx_leixing);
        imgSxLx = findViewById(R.id.img_map_sx_leixing);
        laySxTime = findViewById(R.id.lay_map_sx_time);
        txtSxTime = findViewById(R.id.txt_map_sx_time);
        imgSxTime = findViewById(R.id.img_map_sx_time);


        // The 地价 tab starts selected (bold black, other tab grey), and strSxFlag is set to match
        // so the first popups are the status and deal-time ones.
        txtDiJia.setTextColor (Color.parseColor ("#000000"));
        txtDiJia.setTypeface (Typeface.defaultFromStyle (Typeface.BOLD));
        txtFangJia.setTextColor (Color.parseColor ("#B7BCBC"));
        txtFangJia.setTypeface (Typeface.defaultFromStyle (Typeface.NORMAL));
        strSxFlag = "diJia";

        framBack.setOnClickListener (this);
        txtDiJia.setOnClickListener (this);
        txtFangJia.setOnClickListener (this);
        framSearch.setOnClickListener (this);
        laySxDiQu.setOnClickListener (this);
        laySxLx.setOnClickListener (this);
        laySxTime.setOnClickListener (this);
        // Registered here and unregistered in onDestroy, so onEvent only receives events while the
        // activity exists.
        EventBus.getDefault().register(this);
        // The WebView must be found before initPopView, because the four filter popups use it as
        // their dim view.
        webview = findViewById(R.id.dichan_map_webview);
        if (Util.mlocationClient != null){
            // Assistant location is started with the WebView only when Util.mlocationClient
            // exists; onStop stops it.
            Util.mlocationClient.startAssistantLocation(webview);
        }

        initPopView();
    }

    private void initPopView (){
        // The four filter popups use the full screen width, dim only the WebView area at half
        // strength and are not focusable. Each one is built once and reused on every tap.
        quYuPop = EasyPopup.create ()
                .setContentView (this, R.layout.pop_map_tiaojian_diqu)
                .setWidth (Util.getWidth (this))
                .setFocusAndOutsideEnable (true)
                .setFocusable (false)
                .setBackgroundDimEnable (true)
                .setDimValue (0.5f)
                .setDimColor (Color.parseColor ("#000000"))
                .setDimView(webview)
                .apply ();

        statePop = EasyPopup.create ()
                .setContentView (this, R.layout.pop_map_tiaojian_leixing)
                .setWidth (Util.getWidth (this))
                .setFocusAndOutsideEnable (true)
                .setFocusable (false).setBackgroundDimEnable (true)
                .setDimValue (0.5f)
                .setDimColor (Color.parseColor ("#000000"))
                .setDimView(webview)
                .apply ();
        leiXingPop = EasyPopup.create ()
                .setContentView (this, R.layout.pop_map_tiaojian_leixing)
                .setWidth (Util.getWidth (this))
                .setFocusAndOutsideEnable (true)
                .setFocusable (false).setBackgroundDimEnable (true)
                .setDimValue (0.5f)
                .setDimColor (Color.parseColor ("#000000"))
                .setDimView(webview)
                .apply ();
        timePop = EasyPopup.create ()
                .setContentView (this, R.layout.pop_map_tiaojian_leixing)
                .setWidth (Util.getWidth (this))
                .setFocusAndOutsideEnable (true)
                .setFocusable (false).setBackgroundDimEnable (true)
                .setDimValue (0.5f)
                .setDimColor (Color.parseColor ("#000000"))
                .setDimView(webview)
                .apply ();
        timePop2 = EasyPopup.create ()
                .setContentView (this, R.layout.pop_map_tiaojian_leixing)
                .setWidth (Util.getWidth (this))
                .setFocusAndOutsideEnable (true)
                .setFocusable (false).setBackgroundDimEnable (true)
                .setDimValue (0.5f)
                .setDimColor (Color.parseColor ("#000000"))
                .setDimView(webview)
                .apply ();
        // Each dismiss listener returns its bar label to grey with a down arrow, undoing the
        // highlight set in onClick however the popup closes.
        quYuPop.setOnDismissListener (new PopupWindow.OnDismissListener () {
            @Override
            public void onDismiss(){
                txtSxDiQu.setTextColor (Color.parseColor ("#333333"));
                imgSxDiQu.setImageResource (R.mipmap.map_xiala);
            }
        });
        statePop.setOnDismissListener (new PopupWindow.OnDismissListener () {
            @Override
            public void onDismiss(){
                txtSxLx.setTextColor (Color.parseColor ("#333333"));
                imgSxLx.setImageResource (R.mipmap.map_xiala);
            }
        });
        leiXingPop.setOnDismissListener (new PopupWindow.OnDismissListener () {
            @Override
            public void onDismiss(){
                txtSxLx.setTextColor (Color.parseColor ("#333333"));
                imgSxLx.setImageResource (R.mipmap.map_xiala);
            }
        });
        timePop.setOnDismissListener (new PopupWindow.OnDismissListener () {
            @Override
            public void onDismiss(){
                txtSxTime.setTextColor (Color.parseColor ("#333333"));
                imgSxTime.setImageResource (R.mipmap.map_xiala);
            }
        });
        timePop2.setOnDismissListener (new PopupWindow.OnDismissListener () {
            @Override
            public void onDismiss(){
                txtSxTime.setTextColor (Color.parseColor ("#333333"));
                imgSxTime.setImageResource (R.mipmap.map_xiala);
            }
        });

        // The identity and VIP popups cannot be closed by touching outside; only their own buttons
        // close them.
        popWszlView = EasyPopup.create ()
                .setContentView (this, R.layout.wszl_pop_layout)
                .setWidth (Util.getWidth (this))
                .setFocusAndOutsideEnable (false)
                .setBackgroundDimEnable (true)
                .setDimValue (0.5f)
                .setDimColor (Color.parseColor ("#000000"))
                .apply ();

        popKaiTongVip = EasyPopup.create ()
                .setContentView (this, R.layout.pop_lqkt_vip_layout)
                .setWidth (Util.getWidth (this))
                .setFocusAndOutsideEnable (false)
                .setBackgroundDimEnable (true)
                .setDimValue (0.5f)
                .setDimColor (Color.parseColor ("#000000"))
                .apply ();

        // Two separate explanation popups share one layout, so the background-location text can
        // show while the foreground one is open or closing.
        quanXianInfoPop = EasyPopup.create ()
                .setContentView (this, R.layout.quanxian_info_pop_layout)
                .setWidth (Util.getWidth (this))
                .setFocusAndOutsideEnable (true)
                .setBackgroundDimEnable (true)
                .setDimValue (0.2f)
                .setDimColor (Color.parseColor ("#000000"))
                .apply ();

        quanXianInfoPop2 = EasyPopup.create ()
                .setContentView (this, R.layout.quanxian_info_pop_layout)
                .setWidth (Util.getWidth (this))
                .setFocusAndOutsideEnable (true)
                .setBackgroundDimEnable (true)
                .setDimValue (0.2f)
                .setDimColor (Color.parseColor ("#000000"))
                .apply ();

        // Message codes: 110 identity popup (infoDialog), 120 network available, 130 network lost
        // or host lookup failure, 140 VIP popup, 150 locate button, 160 location permission
        // explanation. Created without a Looper, it runs on the thread that built it, which also
        // touches views here.
        mHandler = new Handler (){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage (msg);
                if(msg.what == 110){
                    popWszlView.showAtLocation(relaMain,
                            Gravity.CENTER,0,0);
                    showWszlPopView(popWszlView);
                }else if(msg.what == 120){
                    layTopItem.setVisibility (View.VISIBLE);
                    webview.setVisibility (View.VISIBLE);
                    imgNetError.setVisibility (View.GONE);
                    // Reload or search. With a finished page and no filter ever used (openTwice
                    // true, checkState false), a regained network reloads the page with a fresh t
                    // and the current cityCode, but without the flag value. Any other case calls
                    // searchList on the loaded page.
                    if(openTwice && !checkState){
                        //javascript交互
                        webview.addJavascriptInterface(new JSInterface(), "Android");
                        String url=AppConfig.IP4+"xq/map/mapNewSimple.html?t="+System.
                                currentTimeMillis()+"&ucity="+cityCode;
                        webview.loadUrl(url);
                    }else {
                        // There are eleven arguments in a fixed order: city id, status id, type
                        // id, deal-time id, opening-time id, city label, longitude, latitude, item
                        // id, tab flag and item name. Each one goes through jsString, so a value
                        // holding quotes or line breaks stays one string literal.
                        webview.evaluateJavascript ("searchList("+jsString(strCityId)+","+jsString(strStateId)+"," +
                                jsString(strXinZhiId)+","+jsString(strTime1Id)+","+jsString(strTime2Id)+","+jsString(strCity)+"," +
                                jsString(strLng)+","+jsString(strLat)+","+jsString(strItemId)+","+jsString(strSxFlag)+"," +
                                jsString(strItemName)+")", null);
                    }

                    // The option lists are fetched again whenever the network returns and no full
                    // set has been parsed yet.
                    if(!isGetSearchData){
                        searchConditionData ();
                    }
                }else if(msg.what == 130){
                    layTopItem.setVisibility (View.GONE);
                    webview.setVisibility (View.GONE);
                    imgNetError.setVisibility (View.VISIBLE);
                    relaMain.setBackgroundColor (Color.parseColor ("#13161E"));
                }else if(msg.what == 140){
                    popKaiTongVip.showAtLocation(relaMain,
                            Gravity.CENTER,0,0);
                    showKaiTongVipPop(popKaiTongVip,ShouyeFragment.vipFlag);
                }else if(msg.what == 150){
                    LogUtils.e ("wu","----------点击定位按钮");
                    // A tap on the page's locate button updates the shared Util flags. A new
                    // location request starts only when Util.locationFlag is false.
                    Util.mapLocaltionBtnToast = false;
                    Util.loadMapView = true;
                    if(!Util.locationFlag) Util.getMyLocation (MapCheckLandActivity.this,"map");
                }else if(msg.what == 160){
                    quanXianInfoPop.showAtLocation(relaMain,Gravity.TOP,0,0);
                    initQuanXianPop (quanXianInfoPop);
                }
            }
        };

        // This is the first option fetch; later tries come only from code 120.
        if (!isGetSearchData){
            searchConditionData ();
        }

        // Without fine location, the explanation popup is shown at the top and fine plus coarse
        // location are requested under code 111. Otherwise the flag is "0" and location is started
        // directly. This path never calls loadHtml itself; the page arrives through the "loadHtml"
        // event.
        if (ActivityCompat.checkSelfPermission (this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            mHandler.sendEmptyMessage(160);
            ActivityCompat.requestPermissions (this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
        }else {
            loadHtmlType = "0";
            Util.initLocation (this,"map");
        }

    }

    /**
     * Only the first result, fine location, decides the outcome of request 111.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult (requestCode, permissions, grantResults);
        if (requestCode == 111){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // On a grant, background location is checked separately. It has its own request,
                // 112, and its own explanation popup, and initLocation runs without waiting for
                // that answer.
                loadHtmlType = "0";

                int checkPermission = ContextCompat.
                        checkSelfPermission(this, Manifest.permission
                                .ACCESS_BACKGROUND_LOCATION);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop2.showAtLocation(relaMain,Gravity.TOP,0,0);
                    initQuanXianPop2 (quanXianInfoPop2);
                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission
                                            .ACCESS_BACKGROUND_LOCATION},
                            112);
                }
                Util.initLocation (this,"map");
            }else {
                // On a refusal, the flag becomes "1" and the hint toast is shown only the first
                // time, remembered by the showLocationToast preference. cityCode is read again and
                // the page is loaded at once, because no location result will trigger it.
                loadHtmlType = "1";
                if(!share.getBoolean ("showLocationToast",false)){
                    ToastUtils.showBottomToast (this, "权限不足，定位失败！您可前往手机设置开启定位权限！");
                    edit.putBoolean ("showLocationToast",true);
                    edit.commit ();
                }
                cityCode = share.getString ("cityCode","");
                loadHtml ();
            }
            // The foreground explanation popup is closed after request 111 whatever the answer;
            // request 112 closes the background one.
            if (quanXianInfoPop != null) quanXianInfoPop.dismiss ();
        }else if (requestCode == 112){
            if (quanXianInfoPop2 != null) quanXianInfoPop2.dismiss ();
        }
    }

    /**
     * Fills an explanation popup with the foreground-location title and text; initQuanXianPop2
     * fills it with the background-location strings.
     */
    private void initQuanXianPop (EasyPopup quanXianInfoPop){
        TextView txtTitle = quanXianInfoPop.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = quanXianInfoPop.findViewById(R.id.txt_qx_info_pop);
        txtTitle.setText (R.string.tv_quanxian_location);
        txtInfo.setText (R.string.tv_quanxian_location_info);
    }
    private void initQuanXianPop2 (EasyPopup quanXianInfoPop){
        TextView txtTitle = quanXianInfoPop.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = quanXianInfoPop.findViewById(R.id.txt_qx_info_pop);
        txtTitle.setText (R.string.tv_quanxian_back_location);
        txtInfo.setText (R.string.tv_quanxian_back_location_info);
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, so loadHtml can touch the WebView;
     * any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvent event){
        String messgae=event.getMessgae();
        if("loadHtml".equals (messgae)){
            LogUtils.e ("wu","接到广播="+cityCode);
            loadHtml ();
        }
    }

    /**
     * JSONObject.quote wraps the value in double quotes and escapes quotes, backslashes and
     * control characters: a"b becomes "a\"b". U+2028 and U+2029 are escaped as well because older
     * JavaScript engines treat them as line breaks inside string literals.
     */
    private static String jsString (String value){
        return JSONObject.quote(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Calls the page's doPosition through a javascript: URL on the static WebView, so initView
     * must have run and a page must be loaded.
     */
    public static void initWebHtml (){
        //javascript交互
        webview.loadUrl("javascript:doPosition()");
    }

    /**
     * Only stores the code; it takes effect at the next loadHtml or reload.
     */
    public static void initLoadHtml (String cityCode){
        MapCheckLandActivity.cityCode = cityCode;
    }

    /**
     * Exposed to the page as window.Android. The WebView calls these methods on a background
     * thread, so any view work is posted to mHandler, while startActivity is called directly.
     */
    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // The token is returned only while the current page URL begins with AppConfig.IP4; any
            // other page gets an empty string.
            if (pageUrl == null || !pageUrl.startsWith(AppConfig.IP4)) {
                return "";
            }
            return strToken;
        }

        @JavascriptInterface
        public String getCityCode() {
            return cityCode;
        }

        @JavascriptInterface
        public void openWebViewWithTitle(String url) {
            // vipFlag "0" or "2", or an empty url, shows the VIP popup instead of opening
            // anything. Otherwise the url is opened in SyMenuActivity relative to AppConfig.IP4.
            if("0".equals (ShouyeFragment.vipFlag) || "2".equals (ShouyeFragment.vipFlag) || "".equals (url)){
                mHandler.sendEmptyMessage(140);
            }else {
                Intent intent = new Intent(MapCheckLandActivity.this, SyMenuActivity.class);
                intent.putExtra("url", AppConfig.IP4+url);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void jumpPage(String type, String url,String words) {
            // The call is ignored unless AppConfig.isAppPage accepts the page that is currently
            // loading.
            if(!AppConfig.isAppPage(pageUrl)){
                return;
            }
            if("0".equals (ShouyeFragment.vipFlag) || "2".equals (ShouyeFragment.vipFlag) || "".equals (url)){
                mHandler.sendEmptyMessage(140);
            }else {
                // Type 1 opens TdsyzWebActivity, 2 WzSearchWebActivity, 3 SyMenuActivity, 4
                // XmOrZjDetailWebActivity and 5 PayWebActivity; any other type does nothing. A url
                // not starting with "http" gets AppConfig.IP4 in front, so "land/x" becomes IP4 +
                // "land/x". Every target also receives vipFlag and ktVipUrl.
                if ("1".equals (type)){
                    Intent intent = new Intent(MapCheckLandActivity.this, TdsyzWebActivity.class);
                    if (!url.startsWith ("http")){
                        intent.putExtra("url", AppConfig.IP4+url);
                    }else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if ("2".equals (type)){
                    Intent intent = new Intent(MapCheckLandActivity.this, WzSearchWebActivity.class);
                    if (!url.startsWith ("http")){
                        intent.putExtra("url", AppConfig.IP4+url);
                        // The search words are passed only for a relative url; an absolute url
                        // opens without them.
                        intent.putExtra("words",words);
                    }else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if ("3".equals (type)){
                    Intent intent = new Intent(MapCheckLandActivity.this, SyMenuActivity.class);
                    if (!url.startsWith ("http")){
                        intent.putExtra("url", AppConfig.IP4+url);
                    }else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if ("4".equals (type)){
                    Intent intent = new Intent(MapCheckLandActivity.this, XmOrZjDetailWebActivity.class);
                    if (!url.startsWith ("http")){
                        intent.putExtra("url", AppConfig.IP4+url);
                    }else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if ("5".equals (type)){
                    Intent intent = new Intent(MapCheckLandActivity.this, PayWebActivity.class);
                    if (!url.startsWith ("http")){
                        intent.putExtra("url", AppConfig.IP4+url);
                    }else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }
            }
        }

        @JavascriptInterface
        public void infoDialog() {
            // Posted as code 110 so that the identity popup is shown on the Handler's thread.
            mHandler.sendEmptyMessage(110);
        }

        @JavascriptInterface
        public void getMMLocation (){
            // Posted as code 150; the Handler then decides whether a new location request is
            // needed.
            mHandler.sendEmptyMessage(150);
        }

        @JavascriptInterface
        public void backToMain() {
        }

        @JavascriptInterface
        public void setDialogShow(int isShow) {}
    }

    /**
     * Applies the settings and clients, registers the bridge and loads the map page. It can run
     * more than once, from the event and from a refused permission, and each run replaces the
     * clients and starts a new load.
     */
    private void loadHtml (){
        // 启用javascript
        WebSettings webSettings = webview.getSettings();
        // The map page needs JavaScript and DOM storage to run its scripts and keep its data.
        webSettings.setJavaScriptEnabled(true);
        //设置允许缓存数据
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);// 解决图片不显示
        webSettings.setLoadWithOverviewMode(true);//图片自适应手机屏幕


        webview.setWebChromeClient(new WebChromeClient());
        //设置原生WebViewClient监听
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                //6.0以上
                LogUtils.e("wu" ,"webView加载错误:"+error.getErrorCode()+"////"+error.getDescription() .toString());
                // Only a DNS failure switches to the offline image; every other error is only
                // logged.
                if(error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
                    mHandler.sendEmptyMessage(130);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL is recorded before the superclass call, so bridge checks apply to the
                // new page as soon as it starts loading.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request instead of continuing.
                handler.cancel();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Marks that at least one page has finished, which allows the reload branch of
                // code 120.
                openTwice = true;
            }
        });


        webview.setWebChromeClient (new WebChromeClient () {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback){
                // Geolocation is granted to the requesting origin without being remembered (third
                // argument false), so the page asks again on each request.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView progress runs from 0 to 100 while window progress runs from 0 to 10000,
                // so 37 becomes 3700 and 100 becomes 10000.
                MapCheckLandActivity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view,title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts are confirmed without showing a dialog. confirm() dialogs are cancelled,
                // so the page always receives false. Returning true tells the WebView the dialog
                // was handled.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

        });

        webview.addJavascriptInterface(new JSInterface(), "Android");
        LogUtils.e ("wu", "loadHtmlType="+loadHtmlType);
        // t is the current time in milliseconds, so each load uses a different URL. With cityCode
        // "" and flag "1" the query is ?t=<millis>&ucity=&flag=1.
        String url=AppConfig.IP4+"xq/map/mapNewSimple.html?t="+System.currentTimeMillis()+"&ucity="+cityCode+"&flag="+loadHtmlType;
        webview.loadUrl(url);
    }

    @Override
    public void initData (){

    }

    @Override
    public void onClick (View view) {
        switch (view.getId()){
            case R.id.fram_map_back:
                finish ();
                break;
            case R.id.txt_map_sx_dijia:
                // popShowFlag is cleared before the early return, so the next bar tap opens its
                // popup.
                popShowFlag = "";
                if ("diJia".equals (strSxFlag)) return;
                // Switching tabs clears the status, type and both time ids because the option sets
                // differ per tab. Region, coordinates and searched item are kept.
                strStateId = "";
                strTime1Id = "";
                strXinZhiId = "";
                strTime2Id = "";
                txtDiJia.setTextColor (Color.parseColor ("#000000"));
                txtDiJia.setTypeface (Typeface.defaultFromStyle (Typeface.BOLD));
                txtFangJia.setTextColor (Color.parseColor ("#B7BCBC"));
                txtFangJia.setTypeface (Typeface.defaultFromStyle (Typeface.NORMAL));
                txtSxLx.setText ("状态");
                txtSxTime.setText ("时间");
                strSxFlag = "diJia";
                // checkState plus getNetWork leads to code 120, which calls searchList with the
                // new tab flag.
                checkState = true;
                getNetWork ();
                break;
            case R.id.txt_map_sx_fangjia:
                popShowFlag = "";
                if ("fangJia".equals (strSxFlag)) return;
                strStateId = "";
                strTime1Id = "";
                strXinZhiId = "";
                strTime2Id = "";
                txtDiJia.setTextColor (Color.parseColor ("#B7BCBC"));
                txtDiJia.setTypeface (Typeface.defaultFromStyle (Typeface.NORMAL));
                txtFangJia.setTextColor (Color.parseColor ("#000000"));
                txtFangJia.setTypeface (Typeface.defaultFromStyle (Typeface.BOLD));
                txtSxLx.setText ("类型");
                txtSxTime.setText ("时间");
                strSxFlag = "fangJia";
                checkState = true;
                getNetWork ();
                break;
            case R.id.fram_map_sx_search:
                Intent intent = new Intent(MapCheckLandActivity.this, WzSearchWebActivity.class);
                intent.putExtra("url", AppConfig.IP4+"land/mapSearchPoiListPage?keyWord=");
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("hintWords", "请输入地块或企业名称");
                intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                // Opened for result 612; onActivityResult reads the chosen item's coordinates, id
                // and name from the reply.
                startActivityForResult(intent,612);
                break;
            case R.id.lay_map_sx_diqu://地区
                // A tap while popShowFlag names this popup only clears the flag, so a second tap
                // acts as a close toggle instead of reopening.
                if ("diQu".equals (popShowFlag)) {
                    popShowFlag = "";
                    return;
                }
                quYuPop.showAtAnchorView(layTopTiaoJian, 2, 0, 0 ,0);
                txtSxDiQu.setTextColor (Color.parseColor ("#2CE8E6"));
                imgSxDiQu.setImageResource (R.mipmap.green_shangla);
                initDiQuPop (quYuPop);
                popShowFlag = "diQu";
                break;
            case R.id.lay_map_sx_leixing://状态
                if ("state".equals (popShowFlag)) {
                    popShowFlag = "";
                    return;
                }
                // In the 地价 tab the middle item opens the status grid, and in the 房价 tab the type
                // grid. Both write their choice into txtSxLx.
                if("diJia".equals (strSxFlag)){
                    statePop.showAtAnchorView(layTopTiaoJian, 2, 0, 0 ,0);
                    txtSxLx.setTextColor (Color.parseColor ("#2CE8E6"));
                    imgSxLx.setImageResource (R.mipmap.green_shangla);
                    initStatePop (statePop,"土地状态", listState);
                }else if("fangJia".equals (strSxFlag)){
                    leiXingPop.showAtAnchorView(layTopTiaoJian, 2, 0, 0 ,0);
                    txtSxLx.setTextColor (Color.parseColor ("#2CE8E6"));
                    imgSxLx.setImageResource (R.mipmap.green_shangla);
                    initLeiXingPop (leiXingPop,"土地类型", listXinZhi);
                }
                popShowFlag = "state";
                break;
            case R.id.lay_map_sx_time://时间
                if ("time".equals (popShowFlag)) {
                    popShowFlag = "";
                    return;
                }
                // The time item opens the deal-time grid in the 地价 tab and the opening-time grid
                // in the 房价 tab.
                if("diJia".equals (strSxFlag)){
                    timePop.showAtAnchorView(layTopTiaoJian, 2, 0, 0 ,0);
                    txtSxTime.setTextColor (Color.parseColor ("#2CE8E6"));
                    imgSxTime.setImageResource (R.mipmap.green_shangla);
                    initTimePop (timePop,"成交时间", listTime);
                }else if("fangJia".equals (strSxFlag)){
                    timePop2.showAtAnchorView(layTopTiaoJian, 2, 0, 0 ,0);
                    txtSxTime.setTextColor (Color.parseColor ("#2CE8E6"));
                    imgSxTime.setImageResource (R.mipmap.green_shangla);
                    initTimePop2 (timePop2,"开盘时间", listTime2);
                }
                popShowFlag = "time";
                break;
        }
    }

    /**
     * Holds the name of the bar popup last opened: "", "diQu", "state" or "time".
     */
    String popShowFlag = "";

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult (requestCode, resultCode, data);
        //地图搜索企业返回结果
        if(requestCode == 612 && resultCode == 130){
            strLng = data.getStringExtra ("strLng");
            strLat = data.getStringExtra ("strLat");
            strItemId = data.getStringExtra ("itemId");
            strItemName = data.getStringExtra ("strName");
            checkState = true;
            getNetWork ();
        }
    }

    /**
     * Links three ListViews for province, city and area, creating new adapters each time the popup
     * opens. Only the province highlight is restored, from position; the city and area columns
     * stay empty until a province is tapped.
     */
    private void initDiQuPop (EasyPopup diquPop){
        ListView listView_Pro = diquPop.findViewById(R.id.lstview1_map_tiaojian_diqu);
        final ListView listView_City = diquPop.findViewById(R.id.lstview2_map_tiaojian_diqu);
        final ListView listView_Area = diquPop.findViewById(R.id.lstview3_map_tiaojian_diqu);
        adapter_pro = new AreaAdapter (listProvince, MapCheckLandActivity.this,"Map");
        listView_Pro.setAdapter(adapter_pro);
        if (position >= 0) {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }
        listView_Pro.setOnItemClickListener (new AdapterView.OnItemClickListener (){
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id){
                adapter_pro.setSelectedPosition(position);
                adapter_pro.notifyDataSetInvalidated();

                // The click's position parameter hides the field of the same name, so the field is
                // written through the outer instance.
                MapCheckLandActivity.this.position = position;

                // A province without a city list empties both lower columns; otherwise the cities
                // are shown and the area column is cleared.
                if(listProvince.get (MapCheckLandActivity.this.position).getSubClassList () != null){
                    List<CityBean> subClassList = listProvince.get (MapCheckLandActivity.this.position).getSubClassList ();
                    if (subClassList != null) {
                        //第二级适配器
                        adapter_city = new AreaAdapter2 (subClassList, MapCheckLandActivity.this,"Map");
                        listView_City.setAdapter(adapter_city);

                        //第三级适配器
                        List<AreaBean> areaBeanList = new ArrayList<> ();
                        adapter_area = new AreaAdapter3 (areaBeanList, MapCheckLandActivity.this,"Map");
                        listView_Area.setAdapter(adapter_area);
                    }
                }else {
                    adapter_city = new AreaAdapter2 (new ArrayList<CityBean>(), MapCheckLandActivity.this,"Map");
                    listView_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3 (new ArrayList<AreaBean>(), MapCheckLandActivity.this,"Map");
                    listView_Area.setAdapter(adapter_area);
                }

            }
        });

        listView_City.setOnItemClickListener (new AdapterView.OnItemClickListener (){
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id){
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetInvalidated();
                MapCheckLandActivity.this.position2 = position;

                // The stored province index is used again here; a city without areas leaves the
                // area column empty.
                if(listProvince.get (MapCheckLandActivity.this.position).getSubClassList () != null){
                    List<CityBean> subClassList = listProvince.get (MapCheckLandActivity.this.position).getSubClassList ();
                    if (subClassList.get (position).getSubClassList () != null) {
                        adapter_area = new AreaAdapter3 (subClassList.get (position).getSubClassList (), MapCheckLandActivity.this,"Map");
                        listView_Area.setAdapter(adapter_area);
                    }else {
                        List<AreaBean> areaBeanList = new ArrayList<> ();
                        adapter_area = new AreaAdapter3 (areaBeanList, MapCheckLandActivity.this,"Map");
                        listView_Area.setAdapter(adapter_area);
                    }
                }
            }
        });

        listView_Area.setOnItemClickListener (new AdapterView.OnItemClickListener (){
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id){
                adapter_area.setSelectedPosition(position);
                adapter_area.notifyDataSetInvalidated();

                // Needs position and position2 set by earlier province and city taps, because both
                // names come from those indices.
                String cityName = listProvince.get (MapCheckLandActivity.this.position).getSubClassList ().get (position2).getName ();
                String areaName = listProvince.get (MapCheckLandActivity.this.position).getSubClassList ().get (position2).getSubClassList ().get (position).getName ();
                // The "全部" (all) entry shows the city name; any other entry shows its own area
                // name.
                if("全部".equals (areaName)){
                    strCity = cityName;
                }else {
                    strCity = areaName;
                }
                // Labels longer than four characters are cut: "ABCDE" becomes "ABCD...". The cut
                // label is also sent to the page as the city label.
                if(strCity.length ()>4){
                    strCity = strCity.substring (0,4)+"...";
                }
                txtDiQu.setText (strCity);
                txtSxDiQu.setText (strCity);
                List<AreaBean> areaBeanList = listProvince.get (MapCheckLandActivity.this.position).getSubClassList ().get (position2).getSubClassList ();
                // The area's id, including the id of the "全部" entry, becomes both strCityId and
                // the static cityCode, so later reloads and getCityCode use it. The area's
                // coordinates replace strLng and strLat.
                strCityId = areaBeanList.get (position).getId ();
                cityCode = strCityId;
                strLng = areaBeanList.get (position).getLng ();
                strLat = areaBeanList.get (position).getLat ();
                diquPop.dismiss ();
                checkState = true;
                getNetWork ();
            }
        });

    }
    /**
     * Choosing a status also clears the type id, so status and type are never sent together. The
     * grid position indexes the same list the adapter shows.
     */
    private void initStatePop (EasyPopup statePop,String title, final List<LebalBean> list){
        TextView txtKindName = statePop.findViewById(R.id.txt_map_sx_pop_name);
        txtKindName.setText (title);
        NoScrollGridView gdView = statePop.findViewById(R.id.pop_map_sx_gdview);
        gdView.setSelector(new ColorDrawable (Color.TRANSPARENT));
        final MapGdViewLabelAdapter adapter = new MapGdViewLabelAdapter (this, list);
        gdView.setAdapter(adapter);
        gdView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id){
                strStateId = "";
                strXinZhiId = "";
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
                strStateId = list.get (position).getsId ();
                statePop.dismiss ();
                txtSxLx.setText (list.get (position).getName ());
                checkState = true;
                getNetWork ();
            }
        });
    }

    /**
     * Choosing a type clears the status id, the reverse of initStatePop, and stores only
     * strXinZhiId.
     */
    private void initLeiXingPop (EasyPopup leiXingPop,String title, final List<LebalBean> list){
        TextView txtKindName = leiXingPop.findViewById(R.id.txt_map_sx_pop_name);
        txtKindName.setText (title);
        NoScrollGridView gdView = leiXingPop.findViewById(R.id.pop_map_sx_gdview);
        gdView.setSelector(new ColorDrawable (Color.TRANSPARENT));
        final MapGdViewLabelAdapter adapter = new MapGdViewLabelAdapter (this, list);
        gdView.setAdapter(adapter);
        gdView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id){
                strStateId = "";
                strXinZhiId = "";
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
                strXinZhiId = list.get (position).getsId ();
                leiXingPop.dismiss ();
                txtSxLx.setText (list.get (position).getName ());
                checkState = true;
                getNetWork ();
            }
        });
    }

    /**
     * Only the deal-time id changes here; the opening-time id is set only by initTimePop2, and
     * both are sent until a tab switch clears them.
     */
    private void initTimePop (EasyPopup timePop,String title, final List<LebalBean> list){
        TextView txtKindName = timePop.findViewById(R.id.txt_map_sx_pop_name);
        txtKindName.setText (title);
        NoScrollGridView gdView = timePop.findViewById(R.id.pop_map_sx_gdview);
        gdView.setSelector(new ColorDrawable (Color.TRANSPARENT));
        final MapGdViewLabelAdapter adapter = new MapGdViewLabelAdapter (this, list);
        gdView.setAdapter(adapter);
        gdView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id){
                strTime1Id = "";
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
                strTime1Id = list.get (position).getsId ();
                timePop.dismiss ();
                txtSxTime.setText (list.get (position).getName ());
                checkState = true;
                getNetWork ();
            }
        });
    }

    /**
     * Stores the opening-time id and label, then closes the popup and runs the search.
     */
    private void initTimePop2 (EasyPopup timePop2,String title, final List<LebalBean> list){
        TextView txtKindName = timePop2.findViewById(R.id.txt_map_sx_pop_name);
        txtKindName.setText (title);
        NoScrollGridView gdView = timePop2.findViewById(R.id.pop_map_sx_gdview);
        gdView.setSelector(new ColorDrawable (Color.TRANSPARENT));
        final MapGdViewLabelAdapter adapter = new MapGdViewLabelAdapter (this, list);
        gdView.setAdapter(adapter);
        gdView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id){
                strTime2Id = "";
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
                strTime2Id = list.get (position).getsId ();
                timePop2.dismiss ();
                txtSxTime.setText (list.get (position).getName ());
                checkState = true;
                getNetWork ();
            }
        });
    }

    /**
     * 开通会员
     */
    private void showKaiTongVipPop (EasyPopup popup, String vipFlag){
        ImageView imgVip=popup.findViewById(R.id.img_pop_ktlq_vip);
        if("0".equals (vipFlag)){
            imgVip.setImageResource (R.mipmap.kthy_bg);
        }else if("2".equals (vipFlag)){
            imgVip.setImageResource (R.mipmap.pop_hhr_kaitong);
        }
        View viewLjlq=popup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose=popup.findViewById(R.id.img_pop_ktlq_vip_close);
        viewLjlq.setOnClickListener (new View.OnClickListener (){
            @Override
            public void onClick (View v){
                popup.dismiss ();
                Intent intent=new Intent (MapCheckLandActivity.this,PayWebActivity.class);
                intent.putExtra ("url",AppConfig.IP4+"vip/vipInfoPage");
                // Opened for result 100, which onActivityResult does not handle.
                startActivityForResult (intent,100);
            }
        });
        imgClose.setOnClickListener (new View.OnClickListener (){
            @Override
            public void onClick (View v){
                popup.dismiss ();
            }
        });
    }

    /**
     * 完善身份
     */
    private void showWszlPopView (EasyPopup popup){
        TextView txtWszl=popup.findViewById(R.id.txt_pop_msws);
        ImageView imageViewClose=popup.findViewById(R.id.img_pop_close_wszl);
        txtWszl.setOnClickListener (new View.OnClickListener (){
            @Override
            public void onClick (View v){
                popup.dismiss ();
                Intent intent=new Intent (MapCheckLandActivity.this, PerfectInfoActivity.class);
                intent.putExtra("userType","");
                startActivity (intent);
            }
        });
        imageViewClose.setOnClickListener (new View.OnClickListener (){
            @Override
            public void onClick (View v){
                popup.dismiss ();
            }
        });
    }

    @Override
    public void onStop (){
        super.onStop ();
        Log.d ("TAG", "地图-------------onStop");

        // Stops the assistant location started in initView when the client exists.
        if(Util.mlocationClient != null)Util.mlocationClient.stopAssistantLocation();
    }

    @Override
    public void onDestroy (){
        super.onDestroy ();
        // Paired with the registration in initView. The network callback is unregistered and
        // cleared, so no further 120 or 130 messages reach the Handler.
        EventBus.getDefault().unregister(this);
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService (Context.CONNECTIVITY_SERVICE);
        if (connMgr != null && netCallback != null) {
            connMgr.unregisterNetworkCallback (netCallback);
            netCallback = null;
        }
        Log.d ("TAG", "地图-------------onDestroyView");
    }
}
