/*
 * Keeps two parallel lists in step while thumbnails are dragged. images backs the adapter;
 * originImages is moved or trimmed at the same index only when that index exists in it. onMove
 * reorders, and onChildDraw tracks whether the dragged view's bottom has passed the RecyclerView's
 * height; on release there it removes the entry once. clearView then resets the per-drag flags and
 * reports the end to DragListener.
 */
package example.com.xiniuweishi.helper;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import example.com.xiniuweishi.adapter.PostArticleImgAdapter;

/**
 * 图片九宫格拖拽排序/删除: 长按后拖动交换图片位置 (最后的加号图标不参与),
 * 拖到列表下边缘以外松手即删除该图片; 状态通过 DragListener 通知页面.
 */
public class MyCallBack extends ItemTouchHelper.Callback {

    private final PostArticleImgAdapter adapter;
    private final List<String> images;
    private final List<String> originImages;
    private DragListener dragListener;
    /** 当前拖动的条目是否在删除区域 */
    private boolean inDeleteArea = false;
    /**
     * Guards the release branch so one drag deletes at most once, even though onChildDraw keeps
     * being called while the view settles. Cleared in clearView.
     */
    private boolean deleted = false;

    public MyCallBack(PostArticleImgAdapter adapter, List<String> images, List<String> originImages) {
        this.adapter = adapter;
        this.images = images;
        this.originImages = originImages;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so onSwiped is never reached and only dragging in four directions is
        // allowed.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // 由页面在长按时调用 startDrag
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A negative position means the holder is not bound to the adapter at the moment. The size
        // bound rejects a target past the list end, and the plus tile is recognised by its
        // android.resource uri.
        if (from < 0 || to < 0 || to >= images.size() || images.get(to).contains("android.resource://")) {
            return false;   // 不能和加号图标交换
        }
        // Removing then inserting at to moves a single item. Moving from 1 to 3 in [a,b,c,d] gives
        // [a,c,d,b], which is what notifyItemMoved describes.
        images.add(to, images.remove(from));
        // originImages can be shorter than images. It is reordered only when both indexes fall
        // inside it.
        if (from < originImages.size() && to < originImages.size()) {
            originImages.add(to, originImages.remove(from));
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag is reported here; the end is reported from clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) {
            dragListener.dragState(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            View item = viewHolder.itemView;
            if (isCurrentlyActive) {
                // The delete zone is armed when the item's bottom moved by dY lies below the list.
                // For example, bottom 600 plus dY 150 exceeds a height of 700.
                inDeleteArea = item.getBottom() + dY > recyclerView.getHeight();
            } else if (inDeleteArea && !deleted) {
                //松手时在删除区域: 删除该图片
                deleted = true;
                // Hidden so the released view is not seen sliding back before the data change
                // rebinds the list.
                item.setVisibility(View.INVISIBLE);
                int position = viewHolder.getAdapterPosition();
                if (position >= 0 && position < images.size()) {
                    images.remove(position);
                    if (position < originImages.size()) {
                        originImages.remove(position);
                    }
                    // A full refresh rebinds every position after the removal, including the plus
                    // tile.
                    adapter.notifyDataSetChanged();
                    if (dragListener != null) {
                        dragListener.deleteState(true);
                    }
                }
                // Skipping super stops the hidden view from being translated again while the drag
                // settles.
                return;
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores a view hidden by a delete, since ViewHolders are recycled and would otherwise
        // stay invisible.
        viewHolder.itemView.setVisibility(View.VISIBLE);
        inDeleteArea = false;
        deleted = false;
        if (dragListener != null) {
            dragListener.dragState(false);
            // The listener always receives dragState(false) before clearView.
            dragListener.clearView();
        }
    }

    public interface DragListener {
        /** 图片被拖到删除区域删除 */
        void deleteState(boolean delete);

        /** start 为 true: 开始拖动; false: 停止拖动 */
        void dragState(boolean start);

        /** 拖动结束, 条目恢复 */
        void clearView();
    }
}
