/*
 * Shows the images or videos attached to one record as date-grouped lists, and lets the user
 * upload new files or delete selected ones on the server. The "flag" and "id" intent extras fix
 * the media kind and the record id. getData posts these values, turns the grouped JSON reply into
 * TypeApplyTable items and passes them to PicOrVideoListAdapter. Uploads start from a bottom popup
 * whose choices go through runtime permission checks to a camera, gallery or file picker, and
 * onActivityResult hands each returned file to upLoadFiles. Selected ids live in the adapter's
 * static idLists, which delateData sends; a successful upload or delete reloads the list through
 * getData.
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

/**
 * 产业园招商--图片视频列表
 */
public class CyyzsPicOrVideoActivity extends FragmentActivity implements View.OnClickListener {
    //返回
    private FrameLayout framBack;
    //取消
    private TextView txtCancel;
    //已选中、图片 视频
    private TextView txtTitle;
    //选中个数
    public static TextView txtCheckNum;
    //个文件
    private TextView txtCheckInfo;
    //管理、全选
    private TextView txtSave;
    /**
     * Row holding the upload buttons. It is hidden in selection mode and shown again on cancel or
     * on an empty reload.
     */
    private LinearLayout layTopBtn;
    /**
     * Bottom popup with the capture and pick choices. It is built once in initView, and
     * initUploadPop adjusts its rows each time it is shown.
     */
    private EasyPopup myUploadPop;
    //上传图片
    private LinearLayout layUpLoadPic;
    //上传视频
    private LinearLayout layUpLoadVideo;
    /**
     * Spacer between the two upload buttons, hidden whenever flag leaves only one of them visible.
     */
    private View viewCenter;
    /**
     * Divider under the upload row, always toggled together with layTopBtn.
     */
    private View vLine;
    //删除
    private FrameLayout framDelate;
    /**
     * The "zcCookie" preferences, from which only "token" is read. It is sent as the "token"
     * header on every request, and is an empty string when absent.
     */
    private SharedPreferences share;
    private RecyclerView recyclerView;
    private PicOrVideoListAdapter adapter;
    /**
     * Holds the last non-empty grouped list built by getData; it is only written in this class.
     */
    private AllApplyTable moreMenu = new AllApplyTable();
    /**
     * Either "checkPicture" or "checkVideo". The upload buttons set it, and so does each
     * onActivityResult branch just before upLoadFiles, which reads it to choose ft=3 or ft=2.
     */
    private String checkType = "";//判断上传类型
    /**
     * Limit passed to the multi-image selector. Both video choices set it to 1 and nothing here
     * sets it back, so a later album pick in the same activity also allows one image.
     */
    private int IMAGE_SIZE = 6;//照片最大上传照片数
    /**
     * Request codes compared in onActivityResult. The permission callbacks use their own literal
     * codes 101 to 104; some numbers match these, but the results arrive through a different
     * callback.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    private int PICK_VIDEO = 1006;// 如果是视频
    private int TAKE_VIDEO = 1008;// 如果是视频
    /**
     * Request code whose results are read with SmartMediaPicker.getResultData in onActivityResult.
     */
    private int OTHER_TAKE_VIDEO = 101;//其他相机拍摄视频
    /**
     * Used to open the all-files access settings screen. On return, onActivityResult checks access
     * again before opening the video picker.
     */
    private int FILE_REQUEST_CODE = 102;//文件请求
    //页面标识
    private String flag = "";
    /**
     * Target file for a still photo. It is set before ACTION_IMAGE_CAPTURE starts and read back in
     * the TAKE_CAMERA branch, so it must keep its value until the result arrives.
     */
    private File cameraFile;
    /**
     * Target file for system video capture on API 30 and above, read back in the TAKE_VIDEO
     * branch.
     */
    private File cameraFile2;
    //数据查询需要的id
    private String strShuJuId = "";

