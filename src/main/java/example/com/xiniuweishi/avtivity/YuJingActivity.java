/*
 * Hosts a monitoring screen with a WebView that loads a chart page from the server, above a
 * two-page pager holding ZzDtFragment and ZzLbFragment. Two tab labels and the pager are kept in
 * step in both directions. Tapping a label restyles both labels and moves the pager. Settling on a
 * page through onPageSelected applies the same styling. The selected label is white, bold, 20sp;
 * the other is grey, normal, 16sp.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.fragment.ZzDtFragment;
import example.com.xiniuweishi.fragment.ZzLbFragment;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.LazyViewPager;

import java.util.ArrayList;

public class YuJingActivity extends FragmentActivity implements View.OnClickListener {
    private TextView txtZzDt;
    private TextView txtZzLb;
    private WebView webview;
    private FrameLayout framBack;
    private ImageView imgAdd;
    private LazyViewPager myVpager;
    /**
     * Pages in fixed order; index 0 and 1 must match the label handling in onPageSelected and in
     * onClick.
     */
    private ArrayList<Fragment> mFragments=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.fragmengt_yujing);
        initView();
        UtilsStyle.statusBarLightMode(YuJingActivity.this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(YuJingActivity.this);
    }

    public void initView() {
        framBack=(FrameLayout)findViewById(R.id.fram_yujing_back);
        imgAdd=(ImageView)findViewById(R.id.img_add_jiankong);
        webview=(WebView)findViewById(R.id.jiankong_webview);
        txtZzDt=(TextView)findViewById(R.id.txt_yj_zzdt);
        txtZzLb=(TextView)findViewById(R.id.txt_yj_zzlb);
        framBack.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        txtZzDt.setOnClickListener(this);
        txtZzLb.setOnClickListener(this);
        WebSettings settings = webview.getSettings();
        // A wide viewport together with overview mode scales the loaded page down to fit the
        // WebView width; JavaScript is enabled so scripts in the page run.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        webview.loadUrl(AppConfig.IP4+"tracing/monitorChartSmall");

        //初始化viewpager布局
        myVpager=(LazyViewPager)findViewById(R.id.yj_viewpager);
        mFragments.add(new ZzDtFragment());
        mFragments.add(new ZzLbFragment());
        // The fragments are created once and held in mFragments, so getItem hands back the same
        // instances instead of building new ones.
        myVpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        });
        // The page-change listener is registered only after this call, so the initial label
        // styling does not come from onPageSelected.
        myVpager.setCurrentItem(0);
        myVpager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    txtZzDt.setTextColor(Color.parseColor("#FFFFFF"));
                    txtZzDt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // The one-argument setTextSize takes scaled pixels, so 20 and 16 follow the
                    // user's font size setting.
                    txtZzDt.setTextSize(20);
                    txtZzLb.setTextColor(Color.parseColor("#999FB1"));
                    txtZzLb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    txtZzLb.setTextSize(16);
                }else if(position==1){
                    txtZzDt.setTextColor(Color.parseColor("#999FB1"));
                    txtZzDt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    txtZzDt.setTextSize(16);
                    txtZzLb.setTextColor(Color.parseColor("#FFFFFF"));
                    txtZzLb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    txtZzLb.setTextSize(20);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // The back area closes the screen; each label applies the same styling as onPageSelected
        // for its page and then moves the pager to that page.
        switch (v.getId()){
            case R.id.fram_yujing_back:
                finish();
                  break;
            case R.id.txt_yj_zzdt:
                txtZzDt.setTextColor(Color.parseColor("#FFFFFF"));
                txtZzDt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                txtZzDt.setTextSize(20);
                txtZzLb.setTextColor(Color.parseColor("#999FB1"));
                txtZzLb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                txtZzLb.setTextSize(16);
                myVpager.setCurrentItem(0);
                break;
            case R.id.txt_yj_zzlb:
                txtZzDt.setTextColor(Color.parseColor("#999FB1"));
                txtZzDt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                txtZzDt.setTextSize(16);
                txtZzLb.setTextColor(Color.parseColor("#FFFFFF"));
                txtZzLb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                txtZzLb.setTextSize(20);
                myVpager.setCurrentItem(1);
                break;
        }
    }
}
