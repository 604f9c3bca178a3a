/*
 * Shows a paged, pull-to-refresh list of monitored items of type "1002" from the
 * tracing/monitorItemsList endpoint. initview resets state and sends the first request; the
 * refresh and load-more listeners change currentPage and call initData again. The callback parses
 * data.list into MyFengXianBean rows added to the shared lists field. The adapter is created only
 * when a reply first carries rows, so code touching adapter must allow null. Error paths compare
 * the page a request asked for with the current page before rolling the counter back.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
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
import example.com.xiniuweishi.adapter.ZhuiZongAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.MyFengXianBean;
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
 * 我的追踪 --资金
 */
public class Fg_zz_zj extends Fragment {
    private RecyclerView recyclerView;
    private ZhuiZongAdapter adapter;
    /**
     * Shared with the adapter once it exists. Only initview and the refresh listener clear it; the
     * response handler always appends.
     */
    private List<MyFengXianBean> lists = new ArrayList<>();
    /**
     * Zero-based page index; load-more raises it, and empty or failed replies can lower it.
     */
    private int currentPage = 0;
    private SmartRefreshLayout smRefresh;
    /**
     * Source of the "token" header; set in initview before the first request.
     */
    private SharedPreferences share;
    /**
     * Shown only when page 0 comes back with an empty or missing list.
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
     * Resets list and page, sets up the list view without an adapter, sends the first request,
     * then registers the listeners.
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
        initData();

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    // The null check is needed because a refresh can happen before any non-empty
                    // reply has created the adapter.
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                initData();
                // Closes the refresh header as soon as the request is queued; the loading dialog
                // covers the wait.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances before the request. Example: from page 1 it asks for page 2, and an
                // empty reply sets currentPage back to 1.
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
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> paramsUrl = new HashMap<>();//1002资金
        // Every request carries type "1002" plus currentPage, both as strings, e.g. type "1002"
        // and currentPage "0".
        paramsUrl.put("type", "1002");
        paramsUrl.put("currentPage", currentPage + "");
        // Records the page this request asked for, so the error handlers undo only their own
        // load-more increment and not a page that a later refresh or load-more has set.
        final int requestedPage = currentPage;
        String json = new Gson().toJson(paramsUrl);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "tracing/monitorItemsList").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String result = info.getRetDetail();
                LogUtils.d("我的追踪---资金列表：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if ("200".equals(object.optString("status"))) {
                        // Rows are nested under data.list. A missing data object changes nothing:
                        // no rows, no empty-state view, no page rollback.
                        JSONObject object1 = object.optJSONObject("data");
                        if (object1 != null) {
                            JSONArray array = object1.optJSONArray("list");
                            if (array != null && array.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object2 = array.optJSONObject(i);
                                    MyFengXianBean bean = new MyFengXianBean();
                                    bean.setStrType(object2.optString("detailType"));
                                    bean.setGroupId(object2.optString("objectId"));
                                    bean.setStrTime(object2.optString("monitorDate"));
                                    // optString gives "" for a missing key, so the change text
                                    // stays empty rather than reading only "条变更". Example:
                                    // prewarningCount 3 becomes "3条变更".
                                    if (!"".equals(object2.optString("prewarningCount"))) {
                                        bean.setStrSsr(object2.optString("prewarningCount") + "条变更");
                                    } else {
                                        bean.setStrSsr("");
                                    }
                                    // A non-empty relative image path is prefixed with
                                    // AppConfig.IP4; otherwise the URL is set to "".
                                    if (!"".equals(object2.optString("imagePath"))) {
                                        bean.setUrl(AppConfig.IP4 + object2.optString("imagePath"));
                                    } else {
                                        bean.setUrl("");
                                    }
                                    bean.setStrName1(object2.optString("objectName"));
                                    JSONArray htArray = object2.optJSONArray("list");
                                    // Only the first entry of the item's nested list supplies the
                                    // second name; it is "" when that list is missing or empty.
                                    if (htArray != null && htArray.length() > 0) {
                                        bean.setStrName2(htArray.optJSONObject(0).optString("name"));
                                    } else {
                                        bean.setStrName2("");
                                    }
                                    lists.add(bean);
                                }
                                // An adapter over the same list is bound at the first non-empty
                                // page and notified after later ones. Until the first such
                                // response, the RecyclerView has no adapter.
                                if (recyclerView.getAdapter() == null) {
                                    adapter = new ZhuiZongAdapter(getActivity(), lists, "money");
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                // Empty list: page 0 shows the empty-state view, while a later
                                // page steps currentPage back one and shows a no-more-data toast.
                                if (currentPage == 0) {
                                    layNoData.setVisibility(View.VISIBLE);
                                } else {
                                    currentPage--;
                                    ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                }
                            }
                        }
                    } else {
                        // Rolls back only when this request was a load-more and currentPage still
                        // equals that page. Example: load-more asks for page 2, a refresh sets 0
                        // before this reply, and 0 differs from 2, so the counter stays 0.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String message = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged, with the same guarded rollback as a server error.
                    if (requestedPage > 0 && currentPage == requestedPage) {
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
                // A network failure applies the same guarded rollback; the toast is shown only
                // while attached.
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }
}
