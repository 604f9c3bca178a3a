/*
 * Shows a paged list of column entries under a banner carousel, with a region picker popup and a
 * type filter popup that narrow the list. On view creation it reads the token and last city from
 * preferences, builds the popups, then loads the city tree and the banner data at the same time. A
 * successful banner response fills the carousel, the middle title and the type options, then
 * starts the list request, which sends cityCode, stateId and currentPage. Pull-to-refresh,
 * load-more, a region pick and a type pick all change currentPage first and then reload. Failed
 * page requests roll currentPage back, and a 401 answer clears the stored login and opens
 * registration.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.superrtc.ContextUtils;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.adapter.ZhuanLanAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.XiangMuBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DongTaiFragment extends Fragment {

    /**
     * Preferences file "zcCookie"; each request reads the token from here again, so a token wiped
     * on 401 takes effect on the next call.
     */
    private SharedPreferences share;
    /**
     * Used only by the 401 branch of getListData to blank the stored login fields.
     */
    private SharedPreferences.Editor edit;
    private LinearLayout layMain;
    private LinearLayout layDiQu, layShaiXuan;
    private ImageView imgDiQu;
    private TextView txtDiQu, txtMiddleInfo;
    /**
     * cityCode starts from preferences, is sent as the "city" list parameter and is replaced when
     * an area is picked; cityName only sets the first header text.
     */
    private String cityCode = "", cityName = "";

    private AreaAdapter adapter_pro;//省适配器
    private AreaAdapter2 adapter_city;//市适配器
    private AreaAdapter3 adapter_area;//区适配器
    /**
     * Null until getCityDatas first runs; the region header click uses null to mean "never
     * requested". A successful response replaces it with a new list object.
     */
    public List<ProvinceBean> listProvince;//省市区实体类集合
    private EasyPopup diQuPop;//地区选择pop
    private EasyPopup shaiXuanPop;//筛选pop

    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    /**
     * Zero-based page index. Load-more increments it before the request, refresh and filter
     * changes reset it to 0, and failed page loads move it back by one.
     */
    private int currentPage = 0;//当前页码
    /**
     * Jump URL for each banner image, index-aligned with imgesUrl; an empty string means the image
     * opens nothing.
     */
    private List<String> bannalUrls = new ArrayList<>();
    private List<String> imgesUrl = new ArrayList<>();
    private XBanner banner;
    /**
     * Backing list handed to ZhuanLanAdapter; it is cleared and filled in place so the adapter
     * keeps seeing the same object.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private ZhuanLanAdapter adapter;
    private LinearLayout layNoData;

    //筛选使用
    private List<LebalBean> listShaiXuan;
    private String strCity = "";//截取后的城市名称
    /**
     * Selected province index in the region popup; -1 until the popup is first filled, then kept
     * so later openings restore the highlight.
     */
    private int position = -1;
    /**
     * Selected city index; stays -1 until a city row is clicked, and the area click handler reads
     * it as an index.
     */
    int position2 = -1;
    /**
     * Sent as the "type" list parameter; starts empty and then holds the sId of the type picked in
     * the filter grid.
     */
    private String stateId = "";//状态ID
    /**
     * Grid index of the picked type; -1 means no cell is highlighted when the filter popup opens.
     */
    private int statePosi = -1;

    /**
     * Shown centred when a refresh answer has code 1802; outside taps are disabled, so only its
     * button closes it.
     */
    private EasyPopup popNoRefresh;
    public DongTaiFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_dongtai, container, false);
        // initView also creates the popups and starts the first network requests, so the view must
        // be inflated before it runs.
        initView(v);
        return v;
    }

    private void initView(View v) {
        //设置状态栏字体黑色
        UtilsStyle.statusBarLightMode(getActivity(), R.color.btn_bg_nor);
        //使状态栏透明化
        UtilsStyle.makeStatusBarTransparent(getActivity());

        // Read once per view; cityCode and cityName keep whatever an earlier session stored, or
        // empty strings.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        cityCode = share.getString("cityCode", "");
        cityName = share.getString("cityName", "");
        edit = share.edit();
        layMain = (LinearLayout) v.findViewById(R.id.lay_zhuanlan_main);
        layDiQu = (LinearLayout) v.findViewById(R.id.lay_zhuanlan_diqu);
        txtDiQu = (TextView) v.findViewById(R.id.txt_zl_diqu_title);
        imgDiQu = (ImageView) v.findViewById(R.id.img_zl_diqu_icon);
        layShaiXuan = (LinearLayout) v.findViewById(R.id.lay_zl_sx);
        banner = (XBanner) v.findViewById(R.id.xbanner_zhuanlan);
        txtMiddleInfo = (TextView) v.findViewById(R.id.txt_zl_middle_info);

        layDiQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no city data yet, the tap starts the request instead of opening the popup,
                // so the user must tap again after it finishes.
                if (listProvince == null) {
                    getCityDatas();
                } else {
                    // getCityDatas sets listProvince to an empty list before its request, so until
                    // data arrives (or if none arrives) the tap does nothing.
                    if (listProvince.size() > 0) {
                        // The popup is shown first and its lists are rebuilt right after by
                        // initDiQuPop on every opening; the header turns green until the dismiss
                        // listener resets it.
                        diQuPop.showAtAnchorView(layDiQu, 2, 0, 0, 0);
                        txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                        imgDiQu.setImageResource(R.mipmap.green_shangla);
                        initDiQuPop(diQuPop);
                    }
                }
            }
        });
        layShaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid is filled from listShaiXuan, which only the banner request populates,
                // so it is empty until that response arrives.
                shaiXuanPop.showAtAnchorView(layShaiXuan, 2, 0, 0, 0);
                initShaiXuanPop(shaiXuanPop);
            }
        });

        txtDiQu.setText(cityName);
        smRefresh = (SmartRefreshLayout) v.findViewById(R.id.refresh_zhuanlan);
        layNoData = (LinearLayout) v.findViewById(R.id.lay_zhuanlan_nodata);
        recyclerView = (RecyclerView) v.findViewById(R.id.zhuanlan_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ZhuanLanAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared at once here, unlike a page-0 reload from a filter change,
                // which keeps rows until the response arrives.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                // Refresh goes through the banner request, which chains into getListData, so the
                // carousel and type options reload too.
                getBannerData();
                // The spinner is stopped right away; it does not wait for either response.
                smRefresh.finishRefresh();
            }
        });
        //加载更多
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request; getBannerData and getListData capture this value
                // and step it back if their call fails.
                currentPage++;
                getBannerData();
                smRefresh.finishLoadMore();
            }
        });

        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // position indexes bannalUrls, which is kept the same length as imgesUrl; entries
                // without a jump URL are "" and are ignored.
                if (!"".equals(bannalUrls.get(position))) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    intent.putExtra("url", bannalUrls.get(position));
                    startActivity(intent);
                }
            }
        });

        initPop();
    }

    /**
     * Builds the three popups once per view, then starts the city and banner requests, which run
     * independently of each other.
     */
    private void initPop() {
        diQuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))//宽度
                .setFocusAndOutsideEnable(true)//获取焦点，是否允许点击外部区域
                .setBackgroundDimEnable(true)//是否背景遮罩
                .setDimValue(0.5f)//遮罩透明度,0.0-1.0
                .setDimColor(Color.parseColor("#000000"))//遮罩颜色
                .apply();
        //pop关闭事件
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the header colour and arrow that the region click switched to the
                // green, opened state.
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });

        popNoRefresh = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_no_refresh_layout)
                .setWidth(Util.getWidth(getActivity()))//宽度
                .setFocusAndOutsideEnable(false)//获取焦点，是否允许点击外部区域
                .setBackgroundDimEnable(true)//是否背景遮罩
                .setDimValue(0.5f)//遮罩透明度,0.0-1.0
                .setDimColor(Color.parseColor("#000000"))//遮罩颜色
                .apply();

        shaiXuanPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))//宽度
                .setFocusAndOutsideEnable(true)//获取焦点，是否允许点击外部区域
                .setBackgroundDimEnable(true)//是否背景遮罩
                .setDimValue(0.5f)//遮罩透明度,0.0-1.0
                .setDimColor(Color.parseColor("#000000"))//遮罩颜色
                .apply();
        // Starting the city request here means the region popup is usually ready before the first
        // tap.
        getCityDatas();
        getBannerData();
    }

    //请求城市数据
    private void getCityDatas() {
        // Creating or clearing the list before the request makes listProvince non-null, which the
        // header click reads as "already requested".
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }


        // The dialog is closed in every callback path, including when the fragment has been
        // detached.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        final String token = share.getString("token", "");

        Map<String, String> param = new HashMap<>();
        // Gson turns this map into {"":""}, which is the request body sent with the token header.
        param.put("", "");
        Gson gson = new Gson();
        String param1 = gson.toJson(param);

        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(param1).setUrl(AppConfig.IP4 + "parameter/cityAll")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A response that arrives after the fragment has left its activity only closes the
                // dialog.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String result = info.getRetDetail();
                LogUtils.d("合作--城市数据--请求数据：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        String dataJson = object.optString("data");
                        // An empty "data" string leaves the cleared list from the start of the
                        // method in place.
                        if (!"".equals(dataJson)) {
                            listProvince = gson.fromJson(dataJson, new TypeToken<List<ProvinceBean>>() {
                            }.getType());
                        }
                    } else {
                        String message = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Also reached after a JSONException, so a malformed body does not leave the
                // dialog open.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                }
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    //请求轮播图网络数据
    private void getBannerData() {
        // Cleared before the request so a reload never duplicates type options; they are added
        // again only on a successful response.
        if (listShaiXuan == null) {
            listShaiXuan = new ArrayList<>();
        } else {
            listShaiXuan.clear();
        }
        Map<String, String> param = new HashMap<>();
        param.put("", "");
        Gson s = new Gson();
        String data = s.toJson(param);

        String token = share.getString("token", "");
        // Captured so rollback undoes only this call's own increment. Example: load-more sets page
        // 2 and the call fails, so page returns to 1; if a refresh has already reset it to 0, the
        // condition fails and 0 is kept.
        final int requestedPage = currentPage;
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(data).setUrl(AppConfig.IP4 + "parameter/specialColumnPageParameterList")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) {
                    return;
                }
                String result = info.getRetDetail();
                LogUtils.d("专栏--顶部轮播图片--返回：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        JSONObject object1 = object.optJSONObject("data");
                        if (object1 != null) {
                            JSONArray adListArray = object1.optJSONArray("adList");
                            if (adListArray != null && adListArray.length() > 0) {
                                // New lists are assigned only when adList has entries; otherwise
                                // the previous carousel and its jump URLs stay.
                                bannalUrls = new ArrayList<>();
                                imgesUrl = new ArrayList<>();
                                for (int i = 0; i < adListArray.length(); i++) {
                                    JSONObject object2 = adListArray.optJSONObject(i);
                                    String path = object2.optString("path");
                                    // Entries without a path are skipped in both lists, which
                                    // keeps images and jump URLs at matching indexes.
                                    if ("".equals(path)) {
                                        continue;
                                    }
                                    imgesUrl.add(AppConfig.IP4 + path);
                                    String strJumpUrl = object2.optString("jumpUrl");
                                    if (strJumpUrl != null && !"".equals(strJumpUrl)) {
                                        bannalUrls.add(AppConfig.IP4 + strJumpUrl);
                                    } else {
                                        bannalUrls.add("");
                                    }
                                }
                                banner.setData(imgesUrl, null);
                                banner.setmAdapter(new XBanner.XBannerAdapter() {
                                    @Override
                                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                                        // Loads by position from imgesUrl, the field reassigned
                                        // above, so the adapter reads the newest image list.
                                        Glide.with(getActivity()).load(imgesUrl.get(position)).into((ImageView) view);
                                    }
                                });

                            }

                            // optString yields "" when "listTitle" is missing, so the middle text
                            // is then blanked.
                            String strMiddleInfo = object1.optString("listTitle");
                            txtMiddleInfo.setText(strMiddleInfo);
                            JSONArray typeListArray = object1.optJSONArray("typeList");
                            if (typeListArray != null && typeListArray.length() > 0) {
                                for (int i = 0; i < typeListArray.length(); i++) {
                                    JSONObject object2 = typeListArray.optJSONObject(i);
                                    LebalBean bean = new LebalBean();
                                    bean.setsId(object2.optString("prParId"));
                                    bean.setName(object2.optString("parameterName"));
                                    listShaiXuan.add(bean);
                                }
                            }

                            // The list request only follows when the response has a data object,
                            // so a non-200 status or missing data leaves the list unchanged.
                            getListData();
                        }
                    } else {
                        // Same rollback rule as described at requestedPage: only this call's
                        // increment is undone.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String message = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    if (requestedPage > 0 && currentPage == requestedPage) {
                        currentPage--;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A network failure also stops the chain here, so getListData is not called for
                // this page.
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }

    private void getListData() {
        // The body carries the current region, type and page; empty cityCode or stateId are sent
        // as empty strings.
        Map<String, String> param = new HashMap<>();
        param.put("city", cityCode);
        param.put("type", stateId);
        param.put("currentPage", String.valueOf(currentPage));
        // Captured for the same rollback rule used in getBannerData.
        final int requestedPage = currentPage;
        Gson s = new Gson();
        String data = s.toJson(param);

        String token = share.getString("token", "");
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(data).setUrl(AppConfig.IP4 + "finance/specialColumnList")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A late response after the fragment has detached is dropped without touching the
                // list or page.
                if (getActivity() == null) {
                    return;
                }
                String result = info.getRetDetail();
                LogUtils.d("专栏列表--返回：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        JSONArray dataArray = object.optJSONArray("data");
                        if (dataArray != null && dataArray.length() > 0) {
                            layNoData.setVisibility(View.GONE);
                            // Page 0 replaces the list once its response has arrived, so existing
                            // rows stay visible until then. An empty page 0 is cleared in the else
                            // branch below.
                            if (currentPage == 0) {
                                lists.clear();
                                adapter.notifyDataSetChanged();
                            }
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataObject = dataArray.optJSONObject(i);
                                XiangMuBean bean = new XiangMuBean();
                                bean.setItemId(dataObject.optString("id"));
                                bean.setStrXqTitle(dataObject.optString("title"));
                                bean.setStrGyTitle(dataObject.optString("position"));
                                bean.setReadNum(dataObject.optString("viewCount"));//浏览人数
                                bean.setStrUpData(dataObject.optString("pubFlag"));//发布标识
                                bean.setRefreshUrl(dataObject.optString("refreshUrl"));//刷新URL
                                String strDetailUrl = dataObject.optString("detailUrl");
                                // Relative URLs get the server prefix; values starting with "http"
                                // (https too) and empty values are kept as they are.
                                if (!"".equals(strDetailUrl) && !strDetailUrl.startsWith("http")) {
                                    strDetailUrl = AppConfig.IP4 + strDetailUrl;
                                }
                                bean.setDetailUrl(strDetailUrl);//详情URL

                                //图片数据
                                JSONArray imgArray = dataObject.optJSONArray("imageList");
                                if (imgArray != null && imgArray.length() > 0) {
                                    // Only the first image of each entry is used for its
                                    // thumbnail, link and label.
                                    JSONObject object1 = imgArray.optJSONObject(0);
                                    String strGyUrl = object1.optString("url");
                                    String strGyNum = object1.optString("accessPath");
                                    if (!"".equals(strGyUrl) && !strGyUrl.startsWith("http")) {
                                        strGyUrl = AppConfig.IP4 + strGyUrl;
                                    }
                                    if (!"".equals(strGyNum) && !strGyNum.startsWith("http")) {
                                        strGyNum = AppConfig.IP4 + strGyNum;
                                    }
                                    bean.setStrGyUrl(strGyUrl);
                                    bean.setStrGyNum(strGyNum);
                                    bean.setLabel_1(object1.optString("type"));
                                }
                                bean.setDataType(dataObject.optString("innerType"));//数据类型
                                lists.add(bean);
                            }
                            adapter.notifyItemInserted(lists.size());
                            // The full change notice redraws every row, including those added by
                            // this page.
                            adapter.notifyDataSetChanged();
                            // Both listeners are set again after every page; they read lists by
                            // position, so they follow the current rows.
                            adapter.setOnLianXiClickLintener(new ZhuanLanAdapter.OnLianXiClick() {
                                @Override
                                public void onMyLianxiClick(int pos) {
                                    // A pubFlag of "true" triggers the refresh call for that
                                    // entry; otherwise its detail page opens, but only if it has a
                                    // URL.
                                    if ("true".equals(lists.get(pos).getStrUpData())) {
                                        refreshData(lists.get(pos).getRefreshUrl());
                                    } else {
                                        if (!"".equals(lists.get(pos).getDetailUrl())) {
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), SyMenuActivity.class);
                                            intent.putExtra("url", lists.get(pos).getDetailUrl());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                            adapter.setOnitemClickLintener(new ZhuanLanAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int pos) {
                                    // Unlike the button click, the row click opens the detail page
                                    // even when the URL is empty.
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), SyMenuActivity.class);
                                    intent.putExtra("url", lists.get(pos).getDetailUrl());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // An empty page 0 empties the list and shows the no-data layout. An
                            // empty later page only shows a toast.
                            if (currentPage == 0) {
                                lists.clear();
                                adapter.notifyDataSetChanged();
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                // An empty later page always undoes its increment, so the next
                                // load-more asks for the same page again.
                                currentPage--;
                                ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                            }
                        }
                    } else {
                        // Non-200 status: the page increment is undone before the server message
                        // is shown.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String message = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);

                        // On 401, the stored login and city fields are blanked and the push alias
                        // is deleted. Registration then opens and the host activity finishes.
                        if ("401".equals(status)) {//未登录或登录已失效
                            edit.putString("token", "");
                            edit.putString("userShenFeng", "");
                            edit.putString("userId", "");
                            edit.putString("userName", "");
                            edit.putString("phoneNumber", "");
                            edit.putString("cityName", "");
                            edit.putString("cityCode", "");
                            edit.putBoolean("pushAlias", false);//是否提交过推送别名
                            edit.putBoolean("showAskLocationPopFlag", false);//是否显示定位pop
                            // commit writes synchronously, so the blanked token is on disk before
                            // the next screen starts.
                            edit.commit();

                            //取消JPUSH标识
                            JPushInterface.deleteAlias(ContextUtils.getApplicationContext(), 81116263);

                            Intent intent = new Intent(getActivity(), RegisterActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body undoes this call's page increment just as a failure does.
                    if (requestedPage > 0 && currentPage == requestedPage) {
                        currentPage--;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }

    /**
     * The entry's refreshUrl is relative and is appended to the server prefix.
     */
    private void refreshData(String url) {
        String token = share.getString("token", "");
        Map<String, String> param = new HashMap<>();
        param.put("", "");
        Gson s = new Gson();
        String data = s.toJson(param);

        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 + url).addParamJson(data).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) {
                    return;
                }
                String result = info.getRetDetail();
                LogUtils.d("专栏数据刷新--提交：" + result);
                try {
                    final JSONObject object = new JSONObject(result);
                    String message = object.optString("message");
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        // Status 200 with code 1802 shows the blocking popup with the server
                        // message; any other 200 shows a toast and reloads page 0.
                        if (object.optInt("code") == 1802) {
                            //code为1802时显示无法刷新提示pop
                            popNoRefresh.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                            initPopNoRefresh(popNoRefresh, message);
                        } else {
                            ToastUtils.showLongToast(getActivity(), message);
                            // Resetting to 0 lets getListData replace the whole list with the
                            // reloaded first page.
                            currentPage = 0;
                            getListData();
                        }
                    } else {
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed refresh is only logged; the user sees no message.
                LogUtils.d("请求失败:" + info.getRetDetail());
            }
        });
    }

    /**
     * Fills the popup after it is shown; the text comes from the refresh response, and the button
     * listener is replaced on each call.
     */
    private void initPopNoRefresh(final EasyPopup popup, String message) {
        TextView txtMessage = (TextView) popup.findViewById(R.id.pop_txt_refresh_info);
        TextView txtKnow = (TextView) popup.findViewById(R.id.pop_txt_refresh_zdl);
        txtMessage.setText(message);
        txtKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    /**
     * Type "0" and "2" select one of two images; any other value keeps the image from the layout.
     * The claim button closes the popup and opens the VIP page with request code 203.
     */
    private void showKaiTongVipPop(final EasyPopup popup, String type) {
        ImageView img = (ImageView) popup.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(type)) {
            img.setImageResource(R.mipmap.pop_lqhy_kaitong);
        } else if ("2".equals(type)) {
            img.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View layVip = popup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = (ImageView) popup.findViewById(R.id.img_pop_ktlq_vip_close);

        layVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();

                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                intent.putExtra("flag", "HuiYuan");
                startActivityForResult(intent, 203);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the base class; request code 203 gets no handling here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Rebuilds the province adapter each time the popup opens. Province, city and area lists
     * cascade through the position and position2 indexes, and an area pick sets cityCode and
     * reloads.
     */
    private void initDiQuPop(final EasyPopup popup) {
        ListView lv_Pro = (ListView) popup.findViewById(R.id.lv_pop_search_pro);
        final ListView lv_City = (ListView) popup.findViewById(R.id.lv_pop_search_city);
        final ListView lv_Area = (ListView) popup.findViewById(R.id.lv_pop_search_area);

        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        lv_Pro.setAdapter(adapter_pro);

        // On the first opening, province 0 is highlighted and its cities are shown, so the city
        // list is not empty at start.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();

            if (listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(), "");
                lv_City.setAdapter(adapter_city);
            }
        } else {
            // Later openings only restore the province highlight; the city and area lists keep the
            // adapters they already had.
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }
        lv_Pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                adapter_pro.setSelectedPosition(pos);
                adapter_pro.notifyDataSetInvalidated();
                position = pos;
                // Choosing a province shows its cities and empties the area list until a city is
                // chosen; a province without cities empties both lists.
                if (listProvince.get(pos).getSubClassList() != null) {
                    List<CityBean> cityBeans = listProvince.get(pos).getSubClassList();
                    if (cityBeans != null) {
                        adapter_city = new AreaAdapter2(cityBeans, getActivity(), "");
                        lv_City.setAdapter(adapter_city);

                        List<AreaBean> areaBeans = new ArrayList<>();
                        adapter_area = new AreaAdapter3(areaBeans, getActivity(), "");
                        lv_Area.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    lv_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    lv_Area.setAdapter(adapter_area);
                }
            }
        });

        lv_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                adapter_city.setSelectedPosition(pos);
                adapter_city.notifyDataSetInvalidated();
                position2 = pos;
                // Cities are read from the province index stored by the province click or by the
                // first opening.
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> cityBeans = listProvince.get(position).getSubClassList();
                    if (cityBeans.get(pos).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(cityBeans.get(pos).getSubClassList(), getActivity(), "");
                        lv_Area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> areaBeans = new ArrayList<>();
                        adapter_area = new AreaAdapter3(areaBeans, getActivity(), "");
                        lv_Area.setAdapter(adapter_area);
                    }
                }
            }
        });

        lv_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                adapter_area.setSelectedPosition(position1);
                adapter_area.notifyDataSetInvalidated();

                // Needs both a province and a city to have been chosen, since position2 indexes
                // the city list. This local cityName hides the field of the same name.
                String proName = listProvince.get(position).getSubClassList().get(position2).getName();
                String cityName = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(position1).getName();
                // Picking the "全部" entry shows the parent city's name instead of the entry's own
                // name.
                if ("全部".equals(cityName)) {
                    strCity = proName;
                } else {
                    strCity = cityName;
                }

                // Names longer than four characters are cut to four plus "...", e.g. a
                // six-character name shows its first four characters followed by "...".
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }

                List<AreaBean> cityBeans = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                // The code comes from the picked entry itself, including the "全部" entry, and
                // becomes the "city" list parameter.
                cityCode = cityBeans.get(position1).getId();

                popup.dismiss();

                txtDiQu.setText(strCity);
                // Reload goes through getBannerData, so the carousel and type options are fetched
                // again before the page-0 list.
                currentPage = 0;
                getBannerData();
            }
        });
    }

    /**
     * Builds a new grid adapter from listShaiXuan on each opening and restores the earlier pick
     * from statePosi.
     */
    private void initShaiXuanPop(final EasyPopup popup) {
        TextView txtTitle = (TextView) popup.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setText("请选择专栏类型");
        GridView girdView = (GridView) popup.findViewById(R.id.gridview_xmk_rzlx);
        LinearLayout layCancel = (LinearLayout) popup.findViewById(R.id.pop_layout2);
        girdView.setSelector(new ColorDrawable(0));//设置拖动选择器
        layCancel.setVisibility(View.GONE);

        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listShaiXuan);
        girdView.setAdapter(adapter_lx);
        if (statePosi >= 0) {
            adapter_lx.setSeclection(statePosi);
            adapter_lx.notifyDataSetChanged();
        }
        girdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stateId = "''";
                statePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                // stateId ends up as the sId of the picked type and is sent as the "type" list
                // parameter.
                stateId = listShaiXuan.get(position).getsId();
                popup.dismiss();
                // A type change reloads only the list, starting at page 0, without fetching the
                // banner again.
                currentPage = 0;
                getListData();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Adds nothing to the base class; requests still pending are not cancelled here, and their
        // callbacks check getActivity() instead.
        super.onDestroy();

    }
}
