/*
 * Shows a project's attached pictures or videos grouped by creation date, and lets the user upload
 * new files or delete selected ones. The "flag" and "id" intent extras read in initView decide
 * which upload buttons appear and which pcid/ft/bt values getData and upLoadFiles send. The upload
 * buttons open a bottom popup whose options either launch the camera, a photo selector or a video
 * chooser at once, or first ask for a runtime permission. The result comes back through
 * onRequestPermissionsResult or onActivityResult, which hand file paths to upLoadFiles. Every
 * upload or delete that returns status "200" calls getData again to rebuild the list. Edit mode is
 * tracked by the text of the top-right button, and selected ids live in the adapter's static
 * idLists, which this class clears whenever the mode changes.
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
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.PicOrVideoListAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.AllApplyTable;
import example.com.xiniuweishi.bean.ApplyTable;
import example.com.xiniuweishi.bean.TypeApplyTable;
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

/**
 * 项目中查看和上传图片/视频（含委托书图片）
 */
public class XmPicOrVideoActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack,framDelate;
    private TextView txtCancel,txtTitle,txtSave,txtCheckInfo;
    private RecyclerView recyclerView;
    /**
     * Public and static, so it can be reached without an instance of this activity; this class
     * itself only writes "0" or "" into it when entering, leaving or finishing edit mode.
     */
    public static TextView txtCheckNum;
    private LinearLayout layTopBtn,layUpLoadPic,layUpLoadVideo;
    private View viewCenter,vLine;
    /**
     * Opened in initView from the private "zcCookie" preferences; the "token" stored there is read
     * again before every request and sent as the "token" header, defaulting to an empty string
     * when absent.
     */
    private SharedPreferences share;
    private PicOrVideoListAdapter adapter;
    /**
     * Receives the grouped list each time getData parses a non-empty response; it is not updated
     * when the response is empty or fails.
     */
    private AllApplyTable moreMenu = new AllApplyTable();
    private EasyPopup myUploadPop;//上传图片视频选择popupwindow
    /**
     * Each is assigned just before its capture intent starts and read back in onActivityResult to
     * find the file to upload. If they are still null on return (for example the activity was
     * recreated meanwhile), the null checks there skip the upload.
     */
    private File cameraFile,cameraFile2; //照片/视频选取
    /**
     * Set to "checkPicture" or "checkVideo" by the upload buttons and again by each result branch
     * of onActivityResult; upLoadFiles reads it to choose the query string, so it must be set
     * before upLoadFiles runs. The oversized-video branch sets it back to "".
     */
    private String checkType = "";
    /**
     * Passed as the selection count to MultiImageSelector. Both video options in the popup set it
     * to 1, and nothing in this class raises it again, so later photo picks in the same activity
     * are limited to one image.
     */
    private int IMAGE_SIZE = 6; //最大 照片选择数量
    /**
     * These are the request codes matched in onActivityResult. The permission request codes 101,
     * 102 and 103 are separate literals matched in onRequestPermissionsResult, so the equal values
     * of OTHER_TAKE_VIDEO and FILE_REQUEST_CODE do not clash with them: the two kinds arrive
     * through different callbacks.
     */
    private int PICK_PHOTO = 1002; //从相册选择照片
    private int TAKE_CAMERA = 1004; //拍照选取照片
    private int PICK_VIDEO = 1006; //从相册选择视频
    private int TAKE_VIDEO = 1008; //拍视频
    private int OTHER_TAKE_VIDEO = 101; //其他类型手机打开视频选择
    private int FILE_REQUEST_CODE = 102;//单独请求读写权限--其他类型手机打开视频用
    private String flag = "";//项目传过来的标识 可能的值：xm_video 视频；xm_picture  图片；xm_weiTuoShu  项目图片的委托书图片
    /**
     * Sent as "pcid" when listing and uploading; if the extra is missing it stays null, and the
     * string concatenation in upLoadFiles then writes "pcid=null".
     */
    private String strShuJuId = ""; //项目数据的id号


    /**
     * The layout must be set before initView, because initView looks up every view and finishes by
     * starting the first getData request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pic_or_video); //布局文件
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);//设置状态栏颜色
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Binds views and listeners, builds the adapter and the reusable popup, applies the flag to
     * the upload buttons, and then loads the list. The order matters: flag and strShuJuId must be
     * read before getData, which uses both.
     */
    public void initView() {
        share = this.getSharedPreferences("zcCookie", MODE_PRIVATE);

        framBack = findViewById(R.id.fram_edt_picvid_back);
        txtCancel = findViewById(R.id.txt_edt_picvid_cancel);
        txtTitle = findViewById(R.id.txt_picvid_title);
        txtCheckNum = findViewById(R.id.txt_picvid_checknum);
        txtCheckInfo = findViewById(R.id.txt_picvid_checkinfo);
        txtSave = findViewById(R.id.txt_edt_picvid_save);
        layTopBtn = findViewById(R.id.lay_bjpic_top_btn);
        layUpLoadPic = findViewById(R.id.lay_upload_picture);
        viewCenter = findViewById(R.id.view_upload_center);
        layUpLoadVideo = findViewById(R.id.lay_upload_video);
        vLine = findViewById(R.id.vline_bjpic);
        framDelate = findViewById(R.id.fram_bjpic_bottom);

        framBack.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        layUpLoadPic.setOnClickListener(this);
        layUpLoadVideo.setOnClickListener(this);
        framDelate.setOnClickListener(this);

        recyclerView = findViewById(R.id.recy_edt_picvid);
        // The "project" argument is passed straight to the adapter; the adapter's static idLists
        // collects the ids of items selected in edit mode, and onClick and delateData read it.
        adapter = new PicOrVideoListAdapter(this, "project");
        //创建禁止纵向滚动的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        // Built once and reused for both upload buttons. Its option rows are shown, hidden and
        // re-bound by initUploadPop every time it opens.
        myUploadPop = EasyPopup.create() //上传图片视频popupwindow弹窗（全屏显示底部弹出）
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //处理标识和项目数据ID
        flag = getIntent().getStringExtra("flag");
        if ("xm_video".equals(flag)) { //项目视频文件时：只允许传视频，将传图片隐藏
            layUpLoadPic.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        }else if ("xm_picture".equals(flag) || "xm_weiTuoShu".equals(flag)) { //项目图片文件时：只允许传图片，将传视频隐藏
            layUpLoadVideo.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        }
        strShuJuId = getIntent().getStringExtra("id");

        getData();
    }

    /**
     * Posts the flag-specific pcid/ft/bt values as JSON and rebuilds the adapter from the reply.
     * With an unknown or null flag mapData stays empty, and Gson sends "{}". It is also the
     * refresh step after each upload and delete.
     */
    private void getData(){
        // The loading dialog is closed in both callbacks; in onSuccess it is closed after the
        // try/catch, so it also closes when the body is not valid JSON.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String strToken = share.getString("token","");
        Map<String, Object> mapData = new HashMap<>();
        if ("xm_video".equals(flag)) { //从项目内部获取视频
            mapData.put("pcid", strShuJuId);
            mapData.put("ft", "2");
            mapData.put("bt", "1");
        }else if ("xm_picture".equals(flag))  { //从项目内部获取图片
            mapData.put("pcid", strShuJuId);
            mapData.put("ft", "3");
            mapData.put("bt", "1");
        }else if ("xm_weiTuoShu".equals(flag)) { //项目点开委托书时传回来的参数 加载委托书图片列表
            mapData.put("pcid", strShuJuId);
            mapData.put("ft", "3");
            mapData.put("bt", "22");
        }
        String jsonData = new Gson().toJson(mapData);

        OkHttpUtil.getDefault().doPostAsync(
            HttpInfo.Builder().addHead("token",strToken)
                    .addParamJson(jsonData)
                    .setUrl(AppConfig.IP4+"res/attachmentImageVideoList")
                    .build(),new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            String sDetails = info.getRetDetail();
                            LogUtils.d("项目---图片视频列表返回："+sDetails);
                            try {
                                JSONObject res = new JSONObject(sDetails);
                                String strStatus = res.optString("status");
                                // Only the string "200" in "status" counts as success; any other
                                // value shows the server's "message" and leaves the current list
                                // untouched.
                                if ("200".equals(strStatus)) {
                                    ArrayList<TypeApplyTable> listTime = new ArrayList<>();

                                    JSONArray arrayOBG = res.optJSONArray("data");
                                    // A null or empty "data" array resets the screen to browse
                                    // mode: the list and its total are cleared, edit controls are
                                    // hidden, and idLists is emptied. The "管理" button stays hidden
                                    // until a later upload succeeds and shows it again.
                                    if(arrayOBG==null || arrayOBG.length()==0 ){
                                        ToastUtils.showLongToast(XmPicOrVideoActivity.this,"暂无更多数据！");
                                        //暂无更多数据，将右上角“管理”隐藏
                                        txtSave.setVisibility(View.GONE);
                                        txtSave.setText("管理");
                                        listTime.clear();
                                        adapter.updateData(listTime,0);//清空数据，更新列表总数
                                        adapter.notifyDataSetChanged();
                                        //管理功能改为无
                                        framBack.setVisibility(View.VISIBLE);
                                        txtCancel.setVisibility(View.GONE);
                                        txtTitle.setText("图片视频");
                                        txtCheckNum.setText("");
                                        txtCheckInfo.setText("");
                                        layTopBtn.setVisibility(View.VISIBLE);
                                        vLine.setVisibility(View.VISIBLE);
                                        framDelate.setVisibility(View.GONE);
                                        adapter.setShowType("");
                                        PicOrVideoListAdapter.idLists.clear();
                                    } else {
                                        // Each element of "data" becomes one TypeApplyTable named
                                        // by its "createDate" and holding an ApplyTable per entry
                                        // of its "list". For example, two dates with three and one
                                        // files give listTime with two groups of sizes 3 and 1.
                                        for (int i=0; i<arrayOBG.length(); i++){
                                            TypeApplyTable itemData = new TypeApplyTable(); //每一个顶部的为时间类型
                                            ArrayList<ApplyTable> briss = new ArrayList<>();
                                            //对象的解析，含createDate，list
                                            JSONObject objData = arrayOBG.optJSONObject(i);
                                            itemData.setName(objData.optString("createDate"));
                                            JSONArray arrayCazy = objData.optJSONArray("list");
                                            // A group whose "list" is missing or empty is still
                                            // added, with an empty child list.
                                            if(arrayCazy!=null && arrayCazy.length()>0){
                                                for (int j=0; j<arrayCazy.length(); j++){
                                                    ApplyTable itemSolid = new ApplyTable();
                                                    //对象的解析，含id，url，fileType
                                                    JSONObject objCazy = arrayCazy.optJSONObject(j);
                                                    // Relative file urls are prefixed with
                                                    // AppConfig.IP4; an empty "url" stays empty instead
                                                    // of becoming the bare server address.
                                                    if(TextUtils.isEmpty(objCazy.optString("url"))){
                                                        itemSolid.setImgUrl("");
                                                    }else{
                                                        itemSolid.setImgUrl(AppConfig.IP4+objCazy.optString("url"));
                                                    }
                                                    itemSolid.setId(objCazy.optString("id"));
                                                    itemSolid.setType(objCazy.optString("fileType"));
                                                    briss.add(itemSolid);
                                                }
                                            }
                                            itemData.setList(briss);
                                            listTime.add(itemData);
                                        }
                                        moreMenu.setList(listTime);
                                        // The count shown comes from the server's "totalCount",
                                        // not from the number of parsed items; optInt gives 0 when
                                        // that field is absent.
                                        adapter.updateData(listTime,res.optInt("totalCount"));
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // On a non-"200" status the manage button is hidden, so edit
                                    // mode cannot be entered until a successful upload shows it
                                    // again.
                                    txtSave.setVisibility(View.GONE); //隐藏右上角 “管理”字样
                                    String errMsg = res.optString("message");
                                    ToastUtils.showLongToast(XmPicOrVideoActivity.this, errMsg);
                                }
                            } catch (JSONException e) {
                                LogUtils.d(e.toString());
                                e.printStackTrace();
                            }
                            DialogUtils.closeDialog(dialog);
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(XmPicOrVideoActivity.this, "服务器连接失败,请重试!");
                        }
                    });

    }

    /**
     * Shows only the two rows that match strPicOrVideo and binds all four row listeners anew on
     * each call, replacing the previous ones. Any other value leaves the rows as they were. Every
     * handler dismisses the popup, whether it launched an intent or asked for a permission.
     */
    private void initUploadPop(EasyPopup pop, String strPicOrVideo){
        FrameLayout framPhotoByCamera = pop.findViewById(R.id.fram_fbsj_pszp); //照相机拍照
        FrameLayout framPhotoByFile = pop.findViewById(R.id.fram_fbsj_bdxc); //相册选取
        FrameLayout framVideoByCamera = pop.findViewById(R.id.fram_fbsj_pssp); //照相机摄像
        FrameLayout framVideoByFile = pop.findViewById(R.id.fram_fbsj_bdsp); //相册选取
        if ("checkPicture".equals(strPicOrVideo)) { //选择图片
            framPhotoByCamera.setVisibility(View.VISIBLE);
            framPhotoByFile.setVisibility(View.VISIBLE);
            framVideoByCamera.setVisibility(View.GONE);
            framVideoByFile.setVisibility(View.GONE);
        }else if ("checkVideo".equals(strPicOrVideo)) { //选择视频
            framPhotoByCamera.setVisibility(View.GONE);
            framPhotoByFile.setVisibility(View.GONE);
            framVideoByCamera.setVisibility(View.VISIBLE);
            framVideoByFile.setVisibility(View.VISIBLE);
        }
        framPhotoByCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先检测是否有权限
                    int REQUEST_CODE_CAMERA = 102;
                    String[] PERMISSIONS_CAMERA = { Manifest.permission.CAMERA };
                    if (ContextCompat.checkSelfPermission(XmPicOrVideoActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // 没有摄像头的权限，去申请权限
                        ActivityCompat.requestPermissions(XmPicOrVideoActivity.this, PERMISSIONS_CAMERA,
                                REQUEST_CODE_CAMERA);
                    } else {
                        // The capture file is created and its parent directories are made before
                        // the intent starts, because the camera writes to the Uri built from
                        // cameraFile and onActivityResult checks that the file exists.
                        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                        //选择图片方式：：：拍照
                        cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                        if (!cameraFile.getParentFile().exists()) {
                            cameraFile.getParentFile().mkdirs();
                        }
                        startActivityForResult(
                                new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                        .putExtra(MediaStore.EXTRA_OUTPUT,
                                                EaseCompat.getUriForFile(XmPicOrVideoActivity.this,cameraFile)),
                                TAKE_CAMERA);
                    }
                pop.dismiss();
            }
        });
        framPhotoByFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先检测是否有权限
                    int REQUEST_CODE_READ_WRITE = 101;
                    String[] PERMISSIONS_READ_WRITE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
                    if (ContextCompat.checkSelfPermission(XmPicOrVideoActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // 没有读写的权限，去申请权限，会弹出对话框
                        ActivityCompat.requestPermissions(XmPicOrVideoActivity.this, PERMISSIONS_READ_WRITE,
                                REQUEST_CODE_READ_WRITE);
                    } else {
                        //选择图片方式：：：本地选择
                        //多选一张或者多张照片
                        MultiImageSelector.create()
                                .showCamera(false)
                                .count(IMAGE_SIZE)
                                .multi()
                                .start(XmPicOrVideoActivity.this, PICK_PHOTO);
                    }
                pop.dismiss();
            }
        });
        framVideoByCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 1;//image限制1张
                // 先检测是否有权限
                    int REQUEST_CODE_CAMERA = 103;
                // Both CAMERA and RECORD_AUDIO are required; if either is missing both are
                // requested together under code 103, and picVideoSelect runs only when every
                // result is granted.
                String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                    if (ActivityCompat.checkSelfPermission(XmPicOrVideoActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(XmPicOrVideoActivity.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // 没有摄像头的权限，去申请权限
                        ActivityCompat.requestPermissions(XmPicOrVideoActivity.this, PERMISSIONS_CAMERA,
                                REQUEST_CODE_CAMERA);
                    } else {
                        picVideoSelect();
                    }
                pop.dismiss();
            }
        });
        framVideoByFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 1;//image限制1张
                // 先检测是否有权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if(Environment.isExternalStorageManager()){
                        //选择视频方式：：：本地选择
                        Intent intentVideo = new Intent(Intent.ACTION_GET_CONTENT);
                        intentVideo.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intentVideo.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intentVideo, PICK_VIDEO);
                    }else{
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                }else{
                    // Below API 30 the gallery picker opens with no permission check in this
                    // handler.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, PICK_VIDEO);
                }
                pop.dismiss();
            }
        });
    }

    //选择视频及拍视频
    private void picVideoSelect(){
        //选择视频方式：：：摄像
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Any exception while building the file or starting the recorder is only printed, so
            // the tap silently does nothing.
            try {
                //启动新的相机video
                Intent intentVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intentVideo.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intentVideo.addCategory(Intent.CATEGORY_DEFAULT);
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), path + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                // EaseCompat.getUriForFile wraps cameraFile2 for the recorder, and
                // FLAG_GRANT_WRITE_URI_PERMISSION lets the recording app write to that Uri.
                intentVideo.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(XmPicOrVideoActivity.this, cameraFile2));
                // EXTRA_VIDEO_QUALITY 1 asks for high quality in MediaStore's terms, and
                // EXTRA_SIZE_LIMIT is handed to the recorder in bytes.
                intentVideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intentVideo.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 30408704L);
                intentVideo.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intentVideo, TAKE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SmartMediaPicker.builder(this)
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

    /**
     * Drives the screen's two modes. The back, cancel and manage clicks switch between browse and
     * edit layouts, and the upload buttons open the popup. The delete button sends the selected
     * ids to delateData.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_edt_picvid_back:
                XmPicOrVideoActivity.this.finish();
                break;
            // Restores the browse layout and drops the selection, so leaving edit mode never
            // carries selected ids into the next edit session.
            case R.id.txt_edt_picvid_cancel: //“取消”恢复原状
                framBack.setVisibility(View.VISIBLE);
                txtCancel.setVisibility(View.GONE);
                txtTitle.setText("图片视频");
                txtCheckNum.setText("");
                txtCheckInfo.setText("");
                txtSave.setText("管理");
                layTopBtn.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                framDelate.setVisibility(View.GONE);
                adapter.setShowType("");
                PicOrVideoListAdapter.idLists.clear();
                break;
            case R.id.txt_edt_picvid_save: //“管理”进入编辑状态，编辑状态下为“全选”
                // The button text itself is the mode flag: "管理" means browse mode and "全选" means
                // edit mode. Cancel and an empty reload set it back to "管理", so any change to
                // these strings must be made in every place they are set and compared.
                if ("管理".equals(txtSave.getText().toString())) { //显示“全选”及已选中个数，初始为0
                    framBack.setVisibility(View.GONE);
                    txtCancel.setVisibility(View.VISIBLE);
                    txtTitle.setText("已选中");
                    txtCheckNum.setText("0");
                    txtCheckInfo.setText("个文件");
                    txtSave.setText("全选");
                    layTopBtn.setVisibility(View.GONE);
                    vLine.setVisibility(View.GONE);
                    framDelate.setVisibility(View.VISIBLE);
                    adapter.setShowType("edit");
                    PicOrVideoListAdapter.idLists.clear();
                }else if ("全选".equals(txtSave.getText().toString())) {
                    PicOrVideoListAdapter.idLists.clear(); //先清空，防止全选出现重复数据
                    adapter.setShowType("all_choice");
                }
                break;
            // checkType is set before the popup is prepared, because initUploadPop picks its
            // visible rows from it and upLoadFiles later reads it when choosing the query string.
            case R.id.lay_upload_picture: //上传图片
                checkType = "checkPicture";
                // The popup is shown first and its rows configured just after; both happen in the
                // same click, before the user can touch a row.
                myUploadPop.showAtLocation(findViewById(R.id.lay_bianji_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop,checkType);
                break;
            case R.id.lay_upload_video: //上传视频
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_bianji_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop,checkType);
                break;
            case R.id.fram_bjpic_bottom: //删除
                // delateData builds its id string from idLists synchronously before returning, so
                // clearing the list right after the call does not affect the request already
                // built. The adapter is put back into plain edit mode, so all-select is undone.
                if (PicOrVideoListAdapter.idLists.size()>0) {
                    delateData();
                    adapter.setShowType("edit");
                    PicOrVideoListAdapter.idLists.clear(); //清空已选的id号
                }else {
                    ToastUtils.showLongToast(XmPicOrVideoActivity.this,"请选择要删除的文件!");
                }
                break;
        }
    }

    //上传选择的照片或视频
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_CAMERA) {//拍照上传
            // If the camera was cancelled and wrote nothing, the file does not exist and nothing
            // is uploaded.
            if (cameraFile != null && cameraFile.exists()){
                checkType = "checkPicture";
                upLoadFiles(cameraFile.getAbsolutePath());
            }
        }
        if (requestCode == PICK_PHOTO) {//从相册选择照片
            if (data != null) {
                ArrayList<String> select = data.getStringArrayListExtra("select_result");
                if(select.size()>0){
                    checkType = "checkPicture";
                    //传多张图片
                    for (int i=0; i<select.size(); i++){
                        upLoadFiles(select.get(i));
                    }
                }
            }
        }
        if (requestCode == PICK_VIDEO) { //从相册选择视频
            if (data != null) {
                Uri videoUri = data.getData();
                if (videoUri != null){
                    checkType = "checkVideo";
                    String vdPath = "";
                    // FileUtils.getFilePath is tried first; when it yields "" the path is resolved
                    // through EaseCompat.getPath instead.
                    if("".equals(FileUtils.getFilePath(XmPicOrVideoActivity.this,videoUri))) {//其他类型手机打开的视频处理
                        vdPath = EaseCompat.getPath(XmPicOrVideoActivity.this,videoUri);
                    } else {//一般类型手机打开视频的处理
                        vdPath = FileUtils.getFilePath(XmPicOrVideoActivity.this,videoUri);
                    }
                    // The size check uses FileUtils.getFileOrFilesSize with mode 3 and rejects
                    // values above 30, the limit the toast reports as 30M; checkType is cleared on
                    // rejection.
                    if (FileUtils.getFileOrFilesSize(vdPath,3) > 30) {
                        ToastUtils.showLongToast(XmPicOrVideoActivity.this,"视频文件超过30M,请重新选择!");
                        checkType = "";
                    }else{
                        upLoadFiles(vdPath);
                    }
                }
            }
        }
        if (requestCode == TAKE_VIDEO) { //拍视频上传
            // Unlike the photo camera, the video capture result uploads only when RESULT_OK
            // is returned and the output file exists.
            if (resultCode == RESULT_OK) {
                if (cameraFile2 != null && cameraFile2.exists()){
                    checkType = "checkVideo";
                    upLoadFiles(cameraFile2.getAbsolutePath());
                }
            }
        }
        if(requestCode == OTHER_TAKE_VIDEO) {//SmartMediaPicker拍摄视频返回
            List<String> mMediaSelectList = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if(mMediaSelectList!=null && mMediaSelectList.size()>0){
                checkType = "checkVideo";
                // Arrays.toString wraps the list in brackets, and the substring removes them. For
                // ["/a/v.mp4"] this gives "[/a/v.mp4]" and then "/a/v.mp4"; with several entries
                // the result would be the paths joined by ", ".
                String vdPath = Arrays.toString(mMediaSelectList.toArray()); //直接用于上传
                vdPath = vdPath.substring(1, vdPath.length()-1);
                // The MIME type is taken from the first path only; the duration lookup runs only
                // when that type contains "video".
                String fileType = SmartMediaPicker.getFileType(mMediaSelectList.get(0)); //通过文件路径获取mime类型
                if (fileType.contains("video")) {
                    SmartMediaPicker.getVideoDuration(mMediaSelectList.get(0)); //视频时长
                }
                LogUtils.d("File","vdPath=="+vdPath);
                upLoadFiles(vdPath);
            }
        }
        // We return here from the all-files settings page. The video picker opens only if
        // all-files access (below API 30, both read and write storage permissions) is granted;
        // otherwise the user just sees a toast.
        if(requestCode == FILE_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() :
                    (ActivityCompat.checkSelfPermission(XmPicOrVideoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(XmPicOrVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                Intent intentVideo = new Intent(Intent.ACTION_GET_CONTENT);
                intentVideo.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intentVideo.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intentVideo, PICK_VIDEO);
            }else{
                ToastUtils.showLongToast(this,"存储权限获取失败!");
            }
        }
    }

    //读取sdcard之前动态判断授权
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles grants for the permission request codes used in this class: 101 reopens the
        // photo selector, 102 repeats the camera launch, and 103 runs picVideoSelect. Any denial
        // shows the same toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) { //上传照片
            // Here and in each block below, isAllGranted is true only when every requested
            // permission was granted, and an empty grantResults also leaves it true.
            boolean isAllGranted = true;
            for (int grant : grantResults) {
                if(grant != PackageManager.PERMISSION_GRANTED){
                    isAllGranted = false;
                    break;
                }
            }
            if(isAllGranted) {
                //多选一张或者多张照片
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(IMAGE_SIZE)
                        .multi()
                        .start(XmPicOrVideoActivity.this, PICK_PHOTO);
            }else{
                ToastUtils.showLongToast(XmPicOrVideoActivity.this,"需要开启权限才能使用此功能!");
            }
        }
        // This block repeats the framPhotoByCamera launch step for step, so the capture file is
        // created and recorded the same way whichever path starts the camera.
        if (requestCode == 102) { //拍照上传
            boolean isAllGranted = true;
            for (int grant : grantResults) {
                if(grant != PackageManager.PERMISSION_GRANTED){
                    isAllGranted = false;
                    break;
                }
            }
            if(isAllGranted) {
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                //选择图片方式：：：拍照
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT,
                                        EaseCompat.getUriForFile(XmPicOrVideoActivity.this,cameraFile)),
                        TAKE_CAMERA);
            }else{
                ToastUtils.showLongToast(XmPicOrVideoActivity.this,"需要开启权限才能使用此功能!");
            }
        }
        if (requestCode == 103) { //视频上传
            boolean isAllGranted = true;
            for (int grant : grantResults) {
                if(grant != PackageManager.PERMISSION_GRANTED){
                    isAllGranted = false;
                    break;
                }
            }
            if(isAllGranted) {
                picVideoSelect();
            }else
                ToastUtils.showLongToast(XmPicOrVideoActivity.this,"需要开启权限才能使用此功能!");
        }
        if (requestCode == 104) { //从相册选择视频
            boolean isAllGranted = true;
            for (int grant : grantResults) {
                if(grant != PackageManager.PERMISSION_GRANTED){
                    isAllGranted = false;
                    break;
                }
            }
            if(isAllGranted) {
                Intent intentVideo = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intentVideo.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intentVideo, PICK_VIDEO);
            }else{
                ToastUtils.showLongToast(XmPicOrVideoActivity.this,"需要开启权限才能使用此功能!");
            }
        }
    }

    /**
     * Uploads one file to the attachment endpoint; the query string is built from flag and
     * checkType. For flag "xm_picture", checkType "checkPicture" and id "88" it is
     * "?pcid=88&bt=1&ft=3". With an unknown flag the query is empty.
     */
    private void upLoadFiles(String vdPath){
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "图片/视频上传中...");

        String checkurl = "";
        // For "xm_video" and "xm_picture" the two branches send the same values, so only checkType
        // decides ft there; "xm_weiTuoShu" ignores checkType and always sends bt=22 and ft=3.
        if ("xm_video".equals(flag)) { //项目里面获取视频时走
            if ("checkVideo".equals(checkType)) { //选择视频
                checkurl = "?pcid="+strShuJuId+"&bt=1&ft=2";
            }else{ //选择图片
                checkurl = "?pcid="+strShuJuId+"&bt=1&ft=3";
            }
        }else if ("xm_picture".equals(flag)) { //项目里面获取图片时走
            if ("checkVideo".equals(checkType)) { //选择视频
                checkurl = "?pcid="+strShuJuId+"&bt=1&ft=2";
            }else{ //选择图片
                checkurl = "?pcid="+strShuJuId+"&bt=1&ft=3";
            }
        }else if ("xm_weiTuoShu".equals(flag)) { //项目点开委托书时传回来的参数
            checkurl = "?pcid="+strShuJuId+"&bt=22&ft=3"; //pcid为项目id
        }
        String strToken = share.getString("token","");
        OkHttpUtil.getDefault()
                .doUploadFileAsync(HttpInfo.Builder()
                        .addHead("token",strToken).setUrl(AppConfig.IP4+"res/attachmentFileUpload"+checkurl)
                        .addUploadFile("file",vdPath, new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) { //上传进度
                                // Progress is only logged; the loading dialog shows no percentage.
                                LogUtils.d("WU", "上传进度："+percent);
                            }
                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath,info);
                                LogUtils.d("上传返回:",info.getRetDetail());
                                // A reply containing "请检查" is treated as a failure before any JSON
                                // parsing, and its text is shown to the user.
                                if(info.getRetDetail().contains("请检查")){
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(XmPicOrVideoActivity.this,"上传失败！"+info.getRetDetail());
                                    return;
                                }
                                try {
                                    JSONObject res = new JSONObject(info.getRetDetail());
                                    String strStatus = res.optString("status");
                                    // getData runs asynchronously, so the manage button is shown
                                    // here before the refresh finishes; if that refresh finds no
                                    // data or a non-"200" status, getData hides it again.
                                    if ("200".equals(strStatus)) { //上传成功，刷新列表
                                        DialogUtils.closeDialog(dialog);
                                        getData();
                                        txtSave.setVisibility(View.VISIBLE); //显示右上角 “管理”字样
                                    } else {
                                        String errMsg = res.optString("message");
                                        ToastUtils.showLongToast(XmPicOrVideoActivity.this, errMsg);
                                        DialogUtils.closeDialog(dialog);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DialogUtils.closeDialog(dialog);
                                }
                            }
                        }).build());

    }

    /**
     * Joins every id in the adapter's static idLists with a trailing comma, for example ids "7"
     * and "9" become "7,9,", and posts it as "id". On status "200" it resets the selected count to
     * "0" and reloads the list.
     */
    private void delateData(){
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String strToken = share.getString("token","");
        String strDeleteIds = "";
        for (int i=0; i<PicOrVideoListAdapter.idLists.size(); i++){
            strDeleteIds = strDeleteIds + PicOrVideoListAdapter.idLists.get(i)+",";
        }
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("id", strDeleteIds);
        String jsonData = new Gson().toJson(mapData);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",strToken)
                        .addParamJson(jsonData)
                        .setUrl(AppConfig.IP4+"res/attachmentFileDelete")
                        .build(),new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String sDetails = info.getRetDetail();
                        LogUtils.d("删除数据返回："+sDetails);
                        try {
                            JSONObject res = new JSONObject(sDetails);
                            String strStatus = res.optString("status");
                            if ("200".equals(strStatus)) {
                                // On success the server's "message" is shown as the toast, the
                                // same field used for the error toast below.
                                String errMsg = res.optString("message");
                                ToastUtils.showLongToast(XmPicOrVideoActivity.this, errMsg);
                                txtCheckNum.setText("0");
                                getData();
                            } else {
                                String errMsg = res.optString("message");
                                ToastUtils.showLongToast(XmPicOrVideoActivity.this, errMsg);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Closed after the try/catch, so the dialog also closes when the reply
                        // cannot be parsed; onFailure closes it on its own path.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(XmPicOrVideoActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }


}
