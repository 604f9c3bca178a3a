/*
 * Runs a publishing form where the user picks one of two publishing parties (partA or partB from
 * the server), fills that party's section through child screens, attaches up to six images or one
 * video, and posts the result as JSON. On start, initData fetches the publication id (proId) and
 * the two party names and ids; uploads and submission both send proId, which stays empty until
 * that response arrives. Each selection screen is started with request code 133 and answers in
 * onActivityResult with its own result code, which writes an id field and a label. Files are
 * uploaded one at a time by upLoadFiles; each confirmed file is appended to newFilePathLists, and
 * MyHandler rebuilds the grid adapter from dragImages. submitProjectData checks the chosen party's
 * fields and, on status 200, clears the form and opens MyFaBuActivity.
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

//发布招商运营
public class FbZsyyActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Holds the login token under key "token"; it is read again before each request, and a missing
     * token sends an empty token header.
     */
    private SharedPreferences share;

    private FrameLayout framBack;
    private TextView txtClean;

    private TextView txtFbZtName;
    private TextView txtFbZt;
    private EditText edtTitle;
    private EditText edtTextInfo;
    private TextView txtInfoNum;

    private LinearLayout layPartJf;
    private TextView txtZsyt;
    private EditText edtYttl;
    private TextView txtPpYt1;
    private TextView txtHzfs;
    private TextView txtDiQu;
    private TextView txtWeiZhi;
    private TextView txtLiangDian;

    private LinearLayout layPartYf;
    private EditText edtPpName;
    private TextView txtPpYt;
    private TextView txtYtYq;
    private TextView txtTzqy;
    private TextView txtPpLd;
    private FrameLayout framFaBu;

    /**
     * Shown and wired on every tap of the clean link; only its own yes and no buttons close it.
     */
    private EasyPopup ppViewClean;
    private EasyPopup fbztPop;              //选择发布主体
    /**
     * The four party fields are filled by initData from data.partA and data.partB. stringId1 also
     * decides in submitProjectData which section is checked and sent.
     */
    private String stringName1 = "";
    private String stringName2 = "";
    private String stringId1 = "";
    private String stringId2 = "";

    private RecyclerView recyPic;               //上传图片
    private EasyPopup myUploadPop;              //选择图片/视频
    /**
     * Empty, "checkPicture" or "checkVideo". It picks which chooser options are visible, the ft
     * value sent by upLoadFiles, and whether the add tile still opens the chooser.
     */
    private String checkType = "";              //获取上传文件的类型
    /**
     * Set just before the camera starts; the TAKE_CAMERA result reads this field instead of the
     * returned intent.
     */
    private File cameraFile;                    //拍照上传的图片file
    private File cameraFile2;                   //拍视频上传的视频file

    private PostArticleImgAdapter imgAdapter;
    private ArrayList<String> dragImages = new ArrayList<>();//拖拽排序的gridview
    /**
     * 6 in photo mode and 1 in video mode. It is passed to every new adapter and used to size the
     * image selector's count.
     */
    private int IMAGE_SIZE = 6;                 //最多可选图片的数量
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult.
     */
    private int PICK_PHOTO = 1002;              //相册
    private int TAKE_CAMERA = 1004;             //相机
    private int PICK_VIDEO = 1006;              //相册
    private int TAKE_VIDEO = 1008;              //相机
    private int OTHER_TAKE_VIDEO = 101;         //选择视频
    private int FILE_REQUEST_CODE = 102;        //获取文件存储权限的返回码
    /**
     * Server id for this publication from initData. It is sent as pcid on every upload and as id
     * on submission.
     */
    private String proId = "";

    /**
     * One entry per upload the server confirmed. dragImages is rebuilt from it, so its order
     * matches the first entries of the grid.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();   //上传之后的图片/视频的数据源

    private MyHandler myHandler = new MyHandler();
    /**
     * "Not_Full" or "Full" after a successful upload, passed to the adapter by MyHandler. It stays
     * empty until the first upload.
     */
    String upLoadState = "";

    /**
     * Each of these ids is written in onActivityResult and checked by submitProjectData, where an
     * empty string means not chosen. clearData resets all of them.
     */
    private String fbztId = "";             //发布主体的id
    private String zsytId = "";             //招商业态的id
    private String ppytId1 = "";            //品牌业态的id
    private String hzfsId = "";             //合作方式的id
    private String diQuId = "";             //所在地区的id
    private String diQuName = "";             //所在地区
    private String strWeiZhi = "";          //街铺位置
    private String ytLightId = "";          //业态亮点集合的id数组
    private String ppytId = "";             //品牌业态的id
    private String ytyqId = "";             //要求的业态的id
    private String tzqyId = "";             //拓展区域的id
    private String ppLightId = "";          //品牌亮点的id数组
    /**
     * Set just before ProjectAreaActivity is started. Result code 107 uses it to fill either the
     * location area (jiaFang) or the expansion area (yiFang).
     */
    private String diquFlag = "";           //设置地区的标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_zsyy);

        // initView ends by calling initData, so the party request goes out before the status bar
        // is styled.
        initView();

        //设置状态栏颜色
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        //设置StatusBar透明,延伸到状态栏
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Binds the views and sends their clicks to onClick. Sets up the image grid with only the add
     * tile and builds the three popups, which must exist before any click can show them. Then
     * calls initData.
     */
    private void initView() {
        // The same preferences file supplies the token for every request in this class.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_fb_zsyy_back);
        txtClean = (TextView) findViewById(R.id.txt_fb_zsyy_clean);
        txtFbZtName = (TextView) findViewById(R.id.txt_fbzsyy_ztname);
        txtFbZt = (TextView) findViewById(R.id.txt_fbzsyy_zt);
        edtTitle = (EditText) findViewById(R.id.edt_fbzsyy_title);
        edtTextInfo = (EditText) findViewById(R.id.edt_fbzsyy_info);
        txtInfoNum = (TextView) findViewById(R.id.txt_fbzsyy_infonum);
        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtFbZt.setOnClickListener(this);

        // Section shown when the first party (stringName1) is picked in initFbztPop.
        layPartJf = (LinearLayout) findViewById(R.id.lay_fb_zsyy_jf);
        txtZsyt = (TextView) findViewById(R.id.txt_fbzsyy_zsyt);
        edtYttl = (EditText) findViewById(R.id.edt_fbzsyy_yttl);
        txtPpYt1 = (TextView) findViewById(R.id.txt_fbzsyy_ppyt1);
        txtHzfs = (TextView) findViewById(R.id.txt_fbzsyy_hzfs);
        txtDiQu = (TextView) findViewById(R.id.txt_fbzsyy_szdq);
        txtWeiZhi = (TextView) findViewById(R.id.txt_fbzsyy_jtwz);
        txtLiangDian = (TextView) findViewById(R.id.txt_fbzsyy_ytld);
        txtZsyt.setOnClickListener(this);
        txtPpYt1.setOnClickListener(this);
        txtHzfs.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtLiangDian.setOnClickListener(this);

        // Section shown when the second party is picked. After a pick, only one of the two
        // sections is visible.
        layPartYf = (LinearLayout) findViewById(R.id.lay_fb_zsyy_yf);
        edtPpName = (EditText) findViewById(R.id.edt_fbzsyy_ppname);
        txtPpYt = (TextView) findViewById(R.id.txt_fbzsyy_ppyt2);
        txtYtYq = (TextView) findViewById(R.id.txt_fbzsyy_ytyq);
        txtTzqy = (TextView) findViewById(R.id.txt_fbzsyy_tzqy);
        txtPpLd = (TextView) findViewById(R.id.txt_fbzsyy_ppld);
        framFaBu = (FrameLayout) findViewById(R.id.fram_fbzsyy_fabu);
        txtPpYt.setOnClickListener(this);
        txtYtYq.setOnClickListener(this);
        txtTzqy.setOnClickListener(this);
        txtPpLd.setOnClickListener(this);
        framFaBu.setOnClickListener(this);

        //设置输入框能输入的字符数
        edtTextInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, 37 characters shows "37/1000".
                txtInfoNum.setText(editable.length() + "/1000");
            }
        });

        //上传图片
        recyPic = (RecyclerView) findViewById(R.id.recy_fbzsyy_pic);
        // Four columns, vertical. The grid never holds more than six tiles, so it spans at most
        // two rows.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyPic.setLayoutManager(staggeredGridLayoutManager);
        String imageUri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/" + R.mipmap.icon_post_article;
        dragImages.add(imageUri);
        // The last argument is the upload state, which is empty before any upload. MyHandler later
        // passes Not_Full or Full.
        imgAdapter = new PostArticleImgAdapter(this, dragImages, IMAGE_SIZE, "picture", "");
        recyPic.setAdapter(imgAdapter);
        //点击添加照片
        recyPic.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPic) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // The adapter position indexes dragImages, the list the adapter was built with.
                String imgUri = dragImages.get(holder.getAdapterPosition());
                // Only the add tile opens the chooser, and not once a video was picked, because
                // video mode takes a single file. Tapping an uploaded file does nothing here.
                if (imgUri.contains("android.resource://") && !"checkVideo".equals(checkType)) {
                    //弹框选择系统相机/系统相册
                    myUploadPop.showAtLocation(findViewById(R.id.lay_fbzsyy_main), Gravity.BOTTOM, 0, 0);
                    // Option visibility and listeners are set again on every tap, replacing the
                    // previous listeners.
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

        //发布主体
        fbztPop = EasyPopup.create()
                .setContentView(FbZsyyActivity.this, R.layout.pop_touxiang)
                .setWidth(Util.getWidth(FbZsyyActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //上传图片或者视频
        myUploadPop = EasyPopup.create()
                .setContentView(FbZsyyActivity.this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(FbZsyyActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //清空提示
        ppViewClean = EasyPopup.create()
                .setContentView(FbZsyyActivity.this, R.layout.popview_clean_data)
                .setWidth(Util.getWidth(FbZsyyActivity.this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        initData();
    }

    //上传图片或视频的弹框
    private void initUploadPop(EasyPopup popview, String checkType) {
        FrameLayout framPszp = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framBdxc = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framPssp = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framBdsp = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdsp);
        // With checkType empty neither branch runs, so the options keep the visibility they last
        // had.
        if ("checkPicture".equals(checkType)) {
            framPszp.setVisibility(View.VISIBLE);
            framBdxc.setVisibility(View.VISIBLE);
            framPssp.setVisibility(View.GONE);
            framBdsp.setVisibility(View.GONE);
        } else if ("checkVideo".equals(checkType)) {
            framPszp.setVisibility(View.GONE);
            framBdxc.setVisibility(View.GONE);
            framPssp.setVisibility(View.VISIBLE);
            framBdsp.setVisibility(View.VISIBLE);
        }
        //拍摄照片
        framPszp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back to photo mode, which allows up to six files.
                IMAGE_SIZE = 6;
                // Without camera permission the request goes out with code 102.
                // onRequestPermissionsResult then repeats the capture steps below once it is
                // granted.
                if (ContextCompat.checkSelfPermission(FbZsyyActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FbZsyyActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    // The target file is kept in cameraFile so the TAKE_CAMERA result can find it.
                    // Its parent folders are created first, so the camera can write into it.
                    String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance()
                            .getImagePath(), path + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // EXTRA_OUTPUT makes the camera write into cameraFile through a content URI;
                    // success is judged by whether that file exists.
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                    EaseCompat.getUriForFile(FbZsyyActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });
        //从本地相册选择
        framBdxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMAGE_SIZE = 6;
                // Permission code 101 is answered in onRequestPermissionsResult, which opens the
                // same selector once it is granted.
                if (ContextCompat.checkSelfPermission(FbZsyyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FbZsyyActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(IMAGE_SIZE - dragImages.size() + 1)
                            .multi()
                            .start(FbZsyyActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
        //拍摄视频
        framPssp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Video mode allows a single file. The limit stays at 1 until clearData or a photo
                // option sets it back to 6.
                IMAGE_SIZE = 1;
                // Recording needs both camera and microphone. If either is missing, both are
                // requested under code 103, which calls picVideoSelect once granted.
                int requestCameraCode = ActivityCompat.checkSelfPermission(FbZsyyActivity.this, Manifest.permission.CAMERA);
                int requestAudioCode = ActivityCompat.checkSelfPermission(FbZsyyActivity.this, Manifest.permission.RECORD_AUDIO);
                if (requestCameraCode == PackageManager.PERMISSION_GRANTED && requestAudioCode == PackageManager.PERMISSION_GRANTED) {
                    picVideoSelect();
                } else {
                    ActivityCompat.requestPermissions(FbZsyyActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                }
                popview.dismiss();
            }
        });
        //从相册选取
        framBdsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMAGE_SIZE = 1;
                //api30需要所有文件权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        //权限已授权，执行文件管理相关操作
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO);
                    } else {
                        //请求文件管理权限
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    //api30以下
                    //设置跳转到系统相册
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, PICK_VIDEO);
                }
                popview.dismiss();
            }
        });
    }

    //跳转拍视频的页面
    private void picVideoSelect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                //拍摄视频
                Intent intentV = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // The target file is kept in cameraFile2 so the TAKE_VIDEO result can check that
                // it exists.
                intentV.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intentV.addCategory(Intent.CATEGORY_DEFAULT);
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile2 = new File(PathUtil.getInstance()
                        .getVideoPath(), path + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                intentV.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile2));
                // Quality 1 asks for high quality. The size limit is 29 × 1024 × 1024 = 30,408,704
                // bytes, below the 30 limit that picked videos are checked against.
                intentV.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intentV.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long) (1024 * 1024 * 29));
                // Lets the camera app write to the URI of cameraFile2.
                intentV.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intentV, TAKE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Configured for zero images and exactly one video. onActivityResult reads this
            // library's result under request code OTHER_TAKE_VIDEO.
            SmartMediaPicker.builder(FbZsyyActivity.this).withMaxImageSelectable(0)
                    .withMaxVideoSelectable(1)
                    .withCountable(false)
                    .withMaxVideoLength(15000)
                    .withMaxVideoSize(30)
                    .withMaxHeight(1920) //视频录制  最大高度 MaxHeight 1920
                    .withMaxWidth(1080) //视频录制  最大宽度 MaxWidth 1080 ；
                    .withMaxImageSize(2) //照片压缩大小  MaxImageSize 2M
                    .withIsMirror(true) //是否开启镜像效果 IsMirror true
                    .withImageEngine(new Glide4Engine())
                    .withMediaPickerType(MediaPickerEnum.CAMERA)
                    .build()
                    .show();
        }
    }

    /**
     * Posts {"type":"10154"} as JSON with the token header. Reads back proId and the two parties
     * used by initFbztPop and submitProjectData.
     */
    public void initData() {
        // The loading dialog stays open until the success or failure callback closes it.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbZsyyActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", "10154");
        Gson gson = new Gson();
        String strEntity = gson.toJson(paramsMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "parameter/getPubParamBusiness")
                        .addParamJson(strEntity)//Json字符串形式作为Post请求body体传递
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String jsonStrings = info.getRetDetail();
                        LogUtils.d("招商运营id：" + jsonStrings);
                        try {
                            JSONObject json = new JSONObject(jsonStrings);
                            String strStatus = json.optString("status");
                            // Only status "200" stores values. Any other status shows the server
                            // message and leaves proId and the party fields empty, so the party
                            // sheet would then show blank options.
                            if ("200".equals(strStatus)) {
                                proId = json.optString("pubId");
                                JSONObject dataObject = json.optJSONObject("data");
                                // partA and partB are read only when data is present. Their ids
                                // become fbztId when the user picks a party.
                                if (dataObject != null) {
                                    JSONObject partAObject = dataObject.optJSONObject("partA");
                                    stringId1 = partAObject.optString("id");
                                    stringName1 = partAObject.optString("name");
                                    JSONObject partBObject = dataObject.optJSONObject("partB");
                                    stringId2 = partBObject.optString("id");
                                    stringName2 = partBObject.optString("name");
                                }
                            } else {
                                String message = json.optString("message");
                                ToastUtils.showLongToast(FbZsyyActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached on every success path, including a JSON error, so the dialog
                        // never stays open after a response.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Network failure closes the dialog and leaves proId and the parties
                        // unset.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbZsyyActivity.this, "服务器连接失败,请重试!");
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.fram_fb_zsyy_back:
                finish();
                break;
            case R.id.txt_fb_zsyy_clean:
                // The popup is shown first and then its buttons are wired; the handlers keep a
                // reference to this popup.
                ppViewClean.showAtLocation(findViewById(R.id.lay_fbzsyy_main), Gravity.CENTER, 0, 0);
                initPopViewClean(ppViewClean);
                break;
            case R.id.txt_fbzsyy_zt:
                //选择发布主体
                fbztPop.showAtLocation(findViewById(R.id.lay_fbzsyy_main), Gravity.BOTTOM, 0, 0);
                // The labels are set on each show, after initData may have filled the names.
                initFbztPop(fbztPop);
                break;
            case R.id.txt_fbzsyy_zsyt:
                //选择招商业态
                intent = new Intent(this, FbQqfyActivity.class);
                intent.putExtra("flag", "zhaoShangYeTai");
                startActivityForResult(intent, 133);
                break;
            case R.id.txt_fbzsyy_ppyt1:
                //品牌业态
                intent = new Intent(this, FbQqfyActivity.class);
                intent.putExtra("flag", "pinPaiYeTai1");
                startActivityForResult(intent, 133);
                break;
            case R.id.txt_fbzsyy_hzfs:
                //合作方式
                intent = new Intent(this, FbQqfyActivity.class);
                intent.putExtra("flag", "heZuoFangShi");
                startActivityForResult(intent, 133);
                break;
            case R.id.txt_fbzsyy_szdq:
                //所在地区
                diquFlag = "jiaFang";
                intent = new Intent(this, ProjectAreaActivity.class);
                intent.putExtra("flag", "");
                startActivityForResult(intent, 133);
                break;
            case R.id.txt_fbzsyy_jtwz:
                //街铺位置
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(this, "请选择所在地区!");
                    return;
                }
                intent = new Intent(this, MyGdMapNoLocationActivity.class);
                intent.putExtra("Flag", "10154");
                intent.putExtra("Area", diQuName);
                startActivityForResult(intent, 133);
                break;
            case R.id.txt_fbzsyy_ytld:
                //业态亮点
                if ("".equals(fbztId)) {
                    ToastUtils.showLongToast(this, "请选择发布主体!");
                    return;
                }
                intent = new Intent(this, PersonLabelActivity.class);
                intent.putExtra("flag", "yeTaiLight");
                intent.putExtra("name", "业态亮点");
                intent.putExtra("partId", fbztId);
                startActivityForResult(intent, 133);
                break;
            case R.id.txt_fbzsyy_ppyt2:
                //品牌业态
                intent = new Intent(this, FbQqfyActivity.class);
                intent.putExtra("flag", "pinPaiYeTai2");
                startActivityForResult(intent, 133);
                break;
            case R.id.txt_fbzsyy_ytyq:
                //业态要求
                intent = new Intent(this, FbQqfyActivity.class);
                intent.putExtra("flag", "YeTaiYaoQiu");
                startActivityForResult(intent, 133);
                break;
            case R.id.txt_fbzsyy_tzqy:
                //拓展区域
                diquFlag = "yiFang";
                intent = new Intent(this, ProjectAreaActivity.class);
                intent.putExtra("flag", "");
                startActivityForResult(intent, 133);
                break;
            case R.id.txt_fbzsyy_ppld:
                //品牌亮点
                if ("".equals(fbztId)) {
                    ToastUtils.showLongToast(this, "请选择发布主体!");
                    return;
                }
                intent = new Intent(this, PersonLabelActivity.class);
                intent.putExtra("flag", "pinPaiLight");
                intent.putExtra("name", "品牌亮点");
                intent.putExtra("partId", fbztId);
                startActivityForResult(intent, 133);
                break;
            case R.id.fram_fbzsyy_fabu:
                //发布
                submitProjectData();
                break;
        }
    }

    //清空数据
    private void initPopViewClean(final EasyPopup popup) {
        TextView txtNo = (TextView) popup.findViewById(R.id.txt_pop_cleandata_no);
        TextView txtYes = (TextView) popup.findViewById(R.id.txt_pop_cleandata_yes);
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearData();
                popup.dismiss();
            }
        });
    }

    //发布主体
    private void initFbztPop(final EasyPopup popup) {
        TextView txtXiangCe = (TextView) popup.findViewById(R.id.tv_pop_touxiang_xiangce);
        TextView txtPaiZhao = (TextView) popup.findViewById(R.id.tv_pop_touxiang_paizhao);
        txtXiangCe.setText(stringName1);
        txtPaiZhao.setText(stringName2);

        txtXiangCe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtFbZtName.setText("发布主体(甲方)");
                txtFbZt.setText(stringName1);
                txtFbZt.setTextColor(Color.parseColor("#999FB1"));
                fbztId = stringId1;
                layPartJf.setVisibility(View.VISIBLE);
                layPartYf.setVisibility(View.GONE);
                popup.dismiss();
            }
        });
        txtPaiZhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtFbZtName.setText("发布主体(乙方)");
                txtFbZt.setText(stringName2);
                txtFbZt.setTextColor(Color.parseColor("#999FB1"));
                fbztId = stringId2;
                layPartJf.setVisibility(View.GONE);
                layPartYf.setVisibility(View.VISIBLE);
                popup.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 133) {
            switch (resultCode) {
                // From the map screen: detailAdd is kept for submission and address is only
                // displayed. The same result also returns the area (pcName, pcId) and overwrites
                // diQuId.
                case 110:
                    //街铺位置
                    strWeiZhi = data.getStringExtra("detailAdd");
                    String strWeiZhi2 = data.getStringExtra("address");
                    txtWeiZhi.setText(strWeiZhi2);
                    txtWeiZhi.setTextColor(Color.parseColor("#999FB1"));
                    String strDiQuCc = data.getStringExtra("pcName");
                    txtDiQu.setText(strDiQuCc);
                    txtDiQu.setTextColor(Color.parseColor("#999FB1"));
                    diQuId = data.getStringExtra("pcId");
                    break;
                case 111:
                    //甲方-业态亮点
                    List<String> strList2 = data.getStringArrayListExtra("lists");
                    if (strList2.size() > 0) {
                        String strs = "";
                        for (int i = 0; i < strList2.size(); i++) {
                            strs = strs + strList2.get(i) + ",";
                        }
                        txtLiangDian.setText(strs.substring(0, strs.length() - 1));
                        txtLiangDian.setTextColor(Color.parseColor("#999FB1"));
                    }
                    ytLightId = data.getStringExtra("ids");
                    break;
                case 205:
                    //乙方-要求的业态
                    String yqStr = data.getStringExtra("item");
                    ytyqId = data.getStringExtra("ids");
                    txtYtYq.setText(yqStr);
                    txtYtYq.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 201:
                    //乙方-品牌业态
                    String yqStr2 = data.getStringExtra("item");
                    ppytId = data.getStringExtra("ids");
                    txtPpYt.setText(yqStr2);
                    txtPpYt.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 104:
                    //甲方-品牌业态
                    String ppStr1 = data.getStringExtra("item");
                    ppytId1 = data.getStringExtra("ids");
                    txtPpYt1.setText(ppStr1);
                    txtPpYt1.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 102:
                    //合作方式
                    String strHzfs = data.getStringExtra("item");
                    hzfsId = data.getStringExtra("ids");
                    txtHzfs.setText(strHzfs);
                    txtHzfs.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 101:
                    //招商业态
                    String yqStr1 = data.getStringExtra("item");
                    zsytId = data.getStringExtra("ids");
                    txtZsyt.setText(yqStr1);
                    txtZsyt.setTextColor(Color.parseColor("#999FB1"));
                    break;
                // The area screen answers here for both fields; diquFlag, set in onClick, decides
                // which one is filled.
                case 107:
                    if ("jiaFang".equals(diquFlag)) {
                        //甲方-所在地区
                        diQuId = data.getStringExtra("cityId");
                        diQuName = data.getStringExtra("strArea");
                        txtDiQu.setText(diQuName);
                        txtDiQu.setTextColor(Color.parseColor("#999FB1"));
                        txtWeiZhi.setText("请在地图选择具体位置");
                        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                        // A new area invalidates the street position, so submitProjectData asks
                        // for it again.
                        strWeiZhi = "";
                    } else if ("yiFang".equals(diquFlag)) {
                        //乙方-拓展区域
                        tzqyId = data.getStringExtra("cityId");
                        String strCity = data.getStringExtra("strArea");
                        txtTzqy.setText(strCity);
                        txtTzqy.setTextColor(Color.parseColor("#999FB1"));
                    }
                    break;
                case 204:
                    //乙方-品牌亮点
                    List<String> strList = data.getStringArrayListExtra("lists");
                    if (strList.size() > 0) {
                        String strs = "";
                        for (int i = 0; i < strList.size(); i++) {
                            strs = strs + strList.get(i) + ",";
                        }
                        txtPpLd.setText(strs.substring(0, strs.length() - 1));
                        txtPpLd.setTextColor(Color.parseColor("#999FB1"));
                    }
                    ppLightId = data.getStringExtra("ids");
                    break;
            }
        }
        //选择照片上传回调
        if (requestCode == TAKE_CAMERA) {
            // Take photo 发送拍照发生改变
            if (cameraFile != null && cameraFile.exists()) {
                // Set before uploading so upLoadFiles sends the image file type.
                checkType = "checkPicture";
                String filePath = cameraFile.getAbsolutePath();
                upLoadFiles(filePath);
            }
        }
        if (requestCode == PICK_PHOTO && data != null) {
            //多选图片后返回多张图片的地址
            ArrayList<String> photos =
                    data.getStringArrayListExtra("select_result");
            //批量上传照片
            if (photos.size() > 0) {
                // Each path is uploaded with its own request and loading dialog. Each confirmed
                // file is appended to newFilePathLists when its response arrives, so grid order
                // follows response order.
                checkType = "checkPicture";
                for (int i = 0; i < photos.size(); i++) {
                    String filePath = photos.get(i);
                    upLoadFiles(filePath);
                }
            }
        }

        //选择视频上传回调
        if (requestCode == PICK_VIDEO && data != null) {
            // Video
            Uri uri = data.getData();
            if (uri != null) {
                checkType = "checkVideo";
                String filePath = "";
                // FileUtils.getFilePath is tried first; when it yields an empty string,
                // EaseCompat.getPath resolves the URI instead.
                if (!"".equals(FileUtils.getFilePath(FbZsyyActivity.this, uri))) {
                    filePath = FileUtils.getFilePath(FbZsyyActivity.this, uri);
                } else {
                    filePath = EaseCompat.getPath(this, uri);
                }
                // The size, read with unit argument 3, must not exceed 30 (the toast calls it
                // 30M). A refused file resets checkType, so the add tile opens the chooser again.
                double fileOrFilesSize = FileUtils.getFileOrFilesSize(filePath, 3);
                if (fileOrFilesSize > 30) {
                    ToastUtils.showLongToast(FbZsyyActivity.this, "视频文件超过30M,请重新选择!");
                    checkType = "";
                } else {
                    upLoadFiles(filePath);
                }
            }
        }
        //拍摄视频回调
        if (requestCode == TAKE_VIDEO && resultCode == RESULT_OK) {
            if (cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                String filePath = cameraFile2.getAbsolutePath();
                upLoadFiles(filePath);
            }
        }

        //选择视频回调
        if (requestCode == OTHER_TAKE_VIDEO) {
            List<String> video = SmartMediaPicker.getResultData(FbZsyyActivity.this, requestCode, resultCode, data);
            if (video != null && video.size() > 0) {
                checkType = "checkVideo";
                String transfromVideo = Arrays.toString(video.toArray());
                // Arrays.toString wraps the list in brackets, so stripping the first and last
                // character turns "[/a/b.mp4]" into "/a/b.mp4".
                String vdPath = transfromVideo.substring(1, transfromVideo.length() - 1);
                String fileType = SmartMediaPicker.getFileType(video.get(0));
                if (fileType.contains("video")) {
                    SmartMediaPicker.getVideoDuration(video.get(0));
                }
                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);
            }
        }
        //获取文件存储权限的返回码
        if (requestCode == FILE_REQUEST_CODE) {
            // On return from the all-files settings screen, API 30 and above check
            // isExternalStorageManager, and older versions need both read and write permission. If
            // granted, the video picker opens directly as PICK_VIDEO.
            boolean checkPermission = ActivityCompat.checkSelfPermission(FbZsyyActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            //获取存储的权限
            boolean checkPermissionSave = ContextCompat.checkSelfPermission(FbZsyyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : (checkPermission && checkPermissionSave)) {
                //执行文件管理相关操作
                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent2.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent2, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(FbZsyyActivity.this, "存储权限获取失败!");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断集合中是否所有权限都授权
        if (requestCode == 101) {
            boolean isHaveResult = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isHaveResult = false;
                    break;
                }
            }
            if (isHaveResult) {
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(IMAGE_SIZE - dragImages.size() + 1)
                        .multi()
                        .start(FbZsyyActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(FbZsyyActivity.this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 102) {
            boolean isHaveResult = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isHaveResult = false;
                    break;
                }
            }
            if (isHaveResult) {
                // Same steps as the photo capture option in initUploadPop, so the TAKE_CAMERA
                // result finds the new cameraFile.
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance()
                        .getImagePath(), path + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                EaseCompat.getUriForFile(FbZsyyActivity.this, cameraFile)),
                        TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(FbZsyyActivity.this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 103) {
            boolean isHaveResult = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isHaveResult = false;
                    break;
                }
            }
            if (isHaveResult) {
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(FbZsyyActivity.this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 104) {
            boolean isHaveResult = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isHaveResult = false;
                    break;
                }
            }
            if (isHaveResult) {
                //设置跳转到系统相册
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(FbZsyyActivity.this, "需要开启权限才能使用此功能!");
            }
        }
    }

    //上传图片/视频
    private void upLoadFiles(String filePath) {
        // One dialog per call, so a multi-photo pick opens one for each file.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbZsyyActivity.this, "图片/视频上传中...");
        String token = share.getString("token", "");
        String strUrls = "";
        if ("checkVideo".equals(checkType)) {
            //ft=2 视频
            strUrls = "?pcid=" + proId + "&bt=5&ft=2";
        } else {
            //ft=3 图片
            strUrls = "?pcid=" + proId + "&bt=5&ft=3";
        }
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + strUrls)
                        .addUploadFile("file", filePath, new ProgressCallback() {
                            //主线程
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                                // Progress is only logged.
                                LogUtils.d("WU", "上传进度：" + percent);
                            }

                            @Override
                            public void onResponseMain(String strResult, HttpInfo info) {
                                super.onResponseMain(strResult, info);
                                // A body containing "请检查" is treated as failure and shown to the
                                // user without parsing.
                                if (info.getRetDetail().contains("请检查")) {
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbZsyyActivity.this, "上传失败！" + info.getRetDetail());
                                } else {
                                    LogUtils.d("上传返回:", info.getRetDetail());
                                    try {
                                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                        String strStatus = jsonObject.optString("status");
                                        if ("200".equals(strStatus)) {
                                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                                            // Only the first item of data is used. An empty array
                                            // adds nothing, but the grid is still rebuilt from
                                            // earlier uploads.
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                JSONObject jSingle = jsonArray.optJSONObject(0);
                                                if (jSingle != null) {
                                                    UpLoadFileBean beans = new UpLoadFileBean();
                                                    String id = jSingle.optString("id");
                                                    beans.setId(id);
                                                    String accessPath = jSingle.optString("previewPath");
                                                    beans.setAccessPath(accessPath);
                                                    newFilePathLists.add(beans);
                                                }
                                            }
                                            if (newFilePathLists.size() > 0) {
                                                // Rebuilt from scratch so dragImages always equals
                                                // the uploads plus at most one trailing add tile.
                                                // With IMAGE_SIZE 6: after 3 uploads it holds 3 URLs
                                                // and the tile (Not_Full); after the 6th it holds 6
                                                // URLs and no tile (Full).
                                                dragImages.clear();
                                                for (int i = 0; i < newFilePathLists.size(); i++) {
                                                    // Each previewPath is shown with AppConfig.IP4 in
                                                    // front of it.
                                                    dragImages.add(i, AppConfig.IP4 + newFilePathLists.get(i).getAccessPath());
                                                }
                                                // In video mode IMAGE_SIZE is 1, so the first video
                                                // fills the grid and the tile goes away.
                                                if (newFilePathLists.size() < IMAGE_SIZE) {
                                                    upLoadState = "Not_Full";
                                                    String imageUri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/" + R.mipmap.icon_post_article;
                                                    dragImages.add(imageUri);
                                                } else {
                                                    upLoadState = "Full";
                                                }
                                                // The adapter is replaced in MyHandler, whose
                                                // handler was created with the activity and runs on
                                                // the main thread's looper.
                                                Message message = new Message();
                                                message.what = 1;
                                                myHandler.sendMessage(message);
                                            }
                                            DialogUtils.closeDialog(dialog);
                                        } else {
                                            String messageStr = jsonObject.optString("message");
                                            ToastUtils.showLongToast(FbZsyyActivity.this, messageStr);
                                            DialogUtils.closeDialog(dialog);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DialogUtils.closeDialog(dialog);
                                        ToastUtils.showLongToast(FbZsyyActivity.this, "上传失败！");
                                    }
                                }
                            }
                        })
                        .build()
        );
    }

    //提交发布信息
    private void submitProjectData() {
        if ("".equals(fbztId)) {
            ToastUtils.showLongToast(FbZsyyActivity.this, "请选择发布主体!");
            return;
        }
        if ("".equals(edtTitle.getText().toString())) {
            ToastUtils.showLongToast(FbZsyyActivity.this, "请填写标题!");
            return;
        }
        if ("".equals(edtTextInfo.getText().toString())) {
            ToastUtils.showLongToast(FbZsyyActivity.this, "请填写招商运营的详细内容!");
            return;
        }
        // Any fbztId other than stringId1 is handled as the second party.
        if (fbztId.equals(stringId1)) {
            //甲方
            if ("".equals(zsytId)) {
                ToastUtils.showLongToast(FbZsyyActivity.this, "请选择招商业态!");
                return;
            }
            if ("".equals(edtYttl.getText().toString())) {
                ToastUtils.showLongToast(FbZsyyActivity.this, "请填写业态体量!");
                return;
            }
            if ("".equals(ppytId1)) {
                ToastUtils.showLongToast(FbZsyyActivity.this, "请选择招商品牌所属业态!");
                return;
            }
            if ("".equals(hzfsId)) {
                ToastUtils.showLongToast(FbZsyyActivity.this, "请选择合作方式!");
                return;
            }
            if ("".equals(diQuId)) {
                ToastUtils.showLongToast(FbZsyyActivity.this, "请选择所在地区!");
                return;
            }
            // strWeiZhi is emptied whenever the area changes, so this forces a map pick after each
            // area choice.
            if ("".equals(strWeiZhi)) {
                ToastUtils.showLongToast(FbZsyyActivity.this, "请在地图上选择具体位置!");
                return;
            }
            if ("".equals(ytLightId)) {
                ToastUtils.showLongToast(FbZsyyActivity.this, "请选择业态亮点!");
                return;
            }
        } else {
            //乙方
            if ("".equals(edtPpName.getText().toString())) {
                ToastUtils.showLongToast(FbZsyyActivity.this, "请填写品牌名称!");
                return;
            }
            if ("".equals(ppytId)) {
                ToastUtils.showLongToast(FbZsyyActivity.this, "请选择品牌业态!");
                return;
            }
            if ("".equals(ytyqId)) {
                ToastUtils.showLongToast(FbZsyyActivity.this, "请选择要求的业态!");
                return;
            }
            if ("".equals(tzqyId)) {
                ToastUtils.showLongToast(FbZsyyActivity.this, "请选择拓展区域!");
                return;
            }
            if ("".equals(ppLightId)) {
                ToastUtils.showLongToast(FbZsyyActivity.this, "请选择品牌亮点!");
                return;
            }
        }

        final Dialog dialog = DialogUtils.createLoadingDialog(FbZsyyActivity.this, "加载中...");
        String token = share.getString("token", "");
        // Both parties send brandType, mainType, area and lightspot, filled from different fields.
        // Only the first party sends businessVolumn, requestSkill and address; only the second
        // sends brandName.
        Map<String, Object> paramsMap = new HashMap<>();
        // Uploaded files are not listed in the body; they were tied to this id through pcid during
        // upload.
        paramsMap.put("id", proId);
        paramsMap.put("userRole", fbztId);
        paramsMap.put("title", edtTitle.getText().toString());
        paramsMap.put("content", edtTextInfo.getText().toString());
        if (fbztId.equals(stringId1)) {
            paramsMap.put("mainType", zsytId);
            paramsMap.put("businessVolumn", edtYttl.getText().toString());
            paramsMap.put("brandType", ppytId1);
            paramsMap.put("requestSkill", hzfsId);
            paramsMap.put("area", diQuId);
            paramsMap.put("address", strWeiZhi);
            paramsMap.put("lightspot", ytLightId);
        } else {
            paramsMap.put("brandName", edtPpName.getText().toString());
            paramsMap.put("brandType", ppytId);
            paramsMap.put("mainType", ytyqId);
            paramsMap.put("area", tzqyId);
            paramsMap.put("lightspot", ppLightId);
        }

        Gson gson = new Gson();
        String strEntity = gson.toJson(paramsMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "business/publishOperationAttract")
                        .addParamJson(strEntity)//Json字符串形式作为Post请求body体传递
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        //根据返回的code码判断是否发布成功
                        String jsonString = info.getRetDetail();
                        LogUtils.d("招商运营发布--提交：" + jsonString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // The server message is shown whatever the status.
                            String messageStr = jsonObject.optString("message");
                            ToastUtils.showLongToast(FbZsyyActivity.this, messageStr);
                            //清空数据
                            String strStatus = jsonObject.optString("status");
                            // On success the form is cleared, MyFaBuActivity opens with flag
                            // zhaoShang, and this activity finishes.
                            if ("200".equals(strStatus)) {
                                clearData();
                                Intent intent = new Intent(FbZsyyActivity.this, MyFaBuActivity.class);
                                intent.putExtra("flag", "zhaoShang");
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
                        ToastUtils.showLongToast(FbZsyyActivity.this, "服务器连接失败,请重试!");
                    }
                }
        );
    }

    //清空所有数据
    private void clearData() {
        fbztId = "";
        edtTitle.setText("");
        edtTextInfo.setText("");
        zsytId = "";
        edtYttl.setText("");
        ppytId1 = "";
        hzfsId = "";
        diQuId = "";
        diQuName = "";
        strWeiZhi = "";
        ytLightId = "";
        edtPpName.setText("");
        ppytId = "";
        ytyqId = "";
        tzqyId = "";
        ppLightId = "";
        // #565B67 is the prompt colour; chosen values use #999FB1.
        txtFbZt.setText("请选择");
        txtFbZt.setTextColor(Color.parseColor("#565B67"));
        txtZsyt.setText("请选择所属业态");
        txtZsyt.setTextColor(Color.parseColor("#565B67"));
        txtPpYt.setText("请选择招商品牌所属业态");
        txtPpYt.setTextColor(Color.parseColor("#565B67"));
        txtHzfs.setText("请选择合作方式");
        txtHzfs.setTextColor(Color.parseColor("#565B67"));
        txtDiQu.setText("请选择所在地区");
        txtDiQu.setTextColor(Color.parseColor("#565B67"));
        txtWeiZhi.setText("请在地图上选择具体位置");
        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
        txtLiangDian.setText("请选择业态亮点");
        txtLiangDian.setTextColor(Color.parseColor("#565B67"));
        txtPpYt1.setText("请选择品牌业态");
        txtPpYt1.setTextColor(Color.parseColor("#565B67"));
        txtYtYq.setText("请选择要求的业态");
        txtYtYq.setTextColor(Color.parseColor("#565B67"));
        txtTzqy.setText("请选择所在地区");
        txtTzqy.setTextColor(Color.parseColor("#565B67"));
        txtPpLd.setText("请选择业态亮点");
        txtPpLd.setTextColor(Color.parseColor("#565B67"));
        // The lists are emptied before the add tile is added back, so the grid starts with exactly
        // one tile.
        newFilePathLists.clear();
        IMAGE_SIZE = 6;
        dragImages.clear();
        checkType = "";
        String imageUri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/" + R.mipmap.icon_post_article;
        dragImages.add(imageUri);
        // A fresh adapter with an empty upload state, like the one built in initView.
        imgAdapter = new PostArticleImgAdapter(FbZsyyActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recyPic.setAdapter(imgAdapter);
    }

    //设置图片数组
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // What 1 is the only message sent, posted by upLoadFiles after dragImages is rebuilt.
            if (msg.what == 1) {
                // A new adapter each time, carrying the current IMAGE_SIZE and Full or Not_Full
                // state. The delete listener therefore has to be attached again to each one.
                imgAdapter = new PostArticleImgAdapter(FbZsyyActivity.this, dragImages, IMAGE_SIZE, "picture", upLoadState);
                recyPic.setAdapter(imgAdapter);
                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int position) {
                        // Keeps newFilePathLists aligned with the grid: the deleted index removes
                        // the matching upload, so the next rebuild in upLoadFiles does not bring
                        // it back.
                        newFilePathLists.remove(position);
                    }
                });
            }
        }
    }

}
