/*
 * Feeds a ViewPager from two parallel lists: fragments indexed by position, and LebalBean labels
 * whose names become the page titles.
 */
package example.com.xiniuweishi.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private List<LebalBean> mLabels;
    /**
     * Both lists are kept by reference. labels needs at least as many entries as fragments, since
     * getPageTitle indexes it with positions up to getCount minus one.
     */
    public FragmentAdapter(@NonNull FragmentManager fm, List<Fragment> list, List<LebalBean> labels) {
        super(fm);
        this.mFragments=list;
        this.mLabels=labels;
    }
    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This only delegates, so FragmentStatePagerAdapter's saving and removing of off-screen
        // fragments is unchanged.
        super.destroyItem(container, position, object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mLabels.get(position).getName();
    }
}
