/*
 * Lists, uploads and deletes the images or videos attached to one record, whose id and category
 * arrive as the "id" and "flag" intent extras. getData posts the record id with a file-type and
 * business-type pair chosen by flag, parses the reply into groups keyed by creation date, and
 * hands them to PicOrVideoListAdapter. Uploads start from a bottom popup whose options launch the
 * camera, an album picker or a video chooser; onActivityResult routes each result to upLoadFiles,
 * which reads checkType and flag to build its query string. Every successful upload or delete
 * calls getData again to refresh the list. An edit mode driven by txtSave's label shares the
 * selected ids through the adapter's static idLists.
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

/**********************************************************************************************************
 * @描述：<资金--图片视频>
 ***********************************************************************************************************/
public class ZjPicOrVideoActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * framBack and framDelate swap with the edit mode: the back button shows in normal mode, and
     * the bottom delete bar shows only while editing.
     */
    private FrameLayout framBack,framDelate;
    private TextView txtCancel,txtSave,txtTitle;
    /**
     * Static, so each instance's initView overwrites it with its own label, and any class can
     * reach the selected-count label through the class name.
     */
    public static TextView txtCheckNum;
    private TextView txtCheckInfo;
    private RecyclerView recyclerView;
    private LinearLayout layUpLoadPic;
    private View viewCenter;
    private LinearLayout layUpLoadVideo;
    private LinearLayout layTopBtn;
    /**
     * layTopBtn holds the upload buttons; it and vLine are hidden while editing and shown again on
     * cancel or when the list comes back empty.
     */
    private View vLine;
    //上传需要
    private SharedPreferences share;

    /**
     * Created with the "ziJin" tag; it receives the parsed groups with the total count, and a
     * display mode of "", "edit" or "all_choice" from this activity.
     */
    private PicOrVideoListAdapter adapter;
    /**
     * cameraFile is the output target for photos from the system camera, and cameraFile2 the
     * target for videos recorded on Android 11 and above; onActivityResult uploads either one only
     * if the file exists afterwards.
     */
    private File cameraFile,cameraFile2;
    /**
     * Holds the group list from the most recent non-empty getData response.
     */
    private AllApplyTable moreMenu = new AllApplyTable();
    private EasyPopup myUploadPop;

    /**
     * Either "checkPicture" or "checkVideo". The upload buttons set it to choose the popup
     * options, and onActivityResult sets it again just before upLoadFiles, which reads it to pick
     * ft=2 (video) or ft=3 (image). An oversize video resets it to "".
     */
    private String checkType = "";
    /**
     * Maximum number of photos passed to the album picker. It starts at 6, and both video options
     * set it to 1. Nothing here raises it again, so an album pick made after tapping a video
     * option allows one photo.
     */
    private int IMAGE_SIZE = 6;
    /**
     * Request codes for startActivityForResult only need to differ from each other inside
     * onActivityResult. Permission requests report to onRequestPermissionsResult, a separate
     * callback with its own codes 101 to 104, so equal numbers in the two channels do not collide.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    private int PICK_VIDEO = 1006;
    private int TAKE_VIDEO = 1008;
    //android11以下视频拍摄回调
    private int OTHER_TAKE_VIDEO = 101;
    //android11以上视频文件读取权限
    private int FILE_REQUEST_CODE = 102;


    /**
     * flag is "zj_video", "zj_picture" or "zj_weiTuoShu". Any other value leaves both upload
     * buttons visible, gives getData an empty parameter map and gives upLoadFiles an empty query
     * string. strShuJuId is the record id, sent as pcid.
     */
    private String flag = "";
    private String strShuJuId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pic_or_video);
        // initView already starts the first getData request, so the list load begins before the
        // status bar styling is applied.
        initView();
        UtilsStyle.statusBarLightMode(ZjPicOrVideoActivity.this,R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(ZjPicOrVideoActivity.this);

    }

    public void initView(){

        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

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

        // All six clickable views report to onClick below, which switches on the view id.
        framBack.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        layUpLoadPic.setOnClickListener(this);
        layUpLoadVideo.setOnClickListener(this);
        framDelate.setOnClickListener(this);

        recyclerView = findViewById(R.id.recy_edt_picvid);
        adapter = new PicOrVideoListAdapter(ZjPicOrVideoActivity.this,"ziJin");
        // Returning false stops the RecyclerView from scrolling vertically by itself.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(ZjPicOrVideoActivity.this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滚动
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //上传文件弹框
        myUploadPop = EasyPopup.create()
                .setContentView(ZjPicOrVideoActivity.this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(ZjPicOrVideoActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        flag = getIntent().getStringExtra("flag");
        // For example, "zj_video" hides the picture button and the spacer, so only video upload
        // remains; picture and entrustment flags hide the video button instead.
        if ("zj_video".equals(flag)){
            layUpLoadPic.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        }else if ("zj_picture".equals(flag) || "zj_weiTuoShu".equals(flag)){
            layUpLoadVideo.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        }
        strShuJuId = getIntent().getStringExtra("id");

        getData();

    }

    /**
     * Posts a JSON body to res/attachmentImageVideoList and rebuilds the adapter from the reply.
     * The loading dialog closes on failure and after every success path, including a JSON parse
     * error.
     */
    private void getData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(ZjPicOrVideoActivity.this, "加载中...");//开启加载框
        String tk = share.getString("token", "");

        Map<String, String> dataData = new HashMap<>();
        // zj_video sends ft 2 and bt 2, zj_picture sends ft 3 and bt 2, and zj_weiTuoShu sends ft
        // 3 and bt 22; upLoadFiles uses the same bt value for each flag. With any other flag the
        // map stays empty, and Gson turns it into "{}".
        if ("zj_video".equals(flag)){
            dataData.put("pcid", strShuJuId);//根据流程
            dataData.put("ft", "2");//文件类型(3=图片 2=视频)
            dataData.put("bt", "2");//业务类型
        }else  if ("zj_picture".equals(flag)){
            dataData.put("pcid", strShuJuId);//根据流程
            dataData.put("ft", "3");//文件类型(3=图片 2=视频)
            dataData.put("bt", "2");//业务类型
        }else  if ("zj_weiTuoShu".equals(flag)){
            dataData.put("pcid", strShuJuId);//根据流程
            dataData.put("ft", "3");//文件类型(3=图片 2=视频)
            dataData.put("bt", "22");//业务类型
        }
        String data = new Gson().toJson(dataData);

        HttpInfo info = HttpInfo.Builder().addHead("token",tk).addParamJson(data)
                .setUrl(AppConfig.IP4 + "res/attachmentImageVideoList").build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();
                        LogUtils.d("资金---图片视频列表返回："+json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String status = jsonObject.optString("status");
                            // Only status "200" is parsed. Any other status hides txtSave and
                            // shows the server's message.
                            if ("200".equals(status)) {
                                //解析数据
                                ArrayList<TypeApplyTable> typeList = new ArrayList<>();//类型list

                                // Expected reply shape: "data" is an array of groups, each with a
                                // "createDate" used as the group name and a "list" of items
                                // carrying url, id and fileType.
                                JSONArray data = jsonObject.optJSONArray("data");

                                if (data != null && data.length() > 0) {//有数据
                                    for (int i = 0; i < data.length(); i++) {
                                        TypeApplyTable typeTable = new TypeApplyTable();
                                        ArrayList<ApplyTable> classList = new ArrayList<>();
                                        //type类型
                                        JSONObject j = data.optJSONObject(i);
                                        typeTable.setName(j.optString("createDate"));
                                        //type中list
                                        JSONArray dataArray = j.optJSONArray("list");
                                        if (dataArray != null && dataArray.length() > 0) {//有数据
                                            for (int ii = 0; ii < dataArray.length(); ii++) {
                                                ApplyTable applyTable = new ApplyTable();
                                                //item中list
                                                JSONObject item = dataArray.optJSONObject(ii);
                                                // A relative url gets the server prefix, so
                                                // "res/a.jpg" becomes AppConfig.IP4 + "res/a.jpg".
                                                // An empty url stays "" instead of turning into the
                                                // bare host.
                                                if(TextUtils.isEmpty(item.optString("url"))){applyTable.setImgUrl("");}else{
                                                    applyTable.setImgUrl(AppConfig.IP4 + item.optString("url"));
                                                }
                                                applyTable.setId(item.optString("id"));
                                                applyTable.setType(item.optString("fileType"));
                                                classList.add(applyTable);
                                            }
                                        }
                                        typeTable.setList(classList);
                                        typeList.add(typeTable);
                                    }
                                    moreMenu.setList(typeList);
                                    // totalCount is read from the top-level object, and optInt
                                    // gives 0 when it is missing.
                                    adapter.updateData(typeList,jsonObject.optInt("totalCount"));
                                    adapter.notifyDataSetChanged();
                                } else {//无数据
                                    ToastUtils.showLongToast(ZjPicOrVideoActivity.this,"暂无更多数据！");
                                    // An empty list drops edit mode the same way Cancel does,
                                    // and txtSave is also hidden.
                                    txtSave.setVisibility(View.GONE);
                                    txtSave.setText("管理");

                                    // typeList is already empty here. Passing it with a count of 0
                                    // clears whatever the adapter showed before, for example after
                                    // the last file was deleted.
                                    typeList.clear();
                                    adapter.updateData(typeList,0);
                                    adapter.notifyDataSetChanged();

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
                                }
                            } else {
                                // A non-200 status also hides the manage button, so edit mode
                                // cannot start on a failed load.
                                txtSave.setVisibility(View.GONE);
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(ZjPicOrVideoActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // This runs after the try/catch, so the dialog also closes when JSON
                        // parsing throws.
                        DialogUtils.closeDialog(dialog);//关闭加载框
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);//关闭加载框
                        ToastUtils.showLongToast(ZjPicOrVideoActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Shows two of the four popup options, picture or video, according to checkType; any other
     * value leaves their visibility as it was. Each option dismisses the popup after acting,
     * whether it launched something or only asked for a permission.
     */
    private void initUploadPop(EasyPopup getPlayPop, String checkType) {
        FrameLayout framPicZp = getPlayPop.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framPicDc = getPlayPop.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framVideoZp = getPlayPop.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framVideoDc = getPlayPop.findViewById(R.id.fram_fbsj_bdsp);

        if ("checkPicture".equals(checkType)) {//上传图片
            framPicZp.setVisibility(View.VISIBLE);
            framPicDc.setVisibility(View.VISIBLE);
            framVideoZp.setVisibility(View.GONE);
            framVideoDc.setVisibility(View.GONE);
        } else if ("checkVideo".equals(checkType)) {//上传视频
            framPicZp.setVisibility(View.GONE);
            framPicDc.setVisibility(View.GONE);
            framVideoZp.setVisibility(View.VISIBLE);
            framVideoDc.setVisibility(View.VISIBLE);
        }

        framPicZp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int cameraPermission = ContextCompat.checkSelfPermission(ZjPicOrVideoActivity.this, Manifest.permission.CAMERA);
                // Without camera permission it requests it with code 102. When that is granted,
                // onRequestPermissionsResult repeats the file setup and launches the camera
                // itself.
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ZjPicOrVideoActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    File dcimFile = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    String dcmPath = dcimFile.getAbsolutePath();
                    // The current milliseconds make a new file name for each capture, and missing
                    // parent directories are created first. cameraFile must be assigned before the
                    // launch, because onActivityResult reads it to find the photo.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(),
                            dcmPath + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(ZjPicOrVideoActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }
                getPlayPop.dismiss();
            }
        });

        framPicDc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Write permission is requested with code 101; when it is granted,
                // onRequestPermissionsResult opens the same picker. The picker allows up to
                // IMAGE_SIZE photos in multi mode and shows no camera tile.
                if (ContextCompat.checkSelfPermission(ZjPicOrVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ZjPicOrVideoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    MultiImageSelector.create().showCamera(false).count(IMAGE_SIZE).multi().start(ZjPicOrVideoActivity.this, PICK_PHOTO);
                }
                getPlayPop.dismiss();
            }
        });

        framVideoZp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMAGE_SIZE = 1;
                int cameraPermission = ActivityCompat.checkSelfPermission(ZjPicOrVideoActivity.this, android.Manifest.permission.CAMERA);
                int audioPermission = ActivityCompat.checkSelfPermission(ZjPicOrVideoActivity.this, android.Manifest.permission.RECORD_AUDIO);
                // Video recording needs both camera and audio permission. If either is missing,
                // both are requested with code 103, which calls picVideoSelect when granted.
                if (cameraPermission == PackageManager.PERMISSION_GRANTED && audioPermission == PackageManager.PERMISSION_GRANTED) {
                    picVideoSelect();//拍摄视频
                } else {
                    ActivityCompat.requestPermissions(ZjPicOrVideoActivity.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO}, 103);
                }
                getPlayPop.dismiss();
            }
        });

        framVideoDc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMAGE_SIZE = 1;
                //android11以上单独处理
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android11
                    if (Environment.isExternalStorageManager()) {//是否已经获取了权限，是true
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO);
                    } else {
                        //跳转系统权限的界面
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
                getPlayPop.dismiss();
            }
        });
    }

    //视频拍摄
    private void picVideoSelect() {
        //Android 11.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            // On Android 11 and above, the system recorder writes to cameraFile2 at quality 1 with
            // a size cap of 29*1024*1024 = 30,408,704 bytes, and gets write access to the URI. Any
            // exception, for example no app to handle the capture intent, is only printed, so the
            // tap shows nothing. Below Android 11, SmartMediaPicker opens its camera for a single
            // video.
            try{
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                File dcimFile = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                String dcmPath = dcimFile.getAbsolutePath();
                // The name is built the same way as the photo file, with a new millisecond stamp
                // and missing parent directories created first.
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(),
                        dcmPath + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                //添加该句才可以输出到指定文件
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile2));
                //设置视频质量1是高0是低
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                //设置资源大小，单位为b，long型
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long) 29 * 1024 * 1024);
                //FLAG_GRANT_WRITE_URI_PERMISSION="允许写入文件"
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else { //Android 11.0以下版本
            //视频拍摄
            SmartMediaPicker.builder(ZjPicOrVideoActivity.this).withMaxImageSelectable(0)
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
                    .build().show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_bjpic_bottom://删除文件
                // delateData copies idLists into its request string right away, before the clear
                // below, so clearing right after the call does not empty the request. The adapter
                // stays in "edit" mode. With nothing selected, only a toast appears.
                if (PicOrVideoListAdapter.idLists.size() > 0){
                    delateData();
                    adapter.setShowType("edit");
                    PicOrVideoListAdapter.idLists.clear();
                }else{
                    ToastUtils.showLongToast(ZjPicOrVideoActivity.this,"请选择要删除的文件!");
                }
                break;
            case R.id.fram_edt_picvid_back:
                finish();
                break;
            case R.id.lay_upload_picture:
                // checkType is set first because initUploadPop reads it to choose which options to
                // show.
                checkType = "checkPicture";
                myUploadPop.showAtLocation(findViewById(R.id.lay_bianji_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop,checkType);
                break;
            case R.id.lay_upload_video:
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_bianji_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop,checkType);
                break;
            case R.id.txt_edt_picvid_cancel:
                // Cancel restores normal mode: back button, title, empty counter, "管理" label,
                // upload buttons, and a cleared selection.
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
            case R.id.txt_edt_picvid_save:
                // txtSave's label is the state. "管理" enters edit mode, sets the counter to "0" and
                // changes the label to "全选". "全选" switches the adapter to select-all. Any other
                // label does nothing.
                if("管理".equals(txtSave.getText().toString())){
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
                }else if("全选".equals(txtSave.getText().toString())){
                    // The shared selection is emptied before the adapter gets the all_choice mode,
                    // so no earlier picks carry over into it.
                    PicOrVideoListAdapter.idLists.clear();
                    adapter.setShowType("all_choice");
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Each request code is checked by its own if statement, so only the matching block runs
        // for a given result.
        super.onActivityResult(requestCode, resultCode, data);
        //拍照获取
        if (requestCode == TAKE_CAMERA) {
            // The existence of cameraFile is the signal here, not resultCode. amendRotatePhoto
            // returns the path that gets uploaded.
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                String filePath = cameraFile.getAbsolutePath();
                filePath = PhotoBitmapUtils.amendRotatePhoto(filePath, getApplicationContext());
                upLoadFiles(filePath);
            }
        }

        if (requestCode == PICK_PHOTO) {
            if (data != null) {
                final ArrayList<String> list = data.getStringArrayListExtra("select_result");
                // Each selected path gets its own upload, loading dialog and getData refresh;
                // three photos mean three uploads and three reloads.
                if (list.size() > 0) {
                    checkType = "checkPicture";
                    for (int i = 0; i < list.size(); i++) {
                        upLoadFiles(list.get(i));
                    }
                }
            }
        }

        //视频选择
        if (requestCode == PICK_VIDEO) {
            if (data != null) {
                Uri vdoUri = data.getData();
                if (vdoUri != null) {
                    checkType = "checkVideo";
                    String vdPath;
                    // FileUtils.getFilePath is tried first, and EaseCompat.getPath is used only
                    // when that returns "".
                    if(!"".equals(FileUtils.getFilePath(this, vdoUri))){
                        vdPath = FileUtils.getFilePath(this, vdoUri);//根据相册名称获取视频真实路径
                    }else{
                        vdPath = EaseCompat.getPath(this, vdoUri);
                    }

                    //判断视频大小是否超过30M
                    double length = FileUtils.getFileOrFilesSize(vdPath, 3);
                    if (length > 30) {
                        ToastUtils.showLongToast(ZjPicOrVideoActivity.this, "视频文件超过30M,请重新选择!");
                        checkType = "";
                    } else {
                        upLoadFiles(vdPath);
                    }
                }
            }
        }

        //视频拍摄回调
        if (requestCode == TAKE_VIDEO) {
            // A recorded video is uploaded only when the result is RESULT_OK and the output
            // file exists.
            if (resultCode == RESULT_OK) {
                if (cameraFile2 != null && cameraFile2.exists()) {
                    checkType = "checkVideo";
                    String filePath = cameraFile2.getAbsolutePath();
                    upLoadFiles(filePath);
                }
            }
        }

        if (requestCode == OTHER_TAKE_VIDEO) {
            // SmartMediaPicker's paths are joined into one string. For ["/x/v.mp4"],
            // Arrays.toString gives "[/x/v.mp4]", and the substring strips the brackets to leave
            // "/x/v.mp4". Two paths would become the single string "a, b".
            List<String> pathList = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (pathList != null && pathList.size() > 0) {
                checkType = "checkVideo";
                String vdPath = Arrays.toString(pathList.toArray());
                String vPath = vdPath.substring(1, vdPath.length() - 1);
                if (SmartMediaPicker.getFileType(pathList.get(0)).contains("video")) {
                    SmartMediaPicker.getVideoDuration(pathList.get(0));
                }
                LogUtils.d("File", "vdPath==" + vPath);
                upLoadFiles(vPath);
            }
        }
        if (requestCode == FILE_REQUEST_CODE) {
            // Coming back from the all-files settings page, the picker opens only if all-files
            // access (below Android 11, both READ and WRITE external storage) is granted.
            int readPermission = ActivityCompat.checkSelfPermission(ZjPicOrVideoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(ZjPicOrVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED)) {
                Intent intents = new Intent(Intent.ACTION_GET_CONTENT);
                intents.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intents.addCategory(Intent.CATEGORY_OPENABLE);
                // This opens the same openable video chooser as framVideoDc, and its result comes
                // back as PICK_VIDEO.
                startActivityForResult(intents, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(ZjPicOrVideoActivity.this, "存储权限获取失败!");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch counts as granted only if every entry in grantResults is PERMISSION_GRANTED.
        // An empty grantResults array leaves permission true, because the loop never runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            boolean permission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permission = false;
                    break;
                }
            }
            if (permission) {
                // Code 101 comes from the album option and opens the picker with the current
                // IMAGE_SIZE.
                MultiImageSelector.create().showCamera(false).count(IMAGE_SIZE).multi().start(ZjPicOrVideoActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(ZjPicOrVideoActivity.this,"需要开启权限才能使用此功能!");
            }
        }else if(requestCode == 102){//拍照的权限
            boolean permission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permission = false;
                    break;
                }
            }
            if (permission) {
                // Code 102 repeats the capture setup from framPicZp: a new timestamped file, its
                // parent directories, then the camera launch.
                File dcimFile = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                String dcmPath = dcimFile.getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), dcmPath + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(ZjPicOrVideoActivity.this, cameraFile)),
                        TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(ZjPicOrVideoActivity.this,"需要开启权限才能使用此功能!");
            }
        }else if(requestCode == 103){//拍摄视频的权限
            boolean permission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permission = false;
                    break;
                }
            }
            if (permission) {
                picVideoSelect();//拍摄视频
            } else {
                ToastUtils.showLongToast(ZjPicOrVideoActivity.this,"需要开启权限才能使用此功能!");
            }
        }else if(requestCode == 104){//读取视频的权限
            boolean permission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permission = false;
                    break;
                }
            }
            if (permission) {
                // Code 104 opens the same ACTION_PICK video chooser as the pre-Android 11 branch
                // of framVideoDc.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(ZjPicOrVideoActivity.this,"需要开启权限才能使用此功能!");
            }
        }
    }

    //上传图片视频文件
    private void upLoadFiles(String files) {
        // Uploads one file per call, each with its own loading dialog.
        final Dialog dialog = DialogUtils.createLoadingDialog(ZjPicOrVideoActivity.this, "图片/视频上传中...");

        String addApi = "";
        // For flag "zj_picture", checkType "checkPicture" and id "A1", addApi is
        // "?pcid=A1&bt=2&ft=3". zj_weiTuoShu ignores checkType and always sends bt=22&ft=3. An
        // unknown flag leaves addApi "", so the URL has no query.
        if ("zj_video".equals(flag)){//新增视频
            addApi = "checkVideo".equals(checkType)? "?pcid="+strShuJuId+"&bt=2&ft=2" : "?pcid="+strShuJuId+"&bt=2&ft=3";
        } else if ("zj_picture".equals(flag)){//新增图片
            addApi = "checkVideo".equals(checkType)? "?pcid="+strShuJuId+"&bt=2&ft=2" : "?pcid="+strShuJuId+"&bt=2&ft=3";
        }else if ("zj_weiTuoShu".equals(flag)){//新增图片
            addApi = "?pcid="+strShuJuId+"&bt=22&ft=3";
        }

        String tk = share.getString("token", "");
        HttpInfo info = HttpInfo.Builder().addHead("token",tk)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload"+addApi)
                .addUploadFile("file", files, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(final String filePath, final HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        // A body containing this marker text counts as failure before any JSON
                        // parsing, and the raw body is shown in the toast.
                        if (info.getRetDetail().contains("请检查")) {
                            DialogUtils.closeDialog(dialog);//关闭加载框
                            ToastUtils.showLongToast(ZjPicOrVideoActivity.this, "上传失败！" + info.getRetDetail());
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                if ("200".equals(jsonObject.optString("status"))) {
                                    DialogUtils.closeDialog(dialog);//关闭加载框
                                    // On success the list reloads and txtSave shows again, since
                                    // an empty or failed earlier load may have hidden it.
                                    getData();
                                    txtSave.setVisibility(View.VISIBLE);

                                } else {
                                    ToastUtils.showLongToast(ZjPicOrVideoActivity.this, jsonObject.optString("message"));
                                    DialogUtils.closeDialog(dialog);//关闭加载框
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogUtils.closeDialog(dialog);//关闭加载框
                            }
                        }
                    }
                }).build();
        OkHttpUtil.getDefault().doUploadFileAsync(info);
    }

    //删除资金文件
    private void delateData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(ZjPicOrVideoActivity.this, "加载中...");//开启加载框
        String tk = share.getString("token", "");

        //拼接id格式
        String ids = "";
        // The ids are joined with a comma after each one, so ["5","9"] gives "5,9,". onClick only
        // calls this when the list is non-empty.
        for (int i = 0; i < PicOrVideoListAdapter.idLists.size(); i++) {
            ids += PicOrVideoListAdapter.idLists.get(i) + ",";
        }
        //字典转json格式
        Map<String, String> dataData = new HashMap<>();
        // Sent as the JSON body {"id":"5,9,"}.
        dataData.put("id", ids);
        String data = new Gson().toJson(dataData);

        HttpInfo info = HttpInfo.Builder().addHead("token",tk).addParamJson(data)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete").build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();
                        LogUtils.d("删除数据返回："+json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(ZjPicOrVideoActivity.this,message);
                                // The counter returns to "0" while the adapter stays in the "edit"
                                // mode onClick set. getData then shows its own loading dialog.
                                txtCheckNum.setText("0");
                                getData();
                            } else {
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(ZjPicOrVideoActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // This dialog closes after the reload has been started, and also after a
                        // JSON parse error.
                        DialogUtils.closeDialog(dialog);//关闭加载框
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);//关闭加载框
                        ToastUtils.showLongToast(ZjPicOrVideoActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }
}
