/*
 * Keeps the pager from reacting to any touch, so pages change only when code selects them.
 */
package example.com.xiniuweishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that a swipe does not move: pages change only through setCurrentItem (the tabs).
 * Touches go on to the page's own views.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every gesture with the current page's child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false consumes nothing, so the pager's own drag handling never runs and a
        // swipe cannot turn the page.
        return false;
    }
}
