/*
 * Shows a paged list of projects the user can submit and lets the user pick some of them and post
 * them to the target whose id comes in the launching intent's "id" extra. initView wires the
 * buttons, the list and the pull-to-refresh layout. Refresh and load-more both change currentPage
 * and then call initData, which parses each page into the list that the adapter shares. Each
 * non-empty page load installs a listener that copies the adapter's checked ids into subIds. The
 * confirm button calls submitData only when subIds is non-empty, and a "200" reply closes the
 * screen.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
import example.com.xiniuweishi.adapter.XmtdAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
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
 * 可投递项目列表
 */
public class ProjectDeliverActivity extends BaseActivity{

    /**
     * Back, publish-project and confirm-submit buttons, in that order, as wired in initView.
     */
    private FrameLayout framBack, framFbxm, framQrtd;
    private SmartRefreshLayout smRefresh;
    private LinearLayout layNoData;
    private RecyclerView recyclerView;
    private XmtdAdapter adapter;
    private SharedPreferences share;
    /**
     * Zero-based page index sent as "currentPage". Load-more advances it before requesting, and it
     * is stepped back when that request fails or returns no rows, so it stays on the last page
     * that actually loaded.
     */
    private int currentPage = 0;
    /**
     * Backing rows handed to the adapter by reference. They are changed in place, so the adapter
     * shows new rows after a notify call.
     */
    private List<LebalBean> lists = new ArrayList<>();
    /**
     * Selected ids as the adapter's checkIds value. An empty string means nothing is chosen and
     * blocks submitting.
     */
    private String subIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_project_deliver;
    }

    @Override
    public void initView() {
        // The "token" entry of this preference file is sent as a header by both initData and
        // submitData.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_xmtd_back);
        framFbxm = findViewById(R.id.fram_xmtd_fbxm);
        framQrtd = findViewById(R.id.fram_xmtd_qrtd);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framFbxm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publishing screen with a "from" extra telling it which flow started
                // it.
                Intent intent = new Intent(ProjectDeliverActivity.this, NewFaBuTrzActivity.class);
                intent.putExtra("from","buDongChan");
                startActivity(intent);
            }
        });
        framQrtd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs at least one checked item; otherwise only a toast is shown.
                if("".equals(subIds)){
                    ToastUtils.showLongToast(ProjectDeliverActivity.this,"请选择需要投递的项目！");
                }else{
                    submitData();
                }
            }
        });
        smRefresh = findViewById(R.id.refresh_xmtd);
        layNoData = findViewById(R.id.lay_xmtd_nodata);
        recyclerView = findViewById(R.id.recy_xmtd);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list instance that initData fills.
        adapter = new XmtdAdapter(ProjectDeliverActivity.this,lists);
        recyclerView.setAdapter(adapter);
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset to the first page and empty the rows before reloading. initData also
                // clears on page 0, so a first page always replaces the old rows instead of adding
                // to them.
                currentPage = 0;
                if(lists != null)
                    lists.clear();
                adapter.notifyDataSetChanged();
                initData();
                // The request in initData is asynchronous, so the refresh indicator stops at once
                // without waiting for the reply. The loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after pages 0 and 1 have loaded, this makes it 2. If page 2 comes back
                // empty, initData steps it back to 1 and shows the no-more-data toast.
                currentPage = currentPage + 1;
                initData();
                smRefresh.finishLoadMore();
            }
        });

    }

    @Override
    public void initData() {
        // The loading dialog is closed in both the success callback and the failure callback.
        final Dialog dialog = DialogUtils.createLoadingDialog(ProjectDeliverActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // Gson turns the map into a body such as {"currentPage":"2"}, with the page number sent as
        // a string.
        map.put("currentPage",String.valueOf(currentPage));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4+"project/userToPostProjectList")
                        .build(),new Callback(){
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("可投递项目---列表："+str);
                        try {
                            JSONObject object = new JSONObject(str);
                            // optString turns a numeric status into text, so both 200 and "200"
                            // pass this check.
                            if("200".equals(object.optString("status"))){
                                JSONArray array = object.optJSONArray("data");
                                // A missing or empty "data" array falls through to the empty-page
                                // handling below.
                                if(array != null && array.length() > 0){
                                    layNoData.setVisibility(View.GONE);
                                    if(currentPage == 0){
                                        lists.clear();
                                    }
                                    for(int i = 0; i<array.length(); i++){
                                        JSONObject obj = array.optJSONObject(i);
                                        if(obj != null){
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(obj.optString("id"));
                                            bean.setName(obj.optString("title"));
                                            String logo = obj.optString("logo");
                                            // A relative path is prefixed with AppConfig.IP4,
                                            // while a value starting with "http" is kept. A
                                            // missing logo reads as "" and so becomes
                                            // AppConfig.IP4 alone.
                                            if(!logo.startsWith("http")){
                                                logo = AppConfig.IP4 + logo;
                                            }
                                            bean.setImgUrl(logo);
                                            // The amount is stored in the bean's reMark field, and
                                            // the company name in company.
                                            bean.setReMark(obj.optString("money"));
                                            bean.setCompany(obj.optString("companyName"));
                                            String detailUrl = obj.optString("detailUrl");
                                            if(!detailUrl.startsWith("http")){
                                                detailUrl = AppConfig.IP4 + detailUrl;
                                            }
                                            bean.setPreviewUrl(detailUrl);
                                            lists.add(bean);
                                        }

                                    }
                                    adapter.notifyItemInserted(lists.size());
                                    adapter.notifyDataSetChanged();
                                    // Both listeners are set again after every non-empty page. The
                                    // click position indexes into lists to open that row's preview
                                    // URL.
                                    adapter.setOnItemClickLintener(new XmtdAdapter.ItemClickItem() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Intent intent = new Intent(ProjectDeliverActivity.this,XmOrZjDetailWebActivity.class);
                                            intent.putExtra("url",lists.get(position).getPreviewUrl());
                                            startActivity(intent);
                                        }
                                    });
                                    adapter.setCheckItemClickLintener(new XmtdAdapter.CheckClickItem() {
                                        @Override
                                        public void checkItemClick(int pos) {
                                            // Runs on every checkbox change and copies the
                                            // adapter's current checkIds, so subIds always mirrors
                                            // the adapter's selection.
                                            subIds = adapter.checkIds;
                                        }
                                    });
                                }else{
                                    // An empty first page shows the no-data placeholder. An empty
                                    // later page rolls back the page advanced by load-more.
                                    if(currentPage == 0){
                                        layNoData.setVisibility(View.VISIBLE);
                                    }else{
                                        currentPage--;
                                        ToastUtils.showLongToast(ProjectDeliverActivity.this,"暂无更多数据哟!");
                                    }
                                }
                            }else{
                                // On a non-200 status a later page is rolled back, page 0 stays
                                // put, and the server's message is toasted.
                                if(currentPage>0){
                                    currentPage--;
                                }
                                String message = object.optString("message");
                                ToastUtils.showLongToast(ProjectDeliverActivity.this,message);
                            }
                        } catch (JSONException e) {
                            if(currentPage>0){
                                currentPage--;
                            }
                            e.printStackTrace();
                        }
                        // Reached after both normal parsing and a JSONException, so the dialog
                        // closes either way.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        if(currentPage>0){
                            currentPage--;
                        }
                        ToastUtils.showLongToast(ProjectDeliverActivity.this,"服务器连接失败,请重试!");
                    }
                }
        );
    }

    /**
     * Posts {"id": subIds, "postToId": the intent's "id" extra} with the token header to
     * project/postProject.
     */
    private void submitData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(ProjectDeliverActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id",subIds);
        map.put("postToId",getIntent().getStringExtra("id"));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4+"project/postProject")
                        .build(),new Callback(){
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("可投递项目---确认投递："+str);
                        try {
                            JSONObject object = new JSONObject(str);
                            String status = object.optString("status");
                            String message = object.optString("message");
                            // The server message is toasted whatever the status. Only "200" closes
                            // the screen.
                            ToastUtils.showLongToast(ProjectDeliverActivity.this,message);
                            if("200".equals(status)){
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(ProjectDeliverActivity.this,"服务器连接失败,请重试!");
                    }
                }
        );
    }

}
