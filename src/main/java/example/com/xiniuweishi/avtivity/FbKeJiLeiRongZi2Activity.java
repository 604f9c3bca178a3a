/*
 * Completes a project publishing form: a description, up to six images in each of two grids
 * (project images and the Wts grid), one video, up to eight attachments, contact fields and
 * visibility choices, all posted as one JSON request. Each media item is uploaded as soon as it is
 * picked, through a bottom popup that leads to photo capture, the album, video capture or a video
 * picker after runtime-permission or all-files-access checks. The server returns an id and a
 * preview path, which are kept in per-grid bean lists and used later for deletion. The fields
 * checkType and strPicOrWts must be set before a picker opens, because the result handlers and
 * upLoadFiles read them when the file comes back. Grid rebuilds go through MyHandler, and most
 * form values travel through static AppConfig fields, which initView resets and clearData empties
 * after a successful submit.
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
 * Handles clicks for its own fixed views through onClick, which dispatches by view id. Grid taps,
 * switches and popup buttons use separate listeners that are attached in initView and
 * initUploadPop.
 */
public class FbKeJiLeiRongZi2Activity extends FragmentActivity implements View.OnClickListener {

    /**
     * Private preferences file "zcCookie". Only its "token" entry is read; it is sent as the token
     * header on every upload, delete and submit request, and defaults to an empty string when
     * absent.
     */
    private SharedPreferences share;
    private FrameLayout framBack,framTiJiao;
    private EditText edtXmms,edtName,edtWeChat,edtPhone,edtEmail;
    private ImageView imgAddFuJian,imgChoiceXieYi,imgVideo,imgVideoPlay;
    private LinearLayout layWhoLook,layXnwpt;
    private View vline;
    private FrameLayout framDelateVd;
    private TextView txtTiJiao,txtXieYi,txtWhoInfo;
    private Switch aSwitch,sWitchXnwpt;
    private RecyclerView recyPicture,recyWts,recy_fuJianList;
    /**
     * Upload mode in progress: "checkPicture", "checkPictureWts", "checkVideo" or empty.
     * initUploadPop reads it to choose which popup buttons appear. upLoadFiles reads it again when
     * the reply arrives, to decide whether the result becomes the video or a grid image. It must
     * therefore hold the right value from the moment a picker opens until its upload replies.
     */
    private String checkType ="" ;//区分类型哪个pop需要哪些功能
    /**
     * Sent as pubToP on submit. The second switch sets "1" when checked and "0" when not; "1" is
     * used until that switch first changes.
     */
    private String fbXnwptFlag = "1";
    /**
     * One adapter per grid. MyHandler replaces each adapter with a new instance whenever that grid
     * is rebuilt, so its delete listener is attached again on every replacement.
     */
    private PostArticleImgAdapter imgAdapter, imgAdapter2;
    /**
     * Display list for grid one: the access paths of uploaded images in upload order, followed by
     * the android.resource placeholder entry while fewer than IMAGE_SIZE are uploaded. Index i
     * before the placeholder is the same index as in newFilePathLists, and the delete listener
     * relies on that.
     */
    private ArrayList<String> dragImages = new ArrayList<>();
    private ArrayList<String> dragImages2 = new ArrayList<>();
    /**
     * "one" targets the project image grid and "two" the Wts grid. The grid click handlers set it,
     * and the album count, upLoadFiles (query and target list) and afterDelateData read it.
     */
    private String strPicOrWts="";  //判断是项目图片还是委托书
    /**
     * Upload caps for the two grids. afterDelateData leaves out the placeholder once a grid holds
     * this many uploads, and sets the cap back to 6 when a grid is emptied.
     */
    private int IMAGE_SIZE=6;
    private int IMAGE_SIZE2=6;
    /**
     * Result code for coming back from the all-files settings screen opened by the attachment
     * button; REQUEST_CODE_SELECT_FILE is the code of the attachment file picker itself.
     */
    protected static final int REQUEST_CODE = 4;
    protected static final int REQUEST_CODE_SELECT_FILE = 5;
    /**
     * Activity-result codes for the photo album, photo capture, the video picker and video
     * capture. OTHER_TAKE_VIDEO and FILE_REQUEST_CODE also serve as permission request codes.
     * Permission results and activity results arrive in separate callbacks, so each shared number
     * is handled by whichever callback receives it.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    private int PICK_VIDEO = 1006;
    private int TAKE_VIDEO = 1008;
    private int OTHER_TAKE_VIDEO = 101;
    private int FILE_REQUEST_CODE = 102;
    /**
     * Server records for uploads: the video, grid one and grid two. Each UpLoadFileBean carries
     * the server id used for deletion and the preview URL shown on screen. The video list is
     * filled by upLoadFiles, and the video delete button removes its first entry.
     */
    private List<UpLoadFileBean> newVideoPathLists = new ArrayList<>();
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();
    private List<UpLoadFileBean> newFilePathLists2 = new ArrayList<>();
    /**
     * Target files handed to the camera app for photo and video capture. onActivityResult checks
     * that they exist before uploading, because the captured media is written to these files
     * rather than returned in the intent.
     */
    private File cameraFile,cameraFile2;
    /**
     * Toggled by the agreement icon; submit is refused while it is false.
     */
    private boolean isAgreeXieYi=false;
    private EasyPopup myUploadPop,quanXianInfoPop;
    private MyHandler myHandler;
    /**
     * Passed to the adapter constructors as "Not_Full" or "Full" once afterDelateData has run.
     * Both are empty before the first rebuild.
     */
    String upLoadState="",upLoadState2="";
    private FuJianListItemAdapter fuJianAdapter;
    /**
     * Uploaded attachments shown in the attachment list, capped at 8 by addFuJianData. Each
     * LebalBean keeps the server id, the file name and the server's type value.
     */
    List<LebalBean> lists = new ArrayList<>();
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_ke_ji_lei_rong_zi2);
        // Created on the main thread, so the no-argument Handler binds to the main looper. Every
        // grid rebuild it handles therefore runs there, whichever thread posted the message.
        myHandler = new MyHandler();
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Rebuilds a grid from its display list: what 1 rebuilds grid one and what 2 rebuilds grid
     * two. A new adapter is created rather than notifying the old one, so the current upLoadState
     * value reaches the adapter through its constructor.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1:
                    // The adapter type is "picture" while the cap is 6 and "video" otherwise. In
                    // this class IMAGE_SIZE is only ever assigned 6.
                    String typePicture = IMAGE_SIZE == 6 ? "picture" : "video";
                    imgAdapter = new PostArticleImgAdapter(FbKeJiLeiRongZi2Activity.this, dragImages, IMAGE_SIZE,typePicture,upLoadState);
                    recyPicture.setAdapter(imgAdapter);
                    imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int position) {
                            // The adapter position maps directly onto newFilePathLists because
                            // uploaded entries come first in dragImages and the placeholder comes
                            // last.
                            String fileId = newFilePathLists.get(position).getId();
                            delateImageData("one",position,fileId);
                        }
                    });
                    break;
                case 2:
                    // Same rebuild for the Wts grid, using the second cap, display list, state and
                    // bean list.
                    String type = IMAGE_SIZE2 == 6 ? "picture" : "video";
                    imgAdapter2 = new PostArticleImgAdapter(FbKeJiLeiRongZi2Activity.this, dragImages2, IMAGE_SIZE2,type,upLoadState2);
                    recyWts.setAdapter(imgAdapter2);

                    imgAdapter2.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int position) {
                            String fileId = newFilePathLists2.get(position).getId();
                            delateImageData("two",position,fileId);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Binds the views, seeds both grids with a single placeholder entry, builds the two popups
     * once for reuse, and resets the shared AppConfig visibility flags. It runs from onCreate
     * before any click can arrive, which matters because the grid and permission handlers use
     * myUploadPop and quanXianInfoPop.
     */
    public void initView(){
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_fabu2_kjlrz_back);
        edtXmms = findViewById(R.id.edt_kjlrz_cjxm_xmms);
        layWhoLook = findViewById(R.id.lay_cj_kjlrz_look);
        txtWhoInfo = findViewById(R.id.txt_cj_kjlrz_look);
        aSwitch = findViewById(R.id.switch_cj_kjlrz_allow);
        edtName = findViewById(R.id.edt_fb_kjlrz_lxr_name);
        edtWeChat = findViewById(R.id.edt_fb_kjlrz_lxr_wxh);
        edtPhone = findViewById(R.id.edt_fb_kjlrz_phone);
        edtEmail = findViewById(R.id.edt_fb_kjlrz_email);
        vline = findViewById(R.id.vline_kjlrz_xnwpt);
        layXnwpt = findViewById(R.id.lay_fb_kjlrz_xnwpt);
        sWitchXnwpt = findViewById(R.id.switch_kjlrz_fbd_xnwpt);
        imgChoiceXieYi = findViewById(R.id.img_fb_kjlrz_xieyi);
        txtXieYi = findViewById(R.id.txt_fb_kjlrz_xieyi);
        framTiJiao = findViewById(R.id.fram_cj_kjlrz_tijiao);
        txtTiJiao = findViewById(R.id.txt_cj_kjlrz_tijiao);
        framBack.setOnClickListener(this);
        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);
        layWhoLook.setOnClickListener(this);

        edtXmms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The description is kept in a static field, so the submit check in onClick and
                // submitProjectData read it from there rather than from this EditText. The button
                // styling below reflects only whether the text is empty, not the other submit
                // checks.
                AppConfig.FBKJL_XMMS = s.toString();
                // Empty text gives the dark button with white text; any other text, including only
                // spaces, gives the highlighted button with dark text.
                if ("".equals(s.toString())){
                    framTiJiao.setBackgroundResource(R.drawable.bg_464954_btn);
                    txtTiJiao.setTextColor(Color.parseColor("#FFFFFF"));

                }else{
                    framTiJiao.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                    txtTiJiao.setTextColor(Color.parseColor("#1F222B"));
                }

            }
        });

        imgVideo = findViewById(R.id.img_kjlrz_video);
        // Tapping the video image opens the upload popup in video mode. Once a video is uploaded
        // the image is made unclickable until the video is deleted.
        imgVideo.setOnClickListener(this);
        imgVideoPlay = findViewById(R.id.img_kjlrz_video_play);
        framDelateVd = findViewById(R.id.fram_kjlrz_video_delate);
        framDelateVd.setOnClickListener(this);

        recyPicture = findViewById(R.id.recy_fb_kjlrz_pic);
        // Four columns. A grid holds at most six entries (five uploads plus the placeholder, or
        // six uploads), so it spans at most two rows.
        recyPicture.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        String url = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(url);
        imgAdapter = new PostArticleImgAdapter(FbKeJiLeiRongZi2Activity.this, dragImages, IMAGE_SIZE,"picture","");
        recyPicture.setAdapter(imgAdapter);
        recyPicture.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPicture) {//添加onRvItemClick监听
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The grid and mode are recorded before the popup opens, because picker results
                // arrive later in onActivityResult, and upLoadFiles uses these values to choose
                // the query and the target list. Taps on uploaded entries do nothing here.
                strPicOrWts = "one";
                checkType = "checkPicture";
                String url = dragImages.get(vh.getAdapterPosition());//通过vh获取位置，相当于onBindViewHolder中的i
                if (url.contains("android.resource://")){
                    myUploadPop.showAtLocation(findViewById(R.id.lay_fb_kjlrz2_main), Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop,checkType);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // A long press on the add tile is ignored. A full grid has no tile, so every upload
                // can be chosen.
                if (!dragImages.get(vh.getLayoutPosition()).contains("android.resource://")) {
                    imgAdapter.choicePosition(vh.getLayoutPosition());
                }
            }
        });

        recyWts = findViewById(R.id.recy_fb_kjlrz_wts);
        recyWts.setLayoutManager(new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL));
        // The Wts grid starts with the same placeholder URL as grid one.
        dragImages2.add(url);
        imgAdapter2 = new PostArticleImgAdapter(FbKeJiLeiRongZi2Activity.this, dragImages2, IMAGE_SIZE2,"picture","");
        recyWts.setAdapter(imgAdapter2);
        recyWts.addOnItemTouchListener(new OnRecyclerItemClickListener(recyWts) {//添加onRvItemClick监听
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Same flow as grid one, but it marks the Wts grid so that the chosen files go to
                // newFilePathLists2 with the Wts upload query.
                strPicOrWts = "two";
                checkType = "checkPictureWts";
                String url = dragImages2.get(vh.getAdapterPosition());//通过vh获取位置，相当于onBindViewHolder中的i
                if (url.contains("android.resource://")){
                    myUploadPop.showAtLocation(findViewById(R.id.lay_fb_kjlrz2_main), Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop,checkType);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                /*长按拖动时，不能点击添加按钮*/
                if (vh.getLayoutPosition() != dragImages2.size() - 1) {
                    imgAdapter2.choicePosition(vh.getLayoutPosition());
                }
            }
        });

        recy_fuJianList = findViewById(R.id.recy_fb_kjlrz_fujian_list);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Vertical list for attachments. Its adapter is only attached by addFuJianData once the
        // first attachment is uploaded.
        recy_fuJianList.setLayoutManager(linearLayoutManager2);
        imgAddFuJian = findViewById(R.id.img_fb_kjlrz_add_fujian);
        imgAddFuJian.setOnClickListener(this);

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores "0" and unchecked stores "1" in the static flag sent as
                // shareFlag. initView separately sets "0" as the starting value.
                if (isChecked){
                    AppConfig.FBKJL_SHARE_FLAG = "0";
                }else{
                    AppConfig.FBKJL_SHARE_FLAG = "1";
                }
            }
        });

        sWitchXnwpt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    fbXnwptFlag = "1";
                }else{
                    fbXnwptFlag = "0";
                }
            }
        });

        // Built once and reused for every grid and video tap. initUploadPop reconfigures its
        // buttons on each show.
        myUploadPop = EasyPopup.create()
                .setContentView(FbKeJiLeiRongZi2Activity.this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(FbKeJiLeiRongZi2Activity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Explanation popup shown at the top while a system permission dialog is up. Each branch
        // of onRequestPermissionsResult dismisses it.
        quanXianInfoPop = EasyPopup.create()
                .setContentView(FbKeJiLeiRongZi2Activity.this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(FbKeJiLeiRongZi2Activity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Reset on every creation of this screen, so that values left in these static fields by an
        // earlier publish do not carry into this one.
        AppConfig.FBKJL_SHARE_FLAG = "0";
        AppConfig.FBKJL_VIEW_FLAG = "0";
        AppConfig.FBKJL_VIEW_ROLEID = "";

        // Prefills the contact fields from the starting intent. A missing extra yields null, which
        // setText shows as empty text.
        edtPhone.setText(getIntent().getStringExtra("phone"));
        edtEmail.setText(getIntent().getStringExtra("email"));

    }

    /**
     * Configures the shared upload popup for a mode and attaches its four click handlers. The
     * handlers are set again on every call, replacing those from the previous mode. Picture modes
     * show only photo capture and the album, checkVideo shows only video capture and local video,
     * and any other value shows all four.
     */
    private void initUploadPop(EasyPopup popview, String state) {
        FrameLayout framPsZp = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framBdXc = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framPsSp = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framBdSp = popview.findViewById(R.id.fram_fbsj_bdsp);

        if ("checkPicture".equals(state) || "checkPictureWts".equals(state)){
            framPsZp.setVisibility(View.VISIBLE);
            framBdXc.setVisibility(View.VISIBLE);
            framPsSp.setVisibility(View.GONE);
            framBdSp.setVisibility(View.GONE);
        }else if ("checkVideo".equals(state)){
            framPsZp.setVisibility(View.GONE);
            framBdXc.setVisibility(View.GONE);
            framPsSp.setVisibility(View.VISIBLE);
            framBdSp.setVisibility(View.VISIBLE);
        }else {
            framPsZp.setVisibility(View.VISIBLE);
            framBdXc.setVisibility(View.VISIBLE);
            framPsSp.setVisibility(View.VISIBLE);
            framBdSp.setVisibility(View.VISIBLE);
        }

        framPsZp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission, the explanation popup and the system request both
                // appear. The request uses FILE_REQUEST_CODE, whose grant branch in
                // onRequestPermissionsResult creates the file and starts the camera.
                if (ContextCompat.checkSelfPermission(FbKeJiLeiRongZi2Activity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fb_kjlrz2_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"1");
                    ActivityCompat.requestPermissions(FbKeJiLeiRongZi2Activity.this, new String[]{Manifest.permission.CAMERA}, FILE_REQUEST_CODE);
                } else {
                    // The child name embeds the absolute path of the app's pictures directory plus
                    // a millisecond timestamp. The parent chain of the resulting file may
                    // therefore not exist, and mkdirs creates it before the camera app tries to
                    // write.
                    String fileName = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), fileName + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // EaseCompat turns the file into a Uri that the camera app can write to. The
                    // result comes back as TAKE_CAMERA, with the photo in cameraFile rather than
                    // in the intent data.
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                    EaseCompat.getUriForFile(FbKeJiLeiRongZi2Activity.this, cameraFile)), TAKE_CAMERA);
                }
                // The popup closes on both paths, whether the camera or the permission request was
                // opened.
                popview.dismiss();
            }
        });
        framBdXc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album access depends on the write-storage permission. The request uses
                // OTHER_TAKE_VIDEO, whose grant branch in onRequestPermissionsResult opens the
                // same multi-image selector.
                if (ContextCompat.checkSelfPermission(FbKeJiLeiRongZi2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fb_kjlrz2_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"2");
                    ActivityCompat.requestPermissions(FbKeJiLeiRongZi2Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, OTHER_TAKE_VIDEO);
                } else {
                    int number,number2;
                    if ("one".equals(strPicOrWts)){
                        number = IMAGE_SIZE;
                        number2 = dragImages.size();
                    }else{
                        number = IMAGE_SIZE2;
                        number2 = dragImages2.size();
                    }
                    // The display list includes the placeholder, hence the +1. Example: cap 6 with
                    // three uploads gives a list of size 4, so 6 - 4 + 1 = 3 more images may be
                    // picked.
                    int selectSize = (number - number2) + 1;
                    MultiImageSelector.create()
                            .showCamera(false) // 是否显示相机. 默认为显示
                            .count(selectSize) // 最大选择数量
                            .multi() // 多选模式, 默认模式;
                            .start(FbKeJiLeiRongZi2Activity.this, PICK_PHOTO);

                }
                popview.dismiss();
            }
        });

        framPsSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording video needs both camera and microphone. If either is missing, both are
                // requested under code 103, and a grant there runs picVideoSelect.
                if (ActivityCompat.checkSelfPermission(FbKeJiLeiRongZi2Activity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(FbKeJiLeiRongZi2Activity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fb_kjlrz2_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"3");
                    ActivityCompat.requestPermissions(FbKeJiLeiRongZi2Activity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO}, 103);
                } else {
                    picVideoSelect();
                }
                popview.dismiss();
            }
        });

        framBdSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 11 and later, the local-video picker opens only with all-files
                // access. Otherwise the system settings page for that access is opened.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //判断是否有所有文件访问权限
                    if (Environment.isExternalStorageManager()){
                        //表示已授权
                        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                        intent1.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent1.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent1, PICK_VIDEO);
                    }else {
                        //申请所有文件访问权限
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:"+getPackageName()));
                        // Coming back from settings arrives as FILE_REQUEST_CODE in
                        // onActivityResult, which checks access again before opening the video
                        // picker.
                        startActivityForResult(intent,FILE_REQUEST_CODE);
                    }
                }
                else {
                    // Below Android 11, the system video picker opens directly without a
                    // permission check here.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, PICK_VIDEO);
                }
                popview.dismiss();
            }
        });
    }

    /**
     * Starts video recording. On Android 11 and later it uses the system capture intent, writing
     * to cameraFile2, with the result arriving as TAKE_VIDEO. Earlier versions use
     * SmartMediaPicker's camera mode.
     */
    private void picVideoSelect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String fileName = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Built the same way as the photo file, with an .mp4 name under PathUtil's video
                // path, so the parent directories are created before capture.
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), fileName + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()){
                    cameraFile2.getParentFile().mkdirs();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this,cameraFile2));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // 100L * 1024 * 1024 = 104857600 bytes. The L suffix makes the value a long, which
                // is the type this extra is read as.
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT ,100L*1024*1024);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent,TAKE_VIDEO);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            // Configured for a single video and no images, at most 35 * 1000 = 35000 ms long, with
            // a video size setting of 100 and a 1080 x 1920 frame limit.
            SmartMediaPicker
                    .builder(FbKeJiLeiRongZi2Activity.this)
                    .withMaxImageSelectable(0)
                    .withMaxVideoSelectable(1)
                    .withCountable(false)
                    .withMaxVideoLength(35 * 1000)
                    .withMaxVideoSize(100)
                    .withMaxHeight(1920)
                    .withMaxWidth(1080)
                    .withMaxImageSize(2)
                    .withIsMirror(true)
                    .withImageEngine(new Glide4Engine())    //图片加载引擎
                    .withMediaPickerType(MediaPickerEnum.CAMERA)
                    .build()
                    .show();
        }
    }

    /**
     * Fills the explanation popup's title and body according to the permission being requested.
     * Flags "2" and "4" use the same texts. Any other flag leaves whatever text the popup already
     * had.
     */
    private void initQuanXianPop(EasyPopup picPop, String flag) {
        TextView txtTltle = picPop.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = picPop.findViewById(R.id.txt_qx_info_pop);

        if ("1".equals(flag)){
            txtTltle.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        }else if ("2".equals(flag)){
            txtTltle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if ("3".equals(flag)){
            txtTltle.setText(R.string.tv_quanxian_video);
            txtInfo.setText(R.string.tv_quanxian_video_info);
        }else if ("4".equals(flag)){
            txtTltle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        String filePath;

        // Request codes are checked one after another without else, so each result passes through
        // every matching branch. resultCode is compared only in the 200 and TAKE_VIDEO branches.
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the all-files settings screen opened for attachments. The file picker opens
        // only if all-files access (below Android 11, read and write storage) is granted;
        // otherwise a toast is shown.
        if (requestCode == REQUEST_CODE) {
            // Below Android 11 the check falls back to the read and write storage permissions.
            // Only when access is present does the attachment picker open, with its result
            // arriving as REQUEST_CODE_SELECT_FILE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                    : (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.setType("*/*");
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent1, REQUEST_CODE_SELECT_FILE);
            } else {
                ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this, "存储权限获取失败");
            }
        }
        if (requestCode == REQUEST_CODE_SELECT_FILE) {
            // A cancelled picker returns null data, so nothing is uploaded.
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    upLoadFileFuJian(uri);
                }
            }
        }

        // Reply from the visibility screen started in onClick. viewFlag "0", "1" or "2" selects
        // the label shown, and both that flag and the role id are stored in AppConfig for submit.
        if (requestCode == 200 && resultCode == 201){
            String viewFlag = data.getStringExtra("viewFlag");
            AppConfig.FBKJL_VIEW_FLAG = data.getStringExtra("viewFlag");
            if("0".equals(viewFlag)){
                txtWhoInfo.setText("公开");
            }else if ("1".equals(viewFlag)){
                txtWhoInfo.setText("私密");
            }else if ("2".equals(viewFlag)){
                txtWhoInfo.setText("部分可见");
            }

            AppConfig.FBKJL_VIEW_ROLEID = data.getStringExtra("viewRoleId");
        }

        // The photo is read from cameraFile rather than from data. Its existence is the signal
        // that something was captured.
        if (requestCode==TAKE_CAMERA){
            if (cameraFile!= null && cameraFile.exists()){
                checkType = "checkPicture";
                // PhotoBitmapUtils returns the path of a rotation-corrected copy of the photo, and
                // that path is what gets uploaded.
                String path = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                upLoadFiles(path);
            }
        }
        if (requestCode==PICK_PHOTO){
            if (data!=null){
                ArrayList<String> pictureLists = data.getStringArrayListExtra("select_result");
                // Each selected path is uploaded in its own request with its own loading dialog.
                // Because each reply appends to the bean list and rebuilds the grid, the grid
                // order follows reply order, not selection order.
                if (pictureLists.size()>0){
                    checkType = "checkPicture";
                    for (int i=0;i< pictureLists.size();i++){
                        upLoadFiles(pictureLists.get(i));
                    }
                }
            }
        }
        if (requestCode==PICK_VIDEO){  //选择视频后上传
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    checkType = "checkVideo";
                    // FileUtils is tried first. When it returns an empty string, EaseCompat
                    // resolves the Uri instead.
                    if (!"".equals(FileUtils.getFilePath(this, uri))) {
                        filePath = FileUtils.getFilePath(this, uri);
                    } else {
                        filePath = EaseCompat.getPath(this, uri);
                    }
                    // The size is taken with unit argument 3 and compared with 100, the same limit
                    // the toast names. When it is larger, checkType is cleared so no later step
                    // treats the video as pending.
                    double fileSize = FileUtils.getFileOrFilesSize(filePath, 3);
                    if (fileSize > 100) {
                        ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this, "视频文件超过100M,请重新选择!");
                        checkType = "";
                    } else {
                        upLoadFiles(filePath);
                    }
                }
            }
        }
        // Only RESULT_OK counts here, and the recording must exist in cameraFile2.
        if (requestCode==TAKE_VIDEO && resultCode == RESULT_OK){
            if (cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                upLoadFiles(cameraFile2.getAbsolutePath());
            }
        }
        if (requestCode == OTHER_TAKE_VIDEO) {
            List<String> paths = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (paths != null && paths.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString wraps the list in brackets, and substring strips them. Example:
                // ["/a.mp4"] becomes "[/a.mp4]" and then "/a.mp4". With two paths the result would
                // be "/a.mp4, /b.mp4".
                String vdPath = Arrays.toString(paths.toArray());
                vdPath = vdPath.substring(1, vdPath.length() - 1);
                String type = SmartMediaPicker.getFileType(paths.get(0));
                if (type.contains("video")) {
                    SmartMediaPicker.getVideoDuration(paths.get(0));
                }
                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);
            }
        }
        if (requestCode==FILE_REQUEST_CODE) {
            // Coming back from the all-files settings screen opened for local video. The picker
            // opens only if access is now present; otherwise a toast is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                    : (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent1, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this, "存储权限获取失败!");
            }
        }
    }

    /**
     * Each branch treats the request as granted only when no entry in grantResults is denied. Each
     * branch then dismisses the explanation popup that was shown when the request was made.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == OTHER_TAKE_VIDEO) {
            boolean isCarmerPermissionGy = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isCarmerPermissionGy = false;
                    break;
                }
            }
            if (isCarmerPermissionGy) {
                // Same remaining-count calculation as the album button: cap minus display-list
                // size plus one for the placeholder.
                int number,number2;
                if ("one".equals(strPicOrWts)){
                    number = IMAGE_SIZE;
                    number2 = dragImages.size();
                }else{
                    number = IMAGE_SIZE2;
                    number2 = dragImages2.size();
                }
                int selectSize = (number - number2) + 1;
                MultiImageSelector.create()
                        .showCamera(false) // 是否显示相机. 默认为显示
                        .count(selectSize) // 最大选择数量
                        .multi() // 多选模式, 默认模式;
                        .start(this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == FILE_REQUEST_CODE) {
            boolean isCarmerPermissionGy = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isCarmerPermissionGy = false;
                    break;
                }
            }
            if (isCarmerPermissionGy) {
                // Same file creation and camera start as the photo button, now that camera
                // permission has been granted.
                String fileName = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), fileName + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        EaseCompat.getUriForFile(this, cameraFile)),TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 103) {
            boolean isCarmerPermissionGy = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isCarmerPermissionGy = false;
                    break;
                }
            }
            if (isCarmerPermissionGy) {
                // Both camera and microphone were granted, so recording can start.
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 104) {
            boolean isCarmerPermissionGy = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isCarmerPermissionGy = false;
                    break;
                }
            }
            if (isCarmerPermissionGy) {
                // A grant under code 104 opens the system video picker, with its result arriving
                // as PICK_VIDEO.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        }
    }

    /**
     * Uploads one image or video path asynchronously with a loading dialog. On success it records
     * the server's id and preview URL and updates either the video view or the current grid. Every
     * reply path closes the dialog. checkType and strPicOrWts are read when the reply arrives, not
     * when the request is made.
     */
    private void upLoadFiles(String uri) {
        Dialog loadingDialog = DialogUtils.createLoadingDialog(FbKeJiLeiRongZi2Activity.this, "图片/视频上传中...");
        String token = share.getString("token", "");
        String projectId = getIntent().getStringExtra("projectId");

        // The query carries the project id plus bt and ft values: video uses bt=1&ft=2, grid one
        // bt=1&ft=3, and the Wts grid bt=22&ft=3. If strPicOrWts is neither "one" nor "two" and
        // the mode is not video, no query is added.
        String urlType = "";
        if ("checkVideo".equals(checkType)){
            urlType = "?pcid="+projectId+"&bt=1&ft=2";
        }else{
            if ("one".equals(strPicOrWts)){
                urlType = "?pcid="+projectId+"&bt=1&ft=3";
            }else if("two".equals(strPicOrWts)){
                urlType = "?pcid="+projectId+"&bt=22&ft=3";
            }
        }

        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload"+urlType)
                .addUploadFile("file",uri,new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long total, long rate, boolean isDone) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        // A reply text starting with 请检查 is treated as a failed request; that text
                        // is shown after the failure toast, and nothing is parsed.
                        if (info.getRetDetail().startsWith("请检查")){
                            DialogUtils.closeDialog(loadingDialog);
                            ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,"上传失败！"+info.getRetDetail());
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(info.getRetDetail());
                            String status = jsonObject.optString("status");
                            // Only status "200" with a non-empty data array adds a record. The
                            // first array element supplies the id and preview path.
                            if ("200".equals(status)){
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray!=null && jsonArray.length() > 0){
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                                    if (jsonObject1!=null){
                                        UpLoadFileBean lbean = new UpLoadFileBean();
                                        lbean.setId(jsonObject1.optString("id"));
                                        String picturePath = jsonObject1.optString("previewPath");
                                        // Relative preview paths are made absolute. Example:
                                        // "res/a.jpg" becomes AppConfig.IP4 + "res/a.jpg". Paths
                                        // starting with http, and empty paths, are kept as they
                                        // are.
                                        if (!"".equals(picturePath) && !picturePath.startsWith("http")) {
                                            picturePath = AppConfig.IP4 + picturePath;
                                        }
                                        lbean.setAccessPath(picturePath);
                                        if ("checkVideo".equals(checkType)){
                                            newVideoPathLists.add(lbean);
                                            Glide.with(FbKeJiLeiRongZi2Activity.this).load(picturePath).into(imgVideo);
                                            imgVideoPlay.setVisibility(View.VISIBLE);
                                            framDelateVd.setVisibility(View.VISIBLE);
                                            // Disabling the video image stops a second video from
                                            // being picked until the delete button clears this
                                            // one.
                                            imgVideo.setClickable(false);
                                        }else {
                                            if ("one".equals(strPicOrWts)){
                                                newFilePathLists.add(lbean);
                                            }else if("two".equals(strPicOrWts)){
                                                newFilePathLists2.add(lbean);
                                            }
                                            // Rebuilds the current grid from its bean list, which
                                            // appends or drops the placeholder and posts the
                                            // rebuild message.
                                            afterDelateData(strPicOrWts);
                                        }
                                    }
                                }
                                DialogUtils.closeDialog(loadingDialog);
                            }else{
                                ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,jsonObject.optString("message"));
                                DialogUtils.closeDialog(loadingDialog);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            DialogUtils.closeDialog(loadingDialog);
                            ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,"上传失败！");
                        }
                    }
                }).build());
    }

    /**
     * Asks the server to delete the uploaded video by id. On status "200" it clears the video
     * record, shows the placeholder image, hides the play and delete controls and makes the video
     * image tappable again.
     */
    private void delateVideoData(String id){
        String token = share.getString("token", "");
        Map<String,Object> customId = new HashMap<>();
        customId.put("id",id);

        String json = new Gson().toJson(customId);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(json).build();
        OkHttpUtil.getDefault().doPostAsync(info,new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Left before the reply: Glide cannot start a load for a destroyed screen.
                if (isDestroyed()) {
                    return;
                }
                String result =null;
                result = info.getRetDetail();
                LogUtils.d("删除短视频：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        newVideoPathLists.clear();
                        // Glide needs a live screen, which the isDestroyed check above ensures.
                        Glide.with(FbKeJiLeiRongZi2Activity.this).load(R.mipmap.waitload_dark_bg).into(imgVideo);
                        imgVideoPlay.setVisibility(View.GONE);
                        framDelateVd.setVisibility(View.GONE);
                        imgVideo.setClickable(true);
                    } else {
                        ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,jsonObject.optString("message"));

                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:"+info.getRetDetail());

            }
        });
    }

    /**
     * Asks the server to delete one grid image by id, then rebuilds that grid. The bean is looked
     * up now and removed by identity when the reply arrives, so a shift in positions during the
     * request does not remove a different entry.
     */
    private void delateImageData(String type, int position, String id){
        UpLoadFileBean delBean = ("two".equals(type) ? newFilePathLists2 : newFilePathLists).get(position);
        String token = share.getString("token", "");
        Map<String,Object> customId = new HashMap<>();
        customId.put("id",id);

        String json = new Gson().toJson(customId);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(json).build();
        OkHttpUtil.getDefault().doPostAsync(info,new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result =null;
                result = info.getRetDetail();
                LogUtils.d("删除图片/委托书：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        if ("one".equals(type)){
                            newFilePathLists.remove(delBean);
                        }else if("two".equals(type)){
                            newFilePathLists2.remove(delBean);
                        }
                        afterDelateData(type);
                    } else {
                        ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:"+info.getRetDetail());

            }
        });
    }

    /**
     * Rebuilds a grid's display list from its bean list, after both uploads and deletes. Uploads
     * are listed first, and the placeholder is appended while there are fewer than the cap. The
     * grid state is set to "Full" or "Not_Full", and a message to MyHandler replaces the adapter.
     */
    private void afterDelateData(String state){
        if ("one".equals(state)){
            if (newFilePathLists.size()>0){
                dragImages.clear();
                for (int i=0;i<newFilePathLists.size();i++){
                    dragImages.add(i,newFilePathLists.get(i).getAccessPath());
                }
                // Example: five uploads with a cap of 6 give five paths plus the placeholder and
                // "Not_Full". Six uploads give six paths, no placeholder and "Full", so the grid
                // offers no add tile.
                if (newFilePathLists.size()<IMAGE_SIZE){
                    upLoadState = "Not_Full";
                    String url = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                    dragImages.add(url);
                }else{
                    upLoadState = "Full";
                }
                Message msg = new Message();
                msg.what = 1;
                myHandler.sendMessage(msg);

            }else{
                // An emptied grid one clears checkType and restores the cap and a lone
                // placeholder.
                checkType = "";
                IMAGE_SIZE=6;
                dragImages.clear();
                upLoadState = "Not_Full";
                String url = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                dragImages.add(url);
                Message msg = new Message();
                msg.what = 1;
                myHandler.sendMessage(msg);
            }
        }else if("two".equals(state)){
            if (newFilePathLists2.size()>0){
                dragImages2.clear();
                for (int i=0;i<newFilePathLists2.size();i++){
                    dragImages2.add(i,newFilePathLists2.get(i).getAccessPath());
                }
                if (newFilePathLists2.size()<IMAGE_SIZE2){
                    upLoadState2 = "Not_Full";
                    String url = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                    dragImages2.add(url);
                }else{
                    upLoadState2 = "Full";
                }
                Message msg = new Message();
                msg.what = 2;
                myHandler.sendMessage(msg);
            }else{
                // An emptied Wts grid sets checkType to "checkPictureWts" rather than clearing it,
                // then restores the cap and the placeholder.
                checkType = "checkPictureWts";
                IMAGE_SIZE2 = 6;
                dragImages2.clear();
                upLoadState2 = "Not_Full";
                String url = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                dragImages2.add(url);
                Message msg = new Message();
                msg.what = 2;
                myHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Uploads an attachment picked through the document picker. Once the Uri resolves to a path,
     * the file is sent with the attachment query (bt=5&ft=4). On success the first data element is
     * added to the attachment list.
     */
    private void upLoadFileFuJian(Uri uri) {
        Dialog loadingDialog = DialogUtils.createLoadingDialog(FbKeJiLeiRongZi2Activity.this, "文件上传中...");
        String path = EaseCompat.getPath(FbKeJiLeiRongZi2Activity.this, uri);
        // Some Uris cannot be resolved to a file path. Those are refused with a toast before any
        // request is made.
        if (path == null || "".equals(path)){
            DialogUtils.closeDialog(loadingDialog);
            ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this, "文件路径访问受限，请重新选择！");
            return;
        }
        String projectId = getIntent().getStringExtra("projectId");
        LogUtils.d("wu","文件路径="+path);
        // 上传文件
        String urlType = "";
        urlType = "?pcid="+projectId+"&bt=5&ft=4";

        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload"+urlType)
                .addUploadFile("file",path,new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long total, long rate, boolean isDone) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        // retCode 1 is treated as a completed request and parsed. 6 is reported as
                        // a file that is too large, and any other code as a network error.
                        if (info.getRetCode()==1){
                            LogUtils.d("wu","发送请求成功");
                            LogUtils.d("附件上传返回:", info.getRetDetail());
                            try {
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                String status = jsonObject.optString("status");
                                String message = jsonObject.optString("message");
                                // The server message is shown for every parsed reply, successful
                                // or not.
                                ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,message);
                                if ("200".equals(status)){
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    if (jsonArray!=null && jsonArray.length() > 0){
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                                        if (jsonObject1!=null){
                                            String fileId = jsonObject1.optString("id");
                                            String fileName = jsonObject1.optString("name");
                                            String suffix = jsonObject1.optString("type");
                                            addFuJianData(fileId,fileName,suffix);
                                        }
                                    }
                                }
                                DialogUtils.closeDialog(loadingDialog);
                            }catch (Exception e){
                                e.printStackTrace();
                                DialogUtils.closeDialog(loadingDialog);
                            }
                        }else if (info.getRetCode()==6){
                            DialogUtils.closeDialog(loadingDialog);
                            ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,"文件超过大小，请检查后再上传！");
                        }else{
                            DialogUtils.closeDialog(loadingDialog);
                            ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,"文件上传出错，请检查网络稍后重试！");
                        }
                    }
                }).build());
    }

    /**
     * Asks the server to delete an attachment by id. The bean is captured now and removed by
     * identity on status "200", and then the list adapter is notified.
     */
    private void delateFuJian(int position,String id){
        LebalBean delBean = lists.get(position);
        String token = share.getString("token", "");
        Map<String,Object> customId = new HashMap<>();
        customId.put("id",id);

        String json = new Gson().toJson(customId);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(json).build();
        OkHttpUtil.getDefault().doPostAsync(info,new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result =null;
                result = info.getRetDetail();
                LogUtils.d("删除附件：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        lists.remove(delBean);
                        fuJianAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:"+info.getRetDetail());

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent it1;
        // Dispatches clicks for the back button, visibility row, agreement icon and text, video
        // image, video delete button, attachment button and submit button.
        switch (v.getId()){
            case R.id.fram_fabu2_kjlrz_back:
                finish();
                break;
            case R.id.lay_cj_kjlrz_look:
                /*查看权限*/
                it1 = new Intent(FbKeJiLeiRongZi2Activity.this, WhoCanLookActivity.class);
                // The result comes back in onActivityResult as request 200 with result 201,
                // carrying viewFlag and viewRoleId.
                it1.putExtra("flag","fb_project");
                startActivityForResult(it1,200);
                break;
            case R.id.img_fb_kjlrz_xieyi:
                // Flips the agreement state and swaps the icon to match; submit checks this flag.
                if (!isAgreeXieYi){
                    isAgreeXieYi = true;
                    imgChoiceXieYi.setImageResource(R.mipmap.green_group);
                }else{
                    isAgreeXieYi = false;
                    imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
                }
                break;
            case R.id.txt_fb_kjlrz_xieyi:
                it1 = new Intent(FbKeJiLeiRongZi2Activity.this, SyMenuActivity.class);
                it1.putExtra("url",AppConfig.IP4+"protocol/pubAttentionProtocol");
                startActivity(it1);
                break;

            case R.id.img_kjlrz_video:
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_fb_kjlrz2_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop,checkType);
                break;
            case R.id.fram_kjlrz_video_delate:
                // The delete button becomes visible only after a successful video upload has added
                // a record, and the first record is the one removed.
                delateVideoData(newVideoPathLists.get(0).getId());
                break;
            case R.id.img_fb_kjlrz_add_fujian:
                // Mirrors the local-video flow. On Android 11 and later without all-files access,
                // the settings screen opens under REQUEST_CODE, and onActivityResult opens the
                // file picker once access is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //判断是否有所有文件访问权限
                    if (Environment.isExternalStorageManager()){
                        //表示已授权
                        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                        intent1.setType("*/*");
                        intent1.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent1, REQUEST_CODE_SELECT_FILE);
                    }else {
                        //申请所有文件访问权限
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:"+getPackageName()));
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                }
                break;

            case R.id.fram_cj_kjlrz_tijiao:
                // Checks run in order and stop at the first failure: description present, phone
                // either empty or 11 characters, agreement accepted. Example: a 10-digit phone is
                // refused, while an empty phone passes.
                if ("".equals(AppConfig.FBKJL_XMMS)){
                    ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,"请填写项目描述!");
                    return;
                }
                if (!"".equals(edtPhone.getText().toString()) && edtPhone.getText().toString().length()!=11){
                    ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,"请检查输入的手机号码是否正确!");
                    return;
                }
                if (!isAgreeXieYi){
                    ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,"请阅读并同意《发布须知》!");
                    return;
                }
                submitProjectData();
                break;
            default:
                break;
        }
    }


    /**
     * Appends an attachment unless eight are already listed, in which case a toast is shown and
     * the entry is dropped. The server's type value is stored through setImgUrl.
     */
    private void addFuJianData(String sId, String name, String imgUrl){
        if (lists.size()>=8){
            ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,"最多可以添加8个附件！");
            return;
        }
        count++;
        LebalBean lebalBean = new LebalBean();
        lebalBean.setsId(sId);
        lebalBean.setName(name);
        lebalBean.setImgUrl(imgUrl);
        lists.add(lebalBean);
        // The adapter is recreated and its delete listener attached on each addition. Deletes look
        // up the server id by the clicked position in lists.
        fuJianAdapter = new FuJianListItemAdapter(FbKeJiLeiRongZi2Activity.this, lists);
        recy_fuJianList.setAdapter(fuJianAdapter);
        fuJianAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
            @Override
            public void onItemDelateClick(int position) {
                delateFuJian(position,lists.get(position).getsId());
            }
        });
    }

    /**
     * Builds the publish request: a "main" object of project fields, most taken from static
     * AppConfig values, plus contact fields from the EditTexts and the intent's postToId. On
     * status "200" it clears the shared fields, returns result 202 and finishes.
     */
    private void submitProjectData() {
        Dialog loadingDialog = DialogUtils.createLoadingDialog(FbKeJiLeiRongZi2Activity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> param1 = new HashMap<>();
        // The project id comes from the starting intent, the same id that scoped every upload
        // query.
        param1.put("id",getIntent().getStringExtra("projectId"));
        param1.put("title",AppConfig.FBKJL_XM_NAME);
        param1.put("companyName",AppConfig.FBKJL_GSMC_ID);
        param1.put("projectType",AppConfig.FBKJL_XMLB_ID);
        param1.put("area",AppConfig.FBKJL_SZDQ_ID);
        param1.put("address",AppConfig.FBKJL_XM_JTWZ);
        param1.put("moneyAmount",AppConfig.FBKJL_RZJE_MONEY);
        param1.put("moneyUnit",AppConfig.FBKJL_RZJE_DW_ID);
        param1.put("mainType",AppConfig.FBKJL_RZFS_ID);
        param1.put("financingRound",AppConfig.FBKJL_RZJD_ID);
        param1.put("capitalUse",AppConfig.FBKJL_RZYT_ID);
        param1.put("detail",AppConfig.FBKJL_XMMS);
        param1.put("shareFlag",AppConfig.FBKJL_SHARE_FLAG);

        param1.put("viewFlag",AppConfig.FBKJL_VIEW_FLAG);
        param1.put("viewRoleId",AppConfig.FBKJL_VIEW_ROLEID);
        param1.put("pubToP",fbXnwptFlag);

        param.put("main",param1);
        param.put("userName",edtName.getText().toString());
        param.put("wxNum",edtWeChat.getText().toString());
        param.put("phoneNum",edtPhone.getText().toString());
        param.put("email",edtEmail.getText().toString());
        param.put("postToId",getIntent().getStringExtra("postToId"));

        String json = new Gson().toJson(param);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "project/publishTechFinacing")
                .addParamJson(json).build();
        OkHttpUtil.getDefault().doPostAsync(info,new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result =null;
                result = info.getRetDetail();
                LogUtils.d("发布科技类项目--提交：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    // The server message is shown whatever the status, so failures are reported
                    // through the same toast.
                    ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,message);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        clearData();
                        Intent intent = new Intent();
                        FbKeJiLeiRongZi2Activity.this.setResult(202, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is closed after parsing on every path that returns normally from
                // onSuccess, including after a successful finish.
                DialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(loadingDialog);
                ToastUtils.showLongToast(FbKeJiLeiRongZi2Activity.this,"服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Empties the static publish fields so that the next publish starts blank. Apart from the
     * three flags that initView resets, this is the only place in this class where the project
     * fields read by submitProjectData are assigned.
     */
    private void clearData(){
        AppConfig.FBKJL_XM_NAME = "";
        AppConfig.FBKJL_GSMC_ID = "";
        AppConfig.FBKJL_XMLB_ID = "";
        AppConfig.FBKJL_SZDQ_ID = "";
        AppConfig.FBKJL_XM_JTWZ = "";
        AppConfig.FBKJL_RZFS_ID = "";
        AppConfig.FBKJL_RZJD_ID = "";
        AppConfig.FBKJL_RZYT_ID = "";
        AppConfig.FBKJL_RZJE_MONEY = "";
        AppConfig.FBKJL_RZJE_DW_ID = "";
        AppConfig.FBKJL_SHARE_FLAG = "";

        AppConfig.FBKJL_VIEW_FLAG = "";
        AppConfig.FBKJL_VIEW_ROLEID = "";
        AppConfig.FBKJL_XMMS = "";
    }

    public void initData(){

    }
}
