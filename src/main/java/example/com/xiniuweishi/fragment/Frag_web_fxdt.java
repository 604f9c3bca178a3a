/*
 * Shows the risk list page from the server in a WebView and lets that page open native screens
 * through a bridge named "Android". loadHtml configures the WebView, records the URL of each page
 * as it starts loading in pageUrl, registers JSInterface and loads the list URL. Each bridge
 * method first checks pageUrl with AppConfig.isAppPage, so the token is handed out and navigation
 * happens only while that check accepts the loaded page. jumpPage turns a type code and a URL into
 * an Intent for one of several activities and passes along the VIP state held in ShouyeFragment.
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

/**
 * 风险->动态Fragment
 */
public class Frag_web_fxdt extends Fragment {
    private WebView webView;
    private SharedPreferences share;
    /**
     * Read once, when the view is created.
     */
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_layout, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");
        webView = view.findViewById(R.id.web_webview);
        // Color 0 is fully transparent, so the fragment's background shows through until the page
        // paints.
        webView.setBackgroundColor(0);
        loadHtml();
    }

    /**
     * JS通信
     */
    class JSInterface {

        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // A page that AppConfig.isAppPage does not accept gets an empty string instead of the
            // token.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }

        /**
         * 根据type打开对应页面
         *
         * @param type
         * @param url
         * @param Keywords
         */
        @JavascriptInterface
        public void jumpPage(String type, String url, String Keywords) {
            // Type mapping: 1 opens TdsyzWebActivity, 2 WzSearchWebActivity, 3, 6 and 20
            // SyMenuActivity, 4 XmOrZjDetailWebActivity, and 5 and 21 PayWebActivity. Any other
            // type, or an empty url, does nothing.
            LogUtils.e("wu", "/////////" + type);
            // Ignores calls from pages that AppConfig.isAppPage rejects.
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            if (!"".equals(url)) {
                if ("1".equals(type)) {
                    Intent intent = new Intent(getActivity(), TdsyzWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    // vipFlag and kaiTongVipUrl are static values of ShouyeFragment, read at call
                    // time, so they carry whatever that fragment last stored.
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    Intent intent = new Intent(getActivity(), WzSearchWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                        // The keywords go along only with a relative URL; an absolute URL is sent
                        // without them.
                        intent.putExtra("words", Keywords);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("3".equals(type)) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("4".equals(type)) {
                    Intent intent = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("5".equals(type)) {
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("6".equals(type)) {//buy token
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // Type 6 also gives the menu screen a right-side label and a fixed order-list
                    // URL on the server.
                    intent.putExtra("txtRight", "消费明细");
                    intent.putExtra("mxUrl", AppConfig.IP4 + "deposit/myTokenDepositOrder");
                    // Types 6, 20 and 21 start for a result with request code 303, which comes
                    // back to this fragment's onActivityResult.
                    startActivityForResult(intent, 303);
                } else if ("20".equals(type)) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivityForResult(intent, 303);
                } else if ("21".equals(type)) {
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // Type 21 passes its own type code on to PayWebActivity.
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 303);
                }
            }
        }

        /**
         * 根据type打开对应页面，仅vip用户
         *
         * @param type
         * @param url
         * @param Keywords
         * @param id
         */
        @JavascriptInterface
        public void jumpPage(String type, String url, String Keywords, String id) {
            // This overload acts only when vipFlag is the string "true", and then only for types 3
            // and 7; in every other case it does nothing.
            LogUtils.e("wu", "4/////type=" + type + ",,url=" + url);
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }

            if ("true".equals(ShouyeFragment.vipFlag)) {//vip用户
                if (!"".equals(url)) {
                    if ("3".equals(type)) {
                        Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                        if (!url.startsWith("http")) {
                            intent.putExtra("url", AppConfig.IP4 + url);
                        } else {
                            intent.putExtra("url", url);
                        }
                        intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                        intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                        // Only this four-argument form passes an id to the opened screen.
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if ("7".equals(type)) {
                        Intent intent = new Intent(getActivity(), RiskSearchActivity.class);
                        if (!url.startsWith("http")) {
                            intent.putExtra("url", AppConfig.IP4 + url);
                        } else {
                            intent.putExtra("url", url);
                        }
                        intent.putExtra("id", id);
                        intent.putExtra("keywords", Keywords);
                        intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                        intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                        startActivity(intent);
                    }
                }
            }

        }

    }

    private void loadHtml() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);

        // LOAD_NO_CACHE makes every load fetch from the network instead of using cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated each time a page starts loading, so after a navigation the bridge checks
                // apply to the newly loading page rather than the previous one.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load.
                handler.cancel();
            }
        });
        // Registered before loadUrl so that the bridge object is in place when the first page's
        // scripts run.
        webView.addJavascriptInterface(new JSInterface(), "Android");

        // A fixed list path on the server; the query parameters h5type=fx and flag=0 are sent
        // exactly as written.
        String url = AppConfig.IP4 + "entCompany/entCompanyRiskListPageMonitor?h5type=fx&flag=0";
        webView.loadUrl(url);
    }
}
