/*
 * Shows a document preview page in a WebView and lets the user download the same document as PDF
 * or Word through the system DownloadManager, or open a follow-up screen. initView reads the saved
 * token and the intent extras (url, pdfUrl, wordUrl, fileName, flag, id), then loadHtml configures
 * the WebView and records the starting host. Page scripts reach the activity through the bridge
 * named "Android", which hands out the token only while the current page is on that starting host.
 * Each download button first checks the storage write permission; if it is missing, a popup
 * explains why, and the permission result (request codes 102 and 104) later resumes the same
 * download. A receiver registered in initView and removed in onDestroy reports the outcome of the
 * most recently enqueued download.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

public class FilePreviewWebActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout fmBack;
    private TextView txtTitle;
    private WebView webView;
    private SharedPreferences share;
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    private String startHost;//预览页的主机，只有它的页面能取到token
    private LinearLayout layBottom;
    private LinearLayout layXzPdf,layXzWord,layTouDi;
    /**
     * Filled from intent extras in initView; getStringExtra returns null for an absent extra, so
     * these empty defaults can be replaced by null.
     */
    private String mainUrl = "",downFilePdfUrl = "",downFileDocxUrl = "",downFileName="";
    private EasyPopup quanXianInfoPop;

    private DownloadManager mDownloadManager;
    /**
     * Id of the most recent enqueue. Each new download overwrites it, so checkDownloadStatus only
     * ever looks at the latest request. It stays 0 until the first download is started.
     */
    private long mDownloadId = 0;
    /**
     * Registered in initView, then unregistered and set to null in onDestroy; the null check there
     * keeps it from being unregistered twice.
     */
    private MyLocalReceiver localReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_file_preview_web;
    }

    @Override
    public void initView() {
        // Token stored under the "zcCookie" preferences, or an empty string if none. It is read
        // once here, so a token saved later is not seen by the JS bridge.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        strToken = share.getString("token", "");
        fmBack = findViewById(R.id.fram_wjyl_back);
        txtTitle = findViewById(R.id.txt_wjyl_webtitle);
        webView = findViewById(R.id.wjyl_web);
        layBottom = findViewById(R.id.lay_wjyl_bottom);
        layXzPdf = findViewById(R.id.lay_wjyl_xz_pdf);
        layXzWord = findViewById(R.id.lay_wjyl_xz_word);
        layTouDi = findViewById(R.id.lay_wjyl_ljtd);
        fmBack.setOnClickListener(this);
        layXzPdf.setOnClickListener(this);
        layXzWord.setOnClickListener(this);
        layTouDi.setOnClickListener(this);
        Intent itn = getIntent();
        mainUrl = itn.getStringExtra("url");
        downFilePdfUrl = itn.getStringExtra("pdfUrl");
        downFileDocxUrl = itn.getStringExtra("wordUrl");
        downFileName = itn.getStringExtra("fileName");
        loadHtml(mainUrl);
        // Only flag "3" hides the bottom bar with the download and follow-up buttons; any other
        // value, including a missing extra, keeps it.
        if ("3".equals(getIntent().getStringExtra("flag"))) {
            layBottom.setVisibility(View.GONE);
        }

        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        localReceiver = new MyLocalReceiver();
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Every completion broadcast triggers a status query for mDownloadId.
        registerReceiver(localReceiver,intentFilter);

        // Built once and shared by both download buttons. initQuanXianPop2 sets its texts each
        // time it is shown, and onRequestPermissionsResult dismisses it.
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {

    }

    /**
     * Configures the WebView and loads pathStr. startHost comes from this first URL and decides
     * which later pages may read the token. If the URL has no host, startHost is null, and
     * getUserIdFromAndroid then always returns an empty string.
     */
    private void loadHtml(String pathStr) {
        //声明WebSettings子类
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //设置运行js

        webSettings.setDomStorageEnabled(true); //启用DOM  storage API
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        // Every load goes to the network, so reopening a preview fetches the document again
        // instead of using a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书无效时不加载
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded on every navigation. Following a link to another host therefore makes
                // the bridge stop returning the token.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                String strTitle = view.getTitle();
                if(strTitle != null){
                    // A title containing any of these three fragments is ignored, as is a null
                    // title, and the header keeps its previous text.
                    if(!strTitle.contains("192") && !strTitle.contains("http") && !strTitle.contains("examplecorp")){
                        txtTitle.setText(strTitle);
                    }
                }
            }
        });
        startHost = Uri.parse(pathStr).getHost();
        // Set here as well so the bridge has a URL to check before onPageStarted first fires.
        pageUrl = pathStr;
        webView.loadUrl(pathStr);
        webView.addJavascriptInterface(new JSInterface(), "Android");
    }

    /**
     * Queries DownloadManager for the row with mDownloadId and reports its status. Paused, pending
     * and running states are only logged, while success and failure show a toast, and a failed row
     * is removed from the manager. If no row matches, for example id 0 before any download,
     * moveToFirst is false and nothing happens.
     */
    private void checkDownloadStatus(){
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mDownloadId);
        Cursor c = mDownloadManager.query(query);
        if(c.moveToFirst()){
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status){
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    LogUtils.e("wu","正在下载...");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    ToastUtils.showLongToast(this,"文件下载完成！");
                    break;
                case DownloadManager.STATUS_FAILED:
                    ToastUtils.showLongToast(this,"文件下载失败,请检查网络或稍后重试！");
                    mDownloadManager.remove(mDownloadId);
                    break;
            }
        }
    }

    /**
     * Handles the ACTION_DOWNLOAD_COMPLETE broadcasts it was registered for in initView.
     */
    class MyLocalReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The status query always uses mDownloadId. The id carried in the broadcast extra (-1
            // if missing) is only logged.
            checkDownloadStatus();
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
                LogUtils.e("wu","下载完成 id : "+downloadId+", mDownloadId="+mDownloadId);
            }
        }
    }

    /**
     * Enqueues fileUrl with the system DownloadManager and saves it in the public Downloads folder
     * under filename; for example, fileName "report" on the PDF button gives Downloads/report.pdf.
     * Mobile and Wi-Fi are allowed, and the notification stays after completion. An empty URL only
     * shows an error toast. The returned id replaces mDownloadId.
     */
    private void downLoadFile(String fileUrl,String filename){
        if(!"".equals(fileUrl)){
            ToastUtils.showLongToast(this,"文件开始下载");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setTitle(filename+"-下载信息");
            request.setDescription(filename+"-正在下载");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,filename);
            mDownloadId = mDownloadManager.enqueue(request);
        }else {
            ToastUtils.showLongToast(this,"文档下载地址错误，请检查后重试！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_wjyl_back:
                finish();
                break;
            case R.id.lay_wjyl_xz_pdf: //下载PDF
                // Both download buttons follow one path. Without WRITE_EXTERNAL_STORAGE they show
                // the explanation popup at the top of the main layout and request the permission
                // with a button-specific code (102 for PDF, 104 for Word), and
                // onRequestPermissionsResult then starts the download. With the permission already
                // granted, the download starts at once.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){   //未获取权限
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_wjyl_main),
                            Gravity.TOP,0, 0);
                    initQuanXianPop2(quanXianInfoPop);
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},102);
                }else {
                    downLoadFile(downFilePdfUrl,downFileName+".pdf");
                }
                break;
            case R.id.lay_wjyl_ljtd:
                Intent itn = new Intent(this,BgLiJiTouDiActivity.class);
                // Passes on the "id" extra this screen received, unchanged, to the follow-up
                // screen.
                itn.putExtra("id",getIntent().getStringExtra("id"));
                startActivity(itn);
                break;
            case R.id.lay_wjyl_xz_word:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){   //未获取权限
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_wjyl_main),
                            Gravity.TOP,0, 0);
                    initQuanXianPop2(quanXianInfoPop);
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},104);
                }else {
                    downLoadFile(downFileDocxUrl,downFileName+".docx");
                }
                break;
        }
    }

    /**
     * Fills the shared popup's title and body with the storage-write explanation strings. The
     * parameter shadows the field but is the same popup at every call here.
     */
    private void initQuanXianPop2(EasyPopup quanXianInfoPop) {
        TextView txtget = quanXianInfoPop.findViewById(R.id.txt_qx_title_pop);
        TextView txtgetinfo = quanXianInfoPop.findViewById(R.id.txt_qx_info_pop);
        txtget.setText(R.string.tv_quanxian_write);
        txtgetinfo.setText(R.string.tv_quanxian_write_info);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 answers the PDF request, which counts as granted only if no entry in grantResults is
        // denied. Whichever way it goes, the explanation popup is closed afterwards.
        if (requestCode == 102){
            boolean isPermitAll = true;
            for (int result : grantResults){
                if (result != PackageManager.PERMISSION_GRANTED){
                    isPermitAll = false;
                    break;
                }
            }
            if (isPermitAll){
                downLoadFile(downFilePdfUrl,downFileName+".pdf");
            }else {
                ToastUtils.showLongToast(this,"缺少‘文件读写’权限，请前往设置!");
            }
            if (quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        }
        // 104 mirrors 102 but downloads the Word file with the .docx extension.
        if (requestCode == 104){
            boolean isPermitAll = true;
            for (int result : grantResults){
                if (result != PackageManager.PERMISSION_GRANTED){
                    isPermitAll = false;
                    break;
                }
            }
            if (isPermitAll){
                downLoadFile(downFileDocxUrl,downFileName+".docx");
            }else {
                ToastUtils.showLongToast(this,"缺少‘文件读写’权限，请前往设置!");
            }
            if (quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        }
    }

    //和js交互
    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
            return host != null && host.equals(startHost) ? strToken : "";
        }
        //用来清除WebView的缓存
        @JavascriptInterface
        public void cleanWebViewCookie(Context context) {
            CookieSyncManager.createInstance(context);  //Create a singleton CookieSyncManager within a context
            CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
            cookieManager.removeAllCookie();// Removes all cookies.
            cookieManager.flush(); // writes the cookie state to persistent storage now
        }

        @JavascriptInterface
        public void cleanWebViewCookie() {
            cleanWebViewCookie(FilePreviewWebActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes all data held by the web storage APIs (such as the DOM storage enabled in
        // loadHtml) for every origin, not only this page's.
        WebStorage.getInstance().deleteAllData();
        if (localReceiver != null){
            unregisterReceiver(localReceiver);
            localReceiver = null;
        }
    }
}
