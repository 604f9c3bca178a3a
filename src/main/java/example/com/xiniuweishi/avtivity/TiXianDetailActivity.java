/*
 * Shows the detail of one withdrawal record, identified by the "id" string extra, and lets the
 * user attach an invoice image to it. initView binds the views, builds the bottom popup and reads
 * the id. initData must run after it, since it needs the preferences handle and id that initView
 * sets, and it posts the id with the stored token to fetch the record. Tapping the invoice area
 * opens the popup, whose camera or gallery row either starts that action or first asks for a
 * permission, after which onRequestPermissionsResult resumes it. onActivityResult hands each
 * chosen file to upLoadPic, which sends it and, on a "200" status, shows the returned image as the
 * invoice area's background.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The invoice area layFaPiao is both the button that opens the upload popup and, once an invoice
 * image exists, the place where that image is shown.
 */
public class TiXianDetailActivity extends BaseActivity {
    /**
     * Private preferences file "zcCookie"; only its "token" entry is read here, defaulting to an
     * empty string when absent.
     */
    private SharedPreferences share;
    private FrameLayout framBack;
    private ImageView imgTxState,imgAddFp;
    private TextView txtTxState,txtTxNumber,txtTxMoney,txtFpState,txtTxTime,txtAddFp,txtShInfo;
    private LinearLayout layFaPiao;

