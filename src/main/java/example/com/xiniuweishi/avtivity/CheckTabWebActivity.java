/*
 * Shows three pages in a ViewPager, each a prebuilt fragment, under three tappable titles whose
 * styling marks the page in view. A tap on a title and a swipe both end in viewPagerItemChange:
 * the tap calls it directly, the swipe through onPageSelected. Either way the titles follow the
 * pager. The launching intent may supply the three title texts and three URLs. The URLs and the
 * stored token go into public static fields, which keep their values across instances until the
 * next initView overwrites them.
 */
package example.com.xiniuweishi.avtivity;

import android.content.SharedPreferences;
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
import example.com.xiniuweishi.fragment.Frag_vpager_web1;
import example.com.xiniuweishi.fragment.Frag_vpager_web2;
import example.com.xiniuweishi.fragment.Frag_vpager_web3;
import example.com.xiniuweishi.util.UtilsStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含三个网页标签页的页面
 */
public class CheckTabWebActivity extends FragmentActivity {
    private FrameLayout framBack;
    private RelativeLayout relaTitle1;
    private TextView txtTitle1;
    private View vLine1; //view线

    private RelativeLayout relaTitle2;
    private TextView txtTitle2;
    private View vLine2; //view线


    private RelativeLayout relaTitle3;
    private TextView txtTitle3;
    private View vLine3; //view线


