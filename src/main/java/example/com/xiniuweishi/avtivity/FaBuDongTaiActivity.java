/*
 * Builds the screen where a user composes and publishes a business update: it first asks the
 * server for a publication id, then collects a title, details, business information, contact
 * details, images and a video, and finally posts them as JSON. Media goes from the upload popup
 * through a permission check and a camera or picker intent to onActivityResult, then to
 * upLoadFiles, whose server reply adds an UpLoadFileBean to newImagePathLists or
 * newVideoPathLists. Image changes rebuild dragImages in afterDelateData and post a message to
 * MyHandler, which recreates the grid adapter on the main thread. checkType is shared state that
 * must be set before upLoadFiles runs, because it picks both the upload query and the list the
 * reply joins. Business and contact fields are read from static AppConfig fields that other
 * screens fill, and onDestroy clears them.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.hys.utils.AppUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.PostArticleImgAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.UpLoadFileBean;
import example.com.xiniuweishi.listener.OnRecyclerItemClickListener;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.FileUtils;
import example.com.xiniuweishi.util.Glide4Engine;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bzcoder.mediapicker.SmartMediaPicker;
import me.bzcoder.mediapicker.config.MediaPickerEnum;
import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method handles every tap on the form,
 * dispatching on the view id.
 */
public class FaBuDongTaiActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack, framDelateVd, framTiJiao;
    private TextView txtTopName, txtFile, txtDtTitle, txtDtInfo, txtJbxxTitle, txtJbxxInfo, txtLxfs, txtXieYi;
    private SharedPreferences share;
    /**
     * The three popups are created once in initView and reused; each time one is shown, its
     * content is rebound by initUploadPop, initQuanXianPop or initPopNoRefresh.
     */
    private EasyPopup myUploadPop, popNoRefresh, quanXianInfoPop;
    private LinearLayout layMain;
    private RecyclerView recyPicture;
    private PostArticleImgAdapter imgAdapter;
    /**
     * Request code for the all-files-access settings screen; when that screen returns,
     * onActivityResult opens the video picker if access was granted.
     */
    protected static final int REQUEST_CODE_FILE = 7;

    private ImageView imgVideo, imgVideoPlay, imgChoiceXieYi;
    private ArrayList<String> dragImages = new ArrayList<>();
    /**
     * Maximum image count. Picker requests use IMAGE_SIZE - dragImages.size() + 1; with three
     * images plus the add tile, size is 4, so 9 - 4 + 1 = 6 more may be picked.
     */
    private int IMAGE_SIZE = 9;
    /**
     * Activity request codes compared in onActivityResult; the form sub-screens use 100, and
     * permission requests use the separate codes 101 to 104.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    private int PICK_VIDEO = 1006;
    private int TAKE_VIDEO = 1008;

    /**
     * Output files for photo capture (cameraFile) and video capture (cameraFile2). Each is
     * assigned before its capture intent starts and read back when the result arrives.
     */
    private File cameraFile, cameraFile2;

    /**
     * Server records of the uploaded video and images. Image entries are kept in the same order as
     * the paths in dragImages, so an adapter position maps directly to an index here.
     */
    private List<UpLoadFileBean> newVideoPathLists = new ArrayList<>();
    private List<UpLoadFileBean> newImagePathLists = new ArrayList<>();

    /**
     * Flipped by the agreement checkbox; checkData refuses to submit while it is false.
     */
    private boolean isAgreeXieYi = false;

    //发布id
    private String dataId = "";

    /**
     * Title and detail returned by sub-screens under result codes 103 and 120; an empty string
     * means not filled, which checkData rejects. They are sent as "title" and "detail".
     */
    private String strBiaoTi = "", strDetail = "";

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so grid rebuilds posted from network callbacks run on the UI thread.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Either "Full" or "Not_Full" once afterDelateData has run, and empty before that; the value
     * is passed to the adapter when MyHandler rebuilds it.
     */
    String upLoadState = "";



    /**
     * initView runs before the status-bar styling and also starts the publication-id request, so
     * the request is in flight while the rest of onCreate finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_bu_dong_tai);
        initView();
        //修改状态栏字体颜色
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        //设置布局顶部显示
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Binds the views, routes their clicks to onClick, seeds the grid with only the add tile,
     * builds the three popups and finally requests the publication id. The grid touch listener is
     * attached before myUploadPop is assigned; this works because the listener reads that field
     * only when a tap happens.
     */
    public void initView() {
        //存储cookie
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        layMain = findViewById(R.id.lay_fbdt_main);

        framBack = findViewById(R.id.fram_fbdt_back);
        txtTopName = findViewById(R.id.txt_new_fbdt_edittext);
        imgVideo = findViewById(R.id.img_new_fbdt_video);
        imgVideoPlay = findViewById(R.id.img_new_fbdt_video_play);
        framDelateVd = findViewById(R.id.fram_new_fbdt_video_delate);

        txtFile = findViewById(R.id.txt_new_fbdt_file);

        txtDtTitle = findViewById(R.id.txt_new_fbdt_ms_title);
        txtDtInfo = findViewById(R.id.txt_new_fbdt_ms);
        txtJbxxTitle = findViewById(R.id.txt_new_fbdt_sjxx_title);
        txtJbxxInfo = findViewById(R.id.txt_new_fbdt_sjxx);
        txtLxfs = findViewById(R.id.txt_new_fbdt_lxfs);

        imgChoiceXieYi = findViewById(R.id.img_new_fbdt_xieyi);
        txtXieYi = findViewById(R.id.txt_new_fbdt_xieyi);

        framTiJiao = findViewById(R.id.fram_new_fbdt_tjsh);

        framBack.setOnClickListener(this);
        txtTopName.setOnClickListener(this);
        imgVideo.setOnClickListener(this);
        framDelateVd.setOnClickListener(this);

        txtFile.setOnClickListener(this);

        txtDtInfo.setOnClickListener(this);
        txtJbxxInfo.setOnClickListener(this);
        txtLxfs.setOnClickListener(this);

        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);

        framTiJiao.setOnClickListener(this);

        //图片布局管理器
        recyPicture = findViewById(R.id.recy_new_fbdt_pic);
        //设置布局管理器
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyPicture.setLayoutManager(staggeredGridLayoutManager);
        //获取addView的URI
        String imageAdd = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        //将imageAdd添加到数据源
        dragImages.add(imageAdd);
        // The first adapter gets the add tile alone, the "picture" type and an empty upload state;
        // MyHandler replaces it after every change.
        imgAdapter = new PostArticleImgAdapter(this, dragImages, IMAGE_SIZE, "picture", "");
        recyPicture.setAdapter(imgAdapter);

        //添加图片上传页面中的Item点击事件
        recyPicture.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPicture) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                //判断用户上传的类型
                checkType = "checkPicture";
                //点击加号出现菜单
                String itemImr = dragImages.get(holder.getAdapterPosition());
                if (itemImr.contains("android.resource://")) {
                    myUploadPop.showAtLocation(layMain, Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop, checkType);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
                //最后一项(加号)不可选中
                if (holder.getLayoutPosition() == dragImages.size() - 1) {
                    return;
                }else {
                    imgAdapter.choicePosition(holder.getLayoutPosition());
                }
            }
        });

        //初始化上传菜单弹窗view
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                //设置聚焦
                .setFocusAndOutsideEnable(true)
                //设置背景是否变成半透明
                .setBackgroundDimEnable(true)
                //设置半透明的亮度（0.0 - 1.0）数字越小背景越亮
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //初始化权限信息弹窗view
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                //设置聚焦
                .setFocusAndOutsideEnable(true)
                //设置背景是否变成半透明
                .setBackgroundDimEnable(true)
                //设置半透明的亮度（0.0 - 1.0）数字越小背景越亮
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //提示窗口
        popNoRefresh = EasyPopup.create()
                .setContentView(this, R.layout.pop_no_refresh_layout)
                .setWidth(Util.getWidth(this))
                //设置聚焦
                .setFocusAndOutsideEnable(false)
                //设置背景是否变成半透明
                .setBackgroundDimEnable(true)
                //设置半透明的亮度（0.0 - 1.0）数字越小背景越亮
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();


        // Called last so that txtLxfs is already bound when the reply writes the phone number into
        // it.
        getDataId();

    }

    //获取动态id
    public void getDataId() {
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token","");
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "parameter/getPubParam")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("动态发布id："+retDetail);

                try {
                    JSONObject obj = new JSONObject(retDetail);
                    String status = obj.optString("status");
                    // optString turns a numeric status into text, so both 200 and "200" in the
                    // JSON pass this check.
                    if ("200".equals(status)) {
                        dataId = obj.optString("pubId");
                        AppConfig.NEW_FABU_LIANXI_PHONE = obj.optString("phoneNum");
                        AppConfig.NEW_FABU_LIANXI_EMAIL = obj.optString("email");

                        txtLxfs.setText(AppConfig.NEW_FABU_LIANXI_PHONE);
                        txtLxfs.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        String message = obj.optString("message");
                        ToastUtils.showLongToast(FaBuDongTaiActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the loading dialog closes even when the reply is
                // not valid JSON.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(FaBuDongTaiActivity.this,"服务器连接失败,请重试!");
            }
        });
    }


    /**
     * The type picks the visible rows: "checkPicture" shows take-photo and album, "checkVideo"
     * shows record and pick video, and anything else shows all four. Listeners are set anew on
     * every call, replacing the previous ones, and each row dismisses the popup after acting.
     */
    private void initUploadPop(EasyPopup popview, String type) {
        FrameLayout framPsZp = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framBdXc = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framPsSp = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framBdSp = popview.findViewById(R.id.fram_fbsj_bdsp);
        if ("checkPicture".equals(type)) {
            framPsZp.setVisibility(View.VISIBLE);
            framBdXc.setVisibility(View.VISIBLE);
            framPsSp.setVisibility(View.GONE);
            framBdSp.setVisibility(View.GONE);
        } else if ("checkVideo".equals(type)) {
            framPsZp.setVisibility(View.GONE);
            framBdXc.setVisibility(View.GONE);
            framPsSp.setVisibility(View.VISIBLE);
            framBdSp.setVisibility(View.VISIBLE);
        } else {
            framPsZp.setVisibility(View.VISIBLE);
            framBdXc.setVisibility(View.VISIBLE);
            framPsSp.setVisibility(View.VISIBLE);
            framBdSp.setVisibility(View.VISIBLE);
        }

        //从相机选择图片
        framPsZp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相机权限判断
                int flag = ContextCompat.checkSelfPermission(FaBuDongTaiActivity.this, Manifest.permission.CAMERA);
                if (flag != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "1");
                    ActivityCompat.requestPermissions(FaBuDongTaiActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                }else {
                    //拍摄照片
                    String storage = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The child name joins the app pictures directory path with the current time
                    // in milliseconds and ".jpg", so each capture gets a new name. The parent
                    // directories are created before the camera writes.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), storage + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // EaseCompat.getUriForFile turns the file into a Uri handed to the camera
                    // through EXTRA_OUTPUT; the result comes back under TAKE_CAMERA.
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                    EaseCompat.getUriForFile(FaBuDongTaiActivity.this, cameraFile)), TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });

        //从相册选择图片
        framBdXc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int flag2 = ContextCompat.checkSelfPermission(FaBuDongTaiActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (flag2 != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "2");
                    ActivityCompat.requestPermissions(FaBuDongTaiActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                }else {
                    // Limits the selection to the free slots; the chosen paths come back under
                    // PICK_PHOTO in the "select_result" extra.
                    MultiImageSelector selector = MultiImageSelector.create()
                            .showCamera(false)
                            .count(IMAGE_SIZE - dragImages.size() + 1)
                            .multi();
                    selector.start(FaBuDongTaiActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });

        //拍摄短视频
        framPsSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int flag3 = ActivityCompat.checkSelfPermission(FaBuDongTaiActivity.this, Manifest.permission.CAMERA);
                int flag4 = ActivityCompat.checkSelfPermission(FaBuDongTaiActivity.this, Manifest.permission.RECORD_AUDIO);
                // Video recording needs both camera and microphone; if either is missing, both are
                // requested together under code 103.
                if (flag3 != PackageManager.PERMISSION_GRANTED || flag4 != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "3");
                    ActivityCompat.requestPermissions(FaBuDongTaiActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                }else {
                    picVideoSelect();
                }
                popview.dismiss();
            }
        });

        //从相册选择短视频
        framBdSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 11 and later, picking a video is gated on all-files access. Without
                // it, popup type "5" is shown, whose confirm button opens the system settings
                // screen. Below R the picker opens once storage permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()){
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO);
                    }else{
                        quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                        initQuanXianPop(quanXianInfoPop, "5");
                    }
                }else{
                    if (ContextCompat.checkSelfPermission(FaBuDongTaiActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                        initQuanXianPop(quanXianInfoPop, "4");
                        ActivityCompat.requestPermissions(FaBuDongTaiActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                    }else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        startActivityForResult(intent, PICK_VIDEO);
                    }
                }
                popview.dismiss();
            }
        });
    }

    //视频短视频
    private void picVideoSelect() {
        // From Android 11 onward, the system recorder is launched with cameraFile2 as its output
        // and the result returns under TAKE_VIDEO. On older versions SmartMediaPicker opens in
        // camera mode, limited to one video and no images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);


                String storage = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), storage + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }

                // The recorder writes into cameraFile2 through this Uri;
                // FLAG_GRANT_WRITE_URI_PERMISSION below lets the recording app write to it.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FaBuDongTaiActivity.this,cameraFile2));

                //设置视频质量，0代表低质量视频，1代表高质量视频
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
                //限制录像文件大小，单位为字节
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100 * 1024 * 1024L);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                startActivityForResult(intent, TAKE_VIDEO);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            SmartMediaPicker.builder(FaBuDongTaiActivity.this)
                .withMaxImageSelectable(0)
                .withMaxVideoSelectable(1)
                .withCountable(false)
                .withMaxVideoLength(35 * 1000)
                .withMaxVideoSize(100)
                .withMaxHeight(1920)
                .withMaxWidth(1080)
                .withMaxImageSize(2)
                .withIsMirror(true)
                .withImageEngine(new Glide4Engine())
                .withMediaPickerType(MediaPickerEnum.CAMERA)
                .build()
                .show();
        }


    }

    /**
     * Fills the shared explanation popup by type: "1" camera, "2" and "4" storage (same texts),
     * "3" video recording, "5" all-files access. The confirm button is hidden on every call
     * because the popup is reused. Only type "5" shows it, since the other types come with a
     * system permission dialog.
     */
    private void initQuanXianPop(EasyPopup mypop, String type) {

        TextView txtQuanXianT = mypop.findViewById(R.id.txt_qx_title_pop);
        TextView txtQuanXianI = mypop.findViewById(R.id.txt_qx_info_pop);
        FrameLayout framYes = mypop.findViewById(R.id.fram_qx_info_pop_yes);
        framYes.setVisibility(View.GONE);

        if ("1".equals(type)){
            txtQuanXianT.setText(R.string.tv_quanxian_camara);
            txtQuanXianI.setText(R.string.tv_quanxian_camara_info);
        }else if ("2".equals(type)){
            txtQuanXianT.setText(R.string.tv_quanxian_camara_cunchu);
            txtQuanXianI.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if ("3".equals(type)){
            txtQuanXianT.setText(R.string.tv_quanxian_video);
            txtQuanXianI.setText(R.string.tv_quanxian_video_info);
        }else if ("4".equals(type)){
            txtQuanXianT.setText(R.string.tv_quanxian_camara_cunchu);
            txtQuanXianI.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if ("5".equals(type)){
            txtQuanXianT.setText(R.string.tv_quanxian_file_cunchu);
            txtQuanXianI.setText(R.string.tv_quanxian_file_cunchu_info);
            framYes.setVisibility(View.VISIBLE);
            framYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (quanXianInfoPop!=null){
                        quanXianInfoPop.dismiss();
                    }

                    // Opens the settings page for this app's all-files access, addressed by a
                    // "package:" Uri; returning lands under REQUEST_CODE_FILE.
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_CODE_FILE);
                }
            });
        }
    }


    //拍摄图片，视频路径
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_CAMERA) {
            // Success of a photo capture is judged by whether the output file exists, not by
            // resultCode.
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                // The path returned by PhotoBitmapUtils.amendRotatePhoto is uploaded instead of
                // the raw capture path.
                String fileCamera = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                upLoadFiles(fileCamera);
            }
        }

        if (requestCode == PICK_PHOTO){

            if (data != null) {
                //获取照片路径
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                if (images.size() > 0){
                    checkType = "checkPicture";
                    // Each selected path starts its own upload request, so several loading dialogs
                    // and replies can overlap. Each successful reply appends its image and
                    // triggers a grid rebuild.
                    for (int i=0; i<images.size(); i++){
                        upLoadFiles(images.get(i));
                    }
                }
            }
        }

        //在R之后，需要使用此方法获取所有文件访问权限
        if (requestCode == REQUEST_CODE_FILE) {
            // Reached after the user returns from the all-files-access settings; if access is now
            // granted, the video picker opens straight away, and otherwise a failure toast is
            // shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()){
                    Intent intents = new Intent(Intent.ACTION_GET_CONTENT);
                    intents.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    intents.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intents, PICK_VIDEO);
                }else {
                    ToastUtils.showLongToast(FaBuDongTaiActivity.this,"文件访问权限获取失败");
                }
            }
        }

        if (requestCode == PICK_VIDEO) {
            //获取短视频路径
            if (data != null){
                Uri uriVideo = data.getData();
                if (uriVideo != null){
                    checkType = "checkVideo";

                    //利用自己的方法找寻路径
                    String filePath;
                    // FileUtils.getFilePath is tried first, and an empty result falls back to
                    // EaseCompat.getPath.
                    if (!"".equals(FileUtils.getFilePath(this, uriVideo))){
                        filePath = FileUtils.getFilePath(this, uriVideo);
                    }else {
                        filePath = EaseCompat.getPath(this, uriVideo);
                    }

                    //获得文件大小
                    double fileSize = FileUtils.getFileOrFilesSize(filePath,3);
                    //判断文件太大时提示
                    if (fileSize>100){
                        ToastUtils.showLongToast(FaBuDongTaiActivity.this,"视频文件超过100M,请重新选择!");
                        checkType = "";
                    }else {
                        upLoadFiles(filePath);
                    }

                }
            }

        }

        if (requestCode == TAKE_VIDEO){
            // The recorder writes to cameraFile2, and the upload only happens when the recording
            // succeeded and the file exists.
            if (resultCode == RESULT_OK){
                if (cameraFile2 != null && cameraFile2.exists()) {
                    checkType = "checkVideo";
                    upLoadFiles(cameraFile2.getAbsolutePath());
                }
            }
        }


        //100：信息填写
        if (requestCode == 100) {
            switch (resultCode) {
                //更改项目名
                case 103:
                    String proName = data.getStringExtra("proName");
                    strBiaoTi = proName;
                    // A null or empty name leaves the previous label and colour in place, but
                    // strBiaoTi still takes the new value.
                    if (strBiaoTi !=null && !"".equals(strBiaoTi)){
                        txtTopName.setText(strBiaoTi);
                        txtTopName.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;

                //动态详情
                case 120:
                    String lcInfo = data.getStringExtra("lcInfo");

                    strDetail = lcInfo;
                    if (strDetail !=null && !"".equals(lcInfo)){
                        txtDtInfo.setText(strDetail);
                        txtDtInfo.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;

                //商机信息
                case 106:
                    // The business-info sub-screen reports through AppConfig.NEW_FABU_ITEM_NAME1
                    // rather than through the result Intent.
                    txtJbxxInfo.setText(AppConfig.NEW_FABU_ITEM_NAME1);
                    txtJbxxInfo.setTextColor(Color.parseColor("#FFFFFF"));
                    break;

                //联系方式
                case 105:
                    txtLxfs.setText(AppConfig.NEW_FABU_LIANXI_PHONE);
                    txtLxfs.setTextColor(Color.parseColor("#FFFFFF"));
                    break;

                default:
                    // The file screen leaves its state in AppConfig as the string "true"; any
                    // other value shows the prompt again in grey.
                    if ("true".equals(AppConfig.NEW_FABU_FILE_UPLOAD_STATE)){
                        txtFile.setText("已上传");
                        txtFile.setTextColor(Color.parseColor("#FFFFFF"));
                    }else {
                        txtFile.setText("上传相关介绍文件");
                        txtFile.setTextColor(Color.parseColor("#565B67"));
                    }
                    break;
            }
        }
    }


    /**
     * 弹窗，权限请求，结果回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //对于从相册选择图片
        if (requestCode==101){
            boolean hasAllGranted = true;
            for (int g : grantResults) {
                if (g != PackageManager.PERMISSION_GRANTED) {
                    //只要有一个权限禁止，即为未授权
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                // Uses the same free-slot count as the album row, IMAGE_SIZE - dragImages.size() +
                // 1.
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(IMAGE_SIZE - dragImages.size() + 1)
                        .multi()
                        .start(FaBuDongTaiActivity.this, PICK_PHOTO);
            }else {
                ToastUtils.showLongToast(FaBuDongTaiActivity.this,"需要开启权限才能使用此功能!");
            }

            if (quanXianInfoPop!=null) {
                quanXianInfoPop.dismiss();
            }
        }

        //从拍照选取图片
        if (requestCode==102){
            boolean hasAllGranted = true;
            for (int g : grantResults) {
                if (g != PackageManager.PERMISSION_GRANTED) {
                    //只要有一个权限禁止，即为未授权
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                // Repeats the file setup and capture launch of the take-photo row, so the photo
                // still lands in cameraFile under TAKE_CAMERA.
                String storage = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), storage + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                EaseCompat.getUriForFile(FaBuDongTaiActivity.this, cameraFile)), TAKE_CAMERA);
            }else {
                ToastUtils.showLongToast(FaBuDongTaiActivity.this,"需要开启权限才能使用此功能!");
            }

            if (quanXianInfoPop!=null) {
                quanXianInfoPop.dismiss();
            }
        }

        //拍摄短视频权限
        if (requestCode==103){
            boolean hasAllGranted = true;
            for (int g : grantResults) {
                if (g != PackageManager.PERMISSION_GRANTED) {
                    //只要有一个权限禁止，即为未授权
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                picVideoSelect();
            }else {
                ToastUtils.showLongToast(FaBuDongTaiActivity.this,"需要开启权限才能使用此功能!");
            }

            if (quanXianInfoPop!=null) {
                quanXianInfoPop.dismiss();
            }
        }

        //相册存储权限获取视频
        if (requestCode==104){
            boolean hasAllGranted = true;
            for (int g : grantResults) {
                if (g != PackageManager.PERMISSION_GRANTED) {
                    //只要有一个权限禁止，即为未授权
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                // Same pick intent as the pre-Android-11 path of the pick-video row; the result
                // arrives under PICK_VIDEO.
                Intent intentV = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intentV.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intentV, PICK_VIDEO);
            }else {
                ToastUtils.showLongToast(FaBuDongTaiActivity.this,"需要开启权限才能使用此功能!");
            }

            if (quanXianInfoPop!=null) {
                quanXianInfoPop.dismiss();
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.fram_fbdt_back:
                finish();
                break;

            //填写项目名
            case R.id.txt_new_fbdt_edittext:
                Intent intent = new Intent(FaBuDongTaiActivity.this, ProjectNameActivity.class);
                // The flag and the current title are passed so that the name screen can open
                // prefilled.
                intent.putExtra("flag", "shangJi");
                intent.putExtra("name", strBiaoTi);
                startActivityForResult(intent, 100);
                break;

            //上传短视频
            case R.id.img_new_fbdt_video:
                checkType = "checkVideo";
                myUploadPop.showAtLocation(layMain, Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;

            //删除视频
            case R.id.fram_new_fbdt_video_delate:
                // Uses the first video record; the delete button becomes visible only after an
                // upload reply has added that record.
                UpLoadFileBean videoData = newVideoPathLists.get(0);
                delateVideoData(videoData.getId());
                break;

            //选择项目详情详细介绍
            case R.id.txt_new_fbdt_ms:
                Intent intentPor = new Intent(FaBuDongTaiActivity.this, XmLiChengActivity.class);
                intentPor.putExtra("info", strDetail);
                intentPor.putExtra("from", "shangJi");
                startActivityForResult(intentPor, 100);
                break;

            //传文件
            case R.id.txt_new_fbdt_file:
                // Sends the publication id and the "faBu" flag; on return the default branch of
                // onActivityResult updates the file label.
                Intent intentFile = new Intent(FaBuDongTaiActivity.this,RonZiPlanActivity.class);
                intentFile.putExtra("id",dataId);
                intentFile.putExtra("flag","faBu");
                startActivityForResult(intentFile, 100);
                break;

            //选择项目基本详情
            case R.id.txt_new_fbdt_sjxx:
                Intent intentSjxx = new Intent(FaBuDongTaiActivity.this, NewFaBuSjxxActivity.class);
                startActivityForResult(intentSjxx, 100);
                break;

            //设置联系方式
            case R.id.txt_new_fbdt_lxfs:
                Intent intentLxfs = new Intent(FaBuDongTaiActivity.this, NewFaBuLxfsActivity.class);
                startActivityForResult(intentLxfs, 100);
                break;

            //选择是否同意协议
            case R.id.img_new_fbdt_xieyi:
                // Flips the agreement flag and swaps the icon between the green and gray images.
                if (!isAgreeXieYi){
                    isAgreeXieYi = true;
                    imgChoiceXieYi.setImageResource(R.mipmap.green_group);
                }else {
                    isAgreeXieYi = false;
                    imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
                }
                break;

            //查看协议
            case R.id.txt_new_fbdt_xieyi:
                Intent intentXieYi = new Intent(FaBuDongTaiActivity.this, SyMenuActivity.class);
                // The agreement page is loaded from this URL by SyMenuActivity through the "url"
                // extra.
                String urlxy = AppConfig.IP4 + "protocol/pubAttentionProtocol";
                intentXieYi.putExtra("url", urlxy);
                startActivity(intentXieYi);
                break;

            //提交审核
            case R.id.fram_new_fbdt_tjsh:
                checkData();
                break;
            default:break;
        }
    }

    /**
     * Holds "checkPicture", "checkVideo" or "". upLoadFiles reads it when building the URL and
     * again when the reply arrives, so its value at reply time decides which list the file joins.
     */
    private String checkType = "";

    //上传动态中的图片和视频
    private void upLoadFiles(String imageFile) {
        //显示上传加载框
        Dialog dialog = DialogUtils.createLoadingDialog(FaBuDongTaiActivity.this, "图片/视频上传中...");

        String token = share.getString("token","");
        String urlStr = "";
        if ("checkVideo".equals(checkType)) {
            urlStr = "?pcid=" + dataId + "&bt=30&ft=2";
        } else {
            urlStr = "?pcid=" + dataId + "&bt=30&ft=3";
        }

        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + urlStr)
                .addUploadFile("file", imageFile , new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                        // Progress is only logged; the loading dialog shows no percentage.
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        //数据异常
                        if (info.getRetDetail().contains("请检查")){
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(FaBuDongTaiActivity.this,"上传失败！"+info.getRetDetail());
                        }else{
                            try {
                                JSONObject json = new JSONObject(info.getRetDetail());
                                String status = json.optString("status");

                                if ("200".equals(status)) {
                                    // Only the first element of the data array is used; an empty
                                    // or missing array adds nothing but still closes the dialog.
                                    JSONArray array = json.optJSONArray("data");
                                    if (array != null && array.length() > 0) {
                                        JSONObject object = array.optJSONObject(0);
                                        if (object != null) {
                                            UpLoadFileBean bean = new UpLoadFileBean();
                                            bean.setId(object.optString("id"));
                                            String previewPath = object.optString("previewPath");
                                            // A relative previewPath gets AppConfig.IP4 in front:
                                            // "res/a.jpg" becomes IP4 + "res/a.jpg". Paths
                                            // starting with "http" and empty paths are kept as
                                            // they are.
                                            if (!"".equals(previewPath) && !previewPath.startsWith("http")) {
                                                previewPath = AppConfig.IP4 + previewPath;
                                            }

                                            bean.setAccessPath(previewPath);

                                            //展示短视频
                                            if ("checkVideo".equals(checkType)){
                                                // After a video upload, the thumbnail, play icon and
                                                // delete button are shown, and the video tile stops
                                                // taking taps; delateVideoData makes it clickable
                                                // again.
                                                newVideoPathLists.add(bean);
                                                Glide.with(FaBuDongTaiActivity.this).load(previewPath).into(imgVideo);
                                                imgVideoPlay.setVisibility(View.VISIBLE);
                                                framDelateVd.setVisibility(View.VISIBLE);
                                                imgVideo.setClickable(false);
                                            }else {
                                                //展示图片
                                                newImagePathLists.add(bean);
                                                // The grid is rebuilt from newImagePathLists through
                                                // the same method that runs after a deletion.
                                                afterDelateData();
                                            }

                                        }
                                    }
                                    DialogUtils.closeDialog(dialog);
                                }else {
                                    String message = json.optString("message");
                                    ToastUtils.showLongToast(FaBuDongTaiActivity.this,message);
                                    DialogUtils.closeDialog(dialog);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(FaBuDongTaiActivity.this,"上传失败！");
                            }
                        }
                    }
                })
                .build();

        // The call returns at once; the outcome arrives in the ProgressCallback above.
        OkHttpUtil.getDefault().doUploadFileAsync(info);
    }

    //删除动态中的短视频
    private void delateVideoData(String id) {
        String token = share.getString("token","");
        Map<String, String> map = new HashMap<>();
        map.put("id",id);
        String json = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(json)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Left before the reply: Glide cannot start a load for a destroyed screen.
                if (isDestroyed()) {
                    return;
                }
                String retDetail = info.getRetDetail();
                LogUtils.d("删除短视频："+retDetail);

                try{
                    JSONObject jsonObj = new JSONObject(retDetail);
                    String status = jsonObj.optString("status");
                    if ("200".equals(status)) {
                        newVideoPathLists.clear();
                        Glide.with(FaBuDongTaiActivity.this).load(R.mipmap.waitload_dark_bg).into(imgVideo);
                        imgVideoPlay.setVisibility(View.GONE);
                        framDelateVd.setVisibility(View.GONE);
                        imgVideo.setClickable(true);
                    } else {
                        String message = jsonObj.optString("message");
                        ToastUtils.showLongToast(FaBuDongTaiActivity.this,message);
                    }
                }catch (JSONException e){
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
            }
        });

    }
    //删除动态中的图片
    private void delateImageData(int position, String id) {
        UpLoadFileBean delBean = newImagePathLists.get(position);
        String token = share.getString("token","");
        Map<String, String> map = new HashMap<>();
        map.put("id",id);
        String json = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(json)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("删除图片："+retDetail);

                try{
                    JSONObject jsonObj = new JSONObject(retDetail);
                    String status = jsonObj.optString("status");
                    if ("200".equals(status)) {
                        newImagePathLists.remove(delBean);
                        afterDelateData();
                    } else {
                        String message = jsonObj.optString("message");
                        ToastUtils.showLongToast(FaBuDongTaiActivity.this,message);
                    }
                }catch (JSONException e){
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
            }
        });

    }

    //删除图片后更新imageView
    private void afterDelateData() {
        if (newImagePathLists.size()>0){
            dragImages.clear();
            for (int i=0; i<newImagePathLists.size();i++){
                dragImages.add(i, newImagePathLists.get(i).getAccessPath());
            }
            if (newImagePathLists.size() < IMAGE_SIZE) {
                upLoadState = "Not_Full";
                String imageAdd = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                dragImages.add(imageAdd);
            }else {
                upLoadState = "Full";
            }

            // The grid is not changed here directly; message what=1 asks MyHandler to recreate the
            // adapter from dragImages on the main thread.
            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);

        }else {
            checkType = "";
            IMAGE_SIZE = 9;
            dragImages.clear();
            upLoadState = "Not_Full";
            String imageAdd = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
            dragImages.add(imageAdd);

            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    }

    //检查并提交发布的动态
    private void checkData() {
        if ("".equals(strBiaoTi)){
            ToastUtils.showLongToast(FaBuDongTaiActivity.this,txtTopName.getText().toString());
            return;
        }

        if ("".equals(strDetail)){
            ToastUtils.showLongToast(FaBuDongTaiActivity.this,txtDtInfo.getText().toString());
            return;
        }

        if ("".equals(AppConfig.NEW_FABU_ITEM_NAME1) || "".equals(AppConfig.NEW_FABU_ITEM_ID2) || "".equals(AppConfig.NEW_FABU_DIQU_ID)){
            ToastUtils.showLongToast(FaBuDongTaiActivity.this,"请补充完善商机信息！");
            return;
        }

        if ("".equals(AppConfig.NEW_FABU_LIANXI_PHONE)){
            ToastUtils.showLongToast(FaBuDongTaiActivity.this,"请补充完善联系方式！");
            return;
        }

        if (!isAgreeXieYi){
            ToastUtils.showLongToast(FaBuDongTaiActivity.this,"请阅读并同意《发布须知》!");
            return;
        }


        submitProjectData();
    }

    /**
     * Sends the publication id, title, detail, business fields and contact fields as a Gson JSON
     * body to project/publishBusinessMovement. The uploaded files are not listed in the body; only
     * the shared id links them.
     */
    private void submitProjectData() {
        String token = share.getString("token","");
        Map<String, String> map = new HashMap<>();
        map.put("id",dataId);
        map.put("title",strBiaoTi);
        map.put("detail",strDetail);
        map.put("companyName",AppConfig.NEW_FABU_ITEM_NAME1);
        map.put("industry",AppConfig.NEW_FABU_ITEM_ID2);
        map.put("area",AppConfig.NEW_FABU_DIQU_ID);
        map.put("userName",AppConfig.NEW_FABU_LIANXI_NAME);
        map.put("wxNum",AppConfig.NEW_FABU_LIANXI_WECHAT);
        map.put("phoneNum",AppConfig.NEW_FABU_LIANXI_PHONE);
        map.put("email",AppConfig.NEW_FABU_LIANXI_EMAIL);
        String json = new Gson().toJson(map);


        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "project/publishBusinessMovement")
                .build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("发布动态---返回："+retDetail);

                        try {
                            JSONObject obj = new JSONObject(retDetail);
                            String code = obj.optString("status");
                            String message = obj.optString("message");

                            // With status "200", code 1801 shows the server message in the notice
                            // popup and keeps the screen open. Any other code shows the message,
                            // returns result 302 to the caller and closes the screen.
                            if ("200".equals(code)) {
                                int resultCode = obj.optInt("code");
                                if (resultCode == 1801) {
                                    popNoRefresh.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                    initPopNoRefresh(popNoRefresh, message);
                                } else {
                                    ToastUtils.showLongToast(FaBuDongTaiActivity.this, message);
                                    Intent data = new Intent();
                                    setResult(302, data);
                                    finish();
                                }
                            } else {
                                ToastUtils.showLongToast(FaBuDongTaiActivity.this, message);
                            }
                        }catch (JSONException e){
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(FaBuDongTaiActivity.this,"服务器连接失败,请重试!");
                    }

                });
    }
    //弹窗文本修改
    private void initPopNoRefresh(EasyPopup popNoRefresh, String message) {
        TextView pop_txt_refresh_info = popNoRefresh.findViewById(R.id.pop_txt_refresh_info);
        TextView pop_txt_refresh_zdl = popNoRefresh.findViewById(R.id.pop_txt_refresh_zdl);
        pop_txt_refresh_info.setText(message);

        pop_txt_refresh_zdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNoRefresh.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //项目id
        AppConfig.NEW_FABU_ITEM_ID1 = "";
        AppConfig.NEW_FABU_ITEM_NAME1 = "";
        AppConfig.NEW_FABU_ITEM_ID2 = "";
        AppConfig.NEW_FABU_ITEM_NAME2 = "";
        AppConfig.NEW_FABU_DIQU_ID = "";
        AppConfig.NEW_FABU_DIQU_NAME = "";
        AppConfig.NEW_FABU_LIANXI_NAME = "";
        AppConfig.NEW_FABU_LIANXI_WECHAT = "";
        AppConfig.NEW_FABU_LIANXI_PHONE = "";
        AppConfig.NEW_FABU_LIANXI_EMAIL = "";
    }


    /**
     * Handles what=1 by building a new adapter from the current dragImages, IMAGE_SIZE and
     * upLoadState, setting it on the grid and attaching the delete listener. The type follows
     * IMAGE_SIZE: 9 gives "picture" and any other value gives "video".
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                String type = "picture";
                if (IMAGE_SIZE == 9) {
                    type = "picture";
                }else {
                    type = "video";
                }
                imgAdapter = new PostArticleImgAdapter(FaBuDongTaiActivity.this, dragImages, IMAGE_SIZE, type, upLoadState);
                recyPicture.setAdapter(imgAdapter);

                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int position) {
                        // The adapter position can be used as a list index because afterDelateData
                        // copies newImagePathLists into dragImages in order, with the add tile
                        // last.
                        UpLoadFileBean data = newImagePathLists.get(position);
                        // This local shadows the publication-id field; it is the uploaded file's
                        // own id, which the delete request sends.
                        String dataId = data.getId();
                        delateImageData(position, dataId);
                    }
                });
            }
        }
    }
}
