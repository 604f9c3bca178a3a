/*
 * Shows a tab strip of five labels over a LazyViewPager of four fragments, plus a popup menu of
 * publishing entry points opened from a header image. initView binds the views, builds the
 * adapter, registers the page listener and creates the EasyPopup. It then picks a starting page
 * from the "flag" string extra of the launching Intent. Tab styling is written inline in two
 * places, the page listener for swipes and onClick for label taps. Each place gives one label
 * #FFFFFF text with a VISIBLE underline and every other label #999FB1 text with a GONE underline.
 * Tapping the publish image shows the popup and wires each of its entries to start a different
 * publishing activity.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.fragment.Fg_fb_dt;
import example.com.xiniuweishi.fragment.Fg_fb_sj;
import example.com.xiniuweishi.fragment.Fg_fb_xm;
import example.com.xiniuweishi.fragment.Fg_fb_zj;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the single click listener for the back button, the publish image and all five
 * tab labels, and onClick dispatches on the view id.
 */
public class MyFaBuActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack;//返回
    private ImageView imgFaBu;//发布
    private TextView txtSj;//市场
    private View vLineSj;
    private TextView txtXm;//项目
    private View vLineXm;
    private TextView txtZj;//找金
    private View vLineZj;
    private TextView txtLp;//猎聘
    private View vLineLp;
    private TextView txtAy;//安远
    private View vLineAy;
    /**
     * This pager type comes from the app's view package and takes its own OnPageChangeListener
     * through setOnPageChangeListener, which is used below.
     */
    private LazyViewPager viewPager;

    /**
     * The list is filled once in initView, and a fragment's index in it is the page index the tab
     * handlers pass to setCurrentItem.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * The popup is built once in initView and reused on every tap of the publish image.
     */
    private EasyPopup myeasePop;
    /**
     * The field is overwritten from the launching Intent and becomes null when that extra is
     * absent; the literal-first equals checks in initView tolerate this.
     */
    private String flag="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView runs its findViewById lookups.
        setContentView(R.layout.activity_my_fa_bu);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);//状态栏
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView(){
        framBack = findViewById(R.id.fram_wdfb_back);
        imgFaBu = findViewById(R.id.img_fabu);
        txtSj = findViewById(R.id.txt_fb_sj);
        vLineSj = findViewById(R.id.vline_fb_sj);
        txtXm = findViewById(R.id.txt_fb_xm);
        vLineXm = findViewById(R.id.vline_fb_xm);
        txtZj = findViewById(R.id.txt_fb_zj);
        vLineZj = findViewById(R.id.vline_fb_zj);
        txtLp = findViewById(R.id.txt_fb_lp);
        vLineLp = findViewById(R.id.vline_fb_lp);
        txtAy = findViewById(R.id.txt_fb_ay);
        vLineAy = findViewById(R.id.vline_fb_ay);


        framBack.setOnClickListener(this);
        imgFaBu.setOnClickListener(this);
        // The listeners sit on the label TextViews themselves, so only a tap on a label's own
        // bounds switches tabs.
        txtSj.setOnClickListener(this);
        txtXm.setOnClickListener(this);
        txtZj.setOnClickListener(this);
        txtLp.setOnClickListener(this);
        txtAy.setOnClickListener(this);

        //ViewPager
        viewPager = findViewById(R.id.vpager_fabu);
        //viewPager数据源
        mFragments.add(new Fg_fb_sj());
        // With the add just above and the two below, this fixes the page order: 0 is Fg_fb_sj, 1
        // is Fg_fb_xm, 2 is Fg_fb_zj and 3 is Fg_fb_dt.
        mFragments.add(new Fg_fb_xm());
        mFragments.add(new Fg_fb_zj());
        mFragments.add(new Fg_fb_dt());

        // The adapter serves the preallocated fragment instances by position, its count follows
        // the list size, and destroyItem only delegates to the superclass.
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
                super.destroyItem(container, position, object);
            }
        };
        viewPager.setAdapter(adapter);//viewPager加载适配器
        //viewPager滑动监听
        viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //滑动时调用
                //        position：当前页面的位置
                //        positionOffset：当前页偏移的百分比
                //        positionOffsetPixels：当前页面偏移的像素位置
            }

            // Restyles the strip for the newly selected page: position 0 highlights txtSj, 1
            // txtXm, 2 txtZj and 3 txtLp. Any position without a case leaves the styling as it
            // was.
            @Override
            public void onPageSelected(int position) {
                //滑动后调用
                switch (position) {
                    case 0:
                        viewPager.setCurrentItem(0);//ViewPager设置当前item
                        // The selected label turns white and shows its underline, and the rest are
                        // reset, so exactly one underline is shown after each case. GONE also
                        // removes the hidden underlines from the layout.
                        txtSj.setTextColor(Color.parseColor("#FFFFFF"));
                        vLineSj.setVisibility(View.VISIBLE);
                        txtXm.setTextColor(Color.parseColor("#999FB1"));
                        vLineXm.setVisibility(View.GONE);
                        txtZj.setTextColor(Color.parseColor("#999FB1"));
                        vLineZj.setVisibility(View.GONE);
                        txtLp.setTextColor(Color.parseColor("#999FB1"));
                        vLineLp.setVisibility(View.GONE);
                        txtAy.setTextColor(Color.parseColor("#999FB1"));
                        vLineAy.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        txtSj.setTextColor(Color.parseColor("#999FB1"));
                        vLineSj.setVisibility(View.GONE);
                        txtXm.setTextColor(Color.parseColor("#FFFFFF"));
                        vLineXm.setVisibility(View.VISIBLE);
                        txtZj.setTextColor(Color.parseColor("#999FB1"));
                        vLineZj.setVisibility(View.GONE);
                        txtLp.setTextColor(Color.parseColor("#999FB1"));
                        vLineLp.setVisibility(View.GONE);
                        txtAy.setTextColor(Color.parseColor("#999FB1"));
                        vLineAy.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewPager.setCurrentItem(2);
                        txtSj.setTextColor(Color.parseColor("#999FB1"));
                        vLineSj.setVisibility(View.GONE);
                        txtXm.setTextColor(Color.parseColor("#999FB1"));
                        vLineXm.setVisibility(View.GONE);
                        txtZj.setTextColor(Color.parseColor("#FFFFFF"));
                        vLineZj.setVisibility(View.VISIBLE);
                        txtLp.setTextColor(Color.parseColor("#999FB1"));
                        vLineLp.setVisibility(View.GONE);
                        txtAy.setTextColor(Color.parseColor("#999FB1"));
                        vLineAy.setVisibility(View.GONE);
                        break;
                    case 3:
                        viewPager.setCurrentItem(3);
                        txtSj.setTextColor(Color.parseColor("#999FB1"));
                        vLineSj.setVisibility(View.GONE);
                        txtXm.setTextColor(Color.parseColor("#999FB1"));
                        vLineXm.setVisibility(View.GONE);
                        txtZj.setTextColor(Color.parseColor("#999FB1"));
                        vLineZj.setVisibility(View.GONE);
                        txtLp.setTextColor(Color.parseColor("#FFFFFF"));
                        vLineLp.setVisibility(View.VISIBLE);
                        txtAy.setTextColor(Color.parseColor("#999FB1"));
                        vLineAy.setVisibility(View.GONE);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //页面滑动状态(0:什么都没做。)(1:开始滑动。) (2:滑动结束，完成了滑动。)
            }
        });
        // Starts on page 0; the flag check further down may then move the pager to another page.
        viewPager.setCurrentItem(0);

        //PopupWindow
        myeasePop = EasyPopup.create()
                .setContentView(this, R.layout.add_fabu_popview)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.3f)//背景变暗程度[0.0-1.0]，数字越大越暗
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //接收传递的值
        Intent intent = getIntent();
        // getStringExtra returns null when no "flag" extra was sent. In that case no branch below
        // matches and the pager stays on page 0.
        flag = intent.getStringExtra("flag");

        // Each group of flag values maps to one page. For example, "money" matches no value in the
        // first two groups, matches the third and selects page 2, while "liePin" falls through to
        // the fourth test and selects page 3. An unrecognised value leaves the page at 0.
        if ("caiLiao".equals(flag) || "jianCai".equals(flag)
                || "chanYeYuan".equals(flag) || "yeWu".equals(flag)
                || "xiaoShou".equals(flag) || "zhaoShang".equals(flag)
                || "guangGao".equals(flag) || "gongChen".equals(flag)
                || "landInfo".equals(flag)|| "changJiaZhiXiao".equals(flag)){
            //看市场
            viewPager.setCurrentItem(0);
        }else if ("project".equals(flag) || "ziChanChuRang".equals(flag)
                || "keJiLei".equals(flag) || "buDongChan".equals(flag)
                || "ziChanChuShou".equals(flag)){
            //看项目
            viewPager.setCurrentItem(1);
        }else if ("money".equals(flag) || "jinRong".equals(flag)){
            //找金
            viewPager.setCurrentItem(2);
        }else if ("liePin".equals(flag)){
            //猎聘
            viewPager.setCurrentItem(3);
        }else if ("anYuan".equals(flag)){
            //安远
            viewPager.setCurrentItem(4);
        }

    }


    @Override
    public void onClick(View v) {
        // Back finishes the activity, the publish image opens the popup, and each label selects
        // its page and restyles the strip.
        switch (v.getId()){
            case R.id.fram_wdfb_back://返回
                finish();
                break;
            case R.id.img_fabu://发布
                // The popup is anchored below the publish image with offsets 0 and 30. Its entry
                // views are then looked up and given fresh listeners, and this repeats on every
                // tap.
                myeasePop.showAsDropDown(imgFaBu,0,30);
                initMyPop(myeasePop);
                break;
            case R.id.txt_fb_sj://市场
                // Each label case repeats the styling of the matching onPageSelected case
                // directly, so the strip shows the tapped tab at once, without waiting for a
                // page-change callback.
                viewPager.setCurrentItem(0);
                txtSj.setTextColor(Color.parseColor("#FFFFFF"));
                vLineSj.setVisibility(View.VISIBLE);
                txtXm.setTextColor(Color.parseColor("#999FB1"));
                vLineXm.setVisibility(View.GONE);
                txtZj.setTextColor(Color.parseColor("#999FB1"));
                vLineZj.setVisibility(View.GONE);
                txtLp.setTextColor(Color.parseColor("#999FB1"));
                vLineLp.setVisibility(View.GONE);
                txtAy.setTextColor(Color.parseColor("#999FB1"));
                vLineAy.setVisibility(View.GONE);
                break;
            case R.id.txt_fb_xm://项目
                viewPager.setCurrentItem(1);
                txtSj.setTextColor(Color.parseColor("#999FB1"));
                vLineSj.setVisibility(View.GONE);
                txtXm.setTextColor(Color.parseColor("#FFFFFF"));
                vLineXm.setVisibility(View.VISIBLE);
                txtZj.setTextColor(Color.parseColor("#999FB1"));
                vLineZj.setVisibility(View.GONE);
                txtLp.setTextColor(Color.parseColor("#999FB1"));
                vLineLp.setVisibility(View.GONE);
                txtAy.setTextColor(Color.parseColor("#999FB1"));
                vLineAy.setVisibility(View.GONE);
                break;
            case R.id.txt_fb_zj://找金
                viewPager.setCurrentItem(2);
                txtSj.setTextColor(Color.parseColor("#999FB1"));
                vLineSj.setVisibility(View.GONE);
                txtXm.setTextColor(Color.parseColor("#999FB1"));
                vLineXm.setVisibility(View.GONE);
                txtZj.setTextColor(Color.parseColor("#FFFFFF"));
                vLineZj.setVisibility(View.VISIBLE);
                txtLp.setTextColor(Color.parseColor("#999FB1"));
                vLineLp.setVisibility(View.GONE);
                txtAy.setTextColor(Color.parseColor("#999FB1"));
                vLineAy.setVisibility(View.GONE);
                break;
            case R.id.txt_fb_lp://猎聘
                viewPager.setCurrentItem(3);
                txtSj.setTextColor(Color.parseColor("#999FB1"));
                vLineSj.setVisibility(View.GONE);
                txtXm.setTextColor(Color.parseColor("#999FB1"));
                vLineXm.setVisibility(View.GONE);
                txtZj.setTextColor(Color.parseColor("#999FB1"));
                vLineZj.setVisibility(View.GONE);
                txtLp.setTextColor(Color.parseColor("#FFFFFF"));
                vLineLp.setVisibility(View.VISIBLE);
                txtAy.setTextColor(Color.parseColor("#999FB1"));
                vLineAy.setVisibility(View.GONE);
                break;
            case R.id.txt_fb_ay://安远
                viewPager.setCurrentItem(4);
                txtSj.setTextColor(Color.parseColor("#999FB1"));
                vLineSj.setVisibility(View.GONE);
                txtXm.setTextColor(Color.parseColor("#999FB1"));
                vLineXm.setVisibility(View.GONE);
                txtZj.setTextColor(Color.parseColor("#999FB1"));
                vLineZj.setVisibility(View.GONE);
                txtLp.setTextColor(Color.parseColor("#999FB1"));
                vLineLp.setVisibility(View.GONE);
                txtAy.setTextColor(Color.parseColor("#FFFFFF"));
                vLineAy.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Looks up the five entry layouts in the popup's add_fabu_popview content and gives each a
     * listener that starts one publishing activity and then dismisses the popup. popview is final
     * so the anonymous listeners can capture it. The method must run after the EasyPopup has been
     * built with that content view, because the lookups read from it.
     */
    private void initMyPop(final EasyPopup popview) {
        //弹出框各发布入口
        LinearLayout layoutFbxm = (LinearLayout) popview.findViewById(R.id.lay_add_popview_fbxm);
        LinearLayout layoutFbzj = (LinearLayout) popview.findViewById(R.id.lay_add_popview_fbzj);
        LinearLayout layoutFbsj = (LinearLayout) popview.findViewById(R.id.lay_add_popview_fbsj);
        LinearLayout layoutBlzc = (LinearLayout) popview.findViewById(R.id.lay_add_popview_blzc);
        LinearLayout layoutZccs = (LinearLayout) popview.findViewById(R.id.lay_add_popview_zccs);

        //发布项目
        layoutFbxm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFaBuActivity.this, FbCreatProjectActivity.class);
                startActivity(intent);
                // Dismissing after startActivity closes the menu, so it is not still showing when
                // the user comes back to this screen.
                popview.dismiss();//消失掉弹出框
            }
        });
        //发布招金
        layoutFbzj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFaBuActivity.this, FbTouZiProjectActivity.class);
                startActivity(intent);
                popview.dismiss();//消失掉弹出框
            }
        });
        //商机信息
        layoutFbsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFaBuActivity.this, FbShangJiActivity.class);
                // Of the five entries, only the business-info entry adds an extra, always the
                // fixed flag "yeWu", which the started activity receives under the same "flag" key
                // this activity reads.
                intent.putExtra("flag", "yeWu");
                startActivity(intent);
                popview.dismiss();//消失掉弹出框
            }
        });
        //企业重组
        layoutBlzc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFaBuActivity.this, FbQiYeChongZuActivity.class);
                startActivity(intent);
                popview.dismiss();//消失掉弹出框
            }
        });
        //资产出售
        layoutZccs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFaBuActivity.this, FbZiChanChuShouActivity.class);
                startActivity(intent);
                popview.dismiss();//消失掉弹出框
            }
        });

    }
}
