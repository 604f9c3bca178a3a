/*
 * Hosts the web page named by the "url" extra in a WebView and connects it to native screens,
 * sharing, dialing, QR-image saving and file downloads. initView reads the stored token and the
 * intent extras, builds the dimmed popups, creates a main-thread Handler, registers a
 * download-complete receiver and then calls loadHtml. loadHtml configures the WebView and exposes
 * JSInterface to scripts as "Android". JSInterface methods run on a WebView background thread, so
 * they store values in fields and send numbered messages to mHandler for any view work. Permission
 * results, activity results and the receiver later resume those flows from fields such as callNum,
 * downFileUrl and mDownloadId.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.MessageWrap;
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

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
 * One onClick serves both the title-bar views registered in initView and the eight buttons of the
 * more-menu popup. initPop points those buttons at this same listener, so their R.id cases live in
 * the same switch as the title-bar cases.
 */
public class SyMenuActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout fmBack;
    private TextView txtTitle;
    private FrameLayout framOther;
    private LinearLayout layMain;
    private ImageView imgGoNext;
    private TextView txtRight;
    private WebView webView;
    private EasyPopup popOtherMenu;
    private EasyPopup popBack;
    private EasyPopup popWszlView;
    private EasyPopup popKaiTongVip;
    private EasyPopup popJianKong;
    /**
     * The two permission prompts share this one popup. initQuanXianPop (phone) or initQuanXianPop2
     * (storage) rewrites its title and text right after each show, so whichever prompt was shown
     * last decides what it says.
     */
    private EasyPopup quanXianInfoPop;

    /**
     * Created in initView and bound to the main looper. Background callers, such as JSInterface
     * methods and the QR-save worker thread, send it integer codes so that popups, permission
     * requests and toasts run on the UI thread.
     */
    private Handler mHandler;
    /**
     * Read once in initView from the "zcCookie" preferences. getUserIdFromAndroid hands it to the
     * page. A token written to preferences later is not seen here until a new instance of this
     * activity runs initView again. initSendProjectMessAge reads the preference afresh instead.
     */
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    /**
     * Stays "" unless the "from" extra is non-empty. setLandProjectData uses it to pick its result
     * code: "ziChanJiaoYi" gives 210, "tuDiLiuZhuan" gives 215 and anything else gives 205.
     */
    private String strFrom = "";
    /**
     * Holds the "txtRight" extra and is null when that extra is absent. setShareContent applies
     * page share data only while this is empty or null, so a page opened with a right-hand label
     * keeps its share fields and the more button unchanged.
     */
    private String strText = "";
    /**
     * setShareContent fills these share fields from page JSON. shareTencent reads them to build
     * the share card, and the "contact" menu entry dials phoneNum. jumpLogo changes only when the
     * page sends a non-empty logo, so an empty logo keeps the previous value.
     */
    private String jumpLogo = "", jumpTitle = "", jumpContent = "", phoneNum = "";
    private volatile String callNum = "";//等待电话权限时要拨打的号码
    /**
     * Filled from the "id" and "typeId" keys of setShareContent. Both the report entry of the more
     * menu and the report entry of the sharePage popup pass them to YiJianFanKuiActivity.
     */
    private String dataId = "", dataTypeId = "";
    /**
     * Always stored as an absolute address: a relative "detailUrl" from setShareContent gets
     * AppConfig.IP4 prepended. It is the link of webpage and QQ shares and the text the copy entry
     * puts on the clipboard. setShareContent also seeds shareImage with it.
     */
    private String detailUrl = "";
    /**
     * When shareType is "img", WeChat friend and moments shares send shareImage as a plain image
     * instead of a webpage card. setShareContent copies the page's value into shareType, and
     * sharePage forces it to "img".
     */
    private String shareType = "", shareImage = "";
    private String mainUrl = "";
    /**
     * mVpFlag and vipUrl come from the "vipFlag" and "ktVipUrl" extras. They are not interpreted
     * here, only forwarded to child screens opened by the next arrow, the right-hand text and
     * jumpPage.
     */
    private String mVpFlag = "";
    /**
     * contactSomeone and makeCall write these values. popBackImgUrl is the picture that
     * showKaiTongVipPop loads with Glide. It is made absolute before the VIP popup is shown and
     * stays "" if no VIP prompt has set it.
     */
    private String vipUrl = "", vipUrl2 = "", vipFlag2 = "", popBackImgUrl = "";
    /**
     * saveErWeiMaPicture stores the page-supplied image path here before sending code 99. The
     * handler's worker thread then reads it, so it must be assigned before the message is sent.
     */
    private String strEwmUrl = "";
    /**
     * Filled only by a request-202 result with code 107 from ProjectAreaActivity. getLocation
     * refuses to open the map until sDiQuName is non-empty, and it passes sLat and sLng to the map
     * as the starting point.
     */
    private String sDiQuName = "", sDiQuId = "";
    private String sLat = "", sLng = "";

    private DownloadManager mDownloadManager;
    private MyLocalReceiver localReceiver;
    private SharedPreferences share;
    /**
     * Holds the id returned by the most recent DownloadManager.enqueue. checkDownloadStatus
     * queries only this id, so starting a second download stops status reporting for the first. It
     * is 0 until the first enqueue.
     */
    private long mDownloadId = 0;
    /**
     * getDownLoadFile saves the page's url and file name here. When storage permission must first
     * be requested, onRequestPermissionsResult (code 102) can then build the same download after
     * the user answers.
     */
    private String downFileUrl = "";
    private String downFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_sy_menu;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The preference file name must match the one used wherever the login token and the
        // "isWszlGeRen" profile flag are written. contactSomeone and contactService read that flag
        // from this same SharedPreferences object.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        strToken  = share.getString("token", "");

        // May be null when the caller sets no "url" extra. It is kept in a field because a
        // request-303 result reloads this same address through loadHtml.
        mainUrl = getIntent().getStringExtra("url");
        layMain = (LinearLayout) findViewById(R.id.lay_jkh5_main);
        fmBack = (FrameLayout) findViewById(R.id.fram_jkh5_back);
        fmBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_sy_webtitle);
        framOther = (FrameLayout) findViewById(R.id.fram_jkh5_other);
        framOther.setOnClickListener(this);
        txtRight = (TextView) findViewById(R.id.txt_syweb_right);
        txtRight.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.menu_web);
        // Colour 0 is fully transparent, so the layout behind the WebView shows through until the
        // page paints its own background.
        webView.setBackgroundColor(0);
        imgGoNext = (ImageView) findViewById(R.id.img_go_next);
        //更多弹框
        popOtherMenu = EasyPopup.create().setContentView(SyMenuActivity.this, R.layout.other_menu_layout)
                .setWidth(Util.getWidth(SyMenuActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //信息补充返回弹窗
        popBack = EasyPopup.create().setContentView(SyMenuActivity.this, R.layout.pop_back_infoadd_layout)
                .setWidth(Util.getWidth(SyMenuActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //完善资料弹窗
        popWszlView = EasyPopup.create().setContentView(SyMenuActivity.this, R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(SyMenuActivity.this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //开通VIP
        popKaiTongVip = EasyPopup.create().setContentView(SyMenuActivity.this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(SyMenuActivity.this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //加入监控
        popJianKong = EasyPopup.create().setContentView(SyMenuActivity.this, R.layout.pop_delate_order_item)
                .setWidth(Util.getWidth(SyMenuActivity.this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //权限提示弹窗
        quanXianInfoPop = EasyPopup.create().setContentView(SyMenuActivity.this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(SyMenuActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //获取VIP URL
        mVpFlag = getIntent().getStringExtra("vipFlag");
        vipUrl = getIntent().getStringExtra("ktVipUrl");

        // Codes handled: 107 and 108 hide and show the more button; 110 makes the window
        // transparent; 112, 114 and 120 open the profile, monitoring and VIP popups; 130 opens the
        // more menu; 140 and 152 ask for the phone and storage permissions; 99 starts the QR save;
        // 301 and 302 report its result. Any other code is ignored.
        mHandler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if(msg.what == 107){
                    framOther.setVisibility(View.GONE);
                }else if(msg.what == 108){
                    framOther.setVisibility(View.VISIBLE);
                }else if(msg.what == 110){
                    // backgroundAlpha sets the whole window's alpha, and 0f makes this activity's
                    // window fully transparent rather than just dimmed.
                    backgroundAlpha(0f);
                }else if(msg.what == 112){//提示完善资料
                    popWszlView.showAtLocation(layMain, Gravity.CENTER,0,0);
                    showWszlPopView(popWszlView);
                }else if(msg.what == 114){
                    popJianKong.showAtLocation(layMain, Gravity.CENTER,0,0);
                    showJianKongPopView(popJianKong);
                }else if(msg.what == 120){//显示开通VIP弹框
                    popKaiTongVip.showAtLocation(layMain, Gravity.CENTER,0,0);
                    showKaiTongVipPop(popKaiTongVip);
                }else if(msg.what == 130){//直接微信代付
                    popOtherMenu.showAtLocation(layMain, Gravity.BOTTOM,0,0);
                    initPop(popOtherMenu);
                }else if(msg.what == 140){//授权提示，拨打电话
                    // Code 140 arrives from makeCall, which sets callNum before sending it.
                    // Request code 1 is answered in onRequestPermissionsResult, which dials
                    // callNum once the permission is granted and dismisses this prompt either way.
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_jkh5_main), Gravity.TOP,0,0);
                    initQuanXianPop(quanXianInfoPop);
                    ActivityCompat.requestPermissions(SyMenuActivity.this, new String[]{Manifest.permission.CALL_PHONE},1);
                }else if(msg.what == 152){//授权提示,下载文件
                    // Code 152 arrives from getDownLoadFile after it stored downFileUrl and
                    // downFileName. Request code 102 is answered in onRequestPermissionsResult,
                    // which enqueues the download from those fields when permission is granted.
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_jkh5_main), Gravity.TOP,0,0);
                    initQuanXianPop2(quanXianInfoPop);
                    ActivityCompat.requestPermissions(SyMenuActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},102);
                }else if(msg.what == 99){//保存二维码
                    // An empty path does nothing. The image is fetched on a new thread because
                    // returnBitMap opens an HttpURLConnection, which Android forbids on the main
                    // thread. A path such as "upload/a.png" becomes AppConfig.IP4 +
                    // "upload/a.png", while one starting with "http" is used as given.
                    if(!"".equals(strEwmUrl)){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap remote_bitmap ;
                                if(strEwmUrl.startsWith("http")){
                                    remote_bitmap  = returnBitMap(strEwmUrl);
                                }else{
                                    remote_bitmap  = returnBitMap(AppConfig.IP4+strEwmUrl);
                                }
                                // saveImageToPhotos runs on this worker thread. It reports back
                                // only through codes 301 and 302, so the toasts still appear on
                                // the UI thread.
                                saveImageToPhotos(SyMenuActivity.this, remote_bitmap );
                            }
                        }).start();
                    }
                }else if(msg.what == 301){//保存二维码失败
                    ToastUtils.showLongToast(SyMenuActivity.this,"图片保存失败...");
                }else if(msg.what == 302){//保存二维码成功
                    ToastUtils.showLongToast(SyMenuActivity.this,"图片保存成功...");
                }

            }
        };

        // The receiver is registered here and unregistered in onDestroy. ACTION_DOWNLOAD_COMPLETE
        // is sent for downloads finished by any app, so onReceive cannot assume that the finished
        // download is the one in mDownloadId.
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        localReceiver = new MyLocalReceiver();
        registerReceiver(localReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));// 注册下载监听广播

        strText = getIntent().getStringExtra("txtRight");
        // The label is also the state that onClick reads: "编辑" and "保存" toggle edit mode, "下载"
        // opens a download link, and any other non-special text opens the "mxUrl" page.
        txtRight.setText(strText);

        String sText = getIntent().getStringExtra("from");
        // Only a non-null, non-empty "from" extra replaces the default "". strFrom itself
        // therefore never becomes null.
        if(!(sText == null || "".equals(sText))){
            strFrom = sText;
        }
        String id = getIntent().getStringExtra("id");
        // A non-empty "id" extra shows the next arrow. Tapping it opens another instance of this
        // activity on the bid attachment list for that id, with the VIP extras passed on. jumpPage
        // type "3" (four-argument overload) is one caller that sets this extra.
        if(!("".equals(id) || id == null)){
            imgGoNext.setVisibility(View.VISIBLE);
            imgGoNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SyMenuActivity.this,SyMenuActivity.class);
                    intent.putExtra("url",AppConfig.IP4+"bid/bidAttachmentListPage?id="+id);
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    startActivity(intent);
                }
            });
        }else {
            imgGoNext.setVisibility(View.GONE);
        }

        // Everything the WebView needs, including JSInterface, is attached inside loadHtml. It
        // runs last here, after the popups and mHandler exist that JSInterface callbacks depend
        // on.
        loadHtml(mainUrl);

    }

    /**
     * Applies the settings, installs fresh Chrome and view clients, loads the URL and registers
     * JSInterface as "Android". A request-303 result calls it again with mainUrl, which replaces
     * both clients and re-adds the interface under the same name.
     */
    private void loadHtml(String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);//开启DOM storage API 功能  缓存数据
        settings.setBlockNetworkImage(false);// 解除图片阻止
        settings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        // LOAD_NO_CACHE makes each load, including reloads after request 303, fetch from the
        // network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the address before loading proceeds. JSInterface methods guarded by
                // AppConfig.isAppPage(pageUrl) judge the page currently starting or shown, not the
                // one this activity was opened with.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops the load on any certificate error, so such a page does not
                // display.
                handler.cancel();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                String sTitle = view.getTitle();
                if(!(sTitle==null || sTitle.contains("192") || sTitle.contains("http")|| sTitle.contains("samplesite"))){
                    txtTitle.setText(sTitle);
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null address lets the WebView handle the navigation
                // itself.
                if(url == null){
                    return false;
                }
                final Activity context = SyMenuActivity.this;
                //支付宝支付功能
                if (url.startsWith("alipays://")||url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(SyMenuActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消",null).show();
                    }
                    return true;
                }

                if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        SyMenuActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        new AlertDialog.Builder(SyMenuActivity.this)
                                .setMessage("未检测到微信客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri weixinUrl = Uri.parse("http://weixin.qq.com/");
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, weixinUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }

                // All remaining addresses are loaded again in this same WebView with a fixed
                // Referer header. true is returned because the load has already been issued here;
                // returning false would start a second load without the header.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://www.samplesite.example");
                view.loadUrl(url, extraHeaders);
                return true;
            }

        });
        webView.loadUrl(url);
        webView.addJavascriptInterface(new JSInterface(), "Android");
    }

    /**
     * popBackImgUrl must already hold the picture before the popup is shown, which contactSomeone
     * and makeCall ensure before sending code 120. The claim button opens PayWebActivity with
     * request 100, whose results 101 and 105 are turned into this activity's own result in
     * onActivityResult.
     */
    private void showKaiTongVipPop(EasyPopup popKaiTongVip) {
        ImageView img = popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip);
        View viewLjlq = popKaiTongVip.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip_close);
        Glide.with(this).load(popBackImgUrl).into(img);
        viewLjlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popKaiTongVip.dismiss();
                Intent intent = new Intent(SyMenuActivity.this, PayWebActivity.class);
                intent.putExtra("url",AppConfig.IP4+"vip/vipInfoPage");
                startActivityForResult(intent,100);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {//关闭pop
            @Override
            public void onClick(View v) {
                popKaiTongVip.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Title-bar cases come first. The txt_pp_* cases are the more-menu buttons that initPop
        // wired to this listener, and each of them dismisses popOtherMenu.
        switch (v.getId()){
            case R.id.fram_jkh5_back://返回
                // The "ProjectInfoAdd" flag, set by jumpBuchong, makes back ask for confirmation
                // through popBack. Otherwise back walks the WebView history and finishes when
                // there is none. onKeyDown repeats this logic, so any change must be made in both
                // places.
                String sFlag = getIntent().getStringExtra("flag");
                if("ProjectInfoAdd".equals(sFlag)){
                    popBack.showAtLocation(layMain, Gravity.CENTER,0,0);
                    initPopBack(popBack);
                }else {
                    if(webView.canGoBack() ){
                        webView.goBack();
                    }else{
                        finish();
                    }
                }
                break;
            case R.id.fram_jkh5_other://显示更多
                popOtherMenu.showAtLocation(layMain, Gravity.BOTTOM,0,0);
                initPop(popOtherMenu);
                break;
            case R.id.txt_syweb_right:
                // The label doubles as a state. "编辑" calls the page's switchEdit(true) and
                // relabels to "保存", and the next tap calls switchEdit(false) and relabels back.
                // "下载" opens the "downUrl" extra in another app. "犀牛贝说明" opens the token
                // description page. Any other text opens the "mxUrl" extra in a new instance.
                String sRightTxt = txtRight.getText().toString();
                if("编辑".equals(sRightTxt)){
                    webView.loadUrl("javascript:switchEdit(true)");
                    txtRight.setText("保存");
                }else if("保存".equals(sRightTxt)){
                    webView.loadUrl("javascript:switchEdit(false)");
                    txtRight.setText("编辑");
                }else if("下载".equals(sRightTxt)){
                    String downUrl = getIntent().getStringExtra("downUrl");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
                    // resolveActivity returns null when no installed app can view the address, so
                    // the intent is not started and only a log line records it.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        LogUtils.e("wu", "提示用户无可用浏览器");
                    }
                }else if("犀牛贝说明".equals(sRightTxt)){
                    Intent intentSm = new Intent(this, SyMenuActivity.class);
                    intentSm.putExtra("txtRight","");
                    intentSm.putExtra("url", AppConfig.IP4+"protocol/tokenDesc");
                    startActivity(intentSm);
                }else {
                    Intent intent = new Intent(this,SyMenuActivity.class);
                    intent.putExtra("url",getIntent().getStringExtra("mxUrl"));
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    startActivity(intent);
                }
                break;

            // These buttons belong to the popOtherMenu layout and reach this switch only after
            // initPop has registered this activity as their listener. shareTencent picks the
            // platform from the string passed here.
            case R.id.txt_pp_weixin:
                shareTencent("wxFriend");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_pyq:
                shareTencent("wxPenYouQuan");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_qq:
                shareTencent("QQ");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_copy:
                copyTextToClipboard(detailUrl);
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_lianxi:
                // Without the phone permission, phoneNum is copied into callNum, because
                // onRequestPermissionsResult dials callNum rather than phoneNum. With the
                // permission already granted, callPhone runs at once. The menu is dismissed in
                // both branches.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_jkh5_main), Gravity.TOP,0,0);
                    initQuanXianPop(quanXianInfoPop);
                    callNum = phoneNum;
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE}, 1);
                }else {
                    callPhone(phoneNum);
                }
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_update:
                ToastUtils.showLongToast(SyMenuActivity.this,"页面已刷新");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_jubao:
                Intent intent = new Intent(this, YiJianFanKuiActivity.class);
                intent.putExtra("id",dataId);
                intent.putExtra("typeId",dataTypeId);
                startActivity(intent);
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_fanhui:
                popOtherMenu.dismiss();
                finish();
                break;
        }
    }
    //气泡权限提示
    private void initQuanXianPop(EasyPopup pop) {
        // Writes the phone-permission wording into the shared quanXianInfoPop. It must run each
        // time the popup is shown, because initQuanXianPop2 writes storage wording into the same
        // two views.
        TextView txtTitle = pop.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = pop.findViewById(R.id.txt_qx_info_pop);
        txtTitle.setText(R.string.tv_quanxian_phone);
        txtInfo.setText(R.string.tv_quanxian_phone_info);
    }

    /**
     * Writes the storage-permission wording into the shared quanXianInfoPop for the download flow
     * (code 152) and overwrites whatever the phone prompt left there.
     */
    private void initQuanXianPop2(EasyPopup pop) {
        TextView txtTitle = pop.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = pop.findViewById(R.id.txt_qx_info_pop);
        txtTitle.setText(R.string.tv_quanxian_write);
        txtInfo.setText(R.string.tv_quanxian_write_info);
    }

    //气泡返回提示
    private void initPopBack(EasyPopup popBack) {
        // Text and listeners are set again on every show. "继续补充" only dismisses the dialog, while
        // "放弃补充" dismisses it and finishes the activity, which drops the unfinished page.
        TextView txtMessage = popBack.findViewById(R.id.txt_pop_wxts_message);
        TextView txtCancel = popBack.findViewById(R.id.txt_pop_wxts_cancel);
        TextView txtYes = popBack.findViewById(R.id.txt_pop_wxts_yes);
        txtMessage.setText("当前项目五证信息还未补充完整，您确定要返回吗?");
        txtCancel.setText("继续补充");
        txtYes.setText("放弃补充");
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack.dismiss();
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack.dismiss();
                finish();
            }
        });
    }

    /**
     * Request 100 (VIP payment, corporate transfer and add-monitor screens): result 101 is passed
     * on as 101, and result 105 is passed on as 110; both finish this screen so the caller
     * receives them. Request 303 reloads mainUrl whatever the result code. Request 202 returns a
     * chosen area or map position.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100 ){
            if(resultCode == 101){
                Intent intent = new Intent();
                setResult(101,intent);
                finish();

            }else if(resultCode == 105){
                Intent intent = new Intent();
                setResult(110,intent);
                finish();
            }
        }
        if(requestCode == 303){
            loadHtml(mainUrl);
        }

        if(requestCode == 202){
            if(resultCode == 107){
                // Result 107 from ProjectAreaActivity stores the area name, city id and
                // coordinates for a later getLocation. It then passes name and id to the page's
                // getAddressJson(name, id).
                sDiQuName = data.getStringExtra("strArea");
                sDiQuId = data.getStringExtra("cityId");
                sLat = data.getStringExtra("strLat");
                sLng = data.getStringExtra("strLng");
                webView.loadUrl("javascript:getAddressJson('"+sDiQuName+"','"+sDiQuId+"')");
            }else if(resultCode == 110){
                // Result 110 from the map screen passes address, latitude and longitude to
                // getLocationJson. The local sLat and sLng shadow the fields, so the coordinates
                // stored from the area picker stay unchanged.
                String pcDiZhi = data.getStringExtra("pcDiZhi");
                String sLat = data.getStringExtra("check_Lat");
                String sLng = data.getStringExtra("check_Lng");
                webView.loadUrl("javascript:getLocationJson('"+pcDiZhi+"','"+sLat+"','"+sLng+"')");
            }
        }

    }


    //权限未开启：注意是："读取通话状态和移动网络信息",而不是"电话"权限
    private void initQuanXian(String fromId,String sAppName, String sAppLogo) {
        // On Android 11 (API 30) and later, ChatActivity opens only once READ_PHONE_STATE is
        // granted; otherwise a toast sends the user to settings. Earlier versions open it without
        // that check. An empty fromId opens nothing on any version.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                ToastUtils.showLongToast(SyMenuActivity.this,"缺少“读取通话状态和移动网络信息”权限，请前往设置进行开启！");
            }else if(!"".equals(fromId)){
                Intent intent = new Intent(SyMenuActivity.this, ChatActivity.class);//找人详情=去和对方发消息
                intent.putExtra("userId", fromId);//对方id
                intent.putExtra("chatType", 1);//单聊会话
                intent.putExtra("userName", sAppName);//对方用户名
                intent.putExtra("userImage",sAppLogo);//对方头像
                startActivity(intent);
            }
        }else{
            if(!"".equals(fromId)){
                Intent intent = new Intent(SyMenuActivity.this, ChatActivity.class);//找人详情=去和对方发消息
                intent.putExtra("userId", fromId);//对方id
                intent.putExtra("chatType", 1);//单聊会话
                intent.putExtra("userName", sAppName);//对方用户名
                intent.putExtra("userImage",sAppLogo);//对方头像
                startActivity(intent);
            }
        }
    }

    /**
     * Posts {"to": id, "type": type, "content": projectId} as JSON with the token header. On
     * status "200", the "data" field is taken as a session id for NewChatActivity; any other
     * status shows the server's "message". A response that is not JSON is only printed, and a
     * network failure shows a generic toast.
     */
    private void initSendProjectMessAge(String id, String type, String  projectId) {
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("to", id);
        map.put("type", type);
        map.put("content", projectId);
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4+ "message/sendProjectMessage")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("发送项目消息-----返回："+retDetail);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            if("200".equals(status)){
                                String sessionId = object.optString("data");
                                if(!"".endsWith(sessionId)){
                                    Intent intent = new Intent(SyMenuActivity.this, NewChatActivity.class);
                                    intent.putExtra("sessionId", sessionId);
                                    startActivity(intent);
                                }
                            }else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(SyMenuActivity.this,message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(SyMenuActivity.this,"服务器连接失败,请重试!");
                    }
                }

        );
    }

    //设置窗口背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window and adds FLAG_DIM_BEHIND. Its only
        // caller is message 110, with 0f.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    //根据url获取Bitmap
    public static final Bitmap returnBitMap(String url) {

        // Returns null for a malformed URL. An IOException also leaves the result null, and so
        // does data that BitmapFactory cannot decode. saveImageToPhotos treats null as failure
        // (code 301). The connection is blocking, so callers must be off the main thread.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);

        } catch (MalformedURLException e) {

            e.printStackTrace();
            return null;

        }

        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * A null bitmap reports failure at once. Android 11 and later write a JPEG through MediaStore.
     * Older versions write a file into an "ErWeiMa" folder in external storage, copy it into the
     * gallery and request a media scan. Results go back through mHandler because this runs on a
     * worker thread.
     */
    private void saveImageToPhotos(Context context, Bitmap bmp) {
        if (bmp == null) {//图片获取失败
            mHandler.obtainMessage(301).sendToTarget();
            return;
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            // The current time in milliseconds keeps repeated saves from sharing a display name.
            // The MediaStore insert returns null when no row is created, and then nothing is
            // written and no result message is sent.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "ErWeiMa_" + System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    if(!bmp.compress(Bitmap.CompressFormat.JPEG,100,out)){
                        throw new IOException("Failed to compress");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.obtainMessage(301).sendToTarget();
                }
                // After the JPEG is written, the row is updated with IS_PENDING 0 and a null
                // DATE_EXPIRES, so the new picture is not left as a pending or expiring item.
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
                resolver.update(uri, values, null, null);
                mHandler.obtainMessage(302).sendToTarget();
            }
        }else{
            // mkdir creates only the last folder, which is enough because the external storage
            // root already exists. The file name is the current time in milliseconds plus ".jpg",
            // so repeated saves do not overwrite each other.
            File appDir = new File(Environment.getExternalStorageDirectory(), "ErWeiMa");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                //通过io流的方式来压缩保存图片
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //通知系统相册刷新
            try {
                // insertImage copies the written file into the system gallery. A
                // FileNotFoundException here, for example when the earlier write failed, reports
                // failure and skips the scan broadcast.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                mHandler.obtainMessage(301).sendToTarget();
                e.printStackTrace();
                return;
            }
            // The scan broadcast asks the media scanner to index the file at this path as well,
            // and then success is reported.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            mHandler.obtainMessage(302).sendToTarget();
        }
    }

    /**
     * Called each time the menu is shown. It registers this activity as the listener of the eight
     * buttons, so their clicks land in onClick's txt_pp_* cases. Setting the same listener again
     * has no further effect.
     */
    private void initPop(EasyPopup popOtherMenu) {
        TextView txtWeixin = popOtherMenu.findViewById(R.id.txt_pp_weixin);
        TextView txtPyq = popOtherMenu.findViewById(R.id.txt_pp_pyq);
        TextView txtQq = popOtherMenu.findViewById(R.id.txt_pp_qq);
        TextView txtCopy = popOtherMenu.findViewById(R.id.txt_pp_copy);
        TextView txtLianxi = popOtherMenu.findViewById(R.id.txt_pp_lianxi);
        TextView txtUpdate = popOtherMenu.findViewById(R.id.txt_pp_update);
        TextView txtJubao = popOtherMenu.findViewById(R.id.txt_pp_jubao);
        TextView txtFanhui = popOtherMenu.findViewById(R.id.txt_pp_fanhui);
        txtWeixin.setOnClickListener(this);
        txtPyq.setOnClickListener(this);
        txtQq.setOnClickListener(this);
        txtCopy.setOnClickListener(this);
        txtLianxi.setOnClickListener(this);
        txtUpdate.setOnClickListener(this);
        txtJubao.setOnClickListener(this);
        txtFanhui.setOnClickListener(this);
    }

    /**
     * "msws" dismisses the popup and opens PerfectInfoActivity with an empty "userType". The close
     * image only dismisses the popup. The popup was built without outside-touch dismissal, so
     * these two views are the only ways to close it.
     */
    private void showWszlPopView(EasyPopup pop) {
        TextView txtMsWs = pop.findViewById(R.id.txt_pop_msws);
        ImageView img = pop.findViewById(R.id.img_pop_close_wszl);
        txtMsWs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent intent = new Intent(SyMenuActivity.this, PerfectInfoActivity.class);//去完善个人资料
                intent.putExtra("userType","");
                startActivity(intent);
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    // 加入监控
    private void showJianKongPopView(EasyPopup pop) {
        // Relabels the shared order-delete layout as a monitoring prompt: button text "暂不监控" and
        // "立即监控", with the second colored #2CE8E6. Both click frames only dismiss the popup.
        TextView txtTitle = pop.findViewById(R.id.pop_txt_scdd_title);
        TextView txtInfo = pop.findViewById(R.id.pop_txt_scdd_info);
        FrameLayout framCancel = pop.findViewById(R.id.fram_pop_deorder_cancel);
        FrameLayout framYes = pop.findViewById(R.id.fram_pop_deorder_yes);
        framCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        framYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        TextView txtBtn1 = pop.findViewById(R.id.pop_txt_scdd_btn1);
        txtBtn1.setText("暂不监控");
        TextView txtBtn2 = pop.findViewById(R.id.pop_txt_scdd_btn2);
        txtBtn2.setText("立即监控");
        txtBtn2.setTextColor(Color.parseColor("#2CE8E6"));

    }

    //返回键，当webview都关闭后，关闭SyMenuActivity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in every branch by returning true, so the system never finishes the
        // activity on its own. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String sFlag = getIntent().getStringExtra("flag");
            if("ProjectInfoAdd".equals(sFlag)){
                popBack.showAtLocation(layMain, Gravity.CENTER,0,0);
                initPopBack(popBack);
            }else {
                if(webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Types "wxFriend" and "wxPenYouQuan" share through WeChat, as an image when shareType is
     * "img" and as a webpage card otherwise. "QQ" always builds a card whose title links to
     * detailUrl. isClientValid answers through a callback and only shows a toast, so plat.share
     * still runs without the client installed.
     */
    private void shareTencent(String type) {
        LogUtils.e("wu","-----------"+type);
        LogUtils.e("wu","--wu--jumpLogo="+jumpLogo+",jumpTitle="+jumpTitle+",jumpContent="+jumpContent+",detailUrl="+detailUrl);
        Platform.ShareParams sp = new Platform.ShareParams();
        if("wxFriend".equals(type) || "wxPenYouQuan".equals(type)){
            if("img".equals(shareType)){//直接分享图片
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setImageUrl(shareImage);
            }else {
                sp.setImageUrl(jumpLogo);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(jumpTitle);
                sp.setText(jumpContent);
                sp.setUrl(detailUrl);
            }
        }else if("QQ".equals(type)){
            sp.setImageUrl(jumpLogo);
            sp.setTitle(jumpTitle);
            sp.setText(jumpContent);
            sp.setTitleUrl(detailUrl); // 标题的超链接

            sp.setImagePath("");
        }
        Platform plat = null;
        // The type string also picks the platform: Wechat.NAME for friends, WechatMoments.NAME for
        // moments and QQ.NAME for QQ. It must be one of these three values, because plat is used
        // right after this chain.
        if("wxFriend".equals(type)){
            plat = ShareSDK.getPlatform(Wechat.NAME);
            plat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if(!aBoolean){
                        ToastUtils.showLongToast(SyMenuActivity.this,"请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        }else if("wxPenYouQuan".equals(type)){
            plat = ShareSDK.getPlatform(WechatMoments.NAME);
            plat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if(!aBoolean){
                        ToastUtils.showLongToast(SyMenuActivity.this,"请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        }else if("QQ".equals(type)){
            plat = ShareSDK.getPlatform(QQ.NAME);
            plat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if(!aBoolean){
                        ToastUtils.showLongToast(SyMenuActivity.this,"请安装QQ客户端或者升级QQ版本!");
                    }
                }
            });
        }
        // Only errors reach the user, as a toast. Completion and cancellation are just logged.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.e("wu", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showLongToast(SyMenuActivity.this,"分享失败，请稍后再试！");
                LogUtils.e("wu", "onError=" +throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.e("wu","onCancel");
            }
        });
        plat.share(sp);
    }



    /**
     * 复制内容到剪切板
     *
     */
    private void copyTextToClipboard(String url) {
        // Posted to the UI thread because filePathToClip calls this from the JavaScript bridge
        // thread. The same toast text appears whether a download address or any other string was
        // copied.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("playerId", url);
                clipboard.setPrimaryClip(clipData);
                ToastUtils.showLongToast(SyMenuActivity.this,"资料下载地址已复制，粘贴地址到浏览器下载!");
            }
        });
    }

    /**
     * 拨打电话
     */
    private void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with "tel:" plus the number filled in and leaves the call
        // to the user. Exceptions, such as no dialer being present, are printed and the method
        // returns quietly.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent); //启动意图
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1, the loop sets flag to false at the first denied result and stops.
        // The phone prompt is dismissed after either outcome, and a grant dials callNum, the
        // number stored when the request was made.
        boolean flag = true;
        if (requestCode == 1) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                callPhone(callNum);
            } else {
                ToastUtils.showLongToast(this, "缺少‘电话’权限，请前往设置!");
            }
            if(quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        }
        // Request 102 comes from code 152 in the download flow. The return at the end stops any
        // later checks from running for this request.
        if(requestCode == 102){//缺少‘文件读写’权限，请前往设置!文件开始下载
            boolean b = true;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    b = true;
                } else {
                    b = false;
                    break;
                }
            }
            if (b) {//请求权限成功，文件开始下载
                ToastUtils.showLongToast(SyMenuActivity.this,"文件开始下载");
                // A url wrapped in single quotes is stripped by dropping its first and last
                // characters: "'a.pdf'" becomes "a.pdf". getDownLoadFile builds the same request,
                // so changes to either copy must be made in both places.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downFileUrl.startsWith("'") ? downFileUrl.substring(1, downFileUrl.length() - 1) : downFileUrl));
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setTitle(downFileName+"-"+"下载信息");
                request.setDescription(downFileName+"-"+"正在下载");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                // The file goes to the public Downloads folder under the name the page gave.
                // enqueue returns the id that mDownloadId keeps for checkDownloadStatus.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downFileName);
                mDownloadId = mDownloadManager.enqueue(request);
            } else {//请求权限失败
                ToastUtils.showLongToast(this, "缺少‘文件读写’权限，请前往设置!");
            }
            if(quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // WebStorage.deleteAllData clears web storage for every WebView in the app, not just this
        // one. The receiver is unregistered once and set to null, so a repeat of this code does
        // not unregister it twice.
        super.onDestroy();
        WebStorage.getInstance().deleteAllData();
        if (localReceiver != null) {
            unregisterReceiver(localReceiver);
            localReceiver = null;
        }
    }
    //写一个Javascript调用Android接口的类
    class JSInterface {
        /**
         * Exposed to page scripts as window.Android. Its methods run on the WebView's bridge
         * thread, not the UI thread, which is why view work goes through mHandler. This method
         * returns the stored token only while AppConfig.isAppPage accepts pageUrl, and ""
         * otherwise.
         */
        @android.webkit.JavascriptInterface
        public String getUserIdFromAndroid(){
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }

        /**
         * Posts "updateSyBottomList" on the default EventBus so subscribers can refresh their
         * lists, then closes this screen.
         */
        @android.webkit.JavascriptInterface
        public void backToMain(){//保存返回到主页
            EventBus.getDefault().post(new MessageWrap("updateSyBottomList"));
            finish();
        }
        /**
         * Reads the static ShouyeFragment.vipFlag instead of this activity's mVpFlag. A flag of
         * "0" or "2", or empty data, shows the VIP popup (code 120). Otherwise AppConfig.IP4 +
         * data opens in a new instance, so data must be a relative path.
         */
        @android.webkit.JavascriptInterface
        public void openWebViewWithTitle(String data){//跳新web界面
            if("0".equals(ShouyeFragment.vipFlag) || "2".equals(ShouyeFragment.vipFlag) || "".equals(data)){//弹出开通VIP弹框
                mHandler.sendEmptyMessage(120);
            }else{
                Intent intent = new Intent(SyMenuActivity.this,SyMenuActivity.class);
                intent.putExtra("url",AppConfig.IP4+data);
                startActivity(intent);
            }
        }
        /**
         * With the "isWszlGeRen" preference false, only the profile popup (112) appears. Otherwise
         * a "vipFlag" of "true" sends a project message. Any other value makes "url" and "jumpUrl"
         * absolute and shows the VIP popup. For example, "jumpUrl":"vip/p.png" becomes
         * AppConfig.IP4 + "vip/p.png". Malformed JSON is only printed.
         */
        @android.webkit.JavascriptInterface
        public void contactSomeone(String data){//联系Ta
            LogUtils.e("wu","++++++"+data);
            boolean isWszl = share.getBoolean("isWszlGeRen", false);
            if(!isWszl){//未完善个人资料
                mHandler.sendEmptyMessage(112);
            }else {
                try {
                    JSONObject object = new JSONObject(data);
                    vipFlag2 = object.optString("vipFlag");
                    vipUrl2 = object.optString("url");
                    //开通VIP弹框显示的图片
                    popBackImgUrl = object.optString("jumpUrl");
                    if("true".equals(vipFlag2)){
                        String id = object.optString("id");
                        String type = object.optString("type");
                        String projectId = object.optString("projectId");//项目id
                        initSendProjectMessAge(id,type,projectId);
                    }else {//跳转开通VIP弹窗
                        if(!vipUrl2.startsWith("http")){
                            vipUrl2 = AppConfig.IP4+vipUrl2;
                        }
                        if(!popBackImgUrl.startsWith("http")){
                            popBackImgUrl = AppConfig.IP4+popBackImgUrl;
                        }
                        mHandler.sendEmptyMessage(120);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Applies the same profile-completion check as contactSomeone, but sends the project
         * message without any VIP check. Malformed JSON is only printed.
         */
        @android.webkit.JavascriptInterface
        public void contactService(String data){//联系客服
            boolean isWszl = share.getBoolean("isWszlGeRen", false);
            if(!isWszl){//未完善个人资料
                mHandler.sendEmptyMessage(112);
            }else {
                try {
                    JSONObject object = new JSONObject(data);
                    String id = object.optString("id");
                    String type = object.optString("type");
                    String projectId = object.optString("projectId");//项目id
                    initSendProjectMessAge(id,type,projectId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        @android.webkit.JavascriptInterface
        public void monitorMarked(){//通知刷新首页底部列表
            EventBus.getDefault().post(new MessageWrap("updateSyBottomList"));
        }

        @android.webkit.JavascriptInterface
        public void infoDialog(){//提示完善资料
            mHandler.sendEmptyMessage(112);
        }

        /**
         * The data argument is not read. The method only asks mHandler to show the monitoring
         * popup (code 114).
         */
        @android.webkit.JavascriptInterface
        public void initJianKongDialog(String data){//加入监控弹框
            mHandler.sendEmptyMessage(114);
        }

        /**
         * Ignored unless AppConfig.isAppPage accepts pageUrl. vipFlag2 takes VipFlag first. For
         * "true" with a non-empty number, a missing phone permission stores callNum and sends code
         * 140; otherwise callPhone dials at once. Any other flag makes url and jumpUrl absolute
         * and shows the VIP popup.
         */
        @android.webkit.JavascriptInterface
        public void makeCall(String sPhone,String VipFlag,String url,String jumpUrl){//点击打电话
            if(!AppConfig.isAppPage(pageUrl)){
                return;
            }
            vipFlag2 = VipFlag;
            if("true".equals(VipFlag)){
                if(!"".equals(sPhone)){
                    if(ContextCompat.checkSelfPermission(SyMenuActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                        callNum = sPhone;
                        mHandler.sendEmptyMessage(140);
                    }else {
                        callPhone(sPhone);
                    }
                }
            }else {//跳转开通VIP弹窗
                if(!url.startsWith("http")){
                    vipUrl2 = AppConfig.IP4+url;
                }else {
                    vipUrl2 = url;
                }
                popBackImgUrl = jumpUrl;
                if(!popBackImgUrl.startsWith("http")){
                    popBackImgUrl = AppConfig.IP4+popBackImgUrl;
                }
                mHandler.sendEmptyMessage(120);
            }

        }

        /**
         * Acts only when this page has no right-hand label. shareFlag "true" shows the more button
         * (108) and fills the share fields. "vip999" fills the same fields without changing the
         * button. Any other value hides it (107). An empty detailUrl keeps the previous one, and
         * shareImage is reset to detailUrl each time.
         */
        @android.webkit.JavascriptInterface
        public void setShareContent(String data) {//分享内容设置
            LogUtils.e("wu","SyMenuActivity++++"+data);
            if("".equals(data)){
                return;
            }
            try {
                JSONObject object = new JSONObject(data);
                if("".equals(strText) || strText == null){
                    if("true".equals(object.optString("shareFlag"))){
                        mHandler.sendEmptyMessage(108);
                        LogUtils.e("wu","---AAAA----"+object.toString());
                        String logo = object.optString("logo");
                        if(!"".equals(logo)){
                            jumpLogo = AppConfig.IP4 + logo;
                        }
                        jumpTitle = object.optString("title");
                        jumpContent = object.optString("content");
                        phoneNum = object.optString("phoneNum");
                        dataId = object.optString("id");
                        dataTypeId = object.optString("typeId");
                        String sUrl = object.optString("detailUrl");
                        if(!"".equals(sUrl) && !sUrl.startsWith("http")){
                            detailUrl = AppConfig.IP4+ object.optString("detailUrl");
                        }else if(!"".equals(sUrl)){
                            detailUrl = sUrl;
                        }
                        shareType = object.optString("shareType");//img:直接分享图片
                        shareImage = detailUrl;
                    } else if("vip999".equals(object.optString("shareFlag"))){
                        String logo = object.optString("logo");
                        if(!"".equals(logo)){
                            jumpLogo = AppConfig.IP4 + logo;
                        }
                        jumpTitle = object.optString("title");
                        jumpContent = object.optString("content");
                        phoneNum = object.optString("phoneNum");
                        dataId = object.optString("id");
                        dataTypeId = object.optString("typeId");
                        String sUrl = object.optString("detailUrl");
                        if(!"".equals(sUrl) && !sUrl.startsWith("http")){
                            detailUrl = AppConfig.IP4+ object.optString("detailUrl");
                        }else if(!"".equals(sUrl)){
                            detailUrl = sUrl;
                        }
                        shareType = object.optString("shareType");//img:直接分享图片
                        shareImage = detailUrl;
                    }else {
                        mHandler.sendEmptyMessage(107);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * An empty xmId is ignored. Otherwise the chosen project's id, developer and project names
         * are returned with a result code chosen by strFrom (210, 215 or the default 205), and the
         * screen closes so the caller receives them.
         */
        @android.webkit.JavascriptInterface
        public void setLandProjectData(String xmId,String kfsName,String proName) {//返回选取的土地项目
            if(!"".equals(xmId)){
                Intent intent = new Intent();
                intent.putExtra("xmId",xmId);
                intent.putExtra("kfsName",kfsName);
                intent.putExtra("proName",proName);
                if("ziChanJiaoYi".equals(strFrom)){
                    setResult(210,intent);
                }else if("tuDiLiuZhuan".equals(strFrom)){
                    setResult(215,intent);
                }else {
                    setResult(205,intent);
                }
                finish();
            }
        }

        @android.webkit.JavascriptInterface
        public void wrongInfoCommit(String id) {//纠错
            Intent intent = new Intent(SyMenuActivity.this, InfoErrorCorrectionActivity.class);
            intent.putExtra("id",id);
            startActivity(intent);
        }

        /**
         * Type "0" opens ProjectInfoAddActivity with only the id. Any other type opens
         * SetProjectInfoAddActivity with both id and type.
         */
        @android.webkit.JavascriptInterface
        public void approvalUpload(String id,String type) {//项目信息补充
            if("0".equals(type)){
                Intent intent = new Intent(SyMenuActivity.this, ProjectInfoAddActivity.class);//项目信息补充
                intent.putExtra("id", id);
                startActivity(intent);
            }else {
                Intent intent = new Intent(SyMenuActivity.this, SetProjectInfoAddActivity.class);//设置里的我的项目信息补充
                intent.putExtra("id", id);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        }

        /**
         * The Context parameter is not used. The method creates the CookieSyncManager instance,
         * removes every cookie from the app's CookieManager and flushes so the removal is written
         * to persistent storage. The no-argument overload below calls this one.
         */
        @android.webkit.JavascriptInterface
        public void cleanWebViewCookie(Context context) {//清理业务中的cookie信息
            CookieSyncManager.createInstance(SyMenuActivity.this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.flush();
        }

        @android.webkit.JavascriptInterface
        public void cleanWebViewCookie() {
            cleanWebViewCookie(SyMenuActivity.this);
        }

        /**
         * Ignored unless AppConfig.isAppPage accepts pageUrl. An empty url shows the VIP popup.
         * Otherwise type picks the target screen, with relative urls prefixed by AppConfig.IP4.
         * Types "6", "20" and "21" use request 303, so this page reloads when they return. Type
         * "2" passes "words" only for relative urls, and unlisted types open nothing.
         */
        @android.webkit.JavascriptInterface
        public void jumpPage(String type,String url,String words) {//type(1:土地/收益证,2:矿证,3:水资源证,4:项目/权证,5:采矿证,6:web端微信代付)
            LogUtils.e("wu","/////////"+type);
            if(!AppConfig.isAppPage(pageUrl)){
                return;
            }
            if("".equals(url)){
                mHandler.sendEmptyMessage(120);
            }else {
                if("1".equals(type)){//土地收益证
                    Intent intent = new Intent(SyMenuActivity.this, TdsyzWebActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    startActivity(intent);
                }else if("2".equals(type)){//矿证
                    Intent intent = new Intent(SyMenuActivity.this, WzSearchWebActivity.class);
                    if(!url.startsWith("http")) {
                        intent.putExtra("url",AppConfig.IP4+url);
                        intent.putExtra("words",words);
                    }else {
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    startActivity(intent);
                }else if("3".equals(type)){//水资源证
                    Intent intent = new Intent(SyMenuActivity.this, SyMenuActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    startActivity(intent);
                }else if("4".equals(type)){//项目/权证
                    Intent intent = new Intent(SyMenuActivity.this, XmOrZjDetailWebActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    startActivity(intent);
                }else if("5".equals(type)){//采矿证
                    Intent intent = new Intent(SyMenuActivity.this, PayWebActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    startActivity(intent);
                }else if("6".equals(type)){//web端微信代付
                    Intent intent = new Intent(SyMenuActivity.this, SyMenuActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    intent.putExtra("txtRight","消费明细");
                    intent.putExtra("mxUrl",AppConfig.IP4+"deposit/myTokenDepositOrder");
                    startActivityForResult(intent,303);
                }else if("20".equals(type)){//web端余额充值
                    Intent intent = new Intent(SyMenuActivity.this, SyMenuActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    startActivityForResult(intent,303);
                }else if("21".equals(type)){//采矿证
                    Intent intent = new Intent(SyMenuActivity.this, PayWebActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    intent.putExtra("type",type);
                    startActivityForResult(intent,303);
                }
            }
        }
        /**
         * A four-argument overload, so the page picks it by argument count. Type "3" opens another
         * instance with the "id" extra, which makes the next arrow visible there. Type "7" opens
         * RiskSearchActivity with id and keywords. An empty url shows the VIP popup, and other
         * types do nothing.
         */
        @android.webkit.JavascriptInterface
        public void jumpPage(String type,String url,String keyword,String id) {//type(风险搜索7,项目权证详情3)
            LogUtils.e("wu","4/////type="+type+",,url="+url);
            if(!AppConfig.isAppPage(pageUrl)){
                return;
            }
            if("".equals(url)){
                mHandler.sendEmptyMessage(120);
            }else {
                if("3".equals(type)){//项目权证详情
                    Intent intent = new Intent(SyMenuActivity.this, SyMenuActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    intent.putExtra("id",id);
                    startActivity(intent);
                }else if("7".equals(type)){//风险搜索详情
                    Intent intent = new Intent(SyMenuActivity.this, RiskSearchActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("id",id);
                    intent.putExtra("keywords",keyword);
                    intent.putExtra("vipFlag",mVpFlag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    startActivity(intent);
                }
            }
        }

        /**
         * Each of the three urls is made absolute on its own, so absolute and relative forms can
         * be mixed. Request 303 makes this page reload mainUrl when CheckTabWebActivity returns.
         */
        @android.webkit.JavascriptInterface
        public void jump2Title(String url1,String url2,String url3,String title1,String title2,String title3) {//简报/限制/证书
            if(!AppConfig.isAppPage(pageUrl)){
                return;
            }
            Intent intent = new Intent(SyMenuActivity.this, CheckTabWebActivity.class);
            if(!url1.startsWith("http")){
                intent.putExtra("url1",AppConfig.IP4+url1);
            }else{
                intent.putExtra("url1",url1);
            }

            if(!url2.startsWith("http")){
                intent.putExtra("url2",AppConfig.IP4+url2);
            }else{
                intent.putExtra("url2",url2);
            }

            if(!url3.startsWith("http")){
                intent.putExtra("url3",AppConfig.IP4+url3);
            }else{
                intent.putExtra("url3",url3);
            }

            intent.putExtra("title1",title1);
            intent.putExtra("title2",title2);
            intent.putExtra("title3",title3);
            startActivityForResult(intent,303);
        }

        /**
         * Only id reaches ProjectDeliverActivity; userId is not put into the intent.
         */
        @android.webkit.JavascriptInterface
        public void jumpFaBuProject(String id,String userId) {//发布项目
            Intent intent = new Intent(SyMenuActivity.this, ProjectDeliverActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }

        /**
         * Types "16001", "16004", "16005" and "16007" open InformationEntry2Activity. Types
         * "16002", "16003" and "16006" open InformationEntryActivity. Any other type opens
         * nothing.
         */
        @android.webkit.JavascriptInterface
        public void jumpReportPage(String type) {
            switch (type){
                case "16001":
                case "16004":
                case "16005":
                case "16007":
                    Intent intent2 = new Intent(SyMenuActivity.this, InformationEntry2Activity.class);
                    intent2.putExtra("type",type);
                    startActivity(intent2);
                    break;
                case "16002"://成交
                case "16003"://成交
                case "16006":
                    Intent intent3 = new Intent(SyMenuActivity.this, InformationEntryActivity.class);
                    intent3.putExtra("type",type);
                    startActivity(intent3);
                    break;
            }
        }
        /**
         * Always opens InformationEntry2Activity with type "16007" and flag "fromZpgDetail". The
         * parameters go under other extra names: province becomes "cityCode", city becomes
         * "landType", cityName becomes "landTypeName" and district becomes "address".
         */
        @android.webkit.JavascriptInterface
        public void jumpReportPage(String province,String provinceName,String city,String cityName,String longitude,String latitude,String district) {
            Intent intent = new Intent(SyMenuActivity.this, InformationEntry2Activity.class);
            intent.putExtra("flag","fromZpgDetail");
            intent.putExtra("type","16007");
            intent.putExtra("cityCode",province);
            intent.putExtra("cityName",provinceName);
            intent.putExtra("landType",city);
            intent.putExtra("landTypeName",cityName);
            intent.putExtra("lng",longitude);
            intent.putExtra("lat",latitude);
            intent.putExtra("address",district);
            startActivity(intent);
        }
        /**
         * Returns result 450 with an empty intent and closes, so the caller handles the publishing
         * itself.
         */
        @android.webkit.JavascriptInterface
        public void jumpFabu() {//权证发布
            Intent intent = new Intent();
            setResult(450,intent);
            finish();
        }

        /**
         * Opens the completion page in another instance with the "ProjectInfoAdd" flag, so back
         * there asks for confirmation. The VIP extras come from the static ShouyeFragment fields
         * rather than from this activity's mVpFlag and vipUrl.
         */
        @android.webkit.JavascriptInterface
        public void jumpBuchong() {//项目补充
            Intent intent = new Intent(SyMenuActivity.this, SyMenuActivity.class);
            intent.putExtra("flag","ProjectInfoAdd");
            intent.putExtra("url", AppConfig.IP4+ "land/projectChainsCompletePage");
            intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
            intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
            startActivity(intent);
        }
        /**
         * Ignored unless AppConfig.isAppPage accepts pageUrl. Request 100 means
         * DuiGongZhuanZhangActivity's results 101 and 105 finish this screen in onActivityResult
         * too.
         */
        @android.webkit.JavascriptInterface
        public void jumpDgzz(String id) {//发起对公转账
            if(!AppConfig.isAppPage(pageUrl)){
                return;
            }
            Intent intent = new Intent(SyMenuActivity.this, DuiGongZhuanZhangActivity.class);
            intent.putExtra("id",id);
            startActivityForResult(intent,100);
        }

        /**
         * Request 303 makes this page reload mainUrl when TbbhActivity returns, whatever its
         * result code.
         */
        @android.webkit.JavascriptInterface
        public void jumpBidLeogApply(String jgId,String jgName) {//投标保函
            Intent intent = new Intent(SyMenuActivity.this, TbbhActivity.class);
            intent.putExtra("jgId",jgId);
            intent.putExtra("jgName",jgName);
            startActivityForResult(intent,303);
        }

        /**
         * desc is passed as the "bt" extra. As with the other 303 requests, this page reloads when
         * the upload screen returns.
         */
        @android.webkit.JavascriptInterface
        public void jumpGLUpload(String id,String type,String desc) {//跳转管理文件上传
            Intent intent = new Intent(SyMenuActivity.this, UpLoadDzbhActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("type",type);
            intent.putExtra("bt",desc);
            startActivityForResult(intent,303);
        }

        /**
         * The type argument is passed under the "id" extra and kfsName under "bt". The page
         * reloads after AddSjxxActivity returns.
         */
        @android.webkit.JavascriptInterface
        public void jumpGLAddress(String type,String kfsName) {//跳转收件信息
            Intent intent = new Intent(SyMenuActivity.this, AddSjxxActivity.class);
            intent.putExtra("id",type);
            intent.putExtra("bt",kfsName);
            startActivityForResult(intent,303);
        }

        /**
         * fileId travels as "info" and fileInfo as "bt". The page reloads on return through
         * request 303.
         */
        @android.webkit.JavascriptInterface
        public void jumpMoreFileUpload(String id,String fileId,String fileInfo) {//跳转上传文件需求
            Intent intent = new Intent(SyMenuActivity.this, UpLoadBhFileActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("info",fileId);
            intent.putExtra("bt",fileInfo);
            startActivityForResult(intent,303);
        }

        //跳转企业尽调报告
        @android.webkit.JavascriptInterface
        public void jumpQYJD(String str,String id,String name) {
            // Argument order and extra names differ: id goes as "strId", name as "strName" and str
            // keeps its own name.
            Intent intent = new Intent(SyMenuActivity.this, QiYeJinDiaoBgActivity.class);
            intent.putExtra("strId",id);
            intent.putExtra("strName",name);
            intent.putExtra("str",str);
            startActivity(intent);
        }

        //跳转添加监控
        @android.webkit.JavascriptInterface
        public void jumpTJJK(String type,String sh) {
            // type is passed as "strName" and sh as "strSh". Request 100 lets a 101 or 105 result
            // from TianJiaJianKongActivity close this screen as well.
            Intent intent = new Intent(SyMenuActivity.this, TianJiaJianKongActivity.class);
            intent.putExtra("flag","fromHtml");
            intent.putExtra("strSh", sh);
            intent.putExtra("strName", type);
            startActivityForResult(intent,100);
        }

        @android.webkit.JavascriptInterface
        public void setDialogShow(int data){
        }
        //分享页面图片
        @android.webkit.JavascriptInterface
        public void sharePage(String url) {

            // Forces image sharing and, for a non-empty url, sets shareImage to AppConfig.IP4 +
            // url. A new PopupWindow is built from the more-menu layout with its own listeners, so
            // onClick's txt_pp_* cases do not apply here. The empty BitmapDrawable background is
            // what lets outside touches dismiss it on older Android versions.
            shareType = "img";
            if(!"".equals(url)){
                shareImage = AppConfig.IP4+url;
            }

            View inflate = LayoutInflater.from(SyMenuActivity.this).inflate(R.layout.other_menu_layout, null);//显示更多弹窗
            PopupWindow mPopWindow = new PopupWindow(inflate);
            mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setFocusable(true);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.showAtLocation(layMain, Gravity.BOTTOM,0,0);
            TextView txtWeixin = inflate.findViewById(R.id.txt_pp_weixin);
            TextView txtPyq = inflate.findViewById(R.id.txt_pp_pyq);
            TextView txtQq = inflate.findViewById(R.id.txt_pp_qq);
            TextView txtCopy = inflate.findViewById(R.id.txt_pp_copy);
            TextView txtLianxi = inflate.findViewById(R.id.txt_pp_lianxi);
            TextView txtUpdate = inflate.findViewById(R.id.txt_pp_update);
            TextView txtJubao = inflate.findViewById(R.id.txt_pp_jubao);
            TextView txtFanhui = inflate.findViewById(R.id.txt_pp_fanhui);
            txtWeixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTencent("wxFriend");
                    mPopWindow.dismiss();
                }
            });
            txtPyq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTencent("wxPenYouQuan");
                    mPopWindow.dismiss();
                }
            });
            txtQq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTencent("QQ");
                    mPopWindow.dismiss();
                }
            });
            txtCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyTextToClipboard(detailUrl);
                    mPopWindow.dismiss();
                }
            });
            txtLianxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            txtUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showLongToast(SyMenuActivity.this,"页面已刷新");
                }
            });
            txtJubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SyMenuActivity.this, YiJianFanKuiActivity.class);
                    intent.putExtra("id",dataId);
                    intent.putExtra("typeId",dataTypeId);
                    startActivity(intent);
                    mPopWindow.dismiss();
                }
            });
            txtFanhui.setOnClickListener(new View.OnClickListener() {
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
         * Ignored unless AppConfig.isAppPage accepts pageUrl. The path must be stored before code
         * 99 is sent, because the handler reads strEwmUrl when the message arrives, and an empty
         * path is dropped there.
         */
        @android.webkit.JavascriptInterface
        public void saveErWeiMaPicture(String url){
            if(!AppConfig.isAppPage(pageUrl)){
                return;
            }
            strEwmUrl = url;
            mHandler.sendEmptyMessage(99);
        }

        @android.webkit.JavascriptInterface
        public void tiXian(String id){//提现详情
            Intent intent = new Intent(SyMenuActivity.this, TiXianDetailActivity.class);
            intent.putExtra("id",id);
            startActivity(intent);
        }

        /**
         * Ignored unless AppConfig.isAppPage accepts pageUrl; otherwise desc becomes both the
         * notification label and the saved file name.
         */
        @android.webkit.JavascriptInterface
        public void downLoadFile(String url,String desc){//下载文件
            if(!AppConfig.isAppPage(pageUrl)){
                return;
            }
            getDownLoadFile(url,desc);
        }

        //复制文件路径到剪贴板
        @android.webkit.JavascriptInterface
        public void filePathToClip(String data){
            // Puts any page-supplied text on the clipboard; copyTextToClipboard moves the work to
            // the UI thread.
            copyTextToClipboard(data);
        }

        //获取地址
        @android.webkit.JavascriptInterface
        public void getAddress(){
            // Opens the area picker with request 202. Its result code 107 stores the area and
            // passes it back to the page through getAddressJson.
            Intent intent = new Intent(SyMenuActivity.this, ProjectAreaActivity.class);
            intent.putExtra("flag","");
            startActivityForResult(intent,202);
        }

        //获取位置
        @android.webkit.JavascriptInterface
        public void getLocation(){
            // Needs an area from getAddress first, otherwise a toast asks for one. The map then
            // starts at the stored area and coordinates, and its result 110 reaches the page
            // through getLocationJson.
            if("".equals(sDiQuName)){
                ToastUtils.showLongToast(SyMenuActivity.this,"请选择所在地区!");
            }else {
                Intent intent = new Intent(SyMenuActivity.this, MyGdMapNoLocationActivity.class);//定位
                intent.putExtra("Flag","");
                intent.putExtra("Area",sDiQuName);
                intent.putExtra("strLat",sLat);
                intent.putExtra("strLng",sLng);
                startActivityForResult(intent,202);
            }
        }

        /**
         * Only sends code 130, which opens the same more menu as the title-bar button.
         */
        @android.webkit.JavascriptInterface
        public void wechatdaifu(){
            mHandler.sendEmptyMessage(130);
        }
    }

    /**
     * An empty url is ignored. Url and name are saved first so that the permission path (code 152,
     * then request 102) can resume from the fields. With WRITE_EXTERNAL_STORAGE already granted,
     * the quotes are stripped and the request is enqueued here directly.
     */
    private void getDownLoadFile(String url, String desc) {
        LogUtils.e("wu","url+++++"+url+"///name="+desc);
        if("".equals(url)){
            return;
        }
        downFileUrl = url;
        downFileName = desc;
        if(ContextCompat.checkSelfPermission(SyMenuActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            mHandler.sendEmptyMessage(152);
        }else {

            String downUrl;
            if(url.startsWith("'")){
                downUrl =  url.substring(1,url.length() -1);
            }else {
                downUrl = url;
            }
            ToastUtils.showLongToast(SyMenuActivity.this,"文件开始下载");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downUrl));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setTitle(desc+"-"+"下载信息");
            request.setDescription(desc+"-"+"正在下载");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, desc);
            mDownloadId = mDownloadManager.enqueue(request);

        }
    }

    /**
     * Registered for ACTION_DOWNLOAD_COMPLETE in initView. checkDownloadStatus always looks up
     * mDownloadId; the id carried by the broadcast is only logged, not compared with it.
     */
    class MyLocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();//查看下载状态
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long ID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                LogUtils.e("wu", "下载完成 id : " + ID + ", mDownloadId=" + mDownloadId);
            }
        }
    }

    //查看下载状态
    private void checkDownloadStatus() {
        // Queries DownloadManager for mDownloadId. When no row matches, such as before any enqueue
        // or after a failed download was removed, moveToFirst is false and nothing is shown.
        // Success shows a toast. Failure shows a toast and removes the entry, and paused, pending
        // or running downloads are only logged.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mDownloadId);
        Cursor cursor = mDownloadManager.query(query);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    LogUtils.e("wu", "正在下载...");
                    break;

                case DownloadManager.STATUS_SUCCESSFUL://下载完成
                    ToastUtils.showLongToast(SyMenuActivity.this, "下载完成！请前往手机自带的「文件管理」应用查看。");
                    break;
                case DownloadManager.STATUS_FAILED://下载失败
                    ToastUtils.showLongToast(SyMenuActivity.this, "文件下载失败,请检查网络或稍后重试！");
                    mDownloadManager.remove(mDownloadId);
                    break;
            }
        }
    }

}
