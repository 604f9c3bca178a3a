/*
 * Shows a followed-items page in a WebView, with a no-data panel as the fallback, and exposes a
 * JSInterface to that page under the name "Android". initView reads the token from preferences and
 * picks which of the two views is visible. loadHtml then configures the WebView, registers the
 * bridge and loads url.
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

public class Frag_wdgz_ztb extends Fragment {
    private WebView webView;
    private String url = "", strToken = "";
    private SharedPreferences share;

    //无数据
    private LinearLayout layNoData;

    private int mLevel = -100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_web_list_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");
        webView = (WebView) view.findViewById(R.id.wdgz_web_td);
        layNoData = (LinearLayout) view.findViewById(R.id.lay_wdgz_td_nodata);

        url = "";
        // Because url is set to "" just above, this first branch is the one that runs: the WebView
        // is hidden and the no-data panel is shown.
        if ("".equals(url)) {
            webView.setVisibility(View.GONE);
            layNoData.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            layNoData.setVisibility(View.GONE);
        }
        loadHtml();

    }

    private void loadHtml() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of going on.
                handler.cancel();
            }
        });
        webView.loadUrl(url);
        webView.addJavascriptInterface(new JSInterface(), "Android");
    }

    /**
     * The page's script calls these methods on a WebView thread, not on the main thread.
     */
    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Returns the token read once in initView, not a fresh value from preferences.
            return strToken;
        }

        @JavascriptInterface
        public void contactService(String number) {

        }

        @JavascriptInterface
        public void contactSomeone(String Id) {

        }

        @JavascriptInterface
        public void backToMain() {
            // Finishes the hosting activity, which closes the whole screen, not just this
            // fragment.
            getActivity().finish();
        }

        @JavascriptInterface
        public void makeCall(String num) {

        }

        @JavascriptInterface
        public void setDialogShow(int type) {
            // Stores the value the page passes in; until the page calls this, mLevel holds -100.
            mLevel = type;
        }

        @JavascriptInterface
        public void setShareContent(String strContent) {

        }
    }

}
