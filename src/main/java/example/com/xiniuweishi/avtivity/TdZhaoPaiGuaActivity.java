/*
 * Hosts a one-page lazy pager holding a Frag_td_zpg fragment under two header tabs, plus a search
 * icon. initView binds the views, reads the stored city code and the intent extras, builds the
 * pager adapter and builds the membership popup once. onClick then routes taps: the second tab
 * restyles the header, and the search icon either starts WzSearchWebActivity or, when the
 * "vipFlag" extra is not "true", shows that prebuilt popup through showPop. initView must
 * therefore run before any tap reaches showPop.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.fragment.Frag_td_zpg;
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class TdZhaoPaiGuaActivity extends FragmentActivity implements View.OnClickListener{

    private FrameLayout framBack;
    private RelativeLayout relaZpg,relaFpd;
    /**
     * Static, so it holds the title view bound by the most recently created instance of this
     * activity.
     */
    public static TextView txtZpg;
    public TextView txtFpd;
    private View viewZpg,viewFpd;
    private ImageView imgSearch;
    private LazyViewPager viewPager;
    private LinearLayout layMain;
    private EasyPopup popKaiTongVip;

    private List<Fragment> mFragments = new ArrayList<>();
    private String cityCode="";
    /**
     * Read from the "vipFlag" extra at the end of initView. Only the exact string "true" lets the
     * search icon open the search screen; any other value, including null when the extra is
     * absent, shows the popup.
     */
    private String mVpFlag = "";
    private SharedPreferences share;

    /**
     * Caller's label from the "from" extra. It replaces the first tab's title when non-empty, and
     * in onClick it picks the search hint for "招拍挂" or "拟建项目".
     */
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_td_zhao_pai_gua);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        // Preferences file "zcCookie"; cityCode falls back to "" when no value is stored.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        cityCode = share.getString("cityCode","");

        layMain = (LinearLayout) this.findViewById(R.id.lay_tdzpg_main);
        framBack = (FrameLayout) this.findViewById(R.id.fram_tdzpg_back);
        relaZpg = (RelativeLayout) this.findViewById(R.id.rela_zpg_item);
        txtZpg = (TextView) this.findViewById(R.id.txt_zpg_item);
        viewZpg = this.findViewById(R.id.view_zpg_item);
        relaFpd = (RelativeLayout) this.findViewById(R.id.rela_fpd_item);
        txtFpd = (TextView) this.findViewById(R.id.txt_fpd_item);
        viewFpd = this.findViewById(R.id.view_fpd_item);
        imgSearch = (ImageView) this.findViewById(R.id.img_tdzpg_search);

        framBack.setOnClickListener(this);
        relaZpg.setOnClickListener(this);
        relaFpd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);

         from = getIntent().getStringExtra("from");
        // getStringExtra returns null when the extra is absent, so both null and "" keep the
        // layout's default title.
        if(from!=null && !"".equals(from)){
            txtZpg.setText(from);
        }

        viewPager  = (LazyViewPager) this.findViewById(R.id.vpager_tdzpg);
        // Only this one fragment is added, so getCount returns 1 and position 0 is the only page.
        mFragments.add(new Frag_td_zpg()); //投地招拍挂页面

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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

        viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 0 applies the same styling as tapping the second tab: that tab
                // goes white with its underline shown, the first tab goes grey, and search is
                // hidden.
                if(position == 0){ //TODO 拍卖
                    imgSearch.setVisibility(View.GONE);
                    viewPager.setCurrentItem(0);
                    txtFpd.setTextColor(Color.parseColor("#FFFFFF"));
                    viewFpd.setVisibility(View.VISIBLE);
                    txtZpg.setTextColor(Color.parseColor("#959BAC"));
                    viewZpg.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setCurrentItem(1);
        // Starting header state: the first tab's text is white and the search icon is visible.
        txtZpg.setTextColor(Color.parseColor("#FFFFFF"));
        imgSearch.setVisibility(View.VISIBLE);

        //TODO:弹出 开通会员的popWindow
        popKaiTongVip = EasyPopup.create()//创建显示的view,这里我们用生成的buider来生成一个view
                .setContentView(this, R.layout.pop_lqkt_vip_layout)
                // 设置宽度
                .setWidth(Util.getWidth(this))
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                //创建PopupWindow
                .apply();

        // The flag used by the search branch of onClick.
        mVpFlag = getIntent().getStringExtra("vipFlag");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_tdzpg_back:
                this.finish();
                break;
            // No action is taken here, so tapping this tab leaves the pager and header styling
            // unchanged.
            case R.id.rela_zpg_item:  //TODO: 招拍挂  暂时屏蔽掉
                break;
            case R.id.rela_fpd_item:  //TODO:  房拍点
                imgSearch.setVisibility(View.GONE);  //TODO  房价地价不需要显示
                viewPager.setCurrentItem(0);
                txtFpd.setTextColor(Color.parseColor("#FFFFFF"));
                viewFpd.setVisibility(View.VISIBLE);
                txtZpg.setTextColor(Color.parseColor("#959BAC"));
                viewZpg.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_tdzpg_search:
                // For example, a "vipFlag" extra of "false" or no extra at all shows the popup,
                // while "true" opens the search screen.
                if(!"true".equals(mVpFlag)){ //不是会员的时候
                    showPop();
                }else {
                    Intent inSearch = new Intent(TdZhaoPaiGuaActivity.this,WzSearchWebActivity.class);
                    inSearch.putExtra("from","zhaoPaiGua");
                    String url = getIntent().getStringExtra("url");
                    // A relative path gets the IP4 prefix and a "keyWord=" suffix; for example
                    // "a/b?" becomes IP4 + "a/b?keyWord=". Absolute http URLs and null pass
                    // through unchanged.
                    if (url != null && !url.startsWith("http")) {
                        url = AppConfig.IP4 + url + "keyWord=";
                    }
                    inSearch.putExtra("url",url);
                    // The city code comes from Frag_td_zpg's static field, not from the cityCode
                    // this activity read from preferences.
                    inSearch.putExtra("cityCode",Frag_td_zpg.cityCode);
                    inSearch.putExtra("words","");
                    if("招拍挂".equals(from)){
                        inSearch.putExtra("hintWords","请输入企业名称/地块位置/编号");
                    }else if("拟建项目".equals(from)){
                        inSearch.putExtra("hintWords","请输入项目名称或项目单位");
                    }
                    // The search screen receives ShouyeFragment's static flag and URL, not this
                    // activity's mVpFlag.
                    inSearch.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    inSearch.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(inSearch);
                }
                break;
        }
    }

    private void showPop() {
        // The popup is shown first and then filled. Each call sets the image again and replaces
        // the click listeners on the same reused popup.
        popKaiTongVip.showAtLocation(layMain, Gravity.CENTER,0,0);
        showKaiTongVipPop(popKaiTongVip,ShouyeFragment.vipFlag);
    }

    /**
     * vipFlag "0" selects kthy_bg and "2" selects pop_hhr_kaitong. Any other value keeps whatever
     * image the popup view already shows, which may be the one set on an earlier showing.
     */
    private void showKaiTongVipPop(final EasyPopup popup, String vipFlag) {
        String  ktUrl = getIntent().getStringExtra("ktVipUrl");
        ImageView imgVip = popup.findViewById(R.id.img_pop_ktlq_vip);
        if("0".equals(vipFlag)){
            imgVip.setImageResource(R.mipmap.kthy_bg);
        }else if("2".equals(vipFlag)){
            imgVip.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View  viewLjlq = popup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = popup.findViewById(R.id.img_pop_ktlq_vip_close);

        viewLjlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //TODO 跳转支付的界面
                popup.dismiss();
                // Dismisses the popup, then opens the membership page under IP4 in PayWebActivity
                // with request code 100.
                Intent in = new Intent(TdZhaoPaiGuaActivity.this,PayWebActivity.class);
                in.putExtra("url",AppConfig.IP4+"vip/vipInfoPage");
                startActivityForResult(in,100);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });

    }
}
