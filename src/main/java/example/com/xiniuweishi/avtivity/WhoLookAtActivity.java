/*
 * Shows a paged list of users who viewed the current user's content, loaded from
 * message/userMessageList with type 82000 and a zero-based page number. Pull-to-refresh resets
 * currentPage to 0 and reloads. Load-more increments it first, and initData's callbacks step it
 * back when a later page is empty or the request fails, so it tracks the last page that loaded.
 * Each response also sets vipFlag, which decides what a row tap does: members send a project
 * message and open the returned chat session, while others see a VIP popup linking to a payment
 * page. Every request takes its token from the zcCookie preferences.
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
import example.com.xiniuweishi.adapter.MessageAdapter;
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
 * 谁看了我  详情
 */
public class WhoLookAtActivity extends BaseActivity {

    private FrameLayout framBack;
    private SmartRefreshLayout smRefresh;
    private LinearLayout layNoData, layMain;
    private RecyclerView recyclerView;
    private SharedPreferences share;
    private MessageAdapter adapter;
    /**
     * Shared with MessageAdapter, so every change here needs a notify call before the list
     * redraws.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Zero-based page index sent as currentPage. Refresh sets it to 0, and load-more adds 1 before
     * requesting.
     */
    private int currentPage = 0;        //加载更多的当前页数
    /**
     * Set from each successful response. Only the string "true" lets a row tap start a chat.
     */
    private String vipFlag = "";
    /**
     * vipUrl and imgUrl are stored as absolute addresses: a value not starting with http gets
     * AppConfig.IP4 prepended.
     */
    private String vipUrl = "";
    private String imgUrl = "";
    /**
     * Built once in initView and reused on each non-member tap; showYktVipPop rebinds its buttons
     * every time it is shown.
     */
    private EasyPopup popKaiTongVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_who_look_at;
    }

    @Override
    public void initView() {

        // Every request reads the token from here; a missing token is sent as an empty string.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = (LinearLayout) findViewById(R.id.lay_sklw_main); //主布局
        framBack = (FrameLayout) findViewById(R.id.fram_sklw_back);//返回
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layNoData = (LinearLayout) findViewById(R.id.lay_sklw_nodata);  //无数据布局
        smRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_sklw);//刷新、加载更多
        recyclerView = (RecyclerView) findViewById(R.id.recy_sklw);
        LinearLayoutManager linManager = new LinearLayoutManager(WhoLookAtActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linManager); //设置样式
        adapter = new MessageAdapter(WhoLookAtActivity.this, lists, "WhoLookAt");
        recyclerView.setAdapter(adapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before the reload means page 0 replaces everything. The success handler
                // also clears on page 0, so rows are not doubled.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                // initData's request is asynchronous, so the refresh indicator ends here while the
                // loading dialog keeps showing until the response arrives.
                smRefresh.finishRefresh();    //结束刷新
            }
        });

        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {  //加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request and decremented again if the page is empty or fails.
                // Example: with page 2 loaded, load-more asks for page 3, and an empty result
                // returns currentPage to 2.
                currentPage++;      //页数增加
                initData();
                smRefresh.finishLoadMore();//加载完成
            }
        });

        //开通VIP 弹窗
        popKaiTongVip = EasyPopup.create().setContentView(WhoLookAtActivity.this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(WhoLookAtActivity.this)).setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true).setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {
        // This dialog is closed at the end of both onSuccess and onFailure.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        //参数
        Map<String, String> mapA = new HashMap<>();
        // The body is a JSON object holding type and currentPage, both as strings.
        mapA.put("type", "82000");
        mapA.put("currentPage", String.valueOf(currentPage));
        String json = new Gson().toJson(mapA);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(json)
                        .setUrl(AppConfig.IP4 + "message/userMessageList").build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String returns = info.getRetDetail();
                        LogUtils.d("谁看了我---列表数据：" + returns);

                        try {
                            JSONObject json = new JSONObject(returns);
                            // optString turns a numeric 200 into "200", so the status matches
                            // whether the server sends it as a number or a string.
                            if ("200".equals(json.optString("status"))) {
                                vipFlag = json.optString("vipFlag");
                                vipUrl = json.optString("vipUrl");
                                // A missing key gives an empty string, which lacks http and so
                                // becomes AppConfig.IP4 alone.
                                if (!vipUrl.startsWith("http")) {
                                    vipUrl = AppConfig.IP4 + vipUrl;
                                }
                                imgUrl = json.optString("jumpUrl");
                                if (!imgUrl.startsWith("http")) {
                                    imgUrl = AppConfig.IP4 + imgUrl;
                                }
                                // optJSONArray returns null when data is missing or not an array;
                                // both cases are handled as an empty page.
                                JSONArray arrData = json.optJSONArray("data");
                                if (arrData != null && arrData.length() > 0) {
                                    layNoData.setVisibility(View.GONE); //隐藏无数据布局
                                    // Page 0 replaces the list, and later pages append to it.
                                    if (currentPage == 0) {
                                        lists.clear();
                                    }
                                    for (int i = 0; i < arrData.length(); i++) {
                                        JSONObject loverObj = arrData.optJSONObject(i);
                                        XiangMuBean mLover = new XiangMuBean();

                                        // An empty userLogo leaves the logo unset instead of
                                        // pointing it at the bare base address.
                                        String headLogo = loverObj.optString("userLogo");
                                        if (!"".equals(headLogo)) {
                                            mLover.setLogoUrl(AppConfig.IP4 + headLogo);
                                        }
                                        // The bean's fields are reused for this screen: Zxcs holds
                                        // isNew, FollowId the viewer's userId, Hangye the
                                        // contentId and Jieduan the contentType.
                                        mLover.setName(loverObj.optString("userName"));
                                        mLover.setLabel_1(loverObj.optString("content"));
                                        mLover.setTime(loverObj.optString("time"));
                                        mLover.setZxcs(loverObj.optString("isNew"));
                                        mLover.setFollowId(loverObj.optString("userId"));//用户id
                                        mLover.setHangye(loverObj.optString("contentId"));
                                        mLover.setJieduan(loverObj.optString("contentType"));
                                        lists.add(mLover);
                                    }
                                    // The full redraw on the next line covers both appended pages
                                    // and the page-0 replacement.
                                    adapter.notifyItemInserted(lists.size());
                                    adapter.notifyDataSetChanged();
                                    // The listener is replaced on each non-empty page. It reads
                                    // lists at tap time, so it sees the rows current at that
                                    // moment.
                                    adapter.setOnItemClickLintener(new MessageAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            if ("true".equals(vipFlag)) {
                                                //会员可以点击:对方userId、contentType、contentId
                                                String followId = lists.get(position).getFollowId();
                                                String jieduan = lists.get(position).getJieduan();
                                                String hangye = lists.get(position).getHangye();
                                                // Passes userId, contentType and contentId, in that
                                                // order, as the to, type and content fields of the
                                                // send request.
                                                initSendProjectMessAge(followId, jieduan, hangye);
                                            } else {
                                                // Non-members get the popup centred over the main
                                                // layout, and its buttons are bound right after it
                                                // is shown.
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                                showYktVipPop(popKaiTongVip);
                                            }
                                        }
                                    });
                                } else {
                                    // An empty first page shows the no-data layout. An empty later
                                    // page instead undoes the page increment and shows a toast.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);  //显示无数据布局
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(WhoLookAtActivity.this, "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // A non-200 status also steps the page back, so the next load-more
                                // asks for the same page again.
                                if (currentPage > 0) {
                                    currentPage--;
                                }
                                String msg = json.optString("message");
                                ToastUtils.showLongToast(WhoLookAtActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON steps the page back too, and the no-data layout is
                            // left as it was.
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
                        // On a network failure the page is stepped back, and the dialog is closed
                        // after the toast.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        ToastUtils.showLongToast(WhoLookAtActivity.this, "服务器连接失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    /**
     * 开通VIP提示  popKaiTongVip
     */
    private void showYktVipPop(EasyPopup popKaiTongVip) {
        // Looks the buttons up inside the given popup each time, so the listeners below replace
        // any set on an earlier showing.
        ImageView imG = (ImageView) popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip);
        View viewQu = popKaiTongVip.findViewById(R.id.view_pop_ktlq_vip_ljlq); //立即领取
        ImageView imClose = (ImageView) popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip_close);
        viewQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The claim button opens PayWebActivity on the fixed vip/vipInfoPage address with
                // request code 100, then closes the popup.
                Intent inWeb = new Intent(WhoLookAtActivity.this, PayWebActivity.class);
                inWeb.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                startActivityForResult(inWeb, 100);
                popKaiTongVip.dismiss();
            }
        });
        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popKaiTongVip.dismiss();
            }
        });
    }

    /**
     * 发送信息--项目--弹出聊天界面
     * 需要参数:
     * 对方userId
     * contentType
     * 内容id：id
     */
    private void initSendProjectMessAge(String userId, String contentType, String id) {
        // Sends a project message to the given user and, when the server returns a session id,
        // opens NewChatActivity for that session.
        String token = share.getString("token", "");
        Map<String, String> mapZan = new HashMap<>();
        mapZan.put("to", userId);
        mapZan.put("type", contentType);
        mapZan.put("content", id);
        String json = new Gson().toJson(mapZan);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(json)
                        .setUrl(AppConfig.IP4 + "message/sendProjectMessage").build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String returns = info.getRetDetail();
                        LogUtils.d("发送项目消息-----返回：" + returns);
                        try {
                            JSONObject json = new JSONObject(returns);
                            if ("200".equals(json.optString("status"))) {
                                //发送成功---跳转到聊天页面
                                String sessionId = json.optString("data");
                                // "".endsWith(sessionId) is true only for an empty sessionId, so
                                // the chat opens only when data is non-empty.
                                if (!"".endsWith(sessionId)) {
                                    Intent in = new Intent(WhoLookAtActivity.this, NewChatActivity.class);
                                    in.putExtra("sessionId", sessionId);
                                    startActivity(in);
                                }
                            } else {
                                // A non-200 status shows the server's message and opens no chat.
                                String msgStr = json.optString("message");
                                ToastUtils.showLongToast(WhoLookAtActivity.this, msgStr);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed; the user sees no toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(WhoLookAtActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }
}
