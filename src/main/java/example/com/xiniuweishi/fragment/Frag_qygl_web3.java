/*
 * Hosts a WebView that loads the opinion list page from AppConfig.IP4 and exposes a JavaScript
 * bridge named "Android". onCreateView inflates the layout, and initview loads the saved
 * "zcCookie" token before loadHtml configures the WebView and starts loading. The WebViewClient
 * stores each starting URL in pageUrl, and each bridge method checks it with isAppPage against
 * AppConfig.IP4's scheme and authority before acting. Jump calls build Intents that carry the
 * resolved URL and ShouyeFragment's static VIP flag and upgrade URL. Type 22 instead hands the URL
 * to any app that can view it.
 */
package example.com.xiniuweishi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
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

public class Frag_qygl_web3 extends Fragment {

    private SharedPreferences share;
    /**
     * Loaded once from preferences in initview; it stays empty if no token was saved.
     */
    private String strToken = "";
    private WebView webView;
    /**
     * Volatile because the UI-thread onPageStarted writes it while bridge methods read it on
     * WebView's background thread.
     */
    private volatile String pageUrl = "";

    /**
     * Matches only the scheme and authority (host plus port) of the current page to AppConfig.IP4,
     * case-insensitively. The path is ignored, so any page on that origin passes. Before the first
     * onPageStarted, pageUrl has no scheme and the result is false.
     */
    private boolean isAppPage() {
        // A single read of the volatile field keeps the null check and the parse consistent.
        String current = pageUrl;
        if (current == null || AppConfig.IP4 == null) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri base = Uri.parse(AppConfig.IP4);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getAuthority() != null && page.getAuthority().equalsIgnoreCase(base.getAuthority());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_layout, container,false);
        initview(view);
        return view;
    }
    /**
     * getActivity() is non-null here because onCreateView runs while the fragment is attached; the
     * token must be read before loadHtml exposes the bridge.
     */
    private void initview(View view) {
        //登录
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token","");
        webView = (WebView)view.findViewById(R.id.web_webview);
        // Colour value 0 makes the WebView background transparent.
        webView.setBackgroundColor(0);
        loadHtml();
    }


    private void loadHtml() {
        WebSettings settings = webView.getSettings();
        // The page calls the bridge from script, so JavaScript must be enabled.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        // Bypasses the cache so every load fetches fresh data from the server.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());

        WebViewClient mWebViewClient = new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load rather than continuing.
                handler.cancel();//证书无效时不继续加载
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updating pageUrl as each page starts means isAppPage always reflects the page
                // now running script.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {

            }

        };
        webView.setWebViewClient(mWebViewClient);

        // 添加一个对象, 让JS可以访问该对象的方法
        webView.addJavascriptInterface(new JSInterface(), "Android");

        // The pagetype=2 query goes to the server, and the bridge works once onPageStarted records
        // this URL.
        webView.loadUrl(AppConfig.IP4+"entCompany/entOpinionListPage?pagetype=2");

    }


    /**
     * Inner class sharing the fragment's fields; its annotated methods run on a WebView background
     * thread, not the UI thread.
     */
    class JSInterface{

        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // A page from a different origin receives an empty string rather than the token.
            if (!isAppPage()) {
                return "";
            }
            return strToken;
        }
        @JavascriptInterface
        public void jumpPage(String type, String url, String words) {
            //url:地址，words:关键字
            LogUtils.e("wu", "/////////"+type);
            if(!isAppPage()){
                return;
            }
            // An empty url skips everything; unmatched type values also fall through with no
            // effect.
            if(!"".equals(url)){

                // A url without an "http" prefix is treated as a path on AppConfig.IP4, for
                // example "x/y" becomes AppConfig.IP4 + "x/y"; an "http" or "https" url is used as
                // given.
                if("1".equals(type)){
                    Intent in = new Intent(getActivity(), TdsyzWebActivity.class);
                    if(!url.startsWith("http")){
                        in.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        in.putExtra("url", url);
                    }
                    in.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    in.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);

                    startActivity(in);
                }else if("2".equals(type)){
                    Intent in = new Intent(getActivity(), WzSearchWebActivity.class);
                    if(!url.startsWith("http")){
                        in.putExtra("url", AppConfig.IP4 + url);
                        // Keywords go along only when the url is relative.
                        in.putExtra("words", words);
                    }else{
                        in.putExtra("url", url);
                    }
                    in.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    in.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);

                    startActivity(in);
                }else if("3".equals(type)){
                    Intent in = new Intent(getActivity(), SyMenuActivity.class);
                    if(!url.startsWith("http")){
                        in.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        in.putExtra("url", url);
                    }
                    in.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    in.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);

                    startActivity(in);
                }else if("4".equals(type)){
                    Intent in = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if(!url.startsWith("http")){
                        in.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        in.putExtra("url", url);
                    }
                    in.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    in.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);

                    startActivity(in);
                }else if("5".equals(type)){
                    Intent in = new Intent(getActivity(), PayWebActivity.class);
                    if(!url.startsWith("http")){
                        in.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        in.putExtra("url", url);
                    }
                    in.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    in.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);

                    startActivity(in);
                }else if("6".equals(type)){
                    Intent in = new Intent(getActivity(), SyMenuActivity.class);
                    if(!url.startsWith("http")){
                        in.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        in.putExtra("url", url);
                    }
                    in.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    in.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // Type 6 adds a right-side label and a deposit-order detail URL for the menu
                    // screen.
                    in.putExtra("txtRight", "消费明细");
                    in.putExtra("mxUrl", AppConfig.IP4+"deposit/myTokenDepositOrder");
                    // Types 6, 20 and 21 use request code 303, so their results come back to this
                    // fragment's onActivityResult.
                    startActivityForResult(in, 303);

                }else if("20".equals(type)){
                    Intent in = new Intent(getActivity(), SyMenuActivity.class);
                    if(!url.startsWith("http")){
                        in.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        in.putExtra("url", url);
                    }
                    in.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    in.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);

                    startActivityForResult(in, 303);

                }else if("21".equals(type)){
                    Intent in = new Intent(getActivity(), PayWebActivity.class);
                    if(!url.startsWith("http")){
                        in.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        in.putExtra("url", url);
                    }
                    in.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    in.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // Type 21 is the only branch that forwards its type value.
                    in.putExtra("type", type);

                    startActivityForResult(in, 303);

                }else if("22".equals(type)){
                    // Type 22 passes the raw url, with no AppConfig.IP4 prefix, to whatever app
                    // handles ACTION_VIEW.
                    Intent in = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    // resolveActivity returns null when no app can handle the Intent; then the
                    // call only logs instead of letting startActivity throw.
                    if(in.resolveActivity(getActivity().getPackageManager()) != null){
                        startActivity(in);
                    }else{
                        LogUtils.e("wu","提示用户无可用浏览器");
                    }
                }
            }


        }

        /**
         * This four-argument variant acts only when ShouyeFragment.vipFlag equals "true" and url
         * is non-empty; every other call is dropped without feedback.
         */
        @JavascriptInterface
        public void jumpPage(String type, String url, String keywords, String id) {
            //参数：url:地址，keywords:关键字，id
            LogUtils.e("wu", "*/////type="+type+",,url="+url);
            if(!isAppPage()){
                return;
            }
            if("true".equals(ShouyeFragment.vipFlag)&&!"".equals(url)){
                if("3".equals(type)){
                    Intent in = new Intent(getActivity(), SyMenuActivity.class);
                    if(!url.startsWith("http")){
                        in.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        in.putExtra("url", url);
                    }
                    in.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    in.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // id is forwarded for both handled types, keywords only for type 7.
                    in.putExtra("id", id);
                    startActivity(in);
                }else if("7".equals(type)){
                    Intent in = new Intent(getActivity(), RiskSearchActivity.class);
                    if(!url.startsWith("http")){
                        in.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        in.putExtra("url", url);
                    }
                    in.putExtra("id", id);
                    in.putExtra("keywords", keywords);
                    in.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    in.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);

                    startActivity(in);
                }

            }

        }





    }
}
