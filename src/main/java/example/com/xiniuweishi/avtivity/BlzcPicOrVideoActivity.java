/*
 * Shows, uploads and deletes the pictures and videos attached to one bad-asset record, using three
 * server endpoints under AppConfig.IP4. The intent's "flag" picks the media kind and its "id"
 * names the record; together they set the bt, ft and pcid values sent both when listing and when
 * uploading. getData fetches the list as groups keyed by creation date and hands them to
 * PicOrVideoListAdapter. Each capture or pick started from the bottom popup comes back through
 * onActivityResult into upLoadFiles, which reloads the list on success. txtSave's text doubles as
 * the browse/select mode, and delateData removes the ids the adapter has collected and then
 * reloads.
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
 * 不良资产图片/视频管理页面
 */
public class
BlzcPicOrVideoActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtTitle,txtCheckInfo,txtCancel,txtSave;
    /**
     * Static, so it points at the view of the most recently created instance; initView reassigns
     * it and the delete callback resets it to "0".
     */
    public static TextView txtCheckNum ;
    private LinearLayout layTopBtn,layUpLoadPic,layUpLoadVideo;
    private View vLine,viewCenter;
    private FrameLayout framDelate;
    private RecyclerView recyclerView;
    /**
     * Besides showing the groups, the adapter holds idLists, the ids selected for deletion, and a
     * display mode set through setShowType: "", "edit" or "all_choice".
     */
    private PicOrVideoListAdapter adapter;
    //更多——图片、视频集合
    private AllApplyTable moreMenu = new AllApplyTable();
    /**
     * A single popup serves both picture and video uploads; initUploadPop reconfigures its visible
     * rows each time it is shown.
     */
    private EasyPopup myUploadPop;
    /**
     * "checkPicture", "checkVideo" or empty. It picks the popup rows, and in upLoadFiles it
     * decides between ft=2 and ft=3. It is cleared when a picked video is rejected for size.
     */
    private String checkType = "";
    /**
     * cameraFile is the photo capture target and cameraFile2 the video capture target.
     * onActivityResult uploads them only when the camera returned RESULT_OK and the file exists on
     * disk.
     */
    private File cameraFile,cameraFile2;
    /**
     * Holds the "token" string sent as a header on every request; a missing token becomes "".
     */
    private SharedPreferences share;
    /**
     * Request codes for startActivityForResult, plus IMAGE_SIZE, the maximum count passed to the
     * multi-image selector. Permission requests use the literal codes 101, 102 and 103, matched in
     * onRequestPermissionsResult, which is a separate callback from onActivityResult.
     */
    private int
            IMAGE_SIZE = 6,
            PICK_PHOTO = 1002,
            TAKE_CAMERA = 1004,
            PICK_VIDEO = 1006,
            TAKE_VIDEO = 1008,
            OTHER_TAKE_VIDEO = 101,
            FILE_REQUEST_CODE =  102;
    /**
     * Expected to be "blzc_video", "blzc_picture" or "blzc_weiTuoShu". Any other value leaves both
     * upload buttons visible, sends an empty parameter map from getData and an empty query from
     * upLoadFiles.
     */
    private String flag="";
    /**
     * The record id, sent as pcid on list and upload requests.
     */
    private String strShuJuId = "";

    /**
     * The layout is set before initView so its findViewById calls can find the views; the status
     * bar is styled afterwards.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pic_or_video);
        initView();
        UtilsStyle.statusBarLightMode(BlzcPicOrVideoActivity.this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(BlzcPicOrVideoActivity.this);
    }

    /**
     * Binds views and click handlers and builds the adapter and the popup. It then hides the
     * upload button that does not fit the flag and calls getData last, because getData reads the
     * flag and strShuJuId set here.
     */
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_edt_picvid_back);
        txtCancel = (TextView) findViewById(R.id.txt_edt_picvid_cancel);
        txtTitle = (TextView) findViewById(R.id.txt_picvid_title);
        txtCheckNum = (TextView) findViewById(R.id.txt_picvid_checknum);
        txtCheckInfo = (TextView) findViewById(R.id.txt_picvid_checkinfo);
        txtSave = (TextView) findViewById(R.id.txt_edt_picvid_save);
        layTopBtn = (LinearLayout) findViewById(R.id.lay_bjpic_top_btn);
        layUpLoadPic = (LinearLayout) findViewById(R.id.lay_upload_picture);
        viewCenter = findViewById(R.id.view_upload_center);
        layUpLoadVideo = (LinearLayout) findViewById(R.id.lay_upload_video);
        vLine = findViewById(R.id.vline_bjpic);
        framDelate = (FrameLayout) findViewById(R.id.fram_bjpic_bottom);

        // Each of these views is routed into this activity's onClick, which dispatches on the view
        // id.
        framBack.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        layUpLoadPic.setOnClickListener(this);
        layUpLoadVideo.setOnClickListener(this);
        framDelate.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recy_edt_picvid);
        //适配器
        adapter = new PicOrVideoListAdapter(this,"buLiangZiChan");
        // The layout manager refuses vertical scrolling, so the list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() { return false; }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The popup width comes from Util.getWidth. Outside touches close it, and the rest of the
        // screen is dimmed with black at 0.5.
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // The flag may be null if the extra is absent; the equals calls sit on the constants, so
        // null matches no branch and nothing is hidden.
        flag = getIntent().getStringExtra("flag");
        // Each flag hides the button for the other media kind and the spacer between the buttons;
        // the power-of-attorney flag keeps only picture upload.
        if ("blzc_video".equals(flag)){//不良资产--视频
            layUpLoadPic.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        }else if ("blzc_picture".equals(flag)){//不良资产--图片
            layUpLoadVideo.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        }else if ("blzc_weiTuoShu".equals(flag)){//不良资产--委托书
            layUpLoadVideo.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        }

        //接收跳转数据Id
        strShuJuId = getIntent().getStringExtra("id");
        getData();
    }

    //图片、视频列表获取
    private void getData(){
        // The flag picks ft and bt: for example, flag "blzc_picture" with id "88" posts pcid "88",
        // ft "3", bt "7" as a JSON object. The loading dialog is closed at the end of onSuccess
        // after parsing, even when parsing throws.
        final Dialog dialog = DialogUtils.createLoadingDialog(BlzcPicOrVideoActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        if ("blzc_video".equals(flag)){//不良资产--视频
            params.put("pcid",strShuJuId);
            params.put("ft","2");
            params.put("bt","7");//7 不良资产
        }else if ("blzc_picture".equals(flag)){//不良资产--图片
            params.put("pcid",strShuJuId);
            params.put("ft","3");
            params.put("bt","7");//7 不良资产
        }else if ("blzc_weiTuoShu".equals(flag)){//不良资产--委托书
            params.put("pcid",strShuJuId);
            params.put("ft","3");
            params.put("bt","22");//22 不良资产-委托书
        }
        Gson gson = new Gson();
        String json = gson.toJson(params);
        // The token travels as a request header and the parameters as a JSON body.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "res/attachmentImageVideoList")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("不良项目---图片视频列表返回：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            // A successful reply has status "200" and a "data" array of groups;
                            // each group has a createDate and a "list" of items with url, id and
                            // fileType.
                            if ("200".equals(jsonObject.optString("status"))) {
                                ArrayList<TypeApplyTable> lists = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        TypeApplyTable taTable = new TypeApplyTable();
                                        ArrayList<ApplyTable> list = new ArrayList<>();
                                        // Each group becomes a TypeApplyTable named by its
                                        // createDate, with its items as ApplyTable entries. A
                                        // group whose list is empty or missing still appears, with
                                        // no items.
                                        JSONObject obj = jsonArray.optJSONObject(i);
                                        taTable.setName(obj.optString("createDate"));
                                        JSONArray jsonArrayList = obj.optJSONArray("list");
                                        if (jsonArrayList != null && jsonArrayList.length() > 0) {
                                            for (int j = 0; j < jsonArrayList.length(); j++) {
                                                ApplyTable applyTable = new ApplyTable();
                                                JSONObject object = jsonArrayList.optJSONObject(j);
                                                // Relative urls get the AppConfig.IP4 prefix so the
                                                // adapter receives a full address; an empty url
                                                // stays empty instead of becoming the bare prefix.
                                                if (TextUtils.isEmpty(object.optString("url"))) {
                                                    applyTable.setImgUrl("");
                                                } else {
                                                    applyTable.setImgUrl(AppConfig.IP4 + object.optString("url"));
                                                }
                                                applyTable.setId(object.optString("id"));//后台代码——id
                                                applyTable.setType(object.optString("fileType"));//后台代码——文件类型:2:视频、3:图片
                                                list.add(applyTable);
                                            }
                                        }
                                        taTable.setList(list);
                                        lists.add(taTable);
                                    }
                                    // The parsed groups replace moreMenu's list, and the adapter
                                    // receives them with the server's totalCount, which optInt
                                    // turns into 0 when the field is absent.
                                    moreMenu.setList(lists);
                                    adapter.updateData(lists,jsonObject.optInt("totalCount"));
                                    adapter.notifyDataSetChanged();

                                }else {
                                    // An empty data array empties the adapter and hides the manage
                                    // button, since nothing can be selected. It then puts the
                                    // toolbar back into browse mode, with the same view changes as
                                    // the cancel button.
                                    ToastUtils.showLongToast(BlzcPicOrVideoActivity.this, "暂无更多数据！");
                                    txtSave.setVisibility(View.GONE);
                                    lists.clear();
                                    adapter.updateData(lists,0);
                                    adapter.notifyDataSetChanged();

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
                                }

                            } else {
                                // Any status other than "200" hides the manage button and shows
                                // the server's message; the list on screen is left as it was.
                                txtSave.setVisibility(View.GONE);
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(BlzcPicOrVideoActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On connection failure the current list stays, and only the dialog and a
                        // toast change.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(BlzcPicOrVideoActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    //pop_图片视频返回上传文件
    private void initUploadPop(final EasyPopup popview,String type){
        // Only the picture rows are shown for "checkPicture" and only the video rows for
        // "checkVideo"; any other type leaves their visibility as it was. The listeners are set
        // again on every call, replacing those from the previous show.
        FrameLayout framPsZhaoPian = popview.findViewById(R.id.fram_fbsj_pszp);//拍摄照片
        FrameLayout framBdXiangCe = popview.findViewById(R.id.fram_fbsj_bdxc);//本地相册
        FrameLayout framPsShiPin = popview.findViewById(R.id.fram_fbsj_pssp);//拍摄视频
        FrameLayout framBdShiPin = popview.findViewById(R.id.fram_fbsj_bdsp);//本地视频
        if ("checkPicture".equals(type)){//只传递图片
            framPsZhaoPian.setVisibility(View.VISIBLE);
            framBdXiangCe.setVisibility(View.VISIBLE);
            framPsShiPin.setVisibility(View.GONE);
            framBdShiPin.setVisibility(View.GONE);
        }else if ("checkVideo".equals(type)) {
            framPsZhaoPian.setVisibility(View.GONE);
            framBdXiangCe.setVisibility(View.GONE);
            framPsShiPin.setVisibility(View.VISIBLE);
            framBdShiPin.setVisibility(View.VISIBLE);
        }

        //1.拍摄照片
        framPsZhaoPian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission this asks for it under code 102, and the capture then
                // starts from onRequestPermissionsResult. The popup closes in either case.
                if (ContextCompat.checkSelfPermission(BlzcPicOrVideoActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BlzcPicOrVideoActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    File dirMypicture = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    String dirMypicturePath = dirMypicture.getAbsolutePath();
                    // The child name joins the app pictures directory path with the current
                    // millisecond time, so each capture gets a new name.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), dirMypicturePath + System.currentTimeMillis() + ".jpg");
                    //创建父目录
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // EXTRA_OUTPUT gives the camera a content Uri for cameraFile. The photo is
                    // written there, and onActivityResult reads it from cameraFile, not from the
                    // returned intent.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(BlzcPicOrVideoActivity.this, cameraFile)), TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });
        //2.本地相册
        framBdXiangCe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Album access waits on WRITE_EXTERNAL_STORAGE, requested under code 101. Once it
                // is granted, the selector allows up to IMAGE_SIZE pictures, shows no camera tile
                // and returns under PICK_PHOTO.
                if (ContextCompat.checkSelfPermission(BlzcPicOrVideoActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BlzcPicOrVideoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                }else {
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(IMAGE_SIZE)
                            .multi()
                            .start(BlzcPicOrVideoActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
        //3.拍摄视频
        framPsShiPin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                IMAGE_SIZE = 1;
                int permissionCamera = ActivityCompat.checkSelfPermission(BlzcPicOrVideoActivity.this, Manifest.permission.CAMERA);
                int permissionAudio = ActivityCompat.checkSelfPermission(BlzcPicOrVideoActivity.this, Manifest.permission.RECORD_AUDIO);
                // Video capture needs both CAMERA and RECORD_AUDIO; if either one is missing, both
                // are requested together under code 103.
                if (permissionCamera != PackageManager.PERMISSION_GRANTED || permissionAudio != PackageManager.PERMISSION_GRANTED) {
                    // 没有获得授权，申请授权
                    ActivityCompat.requestPermissions(BlzcPicOrVideoActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                } else {
                    // 有获得授权，继续
                    picVideoSelect();
                }
                popview.dismiss();
            }
        });
        //4.本地视频
        framBdShiPin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                IMAGE_SIZE = 1;
                // On API 30 and above, the video picker opens only when all-files access is held.
                // Otherwise the settings screen for this package opens under FILE_REQUEST_CODE,
                // and onActivityResult checks again on return. Below 30, ACTION_PICK on the
                // external video collection is used with no permission check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//判断Android API是否大于等于30
                    if (Environment.isExternalStorageManager()){
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO);
                    }else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, PICK_VIDEO);
                }
                popview.dismiss();
            }
        });
    }

    //视频录制
    private void picVideoSelect() {
        // On API 30 and above, the system camera records into cameraFile2 and returns under
        // TAKE_VIDEO. Below 30, SmartMediaPicker opens in camera mode for one video and no
        // pictures. Exceptions while building or launching the intent are only printed, so the
        // user sees nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                File dirMypicture = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                String dirMypicturePath = dirMypicture.getAbsolutePath();
                // Named the same way as photos, with an .mp4 extension, under PathUtil's video
                // path; missing parent directories are created next.
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), dirMypicturePath + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile2));//录像输出文件的Uri
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//录像的质量，0或1，0是最低画质。
                // The size cap handed to the camera is 29 × 1024 × 1024 = 30,408,704 bytes.
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 29 * 1024 * 1024L);
                // Grants the camera app write access to the content Uri from
                // EaseCompat.getUriForFile, so it can fill cameraFile2.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SmartMediaPicker.builder(BlzcPicOrVideoActivity.this)
                    .withMaxImageSelectable(0)//选择图片的数量
                    .withMaxVideoSelectable(1)//选择视频的数量
                    .withCountable(false)//是否显示数字
                    .withMaxVideoLength(15000)//视频最大长度
                    .withMaxVideoSize(30)//视频最大的大小限制，单位M
                    .withMaxHeight(1920)//视频最大的高
                    .withMaxWidth(1080)//视频最大的宽
                    .withMaxImageSize(2)//图片的大小限制，单位M
                    .withIsMirror(true)//前置摄像头是否显示镜像效果
                    .withImageEngine(new Glide4Engine())//图片加载引擎
                    .withMediaPickerType(MediaPickerEnum.CAMERA)//拍摄模式
                    .build()
                    .show();//启动选择器
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_edt_picvid_back://返回上一页
                this.finish();
                break;
            case R.id.txt_edt_picvid_cancel://取消选中
                // Cancel leaves select mode. It restores the back button, the title and the "管理"
                // label, clears the count, returns the adapter to plain display and empties the
                // selected ids.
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
            case R.id.txt_edt_picvid_save://管理/全选
                // The label text is the mode. "管理" enters select mode with a count of "0" and the
                // delete bar shown, and "全选" clears the collected ids before switching the adapter
                // to "all_choice".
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
                    adapter.idLists.clear();
                }
                else if("全选".equals(txtSave.getText().toString())){

                    adapter.idLists.clear();
                    adapter.setShowType("all_choice");
                }
                break;
            case R.id.lay_upload_picture://上传图片
                // Here checkType only chooses the popup rows; onActivityResult sets it again from
                // the kind of result before any upload.
                checkType = "checkPicture";
                // The popup is anchored at the bottom of the page's root layout and shown before
                // initUploadPop sets up its rows.
                myUploadPop.showAtLocation(findViewById(R.id.lay_bianji_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop,checkType);
                break;
            case R.id.lay_upload_video://上传视频
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_bianji_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop,checkType);
                break;
            case R.id.fram_bjpic_bottom://删除按钮
                // delateData builds its id string before returning, so clearing idLists right
                // afterwards does not empty the request; the adapter stays in edit mode for
                // further choices.
                if (adapter.idLists.size() > 0){
                    delateData();//删除接口
                    adapter.setShowType("edit");
                    adapter.idLists.clear();
                }else {
                    ToastUtils.showLongToast(BlzcPicOrVideoActivity.this,"请选择要删除的文件!");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result codes checked below are all distinct values, so at most one branch acts on a
        // given result.
        super.onActivityResult(requestCode, resultCode, data);
        //拍照 上传
        if (requestCode == TAKE_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            // Reached only when the camera returned RESULT_OK and cameraFile exists, so a
            // cancelled capture uploads nothing.
            checkType = "checkPicture";
            //返回拍照的图片路径
            String imagePath = cameraFile.getAbsolutePath();
            upLoadFiles(imagePath);
        }

        //相册选择 上传
        if (requestCode == PICK_PHOTO && data != null) {
            //获取返回的图片列表
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            // Selected paths are uploaded one at a time, each with its own dialog and list reload;
            // picking 3 pictures sends 3 upload requests. The size check ensures that index 0
            // exists before the do-while reads it.
            if (path.size() > 0) {
                checkType = "checkPicture";
                int i = 0 ;
                do {
                    upLoadFiles(path.get(i));
                    i++ ;
                } while (i < path.size());
            }
        }

        //视频选择 上传
        if (requestCode == PICK_VIDEO && data != null) {
            //获取返回的视频Uri
            Uri uri = data.getData();
            // The picked video arrives as one Uri. FileUtils.getFilePath is tried first, and
            // EaseCompat.getPath is used when it returns an empty string.
            if (uri != null) {
                checkType = "checkVideo";
                String stopAtdVideo;
                if(!"".equals(FileUtils.getFilePath(BlzcPicOrVideoActivity.this, uri))){
                    stopAtdVideo = FileUtils.getFilePath(BlzcPicOrVideoActivity.this, uri);
                }else {
                    stopAtdVideo = EaseCompat.getPath(this, uri);
                }
                // The measured size is compared with 30.0. A result of 30.5 is rejected with a
                // toast and checkType is cleared, while exactly 30.0 passes and is uploaded.
                double fileOrFilesSize = FileUtils.getFileOrFilesSize(stopAtdVideo, 3);
                if(fileOrFilesSize>30.0000){
                    ToastUtils.showLongToast(BlzcPicOrVideoActivity.this,"视频文件超过30M,请重新选择!");
                    checkType = "";
                }else {
                    upLoadFiles(stopAtdVideo);
                }
            }
        }

        //视频拍摄 上传
        if (requestCode == TAKE_VIDEO && resultCode == RESULT_OK && cameraFile2!= null && cameraFile2.exists()) {
            // As with photos, only a RESULT_OK with an existing cameraFile2 leads to an upload.
            checkType = "checkVideo";
            String picVideo = cameraFile2.getAbsolutePath();
            upLoadFiles(picVideo);
        }

        //SmartMediaPicker拍摄视频 上传
        if (requestCode == OTHER_TAKE_VIDEO) {
            List<String> pathList = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);//获取已选择的媒体文件地址
            if (pathList != null && pathList.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString gives "[/a/b.mp4]" for a single path, and the substring drops
                // the brackets to leave "/a/b.mp4" for upload.
                String str1 = Arrays.toString(pathList.toArray());
                String vdPath = str1.substring(1, str1.length() - 1);
                if (SmartMediaPicker.getFileType(pathList.get(0)).contains("video")) {//检测是否是视频文件
                    SmartMediaPicker.getVideoDuration(pathList.get(0));//获取视频长度
                }
                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);
            }
        }

        // On return from the all-files settings screen, this checks isExternalStorageManager().
        // The video picker opens only if access was granted.
        if (requestCode == FILE_REQUEST_CODE) {//所有文件访问权限设置返回
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(BlzcPicOrVideoActivity.this,"存储权限获取失败!");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch treats the request as granted only if every entry in grantResults is
        // PERMISSION_GRANTED; an empty array leaves the flag true. On grant it repeats the action
        // the popup row would have taken, otherwise it shows a toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {//本地相册
            boolean checkPermissionFlag1 = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    checkPermissionFlag1 = false;
                    break;
                }
            }
            if (checkPermissionFlag1) {
                // Opens the album selector with the same options as the popup row, under
                // PICK_PHOTO.
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(IMAGE_SIZE)
                        .multi()
                        .start(this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(BlzcPicOrVideoActivity.this,"需要开启权限才能使用此功能!");
            }
        } else if(requestCode == 102){//拍摄图片
            boolean checkPermissionFlag2 = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    checkPermissionFlag2 = false;
                    break;
                }
            }
            if (checkPermissionFlag2) {
                // Builds a new capture target just as the photo row does and starts the camera
                // under TAKE_CAMERA.
                File dirMypicture = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                String dirMypicturePath = dirMypicture.getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), dirMypicturePath + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(BlzcPicOrVideoActivity.this, cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(BlzcPicOrVideoActivity.this,"需要开启权限才能使用此功能!");
            }
        } else if(requestCode == 103){//录制视频
            boolean checkPermissionFlag3 = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    checkPermissionFlag3 = false;
                    break;
                }
            }
            if (checkPermissionFlag3) {//有获得授权，继续
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(BlzcPicOrVideoActivity.this,"需要开启权限才能使用此功能!");
            }
        }else if(requestCode == 104){//本地视频选择
            boolean checkPermissionFlag4 = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    checkPermissionFlag4 = false;
                    break;
                }
            }
            if (checkPermissionFlag4) {
                //选择本地视频
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(BlzcPicOrVideoActivity.this,"需要开启权限才能使用此功能!");
            }
        }
    }

    /**
     * 上传图片/视频文件至服务器
     * @param path 本地文件路径
     */
    private void upLoadFiles(String path){
        // Each call shows its own loading dialog, and every response branch below closes it.
        final Dialog dialog = DialogUtils.createLoadingDialog(BlzcPicOrVideoActivity.this, "图片/视频上传中...");
        // The query comes from flag and checkType. The video and picture flags send bt=7, with
        // ft=2 for video results and ft=3 otherwise, while the power-of-attorney flag always sends
        // bt=22&ft=3. For example, flag "blzc_video", checkType "checkVideo" and id "88" give
        // "?pcid=88&bt=7&ft=2". An unknown flag sends no query.
        String toPath = "";
        if ("blzc_video".equals(flag)){//不良资产--视频
            if ("checkVideo".equals(checkType)){
                toPath = "?pcid="+strShuJuId+"&bt=7&ft=2";
            }else {
                toPath = "?pcid="+strShuJuId+"&bt=7&ft=3";
            }
        }else if ("blzc_picture".equals(flag)){//不良资产--图片
            if ("checkVideo".equals(checkType)){
                toPath = "?pcid="+strShuJuId+"&bt=7&ft=2";
            }else {
                toPath = "?pcid="+strShuJuId+"&bt=7&ft=3";
            }
        }else if ("blzc_weiTuoShu".equals(flag)){//不良资产--委托书
            toPath = "?pcid="+strShuJuId+"&bt=22&ft=3";
        }
        String token = share.getString("token", "");
        // The file goes up under the name "file", with the token header; progress is only logged.
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 +"res/attachmentFileUpload" + toPath)
                        .addUploadFile("file", path,new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long total, long size, boolean isDone) {
                                LogUtils.d("WU", "上传进度：" +percent);
                            }
                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {super.onResponseMain(filePath, info);
                                LogUtils.d("上传返回:", info.getRetDetail());
                                // A reply containing "请检查" counts as a failure before any JSON
                                // parsing, and its full text is shown in the toast.
                                if(info.getRetDetail().contains("请检查")){
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(BlzcPicOrVideoActivity.this, "上传失败！"+info.getRetDetail());
                                }else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                        // On status "200" the list reloads and the manage button
                                        // is shown again, since getData hides it when the list was
                                        // empty.
                                        if ("200".equals(jsonObject.optString("status"))) {
                                            DialogUtils.closeDialog(dialog);
                                            getData();
                                            txtSave.setVisibility(View.VISIBLE);
                                        } else {
                                            ToastUtils.showLongToast(BlzcPicOrVideoActivity.this, jsonObject.optString("message"));
                                            DialogUtils.closeDialog(dialog);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DialogUtils.closeDialog(dialog);
                                    }
                                }
                            }
                        }).build());
    }

    //删除文件
    private void delateData(){
        final Dialog dialog = DialogUtils.createLoadingDialog(BlzcPicOrVideoActivity.this, "加载中...");
        String token = share.getString("token", "");
        // Joins the selected ids, each followed by a comma: ids "a" and "b" become "a,b,", sent as
        // the "id" value. The click handler calls this only when idLists is not empty.
        String strId= "";
        for (int i=0;i<adapter.idLists.size();i++){
            strId = strId + adapter.idLists.get(i) + ",";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", strId);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除数据返回：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            // On status "200" the server message is shown, the count is reset to
                            // "0" and the list reloads; the click handler has already cleared the
                            // selection.
                            if ("200".equals(jsonObject.optString("status"))) {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(BlzcPicOrVideoActivity.this, message);
                                txtCheckNum.setText("0");
                                getData();
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(BlzcPicOrVideoActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // The dialog closes after parsing, also when parsing fails; on connection
                        // failure the cleared selection is not restored.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(BlzcPicOrVideoActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

}
