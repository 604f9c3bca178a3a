/*
 * Runs a screen with two swipeable fragment pages and two tab headers above them. The active
 * header has the highlight text colour and a visible underline view; the other is muted with its
 * underline gone. Tapping a header and swiping between pages both apply this same styling, so the
 * headers follow the pager either way. The "id" extra from the launching intent is stored in the
 * static itemId when the views are set up.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.MyViewPagerAdapter;
import example.com.xiniuweishi.fragment.Fragment_Fxyj_All;
import example.com.xiniuweishi.fragment.Fragment_Fxyj_Sjfx;
import example.com.xiniuweishi.util.UtilsStyle;

public class FxyjMoreActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private RelativeLayout relaAllFx;
    private TextView txtAllFx;
    private View vAllFx;
    private RelativeLayout relaSjfx;
    private TextView txtSjfx;
    private View vSjfx;
    private ImageView imgSet;

    private ViewPager viewPager;
    /**
     * The index order sets the page order: slot 0 is the page for the first tab and slot 1 for the
     * second. Both switch statements below use these same indices, so the array, onPageSelected
     * and onClick must change together.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];

    /**
     * Public and static, so it can be read without a reference to the activity. Every initView
     * overwrites it, and it becomes null when the launching intent has no "id" extra.
     */
    public static String itemId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxyj_more);

        initView();
        // Both status bar calls come after setContentView and initView, so the window content
        // already exists when they change the bar.
        UtilsStyle.statusBarLightMode(FxyjMoreActivity.this, R.color.btn_bg_nor);
        //沉浸式透明状态栏
        UtilsStyle.makeStatusBarTransparent(FxyjMoreActivity.this);
    }

    public void initView() {
        framBack = findViewById(R.id.fram_fxyj_back);
        relaAllFx = findViewById(R.id.rela_fxyj_allfx);
        txtAllFx = findViewById(R.id.txt_fxyj_allfx);
        vAllFx = findViewById(R.id.v_fxyj_allfx);
        relaSjfx = findViewById(R.id.rela_fxyj_sjfx);
        txtSjfx = findViewById(R.id.txt_fxyj_sjfx);
        vSjfx = findViewById(R.id.v_fxyj_sjfx);
        imgSet = findViewById(R.id.img_fxyj_set);

        framBack.setOnClickListener(this);
        relaAllFx.setOnClickListener(this);
        relaSjfx.setOnClickListener(this);
        imgSet.setOnClickListener(this);

        viewPager = findViewById(R.id.fxyj_more_viewpager);
        mFragmentArrays[0] = new Fragment_Fxyj_All();
        mFragmentArrays[1] = new Fragment_Fxyj_Sjfx();
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays);
        viewPager.setAdapter(adapter);
        // Only swipes rely on this listener for styling. A header tap restyles in onClick and then
        // calls setCurrentItem, which fires onPageSelected when the page actually changes, so the
        // same styling is applied twice with the same result.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        txtAllFx.setTextColor(Color.parseColor("#FFFFFF"));
                        vAllFx.setVisibility(View.VISIBLE);
                        txtSjfx.setTextColor(Color.parseColor("#999FB1"));
                        vSjfx.setVisibility(View.GONE);
                        break;
                    case 1:
                        txtAllFx.setTextColor(Color.parseColor("#999FB1"));
                        vAllFx.setVisibility(View.GONE);
                        txtSjfx.setTextColor(Color.parseColor("#FFFFFF"));
                        vSjfx.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        itemId = getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_fxyj_back://返回
                finish();
                break;
            // Each tab branch restyles the headers first and then moves the pager. Tapping the tab
            // that is already shown only reapplies the current styling.
            case R.id.rela_fxyj_allfx://所有风险
                txtAllFx.setTextColor(Color.parseColor("#FFFFFF"));
                vAllFx.setVisibility(View.VISIBLE);
                txtSjfx.setTextColor(Color.parseColor("#999FB1"));
                vSjfx.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                break;
            case R.id.rela_fxyj_sjfx:
                txtAllFx.setTextColor(Color.parseColor("#999FB1"));
                vAllFx.setVisibility(View.GONE);
                txtSjfx.setTextColor(Color.parseColor("#FFFFFF"));
                vSjfx.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
