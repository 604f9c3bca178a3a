/*
 * Embeds a WebView that loads the company risk-list page from AppConfig.IP4 and exposes a
 * JavaScript bridge named Android. The WebViewClient records each page's address in pageUrl as it
 * starts loading. Each bridge method first compares that address with the scheme, host and port of
 * AppConfig.IP4, and on a mismatch it does nothing or returns an empty string. Matching pages can
 * read the stored token and ask the fragment to open one of several native screens chosen by a
 * type code, with VIP data read from ShouyeFragment's static fields.
 */
package example.com.xiniuweishi.fragment;

import android.content.Context;
import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class Frag_qygl_web1 extends Fragment{

    private WebView webView;
    private SharedPreferences share;
    /**
     * Read once when the view is built, so a token saved later is not seen until the view is
     * recreated.
     */
    private String strToken = "";
    /**
     * Written on the UI thread in onPageStarted and read by bridge methods, which WebView calls on
     * its own background thread; volatile makes the latest address visible there.
     */
    private volatile String pageUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_layout, container, false);
        initview(view);
        return view;
    }

    /**
     * 初始化组件
     * @param view
     */
    private void initview(View view) {
        share = getActivity().getSharedPreferences("zcCookie",Context.MODE_PRIVATE);
        strToken = share.getString("token","");

        webView = view.findViewById(R.id.web_webview);
        // A color of zero is fully transparent, so the layout behind shows until the page paints.
        webView.setBackgroundColor(0); // 设置背景色

        loadHtml();
    }

    /**
     * Compares scheme and host ignoring case, and port exactly. Uri.getPort returns -1 when no
     * port is written, so if AppConfig.IP4 has no port, a page that names one, such as :443, gives
     * 443 against -1 and fails. A null url, as before the first page starts, also fails.
     */
    private static boolean isAppOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(AppConfig.IP4);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    /**
     * Exposed to the page as window.Android; its methods run off the UI thread and return early
     * for pages outside the app origin.
     */
    class JSInterface{

        @JavascriptInterface
        public String getUserIdFromAndroid() {
            if (!isAppOrigin(pageUrl)) {
                return "";
            }
            return strToken;
        }

        @JavascriptInterface
        public void jumpPage(String type,String strurl,String words) {
            LogUtils.e("wu","/////////" + type);
            if (!isAppOrigin(pageUrl)) {
                return;
            }
            if(!"".equals(strurl)){
                if("1".equals(type)){
                    Intent intent = new Intent(getActivity(), TdsyzWebActivity.class);

                    if(!strurl.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + strurl);
                    }else{
                        intent.putExtra("url", strurl);
                    }
                    // VIP state is read from ShouyeFragment's static fields at call time, not
                    // cached here.
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if("2".equals(type)){
                    Intent intent = new Intent(getActivity(), WzSearchWebActivity.class);
                    if(!strurl.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + strurl);
                        // words is passed only with a relative URL; a full http URL opens without
                        // it.
                        intent.putExtra("words",words);
                    }else{
                        intent.putExtra("url", strurl);
                    }
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if("3".equals(type)){
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if(!strurl.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + strurl);
                    }else{
                        intent.putExtra("url", strurl);
                    }

                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if("4".equals(type)){
                    Intent intent = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if(!strurl.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + strurl);
                    }else{
                        intent.putExtra("url", strurl);
                    }

                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                } else if("5".equals(type)){
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if(!strurl.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + strurl);
                    }else{
                        intent.putExtra("url", strurl);
                    }

                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivity(intent);
                }else if("6".equals(type)){
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if(!strurl.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + strurl);
                    }else{
                        intent.putExtra("url", strurl);
                    }
                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    // Adds a right-hand title and a fixed spending-detail page URL for the opened
                    // screen.
                    intent.putExtra("txtRight", "消费明细");
                    intent.putExtra("mxUrl", AppConfig.IP4 + "deposit/myTokenDepositOrder"); // 消费明细
                    // Started for a result under request code 303, as are types 20 and 21, so the
                    // reply comes back to this fragment.
                    startActivityForResult(intent,303);
                }else if("20".equals(type)){
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if(!strurl.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + strurl);
                    }else{
                        intent.putExtra("url", strurl);
                    }

                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivityForResult(intent,303);
                }else if("21".equals(type)){
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if(!strurl.startsWith("http")){
                        intent.putExtra("url", AppConfig.IP4 + strurl);
                    }else{
                        intent.putExtra("url", strurl);
                    }

                    intent.putExtra("vipFlag",ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    // The type code itself is forwarded, so PayWebActivity receives "21".
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 303);
                }
            }
        }

        @JavascriptInterface
        public void jumpPage(String type,String strurl,String keywords,String id) {
            LogUtils.e("wu","4/////" + "type=" + type + ",,url=" + strurl);
            if (!isAppOrigin(pageUrl)) {
                return;
            }
            if("true".equals(ShouyeFragment.vipFlag)) {
                if (!"".equals(strurl)) {
                    if ("3".equals(type)) {
                        Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                        if (!strurl.startsWith("http")) {
                            intent.putExtra("url", AppConfig.IP4 + strurl);
                        } else {
                            intent.putExtra("url", strurl);
                        }

                        intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                        intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if("7".equals(type)){
                        Intent intent = new Intent(getActivity(), RiskSearchActivity.class);
                        if(!strurl.startsWith("http")){
                            intent.putExtra("url", AppConfig.IP4 + strurl);
                        }else{
                            intent.putExtra("url", strurl);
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

    /**
     * 加载页面
     */
    private void loadHtml() {
        //支持JS
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page and the Android bridge to work, and DOM storage lets
        // the page keep local data.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        // The page is always fetched from the network, so the list matches the server at each
        // load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        WebChromeClient wvcc = new WebChromeClient();

        webView.setWebChromeClient(wvcc);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, @SuppressLint("NewApi") final SslError error){
                // Any certificate error cancels the load, so the page stays blank rather than
                // loading.
                handler.cancel(); // 证书无效时停止加载
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before super, so bridge calls from the new page are checked against its
                // own address, and a redirect to another host makes the bridge refuse.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        // 添加js接口
        webView.addJavascriptInterface(new JSInterface(), "Android");
        // The bridge is registered before loadUrl, so the first page already finds window.Android;
        // the h5type=fx query is part of the fixed page address.
        webView.loadUrl( AppConfig.IP4 + "entCompany/entCompanyRiskListPage?h5type=fx");
    }
}
