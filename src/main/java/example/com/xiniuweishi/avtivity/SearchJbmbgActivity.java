/*
 * Searches report lists by keyword and shows them in a paged, pull-to-refresh list. The "flag"
 * extra chooses several things: the endpoint, an extra request field, the adapter's mode, the
 * title and whether the add button shows. A search tap, a pull-to-refresh or a return from the add
 * screen resets currentPage to 0 and calls getData, while a pull-up raises it first. getData posts
 * the page request, and its callback either appends parsed rows to recyLists or rolls currentPage
 * back. Tapping a row opens QiYeBaoGaoListActivity with that report's type, name and company.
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

public class SearchJbmbgActivity extends BaseActivity {
    private FrameLayout framBack,framSearch;
    private TextView txtTitle;
    private EditText editText;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;
    private LinearLayout layNoData;
    /**
     * Rows shown by the adapter; this field is only cleared and appended, never reassigned, so the
     * instance passed to the adapter stays the one being filled.
     */
    private List<LebalBean> recyLists = new ArrayList<>();
    private SharedPreferences share;
    private BgWdbgAdapter adapter;
    /**
     * Zero-based index of the last page requested, sent as the currentPage field of each request.
     */
    private int currentPage = 0;
    /**
     * Mode taken from the "flag" extra; it may be null, which is why every check calls equals on a
     * constant rather than on this field.
     */
    private String flag = "";
    private ImageView imgYjtj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_search_jbmbg;
    }

    @Override
    public void initView() {
        // The value saved under "token" in the "zcCookie" preferences goes out as a header with
        // each request; an absent token is sent as an empty string.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        flag = getIntent().getStringExtra("flag");

        framBack = findViewById(R.id.fram_ss_jbmbg_back);
        txtTitle = findViewById(R.id.txt_ss_jbmbg_title);
        editText = findViewById(R.id.edt_ss_jbmbg);
        framSearch = findViewById(R.id.fram_ss_jbmbg);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword never reaches the server; a toast asks for one instead.
                if ("".equals(editText.getText().toString())) {
                    ToastUtils.showLongToast(SearchJbmbgActivity.this, "请输入关键字进行搜索！");
                } else {
                    // A new search starts over from page 0 so rows from an earlier keyword are not
                    // mixed in.
                    currentPage = 0;
                    if (recyLists != null) {
                        recyLists.clear();
                    }
                    getData();
                }
            }
        });

        smRefresh = findViewById(R.id.refresh_ss_jbmbg);
        recyclerView = findViewById(R.id.ss_jbmbg_recycle);
        layNoData = findViewById(R.id.lay_ss_jbmbg_nodata);

        imgYjtj = findViewById(R.id.img_ss_jbmbg_yjtj);
        imgYjtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchJbmbgActivity.this, TianJiaJianKongActivity.class);
                // Request code 430 is what onActivityResult checks to rerun the current search
                // after the add screen closes.
                startActivityForResult(intent, 430);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Both report-search modes use the adapter's "pcJianKong" mode; any other flag, including
        // null, gets "bgDetail".
        if ("zhongDianJk".equals(flag) || "quanBuBaoGao".equals(flag)) {
            adapter = new BgWdbgAdapter(SearchJbmbgActivity.this, recyLists, "pcJianKong");
        } else {
            adapter = new BgWdbgAdapter(SearchJbmbgActivity.this, recyLists, "bgDetail");
        }
        recyclerView.setAdapter(adapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                if (recyLists != null) {
                    recyLists.clear();
                }
                getData();
                // The request is asynchronous, so the refresh header closes right away and the
                // loading dialog from getData shows the wait instead; load-more below works the
                // same way.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number advances before the request and is lowered again if the request
                // fails or that page comes back empty. A further pull then asks for the same index.
                currentPage = currentPage + 1;
                getData();
                smRefresh.finishLoadMore();
            }
        });

        // The two report-search modes retitle the screen; those two and "ssJbmBg" hide the add
        // button, which stays visible for every other flag.
        if ("quanBuBaoGao".equals(flag) || "zhongDianJk".equals(flag)) {
            txtTitle.setText("搜索报告");
            imgYjtj.setVisibility(View.GONE);
        }
        if ("ssJbmBg".equals(flag)) {
            imgYjtj.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    private void getData() {
        // Page 0 empties the list and redraws before the request goes out, so old rows vanish
        // while the new first page loads.
        if (currentPage == 0) {
            recyLists.clear();
            adapter.notifyDataSetChanged();
        }
        // The dialog is closed in both callbacks; on success only after the response has been
        // parsed.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        map.put("keyWord", editText.getText().toString());
        map.put("identity", "");
        // Default endpoint; for example flag "zhongDianJk" posts here with "flag":"1" added, while
        // "quanBuBaoGao" posts the same fields to entCompany/reportListAllPc.
        String url = "entCompany/reportListAll";
        if ("zhongDianJk".equals(flag)) {
            map.put("flag", "1");
        } else if ("quanBuBaoGao".equals(flag)) {
            url = "entCompany/reportListAllPc";
        }
        // Gson turns the map into a flat JSON object such as
        // {"currentPage":"2","keyWord":"abc","identity":""}, with every value a string.
        String str = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + url)
                        .addParamJson(str)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("搜索--基本面报告列表----返回：" + retDetail);
                        try {
                            JSONObject jobj = new JSONObject(retDetail);
                            String status = jobj.optString("status");
                            // Status is compared as text; optString also turns a numeric 200 into
                            // "200", so either form matches.
                            if ("200".equals(status)) {
                                JSONArray jsArr = jobj.optJSONArray("data");
                                if (jsArr != null && jsArr.length() > 0) {
                                    // The no-data view is hidden only once rows arrive, so after
                                    // an empty first page it stays until a later request returns
                                    // data.
                                    layNoData.setVisibility(View.GONE);
                                    for (int i = 0; i < jsArr.length(); i++) {
                                        JSONObject object = jsArr.optJSONObject(i);
                                        LebalBean lebalBean = new LebalBean();
                                        lebalBean.setsId(object.optString("id"));
                                        String imgUrl = object.optString("typeIcon");
                                        // optString returns an empty string rather than null for a
                                        // missing key, so the null check always passes; a relative
                                        // path such as "/icon/a.png" becomes AppConfig.IP4 +
                                        // "/icon/a.png", and an empty typeIcon becomes
                                        // AppConfig.IP4 alone.
                                        if (imgUrl != null && !imgUrl.startsWith("http")) {
                                            imgUrl = AppConfig.IP4 + imgUrl;
                                        }
                                        lebalBean.setImgUrl(imgUrl);
                                        lebalBean.setTitle(object.optString("title"));
                                        lebalBean.setName(object.optString("companyName"));
                                        // Bean fields are reused generically: label4 holds the
                                        // report name, company and strCount1 the first line's text
                                        // and color, label1 and strCount2 the second line, label2
                                        // and label3 the third, and reMark the authFlag.
                                        lebalBean.setLabel4(object.optString("reportName"));
                                        lebalBean.setCompany(object.optString("line1"));
                                        lebalBean.setStrCount1(object.optString("line1color"));
                                        lebalBean.setLabel1(object.optString("line2"));
                                        lebalBean.setStrCount2(object.optString("line2color"));
                                        lebalBean.setLabel2(object.optString("line3"));
                                        lebalBean.setLabel3(object.optString("line3color"));
                                        lebalBean.setReportType(object.optString("reportType"));
                                        lebalBean.setReMark(object.optString("authFlag"));
                                        String identityImg = object.optString("identityImg");
                                        // Unlike the icon, an empty identityImg stays empty
                                        // instead of being prefixed.
                                        if (!"".equals(identityImg) && !identityImg.startsWith("http")) {
                                            identityImg = AppConfig.IP4 + identityImg;
                                        }
                                        lebalBean.setDownUrl(identityImg);
                                        recyLists.add(lebalBean);
                                    }

                                    adapter.notifyItemInserted(recyLists.size());
                                    adapter.notifyDataSetChanged();
                                    // The listener is set again after each page; it reads
                                    // recyLists at click time, so a position maps to whatever row
                                    // is shown there now.
                                    adapter.setOnItemClickLintener(new BgWdbgAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Intent intent = new Intent(SearchJbmbgActivity.this, QiYeBaoGaoListActivity.class);
                                            intent.putExtra("type", recyLists.get(position).getReportType());
                                            intent.putExtra("title", recyLists.get(position).getLabel4());
                                            intent.putExtra("company", recyLists.get(position).getName());
                                            // Only the two report-search modes mark the opened
                                            // screen with "pcItem"; other modes send no flag
                                            // extra.
                                            if ("zhongDianJk".equals(flag) || "quanBuBaoGao".equals(flag)) {
                                                intent.putExtra("flag", "pcItem");
                                            }
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    // An empty first page shows the no-data view; an empty later
                                    // page undoes the pull-up's increment, e.g. an empty page 3
                                    // sets currentPage back to 2 with a toast.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(SearchJbmbgActivity.this, "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // Page 0 is never lowered, so currentPage cannot go below zero;
                                // the server's message is shown as given.
                                if (currentPage > 0) {
                                    currentPage--;
                                }
                                String message = jobj.optString("message");
                                ToastUtils.showLongToast(SearchJbmbgActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // Unparsable JSON is treated like a failed page: the index rolls back
                            // and nothing is added.
                            if (currentPage > 0) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        ToastUtils.showLongToast(SearchJbmbgActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the add screen reruns the search from page 0, but only while a
        // keyword is still in the box.
        if (requestCode == 430) {
            if (!"".equals(editText.getText().toString())) {
                currentPage = 0;
                if (recyLists != null) {
                    recyLists.clear();
                }
                getData();
            }
        }
    }
}