    /**
     * Record id from the launching intent; it keys both the detail request body and the upload
     * query string. getStringExtra returns null when the extra is missing, and that null replaces
     * this empty default.
     */
    private String id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        share = this.getSharedPreferences("zcCookie", Context.MODE_PRIVATE); //私有数据
        framBack = (FrameLayout) findViewById(R.id.fram_txxq_back);
        imgTxState= (ImageView) findViewById(R.id.img_txxq_icon);
        txtTxState= (TextView) findViewById(R.id.txt_txxq_info);
        txtTxNumber= (TextView) findViewById(R.id.txt_txxq_number);
        txtTxMoney= (TextView) findViewById(R.id.txt_txxq_money);
        txtFpState= (TextView) findViewById(R.id.txt_txxq_fpstate);
        txtTxTime= (TextView) findViewById(R.id.txt_txxq_txtime);
        layFaPiao= (LinearLayout) findViewById(R.id.lay_txxq_add_fp);
        imgAddFp= (ImageView) findViewById(R.id.img_txxq_add_fp);
        txtAddFp= (TextView) findViewById(R.id.txt_txxq_add_fp);
        txtShInfo= (TextView) findViewById(R.id.txt_txxq_shenhe_info);


        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // The popup is shown first and its rows are bound afterwards, on every tap; myUploadPop is
        // assigned further down this method, before any tap can happen, so the reference is set by
        // then.
        layFaPiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myUploadPop.showAtLocation(TiXianDetailActivity.this.findViewById(R.id.lay_txxq_main),
                        Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
            }
        });

        //上传发票选择图片的pop
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.rzjhs_pop)
                .setWidth(Util.getWidth(TiXianDetailActivity.this))
                .setFocusAndOutsideEnable(true)//设置获取焦点
                .setBackgroundDimEnable(true)//设置背景变暗
                .setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .apply();

        // initData reads id, so it must run after this line has stored it.
        Intent intent=getIntent();
        id=intent.getStringExtra("id");

    }

    @Override
    public void initData() {
        // An empty token is sent when none is stored; the request still goes out.
        String token= share.getString("token","");

        // The body is a JSON object with the single key "id", e.g. id "15" becomes {"id":"15"}.
        Map map=new HashMap();
        map.put("id",id);

        Gson gson = new Gson();
        String json = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)//添加请求头
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4+"user/earningRecordDetail")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result= info.getRetDetail();
                        LogUtils.d("提现记录详情---返回："+result);
                        try
                        {
                            //status 请求状态  message 请求信息描述  data 返回数据
                            JSONObject resultJson = new JSONObject(result);
                            // Compared as a string; optString also turns a numeric 200 in the
                            // reply into "200", so both forms match.
                            String status=resultJson.optString("status");//200 正常
                            if (status.equals("200")){
                                JSONObject data=resultJson.optJSONObject("data");
                                if (data!=null){

                                    // Relative icon paths get the server base prefixed, e.g.
                                    // "img/ok.png" becomes AppConfig.IP4 + "img/ok.png"; values
                                    // starting with "http" are used unchanged.
                                    String str=data.optString("checkStateIcon");
                                    String urlStr;
                                    if (!str.startsWith("http")){
                                        urlStr=AppConfig.IP4+str;
                                    }else {
                                        urlStr=str;
                                    }
                                    Glide.with(TiXianDetailActivity.this).load(urlStr).into(imgTxState);
                                    // Absent keys show as empty text because optString returns ""
                                    // for them.
                                    txtTxState.setText(data.optString("checkState"));
                                    txtTxNumber.setText(data.optString("id"));
                                    txtTxMoney.setText(data.optString("amount"));
                                    txtFpState.setText(data.optString("billState"));
                                    txtTxTime.setText(data.optString("createTs"));
                                    txtShInfo.setText(data.optString("checkRemark"));
                                    // An empty billUrl means no invoice yet, so the add icon and
                                    // its caption stay visible.
                                    String billUrlStr=data.optString("billUrl");
                                    if (!"".equals(billUrlStr)){
                                        String urlStr1;
                                        if (!billUrlStr.startsWith("http")){
                                            urlStr1=AppConfig.IP4+ billUrlStr;
                                        }else {
                                            urlStr1=billUrlStr;
                                        }
                                        //添加发票图片控件为背景图片,，并隐藏添加图片图标
                                        Glide.with(TiXianDetailActivity.this).asBitmap().load(urlStr1).into(new SimpleTarget<Bitmap>() {
                                            // Loaded as a Bitmap rather than into an ImageView
                                            // because it becomes the background of a LinearLayout;
                                            // hiding the icon and caption leaves only the invoice
                                            // picture.
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                BitmapDrawable b = new BitmapDrawable(resource);
                                                layFaPiao.setBackground(b);
                                                imgAddFp.setVisibility(View.GONE);
                                                txtAddFp.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            }else {
                                // Non-200 replies show the server's message; a JSON parse error is
                                // only logged, leaving the views as they were.
                                String message =resultJson.optString("message");
                                ToastUtils.showLongToast(TiXianDetailActivity.this,message);
                            }
                        }catch (JSONException e){
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Network failure only shows a toast; nothing is retried.
                        ToastUtils.showLongToast(TiXianDetailActivity.this,"服务器连接失败,请重试!");
                    }
                }
        );


    }

    //上传发票的pop
    private EasyPopup myUploadPop;
    /**
     * Binds the popup's camera, gallery and cancel rows. It runs on each tap, so
     * setOnClickListener replaces the previous listeners instead of adding more. Each row
     * dismisses the popup whether its action started or a permission was requested.
     */
    private void initUploadPop(final EasyPopup popview)
    {
        FrameLayout fram_1=popview.findViewById(R.id.fram_gqrz_pop);//拍照
        TextView txt_1=popview.findViewById(R.id.txt1_gqrz_pop);
        FrameLayout fram_2=popview.findViewById(R.id.fram_zqrz_pop);//本地选取
        TextView txt_2=popview.findViewById(R.id.txt2_gqrz_pop);
        FrameLayout fram_cancel = popview.findViewById(R.id.fram_cancel_jhspop);//取消
        // Labels are set here, overriding whatever text the shared popup layout holds.
        txt_1.setText("拍照");
        txt_2.setText("本地选取");

        fram_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission the request uses code 102, and
                // onRequestPermissionsResult repeats the capture setup after a grant.
                if (ContextCompat.checkSelfPermission(TiXianDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TiXianDetailActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The file name joins the pictures directory path with the current
                    // milliseconds, so each capture gets a new name; parent folders are created
                    // because the camera app writes straight into this file.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // Because the file URI is passed as EXTRA_OUTPUT, onActivityResult reads the
                    // photo from cameraFile rather than from the result intent.
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                    EaseCompat.getUriForFile(TiXianDetailActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });
        fram_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission gates the gallery picker, requested with code 101.
                if (ContextCompat.checkSelfPermission(TiXianDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TiXianDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // count(1) caps the selection at one image, and PICK_PHOTO routes the result
                    // to onActivityResult.
                    MultiImageSelector.create().showCamera(false).count(1).multi().start(TiXianDetailActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
        fram_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popview.dismiss();
            }
        });
    }

    /**
     * Target of the latest camera launch, kept between starting the capture and receiving its
     * result.
     */
    private File cameraFile;
    private static final int PICK_PHOTO = 1001;
    private static final int TAKE_CAMERA = 1002;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves no file, so the existence check skips the upload in
        // that case.
        if (requestCode == TAKE_CAMERA) {//拍照选择图片
            // 拍照返回
            if (resultCode == RESULT_OK) {
                if (cameraFile != null && cameraFile.exists()) {
                    upLoadPic(cameraFile.getAbsolutePath());
                }
            }
        }else if (requestCode == PICK_PHOTO) {//选择照片
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Each selected path gets its own upLoadPic call, and so its own loading
                    // dialog and request.
                    ArrayList<String> selectList = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                    if (selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            upLoadPic(selectList.get(i));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every entry in grantResults must be granted; one denial shows the toast instead of
        // opening the picker.
        if (requestCode == 101) {//选取照片
            boolean isallagree = true;//是否全部同意权限
            for (int d : grantResults) {
                if (d != PackageManager.PERMISSION_GRANTED) {
                    isallagree = false;
                    break;
                }
            }
            if (isallagree) {
                MultiImageSelector.create().showCamera(false).count(1).multi().start(this, PICK_PHOTO);//选择照片
            }else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        }else if (requestCode == 102) {//拍照
            boolean isallagree = true;//是否全部同意权限
            for (int d : grantResults) {
                if (d != PackageManager.PERMISSION_GRANTED) {
                    isallagree = false;
                    break;
                }
            }
            // Same capture setup as the popup's camera row, repeated here because that row only
            // requested the permission.
            if (isallagree) {
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                EaseCompat.getUriForFile(TiXianDetailActivity.this, cameraFile)),
                        TAKE_CAMERA);//拍照
            }else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        }
    }

    /**
     * Sends one file as the multipart field "file", with the record id in the query, e.g. id "15"
     * gives user/earningBillImageUpload?id=15. The loading dialog is created before the request
     * and closed when progress reaches 100 or when the reply contains "请检查".
     */
    private void upLoadPic(String filepath) {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "上传中...");
        String token = share.getString("token", "");

        String uploadUrl="user/earningBillImageUpload?id="+id;

        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder()
                        .addHead("token", token).setUrl(AppConfig.IP4+ uploadUrl)
                        .addUploadFile("file", filepath,
                                new ProgressCallback() {
                                    //上传回调都在主线程，可以直接操作UI
                                    @Override
                                    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                                        LogUtils.d("WU", "上传进度："+percent);
                                        // Closing at 100 percent means the dialog covers only the
                                        // sending, not the wait for the server's reply.
                                        if (percent >= 100) {
                                            DialogUtils.closeDialog(dialog);
                                        }
                                    }

                                    @Override
                                    public void onResponseMain(String filePath, HttpInfo info) {
                                        super.onResponseMain(filePath, info);
                                        LogUtils.d("上传发票返回:",info.getRetDetail());
                                        // A reply containing "请检查" is treated as no server data,
                                        // so it goes into the failure toast instead of being
                                        // parsed.
                                        if (info.getRetDetail().contains("请检查")) {//没有返回
                                            DialogUtils.closeDialog(dialog);
                                            ToastUtils.showLongToast(TiXianDetailActivity.this,"上传失败！" + info.getRetDetail());
                                        } else {
                                            try {
                                                JSONObject js = new JSONObject( info.getRetDetail());
                                                //判断请求信息
                                                if ("200".equals(js.optString("status"))) {
                                                    // On "200", data holds the stored image path, made
                                                    // absolute as in initData and shown as the invoice
                                                    // background, the same way initData shows an
                                                    // existing billUrl.
                                                    String str=js.optString("data");
                                                    String urlStr;
                                                    if (!str.startsWith("http")){
                                                        urlStr=AppConfig.IP4+str;
                                                    }else {
                                                        urlStr=str;
                                                    }
                                                    //添加背景图片,，并隐藏图标
                                                    Glide.with(TiXianDetailActivity.this).asBitmap().load(urlStr).into(new SimpleTarget<Bitmap>() {
                                                        @Override
                                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                            BitmapDrawable b = new BitmapDrawable(resource);
                                                            layFaPiao.setBackground(b);
                                                            imgAddFp.setVisibility(View.GONE);
                                                            txtAddFp.setVisibility(View.GONE);
                                                        }
                                                    });
                                                } else {//上传失败
                                                    // A non-200 status shows the server message; a parse
                                                    // failure below is only printed.
                                                    ToastUtils.showLongToast(TiXianDetailActivity.this,js.optString("message"));
                                                }
                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }).build());
    }

    @Override
    public int intiLayout() {
        // This layout must contain every id looked up in initView, including lay_txxq_main, which
        // anchors the popup.
        return R.layout.activity_ti_xian_detail;
    }
}
