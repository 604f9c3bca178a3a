/*
 * Three-tab screen: tapping a header label or swiping the ViewPager shows one of three fragments,
 * and viewPagerItemChange styles the selected label white and bold and the other two grey and
 * normal. The fragments are created once, and their order sets the indices 0, 1 and 2 that the
 * header clicks and the page listener use. The status bar is styled after the content and views
 * are set up.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.fragment.Frag_web_fxdt;
import example.com.xiniuweishi.fragment.Frag_web_yqdt;
import example.com.xiniuweishi.fragment.Frag_web_ywdt;
import example.com.xiniuweishi.util.UtilsStyle;

import java.util.ArrayList;
import java.util.List;

public class QiYeDongTaiActivity extends FragmentActivity {
    private FrameLayout framBack;
    private RelativeLayout relaFxdt, relaYwdt, relaYuQing;
    private TextView txtFxdt, txtYwdt, txtYuQing;
    private ViewPager qydt_viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because initView looks up every view by
        // id.
        setContentView(R.layout.activity_qi_ye_dong_tai);
        initView();

        //状态栏样式
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        framBack = findViewById(R.id.fram_qydt_back);

        relaFxdt = findViewById(R.id.rela_qydt_fxdt);
        txtFxdt = findViewById(R.id.txt_frag_qydt_fxdt);
        relaYwdt = findViewById(R.id.rela_qydt_ywdt);
        txtYwdt = findViewById(R.id.txt_frag_qydt_ywdt);
        relaYuQing = findViewById(R.id.rela_qydt_yuqing);
        txtYuQing = findViewById(R.id.txt_frag_qydt_yuqing);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The ViewPager field is assigned further down; that works because clicks only arrive
        // after initView has returned. Restyling here as well covers a tap on the tab that is
        // already showing, which changes no page and so does not reach onPageSelected.
        relaFxdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qydt_viewpager.setCurrentItem(0);
                viewPagerItemChange(0);
            }
        });
        relaYwdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qydt_viewpager.setCurrentItem(1);
                viewPagerItemChange(1);
            }
        });
        relaYuQing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qydt_viewpager.setCurrentItem(2);
                viewPagerItemChange(2);
            }
        });
        qydt_viewpager = findViewById(R.id.qydt_viewpager);
        // The list order is the tab order: index 0 goes with relaFxdt, 1 with relaYwdt and 2 with
        // relaYuQing.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Frag_web_fxdt());
        fragments.add(new Frag_web_ywdt());
        fragments.add(new Frag_web_yqdt());

        // getItem returns the pre-built instances instead of new ones, and destroyItem only defers
        // to the superclass.
        qydt_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }
        });

        // The first tab is styled directly because the page listener is added only after this
        // call.
        qydt_viewpager.setCurrentItem(0);
        viewPagerItemChange(0);

        qydt_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0–2 exist with three fragments; each page the user settles on
                // restyles the header.
                switch (position) {
                    case 0:
                        viewPagerItemChange(0);
                        break;
                    case 1:
                        viewPagerItemChange(1);
                        break;
                    case 2:
                        viewPagerItemChange(2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /*根据滑动状态，改变导航栏样式*/
    private void viewPagerItemChange(int iPosition) {
        // Any position other than 0, 1 or 2 leaves all three labels as they were.
        if (iPosition == 0) {
            txtFxdt.setTextColor(Color.parseColor("#FFFFFF"));
            txtFxdt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            txtYwdt.setTextColor(Color.parseColor("#999FB1"));
            txtYwdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

            txtYuQing.setTextColor(Color.parseColor("#999FB1"));
            txtYuQing.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (iPosition == 1) {
            txtFxdt.setTextColor(Color.parseColor("#999FB1"));
            txtFxdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

            txtYwdt.setTextColor(Color.parseColor("#FFFFFF"));
            txtYwdt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            txtYuQing.setTextColor(Color.parseColor("#999FB1"));
            txtYuQing.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (iPosition == 2) {
            txtFxdt.setTextColor(Color.parseColor("#999FB1"));
            txtFxdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

            txtYwdt.setTextColor(Color.parseColor("#999FB1"));
            txtYwdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

            txtYuQing.setTextColor(Color.parseColor("#FFFFFF"));
            txtYuQing.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
    }
}
