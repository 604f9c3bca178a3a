/*
 * Two-tab introduction screen: a ViewPager holds two fragments, and two title labels act as tabs.
 * Paging and tapping a label both go through viewPagerItemChange, which gives the active label one
 * color and the other label a second color, keeping the labels in step with the page. The "cityId"
 * extra is stored in a public static field when the views are built.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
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
import example.com.xiniuweishi.fragment.Frag_sj_one;
import example.com.xiniuweishi.fragment.Frag_sj_two;
import example.com.xiniuweishi.util.UtilsStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 招商介绍页面
 */
public class ZhaoShangJieShaoActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Static, so it can be read without a reference to the activity. Each new instance overwrites
     * it with its own intent's "cityId", which is null if that extra is missing.
     */
    public static String cityCode = "";
    private FrameLayout framBack;
    private TextView txtTitle1, txtTitle2;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhao_shang_jie_shao);
        // setContentView must come first, because initView looks its views up by id.
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);//字体颜色和状态栏
        UtilsStyle.makeStatusBarTransparent(this);//沉浸式和状态栏
    }
    public void initView() {
        cityCode = getIntent().getStringExtra("cityId");
        framBack = (FrameLayout) findViewById(R.id.fram_sjjs_back);
        txtTitle1 = (TextView) findViewById(R.id.txt_title_sjjs_one);
        txtTitle2 = (TextView) findViewById(R.id.txt_title_sjjs_two);
        framBack.setOnClickListener(this);
        txtTitle1.setOnClickListener(this);
        txtTitle2.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.sjjs_viewpager);
        // The fragments are created once here, and the adapter returns these same instances. Pages
        // 0 and 1 therefore match the first and second labels.
        final List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new Frag_sj_one());
        mFragments.add(new Frag_sj_two());
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                // Delegates unchanged; FragmentPagerAdapter detaches the fragment rather than
                // destroying it, so the instance is kept for reuse.
                super.destroyItem(container, position, object);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);    //默认第一个位置的item
        // The page listener is only attached afterward, so the styling for the initial page is
        // applied by hand here.
        viewPagerItemChange(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getCount is 2, so only positions 0 and 1 occur and the default case is not
                // reached.
                switch (position) {
                    case 0:
                        viewPagerItemChange(0);
                        break;
                    case 1:
                        viewPagerItemChange(1);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Styles the labels for page i. The selected label gets the first color and the other gets the
     * second. Both stay at size 16, so only color marks the active tab. Any i other than 0 or 1
     * changes nothing.
     */
    private void viewPagerItemChange(int i) {
        if (i == 0) {
            txtTitle1.setTextColor(Color.parseColor("#FFFFFF"));
            txtTitle1.setTextSize(16);
            txtTitle2.setTextColor(Color.parseColor("#7D808A"));
            txtTitle2.setTextSize(16);
        } else if (i == 1) {
            txtTitle1.setTextColor(Color.parseColor("#7D808A"));
            txtTitle1.setTextSize(16);
            txtTitle2.setTextColor(Color.parseColor("#FFFFFF"));
            txtTitle2.setTextSize(16);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_sjjs_back:
                finish();
                break;
            case R.id.txt_title_sjjs_one:
                // Styling is also applied directly, because selecting the page that is already
                // current fires no page change.
                viewPager.setCurrentItem(0);
                viewPagerItemChange(0);
                break;
            case R.id.txt_title_sjjs_two:
                viewPager.setCurrentItem(1);
                viewPagerItemChange(1);
                break;
            default:
                break;
        }
    }

    /**
     * Empty, and onCreate does not call it.
     */
    public void initData() {

    }
}
