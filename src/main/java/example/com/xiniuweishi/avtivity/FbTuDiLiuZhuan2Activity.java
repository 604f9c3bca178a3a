/*
 * An Android screen for finishing a land listing before it is published. It collects highlight
 * labels, a remark, a visibility choice, a share switch and two grids of uploaded media, then
 * posts a JSON body to asset/publishLandNew. Most of that body comes from static AppConfig.TDLZ_*
 * fields, which clearData wipes after a successful publish. Media follows one path: a tap on a
 * grid's add tile opens the popup, then a camera, gallery or video picker (after any permission
 * request), then onActivityResult, then upLoadFiles. The server record is stored and the display
 * list rebuilt, and MyHandler installs a fresh adapter. strPicOrWts must be set before the popup
 * opens, because every later step reads it to pick the grid.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import example.com.xiniuweishi.view.WordWrapView;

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

public class FbTuDiLiuZhuan2Activity extends FragmentActivity {
    private FrameLayout framBack;
    private EditText edtReMark;
    private WordWrapView wordWrapView;
    /**
     * Highlight labels returned by the label screen. Each result replaces this list rather than
     * adding to it, and addLiangDian draws one chip per entry.
     */
    private ArrayList<String> lists = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView txtTiJiao;
    private FrameLayout framTiJiao;
    private SharedPreferences share;
    private LinearLayout layWhoLook;
    private TextView txtWhoInfo;
    private Switch aSwitch;
    private RecyclerView recyWts;
    private EasyPopup myUploadPop;
    private File cameraFile;
    /**
     * Media kind for the first grid: "" until something is added, then "checkPicture" or
     * "checkVideo". Once it is "checkVideo", tapping that grid's add tile no longer opens the
     * popup, and uploads use ft=2.
     */
    private String checkType = "";
    private ArrayList<String> dragImages = new ArrayList<>();
    private PostArticleImgAdapter imgAdapter;
    private ArrayList<String> dragImages2 = new ArrayList<>();
    private PostArticleImgAdapter imgAdapter2;
    /**
     * Target grid, "one" or "two". It is set on each grid tap and read by the popup buttons,
     * onActivityResult and the upload callback.
     */
    private String strPicOrWts = "";
    /**
     * Capacity of the first grid. Photo buttons set it to 6 and video buttons set it to 1. The
     * upload callback compares it with newFilePathLists to decide "Full" or "Not_Full".
     */
    private int IMAGE_SIZE = 6;
    private int IMAGE_SIZE2 = 6;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. Permission requests
     * use the separate literals 101 to 104 and come back through onRequestPermissionsResult.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    private int PICK_VIDEO = 1006;
    private int TAKE_VIDEO = 1008;
    private int OTHER_TAKE_VIDEO = 101;
    private int FILE_REQUEST_CODE = 102;
    /**
     * Server records (id, previewPath) for the first grid, in arrival order. Their indexes must
     * line up with dragImages, because the delete listener removes entries by adapter position.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();
    private List<UpLoadFileBean> newFilePathLists2 = new ArrayList<>();
    /**
     * Output file for a video recorded on API 30 and above. TAKE_VIDEO checks that it exists
     * before uploading it.
     */
    private File cameraFile2;
    /**
     * Constructed with the activity, so it posts to the thread that created the activity. Upload
     * callbacks send it message 1 or 2 to swap a grid's adapter.
     */
    private MyHandler myHandler = new MyHandler();

    /**
     * Fill state ("Full", "Not_Full", or "" before any upload) passed to the first and second grid
     * adapters.
     */
    String upLoadState = "";
    String upLoadState2 = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_tu_di_liu_zhuan2);
        // Everything happens in initView; the status-bar styling is applied afterwards.
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        // The "token" stored in these preferences is sent as a header by both upload and submit.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = findViewById(R.id.fram_tdlz2_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edtReMark = findViewById(R.id.edt_tdlz_beizhu);
        layWhoLook = findViewById(R.id.lay_fbtdlz_look);
        txtWhoInfo = findViewById(R.id.txt_fbtdlz_look);

        layWhoLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FbTuDiLiuZhuan2Activity.this, WhoCanLookActivity.class);
                intent.putExtra("flag", "fb_tdlz");
                // Request code 320 is shared with the highlight screen. onActivityResult tells
                // them apart by resultCode: 201 for visibility, 200 for highlights.
                startActivityForResult(intent, 320);
            }
        });

        aSwitch = findViewById(R.id.switch_fbtdlz_allow);
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked sends shareFlag "0" and unchecked sends "1". initView resets the flag to
                // "0" each time the screen is built.
                if (b) {
                    AppConfig.TDLZ_SHARE_FLAG = "0";
                } else {
                    AppConfig.TDLZ_SHARE_FLAG = "1";
                }
            }
        });

        edtReMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only changes how the submit button looks: it looks active when the remark has
                // text and at least one highlight exists. The click handler does not check either
                // condition. framTiJiao and txtTiJiao are assigned further down, which works
                // because this listener only runs on later edits.
                if (s.length() > 0 && lists.size() > 0) {
                    framTiJiao.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                    txtTiJiao.setTextColor(Color.parseColor("#1F222B"));
                } else {
                    framTiJiao.setBackgroundResource(R.drawable.bg_464954_btn);
                    txtTiJiao.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

        framTiJiao = findViewById(R.id.fram_tdlz_tijiao);
        txtTiJiao = findViewById(R.id.txt_tdlz_tijiao);
        framTiJiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission is blocked only when no highlight ids have been returned. The remark
                // and the media grids are not checked.
                if ("".equals(AppConfig.TDLZ_LD_ID)) {
                    ToastUtils.showLongToast(FbTuDiLiuZhuan2Activity.this, "请添加土地亮点!");
                } else {
                    submitData();
                }
            }
        });

        wordWrapView = findViewById(R.id.tdlz_wordwrapview);
        // Called with an empty list, so only the "添加亮点" (add highlight) chip appears at first.
        addLiangDian();
        recyclerView = findViewById(R.id.recy_fbtdlz_pic);

        // Both media grids use four vertical columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        String str = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(str);
        // Starts with a fill state of "". Later adapters are created by MyHandler, which passes
        // the real upload state.
        imgAdapter = new PostArticleImgAdapter(this, dragImages, IMAGE_SIZE, "picture", "");
        recyclerView.setAdapter(imgAdapter);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // Set before the popup is shown, so the upload that follows goes to this grid even
                // though it finishes in a later callback.
                strPicOrWts = "one";
                String itemContact = dragImages.get(holder.getAdapterPosition());
                // Passing checkType limits the popup to the current media kind. After a photo
                // ("checkPicture") only the two photo buttons show; with no media yet all four
                // show.
                if (itemContact.contains("android.resource://") && !"checkVideo".equals(checkType)) {
                    myUploadPop.showAtLocation(findViewById(R.id.lay_tdlz2_main), Gravity.BOTTOM, 0, 0);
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

        recyWts = findViewById(R.id.recy_fbtdlz_wts);

        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyWts.setLayoutManager(layoutManager2);

        dragImages2.add(str);
        imgAdapter2 = new PostArticleImgAdapter(this, dragImages2, IMAGE_SIZE2, "picture", "");
        recyWts.setAdapter(imgAdapter2);
        recyWts.addOnItemTouchListener(new OnRecyclerItemClickListener(recyWts) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // The second grid takes photos only: "checkPictureWts" hides both video buttons,
                // and its uploads always use ft=3.
                strPicOrWts = "two";
                String itemContact = dragImages2.get(holder.getAdapterPosition());
                if (itemContact.contains("android.resource://")) {
                    myUploadPop.showAtLocation(findViewById(R.id.lay_tdlz2_main), Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop, "checkPictureWts");
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
                // Skips the last position, where the add tile sits while this grid still has room.
                // Unlike the first grid, this check is by position rather than by content.
                if (holder.getLayoutPosition() != dragImages2.size() - 1) {
                    imgAdapter2.choicePosition(holder.getLayoutPosition());
                }
            }
        });

        // The popup is built after the listeners above, but they read the myUploadPop field only
        // when a tap happens, and by then it is assigned.
        myUploadPop = EasyPopup.create()
                .setContentView(FbTuDiLiuZhuan2Activity.this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(FbTuDiLiuZhuan2Activity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Resets the share and visibility values that this screen owns for each new publication.
        // The switch and the visibility screen then change them.
        AppConfig.TDLZ_SHARE_FLAG = "0";
        AppConfig.TDLZ_VIEW_FLAG = "0";
        AppConfig.TDLZ_VIEW_ROLEID = "";

    }

    private void addLiangDian() {
        // Removing all children first lets repeated calls redraw without duplicates: one chip per
        // label, then one trailing add chip.
        wordWrapView.removeAllViews();
        View view;
        if (lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                view = View.inflate(this, R.layout.addld_item_layout, null);
                TextView txtItemLd = view.findViewById(R.id.txtitem_ld);
                txtItemLd.setText(lists.get(i));
                wordWrapView.addView(view);
            }
        }

        view = View.inflate(this, R.layout.addld_item_layout, null);
        LinearLayout laySetLd = view.findViewById(R.id.layitem_ld);
        laySetLd.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
        ImageView add = view.findViewById(R.id.imgitem_addld);
        add.setVisibility(View.VISIBLE);
        TextView addText = view.findViewById(R.id.txtitem_ld);
        addText.setText("添加亮点");
        addText.setTextColor(Color.parseColor("#1F222B"));
        // Only the add chip's text view responds to clicks. It opens the label screen with request
        // 320, whose resultCode 200 reply comes back with "lists" and "ids".
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FbTuDiLiuZhuan2Activity.this, AddLdLabelActivity.class);
                intent.putExtra("flag", "tdlz_lightSpot");
                startActivityForResult(intent, 320);
            }
        });
        wordWrapView.addView(view);
    }

    //上传图片/视频的选择弹窗
    private void initUploadPop(EasyPopup easyPopup, String checkType) {
        // The four buttons are looked up and their listeners replaced on every call, so each
        // listener closes over this call's popup. The local checkType parameter hides the field:
        // photo types show the two photo buttons, "checkVideo" shows the two video buttons, and
        // anything else shows all four.
        FrameLayout fram_fbsj_pszp;
        FrameLayout fram_fbsj_bdxc;
        FrameLayout fram_fbsj_pssp;
        FrameLayout fram_fbsj_bdsp;
        fram_fbsj_pszp = easyPopup.findViewById(R.id.fram_fbsj_pszp);
        fram_fbsj_bdxc = easyPopup.findViewById(R.id.fram_fbsj_bdxc);
        fram_fbsj_pssp = easyPopup.findViewById(R.id.fram_fbsj_pssp);
        fram_fbsj_bdsp = easyPopup.findViewById(R.id.fram_fbsj_bdsp);

        if ("checkPicture".equals(checkType) || "checkPictureWts".equals(checkType)) {
            fram_fbsj_pszp.setVisibility(View.VISIBLE);
            fram_fbsj_bdxc.setVisibility(View.VISIBLE);
            fram_fbsj_pssp.setVisibility(View.GONE);
            fram_fbsj_bdsp.setVisibility(View.GONE);
        } else if ("checkVideo".equals(checkType)) {
            fram_fbsj_pszp.setVisibility(View.GONE);
            fram_fbsj_bdxc.setVisibility(View.GONE);
            fram_fbsj_pssp.setVisibility(View.VISIBLE);
            fram_fbsj_bdsp.setVisibility(View.VISIBLE);
        } else {
            fram_fbsj_pszp.setVisibility(View.VISIBLE);
            fram_fbsj_bdxc.setVisibility(View.VISIBLE);
            fram_fbsj_pssp.setVisibility(View.VISIBLE);
            fram_fbsj_bdsp.setVisibility(View.VISIBLE);
        }

        fram_fbsj_pszp.setOnClickListener(new View.OnClickListener() { //拍照
            @Override
            public void onClick(View view) {
                // Choosing a photo option for the first grid restores capacity 6, undoing the 1
                // set by the video buttons.
                if ("one".equals(strPicOrWts)) {
                    IMAGE_SIZE = 6;
                }
                // Without camera permission, request 102 is raised instead. The grant handler
                // repeats the same capture. The popup closes either way.
                if (ContextCompat.checkSelfPermission(FbTuDiLiuZhuan2Activity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FbTuDiLiuZhuan2Activity.this,
                            new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    // A timestamp-named .jpg is created, and its parent directories are made
                    // before the capture intent is sent so the camera app can write to it.
                    // onActivityResult later looks for this same cameraFile.
                    String cachePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), cachePath + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                            EaseCompat.getUriForFile(FbTuDiLiuZhuan2Activity.this, cameraFile)), TAKE_CAMERA);
                }
                easyPopup.dismiss();
            }
        });
        fram_fbsj_bdxc.setOnClickListener(new View.OnClickListener() { //本地相册
            @Override
            public void onClick(View view) {
                if ("one".equals(strPicOrWts)) {
                    IMAGE_SIZE = 6;
                }
                if (ContextCompat.checkSelfPermission(FbTuDiLiuZhuan2Activity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FbTuDiLiuZhuan2Activity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // Slots left = capacity − list size + 1, where the +1 discounts the add tile.
                    // Example: capacity 6 with two uploads plus the tile gives size 3, so 6 − 3 +
                    // 1 = 4 photos may be picked.
                    int imageSize = 6;
                    if ("one".equals(strPicOrWts)) {
                        imageSize = IMAGE_SIZE - dragImages.size() + 1;
                    } else {
                        imageSize = IMAGE_SIZE2 - dragImages2.size() + 1;
                    }
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(imageSize)
                            .multi()
                            .start(FbTuDiLiuZhuan2Activity.this, PICK_PHOTO);
                }
                easyPopup.dismiss();
            }
        });
        fram_fbsj_pssp.setOnClickListener(new View.OnClickListener() { //拍视频
            @Override
            public void onClick(View view) {
                // Capacity 1 means a single uploaded video leaves newFilePathLists.size() equal to
                // IMAGE_SIZE. The upload callback then marks the grid "Full" and drops the add
                // tile.
                IMAGE_SIZE = 1;
                int requestCode1 = ActivityCompat.checkSelfPermission(FbTuDiLiuZhuan2Activity.this, Manifest.permission.CAMERA);
                int requestCode2 = ActivityCompat.checkSelfPermission(FbTuDiLiuZhuan2Activity.this, Manifest.permission.RECORD_AUDIO);
                // Recording needs both CAMERA and RECORD_AUDIO. If either is missing, request 103
                // is raised, and picVideoSelect runs once both are granted.
                if (requestCode1 == PackageManager.PERMISSION_GRANTED && requestCode2 == PackageManager.PERMISSION_GRANTED) {
                    picVideoSelect();
                } else {
                    ActivityCompat.requestPermissions(FbTuDiLiuZhuan2Activity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                }
                easyPopup.dismiss();
            }
        });
        fram_fbsj_bdsp.setOnClickListener(new View.OnClickListener() { //本地视频
            @Override
            public void onClick(View view) {
                IMAGE_SIZE = 1;
                // On API 30 and above without all-files access, the settings page opens under
                // FILE_REQUEST_CODE, and its result handler rechecks access before launching the
                // picker. Below API 30, ACTION_PICK is used with no runtime permission check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        Intent intent1 = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent1.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent1, FILE_REQUEST_CODE);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, PICK_VIDEO);
                }

                easyPopup.dismiss();
            }
        });
    }

    private void picVideoSelect() {
        // On API 30 and above, the system recorder writes to cameraFile2 with EXTRA_VIDEO_QUALITY
        // 1 and the given byte size limit, and its result returns as TAKE_VIDEO. Any exception,
        // including a missing camera app, is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction("android.media.action.VIDEO_CAPTURE");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String cachePath = getExternalFilesDir("Pictures").getAbsolutePath();
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), cachePath + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        EaseCompat.getUriForFile(FbTuDiLiuZhuan2Activity.this, cameraFile2));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 30408704L);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below API 30, SmartMediaPicker opens in camera mode for one video of at most 15
            // seconds and size 30, and no images.
            SmartMediaPicker.builder(this)
                    .withMaxImageSelectable(0)                   //最大图片选择数量
                    .withMaxVideoSelectable(1)                   //最大视频选择数量
                    .withCountable(false)                        //是否在选择图片上显示选择数量
                    .withMaxVideoLength(15 * 1000)               //最大视频选择时长
                    .withMaxVideoSize(30)                        //最大视频选择大小
                    .withMaxHeight(1920)                         //设置图片选择最大高度
                    .withMaxWidth(1080)                          //设置图片选择最大宽度
                    .withMaxImageSize(2)                         //最大图片选择大小
                    .withIsMirror(true)
                    .withImageEngine(new Glide4Engine())
                    .withMediaPickerType(MediaPickerEnum.CAMERA)
                    .build().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 320 serves two screens. resultCode 200 brings highlight labels and ids, and 201
        // brings the visibility choice; other result codes change nothing.
        if (requestCode == 320) {
            if (resultCode == 200) {
                // An empty "lists" replaces the field but leaves the chips, the button look and
                // TDLZ_LD_ID as they were.
                lists = intent.getStringArrayListExtra("lists");
                if (lists.size() > 0) {
                    addLiangDian();
                    framTiJiao.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                    txtTiJiao.setTextColor(Color.parseColor("#1F222B"));
                    AppConfig.TDLZ_LD_ID = intent.getStringExtra("ids");
                }
            }

            if (resultCode == 201) {
                String viewFlag = intent.getStringExtra("viewFlag");
                AppConfig.TDLZ_VIEW_FLAG = intent.getStringExtra("viewFlag");
                // Labels the row by flag: "0" public, "1" private, "2" partially visible. Any
                // other value is still stored in AppConfig but leaves the label unchanged.
                if ("0".equals(viewFlag)) {
                    txtWhoInfo.setText("公开");
                } else if ("1".equals(viewFlag)) {
                    txtWhoInfo.setText("私密");
                } else if ("2".equals(viewFlag)) {
                    txtWhoInfo.setText("部分可见");
                }

                AppConfig.TDLZ_VIEW_ROLEID = intent.getStringExtra("viewRoleId");
            }
        }
        if (requestCode == TAKE_CAMERA) {  //点击拍摄
            // resultCode is not checked; the capture counts only if the file exists. The photo
            // first goes through amendRotatePhoto, and the path it returns is the one uploaded.
            // checkType changes only for the first grid.
            if (cameraFile != null && cameraFile.exists()) {
                if ("one".equals(strPicOrWts)) {
                    checkType = "checkPicture";
                }
                String vdPath = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                upLoadFiles(vdPath);
            }
        }
        if (requestCode == PICK_PHOTO) {
            if (intent != null) {
                // Each selected path starts its own upload, each with its own dialog. Responses
                // are appended to the record list in the order they arrive.
                ArrayList<String> selectedPhoto = intent.getStringArrayListExtra("select_result");
                if (selectedPhoto.size() > 0) {
                    if ("one".equals(strPicOrWts)) {
                        checkType = "checkPicture";
                    }
                    for (int i = 0; i < selectedPhoto.size(); i++) {
                        upLoadFiles(selectedPhoto.get(i));
                    }
                }
            }
        }
        // checkType becomes "checkVideo" before the size test, and a rejected file puts it back to
        // "" so the first grid's add tile opens the popup again.
        if (requestCode == PICK_VIDEO) {
            if (intent != null) {
                Uri vdUri = intent.getData();
                if (vdUri != null) {
                    checkType = "checkVideo";
                    String vdPath = "";
                    // FileUtils.getFilePath is tried first; EaseCompat.getPath is used only when
                    // it returns an empty string.
                    if(!"".equals(FileUtils.getFilePath(this,vdUri))){
                        vdPath = FileUtils.getFilePath(this,vdUri);
                    }else{
                        vdPath = EaseCompat.getPath(this, vdUri);
                    }

                    // Rejects files whose getFileOrFilesSize(path, 3) exceeds 30, the limit the
                    // toast describes as 30M.
                    if(FileUtils.getFileOrFilesSize(vdPath,3)>30){
                        ToastUtils.showLongToast(FbTuDiLiuZhuan2Activity.this, "视频文件超过30M,请重新选择!");
                        checkType = "";
                    }else{
                        upLoadFiles(vdPath);
                    }
                }
            }
        }
        if (requestCode == TAKE_VIDEO) {
            // Unlike the photo capture, a recorded video also needs RESULT_OK, besides the file
            // existing.
            if (resultCode == RESULT_OK) {
                if (cameraFile2 != null && cameraFile2.exists()) {
                    checkType = "checkVideo";
                    upLoadFiles(cameraFile2.getAbsolutePath());
                }
            }
        }
        if (requestCode == OTHER_TAKE_VIDEO) {
            List<String> paths = SmartMediaPicker.getResultData(this, requestCode, resultCode, intent);
            if (paths != null && paths.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString wraps the list in brackets, and the substring removes them.
                // Example: ["/a/v.mp4"] becomes "[/a/v.mp4]" and then "/a/v.mp4".
                String substring = Arrays.toString(paths.toArray());
                String vdPath = substring.substring(1, substring.length() - 1);

                if (SmartMediaPicker.getFileType(paths.get(0)).contains("video")) {
                    SmartMediaPicker.getVideoDuration(paths.get(0));
                }
                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);
            }
        }
        if (requestCode == FILE_REQUEST_CODE) {
            // Returns from the all-files-access settings page. resultCode is ignored and access is
            // checked directly; if granted, the video picker opens as PICK_VIDEO.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) { //开启了权限
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent1, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(FbTuDiLiuZhuan2Activity.this, "存储权限获取失败!");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch proceeds only when every entry in grantResults is granted. 101 repeats the
        // gallery launch with the same slot count as the popup, 102 the photo capture, 103
        // picVideoSelect, and 104 the ACTION_PICK video picker.
        if (requestCode == 101) {
            boolean hasAllGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                int imageSize = 6;
                if ("one".equals(strPicOrWts)) {
                    imageSize = IMAGE_SIZE - dragImages.size() + 1;
                } else {
                    imageSize = IMAGE_SIZE2 - dragImages2.size() + 1;
                }
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(imageSize)
                        .multi()
                        .start(FbTuDiLiuZhuan2Activity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(FbTuDiLiuZhuan2Activity.this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 102) {
            boolean hasAllGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                String cachePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), cachePath + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        EaseCompat.getUriForFile(FbTuDiLiuZhuan2Activity.this, cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(FbTuDiLiuZhuan2Activity.this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 103) {
            boolean hasAllGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(FbTuDiLiuZhuan2Activity.this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 104) {
            boolean hasAllGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(FbTuDiLiuZhuan2Activity.this, "需要开启权限才能使用此功能!");
            }
        }
    }

    // 上传文件
    private void upLoadFiles(String path) {
        // One loading dialog per upload. Every handled response path closes it.
        Dialog dialog = DialogUtils.createLoadingDialog(FbTuDiLiuZhuan2Activity.this, "图片/视频上传中...");
        String token = share.getString("token", "");

        // The same projectId that submitData sends as main.id.
        String projectId = getIntent().getStringExtra("projectId");
        String urlInfo = "";
        // Query parameters chosen by grid and kind: first grid video gives bt=6&ft=2, first grid
        // photo gives bt=6&ft=3, and the second grid gives bt=22&ft=3. Any other strPicOrWts sends
        // no query.
        if ("one".equals(strPicOrWts)) {
            if ("checkVideo".equals(checkType)) {
                urlInfo = "?pcid=" + projectId + "&bt=6&ft=2";
            } else {
                urlInfo = "?pcid=" + projectId + "&bt=6&ft=3";
            }
        } else if ("two".equals(strPicOrWts)) {
            urlInfo = "?pcid=" + projectId + "&bt=22&ft=3";
        }
        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + urlInfo)
                .addUploadFile("file", path, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long total, long totalBytes, boolean isDone) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        // A body containing "请检查" is reported as a failure as is, without being
                        // parsed as JSON.
                        if (info.getRetDetail().contains("请检查")) {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(FbTuDiLiuZhuan2Activity.this, "上传失败！" + info.getRetDetail());
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                // status is compared as the string "200". Only the first element
                                // of data is kept, as an id plus a previewPath.
                                if ("200".equals(jsonObject.optString("status"))) {
                                    JSONArray array = jsonObject.optJSONArray("data");
                                    if(array!=null&&array.length()>0){
                                        JSONObject obj = array.optJSONObject(0);
                                        if(obj!=null){
                                            UpLoadFileBean upLoadFileBean = new UpLoadFileBean();

                                            upLoadFileBean.setId(obj.optString("id"));
                                            upLoadFileBean.setAccessPath(obj.optString("previewPath"));
                                            if("one".equals(strPicOrWts)){
                                                newFilePathLists.add(upLoadFileBean);
                                            }else if("two".equals(strPicOrWts)){
                                                newFilePathLists2.add(upLoadFileBean);
                                            }
                                        }
                                    }

                                    if ("one".equals(strPicOrWts)) {
                                        if (newFilePathLists.size() > 0) {
                                            // The grid is rebuilt from the full record list each
                                            // time, then the add tile is appended if there is
                                            // room. Example: capacity 6 with 3 records gives 3
                                            // URLs plus the tile, and "Not_Full"; video capacity 1
                                            // with 1 record gives just the URL, and "Full".
                                            dragImages.clear();
                                            for (int i = 0; i < newFilePathLists.size(); i++) {
                                                dragImages.add(i, AppConfig.IP4 + newFilePathLists.get(i).getAccessPath());
                                            }

                                            if (newFilePathLists.size() < IMAGE_SIZE) {
                                                upLoadState = "Not_Full";
                                                String str = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                                                dragImages.add(str);
                                            } else {
                                                upLoadState = "Full";
                                            }
                                            // The adapter is replaced through MyHandler with
                                            // message 1 rather than by refreshing the existing
                                            // adapter.
                                            Message message = new Message();
                                            message.what = 1;
                                            myHandler.sendMessage(message);
                                        }
                                    } else if ("two".equals(strPicOrWts)) {
                                        if (newFilePathLists2.size() > 0) {
                                            dragImages2.clear();
                                            for (int i = 0; i < newFilePathLists2.size(); i++) {
                                                dragImages2.add(i, AppConfig.IP4 + newFilePathLists2.get(i).getAccessPath());
                                            }

                                            if (newFilePathLists2.size() < IMAGE_SIZE2) {
                                                upLoadState2 = "Not_Full";
                                                String str = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                                                dragImages2.add(str);
                                            } else {
                                                upLoadState2 = "Full";
                                            }

                                            // Message 2 makes MyHandler rebuild the second grid's
                                            // adapter from dragImages2.
                                            Message message = new Message();
                                            message.what = 2;
                                            myHandler.sendMessage(message);
                                        }

                                    }

                                    DialogUtils.closeDialog(dialog);

                                } else {
                                    // For a non-200 status, the server's message is shown and
                                    // nothing is added to either grid.
                                    ToastUtils.showLongToast(FbTuDiLiuZhuan2Activity.this, jsonObject.optString("message"));
                                    DialogUtils.closeDialog(dialog);
                                }
                            } catch (Exception e) {
                                // Catches JSON errors and any other failure while updating the
                                // lists, then shows the raw body.
                                e.printStackTrace();
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(FbTuDiLiuZhuan2Activity.this, "上传失败！" + info.getRetDetail());
                            }
                        }


                    }
                })
                .build());
    }

    private void submitData() {
        Dialog dialog = DialogUtils.createLoadingDialog(FbTuDiLiuZhuan2Activity.this, "加载中...");
        String token = share.getString("token", "");

        // Gson serialises three nested maps, {"main":…,"land":…,"asset":…}. Apart from projectId
        // and the remark, every value comes from static AppConfig fields.
        Map<String, Object> all = new HashMap<>();

        Map<String, Object> main = new HashMap<>();
        Map<String, Object> land = new HashMap<>();
        Map<String, Object> asset = new HashMap<>();

        main.put("id", getIntent().getStringExtra("projectId"));
        main.put("title", AppConfig.TDLZ_XM_NAME);
        main.put("companyName", AppConfig.TDLZ_TD_QSR);
        main.put("area", AppConfig.TDLZ_DIQU);
        main.put("situation", AppConfig.TDLZ_XIANZHUANG);
        main.put("address", AppConfig.TDLZ_TD_WEIZHI);
        main.put("landProjectId", AppConfig.TDLZ_PROJECT_XUANZE);
        main.put("landProjectDesc", AppConfig.TDLZ_PROJECT_XUANZE_NAME);
        main.put("moneyAmount", AppConfig.TDLZ_ZRJG);
        main.put("moneyUnit", AppConfig.TDLZ_ZRJG_DW);
        // The highlight ids returned by the label screen, the same value that gates the submit
        // click.
        main.put("lightspot", AppConfig.TDLZ_LD_ID);
        main.put("detail", edtReMark.getText().toString());
        main.put("shareFlag", AppConfig.TDLZ_SHARE_FLAG);
        main.put("viewFlag", AppConfig.TDLZ_VIEW_FLAG);
        main.put("viewRoleId", AppConfig.TDLZ_VIEW_ROLEID);

        all.put("main", main);

        land.put("type", AppConfig.TDLZ_TD_LEIXING);
        land.put("area", AppConfig.TDLZ_TD_MIANJI);
        land.put("plotRatio", AppConfig.TDLZ_TD_RONJILV);
        land.put("years", AppConfig.TDLZ_TD_NIANXIAN);

        all.put("land", land);

        asset.put("litigationStatus", AppConfig.TDLZ_SUSON);
        asset.put("sequestrateStatus", AppConfig.TDLZ_CHAFEN);
        asset.put("transactionType", AppConfig.TDLZ_JYFS);
        asset.put("assetMoney", AppConfig.TDLZ_YSJG);
        asset.put("assetMoneyUnit", AppConfig.TDLZ_YSJG_DW);
        asset.put("closingDate", AppConfig.TDLZ_END_TIME);
        asset.put("taxTake", AppConfig.TDLZ_SWCD);

        all.put("asset", asset);

        String json = new Gson().toJson(all);
        // Posted as a JSON body with the token header. The uploaded file records are not part of
        // this body.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "asset/publishLandNew")
                        .addParamJson(json)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("土地流转--提交：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String message = jsonObject.optString("message");
                            // The server message is shown whether or not the status is 200.
                            ToastUtils.showLongToast(FbTuDiLiuZhuan2Activity.this, message);
                            if ("200".equals(jsonObject.optString("status"))) {


                                // Static fields are wiped before finishing so the next publication
                                // starts empty. The caller gets resultCode 210 with the returned
                                // data as "id".
                                clearData();

                                Intent intent = new Intent();
                                intent.putExtra("id", jsonObject.optString("data"));
                                setResult(210, intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after finish() on success, and also on non-200 or unparsable
                        // replies.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Called on connection failure; the dialog is closed and a retry message
                        // shown.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbTuDiLiuZhuan2Activity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    public void clearData() {
        // Resets to "" every AppConfig field that submitData reads. The share and visibility flags
        // go back to "0" only when initView next runs.
        AppConfig.TDLZ_XM_NAME = "";
        AppConfig.TDLZ_TD_QSR = "";
        AppConfig.TDLZ_DIQU = "";
        AppConfig.TDLZ_XIANZHUANG = "";
        AppConfig.TDLZ_TD_LEIXING = "";
        AppConfig.TDLZ_TD_MIANJI = "";
        AppConfig.TDLZ_TD_RONJILV = "";
        AppConfig.TDLZ_TD_NIANXIAN = "";
        AppConfig.TDLZ_TD_WEIZHI = "";
        AppConfig.TDLZ_PROJECT_XUANZE = "";
        AppConfig.TDLZ_PROJECT_XUANZE_NAME = "";
        AppConfig.TDLZ_SUSON = "";
        AppConfig.TDLZ_CHAFEN = "";
        AppConfig.TDLZ_JYFS = "";
        AppConfig.TDLZ_ZRJG = "";
        AppConfig.TDLZ_ZRJG_DW = "";
        AppConfig.TDLZ_YSJG = "";
        AppConfig.TDLZ_YSJG_DW = "";
        AppConfig.TDLZ_END_TIME = "";
        AppConfig.TDLZ_SWCD = "";

        AppConfig.TDLZ_LD_ID = "";
        AppConfig.TDLZ_SHARE_FLAG = "";
        AppConfig.TDLZ_VIEW_FLAG = "";
        AppConfig.TDLZ_VIEW_ROLEID = "";
    }

    /**
     * Runs adapter swaps for the upload callback: message 1 rebuilds the first grid, message 2 the
     * second, and other codes are ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    // The new adapter gets the current list, capacity and fill state. Its delete
                    // listener is attached here, so deletions are handled only after an upload has
                    // happened.
                    imgAdapter = new PostArticleImgAdapter(FbTuDiLiuZhuan2Activity.this, dragImages, IMAGE_SIZE, "picture", upLoadState);
                    recyclerView.setAdapter(imgAdapter);
                    imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int position) {
                            // Removes the record at the position the adapter reports, which keeps
                            // newFilePathLists aligned with the displayed uploads.
                            newFilePathLists.remove(position);
                        }
                    });
                    break;
                case 2:
                    // Same rebuild for the second grid, using its own list, capacity and fill
                    // state.
                    imgAdapter2 = new PostArticleImgAdapter(FbTuDiLiuZhuan2Activity.this, dragImages2, IMAGE_SIZE2, "picture", upLoadState2);
                    recyWts.setAdapter(imgAdapter2);

                    imgAdapter2.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int position) {
                            // Removes the matching record from newFilePathLists2 so its indexes
                            // stay aligned with dragImages2.
                            newFilePathLists2.remove(position);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

}
