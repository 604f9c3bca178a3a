/*
 * Hosts three favourites fragments in a ViewPager below three tab frames, and keeps the
 * highlighted tab and the shown page in step in both directions. Tapping a tab restyles the tabs
 * and moves the pager. Swiping fires onPageSelected, which applies the same styling. The order of
 * mFragments fixes the tab mapping: index 0 is the qiye frame, 1 the geren frame and 2 the yuqing
 * frame.
 */
package example.com.xiniuweishi.avtivity;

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
import example.com.xiniuweishi.fragment.Fg_psinfo_grsc;
import example.com.xiniuweishi.fragment.Fg_psinfo_qysc;
import example.com.xiniuweishi.fragment.Fg_psinfo_yqsc;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.UtilsStyle;

import java.util.ArrayList;

public class MyShouCangActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framQiYe,framGeRen,framYuQing,framBack;
    private TextView txtQiye,txtGeren,txtYuqing,txtManager;
    private ViewPager vPager;
    /**
     * Built once in initView. The pager adapter returns these same instances by position, so list
     * order must match the tab indices used in onClick and onPageSelected.
     */
    private ArrayList<Fragment> mFragments=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up every view from it.
        setContentView(R.layout.activity_my_shou_cang);
        initView();

        UtilsStyle.statusBarLightMode(MyShouCangActivity.this, R.color.btn_bg_nor);  //设置状态栏颜色
        UtilsStyle.makeStatusBarTransparent(MyShouCangActivity.this);       //设置状态栏透明
    }

    public void initView(){
        framBack = (FrameLayout) findViewById(R.id.fram_psinfo_scback);
        txtManager = (TextView) findViewById(R.id.txt_sc_manager);
        framQiYe= (FrameLayout) findViewById(R.id.fram_sc_qiye);
        framGeRen= (FrameLayout) findViewById(R.id.fram_sc_geren);
        framYuQing= (FrameLayout) findViewById(R.id.fram_sc_yuqing);
        txtQiye= (TextView) findViewById(R.id.txt_sc_qiye);
        txtGeren= (TextView) findViewById(R.id.txt_sc_geren);
        txtYuqing= (TextView) findViewById(R.id.txt_sc_yuqing);

        framBack.setOnClickListener(this);
        txtManager.setOnClickListener(this);
        framQiYe.setOnClickListener(this);
        framGeRen.setOnClickListener(this);
        framYuQing.setOnClickListener(this);

        vPager = (ViewPager) findViewById(R.id.vpager_shoucang);
        //*****3个fagment 绑定
        mFragments.add(new Fg_psinfo_qysc());
        mFragments.add(new Fg_psinfo_grsc());
        mFragments.add(new Fg_psinfo_yqsc());

        // getItem hands out the held instance. FragmentPagerAdapter then keeps each fragment in
        // the fragment manager and detaches it when off screen rather than removing it.
        vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            // Only calls the default behaviour, so pages left behind are detached as
            // FragmentPagerAdapter normally does.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        });
        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The selected tab gets the bg_lightred background and the loading text colour.
                // The other two get no background and btn_text_nor.
                switch (i) {
                    case 0:
                        framQiYe.setBackground(getResources().getDrawable(R.drawable.bg_lightred));
                        txtQiye.setTextColor(getResources().getColor(R.color.loading));
                        framGeRen.setBackground(null);
                        txtGeren.setTextColor(getResources().getColor(R.color.btn_text_nor));
                        framYuQing.setBackground(null);
                        txtYuqing.setTextColor(getResources().getColor(R.color.btn_text_nor));
                        break;
                    case 1:
                        framQiYe.setBackground(null);
                        txtQiye.setTextColor(getResources().getColor(R.color.btn_text_nor));
                        framGeRen.setBackground(getResources().getDrawable(R.drawable.bg_lightred));
                        txtGeren.setTextColor(getResources().getColor(R.color.loading));
                        framYuQing.setBackground(null);
                        txtYuqing.setTextColor(getResources().getColor(R.color.btn_text_nor));
                        break;
                    case 2:
                        framQiYe.setBackground(null);
                        txtQiye.setTextColor(getResources().getColor(R.color.btn_text_nor));
                        framGeRen.setBackground(null);
                        txtGeren.setTextColor(getResources().getColor(R.color.btn_text_nor));
                        framYuQing.setBackground(getResources().getDrawable(R.drawable.bg_lightred));
                        txtYuqing.setTextColor(getResources().getColor(R.color.loading));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pager already starts at page 0, so this does not fire onPageSelected. This code sets
        // no initial tab highlight.
        vPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_psinfo_scback:
                finish();
                break;
            case R.id.txt_sc_manager:
                // The manage button only shows a toast here.
                ToastUtils.showLongToast(MyShouCangActivity.this,"管理");
                break;
            // Styling is applied directly, then the pager moves. If the page actually changes,
            // onPageSelected applies the same styling again.
            case  R.id.fram_sc_qiye:
                framQiYe.setBackground(getResources().getDrawable(R.drawable.bg_lightred));
                txtQiye.setTextColor(getResources().getColor(R.color.loading));
                framGeRen.setBackground(null);
                txtGeren.setTextColor(getResources().getColor(R.color.btn_text_nor));
                framYuQing.setBackground(null);
                txtYuqing.setTextColor(getResources().getColor(R.color.btn_text_nor));
                vPager.setCurrentItem(0);
                break;
            case  R.id.fram_sc_geren:
                framQiYe.setBackground(null);
                txtQiye.setTextColor(getResources().getColor(R.color.btn_text_nor));
                framGeRen.setBackground(getResources().getDrawable(R.drawable.bg_lightred));
                txtGeren.setTextColor(getResources().getColor(R.color.loading));
                framYuQing.setBackground(null);
                txtYuqing.setTextColor(getResources().getColor(R.color.btn_text_nor));
                vPager.setCurrentItem(1);
                break;
            case  R.id.fram_sc_yuqing:
                framQiYe.setBackground(null);
                txtQiye.setTextColor(getResources().getColor(R.color.btn_text_nor));
                framGeRen.setBackground(null);
                txtGeren.setTextColor(getResources().getColor(R.color.btn_text_nor));
                framYuQing.setBackground(getResources().getDrawable(R.drawable.bg_lightred));
                txtYuqing.setTextColor(getResources().getColor(R.color.loading));
                vPager.setCurrentItem(2);
                break;
        }
    }
}
