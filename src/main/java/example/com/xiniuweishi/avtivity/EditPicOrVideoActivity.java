/*
 * Shows a list of uploaded pictures and videos fetched from the server and grouped by creation
 * date, and lets the user add new ones by camera or picker and delete selected ones. getData posts
 * to the attachment list endpoint and hands the parsed groups to PicOrVideoListAdapter; successful
 * uploads and deletions each call getData again, so the list is reloaded from the server. New
 * media goes from the upload popup through permission requests and startActivityForResult into
 * onActivityResult, then through Luban compression for photos, and into upLoadFiles, whose ft
 * parameter is chosen by the shared checkType field. Selection for deletion lives in the adapter's
 * static idLists, which the header handlers clear on mode changes.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The six clickable header and footer views registered in initView all route to the single onClick
 * below, which switches on the view id.
 */
public class EditPicOrVideoActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Receives each parsed list from getData and a show type of "edit", "all_choice" or "" from
     * the header handlers.
     */
    private PicOrVideoListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Opened in initView; every request reads the "token" entry from it for its token header.
     */
    private SharedPreferences share;

    private FrameLayout framBack, framDelate;
    private TextView txtCancel, txtTitle, txtSave, txtCheckInfo;
    private LinearLayout layTopBtn, layUpLoadPic, layUpLoadVideo;
    private View vLine;
    /**
     * Created once in initView and shown at the bottom of the main layout; initUploadPop rewires
     * its buttons each time it opens.
     */
    private EasyPopup myUploadPop;//上传pop布局

    /**
     * Static, so it is reachable without an instance; initView reassigns it to the current
     * activity's view each time one is created. It holds the selected-count text in edit mode.
     */
    public static TextView txtCheckNum;

    /**
     * Receives the parsed date groups after each successful non-empty load.
     */
    private AllApplyTable moreMenu = new AllApplyTable();
    /**
     * checkType is set to "checkPicture" or "checkVideo" by the upload buttons and again when a
     * pick or capture returns, and upLoadFiles reads it to choose ft=2 for video and ft=3
     * otherwise; from is the "type" intent extra and is sent as pcid on list and upload requests.
     */
    private String checkType = "", from = "";

    /**
     * Passed to MultiImageSelector as the maximum number of photos; the video buttons assign 1 to
     * it.
     */
    private int IMAGE_SIZE = 6;//图库最多选择数量
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private int PICK_PHOTO = 1002, TAKE_CAMERA = 1004, PICK_VIDEO = 1006, TAKE_VIDEO = 1008;//选择图片，拍照上传图片，选择视频，拍摄视频
    /**
     * FILE_REQUEST_CODE has the same value as the camera permission request code 102, but
     * permission results arrive in onRequestPermissionsResult and activity results in
     * onActivityResult, so the two are never compared against each other.
     */
    private int OTHER_TAKE_VIDEO = 101, FILE_REQUEST_CODE = 102;//安卓11以下拍摄视频，安卓11 打开手机存储空间文件管理权限
    /**
     * Kept as fields because the camera writes to the file asynchronously and onActivityResult
     * must find the same path afterwards; cameraFile is for photos, and cameraFile2 is for video
     * on Android 11 and above.
     */
    private File cameraFile, cameraFile2;//拍照临时文件

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pic_or_video);

        // initView binds the views and starts the first list request through getData before the
        // status bar is styled.
        initView();
        //修改状态栏颜色和字眼颜色
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        //透明状态栏设置
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        //获取轻量级存储实例
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = findViewById(R.id.fram_edt_picvid_back);
        txtCancel = findViewById(R.id.txt_edt_picvid_cancel);
        txtTitle = findViewById(R.id.txt_picvid_title);
        txtCheckNum = findViewById(R.id.txt_picvid_checknum);
        txtCheckInfo = findViewById(R.id.txt_picvid_checkinfo);
        txtSave = findViewById(R.id.txt_edt_picvid_save);
        layTopBtn = findViewById(R.id.lay_bjpic_top_btn);
        layUpLoadPic = findViewById(R.id.lay_upload_picture);
        layUpLoadVideo = findViewById(R.id.lay_upload_video);
        vLine = findViewById(R.id.vline_bjpic);
        framDelate = findViewById(R.id.fram_bjpic_bottom);

        txtCancel.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        framBack.setOnClickListener(this);
        layUpLoadPic.setOnClickListener(this);
        layUpLoadVideo.setOnClickListener(this);
        framDelate.setOnClickListener(this);
        recyclerView = findViewById(R.id.recy_edt_picvid);
        // "zhuYe" is passed to the adapter unchanged.
        adapter = new PicOrVideoListAdapter(this, "zhuYe");
        // Vertical scrolling is switched off in the layout manager, so the RecyclerView itself
        // never scrolls its rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        //底部文件点击弹窗
        myUploadPop = EasyPopup.create().setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))//宽度 不设置默认为WRAP_CONTENT
                .setFocusAndOutsideEnable(true)//是否获取焦点，默认为 true
                .setBackgroundDimEnable(true)//弹窗背景是否变暗，默认为false
                .setDimValue(0.5f)//设置背景暗的程度，默认为0.5f
                .setDimColor(Color.parseColor("#000000"))//暗的颜色，默认黑色
                .apply();

        // from must be read before getData runs, because getData sends it as pcid.
        from = getIntent().getStringExtra("type");
        getData();
    }

    //获取数据
    private void getData() {
        //加载loading
        final android.app.Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // Posts {"bt":"8","pcid":from} as JSON with the token header and rebuilds the whole list
        // from the reply; a loading dialog stays up until the callback closes it. Called on start,
        // after every successful upload and after every successful delete.
        String token = share.getString("token", "");

        Map<String, String> map = new HashMap<>();
        map.put("bt", "8");
        map.put("pcid", from);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "res/attachmentImageVideoList")
                .build();
        com.okhttplib.OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("图片视频列表返回：" + result);
                try {
                    // The expected reply is status "200", a data array of date groups each with
                    // createDate and a list of items carrying url, id and ft, plus a top-level
                    // totalCount that is handed to the adapter.
                    JSONObject dataObject = new JSONObject(result);
                    String status = dataObject.optString("status");
                    if ("200".equals(status)) {
                        ArrayList<TypeApplyTable> tableList = new ArrayList<>();
                        JSONArray dataArr = dataObject.optJSONArray("data");
                        if (dataArr != null && dataArr.length() > 0) {
                            for (int i = 0; i < dataArr.length(); i++) {
                                TypeApplyTable type = new TypeApplyTable();
                                ArrayList<ApplyTable> applyTableList = new ArrayList<>();
                                JSONObject timeObj = dataArr.optJSONObject(i);
                                //时间日期
                                type.setName(timeObj.optString("createDate"));

                                JSONArray listArr = timeObj.optJSONArray("list");
                                if (listArr != null && listArr.length() > 0) {
                                    for (int j = 0; j < listArr.length(); j++) {
                                        ApplyTable apply = new ApplyTable();
                                        JSONObject picObj = listArr.optJSONObject(j);
                                        //图片地址
                                        if (TextUtils.isEmpty(picObj.optString("url"))) {
                                            apply.setImgUrl("");
                                        } else {
                                            apply.setImgUrl(AppConfig.IP4 + picObj.optString("url"));
                                        }
                                        //文件id
                                        apply.setId(picObj.optString("id"));
                                        //文件类型
                                        apply.setType(picObj.optString("ft"));

                                        applyTableList.add(apply);
                                    }
                                }
                                // A group with a missing or empty list is still added, with an
                                // empty item list.
                                type.setList(applyTableList);
                                tableList.add(type);
                            }
                            moreMenu.setList(tableList);
                            //更新图片适配器
                            adapter.updateData(tableList, dataObject.optInt("totalCount"));
                            adapter.notifyDataSetChanged();
                        } else {
                            // A missing or empty data array hides the manage button and returns
                            // the header to browse mode, the same state the cancel button sets, so
                            // a delete that empties the list does not leave the screen in edit
                            // mode.
                            txtSave.setVisibility(View.GONE);
                            txtSave.setText("管理");
                            //无数据情况
                            framBack.setVisibility(View.VISIBLE);
                            txtCancel.setVisibility(View.GONE);
                            txtTitle.setText("图片视频");
                            txtCheckNum.setText("");
                            txtCheckInfo.setText("");

                            layTopBtn.setVisibility(View.VISIBLE);
                            vLine.setVisibility(View.VISIBLE);
                            framDelate.setVisibility(View.GONE);
                            // Clearing the adapter mode and the static selection here keeps ids
                            // from a finished edit session out of the next delete.
                            adapter.setShowType("");
                            PicOrVideoListAdapter.idLists.clear();//取消全选后重新点击只清空到界面
                            tableList.clear();
                            //更新图片适配器
                            adapter.updateData(tableList, 0);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-200 status hides the manage button and shows the server's message,
                        // leaving the list already shown untouched.
                        txtSave.setVisibility(View.GONE);
                        String msg = dataObject.optString("message");
                        ToastUtils.showLongToast(EditPicOrVideoActivity.this, msg);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog closes whether parsing succeeds or
                // throws a JSONException.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(EditPicOrVideoActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Shows only the two photo buttons for "checkPicture" and only the two video buttons for
     * "checkVideo", then attaches fresh listeners to all four; any other type leaves the
     * visibilities as they were. Each listener dismisses the popup whether it launches something
     * or first asks for a permission.
     */
    private void initUploadPop(EasyPopup popup, String type) {
        FrameLayout selfPic = popup.findViewById(R.id.fram_fbsj_pszp);//拍摄照片
        FrameLayout picLocal = popup.findViewById(R.id.fram_fbsj_bdxc);//选择照片
        FrameLayout selfVideo = popup.findViewById(R.id.fram_fbsj_pssp);//拍摄视频
        FrameLayout videoLocal = popup.findViewById(R.id.fram_fbsj_bdsp);//选择视频

        if ("checkPicture".equals(type)) {
            selfPic.setVisibility(View.VISIBLE);//拍摄照片
            picLocal.setVisibility(View.VISIBLE);//选择照片
            selfVideo.setVisibility(View.GONE);//拍摄视频
            videoLocal.setVisibility(View.GONE);//选择视频
        } else if ("checkVideo".equals(type)) {
            selfPic.setVisibility(View.GONE);//拍摄照片
            picLocal.setVisibility(View.GONE);//选择照片
            selfVideo.setVisibility(View.VISIBLE);//拍摄视频
            videoLocal.setVisibility(View.VISIBLE);//选择视频
        }

        //自拍照片
        selfPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CAMERA this requests it under code 102, and onRequestPermissionsResult
                // repeats the capture once it is granted, so the user does not have to tap again.
                if (ContextCompat.checkSelfPermission(EditPicOrVideoActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(EditPicOrVideoActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    // A new timestamped .jpg is named on each tap, and its parent directory is
                    // created before the camera is told to write there through EXTRA_OUTPUT.
                    cameraFile = new File(PathUtil.getInstance()
                            .getImagePath(), getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + System.currentTimeMillis() + ".jpg");
                    //noinspection ResultOfMethodCallIgnored
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    //调起相机获取照片
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(EditPicOrVideoActivity.this, cameraFile)), TAKE_CAMERA);
                }
                popup.dismiss();
            }
        });

        //本地照片
        picLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is requested under code 101; when it is granted, the picker
                // opens from onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(EditPicOrVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(EditPicOrVideoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // Multi-select without an in-picker camera, capped at IMAGE_SIZE; the chosen
                    // paths come back in the "select_result" extra handled under PICK_PHOTO.
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(IMAGE_SIZE)
                            .multi()
                            .start(EditPicOrVideoActivity.this, PICK_PHOTO);
                }
                popup.dismiss();
            }
        });

        //选择视频
        videoLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMAGE_SIZE = 1;
                // On Android 11 (API 30) and above the chooser opens only with all-files access;
                // otherwise the system settings page for that access opens under
                // FILE_REQUEST_CODE, and onActivityResult reopens the chooser if the user returns
                // with it granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO);
                    } else {
                        //跳转到系统的文件管理权限设置页面
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    // Below Android 11 the system video picker opens at once, with no runtime
                    // permission check in this branch.
                    Intent localIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    localIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(localIntent, PICK_VIDEO);
                }
                popup.dismiss();
            }
        });

        //自拍视频
        selfVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMAGE_SIZE = 1;
                // Both CAMERA and RECORD_AUDIO must be granted; if either is missing, both are
                // requested under code 103, whose handler calls picVideoSelect.
                int per1 = ActivityCompat.checkSelfPermission(EditPicOrVideoActivity.this, Manifest.permission.CAMERA);
                int per2 = ActivityCompat.checkSelfPermission(EditPicOrVideoActivity.this, Manifest.permission.RECORD_AUDIO);
                if (per1 == PackageManager.PERMISSION_GRANTED && per2 == PackageManager.PERMISSION_GRANTED) {
                    picVideoSelect();
                } else {
                    ActivityCompat.requestPermissions(EditPicOrVideoActivity.this, new String[]
                            {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                }

                popup.dismiss();
            }
        });
    }

    //拍摄视频
    private void picVideoSelect() {
        // Android 11 and above use the system capture intent writing to cameraFile2, whose result
        // arrives as TAKE_VIDEO; older versions open SmartMediaPicker in camera mode capped at
        // 15000 ms and size 30. The try/catch prints and drops any failure, such as no app
        // handling the capture intent, so the user sees nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction("android.media.action.VIDEO_CAPTURE");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(),
                        getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + System.currentTimeMillis() + ".mp4");
                //noinspection ResultOfMethodCallIgnored
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(EditPicOrVideoActivity.this, cameraFile2));
                // Quality 1 requests high quality; the size limit is 29 * 1024 * 1024 = 30,408,704
                // bytes, below the 30M limit that the picker path enforces.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);        //设置质量
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 29 * 1024 * 1024L);

                // Lets the capturing app write to the URI given as EXTRA_OUTPUT.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SmartMediaPicker.builder(EditPicOrVideoActivity.this)
                    .withMaxImageSelectable(0)  //最大图片选择数量
                    .withMaxVideoSelectable(1)  //最大视频选择数量
                    .withCountable(false)
                    .withMaxVideoLength(15 * 1000)    //选择视频的最大长度 单位毫秒
                    .withMaxVideoSize(30)    //选择视频的最大尺寸 单位M
                    .withMaxHeight(1920) //图片与视频的  最大高度
                    .withMaxWidth(1080) //图片与视频的  最大宽度
                    .withMaxImageSize(2)
                    .withIsMirror(true)  //前置摄像头录制是否镜像
                    .withImageEngine(new Glide4Engine())
                    .withMediaPickerType(MediaPickerEnum.CAMERA)
                    .build()
                    .show();//录像模式
        }
    }


    @Override
    public void onClick(View v) {
        // The screen has two header states, browse mode (back button, upload buttons, "管理" label)
        // and edit mode (cancel button, selected count, "全选" label, delete footer), and these
        // cases switch between them.
        switch (v.getId()) {
            case R.id.fram_edt_picvid_back://返回
                // Returns result code 108 with an empty intent to the caller before closing.
                setResult(108, new Intent());//返回识别结果
                finish();
                break;
            case R.id.fram_bjpic_bottom://删除照片
                // delateData must run before idLists is cleared, because it copies the ids into
                // its request body synchronously; the request finishes later and refreshes the
                // list through getData while the adapter stays in edit mode.
                if (PicOrVideoListAdapter.idLists.size() > 0) {
                    delateData();
                    adapter.setShowType("edit");
                    PicOrVideoListAdapter.idLists.clear();
                } else {
                    ToastUtils.showLongToast(EditPicOrVideoActivity.this, "请选择要删除的文件!");
                }
                break;
            case R.id.lay_upload_picture://上传图片
                checkType = "checkPicture";
                // The popup is shown first and then configured, so the visible buttons and
                // listeners change on the popup already on screen.
                myUploadPop.showAtLocation(findViewById(R.id.lay_bianji_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;
            case R.id.lay_upload_video://上传视频
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_bianji_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;
            case R.id.txt_edt_picvid_cancel://取消
                // Restores browse mode and drops any selected ids without contacting the server.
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
                PicOrVideoListAdapter.idLists.clear();//取消全选后重新点击只清空到界面
                break;
            case R.id.txt_edt_picvid_save://保存
                //管理图片
                if ("管理".equals(txtSave.getText().toString())) {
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
                    PicOrVideoListAdapter.idLists.clear();//取消全选后重新点击只清空到界面
                    //全选
                } else if ("全选".equals(txtSave.getText().toString())) {
                    PicOrVideoListAdapter.idLists.clear();//先清除一下防止重复添加
                    adapter.setShowType("all_choice");
                }
                break;
        }
    }

    /**
     * Each request code is checked with its own if rather than else-if. Camera and capture results
     * require RESULT_OK, while picker results only need a non-null data intent. Every accepted
     * result sets checkType before the upload path runs, because upLoadFiles reads it to pick ft.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照选择照片
        if (requestCode == TAKE_CAMERA && resultCode == RESULT_OK) {
            // Only an existing capture file is compressed; a cancelled or failed capture skips the
            // upload.
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                compressWithLs(cameraFile);
            }
        }
        //本地选择照片
        if (requestCode == PICK_PHOTO && data != null) {
            ArrayList<String> selectPicList = data.getStringArrayListExtra("select_result");
            if (selectPicList.size() > 0) {
                checkType = "checkPicture";
                // Every selected path is compressed and uploaded as a separate request, so picking
                // three photos yields three uploads and three list reloads.
                for (int i = 0; i < selectPicList.size(); i++) {
                    compressWithSt(selectPicList.get(i));
                }
            }
        }
        //本地选择视频
        if (requestCode == PICK_VIDEO && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                checkType = "checkVideo";
                String vdPath = "";
                // The FileUtils path resolver is tried first, and EaseCompat.getPath is used only
                // when it returns an empty string.
                if (!"".equals(FileUtils.getFilePath(EditPicOrVideoActivity.this, uri))) {
                    vdPath = FileUtils.getFilePath(EditPicOrVideoActivity.this, uri);
                } else {
                    vdPath = EaseCompat.getPath(EditPicOrVideoActivity.this, uri);
                }
                // A measured size above 30, the limit named in the toast, aborts the upload and
                // resets checkType; otherwise the resolved path is uploaded unchanged.
                double vdSize = FileUtils.getFileOrFilesSize(vdPath, 3);
                if (vdSize > 30) {
                    ToastUtils.showLongToast(EditPicOrVideoActivity.this, "视频文件超过30M,请重新选择!");
                    checkType = "";
                } else {
                    upLoadFiles(vdPath);//相册选择视频
                }
            }
        }
        //拍摄视频
        if (requestCode == TAKE_VIDEO && resultCode == RESULT_OK) {
            if (cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                upLoadFiles(cameraFile2.getAbsolutePath());
            }
        }
        //安卓11以下拍摄视频
        if (requestCode == OTHER_TAKE_VIDEO) {
            // The returned list is turned into a path by stripping the brackets from
            // Arrays.toString, so ["/x/v.mp4"] becomes "[/x/v.mp4]" and then "/x/v.mp4".
            List<String> picMp4 = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (picMp4 != null && picMp4.size() > 0) {
                checkType = "checkVideo";
                String vdPath = Arrays.toString(picMp4.toArray());
                String nearPath = vdPath.substring(1, vdPath.length() - 1);

                if (SmartMediaPicker.getFileType(picMp4.get(0)).contains("video")) {
                    SmartMediaPicker.getVideoDuration(picMp4.get(0));
                }
                LogUtils.d("File", "vdPath==" + nearPath);
                upLoadFiles(nearPath);
            }
        }
        // Runs on return from the all-files-access settings page. It opens the video chooser only
        // if all-files access (or, below Android 11, read and write storage) is granted.
        if (requestCode == FILE_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() :
                    (ActivityCompat.checkSelfPermission(EditPicOrVideoActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                // Uses the same ACTION_GET_CONTENT chooser as the video button, so the chosen
                // video arrives in the PICK_VIDEO branch above.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(EditPicOrVideoActivity.this, "存储权限获取失败!");
            }
        }
    }

    //拍照照片上传压缩*******************
    private void compressWithLs(File file) {
        // Compresses a camera photo with Luban and uploads the result; Luban leaves files that are
        // not above the 500 KB ignoreBy threshold as they are. The filter returns false for empty
        // paths and GIFs, so those are not compressed. On error the stack trace is printed and
        // nothing is uploaded or shown.
        Luban.with(this)
                .load(file)
                .ignoreBy(500)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // onSuccess receives either the compressed file or the original, and in
                        // both cases the path goes to upLoadFiles, which reads the checkType set
                        // before compression began.
                        String imgPass = file.getPath();//压缩后路径
                        upLoadFiles(imgPass);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }).launch();
    }

    //选择照片上传压缩*******************
    private void compressWithSt(String file) {
        // Same pipeline as compressWithLs, but it takes a path string from the photo picker; each
        // call starts its own Luban job, and each job ends in its own upload.
        Luban.with(this)
                .load(file)                     //传人要压缩的图片
                .ignoreBy(500)                                  //忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        String imgPass = file.getPath();
                        upLoadFiles(imgPass);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }).launch();//启动压缩
    }

    /**
     * Once every requested permission is granted, each request code re-runs the action that asked
     * for it: 101 opens the photo picker, 102 starts the photo capture, 103 starts video capture
     * through picVideoSelect, and 104 opens the system video picker. If any permission is denied,
     * the same toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101) {
            boolean bAllGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    bAllGranted = false;
                    break;
                }
            }
            if (bAllGranted) {
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(IMAGE_SIZE)
                        .multi()
                        .start(this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(EditPicOrVideoActivity.this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 102) {
            boolean bAllGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    bAllGranted = false;
                    break;
                }
            }
            if (bAllGranted) {
                // Repeats the tap handler's capture steps, so a fresh timestamped file is used
                // after the grant.
                cameraFile = new File(PathUtil.getInstance()
                        .getImagePath(), getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + System.currentTimeMillis() + ".jpg");
                //noinspection ResultOfMethodCallIgnored
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                //调起相机获取照片
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(EditPicOrVideoActivity.this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 103) {
            boolean bAllGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    bAllGranted = false;
                    break;
                }
            }
            if (bAllGranted) {
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(EditPicOrVideoActivity.this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 104) {
            boolean bAllGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    bAllGranted = false;
                    break;
                }
            }
            if (bAllGranted) {
                Intent localIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                localIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(localIntent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(EditPicOrVideoActivity.this, "需要开启权限才能使用此功能!");
            }
        }

    }

    //上传文件
    private void upLoadFiles(String filePath) {
        //加载loading
        final android.app.Dialog dialog = DialogUtils.createLoadingDialog(EditPicOrVideoActivity.this, "上传中...");

        // Uploads one file as multipart field "file" with the token header, and the query string
        // carries pcid, bt and ft; for example, from "7" with checkType "checkVideo" gives
        // "?pcid=7&bt=8&ft=2". Each call creates its own loading dialog, so several uploads each
        // show and close their own.
        String strType = "";
        if ("checkVideo".equals(checkType)) {
            strType = "?pcid=" + from + "&bt=8&ft=2";
        } else {
            strType = "?pcid=" + from + "&bt=8&ft=3";
        }
        String token = share.getString("token", "");
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + strType)
                .addUploadFile("file", filePath, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long totalSize, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        // Closed as soon as a response arrives; a reply containing "请检查" is shown
                        // with its full text and ends the handling here.
                        DialogUtils.closeDialog(dialog);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        if (info.getRetDetail().contains("请检查")) {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(EditPicOrVideoActivity.this, "上传失败！" + info.getRetDetail());
                            return;
                        }
                        try {
                            JSONObject dataObject = new JSONObject(info.getRetDetail());
                            String status = dataObject.optString("status");
                            // Only status "200" reloads the list and re-shows the manage button
                            // that an empty list had hidden; any other status or an unparsable
                            // reply is logged or ignored, with no toast.
                            if ("200".equals(status)) {
                                getData();
                                txtSave.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).build();
        OkHttpUtil.getDefault().doUploadFileAsync(info);
    }

    //删除数据***************************************************
    private void delateData() {
        //加载loading
        final android.app.Dialog dialog = DialogUtils.createLoadingDialog(EditPicOrVideoActivity.this, "加载中...");
        // Sends the selected ids as one string with each id followed by a comma, so ids 5 and 9
        // become "5,9,". It reads PicOrVideoListAdapter.idLists at call time, so the caller must
        // not clear the list first.
        String token = share.getString("token", "");
        String idsString = "";
        for (int i = 0; i < PicOrVideoListAdapter.idLists.size(); i++) {
            idsString += PicOrVideoListAdapter.idLists.get(i) + ",";

        }
        Map<String, String> map = new HashMap<>();
        map.put("id", idsString);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .build();
        com.okhttplib.OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("删除数据返回：" + result);
                try {
                    JSONObject dataObject = new JSONObject(result);
                    String status = dataObject.optString("status");
                    // On success the server message is shown, the selected count is reset to "0"
                    // and getData reloads; if the reload comes back empty, it also returns the
                    // header to browse mode.
                    if ("200".equals(status)) {
                        String msg = dataObject.optString("message");
                        ToastUtils.showLongToast(EditPicOrVideoActivity.this, msg);

                        txtCheckNum.setText("0");
                        getData();
                    } else {
                        String msg = dataObject.optString("message");
                        ToastUtils.showLongToast(EditPicOrVideoActivity.this, msg);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Closed after both a successful parse and a JSON failure; a network failure
                // closes it in onFailure instead.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(EditPicOrVideoActivity.this, "服务器连接失败,请重试!");
            }
        });
    }
}
