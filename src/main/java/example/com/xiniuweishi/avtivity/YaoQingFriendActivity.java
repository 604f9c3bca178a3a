/*
 * Shows an invite-friends web page in a WebView and lets that page pass share details back through
 * a JavaScript bridge named "Android". initView reads the stored token and the page address, then
 * loadHtml sets up and loads the WebView; onPageStarted records each page URL so the bridge hands
 * out the token only to pages on the same scheme, host and port as AppConfig.IP4. Data the page
 * pushes through setShareContent fills the share fields and the QR image path. onClick then uses
 * those fields to share through ShareSDK, copy the link, or download the QR image on a worker
 * thread and save it to the gallery. Save results come back as messages to mHandler, which shows a
 * toast and re-enables the save button.
 */
package example.com.xiniuweishi.avtivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请朋友注册页面
 */

public class YaoQingFriendActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtWdyq;
    private WebView webView;
    private ImageView imgSaveEwm, imgYaoQing;
    private EasyPopup popOtherMenu;
    /**
     * Login token read in initView, empty when none is stored; the page can get it only through
     * getUserIdFromAndroid.
     */
    private String strToken = "";
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_yao_qing_friend;
    }

    @Override
    public void initView() {
        // The token is stored under key "token" in the private "zcCookie" preferences.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");
        framBack = (FrameLayout) findViewById(R.id.fram_psinfo_yqhyback);
        txtWdyq = (TextView) findViewById(R.id.txt_my_yaoqing);
        webView = (WebView) findViewById(R.id.webview_yqhy);
        // A background colour of 0 is fully transparent, so the layout behind the WebView shows
        // through until the page paints.
        webView.setBackgroundColor(0);
        imgSaveEwm = (ImageView) findViewById(R.id.img_yqhy_save);
        imgYaoQing = (ImageView) findViewById(R.id.img_yqhy_yq);
        framBack.setOnClickListener(this);
        txtWdyq.setOnClickListener(this);
        imgSaveEwm.setOnClickListener(this);
        imgYaoQing.setOnClickListener(this);
        // The page address comes from the launching Intent's "url" extra and must be set before
        // loadHtml, which loads it.
        myUrl = getIntent().getStringExtra("url");

        loadHtml();
        // The share menu popup is built once and reused: full-width, dims the screen to 0.35
        // black, and closes on an outside touch. Its items get click listeners only when it is
        // shown, in initPop.
        popOtherMenu = EasyPopup.create().setContentView(this, R.layout.other_menu_layout).setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.35f).setDimColor(Color.parseColor("#000000")).apply();

    }


    private void loadHtml() {
        WebSettings webSettings = webView.getSettings();
        //设置是否支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置可以DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置使用网络图片
        webSettings.setBlockNetworkImage(false);
        //自适应网站大小
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops a page with a bad certificate from loading at all, so content
                // from an unverified server never runs with the bridge.
                handler.cancel(); // 证书错误时取消加载
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The URL is recorded at the start of every navigation, so getUserIdFromAndroid
                // checks the page that is loading now. The field is volatile because bridge
                // methods run on the WebView's background thread, not the UI thread.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        webView.loadUrl(myUrl);
        // Page script reaches JSInterface as the global object "Android".
        webView.addJavascriptInterface(new JSInterface(), "Android");

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // This one listener serves both the activity's views and the popup's menu items, because
        // initPop registers this activity on the popup items too.
        switch (v.getId()) {
            case R.id.fram_psinfo_yqhyback:
                finish();
                break;
            case R.id.img_yqhy_yq:
                popOtherMenu.showAtLocation(findViewById(R.id.relative_yqhy_main), Gravity.BOTTOM, 0, 0);
                // The popup is shown first and then its items are wired, so every opening sets the
                // same listeners again.
                initPop(popOtherMenu);
                break;
            case R.id.img_yqhy_save:
                // Nothing happens until the page has sent a non-empty "qrImge" through
                // setShareContent.
                if (!"".equals(strEwmUrl)) {
                    // Disabling the button prevents overlapping downloads; mHandler makes it
                    // clickable again on SAVE_SUCCESS or SAVE_FAILURE.
                    imgSaveEwm.setClickable(false);
                    // The stored path is appended to AppConfig.IP4 as is, with no separator added,
                    // so the page must send a path that fits after that base.
                    final String ewmUrl = AppConfig.IP4 + strEwmUrl;
                    // The download and file writes run off the UI thread, because Android
                    // disallows network access on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bmp = returnBitMap(ewmUrl);
                            if (bmp == null) {
                                mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
                                return;
                            }
                            saveImageToPhotos(YaoQingFriendActivity.this, bmp);
                        }
                    }).start();
                }
                break;
            case R.id.txt_my_yaoqing:
                Intent it = new Intent(this, YqFriendsListActivity.class);
                startActivity(it);
                break;
            case R.id.txt_pp_weixin:
                shareTencent("wxFriend");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_pyq:
                shareTencent("wxPenYouQuan");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_qq:
                shareTencent("QQ");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_copy:
                // detailUrl stays empty until the page supplies "detailUrl" through
                // setShareContent, so an earlier click copies an empty string.
                copyTextToClipboard(detailUrl);
                popOtherMenu.dismiss();
                break;
        }
    }

    //复制（activity/链接）
    private void copyTextToClipboard(final String content) {
        // Posting to the UI thread lets this run from any thread; the toast confirms the copy.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("playerId", content);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.showLongToast(YaoQingFriendActivity.this, "链接已复制!");
            }
        });
    }

    //邀请popupwindow
    private void initPop(EasyPopup popOtherMenu) {
        TextView txtPPWeixin = (TextView) popOtherMenu.findViewById(R.id.txt_pp_weixin);
        TextView txtPPPengyouquan = (TextView) popOtherMenu.findViewById(R.id.txt_pp_pyq);
        TextView txtPPQQ = (TextView) popOtherMenu.findViewById(R.id.txt_pp_qq);
        TextView txtPPCopy = (TextView) popOtherMenu.findViewById(R.id.txt_pp_copy);
        // The contact row of the shared menu layout is hidden on this screen, leaving the WeChat,
        // Moments, QQ and copy items.
        LinearLayout lin = (LinearLayout) popOtherMenu.findViewById(R.id.line_pp_lianxi);
        lin.setVisibility(View.GONE);
        txtPPWeixin.setOnClickListener(this);
        txtPPPengyouquan.setOnClickListener(this);
        txtPPQQ.setOnClickListener(this);
        txtPPCopy.setOnClickListener(this);
    }

    /**
     * 分享功能
     *
     * @param platForm 要分享到的平台名称
     */
    private void shareTencent(String platForm) {
        Platform sharePlatform = null;
        Platform.ShareParams sp = new Platform.ShareParams();
        // WeChat and Moments use the webpage share type with setUrl. QQ instead takes the link
        // through setTitleUrl, and both use the image, title and text supplied by the page.
        if ("wxFriend".equals(platForm) || "wxPenYouQuan".equals(platForm)) {
            sp.setImageUrl(jumpLogo);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(jumpTitle);
            sp.setText(jumpContent);
            sp.setUrl(detailUrl);
        } else if ("QQ".equals(platForm)) {
            sp.setImageUrl(jumpLogo);
            sp.setTitle(jumpTitle);
            sp.setText(jumpContent);
            sp.setTitleUrl(detailUrl);
        }
        if ("wxFriend".equals(platForm)) {
            sharePlatform = ShareSDK.getPlatform(Wechat.NAME);
            //判断微信版本
            sharePlatform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean isValid) {
                    if (!isValid) {
                        ToastUtils.showLongToast(YaoQingFriendActivity.this, "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("wxPenYouQuan".equals(platForm)) {
            sharePlatform = ShareSDK.getPlatform(WechatMoments.NAME);
            //判断微信版本
            sharePlatform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean isValid) {
                    if (!isValid) {
                        ToastUtils.showLongToast(YaoQingFriendActivity.this, "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("QQ".equals(platForm)) {
            sharePlatform = ShareSDK.getPlatform(QQ.NAME);
            //判断QQ版本
            sharePlatform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean isValid) {
                    if (!isValid) {
                        ToastUtils.showLongToast(YaoQingFriendActivity.this, "请安装QQ客户端或者升级QQ版本!");
                    }
                }
            });
        }
        // onClick passes only "wxFriend", "wxPenYouQuan" or "QQ", so one of the branches above has
        // set sharePlatform before this call.
        sharePlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The share results are only logged under tag "wu"; the UI is not changed.
                LogUtils.e("wu", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.e("wu", "onError=" + throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.e("wu", "onCancel");
            }
        });
        sharePlatform.share(sp);
    }

    // 保存图片到相册
    private void saveImageToPhotos(Context context, Bitmap bmp) {
        // Runs on the download worker thread. Android 11 and newer write through a MediaStore
        // insert; older versions write a file under the external storage directory "ErWeiMa" and
        // register it. Each outcome is reported to mHandler as SAVE_SUCCESS or SAVE_FAILURE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            // Millisecond timestamps give each save its own display name.
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "ErWeiMa_" + System.currentTimeMillis());
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (insertUri != null) {
                try (OutputStream outputStream = resolver.openOutputStream(insertUri)) {
                    // A false result from compress is turned into an IOException, so it takes the
                    // same failure path as a stream error.
                    if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                        throw new IOException("Failed to compress");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
                    return;
                }

                // The second update sets IS_PENDING to 0 and clears DATE_EXPIRES, so the finished
                // image is published and not scheduled to expire.
                contentValues.clear();
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                contentValues.putNull(MediaStore.Images.Media.DATE_EXPIRES);
                resolver.update(insertUri, contentValues, null, null);
                mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
            }

        } else {
            File appDir = new File(Environment.getExternalStorageDirectory(), "ErWeiMa");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // The file name is the current time in milliseconds plus ".jpg", for example
            // "<millis>.jpg", so repeated saves don't overwrite each other.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 最后通知图库更新
            try {
                // insertImage adds a copy of the written file to the media store; a
                // FileNotFoundException here is what reports failure on this path.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
                return;
            }
            // The scan broadcast asks the media scanner to index the file itself as well.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
        }
    }

    /**
     * Returns null when the URL is malformed, the connection or read throws an IOException, or the
     * bytes cannot be decoded. The caller maps null to SAVE_FAILURE.
     */
    public static final Bitmap returnBitMap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            return BitmapFactory.decodeStream(conn.getInputStream());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Relative QR image path set by setShareContent; it is joined to AppConfig.IP4 only when
     * saving.
     */
    private String strEwmUrl = "";//邀请朋友二维码的地址
    private volatile String pageUrl = "";

    /**
     * True only when scheme and host match AppConfig.IP4, both ignoring case, and the ports are
     * equal. Uri.getPort returns -1 when no port is written, so an explicit ":443" does not match
     * a base URL that omits its port. A null URL returns false.
     */
    private static boolean isAppServerUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(AppConfig.IP4);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    //供网页调用的接口
    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Pages loaded from any other origin get an empty string instead of the token.
            if (!isAppServerUrl(pageUrl)) {
                return "";
            }
            return strToken;
        }

        @JavascriptInterface
        public void backToMain() {
            finish();
        }

        @JavascriptInterface
        public void setDialogShow(int s) {
            mLevel = s;
        }

        @JavascriptInterface
        public void setShareContent(String shareContent) {
            // Only a JSON object whose "shareFlag" is "true" updates the fields. optString also
            // turns a JSON boolean true into "true", and missing keys come back as "", so a
            // missing logo or detailUrl keeps the previous value. Title and content are always
            // overwritten, even with "". Malformed JSON is only logged.
            if (!"".equals(shareContent)) {
                try {
                    JSONObject jsonObject = new JSONObject(shareContent);
                    if ("true".equals(jsonObject.optString("shareFlag"))) {
                        String jumpImg = jsonObject.optString("logo");
                        if (!"".equals(jumpImg)) {
                            jumpLogo = AppConfig.IP4 + jumpImg;
                        }
                        jumpTitle = jsonObject.optString("title");
                        jumpContent = jsonObject.optString("content");
                        if (!"".equals(jsonObject.optString("detailUrl"))) {
                            detailUrl = AppConfig.IP4 + jsonObject.optString("detailUrl");
                        }
                        strEwmUrl = jsonObject.optString("qrImge");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts at -100 and is replaced by whatever the page passes to setDialogShow.
     */
    private int mLevel = -100;
    private String myUrl = "";
    /**
     * Message codes that the save code sends to mHandler.
     */
    private static final int SAVE_SUCCESS = 0;
    private static final int SAVE_FAILURE = 1;
    private static final int SAVE_BEGIN = 2;
    /**
     * The handler is created as the activity is constructed, so its messages are handled on that
     * thread's looper. That lets the worker thread's save results safely show toasts and change
     * the save button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_BEGIN:
                    ToastUtils.showLongToast(YaoQingFriendActivity.this, "开始保存图片...");
                    imgSaveEwm.setClickable(false);
                    break;
                case SAVE_FAILURE:
                    ToastUtils.showLongToast(YaoQingFriendActivity.this, "图片保存失败...");
                    imgSaveEwm.setClickable(true);
                    break;
                case SAVE_SUCCESS:
                    ToastUtils.showLongToast(YaoQingFriendActivity.this, "图片保存成功...");
                    imgSaveEwm.setClickable(true);
                    break;
            }
        }
    };
    /**
     * The share fields stay empty until the page calls setShareContent with "shareFlag" set to
     * true.
     */
    private String jumpLogo = "";
    private String jumpTitle = "";
    private String jumpContent = "";
    private String detailUrl = "";
    private String shareType = "";
}
