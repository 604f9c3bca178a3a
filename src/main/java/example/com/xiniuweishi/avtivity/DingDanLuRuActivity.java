/*
 * Collects an order entry form of text fields plus two photo grids, uploads each captured or
 * picked photo to a server, and keeps both grids in step with what the server accepted. Tapping
 * the trailing add cell of either grid records the active grid in strPicOrWts and opens a bottom
 * popup offering camera or gallery. The permission callback and onActivityResult finish that path
 * by calling upLoadFiles once per image. A successful upload or delete edits newFilePathLists or
 * newFilePathLists2, then afterDelateData rebuilds the matching display list and posts a message
 * so MyHandler installs a fresh adapter wired for deletion.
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
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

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

/*
@Describe：订单信息录入
* */
public class DingDanLuRuActivity extends BaseActivity {
    private EditText edtCompany,edtPhone,edtHtNumber,edtHtMoney,edtHyPeopleNum,edtHyYear;
    private RecyclerView recy_hetong,recy_fkhz;
    private ArrayList<String> dragImages = new ArrayList<>();
    private ArrayList<String> dragImages2 = new ArrayList<>();
    private PostArticleImgAdapter imgAdapter,imgAdapter2;
    /**
     * Maximum real images per grid. afterDelateData drops the add placeholder once a list reaches
     * this count, and the gallery pick limit is derived from it.
     */
    private int IMAGE_SIZE = 8,IMAGE_SIZE2 = 8;//合同上传8张最多，凡控哈证上传8张最多
    private EasyPopup myUploadPop;
    private FrameLayout framBack,framConfim;//framBack：返回，framConfim：提交
    /**
     * Also read when an upload response arrives, not only when the request starts, so its value at
     * response time decides which list receives the uploaded file.
     */
    private String strPicOrWts = ""; //当前上传的图片类别:合同：one;凡控哈证:two
    private SharedPreferences share;//获取令牌
    /**
     * Request codes that separate gallery and camera results in onActivityResult; permission
     * requests use 101 and 102 instead.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    /**
     * Set just before the camera is launched; onActivityResult uploads it only if the file exists
     * afterwards.
     */
    private File cameraFile;
    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it
     * uses that thread's Looper and adapter rebuilds run there.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Server id and preview path for each accepted contract image, in the same order as the
     * leading entries of dragImages; delete positions from the adapter index into this list.
     */
    private List<UpLoadFileBean> newFilePathLists =new ArrayList<>();//合同图片保存地址
    private List<UpLoadFileBean> newFilePathLists2 =new ArrayList<>();//凡控哈证图片保存地址
    /**
     * Passed as the last adapter constructor argument whenever MyHandler rebuilds the contract
     * adapter.
     */
    String upLoadState = "";//用于标记合同图片是否达到最大值，Full:达到最大值，Not_Full:未达到
    String upLoadState2 = "";//用于标记凡控哈证图片是否达到最大值，Full:达到最大值，Not_Full:未达到
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The "token" entry of this preference file is read again on every upload and delete
        // request.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_ddlr_back);
        edtCompany = (EditText) findViewById(R.id.edt_ddlr_company_name);
        edtPhone = (EditText) findViewById(R.id.edt_ddlr_phone_number);
        edtHtNumber = (EditText) findViewById(R.id.edt_ddlr_hetong_number);
        edtHtMoney = (EditText) findViewById(R.id.edt_ddlr_hetong_money);
        edtHyPeopleNum = (EditText) findViewById(R.id.edt_ddlr_huiyuan_number);
        edtHyYear = (EditText) findViewById(R.id.edt_ddlr_huiyuan_year);
        framConfim = (FrameLayout) findViewById(R.id.fram_hhr_luru);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //合同：
        recy_hetong = findViewById(R.id.recy_hhr_hetong);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recy_hetong.setLayoutManager(layoutManager);
        // Seeds each grid with only the add placeholder, so a fresh grid shows a single cell;
        // afterDelateData rebuilds the same URI string when it appends the placeholder again.
        String addImag = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(addImag);
        imgAdapter = new PostArticleImgAdapter(this, dragImages,IMAGE_SIZE, "picture", "");
        recy_hetong.setAdapter(imgAdapter);//设置上传图片的RecyclerView:
        // Only a tap on the placeholder opens the popup; initUploadPop runs on each such tap and
        // replaces the option listeners, which read strPicOrWts set just above.
        recy_hetong.addOnItemTouchListener(new OnRecyclerItemClickListener(recy_hetong) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                strPicOrWts = "one";
                if (dragImages.get(vh.getAdapterPosition()).contains("android.resource://")) {
                    myUploadPop.showAtLocation(findViewById(R.id.lay_ddlr_main), Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                //长按的不是加号图标时选中该项
                if (!dragImages.get(vh.getLayoutPosition()).contains("android.resource://")) {
                    imgAdapter.choicePosition(vh.getLayoutPosition());
                }
            }
        });
        //凡控哈证：
        recy_fkhz = findViewById(R.id.recy_hhr_fkhz);
        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recy_fkhz.setLayoutManager(layoutManager2);
        dragImages2.add(addImag);
        imgAdapter2 = new PostArticleImgAdapter(this, dragImages2,IMAGE_SIZE2, "picture", "");
        recy_fkhz.setAdapter(imgAdapter2);//设置上传图片的RecyclerView:
        recy_fkhz.addOnItemTouchListener(new OnRecyclerItemClickListener(recy_fkhz) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                strPicOrWts = "two";
                if (dragImages2.get(vh.getAdapterPosition()).contains("android.resource://")) {
                    myUploadPop.showAtLocation(findViewById(R.id.lay_ddlr_main), Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                //长按的不是最后一项时选中该项
                if (vh.getLayoutPosition() != dragImages2.size() - 1) {
                    imgAdapter2.choicePosition(vh.getLayoutPosition());
                }
            }
        });
        //上传pop
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))//背景色
                .apply();
    }
    /**
     * Reuses a popup layout that has photo and video options, showing only the two photo ones.
     * Each option dismisses the popup whether or not the permission was already granted.
     */
    private void initUploadPop(EasyPopup popview) {
        FrameLayout framcamera = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framphoto = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framshoot = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framvideo = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdsp);
        framcamera.setVisibility(View.VISIBLE);
        framphoto.setVisibility(View.VISIBLE);
        framshoot.setVisibility(View.GONE);
        framvideo.setVisibility(View.GONE);

        framcamera.setOnClickListener(new View.OnClickListener() {//拍摄照片
            @Override
            public void onClick(View v) {
                // Without camera permission this only asks; the capture then starts from
                // onRequestPermissionsResult under request code 102.
                if (ContextCompat.checkSelfPermission(DingDanLuRuActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DingDanLuRuActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    String cameraPicSaveDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The name comes from the current time in milliseconds, and the parent
                    // directories are created first. The file's URI from EaseCompat.getUriForFile
                    // goes in EXTRA_OUTPUT so the camera app writes the full image into
                    // cameraFile.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), cameraPicSaveDir + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()){
                        cameraFile.getParentFile().mkdirs();
                    }
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(DingDanLuRuActivity.this,cameraFile)), TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });
        framphoto.setOnClickListener(new View.OnClickListener() {//从相册选取照片
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(DingDanLuRuActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DingDanLuRuActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // The size counts the placeholder, hence the +1. Example: a contract grid with
                    // 2 images plus the placeholder has size 3, so 8 - 3 + 1 = 6 more picks are
                    // allowed, capping the total at 8.
                    int limit = 0;
                    if ("one".equals(strPicOrWts)){
                        limit = IMAGE_SIZE-dragImages.size()+1;
                    }else {
                        limit = IMAGE_SIZE2-dragImages2.size()+1;
                    }
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(limit)
                            .multi()
                            .start(DingDanLuRuActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked here; the exists() test is what decides whether anything is
        // uploaded after a capture.
        if(requestCode == TAKE_CAMERA){//拍照返回的图片
            if(cameraFile!=null && cameraFile.exists()){
                upLoadFiles(cameraFile.getAbsolutePath());
            }
        }
        if (requestCode == PICK_PHOTO && data != null) {
            // The selector returns chosen paths under "select_result". Each path gets its own
            // upload call and its own loading dialog, and the responses are handled independently.
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            if (pathList.size() > 0) {
                for (int j = 0; j < pathList.size(); j++) {
                    upLoadFiles(pathList.get(j));
                }
            }
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 repeats the gallery launch with the same limit calculation. An empty
        // grantResults array leaves the flag true, so the selector still opens.
        if (requestCode == 101) {//相册读取
            boolean allPermissionsGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (allPermissionsGranted) {
                int limit = 0;
                if ("one".equals(strPicOrWts)){
                    limit = IMAGE_SIZE-dragImages.size()+1;
                }else {
                    limit = IMAGE_SIZE2-dragImages2.size()+1;
                }
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(limit)
                        .multi()
                        .start(this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 102){//相机
            boolean allPermissionsGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (allPermissionsGranted) {
                String cameraPicSaveDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), cameraPicSaveDir + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()){
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(DingDanLuRuActivity.this,cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        }
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_ding_dan_lu_ru;
    }
    /*
    上传文件
    * */
    private void upLoadFiles(String filePath){
        // Every response branch below closes this dialog. The query string is added only when
        // strPicOrWts is "one" or "two"; otherwise the URL has no query.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "图片/视频上传中...");
        String token = share.getString("token", "");
        String query = "";
        if ("one".equals(strPicOrWts) || "two".equals(strPicOrWts)){
            query = "?pcid=&bt=1&ft=3";
        }
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder().addHead("token",token)
                        .setUrl(AppConfig.IP4+"res/attachmentFileUpload"+query)
                        .addUploadFile("file", filePath, new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                                LogUtils.d("WU","上传进度："+percent);
                            }

                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                LogUtils.d("上传返回:",info.getRetDetail());
                                // A reply containing "请检查" is treated as a failure text, not JSON,
                                // and is shown to the user without being parsed.
                                if(info.getRetDetail().contains("请检查")){
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(DingDanLuRuActivity.this, "上传失败！" + info.getRetDetail());
                                }else {
                                    try {
                                        JSONObject object = new JSONObject(info.getRetDetail());
                                        // optString also turns a numeric 200 into "200", so both a
                                        // string status and a numeric status match. Only the first
                                        // element of data is read: its id is later sent for
                                        // deletion, and previewPath is appended to AppConfig.IP4
                                        // for display.
                                        if ("200".equals(object.optString("status"))){
                                            JSONArray data = object.optJSONArray("data");
                                            if(null!=data&&data.length()>0){
                                                JSONObject jsonObject = data.optJSONObject(0);
                                                if(jsonObject!=null){
                                                    UpLoadFileBean upLoadFileBean = new UpLoadFileBean();
                                                    upLoadFileBean.setId(jsonObject.optString("id"));
                                                    upLoadFileBean.setAccessPath(jsonObject.optString("previewPath"));
                                                    if ("one".equals(strPicOrWts)){//合同
                                                        newFilePathLists.add(upLoadFileBean);
                                                    }else if ("two".equals(strPicOrWts)){
                                                        newFilePathLists2.add(upLoadFileBean);
                                                    }
                                                }
                                            }
                                            // Runs even when data is empty. In that case it
                                            // rebuilds from the unchanged list.
                                            afterDelateData(strPicOrWts);
                                            DialogUtils.closeDialog(dialog);
                                        }else {
                                            ToastUtils.showLongToast(DingDanLuRuActivity.this, object.optString("message"));
                                            DialogUtils.closeDialog(dialog);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DialogUtils.closeDialog(dialog);
                                        ToastUtils.showLongToast(DingDanLuRuActivity.this, "上传失败！");
                                    }
                                }
                            }
                        })
                        .build()
        );

    }
    /**
     * The bean is captured from the list before the request, so after the response it is removed
     * as an object rather than by a position that could shift meanwhile. The request body is the
     * JSON object {"id": id}.
     */
    private void delateImageData(String tpye, int position,String id){ //根据图片ID，删除相关图片：
        UpLoadFileBean delBean = ("two".equals(tpye) ? newFilePathLists2 : newFilePathLists).get(position);
        String token = share.getString("token", "");
        Map<String, String> params = new HashMap();
        params.put("id",id);
        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .setUrl(AppConfig.IP4+"res/attachmentFileDelete")
                        .addParamJson(paramsJson)
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除图片/短视频/委托书："+retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            // On status "200" the bean is removed and the grid rebuilt. Any other
                            // status only shows the server message, a JSON error is only logged,
                            // and onFailure only logs, so in those cases the lists stay as they
                            // were.
                            if ("200".equals(object.optString("status"))){
                                if ("one".equals(tpye)){
                                    newFilePathLists.remove(delBean);
                                }else if ("two".equals(tpye)){
                                    newFilePathLists2.remove(delBean);
                                }
                                afterDelateData(tpye);
                            }else {
                                ToastUtils.showLongToast(DingDanLuRuActivity.this, object.optString("message"));
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                });
    }
    /**
     * Replaces the whole adapter instead of notifying the existing one. The delete listeners are
     * attached only here, so a grid gains delete callbacks after its first rebuild.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://项目合同
                    imgAdapter = new PostArticleImgAdapter(DingDanLuRuActivity.this, dragImages,IMAGE_SIZE, "picture", upLoadState);
                    recy_hetong.setAdapter(imgAdapter);//设置上传图片的RecyclerView:
                    imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int position) {
                            // The position indexes newFilePathLists directly, because
                            // afterDelateData lays out uploaded images first in the same order and
                            // puts the placeholder only at the end.
                            String id = newFilePathLists.get(position).getId();
                            delateImageData("one", position,id);
                        }
                    });
                    break;
                case 2://凡控哈证图片
                    imgAdapter2 = new PostArticleImgAdapter(DingDanLuRuActivity.this, dragImages2,IMAGE_SIZE2, "picture", upLoadState2);
                    recy_fkhz.setAdapter(imgAdapter2);//设置上传图片的RecyclerView:
                    imgAdapter2.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int position) {
                            String id = newFilePathLists2.get(position).getId();
                            delateImageData("two", position,id);
                        }
                    });
                    break;
            }
        }
    }
    /**
     * 上传或删除图片后的后续处理
     * tpye 标记合同: one, 凡控哈证:two
     *
     */
    private void afterDelateData(String tpye) {
        // Rebuilds a display list from its upload list. Example: 3 contract uploads give 3 URLs
        // plus the placeholder, 4 entries, and "Not_Full"; 8 uploads give 8 URLs, no placeholder,
        // and "Full".
        if ("one".equals(tpye)){//合同
            if (newFilePathLists.size() > 0){
                dragImages.clear();//清空后重新添加:
                for (int i = 0; i < newFilePathLists.size(); i++) {
                    dragImages.add(i, AppConfig.IP4+newFilePathLists.get(i).getAccessPath());
                }
                if (newFilePathLists.size() < IMAGE_SIZE) {
                    upLoadState = "Not_Full";
                    String addImag = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                    dragImages.add(addImag);
                } else {//达到最大值，界面不显示添加按钮
                    upLoadState = "Full";
                }
                // Posting through myHandler delays the adapter swap until that handler's Looper
                // processes the message, not during this call.
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            }else {
                // The last upload is gone: the grid holds only the add placeholder again.
                dragImages.clear();
                upLoadState = "Not_Full";
                dragImages.add("android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451");
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            }
        }else if ("two".equals(tpye)){//凡控哈证
            // Same rebuild for the second grid, using IMAGE_SIZE2, upLoadState2 and message code
            // 2.
            if (newFilePathLists2.size() > 0){
                dragImages2.clear();//清空后重新添加:
                for (int i = 0; i < newFilePathLists2.size(); i++) {
                    dragImages2.add(i, AppConfig.IP4+newFilePathLists2.get(i).getAccessPath());
                }
                if (newFilePathLists2.size() < IMAGE_SIZE2) {
                    upLoadState2 = "Not_Full";
                    String addImag = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                    dragImages2.add(addImag);
                } else {//达到最大值，界面不显示添加按钮
                    upLoadState2 = "Full";
                }
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
            }else {
                dragImages2.clear();
                upLoadState2 = "Not_Full";
                dragImages2.add("android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451");
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
            }
        }
    }
}
