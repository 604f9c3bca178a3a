/*
 * Shows a remote page in a WebView and lets that page, through a JavaScript bridge, read the
 * stored login token and open native screens. initview reads the token from the "zcCookie"
 * preferences, then loadHtml sets up the WebView, installs the clients and the bridge, and loads a
 * list page under AppConfig.IP4. onPageStarted records each page URL in pageUrl. Every bridge
 * method checks that value with isAppPage first, so the bridge answers only while the current page
 * shares scheme, host and port with AppConfig.IP4. jumpPage turns a type code and a URL into an
 * Intent for one of several activities.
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

public class Frag_zdjk_web3 extends Fragment{

    private WebView  webView;
    /**
     * Holds the preferences where the login token is stored.
     */
    private SharedPreferences share ;
    /**
     * Read once in initview, and empty when no token is stored. getUserIdFromAndroid hands out
     * this copy, so a token saved later is not seen until the view is created again.
     */
    private String strToken="";
    /**
     * Last URL reported by onPageStarted. It is written on the UI thread and read by the bridge
     * methods, which WebView calls on a background thread. That is why it is volatile: reads see
     * the latest write.
     */
    private volatile String pageUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.webview_layout , container,false);

        initview(view);
        return view;
    }

    private void initview(View view) {
        // Runs from onCreateView, so the fragment is attached and getActivity() returns the host.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");

        webView = (WebView) view.findViewById(R.id.web_webview);
        webView.setBackgroundColor(0); //背景设为透明
        loadHtml();
    }

    private boolean isAppPage() {
        String current = pageUrl;
        // Before any page has started, pageUrl is the empty string. It parses to a Uri with no
        // scheme, so the check returns false.
        if (current == null) return false;
        Uri page = Uri.parse(current);
        Uri base = Uri.parse(AppConfig.IP4);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    private void loadHtml( ) {
        //WebView的特定功能打开

        WebSettings settings = webView.getSettings();
        // The bridge calls need JavaScript, and DOM storage lets page scripts use web storage.
        settings.setJavaScriptEnabled(true) ;
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        // Each load skips the HTTP cache and fetches pages from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        webView.setWebChromeClient(new WebChromeClient());
        // This client records the page URL that gates the bridge and stops loading on certificate
        // errors.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书无效时不继续加载
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Stored as soon as navigation begins, before the page loads. A redirect to
                // another host therefore makes isAppPage false for the rest of that page.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        // Page script reaches the @JavascriptInterface methods of JSInterface as window.Android.
        webView.addJavascriptInterface(new JSInterface(), "Android");//添加js监听 这样html就能调用客户端

        // The initial page is the base address plus the opinion-list path, with pagetype=2 and
        // state=true.
        String url = AppConfig.IP4+"entCompany/entOpinionListPage?pagetype=2&state=true" ;
        webView.loadUrl(url);

    }
    /**
     * Bridge object. Its methods read the shared pageUrl and start activities from this fragment,
     * so they need the fragment to be attached.
     */
    class JSInterface {

        /**
         * Gives the stored token to page script. It returns an empty string when the current page
         * is not from the app's server.
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            if (!isAppPage()) {
                return "";
            }
            return strToken;
        }

        /*4为详情返回  5为充值返回*/
        @JavascriptInterface
        public void jumpPage(String type, String str,String strwords) {
            // Three-argument overload. It opens a native screen chosen by type and does nothing
            // for an empty str or an unknown type. A relative path gets AppConfig.IP4 in front,
            // while anything starting with "http" (which covers "https") passes unchanged; for
            // example "entCompany/x?id=5" becomes AppConfig.IP4 + "entCompany/x?id=5". Every
            // branch except 22 also passes the home fragment's vipFlag and ktVipUrl.
            LogUtils.e("wu","/////////"+type);
            if (!isAppPage()) {
                return;
            }

            if(!"".equals(str)) {
                if ("1".equals(type)) {//1机构详情
                    Intent intent3 = new Intent(getActivity(), TdsyzWebActivity.class);
                    if (!str.startsWith("http"))
                        intent3.putExtra("url", AppConfig.IP4 + str);
                    else
                        intent3.putExtra("url", str);
                    intent3.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent3.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent3);
                }else if ("2".equals(type)) {//2 今日文章详情
                    // The search words go along only for a relative path; an absolute URL opens
                    // without them.
                    Intent intent3 = new Intent(getActivity(), WzSearchWebActivity.class);
                    if (!str.startsWith("http")){
                        intent3.putExtra("url", AppConfig.IP4 + str);
                        intent3.putExtra("words", strwords);
                    }else {
                        intent3.putExtra("url", str);
                    }
                    intent3.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent3.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent3);
                } else if ("3".equals(type)) {//3 监控
                    Intent intent3 = new Intent(getActivity(), SyMenuActivity.class);
                    if (!str.startsWith("http"))
                        intent3.putExtra("url", AppConfig.IP4 + str);
                    else
                        intent3.putExtra("url", str);
                    intent3.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent3.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent3);
                } else if ("4".equals(type)) {//4 详情返回
                    Intent intent3 = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if (!str.startsWith("http"))
                        intent3.putExtra("url", AppConfig.IP4 + str);
                    else
                        intent3.putExtra("url", str);
                    intent3.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent3.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent3);
                } else if ("5".equals(type)) {//5 点击充值返回
                    Intent intent3 = new Intent(getActivity(), PayWebActivity.class);
                    if (!str.startsWith("http"))
                        intent3.putExtra("url", AppConfig.IP4 + str);
                    else
                        intent3.putExtra("url", str);
                    intent3.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent3.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent3);
                }else if ("6".equals(type)) {//查看消费明细
                    // Same as type 3, but it adds the txtRight label and an mxUrl built from the
                    // base address, and starts for a result with request code 303.
                    Intent intent3 = new Intent(getActivity(), SyMenuActivity.class);
                    if (!str.startsWith("http"))
                        intent3.putExtra("url", AppConfig.IP4 + str);
                    else
                        intent3.putExtra("url", str);
                    intent3.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent3.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    intent3.putExtra("txtRight", "消费明细");
                    intent3.putExtra("mxUrl", AppConfig.IP4+"deposit/myTokenDepositOrder");
                    startActivityForResult(intent3, 303);
                }else if ("20".equals(type)) {//消费明细按钮及充值点击
                    // Carries the same extras as type 3 but starts for a result with request code
                    // 303.
                    Intent intent3 = new Intent(getActivity(), SyMenuActivity.class);
                    if (!str.startsWith("http"))
                        intent3.putExtra("url", AppConfig.IP4 + str);
                    else
                        intent3.putExtra("url", str);
                    intent3.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent3.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivityForResult(intent3, 303);
                }else if ("21".equals(type)) {//21 点击充值返回
                    Intent intent3 = new Intent(getActivity(), PayWebActivity.class);
                    if (!str.startsWith("http"))
                        intent3.putExtra("url", AppConfig.IP4 + str);
                    else
                        intent3.putExtra("url", str);
                    intent3.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent3.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    // Passes the type string, here "21", as an extra; type 5 opens the same screen
                    // without it.
                    intent3.putExtra("type",type);
                    startActivityForResult(intent3, 303);
                }else if ("22".equals(type)) {
                    /*跳转到浏览器进行下载*/
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                    // str is handed unchanged to whatever app handles ACTION_VIEW. When
                    // resolveActivity finds no handler, only a log line is written.
                    if(intent.resolveActivity(getActivity().getPackageManager())!=null){
                        startActivity(intent);
                    }else {
                        LogUtils.e("wu","提示用户无可用浏览器");
                    }
                }
            }
        }

        /*4为详情返回  5为充值返回*/
        @JavascriptInterface
        public void jumpPage(String type, String str,String keywords, String id) {
            // Four-argument overload; the bridge picks it when the page passes four arguments. It
            // acts only when the home fragment's vipFlag is the string "true" and str is
            // non-empty. Type 3 adds the id extra, type 7 opens the keyword search with id and
            // keywords, and other types do nothing.
            LogUtils.e("wu","--/////type="+type +",,url="+str );
            if (!isAppPage()) {
                return;
            }
            //type=3 监控  type=7关键字
            if("true".equals(ShouyeFragment.vipFlag)&&!"".equals(str)) {
                if ("3".equals(type)) {//3 监控
                    Intent intent3 = new Intent(getActivity(), SyMenuActivity.class);
                    if (!str.startsWith("http"))
                        intent3.putExtra("url", AppConfig.IP4 + str);
                    else
                        intent3.putExtra("url", str);
                    intent3.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent3.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    intent3.putExtra("id", id);
                    startActivity(intent3);
                } else if ("7".equals(type)) {//7关键字识别详情
                    Intent intent3 = new Intent(getActivity(), RiskSearchActivity.class);
                    if (!str.startsWith("http"))
                        intent3.putExtra("url", AppConfig.IP4 + str);
                    else
                        intent3.putExtra("url", str);

                    intent3.putExtra("id", id);
                    intent3.putExtra("keywords", keywords);

                    intent3.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent3.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent3);
                }
            }
        }
    }




}
