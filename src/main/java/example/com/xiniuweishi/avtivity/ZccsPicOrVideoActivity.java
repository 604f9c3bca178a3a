/*
 * Lists, uploads and deletes the pictures or videos attached to one record, picked by the "flag"
 * and "id" intent extras. initView wires the views and the bottom popup, then calls getData, which
 * posts pcid/ft/bt to the list endpoint and feeds date-grouped ApplyTable rows into
 * PicOrVideoListAdapter. The popup's entries lead, through permission requests or the settings
 * screen where needed, to a camera, album or video picker. onActivityResult turns each returned
 * file into an upLoadFiles call, whose ft/bt query depends on flag and on checkType, so checkType
 * must be set first. A successful upload or delete calls getData again, and edit mode is driven by
 * txtSave's text and the adapter's static idLists, which delateData joins into the delete request.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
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

/*添加照片视频*/
public class ZccsPicOrVideoActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The same instance is reused for every reload. Its static idLists holds the selected ids;
     * this class clears that list on every mode change, and delateData reads it.
     */
    private PicOrVideoListAdapter adapter;
    /**
     * Receives the last non-empty group list that getData parsed.
     */
    private AllApplyTable moreMenu = new AllApplyTable();
    /**
     * Bottom popup holding the capture and pick entries. It is built once in initView and
     * reconfigured by initUploadPop each time it is shown.
     */
    private EasyPopup myUploadPop;

    private LinearLayout layUpLoadPic;//图片上传布局
    private LinearLayout layUpLoadVideo;//视频上传布局
    private View viewCenter;

    /**
     * Its displayed text doubles as the edit-mode state: "管理" means browse mode and "全选" means
     * edit mode. onClick compares against these exact strings, so changing one text without the
     * other breaks the toggle.
     */
    private TextView txtSave;//管理
    private TextView txtCancel;//取消
    /**
     * Static and public, so it can be updated without a reference to this activity. It is reset to
     * "0" on entering edit mode and after a successful delete.
     */
    public static TextView txtCheckNum;//已选中个数
    private TextView txtCheckInfo;//个图片,个视频,个文件
    private FrameLayout framBack;//返回
    private FrameLayout framDelate;//删除
    private TextView txtTitle;//图片视频
    private RecyclerView recyclerView;//照片视频列表
    /**
     * Holds "checkPicture" or "checkVideo". It chooses which popup entries show and, in
     * upLoadFiles, whether ft=2 or ft=3 is sent, so every path into upLoadFiles sets it
     * beforehand.
     */
    private String checkType = "";//区分图片或者视频的tag
    /**
     * Limit passed to the album multi-selector. It starts at 6, but either video entry sets it to
     * 1, and it keeps that value for later album picks in the same activity instance.
     */
    private int IMAGE_SIZE = 6;// 照片选择数量

    private LinearLayout layTopBtn;
    private View vLine;

    /**
     * Request codes for startActivityForResult. onActivityResult tells the flows apart only by
     * these values, so they must stay distinct from each other. The numbers 101 and 102 also serve
     * as permission request codes, but those arrive in the separate onRequestPermissionsResult
     * callback.
     */
    private int PICK_PHOTO = 1002;//相册获取照片
    private int TAKE_CAMERA = 1004;//拍摄照片
    private int PICK_VIDEO = 1006;//相册获取视频
    private int TAKE_VIDEO = 1008;//视频录制
    /**
     * The result code whose branch reads data through SmartMediaPicker.getResultData, for the
     * recorder used below Android 11.
     */
    private int OTHER_TAKE_VIDEO = 101;//录制视频
    /**
     * Used when returning from the all-files-access settings screen. onActivityResult re-checks
     * access and then opens the video picker itself.
     */
    private int FILE_REQUEST_CODE = 102;
    /**
     * Target file for the still camera. It is assigned right before ACTION_IMAGE_CAPTURE is
     * launched and checked for existence when TAKE_CAMERA comes back.
     */
    private File cameraFile;
    /**
     * Same role as cameraFile, for the system video recorder used on Android 11 and above.
     */
    private File cameraFile2;
    /**
     * The "zcCookie" preferences. Every request reads "token" from them and sends it as a header,
     * or an empty string when none is stored.
     */
    private SharedPreferences share;
    /**
     * Read from the "flag" extra. "zccs_video", "zccs_picture" and "zccs_weiTuoShu" decide the
     * visible upload entries, the list query and the upload query. Any other value, including
     * null, leaves both entries visible and sends no pcid/ft/bt.
     */
    private String flag = "";
    /**
     * Id of the parent record, taken from the "id" extra and sent as pcid in the list and upload
     * requests.
     */
    private String strShuJuId = "";

    /**
     * Sets the layout, runs initView (which starts the first list load), then styles the status
     * bar.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pic_or_video);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);//重置字体颜色
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Must run before any request, because it assigns share, every view, flag and strShuJuId, all
     * of which getData and upLoadFiles read. It ends by calling getData.
     */
    @SuppressLint("SetTextI18n")
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);//创建token在线登录标记以及存token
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
        // getData later hands this adapter new groups through updateData, followed by
        // notifyDataSetChanged.
        adapter = new PicOrVideoListAdapter(this, "ziChanChuShou");
        // Vertical scrolling is disabled for this manager, so the RecyclerView does not scroll its
        // own rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ZccsPicOrVideoActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
