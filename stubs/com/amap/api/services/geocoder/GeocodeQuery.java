// Stand-in for com.amap.api.services.geocoder.GeocodeQuery (AMap search SDK, not served): a place name to locate.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName, city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
