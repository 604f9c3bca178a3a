/*
 * Shows a search box over a WebView. The screen opens with a base search url, a city code and
 * optional prefilled text from its intent, and each search reloads the WebView with the keyword
 * appended to that url. Pages in the WebView call back through a JavaScript bridge named
 * "Android", which can hand over the stored token, open other screens, or return a picked project
 * or map point to the caller. Bridge calls reach the UI only through pageUrl, which the
 * WebViewClient keeps current, and through mHandler, which shows the VIP popup. In "fbProject"
 * mode the right-hand button returns the typed name instead of searching.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.KeybordS;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WzSearchWebActivity extends BaseActivity {

    /**
     * True until the first text change. Only that change may start an automatic search, so a
     * prefilled keyword searches once when the screen opens, and later typing waits for the search
     * button.
     */
    private boolean isZdSeaarch=true;
    private WebView webview;
    /**
     * Base search url from the intent. Every search appends its query parameters to this url, not
     * to the page currently shown.
     */
    private String mUrl="";
    private FrameLayout framBack;
    private ClearEditText et_search;
    private TextView txtSearch;
    private SharedPreferences share;
    private String strToken="";
    private String cityCode="";
    private String flag="";
    /**
     * mVpFlag and vipUrl come from the intent and are passed on unchanged to every screen that
     * jumpPage opens.
     */
    private String mVpFlag="";
    private EasyPopup popKaiTongVip;
    private String vipUrl="";
    /**
     * Created in initView on the UI thread, so its messages run there. jumpPage posts message 120
     * here because bridge calls arrive on a WebView background thread and cannot show the popup
     * directly.
     */
    private Handler mHandler;
    /**
     * Url of the page being loaded. It is written on the UI thread by loadHtml and onPageStarted
     * and read on the bridge thread by isAppServerPage, and volatile makes the latest write
     * visible across those threads.
     */
    private volatile String pageUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_wz_search_web;
    }

    @Override
    public void initView() {
        // The token is read once here, and getUserIdFromAndroid returns this copy.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        strToken = share.getString("token", "");
        framBack = (FrameLayout) findViewById(R.id.fram_wzss_back);
        et_search = (ClearEditText) findViewById(R.id.et_wzss_search);
        txtSearch = (TextView) findViewById(R.id.tv_wzss_title_right);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The watcher is added before the intent extras below are applied, so setText with the
        // "words" or "text" extra fires it. mUrl, cityCode and webview are assigned before those
        // setText calls, which lets a prefilled keyword search at once.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (isZdSeaarch) {
                    if (!"zhaoPaiGua".equals(getIntent().getStringExtra("from"))){
                        // Single characters do not search. A first edit of length 1 still clears
                        // isZdSeaarch below without loading anything.
                        if (s.length()>=2){
                            String et_text=s.toString();
                            try {
                                // URLEncoder uses form encoding, so a keyword "ab c" is sent as
                                // "ab+c" and non-ASCII text as percent-escaped UTF-8 bytes.
                                et_text=URLEncoder.encode(s.toString(),"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // Each search is built from the url the screen was opened with, and
                            // ucity is added unless that url has it. For example, "...?a=1" loads
                            // "...?a=1&keyWord=ab&ucity=310100&searchFlag=1". The URL is assumed to
                            // already contain a query, since "&" is appended directly.
                            if (!mUrl.contains("ucity")){
                                loadHtml(mUrl+"&keyWord="+et_text+"&ucity="+cityCode+"&searchFlag="+1);
                            }else{
                                loadHtml(mUrl+"&keyWord="+et_text+"&searchFlag="+1);
                            }
                        }
                    }
                    // Cleared whether or not a search ran, including when the screen was opened
                    // from "zhaoPaiGua".
                    isZdSeaarch=false;
                }
            }
        });

        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String strSearch=et_search.getText().toString();
                // Only the exactly empty string is rejected, so text made only of spaces is sent
                // as the keyword.
                if ("".equals(strSearch)){
                    ToastUtils.showLongToast(WzSearchWebActivity.this,"请输入关键字进行搜索!");
                }else{
                    KeybordS.closeKeybord(et_search,WzSearchWebActivity.this);
                    // In "fbProject" mode the typed text is returned as a free-form project name
                    // with every other project field empty. It uses the same result code 560 as
                    // setLandProjectData, so the caller receives both the same way.
                    if ("fbProject".equals(flag)){
                        Intent intent=new Intent();
                        intent.putExtra("xmId","");
                        intent.putExtra("xmName",strSearch);
                        intent.putExtra("kfsName","");
                        intent.putExtra("lat","");
                        intent.putExtra("lng","");
                        intent.putExtra("landTypeId","");
                        intent.putExtra("landTypeName","");
                        setResult(560,intent);
                        finish();
                    }else {
                        String et_text=null;
                        try {
                            et_text=URLEncoder.encode(strSearch,"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Builds the url the same way as the automatic search, but without the
                        // two-character minimum or the "zhaoPaiGua" check.
                        if (!mUrl.contains("ucity")){
                            loadHtml(mUrl+"&keyWord="+et_text+"&ucity="+cityCode+"&searchFlag="+1);
                        }else{
                            loadHtml(mUrl+"&keyWord="+et_text+"&searchFlag="+1);
                        }
                    }
                }
            }
        });

        webview = (WebView) findViewById(R.id.wzss_webview);
        webview.setBackgroundColor(0);

        Intent intent = getIntent();
        cityCode = intent.getStringExtra("cityCode");
        mUrl = intent.getStringExtra("url");
        flag = intent.getStringExtra("flag");
        String hintWords = intent.getStringExtra("hintWords");
        if (hintWords!=null&&!"".equals(hintWords)){
            et_search.setHint(hintWords);
        }
        String words = intent.getStringExtra("words");
        if (words!=null&&!"".equals(words)){
            et_search.setText(words);
        }
        // Applied after "words", so when both extras are present the box shows "text". Only the
        // first of the two setText calls can start the automatic search, because that call clears
        // isZdSeaarch.
        String textWords=intent.getStringExtra("text");
        if (textWords!=null){
            et_search.setText(textWords);
        }
        if ("fbProject".equals(flag)){
            txtSearch.setText("保存");
            txtSearch.setTextColor(Color.parseColor("#2CE8E6"));
        }else{
            txtSearch.setText("搜索");
            txtSearch.setTextColor(Color.parseColor("#FFFFFF"));
        }

        //初始化opppup
        popKaiTongVip = EasyPopup.create()
                .setContentView(WzSearchWebActivity.this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        mVpFlag=getIntent().getStringExtra("vipFlag");
        vipUrl=getIntent().getStringExtra("ktVipUrl");
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==120){
                    popKaiTongVip.showAtLocation(findViewById(R.id.lay_wzss_main), Gravity.CENTER, 0, 0);
                    // The popup image is chosen from ShouyeFragment.vipFlag, not from the mVpFlag
                    // extra.
                    showKaiTongVipPop(popKaiTongVip,ShouyeFragment.vipFlag);
                }
            }
        };

    }
    //VIP体系-开通VIP页面
    private void showKaiTongVipPop(final EasyPopup popKaiTongVip, String vipFlag) {
        // Picks the popup image by vipFlag: "0" and "2" each get their own background, and any
        // other value keeps whatever image is already in the view. Each call sets the click
        // listeners again, replacing those from the previous call.
        final String cityCode=share.getString("cityCode","");

        ImageView imgBg=(ImageView)popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(vipFlag)){
            imgBg.setImageResource(R.mipmap.kthy_bg);
        }else if ("2".equals(vipFlag)){
            imgBg.setImageResource(R.mipmap.pop_hhr_kaitong);
        }

        View viewLjlQ=popKaiTongVip.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose=(ImageView) popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip_close);

        viewLjlQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popKaiTongVip.dismiss();
                Intent intent = new Intent(WzSearchWebActivity.this, PayWebActivity.class);
                // Opens the VIP info page under AppConfig.IP4 for a result with request code 100.
                intent.putExtra("url", AppConfig.IP4+"vip/vipInfoPage");
                WzSearchWebActivity.this.startActivityForResult(intent, 100);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popKaiTongVip.dismiss();
            }
        });

    }


    /**
     * Reconfigures the same WebView on every search. JavaScript and DOM storage are switched on, a
     * new WebViewClient replaces the previous one, and a new loading dialog is shown that this
     * client closes in onPageFinished. The parameter shadows the mUrl field, so the full search
     * url is loaded while the field keeps the base url.
     */
    private void loadHtml(final String mUrl) {

        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);

        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                // Redirects also pass through here, so pageUrl follows the page actually being
                // loaded, and the bridge checks apply to that page rather than to the url first
                // requested.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DialogUtils.closeDialog(dialog);
            }
        });

        LogUtils.e("wu","-------"+mUrl);
        // Set before loadUrl so that bridge calls made while the new page starts already see its
        // url.
        pageUrl = mUrl;
        webview.loadUrl(mUrl);
        // Registered again on each search under the same name, which replaces the earlier object.
        // Pages reach it as window.Android.
        webview.addJavascriptInterface(new JSInterface(), "Android");
    }

    @Override
    public void initData() {

    }

    private boolean isAppServerPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(String.valueOf(AppConfig.IP4));
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getPort() == page.getPort();
    }

    /**
     * JavaScript calls these methods on a WebView background thread, not on the UI thread.
     */
    class JSInterface {
        JSInterface() {
        }
        @JavascriptInterface
        public String getUserIdFromAndroid(){
            // The token is given only to pages from the app's own server; any other page gets an
            // empty string.
            if (!isAppServerPage(pageUrl)) {
                return "";
            }
            return strToken;
        }

        @JavascriptInterface
        public void backToMain() {
            // Closes the screen without setting a result.
            finish();
        }
        @JavascriptInterface
        public void jumpPage(String type, String id, String fname) {
            if (!isAppServerPage(pageUrl)) {
                return;
            }
            // An empty id shows the VIP popup instead of navigating, and the popup is shown via
            // mHandler.
            if ("".equals(id)){
                mHandler.sendEmptyMessage(120);
            }else {
                // type picks the target screen: "3" opens SyMenuActivity, "4" opens
                // XmOrZjDetailWebActivity and "5" opens PayWebActivity; any other type does
                // nothing. An id not starting with "http" is taken as a path under AppConfig.IP4,
                // so id "a/b" opens AppConfig.IP4 + "a/b".
                if ("3".equals(type)) {
                    Intent intent = new Intent(WzSearchWebActivity.this, SyMenuActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("4".equals(type)) {
                    Intent intent = new Intent(WzSearchWebActivity.this, XmOrZjDetailWebActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("5".equals(type)) {
                    Intent intent = new Intent(WzSearchWebActivity.this, PayWebActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                }
            }
        }

        @JavascriptInterface
        public void jumpPage(String type, String id, String fname, String moduleId) {
            // JavaScript chooses this overload by argument count. It handles only type "3", and it
            // also passes moduleId to SyMenuActivity as "id".
            if (!isAppServerPage(pageUrl)) {
                return;
            }
            if ("".equals(id)){
                mHandler.sendEmptyMessage(120);
            }else{
                if ("3".equals(type)) {
                    Intent intent = new Intent(WzSearchWebActivity.this, SyMenuActivity.class);
                    if (!id.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + id);
                    } else {
                        intent.putExtra("url", id);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    intent.putExtra("id",moduleId);
                    startActivity(intent);
                }
            }
        }

        @JavascriptInterface
        public void jumpMap(String landTypeId, String lon, String lat, String landTypeName) {
            // Returns the picked land type and coordinates to the caller with result code 130,
            // then closes.
            Intent intent=new Intent();
            intent.putExtra("itemId",landTypeId);
            intent.putExtra("strLng",lon);
            intent.putExtra("strLat",lat);
            intent.putExtra("strName",landTypeName);
            setResult(130,intent);
            finish();
        }

        @JavascriptInterface
        public void setDialogShow(int flag) {
        }
        @JavascriptInterface
        public void setLandProjectData(String xmId, String kfsName, String xmName, String lng, String lat, String landTypeId, String landTypeName, String tdAddress, String tdArea, String ronJiLv, String price, String jzzArea) {
            // Returns the project chosen on the page with result code 560. The first seven extras
            // match those sent by the "fbProject" save button, and the last five are sent only
            // from here.
            Intent intent=new Intent();
            intent.putExtra("xmId",xmId);
            intent.putExtra("xmName",xmName);
            intent.putExtra("kfsName",kfsName);
            intent.putExtra("lat",lat);
            intent.putExtra("lng",lng);
            intent.putExtra("landTypeId",landTypeId);
            intent.putExtra("landTypeName",landTypeName);

            intent.putExtra("tdAddress",tdAddress);
            intent.putExtra("tdArea",tdArea);
            intent.putExtra("ronJiLv",ronJiLv);
            intent.putExtra("price",price);
            intent.putExtra("jzzArea",jzzArea);

            setResult(560,intent);
            finish();
        }
    }

}
