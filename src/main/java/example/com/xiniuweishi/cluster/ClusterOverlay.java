/*
 * Groups ClusterItem positions greedily in one pass, adds one AMap Marker per group, and routes
 * taps on those markers to the listener. The constructor registers this overlay as the map's
 * marker click listener and posts the grouping to the main looper, so a renderer and listener set
 * right after construction are in place when it runs. Each Marker stores its group list as its
 * object, which onMarkerClick reads back. onDestroy sets a flag so a still-pending post adds
 * nothing, then removes only the markers this overlay added.
 */
package example.com.xiniuweishi.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 点聚合图层：把屏幕上相距不到 clusterSize 像素的点合成一个聚合点，每个聚合点一个 Marker，
 * 点击聚合点回调 ClusterClickListener。按建图层时的缩放级别聚合一次。
 */
public class ClusterOverlay implements AMap.OnMarkerClickListener {
    private final AMap mAMap;
    private final List<ClusterItem> mClusterItems;
    private final int mClusterSize;
    private final Context mContext;
    private final List<Marker> mMarkers = new ArrayList<>();
    private ClusterRender mClusterRender;
    private ClusterClickListener mClusterClickListener;
    private boolean mDestroyed;

    /**
     * @param clusterSize 聚合范围，单位像素
     */
    public ClusterOverlay(AMap amap, List<ClusterItem> clusterItems, int clusterSize, Context context) {
        mAMap = amap;
        mClusterItems = clusterItems;
        mClusterSize = clusterSize;
        mContext = context;
        // This replaces any marker click listener already set on the map, so taps on markers added
        // elsewhere also arrive here. onMarkerClick returns false for those.
        mAMap.setOnMarkerClickListener(this);
        // 调用方在构造后才设置图标提供者，所以撒点放到主线程稍后执行
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                addClusterMarkers();
            }
        });
    }

    public void setClusterRenderer(ClusterRender render) {
        mClusterRender = render;
    }

    public void setOnClusterClickListener(ClusterClickListener listener) {
        mClusterClickListener = listener;
    }

    private void addClusterMarkers() {
        if (mDestroyed) {
            return;
        }
        // 当前缩放级别下 clusterSize 像素对应的经纬度跨度（0 级时全球 256 像素）
        double range = mClusterSize * 360 / (256 * Math.pow(2, mAMap.getCameraPosition().zoom));
        List<LatLng> centers = new ArrayList<>();
        List<List<ClusterItem>> clusters = new ArrayList<>();
        for (ClusterItem item : mClusterItems) {
            LatLng p = item.getPosition();
            int i = 0;
            // First match wins: an item joins the first center closer than range in plain degree
            // distance. Centers are each group's first item and never move, so the grouping
            // depends on list order.
            while (i < centers.size() && !(Math.hypot(centers.get(i).latitude - p.latitude, centers.get(i).longitude - p.longitude) < range)) {
                i++;
            }
            // i equals the size only when no center matched. The new empty group then takes index
            // i, and the line below fills it.
            if (i == centers.size()) {
                centers.add(p);
                clusters.add(new ArrayList<ClusterItem>());
            }
            clusters.get(i).add(item);
        }
        for (int i = 0; i < centers.size(); i++) {
            MarkerOptions options = new MarkerOptions().position(centers.get(i));
            if (mClusterRender != null) {
                // Without a renderer the marker keeps AMap's default icon, and the count is not
                // drawn.
                options.icon(BitmapDescriptorFactory.fromBitmap(getIcon(clusters.get(i).size())));
            }
            Marker marker = mAMap.addMarker(options);
            // onMarkerClick casts this object back to List<ClusterItem>, so it must stay the group
            // list.
            marker.setObject(clusters.get(i));
            mMarkers.add(marker);
        }
    }

    /**
     * 聚合点图标：背景图上写聚合数目
     */
    private Bitmap getIcon(int num) {
        Drawable drawable = mClusterRender.getDrawAble(num);
        float density = mContext.getResources().getDisplayMetrics().density;
        // Drawables with no intrinsic size, such as a plain color, are drawn at 40dp. For example,
        // density 3 gives 120 px.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (int) (40 * density);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (int) (40 * density);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is shifted by half of ascent plus descent so the digits sit centered.
        // Ascent is negative: ascent -40 and descent 10 put the baseline 15 px below the center.
        canvas.drawText(String.valueOf(num), w / 2f, h / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        return bitmap;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Taps on markers this overlay did not add return false, leaving them to the map's own
        // handling.
        if (mClusterClickListener == null || !mMarkers.contains(marker)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        List<ClusterItem> items = (List<ClusterItem>) marker.getObject();
        mClusterClickListener.onClick(marker, items);
        // Returning true tells AMap the tap has been handled here.
        return true;
    }

    public void onDestroy() {
        // Set first so a grouping still queued from the constructor returns early instead of
        // adding markers after destroy.
        mDestroyed = true;
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }
}
