/*
 * Shows a paged, filterable list of entries fetched from the businessLib endpoint and lets the
 * user share one of them. initView reads the type filter from the intent, builds the popups and
 * starts loading the filter options through searchConditionData. initData then posts the current
 * filters and page number and appends the parsed entries to the lists field. The type, industry
 * and area popups each write their own filter field, reset currentPage to 0 and call initData
 * again; pull-to-refresh and load-more also move currentPage and call it. A share tap on an item
 * copies that item's fields into jumpLogo, jumpTitle, jumpContent and detailUrl and opens
 * popOtherMenu, whose buttons reach shareTencent through onClick; initView must run before either
 * request because it assigns share, which both read for the token.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.adapter.YeWuHeZuoAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.listbean.CityBean;
import example.com.xiniuweishi.listbean.ProvinceBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找采购/供应/业务合作
 */
public class ZhaoGongYingActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtTitle;
    private ImageView imgSearch;
    private LinearLayout layTiaoJian, layType, layHangYe, layDiQu, layContent;
    private TextView txtType, txtHangYe, txtDiQu;
    private ImageView imgType, imgHangYe, imgDiQu;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    /**
     * Entries from every loaded page, in request order. A page 0 request or a refresh clears it,
     * later pages append to it, and the share handler indexes into it by the adapter position it
     * receives.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private YeWuHeZuoAdapter adapter;
    /**
     * Built once in initPop() and reused for the whole activity; the three filter popups get their
     * content rebound each time they are opened from onClick.
     */
    private EasyPopup typePop, hangYePop, diQuPop, popOtherMenu;
    /**
     * Zero-based page index, sent to the server as a string. Load-more increments it before
     * requesting, and the response handlers step it back when a later page fails or comes back
     * empty, so the next load-more asks for that page again.
     */
    private int currentPage = 0;
    private List<LebalBean> listType;
    /**
     * Two-level option lists loaded by searchConditionData, where each parent holds its children
     * in getSubClassList. A successful load replaces both with new list objects rather than
     * filling the existing ones.
     */
    private List<ProvinceBean> listHangYe, listProvince;
    /**
     * Type filter sent as the "type" field. It starts from the intent extra, is replaced by the id
     * of the grid cell tapped in the type popup, and is emptied by that popup's clear button.
     */
    private String flag = "";
    //地区选择器
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    /**
     * strCity is the label shown on the area bar; strCityId is sent as "city" and holds the
     * province id and the city id joined by a comma, staying empty until a city is picked.
     */
    private String strCity = "", strCityId = "";
    /**
     * Sent as "businessField"; like strCityId it holds the parent id and child id joined by a
     * comma, or stays empty until a second-level industry is picked.
     */
    private String hangYeId = "";//业务合作选中的行业的id
    private String strHangYe = "";//选中的行业
    //行业选择器
    private AreaAdapter adapter_hangye1;
    private AreaAdapter2 adapter_hangye2;
    /**
     * Index of the first-level row last tapped in the area popup (position) and in the industry
     * popup (position_hangye). The second-level handlers read them to find the parent entry; both
     * start at -1 and keep their value across openings.
     */
    private int position = -1, position_hangye = -1; // 一级列表条目位置
    /**
     * Content of the item whose share button was tapped last; shareTencent reads these when one of
     * the share buttons in popOtherMenu is pressed.
     */
    private String jumpLogo = "", jumpTitle = "", jumpContent = "", detailUrl = "";
    /**
     * Preferences file read for the "token" value that initData and searchConditionData send as a
     * request header.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_zhao_gong_ying;
    }

    @Override
    public void initView() {
        // Assigned before initPop() runs below, which matters because initPop() calls
        // searchConditionData, and that method reads the token from this field straight away.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_zgy_back);
        txtTitle = (TextView) findViewById(R.id.txt_zgy_title);
        imgSearch = (ImageView) findViewById(R.id.img_zgy_search);
        layTiaoJian = (LinearLayout) findViewById(R.id.lay_zgy_tiaojian);
        layType = (LinearLayout) findViewById(R.id.lay_zgy_type);
        txtType = (TextView) findViewById(R.id.txt_zgy_type);
        imgType = (ImageView) findViewById(R.id.img_zgy_type);

        layHangYe = (LinearLayout) findViewById(R.id.lay_zgy_hangye);
        txtHangYe = (TextView) findViewById(R.id.txt_zgy_hangye);
        imgHangYe = (ImageView) findViewById(R.id.img_zgy_hangye);
        layDiQu = (LinearLayout) findViewById(R.id.lay_zgy_diqu);
        txtDiQu = (TextView) findViewById(R.id.txt_zgy_diqu);
        imgDiQu = (ImageView) findViewById(R.id.img_zgy_diqu);
        layContent = (LinearLayout) findViewById(R.id.lay_zgy_content);

        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layType.setOnClickListener(this);
        layHangYe.setOnClickListener(this);
        layDiQu.setOnClickListener(this);

        smRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_zgy);
        recyclerView = (RecyclerView) findViewById(R.id.recy_zgy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //获取过来的类型：采购4150，供应4151，业务合作4152
        flag = getIntent().getStringExtra("flag");
        // Only a non-empty flag touches the bar: one of the three listed values sets both the type
        // label and the title, and any non-empty value gives the type label the highlight color,
        // which the type popup's dismiss listener later resets to white.
        if (!"".equals(flag)) {
            if ("4150".equals(flag)) {
                txtType.setText("采购");
                txtTitle.setText("找采购");
            } else if ("4151".equals(flag)) {
                txtType.setText("供应");
                txtTitle.setText("找供应");
            } else if ("4152".equals(flag)) {
                txtType.setText("业务合作");
                txtTitle.setText("业务合作");
            }
            txtType.setTextColor(Color.parseColor("#8674FF"));
        }
        //搜索条件选择器
        initPop();
        //下拉刷新
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 0 and empties the list at once, so old rows disappear
                // before the new page arrives. finishRefresh is called as soon as initData
                // returns, not from the request Callback.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                initData();
                smRefresh.finishRefresh();
            }
        });
        //加载更多
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page moves forward before initData reads it. Example: at page 2 a load-more
                // requests page 3; if that request fails or returns no data, currentPage goes back
                // to 2 and the next load-more asks for page 3 again.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    //搜索条件
    private void initPop() {
        // The three filter popups are built once and reused. Each dims layContent to 0.35 while
        // it is open, and all share the screen width.
        typePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        hangYePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_diqu)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        diQuPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_diqu)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //关闭时监听的动作
        typePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each filter popup's dismiss listener, whichever way the popup closes, returns
                // its bar item to white text and the down arrow; onClick sets the highlight and
                // the up arrow when it shows the popup, so an item is highlighted only while its
                // popup is open.
                txtType.setTextColor(Color.parseColor("#FFFFFF"));
                imgType.setImageResource(R.mipmap.dark_xiala);
            }
        });
        hangYePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtHangYe.setTextColor(Color.parseColor("#FFFFFF"));
                imgHangYe.setImageResource(R.mipmap.dark_xiala);
            }
        });
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });

        //点击分享弹出其他菜单
        popOtherMenu = EasyPopup.create()
                .setContentView(this, R.layout.other_menu_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)//背景暗度
                .setDimValue(0.35f)//背景暗度
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //获取搜索数据
        searchConditionData();

    }

    @Override
    public void initData() {
        // Page 0 starts a fresh list; any later page keeps what is already shown and appends to it
        // in the success handler.
        if (currentPage == 0) {
            lists.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        //加载提示弹框
        final Dialog dialog = DialogUtils.createLoadingDialog(ZhaoGongYingActivity.this, "加载中...");
        String get_str_token = share.getString("token", "");

        // Request body, serialized by Gson as one JSON object. Example: flag "4151" with no
        // industry or area picked on the first page gives type "4151", businessField "", city ""
        // and currentPage "0", in whatever key order the HashMap yields.
        Map<String, String> map = new HashMap<>();
        map.put("type", flag);
        map.put("businessField", hangYeId);
        map.put("city", strCityId);
        map.put("currentPage", String.valueOf(currentPage));
        // The page this request asked for. The failure paths step currentPage back only when it is
        // above 0 and still equals this value. Example: load-more sets 3, the user refreshes to 0
        // before the reply, the failure sees 0 and leaves it alone.
        final int requestedPage = currentPage;
        Gson gson = new Gson();
        String json = gson.toJson(map);

        // Posts with the token as a header and the JSON body; success and failure are handled in
        // the Callback below, and both paths close the loading dialog created above.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", get_str_token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "business/businessLib")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strBack = info.getRetDetail();
                        LogUtils.d(flag + "请求成功：" + strBack);
                        //json解析
                        try {
                            // Only status "200" counts as success. Any other status shows the
                            // server's message and undoes a later page step; a reply that is not
                            // valid JSON lands in the catch block, which applies the same
                            // rollback.
                            JSONObject object = new JSONObject(strBack);
                            String message = "";
                            String strStatus = object.optString("status");
                            if ("200".equals(strStatus)) {
                                //数据解析
                                JSONArray array = object.optJSONArray("data");
                                // A missing or empty data array is handled by the else branch
                                // further down, which decides between showing an empty list and
                                // undoing the page step.
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object1 = array.optJSONObject(i);
                                        XiangMuBean bean = new XiangMuBean();

                                        bean.setUserType(1);
                                        bean.setProId(object1.optString("id"));
                                        // Server paths are relative. A non-empty logo, icon,
                                        // image, video or detail path is prefixed with
                                        // AppConfig.IP4, and an empty one stays "" so it never
                                        // becomes the bare prefix. Example: logo "a/b.png" becomes
                                        // AppConfig.IP4 + "a/b.png".
                                        if (!"".equals(object1.optString("logo"))) {
                                            bean.setLogoUrl(AppConfig.IP4 + object1.optString("logo"));
                                        } else {
                                            bean.setLogoUrl("");
                                        }
                                        // Server fields map onto bean fields with other names:
                                        // userName goes to companyName, position to labelName1,
                                        // typeName to jinge and content to jinge_info. The share
                                        // handler later reads companyName as the title and
                                        // jinge_info as the text.
                                        bean.setCompanyName(object1.optString("userName"));
                                        bean.setLabelName1(object1.optString("position"));

                                        if (!"".equals(object1.optString("vipIcon"))) {
                                            bean.setStrVipIcon(AppConfig.IP4 + object1.optString("vipIcon"));
                                        } else {
                                            bean.setStrVipIcon("");
                                        }
                                        if (!"".equals(object1.optString("startIcon"))) {
                                            bean.setStrStarIcon(AppConfig.IP4 + object1.optString("startIcon"));
                                        } else {
                                            bean.setStrStarIcon("");
                                        }
                                        if (!"".equals(object1.optString("confirmIcon"))) {
                                            bean.setStrConfirmIcon(AppConfig.IP4 + object1.optString("confirmIcon"));
                                        } else {
                                            bean.setStrConfirmIcon("");
                                        }
                                        bean.setJinge(object1.optString("typeName"));
                                        bean.setJinge_info(object1.optString("content"));
                                        //图片
                                        JSONArray array1 = object1.optJSONArray("imageList");
                                        // Each image's url and accessPath go into two separate
                                        // lists, and empty values are skipped in each, so the two
                                        // lists can differ in length. For example, an image with
                                        // only a url adds to lists1 alone.
                                        List<String> lists1 = new ArrayList<>();
                                        List<String> lists1_old_url = new ArrayList<>();
                                        if (array1 != null && array1.length() > 0) {
                                            for (int a = 0; a < array1.length(); a++) {
                                                JSONObject xjson = array1.optJSONObject(a);
                                                if (!"".equals(xjson.optString("url"))) {
                                                    lists1.add(AppConfig.IP4 + xjson.optString("url"));
                                                }
                                                if (!"".equals(xjson.optString("accessPath"))) {
                                                    lists1_old_url.add(AppConfig.IP4 + xjson.optString("accessPath"));
                                                }
                                            }
                                        }
                                        bean.setImgLists(lists1);
                                        bean.setOldImgLists(lists1_old_url);
                                        //视频
                                        JSONArray array2 = object1.optJSONArray("videoList");
                                        List<String> vidLists = new ArrayList<>();
                                        if (array2 != null && array2.length() > 0) {
                                            for (int s = 0; s < array2.length(); s++) {
                                                JSONObject js = array2.optJSONObject(s);
                                                if (!"".equals(js.optString("url"))) {
                                                    vidLists.add(AppConfig.IP4 + js.optString("url"));
                                                }
                                            }
                                        }
                                        bean.setVideoLists(vidLists);
                                        //标签（最多三个）
                                        JSONArray array4 = object1.optJSONArray("lightsport");
                                        // Only the first three lightsport values are used, and
                                        // missing slots become "". Example: ["a","b","c","d"]
                                        // gives a, b, c, while ["a"] gives a, "", "".
                                        if (array4 != null && array4.length() > 0) {
                                            if (array4.length() == 1) {
                                                bean.setLabel_1(array4.opt(0).toString());
                                                bean.setLabel_2("");
                                                bean.setLabel_3("");
                                            } else if (array4.length() == 2) {
                                                bean.setLabel_1(array4.opt(0).toString());
                                                bean.setLabel_2(array4.opt(1).toString());
                                                bean.setLabel_3("");
                                            } else if (array4.length() >= 3) {
                                                bean.setLabel_1(array4.opt(0).toString());
                                                bean.setLabel_2(array4.opt(1).toString());
                                                bean.setLabel_3(array4.opt(2).toString());
                                            }
                                        } else {
                                            bean.setLabel_1("");
                                            bean.setLabel_2("");
                                            bean.setLabel_3("");
                                        }

                                        //附加信息（只取前两条）
                                        JSONArray array3 = object1.optJSONArray("relationBusiness");
                                        // The first relationBusiness entry fills the Xq fields and
                                        // the second fills the Gy fields; further entries are
                                        // ignored. With one entry the Gy fields become "". A
                                        // detailUrl is set only when it is non-empty, and an empty
                                        // or missing array sets just the two titles to "".
                                        if (array3 != null && array3.length() > 0) {
                                            if (array3.length() == 1) {//1条
                                                JSONObject object_xiequ = array3.optJSONObject(0);
                                                bean.setStrXqTitle(object_xiequ.optString("name"));
                                                bean.setStrXqNum(object_xiequ.optString("count"));
                                                bean.setStrXqContent(object_xiequ.optString("content"));

                                                if (!"".equals(object_xiequ.optString("detailUrl"))) {
                                                    bean.setStrXqUrl(AppConfig.IP4 + object_xiequ.optString("detailUrl"));
                                                }
                                                bean.setStrGyTitle("");
                                                bean.setStrGyNum("");
                                                bean.setStrGyContent("");
                                                bean.setStrGyUrl("");
                                            } else if (array3.length() >= 2) {//两条以上
                                                JSONObject object_xiequ = array3.optJSONObject(0);
                                                bean.setStrXqTitle(object_xiequ.optString("name"));
                                                bean.setStrXqNum(object_xiequ.optString("count"));
                                                bean.setStrXqContent(object_xiequ.optString("content"));

                                                if (!"".equals(object_xiequ.optString("detailUrl"))) {
                                                    bean.setStrXqUrl(AppConfig.IP4 + object_xiequ.optString("detailUrl"));
                                                }

                                                JSONObject object_gouyou = array3.optJSONObject(1);
                                                bean.setStrGyTitle(object_gouyou.optString("name"));
                                                bean.setStrGyNum(object_gouyou.optString("count"));
                                                bean.setStrGyContent(object_gouyou.optString("content"));

                                                if (!"".equals(object_gouyou.optString("detailUrl"))) {
                                                    bean.setStrGyUrl(AppConfig.IP4 + object_gouyou.optString("detailUrl"));
                                                }
                                            }
                                        } else {
                                            bean.setStrXqTitle("");
                                            bean.setStrGyTitle("");
                                        }

                                        bean.setTime(object1.optString("time"));
                                        if (!"".equals(object1.optString("detailUrl"))) {
                                            bean.setDetailUrl(AppConfig.IP4 + object1.optString("detailUrl"));
                                        } else {
                                            bean.setDetailUrl("");
                                        }

                                        // Appended to the field list, so each page's rows follow
                                        // the rows of the pages loaded before it.
                                        lists.add(bean);
                                    }
                                    // The adapter is created over the accumulated list for the
                                    // first page and notified for later pages, and both click
                                    // listeners are attached again each time.
                                    if (adapter == null || currentPage == 0) {
                                        adapter = new YeWuHeZuoAdapter(ZhaoGongYingActivity.this, lists);

                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                    //items关注事件监听
                                    adapter.setOnGuanZhuClickLintener(new YeWuHeZuoAdapter.OnGuanZhuClick() {
                                        @Override
                                        public void onMyGuanZhuClick(int position) {
                                            ToastUtils.showLongToast(ZhaoGongYingActivity.this, "关注er=" + position);
                                        }
                                    });
                                    //分享事件监听
                                    adapter.setOnShareClickLintener(new YeWuHeZuoAdapter.OnShareClick() {
                                        @Override
                                        public void onMyShareClick(int position) {
                                            // The share content is taken from the tapped item.
                                            // The menu is shown first and its buttons are wired
                                            // after. The clicks go to this activity's onClick,
                                            // which handles the share ids.
                                            jumpLogo = lists.get(position).getLogoUrl();
                                            jumpTitle = lists.get(position).getCompanyName();
                                            jumpContent = lists.get(position).getJinge_info();
                                            detailUrl = lists.get(position).getDetailUrl();
                                            popOtherMenu.showAtLocation(findViewById(R.id.lay_zgy_main), Gravity.BOTTOM, 0, 0);
                                            initPop(popOtherMenu);
                                        }
                                    });

                                } else {
                                    // Empty page: when currentPage is 0, the list is emptied and a
                                    // fresh adapter is set so the view shows no rows. On a later
                                    // page currentPage steps back one, so the next load-more asks
                                    // for the same page again.
                                    ToastUtils.showLongToast(ZhaoGongYingActivity.this, "暂无更多数据!");
                                    if (currentPage == 0) {
                                        lists.clear();
                                        adapter = new YeWuHeZuoAdapter(ZhaoGongYingActivity.this, lists);
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        currentPage--;
                                    }
                                }
                            } else {
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                message = object.optString("message");
                                ToastUtils.showLongToast(ZhaoGongYingActivity.this, message);
                            }
                        } catch (JSONException e) {
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        //关闭弹框
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        //关闭弹框
                        DialogUtils.closeDialog(dialog);
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        ToastUtils.showLongToast(ZhaoGongYingActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * 获取搜索类型/行业/地区
     */
    private void searchConditionData() {
        // Each option list is created on the first call and emptied on later ones before the
        // request. Until the reply arrives, the popups therefore have no options to show.
        if (listType == null) {
            listType = new ArrayList<>();
        } else {
            listType.clear();
        }
        if (listHangYe == null) {
            listHangYe = new ArrayList<>();
        } else {
            listHangYe.clear();
        }
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }

        //加载提示弹框
        final Dialog dialog = DialogUtils.createLoadingDialog(ZhaoGongYingActivity.this, "加载中...");
        String get_str_token = share.getString("token", "");
        // Posts with only the token header and no body. On success the handler fills listType and
        // replaces listHangYe and listProvince with newly parsed lists.
        OkHttpUtil.getDefault().doPostAsync(

                HttpInfo.Builder()
                        .addHead("token", get_str_token)
                        .setUrl(AppConfig.IP4 + "parameter/searchConditionBusiness")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strBack = info.getRetDetail();
                        LogUtils.d("找采购/供应/业务合作--搜索条件数据：" + strBack);
                        //json解析
                        try {
                            JSONObject object = new JSONObject(strBack);
                            String message = "";
                            String strStatus = object.optString("status");
                            if ("200".equals(strStatus)) {
                                //数据解析
                                JSONObject joData = object.optJSONObject("data");
                                if (joData != null) {
                                    //合作类型
                                    JSONArray array = joData.optJSONArray("type");
                                    // Each type option becomes a LebalBean: prParId is its id,
                                    // which the type popup later writes into flag, and
                                    // parameterName is the label shown in the grid.
                                    if (array != null && array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonObject = array.optJSONObject(i);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setsId(jsonObject.optString("prParId"));
                                            lebalBean.setName(jsonObject.optString("parameterName"));
                                            listType.add(lebalBean);
                                        }
                                    }
                                    //行业列表
                                    Gson gson = new Gson();
                                    // optString returns the industryList array as its JSON text,
                                    // which Gson parses into ProvinceBean objects. When the key is
                                    // absent the text is "", and the empty list prepared above is
                                    // kept.
                                    String strHangYeList = joData.optString("industryList");
                                    if (!"".equals(strHangYeList)) {
                                        // Assigns a new list object instead of filling the old
                                        // one. The popups still see it because they build their
                                        // adapters from this field each time they open.
                                        listHangYe = gson.fromJson(strHangYeList, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                    //地区列表
                                    Gson gson1 = new Gson();
                                    String strCityList = joData.optString("cityList");
                                    if (!"".equals(strCityList)) {
                                        // Same parsing for cityList: each province's
                                        // getSubClassList holds its cities, which the area popup
                                        // shows in its second list.
                                        listProvince = gson1.fromJson(strCityList, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                }
                            } else {
                                message = object.optString("message");
                                ToastUtils.showLongToast(ZhaoGongYingActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        //关闭弹框
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(ZhaoGongYingActivity.this, "请求失败,请重试!");
                        //关闭弹框
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // A filter bar shows its popup below layTiaoJian, highlights its label and arrow, and then
        // binds the popup's content. The three share ids come from popOtherMenu's buttons, which
        // initPop(EasyPopup) wires to this method.
        switch (v.getId()) {
            case R.id.fram_zgy_back:
                finish();
                break;
            case R.id.lay_zgy_type:

                typePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtType.setTextColor(Color.parseColor("#8674FF"));
                imgType.setImageResource(R.mipmap.path_up);

                initTypePop(typePop);

                break;
            case R.id.lay_zgy_hangye:

                hangYePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtHangYe.setTextColor(Color.parseColor("#8674FF"));
                imgHangYe.setImageResource(R.mipmap.path_up);

                initHangYePop(hangYePop);

                break;
            case R.id.lay_zgy_diqu:

                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#8674FF"));
                imgDiQu.setImageResource(R.mipmap.path_up);

                initDiQuPop(diQuPop);

                break;

            case R.id.txt_pp_weixin:
                // Each share button shares the item tapped last, as captured in the jump fields,
                // and then closes the menu.
                shareTencent("wxFriend");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_pyq:
                shareTencent("wxPenYouQuan");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_qq:
                shareTencent("QQ");
                popOtherMenu.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 找采购 / 找供应 / 业务合作  搜索条件【合作类型】
     */
    private void initTypePop(final EasyPopup typePop) {

        //设置布局内容
        TextView txtGird_title = (TextView) typePop.findViewById(R.id.txt_xmk_gird_title);
        // This method runs on every opening, and setting a listener again replaces the one from
        // the previous opening, so handlers do not pile up on the reused popup.
        txtGird_title.setText("合作类型");
        GridView hyGridview = (GridView) typePop.findViewById(R.id.gridview_xmk_rzlx);
        hyGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A new adapter on each opening reads listType as it is now, including options that
        // arrived after the popup was last shown.
        final GridviewLabelAdapter lx_adapter = new GridviewLabelAdapter(this, listType);
        hyGridview.setAdapter(lx_adapter);


        hyGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a cell only changes flag and the highlighted cell; the list is reloaded
                // when the confirm button is pressed.
                flag = "";
                lx_adapter.setSeclection(position);
                lx_adapter.notifyDataSetChanged();
                flag = listType.get(position).getsId();
            }
        });

        FrameLayout clear = (FrameLayout) typePop.findViewById(R.id.fram_xmk_type_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear empties the type filter and closes the popup without reloading. The next
                // refresh, load-more or confirm then requests with an empty type.
                flag = "";
                typePop.dismiss();
            }
        });

        FrameLayout confim = (FrameLayout) typePop.findViewById(R.id.fram_xmk_type_confim);
        confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm restarts at page 0 with the chosen type; initData clears the list
                // because the page is 0.
                currentPage = 0;
                initData();
                typePop.dismiss();
            }
        });
    }

    /**
     * 找采购 / 找供应 / 业务合作 搜索条件【行业】
     */
    private void initHangYePop(final EasyPopup hangyePop) {

        // Kept when the popup opens, so closing it without picking a second-level entry leaves the
        // previous industry filter in place, matching the bar text.
        ListView lv_pro = (ListView) hangyePop.findViewById(R.id.lstview1_xmk_diqu);
        final ListView lv_child = (ListView) hangyePop.findViewById(R.id.lstview2_xmk_diqu);

        // Rebuilt from listHangYe on each opening. The second list keeps the adapter it had at the
        // end of the last opening until a first-level row is tapped.
        adapter_hangye1 = new AreaAdapter(listHangYe, this, "");
        lv_pro.setAdapter(adapter_hangye1);
        //一级列表监听
        lv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_hangye1.setSelectedPosition(position);
                adapter_hangye1.notifyDataSetInvalidated();
                // Stored in a field because the second-level handler has its own position
                // parameter and needs this row to find the parent.
                position_hangye = position;
                // A parent with no sub-list gets an empty second list, so the old children are no
                // longer shown.
                if (listHangYe.get(position).getSubClassList() != null) {
                    adapter_hangye2 = new AreaAdapter2(listHangYe.get(position).getSubClassList(), ZhaoGongYingActivity.this, "");
                    lv_child.setAdapter(adapter_hangye2);
                } else {
                    List<CityBean> listbeans = new ArrayList<>();
                    adapter_hangye2 = new AreaAdapter2(listbeans, ZhaoGongYingActivity.this, "");
                    lv_child.setAdapter(adapter_hangye2);
                }
            }
        });
        //二级列表监听
        lv_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_hangye2.setSelectedPosition(position);
                adapter_hangye2.notifyDataSetInvalidated();
                String strParentName = listHangYe.get(position_hangye).getName();
                String strChildName = listHangYe.get(position_hangye).getSubClassList().get(position).getName();
                // A child named 全部 labels the bar with the parent's name, and any other child with
                // its own name. The id always pairs both levels: parent id 12 with child id 34
                // gives "12,34".
                if ("全部".equals(strChildName)) {
                    strHangYe = strParentName;
                } else {
                    strHangYe = strChildName;
                }

                hangYeId = listHangYe.get(position_hangye).getId() + "," +
                        listHangYe.get(position_hangye).getSubClassList().get(position).getId();

                // Dismiss runs before setText: the dismiss listener resets the color, then the new
                // label is written, and initData reloads from page 0 with the new filter.
                hangyePop.dismiss();

                txtHangYe.setText(strHangYe);

                currentPage = 0;
                initData();
            }
        });
    }

    /**
     * 地区选择
     */
    private void initDiQuPop(final EasyPopup diquPop) {
        ListView lv_pro = (ListView) diquPop.findViewById(R.id.lstview1_xmk_diqu);
        final ListView lv_child = (ListView) diquPop.findViewById(R.id.lstview2_xmk_diqu);

        // Built from listProvince each time the popup opens, so it shows whatever list
        // searchConditionData stored last.
        adapter_pro = new AreaAdapter(listProvince, this, "");
        lv_pro.setAdapter(adapter_pro);
        //一级列表监听
        lv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_pro.setSelectedPosition(position);  //传入选择的省信息
                adapter_pro.notifyDataSetInvalidated();
                // The qualified name is needed because the parameter position hides the field of
                // the same name; the city handler reads the field the same way.
                ZhaoGongYingActivity.this.position = position;
                if (listProvince.get(position).getSubClassList() != null) {
                    adapter_city = new AreaAdapter2(listProvince.get(position).getSubClassList(), ZhaoGongYingActivity.this, "");
                    lv_child.setAdapter(adapter_city);
                } else {
                    List<CityBean> listbeans = new ArrayList<>();
                    adapter_city = new AreaAdapter2(listbeans, ZhaoGongYingActivity.this, "");
                    lv_child.setAdapter(adapter_city);
                }
            }
        });
        //二级列表监听
        lv_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetInvalidated();
                String proName = listProvince.get(ZhaoGongYingActivity.this.position).getName();
                String cityName = listProvince.get(ZhaoGongYingActivity.this.position).getSubClassList().get(position).getName();
                // Same rule as the industry popup: 全部 keeps the province name as the label, and
                // strCityId joins the province and city ids with a comma.
                if ("全部".equals(cityName)) {
                    strCity = proName;
                } else {
                    strCity = cityName;
                }

                strCityId = listProvince.get(ZhaoGongYingActivity.this.position).getId() + "," +
                        listProvince.get(ZhaoGongYingActivity.this.position).getSubClassList().get(position).getId();

                diquPop.dismiss();

                txtDiQu.setText(strCity);

                // A new area restarts paging at 0, so initData replaces the shown list instead of
                // appending to it.
                currentPage = 0;
                initData();

            }
        });
    }

    /**
     * 其他菜单
     */
    private void initPop(final EasyPopup popup) {
        // Overload of initPop() that wires every button of the given menu to this activity's
        // onClick. It runs each time the share menu opens, and each call replaces the previous
        // listeners.
        TextView txtweixin = (TextView) popup.findViewById(R.id.txt_pp_weixin);
        TextView txtpyq = (TextView) popup.findViewById(R.id.txt_pp_pyq);
        TextView txtqq = (TextView) popup.findViewById(R.id.txt_pp_qq);

        TextView txtcopy = (TextView) popup.findViewById(R.id.txt_pp_copy);
        TextView txtlianxi = (TextView) popup.findViewById(R.id.txt_pp_lianxi);
        TextView txtupdate = (TextView) popup.findViewById(R.id.txt_pp_update);
        TextView txtjubao = (TextView) popup.findViewById(R.id.txt_pp_jubao);
        TextView txtfanhui = (TextView) popup.findViewById(R.id.txt_pp_fanhui);

        txtweixin.setOnClickListener(this);
        txtpyq.setOnClickListener(this);
        txtqq.setOnClickListener(this);

        txtcopy.setOnClickListener(this);
        txtlianxi.setOnClickListener(this);
        txtupdate.setOnClickListener(this);
        txtjubao.setOnClickListener(this);
        txtfanhui.setOnClickListener(this);
    }

    /**
     * 分享内容
     */
    private void shareTencent(String typeStr) {
        // Built from the jump fields set by the last share tap. Both Wechat targets share a web
        // page and link it through setUrl; QQ links it through setTitleUrl instead.
        Platform.ShareParams sp = new Platform.ShareParams();
        //微信分享
        if ("wxFriend".equals(typeStr) || "wxPenYouQuan".equals(typeStr)) {
            sp.setImageUrl(jumpLogo);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(jumpTitle);
            sp.setText(jumpContent);

            sp.setUrl(detailUrl);
        }
        //QQ分享
        else if ("QQ".equals(typeStr)) {
            sp.setImageUrl(jumpLogo);
            sp.setTitle(jumpTitle);
            sp.setText(jumpContent);

            sp.setTitleUrl(detailUrl);
        }

        // The platform for typeStr is looked up by name. The isClientValid callback only shows a
        // toast when the client is missing or too old, and share(sp) below is called regardless of
        // its result.
        Platform platform = null;
        if ("wxFriend".equals(typeStr)) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean data) {
                    if (!data) {
                        ToastUtils.showLongToast(ZhaoGongYingActivity.this, "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("wxPenYouQuan".equals(typeStr)) {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean data) {
                    if (!data) {
                        ToastUtils.showLongToast(ZhaoGongYingActivity.this, "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("QQ".equals(typeStr)) {
            platform = ShareSDK.getPlatform(QQ.NAME);
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean data) {
                    if (!data) {
                        ToastUtils.showLongToast(ZhaoGongYingActivity.this, "请安装QQ客户端或者升级QQ版本!");
                    }
                }
            });
        }
        // 设置分享事件回调
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("wu", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("wu", "onError=" + throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("wu", "onCancel");
            }
        });

        // 执行分享
        platform.share(sp);

    }
}
