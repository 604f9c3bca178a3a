/*
 * Screen for publishing a land listing as one of two parties loaded from the server: one offers
 * land (party A fields) and one seeks land (party B fields). initData fetches a publish ID and the
 * two party ids and names. Choosing a party in the popup sets fbztId, which decides which form
 * section shows, where some picker results go, and which fields submitProjectData checks and
 * posts. Photos or a single video upload one file at a time as soon as they are chosen, each
 * tagged with the publish ID, and the successful uploads build the thumbnail grid through
 * MyHandler. clearData resets the form, ids and attachments but keeps the publish and party ids.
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
import android.widget.LinearLayout;
import android.widget.TextView;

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

// 发布 - 土地信息
public class FbTdInfoActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtClean;
    private TextView txtFbZt;     // 发布主体
    private EasyPopup fbztPop;
    private EditText edtTitle;    // 标题
    private EditText edtTextInfo; // 详细信息
    private TextView txtInfoNum;  // 输入字数

    /**
     * Shown only while party A is chosen; its fields are checked and sent only in that case.
     */
    private LinearLayout layPartJf; // 甲方的条目
    private TextView txtTdLeiXin;   // 土地类型
    private EditText edtZrjg;       // 转让价格
    private TextView txtLzfs;       // 流转方式
    private EditText edtMianJi;     // 面积
    private EditText edtLznx;       // 流转年限
    private TextView txtDiQu;       // 所在地区
    private TextView txtJtwz;       // 地图选择具体位置
    private TextView txtTdld;       // 选择土地亮点

    /**
     * Shown only while party B is chosen; its fields are checked and sent only in that case.
     */
    private LinearLayout layPartYf; // 乙方的条目
    private TextView txtXqLeiXin;   // 需求类型
    private TextView txtXqQuYu;     // 需求区域
    private TextView txtLzfs2;      // 流转方式
    private EditText edtLznx2;      // 流转年限
    private EditText edtXqmj1;      // 需求面积1
    private EditText edtXqmj2;      // 需求面积2
    private EditText edtJiaGe1;     // 价格1
    private EditText edtJiaGe2;     // 价格2
    private TextView txtZdld;       // 选择找地亮点

    private FrameLayout framFaBu;   // 发布

    private SharedPreferences share;

    private RecyclerView recyPic;
    private PostArticleImgAdapter imgAdapter;

    /**
     * Filled by initData from partA and partB. stringId1 and stringId2 are compared with fbztId
     * throughout to tell which side the user picked.
     */
    private String stringName1 = "";    // 发布主体1
    private String stringName2 = "";    // 发布主体2
    private String stringId1 = "";      // 甲方的ID值
    private String stringId2 = "";      // 乙方的ID值
    /**
     * Holds "checkPicture", "checkVideo" or "" and is set when a capture or pick returns. It
     * chooses the upload type flag, which options the upload popup shows, and whether the add tile
     * reacts to taps, so once set, further attachments are of the same kind.
     */
    private String checkType = "";      // 区分验证的文件的类型
    /**
     * Set to "jiaFang" or "yiFang" just before the area picker opens, because both area buttons
     * return the same result code 107 and only this flag says which field receives it.
     */
    private String diquFlag = "";       // 区分地区选择的

    /**
     * 公共-业务ID值
     */
    private String proId = "";

    // 发布主体ID值
    private String fbztId = "";
    // 土地类型ID值
    private String tdlxId = "";
    // 流转方式ID值
    private String lzfsId = "";
    // 地区ID值,名称
    private String diQuId = "";
    /**
     * Kept apart from diQuId because the map button needs this name before it starts; a map result
     * updates diQuId and the area label but not this name.
     */
    private String diQuName = "";
    // 详细位置的串
    private String strWeiZhi = "";
    // 土地亮点ID值
    private String tdLightId = "";
    // 需求类型ID值
    private String xqlxId = "";
    // 需求区域ID值
    private String xqqyId = "";
    // 流转方式2的ID值
    private String lzfs2Id = "";
    // 找地亮点ID值
    private String zdLightId = "";


    /**
     * Output file of the last photo capture; the TAKE_CAMERA result uploads it only if the camera
     * actually wrote it.
     */
    private File cameraFile;

    /**
     * 上传的图片/视频
     */
    private ArrayList<String> dragImages = new ArrayList<>();
    /**
     * 可选取图片的最大张数
     */
    private int IMAGE_SIZE = 6;
    /**
     * 相册
     */
    private int PICK_PHOTO = 1002;
    /**
     * 拍照
     */
    private int TAKE_CAMERA = 1004;
    // 相册选取视频的requestCode
    private int PICK_VIDEO = 1006;
    // 拍摄视频的requestCode
    private int TAKE_VIDEO = 1008;
    /**
     * Output file of the last system-camera video on Android 11 and above, checked for existence
     * under TAKE_VIDEO.
     */
    private File cameraFile2;
    /**
     * Reused for every showing; initUploadPop sets its option visibility and listeners each time
     * it opens.
     */
    private EasyPopup myUploadPop;

    // 清除数据的弹出层
    private EasyPopup ppViewClean;
    private int OTHER_TAKE_VIDEO = 101;        // 开源框架里面的拍摄视频的requestCode
    private int FILE_REQUEST_CODE = 102;       // 所有文件访问权限设置页的requestCode

    /**
     * Server records of the files uploaded so far, in display order. dragImages is rebuilt from
     * this list after each upload, and the adapter's delete callback removes the matching index.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();

    /**
     * Created while the activity object is constructed, so its messages run on the main thread,
     * where the grid adapter is replaced.
     */
    private MyHandler myHandler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_td_info);
        // initView ends by starting the initData request, so the party list may still be loading
        // when the screen first appears.
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);    // 改变状态栏字体为黑色
        UtilsStyle.makeStatusBarTransparent(this);                  // 设置状态栏透明
    }

    private void initView() {
        // The login token sent as a header on every request is read from this preferences file
        // under "token"; if it is absent, an empty string is sent.
        share = this.getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_fb_tdinfo_back);
        txtClean = findViewById(R.id.txt_fb_tdinfo_clean);
        txtFbZt = findViewById(R.id.txt_fbtdinfo_zt);
        edtTitle = findViewById(R.id.edt_fbtdinfo_title);
        edtTextInfo = findViewById(R.id.edt_fbtdinfo_info);
        txtInfoNum = findViewById(R.id.txt_fbtdinfo_infonum);
        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtFbZt.setOnClickListener(this);

        layPartJf = findViewById(R.id.lay_fb_tdinfo_jf);
        txtTdLeiXin = findViewById(R.id.txt_fbtdinfo_lx);
        edtZrjg = findViewById(R.id.edt_fbtdinfo_jg);
        txtLzfs = findViewById(R.id.txt_fbtdinfo_lzfs);
        edtMianJi = findViewById(R.id.edt_fbtdinfo_mj);
        edtLznx = findViewById(R.id.edt_fbtdinfo_lznx);
        txtDiQu = findViewById(R.id.txt_fbtdinfo_szdq);
        txtJtwz = findViewById(R.id.txt_fbtdinfo_jtwz);
        txtTdld = findViewById(R.id.txt_fbtdinfo_tdld);
        txtTdLeiXin.setOnClickListener(this);
        txtLzfs.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtJtwz.setOnClickListener(this);
        txtTdld.setOnClickListener(this);

        layPartYf = findViewById(R.id.lay_fb_tdinfo_yf);
        txtXqLeiXin = findViewById(R.id.txt_fbtdinfo_xqlx);
        txtXqQuYu = findViewById(R.id.txt_fbtdinfo_xqqy);
        txtLzfs2 = findViewById(R.id.txt_fbtdinfo_lzfs2);
        edtLznx2 = findViewById(R.id.edt_fbtdinfo_lznx2);
        edtXqmj1 = findViewById(R.id.edt_fbtdinfo_xqmj1);
        edtXqmj2 = findViewById(R.id.edt_fbtdinfo_xqmj2);
        edtJiaGe1 = findViewById(R.id.edt_fbtdinfo_jg1);
        edtJiaGe2 = findViewById(R.id.edt_fbtdinfo_jg2);
        txtZdld = findViewById(R.id.txt_fbtdinfo_zdld);
        txtXqLeiXin.setOnClickListener(this);
        txtXqQuYu.setOnClickListener(this);
        txtLzfs2.setOnClickListener(this);
        txtZdld.setOnClickListener(this);
        framFaBu = findViewById(R.id.fram_fbtdinfo_fabu);
        framFaBu.setOnClickListener(this);

        // 计算输入的字数
        edtTextInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshed after each edit as the length over a fixed 1000, e.g. 25 characters
                // show "25/1000"; this only displays the count and does not cap input.
                txtInfoNum.setText(s.length() + "/" + 1000);
            }
        });


        recyPic = findViewById(R.id.recy_fbtdinfo_pic);
        // Thumbnails lay out in a vertical grid of four columns.
        recyPic.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        String imgPath = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(imgPath);
        // The adapter shares the dragImages list and gets the current limit and an empty upload
        // state, since nothing has been uploaded yet.
        imgAdapter = new PostArticleImgAdapter(FbTdInfoActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recyPic.setAdapter(imgAdapter);

        recyPic.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPic) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A tap opens the upload popup only on the add tile and only while the attachments
                // are not a video. The popup's options are set right after it shows, from
                // checkType.
                if (dragImages.get(vh.getAdapterPosition()).contains("android.resource://") && !"checkVideo".equals(checkType)) {  //添加图片的条目
                    myUploadPop.showAtLocation(findViewById(R.id.lay_fb_tdinfo_main), Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop, checkType);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // A long press on the add tile is ignored. A full grid has no tile, so every upload
                // can be chosen.
                if (!dragImages.get(vh.getLayoutPosition()).contains("android.resource://")) {//加号图标不能长按
                    imgAdapter.choicePosition(vh.getLayoutPosition());
                }
            }
        });

        // 发布主体的弹出窗体
        fbztPop = EasyPopup.create().setContentView(FbTdInfoActivity.this, R.layout.pop_touxiang)
                .setWidth(Util.getWidth(FbTdInfoActivity.this)).setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000")).apply();

        // 上传图片或视频的弹出层
        myUploadPop = EasyPopup.create().setContentView(FbTdInfoActivity.this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(FbTdInfoActivity.this)).setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000")).apply();

        // Unlike the other two popups, it is created with focus-and-outside disabled and a lighter
        // 0.35 dim, so the user answers through its two buttons.
        ppViewClean = EasyPopup.create().setContentView(FbTdInfoActivity.this, R.layout.popview_clean_data)
                .setWidth(Util.getWidth(FbTdInfoActivity.this)).setFocusAndOutsideEnable(false).setBackgroundDimEnable(true).setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000")).apply();

        // Runs after share is assigned, because the request reads the token from it.
        initData();
    }

    /**
     * 弹出窗口来选择拍照、相册、拍摄视频或本地视频
     *
     * @param popview
     * @param checkFlag
     */
    private void initUploadPop(EasyPopup popview, String checkFlag) {
        FrameLayout framLeft1 = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framLeft2 = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framLeft3 = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framLeft4 = popview.findViewById(R.id.fram_fbsj_bdsp);
        // With an empty flag neither branch runs, so the four options keep whatever visibility the
        // layout or an earlier showing left. After a photo upload only the photo options show, and
        // after a video only the video options.
        if ("checkPicture".equals(checkFlag)) {
            framLeft1.setVisibility(View.VISIBLE);
            framLeft2.setVisibility(View.VISIBLE);
            framLeft3.setVisibility(View.GONE);
            framLeft4.setVisibility(View.GONE);
        } else if ("checkVideo".equals(checkFlag)) {
            framLeft1.setVisibility(View.GONE);
            framLeft2.setVisibility(View.GONE);
            framLeft3.setVisibility(View.VISIBLE);
            framLeft4.setVisibility(View.VISIBLE);
        }

        /**
         * 拍照
         */
        framLeft1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to 6 undoes a limit of 1 left by an earlier video choice before the
                // photo count is used.
                IMAGE_SIZE = 6;
                if (ContextCompat.checkSelfPermission(FbTdInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 102 comes back in onRequestPermissionsResult, which repeats the
                    // capture steps below once the camera is granted.
                    ActivityCompat.requestPermissions(FbTdInfoActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    String cameraPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The current time in milliseconds makes each capture's file name new; the
                    // parent folder is created when missing.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), cameraPath + System.currentTimeMillis() + ".jpg");//创建用于保存照片的文件
                    //noinspection ResultOfMethodCallIgnored
                    if (!cameraFile.getParentFile().exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        cameraFile.getParentFile().mkdirs();
                    }
                    // The camera writes into cameraFile through a content URI; the TAKE_CAMERA
                    // result then looks for that file.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbTdInfoActivity.this, cameraFile)), TAKE_CAMERA);
                }
                // The popup closes whether the capture started or a permission request was shown
                // instead.
                popview.dismiss();
            }
        });
        /**
         * 本地相册
         */
        framLeft2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 6;
                if (ContextCompat.checkSelfPermission(FbTdInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 101 comes back in onRequestPermissionsResult, which opens the
                    // same selector once storage is granted.
                    ActivityCompat.requestPermissions(FbTdInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // The selector is allowed only the free slots. dragImages holds the uploads
                    // plus the add tile, hence the plus one: e.g. 6 − (2 uploads + 1 tile) + 1 = 4
                    // more photos.
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(IMAGE_SIZE - dragImages.size() + 1)
                            .multi()
                            .start(FbTdInfoActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
        /**
         * 拍摄视频
         */
        framLeft3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing video lowers the limit to 1. It stays there until a photo option or
                // clearData resets it to 6, and it feeds the adapter and the Full check after
                // upload.
                IMAGE_SIZE = 1;
                int cameraPermission = ActivityCompat.checkSelfPermission(FbTdInfoActivity.this, Manifest.permission.CAMERA);
                int recordAudioPermission = ActivityCompat.checkSelfPermission(FbTdInfoActivity.this, Manifest.permission.RECORD_AUDIO);

                // Recording needs both camera and microphone. Otherwise request code 103 asks for
                // both, and the permission callback calls picVideoSelect once both are granted.
                if (cameraPermission == PackageManager.PERMISSION_GRANTED && recordAudioPermission == PackageManager.PERMISSION_GRANTED) {
                    picVideoSelect();
                } else {
                    ActivityCompat.requestPermissions(FbTdInfoActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                            103);
                }
                popview.dismiss();
            }
        });
        /**
         * 本地视频库
         */
        framLeft4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 1;
                // On Android 11 and above, the picker opens only if all-files access is already
                // granted. Otherwise the app's settings page opens, and the FILE_REQUEST_CODE
                // result continues from there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 检查存储权限是否被授予
                    if (Environment.isExternalStorageManager()) {
                        // 打开系统文件选择界面
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO);
                    } else {
                        // 请求所有文件访问权限授权
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        // The package URI sends the settings page straight to this app's entry.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    // Below Android 11 the gallery video picker opens directly, with no runtime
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
     * 用于拍摄视频
     */
    private void picVideoSelect() {
        // Android 11 and above record through the system camera into cameraFile2, returning under
        // TAKE_VIDEO. Lower versions open SmartMediaPicker in camera mode, whose results
        // onActivityResult reads under OTHER_TAKE_VIDEO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {   // 在11.0以上使用系统相机拍摄
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory("android.intent.category.DEFAULT");
                String cameraPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), cameraPath + System.currentTimeMillis() + ".mp4");//创建用于保存拍摄视频的文件
                if (!cameraFile2.getParentFile().exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    cameraFile2.getParentFile().mkdirs();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbTdInfoActivity.this, cameraFile2));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//0:低质量、体积小。1：高质量。
                // 29 × 1024 × 1024 = 30,408,704 bytes, just below the 30 limit that picked videos
                // are checked against.
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 29 * 1024 * 1024L);// 单位是字节，29M
                // Lets the camera app write to the content URI given as the output.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                // A failure here is only printed: no toast is shown and nothing is uploaded.
                e.printStackTrace();
            }
        } else {
            // Configured for no images and exactly one video, so the result handling expects a
            // single path.
            SmartMediaPicker.builder(FbTdInfoActivity.this)
                    .withMaxImageSelectable(0)
                    .withMaxVideoSelectable(1)
                    .withCountable(false)
                    .withMaxVideoLength(15000)
                    .withMaxVideoSize(30)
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

    // 土地信息标签数据查询
    public void initData() {
        // Loads the parameters for this listing type. The response's pubId becomes proId, which
        // tags every upload and is the id of the final submission; partA and partB fill the two
        // parties offered in the publish popup.
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map params = new HashMap();
        params.put("type", "10157");

        String jsonParams = new Gson().toJson(params);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "parameter/getPubParamBusiness")
                        .addParamJson(jsonParams)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(loadingDialog);
                        ToastUtils.showLongToast(FbTdInfoActivity.this, "服务器连接失败,请重试!");
                        // A failed connection closes the screen instead of leaving the form
                        // without parties to choose from.
                        finish();
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("土地信息id：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String stringRet = jsonObject.optString("status");

                            if ("200".equals(stringRet)) {
                                proId = jsonObject.optString("pubId");

                                JSONObject jsonData = jsonObject.optJSONObject("data");
                                // If data is absent the party ids stay empty, so the popup shows
                                // blank names. Choosing one then leaves fbztId empty, which every
                                // later check treats as no party chosen.
                                if (jsonData != null) {
                                    JSONObject jsonPartA = jsonData.optJSONObject("partA");
                                    stringId1 = jsonPartA.optString("id");
                                    stringName1 = jsonPartA.optString("name");

                                    JSONObject jsonPartB = jsonData.optJSONObject("partB");
                                    stringId2 = jsonPartB.optString("id");
                                    stringName2 = jsonPartB.optString("name");
                                }
                            } else {
                                // A non-200 status shows the server's message but keeps the screen
                                // open with empty party data.
                                String stringMsg = jsonObject.optString("message");
                                ToastUtils.showLongToast(FbTdInfoActivity.this, stringMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after either status branch and after a parse error, so the
                        // loading dialog closes in each of those cases.
                        DialogUtils.closeDialog(loadingDialog);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every selection screen is started with request code 520; onActivityResult tells them
        // apart by the result code each screen returns.
        switch (v.getId()) {
            case R.id.fram_fb_tdinfo_back:  // 退出
                finish();
                break;
            case R.id.txt_fb_tdinfo_clean:  // 清除数据
                ppViewClean.showAtLocation(findViewById(R.id.lay_fb_tdinfo_main), Gravity.CENTER, 0, 0);
                initPopViewClean(ppViewClean);
                break;
            case R.id.txt_fbtdinfo_zt:      // 发布主体的选择按钮
                fbztPop.showAtLocation(findViewById(R.id.lay_fb_tdinfo_main), Gravity.BOTTOM, 0, 0);
                initFbztPop(fbztPop);
                break;
            case R.id.txt_fbtdinfo_lx:      // 土地类型
                Intent intPt = new Intent(this, FbQqfyActivity.class);
                intPt.putExtra("flag", "tdInfoType");
                startActivityForResult(intPt, 520);
                break;
            case R.id.txt_fbtdinfo_lzfs:    // 流转方式（甲方）
                // The transfer-method picker is given fbztId, and its result is routed by fbztId,
                // so a party must be chosen first.
                if ("".equals(fbztId)) {
                    ToastUtils.showLongToast(this, "请选择发布主体!");
                } else {
                    Intent intLzfs = new Intent(this, FbQqfyActivity.class);
                    intLzfs.putExtra("flag", "tdInfoLiuZhuan");
                    intLzfs.putExtra("fbztId", fbztId);
                    startActivityForResult(intLzfs, 520);
                }
                break;
            case R.id.txt_fbtdinfo_lzfs2:    // 流转方式（乙方）
                if ("".equals(fbztId)) {
                    ToastUtils.showLongToast(this, "请选择发布主体!");
                } else {
                    Intent intLzfs2 = new Intent(this, FbQqfyActivity.class);
                    intLzfs2.putExtra("flag", "tdInfoLiuZhuan");
                    intLzfs2.putExtra("fbztId", fbztId);
                    startActivityForResult(intLzfs2, 520);
                }
                break;
            case R.id.txt_fbtdinfo_szdq:    // 所在地区
                // Marks the area result as party A's location before the shared area picker opens.
                diquFlag = "jiaFang";
                Intent intent = new Intent(this, ProjectAreaActivity.class);
                intent.putExtra("flag", "");
                startActivityForResult(intent, 520);
                break;
            case R.id.txt_fbtdinfo_jtwz:    // 地图上选择位置
                // The map picker is given the area name, so a region must be chosen first; its
                // type value matches the one initData sends.
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(this, "请选择所在地区!");
                } else {
                    Intent intMap = new Intent(this, MyGdMapNoLocationActivity.class);
                    intMap.putExtra("Flag", "10157");
                    intMap.putExtra("Area", diQuName);
                    startActivityForResult(intMap, 520);
                }
                break;
            case R.id.txt_fbtdinfo_tdld:    // 土地亮点
                if ("".equals(fbztId)) {
                    ToastUtils.showLongToast(this, "请选择发布主体!");
                } else {
                    Intent intTdld = new Intent(this, PersonLabelActivity.class);
                    intTdld.putExtra("flag", "tdInfoLight");
                    intTdld.putExtra("name", "土地亮点");
                    intTdld.putExtra("partId", fbztId);
                    startActivityForResult(intTdld, 520);
                }
                break;
            case R.id.txt_fbtdinfo_xqlx:    // 需求类型
                Intent intentXq = new Intent(this, FbQqfyActivity.class);
                intentXq.putExtra("flag", "tdInfoXqType");
                startActivityForResult(intentXq, 520);
                break;
            case R.id.txt_fbtdinfo_xqqy:    // 需求区域
                // Marks the area result as party B's demand region before the shared area picker
                // opens.
                diquFlag = "yiFang";
                Intent intent2 = new Intent(this, ProjectAreaActivity.class);
                intent2.putExtra("flag", "");
                startActivityForResult(intent2, 520);
                break;
            case R.id.txt_fbtdinfo_zdld:    // 找地亮点
                if ("".equals(fbztId)) {
                    ToastUtils.showLongToast(this, "请选择发布主体!");
                } else {
                    Intent intTdld = new Intent(this, PersonLabelActivity.class);
                    intTdld.putExtra("flag", "zdInfoLight");
                    intTdld.putExtra("name", "找地亮点");
                    intTdld.putExtra("partId", fbztId);
                    startActivityForResult(intTdld, 520);
                }
                break;
            case R.id.fram_fbtdinfo_fabu:   // 发布
                submitProjectData();
                break;
        }
    }

    // 弹出清除数据的对话框
    private void initPopViewClean(EasyPopup easyPopup) {
        // The same popup instance is reused, so these listeners are set again on each showing and
        // replace the ones set last time.
        TextView txtClean1 = easyPopup.findViewById(R.id.txt_pop_cleandata_no);
        TextView txtClean2 = easyPopup.findViewById(R.id.txt_pop_cleandata_yes);

        txtClean1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });
        txtClean2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
                easyPopup.dismiss();
            }
        });
    }

    // 弹出控件的数据初始化
    private void initFbztPop(EasyPopup popview) {
        // The popup reuses a layout whose two text rows are relabelled with the party names that
        // initData loaded.
        TextView txtFbZt1 = popview.findViewById(R.id.tv_pop_touxiang_xiangce);
        TextView txtFbZt2 = popview.findViewById(R.id.tv_pop_touxiang_paizhao);

        txtFbZt1.setText(stringName1);
        txtFbZt2.setText(stringName2);

        // 发布主体的点击事件
        txtFbZt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtFbZt.setText(stringName1);
                txtFbZt.setTextColor(Color.parseColor("#999FB1"));
                // Switching party changes only fbztId and which section is visible. Values typed
                // into the hidden section are kept but are neither checked nor sent.
                fbztId = stringId1;
                layPartJf.setVisibility(View.VISIBLE);
                layPartYf.setVisibility(View.GONE);
                popview.dismiss();
            }
        });
        txtFbZt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtFbZt.setText(stringName2);
                txtFbZt.setTextColor(Color.parseColor("#999FB1"));
                fbztId = stringId2;
                layPartJf.setVisibility(View.GONE);
                layPartYf.setVisibility(View.VISIBLE);
                popview.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 各选择页面的返回
        if (requestCode == 520) {
            // All selection screens share request 520, so the result code alone picks the branch.
            // Any other code, such as a cancelled screen's, changes nothing.
            switch (resultCode) {
                case 50:    // 土地类型
                    String str50 = data.getStringExtra("item");
                    tdlxId = data.getStringExtra("ids");
                    txtTdLeiXin.setText(str50);
                    txtTdLeiXin.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 51:    // 流转方式
                    String str51 = data.getStringExtra("item");
                    // Both transfer-method buttons open the same picker, so the chosen party
                    // decides which id and label receive the result. If fbztId matches neither
                    // party, the result is dropped.
                    if (stringId1.equals(fbztId)) {
                        lzfsId = data.getStringExtra("ids");
                        txtLzfs.setText(str51);
                        txtLzfs.setTextColor(Color.parseColor("#999FB1"));
                    } else if (stringId2.equals(fbztId)) {
                        lzfs2Id = data.getStringExtra("ids");
                        txtLzfs2.setText(str51);
                        txtLzfs2.setTextColor(Color.parseColor("#999FB1"));
                    }
                    break;
                case 52:    // 土地亮点
                    ArrayList<String> slists = data.getStringArrayListExtra("lists");
                    // Labels are joined with commas and the last comma is cut, e.g. ["A","B"]
                    // gives "A,B," and then "A,B". An empty list leaves the label as it was, while
                    // the ids are still stored.
                    if (slists.size() > 0) {
                        String labels = "";
                        for (int j = 0; j < slists.size(); j++) {
                            labels += slists.get(j) + ",";
                        }
                        txtTdld.setText(labels.substring(0, labels.length() - 1));
                        txtTdld.setTextColor(Color.parseColor("#999FB1"));
                    }
                    tdLightId = data.getStringExtra("ids");
                    break;
                case 54:    // 找地亮点
                    ArrayList<String> vslists = data.getStringArrayListExtra("lists");
                    // Same join as for the land highlights, writing to the finding-highlight label
                    // and its id instead.
                    if (vslists.size() > 0) {
                        String labels = "";
                        for (int j = 0; j < vslists.size(); j++) {
                            labels += vslists.get(j) + ",";
                        }
                        txtZdld.setText(labels.substring(0, labels.length() - 1));
                        txtZdld.setTextColor(Color.parseColor("#999FB1"));
                    }
                    zdLightId = data.getStringExtra("ids");
                    break;
                case 53:    // 需求类型
                    String str53 = data.getStringExtra("item");
                    xqlxId = data.getStringExtra("ids");
                    txtXqLeiXin.setText(str53);
                    txtXqLeiXin.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 110:   // 地图上选取的位置
                    // detailAdd is what submitProjectData sends as the address, while address is
                    // only displayed. The map result also replaces the area id and label, but not
                    // diQuName.
                    strWeiZhi = data.getStringExtra("detailAdd");
                    String strWz = data.getStringExtra("address");
                    txtJtwz.setText(strWz);
                    txtJtwz.setTextColor(Color.parseColor("#999FB1"));

                    String strDq2 = data.getStringExtra("pcName");
                    txtDiQu.setText(strDq2);
                    txtDiQu.setTextColor(Color.parseColor("#999FB1"));
                    diQuId = data.getStringExtra("pcId");
                    break;
                case 107:   // 选择地区
                    // A new party A area invalidates the map position, so the position label and
                    // strWeiZhi are reset and must be picked again before submitting.
                    if ("jiaFang".equals(diquFlag)) {
                        diQuId = data.getStringExtra("cityId");
                        diQuName = data.getStringExtra("strArea");
                        txtDiQu.setText(diQuName);
                        txtDiQu.setTextColor(Color.parseColor("#999FB1"));

                        // 清除地图上选取的位置
                        txtJtwz.setText("请在地图上选择具体位置");
                        txtJtwz.setTextColor(Color.parseColor("#565B67"));
                        strWeiZhi = "";
                    } else if ("yiFang".equals(diquFlag)) {
                        xqqyId = data.getStringExtra("cityId");
                        String strArea2 = data.getStringExtra("strArea");
                        txtXqQuYu.setText(strArea2);
                        txtXqQuYu.setTextColor(Color.parseColor("#999FB1"));
                    }
                    break;
            }
        }


        // 拍照获取图片
        if (requestCode == TAKE_CAMERA) {
            // Success is judged by whether cameraFile exists rather than by resultCode. The path
            // goes through amendRotatePhoto before upload.
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                String imgPath1 = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                upLoadFiles(imgPath1);
            }
        }

        // 相册多图选择
        if (requestCode == PICK_PHOTO && data != null) {
            ArrayList<String> imagePath = data.getStringArrayListExtra("select_result");
            // Each selected path is uploaded as its own request, so several uploads can be in
            // flight and finish in any order.
            if (imagePath.size() > 0) {
                checkType = "checkPicture";
                for (int n = 0; n < imagePath.size(); n++) {
                    upLoadFiles(imagePath.get(n));
                }
            }
        }


        // 相册选取视频
        if (requestCode == PICK_VIDEO && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                checkType = "checkVideo";
                String picPath = "";
                // The path is resolved through FileUtils first and falls back to EaseCompat when
                // that gives an empty string.
                if (!"".equals(FileUtils.getFilePath(this, uri))) {
                    picPath = FileUtils.getFilePath(this, uri);
                } else {
                    picPath = EaseCompat.getPath(this, uri);
                }
                double docSize = FileUtils.getFileOrFilesSize(picPath, 3);
                // The size is compared with 30, the limit the toast gives in megabytes. An
                // oversized video clears checkType, so no attachment kind is fixed yet.
                if (docSize > 30) {
                    ToastUtils.showLongToast(FbTdInfoActivity.this, "视频文件超过30M,请重新选择!");
                    checkType = "";
                } else {
                    upLoadFiles(picPath);
                }
            }
        }

        // 拍摄视频
        if (requestCode == TAKE_VIDEO && resultCode == RESULT_OK) {
            // Only RESULT_OK counts here, and the recorded file must also exist before it is
            // uploaded.
            if (cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                upLoadFiles(cameraFile2.getAbsolutePath());
            }
        }

        // 开源框架获取的拍摄视频
        if (requestCode == OTHER_TAKE_VIDEO) {
            List<String> result = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (result != null && result.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString wraps the list in brackets, e.g. "[/dir/v.mp4]", and the
                // substring strips them, leaving the single path the picker was limited to.
                String filePath = Arrays.toString(result.toArray());
                filePath = filePath.substring(1, filePath.length() - 1); //去除前后中括号
                if (SmartMediaPicker.getFileType(result.get(0)).contains("video")) {    //视频文件
                    SmartMediaPicker.getVideoDuration(result.get(0));
                }
                LogUtils.d("File", "vdPath==" + filePath);
                upLoadFiles(filePath);
            }
        }

        // 进行Android11版+ 的文件查找权限授权
        if (requestCode == FILE_REQUEST_CODE) {
            // The settings page returns here whatever the user chose. The picker opens only if
            // all-files access is granted; otherwise a toast is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(FbTdInfoActivity.this, "存储权限获取失败!");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code repeats the action that asked for it once every result is granted. An
        // empty results array leaves isAllGranted true, because the loop never runs.
        boolean isAllGranted;
        //相册
        if (requestCode == 101) {
            isAllGranted = true;
            //判断是否已经赋予权限
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {    //这个是权限拒绝
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(IMAGE_SIZE - dragImages.size() + 1)//默认加上了第一个加号，所以加一
                        .multi()
                        .start(FbTdInfoActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(FbTdInfoActivity.this, "需要开启权限才能使用此功能!");
            }

        }
        //相机
        if (requestCode == 102) {
            isAllGranted = true;
            //判断是否已经赋予权限
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {    //这个是权限拒绝
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // Same capture steps as the popup's photo option, run now that the camera is
                // granted.
                String cameraPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), cameraPath + System.currentTimeMillis() + ".jpg");//创建用于保存照片的文件
                //noinspection ResultOfMethodCallIgnored
                if (!cameraFile.getParentFile().exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbTdInfoActivity.this, cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(FbTdInfoActivity.this, "需要开启权限才能使用此功能!");
            }

        }
        //相机和麦克风
        if (requestCode == 103) {
            isAllGranted = true;
            //判断是否已经赋予权限
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {    //这个是权限拒绝
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // Same recording choice as the popup's video option, by Android version.
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(FbTdInfoActivity.this, "需要开启权限才能使用此功能!");
            }
        }
        //存储设备
        if (requestCode == 104) {
            isAllGranted = true;
            //判断是否已经赋予权限
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {    //这个是权限拒绝
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // Opens the gallery video picker, the same as the popup's path below Android 11.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(FbTdInfoActivity.this, "需要开启权限才能使用此功能!");
            }
        }
    }

    /**
     * Uploads one file with proId as pcid. ft is 2 when checkType is "checkVideo" and 3 otherwise,
     * so checkType must be set before each call. On success the server record is appended to
     * newFilePathLists and the grid is rebuilt from it.
     */
    private void upLoadFiles(String filePath) {
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "图片/视频上传中...");
        String token = share.getString("token", "");

        String urlFlag = "";
        if ("checkVideo".equals(checkType)) {
            urlFlag = "?pcid=" + proId + "&bt=5&ft=2";
        } else {
            urlFlag = "?pcid=" + proId + "&bt=5&ft=3";
        }

        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + urlFlag)
                        .addUploadFile("file", filePath, new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                                LogUtils.d("WU", "上传进度：" + percent);
                            }

                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                LogUtils.d("上传返回:", info.getRetDetail());
                                // A body containing that text is treated as a failure and shown to
                                // the user as it is, without JSON parsing.
                                if (info.getRetDetail().contains("请检查")) {
                                    DialogUtils.closeDialog(loadingDialog);
                                    ToastUtils.showLongToast(FbTdInfoActivity.this, "上传失败！" + info.getRetDetail());
                                } else {
                                    try {
                                        JSONObject jsonObj = new JSONObject(info.getRetDetail());
                                        String status = jsonObj.optString("status");
                                        if ("200".equals(status)) {
                                            JSONArray jsonData = jsonObj.optJSONArray("data");
                                            if (jsonData != null && jsonData.length() > 0) {
                                                // Only the first record in data is kept. A 200 with
                                                // an empty array adds nothing, but the grid is still
                                                // rebuilt if earlier uploads exist.
                                                JSONObject jsonObject = jsonData.optJSONObject(0);
                                                if (jsonObject != null) {
                                                    UpLoadFileBean uBean = new UpLoadFileBean();
                                                    uBean.setId(jsonObject.optString("id"));
                                                    uBean.setAccessPath(jsonObject.optString("accessPath"));
                                                    newFilePathLists.add(uBean);
                                                }
                                            }
                                            if (newFilePathLists.size() > 0) {
                                                // The grid list is rebuilt from scratch, so every
                                                // upload shows as the server prefix plus its
                                                // accessPath, in newFilePathLists order, and local
                                                // paths are dropped.
                                                dragImages.clear();
                                                for (int n = 0; n < newFilePathLists.size(); n++) {
                                                    // 网络获取
                                                    dragImages.add(n, AppConfig.IP4 + newFilePathLists.get(n).getAccessPath());
                                                }
                                                // The add tile returns only while uploads are below
                                                // IMAGE_SIZE. With a limit of 6, five uploads give
                                                // six entries and state Not_Full, while a sixth
                                                // gives six entries, no tile and state Full. A video
                                                // under limit 1 is Full at once.
                                                if (newFilePathLists.size() < IMAGE_SIZE) {
                                                    upLoadState = "Not_Full";
                                                    // 添加图片
                                                    String imgPath1 = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                                                    dragImages.add(imgPath1);
                                                } else {
                                                    upLoadState = "Full";
                                                }
                                                // The adapter replacement is posted to MyHandler
                                                // rather than done in this callback.
                                                Message msg1 = new Message();
                                                msg1.what = 1;
                                                myHandler.sendMessage(msg1);
                                            }
                                            DialogUtils.closeDialog(loadingDialog);
                                        } else {
                                            ToastUtils.showLongToast(FbTdInfoActivity.this, jsonObj.optString("message"));
                                            DialogUtils.closeDialog(loadingDialog);
                                        }

                                    } catch (Exception e) {
                                        // A parse error closes the dialog and reports a generic
                                        // failure toast.
                                        e.printStackTrace();
                                        DialogUtils.closeDialog(loadingDialog);
                                        ToastUtils.showLongToast(FbTdInfoActivity.this, "上传失败！");
                                    }
                                }
                            }
                        })
                        .build());
    }

    // 土地信息发布-新增
    private void submitProjectData() {
        // Shared fields are checked first, then the chosen party's own fields in screen order. The
        // first missing one shows a toast and nothing is sent. Any fbztId other than party A's id
        // is treated as party B.
        if ("".equals(fbztId)) {
            ToastUtils.showLongToast(this, "请选择发布主体!");
        } else if ("".equals(edtTitle.getText().toString())) {
            ToastUtils.showLongToast(this, "请填写标题!");
        } else if ("".equals(edtTextInfo.getText().toString())) {
            ToastUtils.showLongToast(this, "请填写土地信息的详细内容!");
        } else {
            if (fbztId.equals(stringId1)) {// 甲方
                if ("".equals(tdlxId)) {
                    ToastUtils.showLongToast(this, "请选择土地类型!");
                    return;
                } else if ("".equals(edtZrjg.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写转让价格!");
                    return;
                } else if ("".equals(lzfsId)) {
                    ToastUtils.showLongToast(this, "请选择流转方式!");
                    return;
                } else if ("".equals(edtMianJi.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写面积!");
                    return;
                } else if ("".equals(edtLznx.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写流转年限!");
                    return;
                } else if ("".equals(diQuId)) {
                    ToastUtils.showLongToast(this, "请选择所在地区!");
                    return;
                } else if ("".equals(strWeiZhi)) {
                    ToastUtils.showLongToast(this, "请在地图上选择具体位置!");
                    return;
                } else if ("".equals(tdLightId)) {
                    ToastUtils.showLongToast(this, "请选择土地亮点!");
                    return;
                }
            } else {         // 乙方
                if ("".equals(xqlxId)) {
                    ToastUtils.showLongToast(this, "请选择需求类型!");
                    return;
                } else if ("".equals(xqqyId)) {
                    ToastUtils.showLongToast(this, "请选择需求区域!");
                    return;
                } else if ("".equals(lzfs2Id)) {
                    ToastUtils.showLongToast(this, "请选择流转方式!");
                    return;
                } else if ("".equals(edtLznx2.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写流转年限!");
                    return;
                } else if ("".equals(edtXqmj1.getText().toString()) || "".equals(edtXqmj2.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写需求面积!");
                    return;
                } else if ("".equals(edtJiaGe1.getText().toString()) || "".equals(edtJiaGe2.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写价格!");
                    return;
                } else if ("".equals(zdLightId)) {
                    ToastUtils.showLongToast(this, "请选择找地亮点!");
                    return;
                }
            }

            // Created only after validation passes, so a rejected form never shows the loading
            // dialog.
            final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
            String token = share.getString("token", "");

            // The body holds the shared fields plus only the chosen party's fields. No attachment
            // list is included: each upload already carried proId as pcid, and proId goes here as
            // id.
            Map params = new HashMap();
            params.put("id", proId);
            params.put("userRole", fbztId);
            params.put("title", edtTitle.getText().toString());
            params.put("content", edtTextInfo.getText().toString());
            if (fbztId.equals(stringId1)) {
                params.put("mainType", tdlxId);
                params.put("price", edtZrjg.getText().toString());
                // Always sent empty; the screen has no unit input.
                params.put("priceUnit", "");
                params.put("transType", lzfsId);
                params.put("areas", edtMianJi.getText().toString());
                params.put("years", edtLznx.getText().toString());
                params.put("area", diQuId);
                params.put("address", strWeiZhi);
                params.put("lightspot", tdLightId);
            } else {
                params.put("mainType", xqlxId);
                params.put("area", xqqyId);
                params.put("transType", lzfs2Id);
                params.put("years", edtLznx2.getText().toString());
                // Party B's ranges go as "min,max" strings, e.g. areas 10 and 50 become "10,50".
                // Neither value is checked for order or format.
                params.put("areas", edtXqmj1.getText().toString() + "," + edtXqmj2.getText().toString());
                params.put("price", edtJiaGe1.getText().toString() + "," + edtJiaGe2.getText().toString());
                params.put("lightspot", zdLightId);
            }

            String jsonParams = new Gson().toJson(params);
            OkHttpUtil.getDefault().doPostAsync(
                    HttpInfo.Builder()
                            .addHead("token", token)
                            .setUrl(AppConfig.IP4 + "business/publishLand")
                            .addParamJson(jsonParams)
                            .build(),
                    new Callback() {
                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            DialogUtils.closeDialog(loadingDialog);
                            ToastUtils.showLongToast(FbTdInfoActivity.this, "服务器连接失败,请重试!");
                        }

                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            String retDetail = info.getRetDetail();
                            LogUtils.d("土地信息发布--提交：" + retDetail);
                            try {
                                JSONObject jsonObject = new JSONObject(retDetail);
                                String stringMsg = jsonObject.optString("message");
                                // The server message is toasted whatever the status, so failures
                                // also reach the user.
                                ToastUtils.showLongToast(FbTdInfoActivity.this, stringMsg);

                                String stringRet = jsonObject.optString("status");
                                // On success the form is cleared and the user is sent to the
                                // publications list with flag landInfo; this screen then closes.
                                if ("200".equals(stringRet)) {
                                    clearData();
                                    Intent intent = new Intent(FbTdInfoActivity.this, MyFaBuActivity.class);
                                    intent.putExtra("flag", "landInfo");
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Closes the dialog after success, after a non-200 status and after a
                            // parse error.
                            DialogUtils.closeDialog(loadingDialog);
                        }
                    });
        }
    }

    // 用于Handler的
    String upLoadState = "";
    /**
     * Replaces the grid adapter on the main thread after an upload, passing the current limit and
     * the Full or Not_Full state.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 土地信息
                imgAdapter = new PostArticleImgAdapter(FbTdInfoActivity.this, dragImages, IMAGE_SIZE, "picture", upLoadState);
                // A fresh adapter is set instead of notifying the old one, so the delete listener
                // must be attached again below.
                recyPic.setAdapter(imgAdapter);

                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int position) {
                        // Removing the same index keeps newFilePathLists aligned with dragImages,
                        // whose leading entries are the uploads in the same order; this relies on
                        // the adapter reporting an upload's position, not the add tile's.
                        newFilePathLists.remove(position);
                    }
                });
            }
        }
    }

    // 清除数据
    private void clearData() {
        // Resets every input, selected id and label to its placeholder, then the attachments.
        // proId and the two party ids from initData are kept, so a new listing can be filled in
        // without reloading.
        edtTitle.setText("");
        edtTextInfo.setText("");
        edtZrjg.setText("");
        edtMianJi.setText("");
        edtLznx.setText("");
        edtLznx2.setText("");
        edtXqmj1.setText("");
        edtXqmj2.setText("");
        edtJiaGe1.setText("");
        edtJiaGe2.setText("");

        fbztId = "";
        tdlxId = "";
        lzfsId = "";
        diQuId = "";
        diQuName = "";
        diquFlag = "";
        strWeiZhi = "";
        tdLightId = "";
        xqlxId = "";
        xqqyId = "";
        lzfs2Id = "";
        zdLightId = "";

        txtFbZt.setText("请选择");
        txtFbZt.setTextColor(Color.parseColor("#565B67"));

        txtTdLeiXin.setText("请选择土地类型");
        txtTdLeiXin.setTextColor(Color.parseColor("#565B67"));
        txtLzfs.setText("请选择流转方式");
        txtLzfs.setTextColor(Color.parseColor("#565B67"));
        txtDiQu.setText("请选择所在地区");
        txtDiQu.setTextColor(Color.parseColor("#565B67"));
        txtJtwz.setText("请选择具体位置");
        txtJtwz.setTextColor(Color.parseColor("#565B67"));
        txtTdld.setText("请选择土地亮点");
        txtTdld.setTextColor(Color.parseColor("#565B67"));

        txtXqLeiXin.setText("请选择需求类型");
        txtXqLeiXin.setTextColor(Color.parseColor("#565B67"));
        txtXqQuYu.setText("请选择需求区域");
        txtXqQuYu.setTextColor(Color.parseColor("#565B67"));
        txtLzfs2.setText("请选择流转方式");
        txtLzfs2.setTextColor(Color.parseColor("#565B67"));
        txtZdld.setText("请选择找地亮点");
        txtZdld.setTextColor(Color.parseColor("#565B67"));


        // Attachments are reset together: the uploaded records, the limit back to 6, the type flag
        // and the grid list down to the add tile alone, followed by a fresh adapter with no upload
        // state.
        newFilePathLists.clear();
        IMAGE_SIZE = 6;
        // 上传附件
        dragImages.clear();
        checkType = "";
        String imgPath = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(imgPath);
        imgAdapter = new PostArticleImgAdapter(FbTdInfoActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recyPic.setAdapter(imgAdapter);
    }
}
