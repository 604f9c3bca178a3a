// Stand-in for com.amap.api.location.AMapLocationClientOption (AMap location SDK, not served).
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean onceLocation;
    long interval = 2000;
    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true, wifiActiveScan, mockEnable;
    private long httpTimeOut = 30000;

    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public void setOnceLocation(boolean once) {
        onceLocation = once;
    }

    public void setInterval(long intervalMs) {
        interval = intervalMs;
    }

    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setHttpTimeOut(long timeOutMs) {
        httpTimeOut = timeOutMs;
    }

    public void setWifiActiveScan(boolean scan) {
        wifiActiveScan = scan;
    }

    public void setMockEnable(boolean enable) {
        mockEnable = enable;
    }
}
