/*
 * Loads the list of report samples from entReport/getReportExampleAll and shows it in a
 * RecyclerView. Tapping a row opens that sample's preview URL in SyMenuActivity. The token saved
 * in the "zcCookie" preferences goes in the request header, and reportType goes in the JSON body.
 * The fragment subscribes to EventBus in onCreateView and unsubscribes in onDestroyView. A MyEvent
 * reloads the list with a new reportType, but only while WoDeBaoGaoActivity.strItem is "Two".
 * Pull-to-refresh and load-more are turned off, so the list changes only on the first load and on
 * events.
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

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.BgWdbgAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.WoDeBaoGaoActivity;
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

public class Frag_wdbg_bgyl extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayout layNoData;
    private BgWdbgAdapter adapter;
    /**
     * The adapter is given this same list instance. Every clear or add here must be followed by a
     * notify call on the adapter.
     */
    private List<LebalBean> recyLists = new ArrayList<>();
    private SharedPreferences share;
    /**
     * Empty on the first load. Replaced by each accepted event's message.
     */
    private String reportType = "";
    private SmartRefreshLayout smRefresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.frag_qyfk_bgdt_layout, container, false);
        initView(inflate);
        // Paired with the unregister call in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        return inflate;
    }

    private void initView(View inflate) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        smRefresh = (SmartRefreshLayout) inflate.findViewById(R.id.refresh_wdbg_qbbg);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.wdbg_qbbg_recycle);
        layNoData = (LinearLayout) inflate.findViewById(R.id.lay_wdbg_qbbg_nodata);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BgWdbgAdapter(getActivity(), recyLists, "bgDetail");
        recyclerView.setAdapter(adapter);

        // With both gestures off, initRecyClyData runs only from initView and from onEvent.
        smRefresh.setEnableRefresh(false);
        smRefresh.setEnableLoadMore(false);
        initRecyClyData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvent myEvent) {
        // Events that arrive while another tab is selected are ignored, and their reportType is
        // not stored.
        if ("Two".equals(WoDeBaoGaoActivity.strItem)) {
            reportType = myEvent.getMessgae();
            if (recyLists != null) {
                // Removes the old rows before the new request, so they don't stay on screen while
                // it loads.
                recyLists.clear();
                adapter.notifyDataSetChanged();
            }
            initRecyClyData();
        }
    }

    private void initRecyClyData() {
        // Every callback path closes this dialog, including a detached fragment and a JSON error.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // If no token is saved, an empty string is sent as the header.
        String strToken = share.getString("token", "");

        Map<String, String> param = new HashMap<>();
        param.put("reportType", reportType);
        Gson gson = new Gson();
        // The body is {"reportType": value}, for example {"reportType":""} on the first load.
        String strJson = gson.toJson(param);
        HttpInfo info = HttpInfo.Builder().addHead("token", strToken)
                .setUrl(AppConfig.IP4 + "entReport/getReportExampleAll")
                .addParamJson(strJson).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // If the fragment has left its activity, only the dialog is closed and no views
                // are touched.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String strRetult = info.getRetDetail();
                LogUtils.d("我的报告--报告样例列表---返回：" + strRetult);

                try {
                    JSONObject jsonObject = new JSONObject(strRetult);
                    String strStatus = jsonObject.optString("status");
                    // status is compared as the string "200". Any other value shows the server's
                    // "message" as a toast.
                    if ("200".equals(strStatus)) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            layNoData.setVisibility(View.GONE);

                            // Clears again so that only this response's rows are shown, even when
                            // an earlier response filled the list after onEvent cleared it.
                            if (recyLists != null) {
                                recyLists.clear();
                                adapter.notifyDataSetChanged();
                            }

                            // Always 0 after the clear, so the insert below covers the whole list.
                            // For example, 5 rows gives notifyItemRangeInserted(0, 5).
                            int start = recyLists.size();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(j);
                                if (jsonObject1 != null) {
                                    LebalBean bean = new LebalBean();
                                    bean.setsId(jsonObject1.optString("id"));
                                    String strUrl = jsonObject1.optString("typeIcon");
                                    // Relative icon paths are prefixed with AppConfig.IP4.
                                    // Absolute URLs are kept as they are.
                                    if (strUrl != null && !strUrl.startsWith("http")) {
                                        strUrl = AppConfig.IP4 + strUrl;
                                    }
                                    bean.setImgUrl(strUrl);
                                    bean.setTitle(jsonObject1.optString("title"));
                                    bean.setName(jsonObject1.optString("invitecompanyName"));
                                    // The response's line and color fields are stored in these
                                    // general-purpose bean fields, and the adapter reads them back
                                    // by the same setters' names.
                                    bean.setCompany(jsonObject1.optString("line1"));
                                    bean.setStrCount1(jsonObject1.optString("line1color"));
                                    bean.setLabel1(jsonObject1.optString("line2"));
                                    bean.setStrCount2(jsonObject1.optString("line2color"));
                                    bean.setLabel2(jsonObject1.optString("line3"));
                                    bean.setLabel3(jsonObject1.optString("line3color"));
                                    bean.setReMark(jsonObject1.optString("authFlag"));

                                    String strPreview = jsonObject1.optString("previewUrl");
                                    // An empty preview URL stays empty rather than becoming IP4
                                    // alone.
                                    if (!"".equals(strPreview)) {
                                        if (!strPreview.startsWith("http")) {
                                            strPreview = AppConfig.IP4 + strPreview;
                                        }
                                    }
                                    bean.setPreviewUrl(strPreview);
                                    recyLists.add(bean);
                                }
                            }

                            adapter.notifyItemRangeInserted(start, recyLists.size() - start);
                            // Set again on every successful load. The position indexes recyLists,
                            // so it matches the rows inserted above.
                            adapter.setOnItemClickLintener(new BgWdbgAdapter.OnItemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    //点击预览
                                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                    intent.putExtra("url", recyLists.get(position).getPreviewUrl());
                                    startActivity(intent);
                                }
                            });

                            adapter.setOnItemBtnClickLintener(new BgWdbgAdapter.OnItemBtnClick() {
                                @Override
                                public void onItemBtnClick(int item) {
                                }
                            });
                        } else {
                            // An empty or missing data array shows the no-data layout.
                            layNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String strMsg = jsonObject.optString("message");
                        ToastUtils.showLongToast(getActivity(), strMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The dialog is closed first, and the toast is shown only while the fragment is
                // still attached.
                DialogUtils.closeDialog(dialog);
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the bus would keep a reference to the fragment and deliver events after
        // its views are gone.
        EventBus.getDefault().unregister(this);
    }
}
