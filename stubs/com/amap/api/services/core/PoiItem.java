// Stand-in for com.amap.api.services.core.PoiItem (AMap search SDK, not served): one place.
package com.amap.api.services.core;

public class PoiItem {
    private final String title, provinceName, cityName, adName, snippet, adCode;
    private final LatLonPoint point;

    /** From one row of StandInPlaces: name, province, city, district, address, adcode, lat, lng. */
    PoiItem(String[] row) {
        title = row[0];
        provinceName = row[1];
        cityName = row[2];
        adName = row[3];
        snippet = row[4];
        adCode = row[5];
        point = new LatLonPoint(Double.parseDouble(row[6]), Double.parseDouble(row[7]));
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    /**
     * This stub derives both codes from adCode instead of keeping the SDK's own values: 110105
     * gives province 110000 and city 110100.
     */
    public String getProvinceCode() {
        return adCode.substring(0, 2) + "0000";
    }

    public String getCityCode() {
        return adCode.substring(0, 4) + "00";
    }
}
