/*
 * Shows a server page of the user's bid applications in a WebView and lets that page drive native
 * navigation through a JavaScript bridge named "Android". onCreateView builds or reuses the view,
 * initview reads the stored token and builds the start URL, and loadHtml configures the WebView,
 * registers the client and bridge, and loads the page. The WebViewClient records each started URL
 * in pageUrl, and every bridge method checks AppConfig.isAppPage(pageUrl) before acting. Screens
 * opened with request code 303 return through onActivityResult, which runs loadHtml again so the
 * list is fetched afresh.
 */
package example.com.xiniuweishi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import example.com.xiniuweishi.avtivity.CheckTabWebActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.RiskSearchActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TdsyzWebActivity;
import example.com.xiniuweishi.avtivity.WzSearchWebActivity;
import example.com.xiniuweishi.avtivity.XmOrZjDetailWebActivity;
import example.com.xiniuweishi.util.LogUtils;

public class Fg_wdbh_dd extends Fragment{

    /**
     * Inflated once and kept across view recreations, so the same WebView and its page are handed
     * back when the fragment's view is rebuilt.
     */
    private View rootView;
    private SharedPreferences share;
    private WebView webView;
    /**
     * Read from the "zcCookie" preferences in initview and handed to the page by the bridge, so a
     * token saved later is only seen after initview runs again.
     */
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    private String url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.webview_layout, container, false);
        } else {
            // A View can have only one parent, so the cached rootView is detached from its old
            // container before it is returned for a new one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every view creation, reuse included, so the token is re-read and the page
        // reloaded each time.
        initview(rootView);
        return rootView;
    }

    private void initview(View rootView) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");
        webView = (WebView) rootView.findViewById(R.id.web_webview);
        // 0 is fully transparent ARGB, so the layout background shows through behind the page.
        webView.setBackgroundColor(0);
        // Relative path appended to AppConfig.IP4, the same prefix the bridge puts on relative
        // URLs that come from the page.
        url = AppConfig.IP4 + "leog/userBidApplyListPageApp2?type=my";
        loadHtml();
    }

    private void loadHtml() {
        WebSettings webSettings = webView.getSettings();
        //支持js脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        // With LOAD_NO_CACHE every load, including the reload after a 303 result, fetches the list
        // from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated at the start of each navigation, so bridge checks apply to the page now
                // loading, including links and redirects followed inside the WebView.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error, so such a page is never
                // shown.
                handler.cancel();
            }
        });
        // 和js交互
        webView.addJavascriptInterface(new JSInterface(), "Android");
        // Set before loadUrl so a bridge call that arrives before onPageStarted fires is checked
        // against the start URL rather than null.
        pageUrl = url;
        webView.loadUrl(url);
    }

    /**
     * 网页与应用交互
     */
    class JSInterface{
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Pages that fail AppConfig.isAppPage get the empty string, so only pages that pass
            // the check receive the token.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";//传值给网页
        }

        /**
         * Opens the screen picked by type. A page from another host, an empty url or an unknown
         * type does nothing. url must not be null, because only "" counts as absent. Types 6, 20
         * and 21 start with request code 303 so this page reloads on return.
         */
        @JavascriptInterface
        public void jumpPage(String type,String url,String words) {
            LogUtils.e("wu","/////////"+type);
            if(!AppConfig.isAppPage(pageUrl)){
                return;
            }
            // Every branch resolves url the same way: a relative "leog/x" becomes AppConfig.IP4 +
            // "leog/x", while anything starting with "http" is passed unchanged. Each also
            // forwards vipFlag and kaiTongVipUrl, read from ShouyeFragment's static fields at call
            // time.
            if(!"".equals(url)){
                if("1".equals(type)){
                    Intent intent = new Intent(getActivity(), TdsyzWebActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if("2".equals(type)){
                    Intent intent = new Intent(getActivity(), WzSearchWebActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + url);
                        // For type 2 the search words are sent only with a relative url; an
                        // absolute url opens the search screen without them.
                        intent.putExtra("words", words);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }
                else if("3".equals(type)){
                    // Types 3, 6 and 20 all open SyMenuActivity; type 3 starts it without waiting
                    // for a result.
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }
                else if("4".equals(type)){
                    Intent intent = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }
                else if("5".equals(type)){
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }
                else if("6".equals(type)){
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    // Extra right-hand text and a second fixed address are added only for type 6.
                    intent.putExtra("txtRight", "消费明细");
                    intent.putExtra("mxUrl", AppConfig.IP4 + "deposit/myTokenDepositOrder");
                    // Any return from this screen reaches onActivityResult with 303 and reloads
                    // the page, whatever result code it sets.
                    startActivityForResult(intent,303);
                }else if("20".equals(type)){
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivityForResult(intent,303);
                }else if("21".equals(type)){
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    // Type 21 opens the same PayWebActivity as type 5 but also forwards the type
                    // string, which type 5 does not.
                    intent.putExtra("type", type);
                    startActivityForResult(intent,303);
                }
            }
        }

        /**
         * Acts only when ShouyeFragment.vipFlag is exactly the string "true" and url is non-empty.
         * Otherwise, or for a page from another host, the call is ignored. Only types 3 and 7 are
         * handled.
         */
        @JavascriptInterface
        public void jumpPage(String type,String url,String keywords, String fundId) {
            LogUtils.e("wu","4/////type="+type+",,url="+url);
            if(!AppConfig.isAppPage(pageUrl)){
                return;
            }
            // 仅会员可跳转
            if("true".equals(ShouyeFragment.vipFlag) && !"".equals(url)){
                if("3".equals(type)){
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    // fundId goes out under the key "id" for both types; keywords are added only
                    // for type 7.
                    intent.putExtra("id", fundId);
                    startActivity(intent);
                }else if("7".equals(type)){
                    Intent intent = new Intent(getActivity(), RiskSearchActivity.class);
                    if(!url.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("id", fundId);
                    intent.putExtra("keywords", keywords);
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }
            }
        }

        /**
         * Opens a three-tab page unless the page is from another host. All three urls must be
         * non-null. Each one is prefixed with AppConfig.IP4 on its own when it is relative.
         */
        @JavascriptInterface
        public void jump2Title(String url1,String url2,String url3, String title1,String title2,String title3) {
            if(!AppConfig.isAppPage(pageUrl)){
                return;
            }
            // Each url is resolved on its own, so one tab can be absolute and another relative;
            // the titles are passed as given, in the same order as the urls.
            Intent intent = new Intent(getActivity(), CheckTabWebActivity.class);
            if(!url1.startsWith("http")){
                intent.putExtra("url1", AppConfig.IP4 + url1);
            }else{
                intent.putExtra("url1", url1);
            }
            if(!url2.startsWith("http")){
                intent.putExtra("url2", AppConfig.IP4 + url2);
            }else{
                intent.putExtra("url2", url2);
            }
            if(!url3.startsWith("http")){
                intent.putExtra("url3", AppConfig.IP4 + url3);
            }else{
                intent.putExtra("url3", url3);
            }
            intent.putExtra("title1", title1);
            intent.putExtra("title2", title2);
            intent.putExtra("title3", title3);
            // Uses the same 303 code as jumpPage, so closing the tab screen also reloads this
            // page.
            startActivityForResult(intent,303);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, triggers the reload; loadHtml re-applies the
        // settings and bridge before loading url again.
        if(requestCode == 303){
            loadHtml();//页面重新加载
        }
    }
}
