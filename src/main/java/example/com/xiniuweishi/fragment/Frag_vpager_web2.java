/*
 * Shows the page at CheckTabWebActivity.url2 in a WebView and exposes a bridge object named
 * "Android" through which page scripts can read the token and open native screens. The
 * WebViewClient records each page's starting URL in pageUrl, and the token getter and both
 * jumpPage methods check it with AppConfig.isAppPage before doing anything. Bridge calls do not
 * run on the main thread, so the "open membership" toast is posted to mHandler as message 120.
 * Every screen started with request code 204 makes onActivityResult reload url2 when it returns.
 * The VIP flag and VIP URL are copied from ShouyeFragment when the view is built and forwarded as
 * extras to every screen opened.
 */
package example.com.xiniuweishi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.AddSjxxActivity;
import example.com.xiniuweishi.avtivity.CheckTabWebActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.RiskSearchActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TbbhActivity;
import example.com.xiniuweishi.avtivity.TdsyzWebActivity;
import example.com.xiniuweishi.avtivity.UpLoadBhFileActivity;
import example.com.xiniuweishi.avtivity.UpLoadDzbhActivity;
import example.com.xiniuweishi.avtivity.WzSearchWebActivity;
import example.com.xiniuweishi.avtivity.XmOrZjDetailWebActivity;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

