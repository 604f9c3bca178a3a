/*
 * Order list screen with two pages, Fg_psinfo_order1 and Fg_psinfo_order2, in a ViewPager under
 * two header tabs, plus a link that opens KaiFaPiaoActivity. Tapping a tab and swiping between
 * pages both restyle the header. The active tab's two text views take the bright text color and
 * its underline the highlight color, while the other tab's texts are dimmed and its underline
 * takes the plain color. initView styles the header for page 0 itself, so the same color sets
 * appear in three places that must be kept alike.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.fragment.Fg_psinfo_order1;
import example.com.xiniuweishi.fragment.Fg_psinfo_order2;
import example.com.xiniuweishi.util.UtilsStyle;

import java.util.ArrayList;

public class MyOrderActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtKaipiao;
    private LinearLayout layOrder1;
    private LinearLayout layOrder2;
    private TextView txtYzf;
    private TextView txtYzfNum;
    private TextView txtDzf;
    private TextView txtDzfNum;
    private View vLine1;
    private View vLine2;
    private ViewPager viewPager;

    /**
     * Index 0 is Fg_psinfo_order1 and index 1 is Fg_psinfo_order2. These indices are the page
     * numbers that onPageSelected and onClick use.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        //1.设置状态栏颜色
        UtilsStyle.statusBarLightMode(this,R.color.btn_bg_nor);
        //2.使状态栏透明
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView(){

        framBack = (FrameLayout)findViewById(R.id.fram_psinfo_orderback);
        txtKaipiao = (TextView)findViewById(R.id.txt_order_kaipiao);
        layOrder1 = (LinearLayout)findViewById(R.id.lay_order1);
        layOrder2 = (LinearLayout)findViewById(R.id.lay_order2);
        txtYzf = (TextView)findViewById(R.id.txt_order1);
        txtYzfNum = (TextView)findViewById(R.id.txt_order1_num);
        txtDzf = (TextView)findViewById(R.id.txt_order2);
        txtDzfNum = (TextView)findViewById(R.id.txt_order2_num);
        vLine1 = findViewById(R.id.view_order1_line);
        vLine2 = findViewById(R.id.view_order2_line);

        // The back button, the invoice text and both tab containers share this activity's onClick,
        // which dispatches on the view id.
        framBack.setOnClickListener(this);
        txtKaipiao.setOnClickListener(this);
        layOrder1.setOnClickListener(this);
        layOrder2.setOnClickListener(this);

        viewPager = (ViewPager)findViewById(R.id.myorder_viewpager);
        mFragments.add(new Fg_psinfo_order1());
        mFragments.add(new Fg_psinfo_order2());
        // getItem hands back the pre-built instances from mFragments, so the page count is the
        // size of that list.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)   {
                super.destroyItem(container, position, object);
            }
        });

        // The listener is attached before setCurrentItem(0), but selecting the page the pager
        // already starts on does not report a selection, so the first page is styled explicitly
        // below.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipe styling: the selected tab's title and count turn bright and its underline
                // gets the highlight color, while the other tab is dimmed. Any index other than 0
                // or 1 leaves the header unchanged.
                switch (i){
                    case 0:
                        txtYzf.setTextColor(Color.parseColor("#FFFFFF"));
                        txtYzfNum.setTextColor(Color.parseColor("#FFFFFF"));
                        vLine1.setBackgroundColor(Color.parseColor("#2CE8E6"));
                        txtDzf.setTextColor(Color.parseColor("#999FB1"));
                        txtDzfNum.setTextColor(Color.parseColor("#999FB1"));
                        vLine2.setBackgroundColor(Color.parseColor("#13161E"));
                        break;
                    case 1:
                        txtYzf.setTextColor(Color.parseColor("#999FB1"));
                        txtYzfNum.setTextColor(Color.parseColor("#999FB1"));
                        vLine1.setBackgroundColor(Color.parseColor("#13161E"));
                        txtDzf.setTextColor(Color.parseColor("#FFFFFF"));
                        txtDzfNum.setTextColor(Color.parseColor("#FFFFFF"));
                        vLine2.setBackgroundColor(Color.parseColor("#2CE8E6"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Styles the header for page 0 directly, matching case 0 of onPageSelected and the first
        // tab in onClick. A color changed in one of the three places has to be changed in all of
        // them.
        viewPager.setCurrentItem(0);
        txtYzf.setTextColor(Color.parseColor("#FFFFFF"));
        txtYzfNum.setTextColor(Color.parseColor("#FFFFFF"));
        vLine1.setBackgroundColor(Color.parseColor("#2CE8E6"));
        txtDzf.setTextColor(Color.parseColor("#999FB1"));
        txtDzfNum.setTextColor(Color.parseColor("#999FB1"));
        vLine2.setBackgroundColor(Color.parseColor("#13161E"));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_psinfo_orderback://返回
                finish();
                break;
            case R.id.txt_order_kaipiao://开发票
                // Opened with startActivity, so this screen gets no result back and does not
                // refresh when the user returns.
                Intent intent = new Intent(this, KaiFaPiaoActivity.class);
                startActivity(intent);
                break;
            case R.id.lay_order1://已支付
                // Restyles the header before switching pages, using the same colors as
                // onPageSelected case 0.
                txtYzf.setTextColor(Color.parseColor("#FFFFFF"));
                txtYzfNum.setTextColor(Color.parseColor("#FFFFFF"));
                vLine1.setBackgroundColor(Color.parseColor("#2CE8E6"));
                txtDzf.setTextColor(Color.parseColor("#999FB1"));
                txtDzfNum.setTextColor(Color.parseColor("#999FB1"));
                vLine2.setBackgroundColor(Color.parseColor("#13161E"));
                viewPager.setCurrentItem(0);
                break;
            case R.id.lay_order2://待支付
                // Mirrors onPageSelected case 1 before moving to the second page.
                txtYzf.setTextColor(Color.parseColor("#999FB1"));
                txtYzfNum.setTextColor(Color.parseColor("#999FB1"));
                vLine1.setBackgroundColor(Color.parseColor("#13161E"));
                txtDzf.setTextColor(Color.parseColor("#FFFFFF"));
                txtDzfNum.setTextColor(Color.parseColor("#FFFFFF"));
                vLine2.setBackgroundColor(Color.parseColor("#2CE8E6"));
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
