/*
 * Lets a user fill in a company profile (logo, company name, region and industry) and submits it
 * to the server. When the view is built it fetches the saved profile, fills the views, and copies
 * each value into static fields on AppConfig. The pickers, the logo upload and the final submit
 * all read and write those same fields. A logo goes from camera capture, or gallery pick and crop,
 * through Luban compression to an upload whose returned path becomes AppConfig.QIYE_LOGO. gotoNext
 * checks the four required fields before submitData posts them together with label fields that are
 * filled elsewhere.
 */
package example.com.xiniuweishi.fragment;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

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
import example.com.xiniuweishi.avtivity.CompanyRzActivity;
import example.com.xiniuweishi.avtivity.FbsjChoiceHysfActivity;
import example.com.xiniuweishi.avtivity.ProjectAreaActivity;
import example.com.xiniuweishi.avtivity.SearchInfoActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.NoScrollViewPager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * One click handler serves all six clickable views, and one onActivityResult sorts every returned
 * screen by its request code and then its result code.
 */
public class Frag_perfectInfo_company extends Fragment implements View.OnClickListener{
    private RelativeLayout relaGeRen;
    private RoundedImageView imgLogo;
    private LinearLayout layQiYeName;
    private TextView txtQiYeName;
    private LinearLayout layDiQu;
    private TextView txtDiQu;
    private LinearLayout layHangYe;
    private TextView txtHangYe;
    private FrameLayout framNext;
    /**
     * Bottom sheet with camera, gallery and cancel choices. It is built once in initview, and its
     * buttons are rebound on each open by initUploadPop.
     */
    private EasyPopup logoPop;

    /**
     * Request codes for the camera, the gallery picker and the crop screen. Each has its own
     * branch in onActivityResult, so they must stay distinct from each other and from 306 and 102.
     */
    private int TAKE_CAMERA = 1001;
    private int PICK_PHOTO = 1002;
    private int PHOTO_CLIP = 1003;
    /**
     * Target file for the camera app's output. It is read back when TAKE_CAMERA returns, so it is
     * kept across fragment recreation through the saved instance state.
     */
    private File cameraFile;

    /**
     * Industry id for the current choice. It is set together with AppConfig.QIYE_HANGYE, but the
     * submit reads only the AppConfig field.
     */
    private String hangYeId = "";

