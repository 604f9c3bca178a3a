/*
 * Shows a paged list of fundamentals reports fetched from the server, with pull-to-refresh,
 * load-more, a search screen and an add-monitoring screen. initView wires the views and listeners
 * and hands the shared list to the adapter; initData posts the page number with the cached token
 * and appends the parsed rows. currentPage is raised by load-more before each request and lowered
 * again on an empty page, an error status, a parse error or a network failure. Both child screens
 * use request code 401, and returning from either reloads from page 0.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import example.com.xiniuweishi.adapter.BgWdbgAdapter;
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

//基本面报告
public class JiBenMianBgActivity extends BaseActivity {

    private FrameLayout framBack, framSearch;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private LinearLayout layNoData;
    private ImageView imgYjtj;
    private BgWdbgAdapter adapter;
    /**
     * The same list instance is given to BgWdbgAdapter and is only cleared or appended in place,
     * never reassigned, so the adapter always reads the current rows.
     */
    private List<LebalBean> recyLists = new ArrayList<>();
    /**
     * Zero-based page index sent to the server; 0 means the first page and makes initData clear
     * the list before loading.
     */
    private int currentPage = 0;
    /**
     * Read in initData for the token, so initView must run before any initData call; adapter is
     * also created there.
     */
    private SharedPreferences share;
    private TextView txtBgCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_ji_ben_mian_bg;
    }

    @Override
    public void initView() {
        // The "zcCookie" preferences file is where the token sent in the request header is read
        // from.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_jbmbg_back);
        framSearch = (FrameLayout) findViewById(R.id.fram_jbmbg_search);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inSearch = new Intent(JiBenMianBgActivity.this, SearchJbmbgActivity.class);
                inSearch.putExtra("flag", "ssJbmBg");
                // Request code 401 is shared with the add screen below; onActivityResult reloads
                // on it whatever the result code is.
                startActivityForResult(inSearch, 401);
            }
        });
        txtBgCount = (TextView) findViewById(R.id.txt_jbmbg_count);
        smRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_qyfk_jbmbg);
        recyclerView = (RecyclerView) findViewById(R.id.qyfk_jbmbg_recycle);
        layNoData = (LinearLayout) findViewById(R.id.lay_qyfk_jbmbg_nodata);
        imgYjtj = (ImageView) findViewById(R.id.img_qyfk_jbmbg_yjtj);
        imgYjtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inAddCtrl = new Intent(JiBenMianBgActivity.this, TianJiaJianKongActivity.class);
                startActivityForResult(inAddCtrl, 401);
            }
        });
        //创建默认的线性LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new BgWdbgAdapter(JiBenMianBgActivity.this, recyLists, "bgDetail");
        recyclerView.setAdapter(adapter);
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh resets to page 0 and empties the list. finishRefresh runs as soon as
                // the request is queued, so the spinner stops before the data arrive and the
                // loading dialog covers the wait.
                currentPage = 0;
                if (recyLists != null) {
                    recyLists.clear();
                }
                initData();
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request is sent, and it is lowered again
                // when the server returns an empty page.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        // On page 0 the adapter is told at once that the list is empty, so old rows disappear
        // before the new page comes back.
        if (currentPage == 0) {
            recyLists.clear();
            adapter.notifyDataSetChanged();
        }
        // One loading dialog per request; it is closed in onSuccess after parsing and in
        // onFailure.
        final Dialog dialog = DialogUtils.createLoadingDialog(JiBenMianBgActivity.this, "加载中...");
        //获取缓存的token
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        // The page goes out as a string, and an empty keyWord asks for the unfiltered list.
        map.put("currentPage", String.valueOf(currentPage));
        map.put("keyWord", "");
        Gson gson = new Gson();
        String gsonStr = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "entCompany/reportListAll")
                        .addParamJson(gsonStr)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("动态--基本面报告列表----返回：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Status is compared as a string, so a numeric 200 or "200" in the
                            // JSON both match via optString.
                            if ("200".equals(jsonObject.optString("status"))) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // Only a non-empty data array hides the no-data view and updates
                                // the total from totalCount; rows are appended after the existing
                                // ones.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    //有数据隐藏没有数据
                                    layNoData.setVisibility(View.GONE);
                                    txtBgCount.setText(jsonObject.optString("totalCount"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        LebalBean rowsBean = new LebalBean();
                                        rowsBean.setsId(object.optString("id"));
                                        String imgUrl = object.optString("typeIcon");
                                        // optString gives "" rather than null for a missing key,
                                        // so a missing icon becomes AppConfig.IP4 alone. A
                                        // relative path such as "icon/a.png" becomes AppConfig.IP4
                                        // + "icon/a.png", while any value starting with "http" is
                                        // kept as is.
                                        if (imgUrl != null && !imgUrl.startsWith("http")) {
                                            imgUrl = AppConfig.IP4 + imgUrl;
                                        }
                                        rowsBean.setImgUrl(imgUrl);
                                        rowsBean.setTitle(object.optString("title"));
                                        rowsBean.setName(object.optString("companyName"));
                                        // Report fields are stored in general-purpose bean fields:
                                        // reportName in label4, line1/line1color in
                                        // company/strCount1, line2/line2color in label1/strCount2,
                                        // line3/line3color in label2/label3, authFlag in reMark.
                                        // The click handler below reads reportType, label4 and
                                        // name back.
                                        rowsBean.setLabel4(object.optString("reportName"));
                                        rowsBean.setCompany(object.optString("line1"));
                                        rowsBean.setStrCount1(object.optString("line1color"));
                                        rowsBean.setLabel1(object.optString("line2"));
                                        rowsBean.setStrCount2(object.optString("line2color"));
                                        rowsBean.setLabel2(object.optString("line3"));
                                        rowsBean.setLabel3(object.optString("line3color"));
                                        rowsBean.setReportType(object.optString("reportType"));
                                        rowsBean.setReMark(object.optString("authFlag"));
                                        recyLists.add(rowsBean);
                                    }
                                    adapter.notifyItemInserted(recyLists.size());
                                    adapter.notifyDataSetChanged();
                                    //设置点击监听事件
                                    adapter.setOnItemClickLintener(new BgWdbgAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Intent inTable = new Intent(JiBenMianBgActivity.this, QiYeBaoGaoListActivity.class);
                                            inTable.putExtra("type", recyLists.get(position).getReportType());
                                            inTable.putExtra("title", recyLists.get(position).getLabel4());
                                            inTable.putExtra("company", recyLists.get(position).getName());
                                            startActivity(inTable);
                                        }
                                    });
                                } else {
                                    //暂无数据处理
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(JiBenMianBgActivity.this, "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // A non-200 status rolls the page back, except at 0, so a failed
                                // load-more can be retried, and it shows the server's message.
                                if (currentPage > 0) {
                                    currentPage--;
                                }
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(JiBenMianBgActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // A malformed response is also treated as a failed page; the dialog is
                            // still closed after the try block.
                            if (currentPage > 0) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a network failure the same rollback applies, so currentPage never
                        // stays on a page that was not loaded.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(JiBenMianBgActivity.this, "服务器连接失败,请重试!");
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Activity返回结果时,更新数据
        if (requestCode == 401) {
            currentPage = 0;
            if (recyLists != null) {
                recyLists.clear();
            }
            initData();
        }
    }
}
