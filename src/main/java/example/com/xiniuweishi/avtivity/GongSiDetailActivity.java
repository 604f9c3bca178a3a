/*
 * Shows a detail screen with two tab headers above a pager that holds two fragments. initView
 * looks up the views, wires clicks and builds the pager, so it must run after setContentView.
 * Tapping a header or landing on a page styles the matching header as selected and the other as
 * unselected. Tapping a header also moves the pager to that page. The back icon closes the screen
 * and the share icon only shows a toast.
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
import example.com.xiniuweishi.fragment.Fragment_GS;
import example.com.xiniuweishi.fragment.Fragment_GX;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.LazyViewPager;
import example.com.xiniuweishi.view.NoScrollViewPager;

public class GongSiDetailActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView imgBack;
    private ImageView imgShare;
    private RelativeLayout relaGsxq;
    private TextView txtGsxq;
    private View vGsxq;
    private RelativeLayout relaGxtp;
    private TextView txtGxtp;
    private View vGxtp;
    private NoScrollViewPager viewPager;
    /**
     * Index 0 holds the first tab's fragment and index 1 the second, matching both the pager
     * positions and the cases in onPageSelected and onClick.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because findViewById searches this layout and would return
        // null for every id without it.
        setContentView(R.layout.activity_gong_si_detail);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        imgBack = findViewById(R.id.gongsi_detail_back);
        relaGsxq = findViewById(R.id.rela_gsxq);
        txtGsxq = findViewById(R.id.txt_gsxq);
        vGsxq = findViewById(R.id.v_gsxq);
        relaGxtp = findViewById(R.id.rela_gxtp);
        txtGxtp = findViewById(R.id.txt_gxtp);
        vGxtp = findViewById(R.id.v_gxtp);
        imgShare = findViewById(R.id.img_gongsi_share);


        imgBack.setOnClickListener(this);
        relaGsxq.setOnClickListener(this);
        relaGxtp.setOnClickListener(this);
        imgShare.setOnClickListener(this);


        // The adapter takes the fragment array, so the page count and order follow
        // mFragmentArrays.
        viewPager = findViewById(R.id.gongsi_viewpager);
        mFragmentArrays[0] = new Fragment_GS();
        mFragmentArrays[1] = new Fragment_GX();
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays);
        viewPager.setAdapter(adapter);
        // Keeps the headers in step with the visible page when the page changes other than through
        // a header tap; positions other than 0 and 1 leave the headers unchanged.
        viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // A selected header gets white text and a visible indicator; the other
                        // gets #DDDDDD text and an indicator set to GONE, so it takes no layout
                        // space.
                        txtGsxq.setTextColor(Color.parseColor("#FFFFFF"));
                        vGsxq.setVisibility(View.VISIBLE);
                        txtGxtp.setTextColor(Color.parseColor("#DDDDDD"));
                        vGxtp.setVisibility(View.GONE);
                        break;
                    case 1:
                        txtGsxq.setTextColor(Color.parseColor("#DDDDDD"));
                        vGsxq.setVisibility(View.GONE);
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
    public void onClick(View v) {
        // Only the four views registered in initView send clicks here, so any other id falls
        // through with no effect.
        switch (v.getId()) {
            case R.id.gongsi_detail_back:
                finish();
                break;
            case R.id.img_gongsi_share:
                // Shows a fixed long toast; no sharing takes place.
                ToastUtils.showLongToast(this, "\u516c\u53f8\u6a21\u5757*******\u6b63\u5728\u5f00\u53d1");
                break;
            case R.id.rela_gsxq:
                // Restyles the header here as well as in onPageSelected; if setCurrentItem also
                // fires that listener, it writes the same values again.
                txtGsxq.setTextColor(Color.parseColor("#FFFFFF"));
                vGsxq.setVisibility(View.VISIBLE);
                txtGxtp.setTextColor(Color.parseColor("#DDDDDD"));
                vGxtp.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                break;
            case R.id.rela_gxtp:
                txtGsxq.setTextColor(Color.parseColor("#DDDDDD"));
                vGsxq.setVisibility(View.GONE);
                txtGxtp.setTextColor(Color.parseColor("#FFFFFF"));
                vGxtp.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
