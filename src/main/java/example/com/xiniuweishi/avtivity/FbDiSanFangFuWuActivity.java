/*
 * Runs a form screen for publishing a service listing. initData fetches a publish id (proId) and
 * prefilled contact details; every later upload and the final submit send that id. Text choices
 * come back from child screens on request 200, keyed by result code. Pictures (up to 6), one video
 * and attachments (up to 8) upload as soon as they are picked, and the screen keeps the returned
 * ids so they can be deleted. checkType routes a finished upload to the video or picture state.
 * dragImages mirrors the uploaded pictures plus an add tile, and MyHandler rebuilds the grid
 * adapter from it.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * Screen controller and click handler for every clickable view registered in initView. It also
 * receives picker, camera and child-screen results in onActivityResult, and permission replies in
 * onRequestPermissionsResult.
 */
public class FbDiSanFangFuWuActivity extends FragmentActivity implements View.OnClickListener {
    private FrameLayout framBack, framDelateVd, framFaBu;
    private TextView txtClean, txtBiaoTi, txtLeiXin, txtFwqy, txtDiQu, txtWeiZhi, txtInfoNum, txtXieYi;
    private EditText edtInfo, edtName, edtWeChat, edtPhone, edtEmail;
    private ImageView imgVideo, imgAddFuJian, imgVideoPlay, imgChoiceXieYi;
    private RecyclerView recyPicture, recy_fuJianList;
    private EasyPopup ppViewClean, myUploadPop, quanXianInfoPop;
    private PostArticleImgAdapter imgAdapter;
    private FuJianListItemAdapter fuJianAdapter;
    /**
     * Holds "checkPicture", "checkVideo" or "". It is set before a picker opens and again when a
     * result returns. upLoadFiles reads it when building the URL and again when the reply arrives,
     * to choose between the video list and the picture list.
     */
    private String checkType = "";
    private ArrayList<String> dragImages = new ArrayList<>();
    private SharedPreferences share;
    /**
     * IMAGE_SIZE is the picture limit. Every assignment in this class sets it to 6, so MyHandler
     * always picks the "picture" mode. The other four values are the activity request codes
     * matched in onActivityResult.
     */
    private int IMAGE_SIZE = 6, PICK_PHOTO = 1002, TAKE_CAMERA = 1004, PICK_VIDEO = 1006, TAKE_VIDEO = 1008;
    /**
     * These numbers match permission request codes 101 and 102 used elsewhere. That causes no
     * clash, because permission replies arrive in onRequestPermissionsResult and activity results
     * arrive in onActivityResult.
     */
    private int OTHER_TAKE_VIDEO = 101, FILE_REQUEST_CODE = 102;
    /**
     * Request code for the all-files-access settings screen opened from the attachment button. Its
     * result reopens the file chooser.
     */
    protected static final int REQUEST_CODE = 4;
    /**
     * Request code for the attachment chooser. Its result Uri is passed to upLoadFileFuJian.
     */
    protected static final int REQUEST_CODE_SELECT_FILE = 5;
    /**
     * Target files handed to the system camera for a photo (cameraFile) or a recorded video
     * (cameraFile2). On return, the code checks whether the file exists before uploading, so a
     * capture that wrote nothing uploads nothing.
     */
    private File cameraFile, cameraFile2;
    /**
     * Toggled by the agreement image. Submit is refused while it is false, and cleanData resets
     * it.
     */
    private boolean isAgreeXieYi = false;
    /**
     * Form state filled by child-screen results. proId comes from initData and stays empty until
     * that reply arrives, so an upload started earlier sends an empty pcid. strLat and strLng come
     * with the region and are passed on to the map screen.
     */
    private String proId = "", strName = "", fwlxType = "", strFwqy = "", diQuId = "", diQuName = "", strWeiZhi = "", strLat = "", strLng = "";

    /**
     * Each entry keeps the server id (used for deletion) and the preview path. The delete button
     * removes entry 0.
     */
    private List<UpLoadFileBean> newVideoPathLists = new ArrayList<>(); //  视频集合
    /**
     * Entry order matches the picture order in dragImages, so a grid position is also an index
     * into this list.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();// 图片集合
    /**
     * Uploaded attachments, shown by fuJianAdapter. addFuJianData refuses to list more than 8.
     */
    List<LebalBean> lists = new ArrayList<>();
    int count = 0;
    /**
     * Created as a field initializer, so it is bound to the looper of the thread that constructs
     * the activity. Grid rebuilds posted to it run there, after the current callback returns.
     */
    private MyHandler myHandler = new MyHandler();

    /**
     * On message 1, replaces the picture-grid adapter with a new one built from the current
     * dragImages and upLoadState. It then re-attaches the delete listener, because each new
     * adapter starts without one.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // IMAGE_SIZE is 6 in every path of this class, so this always yields "picture".
                String per_type = IMAGE_SIZE == 6 ? "picture" : "video";
                imgAdapter = new PostArticleImgAdapter(FbDiSanFangFuWuActivity.this, dragImages, IMAGE_SIZE, per_type, upLoadState);
                recyPicture.setAdapter(imgAdapter);
                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int position) {
                        // The position comes from the adapter and indexes newFilePathLists
                        // directly. This works because afterDelateData builds dragImages with
                        // uploads first, in list order, and the add tile last.
                        String delPhotoId = newFilePathLists.get(position).getId();
                        delateImageData(position, delPhotoId);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_di_san_fang_fu_wu);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Looks up and wires all views, sets up the picture grid with just the add tile, creates the
     * three popups and then calls initData. initData comes last, so the phone and e-mail fields
     * already exist when its reply fills them.
     */
    public void initView() {
        // Every request reads the "token" entry from this store at call time and sends it as a
        // header. A missing token is sent as an empty string.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_fb_dsffw_back);
        txtClean = findViewById(R.id.txt_fb_dsffw_clean);
        txtBiaoTi = findViewById(R.id.txt_fb_dsffw_name_info);
        txtLeiXin = findViewById(R.id.txt_fb_dsffw_lx_info);
        txtFwqy = findViewById(R.id.txt_fb_dsffw_fwqy);
        edtInfo = findViewById(R.id.edt_fb_dsffw_info);
        txtInfoNum = findViewById(R.id.txt_fb_dsffw_infonum);
        txtDiQu = findViewById(R.id.txt_fb_dsffw_choice_area);
        txtWeiZhi = findViewById(R.id.txt_fb_dsffw_weizhi);
        edtName = findViewById(R.id.edt_fb_dsffw_name);
        edtWeChat = findViewById(R.id.edt_fb_dsffw_wechat);
        edtPhone = findViewById(R.id.edt_fb_dsffw_phone);
        edtEmail = findViewById(R.id.edt_fb_dsffw_email);
        imgChoiceXieYi = findViewById(R.id.img_fb_dsffw_xieyi);
        txtXieYi = findViewById(R.id.txt_fb_dsffw_xieyi);
        framFaBu = findViewById(R.id.fram_fb_dsffw_fabu);

        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtBiaoTi.setOnClickListener(this);
        txtLeiXin.setOnClickListener(this);
        txtFwqy.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framFaBu.setOnClickListener(this);

        edtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 1000. For example, typing 25 characters shows
                // "25/1000". The listener does not limit the length itself.
                txtInfoNum.setText(editable.length() + "/1000");
            }
        });
