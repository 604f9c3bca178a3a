/*
 * Hosts a payment web page in a WebView and connects it to native screens. initView reads the
 * stored token and the "url", "type" and "flag" extras, builds a Handler and a bottom popup menu,
 * and then loadHtml configures the WebView, hands payment-app links to other apps and exposes
 * JSInterface as "Android". Page scripts call JSInterface to open other activities, copy text, or
 * fill the share fields (logo, title, content, detailUrl) that the popup's share items later read
 * through shareTencent. Bridge calls arrive on a WebView background thread, so visible changes go
 * through mHandler messages, while results from launched screens come back in onActivityResult and
 * are pushed into the page as javascript: URLs.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付网页
 */
public class PayWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preferences file "zcCookie"; only its "token" key is read here.
     */
    private SharedPreferences share;
    private FrameLayout fmBack;
    private TextView txtTitle, txtPlgm;
    /**
     * Login token handed to page scripts through getUserIdFromAndroid; empty when nothing is
     * stored.
     */
    private String strToken = "";
    private WebView webView;
    /**
     * Holds -100 until the page calls setDialogShow.
     */
    private int mLevel = -100;
    /**
     * Start address from the "url" extra; its host also decides which later pages keep the
     * "Android" bridge.
     */
    private String mUrl = "";
    /**
     * The "type" extra; the value "21" makes returns for request code 100 reload the page.
     */
    private String from = "";
    private FrameLayout framOther;
    /**
     * Created in initView on the UI thread; handles message 108 (show the menu button) and 114
     * (open the popup) sent from bridge methods.
     */
    private Handler mHandler;
    private EasyPopup popOtherMenu;
    /**
     * Area name, area id and coordinates returned under request code 202; getLocation refuses to
     * open the map while sDiQuName is empty.
     */
    private String sDiQuName = "",sDiQuId = "",sLat = "",sLng = "";
    /**
     * setShareContent accepts share data only while this is empty.
     */
    private String strText = "";
    /**
     * Share and report fields filled by setShareContent and read by shareTencent, the copy item
     * and the report item; until the page sends share data they stay empty strings.
     */
    private String jumpLogo = "",jumpTitle = "",jumpContent = "",phoneNum = "",dataId = "",dataTypeId = "",detailUrl = "";
    /**
     * A shareType of "img" switches WeChat shares to a plain image share of shareImage.
     */
    private String shareType = "",shareImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Reads the token and extras first, because loadHtml at the end needs mUrl; the page load
     * comes last so that mHandler and the popup already exist when page scripts start calling the
     * bridge.
     */
    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        strToken = share.getString("token", "");
        mUrl = getIntent().getStringExtra("url");

        fmBack = findViewById(R.id.fram_payweb_back);
        fmBack.setOnClickListener(this);
        txtTitle = findViewById(R.id.txt_pay_webtitle);

        txtPlgm = findViewById(R.id.txt_pay_plgm);
        framOther = findViewById(R.id.fram_payweb_other);
        framOther.setOnClickListener(this);

        from = getIntent().getStringExtra("type");

        //HuiYuan标识时显示赠送VIP
        String strFlag = getIntent().getStringExtra("flag");
        // Putting the literal first means a missing "flag" extra (null) does not throw; any value
        // other than "HuiYuan", including none, shows the other label.
        if ("HuiYuan".equals(strFlag)){
            txtPlgm.setText("赠送VIP");
        } else {
            txtPlgm.setText("批量购买");
        }
        txtPlgm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //设置可以开启提示框
        mHandler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 108){
                    framOther.setVisibility(View.VISIBLE);
                }else if (msg.what == 114){
                    // Gravity.BOTTOM is 80, so this places the popup at the bottom just as the
                    // menu-button click does; initPop then wires its items on each showing.
                    popOtherMenu.showAtLocation(findViewById(R.id.lay_payweb_main), 80, 0, 0);
                    initPop(popOtherMenu);
                }
            }
        };
        // Built once and reused for every showing: full screen width from Util.getWidth, black dim
        // at half opacity behind it, and closing on an outside touch.
        popOtherMenu = EasyPopup.create().setContentView(this, R.layout.other_menu_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        webView = findViewById(R.id.pay_webview);
        // Colour 0 is fully transparent, so the layout background shows through transparent parts
        // of the page.
        webView.setBackgroundColor(0);
        loadHtml();
    }

    /**
     * Also called from onActivityResult; each call reinstalls the clients and loads mUrl again
     * from the start, which is how the page gets refreshed.
     */
    private void loadHtml() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load fetch from the network, so a reload shows current server
        // data rather than a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load for any certificate error, so such a page
                // is not shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The header keeps its previous text when the title is null or contains "192",
                // "http" or "paysite"; for example, a title that contains "http" is never
                // displayed.
                String strTitle = view.getTitle();
                if (strTitle != null){
                    if (!strTitle.contains("192")
                            && !strTitle.contains("http")
                            && !strTitle.contains("paysite")){
                        txtTitle.setText(strTitle);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL lets the WebView handle it itself.
                if (url == null) {
                    return false;
                }
                final Activity context = PayWebActivity.this;
                // Alipay links go to the system; when no app can take them, startActivity throws
                // and the dialog offers the download page. This branch then falls through to the
                // final return true.
                if (url.startsWith("alipays://") || url.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(PayWebActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        Activity context = PayWebActivity.this;
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                } else if (url.startsWith("weixin://")) {
                    //如果是微信触发的url
                    try {
                        Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                        new AlertDialog.Builder(PayWebActivity.this)
                                .setMessage("未检测到微信客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri uri = Uri.parse("http://weixin.qq.com/");
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }

                    // Returning true keeps the WebView from trying to load the app scheme itself.
                    return true;
                } else {
                    // Other URLs are loaded here so that the bridge can be set per host first: a
                    // page on the same host as mUrl (compared case-insensitively) gets "Android",
                    // and any other page, including a URL with no host, loses it.
                    String host = Uri.parse(url).getHost();
                    if (host != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost())) {
                        view.addJavascriptInterface(new JSInterface(), "Android");
                    } else {
                        //其他站点页面不开放Android接口
                        view.removeJavascriptInterface("Android");
                    }
                    // Every in-page navigation loaded here carries this fixed Referer header; the
                    // first load at the end of loadHtml is sent without it.
                    Map<String, String> extraHeader = new HashMap<String, String>();
                    extraHeader.put("Referer", "http://www.paysite.example");
                    view.loadUrl(url, extraHeader);
                    // Returning true after loadUrl marks the navigation as handled, so the WebView
                    // does not load the same URL a second time.
                    return true;
                }
                // Reached only after the Alipay branch.
                return true;
            }
        });
        webView.loadUrl(mUrl);
        webView.addJavascriptInterface(new JSInterface(), "Android");
    }

    class JSInterface {
        //获取用户id
        @JavascriptInterface
        public String getUserIdFromAndroid(){
            // Returns the stored login token, not a separate user id; the result is empty when no
            // token is saved.
            return strToken;
        }

        //设置弹出框展示
        @JavascriptInterface
        public void setDialogShow(int state){
            // Stores the page's value in mLevel, replacing the -100 default.
            mLevel = state;
        }

        //关闭当前页面
        @JavascriptInterface
        public void backToMain(){
            finish();
        }

        //根据类型跳转到对应页面
        @JavascriptInterface
        public void jumpPage(String type,String url,String words){
            // An empty url does nothing; types "1" to "5" pick the target activity and any other
            // type is ignored. A url without "http" at the start gets the AppConfig.IP4 prefix, so
            // "/a/b" becomes IP4 followed by "/a/b", while "http..." passes unchanged.
            if (!"".equals(url)){
                if ("1".equals(type)){
                    Intent intent = new Intent(PayWebActivity.this ,TdsyzWebActivity.class);
                    if (!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4+url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    startActivity(intent);
                } else if ("2".equals(type)){
                    Intent intent = new Intent(PayWebActivity.this ,WzSearchWebActivity.class);
                    if (!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4+url);
                        // The "words" extra is sent only for a relative url, not for an absolute
                        // one.
                        intent.putExtra("words", words);
                    } else {
                        intent.putExtra("url", url);
                    }
                    startActivity(intent);
                } else if ("3".equals(type)){
                    //跳转到首页菜单页面
                    Intent intent = new Intent(PayWebActivity.this,SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                        // The two VIP extras are sent only for an absolute url and are read from
                        // ShouyeFragment's static fields at the moment of the call.
                        intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                        intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    }
                    startActivity(intent);
                } else if ("4".equals(type)){
                    //跳转到详情页
                    Intent intent = new Intent(PayWebActivity.this,XmOrZjDetailWebActivity.class);
                    if (!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4+url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    startActivity(intent);
                } else if ("5".equals(type)){
                    //打开新的支付页面
                    Intent intent = new Intent(PayWebActivity.this,PayWebActivity.class);
                    if (!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4+url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    startActivity(intent);
                }
            }
        }

        //跳转对公转账页面
        @JavascriptInterface
        public void jumpDgzz(String id){
            // Passes the page's id straight through as the "id" extra.
            Intent intent = new Intent(PayWebActivity.this,DuiGongZhuanZhangActivity.class);
            intent.putExtra("id",id);
            startActivity(intent);
        }

        //跳转到申请页面
        @JavascriptInterface
        public void jumpBidLeogApply(String jgId,String jgName){
            Intent intent = new Intent(PayWebActivity.this,TbbhActivity.class);
            intent.putExtra("jgId",jgId);
            intent.putExtra("jgName",jgName);
            // The four apply and upload screens all use request code 100; when any of them returns
            // and "type" was "21", onActivityResult reloads the page whatever the result code.
            startActivityForResult(intent,100);
        }

        //跳转到上传文件页面
        @JavascriptInterface
        public void jumpGLUpload(String id,String type,String bt){
            Intent intent = new Intent(PayWebActivity.this,UpLoadDzbhActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("type",type);
            intent.putExtra("bt",bt);
            startActivityForResult(intent,100);
        }

        //跳转到地址填写页面
        @JavascriptInterface
        public void jumpGLAddress(String id,String bt){
            Intent intent = new Intent(PayWebActivity.this,AddSjxxActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("bt",bt);
            startActivityForResult(intent,100);
        }

        //跳转到上传多个文件页面
        @JavascriptInterface
        public void jumpMoreFileUpload(String id,String info,String bt){
            Intent intent = new Intent(PayWebActivity.this,UpLoadBhFileActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("info",info);
            intent.putExtra("bt",bt);
            startActivityForResult(intent,100);
        }

        //设置剪切板
        @JavascriptInterface
        public void filePathToClip(String path){
            // Copies the given path and shows the copied toast through copyTextToClipboard.
            copyTextToClipboard(path);
        }

        //设置分享内容
        @JavascriptInterface
        public void setShareContent(String detail){
            LogUtils.e("wu","PayWebActivity++++"+detail);
            // An empty string is ignored and invalid JSON is only logged, leaving earlier fields
            // in place. shareFlag "true" also shows the menu button through message 108, "vip999"
            // stores the same fields without showing it, and any other flag sends message 107.
            if (!"".equals(detail)){
                try {
                    JSONObject jsonObject = new JSONObject(detail);
                    if ("".equals(strText) || strText == null) {
                        //设置了一个标识
                        if ("true".equals(jsonObject.optString("shareFlag"))){
                            mHandler.sendEmptyMessage(108);

                            LogUtils.e("wu","-------"+jsonObject.toString());

                            String logo = jsonObject.optString("logo");
                            if (!"".equals(logo)){
                                // A relative logo gets the AppConfig.IP4 prefix, e.g. "/img/a.png"
                                // becomes IP4 followed by "/img/a.png".
                                if (!logo.startsWith("http")){
                                    //服务器网址替换
                                    jumpLogo = AppConfig.IP4+logo;
                                }
                            }
                            jumpTitle = jsonObject.optString("title");
                            jumpContent = jsonObject.optString("content");
                            phoneNum = jsonObject.optString("phoneNum");

                            dataId = jsonObject.optString("id");
                            dataTypeId = jsonObject.optString("typeId");
                            // A relative detailUrl gets the IP4 prefix and an absolute one is
                            // kept; an empty value leaves detailUrl as it was.
                            String url = jsonObject.optString("detailUrl");
                            if (!"".equals(url)){
                                if (!url.startsWith("http")){
                                    //服务器网址替换
                                    detailUrl = AppConfig.IP4+jsonObject.optString("detailUrl");
                                } else {
                                    detailUrl = url;
                                }
                            }

                            shareType = jsonObject.optString("shareType");
                            // shareImage is a copy of detailUrl, so an "img" share uses the detail
                            // address as its image URL.
                            shareImage = detailUrl;
                        } else if ("vip999".equals(jsonObject.optString("shareFlag"))){
                            // Same field parsing as the "true" branch, but the menu button is not
                            // revealed.
                            String logo = jsonObject.optString("logo");
                            if (!"".equals(logo)){
                                if (!logo.startsWith("http")){
                                    //服务器网址替换
                                    jumpLogo = AppConfig.IP4+logo;
                                }
                            }
                            jumpTitle = jsonObject.optString("title");
                            jumpContent = jsonObject.optString("content");
                            phoneNum = jsonObject.optString("phoneNum");
                            dataId = jsonObject.optString("id");
                            dataTypeId = jsonObject.optString("typeId");
                            String url = jsonObject.optString("detailUrl");
                            if (!"".equals(url)){
                                if (!url.startsWith("http")){
                                    //服务器网址替换
                                    detailUrl = AppConfig.IP4+jsonObject.optString("detailUrl");
                                } else {
                                    detailUrl = url;
                                }
                            }

                            shareType = jsonObject.optString("shareType");
                            shareImage = detailUrl;
                        } else {
                            mHandler.sendEmptyMessage(107);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //跳转省市区
        @JavascriptInterface
        public void getAddress(){
            // Result code 107 for request 202 carries the chosen area back into onActivityResult.
            Intent intent = new Intent(PayWebActivity.this,ProjectAreaActivity.class);
            intent.putExtra("flag","");
            startActivityForResult(intent, 202);
        }

        //调转高德地图
        @JavascriptInterface
        public void getLocation(){
            // An area must be chosen first; the map receives that area and the last coordinates,
            // which stay empty strings until a selection returns them.
            if ("".equals(sDiQuName)){
                ToastUtils.showLongToast(PayWebActivity.this,"请选择所在地区!");
            }else {
                Intent intent = new Intent(PayWebActivity.this ,MyGdMapNoLocationActivity.class);
                intent.putExtra("Flag", "");
                intent.putExtra("Area", sDiQuName);
                intent.putExtra("strLat", sLat);
                intent.putExtra("strLng", sLng);
                startActivityForResult(intent,202);
            }
        }

        //微信代付
        @JavascriptInterface
        public void wechatdaifu(){
            // Sends message 114 so that the popup is shown on the UI thread instead of the bridge
            // thread.
            mHandler.sendEmptyMessage(114);
        }
    }

    //初始化弹出框
    private void initPop(EasyPopup mCirclePop) {
        LinearLayout lineLianXi = (LinearLayout) mCirclePop.findViewById(R.id.line_pp_lianxi);

        TextView txtWeixinShare = (TextView) mCirclePop.findViewById(R.id.txt_pp_weixin);
        TextView txtPyqShare =  (TextView) mCirclePop.findViewById(R.id.txt_pp_pyq);
        TextView txtQqShare  =    mCirclePop.findViewById(R.id.txt_pp_qq);
        TextView txtCopy =    mCirclePop.findViewById(R.id.txt_pp_copy);
        TextView txtLianXi =    mCirclePop.findViewById(R.id.txt_pp_lianxi);
        TextView txtShuaXin =    mCirclePop.findViewById(R.id.txt_pp_update);
        TextView txtJuBao =    mCirclePop.findViewById(R.id.txt_pp_jubao);
        TextView txtFanHui =    mCirclePop.findViewById(R.id.txt_pp_fanhui);

        //微信点击事件
        txtWeixinShare.setOnClickListener(this);
        //朋友圈分享
        txtPyqShare.setOnClickListener(this);
        //QQ分享
        txtQqShare.setOnClickListener(this);
        //拷贝链接
        txtCopy.setOnClickListener(this);
        //刷新页面
        txtShuaXin.setOnClickListener(this);
        //举报
        txtJuBao.setOnClickListener(this);
        //返回
        txtFanHui.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_payweb_back:
                finish();
                break;
            case R.id.fram_payweb_other:
                //展示弹出框
                popOtherMenu.showAtLocation(findViewById(R.id.lay_payweb_main), Gravity.BOTTOM, 0, 0);
                initPop(popOtherMenu);
                break;
            case R.id.txt_pp_copy:
                //复制链接
                copyTextToClipboard(detailUrl);

                //关闭弹出框
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_fanhui:
                //关闭弹出框
                popOtherMenu.dismiss();

                //关闭页面
                finish();

                break;
            case R.id.txt_pp_jubao:
                //跳转到举报页面
                Intent intent = new Intent(PayWebActivity.this ,YiJianFanKuiActivity.class);
                // The report screen gets the id and typeId taken from the page's share content.
                intent.putExtra("id",dataId);
                intent.putExtra("typeId",dataTypeId);
                startActivity(intent);
                //关闭弹出框
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_pyq:
                //分享到朋友圈
                shareTencent("wxPenYouQuan");
                //关闭弹出框
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_update:
                //关闭弹出框
                ToastUtils.showLongToast(PayWebActivity.this,"页面已刷新");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_weixin:
                //分享到微信
                shareTencent("wxFriend");
                //关闭弹出框
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_qq:
                //分享到QQ
                shareTencent("QQ");
                //关闭弹出框
                popOtherMenu.dismiss();
                break;

        }
    }

    private void shareTencent(final String strWhich){
        Platform.ShareParams sp = new Platform.ShareParams();
        if ("wxFriend".equals(strWhich) || "wxPenYouQuan".equals(strWhich)){
            //微信
            if ("img".equals(shareType)){
                // An "img" share sends only the image; title, text and link are left unset.
                sp.setShareType(Platform.SHARE_IMAGE); //非常重要：一定要设置分享属性
                sp.setImageUrl(shareImage);//网络图片的url
            } else {
                sp.setImageUrl(jumpLogo); //网络图标
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(jumpTitle);
                sp.setText(jumpContent);
                sp.setUrl(detailUrl);
            }

        } else if ("QQ".equals(strWhich)){
            //QQ
            sp.setImageUrl(jumpLogo); //网络图标
            sp.setTitle(jumpTitle);
            sp.setText(jumpContent);
            sp.setTitleUrl(detailUrl);
            sp.setImagePath("");
        }

        // Picks the ShareSDK platform for the requested target and then shares the params built
        // above.
        Platform wechat = null;
        if ("wxFriend".equals(strWhich)){
            //微信好友
            wechat = ShareSDK.getPlatform(Wechat.NAME);
            // isClientValid answers through a callback; a missing client only shows a toast, and
            // share(sp) below still runs.
            wechat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean isValid) {
                    if (!isValid){
                        ToastUtils.showLongToast(PayWebActivity.this,"请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("wxPenYouQuan".equals(strWhich)){
            //微信朋友圈
            wechat = ShareSDK.getPlatform(WechatMoments.NAME);
            wechat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean isValid) {
                    if (!isValid){
                        ToastUtils.showLongToast(PayWebActivity.this,"请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("QQ".equals(strWhich)){
            wechat = ShareSDK.getPlatform(QQ.NAME);
            wechat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean isValid) {
                    if (!isValid){
                        ToastUtils.showLongToast(PayWebActivity.this,"请安装QQ客户端或者升级QQ版本!");
                    }
                }
            });
        }
        // The listener is set before share(sp) so that the result callbacks reach it; an error
        // shows a failure toast, while completion and cancel are only logged.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.e("wu","onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showLongToast(PayWebActivity.this,"分享失败，请稍后再试！");
                LogUtils.e("wu","onError="+throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.e("wu","onCancel");
            }
        });
        // 执行图文分享
        wechat.share(sp);
    }

    /** 拷贝内容到剪切板*/
    private void copyTextToClipboard(final String text) {
        // Posts the work to the UI thread because callers include bridge methods running off it;
        // "playerId" is only the clip's label, and the text is copied as given.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("playerId", text);
                clipboard.setPrimaryClip(clip);

                //复制成功提示
                ToastUtils.showLongToast(PayWebActivity.this,"链接已复制!");
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        // Layout resource for this screen, which holds every view id looked up in initView.
        return R.layout.activity_pay_web;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs whenever the activity comes back after being stopped, for example on return from a
        // screen opened by jumpPage, and calls the page's reInit() function.
        webView.loadUrl("javascript:reInit()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return for request 100 reloads the whole page only when this screen was opened with
        // "type" "21".
        if (requestCode == 100){
            if (from != null){
                if ("21".equals(from)){
                    //这里更新下界面
                    loadHtml();
                }
            }
        }
        if (requestCode == 202){
            // Result 107 from the area picker stores the name, id and coordinates for getLocation
            // and passes the name and id to the page; for example, name A and id 5 give
            // javascript:getAddressJson('A','5'). Result 110 from the map passes the address and
            // the checked coordinates to getLocationJson. Other result codes are ignored.
            if (resultCode == 107){
                sDiQuName = data.getStringExtra("strArea");
                sDiQuId = data.getStringExtra("cityId");

                sLat = data.getStringExtra("strLat");
                sLng = data.getStringExtra("strLng");
                webView.loadUrl("javascript:getAddressJson('"+sDiQuName+"','"+sDiQuId+"')");
            }else if (resultCode == 110){
                String pcDiZhi = data.getStringExtra("pcDiZhi");
                String lat = data.getStringExtra("check_Lat");
                String lng = data.getStringExtra("check_Lng");
                webView.loadUrl("javascript:getLocationJson('"+pcDiZhi+"','"+lat+"','"+lng+"')");
            }
        }
    }
}
