/*
 * Searches either the user's reports or their legal-opinion reports by keyword and shows the
 * results as a pageable list. The "flag" extra picks both the endpoint and the screen texts. The
 * search button, pull-to-refresh and the return from the add-monitoring screen all reset
 * currentPage to 0 before calling getData, while load-more raises currentPage first. getData posts
 * the page number and keyword with the stored token and turns each returned item into a LebalBean
 * appended to recyLists. It steps currentPage back when a page brings nothing or the request
 * fails, so the next load-more asks for the same page again.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
 * 搜索
 * 搜索法律意见書&进入监控
 */
public class SearchBgResultActivity extends BaseActivity {

    private FrameLayout framBack;
    private TextView txtTitle;
    private EditText editText;
    private FrameLayout framSearch;
    private ImageView imgYjtj;

    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private LinearLayout layNoData;

    /**
     * Zero-based page index sent to the server; 0 means a fresh search that replaces the list,
     * while higher values append to it.
     */
    private int currentPage=0;
    private BgWdbgAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * reassigned, so the adapter always holds the same instance.
     */
    private List<LebalBean> recyLists = new ArrayList<>();
    private SharedPreferences share;

    /**
     * Selects the mode, "woDeBaoGao" for the user's reports or "flyjsBaoGao" for legal opinions,
     * and is read from the launching intent in initView.
     */
    private String flag = "";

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
        // Same preferences file that getData reads the token from.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_ss_jbmbg_back);
        txtTitle = (TextView) findViewById(R.id.txt_ss_jbmbg_title);

        editText = (EditText) findViewById(R.id.edt_ss_jbmbg);
        framSearch = (FrameLayout) findViewById(R.id.fram_ss_jbmbg);

        flag = getIntent().getStringExtra("flag");

