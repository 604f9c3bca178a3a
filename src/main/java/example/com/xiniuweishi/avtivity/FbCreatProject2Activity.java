/*
 * Collects the last page of a project submission and sends it to the server. The page holds the
 * description, who can see the project, the share and virtual-team switches, contact details, and
 * media. Each picture, authorization image, video or attachment is uploaded as soon as it is
 * picked, tagged with the intent's projectId, and the returned ids are kept for later deletes.
 * Click handlers set checkType and strPicOrWts, and the upload callbacks read them later to pick
 * the URL and the target grid. Most project fields come from AppConfig static fields filled
 * earlier. On a 200 reply to the submit, those statics are cleared and the activity finishes with
 * result 202.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import example.com.xiniuweishi.adapter.FuJianListItemAdapter;
import example.com.xiniuweishi.adapter.PostArticleImgAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.LebalBean;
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

/**
 * Handles its own clicks through the onClick switch. Picker, camera, settings and permission
 * results come back through onActivityResult and onRequestPermissionsResult, and each is told
 * apart by its request code.
 */
public class FbCreatProject2Activity extends FragmentActivity implements View.OnClickListener {
    private FrameLayout framBack; // 返回按钮

    private EditText edtXmms; // 项目描述
    private LinearLayout layWhoLook; // 可见面板
    private TextView txtWhoInfo; // 可见内容展示
    private Switch aSwitch; // 转发开关
    private View vline;

    private EditText edtName; // 联系人
    private EditText edtWeChat; // 微信号
    private EditText edtPhone; // 联系电话
    private EditText edtEmail; // 邮箱

    private LinearLayout layXnwpt; // 虚拟微聘团面板
    private Switch sWitchXnwpt; // 开启虚拟微聘团
    private ImageView imgChoiceXieYi; // 选择协议
    private TextView txtXieYi; // 协议展示

    private FrameLayout framTiJiao; // 提交按钮
    private TextView txtTiJiao; // 提交文字


    private ImageView imgVideo; // 视频文件
    private ImageView imgVideoPlay; // 视频播放按钮
    private FrameLayout framDelateVd; // 视频删除按钮

    private RecyclerView recyPicture; // 项目图片
    /**
     * Holds "checkPicture", "checkPictureWts", "checkVideo" or "". It decides which buttons the
     * media popup shows and, once an upload reply arrives, whether the file counts as a video or a
     * grid image.
     */
    private String checkType = "";
    /**
     * Sent as pubToP on submit. The switch sets it to "1" when checked and "0" when not, and it
     * stays "1" until the switch is first toggled.
     */
    private String fbXnwptFlag = "1";

    /**
     * Display list for the picture grid. It holds the preview URLs of the uploads in
     * newFilePathLists order, followed by the add-tile resource URI while fewer than IMAGE_SIZE
     * pictures are stored.
     */
    private ArrayList<String> dragImages = new ArrayList<>();
    private PostArticleImgAdapter imgAdapter;
    private ArrayList<String> dragImages2 = new ArrayList<>();
    private PostArticleImgAdapter imgAdapter2;
    private RecyclerView recyWts;
    /**
     * "one" means the picture grid and "two" the authorization grid. Each grid tap sets it, and it
     * is read again when an upload reply arrives, so it chooses the upload URL and the server list
     * that receives the result.
     */
    private String strPicOrWts = "";

