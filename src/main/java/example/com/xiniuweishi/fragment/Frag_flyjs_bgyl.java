/*
 * Shows a vertical list of report examples fetched from the server for the currently chosen report
 * type, with pull-to-refresh and load-more both switched off. onCreateView inflates the layout and
 * runs initView, which hands recyLists to a BgWdbgAdapter and starts the first fetch, then
 * registers with EventBus. Each MyEvent received while FlyjsBaoGaoActivity.strItem is "Two"
 * replaces reportType, empties the list and fetches again. A fetch posts reportType and a fixed
 * type value with the stored token, rebuilds the list from the response's "data" array, and a tap
 * on an item opens SyMenuActivity with that item's preview URL.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.BgWdbgAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.FlyjsBaoGaoActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.event.MyEvent;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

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

public class Frag_flyjs_bgyl extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter at construction; the code below only clears and appends to this same
     * instance, then notifies the adapter of the change.
     */
    private List<LebalBean> recyLists = new ArrayList<>();
    /**
     * Starts empty, so the first request from initView sends an empty reportType until a MyEvent
     * supplies one.
     */
    private String reportType = "";                 //报告类型
    private BgWdbgAdapter adapter;
    private SharedPreferences share;
    private SmartRefreshLayout smRefresh;
    private LinearLayout layNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout and view ids as Frag_flyjs_qbbg; only the request and the click
        // target differ.
        View view = inflater.inflate(R.layout.frag_qyfk_bgdt_layout, container, false);
        initView(view);

        // Registered once per created view and unregistered in onDestroyView, keeping the two
        // calls balanced when the view is destroyed and recreated.
        EventBus.getDefault().register(this);   // 注册
        return view;
    }

    private void initView(View view) {
        // The "zcCookie" preferences hold the token read on every request; getActivity() is
        // non-null here because this runs from onCreateView.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        smRefresh = view.findViewById(R.id.refresh_wdbg_qbbg);
        recyclerView = view.findViewById(R.id.wdbg_qbbg_recycle);
        layNoData = view.findViewById(R.id.lay_wdbg_qbbg_nodata);

        // 创建一个线性管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Besides the shared list the adapter gets the "bgDetail" string, where Frag_flyjs_qbbg
        // passes "bgQuanBu".
        adapter = new BgWdbgAdapter(getActivity(), recyLists, "bgDetail");
        recyclerView.setAdapter(adapter);


        // 是否在列表滚动到底部时触发loadMore事件
        smRefresh.setEnableLoadMore(false);
        //是否在下拉到足够位置时触发Refresh事件
        smRefresh.setEnableRefresh(false);

        initRecyClyData();
    }

    // 接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvent messageEvent) {
        // strItem is a static field of FlyjsBaoGaoActivity; both report fragments receive every
        // MyEvent, and only the one matching the current tab reacts, "Two" here and "One" in
        // Frag_flyjs_qbbg.
        if ("Two".equals(FlyjsBaoGaoActivity.strItem)) {
            reportType = messageEvent.getMessgae();
            // recyLists is never reassigned, so this check always passes; clearing now drops the
            // previous type's rows before the new request returns.
            if (recyLists != null) {
                recyLists.clear();
                adapter.notifyDataSetChanged();
            }
            initRecyClyData();
        }
    }

    // 获取报告样例列表数据
    private void initRecyClyData() {
        // The dialog is closed on failure, on the early return when the fragment has lost its
        // activity, and after parsing, including the JSONException path.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");    //开始加载数据
        String strtoken = share.getString("token", "");

        Map<String, String> objMap = new HashMap<>();
        objMap.put("reportType", reportType);
        objMap.put("type", "71000");

        Gson gson = new Gson();                 // 创建Gson对象
        // With reportType "" the body is a JSON object holding reportType "" and type "71000"; key
        // order follows HashMap iteration.
        String strResult = gson.toJson(objMap);   // 将Map转换成Json字符串

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", strtoken)
                        .setUrl(AppConfig.IP4 + "entReport/getReportExampleAll")
                        .addParamJson(strResult)
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A response that arrives after the fragment is detached only closes the
                        // dialog, since the views and toasts below need a live activity.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String result = info.getRetDetail();
                        LogUtils.d("法律意见书--报告样例列表---返回：" + result);
                        JSONObject resObj;
                        try {
                            resObj = new JSONObject(result);
                            String strStatus = resObj.optString("status");
                            // Status is compared as a string; any value other than "200" shows the
                            // server's message in a toast and leaves the list unchanged.
                            if ("200".equals(strStatus)) {
                                JSONArray array = resObj.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // Cleared again here so that when two events trigger
                                    // overlapping requests, the last response to arrive replaces
                                    // the rows instead of appending to them.
                                    if (recyLists != null) {
                                        recyLists.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    // start is 0 after the clear, so the notification covers every
                                    // row added; an array of 6 with one null entry gives
                                    // notifyItemRangeInserted(0, 5).
                                    int start = recyLists.size();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.optJSONObject(i);
                                        if (object == null) {
                                            continue;
                                        }
                                        LebalBean beanA = new LebalBean();
                                        beanA.setsId(object.optString("id"));

                                        String strImg = object.optString("typeIcon");
                                        // Icon paths not beginning with "http" are treated as
                                        // relative and prefixed with AppConfig.IP4; absolute URLs
                                        // are kept as they are.
                                        if (strImg != null && !strImg.startsWith("http")) {
                                            strImg = AppConfig.IP4 + strImg;
                                        }
                                        beanA.setImgUrl(strImg);

                                        beanA.setTitle(object.optString("title"));
                                        // Server fields go into bean slots with different names
                                        // (line1 into company, line1color into strCount1,
                                        // line3color into label3, authFlag into reMark);
                                        // Frag_flyjs_qbbg uses the same mapping for these fields.
                                        beanA.setName(object.optString("invitecompanyName"));
                                        beanA.setCompany(object.optString("line1"));
                                        beanA.setStrCount1(object.optString("line1color"));
                                        beanA.setLabel1(object.optString("line2"));
                                        beanA.setStrCount2(object.optString("line2color"));
                                        beanA.setLabel2(object.optString("line3"));
                                        beanA.setLabel3(object.optString("line3color"));
                                        beanA.setReMark(object.optString("authFlag"));

                                        String strPre = object.optString("previewUrl");
                                        // Unlike the icon, an empty preview URL stays empty; only
                                        // a non-empty relative path gets the AppConfig.IP4 prefix.
                                        if (!"".equals(strPre) && !strPre.startsWith("http")) {
                                            strPre = AppConfig.IP4 + strPre;
                                        }
                                        beanA.setPreviewUrl(strPre);

                                        recyLists.add(beanA);
                                    }
                                    adapter.notifyItemRangeInserted(start, recyLists.size() - start);

                                    // 打开预览页面
                                    adapter.setOnItemClickLintener(new BgWdbgAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(final int position) {
                                            Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                            intent.putExtra("url", recyLists.get(position).getPreviewUrl());
                                            startActivity(intent);
                                        }
                                    });

                                    adapter.setOnItemBtnClickLintener(new BgWdbgAdapter.OnItemBtnClick() {
                                        @Override
                                        public void onItemBtnClick(final int position) {

                                        }
                                    });
                                } else {
                                    // Shown for a missing or empty data array; the list was
                                    // already emptied by onEvent, or is still empty on the first
                                    // load.
                                    layNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                String strMsg = resObj.optString("message");
                                ToastUtils.showLongToast(getActivity(), strMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);    //加载完成后关闭对话框
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);   // 解除注册
    }
}
