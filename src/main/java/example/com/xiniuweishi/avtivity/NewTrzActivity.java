/*
 * Hosts a two-page screen that switches between a financing list fragment and a news fragment. The
 * title taps and the pager swipes both go through viewPagerItemChange, which keeps checkItem and
 * the title colours matching the visible page. On creation, the screen fires two asynchronous
 * POSTs: one fills the static province list and one fetches the unread-message badge and a VIP
 * page URL. Tapping publish asks the server whether the user may post, then opens the
 * profile-completion popup, the VIP popup or the matching publish screen. Every child screen
 * started with request code 202 triggers a badge refresh on return.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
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
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.fragment.Frag_dt_ywdt;
import example.com.xiniuweishi.fragment.Frag_hz_trz;
import example.com.xiniuweishi.listbean.ProvinceBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both requests and the publish check read the "token" value from share, so initView must assign
 * share before getCityDatas, getMsgData or any click handler runs.
 */
public class NewTrzActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout layMain;
    private FrameLayout framBack;    //返回
    private TextView txtTrz;         //投融资
    private TextView txtDt;          //动态
    private RelativeLayout relaMessage;
    private FrameLayout framMsgPoint;
    private TextView txtMsgNum;
    private ImageView imgFaBu;    //发布按钮

    //fragment
    private ViewPager viewPager;

    //记录当前切换到哪个fragment
    private String checkItem="";   //动态：two  ；项目 ：one

    /**
     * Opened in initView as the private "zcCookie" preferences; it supplies the request token and
     * the "isWszlGeRen" profile-completed flag.
     */
    private SharedPreferences share;

    /**
     * Static and public, so this list outlives the activity and is shared with other classes;
     * getCityDatas empties it and then replaces the whole reference when a successful response
     * arrives.
     */
    public static List<ProvinceBean> listProvince = new ArrayList<>();

    /**
     * Both popups are built once in initView and reused on every publish tap; their button
     * listeners are reattached each time they are shown.
     */
    private EasyPopup popKaiTongVip;    //未开通vip弹框
    private EasyPopup popWszlView;     //完善资料

    /**
     * Filled by getMsgData from the response's vipUrl; a relative value is prefixed with
     * AppConfig.IP4.
     */
    private String vpUrl="";   //vip页面url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_trz);

        //控件初始化
        initView();

        //状态栏样式
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Binds the views, wires the clicks, builds the pager and popups, and then starts the two
     * network loads, so the views exist before any callback writes to them.
     */
    private void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        
        //根布局
        layMain = findViewById(R.id.lay_xin_trz_main);
        framBack = findViewById(R.id.fram_xin_trz_back);
        txtTrz = findViewById(R.id.txt_xin_trz_title1);
        txtDt = findViewById(R.id.txt_xin_trz_title2);
        relaMessage = findViewById(R.id.rela_xin_trz_xiaoxi);
        framMsgPoint = findViewById(R.id.fram_xin_trz_msg_num);
        txtMsgNum = findViewById(R.id.txt_xin_trz_msg_num);
        imgFaBu = findViewById(R.id.img_xin_trz_fabu);

        //设置点击事件
        framBack.setOnClickListener(this);
        txtTrz.setOnClickListener(this);
        txtDt.setOnClickListener(this);
        relaMessage.setOnClickListener(this);
        imgFaBu.setOnClickListener(this);

        //fragment
        viewPager = findViewById(R.id.xin_trz_viewpager);
        // The list order fixes the page indices: 0 is the financing fragment and 1 is the news
        // fragment, which matches the indices viewPagerItemChange and onClick use.
        final List<Fragment> mFragments = new ArrayList<>();
        Frag_hz_trz fragHzTrz = new Frag_hz_trz();
        mFragments.add(fragHzTrz);
        Frag_dt_ywdt fragmentYwdt = new Frag_dt_ywdt();
        mFragments.add(fragmentYwdt);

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
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        // The page listener is registered only below, and the pager already sits on page 0, so the
        // initial title styling has to be applied directly.
        viewPagerItemChange(0); //默认初始化为投融资

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only pages 0 and 1 exist, so any other index is ignored.
                switch (position) {
                    case 0:
                        viewPagerItemChange(0);
                        break;
                    case 1:
                        viewPagerItemChange(1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //Vip弹出框
        popKaiTongVip = EasyPopup.create()
                .setContentView(NewTrzActivity.this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(NewTrzActivity.this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //完善资料弹框
        popWszlView = EasyPopup.create()
                .setContentView(NewTrzActivity.this, R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(NewTrzActivity.this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //获取城市数据
        getCityDatas();

        getMsgData();
    }

    /**
     * 获取城市所有数据
     */
    private void getCityDatas() {
        // Guards against another class having set the shared static list to null, and clears stale
        // entries before the reload.
        if (listProvince == null) {
            listProvince = new ArrayList<ProvinceBean>();
        } else {
            listProvince.clear();
        }
        // The loading dialog is closed in both callbacks; in onSuccess the close comes after the
        // try/catch, so even malformed JSON dismisses it.
        final Dialog dialog = DialogUtils.createLoadingDialog(NewTrzActivity.this, "加载中...");
        String cookie = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        // The request body is a Gson-serialized one-entry map, sent as JSON with the token as a
        // header; getMsgData and getShowPopFlag build their bodies the same way.
        map.put("", "");
        String route = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", cookie).addParamJson(route).setUrl(AppConfig.IP4 + "parameter/cityAll").build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String resultData = info.getRetDetail();
                        LogUtils.d("城市数据--请求数据：" + resultData);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(resultData);
                            String status = jsonObject.optString("status");
                            // The server's status is compared as a string, so a response with
                            // "200" passes and any other or missing status shows the server's
                            // message instead.
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                String data = jsonObject.optString("data");
                                // An empty data field leaves the province list cleared rather than
                                // replacing it.
                                if (!"".equals(data)) {
                                    listProvince = gson.fromJson(data, new TypeToken<List<ProvinceBean>>() {
                                    }.getType());
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                // The same toast runs whether message is present or empty, since
                                // optString returns an empty string for a missing key.
                                ToastUtils.showLongToast(NewTrzActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(NewTrzActivity.this, "请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );
    }

    /**
     * Fetches the unread-message count and the VIP URL; it runs once from initView and again from
     * onActivityResult after any request-code-202 screen returns.
     */
    private void getMsgData() {
        String cookie = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("", "");
        String route = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", cookie).addParamJson(route).setUrl(AppConfig.IP4 + "message/userMessageCount").build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String resultData = info.getRetDetail();
                        LogUtils.d("投融资--消息数据：" + resultData);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(resultData);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                String msgData = jsonObject.optString("data");
                                // An empty data field hides the badge entirely; otherwise the raw
                                // count string is shown, for example "5" shows the badge with 5.
                                if ("".equals(msgData)) {
                                    framMsgPoint.setVisibility(View.GONE);
                                } else {
                                    framMsgPoint.setVisibility(View.VISIBLE);
                                    txtMsgNum.setText(msgData);
                                }

                                vpUrl = jsonObject.optString("vipUrl");
                                // The URL is made absolute when it does not start with "http". For
                                // example, a vipUrl of "vip/page" becomes AppConfig.IP4 followed
                                // by "vip/page"; a missing vipUrl becomes AppConfig.IP4 alone.
                                if (!vpUrl.startsWith("http")){
                                    vpUrl = AppConfig.IP4 + jsonObject.optString("vipUrl");
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(NewTrzActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(NewTrzActivity.this, "请求失败,请重试!");
                    }
                });
    }

    /**
     * Records which page is active for the publish flow and highlights its title white while
     * greying the other; indices other than 0 and 1 change nothing.
     */
    private void viewPagerItemChange(int position) {
        if (position == 0) {
            checkItem = "one";
            txtTrz.setTextColor(Color.parseColor("#FFFFFF"));
            txtTrz.setTextSize(18);
            txtDt.setTextColor(Color.parseColor("#7D808A"));
            txtDt.setTextSize(18);
        } else if (position == 1) {
            checkItem = "two";
            txtTrz.setTextColor(Color.parseColor("#7D808A"));
            txtTrz.setTextSize(18);
            txtDt.setTextColor(Color.parseColor("#FFFFFF"));
            txtDt.setTextSize(18);
        }
    }

    @Override
    public void onClick(View v) {
        int btId = v.getId();
        switch (btId) {
            case R.id.fram_xin_trz_back: { //点击返回
                this.finish();
            }
            break;
            case R.id.txt_xin_trz_title1: {  //点击投融资
                viewPager.setCurrentItem(0);
                viewPagerItemChange(0);
            }
            break;
            case R.id.txt_xin_trz_title2: {  //点击动态
                // Moving the pager fires onPageSelected when the page actually changes, and that
                // restyles the titles through viewPagerItemChange(1).
                viewPager.setCurrentItem(1);
                viewPagerItemChange(2);
            }
            break;
            case R.id.rela_xin_trz_xiaoxi: {  //点击消息
                // Request code 202 makes onActivityResult reload the message badge once the
                // message list closes.
                startActivityForResult(new Intent(this, MessageActivity.class), 202);
            }
            break;
            case R.id.img_xin_trz_fabu: {  //点击发布
                getShowPopFlag();
            }
            break;
            default:
                break;
        }
    }

    //==============================================================
    // 发布
    //==============================================================

    private void getShowPopFlag() {
        String cookie = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("", "");
        String route = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", cookie).setUrl(AppConfig.IP4 + "user/getUserInfoPubFlag").addParamJson(route).build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String resultData = info.getRetDetail();
                        LogUtils.d("投融资--标记接口--返回：" + resultData);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(resultData);
                            String status = jsonObject.optString("status");
                            if("200".equals(status)){
                                // Only a data value of exactly "1" permits publishing; any other
                                // value, including an empty one, falls to the VIP popup branch.
                                if ("1".equals(jsonObject.optString("data"))) {  //标记为1 ，可以发布
                                    //判断用户信息是否已经完善
                                    boolean isWszlGeRen = share.getBoolean("isWszlGeRen", false);
                                    if (!isWszlGeRen) {
                                        popWszlView.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                        showWszlPopView(popWszlView);
                                    } else {
                                        // The active page chooses the target screen: "one" opens
                                        // the project publisher with an empty type extra, and
                                        // anything else opens the news publisher for result 202 so
                                        // the badge refreshes afterwards.
                                        if ("one".equals(checkItem)) {   //发布项目
                                            Intent intent = new Intent(NewTrzActivity.this, FaBuTrzActivity.class);
                                            intent.putExtra("type", "");
                                            startActivity(intent);
                                        } else {                    //发布动态
                                            Intent intent = new Intent(NewTrzActivity.this, FaBuDongTaiActivity.class);
                                            startActivityForResult(intent, 202);
                                        }
                                    }

                                } else {                    //不可以发布
                                    //弹出VIP弹框
                                    popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                    // Passing "0" selects the membership image in
                                    // showKaiTongVipPop.
                                    showKaiTongVipPop(popKaiTongVip, "0");
                                }
                            }else{
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(NewTrzActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed request here is only logged, so a publish tap produces no
                        // visible feedback.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                }
        );
    }

    /**
     * Each call replaces the click listeners on the popup's views, so repeated showings never
     * stack duplicate handlers.
     */
    private void showWszlPopView(final EasyPopup wszlView) {
        TextView wszlText = wszlView.findViewById(R.id.txt_pop_msws);
        ImageView wszlClose = wszlView.findViewById(R.id.img_pop_close_wszl);
        wszlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before navigating so it is not left open over this
                // activity on return.
                wszlView.dismiss();
                Intent intent = new Intent(NewTrzActivity.this, PerfectInfoActivity.class);
                intent.putExtra("userType","");
                startActivity(intent);
            }
        });
        wszlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wszlView.dismiss();
            }
        });
    }

    /**
     * Picks the popup image from vipeType: "0" gives the membership image and "2" gives the
     * partner image; any other value leaves the previous image in place.
     */
    private void showKaiTongVipPop(final EasyPopup kaitongVip, String vipeType) {
        ImageView imgVip = kaitongVip.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(vipeType)) {
            imgVip.setImageResource((R.mipmap.kthy_bg));
        } else if ("2".equals(vipeType)) {
            imgVip.setImageResource((R.mipmap.pop_hhr_kaitong));
        }
        View txtJinLai = kaitongVip.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = kaitongVip.findViewById(R.id.img_pop_ktlq_vip_close);
        txtJinLai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kaitongVip.dismiss();

                // The payment page always gets the fixed path under AppConfig.IP4, not vpUrl; it
                // is opened for result 202 so the badge data reloads after it closes.
                Intent intent = new Intent(NewTrzActivity.this, PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                startActivityForResult(intent,202);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kaitongVip.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so the reload happens whether the child screen
        // returned OK or was cancelled.
        if (requestCode == 202) {
            getMsgData();
        }
    }
}
