/*
 * Hosts a WebView that loads a fixed page under AppConfig.IP4 and exposes a JavaScript bridge
 * named Android. Through that bridge the page reads the saved token and opens native screens.
 * onCreateView inflates the layout once and caches it in rootView; initview reads the token from
 * the zcCookie preferences and builds the URL. loadHtml configures the WebView, installs a client
 * that records each starting page in pageUrl, and loads the URL. Every bridge call first checks
 * pageUrl with AppConfig.isAppPage and does nothing, or returns an empty string, when that check
 * fails; screens opened with request code 303 trigger a fresh loadHtml when they return.
 */
package example.com.xiniuweishi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.CheckTabWebActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.RiskSearchActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TdsyzWebActivity;
import example.com.xiniuweishi.avtivity.WzSearchWebActivity;
import example.com.xiniuweishi.avtivity.XmOrZjDetailWebActivity;
import example.com.xiniuweishi.util.LogUtils;

public class Fg_wdbh_bh extends Fragment {
    /**
     * Inflated once and kept for the fragment's lifetime, so the same WebView instance is reused
     * when the view is recreated.
     */
    private View rootView;

    private WebView webView;
    private SharedPreferences share;
    /**
     * Re-read on every initview; it is an empty string when no token is stored, and the bridge
     * hands that same empty value to the page.
     */
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    /**
     * Start page; set in initview and loaded again by every loadHtml call, including the reload
     * after request 303.
     */
    private String url = "";

