/*
 * Shows the page whose address arrives in the "url" intent extra inside a JavaScript-enabled
 * WebView, and gives the page an "Android" bridge. The bridge returns the stored login token only
 * when AppConfig.isAppPage accepts the address of the page currently loading, and it can close the
 * screen. The WebViewClient records that address at the start of each load.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;

public class YinSiXieYiWebActivity extends BaseActivity {

    private FrameLayout fmBack;
    private WebView webView;
    private SharedPreferences share;
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    private String url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_yin_si_xie_yi_web;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        // The token is read once at start-up; the bridge hands out this copy.
        strToken = share.getString("token", "");
        fmBack = (FrameLayout)findViewById(R.id.fram_ysxy_back);
        fmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        url = getIntent().getStringExtra("url");

        webView = (WebView) findViewById(R.id.ysxy_web);
        loadHtml();
    }

    private void loadHtml(){
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//使用js
        settings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        settings.setBlockNetworkImage(false);//不阻止加载网络图片
        settings.setLoadWithOverviewMode(true);//是否使用概览模式加载页面
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded at the start of every load, including redirects and links followed in
                // the view, so the bridge check applies to whichever page is currently loading.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时不加载页面
                handler.cancel();
            }
            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        webView.loadUrl(url);
        // Registered under the name "Android", so pages call these methods as
        // Android.getUserIdFromAndroid() and Android.backToMain().
        webView.addJavascriptInterface(new JSInterface(), "Android");
    }
    @Override
    public void initData() {

    }

    class JSInterface {

        @JavascriptInterface
        public String getUserIdFromAndroid(){

            // Pages that fail the isAppPage check, or calls made before any page has started
            // loading, get an empty string instead of the token.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";

        }

        @JavascriptInterface
        public void backToMain(){

            // Closes this activity at the page's request, the same as the back button.
            finish();
        }
    }
}