////////////短视频
        imgVideo = findViewById(R.id.img_fb_dsffw_video);
        imgVideo.setOnClickListener(this);
        imgVideoPlay = findViewById(R.id.img_fb_dsffw_video_play);
        framDelateVd = findViewById(R.id.fram_fb_dsffw_video_delate);
        framDelateVd.setOnClickListener(this);
////////////图片
        recyPicture = findViewById(R.id.recy_fb_dsffw_pic);
        // A four-column vertical staggered grid. With the add tile in the first cell, up to 6
        // uploads fill two rows: 4 and then 3 cells, or 4 and 2 when full.
        recyPicture.setLayoutManager(new StaggeredGridLayoutManager(4, LinearLayoutManager.VERTICAL));
        final String addResUri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(addResUri);// 集合中先默认添加一个添加的图片资源
        imgAdapter = new PostArticleImgAdapter(FbDiSanFangFuWuActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recyPicture.setAdapter(imgAdapter);
        // Item touch listener for the picture grid: a tap opens the picker popup for the add tile
        // only, and a long press marks an uploaded picture in the adapter.
        recyPicture.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPicture) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                checkType = "checkPicture";
                // Taps on uploaded pictures do nothing here; only the add tile opens the picture
                // popup.
                if (dragImages.get(vh.getAdapterPosition()).contains("android.resource://")) {
                    myUploadPop.showAtLocation(findViewById(R.id.lay_fb_dsffw_main), Gravity.BOTTOM, 0, 0);// 基屏幕底部开始显示
                    // The popup is shown first and then configured. initUploadPop sets which
                    // options are visible for the mode and re-attaches their click listeners on
                    // each opening.
                    initUploadPop(myUploadPop, checkType);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // A long press on the add tile is ignored. A full grid has no tile, so every upload
                // can be chosen.
                if (!dragImages.get(vh.getLayoutPosition()).contains("android.resource://")) {
                    // 删除资源图片以外的任意位置的图片
                    imgAdapter.choicePosition(vh.getLayoutPosition());
                }
            }
        });
        recy_fuJianList = findViewById(R.id.recy_fb_dsffw_fujian_list);
        // The attachment list scrolls vertically. Its adapter is created in addFuJianData when the
        // first attachment is added.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recy_fuJianList.setLayoutManager(layoutManager);
////////////////附件////////////////////////////////////////////
        imgAddFuJian = findViewById(R.id.img_fb_dsffw_add_fujian);
        // Opens the attachment chooser, or on API 30+ without all-files access, the settings
        // screen; see the img_fb_dsffw_add_fujian case in onClick.
        imgAddFuJian.setOnClickListener(this);
////////////////////////////////////PopView////////////////////////////////////////
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
///////////清空数据//////////////////////////////
        ppViewClean = EasyPopup.create()
                .setContentView(this, R.layout.popview_clean_data)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
