/*
 * Shows a paged list of reports for the selected report type, with pull-to-refresh and load-more.
 * currentPage is the shared state: refresh and type-change events reset it to 0 and clear
 * recyLists, load-more raises it, and initRecyClyData posts it with reportType and the stored
 * token. A response for page 0 replaces the rows while later pages append to them. When a request
 * fails, returns a non-200 status or an empty later page, or can't be parsed, the counter is
 * stepped back so the next load-more asks for the same page. Tapping a row opens
 * QiYeBaoGaoListActivity with that report's type, name and company.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.BgWdbgAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.FlyjsBaoGaoActivity;
import example.com.xiniuweishi.avtivity.QiYeBaoGaoListActivity;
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

public class Frag_flyjs_qbbg extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Zero-based page index sent with each request; refresh and type changes reset it to 0,
     * load-more raises it, and failed or empty later pages lower it again.
     */
    private int currentPage = 0;        //当前页
    private List<LebalBean> recyLists = new ArrayList<>();
    private String reportType = "";                 //报告类型
    private BgWdbgAdapter adapter;
    private SharedPreferences share;
    private SmartRefreshLayout smRefresh;
    private LinearLayout layNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_qyfk_bgdt_layout, container, false);
        initView(view);

        EventBus.getDefault().register(this);   // 注册
        return view;
    }

    private void initView(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        smRefresh = view.findViewById(R.id.refresh_wdbg_qbbg);
        recyclerView = view.findViewById(R.id.wdbg_qbbg_recycle);
        layNoData = view.findViewById(R.id.lay_wdbg_qbbg_nodata);

        // 创建一个线性管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Same adapter class as the example list, here given the "bgQuanBu" string.
        adapter = new BgWdbgAdapter(getActivity(), recyLists, "bgQuanBu");
        recyclerView.setAdapter(adapter);

        // 刷新和加载更多
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before clearing so the request below asks for page 0, whose response
                // replaces the list.
                currentPage = 0;
                if (recyLists != null) {
                    recyLists.clear();
                    adapter.notifyDataSetChanged();
                }

                initRecyClyData();
                // Called right after the asynchronous request starts, so the refresh indicator
                // stops before data arrives; the loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; if that page comes back empty or fails the
                // callbacks step it back, so from page 1 an empty page 2 returns it to 1 and the
                // next load-more asks for 2 again.
                currentPage = currentPage + 1;
                initRecyClyData();
                smRefresh.finishLoadMore();
            }
        });
        initRecyClyData();
    }

    // 接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvent messageEvent) {
        // Only the fragment matching the static tab value of FlyjsBaoGaoActivity reacts; "One"
        // selects this list, "Two" the example list.
        if ("One".equals(FlyjsBaoGaoActivity.strItem)) {
            reportType = messageEvent.getMessgae();
            // A new report type starts again from the first page with an empty list.
            currentPage = 0;
            if (recyLists != null) {
                recyLists.clear();
                adapter.notifyDataSetChanged();
            }
            initRecyClyData();
        }
    }

    // 获取报告列表数据
    public void initRecyClyData() {
        // Closed on failure, on the detached early return, and after parsing, including the
        // JSONException path.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");    //开始加载数据
        String strtoken = share.getString("token", "");

        Map<String, String> objMap = new HashMap<>();
        objMap.put("reportType", reportType);
        // The page goes as a string, so the first body holds reportType "" and currentPage "0".
        objMap.put("currentPage", String.valueOf(currentPage));

        Gson gson = new Gson();                 // 创建Gson对象
        String strResult = gson.toJson(objMap);   // 将Map转换成Json字符串

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", strtoken)
                        .setUrl(AppConfig.IP4 + "entReport/reportListAppLaw")
                        .addParamJson(strResult)
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        // Undoes the load-more increment; the guard keeps page 0 from going
                        // negative.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // After detachment the views and toasts below need a live activity, so
                        // only the dialog is closed.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String result = info.getRetDetail();
                        LogUtils.d("法律意见书--全部报告列表---返回：" + result);
                        JSONObject resObj;
                        try {
                            resObj = new JSONObject(result);
                            String strStatus = resObj.optString("status");
                            if ("200".equals(strStatus)) {
                                JSONArray array = resObj.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // Only page 0 replaces the rows; later pages append. With 10
                                    // rows shown, a page of 10 gives start 10 and
                                    // notifyItemRangeInserted(10, 10).
                                    if (currentPage == 0) {
                                        recyLists.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    int start = recyLists.size();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.optJSONObject(i);
                                        if (object == null) {
                                            continue;
                                        }
                                        LebalBean beanA = new LebalBean();
                                        beanA.setsId(object.optString("id"));

                                        String strImg = object.optString("typeIcon");
                                        // Relative icon paths are prefixed with AppConfig.IP4;
                                        // values starting with "http" are kept.
                                        if (strImg != null && !strImg.startsWith("http")) {
                                            strImg = AppConfig.IP4 + strImg;
                                        }
                                        beanA.setImgUrl(strImg);

                                        beanA.setTitle(object.optString("title"));
                                        // reportName and companyName are stored as name and
                                        // label4, which the click handler sends as the "title" and
                                        // "company" extras.
                                        beanA.setName(object.optString("reportName"));
                                        beanA.setLabel4(object.optString("companyName"));

                                        beanA.setCompany(object.optString("line1"));
                                        beanA.setStrCount1(object.optString("line1color"));
                                        beanA.setLabel1(object.optString("line2"));
                                        beanA.setStrCount2(object.optString("line2color"));
                                        beanA.setLabel2(object.optString("line3"));
                                        beanA.setLabel3(object.optString("line3color"));
                                        beanA.setReMark(object.optString("authFlag"));
                                        // Each row keeps its own reportType so the click handler
                                        // can pass it on as the "type" extra.
                                        beanA.setReportType(object.optString("reportType"));

                                        String strPre = object.optString("previewUrl");
                                        // An empty preview URL stays empty; only a non-empty
                                        // relative path gets the prefix.
                                        if (!"".equals(strPre) && !strPre.startsWith("http")) {
                                            strPre = AppConfig.IP4 + strPre;
                                        }
                                        beanA.setPreviewUrl(strPre);

                                        recyLists.add(beanA);
                                    }
                                    // 说数据发生变化
                                    adapter.notifyItemRangeInserted(start, recyLists.size() - start);

                                    // 打开报告列表页面
                                    adapter.setOnItemClickLintener(new BgWdbgAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(final int position) {
                                            Intent intent = new Intent(getActivity(), QiYeBaoGaoListActivity.class);
                                            intent.putExtra("type", recyLists.get(position).getReportType());     // 进入查看报告列表界面时，传递不同报告的type，字段，进行区分
                                            intent.putExtra("title", recyLists.get(position).getName());
                                            intent.putExtra("company", recyLists.get(position).getLabel4());
                                            // The fixed "flyjsBaoGao" flag goes with every launch
                                            // from this list.
                                            intent.putExtra("flag", "flyjsBaoGao");
                                            startActivity(intent);
                                        }
                                    });

                                    adapter.setOnItemBtnClickLintener(new BgWdbgAdapter.OnItemBtnClick() {
                                        @Override
                                        public void onItemBtnClick(final int position) {

                                        }
                                    });
                                } else {
                                    // An empty page 0 shows the no-data view; an empty later page
                                    // undoes the increment and reports that nothing more is
                                    // available.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // A non-200 status also steps the page back before the server
                                // message is shown.
                                if (currentPage > 0) {
                                    currentPage--;
                                }
                                String strMsg = resObj.optString("message");
                                ToastUtils.showLongToast(getActivity(), strMsg);
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON steps the page back too, so the next load-more
                            // retries the same page.
                            if (currentPage > 0) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);    //加载完成后关闭对话框
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);   // 解除注册
    }
}
