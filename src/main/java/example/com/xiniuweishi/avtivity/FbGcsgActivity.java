/*
 * Runs a publish form with two publisher roles and attached pictures or a video. initData first
 * loads a publish id (proId) and the ids and names of two roles. Choosing a role in fbztPop shows
 * one of two field groups. Picker screens are opened with request code 434 and return through
 * onActivityResult, which tells them apart by result code and fills the matching id fields and
 * labels. Media from the camera, the gallery or the video pickers goes to upLoadFiles one file at
 * a time, and MyHandler rebuilds the grid from the returned preview paths. submitProjectData
 * checks the chosen role's required fields, posts them as JSON with proId, then clears the form
 * and opens MyFaBuActivity.
 */
package example.com.xiniuweishi.avtivity;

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

import androidx.annotation.NonNull;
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
import java.util.Objects;

import me.bzcoder.mediapicker.SmartMediaPicker;
import me.bzcoder.mediapicker.config.MediaPickerEnum;
import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * 项目的发布
 */
public class FbGcsgActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtClean;
    private TextView txtFbZtName;
    private TextView txtFbZt;
    private LinearLayout layTitle;
    private EditText edtTitle;
    private View vLineTitle;
    private EditText edtTextInfo;
    private TextView txtInfoNum;
    /**
     * Field group shown only while the first role (stringId1) is the publisher; initFbztPop hides
     * it when the second role is picked.
     */
    private LinearLayout layPartJf;
    private TextView txtLeiXin;
    private EditText edtTiLiang;
    private TextView txtYaoQiu;
    private TextView txtDiQu;
    private TextView txtWeiZhi;
    private TextView txtLiangDian;
    /**
     * Field group for the second role; initFbztPop shows it in place of layPartJf.
     */
    private LinearLayout layPartYf;
    private TextView txtHzLx;
    private TextView txtShanChang;
    private TextView txtYwQy;
    private TextView txtZzLd;
    private FrameLayout framFaBu;

    /**
     * Role names and ids filled by initData from "partA" and "partB". They stay empty until that
     * response arrives, so fbztPop shows blank labels if opened earlier.
     */
    private String stringName1 = "";
    private String stringName2 = "";
    private String stringId1 = "";
    private String stringId2 = "";
    /**
     * Holds "checkPicture", "checkVideo" or "". It is set when a media result arrives.
     * "checkVideo" stops the "+" tile from opening the upload popup, and it selects ft=2 in the
     * upload URL.
     */
    private String checkType = "";//选择是图片还是视频
    /**
     * Set to "jiaFang" or "yiFang" just before ProjectAreaActivity is launched. Result code 107
     * reads it to decide whether the region goes to the project area or the business area.
     */
    private String diquFlag = "";//获取地区弹窗选择参数（甲方还是乙方）
    /**
     * Set from "pubId" in initData. Each upload sends it as pcid, and submit sends it as "id", so
     * it stays empty if initData failed.
     */
    private String proId = "";//项目id
    /**
     * Set when a role is picked in fbztPop. submitProjectData compares it with stringId1 to choose
     * which field set to check and send.
     */
    private String fbztId = "";//发布主体id
    private String xmlxId = "";//项目类型id
    private String hzyqId = "";//合作要求id
    private String diQuId = "";//地区ID
    private String diQuName = "";//地区名称
    /**
     * Filled only by the map result (code 110). It is reset whenever the first role's region
     * changes, so a location chosen for an older region is not submitted.
     */
    private String strWeiZhi = "";//具体位置
    private String xmLightId = "";//项目亮点id
    private String hzlxId = "";//合作类型id
    private String ywscId = "";//业务擅长id
    private String ywqyId = "";//业务区域id
    private String zzLightId = "";//资质亮点id

    private EasyPopup fbztPop;
    private EasyPopup myUploadPop;
    private RecyclerView recyPic;
    private ArrayList<String> dragImages = new ArrayList<>();
    /**
     * This value changes at runtime. The two video buttons set it to 1 so that a single video
     * fills the grid, and clearData and the two picture buttons put it back to 6.
     */
    private int IMAGE_SIZE = 6;
    /**
     * Request codes for startActivityForResult. The permission request codes 101 to 104 come back
     * through onRequestPermissionsResult, which is a separate callback, so sharing numbers with
     * OTHER_TAKE_VIDEO and FILE_REQUEST_CODE does not mix the two.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    private int PICK_VIDEO = 1006;
    private int TAKE_VIDEO = 1008;
    private int OTHER_TAKE_VIDEO = 101;
    private PostArticleImgAdapter imgAdapter;
    /**
     * Output file for a photo capture. A new one is created before each capture, and the
     * TAKE_CAMERA result uploads it only if it exists.
     */
    private File cameraFile;
    /**
     * Output file for a video capture on Android 11 and above; TAKE_VIDEO uploads it only when the
     * result is RESULT_OK and the file exists.
     */
    private File cameraFile2;
    private int FILE_REQUEST_CODE = 102;
    /**
     * One bean per successful upload, holding the server id and preview path. upLoadFiles rebuilds
     * dragImages from this list, and MyHandler's delete listener removes entries by position.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();
    /**
     * Created during construction of the activity, on the main thread, so messages from
     * upLoadFiles are handled on the main looper where the RecyclerView can be changed.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * "Full" or "Not_Full", set by upLoadFiles and handed to the adapter that MyHandler creates.
     */
    String upLoadState = "";
    private EasyPopup ppViewClean;
    /**
     * Preferences file from which every request reads the "token" header; the value defaults to ""
     * when it is missing.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_gcsg);
        // initView also starts the initData request, so the publish id load begins as soon as the
        // layout exists.
        initView();
        //字体设置成黑色
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Finds the views and wires the click listeners. It builds the picture grid with only the "+"
     * tile, creates the three popups once for reuse, then calls initData.
     */
    private void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = findViewById(R.id.fram_fb_gcsg_back);
        txtClean = findViewById(R.id.txt_fb_gcsg_clean);
        txtFbZtName = findViewById(R.id.txt_fbgcsg_ztname);
        txtFbZt = findViewById(R.id.txt_fbgcsg_zt);
        layTitle = findViewById(R.id.lay_fbgcsg_title);
        edtTitle = findViewById(R.id.edt_fbgcsg_title);
        vLineTitle = findViewById(R.id.vline_fbgcsg_title);
        edtTextInfo = findViewById(R.id.edt_fbgcsg_info);
        txtInfoNum = findViewById(R.id.txt_fbgcsg_infonum);

        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtFbZt.setOnClickListener(this);

        layPartJf = findViewById(R.id.lay_fb_gcsg_jf);
        txtLeiXin = findViewById(R.id.txt_fbgcsg_xmlx);
        edtTiLiang = findViewById(R.id.edt_fbgcsg_xmtl);
        txtYaoQiu = findViewById(R.id.txt_fbgcsg_hzyq);
        txtDiQu = findViewById(R.id.txt_fbgcsg_szdq);
        txtWeiZhi = findViewById(R.id.txt_fbgcsg_jtwz);
        txtLiangDian = findViewById(R.id.txt_fbgcsg_xmld);

        txtLeiXin.setOnClickListener(this);
        txtYaoQiu.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtLiangDian.setOnClickListener(this);

        layPartYf = findViewById(R.id.lay_fb_gcsg_yf);
        txtHzLx = findViewById(R.id.txt_fbgcsg_hzlx);
        txtShanChang = findViewById(R.id.txt_fbgcsg_ywsc);
        txtYwQy = findViewById(R.id.txt_fbgcsg_ywqy);
        txtZzLd = findViewById(R.id.txt_fbgcsg_zzld);
        framFaBu = findViewById(R.id.fram_fbgcsg_fabu);

        txtHzLx.setOnClickListener(this);
        txtShanChang.setOnClickListener(this);
        txtYwQy.setOnClickListener(this);
        txtZzLd.setOnClickListener(this);
        framFaBu.setOnClickListener(this);

        //监听编辑框
        edtTextInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shows the count, for example 37 characters gives "37/1000". This listener
                // does not cut input at 1000.
                int number = s.length();//当前输入的字数
                txtInfoNum.setText(number + "/1000");
            }
        });


