/*
 * Shows a paged, pull-to-refresh list of tracked chain projects loaded from the
 * monitor/userChainProjectMonitorList endpoint. initview binds an adapter over the shared lists
 * field and sends the first request. The refresh and load-more listeners change currentPage and
 * call initData again, and the request callback parses the reply into XiangMuBean rows in that
 * same list. A tapped row opens its detail URL with request code 304, and onActivityResult answers
 * that code by reloading from page 0.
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
import example.com.xiniuweishi.adapter.MonitorProjectAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.LebalBean;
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

/**
 * 我的追踪 --地产链列表
 */
public class Fg_zz_xm extends Fragment {
    private RecyclerView recyclerView;
    private MonitorProjectAdapter adapter;
    /**
     * Shared with the adapter and mutated in place, so clear/add followed by notify calls is how
     * the screen changes.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Page requested next or last loaded, starting at 0. It is raised by load-more and lowered by
     * the callbacks when the page yields nothing or fails.
     */
    private int currentPage = 0;
    private SmartRefreshLayout smRefresh;
    /**
     * Read for the "token" header in initData; assigned in initview before the first request.
     */
    private SharedPreferences share;
    /**
     * Shown only when page 0 has no rows.
     */
    private LinearLayout layNoData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psinfo_xmjk, container, false);
        initview(view);
        return view;
    }

    /**
     * Clears state so a re-created view starts at page 0, then sets up the list view and adapter
     * before loading and attaching listeners.
     */
    private void initview(View view) {
        lists.clear();
        currentPage = 0;
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layNoData = view.findViewById(R.id.lay_xmjk_nodata);
        smRefresh = view.findViewById(R.id.refresh_xmjk);
        recyclerView = view.findViewById(R.id.recy_xmjk);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Adapter and fragment share one list instance; the adapter is created once here and only
        // notified afterwards.
        adapter = new MonitorProjectAdapter(getActivity(), lists, "5");
        recyclerView.setAdapter(adapter);
        initData();

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh clears the rows immediately and asks again for page 0.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                // Closes the refresh header as soon as the asynchronous call is queued, not when
                // data arrives; the loading dialog spans the actual wait.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advance first, roll back on an empty or failed page. Example: from page 1 the
                // request asks for 2; if page 2 is empty, currentPage goes back to 1.
                currentPage = currentPage + 1;
                initData();
                smRefresh.finishLoadMore();

            }
        });
    }

    /**
     * 请求数据
     */
    private void initData() {
        // The body carries only currentPage, e.g. {"currentPage":"1"}, plus the token header. The
        // dialog opened here is closed in onSuccess and in onFailure.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // No stored token means an empty header value.
        String token = share.getString("token", "");
        Map<String, String> paramsUrl = new HashMap<>();
        paramsUrl.put("currentPage", currentPage + "");
        String json = new Gson().toJson(paramsUrl);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "monitor/userChainProjectMonitorList").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A reply arriving after the fragment left its activity is ignored apart from
                // closing the dialog.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String result = info.getRetDetail();
                LogUtils.d("我的追踪---地产链列表：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Success is status "200" exactly; other statuses toast the server message and
                    // undo a load-more increment.
                    if ("200".equals(object.optString("status"))) {
                        JSONArray array = object.optJSONArray("data");
                        // No rows: page 0 shows the empty-state view, while a later page steps the
                        // counter back and shows a no-more-data toast.
                        if (array != null && array.length() > 0) {
                            layNoData.setVisibility(View.GONE);
                            // Only page 0 clears the list before adding; later pages append.
                            if (currentPage == 0) {
                                lists.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.optJSONObject(i);
                                XiangMuBean bean = new XiangMuBean();
                                bean.setItemId(object1.optString("id"));//id
                                bean.setName(object1.optString("title"));// 标题
                                bean.setReadNum(object1.optString("updateCount"));// 新资讯数量
                                bean.setStrGyNum(object1.optString("sellFact"));// 供应数量
                                String url = object1.optString("detailUrl");// url
                                // A non-empty relative detailUrl gets the AppConfig.IP4 prefix; an
                                // empty one leaves the detail URL unset.
                                if (!"".equals(url)) {
                                    bean.setDetailUrl(AppConfig.IP4 + url);
                                }
                                // 关键字
                                JSONArray pointArray = object1.optJSONArray("contents");
                                // A fresh keyword list per item, left empty when contents is
                                // missing.
                                List<LebalBean> pointList = new ArrayList<>();
                                if (pointArray != null && pointArray.length() > 0) {
                                    for (int j = 0; j < pointArray.length(); j++) {
                                        JSONObject pointObject = pointArray.optJSONObject(j);
                                        LebalBean pointBean = new LebalBean();
                                        pointBean.setName(pointObject.optString("name"));
                                        pointBean.setUrl(pointObject.optString("content"));
                                        pointList.add(pointBean);
                                    }
                                }
                                bean.setPointLists(pointList);
                                lists.add(bean);
                            }
                            adapter.notifyItemInserted(lists.size());
                            adapter.notifyDataSetChanged();
                            // Re-registered after each non-empty page; looks up lists when
                            // clicked, so positions match the rows shown.
                            adapter.setOnitemClickLintener(new MonitorProjectAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    // Only rows with a non-empty detail URL navigate; code 304
                                    // links this start to the reload in onActivityResult.
                                    if (lists.size() > 0 && !"".equals(lists.get(position).getDetailUrl())) {
                                        Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                        intent.putExtra("url", lists.get(position).getDetailUrl());
                                        startActivityForResult(intent, 304);
                                    }
                                }
                            });

                        } else {
                            if (currentPage == 0) {
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                            }

                        }
                    } else {
                        // An error status after load-more undoes that increment, never below page
                        // 0.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String message = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and rolls the page back like a failure.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                // A network failure rolls back a load-more page; the toast needs an attached
                // activity.
                if (currentPage > 0) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from a 304 detail page clears the list and reloads page 0, regardless of
        // resultCode.
        if (requestCode == 304) {
            currentPage = 0;
            if (lists != null) {
                lists.clear();
                adapter.notifyDataSetChanged();
            }
            initData();
        }
    }
}
