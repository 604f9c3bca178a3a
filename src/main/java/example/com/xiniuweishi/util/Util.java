/*
 * Holds app-wide static state and helpers: screen width, dp to px, the installed version code, a
 * shared double-click guard and a one-shot AMap location request. initLocation stores which screen
 * asked in static fields, and the single listener's onLocation reads them when the result arrives,
 * so the latest request decides where a result goes. Home-page results go to ShouyeFragment plus a
 * local broadcast; map results either re-centre the map or post a page-load event through
 * EventBus.
 */
package example.com.xiniuweishi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.greenrobot.eventbus.EventBus;

import example.com.xiniuweishi.avtivity.MapCheckLandActivity;
import example.com.xiniuweishi.event.MyEvent;
import example.com.xiniuweishi.fragment.DiChanMapFragment;
import example.com.xiniuweishi.fragment.ShouyeFragment;

/**
 * 公共工具类: 屏幕宽度、dp 转 px、版本号、防重复点击, App 更新状态,
 * 以及高德定位 (结果交给首页 "shouYe" 或地图页 "map").
 */
public class Util {

    /** App 更新状态和下载地址 (首页请求 App 更新标志后保存) */
    public static String appUpDataState = "";
    public static String appUpDataUrl = "";

    /** 定位客户端, 地图页用它开启辅助定位 */
    public static AMapLocationClient mlocationClient;
    /** 是否已定位成功 */
    public static boolean locationFlag = false;
    /** 地图页定位失败的提示是否已显示过 */
    public static boolean mapLocaltionBtnToast = false;
    /** 地图页点击了定位按钮: 定位结果只用来移动地图中心点 */
    public static boolean loadMapView = false;

    /**
     * locationType, fromMapCheckLand and appContext are written by initLocation and read by
     * onLocation; a second request before the first result replaces them.
     */
    private static String locationType = "";
    private static boolean fromMapCheckLand = false;
    private static Context appContext;
    /**
     * Shared by every caller of isFastDoubleClick, so a click on one button counts against the
     * next click on another.
     */
    private static long lastClickTime = 0;

    /**
     * 屏幕宽度 (px)
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return getWidth(context);
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds instead of truncating: 10 dp at density 2.75 is 27.5, giving 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 当前 App 的版本号, 取不到时返回 -1
     */
    public static int getPreVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * 500ms 内的第二次点击算作重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // The first call compares against 0 and is never fast; the time is stored even for a fast
        // click, so taps at 1000, 1400 and 1800 ms are all fast after the first.
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    /**
     * 定位一次; type 为 "shouYe" (首页) 或 "map" (地图页)
     */
    public static void getMyLocation(Context context, String type) {
        initLocation(context, type);
    }

    /**
     * 初始化定位客户端并开始单次定位
     */
    public static void initLocation(Context context, String type) {
        locationType = type;
        fromMapCheckLand = context instanceof MapCheckLandActivity;
        appContext = context.getApplicationContext();
        // The client and its listener are created once with the application context; later calls
        // only replace the options and restart.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(appContext);
            mlocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    onLocation(aMapLocation);
                }
            });
        }
        // A fresh option each call asks for one high-accuracy fix with address data and a 10 s
        // network timeout.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setHttpTimeOut(10000);
        mlocationClient.setLocationOption(option);
        mlocationClient.startLocation();
    }

    private static void onLocation(AMapLocation location) {
        // Error code 0 marks success; locationFlag is set on success and never cleared here.
        boolean ok = location != null && location.getErrorCode() == 0;
        if (ok) {
            locationFlag = true;
        } else {
            LogUtils.e("wu", "定位失败, ErrCode:" + (location == null ? "null" : location.getErrorCode()));
        }
        if ("shouYe".equals(locationType)) {
            if (ok) {
                ShouyeFragment.getCityLocationData(location.getCity(), cityCode(location.getAdCode()));
            }
            //刷新首页信息
            if (ShouyeFragment.localBroadcastManager != null) {
                ShouyeFragment.localBroadcastManager.sendBroadcast(new Intent("example.com.xiniuweishi.LOCALBROADCAST_TEST"));
            }
        } else if ("map".equals(locationType)) {
            // The failure toast shows once, until mapLocaltionBtnToast is reset.
            if (!ok && !mapLocaltionBtnToast) {
                mapLocaltionBtnToast = true;
                ToastUtils.showLongToast(appContext, "定位失败,请检查定位权限后重试!");
            }
            if (loadMapView) {
                //点击定位按钮: 定位中心点
                loadMapView = false;
                if (ok) {
                    if (fromMapCheckLand) {
                        MapCheckLandActivity.initWebHtml();
                    } else {
                        DiChanMapFragment.initWebHtml();
                    }
                }
            } else {
                // Without a button press the page-load event is posted even when the fix failed.
                if (ok && fromMapCheckLand) {
                    MapCheckLandActivity.initLoadHtml(cityCode(location.getAdCode()));
                }
                //加载地图页面
                EventBus.getDefault().post(new MyEvent("loadHtml"));
            }
        }
    }

    /**
     * 区县编码转为城市编码, 例如 120101 -> 120100
     */
    private static String cityCode(String adCode) {
        // Anything not six characters long is returned unchanged, null as empty; 440305 becomes
        // 440300.
        if (adCode == null || adCode.length() != 6) {
            return adCode == null ? "" : adCode;
        }
        return adCode.substring(0, 4) + "00";
    }
}
