/*
 * Shows a two-page electronic invoice form: a NoScrollViewPager with Fg_dzfp_qiye at page 0 and
 * Fg_dzfp_geren at page 1. Tapping either header row switches the page and swaps the green and
 * gray icons. initView wires the rows, builds the pager, picks the starting page from flag, and
 * then lets the "ttlx" intent extra override that choice. Every place that sets vpItem also sets
 * the icon pair, so the green icon marks the page that was selected.
 */
package example.com.xiniuweishi.avtivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.fragment.Fg_dzfp_geren;
import example.com.xiniuweishi.fragment.Fg_dzfp_qiye;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.NoScrollViewPager;

import java.util.ArrayList;

public class KaiFaPiao2Activity extends FragmentActivity {

    private FrameLayout framBack;
    private LinearLayout layKfpQiYe, layKfpGeRen;
    private ImageView imgQiYe, imgGeRen;

    private NoScrollViewPager noScrollViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String flag = "qiye";
    private int vpItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kai_fa_piao2);
        initView();

        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_kfp2_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        layKfpQiYe = findViewById(R.id.lay_kjdzfp2_qiye);
        imgQiYe = findViewById(R.id.img_kfp2_qiye);
        // This listener reads noScrollViewPager and imgGeRen, which are assigned further down.
        // That works because a click is handled on the main thread and so cannot run until
        // initView has returned.
        layKfpQiYe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                vpItem = 0;
                noScrollViewPager.setCurrentItem(vpItem);
                imgQiYe.setImageResource(R.mipmap.green_group);
                imgGeRen.setImageResource(R.mipmap.gray_group);
            }
        });
        layKfpGeRen = findViewById(R.id.lay_kjdzfp2_geren);
        imgGeRen = findViewById(R.id.img_kfp2_geren);
        layKfpGeRen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                vpItem = 1;
                noScrollViewPager.setCurrentItem(vpItem);
                imgQiYe.setImageResource(R.mipmap.gray_group);
                imgGeRen.setImageResource(R.mipmap.green_group);
            }
        });

        noScrollViewPager = (NoScrollViewPager) findViewById(R.id.viewpager_dzfp);
        mFragments.add(new Fg_dzfp_qiye());
        mFragments.add(new Fg_dzfp_geren());
        // mFragments is filled before the adapter is set because getCount reads its size. The list
        // keeps the same two instances, so getItem returns the same fragment for a position each
        // time it is asked.
        noScrollViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            public int getCount() {
                return mFragments.size();
            }

            //这个方法销毁position的界面
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

        });
        //根据页面状态显示不同的界面
        if ("qiye".equals(flag)) {
            vpItem = 0;
            noScrollViewPager.setCurrentItem(0);
            imgQiYe.setImageResource(R.mipmap.green_group);
            imgGeRen.setImageResource(R.mipmap.gray_group);
        } else if ("geren".equals(flag)) {
            vpItem = 1;
            noScrollViewPager.setCurrentItem(1);
            imgQiYe.setImageResource(R.mipmap.gray_group);
            imgGeRen.setImageResource(R.mipmap.green_group);
        }

        //有抬头是固定型的抬头，不能更改
        String ttlx = getIntent().getStringExtra("ttlx");
        // A "ttlx" of "1" fixes page 0 and "2" fixes page 1. A missing extra or any other value
        // leaves both rows tappable.
        if (ttlx != null) {
            if ("1".equals(ttlx)) {
                vpItem = 0;
                noScrollViewPager.setCurrentItem(0);
                imgQiYe.setImageResource(R.mipmap.green_group);
                imgGeRen.setImageResource(R.mipmap.gray_group);
                // setOnClickListener makes a view clickable, so this must run after the listeners
                // above are set; in the other order, the later call would turn clicking back on.
                layKfpQiYe.setClickable(false);
                layKfpGeRen.setClickable(false);
            } else if ("2".equals(ttlx)) {
                vpItem = 1;
                noScrollViewPager.setCurrentItem(1);
                imgQiYe.setImageResource(R.mipmap.gray_group);
                imgGeRen.setImageResource(R.mipmap.green_group);
                layKfpQiYe.setClickable(false);
                layKfpGeRen.setClickable(false);
            }
        }
    }
}
