/*
 * Shows a web page from CheckTabWebActivity.url3 in a WebView and gives that page a JavaScript
 * bridge named "Android", through which page script reads a token, opens native screens or copies
 * text. The WebViewClient stores each page's URL in pageUrl as it starts loading. The token getter
 * and both jumpPage overloads check that URL with AppConfig.isAppPage before they do anything.
 * Member-only actions post message 120 to mHandler, which shows a toast on the main thread. Many
 * launches use request code 203, and when any of those activities returns, onActivityResult
 * reloads the page.
 */
package example.com.xiniuweishi.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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

public class Frag_vpager_web3 extends Fragment {

    /**
     * Copied from ShouyeFragment.vipFlag. The four-argument jumpPage acts only when this equals
     * "true", and every launch passes it on as the "vipFlag" extra.
     */
    private String mVpFlag = "";
    /**
     * Copied from ShouyeFragment.kaiTongVipUrl and passed on as the "ktVipUrl" extra.
     */
    private String vipUrl = "";
    private WebView webView;
    /**
     * Created in initview on the main thread, so handleMessage runs on the UI thread. Bridge
     * methods run off that thread and send message 120 here to show their toast.
     */
    private Handler mHandler;
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_ku_hu_zi_liao_recycle, container, false);
        initview(inflate);
        return inflate;
    }

    private void initview(View view) {
        webView = (WebView) view.findViewById(R.id.khzl_web);

        // Starts loading asynchronously. The same URL is loaded again in onActivityResult.
        loadHtml(CheckTabWebActivity.url3);

        mHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // 120 is the only message handled. The bridge sends it when an action needs
                // membership.
                if (msg.what == 120) {
                    ToastUtils.showLongToast(getActivity(), "开通会员可使用此功能！");
                }
            }
        };
        // These are read once, when the view is created. Later changes to ShouyeFragment's values
        // are not seen until the view is built again.
        mVpFlag = ShouyeFragment.vipFlag;
        vipUrl = ShouyeFragment.kaiTongVipUrl;
    }

    private void loadHtml(String sUrl) {
        LogUtils.e("wu", "sUrl=" + sUrl);
        WebSettings settings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        // Enables localStorage and sessionStorage for the page's scripts.
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs before the page's script can call the bridge. Every later bridge call is
                // checked against this URL.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load instead of going on with it.
                handler.cancel();
            }
        });

        // onActivityResult calls loadHtml again. That reload re-applies the settings and the
        // client and re-registers the bridge under the same name "Android".
        webView.loadUrl(sUrl);
        webView.addJavascriptInterface(new JSInterface(), "Android");
    }

    private void copyTextToClipboard(final String text) {
        // Bridge calls arrive on a WebView background thread, so the clipboard write and the toast
        // are posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("playerId", text);
                clipboard.setPrimaryClip(clip);
                ToastUtils.showLongToast(getActivity(), "资料下载地址已复制，粘贴地址到浏览器下载!");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code triggers the reload, so whatever the child activity changed appears in
        // the page.
        if (requestCode == 203) {
            loadHtml(CheckTabWebActivity.url3);
        }
    }

    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Pages that fail isAppPage get an empty string instead of the token.
            return AppConfig.isAppPage(pageUrl) ? CheckTabWebActivity.strToken : "";
        }

        @JavascriptInterface
        public void jumpPage(final String keywords, final String id, final String words) {
            // Calls from pages that fail isAppPage are dropped without any feedback.
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            LogUtils.e("wu", "/////////" + keywords);
            // An empty id is taken to mean the page has no access for this user, so a member-only
            // toast is shown instead of navigating.
            if ("".equals(id)) {
                mHandler.sendEmptyMessage(120);
            } else {
                // keywords selects the target screen. An id not starting with "http" is treated as
                // a path and prefixed with AppConfig.IP4, for example "a/b" becomes IP4 + "a/b".
                // Any id starting with "http", https included, is passed unchanged. Unknown
                // keywords do nothing.
                if ("1".equals(keywords)) {
                    Intent intent = new Intent(getActivity(), TdsyzWebActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }

                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("2".equals(keywords)) {
                    Intent intent = new Intent(getActivity(), WzSearchWebActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                        // words is passed only when id is a relative path, not when it is a full
                        // URL.
                        intent.putExtra("words", words);
                    } else {
                        intent.putExtra("url", id);
                    }

                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("3".equals(keywords)) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }

                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("4".equals(keywords)) {      //项目或者专家点击详情 跳转web
                    Intent intent = new Intent(getActivity(), XmOrZjDetailWebActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }

                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("5".equals(keywords)) {      //跳入网页支付
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }

                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("6".equals(keywords)) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    intent.putExtra("txtRight", "消费明细");
                    intent.putExtra("mxUrl", AppConfig.IP4 + "deposit/myTokenDepositOrder");
                    startActivityForResult(intent, 203);
                } else if ("20".equals(keywords)) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivityForResult(intent, 203);
                } else if ("21".equals(keywords)) {
                    // Also passes the keyword itself, "21", as the "type" extra.
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    intent.putExtra("type", keywords);
                    startActivityForResult(intent, 203);
                }
            }
        }

        @JavascriptInterface
        public void jumpPage(final String keywords, final String id, final String title, final String companyId) {
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            if ("true".equals(mVpFlag) && !"".equals(id)) {
                if ("3".equals(keywords)) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }

                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    // companyId travels as the "id" extra, while id becomes the "url" extra.
                    intent.putExtra("id", companyId);
                    startActivity(intent);
                } else if ("7".equals(keywords)) {
                    Intent intent = new Intent(getActivity(), RiskSearchActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }
                    intent.putExtra("id", companyId);
                    // title is passed under the key "keywords".
                    intent.putExtra("keywords", title);
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                }
            } else {
                mHandler.sendEmptyMessage(120);
            }
        }

        //跳转投标保函
        @JavascriptInterface
        public void jumpBidLeogApply(final String jgId, final String jgName) {
            // Both values are passed unchanged. Finishing with request code 203 reloads this page.
            Intent intent = new Intent(getActivity(), TbbhActivity.class);
            intent.putExtra("jgId", jgId);
            intent.putExtra("jgName", jgName);
            startActivityForResult(intent, 203);
        }

        @JavascriptInterface
        public void jumpGLUpload(String apId, String type, String bt) {
            // The id goes in as "id". Request code 203 makes this page reload when the upload
            // screen returns.
            Intent intent = new Intent(getActivity(), UpLoadDzbhActivity.class);
            intent.putExtra("id", apId);
            intent.putExtra("type", type);
            intent.putExtra("bt", bt);

            startActivityForResult(intent, 203);
        }

        @JavascriptInterface
        public void jumpGLAddress(String apId, String bt) {
            Intent intent = new Intent(getActivity(), AddSjxxActivity.class);
            intent.putExtra("id", apId);
            intent.putExtra("bt", bt);
            startActivityForResult(intent, 203);
        }

        @JavascriptInterface
        public void jumpMoreFileUpload(String apId, String type, String bt) {
            // Here type is passed under the key "info", not "type".
            Intent intent = new Intent(getActivity(), UpLoadBhFileActivity.class);
            intent.putExtra("id", apId);
            intent.putExtra("info", type);
            intent.putExtra("bt", bt);
            startActivityForResult(intent, 203);
        }

        @JavascriptInterface//页面取得的带下载的路径
        public void filePathToClip(final String str_id) {
            // The text is copied from the UI thread, followed by a toast.
            copyTextToClipboard(str_id);
        }
    }
}
