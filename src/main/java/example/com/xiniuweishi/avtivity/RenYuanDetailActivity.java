/*
 * Shows a two-tab person screen: a pager holds two fragments, and two header blocks, each a label
 * plus an underline view, mark which page is current. Tapping a header restyles both headers and
 * moves the pager. The pager's page-change listener applies the same styling, so the active tab is
 * white with its underline shown and the other is grey with its underline gone. The back image
 * finishes the activity.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.MyViewPagerAdapter;
import example.com.xiniuweishi.fragment.Fragment_GX;
import example.com.xiniuweishi.fragment.Fragment_RY;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.LazyViewPager;
import example.com.xiniuweishi.view.NoScrollViewPager;

/**
 * 人员详情界面
 */
public class RenYuanDetailActivity extends FragmentActivity implements View.OnClickListener{
    private ImageView  imgBack; //返回按钮
    private RelativeLayout relaRyxq ; //人员详情
    private RelativeLayout relaGxtp; //供需图谱
    private NoScrollViewPager viewPager;
    /**
     * Index order matters: slot 0 is the person-detail page and slot 1 the supply-demand page,
     * matching the positions handled in onPageSelected and passed to setCurrentItem in onClick.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];

    private TextView txtRyxq ,txtGxtp;
    private View vRyxq , vGxtp;

    private ImageView imgShare; //分享
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ren_yuan_detail);
        // initView must follow setContentView, because every findViewById in it looks up ids in
        // this layout; called earlier, the casts and listener calls would meet null views.
        initView();
        UtilsStyle.statusBarLightMode(this,R.color.btn_bg_nor);  //状态栏
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Binds the two headers, the share icon and the back image to this activity's onClick. It then
     * builds the pager adapter from the two fragments and installs the listener that keeps the
     * headers in step with the page.
     */
    public void initView(){
        imgBack = (ImageView) findViewById(R.id.reyuan_detail_back);
        relaRyxq = (RelativeLayout) findViewById(R.id.rela_ryxq);
        txtRyxq = (TextView) findViewById(R.id.txt_ryxq);
        vRyxq = findViewById(R.id.v_ryxq);

        relaGxtp = (RelativeLayout) findViewById(R.id.rela_ry_gxtp);
        txtGxtp = (TextView) findViewById(R.id.txt_ry_gxtp);
        vGxtp = findViewById(R.id.v_ry_gxtp);

        imgShare = (ImageView) findViewById(R.id.img_renyuan_share);
        imgBack.setOnClickListener(this);
        relaRyxq.setOnClickListener(this);
        relaGxtp.setOnClickListener(this);
        imgShare.setOnClickListener(this);

        //加载fragment
        viewPager = (NoScrollViewPager) findViewById(R.id.renyuan_viewpager);
        mFragmentArrays[0] = new Fragment_RY();
        mFragmentArrays[1] = new Fragment_GX();
        // The adapter is built from mFragmentArrays, so its two entries give the pager its two
        // pages in that order.
        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(),mFragmentArrays);
        viewPager.setAdapter(pagerAdapter);
        //设置监听
        viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled; any other position leaves the header styling
                // as it is.
                switch (position){
                    case 0:
                        txtRyxq.setTextColor(Color.parseColor("#FFFFFF"));
                        vRyxq.setVisibility(View.VISIBLE);
                        txtGxtp.setTextColor(Color.parseColor("#DDDDDD"));
                        vGxtp.setVisibility(View.GONE);
                        break;
                    case 1:
                        txtRyxq.setTextColor(Color.parseColor("#DDDDDD"));
                        vRyxq.setVisibility(View.GONE);
                        txtGxtp.setTextColor(Color.parseColor("#FFFFFF"));
                        vGxtp.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The tab cases repeat the styling from onPageSelected before switching pages, so any
        // colour or visibility change must be made in both places to keep taps and page changes
        // consistent.
        switch (view.getId()){
            case R.id.img_renyuan_share:  //分享
                ToastUtils.showLongToast(RenYuanDetailActivity.this,"人员模块*******正在开发");
                break;
            case R.id.reyuan_detail_back:  //返回按钮
                finish();
                break;
            case R.id.rela_ry_gxtp :  //供需图谱
                txtRyxq.setTextColor(Color.parseColor("#DDDDDD"));
                vRyxq.setVisibility(View.GONE);
                txtGxtp.setTextColor(Color.parseColor("#FFFFFF"));
                vGxtp.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                break;

            case R.id.rela_ryxq :    //人员详情
                txtRyxq.setTextColor(Color.parseColor("#FFFFFF"));
                vRyxq.setVisibility(View.VISIBLE);
                txtGxtp.setTextColor(Color.parseColor("#DDDDDD"));
                vGxtp.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                break;

        }
    }

}