// 显示图片和视频
        recyPic = findViewById(R.id.recy_fbgcsg_pic);
        // Four columns, laid out vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyPic.setLayoutManager(staggeredGridLayoutManager);
        String s = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/" + R.mipmap.task_addpic;
        dragImages.add(s);
        // The adapter receives IMAGE_SIZE when it is built, 6 here. Later changes to IMAGE_SIZE
        // reach the grid only when MyHandler or clearData creates a new adapter.
        imgAdapter = new PostArticleImgAdapter(FbGcsgActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recyPic.setAdapter(imgAdapter);
        recyPic.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPic) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only the "+" tile reacts to a tap; tapping an uploaded item does nothing in this
                // listener.
                if (dragImages.get(vh.getAdapterPosition()).contains("android.resource://")) {
                    if (!"checkVideo".equals(checkType)) { //点击"+"看是否选择的是视频，选择的是视频就不能选其他的了
                        // The popup is shown first and its buttons are configured after. When
                        // checkType is still "", neither branch in initUploadPop changes
                        // visibility, so the four options keep the visibility from the layout or
                        // from the previous call.
                        myUploadPop.showAtLocation(findViewById(R.id.lay_fbgcsg_main), Gravity.BOTTOM, 0, 0);
                        initUploadPop(myUploadPop, checkType);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The last position holds the "+" tile while the grid is not full. A long press
                // on that tile is ignored so that it cannot be chosen.
                if (!dragImages.get(vh.getLayoutPosition()).contains("android.resource://")) {
                    imgAdapter.choicePosition(vh.getLayoutPosition());
                }
            }
        });
