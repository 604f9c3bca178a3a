/*
 * Shows a paged list of report entries for one company, loaded by JSON POST with a "token" header
 * taken from the "zcCookie" preferences. initView reads the intent extras, sets the title and
 * bottom-bar visibility, and installs pull-to-refresh and load-more handlers that move currentPage
 * and call initData. initData sends the page request, and its callback turns each "data" item into
 * a LebalBean appended to recyLists, the list the adapter was built with. The callback then routes
 * row and button taps by each item's authFlag code. currentPage is shared by the handlers and the
 * callback, and steps back when a later page comes back empty or fails.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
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

/**
 * 企业报告列表
 */
public class QiYeBaoGaoListActivity extends BaseActivity {
    private FrameLayout framBack;
    private TextView txtTitle;

    private LinearLayout layNoData, layBottom;
    private LinearLayout layJbmgx;//基本面观察
    private LinearLayout layYqsq;//生成舆情报告授权
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private BgWdbgAdapter adapter;
    /**
     * Handed to the adapter at creation; this class adds to and clears it, then notifies the
     * adapter, and click handlers index into it by adapter position.
     */
    private List<LebalBean> recyLists = new ArrayList<>();
    private SharedPreferences share;
    /**
     * Zero-based page sent as "currentPage"; 0 means the first page and makes initData clear the
     * list first.
     */
    private int currentPage = 0;
    private String sCompanyName = "";
    /**
     * Taken from the "flag" extra; "pcItem", "grItem" and "flyjsBaoGao" change the request
     * parameters, the endpoint, the button URLs and the bottom bar.
     */
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_qi_ye_bao_gao_list;
    }

    @Override
    public void initView() {
        // The "token" entry of this preferences file is read in initData and sent as a request
        // header.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_qybglb_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle = (TextView) findViewById(R.id.txt_qybglb_title);
        smRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_qybglb);
        recyclerView = (RecyclerView) findViewById(R.id.qybglb_recycle);
        layNoData = (LinearLayout) findViewById(R.id.lay_qybglb_nodata);
        layBottom = (LinearLayout) findViewById(R.id.lay_qybglb_bottom);
        layJbmgx = (LinearLayout) findViewById(R.id.lay_qybglb_jbmgx);
        layYqsq = (LinearLayout) findViewById(R.id.lay_qybglb_yqsq);

        // Both bottom buttons open SyMenuActivity with a web page for the current company; only
        // the "pcItem" flag leaves off the "&flagData=1" suffix.
        layJbmgx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                if ("pcItem".equals(flag)) {
                    url = AppConfig.IP4 + "entReport/createBaseReportPage?companyName=" + sCompanyName;
                } else {
                    url = AppConfig.IP4 + "entReport/createBaseReportPage?companyName=" + sCompanyName + "&flagData=1";
                }
                Intent it = new Intent(QiYeBaoGaoListActivity.this, SyMenuActivity.class);
                it.putExtra("url", url);
                startActivity(it);
            }
        });
        layYqsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                if ("pcItem".equals(flag)) {
                    url = AppConfig.IP4 + "entReport/createReportPage?reportType=41001&companyName=" + sCompanyName;
                } else {
                    url = AppConfig.IP4 + "entReport/createReportPage?reportType=41001&companyName=" + sCompanyName + "&flagData=1";
                }
                Intent it = new Intent(QiYeBaoGaoListActivity.this, SyMenuActivity.class);
                it.putExtra("url", url);
                startActivity(it);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BgWdbgAdapter(this, recyLists, "");
        recyclerView.setAdapter(adapter);
        // Resets to the first page; initData clears again when the page is 0, so the second clear
        // finds an empty list. The refresh indicator is dismissed once the request is queued, and
        // the loading dialog covers the wait.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                if (recyLists != null) recyLists.clear();
                initData();
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; the callback steps it back if that page
                // is empty or the request fails.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });


        sCompanyName = getIntent().getStringExtra("company");
        String sType = getIntent().getStringExtra("type");
        String sTitle = getIntent().getStringExtra("title");
        flag = getIntent().getStringExtra("flag");
        // A missing or empty type, or one not starting with "51", shows the company name; a type
        // such as "5102" shows the "title" extra and hides the bottom bar.
        if (sType == null || "".equals(sType)) {
            txtTitle.setText(sCompanyName);
        } else {
            if (sType.startsWith("51")) {
                layBottom.setVisibility(View.GONE);
                txtTitle.setText(sTitle);
            } else {
                txtTitle.setText(sCompanyName);
            }
        }

        // This flag hides the bottom bar whatever the type is.
        if ("flyjsBaoGao".equals(flag)) {
            layBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Clearing before the request removes stale rows at once instead of waiting for the
        // response.
        if (currentPage == 0) {
            recyLists.clear();
            adapter.notifyDataSetChanged();
        }
        // Closed in onFailure, and in onSuccess after the try/catch, so every path that reaches
        // either callback dismisses it.
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        String sToken = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        // Captured so the callback can tell whether it answers the newest page. Example: a
        // load-more to page 2 fails while currentPage is still 2, so it goes back to 1; if a
        // refresh has reset it to 0 in the meantime, it is left alone.
        final int requestedPage = currentPage;
        map.put("companyName", sCompanyName);
        // "pcItem" sends flag=1 and "grItem" or "flyjsBaoGao" send type=gx; the two conditions
        // can't both hold, so at most one extra parameter is added.
        if ("pcItem".equals(flag)) {
            map.put("flag", "1");
        }
        if ("grItem".equals(flag) || "flyjsBaoGao".equals(flag)) {
            map.put("type", "gx");
        }
        String fUrl;
        if ("flyjsBaoGao".equals(flag)) {
            fUrl = "entCompany/reportListDetailLaw";
        } else {
            fUrl = "entCompany/reportListDetail";
        }
        //将map集合转化为json
        String jsonStr = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", sToken).setUrl(AppConfig.IP4 + fUrl)
                .addParamJson(jsonStr).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("风控--企业报告列表----返回：" + result);
                try {
                    JSONObject jb = new JSONObject(result);
                    String status = jb.optString("status");
                    // Status is compared as a string. Any value other than "200" shows the
                    // server's "message" as a toast and gives a failed load-more's page back.
                    if ("200".equals(status)) {
                        JSONArray dataArr = jb.optJSONArray("data");
                        // Items are appended, so pages accumulate in recyLists until a refresh
                        // clears them.
                        if (dataArr != null && dataArr.length() > 0) {
                            layNoData.setVisibility(View.GONE);
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject typeObj = dataArr.optJSONObject(i);
                                LebalBean lebalBean = new LebalBean();
                                lebalBean.setsId(typeObj.optString("id"));

                                // org.json optString returns "" for a missing key, so a relative
                                // path such as "/img/a.png" becomes AppConfig.IP4 + "/img/a.png",
                                // and a missing icon becomes AppConfig.IP4 alone.
                                String imUrl = typeObj.optString("typeIcon");
                                if (imUrl != null && !imUrl.startsWith("http")) {
                                    imUrl = AppConfig.IP4 + imUrl;
                                }
                                lebalBean.setImgUrl(imUrl);

                                lebalBean.setTitle(typeObj.optString("title"));
                                //报告名称
                                lebalBean.setName(typeObj.optString("reportName"));
                                // JSON keys land in bean fields with unrelated names, for example
                                // line1 in company and line1color in strCount1; any change here
                                // has to match wherever the bean is read.
                                lebalBean.setLabel4(typeObj.optString("companyName"));
                                lebalBean.setReportType(typeObj.optString("reportType"));
                                lebalBean.setType(typeObj.optString("flag"));
                                lebalBean.setDownUrl(typeObj.optString("reportFlag"));
                                lebalBean.setCompany(typeObj.optString("line1"));
                                lebalBean.setStrCount1(typeObj.optString("line1color"));
                                lebalBean.setLabel1(typeObj.optString("line2"));
                                lebalBean.setStrCount2(typeObj.optString("line2color"));
                                lebalBean.setLabel2(typeObj.optString("line3"));
                                lebalBean.setLabel3(typeObj.optString("line3color"));
                                // authFlag, kept as reMark, decides what a tap on the row or its
                                // button opens.
                                lebalBean.setReMark(typeObj.optString("authFlag"));
                                lebalBean.setAuthUrl(typeObj.optString("authUrl"));
                                lebalBean.setDownUrl2(typeObj.optString("mainName"));

                                JSONArray reportArr = typeObj.optJSONArray("reportTask");
                                if (reportArr != null && reportArr.length() > 0) {
                                    // Only the first reportTask entry's previewUrl is used; an
                                    // empty value stays empty instead of being prefixed.
                                    String urlRe = reportArr.optJSONObject(0).optString("previewUrl");//预览链接

                                    if (!"".equals(urlRe) && !urlRe.startsWith("http")) {
                                        urlRe = AppConfig.IP4 + urlRe;
                                    }
                                    lebalBean.setPreviewUrl(urlRe);
                                }
                                recyLists.add(lebalBean);
                            }
                            adapter.notifyItemInserted(recyLists.size());
                            adapter.notifyDataSetChanged();

                            // The listeners are set again after every non-empty page; they read
                            // recyLists at click time, so they cover rows from earlier pages too.
                            adapter.setOnItemClickLintener(new BgWdbgAdapter.OnItemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    // Codes 11–14 open the report detail, 15 only shows a wait
                                    // message, 17/18/25 open the preview URL, 21/23 open the
                                    // authorization screen and 24 opens authUrl in a web page; any
                                    // other code does nothing.
                                    String strFlag = recyLists.get(position).getReMark();
                                    if ("11".equals(strFlag) || "12".equals(strFlag) || "13".equals(strFlag) || "14".equals(strFlag)) {
                                        Intent it = new Intent(QiYeBaoGaoListActivity.this, WoDebaoGaoItemActivity.class);
                                        it.putExtra("title", recyLists.get(position).getName());
                                        it.putExtra("id", recyLists.get(position).getsId());
                                        it.putExtra("flag", strFlag);
                                        startActivity(it);

                                    } else if ("15".equals(strFlag)) {
                                        ToastUtils.showLongToast(QiYeBaoGaoListActivity.this, "报告正在生成，请耐心等待，大概10分钟之后再查看！");

                                    } else if ("17".equals(strFlag) || "18".equals(strFlag) || "25".equals(strFlag)) {
                                        Intent it = new Intent(QiYeBaoGaoListActivity.this, SyMenuActivity.class);
                                        it.putExtra("url", recyLists.get(position).getPreviewUrl());
                                        startActivity(it);

                                    } else if ("21".equals(strFlag) || "23".equals(strFlag)) {
                                        Intent it = new Intent(QiYeBaoGaoListActivity.this, ShouQuanActivity.class);
                                        it.putExtra("id", recyLists.get(position).getsId());
                                        it.putExtra("flag", strFlag);
                                        startActivity(it);
                                    } else if ("24".equals(strFlag)) {
                                        Intent it = new Intent(QiYeBaoGaoListActivity.this, SyMenuActivity.class);
                                        it.putExtra("url", recyLists.get(position).getAuthUrl());
                                        startActivity(it);
                                    }
                                }
                            });
                            // The row button handles only the authorization codes 21/23 and 24,
                            // with the same targets as a row tap.
                            adapter.setOnItemBtnClickLintener(new BgWdbgAdapter.OnItemBtnClick() {
                                @Override
                                public void onItemBtnClick(int position) {
                                    String strFlag = recyLists.get(position).getReMark();
                                    if ("21".equals(strFlag) || "23".equals(strFlag)) {
                                        Intent it = new Intent(QiYeBaoGaoListActivity.this, ShouQuanActivity.class);
                                        it.putExtra("id", recyLists.get(position).getsId());
                                        it.putExtra("flag", strFlag);
                                        startActivity(it);
                                    } else if ("24".equals(strFlag)) {
                                        Intent it = new Intent(QiYeBaoGaoListActivity.this, SyMenuActivity.class);
                                        it.putExtra("url", recyLists.get(position).getAuthUrl());
                                        startActivity(it);
                                    }
                                }
                            });
                        } else {
                            // An empty first page shows the no-data view. An empty later page
                            // steps the counter back, so the next load-more asks for the same page
                            // again: page 3 empty sets currentPage to 2, and the next swipe
                            // requests 3.
                            if (currentPage == 0) {
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(QiYeBaoGaoListActivity.this, "暂无更多数据哟!");
                            }
                        }
                    } else {
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String msg = jb.optString("message");
                        ToastUtils.showLongToast(QiYeBaoGaoListActivity.this, msg);
                    }
                } catch (JSONException e) {
                    // A malformed body rolls back the page under the same newest-request rule, and
                    // the dialog still closes below.
                    if (requestedPage > 0 && currentPage == requestedPage) {
                        currentPage--;
                    }
                    e.printStackTrace();
                }
                // Placed after the try/catch so it runs for both status branches and for a
                // JSONException.
                DialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On network failure the list stays unchanged and the page counter steps back
                // when this was the latest page asked.
                DialogUtils.closeDialog(loadingDialog);
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                ToastUtils.showLongToast(QiYeBaoGaoListActivity.this, "服务器连接失败,请重试!");
            }
        });
    }
}
