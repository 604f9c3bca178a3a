/*
 * Lets the user add, edit or delete a product introduction or service case made of one image and a
 * text description, choosing labels and server endpoints from the intent's "flag" extra. initView
 * reads the flag and, in the edit modes, the record's id, image URL and text. Picking an image
 * through the popup (camera or gallery, after any runtime permission request) leads through
 * onActivityResult to upLoadPic, which uploads the file and stores the returned attachment id in
 * imgId. The save button then posts imgId and the text to an add endpoint (submitData) or an
 * update endpoint (updataData), and the delete button posts the record id (delateData). Each of
 * these three posts finishes the activity with result code 220 when the server status is "200",
 * and the steps share state through the fields flag, id, imgId, cameraFile and tempFile.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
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
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddProductIntroduceActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtTitle;
    private TextView txtSave;
    private TextView txtImgJieShao;
    private RoundedImageView imageView;
    private TextView txtEdtTitle;
    private EditText edtIntroduce;
    private TextView txtWordCount;
    private LinearLayout layDelatePart;
    private FrameLayout framDelate;
    /**
     * Preferences file "zcCookie", read for the "token" header sent with every request and for the
     * "userId" sent as pcid on uploads.
     */
    private SharedPreferences share;
    /**
     * Bottom popup offering photo sources; built once in initView and given fresh listeners by
     * initUploadPop each time it is shown.
     */
    private EasyPopup myUploadPop;
    private static final int PICK_PHOTO = 1001;//相册
    private static final int TAKE_CAMERA = 1002;//拍照
    private static final int PHOTO_CLIP = 1003;//剪切照片
    /**
     * Assigned just before the camera intent is launched and read back in onActivityResult for
     * TAKE_CAMERA; the camera app writes the picture into this file.
     */
    private File cameraFile;//拍摄照片文件
    /**
     * Crop output file, assigned in startPhotoZoom and read when PHOTO_CLIP returns; the file name
     * is fixed, so each crop overwrites the previous one.
     */
    private File tempFile;
    /**
     * Server id of the record being edited, taken from the intent in the edit modes and left empty
     * in the add modes; sent as "id" on delete and as "oldId" on update.
     */
    private String id = "";
    /**
     * Attachment id from the most recent successful upload, empty until one succeeds; saving in an
     * add mode is refused while it is empty.
     */
    private String imgId = "";
    /**
     * Mode extra from the intent; initView, upLoadPic and the three post methods each match it
     * against addFwal, editFwal, qyAddCpjs, grAddCpjs, qyEdit or grEdit to pick labels, upload
     * parameters and endpoints.
     */
    private String flag = ""; //页面标记
    /**
     * Holds the last bitmap decoded in displayImage before it is compressed for upload.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        // Obtained first because upLoadPic and the post methods read the token and user id through
        // this field.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_grzy_tjcp_back);
        txtTitle = findViewById(R.id.txt_addcpfw_title);
        txtSave = findViewById(R.id.txt_tjcpjs_save);
        txtImgJieShao = findViewById(R.id.txt_addcpfw_pic);
        imageView = findViewById(R.id.img_add_cpjs);
        txtEdtTitle = findViewById(R.id.txt_addcpfw_jieshao);
        edtIntroduce = findViewById(R.id.edt_add_cpjs);
        txtWordCount = findViewById(R.id.txt_cpjs_count);
        layDelatePart = findViewById(R.id.lay_cpjs_delate);
        framDelate = findViewById(R.id.fram_cpjs_delate);

        framBack.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        imageView.setOnClickListener(this);
        framDelate.setOnClickListener(this);

        // Keeps the counter in step with the text after every edit, e.g. 12 characters show
        // "12/150"; the listener only displays the count and does not shorten the text.
        edtIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                txtWordCount.setText(s.length() + "/150");
            }
        });

        // 初始化上传图片弹窗
        myUploadPop = EasyPopup.create()
                .setContentView(AddProductIntroduceActivity.this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true) //背景变暗
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000")) //背景变暗的颜色
                .apply();


        // getStringExtra gives null when the extra is missing; every branch compares with the
        // literal first, so a null or unknown flag matches nothing and leaves the labels and
        // delete row as the layout defines them.
        flag = getIntent().getStringExtra("flag");
        // Add modes hide the delete row; only the three edit modes show it, since only they carry
        // a record id.
        if ("addFwal".equals(flag)) {  //添加服务案例
            txtTitle.setText("添加服务案例");
            txtImgJieShao.setText("案例图片");
            txtEdtTitle.setText("案例介绍");
            edtIntroduce.setHint("请详细介绍该案例相关内容");
            layDelatePart.setVisibility(View.GONE);
        } else if ("editFwal".equals(flag)) { //编辑服务案例
            txtTitle.setText("添加服务案例");
            txtImgJieShao.setText("案例图片");
            txtEdtTitle.setText("案例介绍");
            edtIntroduce.setHint("请详细介绍该案例相关内容");
            id = getIntent().getStringExtra("id");
            String imgUrl = getIntent().getStringExtra("imgUrl");
            // An empty URL skips the image load.
            if ("".equals(imgUrl) == false) {
                Glide.with(this).load(imgUrl).into(imageView);
            }
            String text = getIntent().getStringExtra("text");
            if (text != null) {
                edtIntroduce.setText(text);
                // Setting the text also fires afterTextChanged, so a 40-character text shows
                // "40/150", and the cursor is placed after it at index 40.
                edtIntroduce.setSelection(text.length());
            }
            layDelatePart.setVisibility(View.VISIBLE);
        } else if ("qyAddCpjs".equals(flag)) { //企业添加产品介绍
            layDelatePart.setVisibility(View.GONE);
        } else if ("grAddCpjs".equals(flag)) { //个人添加产品介绍
            layDelatePart.setVisibility(View.GONE);
        } else if ("qyEdit".equals(flag)) { //企业编辑产品介绍
            id = getIntent().getStringExtra("id");
            String imgUrl = getIntent().getStringExtra("imgUrl");
            if ("".equals(imgUrl) == false) {
                Glide.with(this).load(imgUrl).into(imageView);
            }
            String text = getIntent().getStringExtra("text");
            if (text != null) {
                edtIntroduce.setText(text);
                edtIntroduce.setSelection(text.length());
            }
            layDelatePart.setVisibility(View.VISIBLE);
        } else if ("grEdit".equals(flag)) { //个人编辑产品介绍
            id = getIntent().getStringExtra("id");
            String imgUrl = getIntent().getStringExtra("imgUrl");
            if ("".equals(imgUrl) == false) {
                Glide.with(this).load(imgUrl).into(imageView);
            }
            String text = getIntent().getStringExtra("text");
            if (text != null) {
                edtIntroduce.setText(text);
                edtIntroduce.setSelection(text.length());
            }
            layDelatePart.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_add_product_introduce;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_grzy_tjcp_back:  //返回
                finish();
                break;

            case R.id.txt_tjcpjs_save:  //保存
                // Add modes need an uploaded image: imgId is filled only by upLoadPic, so saving
                // before an upload succeeds shows a toast and stops here. Every other flag,
                // including the edit modes, goes to updataData without this check, so an edit can
                // be saved with imgId empty.
                if ("grAddCpjs".equals(flag) || "qyAddCpjs".equals(flag) || "addFwal".equals(flag)) {
                    if ("".equals(imgId)) {
                        ToastUtils.showLongToast(this, "请先添加图片!");
                        return;
                    }
                    submitData();
                } else {
                    updataData();
                }
                break;

            case R.id.img_add_cpjs:  //选择图片
                // Shows the popup at the bottom of the main layout, then wires its buttons; the
                // listeners are set again on each open, replacing the earlier ones.
                myUploadPop.showAtLocation(findViewById(R.id.lay_grzy_tjcp_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;

            case R.id.fram_cpjs_delate:  //删除
                // Reachable only where the delete row is visible, that is in the edit modes where
                // id was filled from the intent.
                delateData();
                break;
        }
    }


    /**
     * Finds the four option views inside the popup, hides the two video options and attaches
     * listeners to the photo ones. Each photo listener either requests a runtime permission (102
     * for camera, 101 for storage, answered in onRequestPermissionsResult) or starts its picker at
     * once, and dismisses the popup in both cases.
     */
    private void initUploadPop(EasyPopup popView) {
        FrameLayout framTakePhoto = popView.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framLocalPhoto = popView.findViewById(R.id.fram_fbsj_bdxc);

        FrameLayout framTakeVideo = popView.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framLocalVideo = popView.findViewById(R.id.fram_fbsj_bdsp);
        framTakeVideo.setVisibility(View.GONE);
        framLocalVideo.setVisibility(View.GONE);

        //拍摄照片监听
        framTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(AddProductIntroduceActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddProductIntroduceActivity.this, new String[]{Manifest.permission.CAMERA}, 102); //打开相机权限
                } else {
                    // Target file for the full-size photo; its parent directories are created
                    // first so the camera app can write there, and the URI from
                    // EaseCompat.getUriForFile is handed over as EXTRA_OUTPUT.
                    String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), path
                            + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists())
                        cameraFile.getParentFile().mkdirs();
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                    EaseCompat.getUriForFile(AddProductIntroduceActivity.this, cameraFile)),
                            TAKE_CAMERA);

                }
                popView.dismiss();
            }
        });

        //获取本地照片监听
        framLocalPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(AddProductIntroduceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddProductIntroduceActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101); //打开存储权限
                } else {
                    // Gallery picker without its camera tile, limited by count(1) to one image;
                    // the chosen paths come back under PICK_PHOTO.
                    MultiImageSelector.create()
                            .showCamera(false) // 不显示相机
                            .count(1).multi() // 最大选择图片数量
                            .start(AddProductIntroduceActivity.this, PICK_PHOTO);
                }
                popView.dismiss();
            }
        });

        framTakeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        framLocalVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断操作是否成功
        if (requestCode == TAKE_CAMERA) {
            if (resultCode == RESULT_OK) {
                // Confirms the camera actually wrote the file; the path returned by
                // amendRotatePhoto is what gets uploaded.
                if (cameraFile != null && cameraFile.exists()) {
                    String filePath = cameraFile.getAbsolutePath();
                    String newFilePath = PhotoBitmapUtils.amendRotatePhoto(filePath, getApplicationContext());
                    upLoadPic(newFilePath);
                }
            }
        } else if (requestCode == PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Paths come back as a list and each one is uploaded in turn; since every
                    // successful upload overwrites imgId, the last response to arrive decides
                    // which image is saved.
                    ArrayList<String> variousPic = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                    int lenth = variousPic.size();
                    if (lenth > 0) {
                        for (int x = 0; x < variousPic.size(); x++) {
                            upLoadPic(variousPic.get(x));
                        }
                    }
                }
            }
        } else if (requestCode == PHOTO_CLIP) {
            if (resultCode == RESULT_OK) {
                // Shows the cropped file locally right away, then uploads it; tempFile must have
                // been set by startPhotoZoom before this request was launched.
                Drawable drawable = Drawable.createFromPath(tempFile.getAbsolutePath());
                imageView.setImageDrawable(drawable);
                upLoadPic(tempFile.getAbsolutePath());
            }
        }
    }

    /**
     * 剪切照片
     */
    public void startPhotoZoom(Uri uri) {
        // Builds a crop intent for the image at uri and starts it with PHOTO_CLIP; the cropped
        // image is written to tempFile rather than returned inside the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 800);
        // The output size keeps the 16:9 ratio set above: 800 / 16 = 50 and 50 × 9 = 450.
        intent.putExtra("outputY", 450);
        // From Android 7.0 the crop app is given read and write grants on uri, carried through the
        // ClipData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri("output", uri));
        }
        // Fixed output path on external storage; mkdir creates only the last directory level, so
        // it depends on the storage root already existing.
        tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/xiniuwei/add_product.jpg");
        File filetemp = new File(Environment.getExternalStorageDirectory().getPath() + "/xiniuwei/");
        if (!filetemp.exists()) {
            filetemp.mkdir();
        }
        intent.putExtra("output", Uri.fromFile(tempFile));

        // With return-data false the crop result is expected in the output file instead of a
        // bitmap extra.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }


    /**
     * 4.4及以上系统使用进行相册处理的方法
     */

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        // Turns a picked image URI into a file path and passes it to displayImage, which shows a
        // failure toast when no path was found.
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            //如果是document类型的uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids have the form type:number, e.g. "image:57" gives "57" and the
                // selection "_id=57".
                String id = docId.split(":")[1]; //解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document ids are parsed as a long, so a non-numeric id throws
                // NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的uri，则直接获取图片路径即可
            imagePath = uri.getPath();
        }
        displayImage(imagePath); //根据图片路径显示图片
    }

    /**
     * Reads the DATA column of the first matching row; returns null when the query yields no
     * cursor or no rows, and closes the cursor in either case.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        //通过uri和selection来获取真实的图片路径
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
            Uri photoURI;
            //判断手机系统版本号
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0及以上使用这种方式
                //第二个参数为清单文件中配置的authorities
                photoURI = FileProvider.getUriForFile(AddProductIntroduceActivity.this, "com.zy.rhinowe.fileprovider", file);
            } else {
                //7.0以下使用这种方式
                photoURI = Uri.parse("file://" + imagePath);
            }
            try {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(photoURI));
                File file1 = FileUtils.compressImage(bitmap);
                upLoadPic(file1.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


        } else {
            ToastUtils.showLongToast(this, "获取图片失败");
        }
    }

    //android 6.0 开始需要动态获取权限
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 101 and 102 match the requests made in initUploadPop; the action that needed the
        // permission runs here once every entry in grantResults is granted, otherwise a toast
        // explains why nothing happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {  //存储权限
            boolean flag = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    flag = false; //拒绝授权
                }
            }
            if (flag == true) {  //同意授权
                MultiImageSelector.create()
                        .showCamera(false) // 不显示相机
                        .count(1).multi() // 最大选择图片数量
                        .start(AddProductIntroduceActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(AddProductIntroduceActivity.this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 102) { //相机权限
            boolean flag = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    flag = false; //拒绝授权
                }
            }
            if (flag == true) {  //同意授权
                // Repeats the camera launch from initUploadPop so the photo is taken straight
                // after the grant.
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path
                        + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists())
                    cameraFile.getParentFile().mkdirs();
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                EaseCompat.getUriForFile(AddProductIntroduceActivity.this, cameraFile)),
                        TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(AddProductIntroduceActivity.this, "需要开启权限才能使用此功能!");
            }
        }
    }


    /**
     * 上传图片
     * @param path  图片保存路径
     */
    private void upLoadPic(String path) {
        // Uploads one file asynchronously with the token header; the loading dialog opened here is
        // closed on every branch of the response handler.
        Dialog dialog = DialogUtils.createLoadingDialog(AddProductIntroduceActivity.this, "图片上传中...");

        String token = share.getString("token", "");
        String pcId = share.getString("userId", "");
        String url = AppConfig.IP4 + "res/attachmentFileUpload";
        String params = "";

        // The query string depends on the mode: product flags send bt=9 and service case flags
        // bt=10, both with ft=3, e.g. userId "42" in grEdit mode gives "?pcid=42&bt=9&ft=3". An
        // unmatched flag sends no query string.
        if("qyAddCpjs".equals(flag) || "grAddCpjs".equals(flag) || "qyEdit".equals(flag) || "grEdit".equals(flag)){
            params = "?pcid=" + pcId + "&bt=9&ft=3";
        }else if("addFwal".equals(flag) || "editFwal".equals(flag)){
            params = "?pcid=" + pcId + "&bt=10&ft=3";
        }

        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(url + params)
                .addUploadFile("file", path, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytePerSecond, long sourceLength, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("添加产品介绍--上传图片返回:", info.getRetDetail());
                        // A response text containing "请检查" is treated as a failure before any JSON
                        // parsing.
                        if (info.getRetDetail().contains("请检查")) {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(AddProductIntroduceActivity.this, "上传失败！" + info.getRetDetail());
                        } else {
                            try {
                                JSONObject obj = new JSONObject(info.getRetDetail());
                                // Only status "200" is accepted; the first element of data carries
                                // the new attachment id, which is stored in imgId even when
                                // previewPath is empty.
                                if ("200".equals(obj.optString("status"))) {
                                    JSONArray data = obj.optJSONArray("data");
                                    if (data != null && data.length() > 0) {
                                        JSONObject dataJson = data.optJSONObject(0);
                                        if (dataJson != null) {
                                            imgId = dataJson.optString("id");
                                            String previewPath = dataJson.optString("previewPath");
                                            // When previewPath is non-empty, the server's
                                            // accessPath appended to AppConfig.IP4 is loaded into
                                            // imageView, replacing any image shown before.
                                            if ("".equals(previewPath) == false) {
                                                String path = AppConfig.IP4 + dataJson.optString("accessPath");
                                                Glide.with(AddProductIntroduceActivity.this).load(path).into(imageView);
                                            }
                                        }
                                    }
                                    DialogUtils.closeDialog(dialog);

                                } else {
                                    ToastUtils.showLongToast(AddProductIntroduceActivity.this, obj.optString("message"));
                                    DialogUtils.closeDialog(dialog);
                                }
                            } catch (Exception ex) {
                                // Malformed JSON or any other exception while parsing ends with
                                // the dialog closed and a generic failure toast.
                                ex.printStackTrace();
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(AddProductIntroduceActivity.this, "上传失败！");
                            }
                        }
                    }
                }).build());
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // Posts imgId as "id" and the description as "name" in a JSON body to the add endpoint for
        // the mode; imgId is non-empty here because onClick checks it first.
        Dialog dialog = DialogUtils.createLoadingDialog(AddProductIntroduceActivity.this, "加载中...");
        String token = share.getString("token", "");
        String url = "";
        if("grAddCpjs".equals(flag)){  //个人添加产品介绍
            url = "user/addProductService";
        }else if("qyAddCpjs".equals(flag)){ //企业添加产品介绍
            url = "user/addEnterpriseProductService";
        }else if("addFwal".equals(flag)){ //添加服务案例
            url = "user/addCase";
        }

        Map<String, String> param = new HashMap<>();
        param.put("id", imgId);
        param.put("name",edtIntroduce.getText().toString());
        Gson gson = new Gson();
        String jsonParam = gson.toJson(param);

        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token)
                        .addParamJson(jsonParam)
                        .setUrl(AppConfig.IP4 + url)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String reString = info.getRetDetail();
                        LogUtils.d("添加产品介绍---返回：" + reString);
                        try {
                            JSONObject obj = new JSONObject(reString);
                            String message = obj.optString("message");
                            ToastUtils.showLongToast(AddProductIntroduceActivity.this, message);
                            // The server message is toasted whatever the status; only "200" sets
                            // result code 220 and closes the screen.
                            if ("200".equals(obj.optString("status"))) {
                                Intent intent = new Intent();
                                AddProductIntroduceActivity.this.setResult(220, intent);
                                AddProductIntroduceActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closed after the JSON handling, so a parse error still dismisses the
                        // dialog.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Network or server failure keeps the screen open, so the user can press
                        // save again.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AddProductIntroduceActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }


    /**
     * 删除数据
     */
    private void delateData() {
        // Posts only the record id received from the intent; no image or text is sent.
        Dialog dialog = DialogUtils.createLoadingDialog(AddProductIntroduceActivity.this, "加载中...");
        String token = share.getString("token", "");
        String url = "";
        if("grEdit".equals(flag)){  //删除个人产品介绍
            url = "user/deleteProductService";
        }else if("qyEdit".equals(flag)){ //删除企业产品介绍
            url = "user/deleteEnterpriseProductService";
        }else if("editFwal".equals(flag)){ //删除服务案例
            url = "user/delCase";
        }

        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        Gson gson = new Gson();
        String jsonParam = gson.toJson(param);

        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token)
                        .addParamJson(jsonParam)
                        .setUrl(AppConfig.IP4 + url)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String reString = info.getRetDetail();
                        LogUtils.d("删除产品介绍---返回：" + reString);
                        try {
                            JSONObject obj = new JSONObject(reString);
                            String message = obj.optString("message");
                            ToastUtils.showLongToast(AddProductIntroduceActivity.this, message);
                            // Same handling as submitData: "200" sets result code 220 and
                            // finishes.
                            if ("200".equals(obj.optString("status"))) {
                                Intent intent = new Intent();
                                AddProductIntroduceActivity.this.setResult(220, intent);
                                AddProductIntroduceActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The screen stays open after a failed delete, so the button can be
                        // pressed again.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AddProductIntroduceActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }


    /**
     * 修改数据
     */
    private void updataData() {
        // Posts to the update endpoint for the mode with the new attachment id, the description
        // and the record id.
        Dialog dialog = DialogUtils.createLoadingDialog(AddProductIntroduceActivity.this, "加载中...");
        String token = share.getString("token", "");
        String url = "";
        if("grEdit".equals(flag)){  //编辑个人产品介绍
            url = "user/updateProductService";
        }else if("qyEdit".equals(flag)){ //编辑企业产品介绍
            url = "user/updateEnterpriseProductService";
        }else if("editFwal".equals(flag)){ //编辑服务案例
            url = "user/updateCase";
        }

        Map<String, String> param = new HashMap<>();
        // e.g. after uploading attachment 88 while editing record 15, the body holds id "88", the
        // text as name and oldId "15"; with no upload in this session id is an empty string.
        param.put("id", imgId);
        param.put("name",edtIntroduce.getText().toString());
        param.put("oldId", id);
        Gson gson = new Gson();
        String jsonParam = gson.toJson(param);

        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token)
                        .addParamJson(jsonParam)
                        .setUrl(AppConfig.IP4 + url)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String reString = info.getRetDetail();
                        LogUtils.d("更新产品介绍---返回：" + reString);
                        try {
                            JSONObject obj = new JSONObject(reString);
                            String message = obj.optString("message");
                            ToastUtils.showLongToast(AddProductIntroduceActivity.this, message);
                            // Same status handling as submitData: "200" sets result code 220 and
                            // finishes.
                            if ("200".equals(obj.optString("status"))) {
                                Intent intent = new Intent();
                                AddProductIntroduceActivity.this.setResult(220, intent);
                                AddProductIntroduceActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AddProductIntroduceActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

}
