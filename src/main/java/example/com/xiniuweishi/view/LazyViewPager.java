/*
 * A ViewPager with only a layout-inflation constructor; its nested OnPageChangeListener adds no
 * methods to ViewPager's own, so any implementation can be registered with
 * addOnPageChangeListener.
 */
package example.com.xiniuweishi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages are made by the adapter when they are reached (and the one beside them),
 * not all at the start. Screens listen with LazyViewPager.OnPageChangeListener.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same three callbacks as ViewPager's listener, so it is also accepted by any ViewPager.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