    /**
     * Preference file holding the auth token that every request sends as a header. The editor
     * stores the profile-complete flag after a successful submit.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;

    /**
     * Request code for the all-files-access settings screen. It shares the value 102 with the
     * camera permission request, but the two results arrive through different callbacks.
     */
    private int FILE_REQUEST_CODE = 102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path so that a TAKE_CAMERA result delivered to a recreated
        // fragment can still find the photo.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null)
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the absolute path is stored, and onCreate rebuilds the File from that path.
        if (cameraFile != null)
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fg_perfectinfo_com,container,false);
        initview(v);
        return v;
    }

    private void initview(View v) {
        // The preferences and editor must be set before seeCompanyInfo runs, because it reads the
        // token from them.
        share = getActivity().getSharedPreferences("zcCookie",Context.MODE_PRIVATE);
        edit = share.edit();

        relaGeRen = (RelativeLayout) v.findViewById(R.id.rela_perfectinfo_ps);
        imgLogo = (RoundedImageView) v.findViewById(R.id.img_wszl_qiye_touxiang);
        layQiYeName = (LinearLayout) v.findViewById(R.id.lay_wszl_qiye_qyname);
        txtQiYeName = (TextView) v.findViewById(R.id.txt_wszl_qiye_qyname);
        layDiQu = (LinearLayout) v.findViewById(R.id.lay_wszl_qiye_city);
        txtDiQu = (TextView) v.findViewById(R.id.txt_wszl_qiye_city);
        layHangYe = (LinearLayout) v.findViewById(R.id.lay_wszl_qiye_hangye);
        txtHangYe = (TextView) v.findViewById(R.id.txt_wszl_qiye_hangye);
        framNext = (FrameLayout) v.findViewById(R.id.fram_com_perfectinfo_next);

        relaGeRen.setOnClickListener(this);
        imgLogo.setOnClickListener(this);
        layQiYeName.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layHangYe.setOnClickListener(this);
        framNext.setOnClickListener(this);

        // The popup is as wide as the screen and dims what lies behind it to half opacity. Tapping
        // outside the popup closes it.
        logoPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.rzjhs_pop)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Starts the asynchronous load of the saved profile. The views show their layout defaults
        // until the response arrives.
        seeCompanyInfo();
    }

    /**
     * Posts a Gson-serialized JSON body with the token header and fills the views from data.main.
     * A missing data or main object, a non-200 status or bad JSON leaves the views unchanged.
     */
    private void seeCompanyInfo() {
        final String token = share.getString("token","");

        //请求参数
        String requestBody = "";
        Map<String, Object> params = new HashMap<>();
        params.put("", "");
        Gson gson = new Gson();
        requestBody = gson.toJson(params);

        HttpInfo info = HttpInfo.Builder().addHead("token",token).addParamJson(requestBody).setUrl(AppConfig.IP4+"user/viewUserEnterpriseInfoDetailNew").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The callback can arrive after the fragment has been detached. Without this
                // check, getActivity would be null for Glide and for the toast.
                if (getActivity() == null) return;
                String se = info.getRetDetail();
                LogUtils.d("完善信息-企业-查看详情--返回："+se);
                try {
                    JSONObject object = new JSONObject(se);
                    String status = object.optString("status");
                    if ("200".equals(status)){
                        JSONObject data = object.optJSONObject("data");
                        if (data != null){

                            JSONObject main = data.optJSONObject("main");
                            if (main != null){

                                // The logo path is written to AppConfig even when it is empty, so
                                // gotoNext will then ask for a logo. The image is loaded from
                                // AppConfig.IP4 followed by the path only when the path is
                                // non-empty.
                                String logo = main.optString("logo");
                                AppConfig.QIYE_LOGO = logo;
                                if (!"".equals(logo)){
                                    Glide.with(getActivity()).load(AppConfig.IP4+logo).into(imgLogo);
                                }
                                AppConfig.QIYE_NAME = main.optString("name");
                                txtQiYeName.setText(main.optString("name"));
                                txtQiYeName.setTextColor(Color.parseColor("#FFFFFF"));

                                // The region id goes to AppConfig for the submit, while the label
                                // shows the separate addressName text.
                                AppConfig.QIYE_DIQU = main.optString("address");
                                txtDiQu.setText(main.optString("addressName"));
                                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));

                                // The industry id is kept in both AppConfig and hangYeId, and the
                                // label shows industryName.
                                AppConfig.QIYE_HANGYE = main.optString("industry");
                                hangYeId = AppConfig.QIYE_HANGYE;
                                txtHangYe.setText(main.optString("industryName"));
                                txtHangYe.setTextColor(Color.parseColor("#FFFFFF"));

                            }

                        }
                    }

                }catch (JSONException e){
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (getActivity() == null) return;
                // Only a network or HTTP failure reaches this branch. A bad response body is
                // handled in onSuccess.
                ToastUtils.showLongToast(getActivity(),"请求失败,请重试!");
            }

        });
    }

    @Override
    public void onClick(View v) {
        // The region, industry and company pickers share request code 306, so onActivityResult
        // tells them apart by their result codes.
        switch (v.getId()){
            case R.id.rela_perfectinfo_ps:
                // Moves the host activity's pager to page 1. This relies on the host layout
                // containing nsvpager_perfectinfo.
                NoScrollViewPager pager = (NoScrollViewPager) getActivity().findViewById(R.id.nsvpager_perfectinfo);
                pager.setCurrentItem(1);
                break;
            case R.id.img_wszl_qiye_touxiang:
                // The popup is anchored to the bottom of the host activity's fg_wsxx_qiye_main
                // view.
                logoPop.showAtLocation(getActivity().findViewById(R.id.fg_wsxx_qiye_main),
                        Gravity.BOTTOM, 0, 0);
                // The listeners are bound after show, on each tap, so every open uses fresh
                // handlers for the same popup views.
                initUploadPop(logoPop);
                break;
            case R.id.lay_wszl_qiye_qyname://选择企业
                Intent intent1 = new Intent(getActivity(),SearchInfoActivity.class);
                // The company search returns result code 104 with a comName extra.
                startActivityForResult(intent1,306);
                break;
            case R.id.lay_wszl_qiye_city:
                Intent intent2 = new Intent(getActivity(),ProjectAreaActivity.class);
                intent2.putExtra("flag","wszl_qiye");
                startActivityForResult(intent2,306);
                break;
            case R.id.lay_wszl_qiye_hangye:
                Intent intent3 = new Intent(getActivity(), FbsjChoiceHysfActivity.class);
                intent3.putExtra("flag","wszl_qiye_hangye");
                intent3.putExtra("type","1002");
                startActivityForResult(intent3,306);
                break;
            case R.id.fram_com_perfectinfo_next:
                gotoNext();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes sort this request: 103 is an industry, 104 a company, 107 a region, and 300
        // leaves for the certification screen. Any other code, such as a cancel, changes nothing.
        if (requestCode == 306){//选择企业、地区、行业
            switch (resultCode){
                // An empty or missing item leaves the current industry unchanged. Otherwise both
                // the label and the id fields are replaced.
                case 103://选择行业
                    String item = data.getStringExtra("item");
                    if (item != null && !"".equals(item)){
                        txtHangYe.setText(item);
                        txtHangYe.setTextColor(Color.parseColor("#FFFFFF"));
                        String ids = data.getStringExtra("ids");
                        hangYeId = ids;
                        AppConfig.QIYE_HANGYE = ids;
                    }
                    break;
                // The company name is taken as returned, even when empty, and gotoNext then stops
                // on it.
                case 104://选择企业
                    String comName = data.getStringExtra("comName");
                    AppConfig.QIYE_NAME = comName;
                    txtQiYeName.setText(comName);
                    txtQiYeName.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                // Only the label changes here. The picker (flag "wszl_qiye") has already put the
                // region id in AppConfig.QIYE_DIQU, which gotoNext checks and submitData sends.
                case 107://选择地址
                    String strArea = data.getStringExtra("strArea");
                    txtDiQu.setText(strArea);
                    txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                // Opens the certification screen and closes the host activity, so the profile is
                // not submitted from this path.
                case 300:
                    Intent intent = new Intent(getActivity(), CompanyRzActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    break;
            }
        }

        // The camera writes straight to cameraFile through EXTRA_OUTPUT, so the result intent
        // carries no data. The preview is shown at once, and compression then leads to the upload.
        if (requestCode == TAKE_CAMERA){//启动拍照
            if (resultCode == RESULT_OK){
                String path = cameraFile.getAbsolutePath();
                if (!"".equals(path)){
                    Drawable drawable = Drawable.createFromPath(path);
                    imgLogo.setImageDrawable(drawable);
                    compressWithSt(path);
                }
            }
        }else if (requestCode == PICK_PHOTO){//本地选取图片
            if (resultCode == RESULT_OK){
                // The gallery result is resolved to a file path and then passed to the crop
                // screen. A result with no data URI is ignored.
                if (data.getData() != null){
                    handleImageOnKitKat(data);
                }
            }
        }else if (requestCode == PHOTO_CLIP){//图片裁剪完成回调
            // The crop screen wrote to tempFile, which startPhotoZoom set before it launched the
            // crop.
            if (resultCode == RESULT_OK){
                String path = tempFile.getAbsolutePath();
                if (!"".equals(path)){
                    Drawable drawable = Drawable.createFromPath(path);
                    imgLogo.setImageDrawable(drawable);
                    compressWithSt(path);
                }
            }
        }else if (requestCode == FILE_REQUEST_CODE){//Android11存储权限申请
            // The result code from the settings screen is ignored. Permission is re-checked
            // directly, and the picker opens only if all-files access (below Android 11, both
            // runtime storage permissions) is granted.
            int readp =  ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int writep = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            boolean hasPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() :
                    (readp == PackageManager.PERMISSION_GRANTED &&
                    writep == PackageManager.PERMISSION_GRANTED);
            if (hasPermission){
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_PHOTO);
            }else {
                ToastUtils.showLongToast(getActivity(),"存储权限获取失败!");
            }
        }

    }

    /**
     * Compresses the chosen image asynchronously with Luban and uploads the result. A compression
     * error is only printed, so AppConfig.QIYE_LOGO keeps its old value.
     */
    private void compressWithSt(String path) {
        Luban.with(getActivity())
                .load(path)
                .ignoreBy(500)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files are excluded from compression. The check is
                        // case-insensitive, so "A.GIF" is excluded too.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onSuccess(File file) {
                        String spath = file.getPath();
                        // The compressed file is uploaded, and its returned path becomes the logo
                        // used by the submit.
                        upLoadPic(spath);
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }).launch();
    }

    /**
     * Binds the two option rows and the cancel row of the popup. The first row is labeled for
     * taking a photo and the second for picking a local image.
     */
    private void initUploadPop(EasyPopup logoPop) {
        FrameLayout fram_gq = (FrameLayout) logoPop.findViewById(R.id.fram_gqrz_pop);
        TextView txt1 = (TextView) logoPop.findViewById(R.id.txt1_gqrz_pop);
        FrameLayout fram_zq = (FrameLayout) logoPop.findViewById(R.id.fram_zqrz_pop);
        TextView txt2 = (TextView) logoPop.findViewById(R.id.txt2_gqrz_pop);
        FrameLayout fram_cancel = (FrameLayout) logoPop.findViewById(R.id.fram_cancel_jhspop);

        txt1.setText("拍照");
        txt2.setText("本地选取");

        fram_gq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//拍照
                //调用摄像头
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//没有获取相机权限
                    // Without camera permission, only the request is made. The capture starts
                    // later in onRequestPermissionsResult under code 102.
                    requestPermissions(new String[]{Manifest.permission.CAMERA},102);
                }else {//已经有了相机权限
                    // Builds a timestamped .jpg target and creates its parent folders first,
                    // because the camera app cannot write into a missing directory.
                    String path1 = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), path1+System.currentTimeMillis()+".jpg");
                    if (!cameraFile.getParentFile().exists())
                        cameraFile.getParentFile().mkdirs();
                    // The output URI comes from EaseCompat so the camera app can write to the
                    // file. The result returns under TAKE_CAMERA.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                            EaseCompat.getUriForFile(getActivity(), cameraFile));
                    startActivityForResult(intent, TAKE_CAMERA);
                }

                // The popup closes whether the camera opened or a permission prompt appeared.
                logoPop.dismiss();
            }
        });

        fram_zq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//本地选取
                // On Android 11 and later the picker opens only with all-files access. Otherwise
                // the app's settings page for that access opens, and its result is handled under
                // FILE_REQUEST_CODE.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {//11.0
                    if (Environment.isExternalStorageManager()) {
                        //选择文件或图片的处理
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_PHOTO);
                    } else {
                        // The package URI opens the settings page for this app directly rather
                        // than the general list.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent,FILE_REQUEST_CODE);
                    }
                } else {
                    // Below Android 11 the gallery opens directly with ACTION_PICK, without a
                    // runtime permission check here.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_PHOTO);
                }
                logoPop.dismiss();
            }
        });

        fram_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消
                logoPop.dismiss();
            }
        });
    }

    /**
     * Crop output file. It is set in startPhotoZoom and read by the PHOTO_CLIP branch of
     * onActivityResult.
     */
    private File tempFile;
    /**
     * Starts the system crop activity on the given image, asking for a 400×400 result saved to
     * tempFile. The result returns under PHOTO_CLIP.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // The manufacturer check picks a different aspect pair. All other devices get a 1:1 square
        // crop.
        if (Build.MANUFACTURER.contains("HUAWEI")){
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        }else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // aspectX aspectY 是宽高的比例
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        // From Android N, the read/write grant flags apply to the URIs in the intent's ClipData.
        // Adding the source URI there lets the crop app open a FileProvider URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri("output", uri));
        }

        // The crop output goes to a fixed file in a xiniuwei folder under external storage, so
        // each crop overwrites the previous one. Only that single folder level is created if
        // missing.
        tempFile = new File(Environment.getExternalStorageDirectory()
                .getPath() + "/xiniuwei/prefectinfo_qiye.png");
        File ff = new File(Environment.getExternalStorageDirectory().getPath()+"/xiniuwei/");
        if (!ff.exists())
            ff.mkdir();
        // return-data is false, so the crop app writes the image to this file instead of returning
        // a bitmap in the result intent.
        intent.putExtra("output", Uri.fromFile(tempFile));

        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("noFaceDetection", true);// 关闭人脸检测
        startActivityForResult(intent, PHOTO_CLIP);
    }

    /**
     * Turns a picked image URI into a file path for the crop step. Media document URIs are looked
     * up by _ID, download document URIs by their numeric id, content URIs directly, and file URIs
     * by their path. Any other URI leaves the path null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data){
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(getActivity(),uri)){
            //如果是document类型的uri，则通过他的id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())){
                // A media document id has the form "type:number", so "image:42" gives the
                // selection "_id=42".
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            }else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())){
                try {
                    // The download document id is parsed as a long. A non-numeric id is only
                    // logged, so the path stays null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                    LogUtils.d(e.toString());
                }
            }
        }else if ("content".equalsIgnoreCase(uri.getScheme())){
            //如果是content类型的uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        }else if ("file".equalsIgnoreCase(uri.getScheme())){//如果是file类型的uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        // A null path makes displayImage show an error toast instead of starting the crop.
        displayImage(imagePath);//根据图片路径显示图片display
    }

    /**
     * Reads the DATA column of the first matching row. It returns null when the query returns no
     * cursor or no rows, and the cursor is closed whenever one was returned.
     */
    private String getImagePath(Uri uri,String selection){
        String path = null;
        //通过uri和selection来获取真实的图片路径
        Cursor cursor = getActivity().getContentResolver().query(uri, null, selection, null, null);
        if (cursor!=null){
            if (cursor.moveToFirst()){
                // getColumnIndex returns -1 when the provider has no DATA column.
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Wraps the path in a URI the crop app can open: a FileProvider URI from Android N on, and a
     * plain file URI before that.
     */
    private void displayImage(String imagePath){
        if (imagePath != null){
            File file = new File(imagePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                uri = FileProvider.getUriForFile(getActivity(),
                        "com.zy.rhinowe.fileprovider",
                        file);
            }else {
                uri = Uri.parse("file://"+imagePath);
            }
            startPhotoZoom(uri);
        }else {
            ToastUtils.showLongToast(getActivity(),"获取图片失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 102 comes from the camera request in initUploadPop. The capture starts only when
        // every entry in grantResults is granted, and an empty array leaves isGranted true.
        if (requestCode == 102){
            boolean isGranted = true;
            for (int i : grantResults){
                if (i != PackageManager.PERMISSION_GRANTED){
                    isGranted = false;
                    break;
                }
            }
            if (isGranted){
                // Repeats the capture setup from the popup's camera option, so both paths produce
                // the same kind of timestamped output file.
                String path1 = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path1+System.currentTimeMillis()+".jpg");
                if (!cameraFile.getParentFile().exists())
                    cameraFile.getParentFile().mkdirs();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        EaseCompat.getUriForFile(getActivity(), cameraFile));
                startActivityForResult(intent, TAKE_CAMERA);
            }else {
                ToastUtils.showLongToast(getActivity(),"缺少‘相机’权限，请前往设置!");
            }
        }else if (requestCode == PICK_PHOTO){
            boolean isGranted = true;
            for (int i : grantResults){
                if (i != PackageManager.PERMISSION_GRANTED){
                    isGranted = false;
                    break;
                }
            }
            if (isGranted){
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_PHOTO);
            }else {
                ToastUtils.showLongToast(getActivity(),"缺少‘文件读写’权限，请前往设置!");
            }
        }
    }

    /**
     * Uploads the compressed image as the multipart part "file" with the token header. Progress
     * goes only to the log, and the result is handled on the main thread in onResponseMain.
     */
    private void upLoadPic(String path) {
        final String token = share.getString("token","");
        HttpInfo info = HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4+"res/userLogoUpload").addUploadFile("file", path, new ProgressCallback() {
            @Override
            public void onProgressMain(int percent, long bytes, long total, boolean done) {
                LogUtils.d("WU","上传进度："+percent);
            }
            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                super.onResponseMain(filePath, info);
                LogUtils.d("完善资料--企业--头像上传图片返回:",info.getRetDetail());
                // A body containing this substring is a failure. Any other body is parsed as JSON,
                // and a non-200 status or an unparsable body is shown as a failure too.
                if (info.getRetDetail().contains("请检查")){//代表上传失败
                    if (getActivity() != null) {
                        ToastUtils.showLongToast(getActivity(),"上传失败！"+info.getRetDetail());
                    }
                }else {
                    try {
                        JSONObject obj = new JSONObject(info.getRetDetail());
                        // Only a 200 status replaces AppConfig.QIYE_LOGO with the returned path.
                        // The preview has already changed before the upload, so a shown logo does
                        // not prove that the upload succeeded.
                        if ("200".equals(obj.optString("status"))){
                            AppConfig.QIYE_LOGO = obj.optString("data");
                        }else if (getActivity() != null){
                            ToastUtils.showLongToast(getActivity(),obj.optString("message"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(),"上传失败！");
                        }
                    }
                }

            }

        }).build();
        OkHttpUtil.getDefault().doUploadFileAsync(info);
    }

    /**
     * Checks the required fields in the order logo, company, region, industry. Only the first
     * empty one is reported, and nothing is sent until all four are non-empty.
     */
    private void gotoNext() {
        if ("".equals(AppConfig.QIYE_LOGO)){
            ToastUtils.showLongToast(getActivity(),"请选择企业Logo!");
            return;
        }
        if ("".equals(AppConfig.QIYE_NAME)){
            ToastUtils.showLongToast(getActivity(),"请选择您的企业!");
            return;
        }
        if ("".equals(AppConfig.QIYE_DIQU)){
            ToastUtils.showLongToast(getActivity(),"请选择所在地区!");
            return;
        }
        if ("".equals(AppConfig.QIYE_HANGYE)){
            ToastUtils.showLongToast(getActivity(),"请选择你的行业身份!");
            return;
        }
        submitData();
    }

    /**
     * Posts the profile as {"main": {logo, name, address, industry}, "labels": {serviceSkills,
     * serviceAreas, needs, lightspots}}, taking every value from AppConfig. A loading dialog stays
     * open until the response is handled.
     */
    private void submitData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),"加载中...");
        final String token = share.getString("token","");
        //请求参数
        String requestBody = "";
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> main_ = new HashMap<>();
        Map<String, Object> labels_ = new HashMap<>();
        main_.put("logo",AppConfig.QIYE_LOGO);
        main_.put("name",AppConfig.QIYE_NAME);
        main_.put("address",AppConfig.QIYE_DIQU);
        main_.put("industry",AppConfig.QIYE_HANGYE);
        // The label values are sent as they are stored in AppConfig. This fragment only reads
        // them.
        labels_.put("serviceSkills",AppConfig.QIYE_YW_LABEL);
        labels_.put("serviceAreas",AppConfig.QIYE_FW_QUYU);
        labels_.put("needs",AppConfig.QIYE_XQ_LABEL);
        labels_.put("lightspots",AppConfig.QIYE_LIANGDIAN);
        params.put("main",main_);
        params.put("labels",labels_);
        Gson gson = new Gson();
        requestBody = gson.toJson(params);

        HttpInfo info = HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4+"user/updateUserEnterpriseInfoDetailNew").addParamJson(requestBody).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("企业完善信息提交："+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.optString("message");
                    if (getActivity() != null) {
                        ToastUtils.showLongToast(getActivity(),msg);
                    }
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)){
                        //企业完善了信息
                        edit.putBoolean("isWszlQiYe",jsonObject.optBoolean("entInfoFlag"));
                        // commit writes synchronously, so the flag is saved before the activity
                        // finishes.
                        edit.commit();
                        // When the fragment is already detached, the dialog is closed and the call
                        // returns without navigating.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        //代表是未认证
                        if (!"true".equals(jsonObject.optString("confirmFlag"))){//认证
                            // A confirmFlag other than the string "true" is treated as not yet
                            // certified, which opens the certification screen before the host
                            // activity closes.
                            Intent intent = new Intent(getActivity(), CompanyRzActivity.class);
                            startActivity(intent);
                        }

                        // The host activity closes after any 200 response, whether or not the
                        // certification screen was opened.
                        getActivity().finish();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // This line also runs after a non-200 status or a JSON error, so the dialog closes
                // on every onSuccess path.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(),"服务器连接失败!");
                }
                DialogUtils.closeDialog(dialog);
            }
        });
    }
}
