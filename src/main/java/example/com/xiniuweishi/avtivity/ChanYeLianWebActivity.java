/*
 * Opens the URL from the intent in a JavaScript-enabled WebView and exposes a bridge named Android
 * whose only method returns the stored token. Each main-page load recomputes pageTrusted by
 * comparing the new page's origin with the starting URL's origin. The bridge hands out the token
 * only while that flag is set and returns an empty string otherwise. The back key and the back
 * button walk the WebView history before closing.
 */
package example.com.xiniuweishi.avtivity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;

/**
 * 产业链/专题网页, 加载Intent传入的url, 页面通过Android对象取token.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ChanYeLianWebActivity extends BaseActivity {

    private FrameLayout fmBack;
    private TextView txtTitle;
    private WebView webView;
    private String strToken = "";
    private String strOrigin;
    /**
     * Volatile because the bridge method runs on a WebView background thread, while onPageStarted
     * writes the flag on the UI thread.
     */
    private volatile boolean pageTrusted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_chan_ye_lian_web;
    }

    @Override
    public void initView() {
        SharedPreferences share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        strToken = share.getString("token", "");
        fmBack = (FrameLayout) findViewById(R.id.fram_cylweb_back);
        txtTitle = (TextView) findViewById(R.id.txt_cylweb_title);
        webView = (WebView) findViewById(R.id.cylweb_webview);
        fmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public void initData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        final String strUrl = getIntent().getStringExtra("url");
        // A missing or unparsable url gives a null origin, which keeps pageTrusted false for every
        // page.
        strOrigin = originOf(strUrl);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageTrusted = strOrigin != null && strOrigin.equals(originOf(url));
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String sTitle = view.getTitle();
                // Titles containing "http" are skipped, so a URL-like title never replaces the
                // header, which keeps its last value.
                if (!(sTitle == null || sTitle.contains("http"))) {
                    txtTitle.setText(sTitle);
                }
            }
        });
        webView.addJavascriptInterface(new JSInterface(), "Android");
        webView.loadUrl(strUrl);
    }

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        return uri.getScheme().toLowerCase() + "://" + uri.getHost().toLowerCase() + ":" + uri.getPort();
    }

    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            return pageTrusted ? strToken : "";
        }
    }

    private void goBack() {
        // With no history left the activity finishes, so the first page is the last stop.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
