/*
 * Shows two pages in a pager with a matching header above each, and keeps the headers' text color
 * and underline in step with the shown page. A page can be chosen two ways, by tapping a header
 * (onClick) or by swiping (the pager's page-change listener), and both paths apply the same color
 * and visibility pair. The header text views and two id strings are public static fields, so other
 * classes can reach them without a reference to the activity. initView must run after
 * setContentView, because every field it fills comes from the inflated layout.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.fragment.Frag_clgx_one;
import example.com.xiniuweishi.fragment.Frag_clgx_two;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class CaiLiaoGongXuActivity extends FragmentActivity implements View.OnClickListener {
    //材料工序
    private RelativeLayout relaClcg;
    /**
     * Being static, this holds whichever instance ran initView last; each new activity overwrites
     * it with its own view.
     */
    public static TextView txtClcg;
    private View viewClcg;
    //加工工艺
    private RelativeLayout relaJcgy;
    public static TextView txtJcgy;
    private View viewJcgy;
    private FrameLayout framBack;
    private LazyViewPager viewPager;
    /**
     * The order of this list fixes which page is which: index 0 belongs to the first header and
     * index 1 to the second. getItem and getCount both read from it.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Both ids start empty, and nothing in this class changes them after this initializer.
     */
    public static String itemId1 = "";
    public static String itemId2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initView, since every findViewById there needs it.
        setContentView(R.layout.activity_shang_ji_he_zuo);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        framBack = findViewById(R.id.fram_new_sjhz_back);
        //材料工序
        relaClcg = findViewById(R.id.rela_sjhz_clcg_item);
        txtClcg = findViewById(R.id.txt_sjhz_clcg_item);
        viewClcg = findViewById(R.id.view_sjhz_clcg_item);
        //加工工艺
        relaJcgy = findViewById(R.id.rela_sjhz_jcgy_item);
        txtJcgy = findViewById(R.id.txt_sjhz_jcgy_item);
        viewJcgy = findViewById(R.id.view_sjhz_jcgy_item);

        framBack.setOnClickListener(this);
        relaClcg.setOnClickListener(this);
        relaJcgy.setOnClickListener(this);

        viewPager = findViewById(R.id.vpager_sjhz);
        // The order of these two adds decides which header each fragment is paired with in
        // onPageSelected and onClick.
        mFragments.add(new Frag_clgx_one());
        mFragments.add(new Frag_clgx_two());

        // getItem hands back the prebuilt fragment at that index rather than creating one, so the
        // same two instances serve the pager for the activity's lifetime.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        };
        viewPager.setAdapter(adapter);

        // Swipes arrive here. Each case repeats the styling of the matching header branch in
        // onClick, so any change to tab styling has to be made in both places.
        viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // With two pages only 0 and 1 occur; any other index falls to default and leaves
                // the headers unchanged.
                switch (i) {
                    case 0:
                        viewPager.setCurrentItem(0);
                        txtClcg.setTextColor(Color.parseColor("#FFFFFF"));
                        viewClcg.setVisibility(View.VISIBLE);
                        txtJcgy.setTextColor(Color.parseColor("#959BAC"));
                        viewJcgy.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        txtClcg.setTextColor(Color.parseColor("#959BAC"));
                        viewClcg.setVisibility(View.INVISIBLE);
                        txtJcgy.setTextColor(Color.parseColor("#FFFFFF"));
                        viewJcgy.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
        });
        // Opens on the first page, the one paired with the first header.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initView send clicks here, so any other id matches no
        // case and is ignored.
        switch (v.getId()) {
            case R.id.fram_new_sjhz_back:
                // The back area closes the screen without setting a result.
                finish();
                break;
            case R.id.rela_sjhz_clcg_item:
                // This is the tap path: it moves the pager, then applies the same white-text,
                // visible-underline styling that onPageSelected applies for page 0.
                viewPager.setCurrentItem(0);
                txtClcg.setTextColor(Color.parseColor("#FFFFFF"));
                viewClcg.setVisibility(View.VISIBLE);
                txtJcgy.setTextColor(Color.parseColor("#959BAC"));
                viewJcgy.setVisibility(View.INVISIBLE);

                break;
            case R.id.rela_sjhz_jcgy_item:
                viewPager.setCurrentItem(1);
                txtClcg.setTextColor(Color.parseColor("#959BAC"));
                viewClcg.setVisibility(View.INVISIBLE);
                txtJcgy.setTextColor(Color.parseColor("#FFFFFF"));
                viewJcgy.setVisibility(View.VISIBLE);
                break;
        }
    }
}
