/*
 * Shows seven swipeable pages under a tab strip, where each tab uses a custom view made of a title
 * and a bottom line. initView builds the tabs, then links them to the ViewPager in both
 * directions: selecting a tab moves the pager, and swiping the pager selects the tab. The
 * highlighted look (white title, visible line) is set by hand on the first tab, and after that the
 * tab listener moves it. The tab titles and the fragment list are matched by index, so their order
 * and size must stay the same.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.fragment.Frag_sjdc_1;
import example.com.xiniuweishi.fragment.Frag_sjdc_2;
import example.com.xiniuweishi.fragment.Frag_sjdc_3;
import example.com.xiniuweishi.fragment.Frag_sjdc_4;
import example.com.xiniuweishi.fragment.Frag_sjdc_5;
import example.com.xiniuweishi.fragment.Frag_sjdc_6;
import example.com.xiniuweishi.fragment.Frag_sjdc_7;
import example.com.xiniuweishi.util.UtilsStyle;

import java.util.ArrayList;
import java.util.List;

public class ShuJuDaoChuActivity extends FragmentActivity {

    private FrameLayout framBack;
    private TabLayout tabLayout;
    private ViewPager sjdc_viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shu_ju_dao_chu);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }




    public void initView() {

        framBack = (FrameLayout) findViewById(R.id.fram_sjdc_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.pc_sjdc_tablayout);
        sjdc_viewpager = (ViewPager) findViewById(R.id.sjdc_viewpager);

        // Clears any tabs that came from the layout, so that tab index i lines up with tabItems[i]
        // and fragments[i].
        tabLayout.removeAllTabs();
        final List<String> tabItems = new ArrayList<String>();
        tabItems.add("五证查询");
        tabItems.add("楼盘去化率");
        tabItems.add("招投标");
        tabItems.add("招拍挂");
        tabItems.add("专项债");
        tabItems.add("拟建项目");
        tabItems.add("资质查询");
        for (int i = 0; i < tabItems.size(); i++) {
            // Each tab gets its own view, inflated with no parent, so the layout_ attributes on
            // the root of my_tab_custom are not applied.
            View view = LayoutInflater.from(this).inflate(R.layout.my_tab_custom, null);
            TextView textView = (TextView) view.findViewById(R.id.my_tab_biaoti);
            View biaoti_line = view.findViewById(R.id.my_tab_bottom_line);
            textView.setText(tabItems.get(i));

            // The first tab added is selected by default, but the listener is registered only
            // after this loop, so it never runs for that first selection; its highlighted style
            // has to be set here instead.
            if (i == 0) {
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                biaoti_line.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(Color.parseColor("#999FB1"));
                biaoti_line.setVisibility(View.INVISIBLE);
            }
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Guard so the findViewById calls below have a custom view to search; the tabs
                // built above already have one.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.my_tab_custom);
                }
                ((TextView) tab.getCustomView().findViewById(R.id.my_tab_biaoti)).setTextColor(Color.parseColor("#FFFFFF"));
                tab.getCustomView().findViewById(R.id.my_tab_bottom_line).setVisibility(View.VISIBLE);
                // Moving the pager fires onPageSelected, which selects this same tab again;
                // selecting an already-selected tab goes to onTabReselected, which does nothing,
                // so the two listeners do not loop.
                sjdc_viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.my_tab_custom);
                }
                ((TextView) tab.getCustomView().findViewById(R.id.my_tab_biaoti)).setTextColor(Color.parseColor("#999FB1"));
                tab.getCustomView().findViewById(R.id.my_tab_bottom_line).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // The seven fragments are created once and kept in this list, and getItem hands back these
        // same instances by position, so page i always pairs with tab title i.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Frag_sjdc_1());
        fragments.add(new Frag_sjdc_2());
        fragments.add(new Frag_sjdc_3());
        fragments.add(new Frag_sjdc_4());
        fragments.add(new Frag_sjdc_5());
        fragments.add(new Frag_sjdc_6());
        fragments.add(new Frag_sjdc_7());

        sjdc_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            // Only calls the superclass version; FragmentPagerAdapter detaches the fragment rather
            // than removing it, so the instances in the list can be shown again.
            @Override
            public void destroyItem( ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        });
        sjdc_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swiping to page i selects tab i, which fires onTabSelected to restyle it;
                // getTabAt returns null for an index with no tab, so there must be at least as
                // many tabs as fragments.
                tabLayout.getTabAt(i).select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }
}
