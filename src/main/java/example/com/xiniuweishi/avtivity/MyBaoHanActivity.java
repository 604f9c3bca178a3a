/*
 * Shows a two-page ViewPager holding Fg_wdbh_dd and Fg_wdbh_bh beneath a back button and two tab
 * headers, and keeps the tab styling in step with the visible page. initView binds the views and
 * click listeners, builds the adapter over a fixed list of the two fragments, opens on page 1 and
 * styles the tabs to match. After that, every restyle goes through viewPagerItemChange, called
 * from the page listener after swipes and from onClick after tab taps. Both callers rely on page 0
 * being the 定单 tab and page 1 the 保函 tab.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.fragment.Fg_wdbh_bh;
import example.com.xiniuweishi.fragment.Fg_wdbh_dd;
import example.com.xiniuweishi.util.UtilsStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for the back button and both tab containers, and onClick
 * tells them apart by view id.
 */
public class MyBaoHanActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack; //返回
    private TextView txtDd;//定单
    private TextView txtBh;//保函
    /**
     * The click listeners go on these containers rather than on the text views, so a tap anywhere
     * inside a tab's container switches pages.
     */
    private RelativeLayout relaDd;
    private RelativeLayout relaBh;
    /**
     * Underline indicators: only the selected tab's line is VISIBLE, and the other is INVISIBLE,
     * so it keeps its layout space and the header does not shift.
     */
    private View vLineDd;
    private View vLineBh;
    private ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks up views
        // from this layout.
        setContentView(R.layout.activity_my_bao_han);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);//状态栏
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView(){
        framBack = findViewById(R.id.fram_wdbh_back);
        relaDd = findViewById(R.id.rela_wdbh_dd);
        txtDd = findViewById(R.id.txt_wdbh_dd);
        vLineDd = findViewById(R.id.vline_wdbh_dd);
        relaBh = findViewById(R.id.rela_wdbh_bh);
        txtBh = findViewById(R.id.txt_wdbh_bh);
        vLineBh = findViewById(R.id.vline_wdbh_bh);

        framBack.setOnClickListener(this);
        relaDd.setOnClickListener(this);
        relaBh.setOnClickListener(this);


        //ViewPager
        viewPager = (ViewPager) findViewById(R.id.wdbh_viewpager);

        //viewPager数据源
        final List<Fragment> mFragments = new ArrayList<>();
        // Insertion order fixes the page indices, 0 for Fg_wdbh_dd and 1 for Fg_wdbh_bh, which the
        // styling and click handlers assume.
        mFragments.add(new Fg_wdbh_dd());
        mFragments.add(new Fg_wdbh_bh());
        // The adapter hands out the same preallocated fragment instances by position, and
        // destroyItem only delegates to the superclass.
        FragmentPagerAdapter adapter1 = new FragmentPagerAdapter(getSupportFragmentManager()){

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
        viewPager.setAdapter(adapter1);//viewPager加载适配器
        // The page listener is added only after this call, so no callback styles the initial tab;
        // viewPagerItemChange(1) is called by hand to match.
        viewPager.setCurrentItem(1);
        viewPagerItemChange(1);
        //viewPager滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //滑动时调用
                //        position：当前页面的位置
                //        positionOffset：当前页偏移的百分比
                //        positionOffsetPixels：当前页面偏移的像素位置
            }

            @Override
            public void onPageSelected(int position) {
                //滑动后调用
                switch (position){
                    case 0:
                        viewPagerItemChange(0);
                        break;
                    case 1:
                        viewPagerItemChange(1);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //页面滑动状态(0:什么都没做。)(1:开始滑动。) (2:滑动结束，完成了滑动。)
            }
        });
    }

    //ViewPager切换tab
    private void viewPagerItemChange(int currentItem) {
        // A value other than 0 or 1 changes nothing. Each branch sets both tabs completely, so
        // calling it twice with the same value is harmless.
        if (currentItem==0){
            txtDd.setTextColor(Color.parseColor("#FFFFFF"));
            txtDd.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            vLineDd.setVisibility(View.VISIBLE);

            txtBh.setTextColor(Color.parseColor("#7D808A"));
            txtBh.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            vLineBh.setVisibility(View.INVISIBLE);
        }else if (currentItem==1){
            txtDd.setTextColor(Color.parseColor("#7D808A"));
            txtDd.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            vLineDd.setVisibility(View.INVISIBLE);

            txtBh.setTextColor(Color.parseColor("#FFFFFF"));
            txtBh.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            vLineBh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_wdbh_back://返回
                finish();
                break;
            case R.id.rela_wdbh_dd://定单
                // If the page actually changes, the pager also fires onPageSelected, which calls
                // viewPagerItemChange again with the same index and gives the same result.
                viewPager.setCurrentItem(0);
                viewPagerItemChange(0);
                break;
            case R.id.rela_wdbh_bh://保函
                viewPager.setCurrentItem(1);
                viewPagerItemChange(1);
                break;
            default:
                break;
        }
    }
}
