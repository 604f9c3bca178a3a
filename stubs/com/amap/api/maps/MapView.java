// Stand-in for com.amap.api.maps.MapView (AMap map renderer, not served): draws a plain background with
// the markers and my-location dot at their places; a tap goes to the marker under it or to the map.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) map.setMyLocationEnabled(false);
    }

    private float x(LatLng p) {
        // Linear degrees-to-pixels around the camera target, unlike the SDK's Mercator map, so
        // away from the equator north-south spacing is off.
        return getWidth() / 2f + (float) (p.longitude - map.getCameraPosition().target.longitude) * map.pixelsPerDegree();
    }

    private float y(LatLng p) {
        return getHeight() / 2f - (float) (p.latitude - map.getCameraPosition().target.latitude) * map.pixelsPerDegree();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A flat colour replaces the tile imagery the SDK draws.
        canvas.drawColor(map != null && map.mapType == AMap.MAP_TYPE_SATELLITE ? Color.rgb(70, 90, 70) : Color.rgb(232, 236, 228));
        if (map == null) return;
        float r = 8 * getResources().getDisplayMetrics().density;
        for (Marker m : map.markers) {
            Bitmap icon = m.getIcon() == null ? null : m.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, x(m.getPosition()) - icon.getWidth() / 2f, y(m.getPosition()) - icon.getHeight() / 2f, null);
            } else {
                paint.setColor(Color.rgb(224, 72, 72));
                canvas.drawCircle(x(m.getPosition()), y(m.getPosition()), r, paint);
            }
        }
        if (map.myLocation != null) {
            paint.setColor(Color.rgb(0, 112, 217));
            canvas.drawCircle(x(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude())),
                    y(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude())), r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger is handled; unlike the SDK map, drags and pinches neither pan nor
        // zoom the camera.
        if (event.getAction() != MotionEvent.ACTION_UP || map == null) return true;
        performClick();
        float reach = 24 * getResources().getDisplayMetrics().density;
        Marker hit = null;
        for (Marker m : map.markers) {
            double d = Math.hypot(x(m.getPosition()) - event.getX(), y(m.getPosition()) - event.getY());
            if (d < reach) {
                reach = (float) d;
                hit = m;
            }
        }
        if (hit != null && map.markerClickListener != null) {
            map.markerClickListener.onMarkerClick(hit);
        } else if (hit == null && map.mapClickListener != null) {
            LatLng c = map.getCameraPosition().target;
            map.mapClickListener.onMapClick(new LatLng(c.latitude + (getHeight() / 2f - event.getY()) / map.pixelsPerDegree(),
                    c.longitude + (event.getX() - getWidth() / 2f) / map.pixelsPerDegree()));
        }
        return true;
    }
}
