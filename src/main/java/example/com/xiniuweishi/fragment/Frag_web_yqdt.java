/*
 * Hosts a full-screen WebView in a fragment that shows a remote list page and lets its JavaScript
 * call back into the app through an object exposed as "Android". The page URL is recorded each
 * time a navigation starts, and every bridge method first checks that URL with AppConfig.isAppPage
 * before handing out the saved token or opening screens. The jumpPage overloads turn a numeric
 * code string plus a URL into an Intent for one of several activities. A relative URL is resolved
 * against AppConfig.IP4, and every Intent carries the VIP state from ShouyeFragment's static
 * fields.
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

public class Frag_web_yqdt extends Fragment {
    private WebView webView;
    /**
     * Starts as an empty string and is filled once in initview, so a token saved later is not seen
     * until the view is created again.
     */
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    private SharedPreferences share;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_layout, container, false);
        initview(view);
        return view;
    }


    private void initview(View view) {
        // The token comes from the private "zcCookie" preferences; a missing key yields an empty
        // string, which the bridge then passes to the page.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");
        webView = (WebView) view.findViewById(R.id.web_webview);
        // A color value of 0 is fully transparent, so the layout behind the WebView shows while
        // the page draws.
        webView.setBackgroundColor(0);
        // Must run after webView is assigned, since loadHtml configures it and starts the first
        // load.
        loadHtml();
    }

    private void loadHtml() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is required for the bridge calls; DOM storage lets the page keep its own
        // state between navigations.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        // Every load goes to the network, so the list is never served from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Set before any page script can run, so bridge calls made during or after this
                // load are checked against the URL now loading rather than the one before it.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Refuse pages with invalid certificates
                handler.cancel();
            }
        });
        // Registered before loadUrl so the first page can already see the "Android" object.
        webView.addJavascriptInterface(new JSInterface(), "Android");
        webView.loadUrl(AppConfig.IP4 + "entCompany/entOpinionListPage?pagetype=1");
    }

    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // The token is released only when the current page passes AppConfig.isAppPage; any
            // other page gets an empty string.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }

        @JavascriptInterface
        public void jumpPage(String str, String url, String name) {
            LogUtils.e("wu", "/////////" + str);
            // Same page check as the token getter; calls from a page that fails it are dropped
            // without a log line beyond the one above.
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            // An empty URL does nothing, and a code string not matched below (for example "8") is
            // silently ignored.
            if (!"".equals(url)) {
                if ("1".equals(str)) {
                    Intent intent = new Intent(getActivity(), TdsyzWebActivity.class);
                    if(!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    // Every branch forwards the VIP flag and the open-VIP URL so the target screen
                    // can decide what to show without reading ShouyeFragment itself.
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("2".equals(str)) {
                    Intent intent = new Intent(getActivity(), WzSearchWebActivity.class);
                    if(!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                        // The search words are sent only for relative URLs; an absolute "http" URL
                        // opens the search screen without them.
                        intent.putExtra("words", name);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("3".equals(str)) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if(!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if ("4".equals(str)) {
                    Intent intent = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if(!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if ("5".equals(str)){
                	Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if(!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    }else{
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                   
                    startActivity(intent);
                }else if ("6".equals(str)){

                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // Adds a right-hand title text and a second URL, built from AppConfig.IP4, for
                    // the target screen's extra detail page.
                    intent.putExtra("txtRight", "消费明细");
                    intent.putExtra("mxUrl", AppConfig.IP4 + "deposit/myTokenDepositOrder");
                    // Codes "6", "20" and "21" all start their screens for a result with the same
                    // request code 303, so a result cannot tell these branches apart by code
                    // alone.
                    startActivityForResult(intent, 303);
                }else if ("20".equals(str)) {
                	
                	 Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                     if (!url.startsWith("http")) {
                         intent.putExtra("url", AppConfig.IP4 + url);
                     } else {
                         intent.putExtra("url", url);
                     }
                     intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                     intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                     startActivityForResult(intent, 303);
                	
                }else if ("21".equals(str)) {//充值
                	
                	Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // The raw code string "21" is forwarded as "type", so the payment screen can
                    // tell this entry from code "5", which sends no type.
                    intent.putExtra("type", str);
                    startActivityForResult(intent, 303);
                }else if ("22".equals(str)) {//浏览器跳转
                    // Here the URL is used exactly as given, with no AppConfig.IP4 prefix, and is
                    // handed to whatever app handles ACTION_VIEW.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // 验证是否存在默认的浏览器
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }else{
                        LogUtils.e("wu","提示用户无可用浏览器");
                    }
                }
            }
        }

        @JavascriptInterface
        public void jumpPage(String type, String url, String name, String companyId) {
        	LogUtils.e("wu","-/////type="+type+",,url="+url);
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
        	 // Only the exact string "true" in ShouyeFragment.vipFlag lets this overload act; any
        	 // other value, including null, makes the call do nothing.
        	 if("true".equals(ShouyeFragment.vipFlag)){
                     if(!"".equals(url)) {
                         if ("3".equals(type)) {
                             Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                             if(!url.startsWith("http")) {
                                 intent.putExtra("url", AppConfig.IP4 + url);
                             }else{
                                 intent.putExtra("url", url);
                             }
                             intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                             intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                             // The company id is forwarded as given, even if it is null or empty.
                             intent.putExtra("id", companyId);
                             startActivity(intent);
                         } else if ("7".equals(type)) {

                             // Code "7" opens the risk search with the name as its keywords; any
                             // code other than "3" or "7" is ignored.
                             Intent intent = new Intent(getActivity(), RiskSearchActivity.class);
                             if(!url.startsWith("http")) {
                                 intent.putExtra("url", AppConfig.IP4 + url);
                             }else{
                                 intent.putExtra("url", url);
                             }
                             intent.putExtra("id", companyId);
                             intent.putExtra("keywords", name);
                             intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                             intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                             startActivity(intent);
                         }
                     }
        	 }
        }
    }

}
