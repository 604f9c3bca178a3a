/*
 * Lists items from the hunter/userPublishListNew endpoint page by page, with pull-to-refresh and
 * load-more, and opens a detail screen when a row is tapped. initData posts the page number with
 * the stored token and appends MyFengXianBean rows to lists; the FaBuAdapter over that list is
 * created on the first non-empty reply and told about inserted ranges afterwards. Each request
 * remembers the page it asked for, so a failed load-more is rolled back only if no refresh has
 * reset the counter in the meantime. Returning from the detail screen replaces the adapter and
 * reloads from page 0.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.FaBuAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.LiePinFaBuDetailActivity;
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

public class Fg_fb_lp extends Fragment {
    /**
     * Shared with the adapter once it is created; initData only appends to it, while refresh and
     * onActivityResult clear it.
     */
    private List<MyFengXianBean> lists = new ArrayList<>();
    /**
     * Zero-based page sent with each request; raised before load-more and lowered on empty or
     * failed replies.
     */
    private int currentPage = 0;
    private SharedPreferences share;
    /**
     * Stays null until the first non-empty page arrives; later pages are inserted into the same
     * instance.
     */
    private FaBuAdapter adapter;

    private LinearLayout layNoData;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psinfo_xmjk,container,false);
        initview(view);
        return view;
    }

    /**
     * Resets the list and page because the fragment's fields outlive a destroyed view. No adapter
     * is attached here; the first non-empty reply attaches one, and until then the RecyclerView
     * shows nothing.
     */
    private void initview(View view) {
        lists.clear();
        currentPage = 0;
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        layNoData = view.findViewById(R.id.lay_xmjk_nodata);
        smRefresh = view.findViewById(R.id.refresh_xmjk);

        recyclerView = view.findViewById(R.id.recy_xmjk);
        LinearLayoutManager layManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layManager);

        //数据初始化
        initData();
        //下拉刷新
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                if(lists!=null){
                    lists.clear();
                    // The null check covers a refresh before any page has loaded, when no adapter
                    // exists yet.
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                //数据初始化
                initData();
                // The indicator closes as soon as the request is queued, not when the reply
                // arrives.
                smRefresh.finishRefresh();
            }
        });
        //上拉加载
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; an empty reply shows a toast and steps
                // it back.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Sends the page as {"currentPage":"N"} with the token header. Rows from a non-empty reply are
     * appended after the current last row, and the inserted range is reported to the adapter.
     */
    private void initData(){
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),"加载中...");
        final String token = share.getString("token","");
        final Map<String,String> map = new HashMap<>();
        map.put("currentPage",String.valueOf(currentPage));
        // Captured for the callbacks: the rollback checks below compare it with currentPage, so a
        // refresh that reset the counter in the meantime is not undone. Example: load-more asks
        // for page 2, pull-to-refresh sets 0, then the page-2 request fails; currentPage is 0, not
        // 2, so it stays 0.
        final int requestedPage = currentPage;
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4+"hunter/userPublishListNew")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if(getActivity()==null){
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String strJson = info.getRetDetail();
                        LogUtils.d("我的发布---猎聘列表："+strJson);

                        try {
                            JSONObject jsonObject = new JSONObject(strJson);
                            String status = jsonObject.optString("status");
                            if("200".equals(status)){
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                if(dataArray!=null&&dataArray.length()>0){
                                    layNoData.setVisibility(View.GONE);
                                    // Index of the first new row, used for the inserted range;
                                    // e.g. 10 rows present and 10 arriving gives start 10 and a
                                    // count of 10.
                                    int start = lists.size();
                                    for(int i=0;i<dataArray.length();i++){
                                        JSONObject obj = dataArray.optJSONObject(i);
                                        MyFengXianBean bean = new MyFengXianBean();
                                        bean.setStrSsr(obj.optString("title"));
                                        bean.setStrSsr2(obj.optString("salary"));
                                        bean.setStrBssr(obj.optString("position"));
                                        JSONArray lightspotNameArray = obj.optJSONArray("lightspotName");
                                        // At most three highlight names are kept: one or two fill
                                        // the first slots and blank the rest, three or more take
                                        // the first three, and a missing or empty array blanks all
                                        // of them.
                                        if(lightspotNameArray!=null&&lightspotNameArray.length()>0){
                                            if(lightspotNameArray.length()==1){
                                                bean.setStrName1(lightspotNameArray.getString(0));
                                                bean.setStrName2("");
                                                bean.setStrName3("");
                                            }else if(lightspotNameArray.length()==2){
                                                bean.setStrName1(lightspotNameArray.getString(0));
                                                bean.setStrName2(lightspotNameArray.getString(1));
                                                bean.setStrName3("");
                                            }else{
                                                bean.setStrName1(lightspotNameArray.getString(0));
                                                bean.setStrName2(lightspotNameArray.getString(1));
                                                bean.setStrName3(lightspotNameArray.getString(2));
                                            }
                                        }else{
                                            bean.setStrName1("");
                                            bean.setStrName2("");
                                            bean.setStrName3("");
                                        }
                                        // The item id is stored in StrType; the detail screen
                                        // receives it as the id extra.
                                        bean.setStrType(obj.optString("id"));
                                        lists.add(bean);
                                    }
                                    // The adapter is set once per view; later pages only insert
                                    // their new rows. The click listener is attached again in case
                                    // the adapter was replaced.
                                    if(recyclerView.getAdapter()==null){
                                        adapter = new FaBuAdapter(getActivity(),lists,"liePin");
                                        recyclerView.setAdapter(adapter);
                                    }else{
                                        adapter.notifyItemRangeInserted(start,lists.size()-start);
                                    }
                                    adapter.setOnitemClickLintener(new FaBuAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Intent intent = new Intent(getActivity(), LiePinFaBuDetailActivity.class);
                                            intent.putExtra("id",lists.get(position).getStrType());
                                            // Request code 345 ties the detail screen's return to
                                            // the reload in onActivityResult.
                                            startActivityForResult(intent,345);
                                        }
                                    });
                                }else{
                                    // An empty page 0 shows the no-data view; an empty later page
                                    // steps the counter back and tells the user there is no more
                                    // data.
                                    if(currentPage==0){
                                        layNoData.setVisibility(View.VISIBLE);
                                    }else{
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(),"暂无更多数据哟!");
                                    }
                                }
                            }else{
                                // Non-200 replies keep the list as it is and show the server
                                // message.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(),msg);
                            }
                        } catch (JSONException e) {
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The dialog is closed before the activity check so it is not left open;
                        // the toast needs a live activity.
                        DialogUtils.closeDialog(dialog);
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        if(getActivity()!=null){
                            ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
                        }
                    }
                }
        );

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the detail screen, including a cancel, triggers this reload, since the
        // result code is not checked.
        if(requestCode == 345){
            //从详情页返回后刷新列表
            lists.clear();
            // A fresh adapter over the emptied list is attached now, so the reply takes the insert
            // branch with start 0; e.g. 8 arriving rows are reported as an insert at 0 with a
            // count of 8.
            adapter = new FaBuAdapter(getActivity(),lists,"liePin");
            recyclerView.setAdapter(adapter);
            currentPage = 0;
            initData();
        }
    }
}