    /**
     * Per-grid limit on uploaded items. It is also used to work out how many more images the album
     * picker may return.
     */
    private int IMAGE_SIZE = 6;
    private int IMAGE_SIZE2 = 6;
    /**
     * Request codes for activity results. They are all different from each other and from
     * REQUEST_CODE, REQUEST_CODE_SELECT_FILE, FILE_REQUEST_CODE and 200, so onActivityResult runs
     * at most one block per result.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    private int PICK_VIDEO = 1006;
    private int TAKE_VIDEO = 1008;
    private int OTHER_TAKE_VIDEO = 101;
    /**
     * Used when the all-files-access settings screen is opened from the attachment button. On
     * return, onActivityResult opens the file chooser if access is now granted.
     */
    protected static final int REQUEST_CODE = 4;  //请求码
    protected static final int REQUEST_CODE_SELECT_FILE = 5; //回调码
    /**
     * Kept as fields because the camera or recorder writes into these files, and they are only
     * checked later in onActivityResult.
     */
    private File cameraFile, cameraFile2;
    private EasyPopup myUploadPop, quanXianInfoPop;
    private SharedPreferences share;
    /**
     * Holds at most the one uploaded video. The delete button reads entry 0, and a successful
     * delete clears the list.
     */
    private List<UpLoadFileBean> newVideoPathLists = new ArrayList<>();
    /**
     * Server records for uploaded pictures, in upload order. A position in the picture grid
     * indexes this list directly, because afterDelateData copies these entries into dragImages in
     * the same order.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>(); // 项目图片
    private List<UpLoadFileBean> newFilePathLists2 = new ArrayList<>();  // 委托书

    /**
     * Toggled by the agreement checkbox. Submission is refused while it is false.
     */
    private boolean isAgreeXieYi = false;
    private MyHandler myHandler = new MyHandler();
    /**
     * Set to "Full" or "Not_Full" by afterDelateData and passed to the rebuilt grid adapter.
     */
    String upLoadState = "";
    String upLoadState2 = "";
    private FuJianListItemAdapter fuJianAdapter;
    private RecyclerView recy_fuJianList;
    private ImageView imgAddFuJian;
    /**
     * Request code for the all-files-access settings screen opened from the local-video button.
     * Its result re-checks access and then opens the video chooser.
     */
    private int FILE_REQUEST_CODE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_creat_project2);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        // The token stored under "token" in this preferences file is read again before each
        // request, and "" is used when none is stored.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        // 返回按钮
        framBack = findViewById(R.id.fram_fabu2_back);
        // 项目描述
        edtXmms = findViewById(R.id.edt_cjxm_xmms);
        // 可见面板
        layWhoLook = findViewById(R.id.lay_cjxm_look);
        // 可见状态展示
        txtWhoInfo = findViewById(R.id.txt_cjxm_look);
        // 渠道及社群可见
        aSwitch = findViewById(R.id.switch_cjzm_allow);
        vline = findViewById(R.id.vline_xnwpt);

        // 联系人
        edtName = findViewById(R.id.edt_fbxm_lxr_name);
        // 微信号
        edtWeChat = findViewById(R.id.edt_fbxm_lxr_wxh);
        // 联系电话
        edtPhone = findViewById(R.id.edt_fbxm_phone);
        // 邮箱
        edtEmail = findViewById(R.id.edt_fbxm_email);

        layXnwpt = findViewById(R.id.lay_fbxm_xnwpt);
        sWitchXnwpt = findViewById(R.id.switch_fbd_xnwpt);
        imgChoiceXieYi = findViewById(R.id.img_fbxm_xieyi);
        txtXieYi = findViewById(R.id.txt_fbxm_xieyi);

        // 提交按钮
        framTiJiao = findViewById(R.id.fram_cjxm_tijiao);
        // 提交文字
        txtTiJiao = findViewById(R.id.txt_cjxm_tijiao);

        framBack.setOnClickListener(this);
        layWhoLook.setOnClickListener(this);
        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);

        // Only afterTextChanged does work. It mirrors the description into AppConfig.FB_XMMS,
        // which is the value the submit button checks and sends.
        edtXmms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.FB_XMMS = s.toString();
                // Only the look changes: a filled description gives the highlighted button and an
                // empty one the grey button. Taps are handled the same either way.
                if (!"".equals(s.toString())) {
                    framTiJiao.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                    txtTiJiao.setTextColor(Color.parseColor("#1F222B"));
                } else {
                    framTiJiao.setBackgroundResource(R.drawable.bg_464954_btn);
                    txtTiJiao.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

        // 视频文件
        imgVideo = (ImageView) findViewById(R.id.img_fbdcxm_video);
        imgVideo.setOnClickListener(this);
        // 视频播放按钮
        imgVideoPlay = (ImageView) findViewById(R.id.img_fbdcxm_video_play);
        // 视频删除按钮
        framDelateVd = (FrameLayout) findViewById(R.id.fram_fbdcxm_video_delate);
        framDelateVd.setOnClickListener(this);


        recyPicture = (RecyclerView) findViewById(R.id.recy_fbxm_pic);
        // Four columns. The grid holds up to six uploads plus the add tile.
        recyPicture.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        Uri uri = Uri.parse(
                "android.resource://" +
                        AppUtils.getPackageInfo(getApplicationContext()).packageName +
                        "/mipmap/" + R.mipmap.tianjia3x);
        String url = uri.toString();
        dragImages.add(url);
        // Starts with only the add tile and an empty upload state. Later uploads replace this
        // adapter from MyHandler.
        imgAdapter = new PostArticleImgAdapter(this, dragImages, IMAGE_SIZE, "picture", "");
        recyPicture.setAdapter(imgAdapter);
        recyPicture.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPicture) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // Set on every tap, even on an uploaded picture. The upload target therefore
                // follows the grid that was touched last.
                strPicOrWts = "one";
                checkType = "checkPicture";
                // Only the add tile opens the media popup. Tapping an uploaded picture changes the
                // target variables and nothing else.
                if (dragImages.get(holder.getAdapterPosition()).contains("android.resource://")) {
                    myUploadPop.showAtLocation(findViewById(R.id.lay_fbxm2_main), Gravity.BOTTOM, 0, 0);
                    // Called after showing so that the popup's four buttons get fresh listeners
                    // for the current type. The listeners read strPicOrWts when clicked.
                    initUploadPop(myUploadPop, checkType);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
                // A long press on the add tile is ignored. A full grid has no tile, so every upload
                // can be chosen.
                if (!dragImages.get(holder.getLayoutPosition()).contains("android.resource://")) {
                    imgAdapter.choicePosition(holder.getLayoutPosition());
                }
            }
        });

        recyWts = (RecyclerView) findViewById(R.id.recy_fbxm_wts);
        recyWts.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        Uri uri2 = Uri.parse(
                "android.resource://" +
                        AppUtils.getPackageInfo(getApplicationContext()).packageName +
                        "/mipmap/" + R.mipmap.tianjia3x);
        String url2 = uri2.toString();
        dragImages2.add(url2);
        // Same setup as the picture grid, with its own list, limit and add tile. The uploads go to
        // the authorization endpoint variant.
        imgAdapter2 = new PostArticleImgAdapter(this, dragImages2, IMAGE_SIZE2, "picture", "");
        recyWts.setAdapter(imgAdapter2);
        recyWts.addOnItemTouchListener(new OnRecyclerItemClickListener(recyWts) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                strPicOrWts = "two";
                checkType = "checkPictureWts";
                if (dragImages2.get(holder.getAdapterPosition()).contains("android.resource://")) {
                    myUploadPop.showAtLocation(findViewById(R.id.lay_fbxm2_main), Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop, checkType);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
                // The last position is treated as the add tile. When the grid is full, the last
                // upload sits at that position and also cannot be chosen by a long press.
                if (holder.getLayoutPosition() != dragImages2.size() - 1) {
                    imgAdapter2.choicePosition(holder.getLayoutPosition());
                }
            }
        });

        recy_fuJianList = findViewById(R.id.recy_fbxm_fujian_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recy_fuJianList.setLayoutManager(linearLayoutManager);
        imgAddFuJian = findViewById(R.id.img_fbxm_add_fujian);
        imgAddFuJian.setOnClickListener(this);

        // A checked switch sends shareFlag "0" and an unchecked one "1". initView sets the
        // starting value to "0".
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppConfig.FBXM_SHARE_FLAG = "0";
                } else {
                    AppConfig.FBXM_SHARE_FLAG = "1";
                }
            }
        });
        sWitchXnwpt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fbXnwptFlag = "1";
                } else {
                    fbXnwptFlag = "0";
                }
            }
        });

        // 媒体上传类型选择弹窗
        myUploadPop = EasyPopup.create().setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // 权限使用说明弹窗
        quanXianInfoPop = EasyPopup.create().setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // 初始化公有变量
        AppConfig.FBXM_SHARE_FLAG = "0";
        AppConfig.FBXM_VIEW_FLAG = "0";
        AppConfig.FBXM_VIEW_ROLEID = "";

        // Only the "touZiDetail" caller shows the virtual-team panel and the divider, and gets the
        // submit label that mentions delivery.
        String from = getIntent().getStringExtra("from");
        if ("touZiDetail".equals(from)) {
            vline.setVisibility(View.VISIBLE);
            layXnwpt.setVisibility(View.VISIBLE);
            txtTiJiao.setText("提交审核并投递");
        } else {
            vline.setVisibility(View.GONE);
            layXnwpt.setVisibility(View.GONE);
        }
        // Contact phone and email come prefilled from the caller. The name and WeChat fields start
        // as the layout defines them.
        edtPhone.setText(getIntent().getStringExtra("phone"));
        edtEmail.setText(getIntent().getStringExtra("email"));

    }

    /**
     * 初始化拍摄弹窗
     *
     * @param popview
     * @param type
     */
    private void initUploadPop(EasyPopup popview, String type) {
        // 拍照
        FrameLayout layCamare = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pszp);
        // 相册
        FrameLayout layAlbum = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdxc);
        // 拍视频
        FrameLayout laySpCamare = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pssp);
        // 相册视频
        FrameLayout laySpAlbum = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdsp);

        // Both picture grids offer photo and album, and the video thumbnail offers recording and
        // local video. Any other type shows all four buttons.
        if ("checkPicture".equals(type) || "checkPictureWts".equals(type)) {
            layCamare.setVisibility(View.VISIBLE);
            layAlbum.setVisibility(View.VISIBLE);
            laySpCamare.setVisibility(View.GONE);
            laySpAlbum.setVisibility(View.GONE);
        } else if ("checkVideo".equals(type)) {
            layCamare.setVisibility(View.GONE);
            layAlbum.setVisibility(View.GONE);
            laySpCamare.setVisibility(View.VISIBLE);
            laySpAlbum.setVisibility(View.VISIBLE);
        } else {
            layCamare.setVisibility(View.VISIBLE);
            layAlbum.setVisibility(View.VISIBLE);
            laySpCamare.setVisibility(View.VISIBLE);
            laySpAlbum.setVisibility(View.VISIBLE);
        }

        // 拍照
        layCamare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the camera permission, the photo goes straight into a new timestamped file.
                // Without it, the explanation popup is shown and request 102 is made, and
                // onRequestPermissionsResult then opens the same camera intent.
                boolean isOK = ContextCompat.checkSelfPermission(FbCreatProject2Activity.this, android.Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED;
                if (isOK) {
                    String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), absolutePath + System.currentTimeMillis() + ".jpg");
                    // Creates the parent directory so the camera app has a folder to write the
                    // file into.
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // EaseCompat.getUriForFile turns the file into a URI that is passed as
                    // EXTRA_OUTPUT. onActivityResult for TAKE_CAMERA then only checks that the
                    // file exists.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbCreatProject2Activity.this, cameraFile)), TAKE_CAMERA);
                } else {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fbxm2_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "1");
                    ActivityCompat.requestPermissions(FbCreatProject2Activity.this, new String[]{android.Manifest.permission.CAMERA}, 102);
                }
                // The popup closes in both branches, whether the camera opened or the permission
                // was requested.
                popview.dismiss();
            }
        });

        // 相册
        layAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOK = ContextCompat.checkSelfPermission(FbCreatProject2Activity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
                if (isOK) {
                    int imgCount = 0;
                    if ("one".equals(strPicOrWts)) {
                        // Remaining slots equal the limit minus the grid size plus one, because
                        // the grid includes the add tile. For example, two uploads plus the tile
                        // give a size of 3, so 6 - 3 + 1 = 4 more images may be picked.
                        imgCount = IMAGE_SIZE - dragImages.size() + 1;
                    } else {
                        imgCount = IMAGE_SIZE2 - dragImages2.size() + 1;
                    }
                    // Multi-select without a camera cell. The chosen paths come back under
                    // "select_result" with request code PICK_PHOTO.
                    MultiImageSelector
                            .create()
                            .showCamera(false)
                            .count(imgCount)
                            .multi()
                            .start(FbCreatProject2Activity.this, PICK_PHOTO);
                } else {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fbxm2_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "2");
                    // Permission request 101. If it is granted, onRequestPermissionsResult opens
                    // the same selector with the same count rule.
                    ActivityCompat.requestPermissions(FbCreatProject2Activity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                }
                popview.dismiss();
            }
        });

        // 拍摄视频
        laySpCamare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording needs both camera and microphone. If either is missing, both are
                // requested together with code 103.
                boolean isOK = ActivityCompat.checkSelfPermission(FbCreatProject2Activity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(FbCreatProject2Activity.this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                if (isOK) {
                    picVideoSelect();
                } else {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fbxm2_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "3");
                    ActivityCompat.requestPermissions(FbCreatProject2Activity.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO}, 103);

                }
                popview.dismiss();
            }
        });

        // 本地视频
        laySpAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 11, picking a local video here requires all-files access. Without
                // it, the user is sent to the settings screen, and the FILE_REQUEST_CODE result
                // opens the chooser if access was then granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 先判断有没有权限
                    if (Environment.isExternalStorageManager()) {
                        Intent intent_video = new Intent(Intent.ACTION_GET_CONTENT);
                        intent_video.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent_video.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent_video, PICK_VIDEO);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    // Before Android 11 the gallery pick intent is used directly, and no runtime
                    // storage check is made in this branch.
                    Intent intent_video = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent_video.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent_video, PICK_VIDEO);
                }
                popview.dismiss();
            }


        });
    }

    private void picVideoSelect() {

        // From Android 11, the system recorder writes into cameraFile2, and the TAKE_VIDEO result
        // uploads it. Older versions use the SmartMediaPicker camera screen instead, and its
        // result is read under OTHER_TAKE_VIDEO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent_recorder = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent_recorder.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent_recorder.addCategory(Intent.CATEGORY_DEFAULT);
                String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), absolutePath + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                intent_recorder.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbCreatProject2Activity.this, cameraFile2));
                // EXTRA_VIDEO_QUALITY 1 asks the recorder for high quality.
                intent_recorder.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // Size cap of 1024 * 1024 * 100 = 104,857,600 bytes, which matches the 100M figure
                // in the local-video size toast.
                intent_recorder.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 100L);
                // Lets the recorder app write to the content URI given as EXTRA_OUTPUT.
                intent_recorder.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent_recorder, TAKE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Video-only camera mode: no images and one video. Its size setting of 100 matches the
            // local-video limit.
            SmartMediaPicker.builder(this)
                    .withMaxImageSelectable(0)
                    .withMaxVideoSelectable(1)
                    .withCountable(false)
                    .withMaxVideoLength(1000 * 35)
                    .withMaxVideoSize(100)
                    .withMaxHeight(1920)
                    .withMaxWidth(1080)
                    .withMaxImageSize(2)
                    .withIsMirror(true)
                    .withImageEngine(new Glide4Engine())    // for glide-V4
                    .withMediaPickerType(MediaPickerEnum.CAMERA)
                    .build()
                    .show();
        }
    }

    /**
     * 权限使用说明
     *
     * @param popup
     * @param flag
     */
    private void initQuanXianPop(EasyPopup popup, String flag) {
        // Fills the shared explanation popup for the permission being asked. Flag 1 is camera, 2
        // and 4 are storage with the same texts, and 3 is video. Any other flag leaves the
        // previous texts in place.
        TextView txtTitle = (TextView) popup.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = (TextView) popup.findViewById(R.id.txt_qx_info_pop);
        if ("1".equals(flag)) {
            txtTitle.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        } else if ("2".equals(flag)) {
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        } else if ("3".equals(flag)) {
            txtTitle.setText(R.string.tv_quanxian_video);
            txtInfo.setText(R.string.tv_quanxian_video_info);
        } else if ("4".equals(flag)) {
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 所有文件访问权限设置返回后选择附件
        if (requestCode == REQUEST_CODE) {
            int read = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // On Android 11 and above only all-files access counts. Below that, both read and
            // write storage must be granted before the chooser opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                    : (read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED)) {
                //获取文件
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Accepts any MIME type, so attachments are not limited to media.
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE_SELECT_FILE); //接收回调
            } else {
                ToastUtils.showLongToast(this, "存储权限获取失败");
            }

        }
        // 选择文件回调
        if (requestCode == REQUEST_CODE_SELECT_FILE) {
            // A cancelled chooser returns null data or a null URI, and then nothing is uploaded.
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    upLoadFileFuJian(uri);
                }
            }
        }


        // 可见设置返回
        if (requestCode == 200) {
            // The visibility screen answers with result 201. Any other result leaves the
            // visibility values unchanged.
            if (resultCode == 201) {
                String flag = data.getStringExtra("viewFlag");
                AppConfig.FBXM_VIEW_FLAG = data.getStringExtra("viewFlag");
                // Shows a label for viewFlag "0", "1" or "2". Any other value is still stored in
                // AppConfig, but the label keeps its old text.
                if ("0".equals(flag)) {
                    txtWhoInfo.setText("公开");
                } else if ("1".equals(flag)) {
                    txtWhoInfo.setText("私密");
                } else if ("2".equals(flag)) {
                    txtWhoInfo.setText("部分可见");
                }
                AppConfig.FBXM_VIEW_ROLEID = data.getStringExtra("viewRoleId");
            }
        }

        //从相机返回的照片
        if (requestCode == TAKE_CAMERA) {
            // The result code is not checked here. Whether cameraFile exists on disk decides if
            // anything is uploaded.
            if (cameraFile != null && cameraFile.exists()) {
                // Only checkType is set. strPicOrWts keeps the value from the last grid tap, so
                // the photo goes to whichever grid opened the popup.
                checkType = "checkPicture";
                // The photo's rotation is corrected first, and the path that amendRotatePhoto
                // returns is the one uploaded.
                upLoadFiles(PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext()));
            }
        }
        //从相册返回的图片
        if (requestCode == PICK_PHOTO) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                if (images.size() > 0) {
                    checkType = "checkPicture";
                    // Each selected image starts its own upload with its own loading dialog. The
                    // grid is rebuilt once for each successful reply, in whatever order the
                    // replies arrive.
                    for (int i = 0; i < images.size(); i++) {
                        upLoadFiles(images.get(i));
                    }
                }
            }
        }
        // 选择本地视频
        if (requestCode == PICK_VIDEO) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    checkType = "checkVideo";
                    String vdPath;
                    // Prefers the path from FileUtils and falls back to EaseCompat.getPath when
                    // that returns an empty string.
                    if (!"".equals(FileUtils.getFilePath(this, uri))) {
                        vdPath = FileUtils.getFilePath(this, uri);
                    } else {
                        vdPath = EaseCompat.getPath(this, uri);
                    }
                    // The size is checked before upload. Going over 100 shows the toast and resets
                    // checkType, so the video slot stays free.
                    double vdSize = FileUtils.getFileOrFilesSize(vdPath, 3);
                    if (vdSize > 100) {
                        ToastUtils.showLongToast(this, "视频文件超过100M,请重新选择!");
                        checkType = "";
                    } else {
                        upLoadFiles(vdPath);
                    }
                }
            }
        }
        // 拍摄视频返回
        if (requestCode == TAKE_VIDEO) {
            // The recorded file is uploaded only when the recorder returned RESULT_OK and the
            // output file exists.
            if (resultCode == RESULT_OK) {
                if (cameraFile2 != null && cameraFile2.exists()) {
                    checkType = "checkVideo";
                    upLoadFiles(cameraFile2.getAbsolutePath());
                }
            }
        }

        if (requestCode == OTHER_TAKE_VIDEO) {
            // SmartMediaPicker turns the raw result into a list of file paths. A null or empty
            // list means nothing was captured.
            List<String> videoPaths = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (videoPaths != null && videoPaths.size() > 0) {
                checkType = "checkVideo";
                String arrStr = Arrays.toString(videoPaths.toArray());
                // Strips the brackets that Arrays.toString adds. For example, ["/a/v.mp4"] becomes
                // "[/a/v.mp4]" and then "/a/v.mp4". With more than one path, the result would join
                // them with ", ".
                String vdPath = arrStr.substring(1, arrStr.length() - 1);
                String filetype = SmartMediaPicker.getFileType(videoPaths.get(0));
                if (filetype.contains("video")) {
                    SmartMediaPicker.getVideoDuration(videoPaths.get(0));
                }
                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);
            }
        }

        // 所有文件访问权限设置返回后选择视频
        if (requestCode == FILE_REQUEST_CODE) {
            int read = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The same access rule as the attachment flow. When it passes, the video chooser opens
            // under PICK_VIDEO and the usual size check follows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                    : (read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED)) {
                Intent intent_video = new Intent(Intent.ACTION_GET_CONTENT);
                intent_video.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent_video.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent_video, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(this, "存储权限获取失败!");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // These codes come from requestPermissions. They are separate from activity request codes,
        // so 101 here is not OTHER_TAKE_VIDEO and 102 is not FILE_REQUEST_CODE.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //通过requestCode来识别是否同一个请求
        if (requestCode == 101) {
            // Every requested permission must be granted. An empty grantResults array skips the
            // loop and leaves isSuccess true.
            boolean isSuccess = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isSuccess = false;
                    break;
                }
            }
            if (isSuccess) {
                // Recomputes the free slots at grant time, with the same limit-minus-size-plus-one
                // rule as the album button.
                int imgCount = 0;
                if ("one".equals(strPicOrWts)) {
                    imgCount = IMAGE_SIZE - dragImages.size() + 1;
                } else {
                    imgCount = IMAGE_SIZE2 - dragImages2.size() + 1;
                }
                MultiImageSelector
                        .create()
                        .showCamera(false)
                        .count(imgCount)
                        .multi()
                        .start(this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }
        if (requestCode == 102) {
            boolean isSuccess = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isSuccess = false;
                    break;
                }
            }
            if (isSuccess) {
                // Repeats the camera launch from the popup so that the photo flow continues right
                // after the grant.
                String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), absolutePath + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbCreatProject2Activity.this, cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }

            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }
        if (requestCode == 103) {
            boolean isSuccess = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isSuccess = false;
                    break;
                }
            }
            if (isSuccess) {
                // Both camera and microphone were granted, so recording continues in
                // picVideoSelect.
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }

        // Storage grant for the older gallery video pick. It opens the same ACTION_PICK intent as
        // the local-video button below Android 11.
        if (requestCode == 104) {
            boolean isSuccess = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isSuccess = false;
                    break;
                }
            }
            if (isSuccess) {
                Intent intent_video = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent_video.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent_video, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }

    }

    /**
     * Attachment rows shown in the attachment list, capped at eight by addFuJianData. count grows
     * by one for each added row.
     */
    List<LebalBean> lists = new ArrayList<>();
    int count = 0;

    /**
     * 文件上传方法
     *
     * @param path
     */
    private void upLoadFiles(String path) {
        String token;
        // Each call opens its own loading dialog. The reply callback closes it on every path it
        // handles.
        Dialog dialog = DialogUtils.createLoadingDialog(FbCreatProject2Activity.this, "图片/视频上传中...");
        token = share.getString("token", "");

        // The project id from the intent is sent as pcid, so each upload is tagged with the
        // project that submitProjectData later publishes.
        String pid = getIntent().getStringExtra("projectId");


        // This bare URL is used only when the file is not a video and strPicOrWts is neither "one"
        // nor "two".
        String url = AppConfig.IP4 + "res/attachmentFileUpload";

        // The query values differ by target: the video uses bt=1&ft=2, grid pictures bt=1&ft=3,
        // and authorization images bt=22&ft=3.
        if ("checkVideo".equals(checkType)) {
            // 项目的视频文件
            url = AppConfig.IP4 + "res/attachmentFileUpload?" + "pcid=" + pid + "&bt=1&ft=2";
        } else {
            if ("one".equals(strPicOrWts)) {
                // 项目的图片文件
                url = AppConfig.IP4 + "res/attachmentFileUpload?" + "pcid=" + pid + "&bt=1&ft=3";
            } else if ("two".equals(strPicOrWts)) {
                // 项目的委托书文件
                url = AppConfig.IP4 + "res/attachmentFileUpload?" + "pcid=" + pid + "&bt=22&ft=3";
            }
        }
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(url)
                .addUploadFile("file", path, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytes, long total, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        // A reply containing "请检查" is treated as a failure and shown before any
                        // JSON parsing.
                        if (info.getRetDetail().contains("请检查")) {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(FbCreatProject2Activity.this, "上传失败！" + info.getRetDetail());
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(info.getRetDetail());
                            // optString turns a numeric status into text, so a JSON 200 and a
                            // string "200" both pass.
                            String code = json.optString("status");
                            if ("200".equals(code)) {
                                JSONArray jsonArray = json.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Only the first record in data is used, which matches the one
                                    // file sent per request.
                                    JSONObject itemJson = jsonArray.optJSONObject(0);
                                    if (itemJson != null) {
                                        UpLoadFileBean upLoadFileBean = new UpLoadFileBean();
                                        upLoadFileBean.setId(itemJson.optString("id"));
                                        String accessPath = itemJson.optString("previewPath");
                                        // A relative preview path gets the server base added in
                                        // front, for example "upload/a.jpg" becomes AppConfig.IP4
                                        // + "upload/a.jpg". Empty paths and full http URLs are
                                        // left as they are.
                                        if (!"".equals(accessPath) && !accessPath.startsWith("http")) {
                                            accessPath = AppConfig.IP4 + accessPath;
                                        }
                                        upLoadFileBean.setAccessPath(accessPath);

                                        // checkType and strPicOrWts are read when the reply
                                        // arrives. A tap on another grid during the upload sends
                                        // the result to that grid.
                                        if ("checkVideo".equals(checkType)) {
                                            newVideoPathLists.add(upLoadFileBean);
                                            Glide.with(FbCreatProject2Activity.this).load(accessPath).into(imgVideo);
                                            imgVideoPlay.setVisibility(View.VISIBLE);
                                            framDelateVd.setVisibility(View.VISIBLE);
                                            // Stops the thumbnail from reopening the popup while a
                                            // video is stored. delateVideoData makes it clickable
                                            // again after the server delete.
                                            imgVideo.setClickable(false);
                                        } else {
                                            if ("one".equals(strPicOrWts)) {
                                                newFilePathLists.add(upLoadFileBean);
                                            } else if ("two".equals(strPicOrWts)) {
                                                newFilePathLists2.add(upLoadFileBean);
                                            }
                                            // Rebuilds the grid from the server list, so the new
                                            // upload appears and the add tile moves behind it.
                                            afterDelateData(strPicOrWts);
                                        }
                                    }
                                }
                                // The dialog also closes on a 200 reply with no usable data. In
                                // that case nothing is added.
                                DialogUtils.closeDialog(dialog);


                            } else {
                                // A non-200 status shows the server message, and the grid is not
                                // changed.
                                ToastUtils.showLongToast(FbCreatProject2Activity.this, json.optString("message"));
                                DialogUtils.closeDialog(dialog);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(FbCreatProject2Activity.this, "上传失败！");
                        }
                    }
                })
                .build();
        OkHttpUtil.getDefault().doUploadFileAsync(info);
    }

    /**
     * 删除服务器的视频
     *
     * @param id
     */
    private void delateVideoData(String id) {
        String accessToken = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String jsonParams = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", accessToken)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(jsonParams)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Left before the reply: Glide cannot start a load for a destroyed screen.
                if (isDestroyed()) {
                    return;
                }
                String retDetail = info.getRetDetail();
                LogUtils.d("删除短视频：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String code = jsonObject.optString("status");
                    if ("200".equals(code)) {
                        // Empties the video list so the delete button no longer finds an entry
                        // until the next upload succeeds.
                        newVideoPathLists.clear();
                        Glide.with(FbCreatProject2Activity.this).load(R.mipmap.waitload_dark_bg).into(imgVideo);
                        imgVideoPlay.setVisibility(View.GONE);
                        framDelateVd.setVisibility(View.GONE);
                        imgVideo.setClickable(true);
                    } else {
                        ToastUtils.showLongToast(FbCreatProject2Activity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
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

    /**
     * 删除服务器的图片
     *
     * @param id
     */
    private void delateImageData(String from, int position, String id) {
        // Takes the bean before the request so that the reply removes that object, even if other
        // removals change the list order in the meantime.
        UpLoadFileBean delBean = ("two".equals(from) ? newFilePathLists2 : newFilePathLists).get(position);
        String accessToken = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String jsonParams = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", accessToken)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(jsonParams)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("删除图片/委托书：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String code = jsonObject.optString("status");
                    // Local lists change only after a 200 status. A failed request or a parse
                    // error leaves the grid as it was.
                    if ("200".equals(code)) {
                        if ("one".equals(from)) {
                            newFilePathLists.remove(delBean);
                        } else if ("two".equals(from)) {
                            newFilePathLists2.remove(delBean);
                        }
                        // Rebuilds the matching grid, which puts the add tile back if the grid was
                        // full.
                        afterDelateData(from);
                    } else {
                        ToastUtils.showLongToast(FbCreatProject2Activity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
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

    /**
     * Copies a server list into its display list, adds the add tile while below the limit, and
     * posts a message to MyHandler, which replaces the adapter. For example, three pictures give
     * four entries, "Not_Full"; six give six entries and "Full". It runs after both uploads and
     * deletes.
     */
    private void afterDelateData(String from) {
        if ("one".equals(from)) {
            if (newFilePathLists.size() > 0) {
                // Cleared and refilled with add(i, …) so the display order matches
                // newFilePathLists. The grid's delete callback depends on that order.
                dragImages.clear();
                for (int i = 0; i < newFilePathLists.size(); i++) {
                    dragImages.add(i, newFilePathLists.get(i).getAccessPath());
                }
                if (newFilePathLists.size() < IMAGE_SIZE) {
                    upLoadState = "Not_Full";
                    Uri uri = Uri.parse(
                            "android.resource://" +
                                    AppUtils.getPackageInfo(getApplicationContext()).packageName +
                                    "/mipmap/" + R.mipmap.tianjia3x);
                    String url = uri.toString();
                    dragImages.add(url);
                } else {
                    upLoadState = "Full";
                }
                // Rebuilding the adapter goes through the handler, so it runs on the looper of the
                // thread that created the activity.
                Message mesage = new Message();
                mesage.what = 1;
                myHandler.sendMessage(mesage);
            } else {
                // With no pictures left, the type resets to "", the limit goes back to 6, and only
                // the add tile remains.
                checkType = "";
                IMAGE_SIZE = 6;
                dragImages.clear();
                upLoadState = "Not_Full";
                Uri uri = Uri.parse(
                        "android.resource://" +
                                AppUtils.getPackageInfo(getApplicationContext()).packageName +
                                "/mipmap/" + R.mipmap.tianjia3x);
                String url = uri.toString();
                dragImages.add(url);
                Message mesage = new Message();
                mesage.what = 1;
                myHandler.sendMessage(mesage);
            }
        } else if ("two".equals(from)) {
            if (newFilePathLists2.size() > 0) {
                dragImages2.clear();
                for (int i = 0; i < newFilePathLists2.size(); i++) {
                    dragImages2.add(i, newFilePathLists2.get(i).getAccessPath());
                }
                if (newFilePathLists2.size() < IMAGE_SIZE2) {
                    upLoadState2 = "Not_Full";
                    Uri uri = Uri.parse(
                            "android.resource://" +
                                    AppUtils.getPackageInfo(getApplicationContext()).packageName +
                                    "/mipmap/" + R.mipmap.tianjia3x);
                    String url = uri.toString();
                    dragImages2.add(url);
                } else {
                    upLoadState2 = "Full";
                }
                Message mesage = new Message();
                mesage.what = 2;
                myHandler.sendMessage(mesage);
            } else {
                // Clears the authorization grid down to the add tile and resets its limit to 6.
                checkType = "checkPictureWts";
                IMAGE_SIZE2 = 6;
                dragImages2.clear();
                upLoadState2 = "Not_Full";
                Uri uri = Uri.parse(
                        "android.resource://" +
                                AppUtils.getPackageInfo(getApplicationContext()).packageName +
                                "/mipmap/" + R.mipmap.tianjia3x);
                String url = uri.toString();
                dragImages2.add(url);
                Message mesage = new Message();
                mesage.what = 2;
                myHandler.sendMessage(mesage);
            }
        }

    }

    /**
     * Binds to the looper of the thread that created the activity. Message 1 rebuilds the picture
     * grid and message 2 the authorization grid.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // IMAGE_SIZE is only ever set to 6 in this class, so this resolves to
                    // "picture".
                    String imgType = IMAGE_SIZE == 6 ? "picture" : "video";
                    // A fresh adapter over the same display list replaces the old one. The delete
                    // listener must therefore be attached again each time, as below.
                    imgAdapter = new PostArticleImgAdapter(FbCreatProject2Activity.this, dragImages, IMAGE_SIZE, imgType, upLoadState);
                    recyPicture.setAdapter(imgAdapter);
                    imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int position) {
                            // A grid position maps straight to the server list, because
                            // afterDelateData built the display list in the same order.
                            String id = newFilePathLists.get(position).getId();
                            delateImageData("one", position, id);
                        }
                    });
                    break;
                case 2:
                    String imgType2 = IMAGE_SIZE2 == 6 ? "picture" : "video";
                    imgAdapter2 = new PostArticleImgAdapter(FbCreatProject2Activity.this, dragImages2, IMAGE_SIZE2, imgType2, upLoadState2);
                    recyWts.setAdapter(imgAdapter2);
                    imgAdapter2.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int position) {
                            String id = newFilePathLists2.get(position).getId();
                            delateImageData("two", position, id);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 项目附加文件的上传
     *
     * @param uri
     */
    private void upLoadFileFuJian(Uri uri) {
        Dialog dialog = DialogUtils.createLoadingDialog(FbCreatProject2Activity.this, "文件上传中...");
        // EaseCompat.getPath must return a local file path. A null or empty path closes the dialog
        // and asks the user to pick again, and no request is made.
        String path = EaseCompat.getPath(this, uri);
        if (path == null || "".equals(path)) {
            DialogUtils.closeDialog(dialog);
            ToastUtils.showLongToast(this, "文件路径访问受限，请重新选择！");
            return;
        }

        String projectId = getIntent().getStringExtra("projectId");
        LogUtils.d("wu", "文件路径=" + path);
        // Attachments use bt=5&ft=4 with the same project id as the media uploads.
        String data = "?pcid=" + projectId + "&bt=5&ft=4";
        String token;
        token = share.getString("token", "");
        HttpInfo info = HttpInfo
                .Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + data)
                .addUploadFile("file", path, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytes, long total, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        if (info.getRetDetail().contains("请检查")) {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(FbCreatProject2Activity.this, "上传失败！" + info.getRetDetail());
                            return;
                        }
                        // Only retCode 1 goes on to parse the body. Other codes close the loading
                        // dialog and show a toast.
                        if (info.getRetCode() == 1) {
                            LogUtils.d("wu", "发送请求成功");
                            //业务请求成功判断
                            String s = info.getRetDetail();
                            LogUtils.d("附件上传返回:", info.getRetDetail());
                            try {
                                JSONObject json = new JSONObject(s);
                                String code = json.optString("status");
                                String message = json.optString("message");
                                // The server message is shown for any reply that parses, success
                                // or not.
                                ToastUtils.showLongToast(FbCreatProject2Activity.this, message);
                                if ("200".equals(code)) {
                                    JSONArray jsonArray = json.optJSONArray("data");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        JSONObject itemJson = jsonArray.optJSONObject(0);
                                        if (itemJson != null) {
                                            String sId = itemJson.optString("id");
                                            String fuName = itemJson.optString("name");
                                            String types = itemJson.optString("type");
                                            // Only the first returned record becomes a row. The
                                            // server type is stored in the row bean.
                                            addFuJianData(sId, fuName, types);
                                        }
                                    }
                                }
                                DialogUtils.closeDialog(dialog);
                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogUtils.closeDialog(dialog);
                            }
                        } else if (info.getRetCode() == 6) {
                            //文件超过指定大小返回码(上传、下载文件会产生此错误)
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(FbCreatProject2Activity.this, "文件超过大小，请检查后再上传！");
                        } else {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(FbCreatProject2Activity.this, "文件上传出错，请检查网络稍后重试！");
                        }
                    }
                })
                .build();
        OkHttpUtil.getDefault().doUploadFileAsync(info);
    }

    private void delateFuJian(int position, String id) {
        // Takes the row before the request so the reply removes that object, not whatever sits at
        // the index later.
        LebalBean delBean = lists.get(position);
        String accessToken = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String jsonParams = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", accessToken)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(jsonParams)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("删除附件：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String code = jsonObject.optString("status");
                    if ("200".equals(code)) {
                        // The tapped attachment row is removed only after the server reports
                        // 200.
                        lists.remove(delBean);
                        // The existing adapter still wraps lists, so notifying it is enough. No
                        // new adapter is needed here.
                        fuJianAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showLongToast(FbCreatProject2Activity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_fabu2_back: // 返回
                finish();
                break;
            case R.id.lay_cjxm_look: // 可见设置
                // Opens the visibility screen with request code 200. onActivityResult reads its
                // 201 reply.
                Intent intent = new Intent(this, WhoCanLookActivity.class);
                intent.putExtra("flag", "fb_project");
                startActivityForResult(intent, 200);
                break;
            case R.id.img_fbxm_xieyi: // 选择协议
                // Switches between the green (agreed) and grey checkbox images, which gives the
                // user the only visible sign of the agreement state.
                if (!isAgreeXieYi) {
                    isAgreeXieYi = true;
                    imgChoiceXieYi.setImageResource(R.mipmap.green_group);
                } else {
                    isAgreeXieYi = false;
                    imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
                }
                break;
            case R.id.txt_fbxm_xieyi: // 协议展示
                Intent intent3 = new Intent(this, SyMenuActivity.class);
                // 发布须知协议
                intent3.putExtra("url", AppConfig.IP4 + "protocol/pubAttentionProtocol");
                startActivity(intent3);
                break;
            case R.id.fram_cjxm_tijiao: // 提交项目
                // Checks the AppConfig copy and not the EditText. The copy is not reset in
                // initView, so it keeps its last value until the watcher fires or clearData runs.
                if ("".equals(AppConfig.FB_XMMS)) {
                    ToastUtils.showLongToast(this, "请填写项目描述!");
                } else {
                    // An empty phone is allowed. Otherwise the text must be exactly 11 characters
                    // long, and the characters themselves are not checked.
                    if (!"".equals(edtPhone.getText().toString())) {
                        if (edtPhone.getText().toString().length() != 11) {
                            ToastUtils.showLongToast(this, "请检查输入的手机号码是否正确!");
                            return;
                        }
                    }
                    // The agreement is checked after the description and phone, so the toasts
                    // appear in that order.
                    if (!isAgreeXieYi) {
                        ToastUtils.showLongToast(this, "请阅读并同意《发布须知》!");
                        return;
                    }
                    submitProjectData();
                }
                break;
            case R.id.fram_fbdcxm_video_delate:
                // 删除视频
                delateVideoData(newVideoPathLists.get(0).getId());
                break;
            case R.id.img_fbdcxm_video:
                // Marks the popup for video, so only the record and local-video buttons appear.
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_fbxm2_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;

            case R.id.img_fbxm_add_fujian: // 添加附件
                // Same access rule as local video. Without all-files access on Android 11 and
                // above, the settings result (REQUEST_CODE) opens the chooser afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Intent intent_simple = new Intent(Intent.ACTION_GET_CONTENT);
                        intent_simple.setType("*/*");
                        intent_simple.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent_simple, REQUEST_CODE_SELECT_FILE);
                    } else {
                        Intent intent2 = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent2.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent2, REQUEST_CODE);
                    }
                } else {
                    Intent intent_simple = new Intent(Intent.ACTION_GET_CONTENT);
                    intent_simple.setType("*/*");
                    intent_simple.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent_simple, REQUEST_CODE_SELECT_FILE);
                }
                break;
        }
    }

    private void addFuJianData(String id, String fuName, String types) {
        // The cap is checked when the upload reply arrives. Once eight rows exist, a further file
        // is stored on the server but gets no row.
        if (lists.size() >= 8) {
            ToastUtils.showLongToast(this, "最多可以添加8个附件！");
            return;
        }
        count += 1;
        LebalBean bean = new LebalBean();
        bean.setsId(id);
        bean.setName(fuName);
        bean.setImgUrl(types);
        lists.add(bean);
        // A new adapter is set after each add, and the delete listener is attached to it again.
        fuJianAdapter = new FuJianListItemAdapter(this, lists);
        recy_fuJianList.setAdapter(fuJianAdapter);
        fuJianAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
            @Override
            public void onItemDelateClick(int position) {
                // Despite its name, this holds the row's server id, which is then passed to
                // delateFuJian.
                String types = lists.get(position).getsId();
                delateFuJian(position, types);
            }
        });
    }

    /**
     * 提交项目数据
     */
    private void submitProjectData() {


        // Builds {"main": {...}, "userName", "wxNum", "phoneNum", "email", "postToId"} and posts
        // it as JSON. The dialog closes once the server answers.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> mains = new HashMap<>();
        // The same projectId extra that every upload sent as pcid.
        mains.put("id", getIntent().getStringExtra("projectId"));

        // Earlier screens fill these AppConfig values. Any that were never set are sent with their
        // current static value.
        mains.put("title", AppConfig.FB_XM_NAME);
        mains.put("companyName", AppConfig.FB_GSMC_ID);
        mains.put("projectType", AppConfig.FB_XMLX_ID);
        mains.put("industryPosition", AppConfig.FB_HYSF_ID);
        mains.put("area", AppConfig.FB_SZDQ_ID);
        mains.put("address", AppConfig.FB_XM_JTWZ);
        mains.put("moneyAmount", AppConfig.FB_RZJE_MONEY);
        mains.put("moneyUnit", AppConfig.FB_RZJE_DW_ID);
        mains.put("situation", AppConfig.FB_XMXZ_ID);
        mains.put("landProjectId", AppConfig.FB_XM_XUANZE);
        mains.put("landProjectDesc", AppConfig.FB_XM_XUANZE_NAME);
        mains.put("mainType", AppConfig.FB_RZFS_ID);
        mains.put("capitalUse", AppConfig.FB_RONGZI_YONGTU_ID);
        mains.put("detail", AppConfig.FB_XMMS);
        // The share, visibility and role values are the ones initView reset and the switch and
        // visibility screen changed afterwards.
        mains.put("shareFlag", AppConfig.FBXM_SHARE_FLAG);

        mains.put("viewFlag", AppConfig.FBXM_VIEW_FLAG);
        mains.put("viewRoleId", AppConfig.FBXM_VIEW_ROLEID);
        // The virtual-team flag is sent even when the caller hid its panel, so it is "1" unless
        // the switch was toggled.
        mains.put("pubToP", fbXnwptFlag);

        map.put("main", mains);
        map.put("userName", edtName.getText().toString()); // 联系人
        map.put("wxNum", edtWeChat.getText().toString()); // 微信号
        map.put("phoneNum", edtPhone.getText().toString()); // 联系电话
        map.put("email", edtEmail.getText().toString()); // 邮箱地址

        // The caller may supply a target id, and it is sent at the top level next to the contact
        // fields.
        String pubPId = getIntent().getStringExtra("postToId");
        map.put("postToId", pubPId);

        String jsonParams = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "project/publishFinacing")
                .addParamJson(jsonParams)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String s = info.getRetDetail();
                LogUtils.d("项目提交：" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String message = jsonObject.optString("message");
                    // The server message is shown for any reply that parses, whatever its status.
                    ToastUtils.showLongToast(FbCreatProject2Activity.this, message);
                    String code = jsonObject.optString("status");
                    if ("200".equals(code)) {
                        // 清空数据
                        clearData();
                        Intent intent = new Intent();
                        setResult(202, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closes the dialog for every reply, including parse failures and non-200
                // statuses.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                // A failed connection keeps all input and shared values, so the user can submit
                // again.
                ToastUtils.showLongToast(FbCreatProject2Activity.this, "服务器连接失败,请重试!");
            }
        });
    }

