/*
 * Hosts a WebView that shows a chat-related H5 page from the app's server and bridges it to native
 * features: sharing, copying a link, dialing, opening chat and opening other activities. initView
 * reads the saved token, wires the buttons, builds two popups and a Handler, and calls loadHtml,
 * which configures the WebView, registers JSInterface as "Android" and loads the URL. The page
 * pushes share data through setShareContent, and onClick and shareTencent later read those fields.
 * Bridge methods post view work to mHandler by message code, and most first pass isAppPage against
 * pageUrl, which onPageStarted keeps current. Dialing may wait for the CALL_PHONE permission, with
 * callNum holding the number until onRequestPermissionsResult.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  环信聊天的web页面
 */
public class HuanXinWebActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Preferences file "zcCookie", the source of the login token and of the "isWszlGeRen" flag
     * checked before any chat is opened.
     */
    private SharedPreferences share;
    private WebView webView;
    /**
     * Handed to the page only through getUserIdFromAndroid, and only while the current page passes
     * isAppPage.
     */
    private String strToken = "";
    private ImageView imgBack,imgSend,imgOther;
    /**
     * Comes from the "url" intent extra; loadHtml prefixes relative values with AppConfig.IP4
     * before loading.
     */
    private String url = "";//网页地址
    /**
     * Written on the UI thread by onPageStarted and read by bridge methods on another thread,
     * which is why it is volatile.
     */
    private volatile String pageUrl;//当前加载的页面地址

    private RelativeLayout layMain;
    private EasyPopup popOtherMenu;
    private EasyPopup popWszlView;

    /**
     * Holds the last value the page passed to setDialogShow; -100 means the page has not called it
     * yet.
     */
    private int mLevel = -100;
    private Handler mHandler;
    /**
     * These share and feedback fields stay "" until setShareContent fills them with data sent by
     * the page.
     */
    private String jumpLogo = "";
    private String jumpTitle = "";
    private String jumpContent = "";
    private String phoneNum = "";
    private volatile String callNum = "";//等待电话权限时要拨打的号码
    private String dataId = "";
    private String dataTypeId = "";
    private String detailUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ARouter.getInstance().inject(this);


        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        // Defaults to "" when no token has been saved, so the page then receives an empty string.
        strToken = share.getString("token","");

        layMain = findViewById(R.id.rela_hxweb_main);
        imgBack = findViewById(R.id.hx_web_back);
        imgSend = findViewById(R.id.img_hxweb_send);
        imgOther = findViewById(R.id.img_hxweb_other);
        imgBack.setOnClickListener(this);
        imgSend.setOnClickListener(this);
        imgOther.setOnClickListener(this);

        webView = findViewById(R.id.hx_detail_web);
        // The launching intent must supply "url", because loadHtml calls startsWith on it.
        url = getIntent().getStringExtra("url");
        LogUtils.e("wu","进入环信H5页面:"+url);
        loadHtml();


        //分享、反馈pop
        popOtherMenu = EasyPopup.create()
                .setContentView(this, R.layout.other_menu_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //完善资料的pop
        popWszlView = EasyPopup.create()
                .setContentView(this, R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();


        // Created in initView on the UI thread, so handleMessage can touch views. Code 107 hides
        // the send and menu icons, 108 shows them, and 112 opens the profile-completion popup.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 107){
                    imgSend.setVisibility(View.GONE);
                    imgOther.setVisibility(View.GONE);
                }else if (msg.what == 108){
                    imgSend.setVisibility(View.VISIBLE);
                    imgOther.setVisibility(View.VISIBLE);
                }else if (msg.what == 112){
                    // The popup is shown first and its buttons are wired afterwards;
                    // showWszlPopView looks them up inside this popup's content.
                    popWszlView.showAtLocation(layMain,Gravity.CENTER,0,0);
                    showWszlPopView(popWszlView);
                }
            }
        };

    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_huan_xin_web;
    }



    private void loadHtml(){
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to call the "Android" bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);    // 开启 DOM storage API 功能
        webSettings.setBlockNetworkImage(false);   // 解决图片不显示
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webView.setWebChromeClient(new WebChromeClient());
        // A custom client keeps link navigation inside this WebView and lets the code track every
        // page start.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with an invalid certificate is not loaded at all.
                handler.cancel();  // 证书无效时不加载
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every navigation, including redirects, updates pageUrl, so the bridge checks
                // always see the page being shown.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        // The page reaches the methods of JSInterface through the JavaScript object named
        // "Android".
        webView.addJavascriptInterface(new JSInterface(),"Android");

        // Any value not starting with "http" is treated as a path on the app server; for example
        // "/h5/chat" becomes AppConfig.IP4 + "/h5/chat".
        if (!url.startsWith("http")){
            url = AppConfig.IP4 + url;
        }

        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Handles both the toolbar icons and the menu items, since initPop sets this activity as
        // the listener for every menu entry.
        switch (v.getId()){
            case R.id.hx_web_back:
                // Steps back through the page history first and closes the activity only when
                // there is nothing to go back to.
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    HuanXinWebActivity.this.finish();
                }
                break;
            // Falls through on purpose, so the menu icon and the send icon open the same share and
            // feedback menu.
            case R.id.img_hxweb_other:
                //显示分享、反馈弹窗
            case R.id.img_hxweb_send:
                popOtherMenu.showAtLocation(layMain,Gravity.BOTTOM,0,0);
                // The item listeners are wired after each show; initPop finds the items inside the
                // popup's content.
                initPop(popOtherMenu);
                break;
            //分享、反馈pop的点击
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
                // Copies the link last sent by setShareContent, or "" if the page never sent one.
                copyTextToClipboard(detailUrl);
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_lianxi:
                // Without the permission the number is saved in callNum and request code 110 is
                // used, the code onRequestPermissionsResult answers by dialing.
                if (ContextCompat.checkSelfPermission(HuanXinWebActivity.this, Manifest.permission.CALL_PHONE)  != PackageManager.PERMISSION_GRANTED) {
                    callNum = phoneNum;
                    ActivityCompat.requestPermissions(HuanXinWebActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 110);
                } else {
                    callPhone(phoneNum);
                }
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_update:
                ToastUtils.showLongToast(HuanXinWebActivity.this,"刷新成功！");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_jubao:
                // Opens the feedback screen with the id and typeId that setShareContent stored.
                Intent intent = new Intent(HuanXinWebActivity.this,YiJianFanKuiActivity.class);
                intent.putExtra("id",dataId);
                intent.putExtra("typeId",dataTypeId);
                startActivity(intent);
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_fanhui:
                popOtherMenu.dismiss();
                finish();
                break;
            default:
                break;
        }
    }

    //菜单点击
    private void initPop(EasyPopup popup) {
        // Finds the eight menu items by id; all of them report to this activity's onClick, which
        // tells them apart by view id.
        TextView txt1 = popup.findViewById(R.id.txt_pp_weixin);
        TextView txt2 = popup.findViewById(R.id.txt_pp_pyq);
        TextView txt3 = popup.findViewById(R.id.txt_pp_qq);
        TextView txt4 = popup.findViewById(R.id.txt_pp_copy);
        TextView txt5 = popup.findViewById(R.id.txt_pp_lianxi);
        TextView txt6 = popup.findViewById(R.id.txt_pp_update);
        TextView txt7 = popup.findViewById(R.id.txt_pp_jubao);
        TextView txt8 = popup.findViewById(R.id.txt_pp_fanhui);
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        txt3.setOnClickListener(this);
        txt4.setOnClickListener(this);
        txt5.setOnClickListener(this);
        txt6.setOnClickListener(this);
        txt7.setOnClickListener(this);
        txt8.setOnClickListener(this);
    }

    //分享到微信、朋友圈、QQ
    private void shareTencent(String type){
        // Builds the share data from the fields filled by setShareContent, so empty fields give an
        // empty title, text or link.
        Platform.ShareParams sp = new Platform.ShareParams();

        // Both WeChat targets share a web page card with a link set by setUrl, while QQ takes its
        // link through setTitleUrl.
        if ("wxFriend".equals(type) || "wxPenYouQuan".equals(type)){
            //微信朋友圈和微信好友的分享参数相同，以网页形式分享
            sp.setImageUrl(jumpLogo);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(jumpTitle);
            sp.setText(jumpContent);
            sp.setUrl(detailUrl);
        }else if ("QQ".equals(type)){
            sp.setImageUrl(jumpLogo);//封面图地址
            sp.setTitle(jumpTitle);//标题
            sp.setText(jumpContent);//标题内容
            sp.setTitleUrl(detailUrl);//分享跳转地址
        }

        Platform plat = null;
        if ("wxFriend".equals(type)){
            plat = ShareSDK.getPlatform(Wechat.NAME);
            // The client check answers through a callback and only shows a toast when the app is
            // missing or too old.
            plat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean){
                        ToastUtils.showLongToast(HuanXinWebActivity.this,"请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        }else if ("wxPenYouQuan".equals(type)){
            plat = ShareSDK.getPlatform(WechatMoments.NAME);
            plat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean){
                        ToastUtils.showLongToast(HuanXinWebActivity.this,"请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        }else if ("QQ".equals(type)){
            plat = ShareSDK.getPlatform(QQ.NAME);
            plat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean){
                        ToastUtils.showLongToast(HuanXinWebActivity.this,"请安装QQ客户端或者升级QQ版本!");
                    }
                }
            });
        }

        // The result listener only logs completion, error or cancel; nothing else in the activity
        // reacts to the outcome.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                LogUtils.d("wu","onComplete");
            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                LogUtils.d("wu","onError="+arg2);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                LogUtils.d("wu","onCancel");
            }
        });

        // Hands the built parameters to the chosen platform.
        plat.share(sp);
    }


    //供H5页面调用的Android接口
    class JSInterface {
        // JavaScript端通过接口对象名Android调用getUserIdFromAndroid方法获得token
        //@JavascriptInterface表示将该方法向JavaScript端暴露
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Returns "" for any page outside the app server, so another site loaded in this
            // WebView gets no token.
            return isAppPage(pageUrl) ? strToken : "";
        }

        //H5页面点击分享、反馈icon时，调用Android端方法，给Android传递一个字段，表示分享或者反馈菜单是否弹窗
        @JavascriptInterface
        public void setDialogShow(int level) {
            // Only stores the level; nothing in the shown code reads mLevel afterwards.
            mLevel = level;
        }

        //H5页面点击返回icon时，调用Android端方法，关闭当前页面
        @JavascriptInterface
        public void backToMain() {
            // The page's own back icon closes the whole activity rather than going back in
            // history.
            HuanXinWebActivity.this.finish();
        }
        //H5页面点击“联系发布人”icon时，调用Android端方法，进行环信聊天
        @JavascriptInterface
        public void contactSomeone(String str) {
            // Calls from a page outside the app server are ignored.
            if (!isAppPage(pageUrl)) {
                return;
            }
            // A user whose "isWszlGeRen" flag is false is sent to the profile-completion popup
            // instead of chat; the popup is shown through mHandler, since this method runs off the
            // UI thread.
            if (!share.getBoolean("isWszlGeRen",false)){
                mHandler.sendEmptyMessage(112);
            }else{
                try {
                    // Expects JSON with "id", "name" and "logo"; optString gives "" for a missing
                    // key. For example {"id":"7","name":"A","logo":"/a.png"} opens ChatActivity
                    // with userId "7", userName "A" and userImage AppConfig.IP4 + "/a.png".
                    JSONObject json = new JSONObject(str);
                    Intent intent = new Intent(HuanXinWebActivity.this,ChatActivity.class);
                    intent.putExtra("userId",json.optString("id"));
                    intent.putExtra("chatType",1);
                    intent.putExtra("userName",json.optString("name"));
                    if (!"".equals(json.optString("logo"))){
                        intent.putExtra("userImage",AppConfig.IP4 + json.optString("logo"));
                    }
                    intent.putExtra("chatType",1);
                    startActivity(intent);
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and no chat screen opens.
                    e.printStackTrace();
                }
            }
        }

        //H5页面点击“联系客服”icon时，调用Android端方法，进行环信聊天
        @JavascriptInterface
        public void contactService(String str) {
            // Follows the same checks and JSON format as contactSomeone and opens the same
            // ChatActivity.
            if (!isAppPage(pageUrl)) {
                return;
            }
            if (!share.getBoolean("isWszlGeRen",false)){
                mHandler.sendEmptyMessage(112);
            }else{
                try {
                    JSONObject json = new JSONObject(str);
                    Intent intent = new Intent(HuanXinWebActivity.this,ChatActivity.class);
                    intent.putExtra("userId",json.optString("id"));
                    intent.putExtra("chatType",1);
                    intent.putExtra("userName",json.optString("name"));
                    if (!"".equals(json.optString("logo"))){
                        intent.putExtra("userImage",AppConfig.IP4 + json.optString("logo"));
                    }
                    intent.putExtra("chatType",1);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //H5页面点击电话icon时，调用Android端方法，进行拨打电话
        @JavascriptInterface
        public void makeCall(final String phoneNumber) {
            if (!isAppPage(pageUrl)) {
                return;
            }
            // An empty number is ignored; otherwise the number is dialed now, or kept in callNum
            // until the permission answer arrives.
            if (!"".equals(phoneNumber)) {
                if (ContextCompat.checkSelfPermission(HuanXinWebActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    callNum = phoneNumber;
                    ActivityCompat.requestPermissions(HuanXinWebActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 110);
                } else {
                    callPhone(phoneNumber);
                }
            }
        }

        //H5页面推送分享、反馈的信息字段，给Android传递一个字段，包含了标题、内容、封面图、举报id等信息
        @JavascriptInterface
        public void setShareContent(String str) {
            // A null argument becomes the text "null", which fails JSON parsing and ends in the
            // catch below.
            if (!"".equals(String.valueOf(str))) {
                try {
                    JSONObject json = new JSONObject(str);

                    // Only the exact string "false" hides the icons; any other value, or a missing
                    // key, shows them and stores the share data.
                    if ("false".equals(json.optString("shareFlag"))) {//false-没有分享反馈功能
                        mHandler.sendEmptyMessage(107);
                    } else {//true-有分享反馈功能
                        mHandler.sendEmptyMessage(108);
                        // Logo and detailUrl are replaced only when the page sends a non-empty
                        // value, so an earlier value is kept, while title, content, phone, id and
                        // typeId are overwritten even with "".
                        if (!"".equals(json.optString("logo"))){
                            jumpLogo = AppConfig.IP4 + json.optString("logo");
                        }
                        jumpTitle = json.optString("title");
                        jumpContent = json.optString("content");
                        phoneNum = json.optString("phoneNum");
                        dataId = json.optString("id");
                        dataTypeId = json.optString("typeId");
                        if (!"".equals(json.optString("detailUrl"))){
                            detailUrl = AppConfig.IP4 + json.optString("detailUrl");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * 项目委托页面跳转到“发布项目”页面
         * @param projectId 委托项目id
         * @param projectName 委托项目名称
         * */
        @JavascriptInterface
        public void jumpFaBuProject(String projectId,String projectName) {
            if (!isAppPage(pageUrl)) {
                return;
            }
            // Opens the project publishing screen with projectId as its "id" extra.
            Intent intent = new Intent(HuanXinWebActivity.this,ProjectDeliverActivity.class);
            intent.putExtra("id",projectId);
            startActivity(intent);
        }

        /**
         * 跳转到某个页面
         * @param pageType 页面类型，1~5分别对应不同的页面
         * @param url h5地址
         * @param msg 页面类型为2且url为相对地址时，作为搜索关键字传递
         * */
        @JavascriptInterface
        public void jumpPage(String pageType, String url, String msg) {
            if (!isAppPage(pageUrl)) {
                return;
            }
            // An empty url starts no activity.
            if ("".equals(url)){
                mHandler.sendEmptyMessage(120);
            }else{
                // pageType "1" to "5" each pick a different activity, and any other value opens
                // nothing. In every case a relative url is prefixed with AppConfig.IP4 the same
                // way as in loadHtml.
                if ("1".equals(pageType)){
                    Intent intent = new Intent(HuanXinWebActivity.this,TdsyzWebActivity.class);
                    if (!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intent.putExtra("url",url);
                    }
                    // The VIP flag and the VIP URL are read from ShouyeFragment's static fields at
                    // the moment of the call.
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if ("2".equals(pageType)){
                    Intent intent = new Intent(HuanXinWebActivity.this,WzSearchWebActivity.class);
                    if (!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                        // msg is passed as the search words only when url is relative; an absolute
                        // url goes without it.
                        intent.putExtra("words",msg);//拿msg作为搜索用的关键字
                    }else{
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if ("3".equals(pageType)){
                    Intent intent = new Intent(HuanXinWebActivity.this,SyMenuActivity.class);
                    if (!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("txtRight","");
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if ("4".equals(pageType)){
                    Intent intent = new Intent(HuanXinWebActivity.this,XmOrZjDetailWebActivity.class);
                    if (!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if ("5".equals(pageType)){
                    Intent intent = new Intent(HuanXinWebActivity.this,PayWebActivity.class);
                    if (!url.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intent.putExtra("url",url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }
            }
        }
    }

    //判断页面是否来自应用自己的服务器
    private boolean isAppPage(String pageUrl) {
        // pageUrl is null before the first onPageStarted, so bridge calls made that early are
        // rejected.
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(AppConfig.IP4);
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(base.getHost())
                && String.valueOf(page.getScheme()).equalsIgnoreCase(String.valueOf(base.getScheme()))
                && page.getPort() == base.getPort();
    }

    //复制到剪切板
    private void copyTextToClipboard(final String text) {
        // Posts the work to the UI thread; when called from onClick it is already there, and it
        // runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // "playerId" is only the clip's label; the copied text is the link itself.
                cmb.setPrimaryClip(ClipData.newPlainText("playerId", text));
                ToastUtils.showLongToast(HuanXinWebActivity.this,"链接已复制!");
            }
        });
    }

    //完善资料pop
    private void showWszlPopView(final EasyPopup popup) {
        // Both buttons live in the popup's content, so they are looked up through the popup and
        // not the activity.
        TextView txtGo = popup.findViewById(R.id.txt_pop_msws);
        ImageView imgClose = popup.findViewById(R.id.img_pop_close_wszl);
        txtGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Intent intent = new Intent(HuanXinWebActivity.this, PerfectInfoActivity.class);
                // Opens the profile screen with an empty "userType" extra.
                intent.putExtra("userType","");
                startActivity(intent);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the user still has to press
     * call. A failure such as no app able to handle the intent is only printed.
     */
    private void callPhone(String phoneNumber) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 110, used by both dialing paths, is handled here.
        switch (requestCode) {
            case 110:
                // The number is dialed only if every result in grantResults is a grant.
                boolean isable = true;
                for (int res : grantResults) {
                    // An empty grantResults array leaves isable true and still dials.
                    if (res != PackageManager.PERMISSION_GRANTED) {
                        isable = false;
                        break;
                    }
                }
                if (isable) {
                    // Dials the number stored when the permission was requested, from the menu
                    // or from makeCall.
                    callPhone(callNum);
                } else {
                    // When any result is a denial, the number is not dialed and the user is told
                    // to grant the phone permission in settings.
                    ToastUtils.showLongToast(this,"缺少‘电话’权限，请前往设置!");
                }
                break;
        }
    }

    //重写返回键，点击返回键返回到H5页面上一页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also walks back through page history before it leaves the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's resume and pause to the WebView, so it pauses and resumes its
        // own work together with the screen.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }
}
