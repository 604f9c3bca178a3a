/*
 * Hosts two fragment pages in a ViewPager under a two-tab header and keeps the header styling in
 * step with the visible page. Header taps restyle the header and move the pager, while swipes
 * reach the same styling through onPageSelected, so viewPagerItemChange is the single place where
 * the tab look is set. A third header button opens ShouQuanJiLuActivity, and the back button
 * closes the screen.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.fragment.Frag_wdbg_dsq;
import example.com.xiniuweishi.fragment.Frag_wdbg_qbbg;
import example.com.xiniuweishi.util.UtilsStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends FragmentActivity directly, so onCreate itself sets the layout, binds the views and
 * styles the status bar.
 */
public class BgWoDeBaoGaoActivity extends FragmentActivity implements View.OnClickListener{

    private FrameLayout framBack;
    private RelativeLayout relaDsq;
    private TextView txtDsq;
    private View vLineDsq;
    private RelativeLayout relaBaoGao;
    private TextView txtBaoGao;
    private View vLineBaoGao;
    private FrameLayout framSqjl;
    private ViewPager bg_viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there looks up views in
        // it.
        setContentView(R.layout.activity_bg_wo_de_bao_gao);
        initView();
        UtilsStyle.statusBarLightMode(this,R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView(){
        framBack=(FrameLayout)findViewById(R.id.fram_wdbg_back);
        relaDsq=(RelativeLayout)findViewById(R.id.rela_wdbg_title_dsq);
        txtDsq=(TextView)findViewById(R.id.txt_frag_wdbg_dsq);
        vLineDsq=findViewById(R.id.view_frag_wdbg_dsq);
        relaBaoGao=(RelativeLayout)findViewById(R.id.rela_wdbg_title_wdbg);
        txtBaoGao=(TextView)findViewById(R.id.txt_frag_wdbg_bg);
        vLineBaoGao=findViewById(R.id.view_frag_wdbg_bg);
        framSqjl=(FrameLayout)findViewById(R.id.fram_wdbg_sqjl);
        bg_viewpager=(ViewPager)findViewById(R.id.bg_wdbg_viewpager);

        framBack.setOnClickListener(this);
        relaDsq.setOnClickListener(this);
        relaBaoGao.setOnClickListener(this);
        framSqjl.setOnClickListener(this);

        // Index 0 is the 待授权 list and index 1 the user's reports, in the order of the header
        // tabs. Any index a header tab passes to setCurrentItem needs a matching entry in this list.
        final List<Fragment> fragments =new ArrayList<>();
        fragments.add(new Frag_wdbg_dsq());
        fragments.add(new Frag_wdbg_qbbg());

        // Both fragments are built once above, and getItem returns those same instances each time
        // it is called.
        bg_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                super.destroyItem(container,position,object);
            }
        });
        // The page listener is attached only after this line, so the header for the first page is
        // styled by the direct call that follows.
        bg_viewpager.setCurrentItem(0);
        viewPagerItemChange(0);
        bg_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe restyles the header for the page it lands on.
                if(position==0){
                    viewPagerItemChange(0);
                }else if(position==1){
                    viewPagerItemChange(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Styles the selected tab white and bold with its underline shown, and the other tab in
     * #999FB1 at normal weight with its underline gone. Both stay at size 16, so only colour,
     * weight and underline mark the choice. Any position other than 0 or 1 changes nothing.
     */
    private void viewPagerItemChange(int position){
        if(position==0){
            txtDsq.setTextColor(Color.parseColor("#FFFFFF"));
            txtDsq.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            txtDsq.setTextSize(16);
            vLineDsq.setVisibility(View.VISIBLE);
            txtBaoGao.setTextColor(Color.parseColor("#999FB1"));
            txtBaoGao.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            txtBaoGao.setTextSize(16);
            vLineBaoGao.setVisibility(View.GONE);
        }else if(position==1){
            txtDsq.setTextColor(Color.parseColor("#999FB1"));
            txtDsq.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            txtDsq.setTextSize(16);
            vLineDsq.setVisibility(View.GONE);

            txtBaoGao.setTextColor(Color.parseColor("#FFFFFF"));
            txtBaoGao.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            txtBaoGao.setTextSize(16);
            vLineBaoGao.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_wdbg_back:
                finish();
                break;
            case R.id.rela_wdbg_title_dsq:
                // Styling first gives immediate feedback; if the pager actually changes page,
                // onPageSelected applies the same style again with the same result.
                viewPagerItemChange(0);
                bg_viewpager.setCurrentItem(0);
                break;
            case R.id.rela_wdbg_title_wdbg:
                viewPagerItemChange(1);
                bg_viewpager.setCurrentItem(1);
                break;
            case R.id.fram_wdbg_sqjl:
                // Started without asking for a result, so this screen is unchanged on return.
                startActivity(new Intent(BgWoDeBaoGaoActivity.this,ShouQuanJiLuActivity.class));
                break;
        }
    }
}
