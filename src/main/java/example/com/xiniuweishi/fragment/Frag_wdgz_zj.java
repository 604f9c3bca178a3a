/*
 * Shows the capital entries the signed-in user follows as a paged, pull-to-refresh list fetched
 * from the server. initView binds the views, loads page 0 and installs the refresh and load-more
 * listeners, and all three paths call initData. initData posts the page number with the stored
 * token and, in its callback, turns each JSON item into a XiangMuBean added to the shared lists,
 * which the adapter renders. currentPage is shared by the listeners and the callbacks: load-more
 * advances it before the request, and it is stepped back when that page fails or comes back empty,
 * so the next load-more asks for the same page again.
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
import example.com.xiniuweishi.adapter.ZiJinKuAdapter;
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

public class Frag_wdgz_zj extends Fragment {
    private SharedPreferences share;
    private RecyclerView recyclerView;
    /**
     * One list instance is kept for the fragment's life because the adapter is built on this same
     * object, so adding to or clearing it followed by notifyDataSetChanged is how the screen
     * changes.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private ZiJinKuAdapter adapter;

    private SmartRefreshLayout smRefresh;

    //无数据
    private LinearLayout layNoData;

    //记录加载第n页
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yj_fragment_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The token for every request is read from this preference file; a missing token is sent
        // as an empty string.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        // Reset here because the fragment instance can outlive its view, so a recreated view
        // starts again from page 0 with no old rows.
        lists.clear();
        currentPage = 0;//默认加载第0页

        layNoData = (LinearLayout) view.findViewById(R.id.lay_yj_fg_nodata);
        smRefresh = (SmartRefreshLayout) view.findViewById(R.id.refresh_fabu);
        recyclerView = (RecyclerView) view.findViewById(R.id.yj_fg_all_recy);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        initData();

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 0 and empties the list first, so the reply replaces the
                // rows rather than being appended; the adapter is null until the first non-empty
                // page arrives, hence the check.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                initData();
                // Ends the refresh animation as soon as the request is sent, without waiting for
                // the reply.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; if that page turns out empty or fails,
                // the callback steps it back.
                currentPage = currentPage + 1;//加载第几页
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    private void initData() {
        // The same dialog reference is captured by both callbacks so each path can close it.
        final Dialog progressDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String strToken = share.getString("token", "");

        Map<String, String> params = new HashMap<>();
        // The body is JSON with the page as a string, e.g. {"currentPage":"2"}, because the map
        // holds only strings.
        params.put("currentPage", String.valueOf(currentPage));
        // Captures which page this request was for, so a late reply can tell whether a refresh or
        // another load-more has since changed currentPage.
        final int requestedPage = currentPage;
        String strPara = new Gson().toJson(params);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", strToken)
                        .addParamJson(strPara)
                        .setUrl(AppConfig.IP4 + "relation/userFollowCapitalList")
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(progressDialog);
                        // Steps the page back only if it still equals this request's page and is
                        // above 0. Example: load-more moves 2 to 3 and the request fails, so
                        // currentPage goes back to 2; if a refresh had reset it to 0 meanwhile, 0
                        // is not 3 and nothing changes, and page 0 never drops to -1.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        // The fragment may have been detached before the reply, in which case
                        // there is no activity to show a toast with.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Once detached, the views and adapter must not be touched, so only the
                        // dialog is closed.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(progressDialog);
                            return;
                        }
                        String strResult = info.getRetDetail();
                        LogUtils.d("我的关注--资金列表数据：" + strResult);
                        try {
                            JSONObject object = new JSONObject(strResult);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                JSONArray array = object.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    layNoData.setVisibility(View.GONE);

                                    // Checks currentPage at reply time, so page 0 replaces the
                                    // rows while any later page is appended after the existing
                                    // ones.
                                    if (currentPage == 0) lists.clear();

                                    for (int i = 0; i < array.length(); i++) {
                                        XiangMuBean bean = new XiangMuBean();
                                        JSONObject object2 = array.optJSONObject(i);

                                        //1 头像
                                        String strLogo = object2.optString("logo");
                                        // An empty logo leaves the bean's logo unset; other image
                                        // fields below are set to an empty string instead, and
                                        // non-empty server paths are made absolute by prefixing
                                        // AppConfig.IP4.
                                        if (!"".equals(strLogo)) bean.setLogoUrl(AppConfig.IP4 + strLogo);
                                        bean.setCompanyName(object2.optString("userName"));
                                        bean.setName(object2.optString("title"));
                                        bean.setLabelName1(object2.optString("position"));

                                        //2 进度
                                        String jieduan = object2.optString("orderIcon");
                                        if("".equals(jieduan)||jieduan==null){
                                            bean.setJieduan("");
                                        }else{
                                            bean.setJieduan(AppConfig.IP4 + jieduan);
                                        }

                                        //3 顶
                                        bean.setZhiding_top(object2.optBoolean("refreshFlag"));

                                        //4 最新
                                        String refreshUrl = object2.optString("refreshUrl");
                                        if("".equals(refreshUrl)||refreshUrl==null){
                                            bean.setZxcs("");
                                        }else{
                                            bean.setZxcs(AppConfig.IP4 + refreshUrl);
                                        }

                                        //5 时间
                                        bean.setTime(object2.optString("time"));

                                        //6 v
                                        if (!"".equals(object2.optString("vipIcon")))
                                            bean.setStrVipIcon(AppConfig.IP4 + object2.optString("vipIcon"));
                                        else bean.setStrVipIcon("");

                                        //7 星
                                        if (!"".equals(object2.optString("startIcon")))
                                            bean.setStrStarIcon(AppConfig.IP4 + object2.optString("startIcon"));
                                        else bean.setStrStarIcon("");

                                        //8 已认证
                                        if (!"".equals(object2.optString("confirmIcon")))
                                            bean.setStrConfirmIcon(AppConfig.IP4 + object2.optString("confirmIcon"));
                                        else bean.setStrConfirmIcon("");

                                        //9 投资阶段
                                        JSONArray arrayJieDuan = object2.optJSONArray("lightspotName");
                                        // A fresh list per item, left empty when lightspotName is
                                        // missing or empty, so the adapter never receives null
                                        // here.
                                        List<String> list = new ArrayList<>();
                                        if (arrayJieDuan != null && arrayJieDuan.length() > 0) {
                                            for (int j = 0; j < arrayJieDuan.length(); j++) {
                                                // getString, unlike the opt methods, throws
                                                // JSONException on a bad element, which ends parsing
                                                // through the catch below with earlier items already
                                                // added.
                                                list.add(arrayJieDuan.getString(j));
                                            }
                                        }
                                        bean.setTzjdLists(list);

                                        //10 更多
                                        String detailUrl = object2.optString("detailUrl");
                                        if (detailUrl != null && !"".equals(detailUrl))
                                            bean.setDetailUrl(AppConfig.IP4 + detailUrl);
                                        else bean.setDetailUrl("");


                                        lists.add(bean);
                                    }

                                    // The adapter is created on the first non-empty page and bound
                                    // to lists; after that, new rows only need a notify.
                                    if (recyclerView.getAdapter() == null) {
                                        adapter = new ZiJinKuAdapter(getActivity(), lists);
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }

                                    // Both click listeners are set again after every successful
                                    // page.
                                    adapter.setOnitemClickLintener(new ZiJinKuAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int type) {
                                        }
                                    });

                                    adapter.setOnZhiDingClickLintener(new ZiJinKuAdapter.OnZhiDingClick() {
                                        @Override
                                        public void onMyZhiDingClick(int type) {
                                        }
                                    });


                                } else {
                                    // An empty page 0 shows the no-data layout; an empty later
                                    // page means the end was reached, so the page is stepped back
                                    // and load-more will ask for it again.
                                    if (currentPage == 0) layNoData.setVisibility(View.VISIBLE);
                                    else {
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // A non-200 status is handled like a failed request: the page is
                                // rolled back and the server's message is shown.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String message = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON rolls the page back as well and is only logged, not
                            // shown to the user.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Reached after every status and after a parse error, so the dialog is
                        // closed in each of those cases.
                        DialogUtils.closeDialog(progressDialog);
                    }
                });
    }
}
