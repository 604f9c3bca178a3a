/*
 * Shows the page named by the url extra in a WebView with JavaScript and DOM storage turned on.
 * initView wires the back button, reads the extra and then calls loadHtml. loadHtml applies the
 * settings and clients before it loads the address; initData does nothing.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;

/***
 *  招征动态webView
 */
public class ZzWebViewActivity extends BaseActivity {

    private FrameLayout fmBack;
    private WebView webView;
    private String url="";//网址
    private String strToken="";
    private SharedPreferences share;//sp

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_zz_web_view;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        strToken=share.getString("token","");
        fmBack=findViewById(R.id.fram_zzdt_webview_back);

        fmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //接收穿过来的值
        Intent intent=getIntent();
        // loadHtml reads this field, so it has to be set before that call below.
        url=intent.getStringExtra("url");

        webView=findViewById(R.id.zzdt_web);
        loadHtml();
    }

    private void loadHtml() {

        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //表示是否下载网页中的图片资源
        settings.setBlockNetworkImage(false);
        //将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true);


        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load instead of letting it go on.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //获取到当前页面的标题
                String title = view.getTitle();
                if (title != null && !title.contains("192") && !title.contains("http")){
                    title.contains("rhinowe");
                }
            }
        });

        // Loading comes last so the settings and clients set above apply to this first page load.
        webView.loadUrl(url);

    }

    @Override
    public void initData() {

    }
}
