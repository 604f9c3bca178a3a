/*
 * Shows a paged list of project deliveries, either those the user received or those the user
 * posted, chosen by the "flag" intent extra. Each fetch posts the current page number as JSON,
 * with the stored token as a header, to one of two endpoints. It parses the reply into
 * JianKongBean items appended to the single list the adapter draws from. Pull-to-refresh,
 * returning from a detail screen and a successful delete all reset the page to 0, clear the list
 * and reload it, while load-more advances the page. The page counter is shared state that the
 * callbacks roll back when a request fails or yields nothing, so the next load-more asks for the
 * same page again.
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
import example.com.xiniuweishi.adapter.TouDiAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.listbean.JianKongBean;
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

public class MyReceivedTdActivity extends BaseActivity implements View.OnClickListener {


    private FrameLayout framBack;
    /**
     * Preferences file "zcCookie"; only its "token" entry is read, and it is sent as the "token"
     * header on every request, with "" if absent.
     */
    private SharedPreferences share;
    private TextView txtSdtdTitle1;
    private LinearLayout layNoData;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    /**
     * The one list object handed to the adapter; it is only cleared and appended to, never
     * replaced, so notifying the adapter is enough for it to see changes.
     */
    private List<JianKongBean> lists = new ArrayList<>();
    private TouDiAdapter adapter;
    /**
     * Zero-based page index sent with each fetch. Page 0 also decides that a reply replaces the
     * list rather than appending, and that an empty reply shows the no-data view instead of a
     * toast.
     */
    private int currentPage = 0;
    /**
     * Overwritten by the intent extra in initView, so it is null if the extra is absent. Every
     * comparison is written as literal.equals(flag), so a null flag never throws.
     */
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_my_received_td;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_sdtd_back);
        txtSdtdTitle1 = (TextView) findViewById(R.id.txt_sdtd_title1);
        framBack.setOnClickListener(this);

        layNoData = (LinearLayout) findViewById(R.id.lay_sdtd_nodata);

        smRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_sdtd);
        recyclerView = (RecyclerView) findViewById(R.id.recy_sdtd);
        LinearLayoutManager manager = new LinearLayoutManager(MyReceivedTdActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Read before the adapter is built because the adapter takes it; the adapter is the only
        // receiver of the flag that tells the two field mappings below apart.
        flag = getIntent().getStringExtra("flag");
        adapter = new TouDiAdapter(MyReceivedTdActivity.this, lists, flag);
        recyclerView.setAdapter(adapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts over from the first page and empties the list at once,
                // before the reply arrives.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                // Here any flag other than "shouDaoTouDi" reloads the posted list, whereas the
                // first load below only runs for the two known values.
                if ("shouDaoTouDi".equals(flag)) {
                    getSdtdData();
                } else {
                    getSdyqData();
                }
                // The spinner is stopped right after the async request starts, not when it
                // answers; the loading dialog is what stays up until the reply.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request. If the reply is empty, the counter is
                // stepped back.
                currentPage++;
                if ("shouDaoTouDi".equals(flag)) {
                    getSdtdData();
                } else {
                    getSdyqData();
                }
                smRefresh.finishLoadMore();
            }
        });


        // A flag matching neither value leaves the title unset and loads nothing at start.
        if ("shouDaoTouDi".equals(flag)) {
            txtSdtdTitle1.setText("收到的投递");
            getSdtdData();
        } else if ("woDeTouDi".equals(flag)) {
            txtSdtdTitle1.setText("我的投递");
            getSdyqData();
        }
    }

    @Override
    public void initData() {

    }


    /**
     * Fetches page currentPage of received deliveries from project/userReceivedProject, for
     * example body {"currentPage":"0"}, and fills lists with title, company name, money, post time
     * and read state.
     */
    private void getSdtdData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(MyReceivedTdActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentPage", String.valueOf(currentPage));
        Gson gs = new Gson();
        String json = gs.toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4+"project/userReceivedProject")
                .addParamJson(json)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();// 获得返回数据
                LogUtils.d("我收到的投递："+retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String status = jsonObject.optString("status");
                    // optString turns a numeric status into text too, so both 200 and "200" from
                    // the server pass this check.
                    if ("200".equals(status)) {
                        JSONArray datas = jsonObject.optJSONArray("data");
                        if (datas != null && datas.length()>0) {
                            layNoData.setVisibility(View.GONE);
                            // On page 0 the reply replaces whatever is in the list, and on later
                            // pages it is appended, so pages accumulate in order.
                            if (currentPage == 0) {
                                lists.clear();
                            }
                            for (int a = 0; a < datas.length(); a++) {
                                JSONObject data = datas.optJSONObject(a);
                                JianKongBean bean = new JianKongBean();
                                bean.setId(data.optString("id"));
                                bean.setName(data.optString("title"));
                                bean.setBiaoqian1(data.optString("companyName"));
                                bean.setChengdu(data.optString("money"));
                                bean.setQixian(data.optString("postTs"));
                                bean.setFlag(data.optString("readState"));
                                String detailUrl = data.optString("detailUrl");
                                // Relative detail paths get the AppConfig.IP4 base prepended, e.g.
                                // "p/1" becomes IP4 + "p/1". A missing field gives "", which
                                // becomes just the base.
                                if (!detailUrl.startsWith("http")) {
                                    detailUrl = AppConfig.IP4 + detailUrl;
                                }
                                bean.setDetailUrl(detailUrl);
                                lists.add(bean);
                            }
                            adapter.notifyItemInserted(lists.size());
                            adapter.notifyDataSetChanged();
                            // The click listeners are set after every non-empty reply. They look
                            // up lists at click time, so they follow items appended by later
                            // pages.
                            adapter.setOnitemClickLintener(new TouDiAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(final int position) {
                                    Intent intent = new Intent(MyReceivedTdActivity.this, SyMenuActivity.class);
                                    intent.putExtra("url", lists.get(position).getDetailUrl());
                                    // Request code 101 makes onActivityResult reload the list from
                                    // page 0 once the detail screen closes.
                                    startActivityForResult(intent, 101);
                                }
                            });
                            adapter.setOnitemDelateClickLintener(new TouDiAdapter.OnitemDelateClick() {
                                @Override
                                public void onItemDelateClick(int position) {
                                    delateItem(lists.get(position).getId());
                                }
                            });
                        }else {
                            // An empty first page shows the no-data view. An empty later page
                            // undoes the load-more step, e.g. 3 back to 2, so the next load-more
                            // retries page 3.
                            if(currentPage == 0){
                                layNoData.setVisibility(View.VISIBLE);
                            }else{
                                currentPage--;
                                ToastUtils.showLongToast(MyReceivedTdActivity.this, "暂无更多数据哟!");
                            }
                        }
                    } else {
                        // A non-200 status also undoes a load-more step, but never takes the page
                        // below 0.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(MyReceivedTdActivity.this, message);
                    }
                } catch (JSONException e) {
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Reached after both a parsed reply and a JSON error, so the dialog closes on
                // either path.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtils.showLongToast(MyReceivedTdActivity.this, "服务器连接失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });

    }

    /**
     * Same flow as getSdtdData but for project/userPostedProject, with its own field mapping into
     * the same bean setters.
     */
    private void getSdyqData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(MyReceivedTdActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentPage", String.valueOf(currentPage));
        Gson gs = new Gson();
        String json = gs.toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4+"project/userPostedProject")
                .addParamJson(json)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();// 获得返回数据
                LogUtils.d("我的投递："+retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        JSONArray datas = jsonObject.optJSONArray("data");
                        if (datas != null && datas.length()>0) {
                            layNoData.setVisibility(View.GONE);
                            if (currentPage == 0) {
                                lists.clear();
                            }
                            for (int a = 0; a < datas.length(); a++) {
                                JSONObject data = datas.optJSONObject(a);
                                JianKongBean bean = new JianKongBean();
                                bean.setId(data.optString("id"));
                                // The bean fields are shared between the two lists. Here the
                                // chengdu slot carries a logo URL, prefixed like detailUrl, where
                                // the received list stores money.
                                String userLogo = data.optString("userLogo");
                                if (!userLogo.startsWith("http")) {
                                    userLogo = AppConfig.IP4 + userLogo;
                                }
                                bean.setChengdu(userLogo);
                                bean.setName(data.optString("userName"));
                                bean.setBiaoqian1(data.optString("position"));
                                bean.setQixian(data.optString("postTs"));
                                bean.setFlag(data.optString("readState"));
                                // Title goes to biaoqian2 in this list, because name already holds
                                // the user name.
                                bean.setBiaoqian2(data.optString("title"));
                                String detailUrl = data.optString("detailUrl");
                                if (!detailUrl.startsWith("http")) {
                                    detailUrl = AppConfig.IP4 + detailUrl;
                                }
                                bean.setDetailUrl(detailUrl);
                                lists.add(bean);
                            }

                            adapter.notifyItemInserted(lists.size());
                            adapter.notifyDataSetChanged();
                            adapter.setOnitemClickLintener(new TouDiAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(final int position) {
                                    Intent intent = new Intent(MyReceivedTdActivity.this, SyMenuActivity.class);
                                    intent.putExtra("url", lists.get(position).getDetailUrl());
                                    startActivityForResult(intent, 101);
                                }
                            });

                            adapter.setOnitemDelateClickLintener(new TouDiAdapter.OnitemDelateClick() {
                                @Override
                                public void onItemDelateClick(int position) {
                                    delateItem(lists.get(position).getId());
                                }
                            });
                        }else {
                            if(currentPage == 0){
                                layNoData.setVisibility(View.VISIBLE);
                            }else{
                                currentPage--;
                                ToastUtils.showLongToast(MyReceivedTdActivity.this, "暂无更多数据哟!");
                            }
                        }
                    } else {
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(MyReceivedTdActivity.this, message);
                    }
                } catch (JSONException e) {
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
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtils.showLongToast(MyReceivedTdActivity.this, "服务器连接失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the back frame is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.fram_sdtd_back:
                finish();
                break;

            default:

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The reload runs whatever the result code, and only for the two known flag values.
        if (requestCode == 101) {

            // Resetting before the fetch makes the reply replace the list rather than append to
            // it.
            currentPage = 0;
            lists.clear();
            adapter.notifyDataSetChanged();

            if ("shouDaoTouDi".equals(flag)) {
                getSdtdData();
            } else if ("woDeTouDi".equals(flag)) {
                getSdyqData();
            }
        }
    }

    /**
     * Posts the item id to the delete endpoint chosen by flag. On status 200 it reloads from page
     * 0 instead of removing the row locally, so positions and pages match the server again.
     */
    private void delateItem(String id) {
        final Dialog dialog = DialogUtils.createLoadingDialog(MyReceivedTdActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        Gson gs = new Gson();
        String url = "";
        String json = gs.toJson(map);

        if ("shouDaoTouDi".equals(flag)) {
            url = "project/delReceivedProject";
        } else if ("woDeTouDi".equals(flag)) {
            url = "project/delPostedProject";
        }

        HttpInfo info = HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4+url)
                .addParamJson(json)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();// 获得返回数据
                LogUtils.d("删除我收到的投递/我的投递："+retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    // The server message is shown for success and error statuses alike.
                    ToastUtils.showLongToast(MyReceivedTdActivity.this, message);
                    if ("200".equals(status)) {

                        // A delete shifts every later item, so paging restarts from the first
                        // page.
                        currentPage = 0;
                        if (lists != null) {
                            lists.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if ("shouDaoTouDi".equals(flag)) {
                            getSdtdData();
                        } else if ("woDeTouDi".equals(flag)) {
                            getSdyqData();
                        }
                    }

                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed delete leaves the list and page counter unchanged.
                ToastUtils.showLongToast(MyReceivedTdActivity.this, "服务器连接失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }
}
