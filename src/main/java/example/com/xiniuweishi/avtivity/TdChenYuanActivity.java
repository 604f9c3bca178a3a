/*
 * Shows one project's team members, loaded page by page from a server, with pull-to-refresh and
 * load-more, and lets the user add, open, edit or delete a member. initView reads the token store
 * and the project id from the launching Intent, wires the refresh callbacks and builds two
 * reusable popups. initData posts the current page and appends the parsed members to the shared
 * lists that the adapter displays. A long press opens an edit/delete sheet, and delete asks for
 * confirmation before posting a delete request. A successful delete, or a return from a screen
 * started with request code 502, clears lists, resets currentPage to 0 and reloads.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import example.com.xiniuweishi.adapter.TdChenYuanAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.MyFengXianBean;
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

//团队成员
public class TdChenYuanActivity extends BaseActivity {

    private FrameLayout framBack;
    private FrameLayout framAdd;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    /**
     * The one list shared by the adapter, the click handlers and the delete request, so an adapter
     * position indexes straight into it. It is cleared before every reload from page 0 and only
     * ever appended to by initData.
     */
    private List<MyFengXianBean> lists = new ArrayList<>();
    /**
     * Zero-based page number sent to the server. It is raised before a load-more request and
     * stepped back when that page comes back empty or fails, so the next load-more asks for the
     * same page again.
     */
    private int currentPage = 0;
    /**
     * Action sheet shown on a long press, built once in initView and reused for every row;
     * initPopuView rebinds its listeners to the pressed row each time.
     */
    private EasyPopup popupview;
    private TdChenYuanAdapter adapter;
    /**
     * Confirmation popup for deleting a member, also built once and rebound per row by
     * initDelatePopView.
     */
    private EasyPopup delatePopView;
    private String projectId = "";
    /**
     * Preferences file "zcCookie"; its "token" entry is read on every request and sent as a
     * header, with an empty string when none is stored.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_td_chen_yuan;
    }

    @Override
    public void initView() {
        // share is assigned here and read by initData and delateChenYuanInfo, so it has to be set
        // before any request is sent.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        projectId = intent.getStringExtra("id");
        framBack = findViewById(R.id.fram_tdcy_back);//返回
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //增加
        framAdd = findViewById(R.id.fram_tdcy_add);
        framAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with request code 502, so onActivityResult reloads the list from page 0
                // when this screen returns.
                Intent intent = new Intent(TdChenYuanActivity.this, AddChenYuanActivity.class);
                intent.putExtra("proId", projectId);
                startActivityForResult(intent, 502);
            }
        });
        smRefresh = findViewById(R.id.refresh_tdcy);
        recyclerView = findViewById(R.id.recy_tdcy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 0 and empties the rows at once, so the old rows
                // disappear before the new request is answered.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                initData();
                // doPostAsync returns before the response arrives, so the refresh indicator stops
                // here rather than when the data lands.
                smRefresh.finishRefresh();
            }
        });

        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; the callbacks in initData undo this when
                // the page is empty or the request fails.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });

        //pop
        popupview = EasyPopup.create()
                .setContentView(TdChenYuanActivity.this, R.layout.rzjhs_pop)
                .setWidth(Util.getWidth(TdChenYuanActivity.this))//屏幕宽度
                .setFocusAndOutsideEnable(true)//获取焦点，点击外部可关闭
                .setBackgroundDimEnable(true)//弹出层的背景是否为黑色半透明
                .setDimValue(0.5f)//半透明的值
                .setDimColor(Color.parseColor("#000000"))//半透明的颜色
                .apply();//完成创建
        delatePopView = EasyPopup.create().setContentView(this, R.layout.delate_popview)
                .setWidth(Util.getWidth(TdChenYuanActivity.this))//屏幕宽度
                .setFocusAndOutsideEnable(true)//获取焦点，点击外部可关闭
                .setBackgroundDimEnable(true)//弹出层的背景是否为黑色半透明
                .setDimValue(0.5f)//半透明的值
                .setDimColor(Color.parseColor("#000000"))//半透明的颜色
                .apply();//完成创建
    }

    @Override
    public void initData() {
        // A loading dialog is created for each request and closed in onSuccess after parsing and
        // in onFailure.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String tk = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        // Records the page this request asked for. The rollbacks below compare it with
        // currentPage, so a refresh that reset the page while this request was in flight is not
        // undone. Example: load-more sends page 2, the user then refreshes and currentPage becomes
        // 0; when the page-2 failure arrives currentPage is not 2, so it stays 0.
        final int requestedPage = currentPage;
        map.put("id", projectId);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        // POSTs a JSON body holding currentPage and id, with the token header, to
        // project/teamMemberList; the callbacks below update lists and currentPage.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", tk).addParamJson(json).setUrl(AppConfig.IP4 + "project/teamMemberList")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("团队成员列表：" + str);
                        try {
                            JSONObject jo = new JSONObject(str);
                            String status = jo.optString("status");
                            // status is compared as a string; optString gives an empty string when
                            // the key is absent, which falls to the error branch.
                            if ("200".equals(status)) {
                                JSONArray data = jo.optJSONArray("data");
                                // A missing or empty "data" shows a toast and redraws the rows
                                // left in lists. On load-more this is what the page
                                // after the last one produces.
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject item = data.optJSONObject(i);
                                        MyFengXianBean bean = new MyFengXianBean();
                                        String headUrl = item.optString("headUrl");
                                        if (!"".equals(headUrl)) {
                                            if (!headUrl.startsWith("http")) {
                                                headUrl = AppConfig.IP4 + headUrl;
                                                bean.setUrl(headUrl);
                                            } else {
                                                bean.setUrl(headUrl);
                                            }
                                        }
                                        bean.setStrName1(item.optString("name"));
                                        bean.setStrName2(item.optString("position"));
                                        bean.setStrSsr(item.optString("synopsis"));
                                        // The member id is kept in strGgr; the detail screens and
                                        // the delete request read it back from there.
                                        bean.setStrGgr(item.optString("teamMemberId"));
                                        // Each page is appended, so page n's rows follow page
                                        // n-1's in lists.
                                        lists.add(bean);
                                    }
                                    // The adapter is built once over the whole shared lists and
                                    // notified after later pages, so adapter positions index
                                    // straight into lists.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    } else {
                                    adapter = new TdChenYuanAdapter(TdChenYuanActivity.this, lists, "list");
                                    recyclerView.setAdapter(adapter);
                                    adapter.setOnitemClickLintener(new TdChenYuanAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // Opened with flag "click" and without a request code,
                                            // so coming back from it does not reload the list.
                                            Intent intent = new Intent(TdChenYuanActivity.this, TdChenYuanDetailActivity.class);
                                            intent.putExtra("flag", "click");
                                            intent.putExtra("proId", projectId);
                                            intent.putExtra("chenyuanId", lists.get(position).getStrGgr());
                                            startActivity(intent);
                                        }
                                    });
                                    adapter.setOnLongClickListener(new TdChenYuanAdapter.OnLongClick() {
                                        @Override
                                        public void onLongClick(int position) {
                                            // The sheet is shown first and then bound to the
                                            // pressed position, so its buttons act on that row.
                                            popupview.showAtLocation(findViewById(R.id.lay_tdcy_main), Gravity.BOTTOM, 0, 0);
                                            initPopuView(popupview, position);
                                        }
                                    });
                                    }
                                } else {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // This branch checks currentPage rather than requestedPage.
                                    // Example: load-more raises the page to 3, page 3 is empty,
                                    // the page drops back to 2, and the next load-more asks for 3
                                    // again.
                                    if (currentPage > 0) {
                                        currentPage--;
                                    }
                                    ToastUtils.showLongToast(TdChenYuanActivity.this, "暂无数据!");
                                }
                            } else {
                                // A non-200 status steps the page back only if it is still the one
                                // this request raised; the server's message is shown.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String msg = jo.optString("message");
                                ToastUtils.showLongToast(TdChenYuanActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON undoes the page step in the same way
                            // and is only logged, with no toast.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        // A network failure also steps back a page that is still the requested
                        // one, so a later load-more retries it.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        ToastUtils.showLongToast(TdChenYuanActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Reuses the rzjhs_pop layout and relabels its two rows as edit and delete. The listeners are
     * set again on every long press so that they capture the latest pos.
     */
    private void initPopuView(EasyPopup popview, int pos) {
        FrameLayout framEdit = popview.findViewById(R.id.fram_gqrz_pop);
        TextView txtEdit1 = popview.findViewById(R.id.txt1_gqrz_pop);
        FrameLayout framEdit2 = popview.findViewById(R.id.fram_zqrz_pop);
        TextView txtEdit2 = popview.findViewById(R.id.txt2_gqrz_pop);
        FrameLayout framCancel = popview.findViewById(R.id.fram_cancel_jhspop);
        txtEdit1.setText("编辑");
        txtEdit2.setText("删除");
        framEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popview.dismiss();
                // Edit opens the detail screen with flag "longClick" and request code 502, so
                // returning from it reloads the list.
                Intent intent = new Intent(TdChenYuanActivity.this, TdChenYuanDetailActivity.class);
                intent.putExtra("flag", "longClick");
                intent.putExtra("proId", projectId);
                intent.putExtra("chenyuanId", lists.get(pos).getStrGgr());
                startActivityForResult(intent, 502);
            }
        });
        framEdit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action sheet is closed before the centered confirmation popup opens, so only
                // one popup is on screen at a time.
                popview.dismiss();
                delatePopView.showAtLocation(findViewById(R.id.lay_tdcy_main), Gravity.CENTER, 0, 0);
                initDelatePopView(delatePopView, pos);
            }
        });
        framCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popview.dismiss();
            }
        });
    }

    /**
     * Fills in the confirmation text; cancel just closes the popup and confirm sends the delete
     * for the row at pos.
     */
    private void initDelatePopView(EasyPopup delatePopView, int pos) {
        TextView delate_tvContext = delatePopView.findViewById(R.id.txt_delatepop_name);
        FrameLayout delate_left = delatePopView.findViewById(R.id.fram_delatepop_left);
        TextView delate_tvleft = delatePopView.findViewById(R.id.txt_delatepop_left);
        FrameLayout delate_framright = delatePopView.findViewById(R.id.fram_delatepop_right);
        TextView delate_tvright = delatePopView.findViewById(R.id.txt_delatepop_right);
        delate_tvContext.setText("确定删除该成员?");
        delate_tvleft.setText("取消");
        delate_tvright.setText("确定");
        delate_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delatePopView.dismiss();
            }
        });
        delate_framright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除成员
                delateChenYuanInfo(pos);
                delatePopView.dismiss();
            }
        });
    }

    /**
     * Reads the member id at pos from lists when the request is built, then POSTs the project id
     * and teamMemberId to project/deleteTeamMember.
     */
    private void delateChenYuanInfo(int pos) {
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String tk = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", projectId);
        map.put("teamMemberId", lists.get(pos).getStrGgr());
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", tk).addParamJson(json).setUrl(AppConfig.IP4 + "project/deleteTeamMember")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("删除团队成员：" + str);
                        try {
                            JSONObject jo = new JSONObject(str);
                            String status = jo.optString("status");
                            if ("200".equals(status)) {
                                String msg = jo.optString("message");
                                ToastUtils.showLongToast(TdChenYuanActivity.this, msg);
                                // On success the list is rebuilt from page 0 instead of dropping
                                // one row. Pages loaded earlier through load-more are discarded,
                                // and only page 0 is fetched again.
                                lists.clear();
                                if (adapter != null) adapter.notifyDataSetChanged();
                                currentPage = 0;
                                initData();
                            } else {
                                // On a non-200 status the server's message is shown and lists is
                                // left unchanged.
                                String msg = jo.optString("message");
                                ToastUtils.showLongToast(TdChenYuanActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(TdChenYuanActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Adding and editing both use 502, and the reload runs whatever resultCode is, including a
        // cancelled return.
        if (requestCode == 502) {
            lists.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            currentPage = 0;
            initData();
        }
    }
}
