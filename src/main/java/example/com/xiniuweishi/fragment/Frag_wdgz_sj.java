/*
 * Shows the signed-in user's followed business items as a paged, vertically scrolling list.
 * onCreateView inflates the layout and passes it to initView, which binds the views, requests the
 * first page and installs the pull-to-refresh and load-more listeners. Every request goes through
 * initData, which posts the page number with the stored token, parses the JSON reply into
 * XiangMuBean rows and appends them to lists, the list the adapter is built over. currentPage is
 * the shared paging state: refresh resets it to 0, load-more raises it, and the reply handlers
 * lower it again when a later page is empty or its request fails.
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
import example.com.xiniuweishi.adapter.FaBuShangJiAdapter;
import example.com.xiniuweishi.app.AppConfig;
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
 * 我的关注中的商机列表Fragment
 */

public class Frag_wdgz_sj extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Holds rows from every page loaded since the last refresh; it is cleared in place and never
     * reassigned, so the reference handed to the adapter stays the one being filled.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private FaBuShangJiAdapter adapter;
    /**
     * Preferences file named zcCookie; only its token entry is read, once for each request.
     */
    private SharedPreferences share;
    private SmartRefreshLayout smRefresh;  //下拉刷新上拉加载的控件
    /**
     * Set to 0 on entry and on refresh, and sent as a string in each request body.
     */
    private int currentPage = 0;   //当前请求的页码
    /**
     * Shown only when page 0 comes back without rows, and hidden again as soon as any page returns
     * rows.
     */
    private LinearLayout layNoData;


    /**
     * Inflates without attaching to the container, because the fragment machinery attaches the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yj_fragment_layout, container, false);

        initView(view);

        return view;

    }

    /**
     * Runs on every view creation, so the resets below stop a recreated view from carrying rows or
     * a page number over from an earlier one before page 0 is fetched.
     */
    private void initView(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        lists.clear(); //保证数据不被重复

        currentPage = 0;  //一进界面从第一页开始

        layNoData = view.findViewById(R.id.lay_yj_fg_nodata);   //没有数据的内容

        smRefresh = view.findViewById(R.id.refresh_fabu);

        recyclerView = view.findViewById(R.id.yj_fg_all_recy);
        // Vertical, non-reversed layout; the RecyclerView needs a layout manager before any rows
        // can appear.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Requests page 0 at once; the reply is handled later in the callbacks of initData.
        initData();

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                currentPage = 0;  //刷新时从第一页重新加载

                // Emptying the list before the new request keeps page 0 from being appended after
                // old rows, and the notify stops the RecyclerView from holding positions that no
                // longer exist.
                if (lists != null) {
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }

                initData();

                // finishRefresh runs right after the request is queued, so the pull indicator
                // closes before the reply arrives while the loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });

        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Advanced before the request; the reply handler steps it back when the page is
                // empty or fails, e.g. 2 becomes 3 and returns to 2 if page 3 has no rows.
                currentPage++;

                initData();

                smRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Sends one asynchronous POST for the page held in currentPage; the loading dialog created
     * here is closed from the callbacks, not from this method.
     */
    private void initData() {

        final Dialog pd = DialogUtils.createLoadingDialog(getActivity(), "加载中...");   //缓冲动画

        // Read on every call, so a token stored after the fragment was created is used by the next
        // request.
        String strToken = share.getString("token", "");

        Map<String, String> map = new HashMap<>();

        // The body is a one-key JSON object with the page as a string, e.g. {"currentPage":"2"}.
        map.put("currentPage", String.valueOf(currentPage));
        // Snapshot of the page this request asked for; currentPage can move through another
        // refresh or load-more while the request is in flight, so the rollbacks below only act if
        // it still names this page.
        final int requestedPage = currentPage;

        Gson gson = new Gson();

        String strParams = gson.toJson(map);

        // Posts to the followed-business path under AppConfig.IP4, with the token as a header and
        // the JSON as the body.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", strToken)
                        .addParamJson(strParams)
                        .setUrl(AppConfig.IP4 + "relation/userFollowBusinessList")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The fragment may be detached while the request ran; with no activity
                        // there is nothing to show, so only the dialog is closed.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(pd);
                            return;
                        }
                        String strObj = info.getRetDetail();

                        LogUtils.d("我的关注--商机数据：" + strObj);
                        try {
                            JSONObject jsonObject = new JSONObject(strObj);

                            // Success is judged by the status field in the body; optString also
                            // turns a numeric 200 into "200", so either form passes.
                            String result = jsonObject.optString("status");
                            if ("200".equals(result)) {

                                JSONArray jsonArray = jsonObject.optJSONArray("data");

                                // A missing or empty data array counts as no rows and goes to the
                                // else branch below.
                                if (jsonArray != null && jsonArray.length() > 0) {

                                    layNoData.setVisibility(View.GONE);

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);

                                        XiangMuBean xiangMuBean = new XiangMuBean();

                                        xiangMuBean.setProId(jsonObject1.optString("id"));

                                        String strLogoUrl = jsonObject1.optString("logo");
                                        // optString gives an empty string for a missing logo; only
                                        // a non-empty path is prefixed with AppConfig.IP4 and
                                        // stored, otherwise the bean's logo stays unset.
                                        if (!"".equals(strLogoUrl)) {
                                            strLogoUrl = AppConfig.IP4 + strLogoUrl;

                                            xiangMuBean.setLogoUrl(strLogoUrl);
                                        }

                                        xiangMuBean.setName(jsonObject1.optString("title"));
                                        xiangMuBean.setHangye(jsonObject1.optString("position"));
                                        xiangMuBean.setTime(jsonObject1.optString("time"));

                                        // Up to three entries fill the three label slots in order
                                        // and unused slots get empty strings, e.g. ["a","b"] gives
                                        // a, b and an empty third label; entries past the third
                                        // are dropped.
                                        JSONArray lightspotNameArray = jsonObject1.optJSONArray("lightspotName");
                                        if (lightspotNameArray != null && lightspotNameArray.length() > 0) {
                                            if (lightspotNameArray.length() == 1) {
                                                //说明数组里有一个标签
                                                xiangMuBean.setLabel_1(lightspotNameArray.getString(0));

                                                xiangMuBean.setLabel_2("");
                                                xiangMuBean.setLabel_3("");
                                            } else if (lightspotNameArray.length() == 2) {
                                                //说明数组里有2个标签
                                                xiangMuBean.setLabel_1(lightspotNameArray.getString(0));
                                                xiangMuBean.setLabel_2(lightspotNameArray.getString(1));

                                                xiangMuBean.setLabel_3("");
                                            } else {
                                                xiangMuBean.setLabel_1(lightspotNameArray.getString(0));
                                                xiangMuBean.setLabel_2(lightspotNameArray.getString(1));
                                                xiangMuBean.setLabel_3(lightspotNameArray.getString(2));
                                            }

                                        } else {
                                            xiangMuBean.setLabel_1("");
                                            xiangMuBean.setLabel_2("");
                                            xiangMuBean.setLabel_3("");
                                        }

                                        xiangMuBean.setDataType(jsonObject1.optString("type"));

                                        // Rows are appended, not replaced, so successive pages
                                        // accumulate until the next refresh clears the list.
                                        lists.add(xiangMuBean);
                                    }

                                    // The adapter is built once per view over the same lists
                                    // object, which holds every page loaded since the last
                                    // refresh; later pages notify it.
                                    if (recyclerView.getAdapter() == null) {
                                        adapter = new FaBuShangJiAdapter(getActivity(), lists, "guanZhu");

                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }

                                    adapter.setOnDealteItemClickListener(new FaBuShangJiAdapter.OnDelateItemListener() {
                                        @Override
                                        public void onDelateItemClick(View view, int position) {

                                        }
                                    });


                                } else {
                                    if (currentPage == 0) {  //第一页没有数据时显示无数据布局
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty later page means the end was reached, so the
                                        // page number goes back and the next load-more asks for
                                        // the same page again.
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }

                                }
                            } else {
                                // Server-reported error: a page above 0 that is still current is
                                // given back so a later load-more retries it, while page 0 stays
                                // at 0; the server's message is then shown.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String strMsg = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), strMsg);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON gets the same page rollback as a server error but
                            // shows no toast; only a log entry is written.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(pd);  //关掉dialog
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(pd);  //关掉dialog

                        // Same rollback as for a server error, e.g. a request for page 3 fails
                        // while currentPage is still 3, so it returns to 2; if a refresh reset it
                        // to 0 meanwhile, it is left alone.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        // The toast needs a live activity, so it is skipped once the fragment is
                        // detached.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }
}
