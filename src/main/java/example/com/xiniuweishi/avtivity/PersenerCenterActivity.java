/*
 * Shows the signed-in user's personal center and routes taps from it to other screens. initView
 * looks up the views and attaches click listeners, including two menu grids. initData posts the
 * stored token to user/userCenterInfo and fills the header, member card, wallet and promotion
 * sections from the reply. It also stores userType, hhrFlag, the wallet and promotion URLs and
 * servicePhone in fields, which the click handlers read later; until a reply arrives these hold
 * "", so earlier taps pass empty values. Screens opened with request code 500 report back through
 * onActivityResult, which either reloads the data or closes this screen with the child's result.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GridViewAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.GridViewBean;
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.CircularProgressView;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心界面
 */
public class PersenerCenterActivity extends BaseActivity implements View.OnClickListener {

    //titlebar
    private FrameLayout framBack;
    /**
     * Header views. initData fills them from the reply's "main" object and its icon fields.
     */
    private ImageView imgHeadIcon, imgVipIcon, imgVipStar, imgCompanyRz;
    private TextView txtName, txtKtOrXfVip;
    private LinearLayout viewTop, layPart1,layTopInfo;

    private LinearLayout layPsCardInfo;//普通用户和合伙人卡片信息布局
    private ImageView imgCdVipLevel, imgCdLvIcon;
    private TextView txtCdInfo1, txtCdInfo2, txtCdInfo3, txtCdInfo4;

    /**
     * The wallet row and the promotion row are both tappable as a whole, in addition to their own
     * text buttons.
     */
    private RelativeLayout relaXnb, relaJjdj;
    private NoScrollGridView gridView, gdViewTjqz;
    private TextView txtXnbCz, txtXnbNum, txtJjdjName, txtJjdjState, txtDjPersent, txtSpersent;
    private String citycode = "";
    /**
     * Set from the reply's userType on each load and passed to PerfectInfoActivity and
     * SettingActivity.
     */
    private String userType = "";
    /**
     * Changes only when the reply has a non-empty coinUrl, and then holds AppConfig.IP4 plus that
     * path; a later reply without coinUrl keeps the previous value.
     */
    private String xnbCzUrl = ""; //虚拟币充值跳转地址
    /**
     * Built from moneyUrl in the same way. It is used by the fifth grid item and by the
     * non-partner promotion tap.
     */
    private String hhrQyUrl = ""; //晋级签约URL
    private String bannalUrl = "";

    private String buyVipUrl = "";//开通/续费url
    private String vipLevel = ""; //用户vip等级
    private String qyrzFlag = "";    //企业认证标志
    /**
     * Compared only with the exact string "true". It decides the colors, the card layout, the
     * promotion section, whether the fifth grid item exists and which screen a promotion tap
     * opens.
     */
    private String hhrFlag = ""; //是否是合伙人
    private String qiYeVipFlag = ""; //vip等级
    private String qiYeFlag = "";  //企业标志
    /**
     * Passed to SettingActivity. Each load overwrites it, with "" when the reply has no
     * servicePhone.
     */
    private String servicePhone = "";

    /**
     * Ring that shows the promotion percentage, clamped to 0..100 before it is set.
     */
    private CircularProgressView viewPersent;
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    /**
     * Kept across reloads and cleared before refilling, so repeated loads do not stack duplicate
     * menu items.
     */
    private List<GridViewBean> gdview_lists, gdview_lists2;

