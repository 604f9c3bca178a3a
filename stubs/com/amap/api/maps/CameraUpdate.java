// Stand-in for com.amap.api.maps.CameraUpdate (AMap SDK, not served): a camera change, applied by AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    LatLng target;
    float zoom = Float.NaN;
    CameraPosition position;
    LatLngBounds bounds;
    int padding;

    /** The camera after this change, for a map view of width x height pixels. */
    CameraPosition apply(CameraPosition now, int width, int height) {
        if (position != null) return position;
        if (bounds != null) {
            LatLng sw = bounds.southwest, ne = bounds.northeast;
            double spanLng = Math.max(ne.longitude - sw.longitude, 1e-6), spanLat = Math.max(ne.latitude - sw.latitude, 1e-6);
            // Fits the box on a linear degree scale, not the SDK's Mercator projection, so the
            // zoom can differ from the SDK's.
            double px = Math.min((width - 2 * padding) / spanLng, (height - 2 * padding) / spanLat);
            float z = (float) Math.max(3, Math.min(19, Math.log(px * 360 / 256) / Math.log(2)));
            return new CameraPosition(new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2), z, now.tilt, now.bearing);
        }
        return new CameraPosition(target != null ? target : now.target, Float.isNaN(zoom) ? now.zoom : zoom, now.tilt, now.bearing);
    }
}
