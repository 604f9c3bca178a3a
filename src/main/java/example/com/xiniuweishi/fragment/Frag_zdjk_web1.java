/*
 * Shows one server-hosted risk list page in a WebView and lets that page open native screens.
 * onCreateView inflates the layout, initview reads the stored token and finds the WebView, and
 * loadHtml configures it, registers the JSInterface bridge as "Android" and loads the page. The
 * WebViewClient records each starting URL in pageUrl, and every bridge method checks that URL with
 * AppConfig.isAppPage before it hands out the token or starts an activity. A navigation request is
 * a numeric type string plus a URL, and the type picks the target activity and the extras it gets.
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
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.RiskSearchActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TdsyzWebActivity;
import example.com.xiniuweishi.avtivity.WzSearchWebActivity;
import example.com.xiniuweishi.avtivity.XmOrZjDetailWebActivity;
import example.com.xiniuweishi.util.LogUtils;

public class Frag_zdjk_web1 extends Fragment {


    private WebView webView;
    /**
     * Read once when the view is created, so a token saved later is seen only after the view is
     * recreated; it is empty when none is stored.
     */
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    private SharedPreferences share;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.webview_layout, container, false);
        initview(inflate);

        return inflate;
    }

    private void initview(View view) {
        // Relies on the host activity, which is attached while onCreateView runs.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");
        webView = (WebView) view.findViewById(R.id.web_webview);
        // 0 is a fully transparent color, so the layout behind shows until the page paints.
        webView.setBackgroundColor(0);
        // Must run after webView is assigned, since loadHtml configures that instance.
        loadHtml();
    }


    private void loadHtml() {
        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);// 解决图片不显示
        webSettings.setLoadWithOverviewMode(true);
        // Every load goes to the network, so server-side changes to the list show on each visit.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Set before the new page's scripts run, so bridge calls from that page are
                // checked against its own URL; volatile makes this UI-thread write visible to the
                // bridge thread.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            //证书出错时拒绝加载
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

        });   // 1.交互接口  "Android"为别名，h5中跳转交互。
        // Registered before loadUrl so the object is already present on the first page.
        webView.addJavascriptInterface(new JSInterface(), "Android");
        // Relative paths sent later by this page are resolved against the same AppConfig.IP4
        // prefix.
        webView.loadUrl(AppConfig.IP4 + "entCompany/entCompanyRiskListPageMonitorDb?h5type=fx&flag=1");
    }

    // 2.创建与js交互的类
    class JSInterface {
        /**
         * Gives the token only while the loaded URL passes AppConfig.isAppPage; a page that fails
         * the check gets an empty string.
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // 3.通过返回值给js传递用户信息
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }

        //JS调用Android的方法
        @JavascriptInterface
        public void jumpPage(String type, String url, String words) {
            // Three-argument form; JavaScript reaches it by calling jumpPage with three arguments.
            LogUtils.e("wu", "/////////" + type);
            // The check is on the calling page, not on the url argument; if it fails, nothing is
            // started.
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            // An empty url starts nothing, and a type matching no branch also falls through
            // without starting anything.
            if (!"".equals(url)) {
                if ("1".equals(type)) {
                    Intent it = new Intent(getActivity(), TdsyzWebActivity.class);
                    if (!url.startsWith("http")) {
                        it.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        it.putExtra("url", url);
                    }
                    // vipFlag and ktVipUrl are read from ShouyeFragment's static fields at call
                    // time, so each screen gets their current values.
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(it);
                } else if ("2".equals(type)) {
                    Intent it = new Intent(getActivity(), WzSearchWebActivity.class);
                    if (!url.startsWith("http")) {
                        it.putExtra("url", AppConfig.IP4 + url);
                        // words is attached only for relative URLs; an absolute URL opens the
                        // search screen without it.
                        it.putExtra("words", words);
                    } else {
                        it.putExtra("url", url);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(it);
                } else if ("3".equals(type)) {
                    Intent it = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        it.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        it.putExtra("url", url);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(it);
                } else if ("4".equals(type)) {
                    Intent it = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if (!url.startsWith("http")) {
                        it.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        it.putExtra("url", url);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(it);
                } else if ("5".equals(type)) {
                    Intent it = new Intent(getActivity(), PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        it.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        it.putExtra("url", url);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(it);
                } else if ("6".equals(type)) {
                    // Types 3 and 6 both open SyMenuActivity; 6 adds a right-side label and an
                    // mxUrl and waits for a result.
                    Intent it = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        it.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        it.putExtra("url", url);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    it.putExtra("txtRight", "消费明细");
                    it.putExtra("mxUrl", AppConfig.IP4 + "deposit/myTokenDepositOrder");
                    // Types 6, 20 and 21 all use request code 303, so a result cannot be told
                    // apart by its code alone.
                    startActivityForResult(it, 303);
                } else if ("20".equals(type)) {
                    Intent it = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        it.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        it.putExtra("url", url);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivityForResult(it, 303);
                } else if ("21".equals(type)) {
                    Intent it = new Intent(getActivity(), PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        it.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        it.putExtra("url", url);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // The only branch that forwards type itself, which is always "21" here.
                    it.putExtra("type", type);
                    startActivityForResult(it, 303);
                }
            }
        }

        //JS调用Android的方法
        @JavascriptInterface
        public void jumpPage(String type, String url, String keywords, String id) {
            // Four-argument overload, reached when JavaScript passes four arguments.
            LogUtils.e("wu", "4/////type=" + type + ",,url=" + url);
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            // Needs both an allowed page and ShouyeFragment.vipFlag equal to "true"; a flag of
            // "false" or null returns without navigating, and "true".equals avoids a null
            // dereference.
            if ("true".equals(ShouyeFragment.vipFlag) && !"".equals(url)) {
                if ("3".equals(type)) {
                    Intent it = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        it.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        it.putExtra("url", url);
                    }
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // Same target as type 3 in the three-argument form, plus the caller's id.
                    it.putExtra("id", id);
                    startActivity(it);
                } else if ("7".equals(type)) {
                    // Type 7 exists only in this overload and forwards both id and keywords to
                    // RiskSearchActivity.
                    Intent it = new Intent(getActivity(), RiskSearchActivity.class);
                    if (!url.startsWith("http")) {
                        it.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        it.putExtra("url", url);
                    }
                    it.putExtra("id", id);
                    it.putExtra("keywords", keywords);
                    it.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    it.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(it);
                }
            }
        }
    }

}
