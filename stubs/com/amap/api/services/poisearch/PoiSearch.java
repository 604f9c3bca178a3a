// Stand-in for com.amap.api.services.poisearch.PoiSearch (AMap place search, not reachable here): searches
// the stand-in's place list by keyword, city and circular bound; answers code 1000 on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword, city;
        int pageSize = 20, pageNum;

        /** type (POI type codes) is not matched: the stand-in's places carry no type. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Searches only the twelve places of this stub and always reports code 1000, the SDK's success
     * code, never a network failure.
     */
    public void searchPOIAsyn() {
        final Query q = query;
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem p : StandInPlaces.all()) {
            boolean ok = q.keyword == null || q.keyword.isEmpty() || StandInPlaces.matches(p, q.keyword);
            if (bound != null) {
                ok &= StandInPlaces.distance(bound.center, p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude()) <= bound.radius;
            }
            if (q.city != null && !q.city.isEmpty()) ok &= StandInPlaces.matches(p, q.city);   // places of the city asked, or none
            if (ok) found.add(p);
        }
        if (bound != null && bound.distanceSort) {
            final LatLonPoint c = bound.center;
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(StandInPlaces.distance(c, a.getLatLonPoint().getLatitude(), a.getLatLonPoint().getLongitude()),
                            StandInPlaces.distance(c, b.getLatLonPoint().getLatitude(), b.getLatLonPoint().getLongitude()));
                }
            });
        }
        int from = Math.min(found.size(), q.pageNum * q.pageSize);
        final PoiResult result = new PoiResult(q, new ArrayList<>(found.subList(from, Math.min(found.size(), from + q.pageSize))));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, 1000);
            }
        });
    }
}