//选择发布主体
        fbztPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_touxiang)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000")).apply();

        //选择上传图片或视频
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000")).apply();
        //清空数据
        ppViewClean = EasyPopup.create()
                .setContentView(this, R.layout.popview_clean_data)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000")).apply();


        // Runs after share is set, because initData reads the token from it.
        initData();
    }

    /**
     * 【上传的pop】
     */
    private void initUploadPop(EasyPopup myUploadPop, String flag) {
        FrameLayout framPsZp = myUploadPop.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framBdXc = myUploadPop.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framPsSp = myUploadPop.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framBdSp = myUploadPop.findViewById(R.id.fram_fbsj_bdsp);

        if ("checkPicture".equals(flag)) {
            framPsZp.setVisibility(View.VISIBLE);
            framBdXc.setVisibility(View.VISIBLE);
            framPsSp.setVisibility(View.GONE);
            framBdSp.setVisibility(View.GONE);
        } else if ("checkVideo".equals(flag)) {
            framPsZp.setVisibility(View.GONE);
            framBdXc.setVisibility(View.GONE);
            framPsSp.setVisibility(View.VISIBLE);
            framBdSp.setVisibility(View.VISIBLE);
        }
        //拍照
        framPsZp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the permission check, so the capture resumed from
                // onRequestPermissionsResult (code 102) sees the picture limit of 6.
                IMAGE_SIZE = 6;
                if (ContextCompat.checkSelfPermission(FbGcsgActivity.this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FbGcsgActivity.this, new String[]{CAMERA}, 102);
                } else {
                    String state = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The name ends with the current time in milliseconds plus ".jpg", so each
                    // capture gets a new file. Missing parent directories are created before the
                    // camera app writes to it.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), state + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // The camera writes to the URI from EaseCompat.getUriForFile. The TAKE_CAMERA
                    // result handler only checks that the file exists and ignores resultCode.
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT,
                                            EaseCompat.getUriForFile(FbGcsgActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }
                myUploadPop.dismiss();
            }
        });
        //相册
        framBdXc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 6;
                if (ContextCompat.checkSelfPermission(FbGcsgActivity.this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FbGcsgActivity.this, new String[]{WRITE_EXTERNAL_STORAGE},
                            101);
                } else {
                    MultiImageSelector selector = MultiImageSelector.create()
                            .showCamera(false)
                            .count(IMAGE_SIZE - dragImages.size() + 1)
                            .multi();
                    selector.start(FbGcsgActivity.this, PICK_PHOTO);
                }
                myUploadPop.dismiss();
            }
        });
        //摄影
        framPsSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A limit of 1 means the first uploaded video fills the grid. upLoadFiles then
                // adds no tile, and no further media can be picked until clearData.
                IMAGE_SIZE = 1;
                int checkCallPhonePermission = ActivityCompat.checkSelfPermission(FbGcsgActivity.this, CAMERA);
                int recordPermission = ActivityCompat.checkSelfPermission(FbGcsgActivity.this, RECORD_AUDIO);
                //判断权限
                if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED && recordPermission == PackageManager.PERMISSION_GRANTED) {
                    picVideoSelect();
                } else {
                    ActivityCompat.requestPermissions(FbGcsgActivity.this, new String[]{CAMERA, RECORD_AUDIO}, 103);
                }
                myUploadPop.dismiss();
            }
        });
        //本地视频
        framBdSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 1;
                // On Android 11 and above the local video picker needs all-files access. Without
                // it, the system settings page opens under FILE_REQUEST_CODE, and onActivityResult
                // checks the access again before opening the picker. Below 11, ACTION_PICK opens
                // at once with no runtime permission check here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, PICK_VIDEO);
                }
                myUploadPop.dismiss();
            }
        });
    }

    /**
     * Starts video recording. Android 11 and above uses the system capture intent writing to
     * cameraFile2, whose result returns as TAKE_VIDEO. Older versions use the SmartMediaPicker
     * camera, and onActivityResult reads that result under OTHER_TAKE_VIDEO.
     */
    private void picVideoSelect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String state = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Same naming as photo capture but with ".mp4", so each recording gets a new file
                // in the video path.
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), state + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile2));
                // A quality extra of 1 asks the recorder for high quality. The size limit is
                // 30408704 bytes, which is 29 × 1048576, that is 29 MiB.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 30408704L);
                // Lets the capture app write to the content URI passed as EXTRA_OUTPUT.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);

            } catch (Exception e) {
                // A failure here is only printed; the user gets no message and no recording
                // starts.
                e.printStackTrace();
            }
        } else {
            // Allows 0 images and 1 video, at most 15000 ms long, with the maximum size set to 30
            // and the frame capped at 1080×1920.
            SmartMediaPicker.builder(this)
                    .withMaxImageSelectable(0) //图片选择最大数
                    .withMaxVideoSelectable(1) //视频选择最大数
                    .withCountable(false)
                    .withMaxVideoLength(15000) //录像最大时长15秒
                    .withMaxVideoSize(30) //视频最大30M
                    .withMaxHeight(1920) //最大高度
                    .withMaxWidth(1080) //最大宽度
                    .withMaxImageSize(2)
                    .withIsMirror(true)
                    .withImageEngine(new Glide4Engine()) // 图片加载引擎
                    .withMediaPickerType(MediaPickerEnum.CAMERA)
                    .build()
                    .show();
        }
    }


    /**
     * 【获取项目id和发布主体】
     */
    public void initData() {
        Dialog dialog = DialogUtils.createLoadingDialog(FbGcsgActivity.this, "加载中...");
        String token1 = share.getString("token", "");
        Map map = new HashMap();
        map.put("type", "10156");
        String mapPt = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token1)
                        .setUrl(AppConfig.IP4 + "parameter/getPubParamBusiness")
                        .addParamJson(mapPt)//直接接收json的上传方式
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String rspdetail = info.getRetDetail();
                        LogUtils.d("工程施工id：" + rspdetail);
                        try {
                            JSONObject jsonObject = new JSONObject(rspdetail);
                            if ("200".equals(jsonObject.optString("status"))) {
                                proId = jsonObject.optString("pubId");
                                JSONObject jsData = jsonObject.optJSONObject("data");
                                // Role ids and names are set only when "data" is an object.
                                // Otherwise they stay "", and initFbztPop shows empty labels.
                                if (jsData != null) {
                                    //A方
                                    JSONObject jsPartA = jsData.optJSONObject("partA");
                                    stringId1 = jsPartA.optString("id");
                                    stringName1 = jsPartA.optString("name");
                                    //B方
                                    JSONObject jsPartB = jsData.optJSONObject("partB");
                                    stringId2 = jsPartB.optString("id");
                                    stringName2 = jsPartB.optString("name");

                                }
                            } else {
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(FbGcsgActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Closed after parsing, so a JSONException is printed and the dialog still
                        // goes away.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbGcsgActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_fb_gcsg_back:
                finish();
                break;
            case R.id.txt_fb_gcsg_clean:
                // The popup is shown before its buttons are wired; initPopViewClean sets the
                // listeners on every open.
                ppViewClean.showAtLocation(findViewById(R.id.lay_fbgcsg_main), Gravity.CENTER, 0, 0);
                initPopViewClean(ppViewClean);
                break;
            case R.id.txt_fbgcsg_zt:
                //选择项目主体
                fbztPop.showAtLocation(findViewById(R.id.lay_fbgcsg_main), Gravity.BOTTOM, 0, 0);
                initFbztPop(fbztPop);

                break;
            case R.id.txt_fbgcsg_xmlx:
                //项目类型
                Intent intent2 = new Intent(FbGcsgActivity.this, FbQqfyActivity.class);
                intent2.putExtra("flag", "gcsgProType");
                startActivityForResult(intent2, 434);
                break;
            case R.id.txt_fbgcsg_hzyq:
                //合作要求
                Intent intent3 = new Intent(FbGcsgActivity.this, FbQqfyActivity.class);
                intent3.putExtra("flag", "gcsgHzYaoQiu");
                startActivityForResult(intent3, 434);
                break;
            case R.id.txt_fbgcsg_szdq:
                //所在地区
                diquFlag = "jiaFang";
                Intent intent4 = new Intent(this, ProjectAreaActivity.class);
                intent4.putExtra("flag", "");
                startActivityForResult(intent4, 434);
                break;
            case R.id.txt_fbgcsg_jtwz:
                //具体位置
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请选择所在地区!");
                } else {
                    Intent intent8 = new Intent(this, MyGdMapNoLocationActivity.class);
                    intent8.putExtra("Flag", "10156");
                    intent8.putExtra("Area", diQuName);
                    startActivityForResult(intent8, 434);
                }
                break;
            case R.id.txt_fbgcsg_xmld:
                //项目亮点
                if ("".equals(fbztId)) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请选择发布主体!");
                } else {
                    Intent intent5 = new Intent(FbGcsgActivity.this, PersonLabelActivity.class);
                    intent5.putExtra("flag", "gcsgProLight");
                    intent5.putExtra("name", "项目亮点");
                    intent5.putExtra("partId", fbztId);
                    startActivityForResult(intent5, 434);
                }

                break;
            case R.id.txt_fbgcsg_hzlx:
                //合作类型
                Intent intent6 = new Intent(FbGcsgActivity.this, FbQqfyActivity.class);
                intent6.putExtra("flag", "gcsgHeZuoType");
                startActivityForResult(intent6, 434);
                break;
            case R.id.txt_fbgcsg_ywsc:
                //业务擅长
                Intent intent7 = new Intent(FbGcsgActivity.this, FbQqfyActivity.class);
                intent7.putExtra("flag", "gcsgYwsc");
                startActivityForResult(intent7, 434);
                break;
            case R.id.txt_fbgcsg_ywqy:
                //业务区域
                diquFlag = "yiFang";
                Intent intent9 = new Intent(this, ProjectAreaActivity.class);
                intent9.putExtra("flag", "");
                startActivityForResult(intent9, 434);
                break;
            case R.id.txt_fbgcsg_zzld:
                //资质亮点
                if ("".equals(fbztId)) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请选择发布主体!");
                } else {
                    Intent intent10 = new Intent(FbGcsgActivity.this, PersonLabelActivity.class);
                    intent10.putExtra("flag", "gcsgZzLight");
                    intent10.putExtra("name", "资质亮点");
                    intent10.putExtra("partId", fbztId);
                    startActivityForResult(intent10, 434);
                }

                break;
            case R.id.fram_fbgcsg_fabu:
                //提交数据
                submitProjectData();

                break;
            default:
                break;
        }
    }

    /**
     * Reattaches both listeners on every show. "Yes" runs clearData before dismissing, and "No"
     * only dismisses.
     */
    private void initPopViewClean(EasyPopup ppViewClean) {
        TextView txtNo = ppViewClean.findViewById(R.id.txt_pop_cleandata_no);
        TextView txtYes = ppViewClean.findViewById(R.id.txt_pop_cleandata_yes);

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppViewClean.dismiss();
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
                ppViewClean.dismiss();
            }
        });
    }

    /**
     * 【选择发布主体】
     */
    private void initFbztPop(EasyPopup fbztPop) {
        TextView tPopXiangCe = fbztPop.findViewById(R.id.tv_pop_touxiang_xiangce);
        TextView tPopPaiZhao = fbztPop.findViewById(R.id.tv_pop_touxiang_paizhao);
        tPopXiangCe.setText(stringName1);
        tPopPaiZhao.setText(stringName2);
        tPopXiangCe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //甲方
                txtFbZtName.setText("发布主体(甲方)");
                txtFbZt.setText(stringName1);
                // #999FB1 is the colour used for chosen values, and clearData puts the placeholder
                // colour #565B67 back.
                txtFbZt.setTextColor(Color.parseColor("#999FB1"));
                layTitle.setVisibility(View.VISIBLE);
                vLineTitle.setVisibility(View.VISIBLE);
                fbztId = stringId1;//系统赋值
                layPartJf.setVisibility(View.VISIBLE);
                layPartYf.setVisibility(View.GONE);
                fbztPop.dismiss();
            }
        });
        tPopPaiZhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //乙方
                txtFbZtName.setText("发布主体(乙方)");
                txtFbZt.setText(stringName2);
                txtFbZt.setTextColor(Color.parseColor("#999FB1"));
                layTitle.setVisibility(View.GONE);
                vLineTitle.setVisibility(View.GONE);
                fbztId = stringId2;//系统赋值

                layPartJf.setVisibility(View.GONE);
                layPartYf.setVisibility(View.VISIBLE);
                fbztPop.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择地区/位置/项目类型/合作要求/项目亮点
        if (requestCode == 434) {
            switch (resultCode) {
                case 107:
                    if ("jiaFang".equals(diquFlag)) {
                        //甲方所在地区（也是项目所在地区）
                        diQuId = data.getStringExtra("cityId");//地区ID
                        diQuName = data.getStringExtra("strArea");//地区名称
                        txtDiQu.setText(diQuName);
                        txtDiQu.setTextColor(Color.parseColor("#999FB1"));
                        txtWeiZhi.setText("请在地图上选择具体位置");
                        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                        strWeiZhi = "";
                    } else if ("yiFang".equals(diquFlag)) {
                        //乙方业务地区
                        ywqyId = data.getStringExtra("cityId");//地区ID
                        String strArea = data.getStringExtra("strArea");//地区名称
                        txtYwQy.setText(strArea);
                        txtYwQy.setTextColor(Color.parseColor("#999FB1"));
                    }
                    break;
                case 110:
                    //地图选择位置
                    strWeiZhi = data.getStringExtra("detailAdd");//具体位置
                    String address = data.getStringExtra("address");//详细地址：点位的名称
                    txtWeiZhi.setText(address);
                    txtWeiZhi.setTextColor(Color.parseColor("#999FB1"));


                    String pcName = data.getStringExtra("pcName");
                    txtDiQu.setText(pcName);
                    txtDiQu.setTextColor(Color.parseColor("#999FB1"));
                    diQuId = data.getStringExtra("pcId");
                    break;
                case 40:
                    //项目类型选择
                    String leiXin = data.getStringExtra("item");
                    xmlxId = data.getStringExtra("ids");
                    txtLeiXin.setText(leiXin);
                    txtLeiXin.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 41:
                    //合作要求
                    String strHzyq = data.getStringExtra("item");
                    hzyqId = data.getStringExtra("ids");
                    txtYaoQiu.setText(strHzyq);
                    txtYaoQiu.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 42:
                    //甲方项目亮点
                    ArrayList<String> strLight = data.getStringArrayListExtra("lists");
                    if (strLight.size() > 0) {
                        String stringLight = "";
                        for (int i = 0; i < strLight.size(); i++) {
                            stringLight = stringLight + strLight.get(i) + ",";
                        }
                        txtLiangDian.setText(stringLight.substring(0, stringLight.length() - 1));
                        txtLiangDian.setTextColor(Color.parseColor("#999FB1"));
                    }
                    xmLightId = data.getStringExtra("ids");
                    break;
                case 43:
                    //乙方合作类型
                    String hzLx = data.getStringExtra("item");
                    hzlxId = data.getStringExtra("ids");
                    txtHzLx.setText(hzLx);
                    txtHzLx.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 44:
                    //乙方业务擅长
                    String shanCh = data.getStringExtra("item");
                    ywscId = data.getStringExtra("ids");
                    txtShanChang.setText(shanCh);
                    txtShanChang.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 45:
                    //乙方资质亮点
                    ArrayList<String> strZzLd = data.getStringArrayListExtra("lists");
                    if (strZzLd.size() > 0) {
                        String stringZzld = "";
                        for (int i = 0; i < strZzLd.size(); i++) {
                            stringZzld = stringZzld + strZzLd.get(i) + ",";
                        }
                        txtZzLd.setText(stringZzld.substring(0, stringZzld.length() - 1));
                        txtZzLd.setTextColor(Color.parseColor("#999FB1"));
                    }
                    zzLightId = data.getStringExtra("ids");
                    break;
                default:
                    break;
            }
        }
        if (requestCode == TAKE_CAMERA) {

            // A cancelled capture may leave no file, so upload is attempted only when the file
            // exists. The photo is first passed through PhotoBitmapUtils.amendRotatePhoto, and the
            // path it returns is uploaded.
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                String rotateToPortrait = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                upLoadFiles(rotateToPortrait);
            }
        }
        if (requestCode == PICK_PHOTO && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            if (images.size() > 0) {
                checkType = "checkPicture";
                // Each selected path is uploaded by its own call. Each call opens its own dialog
                // and request, and the grid is rebuilt after every response.
                for (int i = 0; i < images.size(); i++) {
                    upLoadFiles(images.get(i));
                }

            }
        }

        if (requestCode == PICK_VIDEO && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                checkType = "checkVideo";
                String path = "";
                // FileUtils.getFilePath is tried first, and EaseCompat.getPath is used when it
                // returns "".
                if (!Objects.equals(FileUtils.getFilePath(this, uri), "")) {
                    path = FileUtils.getFilePath(this, uri);
                } else  {
                    path = EaseCompat.getPath(this, uri);
                }
                // The size is compared with 30, the same limit the message shows in M. For
                // example, 31.2 is rejected and checkType goes back to "", so the "+" tile opens
                // the popup again.
                double fileSize = FileUtils.getFileOrFilesSize(path, 3);
                //判断视频大小
                if (fileSize > 30) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "视频文件超过30M,请重新选择!");
                    checkType = "";
                } else {
                    upLoadFiles(path);//上传视频
                }
            }
        }
        // Unlike photo capture, a recorded video is uploaded only when the result is RESULT_OK and
        // the file exists.
        if (requestCode == TAKE_VIDEO && resultCode == RESULT_OK) {
            if (cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                upLoadFiles(cameraFile2.getAbsolutePath());//上传视频
            }
        }

        //第三方录制视频
        if (requestCode == OTHER_TAKE_VIDEO) {
            List<String> select = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (select != null && select.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString gives "[a, b]", and the substring removes the brackets. With the
                // one allowed video, ["/x/v.mp4"] becomes "/x/v.mp4".
                String trim = Arrays.toString(select.toArray()).substring(1, Arrays.toString(select.toArray()).length()-1);
                if (SmartMediaPicker.getFileType(select.get(0)).contains("video")) {
                    //这是视频
                    SmartMediaPicker.getVideoDuration(select.get(0));//视频时长
                }
                LogUtils.d("File", "vdPath==" + trim);
                upLoadFiles(trim);//上传视频
            }
        }
        // resultCode is not checked when returning from the all-files settings page. All-files
        // access (below Android 11, both storage permissions) is checked again, and the video
        // picker opens only if it is granted.
        if(requestCode == FILE_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : (ActivityCompat.checkSelfPermission(this,
                    READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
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
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {//相册
            boolean has_all_granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    has_all_granted = false;
                    break;
                }
            }
            if (has_all_granted) {
                // 权限申请成功
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(IMAGE_SIZE - dragImages.size() + 1)
                        .multi()
                        .start(FbGcsgActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
                // 权限申请失败
            }
        } else if (requestCode == 102) {//拍照
            boolean has_all_granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    has_all_granted = false;
                    break;
                }
            }
            if (has_all_granted) {
                // 权限申请成功
                String state = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), state + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT,
                                        EaseCompat.getUriForFile(FbGcsgActivity.this, cameraFile)), TAKE_CAMERA);
            } else {
                // 权限申请失败
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 103) {//摄影
            boolean has_all_granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    has_all_granted = false;
                    break;
                }
            }
            if (has_all_granted) {
                // 权限申请成功
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
                // 权限申请失败
            }
        } else if (requestCode == 104) {//调用相册视频
            boolean has_all_granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    has_all_granted = false;
                    break;
                }
            }
            if (has_all_granted) {
                // 权限申请成功
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);

            } else {
                // 权限申请失败
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        }
    }


    /**
     * 上传图片和视频
     */
    private void upLoadFiles(String realPath) {
        Dialog dialog = DialogUtils.createLoadingDialog(FbGcsgActivity.this, "图片/视频上传中...");
        String token = share.getString("token", "");
        String uploadUrl = "";
        // The URL is chosen from checkType, so callers set checkType before calling here.
        if ("checkVideo".equals(checkType)) {
            uploadUrl = AppConfig.IP4 + "res/attachmentFileUpload" + "?"+"pcid="+proId+"&bt="+"5"+"&ft="+"2";
        } else {
            uploadUrl = AppConfig.IP4 + "res/attachmentFileUpload"+ "?"+"pcid="+proId+"&bt="+"5"+"&ft="+"3";
        }
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(uploadUrl)
                        .addUploadFile("file", realPath, new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                                // Progress is only logged; the dialog shows no percentage.
                                LogUtils.d("WU", "上传进度：" + percent);
                            }

                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                LogUtils.d("上传返回:", info.getRetDetail());
                                // A body containing this text counts as a failed upload and is
                                // shown to the user as it is, without JSON parsing.
                                if (info.getRetDetail().contains("请检查")) {
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbGcsgActivity.this, "上传失败！" + info.getRetDetail());
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                        if ("200".equals(jsonObject.optString("status"))) {

                                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                                            if (jsonArray != null) {
                                                if (jsonArray.length() > 0) {
                                                    // Only the first element of "data" is used, since
                                                    // each call uploads a single file.
                                                    JSONObject object = jsonArray.optJSONObject(0);
                                                    if (object != null) {
                                                        UpLoadFileBean bean = new UpLoadFileBean();
                                                        bean.setId(object.optString("id"));
                                                        bean.setAccessPath(object.optString("previewPath"));
                                                        newFilePathLists.add(bean);
                                                    }
                                                }
                                            }

                                            if (newFilePathLists.size() > 0) {
                                                // The grid is rebuilt from newFilePathLists, with
                                                // AppConfig.IP4 in front of each preview path.
                                                dragImages.clear();
                                                for (int i = 0; i < newFilePathLists.size(); i++) {
                                                    dragImages.add(i, AppConfig.IP4 + newFilePathLists.get(i).getAccessPath());
                                                }
                                                // With IMAGE_SIZE 6 and 3 uploads, dragImages gets 3
                                                // URLs plus the tile (Not_Full). With 6 uploads it
                                                // gets 6 URLs and no tile (Full). For a video,
                                                // IMAGE_SIZE is 1, so one upload is already Full.
                                                if (newFilePathLists.size() < IMAGE_SIZE) {
                                                    upLoadState = "Not_Full";
                                                    String s = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/" + R.mipmap.task_addpic;
                                                    dragImages.add(s);
                                                } else {
                                                    upLoadState = "Full";
                                                }
                                                // The adapter is replaced in myHandler rather than
                                                // here; if no bean has been added yet, no message is
                                                // sent and the grid stays as it was.
                                                Message message = new Message();
                                                message.what = 1;
                                                myHandler.sendMessage(message);
                                            }
                                            DialogUtils.closeDialog(dialog);
                                        } else {
                                            ToastUtils.showLongToast(FbGcsgActivity.this, jsonObject.optString("message"));
                                            DialogUtils.closeDialog(dialog);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DialogUtils.closeDialog(dialog);
                                        ToastUtils.showLongToast(FbGcsgActivity.this, "上传失败！");
                                    }
                                }

                            }
                        }).build());
    }

    /**
     * 【提交数据】
     */
    private void submitProjectData() {

        //判断选择的主体
        if ("".equals(fbztId)) {
            ToastUtils.showLongToast(FbGcsgActivity.this, "请选择发布主体!");
        } else {
            //发布甲方
            if (fbztId.equals(stringId1)) {
                // Only an exactly empty string fails these checks, so input made of spaces passes.
                if ("".equals(edtTitle.getText().toString())) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请填写标题!");
                } else if ("".equals(edtTextInfo.getText().toString())) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请填写工程施工的详细内容!");
                } else if ("".equals(xmlxId)) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请选择项目类型!");
                } else if ("".equals(edtTiLiang.getText().toString())) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请填写项目体量!");
                } else if ("".equals(hzyqId)) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请选择合作要求!");
                } else if ("".equals(diQuId)) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请选择所在地区!");
                } else if ("".equals(strWeiZhi)) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请在地图上选择具体位置!");
                } else if ("".equals(xmLightId)) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请选择项目亮点!");
                } else {
                    // For the first role the payload keys map to type, volume, requirement, region
                    // id, detailed location and highlight ids.
                    Dialog dialog = DialogUtils.createLoadingDialog(FbGcsgActivity.this, "加载中...");
                    String token1 = share.getString("token", "");
                    Map map = new HashMap();
                    map.put("id", proId);//项目id
                    map.put("userRole", fbztId);//发布主体id
                    map.put("title", edtTitle.getText().toString());//标题
                    map.put("content", edtTextInfo.getText().toString());//内容
                    map.put("mainType", xmlxId);//项目类型
                    map.put("businessVolumn", edtTiLiang.getText().toString());//项目体量
                    map.put("requestSkill", hzyqId);//合作要求
                    map.put("area", diQuId);//所在地区
                    map.put("address", strWeiZhi);//项目位置
                    map.put("lightspot", xmLightId);//项目亮点

                    String mapPt = new Gson().toJson(map);
                    OkHttpUtil.getDefault().doPostAsync(
                            HttpInfo.Builder()
                                    .addHead("token", token1)
                                    .setUrl(AppConfig.IP4 + "business/publishConstruction")
                                    .addParamJson(mapPt)//直接接收json的上传方式
                                    .build(),
                            new Callback() {
                                @Override
                                public void onSuccess(HttpInfo info) throws IOException {
                                    String rspdetail = info.getRetDetail();
                                    LogUtils.d("工程施工发布--提交：" + rspdetail);
                                    try {
                                        JSONObject jsonObject = new JSONObject(rspdetail);
                                        String msg = jsonObject.optString("message");
                                        // The server message is shown whatever the status. Only
                                        // status "200" clears the form, opens MyFaBuActivity and
                                        // finishes this screen.
                                        ToastUtils.showLongToast(FbGcsgActivity.this, msg);
                                        if ("200".equals(jsonObject.optString("status"))) {
                                            clearData();
                                            Intent intent17 = new Intent(FbGcsgActivity.this, MyFaBuActivity.class);
                                            intent17.putExtra("flag", "gongChen");
                                            startActivity(intent17);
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
                                    ToastUtils.showLongToast(FbGcsgActivity.this, "服务器连接失败,请重试!");
                                }
                            });
                }
            } else {

                // The second role has no title check, because initFbztPop hides the title row for
                // it.
                if ("".equals(edtTextInfo.getText().toString())) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请填写工程施工的详细内容!");
                } else if ("".equals(hzlxId)) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请选择合作类型!");
                } else if ("".equals(ywscId)) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请选择业务擅长!");
                } else if ("".equals(ywqyId)) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请选择业务区域!");
                } else if ("".equals(zzLightId)) {
                    ToastUtils.showLongToast(FbGcsgActivity.this, "请选择资质亮点!");
                } else {

                    Dialog dialog = DialogUtils.createLoadingDialog(FbGcsgActivity.this, "加载中...");
                    String token1 = share.getString("token", "");
                    // Reuses the keys mainType, requestSkill, area and lightspot, here filled with
                    // the second role's cooperation type, specialty, business area and
                    // qualification highlight ids.
                    Map map = new HashMap();
                    map.put("id", proId);//项目id
                    map.put("userRole", fbztId);//发布主体id
                    map.put("content", edtTextInfo.getText().toString());//内容
                    map.put("mainType", hzlxId);//合作类型
                    map.put("requestSkill", ywscId);//业务擅长
                    map.put("area", ywqyId);//业务区域
                    map.put("lightspot", zzLightId);//资质亮点

                    String mapPt = new Gson().toJson(map);
                    OkHttpUtil.getDefault().doPostAsync(
                            HttpInfo.Builder()
                                    .addHead("token", token1)
                                    .setUrl(AppConfig.IP4 + "business/publishConstruction")
                                    .addParamJson(mapPt)//直接接收json的上传方式
                                    .build(),
                            new Callback() {
                                @Override
                                public void onSuccess(HttpInfo info) throws IOException {
                                    String rspdetail = info.getRetDetail();
                                    LogUtils.d("工程施工发布--提交：" + rspdetail);
                                    try {
                                        JSONObject jsonObject = new JSONObject(rspdetail);
                                        String msg = jsonObject.optString("message");
                                        ToastUtils.showLongToast(FbGcsgActivity.this, msg);
                                        if ("200".equals(jsonObject.optString("status"))) {
                                            clearData();
                                            Intent intent27 = new Intent(FbGcsgActivity.this, MyFaBuActivity.class);
                                            intent27.putExtra("flag", "gongChen");
                                            startActivity(intent27);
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
                                    ToastUtils.showLongToast(FbGcsgActivity.this, "服务器连接失败,请重试!");
                                }
                            });
                }


            }


        }
    }


    /**
     * 清空数据
     */
    private void clearData() {
        fbztId = "";
        edtTitle.setText("");
        edtTextInfo.setText("");
        edtTiLiang.setText("");
        xmlxId = "";//项目类型id
        hzyqId = "";//合作要求id
        diQuId = "";//地区ID
        diQuName = "";//地区名称
        // Cleared so a stray 107 result without a new area button press updates neither region.
        diquFlag = "";
        strWeiZhi = "";//具体位置
        xmLightId = "";//项目亮点id
        hzlxId = "";//合作类型id
        ywscId = "";//业务擅长id
        ywqyId = "";//业务区域id
        zzLightId = "";//资质亮点id

        txtFbZt.setText("请选择");
        txtFbZt.setTextColor(Color.parseColor("#565B67"));
        txtLeiXin.setText("请选择项目类型");
        txtLeiXin.setTextColor(Color.parseColor("#565B67"));
        txtYaoQiu.setText("请选择合作要求");
        txtYaoQiu.setTextColor(Color.parseColor("#565B67"));
        txtDiQu.setText("请选择所在地区");
        txtDiQu.setTextColor(Color.parseColor("#565B67"));
        txtWeiZhi.setText("请在地图上选择具体位置");
        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
        txtLiangDian.setText("请选择供应的亮点");
        txtLiangDian.setTextColor(Color.parseColor("#565B67"));
        txtHzLx.setText("请选择合作类型");
        txtHzLx.setTextColor(Color.parseColor("#565B67"));
        txtShanChang.setText("请选择业务擅长内容");
        txtShanChang.setTextColor(Color.parseColor("#565B67"));
        txtYwQy.setText("请选择业务地区范围");
        txtYwQy.setTextColor(Color.parseColor("#565B67"));
        txtZzLd.setText("请选择资质亮点");
        txtZzLd.setTextColor(Color.parseColor("#565B67"));


        //清空图片
        newFilePathLists.clear();
        // A new adapter is built instead of updating the old one, because the adapter receives the
        // limit only when it is created. This also lifts the single-video limit.
        IMAGE_SIZE = 6;
        dragImages.clear();
        checkType = "";
        String s = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/" + R.mipmap.task_addpic;
        dragImages.add(s);
        imgAdapter = new PostArticleImgAdapter(FbGcsgActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recyPic.setAdapter(imgAdapter);
    }

    /**
     * 文件上传回显
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                imgAdapter = new PostArticleImgAdapter(FbGcsgActivity.this, dragImages, IMAGE_SIZE, "picture", upLoadState);
                recyPic.setAdapter(imgAdapter);
                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int po) {
                        newFilePathLists.remove(po);
                    }
                });
            }
        }
    }
}
