/*
 * Hosts two fragment pages in a non-swipeable pager and, when the user leaves, asks for
 * confirmation if the current page has not been marked complete in preferences. initView builds
 * the pager over a two-slot fragment array, records the selected index as text through the
 * page-change listener, opens on page 1 and builds one dimmed popup up front. The close button in
 * the layout and the hardware back key both route to backMethod. backMethod reads the completion
 * flag for the current page and either finishes or shows the popup, whose text and buttons
 * initPopView sets each time.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.MyViewPagerAdapter;
import example.com.xiniuweishi.fragment.Frag_perfectInfo_company;
import example.com.xiniuweishi.fragment.Frag_perfectInfo_person;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.LazyViewPager;
import example.com.xiniuweishi.view.NoScrollViewPager;

public class PerfectInfoActivity extends FragmentActivity{
    private FrameLayout framBack;
    private NoScrollViewPager myviewpager;
    /**
     * Slot 0 holds the company fragment and slot 1 the person fragment; backMethod pairs these
     * indices with their preference flags.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];
    private SharedPreferences share;
    private EasyPopup popViewBack;
    /**
     * The selected page index as text ("0" or "1"). Until the listener reports a page it stays
     * empty, and while it is empty backMethod neither finishes nor shows the popup.
     */
    private String checkPosition ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);

        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView(){
        share =getSharedPreferences("zcCookie",Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_perfectinfo_back);
            framBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backMethod();
                }
            });

        myviewpager = (NoScrollViewPager) findViewById(R.id.nsvpager_perfectinfo);

        mFragmentArrays[0] = new Frag_perfectInfo_company();
        mFragmentArrays[1] = new Frag_perfectInfo_person();

        //设置适配器
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(),mFragmentArrays);
        myviewpager.setAdapter(adapter);

        myviewpager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Only onPageSelected is used; it turns the index into the string that backMethod
                // compares against.
                checkPosition =String.valueOf(i);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });

        // The screen opens on the person page.
        myviewpager.setCurrentItem(1);

        // Built once and reused for every back attempt. It dims the rest of the screen with black
        // at half strength, and outside touches can close it.
        popViewBack = EasyPopup.create()
                .setContentView(this, R.layout.pop_tclogin_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

    }

    /**
     * Example: on page "0" with "isWszlQiYe" false or missing, the popup is shown with the company
     * label; with the flag true, the screen simply closes. Page "1" does the same with
     * "isWszlGeRen".
     */
    private void backMethod(){
        if("0".equals(checkPosition)){
            if (share.getBoolean("isWszlQiYe", false)==false) {
                popViewBack.showAtLocation(findViewById(R.id.lay_perfet_main), Gravity.CENTER, 0, 0);
                initPopView(popViewBack,"企业资料");
            }else {
                finish();
            }
        }else if("1".equals(checkPosition)){
            if(share.getBoolean("isWszlGeRen", false)==false){
                popViewBack.showAtLocation(findViewById(R.id.lay_perfet_main), Gravity.CENTER, 0, 0);
                initPopView(popViewBack,"个人资料");
            }else {
                finish();
            }
        }
    }

    /**
     * Runs after each showAtLocation, so the title names the data type of the current page. The
     * listeners are rebound on every call: the cancel button dismisses the popup and closes the
     * screen, while the confirm button only dismisses it so the user stays.
     */
    private void initPopView(final EasyPopup popView, String leiBie){
        TextView poptcTitle =(TextView)popView .findViewById(R.id.txt_poptc_title);
            poptcTitle.setText("您还没完善"+leiBie+"，未完成将影响您在犀牛卫的其他操作！");

        FrameLayout framCancel =(FrameLayout)popView .findViewById(R.id.fram_poptc_cancel);
            TextView txtQx =(TextView)popView .findViewById(R.id.txt_poptc_cancel);
            txtQx.setText("返回");
        FrameLayout framSure =(FrameLayout)popView .findViewById(R.id.fram_poptc_yes);
            TextView txtTijiao =(TextView)popView .findViewById(R.id.txt_poptc_yes);
            txtTijiao.setText("继续完善");

        framCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
                finish();
            }
        });
        framSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on its down event without calling super, so the default back
        // handling does not run and backMethod decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backMethod();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
