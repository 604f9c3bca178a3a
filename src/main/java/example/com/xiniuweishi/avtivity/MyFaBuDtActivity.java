/*
 * Shows the signed-in user's own published posts as a paged list. Each page is fetched by posting
 * a JSON page number with a stored token, and every returned item becomes a XiangMuBean in lists,
 * which WdfbDongTaiAdapter renders. initView wires the views, the pull-to-refresh and load-more
 * gestures and two popups, and initData requests the page held in currentPage, replacing rows on
 * page 0 and appending otherwise. Per-row buttons lead to refreshData, delateItem or an edit
 * screen. A successful server action, like returning from the publish screen, resets currentPage
 * to 0, clears lists and reloads, while failed loads step currentPage back.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.assionhonty.lib.assninegridview.ImageInfo;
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
import example.com.xiniuweishi.adapter.WdfbDongTaiAdapter;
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
 * type:我的发布--动态
 */
public class MyFaBuDtActivity extends BaseActivity {
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    /**
     * popNoRefresh shows the server message when a refresh answers with code 1802; popWszlView
     * asks the user to complete their profile before publishing.
     */
    private EasyPopup popNoRefresh, popWszlView;
    private LinearLayout layMain, layNoData;
    /**
     * The "zcCookie" preferences; they supply the token header for every request here and the
     * isWszlGeRen flag checked before publishing.
     */
    private SharedPreferences share;
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by notify calls
     * rather than replaced; positions passed back by adapter callbacks index into it.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private WdfbDongTaiAdapter adapter;
    /**
     * Zero-based page number sent to the server; load-more increments it before the request and
     * every failure path decrements it again (never below 0), so it ends up naming the last page
     * that actually loaded.
     */
    private int currentPage = 0;
    private FrameLayout framBack, framFaBu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_my_fa_bu_dt;
    }

    @Override
    public void initView() {
        // Reset so that running initView again starts from an empty first page.
        lists.clear();
        currentPage = 0;
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = (LinearLayout) findViewById(R.id.lay_dtfb_main);
        framBack = (FrameLayout) findViewById(R.id.fram_fb_dt_back);
        framFaBu = (FrameLayout) findViewById(R.id.fram_fb_dt_go);
        //返回上一页
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //发布动态
        framFaBu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to false, so a missing flag is treated as an incomplete profile.
                boolean checkNumber = share.getBoolean("isWszlGeRen", false);
                if (!checkNumber) {//还没完善个人资料
                    // The popup is shown before its buttons are bound; showWszlPopView re-attaches
                    // the listeners on every click.
                    popWszlView.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                    showWszlPopView(popWszlView);
                } else {
                    Intent intent = new Intent(MyFaBuDtActivity.this, FaBuDongTaiActivity.class);
                    // Request code 256 is matched in onActivityResult, which reloads from page 0
                    // whatever result comes back.
                    startActivityForResult(intent, 256);
                }
            }
        });
        layNoData = (LinearLayout) findViewById(R.id.lay_dtfb_nodata);
        smRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_dtfb);
        recyclerView = (RecyclerView) findViewById(R.id.recy_dtfb);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter receives lists itself, so later clear and add calls on lists are what it
        // renders.
        adapter = new WdfbDongTaiAdapter(this, lists);
        recyclerView.setAdapter(adapter);
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Current rows are discarded right away and page 0 is requested; finishRefresh
                // runs as soon as the request is queued, not when the response arrives.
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
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: on page 1, load-more sends page 2; if page 2 comes back empty, initData
                // steps currentPage back to 1 and shows a no-more-data toast.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
        // Built once and reused; width is the screen width from Util.getWidth, outside touches do
        // not dismiss it, and the background is dimmed to half-opacity black.
        popNoRefresh = EasyPopup.create()
                .setContentView(this, R.layout.pop_no_refresh_layout)
                .setWidth(Util.getWidth(this))//如果不设置，宽高默认是包裹内容
                .setFocusAndOutsideEnable(false)//设置pop是否获取焦点，是否可以响应外部触摸事件
                .setBackgroundDimEnable(true)//是否允许背景变暗
                .setDimValue(0.5f)//变暗的透明度(0-1)，0为完全透明，1为完全不透明
                .setDimColor(Color.parseColor("#000000"))//变暗的背景颜色
                .apply();
        // Same configuration as popNoRefresh, with the complete-profile layout.
        popWszlView = EasyPopup.create()
                .setContentView(this, R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(this))//如果不设置，宽高默认是包裹内容
                .setFocusAndOutsideEnable(false)//设置pop是否获取焦点，是否可以响应外部触摸事件
                .setBackgroundDimEnable(true)//是否允许背景变暗
                .setDimValue(0.5f)//变暗的透明度(0-1)，0为完全透明，1为完全不透明
                .setDimColor(Color.parseColor("#000000"))//变暗的背景颜色
                .apply();
    }

    /**
     * Relies on share, adapter and the views set up in initView, so it must run after initView; it
     * requests whatever page currentPage holds at call time, so each caller sets currentPage
     * first.
     */
    @Override
    public void initData() {
        // The loading dialog is closed in onFailure and at the end of onSuccess, after the JSON
        // handling and its catch, so a parse error still dismisses it.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // An absent token is sent as an empty header value.
        String token = share.getString("token", "");
        Map<String, String> paramsMap = new HashMap<>();
        // The body is a JSON object with one string field, e.g. {"currentPage":"0"} for the first
        // page.
        paramsMap.put("currentPage", String.valueOf(currentPage));
        final String json = new Gson().toJson(paramsMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "project/userPublishMovementList")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("我的发布---动态列表：" + retDetail);
                        try {
                            JSONObject jsonObjects = new JSONObject(retDetail);
                            String status = jsonObjects.optString("status");
                            // status is compared as a string; optString also turns a numeric 200
                            // into "200", so either form matches.
                            if ("200".equals(status)) {
                                JSONArray data = jsonObjects.optJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // Page 0 replaces the list, which also drops rows left from an
                                    // earlier load; later pages append.
                                    if (currentPage == 0) {
                                        lists.clear();
                                    }
                                    for (int j = 0; j < data.length(); j++) {
                                        JSONObject jsonObject = data.optJSONObject(j);
                                        XiangMuBean bean = new XiangMuBean();
                                        bean.setItemId(jsonObject.optString("id"));
                                        // The server returns relative paths, and each one is
                                        // prefixed with AppConfig.IP4 before it is stored.
                                        bean.setLogoUrl(AppConfig.IP4 + jsonObject.optString("userLogo"));
                                        bean.setName(jsonObject.optString("userName"));
                                        bean.setStrXqContent(jsonObject.optString("title"));
                                        // examineState "0" is treated below as still under review,
                                        // which blocks refresh and edit for that row.
                                        bean.setDataType(jsonObject.optString("examineState"));//0-审核中
                                        bean.setStrGyTitle(jsonObject.optString("detail"));
                                        bean.setRefreshUrl(jsonObject.optString("refreshUrl"));
                                        String innerType = jsonObject.optString("innerType");
                                        bean.setItemType(innerType);
                                        // innerType picks how images are mapped: types 2 and 4
                                        // take only the first imageList entry, type 3 keeps every
                                        // entry as thumbnail and big-image pairs, and type 1 sets
                                        // no image fields.
                                        if ("1".equals(innerType)) {

                                        } else if ("2".equals(innerType)) {
                                            JSONArray imageList = jsonObject.optJSONArray("imageList");
                                            if (imageList != null && imageList.length() > 0) {
                                                JSONObject imageObject = imageList.optJSONObject(0);
                                                // For type 2, url goes to strGyUrl and accessPath to
                                                // strGyNum.
                                                bean.setStrGyUrl(AppConfig.IP4 + imageObject.optString("url"));
                                                bean.setStrGyNum(AppConfig.IP4 + imageObject.optString("accessPath"));
                                            }
                                        } else if ("3".equals(innerType)) {
                                            JSONArray imageList = jsonObject.optJSONArray("imageList");
                                            if (imageList != null && imageList.length() > 0) {
                                                List<ImageInfo> list = new ArrayList<>();
                                                for (int k = 0; k < imageList.length(); k++) {
                                                    JSONObject jsonObject1 = imageList.optJSONObject(k);
                                                    ImageInfo mInfo = new ImageInfo();
                                                    mInfo.setThumbnailUrl(AppConfig.IP4 + jsonObject1.optString("url"));
                                                    mInfo.setBigImageUrl(AppConfig.IP4 + jsonObject1.optString("accessPath"));
                                                    list.add(mInfo);
                                                }
                                                bean.setImageInfos(list);
                                            }
                                        } else if ("4".equals(innerType)) {
                                            JSONArray imageList = jsonObject.optJSONArray("imageList");
                                            if (imageList != null && imageList.length() > 0) {
                                                JSONObject imageObject = imageList.optJSONObject(0);
                                                // For type 4 the roles shift: url goes to jinge and
                                                // accessPath to strGyUrl.
                                                bean.setJinge(AppConfig.IP4 + imageObject.optString("url"));
                                                bean.setStrGyUrl(AppConfig.IP4 + imageObject.optString("accessPath"));
                                            }
                                        }
                                        bean.setTime(jsonObject.optString("time"));
                                        String detailUrl = jsonObject.optString("detailUrl");
                                        // An empty detailUrl leaves the bean's value unset instead
                                        // of storing the bare IP4 prefix.
                                        if (!"".equals(detailUrl)) {
                                            bean.setDetailUrl(AppConfig.IP4 + detailUrl);
                                        }
                                        lists.add(bean);
                                    }
                                    adapter.notifyItemInserted(lists.size());
                                    adapter.notifyDataSetChanged();
                                    // Listeners are registered again after each successful page;
                                    // each one looks up its position in lists at click time, so it
                                    // sees the current contents.
                                    adapter.setOnitemClickLintener(new WdfbDongTaiAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                        }
                                    });
                                    adapter.setOnItemRefreshClickLintener(new WdfbDongTaiAdapter.OnitemRefreshClick() {
                                        @Override
                                        public void onItemReFreshClick(int position) {
                                            // Rows still under review (examineState "0") only get
                                            // a toast; other rows ask the server to refresh that
                                            // item by id.
                                            String dataType = lists.get(position).getDataType();
                                            if ("0".equals(dataType)) {
                                                ToastUtils.showLongToast(MyFaBuDtActivity.this, "数据正在审核中!");
                                            } else {
                                                refreshData(lists.get(position).getItemId());
                                            }
                                        }
                                    });
                                    adapter.setOnDelateClickLintener(new WdfbDongTaiAdapter.OnDelateClick() {
                                        @Override
                                        public void onDelateClick(int position) {
                                            // The id is passed directly to delateItem, which
                                            // reloads the list from page 0 when the server answers
                                            // with status 200.
                                            delateItem(lists.get(position).getItemId());
                                        }
                                    });
                                    adapter.setOnEditClickLintener(new WdfbDongTaiAdapter.OnEditClick() {
                                        @Override
                                        public void onEditClick(int position) {
                                            String dataType = lists.get(position).getDataType();
                                            if ("0".equals(dataType)) {
                                                ToastUtils.showLongToast(MyFaBuDtActivity.this, "数据正在审核中!");
                                            } else {
                                                // Edit opens BianJiShangJiActivity with the item id
                                                // as the "id" extra; it is started without a request
                                                // code, so returning from it does not reload the
                                                // list.
                                                Intent intent = new Intent(MyFaBuDtActivity.this, BianJiShangJiActivity.class);
                                                intent.putExtra("id", lists.get(position).getItemId());
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                } else {
                                    // Empty data on page 0 shows the empty-state view; on a later
                                    // page it undoes the load-more increment, so the next gesture
                                    // retries the same page number.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(MyFaBuDtActivity.this, "暂无更多数据哟!");
                                    }

                                }
                            } else {
                                // Any non-200 status rolls the page back (never below 0) and shows
                                // the server's message.
                                if (currentPage > 0) {
                                    currentPage--;
                                }
                                String msg = jsonObjects.optString("message");
                                ToastUtils.showLongToast(MyFaBuDtActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            // A malformed response is rolled back the same way but only logged,
                            // with no toast.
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
                        // A network failure uses the same rollback, e.g. a failed page 3 returns
                        // currentPage to 2.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        ToastUtils.showLongToast(MyFaBuDtActivity.this, "服务器连接失败,请重试!");
                    }
                });

    }

    /**
     * 刷新动态数据
     */
    private void refreshData(String dongtaiId) {
        String token = share.getString("token", "");
        Map<String, String> paramsMap = new HashMap<>();
        // The body is {"id": dongtaiId}, posted with the token header to the refresh endpoint.
        paramsMap.put("id", dongtaiId);
        final String json = new Gson().toJson(paramsMap);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "project/updateMovementRefreshTs")
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("我的发布--动态--数据刷新提交：" + retDetail);
                        try {
                            JSONObject jsonObjects = new JSONObject(retDetail);
                            String msg = jsonObjects.optString("message");
                            String status = jsonObjects.optString("status");
                            if ("200".equals(status)) {
                                // Within a 200 status, code 1802 shows the message in popNoRefresh
                                // and leaves the list as it is; any other code shows the message
                                // as a toast and reloads from page 0.
                                int code = jsonObjects.optInt("code");
                                if (code == 1802) {
                                    // The popup is shown first, then its text and close button are
                                    // bound by initPopNoRefresh.
                                    popNoRefresh.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                    initPopNoRefresh(popNoRefresh, msg);
                                } else {
                                    ToastUtils.showLongToast(MyFaBuDtActivity.this, msg);
                                    lists.clear();
                                    adapter.notifyDataSetChanged();
                                    currentPage = 0;
                                    initData();
                                }
                            } else {
                                ToastUtils.showLongToast(MyFaBuDtActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failure is only logged: no toast appears, and no dialog needs closing
                        // because this request opens none.
                        LogUtils.d("请求失败:" + info.getRetDetail());

                    }
                });
    }

    private void initPopNoRefresh(EasyPopup easyPopup, final String msg) {
        // Views are looked up on each call, and setOnClickListener replaces the earlier close
        // listener, so repeated refusals do not stack handlers.
        TextView txtRefreshZdl = (TextView) easyPopup.findViewById(R.id.pop_txt_refresh_zdl);
        TextView txtRefreshInfo = (TextView) easyPopup.findViewById(R.id.pop_txt_refresh_info);
        txtRefreshInfo.setText(msg);
        txtRefreshZdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });

    }

    /**
     * 删除动态
     */
    private void delateItem(String itemId) {
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> paramsMap = new HashMap<>();
        // The body is {"id": itemId}, posted with the token header to the delete endpoint.
        paramsMap.put("id", itemId);
        final String json = new Gson().toJson(paramsMap);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "project/deleteBusinessMovement")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("动态条目删除---返回：" + retDetail);
                        try {
                            JSONObject jsonObjects = new JSONObject(retDetail);
                            String msg = jsonObjects.optString("message");
                            // The server message is shown whatever the status, and only status 200
                            // triggers the reload from page 0.
                            ToastUtils.showLongToast(MyFaBuDtActivity.this, msg);
                            String status = jsonObjects.optString("status");
                            if ("200".equals(status)) {
                                lists.clear();
                                adapter.notifyDataSetChanged();
                                currentPage = 0;
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(MyFaBuDtActivity.this, "服务器连接失败,请重试!");
                    }
                });

    }

    /**
     * 弹窗提示-完善资料
     */
    private void showWszlPopView(EasyPopup popWszl) {
        // Confirm dismisses the popup and opens PerfectInfoActivity with an empty userType extra;
        // the close icon only dismisses.
        TextView txtQueren = popWszl.findViewById(R.id.txt_pop_msws);
        ImageView imgopClose = popWszl.findViewById(R.id.img_pop_close_wszl);
        txtQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确认，跳至完善信息页面
                popWszl.dismiss();
                Intent intent = new Intent(MyFaBuDtActivity.this, PerfectInfoActivity.class);
                intent.putExtra("userType", "");
                startActivity(intent);
            }
        });
        imgopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWszl.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the publish screen reloads from page 0, whatever the resultCode.
        if (requestCode == 256) {
            currentPage = 0;
            lists.clear();
            adapter.notifyDataSetChanged();
            initData();
            // Result code 302 also clears the static NEW_FABU_* fields in AppConfig; they are
            // global, so their values would otherwise outlive this activity.
            if (resultCode == 302) {
                AppConfig.NEW_FABU_ITEM_ID1 = "";
                AppConfig.NEW_FABU_ITEM_NAME1 = "";
                AppConfig.NEW_FABU_ITEM_ID2 = "";
                AppConfig.NEW_FABU_ITEM_NAME2 = "";
                AppConfig.NEW_FABU_DIQU_ID = "";
                AppConfig.NEW_FABU_DIQU_NAME = "";
                AppConfig.NEW_FABU_LIANXI_NAME = "";
                AppConfig.NEW_FABU_LIANXI_WECHAT = "";
                AppConfig.NEW_FABU_LIANXI_PHONE = "";
                AppConfig.NEW_FABU_LIANXI_EMAIL = "";
            }
        }
    }
}
