/*
 * Shows the signed-in user's list of monitored companies, fetched one page at a time from the
 * server, together with an image banner, a filter popup, and popups for cancelling a company's
 * monitoring and for a tip after monitoring is added. initView finds the views, builds the three
 * popups once, and then sends the banner, filter-option and first-page list requests at the same
 * time, so their responses can arrive in any order. The shared state is currentPage, lists,
 * strSxId (the filter id sent with every list request) and choiceItem. Each full reload sets
 * currentPage to 0, clears lists, notifies the adapter and calls initData, while load-more only
 * advances the page. Each request sends the token stored in the "zcCookie" preferences as a
 * header.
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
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
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.adapter.JianKongListAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.JiBenMianBgActivity;
import example.com.xiniuweishi.avtivity.JianKongQiYeDetailActivity;
import example.com.xiniuweishi.avtivity.QiYeDongTaiActivity;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.avtivity.SearchJianKongListActivity;
import example.com.xiniuweishi.avtivity.TianJiaJianKongActivity;
import example.com.xiniuweishi.bean.LebalBean;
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
 *   企业风控的 fragment
 *
 *
 * */
public class QiYeFengKongFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached across onCreateView calls so that the inflated hierarchy is built only once for the
     * life of this fragment instance.
     */
    private View rootView;

    private LinearLayout laySearchTop;// 顶部 搜索栏
    private LinearLayout layAddJk;// 添加监控
    private LinearLayout layJianKong, layBaoGao, laySearch; // 企业动态，基本面报告，搜索

    /**
     * Both popups are created once in initView and reused. Their content views keep listeners
     * between showings, so each show method binds them again.
     */
    private EasyPopup popShaiXuan, popQuXiaoItem;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private JianKongListAdapter listAdapter;
    private LinearLayout layShaiXuan;
    /**
     * Full banner image URLs (AppConfig.IP4 plus the item's path), read by the banner adapter by
     * position when each page of the banner is drawn.
     */
    private List<String> imgesUrl = new ArrayList<>();
    /**
     * Rows backing listAdapter. Page 0 replaces them and later pages append to them.
     */
    private List<LebalBean> lists = new ArrayList<>();
    private LinearLayout layNoData;
    /**
     * Zero-based page index sent as "currentPage". It is rolled back by one after a failed or
     * empty later page, and it never goes below 0.
     */
    private int currentPage = 0;
    private XBanner banner;
    private LinearLayout layMain;
    /**
     * Filter options from entCompany/getIdentity: sId holds "identity" and name holds
     * "identityName". The filter grid reads them by position.
     */
    private List<LebalBean> listQysf = new ArrayList<>();
    /**
     * Identity id sent as "identity" with every list request and as "sxType" to the search screen.
     * It is empty until an option is picked.
     */
    private String strSxId = "";
    private GridviewLabelAdapter adapter;
    private String strSearchInfo = "";
    private TextView txtJydtNum;
    private View vPoint;
    /**
     * Index into listQysf of the last picked filter option, or -1 for none. It is used to restore
     * the highlighted cell when the filter popup opens again.
     */
    private int choiceItem = -1;
    private SharedPreferences share;
    /**
     * Editor over share. It is used only to wipe the stored login fields when the banner request
     * gets status "401".
     */
    private SharedPreferences.Editor edit;
    private EasyPopup popJkTiShi;
    /**
     * Filled in step with imgesUrl, one jumpUrl per array item. Items with an empty path still add
     * an entry here but add no image, so the two lists can differ in length and index.
     */
    private List<String> bannalUrls;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent. When the cached view is reused, it is detached from its
        // old container first, because returning it while it is still attached would make the new
        // container's addView throw IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_qyfk_layout, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Runs on every onCreateView, including when the view is reused. Listeners and popups are
        // therefore rebuilt, and the banner, filter and list requests are sent again each time.
        initView(rootView);
        return rootView;

    }


    private void initView(View view) {
        StatusBarUtil.setLightMode(getActivity());
        // Private preferences file that holds the token and the other login fields cleared on a
        // 401.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();

        layMain = (LinearLayout) view.findViewById(R.id.lay_qyfk_main);
        laySearchTop = (LinearLayout) view.findViewById(R.id.lay_qyfk_search);
        layAddJk = (LinearLayout) view.findViewById(R.id.lay_qyfk_tjjk);
        banner = (XBanner) view.findViewById(R.id.frag_xbanner_qyfk);
        layJianKong = (LinearLayout) view.findViewById(R.id.lay_frag_qyfk_zdjk);
        layBaoGao = (LinearLayout) view.findViewById(R.id.lay_frag_qyfk_jbmbg);
        laySearch = (LinearLayout) view.findViewById(R.id.lay_frag_qyfk_search);
        vPoint = view.findViewById(R.id.vpoint_qyfk_qydt);
        txtJydtNum = (TextView) view.findViewById(R.id.txt_qyfk_qydt_num);

        layShaiXuan = (LinearLayout) view.findViewById(R.id.lay_qyfk_qydt_sx);
        // Banner taps are caught but do nothing.
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner xBanner, Object o, View view, int i) {
            }
        });


        laySearchTop.setOnClickListener(this);
        layAddJk.setOnClickListener(this);
        layJianKong.setOnClickListener(this);
        layBaoGao.setOnClickListener(this);
        layShaiXuan.setOnClickListener(this);
        laySearch.setOnClickListener(this);

        // 动态刷新
        smRefresh = (SmartRefreshLayout) view.findViewById(R.id.refresh_qyfk_qydt);
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_qyfk_qydt);
        layNoData = (LinearLayout) view.findViewById(R.id.lay_qyfk_qydt_nodata);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        listAdapter = new JianKongListAdapter(getActivity(), lists, "syJianKong");// 首页专属 监控
        recyclerView.setAdapter(listAdapter);
        // Pull-to-refresh reloads from page 0. finishRefresh is called right after the request is
        // sent, so the indicator stops before the response arrives, and the loading dialog covers
        // the wait.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    listAdapter.notifyDataSetChanged();
                }
                initData();
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pages are numbered from 0. The index is raised before the request and is
                // lowered again when that page comes back empty, so a further pull asks for the
                // same index.
                currentPage++;
                initData();
                // finishLoadMore is called right away, before the requested page returns.
                smRefresh.finishLoadMore();
            }
        });


        // 筛选的弹出层
        popShaiXuan = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_jk_sx_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // 取消监控的弹出层
        popQuXiaoItem = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_delate_order_item)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // 监控成功，提示的弹出层
        popJkTiShi = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_jkcg_ts_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();


        // The three requests run concurrently. The state reset before initData makes the first
        // page replace any rows left from an earlier view.
        loadImgBanner();
        getShaiXuanData();
        currentPage = 0;
        lists.clear();
        listAdapter.notifyDataSetChanged();
        initData();
        // jkPopIsAgree is a static flag set elsewhere. When it is true, the server is asked
        // whether to show the monitoring tip, and the flag is cleared so the question is asked
        // only once per setting.
        if (AppConfig.jkPopIsAgree) {// 监控成功提示--再此提示
            isShowTanChuang();
            AppConfig.jkPopIsAgree = false;
        }
    }


    /*******************************************************************************
     * 获取 加载轮播图的图片
     *******************************************************************************/
    private void loadImgBanner() {
        // imgesUrl is cleared when a response with images arrives, not when the request is sent.
        // The banner adapter reads from this list by position.
        String token = share.getString("token", "");
        // The body is the JSON object {"page":"5000"}, sent with the token header.
        Map<String, String> map = new HashMap<>();
        map.put("page", "5000");
        String mapJson = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(mapJson)
                        .setUrl(AppConfig.IP4 + "res/adList")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The response may arrive after the fragment has been detached. Returning
                        // here avoids touching views, preferences or a null Context.
                        if (getActivity() == null) {
                            return;
                        }
                        String bannerUrl = info.getRetDetail();
                        LogUtils.d("动态--轮播图片请求成功：" + bannerUrl);
                        try {
                            JSONObject jsonObject = new JSONObject(bannerUrl);
                            String messageCode = jsonObject.optString("status");
                            // Status is compared as a string. optString gives "" when "status" is
                            // missing, so such a reply goes to the else branch and shows its
                            // message as a toast.
                            if ("200".equals(messageCode)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    // The old URLs are dropped only once a new, non-empty image
                                    // array has arrived, so a failed or empty reply keeps the
                                    // current banner usable.
                                    if (imgesUrl.size() > 0) {
                                        imgesUrl.clear();
                                    }
                                    bannalUrls = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        String imgurl = object.optString("path");
                                        // Items whose path is empty are skipped for images, so an
                                        // array of three items with one empty path gives the
                                        // banner two images.
                                        if (!"".equals(imgurl)) {
                                            imgesUrl.add(AppConfig.IP4 + imgurl);
                                        }
                                        bannalUrls.add(object.optString("jumpUrl"));
                                    }
                                    // The banner is only given new data when the array has items.
                                    // An empty array leaves the previous banner and imgesUrl in
                                    // place.
                                    banner.setData(imgesUrl, null);
                                    // The adapter reads imgesUrl when each page is drawn rather
                                    // than capturing a copy, so it always shows the list as it is
                                    // at that moment.
                                    banner.setmAdapter(new XBanner.XBannerAdapter() {
                                        @Override
                                        public void loadBanner(XBanner banner, Object object, View view, int position) {
                                            Glide.with(getActivity())
                                                    .load(imgesUrl.get(position))
                                                    .into((ImageView) view);
                                        }
                                    });
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                                // A "401" status ends the session. The stored identity fields are
                                // blanked, and commit() writes them synchronously before the JPush
                                // alias is removed. RegisterActivity then starts and the host
                                // activity finishes.
                                if ("401".equals(messageCode)) {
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
                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed, and the user sees nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A network failure leaves the banner unchanged and only shows a toast
                        // when still attached.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }


    /*********************************************************************************
     * 获取风控的数据 列表数据
     *********************************************************************************/
    public void initData() {
        // One loading dialog per call. Every branch of both callbacks closes it, including the
        // early return when detached.
        Dialog pd = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The body carries currentPage, identity and keyWord as strings. For example, the third
        // page with no filter sends currentPage "2", identity "" and keyWord "".
        map.put("currentPage", String.valueOf(currentPage));
        map.put("identity", strSxId);
        map.put("keyWord", "");
        String mapGson = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "entCompany/monitorList")
                        .addParamJson(mapGson)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(pd);
                            return;
                        }
                        String listRet = info.getRetDetail();
                        LogUtils.d("我的监控--列表---返回：" + listRet);
                        try {
                            JSONObject jsonObject = new JSONObject(listRet);
                            String messgeCode = jsonObject.optString("status");
                            if ("200".equals(messgeCode)) {

                                // 动态刷新的按钮
                                String totalCount = jsonObject.optString("totalCount");
                                // Badge rule: a totalCount of "" or "0" hides the dot and the
                                // count. A value such as "12" shows both, with the text "12条".
                                if ("".equals(totalCount) || "0".equals(totalCount)) {
                                    vPoint.setVisibility(View.GONE);
                                    txtJydtNum.setVisibility(View.GONE);
                                } else {
                                    vPoint.setVisibility(View.VISIBLE);
                                    txtJydtNum.setVisibility(View.VISIBLE);
                                    txtJydtNum.setText(totalCount + "条");
                                }

                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // optJSONArray returns null when "data" is missing or not an
                                // array, so both cases take the empty branch.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // A page-0 response replaces the rows even if the caller has
                                    // already cleared them, so only this page's items remain.
                                    // Later pages append.
                                    if (currentPage == 0) {
                                        lists.clear();
                                        listAdapter.notifyDataSetChanged();
                                    }


                                    // Each item becomes one LebalBean. Relative identityImg and
                                    // detailUrl values get the AppConfig.IP4 prefix, values
                                    // starting with "http" are kept as they are, and empty values
                                    // stay empty. For example, "img/a.png" becomes IP4 +
                                    // "img/a.png".
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        LebalBean bean = new LebalBean();
                                        bean.setsId(jsonObject1.optString("id"));
                                        String identityImg = jsonObject1.optString("identityImg"); // 身份标识
                                        if (!"".equals(identityImg) && !identityImg.startsWith("http")) {
                                            identityImg = AppConfig.IP4 + identityImg;
                                        }
                                        // Bean fields carry data unrelated to their names: the
                                        // identity image goes into phoneNumber, the score into
                                        // downUrl2, the publish date into downUrl, and so on. Any
                                        // code that reads these beans depends on this exact
                                        // mapping.
                                        bean.setPhoneNumber(identityImg);
                                        bean.setName(jsonObject1.optString("companyName")); // 公司名称
                                        bean.setLabel1(jsonObject1.optString("registerAddress")); // 注册地址
                                        bean.setLabel2(jsonObject1.optString("registerCapital")); // 注册资本
                                        bean.setStrCount1(jsonObject1.optString("establishDate")); // 成立日期
                                        bean.setStrCount2(jsonObject1.optString("authStateStr")); // 是否认证
                                        bean.setType(jsonObject1.optString("lawsuitCount")); // 相关裁判文书
                                        bean.setReMark(jsonObject1.optString("businessCount"));
                                        bean.setLabel3(jsonObject1.optString("changeCount")); // 变更信息
                                        bean.setDownUrl(jsonObject1.optString("pubDate")); // 发布日期
                                        bean.setDetailName(jsonObject1.optString("jibenmianStr")); // 基本面信息
                                        bean.setDownUrl2(jsonObject1.optString("score"));
                                        String detailUrl = jsonObject1.optString("detailUrl");
                                        if (!"".equals(detailUrl) && !detailUrl.startsWith("http")) {
                                            detailUrl = AppConfig.IP4 + detailUrl;
                                        }
                                        bean.setUrl(detailUrl);
                                        lists.add(bean);
                                    }
                                    listAdapter.notifyItemInserted(lists.size());
                                    listAdapter.notifyDataSetChanged();
                                    // Both row listeners are set again on every non-empty page.
                                    // Each looks up lists.get(position) at click time, so it sees
                                    // the current rows. Request code 268 makes a return from the
                                    // detail screen reload the list through onActivityResult.
                                    listAdapter.setOnItemClickLintener(new JianKongListAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Intent intent = new Intent(getActivity(), JianKongQiYeDetailActivity.class);
                                            intent.putExtra("company", lists.get(position).getName());
                                            intent.putExtra("url", lists.get(position).getUrl());
                                            startActivityForResult(intent, 268);
                                        }
                                    });

                                    // Shows the cancel popup centred over layMain, then binds its
                                    // buttons to this row's company id.
                                    listAdapter.setOnBtnJkClickLintener(new JianKongListAdapter.OnBtnJkClick() {
                                        @Override
                                        public void onBTnJkClick(int position) {
                                            popQuXiaoItem.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                            showQxJianKongPopView(popQuXiaoItem, lists.get(position).getsId());
                                        }
                                    });
                                } else {
                                    // An empty page 0 shows the no-data view. An empty later page
                                    // undoes the load-more increment: for example, pulling from
                                    // page 2 asks for 3, gets nothing, and sets currentPage back
                                    // to 2.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // A non-200 status leaves the rows as they are, undoes a load-more
                                // increment, and shows the server's message.
                                if (currentPage > 0) {
                                    currentPage--;
                                }
                                String str = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), str);
                            }
                        } catch (JSONException e) {
                            // A parse error also undoes the page increment, so the next pull asks
                            // for the same page.
                            if (currentPage > 0) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(pd);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(pd);
                        // A network failure rolls the page back like the other error paths. The
                        // dialog is closed before the attached check, so it closes even after
                        // detaching.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }


    /**
     * 是否展示监控成功提示
     */
    private void isShowTanChuang() {
        // Asks the server whether to show the monitoring-success tip. Only status "200" with data
        // "true" opens popJkTiShi, and every other reply, including a parse error, shows nothing.
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        String mapJosn = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "entCompany/isHint")
                        .addParamJson(mapJosn)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retJk = info.getRetDetail();
                        LogUtils.d("监控--是否弹窗--返回：" + retJk);
                        try {
                            JSONObject jsonObject = new JSONObject(retJk);
                            String messageCode = jsonObject.optString("status");
                            if ("200".equals(messageCode)) {
                                String dataInfo = jsonObject.optString("data");
                                // optString turns a JSON boolean true into "true", so both a
                                // boolean and the string "true" open the popup.
                                if ("true".equals(dataInfo)) {
                                    popJkTiShi.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                    showJianKongTiShiPop(popJkTiShi);
                                }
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
                }
        );
    }


    /*******************************************************************************
     * 取消监控的 弹出层 view
     *******************************************************************************/
    private void showQxJianKongPopView(EasyPopup popuQxJk, String ids) {
        // Fills the shared popup layout with the cancel-monitoring text and binds its buttons.
        // setOnClickListener replaces the previous listeners, so only the id of the latest row
        // clicked is used.
        TextView txtQxTitle = (TextView) popuQxJk.findViewById(R.id.pop_txt_scdd_title);
        TextView txtQxInfo = (TextView) popuQxJk.findViewById(R.id.pop_txt_scdd_info);

        FrameLayout layCancel = (FrameLayout) popuQxJk.findViewById(R.id.fram_pop_deorder_cancel);
        FrameLayout layYes = (FrameLayout) popuQxJk.findViewById(R.id.fram_pop_deorder_yes);

        txtQxTitle.setText("温馨提示");
        txtQxInfo.setText("您确定要取消对该公司的监控吗？");
        // The layCancel frame is the one that sends the unmonitor request, with type "false".
        // layYes only closes the popup.
        layCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuQxJk.dismiss();
                cancelJianKongItem(ids, "false");
            }
        });
        layYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuQxJk.dismiss();
            }
        });

        // The labels and the btn2 colour are set each time the popup opens, because the same
        // layout is reused.
        TextView btn1 = (TextView) popuQxJk.findViewById(R.id.pop_txt_scdd_btn1);
        btn1.setText("确定");
        TextView btn2 = (TextView) popuQxJk.findViewById(R.id.pop_txt_scdd_btn2);
        btn2.setText("返回");
        btn2.setTextColor(Color.parseColor("#2CE8E6"));
    }


    /**
     * Posts the id and type to entCompany/unmonitor. On status "200" the list reloads from page 0,
     * so the company drops out of the rows. Any other status shows the server's message, and the
     * dialog closes on every path.
     */
    private void cancelJianKongItem(String id, String type) {
        Dialog pd = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        String mapJson = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "entCompany/unmonitor")
                        .addParamJson(mapJson)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(pd);
                            return;
                        }
                        String dataRet = info.getRetDetail();
                        LogUtils.d("首页监控-取消监控---返回：" + dataRet);
                        try {
                            JSONObject jsonObject = new JSONObject(dataRet);
                            String messageCode = jsonObject.optString("status");
                            if ("200".equals(messageCode)) {
                                // The reload starts again at page 0 because removing one company
                                // moves the rows that follow it across page boundaries.
                                currentPage = 0;
                                if (lists != null) {
                                    lists.clear();
                                    listAdapter.notifyDataSetChanged();
                                }

                                initData();
                            } else {
                                String str = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), str);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(pd);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(pd);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });

    }




    /*******************************************************************************
     * 获取企业风控-筛选的所有数据
     *******************************************************************************/
    private void getShaiXuanData() {
        // listQysf is set where it is declared, so this normally takes the clear path. Clearing
        // keeps repeated initView calls from duplicating options, but it also leaves the filter
        // grid empty until the response arrives.
        if (listQysf == null) {
            listQysf = new ArrayList<>();
        } else {
            listQysf.clear();
        }

        Dialog pd = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        String GsonMap = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(GsonMap)
                        .setUrl(AppConfig.IP4 + "entCompany/getIdentity")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(pd);
                            return;
                        }
                        String shaixuanJson = info.getRetDetail();
                        LogUtils.d("筛选监控--企业身份数据：" + shaixuanJson);
                        try {
                            JSONObject jsonObject = new JSONObject(shaixuanJson);
                            String messageCode = jsonObject.optString("status");
                            if ("200".equals(messageCode)) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        LebalBean lebalBean = new LebalBean();
                                        // Each option keeps only the identity id, as sId, and its
                                        // display name.
                                        lebalBean.setsId(jsonObject1.optString("identity"));
                                        lebalBean.setName(jsonObject1.optString("identityName"));
                                        listQysf.add(lebalBean);
                                    }
                                }
                            } else {
                                String mes = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), mes);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(pd);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            // Failure shows a toast, and the dialog is closed whether or not the
                            // fragment is still attached.
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }
                        DialogUtils.closeDialog(pd);
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // The top search bar and the inline search bar open the same screen with the current
        // filter id. Request code 268 is shared with the add and detail screens, so returning from
        // any of them reloads the list.
        switch (view.getId()) {
            case R.id.lay_qyfk_search://  进入 搜索页面
            case R.id.lay_frag_qyfk_search:
                Intent intentSearch = new Intent(getActivity(), SearchJianKongListActivity.class);

                intentSearch.putExtra("sxType", strSxId);
                startActivityForResult(intentSearch, 268);
                break;

            case R.id.lay_qyfk_tjjk:// 添加监控
                Intent intentTjjk = new Intent(getActivity(), TianJiaJianKongActivity.class);
                startActivityForResult(intentTjjk, 268);
                break;

            case R.id.lay_frag_qyfk_zdjk:// 进入企业动态
                // Started without a request code, so returning from these two screens does not
                // reload the list.
                startActivity(new Intent(getActivity(), QiYeDongTaiActivity.class));
                break;

            case R.id.lay_frag_qyfk_jbmbg:// 进入基本面报告
                startActivity(new Intent(getActivity(), JiBenMianBgActivity.class));
                break;

            case R.id.lay_qyfk_qydt_sx:// 筛选 专属面板
                // The popup is shown first, and its grid and buttons are bound right after by
                // showShaiXuanPop.
                popShaiXuan.showAtLocation(layMain, Gravity.BOTTOM, 0, 0);
                showShaiXuanPop(popShaiXuan);
                break;

        }

    }



    /*******************************************************************************
     * 筛选 ---完成 的 pop
     *******************************************************************************/
    private void showShaiXuanPop(EasyPopup popup) {
        FrameLayout layFinish = (FrameLayout) popup.findViewById(R.id.fram_lxsx_wdjk);
        GridView gridView = (GridView) popup.findViewById(R.id.gridview_lxsx_wdjk);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A new adapter is built over listQysf each time the popup opens, so it shows whatever
        // options have arrived by then.
        adapter = new GridviewLabelAdapter(getActivity(), listQysf);
        gridView.setAdapter(adapter);
        // Restores the last pick only when the index is still valid. For example, choiceItem 3 is
        // ignored if the options now number 2. strSxId is then set again from that option.
        if (choiceItem >= 0 && choiceItem < listQysf.size()) {
            adapter.setSeclection(choiceItem);
            strSxId = listQysf.get(choiceItem).getsId();
        }


        // The finish button only closes the popup. The list changes only when an option is tapped.
        layFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });

        // 筛选 label 的点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking an option stores its index and identity id, closes the popup, and
                // reloads from page 0 so the list shows only that filter's results.
                choiceItem = i;

                // 筛选后请求列表时使用的 企业身份 id
                strSxId = listQysf.get(i).getsId();

                popup.dismiss();
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    listAdapter.notifyDataSetChanged();
                }
                initData();
            }
        });

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return to request code 268 reloads from page 0, whatever the result code.
        // resultCode 105 also asks the server whether to show the monitoring tip.
        if (requestCode == 268) {
            currentPage = 0;
            if (lists != null) {
                lists.clear();
                listAdapter.notifyDataSetChanged();
            }
            initData();

            // 添加监控成功，再次请求，弹出层数据，就默认True---true的时候弹窗
            if (resultCode == 105) {
                isShowTanChuang();
            }
        }

    }


    /*******************************************************************************
     * 弹出层-进行提示，监控已生成
     * 监控成功
     *******************************************************************************/
    boolean isCheck = false;

    /**
     * Fills the tip popup's three lines and binds the check-box toggle and the close button. It is
     * called right after the popup is shown.
     */
    private void showJianKongTiShiPop(EasyPopup popuLxb) {
        TextView txtInfo1 = (TextView) popuLxb.findViewById(R.id.pop_txt_jkcg_info1);
        TextView txtInfo2 = (TextView) popuLxb.findViewById(R.id.pop_txt_jkcg_info2);
        TextView txtInfo3 = (TextView) popuLxb.findViewById(R.id.pop_txt_jkcg_info3);

        FrameLayout layCheck = (FrameLayout) popuLxb.findViewById(R.id.fram_pop_jkcg_check);
        ImageView imgCheck = (ImageView) popuLxb.findViewById(R.id.img_pop_jkcg_check);
        FrameLayout layKnow = (FrameLayout) popuLxb.findViewById(R.id.fram_pop_jkcg_know);

        txtInfo1.setText("· 您监控的企业经营数据动态及Ai基本面分析报告正在生成中。");
        txtInfo2.setText("· 5分钟左右报告生成会有短信提醒。");
        txtInfo3.setText("· 下拉列表可进行刷新操作！");

        // Each tap swaps the check image and flips isCheck, so an even number of taps leaves it
        // unchecked.
        layCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCheck) {
                    imgCheck.setImageResource(R.mipmap.green_group);
                    isCheck = true;
                } else {
                    imgCheck.setImageResource(R.mipmap.gray_group);
                    isCheck = false;
                }
            }
        });
        // Closing sends the opt-out to the server only when the box is checked. It then always
        // reloads the list from page 0.
        layKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuLxb.dismiss();
                if (isCheck) {
                    subPopShowData();
                }

                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    listAdapter.notifyDataSetChanged();
                }
                initData();

            }
        });
    }

    /**
     * Posts to entCompany/addHint with only the token header carrying user data. The reply is only
     * logged, and a network failure shows a toast when still attached.
     */
    private void subPopShowData() {
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        String mapJson = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "entCompany/addHint")
                        .addParamJson(mapJson)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String tsJk = info.getRetDetail();
                        LogUtils.d("监控提交--不再弹窗--返回：" + tsJk);
                        try {
                            JSONObject jsonObject = new JSONObject(tsJk);
                            String messageCode = jsonObject.optString("status");
                            if ("200".equals(messageCode)) {

                            } else {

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
                }
        );
    }


}
