/*
 * Drives a financing screen: four category tiles and an image banner are filled from one parameter
 * request, and below them sits a paged, pull-to-refresh list filtered by a city code. Control goes
 * from onCreateView into initview, which wires views, listeners and two popups and then calls
 * getData. getData's success handler fills the header and calls getBottomListsData for the list.
 * btRecycleUrl is set only in that success handler, so every later list reload depends on getData
 * having completed. currentPage, cityCode and lists are shared by the refresh and load-more
 * listeners, the EventBus handler, the region popup and the per-item refresh call, and each of
 * these resets or moves the page before reloading. The region popup reads its province, city and
 * area tree from a static list on NewTrzActivity.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.assionhonty.lib.assninegridview.ImageInfo;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.adapter.FaBuDongTaiAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.NewTrzActivity;
import example.com.xiniuweishi.avtivity.ShangJiHeZuo2Activity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TouRongZiActivity;
import example.com.xiniuweishi.avtivity.ZiJinKuActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.event.MyEvent;
import example.com.xiniuweishi.listbean.AreaBean;
import example.com.xiniuweishi.listbean.CityBean;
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

public class Frag_hz_trz extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and then kept across view recreations. onCreateView detaches it from any
     * earlier parent before returning it again.
     */
    private View rootView;
    private AppBarLayout appBarLayout;
    private LinearLayout layXmrz, layJrtz, layQycz, layZcjy;
    private LinearLayout layMain, layNoData;
    private ImageView imgXmrz, imgJrtz, imgQycz, imgZcjy;
    private TextView txtXmrz, txtJrtz, txtQycz, txtZcjy;
    private XBanner banner;
    private TextView txtMiddleInfo, txtDiQu;
    private ImageView imgDiQu;
    private LinearLayout layDiQu;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private SharedPreferences share;
    /**
     * Region picker popup with province, city and area lists. It is built in initview and filled
     * by initDiQuPop each time the region tile is tapped.
     */
    private EasyPopup diQuPop;

    /*选择地区主界面*/
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * Index of the selected province in NewTrzActivity.listProvince. It stays -1 until the popup
     * first opens, when initDiQuPop selects province 0. It is kept across openings so the earlier
     * choice stays highlighted.
     */
    private int position = -1;
    /**
     * Index of the selected city within the selected province. It stays -1 until a city row is
     * tapped, and the area click handler reads it to find the area list.
     */
    private int position2 = -1;
    /**
     * Label shown on the region tile. Names longer than four characters are cut to four plus an
     * ellipsis.
     */
    private String strCity = "";
    /**
     * Sent as the ucity parameter of every list request. It starts as the shared static city id or
     * the saved preference, and is later replaced by an EventBus update or by an area picked in
     * the popup.
     */
    private String cityCode = "";//市代码

    private FaBuDongTaiAdapter adapter;
    private String strFaBuState = "";

    private String vpUrl = "";

    /**
     * Shown by refreshData when the server answers with code 1802. initPopNoRefresh sets its text.
     */
    private EasyPopup popNoRefresh;//刷新未到指定时间的弹框

    /**
     * Zero-based page index sent with each list request. Load-more raises it before the request,
     * and an empty page or a failure steps it back so the next load-more asks for the same page
     * again.
     */
    private int currentPage = 0;//所在的页面

    /**
     * Header tile data in server order. Indices 0 to 3 match the four tiles, and onClick reads the
     * list by those indices.
     */
    private List<LebalBean> listsTopItem1 = new ArrayList<>();
    /**
     * Banner image URLs, kept index-aligned with bannalUrls so a tapped banner position finds its
     * link.
     */
    private List<String> imgLists = new ArrayList<>();
    private List<String> bannalUrls = new ArrayList<>();
    /**
     * Backing list shared with FaBuDongTaiAdapter. A page-zero response clears it, and later pages
     * append to it.
     */
    private List<XiangMuBean> lists = new ArrayList<>();

    /**
     * Taken from the url field of getData's response and made absolute; it stays empty until that
     * request succeeds.
     */
    private String btRecycleUrl = "";//底部列表url

    /**
     * Keeps EventBus registration to one per fragment instance, because onCreateView runs again
     * whenever the view is recreated. EventBus rejects a second registration of the same
     * subscriber.
     */
    private boolean isFristReg = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate only the first time; later calls reuse the same hierarchy together with the data
        // already loaded into it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_hz_trz_layout, container, false);
        } else {
            // A view can have only one parent, so a reused rootView must leave its old container
            // before the framework attaches it again; otherwise adding it throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        if (isFristReg) {
            isFristReg = false;
            EventBus.getDefault().register(this);//订阅事件
        }

        // initview runs on every call, so listeners, adapters and popups are rebuilt each time,
        // but it only requests data while lists is empty.
        initview(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time register in onCreateView. It sits in onDestroy, not
        // onDestroyView, because registration belongs to the fragment instance rather than to its
        // view.
        EventBus.getDefault().unregister(this);
    }

    private void initview(View view) {
        // Every request reads the saved token header from these preferences.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        // A non-empty static city id wins; otherwise the saved cityCode preference is used, and
        // that value may itself be empty.
        if (!"".equals(HeZuoFragment.strCityId)) {
            cityCode = HeZuoFragment.strCityId;
        } else {
            cityCode = share.getString("cityCode", "");
        }
        // layMain is the view the refresh-not-due popup is centered on in refreshData.
        layMain = view.findViewById(R.id.lay_trz_frag_main);
        appBarLayout = view.findViewById(R.id.xintrz_appbar_layout);
        layXmrz = view.findViewById(R.id.lay_trz_xmrz);
        imgXmrz = view.findViewById(R.id.img_trz_xmrz);
        txtXmrz = view.findViewById(R.id.txt_trz_xmrz);

        layJrtz = view.findViewById(R.id.lay_trz_jrtz);
        imgJrtz = view.findViewById(R.id.img_trz_jrtz);
        txtJrtz = view.findViewById(R.id.txt_trz_jrtz);

        layQycz = view.findViewById(R.id.lay_trz_qycz);
        imgQycz = view.findViewById(R.id.img_trz_qycz);
        txtQycz = view.findViewById(R.id.txt_trz_qycz);

        layZcjy = view.findViewById(R.id.lay_trz_zcjy);
        imgZcjy = view.findViewById(R.id.img_trz_zcjy);
        txtZcjy = view.findViewById(R.id.txt_trz_zcjy);

        banner = view.findViewById(R.id.xbanner_trz);

        txtMiddleInfo = view.findViewById(R.id.txt_trz_middle_info);
        layDiQu = view.findViewById(R.id.lay_trz_middle_diqu);
        txtDiQu = view.findViewById(R.id.txt_trz_middle_diqu);
        imgDiQu = view.findViewById(R.id.img_trz_middle_diqu);

        layXmrz.setOnClickListener(this);
        layJrtz.setOnClickListener(this);
        layQycz.setOnClickListener(this);
        layZcjy.setOnClickListener(this);
        layDiQu.setOnClickListener(this);

        smRefresh = view.findViewById(R.id.refresh_frag_trz);
        layNoData = view.findViewById(R.id.lay_trz_nodata);
        recyclerView = view.findViewById(R.id.trz_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter holds this same lists object, so every clear or append must be followed by a
        // notify call.
        adapter = new FaBuDongTaiAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);


        /**
         * 下拉刷新监听
         */
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to the first page and clears the list at once; the page-zero response
                // then fills it again.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                getBottomListsData(btRecycleUrl, cityCode);
                // The spinner closes right away, because the request is asynchronous and its
                // result arrives later.
                smRefresh.finishRefresh();
            }
        });

        /**
         * 上拉加载监听
         */
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advance before requesting; the response handlers step back if the page is empty
                // or fails. Example: on page 1, load-more asks for page 2, and an empty result
                // brings currentPage back to 1.
                currentPage++;
                getBottomListsData(btRecycleUrl, cityCode);
                smRefresh.finishLoadMore();
            }
        });

        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // bannalUrls shares indices with the banner images. An empty link makes the tap do
                // nothing; any other link opens SyMenuActivity.
                if (!"".equals(bannalUrls.get(position))) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    intent.putExtra("url", bannalUrls.get(position));
                    startActivity(intent);
                }
            }
        });

        //初始化刷新未到指定时间的弹框
        popNoRefresh = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_no_refresh_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //初始化选择地区的弹框
        diQuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //初始化弹框消失监听
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the region label's white text and down arrow, undoing the highlight
                // that onClick applies when the popup opens.
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.gengduo_down);
            }
        });

        // Skips the request when items are already loaded, as happens when the view is recreated
        // for a fragment that kept its lists.
        if (lists.isEmpty()) {
            getData();
        }

    }

    /**
     * 城市选择
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvent event) {
        LogUtils.e("wu", "++++++" + event.getMessgae() + "//////" + HeZuoFragment.strCityId);
        // Only the update message is handled: it takes the shared static city id and reloads the
        // whole page starting from list page zero. The list itself is cleared when the page-zero
        // response arrives.
        if ("update".equals(event.getMessgae())) {
            cityCode = HeZuoFragment.strCityId;
            currentPage = 0;
            getData();
        }
    }


    /**
     * 获取顶部数据
     */
    private void getData() {
        Map<String, String> maps = new HashMap<>();
        maps.put("id", "1000");

        // Gson turns the map into the JSON request body, which carries a single id entry.
        Gson g = new Gson();
        String gsonParam = g.toJson(maps);

        String token = share.getString("token", "");

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .addParamJson(gsonParam)
                        .setUrl(AppConfig.IP4 + "parameter/financingPageParameterList")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The callback can arrive after the fragment has left its activity;
                        // returning here avoids toasting or loading images with a null context.
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("合作--投融资--请求成功：" + retDetail);
                        try {
                            JSONObject job = new JSONObject(retDetail);

                            String status = job.optString("status");
                            // The status is compared as a string, and optString converts a numeric
                            // 200 in the JSON to "200", so both forms match.
                            if ("200".equals(status)) {
                                JSONObject jobData = job.optJSONObject("data");
                                if (jobData != null) {
                                    JSONArray jarrSubClass = jobData.optJSONArray("subClassList");
                                    // A missing or empty subClassList leaves the previous tile
                                    // data and views untouched.
                                    if (jarrSubClass != null && jarrSubClass.length() > 0) {
                                        if (listsTopItem1 != null) {
                                            listsTopItem1.clear();
                                        }
                                        for (int i = 0; i < jarrSubClass.length(); i++) {
                                            JSONObject jobtop = jarrSubClass.optJSONObject(i);
                                            LebalBean bt_mode = new LebalBean();

                                            bt_mode.setName(jobtop.optString("name"));
                                            bt_mode.setsId(jobtop.optString("id"));
                                            // Relative paths get the AppConfig.IP4 base in front.
                                            // Here an empty img or url is prefixed too, unlike the
                                            // banner and list parsing, which leave empty values
                                            // empty.
                                            if (jobtop.optString("img").startsWith("http")) {
                                                bt_mode.setImgUrl(jobtop.optString("img"));
                                            } else {
                                                bt_mode.setImgUrl(AppConfig.IP4 + jobtop.optString("img"));
                                            }
                                            if (jobtop.optString("url").startsWith("http")) {
                                                bt_mode.setUrl(jobtop.optString("url"));
                                            } else {
                                                bt_mode.setUrl(AppConfig.IP4 + jobtop.optString("url"));
                                            }

                                            listsTopItem1.add(bt_mode);
                                        }
                                        // The tiles are bound only when exactly four entries
                                        // arrive. Any other count still replaces listsTopItem1,
                                        // which onClick reads with size checks, while the tiles
                                        // keep their earlier images and text.
                                        if (jarrSubClass.length() == 4) {
                                            //项目融资
                                            Glide.with(getActivity()).load(listsTopItem1.get(0).getImgUrl()).into(imgXmrz);
                                            txtXmrz.setText(listsTopItem1.get(0).getName());
                                            //金融投资
                                            Glide.with(getActivity()).load(listsTopItem1.get(1).getImgUrl()).into(imgJrtz);
                                            txtJrtz.setText(listsTopItem1.get(1).getName());
                                            //企业重组
                                            Glide.with(getActivity()).load(listsTopItem1.get(2).getImgUrl()).into(imgQycz);
                                            txtQycz.setText(listsTopItem1.get(2).getName());
                                            //资产交易
                                            Glide.with(getActivity()).load(listsTopItem1.get(3).getImgUrl()).into(imgZcjy);
                                            txtZcjy.setText(listsTopItem1.get(3).getName());
                                        }
                                    }

                                    //列表标题
                                    txtMiddleInfo.setText(jobData.optString("listTitle"));

                                    //轮播列表
                                    JSONArray jarrAdList = jobData.optJSONArray("adList");
                                    // Both banner lists are rebuilt together so that each index
                                    // pairs an image with its link. A missing or empty adList
                                    // keeps the previous banner.
                                    if (jarrAdList != null && jarrAdList.length() > 0) {
                                        imgLists.clear();
                                        bannalUrls.clear();
                                        for (int j = 0; j < jarrAdList.length(); j++) {
                                            JSONObject jobAd = jarrAdList.optJSONObject(j);
                                            String strImgBanner = jobAd.optString("path");//图片地址
                                            // An empty path stays empty instead of becoming the
                                            // bare base address.
                                            if (!"".equals(strImgBanner) && !strImgBanner.startsWith("http")) {
                                                imgLists.add(AppConfig.IP4 + strImgBanner);
                                            } else {
                                                imgLists.add(strImgBanner);
                                            }
                                            String jumpUrl = jobAd.optString("jumpUrl");//跳转链接
                                            if (!"".equals(jumpUrl) && !jumpUrl.startsWith("http")) {
                                                bannalUrls.add(AppConfig.IP4 + jumpUrl);
                                            } else {
                                                bannalUrls.add(jumpUrl);
                                            }

                                        }
                                        banner.setData(imgLists, null);
                                        // Each banner page is drawn by looking up imgLists at the
                                        // banner position and loading it with Glide.
                                        banner.setmAdapter(new XBanner.XBannerAdapter() {
                                            @Override
                                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                                Glide.with(getActivity()).load(imgLists.get(position)).into((ImageView) view);
                                            }
                                        });
                                    }

                                    //底部列表url
                                    btRecycleUrl = jobData.optString("url");
                                    // Any value not starting with http gets the base prepended,
                                    // including an empty one, which becomes the bare base.
                                    if (!btRecycleUrl.startsWith("http")) {
                                        btRecycleUrl = AppConfig.IP4 + btRecycleUrl;
                                    }
                                    // The list is fetched only after the header succeeds, and it
                                    // uses whatever value currentPage holds at this point.
                                    getBottomListsData(btRecycleUrl, cityCode);

                                }

                            } else {
                                // A non-200 status shows the server's message and leaves the
                                // header and list as they were.
                                String strMessage = job.optString("message");
                                ToastUtils.showLongToast(getActivity(), strMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                    }
                });

    }


    /**
     * 获取底部列表数据
     */
    private void getBottomListsData(String url, String city) {
        Map<String, String> maps = new HashMap<>();
        maps.put("currentPage", String.valueOf(currentPage));
        // The requested page is captured so the failure paths can tell whether currentPage still
        // refers to this request. If a pull-to-refresh reset it to 0 in the meantime, a late
        // failure for page 2 leaves it at 0 instead of making it -1.
        final int requestedPage = currentPage;

        Gson g = new Gson();
        String gsonParam = g.toJson(maps);

        String token = share.getString("token", "");

        // The city travels on the URL as the ucity parameter, joined with an ampersand, while the
        // page travels in the JSON body.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .addParamJson(gsonParam)
                        .setUrl(url +"&ucity="+city)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Same detached-fragment guard as in getData.
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("合作--投融资--底部列表：" + retDetail);
                        try {
                            JSONObject job = new JSONObject(retDetail);

                            String status = job.optString("status");
                            if ("200".equals(status)) {
                                JSONArray jarrData = job.optJSONArray("data");
                                if (jarrData != null && jarrData.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // A page-zero response replaces the list; this covers reloads
                                    // from pull-to-refresh, region changes, EventBus updates and
                                    // the per-item refresh.
                                    if (currentPage == 0) {
                                        // 先清空数据
                                        lists.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Each element becomes one XiangMuBean; detailUrl is made
                                    // absolute unless it is empty or already starts with http.
                                    for (int k = 0; k < jarrData.length(); k++) {
                                        JSONObject jobInData = jarrData.optJSONObject(k);
                                        XiangMuBean bean = new XiangMuBean();

                                        bean.setItemId(jobInData.optString("id"));//数据ID
                                        bean.setZxcs(jobInData.optString("userId"));
                                        bean.setStrXqContent(jobInData.optString("title"));
                                        bean.setStrGyTitle(jobInData.optString("position"));//项目位置
                                        bean.setReadNum(jobInData.optString("viewCount"));//浏览多少次
                                        bean.setStrUpData(jobInData.optString("pubFlag"));//刷新按钮标识
                                        bean.setRefreshUrl(jobInData.optString("refreshUrl"));//刷新地址
                                        if (!"".equals(jobInData.optString("detailUrl")) && !jobInData.optString("detailUrl").startsWith("http")) {
                                            bean.setDetailUrl(AppConfig.IP4 + jobInData.optString("detailUrl"));
                                        } else {
                                            bean.setDetailUrl(jobInData.optString("detailUrl"));
                                        }
                                        // titleTag is optional; when it is absent, those three
                                        // fields keep their bean defaults.
                                        JSONObject jobtag = jobInData.optJSONObject("titleTag");
                                        if (jobtag != null) {
                                            bean.setHangye(jobtag.optString("name"));
                                            bean.setZxcs_info(jobtag.optString("fontColor"));
                                            bean.setJinge_info(jobtag.optString("color"));
                                        }
                                        //innerType为1时     是title+time样式
                                        String innerType = jobInData.optString("innerType");
                                        // innerType decides which optional fields are filled. Type
                                        // 1 needs nothing beyond the common fields, and an
                                        // unrecognised type is handled the same way.
                                        bean.setDataType(innerType);
                                        if ("1".equals(innerType)) {

                                        } else if ("2".equals(innerType) || "6".equals(innerType) || "7".equals(innerType) || "8".equals(innerType) || "9".equals(innerType)) {
                                            //innerType为2、6、7、8、9    是title+time+image1样式
                                            JSONArray jarrImg = jobInData.optJSONArray("imageList");
                                            if (jarrImg != null && jarrImg.length() > 0) {
                                                // The loop runs once, so only the first image of
                                                // imageList is used.
                                                for (int i = 0; i < 1; i++) {
                                                    JSONObject jobImg = jarrImg.optJSONObject(i);
                                                    String url1 = jobImg.optString("url");
                                                    String imgUrl = jobImg.optString("accessPath");
                                                    if (!"".equals(url1) && !url1.startsWith("http")) {
                                                        bean.setStrGyUrl(AppConfig.IP4 + url1);
                                                    } else {
                                                        bean.setStrGyUrl(url1);
                                                    }
                                                    if (!"".equals(imgUrl) && !imgUrl.startsWith("http")) {
                                                        bean.setStrGyNum(AppConfig.IP4 + imgUrl);
                                                    } else {
                                                        bean.setStrGyNum(imgUrl);
                                                    }
                                                }
                                            }
                                        } else if ("3".equals(innerType)) {
                                            //innerType为3             是title+time+imagelist样式
                                            JSONArray jarrImg = jobInData.optJSONArray("imageList");
                                            if (jarrImg != null && jarrImg.length() > 0) {
                                                // Type 3 keeps every image, each with a thumbnail
                                                // taken from url and a large image taken from
                                                // accessPath.
                                                List<ImageInfo> infosSy = new ArrayList<>();
                                                for (int i = 0; i < jarrImg.length(); i++) {
                                                    JSONObject jobImg = jarrImg.optJSONObject(i);
                                                    ImageInfo inFoSy = new ImageInfo();
                                                    String strThImg = jobImg.optString("url");
                                                    String strBgImg = jobImg.optString("accessPath");
                                                    if (!"".equals(strThImg) && !strThImg.startsWith("http")) {
                                                        inFoSy.setThumbnailUrl(AppConfig.IP4 + strThImg);
                                                    } else {
                                                        inFoSy.setThumbnailUrl(strThImg);
                                                    }
                                                    if (!"".equals(strBgImg) && !strBgImg.startsWith("http")) {
                                                        inFoSy.setBigImageUrl(AppConfig.IP4 + strBgImg);
                                                    } else {
                                                        inFoSy.setBigImageUrl(strBgImg);
                                                    }
                                                    infosSy.add(inFoSy);
                                                }
                                                bean.setImageInfos(infosSy);
                                            }
                                        } else if ("4".equals(innerType)) {
                                            //innerType为4             是title+time+image1+content样式
                                            JSONArray jarrImg = jobInData.optJSONArray("imageList");
                                            if (jarrImg != null && jarrImg.length() > 0) {
                                                // Type 4 also reads only the first image, but stores
                                                // its url and accessPath in different fields than
                                                // types 2, 6, 7, 8 and 9.
                                                for (int i = 0; i < 1; i++) {
                                                    JSONObject jobImg = jarrImg.optJSONObject(i);
                                                    String url1 = jobImg.optString("url");
                                                    String imgUrl = jobImg.optString("accessPath");
                                                    if (!"".equals(url1) && !url1.startsWith("http")) {
                                                        bean.setJinge(AppConfig.IP4 + url1);
                                                    } else {
                                                        bean.setJinge(url1);
                                                    }
                                                    if (!"".equals(imgUrl) && !imgUrl.startsWith("http")) {
                                                        bean.setStrGyUrl(AppConfig.IP4 + imgUrl);
                                                    } else {
                                                        bean.setStrGyUrl(imgUrl);
                                                    }
                                                }
                                            }
                                        } else if ("5".equals(innerType)) {
                                            //innerType为5             是title+time+content样式
                                            JSONArray jarrImg = jobInData.optJSONArray("contents");
                                            // Type 5 reads only the first entry, and from contents
                                            // rather than imageList.
                                            if (jarrImg != null && jarrImg.length() > 0) {
                                                for (int i = 0; i < 1; i++) {
                                                    JSONObject jobImg = jarrImg.optJSONObject(i);
                                                    bean.setLabel_1(jobImg.optString("name"));//标签
                                                    bean.setJieduan(jobImg.optString("content"));//阶段
                                                    bean.setZhuanFaNum(jobImg.optString("contentColor"));//这个值的背景  16进制数据

                                                }
                                            }
                                        }
                                        lists.add(bean);

                                    }
                                    adapter.notifyItemInserted(lists.size());
                                    adapter.notifyDataSetChanged();
                                    // Click listeners are set again after every successful page.
                                    // They read lists at click time, so a position refers to the
                                    // current content.
                                    adapter.setOnLianXiClickLintener(new FaBuDongTaiAdapter.OnLianXiClick() {
                                        @Override
                                        public void onMyLianxiClick(int position) {
                                            // Items whose pubFlag is the string true ask the
                                            // server for a refresh instead of opening their
                                            // details.
                                            if ("true".equals(lists.get(position).getStrUpData())) {
                                                refreshData(lists.get(position).getRefreshUrl());
                                            } else {
                                                if (!"".equals(lists.get(position).getDetailUrl())) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), SyMenuActivity.class);
                                                    intent.putExtra("url", lists.get(position).getDetailUrl());
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });

                                    adapter.setOnitemClickLintener(new FaBuDongTaiAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // Items with an empty detail URL ignore taps.
                                            if (!"".equals(lists.get(position).getDetailUrl())) {
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), SyMenuActivity.class);
                                                intent.putExtra("url", lists.get(position).getDetailUrl());
                                                startActivity(intent);
                                            }
                                        }
                                    });


                                } else {
                                    //数据为空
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
                                // Rolls back only if currentPage still names this request's page.
                                // Page zero is never rolled back, so currentPage cannot drop below
                                // zero on this path.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String strMessage = job.optString("message");
                                ToastUtils.showLongToast(getActivity(), strMessage);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is handled like a failed page request.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The rollback runs before the activity check, so the page index stays
                        // consistent even after the fragment has left its activity.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");

                    }
                });
    }


    /**
     * 刷新接口
     */
    private void refreshData(String url) {
        // The item's refresh URL gets the AppConfig.IP4 base without any http check, unlike the
        // detail URLs.
        String token = share.getString("token", "");
        Map<String, String> maps = new HashMap<>();
        maps.put("", "");

        Gson g = new Gson();
        String gsonParam = g.toJson(maps);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .setUrl(AppConfig.IP4 + url)
                        .addParamJson(gsonParam)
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
                            JSONObject job = new JSONObject(retDetail);
                            String strMessage = job.optString("message");
                            String status = job.optString("status");
                            if ("200".equals(status)) {
                                int code = job.optInt("code");
                                // Code 1802 opens the refresh-not-due popup with the server
                                // message. Any other code counts as a completed refresh, which
                                // reloads the list from page zero so the item's new state shows.
                                if (code == 1802) {
                                    //刷新时间未到  请耐心等待
                                    popNoRefresh.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                    // Fills in the message and the close button of the popup that
                                    // was just shown.
                                    initPopNoRefresh(popNoRefresh, strMessage);
                                } else {
                                    ToastUtils.showLongToast(getActivity(), strMessage);
                                    currentPage = 0;
                                    getBottomListsData(btRecycleUrl, cityCode);
                                }
                            } else {
                                ToastUtils.showLongToast(getActivity(), strMessage);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Failures are only logged, with no toast and no state change.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                });
    }

    /**
     * 初始化刷新未到指定的弹框界面
     */
    private void initPopNoRefresh(EasyPopup popNoRefresh, String strMessage) {
        // Both views are looked up inside the popup's own content layout, not the fragment's.
        TextView txtInfo = popNoRefresh.findViewById(R.id.pop_txt_refresh_info);
        TextView txtKnow = popNoRefresh.findViewById(R.id.pop_txt_refresh_zdl);

        txtInfo.setText(strMessage);
        // Outside touches were disabled when this popup was built, so this button is how it
        // closes.
        txtKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNoRefresh.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_trz_zcjy://资产交易
                Intent intent2 = new Intent(getActivity(), TouRongZiActivity.class);
                // Each tile reads a fixed index of listsTopItem1, here 3. The size check lets the
                // activity open without extras when the header has not loaded.
                if (listsTopItem1 != null && listsTopItem1.size() >= 4) {
                    intent2.putExtra("title", listsTopItem1.get(3).getName());
                    intent2.putExtra("url", listsTopItem1.get(3).getUrl());
                    intent2.putExtra("id", listsTopItem1.get(3).getsId());
                }
                // The type extra tells apart the two tiles that open TouRongZiActivity: 10 here
                // and 2 for the first tile.
                intent2.putExtra("type", "10");
                startActivity(intent2);
                break;
            case R.id.lay_trz_qycz://企业重组
                Intent intent3 = new Intent(getActivity(), ShangJiHeZuo2Activity.class);
                if (listsTopItem1 != null && listsTopItem1.size() >= 3) {
                    intent3.putExtra("title", listsTopItem1.get(2).getName());
                    intent3.putExtra("url", listsTopItem1.get(2).getUrl());
                    intent3.putExtra("id", listsTopItem1.get(2).getsId());
                }
                intent3.putExtra("type", "11");//【11企业重组    10资产交易    ；2 项目融资】
                startActivity(intent3);
                break;
            case R.id.lay_trz_jrtz://金融投资
                // Unlike the other three tiles, this one sends no type extra.
                Intent intent1 = new Intent(getActivity(), ZiJinKuActivity.class);
                if (listsTopItem1 != null && listsTopItem1.size() >= 2) {
                    intent1.putExtra("title", listsTopItem1.get(1).getName());
                    intent1.putExtra("url", listsTopItem1.get(1).getUrl());
                    intent1.putExtra("id", listsTopItem1.get(1).getsId());
                }
                startActivity(intent1);
                break;
            case R.id.lay_trz_xmrz://项目融资
                Intent intent0 = new Intent(getActivity(), TouRongZiActivity.class);
                if (listsTopItem1 != null && listsTopItem1.size() >= 1) {
                    intent0.putExtra("title", listsTopItem1.get(0).getName());
                    intent0.putExtra("url", listsTopItem1.get(0).getUrl());
                    intent0.putExtra("id", listsTopItem1.get(0).getsId());
                }
                intent0.putExtra("type", "2");//【11企业重组    10资产交易    2项目融资】
                startActivity(intent0);
                break;
            case R.id.lay_trz_middle_diqu://选择地区
                // Collapses the app bar at once, before the popup is anchored below layDiQu.
                appBarLayout.setExpanded(false, false);
                // The popup opens only once the static province list has entries; otherwise the
                // tap does nothing.
                if (NewTrzActivity.listProvince.size() > 0) {
                    //在依附控件下方显示
                    diQuPop.showAtAnchorView(layDiQu, 2, 0, 0, 0);
                    txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                    imgDiQu.setImageResource(R.mipmap.genduo_up_green);

                    // The adapters are rebuilt from the static list on every opening, and the
                    // province highlight is restored from position.
                    initDiQuPop(diQuPop);
                }

                break;

        }
    }

    /**
     * 初始化地区弹框界面
     *
     * @param diquPop
     */
    private void initDiQuPop(EasyPopup diquPop) {
        // Each tap rebuilds the level below it. A province replaces the city list and empties the
        // area list, a city replaces the area list, and an area ends the selection and reloads the
        // feed.
        ListView listView_Pro = diquPop.findViewById(R.id.lv_pop_search_pro);
        ListView listView_City = diquPop.findViewById(R.id.lv_pop_search_city);
        ListView listView_Area = diquPop.findViewById(R.id.lv_pop_search_area);

        adapter_pro = new AreaAdapter(NewTrzActivity.listProvince, getActivity(), "");
        listView_Pro.setAdapter(adapter_pro);
        // On the first opening the first province is selected and its cities are shown. Later
        // openings only restore the province highlight; the city and area lists keep whatever
        // adapters they last had.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();

            if (NewTrzActivity.listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(NewTrzActivity.listProvince.get(0).getSubClassList(), getActivity(), "");
                listView_City.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        /**
         * 省监听
         */
        listView_Pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemposition, long id) {
                adapter_pro.setSelectedPosition(itemposition);
                adapter_pro.notifyDataSetInvalidated();
                // position is updated before the city lookup, so the city and area handlers read
                // the province just tapped.
                position = itemposition;

                // A province without a city list clears both lower lists with empty adapters.
                if (NewTrzActivity.listProvince.get(itemposition).getSubClassList() != null) {
                    List<CityBean> subClassList = NewTrzActivity.listProvince.get(position).getSubClassList();
                    if (subClassList != null) {
                        adapter_city = new AreaAdapter2(subClassList, getActivity(), "");
                        listView_City.setAdapter(adapter_city);

                        // Switching province empties the area list so no area of the old province
                        // stays selectable.
                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, getActivity(), "");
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

        /**
         * 市监听
         */
        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemposition, long id) {
                adapter_city.setSelectedPosition(itemposition);
                adapter_city.notifyDataSetInvalidated();
                // The area handler later uses position2 to find this city.
                position2 = itemposition;

                if (NewTrzActivity.listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> subClassList = NewTrzActivity.listProvince.get(position).getSubClassList();

                    // A city without an area list shows an empty area list.
                    if (subClassList.get(itemposition).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(subClassList.get(itemposition).getSubClassList(), getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                }
            }
        });

        /**
         * 区域监听
         */
        listView_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemposition, long id) {
                adapter_area.setSelectedPosition(itemposition);
                adapter_area.notifyDataSetInvalidated();

                // The area is looked up through position and position2, so it belongs to the last
                // tapped province and city.
                String strCiTy = NewTrzActivity.listProvince.get(position).getSubClassList().get(position2).getName();
                String strQuYu = NewTrzActivity.listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(itemposition).getName();
                // Picking the entry named 全部 shows the city name; any other entry shows its own
                // name. Either way, cityCode becomes that entry's id.
                if ("全部".equals(strQuYu)) {
                    strCity = strCiTy;
                } else {
                    strCity = strQuYu;
                }
                // Example: a six-character name keeps its first four characters followed by an
                // ellipsis, while a name of four or fewer characters is shown whole.
                if (strCity.length() > 4) {
                    String strCloum = strCity.substring(0, 4);
                    strCity = strCloum + "...";
                }

                List<AreaBean> listAreas = NewTrzActivity.listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                cityCode = listAreas.get(itemposition).getId();


                // Dismissing fires the listener set in initview, which resets the label color and
                // arrow.
                diquPop.dismiss();
                //显示地区
                txtDiQu.setText(strCity);
                // Paging restarts at zero, and the page-zero response replaces the list for the
                // new area.
                currentPage = 0;
                getBottomListsData(btRecycleUrl, cityCode);
            }
        });
    }


}
