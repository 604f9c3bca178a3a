/*
 * Hosts a web page in a WebView and lets that page drive native features through a JavaScript
 * bridge named Android. The page can read the stored token, ask for a logo upload, and hand over
 * share and contact details. An upload runs as a chain of activity results: take a photo (rotation
 * corrected), or pick one and crop it to 400x400. The file is then compressed with Luban, posted
 * to AppConfig.IP4 + "res/entLogoUpload", and the returned URL goes back to the page through its
 * getImageUrl function. The share fields filled by setShareContent are read later by the bottom
 * menu's actions: WeChat, Moments, QQ, copy link, dial, report and close.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The class itself is the OnClickListener for every item in the share menu, and onClick sorts them
 * by view id.
 */
public class PcFengKongShenQingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layMain;
    private FrameLayout framBack, framShare;
    private WebView webView;
    private SharedPreferences share;
    private Handler mHandler;
    private EasyPopup popOtherMenu, myUploadPop, quanXianInfoPop;
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    /**
     * Request codes shared by several flows. FILE_REQUEST_CODE tags both the camera permission
     * request and the all-files-access settings screen, which is safe only because the two answers
     * arrive in different callbacks. Storage permission uses the literal 101 instead.
     */
    private int TAKE_CAMERA = 1001, PICK_PHOTO = 1002, PHOTO_CLIP = 1003, FILE_REQUEST_CODE = 102;
    /**
     * cameraFile is where the camera app writes the full-size photo. tempFile is the fixed
     * destination of the crop step, which PHOTO_CLIP reads back.
     */
    private File cameraFile, tempFile;
    /**
     * Filled only by JSInterface.setShareContent and read by the share menu; each starts empty, so
     * the menu uses empty values until the page has sent a shareFlag "true" payload.
     */
    private String jumpLogo="",jumpTitle="",jumpContent="",phoneNum="",dataId="",dataTypeId="",detailUrl="",shareType="",shareImage="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app can push this activity out of memory; restoring the saved path lets the
        // TAKE_CAMERA result still find the photo.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null)
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only cameraFile is saved, because onActivityResult for TAKE_CAMERA reads it directly.
        if (cameraFile != null)
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_pc_feng_kong_shen_qing;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The token is read once here for the bridge's getUserIdFromAndroid; upLoadPic re-reads
        // the preference at upload time.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        strToken = share.getString("token", "");

        layMain = findViewById(R.id.lay_pc_fksq_main);
        framBack = (FrameLayout) findViewById(R.id.fram_pc_fksq_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framShare = (FrameLayout) findViewById(R.id.fram_pc_fksq_share);
        framShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is shown first and its item listeners are bound afterwards, each time;
                // rebinding the same listener is harmless.
                popOtherMenu.showAtLocation(layMain, Gravity.BOTTOM, 0, 0);
                initPop(popOtherMenu);
            }
        });

        webView = (WebView) findViewById(R.id.webview_pc_fksq);
        webView.setBackgroundColor(0); // 设置背景色
        loadHtml();

        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.rzjhs_pop)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        popOtherMenu = EasyPopup.create()
                .setContentView(this, R.layout.other_menu_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Created on the main thread, so handleMessage runs there; JavaScript bridge calls arrive
        // on a WebView background thread and must pass through this handler before touching
        // popups.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 110 is the message sent by JSInterface.upLoadLogo; any other what value is
                // ignored.
                if(msg.what==110){
                    myUploadPop.showAtLocation(layMain, Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop);
                }
            }
        };
    }

    // 配置 WebView 并加载传入的 url
    private void loadHtml() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on both for the page's scripts and for the JSInterface calls and the
        // javascript:getImageUrl callback used after upload.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load go to the network, so the page always reflects the
        // server's latest form state.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling aborts any page whose certificate fails verification instead of
                // showing it.
                handler.cancel();
            }
        });
        //添加js监听 这样html就能调用客户端
        webView.addJavascriptInterface(new JSInterface(), "Android");

        // The page address comes only from the launching intent's "url" extra. Once loaded, the
        // page reaches the methods below as window.Android.
        String url=getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    // 上传图片的弹窗
    private void initUploadPop(EasyPopup easyPopup) {
        FrameLayout framCamera01 = easyPopup.findViewById(R.id.fram_gqrz_pop);
        TextView txt01 = easyPopup.findViewById(R.id.txt1_gqrz_pop);
        FrameLayout framAlbum01 = easyPopup.findViewById(R.id.fram_zqrz_pop);
        TextView txt02 = easyPopup.findViewById(R.id.txt2_gqrz_pop);
        FrameLayout framCancel01 = easyPopup.findViewById(R.id.fram_cancel_jhspop);
        txt01.setText("拍照");
        txt02.setText("本地选取");

        //相机
        framCamera01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without CAMERA permission, the explanation popup is shown at the top while the
                // system dialog asks. The answer comes back in onRequestPermissionsResult under
                // FILE_REQUEST_CODE, which then starts the camera and dismisses the explanation.
                if (ContextCompat.checkSelfPermission(PcFengKongShenQingActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "1");
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, FILE_REQUEST_CODE);
                } else {
                    // The photo file name combines the app pictures path with the current time in
                    // milliseconds, so each capture gets a new name. Missing parent folders are
                    // created before the camera app is told to write there.
                    String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    //创建文件路径
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // EaseCompat.getUriForFile turns the file into a URI the camera app can write
                    // to; the TAKE_CAMERA result then reads cameraFile.
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                    EaseCompat.getUriForFile(PcFengKongShenQingActivity.this, cameraFile)), TAKE_CAMERA);
                }
                easyPopup.dismiss();
            }
        });
        //相册
        framAlbum01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage permission is asked with code 101. When granted,
                // onRequestPermissionsResult repeats the same version split as the branches below.
                if (ContextCompat.checkSelfPermission(PcFengKongShenQingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "2");
                    ActivityCompat.requestPermissions(PcFengKongShenQingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //安卓11以及以上的话，访问文件需要此权限
                    if (Environment.isExternalStorageManager()) {
                        //具有权限
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        // On Android 11 and above, with all-files access, the picker uses
                        // ACTION_GET_CONTENT with CATEGORY_OPENABLE, so only content that can be
                        // opened is offered.
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // 打开文件浏览器:
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_PHOTO);
                    } else {
                        // 前往系统设置界面打开权限
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // The settings screen returns under FILE_REQUEST_CODE, and
                        // onActivityResult checks access again before opening the picker.
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    // Below Android 11 the gallery is opened directly with ACTION_PICK on the
                    // external images collection.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_PHOTO);
                }
                easyPopup.dismiss();
            }
        });
        //取消
        framCancel01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easyPopup.dismiss();
            }
        });
    }

    // 分享的弹窗
    private void initPop(EasyPopup easyPopup) {
        TextView weixin = easyPopup.findViewById(R.id.txt_pp_weixin);
        TextView penyouquan = easyPopup.findViewById(R.id.txt_pp_pyq);
        TextView qq = easyPopup.findViewById(R.id.txt_pp_qq);
        TextView copy = easyPopup.findViewById(R.id.txt_pp_copy);
        TextView lianxi = easyPopup.findViewById(R.id.txt_pp_lianxi);
        TextView update = easyPopup.findViewById(R.id.txt_pp_update);
        TextView jubao = easyPopup.findViewById(R.id.txt_pp_jubao);
        TextView fanhui = easyPopup.findViewById(R.id.txt_pp_fanhui);

        weixin.setOnClickListener(this);
        penyouquan.setOnClickListener(this);
        qq.setOnClickListener(this);
        copy.setOnClickListener(this);
        lianxi.setOnClickListener(this);
        update.setOnClickListener(this);
        jubao.setOnClickListener(this);
        fanhui.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera flow: correct the photo's rotation, then compress and upload. A cancelled capture
        // (resultCode not RESULT_OK) does nothing.
        if (requestCode == TAKE_CAMERA) {
            if (resultCode == RESULT_OK) {
                String fileDownPath = cameraFile.getAbsolutePath();
                // An empty string from amendRotatePhoto means no usable output, so the compression
                // step is skipped.
                String fileOutPath = PhotoBitmapUtils.amendRotatePhoto(fileDownPath, this);
                if (!"".equals(fileOutPath)) {
                    compressWithSt(fileOutPath);
                }
            }
        } else if (requestCode == PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                // A picked image is not uploaded directly: it goes through handleImageOnKitKat and
                // displayImage into the crop screen, and the upload happens on the PHOTO_CLIP
                // result.
                if (data.getData() != null) {
                    handleImageOnKitKat(data);
                }
            }
        } else if (requestCode == PHOTO_CLIP) {
            if (resultCode == RESULT_OK) {
                // The crop app has written into tempFile, the path set in startPhotoZoom; that
                // file is what gets compressed and uploaded.
                String strPhotPath = tempFile.getAbsolutePath();
                if (!"".equals(strPhotPath)) {
                    compressWithSt(strPhotPath);
                }
            }
        } else if (requestCode == FILE_REQUEST_CODE) {
            // Reached when returning from the all-files settings screen. On Android 11+ only
            // isExternalStorageManager counts; below that, both READ and WRITE storage must be
            // granted before the picker opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                    : (ActivityCompat.checkSelfPermission(PcFengKongShenQingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    &&
                    ContextCompat.checkSelfPermission(PcFengKongShenQingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // 打开文件浏览器:
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "存储权限获取失败!");
            }
        }
    }

    private void compressWithSt(String s) {
        // Luban leaves files of 500 KB or less uncompressed (ignoreBy is in KB). Either way
        // onSuccess receives a file path that is passed on to the upload.
        Luban.with(this).load(s).ignoreBy(500)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // The filter excludes empty paths and GIFs from compression. For example,
                        // "logo.GIF" is lower-cased to "logo.gif", matches, and is skipped.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The upload starts only here, so a failed compression ends the flow with
                        // nothing but a printed stack trace.
                        upLoadPic(file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }).launch();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        // Document URIs from the system picker carry an id instead of a path, so the file path is
        // looked up per provider. Other document authorities leave imagePath null, which
        // displayImage reports as a failure.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:number. For example, "image:42" gives id
                // "42" and the selection "_id=42" against the external images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if (docId.startsWith("raw:")) {
                    // A download id like "raw:/storage/emulated/0/Download/a.jpg" already holds
                    // the path, so dropping the first four characters leaves
                    // "/storage/emulated/0/Download/a.jpg".
                    imagePath = docId.substring(4);
                } else if (TextUtils.isDigitsOnly(docId)) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        // Every branch ends here; a null path becomes the "获取图片失败" toast.
        displayImage(imagePath);
    }

    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // Returns the DATA column of the first matching row. It gives null when the query returns
        // no cursor or no rows, and the cursor is always closed once opened.
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    private void displayImage(String imagePath) {
        if (imagePath != null) {
            File file = new File(imagePath);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//因为android 7.0需要一种特殊的方式访问相册资源
                // FileProvider needs this authority to match a provider declared by the app. The
                // resulting content URI is what the crop app receives on Android 7.0 and above.
                Uri contentUri = FileProvider.getUriForFile(PcFengKongShenQingActivity.this, "com.zy.rhinowe.fileprovider", file);
                startPhotoZoom(contentUri);
            } else {
                startPhotoZoom(Uri.parse("file://" + imagePath));
            }
        } else {
            // Reached for unsupported document providers and for empty query results alike.
            ToastUtils.showLongToast(this, "获取图片失败");
        }
    }

    // 裁剪图片
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //华为剪辑图片未按比例裁剪, 进行以下的设置
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            // 9998:9999 is still almost exactly square, matching the 1:1 used on other devices.
            intent.putExtra("aspectX", 9998); //裁剪的比例
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1); //裁剪的比例
            intent.putExtra("aspectY", 1);
        }
        // The crop result is scaled to 400x400 pixels, the size that is later compressed and
        // uploaded as the logo.
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//因为android 7.0需要一种特殊的方式访问相册资源
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The read/write flags and ClipData grant the crop app access to the content URI on
            // Android 7.0 and above.
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
        }
        // The crop always writes to the same fixed file in the xiniuwei folder on external
        // storage, so each new crop overwrites the previous one. The folder is created first if
        // missing.
        tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/xiniuwei/", "yqCompany_logo" + ".png");
        File phonePath = new File(Environment.getExternalStorageDirectory().getPath() + "/xiniuwei/");
        if (!phonePath.exists()) {
            phonePath.mkdir();
        }
        // return-data false makes the crop app write into this file instead of returning a bitmap
        // in the intent. PHOTO_CLIP then reads tempFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        intent.putExtra("return-data", false);//设置是否返回数据
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // face detection
        startActivityForResult(intent, PHOTO_CLIP);//开启一个带有返回值的Activity，请求码为PHOTO_CLIP
    }

    // 权限说明弹窗
    private void initQuanXianPop(EasyPopup quanXianInfoPop, String type) {
        TextView title = (TextView) quanXianInfoPop.findViewById(R.id.txt_qx_title_pop);
        TextView info = (TextView) quanXianInfoPop.findViewById(R.id.txt_qx_info_pop);
        // Type codes pick the title and explanation text. 2 and 4 share the storage text, and an
        // unknown code leaves whatever text the popup last showed.
        if ("1".equals(type)) {  // 照相
            title.setText(R.string.tv_quanxian_camara);
            info.setText(R.string.tv_quanxian_camara_info);
        } else if ("2".equals(type)) {  // 读取存储（图片）
            title.setText(R.string.tv_quanxian_camara_cunchu);
            info.setText(R.string.tv_quanxian_camara_cunchu_info);
        } else if ("3".equals(type)) {  // 拍摄视频
            title.setText(R.string.tv_quanxian_video);
            info.setText(R.string.tv_quanxian_video_info);
        } else if ("4".equals(type)) {  // 读取存储（视频）
            title.setText(R.string.tv_quanxian_camara_cunchu);
            info.setText(R.string.tv_quanxian_camara_cunchu_info);
        } else if ("5".equals(type)) {  // 读写sd中的文件
            title.setText(R.string.tv_quanxian_write);
            info.setText(R.string.tv_quanxian_write_info);
        }
    }


    private void upLoadPic(String uploadFile) {
        // The token is re-read from preferences for each upload and sent as the "token" header.
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder().addHead("token", token).
                        setUrl(AppConfig.IP4+"res/entLogoUpload").
                                addUploadFile("file", uploadFile, new ProgressCallback() {
                                    @Override
                                    public void onProgressMain(final int percent, final long bytesWritten, final long totalBytes, final boolean done) {
                                        LogUtils.d("WU", "上传进度：" + percent);
                                    }

                                    @Override
                                    public void onResponseMain(String filePath, HttpInfo info) {
                                        super.onResponseMain(filePath, info);
                                        LogUtils.d("pc风控定制---企业logo上传返回:", info.getRetDetail());
                                        // A reply whose text contains "请检查" is treated as failure
                                        // and shown to the user in full, without trying to parse
                                        // JSON.
                                        if (info.getRetDetail().contains("请检查")) {
                                            ToastUtils.showLongToast(PcFengKongShenQingActivity.this, "上传失败！" + info.getRetDetail());
                                            return;
                                        }
                                        try {
                                            JSONObject json = new JSONObject(info.getRetDetail());
                                            // Only status "200" with a non-empty data string
                                            // reaches the page. Other statuses and parse errors
                                            // are silent apart from a printed stack trace.
                                            if ("200".equals(json.optString("status"))) {
                                                String urlImg = json.optString("data");
                                                if (!"".equals(urlImg)) {
                                                    if (!urlImg.startsWith("http")) {
                                                        urlImg = AppConfig.IP4 + urlImg;
                                                    }
                                                    // The URL is handed back by calling the page's
                                                    // global getImageUrl function, wrapped in single
                                                    // quotes.
                                                    webView.loadUrl("javascript:getImageUrl(\'"+urlImg+"\')");
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the album storage request from initUploadPop. An empty grantResults array leaves
        // canUse true.
        if (requestCode == 101) {
            boolean canUse = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    canUse = false;//相册权限
                    break;
                }
            }

            if (canUse) {
                // Same version split as the album button: Android 11+ needs all-files access or a
                // trip to settings, while older versions pick directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //安卓11以及以上的话，访问文件需要此权限
                    if (Environment.isExternalStorageManager()) {
                        //具有权限
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // 打开文件浏览器:
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_PHOTO);
                    } else {
                        // 前往系统设置界面打开权限
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_PHOTO);
                }
            } else {
                // 相册不可用
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            // The explanation popup shown at request time is closed whatever the answer.
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == FILE_REQUEST_CODE) { // 相机
            // FILE_REQUEST_CODE here is the camera permission answer. A grant starts the same
            // capture as the camera button, with a new timestamped file.
            boolean canUse = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    canUse = false;
                    break;
                }
            }
            if (canUse) {
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                //创建文件路径
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                EaseCompat.getUriForFile(PcFengKongShenQingActivity.this, cameraFile)), TAKE_CAMERA);
            } else {
                // 相机权限
                ToastUtils.showLongToast(this, "缺少‘相机’权限，请前往设置!");
            }
            // Closes the camera explanation popup after either outcome.
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == PICK_PHOTO) {
            boolean canUse = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    canUse = false;
                    break;
                }
            }
            if (canUse) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_PHOTO);
            } else {
                // 文件读写权限
                ToastUtils.showLongToast(this, "缺少‘文件读写’权限，请前往设置!");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every menu item closes popOtherMenu; the close item also finishes the activity.
        switch (v.getId()) {
            case R.id.txt_pp_weixin: // 微信
                shareTencent("wxFriend");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_pyq: // 朋友圈
                shareTencent("wxPenYouQuan");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_qq: // QQ
                shareTencent("QQ");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_copy: // 复制链接
                // Copies whatever detailUrl setShareContent last stored, or an empty string if the
                // page has not sent one.
                copyTextToClipboard(detailUrl);
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_lianxi: // 联系客服
                // Calling needs CALL_PHONE; without it the explanation popup is shown and the
                // request is made with code 1, and no number is dialled on this tap.
                if (ContextCompat.checkSelfPermission(PcFengKongShenQingActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "5");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    callPhone(phoneNum);
                }
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_update: // 刷新页面
                ToastUtils.showLongToast(PcFengKongShenQingActivity.this, "页面已刷新");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_jubao: // 举报
                // The report screen receives the id and typeId values the page sent through
                // setShareContent.
                Intent intentYiJian = new Intent(PcFengKongShenQingActivity.this, YiJianFanKuiActivity.class);
                intentYiJian.putExtra("id", dataId);
                intentYiJian.putExtra("typeId", dataTypeId);
                startActivity(intentYiJian);
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_fanhui: // 返回
                popOtherMenu.dismiss();
                finish();
                break;
        }
    }

    // 分享具体实现
    private void shareTencent(String type) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // WeChat and Moments share either a bare image (shareType "img", using shareImage) or a
        // web page card built from logo, title, text and detailUrl.
        if ("wxFriend".equals(type) || "wxPenYouQuan".equals(type)) {
            if("img".equals(shareType)){  // 图片
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setImageUrl(shareImage);
            }else {  // 链接
                sp.setImageUrl(jumpLogo);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(jumpTitle);
                sp.setText(jumpContent);
                sp.setUrl(detailUrl);
            }
        } else if ("QQ".equals(type)) {
            // QQ always shares a card whose title links to detailUrl, with an empty local image
            // path so the image comes from jumpLogo.
            sp.setImageUrl(jumpLogo);
            sp.setTitle(jumpTitle);
            sp.setText(jumpContent);
            sp.setTitleUrl(detailUrl);
            sp.setImagePath("");
        }
        Platform plat = null;
        if ("wxFriend".equals(type)) {
            plat = ShareSDK.getPlatform(Wechat.NAME);
            // isClientValid only shows a toast when the app is missing or too old; share is still
            // called afterwards either way.
            plat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(PcFengKongShenQingActivity.this, "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("wxPenYouQuan".equals(type)) {
            plat = ShareSDK.getPlatform(WechatMoments.NAME);
            plat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(PcFengKongShenQingActivity.this, "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("QQ".equals(type)) {
            plat = ShareSDK.getPlatform(QQ.NAME);
            plat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(PcFengKongShenQingActivity.this, "请安装QQ客户端或者升级QQ版本!");
                    }
                }
            });
        }
        // plat is non-null only for the three known types, which are the only values onClick
        // passes in.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.e("wu", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showLongToast(PcFengKongShenQingActivity.this, "分享失败，请稍后再试！");
                LogUtils.e("wu", "onError=" + throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.e("wu", "onCancel");
            }
        });

        // 执行图文分享
        plat.share(sp);
    }

    private void copyTextToClipboard(final String data) {
        // runOnUiThread runs the Runnable at once when called on the main thread, as it is from
        // onClick.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData playerId = ClipData.newPlainText("playerId", data);
                clip.setPrimaryClip(playerId);
                ToastUtils.showLongToast(PcFengKongShenQingActivity.this, "资料下载地址已复制，粘贴地址到浏览器下载!");
            }
        });
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is needed
     * here. An empty phoneNum gives "tel:" and an empty dialer, and a missing dialer app is caught
     * and printed.
     */
    private void callPhone(String phone) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its methods are called by page scripts on a WebView background thread, not the main thread.
     */
    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // The token goes out only when AppConfig.isAppPage accepts the page that was last
            // started; any other page gets an empty string.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }
        @JavascriptInterface
        public void upLoadLogo(){  // 打开上传弹窗
            // Only posts message 110, so the upload popup opens on the main thread through
            // mHandler.
            mHandler.sendEmptyMessage(110);
        }
        @JavascriptInterface
        public void setShareContent(String jsonStr){  // 收到设置分享参数
            LogUtils.e("wu","++++"+jsonStr);
            // An empty string is ignored, and invalid JSON only prints a stack trace, so earlier
            // share values stay in place.
            if(!"".equals(jsonStr)){
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // The flag must be the exact string "true"; any other value or a missing key
                    // leaves all share fields untouched.
                    if("true".equals(json.optString("shareFlag"))){
                        LogUtils.e("wu","-------"+json.toString());
                        String logo = json.optString("logo");
                        // The logo is always treated as relative and prefixed with AppConfig.IP4.
                        // An empty logo keeps the previous jumpLogo.
                        if(!"".equals(logo)){
                            jumpLogo = AppConfig.IP4+logo;
                        }
                        jumpTitle = json.optString("title");
                        jumpContent = json.optString("content");
                        phoneNum = json.optString("phoneNum");
                        dataId = json.optString("id");
                        dataTypeId = json.optString("typeId");
                        String detailUrlStr = json.optString("detailUrl");
                        // A detailUrl not starting with "http" gets AppConfig.IP4 in front, for
                        // example "d/1" becomes AppConfig.IP4 + "d/1". An empty value keeps the
                        // previous detailUrl.
                        if(!"".equals(detailUrlStr)){
                            if(!detailUrlStr.startsWith("http")){
                                detailUrl = AppConfig.IP4+ json.optString("detailUrl");
                            } else {
                                detailUrl = detailUrlStr;
                            }
                        }
                        shareType = json.optString("shareType");
                        // The image shared in "img" mode is this same detailUrl, so the page must
                        // send an image address there for image sharing.
                        shareImage = detailUrl;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
