/*
 * Runs a screen where the user attaches a certificate image, enters a certificate number, accepts
 * a protocol and submits them to the server. On start, initData fetches any saved record and fills
 * the form. Tapping the image area opens a popup that leads to the camera or an image picker. A
 * runtime permission request is made first when needed, and onRequestPermissionsResult resumes the
 * same path. Each captured or picked file goes through upLoadPic, which stores the server's image
 * path in imgUrl and shows the image. submitData sends imgUrl and the certificate number, and ends
 * the screen with result code 142 on success.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执业资格认证
 */
public class ZhiYeZiGeRzActivity extends BaseActivity implements View.OnClickListener{
    private FrameLayout framBack;
    /**
     * Tapping this area opens the upload popup, and once an image loads, the image becomes this
     * area's background.
     */
    private LinearLayout layRenZhen;
    private ImageView imgAdd;
    private TextView txtTitle;

    /* 姓名、身份证号、资质证书编号 */
    private EditText edtName,edtSfzNum,edtZzNum;
    /* 提交按钮 */
    private FrameLayout framTiJiao;
    private TextView txtTiJiao;

    /**
     * Holds the image path exactly as the server returned it, which may be relative. The empty
     * string means no image yet, and the submit handler refuses to continue while it stays empty.
     */
    private String imgUrl = "";

    /* 是否同意认证协议 */
    private boolean isAgreeXieYi = true;
    /**
     * Its drawable mirrors isAgreeXieYi: green_group when agreed, gray_group when not.
     */
    private ImageView imgXieYi;
    private TextView txtXieYi;

    /**
     * myUploadPop offers the camera and picker choices; quanXianInfoPop explains a pending
     * permission request and is dismissed when the request result arrives.
     */
    private EasyPopup myUploadPop,quanXianInfoPop;

    /**
     * Source of the "token" value that every request here sends as a header; a missing token
     * yields an empty header value.
     */
    private SharedPreferences share;

