/*
 * Runs the personal real-name verification screen. The user supplies front and back ID-card
 * photos, a name and an ID number, accepts the service agreement, then submits. initData fetches
 * any saved verification and prefills the photos and fields. Tapping a photo slot sets checkFlag
 * and opens a bottom popup offering camera or gallery, each behind a runtime permission. The
 * chosen image path reaches upLoadPic through onActivityResult, and the server's OCR reply stores
 * the image path in imgUrl1 or imgUrl2 and can fill the text fields. submitData posts all four
 * values; success finishes with result code 142, and a rejection shows a popup to leave or retry.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import androidx.annotation.Nullable;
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

//个人实名认证
public class PersonRzActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack;//返回键
    private LinearLayout layShenfenzheng1;//身份证正面照
    private ImageView imgAdd1;//身份证正面照添加
    private TextView txtTitle1;//身份证正面照标题
    private LinearLayout layShenfenzheng2;//身份证背面照
    private ImageView imgAdd2;//身份证背面照添加
    private TextView txtTitle2;//身份证背面照标题
    private EditText edtName;//姓名
    private EditText edtSfzh;//身份证号
    private FrameLayout framTiJiao;//提交
    private TextView txtTiJiao;//提交文字
    private ImageView imgXieYi;//协议勾选
    private TextView txtXieYi;//《认证服务协议》
    private EasyPopup myUploadPop;//上传身份证pop
    /**
     * Opened on the zcCookie preferences file. Only its token entry is read, and each request
     * sends it as the token header, falling back to an empty string.
     */
    private SharedPreferences share;
    /**
     * Request code for the camera intent, checked in onActivityResult. It differs from PICK_PHOTO
     * so the two results can be told apart.
     */
    private static final int TAKE_CAMERA = 1002;// 拍照
    private static final int PICK_PHOTO = 1001;       // 从相册中选择
    /**
     * Holds "one" for the front and "two" for the back. upLoadPic reads it to pick the OCR
     * endpoint and the slot the reply fills.
     */
    private String checkFlag = "";//记录当前上传的是正面还是背面
    /**
     * Server image path of the front photo. Empty means not yet uploaded, which blocks submission
     * and keeps the submit button in its inactive style.
     */
    private String imgUrl1 = "";//照片1url
    private String imgUrl2 = "";//照片2url
    /**
     * File the camera app writes into. It is set just before the capture intent starts and checked
     * for existence in onActivityResult.
     */
    private File cameraFile;
    /**
     * Starts true, so the agreement counts as accepted until the user taps the checkbox image.
     */
    private boolean isAgreeXieYi = true;//是否同意协议
    /**
     * Failure popup shown when the server rejects a submission; its buttons are wired by
     * initPopView each time it opens.
     */
    private EasyPopup popRenZhen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        // Layout for the screen. initView looks up its views by id, so those ids must exist in
        // this layout.
        return R.layout.activity_person_rz;
    }

    @Override
    public void initView() {
        // Preferences are opened first because initData and every later request read the token
        // from them.
        share = getSharedPreferences("zcCookie", Activity.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_psinfo_grrzback);
        layShenfenzheng1 = findViewById(R.id.lay_shenfenzheng1);
        imgAdd1 = findViewById(R.id.img_sfz_add1);
        txtTitle1 = findViewById(R.id.txt_sfz_title1);
        layShenfenzheng2 = findViewById(R.id.lay_shenfenzheng2);
        imgAdd2 = findViewById(R.id.img_sfz_add2);
        txtTitle2 = findViewById(R.id.txt_sfz_title2);
        edtName = findViewById(R.id.edt_grsmzz_name);
        edtSfzh = findViewById(R.id.edt_grsmzz_sfzh);
        framTiJiao = findViewById(R.id.fram_grsmzz_tijiao);
        txtTiJiao = findViewById(R.id.txt_grsmzz_tijiao);
        imgXieYi = findViewById(R.id.img_grsmzz_xieyi);
        txtXieYi = findViewById(R.id.txt_grsmrz_xieyi);
        // All six clickable views share onClick, which dispatches on the view id.
        framBack.setOnClickListener(this);
        layShenfenzheng1.setOnClickListener(this);
        layShenfenzheng2.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);
        imgXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        //上传身份证
        myUploadPop = EasyPopup.create().setContentView(this, R.layout.rzjhs_pop).setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000")).apply();
        //认证失败提示
        popRenZhen = EasyPopup.create().setContentView(this, R.layout.pop_tclogin_layout).setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000")).apply();
    }

    @Override
    public void initData() {
        // Loads the user's previously saved verification. The loading dialog is closed on the
        // success path, including after a JSON parse error, and on the failure path.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("", "");
        Gson gs = new Gson();
        String json = gs.toJson(map);
        // The token header identifies the user; the JSON body is the serialized one-entry map.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "usercenter/personRealNameConfirmInfo")
                        .addParamJson(json)
                        .build(),
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("个人实名认证详情--返回：" + retDetail);
                        try {
                            JSONObject obj = new JSONObject(retDetail);
                            // optString turns a numeric status into text, so a reply with either
                            // 200 or "200" matches.
                            if ("200".equals(obj.optString("status"))) {
                                JSONObject data = obj.optJSONObject("data");
                                if (data != null) {
                                    // Each side is handled only when its URL is non-empty. A
                                    // relative path gets AppConfig.IP4 prepended, e.g. "img/f.jpg"
                                    // becomes IP4 + "img/f.jpg", while a value starting with
                                    // "http" is loaded as is.
                                    if (!"".equals(data.optString("idcardFaceUrl"))) {
                                        imgUrl1 = data.optString("idcardFaceUrl");
                                        String url = imgUrl1;
                                        if (!imgUrl1.startsWith("http")) {
                                            url = AppConfig.IP4 + data.optString("idcardFaceUrl");
                                        }
                                        // Glide decodes a Bitmap that becomes the slot's
                                        // background. Hiding the add icon and title leaves only
                                        // the photo visible.
                                        Glide.with(PersonRzActivity.this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                BitmapDrawable bmpDraw = new BitmapDrawable(resource);
                                                layShenfenzheng1.setBackground(bmpDraw);
                                                imgAdd1.setVisibility(View.GONE);
                                                txtTitle1.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                    if (!"".equals(data.optString("idcardBackUrl"))) {
                                        imgUrl2 = data.optString("idcardBackUrl");
                                        String url2 = imgUrl2;
                                        if (!imgUrl2.startsWith("http")) {
                                            url2 = AppConfig.IP4 + data.optString("idcardBackUrl");
                                        }
                                        Glide.with(PersonRzActivity.this).asBitmap().load(url2).into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                BitmapDrawable bmpDraw = new BitmapDrawable(resource);
                                                layShenfenzheng2.setBackground(bmpDraw);
                                                imgAdd2.setVisibility(View.GONE);
                                                txtTitle2.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                    // Name and number are filled even when empty, and the cursor
                                    // is moved to the end of the name.
                                    edtName.setText(data.optString("name"));
                                    edtName.setSelection(data.optString("name").length());
                                    edtSfzh.setText(data.optString("idcardNumber"));
                                    // With both photos already on file, the submit button gets its
                                    // active style and the agreement is reset to accepted with the
                                    // green icon.
                                    if (!"".equals(imgUrl1) && !"".equals(imgUrl2)) {
                                        framTiJiao.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                                        txtTiJiao.setTextColor(Color.parseColor("#1F222B"));
                                        isAgreeXieYi = true;
                                        imgXieYi.setImageResource(R.mipmap.green_group);
                                    }
                                }
                            } else {
                                // On any non-200 status the server's message is shown as a toast.
                                String message = obj.optString("message");
                                ToastUtils.showLongToast(PersonRzActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(PersonRzActivity.this, "服务器连接失败!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_psinfo_grrzback://返回
                finish();
                break;
            case R.id.lay_shenfenzheng1://身份证正面照
                // The flag must be set before the popup is used, because the image chosen later is
                // sent to the endpoint for this side.
                checkFlag = "one";
                // The popup is shown at the bottom of the root layout, then its buttons are bound
                // again. setOnClickListener replaces earlier listeners, so opening it repeatedly
                // does not stack handlers.
                myUploadPop.showAtLocation(findViewById(R.id.lay_person_rzmain), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;
            case R.id.lay_shenfenzheng2://身份证背面照
                checkFlag = "two";
                myUploadPop.showAtLocation(findViewById(R.id.lay_person_rzmain), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;
            case R.id.fram_grsmzz_tijiao://提交
                // Checks run in a fixed order and only the first failure is reported: front photo,
                // back photo, name, ID number, agreement. Text fields are compared with the empty
                // string exactly, so a name of only spaces passes.
                if ("".equals(imgUrl1)) {
                    ToastUtils.showLongToast(PersonRzActivity.this, "请上传身份证正面照片!");
                } else if ("".equals(imgUrl2)) {
                    ToastUtils.showLongToast(PersonRzActivity.this, "请上传身份证背面照片!");
                } else if ("".equals(edtName.getText().toString())) {
                    ToastUtils.showLongToast(PersonRzActivity.this, "请填写个人姓名!");
                } else if ("".equals(edtSfzh.getText().toString())) {
                    ToastUtils.showLongToast(PersonRzActivity.this, "请填写个人身份证号!");
                } else if (!isAgreeXieYi) {
                    ToastUtils.showLongToast(PersonRzActivity.this, "请阅读并同意《认证服务协议》!");
                } else {
                    //提交数据
                    submitData();
                }
                break;
            case R.id.txt_grsmrz_xieyi://《认证服务协议》
                // Opens the agreement in a web page activity, passing the full URL as the url
                // extra.
                Intent intent = new Intent(PersonRzActivity.this, YinSiXieYiWebActivity.class);
                String url = AppConfig.IP4 + "protocol/realNameConfirmProtocol";
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.img_grsmzz_xieyi://协议勾选
                // Flips the agreement flag and swaps the checkbox icon between green for agreed
                // and gray for not agreed.
                if (isAgreeXieYi) {
                    isAgreeXieYi = false;
                    imgXieYi.setImageResource(R.mipmap.gray_group);
                } else {
                    isAgreeXieYi = true;
                    imgXieYi.setImageResource(R.mipmap.green_group);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_CAMERA) {
            if (cameraFile != null && cameraFile.exists()) {
                String picPath = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                upLoadPic(picPath);
            }
        } else if (requestCode == PICK_PHOTO) {
            // The selector returns paths in the select_result extra. It is started with count 1,
            // but every returned path is uploaded, and each upload uses the current checkFlag.
            if (data != null) {
                // 返回的是图片地址
                ArrayList<String> picList = data.getStringArrayListExtra("select_result");
                if (picList.size() > 0) {
                    for (int i = 0; i < picList.size(); i++) {
                        upLoadPic(picList.get(i));
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            boolean checked = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    checked = false;
                    break;
                }
            }
            if (checked) {
                // Same single-pick selector call as the gallery button, started now that storage
                // access is granted.
                MultiImageSelector.create().showCamera(false).count(1).multi().start(PersonRzActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 102) {
            boolean checked = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    checked = false;
                    break;
                }
            }
            if (checked) {
                // Builds the capture file as initUploadPop does. The child name is the
                // pictures-directory path joined with the current millis, e.g. "/a/Pictures" and
                // 12345 give "/a/Pictures12345.jpg" under the image path. Missing parent
                // directories are created before the camera starts.
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                // The output URI comes from EaseCompat.getUriForFile, and the result returns to
                // onActivityResult under TAKE_CAMERA.
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat
                                        .getUriForFile(PersonRzActivity.this, cameraFile)),
                        TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }

        }
    }

    //上传身份证pop
    private void initUploadPop(EasyPopup popview) {
        // Binds the upload popup's two option rows and its cancel row. The layout's text views are
        // shared, so their labels are set here to camera and local pick.
        FrameLayout framPhoto = popview.findViewById(R.id.fram_gqrz_pop);
        TextView txtPhoto = popview.findViewById(R.id.txt1_gqrz_pop);
        FrameLayout framImg = popview.findViewById(R.id.fram_zqrz_pop);
        TextView txtImg = popview.findViewById(R.id.txt2_gqrz_pop);
        FrameLayout framCancel = popview.findViewById(R.id.fram_cancel_jhspop);
        txtPhoto.setText("拍照");
        txtImg.setText("本地选取");
        framPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission, it is requested with code 102 and capture continues
                // in onRequestPermissionsResult; otherwise capture starts at once.
                if (ContextCompat.checkSelfPermission(PersonRzActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PersonRzActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat
                                            .getUriForFile(PersonRzActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }
                // The popup is dismissed in both branches, so the permission dialog or camera
                // appears with the popup closed.
                popview.dismiss();
            }
        });
        framImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery access requires WRITE_EXTERNAL_STORAGE with request code 101. The
                // selector opens in single-pick mode (count 1) without its camera tile.
                if (ContextCompat.checkSelfPermission(PersonRzActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PersonRzActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    MultiImageSelector.create().showCamera(false).count(1).
                            multi().start(PersonRzActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
        framCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popview.dismiss();
            }
        });
    }

    //上传图片
    private void upLoadPic(String picPath) {
        // Uploads one image as the multipart file field to the OCR endpoint for the current side,
        // then applies the reply to that same side.
        final Dialog dialog = DialogUtils.createLoadingDialog(PersonRzActivity.this, "上传中...");
        String token = share.getString("token", "");
        String url = "";
        final String side = checkFlag;
        // The endpoint depends on the side: the front goes to idCardFaceOcr and the back to
        // idCardBackOcr. Any other flag leaves the path empty, so the bare IP4 address is used.
        if ("one".equals(checkFlag)) {
            url = "res/idCardFaceOcr";
        } else if ("two".equals(checkFlag)) {
            url = "res/idCardBackOcr";
        }
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + url)
                        .addUploadFile("file", picPath,
                                new ProgressCallback() {
                                    @Override
                                    public void onProgressMain(int percent, long total, long sizeInBytes, boolean isDownload) {
                                        LogUtils.d("WU", "上传进度：" + percent);
                                        // The loading dialog closes once progress reaches 100
                                        // percent, when the file has been sent and before the
                                        // server's reply is handled.
                                        if (percent >= 100) {
                                            DialogUtils.closeDialog(dialog);
                                        }
                                    }

                                    @Override
                                    public void onResponseMain(String filePath, HttpInfo info) {
                                        super.onResponseMain(filePath, info);
                                        LogUtils.d("上传身份认证图片返回:", info.getRetDetail());
                                        // A reply containing 请检查 is treated as an upload error.
                                        // The dialog is closed and the raw reply shown, and JSON
                                        // parsing is skipped.
                                        if (info.getRetDetail().contains("请检查")) {
                                            DialogUtils.closeDialog(dialog);
                                            ToastUtils.showLongToast(PersonRzActivity.this, "上传失败！" + info.getRetDetail());
                                            return;
                                        }
                                        try {
                                            JSONObject obj = new JSONObject(info.getRetDetail());
                                            if ("200".equals(obj.optString("status"))) {
                                                JSONObject data = obj.optJSONObject("data");
                                                if (data != null) {
                                                    // The side is taken from checkFlag when the upload
                                                    // starts, so the reply fills the side that was
                                                    // uploaded.
                                                    if ("one".equals(side)) {
                                                        // The server's imagePath becomes the stored front
                                                        // path. The OCR name and idNum also fill the text
                                                        // fields, replacing whatever the user typed.
                                                        imgUrl1 = data.optString("imagePath");
                                                        String url = imgUrl1;
                                                        if (!imgUrl1.startsWith("http")) {
                                                            url = AppConfig.IP4 + data.optString("imagePath");
                                                        }
                                                        Glide.with(PersonRzActivity.this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                                            @Override
                                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                                BitmapDrawable bmpDraw = new BitmapDrawable(resource);
                                                                layShenfenzheng1.setBackground(bmpDraw);
                                                                imgAdd1.setVisibility(View.GONE);
                                                                txtTitle1.setVisibility(View.GONE);
                                                            }
                                                        });
                                                        edtName.setText(data.optString("name"));
                                                        edtName.setSelection(data.optString("name").length());
                                                        edtSfzh.setText(data.optString("idNum"));
                                                        // The submit button gets its active style only once
                                                        // the back photo is also present.
                                                        if (!"".equals(imgUrl2)) {
                                                            framTiJiao.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                                                            txtTiJiao.setTextColor(Color.parseColor("#1F222B"));
                                                        }
                                                    } else if ("two".equals(side)) {
                                                        // Back side: stores the path and shows the image,
                                                        // leaving the name and number fields unchanged.
                                                        imgUrl2 = data.optString("imagePath");
                                                        String url2 = imgUrl2;
                                                        if (!imgUrl2.startsWith("http")) {
                                                            url2 = AppConfig.IP4 + data.optString("imagePath");
                                                        }
                                                        Glide.with(PersonRzActivity.this).asBitmap().load(url2).into(new SimpleTarget<Bitmap>() {
                                                            @Override
                                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                                BitmapDrawable bmpDraw = new BitmapDrawable(resource);
                                                                layShenfenzheng2.setBackground(bmpDraw);
                                                                imgAdd2.setVisibility(View.GONE);
                                                                txtTitle2.setVisibility(View.GONE);
                                                            }
                                                        });
                                                        if (!"".equals(imgUrl1)) {
                                                            framTiJiao.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                                                            txtTiJiao.setTextColor(Color.parseColor("#1F222B"));
                                                        }
                                                    }
                                                }
                                            } else {
                                                ToastUtils.showLongToast(PersonRzActivity.this, obj.optString("message"));
                                            }
                                        } catch (Exception e) {
                                            // Parse errors are caught here and only printed,
                                            // leaving the screen unchanged.
                                            e.printStackTrace();
                                        }
                                    }
                                }).build());
    }

    //提交接口
    private void submitData() {
        // Sends the typed name and number, with both stored image paths, as JSON to
        // realNameConfirm.
        final Dialog dialog = DialogUtils.createLoadingDialog(PersonRzActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("userName", edtName.getText().toString());
        map.put("idNumber", edtSfzh.getText().toString());
        map.put("facePath", imgUrl1);
        map.put("backPath", imgUrl2);
        Gson gs = new Gson();
        String json = gs.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "res/realNameConfirm")
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("个人实名认证提交：" + retDetail);
                        try {
                            JSONObject obj = new JSONObject(retDetail);
                            // On status 200 the server message is shown and the activity finishes
                            // with result code 142 and an empty intent.
                            if ("200".equals(obj.optString("status"))) {
                                String message = obj.optString("message");
                                ToastUtils.showLongToast(PersonRzActivity.this, message);
                                Intent intent = new Intent();
                                setResult(142, intent);
                                finish();
                            } else {
                                // Any other status shows the centered failure popup and binds its
                                // buttons.
                                popRenZhen.showAtLocation(findViewById(R.id.lay_person_rzmain), Gravity.CENTER, 0, 0);
                                initPopView(popRenZhen);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // The dialog is closed after either outcome; onFailure only logs and shows
                        // no toast.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    private void initPopView(EasyPopup popup) {
        // Reuses a generic two-button popup layout and sets its title and button labels here.
        TextView title = popup.findViewById(R.id.txt_poptc_title);
        title.setText("个人实名认证失败！");
        FrameLayout framCancel = popup.findViewById(R.id.fram_poptc_cancel);
        TextView txtCancel = popup.findViewById(R.id.txt_poptc_cancel);
        FrameLayout framYes = popup.findViewById(R.id.fram_poptc_yes);
        TextView txtYes = popup.findViewById(R.id.txt_poptc_yes);
        txtCancel.setText("返回");
        txtYes.setText("继续认证");
        framCancel.setOnClickListener(new View.OnClickListener() {//返回并关闭页面
            @Override
            public void onClick(View v) {
                popup.dismiss();
                finish();
            }
        });
        framYes.setOnClickListener(new View.OnClickListener() {//继续认证
            @Override
            public void onClick(View v) {
                // Only closes the popup, keeping the entered data so the user can correct it and
                // submit again.
                popup.dismiss();
            }
        });
    }

}
