/*
 * Shows a full-screen privacy consent screen and reports the user's choice to the caller through
 * result codes. initView builds the intro text with two coloured, clickable spans that open the
 * agreement pages, wires the scroll, decline and agree controls, then calls loadHtml to show the
 * agreement page in a WebView. The agree button stays unclickable until the scroll view reports
 * reaching its end. Decline, agree and the back key each finish with their own result code, and
 * decline and agree also store a boolean under "xieYiFlag" in the "zcCookie" preferences. A
 * JavaScript bridge gives the loaded page the stored token only when AppConfig.isAppPage accepts
 * the URL recorded in onPageStarted.
 */
package example.com.xiniuweishi.avtivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.view.MyScrollView;

public class PrivacyAgreementActivity extends AppCompatActivity {
    WebView webView;
    String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取

    /**
     * share and edit are opened once in initView and reused by the decline and agree handlers to
     * write "xieYiFlag".
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置该Activity全屏
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy_agreement);

        initView();
    }

    public void initView() {
        //取存储数据
        share = this.getSharedPreferences("zcCookie", MODE_PRIVATE);
        //获取edit
        edit = share.edit();
        // Read once at setup; the JavaScript bridge returns this copy, so a token saved later is
        // not seen by the page while this screen is open.
        strToken = share.getString("token", "");

        MyScrollView scrollView = (MyScrollView) findViewById(R.id.scroll_view_ysxy);
        webView = (WebView) findViewById(R.id.webview_ysxy);
        TextView txtInfo = (TextView) findViewById(R.id.txt_ysxy_info);
        TextView txtDecline = (TextView) findViewById(R.id.txt_ysxy_zbsy);
        TextView txtAgree = (TextView) findViewById(R.id.txt_ysxy_agree);

        // The leading spaces indent the first line, and every span offset below counts them, so
        // any change to the padding or wording shifts which characters are coloured and clickable.
        String text = "         " + "犀牛卫非常重视你的隐私保护和个人信息保护。在您使用犀牛卫提供的服务前，请务必认真阅读《犀牛卫用户协议》和《隐私协议》全部条款，你同意并接受全部协议条款后方可使用犀牛卫提供的服务。";
        // The user-agreement colour span covers 51 to 60 but its click span starts at 54; both
        // privacy spans are measured back from text.length() by 38, so they stay on the same tail
        // characters if only the front of the text changes length.
        SpannableString spannableString = new SpannableString(text);
        //设置字体指定选项的颜色（用户协议）
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2CE8E6")), 51, 60, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置字体指定选项的颜色（隐私协议）
        spannableString.setSpan(
                new ForegroundColorSpan(Color.parseColor("#2CE8E6")), text.length() - 38 + 1, text.length() - 38 + 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置字体指定选项的文本点击事件（用户协议）
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // ClickableSpan underlines by default; turning that off leaves the links marked
                // only by the colour span.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                // Both links open the same web activity and differ only in the "url" extra
                // appended to AppConfig.IP4.
                Intent it_user_agree = new Intent(PrivacyAgreementActivity.this, YinSiXieYiWebActivity.class);
                it_user_agree.putExtra("url", AppConfig.IP4 + "protocol/commonUserProtocol");
                startActivity(it_user_agree);
            }
        }, 54, 60, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置字体指定选项的文本点击事件（隐私协议）
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                Intent it_pravicy_agreement = new Intent(PrivacyAgreementActivity.this, YinSiXieYiWebActivity.class);
                it_pravicy_agreement.putExtra("url", AppConfig.IP4 + "protocol/privateProtocol");
                startActivity(it_pravicy_agreement);
            }
        }, text.length() - 38 + 1, text.length() - 38 + 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置整个字体的文本点击事件前设置背景颜色透明
        txtInfo.setHighlightColor(Color.TRANSPARENT);
        //使文本中的链接可点击
        txtInfo.setMovementMethod(LinkMovementMethod.getInstance());
        // The ClickableSpan callbacks fire only because LinkMovementMethod is set on this
        // TextView; the transparent highlight hides the pressed background it would otherwise
        // draw.
        txtInfo.setText(spannableString);

        scrollView.setOnScrollChangeListener(new MyScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollToStart() {
                LogUtils.i("wu", "滑动到顶部了");
            }

            @Override
            public void onScrollToEnd() {
                LogUtils.i("wu", "滑动到底部了");
                //滚动到底部之后才允许点击同意按钮
                txtAgree.setClickable(true);
                // Re-enables the button disabled at the end of initView, and the background change
                // marks it as active.
                txtAgree.setBackgroundResource(R.drawable.bg_2ce8e6_radiu23);
            }
        });

        txtDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is stored before finish; result 150
                // lets the caller tell decline apart from agree (180) and back (160).
                edit.putBoolean("xieYiFlag", false);
                edit.commit();
                Intent intent = new Intent();
                setResult(150, intent);
                finish();
            }
        });

        // Android's setOnClickListener makes a view clickable, which is why the disabling call
        // comes after this listener is attached rather than before.
        txtAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同意隐私协议之后存储标记
                edit.putBoolean("xieYiFlag", true);
                edit.commit();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //关闭隐私弹窗并返回同意结果
                Intent intent = new Intent();
                setResult(180, intent);
                finish();
            }
        });

        //默认没有阅读协议不可以点击同意按钮
        txtAgree.setClickable(false);

        loadHtml();

    }

    /**
     * 加载html
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadHtml() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        // The page cannot load plain-http sub-resources from within a secure page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Stored before the page's scripts run, so getUserIdFromAndroid checks the address
                // of the page that is actually calling it.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        // Page scripts reach the bridge as the global object "Android", for example
        // Android.getUserIdFromAndroid().
        webView.addJavascriptInterface(new JSInterface(), "Android");
        webView.loadUrl(AppConfig.IP4 + "protocol/popUserProtocol");
    }

    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // An unset or rejected page address gets an empty string instead of the token.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }
    }

    /**
     * 按返回键时返回结果并关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press event is handled, so a back press finishes once with result 160 and other
        // keys keep default behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            setResult(160, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 初始化需要的第三方SDK
     */
    private void initThirdServer() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initJPush();
            }
        });
    }

    private void initJPush() {
        //极光推送
        JCollectionAuth.setAuth(this, true);
        JPushInterface.setDebugMode(AppConfig.isDebug);
        // 初始化极光推送
        JPushInterface.init(this);
        // 获取手机注册id
        String registrationId = JPushInterface.getRegistrationID(this);

        LogUtils.d("WU","极光SDK注册成功" + "registrationId=" +registrationId);

        //极光一键登录
        JVerificationInterface.setDebugMode(AppConfig.isDebug);
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                if (code == 8000) {
                    LogUtils.d("WU","极光认证(一键登录)初始化成功");
                } else {
                    LogUtils.d("WU","极光认证(一键登录)初始化失败");
                }
                LogUtils.d("WU","code = " + code + " msg = " + result);
            }
        });
    }
}
