/*
 * Shows the server search results for one keyword in a WebView and lets the user search again from
 * the same screen. initView reads the token and city code from the "zcCookie" preferences and
 * wires up the header controls. initData loads the page for the keyword passed in the "string"
 * extra, and the Cancel/Search button reloads it with whatever is typed. The page reaches native
 * code through JSInterface, registered as "Android". It can read the token and open other screens
 * only while pageUrl, the last URL reported by onPageStarted, has the same scheme, host and port
 * as AppConfig.IP4.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.util.KeybordS;
import example.com.xiniuweishi.view.ClearEditText;

public class Search2Activity extends BaseActivity{

    private ImageView imgBack;
    private TextView txtview;//搜索文字提示
    private TextView txtCancel;//取消
    private ImageView imgClose;
    private ClearEditText et_search;//搜索框

    private WebView webView;
    /**
     * City code sent as the ucity query parameter; it stays empty when nothing is stored, giving
     * "ucity=" in the URL.
     */
    private String cityCode = "";
    private SharedPreferences share;
    /**
     * Session token read once in initView and handed to pages only through getUserIdFromAndroid.
     */
    private String strToken = "";
    /**
     * Keyword from the launching intent; getStringExtra yields null when the "string" extra is
     * absent.
     */
    private String string = "";
    private volatile String pageUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        // Uses the same preferences file as SearchActivity, so the token and city code are
        // whatever the rest of the app last stored there.
        share = getSharedPreferences("zcCookie",MODE_PRIVATE);
        if(share.getString("token", "")!=null){
            strToken = share.getString("token", "");
        }
        cityCode = share.getString("cityCode", "");
        et_search= (ClearEditText)findViewById(R.id.et_search2_search);
        imgBack = (ImageView)findViewById(R.id.img_search2_back);
        imgClose = (ImageView)findViewById(R.id.img_search2_close);
        txtCancel = (TextView)findViewById(R.id.txt_search2_cancel);
        txtview = (TextView)findViewById(R.id.txt_search2_info);

        // The incoming keyword fills both the hint label and the editable box, so the user can
        // refine it and search again.
        string = getIntent().getStringExtra("string");
        txtview.setText(string);
        et_search.setText(string);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the hint label is cleared here; the text in the search box is left as it
                // is.
                txtview.setText("");
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label is set by the watcher below, but this check reads the box
                // directly. With an empty box a tap does nothing. Otherwise the keyboard is hidden
                // and the same WebView reloads with the typed text.
                if(!"".equals(et_search.getText().toString())){
                    KeybordS.closeKeybord(et_search,Search2Activity.this);
                    initHtml(et_search.getText().toString());
                }
            }
        });

        webView = (WebView)findViewById(R.id.webview_search2);
        // Colour 0 is fully transparent, so the layout background shows through until the page
        // paints.
        webView.setBackgroundColor(0);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label tells the user what a tap will do: "搜索" once there is text, "取消" when
                // the box is empty.
                if(s.length()>0){
                    txtCancel.setText("搜索");
                }else{
                    txtCancel.setText("取消");
                }
            }
        });
    }

    @Override
    public void initData() {
        // The first load uses the keyword from the intent, not the current box text.
        initHtml(string);
    }
    /**
     * Each call reapplies the settings, installs fresh clients and loads a new URL. The word and
     * city code are concatenated as given, so keyword "abc" with city code "c1" loads
     * AppConfig.IP4 + "search/searchMainPage?keyWords=abc&ucity=c1".
     */
    private void initHtml(String word){
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript must be on for the page scripts and for any calls into the "Android" bridge;
        // DOM storage lets those scripts use localStorage.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before the page loads, and also for every navigation inside the
                // WebView. After the user follows a link to another host, the bridge methods stop
                // returning the token or opening screens.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page does not display instead of
                // proceeding.
                handler.cancel();
            }

        });

        webView.loadUrl(AppConfig.IP4+"search/searchMainPage?keyWords="+word+"&ucity="+cityCode);

        webView.addJavascriptInterface(new JSInterface(), "Android");
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_search2;
    }
    private boolean isAppPage(String url){
        if(url == null){
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(AppConfig.IP4);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getPort() == base.getPort();
    }
    /**
     * Methods here are called from page JavaScript as window.Android.<name>; each first checks
     * isAppPage(pageUrl) and otherwise returns without effect.
     */
    class JSInterface{
        @JavascriptInterface
        public String getUserIdFromAndroid(){
            // Off the app's own origin the page gets an empty string instead of the token.
            if(!isAppPage(pageUrl)){
                return "";
            }
            return strToken;
        }
        @JavascriptInterface
        public void jumpPage(String type,String url,String words){
            if(!isAppPage(pageUrl)){
                return;
            }
            if("1".equals(type)){
                //判断type：如果等于1、3、4、5用普通webactivity加载url
                Intent intenttow = new Intent(Search2Activity.this,TdsyzWebActivity.class);
                if(!"".equals(url)){
                    if(!url.startsWith("http")){
                        intenttow.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intenttow.putExtra("url",url);
                    }
                    intenttow.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intenttow.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intenttow);
                }
            }else if("2".equals(type)){
                //type等于2用wzsearchactivity加载url和words
                Intent intenttows = new Intent(Search2Activity.this,WzSearchWebActivity.class);
                if(!"".equals(url)){
                    if(!url.startsWith("http")){
                        intenttows.putExtra("url",AppConfig.IP4+url);
                        // For type "2" the words extra is attached only when the url is relative;
                        // absolute urls go without it.
                        intenttows.putExtra("words",words);
                    }else{
                        intenttows.putExtra("url",url);
                    }
                    intenttows.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intenttows.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intenttows);
                }
            }else if("3".equals(type)){
                //判断type：如果等于1、3、4、5用普通webactivity加载url
                Intent intenttow = new Intent(Search2Activity.this,SyMenuActivity.class);
                if(!"".equals(url)){
                    if(!url.startsWith("http")){
                        intenttow.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intenttow.putExtra("url",url);
                    }
                    intenttow.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intenttow.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intenttow);
                }
            }else if ("4".equals(type)){
                //判断type：如果等于1、3、4、5用普通webactivity加载url
                Intent intenttow = new Intent(Search2Activity.this,XmOrZjDetailWebActivity.class);
                if(!"".equals(url)){
                    if(!url.startsWith("http")){
                        intenttow.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intenttow.putExtra("url",url);
                    }
                    intenttow.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intenttow.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intenttow);
                }
            }else if ("5".equals(type)){
                //判断type：如果等于1、3、4、5用普通webactivity加载url
                Intent intenttow = new Intent(Search2Activity.this,PayWebActivity.class);
                if(!"".equals(url)){
                    if(!url.startsWith("http")){
                        intenttow.putExtra("url",AppConfig.IP4+url);
                    }else{
                        intenttow.putExtra("url",url);
                    }
                    intenttow.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intenttow.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intenttow);
                }
            }
        }
        @JavascriptInterface
        public void jumpPage(String type,String url,String keywords,String id){
            if(!isAppPage(pageUrl)){
                return;
            }
            if("3".equals(type)){
                Intent intenttow = new Intent(Search2Activity.this,SyMenuActivity.class);
                if(!url.startsWith("http")){
                    intenttow.putExtra("url",AppConfig.IP4+url);
                }else{
                    intenttow.putExtra("url",url);
                }
                intenttow.putExtra("vipFlag",ShouyeFragment.vipFlag);
                intenttow.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                intenttow.putExtra("id",id);
                startActivity(intenttow);
            }else if("7".equals(type)){
                Intent intenttows = new Intent(Search2Activity.this,RiskSearchActivity.class);
                if(!url.startsWith("http")){
                    intenttows.putExtra("url",AppConfig.IP4+url);
                }else{
                    intenttows.putExtra("url",url);
                }
                intenttows.putExtra("id",id);
                intenttows.putExtra("keywords",keywords);
                intenttows.putExtra("vipFlag",ShouyeFragment.vipFlag);
                intenttows.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                startActivity(intenttows);
            }
        }
    }
}
