/*
 * Hosts three tracking fragments in a ViewPager, with three title TextViews above it, and tab
 * index i refers to the same section as page index i. Clicking a title moves the pager, and the
 * pager's page-selected callback recolors the titles, so both swiping and tapping go through
 * viewPagerItemChange. Unlike the other screens, it extends FragmentActivity and calls initView
 * itself in onCreate.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.fragment.Fg_zz_gs;
import example.com.xiniuweishi.fragment.Fg_zz_xm;
import example.com.xiniuweishi.fragment.Fg_zz_zj;
import example.com.xiniuweishi.util.UtilsStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目监控(我的追踪): 项目链、地产链、资金三个页面, 滑动或点击标题切换.
 */
public class MyZhuiZongActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack;
    /**
     * The index order here must match the fragment order below, since clicks and colors use the
     * same index.
     */
    private TextView[] txtTabs = new TextView[3];
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up its views.
        setContentView(R.layout.activity_my_zhui_zong);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);//状态栏
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        framBack = findViewById(R.id.fram_wdzz_back);
        txtTabs[0] = findViewById(R.id.txt_wdzz_xml);
        txtTabs[1] = findViewById(R.id.txt_wdzz_dcl);
        txtTabs[2] = findViewById(R.id.txt_wdzz_zj);
        framBack.setOnClickListener(this);
        for (TextView txt : txtTabs) {
            txt.setOnClickListener(this);
        }

        viewPager = (ViewPager) findViewById(R.id.wdzz_viewpager);
        //页面顺序与标题顺序一致
        final List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new Fg_zz_gs());//项目链
        mFragments.add(new Fg_zz_xm());//地产链
        mFragments.add(new Fg_zz_zj());//资金
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // With three pages, a limit of 2 keeps every fragment alive, so switching tabs does not
        // rebuild pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPagerItemChange(position);
            }
        });
        // The listener fires only on a page change, so the initial tab is colored by hand. Index 0
        // turns the first title white and the other two gray.
        viewPagerItemChange(0);
    }

    //切换标题选中状态
    private void viewPagerItemChange(int currentItem) {
        for (int i = 0; i < txtTabs.length; i++) {
            txtTabs[i].setTextColor(Color.parseColor(i == currentItem ? "#FFFFFF" : "#7D808A"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_wdzz_back://返回
                finish();
                break;
            case R.id.txt_wdzz_xml:
                // setCurrentItem triggers onPageSelected, which recolors the titles, so the click
                // handler does not do it.
                viewPager.setCurrentItem(0);
                break;
            case R.id.txt_wdzz_dcl:
                viewPager.setCurrentItem(1);
                break;
            case R.id.txt_wdzz_zj:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
