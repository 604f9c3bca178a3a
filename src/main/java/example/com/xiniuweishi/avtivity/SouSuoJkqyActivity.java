/*
 * A company search screen: it looks up companies by keyword, shows the results page by page in a
 * pull-to-refresh list, and lets the user switch monitoring on or off for each company. initView
 * wires the views and picks the endpoint from the "flag" extra. searchGetData posts the keyword
 * and currentPage to that endpoint and appends the parsed rows to lists, which the adapter shows.
 * A monitoring toggle (jianKongItemData) or any return from the detail screen resets to page 0 and
 * runs the search again. currentPage is raised before a load-more request and lowered again when
 * that page comes back empty or fails.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import example.com.xiniuweishi.adapter.JianKongListAdapter;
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
 * 企业搜索
 */
public class SouSuoJkqyActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout layNoData;
    private JianKongListAdapter listAdapter;
    /**
     * The adapter gets this same list instance at construction, so every add or clear here must be
     * followed by a notify call for the rows on screen to change.
     */
    private List<LebalBean> lists = new ArrayList<>();
    private SharedPreferences share;
    private FrameLayout framBack,framSearch;
    private TextView txtTitle;
    private EditText editText;
    private SmartRefreshLayout smRefresh;
    /**
     * Zero-based page index sent as "currentPage"; a successful response while it is 0 replaces
     * the list instead of appending to it.
     */
    private int currentPage = 0;
    /**
     * Relative endpoint path appended to AppConfig.IP4; it stays empty until the end of initView
     * sets it from the "flag" extra.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public int intiLayout() {
        return R.layout.activity_sou_suo_jkqy;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);

        framBack = findViewById(R.id.fram_ss_jkqy_back);
        txtTitle = findViewById(R.id.txt_ss_jkqy_title);
        editText = findViewById(R.id.edt_ss_jkqy);
        framSearch = findViewById(R.id.fram_ss_jkqy_search);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fully empty field is rejected; text made only of spaces still starts a
                // search because nothing trims it.
                if ("".equals(editText.getText().toString())){
                    ToastUtils.showLongToast(SouSuoJkqyActivity.this,"请输入企业名称进行搜索！");
                }else {
                    // A new keyword restarts at page 0 so the success handler clears the previous
                    // results before adding the new ones.
                    currentPage = 0;
                    searchGetData();
                }
            }
        });

        smRefresh = findViewById(R.id.refresh_ss_jkqy);
        recyclerView = findViewById(R.id.ss_jkqy_recycle);
        layNoData = findViewById(R.id.lay_ss_jkqy_nodata);

        LinearLayoutManager layoutManager = new LinearLayoutManager(SouSuoJkqyActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The "flag" extra drives both the adapter mode and the endpoint below: "jianKongBtn"
        // selects companyListPc and retitles the screen, while any other value, including a
        // missing extra, selects monitorListPc.
        String flag = getIntent().getStringExtra("flag");
        listAdapter = new JianKongListAdapter(SouSuoJkqyActivity.this, lists, flag);
        recyclerView.setAdapter(listAdapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared at once, before the response arrives, and finishRefresh runs
                // straight after the async call, so the spinner stops while the loading dialog is
                // still showing.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    listAdapter.notifyDataSetChanged();
                }
                searchGetData();
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request is sent; the callbacks lower it again on
                // an empty page or a failure. For example, if page 2 returns no rows, currentPage
                // goes back to 1, so the next pull asks for page 2 again.
                currentPage++;
                searchGetData();
                smRefresh.finishLoadMore();
            }
        });
        if ("jianKongBtn".equals(flag)) {
            txtTitle.setText("搜索列表");
            editText.setHint("输入企业名称关键字搜索");
            url = "entCompany/companyListPc";
        } else {
            url = "entCompany/monitorListPc";
        }

    }

    @Override
    public void initData() {

    }

    /**
     * Shows a loading dialog, posts keyword, page, an empty identity and the "type" extra as a
     * JSON body with the stored token header, then fills lists from the "data" array. The dialog
     * is closed after the response handling and in onFailure.
     */
    private void searchGetData(){
        final Dialog dialog = DialogUtils.createLoadingDialog(SouSuoJkqyActivity.this, "加载中...");
        String token = share.getString("token", "");

        Map<String,String> params = new HashMap<>();
        params.put("currentPage", currentPage+"");
        // Captures the page at send time so a late failure only rolls back its own increment. If
        // load-more sends page 3 and a refresh resets currentPage to 0 before page 3 fails, 0 does
        // not equal 3 and the counter stays at 0.
        final int requestedPage = currentPage;
        params.put("keyWord", editText.getText().toString());
        params.put("identity", "");
        params.put("flag", getIntent().getStringExtra("type"));
        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);

        OkHttpUtil.getDefault()
                .doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(jsonStr)
                        .setUrl(AppConfig.IP4 + url)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String returnStr = info.getRetDetail();
                        LogUtils.d("搜索--我的监控---返回："+returnStr);
                        try {
                            JSONObject jsonObject = new JSONObject(returnStr);
                            String status = jsonObject.optString("status");
                            // optString turns a numeric status into text, so both 200 and "200"
                            // from the server count as success.
                            if ("200".equals(status)) {
                                JSONArray array = jsonObject.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // On the first page the old rows are dropped here, after data
                                    // has arrived, so a new search replaces the previous results
                                    // rather than mixing with them.
                                    if (currentPage == 0) {
                                        lists.clear();
                                        listAdapter.notifyDataSetChanged();
                                    }
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.optJSONObject(i);
                                        LebalBean bean = new LebalBean();
                                        // The bean's setter names don't match the data they carry:
                                        // phoneNumber holds the logo URL, downUrl holds pubDate,
                                        // downUrl2 the score and select the monitored flag. The
                                        // adapter reads them from these fields.
                                        bean.setsId(object.optString("id"));

                                        // This local url shadows the endpoint field, which stays
                                        // unchanged. A relative path such as "/img/a.png" becomes
                                        // AppConfig.IP4 + "/img/a.png"; values starting with
                                        // "http" and empty strings are kept as they are.
                                        String url = object.optString("identityImg");
                                        if (!"".equals(url) && !url.startsWith("http")){
                                            url = AppConfig.IP4 + url;
                                        }
                                        bean.setPhoneNumber(url);
                                        bean.setName(object.optString("companyName"));
                                        bean.setLabel1(object.optString("registerAddress"));
                                        bean.setLabel2(object.optString("registerCapital"));
                                        bean.setStrCount1(object.optString("establishDate"));
                                        bean.setStrCount2(object.optString("authStateStr"));
                                        bean.setType(object.optString("lawsuitCount"));
                                        bean.setReMark(object.optString("businessCount"));
                                        bean.setLabel3(object.optString("changeCount"));
                                        bean.setDownUrl(object.optString("pubDate"));
                                        bean.setDetailName(object.optString("jibenmianStr"));
                                        bean.setDownUrl2(object.optString("score"));
                                        bean.setSelect(object.optBoolean("monitored"));

                                        String url2 = object.optString("detailUrl");
                                        if (!"".equals(url2) && !url2.startsWith("http")){
                                            url2 = AppConfig.IP4 + url2;
                                        }
                                        bean.setUrl(url2);

                                        lists.add(bean);
                                    }
                                    listAdapter.notifyItemInserted(lists.size());
                                    listAdapter.notifyDataSetChanged();
                                    // Both listeners are set again for every non-empty page; they
                                    // look up lists at click time, so a position always refers to
                                    // the current rows.
                                    listAdapter.setOnItemClickLintener(new JianKongListAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Intent intent = new Intent(SouSuoJkqyActivity.this, JianKongQiYeDetailActivity.class);
                                            intent.putExtra("company", lists.get(position).getName());
                                            intent.putExtra("url", lists.get(position).getUrl());
                                            // Request code 204 is matched in onActivityResult to
                                            // reload the list from page 0.
                                            startActivityForResult(intent, 204);
                                        }
                                    });
                                    listAdapter.setOnBtnJkClickLintener(new JianKongListAdapter.OnBtnJkClick() {
                                        @Override
                                        public void onBTnJkClick(int position) {
                                            // The request asks for the opposite of the row's
                                            // current monitored state: "false" stops monitoring a
                                            // monitored company, "true" starts it.
                                            String type = "";
                                            if (lists.get(position).isSelect()){
                                                type = "false";
                                            }else {
                                                type = "true";
                                            }
                                            jianKongItemData(lists.get(position).getsId(),type);
                                        }
                                    });
                                } else {
                                    // An empty first page shows the no-data view; an empty later
                                    // page only undoes the load-more increment and tells the user
                                    // there is nothing more.
                                    if (currentPage == 0) {
                                        lists.clear();
                                        listAdapter.notifyDataSetChanged();
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(SouSuoJkqyActivity.this, "暂无更多数据哟!");
                                    }
                                }

                            } else {
                                // A non-200 status undoes the increment only for a load-more
                                // request whose page is still current; page 0 is never lowered
                                // below zero.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(SouSuoJkqyActivity.this, message);
                            }
                        } catch (JSONException e) {
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }
                        // Reached after normal handling and after a caught parse error, so the
                        // dialog closes in both cases.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        ToastUtils.showLongToast(SouSuoJkqyActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * 监控/取消监控请求
     * @param id
     * @param moniType 是否监控 true为监控 false为取消监控
     */
    private void jianKongItemData(String id,String moniType){
        // Both directions post to entCompany/unmonitorPc; the "type" value tells the server
        // whether to monitor or unmonitor. On status 200 the whole search reloads from page 0 so
        // every row's monitored flag matches the server. Otherwise the server's message is shown
        // and the list is left as it was.
        final Dialog dialog = DialogUtils.createLoadingDialog(SouSuoJkqyActivity.this, "加载中...");
        String token = share.getString("token", "");

        Map<String,String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", moniType);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);

        OkHttpUtil.getDefault()
                .doPostAsync(
                        HttpInfo.Builder().addHead("token", token)
                                .setUrl(AppConfig.IP4 + "entCompany/unmonitorPc")
                                .addParamJson(jsonStr)
                                .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String returnStr = info.getRetDetail();
                        LogUtils.d("搜索--监控/取消监控---返回："+returnStr);
                        try {
                            JSONObject jsonObject = new JSONObject(returnStr);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                currentPage = 0;
                                if (lists!= null) {
                                    lists.clear();
                                    listAdapter.notifyDataSetChanged();
                                }
                                searchGetData();

                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(SouSuoJkqyActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(SouSuoJkqyActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so any return from the detail screen reloads from
        // the first page, even after a plain back press.
        if (requestCode == 204){
            currentPage = 0;
            if (lists!= null) {
                lists.clear();
                listAdapter.notifyDataSetChanged();
            }
            searchGetData();
        }
    }
}