    /**
     * Inflates the layout and runs initView, which also starts the first load, then applies the
     * light status bar and the transparent status bar styling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyyzs_pic_or_video);
        initView();
        //状态栏白色背景黑色字体
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        //让悬浮效果正好达到状态栏
        UtilsStyle.makeStatusBarTransparent(this);
    }


    /**
     * Binds the views and listeners, builds the adapter and the popup, then reads the extras. flag
     * and strShuJuId must be set before getData runs, because both getData and upLoadFiles build
     * their requests from them.
     */
    public void initView() {
        share = this.getSharedPreferences("zcCookie", MODE_PRIVATE);
        //返回
        framBack = (FrameLayout) findViewById(R.id.fram_edt_cyyzs_picvid_back);
        //取消
        txtCancel = (TextView) findViewById(R.id.txt_edt_cyyzs_picvid_cancel);
        //title
        txtTitle = (TextView) findViewById(R.id.txt_cyyzs_picvid_title);
        //选中个数
        txtCheckNum = (TextView) findViewById(R.id.txt_cyyzs_picvid_checknum);
        //个文件
        txtCheckInfo = (TextView) findViewById(R.id.txt_cyyzs_picvid_checkinfo);
        //右上角
        txtSave = (TextView) findViewById(R.id.txt_edt_cyyzs_picvid_save);
        layTopBtn = (LinearLayout) findViewById(R.id.lay_bjcyyzs_pic_top_btn);
        //上传图片
        layUpLoadPic = (LinearLayout) findViewById(R.id.lay_cyyzs_upload_picture);
        viewCenter = findViewById(R.id.view_cyyzs_upload_center);
        //上传视频
        layUpLoadVideo = (LinearLayout) findViewById(R.id.lay_cyyzs_upload_video);
        vLine = findViewById(R.id.vline_cyyzs_bjpic);
        framDelate = (FrameLayout) findViewById(R.id.fram_bjcyyzs_pic_bottom);

        framBack.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        layUpLoadPic.setOnClickListener(this);
        layUpLoadVideo.setOnClickListener(this);
        framDelate.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recy_cyyzs_edt_picvid);
        // The adapter gets this activity and the string "cyyzs"; its selection state lives in the
        // static PicOrVideoListAdapter.idLists.
        adapter = new PicOrVideoListAdapter(this, "cyyzs");

        // The layout manager reports that it cannot scroll vertically, so the RecyclerView never
        // scrolls its own rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            //禁止滑动
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //===============上传选择框===============
        myUploadPop = EasyPopup.create()
                //加载布局
                .setContentView(this, R.layout.pop_picorvideo)
                //设置宽高
                .setWidth(Util.getWidth(this))
                //设置外部是否可点击
                .setFocusAndOutsideEnable(true)
                //是否背景昏暗
                .setBackgroundDimEnable(true)
                //昏暗度
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                //应用
                .apply();

        //判断上传图片还是上传视频，去掉一个
        flag = getIntent().getStringExtra("flag");
        // "cyyzs_video" hides the picture button and the spacer, and "cyyzs_picture" hides the
        // video button and the spacer. Any other value, including a missing extra (null), leaves
        // both buttons visible.
        if ("cyyzs_video".equals(flag)) {
            layUpLoadPic.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        } else if ("cyyzs_picture".equals(flag)) {
            layUpLoadVideo.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        }