public class Frag_vpager_web2 extends Fragment {
    private WebView webView;
    private Handler mHandler;
    private EasyPopup popKaiTongVip;
    /**
     * Only the exact string "true" counts as a member in the four-argument jumpPage, so any other
     * value, including the initial "", is treated as a non-member.
     */
    private String mVpFlag = "";//是否是vip
    private String vipUrl = "";
    /**
     * This is written on the main thread and read on the bridge thread, hence volatile. It holds
     * the URL of the most recently started page, which is not necessarily the one that made the
     * call.
     */
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_fbsj_zsjs, container, false);
        initview(view);
        return view;
    }

    private void initview(View inflate) {
        webView = (WebView)inflate.findViewById(R.id.fbsj_zsjs_webview);
        loadHtml(CheckTabWebActivity.url2);

        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so the toast is shown on the main thread even when the message comes from the
        // bridge thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Both jumpPage methods send 120 when they refuse a request.
                if (msg.what == 120) {
                    ToastUtils.showLongToast(getActivity(),"开通会员可使用此功能！");
                }
            }
        };
        // These static values are read only once per view creation, so later changes in
        // ShouyeFragment reach this fragment only when its view is rebuilt.
        mVpFlag = ShouyeFragment.vipFlag;
        vipUrl = ShouyeFragment.kaiTongVipUrl;
    }

    /**
     * Each call installs a new WebViewClient and bridge object and loads the URL again.
     * onActivityResult uses this to refresh the page.
     */
    private void loadHtml(String url) {
        LogUtils.e("wu", "sUrl2=" + url);
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so a page with a certificate problem is never
                // shown.
                handler.cancel();
            }

            public void onPageFinished(WebView view, String url) {
            }
        });
        webView.loadUrl(url);
        webView.addJavascriptInterface(new JSInterface(), "Android");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so returning by back or cancel also reloads the
        // page.
        if (requestCode == 204) {
            loadHtml(CheckTabWebActivity.url2);
        }
    }

    class JSInterface {

        /**
         * 向页面提供token
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // When the current page fails the isAppPage check, the script gets an empty string
            // instead of the token.
            return AppConfig.isAppPage(pageUrl) ? CheckTabWebActivity.strToken : "";
        }

        /**
         *  1：土地使用证（去看详情）
         *  2：网站查询（去看详情）
         *  3：入围投标查询（去看详情）
         *  4：项目和中标查询（查看详情）
         *  5：支付当前查询
         *  6: 去充值当前查询
         *
         *  20---资金充值
         *  21---资金提现
         *
         *  url为空时提示开通会员
         */
        @JavascriptInterface
        public void jumpPage(String jump, String url, String churl) {
            LogUtils.e("wu","/////////" + jump);
            // Calls made while a page that fails the check is loaded are dropped silently.
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            // An empty url is treated like a refused request and shows the membership toast
            // through message 120.
            if (!"".equals(url)) {
                // A jump code that matches none of the branches below, with a non-empty url, does
                // nothing.
                if ("1".equals(jump)) {
                    Intent intentTdsyz = new Intent(getActivity(),TdsyzWebActivity.class);
                    // Any url that starts with "http" is passed on unchanged. Anything else is
                    // treated as a relative path and appended to AppConfig.IP4, so
                    // "land/detail?id=5" becomes IP4 + "land/detail?id=5".
                    if (!url.startsWith("http")) {
                        intentTdsyz.putExtra("url", AppConfig.IP4 + url);
                    }else {
                        intentTdsyz.putExtra("url", url);
                    }
                    intentTdsyz.putExtra("vipFlag", mVpFlag);
                    intentTdsyz.putExtra("ktVipUrl",vipUrl);
                    startActivity(intentTdsyz);
                }else if ("2".equals(jump)) {
                    Intent intentWz = new Intent(getActivity(),WzSearchWebActivity.class);
                    if (!url.startsWith("http")) {
                        intentWz.putExtra("url", AppConfig.IP4 + url);
                        // churl is forwarded as "words" only when url is relative, not when it is
                        // absolute.
                        intentWz.putExtra("words", churl);
                    }else {
                        intentWz.putExtra("url", url);
                    }
                    intentWz.putExtra("vipFlag", mVpFlag);
                    intentWz.putExtra("ktVipUrl",vipUrl);
                    startActivity(intentWz);
                }else if ("3".equals(jump)) {
                    Intent intentWz = new Intent(getActivity(),SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intentWz.putExtra("url", AppConfig.IP4 + url);
                    }else {
                        intentWz.putExtra("url", url);
                    }
                    intentWz.putExtra("vipFlag", mVpFlag);
                    intentWz.putExtra("ktVipUrl",vipUrl);
                    startActivity(intentWz);
                }else if ("4".equals(jump)) {
                    Intent intentWz = new Intent(getActivity(),XmOrZjDetailWebActivity.class);
                    if (!url.startsWith("http")) {
                        intentWz.putExtra("url", AppConfig.IP4 + url);
                    }else {
                        intentWz.putExtra("url", url);
                    }
                    intentWz.putExtra("vipFlag", mVpFlag);
                    intentWz.putExtra("ktVipUrl",vipUrl);
                    startActivity(intentWz);
                }else if ("5".equals(jump)) {
                    //支付当前查询
                    Intent intentTdsyz = new Intent(getActivity(),PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intentTdsyz.putExtra("url", AppConfig.IP4 + url);
                    }else {
                        intentTdsyz.putExtra("url", url);
                    }
                    intentTdsyz.putExtra("vipFlag", mVpFlag);
                    intentTdsyz.putExtra("ktVipUrl",vipUrl);
                    startActivity(intentTdsyz);
                }else if ("6".equals(jump)) {
                    //去充值当前查询
                    Intent intentCz = new Intent(getActivity(),SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intentCz.putExtra("url", AppConfig.IP4 + url);
                    }else {
                        intentCz.putExtra("url", url);
                    }
                    intentCz.putExtra("vipFlag", mVpFlag);
                    intentCz.putExtra("ktVipUrl",vipUrl);
                    // Unlike the other branches, this one also passes a right-hand title and a
                    // details URL built from AppConfig.IP4.
                    intentCz.putExtra("txtRight","消费明细");
                    intentCz.putExtra("mxUrl",AppConfig.IP4 + "deposit/myTokenDepositOrder");
                    // Codes 6, 20 and 21 use request 204, so the page is reloaded when the user
                    // comes back. Codes 1 to 5 use startActivity and leave the page as it was.
                    startActivityForResult(intentCz,204);
                }else if ("20".equals(jump)) {
                    //资金充值
                    Intent intentWz = new Intent(getActivity(),SyMenuActivity.class);
                    if (!url.startsWith("http")) {
                        intentWz.putExtra("url", AppConfig.IP4 + url);
                    }else {
                        intentWz.putExtra("url", url);
                    }
                    intentWz.putExtra("vipFlag", mVpFlag);
                    intentWz.putExtra("ktVipUrl",vipUrl);
                    startActivityForResult(intentWz,204);
                }else if ("21".equals(jump)) {
                    //资金提现
                    Intent intentWz = new Intent(getActivity(),PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intentWz.putExtra("url", AppConfig.IP4 + url);
                    }else {
                        intentWz.putExtra("url", url);
                    }
                    intentWz.putExtra("vipFlag", mVpFlag);
                    intentWz.putExtra("ktVipUrl",vipUrl);
                    // The jump code itself ("21") is forwarded as "type" only in this branch.
                    intentWz.putExtra("type",jump);
                    startActivityForResult(intentWz,204);
                }
            }else {
                mHandler.sendEmptyMessage(120);
            }
        }

        /**
         *  3：入围投标查询（去看详情）
         *  7：风险查询
         *  仅会员可用
         */
        @JavascriptInterface
        public void jumpPage(String jump, String url, String txt, String id) {
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            // Membership is checked before the code is examined, and non-members and empty urls
            // get the same toast. Codes other than 3 and 7 do nothing.
            if (!"true".equals(mVpFlag) || "".equals(url)) {
                mHandler.sendEmptyMessage(120);
                return;
            }
            if ("3".equals(jump)) {
                Intent intentWz = new Intent(getActivity(),SyMenuActivity.class);
                if (!url.startsWith("http")) {
                    intentWz.putExtra("url", AppConfig.IP4 + url);
                }else {
                    intentWz.putExtra("url", url);
                }
                intentWz.putExtra("vipFlag", mVpFlag);
                intentWz.putExtra("ktVipUrl",vipUrl);
                // Unlike code 3 in the three-argument version, this passes the page-supplied id to
                // SyMenuActivity.
                intentWz.putExtra("id", id);
                startActivity(intentWz);
            }else if ("7".equals(jump)) {
                Intent intentWz = new Intent(getActivity(),RiskSearchActivity.class);
                if (!url.startsWith("http")) {
                    intentWz.putExtra("url", AppConfig.IP4 + url);
                }else {
                    intentWz.putExtra("url", url);
                }
                intentWz.putExtra("id", id);
                // txt reaches RiskSearchActivity as "keywords", along with the id.
                intentWz.putExtra("keywords", txt);
                intentWz.putExtra("vipFlag", mVpFlag);
                intentWz.putExtra("ktVipUrl",vipUrl);
                startActivity(intentWz);
            }
        }

        @JavascriptInterface
        public void jumpBidLeogApply(String jgId, String jgName) {
            // The institution id and name are forwarded under their own names, and request 204
            // reloads the page when TbbhActivity returns.
            Intent intent = new Intent(getActivity(),TbbhActivity.class);
            intent.putExtra("jgId",jgId);
            intent.putExtra("jgName",jgName);
            startActivityForResult(intent,204);
        }

        @JavascriptInterface
        public void jumpGLUpload(String jsonStr,String realName,String jumpUrl) {
            Intent intent = new Intent(getActivity(),UpLoadDzbhActivity.class);
            // The extra keys do not follow the parameter names: jsonStr goes as "id", realName as
            // "type" and jumpUrl as "bt".
            intent.putExtra("id",jsonStr);
            intent.putExtra("type",realName);
            intent.putExtra("bt",jumpUrl);
            startActivityForResult(intent,204);
        }

        @JavascriptInterface
        public void jumpGLAddress(String jsonStr,String txt) {
            Intent intent = new Intent(getActivity(),AddSjxxActivity.class);
            // jsonStr is sent as "id" and txt as "bt". The page is reloaded through request 204
            // when AddSjxxActivity returns.
            intent.putExtra("id",jsonStr);
            intent.putExtra("bt",txt);
            startActivityForResult(intent,204);
        }

        @JavascriptInterface
        public void jumpMoreFileUpload(String txt,String id,String type) {
            // The arguments shift keys: txt becomes "id", id becomes "info" and type becomes "bt".
            // Request 204 reloads the page on return.
            Intent intent = new Intent(getActivity(),UpLoadBhFileActivity.class);
            intent.putExtra("id",txt);
            intent.putExtra("info",id);
            intent.putExtra("bt",type);
            startActivityForResult(intent,204 );
        }
    }
}