        //返回
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索
        framSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword is rejected here, but a keyword made only of spaces is sent as
                // it is.
                if ("".equals(editText.getText().toString())) {
                    ToastUtils.showLongToast(SearchBgResultActivity.this, "请输入关键字进行搜索！");
                } else {
                    currentPage = 0;
                    if (recyLists != null)recyLists.clear();

                    getData();
                }
            }
        });

        smRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_ss_jbmbg);
        recyclerView = (RecyclerView) findViewById(R.id.ss_jbmbg_recycle);
        layNoData = (LinearLayout) findViewById(R.id.lay_ss_jbmbg_nodata);
        imgYjtj = (ImageView) findViewById(R.id.img_ss_jbmbg_yjtj);

        //选取增加监控的企业
        imgYjtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchBgResultActivity.this, TianJiaJianKongActivity.class);
                // Request code 430 is matched in onActivityResult to rerun the current search.
                startActivityForResult(intent, 430);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is created only for the two known flags, each with the same "bgQuanBu" mode
        // string.
        if ("woDeBaoGao".equals(flag) || "flyjsBaoGao".equals(flag)) {
            adapter = new BgWdbgAdapter(this, recyLists,"bgQuanBu");
        }

        recyclerView.setAdapter(adapter);
        //刷新
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 0;
                if (recyLists != null)recyLists.clear();
                getData();
                // finishRefresh runs right after the asynchronous request starts, so the refresh
                // header closes before the data arrives and the loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });
        //加载更多
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and the empty, error and failure paths
                // in getData step it back.
                currentPage += 1;
                getData();
                smRefresh.finishLoadMore();
            }
        });

        if ("flyjsBaoGao".equals(flag)) {
            txtTitle.setText("搜索我的法律意见书");
            editText.setHint("输入目标企业名称搜索");

            imgYjtj.setVisibility(View.GONE);
        }
        //获取我的报告
        if ("woDeBaoGao".equals(flag)) {
            txtTitle.setText("搜索我的报告");
            editText.setHint("输入目标企业名称搜索");

            imgYjtj.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {

    }

    //获取数据
    private void getData() {

        // On a fresh search the visible list empties at once, and it is cleared again when the
        // response arrives.
        if (currentPage == 0) {
            recyLists.clear();
            adapter.notifyDataSetChanged();
        }

        final Dialog dialog= DialogUtils.createLoadingDialog(SearchBgResultActivity.this,"加载中...");
        String strUrl = "";
        // A missing token is sent as an empty header value.
        String token = share.getString("token", "");

        //我的报告列表&搜索
        if ("woDeBaoGao".equals(flag)) {
            strUrl = "entReport/userReportList";
        }
        //法律意见书列表&搜索
        else if ("flyjsBaoGao".equals(flag)) {
            strUrl = "entReport/reportListAppLaw";
        }

        //参数
        Map<String, String> maps = new HashMap<>();
        // The body is JSON such as {"currentPage":"1","keyWord":"abc"}, and both values are
        // strings because the map is String to String.
        maps.put("currentPage", String.valueOf(currentPage));
        maps.put("keyWord", editText.getText().toString());

        Gson gson = new Gson();
        String param = gson.toJson(maps);

        //构造参数，传入即可
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4+strUrl)
                .addParamJson(param)
                .build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {

                String strResult = httpInfo.getRetDetail();

                LogUtils.d("搜索--报告列表----返回："+strResult);
                try {
                    JSONObject obj = new JSONObject(strResult);

                    String strStatus = obj.optString("status");
                    // Status is compared as text; optString turns a numeric 200 in the JSON into
                    // "200", so that matches too.
                    if ("200".equals(strStatus)) {

                        JSONArray dataArray = obj.optJSONArray("data");
                        if (dataArray != null && dataArray.length() > 0) {
                            layNoData.setVisibility(View.GONE);

                            // Clears again on page 0 before appending, so the list holds only this
                            // response.
                            if (currentPage == 0) {
                                recyLists.clear();
                                adapter.notifyDataSetChanged();
                            }

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject optObj = dataArray.optJSONObject(i);
                                if (optObj != null) {
                                    LebalBean lebalBean = new LebalBean();

                                    lebalBean.setsId(optObj.optString("id"));

                                    String imgUrl = optObj.optString("typeIcon");
                                    // A relative typeIcon path gets the server base prepended,
                                    // e.g. "upload/a.png" becomes AppConfig.IP4 + "upload/a.png".
                                    // optString gives "" for a missing key, and that is prefixed
                                    // as well.
                                    if (imgUrl != null && !imgUrl.startsWith("http")) {
                                        imgUrl = AppConfig.IP4 + imgUrl;
                                    }
                                    lebalBean.setImgUrl(imgUrl);
                                    lebalBean.setTitle(optObj.optString("title"));

                                    lebalBean.setName(optObj.optString("reportName"));

                                    lebalBean.setLabel4(optObj.optString("companyName"));

                                    // Each display line's text and color go into bean fields whose
                                    // names differ from the JSON keys: line1 into company and
                                    // strCount1, line2 into label1 and strCount2, line3 into
                                    // label2 and label3.
                                    lebalBean.setCompany(optObj.optString("line1"));
                                    lebalBean.setStrCount1(optObj.optString("line1color"));

                                    lebalBean.setLabel1(optObj.optString("line2"));
                                    lebalBean.setStrCount2(optObj.optString("line2color"));

                                    lebalBean.setLabel2(optObj.optString("line3"));
                                    lebalBean.setLabel3(optObj.optString("line3color"));

                                    lebalBean.setReMark(optObj.optString("authFlag"));

                                    lebalBean.setReportType(optObj.optString("reportType"));

                                    String strShuxing = optObj.optString("previewUrl");
                                    // Unlike the icon, an empty previewUrl stays empty rather than
                                    // being prefixed.
                                    if (!"".equals(strShuxing) && !strShuxing.startsWith("http")) {
                                        strShuxing = AppConfig.IP4 + strShuxing;
                                    }

                                    lebalBean.setPreviewUrl(strShuxing);

                                    recyLists.add(lebalBean);
                                }

                            }

                            adapter.notifyItemInserted(recyLists.size());
                            adapter.notifyDataSetChanged();

                            //跳转--点击
                            adapter.setOnItemClickLintener(new BgWdbgAdapter.OnItemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    // The listener is attached again after every non-empty page
                                    // and reads recyLists at click time, so a position indexes the
                                    // list as it is at that moment.
                                    Intent intent = new Intent(SearchBgResultActivity.this, QiYeBaoGaoListActivity.class);
                                    intent.putExtra("type", recyLists.get(position).getReportType());
                                    intent.putExtra("title", recyLists.get(position).getName());
                                    //企业名字
                                    intent.putExtra("company", recyLists.get(position).getLabel4());
                                    // The activity's own flag extra is passed on unchanged to the
                                    // list screen.
                                    intent.putExtra("flag", getIntent().getStringExtra("flag"));

                                    startActivity(intent);
                                }
                            });

                        } else {
                            //加载数据为空
                            if (currentPage == 0) {
                                // An empty first page shows the no-data view. An empty later page
                                // undoes the increment, e.g. if page 3 comes back empty,
                                // currentPage returns to 2 and the next load-more asks for 3
                                // again.
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(SearchBgResultActivity.this, "暂无更多数据哟!");
                            }
                        }
                    } else {
                        // A non-200 status rolls the page back the same way and shows the server's
                        // message.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String strMsg = obj.optString("message");
                        ToastUtils.showLongToast(SearchBgResultActivity.this, strMsg);
                    }

                } catch (JSONException e) {
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    e.printStackTrace();
                }

                // The dialog closes after both the parsed path and the JSON-error path.
                DialogUtils.closeDialog(dialog);
            }


            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {

                DialogUtils.closeDialog(dialog);
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtils.showLongToast(SearchBgResultActivity.this, "服务器连接失败,请重试!");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code and data are ignored: any return from request 430 reruns the search from
        // page 0 as long as a keyword is present.
        if (requestCode == 430) {
            if (!"".equals(editText.getText().toString())) {
                currentPage = 0;
                if (recyLists != null)recyLists.clear();
                getData();
            }
        }
    }

}
