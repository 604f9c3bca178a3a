/*
 * Serves a fixed fragment array to a ViewPager. Page i is mFragments[i] and the page count is the
 * array length, so the caller's array order decides page order.
 */
package example.com.xiniuweishi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * One page per fragment of the array, in array order.
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] mFragments;

    public MyViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
