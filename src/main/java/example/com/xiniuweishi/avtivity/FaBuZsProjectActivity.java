/*
 * Builds a project listing with a title, a description, entity and contact details, an intro file,
 * up to six pictures and one video, then submits it to the server. On creation it asks the server
 * for a publication id (dataId); every upload sends that id as pcid and the final submit sends it
 * as id, so both depend on that reply arriving first. Chosen or captured media goes from the
 * chooser popup, through permission checks and onActivityResult, into upLoadFiles. The upload
 * callbacks append server beans to newImagePathLists or newVideoPathLists, and afterDelateData
 * rebuilds the grid through MyHandler. Text fields are edited in child screens opened with request
 * code 300, which return values by result code or through static AppConfig fields that checkData
 * validates before submitData posts them.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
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
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.okhttplib.callback.Callback;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bzcoder.mediapicker.SmartMediaPicker;
import me.bzcoder.mediapicker.config.MediaPickerEnum;
import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 发布招商项目
public class FaBuZsProjectActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Root layout that both popups use as their anchor in showAtLocation.
     */
    private LinearLayout layMain;
    private FrameLayout framBack, framDelateVd, framTiJiao;
    private TextView txtTopName, txtFile, txtMiaoShu, txtXinXi, txtLxfs, txtXieYi;
    private ImageView imgVideo, imgVideoPlay, imgChoiceXieYi;
    /**
     * myUploadPop offers the capture and pick sources. quanXianInfoPop is shown at the top with an
     * explanation while the system permission dialog is open, and onRequestPermissionsResult
     * dismisses it.
     */
    private EasyPopup myUploadPop, quanXianInfoPop;
    /**
     * Holds "checkPicture", "checkVideo" or "". initUploadPop uses it to choose which source
     * buttons to show, and upLoadFiles uses it to choose the ft parameter and the target list. The
     * upload response reads it again when it arrives, so a change made in between decides where
     * the bean lands.
     */
    private String checkType = "";
    private PostArticleImgAdapter imgAdapter;
    private RecyclerView recyPicture;
    private ArrayList<String> dragImages = new ArrayList<>();    //图片展示-内存地址
    /**
     * IMAGE_SIZE caps the picture count. The other values are the request codes matched in
     * onActivityResult.
     */
    private int IMAGE_SIZE = 6, PICK_PHOTO = 1002, TAKE_CAMERA = 1004;
    /**
     * OTHER_TAKE_VIDEO is the request code whose branch reads results through
     * SmartMediaPicker.getResultData. The value 101 is also used as a permission code, but the two
     * arrive in different callbacks and do not collide.
     */
    private int PICK_VIDEO = 1006, TAKE_VIDEO = 1008, OTHER_TAKE_VIDEO = 101;
    /**
     * Request code used when returning from the all-files-access settings screen, whose result
     * reopens the video picker.
     */
    private int FILE_REQUEST_CODE = 102;
    private SharedPreferences share;
    /**
     * Output files handed to the camera and the recorder. They are kept in fields because
     * onActivityResult reads them only after the external activity returns.
     */
    private File cameraFile, cameraFile2;
    /**
     * Beans holding the server id and preview URL of each upload. newImagePathLists keeps the same
     * order as the grid, which lets a grid position be used as an index into it.
     */
    private List<UpLoadFileBean> newVideoPathLists = new ArrayList<>();  //保存视频地址网址
    private List<UpLoadFileBean> newImagePathLists = new ArrayList<>();  //保存图片地址网址
    private boolean isAgreeXieYi = false;    //同意协议
    /**
     * Passed unchanged to the title, description and result screens.
     */
    private String fromFlag = "";           //判断项目来源类型
    /**
     * Stays "" until getDataId succeeds. After that it is sent as pcid with each upload and as the
     * listing id on submit.
     */
    private String dataId = "";             //基础数据id
    private String strBiaoTi = "";              //标题
    private String strDetail = "";              //详情
    /**
     * "Full" or "Not_Full", set by afterDelateData and passed to the adapter by MyHandler.
     */
    String upLoadState = "";    //上传状态
    /**
     * Created by a field initializer while the activity is constructed, so the no-arg Handler
     * binds to the main looper and adapter rebuilds run there.
     */
    private MyHandler myHandler = new MyHandler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_bu_zs_project);
        // Views and popups are set up before the status bar styling below is applied.
        initView();

        // 设置沉浸式状态栏,设置状态栏颜色,icon黑色
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        //使状态栏透明
        UtilsStyle.makeStatusBarTransparent(this);
    }

    //初始化控件
    public void initView() {
        // Every request in this screen reads the login token from these preferences and sends it
        // as a "token" header.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        layMain = findViewById(R.id.lay_zsfb_project_main);
        framBack = findViewById(R.id.fram_zfxm_fb_back);
        txtTopName = findViewById(R.id.txt_zsxm_fb_edittext);
        imgVideo = findViewById(R.id.img_zsxm_fb_video);
        imgVideoPlay = findViewById(R.id.img_zsxm_fb_video_play);
        framDelateVd = findViewById(R.id.fram_zsxm_fb_video_delate);
        txtFile = findViewById(R.id.txt_zsxm_fb_file);
        txtMiaoShu = findViewById(R.id.txt_zsxm_fb_ms);
        txtXinXi = findViewById(R.id.txt_zsxm_fb_zsxx);
        txtLxfs = findViewById(R.id.txt_zsxm_fb_lxfs);
        imgChoiceXieYi = findViewById(R.id.img_zsxm_fb_xieyi);
        txtXieYi = findViewById(R.id.txt_zsxm_fb_xieyi);
        framTiJiao = findViewById(R.id.fram_zsxm_fb_tjsh);
        framBack.setOnClickListener(this);
        txtTopName.setOnClickListener(this);
        imgVideo.setOnClickListener(this);
        framDelateVd.setOnClickListener(this);
        txtFile.setOnClickListener(this);
        txtMiaoShu.setOnClickListener(this);
        txtXinXi.setOnClickListener(this);
        txtLxfs.setOnClickListener(this);
        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);

        recyPicture = findViewById(R.id.recy_zsxm_fb_pic);
        // Four columns, vertical scrolling.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        //设置布局管理器
        recyPicture.setLayoutManager(staggeredGridLayoutManager);
        String uriPath = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(uriPath);
        // The adapter receives the six-item cap, the "picture" type and an empty upload state.
        // MyHandler replaces this adapter after every change.
        imgAdapter = new PostArticleImgAdapter(FaBuZsProjectActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recyPicture.setAdapter(imgAdapter);
        //RecyclerView的item的addOnItemTouchListener触摸事件
        recyPicture.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPicture) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // myUploadPop is assigned further down in initView. That causes no problem,
                // because taps can only arrive after initView has returned.
                checkType = "checkPicture";
                // Only the add tile opens the chooser; taps on images that are already uploaded do
                // nothing here.
                if (dragImages.get(vh.getAdapterPosition()).contains("android.resource://")) {
                    myUploadPop.showAtLocation(layMain, Gravity.BOTTOM, 0, 0);
                    // The popup is shown first and then configured, so the source buttons change
                    // visibility while it is already on screen.
                    initUploadPop(myUploadPop, checkType);
                }
            }

            //需要拖动
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // A long press on the add tile is ignored. A full grid has no tile, so every upload
                // can be chosen.
                if (!dragImages.get(vh.getLayoutPosition()).contains("android.resource://")) {
                    imgAdapter.choicePosition(vh.getLayoutPosition());
                }
            }
        });

        //弹出框
        myUploadPop = EasyPopup.create().setContentView(FaBuZsProjectActivity.this, R.layout.pop_picorvideo).setWidth(Util.getWidth(this)).setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true).setDimValue(0.5f).setDimColor(Color.parseColor("#000000")).apply();

        //权限弹出框
        quanXianInfoPop = EasyPopup.create().setContentView(FaBuZsProjectActivity.this, R.layout.quanxian_info_pop_layout).setWidth(Util.getWidth(this)).setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true).setDimValue(0.5f).setDimColor(Color.parseColor("#000000")).apply();

        // Called last, because its callback writes the contact phone into txtLxfs, which must
        // already be bound.
        getDataId();
    }

    /**
     * Fetches the publication id and the default contact phone and email for this listing.
     */
    private void getDataId() {
        // The loading dialog is closed in both callbacks. On success it closes after the
        // try/catch, so a JSON error still closes it.
        Dialog dialog = DialogUtils.createLoadingDialog(FaBuZsProjectActivity.this, "加载中...");
        String deviceToken = share.getString("token", "");
        HttpInfo mInfo = HttpInfo.Builder()
                .addHead("token", deviceToken).setUrl(AppConfig.IP4 + "parameter/getPubParam").build();
        // Async POST with only the token header and no body.
        OkHttpUtil.getDefault().doPostAsync(mInfo
                , new Callback() {

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String Result = info.getRetDetail();
                        LogUtils.d("获取数据发布id----返回：" + Result);
                        try {
                            JSONObject jsonObject = new JSONObject(Result);
                            String status = jsonObject.optString("status");
                            // status is compared as the string "200". Any other value shows the
                            // server message and leaves dataId as "".
                            if ("200".equals(status)) {
                                dataId = jsonObject.optString("pubId");
                                // Stored in static AppConfig fields so that the contact screen,
                                // the result-code-105 branch and checkData all see the same
                                // values.
                                AppConfig.NEW_FABU_LIANXI_PHONE = jsonObject.optString("phoneNum");
                                AppConfig.NEW_FABU_LIANXI_EMAIL = jsonObject.optString("email");
                                txtLxfs.setText(AppConfig.NEW_FABU_LIANXI_PHONE);
                                txtLxfs.setTextColor(Color.parseColor("#FFFFFF"));
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(FaBuZsProjectActivity.this, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }


                });
    }

    //上传PopupWindow
    private void initUploadPop(EasyPopup popview, String type) {
        // Shows or hides the four source buttons by type. "checkPicture" shows capture photo and
        // album. "checkVideo" shows record video and local video. Any other value shows all four.
        // The listeners are set again on each call, replacing the earlier ones.
        final FrameLayout framPsZp = popview.findViewById(R.id.fram_fbsj_pszp);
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

        framPsZp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If camera permission is missing, this shows the explanation popup and requests
                // the permission with code 102. onRequestPermissionsResult starts the capture once
                // it is granted. The chooser popup is dismissed in both cases.
                if (ContextCompat.checkSelfPermission(FaBuZsProjectActivity.this, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "1");
                    ActivityCompat.requestPermissions(FaBuZsProjectActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    // Builds a timestamped .jpg target and creates its parent directories so the
                    // camera can write there. Because the URI is passed as EXTRA_OUTPUT,
                    // onActivityResult reads the photo from cameraFile and not from the returned
                    // intent.
                    String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FaBuZsProjectActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }
                popview.dismiss();
            }

        });

        framBdXc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album access asks for storage permission with code 101. The grant branch for 101
                // opens the same selector.
                if (ContextCompat.checkSelfPermission(FaBuZsProjectActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "2");
                    ActivityCompat.requestPermissions(FaBuZsProjectActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // The +1 discounts the add tile. Example: 2 images uploaded means dragImages
                    // has 3 entries, so 6 - 3 + 1 = 4 more can be chosen. The chooser is reached
                    // only through the tile, which is absent when the grid is full.
                    int selectImgSize = IMAGE_SIZE - dragImages.size() + 1;
                    MultiImageSelector.create().showCamera(false).count(selectImgSize).multi().start(FaBuZsProjectActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }

        });

        framPsSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording needs both camera and microphone. A missing grant for either one
                // triggers a request for both with code 103.
                int hasCameraPermission = ActivityCompat.checkSelfPermission(FaBuZsProjectActivity.this,
                        Manifest.permission.CAMERA);
                int hasRecorderPermission = ActivityCompat.checkSelfPermission(FaBuZsProjectActivity.this,
                        Manifest.permission.RECORD_AUDIO);
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED
                        || hasRecorderPermission != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "3");
                    ActivityCompat.requestPermissions(FaBuZsProjectActivity.this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                    }, 103);
                } else {
                    picVideoSelect();
                }
                popview.dismiss();
            }

        });

        framBdSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 11 and above, a granted all-files access opens a GET_CONTENT video
                // picker. Without it, the user is sent to the settings screen under
                // FILE_REQUEST_CODE, whose result branch reopens the picker. Older versions go
                // straight to ACTION_PICK.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11 或更高版本
                    if (Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*"); // 选择视频文件类型
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO); // 打开文件选择器
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION); // 请求所有文件访问权限
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");

                    startActivityForResult(intent, PICK_VIDEO);
                }
                popview.dismiss();
            }

        });
    }

    //图片、视频、图片+视频
    private void picVideoSelect() {
        // On Android 11 and above, the system recorder writes to cameraFile2 and returns under
        // TAKE_VIDEO. Below that, SmartMediaPicker's camera mode is used, limited to one video, a
        // 35 000 ms length, 100 for size and 1920x1080.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //适配安卓11
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Builds a timestamped .mp4 target and creates its parent directories before the
                // URI is handed to the recorder.
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), path + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FaBuZsProjectActivity.this, cameraFile2));
                // EXTRA_VIDEO_QUALITY 1 requests the high-quality setting defined by MediaStore.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // 1024L * 1024 * 100 = 104 857 600 bytes, passed as a long extra to limit the
                // recording size.
                intent.putExtra("android.intent.extra.sizeLimit", 1024L * 1024 * 100);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                // Any exception is only printed. No recorder starts, and the chooser popup is
                // already dismissed by the caller.
                e.printStackTrace();
            }

        } else {
            //适配安卓11以下
            SmartMediaPicker.builder(FaBuZsProjectActivity.this)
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

    //权限提示框
    private void initQuanXianPop(EasyPopup popup, String type) {
        // Type "1" sets camera text, "2" and "4" set the same storage text, and "3" sets video
        // text. Any other type leaves the text from the previous call.
        TextView txtTitle = popup.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = popup.findViewById(R.id.txt_qx_info_pop);
        if ("1".equals(type)) {
            txtTitle.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        } else if ("2".equals(type)) {
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        } else if ("3".equals(type)) {
            txtTitle.setText(R.string.tv_quanxian_video);
            txtInfo.setText(R.string.tv_quanxian_video_info);
        } else if ("4".equals(type)) {
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }

    //选择结果返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches are separate ifs keyed by requestCode. Each one sets checkType before
        // calling upLoadFiles, because the upload reads it to choose the endpoint parameters and
        // the list the result goes into.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_CAMERA) {
            // Success is judged by whether the output file exists.
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                String photoPath = cameraFile.getAbsolutePath();
                // The photo path goes through PhotoBitmapUtils.amendRotatePhoto, and the path it
                // returns is what gets uploaded.
                String fileNewPath = PhotoBitmapUtils.amendRotatePhoto(photoPath, getApplicationContext());
                upLoadFiles(fileNewPath);

            }
        }
        if (requestCode == PICK_PHOTO) {
            if (data != null) {
                ArrayList<String> strings = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                if (strings.size() > 0) {
                    checkType = "checkPicture";
                    // Each selected image gets its own request and loading dialog. Replies may
                    // finish in any order, and the grid follows the order in which they complete.
                    for (int i = 0; i < strings.size(); i++) {
                        upLoadFiles(strings.get(i));
                    }
                }
            }
        }
        if (requestCode == PICK_VIDEO) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    checkType = "checkVideo";
                    String newVdPath = "";
                    // The path comes from FileUtils.getFilePath when it is non-empty, and from
                    // EaseCompat.getPath otherwise.
                    if (!"".equals(FileUtils.getFilePath(FaBuZsProjectActivity.this, uri))) {
                        newVdPath = FileUtils.getFilePath(FaBuZsProjectActivity.this, uri);
                    } else {
                        newVdPath = EaseCompat.getPath(FaBuZsProjectActivity.this, uri);
                    }
                    double fileOrFilesSize = FileUtils.getFileOrFilesSize(newVdPath, 3);
                    // The size from getFileOrFilesSize is compared against 100, the same limit the
                    // toast names. Too large a file is rejected and checkType is cleared so
                    // nothing is uploaded.
                    if (fileOrFilesSize > 100) {
                        ToastUtils.showLongToast(FaBuZsProjectActivity.this, "视频文件超过100M,请重新选择!");
                        checkType = "";
                    } else {
                        upLoadFiles(newVdPath);
                    }


                }


            }
        }
        if (requestCode == TAKE_VIDEO) {
            // Requires RESULT_OK as well as the file the camera was told to write.
            if (resultCode == RESULT_OK && cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                upLoadFiles(cameraFile2.getAbsolutePath());
            }
        }
        if (requestCode == OTHER_TAKE_VIDEO) {
            List<String> mPathList = SmartMediaPicker.getResultData(FaBuZsProjectActivity.this, requestCode, resultCode, data);
            if (mPathList != null && mPathList.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString wraps the list in brackets, and the substring strips them.
                // Example: ["/a.mp4"] gives "[/a.mp4]", which becomes "/a.mp4". With two paths the
                // result would be "a, b", but the picker is set to allow one video.
                String vdPath = Arrays.toString(mPathList.toArray());
                String newVdPath = vdPath.substring(1, vdPath.length() - 1);
                //获取视频时间
                String fileType = SmartMediaPicker.getFileType(mPathList.get(0));
                if (fileType.contains("video")) {
                    SmartMediaPicker.getVideoDuration(mPathList.get(0));
                }
                LogUtils.d("File", "vdPath==" + newVdPath);
                upLoadFiles(newVdPath);
            }

        }
        if (requestCode == FILE_REQUEST_CODE) {
            // On return from the all-files settings screen, the picker opens only if all-files
            // access is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(FaBuZsProjectActivity.this, "存储权限获取失败!");
            }

        }

        // Every child screen is started with code 300, and its result code identifies it: 103 for
        // the title, 120 for the detail, 106 for the entity info and 105 for the contact details.
        // Any other code, including a cancel, refreshes the intro-file label from
        // AppConfig.NEW_FABU_FILE_UPLOAD_STATE.
        if (requestCode == 300) { // 从招商Activit回调
            switch (resultCode) {
                case 103:
                    // The title is stored even when empty. In that case the label keeps its
                    // placeholder text and checkData blocks submission.
                    strBiaoTi = data.getStringExtra("proName");
                    if (strBiaoTi != null && !"".equals(strBiaoTi)) {
                        txtTopName.setText(strBiaoTi);
                        txtTopName.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 120: //详情
                    String lcData = data.getStringExtra("lcInfo");
                    strDetail = lcData;
                    if (strDetail != null && !"".equals(strDetail)) {
                        txtMiaoShu.setText(strDetail);
                        txtMiaoShu.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 106:   //招商主体
                    // The entity screen returns nothing in the intent. The label reads the static
                    // AppConfig field that the screen set.
                    txtXinXi.setText(AppConfig.NEW_FABU_ITEM_NAME1);
                    txtXinXi.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 105:   //联系方式
                    txtLxfs.setText(AppConfig.NEW_FABU_LIANXI_PHONE);
                    txtLxfs.setTextColor(Color.parseColor("#FFFFFF"));
                    break;

                default:
                    // Only the exact string "true" marks the intro file as uploaded; any other
                    // value restores the placeholder text and its grey colour.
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

    //权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Maps each request code to the action it was deferring: 101 opens the album, 102 the
        // camera, 103 the recorder and 104 the video picker. An action runs only if every entry in
        // grantResults is granted. Otherwise a toast is shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            boolean eagleB = true;
            for (int permis : grantResults) {
                if (permis != PackageManager.PERMISSION_GRANTED) {
                    eagleB = false;
                }
            }
            if (eagleB) {
                // Same remaining-count formula as the album button: the cap minus the grid size
                // plus one for the add tile.
                int selectImgSize = IMAGE_SIZE - dragImages.size() + 1;
                MultiImageSelector.create().showCamera(false).count(selectImgSize).multi().start(FaBuZsProjectActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(FaBuZsProjectActivity.this, "需要开启权限才能使用此功能!");
            }
            // The explanation popup is dismissed whichever way the request ended.
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 102) {
            boolean eagleB = true;
            for (int permis : grantResults) {
                if (permis != PackageManager.PERMISSION_GRANTED) {
                    eagleB = false;
                }
            }
            if (eagleB) {
                // Repeats the capture setup from the take-photo button now that the camera
                // permission is granted.
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FaBuZsProjectActivity.this, cameraFile)),
                        TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(FaBuZsProjectActivity.this, "需要开启权限才能使用此功能!");
            }

            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 103) {
            boolean eagleB = true;
            for (int permis : grantResults) {
                if (permis != PackageManager.PERMISSION_GRANTED) {
                    eagleB = false;
                }
            }
            if (eagleB) {
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(FaBuZsProjectActivity.this, "需要开启权限才能使用此功能!");
            }

            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 104) {
            boolean eagleB = true;
            for (int permis : grantResults) {
                if (permis != PackageManager.PERMISSION_GRANTED) {
                    eagleB = false;
                }
            }
            if (eagleB) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(FaBuZsProjectActivity.this, "需要开启权限才能使用此功能!");
            }

            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }
    }

    //上传单个图片
    private void upLoadFiles(String filePath) {
        // Each call creates its own loading dialog, and the callbacks below close it.
        Dialog dialog = DialogUtils.createLoadingDialog(FaBuZsProjectActivity.this, "上传中...");
        String deviceToken = share.getString("token", "");
        HttpInfo mInfo = null;
        String urlData = "";
        // The endpoint parameters depend on checkType. "checkVideo" sends ft=2, and anything else
        // sends ft=3; both send bt=2 and pcid=dataId. Example: dataId "abc" with a video gives
        // "?pcid=abc&bt=2&ft=2".
        if ("checkVideo".equals(checkType)) {
            urlData = "?pcid=" + dataId + "&bt=" + 2 + "&ft=" + 2;
            mInfo = HttpInfo.Builder()
                    .addHead("token", deviceToken).setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + urlData).addUploadFile("file", filePath, new ProgressCallback() {
                        @Override
                        public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                            LogUtils.d("WU", "上传进度：" + percent);
                        }

                        @Override
                        public void onResponseMain(String filePath, HttpInfo info) {
                            super.onResponseMain(filePath, info);
                            LogUtils.d("上传返回:", info.getRetDetail());
                            // A response detail starting with this prefix is shown as a failure
                            // without JSON parsing, and the dialog is closed.
                            if (info.getRetDetail().startsWith("请检查")) {
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(FaBuZsProjectActivity.this, "上传失败！" + info.getRetDetail());
                            } else {
                                try {
                                    JSONObject json = new JSONObject(info.getRetDetail());
                                    String status = json.optString("status");
                                    if ("200".equals(status)) {
                                        // Only the first element of the data array is used. An
                                        // empty or missing array closes the dialog without
                                        // changing any list.
                                        JSONArray jsonArray = json.optJSONArray("data");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                                            if (jsonObject != null) {
                                                UpLoadFileBean bean = new UpLoadFileBean();
                                                String id = jsonObject.optString("id");
                                                bean.setId(id);

                                                String previewPath = jsonObject.optString("previewPath");
                                                // A relative previewPath is prefixed with
                                                // AppConfig.IP4. Example: "res/a.jpg" becomes
                                                // AppConfig.IP4 + "res/a.jpg". An empty path or a
                                                // full http URL is left as is.
                                                if (!"".equals(previewPath) && !previewPath.startsWith("http")) {
                                                    previewPath = AppConfig.IP4 + previewPath;
                                                }
                                                bean.setAccessPath(previewPath);

                                                // checkType is read when the response arrives, not
                                                // when the request was made.
                                                if ("checkVideo".equals(checkType)) {
                                                    newVideoPathLists.add(bean);
                                                    Glide.with(FaBuZsProjectActivity.this).load(previewPath).into(imgVideo);
                                                    imgVideoPlay.setVisibility(View.VISIBLE);
                                                    framDelateVd.setVisibility(View.VISIBLE);
                                                    // The video slot becomes unclickable after one
                                                    // upload. delateVideoData makes it clickable again
                                                    // after a successful delete.
                                                    imgVideo.setClickable(false);
                                                } else {
                                                    newImagePathLists.add(bean);
                                                    // Rebuilds the grid from newImagePathLists and adds
                                                    // the add tile back if the grid is below the cap.
                                                    afterDelateData();
                                                }


                                            }
                                        }
                                        DialogUtils.closeDialog(dialog);
                                    } else {
                                        String message = json.optString("message");
                                        ToastUtils.showLongToast(FaBuZsProjectActivity.this, message);
                                        DialogUtils.closeDialog(dialog);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FaBuZsProjectActivity.this, "上传失败！");
                                }
                            }
                        }
                    }).build();
        } else {
            // This branch covers both "checkPicture" and an empty checkType. It matches the video
            // branch except for ft=3.
            urlData = "?pcid=" + dataId + "&bt=" + 2 + "&ft=" + 3;
            mInfo = HttpInfo.Builder()
                    .addHead("token", deviceToken).setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + urlData).addUploadFile("file", filePath, new ProgressCallback() {
                        @Override
                        public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                            LogUtils.d("WU", "上传进度：" + percent);
                        }

                        @Override
                        public void onResponseMain(String filePath, HttpInfo info) {
                            super.onResponseMain(filePath, info);
                            LogUtils.d("上传返回:", info.getRetDetail());
                            if (info.getRetDetail().startsWith("请检查")) {
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(FaBuZsProjectActivity.this, "上传失败！" + info.getRetDetail());
                            } else {
                                try {
                                    JSONObject json = new JSONObject(info.getRetDetail());
                                    String status = json.optString("status");
                                    if ("200".equals(status)) {
                                        JSONArray jsonArray = json.optJSONArray("data");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                                            if (jsonObject != null) {
                                                UpLoadFileBean bean = new UpLoadFileBean();
                                                String id = jsonObject.optString("id");
                                                bean.setId(id);

                                                String previewPath = jsonObject.optString("previewPath");
                                                if (!"".equals(previewPath) && !previewPath.startsWith("http")) {
                                                    previewPath = AppConfig.IP4 + previewPath;
                                                }
                                                bean.setAccessPath(previewPath);

                                                if ("checkVideo".equals(checkType)) {
                                                    newVideoPathLists.add(bean);
                                                    Glide.with(FaBuZsProjectActivity.this).load(previewPath).into(imgVideo);
                                                    imgVideoPlay.setVisibility(View.VISIBLE);
                                                    framDelateVd.setVisibility(View.VISIBLE);
                                                    imgVideo.setClickable(false);
                                                } else {
                                                    newImagePathLists.add(bean);
                                                    afterDelateData();
                                                }


                                            }
                                        }
                                        DialogUtils.closeDialog(dialog);
                                    } else {
                                        String message = json.optString("message");
                                        ToastUtils.showLongToast(FaBuZsProjectActivity.this, message);
                                        DialogUtils.closeDialog(dialog);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FaBuZsProjectActivity.this, "上传失败！");
                                }
                            }
                        }
                    }).build();
        }


        // The request is sent here; all handling happens in the ProgressCallback attached to
        // mInfo.
        OkHttpUtil.getDefault().doUploadFileAsync(mInfo);

    }

    //从服务器删除短视频
    private void delateVideoData(String imgId) {
        // Sends {"id": imgId} to the delete endpoint.
        String deviceToken = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("id", imgId);
        String addPra = new Gson().toJson(map);
        HttpInfo mInfo = HttpInfo.Builder()
                .addHead("token", deviceToken).setUrl(AppConfig.IP4 + "res/attachmentFileDelete").addParamJson(addPra).build();


        OkHttpUtil.getDefault().doPostAsync(mInfo
                , new Callback() {

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Left before the reply: Glide cannot start a load for a destroyed screen.
                        if (isDestroyed()) {
                            return;
                        }
                        String Result = info.getRetDetail();
                        LogUtils.d("删除短视频：" + Result);
                        try {
                            JSONObject jsonObject = new JSONObject(Result);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                // Only one video is kept, so clearing the list removes exactly the
                                // deleted one. The slot then goes back to the placeholder image
                                // with the play and delete overlays hidden.
                                newVideoPathLists.clear();
                                Glide.with(FaBuZsProjectActivity.this).load(R.mipmap.waitload_dark_bg).into(imgVideo);
                                imgVideoPlay.setVisibility(View.GONE);
                                framDelateVd.setVisibility(View.GONE);
                                imgVideo.setClickable(true);
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(FaBuZsProjectActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a network failure only a log line is written, and the video stays in
                        // place.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }


                });
    }

    //从服务器删除图片
    private void delateImageData(String type, int positionIndex, String imgId) {
        // The bean is looked up now, by its current grid position, so the reply removes that
        // object even if positions shift while the request is in flight.
        UpLoadFileBean delBean = newImagePathLists.get(positionIndex);
        String deviceToken = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("id", imgId);
        // Uses the same request body and endpoint as the video delete.
        String addPra = new Gson().toJson(map);
        HttpInfo mInfo = HttpInfo.Builder()
                .addHead("token", deviceToken).setUrl(AppConfig.IP4 + "res/attachmentFileDelete").addParamJson(addPra).build();


        OkHttpUtil.getDefault().doPostAsync(mInfo
                , new Callback() {

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String Result = info.getRetDetail();
                        LogUtils.d("删除图片：" + Result);
                        try {
                            JSONObject jsonObject = new JSONObject(Result);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                // The local item is removed only after the server confirms the
                                // delete.
                                newImagePathLists.remove(delBean);
                                afterDelateData();
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(FaBuZsProjectActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a network failure only a log line is written, and the grid is left
                        // unchanged.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }


                });
    }

    //从服务器删除后的图片Adapter刷新数据
    private void afterDelateData() {
        // Rebuilds dragImages from the preview URLs in upload order. Example: 3 images give 3 URLs
        // plus the add tile and "Not_Full". 6 images give 6 URLs, no tile and "Full".
        if (newImagePathLists.size() > 0) {
            dragImages.clear();
            for (int i = 0; i < newImagePathLists.size(); i++) {
                dragImages.add(i, newImagePathLists.get(i).getAccessPath());
            }
            if (newImagePathLists.size() < IMAGE_SIZE) {
                upLoadState = "Not_Full";
                String uriPath = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                dragImages.add(uriPath);
            } else {
                upLoadState = "Full";
            }

            // The adapter is rebuilt through MyHandler with what = 1, so the replacement runs on
            // the main looper.
            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);
        } else {
            // With no images left, the type, the cap and the grid go back to their initial state
            // with only the add tile.
            checkType = "";
            IMAGE_SIZE = 6;
            dragImages.clear();
            upLoadState = "Not_Full";
            String uriPath = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
            dragImages.add(uriPath);

            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        // Each listened view is matched by its id; any other id falls to the empty default.
        switch (v.getId()) {
            case R.id.fram_zfxm_fb_back:
                finish();
                break;
            case R.id.img_zsxm_fb_video: // 视频上传
                // Setting "checkVideo" makes the chooser show only the record and local-video
                // sources.
                checkType = "checkVideo";
                myUploadPop.showAtLocation(layMain, Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;
            case R.id.txt_zsxm_fb_file: // 上传相关介绍问文件
                // The intro-file screen receives dataId and the "faBu" flag. Its result falls into
                // the default branch for code 300.
                Intent inVl = new Intent(FaBuZsProjectActivity.this, RonZiPlanActivity.class);
                inVl.putExtra("id", dataId);
                inVl.putExtra("flag", "faBu");  //标志
                startActivityForResult(inVl, 300);
                break;
            case R.id.txt_zsxm_fb_ms: // 项目描述
                // The description screen is prefilled with the current detail, and its result
                // arrives as code 120.
                Intent mInfo = new Intent(FaBuZsProjectActivity.this, XmLiChengActivity.class);
                mInfo.putExtra("info", strDetail);
                mInfo.putExtra("from", fromFlag);
                startActivityForResult(mInfo, 300);
                break;
            case R.id.txt_zsxm_fb_zsxx: // 招商主体信息
                Intent inOrg = new Intent(FaBuZsProjectActivity.this, FaBuZsJbxxActivity.class);
                startActivityForResult(inOrg, 300);
                break;
            case R.id.txt_zsxm_fb_lxfs: // 联系方式
                Intent lxfsIn = new Intent(FaBuZsProjectActivity.this, NewFaBuLxfsActivity.class);
                startActivityForResult(lxfsIn, 300);
                break;
            // Toggles the agreement flag and swaps the icon. checkData refuses to submit while the
            // flag is false.
            case R.id.img_zsxm_fb_xieyi:    // 协议选择
                if (!isAgreeXieYi) {
                    isAgreeXieYi = true;
                    imgChoiceXieYi.setImageResource(R.mipmap.green_group);
                } else {
                    isAgreeXieYi = false;
                    imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
                }
                break;
            case R.id.txt_zsxm_fb_xieyi:    // 发布须知
                // Opens the notice page as a plain screen that returns no result.
                Intent inXz = new Intent(FaBuZsProjectActivity.this, SyMenuActivity.class);
                inXz.putExtra("url", AppConfig.IP4 + "protocol/pubAttentionProtocol");
                startActivity(inXz);
                break;
            case R.id.fram_zsxm_fb_video_delate:    // 删除短视频
                // The delete button is visible only after a successful video upload, so the list
                // holds exactly one bean here.
                delateVideoData(newVideoPathLists.get(0).getId());
                break;
            case R.id.fram_zsxm_fb_tjsh: // 提交审核
                checkData();
                break;
            case R.id.txt_zsxm_fb_edittext:
                // The title screen gets the current title to edit, and its result arrives as code
                // 103.
                Intent inPjt = new Intent(FaBuZsProjectActivity.this, ProjectNameActivity.class);
                inPjt.putExtra("flag", fromFlag);
                inPjt.putExtra("name", strBiaoTi);
                startActivityForResult(inPjt, 300);
                break;
            default:
                break;

        }
    }

    /**
     * Checks the fields in a fixed order: title, detail, entity fields, contact fields, then
     * agreement. The first failure shows a toast and stops. Uploaded pictures and the video are
     * not required.
     */
    private void checkData() {

        if ("".equals(strBiaoTi)) { // 标题
            // While the title is empty the label still shows its placeholder, so that placeholder
            // becomes the toast text. The detail check works the same way.
            ToastUtils.showLongToast(FaBuZsProjectActivity.this, txtTopName.getText().toString());
            return;
        }
        if ("".equals(strDetail)) { // 详情
            ToastUtils.showLongToast(FaBuZsProjectActivity.this, txtMiaoShu.getText().toString());
            return;
        }

        // These AppConfig fields are filled by the entity screen. An empty value in any of them
        // blocks submission.
        if ("".equals(AppConfig.NEW_FABU_ITEM_NAME1) || "".equals(AppConfig.NEW_FABU_ITEM_ID2)
                || "".equals(AppConfig.NEW_FABU_DIQU_ID) || "".equals(AppConfig.NEW_FABU_ADDRESS_NAME)
                || "".equals(AppConfig.NEW_FABU_ITEM_ID5) || "".equals(AppConfig.NEW_FABU_ITEM_ID7)) {
            // 资方信息
            ToastUtils.showLongToast(FaBuZsProjectActivity.this, "请补充完善资方信息！");
            return;
        }
        // The name is checked here along with the phone and email that getDataId may have
        // prefilled.
        if ("".equals(AppConfig.NEW_FABU_LIANXI_NAME) || "".equals(AppConfig.NEW_FABU_LIANXI_PHONE)
                || "".equals(AppConfig.NEW_FABU_LIANXI_EMAIL)) {
            // 联系方式
            ToastUtils.showLongToast(FaBuZsProjectActivity.this, "请补充完善联系方式！");
            return;
        }

        if (!isAgreeXieYi) {
            ToastUtils.showLongToast(FaBuZsProjectActivity.this, "请阅读并同意《发布须知》!");
            return;
        }

        submitData();
    }

    //招商项目发布提交
    private void submitData() {
        // The body has a nested "main" object with the id, title, detail, type, company, area and
        // address, plus top-level contact fields. Uploaded files are not listed in it; they were
        // sent with the same dataId as pcid.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String deviceToken = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> map_1 = new HashMap<>();
        map_1.put("id", dataId);
        map_1.put("title", strBiaoTi);
        map_1.put("detail", strDetail);

        map_1.put("mainType", AppConfig.NEW_FABU_ITEM_ID1);
        map_1.put("companyName", AppConfig.NEW_FABU_ITEM_ID2);

        map_1.put("area", AppConfig.NEW_FABU_DIQU_ID);
        map_1.put("address", AppConfig.NEW_FABU_ADDRESS_NAME);
        // pubToP and postToId are always sent as empty strings.
        map_1.put("pubToP", "");
        map.put("main", map_1);
        map.put("userName", AppConfig.NEW_FABU_LIANXI_NAME);
        map.put("wxNum", AppConfig.NEW_FABU_LIANXI_WECHAT);
        map.put("phoneNum", AppConfig.NEW_FABU_LIANXI_PHONE);
        map.put("email", AppConfig.NEW_FABU_LIANXI_EMAIL);
        map.put("postToId", "");

        String addPra = new Gson().toJson(map);
        HttpInfo mInfo = HttpInfo.Builder()
                .addHead("token", deviceToken).addParamJson(addPra)
                .setUrl(AppConfig.IP4 + "project/publishEntCapitalNew").build();
        OkHttpUtil.getDefault().doPostAsync(mInfo
                , new Callback() {

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String Result = info.getRetDetail();
                        LogUtils.d("招商项目发布---提交：" + Result);
                        try {
                            JSONObject jsonObject = new JSONObject(Result);
                            String message = jsonObject.optString("message");
                            // The server message is shown whatever the status. Only "200" leaves
                            // this screen and opens the publications list.
                            ToastUtils.showLongToast(FaBuZsProjectActivity.this, message);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {

                                Intent intent = new Intent(FaBuZsProjectActivity.this, MyFaBuActivity.class);
                                intent.putExtra("flag", fromFlag);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FaBuZsProjectActivity.this, "服务器连接失败,请重试!");
                    }


                });

    }


    /**
     * Rebuilds the picture grid on the main looper whenever afterDelateData posts what = 1. A
     * fresh adapter is made each time instead of notifying the old one.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                String type = "picture";
                // The adapter type is "picture" while the cap is the default 6, and "video" for
                // any other cap.
                if (IMAGE_SIZE != 6) {
                    type = "video";
                }

                imgAdapter = new PostArticleImgAdapter(FaBuZsProjectActivity.this, dragImages, IMAGE_SIZE, type, upLoadState);
                recyPicture.setAdapter(imgAdapter);
                // The delete listener has to be attached to each new adapter. positionIndex
                // indexes newImagePathLists directly, which works because dragImages was built in
                // the same order with the add tile last.
                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int positionIndex) {
                        String imgId = newImagePathLists.get(positionIndex).getId();
                        delateImageData("one", positionIndex, imgId);
                    }
                });


            }
        }
    }

}
