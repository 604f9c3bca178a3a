/*
 * Shows one chat session, named by the "sessionId" intent extra, and keeps its message list in
 * step with the server. initView wires the screen and then calls initData, which loads history
 * pages into lists, and initTimer, which polls getRefreshData for new messages on a single
 * background thread. Text goes out through submitText. Photos and videos go through upLoadFiles,
 * and picked documents through upLoadFileFuJian. A successful send never adds the message locally:
 * it sets bSendMessage and polls, so the sent item comes back from the server and the list scrolls
 * to it. toUserId starts empty and is filled only by a history or poll response, so every send
 * needs one of those to have arrived first.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.ChatListAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.util.Glide4Engine;
import example.com.xiniuweishi.util.KeybordS;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.RomUtil;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.bzcoder.mediapicker.SmartMediaPicker;
import me.bzcoder.mediapicker.config.MediaPickerEnum;
import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 聊天详情页面
 * */
public class NewChatActivity extends FragmentActivity implements View.OnClickListener {
    private FrameLayout framBack;
    private TextView txtName;
    private FrameLayout framSet;//右上角的设置
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private FrameLayout framSetModeVoice;//录音图标按钮布局
    private ImageView imgSetModeKeyboard;//返回键盘的图标
    private LinearLayout layToSpeak;//布局:按住说话
    private RelativeLayout relaEditLayout;//底部输入框的布局
    private EditText editText;//输入框
    private RelativeLayout relaFace;//表情布局
    private ImageView faceNormal;//表情图标
    private ImageView faceChecked;//表情取消图标
    private ImageView imgMore;//点击更多的图标
    private TextView txtSend;//发送消息
    private EasyPopup quanXianInfoPop;
    private LinearLayout layXc, layPs, laySp, layWj;//布局:选择各种消息类型
    private LinearLayout layBottom;//布局:下面的 选择各种消息类型的父级布局
    private SharedPreferences share;
    /**
     * Request code for the MultiImageSelector album picker. onActivityResult reads the chosen
     * paths from the "select_result" extra.
     */
    private int PICK_PHOTO = 1002;
    /**
     * Request code for a photo capture. Its result branch checks whether cameraFile exists on
     * disk, not the resultCode, so a capture that writes no file uploads nothing.
     */
    private int TAKE_CAMERA = 1004;
    /**
     * Request code for the system video capture started on Android 11 and later. Only that branch
     * of picVideoSelect starts an activity with this code.
     */
    private int TAKE_VIDEO = 1008;
    private ChatListAdapter adapter;
    /**
     * Zero-based history page sent to message/userMessageList. Each pull-down raises it by one,
     * and a failed older-page request lowers it again only while no later pull has moved it.
     */
    private int currentPage = 0;//分页
    /**
     * Backing list of ChatListAdapter, oldest message at index 0. The first history page and every
     * poll append to it, and older pages go in at the front. It is passed to the adapter once and
     * afterwards only changed in place, with a notify call after each change.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Output files for photo and video capture. Each is created before its capture starts and read
     * back in onActivityResult, so it must be set before the camera is launched.
     */
    private File cameraFile, cameraFile2;
    /**
     * Used only when RomUtil.isMiui() returns true. It records which scroll formula the first
     * layout pass chose: "one" subtracts the 40dp allowance and "two" does not. It stays "" until
     * that pass.
     */
    private String XiaoMiDhlFlag = "";
    /**
     * Set after the first MIUI layout pass. Later passes reuse XiaoMiDhlFlag and do not compare
     * the gap with 60 again, since the gap grows once the keyboard opens.
     */
    private boolean jiLuFlag = false;
    private boolean isShowBottomItem = false;//底部的选择各种消息类的菜单栏
    /**
     * Never reset to false. After the first pull-down, every later initData response is routed
     * into listsNew and put in front of the list instead of being appended.
     */
    private boolean isLoadMoreData = false;//下拉时,是否在加载更多数据?
    /**
     * A fresh list is made before each pull-triggered initData call. Items from that response
     * collect here and are then inserted at the front of lists in server order.
     */
    private List<XiangMuBean> listsNew;
    /**
     * Filled from "to" in each history and poll response, and sent as "to" by every send method.
     * Before the first response it is "".
     */
    private String toUserId = "";//接收方的id
    /**
     * Single-thread scheduler made in initTimer and shut down in onDestroy.
     */
    private ScheduledExecutorService executor;//定时器服务
    /**
     * Set true by a successful send just before it calls getRefreshData, which then scrolls to the
     * newest item. The timer clears it before each of its own polls, so periodic polls leave the
     * scroll position alone.
     */
    private boolean bSendMessage = false;
    /**
     * Request code for the document picker. Its result Intent carries the chosen file's Uri in
     * getData().
     */
    protected static final int REQUEST_CODE_SELECT_FILE = 5;
    /**
     * Request code for the return from the all-files-access settings screen. onActivityResult
     * checks the access again and opens the document picker if it is granted.
     */
    protected static final int REQUEST_CODE = 4;
    /**
     * Poll period in seconds, 30 by default. initData overwrites it with "refreshTs", but
     * scheduleAtFixedRate reads the value once inside initTimer, so a later value only changes
     * what the timer logs. optInt yields 0 when the key is absent.
     */
    private int execSpeed = 30;

