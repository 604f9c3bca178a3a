/*
 * Shows a message center with three swipe-to-delete lists and keeps the first list in step with
 * the server. The first list is filled by a POST to message/userMessageCenter and rebuilt by
 * message/userMessageCenterRefresh. That refresh is repeated by a one-thread scheduler and also
 * runs after a row delete, after unread flags are cleared, or when a screen opened with request
 * code 952 returns. The second list is built from local Hyphenate conversations sorted newest
 * first, and swiping on the second or third list deletes conversations locally. Tapping a server
 * row opens a screen chosen by its type; chat rows need vipFlag "true", otherwise a VIP popup
 * appears.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.MessageAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared between the UI callbacks, the scheduled refresh and the network callbacks:
 * lists1 and adapter1 are written by initData and initRefreshData, vipFlag gates chat rows, and
 * execSpeed is read when the timer is scheduled.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Optional hook: when it is non-null and returns non-null text, that text replaces the message
     * digest shown for a conversation in initHuanXinData.
     */
    private EaseConversationListHelper cvsListHelper;

    private FrameLayout framBack;
    private FrameLayout framClean;
    private FrameLayout framSet;

    private Handler myHandler;
    /**
     * Created in initTimer and stopped with shutdownNow in onDestroy, which ends further scheduled
     * refreshes.
     */
    private ScheduledExecutorService executor; //定时任务线程池

    private SmartRefreshLayout smRefresh;
    private SharedPreferences.Editor edit;
    /**
     * Preferences file zcCookie: every request takes its token header from here, initHuanXinData
     * reads huanXinId, and the 401 branch of initData blanks the login keys through edit.
     */
    private SharedPreferences share;
    private LinearLayout layMain;

    /**
     * Rows from the server message center. Each XiangMuBean reuses its fields: proId is the
     * sessionId, name is the title, label_1 is the content, jieduan is the unread count or empty,
     * and dataType is the item type.
     */
    private List<XiangMuBean> lists1 = new ArrayList<>();
    /**
     * Rows built from Hyphenate conversations; the swipe delete removes index adapterPosition from
     * both this list and conversationList.
     */
    private List<XiangMuBean> lists2 = new ArrayList<>();
    /**
     * Third list; its swipe delete removes the same index from this list and conversationList2.
     */
    private List<XiangMuBean> lists3 = new ArrayList<>();

    private MessageAdapter adapter1;
    private MessageAdapter adapter2;
    private MessageAdapter adapter3;

    private List<EMConversation> conversationList = new ArrayList<>();
    private List<EMConversation> conversationList2 = new ArrayList<>();

    private SwipeMenuRecyclerView smRecyclerView1;
    private SwipeMenuRecyclerView smRecyclerView2;
    private SwipeMenuRecyclerView smRecyclerView3;
    /**
     * Refresh period in seconds, 30 until a response supplies data.refreshTs; optInt yields 0 when
     * that key is absent. scheduleAtFixedRate reads it only once, in initTimer, so later
     * assignments do not change a schedule that is already running.
     */
    private int execSpeed = 30;
    /**
     * Set from the initData response, where the string "true" lets chat rows open NewChatActivity.
     * It stays empty until that response arrives, so a chat row tapped earlier shows the VIP
     * popup.
     */
    private String vipFlag = "";
    /**
     * vipUrl and imgUrl are stored from the initData response, with AppConfig.IP4 prefixed when
     * they do not start with http; the popup's button opens a fixed vip/vipInfoPage URL instead.
     */
    private String vipUrl = "";
    private String imgUrl = "";
    /**
     * Built at the end of initView and shown centred over layMain when a user without VIP taps a
     * chat row.
     */
    private EasyPopup popKaiTongVip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();

        layMain = (LinearLayout)findViewById(R.id.lay_message_main);

        framBack = (FrameLayout)findViewById(R.id.fram_xiaoxi_back);
        framClean = (FrameLayout)findViewById(R.id.fram_xiaoxi_clean);
        framSet = (FrameLayout)findViewById(R.id.fram_xiaoxi_set);
        // All three title-bar buttons are handled by onClick below.
        framBack.setOnClickListener(this);
        framClean.setOnClickListener(this);
        framSet.setOnClickListener(this);

        smRecyclerView1 = (SwipeMenuRecyclerView)findViewById(R.id.recy_xiaoxi1);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(MessageActivity.this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        smRecyclerView1.setLayoutManager(layoutManager1);
        //设置侧滑菜单，创建菜单
        smRecyclerView1.setSwipeMenuCreator(mSwipeMenuCreat);
        //设置侧滑菜单单击事件（删除）
        smRecyclerView1.setSwipeMenuItemClickListener(mMenuItemClickList);
        // adapter1 is given lists1, which both fetch callbacks rebuild before they notify the
        // adapter.
        adapter1 = new MessageAdapter(MessageActivity.this, lists1, "");
        // Routes a tapped row by its dataType. 80000 and 81000 open SystemNoticeActivity with the
        // type, 83000 opens MyReceivedTdActivity, 82000 opens WhoLookAtActivity, and 850000 opens
        // a chat. Any other type does nothing. Screens started with request code 952 trigger
        // initRefreshData in onActivityResult when they return.
        smRecyclerView1.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                String dataType = lists1.get(position).getDataType();
                if ("80000".equals(dataType) || "81000".equals(dataType)) {
                    //系统消息及通知
                    Intent it1 = new Intent(MessageActivity.this, SystemNoticeActivity.class);
                    it1.putExtra("type", dataType);
                    startActivityForResult(it1, 952);
                } else if ("83000".equals(dataType)) {
                    //站内tx
                    Intent it2 = new Intent(MessageActivity.this, MyReceivedTdActivity.class);
                    it2.putExtra("flag", "shouDaoTouDi");
                    startActivity(it2);
                } else if ("82000".equals(dataType)) {
                    //谁看了我
                    Intent it3 = new Intent(MessageActivity.this, WhoLookAtActivity.class);
                    startActivity(it3);
                } else if ("850000".equals(dataType)) {
                    //聊天
                    if ("true".equals(vipFlag)) {
                        Intent it4 = new Intent(MessageActivity.this, NewChatActivity.class);
                        // The chat screen receives the row's sessionId, title and icon URL as the
                        // extras sessionId, userName and userImage.
                        it4.putExtra("sessionId", lists1.get(position).getProId());
                        it4.putExtra("userName", lists1.get(position).getName());
                        it4.putExtra("userImage", lists1.get(position).getLogoUrl());
                        startActivityForResult(it4, 952);
                    } else {
                        //开通VIP查看消息
                        popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                        showYktVipPop(popKaiTongVip);
                    }
                }
            }
        });
        smRecyclerView1.setAdapter(adapter1);

        smRecyclerView2 = (SwipeMenuRecyclerView)findViewById(R.id.recy_xiaoxi2);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(MessageActivity.this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        smRecyclerView2.setLayoutManager(layoutManager2);
        //设置侧滑菜单，创建菜单
        smRecyclerView2.setSwipeMenuCreator(mSwipeMenuCreat);
        //设置侧滑菜单单击事件（删除）
        smRecyclerView2.setSwipeMenuItemClickListener(mMenuItemClickList2);
        adapter2 = new MessageAdapter(MessageActivity.this, lists2, "");
        // Rows in the second and third lists have no tap action; only their swipe menus act.
        smRecyclerView2.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            }
        });
        smRecyclerView2.setAdapter(adapter2);

        smRecyclerView3 = (SwipeMenuRecyclerView)findViewById(R.id.recy_xiaoxi3);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(MessageActivity.this);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        smRecyclerView3.setLayoutManager(layoutManager3);
        //设置侧滑菜单，创建菜单
        smRecyclerView3.setSwipeMenuCreator(mSwipeMenuCreat);
        //设置侧滑菜单单击事件
        smRecyclerView3.setSwipeMenuItemClickListener(mMenuItemClickList3);
        adapter3 = new MessageAdapter(MessageActivity.this, lists3, "");
        smRecyclerView3.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            }
        });
        smRecyclerView3.setAdapter(adapter3);

        // Built with the no-argument constructor, so it posts to the looper of the thread running
        // initView; msgListener sends it what 100.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
            }
        };
        // The timer starts here, before popKaiTongVip is built; its first run comes 10 seconds
        // later.
        initTimer();

        //开通VIP查看消息(弹窗)
        popKaiTongVip = EasyPopup.create()
                .setContentView(MessageActivity.this, R.layout.pop_lqkt_vip_layout)
                //设置宽度
                .setWidth(Util.getWidth(MessageActivity.this))
                //点击PopupWindow之外的地方不消失
                .setFocusAndOutsideEnable(false)
                //背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    /**
     * Schedules initRefreshData on a one-thread pool. The first run is 10 seconds after this call,
     * then runs repeat every execSpeed seconds as read now; with the default 30 that is 10 s, 40
     * s, 70 s and so on. The runnable runs on the pool thread, not the UI thread.
     */
    protected void initTimer(){
        executor = Executors.newScheduledThreadPool(1);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //每隔execSpeed秒执行一次该方法。
                initRefreshData();
            }
        };

        //scheduleAtFixedRate:周期性执行某某任务。(任务，第一次时在多少秒之后执行，然后每间隔多少秒执行一次)
        executor.scheduleAtFixedRate(runnable, 10, execSpeed, TimeUnit.SECONDS);
    }

    /**
     * Looks up the popup's views and binds two actions. The claim area opens PayWebActivity on
     * AppConfig.IP4 plus vip/vipInfoPage and closes the popup; the close icon only closes it.
     */
    private void showYktVipPop(EasyPopup popKaiTongVip) {
        ImageView imgKTLQvip = (ImageView)popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip);
        View viewLJLQ = popKaiTongVip.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = (ImageView)popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip_close);

        viewLJLQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //H5开通VIP页面
                Intent it1 = new Intent(MessageActivity.this, PayWebActivity.class);
                it1.putExtra("url", AppConfig.IP4+ "vip/vipInfoPage");
                // Request code 100 does not match the 952 check in onActivityResult, so returning
                // from the payment page does not refresh the list.
                startActivityForResult(it1, 100);
                popKaiTongVip.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popKaiTongVip.dismiss();
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_message;
    }

    @Override
    public void initData() {
        LogUtils.e("wu", "++++++");
        lists1.clear();

        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        // The body is a one-entry map with an empty key, so Gson produces {"":""}; initRefreshData
        // and cleanUnReadData send the same body.
        params.put("", "");
        Gson gson = new Gson();
        String s = gson.toJson(params);

        com.okhttplib.OkHttpUtil.getDefault().doPostAsync(
            HttpInfo.Builder().addHead("token", token)
                .setUrl((AppConfig.IP4 + "message/userMessageCenter"))
                .addParamJson(s) //添加请求参数
                .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String cookie = info.getRetDetail();
                        LogUtils.d("系统消息返回：" + cookie);
                        try{
                            JSONObject jsonData = new JSONObject(cookie);
                            String status = jsonData.optString("status");
                            if("200".equals(status)){
                                vipFlag = jsonData.optString("vipFlag"); //"true"有vip聊天资格
                                vipUrl = jsonData.optString("vipUrl");
                                // Relative paths get the server base prefixed, so vip/x becomes
                                // AppConfig.IP4 + vip/x. An empty value is prefixed too, since it
                                // does not start with http.
                                if(!vipUrl.startsWith("http")){
                                    vipUrl = AppConfig.IP4 + vipUrl;
                                }
                                imgUrl = jsonData.optString("jumpUrl"); //弹窗图片
                                if(!imgUrl.startsWith("http")){
                                    imgUrl = AppConfig.IP4 + imgUrl;
                                }
                                JSONObject data = jsonData.optJSONObject("data");
                                if (data != null) {
                                    JSONArray array = data.optJSONArray("items");
                                    // An absent or empty items array leaves lists1 empty, because
                                    // it was cleared above, and the adapter is not notified.
                                    if (array != null && array.length() > 0) {
                                        for(int i=0;i<array.length();i++){
                                            JSONObject obMsg = array.optJSONObject(i);
                                            XiangMuBean cb = new XiangMuBean();
                                            // The sessionId stored in proId is what the swipe
                                            // delete sends to message/cleanSession and what a chat
                                            // row passes to NewChatActivity.
                                            cb.setProId(obMsg.optString("sessionId"));
                                            String strIcon = obMsg.optString("icon");
                                            // An empty icon leaves the logo unset rather than
                                            // pointing at the bare server base.
                                            if (!"".equals(strIcon)) {
                                                cb.setLogoUrl(AppConfig.IP4 + strIcon);
                                            }
                                            cb.setName(obMsg.optString("title")); //消息title
                                            cb.setLabel_1(obMsg.optString("content")); //消息内容
                                            cb.setTime(obMsg.optString("time"));
                                            String newCount = obMsg.optString("newCount");
                                            // optString returns "" for a missing newCount, which
                                            // is not "0" and so is stored as it is. For example, 3
                                            // gives a badge of 3, while 0 and a missing value both
                                            // give an empty badge.
                                            if(!"0".equals(newCount)){
                                                //有新消息需更新
                                                cb.setJieduan(newCount); //newCount
                                            }else {
                                                cb.setJieduan("");
                                            }
                                            cb.setDataType(obMsg.optString("type"));
                                            lists1.add(cb);
                                        }
                                        // notifyDataSetChanged follows and redraws every row,
                                        // covering the whole rebuilt list.
                                        adapter1.notifyItemInserted(0);
                                        adapter1.notifyDataSetChanged();
                                    }
                                    // This runs whenever data is present, even when there are no
                                    // items; a missing refreshTs yields 0.
                                    execSpeed = data.optInt("refreshTs");
                                }
                            }else {
                                String message = jsonData.optString("message");
                                ToastUtils.showLongToast(MessageActivity.this, message);
                                // On 401 the message is still toasted first. Then the saved login
                                // keys are blanked with a synchronous commit, the JPush alias is
                                // deleted, and the screen is replaced by RegisterActivity.
                                if("401".equals(status)){
                                    //Token已经过期或Token不存在：清除用户信息，调至登录页
                                    edit.putString("token", "");
                                    edit.putString("userShenFeng", "");
                                    edit.putString("userId", "");
                                    edit.putString("userName", "");
                                    edit.putString("phoneNumber", "");
                                    edit.putString("cityName", "");
                                    edit.putString("cityCode", "");
                                    edit.putBoolean("pushAlias", false);
                                    edit.putBoolean("showAskLocationPopFlag", false); //本次登录时是否弹窗过询问定位，是点了允许后的状态
                                    edit.commit();
                                    JPushInterface.deleteAlias(getApplicationContext(), 81116263);
                                    //调登录页
                                    Intent it1 = new Intent(MessageActivity.this, RegisterActivity.class);
                                    startActivity(it1);
                                    finish();
                                }
                            }
                        }catch (JSONException e){
                            // A body that is not JSON is only logged, leaving lists1 empty and the
                            // adapter not notified.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A connection failure only toasts; nothing is retried here, but the timer
                        // keeps calling initRefreshData.
                        ToastUtils.showLongToast(MessageActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Sends the same request shape as initData to message/userMessageCenterRefresh. It is called
     * by the timer, after a delete or an unread clear succeeds, and after a 952 result. Unlike
     * initData, it clears lists1 only when the response has at least one item, so an empty or
     * missing items array leaves the previous rows on screen. A non-200 status only toasts, with
     * no 401 logout.
     */
    private void initRefreshData() {
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("", "");
        Gson gson = new Gson();
        String s = gson.toJson(params);

        com.okhttplib.OkHttpUtil.getDefault().doPostAsync(
            HttpInfo.Builder().addHead("token", token)
                .setUrl((AppConfig.IP4 + "message/userMessageCenterRefresh"))
                .addParamJson(s) //添加请求参数
                .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("系统消息---刷新：" + result);
                        try{
                            JSONObject jsonData = new JSONObject(result);
                            String status = jsonData.optString("status");
                            if("200".equals(status)){
                                JSONObject data = jsonData.optJSONObject("data");
                                if (data != null) {
                                    JSONArray array = data.optJSONArray("items");
                                    if (array != null && array.length() > 0) {
                                        lists1.clear();
                                        for(int i=0;i<array.length();i++){
                                            JSONObject obMsg = array.optJSONObject(i);
                                            XiangMuBean cb = new XiangMuBean();
                                            cb.setProId(obMsg.optString("sessionId"));
                                            String strIcon = obMsg.optString("icon");
                                            if (!"".equals(strIcon)) {
                                                cb.setLogoUrl(AppConfig.IP4 + strIcon);
                                            }
                                            cb.setName(obMsg.optString("title")); //消息title
                                            cb.setLabel_1(obMsg.optString("content")); //消息内容
                                            cb.setTime(obMsg.optString("time"));
                                            String newCount = obMsg.optString("newCount");
                                            if(!"0".equals(newCount)){
                                                //有新消息需更新
                                                cb.setJieduan(newCount); //newCount
                                            }else {
                                                cb.setJieduan("");
                                            }
                                            cb.setDataType(obMsg.optString("type"));
                                            // Each item is mapped to a row exactly as in initData.
                                            lists1.add(cb);
                                        }
                                        adapter1.notifyItemInserted(0);
                                        adapter1.notifyDataSetChanged();
                                    }
                                    execSpeed = data.optInt("refreshTs");
                                }
                            }else {
                                String message = jsonData.optString("message");
                                ToastUtils.showLongToast(MessageActivity.this, message);
                            }
                        }catch (JSONException e){
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(MessageActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Shared by all three lists. Each row gets one right-side delete item, red with the delete
     * icon, with its width from R.dimen.delate_item and a height of -1, the value of
     * ViewGroup.LayoutParams.MATCH_PARENT.
     */
    private SwipeMenuCreator mSwipeMenuCreat = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            final int width = getResources().getDimensionPixelSize(R.dimen.delate_item);

            SwipeMenuItem swipeDelete = new SwipeMenuItem(getApplicationContext()).setBackgroundColor(Color.parseColor("#EE594C"));
            swipeDelete.setImage(getResources().getDrawable(R.mipmap.delate));
            swipeDelete.setWidth(width);
            swipeDelete.setHeight(-1);
            rightMenu.addMenuItem(swipeDelete);
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickList = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();
            // Only the right menu holds an item, so only RIGHT_DIRECTION is acted on.
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            if(direction == SwipeMenuRecyclerView.RIGHT_DIRECTION){ //右侧菜单
                //删除会话
                try {
                    // The row is not removed locally: deleteMessageItem asks the server, and the
                    // list changes only through the refresh that follows a 200. An out-of-range
                    // position throws and is caught below.
                    String sessionId = lists1.get(adapterPosition).getProId();
                    deleteMessageItem(sessionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * POSTs {"sessionId": id} to message/cleanSession with the token header. It toasts the
     * server's message whatever the status, and on 200 calls initRefreshData.
     */
    private void deleteMessageItem(String sessionId) {
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", sessionId);
        Gson gson = new Gson();
        String s = gson.toJson(params);

        OkHttpUtil.getDefault().doPostAsync(
            HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 + "message/cleanSession")
                .addParamJson(s) //添加请求参数
                .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("删除会话列表---返回：" + result);
                        try{
                            JSONObject jsonData = new JSONObject(result);
                            String status = jsonData.optString("status");
                            String message = jsonData.optString("message"); //"清理成功"
                            ToastUtils.showLongToast(MessageActivity.this, message);
                            if("200".equals(status)){
                                //重新刷新列表
                                initRefreshData();
                            }
                        }catch (JSONException e){
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(MessageActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Deletes a Hyphenate conversation using the row's proId, which is the lowercased conversation
     * id, passing true as the second argument where the third list passes false. It then removes
     * index adapterPosition from conversationList and lists2 and redraws. Nothing is sent to the
     * app server.
     */
    private SwipeMenuItemClickListener mMenuItemClickList2 = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            if(direction == SwipeMenuRecyclerView.RIGHT_DIRECTION){ //右侧菜单
                try {
                    String userId = lists2.get(adapterPosition).getProId();
                    EMClient.getInstance().chatManager().deleteConversation(userId, true);
                    conversationList.remove(adapterPosition);
                    lists2.remove(adapterPosition);
                    adapter2.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Does the same local delete for the third list, but uses the row's name rather than proId and
     * passes false as the second argument; conversationList2 and lists3 lose the same index.
     */
    private SwipeMenuItemClickListener mMenuItemClickList3 = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            if(direction == SwipeMenuRecyclerView.RIGHT_DIRECTION){ //右侧菜单
                try {
                    String userId = lists3.get(adapterPosition).getName();
                    EMClient.getInstance().chatManager().deleteConversation(userId, false);
                    conversationList2.remove(adapterPosition);
                    lists3.remove(adapterPosition);
                    adapter3.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_xiaoxi_back:
                finish();
                break;
            case R.id.fram_xiaoxi_clean:
                //清理未读消息
                cleanUnReadData();
                break;
            case R.id.fram_xiaoxi_set:
                startActivity(new Intent(MessageActivity.this, MessageSetActivity.class));
                break;
        }
    }

    /**
     * Rebuilds lists2 from the local Hyphenate store. It clears both conversation lists and their
     * rows, reloads the conversations sorted newest first, and makes a row for each conversation
     * it keeps. Passing "clean" blanks every unread badge; any other value shows the
     * conversation's unread count when it is above 0.
     */
    private void initHuanXinData(String newMsg) {
        if (lists2 == null) {
            lists2 = new ArrayList<>();
        } else {
            conversationList.clear();
            lists2.clear();
            adapter2.notifyDataSetChanged();
        }
        if (lists3 == null) {
            lists3 = new ArrayList<>();
        } else {
            conversationList2.clear();
            lists3.clear();
            adapter3.notifyDataSetChanged();
        }
        // conversationList was cleared above, so after this it holds only the freshly sorted
        // conversations.
        conversationList.addAll(loadConversationList());
        LogUtils.i("WU", "环信会话列表数据条数:" + conversationList.size());

        //遍历会话列表写入listView
        if(conversationList != null && conversationList.size() > 0) {
            String strId = "";
            for (int i = 0; i < conversationList.size(); i++) {
                XiangMuBean cb = new XiangMuBean();
                EMConversation conversation = conversationList.get(i);
                // strId holds the previous row's lowercased id, so a conversation is skipped only
                // when its id matches the one just before it. For example, Tom followed by tom
                // gives one row, while duplicates that are not adjacent each get a row.
                if (!strId.equals(conversation.conversationId().toLowerCase())) {
                    strId = conversation.conversationId().toLowerCase();
                    LogUtils.e("WU","环信聊天对方用户id:" + strId);
                    cb.setProId(strId);
                    if ("clean".equals(newMsg)) {
                        cb.setJieduan("");
                    } else {
                        int count = conversation.getUnreadMsgCount();
                        if (count > 0) {
                            cb.setJieduan(String.valueOf(count));
                        } else {
                            cb.setJieduan("");
                        }
                    }

                    //取出对话的最后一条信息
                    if (conversation.getAllMsgCount() != 0) {
                        EMMessage lastMessage = conversation.getLastMessage();
                        String d1 = null;
                        // Helper text is used over the digest only when the helper exists and
                        // returns non-null. Otherwise the digest is used: emoji codes are rendered
                        // by getSmiledText, then reduced to plain text by toString, which drops
                        // the emoji spans.
                        if (cvsListHelper != null) {
                            d1 = cvsListHelper.onSetItemSecondaryText(lastMessage);
                        }
                        Spannable span = EaseCommonUtils.getMessageDigest(lastMessage, this);
                        CharSequence string = EaseSmileUtils.getSmiledText(this, span);
                        Spannable span1 = Spannable.Factory.getInstance().newSpannable(string);
                        cb.setLabel_1(span1.toString());
                        if (d1 != null) {
                            cb.setLabel_1(d1);
                        }

                        // The time is formatted by Hyphenate DateUtils from the last message's
                        // timestamp in milliseconds.
                        cb.setTime(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                        //用户名和头像通过扩展属性传递
                        String myImId = share.getString("huanXinId", "");
                        // The peer's display fields come from extension attributes on the last
                        // message. If someone else sent it, their own myName and myHeadUrl apply;
                        // if this user sent it, the hisName and hisHeadUrl attached for the
                        // recipient apply. Missing attributes give empty strings.
                        if (!lastMessage.getFrom().equals(myImId)) {
                            //对方发来
                            cb.setName(lastMessage.getStringAttribute("myName", ""));
                            cb.setLogoUrl(lastMessage.getStringAttribute("myHeadUrl", ""));
                        } else {
                            //自己发送
                            cb.setName(lastMessage.getStringAttribute("hisName", ""));
                            cb.setLogoUrl(lastMessage.getStringAttribute("hisHeadUrl", ""));
                        }
                    }

                    lists2.add(cb);
                }
            }

            // adapter2 is updated only when there was at least one conversation; with none, the
            // earlier notifyDataSetChanged has already shown the empty list.
            adapter2.updateData(lists2);
        }
    }

    /**
     * POSTs to message/cleanUnreadFlag and, on 200, reloads the server list so the badges reflect
     * the cleared state. Other statuses toast the server message, and the success path shows no
     * toast.
     */
    private void cleanUnReadData() {
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("", "");
        Gson gson = new Gson();
        String s = gson.toJson(params);
        OkHttpUtil.getDefault().doPostAsync(
            HttpInfo.Builder().addHead("token", token)
                .addParamJson(s) //添加请求参数
                .setUrl((AppConfig.IP4 + "message/cleanUnreadFlag"))
                .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("清理未读消息--返回：" + result);
                        try{
                            JSONObject jsonData = new JSONObject(result);
                            String status = jsonData.optString("status");
                            if("200".equals(status)){
                                //重新刷新列表
                                initRefreshData();
                            }else {
                                String message = jsonData.optString("message");
                                ToastUtils.showLongToast(MessageActivity.this, message);
                            }
                        }catch (JSONException e){
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(MessageActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    // 获取所有会话，包括陌生人
    protected List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // Pairs each conversation that has at least one loaded message with its last message time,
        // sorts the pairs newest first and returns just the conversations. Iteration is
        // synchronized on the map itself, and a failed sort is only printed, leaving the map's
        // order.
        List<Pair<Long,EMConversation>> sortList = new ArrayList<>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size()!=0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * sort conversations according time stamp of last message
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Orders by last message time, newest first. For times 200 and 100, compare returns -1
        // with 200 as con1, so 200 comes first. Equal times return 0, and Collections.sort is
        // stable, so ties keep their collected order.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("wu", "onDestroy()");
        if(executor != null){
            // shutdownNow cancels the periodic task, so the timer starts no further refreshes
            // after the activity is destroyed.
            executor.shutdownNow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 952, used by the system notice and chat screens, triggers a refresh here.
        if(requestCode == 952) {
            //更新列表
            initRefreshData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e("wu", "onStop()");
    }

    /**
     * Hyphenate message callbacks. New messages post what 100 to myHandler and command messages
     * have their action logged; the read, delivered, recalled and changed callbacks only log or do
     * nothing.
     */
    EMMessageListener msgListener = new EMMessageListener() {

         @Override
         public void onMessageReceived(List<EMMessage> messages) {
             //收到消息
             LogUtils.e("MessageFragment-----收到消息,刷新消息列表");
             myHandler.sendEmptyMessage(100);
         }

         @Override
         public void onCmdMessageReceived(List<EMMessage> messages) {
             LogUtils.e("MessageFragment-----收到透传消息");
             //收到透传消息
             for (int i = 0; i < messages.size(); i++) {
                 // A command message carries an EMCmdMessageBody whose action string names the
                 // custom command.
                 EMCmdMessageBody body = (EMCmdMessageBody) messages.get(i).getBody();
                 String action = body.action();//获取自定义action
                 LogUtils.i("WU","收到 CMD 透传消息" + action);
             }
         }

         @Override
         public void onMessageRead(List<EMMessage> messages) {
             //收到已读回执
         }

         @Override
         public void onMessageDelivered(List<EMMessage> messages) {
             //收到已送达回执
             LogUtils.e("MessageFragment-----消息已送达");
         }

         @Override
         public void onMessageRecalled(List<EMMessage> messages) {
             //消息被撤回
         }

         @Override
         public void onMessageChanged(EMMessage message, Object change) {
             //消息状态变动
         }
     };

    /**
     * Hook for the second line of a conversation row, held in cvsListHelper.
     */
    public interface EaseConversationListHelper {
        String onSetItemSecondaryText(EMMessage lastMessage);
    }
}