//添加弹出框
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // getStringExtra returns null when the extra is absent. The equals calls are written
        // constant-first, so a null flag simply matches nothing.
        flag = getIntent().getStringExtra("flag");
        // Video mode hides the picture entry, while picture and zccs_weiTuoShu modes hide the
        // video entry. The center divider is hidden whenever only one entry remains.
        if (("zccs_video").equals(flag)) {
            layUpLoadPic.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        } else if (("zccs_picture").equals(flag) || ("zccs_weiTuoShu").equals(flag)) {
            layUpLoadVideo.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        }
        strShuJuId = getIntent().getStringExtra("id");
        // First list load. Later loads come from a successful upload or delete.
        getData();
    }

    /*图片视频列表数据*/
    private void getData() {
        // Created before the request and shared by both callbacks, each of which closes it.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String strToken = share.getString("token", "");
        Map<String, String> paramsMap = new HashMap<>();
        // Every mode sends the same pcid with its own ft/bt pair: video ft=2 bt=6, picture ft=3
        // bt=6, zccs_weiTuoShu ft=3 bt=22. For example, id "15" in video mode posts
        // {"pcid":"15","ft":"2","bt":"6"}, though HashMap key order may differ.
        if (("zccs_video").equals(flag)) {
            paramsMap.put("pcid", strShuJuId);//主表id
            paramsMap.put("ft", "2");//ft=2视频
            paramsMap.put("bt", "6");//区分大类
        } else if (("zccs_picture").equals(flag)) {
            paramsMap.put("pcid", strShuJuId);//主表id
            paramsMap.put("ft", "3");//ft=3图片
            paramsMap.put("bt", "6");//区分大类
        } else if (("zccs_weiTuoShu").equals(flag)) {
            paramsMap.put("pcid", strShuJuId);//主表id
            paramsMap.put("ft", "3");//ft=3图片
            paramsMap.put("bt", "22");//区分大类  22委托书
        }
        // The map is serialised by Gson and posted as the JSON body to
        // res/attachmentImageVideoList under AppConfig.IP4, with the token as a header.
        String jsonParams = new Gson().toJson(paramsMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", strToken)
                        .addParamJson(jsonParams)
                        .setUrl(AppConfig.IP4 + "res/attachmentImageVideoList")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("资产出售---图片视频列表返回：" + retDetail);
                        try {
                            JSONObject jso = new JSONObject(retDetail);
                            String status = jso.optString("status");
                            // Only status "200" counts as success. Any other status shows the
                            // server's message and hides the manage button.
                            if ("200".equals(status)) {
                                ArrayList<TypeApplyTable> typeTables = new ArrayList<TypeApplyTable>();
                                JSONArray data = jso.optJSONArray("data");
                                // Each element of data is one group. Its createDate becomes the
                                // group name, and each entry of its list becomes an ApplyTable
                                // with url, id and fileType.
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        TypeApplyTable typeTable = new TypeApplyTable();
                                        ArrayList<ApplyTable> applyTables = new ArrayList<>();
                                        JSONObject jobData = data.optJSONObject(i);
                                        typeTable.setName(jobData.optString("createDate"));
                                        JSONArray jaList = jobData.optJSONArray("list");
                                        if (jaList != null && jaList.length() > 0) {
                                            for (int j = 0; j < jaList.length(); j++) {
                                                ApplyTable applyTable = new ApplyTable();
                                                JSONObject jobList = jaList.optJSONObject(j);
                                                // Relative urls are prefixed with AppConfig.IP4. An
                                                // empty url stays empty rather than becoming the
                                                // bare host prefix.
                                                if (TextUtils.isEmpty(jobList.optString("url"))) {
                                                    applyTable.setImgUrl("");
                                                } else {
                                                    applyTable.setImgUrl(AppConfig.IP4 + jobList.optString("url"));
                                                }
                                                applyTable.setId(jobList.optString("id"));//主键
                                                applyTable.setType(jobList.optString("fileType"));//类型
                                                applyTables.add(applyTable);
                                            }
                                        }
                                        typeTable.setList(applyTables);
                                        typeTables.add(typeTable);
                                    }
                                    moreMenu.setList(typeTables);
                                    // totalCount is passed along with the groups, and a missing
                                    // totalCount yields 0 through optInt.
                                    adapter.updateData(typeTables, jso.optInt("totalCount"));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty or missing data array means nothing is left to
                                    // manage. The screen is forced back to browse mode, the same
                                    // as the cancel button, and the manage button is hidden.
                                    ToastUtils.showLongToast(ZccsPicOrVideoActivity.this, "暂无更多数据！");
                                    txtSave.setVisibility(View.GONE);
                                    txtSave.setText("管理");
                                    typeTables.clear();
                                    adapter.updateData(typeTables, 0);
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
                                    // Drops any ids that were selected before the list became
                                    // empty.
                                    PicOrVideoListAdapter.idLists.clear();
                                }
                            } else {
                                txtSave.setVisibility(View.GONE);
                                String message = jso.optString("message");
                                ToastUtils.showLongToast(ZccsPicOrVideoActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Reached after success, after a non-200 status and after a caught
                        // JSONException, so the dialog closes in all three cases.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(ZccsPicOrVideoActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /*上传图片视频弹出框*/
    private void initUploadPop(EasyPopup pop, String uploadType) {
        // The four entries live in the popup's content view, so they are looked up through pop.
        // Their listeners are reassigned on every call, replacing the previous ones.
        FrameLayout framUploadPic = pop.findViewById(R.id.fram_fbsj_pszp);//拍摄照片
        FrameLayout framUploadXC = pop.findViewById(R.id.fram_fbsj_bdxc);//本地相册
        FrameLayout framUploadVideo = pop.findViewById(R.id.fram_fbsj_pssp);//拍摄视频
        FrameLayout framUploadXCVideo = pop.findViewById(R.id.fram_fbsj_bdsp);//本地视频
        // checkPicture shows take-photo and album, and checkVideo shows record-video and
        // local-video. Every entry dismisses the popup after its tap, whether or not its action
        // started.
        if ("checkPicture".equals(uploadType)) {
            framUploadPic.setVisibility(View.VISIBLE);
            framUploadXC.setVisibility(View.VISIBLE);
            framUploadVideo.setVisibility(View.GONE);
            framUploadXCVideo.setVisibility(View.GONE);
        } else if ("checkVideo".equals(uploadType)) {
            framUploadPic.setVisibility(View.GONE);
            framUploadXC.setVisibility(View.GONE);
            framUploadVideo.setVisibility(View.VISIBLE);
            framUploadXCVideo.setVisibility(View.VISIBLE);
        }
/*拍照上传*/
        framUploadPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without CAMERA permission, this only asks for it under code 102. The capture is
                // then launched from onRequestPermissionsResult instead of here.
                if (ContextCompat.checkSelfPermission(ZccsPicOrVideoActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ZccsPicOrVideoActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    // The target name joins the app's external pictures directory path with the
                    // current milliseconds and ".jpg", placed under PathUtil's image path. Missing
                    // parent directories are created before the camera starts.
                    String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), absolutePath + System
                            .currentTimeMillis() + ".jpg");
                    //noinspection ResultOfMethodCallIgnored
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // EXTRA_OUTPUT hands the camera a content Uri for cameraFile, so
                    // onActivityResult reads the photo from that file rather than from the
                    // returned Intent.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(ZccsPicOrVideoActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }
                pop.dismiss();
            }
        });
/*本地相册上传*/
        framUploadXC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Album picking is gated on WRITE_EXTERNAL_STORAGE under code 101. The grant
                // handler for that code starts the same selector.
                if (ContextCompat.checkSelfPermission(ZccsPicOrVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ZccsPicOrVideoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // The selector's camera tile is off. Up to IMAGE_SIZE paths come back under
                    // "select_result" with PICK_PHOTO.
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(IMAGE_SIZE)// 最大选择图片数量
                            .multi() // 多选模式
                            .start(ZccsPicOrVideoActivity.this, PICK_PHOTO);
                }
                pop.dismiss();
            }
        });
