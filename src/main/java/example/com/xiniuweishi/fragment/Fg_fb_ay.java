/*
 * Shows the signed-in user's published case-source entries as a paged list with pull-to-refresh,
 * load-more and per-row deletion. The refresh, load-more and delete paths share currentPage and
 * lists. Each path sets the page, then initData posts it with the stored token and appends the
 * returned rows. Failed or empty load-more requests roll the page back, so the next load-more asks
 * for the same page again. A successful delete clears everything and reloads from page 0 through
 * the same initData path.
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
import example.com.xiniuweishi.adapter.FaBuAdapter;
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
 * 个人中心--我的发布--案源publish
 * */
public class Fg_fb_ay extends Fragment {

    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private FaBuAdapter adapter;
    /**
     * Backing list handed to the adapter; rows are appended in place, so the adapter learns of
     * changes only through notify calls or a new adapter.
     */
    private List<MyFengXianBean> lists = new ArrayList<>();
    private LinearLayout layNoData;

    /**
     * Zero-based page index sent as a string. Load-more advances it before the request, and it is
     * moved back when that page fails or returns nothing.
     */
    private int currentPage = 0;
    private SharedPreferences share;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.psinfo_xmjk,container,false);
        initview(view);

        return view;
    }

    private void initview(View view) {

        // The fragment instance and its fields can outlive its view, so a recreated view restarts
        // from an empty list and page 0. The new RecyclerView has no adapter yet, so initData
        // builds a fresh one.
        lists.clear();
        currentPage = 0;
        share = getActivity().getSharedPreferences("zcCookie",
                Context.MODE_PRIVATE);

        layNoData = (LinearLayout)view.findViewById(R.id.lay_xmjk_nodata);
        smRefresh = (SmartRefreshLayout)view.findViewById(R.id.refresh_xmjk);
        recyclerView = (RecyclerView)view.findViewById(R.id.recy_xmjk);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(manager);

        // The first page is requested before the listeners are attached; the request needs share
        // and recyclerView, which are set above.
        initData();

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Resets the page and rows and redraws the empty list before page 0 is requested
                // again.
                currentPage = 0;
                if (lists != null){
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }

                initData();
                // The refresh indicator stops as soon as the request is sent; the loading dialog
                // from initData stays up until the response arrives. Load-more below works the
                // same way.
                smRefresh.finishRefresh();

            }
        });

        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Advances the page first so initData asks for the next one; the callback moves it
                // back if that page is empty or fails.
                currentPage = currentPage + 1;

                initData();
                smRefresh.finishLoadMore();
            }
        });

    }

    /**
     * Posts the current page number, maps each returned item into a bean, appends it to lists,
     * then creates the adapter or reports the inserted rows.
     */
    private void initData() {

        final Dialog pd = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String strToken = share.getString("token","");

        Map<String ,String> jsonMap = new HashMap<>();

        jsonMap.put("currentPage",String.valueOf(currentPage));
        // Captured so a late callback can tell whether currentPage still refers to this request; a
        // refresh or delete that reset the page to 0 meanwhile is not undone.
        final int requestedPage = currentPage;

        String josnParam = new Gson().toJson(jsonMap);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",strToken)
                        .addParamJson(josnParam)
                        .setUrl(AppConfig.IP4 + "casesource/userPublishListNew")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(pd);
                            return;
                        }
                        String strDetail = info.getRetDetail();
                        LogUtils.d("我的发布---案源列表：" + strDetail);

                        try{

                            JSONObject jsDetail = new JSONObject(strDetail);

                            String strStatus = jsDetail.optString("status");

                            if ("200".equals(strStatus)){

                                JSONArray bodyDatas = jsDetail.optJSONArray("data");

                                if (bodyDatas != null && bodyDatas.length() > 0){

                                    layNoData.setVisibility(View.GONE);

                                    for (int i = 0;i < bodyDatas.length();i++){

                                        JSONObject bodyData = bodyDatas.optJSONObject(i);

                                        MyFengXianBean bean = new MyFengXianBean();
                                        // The item id is stored in the type field, and the delete
                                        // listener reads it back from there.
                                        bean.setStrSsr(bodyData.optString("title"));
                                        bean.setStrBssr(bodyData.optString("position"));
                                        bean.setStrTime(bodyData.optString("time"));
                                        bean.setStrType(bodyData.optString("id"));

                                        lists.add(bean);

                                    }

                                    // The adapter is set once per view and later pages only
                                    // report their inserted rows. Both item listeners are attached
                                    // again after each non-empty page.
                                    if (recyclerView.getAdapter() == null){
                                        adapter = new FaBuAdapter(getActivity(),lists,"anYuan");
                                        recyclerView.setAdapter(adapter);
                                    }else{
                                        // The start index is the old size. For example, with 10
                                        // rows shown and 5 new ones, the size becomes 15, so rows
                                        // 10 to 14 are reported as inserted.
                                        adapter.notifyItemRangeInserted(lists.size() - bodyDatas.length(), bodyDatas.length());
                                    }

                                    adapter.setOnitemClickLintener(new FaBuAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int position) {

                                        }
                                    });

                                    adapter.setDelateitemClickLintener(new FaBuAdapter.DelateitemClick() {
                                        @Override
                                        public void delateItemClick(int position) {

                                            // position indexes lists directly, so it must match
                                            // what the adapter currently shows.
                                            String strID = lists.get(position).getStrType();
                                            delateItem(strID);
                                        }
                                    });


                                }else {

                                    // An empty first page shows the no-data view. An empty later
                                    // page undoes the load-more step and tells the user there is
                                    // no more data. The no-data view is hidden again only when a
                                    // later response has rows.
                                    if (currentPage == 0){

                                        layNoData.setVisibility(View.VISIBLE);

                                    }else{

                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(),"暂无更多数据哟!");
                                    }

                                }



                            }else{

                                // Rolls back only a load-more page, and only if nothing has
                                // changed currentPage since the request was sent. For example, a
                                // load-more from 1 to 2 that fails returns the page to 1.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String strMessage = jsDetail.optString("message");
                                ToastUtils.showLongToast(getActivity(),strMessage);
                            }


                        }catch (JSONException e){

                            // A response that is not valid JSON is treated like a failed page.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(pd);

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The dialog is closed and the page rolled back even when the fragment is
                        // detached; only the toast needs the activity.
                        DialogUtils.closeDialog(pd);
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
                        }
                    }
                });

    }

    /**
     * Posts the row id to the delete endpoint; a "200" status rebuilds the list from page 0.
     */
    private void delateItem(String strID) {

        final Dialog pd = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String strToken = share.getString("token","");

        Map<String ,String> jsonMap = new HashMap<>();

        jsonMap.put("id",strID);

        String josnParam = new Gson().toJson(jsonMap);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",strToken)
                        .addParamJson(josnParam)
                        .setUrl(AppConfig.IP4 + "casesource/delete")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(pd);
                            return;
                        }
                        String strDetail = info.getRetDetail();
                        LogUtils.d("删除案源条目---返回：" + strDetail);

                        try{

                            JSONObject jsResult = new JSONObject(strDetail);

                            String strMessage = jsResult.optString("message");
                            // The server message is shown for any status, before the status is
                            // checked.
                            ToastUtils.showLongToast(getActivity(),strMessage);
                            String strStatus = jsResult.optString("status");

                            if ("200".equals(strStatus)){

                                // A new adapter over the cleared list replaces the old one, so
                                // getAdapter() is no longer null and the reload reports inserted
                                // rows instead of creating another adapter. The new adapter gets
                                // its row listeners only once the reload returns rows.
                                lists.clear();
                                adapter = new FaBuAdapter(getActivity(),lists,"anYuan");
                                recyclerView.setAdapter(adapter);

                                currentPage = 0;
                                initData();
                            }

                        }catch (JSONException e){

                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(pd);

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(pd);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
                        }
                    }
                });

    }
}