    /**
     * Holds the three fragments. Its current position decides which title is styled as selected.
     */
    private ViewPager web_viewpager;
    private SharedPreferences share;
    /**
     * Read in initView from the "zcCookie" preferences, with an empty string when no token is
     * stored. Because it is static, every instance shares it and code can read it through the
     * class.
     */
    public static String strToken = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_tab_web);
        initView();
        UtilsStyle.statusBarLightMode(CheckTabWebActivity.this,R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(CheckTabWebActivity.this);
    }

    public void initView() {
        share = getSharedPreferences("zcCookie",MODE_PRIVATE);
        strToken = share.getString("token","");
        framBack = findViewById(R.id.fram_check_web_back);
        relaTitle1 = findViewById(R.id.rela_check_web_title1);
        txtTitle1 = findViewById(R.id.txt_check_web_title1);
        vLine1 = findViewById(R.id.vline_check_web_title1);
        relaTitle2 = findViewById(R.id.rela_check_web_title2);
        txtTitle2 = findViewById(R.id.txt_check_web_title2);
        vLine2 = findViewById(R.id.vline_check_web_title2);
        relaTitle3 = findViewById(R.id.rela_check_web_title3);
        txtTitle3 = findViewById(R.id.txt_check_web_title3);
        vLine3 = findViewById(R.id.vline_check_web_title3);
        web_viewpager = findViewById(R.id.check_web_viewpager);

        framBack.setOnClickListener(new View.OnClickListener() {
            //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Title n selects page n-1. Each handler styles the titles first and then moves the pager.
        relaTitle1.setOnClickListener(new View.OnClickListener() {
            //title1点击
            @Override
            public void onClick(View v) {
                // The styling applies at once. setCurrentItem fires onPageSelected only when the
                // page actually changes, and that callback applies the same styling again.
                viewPagerItemChange(0);
                web_viewpager.setCurrentItem(0);
            }
        });

        relaTitle2.setOnClickListener(new View.OnClickListener() {
            //title2点击
            @Override
            public void onClick(View v) {
                viewPagerItemChange(1);
                web_viewpager.setCurrentItem(1);
            }
        });

        relaTitle3.setOnClickListener(new View.OnClickListener() {
            //title3点击
            @Override
            public void onClick(View v) {
                viewPagerItemChange(2);
                web_viewpager.setCurrentItem(2);
            }
        });

        // The three fragments are created once and handed out by position, so getItem always
        // returns these same instances. getCount keeps positions in the range 0 to 2.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Frag_vpager_web1());
        fragments.add(new Frag_vpager_web2());
        fragments.add(new Frag_vpager_web3());
        web_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
            // Only delegates to FragmentPagerAdapter, which detaches the fragment's view but keeps
            // the fragment in the fragment manager.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        });
        // The page change listener is added only further down, and selecting the page already
        // shown fires no selection event. The next call therefore styles the first title directly.
        web_viewpager.setCurrentItem(0);

        //刚开始进入时，调用
        viewPagerItemChange(0);

        web_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page position maps to the same code for viewPagerItemChange. Any other
                // position would leave the styling unchanged.
                switch (position){
                    case 0:
                        //第一个tab被选了
                        viewPagerItemChange(0);
                        break;
                    case 1:
                        //第二个tab被选了
                        viewPagerItemChange(1);
                        break;
                    case 2:
                        //第三个tab被选了
                        viewPagerItemChange(2);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //三个title值传
        String t1 = getIntent().getStringExtra("title1");
        String t2 = getIntent().getStringExtra("title2");
        String t3 = getIntent().getStringExtra("title3");
        // The titles are replaced only when all three extras are present. If any one is missing,
        // all three keep the texts from the layout.
        if (t1 != null && t2 != null && t3 != null){
            txtTitle1.setText(t1);
            txtTitle2.setText(t2);
            txtTitle3.setText(t3);
        }

        //三个链接值传
        url1 = getIntent().getStringExtra("url1");
        url2 = getIntent().getStringExtra("url2");
        url3 = getIntent().getStringExtra("url3");



    }


    /**
     * Set in initView from the url1 to url3 extras. A missing extra sets the field to null, not to
     * the empty default. Because the fields are static, code can read them through the class, and
     * they keep the values from the last activity that ran initView.
     */
    public static String url1 = "";
    public static String url2 = "";
    public static String url3 = "";

    /**
     * 改变title的view的字体和颜色问题
     */
    private void viewPagerItemChange(int code) {
        // The title matching code gets white bold text and a visible underline. The other two get
        // #999FB1 normal text and an invisible underline. Every title keeps a size of 16 sp. Codes
        // other than 0, 1 and 2 change nothing. INVISIBLE keeps each underline's space, so the
        // titles do not shift between selections.
        if (0 == code) {
            txtTitle1.setTextColor(Color.parseColor("#FFFFFF"));
            txtTitle1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtTitle1.setTextSize(16);
            vLine1.setVisibility(View.VISIBLE);


            txtTitle2.setTextColor(Color.parseColor("#999FB1"));
            txtTitle2.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtTitle2.setTextSize(16);
            vLine2.setVisibility(View.INVISIBLE);


            txtTitle3.setTextColor(Color.parseColor("#999FB1"));
            txtTitle3.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtTitle3.setTextSize(16);
            vLine3.setVisibility(View.INVISIBLE);

        } else if (1 == code) {
            txtTitle1.setTextColor(Color.parseColor("#999FB1"));
            txtTitle1.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtTitle1.setTextSize(16);
            vLine1.setVisibility(View.INVISIBLE);


            txtTitle2.setTextColor(Color.parseColor("#FFFFFF"));
            txtTitle2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtTitle2.setTextSize(16);
            vLine2.setVisibility(View.VISIBLE);


            txtTitle3.setTextColor(Color.parseColor("#999FB1"));
            txtTitle3.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtTitle3.setTextSize(16);
            vLine3.setVisibility(View.INVISIBLE);


        } else if (2 == code) {
            txtTitle1.setTextColor(Color.parseColor("#999FB1"));
            txtTitle1.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtTitle1.setTextSize(16);
            vLine1.setVisibility(View.INVISIBLE);


            txtTitle2.setTextColor(Color.parseColor("#999FB1"));
            txtTitle2.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtTitle2.setTextSize(16);
            vLine2.setVisibility(View.INVISIBLE);


            txtTitle3.setTextColor(Color.parseColor("#FFFFFF"));
            txtTitle3.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtTitle3.setTextSize(16);
            vLine3.setVisibility(View.VISIBLE);

        }
    }
}
