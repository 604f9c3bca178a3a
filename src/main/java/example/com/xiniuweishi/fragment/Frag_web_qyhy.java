/*
 * Hosts a WebView that shows the enterprise member page and bridges it to native screens. The page
 * calls the `JSInterface` methods under the JavaScript name `Android`. Through them it reads the
 * stored token, supplies share data, opens native activities and asks for the bottom menu. Share
 * fields filled by `setShareContent` are later read by `shareTencent` and `onClick` when a menu
 * item is tapped. Activity results 100 and 303 either finish the host activity or reload the page.
 * Bridge calls arrive off the UI thread, so `mHandler` carries the menu request back before the
 * popup is shown.
 */
package example.com.xiniuweishi.fragment;

import android.annotation.SuppressLint;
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
 * 企业会员页面
 */
public class Frag_web_qyhy extends Fragment implements View.OnClickListener {

    /**
     * Created once with the root view; `loadHtml` configures it again on every call, including
     * reloads from `onActivityResult`.
     */
    private WebView webView;
    private View rootView;
    private String mUrl = "";
    /**
     * Opened from the `zcCookie` preferences file in `initview`; only the `token` key is read
     * here.
     */
    private SharedPreferences share;
    /**
     * Read once per `initview`, so a token saved later shows up only after the view is created
     * again; an empty string means none is stored.
     */
    private String strToken = "";
    /**
     * Bottom menu built in `initview`; shown and wired by `mHandler` on message 114.
     */
    private EasyPopup popOtherMenu;
    /**
     * Bound to the thread that ran `initview` (the UI thread), so bridge methods on a background
     * thread can post work to it.
     */
    private Handler mHandler;
    private LinearLayout layMain;
    /**
     * `jumpLogo`, title, content, id and type id are filled from the page's JSON in
     * `setShareContent`; all start empty until the page sends data.
     */
    private String jumpLogo = "";
    private String jumpTitle = "";
    private String jumpContent = "";
    private String phoneNum = "";
    private String dataId = "";
    private String dataTypeId = "";
    /**
     * Share and copy target; a relative path from the page gets the `AppConfig.IP4` prefix before
     * it is stored here.
     */
    private String detailUrl = "";
    /**
     * 分享类型 img=图片
     */
    private String shareType = "";
    /**
     * Filled from `detailUrl` in `setShareContent`; used only when `shareType` is "img" for the
     * WeChat share types.
     */
    private String shareImage = "";
    /**
     * 当前WebView加载的页面地址
     */
    private volatile String currentPageUrl = "";

