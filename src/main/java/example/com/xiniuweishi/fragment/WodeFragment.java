/*
 * Builds the "我的" workspace screen. It inflates a layout once and reuses it, wires click handlers
 * for the header, counters, banner and four tile grids, then loads data from three POST endpoints
 * under AppConfig.IP4, sending the token stored in the "zcCookie" preferences. loadImgBanner fills
 * the banner images and their jump links. getData fills the profile header, counters and the two
 * column grids, then calls getPcItemShowFlag, which decides whether the company block is shown and
 * sets the VIP flag and two links that gate its tiles. Screens opened with request code 400 report
 * back through onActivityResult, which reloads, opens another screen, or clears the stored login
 * and leaves.
 */
package example.com.xiniuweishi.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.stx.xhb.xbanner.XBanner;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GridViewAdapter;
import example.com.xiniuweishi.adapter.ZhuanLanGridAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.FaPiaoGuanLiActivity;
import example.com.xiniuweishi.avtivity.HuiYuanGuanLiActivity;
import example.com.xiniuweishi.avtivity.KeHuGuanLiActivity;
import example.com.xiniuweishi.avtivity.MessageActivity;
import example.com.xiniuweishi.avtivity.MyFaBuDtActivity;
import example.com.xiniuweishi.avtivity.MyFaBuZsActivity;
import example.com.xiniuweishi.avtivity.MyOrderActivity;
import example.com.xiniuweishi.avtivity.MyZhuiZongActivity;
import example.com.xiniuweishi.avtivity.OneKeyLoginActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.PcJianKongBaoGaoActivity;
import example.com.xiniuweishi.avtivity.PcQiYeGuanLiActivity;
import example.com.xiniuweishi.avtivity.PcZhongDianJianKongActivity;
import example.com.xiniuweishi.avtivity.PerfectInfoActivity;
import example.com.xiniuweishi.avtivity.PersenerCenterActivity;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.WebVideoActivity;
import example.com.xiniuweishi.avtivity.WhoLookAtActivity;
import example.com.xiniuweishi.avtivity.YuanGongGuanLiActivity;
import example.com.xiniuweishi.bean.GridViewBean;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */

