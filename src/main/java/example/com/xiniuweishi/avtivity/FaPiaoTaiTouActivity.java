/*
 * Lists saved records from "bill/billTitleList" using the same paging scheme: pull-to-refresh sets
 * currentPage to 0, load-more raises it, and a failed or empty later page lowers it again. Each
 * record's fields are stored through FengXianBean setters whose names do not match the data, and
 * the click handler reads them back through the matching getters. What a tap does depends on the
 * "flag" extra of the intent that started this screen. With "kaiFaPiao" the chosen record goes to
 * KaiFaPiao2Activity, and with no flag AddFaPiaoTtActivity opens in Edit mode. Child screens start
 * with request code 404, and their result codes either reload this list or close it and report 503
 * to the caller.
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
import example.com.xiniuweishi.adapter.FaPiaoTtRecyAdapter;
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
 * 发票抬头列表界面
 */
public class FaPiaoTaiTouActivity extends BaseActivity {

    private FrameLayout framBack;
    private TextView txtAdd;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;
    /**
     * Rows shown by the adapter; the code changes this list in place and then notifies the
     * adapter.
     */
    private List<FengXianBean> lists = new ArrayList<>();
    private FaPiaoTtRecyAdapter adapter;
    private SharedPreferences share;
    /**
     * Zero-based page index sent to the server; it is raised before a load-more request and
     * lowered again when that page fails or comes back empty.
     */
    private int currentPage = 0;
    private LinearLayout layNoFpData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fa_piao_tai_tou;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        // Each time the views are set up, the list starts empty and paging starts from the first
        // page.
        lists.clear();
        currentPage = 0;
        framBack = findViewById(R.id.fram_fptt_back);
        txtAdd = findViewById(R.id.txt_fptt_add);
        layNoFpData = findViewById(R.id.lay_fptt_nodata);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FaPiaoTaiTouActivity.this, AddFaPiaoTtActivity.class);
                // Opens the add screen in "Add" mode; a 202 result from it makes this list reload
                // from page 0.
                intent.putExtra("type", "Add");
                startActivityForResult(intent, 404);
            }
        });
        smRefresh = findViewById(R.id.refresh_fptt);
        recyclerView = findViewById(R.id.recy_fptt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FaPiaoTtRecyAdapter(FaPiaoTaiTouActivity.this, lists);
        recyclerView.setAdapter(adapter);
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
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(FaPiaoTaiTouActivity.this, "加载中...");
        // The token is read from the "zcCookie" preferences, so initView must already have set
        // share; with no stored token an empty header value is sent.
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        // The body holds a single key, e.g. {"currentPage":"0"} on a refresh.
        String json = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "bill/billTitleList")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("发票管理---发票抬头列表：" + retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        JSONArray array = object.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            layNoFpData.setVisibility(View.GONE);
                            // A first-page response replaces the list instead of appending to it,
                            // so a reload cannot show the same rows twice even if the list was not
                            // cleared earlier.
                            if (currentPage == 0) {
                                lists.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.optJSONObject(i);
                                FengXianBean item = new FengXianBean();
                                // The bean fields hold other data: tishi = titleId, riqi = type,
                                // leixing = defaultState and content = dutyParagraph; the click
                                // handler depends on this same mapping.
                                item.setTishi(object1.optString("titleId")); //发票抬头id
                                item.setRiqi(object1.optString("type")); //抬头类型
                                item.setLeixing(object1.optString("defaultState")); //是否默认抬头
                                item.setName(object1.optString("name")); //发票抬头名称
                                item.setContent(object1.optString("dutyParagraph")); //纳税人识别号
                                item.setPhone(object1.optString("phone")); //注册电话
                                item.setAddress(object1.optString("address")); //注册地址
                                item.setBank(object1.optString("bank")); //开户行
                                item.setBankNumber(object1.optString("bankAccount")); //银行账号
                                lists.add(item);
                            }
                            adapter.notifyItemInserted(lists.size());
                            adapter.notifyDataSetChanged();
                            adapter.setOnitemClickLintener(new FaPiaoTtRecyAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    // The flag comes from the intent that launched this screen and
                                    // is read again on every tap; a non-null flag other than
                                    // "kaiFaPiao" makes the tap do nothing.
                                    String flag = getIntent().getStringExtra("flag");
                                    if (flag != null) {
                                        if ("kaiFaPiao".equals(flag)){
                                            // money and orderId are copied unchanged from the
                                            // launching intent, and the chosen record's type,
                                            // name, tax number, phone, address and bank details
                                            // are added from the bean.
                                            Intent intent = new Intent(FaPiaoTaiTouActivity.this, KaiFaPiao2Activity.class);
                                            intent.putExtra("money", getIntent().getStringExtra("money"));
                                            intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                                            intent.putExtra("ttlx", lists.get(position).getRiqi());
                                            intent.putExtra("name", lists.get(position).getName());
                                            intent.putExtra("number", lists.get(position).getContent());
                                            intent.putExtra("phone", lists.get(position).getPhone());
                                            intent.putExtra("address", lists.get(position).getAddress());
                                            intent.putExtra("bankName", lists.get(position).getBank());
                                            intent.putExtra("bankNumber", lists.get(position).getBankNumber());
                                            startActivityForResult(intent,404);
                                        }
                                    } else {
                                        // Edit mode receives the record id from tishi and its type
                                        // from riqi, the fields they were stored in above.
                                        Intent intent = new Intent(FaPiaoTaiTouActivity.this, AddFaPiaoTtActivity.class);
                                        intent.putExtra("type", "Edit");
                                        intent.putExtra("id",lists.get(position).getTishi());
                                        intent.putExtra("ttlx", lists.get(position).getRiqi());
                                        startActivityForResult(intent, 404);
                                    }
                                }
                            });
                        } else {
                            // An empty first page shows the no-data layout; an empty later page,
                            // e.g. page 3 after a load-more from 2, moves currentPage back to 2
                            // and shows the no-more-data toast.
                            if (currentPage == 0) {
                                layNoFpData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(FaPiaoTaiTouActivity.this, "暂无更多数据哟!");
                            }
                        }
                    } else {
                        // A non-200 status undoes a load-more step but never lowers the page below
                        // 0, and it shows the server's "message".
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String message = object.optString("message");
                        ToastUtils.showLongToast(FaPiaoTaiTouActivity.this, message);
                    }
                } catch (JSONException e) {
                    // Unparsable JSON is treated like a failed request: the page step is undone,
                    // and the dialog is still closed below.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A connection failure closes the dialog, undoes any load-more step and asks the
                // user to retry.
                DialogUtils.closeDialog(dialog);
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtils.showLongToast(FaPiaoTaiTouActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 202 from the add, edit or issue screen clears the rows and reloads from page 0.
        if (requestCode == 404 && resultCode == 202) {
            lists.clear();
            adapter.notifyDataSetChanged();
            currentPage = 0;
            initData();
        }
        // Result 301 closes this screen and passes result 503 to whichever screen started it.
        if (requestCode == 404 && resultCode == 301){
            setResult(503, new Intent());
            finish();
        }

    }
}
