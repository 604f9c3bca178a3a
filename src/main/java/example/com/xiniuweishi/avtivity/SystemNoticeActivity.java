package example.com.xiniuweishi.avtivity;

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
import example.com.xiniuweishi.adapter.SystemNoticeAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.listbean.FengXianBean;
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
 * 系统通知
 */
public class SystemNoticeActivity extends BaseActivity {

    private FrameLayout framBack,framClean,framSet;
    private RecyclerView recyclerView;
    private LinearLayout layNoData;
    private SystemNoticeAdapter adapter;
    private SharedPreferences share;
    private SmartRefreshLayout smRefresh;
    private int currentPage = 0;
    /**
     * Notice rows shared with the adapter and mutated in place. The server response is only ever
     * appended, so callers must clear the list before resetting to page 0.
     */
    private List<FengXianBean> lists = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_system_notice;
    }

    @Override
    public void initView() {
        // The token is read from this prefs file each time a request is built.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_sysnotice_back);
        framClean = findViewById(R.id.fram_sysnotice_clean);
        framSet = findViewById(R.id.fram_sysnotice_set);

        framBack.setOnClickListener(v -> finish());

        // This asks the server to clear the unread flags for this notice type and then reloads the
        // list.
        framClean.setOnClickListener(view -> {
            cleanUnReadData();
        });

        framSet.setOnClickListener(view -> {
            Intent intent = new Intent(SystemNoticeActivity.this,SystemNoticeSettingActivity.class);
            startActivity(intent);
        });

        smRefresh = findViewById(R.id.refresh_system_notice);
        layNoData = findViewById(R.id.lay_sysmsg_nodata);
        recyclerView = findViewById(R.id.sysnotice_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SystemNoticeActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SystemNoticeAdapter(SystemNoticeActivity.this, lists);
        recyclerView.setAdapter(adapter);
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared and the adapter told at once, so the view shows no old rows
                // while the response is on its way.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                // The refresh animation stops right away, while initData finishes asynchronously.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the page before the request, and initData appends the new
                // rows to the current list.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });

    }

    @Override
    public void initData() {
        // Unlike the search screen, no loading dialog is shown for this request.
        String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        // The same "type" extra is sent here and to cleanUnreadData, so clearing is scoped to the
        // notice type being listed.
        params.put("type", getIntent().getStringExtra("type"));
        params.put("currentPage", currentPage + "");
        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);

        OkHttpUtil.getDefault()
                .doPostAsync(
                        HttpInfo.Builder().addHead("token", token)
                                .setUrl(AppConfig.IP4 + "message/userMessageList")
                                .addParamJson(jsonStr)
                                .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String returnStr = info.getRetDetail();
                        LogUtils.d("详细消息返回：" + returnStr);
                        try {
                            JSONObject jsonObject = new JSONObject(returnStr);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONArray array = jsonObject.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // There is no page-0 reset here. Rows are appended as-is, and
                                    // clearing is left to the refresh and clean paths.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.optJSONObject(i);
                                        FengXianBean bean = new FengXianBean();
                                        bean.setId(object.optString("id"));
                                        bean.setRiqi(object.optString("time"));
                                        bean.setName(object.optString("title"));
                                        bean.setContent(object.optString("content"));
                                        // isNew is kept as a string and passed to the adapter
                                        // without further checks.
                                        bean.setTishi(object.optString("isNew"));

                                        lists.add(bean);
                                    }
                                    adapter.notifyItemInserted(lists.size());
                                    adapter.notifyDataSetChanged();
                                    adapter.setOnItemClickLintener(new SystemNoticeAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(int position) {

                                        }
                                    });
                                } else {
                                    // An empty first page shows the no-data view, and an empty
                                    // later page only shows a toast.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(SystemNoticeActivity.this, "暂无更多数据哟!");
                                    }
                                }

                            } else {
                                if (currentPage > 0) {
                                    currentPage--;
                                }
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(SystemNoticeActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is logged and the list is left unchanged.
                            if (currentPage > 0) {
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        ToastUtils.showLongToast(SystemNoticeActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    private void cleanUnReadData(){
        String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        // The "type" extra must match the one used by initData so that the reload shows the
        // cleared notices.
        params.put("type", getIntent().getStringExtra("type"));

        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);

        OkHttpUtil.getDefault()
                .doPostAsync(
                        HttpInfo.Builder().addHead("token", token)
                                .addParamJson(jsonStr)
                                .setUrl(AppConfig.IP4 + "message/cleanUnreadFlag")
                                .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String returnStr = info.getRetDetail();
                        LogUtils.d("清理未读消息--返回："+returnStr);
                        try {
                            JSONObject jsonObject = new JSONObject(returnStr);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                // 列表已清空，从第一页重新加载
                                currentPage = 0;
                                if (lists != null) {
                                    lists.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                initData();

                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(SystemNoticeActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(SystemNoticeActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }
}
