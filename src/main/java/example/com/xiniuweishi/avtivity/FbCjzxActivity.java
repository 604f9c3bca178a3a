/*
 * Drives a form for publishing a direct-sales listing. onCreate builds the views, then initData
 * asks the server for a listing id (proId), which every later upload and the final submit send
 * back. Pictures, one video and file attachments are each uploaded as soon as they are picked:
 * initUploadPop and onRequestPermissionsResult handle the permission checks, onActivityResult
 * handles the returned request codes, and each upload reply adds a server id to newFilePathLists,
 * newVideoPathLists or lists. Title, type, area and highlights come back from other screens under
 * request code 301 and fill the id fields that the publish button validates before submitData
 * posts them, while cleanData resets the form locally.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
 * Implements View.OnClickListener so the header, the selector rows, the agreement tick, the video
 * tile and the add-attachment icon all share the one switch in onClick, keyed by view id.
 */
public class FbCjzxActivity extends FragmentActivity implements View.OnClickListener {
    private FrameLayout framBack;
    private TextView txtClean;//清空
    private TextView txtBiaoTi;//合作标题
    private TextView txtType;//提供类型


    private TextView txtDiQu;//所在地区
    private TextView txtLight;//厂家亮点
    private EditText edtName;
    private EditText edtWeChat;
    private EditText edtPhone;
    private EditText edtEmail;
    private ImageView imgChoiceXieYi;
    private TextView txtXieYi;
    private FrameLayout framFaBu;

    /**
     * Preferences file "zcCookie". Only its "token" entry is read here, and every request sends it
     * as a "token" header, falling back to an empty string when it is absent.
     */
    private SharedPreferences share;
    /**
     * myUploadPop is one shared bottom sheet whose photo or video rows are toggled by
     * initUploadPop. ppViewClean asks for confirmation before clearing. quanXianInfoPop explains a
     * permission while the system prompt is up and is dismissed in onRequestPermissionsResult.
     */
    private EasyPopup myUploadPop, ppViewClean, quanXianInfoPop;
    /**
     * Holds "checkPicture", "checkVideo" or "" and must be set before upLoadFiles runs.
     * upLoadFiles reads it to choose the ft parameter of the upload URL, and reads it again when
     * the reply arrives to decide whether the result goes to the video tile or to the picture
     * grid.
     */
    private String checkType = "";
    /**
     * Backs the picture grid. It holds the preview paths of uploaded pictures in upload order,
     * followed by the add tile (an android.resource path) while fewer than IMAGE_SIZE (6) pictures
     * exist. Index i of an upload here matches index i of newFilePathLists, and the grid's delete
     * listener relies on that.
     */
    private ArrayList<String> dragImages = new ArrayList<>();//存储显示的图片或视频路径
    //图片上传类型：图片数量
    private int IMAGE_SIZE = 6;
    /**
     * Activity request codes. onActivityResult tests each code in its own if block, not an else-if
     * chain, so a result reaches only the block whose code it carries.
     */
    private int PICK_PHOTO = 1002;//选择照片
    private int TAKE_CAMERA = 1004;//拍照
    private int PICK_VIDEO = 1006;//选择视频
    private int TAKE_VIDEO = 1008;//拍摄视频
    /**
     * The code matched in onActivityResult for results from the SmartMediaPicker camera started in
     * picVideoSelect.
     */
    private int OTHER_TAKE_VIDEO = 101;//拍摄视频
    /**
     * REQUEST_CODE returns from the all-files access settings screen opened for attachments.
     * REQUEST_CODE_SELECT_FILE returns the Uri of the picked attachment.
     */
    protected static final int REQUEST_CODE = 4;
    protected static final int REQUEST_CODE_SELECT_FILE = 5;
    /**
     * Returns from the all-files access settings screen opened for picking a video. Its value
     * equals the camera permission request code 102, but permission results and activity results
     * arrive through different callbacks, so the two never meet.
     */
    private int FILE_REQUEST_CODE = 102;


    /**
     * Toggled by the agreement tick in onClick. Publishing is refused while it is false, and
     * cleanData sets it back to false.
     */
    private boolean isAgreeXieYi = false;//是否同意了合作协议；
    /**
     * Filled from "pubId" by initData. It is sent as pcid on every upload and as id on submit, so
     * uploads started before initData's reply carry an empty pcid.
     */
    private String proId = "";//合作id(先获取)
    /**
     * strName, typeId and diQuId each hold "" until a 301 result sets them, and the publish check
     * treats "" as not yet chosen.
     */
    private String strName = "";//合作名称
    private String typeId = "";//提供类型id
    private String diQuId = "";//所在地区id



    /**
     * cameraFile is the output file handed to the system photo camera, and TAKE_CAMERA uploads it
     * only if the camera actually wrote it. cameraFile2 plays the same role for video capture on
     * Android 11 and later.
     */
    private File cameraFile;
    private File cameraFile2;
    /**
     * Set from the "ids" extra of the highlight picker. Only its emptiness is checked before
     * submit.
     */
    private String lightId = "";//亮点id

    private EditText edtInfo;
    /**
     * Shows the live character count of edtInfo in the form "n/1000".
     */
    private TextView txtInfoNum;

    private PostArticleImgAdapter imgAdapter;
    private ImageView imgVideo;
    private ImageView imgVideoPlay;
    private FrameLayout framDelateVd;
    /**
     * newVideoPathLists holds the server records of uploaded videos: the delete button removes
     * entry 0 via delateVideoData, and a successful delete clears the list. newFilePathLists holds
     * the server records of uploaded pictures, in grid order.
     */
    private List<UpLoadFileBean> newVideoPathLists = new ArrayList<>();
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();

