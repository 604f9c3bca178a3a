/*
 * Searches the monitored-company list by keyword within the identity group given by the "sxType"
 * extra, paging through entCompany/monitorList. Search taps, pull-to-refresh and returns from the
 * detail screen clear the list, reset currentPage to 0 and call getData, while a pull-up raises
 * the page first. getData remembers which page it asked for. Its callback appends parsed rows,
 * shows the no-data view for an empty first page, or rolls the page back. Tapping a row opens
 * JianKongQiYeDetailActivity with the company name and detail URL.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

public class SearchJianKongListActivity extends BaseActivity {
    private FrameLayout framBack,framSearch;
    private EditText editText;
    private LinearLayout layNoData;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;
    /**
     * Rows shown by listAdapter; only cleared and appended, never reassigned.
     */
    private List<LebalBean> lists = new ArrayList<>();
    private JianKongListAdapter listAdapter;
    private SharedPreferences share;
    /**
     * Zero-based page index sent with each request and moved by pull-up, reset and rollback.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_search_jian_kong_list;
    }

    @Override
    public void initView() {
        // The stored "token" value is sent as a request header; it is an empty string when nothing
        // is saved.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_ss_jklist_back);
        editText = findViewById(R.id.edt_ss_jklist);
        framSearch = findViewById(R.id.fram_ss_jklist);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(editText.getText().toString())) {
                    ToastUtils.showLongToast(SearchJianKongListActivity.this, "请输入关键字进行搜索！");
                } else {
                    currentPage = 0;
                    if (lists != null) {
                        lists.clear();
                        // Notifying right after clearing empties the screen at once instead of
                        // when the new page arrives.
                        listAdapter.notifyDataSetChanged();
                    }
                    getData();
                }
            }
        });
        smRefresh = findViewById(R.id.refresh_ss_jklist);
        recyclerView = findViewById(R.id.recy_ss_jklist);
        layNoData = findViewById(R.id.lay_ss_jklist_nodata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The third argument is passed as an empty string; this screen has no mode switch.
        listAdapter = new JianKongListAdapter(this, lists, "");
        recyclerView.setAdapter(listAdapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    listAdapter.notifyDataSetChanged();
                }
                getData();
                // finishRefresh runs as soon as the request is sent, not when it answers; the
                // loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request and is lowered again on an empty page, so
                // a further pull asks for the same index.
                currentPage = currentPage + 1;
                getData();
                smRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {

    }

    private void getData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // The captured index lets the callbacks tell whether currentPage moved after this request
        // left; e.g. if a pull-up asks for page 3 but a refresh resets the index to 0 before the
        // failure arrives, the rollback is skipped and the index stays 0.
        final int requestedPage = currentPage;
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        // The "sxType" extra is read on every request, so all pages of one screen share the same
        // identity filter.
        map.put("identity", getIntent().getStringExtra("sxType"));
        map.put("keyWord", editText.getText().toString());   //搜索
        String str = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "entCompany/monitorList")
                        .addParamJson(str)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("搜索--监控列表---返回：" + retDetail);
                        try {
                            JSONObject jobj = new JSONObject(retDetail);
                            String status = jobj.optString("status");
                            if ("200".equals(status)) {
                                JSONArray jsArr = jobj.optJSONArray("data");
                                if (jsArr != null && jsArr.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // Uses currentPage as it is when the answer arrives: a page-0
                                    // answer with rows replaces the list, later pages append.
                                    if (currentPage == 0) {
                                        lists.clear();
                                        listAdapter.notifyDataSetChanged();
                                    }
                                    for (int i = 0; i < jsArr.length(); i++) {
                                        JSONObject object = jsArr.optJSONObject(i);
                                        LebalBean lebalBean = new LebalBean();
                                        lebalBean.setsId(object.optString("id"));
                                        String identityImg = object.optString("identityImg");
                                        // A relative image path gets AppConfig.IP4 in front; empty
                                        // and "http" values are kept as they are.
                                        if (!"".equals(identityImg) && !identityImg.startsWith("http")) {
                                            identityImg = AppConfig.IP4 + identityImg;
                                        }
                                        // Bean fields are reused generically: phoneNumber holds
                                        // the identity image, label1 the address, label2 the
                                        // capital, strCount1 the founding date, strCount2 the auth
                                        // state, type, reMark and label3 the lawsuit, business and
                                        // change counts, downUrl the publish date, detailName the
                                        // basic-facts text and downUrl2 the score.
                                        lebalBean.setPhoneNumber(identityImg);
                                        lebalBean.setName(object.optString("companyName"));
                                        lebalBean.setLabel1(object.optString("registerAddress"));
                                        lebalBean.setLabel2(object.optString("registerCapital"));
                                        lebalBean.setStrCount1(object.optString("establishDate"));
                                        lebalBean.setStrCount2(object.optString("authStateStr"));
                                        lebalBean.setType(object.optString("lawsuitCount"));
                                        lebalBean.setReMark(object.optString("businessCount"));
                                        lebalBean.setLabel3(object.optString("changeCount"));
                                        lebalBean.setDownUrl(object.optString("pubDate"));
                                        lebalBean.setDetailName(object.optString("jibenmianStr"));
                                        lebalBean.setDownUrl2(object.optString("score"));
                                        String detailUrl = object.optString("detailUrl");
                                        // Same rule as the image: e.g. "/detail?id=5" becomes
                                        // AppConfig.IP4 + "/detail?id=5", while an address
                                        // starting with "http" passes unchanged.
                                        if (!"".equals(detailUrl) && !detailUrl.startsWith("http")) {
                                            detailUrl = AppConfig.IP4 + detailUrl;
                                        }
                                        lebalBean.setUrl(detailUrl);
                                        lists.add(lebalBean);
                                    }
                                    listAdapter.notifyItemInserted(lists.size());
                                    listAdapter.notifyDataSetChanged();
                                    // Set again after each page; the click reads lists at click
                                    // time, so a position maps to the row shown now.
                                    listAdapter.setOnItemClickLintener(new JianKongListAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Intent intent = new Intent(SearchJianKongListActivity.this, JianKongQiYeDetailActivity.class);
                                            intent.putExtra("company", lists.get(position).getName());
                                            intent.putExtra("url", lists.get(position).getUrl());  //详情
                                            // Request code 270 makes onActivityResult reload the
                                            // list when the detail screen closes.
                                            startActivityForResult(intent, 270);
                                        }
                                    });
                                } else {
                                    // An empty first page shows the no-data view; an empty later
                                    // page lowers currentPage by one, so the next pull asks for
                                    // the same index.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(SearchJianKongListActivity.this, "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // Rolls back only a page above 0 that is still the current one, so
                                // a newer search or refresh is left alone.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage = requestedPage - 1;
                                }
                                String message = jobj.optString("message");
                                ToastUtils.showLongToast(SearchJianKongListActivity.this, message);
                            }
                        } catch (JSONException e) {
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage = requestedPage - 1;
                            }
                            e.printStackTrace();
                        }
                        // Closed after parsing, including after a JSON error.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage = requestedPage - 1;
                        }
                        ToastUtils.showLongToast(SearchJianKongListActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the detail screen reloads page 0 with the current keyword; unlike the
        // search button, an empty keyword is sent as it is.
        if (requestCode == 270) {
            currentPage = 0;
            if (lists != null) {
                lists.clear();
                listAdapter.notifyDataSetChanged();
            }
            getData();
        }
    }
}
