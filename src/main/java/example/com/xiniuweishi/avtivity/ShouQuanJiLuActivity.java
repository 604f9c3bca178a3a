/*
 * Shows authorization records page by page, with pull-to-refresh and load-more. Both gestures set
 * currentPage and call initData, which posts the page number and either replaces the adapter's
 * shared list (page 0) or appends to it. Load-more increments currentPage before the request.
 * initData steps it back when that page is empty, the status is not 200, parsing fails or the
 * request fails, so the next load-more asks for the same page again.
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
import example.com.xiniuweishi.adapter.ShouQuanJiLuAdapter;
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

public class ShouQuanJiLuActivity extends BaseActivity {

    private FrameLayout framBack;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list; it is changed in place and the adapter is then notified.
     */
    private List<LebalBean> lists = new ArrayList<>();
    private ShouQuanJiLuAdapter adapter;
    private SharedPreferences share;
    private LinearLayout layNoData;
    /**
     * Zero-based page index sent to the server.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_sqjl_back);
        smRefresh = findViewById(R.id.refresh_sqjl);
        recyclerView = findViewById(R.id.bg_sqjl_recycle);
        layNoData = findViewById(R.id.lay_wdbg_sqjl_nodata);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShouQuanJiLuAdapter(ShouQuanJiLuActivity.this, lists);
        recyclerView.setAdapter(adapter);

        // Refresh resets to page 0 and clears the list; finishRefresh runs right after the async
        // request starts, so the spinner stops before data arrives.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; initData rolls it back if the page yields
                // nothing.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_shou_quan_ji_lu;
    }

    @Override
    public void initData() {
        Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        // The page goes as a string, e.g. {"currentPage":"2"}.
        map.put("currentPage", String.valueOf(currentPage));
        Gson gson = new Gson();
        final String s = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "entReport/userAuthRecordList")
                .addParamJson(s).build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String res = info.getRetDetail();
                LogUtils.d("授权记录列表----返回：" + res);

                JSONObject json;
                try {
                    json = new JSONObject(res);
                    String status = json.optString("status");
                    if ("200".equals(status)) {
                        JSONArray data = json.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            layNoData.setVisibility(View.GONE);
                            // Page 0 clears here as well, so the first load and a refresh both
                            // start from an empty list.
                            if (currentPage == 0) {
                                lists.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // Insert position for the notification: with 10 rows and 5 new ones,
                            // this calls notifyItemRangeInserted(10, 5).
                            int start = lists.size();
                            JSONObject object = null;
                            for (int i = 0; i < data.length(); i++) {
                                object = data.optJSONObject(i);
                                LebalBean bean = new LebalBean();
                                // JSON keys map onto bean fields as they stand: invitecompanyName
                                // into type, authTime into strCount1 and authState into reMark.
                                bean.setName(object.optString("reportName"));
                                bean.setType(object.optString("invitecompanyName"));
                                bean.setCompany(object.optString("companyName"));
                                bean.setPhoneNumber(object.optString("phoneNumber"));
                                bean.setStrCount1(object.optString("authTime"));
                                bean.setReMark(object.optString("authState"));
                                lists.add(bean);
                            }
                            adapter.notifyItemRangeInserted(start, lists.size() - start);
                        } else {
                            // An empty page 0 shows the no-data view; an empty later page steps
                            // the counter back and toasts that there is no more data.
                            if (currentPage == 0) {
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(ShouQuanJiLuActivity.this, "暂无更多数据哟!");
                            }
                        }
                    } else {
                        // The rollback keeps currentPage at 0 or above.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String message = json.optString("message");
                        ToastUtils.showLongToast(ShouQuanJiLuActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A parse failure rolls the page back the same way but shows no toast.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(loadingDialog);
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtils.showLongToast(ShouQuanJiLuActivity.this, "服务器连接失败,请重试!");
            }
        });
    }
}
