/*
 * Hosts a WebView that loads the company risk list page from AppConfig.IP4 and gives that page a
 * JavaScript bridge named "Android". onCreateView inflates the layout and calls initview. initview
 * reads the saved token from the "zcCookie" preferences, then loadHtml configures the WebView and
 * starts the load. The WebViewClient stores each starting page URL in pageUrl, and each bridge
 * method first asks isAppPage whether that URL shares scheme and authority with AppConfig.IP4. A
 * bridge call then either returns the token or opens an activity with the target URL plus
 * ShouyeFragment's static VIP flag and upgrade URL.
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

public class Frag_qygl_web2 extends Fragment {

    private SharedPreferences share;
    /**
     * Read once in initview and handed to the page by getUserIdFromAndroid; it stays empty when no
     * token is saved.
     */
    private String strToken = "";
    private WebView webView;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while WebView calls the bridge
     * methods on its own background thread.
     */
    private volatile String pageUrl = "";

    /**
     * Compares only the scheme and the host-with-port against AppConfig.IP4, ignoring case and
     * path. A page on the same host but a different port, or on http instead of https, fails.
     * Until onPageStarted first runs, pageUrl has no scheme, so the check returns false.
     */
    private boolean isAppPage() {
        // Reads the volatile field once so the null check and the parse see the same value.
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
     * Runs before loadHtml so strToken is set before the page can ask for it; getActivity() is
     * attached during onCreateView.
     */
    private void initview(View view) {
        //登录
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token","");
        webView = (WebView)view.findViewById(R.id.web_webview);
        // Colour 0 is fully transparent, so the layout behind shows until the page paints.
        webView.setBackgroundColor(0);
        loadHtml();
    }


    private void loadHtml() {
        WebSettings settings = webView.getSettings();
        // Without JavaScript the page could not reach the "Android" bridge at all.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);


        settings.setLoadWithOverviewMode(true);
        // Always fetches from the network, so each load shows current server data.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());

        WebViewClient mWebViewClient = new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();//证书无效时不继续加载
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Storing the URL as each page starts lets isAppPage judge the page whose scripts
                // will call the bridge.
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

        // Bridge calls pass the isAppPage check only after onPageStarted has recorded this or a
        // later URL.
        webView.loadUrl(AppConfig.IP4+"entCompany/entCompanyRiskListPage?h5type=yw");

    }

    /**
     * Inner class, so its methods read the fragment's pageUrl, strToken and getActivity(); WebView
     * invokes them off the UI thread.
     */
    class JSInterface{

        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Pages from any other origin get an empty string instead of the token.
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
            // An empty url ignores the call, and a type matching none of the branches also does
            // nothing.
            if(!"".equals(url)){

                // Each type picks a target activity. A url not starting with "http" (https also
                // matches) counts as relative and is prefixed, so "a/b" becomes AppConfig.IP4 +
                // "a/b".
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
                        // words is forwarded only for relative URLs; an absolute url sends no
                        // keywords.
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
                    // Type 6 also gives the menu screen a right-hand label and a deposit-order URL
                    // built on AppConfig.IP4.
                    in.putExtra("txtRight", "消费明细");
                    in.putExtra("mxUrl", AppConfig.IP4+"deposit/myTokenDepositOrder");
                    // Types 6, 20 and 21 start for a result under request code 303, which returns
                    // to this fragment's onActivityResult.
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
                    // Only type 21 passes its type string on to PayWebActivity.
                    in.putExtra("type", type);

                    startActivityForResult(in, 303);

                }
            }


        }
        /**
         * Unlike the three-argument variant, this one acts only when ShouyeFragment.vipFlag is
         * exactly the string "true"; otherwise it returns silently.
         */
        @JavascriptInterface
        public void jumpPage(String type, String url, String keywords, String id) {
            //参数：url:地址，keywords:关键字，id
            LogUtils.e("wu", "4/////type="+type+",,url="+url);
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
                    // Types 3 and 7 here also forward the page's id; only type 7 forwards
                    // keywords.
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