    /* 拍照和相册选择的请求码 */
    private static final int TAKE_CAMERA = 1002;
    private static final int PICK_PHOTO = 1001;
    /* 拍照照片文件 */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_zhi_ye_zi_ge_rz;
    }

    /**
     * Binds the views, routes all clickable views to onClick, and builds both popups once. Their
     * buttons are wired later, in initUploadPop and initQuanXianPop.
     */
    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_psinfo_zyzgrz_back);
        layRenZhen = (LinearLayout) findViewById(R.id.lay_rz_zizhi);
        imgAdd = (ImageView) findViewById(R.id.img_zzrz_add);
        txtTitle = (TextView) findViewById(R.id.txt_zzrz_add);
        edtName = (EditText) findViewById(R.id.edt_zgrz_name);
        edtSfzNum = (EditText) findViewById(R.id.edt_zgrz_number);
        edtZzNum = (EditText) findViewById(R.id.edt_zgrz_zzbh);
        framTiJiao = (FrameLayout) findViewById(R.id.fram_zgrz_tijiao);
        txtTiJiao = (TextView) findViewById(R.id.txt_zgrz_tijiao);
        imgXieYi = (ImageView) findViewById(R.id.img_zgrz_xieyi);
        txtXieYi = (TextView) findViewById(R.id.txt_zyrz_xieyi);

        framBack.setOnClickListener(this);
        layRenZhen.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);
        imgXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);


        // Full screen width with a 50% black dim; tapping outside dismisses it.
        myUploadPop = EasyPopup.create()
                .setContentView(ZhiYeZiGeRzActivity.this, R.layout.rzjhs_pop)
                .setWidth(Util.getWidth(ZhiYeZiGeRzActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        quanXianInfoPop  = EasyPopup.create()
                .setContentView(ZhiYeZiGeRzActivity.this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(ZhiYeZiGeRzActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    /**
     * Loads the user's existing certification record so the form opens pre-filled. The loading
     * dialog is closed after parsing in both the success and the failure callback.
     */
    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(ZhiYeZiGeRzActivity.this, "加载中...");
        String token = share.getString("token","");
        Map<String,String > mapJson = new HashMap<>();
        mapJson.put("","");
        String para = new Gson().toJson(mapJson);
        HttpInfo info = HttpInfo.Builder().addHead("token",token)
                .setUrl(AppConfig.IP4 + "usercenter/userQualificationConfirmInfo")
                .addParamJson(para)
                .build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("资质认证详情--返回：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    // Only status "200" highlights the submit button and fills the form. Any other
                    // status shows the server message and leaves the form empty.
                    if ("200".equals(status)) {
                        framTiJiao.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                        txtTiJiao.setTextColor(Color.parseColor("#1F222B"));
                        JSONObject object = jsonObject.optJSONObject("data");
                        if (object != null) {
                            /* 图片地址不为空时加载为认证区域背景 */
                            if(!"".equals(object.optString("imageUrl"))){
                                imgUrl = object.optString("imageUrl");
                                String imgUrl2 = imgUrl;
                                if(!imgUrl2.startsWith("http"))
                                    imgUrl2 = AppConfig.IP4 + object.optString("imageUrl");
                                Glide.with(ZhiYeZiGeRzActivity.this)
                                        .asBitmap()
                                        .load(imgUrl2)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                // The bitmap replaces the area's background, and the
                                                // placeholder icon and caption are hidden so they do
                                                // not cover the image.
                                                BitmapDrawable nowDrawable = new BitmapDrawable(resource);
                                                layRenZhen.setBackground(nowDrawable);
                                                imgAdd.setVisibility(View.GONE);
                                                txtTitle.setVisibility(View.GONE);
                                            }
                                        });
                            }

                            edtName.setText(object.optString("userName"));
                            // Places the cursor at the end of the filled text; an absent key gives
                            // "" and position 0.
                            edtName.setSelection(object.optString("userName").length());
                            edtSfzNum.setText(object.optString("idNumber"));
                            edtSfzNum.setSelection(object.optString("idNumber").length());
                            edtZzNum.setText(object.optString("documentNumber"));
                            edtZzNum.setSelection(object.optString("documentNumber").length());

                            /* 已有认证用户名时默认勾选同意协议 */
                            if(!"".equals(object.optString("userName"))){
                                isAgreeXieYi = true;
                                imgXieYi.setImageResource(R.mipmap.green_group);
                            }
                        }
                    } else {
                        // A JSONException skips both branches but still reaches the dialog close
                        // below, so the dialog does not stay open on malformed JSON.
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(ZhiYeZiGeRzActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(ZhiYeZiGeRzActivity.this,"服务器连接失败!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    /**
     * Dispatches every click registered in initView by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.fram_psinfo_zyzgrz_back:
                finish();
                break;
            case R.id.fram_zgrz_tijiao:
                //提交认证
                if("".equals(imgUrl)){
                    ToastUtils.showLongToast(ZhiYeZiGeRzActivity.this,"请上传资质证书图片！");
                }else if("".equals(edtZzNum.getText().toString())){
                    ToastUtils.showLongToast(ZhiYeZiGeRzActivity.this,"请输入资质证书编号！");
                }else if(!isAgreeXieYi){
                    ToastUtils.showLongToast(ZhiYeZiGeRzActivity.this,"请阅读并同意《认证服务协议》!");
                }else{
                    submitData();
                }
                break;
            case R.id.img_zgrz_xieyi:
                /* 点击同意协议选择框 */
                if(!isAgreeXieYi){
                    isAgreeXieYi = true;
                    imgXieYi.setImageResource(R.mipmap.green_group);
                }else{
                    isAgreeXieYi = false;
                    imgXieYi.setImageResource(R.mipmap.gray_group);
                }
                break;
            case R.id.lay_rz_zizhi:
                // The popup is shown first and wired right after. Its click listeners are
                // reassigned on every opening, so each opening replaces the previous ones.
                myUploadPop.showAtLocation(findViewById(R.id.lay_zyzg_rzmain), Gravity.BOTTOM,0,0);
                initUploadPop(myUploadPop);
                break;
            case R.id.txt_zyrz_xieyi:
                intent = new Intent(ZhiYeZiGeRzActivity.this,YinSiXieYiWebActivity.class);
                // Opens the protocol page in YinSiXieYiWebActivity through the "url" extra.
                intent.putExtra("url", AppConfig.IP4 + "protocol/realNameConfirmProtocol");
                startActivity(intent);
                break;
        }
    }

    /**
     * Receives the result of the camera capture or the image picker started from the upload popup
     * or from onRequestPermissionsResult. Each result ends in upLoadPic.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case TAKE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera writes into cameraFile, which was created before launch. A
                    // cancelled capture or a missing file uploads nothing.
                    if (cameraFile != null && cameraFile.exists()) {
                        /* 手机拍照获取照片后的照片修正旋转方向 */
                        String path = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                        upLoadPic(path);
                    }
                }
                break;
            case PICK_PHOTO:
                if (resultCode == RESULT_OK && data != null) {
                    // The picker puts its chosen paths under "select_result". It was started with
                    // count(1), but every returned path is uploaded in turn.
                    ArrayList<String> path = data.getStringArrayListExtra("select_result");

                    /* 上传资质图片文件 */
                    if(path.size() > 0){
                        // Each upload writes imgUrl when its response arrives, so with several
                        // files the last response to finish decides the value.
                        for (int j = 0; j < path.size(); j++) {
                            upLoadPic(path.get(j));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Continues a flow that was paused for permission. Code 101 is storage and leads to the
     * picker, and code 102 is camera and leads to capture. These match the codes passed in
     * initUploadPop.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 101){
            boolean isAgree = true;
            // A single denied entry in grantResults is enough to abort and show the warning toast.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // 权限有没授权的
                    isAgree = false;
                    break;
                }
            }
            if(isAgree){
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(1)
                        .multi()
                        .start(this, PICK_PHOTO );
            }else{
                ToastUtils.showLongToast(ZhiYeZiGeRzActivity.this, "需要开启权限才能使用此功能!");
            }
            // The explanation popup was shown when the request was made, and it is closed here
            // whether or not the permission was granted.
            if(quanXianInfoPop != null)
                quanXianInfoPop.dismiss();
        }else if(requestCode == 102){
            boolean isAgree = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // 权限有没授权的
                    isAgree = false;
                    break;
                }
            }
            if(isAgree){
                // 应用的外部文件夹目录下获取一个目录来存放应用的图片
                String fileImagesDir =  getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Same file setup as the camera branch in initUploadPop. The parent directory is
                // created before the capture intent hands the file's URI to the camera.
                cameraFile = new File(PathUtil.getInstance().getImagePath(), fileImagesDir + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        EaseCompat.getUriForFile(ZhiYeZiGeRzActivity.this,cameraFile)), TAKE_CAMERA);
            }else{
                ToastUtils.showLongToast(ZhiYeZiGeRzActivity.this, "需要开启权限才能使用此功能!");
            }
            if(quanXianInfoPop != null)
                quanXianInfoPop.dismiss();
        }

    }

    /**
     * Wires the upload popup's three buttons. The first starts the camera, the second starts the
     * picker, and the third only closes the popup. Each button closes the popup after acting.
     */
    private void initUploadPop(final EasyPopup helperPop) {
        FrameLayout framGq = (FrameLayout) helperPop.findViewById(R.id.fram_gqrz_pop);
        TextView txtGq = (TextView) helperPop.findViewById(R.id.txt1_gqrz_pop);
        FrameLayout framZq = (FrameLayout) helperPop.findViewById(R.id.fram_zqrz_pop);
        TextView txtZq = (TextView) helperPop.findViewById(R.id.txt2_gqrz_pop);
        FrameLayout framQuXiao = (FrameLayout) helperPop.findViewById(R.id.fram_cancel_jhspop);
        // The layout's two option texts are overwritten here, so the same popup layout serves this
        // screen's camera and local-pick choices.
        txtGq.setText("拍照");
        txtZq.setText("本地选取");
        framGq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CAMERA permission, the explanation popup is shown at the top and filled
                // with type "1", and the request uses code 102. Capture then resumes in
                // onRequestPermissionsResult instead of here.
                if (ContextCompat.checkSelfPermission(ZhiYeZiGeRzActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_zyzg_rzmain), Gravity.TOP,0,0);
                    initQuanXianPop(quanXianInfoPop,"1");
                    ActivityCompat.requestPermissions(ZhiYeZiGeRzActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            102);
                }else{
                    // 应用的外部文件夹目录下获取一个目录来存放应用的图片
                    String fileImagesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The file name ends in the current millisecond time, so repeated captures get
                    // distinct files.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), fileImagesDir + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // EaseCompat.getUriForFile supplies the URI that the camera app writes the
                    // photo to. onActivityResult then reads the same cameraFile.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                            EaseCompat.getUriForFile(ZhiYeZiGeRzActivity.this,cameraFile)), TAKE_CAMERA);
                }
                helperPop.dismiss();
            }
        });
        framZq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission, the explanation popup uses type "2" and the request
                // uses code 101. The picker then opens from onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(ZhiYeZiGeRzActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_zyzg_rzmain), Gravity.TOP,0,0);
                    initQuanXianPop(quanXianInfoPop,"2");
                    ActivityCompat.requestPermissions(ZhiYeZiGeRzActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            101);
                }else {
                    // Single selection with no camera tile; the results return to onActivityResult
                    // under PICK_PHOTO.
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(1)
                            .multi()
                            .start(ZhiYeZiGeRzActivity.this, PICK_PHOTO);
                }
                helperPop.dismiss();
            }
        });
        framQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helperPop.dismiss();
            }
        });
    }

    /**
     * Fills the permission explanation popup: "1" selects the camera texts and "2" the storage
     * texts. Any other value leaves the popup's current texts unchanged.
     */
    private void initQuanXianPop(EasyPopup helperPopview,String leiXing){
        TextView txtTitle = (TextView) helperPopview.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = (TextView) helperPopview.findViewById(R.id.txt_qx_info_pop);
        if("1".equals(leiXing)){
            txtTitle.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        }else if("2".equals(leiXing)){
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }

    //上传资质图片
    private void upLoadPic(String imgPath) {
        // Uploads one file as the multipart field "file". On a "200" reply it makes the returned
        // image path the current imgUrl and displays it.
        final Dialog dialog = DialogUtils.createLoadingDialog(ZhiYeZiGeRzActivity.this, "上传中...");
        String token = share.getString("token", "");
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 + "user/userQualificationImageUpload")
                .addUploadFile("file", imgPath, new ProgressCallback(){
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                        // The loading dialog closes once progress reaches 100 percent, which is
                        // tied to the bytes sent, not to the arrival of the response.
                        if (percent >= 100) {
                            DialogUtils.closeDialog(dialog);
                        }
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传资质图片返回:", info.getRetDetail());
                        String result = info.getRetDetail();
                        // A response text containing this phrase counts as a failed upload. It is
                        // reported raw and never parsed as JSON.
                        if(result.contains("请检查")){
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(ZhiYeZiGeRzActivity.this,"上传失败！" + info.getRetDetail());
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(info.getRetDetail());
                            String status = json.optString("status");
                            if ("200".equals(status)) {
                                JSONObject jsonObject = json.optJSONObject("data");
                                if (jsonObject != null) {
                                    // Overwrites any earlier image, including one loaded by
                                    // initData. The same prefix rule as initData applies: only the
                                    // display URL gets AppConfig.IP4 added.
                                    imgUrl = jsonObject.optString("imagePath");
                                    String imgUrl2 = imgUrl;
                                    if(!imgUrl2.startsWith("http"))
                                        imgUrl2 = AppConfig.IP4 + jsonObject.optString("imagePath");
                                    Glide.with(ZhiYeZiGeRzActivity.this)
                                            .asBitmap()
                                            .load(imgUrl2)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    BitmapDrawable nowDrawable = new BitmapDrawable(resource);
                                                    layRenZhen.setBackground(nowDrawable);
                                                    imgAdd.setVisibility(View.GONE);
                                                    txtTitle.setVisibility(View.GONE);
                                                }
                                            });

                                    // The submit button is highlighted only when the returned
                                    // imagePath is non-empty; an empty path leaves imgUrl empty
                                    // and submission blocked.
                                    if(!"".equals(imgUrl)){
                                        framTiJiao.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                                        txtTiJiao.setTextColor(Color.parseColor("#1F222B"));
                                    }
                                }
                            } else {
                                ToastUtils.showLongToast(ZhiYeZiGeRzActivity.this,json.optString("message"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }).build();
        OkHttpUtil.getDefault().doUploadFileAsync(info);
    }

    /**
     * 提交信息
     */
    private void submitData(){
        // Sends the certificate number and the current imgUrl (raw server path) as JSON with the
        // token header. onClick has already ensured both are non-empty and the protocol is agreed.
        final Dialog dialog = DialogUtils.createLoadingDialog(ZhiYeZiGeRzActivity.this, "加载中...");
        String token = share.getString("token","");
        Map<String,String> currentMap = new HashMap<>();
        currentMap.put("documentNumber",edtZzNum.getText().toString());
        currentMap.put("imageUrl",imgUrl);
        final String para = new Gson().toJson(currentMap);
        HttpInfo httpInfo = HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 + "user/userQualificationUpdate")
                .addParamJson(para)
                .build();

        OkHttpUtil.getDefault().doPostAsync(httpInfo, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("职业资格认证提交："+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    // The server message is shown whatever the status, so a rejection explains
                    // itself through this toast.
                    ToastUtils.showLongToast(ZhiYeZiGeRzActivity.this,message);
                    if("200".equals(jsonObject.optString("status"))){
                        Intent intent = new Intent();
                        // Result code 142 with an empty intent tells the calling screen that the
                        // submission succeeded. The screen closes only on status "200" and stays
                        // open for corrections otherwise.
                        setResult(142,intent);
                        finish();
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a connection failure only a log entry is written and the dialog is closed; no
                // toast is shown, unlike in initData.
                LogUtils.d("请求失败:"+info.getRetDetail());
                DialogUtils.closeDialog(dialog);
            }
        });
    }
}
