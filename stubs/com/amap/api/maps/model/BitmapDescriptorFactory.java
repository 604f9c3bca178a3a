// Stand-in for com.amap.api.maps.model.BitmapDescriptorFactory (AMap SDK, not served).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    /**
     * Resource ignored here; the SDK loads it as the icon.
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
