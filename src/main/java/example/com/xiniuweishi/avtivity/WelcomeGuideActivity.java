/*
 * Shows a five-page guide with dot indicators the first time the app opens, and passes straight to
 * SplashActivity on later launches. A non-empty "firstOpen" value in the "zcCookie" preferences
 * marks the guide as seen. There are three ways out: the skip label, the button on the last page,
 * and a further swipe past the last page. Each writes "firstOpen" as "false", starts
 * SplashActivity and finishes. The page listener keeps the dots in step with the current page and
 * counts scroll states in pageSwipeCount to detect the overscroll exit.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页类
 */
public class WelcomeGuideActivity extends AppCompatActivity {

    private SharedPreferences share;
    private SharedPreferences.Editor edit;

    private ViewPager mViewPager;
    private List<View> mList = new ArrayList<>();
    private View view1, view2, view3, view4, view5;
    private ImageView point1, point2, point3, point4, point5;
    private TextView txtTiaoGuo;//跳过标签
    /**
     * Sums the scroll states of one gesture and is reset to 0 each time the pager goes idle.
     */
    private int pageSwipeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏状态栏和虚拟导航栏
        int uiFlags = getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION                //隐藏导航栏
                | View.SYSTEM_UI_FLAG_FULLSCREEN;                    //隐藏状态栏

        getWindow().getDecorView().setSystemUiVisibility(uiFlags);

        setContentView(R.layout.activity_welcome_guide);
        initView();
    }

    private void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        edit = share.edit();
        String firstOpen = share.getString("firstOpen", "");
        LogUtils.e("wu", "是否第一次打开App：" + firstOpen);
        // Any non-empty stored value counts as already seen; the three exits in this class all
        // store "false".
        if (!"".equals(firstOpen)) {//第二次进入 跳转到启动页
            startActivity(new Intent(WelcomeGuideActivity.this, SplashActivity.class));
            finish();
        }

        txtTiaoGuo = (TextView) findViewById(R.id.txt_tiaoguo);
        txtTiaoGuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.putString("firstOpen", "false");
                // commit() writes synchronously before SplashActivity starts, so the flag is on
                // disk for the next launch.
                edit.commit();

                Intent intent = new Intent(WelcomeGuideActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });

        point1 = (ImageView) findViewById(R.id.yd_point1);
        point2 = (ImageView) findViewById(R.id.yd_point2);
        point3 = (ImageView) findViewById(R.id.yd_point3);
        point4 = (ImageView) findViewById(R.id.yd_point4);
        point5 = (ImageView) findViewById(R.id.yd_point5);
        // The first dot starts lit because the ViewPager opens on position 0.
        setPointImg(true, false, false, false, false);

        mViewPager = (ViewPager) findViewById(R.id.yindao_ViewPager);
        view1 = View.inflate(this, R.layout.pager_item_one, null);
        view2 = View.inflate(this, R.layout.pager_item_two, null);
        view3 = View.inflate(this, R.layout.pager_item_three, null);
        view4 = View.inflate(this, R.layout.pager_item_four, null);
        view5 = View.inflate(this, R.layout.pager_item_five, null);

        // Only the fifth page carries the try-now button, so its listener is set on view5.
        View txtLjty = view5.findViewById(R.id.txt_yd5_ljty);//立即体验
        txtLjty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.putString("firstOpen", "false");
                edit.commit();

                Intent intent = new Intent(WelcomeGuideActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });

        mList.add(view1);
        mList.add(view2);
        mList.add(view3);
        mList.add(view4);
        mList.add(view5);

        // The adapter serves the five views from mList, in the order they were added.
        mViewPager.setAdapter(new GuideAdapter());

        /*
         * 页面手势滑动事件
         */
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Positions 0 to 4 light dots 1 to 5; reaching position 4 also hides the skip
                // label, and no other case shows it again.
                switch (i) {
                    case 0:
                        setPointImg(true, false, false, false, false);
                        break;
                    case 1:
                        setPointImg(false, true, false, false, false);
                        break;
                    case 2:
                        setPointImg(false, false, true, false, false);
                        break;
                    case 3:
                        setPointImg(false, false, false, true, false);
                        break;
                    case 4:
                        setPointImg(false, false, false, false, true);

                        txtTiaoGuo.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // ViewPager reports idle as 0, dragging as 1 and settling as 2.
                switch (i) {
                    case 0:
                        // On the last page, a drag that cannot move goes dragging (count 1) then
                        // idle, so the count is exactly 1 and the guide exits. A normal page swipe
                        // goes dragging then settling (1 + 2 = 3) before idle, so it does not
                        // exit.
                        if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && pageSwipeCount == 1) {
                            //在最后一页继续向左划时进入启动页
                            edit.putString("firstOpen", "false");
                            edit.commit();

                            Intent intent = new Intent(WelcomeGuideActivity.this, SplashActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        pageSwipeCount = 0;
                        break;
                    case 1:
                        pageSwipeCount++;
                        break;
                    case 2:
                        pageSwipeCount += 2;
                        break;
                }
            }
        });
    }

    /**
     * Views are inflated once and reused: instantiateItem adds the stored view for a position, and
     * destroyItem removes that same view from the container.
     */
    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key object.
            return arg0 == arg1;
        }
    }

    /**
     * 引导页底部标签图标控制
     */
    private void setPointImg(boolean img1, boolean img2, boolean img3, boolean img4, boolean img5) {
        // Each flag picks the on or off drawable for its dot, and callers pass exactly one true.
        if (img1) {
            point1.setBackgroundResource(R.drawable.yindao_point_on);
        } else {
            point1.setBackgroundResource(R.drawable.yindao_point_off);
        }

        if (img2) {
            point2.setBackgroundResource(R.drawable.yindao_point_on);
        } else {
            point2.setBackgroundResource(R.drawable.yindao_point_off);
        }

        if (img3) {
            point3.setBackgroundResource(R.drawable.yindao_point_on);
        } else {
            point3.setBackgroundResource(R.drawable.yindao_point_off);
        }

        if (img4) {
            point4.setBackgroundResource(R.drawable.yindao_point_on);
        } else {
            point4.setBackgroundResource(R.drawable.yindao_point_off);
        }

        if (img5) {
            point5.setBackgroundResource(R.drawable.yindao_point_on);
        } else {
            point5.setBackgroundResource(R.drawable.yindao_point_off);
        }
    }
}
