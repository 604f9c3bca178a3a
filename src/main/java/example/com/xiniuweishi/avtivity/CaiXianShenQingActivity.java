/*
 * An activity that lets the user build and send an insurance application. The institution and
 * category arrive as intent extras and can be changed through picker screens, and the applying
 * company comes from a search screen; all three return through onActivityResult. On start,
 * initData fetches a pubId into strId, which tags every attachment upload and the final submit.
 * Each of nine tiles sets fileType and then opens either a camera/gallery popup or the system file
 * picker; the chosen file is uploaded and the returned record is appended to listsFile, which the
 * RecyclerView shows and from which rows can be deleted on the server. Submitting checks the
 * required fields in a fixed order, posts JSON, and closes the screen when the server answers with
 * status 200.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import example.com.xiniuweishi.adapter.FuJianListItemAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.KeybordS;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;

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
 * A single onClick handles every view registered in initView and picks its branch by view id.
 */
public class CaiXianShenQingActivity extends FragmentActivity implements View.OnClickListener{

    private FrameLayout framBack;
    private TextView txtJiGou,txtType,txtCompany;
    private EditText edtName,edtPhone,edtRemark,edtVipCode;
    private TextView remarkNum;
    /**
     * Nine upload tiles. Tiles two to eight change their image and their fileType when the
     * category id is 31314 or 31315.
     */
    private ImageView imgAddOne,imgAddTwo,imgAddThree,imgAddFour,imgAddFive,imgAddSix,imgAddSeven,imgAddEight,imgAddNight;
    private FrameLayout framSubmit;
    private ImageView imgChoiceXieYi;
    private TextView txtXieYi;
    private RecyclerView recyFiles;
    private FuJianListItemAdapter fileAdapter;
    /**
     * Backing list shared by reference with fileAdapter. addFuJianData appends to it and
     * delateFuJian removes from it, and each change is followed by an adapter notify.
     */
    private List<LebalBean> listsFile = new ArrayList<>();
    /**
     * Position of the chosen institution; -1 means none. It is sent as "position" to the picker
     * and updated from its result.
     */
    private int jgItem = -1;
    /**
     * Position of the chosen category; -1 means none. It is reset to -1 whenever the institution
     * changes, because categories are listed per institution.
     */
    private int plItem = -1;
    private EasyPopup myUploadPop,quanXianInfoPop;
    /**
     * Request codes for the gallery selector and the camera. They are distinct from 4, 5, 7 and
     * 1000, so each onActivityResult branch matches only its own launch.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    /**
     * Attachment kind. onClick sets it before a picker opens, and the upload methods read it as
     * the ft query parameter when they build the request after the picker returns.
     */
    private String fileType = "";
    /**
     * Stays null until the company search returns a non-empty name. Submit refuses both null and
     * empty.
     */
    private String strQiYe;
    /**
     * Agreement checkbox state, toggled by the checkbox image. Submit is blocked while it is
     * false.
     */
    private boolean isAgreeXieYi = false;
    /**
     * Empty until initData receives status 200. Submit refuses while it is empty, and uploads send
     * it as pcid.
     */
    private String strId = "";
    /**
     * Unlike the other two popups, this one is created with outside-touch dismissal turned off.
     */
    private EasyPopup popInputVipCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cai_xian_shen_qing);
        // initView ends by calling initData, so the network request starts before the status bar
        // is styled.
        initView();
        //动态设置状态栏
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);

    }

    public void initView() {
        // This must be assigned first, because initData reads the token from it at the end of this
        // method.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_cxsq_back);
        txtJiGou = (TextView) findViewById(R.id.txt_cxsq_jigou);
        txtType = (TextView) findViewById(R.id.txt_cxsq_type);
        txtCompany = (TextView) findViewById(R.id.txt_cxsq_qiye);
        edtName = (EditText) findViewById(R.id.edt_cxsq_lxr);
        edtPhone = (EditText) findViewById(R.id.edt_cxsq_phone);
        framBack.setOnClickListener(this);
        txtJiGou.setOnClickListener(this);
        txtType.setOnClickListener(this);
        txtCompany.setOnClickListener(this);
        imgAddOne = (ImageView) findViewById(R.id.img_cxsq_yyzz);
        imgAddTwo = (ImageView) findViewById(R.id.img_cxsq_zzzs);
        imgAddThree = (ImageView) findViewById(R.id.img_cxsq_sght);
        imgAddFour = (ImageView) findViewById(R.id.img_cxsq_xkz);
        imgAddFive = (ImageView) findViewById(R.id.img_cxsq_zpxx);
        imgAddSix = (ImageView) findViewById(R.id.img_cxsq_zbtzs);
        imgAddSeven = (ImageView) findViewById(R.id.img_cxsq_sgycb);
        imgAddEight = (ImageView) findViewById(R.id.img_cxsq_ssz);
        imgAddNight = (ImageView) findViewById(R.id.img_cxsq_qtwj);
        imgAddOne.setOnClickListener(this);
        imgAddTwo.setOnClickListener(this);
        imgAddThree.setOnClickListener(this);
        imgAddFour.setOnClickListener(this);
        imgAddFive.setOnClickListener(this);
        imgAddSix.setOnClickListener(this);
        imgAddSeven.setOnClickListener(this);
        imgAddEight.setOnClickListener(this);
        imgAddNight.setOnClickListener(this);
        edtVipCode = (EditText) findViewById(R.id.edt_cxsq_vip_zsm);
        edtRemark = (EditText) findViewById(R.id.edt_cxsq_remark_info);
        remarkNum = (TextView) findViewById(R.id.txt_cxsq_remark_infonum);

        imgChoiceXieYi = (ImageView) findViewById(R.id.img_cxsq_xieyi);
        txtXieYi = (TextView) findViewById(R.id.txt_cxsq_xieyi);
        framSubmit = (FrameLayout) findViewById(R.id.fram_cxsq_tijiao);
        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framSubmit.setOnClickListener(this);

        recyFiles = findViewById(R.id.recy_cxsq_file_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyFiles.setLayoutManager(linearLayoutManager);
        // The adapter holds listsFile itself, so later adds and removes appear after notify calls
        // with no new adapter.
        fileAdapter = new FuJianListItemAdapter(this,listsFile);
        recyFiles.setAdapter(fileAdapter);

        //传参获取
        strJgId = getIntent().getStringExtra("MainId");
        // Extras can be missing, in which case the picker labels are set to null text.
        strJgName = getIntent().getStringExtra("MainName");
        strLxId = getIntent().getStringExtra("id");
        strLxName = getIntent().getStringExtra("name");
        txtJiGou.setText(strJgName);
        txtJiGou.setTextColor(Color.parseColor("#FFFFFF"));
        txtType.setText(strLxName);
        txtType.setTextColor(Color.parseColor("#2CE8E6"));
        // When the screen opens with category 31314 or 31315, the tiles switch to the alternate
        // images so they match the alternate fileType values chosen in onClick.
        if("31314".equals(strLxId) || "31315".equals(strLxId)){
            changItemImage();
        }
        // Bottom popup offering camera or gallery. It dims the background to 50% black, and
        // initUploadPop rebinds its buttons each time it is shown.
        myUploadPop = EasyPopup.create().setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Permission explanation popup shown at the top while a system permission dialog is up.
        // onRequestPermissionsResult dismisses it whatever the outcome.
        quanXianInfoPop = EasyPopup.create().setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        popInputVipCode = EasyPopup.create().setContentView(this, R.layout.pop_zhuxiao_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        edtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 800, for example 12 characters gives "12/800".
                // This code only displays the count and does not enforce the limit.
                remarkNum.setText(s.length()+"/800");
            }
        });
        // Runs last so that share and edtPhone are already set when the callback uses them.
        initData();
    }
    /**
     * Posts with the saved token and no body. On status "200" it keeps pubId in strId and fills
     * the phone field; otherwise it shows the server message. The loading dialog is closed in both
     * callbacks, and after a JSON parse error as well, because the close comes after the try
     * block.
     */
    public void initData(){
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token","");
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "parameter/getLeogPubParam")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("财险申请--获取id----返回："+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.optString("status");
                    // optString turns a numeric 200 into "200", so this match works whether the
                    // server sends the status as a number or as a string.
                    if ("200".equals(state)){
                        strId = jsonObject.optString("pubId");
                        String phone = jsonObject.optString("phoneNum");
                        // optString returns "" for a missing key, so when no phone number is sent
                        // the field keeps whatever it already holds.
                        if (phone!=null && !"".equals(phone)){
                            edtPhone.setText(phone);
                        }
                    }else {
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(CaiXianShenQingActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The institution, category and company screens all use request code 1000, so the result
        // code tells which one answered.
        if (requestCode == 1000){
            // Institution picked. Because the category list depends on the institution, the
            // category is cleared to "" along with its position, label and colour, and the tiles
            // return to their default images. The submit check then forces the user to choose a
            // category again.
            if (resultCode == 1002){
                strJgId = data.getStringExtra("id");
                strJgName = data.getStringExtra("item");
                jgItem = data.getIntExtra("position",-1);
                if (strJgName!=null && !"".equals(strJgName)){
                    txtJiGou.setText(strJgName);
                    txtJiGou.setTextColor(Color.parseColor("#FFFFFF"));
                    strLxId = "";
                    strLxName = "";
                    plItem = -1;
                    txtType.setText("请选择保险品类");
                    txtType.setTextColor(Color.parseColor("#565B67"));
                    changItemImageMoRen();
                }
            }else if (resultCode == 1003){
                strLxId = data.getStringExtra("id");
                strLxName = data.getStringExtra("item");
                plItem = data.getIntExtra("position",-1);
                if (strLxName!=null && !"".equals(strLxName)){
                    txtType.setText(strLxName);
                    txtType.setTextColor(Color.parseColor("#2CE8E6"));
                }
                if("31314".equals(strLxId) || "31315".equals(strLxId)){
                    changItemImage();
                }else{
                    changItemImageMoRen();
                }

            }else if (resultCode == 104){
                String qiYe = data.getStringExtra("comName");
                if (qiYe!=null && !"".equals(qiYe)){
                    strQiYe = qiYe;
                    txtCompany.setText(qiYe);
                    txtCompany.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        }
        // For request 4, both storage permissions are checked again, and the file picker opens
        // only if both are granted.
        if (requestCode == REQUEST_CODE){
            if (ActivityCompat.checkSelfPermission(CaiXianShenQingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CaiXianShenQingActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//打开文件管理器
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent,REQUEST_CODE_SELECT_FILE);
            }else {
                ToastUtils.showLongToast(CaiXianShenQingActivity.this,"存储权限获取失败");
            }
        }
        // Return from the all-files-access settings screen that initQuanXianPop type "5" opens.
        // The check only runs on Android 11 and above, where isExternalStorageManager exists.
        if (requestCode == REQUEST_CODE_FILE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if (Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//打开文件管理器
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent,REQUEST_CODE_SELECT_FILE);
            }else {
                ToastUtils.showLongToast(CaiXianShenQingActivity.this,"文件访问权限获取失败");
            }
        }

        // A picked document reaches upLoadFileFuJian as a Uri, and that method turns it into a
        // file path before uploading.
        if (requestCode == REQUEST_CODE_SELECT_FILE && data != null){
            Uri uri = data.getData();
            if (uri!=null){
                upLoadFileFuJian(uri);
            }
        }
        // Success is judged by the photo file existing, not by the result code. The photo is
        // passed through amendRotatePhoto, and the path it returns is the one uploaded.
        if (requestCode == TAKE_CAMERA){
            if (cameraFile != null && cameraFile.exists()) {
                String picPath = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                upLoadImgs(picPath);
            }
        }
        // The selector returns file paths under "select_result". Each path is uploaded in its own
        // request, with its own loading dialog.
        if (requestCode == PICK_PHOTO && data != null) {
            ArrayList<String> imgpaths = data.getStringArrayListExtra("select_result");
            if (imgpaths.size()>0){
                for (int i=0;i<imgpaths.size();i++){
                    upLoadImgs(imgpaths.get(i));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is storage for the gallery, 102 is the camera, and 105 only logs. Each branch goes
        // ahead only if no entry in grantResults is a denial.
        if (requestCode == 101) {
            boolean isAll = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAll = false;
                    break;
                }
            }
            if (isAll) {
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(1)
                        .multi()
                        .start(this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(CaiXianShenQingActivity.this,
                        "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 102) {
            boolean isAll2 = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAll2 = false;
                    break;
                }
            }
            if (isAll2) {

                // The same camera launch as in initUploadPop's camera button, run here after
                // permission is granted. File(parent, child) nests the pictures-dir path under the
                // image path and appends the time with no separator. For example, a pictures dir
                // ".../Pictures" and time 12345 give the name "Pictures12345.jpg".
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path
                        + System.currentTimeMillis() + ".jpg");
                // The nested parent folders usually do not exist yet, so they are created before
                // the camera app is asked to write there.
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                // The file is passed as EXTRA_OUTPUT, so the camera writes the full photo there
                // and the TAKE_CAMERA result reads it back from cameraFile.
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                EaseCompat.getUriForFile(CaiXianShenQingActivity.this,cameraFile)),
                        TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(CaiXianShenQingActivity.this,
                        "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 105) {
            boolean isAll105 = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAll105 = false;
                    break;
                }
            }
            if (isAll105) {
                //权限授权成功
                LogUtils.e("wu","++++++统一权限啊");
            } else {
                ToastUtils.showLongToast(CaiXianShenQingActivity.this,
                        "需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_cxsq_back:
                finish();
                break;
            case R.id.txt_cxsq_jigou:
                Intent intent = new Intent(this,BaoXianJiGouActivity.class);
                // Sends -1 when nothing has been chosen yet.
                intent.putExtra("position",jgItem);
                startActivityForResult(intent,1000);
                break;
            case R.id.txt_cxsq_type:
                Intent intentPl = new Intent(this,BaoXianPinLeiActivity.class);
                // The category screen gets the chosen institution id as "type", which ties the
                // listed categories to that institution.
                intentPl.putExtra("type",strJgId);
                intentPl.putExtra("position",plItem);
                startActivityForResult(intentPl,1000);
                break;
            case R.id.txt_cxsq_qiye:
                startActivityForResult(new Intent(this,SearchInfoActivity.class), 1000);
                break;
            // Tile one always goes through the camera/gallery popup and always uses fileType
            // "license".
            case R.id.img_cxsq_yyzz:
                fileType = "license";
                myUploadPop.showAtLocation(findViewById(R.id.lay_cxsq_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;
            case R.id.img_cxsq_zzzs:
                // Tiles two to seven and tile nine open the system file picker through
                // initFilesData. Their fileType depends on the category: for example, with
                // category 31314, tile two uploads with ft=idcard, and with any other category it
                // uses ft=quli.
                if("31314".equals(strLxId) || "31315".equals(strLxId)){
                    fileType = "idcard";
                }else{
                    fileType = "quli";
                }
                initFilesData();
                break;
            case R.id.img_cxsq_sght:
                if("31314".equals(strLxId) || "31315".equals(strLxId)){
                    fileType = "accinform";
                }else{
                    fileType = "contract";
                }
                initFilesData();
                break;
            case R.id.img_cxsq_xkz:
                if("31314".equals(strLxId) || "31315".equals(strLxId)){
                    fileType = "sue";
                }else{
                    fileType = "permit";
                }
                initFilesData();
                break;
            case R.id.img_cxsq_zpxx:
                if("31314".equals(strLxId) || "31315".equals(strLxId)){
                    fileType = "maiapply";
                }else{
                    fileType = "bill";
                }
                initFilesData();
                break;
            case R.id.img_cxsq_zbtzs:
                if("31314".equals(strLxId) || "31315".equals(strLxId)){
                    fileType = "proof";
                }else{
                    fileType = "getbid";
                }

                initFilesData();
                break;
            case R.id.img_cxsq_sgycb:
                if("31314".equals(strLxId) || "31315".equals(strLxId)){
                    fileType = "aimdetail";
                }else{
                    fileType = "3mreport";
                }
                initFilesData();
                break;
            // Tile eight uses the photo popup like tile one. With a category other than 31314 or
            // 31315 it uses "idcard", the same value tile two uses for those two categories.
            case R.id.img_cxsq_ssz:
                if("31314".equals(strLxId) || "31315".equals(strLxId)){
                    fileType = "deapply";
                }else{
                    fileType = "idcard";
                }
                myUploadPop.showAtLocation(findViewById(R.id.lay_cxsq_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;
            case R.id.img_cxsq_qtwj:
                fileType = "other";
                initFilesData();
                break;
            case R.id.txt_cxsq_xieyi:
                Intent intentxy = new Intent(this,SyMenuActivity.class);
                // Opens the agreement page inside SyMenuActivity by passing its URL.
                intentxy.putExtra("url", AppConfig.IP4+"protocol/insuOnlineProtocol");
                startActivity(intentxy);
                break;
            case R.id.img_cxsq_xieyi:
                if (!isAgreeXieYi){
                    isAgreeXieYi = true;
                    imgChoiceXieYi.setImageResource(R.mipmap.green_group);
                }else {
                    isAgreeXieYi = false;
                    imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
                }
                break;
            case R.id.fram_cxsq_tijiao:
                // Checks run in order and stop at the first failure, so only one toast shows at a
                // time. An empty strId means initData never succeeded. The VIP code and remark are
                // optional and are sent as they are.
                if("".equals(strId)){
                    ToastUtils.showLongToast(this,"账号登录异常，请退出重新登录！");
                    return;
                }
                if ("".equals(strJgId)){
                    ToastUtils.showLongToast(this,"请选择保险类型！");
                    return;
                }
                if ("".equals(strLxId)){
                    ToastUtils.showLongToast(this,"请选择保险品类！");
                    return;
                }
                if (strQiYe == null || "".equals(strQiYe)){
                    ToastUtils.showLongToast(this,"请选择申请企业！");
                    return;
                }
                if ("".equals(edtName.getText().toString())){
                    ToastUtils.showLongToast(this,"请填写联系人姓名！");
                    return;
                }
                if ("".equals(edtPhone.getText().toString())){
                    ToastUtils.showLongToast(this,"请填写联系电话！");
                    return;
                }
                if (!isAgreeXieYi){
                    ToastUtils.showLongToast(this,"请阅读并同意相关协议!");
                    return;
                }
                submitData();
                break;
                default:
                    break;
        }
    }

    /**
     * Hides the two video options so only camera and gallery show. The click listeners are set
     * again on every show, which replaces the earlier ones. Both buttons dismiss the popup whether
     * they launch something or wait for a permission result.
     */
    private void initUploadPop(EasyPopup popview) {

        FrameLayout pic = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout pic2 = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout video = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout video2 = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdsp);
        pic.setVisibility(View.VISIBLE);
        pic2.setVisibility(View.VISIBLE);
        video.setVisibility(View.GONE);
        video2.setVisibility(View.GONE);
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission, the explanation popup is shown and request 102 is
                // made. The capture then starts from onRequestPermissionsResult rather than from
                // here.
                if (ContextCompat.checkSelfPermission(CaiXianShenQingActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_cxsq_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"1");
                    ActivityCompat.requestPermissions(CaiXianShenQingActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 102);
                }else {
                    String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), path
                            + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                    EaseCompat.getUriForFile(CaiXianShenQingActivity.this,cameraFile)),
                            TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });
        pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only WRITE_EXTERNAL_STORAGE is checked here. On denial, request 101 is made, and
                // its result opens the selector.
                if (ContextCompat.checkSelfPermission(CaiXianShenQingActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_cxsq_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"2");
                    ActivityCompat.requestPermissions(CaiXianShenQingActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                }else {
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(1)
                            .multi()
                            .start(CaiXianShenQingActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
    }
    /**
     * The type strings "1" to "5" pick the title and text; "2" and "4" show the same text. The
     * confirm button is hidden for every type except "5".
     */
    private void initQuanXianPop(EasyPopup popup,String type){
        TextView txtTitle = (TextView) popup.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = (TextView) popup.findViewById(R.id.txt_qx_info_pop);
        FrameLayout framYes = (FrameLayout) popup.findViewById(R.id.fram_qx_info_pop_yes);
        framYes.setVisibility(View.GONE);
        if ("1".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        }else if ("2".equals(type)) {
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if ("3".equals(type)) {
            txtTitle.setText(R.string.tv_quanxian_video);
            txtInfo.setText(R.string.tv_quanxian_video_info);
        }else if ("4".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if ("5".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_file_cunchu);
            txtInfo.setText(R.string.tv_quanxian_file_cunchu_info);
            framYes.setVisibility(View.VISIBLE);
            // Opens the system all-files-access screen for this package with REQUEST_CODE_FILE.
            // onActivityResult checks the grant again on return and opens the picker if it was
            // given.
            framYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (quanXianInfoPop != null){
                        quanXianInfoPop.dismiss();
                    }
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE_FILE);
                }
            });
        }
    }
    /**
     * Set just before the camera is launched and read when the TAKE_CAMERA result comes back. It
     * is the only link between those two steps.
     */
    private File cameraFile;
    /**
     * Request codes: 4 re-checks storage permissions, 5 returns the picked document, and 7 returns
     * from the all-files-access settings screen.
     */
    protected static final int REQUEST_CODE = 4;
    protected static final int REQUEST_CODE_SELECT_FILE = 5;
    protected static final int REQUEST_CODE_FILE = 7;
    private SharedPreferences share;
    /**
     * The ids are sent as letterType and letterStyle on submit. They start from the intent extras
     * and are replaced by picker results.
     */
    private String strJgName,strLxName,strJgId,strLxId;

    private void initFilesData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) { //判断是否获取管理外部存储权限
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//打开文件管理器
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent,REQUEST_CODE_SELECT_FILE);
            }else {
                quanXianInfoPop.showAtLocation(findViewById(R.id.lay_cxsq_main), Gravity.TOP, 0, 0);
                initQuanXianPop(quanXianInfoPop,"5");
            }
        }else{
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//打开文件管理器
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent,REQUEST_CODE_SELECT_FILE);
        }
    }
    /**
     * Reuses the generic dialog layout and relabels its buttons. "Cancel" opens the customer
     * service page, and "yes" focuses the VIP code field and opens the keyboard.
     */
    private void initInputVipCodePop(EasyPopup popView){
        TextView txtTitle = (TextView) popView.findViewById(R.id.txt_zhuxiao_pop_title);
        TextView txtFirst = (TextView) popView.findViewById(R.id.txt_zhuxiao_pop_info1);
        TextView txtSecond = (TextView) popView.findViewById(R.id.txt_zhuxiao_pop_info2);
        txtTitle.setVisibility(View.VISIBLE);
        txtFirst.setText("投保业务在线申请，输入VIP专属码可尊享优惠政策!");
        txtSecond.setVisibility(View.GONE);
        FrameLayout framCancel = (FrameLayout)popView. findViewById(R.id.fram_popzx_cancel);
        TextView txtCancel = (TextView)popView. findViewById(R.id.txt_popzx_cancel);
        txtCancel.setText("联系客服");
        FrameLayout framYes = (FrameLayout) popView.findViewById(R.id.fram_popzx_yes);
        TextView txtYes = (TextView) popView.findViewById(R.id.txt_popzx_yes);
        txtYes.setText("去输入");
        framCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
                Intent intent = new Intent(CaiXianShenQingActivity.this, SyMenuActivity.class);
                intent.putExtra("url", AppConfig.IP4+"user/customerServicePage");
                startActivity(intent);
            }
        });
        framYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
                edtVipCode.requestFocus();
                KeybordS.openKeybord(edtVipCode,CaiXianShenQingActivity.this);
            }
        });
    }
    /**
     * 文件上传
     *
     * @param picPath 上传文件的路径
     */
    private void upLoadImgs(String picPath) {
        LogUtils.e("wu","path==="+picPath);
        Dialog dialog = DialogUtils.createLoadingDialog(this, "图片/文件上传中...");
        String token = share.getString("token","");
        // Query string built from the current strId and fileType. For example, strId "abc" with
        // fileType "license" gives ".../res/attachmentFileUpload?pcid=abc&bt=insu&ft=license".
        String parames = "?pcid="+strId+"&bt=insu&ft="+fileType;
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 +"res/attachmentFileUpload"+parames)
                .addUploadFile("file",picPath, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:",info.getRetDetail());
                        // A body that contains this check-hint text is treated as a failure and
                        // shown to the user without being parsed as JSON.
                        if (info.getRetDetail().contains("请检查")){
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(CaiXianShenQingActivity.this,"上传失败！"+info.getRetDetail());
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(info.getRetDetail());
                            String state = jsonObject.optString("status");
                            if ("200".equals(state)){
                                // Only the first element of "data" is used. Its "type" value is
                                // stored as the row's image URL.
                                JSONArray arrayinfo = jsonObject.optJSONArray("data");
                                if (arrayinfo != null && arrayinfo.length()>0){
                                    JSONObject infos = arrayinfo.optJSONObject(0);
                                    if ( infos!= null){
                                        String sId = infos.optString("id");
                                        String imgName = infos.optString("name");
                                        String imgUrl = infos.optString("type");
                                        addFuJianData(sId,imgName,imgUrl);
                                    }
                                }
                                // The dialog is closed on every path: hint text, success, server
                                // error and parse error.
                                DialogUtils.closeDialog(dialog);
                            }else {
                                ToastUtils.showLongToast(CaiXianShenQingActivity.this,jsonObject.optString("message"));
                                DialogUtils.closeDialog(dialog);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.closeDialog(dialog);
                        }
                    }
                })
                .build();
        OkHttpUtil.getDefault().doUploadFileAsync(info);
    }
    /**
     * 上传附件
     * @param uri 文件地址
     */
    private void upLoadFileFuJian(Uri uri) {
        Dialog dialog = DialogUtils.createLoadingDialog(this, "文件上传中...");
        // The Uri is resolved to a filesystem path. If no path can be resolved, nothing is
        // uploaded and the user is asked to pick another file.
        String filePath = EaseCompat.getPath(CaiXianShenQingActivity.this,uri);//获取文件路径
        if (filePath!=null && !"".equals(filePath)){
            LogUtils.d("wu","文件路径="+filePath);
            String parames = "?pcid="+strId+"&bt=insu&ft="+fileType;
            String token = share.getString("token","");
            HttpInfo info = HttpInfo.Builder()
                    .addHead("token",token)
                    .setUrl(AppConfig.IP4 +"res/attachmentFileUpload"+parames)
                    .addUploadFile("file",filePath, new ProgressCallback() {
                        @Override
                        public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                            LogUtils.d("WU", "上传进度：" + percent);
                        }

                        @Override
                        public void onResponseMain(String filePath, HttpInfo info) {
                            super.onResponseMain(filePath, info);
                            if (info.getRetDetail().contains("请检查")){
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(CaiXianShenQingActivity.this,"上传失败！"+info.getRetDetail());
                                return;
                            }
                            // A return code of 1 is treated as a completed request, and 6 as a
                            // file that is too large, as the toast says. Any other code is
                            // reported as a network error.
                            if (info.getRetCode() == 1){
                                LogUtils.d("wu","发送请求成功");
                                LogUtils.d("附件上传返回:",info.getRetDetail());
                                try {
                                    JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                    String state = jsonObject.optString("status");
                                    String message = jsonObject.optString("message");
                                    // The server message is shown whether or not the status is
                                    // 200.
                                    ToastUtils.showLongToast(CaiXianShenQingActivity.this,message);
                                    if ("200".equals(state)){
                                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                                        if (jsonArray!=null && jsonArray.length()>0){
                                            JSONObject zzzs = jsonArray.optJSONObject(0);
                                            if ( zzzs!= null){
                                                String sId = zzzs.optString("id");
                                                String imgName = zzzs.optString("name");
                                                String imgUrl = zzzs.optString("type");
                                                addFuJianData(sId,imgName,imgUrl);
                                            }
                                        }
                                    }
                                    DialogUtils.closeDialog(dialog);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DialogUtils.closeDialog(dialog);
                                }
                            }else if (info.getRetCode() == 6){
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(CaiXianShenQingActivity.this,"文件超过大小，请检查后再上传！");
                            }else {
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(CaiXianShenQingActivity.this,"文件上传出错，请检查网络稍后重试！");
                            }
                        }
                    })
                    .build();
            OkHttpUtil.getDefault().doUploadFileAsync(info);
        }else{
            DialogUtils.closeDialog(dialog);
            ToastUtils.showLongToast(CaiXianShenQingActivity.this,"文件路径访问受限，请重新选择！");
        }


    }

    /**
     * Appends one attachment row and refreshes the list.
     */
    private void addFuJianData(String id, String name, String url) {
        LebalBean labelBean = new LebalBean();
        labelBean.setsId(id);
        labelBean.setName(name);
        labelBean.setImgUrl(url);
        listsFile.add(labelBean);
        fileAdapter.notifyItemInserted(listsFile.size());
        fileAdapter.notifyDataSetChanged();
        // The delete listener is set again on every add. It reads listsFile at click time, so it
        // gets the id of the row that is shown now.
        fileAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
            @Override
            public void onItemDelateClick(int posi) {
                delateFuJian(posi,listsFile.get(posi).getsId());
            }
        });
    }

    /**
     * Keeps the bean object rather than the index, so remove(bean) still drops the right row if
     * the list has shifted while the request is running. The body is JSON of the form {"id": id}.
     * No dialog is shown, and a failure is only logged.
     */
    private void delateFuJian(final int posi, String id) {
        final LebalBean bean = listsFile.get(posi);
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        Gson gson = new Gson();
        String jsonSetting = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(jsonSetting)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("删除附件："+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.optString("status");
                    if ("200".equals(state)){
                        listsFile.remove(bean);
                        fileAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtils.showLongToast(CaiXianShenQingActivity.this,jsonObject.optString("message"));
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
     * Sends the form as a JSON object built from a map. The keys are id, letterType, letterStyle,
     * applyCompany, contactName, phoneNum, vipCode and remark. The server message is always shown,
     * but the screen closes only on status "200".
     */
    private void submitData() {
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("id",strId);
        map.put("letterType",strJgId);
        map.put("letterStyle",strLxId);
        map.put("applyCompany",strQiYe);
        map.put("contactName",edtName.getText().toString());
        map.put("phoneNum",edtPhone.getText().toString());
        map.put("vipCode",edtVipCode.getText().toString());
        map.put("remark",edtRemark.getText().toString());
        Gson gson = new Gson();
        String jsonSetting = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(jsonSetting)
                .setUrl(AppConfig.IP4 + "insu/commitInsuranceApply")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("财险申请----提交："+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    ToastUtils.showLongToast(CaiXianShenQingActivity.this,message);
                    String state = jsonObject.optString("status");
                    if ("200".equals(state)){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The dialog is closed before the toast so the user can see the message.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(CaiXianShenQingActivity.this,"服务器连接失败,请重试!");
            }
        });
    }

    /**
     * The alternate images for categories 31314 and 31315. Only tiles two to eight change; tiles
     * one and nine stay the same.
     */
    private void changItemImage() {
        imgAddTwo.setImageResource(R.mipmap.upload_sfz_bg);
        imgAddThree.setImageResource(R.mipmap.upload_sltzs_bg);
        imgAddFour.setImageResource(R.mipmap.upload_qsz_bg);
        imgAddFive.setImageResource(R.mipmap.upload_bqsqs_bg);
        imgAddSix.setImageResource(R.mipmap.upload_zjcl_bg);
        imgAddSeven.setImageResource(R.mipmap.upload_bdwmx_bg);
        imgAddEight.setImageResource(R.mipmap.upload_jfsqs_bg);
    }
    /**
     * The default images for tiles two to eight. They match the default fileType values set in
     * onClick.
     */
    private void changItemImageMoRen() {
        imgAddTwo.setImageResource(R.mipmap.upload_zzzs_bg);
        imgAddThree.setImageResource(R.mipmap.upload_sght_bg);
        imgAddFour.setImageResource(R.mipmap.upload_xkz_bg);
        imgAddFive.setImageResource(R.mipmap.upload_zpxx_bg);
        imgAddSix.setImageResource(R.mipmap.upload_zbtts_bg);
        imgAddSeven.setImageResource(R.mipmap.upload_sgycb_bg);
        imgAddEight.setImageResource(R.mipmap.upload_sfz_bg);
    }
}
