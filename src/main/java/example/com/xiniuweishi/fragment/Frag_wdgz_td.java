/*
 * Hosts a WebView page, or a no-data layout in its place, and gives scripts in that page a bridge
 * reachable as window.Android. initView reads the stored token, chooses from url which of the web
 * view and the no-data layout is visible, then calls loadHtml, which configures the WebView, loads
 * url and registers the bridge. Through the bridge the page can fetch the token and report a
 * dialog level, which is kept in mLevel.
 */
package example.com.xiniuweishi.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import example.com.xiniuweishi.R;

/**
 * 我的关注中的图纸列表的Fragment
 * 目前暂不做
 */

public class Frag_wdgz_td extends Fragment {

    private LinearLayout layNoData;
    private WebView webView;
    private String url = "";
    private SharedPreferences share;
    private String strToken = "";
    /**
     * Starts at -100 and is overwritten with whatever level the page passes to setDialogShow.
     */
    private int mLevel = -100;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_web_list_layout, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {

        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        // Read once when the view is built; the bridge hands out this copy, so a token stored
        // later is seen only after the view is recreated.
        strToken = share.getString("token", "");

        webView = view.findViewById(R.id.wdgz_web_td);   //webview

        // Color 0 is fully transparent, so the layout behind the page shows through.
        webView.setBackgroundColor(0);

        layNoData = view.findViewById(R.id.lay_wdgz_td_nodata);

        url = "";   //图纸地址

        if ("".equals(url)) {
            //如果webview的初始地址为空
            webView.setVisibility(View.GONE);
            layNoData.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            layNoData.setVisibility(View.GONE);
        }

        // Called in both branches, so the WebView is configured and loaded even while it is
        // hidden.
        loadHtml();  //加载webview

    }

    private void loadHtml() {

        WebSettings settings = webView.getSettings();
        // Page scripts need JavaScript on to reach the bridge registered below; DOM storage lets
        // the page keep local storage data.
        settings.setJavaScriptEnabled(true); //支持js
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
                handler.cancel();  //证书有误时不加载页面
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        webView.loadUrl(url);

        // Registered after loadUrl; an injected object becomes visible to page scripts from the
        // next page load.
        webView.addJavascriptInterface(new JSInterface(), "Android");
    }

    class JSInterface {
        /**
         * 返回登录用户的token，建议js做下判空处理
         *
         * @return
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {

            // Returns the token captured in initView as a plain string.
            return strToken;
        }

        /**
         * 记录js设置的dialog层次
         *
         * @param level dialog插件的层次数
         */
        @JavascriptInterface
        public void setDialogShow(int level) {
            // Only stores the value; the write happens on the bridge thread.
            mLevel = level;
        }

        @JavascriptInterface
        public void setShareContent(String shareContent) {

        }

        @JavascriptInterface
        public void makeCall(final String tel) {
        }

        @JavascriptInterface
        public void contactService(String tel) {
        }

        @JavascriptInterface
        public void contactSomeone(String tel) {
        }

        @JavascriptInterface
        public void backToMain() {
        }
    }
}
