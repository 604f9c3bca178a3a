/*
 * Shows two fragment pages in a ViewPager, a Frag_web_grhy at index 0 and a Frag_web_qyhy at index
 * 1, under a two-tab text header. Tapping a tab moves the pager and restyles the header straight
 * away. Swiping reaches the same restyling through onPageSelected. viewPagerItemChange is the
 * single place that decides which tab looks selected: that tab becomes bold and white, and the
 * other becomes normal weight and #999FB1.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.fragment.Frag_web_grhy;
import example.com.xiniuweishi.fragment.Frag_web_qyhy;
import example.com.xiniuweishi.util.UtilsStyle;

import java.util.ArrayList;
import java.util.List;

public class HuiYuanGrOrQyWebActivity extends FragmentActivity {

    private FrameLayout framBack;
    private TextView txtGrHy, txtQyHy;// 会员个人页面、会员企业页面
    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hui_yuan_gr_or_qy_web);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    private void initView() {
        framBack = findViewById(R.id.fram_huiyuan_back);
        txtGrHy = findViewById(R.id.txt_huiyuan_gr);
        txtQyHy = findViewById(R.id.txt_huiyuan_qy);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtGrHy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewpager is only assigned further down in initView, but this handler runs on a
                // tap, and by then the field is set.
                viewpager.setCurrentItem(0);
                viewPagerItemChange(0);
            }
        });
        txtQyHy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(1);
                viewPagerItemChange(1);
            }
        });

        viewpager = findViewById(R.id.huiyuan_viewpager);
        // The two fragments are created once and kept in this list, so getItem returns the same
        // instances each time. The list order fixes which tab maps to which page.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Frag_web_grhy());
        fragments.add(new Frag_web_qyhy());
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        });

        // The page-change listener is added only after this call, so the header is styled for page
        // 0 directly here.
        viewpager.setCurrentItem(0);
        viewPagerItemChange(0);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only positions 0 and 1 are handled; a two-fragment adapter produces no others.
                switch (i) {
                    case 0:
                        viewPagerItemChange(0);
                        break;
                    case 1:
                        viewPagerItemChange(1);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void viewPagerItemChange(int position) {
        // Any position other than 0 or 1 leaves both tabs styled as they were.
        if (position == 0) {
            txtGrHy.setTextColor(Color.parseColor("#FFFFFF"));
            txtGrHy.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtQyHy.setTextColor(Color.parseColor("#999FB1"));
            txtQyHy.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (position == 1) {
            txtGrHy.setTextColor(Color.parseColor("#999FB1"));
            txtGrHy.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtQyHy.setTextColor(Color.parseColor("#FFFFFF"));
            txtQyHy.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
    }
}
