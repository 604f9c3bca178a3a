/*
 * Lists, uploads and deletes the images or videos attached to one record, identified by the "id"
 * extra, with the "flag" extra ("sj_video" or "sj_picture") choosing which upload button is
 * visible and which ft value the list query sends. initView wires the views and calls getData,
 * which posts to the list endpoint and hands the date-grouped results to the adapter. The upload
 * buttons open a popup whose entries check runtime permissions and launch camera, gallery or
 * picker screens. onActivityResult and onRequestPermissionsResult route the returned paths into
 * upLoadFiles, which calls getData again after a successful upload. The text of txtSave ("管理" or
 * "全选") is the edit-mode state that onClick reads, and the delete button sends adapter.idLists to
 * delateData, which also re-queries.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Activity;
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

import androidx.annotation.NonNull;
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

/**商机--图片视频
 */
public class SjPicOrVideoActivity extends FragmentActivity implements View.OnClickListener {
    private FrameLayout framBack,framDelate;
    private TextView txtCancel,txtTitle,txtSave,txtCheckInfo;
    /**
     * Public and static, so it can be reached without an instance of this activity; the delete
     * callback resets it to "0" and the mode switches set or clear it.
     */
    public static TextView txtCheckNum;
    /**
     * Holds the last grouped list; getData replaces its list only when the response has a
     * non-empty data array.
     */
    private AllApplyTable moreMenu = new AllApplyTable();
    private RecyclerView recyclerView;
    private PicOrVideoListAdapter adapter;
    private SharedPreferences share;
    private LinearLayout layTopBtn,layUpLoadPic,layUpLoadVideo;
    private View vLine,viewCenter;
    private EasyPopup myUploadPop;
    /**
     * checkType is set to "checkPicture" or "checkVideo" just before each upload and read by
     * upLoadFiles to pick ft; flag comes from the intent and may be null.
     */
    private String checkType = "",flag="";
    /**
     * Maximum count passed to MultiImageSelector; it starts at 6, and both video entries set it to
     * 1, a value that remains for any later gallery pick in the same activity instance.
     */
    private int IMAGE_SIZE = 6;
    /**
     * The activity-result codes below go through onActivityResult, while the literal permission
     * codes 101 to 104 go through onRequestPermissionsResult, so the same numbers in both sets do
     * not clash.
     */
    private int PICK_PHOTO = 1002; //相册
    private int TAKE_CAMERA =1004; //相机
    private int PICK_VIDEO = 1006; //本地视频
    private int TAKE_VIDEO =1008; //拍摄视频
    private int OTHER_TAKE_VIDEO = 101;
    private int FILE_REQUEST_CODE = 102;
    /**
     * cameraFile is set before a photo capture and read on TAKE_CAMERA; cameraFile2 is set before
     * an Android 11+ video capture and read on TAKE_VIDEO.
     */
    private File cameraFile,cameraFile2;
    /**
     * Sent as pcid in both the list query and the upload URL.
     */
    private String strShuJuId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sj_pic_or_video);
        // initView already starts the first network load, so the status bar styling runs while
        // that request is in flight.
        initView();
        UtilsStyle.statusBarLightMode(this,R.color.btn_bg_nor);//白底黑字
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        // The token is re-read from the "zcCookie" preferences on every request; a missing key
        // yields an empty string header.
        share = getSharedPreferences("zcCookie", Activity.MODE_PRIVATE);
        framBack = (FrameLayout)findViewById(R.id.fram_edt_sj_picvid_back);
        txtCancel = (TextView)findViewById(R.id.txt_edt_sj_picvid_cancel);
        txtTitle = (TextView)findViewById(R.id.txt_sj_picvid_title);
        txtCheckNum = (TextView)findViewById(R.id.txt_sj_picvid_checknum);
        txtCheckInfo = (TextView)findViewById(R.id.txt_sj_picvid_checkinfo);
        txtSave = (TextView)findViewById(R.id.txt_edt_sj_picvid_save);
        layTopBtn = (LinearLayout)findViewById(R.id.lay_bjsj_pic_top_btn);
        layUpLoadPic = (LinearLayout)findViewById(R.id.lay_sj_upload_picture);
        viewCenter = findViewById(R.id.view_sj_upload_center);//图片视频中间的边距
        layUpLoadVideo = (LinearLayout)findViewById(R.id.lay_sj_upload_video);
        vLine = findViewById(R.id.vline_sj_bjpic);
        framDelate = (FrameLayout)findViewById(R.id.fram_bjsj_pic_bottom);

        framBack.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        layUpLoadPic.setOnClickListener(this);
        layUpLoadVideo.setOnClickListener(this);
        framDelate.setOnClickListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.recy_sj_edt_picvid);//图片视频列表
        // The adapter owns idLists, the selected ids that the delete button and delateData read.
        adapter = new PicOrVideoListAdapter(this,"shangJi");
        // Vertical scrolling is turned off for this layout manager, so the RecyclerView itself
        // never scrolls its rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滚动
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //添加图片视频
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)//弹窗背景变暗
                .setDimValue(0.5f)//背景变暗的值
                .setDimColor(Color.parseColor("#000000"))//背景变暗的颜色
                .apply();

        // With a missing or other flag neither branch runs, both upload buttons stay visible, and
        // getData sends an empty parameter map.
        flag = getIntent().getStringExtra("flag");
        if("sj_video".equals(flag)){//视频
            layUpLoadPic.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        }else if("sj_picture".equals(flag)){//图片
            layUpLoadVideo.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        }
        strShuJuId = getIntent().getStringExtra("id");
        getData();

    }
    //查询
    private void getData() {
        // The loading dialog is closed in both callbacks; on success it is closed after parsing,
        // even when parsing throws.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token=share.getString("token","");
        Map param = new HashMap();
        // Both flags send the same pcid and bt; only ft differs, 2 for the video flag and 3 for
        // the picture flag.
        if("sj_video".equals(flag)){//视频
            param.put("pcid",strShuJuId);
            param.put("ft","2");
            param.put("bt","5");
        }else if("sj_picture".equals(flag)){//图片
            param.put("pcid",strShuJuId);
            param.put("ft","3");
            param.put("bt","5");
        }
        // Gson turns the map into the JSON body, for example {"pcid":"7","ft":"2","bt":"5"}, with
        // key order left to the HashMap.
        Gson gson=new Gson();
        String str=gson.toJson(param);
        HttpInfo info= HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(str)
                .setUrl(AppConfig.IP4+"res/attachmentImageVideoList")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result=info.getRetDetail();
                LogUtils.d("商机---图片视频列表返回："+result);
                try {
                    JSONObject object=new JSONObject(result);
                    // optString yields "200" whether the status arrives as text or as a number, so
                    // both forms pass.
                    if("200".equals(object.optString("status"))){
                        String name,imgUrl,type,id;
                        ArrayList<TypeApplyTable> listApply = new ArrayList<>();
                        // Each data element is a date group with "createDate" and a "list" of
                        // files; a group with no list still becomes an entry with an empty list.
                        JSONArray array = object.optJSONArray("data");
                        if(array!=null && array.length()>0){
                            for(int i=0;i<array.length();i++){
                                ArrayList<ApplyTable> list = new ArrayList<>();
                                TypeApplyTable dataTime = new TypeApplyTable();
                                JSONObject objectNew = array.optJSONObject(i);
                                name = objectNew.optString("createDate");
                                dataTime.setName(name);

                                JSONArray arrayNew = objectNew.optJSONArray("list");
                                if(arrayNew!=null && arrayNew.length()>0){
                                    for(int m=0;m<arrayNew.length();m++){
                                        ApplyTable table = new ApplyTable();
                                        JSONObject objectTem = arrayNew.optJSONObject(m);
                                        // A relative url is prefixed with AppConfig.IP4; an empty
                                        // url stays empty instead of becoming the bare host.
                                        if(TextUtils.isEmpty(objectTem.optString("url"))){
                                            imgUrl = "";
                                        }else{
                                            imgUrl = AppConfig.IP4+objectTem.optString("url");
                                        }
                                        table.setImgUrl(imgUrl);

                                        id = objectTem.optString("id");
                                        type = objectTem.optString("fileType");
                                        table.setId(id);
                                        table.setType(type);

                                        list.add(table);
                                    }
                                }
                                dataTime.setList(list);
                                listApply.add(dataTime);
                            }
                            moreMenu.setList(listApply);
                            // optInt gives 0 when totalCount is absent.
                            adapter.updateData(listApply,object.optInt("totalCount"));
                            adapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showLongToast(SjPicOrVideoActivity.this,"暂无更多数据！");
                            txtSave.setVisibility(View.GONE);
                            // The label is reset while hidden so that, when an upload shows the
                            // button again, the first tap enters management rather than
                            // select-all.
                            txtSave.setText("管理");

                            listApply.clear();
                            adapter.updateData(listApply,0);
                            adapter.notifyDataSetChanged();

                            //恢复非编辑状态
                            framBack.setVisibility(View.VISIBLE);
                            txtCancel.setVisibility(View.GONE);
                            txtTitle.setText("图片视频");
                            txtCheckNum.setText("");
                            txtCheckInfo.setText("");
                            layTopBtn.setVisibility(View.VISIBLE);
                            vLine.setVisibility(View.VISIBLE);
                            framDelate.setVisibility(View.GONE);
                            adapter.setShowType("");
                            adapter.idLists.clear();
                        }
                    }else{
                        // Any non-200 status hides the manage button and shows the server message;
                        // the list keeps its previous contents.
                        txtSave.setVisibility(View.GONE);
                        String msg=object.optString("message");
                        ToastUtils.showLongToast(SjPicOrVideoActivity.this,msg);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Reached after both a parsed response and a JSONException, because the catch does
                // not return.
                DialogUtils.closeDialog(dialog);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(SjPicOrVideoActivity.this,"服务器连接失败,请重试!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case is keyed by view id; views without a listener registered in initView never
        // reach this switch.
        switch (v.getId()) {
            case R.id.fram_edt_sj_picvid_back://返回键
                finish();
                break;
            // Same reset as the empty-list branch of getData, except txtSave stays visible; the
            // selection is cleared too.
            case R.id.txt_edt_sj_picvid_cancel://取消键
                //恢复非编辑状态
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
                adapter.idLists.clear();
                break;
            case R.id.txt_edt_sj_picvid_save://管理/全选键
                // The label is the state: "管理" enters edit mode and relabels to "全选", so a second
                // tap lands in the select-all branch, which leaves the label unchanged.
                if("管理".equals(txtSave.getText().toString())){//管理
                    //删除按钮
                    framBack.setVisibility(View.GONE);
                    txtCancel.setVisibility(View.VISIBLE);
                    txtTitle.setText("已选中");
                    txtCheckNum.setText("0");
                    txtCheckInfo.setText("个文件");
                    txtSave.setText("全选");
                    layTopBtn.setVisibility(View.GONE);
                    vLine.setVisibility(View.GONE);
                    framDelate.setVisibility(View.VISIBLE);

                    // Selection is cleared on entry so the "0" shown in txtCheckNum matches the
                    // adapter.
                    adapter.setShowType("edit");
                    adapter.idLists.clear();
                }else if("全选".equals(txtSave.getText().toString())){//全选
                    // Clears first so switching to "all_choice" starts from an empty selection
                    // instead of adding to the ticked ids.
                    adapter.idLists.clear();
                    adapter.setShowType("all_choice");
                }
                break;
            case R.id.lay_sj_upload_picture://添加图片
                checkType = "checkPicture";
                // The popup is shown before initUploadPop runs; its content view already exists,
                // so the lookups inside work.
                myUploadPop.showAtLocation(findViewById(R.id.lay_bjsj_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop,checkType);
                break;
            case R.id.lay_sj_upload_video://添加视频
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_bjsj_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop,checkType);
                break;
            case R.id.fram_bjsj_pic_bottom://底部删除按钮
                // delateData builds its id string synchronously before posting, so clearing
                // idLists right after does not change the request.
                if(adapter.idLists.size()>0){
                    delateData();//删除
                    adapter.setShowType("edit");
                    adapter.idLists.clear();
                }else{
                    ToastUtils.showLongToast(this,"请选择要删除的文件!");
                }
                break;
        }
    }

    //------------------------------添加图片视频--------------------------------------------
//添加图片视频--点击各个选择
    private void initUploadPop(EasyPopup popview, String checkType) {
        // Of the four entries, two are shown per checkType; every call replaces the previous click
        // listeners, so nothing piles up across shows.
        FrameLayout framPszp = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framBdxc = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framPssp = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framBdsp = popview.findViewById(R.id.fram_fbsj_bdsp);

        if("checkPicture".equals(checkType)){//上传图片
            framPszp.setVisibility(View.VISIBLE);
            framBdxc.setVisibility(View.VISIBLE);
            framPssp.setVisibility(View.GONE);
            framBdsp.setVisibility(View.GONE);
        }else if("checkVideo".equals(checkType)){//上传视频
            framPszp.setVisibility(View.GONE);
            framBdxc.setVisibility(View.GONE);
            framPssp.setVisibility(View.VISIBLE);
            framBdsp.setVisibility(View.VISIBLE);
        }

        framPszp.setOnClickListener(new View.OnClickListener() {//拍摄照片
            @Override
            public void onClick(View v) {
                // Without the camera permission, the request uses code 102 and the capture resumes
                // in onRequestPermissionsResult; the popup closes on either path.
                if (ContextCompat.checkSelfPermission(SjPicOrVideoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SjPicOrVideoActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The name joins the app pictures directory path with a millisecond timestamp,
                    // placed under the PathUtil image path; its parent is created so the camera
                    // app can write the file that onActivityResult later reads.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), filePath+System.currentTimeMillis()+".jpg");
                    if(!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(SjPicOrVideoActivity.this, cameraFile)), TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });
        framBdxc.setOnClickListener(new View.OnClickListener() {//本地相册选择
            @Override
            public void onClick(View v) {
                // The gallery needs WRITE_EXTERNAL_STORAGE; a missing grant goes to code 101,
                // which opens the same selector once granted.
                if (ContextCompat.checkSelfPermission(SjPicOrVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SjPicOrVideoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    MultiImageSelector.create()
                            .showCamera(false).count(IMAGE_SIZE).multi().start(SjPicOrVideoActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
        framPssp.setOnClickListener(new View.OnClickListener() {//拍摄视频
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 1;
                int checkCameraPermission = ActivityCompat.checkSelfPermission(SjPicOrVideoActivity.this, Manifest.permission.CAMERA);
                int checkAudioPermission = ActivityCompat.checkSelfPermission(SjPicOrVideoActivity.this, Manifest.permission.RECORD_AUDIO);
                // Recording needs both camera and microphone; if either is missing, both are
                // requested under code 103, which calls picVideoSelect once granted.
                if (checkCameraPermission == PackageManager.PERMISSION_GRANTED && checkAudioPermission == PackageManager.PERMISSION_GRANTED) {
                    picVideoSelect();
                } else {
                    ActivityCompat.requestPermissions(SjPicOrVideoActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                }
                popview.dismiss();
            }
        });
        framBdsp.setOnClickListener(new View.OnClickListener() {//本地视频选择
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 1;
                // On Android 11 and above the picker opens only with all-files access; otherwise
                // the settings page opens under FILE_REQUEST_CODE and onActivityResult opens the
                // picker on return.
                if(android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.R){
                    if (Environment.isExternalStorageManager()){
                            Intent intent_vido = new Intent(Intent.ACTION_GET_CONTENT);
                            intent_vido.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                            intent_vido.addCategory(Intent.CATEGORY_OPENABLE);//按分类打开内容不能与其他共存
                            startActivityForResult(intent_vido, PICK_VIDEO);
                    }else {
                        Intent localIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        localIntent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(localIntent,FILE_REQUEST_CODE);
                    }
                } else {//安卓11以下
                    // Below Android 11 the picker opens with no runtime permission check in this
                    // branch.
                    Intent intent_vido = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent_vido.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent_vido, PICK_VIDEO);
                }
                popview.dismiss();
            }
        });
    }
//拍摄短视频
    private void picVideoSelect() {
        // Android 11 and above records with the system recorder into cameraFile2; older versions
        // use the SmartMediaPicker camera, whose results onActivityResult reads only under
        // OTHER_TAKE_VIDEO (101).
        if(android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.R) {
            try {
                //适配安卓11以上
                Intent localIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                localIntent.setAction("android.media.action.VIDEO_CAPTURE");
                localIntent.addCategory("android.intent.category.DEFAULT");
                String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), filePath + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                localIntent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile2));
                //设置视频录制的质量，0为低质量，1为高质量
                localIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                //录制视频大小限制为29M
                localIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 29L);
                //允许写入视频
                localIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(localIntent, TAKE_VIDEO);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            //适配安卓11以下SmartMediaPicker框架
            SmartMediaPicker.builder(this).withMaxImageSelectable(0).withMaxVideoSelectable(1).
                    withCountable(false).withMaxVideoLength(15 * 1000).
                    withMaxVideoSize(30).withMaxHeight(1920).withMaxWidth(1080).withMaxImageSize(2)
                    .withIsMirror(true).withImageEngine(new Glide4Engine())//镜像,添加自定义图片加载引擎
                    .withMediaPickerType(MediaPickerEnum.CAMERA).build()
                    .show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked here; the upload runs whenever cameraFile exists, after
        // amendRotatePhoto returns the path to send.
        if (requestCode == TAKE_CAMERA) {//拍照
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                String fileName = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                upLoadFiles(fileName);
            }
        }
        if(requestCode == PICK_PHOTO && data != null){//选择相册
            // "select_result" carries file paths; each one is uploaded separately, so three
            // pictures mean three requests, three dialogs and three list refreshes.
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
            if (stringArrayListExtra.size() > 0){
                checkType = "checkPicture";
                for(int i=0; i<stringArrayListExtra.size(); i++){
                    String imagPath = stringArrayListExtra.get(i);//获取选择的相册图片地址
                    upLoadFiles(imagPath);
                }
            }
        }
        if(requestCode == PICK_VIDEO && data != null){
            Uri selectedVideo = data.getData();
            if(selectedVideo!=null){
                checkType = "checkVideo";
                String videoPath = "";
                // FileUtils.getFilePath is tried first, and EaseCompat.getPath is used only when
                // it returns an empty string.
                if(!"".equals(FileUtils.getFilePath(SjPicOrVideoActivity.this,selectedVideo))){
                    videoPath = FileUtils.getFilePath(SjPicOrVideoActivity.this,selectedVideo);
                }else {
                    videoPath = EaseCompat.getPath(SjPicOrVideoActivity.this, selectedVideo);
                }
                // The size is compared with 30, the same limit the toast names in megabytes; a
                // rejected file clears checkType and nothing is uploaded.
                double fileSize = FileUtils.getFileOrFilesSize(videoPath,3);
                if(fileSize > 30){
                    ToastUtils.showLongToast(SjPicOrVideoActivity.this,"视频文件超过30M,请重新选择!");
                    checkType = "";
                }else {
                    upLoadFiles(videoPath);
                }
            }
        }
        // Unlike photo capture, this branch needs RESULT_OK before it looks at
        // cameraFile2.
        if(requestCode == TAKE_VIDEO && resultCode == RESULT_OK){//拍摄视频
            if (cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                String filePath = cameraFile2.getAbsolutePath();
                upLoadFiles(filePath);
            }
        }
        if (requestCode == OTHER_TAKE_VIDEO) {//第三方视频
            // The list of result paths becomes a single string: ["/a.mp4"] turns into "[/a.mp4]"
            // through Arrays.toString, and the substring then strips the brackets, giving
            // "/a.mp4".
            List<String> result = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (result != null && result.size() > 0) {
                checkType = "checkVideo";
                String vdPath = Arrays.toString(result.toArray());
                vdPath = vdPath.substring(1, vdPath.length() - 1);
                String mimeType = "";
                mimeType = SmartMediaPicker.getFileType(result.get(0));
                if (mimeType.contains("video")) {
                    SmartMediaPicker.getVideoDuration(result.get(0));
                }

                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);
            }
        }
        // Return from the all-files settings page; the picker opens only if all-files access
        // (below Android 11, both storage permissions) reports granted.
        if(FILE_REQUEST_CODE == requestCode){//安卓11的存储权限设置
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ? Environment.isExternalStorageManager() :
                    (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                // Same picker as the Android 11 branch of the local-video entry, so the chosen
                // file arrives under PICK_VIDEO.
                Intent intent_vido = new Intent(Intent.ACTION_GET_CONTENT);
                intent_vido.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent_vido.addCategory(Intent.CATEGORY_OPENABLE);//按分类打开内容不能与其他共存
                startActivityForResult(intent_vido, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(this, "存储权限获取失败!");
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each code treats the request as granted only if no entry in grantResults is denied; an
        // empty grantResults array leaves hasPermission true.
        if (requestCode == 101) {
            boolean hasPermission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                MultiImageSelector.create()
                        .showCamera(false).count(IMAGE_SIZE).multi().start(SjPicOrVideoActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(SjPicOrVideoActivity.this, "需要开启权限才能使用此功能!");
            }
        }
        // Repeats the photo capture setup of the camera entry, building a fresh cameraFile before
        // launching.
        if (requestCode == 102) {
            boolean hasPermission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), filePath+System.currentTimeMillis()+".jpg");
                if(!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(SjPicOrVideoActivity.this, cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(SjPicOrVideoActivity.this, "需要开启权限才能使用此功能!");
            }
        }
        if (requestCode == 103) {
            boolean hasPermission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(SjPicOrVideoActivity.this, "需要开启权限才能使用此功能!");
            }
        }
        // Opens the pre-Android-11 video picker, the same intent as the else branch of the
        // local-video entry.
        if (requestCode == 104) {
            boolean hasPermission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                Intent intent_vido = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent_vido.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent_vido, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(SjPicOrVideoActivity.this, "需要开启权限才能使用此功能!");
            }
        }
    }
    //上传
    private void upLoadFiles(String path){
        // Each call opens its own dialog and posts asynchronously, so several paths from one
        // gallery pick upload in parallel.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "图片/视频上传中...");
        String urlType = "";
        // Both flag branches compute the same query: ft=2 when checkType is "checkVideo" and ft=3
        // otherwise, for example "?pcid=7&bt=5&ft=2"; with any other flag urlType stays empty and
        // the URL has no query.
        if ("sj_video".equals(flag)) {
            if ("checkVideo".equals(checkType)) {
                urlType = "?pcid=" + strShuJuId+"&bt=5&ft=2";
            } else {
                urlType = "?pcid=" + strShuJuId+"&bt=5&ft=3";
            }
        }else if("sj_picture".equals(flag)){
            if ("checkVideo".equals(checkType)) {
                urlType = "?pcid=" + strShuJuId+"&bt=5&ft=2";
            } else {
                urlType = "?pcid=" + strShuJuId+"&bt=5&ft=3";
            }
        }
        String token=share.getString("token","");
        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4+"res/attachmentFileUpload"+urlType)
                .addUploadFile("file",path,new ProgressCallback(){
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                        LogUtils.d("WU","上传进度："+percent);
                    }
                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath,info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        // A reply containing "请检查" is treated as failure before any JSON parsing,
                        // and the raw reply is shown to the user.
                        if (info.getRetDetail().contains("请检查")){
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(SjPicOrVideoActivity.this, "上传失败！"+info.getRetDetail());
                            return;
                        }
                        try {
                            JSONObject jsonObject= new JSONObject(info.getRetDetail());
                            // On success the upload dialog is closed before getData opens its own;
                            // showing txtSave undoes the hiding done when the list was empty.
                            if (jsonObject.optString("status").equals("200")){
                                DialogUtils.closeDialog(dialog);
                                getData();
                                txtSave.setVisibility(View.VISIBLE);
                            }else {
                                ToastUtils.showLongToast(SjPicOrVideoActivity.this, jsonObject.optString("message"));
                                DialogUtils.closeDialog(dialog);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(SjPicOrVideoActivity.this, "上传失败！");
                        }
                    }
                })
                .build());
    }

//商机删除
    private void delateData() {
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token=share.getString("token","");
        String ids = "";
        // Every id is followed by a comma, so ["3","8"] becomes "3,8,", which is sent as the
        // single "id" value.
        for(int i = 0; i<adapter.idLists.size(); i++){
            ids = ids+adapter.idLists.get(i)+",";
        }
        Map param = new HashMap();
        param.put("id",ids);
        Gson gson=new Gson();
        String str=gson.toJson(param);
        HttpInfo info= HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(str)
                .setUrl(AppConfig.IP4+"res/attachmentFileDelete")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result=info.getRetDetail();
                LogUtils.d("删除数据返回："+result);
                try {
                    JSONObject object=new JSONObject(result);
                    if("200".equals(object.optString("status"))){
                        String msg=object.optString("message");
                        ToastUtils.showLongToast(SjPicOrVideoActivity.this,msg);
                        // The count is reset before the refresh; if no files remain, the empty
                        // branch of getData also leaves edit mode.
                        txtCheckNum.setText("0");
                        getData();
                    }else{
                        String msg=object.optString("message");
                        ToastUtils.showLongToast(SjPicOrVideoActivity.this,msg);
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
                ToastUtils.showLongToast(SjPicOrVideoActivity.this,"服务器连接失败,请重试!");
            }
        });
    }
}
