/*
 * Shows a paged list of entries from relation/userFollowEnterpriseList, with pull-to-refresh and
 * load-more. initView wires the RecyclerView and the handlers and calls initData for page 0.
 * initData posts the page with the stored token and appends one XiangMuBean per JSON entry to
 * lists. currentPage is shared between the handlers and the asynchronous callback, which rolls it
 * back when a page fails or comes back empty. After each successful page the adapter's item-click
 * listener is set again, and a tap opens SyMenuActivity on that row's detail URL.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.KaiFaShangAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.XiangMuBean;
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

public class Frag_wdgz_qy extends Fragment {
    /**
     * Empty-state view, shown only when page 0 has no rows.
     */
    private LinearLayout layNoData;
    private SharedPreferences share;
    private KaiFaShangAdapter adapter;
    /**
     * Rows held for the adapter; the item-click listener reads detail URLs from here by the
     * clicked position.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;
    /**
     * Zero-based page sent to the server. Load-more raises it, refresh and a new view reset it to
     * 0, and failed or empty pages lower it back.
     */
    private int currentPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yj_fragment_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The token comes from the private "zcCookie" preferences, and a missing token gives "".
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        // A recreated view starts again from page 0 with no rows left over from the previous view.
        lists.clear();
        currentPage = 0;

        layNoData = view.findViewById(R.id.lay_yj_fg_nodata);
        smRefresh = view.findViewById(R.id.refresh_fabu);
        recyclerView = view.findViewById(R.id.yj_fg_all_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        initData();

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing first removes stale rows at once; the page-0 result then refills the
                // list.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                initData();
                // Closes the spinner as soon as the request is queued, while the loading dialog
                // covers the wait.
                smRefresh.finishRefresh();
            }
        });

        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // initData reads the raised value, so the next page is the one requested.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    private void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        // Lets each callback roll back only if currentPage still equals the page it asked for. A
        // load-more from 1 to 2 that fails leaves requestedPage at 2 and currentPage at 2, so the
        // counter returns to 1. If a refresh reset it to 0 in the meantime, it stays at 0.
        final int requestedPage = currentPage;
        Gson gson = new Gson();
        String paramJson = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(paramJson)
                .setUrl(AppConfig.IP4 + "relation/userFollowEnterpriseList")
                .build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                // Page 0 is never rolled back, so the counter stays at zero or above here.
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Without an attached activity there is nothing to update, so only the dialog is
                // closed.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String result = info.getRetDetail();
                LogUtils.d("我的关注--公司列表数据：" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // optString gives "" for a missing status, which falls through to the error
                    // branch.
                    if ("200".equals(obj.optString("status"))) {
                        JSONArray array = obj.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            layNoData.setVisibility(View.GONE);

                            // A page-0 answer replaces the held rows instead of appending to them.
                            if (currentPage == 0) {
                                lists.clear();
                            }

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                XiangMuBean bean = new XiangMuBean();

                                // Unlike the icon fields below, an empty logo leaves LogoUrl unset
                                // rather than setting it to "".
                                String imgUrl = object.optString("logo");
                                if (!"".equals(imgUrl)) {
                                    bean.setLogoUrl(AppConfig.IP4 + imgUrl);
                                }

                                bean.setName(object.optString("userName"));
                                bean.setLabelName1(object.optString("position"));

                                // Relative icon paths get the AppConfig.IP4 prefix, and an empty
                                // value is stored as "".
                                String sta = object.optString("orderIcon");
                                if (!"".equals(sta) && sta != null) {
                                    bean.setJieduan(AppConfig.IP4 + sta);
                                } else {
                                    bean.setJieduan("");
                                }

                                // optBoolean gives false when refreshFlag is missing.
                                bean.setZhiding_top(object.optBoolean("refreshFlag"));

                                String str1 = object.optString("refreshUrl");
                                if (!"".equals(str1) && str1 != null) {
                                    bean.setZxcs(AppConfig.IP4 + str1);
                                } else {
                                    bean.setZxcs("");
                                }

                                bean.setTime(object.optString("time"));

                                //会员图标
                                if (!"".equals(object.optString("vipIcon"))) {
                                    bean.setStrVipIcon(AppConfig.IP4 + object.optString("vipIcon"));
                                } else {
                                    bean.setStrVipIcon("");
                                }

                                //星星图标
                                if (!"".equals(object.optString("startIcon"))) {
                                    bean.setStrStarIcon(AppConfig.IP4 + object.optString("startIcon"));
                                } else {
                                    bean.setStrStarIcon("");
                                }

                                //认证图标
                                if (!"".equals(object.optString("confirmIcon"))) {
                                    bean.setStrConfirmIcon(AppConfig.IP4 + object.optString("confirmIcon"));
                                } else {
                                    bean.setStrConfirmIcon("");
                                }

                                // Joined with commas and the trailing comma is dropped: ["A","B"]
                                // becomes "A,B", and a missing or empty array gives "".
                                JSONArray array1 = object.optJSONArray("serviceSkillsName");
                                String str2 = "";
                                if (array1 != null && array1.length() > 0) {
                                    for (int j = 0; j < array1.length(); j++) {
                                        str2 = str2 + array1.getString(j) + ",";
                                    }
                                    if (str2.endsWith(",")) {
                                        str2 = str2.substring(0, str2.length() - 1);
                                    }
                                }
                                bean.setJinge(str2);

                                // Each highlight name becomes one list element, and a missing
                                // array gives an empty list.
                                JSONArray lightspotName = object.optJSONArray("lightspotName");
                                List<String> tzjdLists = new ArrayList<>();
                                if (lightspotName != null && lightspotName.length() > 0) {
                                    for (int j = 0; j < lightspotName.length(); j++) {
                                        tzjdLists.add(lightspotName.getString(j));
                                    }
                                }
                                bean.setTzjdLists(tzjdLists);

                                if (!"".equals(object.optString("detailUrl"))) {
                                    bean.setDetailUrl(AppConfig.IP4 + object.optString("detailUrl"));
                                } else {
                                    bean.setDetailUrl("");
                                }

                                lists.add(bean);
                            }

                            // The adapter is built once per view over the full list; later
                            // pages notify it, and its click listeners are set again.
                            if (recyclerView.getAdapter() == null) {
                                adapter = new KaiFaShangAdapter(getActivity(), lists);
                                recyclerView.setAdapter(adapter);
                            } else {
                                // Every later page, including page 0 after a refresh, redraws all
                                // rows rather than only the appended range.
                                adapter.notifyDataSetChanged();
                            }

                            // Set after every successful page, replacing the previous listener;
                            // rows with an empty detail URL ignore the tap.
                            adapter.setOnitemClickLintener(new KaiFaShangAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int postion) {
                                    // The position indexes lists directly, so the row shown at
                                    // that position must come from this same list.
                                    if (!"".equals(lists.get(postion).getDetailUrl())) {
                                        Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                        intent.putExtra("url", lists.get(postion).getDetailUrl());
                                        startActivity(intent);
                                    }
                                }
                            });

                            adapter.setOnZhiDingClickLintener(new KaiFaShangAdapter.OnZhiDingClick() {
                                @Override
                                public void onMyZhiDingClick(int position) {

                                }
                            });

                        } else {
                            // An empty page 0 shows the empty layout. An empty later page steps
                            // currentPage back, so load-more retries it.
                            if (currentPage == 0) {
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                            }
                        }
                    } else {
                        // A server-side failure rolls the page back as a network failure does and
                        // shows the server's message.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String message = obj.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    // Unparseable JSON rolls back the page and is only logged.
                    if (requestedPage > 0 && currentPage == requestedPage) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

                // Runs after every parse outcome, closing the dialog whether rows arrived or not.
                DialogUtils.closeDialog(dialog);
            }
        });
    }
}
