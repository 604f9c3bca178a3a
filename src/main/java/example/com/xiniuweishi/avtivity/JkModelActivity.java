/*
 * Shows a monitoring-model page for one company in a WebView, sending the stored token as a header
 * on the first load. onPageStarted keeps pageUrl current so that the JS bridge can decide whether
 * to hand the token to the page. The page reports how many of its dialogs are open through
 * setDialogShow, and the back button then closes them one at a time before it leaves the screen.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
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
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控模型
 * */
public class JkModelActivity extends BaseActivity {
    private FrameLayout fmBack;
    private TextView txtTitle;
    private WebView webView;
    private SharedPreferences share;
    private String strToken="";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    // 网页弹窗层级,由 JS 通过 setDialogShow 设置
    private int mLevel = -100;
    private String url="";
    private String gsName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Token comes from the userInfo preferences, not from zcCookie as in the other screens.
        share=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        strToken=share.getString("token","");
        Intent intent=getIntent();
        url=intent.getStringExtra("url");
        gsName=intent.getStringExtra("gs_name");
        fmBack=findViewById(R.id.fram_jkmodel_back);
        fmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Example: after setDialogShow(2), the first back press closes dialog 2, the
                    // second closes 1 and the third finishes. The starting value of -100 makes
                    // back finish at once until the page reports a level.
                    if (mLevel > 0) {
                        // Passes the level to the page's closeDialogAndroid function through a
                        // javascript: URL.
                        webView.loadUrl("javascript: closeDialogAndroid(" + mLevel + ")");
                        mLevel--;
                    } else {
                        finish();
                    }

            }
        });
        txtTitle=findViewById(R.id.txt_webtitle);
        webView=(WebView)findViewById(R.id.jkmodel_web);
        webView.setBackgroundColor(0);
        loadHtml();
    }
    private void loadHtml(){
        //获取WebView设置
        WebSettings setting=webView.getSettings();
        //设置支持Js脚本
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setBlockNetworkImage(false);
        // 以概览模式加载页面
        setting.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The header title follows the title of whichever page finished loading last.
                txtTitle.setText(view.getTitle());
            }

        });
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("token",strToken);
        // The token header is sent only with this request, not with later navigations, and the
        // company name is appended as the companyName query parameter without encoding.
        webView.loadUrl(url+"?companyName="+gsName,extraHeaders);
        LogUtils.d("---------"+url+"?companyName="+gsName);
        webView.addJavascriptInterface(new JSInterface(), "Android");
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_jk_model;
    }

    @Override
    public void initData() {

    }
    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // The token is returned only when AppConfig.isAppPage accepts the address of the last
            // started page; otherwise the page gets an empty string.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }

        @JavascriptInterface
        public void backToMain() {
            // Lets the page close this screen directly, skipping the dialog levels that the back
            // button steps through.
            finish();
        }
        @JavascriptInterface//这是被JS调用的方法上必须加入的一个关键字
        public void setDialogShow(int level){
            // Stored as given, and the back button then counts it down by one dialog per press.
            mLevel=level;
        }
    }
}
