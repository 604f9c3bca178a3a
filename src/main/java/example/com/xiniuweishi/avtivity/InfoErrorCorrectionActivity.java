/*
 * Lets the user file a correction for the record named by the intent's "id" extra. The screen
 * loads the record's company, project, phone and a set of selectable issue tags from the server,
 * lets the user attach up to six photos, and posts the correction. initData fills the fields and
 * dataId, and dataId later accompanies every photo upload and the final submission. Photos come
 * from the camera or the gallery through a popup opened by the grid's placeholder tile;
 * upLoadFiles sends each one at once, and MyHandler rebuilds the grid from the uploaded records.
 * submitData collects the chosen tags and text fields and closes the screen when the server
 * answers with status 200.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.UpLoadFileBean;
import example.com.xiniuweishi.listener.OnRecyclerItemClickListener;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.WordWrapView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息纠错
 */
public class InfoErrorCorrectionActivity extends BaseActivity {
    private FrameLayout framBack;
    private TextView txtKfs;
    private LinearLayout layProName;
    private TextView txtProName;
    private EditText edtBcsm;
    private EditText edtPhoneNum;
    private FrameLayout framTiJiao;
    /**
     * Holds the "token" value read before every request and sent as a header; a missing token is
     * sent as an empty string.
     */
    private SharedPreferences share;
    private WordWrapView wordWrapView;
    /**
     * Issue tags from the server, in response order; index i here matches key i in mapsChoice and
     * child i of wordWrapView.
     */
    private ArrayList<LebalBean> lists = new ArrayList<>();
    private RecyclerView recyclerView;
    private PostArticleImgAdapter imgAdapter;
    /**
     * Paths shown in the photo grid: uploaded image URLs first, then the placeholder resource URI
     * while fewer than IMAGE_SIZE photos are uploaded.
     */
    private ArrayList<String> dragImages = new ArrayList<>();
    //每项最大图片张数
    private int IMAGE_SIZE = 6;
    /**
     * Request code for the gallery selector result, matched in onActivityResult.
     */
    private int PICK_PHOTO = 1002;
    /**
     * Request code for the camera capture result; cameraFile must be set before this request
     * starts so the result can find the file.
     */
    private int TAKE_CAMERA = 1004;
    private File cameraFile;
    /**
     * Records of every successfully uploaded photo, in upload order; the grid is rebuilt from this
     * list, so its positions match the photo positions in dragImages.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();
    /**
     * Tag index to selected flag, filled with false for each tag by addLiangDian and read by
     * submitData for keys 0 up to its size.
     */
    private Map<Integer, Boolean> mapsChoice = new HashMap<>();
    /**
     * approvalId from the initData response; stays empty until that response arrives and is sent
     * with uploads (as pcid) and with the submission (as id).
     */
    private String dataId = "";
    private MyHandler myHandler = new MyHandler();
    private EasyPopup myUploadPop;
    /**
     * "Not_Full" or "Full" after the latest upload, passed to the adapter that MyHandler builds;
     * empty for the first adapter.
     */
    String upLoadState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views and wires the back button, the submit button, the photo grid and its upload
     * popup.
     */
    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_info_jiucuo);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtKfs = (TextView) findViewById(R.id.txt_jiucuo_kfs);
        layProName = (LinearLayout) findViewById(R.id.lay_jiucuo_proname);
        txtProName = (TextView) findViewById(R.id.txt_jiucuo_proname);
        edtBcsm = (EditText) findViewById(R.id.edt_jiucuo_bcsm);
        edtPhoneNum = (EditText) findViewById(R.id.edt_jiucuo_phone);
        framTiJiao = (FrameLayout) findViewById(R.id.fram_jiucuo_tijiao);
        framTiJiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        wordWrapView = (WordWrapView) findViewById(R.id.my_cpjs_jiucuo);

        recyclerView = (RecyclerView) findViewById(R.id.recy_jiucuo_pic);
        // Four columns of photo tiles.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // The grid starts with only the placeholder tile, so the first picker request allows
        // IMAGE_SIZE photos.
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(path);
        imgAdapter = new PostArticleImgAdapter(InfoErrorCorrectionActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recyclerView.setAdapter(imgAdapter);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // Only a tile whose path carries the android.resource scheme, which is the
                // placeholder, opens the upload popup; taps on uploaded photos do nothing here.
                if (dragImages.get(viewHolder.getAdapterPosition()).contains(ContentResolver.SCHEME_ANDROID_RESOURCE + "://")) {
                    myUploadPop.showAtLocation(findViewById(R.id.lay_jiucuo_main), Gravity.BOTTOM, 0, 0);
                    // The popup's buttons are rewired on every opening; this works because
                    // myUploadPop is built at the end of initView, before any tap can reach this
                    // listener.
                    initUploadPop(myUploadPop);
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
        // Bottom popup at full screen width with a half-transparent black dim behind it; its
        // layout holds four options, and initUploadPop decides which are shown.
        myUploadPop = EasyPopup.create().setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    /**
     * 显示产品亮点
     */
    private void addLiangDian() {
        // Clears old tag views first so repeated calls do not stack duplicates in the view.
        wordWrapView.removeAllViews();
        if (lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                View view = View.inflate(this, R.layout.addld_item_layout, null);
                final LinearLayout layout = (LinearLayout) view.findViewById(R.id.layitem_ld);
                layout.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                TextView txt = (TextView) view.findViewById(R.id.txtitem_ld);
                txt.setText(lists.get(i).getName());
                wordWrapView.addView(view);
                // Every tag starts unselected, and the keys run 0 to n-1, which is the range
                // submitData walks.
                mapsChoice.put(i, false);
                // Copied into a final local so each click listener toggles its own tag index.
                final int index = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag, then picks the background from the new value:
                        // highlighted when selected, plain otherwise.
                        boolean ispar = mapsChoice.get(index);
                        mapsChoice.put(index, !ispar);
                        if (!mapsChoice.get(index)) {
                            layout.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);

                        } else {
                            layout.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
                        }
                    }
                });
            }

        }
    }

    /**
     * Loads the record to correct, posting chainId from the intent and type "1" as JSON with the
     * token header.
     */
    @Override
    public void initData() {
        Map<String, String> param = new HashMap<>();
        param.put("chainId", getIntent().getStringExtra("id"));
        param.put("type", "1");
        String json = new Gson().toJson(param);
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "approval/approvalTypeParameter")
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("信息纠错--请求成功：" + retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        JSONObject data = object.optJSONObject("data");
                        // A 200 response without a data object leaves every field unchanged.
                        if (data != null) {
                            String enterpriseName = data.optString("enterpriseName");
                            txtKfs.setText(enterpriseName);
                            String projectName = data.optString("projectName");
                            // An empty project name hides the whole project row; the TextView then
                            // keeps its layout text, which submitData still sends.
                            if ("".equals(projectName)) {
                                layProName.setVisibility(View.GONE);
                            } else {
                                txtProName.setText(projectName);
                            }
                            String phone = data.optString("phone");
                            edtPhoneNum.setText(phone);
                            // Kept for the later upload and submit calls.
                            dataId = data.optString("approvalId");
                            JSONArray parr = data.optJSONArray("parameterList");
                            if (parr != null && parr.length() > 0) {
                                for (int i = 0; i < parr.length(); i++) {
                                    JSONObject o = parr.optJSONObject(i);
                                    LebalBean le = new LebalBean();
                                    le.setsId(o.optString("prParId"));
                                    le.setName(o.optString("parameterName"));
                                    // Appended, not replaced; each parameterList entry becomes one
                                    // tag with its prParId as id.
                                    lists.add(le);
                                }
                                // Tag views are built only when the list has at least one entry,
                                // so an empty parameterList leaves wordWrapView and mapsChoice
                                // empty.
                                addLiangDian();
                            }
                        }
                    } else {
                        String m = object.optString("message");
                        ToastUtils.showLongToast(InfoErrorCorrectionActivity.this, m);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only logged, with no message for the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(InfoErrorCorrectionActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * 显示图片选取弹窗
     */
    private void initUploadPop(EasyPopup popview) {
        FrameLayout framPszp = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framBdxc = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framPssp = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framBdsp = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdsp);
        framPszp.setVisibility(View.VISIBLE);
        framBdxc.setVisibility(View.VISIBLE);
        framPssp.setVisibility(View.GONE);
        framBdsp.setVisibility(View.GONE);
        framPszp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选中拍照
                if (ContextCompat.checkSelfPermission(InfoErrorCorrectionActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(InfoErrorCorrectionActivity.this, new String[]{
                            Manifest.permission.CAMERA}, 102);
                } else {
                    String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The name ends with the current time in milliseconds, so each capture gets a
                    // new file.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        // Parent folders are created first so the camera app has a place to write
                        // the image.
                        cameraFile.getParentFile().mkdirs();
                    }
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(InfoErrorCorrectionActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }
                // The popup closes whether the camera started or permission was requested.
                popview.dismiss();
            }
        });
        framBdxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //从相册选取图片
                if (ContextCompat.checkSelfPermission(InfoErrorCorrectionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(InfoErrorCorrectionActivity.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // Free slots, counting the placeholder as an empty one: with two uploads
                    // dragImages has 3 entries, so 6 - 3 + 1 = 4 more may be picked.
                    int num = IMAGE_SIZE - dragImages.size() + 1;
                    // 图片选择
                    MultiImageSelector selector = MultiImageSelector.create()
                            .showCamera(false)
                            .count(num);
                    selector.multi();
                    selector.start(InfoErrorCorrectionActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
    }

    /**
     * Sends the new photos from the camera or the gallery to upLoadFiles.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_CAMERA) {
            // resultCode is not read; the upload runs only when the capture file exists on disk.
            if (cameraFile != null && cameraFile.exists()) {
                // The path returned after the rotation correction is the one uploaded.
                String postPath = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                upLoadFiles(postPath);
            }
        }
        if (requestCode == PICK_PHOTO) {
            // A gallery result without data uploads nothing.
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                if (pathList.size() > 0) {
                    for (int i = 0; i < pathList.size(); i++) {
                        // Each picked image is uploaded in its own request, with its own loading
                        // dialog.
                        upLoadFiles(pathList.get(i));
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断权限申请是否通过
        if (requestCode == 101) {
            boolean hasAllGranted = true;
            // Any denied entry blocks the action; an empty grantResults array leaves hasAllGranted
            // true.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                int num = IMAGE_SIZE - dragImages.size() + 1;
                // 图片选择
                MultiImageSelector selector = MultiImageSelector.create()
                        .showCamera(false)
                        .count(num);
                selector.multi();
                selector.start(InfoErrorCorrectionActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(InfoErrorCorrectionActivity.this, "需要开启权限才能使用此功能!");
            }
        }
        // Code 102 comes from the camera option; once granted it repeats the capture setup done in
        // initUploadPop.
        if (requestCode == 102) {
            boolean hasAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(InfoErrorCorrectionActivity.this, cameraFile)),
                        TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(InfoErrorCorrectionActivity.this, "需要开启权限才能使用此功能!");
            }
        }
    }

    /**
     * 上传图片
     */
    private void upLoadFiles(String filePath) {
        // The dialog is closed on every branch of the response handler below.
        final Dialog dialog = DialogUtils.createLoadingDialog(InfoErrorCorrectionActivity.this, "图片上传中...");
        String token = share.getString("token", "");
        String params = "?pcid=" + dataId + "&bt=1&ft=3";
        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + params)
                .addUploadFile("file", filePath, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long total, long currentLen, boolean done) {
                        // Progress is only logged.
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        // A reply containing this text counts as a failed upload and is shown to
                        // the user unparsed.
                        if (info.getRetDetail().contains("请检查")) {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(InfoErrorCorrectionActivity.this, "上传失败！" + info.getRetDetail());
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                if ("200".equals(jsonObject.optString("status"))) {
                                    JSONArray darr = jsonObject.optJSONArray("data");
                                    if (darr != null && darr.length() > 0) {
                                        // Only the first entry of the data array is recorded as
                                        // the uploaded file.
                                        JSONObject obj = darr.optJSONObject(0);
                                        if (obj != null) {
                                            UpLoadFileBean upBean = new UpLoadFileBean();
                                            upBean.setId(obj.optString("id"));
                                            // previewPath is relative; the grid shows it with
                                            // AppConfig.IP4 in front.
                                            upBean.setAccessPath(obj.optString("previewPath"));//访问时是 IP + 这个地址,
                                            newFilePathLists.add(upBean);
                                        }
                                    }
                                    if (newFilePathLists.size() > 0) {
                                        // The grid list is rebuilt from every uploaded record,
                                        // which also drops the old placeholder.
                                        dragImages.clear();
                                        for (int i = 0; i < newFilePathLists.size(); i++) {
                                            dragImages.add(i, AppConfig.IP4 + newFilePathLists.get(i).getAccessPath());
                                        }
                                        // The placeholder is added back only while slots remain:
                                        // the sixth upload makes the size 6, so the state becomes
                                        // "Full" and the grid has no add tile.
                                        if (newFilePathLists.size() < IMAGE_SIZE) {
                                            upLoadState = "Not_Full";
                                            String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                                            dragImages.add(path);
                                        } else {
                                            upLoadState = "Full";
                                        }
                                        // Message 1 makes MyHandler put a new adapter on the grid
                                        // with the rebuilt list and upLoadState.
                                        Message message = new Message();
                                        message.what = 1;
                                        myHandler.sendMessage(message);
                                    }
                                    DialogUtils.closeDialog(dialog);
                                } else {
                                    ToastUtils.showLongToast(InfoErrorCorrectionActivity.this, jsonObject.optString("message"));
                                    DialogUtils.closeDialog(dialog);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(InfoErrorCorrectionActivity.this, "上传失败！");
                            }
                        }
                    }
                })
                .build());

    }

    /**
     * 提交纠错信息
     */
    private void submitData() {
        String canPingJS = "";
        if (mapsChoice.size() > 0) {
            // Builds a comma-joined id list with a trailing comma: tags 0 and 2 selected with ids
            // "a" and "c" give "a,c,"; with no tags it stays empty.
            for (int i = 0; i < mapsChoice.size(); i++) {
                if (mapsChoice.get(i)) {
                    canPingJS = canPingJS + lists.get(i).getsId() + ",";
                }
            }

        }
        final Dialog dialog = DialogUtils.createLoadingDialog(InfoErrorCorrectionActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> param = new HashMap<>();
        param.put("chainId", getIntent().getStringExtra("id"));
        // The empty string if initData has not yet returned.
        param.put("id", dataId);
        param.put("enterpriseName", txtKfs.getText().toString());//企业名称
        param.put("projectName", txtProName.getText().toString());//项目名称
        // Uploaded photo ids are not part of this payload; each upload already carried dataId as
        // pcid.
        param.put("recordType", canPingJS);//问题类型
        param.put("content", edtBcsm.getText().toString());//问题描述
        param.put("phone", edtPhoneNum.getText().toString());//联系电话
        String json = new Gson().toJson(param);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "approval/approvalCorrect")
                .addParamJson(json)
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("信息纠错--提交：" + retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String msg = object.optString("message");
                    // The server's message is shown for every parseable reply, success or not.
                    ToastUtils.showLongToast(InfoErrorCorrectionActivity.this, msg);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        // Only status 200 closes the screen; other statuses leave the form as
                        // filled.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after finish() too, so the dialog is closed on every parsed or unparsed
                // success reply.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(InfoErrorCorrectionActivity.this, "服务器连接失败,请重试!");
            }
        });

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_info_error_correction;
    }

    /**
     * Swaps in a new grid adapter when an upload finishes with message 1.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A new adapter is needed because the placeholder state is a constructor argument,
                // not something set on the existing adapter.
                imgAdapter = new PostArticleImgAdapter(InfoErrorCorrectionActivity.this, dragImages, IMAGE_SIZE, "picture", upLoadState);
                recyclerView.setAdapter(imgAdapter);
                // Only adapters made here get a delete listener; the first adapter from initView
                // has none.
                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int path) {
                        // The argument is a position, so remove(int) drops the record at that
                        // index; it stays aligned with the grid because dragImages lists uploads
                        // in the same order with the placeholder last.
                        newFilePathLists.remove(path);
                    }
                });
            }
        }
    }

}
