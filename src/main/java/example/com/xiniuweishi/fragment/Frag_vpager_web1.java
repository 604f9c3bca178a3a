/*
 * Hosts one web page inside a fragment and gives that page a JavaScript bridge named "Android" for
 * opening native screens, reading the user token and copying text. onCreateView inflates the
 * layout, and initview loads CheckTabWebActivity.url1 through loadHtml. onPageStarted records the
 * address being loaded, and the token getter and both jumpPage overloads check that address with
 * AppConfig.isAppPage before acting. Bridge calls that need the UI (toasts, the clipboard) post a
 * message to mHandler instead of touching views directly. Screens opened with request code 203
 * cause the page to be reloaded when they return.
 */
package example.com.xiniuweishi.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.AddSjxxActivity;
import example.com.xiniuweishi.avtivity.CheckTabWebActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.RiskSearchActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TbbhActivity;
import example.com.xiniuweishi.avtivity.TdsyzWebActivity;
import example.com.xiniuweishi.avtivity.UpLoadBhFileActivity;
import example.com.xiniuweishi.avtivity.UpLoadDzbhActivity;
import example.com.xiniuweishi.avtivity.WzSearchWebActivity;
import example.com.xiniuweishi.avtivity.XmOrZjDetailWebActivity;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

public class Frag_vpager_web1 extends Fragment {
    private WebView webView;
    /**
     * Read once from ShouyeFragment in initview and passed as the "vipFlag" extra to every
     * jumpPage launch; the four-argument jumpPage acts only when it equals the string "true".
     */
    private String mVpFlag = "";
    private String vipUrl = "";
    /**
     * Created in initview on the thread running onCreateView, so its messages are handled there:
     * 120 shows the membership toast and 140 copies strCopyTxt to the clipboard.
     */
    private Handler mHandler;
    private EasyPopup popKaiTongVip;
    /**
     * Holds the text for a pending 140 message; a second copy request before the first is handled
     * overwrites it, so both messages copy the latest text.
     */
    private String strCopyTxt = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_fbsj_zsjs, container, false);
        initview(view);
        return view;
    }

    /**
     * Loads the page first, then builds the handler, then copies the VIP flag and membership URL,
     * so those two values reflect ShouyeFragment only at the moment this view was created.
     */
    private void initview(View view) {
        webView = view.findViewById(R.id.fbsj_zsjs_webview);
        loadHtml(CheckTabWebActivity.url1);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // JavaScript bridge methods are not called on this thread, which is why the toast
                // and clipboard work is posted here by message code rather than done inside the
                // bridge.
                if (msg.what == 120) {
                    ToastUtils.showLongToast(getActivity(), "开通会员可使用此功能！");
                } else if (msg.what == 140) {
                    // The clip is built from strCopyTxt at handling time, not from the text passed
                    // when the message was sent.
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("playerId", strCopyTxt);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showLongToast(getActivity(), "链接已复制!");
                }
            }
        };

        mVpFlag = ShouyeFragment.vipFlag;
        vipUrl = ShouyeFragment.kaiTongVipUrl;
    }

    /**
     * Applies the settings, installs fresh chrome and view clients, starts loading sUrl and
     * registers the bridge; onActivityResult calls it again to reload the same page.
     */
    private void loadHtml(String sUrl) {
        LogUtils.e("wu", "sUrl=" + sUrl);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);//解决图片不显示
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不继续加载
            }
        });
        // pageUrl stays at its previous value (null on first load) until onPageStarted fires for
        // this load, so bridge calls made before then are checked against that older address.
        webView.loadUrl(sUrl);
        webView.addJavascriptInterface(new JSInterface(), "Android");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; the result code and data are ignored, so any screen
        // started here with 203 reloads url1 however it finished.
        if (requestCode == 203) {
            loadHtml(CheckTabWebActivity.url1);
        }
    }

    //js交互
    class JSInterface {
        /**
         * Hands the token to the page only while the recorded address passes AppConfig.isAppPage;
         * any other page gets an empty string.
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            return AppConfig.isAppPage(pageUrl) ? CheckTabWebActivity.strToken : "";//传给js页面
        }

        /**
         * Opens one native screen chosen by type, with no VIP check; types 6, 20 and 21 use
         * request code 203 so the page reloads on return, and the rest use startActivity.
         */
        @JavascriptInterface
        public void jumpPage(String type, String url, String words) {
            LogUtils.e("wu", "/////////" + type);
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            // An empty url shows the membership toast instead, and a non-empty url with a type
            // outside 1 to 6, 20 and 21 does nothing.
            if (!"".equals(url)) {
                if ("1".equals(type)) {//通达收益证
                    Intent intentTdsyz = new Intent(getActivity(), TdsyzWebActivity.class);
                    // A url not starting with "http" is treated as relative: "news/list" becomes
                    // AppConfig.IP4 + "news/list", while a full address is passed unchanged.
                    if (!url.startsWith("http")) {
                        intentTdsyz.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intentTdsyz.putExtra("url", url);
                    }
                    intentTdsyz.putExtra("vipFlag", mVpFlag);
                    intentTdsyz.putExtra("ktVipUrl", vipUrl);
                    startActivity(intentTdsyz);
                } else if ("2".equals(type)) {//违章查询
                    Intent intentCom = new Intent(getActivity(), WzSearchWebActivity.class);
                    if (!url.startsWith("http")) {
                        intentCom.putExtra("url", AppConfig.IP4 + url);
                        // words is passed only with a relative url; a full address goes out
                        // without it.
                        intentCom.putExtra("words", words);
                    } else {
                        intentCom.putExtra("url", url);
                    }
                    intentCom.putExtra("vipFlag", mVpFlag);
                    intentCom.putExtra("ktVipUrl", vipUrl);
                    startActivity(intentCom);
                } else if ("3".equals(type)) {//首页列表条转
                    Intent intentSj3 = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intentSj3.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intentSj3.putExtra("url", url);
                    }
                    intentSj3.putExtra("vipFlag", mVpFlag);
                    intentSj3.putExtra("ktVipUrl", vipUrl);
                    startActivity(intentSj3);
                } else if ("4".equals(type)) {
                    Intent intent4 = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent4.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent4.putExtra("url", url);
                    }
                    intent4.putExtra("vipFlag", mVpFlag);
                    intent4.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent4);
                } else if ("5".equals(type)) {//跳到交纳费用页面
                    Intent intent5 = new Intent(getActivity(), PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent5.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent5.putExtra("url", url);
                    }
                    intent5.putExtra("vipFlag", mVpFlag);
                    intent5.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent5);
                } else if ("6".equals(type)) {
                    Intent intent6 = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent6.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent6.putExtra("url", url);
                    }
                    intent6.putExtra("vipFlag", mVpFlag);
                    intent6.putExtra("ktVipUrl", vipUrl);
                    // Besides the page url, the screen gets a right-hand label and a second
                    // address built from AppConfig.IP4.
                    intent6.putExtra("txtRight", "消费明细");
                    intent6.putExtra("mxUrl", AppConfig.IP4 + "deposit/myTokenDepositOrder");
                    startActivityForResult(intent6, 203);
                } else if ("20".equals(type)) {
                    Intent intent65 = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent65.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent65.putExtra("url", url);
                    }
                    intent65.putExtra("vipFlag", mVpFlag);
                    intent65.putExtra("ktVipUrl", vipUrl);
                    startActivityForResult(intent65, 203);
                } else if ("21".equals(type)) {
                    Intent intent66 = new Intent(getActivity(), PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent66.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent66.putExtra("url", url);
                    }
                    intent66.putExtra("vipFlag", mVpFlag);
                    intent66.putExtra("ktVipUrl", vipUrl);
                    // The type value itself goes along, so PayWebActivity gets "21" here but no
                    // "type" extra from the type 5 branch.
                    intent66.putExtra("type", type);
                    startActivityForResult(intent66, 203);
                }
            } else {
                mHandler.sendEmptyMessage(120);
            }
        }

        /**
         * This overload adds keywords and id and, unlike the three-argument one, needs mVpFlag to
         * be "true" as well as a non-empty url.
         */
        @JavascriptInterface
        public void jumpPage(String type, String url, String keywords, String id) {
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            // A non-VIP user or an empty url gets the toast, while a VIP call with any type other
            // than 3 or 7 opens nothing.
            if ("true".equals(mVpFlag) && !"".equals(url)) {
                if ("3".equals(type)) {
                    Intent intentSj3 = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intentSj3.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intentSj3.putExtra("url", url);
                    }
                    intentSj3.putExtra("vipFlag", mVpFlag);
                    intentSj3.putExtra("ktVipUrl", vipUrl);
                    intentSj3.putExtra("id", id);
                    startActivity(intentSj3);
                } else if ("7".equals(type)) {//风控查询
                    Intent intentRiskSearch = new Intent(getActivity(), RiskSearchActivity.class);
                    if (!url.startsWith("http")) {
                        intentRiskSearch.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intentRiskSearch.putExtra("url", url);
                    }
                    // Type 7 is the only branch that passes keywords, next to the same id and VIP
                    // extras the other launches get.
                    intentRiskSearch.putExtra("id", id);
                    intentRiskSearch.putExtra("keywords", keywords);
                    intentRiskSearch.putExtra("vipFlag", mVpFlag);
                    intentRiskSearch.putExtra("ktVipUrl", vipUrl);
                    startActivity(intentRiskSearch);
                }
            } else {
                mHandler.sendEmptyMessage(120);
            }
        }

        //跳转到投币保证申请页面
        @JavascriptInterface
        public void jumpBidLeogApply(String jgId, String jgName) {
            // Passes the two arguments through as extras and uses request code 203, so the page
            // reloads when TbbhActivity returns.
            Intent intent201 = new Intent(getActivity(), TbbhActivity.class);
            intent201.putExtra("jgId", jgId);
            intent201.putExtra("jgName", jgName);
            startActivityForResult(intent201, 203);
        }

        //跳轉到關聯申請介面
        @JavascriptInterface
        public void jumpGLUpload(String id, String type, String bt) {
            // The three arguments are passed through under their own names, and request code 203
            // makes the page reload when UpLoadDzbhActivity returns.
            Intent intentGlsq = new Intent(getActivity(), UpLoadDzbhActivity.class);
            intentGlsq.putExtra("id", id);
            intentGlsq.putExtra("type", type);
            intentGlsq.putExtra("bt", bt);
            startActivityForResult(intentGlsq, 203);
        }

        //增加地址的方法
        @JavascriptInterface
        public void jumpGLAddress(String type, String bt) {
            // The type argument is sent under the "id" key, and returning with request code 203
            // reloads the page.
            Intent intentAddSjxx = new Intent(getActivity(), AddSjxxActivity.class);
            intentAddSjxx.putExtra("id", type);
            intentAddSjxx.putExtra("bt", bt);
            startActivityForResult(intentAddSjxx, 203);
        }

        //跳轉到多文件上傳
        @JavascriptInterface
        public void jumpMoreFileUpload(String id, String info, String bt) {
            // Forwards id, info and bt unchanged and uses request code 203 so the page reloads
            // after the upload screen closes.
            Intent intent202 = new Intent(getActivity(), UpLoadBhFileActivity.class);
            intent202.putExtra("id", id);
            intent202.putExtra("info", info);
            intent202.putExtra("bt", bt);
            startActivityForResult(intent202, 203);
        }

        //复制文件链接
        @JavascriptInterface
        public void filePathToClip(String sUrlTxt) {
            // The actual copy happens later on the handler's thread, which also shows the
            // confirmation toast.
            copyTextToClipboard(sUrlTxt);
        }
    }

    //复制文件链接
    private void copyTextToClipboard(String strTxt) {
        // The field is set before the message is sent so that the 140 handler reads this text when
        // it runs.
        strCopyTxt = strTxt;
        mHandler.sendEmptyMessage(140);
    }
}
