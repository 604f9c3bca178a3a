/*
 * Shows the signed-in user's own published entries as a paged list fetched from the server, and
 * lets the user publish, edit, delete or refresh each entry. initView loads the "zcCookie"
 * preferences, wires the views, pull-to-refresh and load-more, and builds two reusable popups;
 * initData posts the current page with the stored token and fills the shared list that the adapter
 * displays. The list, currentPage and the adapter are shared by every network callback. A failed
 * or empty load steps currentPage back so the same page is asked for again. Publish and edit
 * screens are started with request code 211, and any return from them reloads from page 0.
 * initData reads share, which is only assigned in initView, so initView has to run first.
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
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.FaBuTouRonZiAdapter;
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

/*我的发布招商项目-页面*/
public class MyFaBuZsActivity extends BaseActivity {

    /**
     * Empty-state layout; initData shows it only when page 0 comes back with no rows.
     */
    private LinearLayout layNoData;
    private FrameLayout framFaBu,framBack;
    private TextView txtTitle;
    private RecyclerView recyclerView;

    /**
     * The same list instance is passed to the adapter and is only ever cleared and refilled in
     * place, never replaced, so adapter notifications are enough to redraw it.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private SmartRefreshLayout smRefresh;
    /**
     * Zero-based page index sent to the server. Load-more increments it before requesting, and the
     * callbacks decrement it when that page fails or is empty. For example, if a request for page
     * 2 fails, the index goes back to 1, and the next load-more asks for page 2 again.
     */
    private int currentPage = 0;
    /**
     * Holds the "zcCookie" preferences, which supply the request token and the isWszlGeRen
     * completion flag.
     */
    private SharedPreferences share;

    private FaBuTouRonZiAdapter adapter;
    /**
     * Both popups are built once in initView and reused; their click listeners are reattached each
     * time they are shown.
     */
    private EasyPopup popNoRefresh,popWszlView;

