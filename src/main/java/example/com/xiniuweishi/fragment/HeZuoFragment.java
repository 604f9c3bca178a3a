/*
 * Builds the cooperation home screen: a two-page ViewPager with tappable headers, a dimmed
 * province/city/area picker popup, an unread-message badge and a publish button whose outcome the
 * server decides. initViews wires everything on every onCreateView and immediately starts two
 * asynchronous POSTs: getCityDatas fills listProvince for the picker, and getData fills the badge
 * and VIP fields. The picker's three list handlers share the position and position2 indexes into
 * listProvince, and the area handler combines them to store strCityId, set the header text and
 * post an EventBus update. viewPagerItemChange keeps checkItem in step with the visible page, and
 * getShowPopFlag reads it to choose the publishing screen. Any 401 response clears the saved
 * session in the "zcCookie" preferences and sends the user to RegisterActivity.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.FaBuDongTaiActivity;
import example.com.xiniuweishi.avtivity.FaBuTrzActivity;
import example.com.xiniuweishi.avtivity.MessageActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.PerfectInfoActivity;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.event.MyEvent;
import example.com.xiniuweishi.listbean.AreaBean;
import example.com.xiniuweishi.listbean.CityBean;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：合作首页
 */
public class HeZuoFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept across onCreateView calls so the inflated hierarchy is built once and reused when the
     * fragment's view is recreated.
     */
    private View rootView;
    private LinearLayout layMain, layDiQu;
    private EasyPopup diQuPop, popKaiTongVip, popWszlView;
    private TextView txtDiQu, txtTrz, txtSjhz, txtMsgNum;
    private ImageView imgDiQu, imgFaBu;
    private RelativeLayout relaMessage;
    private FrameLayout framMsgPoint;
    private ViewPager viewPager;

    /**
     * Preferences file "zcCookie" holding the session token, the user fields and the saved city;
     * edit writes the cleared values on a 401.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;

    /**
     * checkItem is "one" or "two", set by viewPagerItemChange and read by getShowPopFlag.
     * strFaBuState and vpUrl are filled from the message-count response.
     */
    private String strCity="", strFaBuState="", vpUrl="", checkItem="";
    /**
     * Shared statically; initDiQuPop resets it each time the picker opens, and the area click sets
     * it to the chosen area's id.
     */
    public static String strCityId="";

    /**
     * Selected province index into listProvince; -1 means the picker has never opened, so
     * initDiQuPop selects province 0. Kept between openings so the highlight is restored.
     */
    private int position = -1;//初始值
    /**
     * Selected city index within the province at position, written by the city click and read by
     * the area click.
     */
    int position2 = -1;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * Province tree for the picker. getCityDatas creates or clears it first and replaces it on a
     * successful parse; onClick opens the picker only when it is non-null and non-empty.
     */
    public List<ProvinceBean> listProvince; //省的数据源集合


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First call inflates the view; later calls reuse the cached view instead.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hezuo,
                    container, false);
        } else {
            // A View may have only one parent, so the cached view is detached from its old
            // container before it is returned again; otherwise adding it would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Runs on every call, including reuse, so listeners, the pager adapter, the popups and
        // both network requests are recreated each time.
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        UtilsStyle.statusBarLightMode(getActivity(), R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(getActivity());

        // MODE_PRIVATE preferences; the 401 handlers write through this same edit object.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();

        layMain = rootView.findViewById(R.id.lay_hz_frag_main);
        layDiQu = rootView.findViewById(R.id.lay_frag_hz_diqu);
        txtDiQu = rootView.findViewById(R.id.txt_frag_hz_diqu_title);
        imgDiQu = rootView.findViewById(R.id.img_frag_hz_diqu_icon);
        txtTrz = rootView.findViewById(R.id.txt_main_hz_trz);
        txtSjhz = rootView.findViewById(R.id.txt_main_hz_dt);
        relaMessage = rootView.findViewById(R.id.rela_hezuo_xiaoxi);
        framMsgPoint = rootView.findViewById(R.id.fram_hz_msg_num);
        txtMsgNum = rootView.findViewById(R.id.txt_hz_msg_num);
        imgFaBu = rootView.findViewById(R.id.img_hz_fabu);

        layDiQu.setOnClickListener(this);
        txtTrz.setOnClickListener(this);
        txtSjhz.setOnClickListener(this);
        relaMessage.setOnClickListener(this);
        imgFaBu.setOnClickListener(this);

        viewPager = rootView.findViewById(R.id.hz_viewpager);

        //设置地区
        String cityName = share.getString("cityName", "");
        // Shows the saved city name, or nothing if none has been stored.
        txtDiQu.setText(cityName);

        // Page order matters: index 0 and index 1 here match the indexes used by
        // viewPagerItemChange, the page listener and the header clicks.
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new Frag_hz_trz());
        mFragments.add(new Frag_dt_ywdt());

        // Uses the child fragment manager so the pages belong to this fragment. getItem returns
        // the pre-built instances from mFragments rather than creating new ones.
        PagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }
        };

        // The page listener is attached only afterwards, so viewPagerItemChange(0) is called
        // directly to set the header styling and checkItem for the first page.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPagerItemChange(0);
        // Keeps the headers and checkItem in sync when the user swipes; positions other than 0 and
        // 1 change nothing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        viewPagerItemChange(0);
                        break;
                    case 1:
                        viewPagerItemChange(1);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //开通即可查看弹窗
        popKaiTongVip = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //完善名称和身份弹窗
        popWszlView = EasyPopup.create()
                .setContentView(getActivity(), R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //地区弹窗
        diQuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // setFocusAndOutsideEnable(true) lets an outside tap close the region popup. Every
        // dismissal then restores the white title and down arrow that onClick switched to the
        // highlight colour. The two other popups disable outside taps, so they close only through
        // their own buttons.
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });

        // Both requests are asynchronous and independent, so their responses may arrive in either
        // order.
        getCityDatas();
        getData();
    }


    /**
     * Fetches the whole province tree shown by the region picker, with a loading dialog that
     * closes on success, on failure and on a detached fragment.
     */
    private void getCityDatas() {
        // Resets the list first, so a failed or non-200 response leaves an empty list rather than
        // stale data. With an empty, non-null list a tap on the region header does nothing and
        // does not refetch.
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }

        //加载动画
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

        String token = share.getString("token","");
        // The JSON body carries one fixed entry and no request fields; the user is identified by
        // the token header.
        Map<String, String> map = new HashMap();
        map.put("", "");
        Gson gson = new Gson();
        String json = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "parameter/cityAll")
                .addParamJson(json)
                .build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The fragment is no longer attached, so the UI is skipped, but the dialog
                        // must still be closed.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String result = info.getRetDetail();
                        LogUtils.d("合作--城市数据--请求数据：" + result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            // Status is compared as a string; optString gives "" when the key is
                            // missing, so a missing status goes down the error branch.
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                String data = jsonObject.optString("data");
                                // An empty data field leaves listProvince as the cleared empty
                                // list.
                                if (!"".equals(data)) {
                                    // Replaces the field with a freshly parsed list. initDiQuPop
                                    // builds its adapters from whatever list the field holds at
                                    // the time it runs.
                                    listProvince = gson.fromJson(data, new TypeToken<List<ProvinceBean>>() {
                                    }.getType());
                                }

                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);

                                // Expired token: every saved session key is blanked with a
                                // synchronous commit, so the values are written before
                                // RegisterActivity starts. The push alias is then deleted and the
                                // host activity finished, so Back cannot return to this screen.
                                if ("401".equals(status)) {
                                    //token过期，跳转到登录页  // 这里先清楚保存的数据
                                    edit.putString("token", "");
                                    edit.putString("userShenFeng", "");
                                    edit.putString("userId", "");
                                    edit.putString("userName", "");
                                    edit.putString("phoneNumber", "");
                                    edit.putString("cityName", "");
                                    edit.putString("cityCode", "");
                                    edit.putBoolean("pushAlias", false);
                                    edit.putBoolean("showAskLocationPopFlag", false);
                                    edit.commit();
                                    JPushInterface.deleteAlias(getActivity(), 81116263);
                                    Intent login_aty = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(login_aty);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        //关闭等待加载动画
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }

                        //关闭等待加载动画
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );
    }


    /**
     * Fetches the unread-message count for the badge, along with the VIP flag and URL. It is
     * called at startup and again after each activity launched with request code 0xca returns.
     */
    private void getData() {
        String token = share.getString("token","");
        Map<String, String> map = new HashMap();
        map.put("", "");
        Gson gson = new Gson();
        String json = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "message/userMessageCount")
                .addParamJson(json)
                .build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        String result = info.getRetDetail();
                        LogUtils.d("合作--消息数据：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                String data = jsonObject.optString("data");
                                // An empty data value hides the badge. Any other value is shown
                                // verbatim, e.g. data "3" shows a badge reading 3.
                                if ("".equals(data)) {
                                    //没有消息
                                    framMsgPoint.setVisibility(View.GONE);
                                } else {
                                    //有未读消息
                                    framMsgPoint.setVisibility(View.VISIBLE);
                                    txtMsgNum.setText(data);
                                }

                                //是否开通VIP
                                strFaBuState = jsonObject.optString("vipFlag");
                                vpUrl = jsonObject.optString("vipUrl");
                                // Relative URLs are made absolute, e.g. "vip/info" becomes
                                // AppConfig.IP4 + "vip/info". A missing vipUrl yields
                                // AppConfig.IP4 alone.
                                if (!vpUrl.startsWith("http")) {
                                    vpUrl = AppConfig.IP4+jsonObject.optString("vipUrl");
                                }
                            } else{
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);

                                if ("401".equals(status)) {
                                    //token过期，跳转到登录页  // 这里先清楚保存的数据
                                    edit.putString("token", "");
                                    edit.putString("userShenFeng", "");
                                    edit.putString("userId", "");
                                    edit.putString("userName", "");
                                    edit.putString("phoneNumber", "");
                                    edit.putString("cityName", "");
                                    edit.putString("cityCode", "");
                                    edit.putBoolean("pushAlias", false);
                                    edit.putBoolean("showAskLocationPopFlag", false);
                                    edit.commit();
                                    JPushInterface.deleteAlias(getActivity(), 81116263);
                                    Intent login_aty = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(login_aty);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }
                    }
                }
        );
    }


    //判断是否是第一次发布
    private void getShowPopFlag() {
        // Asks the server whether this user has published before, then picks a popup or screen.
        // Data "1" means not the first time; any other value, including empty, shows the VIP
        // popup.
        String token = share.getString("token", "");
        //请求接口，接收返回的数据
        Map<String, String> map = new HashMap();
        map.put("", "");
        Gson gson = new Gson();
        String json = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "user/getUserInfoPubFlag")
                .addParamJson(json)
                .build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        String result = info.getRetDetail();
                        LogUtils.d("合作发布--标记接口--返回："+result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                //判断是否是第一次添加
                                String data = jsonObject.optString("data");
                                if ("1".equals(data)) {
                                    //非第一次，判断名称和身份弹窗是否点击过
                                    if (!share.getBoolean("isWszlGeRen", false)){
                                        //弹窗
                                        popWszlView.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                        showWszlPopView(popWszlView);
                                    }else {
                                        // checkItem follows the visible page: "one" (page 0) opens
                                        // FaBuTrzActivity, and anything else opens
                                        // FaBuDongTaiActivity.
                                        if ("one".equals(checkItem)){
                                            //跳转至发布信息
                                            Intent intent = new Intent(getActivity(), FaBuTrzActivity.class);
                                            intent.putExtra("type","");
                                            startActivity(intent);
                                        }else {
                                            //跳转至发布动态
                                            Intent intent = new Intent(getActivity(), FaBuDongTaiActivity.class);
                                            // Launched with request code 0xca, so onActivityResult
                                            // refreshes the badge and can clear the draft fields
                                            // when it returns.
                                            startActivityForResult(intent, 0xca);
                                        }
                                    }
                                } else {
                                    //第一次
                                    //弹窗
                                    popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                    // State "0" selects the first-time VIP image in
                                    // showKaiTongVipPop.
                                    showKaiTongVipPop(popKaiTongVip, "0");
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Failure is only logged, so a tap on publish that fails shows the user
                        // nothing.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                }
        );
    }



    @Override
    public void onClick(View view) {
        // Single handler for the five clickable header views registered in initViews.
        switch (view.getId()) {
            case R.id.lay_frag_hz_diqu:
                //地区选择
                if (listProvince == null) {
                    getCityDatas();
                } else {
                    if (listProvince.size() > 0) {
                        // The popup is anchored below the region header. The header switches to
                        // the highlight colour and up arrow, which the dismiss listener undoes.
                        diQuPop.showAtAnchorView(layDiQu, 2, 0, 0, 0);
                        txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                        imgDiQu.setImageResource(R.mipmap.green_shangla);
                        initDiQuPop(diQuPop);
                    }
                }
                break;
            case R.id.txt_main_hz_trz:
                //融资资讯
                viewPager.setCurrentItem(0);
                viewPagerItemChange(0);
                break;
            case R.id.txt_main_hz_dt:
                //商机合作
                viewPager.setCurrentItem(1);
                viewPagerItemChange(1);
                break;
            case R.id.rela_hezuo_xiaoxi:
                //消息页面
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                // Request code 0xca makes onActivityResult refresh the unread badge after the
                // message screen closes.
                startActivityForResult(intent, 0xca);
                break;
            case R.id.img_hz_fabu:
                //发布弹窗
                getShowPopFlag();
                break;
            default:
                break;
        }
    }


    //弹出弹窗
    private void showWszlPopView(EasyPopup popWszl) {
        // Looks up the popup's buttons and binds them on each showing. "Complete now" closes the
        // popup and opens PerfectInfoActivity, and the close icon only dismisses it.
        TextView txtMsws = popWszl.findViewById(R.id.txt_pop_msws);
        ImageView imgClose = popWszl.findViewById(R.id.img_pop_close_wszl);

        txtMsws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWszl.dismiss();
                //跳转至完善信息页
                Intent intent = new Intent(getActivity(), PerfectInfoActivity.class);
                intent.putExtra("userType","");
                startActivity(intent);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWszl.dismiss();
            }
        });
    }




    /**
     * Sets checkItem and the header colours for the selected page: the active header turns white,
     * the other grey, and both sizes stay 18. Any index other than 0 or 1 leaves everything
     * unchanged.
     */
    private void viewPagerItemChange(int index) {
        if (index == 0) {
            checkItem = "one";
            txtTrz.setTextColor(Color.parseColor("#FFFFFF"));
            txtTrz.setTextSize(18);
            txtSjhz.setTextColor(Color.parseColor("#7D808A"));
            txtSjhz.setTextSize(18);
        } else if (index == 1) {
            checkItem = "two";
            txtTrz.setTextColor(Color.parseColor("#7D808A"));
            txtTrz.setTextSize(18);
            txtSjhz.setTextColor(Color.parseColor("#FFFFFF"));
            txtSjhz.setTextSize(18);
        }
    }




    /**
     * State "0" shows the first-time image and "2" another image. Any other state keeps the image
     * already in the view; the shown code only passes "0".
     */
    private void showKaiTongVipPop(EasyPopup popKaiTongVip, String state) {
        ImageView imgVip = popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(state)) {
            imgVip.setImageResource(R.mipmap.kthy_bg);
        } else if("2".equals(state)){
            imgVip.setImageResource(R.mipmap.pop_hhr_kaitong);
        }

        View viewLjlq = popKaiTongVip.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip_close);

        // "Open now" dismisses the popup and opens the fixed VIP info page in PayWebActivity.
        // Request code 0xca makes the badge and VIP fields refresh on return.
        viewLjlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //立即开通=跳转webview页
                popKaiTongVip.dismiss();
                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                startActivityForResult(intent, 0xca);

            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popKaiTongVip.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //消息
        if (requestCode == 0xca) {
            getData();
            // Result code 0x12e clears the static publishing draft fields in AppConfig, so the
            // next publishing form starts empty.
            if (resultCode == 0x12e) {
                //说明发布消息完成，清空数据
                AppConfig.NEW_FABU_ITEM_ID1 = "";
                AppConfig.NEW_FABU_ITEM_NAME1 = "";
                AppConfig.NEW_FABU_ITEM_ID2 = "";
                AppConfig.NEW_FABU_ITEM_NAME2 = "";
                AppConfig.NEW_FABU_DIQU_ID = "";
                AppConfig.NEW_FABU_DIQU_NAME = "";
                AppConfig.NEW_FABU_LIANXI_NAME = "";
                AppConfig.NEW_FABU_LIANXI_WECHAT = "";
                AppConfig.NEW_FABU_LIANXI_PHONE = "";
                AppConfig.NEW_FABU_LIANXI_EMAIL = "";
            }
        }
    }


    /**
     * Binds the three cascading lists to listProvince each time the picker opens. The popup's
     * views persist between showings, so the city and area lists keep their last adapters unless
     * this method or a click replaces them.
     */
    private void initDiQuPop(EasyPopup diquPop) {
        // The id is reset on each opening, so a dismissal without an area tap leaves strCityId at
        // this reset value rather than the previous choice.
        strCityId = "''";

        ListView lvPro = diquPop.findViewById(R.id.lv_pop_search_pro);
        ListView listView_City = diquPop.findViewById(R.id.lv_pop_search_city);
        ListView listView_Area = diquPop.findViewById(R.id.lv_pop_search_area);

        //省
        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        lvPro.setAdapter(adapter_pro);
        // First opening: province 0 is highlighted and its cities are shown. Later openings only
        // restore the saved province highlight.
        if (position < 0) {
            //文字选中
            position = 0;
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();

            //默认市
            if (listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(), "");
                listView_City.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }
        //省的点击
        lvPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int number, long l) {
                adapter_pro.setSelectedPosition(number);
                adapter_pro.notifyDataSetInvalidated();
                position = number;
                // Choosing a province shows its cities and empties the area column, because the
                // areas shown belonged to a city of the previous province. A province without
                // cities empties both columns.
                if (listProvince.get(number).getSubClassList() != null) {
                    List<CityBean> cityBeans = listProvince.get(position).getSubClassList();
                    if (cityBeans != null) {
                        adapter_city = new AreaAdapter2(cityBeans, getActivity(), "");
                        listView_City.setAdapter(adapter_city);
                        List<AreaBean> areaBeans = new ArrayList<>();
                        adapter_area = new AreaAdapter3(areaBeans, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    listView_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    listView_Area.setAdapter(adapter_area);
                }
            }
        });


        //市的点击
        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int number, long l) {
                // Remembers the city index in position2 for the area click, then shows that city's
                // areas, or an empty list if it has none. Nothing changes if the current province
                // has no city list.
                adapter_city.setSelectedPosition(number);
                adapter_city.notifyDataSetInvalidated();
                position2 = number;

                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> cityBeans = listProvince.get(position).getSubClassList();

                    if (cityBeans.get(number).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(cityBeans.get(number).getSubClassList(), getActivity(), "");
                        listView_Area.setAdapter(adapter_area);

                    } else {
                        List<AreaBean> areaBeans = new ArrayList<>();
                        adapter_area = new AreaAdapter3(areaBeans, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }

                }

            }
        });


        //区的点击--即完成选择地区
        listView_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int number, long l) {
                adapter_area.setSelectedPosition(number);
                adapter_area.notifyDataSetInvalidated();
                // Reads names through position and position2. If the area is "全部" (all), the city
                // name is shown instead, e.g. city "杭州市" with area "全部" shows 杭州市.
                String cityName = listProvince.get(position)
                        .getSubClassList().get(position2).getName();
                String areaName = listProvince.get(position)
                        .getSubClassList().get(position2).getSubClassList().get(number).getName();
                if ("全部".equals(areaName)) {
                    strCity = cityName;
                } else {
                    strCity = areaName;
                }

                // Labels longer than four characters are cut to four plus "...", e.g. "乌鲁木齐市" (5
                // characters) becomes "乌鲁木齐...".
                if (strCity.length()>4){
                    strCity = strCity.substring(0,4)+"...";
                }

                // Even for the "全部" entry, the stored id is the area entry's own id, not the
                // city's.
                strCityId = listProvince.get(position)
                        .getSubClassList().get(position2).getSubClassList().get(number).getId();

                //关闭pop
                diquPop.dismiss();
                //更新数据
                txtDiQu.setText(strCity);
                //更新消息--数据通信
                EventBus.getDefault().post(new MyEvent("update"));

            }
        });
    }


    @Override
    public void onDestroy() {
        // Unregisters the host activity, not this fragment, from the default EventBus when the
        // fragment is destroyed.
        super.onDestroy();

        //移除eventbus
        EventBus.getDefault().unregister(getActivity());
    }
}
