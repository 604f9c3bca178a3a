/*
 * Adds a team member: the user picks a head image, the image is uploaded, and a form is then
 * posted to the server. Tapping layLogo opens a bottom popup offering the camera or a local image.
 * A camera shot is rotation-corrected and uploaded directly. A picked image is first resolved to a
 * file path by handleImageOnKitKat and getImagePath, turned into a Uri by displayImage, and
 * cropped by startPhotoZoom into tempFile, which is uploaded on the PHOTO_CLIP result. A
 * successful upload stores the server path in newLogoUrl, and save is refused until that field is
 * non-empty. The save then posts the member fields with the stored token and returns result code
 * 106.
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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddChenYuanActivity extends BaseActivity {

    private FrameLayout         framBack;
    private FrameLayout         framSave;

    private LinearLayout        layLogo;
    private RoundedImageView    imgLogo;

    private EditText            edtName;
    private EditText            edtZhiWei;
    private EditText            edtJianJie;

    private EasyPopup myUploadPop;
    /**
     * Set just before the camera is launched and read when TAKE_CAMERA returns. Its path is saved
     * in onSaveInstanceState and restored in onCreate, so the result still finds the file if the
     * activity is recreated while the camera is open.
     */
    private File      cameraFile;//相机的File对象
    //请求拍照
    private static final int TAKE_CAMERA = 1002;
    //相册选取
    private static final int PICK_PHOTO = 1001;
    //图片裁剪
    private static final int PHOTO_CLIP = 1003;
    /**
     * Output file of the crop screen, set in startPhotoZoom and read when PHOTO_CLIP returns.
     */
    private File                      tempFile;
    /**
     * The "zcCookie" preferences. Its "token" entry is sent as the "token" header by both the
     * upload and the save request, with "" when absent.
     */
    private SharedPreferences         share;
    /**
     * Request code for returning from the all-files access settings screen. onActivityResult then
     * checks access again and opens the picker.
     */
    private int                       FILE_REQUEST_CODE = 102;

    /**
     * Server path of the uploaded head image. It stays "" until an upload returns status "200". It
     * is sent as "headUrl" and gates the save.
     */
    private String newLogoUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target saved by onSaveInstanceState, so a TAKE_CAMERA result
        // delivered after recreation can still read cameraFile.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_add_chen_yuan;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack  = findViewById(R.id.fram_addcy_back);
        framSave  = findViewById(R.id.fram_addcy_save);
        layLogo   = findViewById(R.id.lay_addcy_logo);
        imgLogo   = findViewById(R.id.img_addcy_logo);

        edtName   = findViewById(R.id.edt_addcy_name);
        edtZhiWei = findViewById(R.id.edt_addcy_zhiwei);
        edtJianJie= findViewById(R.id.edt_addcy_jianjie);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The image check comes first, so a form is never posted without an uploaded head
                // image. The text checks are exact empty-string tests.
                if("".equals(newLogoUrl)){
                    ToastUtils.showLongToast(AddChenYuanActivity.this,"请选择成员头像!");
                    return;
                }

                if("".equals(edtName.getText().toString())){
                    ToastUtils.showLongToast(AddChenYuanActivity.this,"请填写成员姓名!");
                    return;
                }

                if("".equals(edtZhiWei.getText().toString())){
                    ToastUtils.showLongToast(AddChenYuanActivity.this,"请填写成员职位!");
                    return;
                }

                if("".equals(edtJianJie.getText().toString())){
                    ToastUtils.showLongToast(AddChenYuanActivity.this,"请填写成员简介!");
                    return;
                }

                saveNewChenYuanInfo();

            }
        });

        layLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created at the end of initView, before any click can reach this
                // listener. initUploadPop runs on every open and sets the three click listeners
                // again, replacing the earlier ones.
                myUploadPop.showAtLocation(findViewById(R.id.lay_addcy_main), Gravity.BOTTOM,0,0);
                initUploadPop(myUploadPop);
            }
        });

        // Full screen width, dismissed by an outside touch, with the window behind dimmed to half
        // strength in black.
        myUploadPop = EasyPopup.create()//创建pop
                .setContentView(this,R.layout.rzjhs_pop)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))//设置灰色背景
                .apply();
    }

    /**
     * Posts the member as JSON under a loading dialog. "id" comes from the "proId" extra of the
     * launching intent, and the other fields come from newLogoUrl and the three text fields.
     */
    private void saveNewChenYuanInfo() {

        Dialog dialog = DialogUtils.createLoadingDialog(AddChenYuanActivity.this,"加载中...");
        String token = share.getString("token", "");
        Map<String,Object> map = new HashMap<>();
        map.put("id",getIntent().getStringExtra("proId"));
        map.put("headUrl",newLogoUrl);
        map.put("name",edtName.getText().toString());
        map.put("position",edtZhiWei.getText().toString());
        map.put("synopsis",edtJianJie.getText().toString());

        Gson   gd = new Gson();
        String strJson = gd.toJson(map);

        // Only status "200" finishes the screen, returning code 106 with an empty intent. Any
        // other status only shows the server's message. A body that is not JSON is logged, and the
        // dialog is still closed after the try block. A connection failure closes the dialog and
        // shows a retry toast.
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(strJson)
                .setUrl(AppConfig.IP4 + "enterprise/addTeamMember")
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strJson = info.getRetDetail();
                LogUtils.d("添加团队成员：" + strJson);
                try {
                    JSONObject object = new JSONObject(strJson);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        String message = object.optString("message");
                        ToastUtils.showLongToast(AddChenYuanActivity.this, message);
                        Intent intent = new Intent();
                        AddChenYuanActivity.this.setResult(106, intent);
                        AddChenYuanActivity.this.finish();
                    } else {
                        String message = object.optString("message");
                        ToastUtils.showLongToast(AddChenYuanActivity.this, message);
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
                ToastUtils.showLongToast(AddChenYuanActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Reuses the rzjhs_pop layout, relabelling its two options as take photo and local pick. Every
     * option dismisses the popup after starting its action.
     */
    private void initUploadPop(EasyPopup popview) {

        FrameLayout takePhotoLayout = popview.findViewById(R.id.fram_gqrz_pop);

        TextView    takePhotoText   = popview.findViewById(R.id.txt1_gqrz_pop);

        FrameLayout pickPhotoLayout = popview.findViewById(R.id.fram_zqrz_pop);

        TextView    pickPhotoText   = popview.findViewById(R.id.txt2_gqrz_pop);

        FrameLayout  cancelLayout   = popview.findViewById(R.id.fram_cancel_jhspop);

        takePhotoText.setText("拍照");
        pickPhotoText.setText("本地选取");


        takePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TAKE_CAMERA is also the permission request code here. On grant,
                // onRequestPermissionsResult launches the same camera intent.
                if (ContextCompat.checkSelfPermission(AddChenYuanActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddChenYuanActivity.this, new String[]{Manifest.permission.CAMERA}, TAKE_CAMERA);
                } else {
                    //调用相机拍照
                    //创建File对象，用于存储拍照后的图片
                    String root = AddChenYuanActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The photo is named from the app's pictures directory path plus the current
                    // time in milliseconds. Missing parent directories are created so the camera
                    // app can write the file.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), root + System.currentTimeMillis() + ".jpg");

                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }

                    Intent     intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Passing EXTRA_OUTPUT makes the camera write the full image to cameraFile
                    // instead of returning it in the result intent, which is why onActivityResult
                    // reads cameraFile, not data.
                    Uri   photoUri = EaseCompat.getUriForFile(AddChenYuanActivity.this, cameraFile);
                    AddChenYuanActivity.this.startActivityForResult(intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri), TAKE_CAMERA);

                }
                popview.dismiss();
            }
        });

        pickPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On Android 11 and later the picker opens only once all-files access is granted.
                // Otherwise the settings screen for this package opens under FILE_REQUEST_CODE,
                // and its return launches the same ACTION_GET_CONTENT picker. Older versions use
                // ACTION_PICK on the media store images directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//Android 11 手机

                    if (Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        AddChenYuanActivity.this.startActivityForResult(intent, PICK_PHOTO);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + AddChenYuanActivity.this.getPackageName()));
                        AddChenYuanActivity.this.startActivityForResult(intent, FILE_REQUEST_CODE);
                    }

                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    AddChenYuanActivity.this.startActivityForResult(intent, PICK_PHOTO);
                }

                popview.dismiss();
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popview.dismiss();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Launches the system crop screen on the chosen image and asks for a 400 by 400 result written
     * to tempFile. The result returns under PHOTO_CLIP.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // The aspect ratio is 1:1 except when Build.MANUFACTURER contains the matched string,
        // which gets the 9998:9999 pair instead.
        if(Build.MANUFACTURER.contains("HUAWEI")){
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        }else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }

        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);

        // From Android 7 the image Uri is a content Uri, so read and write grants and ClipData are
        // attached to let the crop app open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
        }

        //设置裁剪后文件的保存路径
        tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/xiniuwei/add_cy.png");

        // mkdir creates only the last directory level, and its result is not checked.
        File dirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/xiniuwei/");

        if (!dirFile.exists()) {
            dirFile.mkdir();
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        // return-data false makes the crop app write to EXTRA_OUTPUT rather than return the bitmap
        // in the intent, so PHOTO_CLIP reads tempFile.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_CLIP);
    }

    /**
     * 解析相册选取返回的图片路径并裁剪
     *
     * @param data
     */
    private void handleImageOnKitKat(Intent data) {
        // Handles three Uri shapes. A media-documents Uri whose document id is "image:42" splits
        // to "42" and queries "_id=42" in the external images table. A downloads id is appended to
        // the public downloads Uri. Any other content Uri is queried directly, and a file Uri
        // gives its path. A document Uri from another authority leaves imagePath null, which
        // displayImage reports as a failure.
        String imagePath = null;
        Uri uri = data.getData();

        if (DocumentsContract.isDocumentUri(this, uri)) {
            //如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                //解析出数字格式的ID
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The downloads doc id is parsed as a long; a non-numeric id leaves imagePath null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                    LogUtils.d(e.toString());
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果不是document类型的uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的Uri，直接获取图片路径
            imagePath = uri.getPath();
        }

        //根据图片路径启动裁剪
        displayImage(imagePath);
    }

    /**
     * 返回路径
     *
     * @param uri
     * @param selection
     * @return
     */
    private String getImagePath(Uri uri, String selection) {
        // Reads the DATA column of the first matching row. The result is null when the query
        // returns no cursor or no rows, and the cursor is closed in both cases.
        String path = null;

        //通过Uri和selection 来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }

            cursor.close();
        }
        return path;
    }

    /**
     * 根据图片路径启动裁剪
     *
     * @param imagePath
     */
    private void displayImage(String imagePath) {

        if (imagePath != null) {
            File file = new File(imagePath);
            Uri  uri;
            //7.0及以上要将拍摄的图片的Uri路径转换成内容提供者的Uri路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //参数3：共享的标签
                uri = FileProvider.getUriForFile(this, "com.zy.rhinowe.fileprovider", file);
            } else {
                uri = Uri.parse("file://" + imagePath);
            }

            startPhotoZoom(uri);
        } else {
            ToastUtils.showLongToast(AddChenYuanActivity.this, "获取图片失败");
        }
    }

    /**
     * For TAKE_CAMERA, every grant result must be PERMISSION_GRANTED before the camera opens. An
     * empty grantResults array leaves hasAllGranted true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == TAKE_CAMERA) {
            boolean hasAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                //调用相机拍照
                //创建File对象，用于存储拍照后的图片
                String root = AddChenYuanActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), root + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                Uri photoUri = EaseCompat.getUriForFile(AddChenYuanActivity.this, cameraFile);
                AddChenYuanActivity.this.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, photoUri), TAKE_CAMERA);

            } else {
                ToastUtils.showLongToast(AddChenYuanActivity.this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == PICK_PHOTO) {
            boolean hasAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
                AddChenYuanActivity.this.startActivityForResult(intent, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(AddChenYuanActivity.this, "需要开启权限才能使用此功能!");
            }
        } else {
            return;
        }
    }

    /**
     * TAKE_CAMERA uploads the rotation-corrected photo straight away. PICK_PHOTO goes through path
     * resolution and cropping first. PHOTO_CLIP shows and uploads tempFile. The local preview set
     * here is later replaced by the server image if the upload succeeds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty path from amendRotatePhoto skips both the preview and the upload.
        if (requestCode == TAKE_CAMERA) {
            if (resultCode == RESULT_OK) {
                String picPath = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                if (!"".equals(picPath)) {
                    imgLogo.setImageDrawable(Drawable.createFromPath(picPath));
                    upLoadPic(picPath);
                }

            }
        } else if (requestCode == PICK_PHOTO) {
            // data is required because handleImageOnKitKat reads the picked Uri from it.
            if (resultCode == RESULT_OK && data != null) {
                handleImageOnKitKat(data);
            }
        } else if (requestCode == PHOTO_CLIP) {
            if (resultCode == RESULT_OK) {
                final String picPath = tempFile.getAbsolutePath();
                if (!"".equals(picPath)) {
                    imgLogo.setImageDrawable(Drawable.createFromPath(picPath));
                    upLoadPic(picPath);
                }
            } else {
                return;
            }
        } else if (requestCode == FILE_REQUEST_CODE) {
            // Returning from the settings screen: resultCode is ignored and all-files access (below
            // Android 11, the storage permissions) is checked directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                    : (ActivityCompat.checkSelfPermission(AddChenYuanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(AddChenYuanActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                AddChenYuanActivity.this.startActivityForResult(intent, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(AddChenYuanActivity.this, "存储权限获取失败!");
            }
        } else {
            return;
        }

    }

    /**
     * Uploads the file as the multipart field "file" with the token header, logging progress. On
     * status "200" the returned data path becomes newLogoUrl and AppConfig.IP4 plus that path is
     * loaded into imgLogo. Any other status, or a body that fails to parse, leaves newLogoUrl
     * unchanged with no message shown, so save stays blocked if no upload has succeeded yet.
     */
    private void upLoadPic(String filePath) {
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 + "res/teamMemberLogoUpload")
                .addUploadFile("file",filePath, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long total, long rate, boolean isDone) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("添加成员上传图片返回:",info.getRetDetail());
                        try {
                            JSONObject jsonObject = new JSONObject(info.getRetDetail());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                newLogoUrl = jsonObject.optString("data");
                                Glide.with(AddChenYuanActivity.this).load(AppConfig.IP4 + newLogoUrl).into(imgLogo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).build());
    }
}