    /**
     * Adds nothing of its own; setup is left to the base class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * 初始化界面控件
     */
    @Override
    public void initView() {
        // initData later reads the request token from the "token" key in this same preferences
        // file.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();
        citycode = share.getString("cityCode", "");

        viewTop = findViewById(R.id.view_grzx_top);
        framBack = findViewById(R.id.fram_grzx_back);
        layPart1 = findViewById(R.id.lay_grzx_top_part1);
        imgHeadIcon = findViewById(R.id.img_grzx_head_icon);
        layTopInfo = findViewById(R.id.lay_grzx_top_info);

        txtName = findViewById(R.id.txt_grzx_name);
        imgVipIcon = findViewById(R.id.img_grzx_vip_lv); //vip等级
        imgVipStar = findViewById(R.id.img_grzx_vip_star);
        imgCompanyRz = findViewById(R.id.img_grzx_com_rz);
        txtKtOrXfVip = findViewById(R.id.txt_grzx_ktorxf_vip);//开通/续费vip

        // All these listeners point to this activity, and onClick tells them apart by view id.
        framBack.setOnClickListener(this);
        imgHeadIcon.setOnClickListener(this);
        layTopInfo.setOnClickListener(this);
        txtKtOrXfVip.setOnClickListener(this);

        layPsCardInfo = findViewById(R.id.lay_grzx_card_info); //普通用户和合伙人卡片
        imgCdVipLevel = findViewById(R.id.img_grzx_cdvip_level); //城市图标
        txtCdInfo1 = findViewById(R.id.txt_grzx_card_info1);
        txtCdInfo2 = findViewById(R.id.txt_grzx_card_info2);
        txtCdInfo3 = findViewById(R.id.txt_grzx_card_info3);
        txtCdInfo4 = findViewById(R.id.txt_grzx_card_info4);
        imgCdLvIcon = findViewById(R.id.img_grzx_cdvip_icon);//卡片等级图标
        layPsCardInfo.setOnClickListener(this);
        // Only the first card line has a case in onClick, where it opens the city list. initData
        // also switches whether the card layout itself is clickable.
        txtCdInfo1.setOnClickListener(this);


        relaXnb = findViewById(R.id.rela_grzx_xnb);
        txtXnbCz = findViewById(R.id.txt_grzx_xnb_cz);//进入钱包充值
        txtXnbNum = findViewById(R.id.txt_grzx_xnb_num);
        relaJjdj = findViewById(R.id.rela_grzx_jjdj);
        txtJjdjName = findViewById(R.id.txt_grzx_xnb_jjdj_name); //晋级等级
        txtJjdjState = findViewById(R.id.txt_grzx_xnb_jjdj_state); //晋级状态
        txtDjPersent = findViewById(R.id.txt_grzx_jj_persent); //晋级进度

        viewPersent = findViewById(R.id.view_grzx_jjdj_persent);
        txtSpersent = findViewById(R.id.txt_grzx_jjdj_spersent); //晋级 百分比进度文字

        relaXnb.setOnClickListener(this);
        txtXnbCz.setOnClickListener(this);
        relaJjdj.setOnClickListener(this);
        txtJjdjState.setOnClickListener(this);


        //菜单GRIDVIEW
        gridView = findViewById(R.id.grzx_gridview1);
        // Positions follow the insertion order in initGridViewData, so reordering that list means
        // changing these cases to match. Position 4 only exists when hhrFlag is "true".
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case 0: //个人资料
                        intent = new Intent(PersenerCenterActivity.this, PerfectInfoActivity.class);
                        intent.putExtra("userType", userType);
                        // Request code 500 routes the return through onActivityResult, which
                        // reloads the profile data.
                        startActivityForResult(intent, 500);
                        break;
                    case 1: //我的关注
                        intent = new Intent(PersenerCenterActivity.this, MyGuanZhuActivity.class);
                        startActivityForResult(intent, 500);
                        break;
                    case 2: //项目上报
                        intent = new Intent(PersenerCenterActivity.this, SyMenuActivity.class);
                        intent.putExtra("flag", "ProjectInfoAdd");
                        intent.putExtra("url", AppConfig.IP4 + "land/projectChainsCompletePage"); //项目上报
                        // vipFlag and kaiTongVipUrl are read from ShouyeFragment's static fields
                        // at tap time, not from this screen's reply.
                        intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                        intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                        startActivity(intent);
                        break;
                    case 3: //企业入驻
                        intent = new Intent(PersenerCenterActivity.this, CompanySettleInActivity.class);
                        startActivityForResult(intent, 500);
                        break;
                    case 4: //每日任务
                        intent = new Intent(PersenerCenterActivity.this, SyMenuActivity.class);
                        // Holds "" if no reply so far has carried a non-empty moneyUrl.
                        intent.putExtra("url", hhrQyUrl);
                        intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                        intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                        startActivity(intent);
                        break;
                }
            }
        });


        //推荐抢赚
        gdViewTjqz = findViewById(R.id.grzx_gridview_tjqz);
        // Positions match the two entries added to gdview_lists2: feedback, then settings.
        gdViewTjqz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case 0: //意见反馈
                        intent = new Intent(PersenerCenterActivity.this, YiJianFanKuiActivity.class);
                        startActivity(intent);
                        break;
                    case 1: //系统设置
                        intent = new Intent(PersenerCenterActivity.this, SettingActivity.class);
                        intent.putExtra("userType", userType);
                        intent.putExtra("servicePhone", servicePhone);
                        // Started for a result so that a logout (460) or account cancellation
                        // (240) reported by settings can be passed on by onActivityResult.
                        startActivityForResult(intent, 500);
                        break;
                }
            }
        });

    }

    @Override
    public void initData() {
        //请求我的MINE
        String token = share.getString("token", "");
        // The body is Gson's JSON for a one-entry map. The server identifies the user through the
        // "token" header added below.
        Map s = new HashMap();
        s.put("", "");
        Gson g1 = new Gson();
        final String js = g1.toJson(s);

        // Asynchronous post. Every view and field update happens inside the callback, after the
        // reply arrives.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "user/userCenterInfo")
                        .addParamJson(js)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result2 = info.getRetDetail();
                        LogUtils.d("个人中心模块返回：" + result2);
                        try {
                            JSONObject c1 = new JSONObject(result2);
                            // The status is read as a string, so a numeric 200 and a string "200"
                            // both match after optString.
                            String code = c1.optString("status");
                            if ("200".equals(code)) {
                                JSONObject c2 = c1.optJSONObject("data");
                                if (c2 != null) {
                                    // These fields are overwritten on each successful load,
                                    // including reloads from onActivityResult.
                                    userType = c2.optString("userType");//用户类型
                                    hhrFlag = c2.optString("partnerFlag"); // 合伙人标志  true 是合伙人  false 非合伙人
                                    qiYeVipFlag = c2.optString("vipGrade");
                                    String bg = c2.optString("backgroundImg"); //切图背景图
                                    //涉及合伙人和非合伙人的字体颜色
                                    String infoColor = c2.optString("infoColor");
                                    // Color.parseColor throws IllegalArgumentException for a
                                    // malformed value. The catch below takes it, which stops all
                                    // later parsing: views further down keep their old content and
                                    // initGridViewData is skipped.
                                    if (!"".equals(infoColor)) {
                                        txtCdInfo1.setTextColor(Color.parseColor(infoColor));
                                        txtCdInfo2.setTextColor(Color.parseColor(infoColor));
                                        txtCdInfo3.setTextColor(Color.parseColor(infoColor));
                                        txtCdInfo4.setTextColor(Color.parseColor(infoColor));
                                    }

                                    if ("true".equals(hhrFlag)) {//合伙人
                                        // An empty or missing backgroundColor makes parseColor("")
                                        // throw, which ends parsing in the same way.
                                        String color2 = c2.optString("backgroundColor");
                                        viewTop.setBackgroundColor(Color.parseColor(color2));
                                        StatusBarUtil.setLightMode(PersenerCenterActivity.this);
                                        txtName.setTextColor(Color.parseColor("#333333"));
                                        txtKtOrXfVip.setTextColor(Color.parseColor("#D99600"));
                                        txtKtOrXfVip.setBackgroundResource(R.drawable.bg_84775a_radiu14);

                                        if (!"".equals(bg)) {
                                            // Glide delivers the bitmap later. Partners get the
                                            // image behind the whole top part (layPart1),
                                            // non-partners only behind the card.
                                            Glide.with(PersenerCenterActivity.this).asBitmap()
                                                    .load(AppConfig.IP4 + bg).into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    BitmapDrawable drawable = new BitmapDrawable(resource);
                                                    layPart1.setBackground(drawable);
                                                }
                                            });
                                        }

                                        //背景图
                                        layPsCardInfo.setBackground(null);
                                        layPsCardInfo.setClickable(false);
                                        txtCdInfo1.setVisibility(View.GONE);
                                        txtCdInfo2.setVisibility(View.GONE);
                                        txtCdInfo3.setVisibility(View.VISIBLE);
                                        txtCdInfo3.setText(c2.optString("position"));
                                        txtCdInfo4.setText(c2.optString("expiredDate"));
                                    } else { //非合伙人
                                        //背景图
                                        String color2 = c2.optString("backgroundColor");
                                        viewTop.setBackgroundColor(Color.parseColor(color2));
                                        // For non-partners the top part takes the plain color. Any
                                        // image goes onto the card instead, in the request below.
                                        layPart1.setBackgroundColor(Color.parseColor(color2));

                                        txtName.setTextColor(Color.parseColor("#FFFFFF"));
                                        txtKtOrXfVip.setTextColor(Color.parseColor("#FFE097"));
                                        txtKtOrXfVip.setBackgroundResource(R.drawable.bg2_84775a_radiu14);
                                        if (!"".equals(bg)) {
                                            Glide.with(PersenerCenterActivity.this).asBitmap()
                                                    .load(AppConfig.IP4 + bg).into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    BitmapDrawable drawable = new BitmapDrawable(resource);
                                                    layPsCardInfo.setBackground(drawable);
                                                }
                                            });
                                        }

                                        layPsCardInfo.setClickable(true);

                                        txtCdInfo1.setVisibility(View.VISIBLE);
                                        txtCdInfo1.setText(c2.optString("provinceNames"));
                                        txtCdInfo2.setVisibility(View.VISIBLE);
                                        txtCdInfo2.setText(c2.optString("position"));
                                        txtCdInfo3.setVisibility(View.GONE);
                                        txtCdInfo4.setText(c2.optString("expiredDate"));

                                    }

                                    // Without a "main" object, the avatar, name and both
                                    // enterprise flags keep whatever earlier loads set.
                                    JSONObject c3 = c2.optJSONObject("main");

                                    if (c3 != null) {
                                        String header = c3.optString("logo");
                                        if (!"".equals(header)) {
                                            Glide.with(PersenerCenterActivity.this).load(AppConfig.IP4 + c3.optString("logo")).into(imgHeadIcon);//头像
                                        }

                                        //昵称
                                        String nichName = c3.optString("name");
                                        txtName.setText(nichName);

                                        //企业认证标志
                                        qyrzFlag = c3.optString("enterpriseConfirmFlag");

                                        //企业标志
                                        qiYeFlag = c3.optString("enterpriseFlag");

                                    }

                                    //vip图标
                                    String vipIcon = c2.optString("vipIcon");
                                    if (!"".equals(vipIcon)) {
                                        // Each icon loads only when its path is non-empty; an
                                        // empty path leaves the image from an earlier load in
                                        // place.
                                        Glide.with(PersenerCenterActivity.this).load(AppConfig.IP4 + vipIcon).into(imgVipIcon);
                                    }

                                    //星图标
                                    String starIcon = c2.optString("starIcon");
                                    if (!"".equals(starIcon)) {
                                        Glide.with(PersenerCenterActivity.this).load(AppConfig.IP4 + starIcon).into(imgVipStar);
                                    }

                                    //企业认证图标
                                    String qyrzIcon = c2.optString("enConfirmIcon");
                                    if (!"".equals(qyrzIcon)) {
                                        Glide.with(PersenerCenterActivity.this).load(AppConfig.IP4 + qyrzIcon).into(imgCompanyRz);
                                    }


                                    //去开通或续费
                                    String buyName = c2.optString("vipBuyName");
                                    txtKtOrXfVip.setText(buyName);
                                    // Stored from vipBuyName's companion field; the VIP button in
                                    // onClick opens a fixed vip/vipInfoPage address.
                                    buyVipUrl = c2.optString("vipBuyUrl");

                                    //卡片城市图标
                                    String wordImg = c2.optString("wordImg");
                                    if (!"".equals(wordImg)) {
                                        Glide.with(PersenerCenterActivity.this).load(AppConfig.IP4 + wordImg).into(imgCdVipLevel);
                                    }

                                    //卡片级别
                                    String logoBD = c2.optString("vipLogo");
                                    if (!"".equals(logoBD)) {
                                        Glide.with(PersenerCenterActivity.this).load(AppConfig.IP4 + logoBD).into(imgCdLvIcon);
                                    }


                                    //钱包相关
                                    //币菜单名字 如果为空 不显示
                                    String coinTitle = c2.optString("coinTitle");
                                    // An empty coinTitle hides only the recharge text; the wallet
                                    // row stays tappable and opens the same recharge page.
                                    if ("".equals(coinTitle)) {
                                        txtXnbCz.setVisibility(View.GONE);
                                    } else {
                                        txtXnbCz.setVisibility(View.VISIBLE);
                                        txtXnbCz.setText(coinTitle);
                                    }
                                    // The coin amount is shown exactly as the server formats it.
                                    txtXnbNum.setText(c2.optString("coinAmount"));

                                    //币充值连接
                                    if (!"".equals(c2.optString("coinUrl"))) {
                                        xnbCzUrl = AppConfig.IP4 + c2.optString("coinUrl");
                                    }

                                    /**
                                     * 晋级信息
                                     */
                                    String moneyName = c2.optString("moneyName");
                                    txtJjdjName.setText(moneyName);

                                    //百分比或者资产
                                    String moneyPerson = c2.optString("moneyAmount");
                                    // Shown as-is, for example "85%" or an amount. For moneyType
                                    // "0" the percentage parsing below uses the same value.
                                    txtDjPersent.setText(moneyPerson);
                                    String moneyTitle = "";
                                    // Partners get no state button, ring or percentage text; only
                                    // the name and amount remain.
                                    if ("true".equals(hhrFlag)) { //合伙人
                                        txtJjdjState.setVisibility(View.GONE);
                                        viewPersent.setVisibility(View.GONE);
                                        txtSpersent.setVisibility(View.GONE);
                                    } else { //非合伙人
                                        moneyTitle = c2.optString("moneyTitle");
                                        txtJjdjState.setText(moneyTitle);
                                        String txtState = c2.optString("moneyType");  //0:晋级百分比

                                        // moneyType "0" means the amount is a promotion
                                        // percentage; any other value gets the recharge-style
                                        // button.
                                        if ("0".equals(txtState)) {
                                            viewPersent.setVisibility(View.VISIBLE);
                                            // Example: "85%" becomes "85" and p = 85. "150" gives
                                            // p = 150, clamped to 100, while the text still reads
                                            // "150%". "12.5%" makes parseInt throw
                                            // NumberFormatException, an IllegalArgumentException
                                            // that the catch below takes. An empty amount leaves p
                                            // = 0 and the text "%".
                                            int p = 0;
                                            if (!"".equals(moneyPerson)) {
                                                if (moneyPerson.contains("%")) {
                                                    moneyPerson = moneyPerson.replace("%", "");
                                                }
                                                p = Integer.parseInt(moneyPerson);
                                                if (p > 100) p = 100;
                                            }
                                            viewPersent.setProgress(p);
                                            txtSpersent.setText(moneyPerson + "%");
                                            txtJjdjState.setBackgroundResource(R.drawable.bg_jinji_7dp);
                                            txtJjdjState.setTextColor(Color.parseColor("#1F222B"));
                                        } else {
                                            viewPersent.setVisibility(View.GONE);
                                            txtSpersent.setVisibility(View.GONE);
                                            txtJjdjState.setBackgroundResource(R.drawable.bg_txt_chongzhi);
                                            txtJjdjState.setTextColor(Color.parseColor("#FFFFFF"));
                                        }
                                    }//合伙人非合伙人

                                    if (!"true".equals(hhrFlag)) { //非合伙人
                                        viewPersent.setVisibility(View.GONE);
                                        txtSpersent.setVisibility(View.GONE);
                                    }

                                    // Only a non-empty moneyUrl replaces the stored promotion URL.
                                    if (!"".equals(c2.optString("moneyUrl"))) {
                                        //合作连接
                                        hhrQyUrl = AppConfig.IP4 + c2.optString("moneyUrl");
                                    }

                                    //客服手机号
                                    servicePhone = c2.optString("servicePhone");
                                }


                                // Runs on any "200" reply, even when "data" is absent. It rebuilds
                                // both menus from the current hhrFlag, so the fifth item can
                                // appear or disappear after a reload.
                                initGridViewData();

                            } else {
                                // On a non-200 status the server's message is shown and the views
                                // keep their previous content.
                                String message = c1.optString("message");
                                ToastUtils.showLongToast(PersenerCenterActivity.this, message);
                            }
                        } catch (JSONException | IllegalArgumentException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {

                        // Network or server failure shows a toast. Fields and views keep their
                        // last values.
                        ToastUtils.showLongToast(PersenerCenterActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }





    /*
    *   顶部菜单
    * */
    private void initGridViewData() {
        // The list is created once and cleared on later calls, so the adapter built below sees
        // only this call's items.
        if (gdview_lists == null) {
            gdview_lists = new ArrayList<>();
        } else {
            gdview_lists.clear();
        }
        gdview_lists.add(new GridViewBean("个人资料", R.mipmap.wd_grzl_icon));    // 个人资料
        gdview_lists.add(new GridViewBean("我的收藏", R.mipmap.wd_gz_icon));        // 我的收藏
        gdview_lists.add(new GridViewBean("项目补充", R.mipmap.wd_xmbc_icon)); // 项目上报
        gdview_lists.add(new GridViewBean("企业入驻", R.mipmap.wd_qyrz_icon));
        // The fifth item exists only for partners, which is why grid position 4 is reachable only
        // for them.
        if ("true".equals(hhrFlag)) {
            gdview_lists.add(new GridViewBean("每日任务", R.mipmap.wd_mrrw_icon));
        }
        // A fresh adapter is set on each rebuild, so the grid redraws with the current list.
        GridViewAdapter adapter = new GridViewAdapter(this, gdview_lists, "1", false, false);
        gridView.setAdapter(adapter);

        /**
         * 推荐抢赚
         */
        if (gdview_lists2 == null) {
            gdview_lists2 = new ArrayList<>();
        } else {
            gdview_lists2.clear();
        }
        gdview_lists2.add(new GridViewBean("意见反馈", R.mipmap.wd_yj_icon));    // 意见反馈
        gdview_lists2.add(new GridViewBean("设置", R.mipmap.wd_sz_icon));            // 设置
        // Same rebuild for the second grid, which always has exactly two items.
        GridViewAdapter adapter1 = new GridViewAdapter(this, gdview_lists2, "2", false, false);
        gdViewTjqz.setAdapter(adapter1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every child started with request code 500 returns here. Results 460 (logout) and 240
        // (account cancelled) are passed on to this activity's own caller and the screen closes.
        // Any other result, including a plain back press, reloads the user center data so
        // changes made in the child show up.
        if (requestCode == 500) {
            if (resultCode == 460 || resultCode == 240) {
                // The empty Intent carries no extras; only the result code reaches this screen's
                // caller before it closes.
                setResult(resultCode, new Intent());
                finish();
            } else {
                initData();
            }
        }
    }

    /**
     * Handles taps on the header, wallet, promotion, VIP and city views. The profile, wallet and
     * promotion paths use request code 500, so on return they either reload the data or pass
     * result 460 or 240 on.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Views not listed below, such as the card layout, do nothing when tapped.
        switch (v.getId()) {
            case R.id.fram_grzx_back: //返回
                PersenerCenterActivity.this.finish();
                break;

            case R.id.img_grzx_head_icon://头像
            case R.id.lay_grzx_top_info://头像
                //头像
                intent = new Intent(this, PerfectInfoActivity.class);
                intent.putExtra("userType", userType);
                // Same target as grid position 0, so both paths reload the profile on return.
                startActivityForResult(intent, 500);
                break;
            case R.id.rela_grzx_xnb://虚拟币
            case R.id.txt_grzx_xnb_cz://充值
                intent = new Intent(this, PayWebActivity.class);
                intent.putExtra("txtRight", "");//充值没有VIP需求
                // xnbCzUrl is "" until a reply has supplied a coinUrl.
                intent.putExtra("url", xnbCzUrl);
                intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                startActivityForResult(intent, 500);
                break;
            case R.id.rela_grzx_jjdj://晋级
            case R.id.txt_grzx_xnb_jjdj_state://进入晋级
                // Partners open HeHuoRenActivity without extras. Non-partners open the promotion
                // web page at hhrQyUrl with the VIP flags.
                if ("true".equals(hhrFlag)) {
                    intent = new Intent(this, HeHuoRenActivity.class);
                } else {
                    intent = new Intent(this, SyMenuActivity.class);
                    intent.putExtra("url", hhrQyUrl);
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                }
                startActivityForResult(intent, 500);
                break;

            case R.id.txt_grzx_ktorxf_vip://开通续费vip
                intent = new Intent(this, PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                intent.putExtra("flag", "HuiYuan");
                intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                // Started without a result, so returning from the VIP page does not trigger a
                // reload.
                startActivity(intent);
                break;

            case R.id.txt_grzx_card_info1: //选择城市
                intent = new Intent(this, HyglCitysActivity.class);
                // The city list is also started without a result; coming back does not refresh the
                // card.
                startActivity(intent);
                break;

        }
    }

    @Override
    public int intiLayout() {
        // Layout that holds every view id looked up in initView.
        return R.layout.activity_persener_center;
    }
}
