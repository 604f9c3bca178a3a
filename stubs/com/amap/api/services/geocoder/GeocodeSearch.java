// Stand-in for com.amap.api.services.geocoder.GeocodeSearch (AMap geocoding, not reachable here): names a
// point after the nearest of the stand-in's places and locates a name among them; answers on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The address of the nearest known place's district. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        // Takes the nearest place however far away the point is and gives only its province, city
        // and district, where the SDK gives the address at the point itself; the code is always
        // 1000, the SDK's success code.
        PoiItem p = StandInPlaces.nearest(query.point.getLatitude(), query.point.getLongitude());
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(p.getProvinceName() + p.getCityName() + p.getAdName()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(result, 1000);
            }
        });
    }

    /** Every known place the name names (in the given city, when one is given). */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final List<GeocodeAddress> found = new ArrayList<>();
        for (PoiItem p : StandInPlaces.all()) {
            if (StandInPlaces.matches(p, query.locationName)
                    && (query.city == null || query.city.isEmpty() || StandInPlaces.matches(p, query.city))) {
                found.add(new GeocodeAddress(p.getLatLonPoint()));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGeocodeSearched(new GeocodeResult(found), 1000);
            }
        });
    }
}