    //文件上传
    private RecyclerView recy_fuJianList;
    /**
     * Rebuilt by addFuJianData for every added attachment, so it stays null until the first one.
     * cleanData and delateFuJian notify it instead of rebuilding it.
     */
    private FuJianListItemAdapter fuJianAdapter;
    /**
     * lists holds the attachments shown in the list, capped at 8 by addFuJianData. count is
     * incremented for each added attachment and set back to zero by cleanData.
     */
    List<LebalBean> lists = new ArrayList<>();
    int count = 0;
    private ImageView imgAddFuJian;
    /**
     * Created while the activity is constructed, so its no-argument Handler is bound to that
     * thread's looper. afterDelateData posts what == 1 to it to rebuild the picture adapter.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Set to "Full" or "Not_Full" by afterDelateData and passed to the picture adapter. initView
     * and cleanData pass "" instead.
     */
    String upLoadState = "";



    /**
     * The layout is inflated before initView because initView looks up every view by id. The
     * status bar styling runs afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_cjzx);
        initView();
        //沉浸状态栏
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Binds the views and click listeners, seeds the picture grid with the add tile and builds the
     * three popups. It then calls initData, the only place the listing id is requested.
     */
    public void initView(){
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_fbcjzx_back);
        txtClean = findViewById(R.id.txt_fbcjzx_clean);
        txtBiaoTi = findViewById(R.id.txt_fbcjzx_gybt_info);
        txtType = findViewById(R.id.txt_fbcjzx_gylx_info);

        edtInfo = findViewById(R.id.edt_fbcjzx_info);
        txtInfoNum = findViewById(R.id.txt_fbcjzx_infonum);

        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtBiaoTi.setOnClickListener(this);
        txtType.setOnClickListener(this);

        txtDiQu = findViewById(R.id.txt_fbcjzx_diqu);
        txtLight = findViewById(R.id.txt_fbcjzx_light);
        edtName = findViewById(R.id.edt_fbcjzx_name);
        edtWeChat = findViewById(R.id.edt_fbcjzx_wechat);
        edtPhone = findViewById(R.id.edt_fbcjzx_phone);
        edtEmail = findViewById(R.id.edt_fbcjzx_email);
        imgChoiceXieYi = findViewById(R.id.img_fbcjzx_xieyi);
        txtXieYi = findViewById(R.id.txt_fbcjzx_xieyi);
        framFaBu = findViewById(R.id.fram_fbcjzx_fabu);

        txtDiQu.setOnClickListener(this);
        txtLight.setOnClickListener(this);
        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framFaBu.setOnClickListener(this);


