// Part of the AMap search stand-in (the AMap place service is not reachable here): the few places that
// the stand-in's POI, input-tip, geocode and location answers come from. Each land project of data.json
// (land/landProjectSelect) lies within 2 km of one of them, the radius the map picker searches around it.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class StandInPlaces {
    /**
     * Every search in this stub answers only from these twelve rows, where the AMap service
     * searches its whole place database.
     */
    private static final String[][] ROWS = {
            {"天安门广场", "北京市", "北京市", "东城区", "东长安街", "110101", "39.903", "116.3975"},
            {"王府井大街", "北京市", "北京市", "东城区", "王府井大街", "110101", "39.9139", "116.4108"},
            {"前门大街", "北京市", "北京市", "东城区", "前门大街", "110101", "39.8968", "116.3977"},
            {"中关村大厦", "北京市", "北京市", "海淀区", "中关村大街27号", "110108", "39.9834", "116.316"},
            {"红领巾公园", "北京市", "北京市", "朝阳区", "后八里庄5号", "110105", "39.9265", "116.4895"},
            {"东方明珠", "上海市", "上海市", "浦东新区", "世纪大道1号", "310115", "31.2397", "121.4998"},
            {"外滩", "上海市", "上海市", "黄浦区", "中山东一路", "310101", "31.24", "121.49"},
            {"上海科技馆", "上海市", "上海市", "浦东新区", "世纪大道2000号", "310115", "31.2196", "121.5446"},
            {"广州塔", "广东省", "广州市", "海珠区", "阅江西路222号", "440105", "23.1064", "113.3245"},
            {"深圳市民中心", "广东省", "深圳市", "福田区", "福中三路", "440304", "22.5431", "114.0579"},
            {"西湖", "浙江省", "杭州市", "西湖区", "龙井路1号", "330106", "30.259", "120.13"},
            {"春熙路", "四川省", "成都市", "锦江区", "春熙路", "510104", "30.655", "104.078"},
    };

    public static List<PoiItem> all() {
        List<PoiItem> list = new ArrayList<>();
        for (String[] row : ROWS) list.add(new PoiItem(row));
        return list;
    }

    /** Whether the text names this place: found in its name, address, district or city, or names its city. */
    public static boolean matches(PoiItem p, String text) {
        if (text == null || text.isEmpty()) return false;
        String city = p.getCityName().replace("市", "");
        return p.getTitle().contains(text) || p.getSnippet().contains(text) || p.getAdName().contains(text)
                || p.getCityName().contains(text) || text.contains(city);
    }

    /** Metres between two points (haversine). */
    public static double distance(LatLonPoint a, double lat, double lng) {
        double dLat = Math.toRadians(lat - a.getLatitude()), dLng = Math.toRadians(lng - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The place nearest to a point. */
    public static PoiItem nearest(double lat, double lng) {
        PoiItem best = null;
        for (PoiItem p : all()) {
            if (best == null || distance(p.getLatLonPoint(), lat, lng) < distance(best.getLatLonPoint(), lat, lng)) best = p;
        }
        return best;
    }
}
