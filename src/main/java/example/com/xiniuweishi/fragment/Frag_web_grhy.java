package example.com.xiniuweishi.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import example.com.xiniuweishi.avtivity.DuiGongZhuanZhangActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.RiskSearchActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TdsyzWebActivity;
import example.com.xiniuweishi.avtivity.WzSearchWebActivity;
import example.com.xiniuweishi.avtivity.XmOrZjDetailWebActivity;
import example.com.xiniuweishi.avtivity.YiJianFanKuiActivity;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the WebView and also serves as the click listener for the items of the bottom share popup.
 */
public class Frag_web_grhy extends Fragment implements View.OnClickListener {
    private View rootView;
    private WebView webView;
    private SharedPreferences share;
    /**
     * strToken is read from the "zcCookie" preferences on each initview. mUrl is the entry page
     * that loadHtml loads.
     */
    private String strToken = "", mUrl = "";
    /**
     * Set from the WebView's page-start callback and read by JS bridge methods, which run on a
     * thread other than the UI thread. volatile makes each read see the latest page URL.
     */
    private volatile String currentPageUrl = "";
    /**
     * Created in initview on the UI thread, so its messages are handled there. Bridge methods use
     * it to reach the UI thread from their own thread.
     */
    private Handler mHandler;
    private EasyPopup popOtherMenu;
    private LinearLayout layMain;
    /**
     * Filled by setShareContent from the page's JSON. Empty until the page sends share data, and a
     * field keeps its earlier value when a later JSON leaves it out or fails the checks there.
     */
    private String jumpLogo = "", jumpTitle = "", jumpContent = "",
            phoneNum = "", dataId = "", dataTypeId = "", detailUrl = "",
            shareType = "", shareImage = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation. When it still hangs from an earlier
        // container it must be detached first, because a view with a parent cannot be added to
        // another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.webview_layout, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every onCreateView, even when rootView is reused. Each call reloads the page and
        // builds a new Handler and popup.
        initview(rootView);
        return rootView;
    }

    private void initview(View rootView) {
        // The token stored under "token" is what getUserIdFromAndroid hands to pages served from
        // AppConfig.IP4.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");
        layMain =  rootView.findViewById(R.id.lay_web_main);
        webView = rootView.findViewById(R.id.web_webview);
        // Color 0 is fully transparent, so the layout behind the WebView shows until the page
        // paints.
        webView.setBackgroundColor(0);
        mUrl = AppConfig.IP4 + "vip/vipInfoPage";
        loadHtml();
        // Only message 114, sent by wechatdaifu, shows the share popup. Showing comes before
        // initPop, so the popup's content view exists when its items get their listeners.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 114) {
                    popOtherMenu.showAtLocation(layMain, Gravity.BOTTOM, 0, 0);
                    initPop(popOtherMenu);
                }
            }
        };
        // Full screen width, dismissed by touches outside, and the screen behind dimmed with black
        // at 50% while it is open.
        popOtherMenu = EasyPopup.create()
                .setContentView(getActivity(), R.layout.other_menu_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    /**
     * 加载HTML页面
     */
    private void loadHtml() {
        // JavaScript must be on for the "Android" bridge added below to be callable. LOAD_NO_CACHE
        // makes each load, including the reload after onActivityResult, come from the network.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebChromeClient mWebChromeClient = new WebChromeClient();
        webView.setWebChromeClient(mWebChromeClient);
        WebViewClient mWebViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, so no page with a bad certificate is
                // shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL leaves the WebView to handle it itself.
                if (url == null) return false;
                final Activity context = getActivity();
                if (url.startsWith("alipays://") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                android.net.Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) { //防止crash (如果手机上没有安装处理某个Scheme开头的url的APP, 会导致crash)
                        // startActivity throws when no installed app handles the scheme. The
                        // dialog then offers to open the app's download page in a browser instead.
                        new AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {//点击安装按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (url.startsWith("weixin://")) {//微信
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {//防止crash (如果手机上没有安装处理某个Scheme开头的url的APP, 会导致crash)
                        e.printStackTrace();
                        new AlertDialog.Builder(context)
                                .setMessage("未检测到微信客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {//点击安装按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("http://weixin.qq.com/");
                                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }

                    return true;
                } else {
                    // Any other URL is loaded in this WebView with a fixed Referer header added.
                    // Returning true stops the WebView from loading the same URL a second time
                    // without the header.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://www.vendor.example");
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Null is stored as "" so that isTrustedPage and getUserIdFromAndroid can call
                // startsWith safely.
                currentPageUrl = url == null ? "" : url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        };
        webView.setWebViewClient(mWebViewClient);
        // Exposes JSInterface to page scripts as window.Android, for example Android.jumpPage("1",
        // "a/b", "").
        webView.addJavascriptInterface(new JSInterface(), "Android");
        // The WebView's initial load does not go through shouldOverrideUrlLoading, so it carries
        // no added Referer header.
        webView.loadUrl(mUrl);
    }

    /**
     * Looks up the popup's items and makes this fragment their click listener. It runs every time
     * the popup is shown, and setting a listener again just replaces the earlier one.
     */
    private void initPop(EasyPopup popOtherMenu) {
        LinearLayout line_lianxi = (LinearLayout) popOtherMenu.findViewById(R.id.line_pp_lianxi);
        TextView txt_weixin = (TextView) popOtherMenu.findViewById(R.id.txt_pp_weixin);
        TextView txt_pyq = (TextView) popOtherMenu.findViewById(R.id.txt_pp_pyq);
        TextView txt_qq = (TextView) popOtherMenu.findViewById(R.id.txt_pp_qq);
        TextView txt_copy = (TextView) popOtherMenu.findViewById(R.id.txt_pp_copy);
        TextView txt_lianxi = (TextView) popOtherMenu.findViewById(R.id.txt_pp_lianxi);
        TextView txt_update = (TextView) popOtherMenu.findViewById(R.id.txt_pp_update);
        TextView txt_jubao = (TextView) popOtherMenu.findViewById(R.id.txt_pp_jubao);
        TextView txt_fanhui = (TextView) popOtherMenu.findViewById(R.id.txt_pp_fanhui);

        txt_weixin.setOnClickListener(this);
        txt_pyq.setOnClickListener(this);
        txt_qq.setOnClickListener(this);
        txt_copy.setOnClickListener(this);
        txt_update.setOnClickListener(this);
        txt_jubao.setOnClickListener(this);
        txt_fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch closes the popup. The share and copy actions use the fields last filled by
        // setShareContent.
        switch (view.getId()) {
            case R.id.txt_pp_pyq:
                shareTencent("wxPenYouQuan");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_weixin:
                shareTencent("wxFriend");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_qq:
                shareTencent("QQ");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_copy:
                // Copies the detail URL last supplied by the page. It stays empty if the page
                // never sent one.
                copyTextToClipboard(detailUrl);
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_update:
                ToastUtils.showLongToast(getActivity(),  "页面已刷新");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_jubao:
                // Passes the page-supplied id and typeId of the current item to the feedback
                // screen.
                Intent intent2 = new Intent(getActivity(), YiJianFanKuiActivity.class);
                intent2.putExtra("id",dataId);
                intent2.putExtra("typeId",dataTypeId);
                startActivity(intent2);
                popOtherMenu.dismiss();
                break;
            // Closes the popup and then the host activity, which also removes this fragment.
            case R.id.txt_pp_fanhui:
                popOtherMenu.dismiss();
                getActivity().finish();
                break;
        }
    }

    /**
     * type is one of "wxFriend", "wxPenYouQuan" or "QQ", as passed by onClick. The params are
     * filled from the share fields, then the matching ShareSDK platform is chosen and checked, and
     * share starts.
     */
    private void shareTencent(String type) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if ("wxFriend".equals(type) || "wxPenYouQuan".equals(type)) {
            // When the page set shareType "img", a chat share sends only an image, taken from
            // shareImage (which setShareContent sets to detailUrl). Otherwise it sends a web card
            // with logo, title, text and link.
            if("img".equals(shareType)) {
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setImageUrl(shareImage);
            }else{
                sp.setImageUrl(jumpLogo);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(jumpTitle);
                sp.setText(jumpContent);
                sp.setUrl(detailUrl);
            }
        } else if ("QQ".equals(type)) {
            sp.setImageUrl(jumpLogo);
            sp.setTitle(jumpTitle);
            sp.setText(jumpContent);
            sp.setTitleUrl(detailUrl); // 标题的超链接
            sp.setImagePath("");
        }
        Platform wechat = null;
        if ("wxFriend".equals(type)) {
            wechat = ShareSDK.getPlatform(Wechat.NAME);
            // The client check reports its result through a callback, so a missing or outdated app
            // only produces a toast. The share call below still runs.
            wechat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean)
                        ToastUtils.showLongToast(getActivity(), "请安装微信客户端或者升级微信版本!");
                }
            });
        } else if ("wxPenYouQuan".equals(type)) {
            wechat = ShareSDK.getPlatform(WechatMoments.NAME);
            wechat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean)
                        ToastUtils.showLongToast(getActivity(), "请安装微信客户端或者升级微信版本!");
                }
            });
        } else if ("QQ".equals(type)) {
            wechat = ShareSDK.getPlatform(QQ.NAME);
            wechat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean)
                        ToastUtils.showLongToast(getActivity(), "请安装QQ客户端或者升级QQ版本!");
                }
            });
        }
        // Success and cancel are only logged. A failure also shows a toast asking the user to
        // retry later.
        wechat.setPlatformActionListener(new PlatformActionListener() {
                                             @Override
                                             public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                                                 LogUtils.e("wu", "onComplete");
                                             }

                                             @Override
                                             public void onError(Platform platform, int i, Throwable throwable) {
                                                 ToastUtils.showLongToast(getActivity(), "分享失败，请稍后再试！");
                                                 LogUtils.e("wu", "onError=" + throwable);
                                             }

                                             @Override
                                             public void onCancel(Platform platform, int i) {
                                                 LogUtils.e("wu", "onCancel");
                                             }
                                         }
        );
        wechat.share(sp);
    }

    /**
     * 处理网页传递过来的参数
     */
    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // The field is copied to a local once, so the check and the prefix test use the same
            // value even if a new page starts meanwhile. Pages not served from AppConfig.IP4 get
            // "" instead of the token.
            String pageUrl = currentPageUrl;
            if (pageUrl != null && pageUrl.startsWith(AppConfig.IP4)) {
                return strToken;
            }
            return "";
        }

        /**
         * Opens a native screen chosen by type. A relative url is prefixed with AppConfig.IP4, for
         * example "vip/list" becomes AppConfig.IP4 + "vip/list", while one starting with "http" is
         * passed as is. An empty url or an unknown type does nothing. Each screen also gets the
         * current membership flag and the open-membership URL from ShouyeFragment.
         */
        @JavascriptInterface
        public void jumpPage(String type, String url, final String words) {
            LogUtils.e("wu", "/////////"+type);
            // Calls from pages whose URL does not start with AppConfig.IP4 are ignored.
            if (!isTrustedPage()) return;
            if (!"".equals(url)) {
                if ("1".equals(type)) {
                    Intent intent1 = new Intent(getActivity(), TdsyzWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent1.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent1.putExtra("url", url);
                    }
                    intent1.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent1.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent1);
                } else if ("2".equals(type)) {
                    Intent intent1 = new Intent(getActivity(), WzSearchWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent1.putExtra("url", AppConfig.IP4 + url);
                        // The search words are only forwarded with a relative url. An absolute url
                        // opens the search screen without them.
                        intent1.putExtra("words", words);
                    } else {
                        intent1.putExtra("url", url);
                    }
                    intent1.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent1.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent1);
                } else if ("3".equals(type)) {
                    Intent intent1 = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent1.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent1.putExtra("url", url);
                    }
                    intent1.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent1.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent1);
                } else if ("4".equals(type)) {
                    Intent intent1 = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent1.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent1.putExtra("url", url);
                    }
                    intent1.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent1.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent1);
                } else if ("5".equals(type)) {
                    Intent intent1 = new Intent(getActivity(), PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent1.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent1.putExtra("url", url);
                    }
                    intent1.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent1.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent1);
                } else if ("6".equals(type)) {
                    Intent intent1 = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent1.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent1.putExtra("url", url);
                    }
                    intent1.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent1.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    intent1.putExtra("txtRight", "消费明细");
                    intent1.putExtra("mxUrl",AppConfig.IP4 + "deposit/myTokenDepositOrder");
                    // Request code 303 makes onActivityResult reload this page when the user comes
                    // back, whatever the result code.
                    startActivityForResult(intent1,303);
                } else if ("20".equals(type)) {
                    Intent intent1 = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent1.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent1.putExtra("url", url);
                    }
                    intent1.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent1.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivityForResult(intent1,303);
                } else if ("21".equals(type)) {
                    Intent intent1 = new Intent(getActivity(), PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent1.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent1.putExtra("url", url);
                    }
                    intent1.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent1.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // Only this branch passes the type itself on to the payment screen.
                    intent1.putExtra("type",type);
                    startActivityForResult(intent1,303);
                }
            }
        }

        /**
         * The four-argument overload acts only while ShouyeFragment.vipFlag is the string "true".
         * Type 3 opens the menu screen with an id, and type 7 opens risk search with an id and
         * keywords. URL prefixing works as in the three-argument form.
         */
        @JavascriptInterface
        public void jumpPage(String type, String url, String keywords, String id) {
            LogUtils.e("wu", "4/////type="+type+",,url="+url);
            if (!isTrustedPage()) return;
            if ("true".equals(ShouyeFragment.vipFlag) && !"".equals(url)) {
                if ("3".equals(type)) {
                    Intent intent1 = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent1.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent1.putExtra("url", url);
                    }
                    intent1.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent1.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    intent1.putExtra("id", id);
                    startActivity(intent1);
                } else if ("7".equals(type)) {
                    Intent intent1 = new Intent(getActivity(), RiskSearchActivity.class);
                    if (!url.startsWith("http")) {
                        intent1.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent1.putExtra("url", url);
                    }
                    intent1.putExtra("id", id);
                    intent1.putExtra("keywords", keywords);
                    intent1.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent1.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent1);
                }
            }
        }

        /**
         * Saves the share data sent by the page. An empty string does nothing, and malformed JSON
         * is only printed. Unlike the other bridge methods, there is no check on the current page
         * here.
         */
        @JavascriptInterface
        public void setShareContent(String json) {
            if (!"".equals(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // shareFlag must be the string "true" for any field to be updated. Messages
                    // 108 and 107 go to the Handler, which only acts on 114.
                    if ("true".equals(jsonObject.optString("shareFlag"))) {
                        mHandler.sendEmptyMessage(108);
                        LogUtils.e("wu", "-------" + jsonObject.toString());
                        String logoStr = jsonObject.optString("logo");
                        // Only a non-empty relative logo path is stored, with the AppConfig.IP4
                        // prefix: "img/a.png" becomes AppConfig.IP4 + "img/a.png". An absolute or
                        // empty logo leaves jumpLogo at its earlier value.
                        if (!"".equals(logoStr) && !logoStr.startsWith("http")) {
                            jumpLogo = AppConfig.IP4 + logoStr;
                        }
                        jumpTitle = jsonObject.optString("title");
                        jumpContent = jsonObject.optString("content");

                        phoneNum = jsonObject.optString("phoneNum");
                        dataId = jsonObject.optString("id");
                        dataTypeId = jsonObject.optString("typeId");
                        String urlStr = jsonObject.optString("detailUrl");
                        // A relative detailUrl gets the AppConfig.IP4 prefix and an absolute one
                        // is kept as is. An empty one leaves the earlier detailUrl in place.
                        if (!"".equals(urlStr) && !urlStr.startsWith("http")) {
                            detailUrl = AppConfig.IP4 + jsonObject.optString("detailUrl");
                        } else if (!"".equals(urlStr)) {
                            detailUrl = urlStr;
                        }
                        shareType = jsonObject.optString("shareType");
                        // Image shares use the detail URL as the image address, so an "img" share
                        // needs the page to send the image URL as detailUrl.
                        shareImage = detailUrl;
                    }else{
                        mHandler.sendEmptyMessage(107);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Opens the transfer screen with request code 100. If that screen returns result 101,
         * onActivityResult passes 101 to the host activity and closes it.
         */
        @JavascriptInterface
        public void jumpDgzz(String id) {
            if (!isTrustedPage()) return;
            Intent intent1 = new Intent(getActivity(), DuiGongZhuanZhangActivity.class);
            intent1.putExtra("id", id);
            startActivityForResult(intent1, 100);
        }
        /**
         * Bridge methods run off the UI thread, so the popup is shown by posting 114 to the
         * Handler rather than called directly.
         */
        @JavascriptInterface
        public void wechatdaifu() {
            if (!isTrustedPage()) return;
            mHandler.sendEmptyMessage(114);
        }
    }

    /**
     * True only when the page now shown was loaded from a URL starting with AppConfig.IP4. The
     * jump, transfer and popup bridge methods check it first.
     */
    private boolean isTrustedPage() {
        String pageUrl = currentPageUrl;
        return pageUrl != null && pageUrl.startsWith(AppConfig.IP4);
    }

    /**
     * Runs the copy on the UI thread because it can be reached from non-UI callers. The label
     * "playerId" is only the clip's description, and the copied text is url.
     */
    private void copyTextToClipboard(final String url) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("playerId", url);
                clipboard.setPrimaryClip(clip);
                ToastUtils.showLongToast(getActivity(), "链接已复制!");
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 with result 101 comes from the transfer screen opened by jumpDgzz. The host
        // activity is given result 101 and finished, so the result reaches whoever started it.
        if (requestCode == 100 && resultCode == 101) {
            Intent intent = new Intent();
            getActivity().setResult(101, intent);
            getActivity().finish();
        }
        // Every return from a screen opened with 303 reloads the page. loadHtml also sets up the
        // WebView's settings, clients and bridge again before loading mUrl.
        if (requestCode == 303) {
            loadHtml();
        }
    }
}
