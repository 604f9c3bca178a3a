/*
 * Runs a cooperation feed screen: a header request fills a navigation list, a middle title and an
 * ad banner, and returns the URL from which a paged list of cards is then fetched. getData runs
 * each time initview runs (through initPop), and only its success stores btRecycleUrl and requests
 * page 0 through getBottomListsData. Pull-to-refresh, load-more, an EventBus "update" message and
 * a successful card refresh all reuse btRecycleUrl and the shared currentPage counter, appending
 * parsed XiangMuBean cards to lists, the same list the adapter holds. A "401" status from the
 * header or list request clears the stored login fields in the "zcCookie" preferences and opens
 * RegisterActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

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
import com.superrtc.ContextUtils;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.FaBuDongTaiAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.ZhaoShangJieShaoActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.event.MyEvent;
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
 * 项目合作页面
 */
public class Frag_dt_qyhz extends Fragment implements View.OnClickListener {

    /**
     * Cached across view recreation, so onCreateView inflates the layout once per fragment
     * instance and reuses it afterwards.
     */
    private View rootView;
    private AppBarLayout appBarLayout;
    private XBanner banner;
    private LinearLayout layMain, layNoData;
    private TextView txtMiddleInfo;
    private RelativeLayout relaBottom;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private FaBuDongTaiAdapter adapter;
    /**
     * Chosen in initview: HeZuoFragment.strCityId when it is non-empty, else the stored "cityCode"
     * preference; sent as the ucity parameter of every list request made by refresh and load-more.
     */
    private String cityCode = "";
    /**
     * Zero-based page index sent as "currentPage" to the list endpoint; load-more raises it before
     * the request, and the list callbacks lower it again when that page turns out empty or fails.
     */
    private int currentPage = 0;

