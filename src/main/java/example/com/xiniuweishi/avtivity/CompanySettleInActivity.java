/*
 * Drives a company registration form: it loads the user's saved company profile from the server,
 * lets the user add a logo and a business-licence image by camera or gallery, pick company name,
 * region and industry in other screens, fill in contact fields, then checks the form and posts it
 * back. initView binds the views and the preferences, and it must run before initData because the
 * load callback writes into those views and reads the token. An image pick goes from
 * initUploadPop, through a permission check or onRequestPermissionsResult, to onActivityResult and
 * then upLoadPic. The fields imgFlag, cityId, hangYeId, strLogoUrl, strYyzzUrl and strCompany are
 * shared state: initData, the picker results and the uploads fill them, and the submit checks and
 * submitData read them.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import example.com.xiniuweishi.util.PhotoBitmapUtils;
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
 * 企业入驻   lay_qyrz_main
 */
public class CompanySettleInActivity extends BaseActivity implements View.OnClickListener {


    private FrameLayout framBack;
    private ImageView imgLogo;
    private TextView txtCompany;
    private TextView txtDiQu;
    private TextView txtHangYe;
    private EditText edtFzrName;
    private EditText edtFzrZhiWu;
    private EditText edtFzrMobiePhone;
    private EditText edtFzrPhone;
    private EditText edtFzrEmail;
    private EditText edtFzrWeChat;
    private EditText edtTyShXyDm;
    private EditText edtFaRenName;
    private EditText edtCompanyName;
    private ImageView imgQyrzYyzz;
    private TextView txtQyrzYyzz;
    private LinearLayout layQyrzYyzz;
    private FrameLayout framTiJiao;


    /**
     * Bottom sheet offering camera or local gallery; its item listeners are attached by
     * initUploadPop each time it is shown.
     */
    private EasyPopup myUploadPop;
    /**
     * Built in initView with outside-touch dismissal turned off, so only its own controls can
     * close it; initPopView wires those controls.
     */
    private EasyPopup popKaiDan;
    /**
     * Explanation banner shown at the top while the system permission dialog is open;
     * onRequestPermissionsResult dismisses it once a camera or storage request returns.
     */
    private EasyPopup quanXianInfoPop;
    /**
     * Target file for the camera app's full-size output, created just before the capture intent
     * starts; onActivityResult reads it back under TAKE_CAMERA, so it must stay set between those
     * two calls.
     */
    private File cameraFile;
    /**
     * Request codes for the camera capture and the gallery picker; onActivityResult tells the two
     * image sources apart by them.
     */
    private static final int TAKE_CAMERA = 1002;
    private static final int PICK_PHOTO = 1001;



