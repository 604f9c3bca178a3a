/*
 * Shows projects the signed-in user follows as a paged vertical list whose rows can open a detail
 * page. initView resets state, binds views, requests page 0 and installs pull-to-refresh and
 * load-more listeners; every request goes through initData, which posts currentPage with the
 * stored token, turns the JSON reply into XiangMuBean rows and appends them to lists for the
 * adapter. currentPage is the shared paging state: refresh sets it to 0, load-more raises it, and
 * the callbacks lower it again when a later page is empty or its request fails. Tapping a row with
 * a detail URL starts SyMenuActivity with that URL.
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
import example.com.xiniuweishi.adapter.TouRongZiAdapter;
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

/**
 * 我的关注中的项目列表Fragment
 */

public class Frag_wdgz_xm extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Accumulates rows from every page since the last refresh and is read again at click time to
     * find a row's detail URL; it is only cleared, never reassigned.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private TouRongZiAdapter adapter;
    /**
     * Preferences file named zcCookie; its token entry is read for each request.
     */
    private SharedPreferences share;
    private SmartRefreshLayout smRefresh;  //下拉刷新上拉加载的控件
    /**
     * Set to 0 on entry and on refresh; also tested in the reply handler to decide whether to
     * reset the list.
     */
    private int currentPage = 0;   //当前请求的页码
    /**
     * Visible only after page 0 returns no rows; any page with rows hides it.
     */
    private LinearLayout layNoData;

    /**
     * Inflates without attaching to the container, since the fragment machinery attaches the
     * returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yj_fragment_layout, container, false);

        initView(view);

        return view;

    }

    /**
     * Runs each time the view is created, so clearing lists and resetting the page first keeps a
     * recreated view from showing rows or a page number left from an earlier one.
     */
    private void initView(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        lists.clear(); //保证数据不被重复

        currentPage = 0;  //一进界面从第一页开始

        layNoData = view.findViewById(R.id.lay_yj_fg_nodata);   //没有数据的内容

        smRefresh = view.findViewById(R.id.refresh_fabu);

        recyclerView = view.findViewById(R.id.yj_fg_all_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Vertical, non-reversed layout, needed before the RecyclerView can lay out any rows.
        recyclerView.setLayoutManager(linearLayoutManager);

        // Fetches page 0 immediately; rows appear once the asynchronous reply is handled.
        initData();

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                currentPage = 0;  //刷新时从第一页重新加载

                // Emptying the list and notifying before the request stops the old rows from
                // showing while page 0 loads and keeps page 0 from being appended after them.
                if (lists != null) {
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }

                initData();

                // Closes the pull indicator as soon as the request is queued; the reply may still
                // be pending, and the loading dialog covers that wait.
                smRefresh.finishRefresh();
            }
        });

        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Raised before the request; the callbacks lower it again if this page is empty or
                // fails, e.g. 1 becomes 2 and falls back to 1 when page 2 has no rows.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Sends one asynchronous POST for currentPage; the loading dialog made here is closed by the
     * callbacks.
     */
    private void initData() {

        final Dialog pd = DialogUtils.createLoadingDialog(getActivity(), "加载中...");   //缓冲动画

        // Fetched on every request, so the latest stored token is always the one sent.
        String strToken = share.getString("token", "");

        Map<String, String> map = new HashMap<>();

        // Serialized by Gson into a one-key object with the page as a string, e.g.
        // {"currentPage":"0"}.
        map.put("currentPage", String.valueOf(currentPage));
        // Remembers the page this request asked for, so a rollback is skipped when a refresh or
        // another load-more has already moved currentPage.
        final int requestedPage = currentPage;

        Gson gson = new Gson();

        String strParams = gson.toJson(map);

        // Posts to the followed-project path under AppConfig.IP4 with the token as a header and
        // the JSON as the body.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", strToken)
                        .addParamJson(strParams)
                        .setUrl(AppConfig.IP4 + "relation/userFollowProjectList")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A detached fragment has no activity to update, so only the dialog is
                        // closed.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(pd);
                            return;
                        }
                        String strObj = info.getRetDetail();

                        LogUtils.d("我的关注--项目列表数据：" + strObj);
                        try {
                            JSONObject jsonObject = new JSONObject(strObj);
                            String result = jsonObject.optString("status");
                            // The status field decides success; optString turns a numeric 200 into
                            // "200" as well, so both forms match.
                            if ("200".equals(result)) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {

                                    layNoData.setVisibility(View.GONE);

                                    // Checks currentPage at reply time; when it is 0, rows kept
                                    // from an earlier page-0 reply are dropped, so if two page-0
                                    // replies arrive the second replaces the first.
                                    if (currentPage == 0) { //如果是下拉刷新的话，重置数据
                                        lists.clear();
                                    }

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);

                                        XiangMuBean xiangMuBean = new XiangMuBean();
                                        String strLogoPath = jsonObject1.optString("logo");
                                        // optString yields an empty string for a missing logo;
                                        // only a non-empty path is prefixed and stored, otherwise
                                        // the logo stays unset.
                                        if (!"".equals(strLogoPath)) {
                                            strLogoPath = AppConfig.IP4 + strLogoPath;

                                            xiangMuBean.setLogoUrl(strLogoPath);
                                        }

                                        xiangMuBean.setName(jsonObject1.optString("title"));
                                        xiangMuBean.setLabelName1(jsonObject1.optString("position"));
                                        xiangMuBean.setAddress(jsonObject1.optString("areaName"));

                                        //阶段图片
                                        String strJieduan = jsonObject1.optString("orderIcon");
                                        // A non-empty orderIcon path is prefixed with
                                        // AppConfig.IP4; otherwise an empty string is stored, so
                                        // this field is never left null.
                                        if (!"".equals(strJieduan) && strJieduan != null) {
                                            strJieduan = AppConfig.IP4 + strJieduan;
                                            xiangMuBean.setJieduan(strJieduan);
                                        } else {
                                            xiangMuBean.setJieduan("");
                                        }
                                        //是否置顶
                                        boolean zhidingFlag = jsonObject1.optBoolean("refreshFlag");
                                        xiangMuBean.setZhiding_top(zhidingFlag);

                                        //是否置顶的图片
                                        String strZhiding = jsonObject1.optString("refreshUrl");
                                        // Same rule as orderIcon: a non-empty refreshUrl is
                                        // prefixed, otherwise an empty string is stored.
                                        if (!"".equals(strZhiding) && strZhiding != null) {
                                            strZhiding = AppConfig.IP4 + strZhiding;
                                            xiangMuBean.setZxcs(strZhiding);
                                        } else {
                                            xiangMuBean.setZxcs("");
                                        }

                                        xiangMuBean.setTime(jsonObject1.optString("time"));
                                        //投资机会的数据转为list集合
                                        JSONArray tzjhArray = jsonObject1.optJSONArray("lightspotName");
                                        // Every lightspotName entry is copied in order with no
                                        // cap; a missing or empty array still yields an empty
                                        // list, not null.
                                        List<String> tzjhLists = new ArrayList<>();
                                        if (tzjhArray != null && tzjhArray.length() > 0) {
                                            for (int j = 0; j < tzjhArray.length(); j++) {
                                                tzjhLists.add(tzjhArray.getString(j));
                                            }
                                        }
                                        xiangMuBean.setTzjdLists(tzjhLists);

                                        String strDetailUrl = jsonObject1.optString("detailUrl");
                                        // A non-empty detailUrl is prefixed with AppConfig.IP4; an
                                        // empty one stays empty, which the click handler below
                                        // treats as no target.
                                        if (!"".equals(strDetailUrl)) {
                                            strDetailUrl = AppConfig.IP4 + strDetailUrl;
                                            xiangMuBean.setDetailUrl(strDetailUrl);
                                        } else {
                                            xiangMuBean.setDetailUrl("");
                                        }

                                        // Appended, so each page adds to the rows already shown
                                        // until the next refresh clears them.
                                        lists.add(xiangMuBean);
                                    }

                                    // Built once per view over the same lists object, which holds
                                    // all pages loaded since the last refresh; later pages notify it.
                                    if (recyclerView.getAdapter() == null) {
                                        adapter = new TouRongZiAdapter(getActivity(), lists);

                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }

                                    // Set again after each page with rows; it reads lists when
                                    // clicked, so it sees rows from every page loaded so far.
                                    adapter.setOnitemClickLintener(new TouRongZiAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // position is used directly as an index into lists.
                                            String strJumpH5 = lists.get(position).getDetailUrl();

                                            // Rows stored with an empty detail URL do nothing when
                                            // tapped.
                                            if (!"".equals(strJumpH5)) {
                                                Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                                // Passes the full prefixed URL under the url extra.
                                                intent.putExtra("url", lists.get(position).getDetailUrl());
                                                startActivity(intent);
                                            }
                                        }
                                    });

                                    adapter.setOnZhiDingClickLintener(new TouRongZiAdapter.OnZhiDingClick() {
                                        @Override
                                        public void onMyZhiDingClick(int position) {


                                        }
                                    });

                                } else {
                                    if (currentPage == 0) {  //第一页没有数据时显示无数据布局
                                        layNoData.setVisibility(View.VISIBLE);

                                    } else {
                                        // An empty later page means the end was reached, so the
                                        // page is given back and the next load-more asks for it
                                        // again, e.g. currentPage 4 returns to 3.
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // Server-reported error: a page above 0 is given back only if it
                                // is still current, so page 0 never goes negative; the server's
                                // message is then shown.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String strMsg = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), strMsg);
                            }

                        } catch (JSONException e) {
                            // Unparsable JSON gets the same rollback as a server error, with a log
                            // entry instead of a toast.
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
                        // Same rollback, e.g. a failed request for page 2 with currentPage still 2
                        // returns it to 1; if a refresh set it to 0 in the meantime, it is left as
                        // is.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        // Without an attached activity there is no context for the toast, so it is
                        // skipped.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }
}
