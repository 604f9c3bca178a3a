/*
 * Two-tab screen that pages between two fragments in a LazyViewPager and keeps a pair of header
 * tabs in step with the visible page. Tapping a header and swiping both lead to the same styling.
 * The active tab gets white text and a visible underline, and the other gets grey text and a
 * hidden underline. Two tab TextViews and two item id strings are public static, so all instances
 * share them and any class can reach them.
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
import example.com.xiniuweishi.fragment.Frag_sjhz_clcg;
import example.com.xiniuweishi.fragment.Frag_sjhz_jcgy;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShangJiHeZuoActivity extends FragmentActivity implements View.OnClickListener {
    private LazyViewPager viewPager;

    private FrameLayout framBack;
    private RelativeLayout relaClcg;
    /**
     * Being static, this holds the view bound by the most recently created instance.
     */
    public static TextView txtClcg;
    private View viewClcg;
    private RelativeLayout relaJcgy;
    public static TextView txtJcgy;
    private View viewJcgy;
    /**
     * Both ids start empty; nothing in this class reads or writes them.
     */
    public static String itemId1 = "";
    public static String itemId2 = "";

    /**
     * The order of this list fixes the tab mapping: index 0 pairs with the clcg header and index 1
     * with the jcgy header.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which finds every view by id.
        setContentView(R.layout.activity_shang_ji_he_zuo);

        initView();
        // Status bar styling runs after the views are bound.
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        framBack = findViewById(R.id.fram_new_sjhz_back);
        relaClcg = findViewById(R.id.rela_sjhz_clcg_item);
        txtClcg = findViewById(R.id.txt_sjhz_clcg_item);
        viewClcg = findViewById(R.id.view_sjhz_clcg_item);
        relaJcgy = findViewById(R.id.rela_sjhz_jcgy_item);
        txtJcgy = findViewById(R.id.txt_sjhz_jcgy_item);
        viewJcgy = findViewById(R.id.view_sjhz_jcgy_item);

        framBack.setOnClickListener(this);
        relaClcg.setOnClickListener(this);
        relaJcgy.setOnClickListener(this);

        viewPager = findViewById(R.id.vpager_sjhz);
        mFragments.add(new Frag_sjhz_clcg());
        mFragments.add(new Frag_sjhz_jcgy());
        // The adapter serves the list filled just above. The fragments are created once, so
        // getItem returns the same instance for a given position every time.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            // Only defers to the superclass.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        });

        viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 are ignored; with two fragments, none occur.
                switch (position) {
                    case 0:
                        // Selects the page that is already current, then restyles both headers.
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
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set last, after the adapter and listener are in place.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_new_sjhz_back:
                finish();
                break;
            case R.id.rela_sjhz_clcg_item:
                // Header taps apply the same styling directly, so the headers change at once
                // without waiting for the page-change callback.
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