/*拍摄视频上传*/
        framUploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From this tap on, the album selector is also capped at one item.
                IMAGE_SIZE = 1;
                int hasCameraPermission = ActivityCompat.checkSelfPermission(ZccsPicOrVideoActivity.this, Manifest.permission.CAMERA);
                int hasRecordPermission = ActivityCompat.checkSelfPermission(ZccsPicOrVideoActivity.this, Manifest.permission.RECORD_AUDIO);
                // Recording needs both CAMERA and RECORD_AUDIO. If either is missing, both are
                // requested under code 103, and the grant handler calls picVideoSelect.
                if (hasCameraPermission == PackageManager.PERMISSION_GRANTED && hasRecordPermission == PackageManager.PERMISSION_GRANTED) {
                    picVideoSelect();
                } else {
                    ActivityCompat.requestPermissions(ZccsPicOrVideoActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                }
                pop.dismiss();
            }
        });
/*本地视频上传*/
        framUploadXCVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMAGE_SIZE = 1;
                // On Android 11 and above, picking depends on all-files access. With access, the
                // document picker opens; without it, the settings screen opens, and
                // FILE_REQUEST_CODE brings control back to onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 检查是否具有所有文件的管理权限
                    if (Environment.isExternalStorageManager()) {
                        // ACTION_GET_CONTENT with a video type and CATEGORY_OPENABLE returns a
                        // Uri, which the PICK_VIDEO branch resolves to a file path.
                        Intent pickVideoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        pickVideoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        pickVideoIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(pickVideoIntent, PICK_VIDEO);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    // Below Android 11, the media picker opens directly, with no permission check
                    // in this handler.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, PICK_VIDEO);
                }
                pop.dismiss();
            }
        });

    }

    //视频选择
    private void picVideoSelect() {
        // On Android 11 and above the system recorder writes to cameraFile2. Below that,
        // SmartMediaPicker's camera mode records instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Any exception while building or launching the intent is only printed, so the tap
            // then has no visible effect.
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Built like the photo target, but under PathUtil's video path and ending in
                // ".mp4".
                String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), absolutePath + System
                        .currentTimeMillis() + ".mp4");
                //noinspection ResultOfMethodCallIgnored
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                // The recorder receives a content Uri for cameraFile2, and
                // FLAG_GRANT_WRITE_URI_PERMISSION lets the recording app write to it.
                // EXTRA_VIDEO_QUALITY 1 requests high quality.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile2));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // 29 * 1024 * 1024L equals 30,408,704 bytes. The L suffix makes the product a
                // long, which is the type EXTRA_SIZE_LIMIT takes.
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 29 * 1024 * 1024L);//限制视频的大小
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//授予输出文件的写入权限
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Allows zero images and one video, recorded for at most 15,000 ms within the listed
            // size and resolution limits. The recorded path is read back in onActivityResult's
            // OTHER_TAKE_VIDEO branch.
            SmartMediaPicker.builder(this)
                    .withMaxImageSelectable(0)// 最大图片选择数量
                    .withMaxVideoSelectable(1)// 最大视频选择数量
                    .withCountable(false)// 显示选择的数量
                    .withMaxVideoLength(15 * 1000)//拍摄最大时长15s
                    .withMaxVideoSize(30)//指定上限为30M
                    .withMaxHeight(1920)//最高的分辨率
                    .withMaxWidth(1080)//最高的分辨率
                    .withMaxImageSize(2)// 单位M 2M
                    .withIsMirror(true)// 镜像
                    .withImageEngine(new Glide4Engine())// 图片加载引擎
                    .withMediaPickerType(MediaPickerEnum.CAMERA)//MediaPickerEnum.CAMERA只要枚举是CAMERA就会调起相机返回数据
                    .build()
                    .show();
        }
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view.
        switch (view.getId()) {
            case R.id.fram_edt_picvid_back://返回
                finish();
                break;
            // Returns to browse mode. The back button and upload row come back, the title and
            // counters reset, the delete bar hides, the adapter leaves edit mode and the selection
            // is emptied.
            case R.id.txt_edt_picvid_cancel://取消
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
            case R.id.txt_edt_picvid_save://管理
                // The first tap enters edit mode with a count of "0" and turns the button into
                // "全选". A tap while it reads "全选" clears idLists and then switches the adapter to
                // its "all_choice" mode.
                if ("管理".equals(txtSave.getText().toString())) {
                    framBack.setVisibility(View.GONE);
                    txtCancel.setVisibility(View.VISIBLE);
                    txtTitle.setText("已选中");
                    txtCheckNum.setText("0");
                    txtCheckInfo.setText("个文件");//个图片,个视频,个文件
                    txtSave.setText("全选");

                    layTopBtn.setVisibility(View.GONE);
                    vLine.setVisibility(View.GONE);
                    framDelate.setVisibility(View.VISIBLE);
                    adapter.setShowType("edit");
                    PicOrVideoListAdapter.idLists.clear();
                } else if ("全选".equals(txtSave.getText().toString())) {
                    PicOrVideoListAdapter.idLists.clear();
                    adapter.setShowType("all_choice");
                }
                break;
            case R.id.lay_upload_picture://图片下拉框
                checkType = "checkPicture";
                // The chosen checkType is passed to initUploadPop to pick the visible entries, and
                // upLoadFiles reads it later.
                myUploadPop.showAtLocation(findViewById(R.id.lay_bianji_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;
            case R.id.lay_upload_video://视频下拉框
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_bianji_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;
            case R.id.fram_bjpic_bottom://删除
                // Deleting needs at least one selected id; otherwise only a toast appears.
                if (PicOrVideoListAdapter.idLists.size() > 0) {
                    // delateData joins idLists synchronously before its request is sent, so
                    // clearing the list right after does not empty the request. The adapter stays
                    // in edit mode for further selections.
                    delateData();
                    adapter.setShowType("edit");
                    PicOrVideoListAdapter.idLists.clear();
                } else {
                    ToastUtils.showLongToast(this, "请选择要删除的文件!");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request-code checks are independent ifs, and only the branch matching requestCode
        // does any work. Each branch that finds a file sets checkType before calling upLoadFiles.
        if (requestCode == TAKE_CAMERA) {//相机拍照
            // The photo is uploaded whenever cameraFile exists, whatever resultCode says. The path
            // returned by PhotoBitmapUtils.amendRotatePhoto is uploaded, not cameraFile's own
            // path.
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                String pathPic = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                upLoadFiles(pathPic);
            }
        }
        if (requestCode == PICK_PHOTO) {//相册获取照片
            if (data != null) {
                // Each selected path gets its own upload request. Three pictures therefore mean
                // three uploads, and each successful one reloads the list.
                ArrayList<String> picList = data.getStringArrayListExtra("select_result");
                if (picList.size() > 0) {
                    checkType = "checkPicture";
                    for (int i = 0; i < picList.size(); i++) {
                        upLoadFiles(picList.get(i));
                    }
                }
            }
        }
        if (requestCode == PICK_VIDEO) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    checkType = "checkVideo";
                    String realPath;
                    // FileUtils.getFilePath is tried first and is called twice when it returns a
                    // path. When it returns an empty string, EaseCompat.getPath resolves the Uri
                    // instead.
                    if (!"".equals(FileUtils.getFilePath(this, uri))) {
                        realPath = FileUtils.getFilePath(this, uri);
                    } else {
                        realPath = EaseCompat.getPath(this, uri);
                    }
                    // A file that the size helper, called with unit argument 3, reports as more
                    // than 30 is refused, and checkType is cleared. The toast states the limit as
                    // 30M.
                    if (FileUtils.getFileOrFilesSize(realPath, 3) > 30) {
                        ToastUtils.showLongToast(this, "视频文件超过30M,请重新选择!");
                        checkType = "";
                    } else {
                        upLoadFiles(realPath);
                    }
                }
            }
        }
        if (requestCode == TAKE_VIDEO) {
            if (resultCode == RESULT_OK) {
                // Needs RESULT_OK and an existing cameraFile2. A cancelled recording is not
                // uploaded.
                if (cameraFile2 != null && cameraFile2.exists()) {
                    checkType = "checkVideo";
                    upLoadFiles(cameraFile2.getAbsolutePath());
                }
            }
        }
        // SmartMediaPicker decodes the result itself from requestCode, resultCode and data. A null
        // or empty list means there is nothing to upload.
        if (requestCode == OTHER_TAKE_VIDEO) {
            List<String> list = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (list != null && list.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString wraps the list in brackets, so ["/a/v.mp4"] becomes
                // "[/a/v.mp4]", and the substring strips the first and last characters to leave
                // "/a/v.mp4". The picker is configured for one video, so a single path is
                // expected.
                String vdPath = Arrays.toString(list.toArray());
                vdPath = vdPath.substring(1, vdPath.length() - 1);
                // The duration lookup runs only when the first path's file type contains "video".
                // The upload below happens either way.
                if (SmartMediaPicker.getFileType(list.get(0)).contains("video")) {
                    SmartMediaPicker.getVideoDuration(list.get(0));
                }
                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);
            }
        }

        // The settings screen returns no useful resultCode, so all-files access (below Android 11,
        // the storage permissions) is re-checked directly before reopening the video picker.
        if (requestCode == FILE_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() :
                    (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                Intent pickVideoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickVideoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                pickVideoIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(pickVideoIntent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(ZccsPicOrVideoActivity.this, "存储权限获取失败!");
            }
        }

    }

    /**
     * Each permission code re-runs, once every result is granted, the action that asked for it;
     * otherwise a toast appears. An empty grantResults array also passes, since the loop finds no
     * denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 stands for storage and leads to the album multi-selector with the current
        // IMAGE_SIZE.
        if (requestCode == 101) {
            boolean isAllPermission = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isAllPermission = false;
                    break;
                }
            }
            if (isAllPermission) {
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(IMAGE_SIZE)// 最大选择图片数量
                        .multi() // 多选模式
                        .start(this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }

        } else if (requestCode == 102) {
            // Code 102 stands for the camera and leads to the still capture.
            boolean isAllPermission = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isAllPermission = false;
                    break;
                }
            }
            // Repeats the popup's capture steps, so cameraFile is set before TAKE_CAMERA returns.
            if (isAllPermission) {
                String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), absolutePath + System
                        .currentTimeMillis() + ".jpg");
                //noinspection ResultOfMethodCallIgnored
                if (!cameraFile.getParentFile().exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile)),
                        TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }

        } else if (requestCode == 103) {
            // Code 103 stands for camera plus microphone and leads to picVideoSelect.
            boolean isAllPermission = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isAllPermission = false;
                    break;
                }
            }
            if (isAllPermission) {
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }

        } else if (requestCode == 104) {
            // Code 104 opens the ACTION_PICK video picker, whose result arrives under PICK_VIDEO.
            boolean isAllPermission = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isAllPermission = false;
                    break;
                }
            }
            if (isAllPermission) {
                Intent pickVideoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                pickVideoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(pickVideoIntent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }

        }
    }

    /*上传服务器*/
    private void upLoadFiles(String pathNum) {
        // Stays open until onResponseMain, which closes it on every branch.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "图片/视频上传中...");
        // The query comes from flag and checkType. Picture mode with checkType "checkVideo" and id
        // "15" gives "?pcid=15&bt=6&ft=2", while zccs_weiTuoShu always uses bt=22&ft=3 whatever
        // checkType holds. An unmatched flag leaves the query empty.
        String uploadType = "";
        if (("zccs_video").equals(flag)) {
            if ("checkVideo".equals(checkType)) {
                uploadType = "?pcid=" + strShuJuId + "&bt=6&ft=2"; //bt:大类区分
            } else {
                uploadType = "?pcid=" + strShuJuId + "&bt=6&ft=3"; //bt:大类区分
            }
        } else if (("zccs_picture").equals(flag)) {
            if ("checkVideo".equals(checkType)) {
                uploadType = "?pcid=" + strShuJuId + "&bt=6&ft=2"; //bt:大类区分
            } else {
                uploadType = "?pcid=" + strShuJuId + "&bt=6&ft=3"; //bt:大类区分
            }
        } else if (("zccs_weiTuoShu").equals(flag)) {
            uploadType = "?pcid=" + strShuJuId + "&bt=22&ft=3"; //bt:大类区分
        }
        String strToken = share.getString("token", "");
        // The file is posted under the form field "file" to res/attachmentFileUpload plus the
        // query. The progress callback only logs the percentage.
        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                .addHead("token", strToken)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + uploadType)
                .addUploadFile("file", pathNum, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        // A response containing "请检查" is treated as a failure before any JSON
                        // parsing, and the raw text is shown to the user.
                        if (info.getRetDetail().contains("请检查")) {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(ZccsPicOrVideoActivity.this, "上传失败！" + info.getRetDetail());
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                String codeStatus = jsonObject.optString("status");
                                // Status "200" reloads the list through getData and reveals the
                                // manage button again. Any other status shows the server's
                                // message.
                                if ("200".equals(codeStatus)) {
                                    DialogUtils.closeDialog(dialog);
                                    getData();
                                    txtSave.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.showLongToast(ZccsPicOrVideoActivity.this, jsonObject.optString("message"));
                                    DialogUtils.closeDialog(dialog);
                                }
                            } catch (Exception e) {
                                // Any exception while parsing or handling the response closes the
                                // dialog and shows a generic upload failure.
                                e.printStackTrace();
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(ZccsPicOrVideoActivity.this, "上传失败！");
                            }
                        }

                    }
                }).build());

    }

    /*删除服务器上的视频图片*/
    private void delateData() {
        // Shared by both callbacks, each of which closes it.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String strToken = share.getString("token", "");
        // Ids are joined with a trailing comma, so ["7","9"] gives "7,9,", posted as
        // {"id":"7,9,"}. The joining reads idLists, so it has to happen before the caller clears
        // that list.
        String deleIds = "";
        for (int i = 0; i < PicOrVideoListAdapter.idLists.size(); i++) {
            deleIds = deleIds + PicOrVideoListAdapter.idLists.get(i) + ",";
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", deleIds);
        String jsonParams = new Gson().toJson(paramsMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", strToken)
                        .addParamJson(jsonParams)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除数据返回：" + retDetail);
                        try {
                            JSONObject jso = new JSONObject(retDetail);
                            String status = jso.optString("status");
                            // On success the count label resets to "0" and the list reloads. A
                            // non-200 status only shows the message, and the list stays as it was.
                            if ("200".equals(status)) {
                                String message = jso.optString("message");
                                ToastUtils.showLongToast(ZccsPicOrVideoActivity.this, message);
                                txtCheckNum.setText("0");
                                getData();
                            } else {
                                String message = jso.optString("message");
                                ToastUtils.showLongToast(ZccsPicOrVideoActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Runs after success, after a non-200 status and after a caught
                        // JSONException alike.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(ZccsPicOrVideoActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }
}