    /**
     * Used only to wipe the login fields when a request answers "401"; commit() writes them
     * synchronously before the register screen is opened.
     */
    private SharedPreferences.Editor edit;
    /**
     * The "zcCookie" preferences; each request reads the "token" value at send time, so a token
     * changed elsewhere is picked up on the next call.
     */
    private SharedPreferences share;
    /**
     * Built once per initview in initPop and shown by refreshData when the server answers code
     * 1802.
     */
    private EasyPopup popNoRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to the container from the previous view lifecycle;
        // Android refuses to add a view that already has a parent, so it is detached first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_sjhz_layout2, container, false);
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        // The flag makes registration happen once per fragment instance even though onCreateView
        // can run several times; EventBus throws if the same subscriber registers twice.
        if (isFristReg) {
            isFristReg = false;
            //注册eventBus
            EventBus.getDefault().register(this);
        }
        // initview runs on every onCreateView, so the adapter, listeners and popup are rebuilt and
        // getData is requested again even when the cached view is reused.
        initview(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView matches the once-per-instance
        // registration, so events still reach the fragment while its view is torn down and
        // rebuilt.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化页面
     *
     * @param view
     */
    private void initview(View view) {
        // Must be set before anything else in initview, because the city fallback below and every
        // later request read from share.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();
        // The parent fragment's city wins; the saved preference is only a fallback when strCityId
        // is the empty string.
        if (!"".equals(HeZuoFragment.strCityId)) {
            cityCode = HeZuoFragment.strCityId;
        } else {
            cityCode = share.getString("cityCode", "");
        }
        layMain = (LinearLayout) view.findViewById(R.id.lay_hezuo_sjhz_main);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.sjhz_scorll_appbar);
        banner = (XBanner) view.findViewById(R.id.xbanner_sjhz);
        txtMiddleInfo = (TextView) view.findViewById(R.id.txt_sjhz_middle_info);
        relaBottom = (RelativeLayout) view.findViewById(R.id.rela_hz_sjhz_bottom);
        smRefresh = (SmartRefreshLayout) view.findViewById(R.id.refresh_hezuo_sjhz);
        layNoData = (LinearLayout) view.findViewById(R.id.lay_hz_sjhz_nodata);
        recyclerView = (RecyclerView) view.findViewById(R.id.hezuo_sjhz_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter keeps this exact list instance; the callbacks mutate lists in place and then
        // notify, so the field must never be reassigned to a new list.
        adapter = new FaBuDongTaiAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing here empties the screen immediately; the success handler clears again
                // on page 0, which also covers reload paths that do not clear first.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                getBottomListsData(btRecycleUrl, cityCode);

                // The refresh indicator is closed at once rather than when the response arrives,
                // so data may appear after the spinner has gone.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; if the page comes back empty or fails, the callback
                // steps it back, e.g. page 2 becomes 3, an empty answer returns it to 2.
                currentPage++;
                getBottomListsData(btRecycleUrl, cityCode);
                smRefresh.finishLoadMore();
            }
        });
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // bannalUrls and imgLists share positions, because an ad with an empty path is
                // dropped from both. An empty jump URL means the click does nothing.
                if (!"".equals(bannalUrls.get(position))) {
                    // SyMenuActivity receives the ad's jump URL as the "url" extra.
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    intent.putExtra("url", bannalUrls.get(position));
                    startActivity(intent);
                }

            }
        });
        //创建一个提示未刷新的popupWindow
        initPop();
    }

    /**
     * Builds the no-refresh popup and then starts the header request, so loading is the last step
     * of initview.
     */
    private void initPop() {
        //创建一个提示未刷新的popupWindow
        popNoRefresh = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_no_refresh_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000")).apply();
        //获取数据
        getData();
    }

    /**
     * Posts {"id":"3000"} as JSON with the token header to the parameter list endpoint; the
     * response drives the header, the banner and the list URL.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", "3000");
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(jsonStr)
                        .setUrl(AppConfig.IP4 + "parameter/financingPageParameterList").build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The callback can arrive after the fragment is detached; without an
                        // activity there is no context for views, toasts or intents, so the
                        // response is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        String result = info.getRetDetail();
                        LogUtils.d("企业合作--顶部--请求成功：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            // optString turns a numeric status into text, so both 200 and "200"
                            // from the server match here.
                            if ("200".equals(status)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    //获取导航条list
                                    JSONArray array = data.optJSONArray("subClassList");
                                    // Only a non-empty subClassList replaces the previous items; a
                                    // missing or empty array leaves the old navigation entries in
                                    // place.
                                    if (array != null && array.length() > 0) {
                                        if (listsTopItem1 != null) {
                                            listsTopItem1.clear();
                                        }
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject item = array.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setName(item.optString("name"));
                                            bean.setsId(item.optString("id"));
                                            //需要图片地址拼接
                                            String urlIcon = item.optString("img");
                                            // Relative paths are made absolute with AppConfig.IP4,
                                            // e.g. "icon/a.png" becomes AppConfig.IP4 +
                                            // "icon/a.png"; values already starting with "http"
                                            // are kept as they are.
                                            if (!urlIcon.startsWith("http")) {
                                                urlIcon = AppConfig.IP4 + urlIcon;
                                            }
                                            bean.setImgUrl(urlIcon);

                                            String urlStr = item.optString("url");
                                            if (!urlStr.startsWith("http")) {
                                                urlStr = AppConfig.IP4 + urlStr;
                                            }
                                            bean.setUrl(urlStr);
                                            listsTopItem1.add(bean);
                                        }
                                    }

                                    //中间的listTitle
                                    txtMiddleInfo.setText(data.optString("listTitle"));

                                    //轮播广告条元素
                                    JSONArray array1 = data.optJSONArray("adList");
                                    // A missing or empty adList keeps the banner that is already
                                    // shown together with its jump URLs.
                                    if (array1 != null && array1.length() > 0) {
                                        imgLists.clear();
                                        bannalUrls.clear();
                                        for (int i = 0; i < array1.length(); i++) {
                                            JSONObject item = array1.optJSONObject(i);
                                            String tupian = item.optString("path");
                                            if (!"".equals(tupian)) {
                                                if (!tupian.startsWith("http")) {
                                                    tupian = AppConfig.IP4 + tupian;
                                                }
                                                imgLists.add(tupian);
                                            } else {
                                                // The skip happens before jumpUrl is read, so a
                                                // picture-less ad adds nothing to either list; e.g.
                                                // ads (A, ""), ("", x), (C, y) give imgLists [A, C]
                                                // and bannalUrls ["", IP4+y].
                                                continue;
                                            }

                                            //跳转地址与图片一一对应，空地址也要占位
                                            String tiaozhuan = item.optString("jumpUrl");
                                            // An empty jump URL is left empty rather than
                                            // prefixed, which is what lets the banner click
                                            // handler recognise an ad with no target.
                                            if (!"".equals(tiaozhuan) && !tiaozhuan.startsWith("http")) {
                                                tiaozhuan = AppConfig.IP4 + tiaozhuan;
                                            }
                                            bannalUrls.add(tiaozhuan);
                                        }
                                        // No titles are passed; the adapter below loads each page
                                        // by position from imgLists with Glide.
                                        banner.setData(imgLists, null);
                                        banner.setmAdapter(new XBanner.XBannerAdapter() {
                                            @Override
                                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                                Glide.with(getActivity()).load(imgLists.get(position)).into((ImageView) view);
                                            }
                                        });
                                    }
                                    //获取底部接口地址
                                    btRecycleUrl = data.optString("url");
                                    if (!btRecycleUrl.startsWith("http")) {
                                        btRecycleUrl = AppConfig.IP4 + btRecycleUrl;
                                    }
                                    //获取底部列表
                                    getBottomListsData(btRecycleUrl, cityCode);
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                                // Any other non-200 status only shows the server message; "401"
                                // additionally logs the user out.
                                if ("401".equals(status)) {
                                    //跳转到登录界面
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
                                    // Removes the device's push alias so this device stops
                                    // receiving pushes addressed to the logged-out user.
                                    JPushInterface.deleteAlias(ContextUtils.getApplicationContext(), 81116263);
                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    // The host activity is finished so that going back does not
                                    // return to a screen whose session was cleared.
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed header request only shows a toast; nothing is retried, and the
                        // list is not loaded because btRecycleUrl was never set.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }

    /**
     * The parameters shadow the fields of the same name; the page number, however, is always read
     * from the currentPage field.
     */
    private void getBottomListsData(String btRecycleUrl, String cityCode) {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        // Captures the page this request asks for, so a rollback only happens if no later action
        // changed the counter: after load-more to 3 and a refresh back to 0, a failing page-3
        // request sees 0 != 3 and leaves the counter alone.
        final int requestedPage = currentPage;
        Gson gson = new Gson();
        String loginJson = gson.toJson(map);
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(loginJson).setUrl(btRecycleUrl + "&ucity=" + cityCode).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        String result = info.getRetDetail();
                        LogUtils.d("企业合作列表--返回：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                //获取数据元素
                                JSONArray array = jsonObject.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // Page 0 clears the list here because onEvent and refreshData
                                    // reset the counter without clearing, and stacking a second
                                    // page 0 would duplicate cards.
                                    if (currentPage == 0) {
                                        lists.clear();
                                        adapter.notifyDataSetChanged();
                                    }

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject item = array.optJSONObject(i);
                                        XiangMuBean bean = new XiangMuBean();
                                        bean.setItemId(item.optString("id"));
                                        bean.setZxcs(item.optString("userId"));
                                        //公共
                                        bean.setStrXqContent(item.optString("title"));
                                        bean.setStrGyTitle(item.optString("position"));
                                        bean.setReadNum(item.optString("viewCount"));
                                        bean.setStrUpData(item.optString("pubFlag"));
                                        bean.setRefreshUrl(item.optString("refreshUrl"));
                                        String jumpUrl = item.optString("detailUrl");
                                        if (!"".equals(jumpUrl) && !jumpUrl.startsWith("http")) {
                                            jumpUrl = AppConfig.IP4 + jumpUrl;
                                        }
                                        bean.setDetailUrl(jumpUrl);

                                        //行业标签
                                        JSONObject titleTag = item.optJSONObject("titleTag");
                                        if (titleTag != null) {
                                            bean.setHangye(titleTag.optString("name"));
                                            //标签颜色字体颜色
                                            bean.setZxcs_info(titleTag.optString("fontColor"));
                                            bean.setJinge_info(titleTag.optString("color"));
                                        }

                                        //内容类型
                                        String innerTypeStr = item.optString("innerType");
                                        bean.setDataType(innerTypeStr);
                                        // innerType chooses what media is copied: "1" is text
                                        // only, "2" and "6" to "9" take the first image, "3" takes
                                        // every image for a grid, "4" takes the first image into
                                        // different fields, and "5" takes the first contents
                                        // entry.
                                        if ("1".equals(innerTypeStr)) {
                                            //文字，不需要填充内容
                                        } else if ("2".equals(innerTypeStr) || "6".equals(innerTypeStr)
                                                || "7".equals(innerTypeStr) || "8".equals(innerTypeStr) || "9".equals(innerTypeStr)) {
                                            JSONArray imgArray = item.optJSONArray("imageList");
                                            if (imgArray != null && imgArray.length() > 0) {
                                                // Only the first image is used: its url goes to
                                                // StrGyUrl and its accessPath to StrGyNum, each made
                                                // absolute only when non-empty.
                                                JSONObject item1 = imgArray.optJSONObject(0);
                                                String imgUrl = item1.optString("url");
                                                String imgUrl1 = item1.optString("accessPath");
                                                if (!"".equals(imgUrl) && !imgUrl.startsWith("http")) {
                                                    imgUrl = AppConfig.IP4 + imgUrl;
                                                }
                                                if (!"".equals(imgUrl1) && !imgUrl1.startsWith("http")) {
                                                    imgUrl1 = AppConfig.IP4 + imgUrl1;
                                                }
                                                bean.setStrGyUrl(imgUrl);
                                                bean.setStrGyNum(imgUrl1);
                                            }
                                        } else if ("3".equals(innerTypeStr)) {
                                            JSONArray imgArray = item.optJSONArray("imageList");
                                            if (imgArray != null && imgArray.length() > 0) {
                                                // Each image becomes one ImageInfo with the url as
                                                // thumbnail and accessPath as the large picture,
                                                // keeping the server's order.
                                                List<ImageInfo> imageInfos = new ArrayList<>();
                                                for (int j = 0; j < imgArray.length(); j++) {
                                                    JSONObject item1 = imgArray.optJSONObject(j);
                                                    ImageInfo info1 = new ImageInfo();
                                                    String imgUrl = item1.optString("url");
                                                    String imgUrl1 = item1.optString("accessPath");
                                                    if (!"".equals(imgUrl) && !imgUrl.startsWith("http")) {
                                                        imgUrl = AppConfig.IP4 + imgUrl;
                                                    }
                                                    if (!"".equals(imgUrl1) && !imgUrl1.startsWith("http")) {
                                                        imgUrl1 = AppConfig.IP4 + imgUrl1;
                                                    }
                                                    info1.setThumbnailUrl(imgUrl);
                                                    info1.setBigImageUrl(imgUrl1);
                                                    imageInfos.add(info1);
                                                }
                                                bean.setImageInfos(imageInfos);
                                            }
                                        } else if ("4".equals(innerTypeStr)) {
                                            JSONArray imgArray = item.optJSONArray("imageList");
                                            if (imgArray != null && imgArray.length() > 0) {
                                                JSONObject item1 = imgArray.optJSONObject(0);
                                                String imgUrl = item1.optString("url");
                                                String imgUrl1 = item1.optString("accessPath");
                                                if (!"".equals(imgUrl) && !imgUrl.startsWith("http")) {
                                                    imgUrl = AppConfig.IP4 + imgUrl;
                                                }
                                                if (!"".equals(imgUrl1) && !imgUrl1.startsWith("http")) {
                                                    imgUrl1 = AppConfig.IP4 + imgUrl1;
                                                }
                                                // For type "4" the roles differ from types 2 and 6
                                                // to 9: url goes to Jinge and accessPath to
                                                // StrGyUrl.
                                                bean.setJinge(imgUrl);
                                                bean.setStrGyUrl(imgUrl1);
                                            }
                                        } else if ("5".equals(innerTypeStr)) {
                                            JSONArray contents = item.optJSONArray("contents");
                                            if (contents != null && contents.length() > 0) {
                                                JSONObject item1 = contents.optJSONObject(0);
                                                // Only the first contents entry is read; its name,
                                                // content and contentColor go into Label_1, Jieduan
                                                // and ZhuanFaNum.
                                                bean.setLabel_1(item1.optString("name"));
                                                bean.setJieduan(item1.optString("content"));
                                                bean.setZhuanFaNum(item1.optString("contentColor"));
                                            }
                                        }
                                        //不管有无数据都要设置到列表末尾
                                        lists.add(bean);
                                    }
                                    //更新适配器
                                    adapter.notifyItemInserted(lists.size());
                                    // The full data-set notification follows the insert
                                    // notification, so every row is rebound regardless of the
                                    // position passed above.
                                    adapter.notifyDataSetChanged();
                                    //设置一个按钮的动作事件监听
                                    adapter.setOnLianXiClickLintener(new FaBuDongTaiAdapter.OnLianXiClick() {
                                        @Override
                                        public void onMyLianxiClick(int i) {
                                            // pubFlag is kept in StrUpData; the exact string
                                            // "true" sends the item's refresh URL to refreshData,
                                            // otherwise the detail page opens only if its URL is
                                            // non-empty.
                                            if ("true".equals(lists.get(i).getStrUpData())) {
                                                refreshData(lists.get(i).getRefreshUrl());
                                            } else {
                                                if (!"".equals(lists.get(i).getDetailUrl())) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), SyMenuActivity.class);
                                                    intent.putExtra("url", lists.get(i).getDetailUrl());
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                    //设置点击监听
                                    adapter.setOnitemClickLintener(new FaBuDongTaiAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int i) {
                                            // A tap on the row itself always opens
                                            // ZhaoShangJieShaoActivity with the item's id,
                                            // whatever its type.
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), ZhaoShangJieShaoActivity.class);
                                            intent.putExtra("id", lists.get(i).getItemId());
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    //如果不是第一页，已经到底了
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // Non-200 answers undo a load-more increment, but only when the
                                // counter still holds the page this request asked for.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                                if ("401".equals(status)) {
                                    //跳转到登录界面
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
                                    JPushInterface.deleteAlias(ContextUtils.getApplicationContext(), 81116263);
                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON is treated like a failed page and
                            // undoes the increment under the same condition.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The rollback runs even when the fragment is detached, so the counter
                        // stays consistent if the view is recreated later; only the toast needs an
                        // activity.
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
     * Posts to AppConfig.IP4 + refreshUrl; unlike the other URLs in this class no "http" check is
     * made, so refreshUrl is used as a relative path.
     */
    private void refreshData(String refreshUrl) {
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        Gson gson = new Gson();
        String dataJson = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + refreshUrl)
                        .addParamJson(dataJson)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        String result = info.getRetDetail();
                        LogUtils.d("个人数据刷新--提交：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.optString("message");
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                int code = jsonObject.optInt("code");
                                // Within a 200 status, code 1802 shows the popup with the server
                                // message; any other code toasts the message and reloads the list
                                // from page 0.
                                if (code == 1802) {
                                    //不可刷新，弹出提示框
                                    popNoRefresh.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                    //给控件绑定事件
                                    initPopNoRefresh(popNoRefresh, message);
                                } else {
                                    ToastUtils.showLongToast(getActivity(), message);
                                    // Reloading from page 0 replaces the whole list, because the
                                    // success handler clears lists when currentPage is 0, so the
                                    // refreshed item shows its new state.
                                    currentPage = 0;
                                    getBottomListsData(btRecycleUrl, cityCode);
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
                        // A failed refresh is only logged; the user gets no toast.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                }
        );
    }

    /**
     * Fills the popup's message and makes its button dismiss it; the click listener is set again
     * each time the popup is shown.
     */
    private void initPopNoRefresh(final EasyPopup popup, String message) {
        TextView txtInfo = (TextView) popup.findViewById(R.id.pop_txt_refresh_info);
        TextView txtButton = (TextView) popup.findViewById(R.id.pop_txt_refresh_zdl);
        txtInfo.setText(message);
        txtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    //绑定EventBus监听更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvent myEvent) {
        LogUtils.e("wu", "???????" + myEvent.getMessgae() + "///" + btRecycleUrl + "////" + HeZuoFragment.strCityId);
        // Only the "update" message reloads, from page 0. It takes the city from
        // HeZuoFragment.strCityId rather than cityCode. btRecycleUrl is "" if the header request
        // has not succeeded yet.
        if ("update".equals(myEvent.getMessgae())) {
            currentPage = 0;
            getBottomListsData(btRecycleUrl, HeZuoFragment.strCityId);
        }
    }

    /**
     * Guards the single EventBus registration in onCreateView.
     */
    private boolean isFristReg = true;
    /**
     * Replaced by each header response that carries a non-empty subClassList.
     */
    private List<LebalBean> listsTopItem1 = new ArrayList<>();
    /**
     * Banner image URLs, index-aligned with bannalUrls; both are rebuilt together and the banner
     * adapter reads from here by position.
     */
    private List<String> imgLists = new ArrayList<>();
    private List<String> bannalUrls = new ArrayList<>();
    /**
     * Cards of all loaded pages in order; owned by this fragment and shared with the adapter,
     * which renders it directly.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * The list endpoint taken from the header response, already made absolute; it stays "" until
     * getData succeeds, so a list request before that goes to "&ucity=..." alone.
     */
    private String btRecycleUrl = "";


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    //进行json解析
    private void jieXiJsonData(XiangMuBean xiangMuBean, JSONObject data) {
        // Copies a profile object into the bean; each icon is prefixed with AppConfig.IP4 when
        // present and set to "" when absent, so stale icons from a reused bean are cleared.
        xiangMuBean.setProId(data.optString("userId"));

        String logoStr = data.optString("logo");
        if (!"".equals(logoStr)) {
            xiangMuBean.setLogoUrl(AppConfig.IP4 + logoStr);
        }

        xiangMuBean.setCompanyName(data.optString("userName"));
        xiangMuBean.setLabelName1(data.optString("position"));
        if (!"".equals(data.optString("vipIcon"))) {
            xiangMuBean.setStrVipIcon(AppConfig.IP4 + data.optString("vipIcon"));
        } else {
            xiangMuBean.setStrVipIcon("");
        }

        if (!"".equals(data.optString("startIcon"))) {
            xiangMuBean.setStrStarIcon(AppConfig.IP4 + data.optString("startIcon"));
        } else {
            xiangMuBean.setStrStarIcon("");
        }

        if (!"".equals(data.optString("confirmIcon"))) {
            xiangMuBean.setStrConfirmIcon(AppConfig.IP4 + data.optString("confirmIcon"));
        } else {
            xiangMuBean.setStrConfirmIcon("");
        }

        JSONArray array1 = data.optJSONArray("imageList");
        List<String> strings = new ArrayList<>();
        List<String> strings1 = new ArrayList<>();
        // The url and accessPath lists are filled independently, so an entry lacking one of them
        // makes the two lists differ in length and no longer line up by index.
        if (array1 != null && array1.length() > 0) {
            for (int i = 0; i < array1.length(); i++) {
                JSONObject item = array1.optJSONObject(i);
                if (!"".equals(item.optString("url"))) {
                    strings.add(AppConfig.IP4 + item.optString("url"));
                }
                if (!"".equals(item.optString("accessPath"))) {
                    strings1.add(AppConfig.IP4 + item.optString("accessPath"));
                }
            }
        }
        xiangMuBean.setImgLists(strings);
        xiangMuBean.setOldImgLists(strings1);

        JSONArray array2 = data.optJSONArray("lightspotName");
        if (array2 != null && array2.length() > 0) {
            // At most three highlight names are used and extras are ignored; e.g. ["a","b"] gives
            // labels "a", "b", "" and an empty or missing array gives three empty labels.
            if (array2.length() == 1) {
                xiangMuBean.setLabel_1(array2.opt(0).toString());
                xiangMuBean.setLabel_2("");
                xiangMuBean.setLabel_3("");
            } else if (array2.length() == 2) {
                xiangMuBean.setLabel_1(array2.opt(0).toString());
                xiangMuBean.setLabel_2(array2.opt(1).toString());
                xiangMuBean.setLabel_3("");
            } else if (array2.length() >= 3) {
                xiangMuBean.setLabel_1(array2.opt(0).toString());
                xiangMuBean.setLabel_2(array2.opt(1).toString());
                xiangMuBean.setLabel_3(array2.opt(2).toString());
            }
        } else {
            xiangMuBean.setLabel_1("");
            xiangMuBean.setLabel_2("");
            xiangMuBean.setLabel_3("");
        }

        //获取企业信息
        JSONArray array = data.optJSONArray("relationBusiness");
        // The first relation goes to the Xq fields and the second to the Gy fields; with a single
        // relation the Gy fields are cleared, and entries beyond two are ignored.
        if (array != null && array.length() > 0) {
            if (array.length() == 1) {
                JSONObject object = array.optJSONObject(0);
                xiangMuBean.setStrXqTitle(object.optString("name"));
                xiangMuBean.setStrXqNum(object.optString("count"));
                xiangMuBean.setStrXqContent(object.optString("content"));
                // A detail URL is set only when present, so an absent one leaves whatever StrXqUrl
                // the bean already held.
                if (!"".equals(object.optString("detailUrl"))) {
                    xiangMuBean.setStrXqUrl(AppConfig.IP4 + object.optString("detailUrl"));
                }

                xiangMuBean.setStrGyTitle("");
                xiangMuBean.setStrGyNum("");
                xiangMuBean.setStrGyContent("");
                xiangMuBean.setStrGyUrl("");
            } else if (array.length() >= 2) {
                JSONObject object = array.optJSONObject(0);
                xiangMuBean.setStrXqTitle(object.optString("name"));
                xiangMuBean.setStrXqNum(object.optString("count"));
                xiangMuBean.setStrXqContent(object.optString("content"));
                if (!"".equals(object.optString("detailUrl"))) {
                    xiangMuBean.setStrXqUrl(AppConfig.IP4 + object.optString("detailUrl"));
                }

                JSONObject object1 = array.optJSONObject(1);
                xiangMuBean.setStrGyTitle(object1.optString("name"));
                xiangMuBean.setStrGyNum(object1.optString("count"));
                xiangMuBean.setStrGyContent(object1.optString("content"));
                if (!"".equals(object1.optString("detailUrl"))) {
                    xiangMuBean.setStrGyUrl(AppConfig.IP4 + object1.optString("detailUrl"));
                }
            }
        } else {
            // With no relations only the two titles are cleared; the counts, contents and URLs
            // keep their earlier values.
            xiangMuBean.setStrXqTitle("");
            xiangMuBean.setStrGyTitle("");
        }

        //更新时间
        xiangMuBean.setTime(data.optString("time"));
    }
}
