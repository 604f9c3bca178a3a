/*
 * Pages through a fixed list of fragments and takes each tab title from the LebalBean at the same
 * index. mLabels must hold at least as many entries as mFragments, or getPageTitle throws
 * IndexOutOfBoundsException for the later pages.
 */
package example.com.xiniuweishi.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class MingPianFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<LebalBean> mLabels;

    public MingPianFragmentAdapter(FragmentManager fm, List<Fragment> list, List<LebalBean> labels) {
        super(fm);
        this.mFragments=list;
        this.mLabels=labels;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment as it is; no new fragment is created per call.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


    @Override
    public CharSequence getPageTitle(int position) {

        return mLabels.get(position).getName();
    }
}
