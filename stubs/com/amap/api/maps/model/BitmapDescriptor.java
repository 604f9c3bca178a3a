// Stand-in for com.amap.api.maps.model.BitmapDescriptor (AMap SDK, not served): a marker's image.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image when made from a bitmap; null for a resource (the map stand-in draws a dot then). */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