    /**
     * Builds the screen through initView, which also sends the first history request and starts
     * polling, and then styles the status bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chat);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Binds views and listeners, attaches the adapter, and sets up pull-down paging, the
     * send-button toggle, the keyboard-avoiding scroll and the permission popup. It then calls
     * initData and initTimer in that order, so the first history request goes out about ten
     * seconds before the first poll.
     */
    public void initView() {
        //保存的cookie值
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_newchat_back);
        txtName = findViewById(R.id.txt_newchat_name);
        framSet = findViewById(R.id.fram_newchat_set);
        smRefresh = findViewById(R.id.refres_new_chat);
        recyclerView = findViewById(R.id.recy_newchat);
        framBack.setOnClickListener(this);
        framSet.setOnClickListener(this);
        framSetModeVoice = findViewById(R.id.fram_set_mode_voice);
        imgSetModeKeyboard = findViewById(R.id.img_set_mode_keyboard);
        layToSpeak = findViewById(R.id.lay_press_to_speak);
        relaEditLayout = findViewById(R.id.newchat_edittext_layout);
        editText = findViewById(R.id.newchat_edt_sendmessage);
        relaFace = findViewById(R.id.newchat_rl_face);
        faceNormal = findViewById(R.id.img_face_normal);
        faceChecked = findViewById(R.id.img_face_checked);
        imgMore = findViewById(R.id.newchat_img_more);
        txtSend = findViewById(R.id.newchat_txt_send);
        framSetModeVoice.setOnClickListener(this);
        imgSetModeKeyboard.setOnClickListener(this);
        editText.setOnClickListener(this);
        relaFace.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        txtSend.setOnClickListener(this);
        layBottom = findViewById(R.id.lay_newchat_bottom);
        layXc = findViewById(R.id.lay_chat_item_xc);
        layPs = findViewById(R.id.lay_chat_item_ps);
        laySp = findViewById(R.id.lay_chat_item_sp);
        layWj = findViewById(R.id.lay_chat_item_wj);//文件选择
        layXc.setOnClickListener(this);//相册
        layPs.setOnClickListener(this);//拍摄
        laySp.setOnClickListener(this);//视频
        layWj.setOnClickListener(this);//文件

        // The list is vertical and not reversed, so index 0 sits at the top. This is why scrolling
        // to lists.size() - 1 brings the newest message into view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ChatListAdapter(this, lists);
        recyclerView.setAdapter(adapter);

