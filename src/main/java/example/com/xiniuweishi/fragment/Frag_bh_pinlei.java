/*
 * Shows a paged vertical list loaded from the mainPageTypeList endpoint, where pull-to-refresh and
 * load-more both drive one shared page counter. onCreateView reuses a single inflated view and
 * calls initview. initview binds the RecyclerView to the lists collection, wires the refresh
 * listeners and requests page 0 only when lists is empty. getData posts the current page with the
 * stored token. Its callback turns each returned item into a LebalBean, appends it and notifies
 * the adapter, and rolls currentPage back when a later page is empty, rejected, unparsable or
 * fails. The item click handler opens TbbhActivity with that row's id and name.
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
import android.widget.ImageView;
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
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GridViewBhplAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.PerfectInfoActivity;
import example.com.xiniuweishi.avtivity.TbbhActivity;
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

public class Frag_bh_pinlei extends Fragment {

    /**
     * Kept for the fragment's lifetime so onCreateView can return the same hierarchy. lists and
     * currentPage survive with it, which is why initview skips the first request when lists
     * already holds rows.
     */
    private View rootView;
    private SharedPreferences share;
    /**
     * Popup built in initview; showWszlPopView binds its two buttons.
     */
    private EasyPopup popWszlView;  //完善资料提示框

    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter in initview and then changed in place. Each change here is followed by
     * a notify call, and the click handler reads rows from it by position.
     */
    private List<LebalBean> lists = new ArrayList<>();
    private GridViewBhplAdapter adapter;
    private LinearLayout layNoData;

    /**
     * Zero-based page index sent to the server: page 0 replaces the list and higher pages append.
     * It steps back after a failed or empty later page, so the next load-more asks for the same
     * page again.
     */
    private int currentPage = 0;   //当前页

    private LinearLayout layMain;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated once and kept across view recreation. On reuse it is first detached
        // from its old parent, because a View can have only one parent and adding it to the new
        // container would throw IllegalStateException. initview still runs each time, so listeners
        // and the adapter are rebound; a request is sent only while the list is empty.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_bh_lb_layout,
                    container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        initview(rootView);
        return rootView;
    }


    private void initview(View view) {
        // Every request sends the token stored under this file's token key. A missing key yields
        // an empty string, which is still sent as the header.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        layMain = (LinearLayout) view.findViewById(R.id.lay_frag_bhlb_main);
        smRefresh = (SmartRefreshLayout) view.findViewById(R.id.refresh_tbbh_leibie);
        recyclerView = (RecyclerView) view.findViewById(R.id.tbbh_leibie_recycle);
        layNoData = (LinearLayout) view.findViewById(R.id.lay_tbbh_lb_nodata);

        //1.必须指定布局管理器，
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        //2.设置适配器
        adapter = new GridViewBhplAdapter(getActivity(), lists);
        // A new adapter is built over the same lists on each initview call, so a reused view keeps
        // its rows.
        recyclerView.setAdapter(adapter);

        //下拉刷新
        smRefresh.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at page 0 and empties the list at once, so old rows vanish before
            // the new page arrives.
            currentPage = 0;
            if (lists != null) {
                lists.clear();
                adapter.notifyDataSetChanged();
            }

            getData();
            // finishRefresh runs as soon as the async request is queued, not when it completes, so
            // the loading dialog is what covers the wait.
            smRefresh.finishRefresh();
        });
        //上拉加载数据
        smRefresh.setOnLoadMoreListener(refreshLayout -> {
            // The page counter moves forward before the request and is moved back when the
            // page comes back empty.
            currentPage++;
            getData();
            smRefresh.finishLoadMore();
        });
        //完善资料提示框
        popWszlView = EasyPopup.create()
                .setContentView(getActivity(), R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Only an empty list triggers the first load, so returning to a kept view neither
        // refetches nor duplicates rows.
        if (lists.isEmpty()) {
            getData();
        }
    }


    /**
     * Sends one request for currentPage and handles the reply in the callback. Example: after two
     * load-mores, currentPage is 2 and the JSON body is {"currentPage":"2"}. If that page returns
     * an empty data array, currentPage drops back to 1 and a toast is shown.
     */
    public void getData() {
        // The dialog is closed on the early return, after parsing in onSuccess, and in onFailure.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map map = new HashMap();
        map.put("currentPage", String.valueOf(currentPage));
        String str = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "leog/mainPageTypeList").addParamJson(str).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A reply that arrives after the fragment has left its activity only
                        // closes the dialog, because the views and toasts below need a context.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("保函品类列表----返回：" + retDetail);
                        try {
                            JSONObject jObject = new JSONObject(retDetail);
                            String status = jObject.optString("status");
                            // optString turns a numeric status into text, so both 200 and "200" in
                            // the JSON match.
                            if ("200".equals(status)) {
                                JSONArray array = jObject.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // Page 0 clears the list again right before inserting, so a
                                    // refresh or first load never keeps stale rows.
                                    if (currentPage == 0) {
                                        lists.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    // start marks where this page begins. Example: with 10 rows
                                    // held and 5 returned, start is 10 and
                                    // notifyItemRangeInserted(10, 5) follows.
                                    int start = lists.size();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.optJSONObject(i);
                                        LebalBean bean = new LebalBean();
                                        bean.setsId(object.optString("sid"));
                                        bean.setName(object.optString("name"));
                                        bean.setCompany(object.optString("desc"));
                                        bean.setReMark(object.optString("remark"));

                                        String iconstr = object.optString("icon");
                                        // Relative icon paths get the server base prefix. Empty
                                        // values and values starting with http, which includes
                                        // https, are kept as they are.
                                        if (!"".equals(iconstr) && !iconstr.startsWith("http")) {
                                            iconstr = AppConfig.IP4 + iconstr;
                                        }
                                        bean.setImgUrl(iconstr);
                                        lists.add(bean);
                                    }
                                    adapter.notifyItemRangeInserted(start, lists.size() - start);

                                    // The listener is set again on each page with data. It reads
                                    // lists when clicked, so a position maps to the current row.
                                    adapter.setOnitemClickLintener(new GridViewBhplAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int position) {

                                            Intent intent = new Intent(getActivity(), TbbhActivity.class);
                                            intent.putExtra("lxId", lists.get(position).getsId());
                                            intent.putExtra("lxName", lists.get(position).getName());
                                            intent.putExtra("flag", "leiXing");
                                            startActivityForResult(intent, 100);
                                        }
                                    });
                                } else {
                                    // On page 0 an empty array shows the no-data layout and leaves
                                    // the list as it is.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // A non-200 status rolls back only load-more pages, page 0 stays
                                // 0, and the server's message is shown as a toast.
                                if (currentPage > 0) {
                                    currentPage--;
                                }
                                String message = jObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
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
                        // The dialog is closed before the attached check, so it is dismissed even
                        // when the fragment has left.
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
     * Binds the given popup's buttons: the first closes it and opens PerfectInfoActivity with an
     * empty userType, the second only closes it. It sets listeners but does not show the popup.
     */
    private void showWszlPopView(EasyPopup popView) {
        //信息完善提示框
        TextView txtMessage = (TextView) popView.findViewById(R.id.txt_pop_msws);       //立即完善
        ImageView img_Close = (ImageView) popView.findViewById(R.id.img_pop_close_wszl); //x号  关闭

        txtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popView.dismiss();
                Intent intent = new Intent(getActivity(), PerfectInfoActivity.class);
                intent.putExtra("userType", "");
                startActivity(intent);
            }
        });

        img_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popView.dismiss();
            }
        });
    }

}