        // Only afterTextChanged is used. It rewrites the counter after every edit, so 250
        // characters give "250/1000".
        edtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                txtInfoNum.setText(length + "/1000");

            }
        });
        //视频
        imgVideo = findViewById(R.id.img_fbcjzx_video);
        // Tapping the video tile opens the upload sheet in video mode. The tile becomes
        // unclickable once a video is uploaded, and clickable again after a delete or a clear.
        imgVideo.setOnClickListener(this);
        imgVideoPlay = findViewById(R.id.img_fbcjzx_video_play);
        framDelateVd = findViewById(R.id.fram_fbcjzx_video_delate);
        framDelateVd.setOnClickListener(this);

        //图片区域
        recyPicture = findViewById(R.id.recy_fbcjzx_pic);
        // A four-column staggered grid, so six pictures with no add tile fill one row of four and
        // a second row of two.
        recyPicture.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        String modelR = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(modelR);
        // The adapter receives this same dragImages list object, so later changes to the list
        // appear only after the adapter is rebuilt or notified. "picture" and "" are the mode and
        // fill state passed for an empty grid.
        imgAdapter = new PostArticleImgAdapter(FbCjzxActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recyPicture.setAdapter(imgAdapter);

        // Taps and long presses on grid cells are detected by this touch listener, not by the
        // adapter.
        recyPicture.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPicture) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Set before the sheet opens, so initUploadPop shows only the photo rows and the
                // later upload is sent as a picture.
                checkType = "checkPicture";
                String imgPath = dragImages.get(vh.getAdapterPosition());
                //点击添加按钮时弹出选择层
                if (imgPath.contains("android.resource://")) {
                    // Only the add tile opens the sheet; a tap on an uploaded picture does nothing
                    // here.
                    myUploadPop.showAtLocation(findViewById(R.id.lay_cjzx_main), Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop, checkType);
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

                // A long press on the add tile is ignored. A full grid has no tile, so every upload
                // can be chosen.
                if (!dragImages.get(vh.getLayoutPosition()).contains("android.resource://")) {
                    // Hands the pressed position to the adapter. This uses getLayoutPosition,
                    // while the tap handler uses getAdapterPosition.
                    imgAdapter.choicePosition(vh.getLayoutPosition());
                }
            }

        });


        //附件列表
        recy_fuJianList = findViewById(R.id.recy_fbcjzx_fujian_list);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recy_fuJianList.setLayoutManager(manager);
        imgAddFuJian = findViewById(R.id.img_fbcjzx_add_fujian);
        imgAddFuJian.setOnClickListener(this);

        // Bottom sheet for choosing the media source. It is as wide as the screen, closes on an
        // outside touch and dims the background to 50% black.
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();


        //清除
        ppViewClean = EasyPopup.create()
                .setContentView(this, R.layout.popview_clean_data)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //权限
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Called last, so the phone and email fields already exist when its reply fills them.
        initData();
    }

    /**
     * Declared here but assigned in initView, before any use in the click handlers,
     * afterDelateData or cleanData.
     */
    private RecyclerView recyPicture;

    /**
     * Shows either the two photo rows or the two video rows according to type, then attaches all
     * four click listeners again. Each listener dismisses the sheet after acting. A type other
     * than the two known strings leaves visibility as it was.
     */
    private void initUploadPop(EasyPopup popview, String type) {
        FrameLayout choicePZP = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout choicePXC = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout choiceVZS = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout choiceVXC = popview.findViewById(R.id.fram_fbsj_bdsp);
        if ("checkPicture".equals(type)) {
            choicePZP.setVisibility(View.VISIBLE);
            choicePXC.setVisibility(View.VISIBLE);
            choiceVZS.setVisibility(View.GONE);
            choiceVXC.setVisibility(View.GONE);
        } else if ("checkVideo".equals(type)) {
            choicePZP.setVisibility(View.GONE);
            choicePXC.setVisibility(View.GONE);
            choiceVZS.setVisibility(View.VISIBLE);
            choiceVXC.setVisibility(View.VISIBLE);
        }

        choicePZP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the camera permission is missing, the explanation popup (text "1") opens
                // together with a system request under code 102, and onRequestPermissionsResult
                // resumes the capture. If it is granted, capture starts at once.
                String permission = Manifest.permission.CAMERA;
                if (ContextCompat.checkSelfPermission(FbCjzxActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_cjzx_main), Gravity.TOP, 0, 0);
                    //获取全局弹层信息
                    initQuanXianPop(quanXianInfoPop, "1");
                    ActivityCompat.requestPermissions(FbCjzxActivity.this, new String[]{permission}, 102);
                } else {
                    String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The file name comes from System.currentTimeMillis(), so successive shots get
                    // distinct names.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), absolutePath + System.currentTimeMillis() + ".jpg");
                    // Parent directories are created first so the camera app has a place to write
                    // the file.
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // EaseCompat turns the file into a shareable Uri for EXTRA_OUTPUT. The result
                    // returns under TAKE_CAMERA, and the photo is then read from cameraFile, not
                    // from the returned Intent.
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                    EaseCompat.getUriForFile(FbCjzxActivity.this, cameraFile)), TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });

        choicePXC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission gate for picking from the gallery. Request code 101 resumes
                // in onRequestPermissionsResult with the same selector setup.
                String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                if (ContextCompat.checkSelfPermission(FbCjzxActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_cjzx_main), Gravity.TOP, 0, 0);
                    //获取全局弹层信息
                    initQuanXianPop(quanXianInfoPop, "2");
                    ActivityCompat.requestPermissions(FbCjzxActivity.this, new String[]{permission}, 101);
                } else {
                    // Allows only the free slots. dragImages holds the uploads plus the add tile,
                    // and the +1 cancels the tile: 2 uploads give a size of 3, so 6 - 3 + 1 = 4
                    // more pictures, while an empty grid allows 6.
                    MultiImageSelector selector = MultiImageSelector.create()
                            .showCamera(false)
                            .count(IMAGE_SIZE - dragImages.size() + 1);
                    selector.multi();
                    selector.start(FbCjzxActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });

        choiceVZS.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View v) {
                // Video capture needs both camera and microphone. If either is missing, both are
                // requested together under code 103.
                String camera = Manifest.permission.CAMERA;
                String reCot = Manifest.permission.RECORD_AUDIO;
                int cameraType = ActivityCompat.checkSelfPermission(FbCjzxActivity.this, camera);
                int reType = ActivityCompat.checkSelfPermission(FbCjzxActivity.this, reCot);
                if (cameraType != PackageManager.PERMISSION_GRANTED || reType != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_cjzx_main), Gravity.TOP, 0, 0);
                    //获取全局弹层信息
                    initQuanXianPop(quanXianInfoPop, "3");
                    ActivityCompat.requestPermissions(FbCjzxActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                } else {
                    picVideoSelect();
                }
                popview.dismiss();
            }
        });

        choiceVXC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 11 and later the gallery video picker needs all-files access. With
                // it, ACTION_GET_CONTENT opens directly. Without it, the settings page opens under
                // FILE_REQUEST_CODE, and onActivityResult checks again before opening the picker.
                // Earlier versions use ACTION_PICK with no permission check here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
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

    //视频选择相拍方式
    private void picVideoSelect() {
        // Android 11 and later use the system video recorder writing into cameraFile2. Earlier
        // versions use SmartMediaPicker's camera, whose result arrives under OTHER_TAKE_VIDEO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent1 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent1.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Like cameraFile, named from the current time in milliseconds, with its
                // directories made before the recorder writes.
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), absolutePath + System.currentTimeMillis() + ".mp4");

                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbCjzxActivity.this, cameraFile2));
                // EXTRA_VIDEO_QUALITY 1 asks for high quality. The size limit is 1024 * 1024 * 100
                // = 104,857,600 bytes (100 MB), the same ceiling PICK_VIDEO enforces on picked
                // files.
                intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent1.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 100L);
                intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent1, TAKE_VIDEO);
            } catch (Exception e) {
                // Any exception while building or starting the recorder intent is only printed, so
                // the tap ends with no visible effect.
                e.printStackTrace();
            }
        } else {
            // Allows zero images and one video, passes 35 * 1000 = 35000 as the maximum length,
            // caps output at 1080 by 1920 and renders through Glide.
            SmartMediaPicker.builder(FbCjzxActivity.this)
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

    //初始化权限弹层信息
    private void initQuanXianPop(EasyPopup popQuanXian, String type) {
        // Fills the permission popup's title and body. "1" is the camera text, "2" and "4" share
        // the storage text, "3" is the video text, and any other value keeps the previous text.
        TextView txtTitle = popQuanXian.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = popQuanXian.findViewById(R.id.txt_qx_info_pop);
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


    //初始化页面信息(先获取合作id)
    public void initData() {
        // Stays open until either callback closes it. The body {"type":""} is built with Gson.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");

        Map<String, Object> gjz = new HashMap<String, Object>();
        gjz.put("type", "");
        Gson gson = new Gson();
        String keyWord = gson.toJson(gjz);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 +"parameter/getPubParamBusiness")
                        .addParamJson(keyWord)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbCjzxActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("发布厂家直销id：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String statusJK = object.optString("status");
                            // The status is compared as the string "200". optString also yields
                            // "200" if the server sends the number 200.
                            if ("200".equals(statusJK)) {
                                // Prefills phone and email from the reply, so those fields may
                                // already hold values when the user reaches them. A missing key
                                // yields "" and leaves the field blank.
                                proId = object.optString("pubId");
                                String phone = object.optString("phoneNum");
                                edtPhone.setText(phone);
                                String email = object.optString("email");
                                edtEmail.setText(email);
                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(FbCjzxActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // Closed after parsing, whether or not the parsing failed.
                        DialogUtils.closeDialog(dialog);

                    }

                }
        );

    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id for every listener set to this activity in initView.
        switch (v.getId()) {
            case R.id.fram_fbcjzx_back:
                finish();
                break;
            // The clear confirmation opens centered, and initPopViewClean wires its buttons each
            // time it opens.
            case R.id.txt_fbcjzx_clean:
                ppViewClean.showAtLocation(findViewById(R.id.lay_cjzx_main), Gravity.CENTER, 0, 0);
                initPopViewClean(ppViewClean);
                break;
            // The four selection screens share request code 301. onActivityResult tells their
            // replies apart by result code: 103 title, 125 type, 107 area, 200 highlights.
            case R.id.txt_fbcjzx_gybt_info://提供标题
                Intent intentProjectName = new Intent(FbCjzxActivity.this, ProjectNameActivity.class);
                intentProjectName.putExtra("flag", "cjzx_title");
                startActivityForResult(intentProjectName, 301);
                break;

            case R.id.txt_fbcjzx_gylx_info://提供类型
                Intent intent = new Intent(FbCjzxActivity.this, ZccsChoiceGridItemActivity.class);
                intent.putExtra("flag", "cjzx_gylx");
                startActivityForResult(intent, 301);
                break;

            case R.id.txt_fbcjzx_diqu://地区
                Intent intent1 = new Intent(FbCjzxActivity.this, ProjectAreaActivity.class);
                intent1.putExtra("flag", "");
                startActivityForResult(intent1, 301);
                break;
            case R.id.txt_fbcjzx_light: //厂家亮点
                Intent intent2 = new Intent(FbCjzxActivity.this, AddLdLabelActivity.class);
                intent2.putExtra("flag", "changJiaZhiXiao");
                startActivityForResult(intent2, 301);
                break;
            // Opens the publishing terms page by URL. Tapping this text only shows the terms;
            // agreeing is the separate tick.
            case R.id.txt_fbcjzx_xieyi:
                Intent intent4 = new Intent(FbCjzxActivity.this, SyMenuActivity.class);
                intent4.putExtra("url", AppConfig.IP4 + "protocol/pubAttentionProtocol");
                startActivity(intent4);
                break;

            // The checks run in this order, and the first failure shows its toast and stops:
            // title, type, detail text, area, highlights, phone length, agreement. Name, WeChat
            // and email are optional.
            case R.id.fram_fbcjzx_fabu:
                if ("".equals(strName)) {
                    ToastUtils.showLongToast(FbCjzxActivity.this, "请输入厂家供应的合作标题!");
                    return;
                }
                if ("".equals(typeId)) {
                    ToastUtils.showLongToast(FbCjzxActivity.this, "请选择供应类型!");
                    return;
                }
                if ("".equals(edtInfo.getText().toString())) {
                    ToastUtils.showLongToast(FbCjzxActivity.this, "请填写详细内容!");
                    return;
                }
                if ("".equals(diQuId)) {
                    ToastUtils.showLongToast(FbCjzxActivity.this, "请选择所在地区!");
                    return;
                }
                if ("".equals(lightId)) {
                    ToastUtils.showLongToast(FbCjzxActivity.this, "请选择厂家亮点!");
                    return;
                }
                // An empty phone field passes. A non-empty one must be exactly 11 characters, so a
                // 10-character entry is rejected.
                if (!"".equals(edtPhone.getText().toString())) {
                    if (edtPhone.getText().toString().length() != 11) {
                        ToastUtils.showLongToast(FbCjzxActivity.this, "请检查输入的手机号码是否正确!");
                        return;
                    }
                }
                if (!isAgreeXieYi) {
                    ToastUtils.showLongToast(FbCjzxActivity.this, "请阅读并同意《发布须知》!");
                    return;
                }
                submitData();
                break;

            // The code makes this button visible only after a video upload adds entry 0, and hides
            // it again once the delete succeeds.
            case R.id.fram_fbcjzx_video_delate:
                String idStr = newVideoPathLists.get(0).getId();
                delateVideoData(idStr);
                break;

            case R.id.img_fbcjzx_video://拍摄视频

                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_cjzx_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;
            case R.id.img_fbcjzx_xieyi:

                // Flips the flag and swaps the tick image between green and gray to match.
                if (!isAgreeXieYi) {
                    isAgreeXieYi = true;
                    imgChoiceXieYi.setImageResource(R.mipmap.green_group);
                } else {
                    isAgreeXieYi = false;
                    imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
                }

                break;

            // Same decision as the video library row: with all-files access, or before Android 11,
            // ACTION_GET_CONTENT opens directly for any file type.
            case R.id.img_fbcjzx_add_fujian:
                // The settings branch uses REQUEST_CODE, which is handled in onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Intent intent_file = new Intent(Intent.ACTION_GET_CONTENT);
                        intent_file.setType("*/*");
                        intent_file.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent_file, REQUEST_CODE_SELECT_FILE);
                    } else {
                        Intent intent_file1 = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent_file1.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent_file1, REQUEST_CODE);
                    }
                } else {
                    Intent intent_file = new Intent(Intent.ACTION_GET_CONTENT);
                    intent_file.setType("*/*");
                    intent_file.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent_file, REQUEST_CODE_SELECT_FILE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The listeners are attached again on every open. "Yes" clears the form before dismissing.
     */
    private void initPopViewClean(EasyPopup popviewClean) {
        TextView txtNo = popviewClean.findViewById(R.id.txt_pop_cleandata_no);
        TextView txtYes = popviewClean.findViewById(R.id.txt_pop_cleandata_yes);
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popviewClean.dismiss();
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanData();
                popviewClean.dismiss();
            }
        });
    }

    //添加附件数据
    private void addFuJianData(String sId, String name, String imgUrl) {
        // Caps the list at 8. With 8 entries already present the new one is not added and a toast
        // is shown.
        if (lists.size() >= 8) {
            ToastUtils.showLongToast(this, "最多可以添加8个附件！");
            return;
        }
        // count rises by one for every attachment added and is zeroed only by cleanData.
        count += 1;
        LebalBean lebalBean = new LebalBean();
        lebalBean.setsId(sId);
        lebalBean.setName(name);
        lebalBean.setImgUrl(imgUrl);
        lists.add(lebalBean);
        // A fresh adapter is built over the same lists object, and its delete listener is attached
        // again each time. The listener passes the row index, and delateFuJian reads that row's
        // id.
        fuJianAdapter = new FuJianListItemAdapter(this, lists);
        recy_fuJianList.setAdapter(fuJianAdapter);
        fuJianAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
            @Override
            public void onItemDelateClick(int extra) {
                delateFuJian(extra, lists.get(extra).getsId());
            }
        });
    }

    /**
     * Each request code has its own if block. For the camera and picker codes a result is accepted
     * when data is non-null or the output file exists. resultCode is tested only for TAKE_VIDEO
     * and the 301 replies, and is handed to SmartMediaPicker for OTHER_TAKE_VIDEO.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE comes back from the all-files access settings screen opened by the
        // attachment button. All-files access is checked again, and on success the file picker
        // opens directly.
        if (requestCode == REQUEST_CODE) {
            // Before Android 11 this check needs both the read and the write storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() :
                    (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
            } else {
                ToastUtils.showLongToast(this, "存储权限获取失败");
            }
        }
        //选择上传附件
        if (requestCode == REQUEST_CODE_SELECT_FILE && data != null) {
            // A null data (for instance a cancelled picker) or a null Uri skips the upload.
            Uri contentUri = data.getData();
            if (contentUri != null) {
                //获取文件路径
                upLoadFileFuJian(contentUri);

            }
        }

        // Replies from the four selection screens, told apart by result code. Any other result
        // code changes nothing.
        if (requestCode == 301)
        {
            switch (resultCode) {
                // Title: strName takes the proName extra, and the label turns white only when the
                // title is non-empty.
                case 103://合作标题
                    String proName = data.getStringExtra("proName");
                    strName = proName;
                    if (strName != null && !"".equals(strName)) {
                        txtBiaoTi.setText(strName);
                        txtBiaoTi.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 107://地区
                    String strArea = data.getStringExtra("strArea");
                    // diQuId stores the city id, while the label shows the area text.
                    diQuId = data.getStringExtra("cityId");
                    if (strArea != null && !"".equals(strArea)) {
                        txtDiQu.setText(strArea);
                        txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;

                case 200://厂家亮点
                    ArrayList<String> lists = data.getStringArrayListExtra("lists");
                    // The names are joined with a trailing comma for display, so ["A", "B"] gives
                    // "A,B,". lightId is stored only when at least one name came back, so an empty
                    // reply keeps the previous choice.
                    if (lists.size() > 0) {
                        String tag = "";
                        for (int i = 0; i < lists.size(); i++) {
                            tag = tag + lists.get(i) + ",";
                        }
                        txtLight.setText(tag);
                        txtLight.setTextColor(Color.parseColor("#FFFFFF"));
                        lightId = data.getStringExtra("ids");
                    }
                    break;

                case 125://类型
                    String item = data.getStringExtra("item");
                    // typeId stores the chosen item's id, while the label shows the item text.
                    typeId = data.getStringExtra("id");
                    if (item != null && !"".equals(item)) {
                        txtType.setText(item);
                        txtType.setTextColor(Color.parseColor("#FFFFFF"));
                    }

                    break;

                default:
                    break;
            }
        }



        if (requestCode == TAKE_CAMERA) {
            // Only a file the camera actually created is used. amendRotatePhoto runs before the
            // upload, and the path it returns is the one sent.
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                String filePath = cameraFile.getAbsolutePath();//图片路径
                String yImgPath = PhotoBitmapUtils.amendRotatePhoto(filePath, getApplicationContext());
                upLoadFiles(yImgPath);
            }

        }
        if (requestCode == PICK_PHOTO) {
            if (data != null) {
                // MultiImageSelector returns local paths under "select_result". Each path becomes
                // its own upload request, so N pictures start N uploads, each with its own loading
                // dialog.
                ArrayList<String> strings = data.getStringArrayListExtra("select_result");
                if (strings.size() > 0) {
                    checkType = "checkPicture";
                    for (int i = 0; i < strings.size(); i++) {
                        String filePath = strings.get(i);
                        upLoadFiles(filePath);
                    }
                }

            }
        }

        if (requestCode == PICK_VIDEO) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    checkType = "checkVideo";
                    // FileUtils is tried first, and EaseCompat.getPath is the fallback when it
                    // returns "".
                    String path4url = FileUtils.getFilePath(FbCjzxActivity.this, uri);
                    String path = "";
                    if (!"".equals(path4url)) {
                        path = path4url;
                    } else {
                        path = EaseCompat.getPath(FbCjzxActivity.this, uri);
                    }
                    //判断视频文件大小（MB）
                    double videoSize = FileUtils.getFileOrFilesSize(path, 3);
                    // Anything over 100 (MB, unit argument 3) is refused, so a 120.5 MB file is
                    // rejected. checkType is cleared so video mode does not linger for the next
                    // upload.
                    if (videoSize > 100) {
                        ToastUtils.showLongToast(FbCjzxActivity.this, "视频文件超过100M,请重新选择!");
                        checkType = "";
                        return;
                    }
                    upLoadFiles(path);
                }
            }
        }
        if (requestCode == TAKE_VIDEO) {
            // This is the only capture block that requires RESULT_OK as well as an existing file.
            if (resultCode == RESULT_OK) {
                if (cameraFile2 != null && cameraFile2.exists()) {
                    checkType = "checkVideo";
                    String vdPath = cameraFile2.getAbsolutePath();
                    upLoadFiles(vdPath);
                }

            }

        }

        //第三方相机拍摄
        if (requestCode == OTHER_TAKE_VIDEO) {
            List<String> outMediaPath = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (outMediaPath != null && outMediaPath.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString wraps the list as "[path]" and the substring drops the brackets.
                // With the single video allowed, "[/x/v.mp4]" becomes "/x/v.mp4".
                String pathList = Arrays.toString(outMediaPath.toArray());
                String vdPath = "";
                vdPath = pathList.substring(1, pathList.length() - 1);
                String vdType = SmartMediaPicker.getFileType(outMediaPath.get(0));
                if (vdType.contains("video")) {
                    SmartMediaPicker.getVideoDuration(outMediaPath.get(0));
                }
                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);

            }

        }
        // Back from the settings page opened by the video library row. Access is checked again,
        // and the video picker opens on success.
        if (requestCode == FILE_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() :
                    (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(this, "存储权限获取失败!");
            }
        }

    }

    /**
     * Each branch counts the request as granted only if every entry of grantResults is granted,
     * and dismisses the explanation popup whatever the outcome. An empty grantResults leaves
     * isCanUse true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {//存储权限申请结果

            boolean isCanUse = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isCanUse = false;
                    break;
                }
            }
            // Same selector setup as the gallery row in initUploadPop, so the count again equals
            // the number of free picture slots.
            if (isCanUse) {//读写权限都获取到了  弹层界面
                MultiImageSelector selector = MultiImageSelector.create()
                        .showCamera(false)
                        // 最多选择照片数量
                        .count(IMAGE_SIZE - dragImages.size() + 1);
                // 多选模式
                selector.multi();
                selector.start(FbCjzxActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "缺少‘文件读写’权限，请前往设置!");
            }

            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }

        } else if (requestCode == 102)//拍摄权限
        {
            boolean isCanUse = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isCanUse = false;
                    break;
                }
            }
            // 调用系统相机
            if (isCanUse) {
                // Repeats the capture start of the photo row now that the camera permission is
                // granted.
                String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new
                        File(PathUtil.getInstance().getImagePath(), absolutePath + System.currentTimeMillis() + ".jpg");
                //创建文件所在的文件夹
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                EaseCompat.getUriForFile(FbCjzxActivity.this, cameraFile)), TAKE_CAMERA);

            } else {
                ToastUtils.showLongToast(this, "缺少‘相机’权限，请前往设置!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }

        } else if (requestCode == 103)//视频权限申请
        {
            boolean isCanUse = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isCanUse = false;
                    break;
                }
            }
            if (isCanUse) {
                // Camera and microphone are both granted, so recording starts through
                // picVideoSelect.
                picVideoSelect();

            } else {
                ToastUtils.showLongToast(this, "缺少‘拍摄’权限，请前往设置!");
            }

            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }

        } else if (requestCode == 104) {//从相册视频
            // Code 104 follows the same pattern and, when granted, opens the gallery video picker
            // with ACTION_PICK.
            boolean isCanUse = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isCanUse = false;
                    break;
                }
            }
            if (isCanUse) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(this, "缺少‘文件读写’权限，请前往设置!");
            }

            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }

        }
    }


    //上传文件
    private void upLoadFiles(String path) {
        // Every call shows its own loading dialog, which each reply path in onResponseMain closes.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "图片/视频上传中...");
        String token = share.getString("token", "");
        String urlId = "";
        // The query becomes ?pcid=<proId>&bt=5&ft=2 for a video and ft=3 for a picture;
        // upLoadFileFuJian uses ft=4 for attachments. checkType is read here at call time and read
        // again when the reply arrives.
        if ("checkVideo".equals(checkType)) {
            //视频
            urlId = "?pcid=" + proId + "&bt=5&ft=2";
        } else {
            //图片
            urlId = "?pcid=" + proId + "&bt=5&ft=3";
        }

        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 +"res/attachmentFileUpload" + urlId)
                        .addUploadFile("file", path, new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long total, long rate, boolean done) {
                                LogUtils.d("WU", "上传进度：" + percent);
                            }

                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                LogUtils.d("上传返回:", info.getRetDetail());
                                // A reply containing the text "请检查" counts as a failure and is
                                // shown raw, before any JSON parsing.
                                if (info.getRetDetail().contains("请检查")) {
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbCjzxActivity.this, "上传失败！" + info.getRetDetail());
                                    return;
                                }
                                try {
                                    JSONObject object = new JSONObject(info.getRetDetail());
                                    String status = object.optString("status");
                                    // Only the first element of the "data" array is used. An empty
                                    // or missing array still closes the dialog but adds nothing.
                                    if ("200".equals(status)) {
                                        JSONArray jsonArray = object.optJSONArray("data");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                                            if (jsonObject != null) {
                                                //添加数据
                                                UpLoadFileBean bean = new UpLoadFileBean();
                                                bean.setId(jsonObject.optString("id"));
                                                // A relative preview path gets AppConfig.IP4 in
                                                // front, so "a/b.jpg" becomes AppConfig.IP4 +
                                                // "a/b.jpg". Paths starting with "http", and "", are
                                                // kept as they are.
                                                String accessPath = jsonObject.optString("previewPath");
                                                if (!"".equals(accessPath)) {
                                                    if (!accessPath.startsWith("http")) {
                                                        accessPath = AppConfig.IP4 + accessPath;
                                                    }
                                                }
                                                //新增图片或视频行
                                                bean.setAccessPath(accessPath);
                                                // checkType is read again when the reply arrives,
                                                // and that value decides where this result goes.
                                                if ("checkVideo".equals(checkType)) {

                                                    // Shows the preview as the video thumbnail, reveals
                                                    // the play and delete overlays, and locks the tile
                                                    // against a second pick until a delete or a clear.
                                                    newVideoPathLists.add(bean);
                                                    Glide.with(FbCjzxActivity.this).load(accessPath).into(imgVideo);
                                                    imgVideoPlay.setVisibility(View.VISIBLE);
                                                    framDelateVd.setVisibility(View.VISIBLE);
                                                    imgVideo.setClickable(false);

                                                } else {//图片
                                                    // Pictures go through afterDelateData, which
                                                    // rebuilds the grid list from newFilePathLists.
                                                    newFilePathLists.add(bean);
                                                    afterDelateData();
                                                }

                                            }

                                        }
                                        // Closed after a "200" reply even when the data array gave
                                        // nothing to add.
                                        DialogUtils.closeDialog(dialog);

                                    } else {
                                        String message = object.optString("message");
                                        ToastUtils.showLongToast(FbCjzxActivity.this, message);
                                        DialogUtils.closeDialog(dialog);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbCjzxActivity.this, "上传失败！");


                                }


                            }
                        })
                        .build()
        );
    }

    /**
     * Rebuilds dragImages from newFilePathLists after any picture upload or delete. With fewer
     * than IMAGE_SIZE uploads the add tile goes last and the state is "Not_Full"; 6 uploads leave
     * no tile and the state "Full". The adapter itself is rebuilt by MyHandler, not here.
     */
    private void afterDelateData() {
        if (newFilePathLists.size() > 0) {
            // The list is cleared and refilled in place because the adapter holds this same list
            // object.
            dragImages.clear();
            for (int i = 0; i < newFilePathLists.size(); i++) {
                dragImages.add(i, newFilePathLists.get(i).getAccessPath());
            }
            if (newFilePathLists.size() < IMAGE_SIZE) {
                upLoadState = "Not_Full";
                String modelR = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                dragImages.add(modelR);
            } else {
                upLoadState = "Full";
            }
            // The adapter rebuild is posted to the handler as a separate message instead of
            // running inline.
            Message msg = new Message();
            msg.what = 1;
            myHandler.sendMessage(msg);


        } else {
            // No pictures are left, so the grid returns to its starting state: a single add tile,
            // "Not_Full" and an empty checkType.
            checkType = "";
            IMAGE_SIZE = 6;
            dragImages.clear();
            upLoadState = "Not_Full";
            String modelR = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
            dragImages.add(modelR);
            Message msg = new Message();
            msg.what = 1;
            myHandler.sendMessage(msg);
        }


    }

    //上传附件
    private void upLoadFileFuJian(Uri contentUri) {
        // Closed on the early return below and in every reply branch.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "文件上传中...");
        // Attachments are uploaded from a file path, so a Uri that EaseCompat cannot resolve to a
        // path is refused before any request is made.
        String filePath = EaseCompat.getPath(this, contentUri);
        if (filePath == null || "".equals(filePath)) {
            DialogUtils.closeDialog(dialog);
            ToastUtils.showLongToast(this, "文件路径访问受限，请重新选择！");
            return;
        }
        LogUtils.d("wu", "文件路径=" + filePath);
        // ft=4 marks an attachment, alongside the same pcid and bt used for pictures and videos.
        String urlId = "?pcid=" + proId + "&bt=5&ft=4";
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 +"res/attachmentFileUpload" + urlId)
                        .addUploadFile("file", filePath, new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long total, long rate, boolean done) {
                                LogUtils.d("WU", "上传进度：" + percent);
                            }

                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                // Branches on the library's result code. 1 parses the server
                                // reply, 6 is reported as a file that is too large, and any other
                                // code is reported as a network error.
                                if (info.getRetCode() == 1) {
                                    LogUtils.d("wu", "发送请求成功");
                                    LogUtils.d("附件上传返回:", info.getRetDetail());
                                    if (info.getRetDetail().contains("请检查")) {
                                        DialogUtils.closeDialog(dialog);
                                        ToastUtils.showLongToast(FbCjzxActivity.this, "上传失败！" + info.getRetDetail());
                                        return;
                                    }
                                    try {
                                        JSONObject object = new JSONObject(info.getRetDetail());
                                        String status = object.optString("status");
                                        String message = object.optString("message");
                                        // The server message is shown for every parsed reply,
                                        // successful or not.
                                        ToastUtils.showLongToast(FbCjzxActivity.this, message);
                                        if ("200".equals(status)) {
                                            JSONArray jsonArray = object.optJSONArray("data");
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                JSONObject jsonObject = jsonArray.optJSONObject(0);
                                                if (jsonObject != null) {
                                                    // The returned type is stored as the attachment's
                                                    // imgUrl by addFuJianData.
                                                    String id_fuJian = jsonObject.optString("id");
                                                    String name_fuJian = jsonObject.optString("name");
                                                    String type_fuJian = jsonObject.optString("type");
                                                    //动态添加附件列表
                                                    addFuJianData(id_fuJian, name_fuJian, type_fuJian);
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
                                    ToastUtils.showLongToast(FbCjzxActivity.this, "文件超过大小，请检查后再上传！");
                                } else {
                                    DialogUtils.closeDialog(dialog);
                                    LogUtils.d("wu", info.getRetDetail());
                                    ToastUtils.showLongToast(FbCjzxActivity.this, "文件上传出错，请检查网络稍后重试！");

                                }

                            }
                        })
                        .build()
        );
    }

    //删除附件
    private void delateFuJian(int position, String sId) {
        // The row is captured before the request, so on success it is removed by identity rather
        // than by an index that may have shifted in the meantime.
        LebalBean delBean = lists.get(position);
        String token = share.getString("token", "");

        Map<String, Object> gjz = new HashMap<String, Object>();
        gjz.put("id", sId);
        Gson gson = new Gson();
        String keyWord = gson.toJson(gjz);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 +"res/attachmentFileDelete")
                        .addParamJson(keyWord)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failure is only logged, and the row stays in the list.
                        LogUtils.d("请求失败:" + info.getRetDetail());

                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除附件：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String statusJK = object.optString("status");
                            if ("200".equals(statusJK)) {
                                // Removes the tapped entry and refreshes the existing adapter.
                                lists.remove(delBean);
                                fuJianAdapter.notifyDataSetChanged();
                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(FbCjzxActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }

                }
        );
    }

    //删除视频
    private void delateVideoData(String idStr) {
        // Deletes the uploaded video on the server by id. Only a "200" reply clears
        // newVideoPathLists and restores the placeholder tile.
        String token = share.getString("token", "");

        Map<String, Object> gjz = new HashMap<String, Object>();
        gjz.put("id", idStr);
        Gson gson = new Gson();
        String keyWord = gson.toJson(gjz);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 +"res/attachmentFileDelete")
                        .addParamJson(keyWord)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());

                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Left before the reply: Glide cannot start a load for a destroyed screen.
                        if (isDestroyed()) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除短视频：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String statusJK = object.optString("status");
                            if ("200".equals(statusJK)) {
                                // The video records are emptied and the tile goes back to the
                                // placeholder, unlocked for a new pick.
                                newVideoPathLists.clear();
                                Glide.with(FbCjzxActivity.this)
                                        .load(R.mipmap.waitload_dark_bg)
                                        .into(imgVideo);
                                imgVideoPlay.setVisibility(View.GONE);
                                framDelateVd.setVisibility(View.GONE);
                                imgVideo.setClickable(true);
                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(FbCjzxActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }

                }
        );
    }

    //删除图片数据
    private void delateImageData(int position, String picIdStr) {
        // As in delateFuJian, the record is captured first and removed by identity.
        // afterDelateData then rebuilds the grid and the add tile.
        UpLoadFileBean delBean = newFilePathLists.get(position);
        String token = share.getString("token", "");

        Map<String, Object> gjz = new HashMap<String, Object>();
        gjz.put("id", picIdStr);
        Gson gson = new Gson();
        String keyWord = gson.toJson(gjz);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 +"res/attachmentFileDelete")
                        .addParamJson(keyWord)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());

                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除图片：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String statusJK = object.optString("status");
                            if ("200".equals(statusJK)) {
                                newFilePathLists.remove(delBean);
                                afterDelateData();

                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(FbCjzxActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }

                }
        );
    }

    //提交数据
    private void submitData() {
        // The body carries proId as id, the same value every picture, video and attachment upload
        // sent as pcid.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");

        Map<String, Object> gjz = new HashMap<String, Object>();
        // Sends the keys id, title, mainType, content, area, lightspot, userName, wxNum, phoneNum
        // and email, serialised by Gson as one JSON object.
        gjz.put("id", proId);//合作id
        gjz.put("title", strName);//合作标题
        gjz.put("mainType", typeId);//供应类型
        gjz.put("content", edtInfo.getText().toString());//详细描述

        gjz.put("area", diQuId);//地区id
        gjz.put("lightspot", lightId);//亮点id
        gjz.put("userName", edtName.getText().toString());//联系人姓名
        gjz.put("wxNum", edtWeChat.getText().toString());//微信号
        gjz.put("phoneNum", edtPhone.getText().toString());//手机号
        gjz.put("email", edtEmail.getText().toString());//邮箱

        Gson gson = new Gson();
        String keyWord = gson.toJson(gjz);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(keyWord)
                        .setUrl(AppConfig.IP4 +"business/publishDirectSell")
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbCjzxActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("发布厂家直销：" + retDetail);

                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String message = object.optString("message");
                            // The server message is shown before the status check, so it appears
                            // on failure as well as on success.
                            ToastUtils.showLongToast(FbCjzxActivity.this, message);
                            String statusJK = object.optString("status");
                            if ("200".equals(statusJK)) {
                                // On success the form is reset, MyFaBuActivity opens with flag
                                // "changJiaZhiXiao", and this screen finishes.
                                cleanData();
                                Intent intent = new Intent(FbCjzxActivity.this, MyFaBuActivity.class);
                                intent.putExtra("flag", "changJiaZhiXiao");
                                startActivity(intent);
                                FbCjzxActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closed after either outcome, including a JSON parse error.
                        DialogUtils.closeDialog(dialog);
                    }

                }
        );
    }

    //清除数据
    private void cleanData() {
        // Resets fields, labels and local lists. It sends no request, so files already uploaded to
        // the server are left as they are.
        strName = "";
        typeId = "";
        diQuId = "";
        lightId = "";
        isAgreeXieYi = false;
        imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
        lists.clear();
        count = 0;
        // The attachment adapter exists only after the first attachment is added, hence the null
        // check.
        if (fuJianAdapter != null) {
            fuJianAdapter.notifyDataSetChanged();
        }
        txtBiaoTi.setText("请输入厂家供应的合作标题");
        txtBiaoTi.setTextColor(Color.parseColor("#565B67"));
        txtType.setText("请选择供应类型");
        txtType.setTextColor(Color.parseColor("#565B67"));

        txtDiQu.setText("请选择所在地区");
        txtDiQu.setTextColor(Color.parseColor("#565B67"));
        txtLight.setText("请选择厂家亮点");
        txtLight.setTextColor(Color.parseColor("#565B67"));

        edtInfo.setText("");
        edtName.setText("");
        edtWeChat.setText("");
        edtPhone.setText("");
        edtEmail.setText("");
        newVideoPathLists.clear();
        Glide.with(FbCjzxActivity.this)
                .load(R.mipmap.waitload_dark_bg)
                .into(imgVideo);
        imgVideoPlay.setVisibility(View.GONE);
        framDelateVd.setVisibility(View.GONE);
        imgVideo.setClickable(true);
        newFilePathLists.clear();
        //传入适配器
        IMAGE_SIZE = 6;
        // The picture grid goes back to a single add tile and gets a new adapter, the same setup
        // as in initView.
        dragImages.clear();
        checkType = "";
        String modelR = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(modelR);
        imgAdapter = new PostArticleImgAdapter(FbCjzxActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recyPicture.setAdapter(imgAdapter);
    }

    /**
     * Runs on the looper it was created on. For what == 1 it replaces the picture adapter with one
     * built over the current dragImages and fill state.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {

            if (msg.what == 1) {
                String imgUrl = "";
                // An IMAGE_SIZE of 6 selects the "picture" mode passed to the adapter; any other
                // size selects "video".
                if (IMAGE_SIZE == 6) {
                    imgUrl = "picture";
                } else {
                    imgUrl = "video";
                }
                imgAdapter = new PostArticleImgAdapter(FbCjzxActivity.this, dragImages, IMAGE_SIZE, imgUrl, upLoadState);
                recyPicture.setAdapter(imgAdapter);
                // The delete listener is attached to each new adapter. Its index maps straight
                // into newFilePathLists because uploads sit before the add tile in dragImages.
                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int extra) {
                        // extra is the tapped picture's index, and its server id is passed to
                        // delateImageData.
                        String picIdStr = newFilePathLists.get(extra).getId();
                        delateImageData(extra, picIdStr);
                    }
                });
            }
        }
    }

}
