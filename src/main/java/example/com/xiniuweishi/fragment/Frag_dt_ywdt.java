/*
 * Shows a paginated two-column staggered list of business-movement items, fetched by POST and
 * filtered by a city code and an industry id that the user picks from two popups. onCreateView
 * reuses one cached root view, registers with EventBus once, and calls initview, which binds
 * views, sets listeners and calls initPop; initPop builds the popups, loads the first page if the
 * list is empty, and loads the industry options. getData sends currentPage, cityCode and
 * strHangYeId, then either replaces or appends to lists, the list WallWaterAdapter draws from.
 * Each filter change, pull-to-refresh and "update" event sets currentPage to 0 before calling
 * getData. Failed or empty later pages move the counter back.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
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
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.adapter.WallWaterAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.NewTrzActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.event.MyEvent;
import example.com.xiniuweishi.listbean.AreaBean;
import example.com.xiniuweishi.listbean.CityBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.FullyStaggeredGridLayoutManager;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose inflated view, item list, filters and page counter live on the instance, so they
 * survive the view being destroyed and created again.
 */
public class Frag_dt_ywdt extends Fragment {


    private LinearLayout layMain;
    private SmartRefreshLayout smRefresh;
    private AppBarLayout appBarLayout;
    private LinearLayout layDiQu;
    private TextView txtDiQu;
    private ImageView imgDiQu;
    private TextView txtMiddle2;
    private RecyclerView recyclerView;  //列表
    private LinearLayout layNoData;  //无数据

    private View rootView;
    /**
     * Column layout for the list, created in initview with two vertical columns.
     */
    private FullyStaggeredGridLayoutManager layoutManager = null;
    private WallWaterAdapter adapter;
    /**
     * Backing list shared with WallWaterAdapter; each add or clear is followed by a notify call so
     * the RecyclerView stays consistent with it.
     */
    private List<LebalBean> lists = new ArrayList<>();

    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    /**
     * Zero-based page index sent to the server; load-more increments it before requesting, and
     * getData moves it back when that page comes back empty or fails.
     */
    private int currentPage = 0;
    private EasyPopup popNoRefresh;  //提示弹出框
    private EasyPopup diQuPop;
    /**
     * Industry id sent as "type"; empty until an item in the industry popup is picked.
     */
    private String strHangYeId = "";
    /**
     * Industry options; null until initHangYeData first runs, then cleared and refilled on each
     * load.
     */
    private List<LebalBean> listHangYe;
    private EasyPopup hangYePop;
    /**
     * City code sent as "city"; set in initview, by the "update" event, or by picking an area in
     * the region popup.
     */
    private String cityCode = "";
    /**
     * Grid index of the chosen industry, -1 until one is picked; used to re-highlight it each time
     * the popup is rebuilt.
     */
    private int statePosi = -1;

    /**
     * position indexes a province and position2 a city inside NewTrzActivity.listProvince; the
     * area click reads both, so a city must have been clicked first.
     */
    private int position = -1, position2 = -1;  //省市下标位置
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    private String strCity = "";
    /**
     * Filled from the vipFlag field of each successful list reply.
     */
    private String strFaBuState = "";
    private String vpUrl = "";   //付费跳转地址

