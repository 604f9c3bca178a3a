// Stand-in for com.amap.api.location.AMapLocationClientOption (AMap location SDK, not served). Only
// once/interval steer the stand-in's reports; the other settings have no effect on it.
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean onceLocation;
    long interval = 2000;

    public enum AMapLocationMode { Hight_Accuracy }

    public void setOnceLocation(boolean once) {
        onceLocation = once;
    }

    public void setInterval(long intervalMs) {
        interval = intervalMs;
    }

    /**
     * Ignored in this stub; in the SDK the mode picks GPS, network or both for fixes.
     */
    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setHttpTimeOut(long timeOutMs) {
    }

    public void setWifiActiveScan(boolean scan) {
    }

    public void setMockEnable(boolean enable) {
    }
}