/**
 * Resets the AppConfig draft values so that the next publish starts empty, including values that
 * earlier screens collected.
 */
private void clearData(){
    //清空所有缓存数据
    AppConfig.FB_RZFS_ID= "";
    AppConfig.FB_XM_NAME= "";
    AppConfig.FB_GSMC_ID= "";
    AppConfig.FB_XMLX_ID= "";
    AppConfig.FB_SZDQ_ID= "";
    AppConfig.FB_XM_XUANZE= "";
    AppConfig.FB_XM_XUANZE_NAME= "";
    AppConfig.FB_RZJE_MONEY= "";
    AppConfig.FB_RZJE_DW_ID= "";
    AppConfig.FB_GQRZXQ_RZJD_ID= "";
    AppConfig.CRGQBL_MIN= "";
    AppConfig.CRGQBL_MAX= "";
    AppConfig.FB_GQRZXQ_TUFS_ID= "";
    AppConfig.FB_ZQRZXQ_ZGLX= "";
    AppConfig.FB_ZQRZXQ_ZJZYTIME_MIN= "";
    AppConfig.FB_ZQRZXQ_ZJZYTIME_MAX= "";
    AppConfig.FB_ZQRZXQ_DATE_ID= "";
    AppConfig.FB_ZQRZXQ_FK_ID= "";
    AppConfig.FB_ZQRZXQ_DYWTYPE_ID= "";
    AppConfig.FB_ZQRZXQ_MONEY= "";
    AppConfig.FB_ZQRZXQ_MONEY_ID= "";
    AppConfig.FB_ZQRZXQ_HKLY_ID= "";
    AppConfig.FB_XMXZ_ID= "";
    AppConfig.FB_RONGZI_YONGTU_ID= "";
    AppConfig.FB_XMLD_ID= "";
    AppConfig.FB_XMMS= "";
    AppConfig.FB_LOGO_URL= "";
    // The share and visibility values are also reset. initView sets them to their defaults again
    // the next time this screen opens.
    AppConfig.FBXM_SHARE_FLAG= "";
    AppConfig.FBXM_VIEW_FLAG= "";
    AppConfig.FBXM_VIEW_ROLEID= "";
}
}
