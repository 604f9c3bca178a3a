/*
 * Collects a feedback text, a contact string and up to six images, then posts them to the server
 * as JSON. Each image, whether taken with the camera or picked from the gallery, is uploaded as
 * soon as it is chosen. Each successful upload is stored as a bean in newFilePathLists, and
 * dragImages is rebuilt from those beans for display, with an add placeholder at the end while
 * there is room. The adapter is then rebuilt through MyHandler. Camera and storage actions check
 * their permission first; when it is missing they show an explanation popup, request it, and
 * onRequestPermissionsResult carries on with the same action once it is granted.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import example.com.xiniuweishi.bean.UpLoadFileBean;
import example.com.xiniuweishi.listener.OnRecyclerItemClickListener;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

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
 * 意见反馈
 */
public class YiJianFanKuiActivity extends BaseActivity {

    private EditText editText;
    private TextView txtYiJianNum;
    private FrameLayout framBack;
    private SharedPreferences share;
    private TextView txtTiJiao;
    private EditText edtLxfs;

    private RecyclerView recyPic;
    private ArrayList<String> dragImages = new ArrayList<>();
    private PostArticleImgAdapter imgAdapter;
    /**
     * Cap on uploaded images; it limits how many the picker may return and decides when the add
     * placeholder is dropped.
     */
    private int IMAGE_SIZE = 6; //上传图片| 视频最大值
    private EasyPopup myUploadPop;//上传图片，视频弹出框
    private static final int PICK_PHOTO = 1002;// 系统图片
    private static final int TAKE_CAMERA = 1004;// 系统相机
    /**
     * Server-side results of successful uploads, in the same order as the URL entries of
     * dragImages, so one index addresses both; this list is what submitData sends.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();//所有上传的文件，包括图片和视频
    private EasyPopup quanXianInfoPop;//权限弹出提示框
    /**
     * Created while the activity is constructed, so it handles messages on the thread that built
     * the activity.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Passed to the adapter on each rebuild: "Not_Full" while a placeholder is shown, "Full" at
     * IMAGE_SIZE uploads, and "" for the first adapter before any upload.
     */
    String upLoadState = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_yi_jian_fan_kui;
    }

    @Override
    public void initView() {
        // The token stored here is sent as the "token" header by both the upload and the submit
        // requests.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_yjfk_back);
        txtTiJiao = (TextView) findViewById(R.id.txt_yjfk_tijiao);
        // 反馈内容
        editText = (EditText) findViewById(R.id.edt_yjfk_info);
        //反馈剩余字数
        txtYiJianNum = (TextView)findViewById(R.id.txt_yjfk_infonum);
         //联系方式
        edtLxfs = (EditText) findViewById(R.id.txt_yjfk_lxfs);
        //反馈输入字监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 200, for example "37/200" after 37 characters;
                // the count is only displayed here, not enforced.
                txtYiJianNum.setText(editable.length()+"/200");
            }
        });
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtTiJiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   // Only completely empty fields are rejected; text made only of spaces passes
                   // and is submitted.
                   if ("".equals(editText.getText().toString())){
                       ToastUtils.showLongToast(YiJianFanKuiActivity.this,"请输入问题描述!");
                   }else if ("".equals(edtLxfs.getText().toString())){
                       ToastUtils.showLongToast(YiJianFanKuiActivity.this,"请输入联系方式!");
                   }else {
                       submitData();
                   }

            }
        });
        // 图片视频
        recyPic = (RecyclerView) findViewById(R.id.recy_yjfk_picture);
        // Four columns laid out vertically, so six images plus a placeholder fill two rows.
        StaggeredGridLayoutManager staggeredGridLayoutManager= new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyPic.setLayoutManager(staggeredGridLayoutManager);
        //默认加号添加到图片数据前面
        String defaultImagePath = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        // The grid starts with only the placeholder, which is what makes an empty grid clickable
        // for adding images.
        dragImages.add(defaultImagePath);
        //图片适配器
        imgAdapter = new PostArticleImgAdapter(this, dragImages,IMAGE_SIZE, "picture","");
        recyPic.setAdapter(imgAdapter);
        recyPic.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPic) {
            @Override//点击监听
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // Only the placeholder entry reacts to a tap; taps on uploaded image URLs do
                // nothing here.
                String filePath = dragImages.get(holder.getAdapterPosition());
                if(filePath.contains("android.resource://")){
                    // The popup is shown first and its option listeners are attached right after,
                    // on every tap, so they always hold the current popup instance.
                    myUploadPop.showAtLocation(findViewById(R.id.lay_yjfk_main), Gravity.BOTTOM,0,0);
                    initUploadPop(myUploadPop);
                }
            }
            @Override//长按监听
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
                //拖拽监听:数据集合最后一个加号图标不能拖拽
                if (!dragImages.get(holder.getLayoutPosition()).contains("android.resource://")) {
                    // Long press hands the position to the adapter for dragging; the placeholder
                    // is excluded so it stays last.
                    imgAdapter.choicePosition(holder.getLayoutPosition());
                }
            }
        });
        //图片视频上传弹出框
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //权限申请弹出框
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {

    }

    //图片弹出框
    private void initUploadPop(EasyPopup pop) {
        FrameLayout psPicLayout = pop.findViewById(R.id.fram_fbsj_pszp);// 拍摄照片
        FrameLayout bdPicLayout = pop.findViewById(R.id.fram_fbsj_bdxc);// 本地相册
        FrameLayout psVideoLayout = pop.findViewById(R.id.fram_fbsj_pssp);// 拍摄视频
        FrameLayout bdVideoLayout = pop.findViewById(R.id.fram_fbsj_bdsp);// 本地视频
        // Both video options are hidden, so this screen offers only the two photo sources.
        psVideoLayout.setVisibility(View.GONE);
        bdVideoLayout.setVisibility(View.GONE);
        //拍摄图片
        psPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先检查相机权限
                int hasCameraPermission = ContextCompat.checkSelfPermission(YiJianFanKuiActivity.this,
                        Manifest.permission.CAMERA);
                // When the permission is missing, the explanation popup stays on top until the
                // result callback for request code 102 dismisses it.
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_yjfk_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"1");
                    ActivityCompat.requestPermissions(YiJianFanKuiActivity.this,new String[] {Manifest.permission.CAMERA},102);
                } else {
                    //调用相机
                    String DCIMCameraPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The current time in milliseconds gives each capture a new file name, and the
                    // file is kept in a field so onActivityResult can find it.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), DCIMCameraPath +System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // The camera app writes the full-size photo into cameraFile through the URI
                    // from EaseCompat, instead of returning a thumbnail.
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(YiJianFanKuiActivity.this,cameraFile)),TAKE_CAMERA);
                }
                // The source popup is closed in both branches, whether the camera was opened or
                // permission was requested.
                pop.dismiss();
            }
        });
        //本地图片
        bdPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先检查文件读取权限
                int hasFilePermission = ContextCompat.checkSelfPermission(YiJianFanKuiActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Storage access is checked through WRITE_EXTERNAL_STORAGE before the gallery is
                // opened; request code 101 leads back to the same picker call in
                // onRequestPermissionsResult.
                if (hasFilePermission != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_yjfk_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"2");
                    ActivityCompat.requestPermissions(YiJianFanKuiActivity.this,new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
                }else {
                    //调用文件系统
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(IMAGE_SIZE - dragImages.size()+1)
                            .multi()//单选则为single（）
                            .start(YiJianFanKuiActivity.this, PICK_PHOTO);
                }
                // Closes the source popup whichever branch ran.
                pop.dismiss();
            }
        });
    }
    //获取系统图片和相机图片ifile
    private File cameraFile;
    /**
     * Each accepted image goes straight to upLoadFiles, one request per file; the grid is updated
     * only when an upload succeeds, not when the image is chosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*相机返回*/
        if (requestCode == TAKE_CAMERA && resultCode == RESULT_OK) {
            // Cancelled or failed captures leave no file, so nothing is uploaded in that case.
            if (cameraFile != null && cameraFile.exists()){
                String urlPath = cameraFile.getAbsolutePath();
                //角度纠正
                String newPath = PhotoBitmapUtils.amendRotatePhoto(urlPath, getApplicationContext());
                upLoadFiles(newPath);
            }
        }
        /*图片系统选择回调：*/
        if (requestCode == PICK_PHOTO && data != null) {
            // The picker returns the chosen absolute paths under "select_result"; with a
            // placeholder present its count was IMAGE_SIZE - uploaded, for example 6 - 2 = 4 when
            // dragImages holds 2 URLs and the placeholder.
            ArrayList<String> newPath = data
                    .getStringArrayListExtra("select_result");
            // Each path starts its own upload with its own loading dialog, so uploads finish
            // independently and may finish out of order.
            if (newPath.size() > 0){
                for (int i = 0; i < newPath.size(); i++) {
                    upLoadFiles(newPath.get(i));
                }
            }
        }
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches treat the request as granted only if every entry in grantResults is
        // PERMISSION_GRANTED; an empty array also counts as granted.
        if (requestCode == 101){/*存储权限回调*/
            boolean permissionGranted = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
            // Repeats the gallery launch from the storage option, so the user does not have to tap
            // the option again after granting.
            if (permissionGranted) {
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(IMAGE_SIZE - dragImages.size()+1)
                        .multi()//单选则为single（）
                        .start(YiJianFanKuiActivity.this, PICK_PHOTO);
            } else {
                 ToastUtils.showLongToast(YiJianFanKuiActivity.this, "需要开启权限才能使用此功能!");
            }
            // Dismisses the explanation popup that was shown when the request started, whatever
            // the outcome.
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }else if (requestCode == 102){/*摄像权限回调*/
            boolean permissionGranted = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
            // Repeats the camera launch from the photo option, again with a new time-stamped
            // cameraFile.
            if (permissionGranted) {
                //调用相机
                String DCIMCameraPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), DCIMCameraPath +System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(YiJianFanKuiActivity.this,cameraFile)),TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(YiJianFanKuiActivity.this, "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }

    }
    /*权限提示弹出框*/
    private void initQuanXianPop(EasyPopup pop,String status){
        TextView txtTitle = pop.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = pop.findViewById(R.id.txt_qx_info_pop);
        // The status string picks the title and text pair: "1" for camera, "2" and "4" for
        // storage, "3" for video; any other value leaves the popup text unchanged.
        if("1".equals(status)){
            txtTitle.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        }else if("2".equals(status)){
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if("3".equals(status)){
            txtTitle.setText(R.string.tv_quanxian_video);
            txtInfo.setText(R.string.tv_quanxian_video_info);
        }else if("4".equals(status)){
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }

    /*上传文件*/
    private void upLoadFiles(String path){
        //显示进度框
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "图片/视频上传中...");
        // Each call opens its own loading dialog and reads the token at call time; every branch of
        // the response handler closes that dialog.
        final String token = share.getString("token", "");
        String url = AppConfig.IP4+"res/attachmentFileUpload?pcid=&bt=20&ft=3";
            OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder().addHead("token", token)
                    .setUrl(url)
                    .addUploadFile("file", path, new ProgressCallback() {
                                @Override
                                public void onProgressMain(int percent, long bytesWritten,
                                                           long totalBytes, boolean done) {
                                    // Progress is only logged, for example "上传进度：40" at 40
                                    // percent; nothing in the UI shows it.
                                    String level = "上传进度：" + percent;
                                    LogUtils.d("WU", level);
                                }
                                @Override
                                public void onResponseMain(String filePath, HttpInfo info) {
                                    super.onResponseMain(filePath, info);
                                    LogUtils.d("上传返回:", info.getRetDetail());
                                    // A response body containing "请检查" is treated as a failed
                                    // request and reported with its text before any JSON parsing.
                                    if (info.getRetDetail().contains("请检查")){
                                        DialogUtils.closeDialog(dialog);
                                        ToastUtils.showLongToast(YiJianFanKuiActivity.this, "上传失败！" + info.getRetDetail());
                                        return;
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                        String status = jsonObject.optString("status");

                                        // Only status "200" counts as success; any other status
                                        // shows the server "message" and leaves both lists
                                        // unchanged.
                                        if ("200".equals(status)) {
                                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                                            //上传返回图片地址
                                            if ( jsonArray!= null && jsonArray.length()>0) {
                                                // Only the first element of "data" is used, since
                                                // each request sends a single file.
                                                JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                                                if (jsonObject1 != null){
                                                    UpLoadFileBean bean = new UpLoadFileBean();
                                                    bean.setId(jsonObject1.optString("id"));
                                                    bean.setAccessPath(jsonObject1.optString("accessPath"));
                                                    //本地添加上传成功的图片地址
                                                    newFilePathLists.add(bean);
                                                }
                                            }
                                            // The display list is rebuilt from newFilePathLists
                                            // instead of appending, so the placeholder always ends
                                            // up last and the URLs keep the bean order.
                                            if (newFilePathLists.size()>0) {//判断是否存在上传文件
                                                dragImages.clear();
                                                //重新加载图片，防止退格
                                                for (int j = 0; j < newFilePathLists.size(); j++) {
                                                    // Server paths are relative and are made absolute
                                                    // with the AppConfig.IP4 prefix.
                                                    dragImages.add(j,AppConfig.IP4+newFilePathLists.get(j).getAccessPath());
                                                }
                                                //重新封装图片集合数据
                                                if (newFilePathLists.size() < IMAGE_SIZE) {//图片超过上传个数不显示添加按钮
                                                    // With fewer than IMAGE_SIZE uploads a placeholder
                                                    // is added, for example 5 uploads give 6 grid
                                                    // entries; at 6 uploads the grid holds only the 6
                                                    // URLs and the state is "Full".
                                                    upLoadState = "Not_Full";
                                                    String defaultImagePath = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                                                    dragImages.add(defaultImagePath);
                                                } else {
                                                    upLoadState = "Full";
                                                }

                                                //重新刷新界面，加载图片
                                                Message message = new Message();
                                                message.what = 1;
                                                // The grid is redrawn through MyHandler, which
                                                // rebuilds the adapter from the updated dragImages.
                                                myHandler.sendMessage(message);
                                            }
                                            // Closes the dialog even when "data" was empty and
                                            // nothing new was added.
                                            DialogUtils.closeDialog(dialog);
                                        } else {
                                            // Non-200 responses show the server "message" text as
                                            // the error.
                                            String message = jsonObject.optString("message");
                                            ToastUtils.showLongToast(YiJianFanKuiActivity.this, message);
                                            DialogUtils.closeDialog(dialog);
                                        }
                                    } catch (Exception e) {
                                        // Parsing errors, including a body that is not JSON, are
                                        // reported as a generic upload failure.
                                        e.printStackTrace();
                                        DialogUtils.closeDialog(dialog);
                                        ToastUtils.showLongToast(YiJianFanKuiActivity.this, "上传失败！");
                                    }
                                }
                            }
                    ).build()
            );
    }
    /*提交数据*/
    private void submitData(){
        //显示进度条
        final Dialog dialog = DialogUtils.createLoadingDialog(YiJianFanKuiActivity.this, "加载中...");
        // The body is JSON with the two text fields and the uploaded beans, serialized by Gson
        // under "imageList"; with no uploads it is an empty array.
        String token = share.getString("token", "");
        String url = AppConfig.IP4+"usercenter/userSuggestion";
        Map<String,Object> map  = new HashMap<>();
        map.put("content",editText.getText().toString());
        map.put("contact",edtLxfs.getText().toString());
        map.put("imageList",newFilePathLists);
        String putString = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token).addParamJson(putString)
                        .setUrl(url)
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        //上传成功回调
                        String retDetail = info.getRetDetail();
                        LogUtils.d("意见反馈："+retDetail);
                        try {
                            // The server "message" is shown whether or not the submit succeeded.
                            JSONObject object = new JSONObject(retDetail);
                            String message = object.optString("message");
                            ToastUtils.showLongToast(YiJianFanKuiActivity.this,message);
                            String status = object.optString("status");
                            // The screen closes only on status "200"; otherwise it stays open so
                            // the user can retry with the same inputs.
                            if ("200".equals(status)){
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Skipped only if something other than JSONException is thrown in the try
                        // block above.
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        //上传失败的回调
                        DialogUtils.closeDialog(dialog);
                        // Covers network or server failures, where no response body is parsed.
                        ToastUtils.showLongToast(YiJianFanKuiActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }
    /**
     * Replaces the grid adapter whenever an upload succeeds, using the current dragImages and
     * upLoadState.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                //重新加载适配
                imgAdapter = new PostArticleImgAdapter(YiJianFanKuiActivity.this, dragImages,IMAGE_SIZE, "picture",upLoadState);
                recyPic.setAdapter(imgAdapter);
                //删除
                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    // Removes the bean at the position of the deleted image, which keeps
                    // newFilePathLists, and therefore what is submitted, in step with the grid by
                    // index.
                    @Override
                    public void onDeleteItem(int position) {
                        //重置本地上传成功数列集合
                        newFilePathLists.remove(position);
                    }
                });
            }
        }
    }
}