        //数据查询需要的id
        strShuJuId = getIntent().getStringExtra("id");
        // First load. It runs here so that the flag and id read just above are already in place.
        getData();
    }


    /**
     * 获取图片视频
     */
    private void getData() {
        // The loading dialog is closed on every path: in onFailure, and at the end of onSuccess,
        // even after a JSON parse error.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        // For "cyyzs_video" the body is {"pcid":id,"ft":"2","bt":"5"}, and for "cyyzs_picture" ft
        // is "3". Any other flag posts an empty JSON object.
        Map map = new HashMap<>();

        if ("cyyzs_video".equals(flag)) {
            map.put("pcid", strShuJuId);
            map.put("ft", "2");
            map.put("bt", "5");
        }
        if ("cyyzs_picture".equals(flag)) {
            map.put("pcid", strShuJuId);
            map.put("ft", "3");
            map.put("bt", "5");
        }

        String s = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(s)
                        .setUrl(AppConfig.IP4 + "res/attachmentImageVideoList")
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, "服务器连接失败,请重试!");
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("产业园招商---图片视频列表返回：" + str);
                        try {
                            JSONObject obj = new JSONObject(str);
                            // status is compared as the string "200", so a numeric 200 in the JSON
                            // also matches, because optString turns it into text.
                            String status = obj.optString("status");
                            //成功返回数据
                            if ("200".equals(status)) {
                                ArrayList<TypeApplyTable> typeList = new ArrayList<>();
                                JSONArray array = obj.optJSONArray("data");
                                // Each element of a non-empty "data" array becomes one group. Its
                                // createDate becomes the group name, and each entry of its "list"
                                // becomes an ApplyTable row with id, fileType and an image URL.
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        TypeApplyTable typeBean = new TypeApplyTable();
                                        ArrayList<ApplyTable> fileList = new ArrayList<>();
                                        JSONObject item = array.optJSONObject(i);
                                        typeBean.setName(item.optString("createDate"));
                                        JSONArray subArray = item.optJSONArray("list");
                                        if (subArray != null && subArray.length() > 0) {
                                            for (int j = 0; j < subArray.length(); j++) {
                                                ApplyTable file = new ApplyTable();
                                                JSONObject values = subArray.optJSONObject(j);
                                                // A relative url is prefixed with AppConfig.IP4; for
                                                // example "up/a.jpg" becomes IP4 + "up/a.jpg". An
                                                // empty url stays empty instead of becoming the bare
                                                // prefix.
                                                if (TextUtils.isEmpty(values.optString("url"))) {
                                                    file.setImgUrl("");
                                                } else {
                                                    file.setImgUrl(AppConfig.IP4 + values.optString("url"));
                                                }
                                                file.setId(values.optString("id"));
                                                file.setType(values.optString("fileType"));
                                                fileList.add(file);
                                            }
                                        }
                                        typeBean.setList(fileList);
                                        typeList.add(typeBean);
                                    }
                                    moreMenu.setList(typeList);
                                    // optInt gives 0 when "totalCount" is missing, so the adapter
                                    // then receives a total of 0.
                                    adapter.updateData(typeList, obj.optInt("totalCount"));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, "暂无更多数据！");
                                    txtSave.setVisibility(View.GONE);
                                    typeList.clear();
                                    adapter.updateData(typeList, 0);
                                    adapter.notifyDataSetChanged();

                                    //取消按钮显示
                                    framBack.setVisibility(View.VISIBLE);
                                    txtCancel.setVisibility(View.GONE);
                                    txtTitle.setText("图片视频");
                                    txtCheckNum.setText("");
                                    txtCheckInfo.setText("");
                                    layTopBtn.setVisibility(View.VISIBLE);
                                    vLine.setVisibility(View.VISIBLE);
                                    framDelate.setVisibility(View.GONE);
                                    txtSave.setText("管理");
                                    adapter.setShowType("");
                                    PicOrVideoListAdapter.idLists.clear();
                                }
                            } else {
                                //保存按钮
                                txtSave.setVisibility(View.GONE);
                                String message = obj.optString("message");
                                ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        //关闭加载动画
                        DialogUtils.closeDialog(dialog);
                    }

                }
        );
    }

    //------------点击---------
    @Override
    public void onClick(View v) {
        // txtSave's label also serves as mode state. "管理" enters selection mode and relabels the
        // button "全选", so a second tap selects all. Cancel restores "管理" and browse mode.
        switch (v.getId()) {
            //返回
            case R.id.fram_edt_cyyzs_picvid_back:
                // Back is only visible in browse mode; selection mode shows Cancel in its place.
                finish();
                break;
            //取消
            case R.id.txt_edt_cyyzs_picvid_cancel:
                //取消按钮显示
                framBack.setVisibility(View.VISIBLE);
                // Cancel undoes each view change of the "管理" branch below, and clears the shared
                // selection so stale ids cannot be sent later.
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
            //管理
            case R.id.txt_edt_cyyzs_picvid_save:
                // Entering selection mode starts from an empty idLists and a count of "0". The
                // adapter's "edit" mode is what shows the check marks.
                if ("管理".equals(txtSave.getText().toString())) {
                    //管理按钮显示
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
                } else if ("全选".equals(txtSave.getText().toString())) {
                    // Select-all first clears idLists and then switches the adapter to
                    // "all_choice", so ids are not added twice when it is tapped again.
                    PicOrVideoListAdapter.idLists.clear();
                    adapter.setShowType("all_choice");
                }
                break;
            //上传图片
            case R.id.lay_cyyzs_upload_picture:
                checkType = "checkPicture";
                // The popup is shown first, then initUploadPop sets which rows are visible and
                // attaches fresh click listeners for the chosen type.
                myUploadPop.showAtLocation(findViewById(R.id.lay_bjcyyzs_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;
            //上传视频
            case R.id.lay_cyyzs_upload_video:
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_bjcyyzs_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;
            //删除
            case R.id.fram_bjcyyzs_pic_bottom:
                // delateData copies idLists into its request body before it returns, so clearing
                // the list right after does not change what is sent. The adapter stays in "edit"
                // mode while the request runs.
                if (PicOrVideoListAdapter.idLists.size() > 0) {
                    delateData();
                    adapter.setShowType("edit");
                    PicOrVideoListAdapter.idLists.clear();
                } else {
                    ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, "请选择要删除的文件!");
                }
                break;


        }
    }

    /**
     * 上传弹出框重写
     *
     * @param popview
     * @param type
     */
    private void initUploadPop(EasyPopup popview, String type) {
        // fram_fbsj_pszp is photo capture, fram_fbsj_bdxc is album pick, fram_fbsj_pssp is video
        // capture and fram_fbsj_bdsp is local video. The picture type shows the first two and the
        // video type the last two. Each call replaces the earlier listeners.
        FrameLayout framPssp2 = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framPssp1 = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framPssp3 = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framPssp4 = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdsp);

        //照片
        if ("checkPicture".equals(type)) {
            framPssp2.setVisibility(View.VISIBLE);
            framPssp1.setVisibility(View.VISIBLE);
            framPssp3.setVisibility(View.GONE);
            framPssp4.setVisibility(View.GONE);
        }
        //视频
        else if ("checkVideo".equals(type)) {
            framPssp2.setVisibility(View.GONE);
            framPssp1.setVisibility(View.GONE);
            framPssp3.setVisibility(View.VISIBLE);
            framPssp4.setVisibility(View.VISIBLE);
        }
        // 拍照上传图片
        framPssp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CAMERA permission, the request goes out under code 102, and
                // onRequestPermissionsResult repeats the capture if it is granted. The popup is
                // dismissed on both paths.
                if (ContextCompat.checkSelfPermission(CyyzsPicOrVideoActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CyyzsPicOrVideoActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    // The target file's name joins the app's external pictures directory path with
                    // the current milliseconds and ".jpg". Its parent directories are created
                    // first so the camera app can write to the Uri that EaseCompat builds.
                    String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                    cameraFile.getParentFile().mkdirs();
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(CyyzsPicOrVideoActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });
        // 相册上传图片
        framPssp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album needs WRITE_EXTERNAL_STORAGE, requested under code 101. The selector
                // allows up to IMAGE_SIZE images and no camera cell, and returns its paths under
                // PICK_PHOTO as "select_result".
                if (ContextCompat.checkSelfPermission(CyyzsPicOrVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CyyzsPicOrVideoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(IMAGE_SIZE)
                            .multi()
                            .start(CyyzsPicOrVideoActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });

        // 拍照上传视频
        framPssp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 1;
                // Both CAMERA and RECORD_AUDIO must already be granted. Otherwise both are
                // requested together under code 103, and that callback continues only when every
                // result is granted.
                int cameraPermission = ActivityCompat.checkSelfPermission(CyyzsPicOrVideoActivity.this, Manifest.permission.CAMERA);
                int recordPermission = ActivityCompat.checkSelfPermission(CyyzsPicOrVideoActivity.this, Manifest.permission.RECORD_AUDIO);
                //判断摄像头权限，判断录像权限
                if (cameraPermission == PackageManager.PERMISSION_GRANTED && recordPermission == PackageManager.PERMISSION_GRANTED) {
                    picVideoSelect();
                } else {
                    //请求摄像头权限，请求录像权限
                    ActivityCompat.requestPermissions(CyyzsPicOrVideoActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                }
                popview.dismiss();
            }
        });
        //选择本机的视频资源
        framPssp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 1;
                // On API 30 and above the content picker opens only once all-files access is held.
                // Without it the settings screen opens, and onActivityResult opens the picker
                // after return if access was granted. Below API 30 ACTION_PICK opens directly,
                // with no runtime check here.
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
                    Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent1.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent1, PICK_VIDEO);
                }
                popview.dismiss();
            }
        });
    }

    //----------视频选择-----------
    private void picVideoSelect() {
        // On API 30 and above the system camera records into cameraFile2 and returns under
        // TAKE_VIDEO. On older versions SmartMediaPicker opens in camera mode for one video of at
        // most 15000 ms, 30 M and 1080x1920.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), path + System.currentTimeMillis() + ".mp4");
                cameraFile2.getParentFile().mkdirs();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile2));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//视频质量，1最高
                // 1024 * 1024 * 29 is 30408704 bytes; the L suffix makes the product a long, as
                // EXTRA_SIZE_LIMIT takes.
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 29L);//限制视频上传大小 29M
                // Lets the camera app write to the content Uri passed in EXTRA_OUTPUT.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//授予临时的权限
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SmartMediaPicker
                    .builder(this)
                    .withMaxImageSelectable(0) //最大图片选择数量
                    .withMaxVideoSelectable(1) //最大视频选择数量
                    .withCountable(false) //显示选择的数量
                    .withMaxVideoLength(15 * 1000) // 允许的最大视频长度 （毫秒为单位）
                    .withMaxVideoSize(30) // 允许的最大视频文件，单位M
                    .withMaxHeight(1920) // 视频允许的最大高度
                    .withMaxWidth(1080) // 视频允许的最大宽度
                    .withMaxImageSize(2)
                    .withIsMirror(true)
                    .withImageEngine(new Glide4Engine())
                    .withMediaPickerType(MediaPickerEnum.CAMERA)
                    .build()
                    .show();
        }
    }

    /**
     * 拍照、相册、摄像、视频选择成功后回调该方法
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The branches are independent ifs keyed on request code. Each sets checkType before it
        // uploads, because upLoadFiles reads that field to pick ft.
        super.onActivityResult(requestCode, resultCode, intent);

        //相机拍照确认提交
        if (requestCode == TAKE_CAMERA && resultCode == RESULT_OK) {
            // The upload happens only if the result is OK and the camera actually created the
            // file; a cancelled capture uploads nothing.
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                String filePath = cameraFile.getAbsolutePath();
                // amendRotatePhoto returns a path, and that returned path is the one uploaded.
                filePath = PhotoBitmapUtils.amendRotatePhoto(filePath, getApplicationContext());
                upLoadFiles(filePath);
            }
        }

        //相册
        if (requestCode == PICK_PHOTO && intent != null) {
            List<String> photoArrays = intent.getStringArrayListExtra("select_result");
            if (photoArrays.size() > 0) {
                checkType = "checkPicture";
                for (int i = 0; i < photoArrays.size(); i++) {
                    String filePath = photoArrays.get(i);
                    upLoadFiles(filePath);
                }
            }
        }

        //本地视频
        if (requestCode == PICK_VIDEO && intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                checkType = "checkVideo";
                String filePath = "";
                // FileUtils.getFilePath is tried first, and EaseCompat.getPath is used only when
                // it returns an empty string.
                if (!"".equals(FileUtils.getFilePath(CyyzsPicOrVideoActivity.this, uri))) {
                    filePath = FileUtils.getFilePath(CyyzsPicOrVideoActivity.this, uri);
                } else {
                    filePath = EaseCompat.getPath(CyyzsPicOrVideoActivity.this, uri);
                }
                //判断文件大小（单位M）
                double fileSize = FileUtils.getFileOrFilesSize(filePath, 3);

                //判断文件大小
                if (fileSize > 30.0) {
                    ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, "视频文件超过30M,请重新选择!");
                    checkType = "";
                } else {
                    upLoadFiles(filePath);
                }
            }
        }

        //手机相机视频
        if (requestCode == TAKE_VIDEO && resultCode == RESULT_OK) {
            // Same rule as the photo branch: upload only on RESULT_OK and only when cameraFile2
            // exists.
            if (cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                String filePath = cameraFile2.getAbsolutePath();
                upLoadFiles(filePath);
            }
        }

        //其他相机视频
        if (requestCode == OTHER_TAKE_VIDEO) {
            List<String> param = SmartMediaPicker.getResultData(this, requestCode, resultCode, intent);
            if (param != null && param.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString(["/a/b.mp4"]) gives "[/a/b.mp4]", and the substring drops the
                // brackets, leaving "/a/b.mp4". With more paths the result would be joined by ",
                // ", but the picker is limited to one video.
                String vdPath = Arrays.toString(param.toArray());
                vdPath = vdPath.substring(1, vdPath.length() - 1);
                // 判断是否是视频
                if (SmartMediaPicker.getFileType(param.get(0)).contains("video")) {
                    SmartMediaPicker.getVideoDuration(param.get(0));
                }

                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);
            }
        }

        // resultCode is not read here. All-files access (or, below API 30, the storage
        // permissions) is checked again after returning from the settings screen, and the picker
        // opens only if it is granted.
        if (requestCode == FILE_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                    : (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                // Opens the same openable video picker as the popup; its result returns under
                // PICK_VIDEO.
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent1, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, "存储权限获取失败!");
            }
        }


    }

    /**
     * Each branch repeats its original action only when every entry of grantResults is granted. An
     * empty grantResults array leaves the flag true, because the loop never runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //相册权限
        if (requestCode == 101) {
            boolean isAllPermissionGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionGranted = false;
                    break;
                }
            }
            if (isAllPermissionGranted) {
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(IMAGE_SIZE)
                        .multi()
                        .start(CyyzsPicOrVideoActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, "需要开启权限才能使用此功能!");
            }
        }
        //相机拍照权限
        if (requestCode == 102) {
            boolean isAllPermissionGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionGranted = false;
                    break;
                }
            }
            if (isAllPermissionGranted) {
                // Repeats the popup's capture setup: a new timestamped .jpg target whose parent
                // directories are created, then ACTION_IMAGE_CAPTURE under TAKE_CAMERA.
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                cameraFile.getParentFile().mkdirs();
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(CyyzsPicOrVideoActivity.this, cameraFile)),
                        TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, "需要开启权限才能使用此功能!");
            }
        }

        //摄像头、录音权限
        if (requestCode == 103) {
            boolean isAllPermissionGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionGranted = false;
                    break;
                }
            }
            if (isAllPermissionGranted) {
                // With camera and audio granted, this continues to the same version-dependent
                // video capture as the popup.
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, "需要开启权限才能使用此功能!");
            }
        }

        // On grant, opens the ACTION_PICK video chooser, whose result returns under PICK_VIDEO.
        if (requestCode == 104) {
            boolean isAllPermissionGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionGranted = false;
                    break;
                }
            }
            if (isAllPermissionGranted) {
                Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent1.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent1, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, "需要开启权限才能使用此功能!");
            }
        }

    }

    //照片视频上传
    private void upLoadFiles(String filePath) {
        // The query takes its ft value from checkType, not from flag: video gives ft=2 and
        // anything else gives ft=3. For id "88" and "checkVideo" it is "?pcid=88&bt=5&ft=2". A
        // flag other than the two known values sends no query at all.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "图片/视频上传中...");
        String params = "";
        if ("cyyzs_video".equals(flag)) {
            params = ("checkVideo".equals(checkType)) ? "?pcid=" + strShuJuId + "&bt=5&ft=2"
                    : "?pcid=" + strShuJuId + "&bt=5&ft=3";
        } else if ("cyyzs_picture".equals(flag)) {
            params = ("checkVideo".equals(checkType)) ? "?pcid=" + strShuJuId + "&bt=5&ft=2"
                    : "?pcid=" + strShuJuId + "&bt=5&ft=3";
        }

        String token = share.getString("token", "");

        // The file goes as the multipart field "file" with the token header; progress is only
        // logged.
        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + params)
                .addUploadFile("file", filePath, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long total, long contentLength, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        // A reply containing "请检查" is treated as a failure and shown raw. This
                        // check runs before any JSON parsing.
                        if (info.getRetDetail().contains("请检查")) {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, "上传失败！" + info.getRetDetail());
                        } else {
                            try {
                                JSONObject response = new JSONObject(info.getRetDetail());
                                // This local flag holds the reply status and hides the activity's
                                // flag field only inside this callback.
                                String flag = response.optString("status");
                                if ("200".equals(flag)) {
                                    DialogUtils.closeDialog(dialog);
                                    // On success the list is reloaded and the manage button shown
                                    // again, since an earlier empty or failed load may have hidden
                                    // it.
                                    getData();
                                    txtSave.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, response.optString("message"));
                                    DialogUtils.closeDialog(dialog);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // An unparsable reply closes the dialog and shows a generic upload
                                // failure.
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, "上传失败！");
                            }
                        }
                    }
                })
                .build());
    }

    //删除
    private void delateData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");

        // Ids are joined with a trailing comma, so ["a","b"] becomes "a,b,". onClick calls this
        // method only when at least one id is selected.
        String id = "";
        for (int i = 0; i < PicOrVideoListAdapter.idLists.size(); i++) {
            id = id + PicOrVideoListAdapter.idLists.get(i) + ",";
        }

        // The request body is {"id":"a,b,"}, posted with the token header.
        Map map = new HashMap();
        map.put("id", id);
        String s = new Gson().toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(s)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("删除数据返回：" + str);
                        try {
                            JSONObject obj = new JSONObject(str);
                            String status = obj.optString("status");
                            //成功返回数据
                            if ("200".equals(status)) {
                                String message = obj.optString("message");
                                ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, message);

                                // The count label goes back to "0" and the list reloads. The
                                // adapter stays in the "edit" mode that onClick set, so the user
                                // remains in selection mode.
                                txtCheckNum.setText("0");
                                getData();
                            } else {
                                // A non-200 status shows the server message and leaves the list as
                                // it was.
                                String message = obj.optString("message");
                                ToastUtils.showLongToast(CyyzsPicOrVideoActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        //关闭加载动画
                        DialogUtils.closeDialog(dialog);
                    }

                }
        );
    }
}
