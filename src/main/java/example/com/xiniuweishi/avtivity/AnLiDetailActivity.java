/*
 * Shows one investment case loaded from the server and, depending on the launch flag, lets the
 * user edit or delete it. The case id comes from the launching intent's "id" extra and goes into
 * the load, save and delete requests, and every request carries the token header from the
 * "zcCookie" preferences. Loading fills the views and seeds the shared fields newLogoUrl, lingYuId
 * and tzjdId. The picker screens and the logo upload later overwrite these fields, and save sends
 * them back with the edited text. A new logo goes through camera or gallery, then the system crop
 * screen, then compression and upload, which yields the new URL.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.FileUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick method handles every view that registers this activity
 * as its listener, telling them apart by view id.
 */
public class AnLiDetailActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack, framSave;
    private RoundedImageView imgLogo;
    private ImageView imgJt1, imgJt2, imgJt3;
    private EditText edtAlName,edtAlDetailInfo;
    private LinearLayout layHangYe, layJieDuan;
    private TextView txtHangYe, txtJieDuan, txtNum;
    private FrameLayout framDelate, framDelateBg;
    /**
     * Assigned in initView and read by initData, upload, save and delete, so initView must run
     * before any of them.
     */
    private SharedPreferences share;
    private EasyPopup myUploadPop;
    /**
     * Logo path sent on save: first the URL from the loaded case, then replaced by the path the
     * server returns after a successful upload.
     */
    private String newLogoUrl="";
    /**
     * Holds the last cropped image so the upload callback can show it locally once the server
     * accepts the file.
     */
    private Bitmap bitmap;
    /**
     * Id of the chosen field, set from the load response and replaced by the id the field picker
     * returns under result code 105.
     */
    private String lingYuId="";
    /**
     * Id of the chosen stage, set from the load response and replaced by the id the stage picker
     * returns under result code 108.
     */
    private String tzjdId="";
    @Override
    public int intiLayout() {
        return R.layout.activity_an_li_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // A missing token is read as an empty string and still sent as the header value.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_aldetail_back);
        framSave = (FrameLayout) findViewById(R.id.fram_aldetail_save);
        imgLogo = (RoundedImageView) findViewById(R.id.img_aldetail_logo);
        imgJt1 = (ImageView) findViewById(R.id.img_aldetail_jt1);
        edtAlName = (EditText) findViewById(R.id.edt_aldetail_name);
        layHangYe = (LinearLayout) findViewById(R.id.lay_aldetail_hangye);
        txtHangYe = (TextView) findViewById(R.id.txt_aldetail_hangye);
        imgJt2 = (ImageView) findViewById(R.id.img_aldetail_jt2);
        layJieDuan = (LinearLayout) findViewById(R.id.lay_aldetail_tzjd);
        txtJieDuan = (TextView) findViewById(R.id.txt_aldetail_jieduan);
        imgJt3 = (ImageView) findViewById(R.id.img_aldetail_jt3);
        edtAlDetailInfo = (EditText) findViewById(R.id.edt_aldetail_info);
        txtNum = (TextView) findViewById(R.id.txt_aldetail_txtnum);
        framDelateBg = (FrameLayout) findViewById(R.id.fram_aldetail_delate_bg);
        framDelate = (FrameLayout) findViewById(R.id.fram_aldetail_delate);

        // The "flag" extra picks read-only or edit mode; with any other value neither branch runs,
        // the layout's own visibility stays, and the logo and both picker rows get no click
        // listener here.
        Intent intent = getIntent();
        if (intent!=null){
            String flag=intent.getStringExtra("flag");
            // Read-only mode hides the save button, arrows, counter and delete area, and turns the
            // text fields non-focusable so they show text but cannot be typed into.
            if ("click".equals(flag)){
                framSave.setVisibility(View.GONE);
                imgJt1.setVisibility(View.GONE);
                imgJt2.setVisibility(View.GONE);
                imgJt3.setVisibility(View.GONE);
                txtNum.setVisibility(View.GONE);
                framDelateBg.setVisibility(View.INVISIBLE);
                imgLogo.setOnClickListener(null);
                edtAlName.setFocusable(false);
                layHangYe.setOnClickListener(null);
                layJieDuan.setOnClickListener(null);
                edtAlDetailInfo.setFocusable(false);
            }else if ("longClick".equals(flag)){
                framSave.setVisibility(View.VISIBLE);
                imgJt1.setVisibility(View.VISIBLE);
                imgJt2.setVisibility(View.VISIBLE);
                imgJt3.setVisibility(View.VISIBLE);
                txtNum.setVisibility(View.VISIBLE);
                framDelateBg.setVisibility(View.VISIBLE);
                imgLogo.setOnClickListener(this);
                edtAlName.setFocusable(true);
                layHangYe.setOnClickListener(this);
                layJieDuan.setOnClickListener(this);
                edtAlDetailInfo.setFocusable(true);
            }
        }

        //点击监听
        framBack.setOnClickListener(this);
        // Save is wired in both modes; in read-only mode it is hidden with GONE, so it cannot be
        // tapped.
        framSave.setOnClickListener(this);
        framDelate.setOnClickListener(this);

        //初始化输入框内容改变监听
        edtAlDetailInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, including the setText from the load response, so
                // the counter matches the loaded text; for example 37 characters show "37/500".
                int length = s.length();
                txtNum.setText(length + "/500");
            }
        });

        //初始化pop
        myUploadPop = EasyPopup.create().setContentView(this,R.layout.rzjhs_pop).setWidth(Util.getWidth(this)).setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {
        // The loading dialog is created before the request and closed in both callbacks, so each
        // path out of the request must reach closeDialog.
        final Dialog dialog= DialogUtils.createLoadingDialog(AnLiDetailActivity.this,"加载中...");
        String token=share.getString("token","");
        //1.装载数据
        Map map=new HashMap();
        // Gson turns the map into a body such as {"investmentCaseId":"<id>"}; a missing extra puts
        // null into the map.
        map.put("investmentCaseId",getIntent().getStringExtra("id"));
        Gson gson=new Gson();
        String json=gson.toJson(map);
        //2.网络请求
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token).addParamJson(json).setUrl(AppConfig.IP4+"financing/findInvestmentCase").build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String detail=info.getRetDetail();
                        LogUtils.d("投资案例详情："+detail);
                        try {
                            JSONObject jsonObject=new JSONObject(detail);
                            String status=jsonObject.optString("status");
                            // The status is compared as a string, so a response whose status is
                            // missing or is any other value takes the error branch and shows the
                            // server message.
                            if ("200".equals(status)){
                                JSONObject data=jsonObject.optJSONObject("data");
                                // A 200 response without a "data" object leaves every view and
                                // shared field unchanged.
                                if (data!=null){
                                    //1.公司Logo
                                    String logoUrl=data.optString("logoUrl");
                                    // optString returns "" for a missing key, so no image request
                                    // is made then; otherwise the returned path is appended to the
                                    // AppConfig.IP4 base.
                                    if (!"".equals(logoUrl)){
                                        Glide.with(AnLiDetailActivity.this).load(AppConfig.IP4+logoUrl).into(imgLogo); }
                                    //2.公司名称
                                    edtAlName.setText(data.optString("title"));
                                    // Puts the cursor after the last character of the loaded
                                    // title.
                                    edtAlName.setSelection(data.optString("title").length());
                                    //3.所处行业
                                    txtHangYe.setText(data.optString("industryName"));
                                    //4.所处阶段
                                    txtJieDuan.setText(data.optString("stageName"));
                                    //5.简介
                                    edtAlDetailInfo.setText(data.optString("descs"));
                                    //6.初始化Logourl
                                    newLogoUrl=logoUrl;
                                    //7.初始化领域id
                                    lingYuId=data.optString("industry");
                                    //8.初始化阶段id
                                    tzjdId=data.optString("stage");
                                }
                            }else{
                                String message=jsonObject.optString("message");
                                ToastUtils.showLongToast(AnLiDetailActivity.this,message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Reached after a JSONException as well, because the catch only logs.
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AnLiDetailActivity.this,"服务器连接失败,请重试!");
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // Back just finishes, and save and delete start network requests. The logo opens the
        // upload popup, and the two rows open picker screens whose answers come back in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.fram_aldetail_back:
                finish();
                break;
            case R.id.fram_aldetail_save:
                saveNewAnLiInfo();
                break;
            case R.id.fram_aldetail_delate:
                delateAnLiInfo();
                break;
            case  R.id.img_aldetail_logo:
                // Listeners are wired every time the popup is shown, replacing the previous ones
                // on the same views.
                myUploadPop.showAtLocation(findViewById(R.id.lay_aldetail_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;
            case R.id.lay_aldetail_hangye:
                //投资领域
                Intent intent1=new Intent(AnLiDetailActivity.this, ProjectLingYuActivity.class);
                intent1.putExtra("flag","touzi");
                // Both pickers use request code 1311; onActivityResult tells their answers apart
                // by the result code each one returns.
                startActivityForResult(intent1,1311);
                break;
            case R.id.lay_aldetail_tzjd:
                //投资阶段
                Intent intent=new Intent(AnLiDetailActivity.this, AnLiDetailTzjdActivity.class);
                startActivityForResult(intent,1311);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes come from three sources: 1311 for the pickers, TAKE_CAMERA and PICK_PHOTO
        // for the two image sources, and PHOTO_CLIP for the crop screen that both image paths feed
        // into.
        switch (requestCode){
            case 1311:
                switch (resultCode){
                    //投资领域的返回
                    case 105:
                        String item=data.getStringExtra("item");
                        if (item!=null&&!"".equals(item)){
                           txtHangYe.setText(item);
                        }
                        lingYuId=data.getStringExtra("lingyuId");
                         break;
                    //投资阶段的返回
                    case 108:
                        String tzjd=data.getStringExtra("tzjd");
                        if (tzjd!=null&&!"".equals(tzjd)){
                            txtJieDuan.setText(tzjd);
                        }
                        tzjdId=data.getStringExtra("tzjdId");
                        break;
                }
                break;
            case TAKE_CAMERA:
                // The camera wrote the photo to imageUri, set in takePhoto, so that URI is passed
                // on to the crop screen.
                if (resultCode==RESULT_OK){
                    startPhotoZoom(imageUri);
                }
                break;
            case PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The gallery returns a URI that is first resolved to a file path and then
                    // passed on to the crop screen.
                    handleImageOnKitKat(data);
                }
                break;
            case PHOTO_CLIP:
                if (resultCode==RESULT_OK){
                    // The crop screen saved its output to uritempFile; the image is decoded into
                    // the bitmap field, compressed to a file by FileUtils and uploaded. If the
                    // file cannot be opened, nothing is uploaded and the logo stays as it was.
                    try {
                        //1.将Uri转为bitmap
                        bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
                        //2.压缩图片,文件大小
                        File file = FileUtils.compressImage(bitmap);
                        //上传图片
                        upLoadPic(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 is the storage request from the gallery button and code 102 the camera request;
        // on success the action that asked for the permission runs, otherwise a toast tells the
        // user the permission is needed.
        if (requestCode == 101) {
            // 获取相册权限
            boolean granted = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                // 获取相册图片
                picPhoto();

            } else {
                ToastUtils.showLongToast(AnLiDetailActivity.this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 102) {
            // 获取打开相机权限
            boolean granted = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                //进行拍照操作
                takePhoto();

            } else {
                ToastUtils.showLongToast(AnLiDetailActivity.this, "需要开启权限才能使用此功能!");
            }
        }

    }

    /**
     * The popup reuses a shared layout, so its two option rows are relabelled here: the first
     * frame becomes "take photo" and the second "choose locally".
     */
    private void initUploadPop(EasyPopup myUploadPop) {
        FrameLayout framXc, framPz;
        TextView txt1_xc, txt2_xc;
        FrameLayout framCancel;
        //初始化
        framXc = (FrameLayout) myUploadPop.findViewById(R.id.fram_gqrz_pop);
        txt1_xc = (TextView) myUploadPop.findViewById(R.id.txt1_gqrz_pop);
        framPz = (FrameLayout) myUploadPop.findViewById(R.id.fram_zqrz_pop);
        txt2_xc = (TextView) myUploadPop.findViewById(R.id.txt2_gqrz_pop);
        framCancel = (FrameLayout) myUploadPop.findViewById(R.id.fram_cancel_jhspop);

        txt1_xc.setText("拍照");
        txt2_xc.setText("本地选取");
        //点击拍照
        framXc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the camera permission, the request is made and takePhoto runs later from
                // onRequestPermissionsResult with code 102.
                if (ContextCompat.checkSelfPermission(AnLiDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //申请摄像头权限
                    ActivityCompat.requestPermissions(AnLiDetailActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    takePhoto();
                }
                // The popup closes at once, whether the action started or a permission prompt is
                // pending.
                myUploadPop.dismiss();
            }
        });
        //点击选取
        framPz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery access is gated on WRITE_EXTERNAL_STORAGE; a grant comes back with code
                // 101 and then opens the picker.
                if (ContextCompat.checkSelfPermission(AnLiDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //先申请权限
                    ActivityCompat.requestPermissions(AnLiDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    picPhoto();
                }
                myUploadPop.dismiss();
            }
        });
        //点击取消
        framCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myUploadPop.dismiss();
            }
        });
    }

    //选取照片
    private void picPhoto() {
        // ACTION_PICK with an image type lets the user choose an existing picture; the answer
        // arrives under PICK_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    //拍照所用
    private Uri imageUri;

    //拍照
    private void takePhoto() {
        //创建file对象，用来存储拍照后的图片
        File outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        // The photo always goes to output_image.jpg in the external cache dir, and any earlier
        // file is deleted first so the camera writes a new one.
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(AnLiDetailActivity.this, "com.zy.rhinowe.fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        //启动相机程序
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // EXTRA_OUTPUT makes the camera write the full image to imageUri instead of returning a
        // thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_CAMERA);
    }

    //图片剪切
    private static final int PICK_PHOTO = 1001;
    private static final int TAKE_CAMERA = 1002;
    private static final int PHOTO_CLIP = 1003;

    /**
     * Where the crop screen writes its result; set in startPhotoZoom and read on PHOTO_CLIP.
     */
    private Uri uritempFile;

    /**
     * Sends the image at uri to a system crop activity and asks it to write a JPEG to uritempFile;
     * the result arrives under PHOTO_CLIP.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例***************************
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            //  硬件为 华为的时候进行的操作
            intent.putExtra("aspectX", 9998);  // 裁剪框比例
            // Devices whose manufacturer string contains the checked value get this ratio pair;
            // all other devices get a 1:1 box.
            intent.putExtra("aspectY", 9999);
        } else {
            //  硬件为 非华为的时候进行的操作
            intent.putExtra("aspectX", 1);  // 裁剪框比例
            intent.putExtra("aspectY", 1);
        }
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 800);
        // With outputX above, this asks the crop app for an 800 by 800 pixel result.
        intent.putExtra("outputY", 800);
        // From Android N on, the crop app gets read and write grants on this URI. The output goes
        // to a fixed file in external storage, so the source picture is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
        }
        // Every crop writes to the same anli.jpg in the external storage root, so each crop
        // replaces the previous file.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/anli.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        // With return-data false, the cropped image is not put into the result intent and is read
        // from the output file instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_CLIP);
    }


    //6.其他版本的处理
    private void handleImageOnKitKat(Intent data) {
        // Resolves the picked image URI to a file path and hands it to displayImage; imagePath
        // stays null for any form not matched below.
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            //如果是document类型的Uri，则通过document id 处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form "image:42"; the part after the colon becomes
                // the selection "_id=42" for the images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // A downloads document id is parsed as a number and appended to the public
                    // downloads URI; a non-numeric id is logged and leaves imagePath null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                    LogUtils.d(e.toString());
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的Uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        // Also called with a null path, which displayImage reports with a toast.
        displayImage(imagePath);//根据图片路径显示图片
    }

    //7.查询选择图片
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        //通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        // A null cursor or an empty result leaves path null; otherwise the DATA column of the
        // first row holds the file path.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    //8.显示图片
    private void displayImage(String imagePath) {
        // A null path means the picked URI could not be resolved, so the user is told the image
        // could not be obtained and no crop starts.
        if (imagePath != null) {
            //将照片进行裁剪
            File file = new File(imagePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri imageUri = FileProvider.getUriForFile(this, "com.zy.rhinowe.fileprovider", file);
                startPhotoZoom(imageUri);
            } else {
                Uri uri = Uri.parse("file://" + imagePath);
                startPhotoZoom(uri);
            }

        } else {
            ToastUtils.showLongToast(this, "获取图片失败");
        }
    }
    //上传图片做logo
    private void upLoadPic( File file) {
        String token=share.getString("token","");
        // Uploads the compressed file as multipart field "file"; this only changes newLogoUrl, and
        // the server copy of the case changes only when save is pressed.
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4+"/res/investmentCaseLogoUpload")
                        .addUploadFile("file",file.getAbsolutePath(), new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                                // Progress is only logged; nothing on screen shows it.
                                LogUtils.d("WU","上传进度："+percent);
                            }
                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                LogUtils.d("修改案例上传图片返回:",info.getRetDetail());
                                try {
                                    JSONObject jsonObject=new JSONObject(info.getRetDetail());
                                    //3.访问状态
                                    String status = jsonObject.optString("status");
                                    // Only a "200" status stores the returned path and shows the
                                    // new image. Any other status, or an unparsable body, keeps
                                    // the previous logo and URL.
                                    if ("200".equals(status)){
                                        newLogoUrl=jsonObject.optString("data");
                                        // Shows the local cropped bitmap rather than fetching the
                                        // uploaded copy back from the server.
                                        Glide.with(AnLiDetailActivity.this).load(bitmap).into(imgLogo);
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .build()
        );

    }

    //保存修改后的案例
    private void saveNewAnLiInfo() {
        // Sends every editable value in one request; an untouched field resends what initData
        // loaded.
        final Dialog dialog= DialogUtils.createLoadingDialog(AnLiDetailActivity.this,"加载中...");
        String token=share.getString("token","");
        //1.装载数据
        Map map=new HashMap();
        map.put("investmentCaseId",getIntent().getStringExtra("id"));
        map.put("title",edtAlName.getText().toString());//公司名称
        // Either the URL from the load or the one set by the last successful upload.
        map.put("logoUrl",newLogoUrl);//案例logo
        map.put("industry",lingYuId);//领域Id
        map.put("stage",tzjdId);//阶段id
        map.put("descs",edtAlDetailInfo.getText().toString());//简介

        Gson gson=new Gson();
        String json=gson.toJson(map);
        //2.网络访问
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token).addParamJson(json).setUrl(AppConfig.IP4+"financing/updateInvestmentCase").build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String detail=info.getRetDetail();
                        LogUtils.d("修改投资案例："+detail);
                        try {
                            JSONObject jsonObject=new JSONObject(detail);
                            String status=jsonObject.optString("status");
                            // On success the server message is shown, result 107 tells the caller
                            // to refresh its list, and the screen closes; on any other status the
                            // screen stays open with the message.
                            if ("200".equals(status)){
                                String message=jsonObject.optString("message");
                                ToastUtils.showLongToast(AnLiDetailActivity.this,message);
                                //修改了投资案例后，回到前面的页面进行刷新数据
                                Intent intent = new Intent();
                                setResult(107, intent);
                                finish();
                            }else{
                                String message=jsonObject.optString("message");
                                ToastUtils.showLongToast(AnLiDetailActivity.this,message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AnLiDetailActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    //删除案例
    private void delateAnLiInfo() {
        // Same request and response handling as saving, except that only the case id is sent.
        final Dialog dialog = DialogUtils.createLoadingDialog(AnLiDetailActivity.this,"加载中...");
        String token=share.getString("token","");
        //1.装载数据
        Map map=new HashMap();
        map.put("investmentCaseId",getIntent().getStringExtra("id"));
        Gson gson=new Gson();
        String json=gson.toJson(map);
        //2.网络访问
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token).addParamJson(json).setUrl(AppConfig.IP4+"financing/deleteInvestmentCase").build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String detail=info.getRetDetail();
                        LogUtils.d("删除投资案例："+detail);
                        try {
                            JSONObject jsonObject=new JSONObject(detail);
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)){
                                String message=jsonObject.optString("message");
                                ToastUtils.showLongToast(AnLiDetailActivity.this,message);
                                //删除了投资案例后，回到前面的页面进行刷新数据
                                Intent intent = new Intent();
                                // Uses the same result code 107 as saving, so the caller just
                                // refreshes without being told which action happened.
                                setResult(107, intent);
                                finish();
                            }else{
                                String message=jsonObject.optString("message");
                                ToastUtils.showLongToast(AnLiDetailActivity.this,message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AnLiDetailActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }
}