    public Fg_wdbh_bh() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later onCreateView the cached view may still belong to the previous container, and
        // a view can have only one parent. It is detached here, otherwise adding it again throws
        // IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.webview_layout, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every creation, even for a reused view, so the token is re-read and the page
        // reloaded each time.
        initview(rootView);
        return rootView;
    }

    private void initview(View view) {
        // getActivity() is non-null here because the fragment is attached while onCreateView runs.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");

        webView = (WebView) view.findViewById(R.id.web_webview);
        // Zero is a fully transparent colour, so the layout behind the WebView shows until the
        // page paints.
        webView.setBackgroundColor(0);
        url = AppConfig.IP4 + "leog/userLeogGLFileListPageApp2";

        loadHtml();
    }

    private void loadHtml() {
        WebSettings ws = webView.getSettings();
        // 是否支持JS
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setBlockNetworkImage(false);
        // 自适应屏幕大小
        ws.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load, including the reload after request 303, fetch the page
        // from the network.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded for each page as it starts, so bridge calls are checked against the
                // page now loading rather than the initial URL.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() aborts the load on any SSL error, so that page never renders and no
                // bridge calls arrive from it.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // 添加一个对象, 让JS可以访问Android , 第二个参数是桥梁名称, JS访问java对象就用此名称
        webView.addJavascriptInterface(new JSInterface(), "Android");

        // Seeded before loadUrl so a bridge call arriving before onPageStarted fires is still
        // checked against a known URL instead of null.
        pageUrl = url;
        webView.loadUrl(url);
    }

    class JSInterface {

        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Returns the stored token only when the current page passes isAppPage; otherwise it
            // returns an empty string, the same value as when no token is saved.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }

        @JavascriptInterface
        public void jumpPage(String strType, String strUrl, String strWords) {
            LogUtils.e("wu", "/////////" + strType);
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            if (!"".equals(strUrl)) {
                // The type code picks the target screen: 1 TdsyzWebActivity, 2
                // WzSearchWebActivity, 3, 6 and 20 SyMenuActivity, 4 XmOrZjDetailWebActivity, 5
                // and 21 PayWebActivity; any other code is ignored. An address not starting with
                // http gets AppConfig.IP4 prepended, so "a/b" becomes AppConfig.IP4 + "a/b".
                if ("1".equals(strType)) {
                    Intent it = new Intent(getActivity(), TdsyzWebActivity.class);
                    if (!strUrl.startsWith("http")) {
                        strUrl = AppConfig.IP4 + strUrl;
                        it.putExtra("url", strUrl);
                    } else {
                        it.putExtra("url", strUrl);
                    }
                    // Every target also receives the VIP flag and the VIP-opening URL as they
                    // stand at the moment of the call.
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(it);
                } else if ("2".equals(strType)) {
                    Intent it = new Intent(getActivity(), WzSearchWebActivity.class);
                    if (!strUrl.startsWith("http")) {
                        strUrl = AppConfig.IP4 + strUrl;
                        it.putExtra("url", strUrl);
                        // The words extra is added only in the relative-URL branch; an absolute
                        // URL reaches WzSearchWebActivity without it.
                        it.putExtra("words", strWords);
                    } else {
                        it.putExtra("url", strUrl);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(it);
                } else if ("3".equals(strType)) {
                    Intent it = new Intent(getActivity(), SyMenuActivity.class);
                    if (!strUrl.startsWith("http")) {
                        strUrl = AppConfig.IP4 + strUrl;
                        it.putExtra("url", strUrl);
                    } else {
                        it.putExtra("url", strUrl);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(it);
                } else if ("4".equals(strType)) {
                    Intent it = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if (!strUrl.startsWith("http")) {
                        strUrl = AppConfig.IP4 + strUrl;
                        it.putExtra("url", strUrl);
                    } else {
                        it.putExtra("url", strUrl);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(it);
                } else if ("5".equals(strType)) {
                    Intent it = new Intent(getActivity(), PayWebActivity.class);
                    if (!strUrl.startsWith("http")) {
                        strUrl = AppConfig.IP4 + strUrl;
                        it.putExtra("url", strUrl);
                    } else {
                        it.putExtra("url", strUrl);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(it);
                } else if ("6".equals(strType)) {
                    Intent it = new Intent(getActivity(), SyMenuActivity.class);
                    if (!strUrl.startsWith("http")) {
                        strUrl = AppConfig.IP4 + strUrl;
                        it.putExtra("url", strUrl);
                    } else {
                        it.putExtra("url", strUrl);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // Type 6 also passes a right-hand label and a detail URL under AppConfig.IP4.
                    // Like 20 and 21 it uses request 303, so this page reloads when the screen
                    // returns.
                    it.putExtra("txtRight", "消费明细");
                    it.putExtra("mxUrl", AppConfig.IP4 + "deposit/myTokenDepositOrder");
                    startActivityForResult(it, 303);
                } else if ("20".equals(strType)) {
                    Intent it = new Intent(getActivity(), SyMenuActivity.class);
                    if (!strUrl.startsWith("http")) {
                        strUrl = AppConfig.IP4 + strUrl;
                        it.putExtra("url", strUrl);
                    } else {
                        it.putExtra("url", strUrl);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivityForResult(it, 303);
                } else if ("21".equals(strType)) {
                    Intent it = new Intent(getActivity(), PayWebActivity.class);
                    if (!strUrl.startsWith("http")) {
                        strUrl = AppConfig.IP4 + strUrl;
                        it.putExtra("url", strUrl);
                    } else {
                        it.putExtra("url", strUrl);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // Type 21 forwards its own code, so PayWebActivity can tell it apart from type
                    // 5, which omits it.
                    it.putExtra("type", strType);
                    startActivityForResult(it, 303);
                }
            }
        }

        @JavascriptInterface
        public void jumpPage(String strType, String strUrl, String strWord, String r5Id) {
            LogUtils.e("wu", "4/////type=" + strType + ",,url=" + strUrl);
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            // It acts only when ShouyeFragment.vipFlag equals the string "true"; null or any other
            // value does nothing.
            if ("true".equals(ShouyeFragment.vipFlag)) {
                if (!"".equals(strUrl)) {
                    // Type 3 opens SyMenuActivity as in the three-argument version but adds the
                    // id; type 7 opens RiskSearchActivity with id and keywords. Both use
                    // startActivity, so returning does not reload this page.
                    if ("3".equals(strType)) {
                        Intent it = new Intent(getActivity(), SyMenuActivity.class);
                        if (!strUrl.startsWith("http")) {
                            strUrl = AppConfig.IP4 + strUrl;
                            it.putExtra("url", strUrl);
                        } else {
                            it.putExtra("url", strUrl);
                        }
                        it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                        it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                        it.putExtra("id", r5Id);
                        startActivity(it);
                    } else if ("7".equals(strType)) {
                        Intent it = new Intent(getActivity(), RiskSearchActivity.class);
                        if (!strUrl.startsWith("http")) {
                            strUrl = AppConfig.IP4 + strUrl;
                            it.putExtra("url", strUrl);
                        } else {
                            it.putExtra("url", strUrl);
                        }
                        it.putExtra("id", r5Id);
                        it.putExtra("keywords", strWord);
                        it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                        it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                        startActivity(it);
                    }
                }
            }
        }

        // 打开三个标签页，相对地址补全为 AppConfig.IP4 开头
        @JavascriptInterface
        public void jump2Title(String strT1Url, String strT2Url, String strT3Url, String strT1Title, String strT2Title, String strT3Title) {
            // Same page gate as the other bridge calls.
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            Intent it = new Intent(getActivity(), CheckTabWebActivity.class);
            // Each of the three addresses is completed on its own, so relative and absolute
            // addresses can be mixed in one call.
            if (!strT1Url.startsWith("http")) {
                strT1Url = AppConfig.IP4 + strT1Url;
                it.putExtra("url1", strT1Url);
            } else {
                it.putExtra("url1", strT1Url);
            }
            if (!strT2Url.startsWith("http")) {
                strT2Url = AppConfig.IP4 + strT2Url;
                it.putExtra("url2", strT2Url);
            } else {
                it.putExtra("url2", strT2Url);
            }
            if (!strT3Url.startsWith("http")) {
                strT3Url = AppConfig.IP4 + strT3Url;
                it.putExtra("url3", strT3Url);
            } else {
                it.putExtra("url3", strT3Url);
            }
            it.putExtra("title1", strT1Title);
            it.putExtra("title2", strT2Title);
            it.putExtra("title3", strT3Title);
            // Request 303 makes onActivityResult reload this page when the tab screen closes.
            startActivityForResult(it, 303);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 303 triggers a reload; resultCode and data are ignored, so a cancelled
        // screen reloads too. loadHtml reapplies settings, client and bridge before loading url
        // again, and registering the bridge under the same name replaces the earlier object.
        if (requestCode == 303) {
            loadHtml();
        }
    }
}
