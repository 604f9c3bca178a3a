/*
 * Runs one investment-and-financing publish form, re-labelled for one of four publish kinds by the
 * "from" extra, from fetching a publish id to submitting the form. On start, getDataId asks the
 * server for that id; uploads, file attachments and the final submit are all tied to it. Photos
 * and a video go through a shared picker popup, runtime-permission prompts and onActivityResult to
 * upLoadFiles, whose replies fill newImagePathLists or newVideoPathLists. Image changes rebuild
 * the grid through afterDelateData and MyHandler. Title, detail, info and contact come back from
 * child screens under request code 300 and static AppConfig fields; checkData gates submitData,
 * and onDestroy clears those fields.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bzcoder.mediapicker.SmartMediaPicker;
import me.bzcoder.mediapicker.config.MediaPickerEnum;
import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick switch handles every view registered in initView, keyed by view id.
 */
public class NewFaBuTrzActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Request code for the settings screen that grants all-files access; its result reopens the
     * video picker if access was granted.
     */
    protected static final int REQUEST_CODE_FILE = 7;
    private SharedPreferences share;
    private FrameLayout framBack,framTiJiao,framDelateVd;
    private TextView txtTitle,txtTopName,txtFile,txtDtTitle,txtDtInfo,txtJbxxTitle,txtJbxxInfo;
    private TextView txtLxfs,txtXieYi;
    private ImageView imgVideo,imgVideoPlay,imgChoiceXieYi;
    private LinearLayout layMain;
    /**
     * Which media the user is adding: "checkPicture", "checkVideo" or "". It picks the popup
     * options, the ft value in the upload URL and which list an upload reply lands in.
     */
    private String checkType = "";
    private EasyPopup myUploadPop,quanXianInfoPop;
    private RecyclerView recyPicture;
    private ArrayList<String> dragImages = new ArrayList<>();
    /**
     * Maximum number of uploaded images, 6. It sets the grid limit and the picker count, and
     * MyHandler reads it to choose the adapter's "picture" flag.
     */
    private int IMAGE_SIZE = 6;
    /**
     * Activity request codes for photo pick, photo capture, video pick and video capture; they are
     * distinct from the permission codes 101 to 103 and from 300 and 7.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    private int PICK_VIDEO = 1006;
    private int TAKE_VIDEO = 1008;
    /**
     * Target files for the camera. They must survive until onActivityResult, which checks that
     * they exist before uploading.
     */
    private File cameraFile,cameraFile2;
    private PostArticleImgAdapter imgAdapter;
    /**
     * Server records (id and preview path) for uploaded videos and images. Deletes send these ids,
     * and newImagePathLists is the source afterDelateData rebuilds dragImages from.
     */
    private List<UpLoadFileBean> newVideoPathLists = new ArrayList<>();
    private List<UpLoadFileBean> newImagePathLists = new ArrayList<>();
    /**
     * Toggled by the agreement checkbox; checkData refuses to submit while it is false.
     */
    private boolean isAgreeXieYi = false;
    /**
     * Publish kind from the "from" extra: "jinRong", "keJiLei", "buDongChan" or "ziChanChuShou".
     * It selects labels, the validation fields, the field mapping and the submit endpoint.
     */
    private String fromFlag = "";
    /**
     * Publish id returned by getDataId. It is sent as pcid on uploads, as id on submit and to the
     * file-plan screen, so it stays "" until that request succeeds.
     */
    private String dataId = "";
    /**
     * Title and detail returned by the child screens under request code 300. An empty value blocks
     * submission in checkData.
     */
    private String strBiaoTi = "";
    private String strDetail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view with
        // findViewById.
        setContentView(R.layout.activity_new_fa_bu_trz);

        initView();

        //设置状态栏白底黑字
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        //设置透明状态栏
        UtilsStyle.makeStatusBarTransparent(this);

    }

    public void initView() {
        // Private preferences file from which every request reads the "token" header, defaulting
        // to "".
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = (LinearLayout) findViewById(R.id.lay_newfb_trz_main);
        framBack = (FrameLayout) findViewById(R.id.fram_new_trz_back);
        txtTitle = (TextView) findViewById(R.id.txt_new_trz_title);
        txtTopName = (TextView) findViewById(R.id.txt_new_trz_edittext);
        imgVideo = (ImageView) findViewById(R.id.img_new_trz_video);
        imgVideoPlay = (ImageView) findViewById(R.id.img_new_trz_video_play);
        framDelateVd = (FrameLayout) findViewById(R.id.fram_new_trz_video_delate);
        txtFile = (TextView) findViewById(R.id.txt_new_trz_file);
        txtDtTitle = (TextView) findViewById(R.id.txt_new_trz_ms_title);
        txtDtInfo = (TextView) findViewById(R.id.txt_new_trz_ms);
        txtJbxxTitle = (TextView) findViewById(R.id.txt_new_trz_zfxx_title);
        txtJbxxInfo = (TextView) findViewById(R.id.txt_new_trz_zfxx);
        txtLxfs = (TextView) findViewById(R.id.txt_new_trz_lxfs);
        imgChoiceXieYi = (ImageView) findViewById(R.id.img_new_trz_xieyi);
        txtXieYi = (TextView) findViewById(R.id.txt_new_trz_xieyi);
        framTiJiao = (FrameLayout) findViewById(R.id.fram_new_trz_tjsh);

        //监听设置
        framBack.setOnClickListener(this);
        txtTopName.setOnClickListener(this);
        imgVideo.setOnClickListener(this);
        framDelateVd.setOnClickListener(this);
        txtFile.setOnClickListener(this);
        txtDtInfo.setOnClickListener(this);
        txtJbxxInfo.setOnClickListener(this);
        txtLxfs.setOnClickListener(this);
        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);

        recyPicture = (RecyclerView) findViewById(R.id.recy_new_trz_pic);
        // 创建一个StaggeredGridLayoutManager布局管理器
        StaggeredGridLayoutManager mRecyLayout = new StaggeredGridLayoutManager(4, 1);
        recyPicture.setLayoutManager(mRecyLayout);
        //加号X图片
        String imgPath = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName
                + "/mipmap/" + R.mipmap.add_pic_bg;

        // The grid starts with only the plus tile, so the adapter has one item and the picker's
        // count computes to 6 - 1 + 1 = 6.
        dragImages.add(imgPath);
        imgAdapter = new PostArticleImgAdapter(this, dragImages, IMAGE_SIZE, "picture", "");
        recyPicture.setAdapter(imgAdapter);
        //监听item事件
        recyPicture.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPicture) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Marks the session as picture mode before the popup opens; initUploadPop then
                // shows only the photo options.
                checkType = "checkPicture";
                //最后加号的item不能删除，点击弹出popup选择拍照还是相册
                String imgwPath = dragImages.get(vh.getAdapterPosition());//记录在数组里的路径
                if(imgwPath.contains("android.resource://")){
                    // myUploadPop is assigned later in initView, but taps can only arrive after
                    // initView returns, so it is set by then. The popup is shown first and then
                    // its options are wired.
                    myUploadPop.showAtLocation(layMain, Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop,checkType);
                }
            }
            // Long press hands every position except the last to the adapter's choicePosition; the
            // last is the plus tile whenever the grid is not full.
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                //但是加号以外的item可以长按拖动，除非禁止
                if (vh.getLayoutPosition() != (dragImages.size() - 1)) {
                    //如果item不是最后一个，则执行拖拽
                    imgAdapter.choicePosition(vh.getLayoutPosition());
                }
            }
        });

        //选择图片/视频的popup
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //动态权限提示
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Labels are tailored only for the four known kinds; any other value keeps the layout's
        // own text. getDataId runs last, after all views and popups exist, because its callback
        // writes to txtLxfs.
        Intent intent = getIntent();
        fromFlag = intent.getStringExtra("from");
        if ("jinRong".equals(fromFlag)) {
            txtTitle.setText("金融机构发布");
            txtTopName.setText("请输入金融机构投资标题");
            txtDtTitle.setText("资方描述");
            txtDtInfo.setText("请输入资方介绍等详细信息");
            txtJbxxTitle.setText("资方信息");
            txtJbxxInfo.setText("请填写资方类型等具体信息");
        } else if ("keJiLei".equals(fromFlag)) {
            txtTitle.setText("科技类融资发布");
            txtTopName.setText("请输入科技类项目融资标题");
            txtDtTitle.setText("项目描述");
            txtDtInfo.setText("请输入项目融资详细信息");
            txtJbxxTitle.setText("项目信息");
            txtJbxxInfo.setText("请填写项目融资具体信息");
        } else if ("buDongChan".equals(fromFlag)) {
            txtTitle.setText("不动产融资发布");
            txtTopName.setText("请输入不动产类项目融资标题");
            txtDtTitle.setText("项目描述");
            txtDtInfo.setText("请输入项目融资详细信息");
            txtJbxxTitle.setText("项目信息");
            txtJbxxInfo.setText("请填写项目融资具体信息");
        } else if ("ziChanChuShou".equals(fromFlag)) {
            txtTitle.setText("资产出售发布");
            txtTopName.setText("请输入资产出售的项目标题");
            txtDtTitle.setText("资产描述");
            txtDtInfo.setText("请输入资产出售的详细信息");
            txtJbxxTitle.setText("资产信息");
            txtJbxxInfo.setText("请填写资产出售具体信息");
        }

        //先获取数据发布id
        getDataId();
    }

    /**
     * Requests a fresh publish id plus the account's default phone and email. The phone is shown
     * as the contact line and both are stored in AppConfig for checkData and submitData.
     */
    private void getDataId() {
        // A blocking loading dialog stays up until the reply or failure callback closes it.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String uToken = share.getString("token", "");
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",uToken)
                .setUrl(AppConfig.IP4 + "parameter/getPubParam")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String jsonData = info.getRetDetail();
                LogUtils.d("获取数据发布id----返回：" + jsonData);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    String rCode = object.optString("status");
                    // Only status "200" counts as success. Any other status shows the server's
                    // message, and dataId then remains "".
                    if ("200".equals(rCode)) {
                        dataId = object.optString("pubId");
                        AppConfig.NEW_FABU_LIANXI_PHONE = object.optString("phoneNum");
                        AppConfig.NEW_FABU_LIANXI_EMAIL = object.optString("email");
                        txtLxfs.setText(AppConfig.NEW_FABU_LIANXI_PHONE);
                        txtLxfs.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        String error = object.optString("message");
                        ToastUtils.showLongToast(NewFaBuTrzActivity.this,error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closed after both status branches and after a JSON parse failure, so the dialog
                // never outlives the reply.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    /**
     * Configures the shared media popup for the current mode and rewires its four options each
     * time it is shown, replacing the earlier listeners. Every option dismisses the popup after
     * acting.
     */
    private void initUploadPop(EasyPopup popview, String flag) {
        FrameLayout framPsZp = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framBdxc = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framPsSp = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framBdSp = popview.findViewById(R.id.fram_fbsj_bdsp);

        //if中可改为switch...case
        if ("checkPicture".equals(flag)) {
            // Picture mode shows only take-photo and album. Video mode shows only record and
            // pick-video. Any other flag shows all four.
            framPsZp.setVisibility(View.VISIBLE);
            framBdxc.setVisibility(View.VISIBLE);
            framPsSp.setVisibility(View.GONE);
            framBdSp.setVisibility(View.GONE);
        } else if ("checkVideo".equals(flag)) {
            framPsZp.setVisibility(View.GONE);
            framBdxc.setVisibility(View.GONE);
            framPsSp.setVisibility(View.VISIBLE);
            framBdSp.setVisibility(View.VISIBLE);
        } else {
            framPsZp.setVisibility(View.VISIBLE);
            framBdxc.setVisibility(View.VISIBLE);
            framPsSp.setVisibility(View.VISIBLE);
            framBdSp.setVisibility(View.VISIBLE);
        }

        //拍摄照片
        framPsZp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without CAMERA permission, the explanation popup is shown at the top while the
                // system prompt runs. Code 102 lets onRequestPermissionsResult resume the capture.
                if(ContextCompat.checkSelfPermission(NewFaBuTrzActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED){
                    //先弹出提示
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"1");
                    ActivityCompat.requestPermissions(NewFaBuTrzActivity.this,new String[]{Manifest.permission.CAMERA}, 102);
                }else{
                    //打开相机功能
                    String dirAllPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The file name ends in the current time in milliseconds, so successive
                    // captures do not collide. Missing parent folders are created before the
                    // camera writes there.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), dirAllPath
                            + System.currentTimeMillis() + ".jpg");
                    //noinspection ResultOfMethodCallIgnored
                    if (!cameraFile.getParentFile().exists()) cameraFile.getParentFile().mkdirs();
                    // The camera writes straight into cameraFile through a content URI from
                    // EaseCompat. The result under TAKE_CAMERA is read from that file, not from
                    // the returned intent.
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                    EaseCompat.getUriForFile(NewFaBuTrzActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });

        //本地相册
        framBdxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Album access needs WRITE_EXTERNAL_STORAGE. The picker allows only the free
                // slots, IMAGE_SIZE - dragImages.size() + 1, where the +1 cancels the plus tile;
                // with 2 images uploaded the grid holds 3 entries, so 6 - 3 + 1 = 4 more can be
                // chosen.
                if(ContextCompat.checkSelfPermission(NewFaBuTrzActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){
                    //先弹出提示
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"2");
                    // Code 101 makes onRequestPermissionsResult open the same multi-select picker
                    // once storage is granted.
                    ActivityCompat.requestPermissions(NewFaBuTrzActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                }else{
                    //打开本地内容
                    MultiImageSelector.create()
                            //是否显示相机
                            .showCamera(false)
                            //最大选择图片数量, 只有在选择模式为多选时有效
                            .count(IMAGE_SIZE - dragImages.size() + 1)
                            //设置模式为多选
                            .multi()
                            //开始选择
                            .start(NewFaBuTrzActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });

        //拍摄短视频
        framPsSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recording needs both CAMERA and RECORD_AUDIO; if either is missing, both are
                // requested together under code 103.
                int cameraPermission = ActivityCompat.checkSelfPermission(NewFaBuTrzActivity.this,
                        Manifest.permission.CAMERA);
                int recordPermission = ActivityCompat.checkSelfPermission(NewFaBuTrzActivity.this,
                        Manifest.permission.RECORD_AUDIO);
                if (cameraPermission == PackageManager.PERMISSION_GRANTED &&
                        recordPermission == PackageManager.PERMISSION_GRANTED) {
                    //拍摄
                    picVideoSelect();
                } else {
                    //先弹出提示
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "3");
                    ActivityCompat.requestPermissions(NewFaBuTrzActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                }
                popview.dismiss();
            }
        });

        // 获取媒体视频
        framBdSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android 11 (R), picking a video needs all-files access. Without it, the
                // explanation popup in mode "5" offers a button to the settings page instead of
                // the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        //管理权已获取，直接打开文件管理器浏览要上传的文件
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO);
                    } else {
                        quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                        initQuanXianPop(quanXianInfoPop, "5");
                    }
                } else {
                    // Before Android 11, the gallery pick intent is used directly, with no storage
                    // permission check here.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, PICK_VIDEO);
                }
                popview.dismiss();
            }
        });

    }

    //拍摄短视频
    private void picVideoSelect() {
        // Records one short video. On Android 11 and later the system recorder writes into
        // cameraFile2, which comes back under TAKE_VIDEO; older versions use SmartMediaPicker's
        // camera mode for one video.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String dirAllPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), dirAllPath
                        + System.currentTimeMillis() + ".mp4");
                //noinspection ResultOfMethodCallIgnored
                if (!cameraFile2.getParentFile().exists()) cameraFile2.getParentFile().mkdirs();
                // The output URI points at cameraFile2, and the write grant lets the recorder app
                // write to it.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(NewFaBuTrzActivity.this, cameraFile2));
                // EXTRA_VIDEO_QUALITY 1 asks for high quality, and the size limit is 1024 * 1024 *
                // 100 = 104,857,600 bytes.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 100L);//限制视频大小
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Any failure while building or starting the intent is caught and only printed, so
                // the tap then does nothing visible.
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Limits: zero images, one video, at most 35 * 1000 = 35,000 ms (35 s) and 100 M per
            // video, frames up to 1080 x 1920.
            SmartMediaPicker.builder(NewFaBuTrzActivity.this)
                    .withMaxImageSelectable(0)                  // 最大图片选择数量 int
                    .withMaxVideoSelectable(1)                  // 最大视频选择数量 int
                    .withCountable(false)                        // 显示数量 boolean
                    .withMaxVideoLength(35 * 1000)              //最大视频时长，毫秒 int
                    .withMaxVideoSize(100)                        //最大视频大小，M int
                    .withMaxHeight(1920)                        //最大高度 int
                    .withMaxWidth(1080)                         //最大宽度 int
                    .withMaxImageSize(2)                        //最大图片大小，M int
                    .withIsMirror(true)                         //是否镜像照片 boolean
                    .withImageEngine(new Glide4Engine())
                    .withMediaPickerType(MediaPickerEnum.CAMERA)
                    .build()
                    .show();
        }
    }

    //动态申请提示信息设置
    private void initQuanXianPop(EasyPopup popview, String fromFlag) {
        // Fills the permission-explanation popup with the title and text for a mode. Only mode "5"
        // shows the confirm button, so it is hidden first and the other modes leave it hidden.
        TextView txtTitle = popview.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = popview.findViewById(R.id.txt_qx_info_pop);
        FrameLayout framYes = popview.findViewById(R.id.fram_qx_info_pop_yes);
        framYes.setVisibility(View.GONE);
        if ("1".equals(fromFlag)) {
            txtTitle.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        } else if ("2".equals(fromFlag)) {
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        } else if ("3".equals(fromFlag)) {
            txtTitle.setText(R.string.tv_quanxian_video);
            txtInfo.setText(R.string.tv_quanxian_video_info);
        } else if ("4".equals(fromFlag)) {
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        } else if ("5".equals(fromFlag)) {
            txtTitle.setText(R.string.tv_quanxian_file_cunchu);
            txtInfo.setText(R.string.tv_quanxian_file_cunchu_info);
            // Mode "5" shows the button that opens this app's all-files-access settings under
            // REQUEST_CODE_FILE.
            framYes.setVisibility(View.VISIBLE);
            framYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NewFaBuTrzActivity.this.quanXianInfoPop != null) {
                        NewFaBuTrzActivity.this.quanXianInfoPop.dismiss();
                    }
                    //跳转设置页，授予所有文件访问权限
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    // The package: URI makes settings open this app's own entry rather than the
                    // general list.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE_FILE);
                }
            });
        }
    }

    /**
     * Routes every returned screen by request code. Media results go to upLoadFiles after
     * checkType is set to match, and code 300 results update the form text from extras or
     * AppConfig.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照
        if (requestCode == TAKE_CAMERA) {
            // resultCode is not checked. An existing cameraFile is taken as proof of a capture,
            // and a cancelled capture leaves no file.
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                // The photo is rotation-corrected first, and the path returned by amendRotatePhoto
                // is what gets uploaded.
                String fPath = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(),
                        getApplicationContext());
                upLoadFiles(fPath);
            }
        }
        //取本地相册
        if (requestCode == PICK_PHOTO) {
            if (data != null) {
                // Each selected path is uploaded by its own request with its own loading dialog,
                // and the grid refreshes as each reply arrives.
                final ArrayList<String> selectedPhoto = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if (selectedPhoto.size() > 0) {
                    checkType = "checkPicture";
                    for (int i = 0; i < selectedPhoto.size(); i++) {
                        upLoadFiles(selectedPhoto.get(i));
                    }
                }
            }
        }
        //允许本应用访问所有文件
        if (requestCode == REQUEST_CODE_FILE) {
            // Back from the settings page: if access is now granted, the video picker opens
            // straight away; otherwise a toast reports failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, PICK_VIDEO);
                } else {
                    ToastUtils.showLongToast(this, "文件访问权限获取失败");
                }
            }
        }
        //取本地存储视频
        if (requestCode == PICK_VIDEO) {
            if (data != null) {
                Uri uri = data.getData();
                // A reply without a URI is ignored, and checkType keeps its previous value.
                if (uri == null) return;

                checkType = "checkVideo";
                String fPath;
                // FileUtils resolves the URI first; when it returns "", EaseCompat.getPath is the
                // fallback.
                if (!"".equals(FileUtils.getFilePath(this, uri))) {
                    fPath = FileUtils.getFilePath(this, uri);
                } else {
                    fPath = EaseCompat.getPath(this, uri);
                }

                // The size is read with unit argument 3 and compared with 100, matching the 100M
                // limit in the toast. Oversized picks reset checkType to "" and upload nothing.
                double fileOrFilesSize = FileUtils.getFileOrFilesSize(fPath, 3);
                if (fileOrFilesSize > 100) {
                    ToastUtils.showLongToast(this, "视频文件超过100M,请重新选择!");
                    checkType = "";
                } else {
                    upLoadFiles(fPath);
                }
            }
        }
        //拍摄视频-Android 11.0
        if (requestCode == TAKE_VIDEO) {
            // A recorded video is uploaded only when the result is RESULT_OK and cameraFile2
            // exists.
            if (resultCode == RESULT_OK) {
                // Unlike photo capture, a recorded video is uploaded only when resultCode is
                // RESULT_OK and cameraFile2 exists.
                if (cameraFile2 != null && cameraFile2.exists()) {
                    checkType = "checkVideo";
                    upLoadFiles(cameraFile2.getAbsolutePath());
                }
            }
        }

        // Every child form screen is started with 300, and each reports its kind through
        // resultCode.
        if (requestCode == 300) {
            switch (resultCode) {
                case 103:
                    // Result 103 returns the title in the "proName" extra. It is stored in
                    // strBiaoTi, and only a non-empty title replaces the hint and turns the text
                    // white.
                    String proName = data.getStringExtra("proName");

                    strBiaoTi = proName;
                    if (strBiaoTi != null && !"".equals(strBiaoTi)) {
                        txtTopName.setText(strBiaoTi);
                        txtTopName.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 105:
                    // Result 105 carries no extra; the contact phone is re-read from AppConfig.
                    txtLxfs.setText(AppConfig.NEW_FABU_LIANXI_PHONE);
                    txtLxfs.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 106:
                    // Result 106 shows AppConfig.NEW_FABU_ITEM_NAME1 as the summary of the info
                    // section.
                    txtJbxxInfo.setText(AppConfig.NEW_FABU_ITEM_NAME1);
                    txtJbxxInfo.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 120:
                    String lcInfo = data.getStringExtra("lcInfo");
                    strDetail = lcInfo;
                    if (strDetail != null && !"".equals(strDetail)) {
                        txtDtInfo.setText(strDetail);
                        txtDtInfo.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                default:
                    // Any other result code, including a plain back press, refreshes the file
                    // label from AppConfig.NEW_FABU_FILE_UPLOAD_STATE. Only the string "true"
                    // shows "已上传".
                    if ("true".equals(AppConfig.NEW_FABU_FILE_UPLOAD_STATE)) {
                        txtFile.setText("已上传");
                        txtFile.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        txtFile.setText("上传相关介绍文件");
                        txtFile.setTextColor(Color.parseColor("#565B67"));
                    }
                    break;
            }
        }
    }

    /**
     * Each request code continues the action whose permission prompt started it: 101 album, 102
     * photo capture, 103 video recording. The explanation popup is dismissed in each case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //本地相册
        if (requestCode == 101) {
            // All requested permissions must be granted; one denial is enough to show the toast
            // instead.
            boolean isPermitAll = true;
            for (int x : grantResults) {
                if (x != PackageManager.PERMISSION_GRANTED) {  //有权限没有通过
                    isPermitAll = false;
                    break;
                }
            }
            if (isPermitAll) {
                //开启本应用功能
                MultiImageSelector.create()
                        //是否显示相机
                        .showCamera(false)
                        //最大选择图片数量, 只有在选择模式为多选时有效
                        .count(IMAGE_SIZE - dragImages.size() + 1)
                        //设置模式为多选
                        .multi()
                        //开始选择
                        .start(NewFaBuTrzActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(NewFaBuTrzActivity.this, "需要开启权限才能使用此功能!");
            }
            //消毁popup
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }

        //打开相机拍摄照片
        if (requestCode == 102) {
            boolean isPermitAll = true;
            for (int x : grantResults) {
                if (x != PackageManager.PERMISSION_GRANTED) {  //有权限没有通过
                    isPermitAll = false;
                    break;
                }
            }
            // Repeats the capture setup from the take-photo option, because the original tap ended
            // at the permission request.
            if (isPermitAll) {
                //打开相机功能
                String dirAllPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), dirAllPath
                        + System.currentTimeMillis() + ".jpg");
                //noinspection ResultOfMethodCallIgnored
                if (!cameraFile.getParentFile().exists()) cameraFile.getParentFile().mkdirs();
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                EaseCompat.getUriForFile(NewFaBuTrzActivity.this, cameraFile)),
                        TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(NewFaBuTrzActivity.this, "需要开启权限才能使用此功能!");
            }
            //消毁popup
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }

        //拍摄短视频
        if (requestCode == 103) {
            // For recording, both CAMERA and RECORD_AUDIO must be granted before picVideoSelect
            // runs.
            boolean isPermitAll = true;
            for (int x : grantResults) {
                if (x != PackageManager.PERMISSION_GRANTED) {  //有权限没有通过
                    isPermitAll = false;
                    break;
                }
            }
            if (isPermitAll) {
                //拍摄
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(NewFaBuTrzActivity.this, "需要开启权限才能使用此功能!");
            }
            //消毁popup
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }

        //选择本地视频
        if (requestCode == 104) {
            boolean isPermitAll = true;
            for (int x : grantResults) {
                if (x != PackageManager.PERMISSION_GRANTED) {  //有权限没有通过
                    isPermitAll = false;
                    break;
                }
            }
            if (isPermitAll) {
                //打开本地内容
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(NewFaBuTrzActivity.this, "需要开启权限才能使用此功能!");
            }
            //消毁popup
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }
    }

    //上传文件
    private void upLoadFiles(String fPath) {
        // Uploads one local file under dataId. The ft query value is 2 in video mode and 3
        // otherwise, so checkType must be set before the call; for example video mode builds
        // "?pcid=<dataId>&bt=2&ft=2".
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "上传中...");
        String uToken = share.getString("token", "");
        String urStr = "";
        if ("checkVideo".equals(checkType)) {
            urStr = "?pcid=" + dataId + "&bt=2&ft=2";
        } else {
            urStr = "?pcid=" + dataId + "&bt=2&ft=3";
        }
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", uToken)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + urStr)
                .addUploadFile("file", fPath, new ProgressCallback() {
                    // Progress is only logged; the loading dialog shows no percentage.
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                        //上传进度回调
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    // Result handler. Every path closes the dialog. A success adds the first
                    // returned record to the video or image list, picked by checkType as it stands
                    // when the reply arrives.
                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        //上传结果回调
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        String rData = info.getRetDetail();
                        // A reply starting with "请检查" is treated as a failure message and shown as
                        // is, without JSON parsing.
                        if(rData.startsWith("请检查")){
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(NewFaBuTrzActivity.this,
                                    "上传失败！" + info.getRetDetail());
                        }
                        else{
                            try {
                                JSONObject object = new JSONObject(info.getRetDetail());
                                String reCode = object.optString("status");
                                if ("200".equals(reCode)) {
                                    JSONArray jsonArray = object.optJSONArray("data");
                                    // Only the first element of the data array is used; an empty
                                    // or missing array closes the dialog with no change.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        JSONObject jsonBody = jsonArray.optJSONObject(0);
                                        if (jsonBody != null) {
                                            UpLoadFileBean upLoadFileBean = new UpLoadFileBean();
                                            upLoadFileBean.setId(jsonBody.optString("id"));
                                            String value = jsonBody.optString("previewPath");
                                            // A relative previewPath such as "upload/a.jpg"
                                            // becomes AppConfig.IP4 + "upload/a.jpg". A value
                                            // starting with "http", or an empty value, is kept
                                            // unchanged.
                                            if (!"".equals(value) && !value.startsWith("http")) {
                                                value = AppConfig.IP4 + value;
                                            }
                                            upLoadFileBean.setAccessPath(value);

                                            // Video mode shows the preview, the play badge and the
                                            // delete button, and disables imgVideo clicks so no
                                            // second video can be picked until the delete
                                            // succeeds.
                                            if ("checkVideo".equals(checkType)) {
                                                newVideoPathLists.add(upLoadFileBean);

                                                Glide.with(NewFaBuTrzActivity.this).load(value).into(imgVideo);
                                                imgVideoPlay.setVisibility(View.VISIBLE);
                                                framDelateVd.setVisibility(View.VISIBLE);
                                                imgVideo.setClickable(false);
                                            } else {
                                                // The image record is appended, and afterDelateData
                                                // rebuilds dragImages from the full list so the grid
                                                // and the list stay in step.
                                                newImagePathLists.add(upLoadFileBean);
                                                //更新图片列表
                                                afterDelateData();
                                            }

                                        }
                                    }
                                    DialogUtils.closeDialog(dialog);
                                } else {
                                    String errorInfo = object.optString("message");
                                    ToastUtils.showLongToast(NewFaBuTrzActivity.this, errorInfo);
                                    DialogUtils.closeDialog(dialog);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogUtils.closeDialog(dialog);
                            }
                        }

                    }
                })
                .build();
        // The request runs asynchronously; this method returns before the reply.
        OkHttpUtil.getDefault().doUploadFileAsync(info);
    }

    //删除一个视频
    private void delateVideoData(String id) {

        // Deletes the single uploaded video on the server by id. On success it empties
        // newVideoPathLists and returns the preview to its empty state, re-enabling picks.
        String uToken = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The body is JSON of the form {"id": id}, the same shape delateImageData sends.
        String json = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", uToken)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(json)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Left before the reply: Glide cannot start a load for a destroyed screen.
                if (isDestroyed()) {
                    return;
                }
                String jsonData = info.getRetDetail();
                LogUtils.d("删除短视频：" + jsonData);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    String rCode = object.optString("status");
                    if ("200".equals(rCode)) {
                        // Clearing the list means the delete button, now hidden, can no longer
                        // read an id from it.
                        newVideoPathLists.clear();
                        Glide.with(NewFaBuTrzActivity.this).load(R.mipmap.waitload_dark_bg).into(imgVideo);
                        imgVideoPlay.setVisibility(View.GONE);
                        framDelateVd.setVisibility(View.GONE);
                        imgVideo.setClickable(true);
                    } else {
                        String error = object.optString("message");
                        ToastUtils.showLongToast(NewFaBuTrzActivity.this, error);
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

    //删除图片/委托书/
    private void delateImageData(String flag, int position, String id) {
        // Deletes one uploaded image by id. The bean is captured now and removed by identity on
        // success, so other replies that change the list in the meantime cannot shift which entry
        // goes.
        UpLoadFileBean delBean = newImagePathLists.get(position);

        String uToken = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String json = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", uToken)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(json)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String jsonData = info.getRetDetail();
                LogUtils.d("删除图片/委托书：" + jsonData);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    String rCode = object.optString("status");
                    if ("200".equals(rCode)) {
                        // After removal, afterDelateData rebuilds the grid, and the plus tile
                        // returns once fewer than IMAGE_SIZE images remain.
                        newImagePathLists.remove(delBean);
                        //更新列表
                        afterDelateData();
                    } else {
                        String error = object.optString("message");
                        ToastUtils.showLongToast(NewFaBuTrzActivity.this, error);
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

    //上传或删除一个文件后，更新列表
    private void afterDelateData() {

        // Rebuilds dragImages from newImagePathLists and sets upLoadState; the adapter swap itself
        // is done by MyHandler. With 3 images the grid holds 3 paths plus the plus tile
        // ("Not_Full"); with 6 it holds 6 paths and no tile ("Full").
        if (newImagePathLists.size() > 0) {
            dragImages.clear();
            for (int i = 0; i < newImagePathLists.size(); i++) {
                String value = newImagePathLists.get(i).getAccessPath();
                // Entries are added in list order, so grid position i matches newImagePathLists
                // index i, which the delete listener relies on.
                dragImages.add(i, value);
            }
            //加号X图片
            if (newImagePathLists.size() < IMAGE_SIZE) {
                upLoadState = "Not_Full";
                String imgPath = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName
                        + "/mipmap/" + R.mipmap.add_pic_bg;
                dragImages.add(imgPath);
            } else {
                upLoadState = "Full";
            }
            // The adapter swap goes through the handler, so it runs on the thread that owns the
            // handler's looper.
            Message msg = new Message();
            msg.what = 1;
            myHandler.sendMessage(msg);
        } else {
            // With no images left, the picture state is reset: checkType back to "", limit to 6,
            // and the grid back to just the plus tile.
            checkType = "";
            IMAGE_SIZE = 6;
            dragImages.clear();
            upLoadState = "Not_Full";
            String imgPath = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName
                    + "/mipmap/" + R.mipmap.add_pic_bg;
            dragImages.add(imgPath);
            Message msg = new Message();
            msg.what = 1;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Fill state passed to the adapter: "Not_Full", "Full" or "" before the first rebuild.
     */
    String upLoadState = "";
    /**
     * Created during construction of the activity, which happens on the main thread, so the
     * handler's messages are handled there.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * On message 1, replaces the grid adapter with a new one over dragImages and re-attaches the
     * delete listener, since each new adapter starts without one.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    String pFlag = "";
                    // The adapter flag is "picture" while IMAGE_SIZE is 6 and "video" for any
                    // other limit.
                    if (IMAGE_SIZE == 6) {
                        pFlag = "picture";
                    } else {
                        pFlag = "video";
                    }
                    imgAdapter = new PostArticleImgAdapter(NewFaBuTrzActivity.this, dragImages, IMAGE_SIZE, pFlag, upLoadState);
                    recyPicture.setAdapter(imgAdapter);
                    // The delete listener passes a grid position. It is read as an index into
                    // newImagePathLists, which matches because the images come first and the plus
                    // tile is last.
                    imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int position) {
                            //传ID/position/FlagState
                            String iId = newImagePathLists.get(position).getId();
                            delateImageData("one", position, iId);
                        }
                    });
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the tap by view id. Each form section opens its child screen with request
        // code 300, whose result onActivityResult interprets.
        switch (v.getId()) {
            case R.id.fram_new_trz_back:
                finish();
                break;
            case R.id.txt_new_trz_edittext://跳转设置标题
                // The title editor gets the current title and the publish kind, so it can prefill
                // and label itself.
                Intent inTo = new Intent(NewFaBuTrzActivity.this, ProjectNameActivity.class);
                inTo.putExtra("flag", fromFlag);
                inTo.putExtra("name", strBiaoTi);
                startActivityForResult(inTo, 300);
                break;
            case R.id.img_new_trz_video:
                checkType = "checkVideo";
                myUploadPop.showAtLocation(layMain, Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;
            // Reachable only while the delete button is visible, which upLoadFiles sets after
            // adding the video record at index 0.
            case R.id.fram_new_trz_video_delate://单独删除一个视频
                //获取id
                String vId = newVideoPathLists.get(0).getId();
                delateVideoData(vId);
                break;

            case R.id.txt_new_trz_file://上传文件/有单独接口
                // The file screen gets dataId so its attachments join this publish; its return
                // refreshes the file label in the default result branch.
                Intent intent = new Intent(NewFaBuTrzActivity.this, RonZiPlanActivity.class);
                intent.putExtra("id", dataId);
                intent.putExtra("flag", "faBu");
                startActivityForResult(intent, 300);
                break;
            case R.id.txt_new_trz_ms:
                // The detail editor receives the current detail under "info" and returns the new
                // text as "lcInfo" with result 120.
                Intent jbInfo = new Intent(NewFaBuTrzActivity.this, XmLiChengActivity.class);
                jbInfo.putExtra("info", strDetail);
                jbInfo.putExtra("from", fromFlag);
                startActivityForResult(jbInfo, 300);
                break;
            case R.id.txt_new_trz_zfxx:
                Intent zfJbxx = new Intent(NewFaBuTrzActivity.this, NewFaBuJbxxActivity.class);
                zfJbxx.putExtra("from", fromFlag);
                startActivityForResult(zfJbxx, 300);
                break;
            case R.id.txt_new_trz_lxfs:
                // The contact screen returns result 105; the new phone is then read from
                // AppConfig.
                startActivityForResult(new Intent(NewFaBuTrzActivity.this,NewFaBuLxfsActivity.class), 300);
                break;
            case R.id.img_new_trz_xieyi:
                // Each tap flips the agreement flag and swaps the checkbox icon to match.
                if (!isAgreeXieYi) {
                    isAgreeXieYi = true;
                    imgChoiceXieYi.setImageResource(R.mipmap.green_group);
                } else {
                    isAgreeXieYi = false;
                    imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
                }
                break;
            case R.id.txt_new_trz_xieyi:
                Intent intent3 = new Intent(NewFaBuTrzActivity.this, SyMenuActivity.class);
                // Opens the publishing-notice page in a web screen; this is only a display and
                // sets no agreement state.
                intent3.putExtra("url", AppConfig.IP4 + "protocol/pubAttentionProtocol");
                startActivity(intent3);
                break;
            case R.id.fram_new_trz_tjsh:
                // Submitting always goes through validation first.
                checkData();
                break;
            default:
                break;
        }
    }

    //检验数据完整性
    private void checkData() {
        // Checks that required fields are filled before submitting, in order: title, detail,
        // kind-specific info fields, contact phone, then the agreement. The first gap stops with a
        // toast.
        if ("".equals(strBiaoTi)) {
            // While no title is set, txtTopName still shows its hint, so the hint text itself
            // serves as the prompt.
            ToastUtils.showLongToast(this, txtTopName.getText().toString());
            return;
        }
        if ("".equals(strDetail)) {
            ToastUtils.showLongToast(this, txtDtInfo.getText().toString());
            return;
        }
        // Each kind has its own required AppConfig fields. The three non-asset kinds need
        // ITEM_NAME1, while ziChanChuShou needs ITEM_ID1. jinRong needs ITEM_ID5 where the others
        // need ITEM_MONEY.
        if ("jinRong".equals(fromFlag)) {
            if ("".equals(AppConfig.NEW_FABU_ITEM_NAME1) ||
                    "".equals(AppConfig.NEW_FABU_ITEM_ID2) ||
                    "".equals(AppConfig.NEW_FABU_DIQU_ID) || "".equals(AppConfig.NEW_FABU_ADDRESS_NAME) ||
                    "".equals(AppConfig.NEW_FABU_ITEM_ID5) || "".equals(AppConfig.NEW_FABU_ITEM_ID7)) {
                ToastUtils.showLongToast(this, "请补充完善资方信息！");
                return;
            }

        } else if ("keJiLei".equals(fromFlag)) {
            if ("".equals(AppConfig.NEW_FABU_ITEM_NAME1) ||
                    "".equals(AppConfig.NEW_FABU_ITEM_ID2) ||
                    "".equals(AppConfig.NEW_FABU_DIQU_ID) || "".equals(AppConfig.NEW_FABU_ADDRESS_NAME) ||
                    "".equals(AppConfig.NEW_FABU_ITEM_MONEY) || "".equals(AppConfig.NEW_FABU_ITEM_ID7)) {
                ToastUtils.showLongToast(this, "请补充完善项目信息！");
                return;
            }
        } else if ("buDongChan".equals(fromFlag)) {
            if ("".equals(AppConfig.NEW_FABU_ITEM_NAME1) ||
                    "".equals(AppConfig.NEW_FABU_ITEM_ID2) ||
                    "".equals(AppConfig.NEW_FABU_DIQU_ID) || "".equals(AppConfig.NEW_FABU_ADDRESS_NAME) ||
                    "".equals(AppConfig.NEW_FABU_ITEM_MONEY) || "".equals(AppConfig.NEW_FABU_ITEM_ID7)) {
                ToastUtils.showLongToast(this, "请补充完善项目信息！");
                return;
            }
        } else if ("ziChanChuShou".equals(fromFlag)) {
            if ("".equals(AppConfig.NEW_FABU_ITEM_ID1) ||
                    "".equals(AppConfig.NEW_FABU_ITEM_ID2) ||
                    "".equals(AppConfig.NEW_FABU_DIQU_ID) || "".equals(AppConfig.NEW_FABU_ADDRESS_NAME) ||
                    "".equals(AppConfig.NEW_FABU_ITEM_MONEY) || "".equals(AppConfig.NEW_FABU_ITEM_ID7)) {
                ToastUtils.showLongToast(this, "请补充完善资产信息！");
                return;
            }
        }

        // The phone, prefilled by getDataId or set by the contact screen, must be non-empty.
        if ("".equals(AppConfig.NEW_FABU_LIANXI_PHONE)) {
            ToastUtils.showLongToast(this, "请补充完善联系方式！");
            return;
        }

        if (!isAgreeXieYi) {
            ToastUtils.showLongToast(this, "请阅读并同意《发布须知》!");
            return;
        }

        //以上都成立
        submitData();
    }

    //提交所有填写数据
    private void submitData() {
        // Posts the whole form as JSON to the endpoint for the publish kind. On status 200 the
        // screen closes with result 200 in edit mode ("type" extra "BianJi") and 300 otherwise.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String uToken = share.getString("token", "");
        String relUrl = "";
        // An unknown kind leaves relUrl empty, so the request goes to AppConfig.IP4 alone.
        if ("jinRong".equals(fromFlag)) {
            relUrl = "project/publishEntCapitalNew";
        } else if ("keJiLei".equals(fromFlag)) {
            relUrl = "project/publishTechFinacingNew";
        } else if ("buDongChan".equals(fromFlag)) {
            relUrl = "project/publishFinacingNew";
        } else if ("ziChanChuShou".equals(fromFlag)) {
            relUrl = "project/publishAssetDealNew";
        }

        Map<String, Object> dataMap = new HashMap<>();
        Map<String, Object> mainMap = new HashMap<>();
        // The "main" object carries dataId, so the server can link this form to the files already
        // uploaded under that id.
        mainMap.put("id", dataId);
        mainMap.put("title", strBiaoTi);
        mainMap.put("detail", strDetail);
        // Field mapping is swapped for asset sales: ITEM_ID1 goes to mainType and ITEM_ID2 to
        // companyName; the other kinds send ITEM_NAME1 as companyName and ITEM_ID2 as mainType.
        if ("ziChanChuShou".equals(fromFlag)) {
            mainMap.put("mainType", AppConfig.NEW_FABU_ITEM_ID1);
            mainMap.put("companyName", AppConfig.NEW_FABU_ITEM_ID2);
        } else {
            mainMap.put("companyName", AppConfig.NEW_FABU_ITEM_NAME1);
            mainMap.put("mainType", AppConfig.NEW_FABU_ITEM_ID2);
        }
        mainMap.put("area", AppConfig.NEW_FABU_DIQU_ID);
        mainMap.put("address", AppConfig.NEW_FABU_ADDRESS_NAME);
        // For jinRong, ITEM_ID5 goes to someStyle and ITEM_ID7 to moneyAmount. For other kinds,
        // ITEM_MONEY goes to moneyAmount and ITEM_ID7 to someStyle.
        if ("jinRong".equals(fromFlag)) {
            mainMap.put("someStyle", AppConfig.NEW_FABU_ITEM_ID5);
            mainMap.put("moneyAmount", AppConfig.NEW_FABU_ITEM_ID7);
        } else {
            mainMap.put("moneyAmount", AppConfig.NEW_FABU_ITEM_MONEY);
            mainMap.put("someStyle", AppConfig.NEW_FABU_ITEM_ID7);
        }
        mainMap.put("pubToP", "");
        dataMap.put("main", mainMap);
        dataMap.put("userName", AppConfig.NEW_FABU_LIANXI_NAME);
        dataMap.put("wxNum", AppConfig.NEW_FABU_LIANXI_WECHAT);
        dataMap.put("phoneNum", AppConfig.NEW_FABU_LIANXI_PHONE);
        dataMap.put("email", AppConfig.NEW_FABU_LIANXI_EMAIL);
        dataMap.put("postToId", "");
        // Gson serialises the nested maps, so "main" becomes a nested JSON object next to the
        // contact fields.
        String json = new Gson().toJson(dataMap);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token", uToken)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + relUrl)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String jsonData = info.getRetDetail();
                LogUtils.d("新的投融资发布---提交：" + jsonData);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    String error = object.optString("message");
                    // The server's message is shown on every reply, success or not.
                    ToastUtils.showLongToast(NewFaBuTrzActivity.this, error);
                    String resultCode = object.optString("status");
                    if ("200".equals(resultCode)) {
                        // The result code tells the caller whether an existing entry was edited
                        // (200) or a new one published (300).
                        if ("BianJi".equals(getIntent().getStringExtra("type"))) {
                            //编辑修改
                            Intent returnIntent = new Intent();
                            setResult(200, returnIntent);
                            finish();
                        } else {
                            Intent returnIntent = new Intent();
                            setResult(300, returnIntent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a non-200 status or a parse error too, so the dialog always
                // closes; on success finish has already been requested.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On network failure the form stays open with its data intact, so the user can
                // submit again.
                DialogUtils.closeDialog(dialog);
                //网络错误
                ToastUtils.showLongToast(NewFaBuTrzActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears every AppConfig publish field this screen reads or shows, so the next publish
        // screen starts empty instead of inheriting this form's values.
        super.onDestroy();
        //清空发布填写的数据
        AppConfig.NEW_FABU_ITEM_ID1 = "";
        AppConfig.NEW_FABU_ITEM_NAME1 = "";

        AppConfig.NEW_FABU_ITEM_ID2 = "";
        AppConfig.NEW_FABU_ITEM_NAME2 = "";

        AppConfig.NEW_FABU_DIQU_ID = "";
        AppConfig.NEW_FABU_DIQU_NAME = "";
        AppConfig.NEW_FABU_DIQU_LAT = "";
        AppConfig.NEW_FABU_DIQU_LNG = "";

        AppConfig.NEW_FABU_ADDRESS_NAME = "";

        AppConfig.NEW_FABU_ITEM_ID5 = "";
        AppConfig.NEW_FABU_ITEM_NAME5 = "";

        AppConfig.NEW_FABU_ITEM_MONEY = "";

        AppConfig.NEW_FABU_ITEM_ID7 = "";
        AppConfig.NEW_FABU_ITEM_NAME7 = "";

        // Resetting the upload state makes the next form's file label start at "上传相关介绍文件".
        AppConfig.NEW_FABU_FILE_UPLOAD_STATE = "";

        AppConfig.NEW_FABU_LIANXI_NAME = "";
        AppConfig.NEW_FABU_LIANXI_WECHAT = "";
        AppConfig.NEW_FABU_LIANXI_PHONE = "";
        AppConfig.NEW_FABU_LIANXI_EMAIL = "";
    }
}