        // A pull-down here loads the next older history page; it does not reload what is already
        // shown.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, and initData takes a snapshot of it as
                // requestedPage so that a failure can step back exactly this page.
                currentPage++;
                isLoadMoreData = true;
                listsNew = new ArrayList<>();
                initData();
                // The indicator is closed right away, not in the response callback. The user can
                // therefore pull again while a page is still loading, raising currentPage again.
                smRefresh.finishRefresh();
            }
        });
        // Pull-up loading is off. New messages arrive only through polling and the refresh after a
        // send.
        smRefresh.setEnableLoadMore(false);

        //输入框内容监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    imgMore.setVisibility(View.GONE);
                    txtSend.setVisibility(View.VISIBLE);
                } else {
                    imgMore.setVisibility(View.VISIBLE);
                    txtSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // lay_newchat_refresh is the container scrolled below. The listener runs on every layout
        // pass of the window, not once.
        final View viewT = findViewById(R.id.lay_newchat_refresh);
        viewT.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs on every layout pass, including when the keyboard opens or closes.
                // screenHeight minus the bottom of the visible frame is the height hidden at the
                // bottom of the window, and the refresh area is scrolled up by about that much so the
                // input row stays visible.
                Rect r = new Rect();
                //获取的是屏幕可见部分
                NewChatActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = NewChatActivity.this.getWindow().getDecorView().getRootView().getHeight(); //当前屏幕高度(包括虚拟键盘)
                Log.d("wu", r.bottom + "#" + screenHeight);
                // This is the allowance for a navigation bar: 40dp converted to pixels. With
                // screenHeight 2340, r.bottom 1500 and an allowance of 120, the area scrolls up by
                // 2340 - 1500 - 120 = 720.
                int navigationBar = Util.dip2px(NewChatActivity.this, 40);
                // On MIUI, whether to subtract the navigation-bar allowance is decided once, from
                // the gap on the first pass; other ROMs ask isNavigationBarExist on every pass.
                if (RomUtil.isMiui()) {
                    if (!jiLuFlag) {
                        int gap = screenHeight - r.bottom;
                        LogUtils.d("wu", "差距离--" + gap);
                        // The 60 here is raw pixels, not dp. Example with a 120px allowance:
                        // screenHeight 2340 and r.bottom 2214 give a gap of 126, so "one" is
                        // chosen and the area scrolls by 126 - 120 = 6. With r.bottom 2340 the gap
                        // is 0, so "two" is chosen and the scroll is 0.
                        if (gap > 60) {
                            LogUtils.d("wu", "小米有导航栏");
                            XiaoMiDhlFlag = "one";
                            findViewById(R.id.lay_newchat_refresh).scrollTo(0, screenHeight - r.bottom - navigationBar);
                        } else {
                            LogUtils.d("wu", "小米无导航栏");
                            XiaoMiDhlFlag = "two";
                            findViewById(R.id.lay_newchat_refresh).scrollTo(0, screenHeight - r.bottom);
                        }
                        jiLuFlag = true;
                    } else {
                        // Later passes apply the formula recorded on the first pass to the current
                        // gap. When the keyboard closes and the gap drops back, the scroll returns
                        // to its first-pass value.
                        if (jiLuFlag) {
                            if ("one".equals(XiaoMiDhlFlag)) {
                                findViewById(R.id.lay_newchat_refresh).scrollTo(0, screenHeight - r.bottom - navigationBar);
                            } else if ("two".equals(XiaoMiDhlFlag)) {
                                findViewById(R.id.lay_newchat_refresh).scrollTo(0, screenHeight - r.bottom);
                            }
                        }
                    }
                } else {
                    LogUtils.d("wu", "非小米手机");
                    // The allowance is subtracted only when the decor view holds a
                    // navigationBarBackground child at the time of this pass.
                    if (isNavigationBarExist(NewChatActivity.this)) {
                        LogUtils.d("wu", "有导航栏");
                        findViewById(R.id.lay_newchat_refresh).scrollTo(0, screenHeight - r.bottom - navigationBar);
                    } else {
                        LogUtils.d("wu", "无导航栏");
                        findViewById(R.id.lay_newchat_refresh).scrollTo(0, screenHeight - r.bottom);
                    }
                }

            }
        });


        // A single full-width dimmed popup is reused for every permission prompt. It is shown
        // before initQuanXianPop fills in its texts, and onRequestPermissionsResult dismisses it
        // whether permission is granted or denied.
        quanXianInfoPop = EasyPopup.create()
                .setContentView(NewChatActivity.this, R.layout.quanxian_info_pop_layout)
                //设置宽度
                .setWidth(Util.getWidth(NewChatActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        initData();
        initTimer();
    }

    /**
     * The first poll runs 10 seconds after start, then every execSpeed seconds at a fixed rate
     * counted from each start. Example with 30: polls at 10s, 40s, 70s and so on. The period
     * cannot change without a new schedule.
     */
    protected void initTimer() {
        executor = Executors.newScheduledThreadPool(1);
        Runnable runnable = new Runnable() {
            public void run() {
                LogUtils.d("聊天详情页面-----刷新速度：" + execSpeed);
                // Clearing the flag first makes polls started by the timer leave the scroll
                // position alone. A send that succeeds sets it again for its own refresh.
                bSendMessage = false;
                // This only starts an asynchronous request and returns. An exception escaping run
                // would stop all later runs of this fixed-rate task.
                getRefreshData();
            }
        };
        executor.scheduleAtFixedRate(runnable, 10, execSpeed, TimeUnit.SECONDS);
    }

    //判断是否存在导航栏
    public static boolean isNavigationBarExist(Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // -1 is View.NO_ID. Children without an id are skipped because
                // getResourceEntryName cannot resolve that value and would throw.
                if (vp.getChildAt(i).getId() != -1) {
                    String id = activity.getResources().getResourceEntryName(vp.getChildAt(i).getId());
                    if ("navigationBarBackground".equals(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static final String NAVIGATION = "navigationBarBackground";

    /**
     * Posts {currentPage, sessionId} with a token header to message/userMessageList. On status
     * "200" it sets the title, toUserId and execSpeed, turns every item into a XiangMuBean, and
     * then either appends the page and scrolls to the bottom or, after a pull, puts the page in
     * front without scrolling. Any other status only shows the server's message.
     */
    public void initData() {
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));//页码:从0开始
        // Snapshot used by the callbacks. A failed request lowers currentPage only if it asked for
        // a page above 0 and no later pull has changed it. Example: page 2 fails while currentPage
        // is still 2, so it becomes 1; if a further pull already made it 3, it stays 3.
        final int requestedPage = currentPage;
        map.put("sessionId", getIntent().getStringExtra("sessionId"));//会话id
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "message/userMessageList")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("聊天--历史消息-----返回：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            // optString turns a numeric status into text, so both 200 and "200"
                            // from the server pass this check.
                            if ("200".equals(status)) {
                                JSONObject jsonObjectNew = jsonObject.optJSONObject("data");
                                if (jsonObjectNew != null) {
                                    txtName.setText(jsonObjectNew.optString("sessionName"));
                                    toUserId = jsonObjectNew.optString("to");
                                    execSpeed = jsonObjectNew.optInt("refreshTs");
                                    JSONArray jsonArrayNew = jsonObjectNew.optJSONArray("messageItemList");
                                    // A missing or empty messageItemList changes nothing: no item
                                    // is added, no notify is sent and there is no scroll. A pulled
                                    // page that comes back empty still keeps its raised
                                    // currentPage.
                                    if (jsonArrayNew != null && jsonArrayNew.length() > 0) {
                                        for (int i = 0; i < jsonArrayNew.length(); i++) {
                                            JSONObject jsonObject1 = jsonArrayNew.optJSONObject(i);
                                            if (jsonObject1 != null) {
                                                XiangMuBean xiangMuBean = new XiangMuBean();
                                                xiangMuBean.setItemType(jsonObject1.optString("isSelf"));//左右对话框类型 left right
                                                xiangMuBean.setTime(jsonObject1.optString("time"));//创建时间
                                                String type = jsonObject1.optString("type");
                                                xiangMuBean.setDataType(type);//项目:project 商业机会：business  创业人脉：movement
                                                xiangMuBean.setStrXqContent(jsonObject1.optString("content"));//聊天文本内容
                                                String userLogo = jsonObject1.optString("userLogo");
                                                // Paths that do not start with "http" get
                                                // AppConfig.IP4 put in front. Example:
                                                // "upload/a.png" becomes IP4 + "upload/a.png". A
                                                // missing userLogo reads as "", so it becomes IP4
                                                // alone.
                                                if (!userLogo.startsWith("http")) {
                                                    userLogo = AppConfig.IP4 + jsonObject1.optString("userLogo");
                                                }
                                                xiangMuBean.setLogoUrl(userLogo);//用户头像
                                                xiangMuBean.setZxcs(jsonObject1.optString("fileSize"));//文件大小
                                                xiangMuBean.setCompanyName(jsonObject1.optString("fileName"));//文件名称
                                                xiangMuBean.setJieduan(jsonObject1.optString("fileType"));//文件类型
                                                String detailUrl = jsonObject1.optString("detailUrl");
                                                // Unlike userLogo and preview, an empty detailUrl is
                                                // left as "" and gets no prefix.
                                                if (!"".equals(detailUrl)) {
                                                    if (!detailUrl.startsWith("http")) {
                                                        detailUrl = AppConfig.IP4 + jsonObject1.optString("detailUrl");
                                                    }
                                                }
                                                xiangMuBean.setDetailUrl(detailUrl);//详情地址
                                                // The three card types "project", "business" and
                                                // "movement" read the same extra fields: title,
                                                // position, preview, tags and contentId. Any other
                                                // type, such as the "text" that submitText sends,
                                                // keeps only the common fields set above.
                                                if ("project".equals(type)) {//项目分享
                                                    xiangMuBean.setStrGyTitle(jsonObject1.optString("title"));//标题
                                                    xiangMuBean.setStrGyNum(jsonObject1.optString("position"));
                                                    String preview = jsonObject1.optString("preview");
                                                    if (!preview.startsWith("http")) {
                                                        preview = AppConfig.IP4 + jsonObject1.optString("preview");
                                                    }
                                                    xiangMuBean.setHangye(preview);//封面、预览图
                                                    JSONArray jsonArray_tags_task = jsonObject1.optJSONArray("tags");
                                                    // Tags are set only when the array has entries, so a
                                                    // card without tags keeps whatever default
                                                    // XiangMuBean gives that field.
                                                    if (jsonArray_tags_task != null && jsonArray_tags_task.length() > 0) {
                                                        List<String> listShow = new ArrayList<>();
                                                        for (int j = 0; j < jsonArray_tags_task.length(); j++) {
                                                            // A JSONException here jumps to the catch below. For
                                                            // a pulled page that catch steps back currentPage,
                                                            // and no notify is sent for this response.
                                                            listShow.add(jsonArray_tags_task.getString(j));
                                                        }
                                                        xiangMuBean.setTzjdLists(listShow);//标签
                                                    }
                                                    xiangMuBean.setStrUpData(jsonObject1.optString("contentId"));//contentId是链接的详情id
                                                } else if ("business".equals(type)) {//商业机会
                                                    xiangMuBean.setStrGyTitle(jsonObject1.optString("title"));//标题
                                                    xiangMuBean.setStrGyNum(jsonObject1.optString("position"));
                                                    String preview = jsonObject1.optString("preview");
                                                    if (!preview.startsWith("http")) {
                                                        preview = AppConfig.IP4 + jsonObject1.optString("preview");
                                                    }
                                                    xiangMuBean.setHangye(preview);//封面、预览图
                                                    JSONArray jsonArray_tags_task = jsonObject1.optJSONArray("tags");
                                                    if (jsonArray_tags_task != null && jsonArray_tags_task.length() > 0) {
                                                        List<String> listShow = new ArrayList<>();
                                                        for (int j = 0; j < jsonArray_tags_task.length(); j++) {
                                                            listShow.add(jsonArray_tags_task.getString(j));
                                                        }
                                                        xiangMuBean.setTzjdLists(listShow);//标签
                                                    }
                                                    xiangMuBean.setStrUpData(jsonObject1.optString("contentId"));//contentId是链接的详情id
                                                } else if ("movement".equals(type)) {//创业人脉
                                                    xiangMuBean.setStrGyTitle(jsonObject1.optString("title"));//标题
                                                    xiangMuBean.setStrGyNum(jsonObject1.optString("position"));
                                                    String preview = jsonObject1.optString("preview");
                                                    if (!preview.startsWith("http")) {
                                                        preview = AppConfig.IP4 + jsonObject1.optString("preview");
                                                    }
                                                    xiangMuBean.setHangye(preview);//封面、预览图
                                                    JSONArray jsonArray_tags_task = jsonObject1.optJSONArray("tags");//标签数据
                                                    if (jsonArray_tags_task != null && jsonArray_tags_task.length() > 0) {
                                                        List<String> listShow = new ArrayList<>();
                                                        for (int j = 0; j < jsonArray_tags_task.length(); j++) {
                                                            listShow.add(jsonArray_tags_task.getString(j));
                                                        }
                                                        xiangMuBean.setTzjdLists(listShow);//标签
                                                    }
                                                    xiangMuBean.setStrUpData(jsonObject1.optString("contentId"));//contentId是链接的详情id
                                                }
                                                // Routing depends on isLoadMoreData alone. The first
                                                // page and any response that arrives before the
                                                // first pull are appended, and everything after a
                                                // pull is gathered for insertion at the front.
                                                if (!isLoadMoreData) {
                                                    lists.add(xiangMuBean);
                                                } else {
                                                    listsNew.add(xiangMuBean);
                                                }
                                            }
                                        }
                                        if (!isLoadMoreData) {
                                            // notifyDataSetChanged redraws the whole list, and the
                                            // scroll then shows the last item, which is the newest
                                            // message on the first load.
                                            adapter.notifyItemInserted(lists.size());
                                            adapter.notifyDataSetChanged();
                                            recyclerView.scrollToPosition(lists.size() - 1);
                                        } else {
                                            LogUtils.e("wu", "新数据条数=" + listsNew.size());
                                            if (listsNew.size() > 0) {
                                                for (int i = 0; i < listsNew.size(); i++) {
                                                    // Inserting at increasing indexes keeps the page's
                                                    // own order at the front. Example: lists [c, d] with
                                                    // listsNew [a, b] becomes [a, c, d] at i=0 and then
                                                    // [a, b, c, d] at i=1.
                                                    lists.add(i, listsNew.get(i));
                                                }
                                            }
                                            LogUtils.e("wu", "总数据条数=" + lists.size());
                                            // No scroll follows, so the view stays where it was
                                            // while the older messages are added above.
                                            adapter.notifyItemInserted(0);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                // The first page (requestedPage 0) is never stepped back. Only
                                // pulled pages are.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(NewChatActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failure shows a toast and steps a failed older page back. The list is
                        // left unchanged.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        ToastUtils.showLongToast(NewChatActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /*
     * 聊天消息刷新,获取最新数据
     * */
    private void getRefreshData() {
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", getIntent().getStringExtra("sessionId"));//会话id
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "message/userNewMessageRefreshList")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("聊天--刷新消息-----返回：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONObject jsonObjectNew = jsonObject.optJSONObject("data");
                                if (jsonObjectNew != null) {
                                    // Each poll also refreshes the title and toUserId. Unlike
                                    // initData, it leaves execSpeed alone.
                                    txtName.setText(jsonObjectNew.optString("sessionName"));
                                    toUserId = jsonObjectNew.optString("to");
                                    JSONArray jsonArrayNew = jsonObjectNew.optJSONArray("messageItemList");
                                    // An empty result adds nothing and sends no notify, and in
                                    // that case even a send-triggered refresh does not scroll.
                                    if (jsonArrayNew != null && jsonArrayNew.length() > 0) {
                                        for (int i = 0; i < jsonArrayNew.length(); i++) {
                                            JSONObject jsonObject1 = jsonArrayNew.optJSONObject(i);
                                            if (jsonObject1 != null) {
                                                XiangMuBean xiangMuBean = new XiangMuBean();
                                                xiangMuBean.setItemType(jsonObject1.optString("isSelf"));//左右对话框类型 left right
                                                xiangMuBean.setTime(jsonObject1.optString("time"));//创建时间
                                                String type = jsonObject1.optString("type");
                                                xiangMuBean.setDataType(type);//项目:project 商业机会：business  创业人脉：movement
                                                xiangMuBean.setStrXqContent(jsonObject1.optString("content"));//聊天文本内容
                                                String userLogo = jsonObject1.optString("userLogo");
                                                if (!userLogo.startsWith("http")) {
                                                    userLogo = AppConfig.IP4 + jsonObject1.optString("userLogo");
                                                }
                                                xiangMuBean.setLogoUrl(userLogo);//用户头像
                                                xiangMuBean.setZxcs(jsonObject1.optString("fileSize"));//文件大小
                                                xiangMuBean.setCompanyName(jsonObject1.optString("fileName"));//文件名称
                                                xiangMuBean.setJieduan(jsonObject1.optString("fileType"));//文件类型
                                                String detailUrl = jsonObject1.optString("detailUrl");
                                                if (!"".equals(detailUrl)) {
                                                    if (!detailUrl.startsWith("http")) {
                                                        detailUrl = AppConfig.IP4 + jsonObject1.optString("detailUrl");
                                                    }
                                                }
                                                xiangMuBean.setDetailUrl(detailUrl);//详情地址
                                                if ("project".equals(type)) {//项目分享
                                                    xiangMuBean.setStrGyTitle(jsonObject1.optString("title"));//标题
                                                    xiangMuBean.setStrGyNum(jsonObject1.optString("position"));
                                                    String preview = jsonObject1.optString("preview");
                                                    if (!preview.startsWith("http")) {
                                                        preview = AppConfig.IP4 + jsonObject1.optString("preview");
                                                    }
                                                    xiangMuBean.setHangye(preview);//封面、预览图
                                                    JSONArray jsonArray_tags_task = jsonObject1.optJSONArray("tags");
                                                    if (jsonArray_tags_task != null && jsonArray_tags_task.length() > 0) {
                                                        List<String> listShow = new ArrayList<>();
                                                        for (int j = 0; j < jsonArray_tags_task.length(); j++) {
                                                            listShow.add(jsonArray_tags_task.getString(j));
                                                        }
                                                        xiangMuBean.setTzjdLists(listShow);//标签
                                                    }
                                                    xiangMuBean.setStrUpData(jsonObject1.optString("contentId"));//contentId是链接的详情id
                                                } else if ("business".equals(type)) {//商业机会
                                                    xiangMuBean.setStrGyTitle(jsonObject1.optString("title"));//标题
                                                    xiangMuBean.setStrGyNum(jsonObject1.optString("position"));
                                                    String preview = jsonObject1.optString("preview");
                                                    if (!preview.startsWith("http")) {
                                                        preview = AppConfig.IP4 + jsonObject1.optString("preview");
                                                    }
                                                    xiangMuBean.setHangye(preview);//封面、预览图
                                                    JSONArray jsonArray_tags_task = jsonObject1.optJSONArray("tags");
                                                    if (jsonArray_tags_task != null && jsonArray_tags_task.length() > 0) {
                                                        List<String> listShow = new ArrayList<>();
                                                        for (int j = 0; j < jsonArray_tags_task.length(); j++) {
                                                            listShow.add(jsonArray_tags_task.getString(j));
                                                        }
                                                        xiangMuBean.setTzjdLists(listShow);//标签
                                                    }
                                                    xiangMuBean.setStrUpData(jsonObject1.optString("contentId"));//contentId是链接的详情id
                                                } else if ("movement".equals(type)) {//创业人脉
                                                    xiangMuBean.setStrGyTitle(jsonObject1.optString("title"));//标题
                                                    xiangMuBean.setStrGyNum(jsonObject1.optString("position"));
                                                    String preview = jsonObject1.optString("preview");
                                                    if (!preview.startsWith("http")) {
                                                        preview = AppConfig.IP4 + jsonObject1.optString("preview");
                                                    }
                                                    xiangMuBean.setHangye(preview);//封面、预览图
                                                    JSONArray jsonArray_tags_task = jsonObject1.optJSONArray("tags");//标签数据
                                                    if (jsonArray_tags_task != null && jsonArray_tags_task.length() > 0) {
                                                        List<String> listShow = new ArrayList<>();
                                                        for (int j = 0; j < jsonArray_tags_task.length(); j++) {
                                                            listShow.add(jsonArray_tags_task.getString(j));
                                                        }
                                                        xiangMuBean.setTzjdLists(listShow);//标签
                                                    }
                                                    xiangMuBean.setStrUpData(jsonObject1.optString("contentId"));//contentId是链接的详情id
                                                }
                                                // Every returned item is appended after the existing
                                                // ones, whatever isLoadMoreData says, so new
                                                // messages always land at the bottom.
                                                lists.add(xiangMuBean);
                                            }
                                        }
                                        adapter.notifyItemInserted(lists.size());
                                        adapter.notifyDataSetChanged();
                                        // Only a refresh started by a successful send scrolls to
                                        // the newest item. A poll from the timer leaves the user's
                                        // position alone, so reading older messages is not
                                        // interrupted.
                                        if (bSendMessage) {
                                            recyclerView.scrollToPosition(lists.size() - 1);
                                        }
                                    }
                                }
                            } else {
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(NewChatActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed poll only shows a toast. The timer still runs the next poll on
                        // schedule.
                        ToastUtils.showLongToast(NewChatActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Dispatches clicks by view id. The attachment options check their runtime permissions here
     * and, when one is missing, hand over to onRequestPermissionsResult, which repeats the same
     * action after a grant.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_newchat_back:
                finish();
                break;
            case R.id.newchat_txt_send://发送文字消息
                // Only the exact empty string is rejected. Text made only of spaces passes and is
                // sent.
                if ("".equals(editText.getText().toString())) {
                    ToastUtils.showLongToast(this, "请输入要发送的文本信息!");
                    return;
                }
                submitText();
                break;
            case R.id.newchat_img_more://点击更多
                // Toggles the attachment bar. Both upload methods also hide it and clear
                // isShowBottomItem after a successful send, so the flag matches what is on screen.
                if (!isShowBottomItem) {
                    layBottom.setVisibility(View.VISIBLE);
                    isShowBottomItem = true;
                } else {
                    layBottom.setVisibility(View.GONE);
                    isShowBottomItem = false;
                }
                break;
            case R.id.lay_chat_item_xc://相册
                // The album needs WRITE_EXTERNAL_STORAGE. Without it the explanation popup (type
                // "2") is shown and code 101 is requested; with it the picker opens for up to 9
                // images, no camera tile.
                if (ContextCompat.checkSelfPermission(NewChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.rela_newchat_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "2");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // The chosen paths come back under PICK_PHOTO, and each one is uploaded
                    // separately.
                    MultiImageSelector.create().showCamera(false).count(9).multi().start(this, PICK_PHOTO);
                }
                break;
            case R.id.lay_chat_item_ps://拍摄
                if (ContextCompat.checkSelfPermission(NewChatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.rela_newchat_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "1");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    String externalStorageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The child string is itself an absolute path with the millisecond timestamp
                    // and ".jpg" appended and no separator in between. Example: parent "/p" and
                    // child "/q/r" + "1700.jpg" give "/p/q/r1700.jpg". mkdirs creates any missing
                    // parent folders.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), externalStorageDirectory + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    Uri uri = EaseCompat.getUriForFile(this, cameraFile);
                    // With EXTRA_OUTPUT the camera writes the photo to that Uri, so
                    // onActivityResult looks for cameraFile on disk rather than at the result
                    // Intent.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), TAKE_CAMERA);
                }
                break;
            case R.id.lay_chat_item_sp://视频
                // Video needs both CAMERA and RECORD_AUDIO. If either is missing, both are
                // requested together under code 103.
                if (ContextCompat.checkSelfPermission(NewChatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(NewChatActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.rela_newchat_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "3");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                } else {
                    picVideoSelect();
                }
                break;
            case R.id.lay_chat_item_wj://文件点击
                // On Android 11 and later the document picker opens only with all-files access.
                // Otherwise the settings screen opens with REQUEST_CODE, and onActivityResult
                // opens the picker once access is granted. Below Android 11 the picker opens
                // directly, with no permission check here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                    } else {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                }
                break;
        }
    }

    /**
     * Records one video. On Android 11 and later it starts the system video capture, which writes
     * to cameraFile2 and returns under TAKE_VIDEO. On older versions it opens SmartMediaPicker in
     * camera mode, limited to one video and no images.
     */
    private void picVideoSelect() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String externalStorageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Same path building as the photo file above, under PathUtil's video directory
                // with an ".mp4" suffix.
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), externalStorageDirectory + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                Uri uri = EaseCompat.getUriForFile(this, cameraFile2);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Quality 1 asks the capture app for high quality. The size limit is 1024 * 1024 *
                // 100 = 104,857,600 bytes, and the L suffix makes it the long that
                // EXTRA_SIZE_LIMIT takes.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 100L);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SmartMediaPicker.builder(NewChatActivity.this)
                    .withMaxImageSelectable(0)
                    .withMaxVideoSelectable(1)
                    .withCountable(false)
                    .withMaxVideoLength(35000)// 最大视频时长, 35s
                    .withMaxVideoSize(100)//最大视频大小, 100M
                    .withMaxHeight(1920) // 最大高度
                    .withMaxWidth(1080) // 最大宽度
                    .withMaxImageSize(2) // 图片最大尺寸，2M
                    .withIsMirror(true)
                    .withImageEngine(new Glide4Engine())
                    .withMediaPickerType(MediaPickerEnum.CAMERA)
                    .build()
                    .show();
        }
    }


    /**
     * Every branch tests its own request code and none is an else-if, so each result is handled by
     * the one branch that matches. The photo branch ignores resultCode and uploads the path
     * returned by PhotoBitmapUtils.amendRotatePhoto rather than cameraFile itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_CAMERA) {//相机返回照片
            if (cameraFile != null && cameraFile.exists()) {
                upLoadFiles(PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext()));
            }
        }
        // Each chosen image starts its own asynchronous upload in selection order, up to 9. Each
        // successful upload triggers its own send-scrolling refresh.
        if (requestCode == PICK_PHOTO && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            if (images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    upLoadFiles(images.get(i));
                }
            }
        }
        if (requestCode == TAKE_VIDEO && resultCode == RESULT_OK) {//返回视频
            // As with photos, the upload depends on the output file existing. This branch also
            // needs RESULT_OK.
            if (cameraFile2 != null && cameraFile2.exists()) {
                upLoadFiles(cameraFile2.getAbsolutePath());
            }
        }
        // Cancelling the picker returns no Intent or no Uri, so nothing is uploaded.
        if (requestCode == REQUEST_CODE_SELECT_FILE && data != null) {//选择文件
            Uri uri = data.getData();
            if (uri != null) {
                upLoadFileFuJian(uri);
            }
        }
        // Back from the all-files access settings. The picker opens only if all-files access
        // (below Android 11, both read and write storage permissions) is granted.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(NewChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
            } else {
                ToastUtils.showLongToast(this, "存储权限获取失败");
            }
        }
    }

    /**
     * Each request code repeats the action its click would have taken. The all-granted check
     * starts true, so an empty grantResults, as when the request is interrupted, counts as
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {//相册
            boolean isPermitAll = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isPermitAll = false;
                    break;
                }
            }
            if (isPermitAll) {
                MultiImageSelector.create().showCamera(false).count(9).multi().start(this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            // The explanation popup opened in onClick is closed whatever the outcome, so it never
            // stays on screen after the system dialog.
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }
        if (requestCode == 102) {//拍摄
            boolean isPermitAll = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isPermitAll = false;
                    break;
                }
            }
            if (isPermitAll) {
                // This repeats the camera launch from onClick for the moment permission is
                // granted. The two copies build the file the same way and should be changed
                // together.
                String externalStorageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), externalStorageDirectory + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                Uri uri = EaseCompat.getUriForFile(this, cameraFile);
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }
        if (requestCode == 103) {//视频
            boolean isPermitAll = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isPermitAll = false;
                    break;
                }
            }
            if (isPermitAll) {
                // picVideoSelect picks its own path by Android version, as it does when called
                // from onClick.
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }
    }

    /*
     * 相机-拍摄
     * 相册-照片
     * 录像-视频
     * 存储-文件,聊天输入框-底部文件夹发送
     * */
    private void initQuanXianPop(EasyPopup easyPopup, String type) {
        TextView txtTitlePop = easyPopup.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfoPop = easyPopup.findViewById(R.id.txt_qx_info_pop);
        if ("1".equals(type)) {//相机-拍摄 CAMERA
            txtTitlePop.setText(R.string.tv_quanxian_camara);
            txtInfoPop.setText(R.string.tv_quanxian_camara_info);
        } else if ("2".equals(type)) {//相册-照片     WRITE_EXTERNAL_STORAGE
            txtTitlePop.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfoPop.setText(R.string.tv_quanxian_camara_cunchu_info);
        } else if ("3".equals(type)) {//录像-视频   CAMERA RECORD_AUDIO
            txtTitlePop.setText(R.string.tv_quanxian_video);
            txtInfoPop.setText(R.string.tv_quanxian_video_info);
        } else if ("4".equals(type)) {//存储-文件,聊天输入框-底部文件夹发送
            txtTitlePop.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfoPop.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }

    /*
     * 发送私信接口-文字
     * */
    private void submitText() {
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", getIntent().getStringExtra("sessionId"));//会话id
        map.put("to", toUserId);//接受消息方id
        map.put("type", "text");//发送文本消息为“text"
        map.put("content", editText.getText().toString());//消息内容
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "message/sendPersonalMessage")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("发送文字-----详情：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                editText.setText("");
                                KeybordS.closeKeybord(editText, NewChatActivity.this);
                                // The flag must be set before getRefreshData, because that poll
                                // reads it when its response arrives to decide whether to scroll.
                                bSendMessage = true;
                                getRefreshData();
                            } else {
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(NewChatActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(NewChatActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /*
     * 发送私信接口-图片以及视频
     * */
    private void upLoadFiles(String fileStr) {
        String token = share.getString("token", "");//token
        String sessionId = getIntent().getStringExtra("sessionId");
        // The ids go into the query string as they are, without URL encoding. Example: sessionId
        // "42" with toUserId "7" gives "?sessionId=42&to=7". Before the first response, toUserId
        // is "" and this ends in "&to=".
        String finalUrl = "?sessionId=" + sessionId + "&to=" + toUserId;
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "message/sendPersonalMediaMessage" + finalUrl)
                        .addUploadFile("file", fileStr, new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                                LogUtils.d("WU", "上传进度：" + percent);
                            }

                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                LogUtils.d("上传返回:", info.getRetDetail());
                                // A reply containing "请检查" counts as a failed upload before any
                                // JSON parsing, and its raw text is shown. Any other reply that is
                                // not JSON only prints a JSONException.
                                if (info.getRetDetail().contains("请检查")) {
                                    ToastUtils.showLongToast(NewChatActivity.this, "上传失败！" + info.getRetDetail());
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                        String status = jsonObject.optString("status");
                                        if ("200".equals(status)) {
                                            if (isShowBottomItem) {
                                                layBottom.setVisibility(View.GONE);
                                                isShowBottomItem = false;
                                            }
                                            bSendMessage = true;
                                            getRefreshData();
                                        } else {
                                            String msg = jsonObject.optString("message");
                                            ToastUtils.showLongToast(NewChatActivity.this, msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).build());
    }

    /*
     * 发送文件接口
     * */
    private void upLoadFileFuJian(Uri uri) {
        String filePath = EaseCompat.getPath(this, uri);
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showLongToast(this, "文件路径访问受限，请重新选择！");
            return;
        }
        LogUtils.d("wu", "文件路径=" + filePath);
        String sessionId = getIntent().getStringExtra("sessionId");
        String finalUrl = "?sessionId=" + sessionId + "&to=" + toUserId;
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "message/sendPersonalMediaMessage" + finalUrl)
                        .addUploadFile("file", filePath, new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                                LogUtils.d("WU", "上传进度：" + percent);
                            }

                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                // Return code 1 goes on to read the reply. Code 6 shows the
                                // file-size toast. Any other code shows the network toast and logs
                                // the raw reply.
                                if (info.getRetCode() == 1) {
                                    LogUtils.d("wu", "发送请求成功");
                                    LogUtils.d("附件上传返回:", info.getRetDetail());
                                    if (info.getRetDetail().contains("请检查")) {
                                        ToastUtils.showLongToast(NewChatActivity.this, "上传失败！" + info.getRetDetail());
                                    } else {
                                        try {
                                            JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                            String status = jsonObject.optString("status");
                                            String msg = jsonObject.optString("message");
                                            // Unlike upLoadFiles, the server message is shown for
                                            // every parsed reply, so a successful upload also
                                            // shows a toast.
                                            ToastUtils.showLongToast(NewChatActivity.this, msg);
                                            if ("200".equals(status)) {
                                                if (isShowBottomItem) {
                                                    layBottom.setVisibility(View.GONE);
                                                    isShowBottomItem = false;
                                                }
                                                bSendMessage = true;
                                                getRefreshData();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (info.getRetCode() == 6) {
                                    ToastUtils.showLongToast(NewChatActivity.this, "文件超过大小，请检查后再上传！");
                                } else {
                                    LogUtils.d("wu", info.getRetDetail());
                                    ToastUtils.showLongToast(NewChatActivity.this, "文件上传出错，请检查网络稍后重试！");
                                }
                            }
                        }).build());
    }

    /**
     * shutdownNow stops further polls. Requests already handed to OkHttpUtil are not cancelled
     * here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            executor.shutdownNow();
        }
    }
}
