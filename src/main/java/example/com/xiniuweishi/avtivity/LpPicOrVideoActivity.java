/*
 * Shows and edits the pictures or videos attached to one record: the intent's "flag" extra picks
 * video or picture mode and its "id" extra names the record. getData posts the record id and a
 * file type, turns the grouped JSON reply into TypeApplyTable groups of ApplyTable items and gives
 * them to PicOrVideoListAdapter. Uploads and deletes both call getData again to refresh the list.
 * Uploading starts from a bottom EasyPopup whose entries check a runtime permission, then launch
 * the camera, gallery, recorder or video picker; onActivityResult sends the chosen file to
 * upLoadFiles. A manage mode, switched by the save button's text, lets the user select items;
 * their ids sit in the static PicOrVideoListAdapter.idLists, which delateData joins and sends.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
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
import java.io.FileNotFoundException;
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
 * 猎聘图片视频编辑页面,查看编辑猎聘发布的图片与视频
 */
public class LpPicOrVideoActivity extends FragmentActivity implements View.OnClickListener {
    private FrameLayout framBack, framDelate;
    private TextView txtCancel, txtTitle, txtSave, txtCheckInfo;
    /**
     * Public and static, so code that holds no reference to this activity can still write the
     * selected-file count into the title bar; getData, the cancel button and a finished delete
     * reset it.
     */
    public static TextView txtCheckNum;
    private RecyclerView recyclerView;
    private PicOrVideoListAdapter adapter;
    private LinearLayout layUpLoadPic, layUpLoadVideo, layTopBtn;
    private SharedPreferences share;
    /**
     * Target of the last camera capture, set by takePhoto; the TAKE_CAMERA branch of
     * onActivityResult reads the photo back through this URI.
     */
    private Uri imageUri;
    //上传视频图片的底部弹出菜单
    private EasyPopup myUploadPop;
    /**
     * Keeps the last group list built by getData; each successful non-empty load replaces it.
     */
    private AllApplyTable moreMenu = new AllApplyTable();
    //用来区分选中的上传类型：checkVideo,checkPicture
    private String checkType = "";
    /**
     * Upper limit passed to MultiImageSelector. It starts at 6. Both video menu entries set it to
     * 1, and it keeps that value for the rest of the activity's life, including for later gallery
     * picks.
     */
    private int IMAGE_SIZE = 6;
    /**
     * onActivityResult treats this request code as the result of SmartMediaPicker recording and
     * hands the result to SmartMediaPicker.getResultData.
     */
    private int CAMERA_RESULT_CODE = 101;
    /**
     * flag is "lp_video" or "lp_picture" and decides which upload button shows and which file type
     * getData asks for. strShuJuId is the record id sent as pcid in every list and upload request.
     */
    private String flag = "", strShuJuId = "";
    private View vLine, viewCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lp_pic_or_video);
        initView();
        //将状态栏的字体变黑
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Binds views and listeners, builds the popup once, reads the intent extras and then loads the
     * list. getData must run after flag and strShuJuId are read, because it builds its request
     * from them.
     */
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_edtlp_picvid_back);
        txtCancel = findViewById(R.id.txt_edtlp_picvid_cancel);
        txtTitle = findViewById(R.id.txt_lp_picvid_title);
        txtCheckNum = findViewById(R.id.txt_lp_picvid_checknum);
        txtCheckInfo = findViewById(R.id.txt_lp_picvid_checkinfo);
        txtSave = findViewById(R.id.txt_edt_lp_picvid_save);
        layTopBtn = findViewById(R.id.lay_bjlp_pic_top_btn);
        layUpLoadPic = findViewById(R.id.lay_lp_upload_picture);
        viewCenter = findViewById(R.id.view_lp_upload_center);
        layUpLoadVideo = findViewById(R.id.lay_lp_upload_video);
        vLine = findViewById(R.id.vline_lp_bjpic);
        framDelate = findViewById(R.id.fram_bjlp_pic_bottom);
        framBack.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        layUpLoadPic.setOnClickListener(this);
        layUpLoadVideo.setOnClickListener(this);
        framDelate.setOnClickListener(this);
        recyclerView = findViewById(R.id.recy_lp_edt_picvid);
        // The adapter owns the edit state: setShowType switches it between plain, "edit"
        // (checkboxes) and "all_choice" display.
        adapter = new PicOrVideoListAdapter(this, "project");
        //通过重写LinearLayoutManager的canScrollVertically()禁止RecyclerView纵向滑动。
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // A single popup is built here and reused. Each button press calls initUploadPop again to
        // set which entries show and to replace their click listeners.
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true) //获取焦点并且可以触摸外部关闭弹窗
                .setBackgroundDimEnable(true) //背景昏暗
                .setDimValue(0.5f) //变暗的透明度(0-1)，0为完全透明
                .setDimColor((Color.parseColor("#000000")))//变暗的背景颜色
                .apply();
        flag = getIntent().getStringExtra("flag");
        // Any flag other than these two leaves both upload buttons and the divider visible.
        if ("lp_video".equals(flag)) {
            layUpLoadPic.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        } else if ("lp_picture".equals(flag)) {
            layUpLoadVideo.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        }
        //获得数据ID
        strShuJuId = getIntent().getStringExtra("id");
        // Runs once here. After that it runs only when an upload or delete succeeds.
        getData();
    }

    //初始化数据
    private void getData() {
        // The loading dialog is closed on every outcome: after the try/catch on success, even if
        // parsing throws a JSONException, and in onFailure.
        Dialog myDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // File type ft is "2" for video and "3" for pictures. For example, flag "lp_picture" with
        // id "42" sends {"pcid":"42","ft":"3"}. With any other flag the map stays empty and the
        // JSON body is {}.
        if ("lp_video".equals(flag)) {
            map.put("pcid", strShuJuId);
            map.put("ft", "2");
        } else if ("lp_picture".equals(flag)) {
            map.put("pcid", strShuJuId);
            map.put("ft", "3");
        }
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "res/attachmentImageVideoList")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("猎聘---图片视频列表返回：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                //status为200 ，返回信息成功
                                ArrayList<TypeApplyTable> arrayList = new ArrayList<>();
                                JSONArray data = jsonObject.optJSONArray("data");
                                // The reply's data array holds groups headed by createDate, and
                                // each group holds a list of files; empty or missing arrays are
                                // skipped.
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        TypeApplyTable table = new TypeApplyTable();
                                        ArrayList<ApplyTable> tableList = new ArrayList<>();
                                        JSONObject jsonObject1 = data.optJSONObject(i);
                                        table.setName(jsonObject1.optString("createDate"));
                                        JSONArray jsonArray = jsonObject1.optJSONArray("list");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                ApplyTable applyTable = new ApplyTable();
                                                JSONObject jsonObject2 = jsonArray.optJSONObject(j);
                                                String imgUrl = jsonObject2.optString("url");
                                                // A relative url from the server is prefixed with
                                                // AppConfig.IP4 to make it loadable. An empty url
                                                // stays empty, so the server address alone is never
                                                // used as an image address.
                                                if (TextUtils.isEmpty(imgUrl)) {
                                                    applyTable.setImgUrl("");
                                                } else {
                                                    applyTable.setImgUrl(AppConfig.IP4 + jsonObject2.optString("url"));
                                                }
                                                applyTable.setId(jsonObject2.optString("id"));
                                                applyTable.setType(jsonObject2.optString("fileType"));
                                                tableList.add(applyTable);
                                            }
                                        }
                                        table.setList(tableList);
                                        arrayList.add(table);
                                    }
                                    moreMenu.setList(arrayList);
                                    // totalCount comes from the top level of the reply; optInt
                                    // gives 0 when it is absent.
                                    adapter.updateData(arrayList,jsonObject.optInt("totalCount"));
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // An empty data array means nothing is left to manage. The
                                    // screen leaves manage mode: the manage button is hidden, its
                                    // text goes back to "管理", the title bar is restored and the
                                    // selection in idLists is cleared. This is the same reset the
                                    // cancel button does.
                                    txtSave.setVisibility(View.GONE);
                                    txtSave.setText("管理");
                                    arrayList.clear();
                                    adapter.updateData(arrayList,0);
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
                                // On any status other than "200" the server message is shown and
                                // the manage button is hidden, while the old list stays on screen.
                                txtSave.setVisibility(View.GONE);
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(LpPicOrVideoActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(myDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(myDialog);
                        ToastUtils.showLongToast(LpPicOrVideoActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * 底部上传图片视频功能弹窗pop
     *
     * @param popview
     */
    private void initUploadPop(EasyPopup popview, String type) {
        // The four entries are photo capture, image gallery, video recording and video picking.
        // The type shows only the pair that matches: "checkPicture" shows the two image entries,
        // "checkVideo" shows the two video entries.
        FrameLayout framPsxc = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framBdxc = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framPssp = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framBdsp = popview.findViewById(R.id.fram_fbsj_bdsp);
        if ("checkPicture".equals(type)) {
            //上传图片
            framPsxc.setVisibility(View.VISIBLE);
            framBdxc.setVisibility(View.VISIBLE);
            framPssp.setVisibility(View.GONE);
            framBdsp.setVisibility(View.GONE);
        } else if ("checkVideo".equals(type)) {
            //上传视频
            framPsxc.setVisibility(View.GONE);
            framBdxc.setVisibility(View.GONE);
            framPssp.setVisibility(View.VISIBLE);
            framBdsp.setVisibility(View.VISIBLE);
        }
        // Each entry first checks its permission. If the permission is missing, it requests it
        // with its own code (101 to 104), and onRequestPermissionsResult runs the same action
        // after the grant. Either way the popup is dismissed at once.
        framPsxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍摄图片
                if (ContextCompat.checkSelfPermission(LpPicOrVideoActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    //未获得权限
                    ActivityCompat.requestPermissions(LpPicOrVideoActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    takePhoto();
                }
                popview.dismiss();
            }
        });
        framBdxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从本地相册选择图片
                if (ContextCompat.checkSelfPermission(LpPicOrVideoActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //未获得权限
                    ActivityCompat.requestPermissions(LpPicOrVideoActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // The picked paths come back to onActivityResult under PICK_PHOTO in the
                    // "select_result" string list.
                    MultiImageSelector.create()
                            .showCamera(false)//不显示相机
                            .count(IMAGE_SIZE)//可设置图片选择的数量
                            .multi()//多选模式
                            .start(LpPicOrVideoActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
        framPssp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍摄视频
                IMAGE_SIZE = 1;
                if (ContextCompat.checkSelfPermission(LpPicOrVideoActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    //未获得权限
                    ActivityCompat.requestPermissions(LpPicOrVideoActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 103);
                } else {
                    //拍摄视频
                    SmartMediaPicker.builder(LpPicOrVideoActivity.this)
                            .withMaxImageSelectable(0) //最大选择图片数量
                            .withMaxVideoSelectable(1)//最大选择视频数量
                            .withCountable(false)  //显示数量
                            .withMaxVideoLength(15000)//（单位/ms） 毫秒
                            .withMaxVideoSize(10)//（单位/m）
                            .withMaxHeight(1920)//最大选择高度
                            .withMaxWidth(1080)//最大选择宽度
                            .withMaxImageSize(2)//图片最大size 单位兆（M）
                            .withIsMirror(true)//前摄像头是否镜像
                            .withImageEngine(new Glide4Engine())
                            .withMediaPickerType(MediaPickerEnum.CAMERA)
                            .build()
                            .show();
                }
                popview.dismiss();
            }
        });
        framBdsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从本地选择视频
                IMAGE_SIZE = 1;
                if (ContextCompat.checkSelfPermission(LpPicOrVideoActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //未获得权限
                    ActivityCompat.requestPermissions(LpPicOrVideoActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, PICK_VIDEO);
                }
                popview.dismiss();
            }
        });
    }

    /**
     * These are request codes for results in onActivityResult. PICK_PHOTO is also the code
     * passed to MultiImageSelector.
     */
    private static final int TAKE_CAMERA = 1004;
    /**
     * Distinct from the permission request codes 101 to 104: those are matched in
     * onRequestPermissionsResult, and these in onActivityResult.
     */
    private static final int PICK_PHOTO = 1002;
    private static final int PICK_VIDEO = 1006;

    private void takePhoto() {
        // A fixed file in the external cache dir is reused for every capture. It is deleted first
        // so the camera writes a new photo into it.
        File outputImage = new File(getExternalCacheDir(), "lp_image.jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.zy.rhinowe.fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The camera writes the photo to EXTRA_OUTPUT rather than into the result intent, so
        // onActivityResult reads it back through imageUri.
        startActivityForResult(intent, TAKE_CAMERA);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_edtlp_picvid_back:
                finish();
                break;
            // Leaves manage mode: the normal title bar and upload buttons return, the delete bar
            // hides, the adapter drops its checkboxes and the selected ids are cleared.
            case R.id.txt_edtlp_picvid_cancel://取消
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
            case R.id.lay_lp_upload_picture:
                //弹出上传图片菜单
                checkType = "checkPicture";
                myUploadPop.showAtLocation(findViewById(R.id.lay_bjlp_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;
            case R.id.lay_lp_upload_video:
                //弹出上传视频菜单
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_bjlp_picvid_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;
            // The button's current text is the mode state. "管理" enters manage mode with a count of
            // 0 and changes the text to "全选"; "全选" clears the ids and lets the adapter mark every
            // item.
            case R.id.txt_edt_lp_picvid_save://管理/全选
                if ("管理".equals(txtSave.getText().toString())) {
                    //顶部显示 " 已选中 0 个文件 全选 ",底部显示按钮,列表显示选择框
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
                    PicOrVideoListAdapter.idLists.clear();
                    adapter.setShowType("all_choice");
                }
                break;
            case R.id.fram_bjlp_pic_bottom://删除底部
                // delateData builds its id string from idLists synchronously, before it returns,
                // so clearing idLists on the next lines does not empty the request already sent.
                // With no selection only a toast is shown.
                if (PicOrVideoListAdapter.idLists.size() > 0) {
                    delateData();
                    adapter.setShowType("edit");
                    PicOrVideoListAdapter.idLists.clear();
                } else {
                    ToastUtils.showLongToast(LpPicOrVideoActivity.this, "请选择要删除的文件!");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each path picked from the gallery is uploaded as its own request, with its own loading
        // dialog and its own list refresh. For example, three selected images lead to three
        // uploads.
        if (requestCode == PICK_PHOTO && data != null) {
            //图片路径集合
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            if (list.size() > 0) {
                checkType = "checkPicture";
                for (int i = 0; i < list.size(); i++) {
                    upLoadFiles(list.get(i));
                }
            }
        }
        if (requestCode == TAKE_CAMERA && imageUri != null) {
            checkType = "checkPicture";
            try {
                // The captured photo is decoded from the content URI, compressed by
                // FileUtils.compressImage into a new file, and that file's path is uploaded. If
                // the URI cannot be opened, the FileNotFoundException is only printed and nothing
                // is uploaded.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().
                        openInputStream(imageUri));
                File outimage = FileUtils.compressImage(bitmap);
                upLoadFiles(outimage.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == PICK_VIDEO && data != null) {
            Uri selectedVideo = data.getData();
            if (selectedVideo != null) {
                checkType = "checkVideo";
                Cursor cursor = getContentResolver().query(selectedVideo, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Columns are read by name from a query with a null projection, so they do not
                    // depend on the column order the provider returns.
                    String imgSize = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    String imgNo = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String videoTime = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    LogUtils.d("WU", "视频大小===" + imgSize + ",视频路径===" + videoPath);
                    // SIZE is a byte count written as decimal digits. A length over 7 means at
                    // least 10,000,000 bytes. For example, "10485760" has 8 digits and is
                    // rejected, while "9999999" has 7 and is uploaded from the DATA path.
                    if (imgSize.length() > 7) {
                        ToastUtils.showLongToast(LpPicOrVideoActivity.this, "视频文件超过10M,请重新选择!");
                        checkType = "";
                    } else {
                        upLoadFiles(videoPath);
                    }
                    cursor.close();
                }
            }
        }
        //拍摄视频返回
        if (requestCode == CAMERA_RESULT_CODE) {
            List<String> pathList = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (pathList != null && pathList.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString wraps the list in brackets, and the substring drops them. For
                // example, ["/x/v.mp4"] becomes "[/x/v.mp4]" and then "/x/v.mp4". With a single
                // selectable video this gives just that path.
                String vdPath = Arrays.toString(pathList.toArray());
                vdPath = vdPath.substring(1, vdPath.length() - 1);
                String img = SmartMediaPicker.getFileType(pathList.get(0));
                if (img.contains("video")) {
                    SmartMediaPicker.getVideoDuration(pathList.get(0));
                }
                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);
            } else {
                // Any empty or null result under this code, including a recording the user
                // cancelled, shows the save-failure toast.
                ToastUtils.showLongToast(LpPicOrVideoActivity.this, "录制视频保存失败,请稍后再试!");
            }
        }
    }

    //权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each code re-runs the action its popup entry could not run without the permission: 101
        // opens the image gallery, 102 takes a photo, 103 records a video and 104 picks a video.
        // If any result in grantResults is not granted, the action does not run and a toast
        // explains why.
        if (requestCode == 101) {
            boolean isPermisson = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isPermisson = false;
                    break;
                }
            }
            if (isPermisson) {
                MultiImageSelector.create()
                        .showCamera(false)//不显示相机
                        .count(IMAGE_SIZE)//可设置图片选择的数量
                        .multi()//多选模式
                        .start(LpPicOrVideoActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 102) {
            boolean isCamera = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isCamera = false;
                    break;
                }
            }
            if (isCamera) {
                takePhoto();
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 103) {
            boolean isPermisson = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isPermisson = false;
                    break;
                }
            }
            if (isPermisson) {
                //拍摄视频
                SmartMediaPicker.builder(this)
                        .withMaxImageSelectable(0) //最大选择图片数量
                        .withMaxVideoSelectable(1)//最大选择视频数量
                        .withCountable(false)  //显示数量
                        .withMaxVideoLength(15000)//（单位/ms） 毫秒
                        .withMaxVideoSize(10)//（单位/m）
                        .withMaxHeight(1920)//最大选择高度
                        .withMaxWidth(1080)//最大选择宽度
                        .withMaxImageSize(2)//图片最大size 单位兆（M）
                        .withIsMirror(true)//前摄像头是否镜像
                        .withImageEngine(new Glide4Engine())
                        .withMediaPickerType(MediaPickerEnum.CAMERA)
                        .build()
                        .show();
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 104) {
            boolean isPermisson = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isPermisson = false;
                    break;
                }
            }
            if (isPermisson) {
                //从本地选择视频
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        }
    }

    /**
     * 上传图片或视频
     *
     * @param filePath
     */
    private void upLoadFiles(String filePath) {
        // The query string selects the target record and file type: ft=2 when checkType is
        // "checkVideo", otherwise ft=3; bt=1 goes with both. For example, a video for record 42
        // gives "?pcid=42&bt=1&ft=2". The same rule holds in both flag modes. With any other flag
        // the query string stays empty.
        Dialog myDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String paramter = "";
        if ("lp_video".equals(flag)) {
            if ("checkVideo".equals(checkType)) {
                paramter = "?pcid=" + strShuJuId + "&bt=1&ft=2";
            } else {
                paramter = "?pcid=" + strShuJuId + "&bt=1&ft=3";
            }
        } else if ("lp_picture".equals(flag)) {
            if ("checkVideo".equals(checkType)) {
                paramter = "?pcid=" + strShuJuId + "&bt=1&ft=2";
            } else {
                paramter = "?pcid=" + strShuJuId + "&bt=1&ft=3";
            }
        }
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + paramter)
                        .addUploadFile("file", filePath, new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long total, long currentBytes, boolean done) {
                                /**
                                 * 在主线中执行,此处不能做耗时操作
                                 */
                                LogUtils.d("WU", "上传进度：" + percent);
                            }

                            /**
                             * 成功+失败方法结束后执行本方法
                             * @param result 服务器返回结果
                             * @param info
                             */
                            @Override
                            public void onResponseMain(String result, HttpInfo info) {
                                super.onResponseMain(result, info);
                                LogUtils.d("上传返回:", info.getRetDetail());

                                // A reply containing "请检查" is taken as an upload error and shown
                                // in full, without any JSON parsing.
                                if (info.getRetDetail().contains("请检查")) {
                                    DialogUtils.closeDialog(myDialog);
                                    ToastUtils.showLongToast(LpPicOrVideoActivity.this, "上传失败！" + info.getRetDetail());
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                        String status = jsonObject.optString("status");
                                        // On success the list is reloaded and the manage button is
                                        // shown again, since there is now at least one file. On
                                        // any other status or a parse error only the dialog is
                                        // closed, with no message.
                                        if ("200".equals(status)) {
                                            DialogUtils.closeDialog(myDialog);
                                            getData();
                                            txtSave.setVisibility(View.VISIBLE);
                                        } else {
                                            DialogUtils.closeDialog(myDialog);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DialogUtils.closeDialog(myDialog);
                                    }
                                }
                            }
                        }).build());
    }

    /**
     * 删除数据
     */
    private void delateData() {
        Dialog myDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String shareToken = share.getString("token", "");
        // The ids are joined with a trailing comma after each one. For example, ["a","b"] becomes
        // "a,b,", sent as {"id":"a,b,"}.
        String ids = "";
        for (int i = 0; i < PicOrVideoListAdapter.idLists.size(); i++) {
            ids = ids + PicOrVideoListAdapter.idLists.get(i) + ",";
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", ids);
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", shareToken)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除数据返回：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            // On success the server message is shown, the count text goes back to
                            // 0 and the list is reloaded. If the reload finds no files left,
                            // getData also leaves manage mode. On any other status only the
                            // message is shown.
                            if ("200".equals(status)) {
                                //status为200 ，返回信息成功
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(LpPicOrVideoActivity.this, message);
                                txtCheckNum.setText("0");
                                getData();
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(LpPicOrVideoActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(myDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(myDialog);
                        ToastUtils.showLongToast(LpPicOrVideoActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

}