    /**
     * Reuses the inflated view across calls. A view can have only one parent, so a reused root
     * must be detached from its old container before it is returned, or adding it again would
     * throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //复用已创建的根view
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.webview_layout, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every call, including reuse, so the page reloads and the handler and popup are
        // created again each time.
        initview(rootView);
        return rootView;
    }

    /**
     * Reads the token, loads the member page, then creates `mHandler` and the full-width dimmed
     * bottom popup. The popup is assigned after `loadHtml`; a menu request is acted on only when
     * message 114 is handled, at which point `popOtherMenu` is read.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initview(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");
        layMain = view.findViewById(R.id.lay_web_main);
        webView = view.findViewById(R.id.web_webview);
        //设置背景透明
        webView.setBackgroundColor(0);

        //企业会员信息页面
        mUrl = AppConfig.IP4 + "vip/entVipInfoPage";
        // `mUrl` must be set before this call, because `loadHtml` ends by loading it.
        loadHtml();

        mHandler = new Handler() {
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 114 comes from `wechatdaifu`; codes 107 and 108 sent by `setShareContent`
                // fall through this check.
                if (msg.what == 114) {
                    // The menu is shown first and its click listeners are bound after; `initPop`
                    // binds them again on every show.
                    popOtherMenu.showAtLocation(layMain, Gravity.BOTTOM, 0, 0);
                    initPop(popOtherMenu);
                }
            }

            ;
        };

        //底部弹出菜单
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
     * Applies the WebView settings, the client that routes links, and the JavaScript bridge, then
     * loads `mUrl`. `onActivityResult` calls it again for code 303, which repeats all of this and
     * reloads the page from the network because the cache is disabled.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadHtml() {
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //设置缓存
        webSettings.setDomStorageEnabled(true);
        //加载图片
        webSettings.setBlockNetworkImage(false);
        //设置自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //不使用缓存，只从网络获取数据.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient());
        //支持网页内点击链接
        webView.setWebViewClient(new WebViewClient() {
            // Records each page as it starts loading. `isAppPage` checks this value before a
            // bridge method acts, so the URL must be current before the page's script can call in.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Written on the UI thread but read from the bridge thread, which is why the field
                // is volatile.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate fails validation.
                handler.cancel();
            }

            // Returns true for every non-null URL, so the WebView never follows a link by itself.
            // Payment schemes go to an external app, and all other URLs are loaded again with an
            // added Referer header.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) return false;
                final Activity context = getActivity();
                if (url.startsWith("alipays://") || url.startsWith("alipay")) {
                    try {
                        // Throws when no installed app handles the scheme; the catch then offers a
                        // download page instead.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        Intent intent = new Intent("android.intent.action.VIEW", alipayUrl);
                                        context.startActivity(intent);
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                } else if (url.startsWith("weixin://")) {
                    // weixin:// wxpay 格式的scheme
                    try {
                        // 防止crash
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Uses the fragment's `startActivity`, while the install button below uses
                        // the captured activity.
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("未检测到微信客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri uri = Uri.parse("http://weixin.qq.com/");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        context.startActivity(intent);
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                } else {
                    // A raw map is used for the extra headers; `loadUrl(String, Map)` sends the
                    // Referer header with the request.
                    Map extraHeaders = new HashMap();
                    extraHeaders.put("Referer", "http://www.app-site.example");
                    view.loadUrl(url, extraHeaders);
                }
                // Reached by all three branches, so payment URLs are never loaded in the WebView
                // either.
                return true;
            }
        });

        // Exposes the inner `JSInterface` to page scripts as `window.Android`; on a reload the
        // same name is registered again.
        webView.addJavascriptInterface(new JSInterface(), "Android");
        webView.loadUrl(mUrl);
    }

    /**
     * Decides whether a URL is served from the same host and port as `AppConfig.IP4`, which gates
     * most bridge calls. Null, empty and non-HTTP(S) URLs give false. The base scheme is not
     * compared, so an http page passes against an https base on the same host and port.
     */
    private boolean isAppPage(String url) {
        if (url == null || "".equals(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(AppConfig.IP4);
        String scheme = page.getScheme();
        if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        return page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    /**
     * Looks up the menu items inside the popup content and routes their clicks to `onClick`. The
     * contact row and its text are found, but no listener is attached to them.
     */
    private void initPop(EasyPopup oPopup) {
        LinearLayout lineLianxi = oPopup.findViewById(R.id.line_pp_lianxi);
        TextView txtWechat = oPopup.findViewById(R.id.txt_pp_weixin);
        TextView txtPyq = oPopup.findViewById(R.id.txt_pp_pyq);
        TextView txtQQ = oPopup.findViewById(R.id.txt_pp_qq);
        TextView txtCopy = oPopup.findViewById(R.id.txt_pp_copy);
        TextView txtLianxi = oPopup.findViewById(R.id.txt_pp_lianxi);
        TextView txtUpdata = oPopup.findViewById(R.id.txt_pp_update);
        TextView txtJubao = oPopup.findViewById(R.id.txt_pp_jubao);
        TextView txtFanhui = oPopup.findViewById(R.id.txt_pp_fanhui);

        txtWechat.setOnClickListener(this);
        txtPyq.setOnClickListener(this);
        txtQQ.setOnClickListener(this);
        txtCopy.setOnClickListener(this);
        txtUpdata.setOnClickListener(this);
        txtJubao.setOnClickListener(this);
        txtFanhui.setOnClickListener(this);
    }

    /**
     * Each branch closes the popup. The share and copy branches use whatever fields the last
     * `setShareContent` call left, which may still be empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_pp_weixin:
                //分享微信页面
                shareTencent("wxFriend");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_pyq:
                //分享朋友圈页面
                shareTencent("wxPenYouQuan");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_qq:
                //分享QQ
                shareTencent("QQ");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_copy:
                //复制链接
                copyTextToClipboard(detailUrl);
                popOtherMenu.dismiss();
                break;
            // Only shows a toast and closes the menu; nothing in this branch calls the WebView.
            case R.id.txt_pp_update:
                //刷新页面
                ToastUtils.showLongToast(getActivity(), "页面已刷新");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_jubao:
                //举报
                Intent intent = new Intent(getActivity(), YiJianFanKuiActivity.class);
                // Passes the id and type id from the page's share data to the feedback screen.
                intent.putExtra("id", dataId);
                intent.putExtra("typeId", dataTypeId);
                startActivity(intent);

                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_fanhui:
                //返回上一页
                popOtherMenu.dismiss();
                // Closes the hosting activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    /**
     * 分享到微信、朋友圈或QQ
     */
    private void shareTencent(String type) {
        // Builds share parameters for "wxFriend", "wxPenYouQuan" or "QQ", picks the matching
        // platform, and shares. For the two WeChat types, shareType "img" sends only `shareImage`;
        // any other value sends a webpage card made of logo, title, text and `detailUrl`. QQ
        // always uses the title-URL form.
        Platform.ShareParams sp = new Platform.ShareParams();

        if ("wxFriend".equals(type) || "wxPenYouQuan".equals(type)) {
            // Compares against the exact string "img"; an empty or other value falls through to
            // the webpage card.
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
        } else if ("QQ".equals(type)) {
            // QQ links the title with `setTitleUrl` instead of `setUrl`, and sets an empty image
            // path.
            sp.setImageUrl(jumpLogo);
            sp.setTitle(jumpTitle);
            sp.setText(jumpContent);
            sp.setTitleUrl(detailUrl);
            sp.setImagePath("");
        }

        // Stays null unless `type` is one of the three known values. All three callers in
        // `onClick` pass a known value.
        Platform pf = null;
        if ("wxFriend".equals(type)) {
            // The client check below reports asynchronously and only shows a toast; the share call
            // at the end of the method runs either way.
            pf = ShareSDK.getPlatform(Wechat.NAME);
            //判断是否安装了微信客户端
            pf.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(getActivity(), "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("wxPenYouQuan".equals(type)) {
            pf = ShareSDK.getPlatform(WechatMoments.NAME);
            //判断是否安装了微信客户端
            pf.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(getActivity(), "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("QQ".equals(type)) {
            pf = ShareSDK.getPlatform(QQ.NAME);
            //判断是否安装了QQ客户端
            pf.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(getActivity(), "请安装QQ客户端或者升级QQ版本!");
                    }
                }
            });
        }
        // Results come back through this listener. An error shows a toast, and completion or
        // cancel is only logged.
        pf.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                ToastUtils.showLongToast(getActivity(), "分享失败，请稍后再试！");
                LogUtils.e("wu", "onError=" + arg2);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                LogUtils.e("wu", "onComplete");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                LogUtils.e("wu", "onCancel");
            }
        });
        // 执行分享
        pf.share(sp);
    }

    /**
     * 复制链接
     */
    private void copyTextToClipboard(final String copy) {
        // Posts to the UI thread so the clipboard and toast calls run there no matter which thread
        // calls this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The label is only descriptive metadata; the copied text is the `copy` argument,
                // which may be empty if no share data has arrived.
                ClipData myClip = ClipData.newPlainText("playerId", copy);
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showLongToast(getActivity(), "链接已复制!");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 comes from `jumpDgzz`. A result of 101 is passed on to the hosting activity
        // with the same code, and that activity is then closed.
        super.onActivityResult(requestCode, resultCode, data);
        //对公转账页面返回成功后，关闭当前页面并返回结果
        if (requestCode == 100 && resultCode == 101) {
            Intent i = new Intent();
            getActivity().setResult(101, i);
            getActivity().finish();
        }

        //消费明细and在线支付
        if (requestCode == 303) {
            // Request 303 comes from `jumpPage` codes 6, 20 and 21; returning from those screens
            // reloads the member page.
            loadHtml();
        }
    }

    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Returns the stored token only to same-host pages; any other page gets an empty
            // string.
            if (!isAppPage(currentPageUrl)) {
                return "";
            }
            return strToken;
        }

        /**
         * 获得页面分享参数
         */
        @JavascriptInterface
        public void setShareContent(String data) {
            // An empty string is ignored. Malformed JSON is only printed and leaves the earlier
            // share fields as they were.
            if (!"".equals(data)) {
                try {
                    JSONObject dataJSON = new JSONObject(data);
                    // The flag is read as a string, so it must be exactly "true"; a JSON boolean
                    // true is also read back as "true" by `optString`.
                    if ("true".equals(dataJSON.optString("shareFlag"))) {
                        mHandler.sendEmptyMessage(108);
                        LogUtils.e("wu", "-------" + dataJSON.toString());
                        String fxurl = dataJSON.optString("logo");
                        // A relative logo path gets the `AppConfig.IP4` prefix. For example,
                        // "img/a.png" becomes IP4 + "img/a.png", while an empty value leaves
                        // `jumpLogo` unchanged.
                        if (!"".equals(fxurl) && !fxurl.startsWith("http")) {
                            jumpLogo = AppConfig.IP4 + fxurl;
                        }
                        jumpTitle = dataJSON.optString("title");
                        jumpContent = dataJSON.optString("content");
                        phoneNum = dataJSON.optString("phoneNum");
                        dataId = dataJSON.optString("id");
                        dataTypeId = dataJSON.optString("typeId");
                        String tempDetailUrl = dataJSON.optString("detailUrl");
                        detailUrl = tempDetailUrl;
                        // Absolute URLs are kept as given. For example, "vip/share?id=5" becomes
                        // IP4 + "vip/share?id=5", and "" stays empty.
                        if (!"".equals(tempDetailUrl) && !tempDetailUrl.startsWith("http")) {
                            detailUrl = AppConfig.IP4 + dataJSON.optString("detailUrl");
                        }
                        shareType = dataJSON.optString("shareType");
                        // Copied after `detailUrl` has been resolved, so it holds the same
                        // absolute or empty value.
                        shareImage = detailUrl;
                    } else {
                        mHandler.sendEmptyMessage(107);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 对公转账
         */
        @JavascriptInterface
        public void jumpDgzz(String auctionId) {
            // Opens the transfer screen for a result; its reply comes back to `onActivityResult`
            // with request code 100.
            if (!isAppPage(currentPageUrl)) {
                return;
            }
            Intent intent = new Intent(getActivity(), DuiGongZhuanZhangActivity.class);
            intent.putExtra("id", auctionId);
            startActivityForResult(intent, 100);
        }

        /**
         * The WebView bridge selects an overload by argument count, so a three-argument call from
         * JavaScript lands here. `webUrl` is the numeric route code and `artId` the target path or
         * URL. Relative targets get the `AppConfig.IP4` prefix, and every route passes the VIP
         * flag and VIP URL from `ShouyeFragment`.
         */
        @JavascriptInterface
        public void jumpPage(final String webUrl, final String artId, final String articleTitle) {
            if (!isAppPage(currentPageUrl)) {
                return;
            }
            LogUtils.e("wu", "/////////" + webUrl);
            // An empty target or an unlisted code such as "7" opens nothing.
            if (!"".equals(artId)) {
                if ("1".equals(webUrl)) {
                    Intent intent = new Intent(getActivity(), TdsyzWebActivity.class);
                    if (!artId.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + artId);
                    } else {
                        intent.putExtra("url", artId);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }
                else if ("2".equals(webUrl)) {
                    Intent intent = new Intent(getActivity(), WzSearchWebActivity.class);
                    if (!artId.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + artId);
                        // The search words are attached only when the target is a relative path;
                        // absolute URLs open without them.
                        intent.putExtra("words", articleTitle);
                    } else {
                        intent.putExtra("url", artId);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }
                else if ("3".equals(webUrl)) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!artId.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + artId);
                    } else {
                        intent.putExtra("url", artId);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }
                else if ("4".equals(webUrl)) {
                    Intent intent = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if (!artId.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + artId);
                    } else {
                        intent.putExtra("url", artId);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }
                //在线支付
                else if ("5".equals(webUrl)) {
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if (!artId.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + artId);
                    } else {
                        intent.putExtra("url", artId);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }
                //消费明细
                else if ("6".equals(webUrl)) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!artId.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + artId);
                    } else {
                        intent.putExtra("url", artId);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // The extras "txtRight" and "mxUrl" give the menu screen a "消费明细" label and
                    // the fixed order-detail URL it points to.
                    intent.putExtra("txtRight", "消费明细");
                    intent.putExtra("mxUrl", AppConfig.IP4 + "deposit/myTokenDepositOrder");
                    // Codes 6, 20 and 21 start for result 303, so the member page reloads after
                    // they return; codes 1 to 5 do not.
                    startActivityForResult(intent, 303);
                }
                else if ("20".equals(webUrl)) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!artId.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + artId);
                    } else {
                        intent.putExtra("url", artId);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivityForResult(intent, 303);
                }
                //在线支付
                else if ("21".equals(webUrl)) {
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if (!artId.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + artId);
                    } else {
                        intent.putExtra("url", artId);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // Forwards the route code itself ("21") as the "type" extra.
                    intent.putExtra("type", webUrl);
                    startActivityForResult(intent, 303);
                }
            }
        }

        /**
         * Called when the page passes four arguments. It opens a screen only when
         * `ShouyeFragment.vipFlag` is exactly "true" and `id` is not empty, and only for type 3
         * (menu screen) or 7 (risk search).
         */
        @JavascriptInterface
        public void jumpPage(String type, String id, String title, String titleId) {
            if (!isAppPage(currentPageUrl)) {
                return;
            }
            LogUtils.e("wu", "4/////type=" + type + ",,url=" + id);
            if ("true".equals(ShouyeFragment.vipFlag) && !"".equals(id)) {
                if ("3".equals(type)) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    intent.putExtra("id", titleId);
                    startActivity(intent);
                }
                //风险查询
                else if ("7".equals(type)) {
                    // Risk search also receives the title as "keywords" and `titleId` as "id"; a
                    // relative `id` gets the `AppConfig.IP4` prefix.
                    Intent i = new Intent(getActivity(), RiskSearchActivity.class);
                    if (!id.startsWith("http")) {
                        i.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        i.putExtra("url", id);
                    }
                    i.putExtra("id", titleId);
                    i.putExtra("keywords", title);
                    i.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    i.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(i);
                }
            }
        }

        //弹出底部菜单，微信代付
        @JavascriptInterface
        public void wechatdaifu() {
            // Not gated by `isAppPage`; it hands the request to the UI thread, where `mHandler`
            // shows the bottom menu.
            mHandler.sendEmptyMessage(114);
        }
    }
}
