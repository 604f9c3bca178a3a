// Stand-in for com.amap.api.location.AMapLocationClient (device positioning, not here): reports the position
// a setting gives - system property amap.location=lat,lng[,city] or setDeviceLocation("lat,lng,city") - and
// with none set answers error 13 (no position source). Reports arrive on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

public class AMapLocationClient {
    private static String deviceLocation = System.getProperty("amap.location");
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    /** "lat,lng" or "lat,lng,city"; null: the device has no position. */
    public static void setDeviceLocation(String latLngCity) {
        deviceLocation = latLngCity;
    }

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** Positioning for H5 pages in a WebView: this device stand-in serves no page, so nothing is hooked in. */
    public void startAssistantLocation(WebView webView) {
    }

    public void stopAssistantLocation() {
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started || listener == null) return;
            listener.onLocationChanged(locate());
            if (option.onceLocation) started = false;
            else handler.postDelayed(this, option.interval);
        }
    };

    private static AMapLocation locate() {
        AMapLocation l = new AMapLocation();
        String[] parts = deviceLocation == null ? new String[0] : deviceLocation.split(",");
        if (parts.length < 2) {
            l.errorCode = 13;
            l.errorInfo = "定位失败, 没有可用的定位来源";
            return l;
        }
        l.setLatitude(Double.parseDouble(parts[0].trim()));
        l.setLongitude(Double.parseDouble(parts[1].trim()));
        // Province, city, district, street and adcode come from the nearest known place when it lies within 30 km.
        PoiItem p = StandInPlaces.nearest(l.getLatitude(), l.getLongitude());
        // Unlike AMap, which looks up the real address, beyond this distance the address fields
        // stay empty strings, though city may still come from the setting.
        if (StandInPlaces.distance(p.getLatLonPoint(), l.getLatitude(), l.getLongitude()) < 30000) {
            l.province = p.getProvinceName();
            l.city = p.getCityName();
            l.district = p.getAdName();
            l.street = p.getSnippet();
            l.adCode = p.getAdCode();
        }
        if (parts.length > 2) l.city = parts[2].trim();
        return l;
    }
}
