/*
 * Shows a paged list of records fetched by POST from AppConfig.IP4 plus "bill/userBillList", where
 * pull-to-refresh and load-more both drive one shared zero-based currentPage. initView wires the
 * views, the adapter and the refresh listeners, and it opens the "zcCookie" preferences, so it has
 * to run before initData, which reads share. Each successful response is parsed into FengXianBean
 * items that are appended to lists. A failed or empty load-more winds currentPage back, so the
 * same page is requested again next time. Tapping a row opens FaPiaoDetailActivity with request
 * code 306, and that screen's result code decides whether this list reloads or this screen closes.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
import example.com.xiniuweishi.adapter.FaPiaoRecyAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.listbean.FengXianBean;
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
 * 发票管理界面
 */
public class FaPiaoGuanLiActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtFptt;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;
    /**
     * Rows shown by the adapter; the code changes this list in place and then calls the adapter's
     * notify methods rather than assigning a new list.
     */
    private List<FengXianBean> lists = new ArrayList<>();
    private FaPiaoRecyAdapter adapter;
    private SharedPreferences share;
    private LinearLayout layNoFpData;
    /**
     * Zero-based page index sent as the "currentPage" parameter; refresh sets it to 0, load-more
     * raises it before the request, and failures lower it again without going below 0.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fa_piao_guan_li;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_fpgl_back);
        txtFptt = findViewById(R.id.txt_fpgl_taitou);
        layNoFpData = findViewById(R.id.lay_fapiao_nodata);
        framBack.setOnClickListener(this);
        txtFptt.setOnClickListener(this);
        smRefresh = findViewById(R.id.refresh_fpgl);
        recyclerView = findViewById(R.id.recy_fpgl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FaPiaoRecyAdapter(FaPiaoGuanLiActivity.this, lists);
        recyclerView.setAdapter(adapter);
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Go back to the first page and empty the list first, because a successful
                // response in this screen only appends rows and never clears old ones.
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
                // Advance before fetching; if that page comes back empty or the request fails,
                // initData undoes this increment.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(FaPiaoGuanLiActivity.this, "加载中...");
        // The token is read from the "zcCookie" preferences; when none is stored, an empty string
        // is sent in the "token" header.
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        // The body is a JSON object with one key, e.g. {"currentPage":"2"} when asking for the
        // third page.
        String json = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "bill/userBillList")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("发票管理---发票列表：" + retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String status = object.optString("status");
                    // Only the string "200" counts as success; any other status shows the server's
                    // "message" in a toast.
                    if ("200".equals(status)) {
                        JSONArray array = object.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            layNoFpData.setVisibility(View.GONE);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.optJSONObject(i);
                                FengXianBean item = new FengXianBean();
                                item.setName(object1.optString("title"));
                                item.setState(object1.optString("state"));
                                item.setRiqi(object1.optString("createTs")); //创建时间
                                item.setContent(object1.optString("content")); //发票内容
                                // The amount gets a 元 suffix, so "12.5" is shown as "12.5元".
                                item.setTishi(object1.optString("amount") + "元"); //发票金额
                                item.setLeixing(object1.optString("type")); //发票类型
                                item.setUrl(object1.optString("detailUrl")); //发票详情地址
                                // imgUrl carries the record id rather than an image address; the
                                // row click reads it back and sends it as the "id" extra.
                                item.setImgUrl(object1.optString("invoiceId")); //发票id
                                lists.add(item);
                            }
                            adapter.notifyItemInserted(lists.size());
                            adapter.notifyDataSetChanged();
                            // The listener is attached again after every non-empty page, and it
                            // reads lists only when a row is tapped, so the position matches the
                            // current contents.
                            adapter.setOnitemClickLintener(new FaPiaoRecyAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent(FaPiaoGuanLiActivity.this, FaPiaoDetailActivity.class);
                                    intent.putExtra("id", lists.get(position).getImgUrl());
                                    startActivityForResult(intent, 306);
                                }
                            });
                        } else {
                            // An empty first page shows the no-data layout, while an empty later
                            // page means there is no more data; e.g. load-more from page 2 asks
                            // for page 3, gets [] and sets currentPage back to 2.
                            if (currentPage == 0) {
                                layNoFpData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(FaPiaoGuanLiActivity.this, "暂无更多数据哟!");
                            }
                        }
                    } else {
                        // A non-200 status undoes a load-more step, but a first-page request stays
                        // at 0.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String message = object.optString("message");
                        ToastUtils.showLongToast(FaPiaoGuanLiActivity.this, message);
                    }
                } catch (JSONException e) {
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // The dialog is closed here after both parsed and unparsable responses, because
                // the catch block does not return.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtils.showLongToast(FaPiaoGuanLiActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_fpgl_back:
                finish();
                break;
            case R.id.txt_fpgl_taitou:
                startActivity(new Intent(FaPiaoGuanLiActivity.this, FaPiaoTaiTouActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 308 from the detail screen clears the rows and reloads from page 0.
        if (requestCode == 306 && resultCode == 308) {
            lists.clear();
            adapter.notifyDataSetChanged();
            currentPage = 0;
            initData();
        }
        // Result 303 closes this screen as well and passes result 300 to whichever screen started
        // it.
        if (requestCode == 306 && resultCode == 303){
            setResult(300, new Intent());
            finish();
        }
    }
}
