/*
 * Shows the signed-in user's orders requested with state "1" (the log labels them paid) in a paged
 * vertical list with pull-to-refresh and load-more. The view set-up wires the refresh layout to
 * initData. initData posts the page number and state to order/userOrderList with the saved token
 * and fills the lists field, which the adapter also holds. currentPage is advanced or reset before
 * each request, and it is stepped back when a page brings no rows or fails, so the next load-more
 * asks for the same page again. Tapping a row or its pay button opens the order's detail URL in
 * one of two activities.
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
import android.widget.TextView;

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
import example.com.xiniuweishi.adapter.MyOrderAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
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

public class Fg_psinfo_order1 extends Fragment {

    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private LinearLayout layNoData;
    /**
     * The same list instance the adapter was built with. It is only changed in place (clear, add),
     * and it grows by one page for each successful load-more.
     */
    private List<MyFengXianBean> lists = new ArrayList<>();
    private MyOrderAdapter adapter;
    /**
     * Opened from the "zcCookie" preferences. initData reads the login token from it for each
     * request header.
     */
    private SharedPreferences share;

    /**
     * Zero-based page index, sent as a string in each request. Load-more raises it before the
     * call, and the failure paths lower it again, never below 0.
     */
    private int currentPage = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psinfo_xmjk, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // This runs from onCreateView, while the fragment is attached to its activity.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        smRefresh = view.findViewById(R.id.refresh_xmjk);
        layNoData = view.findViewById(R.id.lay_xmjk_nodata);
        recyclerView = view.findViewById(R.id.recy_xmjk);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);//纵向列表
        // Passes the lists field itself, so rows added later in initData appear after its notify
        // calls.
        adapter = new MyOrderAdapter(getActivity(), lists, "order1");
        recyclerView.setAdapter(adapter);

        // Page 0 is loaded only when no rows are held. If the view is rebuilt while this fragment
        // instance keeps its rows, those rows are shown again without a new request.
        if (lists.isEmpty()) {
            initData();
        }

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over from page 0 and clears the rows at once, so the list stays
                // empty until the response arrives.
                currentPage = 0;
                if (lists!=null){
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                // initData is asynchronous, so the refresh indicator closes straight away and the
                // loading dialog stands for the pending request.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. If that page returns no rows or fails,
                // the callbacks subtract one again. Example: at page 1, load-more sets 2, a
                // failure restores 1, and the next load-more asks for 2 again.
                currentPage += 1;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    private void initData() {
        // The dialog is closed on every path of both callbacks, including the early return when
        // the fragment has lost its activity.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // If no token is stored, an empty header value is sent.
        String strToken = share.getString("token", "");
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("currentPage", String.valueOf(currentPage));
        mapData.put("state", "1");
        // For example, page 1 produces a body with currentPage "1" and state "1", both as strings.
        String jsonStr1 = new Gson().toJson(mapData);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",strToken)
                        .addParamJson(jsonStr1)
                        .setUrl(AppConfig.IP4 + "order/userOrderList")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The response can arrive after the fragment has been detached. In that
                        // case only the dialog is closed and no view is touched.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("我的订单---已支付列表："+retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            // status is compared as text. optString turns a numeric 200 into
                            // "200", so both forms pass.
                            if ("200".equals(status)){
                                JSONObject dataObj = object.optJSONObject("data");
                                if (dataObj!=null){
                                    String payedCount = dataObj.optString("payedCount");
                                    // The counter sits in the host activity's layout rather than
                                    // this fragment's view, so it is looked up through
                                    // getActivity().
                                    TextView txtCount = getActivity().findViewById(R.id.txt_order1_num);
                                    txtCount.setText(payedCount);

                                    JSONArray orderList = dataObj.optJSONArray("orderList");
                                    if (orderList!=null && orderList.length()>0){
                                        layNoData.setVisibility(View.GONE);
                                        // Page 0 replaces the rows held so far; later pages append
                                        // to them.
                                        if (currentPage==0){
                                            lists.clear();
                                        }
                                        for (int i = 0; i < orderList.length(); i++) {
                                            //遍历jsonarray数组，把每一个对象转成json对象
                                            JSONObject itemObj = orderList.optJSONObject(i);
                                            if (itemObj!=null){
                                                // Server fields go into the bean under its own
                                                // setter names: orderId into strBssr, payState into
                                                // strGgr, detailUrl into detailUrl. Array entries
                                                // that are not JSON objects are skipped.
                                                MyFengXianBean bean = new MyFengXianBean();
                                                bean.setStrSsr(itemObj.optString("productName"));
                                                bean.setStrBssr(itemObj.optString("orderId"));
                                                bean.setStrSsr2(itemObj.optString("payPrice"));
                                                bean.setStrBssr2(itemObj.optString("productDesc"));
                                                bean.setStrTime(itemObj.optString("time"));
                                                bean.setStrGgr(itemObj.optString("payState"));
                                                bean.setStrGgType(itemObj.optString("payStateName"));
                                                bean.setStrGgr2(itemObj.optString("viewName"));
                                                bean.setDetailUrl(itemObj.optString("detailUrl"));
                                                lists.add(bean);
                                            }
                                        }
                                        adapter.notifyItemInserted(lists.size());
                                        adapter.notifyDataSetChanged();

                                        // The listeners are set again on every page that returns
                                        // rows. They read lists by position at click time, so they
                                        // cover rows from all loaded pages.
                                        adapter.setOnQuZhiFuClickLintener(new MyOrderAdapter.OnQzfClick() {
                                            @Override
                                            public void onQzfClick(int position) {
                                                String detailUrl = lists.get(position).getDetailUrl();
                                                // An empty detailUrl makes the tap do nothing. A URL
                                                // starting with "http" is used as it is; anything
                                                // else is prefixed with AppConfig.IP4, e.g.
                                                // "order/detail" becomes AppConfig.IP4 +
                                                // "order/detail".
                                                if (!"".equals(detailUrl)) {
                                                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                                                    if (lists.get(position).getDetailUrl().startsWith("http")) {
                                                        intent.putExtra("url", lists.get(position).getDetailUrl());
                                                    } else {
                                                        intent.putExtra("url", AppConfig.IP4 + lists.get(position).getDetailUrl());
                                                    }
                                                    startActivity(intent);
                                                }
                                            }
                                        });

                                        adapter.setOnitemClickLintener(new MyOrderAdapter.OnitemClick() {
                                            @Override
                                            public void onItemClick(int position) {
                                                String detailUrl = lists.get(position).getDetailUrl();
                                                if (!"".equals(detailUrl)) {
                                                    // Uses the same URL rule as the pay button, but a
                                                    // tap on the row body opens SyMenuActivity instead
                                                    // of PayWebActivity.
                                                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                                    if (lists.get(position).getDetailUrl().startsWith("http")) {
                                                        intent.putExtra("url", lists.get(position).getDetailUrl());
                                                    } else {
                                                        intent.putExtra("url", AppConfig.IP4 + lists.get(position).getDetailUrl());
                                                    }
                                                    startActivity(intent);
                                                }
                                            }
                                        });

                                    }else{
                                        // An empty first page shows the no-data layout. An empty
                                        // later page rolls the page back, so the next load-more
                                        // retries it, and shows only a toast.
                                        if (currentPage==0){
                                            layNoData.setVisibility(View.VISIBLE);
                                        }else{
                                            currentPage--;
                                            ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                        }
                                    }
                                }
                            }else{
                                // A non-200 status keeps the rows already shown, undoes the
                                // load-more step and shows the server's message.
                                if (currentPage > 0) {
                                    currentPage--;
                                }
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), msg);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON also undoes the load-more step, but no message is
                            // shown to the user.
                            if (currentPage > 0) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        // On network failure the page step is undone. The toast is shown only
                        // while an activity is still attached.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
        });
    }

}
