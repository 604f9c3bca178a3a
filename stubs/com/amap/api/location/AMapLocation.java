// Stand-in for com.amap.api.location.AMapLocation (AMap location SDK, not served): a fix, or an error code.
package com.amap.api.location;

import android.location.Location;

/**
 * Unlike the SDK class, whose constructors are public, this stub's only constructor is
 * package-private.
 */
public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String province = "", city = "", district = "", street = "", streetNum = "", adCode = "";

    AMapLocation() {
        super("lbs");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAdCode() {
        return adCode;
    }
}
