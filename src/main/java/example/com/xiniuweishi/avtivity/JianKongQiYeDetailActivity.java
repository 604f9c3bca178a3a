/*
 * Shows a monitored-company detail page in a WebView and lets the page's JavaScript open other
 * screens of the app. initView reads the stored token from the zcCookie preferences and the
 * company extra, wires the back and contact buttons, then loadHtml configures the WebView and
 * loads the page from the url extra. The WebViewClient records each page's start address in
 * currentUrl. The JSInterface bridge, exposed to scripts as Android, hands out the token and opens
 * screens chosen by a type code, and getUserIdFromAndroid and both jumpPage forms act only while
 * isTrustedUrl accepts currentUrl. Most opened screens also receive the VIP flag and the opening
 * link held in ShouyeFragment's static fields.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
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
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.util.LogUtils;

/**
 * 监控企业详情
 * */
public class JianKongQiYeDetailActivity extends BaseActivity {
    private FrameLayout framBack;
    private WebView webView;
    private SharedPreferences share;
    /**
     * Token read from the zcCookie preferences in initView; empty when none is stored, and given
     * to page scripts only through getUserIdFromAndroid.
     */
    private String strToken="";
    private FrameLayout framLianXi;
    /**
     * Company id from the company extra, used as the id parameter of the contact list link; if the
     * extra is missing this is null and the link ends in id=null.
     */
    private String company="";
    /**
     * Address of the page the WebView last started loading; onPageStarted writes it on the UI
     * thread while the bridge methods read it on the WebView's own bridge thread, hence volatile.
     */
    private volatile String currentUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Same preferences file and key that JinRongTzlxActivity reads its token from.
        share=getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken=share.getString("token","");
        framBack=findViewById(R.id.fram_jkqyxq_back);
        framLianXi=findViewById(R.id.fram_jkqyxq_lx);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framLianXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact list for this company; company is read when the click happens,
                // so assigning it further down in initView still takes effect.
                Intent intent=new Intent(JianKongQiYeDetailActivity.this,SyMenuActivity.class);
                intent.putExtra("url", AppConfig.IP4+"bid/contactListPage?type=2&id="+company);
                startActivity(intent);

            }
        });
        company=getIntent().getStringExtra("company");
        webView=(WebView)findViewById(R.id.web_jkqyxq);
        // A colour of zero is fully transparent, so the layout behind the WebView shows through
        // until the page paints.
        webView.setBackgroundColor(0);
        loadHtml();
    }

    private void loadHtml(){
        String modelUrl=getIntent().getStringExtra("url");
        //获取WebView设置
        WebSettings setting=webView.getSettings();
        //设置支持Js脚本
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setBlockNetworkImage(false);
        // 以概览模式加载页面
        setting.setLoadWithOverviewMode(true);

        //设置不使用缓存
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so the page is not shown and there is
                // no way to continue past it.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every navigation overwrites currentUrl, so the bridge checks the page most
                // recently started, not the one first loaded from the url extra.
                currentUrl=url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        // Registered before loadUrl so the first page loaded can already call the Android methods.
        webView.addJavascriptInterface(new JSInterface(), "Android");
        webView.loadUrl(modelUrl);
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_jian_kong_qi_ye_detail;
    }

    @Override
    public void initData() {

    }

    private boolean isTrustedUrl(String url){
        if(url==null||AppConfig.IP4==null){
            return false;
        }
        Uri target=Uri.parse(url);
        Uri base=Uri.parse(AppConfig.IP4);
        return base.getHost()!=null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme()!=null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort()==target.getPort();
    }
    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Pages from any other address get an empty string instead of the token.
            if(!isTrustedUrl(currentUrl)){
                return "";
            }
            return strToken;
        }
        @JavascriptInterface
        public void jumpDSQ(){
            Intent intent=new Intent(JianKongQiYeDetailActivity.this, BgWoDeBaoGaoActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface
        public void jumpShouQuan(String id){
            Intent intent=new Intent(JianKongQiYeDetailActivity.this, ShouQuanActivity.class);
            // The page-supplied id is passed on unchanged.
            intent.putExtra("id",id);
            startActivity(intent);
        }
        @JavascriptInterface
        public void jumpPage(String type,String url,String words){
            // Logged before the address check, so calls that are then ignored still appear in the
            // log.
            LogUtils.e("wu","/////////"+type);
            if(!isTrustedUrl(currentUrl)){
                return;
            }
            // An empty url makes the whole call do nothing, and type values not listed below also
            // fall through with no effect.
            if(!"".equals(url)) {
                if ("1".equals(type)) {
                    Intent intent = new Intent(JianKongQiYeDetailActivity.this, TdsyzWebActivity.class);
                    // Addresses that begin with http are used as given; anything else is taken as
                    // a path on AppConfig.IP4, so "a/b" becomes IP4 + "a/b". Every branch below
                    // repeats this rule.
                    if (url.startsWith("http")) {
                        intent.putExtra("url", url);
                    } else {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }
                    // The flag and link are read from ShouyeFragment's static fields as they stand
                    // at the moment of the call.
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    Intent intent = new Intent(JianKongQiYeDetailActivity.this, WzSearchWebActivity.class);
                    if (url.startsWith("http")) {
                        intent.putExtra("url", url);
                    } else {
                        intent.putExtra("url", AppConfig.IP4 + url);
                        // words is sent only with relative paths, so an absolute url reaches
                        // WzSearchWebActivity without it.
                        intent.putExtra("words", words);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("3".equals(type)) {
                    Intent intent = new Intent(JianKongQiYeDetailActivity.this, SyMenuActivity.class);
                    if (url.startsWith("http")) {
                        intent.putExtra("url", url);
                    } else {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("4".equals(type)) {
                    Intent intent = new Intent(JianKongQiYeDetailActivity.this, XmOrZjDetailWebActivity.class);
                    if (url.startsWith("http")) {
                        intent.putExtra("url", url);
                    } else {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("5".equals(type)) {
                    Intent intent = new Intent(JianKongQiYeDetailActivity.this, PayWebActivity.class);
                    if (url.startsWith("http")) {
                        intent.putExtra("url", url);
                    } else {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("6".equals(type)) {
                    Intent intent = new Intent(JianKongQiYeDetailActivity.this, SyMenuActivity.class);
                    if (url.startsWith("http")) {
                        intent.putExtra("url", url);
                    } else {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // Type 6 differs from type 3 by a right-side label and a second link built on
                    // IP4, and by being started for a result.
                    intent.putExtra("txtRight", "消费明细");
                    intent.putExtra("mxUrl", AppConfig.IP4 + "deposit/myTokenDepositOrder");
                    // Request code 303 is shared by types 6, 20 and 21; this class does not
                    // override onActivityResult.
                    startActivityForResult(intent, 303);
                } else if ("20".equals(type)) {
                    Intent intent = new Intent(JianKongQiYeDetailActivity.this, SyMenuActivity.class);
                    if (url.startsWith("http")) {
                        intent.putExtra("url", url);
                    } else {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }
                    //传递是否vip标识、与开通链接
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivityForResult(intent, 303);
                } else if ("21".equals(type)) {
                    Intent intent = new Intent(JianKongQiYeDetailActivity.this, PayWebActivity.class);
                    if (url.startsWith("http")) {
                        intent.putExtra("url", url);
                    } else {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // Only type 21 forwards the type code itself to the opened screen.
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 303);
                } else if ("22".equals(type)) {//跳转到系统浏览器
                    // The url goes to the system exactly as the page sent it, without the IP4
                    // prefix the other branches add.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // 确认是否有浏览器可用
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        LogUtils.e("wu", "提示用户无可用浏览器");
                    }
                }
            }
        }

        @JavascriptInterface
        public void jumpPage(String type,String url,String keywords,String id){
            LogUtils.e("wu","4/////type="+type+",,url="+url);
            if(!isTrustedUrl(currentUrl)){
                return;
            }
            // 仅 vip 用户跳转, type 7 表示风险查询
            if("true".equals(ShouyeFragment.vipFlag)){
                if(!"".equals(url)) {
                    if ("3".equals(type)) {
                        Intent intent = new Intent(JianKongQiYeDetailActivity.this, SyMenuActivity.class);
                        if (url.startsWith("http")) {
                            intent.putExtra("url", url);
                        } else {
                            intent.putExtra("url", AppConfig.IP4 + url);
                        }
                        //传递是否vip标识、与开通链接
                        intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                        intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }else if("7".equals(type)){
                        Intent intent=new Intent(JianKongQiYeDetailActivity.this, RiskSearchActivity.class);
                        if (url.startsWith("http")) {
                            intent.putExtra("url", url);
                        } else {
                            intent.putExtra("url", AppConfig.IP4 + url);
                        }
                        intent.putExtra("id",id);
                        intent.putExtra("keywords",keywords);
                        intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                        intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                        startActivity(intent);
                    }
                }
            }
        }


    }
}
