/*
 * Hosts a two-page ViewPager, a Frag_hygl_yghy at page 0 and a Frag_hygl_qyhy at page 1, beneath a
 * header of two tappable tabs, each a text label over an underline view. The selected tab gets
 * white text and a #2CE8E6 underline, and the other tab gets #999FB1 text and a #13161E underline.
 * The same four colour assignments are written out in onPageSelected, in both tab cases of
 * onClick, and once at the end of initView. Any change to the styling must therefore be made in
 * all of them to keep the header consistent. The activity itself handles clicks for framBack,
 * txtShuoMing and both tab layouts.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.fragment.Frag_hygl_qyhy;
import example.com.xiniuweishi.fragment.Frag_hygl_yghy;
import example.com.xiniuweishi.util.UtilsStyle;

import java.util.ArrayList;

public class HuiYuanGuanLiActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtShuoMing, txtHuiyuan1, txtHuiyuan2;
    private LinearLayout layHuiYuan1, layHuiYuan2;
    private View vLine1, vLine2;
    private ViewPager viewPager;
    /**
     * Filled once in initView and indexed by page position; the adapter's getItem returns these
     * same instances.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hui_yuan_guan_li);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        framBack = findViewById(R.id.fram_hygl_back);
        txtShuoMing = findViewById(R.id.txt_hygl_shuoming);
        layHuiYuan1 = findViewById(R.id.lay_yghy);
        layHuiYuan2 = findViewById(R.id.lay_qyhy);
        txtHuiyuan1 = findViewById(R.id.txt_yghy);
        txtHuiyuan2 = findViewById(R.id.txt_qyhy);
        vLine1 = findViewById(R.id.view_hygl1_line);
        vLine2 = findViewById(R.id.view_hygl2_line);
        // All four views share this activity's onClick, which tells them apart by view id.
        framBack.setOnClickListener(this);
        txtShuoMing.setOnClickListener(this);
        layHuiYuan1.setOnClickListener(this);
        layHuiYuan2.setOnClickListener(this);

        viewPager = findViewById(R.id.hygl_viewpager);
        // One page per header tab: index 0 the employee members, index 1 the enterprise members.
        mFragments.add(new Frag_hygl_yghy());
        mFragments.add(new Frag_hygl_qyhy());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        });
        // onPageSelected restyles the header for a swipe. The header taps in onClick set both
        // tabs' colours themselves.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Only indices 0 and 1 recolour the header; any other index leaves it untouched.
                if (i == 0) {
                    txtHuiyuan1.setTextColor(Color.parseColor("#FFFFFF"));
                    vLine1.setBackgroundColor(Color.parseColor("#2CE8E6"));
                    txtHuiyuan2.setTextColor(Color.parseColor("#999FB1"));
                    vLine2.setBackgroundColor(Color.parseColor("#13161E"));
                } else if (i == 1) {
                    txtHuiyuan1.setTextColor(Color.parseColor("#999FB1"));
                    vLine1.setBackgroundColor(Color.parseColor("#13161E"));
                    txtHuiyuan2.setTextColor(Color.parseColor("#FFFFFF"));
                    vLine2.setBackgroundColor(Color.parseColor("#2CE8E6"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The header is coloured for page 0 directly in the lines below rather than being left to
        // the page-change listener.
        viewPager.setCurrentItem(0);
        txtHuiyuan1.setTextColor(Color.parseColor("#FFFFFF"));
        vLine1.setBackgroundColor(Color.parseColor("#2CE8E6"));
        txtHuiyuan2.setTextColor(Color.parseColor("#999FB1"));
        vLine2.setBackgroundColor(Color.parseColor("#13161E"));
    }

    @Override
    public void onClick(View v) {
        // Ids without a case here fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.fram_hygl_back:
                finish();
                break;
            case R.id.lay_yghy:
                txtHuiyuan1.setTextColor(Color.parseColor("#FFFFFF"));
                vLine1.setBackgroundColor(Color.parseColor("#2CE8E6"));
                txtHuiyuan2.setTextColor(Color.parseColor("#999FB1"));
                vLine2.setBackgroundColor(Color.parseColor("#13161E"));
                // The colours are set before setCurrentItem so the tap shows at once; if the page
                // actually changes, onPageSelected then applies the same colours again.
                viewPager.setCurrentItem(0);
                break;
            case R.id.lay_qyhy:
                txtHuiyuan1.setTextColor(Color.parseColor("#999FB1"));
                vLine1.setBackgroundColor(Color.parseColor("#13161E"));
                txtHuiyuan2.setTextColor(Color.parseColor("#FFFFFF"));
                vLine2.setBackgroundColor(Color.parseColor("#2CE8E6"));
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