public class WodeFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and kept across view recreations, so later onCreateView calls hand back the
     * same tree instead of inflating a new one.
     */
    private View rootView;
    /**
     * Full banner image URLs, index-aligned with bannalUrls; the banner adapter reads images from
     * this list by position.
     */
    private List<String> imgesUrl = new ArrayList<>();
    /**
     * The "zcCookie" preferences: every request reads the token from here, and edit clears the
     * login fields on a 401 status or result code 460.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    private LinearLayout layWode, layGrzx, layWdjk, layWddd, layTopInfo;
    private ImageView imgHeadIcon;
    private TextView txtName, txtPhone, txtDclNum, txtYclNum, txtWdjkNum, txtWdddNum;
    private String citycode = "";
    private XBanner banner;
    private LinearLayout layPcfkgl, layMain;
    /**
     * The click handlers of these grids switch on position, so the order of entries in
     * initGridViewPcfkglData, initGridViewData and initGridViewGzData decides which screen each
     * tile opens.
     */
    private NoScrollGridView gdViewPcfkgl, gdViewTjqz, gdViewGuanZhu;
    private ZhuanLanGridAdapter adapter1, adapter2;
    private TextView txtPcItemName, txtTitle1, txtTitleInfo1, txtTitleInfo2;
    private NoScrollGridView gridView, gridView2;
    /**
     * Tiles of the first and second special columns; each tile's sId and url decide where a tap
     * goes.
     */
    private List<LebalBean> gdview_lists, gdview_lists2;
    /**
     * Fixed label lists for the three position-based grids, cleared and refilled each time their
     * init method runs.
     */
    private List<GridViewBean> gdview_lists3, gdview_lists4, gdview_pcfkgl;
    /**
     * Built once per initView and shown when a gated company tile is tapped while boolKtQyHy is
     * not "true".
     */
    private EasyPopup popKaiTongVip;
    /**
     * Jump links for the banner, same index as imgesUrl; replaced by a new list on each reply that
     * carries images.
     */
    private List<String> bannalUrls;
    /**
     * Set by getPcItemShowFlag with relative paths already prefixed by AppConfig.IP4; they are
     * empty until that reply arrives, and company tiles 6 and 7 open them.
     */
    private String tqjdUrl = "", thglUrl = "";
    /**
     * Holds the "vipFlag" string from the checkManger reply; only the exact value "true" unlocks
     * the gated company tiles, so taps before that reply show the VIP popup.
     */
    private String boolKtQyHy="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so a reused rootView is removed from its previous
        // container first; returning it while still attached would make the fragment manager's
        // addView throw IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragmengt_wode, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // initView runs on every onCreateView, so listeners are rebound and all three requests are
        // sent again each time the view is created.
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        // Relies on the fragment being attached, since getActivity() supplies the preferences
        // here.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();
        citycode = share.getString("cityCode", "");

        layMain = view.findViewById(R.id.lay_wode_main);
        layWode = view.findViewById(R.id.lay_top_wode);
        imgHeadIcon = view.findViewById(R.id.img_wode_head_icon);
        layTopInfo = view.findViewById(R.id.lay_wode_top_info);
        txtName = view.findViewById(R.id.txt_wode_name);
        txtPhone = view.findViewById(R.id.txt_wode_phone);

        layGrzx = view.findViewById(R.id.lay_gzt_grzx);
        txtDclNum = view.findViewById(R.id.txt_wode_dcl_num);
        txtYclNum = view.findViewById(R.id.txt_wode_ycl_num);
        layWdjk = view.findViewById(R.id.lay_wode_jiankong);
        txtWdjkNum = view.findViewById(R.id.txt_wode_wdjk_num);
        layWddd = view.findViewById(R.id.lay_wode_dingdan);
        txtWdddNum = view.findViewById(R.id.txt_wode_wddd_num);

        banner = (XBanner) view.findViewById(R.id.gzt_xbanner);

        layWode.setOnClickListener(this);
        layGrzx.setOnClickListener(this);
        imgHeadIcon.setOnClickListener(this);
        layTopInfo.setOnClickListener(this);
        layWdjk.setOnClickListener(this);
        layWddd.setOnClickListener(this);
        // Taps are matched by position to bannalUrls. A relative jump link gets AppConfig.IP4 in
        // front, an http link is kept, and an empty one is passed through unchanged. For example,
        // "vip/page" becomes AppConfig.IP4 + "vip/page".
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Guards against a position past the end of the jump-link list.
                if (position < bannalUrls.size()) {
                    String url = bannalUrls.get(position);
                    if (!url.startsWith("http") && !"".equals(url)) {
                        url = AppConfig.IP4 + url;
                    }
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });

        layPcfkgl = view.findViewById(R.id.lay_wode_pcfkgl);
        txtPcItemName = view.findViewById(R.id.txt_wode_pcfkgl_name);
        gdViewPcfkgl = (NoScrollGridView) view.findViewById(R.id.wode_gridview_pcfkgl);
        // Positions follow the order in initGridViewPcfkglData: 0 企业管理, 1 重点监控, 2 全部报告, 3 权限管理, 4
        // 操作指引, 5 安装下载, 6 urlStr, 7 thUrlStr. Every tile except position 4 needs boolKtQyHy to be
        // "true"; otherwise the centred VIP popup appears.
        gdViewPcfkgl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case 0:
                        if ("true".equals(boolKtQyHy)) {
                            intent = new Intent(getActivity(), PcQiYeGuanLiActivity.class);
                            startActivity(intent);
                        } else {
                            // The popup is shown first and its buttons are bound afterwards. Each
                            // show rebinds the same views, replacing the earlier listeners.
                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                            showYktVipPop(popKaiTongVip);
                        }
                        break;
                    case 1:
                        if ("true".equals(boolKtQyHy)) {
                            intent = new Intent(getActivity(), PcZhongDianJianKongActivity.class);
                            startActivity(intent);
                        } else {
                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                            showYktVipPop(popKaiTongVip);
                        }
                        break;
                    case 2:
                        if ("true".equals(boolKtQyHy)) {
                            intent = new Intent(getActivity(), PcJianKongBaoGaoActivity.class);
                            intent.putExtra("flag", "quanBuBaoGao");
                            startActivity(intent);
                        } else {
                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                            showYktVipPop(popKaiTongVip);
                        }
                        break;
                    case 3:
                        if ("true".equals(boolKtQyHy)) {
                            intent = new Intent(getActivity(), HuiYuanGuanLiActivity.class);
                            startActivity(intent);
                        } else {
                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                            showYktVipPop(popKaiTongVip);
                        }
                        break;
                    case 4:
                        // The guide page is the one tile that opens without the VIP check.
                        intent = new Intent(getActivity(), WebVideoActivity.class);
                        intent.putExtra("url", AppConfig.IP4 + "entReport/riskSysDirectPage");
                        startActivity(intent);
                        break;
                    case 5:
                        if ("true".equals(boolKtQyHy)) {
                            intent = new Intent(getActivity(), SyMenuActivity.class);
                            intent.putExtra("url", AppConfig.IP4 + "entReport/riskSysInstallPackDownloadPage");
                            startActivity(intent);
                        } else {
                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                            showYktVipPop(popKaiTongVip);
                        }
                        break;
                    case 6:
                        if ("true".equals(boolKtQyHy)) {
                            intent = new Intent(getActivity(), SyMenuActivity.class);
                            // tqjdUrl is empty until getPcItemShowFlag has succeeded, so an early
                            // tap with VIP set passes an empty url.
                            intent.putExtra("url", tqjdUrl);
                            startActivity(intent);
                        } else {
                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                            showYktVipPop(popKaiTongVip);
                        }
                        break;
                    case 7:
                        if ("true".equals(boolKtQyHy)) {
                            intent = new Intent(getActivity(), SyMenuActivity.class);
                            intent.putExtra("url", thglUrl);
                            startActivity(intent);
                        } else {
                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                            showYktVipPop(popKaiTongVip);
                        }
                        break;
                }
            }
        });

        txtTitle1 = view.findViewById(R.id.txt_wode_title_title1);
        txtTitleInfo1 = view.findViewById(R.id.txt_wode_title_info1);
        gridView = view.findViewById(R.id.wode_gridview1);
        adapter1 = new ZhuanLanGridAdapter(getActivity(), gdview_lists);
        gridView.setAdapter(adapter1);
        // Routing goes by sId: "1003" or "4003" opens KeHuGuanLiActivity, and "1004" or "4004"
        // opens YuanGongGuanLiActivity, each with the sId as "flag". Any other tile opens its own
        // url in SyMenuActivity. For example, sId "4004" opens the employee screen with flag
        // "4004".
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String sId = gdview_lists.get(position).getsId();
                if ("1003".equals(sId) || "4003".equals(sId)) {
                    Intent intent = new Intent(getActivity(), KeHuGuanLiActivity.class);
                    intent.putExtra("flag", sId);
                    startActivity(intent);
                } else if ("1004".equals(sId) || "4004".equals(sId)) {
                    Intent intent = new Intent(getActivity(), YuanGongGuanLiActivity.class);
                    intent.putExtra("flag", sId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    intent.putExtra("url", gdview_lists.get(position).getUrl());
                    startActivity(intent);
                }
            }
        });

        txtTitleInfo2 = view.findViewById(R.id.txt_wode_bxgl_title);
        gridView2 = view.findViewById(R.id.wode_gridview2);
        adapter2 = new ZhuanLanGridAdapter(getActivity(), gdview_lists2);
        gridView2.setAdapter(adapter2);
        // Applies the same sId routing to the second column's tiles.
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String sId = gdview_lists2.get(position).getsId();
                if ("1003".equals(sId) || "4003".equals(sId)) {
                    Intent intent = new Intent(getActivity(), KeHuGuanLiActivity.class);
                    intent.putExtra("flag", sId);
                    startActivity(intent);
                } else if ("1004".equals(sId) || "4004".equals(sId)) {
                    Intent intent = new Intent(getActivity(), YuanGongGuanLiActivity.class);
                    intent.putExtra("flag", sId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    intent.putExtra("url", gdview_lists2.get(position).getUrl());
                    startActivity(intent);
                }
            }
        });

        gdViewTjqz = (NoScrollGridView) view.findViewById(R.id.wode_gridview_tjqz);
        // Positions 0 to 3 open their screens for result with request code 400, so closing them
        // can trigger a reload or a logout in onActivityResult. Position 4 opens the
        // customer-service page without a result.
        gdViewTjqz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case 0:
                        intent = new Intent(getActivity(), WhoLookAtActivity.class);
                        startActivityForResult(intent, 400);
                        break;
                    case 1:
                        intent = new Intent(getActivity(), MessageActivity.class);
                        startActivityForResult(intent, 400);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), MyFaBuDtActivity.class);
                        startActivityForResult(intent, 400);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), MyFaBuZsActivity.class);
                        intent.putExtra("flag", "touRon");
                        startActivityForResult(intent, 400);
                        break;
                    case 4:
                        intent = new Intent(getActivity(), SyMenuActivity.class);
                        intent.putExtra("url", AppConfig.IP4+"user/customerServicePage");
                        startActivity(intent);
                        break;
                }
            }
        });


        gdViewGuanZhu = (NoScrollGridView) view.findViewById(R.id.wode_gridview_guanzhu);
        // Positions follow gdview_lists4: 0 项目监控, 1 我的订单, 2 发票管理, 3 专属客服. The first three return
        // through onActivityResult with request code 400, and the last opens the customer-service
        // page.
        gdViewGuanZhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case 0:
                        intent = new Intent(getActivity(), MyZhuiZongActivity.class);
                        startActivityForResult(intent, 400);
                        break;
                    case 1:
                        intent = new Intent(getActivity(), MyOrderActivity.class);
                        startActivityForResult(intent, 400);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), FaPiaoGuanLiActivity.class);
                        startActivityForResult(intent, 400);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), SyMenuActivity.class);
                        intent.putExtra("url", AppConfig.IP4+"user/customerServicePage");
                        startActivity(intent);
                        break;
                }
            }
        });

        // The popup spans the full screen width, ignores outside taps and dims the window behind
        // it to half-opaque black, so only its own buttons close it.
        popKaiTongVip = EasyPopup.create().setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Both calls start asynchronous requests, so the banner and the dashboard replies can
        // arrive in either order.
        loadImgBanner();
        getData();
    }

    //开通查看PC端VIP
    private void showYktVipPop(EasyPopup pop) {
        // Looks the views up in the popup's content each time it is shown, since listeners are
        // attached on every call.
        ImageView imgVip = pop.findViewById(R.id.img_pop_ktlq_vip);
        View ljlqView = pop.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = pop.findViewById(R.id.img_pop_ktlq_vip_close);
        ljlqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the VIP page with request code 400 means that returning from it reaches
                // onActivityResult, which by default reloads the dashboard and the VIP flag. The
                // popup is dismissed once the page is launched.
                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4+"vip/entVipInfoPage");
                startActivityForResult(intent, 400);
                pop.dismiss();

            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The header and the personal-centre row open the same screen for result. The head icon
        // and the info area open PerfectInfoActivity without a result, so returning from it does
        // not reload anything.
        switch (v.getId()) {
            case R.id.lay_top_wode:
            case R.id.lay_gzt_grzx:
                intent = new Intent(getActivity(), PersenerCenterActivity.class);
                startActivityForResult(intent, 400);
                break;
            case R.id.img_wode_head_icon:
            case R.id.lay_wode_top_info:
                intent = new Intent(getActivity(), PerfectInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.lay_wode_jiankong:
                intent = new Intent(getActivity(), MyZhuiZongActivity.class);
                startActivityForResult(intent, 400);
                break;
            case R.id.lay_wode_dingdan:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                startActivityForResult(intent, 400);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 400 is handled, and result 204 is ignored. Result 240 opens
        // RegisterActivity and finishes the host. Result 300 reopens the order list, 450 does
        // nothing, and 460 logs out. Any other code, including a back press that returns
        // RESULT_CANCELED (0), reloads through getData.
        if (requestCode == 400 && resultCode != 204) {
            if (resultCode == 240) {
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                getActivity().finish();
            } else if (resultCode == 300) {
                Intent intent3 = new Intent(getActivity(), MyOrderActivity.class);
                startActivityForResult(intent3, 400);
            } else if (resultCode == 450) {
            } else if (resultCode == 460) {
                //清空存储信息
                edit.putString("token", "");
                // Clears the same login fields as a 401 reply does. commit writes synchronously,
                // so the cleared values are stored before the login screen starts.
                edit.putString("userShenFeng", "");
                edit.putString("userId", "");
                edit.putString("userName", "");
                edit.putString("phoneNumber", "");
                edit.putString("cityName", "");
                edit.putString("cityCode", "");
                edit.putBoolean("pushAlias", false);
                edit.putBoolean("showAskLocationPopFlag", false);
                edit.commit();
                //清空推送别名
                JPushInterface.deleteAlias(getActivity(), 81116263);
                Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                startActivity(intent);
                // Finishing the host activity takes this screen off the back stack behind the
                // login screen.
                getActivity().finish();
            } else {
                getData();
            }
        }
    }

    private void loadImgBanner() {
        // Images are cleared when a reply with images arrives so a reload does not append to the
        // previous banner set.
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("page", "15");
        String json = new Gson().toJson(params);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "res/adList")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The reply can arrive after the fragment is detached; returning early
                        // keeps it from touching views or preferences without an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("工作台--轮播图片请求成功：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                JSONArray jsonArray = object.getJSONArray("data");
                                // An empty data array leaves the banner showing the previous
                                // images.
                                if (jsonArray.length() > 0) {
                                    if (imgesUrl.size() > 0) {
                                        imgesUrl.clear();
                                    }
                                    // A fresh list is assigned rather than cleared, and the banner
                                    // click listener reads the field, so it always sees the latest
                                    // links.
                                    bannalUrls = new ArrayList<>();
                                    // Entries with an empty path drop both their image and their
                                    // jump link, which keeps the lists aligned. For example, paths
                                    // ["a.png", "", "b.png"] give images [IP4+"a.png",
                                    // IP4+"b.png"] and jump links [jumpUrl0, jumpUrl2].
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject item = jsonArray.optJSONObject(i);
                                        String url = item.optString("path");
                                        // Items with an empty path are skipped with their jump url.
                                        // Stored image urls are always prefixed with AppConfig.IP4.
                                        if (!"".equals(url)) {
                                            imgesUrl.add(AppConfig.IP4 + url);
                                            bannalUrls.add(item.optString("jumpUrl"));
                                        }
                                    }
                                    banner.setData(imgesUrl, null);
                                    banner.setmAdapter(new XBanner.XBannerAdapter() {
                                        @Override
                                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                                            // Glide loads each page's image into the page view,
                                            // looked up by position in imgesUrl.
                                            Glide.with(getActivity()).load(imgesUrl.get(position)).into((ImageView) view);
                                        }
                                    });
                                }

                            } else {
                                // Any non-200 status shows the server message. A 401 status also
                                // wipes the stored login, removes the push alias and sends the
                                // user to RegisterActivity.
                                String message = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                                if ("401".equals(status)) {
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
                                    //清空推送别名
                                    JPushInterface.deleteAlias(getActivity(), 81116263);
                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed request only shows a toast, and only while attached; the banner
                        // keeps its previous images.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }

    /**
     * 获取工作台数据
     */
    private void getData() {
        // The lists are created on the first call. The adapters and click listeners keep reading
        // the same instances, which a reply with tiles clears and refills in place.
        if (gdview_lists == null) {
            gdview_lists = new ArrayList<>();
        }
        if (gdview_lists2 == null) {
            gdview_lists2 = new ArrayList<>();
        }
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("", "");
        String json = new Gson().toJson(params);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "user/userDashboardInfo")
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Same detach guard as the banner reply, since the views below belong to
                        // the fragment's layout.
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("工作台模块---返回：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                JSONObject dataObj = object.optJSONObject("data");
                                if (dataObj != null) {
                                    txtTitleInfo1.setText(object.optString("typeName"));
                                    String headImg = dataObj.optString("logo");
                                    // Image and link paths share one rule: an empty value stays
                                    // empty, an http value is kept, and anything else gets
                                    // AppConfig.IP4 in front. For example, "img/a.png" becomes
                                    // AppConfig.IP4 + "img/a.png".
                                    if (!"".equals(headImg) && !headImg.startsWith("http")) {
                                        headImg = AppConfig.IP4 + headImg;
                                    }
                                    Glide.with(getActivity()).load(headImg).into(imgHeadIcon);
                                    txtName.setText(dataObj.optString("userName"));
                                    txtPhone.setText(dataObj.optString("phone"));
                                    // Counters are shown as the raw strings from the reply;
                                    // optString returns "" for a missing key, so an absent count
                                    // shows as blank.
                                    txtDclNum.setText(dataObj.optString("toProcessCount"));
                                    txtYclNum.setText(dataObj.optString("processedCount"));
                                    txtWdjkNum.setText(dataObj.optString("monitorCount"));
                                    txtWdddNum.setText(dataObj.optString("orderCount"));

                                    //我的专栏
                                    JSONArray specialColumnList = dataObj.optJSONArray("specialColumnList");
                                    // Both columns are read only when the list has at least two
                                    // entries. With zero or one entry, neither grid is refilled,
                                    // and both keep the tiles of the last load.
                                    if (specialColumnList != null && specialColumnList.length() > 1) {
                                        // The first column sets txtTitle1, txtTitleInfo1 and the
                                        // first grid.
                                        JSONObject att0 = specialColumnList.optJSONObject(0);
                                        if (att0 != null) {
                                            String name = att0.optString("name");
                                            String typeName = att0.optString("typeName");
                                            txtTitle1.setText(name);
                                            txtTitleInfo1.setText(typeName);
                                            JSONArray subClassList = att0.optJSONArray("subClassList");
                                            // A missing or empty subClassList leaves the first
                                            // grid with its earlier tiles and skips the clear.
                                            if (subClassList != null && subClassList.length() > 0) {
                                                gdview_lists.clear();
                                                for (int i = 0; i < subClassList.length(); i++) {
                                                    JSONObject item = subClassList.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(item.optString("id"));
                                                    bean.setName(item.optString("name"));
                                                    String img = item.optString("img");
                                                    if (!"".equals(img) && !img.startsWith("http")) {
                                                        img = AppConfig.IP4 + img;
                                                    }
                                                    bean.setImgUrl(img);
                                                    String url = item.optString("url");
                                                    if (!"".equals(url) && !url.startsWith("http")) {
                                                        url = AppConfig.IP4 + url;
                                                    }
                                                    bean.setUrl(url);
                                                    // optBoolean yields false when inUse is absent, so
                                                    // such tiles are not marked selected.
                                                    boolean inUse = item.optBoolean("inUse");
                                                    bean.setSelect(inUse);
                                                    gdview_lists.add(bean);
                                                }
                                                // The adapter is handed the same list instance it
                                                // already uses and then told to redraw.
                                                adapter1.updateData(gdview_lists);
                                                adapter1.notifyDataSetChanged();
                                            }
                                        }
                                        // The second column sets only txtTitleInfo2 from its name
                                        // and fills the second grid under the same
                                        // clear-and-refill rule as the first.
                                        JSONObject att1 = specialColumnList.optJSONObject(1);
                                        if (att1 != null) {
                                            String name1 = att1.optString("name");
                                            txtTitleInfo2.setText(name1);
                                            JSONArray subClassList1 = att1.optJSONArray("subClassList");
                                            if (subClassList1 != null && subClassList1.length() > 0) {
                                                gdview_lists2.clear();
                                                for (int i = 0; i < subClassList1.length(); i++) {
                                                    JSONObject item = subClassList1.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(item.optString("id"));
                                                    bean.setName(item.optString("name"));
                                                    String img = item.optString("img");
                                                    if (!"".equals(img) && !img.startsWith("http")) {
                                                        img = AppConfig.IP4 + img;
                                                    }
                                                    bean.setImgUrl(img);
                                                    String url = item.optString("url");
                                                    if (!"".equals(url) && !url.startsWith("http")) {
                                                        url = AppConfig.IP4 + url;
                                                    }
                                                    bean.setUrl(url);
                                                    boolean inUse = item.optBoolean("inUse");
                                                    bean.setSelect(inUse);
                                                    gdview_lists2.add(bean);
                                                }
                                                adapter2.updateData(gdview_lists2);
                                                adapter2.notifyDataSetChanged();
                                            }
                                        }
                                    }

                                    // Both customer flags reach the recommend grid's adapter. The
                                    // follow grid is rebuilt with both flags false on every
                                    // successful load.
                                    boolean contactFlag = dataObj.optBoolean("contactCustomerFlag");
                                    boolean maybeFlag = dataObj.optBoolean("maybeCustomerFlag");
                                    initGridViewData(contactFlag, maybeFlag);
                                    initGridViewGzData(false, false);
                                }
                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                                // This 401 branch clears the same fields and opens
                                // RegisterActivity, matching the banner request.
                                if ("401".equals(status)) {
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
                                    //清空推送别名
                                    JPushInterface.deleteAlias(getActivity(), 81116263);
                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error leaves the labels and grids from the last successful
                            // load.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });

        // Called right after the dashboard request is queued, not from its reply, so the
        // company-block request runs alongside it.
        getPcItemShowFlag();
    }

    //是否显示我的->pc条目
    private void getPcItemShowFlag() {
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("", "");
        String json = new Gson().toJson(params);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "entCompany/checkManger")
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Same detach guard as the other replies, since visibility and fields of
                        // the view are changed below.
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("我的-pc条目是否显示---返回：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                if (dataObj != null) {
                                    // The flag is compared as a string. optString turns a JSON
                                    // boolean true into "true", so both the boolean and the string
                                    // form show the company block.
                                    String boolFlag = dataObj.optString("bool");
                                    if ("true".equals(boolFlag)) {
                                        layPcfkgl.setVisibility(View.VISIBLE);
                                        String companyName = dataObj.optString("companyName");
                                        txtPcItemName.setText(companyName);
                                    } else {
                                        layPcfkgl.setVisibility(View.GONE);
                                    }
                                    // The VIP flag and both links are read whether or not the
                                    // block is visible.
                                    boolKtQyHy = dataObj.optString("vipFlag");
                                    tqjdUrl = dataObj.optString("url");
                                    if (!"".equals(tqjdUrl) && !tqjdUrl.startsWith("http")) {
                                        tqjdUrl = AppConfig.IP4 + tqjdUrl;
                                    }
                                    thglUrl = dataObj.optString("touHouUrl");
                                    if (!"".equals(thglUrl) && !thglUrl.startsWith("http")) {
                                        thglUrl = AppConfig.IP4 + thglUrl;
                                    }
                                    // urlStr and touHouUrlStr become the labels of tiles 6 and 7,
                                    // whose taps open tqjdUrl and thglUrl.
                                    String urlStr = dataObj.optString("urlStr");
                                    String thUrlStr = dataObj.optString("touHouUrlStr");
                                    initGridViewPcfkglData(urlStr, thUrlStr);
                                }
                            } else {
                                // A non-200 status here only shows the message; unlike the other
                                // two requests, 401 does not log out.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }

    //pc风控管理
    private void initGridViewPcfkglData(String urlStr, String thUrlStr) {
        // The list is reused and cleared so each reply rebuilds exactly eight tiles, the positions
        // the company grid's click handler switches on.
        if (gdview_pcfkgl == null) {
            gdview_pcfkgl = new ArrayList<>();
        } else {
            gdview_pcfkgl.clear();
        }
        gdview_pcfkgl.add(new GridViewBean("企业管理", R.mipmap.gzt_qygl_yellow));
        gdview_pcfkgl.add(new GridViewBean("重点监控", R.mipmap.gzt_zdjk_yellow));
        gdview_pcfkgl.add(new GridViewBean("全部报告", R.mipmap.gzt_qbbg_yellow));
        gdview_pcfkgl.add(new GridViewBean("权限管理", R.mipmap.gzt_qxgl_yellow));
        gdview_pcfkgl.add(new GridViewBean("操作指引", R.mipmap.gzt_czzy_yellow));
        gdview_pcfkgl.add(new GridViewBean("安装下载", R.mipmap.gzt_azxz_yellow));
        gdview_pcfkgl.add(new GridViewBean(urlStr, R.mipmap.gzt_sqewm_yellow));
        gdview_pcfkgl.add(new GridViewBean(thUrlStr, R.mipmap.gzt_thgl_yellow));

        // A new adapter is set on each reply rather than notifying the old one.
        GridViewAdapter adapter = new GridViewAdapter(getActivity(), gdview_pcfkgl, "3", false, false);
        gdViewPcfkgl.setAdapter(adapter);
    }

    private void initGridViewData(boolean contactFlag, boolean maybeFlag) {
        // Rebuilds the four recommend tiles, and the grid's click handler switches on their
        // positions.
        if (gdview_lists3 == null) {
            gdview_lists3 = new ArrayList<>();
        } else {
            gdview_lists3.clear();
        }
        gdview_lists3.add(new GridViewBean("意向客户", R.mipmap.gzt_yxkh));
        gdview_lists3.add(new GridViewBean("潜在客户", R.mipmap.gzt_qzkh));
        gdview_lists3.add(new GridViewBean("动态发布", R.mipmap.gzt_dtfb));
        gdview_lists3.add(new GridViewBean("投融发布", R.mipmap.gzt_trfb));

        // The contact and maybe-customer flags from the dashboard reply go to this adapter.
        GridViewAdapter adapter = new GridViewAdapter(getActivity(), gdview_lists3, "2", contactFlag, maybeFlag);
        gdViewTjqz.setAdapter(adapter);
    }

    private void initGridViewGzData(boolean contactFlag, boolean maybeFlag) {
        // Rebuilds the four follow tiles in the order that gdViewGuanZhu's click handler expects.
        if (gdview_lists4 == null) {
            gdview_lists4 = new ArrayList<>();
        } else {
            gdview_lists4.clear();
        }
        gdview_lists4.add(new GridViewBean("项目监控", R.mipmap.gzt_wdjk));
        gdview_lists4.add(new GridViewBean("我的订单", R.mipmap.gzt_wddd));
        gdview_lists4.add(new GridViewBean("发票管理", R.mipmap.wd_fpgl_icon));
        gdview_lists4.add(new GridViewBean("专属客服", R.mipmap.wd_kf_icon));

        // Passes both flags through as given; getData always calls this with false, false.
        GridViewAdapter adapter = new GridViewAdapter(getActivity(), gdview_lists4, "2", contactFlag, maybeFlag);
        gdViewGuanZhu.setAdapter(adapter);
    }

}