    /**
     * Which image slot the next upload fills: "one" for the logo, "two" for the business licence.
     * It is set in onClick before the upload sheet opens, and upLoadPic reads it both to choose
     * the endpoint and to decide how to parse the reply.
     */
    private String imgFlag = "";
    /**
     * Region id sent as "address"; it comes from the profile load or from the region picker
     * (result code 107), and an empty value blocks submission.
     */
    private String cityId = "";
    /**
     * Industry id sent as "industry"; it comes from the profile load or from the industry picker
     * (result code 101), and an empty value blocks submission.
     */
    private String hangYeId = "";
    /**
     * Logo path or URL sent as "logo". The profile load stores the server value unchanged, while a
     * fresh upload stores it with AppConfig.IP4 in front whenever it does not start with http.
     */
    private String strLogoUrl = "";
    /**
     * Licence image path sent as "imageUrl". In both the profile load and the upload it is stored
     * before any AppConfig.IP4 prefix is added, so it keeps the raw server value.
     */
    private String strYyzzUrl = "";
    /**
     * Company name sent as "name"; it is filled by the profile load or by the search screen
     * (result code 104), not by the edtCompanyName field.
     */
    private String strCompany = "";
    /**
     * Preferences file holding the login "token"; initData, upLoadPic and submitData each read the
     * token again and send it as a request header.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Layout resource the base class inflates for this screen; its root lay_qyrz_main is the
     * anchor for every popup.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_company_settle_in;
    }


    @Override
    public void initView() {
        // The preferences must be opened here, before initData, because the request there reads
        // the token from them.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        //返回
        framBack = findViewById(R.id.fram_qyrz_back);
        // Logo, name, region and industry are display-only views that act as buttons; the values
        // behind them are kept in the string fields, not read back from the views.
        imgLogo = findViewById(R.id.img_qiye_logo);
        txtCompany = findViewById(R.id.txt_qiye_name);
        txtDiQu = findViewById(R.id.txt_qiye_diqu);
        txtHangYe = findViewById(R.id.txt_qiye_hangye);
        // The licence area is a layout whose background is later replaced by the uploaded image,
        // while its placeholder icon and label are hidden.
        layQyrzYyzz = findViewById(R.id.lay_qiye_ruzhu);
        imgQyrzYyzz = findViewById(R.id.img_qiye_ruzhu);
        txtQyrzYyzz = findViewById(R.id.txt_qiye_ruzhu);

        //设置点击监听
        framBack.setOnClickListener(this);
        imgLogo.setOnClickListener(this);
        txtCompany.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtHangYe.setOnClickListener(this);
        // The three text views open picker screens with request code 306, and the logo and licence
        // area open the upload sheet; all of them are handled in onClick.
        layQyrzYyzz.setOnClickListener(this);

        //企业名称+统一社会信用代码+法人姓名+负责人姓名+职务+手机+固定电话+邮箱+微信号
        edtCompanyName = findViewById(R.id.edt_qyrz_name);
        edtTyShXyDm = findViewById(R.id.edt_qyrz_shxxdm);
        edtFaRenName = findViewById(R.id.edt_qyrz_frname);

        // These contact fields are filled by initData from the server profile and read by onClick
        // for validation and by submitData for the request body.
        edtFzrName = findViewById(R.id.edt_qyrz_fzr_name);
        edtFzrZhiWu = findViewById(R.id.edt_qyrz_fzr_zw);
        edtFzrMobiePhone = findViewById(R.id.edt_qyrz_phone);
        edtFzrPhone = findViewById(R.id.edt_qyrz_gddh);
        edtFzrEmail = findViewById(R.id.edt_qyrz_email);
        edtFzrWeChat = findViewById(R.id.edt_qyrz_wechat);

        // Submit button; its click runs the validation chain in onClick before submitData.
        framTiJiao = findViewById(R.id.fram_qyrz_tjsh);
        framTiJiao.setOnClickListener(this);






        //图片上传选择弹窗
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.rzjhs_pop)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //开通弹窗
        popKaiDan = EasyPopup.create()
                .setContentView(this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //权限申请弹窗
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

        // Loads the saved company profile. The loading dialog is closed on failure and after the
        // success handler, including after a JSON parse error, because that close call sits
        // outside the try block.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> mapParam = new HashMap<>();
        // The body is a JSON object built from this one-entry map and serialised with Gson, and
        // the token goes in a header.
        mapParam.put("", "");
        String strParam = new Gson().toJson(mapParam);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(strParam)
                        .setUrl(AppConfig.IP4 + "user/viewUserEnterpriseInfoDetailNew")
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(CompanySettleInActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("企业入驻详情---返回：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            // Only status "200" fills the form; any other status shows the
                            // server's "message" as a toast. A missing "data" or "main" object
                            // leaves the form as it is, with no message.
                            if ("200".equals(status)) {
                                JSONObject jsonData = jsonObject.optJSONObject("data");
                                if (jsonData != null) {
                                    JSONObject jsonMain = jsonData.optJSONObject("main");
                                    if (jsonMain != null) {
                                        String strLogo = jsonMain.optString("logo");
                                        // A value such as "upload/a.png" is loaded from
                                        // AppConfig.IP4 + "upload/a.png", while one starting with
                                        // http is loaded as is. The same rule is used for the
                                        // licence image below.
                                        if (!strLogo.startsWith("http")) {
                                            strLogo = AppConfig.IP4 + jsonMain.optString("logo");
                                        }
                                        Glide.with(CompanySettleInActivity.this).load(strLogo).into(imgLogo);
                                        txtCompany.setText(jsonMain.optString("name"));//企业名称
                                        txtDiQu.setText(jsonMain.optString("addressName"));//地区省：北京市
                                        txtHangYe.setText(jsonMain.optString("industryName"));//行业名称
                                        // Picked values are shown in white. The picker results in
                                        // onActivityResult set the same color, so loaded and
                                        // freshly chosen values look alike.
                                        txtCompany.setTextColor(Color.parseColor("#FFFFFF"));
                                        txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                                        txtHangYe.setTextColor(Color.parseColor("#FFFFFF"));
                                        // The raw server values, not the prefixed display URLs,
                                        // are kept for submission, so an unchanged profile posts
                                        // back what it received.
                                        strLogoUrl = jsonMain.optString("logo");//Logo地址
                                        strCompany = jsonMain.optString("name");//企业名称
                                        cityId = jsonMain.optString("address");//地区ID
                                        hangYeId = jsonMain.optString("industry");//行业ID

                                        String strImg = jsonMain.optString("imageUrl");//营业执照
                                        if (!strImg.startsWith("http")) {
                                            strImg = AppConfig.IP4 + jsonMain.optString("imageUrl");
                                        }
                                        strYyzzUrl = jsonMain.optString("imageUrl");//营业执照
                                        // The licence is loaded as a bitmap into a custom target
                                        // so it can become the layout background instead of an
                                        // ImageView source. Once it is ready, the placeholder icon
                                        // and text are hidden so only the image shows.
                                        Glide.with(CompanySettleInActivity.this).asBitmap().load(strImg)
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                        BitmapDrawable drawable = new BitmapDrawable(resource);
                                                        layQyrzYyzz.setBackground(drawable);
                                                        imgQyrzYyzz.setVisibility(View.GONE);
                                                        txtQyrzYyzz.setVisibility(View.GONE);
                                                    }
                                                });

                                        edtFzrName.setText(jsonMain.optString("userName"));
                                        edtFzrZhiWu.setText(jsonMain.optString("position"));
                                        edtFzrMobiePhone.setText(jsonMain.optString("mobile"));
                                        edtFzrPhone.setText(jsonMain.optString("phone"));
                                        edtFzrEmail.setText(jsonMain.optString("email"));
                                        edtFzrWeChat.setText(jsonMain.optString("wxNum"));
                                    }
                                }

                            } else {
                                //错误消息
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(CompanySettleInActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }


                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles three kinds of result: a camera capture, a gallery pick, and the three picker
        // screens that share request code 306.
        if (requestCode == TAKE_CAMERA) {
            //获取拍照的信息
            if (resultCode == Activity.RESULT_OK) {
                    // A cancelled capture leaves no file, so an upload starts only when the file
                    // the camera app was told to write actually exists.
                    if (cameraFile != null && cameraFile.exists()) {
                        //修正照片旋转角度
                        String strFile = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                        upLoadPic(strFile);
                    }
            }
        } else if (requestCode == PICK_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The selector returns its picks under "select_result". Because it was started
                    // with count(1), the loop normally uploads a single path, and each path goes
                    // through upLoadPic with the current imgFlag.
                    ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                    if (stringArrayListExtra.size() > 0) {
                        for (int i = 0; i < stringArrayListExtra.size(); i++) {
                            String strImg = stringArrayListExtra.get(i);
                            upLoadPic(strImg);
                        }
                    }
                }
            }
        }



        // Region, industry and company-name screens are all started with request code 306, so the
        // result code tells them apart: 107 is a region (text plus cityId), 104 is a company name,
        // and 101 is an industry (itemId plus display text). Any other result code changes
        // nothing.
        if (requestCode==306){
            switch (resultCode){
                case 107:
                    String area = data.getStringExtra("strArea");
                    txtDiQu.setText(area);
                    txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    cityId = data.getStringExtra("cityId");
                    break;
                case 104:
                    strCompany = data.getStringExtra("comName");
                    txtCompany.setText(strCompany);
                    txtCompany.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 101:
                    hangYeId = data.getStringExtra("itemId");
                    String strXmly = data.getStringExtra("strXmly");
                    txtHangYe.setText(strXmly);
                    txtHangYe.setTextColor(Color.parseColor("#FFFFFF"));
                    break;

            }
        }
    }




    //权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //是否有权限：有为true，没有为false。
        boolean isGranted = true;
        // Code 101 comes from the storage request made for the gallery, and code 102 from the
        // camera request, both in initUploadPop. On success each one runs the same action the
        // click would have run if permission had already been granted.
        if (requestCode == 101) {
            //遍历请求结果，。只要有一个失败，就不会进行下面的操作，更不会去读取文件。
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                //权限申请成功之后
                MultiImageSelector.create()
                        .showCamera(false) // 是否显示相机. 默认为显示
                        .count(1) // 最大选择图片数量, 默认为9. 只有在选择模式为多选时有效
                        .multi() // 多选模式, 默认模式;
                        .start(CompanySettleInActivity.this, PICK_PHOTO);//请求码

            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            // The explanation banner opened next to the permission request is dismissed whether
            // the request was granted or denied.
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }

        } else if (requestCode == 102) {
            //遍历请求结果，。只要有一个失败，就不会进行下面的操作，更不会去读取文件。
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                //权限申请成功之后
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path
                        + System.currentTimeMillis() + ".jpg");
                //防止文件夹都不存在
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile)),
                        TAKE_CAMERA);

            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Routes every click registered in initView: back, the two upload slots, the three picker
        // screens and submit.
        switch (v.getId()) {
            case R.id.fram_qyrz_back:
                finish();//返回上一个页面
                break;
            case R.id.img_qiye_logo:
                // The flag is set before the sheet opens, so the upload that follows this pick
                // goes to the logo endpoint.
                imgFlag = "one";
                //上传弹窗
                myUploadPop.showAtLocation(findViewById(R.id.lay_qyrz_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;
            case R.id.lay_qiye_ruzhu:
                // The licence slot sets "two", which makes upLoadPic call the enterprise OCR
                // endpoint and read imagePath from the reply.
                imgFlag = "two";
                //上传弹窗
                myUploadPop.showAtLocation(findViewById(R.id.lay_qyrz_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;
            case R.id.txt_qiye_diqu:
                // The three pickers share request code 306; onActivityResult tells them apart by
                // the result code each one returns.
                startActivityForResult(new Intent(CompanySettleInActivity.this, ProjectAreaActivity.class), 306);
                break;
            case R.id.txt_qiye_hangye:
                Intent intent = new Intent(CompanySettleInActivity.this, FbXmlyActivity.class);
                // The "flag" extra tells the shared FbXmlyActivity screen to act as the industry
                // picker.
                intent.putExtra("flag", "qyrz_hangye");
                startActivityForResult(intent, 306);
                break;
            case R.id.txt_qiye_name:
                startActivityForResult(new Intent(CompanySettleInActivity.this, SearchInfoActivity.class), 306);
                break;
            case R.id.fram_qyrz_tjsh:
                // The checks run in form order and stop at the first gap, showing a toast for it:
                // logo, name, region, industry, licence, then contact name, title, mobile and
                // email. The landline and WeChat fields are not checked, so they may be sent
                // empty.
                if ("".equals(strLogoUrl)) {//Logo
                    ToastUtils.showLongToast(CompanySettleInActivity.this, "请上传企业Logo！");
                    return;
                }
                if ("".equals(strCompany)) {//公司
                    ToastUtils.showLongToast(CompanySettleInActivity.this, "请选择企业名称！");
                    return;
                }
                if ("".equals(cityId)) {
                    ToastUtils.showLongToast(CompanySettleInActivity.this, "请上选择所在地区！");
                    return;
                }
                if ("".equals(hangYeId)) {
                    ToastUtils.showLongToast(CompanySettleInActivity.this, "请选择所属行业！");
                    return;
                }
                if ("".equals(strYyzzUrl)) {//营业执照
                    ToastUtils.showLongToast(CompanySettleInActivity.this, "请上传企业营业执照！");
                    return;
                }

                if ("".equals(edtFzrName.getText().toString())) {
                    ToastUtils.showLongToast(CompanySettleInActivity.this, "请填写负责人姓名！");
                    return;
                }
                if ("".equals(edtFzrZhiWu.getText().toString())) {
                    ToastUtils.showLongToast(CompanySettleInActivity.this, "请填写负责人职务！");
                    return;
                }
                if ("".equals(edtFzrMobiePhone.getText().toString())) {
                    ToastUtils.showLongToast(CompanySettleInActivity.this, "请填写负责人手机号码！");
                    return;
                }
                if ("".equals(edtFzrEmail.getText().toString())) {
                    ToastUtils.showLongToast(CompanySettleInActivity.this, "请填写负责人邮箱地址！");
                    return;
                }

                //提交数据
                submitData();
                break;
        }
    }





    /*
     *  上传图片的选择弹窗（拍照/本地选取）
     */
    private void initUploadPop(EasyPopup popview) {
        // The sheet is reused for the logo and the licence, so its listeners are attached again
        // each time; each new listener replaces the one from the previous showing.
        FrameLayout framGqrz = popview.findViewById(R.id.fram_gqrz_pop);
        TextView txt1Gqrz = popview.findViewById(R.id.txt1_gqrz_pop);
        FrameLayout framZqrz = popview.findViewById(R.id.fram_zqrz_pop);
        TextView txt2Gqrz = popview.findViewById(R.id.txt2_gqrz_pop);
        FrameLayout framCancel = popview.findViewById(R.id.fram_cancel_jhspop);
        txt1Gqrz.setText("拍照");
        txt2Gqrz.setText("本地选取");
        framGqrz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the camera permission, the explanation banner is shown and permission is
                // requested with code 102; onRequestPermissionsResult then starts the capture.
                if (ContextCompat.checkSelfPermission(CompanySettleInActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_qyrz_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "1");
                    ActivityCompat.requestPermissions(CompanySettleInActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), path
                            + System.currentTimeMillis() + ".jpg");
                    //防止文件夹都不存在
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }

                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(CompanySettleInActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }
                // The sheet is dismissed in both branches, so it never stays open behind the
                // camera or the permission dialog.
                popview.dismiss();
            }
        });


        framZqrz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the storage permission, the request uses code 101 and the gallery is
                // opened from onRequestPermissionsResult; otherwise the selector starts right
                // away.
                if (ContextCompat.checkSelfPermission(CompanySettleInActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 申请写sd卡的权限
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_qyrz_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "2");
                    ActivityCompat.requestPermissions(CompanySettleInActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    //权限已经申请过
                    MultiImageSelector.create()
                            .showCamera(false) // 是否显示相机. 默认为显示
                            .count(1) // 最大选择图片数量, 默认为9. 只有在选择模式为多选时有效
                            .multi() // 多选模式, 默认模式;
                            .start(CompanySettleInActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });


        framCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popview.dismiss();
            }
        });
    }


    /**
     * 动态权限申请弹窗
     *
     * @param str 1是相机；2是读写文件
     */
    private void initQuanXianPop(EasyPopup pop, String str) {
        TextView txtTitle = pop.findViewById(R.id.txt_qx_title_pop);
        TextView txtPart = pop.findViewById(R.id.txt_qx_info_pop);
        // Any value other than "1" or "2" leaves the banner text as it was.
        if ("1".equals(str)) {
            txtTitle.setText(R.string.tv_quanxian_camara);
            txtPart.setText(R.string.tv_quanxian_camara_info);
        } else if ("2".equals(str)) {
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtPart.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }


    /**
     * 上传企业Logo或营业执照
     */
    private void upLoadPic(String strpath) {
        Dialog dialog = DialogUtils.createLoadingDialog(CompanySettleInActivity.this, "上传中...");
        String token = share.getString("token", "");
        // The endpoint follows imgFlag: "one" posts to res/userLogoUpload and "two" to
        // res/enterpriseOcr. The file is sent as multipart field "file" together with the token
        // header.
        String strAction = "";
        if ("one".equals(imgFlag)) {
            strAction = "res/userLogoUpload";
        } else if ("two".equals(imgFlag)) {
            strAction = "res/enterpriseOcr";
        }
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + strAction)
                        .addUploadFile("file", strpath,
                                new ProgressCallback() {
                                    @Override
                                    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                                        LogUtils.d("WU", "上传进度：" + percent);
                                    }

                                    @Override
                                    public void onResponseMain(String filePath, HttpInfo info) {
                                        super.onResponseMain(filePath, info);
                                        LogUtils.d("企业----上传图片返回:", info.getRetDetail());
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = new JSONObject(info.getRetDetail());
                                            String status = jsonObject.optString("status");
                                            if ("200".equals(status)) {
                                                // The logo endpoint returns the path as a plain
                                                // string in "data", while the OCR endpoint returns
                                                // an object whose "imagePath" holds it. That is why
                                                // the two branches parse the reply differently.
                                                if ("one".equals(imgFlag)) {
                                                    // A relative path such as "img/x.png" is stored as
                                                    // AppConfig.IP4 + "img/x.png", so after an upload
                                                    // the submitted logo is a full URL.
                                                    strLogoUrl = jsonObject.optString("data");
                                                    if (!strLogoUrl.startsWith("http")) {
                                                        strLogoUrl = AppConfig.IP4 + jsonObject.optString("data");
                                                    }
                                                    Glide.with(CompanySettleInActivity.this).load(strLogoUrl).into(imgLogo);
                                                } else if ("two".equals(imgFlag)) {
                                                    JSONObject strData = jsonObject.optJSONObject("data");
                                                    if (strData != null) {
                                                        String strImg = strData.optString("imagePath");
                                                        // The raw imagePath is stored before the prefix is
                                                        // added, so the submitted licence value stays
                                                        // relative while the display uses the full URL.
                                                        strYyzzUrl = strImg;
                                                        if (!strImg.startsWith("http")) {
                                                            strImg = AppConfig.IP4 + strData.optString("imagePath");
                                                        }

                                                        Glide.with(CompanySettleInActivity.this).asBitmap().load(strImg)
                                                                .into(new SimpleTarget<Bitmap>() {
                                                                    @Override
                                                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                                        BitmapDrawable drawable = new BitmapDrawable(resource);
                                                                        layQyrzYyzz.setBackground(drawable);
                                                                        imgQyrzYyzz.setVisibility(View.GONE);
                                                                        txtQyrzYyzz.setVisibility(View.GONE);
                                                                    }
                                                                });
                                                    }
                                                }
                                                // The dialog is closed in both status branches, and
                                                // the catch block closes it after a thrown exception.
                                                DialogUtils.closeDialog(dialog);
                                            } else {
                                                //错误消息
                                                String massage = jsonObject.optString("message");
                                                ToastUtils.showLongToast(CompanySettleInActivity.this, massage);
                                                DialogUtils.closeDialog(dialog);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtils.showLongToast(CompanySettleInActivity.this, "上传失败,请重试!");
                                            DialogUtils.closeDialog(dialog);
                                        }

                                    }

                                }).build()
        );

    }


    /**
     * 提交入驻信息
     */
    private void submitData() {
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        // The body keys match those read in initData, so a profile that was loaded and left
        // unchanged round-trips. The landline and WeChat values may be empty because the submit
        // checks skip them.
        Map<String, String> map = new HashMap<>();
        map.put("logo",strLogoUrl);
        map.put("name", strCompany);
        map.put("address", cityId);
        map.put("industry", hangYeId);
        map.put("imageUrl", strYyzzUrl);
        map.put("userName", edtFzrName.getText().toString());
        map.put("position", edtFzrZhiWu.getText().toString());
        map.put("mobile", edtFzrMobiePhone.getText().toString());
        map.put("phone", edtFzrPhone.getText().toString());
        map.put("email", edtFzrEmail.getText().toString());
        map.put("wxNum", edtFzrWeChat.getText().toString());
        String param = new Gson().toJson(map);

        //上传企业入驻
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "user/updateUserEnterpriseInfoDetailNew")
                        .addParamJson(param)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                                LogUtils.d("请求失败:" + info.getRetDetail());
                                DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                                String retDetail = info.getRetDetail();
                                LogUtils.d("企业入驻-----提交：" + retDetail);
                                try {
                                    JSONObject jsonObject = new JSONObject(retDetail);
                                    String status = jsonObject.optString("status");
                                    String message = jsonObject.optString("message");
                                    // The server message is shown whatever the status. Only "200"
                                    // returns result code 204 to the caller and closes the screen.
                                    ToastUtils.showLongToast(CompanySettleInActivity.this, message);
                                    if ("200".equals(status)) {
                                        Intent intent = new Intent();
                                        setResult(204,intent);
                                        CompanySettleInActivity.this.finish();
                                    }

                                } catch (JSONException e) {
                                    LogUtils.d(e.toString());
                                    e.printStackTrace();
                                }
                                // The dialog is closed after the parse even when the screen is
                                // finishing or parsing failed; onFailure only logs the reply and
                                // closes it.
                                DialogUtils.closeDialog(dialog);
                    }
                });
    }



    /**
     * 开通弹窗
     */
    private void initPopView(EasyPopup popview) {
        // Fills the sheet built as popKaiDan: the image is set here, and the two controls either
        // close it or open the membership page.
        ImageView imgVip = popview.findViewById(R.id.img_pop_ktlq_vip);
        imgVip.setImageResource(R.mipmap.pop_lqhy_kaitong);

        View vLjlq = popview.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = popview.findViewById(R.id.img_pop_ktlq_vip_close);

        vLjlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popview.dismiss();
                // The membership page opens in PayWebActivity with the "HuiYuan" flag and request
                // code 100, which onActivityResult does not check.
                Intent intent = new Intent(CompanySettleInActivity.this, PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                intent.putExtra("flag", "HuiYuan");
                startActivityForResult(intent, 100);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popview.dismiss();
            }
        });
    }



}
