/*
 * Shows a report page made of an ad banner, a tab bar of report categories and a vertical list of
 * report entries for the selected category. onCreateView inflates the layout, and initview wires
 * the click handlers and the list before calling getLebalData. getLebalData posts to the category
 * endpoint, builds one custom tab per category, loads the first tab's list and then attaches a tab
 * listener that reloads on each new selection. loadData empties the shared list, posts to the path
 * held in the selected category's id, and refills the unread badge, the banner and the list. Both
 * requests send the token stored in the "zcCookie" preferences, and a 401 reply in loadData wipes
 * the stored login fields and sends the user to RegisterActivity.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.QiYeBaoGaoAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.BgWoDeBaoGaoActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.WoDeBaoGaoActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_bg_fkbg extends Fragment {
    private LinearLayout layMain;
    private XBanner banner;
    private LinearLayout layTop1;
    private LinearLayout layWdbgTop;
    private FrameLayout framWdbgPoint;
    private TextView txtWdbgPoint;

    /**
     * Banner image URLs, already prefixed with AppConfig.IP4. The list is cleared and refilled in
     * place by loadData, and the banner loader reads it by position.
     */
    private List<String> imgesUrl = new ArrayList<>();
    /**
     * Jump targets for the banner, index-aligned with imgesUrl because both get one entry per ad
     * with a non-empty path. It is replaced with a new list each time loadData receives a
     * non-empty adList.
     */
    private List<String> bannalUrls;

    private TabLayout tabLayout;
    /**
     * Categories from getLebalData, in the same order as the tabs built from them, so a tab
     * position indexes straight into this list.
     */
    private List<LebalBean> lebalLists = new ArrayList<>();
    /**
     * The same list object is handed to the adapter, so loadData clears and fills it in place
     * rather than replacing it.
     */
    private List<LebalBean> lists = new ArrayList<>();

    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private QiYeBaoGaoAdapter adapter;

    /**
     * Id of the selected category, which is appended to AppConfig.IP4 to form the list endpoint in
     * loadData.
     */
    private String listUrl = "";
    /**
     * Position of the selected tab, passed to the adapter through changeTabItem before each
     * reload.
     */
    private int checkTabItem = 0;

    private SharedPreferences share;
    private SharedPreferences.Editor edit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qybg_layout, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // Needs an attached activity, which holds here because initview runs from onCreateView.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();

        layMain = (LinearLayout) view.findViewById(R.id.lay_frag_qybg_main);
        banner = (XBanner) view.findViewById(R.id.xbanner_qybg);
        layTop1 = (LinearLayout) view.findViewById(R.id.lay_qybg_top1);
        layWdbgTop = (LinearLayout) view.findViewById(R.id.lay_wdbg_top2);
        framWdbgPoint = view.findViewById(R.id.fram_wdbg_point);
        txtWdbgPoint = view.findViewById(R.id.txt_wdbg_point);

        tabLayout = (TabLayout) view.findViewById(R.id.bg_qybg_tablayout);

        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The position is checked against bannalUrls so a click on a slot with no stored
                // target does nothing.
                if (position < bannalUrls.size()) {
                    String s = bannalUrls.get(position);
                    String str;
                    // Relative targets get the server prefix, while absolute and empty ones pass
                    // unchanged. For example "a/b" becomes AppConfig.IP4 + "a/b", and "" stays "".
                    if (!s.startsWith("http") && !"".equals(s)) {
                        str = AppConfig.IP4 + s;
                    } else {
                        str = s;
                    }
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    intent.putExtra("url", str);
                    startActivity(intent);
                }
            }
        });

        layTop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the intro page at a fixed server path.
                Intent intent = new Intent(getActivity(), WoDeBaoGaoActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "entReport/riskControlSystemIntroPage");
                startActivity(intent);
            }
        });

        layWdbgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BgWoDeBaoGaoActivity.class);
                startActivity(intent);
            }
        });

        smRefresh = (SmartRefreshLayout) view.findViewById(R.id.refresh_qybg);
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_qybg);

        //设置recycleview显示样式
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);//上下显示
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created before getLebalData runs, because loadData calls changeTabItem
        // and notify methods on it.
        adapter = new QiYeBaoGaoAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh only ends the animation and reloads nothing, and load-more is
                // turned off below.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setEnableLoadMore(false);

        getLebalData();
    }

    /**
     * Fetches the category list and builds the tabs from it, and it also starts the first list
     * load. Earlier categories are cleared first so a repeat call does not append to them.
     */
    private void getLebalData() {
        if (lebalLists != null) {
            lebalLists.clear();
        } else {
            lebalLists = new ArrayList<>();
        }
        final String token = share.getString("token", "");

        Map<String, String> map = new HashMap<>();
        map.put("", "");
        String json = new Gson().toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "entCompany/reportType")
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The reply can arrive after the fragment has left its activity, and the
                        // UI work below needs one.
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("报告--数据分析---标签返回：" + retDetail);
                        //解析json
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            // optString turns a numeric status into text, so both 200 and "200"
                            // match.
                            if ("200".equals(status)) {
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                if (dataArray != null) {
                                    // An empty data array leaves the existing tabs and list as
                                    // they were.
                                    if (dataArray.length() > 0) {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject obj = dataArray.optJSONObject(i);
                                            if (obj != null) {
                                                LebalBean bean = new LebalBean();
                                                bean.setsId(obj.optString("id"));//数据分析标签id
                                                bean.setName(obj.optString("name"));//数据分析标签名称
                                                // Null array entries are skipped, so each tab still
                                                // lines up with an entry in lebalLists.
                                                lebalLists.add(bean);
                                            }
                                        }

                                        // Removes old tabs so a second successful call does not
                                        // duplicate them.
                                        tabLayout.removeAllTabs();
                                        //获取列表数据
                                        for (int i = 0; i < lebalLists.size(); i++) {
                                            // Each tab gets its own inflated title-and-underline
                                            // view so its colours can be changed per tab.
                                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_tab_custom, null);
                                            TextView txt_item_title = view.findViewById(R.id.my_tab_biaoti);
                                            View bottom_line = view.findViewById(R.id.my_tab_bottom_line);
                                            txt_item_title.setText(lebalLists.get(i).getName());
                                            // TabLayout selects the first tab added, but the
                                            // selection listener is attached only after this loop,
                                            // so the first tab is styled here and its list is
                                            // loaded directly.
                                            if (i == 0) {
                                                txt_item_title.setTextColor(Color.parseColor("#FFFFFF"));
                                                bottom_line.setVisibility(View.VISIBLE);
                                                listUrl = lebalLists.get(i).getsId();
                                                loadData(listUrl);
                                            } else {
                                                txt_item_title.setTextColor(Color.parseColor("#999FB1"));
                                                bottom_line.setVisibility(View.INVISIBLE);
                                            }
                                            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
                                        }
                                        //tab监听-----
                                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                            // Highlights the newly selected tab, records its
                                            // position and loads the list for its category id.
                                            @Override
                                            public void onTabSelected(TabLayout.Tab tab) {
                                                //选中
                                                if (tab.getCustomView() == null) {
                                                    // Falls back to the custom layout if a tab has no
                                                    // view, so the findViewById calls below find the
                                                    // title and underline.
                                                    tab.setCustomView(R.layout.my_tab_custom);
                                                }
                                                TextView textView = tab.getCustomView().findViewById(R.id.my_tab_biaoti);
                                                textView.setTextColor(Color.parseColor("#FFFFFF"));
                                                tab.getCustomView().findViewById(R.id.my_tab_bottom_line).setVisibility(View.VISIBLE);

                                                int position = tab.getPosition();
                                                checkTabItem = position;
                                                // Tab positions match lebalLists indexes because the
                                                // tabs were added in list order.
                                                listUrl = lebalLists.get(position).getsId();
                                                loadData(listUrl);
                                            }

                                            @Override
                                            public void onTabUnselected(TabLayout.Tab tab) {
                                                //未选中
                                                if (tab.getCustomView() == null) {
                                                    tab.setCustomView(R.layout.my_tab_custom);
                                                }
                                                TextView textView = tab.getCustomView().findViewById(R.id.my_tab_biaoti);
                                                textView.setTextColor(Color.parseColor("#999FB1"));
                                                tab.getCustomView().findViewById(R.id.my_tab_bottom_line).setVisibility(View.INVISIBLE);
                                            }

                                            @Override
                                            public void onTabReselected(TabLayout.Tab tab) {

                                            }
                                        });
                                    }
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                // Any status other than "200" shows the server's message.
                                ToastUtils.showLongToast(getActivity(), message);

                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, and the tab bar keeps its previous
                            // state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The failure toast is skipped when the fragment is detached.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }

    /**
     * Loads one category's list, the banner ads and the badge count from AppConfig.IP4 + url. The
     * visible list is emptied and the adapter told the current tab first, so old entries vanish
     * while the request runs.
     */
    private void loadData(String url) {
        if (lists != null) {
            lists.clear();
            adapter.changeTabItem(checkTabItem);
            adapter.notifyDataSetChanged();
        }

        // The loading dialog is closed on every callback exit: the early return when detached, the
        // end of onSuccess and onFailure.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

        final String token = share.getString("token", "");

        LogUtils.d("wu", "url=" + url);

        Map<String, String> map = new HashMap<>();
        map.put("", "");
        String json = new Gson().toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + url).addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            // The dialog is still closed when the fragment has detached, before
                            // returning.
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("报告页面列表----返回：" + retDetail);
                        //解析json
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONObject object_data = jsonObject.optJSONObject("data");
                                if (object_data != null) {
                                    //有提示消息
                                    String counts = object_data.optString("counts");
                                    // The badge shows any count other than "" or "0". A reply of
                                    // "3" shows "3", while a missing "counts" gives "" and hides
                                    // it.
                                    if (!"".equals(counts) && !"0".equals(counts)) {
                                        framWdbgPoint.setVisibility(View.VISIBLE);
                                        txtWdbgPoint.setText(counts);
                                    } else {
                                        framWdbgPoint.setVisibility(View.GONE);
                                    }

                                    //广告
                                    JSONArray adList = object_data.optJSONArray("adList");
                                    // A missing or empty adList keeps the banner from the previous
                                    // load.
                                    if (adList != null && adList.length() > 0) {
                                        // Every ad with a path adds its jumpUrl to bannalUrls, even
                                        // when empty. Ads with an empty path are skipped.
                                        bannalUrls = new ArrayList<>();
                                        // Cleared in place because the banner loader below reads
                                        // this same list by position.
                                        imgesUrl.clear();
                                        for (int i = 0; i < adList.length(); i++) {
                                            JSONObject obj = adList.optJSONObject(i);
                                            String path = obj.optString("path");
                                            if (!"".equals(path)) {
                                                imgesUrl.add(AppConfig.IP4 + path);
                                                bannalUrls.add(obj.optString("jumpUrl"));
                                            }
                                        }
                                        // The image URLs serve as the banner models, with null for
                                        // the tips.
                                        banner.setData(imgesUrl, null);
                                        banner.setmAdapter(new XBanner.XBannerAdapter() {
                                            @Override
                                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                                // Each slot loads its image by position from
                                                // imgesUrl.
                                                Glide.with(getActivity()).load(imgesUrl.get(position)).into((ImageView) view);
                                            }
                                        });
                                    }

                                    //列表信息
                                    JSONArray reportTypeList = object_data.optJSONArray("reportTypeList");
                                    if (reportTypeList != null) {
                                        if (reportTypeList.length() > 0) {
                                            // The list was emptied at the top of loadData, so
                                            // start is normally 0. With five entries the adapter
                                            // is told of five inserts from 0.
                                            int start = lists.size();
                                            for (int i = 0; i < reportTypeList.length(); i++) {
                                                JSONObject object2 = reportTypeList.optJSONObject(i);
                                                LebalBean bean = new LebalBean();
                                                bean.setsId(object2.optString("sid"));
                                                String imgUrl = object2.optString("icon");
                                                // Relative icons get the server prefix, and an empty
                                                // icon stays empty.
                                                if (!"".equals(imgUrl)) {
                                                    if (!imgUrl.startsWith("http")) {
                                                        imgUrl = AppConfig.IP4 + imgUrl;
                                                    }
                                                }
                                                bean.setImgUrl(imgUrl);
                                                bean.setName(object2.optString("name"));

                                                JSONArray tags = object2.optJSONArray("tags");
                                                // Three or more tags fill the first three labels,
                                                // and exactly two fill two labels with the third set
                                                // to "". With fewer than two tags no label is set,
                                                // for example ["a","b"] gives "a", "b" and "".
                                                if (tags != null && tags.length() >= 3) {
                                                    bean.setLabel1(tags.getString(0));
                                                    bean.setLabel2(tags.getString(1));
                                                    bean.setLabel3(tags.getString(2));
                                                } else if (tags != null && tags.length() >= 2) {
                                                    bean.setLabel1(tags.getString(0));
                                                    bean.setLabel2(tags.getString(1));
                                                    bean.setLabel3("");
                                                }

                                                // The reply's desc goes into the company field, and
                                                // applyCount and viewCount go into the two count
                                                // fields.
                                                bean.setCompany(object2.optString("desc"));
                                                bean.setReMark(object2.optString("remark"));
                                                bean.setStrCount1(object2.optString("applyCount"));
                                                bean.setStrCount2(object2.optString("viewCount"));
                                                String url = object2.optString("jumpUrl");
                                                // The jump URL uses the same prefix rule as the
                                                // icon, so an empty value stays empty and disables
                                                // the item click.
                                                if (!"".equals(url)) {
                                                    if (!url.startsWith("http")) {
                                                        url = AppConfig.IP4 + url;
                                                    }

                                                }
                                                bean.setUrl(url);
                                                lists.add(bean);
                                            }
                                            adapter.notifyItemRangeInserted(start, lists.size() - start);

                                            // Opens PayWebActivity for a tapped entry only when
                                            // that entry has a non-empty URL.
                                            adapter.setOnitemClickLintener(new QiYeBaoGaoAdapter.OnitemClick() {
                                                @Override
                                                public void onItemClick(int position) {
                                                    if (!"".equals(lists.get(position).getUrl())) {
                                                        Intent intent = new Intent(getActivity(), PayWebActivity.class);
                                                        intent.putExtra("url", lists.get(position).getUrl());
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                // A non-200 status shows the server's message. A 401 status also
                                // logs the user out below.
                                ToastUtils.showLongToast(getActivity(), message);


                                // 401 means the stored token is no longer accepted. The login
                                // fields are blanked, the flags reset, the push alias removed, and
                                // the user sent to RegisterActivity while the host activity
                                // finishes.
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
                                    // commit writes synchronously, so the cleared values are
                                    // stored before the activity finishes.
                                    edit.commit();

                                    //极光删除别名
                                    JPushInterface.deleteAlias(getActivity(), 81116263);

                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged, and the dialog is still closed just
                            // below.
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The dialog is closed before the attachment check so it never stays open
                        // after a failed request.
                        DialogUtils.closeDialog(dialog);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });

    }
}
