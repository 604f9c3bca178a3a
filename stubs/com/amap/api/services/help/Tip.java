// Stand-in for com.amap.api.services.help.Tip (AMap search SDK, not served): one input suggestion.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * Unlike the SDK's Tip, this stub has no setters, district or POI id.
 */
public class Tip {
    private final String name, address;
    private final LatLonPoint point;

    Tip(String name, String address, LatLonPoint point) {
        this.name = name;
        this.address = address;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
