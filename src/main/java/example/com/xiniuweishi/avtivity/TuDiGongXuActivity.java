/*
 * Two-tab screen that pages between Frag_tdgx_one and Frag_tdgx_two in a LazyViewPager, using the
 * activity_shang_ji_he_zuo layout. It extends FragmentActivity directly, so onCreate sets the
 * content view itself and must do so before initView looks up any views. Tapping a tab header and
 * swiping to a page both apply the same styling. The selected tab's title turns #FFFFFF with its
 * underline visible, and the other title turns #959BAC with its underline invisible.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.fragment.Frag_tdgx_one;
import example.com.xiniuweishi.fragment.Frag_tdgx_two;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class TuDiGongXuActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private RelativeLayout relaClcg,relaJcgy;
    /**
     * Static, so these fields hold the views of the most recently created instance and other
     * classes can reach them without an instance.
     */
    public static TextView txtOne,txtTwo;
    private View viewClcg,viewJcgy;
    /**
     * Static strings that start empty and are shared through the class rather than through an
     * instance.
     */
    public static String itemId1="";
    public static String itemId2="";
    private LazyViewPager viewPager;
    /**
     * Positions 0 and 1 must match the first and second tab headers, because both onClick and
     * onPageSelected use those indexes.
     */
    private List<Fragment> mFragments=new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_ji_he_zuo);
        initView();
        // Status bar styling runs after the content view and views are in place.
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {

        framBack=this.findViewById(R.id.fram_new_sjhz_back);
        relaClcg=this.findViewById(R.id.rela_sjhz_clcg_item);
        txtOne=this.findViewById(R.id.txt_sjhz_clcg_item);
        viewClcg=this.findViewById(R.id.view_sjhz_clcg_item);
        relaJcgy=this.findViewById(R.id.rela_sjhz_jcgy_item);
        txtTwo=this.findViewById(R.id.txt_sjhz_jcgy_item);
        viewJcgy=this.findViewById(R.id.view_sjhz_jcgy_item);
        framBack.setOnClickListener(this);
        relaClcg.setOnClickListener(this);
        relaJcgy.setOnClickListener(this);

        //viewpager
        viewPager=this.findViewById(R.id.vpager_sjhz);

        mFragments.add(new Frag_tdgx_one());
        mFragments.add(new Frag_tdgx_two());

        // getItem returns the same fragment instances held in mFragments rather than creating new
        // ones. destroyItem only defers to the superclass.
        FragmentPagerAdapter adapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // The styling here repeats the matching branch of onClick, so a swipe and a tap
                // leave the tab headers looking the same.
                switch (position){
                    case 0:
                        viewPager.setCurrentItem(0);
                        txtOne.setTextColor(Color.parseColor("#FFFFFF"));
                        viewClcg.setVisibility(View.VISIBLE);
                        txtTwo.setTextColor(Color.parseColor("#959BAC"));
                        viewJcgy.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        txtOne.setTextColor(Color.parseColor("#959BAC"));
                        viewClcg.setVisibility(View.INVISIBLE);
                        txtTwo.setTextColor(Color.parseColor("#FFFFFF"));
                        viewJcgy.setVisibility(View.VISIBLE);
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager starts on the first fragment, the same tab the click handler styles for index
        // 0.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_new_sjhz_back:
                finish();
                break;
            case R.id.rela_sjhz_clcg_item:
                // The first header shows fragment index 0 and the second shows index 1, so the
                // colours and underlines mirror onPageSelected.
                viewPager.setCurrentItem(0);
                txtOne.setTextColor(Color.parseColor("#FFFFFF"));
                viewClcg.setVisibility(View.VISIBLE);
                txtTwo.setTextColor(Color.parseColor("#959BAC"));
                viewJcgy.setVisibility(View.INVISIBLE);
                break;
            case R.id.rela_sjhz_jcgy_item:
                viewPager.setCurrentItem(1);
                txtOne.setTextColor(Color.parseColor("#959BAC"));
                viewClcg.setVisibility(View.INVISIBLE);
                txtTwo.setTextColor(Color.parseColor("#FFFFFF"));
                viewJcgy.setVisibility(View.VISIBLE);
                break;
        }
    }
}
