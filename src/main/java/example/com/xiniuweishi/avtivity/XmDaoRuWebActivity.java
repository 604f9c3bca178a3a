/*
 * Shows a web page inside a WebView and exposes a JavaScript bridge named "Android" that the page
 * can call. initView joins the "url", "text" and "cityCode" extras into one address, and loadHtml
 * configures the WebView before loading it. The WebViewClient records each page that starts in
 * pageUrl. The bridge methods that hand out the token or open other screens first check that
 * address with AppConfig.isAppPage. Other bridge calls close this screen, either plainly or with
 * result code 130 or 560 carrying values from the page back to the caller.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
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

//项目导入网页
public class XmDaoRuWebActivity extends BaseActivity {

    private WebView webview;
    private FrameLayout framBack;
    private SharedPreferences share;
    /**
     * Read once in initView from the "zcCookie" preferences; it is empty when no token was saved.
     */
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取

    @Override
    public int intiLayout() {
        return R.layout.activity_xm_dao_ru_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        strToken = share.getString("token", "");
        framBack = (FrameLayout) findViewById(R.id.fram_xmdr_web_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview = (WebView) findViewById(R.id.xmdr_web_webview);
        Intent intent = getIntent();
        String text = intent.getStringExtra("text");
        String cityCode = intent.getStringExtra("cityCode");
        // The extras are joined as given, so the "url" extra must already end where the text
        // belongs. For example, url "p?k=" with text "abc" and cityCode "01" gives
        // "p?k=abc&ucity=01". A missing extra appears as the word "null" in the string.
        String url = intent.getStringExtra("url") + text + "&ucity="+cityCode;
        loadHtml(url);
    }

    //加载网页
    private void loadHtml(String url) {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);//支持JS
        settings.setDomStorageEnabled(true);//启用DOM存储
        settings.setBlockNetworkImage(false);//设置是否从网络获取图片
        settings.setLoadWithOverviewMode(true);//适配
        WebChromeClient webChromeClient = new WebChromeClient();
        webview.setWebChromeClient(webChromeClient);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before each page starts, so the bridge checks judge the page being
                // shown now, including pages reached by links inside the WebView.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so no content is shown over that
                // connection.
                handler.cancel();
            }

            // 页面加载完毕
            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        webview.loadUrl(url);
        webview.addJavascriptInterface(new JSInterface(), "Android");
    }

    @Override
    public void initData() {

    }

    /**
     * Script on the page calls these methods as Android.name(...). Only getUserIdFromAndroid and
     * jumpPage consult pageUrl before acting.
     */
    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Returns the stored token only while the current page passes AppConfig.isAppPage;
            // otherwise it returns an empty string.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }

        @JavascriptInterface
        public void backToMain() {
            finish();
        }

        @JavascriptInterface
        public void jumpPage(String flag, String url, String downloadUrl) {
            // Flags "3", "4" and "5" open SyMenuActivity, XmOrZjDetailWebActivity and
            // PayWebActivity respectively, and nothing happens for an empty url or any other flag.
            // A relative url is prefixed with AppConfig.IP4, so "a/b.html" becomes AppConfig.IP4 +
            // "a/b.html". Anything starting with "http", including "https", is passed on
            // unchanged.
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            if ("3".equals(flag)) {
                Intent intent = new Intent(XmDaoRuWebActivity.this, SyMenuActivity.class);
                if (!"".equals(url)) {
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    startActivity(intent);
                }
            } else if ("4".equals(flag)) {
                Intent intent = new Intent(XmDaoRuWebActivity.this, XmOrZjDetailWebActivity.class);
                if (!"".equals(url)) {
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    startActivity(intent);
                }
            } else if ("5".equals(flag)) {
                Intent intent = new Intent(XmDaoRuWebActivity.this, PayWebActivity.class);
                if (!"".equals(url)) {
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    startActivity(intent);
                }
            }
        }

        @JavascriptInterface
        public void jumpMap(String projectId, String strLng, String strLat) {
            // Returns result 130 with the project id and both coordinates exactly as the page
            // passed them, unparsed, and then closes this screen.
            Intent intent = new Intent();
            intent.putExtra("itemId", projectId);
            intent.putExtra("strLng", strLng);
            intent.putExtra("strLat", strLat);
            setResult(130, intent);
            finish();
        }

        @JavascriptInterface
        public void setDialogShow(int strTag) {

        }

        @JavascriptInterface
        public void setLandProjectData(String xmId, String kfsName, String xmName, String landLng, String landLat, String landType, String landTypeName, String tdAddress, String tdArea, String ronJiLv, String tdUnitPrice, String jzzArea) {

            // Returns result 560 with the land fields. Several keys differ from the parameter
            // names, e.g. landLat becomes "lat", landType becomes "landTypeId" and tdUnitPrice
            // becomes "price", so the receiving screen must read these keys.
            Intent intent = new Intent();
            intent.putExtra("xmId", xmId);
            intent.putExtra("xmName", xmName);
            intent.putExtra("kfsName", kfsName);
            intent.putExtra("lat", landLat);
            intent.putExtra("lng", landLng);
            intent.putExtra("landTypeId", landType);
            intent.putExtra("landTypeName", landTypeName);
            intent.putExtra("tdAddress", tdAddress);
            intent.putExtra("tdArea", tdArea);
            intent.putExtra("ronJiLv", ronJiLv);
            intent.putExtra("price", tdUnitPrice);
            intent.putExtra("jzzArea", jzzArea);
            setResult(560, intent);
            finish();

        }
    }
}
