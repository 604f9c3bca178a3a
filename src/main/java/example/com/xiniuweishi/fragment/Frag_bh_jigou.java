/*
 * Fragment screen that fetches search conditions from the server, uses them to label three tabs
 * and fill their popups, then loads a paged list of agencies into a RecyclerView. Control runs
 * onCreateView → initview → getJiGouTypeData, and that request's response, success or failure,
 * triggers initRecyClyData for page 0. Pull-to-refresh, load-more and each popup choice then call
 * initRecyClyData again. The condition names from the first request become the JSON keys of the
 * list request, and strCityId, shaiXuanId and paiXuId hold their current values, so the list
 * request depends on the condition request having run first. currentPage and recyLists are shared
 * by every path: page 0 clears the list, later pages append, and an empty or failed later page
 * steps currentPage back.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zyyoona7.popup.EasyPopup;
import com.zyyoona7.popup.YGravity;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.adapter.BhjgAdapter;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.PerfectInfoActivity;
import example.com.xiniuweishi.avtivity.TbbhActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.listbean.AreaBean;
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

public class Frag_bh_jigou extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and kept, so the widgets and the loaded rows survive the fragment's view being
     * destroyed and recreated.
     */
    private View rootView;
    private EasyPopup quYuPop;
    private EasyPopup paiXuPop;
    private EasyPopup shaiXuanPop;
    private EasyPopup popWszlView;
    /**
     * Province → city → area tree parsed from the first search condition. It is null until
     * getJiGouTypeData first runs, and onClick uses that to decide whether to request conditions.
     */
    private List<ProvinceBean> listProvince;
    /**
     * Labels for the filter popup (second condition) and the sort popup (third condition), each
     * filled in the server's order.
     */
    private List<LebalBean> listType;
    private List<LebalBean> listMore;
    /**
     * Rows shown by the list. This instance is handed to BhjgAdapter, and changes to it are
     * announced to that adapter with notify calls.
     */
    private List<LebalBean> recyLists = new ArrayList<>();
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private LinearLayout layMain;
    private LinearLayout layTjCity;
    private LinearLayout layTjType;
    private LinearLayout layTjJiaGe;
    private LinearLayout layTjXiaoLiang;
    private LinearLayout layTjZnpx;
    private LinearLayout layNoData;
    private TextView txtTjCity;
    private TextView txtTjType;
    private TextView txtTjZnpx;
    private ImageView imgTjCity;
    private ImageView imgTjType;
    private ImageView imgTjZnpx;
    private LinearLayout layTop;
    private SharedPreferences share;
    private String token = "";
    /**
     * Zero-based page sent as currentPage; page 0 replaces the list and higher pages append to it.
     */
    private int currentPage = 0;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    private GridviewLabelAdapter gdSxAdapter;
    /**
     * strCity is the shortened label shown on the area tab. strCityId is the id sent as the area
     * condition, seeded from the saved cityCode preference.
     */
    private String strCity = "";
    private String strCityId = "";
    private AppBarLayout appBarLayout;
    /**
     * Selected province and city indexes in the area popup; -1 means nothing has been picked.
     * position is kept between openings so the popup reopens on the same province.
     */
    private int position = -1;
    private int position2 = -1;
    private BhjgAdapter adapter;
    /**
     * Ids of the chosen filter and sort labels, sent in the list request; they stay empty until
     * the user picks one.
     */
    private String shaiXuanId = "";
    private String paiXuId = "";
    /**
     * Grid indexes of the chosen filter and sort labels, used to re-highlight the choice when a
     * popup reopens; -1 means none.
     */
    private int sxPosition = -1;
    private int pxPosition = -1;

    /**
     * Tri-state counters for the two sort tabs, cycling 0, 1, 2 and back to 0 on each tap.
     */
    private int sortR = 0;
    private int sortV = 0;

    /**
     * JSON keys for the area, filter and sort values in the list request, taken from each
     * condition's conditionName. They stay empty until the condition request succeeds.
     */
    private String parmsName1 = "";
    private String parmsName2 = "";
    private String parmsName3 = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the layout; later calls reuse the cached view. A reused view
        // must first be detached from its old parent, because Android throws IllegalStateException
        // when a view that already has a parent is added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_bh_jg_layout, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // This runs on every call, even when the view is reused, so listeners, the adapter and the
        // popups are rebuilt; both requests are sent only while the list is still empty.
        initview(rootView);
        return rootView;
    }

    /**
     * 控件初始化
     * @param v
     */
    private void initview(View v) {
        //初始化Cookie
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        // The token saved under zcCookie is sent as a header on both requests; the empty default
        // is used when none is stored.
        token = share.getString("token", "");
        //初始化控件
        layMain = v.findViewById(R.id.lay_bh_jg_main);
        layTop = v.findViewById(R.id.lay_bh_jg_top);
        appBarLayout = v.findViewById(R.id.bh_jg_scorll_appbar);
        layTjCity = v.findViewById(R.id.lay_bhjg_tj1);
        txtTjCity = v.findViewById(R.id.txt_bhjg_tj1);
        imgTjCity = v.findViewById(R.id.img_bhjg_tj1);
        layTjType = v.findViewById(R.id.lay_bhjg_tj2);
        txtTjType = v.findViewById(R.id.txt_bhjg_tj2);
        imgTjType = v.findViewById(R.id.img_bhjg_tj2);
        layTjJiaGe = v.findViewById(R.id.lay_bhjg_tj3);
        layTjXiaoLiang = v.findViewById(R.id.lay_bhjg_tj4);
        layTjZnpx = v.findViewById(R.id.lay_bhjg_tj5);
        txtTjZnpx = v.findViewById(R.id.txt_bhjg_tj5);
        imgTjZnpx = v.findViewById(R.id.img_bhjg_tj5);
        smRefresh = v.findViewById(R.id.refresh_bh_jigou);
        recyclerView = v.findViewById(R.id.bh_jigou_recycle);
        layNoData = v.findViewById(R.id.lay_bh_jg_nodata);

        //初始化点击事件
        layTjCity.setOnClickListener(this);
        layTjType.setOnClickListener(this);
        layTjJiaGe.setOnClickListener(this);
        layTjXiaoLiang.setOnClickListener(this);
        layTjZnpx.setOnClickListener(this);


        //RecyclerView初始化
        LinearLayoutManager manager = new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter is rebuilt over the same recyLists on each initview, so rows loaded earlier
        // reappear when the view is reused.
        adapter = new BhjgAdapter(this.getActivity(), recyLists);
        recyclerView.setAdapter(adapter);

        //SmartRefreshLayout初始化以及上下拉刷新
        smRefresh.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            // Refresh restarts from page 0, and initRecyClyData clears the list again itself for
            // page 0. finishRefresh runs as soon as the request is queued, so the header closes
            // before the response arrives while the loading dialog covers the wait.
            currentPage = 0;
            if (recyLists != null) {
                recyLists.clear();
            }
            initRecyClyData();
            smRefresh.finishRefresh();
        });
        smRefresh.setOnLoadMoreListener((refreshLayout) -> {
            // currentPage advances before the request. If the page comes back empty or the request
            // fails, initRecyClyData steps it back, so the next load-more asks for the same page
            // again.
            currentPage++;
            initRecyClyData();
            smRefresh.finishLoadMore();
        });

        //初始化地区选择
        quYuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Each dismiss listener resets its tab arrow, which onClick switches to the up icon when
        // the popup opens.
        quYuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgTjCity.setImageResource(R.mipmap.gengduo_down);
            }
        });
        //初始化筛选
        shaiXuanPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_sx_bhjg_type)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        shaiXuanPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgTjType.setImageResource(R.mipmap.gengduo_down);
            }
        });
        //初始化排序选择
        paiXuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_sx_bhjg_type)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        paiXuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgTjZnpx.setImageResource(R.mipmap.gengduo_down);
            }
        });

        //初始化完善个人PopWszl
        popWszlView = EasyPopup.create()
                .setContentView(getActivity(), R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Conditions and the first page are fetched only while the list is empty, so reusing the
        // cached view after a load does not reload data.
        if (recyLists.isEmpty()) {
            getJiGouTypeData();
        }
    }

    /**
     * 获取保函机构筛选条件
     */
    private void getJiGouTypeData() {
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // The three lists are reset rather than replaced, so a repeated call does not append
        // labels twice. From here on listProvince is non-null, even while the request is in
        // flight.
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }
        if (listType == null) {
            listType = new ArrayList<>();
        } else {
            listType.clear();
        }
        if (listMore == null) {
            listMore = new ArrayList<>();
        } else {
            listMore.clear();
        }
        // The saved city code becomes both the ucity query parameter here and the starting area id
        // for the list request.
        strCityId = share.getString("cityCode", "");
        Map<String, Object> pmaps = new HashMap<>();
        pmaps.put("type", "6000");
        String paramsJson = new Gson().toJson(pmaps);
        HttpInfo info1 = HttpInfo.Builder().addHead("token", token).addParamJson(paramsJson)
                .setUrl(AppConfig.IP4 + "parameter/searchCondition?ucity=" + strCityId).build();
        OkHttpUtil.getDefault().doPostAsync(info1, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The response can arrive after the fragment is detached. In that case only the
                // dialog is closed, and no views or follow-up request are touched.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String re = info.getRetDetail();
                LogUtils.d("保函机构筛选条件----返回：" + re);
                try {
                    JSONObject root = new JSONObject(re);
                    String status = root.optString("status");
                    if ("200".equals(status)) {
                        JSONObject data = root.optJSONObject("data");
                        if (data != null) {
                            JSONArray conditions = data.optJSONArray("conditions");
                            // The conditions are read by position: 0 is the area tree, 1 the
                            // filter labels and 2 the sort labels. Fewer than three entries leave
                            // every tab label and parameter name unchanged.
                            if (conditions != null && conditions.length() > 2) {
                                //保函机构所在地区
                                JSONObject object0 = conditions.optJSONObject(0);
                                if (object0 != null) {
                                    Gson gson = new Gson();
                                    // optString returns the array as JSON text, which Gson maps
                                    // directly into the nested ProvinceBean tree. An absent key
                                    // gives an empty string and keeps the empty list.
                                    String conditionList = object0.optString("conditionList");
                                    if (!"".equals(conditionList)) {
                                        listProvince = gson.fromJson(conditionList, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                    String showName = object0.optString("showName");
                                    txtTjCity.setText(showName);
                                    // The conditionName becomes the key under which the chosen
                                    // area id is sent in the list request; the same holds for the
                                    // other two conditions below.
                                    parmsName1 = object0.optString("conditionName");
                                }
                                //筛选数据
                                JSONObject object1 = conditions.optJSONObject(1);
                                if (object1 != null) {
                                    JSONArray jAry = object1.optJSONArray("conditionList");
                                    if (jAry != null && jAry.length() > 0) {
                                        // Each entry becomes a label holding its id and display
                                        // name. Labels are appended in server order, so grid index
                                        // i matches listType index i.
                                        for (int i = 0; i < jAry.length(); i++) {
                                            JSONObject objJs = jAry.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            String id = objJs.optString("id");
                                            bean.setsId(id);
                                            String name = objJs.optString("name");
                                            bean.setName(name);
                                            listType.add(bean);
                                        }
                                    }
                                    String showName = object1.optString("showName");
                                    txtTjType.setText(showName);
                                    parmsName2 = object1.optString("conditionName");
                                }
                                //智能排序数据
                                JSONObject object2 = conditions.optJSONObject(2);
                                if (object2 != null) {
                                    JSONArray jAry = object2.optJSONArray("conditionList");
                                    if (jAry != null && jAry.length() > 0) {
                                        for (int i = 0; i < jAry.length(); i++) {
                                            JSONObject objJs = jAry.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            String id = objJs.optString("id");
                                            bean.setsId(id);
                                            String name = objJs.optString("name");
                                            bean.setName(name);
                                            listMore.add(bean);
                                        }
                                    }
                                    String showName = object2.optString("showName");
                                    txtTjZnpx.setText(showName);
                                    parmsName3 = object2.optString("conditionName");
                                }
                            }
                        }
                    } else {
                        String message = root.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The list is loaded whatever the outcome, including a non-200 status or a JSON
                // error, so the first page follows the condition request unless the fragment has
                // been detached.
                DialogUtils.closeDialog(dialog);
                //加载列表数据
                initRecyClyData();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(dialog);
                //加载列表数据
                if (getActivity() != null) {
                    initRecyClyData();
                }
            }
        });
    }

    /**
     * RecyclerView列表数据加载
     */
    private void initRecyClyData() {
        // Page 0 empties the list immediately, so a refresh or a new filter does not show stale
        // rows while the request is pending.
        if (currentPage == 0) {
            recyLists.clear();
            adapter.notifyDataSetChanged();
        }
        // Each call opens its own loading dialog, which is closed in both callbacks.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        Map<String, Object> parms = new HashMap<>();
        // The keys come from the condition names. If two of them are equal, for instance when they
        // were never filled, the HashMap keeps only the value put last.
        parms.put(parmsName1, strCityId);
        parms.put(parmsName2, shaiXuanId);
        parms.put(parmsName3, paiXuId);
        parms.put("currentPage", String.valueOf(currentPage));
        // Captured so the failure handler can tell whether currentPage still refers to this
        // request.
        final int requestedPage = currentPage;
        String params = new Gson().toJson(parms);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(params)
                .setUrl(AppConfig.IP4 + "leog/leogAgencyMainPageList").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String re = info.getRetDetail();
                LogUtils.d("保函机构列表----返回：" + re);
                try {
                    JSONObject root = new JSONObject(re);
                    String status = root.optString("status");
                    if ("200".equals(status)) {
                        JSONArray data = root.optJSONArray("data");
                        // A non-empty data array hides the empty view and appends every row, so
                        // later pages add to the rows already present.
                        if (data != null && data.length() > 0) {
                            layNoData.setVisibility(View.GONE);
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject objJs = data.optJSONObject(i);
                                LebalBean bean = new LebalBean();
                                String id = objJs.optString("id");
                                bean.setsId(id);
                                String imgUrl = objJs.optString("logo");
                                // Relative logo paths get the server base prefixed: a path like
                                // upload/a.png becomes AppConfig.IP4 followed by that path. Values
                                // starting with http, including https, and empty values are kept
                                // as they are.
                                if (!"".equals(imgUrl)) {
                                    if (!imgUrl.startsWith("http")) {
                                        imgUrl = AppConfig.IP4 + imgUrl;
                                    }
                                }
                                bean.setImgUrl(imgUrl);
                                String name = objJs.optString("title");
                                bean.setName(name);
                                String company = objJs.optString("detailName");
                                bean.setCompany(company);
                                // The server's rate goes into the bean's type field, while the
                                // server's type is kept in previewUrl below.
                                String type = objJs.optString("rate");
                                bean.setType(type);
                                String remark = objJs.optString("desc");
                                bean.setReMark(remark);
                                //type存入previewUrl，跳转时传递
                                String template = objJs.optString("type");
                                bean.setPreviewUrl(template);
                                recyLists.add(bean);
                            }
                            //adapter赋值刷新
                            adapter.notifyItemInserted(recyLists.size());
                            adapter.notifyDataSetChanged();
                            // The click listener is set again after each successful page and reads
                            // recyLists at click time, so pos indexes the list as it is then. The
                            // detail screen receives the row's id, its name and the type kept in
                            // previewUrl, and is started for a result with request code 100.
                            adapter.setOnitemClickLintener(new BhjgAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int pos) {
                                    Intent intent = new Intent(getActivity(), TbbhActivity.class);
                                    intent.putExtra("jgId", recyLists.get(pos).getsId());
                                    intent.putExtra("jgName", recyLists.get(pos).getName());
                                    intent.putExtra("jgType", recyLists.get(pos).getPreviewUrl());
                                    intent.putExtra("flag", "jiGou");
                                    startActivityForResult(intent, 100);
                                }
                            });

                        } else {
                            // An empty page 0 shows the empty view. An empty later page steps
                            // currentPage back: if a load-more from page 2 to 3 returns nothing,
                            // it goes back to 2, and the next load-more asks for 3 again.
                            if (currentPage == 0) {
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                            }
                        }
                    } else {
                        // A non-200 status shows the server message and leaves both the list and
                        // currentPage unchanged.
                        String mesaage = root.optString("message");
                        ToastUtils.showLongToast(getActivity(), mesaage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(dialog);
                // Only a failed later page is undone, and only if currentPage hasn't moved since
                // the request. A failed load-more of page 3 sets it back to 2, but if a refresh
                // reset it to 0 in the meantime it stays 0.
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
            }
        });
    }

    /**
     * 完善个人信息
     *
     * @param pop
     */
    private void showWszlPopView(EasyPopup pop) {
        TextView txtWszl = pop.findViewById(R.id.txt_pop_msws);
        ImageView imgClose = pop.findViewById(R.id.img_pop_close_wszl);
        txtWszl.setOnClickListener(view -> {
            pop.dismiss();
            Intent intent = new Intent(getActivity(), PerfectInfoActivity.class);
            intent.putExtra("userType", "");
            startActivity(intent);
        });
        imgClose.setOnClickListener(view -> {
            pop.dismiss();
        });

    }


    //父级按钮点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_bhjg_tj1:
                // Each tab collapses the app bar at once, without animation, before acting.
                appBarLayout.setExpanded(false, false);
                //判断地区信息是否加载
                if (listProvince == null) {
                    getJiGouTypeData();
                    return;
                }
                if (listProvince.size() > 0) {
                    quYuPop.showAtAnchorView(layTop, YGravity.BELOW, 0, 0, 0);
                    imgTjCity.setImageResource(R.mipmap.genduo_up_green);
                    initDiQuPop(quYuPop);
                }
                break;
            case R.id.lay_bhjg_tj2:
                //筛选
                appBarLayout.setExpanded(false, false);
                // The popup opens only when the condition request produced labels. It is refilled
                // on every opening, so it reflects the current listType.
                if (listType.size() > 0) {
                    shaiXuanPop.showAtAnchorView(layTop, YGravity.BELOW, 0, 0, 0);
                    imgTjType.setImageResource(R.mipmap.genduo_up_green);
                    initShaiXuanPop(shaiXuanPop);
                }
                break;
            case R.id.lay_bhjg_tj3:
                //价格排序状态切换
                appBarLayout.setExpanded(false, false);
                // Each tap steps the counter 0→1→2→0 (at 2 the sum is 3, which wraps to 0) and
                // then reloads from page 0.
                sortR = sortR + 1;
                if (sortR >= 3) {
                    sortR = 0;
                }
                currentPage = 0;
                initRecyClyData();
                break;
            case R.id.lay_bhjg_tj4:
                //销量排序状态切换
                appBarLayout.setExpanded(false, false);
                sortV = sortV + 1;
                if (sortV >= 3) {
                    sortV = 0;
                }
                currentPage = 0;
                initRecyClyData();
                break;
            case R.id.lay_bhjg_tj5:
                //智能排序
                appBarLayout.setExpanded(false, false);
                // Same pattern as the filter tab, but over the sort labels in listMore.
                if (listMore.size() > 0) {
                    paiXuPop.showAtAnchorView(layTop, YGravity.BELOW, 0, 0, 0);
                    imgTjZnpx.setImageResource(R.mipmap.genduo_up_green);
                    initPaiXuPop(paiXuPop);
                }
                break;
        }
    }

    /**
     * 切换地区选择
     *
     * @param diquPop
     */
    private void initDiQuPop(EasyPopup diquPop) {
        // The three lists form a cascade: a province click fills cities, a city click fills areas,
        // and an area click sets the area id and reloads.
        ListView lvPro = diquPop.findViewById(R.id.lv_pop_search_pro);
        ListView lvCity = diquPop.findViewById(R.id.lv_pop_search_city);
        ListView lvArea = diquPop.findViewById(R.id.lv_pop_search_area);
        // A new province adapter is built on every opening from the current listProvince. The
        // caller opens the popup only when that list is non-empty, which the index 0 below relies
        // on.
        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        lvPro.setAdapter(adapter_pro);
        // The first opening selects the first province and shows its cities; later openings only
        // restore the highlight on the saved province.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
            if (listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(), "");
                lvCity.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }
        lvPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                adapter_pro.setSelectedPosition(i);
                adapter_pro.notifyDataSetInvalidated();
                position = i;
                // Choosing a province replaces the city list and empties the area list, so no area
                // from the previous province stays selectable. A province without cities empties
                // both lists.
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> subClassList = listProvince.get(position).getSubClassList();
                    if (subClassList != null) {
                        adapter_city = new AreaAdapter2(subClassList, getActivity(), "");
                        lvCity.setAdapter(adapter_city);
                        List<AreaBean> areaList = new ArrayList<>();
                        adapter_area = new AreaAdapter3(areaList, getActivity(), "");
                        lvArea.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    lvCity.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    lvArea.setAdapter(adapter_area);
                }
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                adapter_city.setSelectedPosition(i);
                adapter_city.notifyDataSetInvalidated();
                // position2 records the city so the area click can find its parent. The area list
                // is filled from that city's children, or emptied when it has none.
                position2 = i;
                List<AreaBean> areaList = null;
                List<CityBean> subClassList = null;
                if (listProvince.get(position).getSubClassList() != null) {
                    subClassList = listProvince.get(position).getSubClassList();
                    if (subClassList.get(i).getSubClassList() != null) {
                        areaList = subClassList.get(i).getSubClassList();
                        adapter_area = new AreaAdapter3(areaList, getActivity(), "");
                        lvArea.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> areaBeans = new ArrayList<>();
                        adapter_area = new AreaAdapter3(areaBeans, getActivity(), "");
                        lvArea.setAdapter(adapter_area);
                    }
                }
            }
        });
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                adapter_area.setSelectedPosition(i);
                adapter_area.notifyDataSetInvalidated();
                // proBean holds the chosen city's name and cityBean the area's name. If the area
                // entry is 全部, the city name is shown instead.
                String proBean = listProvince.get(position).getSubClassList().get(position2).getName();
                String cityBean = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(i).getName();
                if ("全部".equals(cityBean)) {
                    strCity = proBean;
                } else {
                    strCity = cityBean;
                }
                // Labels longer than four characters are cut: a six-character name shows its first
                // four characters followed by "...".
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                txtTjCity.setText(strCity);
                //更新地区id，重新加载数据
                List<AreaBean> areaBeans = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                // The area's id replaces strCityId, the value sent under the area condition key,
                // and the list restarts at page 0.
                strCityId = areaBeans.get(i).getId();
                diquPop.dismiss();
                currentPage = 0;
                initRecyClyData();
            }
        });
    }

    /**
     * 机构类型数据加载，筛选
     *
     * @param popView
     */
    private void initShaiXuanPop(EasyPopup popView) {
        // Cancel closes the popup without changing the filter.
        FrameLayout quxiao = popView.findViewById(R.id.fram_bhjg_pop_cancel);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
        GridView gridView = popView.findViewById(R.id.tbbh_bhjg_poop_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(3);
        // gdSxAdapter is shared with the sort popup and rebuilt on every opening; sxPosition
        // restores the highlight of the last choice.
        gdSxAdapter = new GridviewLabelAdapter(getActivity(), listType);
        gridView.setAdapter(gdSxAdapter);
        if (sxPosition >= 0) {
            gdSxAdapter.setSeclection(sxPosition);
            gdSxAdapter.notifyDataSetChanged();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A pick stores its index and id, shows its name on the tab, closes the popup and
                // reloads from page 0 with the new filter id.
                sxPosition = i;
                shaiXuanId = listType.get(i).getsId();
                txtTjType.setText(listType.get(i).getName());
                popView.dismiss();
                currentPage = 0;
                initRecyClyData();
            }
        });

    }

    /**
     * 智能排序数据加载
     *
     * @param popView
     */
    private void initPaiXuPop(EasyPopup popView) {
        FrameLayout quxiao = popView.findViewById(R.id.fram_bhjg_pop_cancel);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
        GridView gridView = popView.findViewById(R.id.tbbh_bhjg_poop_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(3);
        // Same flow as the filter popup but over listMore, with pxPosition and paiXuId holding the
        // choice. Grid index i matches listMore index i because both keep server order.
        gdSxAdapter = new GridviewLabelAdapter(getActivity(), listMore);
        gridView.setAdapter(gdSxAdapter);
        if (pxPosition >= 0) {
            gdSxAdapter.setSeclection(pxPosition);
            gdSxAdapter.notifyDataSetChanged();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen sort id is sent under the third condition name, and the list restarts
                // at page 0.
                pxPosition = i;
                paiXuId = listMore.get(i).getsId();
                txtTjZnpx.setText(listMore.get(i).getName());
                popView.dismiss();
                currentPage = 0;
                initRecyClyData();
            }
        });
    }
}
