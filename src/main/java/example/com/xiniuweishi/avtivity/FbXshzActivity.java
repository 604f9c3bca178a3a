/*
 * Runs a form for publishing a sales-cooperation post as one of two parties, with attached
 * pictures or a single video, and then submits the filled fields. At start initData fetches the
 * post id and the two parties' ids and names, and the chosen party decides which form section
 * shows and which fields submitProjectData checks and sends. Every selector screen starts with
 * request code 211, and onActivityResult uses the result code to pick the field to fill. Camera,
 * gallery and video results go through upLoadFiles, which appends the server record to
 * newFilePathLists and rebuilds dragImages; MyHandler then swaps in a new grid adapter. clearData
 * resets this shared state.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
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

public class FbXshzActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Preferences file "zcCookie"; only its "token" entry is read, and it is sent as the token
     * header on every request made here.
     */
    private SharedPreferences share;
    private FrameLayout framBack;
    private TextView txtClean;
    private TextView txtFbZtName;
    private TextView txtFbZt;
    private LinearLayout layTitle;
    private EditText edtTitle;
    private View vLineTitle;
    private EditText edtTextInfo;
    private TextView txtInfoNum;
    private LinearLayout layPartJf;
    private TextView txtLeiXin;
    private TextView txtXianZhuang;
    private TextView txtYaoQiu;
    private TextView txtDiQu;
    private TextView txtWeiZhi;
    private TextView txtLiangDian;
    private LinearLayout layPartYf;
    private TextView txtCxLx;
    private TextView txtShanChang;
    private TextView txtYwQy;
    private TextView txtZzLd;
    private FrameLayout framFaBu;
    private RecyclerView recyPic;
    /**
     * Never updated in place: MyHandler and clearData each build a new adapter from the current
     * list and set it on recyPic.
     */
    private PostArticleImgAdapter imgAdapter;
    /**
     * Popups built once in initView and reused. fbztPop lists the two parties, myUploadPop offers
     * the picture or video sources, quanXianInfoPop explains a permission while the system request
     * is pending, and ppViewClean confirms clearing the form.
     */
    private EasyPopup fbztPop;
    private EasyPopup myUploadPop;
    private EasyPopup quanXianInfoPop;
    /**
     * Names and ids of the two parties from initData: 1 comes from partA (甲方), 2 from partB (乙方).
     * All four stay "" until that response arrives.
     */
    private String stringName1 = "";
    private String stringName2 = "";
    private String stringId1 = "";
    private String stringId2 = "";
    /**
     * One of "", "checkPicture" or "checkVideo". It is set just before each upload, picks the ft
     * query value in upLoadFiles and, while "checkVideo", keeps the add tile from opening the
     * chooser.
     */
    private String checkType = "";
    /**
     * Records which region field opened ProjectAreaActivity: "jiaFang" for the located area,
     * "yiFang" for the business area. Both return result code 107, so this is the only way to
     * route the result.
     */
    private String diquFlag = "";
    /**
     * pubId from initData, sent as pcid on every upload and as id on submission; it stays "" until
     * initData succeeds.
     */
    private String proId = "";
    /**
     * Id of the chosen party, "" until one is picked. When it equals stringId1 the party A branch
     * of validation and payload is used, otherwise the party B branch.
     */
    private String fbztId = "";
    /**
     * Ids returned by the selector screens, each "" until chosen. xmlxId through xmLightId belong
     * to party A and cxlxId through zzLightId to party B; submitProjectData rejects an empty one
     * for the current party.
     */
    private String xmlxId = "";
    private String xmxzId = "";
    private String hzyqId = "";
    private String diQuId = "";
    /**
     * diQuName gates the map screen. strWeiZhi holds the map's detailAdd and is cleared whenever
     * party A's area changes.
     */
    private String diQuName = "";
    private String strWeiZhi = "";
    private String xmLightId = "";
    private String cxlxId = "";
    private String ywscId = "";
    private String ywqyId = "";
    private String zzLightId = "";
    private ArrayList<String> dragImages = new ArrayList<>();
    /**
     * Number of uploads that fills the grid: 6 for pictures, 1 once a video source is picked.
     */
    private int  IMAGE_SIZE = 6;
    /**
     * Request codes for onActivityResult. Permission requests use the literals 101, 102 and 103.
     * These equal OTHER_TAKE_VIDEO and FILE_REQUEST_CODE in value, but they arrive in
     * onRequestPermissionsResult, so the two sets don't collide.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    private int PICK_VIDEO = 1006;
    private int TAKE_VIDEO = 1008;
    private int OTHER_TAKE_VIDEO = 101;
    private int FILE_REQUEST_CODE = 102;

    /**
     * Targets handed to the camera apps through EXTRA_OUTPUT. onActivityResult uploads one only if
     * the file exists after capture.
     */
    private File cameraFile;
    private File cameraFile2;
    /**
     * One UpLoadFileBean (server id and preview path) per successful upload. dragImages is rebuilt
     * from this list, so their first entries line up by index.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so the no-argument Handler constructor binds
     * it to the main looper and its messages are handled there.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * "" until the first refresh, then "Full" or "Not_Full". It is passed to each new adapter and
     * checked when an entry is deleted.
     */
    String upLoadState = "";
    private EasyPopup ppViewClean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_xshz);
        initView();
        // The status bar is styled after setContentView and initView, so it applies to the
        // inflated layout.
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);// 设置状态栏颜色
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        // Finds every view and registers this activity as the click handler for the back, clear,
        // party, selector and publish views. initData is called last, after all popups exist.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_fb_xshz_back);
        txtClean = findViewById(R.id.txt_fb_xshz_clean);
        txtFbZtName = findViewById(R.id.txt_fbxshz_ztname);
        txtFbZt = findViewById(R.id.txt_fbxshz_zt);
        layTitle = findViewById(R.id.lay_fbxshz_title);
        edtTitle = findViewById(R.id.edt_fbxshz_title);
        vLineTitle = findViewById(R.id.vline_fbxshz_title);
        edtTextInfo = findViewById(R.id.edt_fbxshz_info);
        txtInfoNum = findViewById(R.id.txt_fbxshz_infonum);

        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtFbZt.setOnClickListener(this);

        layPartJf = findViewById(R.id.lay_fb_xshz_jf);
        txtLeiXin = findViewById(R.id.txt_fbxshz_xmlx);
        txtXianZhuang = findViewById(R.id.txt_fbxshz_xmxz);
        txtYaoQiu = findViewById(R.id.txt_fbxshz_hzyq);
        txtDiQu = findViewById(R.id.txt_fbxshz_szdq);
        txtWeiZhi = findViewById(R.id.txt_fbxshz_jtwz);
        txtLiangDian = findViewById(R.id.txt_fbxshz_xmld);
        txtLeiXin.setOnClickListener(this);
        txtXianZhuang.setOnClickListener(this);
        txtYaoQiu.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtLiangDian.setOnClickListener(this);

        layPartYf = findViewById(R.id.lay_fb_xshz_yf);
        txtCxLx = findViewById(R.id.txt_fbxshz_cxlx);
        txtShanChang = findViewById(R.id.txt_fbxshz_ywsc);
        txtYwQy = findViewById(R.id.txt_fbxshz_ywqy);
        txtZzLd = findViewById(R.id.txt_fbxshz_zzld);
        framFaBu = findViewById(R.id.fram_fbxshz_fabu);
        txtCxLx.setOnClickListener(this);
        txtShanChang.setOnClickListener(this);
        txtYwQy.setOnClickListener(this);
        txtZzLd.setOnClickListener(this);
        framFaBu.setOnClickListener(this);

        //文本内容输入监听
        edtTextInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 1000: 25 typed characters show "25/1000". The
                // watcher only reports the count and does not cut the text.
                int len = s.length();
                txtInfoNum.setText(len+"/1000");
            }
        });

        recyPic = findViewById(R.id.recy_fbxshz_pic);
        // Four-column vertical grid for the attachments.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyPic.setLayoutManager(gridLayoutManager);
        // The add tile is a resource URI under this package's mipmap folder. The grid starts with
        // only this tile, so the first click on it opens the chooser.
        Uri defaultImage = Uri.parse("android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451");
        dragImages.add(defaultImage.toString());
        // The first adapter gets an empty upload state; the adapters built later get upLoadState.
        imgAdapter = new PostArticleImgAdapter(this, dragImages, IMAGE_SIZE,"picture","");
        recyPic.setAdapter(imgAdapter);
        // Clicks come through an item touch listener on the RecyclerView rather than the adapter,
        // and positions index dragImages directly.
        recyPic.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPic) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // Only a click on the add tile does anything; a click on an uploaded entry opens
                // nothing here.
                String type = dragImages.get(viewHolder.getAdapterPosition());
                if (type.contains("android.resource://")) { //添加大图
                    if (!"checkVideo".equals(checkType)) {//不是视频类型,才可以添加图片
                        // Resetting to 6 undoes an earlier video choice that set 1 but produced no
                        // upload, since checkType is then still "" and the tile still shows.
                        IMAGE_SIZE = 6;
                        // checkType is passed so that, after a picture upload, the chooser offers
                        // only the picture sources; while it is "" neither branch in initUploadPop
                        // runs.
                        myUploadPop.showAtLocation(findViewById(R.id.lay_fbxshz_main), Gravity.BOTTOM, 0, 0);
                        initUploadPop(myUploadPop, checkType);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                // A long press on the add tile is ignored. A full grid has no tile, so every upload
                // can be chosen.
                if (!dragImages.get(viewHolder.getLayoutPosition()).contains("android.resource://")) {
                    imgAdapter.choicePosition(viewHolder.getLayoutPosition());
                }
            }
        });
  
        // Each show of these popups is followed by an init call that refreshes their texts and
        // listeners.
        fbztPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_touxiang)
                .setWidth(Util.getWidth(this))//设置宽度
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)//是否开启遮盖
                .setDimValue(0.5f)//设置遮盖透明度
                .setDimColor(Color.parseColor("#000000"))//设置遮盖颜色
                .apply();
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))//设置宽度
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)//是否开启遮盖
                .setDimValue(0.5f)//设置遮盖透明度
                .setDimColor(Color.parseColor("#000000"))//设置遮盖颜色
                .apply();
        ppViewClean = EasyPopup.create()
                .setContentView(this, R.layout.popview_clean_data)
                .setWidth(Util.getWidth(this))//设置宽度
                .setFocusAndOutsideEnable(false) //是否点击遮盖层时,进行消失
                .setBackgroundDimEnable(true)//是否开启遮盖
                .setDimValue(0.5f)//设置遮盖透明度
                .setDimColor(Color.parseColor("#000000"))//设置遮盖颜色
                .apply();
        //根据布局文件设置
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))//设置宽度
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)//是否开启遮盖
                .setDimValue(0.5f)//设置遮盖透明度
                .setDimColor(Color.parseColor("#000000"))//设置遮盖颜色
                .apply();

        initData();
    }

    //上传视频/图片
    private void initUploadPop(EasyPopup popview, String uploadType) {
        // Shows the photo pair or the video pair of sources depending on uploadType, then sets a
        // listener on each of the four. It runs before every show, so listeners are replaced each
        // time. With "" neither branch runs, and the four keep the visibility from the layout or
        // from the last call. Every listener dismisses the popup at the end.
        FrameLayout framPsZp = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framBdXc = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framPsSp = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framBdSp = popview.findViewById(R.id.fram_fbsj_bdsp);
        if("checkPicture".equals(uploadType)){
            framPsZp.setVisibility(View.VISIBLE);
            framBdXc.setVisibility(View.VISIBLE);
            framPsSp.setVisibility(View.GONE);
            framBdSp.setVisibility(View.GONE);
        }else if("checkVideo".equals(uploadType)){
            framPsZp.setVisibility(View.GONE);
            framBdXc.setVisibility(View.GONE);
            framPsSp.setVisibility(View.VISIBLE);
            framBdSp.setVisibility(View.VISIBLE);
        }
        framPsZp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission, the rationale popup is shown at the top and the
                // system request goes out with code 102; onRequestPermissionsResult repeats the
                // capture on grant. With permission, the capture starts at once.
                if (ContextCompat.checkSelfPermission(FbXshzActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fbxshz_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"1");
                    ActivityCompat.requestPermissions(FbXshzActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    // The target file name is the external pictures path plus the current millis
                    // and ".jpg", under the directory PathUtil gives for images. Missing parent
                    // directories are created so the camera app can write the file.
                    String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // The URI from EaseCompat.getUriForFile is passed as EXTRA_OUTPUT. The
                    // TAKE_CAMERA result needs RESULT_OK and an existing cameraFile.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbXshzActivity.this, cameraFile)), TAKE_CAMERA);

                }
                popview.dismiss();
            }
        });
        framBdXc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery needs WRITE_EXTERNAL_STORAGE, requested with code 101 if missing.
                // The selector may pick IMAGE_SIZE - dragImages.size() + 1 files, where the +1
                // offsets the add tile: with 2 uploads the list holds 3 items, so 6 - 3 + 1 = 4
                // more may be picked.
                if (ContextCompat.checkSelfPermission(FbXshzActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fbxshz_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"2");
                    ActivityCompat.requestPermissions(FbXshzActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // 自定义选择图片的请求码
                    MultiImageSelector.create().showCamera(false).count(IMAGE_SIZE - dragImages.size()+1).multi().start(FbXshzActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
        framPsSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing video caps the list at one entry. IMAGE_SIZE stays 1 until the video is
                // deleted, the chooser reopens without a video or clearData restores 6, and it
                // drives both the full/not-full check after upload and the adapter.
                IMAGE_SIZE = 1;
                // Recording needs both camera and microphone. picVideoSelect runs only when both
                // are granted; otherwise both are requested together with code 103.
                int cameraPermission = ActivityCompat.checkSelfPermission(FbXshzActivity.this, Manifest.permission.CAMERA);
                int readPermission = ActivityCompat.checkSelfPermission(FbXshzActivity.this, Manifest.permission.RECORD_AUDIO);
                if (cameraPermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                    picVideoSelect();
                }else{
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fbxshz_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"3");
                    ActivityCompat.requestPermissions(FbXshzActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO}, 103);
                }

                popview.dismiss();
            }
        });
        framBdSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a video file also caps the grid at one upload.
                IMAGE_SIZE = 1;
                // On Android 11 and later the file picker opens only with all-files access.
                // Without it, this package's settings screen opens under FILE_REQUEST_CODE, and
                // onActivityResult reopens the picker if access was granted there.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    //先判断是否有权限访问手机所有文件
                    if (Environment.isExternalStorageManager()) {
                        //有权限
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE); // 设置了这句代码的话，返回的就是一个能够“打开”的类型
                        startActivityForResult(intent, PICK_VIDEO);
                    } else {
                        //申请权限ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        // The package URI makes the settings screen open for this app.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, FILE_REQUEST_CODE);

                    }
                } else {
                    // Below Android 11 the gallery's video list opens directly, with no runtime
                    // permission check here.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, PICK_VIDEO);
                }

                popview.dismiss();
            }
        });
    }

    //拍摄视频
    private void picVideoSelect(){
        // On Android 11 and later the system recorder writes into cameraFile2 under TAKE_VIDEO,
        // with quality 1 and a size limit of 29 * 1024 * 1024 = 30,408,704 bytes; any exception
        // while building or starting the intent is only printed. Below Android 11 SmartMediaPicker
        // opens in camera mode for no images and one video of at most 15 s and 30 MB.
        // onActivityResult reads a picker result only when the request code equals
        // OTHER_TAKE_VIDEO.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) { //安卓11及以上的版本，用自带的录制视频
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Same naming scheme as the photo file, but under PathUtil's video directory and
                // with ".mp4".
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), path+System.currentTimeMillis() + ".mp4");
                if(!cameraFile2.getParentFile().exists()){
                    cameraFile2.getParentFile().mkdirs();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile2));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//0:表示录制时最低视频质量,1:表示较高的视频质量
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long) (29 * 1024 * 1024));//限制视频大小
                // Lets the recorder write through the content URI it was given.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{ //低于安卓11的版本，用第三方录制视频
            SmartMediaPicker.builder(this)
                    .withMaxImageSelectable(0)//最大图片选择数量
                    .withMaxVideoSelectable(1)//最大视频选择数量
                    .withCountable(false)//是否显示选中数字
                    .withMaxVideoLength(15 * 1000)//只能选择多少秒内的视频--单位毫秒
                    .withMaxVideoSize(30)//只能选择多少M内的视频--单位M
                    .withMaxHeight(1920)//按照图片高度过滤
                    .withMaxWidth(1080)//按照图片宽度过滤
                    .withMaxImageSize(2)//图片多少M内
                    .withIsMirror(true)//拍照是否镜像,仅对前置摄像头有效
                    .withImageEngine(new Glide4Engine())//图片加载方式
                    .withMediaPickerType(MediaPickerEnum.CAMERA)//启动哪些功能模块
                    .build()
                    .show();
        }
    }

    //权限说明界面
    private void initQuanXianPop(EasyPopup pop,String pStr) {
        // Fills the rationale popup for one permission kind: "1" camera, "2" storage for the
        // gallery, "3" camera plus microphone for recording, "4" storage for video files (same
        // texts as "2"). Any other value leaves the texts the popup showed last.
        TextView titlePop = pop.findViewById(R.id.txt_qx_title_pop);
        TextView infoPop = pop.findViewById(R.id.txt_qx_info_pop);
        if("1".equals(pStr)){
            titlePop.setText(R.string.tv_quanxian_camara);
            infoPop.setText(R.string.tv_quanxian_camara_info);
        }else if("2".equals(pStr)){ //只是相册/存储权限
            titlePop.setText(R.string.tv_quanxian_camara_cunchu);
            infoPop.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if("3".equals(pStr)){ //用于需要说话录制视频
            titlePop.setText(R.string.tv_quanxian_video);
            infoPop.setText(R.string.tv_quanxian_video_info);
        }else if("4".equals(pStr)){ //用于需要视频文件（储存权限）
            titlePop.setText(R.string.tv_quanxian_camara_cunchu);
            infoPop.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }

    public void initData(){
        // Requests the publishing parameters for type "10153" with the stored token (or "" if
        // none), showing a loading dialog until the response is handled.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("type", "10153");
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .setUrl(AppConfig.IP4+"parameter/getPubParamBusiness")
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                       
                        // On connection failure only the dialog closes and a toast asks for a
                        // retry; proId and the party fields stay as they were.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbXshzActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strJson = info.getRetDetail();
                        LogUtils.d("销售合作id："+strJson);
                        try {
                            JSONObject object = new JSONObject(strJson);
                            String status = object.optString("status");
                            // On status "200", pubId becomes proId, and data.partA and data.partB
                            // give each party's id and name for initFbztPop. Without a data object
                            // the parties stay "". Any other status shows the server's message.
                            if ("200".equals(status)) {
                                proId = object.optString("pubId");
                                JSONObject data = object.optJSONObject("data");
                                if(data != null){
                                    JSONObject partA = data.optJSONObject("partA");
                                    stringId1 =partA.optString("id");
                                    stringName1 =partA.optString("name");
                                    JSONObject partB = data.optJSONObject("partB");
                                    stringId2 =partB.optString("id");
                                    stringName2 =partB.optString("name");
                                }
                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(FbXshzActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try, so the dialog also closes when parsing throws a
                        // JSONException.
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        // Every selector screen starts with request code 211; onActivityResult tells them apart by
        // the result code they return.
        Intent intent;
        switch (view.getId()) {
            case R.id.fram_fb_xshz_back:
                finish();
                break;
            case R.id.txt_fb_xshz_clean:
                // Shown centered and wired to clearData on confirm; tapping outside doesn't close
                // it.
                ppViewClean.showAtLocation(findViewById(R.id.lay_fbxshz_main),Gravity.CENTER,0,0);
                initPopViewClean(ppViewClean);
                break;
            case R.id.txt_fbxshz_zt:
                fbztPop.showAtLocation(findViewById(R.id.lay_fbxshz_main), Gravity.BOTTOM, 0, 0);
                initFbztPop(fbztPop);
                break;
            case R.id.txt_fbxshz_xmlx:
                // FbQqfyActivity serves several lists, and the "flag" extra picks which one.
                intent = new Intent(this, FbQqfyActivity.class);
                intent.putExtra("flag", "xiangMuType");
                startActivityForResult(intent, 211);
                break;
            case R.id.txt_fbxshz_xmxz:
                intent = new Intent(this, FbQqfyActivity.class);
                intent.putExtra("flag", "xmXianZhuang");
                startActivityForResult(intent, 211);
                break;
            case R.id.txt_fbxshz_hzyq:
                intent = new Intent(this, FbQqfyActivity.class);
                intent.putExtra("flag", "heZuoYaoQiu");
                startActivityForResult(intent, 211);
                break;
            case R.id.txt_fbxshz_szdq:
                // Set before starting, so that the shared result code 107 fills the located area.
                diquFlag = "jiaFang";
                intent = new Intent(this, ProjectAreaActivity.class);
                intent.putExtra("flag", "");
                startActivityForResult(intent, 211);
                break;
            case R.id.txt_fbxshz_jtwz:
                // The map screen needs the chosen area name, so it stays blocked until an area is
                // picked. "10153" matches the type sent by initData.
                if("".equals(diQuName)){
                    ToastUtils.showLongToast(FbXshzActivity.this, "请选择所在地区!");
                }else{
                    intent = new Intent(this, MyGdMapNoLocationActivity.class);
                    intent.putExtra("Flag", "10153");
                    intent.putExtra("Area", diQuName);
                    startActivityForResult(intent, 211);
                }
                break;
            case R.id.txt_fbxshz_xmld:
                // Light tags depend on the party, so fbztId must be set first; it is passed as
                // "partId".
                if("".equals(fbztId)){
                    ToastUtils.showLongToast(FbXshzActivity.this, "请选择发布主体!");
                }else{
                    intent = new Intent(this, PersonLabelActivity.class);
                    intent.putExtra("flag", "projectLight");
                    intent.putExtra("name", "项目亮点");
                    intent.putExtra("partId", fbztId);
                    startActivityForResult(intent, 211);
                }
                break;
            case R.id.txt_fbxshz_cxlx:
                intent = new Intent(this, FbQqfyActivity.class);
                intent.putExtra("flag", "chengXiaoType");
                startActivityForResult(intent, 211);
                break;
            case R.id.txt_fbxshz_ywsc:
                intent = new Intent(this, FbQqfyActivity.class);
                intent.putExtra("flag", "yeWuShanChang");
                startActivityForResult(intent, 211);
                break;
            case R.id.txt_fbxshz_ywqy:
                // Same area screen as above, routed to party B's business area.
                diquFlag = "yiFang";
                intent = new Intent(this, ProjectAreaActivity.class);
                intent.putExtra("flag", "");
                startActivityForResult(intent, 211);
                break;
            case R.id.txt_fbxshz_zzld:
                if("".equals(fbztId)){
                    ToastUtils.showLongToast(FbXshzActivity.this, "请选择发布主体!");
                }else{
                    intent = new Intent(this, PersonLabelActivity.class);
                    intent.putExtra("flag", "ziZhiLight");
                    intent.putExtra("name", "资质亮点");
                    intent.putExtra("partId", fbztId);
                    startActivityForResult(intent, 211);
                }
                break;
            case R.id.fram_fbxshz_fabu:
                // Validation and the request both happen in submitProjectData.
                submitProjectData();
                break;
        }
    }

    private void initPopViewClean(EasyPopup pop) {
        // Wires the clear-confirmation buttons: "no" only dismisses, while "yes" runs clearData
        // first and then dismisses.
        TextView txtPopNo = pop.findViewById(R.id.txt_pop_cleandata_no);
        TextView txtPopYes = pop.findViewById(R.id.txt_pop_cleandata_yes);
        txtPopNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        txtPopYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearData();
                pop.dismiss();
            }
        });
    }


    private void initFbztPop(EasyPopup popview) {
        // Labels the two options with the party names from initData. Choosing one sets fbztId, the
        // header label and which section shows: party A shows the title input and its section,
        // party B hides the title and shows its own. If initData has not filled the ids yet,
        // fbztId becomes "" and submission still asks for a party.
        TextView partA = popview.findViewById(R.id.tv_pop_touxiang_xiangce);
        TextView partB = popview.findViewById(R.id.tv_pop_touxiang_paizhao);
        partA.setText(stringName1);
        partB.setText(stringName2);
        partA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtFbZtName.setText("发布主体(甲方)");
                txtFbZt.setText(stringName1);
                // #999FB1 marks a chosen value throughout this screen, and #565B67 marks a
                // placeholder.
                txtFbZt.setTextColor(Color.parseColor("#999FB1"));
                layTitle.setVisibility(View.VISIBLE);
                vLineTitle.setVisibility(View.VISIBLE);
                // Switching party keeps any ids already chosen in the other section;
                // submitProjectData reads only the section for the current party.
                fbztId = stringId1;
                layPartJf.setVisibility(View.VISIBLE);
                layPartYf.setVisibility(View.GONE);
                popview.dismiss();
            }
        });
        partB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtFbZtName.setText("发布主体(乙方)");
                txtFbZt.setText(stringName2);
                txtFbZt.setTextColor(Color.parseColor("#999FB1"));
                layTitle.setVisibility(View.GONE);
                vLineTitle.setVisibility(View.GONE);
                fbztId = stringId2;
                layPartJf.setVisibility(View.GONE);
                layPartYf.setVisibility(View.VISIBLE);
                popview.dismiss();
            }
        });

    }


    /**
     * Selector screens answer under request code 211 with a result code naming the field. Media
     * results come with their own request codes, and each path reaches upLoadFiles only after
     * checkType is set, since that value picks the upload parameter. The blocks are separate ifs,
     * so every matching one runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code not listed falls to default and changes nothing. For example, backing out
        // returns RESULT_CANCELED (0) with no data, and nothing is read.
        if (requestCode == 211) {
            switch (resultCode) {
                case 10://项目类型
                    // "item" is the text shown on the form and "ids" the id kept for submission;
                    // the same pair is read for each single-choice list.
                    String xmlx = data.getStringExtra("item");
                    xmlxId = data.getStringExtra("ids");
                    txtLeiXin.setText(xmlx);
                    txtLeiXin.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 11://项目现状
                    String xmxz = data.getStringExtra("item");
                    xmxzId = data.getStringExtra("ids");
                    txtXianZhuang.setText(xmxz);
                    txtXianZhuang.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 12://合作要求
                    String hzyq = data.getStringExtra("item");
                    hzyqId = data.getStringExtra("ids");
                    txtYaoQiu.setText(hzyq);
                    txtYaoQiu.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 13://项目亮点
                    // Names are joined with commas and the trailing comma dropped: ["A","B"]
                    // becomes "A,B," and then "A,B". An empty list leaves the label as it was, but
                    // "ids" is still stored.
                    ArrayList<String> xmListFl = data.getStringArrayListExtra("lists");
                    if (xmListFl.size() > 0) {
                        String xmLightName = "";
                        for (int i = 0; i < xmListFl.size(); i++) {
                            xmLightName = xmLightName + xmListFl.get(i) + ",";
                        }
                        xmLightName = xmLightName.substring(0, xmLightName.length() - 1);
                        txtLiangDian.setText(xmLightName);
                        txtLiangDian.setTextColor(Color.parseColor("#999FB1"));
                    }
                    xmLightId = data.getStringExtra("ids");
                    break;
                case 107://地区
                    // diquFlag, set when the area screen was opened, decides which party's field
                    // takes the cityId and strArea extras.
                    if("jiaFang".equals(diquFlag)){
                        diQuId = data.getStringExtra("cityId");
                        // A new area invalidates any chosen map position, so the position label
                        // goes back to its prompt and strWeiZhi is cleared; it must be picked
                        // again before party A can submit.
                        diQuName = data.getStringExtra("strArea");
                        txtDiQu.setText(diQuName);
                        txtDiQu.setTextColor(Color.parseColor("#999FB1"));
                        //清空已选中的具体位置
                        txtWeiZhi.setText("请在地图选择具体位置");
                        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                        strWeiZhi = "";
                    }else if("yiFang".equals(diquFlag)){
                        ywqyId = data.getStringExtra("cityId");
                        String ywqyName = data.getStringExtra("strArea");
                        txtYwQy.setText(ywqyName);
                        txtYwQy.setTextColor(Color.parseColor("#999FB1"));
                    }
                    break;
                case 110://具体位置
                    // The map returns the address kept for submission ("detailAdd") and the shown
                    // text ("address"), plus pcName and pcId. Those two replace the area label and
                    // diQuId; diQuName keeps its earlier value.
                    strWeiZhi = data.getStringExtra("detailAdd");
                    String detailAdd = data.getStringExtra("address");
                    txtWeiZhi.setText(detailAdd);
                    txtWeiZhi.setTextColor(Color.parseColor("#999FB1"));
                    //重新赋值
                    String pcName = data.getStringExtra("pcName");
                    txtDiQu.setText(pcName);
                    txtDiQu.setTextColor(Color.parseColor("#999FB1"));
                    diQuId = data.getStringExtra("pcId");
                    break;
                case 20://承销类型
                    String cxlx = data.getStringExtra("item");
                    cxlxId = data.getStringExtra("ids");
                    txtCxLx.setText(cxlx);
                    txtCxLx.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 21://企业亮点
                    // Same comma join as the project lights, here for party B's light names.
                    ArrayList<String> qyListFl = data.getStringArrayListExtra("lists");
                    if (qyListFl.size() > 0) {
                        String qyLightName = "";
                        for (int i = 0; i < qyListFl.size(); i++) {
                            qyLightName = qyLightName + qyListFl.get(i) + ",";
                        }
                        qyLightName = qyLightName.substring(0, qyLightName.length() - 1);
                        txtZzLd.setText(qyLightName);
                        txtZzLd.setTextColor(Color.parseColor("#999FB1"));
                    }
                    zzLightId = data.getStringExtra("ids");
                    break;
                case 22://业务擅长
                    String ywcjlx = data.getStringExtra("item");
                    ywscId = data.getStringExtra("ids");
                    txtShanChang.setText(ywcjlx);
                    txtShanChang.setTextColor(Color.parseColor("#999FB1"));
                    break;
                default:
                    break;
            }
        }

        // A photo counts only with RESULT_OK and an existing target file.
        if (requestCode == TAKE_CAMERA && resultCode == RESULT_OK) {//拍照
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                upLoadFiles(cameraFile.getAbsolutePath());
            }
        }

        // The selector returns paths under "select_result". Each path is uploaded separately, so
        // each gets its own dialog and request, and the grid refreshes after every response.
        if (requestCode == PICK_PHOTO && data != null) {//选择图片
            ArrayList<String> selectedImages = data.getStringArrayListExtra("select_result");
            if (selectedImages.size() > 0) {
                checkType = "checkPicture";
                for(int i=0;i<selectedImages.size();i++){
                    upLoadFiles(selectedImages.get(i));
                }
            }
        }

        if (requestCode == PICK_VIDEO && data != null) {//选择小视频
            String vdPath = "";
            Uri uri = data.getData();
            if (uri != null) {
                checkType = "checkVideo";
                // The path is resolved first by FileUtils.getFilePath and, when that gives "", by
                // EaseCompat.getPath.
                if (!"".equals(FileUtils.getFilePath(this,uri))) {
                    vdPath = FileUtils.getFilePath(this,uri);
                }else {
                    vdPath = EaseCompat.getPath(this, uri);
                }
                //限制视频大小30M以内
                double fileOrFilesSize = FileUtils.getFileOrFilesSize(vdPath, 3);
                if (fileOrFilesSize > 30) {
                    ToastUtils.showLongToast(this, "视频文件超过30M,请重新选择!");
                    checkType = "";
                }else {
                    upLoadFiles(vdPath);
                }
            }
        }

        if (requestCode == TAKE_VIDEO) {//拍摄小视频
            // Decided only by whether cameraFile2 exists; resultCode is not checked here.
            if (cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                upLoadFiles(cameraFile2.getAbsolutePath());
            }
        }

        if (requestCode == OTHER_TAKE_VIDEO) { //安卓11以下的拍摄小视频
            List<String> mediaList = SmartMediaPicker.getResultData(FbXshzActivity.this, requestCode, resultCode, data);
            if (mediaList != null && mediaList.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString gives "[...]", and cutting the first and last character leaves
                // the bare path: "[/v.mp4]" becomes "/v.mp4". The picker is set for one video, so
                // one path is expected.
                String mediaStr = Arrays.toString(mediaList.toArray());
                String vdPath = mediaStr.substring(1, mediaStr.length() - 1);
                String type = SmartMediaPicker.getFileType(mediaList.get(0));
                if(type.contains("video")){
                    SmartMediaPicker.getVideoDuration(mediaList.get(0));
                }
                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);
            }

        }

        // Reached after returning from the all-files settings screen. The video picker is reopened
        // under PICK_VIDEO only when all-files access is granted; otherwise a failure
        // toast is shown.
        if (requestCode == FILE_REQUEST_CODE) { //安卓11以上的访问本地文件
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R &&
                    Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE); // 设置了这句代码的话，返回的就是一个能够“打开”的类型
                startActivityForResult(intent, PICK_VIDEO);
            }else{ //获取读/写权限失败
                ToastUtils.showLongToast(this, "存储权限获取失败!");
            }
        }
    }

    /**
     * Each request code repeats the action the user chose before the prompt: 101 opens the gallery
     * selector, 102 starts the photo capture, 103 starts video recording. Every result must be
     * granted, otherwise a toast appears. The rationale popup shown before the request is
     * dismissed in each case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
       //判断是哪个权限回调监听
        if (requestCode == 101) { //存储权限
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // Same count as in initUploadPop: IMAGE_SIZE - dragImages.size() + 1, with the add
            // tile counted back in.
            if (granted) {
                // 用户已授予存储权限，可以选择图片
                MultiImageSelector.create().showCamera(false).count(IMAGE_SIZE - dragImages.size()+1).multi().start(FbXshzActivity.this, PICK_PHOTO);
            } else {
               ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if(quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        }else if(requestCode == 102){//拍摄照片权限
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                // 用户已授予相机权限，可以拍照
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbXshzActivity.this, cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if(quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        }else if(requestCode == 103){//拍摄视频权限
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                // 用户已授予拍照权限，可以录视频等等操作
                picVideoSelect();
            } else {  //获取拍照权限失败
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if(quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        }else if(requestCode == 104){ //选择视频的权限
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                // 用户已授予权限，可以选择视频
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if(quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        }
    }

    /**
     * 上传文件
     */
    private void upLoadFiles(String path) {
        // Uploads one file with the token header to res/attachmentFileUpload, with pcid=proId,
        // bt=5, and ft=2 for video or 3 otherwise, showing a dialog until the response. A response
        // containing "请检查" counts as failed. On status "200" the first element of data is appended
        // to newFilePathLists, dragImages is rebuilt from the whole list, and MyHandler refreshes
        // the grid.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "图片/视频上传中...");
        String token = share.getString("token", "");
        String upUrl = "";
        // checkType must already be set by the caller; each path in onActivityResult sets it
        // before calling.
        if("checkVideo".equals(checkType)){
            upUrl = "?pcid="+proId+"&bt=5&ft=2";
        }else{
            upUrl = "?pcid="+proId+"&bt=5&ft=3";
        }
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder().addHead("token",token)
                        .setUrl(AppConfig.IP4+"res/attachmentFileUpload"+upUrl)
                        .addUploadFile("file", path, new ProgressCallback() {
                            @Override
                            public void onProgressMain(final int percent, final long bytesWritten, final long contentLength, final boolean done) {
                                LogUtils.d("WU", "上传进度："+percent);
                            }

                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                LogUtils.d("上传返回:", info.getRetDetail());
                                if (info.getRetDetail().contains("请检查")) {
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbXshzActivity.this, "上传失败！" + info.getRetDetail());
                                } else {
                                    try {
                                        JSONObject object = new JSONObject(info.getRetDetail());
                                        String status = object.optString("status");
                                        if ("200".equals(status)) {
                                            JSONArray newDataJa = object.optJSONArray("data");
                                            if (newDataJa != null && newDataJa.length() > 0) {
                                                JSONObject newJson = newDataJa.optJSONObject(0);
                                                if (newJson != null) {
                                                    UpLoadFileBean bean = new UpLoadFileBean();
                                                    bean.setId(newJson.optString("id"));
                                                    bean.setAccessPath(newJson.optString("previewPath"));
                                                    newFilePathLists.add(bean);
                                                }
                                            }
                                            // dragImages is rebuilt from scratch: each preview
                                            // path is prefixed with AppConfig.IP4, then the add
                                            // tile is appended only while fewer than IMAGE_SIZE
                                            // uploads exist. With IMAGE_SIZE 6, two uploads give
                                            // [url1, url2, tile] and "Not_Full", and the sixth
                                            // gives six URLs with no tile and "Full". A video sets
                                            // IMAGE_SIZE to 1, so its single upload is "Full".
                                            if(newFilePathLists.size() > 0){
                                                dragImages.clear();
                                                for(int j=0;j<newFilePathLists.size();j++){
                                                    dragImages.add(j,AppConfig.IP4+newFilePathLists.get(j).getAccessPath());
                                                }
                                                if(newFilePathLists.size() < IMAGE_SIZE){ //说明没传满，就多加一个添加按钮
                                                    upLoadState = "Not_Full";
                                                    Uri defaultImage = Uri.parse("android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451");
                                                    dragImages.add(defaultImage.toString());
                                                }else{
                                                    upLoadState = "Full";
                                                }
                                                // The adapter swap itself happens through
                                                // MyHandler's message 1.
                                                Message message = new Message();
                                                message.what = 1;
                                                myHandler.sendMessage(message);
                                            }
                                            // A "200" with an empty data array closes the dialog
                                            // and leaves the grid as it was.
                                            DialogUtils.closeDialog(dialog);
                                        } else {
                                            // Other statuses show the server's message and add
                                            // nothing.
                                            String msg = object.optString("message");
                                            ToastUtils.showLongToast(FbXshzActivity.this, msg);
                                            DialogUtils.closeDialog(dialog);
                                        }
                                    } catch (Exception e) {
                                        // A parse failure closes the dialog and shows a generic
                                        // failure toast.
                                        e.printStackTrace();
                                        DialogUtils.closeDialog(dialog);
                                        ToastUtils.showLongToast(FbXshzActivity.this, "上传失败！");
                                    }
                                }
                            }
                        })
                        .build()
        );
    }

    //提交项目
    private void submitProjectData(){
        // Checks the fields in order and stops at the first empty one with a toast naming it. Both
        // parties need fbztId and the content text. Party A (fbztId equal to stringId1) also needs
        // title, type, situation, requirement, area, map position and lights; any other party
        // needs underwriting type, specialty, business area and lights. Attachments are not
        // checked.
        if("".equals(fbztId)){
            ToastUtils.showLongToast(FbXshzActivity.this, "请选择发布主体!");
            return;
        }
        if("".equals(edtTextInfo.getText().toString())){
            ToastUtils.showLongToast(FbXshzActivity.this, "请填写销售合作的详细内容!");
            return;
        }
        if(fbztId.equals(stringId1)){ //甲方
            if("".equals(edtTitle.getText().toString())){
                ToastUtils.showLongToast(FbXshzActivity.this, "请填写销售合作的标题!");
                return;
            }
            if("".equals(xmlxId)){
                ToastUtils.showLongToast(FbXshzActivity.this, "请选择项目类型!");
                return;
            }
            if("".equals(xmxzId)){
                ToastUtils.showLongToast(FbXshzActivity.this, "请选择项目现状!");
                return;
            }
            if("".equals(hzyqId)){
                ToastUtils.showLongToast(FbXshzActivity.this, "请选择合作要求!");
                return;
            }
            if("".equals(diQuId)){
                ToastUtils.showLongToast(FbXshzActivity.this, "请选择所在地区!");
                return;
            }
            if("".equals(strWeiZhi)){
                ToastUtils.showLongToast(FbXshzActivity.this, "请在地图上选择具体位置!");
                return;
            }
            if("".equals(xmLightId)){
                ToastUtils.showLongToast(FbXshzActivity.this, "请选择项目亮点!");
                return;
            }
        }else{ //乙方
            if("".equals(cxlxId)){
                ToastUtils.showLongToast(FbXshzActivity.this, "请选择承销类型!");
                return;
            }
            if("".equals(ywscId)){
                ToastUtils.showLongToast(FbXshzActivity.this, "请选择业务擅长!");
                return;
            }
            if("".equals(ywqyId)){
                ToastUtils.showLongToast(FbXshzActivity.this, "请选择业务区域!");
                return;
            }
            if("".equals(zzLightId)){
                ToastUtils.showLongToast(FbXshzActivity.this, "请选择资质亮点!");
                return;
            }
        }
        // Past validation, the request is sent with a loading dialog and the token header.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        // Always sends id, userRole and content. Party A adds title and address; both parties fill
        // mainType, requestSkill, area and lightspot from their own section's ids. For example,
        // party B sends cxlxId as mainType, ywscId as requestSkill, ywqyId as area and zzLightId
        // as lightspot, with no title or address.
        Map<String, Object> map = new HashMap<>();
        map.put("id", proId);
        map.put("userRole", fbztId);
        map.put("content", edtTextInfo.getText().toString());
        if(fbztId.equals(stringId1)){ //甲方
            map.put("title", edtTitle.getText().toString());
            map.put("mainType",xmlxId);
            map.put("projectSituation",xmxzId);
            map.put("requestSkill",hzyqId);
            map.put("area",diQuId);
            map.put("address",strWeiZhi);
            map.put("lightspot",xmLightId);
        }else{//乙方
            map.put("mainType",cxlxId);
            map.put("requestSkill",ywscId);
            map.put("area",ywqyId);
            map.put("lightspot",zzLightId);
        }
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .setUrl(AppConfig.IP4+"business/publishSellCooperation")
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {

                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbXshzActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strJson = info.getRetDetail();
                        LogUtils.d("销售合作发布--提交："+strJson);
                        try {
                            JSONObject object = new JSONObject(strJson);
                            // The server message is shown whatever the status. On "200" the form
                            // is cleared, the publish list opens with flag "xiaoShou" and this
                            // screen finishes; other statuses leave the form as it was.
                            String message = object.optString("message");
                            ToastUtils.showLongToast(FbXshzActivity.this, message);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                clearData();
                                Intent intent = new Intent(FbXshzActivity.this, MyFaBuActivity.class);
                                intent.putExtra("flag", "xiaoShou");
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after both the success path and a JSONException, so the dialog
                        // closes either way.
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );
    }

    /**
     * Empties every chosen id and restores each label's prompt in the placeholder colour. proId
     * and the party ids and names from initData are kept, so uploads and submission after clearing
     * still use them.
     */
    private void clearData(){
        fbztId = "";
        xmlxId = "";
        xmxzId = "";
        hzyqId = "";
        diQuId = "";
        diQuName = "";
        strWeiZhi = "";
        xmLightId = "";
        cxlxId = "";
        ywscId = "";
        ywqyId = "";
        zzLightId = "";

        txtFbZt.setText("请选择");
        txtFbZt.setTextColor(Color.parseColor("#565B67"));
        edtTitle.setText("");
        edtTextInfo.setText("");
        txtLeiXin.setText("请选择项目类型");
        txtLeiXin.setTextColor(Color.parseColor("#565B67"));
        txtXianZhuang.setText("请选择项目现状");
        txtXianZhuang.setTextColor(Color.parseColor("#565B67"));
        txtYaoQiu.setText("请选择合作要求");
        txtYaoQiu.setTextColor(Color.parseColor("#565B67"));
        txtDiQu.setText("请选择所在地区");
        txtDiQu.setTextColor(Color.parseColor("#565B67"));
        txtWeiZhi.setText("请在地图上选择具体位置");
        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
        txtLiangDian.setText( "请选择供应的亮点");
        txtLiangDian.setTextColor(Color.parseColor("#565B67"));

        txtCxLx.setText("请选择承销类型");
        txtCxLx.setTextColor(Color.parseColor("#565B67"));
        txtShanChang.setText("请选择业务擅长类容");
        txtShanChang.setTextColor(Color.parseColor("#565B67"));
        txtYwQy.setText("请选择业务地区范围");
        txtYwQy.setTextColor(Color.parseColor("#565B67"));
        txtZzLd.setText("请填写或选择企业亮点");
        txtZzLd.setTextColor(Color.parseColor("#565B67"));

        // Media state returns to its start: no uploads, a limit of 6, no type, and a new adapter
        // over a list holding only the add tile.
        newFilePathLists.clear();
        IMAGE_SIZE = 6;
        dragImages.clear();
        checkType = "";
        Uri defaultImage = Uri.parse("android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451");
        dragImages.add(defaultImage.toString());
        imgAdapter = new PostArticleImgAdapter(this, dragImages, IMAGE_SIZE,"picture","");
        recyPic.setAdapter(imgAdapter);

    }



    //***用hand来刷新图片数据***//
    private class MyHandler extends Handler {
        public MyHandler() {
        }

        // 子类必须重写此方法,接受数据
        @Override
        public void handleMessage(Message msg) {
            // Message 1 builds a new adapter from the current dragImages, IMAGE_SIZE and
            // upLoadState, because the upload callback only changes the list. The delete listener
            // is registered again on each new adapter.
            if (msg.what == 1) {
                imgAdapter = new PostArticleImgAdapter(FbXshzActivity.this, dragImages, IMAGE_SIZE,"picture",upLoadState);
                recyPic.setAdapter(imgAdapter);
                //点击删除图片
                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int pos) {
                        //移除已上传文件记录
                        newFilePathLists.remove(pos);
                        // pos indexes newFilePathLists, whose order matches the URL entries of
                        // dragImages. Once the last upload is removed, checkType and IMAGE_SIZE go
                        // back to "" and 6, so after a deleted video, pictures can be added again.
                        if (newFilePathLists.isEmpty()) {
                            checkType = "";
                            IMAGE_SIZE = 6;
                        }
                        // A full list has no add tile, so it is put back once an entry is gone.
                        if ("Full".equals(upLoadState)) {
                            upLoadState = "Not_Full";
                            Uri defaultImage = Uri.parse("android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451");
                            // The tile goes at the end, after the remaining uploads, and message 1
                            // rebuilds the adapter so it shows.
                            dragImages.add(defaultImage.toString());
                            Message message = new Message();
                            message.what = 1;
                            myHandler.sendMessage(message);
                        }
                    }
                });
            }
        }
    }
}
