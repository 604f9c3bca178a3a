/*
 * Shows the page given by the "url" extra in a WebView set up for media. JavaScript and DOM
 * storage are on, and playback is allowed without a tap. The activity's onPause and onResume are
 * passed on to the WebView, so the page is paused while the screen is hidden.
 */
package example.com.xiniuweishi.avtivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;

/**
 * 操作指引视频网页, 加载Intent传入的url.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebVideoActivity extends BaseActivity {

    private FrameLayout fmBack;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_web_video;
    }

    @Override
    public void initView() {
        fmBack = (FrameLayout) findViewById(R.id.fram_webvd_back);
        // Configured in initData before loading; the lifecycle methods below also use it.
        webView = (WebView) findViewById(R.id.webvd_webview);
        fmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // Lets the page start media without a user gesture, so a video can begin as soon as it
        // loads.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links clicked in the page load inside this WebView instead of
        // leaving the app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        //离开页面时暂停视频
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with webView.onPause so the page picks up again when the screen returns.
        webView.onResume();
    }
}
