/*
 * Staggered grid layout manager that always answers true to isAutoMeasureEnabled, so a
 * wrap_content RecyclerView measures all its rows; the constructor passes span count and
 * orientation straight through.
 */
package example.com.xiniuweishi.util;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流 LayoutManager, 用于嵌在 ScrollView 里的列表: 高度为 wrap_content 时量出所有行的高度
 * (StaggeredGridLayoutManager 的 auto-measure 已经这样做, 这里保持开启).
 */
public class FullyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public FullyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
