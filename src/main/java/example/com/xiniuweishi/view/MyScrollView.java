/*
 * Checks the scroll position on every scroll change and calls the listener's start or end method
 * when the first child's top or bottom edge is in view.
 */
package example.com.xiniuweishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when the top or the bottom of its content is reached.
 */
public class MyScrollView extends ScrollView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener or a child there is nothing to report.
        if (mOnScrollChangeListener == null || getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        if (t <= 0) {
            mOnScrollChangeListener.onScrollToStart();
        } else if (t + getHeight() >= child.getMeasuredHeight()) {
            mOnScrollChangeListener.onScrollToEnd();
        }
    }

    public interface OnScrollChangeListener {
        void onScrollToStart();

        void onScrollToEnd();
    }
}
