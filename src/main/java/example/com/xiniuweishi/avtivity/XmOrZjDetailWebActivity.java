/*
 * Shows a detail web page in a WebView and lets that page use native features through a JavaScript
 * object named Android: sharing to WeChat or QQ, dialing a number, opening chats and other
 * screens, and downloading images, videos and files. Bridge calls arrive off the main thread, so
 * most of them store their arguments in fields and post a numbered message to mHandler, whose
 * handleMessage shows popups, asks for permissions or starts the image-save thread. When a
 * permission is missing, the pending URL, name or number stays in a field and the permission is
 * requested with a request code; onRequestPermissionsResult reads that field back to finish the
 * action. Downloads go through the system DownloadManager, and a receiver registered in initView
 * and removed in onDestroy reports the state of the most recently enqueued one.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.MessageWrap;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载详情html5页面
 * */

public class XmOrZjDetailWebActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;
    /**
     * Preferences file "zcCookie": holds the token sent to the page and to the server, and the
     * isWszlGeRen flag that gates the contact actions.
     */
    private SharedPreferences share;
    private RelativeLayout relaMain;
    private EasyPopup popOtherMenu;
    private EasyPopup popWszlView;
    private EasyPopup popKaiTongVip;
    /**
     * Built once in initView and reused; its title and text are swapped between the phone and
     * storage wording before each permission request.
     */
    private EasyPopup quanXianInfoPop;
    /**
     * Read once in initView, so getUserIdFromAndroid hands the page the token as it was when this
     * screen opened.
     */
    private String strToken = "";
    /**
     * Most bridge methods pass this to AppConfig.isAppPage and return without acting when it is
     * rejected.
     */
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    /**
     * Start address from the launching intent's "url" extra; loadHtml loads it.
     */
    private String url = "";
    /**
     * Written by the page through setDialogShow; stays -100 until the page calls it.
     */
    private int mLevel = -100;

    private View viewTop;
    private ImageView imgBack;
    private ImageView imgOther;
    private ImageView imgSend;

    private String jumpLogo = "";
    private String jumpTitle = "";
    private String jumpContent = "";
    private String phoneNum = "";
    private volatile String callNum = "";//等待电话权限时要拨打的号码
    private String dataId = "";
    private String dataTypeId = "";
    /**
     * Share link: setShareContent stores AppConfig.IP4 plus the page's detailUrl here, and the
     * copy menu item puts it on the clipboard.
     */
    private String detailUrl = "";
    /**
     * "img" makes WeChat shares send shareImage as a single picture; any other value shares a web
     * page card.
     */
    private String shareType = "";
    private String shareImage = "";
    /**
     * Taken from the intent extras vipFlag and ktVipUrl and passed on unchanged to each screen
     * jumpPage opens.
     */
    private String mVpFlag = "";
    private String vipUrl = "";
    /**
     * vipUrl2 and popImgUrl are set by contactSomeone or makeCall before message 120, then made
     * absolute by showKaiTongVipPop.
     */
    private String vipUrl2 = "";
    private String vipFlag2 = "";
    private String popImgUrl = "";
    private MyLocalReceiver localReceiver;

    private Handler mHandler;
    private DownloadManager mDownloadManager;
    /**
     * Id of the latest DownloadManager job. Every enqueue overwrites it, so checkDownloadStatus
     * follows only the newest download; it is 0 before the first one.
     */
    private long mDownloadId = 0;
    /**
     * The down* pairs keep a requested download while the storage permission prompt is open;
     * onRequestPermissionsResult and the image-save thread read them back.
     */
    private String downImgUrl = "";
    private String downImgName = "";
    private String downVideoUrl = "";
    private String downVideoName = "";
    private String downFileUrl = "";
    private String downFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_or_zj_detail_web);
        initView();
    }


    /**
     * Reads the token, wires the title bar icons, starts the page load, then builds the four
     * reusable popups, the message handler and the download receiver. The popups are created once;
     * their inner views get listeners each time one is shown.
     */
    public void initView() {
        UtilsStyle.makeStatusBarTransparent(this);
        UtilsStyle.makeStatusBarTextColorDark(this, true);
        // MODE_PRIVATE keeps this preferences file readable only by this app.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");
        relaMain = findViewById(R.id.rela_xmzj_deatil_main);
        imgBack = findViewById(R.id.img_web_back);
        imgSend = findViewById(R.id.img_web_send);
        imgOther = findViewById(R.id.img_web_other);

        imgBack.setOnClickListener(this);
        imgSend.setOnClickListener(this);
        imgOther.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.xmzj_detail_web);
        // Color 0 is fully transparent, so the layout behind the WebView shows until the page
        // paints its own background.
        webView.setBackgroundColor(0); // 设置背景色

        // getStringExtra gives null when the extra is absent; the value goes unchanged to
        // webView.loadUrl.
        url = this.getIntent().getStringExtra("url");
        LogUtils.e("wu", "url=" + url);
        loadHtml();
        //菜单PopWindow=============================
        popOtherMenu = EasyPopup.create()
                .setContentView(this, R.layout.other_menu_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //完善资料Pop ======================================
        popWszlView = EasyPopup.create()
                .setContentView(this, R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //开通VIP
        popKaiTongVip = EasyPopup.create()
                .setContentView(this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //联系人权限说明PopWindows
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Kept only to be forwarded by jumpPage.
        mVpFlag = getIntent().getStringExtra("vipFlag");
        vipUrl = getIntent().getStringExtra("ktVipUrl");

        // Created on the main thread inside onCreate, so this no-argument Handler is bound to the
        // main Looper and each message below runs on the UI thread; that is why bridge methods
        // post here instead of touching views.
        this.mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 0 and 1 come from saveImageToPhotos on the worker thread: 0 on success, 1
                // on failure.
                if (msg.what == 0) {
                    ToastUtils.showLongToast(XmOrZjDetailWebActivity.this, "图片下载成功");
                } else if (msg.what == 1) {
                    ToastUtils.showLongToast(XmOrZjDetailWebActivity.this, "图片下载失败,请检查网络或稍后重试！");
                }
                // 107 and 108 come from setShareContent: 107 hides both title bar icons when the
                // page sets shareFlag to "false", 108 shows only the send icon.
                if (msg.what == 107) {
                    imgSend.setVisibility(View.GONE);
                    imgOther.setVisibility(View.GONE);
                } else if (msg.what == 108) {
                    imgSend.setVisibility(View.VISIBLE);
                    imgOther.setVisibility(View.GONE);

                } else if (msg.what == 110) {
                    //完善资料
                    popWszlView.showAtLocation(relaMain, Gravity.CENTER, 0, 0);
                    // Listeners are attached after showing; the popup is built once and rewired
                    // each time it appears.
                    showWszlPopView(popWszlView);

                } else if (msg.what == 120) {
                    popKaiTongVip.showAtLocation(relaMain, Gravity.CENTER, 0, 0);
                    // showKaiTongVipPop also turns relative vipUrl2 and popImgUrl into absolute
                    // addresses, so the bridge must store them before posting 120.
                    showKaiTongVipPop(popKaiTongVip);
                } else if (msg.what == 130) {
                    //保存图片
                    new Thread(new Runnable() {
                        // returnBitMap opens an HTTP connection, which cannot run on the UI thread
                        // this handler uses; saveImageToPhotos then reports back through messages
                        // 0 and 1.
                        @Override
                        public void run() {
                            //url 图片的地址
                            Bitmap mybitmap = returnBitMap(downImgUrl);
                            //保存图片
                            saveImageToPhotos(XmOrZjDetailWebActivity.this, mybitmap, downImgUrl);
                        }
                    }).start();

                } else if (msg.what == 140) {
                    //联系人授权真机
                    quanXianInfoPop.showAtLocation(relaMain, Gravity.TOP, 0, 0);
                    // makeCall posts 140 after storing callNum; request code 110 routes the answer
                    // to the dialing branch of onRequestPermissionsResult.
                    initQuanXianPop(quanXianInfoPop);
                    ActivityCompat.requestPermissions(XmOrZjDetailWebActivity.this, new String[]{
                                    Manifest.permission.CALL_PHONE},
                            110);
                } else if (msg.what == 150) {
                    //文件写入权限
                    quanXianInfoPop.showAtLocation(relaMain, Gravity.TOP, 0, 0);
                    // Request codes 100, 101 and 102 tell onRequestPermissionsResult whether to
                    // save the image, enqueue the video or enqueue the file; all three show the
                    // same storage explanation.
                    initQuanXianPop2(quanXianInfoPop);
                    ActivityCompat.requestPermissions(XmOrZjDetailWebActivity.this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            100);
                } else if (msg.what == 151) {
                    //下载视频权限
                    quanXianInfoPop.showAtLocation(relaMain, Gravity.TOP, 0, 0);
                    initQuanXianPop2(quanXianInfoPop);
                    ActivityCompat.requestPermissions(XmOrZjDetailWebActivity.this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            101);
                } else if (msg.what == 152) {
                    //下载文件权限
                    quanXianInfoPop.showAtLocation(relaMain, Gravity.TOP, 0, 0);
                    initQuanXianPop2(quanXianInfoPop);
                    ActivityCompat.requestPermissions(XmOrZjDetailWebActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                }

            }
        };
        // Registered at runtime, so the receiver only listens for finished downloads while this
        // activity exists; onDestroy removes it.
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        localReceiver = new MyLocalReceiver();
        registerReceiver(localReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Runs on the main thread for each download-complete broadcast and re-queries the job whose id
     * is in mDownloadId, so the toast reflects that job; the id carried by the broadcast is only
     * logged.
     */
    class MyLocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 验证是否为下载成功的广播
            checkDownloadStatus();
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                LogUtils.e("wu", "下载完成 id : " + id + ", mDownloadId=" + mDownloadId);
            }
        }
    }

    /**
     * JavaScript must be on because the page calls the Android bridge; DOM storage gives the page
     * localStorage and sessionStorage.
     */
    private void loadHtml() {
        WebSettings webSettings = webView.getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);//全屏显示
        //设置WebViewClient类
        webView.setWebChromeClient(new WebChromeClient());
        // The custom client keeps links opening inside this WebView and records each page address
        // as loading starts.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Set before super so pageUrl already names the new page when its scripts start
                // calling the bridge; every isAppPage check reads this value.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load, so a page whose certificate check fails is not
                // shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //页面显示完成
            }
        });
        // Registered before loadUrl so the "Android" object already exists when the first page's
        // scripts run.
        webView.addJavascriptInterface(new JSInterface(), "Android");
        webView.loadUrl(url);
    }

    /**
     * Handles the title bar icons and the items of popOtherMenu; the menu items reach this method
     * only after initPop has made this activity their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_web_back: {
                // Walks back through the page history first and closes the screen only when there
                // is none left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            }

            case R.id.img_web_send:
            case R.id.img_web_other:{
                // Both icons open the same menu. The popup is shown first and then its items are
                // pointed at onClick; setting them again each time only replaces the earlier
                // listener.
                popOtherMenu.showAtLocation(relaMain, Gravity.BOTTOM, 0, 0);
                initPop(popOtherMenu);
                break;
            }
            case R.id.txt_pp_weixin: {
                //微信分享
                shareTencent("wxFriend");
                popOtherMenu.dismiss();
                break;
            }
            case R.id.txt_pp_pyq: {
                //朋友圈
                shareTencent("wxPenYouQuan");
                popOtherMenu.dismiss();
                break;
            }
            case R.id.txt_pp_qq: {
                //QQ
                shareTencent("QQ");
                popOtherMenu.dismiss();
                break;
            }
            case R.id.txt_pp_copy: {
                // Copies the detailUrl stored by the latest setShareContent call.
                copyTextToClipboard(detailUrl);
                popOtherMenu.dismiss();
                break;
            }
            // phoneNum comes from setShareContent. Without CALL_PHONE the number is first copied
            // into callNum, because the request-code 110 branch of onRequestPermissionsResult
            // dials callNum once the user answers.
            case R.id.txt_pp_lianxi: {
                //联系人
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //真机授权
                    callNum = phoneNum;
                    quanXianInfoPop.showAtLocation(relaMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop);
                    ActivityCompat.requestPermissions(XmOrZjDetailWebActivity.this, new String[]{
                            Manifest.permission.CALL_PHONE}, 110);
                } else {
                    callPhone(phoneNum);
                }
                popOtherMenu.dismiss();
                break;
            }
            case R.id.txt_pp_update: {
                //刷新
                ToastUtils.showLongToast(this, "刷新中...");
                popOtherMenu.dismiss();
                break;
            }
            case R.id.txt_pp_jubao: {
                // dataId and dataTypeId from setShareContent go to the feedback screen as id and
                // typeId.
                Intent intent = new Intent(this, YiJianFanKuiActivity.class);
                intent.putExtra("id", dataId);
                intent.putExtra("typeId", dataTypeId);
                startActivity(intent);
                popOtherMenu.dismiss();
                break;
            }
            case R.id.txt_pp_fanhui: {
                //返回
                popOtherMenu.dismiss();
                finish();
                break;
            }
        }
    }

    /**
     * Puts the phone permission title and text into the explanation popup; initQuanXianPop2 does
     * the same with the storage wording.
     */
    private void initQuanXianPop(EasyPopup easyPopup){
        TextView txtTitle = easyPopup.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = easyPopup.findViewById(R.id.txt_qx_info_pop);
        txtTitle.setText(R.string.tv_quanxian_phone);
        txtInfo.setText(R.string.tv_quanxian_phone_info);
    }

    /**
     * 发送项目消息
     */
    private void initSendProjectMessAge(String toId, String objectId, String operateType) {
        // Posts a JSON body with keys to, type and content, with the stored token as a header;
        // callers pass the item id, its type and the project id in that order. On status "200"
        // with a session id in data it opens NewChatActivity for that session; other statuses show
        // the server's message.
        String token = share.getString("token", "");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("to", toId);
        paramsMap.put("type", objectId);
        paramsMap.put("content", operateType);
        // Gson turns the map into a flat JSON object, for example
        // {"to":"12","type":"3","content":"45"} in some key order.
        String paramsJson = new Gson().toJson(paramsMap);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(paramsJson)
                .setUrl(AppConfig.IP4 + "message/sendProjectMessage").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // getRetDetail holds the response body; a body that is not JSON ends in the catch
                // and nothing is shown.
                String result = info.getRetDetail();
                LogUtils.d("发送项目消息-----返回：" + result);
                try {
                    final JSONObject resultObject = new JSONObject(result);
                    if ("200".equals(resultObject.optString("status"))) {
                        String sessionId = resultObject.optString("data");
                        // "".endsWith(s) is true only for an empty s, so the chat opens only when
                        // data holds a non-empty session id.
                        if (!"".endsWith(sessionId)) {
                            Intent intent = new Intent(XmOrZjDetailWebActivity.this, NewChatActivity.class);
                            intent.putExtra("sessionId", sessionId);
                            startActivity(intent);
                        }
                    } else {
                        String message = resultObject.optString("message");
                        ToastUtils.showLongToast(XmOrZjDetailWebActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Any failure to reach the server shows one generic retry toast.
                ToastUtils.showLongToast(XmOrZjDetailWebActivity.this, "服务器连接失败,请重试!");
            }
        });


    }


    /**
     * 权限检查
     */
    private void initQuanXian(String chatId, String chatName, String chatImg) {
        // From API 30 the chat screen opens only when READ_PHONE_STATE is already granted,
        // otherwise a toast points to settings; below 30 it opens without that check. In both
        // cases an empty chatId opens nothing.
        int mVersion = Build.VERSION.SDK_INT;
        if (mVersion >= 30) {
            int readIsPermson = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (readIsPermson != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showLongToast(this, "缺少“读取通话状态和移动网络信息”权限，请前往设置进行开启！");
            } else {
                if (!"".equals(chatId)) {
                    Intent intent = new Intent(XmOrZjDetailWebActivity.this, ChatActivity.class);
                    intent.putExtra("userId", chatId);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userName", chatName);
                    intent.putExtra("userImage", chatImg);
                    startActivity(intent);
                }
            }
        } else {
            if (!"".equals(chatId)) {
                Intent intent = new Intent(XmOrZjDetailWebActivity.this, ChatActivity.class);
                intent.putExtra("userId", chatId);
                intent.putExtra("chatType", 1);
                intent.putExtra("userName", chatName);
                intent.putExtra("userImage", chatImg);
                startActivity(intent);
            }
        }

    }

    /**
     * Called right after the popup is shown: the button closes it and opens PerfectInfoActivity
     * with an empty userType, the close icon only dismisses it.
     */
    private void showWszlPopView(EasyPopup easyPopup) {
        TextView txtMsws = easyPopup.findViewById(R.id.txt_pop_msws);
        ImageView imgClose = easyPopup.findViewById(R.id.img_pop_close_wszl);
        txtMsws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
                //跳转到个人资料的完善界面
                Intent intent = new Intent(XmOrZjDetailWebActivity.this, PerfectInfoActivity.class);
                intent.putExtra("userType", "");
                XmOrZjDetailWebActivity.this.startActivity(intent);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easyPopup.dismiss();
            }
        });
    }

    /**
     * Relative addresses get the AppConfig.IP4 prefix, for example "vip/a.png" becomes
     * AppConfig.IP4 + "vip/a.png"; values already starting with http stay unchanged.
     */
    private void showKaiTongVipPop(EasyPopup easyPopup) {
        if (!vipUrl2.startsWith("http")) {
            vipUrl2 = AppConfig.IP4 + vipUrl2;
        }
        if (!popImgUrl.startsWith("http")) {
            popImgUrl = AppConfig.IP4 + popImgUrl;
        }
        ImageView imgBg = easyPopup.findViewById(R.id.img_pop_ktlq_vip);
        View viewLjlq = easyPopup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = easyPopup.findViewById(R.id.img_pop_ktlq_vip_close);
        // The claim area opens PayWebActivity on the fixed vip/vipInfoPage path, started with
        // request code 100.
        viewLjlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easyPopup.dismiss();
                Intent intent = new Intent(XmOrZjDetailWebActivity.this, PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                XmOrZjDetailWebActivity.this.startActivityForResult(intent, 100);

            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easyPopup.dismiss();
            }
        });
    }

    /**
     * Points every menu item back at onClick, where the view id picks the action.
     */
    private void initPop(EasyPopup easyPopup) {
        TextView txtWechat = easyPopup.findViewById(R.id.txt_pp_weixin);
        TextView txtPengyouqun = easyPopup.findViewById(R.id.txt_pp_pyq);
        TextView txtQQ = easyPopup.findViewById(R.id.txt_pp_qq);
        TextView txtCopy = easyPopup.findViewById(R.id.txt_pp_copy);
        TextView txtLianxi = easyPopup.findViewById(R.id.txt_pp_lianxi);
        TextView txtUpdate = easyPopup.findViewById(R.id.txt_pp_update);
        TextView txtJubao = easyPopup.findViewById(R.id.txt_pp_jubao);
        TextView txtFanhui = easyPopup.findViewById(R.id.txt_pp_fanhui);
        txtWechat.setOnClickListener(this);
        txtPengyouqun.setOnClickListener(this);
        txtQQ.setOnClickListener(this);
        txtCopy.setOnClickListener(this);
        txtLianxi.setOnClickListener(this);
        txtUpdate.setOnClickListener(this);
        txtJubao.setOnClickListener(this);
        txtFanhui.setOnClickListener(this);
    }

    /**
     * Builds share parameters from the fields set by setShareContent or sharePage and hands them
     * to the platform named by typestr. WeChat friends and Moments get either one image when
     * shareType is "img" or a card with logo, title, text and link; QQ always gets a card whose
     * link is set through setTitleUrl.
     */
    private void shareTencent(String typestr) {
        Platform.ShareParams sp = new Platform.ShareParams();
        LogUtils.e("wu", "logo--" + jumpLogo);
        LogUtils.e("wu", "title--" + jumpTitle);
        LogUtils.e("wu", "content--" + jumpContent);
        LogUtils.e("wu", "detailUrl--" + detailUrl);
        if ("wxFriend".equals(typestr) || "wxPenYouQuan".equals(typestr)) {
            //微信好友
            if ("img".equals(shareType)) {
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setImageUrl(shareImage);
            } else {
                sp.setImageUrl(jumpLogo);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(jumpTitle);
                sp.setText(jumpContent);
                sp.setUrl(detailUrl);
            }

        } else if ("QQ".equals(typestr)) {
            //QQ好友
            sp.setImageUrl(jumpLogo);
            sp.setTitle(jumpTitle);
            sp.setText(jumpContent);
            sp.setTitleUrl(detailUrl);

        }
        Platform platform = null;
        if ("wxFriend".equals(typestr)) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
            // The callback only shows a toast when the client app is missing or too old; share(sp)
            // at the end runs regardless of its answer.
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(XmOrZjDetailWebActivity.this, "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("wxPenYouQuan".equals(typestr)) {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(XmOrZjDetailWebActivity.this, "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("QQ".equals(typestr)) {
            platform = ShareSDK.getPlatform(QQ.NAME);
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(XmOrZjDetailWebActivity.this, "请安装QQ客户端或者升级QQ版本!");
                    }
                }
            });
        }

        // The outcome is only logged; the user sees no message on completion, error or cancel.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("wu", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("wu", "onError=" + throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("wu", "onCancel");
            }
        });
        // 执行图文分享
        platform.share(sp);
    }

    /**
     * 复制文本到剪贴板
     *
     * @param text 要复制的文本
     */
    private void copyTextToClipboard(final String text) {
        // Posted to the UI thread so a caller on any thread can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // "playerId" is only the clip's label; the copied content is the text.
                ClipData clipData = ClipData.newPlainText("playerId", text);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.showLongToast(XmOrZjDetailWebActivity.this, "链接已复制!");
            }
        });
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves pressing call to the user.
     * A failure to start it, such as no activity handling tel: links, is logged and ignored.
     */
    private void callPhone(String phoneNum) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNum));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Each request code resumes the action whose data was stored before the request: 100 saves
        // downImgUrl, 101 enqueues downVideoUrl, 102 enqueues downFileUrl, 110 dials callNum. Each
        // of these branches ends by dismissing the explanation popup shown with the request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            //保存图片权限
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // 如果所有的权限都授予了
                if (!"".endsWith(downImgUrl)) {
                    // 130 moves fetching and saving the image onto a worker thread through
                    // mHandler.
                    mHandler.sendEmptyMessage(130);
                }

            } else {
                // 假如所有权限没有都被授予， 则提示用户授权
                ToastUtils.showLongToast(this, "缺少‘文件读写’权限，请前往设置!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }

        if (requestCode == 101) {
            //下载视频权限
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // 如果所有的权限都授予了
                Uri uri = Uri.parse(downVideoUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setTitle(downVideoName + "-下载信息");
                request.setDescription(downVideoName + "-正在下载");// 设置下载描述
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);// 设置允许使用的网络类型，这里是移动网络和wifi都可以
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                // Saved in the public Downloads folder under downVideoName, which getDownLoadVideo
                // already checked with isInsideDir.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downVideoName);
                mDownloadId = mDownloadManager.enqueue(request);

            } else {
                // 假如所有权限没有都被授予， 则提示用户授权
                ToastUtils.showLongToast(this, "缺少‘文件读写’权限，请前往设置!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }

        if (requestCode == 102) {
            //下载文件
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                ToastUtils.showLongToast(this, "文件开始下载");
                // 去掉地址两端的单引号
                String realUrl = downFileUrl;
                if (realUrl.startsWith("'")) {
                    realUrl = realUrl.substring(1, realUrl.length() - 1);
                }
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(realUrl));
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);// 设置允许使用的网络类型，这里是移动网络和wifi都可以
                request.setTitle(downFileName + "-下载信息");
                request.setDescription(downFileName + "-正在下载");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downFileName);

                mDownloadId = mDownloadManager.enqueue(request);

            } else {
                // 假如所有权限没有都被授予， 则提示用户授权
                ToastUtils.showLongToast(this, "缺少‘文件读写’权限，请前往设置!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }

        // callNum was stored by the menu item or by makeCall before the request, because the
        // permission answer carries no number.
        if (requestCode == 110) {
            //联系人授权
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // 如果所有的权限都授予了
                callPhone(callNum);
            } else {
                // 假如所有权限没有都被授予， 则提示用户授权
                ToastUtils.showLongToast(this, "缺少‘电话’权限，请前往设置!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (localReceiver != null) {
            // Removes the receiver registered in initView so the destroyed activity no longer gets
            // download broadcasts.
            unregisterReceiver(localReceiver);
        }

    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the default handling does not also finish the
        // activity while page history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Puts the storage permission title and text into the explanation popup before the download
     * requests.
     */
    private void initQuanXianPop2(EasyPopup easyPopup) {
        TextView txtTitle = easyPopup.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = easyPopup.findViewById(R.id.txt_qx_info_pop);
        txtTitle.setText(R.string.tv_quanxian_write);
        txtInfo.setText(R.string.tv_quanxian_write_info);
    }

    /**
     * 下载图片
     */
    private void getDownLoadImg(String fileUrl, String name) {

        // URL and name are stored first, because both the permission path (150, then request code
        // 100) and the direct path (130) read them later from the fields.
        if (!"".equals(fileUrl)) {
            downImgUrl = fileUrl;
            downImgName = name;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //文件读写权限提醒
                mHandler.sendEmptyMessage(150);

            } else {
                if (!"".endsWith(downImgUrl)) {
                    mHandler.sendEmptyMessage(130);
                }

            }

        }
    }

    /**
     * 下载视频
     */
    private void getDownLoadVideo(String fileUrl, String name) {

        // The name becomes a file name in the public Downloads folder, so it is checked with
        // isInsideDir before anything is stored; a name like ../x resolves outside Downloads and
        // is refused with the failure toast.
        if (!"".equals(fileUrl)) {
            if (!isInsideDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)) {
                ToastUtils.showLongToast(this, "文件下载失败,请检查网络或稍后重试！");
                return;
            }
            downVideoUrl = fileUrl;
            downVideoName = name;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //文件读写权限提醒
                mHandler.sendEmptyMessage(151);

            } else {
                ToastUtils.showLongToast(this, "文件开始下载");

                Uri uri = Uri.parse(downVideoUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setTitle(downVideoName + "-下载信息");
                request.setDescription(downVideoName + "-正在下载");// 设置下载描述
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);// 设置允许使用的网络类型，这里是移动网络和wifi都可以
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downVideoName);
                // Overwrites mDownloadId, so the receiver now follows this job.
                mDownloadId = mDownloadManager.enqueue(request);

            }

        }
    }

    /**
     * 下载文件
     */
    private void getDownLoadFile(String fileUrl, String name) {
        LogUtils.e("wu", "url+++++" + fileUrl + "///name=" + name);
        if (!"".equals(fileUrl)) {
            if (!isInsideDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)) {
                ToastUtils.showLongToast(this, "文件下载失败,请检查网络或稍后重试！");
                return;
            }
            // Stored before the permission check so the request-code 102 branch can rebuild the
            // same request.
            downFileUrl = fileUrl;
            downFileName = name;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //文件读写权限提醒
                mHandler.sendEmptyMessage(152);

            } else {
                // 去掉地址两端的单引号
                String realUrl = fileUrl;
                // Same quote stripping as the request-code 102 branch.
                if (realUrl.startsWith("'")) {
                    realUrl = realUrl.substring(1, realUrl.length() - 1);
                }
                ToastUtils.showLongToast(this, "文件开始下载");
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(realUrl));
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);// 设置允许使用的网络类型，这里是移动网络和wifi都可以
                request.setTitle(downFileName + "-下载信息");
                request.setDescription(downFileName + "-正在下载");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downFileName);

                mDownloadId = mDownloadManager.enqueue(request);

            }

        }
    }

    /**
     * Resolves both paths canonically, which removes . and .. parts and follows symbolic links,
     * then requires the target to start with the base path plus a separator. Example: base
     * /sdcard/Download with name a.mp4 gives /sdcard/Download/a.mp4, accepted; ../a.mp4 gives
     * /sdcard/a.mp4, rejected; "." gives the base itself, rejected because the separator is
     * required. A null name or a resolution error returns false.
     */
    private static boolean isInsideDir(File base, String name) {
        if (name == null) {
            return false;
        }
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, name).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Looks up the job in mDownloadId; when DownloadManager has no such row, for example id 0
     * before any download, moveToFirst is false and nothing is shown. Paused, pending and running
     * only log; success and failure show a toast, and a failed job is also removed from
     * DownloadManager.
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mDownloadId);//筛选下载任务，传入任务ID，可变参数
        Cursor cursor = mDownloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    LogUtils.e("wu", "正在下载...");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    ToastUtils.showLongToast(this, "文件下载完成！");
                    break;
                case DownloadManager.STATUS_FAILED:
                    ToastUtils.showLongToast(this, "文件下载失败,请检查网络或稍后重试！");
                    mDownloadManager.remove(mDownloadId);
                    break;
            }
        }
    }

    /*
     * 从网络地址读取图片，失败时返回null
     */
    public static final Bitmap returnBitMap(String url) {
        // Blocking HTTP GET that decodes the response body, so it must run off the UI thread.
        // BitmapFactory.decodeStream returns null for data it cannot decode, so callers get null
        // both for I/O errors and for content that is not an image.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            return BitmapFactory.decodeStream(is);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存将图片保存到相册
     */
    private void saveImageToPhotos(Context context, Bitmap bmp, String url) {
        // A null bitmap from returnBitMap ends here with message 1, the failure toast.
        if (bmp == null) {
            mHandler.obtainMessage(1).sendToTarget();
            return;
        }
        // From API 30 the image goes through MediaStore: a row named downImgName is inserted into
        // the shared images collection and the JPEG is streamed into its content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, downImgName);
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/jpeg");
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (insertUri != null) {
                try (OutputStream os = resolver.openOutputStream(insertUri)) {
                    // Quality 100 is the highest JPEG setting; a false return from compress is
                    // turned into an IOException so it reaches the failure message.
                    if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                        throw new IOException("Failed to compress");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.obtainMessage(1).sendToTarget();
                }
                // Setting IS_PENDING to 0 and clearing DATE_EXPIRES on the inserted row makes the
                // image visible to other apps.
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                resolver.update(insertUri, values, null, null);
                mHandler.obtainMessage(0).sendToTarget();

            }
        } else {
            //目标文件夹
            if (!isInsideDir(Environment.getExternalStorageDirectory(), downImgName)) {
                // Before API 30 downImgName names a folder in the external storage root, so it
                // must stay inside that root.
                mHandler.obtainMessage(1).sendToTarget();
                return;
            }
            // The folder is created when absent, and the image inside it is named by
            // System.currentTimeMillis() plus ".jpg", so repeated saves of one URL do not
            // overwrite each other.
            File file = new File(Environment.getExternalStorageDirectory(), downImgName);
            if (!file.exists()) {
                //创建文件夹
                file.mkdir();
            }
            //图片名字
            String fileName = System.currentTimeMillis() + ".jpg";
            File file2 = new File(file, fileName);
            //写入文件
            try {
                FileOutputStream fos = new FileOutputStream(file2);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //插入到系统图库
            try {
                // insertImage adds a copy of the written file to the gallery; a missing file ends
                // with the failure message.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file2.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mHandler.obtainMessage(1).sendToTarget();
                return;
            }
            //通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast asks the media scanner to index the file just written.
            Uri uri = Uri.fromFile(file2);
            intent.setData(uri);
            context.sendBroadcast(intent);
            mHandler.obtainMessage(0).sendToTarget();

        }
    }

    /**
     * Object exposed to the page as "Android". Its methods run on a WebView background thread, so
     * UI work goes through mHandler messages, and most methods first return silently unless
     * AppConfig.isAppPage accepts pageUrl.
     */
    class JSInterface {
        /**
         * Returns the stored token only while the loaded page passes AppConfig.isAppPage; any
         * other page gets an empty string.
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            //传token给js
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }

        @JavascriptInterface
        public void setDialogShow(int level) {
            mLevel = level;
        }

        /**
         * Posts updateSyBottomList on EventBus to any subscribed screen, then closes this one.
         */
        @JavascriptInterface
        public void backToMain() {
            //返回首页
            EventBus.getDefault().post(new MessageWrap("updateSyBottomList"));
            XmOrZjDetailWebActivity.this.finish();
        }

        /**
         * Without the isWszlGeRen flag the user is first sent to the profile popup (110).
         * Otherwise the JSON decides: vipFlag "true" sends the project message and opens the chat;
         * any other value keeps url and jumpUrl for the VIP popup and posts 120. Example:
         * {"vipFlag":"false","url":"v/p"} shows the popup with vipUrl2 "v/p", prefixed there with
         * AppConfig.IP4.
         */
        @JavascriptInterface
        public void contactSomeone(String json) {
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            LogUtils.e("wu", "------" + json);
            if (!share.getBoolean("isWszlGeRen", false)) {
                mHandler.sendEmptyMessage(110);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optString returns an empty string for missing keys, so absent fields never
                    // throw; only malformed JSON reaches the catch.
                    vipFlag2 = jsonObject.optString("vipFlag");
                    vipUrl2 = jsonObject.optString("url");
                    popImgUrl = jsonObject.optString("jumpUrl");
                    if ("true".equals(vipFlag2)) {
                        String id = jsonObject.optString("id");
                        String typeId = jsonObject.optString("type");
                        String projectId = jsonObject.optString("projectId");
                        initSendProjectMessAge(id, typeId, projectId);
                    } else {
                        mHandler.sendEmptyMessage(120);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Same profile gate as contactSomeone, but the project message is sent without any VIP
         * check.
         */
        @JavascriptInterface
        public void contactService(String json) {
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            //联系人
            if (!share.getBoolean("isWszlGeRen", false)) {
                mHandler.sendEmptyMessage(110);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String id = jsonObject.optString("id");
                    String typeId = jsonObject.optString("type");
                    String projectId = jsonObject.optString("projectId");
                    initSendProjectMessAge(id, typeId, projectId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * flag "true" dials phone, going through message 140 and the CALL_PHONE request after
         * saving the number in callNum when permission is missing; an empty phone does nothing.
         * Any other flag treats url and jumpUrl as the VIP popup data and posts 120.
         */
        @JavascriptInterface
        public void makeCall(String phone, String flag, String url, String jumpUrl) {
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            if ("true".equals(flag)) {
                //拨打电话
                if (!"".equals(phone)) {
                    if (ContextCompat.checkSelfPermission(XmOrZjDetailWebActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        //真机授权
                        callNum = phone;
                        mHandler.sendEmptyMessage(140);
                    } else {
                        callPhone(phone);
                    }
                }
            } else {
                vipUrl2 = url;
                popImgUrl = jumpUrl;
                mHandler.sendEmptyMessage(120);
            }

        }

        /**
         * shareFlag "false" hides the share icons (107); any other value, a missing key included,
         * shows the send icon (108) and stores the share data. logo and detailUrl get the
         * AppConfig.IP4 prefix only when present, otherwise the previous values stay. shareImage
         * is reset to detailUrl, so an image share uses the page link until sharePage sets its own
         * image.
         */
        @JavascriptInterface
        public void setShareContent(String json) {
            //分享内容
            if (!"".equals(String.valueOf(json))) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String flag = jsonObject.optString("shareFlag");
                    if ("false".equals(flag)) {
                        mHandler.sendEmptyMessage(107);
                    } else {
                        mHandler.sendEmptyMessage(108);
                        if (!"".equals(jsonObject.optString("logo"))) {
                            jumpLogo = AppConfig.IP4 + jsonObject.optString("logo");
                        }
                        jumpTitle = jsonObject.optString("title");
                        jumpContent = jsonObject.optString("content");
                        phoneNum = jsonObject.optString("phoneNum");
                        dataId = jsonObject.optString("id");
                        dataTypeId = jsonObject.optString("typeId");
                        if (!"".equals(jsonObject.optString("detailUrl"))) {
                            detailUrl = AppConfig.IP4 + jsonObject.optString("detailUrl");
                        }
                        shareType = jsonObject.optString("shareType");
                        shareImage = detailUrl;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Opens ProjectDeliverActivity with projectId as the "id" extra.
         */
        @JavascriptInterface
        public void jumpFaBuProject(String projectId, String isSuccess) {
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            //到项目交付
            Intent intent = new Intent(XmOrZjDetailWebActivity.this, ProjectDeliverActivity.class);
            intent.putExtra("id", projectId);
            XmOrZjDetailWebActivity.this.startActivity(intent);

        }

        /**
         * 页面跳转
         */
        @JavascriptInterface
        public void jumpPage(String flag, String url, String name) {
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            // An empty url shows the VIP popup with whatever vipUrl2 and popImgUrl were stored
            // last. Otherwise flag picks the screen: 1 TdsyzWebActivity, 2 WzSearchWebActivity, 3
            // SyMenuActivity, 4 a new instance of this activity, 5 PayWebActivity; other flags do
            // nothing. Relative urls get the AppConfig.IP4 prefix, so flag "4" with url "a/b"
            // opens this screen again on AppConfig.IP4 + "a/b".
            if ("".equals(url)) {
                mHandler.sendEmptyMessage(120);

            } else {
                if ("1".equals(flag)) {
                    Intent intent = new Intent(XmOrZjDetailWebActivity.this, TdsyzWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    XmOrZjDetailWebActivity.this.startActivity(intent);
                } else if ("2".equals(flag)) {
                    Intent intent = new Intent(XmOrZjDetailWebActivity.this, WzSearchWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                        // name is passed as words only for relative urls; an absolute url opens
                        // the search screen without it.
                        intent.putExtra("words", name);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    XmOrZjDetailWebActivity.this.startActivity(intent);
                } else if ("3".equals(flag)) {
                    Intent intent = new Intent(XmOrZjDetailWebActivity.this, SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("txtRight", "");
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    XmOrZjDetailWebActivity.this.startActivity(intent);
                } else if ("4".equals(flag)) {
                    Intent intent = new Intent(XmOrZjDetailWebActivity.this, XmOrZjDetailWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    XmOrZjDetailWebActivity.this.startActivity(intent);
                } else if ("5".equals(flag)) {
                    Intent intent = new Intent(XmOrZjDetailWebActivity.this, PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    XmOrZjDetailWebActivity.this.startActivity(intent);
                }
            }

        }

        /**
         * 监控
         */
        @JavascriptInterface
        public void monitorMarked() {
            //发送更新消息
            EventBus.getDefault().post(new MessageWrap("updateSyBottomList"));
        }

        /**
         * 完善资料
         * */
        @JavascriptInterface
        public void infoDialog() {
            // Shows the profile popup on the UI thread through message 110.
            mHandler.sendEmptyMessage(110);
        }

        /**
         * 分享长图
         * */
        @JavascriptInterface
        public void sharePage(String url) {
            // Switches shares to image mode; a non-empty url becomes shareImage with the
            // AppConfig.IP4 prefix, while an empty one keeps the previous image.
            shareType = "img";
            if (!"".equals(url)) {
                shareImage = AppConfig.IP4 + url;
            }

            // Builds its own PopupWindow from the menu layout instead of reusing popOtherMenu,
            // with listeners defined right here rather than in onClick.
            View contentView = LayoutInflater.from(XmOrZjDetailWebActivity.this).inflate(R.layout.other_menu_layout, null);
            final PopupWindow mPopWindow = new PopupWindow(contentView);
            mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setFocusable(true);
            mPopWindow.setOutsideTouchable(true);
            // PopupWindow needs a background drawable for outside-touch dismissal on older Android
            // versions.
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.showAtLocation(relaMain, Gravity.BOTTOM, 0, 0);
            //初始化分享按钮
            TextView txtWECHAT = contentView.findViewById(R.id.txt_pp_weixin);
            TextView txtMoment = contentView.findViewById(R.id.txt_pp_pyq);
            TextView txtQQ = contentView.findViewById(R.id.txt_pp_qq);
            TextView txtLink = contentView.findViewById(R.id.txt_pp_copy);
            TextView txtCall = contentView.findViewById(R.id.txt_pp_lianxi);
            TextView txtUpdate = contentView.findViewById(R.id.txt_pp_update);
            TextView txtReport = contentView.findViewById(R.id.txt_pp_jubao);
            TextView txtBack = contentView.findViewById(R.id.txt_pp_fanhui);
            txtWECHAT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTencent("wxFriend");
                    mPopWindow.dismiss();
                }
            });
            txtMoment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTencent("wxPenYouQuan");
                    mPopWindow.dismiss();
                }
            });
            txtQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTencent("QQ");
                    mPopWindow.dismiss();
                }
            });
            txtLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Copies the page link from setShareContent, not the image address set above.
                    copyTextToClipboard(detailUrl);
                    mPopWindow.dismiss();
                }
            });
            txtCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            txtUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showLongToast(XmOrZjDetailWebActivity.this, "刷新");
                }
            });
            txtReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(XmOrZjDetailWebActivity.this, YiJianFanKuiActivity.class);
                    intent.putExtra("id", dataId);
                    intent.putExtra("typeId", dataTypeId);
                    startActivity(intent);
                    mPopWindow.dismiss();
                }
            });
            txtBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                    finish();
                }
            });
            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }).start();
                }
            });
        }

        /**
         * 下载图片
         * */
        @JavascriptInterface
        public void downLoadImg(String url, String name) {
            // Hands off to getDownLoadImg, which stores the request and checks the storage
            // permission.
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            getDownLoadImg(url, name);
        }

        /**
         * 下载视频
         * */
        @JavascriptInterface
        public void downLoadVideo(String url, String name) {
            // Hands off to getDownLoadVideo, which validates the name before storing or enqueuing.
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            getDownLoadVideo(url, name);
        }

        /**
         * 下载文件
         * */
        @JavascriptInterface
        public void downLoadFile(String url, String name) {
            // Hands off to getDownLoadFile, which validates the name and strips surrounding quotes
            // from the address.
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            getDownLoadFile(url, name);
        }


    }


}