    /**
     * Guards the EventBus registration so a second onCreateView on the same instance does not
     * register again, which EventBus would reject for an already registered subscriber.
     */
    private boolean isFristReg = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once; on reuse it is removed from its old parent first,
        // because a View with a parent cannot be added to another container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_hezuo_trz, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        if (isFristReg) {
            isFristReg = false;
            EventBus.getDefault().register(this);  //注册
        }
        // Runs on every onCreateView, so listeners and popups are rebuilt and the industry options
        // are requested again each time.
        initview(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one registration in onCreateView; it happens when the fragment is
        // destroyed, not when its view is.
        EventBus.getDefault().unregister(this);
    }

    private void initview(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();
        // A non-empty HeZuoFragment.strCityId takes priority; otherwise the city saved in
        // preferences under "cityCode" is used.
        if (!"".equals(HeZuoFragment.strCityId)) {
            cityCode = HeZuoFragment.strCityId;
        } else {
            cityCode = share.getString("cityCode", "");  //地区id
        }

        layMain = (LinearLayout) view.findViewById(R.id.lay_dt_ywdt_main);
        smRefresh = (SmartRefreshLayout) view.findViewById(R.id.refresh_dt_ywdt);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.dt_ywdt_scorll_appbar);
        layDiQu = (LinearLayout) view.findViewById(R.id.lay_dt_middle_diqu);
        txtDiQu = (TextView) view.findViewById(R.id.txt_dt_middle_diqu);
        imgDiQu = (ImageView) view.findViewById(R.id.img_dt_middle_diqu);
        txtMiddle2 = (TextView) view.findViewById(R.id.txt_dt_middle_info2);
        recyclerView = (RecyclerView) view.findViewById(R.id.dt_ywdt_recycle);
        layNoData = (LinearLayout) view.findViewById(R.id.lay_dt_ywdt_nodata);

        //点击地区
        layDiQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens only when the province tree is loaded, because initDiQuPop reads province
                // index 0 on its first run.
                if (NewTrzActivity.listProvince.size() > 0) {
                    // 显示在锚点下方，水平居中
                    diQuPop.showAtAnchorView(layDiQu, 2, 0, 0, 0);
                    txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                    imgDiQu.setImageResource(R.mipmap.genduo_up_green);
                    // The popup is shown first and then filled; initDiQuPop sets up new adapters
                    // and listeners on each open.
                    initDiQuPop(diQuPop);
                }
            }
        });
        //点击行业
        txtMiddle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the list object does not exist yet, this starts a load instead of showing
                // the popup. When it exists but is empty, the click does nothing.
                if (listHangYe == null) {
                    initHangYeData();
                } else if (listHangYe.size() > 0) {
                    hangYePop.showAtAnchorView(appBarLayout, 2, 0, 0, 0);
                    initHangYePop(hangYePop);
                }
            }
        });


        // GAP_HANDLING_NONE stops the staggered layout from moving items between columns after a
        // scroll, which would make them jump.
        layoutManager = new FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);//防止item跳动
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are turned off and given zero duration, so notify calls redraw rows
        // without a cross-fade flash.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setHasFixedSize(true);

        adapter = new WallWaterAdapter(lists, getActivity());
        recyclerView.setAdapter(adapter);
        //下拉刷新
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the list before requesting page 0. finishRefresh is called right after
                // starting the async request, so the spinner stops before the data arrives.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }

                getData();
                //完成下拉刷新
                smRefresh.finishRefresh();
            }
        });
        //上拉加载更多
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request. getData's callbacks move it back if
                // this page is empty or fails, so the next pull asks for the same page again.
                currentPage++;
                getData();
                //完成加载更多
                smRefresh.finishLoadMore();
            }
        });

        initPop();

    }

    //初始化弹出框
    private void initPop() {
        // This popup does not close on an outside touch; it is dismissed only through its button,
        // which initPopNoRefresh wires up.
        popNoRefresh = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_no_refresh_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                //背景变暗
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //行业
        hangYePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                //背景变暗
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //地区
        diQuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                //背景变暗
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Restores the white text and down arrow that the region click set when it opened the
        // popup.
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.gengduo_down);
            }
        });

        // The industry conditions are loaded every time the view is set up, including when a
        // cached root view is reused; the list only while it is still empty.
        if (lists.isEmpty()) {
            getData();
        }
        // initHangYeData clears listHangYe before refilling it, so running this again on a reused
        // view does not stack old options onto new ones.
        initHangYeData();
    }

    /**
     * EventBus delivers this on the main thread, so it may touch views and start requests
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvent event) {
        //要执行的操作
        LogUtils.e("wu", "------" + event.getMessgae() + "//////" + HeZuoFragment.strCityId);
        // Only the "update" message is handled: the new city is taken from HeZuoFragment and the
        // list is requested again from page 0.
        if ("update".equals(event.getMessgae())) {
            cityCode = HeZuoFragment.strCityId;
            currentPage = 0;
            // The old items stay on screen until the reply comes; getData's page-0 branch then
            // replaces them.
            getData();
        }
    }

    /**
     * Posts the current page and filters; the reply callback updates lists, the no-data view, the
     * VIP fields and, on failure, currentPage.
     */
    public void getData() {
        // Column width sent to the server: half the screen width minus 60, e.g. a 1080-wide screen
        // gives 540 - 60 = 480. Each item's coHeight from the reply is stored as its height.
        int coWidth = (Util.getScreenWidth(getActivity()) / 2) - 60;
        LogUtils.e("wu", "/////" + coWidth);
        Dialog loadingDialog;
        // One loading dialog per call; each callback path closes it, including the early return
        // when the fragment is detached.
        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        final String token = share.getString("token", "");
        //json处理
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("currentPage", String.valueOf(currentPage));
        // Saves the page this request asked for, so a failure moves the counter back only if
        // nothing has changed it since. Example: load-more sets 3 and the request fails, so it
        // goes back to 2. If a filter had reset it to 0 in the meantime, it is left at 0.
        final int requestedPage = currentPage;
        map.put("city", cityCode);
        map.put("type", strHangYeId);
        map.put("coWidth", coWidth);
        final String json = new Gson().toJson(map);
        //网络请求
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "project/businessMovementListW")
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The fragment is no longer attached to an activity, so only the dialog is
                        // closed and no view is touched.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(loadingDialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("业务动态列表----返回：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String statu = jsonObject.optString("status");
                            if ("200".equals(statu)) {
                                strFaBuState = jsonObject.optString("vipFlag");
                                vpUrl = jsonObject.optString("vipUrl");
                                // Any vipUrl not starting with "http", an empty one included, gets
                                // AppConfig.IP4 prepended.
                                if (!vpUrl.startsWith("http")) {
                                    vpUrl = AppConfig.IP4 + jsonObject.optString("vipUrl");
                                }
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // Page 0 replaces the list once its reply has arrived, which
                                    // covers reloads that did not clear it first (the update
                                    // event, refreshData). An empty page 0 is cleared in the else
                                    // branch below.
                                    if (currentPage == 0) {
                                        lists.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Marks where new rows begin so only they are announced, e.g.
                                    // 10 rows kept plus 10 parsed gives insert at 10, count 10.
                                    int start = lists.size();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        LebalBean bean = new LebalBean();
                                        bean.setsId(jsonObject1.optString("id"));
                                        bean.setType(jsonObject1.optString("innerType"));
                                        bean.setName(jsonObject1.optString("title"));
                                        bean.setCompany(jsonObject1.optString("typeName"));  //所属行业
                                        bean.setReMark(jsonObject1.optString("viewCount"));  //浏览数
                                        String url = jsonObject1.optString("imagePath");
                                        // Image and detail paths get the server prefix only when
                                        // they are non-empty and relative; empty values stay
                                        // empty.
                                        if (!"".equals(url) && url.startsWith("http") == false) {
                                            url = AppConfig.IP4 + url;
                                        }
                                        bean.setImgUrl(url);
                                        bean.setHeight(jsonObject1.optInt("coHeight"));
                                        String url2 = jsonObject1.optString("detailUrl");
                                        if (!"".equals(url2) && url2.startsWith("http") == false) {
                                            url2 = AppConfig.IP4 + url2;
                                        }
                                        bean.setUrl(url2);
                                        lists.add(bean);
                                    }
                                    adapter.notifyItemRangeInserted(start, lists.size() - start);
                                    //recyclerView点击事件
                                    adapter.setOnitemClickLintener(new WallWaterAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int i) {
                                            Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                            intent.putExtra("url", lists.get(i).getUrl());
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    // An empty first page clears the list and shows the no-data
                                    // view. An empty later page moves the counter back, e.g. page
                                    // 2 empty leaves currentPage at 1, so the next pull asks for
                                    // page 2 again.
                                    if (currentPage == 0) {
                                        lists.clear();
                                        adapter.notifyDataSetChanged();
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // A non-200 status moves the counter back under the same rule as
                                // the failure path, then shows the server's message.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), msg);
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed moves a later-page counter back
                            // without a message; the dialog is still closed below.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Transport failure: the dialog is closed, the counter is moved back if
                        // unchanged since the request, and a toast is shown only while attached.
                        DialogUtils.closeDialog(loadingDialog);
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
     * 获取业务动态条件
     */
    private void initHangYeData() {
        // The same list instance is kept and only cleared, so a grid adapter built from it by
        // initHangYePop keeps pointing at the current options.
        if (listHangYe == null) {
            listHangYe = new ArrayList<>();
        } else {
            listHangYe.clear();
        }
        Dialog loadingDialog;
        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        final String token = share.getString("token", "");
        //json处理
        Map<String, String> map = new HashMap<String, String>();
        map.put("", "");
        final String json = new Gson().toJson(map);
        //网络请求
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "parameter/getMovementIndustryCondition")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(loadingDialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("行业------请求数据：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String statu = jsonObject.optString("status");
                            if ("200".equals(statu)) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Each entry becomes a LebalBean with prParId as its id and
                                    // parameterName as its label; a missing or empty data array
                                    // leaves the list empty.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        LebalBean bean = new LebalBean();
                                        JSONObject obj = jsonArray.optJSONObject(i);
                                        bean.setsId(obj.optString("prParId"));
                                        bean.setName(obj.optString("parameterName"));
                                        listHangYe.add(bean);
                                    }
                                }
                            } else {
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), msg);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }
                        DialogUtils.closeDialog(loadingDialog);
                    }
                });
    }

    /**
     * Builds a new grid adapter over listHangYe each time the popup opens, and re-highlights
     * statePosi if an industry was chosen before.
     */
    private void initHangYePop(EasyPopup hangYePop) {
        //隐藏标题
        TextView txtTitle = (TextView) hangYePop.findViewById(R.id.txt_xmk_gird_title);
        // Hides the title of the shared grid layout; the button row is hidden further down.
        txtTitle.setVisibility(View.GONE);

        GridView gridLeiXin = (GridView) hangYePop.findViewById(R.id.gridview_xmk_rzlx);
        //防止item获取焦点(背景颜色改变)
        gridLeiXin.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listHangYe);
        gridLeiXin.setAdapter(adapter_lx);
        //设置作为单选模式
        if (statePosi >= 0) {
            adapter_lx.setSeclection(statePosi);
            adapter_lx.notifyDataSetChanged();
        }

        gridLeiXin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an industry saves its index and id, updates the bar label, closes the
                // popup, then reloads from page 0 with the list cleared first.
                strHangYeId = "";
                statePosi = position;

                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                strHangYeId = listHangYe.get(position).getsId();
                hangYePop.dismiss();
                txtMiddle2.setText(listHangYe.get(position).getName());
                //刷新列表
                currentPage = 0;
                lists.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
        LinearLayout layBtnLx = (LinearLayout) hangYePop.findViewById(R.id.pop_layout2);
        layBtnLx.setVisibility(View.GONE);
    }


    //数据上传到后台，刷新数据
    private void refreshData(final String url) {
        final String token = share.getString("token", "");
        //json处理
        Map<String, String> map = new HashMap<String, String>();
        map.put("", "");
        final String json = new Gson().toJson(map);
        //网络请求
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + url)
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("个人数据刷新--提交：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String msg = jsonObject.optString("message"); //提示语
                            String statu = jsonObject.optString("status");
                            if ("200".equals(statu)) {
                                int code = jsonObject.optInt("code");
                                if (code == 1802) {
                                    //无刷新提示
                                    popNoRefresh.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                    initPopNoRefresh(popNoRefresh, msg);
                                } else {
                                    ToastUtils.showLongToast(getActivity(), msg);
                                    // The list is not cleared here; getData's page-0 branch
                                    // replaces it when the reply arrives.
                                    currentPage = 0;
                                    getData();
                                }
                            } else {
                                ToastUtils.showLongToast(getActivity(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Failures are only logged; nothing is shown to the user.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                });
    }

    //刷新提示框
    private void initPopNoRefresh(final EasyPopup pop, String text) {
        // Fills the text with the server message and makes the second text view close the popup.
        TextView txtInfo = (TextView) pop.findViewById(R.id.pop_txt_refresh_info);
        TextView txtZdl = (TextView) pop.findViewById(R.id.pop_txt_refresh_zdl);
        txtInfo.setText(text);
        txtZdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
    }


    /**
     * Fills three linked lists (province, city, area) from NewTrzActivity.listProvince. The
     * province adapter is recreated on each open, while the city and area lists keep whatever
     * adapters they already have.
     */
    private void initDiQuPop(final EasyPopup diquPop) {
        ListView listView_pro = (ListView) diquPop.findViewById(R.id.lv_pop_search_pro);
        final ListView listView_City = (ListView) diquPop.findViewById(R.id.lv_pop_search_city);
        final ListView listView_Area = (ListView) diquPop.findViewById(R.id.lv_pop_search_area);
        adapter_pro = new AreaAdapter(NewTrzActivity.listProvince, getActivity(), "");
        listView_pro.setAdapter(adapter_pro);
        // On the first open, province 0 is selected and its cities are listed. Later opens only
        // re-highlight the remembered province.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();

            List<CityBean> sdf = NewTrzActivity.listProvince.get(0).getSubClassList();
            if (sdf != null) {
                adapter_city = new AreaAdapter2(NewTrzActivity.listProvince.get(0).getSubClassList(), getActivity(), "");
                listView_City.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        listView_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                adapter_pro.setSelectedPosition(i);
                adapter_pro.notifyDataSetInvalidated();

                position = i;
                // A province without cities gets empty city and area lists. One with cities gets
                // its cities and an emptied area list, so no stale areas remain.
                if (NewTrzActivity.listProvince.get(i).getSubClassList() != null) {
                    List<CityBean> sdf = NewTrzActivity.listProvince.get(position).getSubClassList();
                    if (sdf != null) {
                        adapter_city = new AreaAdapter2(sdf, getActivity(), "");
                        listView_City.setAdapter(adapter_city);
                        // This local lists is a fresh empty area list, separate from the
                        // fragment's item list.
                        List<AreaBean> lists = new ArrayList<>();
                        adapter_area = new AreaAdapter3(lists, getActivity(), "");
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

        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                adapter_city.setSelectedPosition(i);
                adapter_city.notifyDataSetInvalidated();

                // Saves the city index; the area click uses it together with position to find the
                // chosen area.
                position2 = i;
                if (NewTrzActivity.listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> sdf = NewTrzActivity.listProvince.get(position).getSubClassList();
                    // A city without sub-areas shows an empty area list, so no area can be clicked
                    // for it.
                    if (sdf.get(i).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(sdf.get(i).getSubClassList(), getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> lists = new ArrayList<>();
                        adapter_area = new AreaAdapter3(lists, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }

                }
            }
        });

        listView_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                adapter_area.setSelectedPosition(i);
                adapter_area.notifyDataSetInvalidated();

                // strPro holds the selected city's name and strCit the area's. When the area is
                // "全部" the label shows the city name instead.
                String strPro = NewTrzActivity.listProvince.get(position).getSubClassList().get(position2).getName();
                String strCit = NewTrzActivity.listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(i).getName();
                if ("全部".equals(strCit)) {
                    strCity = strPro;
                } else {
                    strCity = strCit;
                }
                // Labels longer than four characters are cut to four plus "...", e.g. a
                // six-character name shows its first four characters and then "...".
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                List<AreaBean> areaBeans = NewTrzActivity.listProvince.get(position).getSubClassList().get(position2).getSubClassList();

                // The city filter becomes the chosen area's id; the popup closes and the list
                // reloads from page 0, cleared first.
                cityCode = areaBeans.get(i).getId();
                diquPop.dismiss();
                txtDiQu.setText(strCity);

                //刷新列表
                currentPage = 0;
                lists.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
    }


}
