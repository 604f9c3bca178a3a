/*
 * Shows a paged list of investment cases for one funding item, whose id arrives in the "zijinId"
 * extra. initView wires the back and add buttons and the pull-to-refresh layout. Refresh resets
 * currentPage to 0 and clears lists, load-more increments currentPage, and both then call
 * initData. initData posts that page and appends the results to the shared lists the adapter
 * displays. The add screen and the long-press detail screen are both opened with request code 602,
 * and onActivityResult answers any result for that code by clearing lists and reloading from page
 * 0.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import example.com.xiniuweishi.adapter.AnLiAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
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
 * 投资案例界面
 */
public class TouZiAnLiActivity extends BaseActivity{

    private FrameLayout framBack,framAdd;
    /**
     * Accumulates rows across pages. The adapter is given this same list object, so it must be
     * changed in place, never replaced by a new list.
     */
    private List<MyFengXianBean> lists=new ArrayList<>();
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private AnLiAdapter adapter;
    /**
     * Zero-based page index sent to the server. It is stepped back when a page beyond 0 comes back
     * empty or fails, so the next load-more asks for that same page again.
     */
    private int currentPage=0;
    /**
     * Opened on the private "zcCookie" preferences file and read for the "token" header of every
     * request.
     */
    private SharedPreferences share;
    /**
     * Funding id from the launching intent. It is sent as "id" in each request and passed on to
     * the add screen and to the adapter.
     */
    private String ziJinId="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tou_zi_an_li;
    }

    @Override
    public void initView() {
        share=getSharedPreferences("zcCookie",MODE_PRIVATE);
        ziJinId=getIntent().getStringExtra("zijinId");
        framBack=this.findViewById(R.id.fram_tzal_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framAdd=this.findViewById(R.id.fram_tzal_add);
        framAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TouZiAnLiActivity.this,AddAnLiActivity.class);
                intent.putExtra("zijinId",ziJinId);
                // Request code 602 makes onActivityResult reload the list from page 0 when the add
                // screen returns.
                startActivityForResult(intent,602);
            }
        });
        smRefresh=this.findViewById(R.id.refresh_tzal);
        recyclerView=this.findViewById(R.id.recy_tzal);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);



        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 0 and clearing before initData makes the response fill the
                // list from the top. The adapter is told at once, so no stale rows show while the
                // request is in flight.
                currentPage=0;
                if (lists!=null){
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                initData();
                // The request is asynchronous, so the refresh header is closed before any data
                // arrives, and the loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with pages 0 and 1 shown, currentPage becomes 2 and initData requests
                // page 2. If that page is empty, the success handler steps currentPage back to 1.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }





    /**
     * Posts currentPage and ziJinId as JSON with the saved token, then appends the returned cases
     * to lists and tells the adapter about the new rows. An empty page, including one past the
     * last, only shows the no-data toast and leaves the list unchanged.
     */
    @Override
    public void initData() {
        Dialog dialog=DialogUtils.createLoadingDialog(this,"加载中...");
        String token=share.getString("token","");
        Map<String,String> map=new HashMap<>();
        map.put("currentPage",String.valueOf(currentPage));
        // Snapshot of the page this request asked for. The failure paths compare it with
        // currentPage, so they only step back if no refresh or later load has changed the page
        // meanwhile.
        final int requestedPage = currentPage;
        map.put("id",ziJinId);
        Gson gson=new Gson();
        String js=gson.toJson(map);
        HttpInfo info=HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(js)
                .setUrl(AppConfig.IP4+"financing/investmentCaseList")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String json=info.getRetDetail();
                LogUtils.d("投资案例列表："+json);
                try {
                    JSONObject object=new JSONObject(json);
                    String status=object.optString("status");
                    // A response counts as success only when its "status" string is "200". Any
                    // other status shows the server's "message" as a toast.
                    if ("200".equals(status)){
                        JSONArray array=object.optJSONArray("data");
                        if (array!=null&&array.length()>0){
                            // Index where this page's rows begin, used to report the inserted
                            // range. Example: 10 existing rows and 5 new ones give
                            // notifyItemRangeInserted(10, 5).
                            int start=lists.size();
                            for (int i=0;i<array.length();i++){
                                JSONObject object1=array.optJSONObject(i);
                                MyFengXianBean myFengXianBean=new MyFengXianBean();

                                String logoUrl=object1.optString("logoUrl");
                                // A relative logo path is prefixed with AppConfig.IP4 and one
                                // starting with "http" is kept as is. An empty path leaves the
                                // bean's url unset.
                                if (!"".equals(logoUrl)){
                                    if (!logoUrl.startsWith("http")){
                                        myFengXianBean.setUrl(AppConfig.IP4+logoUrl);
                                    }else {
                                        myFengXianBean.setUrl(logoUrl);
                                    }
                                }
                                myFengXianBean.setStrName1(object1.optString("title"));//名称
                                myFengXianBean.setStrName2(object1.optString("industryName"));//行业
                                // Both the display names and the raw industry and stage values are
                                // stored, the raw ones in the two Ggr fields.
                                myFengXianBean.setStrGgr(object1.optString("industry"));
                                myFengXianBean.setStrName3(object1.optString("stageName"));//阶段
                                myFengXianBean.setStrGgr2(object1.optString("stage"));
                                myFengXianBean.setStrSsr(object1.optString("descs"));//描述
                                // The case id is kept in strType, and the long-press handler sends
                                // it to the detail screen.
                                myFengXianBean.setStrType(object1.optString("investmentCaseId"));//投资案例id

                                lists.add(myFengXianBean);
                            }
                            // The adapter over the full accumulated list is created once, and
                            // later pages are reported as inserted rows.
                            if (adapter==null){
                                adapter=new AnLiAdapter(TouZiAnLiActivity.this,lists,ziJinId);
                                recyclerView.setAdapter(adapter);
                            }else {
                                adapter.notifyItemRangeInserted(start,array.length());
                            }
                            //添加item长按监听
                            adapter.setOnitemLongClickLintener(new AnLiAdapter.OnitemLongClick() {
                                @Override
                                public void onItemLongClick(int pos) {
                                    Intent intent=new Intent(TouZiAnLiActivity.this,AnLiDetailActivity.class);
                                    // Opened with flag "longClick" and the case id, under request
                                    // code 602, so returning from it also reloads the list.
                                    intent.putExtra("flag","longClick");
                                    intent.putExtra("id",lists.get(pos).getStrType());
                                    startActivityForResult(intent,602);
                                }
                            });


                        }else {
                            // An empty page beyond the first undoes the load-more increment, so
                            // the next load-more at the end of the list asks for the same page
                            // again.
                            if (currentPage>0){
                                currentPage--;
                            }
                            ToastUtils.showLongToast(TouZiAnLiActivity.this,"暂无数据!");
                        }
                    }else {
                        // Steps back only if currentPage still equals the requested page. Example:
                        // a failed page 3 returns currentPage to 2, but a value already reset to 0
                        // by a refresh is left alone.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String message=object.optString("message");
                        ToastUtils.showLongToast(TouZiAnLiActivity.this,message);
                    }

                } catch (JSONException e) {
                    if (requestedPage > 0 && currentPage == requestedPage) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Closed after both the success path and the parse-error path. onFailure closes
                // the dialog on its own.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                ToastUtils.showLongToast(TouZiAnLiActivity.this,"服务器连接失败,请重试!");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 602:{
                // Every result code for request 602, cancel included, clears lists and reloads
                // page 0. The adapter is then told, so the emptied list shows until the new rows
                // are appended.
                switch (resultCode){
                    case 106:
                        lists.clear();
                        currentPage=0;
                        initData();
                        break;
                    case 107:
                        lists.clear();
                        currentPage=0;
                        initData();
                        break;
                    default:
                        lists.clear();
                        currentPage=0;
                        initData();
                        break;

                }
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