    private LinearLayout layMain;
    /**
     * Mode taken from the launching intent. "touRon" switches the title, the publish target and
     * the adapter's mode; any other value, including null when the extra is absent, falls to the
     * else branches because each comparison is called on the literal.
     */
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_my_fa_bu_zs;
    }

    @Override
    public void initView() {
        // Resetting both here means a fresh initView always starts from an empty list at page 0.
        lists.clear();
        currentPage = 0;
        share = getSharedPreferences("zcCookie",Context.MODE_PRIVATE);

        flag = getIntent().getStringExtra("flag");

        layMain = findViewById(R.id.lay_zsfb_main);

        framBack = findViewById(R.id.fram_fb_zs_back);
        txtTitle = findViewById(R.id.txt_fb_zs_title);
        framFaBu = findViewById(R.id.fram_fb_zs_go);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyFaBuZsActivity.this.finish();
            }
        });
        framFaBu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A missing isWszlGeRen key reads as false, so a user with no stored flag is shown
                // the complete-profile popup instead of a publish screen.
                boolean isjudge = share.getBoolean("isWszlGeRen",false);

                if (!isjudge){//个人资料填写判断
                    // The popup is shown first and its buttons are wired right after by
                    // showWszlPopView; the listeners are set again on every show.
                    popWszlView.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                    showWszlPopView(popWszlView);
                    return;
                }

                if ("touRon".equals(flag)){//投融资
                    Intent intent = new Intent(MyFaBuZsActivity.this, FaBuTrzActivity.class);
                    intent.putExtra("type","BianJi");

                    // Request code 211 is shared with the edit screens; onActivityResult reloads
                    // the list for any result code from it.
                    startActivityForResult(intent,211);

                }else {
                    Intent intent = new Intent(MyFaBuZsActivity.this, FaBuZsProjectActivity.class);

                    startActivityForResult(intent,211);

                }


            }
        });

        layNoData = findViewById(R.id.lay_zsfb_nodata);
        smRefresh = findViewById(R.id.refresh_zsfb);
        recyclerView = findViewById(R.id.recy_zsfb);

        //创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //初始化Adapter
        adapter = new FaBuTouRonZiAdapter(MyFaBuZsActivity.this, lists,flag);
        recyclerView.setAdapter(adapter);

        // Emptying the list before reloading keeps old rows from showing during the request.
        // finishRefresh runs as soon as the asynchronous request has been queued, so the spinner
        // stops before the data arrives.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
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
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; initData's callbacks undo this if the
                // page fails or holds no rows.
                currentPage = currentPage + 1;
                initData();
                smRefresh.finishLoadMore();
            }
        });

        // Shown by refreshData when a successful response carries code 1802.
        popNoRefresh = EasyPopup.create()
                .setContentView(MyFaBuZsActivity.this, R.layout.pop_no_refresh_layout)
                //设置宽度
                .setWidth(Util.getWidth(MyFaBuZsActivity.this))
                //设置PopupWindow 是否获取焦点
                .setFocusAndOutsideEnable(false)
                //设置PopupWindow背景是否显示蒙层
                .setBackgroundDimEnable(true)
                //设置蒙层透明度
                .setDimValue(0.5f)
                //设置蒙层颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        popWszlView = EasyPopup.create()
                .setContentView(MyFaBuZsActivity.this, R.layout.wszl_pop_layout)
                //设置宽度
                .setWidth(Util.getWidth(MyFaBuZsActivity.this))
                //设置PopupWindow 是否获取焦点
                .setFocusAndOutsideEnable(false)
                //设置PopupWindow背景是否显示蒙层
                .setBackgroundDimEnable(true)
                //设置蒙层透明度
                .setDimValue(0.5f)
                //设置蒙层颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // The title follows the same flag test used for the publish button.
        if ("touRon".equals(flag)){
            txtTitle.setText("投融发布");
        }else {
            txtTitle.setText("招商发布");
        }

    }

    @Override
    public void initData() {
        // This dialog is closed in onFailure and at the end of onSuccess, after the try/catch.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        // With no stored token, an empty string is sent in the header.
        String strToken = share.getString("token","");
        //参数列表
        Map<String, String> parm = new HashMap<>();
        // The page is sent as a string value, so page 3 produces the body {"currentPage":"3"}.
        parm.put("currentPage", String.valueOf(currentPage));
        String strJson = new Gson().toJson(parm);

        final HttpInfo info = HttpInfo.Builder()
                .addHead("token", strToken)
                .addParamJson(strJson)
                .setUrl(AppConfig.IP4 + "project/userPublishInfoList")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("招商发布---列表："+retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String status = jsonObject.optString("status");
                    // Only a status of "200" is treated as success. Any other status toasts the
                    // server message and rolls the page back.
                    if ("200".equals(status)) {//请求成功
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        if (dataArray != null && dataArray.length() > 0) {
                            layNoData.setVisibility(View.GONE);
                            // refreshData resets currentPage to 0 without emptying the list, so
                            // this clear is what replaces the old rows when the first page comes
                            // back.
                            if (currentPage == 0) {
                                lists.clear();
                            }
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject obj = dataArray.optJSONObject(i);

                                XiangMuBean bean = new XiangMuBean();
                                bean.setItemId(obj.optString("id"));
                                bean.setName(obj.optString("title"));
                                bean.setDataType(obj.optString("examineState"));//审核状态，0为审核中
                                bean.setCompanyName(obj.optString("enterpriseName"));
                                bean.setLabelName1(obj.optString("type"));
                                bean.setLabel_1(obj.optString("switchState"));  //启用停用状态


                                JSONArray cArray = obj.optJSONArray("contents");
                                // The six contents entries are read by fixed position (0 to 5)
                                // into six name/content pairs. When the array is missing or has
                                // fewer than six entries, all of these fields stay unset.
                                if (cArray != null && cArray.length() >= 6) {
                                    bean.setHangye(cArray.optJSONObject(0).optString("name"));
                                    bean.setHangye_info(cArray.optJSONObject(0).optString("content"));
                                    bean.setJieduan(cArray.optJSONObject(1).optString("name"));
                                    bean.setJieduan_info(cArray.optJSONObject(1).optString("content"));
                                    bean.setZxcs(cArray.optJSONObject(2).optString("name"));
                                    bean.setZxcs_info(cArray.optJSONObject(2).optString("content"));
                                    bean.setJinge(cArray.optJSONObject(3).optString("name"));
                                    bean.setJinge_info(cArray.optJSONObject(3).optString("content"));

                                    bean.setStrXqTitle(cArray.optJSONObject(4).optString("name"));
                                    bean.setStrXqContent(cArray.optJSONObject(4).optString("content"));
                                    bean.setStrGyTitle(cArray.optJSONObject(5).optString("name"));
                                    bean.setStrGyContent(cArray.optJSONObject(5).optString("content"));


                                }
                                String urlDetail = obj.optString("detailUrl");
                                // optString returns "" for a missing key, so an absent detailUrl
                                // leaves the bean's URL unset. A relative path such as "p/1"
                                // becomes AppConfig.IP4 + "p/1".
                                if (!"".equals(urlDetail)) {
                                    bean.setDetailUrl(AppConfig.IP4 + urlDetail);
                                }
                                lists.add(bean);
                            }
                            // The full notifyDataSetChanged that follows redraws every row anyway,
                            // including rows appended on later pages.
                            adapter.notifyItemInserted(lists.size());
                            adapter.notifyDataSetChanged();


                            // The listeners are replaced on every non-empty page. They look up
                            // lists by position at click time, so they always act on the current
                            // contents.
                            adapter.setOnitemClickLintener(new FaBuTouRonZiAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent(MyFaBuZsActivity.this, SyMenuActivity.class);
                                    intent.putExtra("url",lists.get(position).getDetailUrl());
                                    startActivity(intent);

                                }
                            });
                            adapter.setOnDelateClickLintener(new FaBuTouRonZiAdapter.OnDelateClick() {
                                @Override
                                public void onDelateClick(int position) {
                                    delateItem(lists.get(position).getItemId());

                                }
                            });
                            adapter.setOnEditClickLintener(new FaBuTouRonZiAdapter.OnEditClick() {
                                @Override
                                public void onEditClick(int position) {
                                    // Entries whose examineState is "0" cannot be edited.
                                    // Otherwise the type code chooses the editor, and codes not
                                    // matched below open the project editor.
                                    if ("0".equals(lists.get(position).getDataType())){
                                        ToastUtils.showLongToast(MyFaBuZsActivity.this,"数据正在审核中!");

                                    }else if ("10110".equals(lists.get(position).getLabelName1())){//项目
                                        Intent intent = new Intent(MyFaBuZsActivity.this, BianJiXiangMuActivity.class);
                                        intent.putExtra("id",lists.get(position).getItemId());
                                        intent.putExtra("shenHeState",lists.get(position).getDataType());
                                        startActivityForResult(intent,211);

                                    }else if ("10111".equals(lists.get(position).getLabelName1())){//科技类
                                        Intent intent = new Intent(MyFaBuZsActivity.this, BianJiKeJiLeiActivity.class);
                                        intent.putExtra("id",lists.get(position).getItemId());
                                        intent.putExtra("shenHeState",lists.get(position).getDataType());
                                        startActivityForResult(intent,211);

                                    }else if ("10120".equals(lists.get(position).getLabelName1())){//资金类
                                        Intent intent = new Intent(MyFaBuZsActivity.this, BianJiZiJinActivity.class);
                                        intent.putExtra("id",lists.get(position).getItemId());
                                        intent.putExtra("shenHeState",lists.get(position).getDataType());
                                        startActivityForResult(intent,211);

                                    }else if ("10140".equals(lists.get(position).getLabelName1())){//资产出售类
                                        Intent intent = new Intent(MyFaBuZsActivity.this, BianjiZiChanChuShouActivity.class);
                                        intent.putExtra("id",lists.get(position).getItemId());
                                        intent.putExtra("shenHeState",lists.get(position).getDataType());
                                        startActivityForResult(intent,211);
                                    }else {//其他类型按项目编辑
                                        Intent intent = new Intent(MyFaBuZsActivity.this, BianJiXiangMuActivity.class);
                                        intent.putExtra("id",lists.get(position).getItemId());
                                        intent.putExtra("shenHeState",lists.get(position).getDataType());
                                        startActivityForResult(intent,211);

                                    }


                                }
                            });
                            adapter.setOnUpdataClickLintener(new FaBuTouRonZiAdapter.OnUpDataClick() {
                                @Override
                                public void onUpdataClick(int position) {

                                    // Refreshing an entry is blocked under the same examineState
                                    // "0" rule as editing.
                                    if ("0".equals(lists.get(position).getDataType())){
                                        ToastUtils.showLongToast(MyFaBuZsActivity.this,"数据正在审核中!");

                                    }else {
                                        refreshData(lists.get(position).getItemId());

                                    }
                                }
                            });

                        } else {
                            // An empty first page shows the empty-state layout. An empty later
                            // page steps the index back, for example from 4 to 3, so the next
                            // load-more retries page 4.
                            if (currentPage == 0) {
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(MyFaBuZsActivity.this, "暂无更多数据哟!");
                            }
                        }
                    } else {
                        // The guard keeps the index from going below 0 when page 0 itself fails.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String strNO = jsonObject.optString("message");
                        ToastUtils.showLongToast(MyFaBuZsActivity.this, strNO);
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed rolls the page back the same way as a server
                    // error.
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
                DialogUtils.closeDialog(dialog);
                // A network failure also rolls back a load-more step so the page can be retried.
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtils.showLongToast(MyFaBuZsActivity.this, "服务器连接失败,请重试!");

            }
        });
    }


    /*删除发布项*/
    private void delateItem(String itemId) {
        // Posts {"id": itemId} with the token and toasts the server message whatever the status.
        // On "200" the list is emptied and page 0 is reloaded, so the deleted row disappears.
        // initData's request is asynchronous, so this dialog still closes right after it is
        // started.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String strToken = share.getString("token","");

        //参数列表
        Map<String, String> parm = new HashMap<>();
        parm.put("id", itemId);
        String strJson = new Gson().toJson(parm);

        final HttpInfo info = HttpInfo.Builder()
                .addHead("token", strToken)
                .addParamJson(strJson)
                .setUrl(AppConfig.IP4 + "project/deleteFinacing")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("项目删除---返回："+retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String strMsg = jsonObject.optString("message");
                    ToastUtils.showLongToast(MyFaBuZsActivity.this, strMsg);
                    if ("200".equals(jsonObject.optString("status"))){
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        currentPage = 0;
                        initData();
                    }

                } catch (JSONException e) {
                    // On a parse error no reload happens, but the dialog below is still closed.
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(MyFaBuZsActivity.this, "服务器连接失败,请重试!");
            }
        });
    }


    /*刷新招商数据*/
    private void refreshData(String itemId) {

        // Bumps one entry through updateRefreshTs. It shows no loading dialog, and a failure only
        // produces a toast.
        String strToken = share.getString("token","");

        //参数列表
        Map<String, String> parm = new HashMap<>();
        parm.put("id", itemId);

        String strJson = new Gson().toJson(parm);
        final HttpInfo info = HttpInfo.Builder()
                .addHead("token", strToken)
                .addParamJson(strJson)
                .setUrl(AppConfig.IP4 + "project/updateRefreshTs")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("项目刷新---返回："+retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String strMsg = jsonObject.optString("message");
                    if ("200".equals(jsonObject.optString("status"))) {
                        // A status of "200" with code 1802 opens the popup carrying the server
                        // message instead of a toast; any other code toasts the message and
                        // reloads.
                        if (jsonObject.optInt("code")==1802){
                            // The reused popup is shown first, then initPopNoRefresh sets its text
                            // and reattaches the dismiss listener.
                            popNoRefresh.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                            initPopNoRefresh(popNoRefresh, strMsg);

                        }else {
                            ToastUtils.showLongToast(MyFaBuZsActivity.this, strMsg);
                            // This reloads the list from the first page.
                            currentPage = 0;
                            // Only the page index is reset here. The old rows stay until
                            // initData's page-0 success branch clears them.
                            initData();
                        }

                    } else {
                        // A non-200 status only toasts the message; the list is left as it is.
                        ToastUtils.showLongToast(MyFaBuZsActivity.this, strMsg);

                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }



            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(MyFaBuZsActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /*没时间刷新的，不能给刷新---pop视图*/
    private void initPopNoRefresh(EasyPopup pop, String strMsg) {
        // Puts the server message into the popup and makes its button only dismiss it.
        TextView txtInfo = pop.findViewById(R.id.pop_txt_refresh_info);
        TextView txtNoMoney = pop.findViewById(R.id.pop_txt_refresh_zdl);
        txtInfo.setText(strMsg);
        txtNoMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();

            }
        });

    }

    /*完善个人信息---pop视图*/
    private void showWszlPopView(EasyPopup pop) {
        // The text button closes the popup and opens PerfectInfoActivity; the close icon only
        // dismisses.
        TextView txtWszl = pop.findViewById(R.id.txt_pop_msws);
        ImageView imgClose = pop.findViewById(R.id.img_pop_close_wszl);
        txtWszl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent intent = new Intent(MyFaBuZsActivity.this, PerfectInfoActivity.class);
                // An empty userType extra is passed to the profile screen.
                intent.putExtra("userType","");
                startActivity(intent);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request 211, cancellation included, empties the list and reloads from
        // page 0, so edits and new entries show up at once.
        if (requestCode == 211){
            currentPage = 0;
            lists.clear();
            adapter.notifyDataSetChanged();
            initData();
        }
    }
}
