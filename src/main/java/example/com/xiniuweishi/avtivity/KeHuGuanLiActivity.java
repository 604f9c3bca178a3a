/*
 * Shows a paged customer list fetched from the server, with total and new-customer counts, a
 * filter popup, pull-to-refresh and load-more. Every load goes through initData, which posts
 * currentPage and the filter id sxId as JSON with the stored token, and picks the endpoint from
 * the "flag" extra. Refresh, choosing a filter and returning from a started screen all set
 * currentPage to 0 before calling initData, which then empties the list. Load-more raises
 * currentPage first, and the response callback either appends rows or steps currentPage back. The
 * adapter is built on recyLists, and the code changes that list in place and then notifies the
 * adapter.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.KhglItemAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户管理列表
 */
public class KeHuGuanLiActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private FrameLayout framBack;
    private FrameLayout framAddKh;
    private LinearLayout layShaiXuan;
    private TextView txtKhTotal;  //客户总数量
    private TextView txtKhNewAdd; //新增客户数量
    private LinearLayout layNoData;
    private EasyPopup popShaiXuan;
    /**
     * Zero-based page index sent to the server. A failed or empty load-more lowers it again so the
     * next pull asks for the same page, and it is never lowered below 0.
     */
    private int currentPage = 0;  //当前页，用于展示更多
    private SmartRefreshLayout smRefresh;
    private SharedPreferences share;
    private KhglItemAdapter adapter;
    /**
     * Sent as the "type" parameter. The first popup option sets "0" and the other two options set
     * their own ids.
     */
    private String sxId = "0"; //筛选项id
    /**
     * Shared with the adapter. Each successful page is appended here, and the reload paths clear
     * it.
     */
    private List<XiangMuBean> recyLists = new ArrayList<>();
    /**
     * Read from the launching intent's "flag" extra at the end of initView. It chooses the
     * endpoint in initData and is passed on to the add-customer screen, and it is null when the
     * extra is absent.
     */
    private String strFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_ke_hu_guan_li;
    }

    @Override
    public void initView() {
        // The token saved in these preferences is read again on every load and sent as a request
        // header.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_khgl_back);
        framAddKh = findViewById(R.id.fram_khgl_add);
        txtKhTotal = findViewById(R.id.txt_khgl_total);
        txtKhNewAdd = findViewById(R.id.txt_khgl_newadd);
        layShaiXuan = findViewById(R.id.lay_khgl_sx);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framAddKh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KeHuGuanLiActivity.this, XinZengKeHuActivity.class);
                intent.putExtra("flag", strFlag);
                // Request code 320 is also used for the detail screen, and onActivityResult
                // reloads the list from page 0 for that code.
                startActivityForResult(intent, 320);
            }
        });
        layShaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popShaiXuan is assigned later in initView, but no click can arrive before
                // initView returns. The option listeners are attached again each time the popup
                // opens.
                popShaiXuan.showAtAnchorView(layShaiXuan, 2, 0, 0, 0);
                showSxPopView(popShaiXuan);
            }
        });
        smRefresh = findViewById(R.id.refresh_khgl);
        recyclerView = findViewById(R.id.recy_khgl);
        layNoData = findViewById(R.id.lay_khgl_nodata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new KhglItemAdapter(this, recyLists);
        recyclerView.setAdapter(adapter);
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With currentPage at 0, initData clears the list again and notifies the adapter,
                // which covers this clear done without a notify.
                currentPage = 0;
                if (recyLists != null) {
                    recyLists.clear();
                }
                initData();
                // doPostAsync returns at once, so the refresh indicator closes as soon as the
                // request is queued, not when its response arrives.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each pull-up asks for the next page. If that page comes back empty, a toast is
                // shown and currentPage steps back.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
        //筛选PopView
        popShaiXuan = EasyPopup.create()
                .setContentView(this, R.layout.khgl_sx_pop_layout)
                .setWidth(Util.getWidth(KeHuGuanLiActivity.this))// 设置宽度
                .setFocusAndOutsideEnable(true) // 是否允许点击PopupWindow之外的地方消失
                .setBackgroundDimEnable(true) //让背景变黯淡
                .setDimValue(0.5f)//黯淡程度
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Read after the listeners are set. A null value matches neither endpoint in initData.
        strFlag = getIntent().getStringExtra("flag");
    }

    @Override
    public void initData() {
        //从第一页加载时，清空数据
        if (currentPage == 0) {
            // The adapter is notified right after clearing so it holds no stale rows while the new
            // first page is loading.
            recyLists.clear();
            adapter.notifyDataSetChanged();
        }
        // Closed at the end of onSuccess or in onFailure.
        final Dialog loadDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("currentPage", String.valueOf(currentPage));
        paramMap.put("type", sxId);
        Gson gson = new Gson();
        // For example, page 2 with no filter sends an object whose currentPage is "2" and whose
        // type is "0". Both values are strings.
        String jsonStr = gson.toJson(paramMap);
        String path = "";
        // Any other flag, including null, leaves path empty, so the request goes to AppConfig.IP4
        // alone.
        if ("1003".equals(strFlag)) {
            path = "cms/customerAppList";
        } else if ("4003".equals(strFlag)) {
            path = "cms/insuCustomerAppList";
        }

        String url = AppConfig.IP4 + path;
        HttpInfo from = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(jsonStr)
                .setUrl(url)
                .build();
        OkHttpUtil.getDefault().doPostAsync(from, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("客户管理--客户列表：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String status = jsonObject.optString("status");
                    String message = "";
                    // Only status "200" reads data. If data is missing, the counts, the list and
                    // currentPage stay as they were.
                    if ("200".equals(status)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            String totalCount = data.optString("totalCount"); //客户总数
                            String newCount = data.optString("newCount"); //新增客户数量
                            txtKhTotal.setText(totalCount);
                            txtKhNewAdd.setText(newCount);
                            JSONArray customerList = data.optJSONArray("customerList");
                            if (customerList != null && customerList.length() > 0) {
                                //有客户数据
                                layNoData.setVisibility(View.GONE);
                                // Example: with 10 rows shown and 10 returned, insertStart is 10
                                // and rows 10 to 19 are announced as inserted, so the existing
                                // rows are not rebound.
                                int insertStart = recyLists.size();
                                for (int i = 0; i < customerList.length(); i++) {
                                    JSONObject job = customerList.optJSONObject(i);
                                    XiangMuBean xiangMuBean = new XiangMuBean();
                                    xiangMuBean.setCompanyName(job.optString("title"));
                                    xiangMuBean.setName(job.optString("name"));
                                    xiangMuBean.setJinge(job.optString("position"));
                                    xiangMuBean.setAddress(job.optString("cityName"));
                                    xiangMuBean.setDataType(job.optString("typeName"));
                                    xiangMuBean.setZhiding_top(job.optBoolean("followed"));
                                    String url = job.optString("detailUrl");
                                    // A relative detailUrl gets AppConfig.IP4 prepended. An
                                    // address starting with "http", or an empty string, is kept as
                                    // it is.
                                    if (!url.startsWith("http") && !"".equals(url)) {
                                        url = AppConfig.IP4 + url;
                                    }
                                    xiangMuBean.setDetailUrl(url);
                                    recyLists.add(xiangMuBean);
                                }
                                adapter.notifyItemRangeInserted(insertStart, recyLists.size() - insertStart);
                                // The listener is set again after each non-empty page. The
                                // position indexes straight into recyLists, which holds the same
                                // rows the adapter shows.
                                adapter.setOnitemClickLintener(new KhglItemAdapter.OnitemClick() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Intent intent = new Intent(KeHuGuanLiActivity.this, SyMenuActivity.class);
                                        intent.putExtra("url", recyLists.get(position).getDetailUrl());
                                        startActivityForResult(intent, 320);
                                    }
                                });
                            } else {
                                //返回1页为空数据
                                if (currentPage == 0) {
                                    // Only an empty first page shows this view. It is hidden again
                                    // when any later load returns rows.
                                    layNoData.setVisibility(View.VISIBLE);
                                } else {
                                    currentPage--;
                                    ToastUtils.showLongToast(KeHuGuanLiActivity.this, "暂无更多数据哟!");
                                }
                            }
                        }
                    } else {
                        // A non-200 status rolls back a load-more so the same page is requested
                        // next time, and the server's message is shown.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        message = jsonObject.optString("message");
                        ToastUtils.showLongToast(KeHuGuanLiActivity.this, message);
                    }
                } catch (JSONException e) {
                    // Unparseable JSON rolls the page back the same way but shows no toast.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(loadDialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(loadDialog);
                // A network failure rolls the page back and shows a fixed retry message.
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtils.showLongToast(KeHuGuanLiActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Wires the three popup options. Each one resets to page 0, stores its id in sxId, colours
     * itself with the highlight and the other two grey, reloads and closes the popup. The views
     * are looked up inside the popup's content each time it opens.
     */
    private void showSxPopView(EasyPopup popup) {
        TextView txtAll = popup.findViewById(R.id.txt_pop_sx_all);
        TextView txtBbzr = popup.findViewById(R.id.txt_pop_sx_bbzr);
        TextView txtSyr = popup.findViewById(R.id.txt_pop_sx_syr);
        txtAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 0;
                sxId = "0";
                txtAll.setTextColor(Color.parseColor("#2CE8E6"));
                txtBbzr.setTextColor(Color.parseColor("#C0C6D8"));
                txtSyr.setTextColor(Color.parseColor("#C0C6D8"));
                initData();
                popup.dismiss();
            }
        });
        txtBbzr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 0;
                sxId = "70101";
                txtAll.setTextColor(Color.parseColor("#C0C6D8"));
                txtBbzr.setTextColor(Color.parseColor("#2CE8E6"));
                txtSyr.setTextColor(Color.parseColor("#C0C6D8"));
                initData();
                popup.dismiss();
            }
        });
        txtSyr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 0;
                sxId = "70102";
                txtAll.setTextColor(Color.parseColor("#C0C6D8"));
                txtBbzr.setTextColor(Color.parseColor("#C0C6D8"));
                txtSyr.setTextColor(Color.parseColor("#2CE8E6"));
                initData();
                popup.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code reloads, including a plain back press from either started screen.
        if (requestCode == 320) {
            //从新增客户或客户详情返回，重新加载
            currentPage = 0;
            if (recyLists != null) {
                recyLists.clear();
            }
            initData();
        }
    }
}
