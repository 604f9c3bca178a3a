/*
 * Collects three images and three text fields, sends each image to a server recognition endpoint,
 * then submits the form. initView binds the views and builds two popups. initData posts to
 * usercenter/enterpriseRealNameConfirmInfo and fills the slots and fields from any data already
 * stored. Tapping an image slot records checkFlag and opens the take/pick popup; the camera or
 * selector result (sometimes after a permission prompt) reaches onActivityResult, which calls
 * upLoadPic, and its response reads checkFlag again to decide which slot and fields to fill. Every
 * request sends the "token" value read from the "zcCookie" preferences as a header.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
 * All seven views registered in initView share this activity as their click listener, and onClick
 * tells them apart by view id.
 */
public class CompanyRzActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout framBack;//返回
    /**
     * Only read in this class: each request takes its "token" string, which is empty when no token
     * has been stored.
     */
    private SharedPreferences share;
    /**
     * One popup serves all three image slots; the slot it acts for is decided by checkFlag, not by
     * the popup itself.
     */
    private EasyPopup myUploadPop;//上传身份证选取POP
    /**
     * Request code for the image selector, matched in onActivityResult; it is separate from the
     * permission request codes 101 and 102.
     */
    private static final int PICK_PHOTO = 1001;//选取照片(多张)
    private static final int TAKE_CAMERA = 1002;//调用相机
    /**
     * Null until the first camera launch; onActivityResult reads it back and skips the upload when
     * it is null or no file was written.
     */
    private File cameraFile;
    /**
     * Holds "yinYeZhiZhao", "shengFengZheng1" or "shengFengZheng2" once a slot is tapped, and is
     * empty before that. upLoadPic reads it once to pick the endpoint and again when the response
     * arrives, so the value at response time decides which slot is filled.
     */
    private String checkFlag = "";// 操作标识
    /**
     * Empty means no first-slot image yet, and submitting is refused. It keeps the path exactly as
     * the server returned it; only the copy used for display gets the AppConfig.IP4 prefix.
     */
    private String imgUrl1 = "";//营业执照上传后的链接
    private String imgUrl2 = "";//法人正面上传后的链接
    private String imgUrl3 = "";//法人反面上传后的链接
    /**
     * Shown centred over the layout only when the submission returns a status other than "200".
     */
    private EasyPopup popRenZhen;//提交实名认证的弹窗

    private LinearLayout layQyrzYyzz;//营业执照
    private ImageView imgQyrzYyzz;
    private TextView txtQyrzYyzz;
    private LinearLayout layQyrzSfz1;//身份证正面
    private ImageView imgQyrzSfz1;
    private TextView txtQyrzSfz1;
    private LinearLayout layQyrzSfz2;//身份证反面
    private ImageView imgQyrzSfz2;
    private TextView txtQyrzSfz2;

    private EditText edtQiYeName;//企业名称
    private EditText edtYyzzNumber;//营业执照代码
    private EditText edtFaRenName;//法人姓名
    private FrameLayout framTiJiao;//提交
    private TextView txtTiJiao;
    /**
     * Starts true and is flipped by tapping imgXieYi. Submitting is blocked while it is false, and
     * initData sets it back to true when it prefills imgUrl1.
     */
    private boolean isAgreeXieYi = true;//默认同意协议
    private ImageView imgXieYi;
    private TextView txtXieYi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_company_rz;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_psinfo_qyrzback);
        layQyrzYyzz = (LinearLayout) findViewById(R.id.lay_qyrz_yyzz);
        imgQyrzYyzz = (ImageView) findViewById(R.id.img_qyrz_yyzz);
        txtQyrzYyzz = (TextView) findViewById(R.id.txt_qyrz_yyzz);
        layQyrzSfz1 = (LinearLayout) findViewById(R.id.lay_qyrz_sfz1);
        imgQyrzSfz1 = (ImageView) findViewById(R.id.img_qyrz_sfz1);
        txtQyrzSfz1 = (TextView) findViewById(R.id.txt_qyrz_sfz1);
        layQyrzSfz2 = (LinearLayout) findViewById(R.id.lay_qyrz_sfz2);
        imgQyrzSfz2 = (ImageView) findViewById(R.id.img_qyrz_sfz2);
        txtQyrzSfz2 = (TextView) findViewById(R.id.txt_qyrz_sfz2);
        edtQiYeName = (EditText) findViewById(R.id.edt_qyzz_qiye_name);
        edtYyzzNumber = (EditText) findViewById(R.id.edt_qyzz_number);
        edtFaRenName = (EditText) findViewById(R.id.edt_qyzz_faren_name);
        framTiJiao = (FrameLayout) findViewById(R.id.fram_qyzz_tijiao);
        txtTiJiao = (TextView) findViewById(R.id.txt_qyzz_tijiao);
        imgXieYi = (ImageView) findViewById(R.id.img_qyrz_xieyi);
        txtXieYi = (TextView) findViewById(R.id.txt_qyrz_xieyi);

        // The agreement icon and its text are both registered but act differently: the icon
        // toggles isAgreeXieYi, and the text opens the protocol page.
        framBack.setOnClickListener(this);
        layQyrzYyzz.setOnClickListener(this);
        layQyrzSfz1.setOnClickListener(this);
        layQyrzSfz2.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);
        imgXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);

        //拍照还是上传图片的弹窗
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.rzjhs_pop)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Its title, button labels and listeners are set by initPopView, and only after a failed
        // submission.
        popRenZhen = EasyPopup.create()
                .setContentView(this, R.layout.pop_tclogin_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {
        // This loading dialog is closed in both callbacks. In onSuccess the close comes after the
        // try block, so it also runs after a parse error.
        final Dialog dialog = DialogUtils.createLoadingDialog(this,"加载中...");
        final String token = share.getString("token", "");
        Map<String,String> map=new HashMap<>();
        map.put("","");
        Gson g=new Gson();
        String data=g.toJson(map);
        // The response is expected to be JSON with status, message and data fields. Only status
        // "200" with a non-null data object leads to any prefill.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4 + "usercenter/enterpriseRealNameConfirmInfo")
                        .addParamJson(data)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String res=info.getRetDetail();
                        LogUtils.d("企业实名认证详情--返回："+res);
                        try {
                            JSONObject object = new JSONObject(res);
                            String status=object.optString("status");
                            // optString turns a numeric status into text, so both 200 and "200" in
                            // the JSON match here.
                            if ("200".equals(status)){
                                JSONObject data = object.optJSONObject("data");
                                if (data != null){
                                    // Each of the three image keys is handled on its own; a
                                    // missing or empty key (optString gives "") leaves that slot's
                                    // placeholder and its imgUrl field as they were.
                                    if (!"".equals(data.optString("enterpriseLicenseUrl"))){
                                        imgUrl1 = data.optString("enterpriseLicenseUrl");
                                        String headImgUrl = "";
                                        // Absolute URLs are used as they are; relative ones are
                                        // prefixed. For example, "upload/a.jpg" loads from
                                        // AppConfig.IP4 + "upload/a.jpg", while imgUrl1 keeps
                                        // "upload/a.jpg", and that is the value submitData sends.
                                        if (imgUrl1.startsWith("http")){
                                            headImgUrl = imgUrl1;
                                        }else{
                                            headImgUrl = AppConfig.IP4 + data.optString("enterpriseLicenseUrl");
                                        }
                                        //加载营业执照图片
                                        Glide.with(CompanyRzActivity.this).asBitmap()
                                                .load(headImgUrl )
                                                .into(new SimpleTarget<Bitmap>() {

                                                    @Override
                                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                        Drawable drawable = new BitmapDrawable(resource);
                                                        layQyrzYyzz.setBackground(drawable);
                                                        imgQyrzYyzz.setVisibility(View.GONE);
                                                        txtQyrzYyzz.setVisibility(View.GONE);
                                                    }
                                                });
                                        //点亮提交按钮
                                        framTiJiao.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                                        txtTiJiao.setTextColor(Color.parseColor("#1F222B"));

                                        //默认开启协议
                                        isAgreeXieYi = true;
                                        imgXieYi.setImageResource(R.mipmap.green_group);
                                    }
                                    // The second and third slots follow the same
                                    // absolute-or-prefixed rule as the first, but they do not
                                    // affect the submit button or the agreement flag.
                                    if (!"".equals(data.optString("idcardFaceUrl"))){
                                        imgUrl2 = data.optString("idcardFaceUrl");

                                        String headImgUrl = "";
                                        if (imgUrl2.startsWith("http")){
                                            headImgUrl = imgUrl2;
                                        }else{
                                            headImgUrl = AppConfig.IP4 + data.optString("idcardFaceUrl");
                                        }
                                        //加载身份证正面照片
                                        Glide.with(CompanyRzActivity.this).asBitmap()
                                                .load(headImgUrl)
                                                .into(new SimpleTarget<Bitmap>() {

                                                    @Override
                                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                        Drawable drawable = new BitmapDrawable(resource);
                                                        layQyrzSfz1.setBackground(drawable);
                                                        imgQyrzSfz1.setVisibility(View.GONE);
                                                        txtQyrzSfz1.setVisibility(View.GONE);
                                                    }
                                                });
                                    }
                                    if (!"".equals(data.optString("idcardBackUrl"))){
                                        imgUrl3 = data.optString("idcardBackUrl");

                                        String headImgUrl = "";
                                        if (imgUrl3.startsWith("http")){
                                            headImgUrl = imgUrl3;
                                        }else{
                                            headImgUrl = AppConfig.IP4 + data.optString("idcardBackUrl");
                                        }
                                        //加载身份证反面照片
                                        Glide.with(CompanyRzActivity.this).asBitmap()
                                                .load(headImgUrl)
                                                .into(new SimpleTarget<Bitmap>() {

                                                    @Override
                                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                        Drawable drawable = new BitmapDrawable(resource);
                                                        layQyrzSfz2.setBackground(drawable);
                                                        imgQyrzSfz2.setVisibility(View.GONE);
                                                        txtQyrzSfz2.setVisibility(View.GONE);
                                                    }
                                                });
                                    }
                                    // The text fields are filled whenever data is present, even if
                                    // no image keys came back; a missing key gives empty text.
                                    edtQiYeName.setText(data.optString("enterpriseName"));
                                    // The cursor is moved to the end, using the length of the same
                                    // string that was just set.
                                    edtQiYeName.setSelection(data.optString("enterpriseName").length());//将光标移至文字末尾
                                    edtYyzzNumber.setText(data.optString("licenseNumber"));
                                    edtFaRenName.setText(data.optString("lawPersonName"));
                                }

                            }else {
                                // Any non-200 status shows the server's message and leaves the
                                // screen empty.
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(CompanyRzActivity.this,msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged; no message is shown to
                            // the user.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A transport failure shows a fixed message and closes the dialog, and
                        // nothing is prefilled.
                        ToastUtils.showLongToast(CompanyRzActivity.this, "服务器连接失败!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TAKE_CAMERA) {//相机
            // The existence check skips the upload when the camera reported success but never
            // wrote to cameraFile.
            if (resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
                upLoadPic(cameraFile.getAbsolutePath());
            }
        } else if (requestCode == PICK_PHOTO) {//选择照片
            if (resultCode == RESULT_OK && data != null) {
                // The selector returns its chosen paths under "select_result". It was configured
                // for at most one image, but each returned path is uploaded, and all of them go to
                // the slot in checkFlag.
                ArrayList<String> list = data.getStringArrayListExtra("select_result");
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String url = list.get(i);
                        upLoadPic(url);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101){//从相册选
            boolean b=true;
            for (int i:grantResults){
                if (i!= PackageManager.PERMISSION_GRANTED){
                    b=false;
                    break;
                }
            }
            if (b) {
                // Same selector setup as in initUploadPop, so picking works the same whether or
                // not a permission prompt came first.
                MultiImageSelector.create()
                        .showCamera(false) // 不显示拍照
                        .count(1) // 最大选择图片数量
                        .multi() // 多选
                        .start(this,PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 102) {//拍照
            boolean b = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    b = false;
                    break;
                }
            }
            if (b) {
                // This repeats the camera launch in initUploadPop; keep the two in step when
                // changing either one.
                String photoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // The millisecond timestamp gives each capture a distinct file name. Missing
                // parent directories are created before the camera is asked to write there.
                cameraFile = new File(PathUtil.getInstance().getImagePath(), photoPath + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }

                // Passing the file Uri as EXTRA_OUTPUT makes the camera app write the full image
                // to cameraFile, which onActivityResult then uploads.
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile))
                        , TAKE_CAMERA);

            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_psinfo_qyrzback:
                finish();
                break;
            case R.id.lay_qyrz_yyzz:
                // checkFlag must be set before the popup opens, because the later upload reads it
                // to choose both the endpoint and the slot to fill.
                checkFlag = "yinYeZhiZhao";
                // The popup is anchored to the bottom of the root layout lay_qiye_rzmain.
                // initUploadPop runs on every open and replaces the popup's previous listeners.
                myUploadPop.showAtLocation(findViewById(R.id.lay_qiye_rzmain), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;
            case R.id.lay_qyrz_sfz1:
                checkFlag = "shengFengZheng1";
                myUploadPop.showAtLocation(findViewById(R.id.lay_qiye_rzmain), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;
            case R.id.lay_qyrz_sfz2:
                checkFlag = "shengFengZheng2";
                myUploadPop.showAtLocation(findViewById(R.id.lay_qiye_rzmain), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;
            case R.id.img_qyrz_xieyi:
                // Tapping the icon flips the flag and swaps the icon between its green and gray
                // images, so the icon always matches the flag.
                if (!isAgreeXieYi){
                    isAgreeXieYi = true;
                    imgXieYi.setImageResource(R.mipmap.green_group);
                }else{
                    isAgreeXieYi = false;
                    imgXieYi.setImageResource(R.mipmap.gray_group);
                }
                break;
            case R.id.txt_qyrz_xieyi://服务协议
                // Opens the protocol page in a web activity, passing the full URL built from
                // AppConfig.IP4 as the "url" extra.
                Intent intent = new Intent(this,YinSiXieYiWebActivity.class);
                intent.putExtra("url",AppConfig.IP4 + "protocol/realNameConfirmProtocol");
                startActivity(intent);
                break;
            case R.id.fram_qyzz_tijiao://提交
                // The checks run in order and stop at the first failure, each with its own
                // message. Only the first-slot image is required. Fields are compared with ""
                // exactly, so text made only of spaces passes. The agreement check comes last.
                if ("".equals(imgUrl1)){
                    ToastUtils.showLongToast(CompanyRzActivity.this,"请上传企业营业执照照片!");
                }else if ("".equals(edtQiYeName.getText().toString())){
                    ToastUtils.showLongToast(CompanyRzActivity.this,"请填写企业名字全称!");
                }else if ("".equals(edtYyzzNumber.getText().toString())){
                    ToastUtils.showLongToast(CompanyRzActivity.this,"请填写营业执照注册号!");
                }else if ("".equals(edtFaRenName.getText().toString())){
                    ToastUtils.showLongToast(CompanyRzActivity.this,"请填写法人姓名!");
                }else{
                    if (!isAgreeXieYi){
                        ToastUtils.showLongToast(CompanyRzActivity.this,"请阅读并同意《企业认证服务协议》!");
                    }else {
                        submitData();
                    }
                }
                break;
        }
    }

    /**
     * 调起系统相册——拍照
     */
    private void initUploadPop(EasyPopup popview) {
        FrameLayout framGq = (FrameLayout) popview.findViewById(R.id.fram_gqrz_pop);
        TextView txt1 = (TextView) popview.findViewById(R.id.txt1_gqrz_pop);
        FrameLayout framZq = (FrameLayout) popview.findViewById(R.id.fram_zqrz_pop);
        TextView txt2 = (TextView) popview.findViewById(R.id.txt2_gqrz_pop);
        FrameLayout framCancel = (FrameLayout) popview.findViewById(R.id.fram_cancel_jhspop);

        txt1.setText("拍照");
        txt2.setText("本地选取");

        framGq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission this only requests it with code 102, and
                // onRequestPermissionsResult then launches the camera if it is granted.
                if (ContextCompat.checkSelfPermission(CompanyRzActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CompanyRzActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    String photoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), photoPath + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }

                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(CompanyRzActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }
                // The popup is closed in both branches, including when a permission dialog is
                // about to appear.
                popview.dismiss();
            }
        });
        framZq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从相册选择
                int REQUEST_CODE_CONTACT = 101;
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                //验证是否许可权限
                if (ContextCompat.checkSelfPermission(CompanyRzActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CompanyRzActivity.this, permissions, REQUEST_CODE_CONTACT);
                } else {
                    // Multi mode with a limit of 1 still delivers the result as a list, which is
                    // why onActivityResult loops over it.
                    MultiImageSelector.create()
                            .showCamera(false) // 不显示拍照
                            .count(1) // 最大选择图片数量
                            .multi() // 多选
                            .start(CompanyRzActivity.this,PICK_PHOTO);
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

    /**
     * 上传图片
     */
    private void upLoadPic(final String path) {
        final Dialog dialog = DialogUtils.createLoadingDialog(this,"上传中...");
        final String token = share.getString("token", "");
        String urlfeek = "";
        if ("yinYeZhiZhao".equals(checkFlag)){//营业执照
            urlfeek = "res/enterpriseOcr";
        }else if ("shengFengZheng1".equals(checkFlag)){//身份证正面
            urlfeek = "res/legalManIdCardFaceOcr";
        }else if ("shengFengZheng2".equals(checkFlag)){//身份证反面
            urlfeek = "res/legalManIdCardBackOcr";
        }
        // No separate failure callback is registered; onResponseMain below handles every outcome,
        // including closing the dialog.
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + urlfeek)
                .addUploadFile("file", path,
                        new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                                // Progress is only logged; the loading dialog shows no percentage.
                                LogUtils.d("WU","上传进度："+percent);
                            }

                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                LogUtils.d("企业认证上传图片返回:",info.getRetDetail());
                                // A body containing this literal text counts as a failure before
                                // any JSON parsing, and the whole body is shown in the message.
                                if (info.getRetDetail().contains("请检查")){
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(CompanyRzActivity.this,"上传失败！" + info.getRetDetail());
                                    return;
                                }
                                try {
                                    JSONObject object = new JSONObject(info.getRetDetail());
                                    String status = object.optString("status");
                                    if ("200".equals(status)){
                                        JSONObject data = object.optJSONObject("data");
                                        if (data != null){
                                            // checkFlag is read again at response time to decide
                                            // which slot and fields this result belongs to.
                                            if ("yinYeZhiZhao".equals(checkFlag)){//营业执照

                                                // The raw imagePath is stored for submission; the
                                                // prefix rule applies only to the display URL.
                                                imgUrl1 = data.optString("imagePath");
                                                //加载照片
                                                String headImgUrl = "";
                                                if (imgUrl1.startsWith("http")){
                                                    headImgUrl = imgUrl1;
                                                }else{
                                                    headImgUrl = AppConfig.IP4 + data.optString("imagePath");
                                                }
                                                //加载营业执照图片
                                                Glide.with(CompanyRzActivity.this).asBitmap()
                                                        .load(headImgUrl )
                                                        .into(new SimpleTarget<Bitmap>() {

                                                            @Override
                                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                                Drawable drawable = new BitmapDrawable(resource);
                                                                layQyrzYyzz.setBackground(drawable);
                                                                imgQyrzYyzz.setVisibility(View.GONE);
                                                                txtQyrzYyzz.setVisibility(View.GONE);
                                                            }
                                                        });
                                                //将信息传到输入框
                                                edtQiYeName.setText(data.optString("name"));
                                                edtQiYeName.setSelection(data.optString("name").length());//将光标移至文字末尾
                                                edtYyzzNumber.setText(data.optString("registeredNum"));
                                                edtFaRenName.setText(data.optString("legalMan"));

                                                // The submit button is highlighted only when the
                                                // server returned a non-empty imagePath.
                                                if (!"".equals(imgUrl1)){
                                                    framTiJiao.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                                                    txtTiJiao.setTextColor(Color.parseColor("#1F222B"));
                                                }
                                            }else if ("shengFengZheng1".equals(checkFlag)){//身份证正面
                                                //保存正面照片链接
                                                imgUrl2 = data.optString("imagePath");

                                                String headImgUrl = "";
                                                if (imgUrl2.startsWith("http")){
                                                    headImgUrl = imgUrl2;
                                                }else{
                                                    headImgUrl = AppConfig.IP4 + data.optString("imagePath");
                                                }

                                                //加载身份证正面照片
                                                Glide.with(CompanyRzActivity.this).asBitmap()
                                                        .load(headImgUrl )
                                                        .into(new SimpleTarget<Bitmap>() {

                                                            @Override
                                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                                Drawable drawable = new BitmapDrawable(resource);
                                                                layQyrzSfz1.setBackground(drawable);
                                                                imgQyrzSfz1.setVisibility(View.GONE);
                                                                txtQyrzSfz1.setVisibility(View.GONE);
                                                            }
                                                        });
                                            }else if ("shengFengZheng2".equals(checkFlag)){//身份证反面
                                                //保存反面照片链接
                                                imgUrl3 = data.optString("imagePath");

                                                String headImgUrl = "";
                                                if (imgUrl3.startsWith("http")){
                                                    headImgUrl = imgUrl3;
                                                }else{
                                                    headImgUrl = AppConfig.IP4 + data.optString("imagePath");
                                                }

                                                //加载身份证反面照片
                                                Glide.with(CompanyRzActivity.this).asBitmap()
                                                        .load(headImgUrl )
                                                        .into(new SimpleTarget<Bitmap>() {

                                                            @Override
                                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                                Drawable drawable = new BitmapDrawable(resource);
                                                                layQyrzSfz2.setBackground(drawable);
                                                                imgQyrzSfz2.setVisibility(View.GONE);
                                                                txtQyrzSfz2.setVisibility(View.GONE);
                                                            }
                                                        });


                                            }
                                        }
                                        // On status 200 the dialog is closed even when data is
                                        // null, in which case nothing on screen changes.
                                        DialogUtils.closeDialog(dialog);
                                    }else{
                                        // Any non-200 status shows the server's message, and the
                                        // slot keeps its previous image and URL.
                                        ToastUtils.showLongToast(CompanyRzActivity.this,object.optString("message"));
                                        DialogUtils.closeDialog(dialog);
                                    }
                                } catch (Exception e) {
                                    // Catches every Exception, not only parse errors, so any
                                    // failure in the success branch still closes the dialog and
                                    // reports the upload as failed.
                                    e.printStackTrace();
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(CompanyRzActivity.this,"上传失败！");
                                }
                            }
                        }
                ).build());
    }

    /**
     * 提交实名认证
     */
    private void submitData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this,"加载中...");
        String token = share.getString("token","");
        Map<String,String> map=new HashMap<>();
        map.put("name",edtQiYeName.getText().toString());
        map.put("registeredNum",edtYyzzNumber.getText().toString());
        map.put("legalMan",edtFaRenName.getText().toString());
        // imgUrl1 is sent exactly as the server gave it, without the AppConfig.IP4 prefix added
        // for display.
        map.put("imagePath",imgUrl1);
        Gson g=new Gson();
        String data=g.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4 + "res/enterpriseConfirm")
                        .addParamJson(data)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String res=info.getRetDetail();
                        LogUtils.d("企业实名认证提交："+res);
                        try {
                            JSONObject object = new JSONObject(res);
                            String status=object.optString("status");
                            // On success the server message is shown, then infoFlag (false when
                            // absent) chooses the next step. False opens PerfectInfoActivity; true
                            // returns result code 142 with an empty intent to whoever started this
                            // screen for a result. Both paths finish this activity.
                            if ("200".equals(status)){
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(CompanyRzActivity.this,msg);
                                boolean infoFlag = object.optBoolean("infoFlag");
                                Intent intent = new Intent();
                                if (!infoFlag){
                                    intent.setClass(CompanyRzActivity.this,PerfectInfoActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else{
                                    setResult(142,intent);
                                    finish();
                                }
                            }else {
                                // Any non-200 status shows the failure popup instead of the server
                                // message. initPopView runs after showing it, to set its labels
                                // and buttons.
                                CompanyRzActivity.this.popRenZhen.showAtLocation(findViewById(R.id.lay_qiye_rzmain), Gravity.CENTER, 0, 0);
                                initPopView(CompanyRzActivity.this.popRenZhen);
                            }
                        } catch (JSONException e) {
                            // A body that cannot be parsed is only logged; the user sees no
                            // message and stays on the form.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A transport failure is only logged and the dialog closed, so the user
                        // sees no message.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    /**
     * 弹窗显示提交实名认证失败
     */
    private void initPopView(EasyPopup popup) {
        TextView txtTitle = popup.findViewById(R.id.txt_poptc_title);
        txtTitle.setText("企业实名认证失败！");
        FrameLayout fram_poptc_cancel = popup.findViewById(R.id.fram_poptc_cancel);
        TextView txtNo = popup.findViewById(R.id.txt_poptc_cancel);
        txtNo.setText("返回");
        FrameLayout fram_poptc_yes = popup.findViewById(R.id.fram_poptc_yes);
        TextView txtYes = popup.findViewById(R.id.txt_poptc_yes);
        txtYes.setText("继续认证");

        fram_poptc_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                //退出企业认证界面
                finish();
            }
        });
        fram_poptc_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //继续认证直接关闭当前弹窗
                popup.dismiss();
            }
        });
    }

}