////////////////////权限提示PopView////////////////////////
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // The reply fills proId, which every upload URL and the submit body depend on.
        initData();
    }

    /**
     * Configures the shared upload popup for a mode. "checkPicture" shows take-photo and
     * from-album; "checkVideo" shows record-video and local-video; any other value leaves
     * visibility unchanged. Each option checks its permissions first. If they are missing, it
     * shows the explanation popup and asks the system, and onRequestPermissionsResult carries on.
     * Every option dismisses the popup.
     */
    private void initUploadPop(EasyPopup popview, String checkType) {
        FrameLayout framPsZp = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framBdXc = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framPsSp = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framBdSp = popview.findViewById(R.id.fram_fbsj_bdsp);
        if ("checkPicture".equals(checkType)) {
            framPsZp.setVisibility(View.VISIBLE);
            framBdXc.setVisibility(View.VISIBLE);
            framPsSp.setVisibility(View.GONE);
            framBdSp.setVisibility(View.GONE);
        } else if ("checkVideo".equals(checkType)) {
            framPsZp.setVisibility(View.GONE);
            framBdXc.setVisibility(View.GONE);
            framPsSp.setVisibility(View.VISIBLE);
            framBdSp.setVisibility(View.VISIBLE);
        }
        framPsZp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the camera permission is missing, the explanation popup (type "1") shows at
                // the top while the system dialog is up. Request code 102 leads to the branch that
                // starts the same capture on grant.
                int checkPermCarme = ContextCompat.checkSelfPermission(FbDiSanFangFuWuActivity.this, Manifest.permission.CAMERA);
                if (checkPermCarme != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fb_dsffw_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "1");
                    ActivityCompat.requestPermissions(FbDiSanFangFuWuActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    String state = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The file name ends in the current time in milliseconds and ".jpg". The
                    // TAKE_CAMERA branch later checks whether this same file exists.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), state + System.currentTimeMillis() + ".jpg");
                    // The camera app writes into this file through the URI below, so its folder is
                    // created first.
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // Passes a content URI from EaseCompat.getUriForFile as EXTRA_OUTPUT, so the
                    // full-size photo lands in cameraFile rather than coming back in the result
                    // Intent.
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                    EaseCompat.getUriForFile(FbDiSanFangFuWuActivity.this, cameraFile)), TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });
        framBdXc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album path needs the write-storage permission. Without it, request code 101
                // is used, whose grant opens the same selector.
                int checkPermStorage = ContextCompat.checkSelfPermission(FbDiSanFangFuWuActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (checkPermStorage != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fb_dsffw_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "2");
                    ActivityCompat.requestPermissions(FbDiSanFangFuWuActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // The selector limit is the number of free slots. dragImages holds the uploads
                    // plus the tile, so with 2 uploads its size is 3 and the limit is 6 - 3 + 1 =
                    // 4. The tile is gone only when all 6 are uploaded, and then it cannot be
                    // tapped.
                    MultiImageSelector selector = MultiImageSelector.create()
                            .showCamera(false).count(IMAGE_SIZE - dragImages.size() + 1).multi();
                    selector.start(FbDiSanFangFuWuActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
        framPsSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recording needs both camera and microphone. If either is missing, both are
                // requested with code 103, whose grant calls picVideoSelect.
                int checkCarmePerm = ActivityCompat.checkSelfPermission(FbDiSanFangFuWuActivity.this, android.Manifest.permission.CAMERA);
                int checkVideoPerm = ActivityCompat.checkSelfPermission(FbDiSanFangFuWuActivity.this, Manifest.permission.RECORD_AUDIO);
                if (checkCarmePerm != PackageManager.PERMISSION_GRANTED || checkVideoPerm != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fb_dsffw_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "3");
                    ActivityCompat.requestPermissions(FbDiSanFangFuWuActivity.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO}, 103);
                } else {
                    picVideoSelect();
                }
                popview.dismiss();
            }
        });
        framBdSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 30 and later, the local-video chooser opens only with all-files access.
                // Otherwise the settings screen opens with FILE_REQUEST_CODE, and that result
                // reopens the chooser.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO);
                    } else {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    // Below API 30, the media-store picker opens directly, without a runtime
                    // permission check here.
                    Intent intentFiles = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intentFiles.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intentFiles, PICK_VIDEO);
                }
                popview.dismiss();
            }
        });
    }

    /**
     * Starts video capture. On API 30+ it uses the system recorder, writing to cameraFile2; the
     * TAKE_VIDEO result uploads that file. Earlier versions use SmartMediaPicker in camera mode,
     * limited to one video, and its results are read in the OTHER_TAKE_VIDEO branch of
     * onActivityResult.
     */
    private void picVideoSelect() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction("android.media.action.VIDEO_CAPTURE");
                intent.addCategory("android.intent.category.DEFAULT");
                String localState = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // The name is built like the photo file's, ending in the current milliseconds and
                // ".mp4". The TAKE_VIDEO branch checks whether this file exists.
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), localState + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile2));
                // The platform treats quality 1 as high quality and 0 as low.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // A limit of 100 × 1024 × 1024 = 104,857,600 bytes, matching the 100 MB check
                // applied to videos picked from storage.
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100 * 1024 * 1024L);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                // Any failure here, such as no activity to handle the capture Intent, is only
                // printed. cameraFile2 may already point to a new name that never gets written.
                e.printStackTrace();
            }
        } else {
            // The maximum length below is 35 × 1000 = 35,000 ms, or 35 seconds of recording.
            SmartMediaPicker.builder(FbDiSanFangFuWuActivity.this)

                    .withMaxImageSelectable(0)// 最大选择图片数量 0代表不能选择图片

                    .withMaxVideoSelectable(1)// 最大选择视频数量  0代表不能选择视频

                    .withCountable(false)// 是否需要在图片右下角显示选择的数值

                    .withMaxVideoLength(35 * 1000)// 毫秒 拍摄视频最大时长

                    .withMaxVideoSize(100)// 兆 单位：M 拍摄视频最大大小

                    .withMaxHeight(1920)// 拍摄的视频分辨率的高度

                    .withMaxWidth(1080)// 拍摄视频分辨率的宽度

                    .withMaxImageSize(2)// 最大拍摄图片大小

                    .withIsMirror(true)//拍摄照片是否生成镜像

                    .withImageEngine(new Glide4Engine())//设置图片引擎

                    .withMediaPickerType(MediaPickerEnum.CAMERA)// 拍照类型

                    .build()
                    .show();
        }
    }

    /**
     * Sets the explanation popup's title and text. "1" is camera, "2" and "4" share the storage
     * texts, and "3" is video recording. Any other value leaves the previous text in place.
     */
    private void initQuanXianPop(EasyPopup popup, String type) {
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

    public void initData() {
        // The loading dialog is closed on success, on a non-200 status, after a JSON parse error
        // (the close follows the try block) and on failure.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbDiSanFangFuWuActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The body is {"type":""}; the reply supplies pubId, phoneNum and email.
        map.put("type", "");
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "parameter/getPubParamBusiness")
                        .addParamJson(json)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String detail = info.getRetDetail();
                        LogUtils.d("发布商机id：" + detail);
                        JSONObject jsondata;
                        try {
                            jsondata = new JSONObject(detail);
                            String status = jsondata.optString("status");
                            if ("200".equals(status)) {
                                // Stored as proId. It becomes the pcid of every upload and the id
                                // of the final submit.
                                proId = jsondata.optString("pubId");
                                String phoneNum = jsondata.optString("phoneNum");
                                // Prefills phone and e-mail. Submit checks that a non-empty phone
                                // has 11 characters, so a prefilled number of another length
                                // blocks submit until it is edited.
                                edtPhone.setText(phoneNum);

                                String email = jsondata.optString("email");
                                edtEmail.setText(email);
                            } else {
                                // On any status other than "200", the server message is shown and
                                // proId stays as it was.
                                String message = jsondata.optString("message");
                                ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks on all views registered with this listener.
        switch (view.getId()) {
            case R.id.fram_fb_dsffw_back:
                finish();
                break;
            case R.id.txt_fb_dsffw_clean:
                // The popup is shown first; initPopViewClean then binds its buttons, replacing the
                // listeners from any earlier opening.
                ppViewClean.showAtLocation(findViewById(R.id.lay_fb_dsffw_main), Gravity.CENTER, 0, 0);
                initPopViewClean(ppViewClean);
                break;
            case R.id.txt_fb_dsffw_name_info:
                // The title, type, service-area, region and position screens all use request code
                // 200. onActivityResult tells their answers apart by result code: 103 title, 114
                // type, 108 service area, 107 region, 110 position.
                Intent intent = new Intent(FbDiSanFangFuWuActivity.this, ProjectNameActivity.class);
                intent.putExtra("flag", "fbsj_dsffw");
                startActivityForResult(intent, 200);
                break;
            case R.id.txt_fb_dsffw_lx_info:
                Intent intentLxType = new Intent(FbDiSanFangFuWuActivity.this, ZccsChoiceGridItemActivity.class);
                intentLxType.putExtra("flag", "fbsj_dsffw_fwlx");
                startActivityForResult(intentLxType, 200);
                break;
            case R.id.txt_fb_dsffw_fwqy:
                Intent cyqqIntent = new Intent(FbDiSanFangFuWuActivity.this, FbQqfyActivity.class);
                cyqqIntent.putExtra("flag", "fbdsffw_fwqy");
                startActivityForResult(cyqqIntent, 200);
                break;
            case R.id.txt_fb_dsffw_choice_area:
                Intent intentLB = new Intent(FbDiSanFangFuWuActivity.this, ProjectAreaActivity.class);
                startActivityForResult(intentLB, 200);
                break;
            case R.id.txt_fb_dsffw_weizhi:
                // The map needs the region first: it receives the region name and the region's
                // lat/lng as its starting point.
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "请选择项目所在地区!");
                } else {
                    Intent mapIntent = new Intent(FbDiSanFangFuWuActivity.this, MyGdMapNoLocationActivity.class);
                    mapIntent.putExtra("Flag", "10156");
                    mapIntent.putExtra("Area", diQuName);
                    mapIntent.putExtra("strLat", strLat);
                    mapIntent.putExtra("strLng", strLng);
                    startActivityForResult(mapIntent, 200);
                }
                break;
            case R.id.img_fb_dsffw_video:
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_fb_dsffw_main), Gravity.BOTTOM, 0, 0);// 基屏幕底部开始显示
                initUploadPop(myUploadPop, checkType);
                break;
            case R.id.fram_fb_dsffw_video_delate:
                // Entry 0 is the uploaded video. upLoadFiles shows this delete button after adding
                // a video, and a successful delete hides it again.
                String delateVdId = newVideoPathLists.get(0).getId();
                delateVideoData(delateVdId);
                break;
            case R.id.img_fb_dsffw_add_fujian:
                // The same all-files-access gate as the local-video option. Without access, the
                // settings screen opens with REQUEST_CODE, and the REQUEST_CODE branch of
                // onActivityResult reopens the chooser if access was granted.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                        intent1.setType("*/*");// 设置类型为所有文件
                        intent1.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent1, REQUEST_CODE_SELECT_FILE);
                    } else {
                        Intent intent2 = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent2.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent2, REQUEST_CODE);
                    }
                } else {
                    // Below API 30, the generic chooser opens directly for any MIME type.
                    Intent intentFiles = new Intent(Intent.ACTION_GET_CONTENT);
                    intentFiles.setType("*/*");
                    intentFiles.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intentFiles, REQUEST_CODE_SELECT_FILE);
                }
                break;
            case R.id.img_fb_dsffw_xieyi:
                // Flips the agreement flag and swaps the image, gray for off and green for on.
                if (isAgreeXieYi) {
                    isAgreeXieYi = false;
                    imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
                } else {
                    isAgreeXieYi = true;
                    imgChoiceXieYi.setImageResource(R.mipmap.green_group);
                }
                break;
            case R.id.txt_fb_dsffw_xieyi:
                Intent xyIntent = new Intent(FbDiSanFangFuWuActivity.this, SyMenuActivity.class);
                // Opens the publishing-notice page in a web view screen; nothing returns from it.
                xyIntent.putExtra("url", AppConfig.IP4 + "protocol/pubAttentionProtocol");
                startActivity(xyIntent);
                break;
            case R.id.fram_fb_dsffw_fabu: // 发布
                // Checks run in this order, and the first failure shows a toast and ends the
                // click: title, type, service area, detail text, region, map position, phone and
                // agreement. Nothing is sent to the server unless all pass.
                if ("".equals(strName)) {
                    ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "请填写服务标题!");
                    return;
                }
                if ("".equals(fwlxType)) {
                    ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "请选择机构类型!");
                    return;
                }
                if ("".equals(strFwqy)) {
                    ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "请选择服务范围!");
                    return;
                }
                if ("".equals(edtInfo.getText().toString())) {
                    ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "请填写服务详情内容!");
                    return;
                }
                if ("".equals(diQuId)) {
                    ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "请选择所在地区!");
                    return;
                }
                if ("".equals(strWeiZhi)) {
                    ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "请在地图上选择具体位置!");
                    return;
                }
                // Phone is optional, but if filled it must be exactly 11 characters. For example,
                // "12345" (length 5) is rejected, while an empty field passes.
                if (!"".equals(edtPhone.getText().toString())) {
                    if (edtPhone.getText().toString().length() != 11) {
                        ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "请检查输入的手机号码是否正确!");
                        return;
                    }
                }
                if (!isAgreeXieYi) {
                    ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "请阅读并同意《发布须知》!");
                    return;
                }
                submitData();
                break;
        }
    }

    /**
     * Appends one uploaded attachment to the list. When 8 are already listed, it shows a toast and
     * adds nothing. Each call builds a new adapter over the same list and re-attaches the delete
     * listener, which looks up the item by position in lists.
     */
    private void addFuJianData(String id, String strName, String imgType) {
        if (lists.size() >= 8) {
            ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "最多可以添加8个附件！");
            return;
        }
        count++;
        LebalBean bean = new LebalBean();
        bean.setsId(id);
        bean.setName(strName);
        bean.setImgUrl(imgType);
        lists.add(bean);
        // The adapter wraps the same lists object, so later removals in delateFuJian show up
        // through notifyDataSetChanged on the adapter stored here.
        fuJianAdapter = new FuJianListItemAdapter(FbDiSanFangFuWuActivity.this, lists);
        recy_fuJianList.setAdapter(fuJianAdapter);
        fuJianAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
            @Override
            public void onItemDelateClick(int position) {
                String id = lists.get(position).getsId();
                delateFuJian(position, id);
            }
        });
    }

    /**
     * Binds the clear-data popup. "No" only dismisses. "Yes" sends a delete request for every
     * uploaded attachment, video and picture id, then resets the form at once without waiting for
     * the replies.
     */
    private void initPopViewClean(EasyPopup popup) {
        TextView txtNo = popup.findViewById(R.id.txt_pop_cleandata_no);
        TextView txtYes = popup.findViewById(R.id.txt_pop_cleandata_yes);
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These loops must run before cleanData, which empties the three lists they read.
                // The deletes are fire-and-forget, and their replies are only logged.
                for (LebalBean bean : lists) {
                    delateUploadedFile(bean.getsId());
                }
                for (UpLoadFileBean bean : newVideoPathLists) {
                    delateUploadedFile(bean.getId());
                }
                for (UpLoadFileBean bean : newFilePathLists) {
                    delateUploadedFile(bean.getId());
                }
                cleanData();
                popup.dismiss();
            }
        });
    }

    // 上传回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches below are independent request-code checks. Most do not read resultCode;
        // they test the returned data or file instead, so a cancelled picker or capture usually
        // does nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // This result comes back from the all-files-access settings screen. All-files access (below
        // API 30, the read and write permissions) is checked again before the attachment chooser
        // is opened.
        if (requestCode == REQUEST_CODE) {
            int checkFilePerm = ActivityCompat.checkSelfPermission(FbDiSanFangFuWuActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);//检查读
            int checkWritePerm = ContextCompat.checkSelfPermission(FbDiSanFangFuWuActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);//检查写
            // On API 30+ only all-files access counts; below it, both read and write permissions
            // must be granted.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : (checkFilePerm == PackageManager.PERMISSION_GRANTED && checkWritePerm == PackageManager.PERMISSION_GRANTED)) {
                Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                fileIntent.setType("*/*");// 设置类型为所有文件
                fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(fileIntent, REQUEST_CODE_SELECT_FILE);
            } else {
                ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "存储权限获取失败");
            }
        }
        if (requestCode == REQUEST_CODE_SELECT_FILE) {
            // A cancelled chooser returns null data or a null Uri, and nothing is uploaded.
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    upLoadFileFuJian(uri);
                }
            }
        }
        // Child-screen answers keyed by result code. The cases read extras from data without a
        // null check, so each child screen is expected to return an Intent with the matching
        // result code.
        if (requestCode == 200) {
            switch (resultCode) {
                case 103:// 项目名称
                    String strProName = data.getStringExtra("proName");
                    // The title is stored even when it is null or empty; the label keeps its
                    // placeholder in that case.
                    strName = strProName;
                    if (strProName != null && !"".equals(strProName)) {
                        txtBiaoTi.setText(strProName);
                        txtBiaoTi.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 107:// 所在地区
                    // A new region also clears the chosen position and resets its label. Submit
                    // therefore needs a fresh map pick, which then starts from the new strLat and
                    // strLng.
                    diQuId = data.getStringExtra("cityId");// 地区id
                    diQuName = data.getStringExtra("strArea");
                    txtDiQu.setText(diQuName);
                    txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    txtWeiZhi.setText("请在地图上选择项目具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    strWeiZhi = "";
                    break;
                case 108:// 服务区域
                    String strItem = data.getStringExtra("item");
                    // The "ids" extra is what gets submitted as serviceArea; "item" is only
                    // displayed.
                    strFwqy = data.getStringExtra("ids");
                    if (strItem != null && !"".equals(strItem)) {
                        txtFwqy.setText(strItem);
                        txtFwqy.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 110:// 项目位置
                    // "detailAdd" is submitted as address, while "address" is only shown on the
                    // label.
                    strWeiZhi = data.getStringExtra("detailAdd");
                    String address = data.getStringExtra("address");
                    txtWeiZhi.setText(address);
                    txtWeiZhi.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 114://服务类型
                    String strType = data.getStringExtra("item");
                    if (strType != null && !"".equals(strType)) {
                        txtLeiXin.setText(strType);
                        txtLeiXin.setTextColor(Color.parseColor("#FFFFFF"));
                        // The type id is stored only when a non-empty name came back, so an empty
                        // answer keeps the earlier choice.
                        fwlxType = data.getStringExtra("id");// 服务类型id
                    }
                    break;
            }
        }
        if (requestCode == TAKE_CAMERA) {
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                // amendRotatePhoto returns the path that is uploaded; it is given the captured
                // file's path.
                String picPath = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                upLoadFiles(picPath);
            }
        }
        // Each selected path becomes its own upload request with its own loading dialog. The
        // replies may arrive in any order, and each adds its picture as it comes.
        if (requestCode == PICK_PHOTO && data != null) {
            ArrayList<String> selectedPicturePath = data.getStringArrayListExtra("select_result");
            if (selectedPicturePath.size() > 0) {
                checkType = "checkPicture";
                for (int i = 0; i < selectedPicturePath.size(); i++) {
                    upLoadFiles(selectedPicturePath.get(i));
                }
            }
        }
        // 选择本地视频
        if (requestCode == PICK_VIDEO && data != null) {
            String vdPath = "";
            Uri uri = data.getData();
            if (uri != null) {
                checkType = "checkVideo";
                // FileUtils.getFilePath is tried first; when it returns "", EaseCompat.getPath
                // resolves the Uri instead.
                if (!"".equals(FileUtils.getFilePath(FbDiSanFangFuWuActivity.this, uri))) {
                    vdPath = FileUtils.getFilePath(FbDiSanFangFuWuActivity.this, uri);
                } else {
                    vdPath = EaseCompat.getPath(FbDiSanFangFuWuActivity.this, uri);
                }
                double vdSize = FileUtils.getFileOrFilesSize(vdPath, 3);
                // A size above 100 shows a toast and clears checkType, so nothing is uploaded. Any
                // size up to and including 100 goes to upLoadFiles.
                if (vdSize > 100) {
                    ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "视频文件超过100M,请重新选择!");
                    checkType = "";
                } else {
                    upLoadFiles(vdPath);
                }
            }
        }
        // 手机录制视频
        if (requestCode == TAKE_VIDEO) {
            // Only a file the recorder actually wrote is uploaded. A cancelled recording leaves no
            // file.
            if (cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                upLoadFiles(cameraFile2.getAbsolutePath());
            }
        }
        // 其它方式选择视频
        if (requestCode == OTHER_TAKE_VIDEO) {
            // SmartMediaPicker reads its own result from the request code, result code and data,
            // and returns a list of file paths.
            List<String> videoPath = SmartMediaPicker.getResultData(FbDiSanFangFuWuActivity.this, requestCode, resultCode, data);
            if (videoPath != null && videoPath.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString wraps the paths in brackets, and the substring removes them. For
                // one path, "[/a/v.mp4]" becomes "/a/v.mp4". For two paths, the result would be
                // "a, b", joined by a comma.
                String vdPath = Arrays.toString(videoPath.toArray());
                vdPath = vdPath.substring(1, vdPath.length() - 1);
                if (SmartMediaPicker.getFileType(videoPath.get(0)).contains("video")) {
                    SmartMediaPicker.getVideoDuration(videoPath.get(0));
                }
                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);
            }
        }
        // This result comes back from the settings screen opened from the video picker. If
        // all-files access (below API 30, both storage permissions) is held, the video chooser opens.
        if (requestCode == FILE_REQUEST_CODE) {
            //检查读取权限
            int checkFilePerm = ActivityCompat.checkSelfPermission(FbDiSanFangFuWuActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            int checkWritePerm = ContextCompat.checkSelfPermission(FbDiSanFangFuWuActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The same access rule as the REQUEST_CODE branch. On success, the chooser is
            // restricted to video MIME types and returns through PICK_VIDEO.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : (checkFilePerm == PackageManager.PERMISSION_GRANTED && checkWritePerm == PackageManager.PERMISSION_GRANTED)) {
                Intent intentFiles = new Intent(Intent.ACTION_GET_CONTENT);
                // 设置数据和类型
                intentFiles.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intentFiles.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intentFiles, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "存储权限获取失败!");
            }
        }
    }

    /* 处理用户同意或拒绝授权后执行的操作
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch treats the request as granted only if every entry in grantResults is
        // granted. An empty array leaves the flag true. Every branch dismisses the explanation
        // popup.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            boolean permResult = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    permResult = false;
                    break;
                }
            }
            if (permResult) {
                // Same free-slot limit as the album option: IMAGE_SIZE minus the uploads already
                // in dragImages.
                MultiImageSelector.create()
                        .showCamera(false).count(IMAGE_SIZE - dragImages.size() + 1).multi()
                        .start(FbDiSanFangFuWuActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "缺少‘文件读写’权限，请前往设置!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 102) {
            boolean cameraResult = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    cameraResult = false;
                    break;
                }
            }
            if (cameraResult) {
                String sPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Same file naming and folder creation as the take-photo option, so TAKE_CAMERA
                // finds this file on return.
                cameraFile = new File(PathUtil.getInstance().getImagePath(), sPath + System.currentTimeMillis() + ".jpg");
                //noinspection ResultOfMethodCallIgnored
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                EaseCompat.getUriForFile(FbDiSanFangFuWuActivity.this, cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "缺少‘相机’权限，请前往设置!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 103) {
            boolean cameraResult = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    cameraResult = false;
                    break;
                }
            }
            if (cameraResult) {
                // Grant of camera and microphone starts the same capture flow as the record-video
                // option.
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "缺少‘拍摄’权限，请前往设置!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 104) {
            boolean cameraResult = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    cameraResult = false;
                    break;
                }
            }
            if (cameraResult) {
                // 系统相册的action为Intent.ACTION_PICK
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                // 设置数据和类型
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                // On grant, opens the media-store video picker with request code PICK_VIDEO.
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "缺少‘文件读写’权限，请前往设置!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }
    }

    /**
     * Uploads one picture or video file to attachmentFileUpload with a loading dialog. The query
     * carries pcid=proId, bt=5 and ft=2 for "checkVideo" or ft=3 otherwise. On status 200 it takes
     * the first element of "data", stores its id and preview path, and updates the video view or
     * the picture grid. The dialog is closed on every reply path.
     */
    private void upLoadFiles(String path) {
        final Dialog dialog = DialogUtils.createLoadingDialog(FbDiSanFangFuWuActivity.this, "图片/视频上传中...");
        String token = share.getString("token", "");
        String strUrl = "";
        if ("checkVideo".equals(checkType)) {
            strUrl = "?pcid=" + proId + "&bt=5&ft=2";
        } else {
            strUrl = "?pcid=" + proId + "&bt=5&ft=3";
        }
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + strUrl)
                        .addUploadFile("file", path, new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                                LogUtils.d("WU", "上传进度：" + percent);
                            }

                            @Override
                            public void onResponseMain(String mesage, HttpInfo info) {
                                super.onResponseMain(mesage, info);
                                LogUtils.d("上传返回:", info.getRetDetail());

                                // A reply text that starts with "请检查" is treated as a failed
                                // upload and shown in a toast, without JSON parsing.
                                if (info.getRetDetail().startsWith("请检查")) {
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "上传失败！" + info.getRetDetail());
                                    return;
                                }
                                JSONObject jsondata = null;
                                try {
                                    jsondata = new JSONObject(info.getRetDetail());
                                    String status = jsondata.optString("status");
                                    if ("200".equals(status)) {
                                        JSONArray dataArray = jsondata.optJSONArray("data");
                                        if (dataArray != null && dataArray.length() > 0) {
                                            JSONObject jsonObj = dataArray.optJSONObject(0);
                                            if (jsonObj != null) {
                                                UpLoadFileBean fileBean = new UpLoadFileBean();
                                                String id = jsonObj.optString("id");
                                                fileBean.setId(id);
                                                String accessPath = jsonObj.optString("previewPath");
                                                // A relative preview path gets AppConfig.IP4
                                                // prepared to it. For example, "upload/a.jpg"
                                                // becomes IP4 + "upload/a.jpg", while "http…" paths
                                                // and "" are kept as they are.
                                                if (!"".equals(accessPath)) {
                                                    if (!accessPath.startsWith("http")) {
                                                        accessPath = AppConfig.IP4 + accessPath;
                                                    }
                                                }
                                                fileBean.setAccessPath(accessPath);
                                                // checkType is read here, when the reply arrives,
                                                // not when the request was sent.
                                                if ("checkVideo".equals(checkType)) {
                                                    newVideoPathLists.add(fileBean);
                                                    Glide.with(FbDiSanFangFuWuActivity.this).load(accessPath).into(imgVideo);
                                                    // 上传视频之后显示播放和删除按钮，视频选择按钮不可用
                                                    imgVideoPlay.setVisibility(View.VISIBLE);
                                                    framDelateVd.setVisibility(View.VISIBLE);
                                                    // While a video is uploaded, the video view ignores
                                                    // taps, so a second video cannot be picked until
                                                    // delateVideoData restores it.
                                                    imgVideo.setClickable(false);
                                                } else {
                                                    newFilePathLists.add(fileBean);
                                                    // Rebuilds dragImages from newFilePathLists and
                                                    // posts the grid refresh.
                                                    afterDelateData();
                                                }
                                            }
                                        }
                                        DialogUtils.closeDialog(dialog);
                                    } else {
                                        String message = jsondata.optString("message");
                                        ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, message);
                                        DialogUtils.closeDialog(dialog);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "上传失败！");
                                }
                            }
                        }).build());
    }

    /**
     * Rebuilds dragImages from newFilePathLists and posts message 1, so MyHandler installs a fresh
     * adapter. With 3 uploads it holds 3 paths plus the add tile and is "Not_Full"; with 6 it
     * holds 6 paths and is "Full". With none, picture state resets to the add tile alone.
     */
    private void afterDelateData() {
        if (newFilePathLists.size() > 0) {
            // Cleared and refilled in place. The adapter built by MyHandler gets this same list.
            dragImages.clear();
            for (int i = 0; i < newFilePathLists.size(); i++) {
                dragImages.add(i, newFilePathLists.get(i).getAccessPath());
            }
            if (newFilePathLists.size() < IMAGE_SIZE) {
                upLoadState = "Not_Full";
                String upPicUri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                dragImages.add(upPicUri);// 未满时在末尾添加一个“上传图片”
            } else {
                upLoadState = "Full";
            }
            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);
        } else {
            // With no pictures left, checkType is cleared as well.
            checkType = "";
            IMAGE_SIZE = 6;
            dragImages.clear();
            upLoadState = "Not_Full";
            String upPicUri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
            dragImages.add(upPicUri);
            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    }

    /**
     * Grid mode passed to PostArticleImgAdapter: "" at start and after cleanData, then "Full" or
     * "Not_Full" as set by afterDelateData.
     */
    String upLoadState = "";

    // 上传附件
    private void upLoadFileFuJian(Uri uri) {
        final Dialog dialog = DialogUtils.createLoadingDialog(FbDiSanFangFuWuActivity.this, "文件上传中...");
        String path = EaseCompat.getPath(this, uri);
        if (path == null || "".equals(path)) {
            DialogUtils.closeDialog(dialog);
            ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "文件路径访问受限，请重新选择！");
            return;
        }
        LogUtils.d("wu", "文件路径=" + path);

        String strUrl = "?pcid=" + proId + "&bt=5&ft=4";
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + strUrl)
                        .addUploadFile("file", path, new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                                LogUtils.d("WU", "上传进度：" + percent);
                            }

                            @Override
                            public void onResponseMain(String message, HttpInfo info) {
                                super.onResponseMain(message, info);
                                if (info.getRetCode() == 1) {
                                    LogUtils.d("wu", "发送请求成功");
                                    LogUtils.d("附件上传返回:", info.getRetDetail());
                                    JSONObject jsondata;
                                    try {
                                        jsondata = new JSONObject(info.getRetDetail());
                                        String status = jsondata.optString("status");
                                        String message1 = jsondata.optString("message");
                                        // The server message is shown for every parsed reply,
                                        // success included.
                                        ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, message1);
                                        if ("200".equals(status)) {
                                            JSONArray dataArray = jsondata.optJSONArray("data");
                                            if (dataArray != null && dataArray.length() > 0) {
                                                JSONObject jsonObj = dataArray.optJSONObject(0);
                                                if (jsonObj != null) {
                                                    String Id = jsonObj.optString("id");
                                                    // This local strName hides the title field, so an
                                                    // attachment name never changes the form title.
                                                    String strName = jsonObj.optString("name");// 附件名称
                                                    String filePath = jsonObj.optString("type");// 图标类型
                                                    // The "type" value is stored as the item's image
                                                    // URL; FuJianListItemAdapter uses it for the icon.
                                                    addFuJianData(Id, strName, filePath);
                                                }
                                            }
                                        }
                                        DialogUtils.closeDialog(dialog);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DialogUtils.closeDialog(dialog);
                                    }
                                } else if (info.getRetCode() == 6) {
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "文件超过大小，请检查后再上传！");
                                } else {
                                    DialogUtils.closeDialog(dialog);
                                    LogUtils.d("wu", info.getRetDetail());
                                    ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "文件上传出错，请检查网络稍后重试！");
                                }
                            }
                        }).build());
    }

    // 清空时删除已上传的文件
    private void delateUploadedFile(String id) {
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .addParamJson(new Gson().toJson(map))
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        LogUtils.d("删除文件：" + info.getRetDetail());
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                });
    }

    // 删除附件
    private void delateFuJian(final int position, String id) {
        // The bean is captured before the request and later removed by identity. If lists shifts
        // while the request runs, the right item still goes.
        final LebalBean delBean = lists.get(position);
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .addParamJson(json)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除附件：" + retDetail);
                        JSONObject jsondata;
                        try {
                            jsondata = new JSONObject(retDetail);
                            String status = jsondata.optString("status");
                            if ("200".equals(status)) {
                                lists.remove(delBean);
                                // Removal goes through the stored adapter, which wraps lists, so
                                // the row vanishes without rebuilding the adapter.
                                fuJianAdapter.notifyDataSetChanged();
                            } else {
                                String message = jsondata.optString("message");
                                ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, message);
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
     * Deletes the uploaded video by id. On status 200 it clears newVideoPathLists, shows the
     * placeholder image, hides the play and delete controls and makes the video view clickable
     * again. Any other status shows the server message, and the video stays.
     */
    private void delateVideoData(String id) {
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .addParamJson(json)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Left before the reply: Glide cannot start a load for a destroyed screen.
                        if (isDestroyed()) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除短视频：" + retDetail);
                        JSONObject jsondata;
                        try {
                            jsondata = new JSONObject(retDetail);
                            String status = jsondata.optString("status");
                            if ("200".equals(status)) {
                                newVideoPathLists.clear();
                                // 视频删除后显示本地默认图片，并还原视频上传按钮
                                Glide.with(FbDiSanFangFuWuActivity.this).load(R.mipmap.waitload_dark_bg).into(imgVideo);
                                imgVideoPlay.setVisibility(View.GONE);
                                framDelateVd.setVisibility(View.GONE);
                                imgVideo.setClickable(true);
                            } else {
                                String message = jsondata.optString("message");
                                ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, message);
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

    private void delateImageData(final int position, String id) {
        // As in delateFuJian, the bean is taken now and removed by identity later. This is what
        // keeps grid position and list index aligned after removal.
        final UpLoadFileBean delBean = newFilePathLists.get(position);
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .addParamJson(json)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除图片：" + retDetail);
                        JSONObject jsondata;
                        try {
                            jsondata = new JSONObject(retDetail);
                            String status = jsondata.optString("status");
                            if ("200".equals(status)) {
                                newFilePathLists.remove(delBean);
                                // Rebuilds the grid; removing the last picture brings back the add
                                // tile alone.
                                afterDelateData();
                            } else {
                                String message = jsondata.optString("message");
                                ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, message);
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

    // 提交数据
    private void submitData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(FbDiSanFangFuWuActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", proId);
        map.put("title", strName);
        // The chosen type id is sent under the key "industry".
        map.put("industry", fwlxType);
        map.put("serviceArea", strFwqy);
        map.put("area", diQuId);
        map.put("address", strWeiZhi);
        map.put("content", edtInfo.getText().toString());
        map.put("userName", edtName.getText().toString());
        map.put("wxNum", edtWeChat.getText().toString());
        map.put("phoneNum", edtPhone.getText().toString());
        map.put("email", edtEmail.getText().toString());
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "business/publishBusinessService")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("发布第三方服务：" + retDetail);
                        JSONObject jsondata;
                        try {
                            jsondata = new JSONObject(retDetail);
                            String message = jsondata.optString("message");
                            ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, message);
                            String status = jsondata.optString("status");
                            if ("200".equals(status)) {
                                // cleanData only resets local state; uploaded files are not
                                // deleted after a successful submit.
                                cleanData();
                                Intent myIntent = new Intent(FbDiSanFangFuWuActivity.this, MyFaBuActivity.class);
                                myIntent.putExtra("flag", "");
                                startActivity(myIntent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the dialog also closes when the reply is
                        // not valid JSON.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbDiSanFangFuWuActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    // 清空数据
    private void cleanData() {
        // Resets every label to its placeholder text and gray color, empties the fields and stored
        // choices, and clears the agreement flag. It keeps proId, so a later upload or submit
        // reuses the same publish id.
        txtBiaoTi.setText("请输入提供的企业服务标题");
        txtBiaoTi.setTextColor(Color.parseColor("#565B67"));
        txtLeiXin.setText("请选择您的机构类型");
        txtLeiXin.setTextColor(Color.parseColor("#565B67"));
        txtFwqy.setText("请选择服务范围");
        txtFwqy.setTextColor(Color.parseColor("#565B67"));
        txtDiQu.setText("请选择所在地区");
        txtDiQu.setTextColor(Color.parseColor("#565B67"));
        txtWeiZhi.setText("请在地图上选择具体位置");
        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
        edtInfo.setText("");
        edtName.setText("");
        edtWeChat.setText("");
        edtPhone.setText("");
        edtEmail.setText("");
        strName = "";
        fwlxType = "";
        strFwqy = "";
        diQuId = "";
        diQuName = "";
        strWeiZhi = "";
        strLat = "";
        strLng = "";
        isAgreeXieYi = false;
        imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
        lists.clear();
        if (fuJianAdapter != null) {
            fuJianAdapter.notifyDataSetChanged();
        }

        // The video part returns to its initial look: placeholder image, hidden controls and a
        // clickable video view.
        newVideoPathLists.clear();
        Glide.with(FbDiSanFangFuWuActivity.this).load(R.mipmap.waitload_dark_bg).into(imgVideo);
        imgVideoPlay.setVisibility(View.GONE);
        framDelateVd.setVisibility(View.GONE);
        imgVideo.setClickable(true);
        newFilePathLists.clear();
        IMAGE_SIZE = 6;
        // The picture grid is rebuilt exactly as in initView: only the add tile, and a new adapter
        // with an empty upload state.
        dragImages.clear();
        checkType = "";
        final String addResUri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(addResUri);// 集合中先默认添加一个添加的图片资源
        imgAdapter = new PostArticleImgAdapter(FbDiSanFangFuWuActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recyPicture.setAdapter(imgAdapter);
    }
}
