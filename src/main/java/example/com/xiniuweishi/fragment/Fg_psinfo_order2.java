/*
 * Shows the user's orders requested with state "0" (logged as the unpaid list) in a paged vertical
 * list, with pull-to-refresh, load-more, deletion and a pay button. initData posts the page number
 * and state to order/userOrderList, fills the shared lists field and records the unpaid count.
 * currentPage is stepped back whenever a page brings no rows or fails. Deletion goes through a
 * confirmation popup: the tapped position is kept in delateItemPosi, the popup buttons are bound
 * to that row's order id, and after the server confirms, the row is removed and the count drops by
 * one. Returning from the pay page with code 101 reloads from page 0.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.MyOrderAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.MyFengXianBean;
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

public class Fg_psinfo_order2 extends Fragment {

    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private LinearLayout layNoData;
    /**
     * The adapter holds this instance. It is changed in place by loads, refreshes and deletes, and
     * the click listeners index into it at tap time.
     */
    private List<MyFengXianBean> lists = new ArrayList<>();
    private MyOrderAdapter adapter;
    /**
     * Holds the "zcCookie" preferences; both requests read the login token from it.
     */
    private SharedPreferences share;

    /**
     * Zero-based page index sent with each list request. Load-more raises it first, and the
     * failure paths lower it again, never below 0.
     */
    private int currentPage = 0;
    /**
     * Root layout of this fragment; the delete popup is shown centred over it.
     */
    private LinearLayout layMain;
    /**
     * onDelateClick shows this popup directly, so it has to be built in initview before any row
     * can be tapped.
     */
    private EasyPopup popDelateItem;
    /**
     * Unpaid total taken from the server's unpayedCount. It stays -1 until a digits-only value
     * arrives and is lowered by one after each confirmed delete.
     */
    private int count = -1;
    /**
     * Row index from the latest delete tap. It is read again when the server confirms the delete,
     * so it must still point at the same row then.
     */
    private int delateItemPosi = -1;
    private LinearLayoutManager manager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses a separate layout from the paid list, with its own refresh, list, no-data and
        // main-container ids.
        View view = inflater.inflate(R.layout.psinfo_xmjk2, container, false);
        initview(view);
        return view;
    }

    /**
     * Builds the views, loads page 0 while the list is empty and creates the delete popup once.
     * The popup is reused for every delete, and only its button listeners are replaced per row.
     */
    private void initview(View view) {
        // This runs from onCreateView, while the fragment is attached, so the activity is
        // available for the preferences lookup.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = view.findViewById(R.id.lay_xmjk2_main);
        smRefresh = view.findViewById(R.id.refresh_xmjk2);
        layNoData = view.findViewById(R.id.lay_xmjk_nodata2);
        recyclerView = view.findViewById(R.id.recy_xmjk2);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);//纵向列表
        // The "order2" tag is passed along with the lists field itself, so rows added later appear
        // after the notify calls.
        adapter = new MyOrderAdapter(getActivity(), lists, "order2");
        recyclerView.setAdapter(adapter);

        // Page 0 is loaded only when no rows are held. If the view is rebuilt while this instance
        // keeps its rows, no new request is made.
        if (lists.isEmpty()) {
            initData();
        }

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh resets to page 0 and empties the list before the request, so stale
                // rows vanish at once.
                currentPage = 0;
                if (lists!=null){
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                // The request is asynchronous, so the indicator closes immediately and the loading
                // dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the call. The callbacks subtract one again if the
                // page is empty or the request fails, so the next load-more asks for the same
                // page.
                currentPage += 1;
                initData();
                smRefresh.finishLoadMore();
            }
        });

        /**
         * 弹出删除订单条目
         * */
        popDelateItem = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_delate_order_item)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true) //是否获取焦点，是否外部事件可点击
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f) //设置背景半透明
                .setDimColor(Color.parseColor("#000000"))
                .apply();

    }

    private void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // If no token is saved, an empty header value is sent.
        String strToken = share.getString("token", "");
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("currentPage", String.valueOf(currentPage));
        mapData.put("state", "0");
        // For example, page 2 produces a body with currentPage "2" and state "0", both as strings.
        String jsonStr1 = new Gson().toJson(mapData);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",strToken)
                        .addParamJson(jsonStr1)
                        .setUrl(AppConfig.IP4 + "order/userOrderList")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The reply may arrive after the fragment has left its activity. In that
                        // case only the dialog is closed.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("我的订单---待支付列表："+retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            // The status is matched as text, so a numeric 200 also passes, because
                            // optString turns it into "200".
                            if ("200".equals(status)){
                                JSONObject dataObj = object.optJSONObject("data");
                                if (dataObj!=null){
                                    // The raw text is always put on the counter view, but count
                                    // changes only when the text is all digits. For example, "5"
                                    // sets count to 5, while "" or "5.0" leave it unchanged.
                                    String unpayedCount = dataObj.optString("unpayedCount");
                                    if (!"".equals(unpayedCount)){
                                        if (unpayedCount.matches("[0-9]+")){
                                            count = Integer.parseInt(unpayedCount);
                                        }
                                    }
                                    // The counter belongs to the host activity's layout, so it is
                                    // found through getActivity().
                                    TextView txtCount = getActivity().findViewById(R.id.txt_order2_num);
                                    txtCount.setText(unpayedCount);

                                    JSONArray orderList = dataObj.optJSONArray("orderList");
                                    if (orderList!=null && orderList.length()>0){
                                        layNoData.setVisibility(View.GONE);
                                        // Page 0 replaces the held rows; later pages append to
                                        // them.
                                        if (currentPage==0){
                                            lists.clear();
                                        }
                                        for (int i = 0; i < orderList.length(); i++) {
                                            //遍历jsonarray数组，把每一个对象转成json对象
                                            JSONObject itemObj = orderList.optJSONObject(i);
                                            if (itemObj!=null){
                                                // Fields are stored under the bean's own names.
                                                // orderId goes into strBssr, which is later sent as
                                                // the delete id, and payState goes into strGgr,
                                                // which gates the pay button.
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

                                        /**
                                         * 监听删除条目按钮
                                         * */
                                        adapter.setOnDelateClickLintener(new MyOrderAdapter.OnDelateClick() {
                                            @Override
                                            public void onDelateClick(int position) {
                                                // The position is saved before the popup opens
                                                // because the confirm button carries only the order
                                                // id. The removal after the server reply uses this
                                                // saved index.
                                                delateItemPosi = position;
                                                popDelateItem.showAtLocation(layMain, Gravity.CENTER,0,0);
                                                // strBssr holds this row's orderId; it becomes the
                                                // id posted to order/deleteOrder.
                                                initPopDelateItem(popDelateItem,lists.get(position).getStrBssr());
                                            }
                                        });

                                        adapter.setOnQuZhiFuClickLintener(new MyOrderAdapter.OnQzfClick() {
                                            @Override
                                            public void onQzfClick(int position) {
                                                // strGgr holds payState. Only "0" and "1" open the
                                                // pay page; "2" or any other value makes the tap do
                                                // nothing.
                                                String strGgr = lists.get(position).getStrGgr();
                                                if (!"2".equals(strGgr)) {
                                                    if ("0".equals(strGgr) || "1".equals(strGgr)) {
                                                        String detailUrl = lists.get(position).getDetailUrl();
                                                        // A URL starting with "http" is used as it is;
                                                        // otherwise AppConfig.IP4 is put in front, e.g.
                                                        // "pay/123" becomes AppConfig.IP4 + "pay/123".
                                                        if (!"".equals(detailUrl)) {
                                                            Intent intent = new Intent(getActivity(), PayWebActivity.class);
                                                            if (lists.get(position).getDetailUrl().startsWith("http")) {
                                                                intent.putExtra("url", lists.get(position).getDetailUrl());
                                                            } else {
                                                                intent.putExtra("url", AppConfig.IP4 + lists.get(position).getDetailUrl());
                                                            }
                                                            // Request code 101 lets onActivityResult reload this
                                                            // list when the pay page ends with result 101.
                                                            startActivityForResult(intent,101);
                                                        }
                                                    }
                                                }
                                            }
                                        });

                                        adapter.setOnitemClickLintener(new MyOrderAdapter.OnitemClick() {
                                            @Override
                                            public void onItemClick(int position) {
                                                // Uses the same empty check and URL rule as the pay
                                                // button, but the row body opens SyMenuActivity and
                                                // no result is awaited.
                                                String detailUrl = lists.get(position).getDetailUrl();
                                                if (!"".equals(detailUrl)) {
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
                                        // later page rolls the page back and only shows a toast.
                                        if (currentPage==0){
                                            layNoData.setVisibility(View.VISIBLE);
                                        }else{
                                            currentPage--;
                                            ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                        }
                                    }
                                }
                            }else{
                                // A non-200 status keeps the current rows, undoes the load-more
                                // step and shows the server's message.
                                if (currentPage > 0) {
                                    currentPage--;
                                }
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), msg);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON undoes the load-more step without telling the user.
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
                        // On network failure the page step is undone. The toast appears only while
                        // an activity is attached.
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
     * Both button listeners are replaced on each call, so the confirm button deletes the id of the
     * most recently tapped row. Cancel only closes the popup.
     */
    private void initPopDelateItem(EasyPopup popup,final String id) {
        FrameLayout fram_pop_deorder_cancel = popup.findViewById(R.id.fram_pop_deorder_cancel);
        FrameLayout fram_pop_deorder_yes = popup.findViewById(R.id.fram_pop_deorder_yes);
        fram_pop_deorder_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        fram_pop_deorder_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the request starts, and delateOrderItem's loading dialog
                // then covers the wait.
                popup.dismiss();
                delateOrderItem(id);
            }
        });
    }

    /**
     * Posts the order id to order/deleteOrder with the token header. The list and counter change
     * only after status "200" comes back.
     */
    private void delateOrderItem(String id) {
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String strToken = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        String jsonStr1 = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",strToken)
                        .addParamJson(jsonStr1)
                        .setUrl(AppConfig.IP4 + "order/deleteOrder")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // If the fragment is detached by the time of the reply, only the dialog is
                        // closed and the list is left as it was.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除订单："+retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            // On success, the saved position is removed and the counter is
                            // lowered. For example, with unpayedCount "3" and a delete of row 1,
                            // row 1 disappears and the counter shows "2".
                            if ("200".equals(status)){
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(getActivity(),msg);
                                lists.remove(delateItemPosi);
                                adapter.notifyItemRemoved(delateItemPosi);
                                adapter.notifyDataSetChanged();
                                count--;
                                TextView txtCount = getActivity().findViewById(R.id.txt_order2_num);
                                txtCount.setText(String.valueOf(count));
                            }else{
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), msg);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is logged; the row and the counter stay unchanged.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On network failure nothing is removed, and the toast is shown only if an
                        // activity is still attached.
                        DialogUtils.closeDialog(dialog);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
                        }
                    }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A reload happens only when both the request code and the result code are 101. The page
        // is reset to 0, the rows are cleared and page 0 is fetched again.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==101 && resultCode==101){
            currentPage = 0;
            if (lists!=null)lists.clear();
            adapter.notifyDataSetChanged();
            initData();
        }
    }


}
