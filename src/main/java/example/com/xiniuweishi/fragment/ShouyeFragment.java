/*
 * Builds the home screen from several separate server requests and sends taps on it to feature
 * screens. initViews registers two local broadcast receivers, opens the preferences file, wires
 * the views and creates reusable popups. It then starts the menu, home-info (or location),
 * update-check and membership-dialog requests, and onResume reloads the banner. The home-info
 * reply fills the shared static city and VIP fields that the menu, banner, tab and shortcut
 * handlers later put into intents, and it checks the saved city against the server's list of open
 * code prefixes. The city picker opens from the address bar or after a location event on EventBus;
 * it saves a picked open city, moves it to the front of a recent list of at most nine entries and
 * reloads the home info.
 */
package example.com.xiniuweishi.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hailong.appupdate.AppUpdateManager;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.stx.xhb.xbanner.XBanner;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.QuXianCity;
import com.zaaach.citypicker.model.ZjfwCity;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.FragmentAdapter;
import example.com.xiniuweishi.adapter.SyMenuAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.BgWoDeBaoGaoActivity;
import example.com.xiniuweishi.avtivity.CaiLiaoGongXuActivity;
import example.com.xiniuweishi.avtivity.ChanYeLianWebActivity;
import example.com.xiniuweishi.avtivity.ChoiceDingZhiFuWuActivity;
import example.com.xiniuweishi.avtivity.HuiYuanChoiceDiQuActivity;
import example.com.xiniuweishi.avtivity.KaiFaShangActivity;
import example.com.xiniuweishi.avtivity.MainActivity;
import example.com.xiniuweishi.avtivity.MapCheckLandActivity;
import example.com.xiniuweishi.avtivity.MoreMenuActivity;
import example.com.xiniuweishi.avtivity.MyGongYingLianActivity;
import example.com.xiniuweishi.avtivity.NewTrzActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.PcFengKongShenQingActivity;
import example.com.xiniuweishi.avtivity.QiYeSevicesActivity;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.avtivity.ShangJiHeZuo2Activity;
import example.com.xiniuweishi.avtivity.ShangJiHeZuoActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TdZhaoPaiGuaActivity;
import example.com.xiniuweishi.avtivity.TdsyzWebActivity;
import example.com.xiniuweishi.avtivity.TouRongZiActivity;
import example.com.xiniuweishi.avtivity.TouZiGaiSuanActivity;
import example.com.xiniuweishi.avtivity.TuDiGongXuActivity;
import example.com.xiniuweishi.avtivity.TuDiJiaoYiActivity;
import example.com.xiniuweishi.avtivity.YuJingActivity;
import example.com.xiniuweishi.avtivity.ZhaoTouBiaoActivity;
import example.com.xiniuweishi.avtivity.ZhuanXiangZhaiActivity;
import example.com.xiniuweishi.avtivity.ZiJinKuActivity;
import example.com.xiniuweishi.bean.ApplyTable;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.MessageWrap;
import example.com.xiniuweishi.bean.TypeApplyTable;
import example.com.xiniuweishi.event.MyEvent;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouyeFragment extends Fragment implements View.OnClickListener {

    /**
     * Anchor view for every popup's showAtLocation call in this class, so the popups can only be
     * shown after initViews has assigned it.
     */
    private LinearLayout layMain;
    private NestedScrollView nestedScrollView;
    /**
     * Shows the follow page when the home-info reply sets followFlag; loadWdgzHtml configures it
     * and attaches the JavaScript bridge each time that reply arrives.
     */
    private WebView wdgzWebview;
    /**
     * Address of the page the follow WebView last began loading. onPageStarted writes it on the UI
     * thread, and the bridge methods read it on the WebView's background bridge thread, hence
     * volatile. The bridge hands out the token or opens screens only while this address belongs to
     * the app server.
     */
    private volatile String wdgzPageUrl = "";
    /**
     * The four tab frames switch the pager to pages 0 to 3 and restyle their labels in onClick;
     * framAddFw and framAdd both open the custom-service chooser in mainAdd mode.
     */
    private FrameLayout framTj, framHz, framLp, framFw,framAddFw,framAdd;
    private TextView txtTj, txtHz, txtLp, txtFw,txtHide1, txtHide12;
    private TextView txtDzfwTitle;
    /**
     * Static, so code outside an instance can reach the address label; initViews reassigns it, so
     * it always points at the newest view. It shows a city name, or a district name cut to four
     * characters plus an ellipsis.
     */
    public static TextView txtAddress;
    private LinearLayout ll_shouyeTop;
    private ImageView imgHide1;
    /**
     * Collapsed title bar; the offset listener fades its background in and hides it completely
     * when the app bar is fully expanded.
     */
    private RelativeLayout rl_title;
    private Toolbar toolbar;
    /**
     * Strip above the title; it shows the header image while the bar is expanded and a solid dark
     * colour once scrolling starts.
     */
    private View viewTop;
    private LinearLayout ll_search;
    private ImageView iv_search;
    private LinearLayout layAddress;
    private LinearLayout ll_search2;

    /**
     * Code prefixes of open regions from the home-info reply. A city code counts as open when it
     * starts with any entry, e.g. an entry 61 admits 610100. getSomeInfo appends to this list on
     * every reply; the prefix test only asks whether any entry matches, so repeated entries do not
     * change a result. While the list is empty, the picker's pick handler changes nothing.
     */
    public static List<String> openCityLists = new ArrayList<>();

    /**
     * Current city shared across the app. getCityLocationData writes both fields; citycode also
     * follows the saved cityCode in initViews and in the home-info open-city check. It is appended
     * to the newspaper and tab URLs and sent as the city in the picker request.
     */
    public static String cityname = "";
    public static String citycode = "";

    //menu栏
    private TypeApplyTable menuIconBean;
    /**
     * Menu grid adapter; it is built in initViews while menuIconBean is still null and refilled by
     * updateMenu through updateData followed by notifyDataSetChanged.
     */
    private SyMenuAdapter adapter;
    private NoScrollGridView gridviewPageMenu;

    //领取VIP成功 popview
    private EasyPopup popLingQuVip;
    //弹出会员开通 popview
    private EasyPopup popKaiTongVip;
    //提示授权或支付 popview
    private EasyPopup popSqOrZf;
    //获取权限提示的info Pop
    public static EasyPopup quanXianInfoPop;
    //弹出报纸的 pop
    private EasyPopup popBaoZhi;
    //首次登陆成功弹出的 pop
    private EasyPopup popFirstLogin;

    /**
     * Rolling search hints from the home-info reply; getSomeInfo clears the list before each
     * request and fills three entries only when the reply carries at least three.
     */
    private List<String> searchInfo_lists;

    //广告栏轮播
    private XBanner banner;
    /**
     * Full image URLs for the banner, index-aligned with bannalUrls: loadImgBanner adds to both
     * lists only for entries with a non-empty path, so a tapped banner position finds its jump in
     * bannalUrls at the same index.
     */
    private List<String> imgesUrl = new ArrayList<>();
    private List<LebalBean> bannalUrls;

    //小栏目四个按钮
    private LinearLayout layLab1, layLab2, layLab3, layLab4;
    /**
     * Shortcut entries from the specialColumn array; the four tiles read indexes 0 to 3, and each
     * click first checks that the list is long enough, so a short reply leaves the later tiles
     * inert.
     */
    private List<LebalBean> ghLists = new ArrayList<>();

    private TabLayout tabLayout;
    private ViewPager sy_viewpager;

    /**
     * In-memory copy of the recent-city list that is persisted as JSON under searchCitys;
     * getLocalZjfwCityData reloads it and cityDataTools reorders, trims and saves it.
     */
    private List<LebalBean> searchCityLists = new ArrayList<>();
    /**
     * The single preferences file holding login, city and recent-city data; edit is kept and
     * reused by every commit in this class.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    /**
     * Token read once in initViews and sent by the banner, menu, home-info and city-list requests,
     * and returned to the follow page by the bridge; the other requests read the token from
     * preferences again each time.
     */
    private String strToken = "";

    /**
     * District selection string kept between picker openings: getQxData stores it, a city pick
     * clears it, and loadCityData hands it back to the picker.
     */
    private String choiceCityQx_show = "";
    /**
     * Taken from recommendFlag in the update-check reply; while it is false, checkUpdataApp and
     * the 关闭 action of the partner-code dialog open the custom-service chooser.
     */
    private boolean strDzFlag = false;
    /**
     * Static handle; it and localBroadcastManager2 both come from
     * LocalBroadcastManager.getInstance, which returns one process-wide instance, so the two
     * fields hold the same manager with two receivers.
     */
    public static LocalBroadcastManager localBroadcastManager;
    private MyLocalReceiver localReceiver;

    /**
     * Set when the address bar is tapped and never cleared in this class; from then on every
     * addMoNiCityData event opens the city picker as well as saving the city.
     */
    private boolean btnCityClick = false;

    /**
     * Default city from the home-info reply (showCityCode and showCityName). It is used when no
     * saved city exists or the saved one is not open, and it is the fallback region for the
     * trial-membership submission.
     */
    private String moRenCityCode = "";
    private String moRenCityName = "";
    private cancelUpdataAppReciver cuReciver;
    private LocalBroadcastManager localBroadcastManager2;

    /**
     * Data handed to the city picker: recent, hot, all and district lists. addMoNiData clears and
     * refills them on each opening, and mAllCities is sorted by first pinyin letter before the
     * picker shows.
     */
    private List<ZjfwCity> zjfwCities;
    private List<HotCity> hotCities;
    private List<City> mAllCities;
    private List<QuXianCity> quXianCitys;

    private AppBarLayout abl_bar;
    /**
     * Height of the header block; it is read again on every offset change and serves as the scroll
     * distance over which the title bar fades in.
     */
    private int imageHeight;
    /**
     * Membership state and purchase URL from the home-info reply, forwarded as the vipFlag and
     * ktVipUrl extras to many feature screens; vipFlag 0 or 2 makes the address bar show the
     * membership popup instead of the city picker.
     */
    public static String kaiTongVipUrl = "";
    public static String vipFlag = "";

    //城市选择器的参数
    private boolean enable = false;
    private int theme;
    /**
     * anim and enable are passed to the picker's animation settings in loadCityData.
     */
    private int anim;

    /**
     * Fades the collapsed title bar and search box in as the app bar scrolls up. The offset is
     * negative while collapsing, so its absolute value is the scroll distance. At 0 the title bar
     * is hidden and the top strip shows its image; between 0 and the header height both
     * backgrounds get distance / height × 255 as alpha; beyond that they are opaque. E.g. a header
     * of 400 px and an offset of -100 give ratio 0.25 and alpha 63.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appbarLayout, int verticalOffset) {

            // Holds the scrolled distance in pixels; the background alpha is computed from it
            // below.
            int alpha = Math.abs(verticalOffset);

            // Re-measured on each call because the header height is only known after layout.
            imageHeight = ll_shouyeTop.getHeight();
            if (alpha <= 0){
                rl_title.getBackground().setAlpha(0);
                ll_search.getBackground().setAlpha(0);
                rl_title.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                viewTop.setBackgroundResource(R.mipmap.sy_top_bg_top);
            }
            else if (alpha > 0 && alpha < imageHeight) {
                rl_title.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                float ratio = (float) alpha / imageHeight;
                float zf = ratio * 255;
                rl_title.getBackground().setAlpha((int)zf);
                ll_search.getBackground().setAlpha((int)zf);
                viewTop.setBackgroundColor(Color.parseColor("#13161E"));

            } else {
                rl_title.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                rl_title.getBackground().setAlpha(255);
                ll_search.getBackground().setAlpha(255);
                viewTop.setBackgroundColor(Color.parseColor("#13161E"));
            }
            // Independent of the fade: the small icon and hint text appear once the bar has moved
            // more than 80 px, so 81 px shows them and 80 px keeps them hidden.
            if (alpha > 80){
                imgHide1.setVisibility(View.VISIBLE);
                txtHide1.setVisibility(View.VISIBLE);
            }else {
                imgHide1.setVisibility(View.GONE);
                txtHide1.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Inflates the layout, wires it through initViews and registers for EventBus; onDestroyView
     * unregisters, so the onEvent handlers only run while this view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //加载 view
        View view = inflater.inflate(R.layout.fragmengt_shouye, container, false);

        initViews(view);

        //绑定 EventBus
        EventBus.getDefault().register(this);

        return view;
    }

    /**
     * Setup runs in a fixed order: receivers and preferences first, because the request callbacks
     * and city logic write through edit; then views and listeners; then the popups, which must
     * exist before any reply shows them; and last the requests. The requests are asynchronous, so
     * their replies can arrive in any order.
     */
    private void initViews(View view) {

        //修改状态栏字体颜色
        UtilsStyle.statusBarLightMode(getActivity(),R.color.btn_bg_nor);
        //状态栏透明
        UtilsStyle.makeStatusBarTransparent(getActivity());

        // Reloads the home info whenever a local broadcast with this action arrives (see
        // MyLocalReceiver).
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localReceiver = new MyLocalReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("example.com.xiniuweishi.LOCALBROADCAST_TEST");
        localBroadcastManager.registerReceiver(localReceiver,intentFilter);

        // A second receiver on the same manager reacts to a cancelled app update by showing the
        // partner-code dialog for update states 5 and 6.
        localBroadcastManager2 = LocalBroadcastManager.getInstance(getActivity());
        cuReciver = new cancelUpdataAppReciver();
        IntentFilter inf2 = new IntentFilter();
        inf2.addAction("example.com.xiniuweishi.CANCEL_UPDATA_APP");
        localBroadcastManager2.registerReceiver(cuReciver,inf2);

        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();
        strToken = share.getString("token","");

        layMain = (LinearLayout) view.findViewById(R.id.lay_shouye_main);
        abl_bar = (AppBarLayout) view.findViewById(R.id.sy_scorll_appbar);
        abl_bar.addOnOffsetChangedListener(mOnOffsetChangedListener);
        viewTop = view.findViewById(R.id.view_top_sy);
        ll_shouyeTop = (LinearLayout) view.findViewById(R.id.ll_shouye_bg);
        toolbar = (Toolbar) view.findViewById(R.id.shouye_toolbar);
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_shouye_title);
        layAddress = (LinearLayout) view.findViewById(R.id.lay_sgouye_address);
        txtAddress = (TextView) view.findViewById(R.id.txt_shouye_address);
        layAddress.setOnClickListener(this);
        // The saved city is shown at once, before the home-info reply confirms it against the open
        // list or replaces it with the default.
        String strCity = share.getString("cityName","");
        citycode = share.getString("cityCode","");

        txtAddress.setText(strCity);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_shouye_search);
        imgHide1 = (ImageView) view.findViewById(R.id.img_sy_hide1);
        txtHide1 = (TextView) view.findViewById(R.id.txt_sy_hide1);
        ll_search2 = (LinearLayout) view.findViewById(R.id.ll_shouye_search2);
        iv_search = (ImageView) view.findViewById(R.id.iv_shouye_search);
        txtHide12 = (TextView) view.findViewById(R.id.txt_sy_hide12);
        banner = (XBanner) view.findViewById(R.id.xbanner_shouye);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.sy_nest_scroll);
        wdgzWebview = (WebView) view.findViewById(R.id.sy_wdgz_webview);
        ll_search.setOnClickListener(this);
        ll_search2.setOnClickListener(this);

        layLab1 = (LinearLayout) view.findViewById(R.id.lay_sy_lab1);
        layLab2 = (LinearLayout) view.findViewById(R.id.lay_sy_lab2);
        layLab3 = (LinearLayout) view.findViewById(R.id.lay_sy_lab3);
        layLab4 = (LinearLayout) view.findViewById(R.id.lay_sy_lab4);

        layLab1.setOnClickListener(this);
        layLab2.setOnClickListener(this);
        layLab3.setOnClickListener(this);
        layLab4.setOnClickListener(this);

        framTj = (FrameLayout) view.findViewById(R.id.sy_fram_tj);
        txtTj = (TextView) view.findViewById(R.id.txt_sy_tj);
        framHz = (FrameLayout) view.findViewById(R.id.sy_fram_hz);
        txtHz = (TextView) view.findViewById(R.id.txt_sy_hz);
        framLp = (FrameLayout) view.findViewById(R.id.sy_fram_lp);
        txtLp = (TextView) view.findViewById(R.id.txt_sy_lp);
        framFw = (FrameLayout) view.findViewById(R.id.sy_fram_fw);
        txtFw = (TextView) view.findViewById(R.id.txt_sy_fw);
        framAddFw = (FrameLayout) view.findViewById(R.id.fram_sy_add_fuwu);
        txtDzfwTitle = (TextView) view.findViewById(R.id.txt_sy_dzfw_title);
        // layXzDzfw is a field declared next to onResume; it opens the same chooser as the two add
        // frames.
        layXzDzfw = (LinearLayout) view.findViewById(R.id.lay_sy_xzdzfw);

        framTj.setOnClickListener(this);
        framHz.setOnClickListener(this);
        framLp.setOnClickListener(this);
        framFw.setOnClickListener(this);
        framAddFw.setOnClickListener(this);
        layXzDzfw.setOnClickListener(this);

        //绑定Tablayout， viewpager
        tabLayout = (TabLayout) view.findViewById(R.id.sy_tablayout);
        framAdd = (FrameLayout) view.findViewById(R.id.fram_sy_add_fuwu2);
        framAdd.setOnClickListener(this);

        sy_viewpager = (ViewPager) view.findViewById(R.id.sy_viewpager);

        //设置广告栏轮播
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The position indexes bannalUrls, which loadImgBanner fills in step with the
                // image list. Jump type 1 hands off to MainActivity.checkBaoHan, 4 first sets
                // AppConfig.isShowFlyjs and then calls MainActivity.checkFaLvYjs, 2 opens the URL
                // in SyMenuActivity and 3 in PcFengKongShenQingActivity; any other type does
                // nothing.
                String jumpType = bannalUrls.get(position).getReMark();
                String jumpUrl = bannalUrls.get(position).getUrl();
                if ("1".equals(jumpType)) {
                    MainActivity.checkBaoHan();
                } else if ("3".equals(jumpType)) {
                    Intent intent = new Intent(getActivity(), PcFengKongShenQingActivity.class);
                    intent.putExtra("url", jumpUrl);
                    startActivity(intent);

                } else if ("2".equals(jumpType)) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    intent.putExtra("url", jumpUrl);
                    startActivity(intent);
                } else if ("4".equals(jumpType)) {
                    AppConfig.isShowFlyjs = true;
                    MainActivity.checkFaLvYjs();
                }
            }
        });
        //设置圆角
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),30);
            }
        });
        // The outline provider gives a rectangle with a 30 px corner radius, and clipping to it
        // crops the banner images to those rounded corners.
        banner.setClipToOutline(true);

        //绑定menu栏的 gridview
        gridviewPageMenu = (NoScrollGridView) view.findViewById(R.id.gridview_shouye_menu);
        // Five columns: at most nine server items plus the appended 全部 entry fill at most two rows
        // of five.
        gridviewPageMenu.setNumColumns(5);
        adapter = new SyMenuAdapter(getActivity(), menuIconBean,"noline");
        gridviewPageMenu.setAdapter(adapter);

        //点击menu栏的 事件
        gridviewPageMenu.setOnItemClickListener(new AdapterViewClickCtrlListener() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {

                // The click arrives through AdapterViewClickCtrlListener, so a tap that
                // Util.isFastDoubleClick reports as too fast is dropped. Items without a name are
                // ignored. The 全部 entry appended by updateMenu opens the full menu for result 100,
                // and a 200 result from it reloads this menu.
                ApplyTable item = (ApplyTable) parent.getAdapter().getItem(position);
                if (item.getName() != null) {
                    //判断跳转方式
                    if ("全部".equals(item.getName())) {
                        Intent intent = new Intent(getActivity(), MoreMenuActivity.class);
                        intent.putExtra("vipFlag",vipFlag);
                        intent.putExtra("ktVipUrl",kaiTongVipUrl);
                        startActivityForResult(intent,100);
                    } else {
                        // Other entries dispatch on their server type string, and a missing or
                        // unlisted type opens nothing. Type 0 is a plain web page in
                        // SyMenuActivity. Several types share a screen and differ only in extras:
                        // 2 and 10 open TouRongZiActivity with the type passed on, 6 to 8 open
                        // QiYeSevicesActivity, 14, 20 and 21 open ChanYeLianWebActivity with
                        // different from or flag values, and 15 and 22 open TdsyzWebActivity.
                        if ("0".equals(item.getType())) {
                            //在当前Activity 中 直接加载web链接
                            Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                            intent.putExtra("url", item.getUrl());
                            intent.putExtra("vipFlag",vipFlag);
                            intent.putExtra("ktVipUrl",kaiTongVipUrl);
                            startActivity(intent);
                        } else {
                            if ("1".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), KaiFaShangActivity.class);
                                intent.putExtra("title", item.getName());
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("id", item.getId());
                                intent.putExtra("vipFlag",vipFlag);
                                intent.putExtra("ktVipUrl",kaiTongVipUrl);
                                startActivity(intent);
                            } else if ("2".equals(item.getType()) || "10".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), TouRongZiActivity.class);
                                intent.putExtra("title", item.getName());
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("id", item.getId());
                                intent.putExtra("type",item.getType());
                                startActivity(intent);
                            } else if ("3".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), CaiLiaoGongXuActivity.class);
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("id", item.getId());
                                startActivity(intent);
                            } else if ("4".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), ShangJiHeZuoActivity.class);
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("id", item.getId());
                                startActivity(intent);
                            } else if ("5".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), TuDiGongXuActivity.class);
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("id", item.getId());
                                startActivity(intent);
                            } else if ("6".equals(item.getType())
                                    || "7".equals(item.getType())
                                    || "8".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), QiYeSevicesActivity.class);
                                intent.putExtra("title", item.getName());
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("type",item.getType());
                                intent.putExtra("id",item.getId());
                                startActivity(intent);
                            } else if ("9".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(),ZiJinKuActivity.class);
                                intent.putExtra("title", item.getName());
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("id", item.getId());
                                startActivity(intent);
                            } else if ("11".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(),ShangJiHeZuo2Activity.class);
                                intent.putExtra("title", item.getName());
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("id", item.getId());
                                intent.putExtra("type", item.getType());
                                startActivity(intent);
                            } else if ("12".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(),TouZiGaiSuanActivity.class);
                                startActivity(intent);
                            } else if ("13".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(),YuJingActivity.class);
                                startActivity(intent);
                            } else if ("14".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(),ChanYeLianWebActivity.class);
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("vipFlag",vipFlag);
                                intent.putExtra("ktVipUrl",kaiTongVipUrl);
                                intent.putExtra("from","WuZhengOrZiZhi");
                                startActivity(intent);
                            } else if ("15".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), TdsyzWebActivity.class);
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("vipFlag",vipFlag);
                                intent.putExtra("ktVipUrl",kaiTongVipUrl);
                                startActivity(intent);
                            } else if ("16".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), TuDiJiaoYiActivity.class);
                                intent.putExtra("url", item.getUrl());
                                startActivity(intent);
                            } else if ("17".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), MyGongYingLianActivity.class);
                                startActivity(intent);
                            } else if ("18".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), ZhaoTouBiaoActivity.class);
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("id", item.getId());
                                intent.putExtra("vipFlag",vipFlag);
                                intent.putExtra("ktVipUrl",kaiTongVipUrl);
                                startActivity(intent);
                            } else if ("19".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), ZhuanXiangZhaiActivity.class);
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("id", item.getId());
                                intent.putExtra("vipFlag",vipFlag);
                                intent.putExtra("ktVipUrl",kaiTongVipUrl);
                                startActivity(intent);
                            } else if ("20".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), ChanYeLianWebActivity.class);
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("id", item.getId());
                                intent.putExtra("flag","dataReport");
                                intent.putExtra("vipFlag",vipFlag);
                                intent.putExtra("ktVipUrl",kaiTongVipUrl);
                                startActivity(intent);
                            } else if ("21".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), ChanYeLianWebActivity.class);
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("id", item.getId());
                                intent.putExtra("flag","RiskMonitoring");
                                intent.putExtra("vipFlag",vipFlag);
                                intent.putExtra("ktVipUrl",kaiTongVipUrl);
                                startActivity(intent);
                            } else if ("22".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), TdsyzWebActivity.class);
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("vipFlag",vipFlag);
                                intent.putExtra("ktVipUrl",kaiTongVipUrl);
                                startActivity(intent);
                            } else if ("23".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(),TdZhaoPaiGuaActivity.class);
                                intent.putExtra("url",item.getUrl());
                                intent.putExtra("id",item.getId());
                                intent.putExtra("from","拟建项目");
                                intent.putExtra("vipFlag",vipFlag);
                                intent.putExtra("ktVipUrl",kaiTongVipUrl);
                                startActivity(intent);
                            } else if ("24".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(),MapCheckLandActivity.class);
                                intent.putExtra("url",item.getUrl());
                                intent.putExtra("vipFlag",vipFlag);
                                intent.putExtra("ktVipUrl",kaiTongVipUrl);
                                startActivity(intent);
                            } else if ("25".equals(item.getType())) {
                                Intent intent = new Intent(getActivity(), NewTrzActivity.class);
                                intent.putExtra("vipFlag",vipFlag);
                                intent.putExtra("ktVipUrl",kaiTongVipUrl);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });

        //报纸弹窗
        popBaoZhi = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_baozhi_view)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //首次登陆成功弹窗
        popFirstLogin = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //开通会员弹窗
        popKaiTongVip = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //领取VIP成功回执
        popLingQuVip = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_lqvip_sucess_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //获取权限提示的 popWindow
        quanXianInfoPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(.2f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //提示授权或支付
        popSqOrZf= EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_sqorzf_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // The menu loads first; the popups are created above because replies to the requests
        // started from here on may show them.
        updateMenu();

        //判断用户是否设置 获取权限
        boolean getLocationPermission = false;
        // The flag below is true only when fine location is granted.
        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_FINE_LOCATION) != (PackageManager.PERMISSION_GRANTED)){
            getLocationPermission = false;
        }else {
            getLocationPermission = true;
        }
        LogUtils.e("wu", ">>>>>>>" + Util.locationFlag);
        LogUtils.e("wu", "+++++++" + getLocationPermission);
        // Locates the user only when no location has been set yet (Util.locationFlag) and
        // permission is granted; otherwise the home info loads at once. onEvent sets
        // Util.locationFlag after a location event, so a later setup skips locating.
        if (!Util.locationFlag && getLocationPermission) {
            //给用户定位
            Util.getMyLocation(getActivity(),"shouYe");
        }else {
            //获取首页信息
            getSomeInfo();
        }

        //获取App是否需要更新的标志
        getAppUpdataFlag();

        //弹出已开通会员弹窗
        showHyOrTgzPop();
    }


    /**
     * Reloads the home info when another component posts the updateSyBottomList message; delivery
     * runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageWrap messageWrap) {
        if ("updateSyBottomList".equals(messageWrap.getMessage())) {
            //更新 首页信息
            getSomeInfo();
        }
    }



    /**
     * Handles the city posted by getCityLocationData: if the address bar was tapped earlier the
     * picker opens, then the city is saved, marked as located so a later initViews skips locating,
     * and shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvent event) {
        if ("addMoNiCityData".equals(event.getMessgae())) {
            if (btnCityClick) {
                getTopLeftCitysData();
            }
            edit.putString("cityName", cityname);
            edit.putString("cityCode", citycode);
            edit.commit();

            Util.locationFlag = true;
            txtAddress.setText(cityname);
        }
    }

    /**
     * Entry point for code outside the fragment: stores the city in the static fields and posts
     * addMoNiCityData, which each registered instance then handles on the main thread.
     */
    public static void getCityLocationData(String cityName, String cityCode){
        cityname = cityName;
        citycode = cityCode;
        EventBus.getDefault().post(new MyEvent("addMoNiCityData"));
    }


    /**
     * Only request code 100 is handled, and every screen started for a result in this class uses
     * it, so the result code alone decides the action: 200 reloads the menu, 300 and 301 reload
     * the home info (300 also shows the partner-code dialog for the current update state), 303
     * submits the trial-membership city, 107 shows a chosen area and 110 records consent and runs
     * MainActivity.checkJianKong.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == 200) {
                updateMenu();
            }
            if (resultCode == 300) {
                //刷新首页数据
                getSomeInfo();
                showHhrNumberPopView(Util.appUpDataState);
            }
            if (resultCode == 301) {
                //刷新首页数据
                getSomeInfo();
            }
            if (resultCode == 303) {
                //提交本地选择的城市
                String regionCode = share.getString("cityCode", "");
                if (regionCode == null || "".equals(regionCode)) {
                    submitLocalCityData(moRenCityCode);
                } else {
                    submitLocalCityData(regionCode);
                }
            }
            if (resultCode == 107) {
                String strArea = data.getStringExtra("strArea");
                if (strArea !=null && !"".equals(strArea)) {
                    // Names longer than four characters are cut to four plus an ellipsis, e.g.
                    // ABCDEFG shows as ABCD...; only the label changes, the saved city stays as it
                    // was.
                    if (strArea.length() > 4) {
                        strArea = strArea.substring(0,4) + "...";
                    }
                    txtAddress.setText(strArea);
                }

            }

            //允许监控
            if (resultCode == 110) {
                AppConfig.jkPopIsAgree = true;
                MainActivity.checkJianKong();
            }
        }
    }

    /**
     * Opens the custom-service chooser; assigned in initViews.
     */
    private LinearLayout layXzDzfw;

    /**
     * The banner is requested on every resume, so images changed on the server appear after
     * returning to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        //设置广告栏图片轮播
        loadImgBanner();
    }

    /**
     * Requests the ad list and rebuilds the banner. A status-200 reply with a non-empty data array
     * replaces both lists and sets a new adapter; an empty array leaves the previous banner as it
     * was.
     */
    private void loadImgBanner() {
        // This runs on every onResume, so the image list is cleared when a reply with images
        // arrives and the previous images are not repeated.
        Map<String,String> map = new HashMap<>();
        map.put("","");
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",strToken)
                        .addParamJson(strJson)
                        .setUrl(AppConfig.IP4 + "res/adList")
                        .build(),

                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A reply can arrive after the fragment has detached; without an activity
                        // the later calls that need one would fail, so the reply is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("广告图片请求成功：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                JSONArray array = object.getJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    if (imgesUrl.size() > 0) {
                                        imgesUrl.clear();
                                    }
                                    //先把 url地址存起来
                                    bannalUrls = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object1 = array.optJSONObject(i);
                                        LebalBean lebalBean = new LebalBean();
                                        String jumpType = object1.optString("jumpType");
                                        lebalBean.setReMark(jumpType);
                                        String jumpUrl = object1.optString("jumpUrl");
                                        // A relative jumpUrl gets AppConfig.IP4 in front, and an
                                        // empty one stays empty. An entry with an empty path is
                                        // skipped, together with its jump.
                                        if (!"".equals(jumpUrl)) {
                                            jumpUrl = AppConfig.IP4 + jumpUrl;
                                        }
                                        lebalBean.setUrl(jumpUrl);
                                        String path = object1.optString("path");
                                        if (!"".equals(path)) {
                                            // Only entries with an image enter either list, which
                                            // keeps the two lists index-aligned for the click
                                            // handler.
                                            imgesUrl.add(AppConfig.IP4 + path);
                                            bannalUrls.add(lebalBean);
                                        }
                                    }

                                    // The data list is the URL list itself, and loadBanner reads
                                    // the image for each position from imgesUrl rather than from
                                    // model.
                                    banner.setData(imgesUrl, null);
                                    banner.setmAdapter(new XBanner.XBannerAdapter() {
                                        @Override
                                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                                            Glide.with(getActivity()).load(imgesUrl.get(position)).into((ImageView) view);
                                        }
                                    });
                                }
                            } else {
                                // A non-200 reply shows the server message. Status 401 also blanks
                                // the stored login and city fields, sets the two flags to false,
                                // removes the push alias, opens RegisterActivity and finishes the
                                // host activity. The other request handlers repeat the same
                                // sequence.
                                String message  = object.optString("message");
                                ToastUtils.showLongToast(getActivity(),message);
                                if ("401".equals(status)){
                                    //清除登录信息
                                    edit.putString("token","");
                                    edit.putString("userShenFeng", "");
                                    edit.putString("userId", "");
                                    edit.putString("userName", "");
                                    edit.putString("phoneNumber", "");
                                    edit.putString("cityName", "");
                                    edit.putString("cityCode", "");
                                    edit.putBoolean("pushAlias", false);
                                    edit.putBoolean("showAskLocationPopFlag",false);
                                    edit.commit();
                                    //极光推送 取消别名
                                    JPushInterface.deleteAlias(getActivity(), 81116263);
                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }

                });
    }

    /**
     * Fetches the user's menu items and rebuilds the grid. Relative img and url values get
     * AppConfig.IP4 in front and empty ones stay empty; an empty type is left unset, so the click
     * handler opens nothing for that item.
     */
    public void updateMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", strToken)
                        .addParamJson(strJson)
                        .setUrl(AppConfig.IP4 + "parameter/userFunctionItemList")
                        .build(),

                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("首页菜单请求成功：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            if ("200".equals(status)) {

                                JSONArray array = object.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    menuIconBean = new TypeApplyTable();
                                    List<ApplyTable> lists = new ArrayList<>();
                                    // Same as the smaller of the array length and 9, e.g. a reply
                                    // with 12 items shows the first 9 and one with 4 shows all 4.
                                    int arrayLength = 9;
                                    if (array.length() > 9) {
                                        arrayLength = 9;
                                    } else {
                                        arrayLength = array.length();
                                    }
                                    for (int i = 0; i < arrayLength; i++) {
                                        JSONObject object1 = array.optJSONObject(i);
                                        ApplyTable applyTable = new ApplyTable();
                                        applyTable.setName(object1.optString("name"));
                                        if (!"".equals(object1.optString("img"))) {
                                            applyTable.setImgUrl(AppConfig.IP4 + object1.optString("img"));
                                        } else {
                                            applyTable.setImgUrl("");
                                        }
                                        applyTable.setId(object1.optString("id"));
                                        if (object1.optString("url") != null && !"".equals(object1.optString("url"))) {
                                            applyTable.setUrl(AppConfig.IP4 + object1.optString("url"));
                                        } else {
                                            applyTable.setUrl("");
                                        }
                                        String strType = object1.optString("type");
                                        if (strType != null && !"".equals(strType)) {
                                            applyTable.setType(strType);
                                        }
                                        lists.add(applyTable);
                                    }

                                    menuIconBean.setList(lists);

                                    // A 全部 entry is appended unless the last item is named 更多; it
                                    // has the image key quanbu and no type, and the click handler
                                    // recognises it by its name.
                                    if (menuIconBean.getList().size() <= 0
                                            || !menuIconBean.getList().get(menuIconBean.getList().size()-1).getName().equals("更多")) {
                                        ApplyTable applyTable = new ApplyTable();
                                        applyTable.setName("全部");
                                        applyTable.setImgUrl("quanbu");
                                        menuIconBean.getList().add(applyTable);
                                    }

                                    // The adapter receives the new bean and redraws; until the
                                    // first reply the grid shows whatever the adapter builds from
                                    // a null bean.
                                    adapter.updateData(menuIconBean);
                                    adapter.notifyDataSetChanged();

                                    // Clears the shared needUpdataMymenu flag once the menu has
                                    // been rebuilt.
                                    if (AppConfig.needUpdataMymenu) {
                                        AppConfig.needUpdataMymenu = false;
                                    }
                                }
                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                                if ("401".equals(status)){
                                    //清除登录信息
                                    edit.putString("token","");
                                    edit.putString("userShenFeng", "");
                                    edit.putString("userId", "");
                                    edit.putString("userName", "");
                                    edit.putString("phoneNumber", "");
                                    edit.putString("cityName", "");
                                    edit.putString("cityCode", "");
                                    edit.putBoolean("pushAlias", false);
                                    edit.putBoolean("showAskLocationPopFlag",false);
                                    edit.commit();
                                    //极光推送 取消别名
                                    JPushInterface.deleteAlias(getActivity(), 81116263);
                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }

                });
    }

    /**
     * Sends the installed version code and keeps the update state and download URL in Util's
     * static fields, where checkUpdataApp, onActivityResult and cancelUpdataAppReciver read them.
     */
    public void getAppUpdataFlag(){
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        // A negative version code is sent as an empty string.
        int verCode = Util.getPreVersionCode(getActivity());
        String strCode = "";
        if (verCode >= 0) {
            strCode = String.valueOf(verCode);
        } else {
            strCode = "";
        }
        map.put("ver",strCode);
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .addParamJson(strJson)
                        .setUrl(AppConfig.IP4 + "user/checkUpdate")
                        .build(),

                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("获取App是否更新的Flag：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");

                            if ("200".equals(status)) {
                                //获取更新
                                String appUpDataState = object.optString("data");
                                String appUpDataUrl = object.optString("currentPage");
                                Util.appUpDataState = appUpDataState;
                                Util.appUpDataUrl = appUpDataUrl;
                                String updateContent = object.optString("message");

                                //推荐人是否选择了 定制服务
                                strDzFlag = object.optBoolean("recommendFlag");
                                // recommendFlag is stored in strDzFlag before this call because
                                // checkUpdataApp reads it.
                                checkUpdataApp(updateContent);
                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                                if ("401".equals(status)){
                                    //清除登录信息
                                    edit.putString("token","");
                                    edit.putString("userShenFeng", "");
                                    edit.putString("userId", "");
                                    edit.putString("userName", "");
                                    edit.putString("phoneNumber", "");
                                    edit.putString("cityName", "");
                                    edit.putString("cityCode", "");
                                    edit.putBoolean("pushAlias", false);
                                    edit.putBoolean("showAskLocationPopFlag",false);
                                    edit.commit();
                                    //极光推送 取消别名
                                    JPushInterface.deleteAlias(getActivity(), 81116263);
                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request only logs, so neither an update prompt nor the
                    // custom-service chooser appears.
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("服务器连接失败,请重试!");
                    }

                });
    }

    /**
     * Posts a partner code; the server message is shown for every reply that parses, and the
     * dialog closes only on status 200, so a rejected code leaves it open for another try.
     */
    private void submitHhrTjmData (String id,AlertDialog dialog){
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .addParamJson(strJson)
                        .setUrl(AppConfig.IP4 + "user/updateFromPartner")
                        .build(),

                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("提交合伙人的邀请码：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            String message = object.optString("message");
                            ToastUtils.showLongToast(getActivity(),message);
                            if ("200".equals(status) && dialog != null) {
                                dialog.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("服务器连接失败,请重试!");
                    }

                });
    }

    /**
     * Chooses the update prompt from Util.appUpDataState: 1, 5 and 6 build an optional update, 2 a
     * forced one, other states none. E.g. state 5 with strDzFlag false builds the optional prompt
     * and then opens the chooser; if that update is later cancelled, cancelUpdataAppReciver shows
     * the partner-code dialog.
     */
    private void checkUpdataApp(String updateContent){
        if ("1".equals(Util.appUpDataState) || "5".equals(Util.appUpDataState) || "6".equals(Util.appUpDataState)) {
            //不强制更新
            new AppUpdateManager.Builder(getActivity())
                    .apkUrl(Util.appUpDataUrl)
                    .updateContent(new String[]{updateContent})
                    .updateForce(false)
                    .build();
        }else if ("2".equals(Util.appUpDataState)) {
            //强制更新
            new AppUpdateManager.Builder(getActivity())
                    .apkUrl(Util.appUpDataUrl)
                    .updateContent(new String[]{updateContent})
                    .updateForce(true)
                    .build();
        }

        // Runs whether or not a prompt was built: states 3 and 4 open the second partner-code
        // dialog, and every other state opens the custom-service chooser for result 100 while
        // strDzFlag is false.
        if ("3".equals(Util.appUpDataState) || "4".equals(Util.appUpDataState)) {
            showHhrNumberPopView2();
        }else {
            if (!strDzFlag) {
                Intent intent = new Intent(getActivity(), ChoiceDingZhiFuWuActivity.class);
                intent.putExtra("flag","notCheck");
                startActivityForResult(intent,100);
            }
        }
    }


    //输入合伙人邀请码的弹窗，按更新状态区分 关闭 或 退出
    private void showHhrNumberPopView(String strFlag) {
        // Builds a non-cancelable partner-code dialog whose bottom action depends on the update
        // state: 3 and 5 label it 关闭 and only close it (opening the chooser while strDzFlag is
        // false); 4 and 6 label it 退出 and log the user out; other states keep the layout's text
        // and the action does nothing.
        AlertDialog.Builder hhrBulider = new AlertDialog.Builder(getActivity());
        final View hhrPopView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_hhr_tj_layout,null);
        final AlertDialog hhrDialog = hhrBulider.create();
        hhrDialog.setView(hhrPopView);
        Window window = hhrDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 35 dp of padding on each side of the decor view, with a transparent background and a
        // full-width window, makes the dialog span the screen minus those margins.
        int deviceWidth = Util.dip2px(getActivity(),35);
        window.getDecorView().setPadding(deviceWidth,0,deviceWidth,0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        LinearLayout layHhrTc = (LinearLayout) hhrPopView.findViewById(R.id.lay_pop_hhr_tc);
        TextView txtHhrTc = (TextView) hhrPopView.findViewById(R.id.txt_pop_hhr_tc);
        EditText edtHhrTjm = (EditText) hhrPopView.findViewById(R.id.edt_pop_hhr_tj);
        ImageView imgHhrTjNext = (ImageView) hhrPopView.findViewById(R.id.img_pop_hhr_tj_next);
        LinearLayout layHhrKefu = (LinearLayout) hhrPopView.findViewById(R.id.lay_pop_hhr_tj_kefu);

        //修改底部文字
        if ("3".equals(strFlag) || "5".equals(strFlag)) {
            txtHhrTc.setText("关闭");
        }else if ("4".equals(strFlag) || "6".equals(strFlag)){
            txtHhrTc.setText("退出");
        }

        layHhrTc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(strFlag) || "5".equals(strFlag)) {
                    hhrDialog.dismiss();
                    //检测是否选择 定制服务
                    if (!strDzFlag) {
                        Intent intent = new Intent(getActivity(), ChoiceDingZhiFuWuActivity.class);
                        intent.putExtra("flag","notCheck");
                        startActivityForResult(intent,100);
                    }

                }else if ("4".equals(strFlag) || "6".equals(strFlag)){
                        //返回登录页面
                        hhrDialog.dismiss();
                        // The logout path opens the register screen first, then blanks the same
                        // login fields as a 401 reply, removes the push alias and finishes the
                        // activity.
                        Intent intent = new Intent(getActivity(), RegisterActivity.class);
                        startActivity(intent);
                        //清除登录信息
                        edit.putString("token","");
                        edit.putString("userShenFeng", "");
                        edit.putString("userId", "");
                        edit.putString("userName", "");
                        edit.putString("phoneNumber", "");
                        edit.putString("cityName", "");
                        edit.putString("cityCode", "");
                        edit.putBoolean("pushAlias", false);
                        edit.putBoolean("showAskLocationPopFlag",false);
                        edit.commit();
                        //极光推送 取消别名
                        JPushInterface.deleteAlias(getActivity(), 81116263);
                        getActivity().finish();
                    }

            }
        });

        // An empty code is refused with a toast; otherwise submitHhrTjmData posts it and closes
        // the dialog on success.
        imgHhrTjNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测输入的 邀请码
                String strYqm = edtHhrTjm.getText().toString();
                if ("".equals(strYqm)) {
                    ToastUtils.showLongToast(getActivity(),"请输入合伙人的邀请码！");
                }else {
                    submitHhrTjmData(strYqm,hhrDialog);
                }
            }
        });

        // The support page opens on top of the dialog, which stays open underneath.
        layHhrKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                intent.putExtra("url", AppConfig.IP4+"user/customerServicePage");
                startActivity(intent);
            }
        });

        // Not cancelable, so back and outside taps leave it open; only the actions above close it.
        hhrDialog.setCancelable(false);
        hhrDialog.show();
    }


    /**
     * Variant for update states 3 and 4 and for update-callback status 100: it has no logout path,
     * and both an empty submission and the close icon go through a confirmation dialog.
     */
    private void showHhrNumberPopView2() {
        AlertDialog.Builder hhrBulider = new AlertDialog.Builder(getActivity());
        final View hhrPopView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_hhr_tj_layout2,null);
        final AlertDialog hhrDialog = hhrBulider.create();
        hhrDialog.setView(hhrPopView);
        Window window = hhrDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        int deviceWidth = Util.dip2px(getActivity(), 35);
        window.getDecorView().setPadding(deviceWidth, 0, deviceWidth, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        EditText edtHhrTjm = (EditText) hhrPopView.findViewById(R.id.edt_pop_hhr_tj2);
        ImageView imgHhrTjNext = (ImageView) hhrPopView.findViewById(R.id.img_pop_hhr_tj_next2);
        ImageView imgClose = (ImageView) hhrPopView.findViewById(R.id.img_pop_hhr_tj_close2);

        imgHhrTjNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测输入的 邀请码
                String strYqm = edtHhrTjm.getText().toString();
                // An empty code does not submit; the confirmation lets the user either return to
                // the input or enter without a code.
                if ("".equals(strYqm)) {
                    //未输入时二次确认
                    showHhrTwiceConfimPop(hhrDialog);
                } else {
                    submitHhrTjmData(strYqm, hhrDialog);
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showHhrTwiceConfimPop(hhrDialog);
            }
        });

        hhrDialog.setCancelable(false);
        hhrDialog.show();
    }

    /**
     * Non-cancelable confirmation over the partner-code dialog. It reuses the delete-order layout
     * and overwrites all its texts and button colours.
     */
    private void showHhrTwiceConfimPop(AlertDialog hhrDialog) {

        AlertDialog.Builder tccfBulider = new AlertDialog.Builder(getActivity());
        final View popScView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_delate_order_item,null);
        final AlertDialog popScDialog = tccfBulider.create();
        popScDialog.setView(popScView);
        Window window = popScDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        int deviceWidth = Util.dip2px(getActivity(), 35);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        TextView popTitle =(TextView) popScView.findViewById(R.id.pop_txt_scdd_title);
        TextView popInfo = (TextView) popScView.findViewById(R.id.pop_txt_scdd_info);
        TextView popInfo1 = (TextView) popScView.findViewById(R.id.pop_txt_scdd_info1);
        TextView popInfo2 = (TextView) popScView.findViewById(R.id.pop_txt_scdd_info2);
        popTitle.setText("温馨提示");
        popInfo.setText("您未输入专属体验码");
        popInfo1.setText("无法获得");
        popInfo2.setText("30天免费体验");

        FrameLayout framBack = (FrameLayout) popScView.findViewById(R.id.fram_pop_deorder_cancel);
        TextView txtBack =(TextView) popScView.findViewById(R.id.pop_txt_scdd_btn1);
        txtBack.setTextColor(Color.parseColor("#FFFFFF"));
        txtBack.setText("返回输入");

        FrameLayout framGo = (FrameLayout) popScView.findViewById(R.id.fram_pop_deorder_yes);
        TextView txtGo =(TextView) popScView.findViewById(R.id.pop_txt_scdd_btn2);
        txtGo.setTextColor(Color.parseColor("#2CE8E6"));
        txtGo.setText("直接进入");

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popScDialog.dismiss();
            }
        });

        framGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直接进入 closes both dialogs, while 返回输入 above closes only this one so the code
                // field is available again.
                popScDialog.dismiss();
                hhrDialog.dismiss();
            }
        });

        popScDialog.setCancelable(false);
        popScDialog.show();

    }

    //获取首页参数列表数据
    public void getSomeInfo() {

        // Requests the home parameters and applies them in this order: VIP state, default city and
        // open-city check, follow page or banner, newspaper popup, first-login popup, search
        // hints, recommended tabs and shortcut tiles. The hint list is reset before the request,
        // so a failed request leaves it empty.
        if (searchInfo_lists == null) {
            searchInfo_lists = new ArrayList<>();
        } else {
            searchInfo_lists.clear();
        }

        Map<String, String> map = new HashMap<>();
        map.put("", "");
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", strToken)
                        .addParamJson(strJson)
                        .setUrl(AppConfig.IP4 + "parameter/mainPageParameterPositionList")
                        .build(),

                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("首页参数列表数据请求成功：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                // A reply without a data object changes nothing on the page.
                                JSONObject object1 = object.optJSONObject("data");
                                if (object1 != null) {
                                    //会员类型 和 开通会员地址
                                    vipFlag = object1.optString("vipFlag");
                                    kaiTongVipUrl = object1.optString("vipUrl");

                                    //获取到 默认的城市编号 和 名称
                                    moRenCityCode = object1.optString("showCityCode");
                                    moRenCityName = object1.optString("showCityName");

                                    // A saved cityCode is kept only when it starts with one of the
                                    // open prefixes. Otherwise, and also when nothing is saved or
                                    // no prefixes arrive, the default city replaces it on screen,
                                    // in citycode and in preferences. E.g. with prefix 61, a saved
                                    // 610100 stays and a saved 110000 is replaced by showCityCode
                                    // and showCityName.
                                    JSONArray cityCodes = object1.optJSONArray("openProvinceCode");
                                    if (cityCodes != null && cityCodes.length() > 0) {
                                        for (int i = 0; i < cityCodes.length(); i++) {
                                            openCityLists.add(cityCodes.getString(i));
                                        }

                                        // This reads the saved code, so a city or district just
                                        // picked in the picker goes through the same check on the
                                        // reload it triggers.
                                        String newCityCode = share.getString("cityCode","");
                                        if (newCityCode != null && !"".equals(newCityCode)) {
                                            //判断 newCityCode 在不在开通列表中
                                            boolean statCode = false;
                                            for (int i =0; i < openCityLists.size();i++) {
                                                if (newCityCode.startsWith(openCityLists.get(i))) {
                                                    //开通城市
                                                    statCode = true;
                                                    break;
                                                }
                                            }
                                            if (statCode) {
                                                String newCityName = share.getString("cityName","");
                                                citycode = newCityCode;
                                                txtAddress.setText(newCityName);
                                            }else {
                                                txtAddress.setText(moRenCityName);
                                                citycode = moRenCityCode;
                                                edit.putString("cityName", moRenCityName);
                                                edit.putString("cityCode", moRenCityCode);
                                                edit.commit();
                                            }

                                        }else {
                                            //将默认城市数据显示 在页面
                                            txtAddress.setText(moRenCityName);
                                            citycode = moRenCityCode;
                                            edit.putString("cityName", moRenCityName);
                                            edit.putString("cityCode", moRenCityCode);
                                            edit.commit();

                                        }


                                    }else {
                                        //将默认城市数据显示 在页面
                                        txtAddress.setText(moRenCityName);
                                        citycode = moRenCityCode;
                                        edit.putString("cityName", moRenCityName);
                                        edit.putString("cityCode", moRenCityCode);
                                        edit.commit();
                                    }

                                    // followFlag true shows the follow page in place of the banner
                                    // and loads followUrl under AppConfig.IP4; a background colour
                                    // of 0 is transparent, so the page shows against the screen
                                    // behind it.
                                    String strFollow = object1.optString("followFlag");
                                    if ("true".equals(strFollow)) {
                                        String followUrl = object1.optString("followUrl");
                                        followUrl = AppConfig.IP4+followUrl;
                                        nestedScrollView.setVisibility(View.VISIBLE);
                                        wdgzWebview.setBackgroundColor(0);
                                        banner.setVisibility(View.GONE);
                                        loadWdgzHtml(followUrl);
                                    }else {
                                        nestedScrollView.setVisibility(View.GONE);
                                        banner.setVisibility(View.VISIBLE);
                                    }

                                    //显示报纸
                                    if ("true".equals(object1.optString("daylyPaperFlag"))) {
                                        // The newspaper popup needs the flag and an image URL.
                                        // Each of the three URLs gets the base in front and the
                                        // current citycode appended as ucity, the detail and list
                                        // URLs only when they are non-empty. citycode was settled
                                        // by the open-city check above, so the URLs use the
                                        // confirmed city.
                                        if (!"".equals(object1.optString("daylyPaperUrl"))) {
                                            String Url = AppConfig.IP4 + object1.optString("daylyPaperUrl") + "&ucity=" +citycode;
                                            String detailUrl = object1.optString("daylyPaperDetailUrl");
                                            if (!"".equals(detailUrl)) {
                                                detailUrl = AppConfig.IP4 + object1.optString("daylyPaperDetailUrl") + "&ucity=" +citycode;
                                            }
                                            String listUrl = object1.optString("daylyPaperListUrl");
                                            if (!"".equals(listUrl)) {
                                                listUrl = AppConfig.IP4 + object1.optString("daylyPaperListUrl") + "&ucity=" +citycode;
                                            }
                                            //显示 报纸弹框   报纸宽 0.67 ： 1
                                            popBaoZhi.showAtLocation(layMain, Gravity.CENTER, 0, -100);
                                            // The popup is shown 100 px above centre before its
                                            // content is filled; this call then sets the image and
                                            // its size.
                                            showBaoZhiView(popBaoZhi,Url,detailUrl,listUrl);
                                        }
                                    }

                                    //第一次登陆弹窗
                                    if ("true".equals(object1.optString("firstLoginFlag"))) {

                                        //显示 第一次登陆
                                        popFirstLogin.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                        // The first-login popup leads either to region choice or
                                        // to the trial submission (see showFirstLoginPop).
                                        showFirstLoginPop(popFirstLogin);
                                    }

                                    //获取滚动栏的数据
                                    JSONArray roll = object1.optJSONArray("search");
                                    // Hints are taken only when at least three entries arrive, and
                                    // only the first is displayed, in both hint labels.
                                    if (roll != null) {
                                        if (roll.length() > 0 && roll.length() >= 3) {
                                            JSONObject object2 = roll.optJSONObject(0);
                                            searchInfo_lists.add(object2.optString("desc"));
                                            JSONObject object3 = roll.optJSONObject(1);
                                            searchInfo_lists.add(object3.optString("desc"));
                                            JSONObject object4 = roll.optJSONObject(2);
                                            searchInfo_lists.add(object4.optString("desc"));

                                            txtHide1.setText(searchInfo_lists.get(0));
                                            txtHide12.setText(searchInfo_lists.get(0));
                                        }
                                    }

                                    //推荐服务 的标题
                                    String dzfwTitle = object1.optString("positionName");
                                    if (dzfwTitle != null && !"".equals(dzfwTitle)) {
                                        txtDzfwTitle.setText(dzfwTitle);
                                    }

                                    //推荐服务内容的 tab 按钮
                                    JSONArray tongjian = object1.optJSONArray("recommendedContent");
                                    // Rebuilds the recommended tabs: each entry gets a custom bold
                                    // tab view, the first styled as selected, and a Sy_Fragment1
                                    // page built from its URL (with adCode set to citycode when
                                    // the URL is non-empty) and its 1-based position.
                                    if (tongjian != null && tongjian.length() > 0) {
                                        List<LebalBean> lebalBeans = new ArrayList<>();

                                        for (int i = 0; i < tongjian.length(); i++) {
                                            JSONObject object2 = tongjian.optJSONObject(i);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setName(object2.optString("name"));
                                            String tjUrl = object2.optString("url");
                                            if (!"".equals(tjUrl)) {
                                                tjUrl = AppConfig.IP4 + object2.optString("url")+"&adCode="+citycode;
                                            }
                                            lebalBean.setUrl(tjUrl);

                                            lebalBeans.add(lebalBean);
                                        }
                                        List<Fragment> datas = new ArrayList<>();

                                        // Old tabs are removed first so a repeated reply does not
                                        // append a second set.
                                        tabLayout.removeAllTabs();
                                        for (int i = 0; i < lebalBeans.size(); i++) {
                                            View v = LayoutInflater.from(getActivity()).inflate(R.layout.textview_bold, null);
                                            TextView tv = (TextView) v.findViewById(R.id.tv_tab);
                                            tv.setText(lebalBeans.get(i).getName());
                                            if (i == 0) {
                                                tv.setTextAppearance(getActivity(), R.style.tab_select_style);//选中状态高亮
                                            } else {
                                                tv.setTextAppearance(getActivity(), R.style.tab_normal_style);//正常状态 不高亮
                                            }

                                            tabLayout.addTab(tabLayout.newTab().setCustomView(v));
                                            datas.add(new Sy_Fragment1(lebalBeans.get(i).getUrl(), i + 1));
                                        }

                                        //重新给 tablayout选项卡 赋值
                                        for (int i = 0; i < lebalBeans.size(); i++) {
                                            // Writes each title again through getTabAt, reading
                                            // back the custom views added just above.
                                            TextView textView = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
                                            textView.setText(lebalBeans.get(i).getName());
                                        }

                                        //适配器
                                        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), datas, lebalBeans);
                                        // A new adapter on the child fragment manager replaces the
                                        // previous page set.
                                        sy_viewpager.setAdapter(adapter);
                                        //默认 选中第一项
                                        if (datas.size() > 0) {
                                            // Starts on the first page. Tab and pager are then
                                            // kept in step by two listeners: a selected tab moves
                                            // the pager, and the style swap keeps only the
                                            // selected title bold. A tab without a custom view
                                            // gets the bold layout attached first so the tv_tab
                                            // lookup succeeds.
                                            sy_viewpager.setCurrentItem(0);
                                        }

                                        //设置Tablayout随着 ViewPager 滑动
                                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                            @Override
                                            public void onTabSelected(TabLayout.Tab tab) {
                                                if (tab.getCustomView() == null) {
                                                    tab.setCustomView(R.layout.textview_bold);
                                                }
                                                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                                                //select时文字加粗
                                                textView.setTextAppearance(getActivity(), R.style.tab_select_style);
                                                sy_viewpager.setCurrentItem(tab.getPosition());
                                            }

                                            @Override
                                            public void onTabUnselected(TabLayout.Tab tab) {

                                                if (tab.getCustomView() == null) {
                                                    tab.setCustomView(R.layout.textview_bold);
                                                }
                                                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                                                //未选中时恢复普通样式
                                                textView.setTextAppearance(getActivity(), R.style.tab_normal_style);
                                            }

                                            @Override
                                            public void onTabReselected(TabLayout.Tab tab) {

                                            }
                                        });

                                        // The pager side of the sync: a page selected by swiping
                                        // selects its tab, which restyles the titles through the
                                        // tab listener.
                                        sy_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                            }

                                            @Override
                                            public void onPageSelected(int position) {
                                                //Viewpager 变化时同步选中 Tab
                                                tabLayout.getTabAt(position).select();
                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int state) {

                                            }
                                        });
                                    }

                                    //专项宅
                                    JSONArray recommend = object1.optJSONArray("specialColumn");
                                    // The shortcut list is cleared before each reply is applied,
                                    // so a reply without specialColumn leaves all four tiles
                                    // inert. Here name carries an image path: items 0 to 3 load it
                                    // as the background of the four tiles, and the full URL is
                                    // also kept as the entry's name.
                                    ghLists.clear();
                                    if (recommend != null && recommend.length() > 0) {
                                        for (int i = 0; i < recommend.length(); i++) {
                                            LebalBean lebalBean = new LebalBean();
                                            JSONObject object2 = recommend.optJSONObject(i);
                                            if (!"".equals(object2.optString("name"))) {
                                                if (i == 0) {
                                                    // Glide decodes the image to a Bitmap and the
                                                    // callback wraps it in a drawable for the tile
                                                    // background; entries after the fourth get no tile.
                                                    Glide.with(getActivity()).asBitmap().load(AppConfig.IP4+object2.optString("name")).into(new SimpleTarget<Bitmap>() {
                                                        @Override
                                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                            Drawable drawable = new BitmapDrawable(resource);
                                                            layLab1.setBackground(drawable);
                                                        }
                                                    });
                                                }else if (i == 1) {
                                                    Glide.with(getActivity()).asBitmap().load(AppConfig.IP4+object2.optString("name")).into(new SimpleTarget<Bitmap>() {
                                                        @Override
                                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                            Drawable drawable = new BitmapDrawable(resource);
                                                            layLab2.setBackground(drawable);
                                                        }
                                                    });

                                                }else if (i == 2) {
                                                    Glide.with(getActivity()).asBitmap().load(AppConfig.IP4+object2.optString("name")).into(new SimpleTarget<Bitmap>() {
                                                        @Override
                                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                            Drawable drawable = new BitmapDrawable(resource);
                                                            layLab3.setBackground(drawable);
                                                        }
                                                    });

                                                }else if (i == 3) {
                                                    Glide.with(getActivity()).asBitmap().load(AppConfig.IP4+object2.optString("name")).into(new SimpleTarget<Bitmap>() {
                                                        @Override
                                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                            Drawable drawable = new BitmapDrawable(resource);
                                                            layLab4.setBackground(drawable);
                                                        }
                                                    });
                                                }
                                            }

                                            if (!"".equals(object2.optString("name"))) {
                                                lebalBean.setName(AppConfig.IP4+object2.optString("name"));
                                            }else {
                                                lebalBean.setName("");
                                            }
                                            if (!"".equals(object2.optString("url"))) {
                                                lebalBean.setUrl(AppConfig.IP4 + object2.optString("url"));
                                            }else {
                                                lebalBean.setUrl("");
                                            }
                                            // id is what the tile click checks for emptiness; type
                                            // chooses the screen there: 0 or empty opens
                                            // ChanYeLianWebActivity, anything else the tile's own
                                            // screen.
                                            lebalBean.setsId(object2.optString("id"));
                                            //区分用哪种打开方式
                                            lebalBean.setReMark(object2.optString("type"));
                                            ghLists.add(lebalBean);
                                        }
                                    }

                                }

                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                                if ("401".equals(status)) {
                                    //清除参数
                                    edit.putString("token","");
                                    edit.putString("userShenFeng", "");
                                    edit.putString("userId", "");
                                    edit.putString("userName", "");
                                    edit.putString("phoneNumber", "");
                                    edit.putString("cityName", "");
                                    edit.putString("cityCode", "");
                                    edit.putBoolean("pushAlias", false);
                                    edit.putBoolean("showAskLocationPopFlag",false);
                                    edit.commit();

                                    //极光推送 取消别名
                                    JPushInterface.deleteAlias(getActivity(), 81116263);
                                    //跳转到登录页面
                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }

                });
    }

    //获取是否弹出会员相关的弹窗
    private void showHyOrTgzPop() {
        // Asks the server which membership dialog to show, using a freshly read token. data 7 or 8
        // shows the authorise-or-pay popup with the message as company name; 0 shows nothing; any
        // other value shows the membership popup, with vipUrl read only for 4.
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("","");
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .addParamJson(strJson)
                        .setUrl(AppConfig.IP4 + "user/userOpenDialog")
                        .build(),

                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("获取是否弹出已开通会员的弹窗：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                String data = object.optString("data");
                                String message = object.optString("message");
                                String jumpUrl = object.optString("jumpUrl");
                                // A relative jumpUrl gets the base in front; an absolute or empty
                                // one is kept as it is.
                                if (!jumpUrl.startsWith("http") && !"".equals(jumpUrl)) {
                                    jumpUrl = AppConfig.IP4+object.optString("jumpUrl");
                                }
                                String vipUrl = "";
                                if ("4".equals(data)) {
                                    vipUrl = object.optString("vipUrl");
                                    if (!vipUrl.startsWith("http")){
                                        vipUrl = AppConfig.IP4+object.optString("vipUrl");
                                    }
                                }

                                    if ("7".equals(data)||"8".equals(data)) {

                                        popSqOrZf.showAtLocation(layMain,Gravity.CENTER, 0, 0);
                                        showSqOrZfPopView(popSqOrZf, data, message);
                                    }else if (!"0".equals(data)){
                                        popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                        showYktVipPop(popKaiTongVip, data, vipUrl, jumpUrl);
                                    }

                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                                if ("401".equals(status)){
                                    //清除登录信息
                                    edit.putString("token","");
                                    edit.putString("userShenFeng", "");
                                    edit.putString("userId", "");
                                    edit.putString("userName", "");
                                    edit.putString("phoneNumber", "");
                                    edit.putString("cityName", "");
                                    edit.putString("cityCode", "");
                                    edit.putBoolean("pushAlias", false);
                                    edit.putBoolean("showAskLocationPopFlag",false);
                                    edit.commit();
                                    //极光推送 取消别名
                                    JPushInterface.deleteAlias(getActivity(), 81116263);
                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("服务器连接失败,请重试!");
                    }

                });
    }

    //show  报纸弹窗
    private void showBaoZhiView(EasyPopup easyPopup, String Url, String detailUrl,String listUrl) {
        // Loads the newspaper image and sizes it to the screen width and width / 0.67 height,
        // giving a 0.67 : 1 width-to-height shape.
        ImageView imgClose = (ImageView) easyPopup.findViewById(R.id.img_bzview_close);
        ImageView imgBZ = (ImageView) easyPopup.findViewById(R.id.img_bzview_main);
        //设置 报纸图片
        Glide.with(this).load(Url).into(imgBZ);
        //给 报纸图片 完整显示
        final float deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Each size is truncated by cutting its text form at the decimal point, e.g. a width of
        // 1080 gives 1080 × 1611, since 1080 / 0.67 ≈ 1611.94.
        float height = (float) (deviceWidth / 0.67);
        String strWidth = String.valueOf(deviceWidth);
        int wid = Integer.parseInt(strWidth.contains(".") ? strWidth.substring(0, strWidth.indexOf(".")) : strWidth);
        String strHeight = String.valueOf(height);
        int hei = Integer.parseInt(strHeight.contains(".") ? strHeight.substring(0, strHeight.indexOf(".")) : strHeight);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgBZ.getLayoutParams();
        params.width = wid;
        params.height = hei;
        imgBZ.setLayoutParams(params);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });

        // Tapping the image opens the paper in ChanYeLianWebActivity with the list URL as url and
        // the detail URL as detailUrl, then closes the popup.
        imgBZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ChanYeLianWebActivity.class);
                intent.putExtra("flag","fromShouYe");
                intent.putExtra("detailUrl",detailUrl);
                intent.putExtra("url",listUrl);
                startActivity(intent);
                easyPopup.dismiss();
            }
        });
    }

    //首次登陆用户 弹窗
    private void showFirstLoginPop(EasyPopup easyPopup) {
        // The first-login popup shares its layout with the membership popup, so its image and both
        // click handlers are set here each time.
        ImageView imgLqvip = (ImageView) easyPopup.findViewById(R.id.img_pop_ktlq_vip);
        imgLqvip.setImageResource(R.mipmap.pop_lqhy_lq);
        View viewLjlq = easyPopup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = (ImageView) easyPopup.findViewById(R.id.img_pop_ktlq_vip_close);

        // Claiming opens the region chooser for result 100; a 303 result from it submits the trial
        // region through onActivityResult.
        viewLjlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
                Intent intent = new Intent(getActivity(), HuiYuanChoiceDiQuActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        // Closing submits the saved city, or the default city when none is saved, as the trial
        // region, just as a 303 result does.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
                String regionCode = share.getString("cityCode","");
                if (regionCode == null || "".equals(regionCode)) {
                    submitLocalCityData(moRenCityCode);
                }else {
                    submitLocalCityData(regionCode);
                }
            }
        });
    }


    /**
     * The confirm text follows data: 7 gives 立即支付, 8 gives 立即授权. A non-empty message is shown as
     * the company name, and a name longer than 11 characters switches the two info lines to the 邀请
     * wording, e.g. a 12-character name does and an 11-character one does not. Confirm opens the
     * report screen; cancel only closes.
     */
    private void showSqOrZfPopView(EasyPopup easyPopup, String data,String strCompanyName) {
        TextView txtCompanyName = (TextView) easyPopup.findViewById(R.id.pop_sqorzf_company);
        TextView txtInfo1 = (TextView) easyPopup.findViewById(R.id.pop_sqorzf_info1);
        TextView txtInfo2 = (TextView) easyPopup.findViewById(R.id.pop_sqorzf_info2);
        TextView txtInfo3 = (TextView) easyPopup.findViewById(R.id.pop_sqorzf_info3);
        FrameLayout framCancel = (FrameLayout) easyPopup.findViewById(R.id.fram_pop_sqorzf_cancel);
        FrameLayout framYes = (FrameLayout) easyPopup.findViewById(R.id.fram_pop_sqorzf_yes);
        TextView txtYes = (TextView) easyPopup.findViewById(R.id.pop_btn_sqorzf_yes);

        if ("7".equals(data)) {
            txtYes.setText("立即支付");
        }else if ("8".equals(data)) {
            txtYes.setText("立即授权");
        }

        //填写公司名称
        if (!"".equals(strCompanyName)) {
            txtCompanyName.setText(strCompanyName);
            if (strCompanyName.length() > 11) {
                txtInfo1.setText(" 邀请");
                txtInfo2.setText("贵公司进行电子税务局账号授权操作。");
            }

        }

        framCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });

        framYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
                Intent intent = new Intent(getActivity(), BgWoDeBaoGaoActivity.class);
                startActivity(intent);
            }
        });

    }

    //向服务器提交本地选择的城市信息
    private void submitLocalCityData(String regionCode) {
        // Posts the chosen region to the trial-membership endpoint. On status 200 the success
        // popup shows data as its validity text and the home info reloads so the new membership
        // state applies; other statuses are ignored and failures are logged.
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("city",regionCode);
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().setUrl(AppConfig.IP4+"user/tryVipCreate")
                        .addParamJson(strJson)
                        .addHead("token",token)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("首页--会员开通省份--提交："+retDetail);

                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            if ("200".equals(status)) {

                                String data = object.optString("data");
                                popLingQuVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                showLingQuVipPop(popLingQuVip,data);

                                //获取服务最新数据
                                getSomeInfo();

                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                });
    }

    //领取vip 成功弹窗
    private void showLingQuVipPop(EasyPopup easyPopup, String data) {

        // Both the button and the close icon only dismiss the popup.
        TextView txtYxq = (TextView) easyPopup.findViewById(R.id.txt_pop_ktlq_vip_yxq);
        txtYxq.setText(data);
        FrameLayout framLq = (FrameLayout) easyPopup.findViewById(R.id.txt_pop_ktlq_vip_btn);
        framLq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });

        ImageView imgClose = (ImageView) easyPopup.findViewById(R.id.img_pop_ktlq_suce_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });
    }


    //已开通会员 和 推广者弹窗
    private void showYktVipPop(EasyPopup easyPopup, String data, String strVipUrl, String jumpURl) {

        // popKaiTongVip is shared with showKaiTongVipPop, so the image and handlers are set again
        // on every show. data 4 shows the expired-membership image, and its button opens the
        // membership page in PayWebActivity for result 100; other values load the image at
        // jumpURl, and tapping it closes the popup.
        ImageView imgLqvip = (ImageView) easyPopup.findViewById(R.id.img_pop_ktlq_vip);
        View viewLjlq = easyPopup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = (ImageView) easyPopup.findViewById(R.id.img_pop_ktlq_vip_close);
        if ("4".equals(data)) {
            imgLqvip.setImageResource(R.mipmap.pop_daoqi_huiyuan);
            viewLjlq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),PayWebActivity.class);
                    intent.putExtra("url",AppConfig.IP4+"vip/vipInfoPage");
                    startActivityForResult(intent,100);
                    easyPopup.dismiss();
                }
            });
        }else {
            Glide.with(this).load(jumpURl).into(imgLqvip);
            imgLqvip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    easyPopup.dismiss();
                }
            });
        }

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });

    }

    //加载 我的关注 网页
    private void loadWdgzHtml(String strUrl) {

        // JavaScript and DOM storage are enabled because the follow page talks to the app through
        // the bridge registered below; overview mode fits wide pages into the view.
        WebSettings webSettings = wdgzWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);

        wdgzWebview.setWebChromeClient(new WebChromeClient());
        wdgzWebview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records each page as it starts, before its scripts run, so the bridge checks
                // test the page that is actually loading.
                wdgzPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时不继续加载
                handler.cancel();
            }

        });

        //WebView中的点击事件
        wdgzWebview.addJavascriptInterface(new JSInterface(),"Android");

        // The bridge is added before loading, so the first page already sees window.Android.
        wdgzWebview.loadUrl(strUrl);
    }

    //当前页面是否来自应用服务器
    private boolean isAppServerPage(String url) {
        if (url == null || AppConfig.IP4 == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(AppConfig.IP4);
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getScheme() != null
                && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getPort() == base.getPort();
    }

    /**
     * Methods exposed to the follow page as window.Android; the WebView calls them on a background
     * thread, which is why they read the volatile wdgzPageUrl.
     */
    class JSInterface {

        @JavascriptInterface
        public  String  getUserIdFromAndroid(){
            // Only app-server pages receive the token; any other page receives an empty string.
            if (!isAppServerPage(wdgzPageUrl)) {
                return "";
            }
            return strToken;
        }

        @JavascriptInterface
        public void  setDialogShow(int i){

        }

        @JavascriptInterface
        public void jumpPage(String type,String url,String detailUrl) {
            // Type 3 opens SyMenuActivity and type 5 PayWebActivity; a relative URL gets the base
            // in front, and an empty URL or any other type opens nothing.
            if (!isAppServerPage(wdgzPageUrl) || url == null) {
                return;
            }
            if ("3".equals(type)) {
                Intent intent = new Intent(getActivity(),SyMenuActivity.class);
                if (!"".equals(url)) {
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4+url);
                    }else {
                        intent.putExtra("url",url);
                    }
                    startActivity(intent);
                }
            }else if ("5".equals(type)) {
                Intent intent = new Intent(getActivity(),PayWebActivity.class);
                if (!"".equals(url)) {
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4+url);
                    }else {
                        intent.putExtra("url",url);
                    }
                    startActivity(intent);
                }
            }
        }
    }

    //获取城市位置数据
    public void getTopLeftCitysData() {
        // Gate in front of the city picker: vipFlag 0 or 2 shows the membership popup instead, and
        // any other value loads the picker data with the saved city name as the local city.
        if ("0".equals(vipFlag) || "2".equals(vipFlag)) {
            popKaiTongVip.showAtLocation(layMain,Gravity.CENTER, 0, 0);
            showKaiTongVipPop(popKaiTongVip, vipFlag);
        }else {
            String jsonStr = share.getString("cityName","");
            addMoNiData(jsonStr);
        }
    }

    //显示开通会员弹窗
    private void showKaiTongVipPop(EasyPopup easyPopup,String vipFlag) {

        // Flags 0 and 2 each have their own image; the button opens the membership page in
        // PayWebActivity for result 100.
        ImageView imgKtVip = (ImageView) easyPopup.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(vipFlag)) {
            imgKtVip.setImageResource(R.mipmap.kthy_bg);
        }else if ("2".equals(vipFlag)) {
            imgKtVip.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View viewLijiKt = easyPopup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = (ImageView) easyPopup.findViewById(R.id.img_pop_ktlq_vip_close);

        viewLijiKt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4+"vip/vipInfoPage");
                startActivityForResult(intent, 100);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });

    }

    //获取本地存储的 最近服务城市列表数据
    private void getLocalZjfwCityData() {
        // Rebuilds the recent-city lists from the searchCitys JSON, each entry a LebalBean with
        // name and sId. zjfwCities, for the picker, and searchCityLists, for cityDataTools,
        // receive the same entries in the same order.
        if (zjfwCities == null) {
            zjfwCities = new ArrayList<>();
        }else {
            zjfwCities.clear();
        }


            List<LebalBean> searchCitys = new ArrayList<>();
            String strSearchCitys = share.getString("searchCitys",null);
            if (strSearchCitys != null) {
                Gson gson = new Gson();
                // JsonParser reads the stored text as an array, and Gson maps each element back to
                // a LebalBean.
                JsonArray array = new JsonParser().parse(strSearchCitys).getAsJsonArray();
                for (JsonElement e : array) {
                    searchCitys.add(gson.fromJson(e,LebalBean.class));
                }

                if (searchCitys.size() > 0) {
                    //赋值前先清空数据
                    searchCityLists.clear();
                    for (int i = 0; i < searchCitys.size(); i++) {
                        ZjfwCity zjfwCity = new ZjfwCity(searchCitys.get(i).getName(),"",searchCitys.get(i).getsId());
                        zjfwCities.add(zjfwCity);

                        LebalBean lebalBean = new LebalBean();
                        lebalBean.setName(searchCitys.get(i).getName());
                        lebalBean.setsId(searchCitys.get(i).getsId());
                        searchCityLists.add(lebalBean);
                    }
                }
            } else {


            //先给列表一个默认值 西安
            ZjfwCity zjfwCity = new ZjfwCity("西安","","610100");
            // With nothing stored, the list is seeded with one default entry and saved, so later
            // calls take the stored path.
            zjfwCities.add(zjfwCity);

            searchCityLists.clear();
            LebalBean lebalBean = new LebalBean();
            lebalBean.setName("西安");
            lebalBean.setsId("610100");
            searchCityLists.add(lebalBean);

            String strTocken = new Gson().toJson(searchCityLists);
            edit.putString("searchCitys",strTocken);
            edit.commit();
        }
    }

    /**
     * Prepares all picker data: recent cities from preferences synchronously, then hot, all and
     * district cities from the server for citycode. The lists are cleared first so a reopened
     * picker does not repeat entries, and the picker opens only after a status-200 reply with
     * data.
     */
    private void addMoNiData(String strCityName) {

        getLocalZjfwCityData();

        if (hotCities == null) {
            hotCities = new ArrayList<>();
        }else {
            hotCities.clear();
        }
        if (mAllCities == null) {
            mAllCities = new ArrayList<>();
        }else {
            mAllCities.clear();
        }

        if (quXianCitys == null) {
            quXianCitys = new ArrayList<>();
        }else {
            quXianCitys.clear();
        }

        Map<String,String> map = new HashMap<>();
        map.put("city",citycode);
        Gson gson = new Gson();
        String strJson = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().setUrl(AppConfig.IP4+"parameter/pinyinCityAll")
                        .addHead("token",strToken)
                        .addParamJson(strJson)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("选择城市列表数据--请求成功："+retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            if ("200".equals(status)) {

                                JSONObject object1 = object.optJSONObject("data");
                                if (object1 != null) {


                                    JSONArray qxArray = object1.optJSONArray("regionList");
                                    if (qxArray != null && qxArray.length() > 0) {

                                        for (int i = 0; i < qxArray.length(); i++) {
                                            JSONObject object2 = qxArray.optJSONObject(i);
                                            String name = object2.optString("name");
                                            String code = object2.optString("code");

                                            QuXianCity quXianCity = new QuXianCity(name,"",code);
                                            quXianCitys.add(quXianCity);
                                        }
                                    }


                                    JSONArray hotArray = object1.optJSONArray("hot");
                                    if (hotArray != null && hotArray.length() > 0) {

                                        for (int i = 0; i < hotArray.length(); i++) {
                                            JSONObject object2 = hotArray.optJSONObject(i);
                                            String name = object2.optString("name");
                                            String code = object2.optString("code");

                                            HotCity hotCity = new HotCity(name,"",code);
                                            hotCities.add(hotCity);
                                        }
                                    }

                                    JSONArray cityList = object1.optJSONArray("cityList");
                                    if (cityList != null && cityList.length() > 0) {

                                        for (int i = 0; i < cityList.length(); i++) {
                                            JSONObject object2 = cityList.optJSONObject(i);
                                            String name = object2.optString("name");
                                            String province = object2.optString("province");
                                            String pinyinStr = object2.optString("pinyin");
                                            String code = object2.optString("code");
                                            City city = new City(name, province, pinyinStr, code);
                                            mAllCities.add(city);
                                        }
                                    }

                                    // The picker groups cities by letter, so the full list is
                                    // sorted by first pinyin letter before it opens.
                                    Collections.sort(mAllCities, new CityComparator());
                                    loadCityData(strCityName);



                                }

                            } else {
                                String message  = object.optString("message");
                                ToastUtils.showLongToast(getActivity(),message);
                                if ("401".equals(status)){
                                    //清除登录信息
                                    edit.putString("token","");
                                    edit.putString("userShenFeng", "");
                                    edit.putString("userId", "");
                                    edit.putString("userName", "");
                                    edit.putString("phoneNumber", "");
                                    edit.putString("cityName", "");
                                    edit.putString("cityCode", "");
                                    edit.putBoolean("pushAlias", false);
                                    edit.putBoolean("showAskLocationPopFlag",false);
                                    edit.commit();
                                    //极光推送 取消别名
                                    JPushInterface.deleteAlias(getActivity(), 81116263);
                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
                        }
                    }
                }

        );
    }

    private void loadCityData(String strCityName) {
        // Opens the picker from this fragment with the four lists and the stored district string;
        // picks come back through the listener below.
        CityPicker.from(this) //activity或者fragment
                .enableAnimation(enable) //启用动画效果
                .setAnimationStyle(anim) //自定义动画
                .setLocalCity(strCityName)
                .setZjfwCities(zjfwCities)
                .setHotCities(hotCities) //指定热门城市
                .setAllCities(mAllCities) //指定所有城市
                .setQxCities(quXianCitys)//指定区域
                .setTotalCityData(choiceCityQx_show)//暂存区域
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {

                        //判断 是哪个组
                        String code;
                        String cityName;
                        // The section title tells which list was tapped: a title starting with 最
                        // is the recent list and one starting with 热 the hot list, where position
                        // indexes zjfwCities or hotCities; any other section uses the picked City
                        // itself. A null or empty section does nothing.
                        String strSection = data.getSection();

                        if (strSection != null && !"".equals(strSection)) {
                            //点击的 是---最近服务城市
                            if (strSection.startsWith("最")) {
                                cityName = zjfwCities.get(position).getName();
                                code = zjfwCities.get(position).getCode();
                                // A pick counts only when the open list is non-empty. An open city
                                // other than citycode is saved, shown, moved to the front of the
                                // recent list and triggers a home reload, whose open-city check
                                // then sets citycode from the saved code. Picking the current city
                                // only clears the district and sets the flags. A city that is not
                                // open shows the membership popup.
                                if (openCityLists.size() > 0) {
                                    boolean isOpenCity = false;
                                    for (int j = 0; j < openCityLists.size(); j++) {
                                        if (code.startsWith(openCityLists.get(j))) {
                                            isOpenCity = true;
                                            break;
                                        }
                                    }

                                    if (isOpenCity) {

                                        if (!code.equals(citycode)) {
                                            txtAddress.setText(cityName);
                                            edit.putString("cityName", cityName);
                                            edit.putString("cityCode", code);
                                            edit.commit();


                                            //城市变化， 重载首页
                                            getSomeInfo();
                                            cityDataTools(cityName, code);
                                        }

                                        //选择区县信息清空
                                        choiceCityQx_show = "";

                                        //更换 城市， 更换地产的 城市数据
                                        DiChanMapFragment.syChangeCity = true;
                                        // Sets the static change flags on the two other fragments,
                                        // also when the city did not change.
                                        ZhuanXiangZhaiFragment.syChangeCity = true;

                                    }else {


                                        popKaiTongVip.showAtLocation(layMain,Gravity.CENTER, 0, 0);
                                        showKaiTongVipPop(popKaiTongVip, vipFlag);

                                    }


                                }

                                //点击的 是---热门城市
                            } else if (strSection.startsWith("热")) {
                                // Same handling as the recent list, with the name and code taken
                                // from hotCities.
                                cityName = hotCities.get(position).getName();
                                code = hotCities.get(position).getCode();
                                if (openCityLists.size() > 0) {
                                    boolean isOpenCity = false;
                                    for (int j = 0; j < openCityLists.size(); j++) {
                                        if (code.startsWith(openCityLists.get(j))) {
                                            isOpenCity = true;
                                            break;
                                        }
                                    }

                                    if (isOpenCity) {

                                        if (!code.equals(citycode)) {
                                            txtAddress.setText(cityName);
                                            edit.putString("cityName", cityName);
                                            edit.putString("cityCode", code);
                                            edit.commit();

                                            //城市变化， 重载首页
                                            getSomeInfo();
                                            cityDataTools(cityName, code);
                                        }

                                        //选择区县信息清空
                                        choiceCityQx_show = "";

                                        //更换 城市， 更换地产的 城市数据
                                        DiChanMapFragment.syChangeCity = true;
                                        ZhuanXiangZhaiFragment.syChangeCity = true;

                                    }else {


                                        popKaiTongVip.showAtLocation(layMain,Gravity.CENTER, 0, 0);
                                        showKaiTongVipPop(popKaiTongVip, vipFlag);

                                    }

                                }

                                //点击的 是---城市
                            } else {
                                // Same handling for the alphabetical list, reading name and code
                                // straight from the picked City.
                                cityName = data.getName();
                                code = data.getCode();
                                if (openCityLists.size() > 0) {
                                    boolean isOpenCity = false;
                                    for (int j = 0; j < openCityLists.size(); j++) {
                                        if (code.startsWith(openCityLists.get(j))) {
                                            isOpenCity = true;
                                            break;
                                        }
                                    }

                                    if (isOpenCity) {

                                        if (!code.equals(citycode)) {
                                            txtAddress.setText(data.getName());
                                            edit.putString("cityName", data.getName());
                                            edit.putString("cityCode", data.getCode());
                                            edit.commit();

                                            //城市变化， 重载首页
                                            getSomeInfo();
                                            cityDataTools(data.getName(), data.getCode());
                                        }

                                        //选择区县信息清空
                                        choiceCityQx_show = "";

                                        //更换 城市， 更换地产的 城市数据
                                        DiChanMapFragment.syChangeCity = true;
                                        ZhuanXiangZhaiFragment.syChangeCity = true;

                                    }else{


                                        popKaiTongVip.showAtLocation(layMain,Gravity.CENTER, 0, 0);
                                        showKaiTongVipPop(popKaiTongVip, vipFlag);
                                    }


                                }
                            }


                        }

                    }


                    @Override
                    public void getQxData(String choiceCityQx, String areaName, String areaCode) {

                        // District pick: a code other than citycode saves that code with the name
                        // cut to four characters plus an ellipsis, shows it and reloads the home
                        // info, whose open-city check then applies to the saved code. It is not
                        // added to the recent list. The picker's district string is kept for the
                        // next opening.
                        if (!areaCode.equals(citycode)) {

                            //选择的区县名
                            String areaStr = areaName;
                            if (areaStr.length() > 4) {
                                areaStr = areaStr.substring(0, 4) + "...";
                            }
                            txtAddress.setText(areaStr);
                            edit.putString("cityName", areaStr);
                            edit.putString("cityCode", areaCode);
                            edit.commit();

                            //城市变化， 重载首页
                            getSomeInfo();
                        }

                        //选择的区县信息
                        choiceCityQx_show = choiceCityQx;

                        //给 地产和 专项宅 的更换城市赋值
                        DiChanMapFragment.syChangeCity = true;
                        ZhuanXiangZhaiFragment.syChangeCity = true;

                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show();

    }

    private void cityDataTools(String cityName, String cityCode) {
        if (searchCityLists.size() > 0) {
            List<String> nameAll = new ArrayList<>();
            for (int i = 0; i < searchCityLists.size(); i++) {
                nameAll.add(searchCityLists.get(i).getName());
            }

            if (nameAll.contains(cityName)) {
                int indexCity = -1;
                // Finds the first entry with that name; with duplicate names only the first one
                // moves.
                for (int i = 0; i < nameAll.size(); i++) {
                    if (nameAll.get(i).equals(cityName)) {
                        indexCity = i;
                        break;
                    }
                }

                if (indexCity >= 0 && indexCity < searchCityLists.size()) {
                    //先删除原纪录，然后放到第 0个位置，
                    //列表超过9个时删除第9个元素
                    searchCityLists.remove(indexCity);

                    LebalBean lebalBean = new LebalBean();
                    lebalBean.setName(cityName);
                    lebalBean.setsId(cityCode);
                    searchCityLists.add(0, lebalBean);

                    // A removal followed by an insert keeps the size, so this only trims a list
                    // that was already longer than nine.
                    if (searchCityLists.size() > 9) {
                        searchCityLists.remove(9);
                    }

                    String strTocken = new Gson().toJson(searchCityLists);
                    edit.putString("searchCitys", strTocken);
                    edit.commit();
                }
            } else {
                //列表中没有这个城市，放到第 0个位置，
                //列表超过9个时删除第9个元素
                LebalBean lebalBean = new LebalBean();
                lebalBean.setName(cityName);
                lebalBean.setsId(cityCode);
                searchCityLists.add(0, lebalBean);


                if (searchCityLists.size() > 9) {
                    searchCityLists.remove(9);
                }

                String strTocken = new Gson().toJson(searchCityLists);
                edit.putString("searchCitys", strTocken);
                edit.commit();

            }
        }
    }

    //选择的 城市， 按拼音首字母排列
    private class CityComparator implements Comparator<City> {
        @Override
        public int compare(City o1, City o2) {
            // Compares only the first pinyin letter; Collections.sort is stable, so cities that
            // share a letter keep the server's order.
            return o1.getPinyin().substring(0, 1).compareTo(o2.getPinyin().substring(0, 1));
        }
    }



    /**
     * Fills the location-permission explanation popup with its title and home-screen text; it is
     * called right after the popup is shown.
     */
    private void initQuanXianPop(EasyPopup easyPopup) {
        TextView popTitle = (TextView) easyPopup.findViewById(R.id.txt_qx_title_pop);
        TextView popInfo = (TextView) easyPopup.findViewById(R.id.txt_qx_info_pop);

        popTitle.setText(R.string.tv_quanxian_location);

        popInfo.setText(R.string.tv_quanxian_location_info_sy);


    }

    @Override
    public void onClick(View v) {
        // The search bars open the search page for result 100. The four tab frames restyle their
        // labels and move the pager to pages 0 to 3; ViewPager clamps the index to its page count
        // and ignores the call without an adapter.
        switch (v.getId()) {
            case R.id.ll_shouye_search:
            case R.id.ll_shouye_search2:
                Intent intent3 = new Intent(getActivity(), SyMenuActivity.class);
                intent3.putExtra("url", AppConfig.IP4+"search/searchMainPage");
                startActivityForResult(intent3,100);
                break;
            case R.id.sy_fram_tj:
                checkTab1();
                sy_viewpager.setCurrentItem(0);
                break;
            case R.id.sy_fram_hz:
                checkTab2();
                sy_viewpager.setCurrentItem(1);
                break;
            case R.id.sy_fram_lp:
                checkTab3();
                sy_viewpager.setCurrentItem(2);
                break;
            case R.id.sy_fram_fw:
                checkTab4();
                sy_viewpager.setCurrentItem(3);
                break;
            // Each tile needs its entry to exist and to carry a non-empty id; an empty id gives a
            // 暂无数据 toast and a missing entry does nothing. "0".endsWith is true for a type of 0 or
            // an empty type, which opens ChanYeLianWebActivity; otherwise the first tile opens
            // ZhuanXiangZhaiActivity.
            case R.id.lay_sy_lab1:
                if (ghLists.size() > 0) {
                    if (!"".equals(ghLists.get(0).getsId())) {
                        Intent intent = null;
                        if ("0".endsWith(ghLists.get(0).getReMark())){
                            intent = new Intent(getActivity(), ChanYeLianWebActivity.class);
                        }else {
                            intent = new Intent(getActivity(), ZhuanXiangZhaiActivity.class);
                        }
                        intent.putExtra("url", ghLists.get(0).getUrl());
                        intent.putExtra("id", ghLists.get(0).getsId());
                        intent.putExtra("vipFlag",vipFlag);
                        intent.putExtra("ktVipUrl",kaiTongVipUrl);
                        startActivity(intent);
                    }else {
                        ToastUtils.showLongToast(getActivity(),"暂无数据!");
                    }
                }
                break;
            case R.id.lay_sy_lab2:
                if (ghLists.size() > 1) {
                    if (!"".equals(ghLists.get(1).getsId())) {
                        Intent intent = null;
                        // Tiles two to four open TdZhaoPaiGuaActivity for other types, each with
                        // its own from value.
                        if ("0".endsWith(ghLists.get(1).getReMark())){
                            intent = new Intent(getActivity(), ChanYeLianWebActivity.class);
                        }else {
                            intent = new Intent(getActivity(), TdZhaoPaiGuaActivity.class);
                        }
                        intent.putExtra("url", ghLists.get(1).getUrl());
                        intent.putExtra("id", ghLists.get(1).getsId());
                        intent.putExtra("vipFlag",vipFlag);
                        intent.putExtra("ktVipUrl",kaiTongVipUrl);
                        intent.putExtra("from","招拍挂");
                        startActivity(intent);
                    }else {
                        ToastUtils.showLongToast(getActivity(),"暂无数据!");
                    }
                }
                break;
            case R.id.lay_sy_lab3:
                if (ghLists.size() > 2) {
                    if (!"".equals(ghLists.get(2).getsId())) {
                        Intent intent = null;
                        if ("0".endsWith(ghLists.get(2).getReMark())){
                            intent = new Intent(getActivity(), ChanYeLianWebActivity.class);
                        }else {
                            intent = new Intent(getActivity(), TdZhaoPaiGuaActivity.class);
                        }
                        intent.putExtra("url", ghLists.get(2).getUrl());
                        intent.putExtra("id", ghLists.get(2).getsId());
                        intent.putExtra("from","拟建项目");
                        intent.putExtra("vipFlag",vipFlag);
                        intent.putExtra("ktVipUrl",kaiTongVipUrl);
                        startActivity(intent);
                    }else {
                        ToastUtils.showLongToast(getActivity(),"暂无数据!");
                    }
                }
                break;
            case R.id.lay_sy_lab4:
                if (ghLists.size() > 3) {
                    if (!"".equals(ghLists.get(3).getsId())) {
                        Intent intent = null;
                        if ("0".endsWith(ghLists.get(3).getReMark())){
                            intent = new Intent(getActivity(), ChanYeLianWebActivity.class);
                        }else {
                            intent = new Intent(getActivity(), TdZhaoPaiGuaActivity.class);
                        }
                        intent.putExtra("url", ghLists.get(3).getUrl());
                        intent.putExtra("id", ghLists.get(3).getsId());
                        intent.putExtra("from","WuZhengOrZiZhi");

                        // The fourth tile also passes the saved city name and code.
                        intent.putExtra("cityName", share.getString("cityName",""));
                        intent.putExtra("cityCode", share.getString("cityCode",""));

                        intent.putExtra("vipFlag",vipFlag);
                        intent.putExtra("ktVipUrl",kaiTongVipUrl);
                        startActivity(intent);
                    }else {
                        ToastUtils.showLongToast(getActivity(),"暂无数据!");
                    }
                }
                break;

            // Marks the tap so the next addMoNiCityData event opens the picker. Without location
            // permission the explanation popup is shown and a location is requested, and the
            // picker waits for that event. With permission the picker opens at once.
            case R.id.lay_sgouye_address:
                btnCityClick = true;
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop);
                    Util.getMyLocation(getActivity(), "shouYe");
                } else {
                    getTopLeftCitysData();

                }
                break;
            case R.id.lay_sy_xzdzfw:
            case R.id.fram_sy_add_fuwu2:
            case R.id.fram_sy_add_fuwu:
                // The three add-service views open the chooser in mainAdd mode; this is the last
                // case, so no break is needed.
                Intent intent = new Intent(getActivity(), ChoiceDingZhiFuWuActivity.class);
                intent.putExtra("flag","mainAdd");
                startActivityForResult(intent,100);

        }
    }

    //设置 选中的标签样式
    private void checkTab1() {
        // Selected label white, 16 sp, bold; the other three grey, 12 sp, normal. checkTab2 to
        // checkTab4 apply the same pattern to their own label.
        txtTj.setTextColor(Color.parseColor("#FFFFFF"));
        txtTj.setTextSize(16);
        txtTj.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        txtHz.setTextColor(Color.parseColor("#999FB1"));
        txtHz.setTextSize(12);
        txtHz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        txtLp.setTextColor(Color.parseColor("#999FB1"));
        txtLp.setTextSize(12);
        txtLp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        txtFw.setTextColor(Color.parseColor("#999FB1"));
        txtFw.setTextSize(12);
        txtFw.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private void checkTab2() {
        txtTj.setTextColor(Color.parseColor("#999FB1"));
        txtTj.setTextSize(12);
        txtTj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        txtHz.setTextColor(Color.parseColor("#FFFFFF"));
        txtHz.setTextSize(16);
        txtHz.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        txtLp.setTextColor(Color.parseColor("#999FB1"));
        txtLp.setTextSize(12);
        txtLp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        txtFw.setTextColor(Color.parseColor("#999FB1"));
        txtFw.setTextSize(12);
        txtFw.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }


    private void checkTab3() {
        txtTj.setTextColor(Color.parseColor("#999FB1"));
        txtTj.setTextSize(12);
        txtTj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        txtHz.setTextColor(Color.parseColor("#999FB1"));
        txtHz.setTextSize(12);
        txtHz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        txtLp.setTextColor(Color.parseColor("#FFFFFF"));
        txtLp.setTextSize(16);
        txtLp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        txtFw.setTextColor(Color.parseColor("#999FB1"));
        txtFw.setTextSize(12);
        txtFw.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private void checkTab4() {
        txtTj.setTextColor(Color.parseColor("#999FB1"));
        txtTj.setTextSize(12);
        txtTj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        txtHz.setTextColor(Color.parseColor("#999FB1"));
        txtHz.setTextSize(12);
        txtHz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        txtLp.setTextColor(Color.parseColor("#999FB1"));
        txtLp.setTextSize(12);
        txtLp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        txtFw.setTextColor(Color.parseColor("#FFFFFF"));
        txtFw.setTextSize(16);
        txtFw.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("TAG", "首页-------------onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("TAG", "首页-------------onStop");
    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations from onCreateView and initViews, so no event or broadcast
        // reaches a fragment whose views are gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        localBroadcastManager.unregisterReceiver(localReceiver);
        localBroadcastManager2.unregisterReceiver(cuReciver);

        Log.d("TAG", "首页-------------onDestroyView");
    }

    //接收本地消息
    class MyLocalReceiver extends BroadcastReceiver {

        /**
         * Reloads the home info for the action registered in initViews.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            //刷新页面 信息
            getSomeInfo();
        }

    }

    //接收 更新APP时取消的消息
    class cancelUpdataAppReciver extends  BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only update states 5 and 6 lead to the partner-code dialog after a cancelled update;
            // the dialog labels its action 关闭 for 5 and 退出 for 6.
            if ("5".equals(Util.appUpDataState) || "6".equals(Util.appUpDataState)) {
                showHhrNumberPopView(Util.appUpDataState);
            }
        }
    }

    //防止快速重复点击
    public abstract class AdapterViewClickCtrlListener implements
            AdapterView.OnItemClickListener {
        /**
         * Subclasses put the tap handling here; onItemClick calls it only when
         * Util.isFastDoubleClick reports no fast repeat.
         */
        protected abstract void onNoDoubleClick(AdapterView<?> parent, View view,
                                                int position, long id);

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!Util.isFastDoubleClick())
                this.onNoDoubleClick(parent, view, position, id);
        }

    }

    /**
     * Handles update-check results for the app-update client. The context is held weakly so a
     * pending callback does not keep it alive, and the update dialog is shown only while it still
     * exists.
     */
    class myUpCallback implements CheckUpdateCallBack {
        private WeakReference<Context> mContextWeakReference;
        public myUpCallback(Context context){
            mContextWeakReference = new WeakReference<>(context);
        }
        @Override
        public void onUpdateInfo(Intent intent) {
            // A null intent carries no result.
            if(intent==null){
                return ;
            }
            // Missing extras log as -99, the default given to getIntExtra.
            LogUtils.d("wu","应用更新的状态信息--状态码="+intent.getIntExtra("status",-99));
            LogUtils.d("wu","更新操作返回---错误码= "+intent.getIntExtra("failcause",-99)+ "错误描述信息= "+ intent.getStringExtra("failreason"));
            Serializable info=intent.getSerializableExtra("updatesdk_update_info");
            // Only an ApkUpgradeInfo payload means an update is available and gets the dialog.
            if(info instanceof ApkUpgradeInfo){
                Context context=mContextWeakReference.get();
                if (context!=null){
                    //显示更新弹框
                    JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo)info,true);
                }
                LogUtils.d("wu","check update success and there is a new update");
            }
            //强制更新被取消时退出进程
            if(intent.getBooleanExtra("compulsoryUpdateCancel",false)){
                System.exit(0);
            }
            // A button status of 100 opens the partner-code dialog, 101 only logs, and any other
            // value, including the missing-extra default -99, does nothing.
            int buttonStatus = intent.getIntExtra("buttonstatus", -99);
            if (buttonStatus == 100) {
               showHhrNumberPopView2();
            } else if (buttonStatus == 101) {
                LogUtils.d("wu", "用户点击了立即更新按钮");
            }

        }


        @Override
        public void onMarketInstallInfo(Intent intent) {

        }


        @Override
        public void onMarketStoreError(int i) {

        }


        @Override
        public void onUpdateStoreError(int i) {

        }

    }


}
