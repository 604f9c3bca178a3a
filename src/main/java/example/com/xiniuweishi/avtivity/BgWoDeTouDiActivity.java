/*
 * Shows the user's posted reports as a paged list in a RecyclerView inside a SmartRefreshLayout.
 * currentPage is shared by the refresh and load-more listeners and the response handler:
 * pull-to-refresh resets it to 0 and empties the list, load-more raises it, and initData posts it
 * with the stored token. A page-0 response replaces the list, and later pages are appended with a
 * range insert. An empty first page shows the no-data view, while empty or failed later pages roll
 * the page back. The adapter holds the same lists instance, so each change to lists is followed by
 * a notify call.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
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
import example.com.xiniuweishi.adapter.BgWdtdAdapter;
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

public class BgWoDeTouDiActivity extends BaseActivity {

    private FrameLayout framBack;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private LinearLayout layNoData;

    private SharedPreferences share;
    /**
     * Created here and never reassigned, so the adapter built in initView always sees the rows
     * that the handlers add or clear.
     */
    private List<LebalBean> lists=new ArrayList<>();
    private BgWdtdAdapter adapter;

    /**
     * Zero-based page index sent to the server; it drops back by one only after an empty or failed
     * later load, and never goes below 0.
     */
    private int currentPage=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bg_wo_de_tou_di;
    }

    @Override
    public void initView() {
        share=getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack=(FrameLayout)findViewById(R.id.fram_wdtd_back);
        smRefresh=(SmartRefreshLayout)findViewById(R.id.refresh_wdtd_leibie);
        recyclerView=(RecyclerView) findViewById(R.id.bg_wdtd_recycle);
        layNoData=(LinearLayout) findViewById(R.id.lay_bg_wdtd_nodata);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //一定要设置这个布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts on the empty list and is filled in place as pages arrive.
        adapter=new BgWdtdAdapter(BgWoDeTouDiActivity.this,lists);
        recyclerView.setAdapter(adapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before initData so the request asks for the first page, and its response
                // then replaces the list.
                currentPage=0;
                if(lists!=null){
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                // finishRefresh runs as soon as the request is queued, so the pull indicator stops
                // without waiting for the response.
                smRefresh.finishRefresh();
            }
        });

        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and rolled back if the request fails.
                // After an empty load, the next load-more asks for the same page again.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();

            }
        });

    }

    @Override
    public void initData() {
        final Dialog dialog= DialogUtils.createLoadingDialog(this,"加载中...");

        String token=share.getString("token","");
        Map<String,Object> map=new HashMap<>();
        // Sent as a string, for example {"currentPage":"2"} for the third page.
        map.put("currentPage",String.valueOf(currentPage));
        String json=new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4+"entReport/userPostReportList")
                .addParamJson(json)
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                String jsonStr=info.getRetDetail();
                LogUtils.d("报告--我的投递列表---返回："+jsonStr);
                JSONObject json=null;
                try {
                    json=new JSONObject(jsonStr);
                    String ret=json.optString("status");
                    if("200".equals(ret)){
                        JSONArray array=json.optJSONArray("data");
                        if(array!=null&&array.length()>0){
                            layNoData.setVisibility(View.GONE);
                            // A page-0 response replaces the list, so a refresh shows only fresh
                            // rows even if older ones are still present.
                            if(currentPage==0){
                                lists.clear();
                                adapter.notifyDataSetChanged();
                            }

                            // For example, with 10 rows shown and a page of 5 entries, start is 10
                            // and rows 10 to 14 are reported as inserted.
                            int start=lists.size();
                            for(int i=0;i<array.length();i++){
                                JSONObject jsonObject=array.optJSONObject(i);
                                // Null entries are skipped, so fewer rows than array entries may
                                // be added; lists.size()-start counts only the rows actually
                                // added.
                                if(jsonObject!=null){
                                    LebalBean bean=new LebalBean();
                                    // LebalBean's slots are reused: type holds receiveCompany,
                                    // label1 and label2 hold createTime and postTime, and reMark
                                    // holds postState.
                                    bean.setType(jsonObject.optString("receiveCompany"));
                                    bean.setCompany(jsonObject.optString("companyName"));
                                    bean.setName(jsonObject.optString("reportName"));
                                    bean.setLabel1(jsonObject.optString("createTime"));
                                    bean.setLabel2(jsonObject.optString("postTime"));
                                    bean.setReMark(jsonObject.optString("postState"));
                                    lists.add(bean);
                                }
                            }
                        adapter.notifyItemRangeInserted(start,lists.size()-start);
                        adapter.setOnitemClickLintener(new BgWdtdAdapter.OnitemClick() {
                            @Override
                            public void onItemClick(int position) {

                            }
                        });

                        }else {
                            // The no-data view appears only when the first page is empty, and only
                            // a later non-empty response hides it again.
                            if(currentPage==0){
                                layNoData.setVisibility(View.VISIBLE);
                            }else {
                                // For example, a load-more that asked for page 3 and got nothing
                                // sets currentPage back to 2 and keeps the existing rows.
                                currentPage--;
                                ToastUtils.showLongToast(BgWoDeTouDiActivity.this,"暂无更多数据哟!");
                            }
                        }
                    }else {
                        // A non-200 answer undoes a load-more's increment; on page 0 there is
                        // nothing to undo.
                        if(currentPage>0){
                            currentPage--;
                        }
                        String msg=json.optString("message");
                        ToastUtils.showLongToast(BgWoDeTouDiActivity.this,msg);
                    }
                } catch (JSONException e) {
                    // For paging purposes, a malformed body is treated like a failed request.
                    if(currentPage>0){
                        currentPage--;
                    }
                    e.printStackTrace();
                }
                // Closes the dialog after every status and parse outcome of onSuccess.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed request also rolls back the page, so the next load-more retries it.
                DialogUtils.closeDialog(dialog);
                if(currentPage>0){
                    currentPage--;
                }
                ToastUtils.showLongToast(BgWoDeTouDiActivity.this,"服务器连接失败,请重试!");

            }
        });
    }


}
