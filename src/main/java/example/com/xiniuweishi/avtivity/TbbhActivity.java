/*
 * Runs a single application form: the user picks an agency, a type, a format, a project name and
 * two company names, types in amounts and contacts, uploads attachments, and submits everything as
 * JSON. Each pick opens a child activity with request code 100, and onActivityResult tells the
 * answers apart by result code. initData fetches a server id (strId) at start; every upload URL
 * and the final submission carry it, so nothing useful works until that call succeeds. fileType is
 * set by whichever upload button was last tapped and is read later, when the chosen file's upload
 * URL is built. Camera, album and all-files access each go through a permission step that explains
 * itself in quanXianInfoPop before the picker opens.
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

public class TbbhActivity extends FragmentActivity implements View.OnClickListener {
    private FrameLayout framBack;
    private FrameLayout framSubmit;
    private TextView txtTitle;
    private TextView txtJiGou;
    private TextView txtName;
    private TextView txtTbbhType;
    private TextView txtTbbhGs;
    private TextView txtTbCompany;
    private TextView txtZbCompany;
    private EditText edtDbMoney;
    private EditText edtDays;
    private EditText edtName;
    private EditText edtPhone;
    private RecyclerView recyFiles;
    /**
     * Backing list of the attachment adapter; the adapter is given this same list object, so every
     * add or remove here must be followed by a notify call on fileAdapter for the list on screen
     * to change.
     */
    private List<LebalBean> listsFile = new ArrayList<>();
    private List<LebalBean> listsStyle = new ArrayList<>();
    private ImageView imgAddTzs;
    private ImageView imgAddHt;
    private ImageView imgAddZbwj;
    private ImageView imgAddSfz;
    private ImageView imgAddYyzz;
    private ImageView imgAddDzbhys;
    private TextView txtChangeName1;
    private TextView txtChangeName2;
    private TextView txtChangeName3;
    private EditText edtVipCode;
    private EditText edtRemark;
    private TextView remarkNum;
    private ImageView imgChoiceXieYi;
    private TextView txtXieYi;
    /**
     * Bottom sheet with photo options, shown only for the two image-only upload buttons;
     * initUploadPop hides its video rows each time it is shown.
     */
    private EasyPopup myUploadPop;
    private FuJianListItemAdapter fileAdapter;
    //Request codes for picking a photo and taking a picture
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    /**
     * Target of the last camera launch; it is assigned just before ACTION_IMAGE_CAPTURE starts,
     * and the TAKE_CAMERA result reads the photo from this path rather than from the returned
     * Intent.
     */
    private File cameraFile;
    /**
     * Explanation popup shown at the top while a permission dialog or the settings screen is
     * pending; initQuanXianPop refills it for each permission type, and onRequestPermissionsResult
     * dismisses it after the user answers.
     */
    private EasyPopup quanXianInfoPop;
    /**
     * Built in initView with outside touch disabled; initInputVipCodePop fills its texts and wires
     * its two buttons.
     */
    private EasyPopup popInputVipCode;
    /**
     * Handled in onActivityResult by re-checking read and write storage permission and then
     * opening the file picker.
     */
    protected static final int REQUEST_CODE = 4;
    /**
     * Result code of the ACTION_GET_CONTENT file picker; the returned content Uri is handed to
     * upLoadFileFuJian.
     */
    protected static final int REQUEST_CODE_SELECT_FILE = 5;
    /**
     * Return from the all-files-access settings screen; onActivityResult checks the permission
     * again and opens the picker if it was granted.
     */
    protected static final int REQUEST_CODE_FILE = 7;
    /**
     * Preferences named "zcCookie"; every request reads the "token" value from here when it is
     * built and sends it as a header, with "" when none is stored.
     */
    private SharedPreferences share;
    /**
     * Launch mode taken from the Intent: "leiXing" arrives with a type preselected, "jiGou" with
     * an agency preselected. It also decides whether the agency row can be tapped.
     */
    private String flag = "";
    /**
     * Value of the ft query parameter on upload URLs. The upload buttons in onClick set it from
     * the chosen type id just before the picker opens.
     */
    private String fileType = "";
    /**
     * pubId returned by initData. It stays "" until that call reports status 200, and submission
     * is refused while it is empty. It is sent as pcid on each upload and as id on submit.
     */
    private String strId = "";
    private String strDbjgId = "";
    private String strDbjgName = "";
    /**
     * Agency type received in "jiGou" mode; it is passed to the type chooser as "type".
     */
    private String strDbjgType = "";
    private String strXmName = "";
    /**
     * Chosen type id. It drives changItemText's labels and the fileType mapping of every upload
     * button.
     */
    private String strTbbhTypeId = "";
    private String strTbbhGsId = "";
    /**
     * Records which company row opened SearchInfoActivity. Both rows use request code 100 and come
     * back with result code 104, so this value is the only way to route the returned name.
     */
    private String qiYeType = "";
    private String strTbqyName = "";
    private String strZbqyName = "";
    /**
     * Toggled by the checkbox image; submission is refused until it is true.
     */
    private boolean isAgreeXieYi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbbh);
        // initView also reads the launch Intent and calls initData, so the id request is already
        // in flight when onCreate returns.
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Binds the views and click targets, builds the three reusable popups, applies any
     * preselection carried by the Intent, and then requests the server id. The preselection must
     * come before initData because changItemText depends on the type id.
     */
    public void initView(){
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_tbbh_back);
        txtTitle = findViewById(R.id.txt_tbbh_title);
        txtJiGou = findViewById(R.id.txt_tbbh_dbjg_name);
        txtName = findViewById(R.id.txt_tbbh_project_name);
        txtTbbhType = findViewById(R.id.txt_tbbh_type);
        txtTbbhGs = findViewById(R.id.txt_tbbh_geshi);
        txtTbCompany = findViewById(R.id.txt_tbbh_tbqy_name);
        txtZbCompany = findViewById(R.id.txt_tbbh_zbqy_name);
        edtDbMoney = findViewById(R.id.edt_tbbh_tbje);
        edtDays = findViewById(R.id.edt_tbbh_tbyxq);
        edtName = findViewById(R.id.edt_tbbh_lxr);
        edtPhone = findViewById(R.id.edt_tbbh_phone);

        framBack.setOnClickListener(this);
        txtJiGou.setOnClickListener(this);
        txtName.setOnClickListener(this);
        txtTbbhType.setOnClickListener(this);
        txtTbbhGs.setOnClickListener(this);
        txtTbCompany.setOnClickListener(this);
        txtZbCompany.setOnClickListener(this);

        imgAddTzs = findViewById(R.id.img_tbbh_zbtzs);
        imgAddHt = findViewById(R.id.img_tbbh_ht);
        imgAddZbwj = findViewById(R.id.img_tbbh_zbwj);
        imgAddSfz = findViewById(R.id.img_tbbh_sfz);
        imgAddYyzz = findViewById(R.id.img_tbbh_yyzz);
        imgAddDzbhys = findViewById(R.id.img_tbbh_dzbhys);
        imgAddTzs.setOnClickListener(this);
        imgAddHt.setOnClickListener(this);
        imgAddZbwj.setOnClickListener(this);
        imgAddSfz.setOnClickListener(this);
        imgAddYyzz.setOnClickListener(this);
        imgAddDzbhys.setOnClickListener(this);

        txtChangeName1 = findViewById(R.id.txt_tbbh_change_name1);
        txtChangeName2 = findViewById(R.id.txt_tbbh_change_name2);
        txtChangeName3 = findViewById(R.id.txt_tbbh_change_name3);

        edtVipCode = findViewById(R.id.edt_tbbh_vip_zsm);
        edtRemark = findViewById(R.id.edt_tbbh_remark_info);
        remarkNum = findViewById(R.id.txt_tbbh_remark_infonum);

        imgChoiceXieYi = findViewById(R.id.img_tbbh_xieyi);
        txtXieYi = findViewById(R.id.txt_tbbh_xieyi);
        framSubmit = findViewById(R.id.fram_tbbh_tijiao);
        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framSubmit.setOnClickListener(this);

        recyFiles = findViewById(R.id.recy_tbbh_file_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyFiles.setLayoutManager(linearLayoutManager);
        // The adapter holds listsFile itself, so addFuJianData and delateFuJian change what it
        // shows by editing this list.
        fileAdapter = new FuJianListItemAdapter(this,listsFile);
        recyFiles.setAdapter(fileAdapter);

        // Full-width popup with a 50% black dim behind it. The same settings are repeated for the
        // other two popups.
        myUploadPop = EasyPopup.create().setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        quanXianInfoPop = EasyPopup.create().setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();


        // Unlike the other two popups, focus and outside touch are disabled here, so closing it is
        // left to the buttons wired in initInputVipCodePop.
        popInputVipCode = EasyPopup.create().setContentView(this, R.layout.pop_zhuxiao_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        edtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports only the length: 35 characters show "35/800". Nothing here blocks typing
                // past 800.
                remarkNum.setText(""+s.length()+"/800");
            }
        });

        flag = getIntent().getStringExtra("flag");
        // equals is called on the literal, so a missing "flag" extra (null) safely matches neither
        // mode and no preselection is made.
        if("leiXing".equals(flag)){
            strTbbhTypeId = getIntent().getStringExtra("lxId");
            // The labels are switched before the type name is shown, so the placeholders match the
            // preselected type.
            changItemText(strTbbhTypeId);
            String str = getIntent().getStringExtra("lxName");
            if(!"".equals(str)){
                // The same highlight colour #2CE8E6 is used when a type comes back from the
                // chooser with result code 128.
                txtTbbhType.setText(str);
                txtTbbhType.setTextColor(Color.parseColor("#2CE8E6"));
            }
        }else if("jiGou".equals(flag)){
            // Stores the agency id, name and type together. The type is later passed on to the
            // type chooser.
            strDbjgId = getIntent().getStringExtra("jgId");
            strDbjgName = getIntent().getStringExtra("jgName");
            strDbjgType = getIntent().getStringExtra("jgType");
            if(!"".equals(strDbjgName)){
                txtJiGou.setText(strDbjgName);
                txtJiGou.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        // Runs last, after any preselection has been applied.
        initData();
    }

    /**
     * Posts to getLeogPubParam with only the token header. On status "200" it stores pubId in
     * strId and pre-fills the phone field with phoneNum when that is non-empty. On any other
     * status it shows the server's message.
     */
    private void initData() {
        // The loading dialog is closed in both callbacks. A JSONException is caught before the
        // close call, so a reply that cannot be parsed still dismisses it.
        Dialog dialog = DialogUtils.createLoadingDialog(this,"\u52a0\u8f7d\u4e2d...");
        Callback callback = new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("\u83b7\u53d6\u6570\u636e\u53d1\u5e03id----\u8fd4\u56de\uff1a"+retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String status = object.optString("status");
                    if("200".equals(status)){
                        strId = object.optString("pubId");
                        String phoneString = object.optString("phoneNum");
                        // An empty phoneNum leaves whatever the user may already have typed in the
                        // field.
                        if(phoneString != null && !"".equals(phoneString)){
                            edtPhone.setText(phoneString);
                        }
                    }else{
                        String message = object.optString("message");
                        ToastUtils.showLongToast(TbbhActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("\u8bf7\u6c42\u5931\u8d25:"+info.getRetDetail());
                // A failed request leaves strId empty, which later makes submission stop at its
                // first check.
                DialogUtils.closeDialog(dialog);
            }
        };
        String token = share.getString("token","");
        HttpInfo build = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "parameter/getLeogPubParam")
                .build();
        OkHttpUtil.getDefault().doPostAsync(build,callback);
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        // A single listener serves every clickable view, and the view id picks the action.
        switch (v.getId()){
            case R.id.fram_tbbh_back:
                finish();
                break;
            case R.id.fram_tbbh_tijiao:
                // Checks run in a fixed order, and only the first failure is reported. With strId
                // still empty, the user is told about the account even when other fields are also
                // missing.
                if("".equals(strId)){
                    ToastUtils.showLongToast(this,"\u8d26\u53f7\u767b\u5f55\u5f02\u5e38\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u767b\u5f55\uff01");
                }else if("".equals(strDbjgId)){
                    ToastUtils.showLongToast(this,"\u8bf7\u9009\u62e9\u4fdd\u51fd\u673a\u6784\uff01");
                }else if("".equals(strTbbhTypeId)){
                    ToastUtils.showLongToast(this,"\u8bf7\u9009\u62e9\u4fdd\u51fd\u7c7b\u578b\uff01");
                }else if("".equals(strTbbhGsId)){
                    ToastUtils.showLongToast(this,"\u8bf7\u9009\u62e9\u4fdd\u51fd\u683c\u5f0f\uff01");
                }else if("".equals(strXmName)){
                    // For the three name rows, the row's current text doubles as the error
                    // message. While nothing is chosen that text is the prompt placeholder.
                    ToastUtils.showLongToast(this,txtName.getText().toString());
                }else if("".equals(strTbqyName)){
                    ToastUtils.showLongToast(this,txtTbCompany.getText().toString());
                }else if("".equals(strZbqyName)){
                    ToastUtils.showLongToast(this,txtZbCompany.getText().toString());
                }else if("".equals(edtDbMoney.getText().toString())){
                    ToastUtils.showLongToast(this,"\u8bf7\u586b\u5199\u62c5\u4fdd\u91d1\u989d\uff01");
                }else if("".equals(edtDays.getText().toString())){
                    ToastUtils.showLongToast(this,"\u8bf7\u586b\u5199\u62c5\u4fdd\u65f6\u6548\uff01");
                }else if("".equals(edtName.getText().toString())){
                    ToastUtils.showLongToast(this,"\u8bf7\u586b\u5199\u8054\u7cfb\u4eba\u59d3\u540d\uff01");
                }else if("".equals(edtPhone.getText().toString())){
                    ToastUtils.showLongToast(this,"\u8bf7\u586b\u5199\u8054\u7cfb\u4eba\u624b\u673a\u53f7\u7801\uff01");
                }
                else if(!isAgreeXieYi){
                    ToastUtils.showLongToast(this,"\u8bf7\u9605\u8bfb\u5e76\u540c\u610f\u300a\u5728\u7ebf\u4fdd\u51fd\u7533\u8bf7\u987b\u77e5\u300b!");
                }else{
                    submitData();
                }
                break;

            // Each upload button maps to a different ft value for type 51108, for 51109 and for
            // any other id, including an empty one. For example, with no type chosen this button
            // uploads as "getbid". Four of the buttons open the generic file picker.
            case R.id.img_tbbh_zbtzs:
                if("51108".equals(strTbbhTypeId)){
                    fileType = "sue";
                }else if("51109".equals(strTbbhTypeId)){
                    fileType = "sue";
                }else{
                    fileType = "getbid";
                }
                initFilesData();
                break;
            case R.id.img_tbbh_ht:
                if("51108".equals(strTbbhTypeId)){
                    fileType = "arbapply";
                }else if("51109".equals(strTbbhTypeId)){
                    fileType = "answer";
                }else{
                    fileType = "contract";
                }
                initFilesData();
                break;
            case R.id.img_tbbh_zbwj:
                if("51108".equals(strTbbhTypeId)){
                    fileType = "maiapply";
                }else if("51109".equals(strTbbhTypeId)){
                    fileType = "ruling";
                }else{
                    fileType = "bid";
                }
                initFilesData();
                break;
            // This button and the next one accept images only: they show the camera/album popup
            // instead of the file picker. The popup is shown first and then its buttons are wired.
            case R.id.img_tbbh_sfz:
                if("51108".equals(strTbbhTypeId)){
                    fileType = "proof";
                }else if("51109".equals(strTbbhTypeId)){
                    fileType = "deapply";
                }else{
                    fileType = "idcard";
                }
                myUploadPop.showAtLocation(findViewById(R.id.lay_tbbh_main), Gravity.BOTTOM,0,0);
                initUploadPop(myUploadPop);
                break;
            case R.id.img_tbbh_yyzz:
                if("51108".equals(strTbbhTypeId)){
                    fileType = "license";
                }else if("51109".equals(strTbbhTypeId)){
                    fileType = "license";
                }else{
                    fileType = "tem";
                }
                myUploadPop.showAtLocation(findViewById(R.id.lay_tbbh_main), Gravity.BOTTOM,0,0);
                initUploadPop(myUploadPop);
                break;
            case R.id.img_tbbh_dzbhys:
                // "other" is used whatever type is chosen.
                fileType = "other";
                initFilesData();
                break;
            case R.id.txt_tbbh_dbjg_name:
                // The agency can be re-chosen only in "leiXing" mode; in "jiGou" mode, or with no
                // flag, the tap does nothing. The current type id goes to the chooser, which
                // answers with result code 102.
                if("leiXing".equals(flag)){
                    intent = new Intent(this, DanBaoJiGouActivity.class);
                    intent.putExtra("id",strTbbhTypeId);
                    startActivityForResult(intent,100);
                }
                break;
            case R.id.txt_tbbh_project_name:
                intent = new Intent(this, ProjectNameActivity.class);
                intent.putExtra("flag","tbbh_xmmc");
                // The title sent is the row's current heading, which changeItemText switches by
                // type. ProjectNameActivity answers with result code 103 and "proName".
                intent.putExtra("title",txtChangeName1.getText().toString());
                intent.putExtra("name",strXmName);
                startActivityForResult(intent,100);
                break;
            case R.id.txt_tbbh_type:
                intent = new Intent(this, ZccsChoiceGridItemActivity.class);
                intent.putExtra("flag","tbbh_zxsq");
                // Passes the agency type; the chosen type comes back with result code 128.
                intent.putExtra("type",strDbjgType);
                startActivityForResult(intent,100);
                break;
            case R.id.txt_tbbh_geshi:
                intent = new Intent(this, ZccsChoiceGridItemActivity.class);
                // The format comes back with result code 132.
                intent.putExtra("flag","tbbh_geshi");
                startActivityForResult(intent,100);
                break;

            case R.id.txt_tbbh_tbqy_name:
                // qiYeType must be set before launching so the shared 104 result reaches the right
                // row.
                qiYeType = "touBiao";
                intent = new Intent(this, SearchInfoActivity.class);
                startActivityForResult(intent,100);

                break;
            case R.id.txt_tbbh_zbqy_name:
                qiYeType = "zhaoBiao";
                intent = new Intent(this, SearchInfoActivity.class);
                startActivityForResult(intent,100);
                break;

            case R.id.img_tbbh_xieyi:
                // The boolean and the checkbox image are flipped together, so the image always
                // matches what the submit check sees.
                if(!isAgreeXieYi){
                    isAgreeXieYi = true;
                    imgChoiceXieYi.setImageResource(R.mipmap.green_group);
                }else{
                    isAgreeXieYi = false;
                    imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
                }
                break;
            case R.id.txt_tbbh_xieyi:
                intent = new Intent(this, SyMenuActivity.class);
                // Opens the agreement page in SyMenuActivity and expects no result.
                intent.putExtra("url",AppConfig.IP4+"protocol/leogOnlineProtocol");
                startActivity(intent);
                break;
        }
    }
    //Shows only the "take photo" and "pick from album" options of the upload popup
    private void initUploadPop(EasyPopup popview){
        // The popup layout has four option rows, two for photos and two for video. Because the
        // popup is reused, visibility is set again on every call.
        FrameLayout fram_fbsj_pszp = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout fram_fbsj_bdxc = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout fram_fbsj_pssp = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout fram_fbsj_bdsp = popview.findViewById(R.id.fram_fbsj_bdsp);

        fram_fbsj_pszp.setVisibility(View.VISIBLE);
        fram_fbsj_bdxc.setVisibility(View.VISIBLE);
        fram_fbsj_pssp.setVisibility(View.GONE);
        fram_fbsj_bdsp.setVisibility(View.GONE);

        fram_fbsj_pszp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission it shows explanation type "1" and requests with code
                // 102. onRequestPermissionsResult then repeats the capture launch that the else
                // branch performs directly.
                if (ContextCompat.checkSelfPermission( TbbhActivity.this, Manifest.permission.CAMERA)  != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_tbbh_main), Gravity.TOP,0,0);
                    initQuanXianPop(quanXianInfoPop,"1");
                    ActivityCompat.requestPermissions(TbbhActivity.this,new String[]{Manifest.permission.CAMERA},102);
                } else {
                    String picPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The name ends with the current time in milliseconds plus ".jpg", so each
                    // capture gets a new file and an earlier photo is not overwritten.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), picPath + System.currentTimeMillis() + ".jpg");
                    // The camera app writes into this path, so its parent directory must exist
                    // before launch.
                    if(!cameraFile.getParentFile().exists()){
                        cameraFile.getParentFile().mkdirs();
                    }
                    // EXTRA_OUTPUT hands the camera a content Uri for cameraFile. The full-size
                    // photo is written there, which is why the result is read from the file and
                    // not from the Intent.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(TbbhActivity.this, cameraFile)),
                            TAKE_CAMERA);

                }
                // The popup is dismissed in both branches, whether the permission dialog or the
                // camera comes next.
                popview.dismiss();
            }
        });

        fram_fbsj_bdxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission it shows explanation type "2" and requests with code
                // 101. Once granted, the same selector is launched from
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission( TbbhActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)  != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_tbbh_main), Gravity.TOP,0,0);
                    initQuanXianPop(quanXianInfoPop,"2");
                    ActivityCompat.requestPermissions(TbbhActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
                } else {
                    // count(1) with multi() allows one image but still returns a list in
                    // EXTRA_RESULT, which the PICK_PHOTO handler loops over.
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(1)
                            .multi()
                            .start(TbbhActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
    }
    //Fills the permission explanation popup for the given type
    private void initQuanXianPop(EasyPopup popup,String type){
        TextView txtTitle = popup.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = popup.findViewById(R.id.txt_qx_info_pop);
        FrameLayout framYes = popup.findViewById(R.id.fram_qx_info_pop_yes);
        // The confirm button is hidden on every call because the popup is shared. Only type "5"
        // shows it again and gives it an action.
        framYes.setVisibility(View.GONE);
        if("1".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        }else if("2".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if("3".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_video);
            txtInfo.setText(R.string.tv_quanxian_video_info);
        }else if("4".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if("5".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_file_cunchu);
            txtInfo.setText(R.string.tv_quanxian_file_cunchu_info);
            framYes.setVisibility(View.VISIBLE);
            // For type "5" the confirm button opens the all-files-access settings page for this
            // package. The return is handled under REQUEST_CODE_FILE.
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
     * Fills a shared dialog layout with VIP-code texts. Its cancel button opens the customer
     * service page, and its confirm button moves focus to the VIP code field and opens the
     * keyboard.
     */
    private void initInputVipCodePop(EasyPopup popView){
        TextView txtTitle = popView.findViewById(R.id.txt_zhuxiao_pop_title);
        TextView txtInfo1 = popView.findViewById(R.id.txt_zhuxiao_pop_info1);
        TextView txtInfo2 = popView.findViewById(R.id.txt_zhuxiao_pop_info2);

        txtTitle.setVisibility(View.VISIBLE);
        txtInfo1.setText("\u4fdd\u51fd\u4e1a\u52a1\u5728\u7ebf\u7533\u8bf7\uff0c\u8f93\u5165VIP\u4e13\u5c5e\u7801\u53ef\u5c0a\u4eab\u4f18\u60e0\u653f\u7b56!");
        txtInfo2.setVisibility(View.GONE);

        FrameLayout framCancel = popView.findViewById(R.id.fram_popzx_cancel);
        TextView txtCancel = popView.findViewById(R.id.txt_popzx_cancel);
        txtCancel.setText("\u8054\u7cfb\u5ba2\u670d");
        FrameLayout framYes = popView.findViewById(R.id.fram_popzx_yes);
        TextView txtYes = popView.findViewById(R.id.txt_popzx_yes);
        txtYes.setText("\u53bb\u8f93\u5165");

        framCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
                Intent intent = new Intent(TbbhActivity.this, SyMenuActivity.class);
                intent.putExtra("url",AppConfig.IP4 + "user/customerServicePage");
                startActivity(intent);
            }
        });

        framYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
                edtVipCode.requestFocus();
                KeybordS.openKeybord(edtVipCode,TbbhActivity.this);
            }
        });
    }

    //Opens the file chooser; on Android 11+ all-files access is required first
    private void initFilesData(){
        // From API 30 the picker opens only while the app holds all-files access. Otherwise
        // explanation type "5" is shown, and its button leads to settings. Below API 30 the picker
        // opens with no runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if(Environment.isExternalStorageManager()){
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.setType("*/*");
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(getContentIntent, REQUEST_CODE_SELECT_FILE);
            }else{
                quanXianInfoPop.showAtLocation(findViewById(R.id.lay_tbbh_main), Gravity.TOP,0,0);
                initQuanXianPop(quanXianInfoPop,"5");
            }
        } else {
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getContentIntent.setType("*/*");
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(getContentIntent, REQUEST_CODE_SELECT_FILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code below has its own independent if block rather than else-if, so one
        // result is checked against every code in turn.
        super.onActivityResult(requestCode, resultCode, data);
        // All field choosers share request code 100, and the result code says which one answered.
        // Backing out gives RESULT_CANCELED (0), which matches no branch, so nothing changes.
        if(requestCode == 100){
            if(resultCode == 102){
                // The id is stored even when no name comes back; the label is updated only for a
                // non-empty name.
                strDbjgId = data.getStringExtra("id");
                String name = data.getStringExtra("item");
                if(name != null && !"".equals(name)){
                    txtJiGou.setText(name);
                    txtJiGou.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }else if (resultCode ==103){
                strXmName = data.getStringExtra("proName");
                if(strXmName != null && !"".equals(strXmName)){
                    txtName.setText(strXmName);
                    txtName.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }else if (resultCode == 104){
                // A non-empty name goes to the investor or tender row according to qiYeType; an
                // empty name changes neither row.
                String comName = data.getStringExtra("comName");
                if(comName != null && !"".equals(comName)){
                    if("touBiao".equals(qiYeType)){
                        strTbqyName = comName;
                        txtTbCompany.setText(comName);
                        txtTbCompany.setTextColor(Color.parseColor("#FFFFFF"));
                    }else if("zhaoBiao".equals(qiYeType)){
                        strZbqyName = comName;
                        txtZbCompany.setText(comName);
                        txtZbCompany.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
            }else if(resultCode == 128){
                strTbbhTypeId = data.getStringExtra("id");
                // The labels are refreshed for the new type. Names already chosen keep their text
                // because changItemText replaces only empty rows.
                changItemText(strTbbhTypeId);
                String name = data.getStringExtra("item");
                if(name != null && !"".equals(name)){
                    txtTbbhType.setText(name);
                    txtTbbhType.setTextColor(Color.parseColor("#2CE8E6"));
                }
            }else if(resultCode == 132){
                strTbbhGsId = data.getStringExtra("id");
                String name = data.getStringExtra("item");
                if(name != null && !"".equals(name)){
                    txtTbbhGs.setText(name);
                    txtTbbhGs.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }

        }
        if(requestCode == REQUEST_CODE){
            // Both read and write storage must be granted; if either is missing, a toast is shown
            // and the picker stays closed.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
                ToastUtils.showLongToast(this,"\u5b58\u50a8\u6743\u9650\u83b7\u53d6\u5931\u8d25");
            }else{
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.setType("*/*");
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(getContentIntent, REQUEST_CODE_SELECT_FILE);
            }
        }
        if(requestCode == REQUEST_CODE_FILE) {
            // The user has come back from settings. On API 30+ the permission is checked again.
            // Below API 30 this block does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(Environment.isExternalStorageManager()){
                    Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    getContentIntent.setType("*/*");
                    getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(getContentIntent, REQUEST_CODE_SELECT_FILE);
                }else{
                    ToastUtils.showLongToast(this,"\u6587\u4ef6\u8bbf\u95ee\u6743\u9650\u83b7\u53d6\u5931\u8d25");
                }
            }
        }
        if(requestCode == REQUEST_CODE_SELECT_FILE){
            // A cancelled picker returns null data, which is ignored here.
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    upLoadFileFuJian(uri);
                }
            }
        }
        if(requestCode == TAKE_CAMERA){
            // Whether the file exists decides if a photo was taken; resultCode is not consulted.
            if (cameraFile != null && cameraFile.exists()){
                String imageCaptureFile = cameraFile.getAbsolutePath();
                //Corrects the photo's rotation before uploading
                String fileName = PhotoBitmapUtils.amendRotatePhoto(imageCaptureFile, getApplicationContext());
                upLoadImgs(fileName);
            }
        }
        // Every path in the returned list is uploaded by a separate call, each with its own
        // loading dialog.
        if(requestCode == PICK_PHOTO){
            if (data != null){
                ArrayList<String> imgList = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                if(imgList.size() > 0){
                    for(int i = 0;i<imgList.size();i++){
                        upLoadImgs(imgList.get(i));
                    }

                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101){
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if(isAllGranted){
                // Same selector call as in initUploadPop, made now that storage permission has
                // been granted.
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(1)
                        .multi()
                        .start(TbbhActivity.this, PICK_PHOTO);
            }else {
                ToastUtils.showLongToast(this,"\u9700\u8981\u5f00\u542f\u6743\u9650\u624d\u80fd\u4f7f\u7528\u6b64\u529f\u80fd!");
            }
            if (quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }

        }
        if (requestCode == 102){
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if(isAllGranted){
                // Repeats the capture setup of initUploadPop: a time-named file, its directory
                // created, and the camera launched with TAKE_CAMERA.
                String picPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), picPath + System.currentTimeMillis() + ".jpg");
                if(!cameraFile.getParentFile().exists()){
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(TbbhActivity.this, cameraFile)),
                        TAKE_CAMERA);
            }else {
                ToastUtils.showLongToast(this,"\u9700\u8981\u5f00\u542f\u6743\u9650\u624d\u80fd\u4f7f\u7528\u6b64\u529f\u80fd!");
            }
            if (quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }

        }
        if (requestCode == 105){
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if(isAllGranted){
                // For code 105 a grant is only logged.
                LogUtils.e("wu","++++++\u7edf\u4e00\u6743\u9650\u554a");
            }else {
                ToastUtils.showLongToast(this,"\u9700\u8981\u5f00\u542f\u6743\u9650\u624d\u80fd\u4f7f\u7528\u6b64\u529f\u80fd!");
            }
            if (quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }

        }
    }
    //Uploads an image file as an attachment
    private void upLoadImgs(String imgPaths){
        // Each call creates its own loading dialog, so several uploads running at once each show
        // and close their own.
        Dialog dialog = DialogUtils.createLoadingDialog(this,"\u56fe\u7247/\u6587\u4ef6\u4e0a\u4f20\u4e2d...");
        ProgressCallback myCall = new ProgressCallback() {
            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                super.onResponseMain(filePath, info);
                LogUtils.d("\u4e0a\u4f20\u8fd4\u56de:" , info.getRetDetail());
                // A reply containing a fixed marker text is reported as a failure together with
                // the raw reply, without being parsed as JSON.
                if(info.getRetDetail().contains("\u8bf7\u68c0\u67e5")){
                    DialogUtils.closeDialog(dialog);
                    ToastUtils.showLongToast(TbbhActivity.this,"\u4e0a\u4f20\u5931\u8d25\uff01"+info.getRetDetail());
                }else{
                    try{
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        String retStatus = jsonObject.optString("status");
                        String message = jsonObject.optString("message");
                        if("200".equals(retStatus)){
                            // On status "200" only the first element of "data" is used. Its id,
                            // name and type become a list entry, with type stored as the entry's
                            // image URL.
                            JSONArray array = jsonObject.optJSONArray("data");
                            if(array != null && array.length() >0){
                                JSONObject obj = array.optJSONObject(0);
                                if(obj != null){
                                    String fuJianId = obj.optString("id");
                                    String fuJianName = obj.optString("name");
                                    String fuJianUrl = obj.optString("type");
                                    addFuJianData(fuJianId,fuJianName,fuJianUrl);
                                }
                            }
                            // Every branch, including the catch below, closes the dialog. An
                            // unparseable reply lands in the catch and shows a generic failure
                            // toast.
                            DialogUtils.closeDialog(dialog);
                        }else{
                            ToastUtils.showLongToast(TbbhActivity.this,message);
                            DialogUtils.closeDialog(dialog);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(TbbhActivity.this,"\u4e0a\u4f20\u5931\u8d25\uff01");
                    }
                }
            }
            @Override
            public void onProgressMain(int percent, long sizeInfo, long length, boolean done) {
                LogUtils.d("WU","\u4e0a\u4f20\u8fdb\u5ea6\uff1a"+percent);
            }
        };
        String token = share.getString("token","");
        // Binds the upload to the form and slot. With strId "123" and fileType "idcard" the suffix
        // is "?pcid=123&bt=leog&ft=idcard". fileType is read here, when the upload starts, not
        // when the button was tapped.
        String urllast = "?pcid="+strId+"&bt=leog&ft="+fileType;
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4+"res/attachmentFileUpload"+urllast)
                .addUploadFile("file",imgPaths,myCall)
                .build();
        OkHttpUtil.getDefault().doUploadFileAsync(info);
    }

    //Uploads a file chosen in the file picker as an attachment
    private void upLoadFileFuJian(Uri uri){
        Dialog dialog = DialogUtils.createLoadingDialog(this,"\u6587\u4ef6\u4e0a\u4f20\u4e2d...");
        // EaseCompat turns the content Uri into a file path. For null or "" the dialog created
        // just above is closed at once and the user is asked to choose again.
        String fujianPath = EaseCompat.getPath(this,uri);
        if(fujianPath == null || "".equals(fujianPath)){
            DialogUtils.closeDialog(dialog);
            ToastUtils.showLongToast(this,"\u6587\u4ef6\u8def\u5f84\u8bbf\u95ee\u53d7\u9650\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\uff01");
        }else{
            LogUtils.d("wu","\u6587\u4ef6\u8def\u5f84="+fujianPath);
            String urllast = "?pcid="+strId+"&bt=leog&ft="+fileType;
            String token = share.getString("token","");

            ProgressCallback myCall = new ProgressCallback() {
                @Override
                public void onResponseMain(String filePath, HttpInfo info) {
                    super.onResponseMain(filePath, info);
                    if(info.getRetDetail().contains("\u8bf7\u68c0\u67e5")){
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(TbbhActivity.this,"\u4e0a\u4f20\u5931\u8d25\uff01"+info.getRetDetail());
                    }else{
                        // retCode 1 means the request went through, and the body is then parsed
                        // like an image upload. retCode 6 gets its own toast, and any other code
                        // gets a network-error toast.
                        if (info.getRetCode() == 1) {
                            LogUtils.d("wu","\u53d1\u9001\u8bf7\u6c42\u6210\u529f");
                            LogUtils.d("\u9644\u4ef6\u4e0a\u4f20\u8fd4\u56de:" , info.getRetDetail());
                            try{
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                String retStatus = jsonObject.optString("status");
                                String message = jsonObject.optString("message");
                                // Unlike upLoadImgs, the server message is toasted even on
                                // success.
                                ToastUtils.showLongToast(TbbhActivity.this,message);
                                if("200".equals(retStatus)){
                                    JSONArray array = jsonObject.optJSONArray("data");
                                    if(array != null && array.length() >0){
                                        JSONObject obj = array.optJSONObject(0);
                                        if(obj != null){
                                            String fuJianId = obj.optString("id");
                                            String fuJianName = obj.optString("name");
                                            String fuJianUrl = obj.optString("type");
                                            addFuJianData(fuJianId,fuJianName,fuJianUrl);
                                        }
                                    }
                                }
                                // The dialog is closed after parsing whatever the status, and also
                                // in the catch.
                                DialogUtils.closeDialog(dialog);
                            }catch (Exception e){
                                e.printStackTrace();
                                DialogUtils.closeDialog(dialog);
                            }
                        } else if(info.getRetCode() == 6){
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(TbbhActivity.this,"\u6587\u4ef6\u8d85\u8fc7\u5927\u5c0f\uff0c\u8bf7\u68c0\u67e5\u540e\u518d\u4e0a\u4f20\uff01");
                        }else{
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(TbbhActivity.this,"\u6587\u4ef6\u4e0a\u4f20\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u7a0d\u540e\u91cd\u8bd5\uff01");
                        }
                    }
                }
                @Override
                public void onProgressMain(int percent, long sizeInfo, long length, boolean done) {
                    LogUtils.d("WU","\u4e0a\u4f20\u8fdb\u5ea6\uff1a"+percent);
                }
            };

            HttpInfo info = HttpInfo.Builder()
                    .addHead("token",token)
                    .setUrl(AppConfig.IP4+"res/attachmentFileUpload"+urllast)
                    .addUploadFile("file", fujianPath,myCall)
                    .build();
            OkHttpUtil.getDefault().doUploadFileAsync(info);
        }

    }

    //Adds an uploaded attachment to the list
    private void addFuJianData(String fuJianId,String fuJianName,String fuJianUrl){
        // Builds one entry from the upload reply and appends it to the end of listsFile.
        LebalBean lebalBean = new LebalBean();
        lebalBean.setsId(fuJianId);
        lebalBean.setName(fuJianName);
        lebalBean.setImgUrl(fuJianUrl);
        listsFile.add(lebalBean);
        fileAdapter.notifyItemInserted(listsFile.size());
        // A full refresh follows the insert notice, so every row is redrawn.
        fileAdapter.notifyDataSetChanged();
        // The delete listener is set again on every add. Each setting is the same closure, so the
        // last one is the one that counts.
        fileAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
            @Override
            public void onItemDelateClick(int position) {
                // The position is taken from the adapter; the entry's server id is read from
                // listsFile before asking the server to delete it.
                LebalBean bean = listsFile.get(position);
                delateFuJian(position,bean.getsId());
            }
        });
    }
    //Deletes an attachment on the server and removes it from the list
    private void delateFuJian(int position,String fileId) {
        // The bean is captured now and later removed by identity, not by index. If other entries
        // are added or removed while the request runs, the right row is still the one that goes.
        LebalBean delBean = listsFile.get(position);
        String token = share.getString("token", "");
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put("id", fileId);
        // The body is the JSON object {"id": fileId} built with Gson.
        String str = new Gson().toJson(parmsMap);
        Callback call = new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("\u5220\u9664\u9644\u4ef6\uff1a" + retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String status = object.optString("status");
                    // The row is removed only after the server reports "200". On any other status
                    // the server message is shown and the list is left unchanged.
                    if ("200".equals(status)) {
                        listsFile.remove(delBean);
                        fileAdapter.notifyDataSetChanged();
                    }else{
                        String message = object.optString("message");
                        ToastUtils.showLongToast(TbbhActivity.this,message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A network failure is only logged, and the attachment stays in the list.
                LogUtils.d("\u8bf7\u6c42\u5931\u8d25:" + info.getRetDetail());
            }
        };
        HttpInfo build = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(str)
                .build();
        OkHttpUtil.getDefault().doPostAsync(build, call);
    }

    //Submits the application form
    private void submitData(){
        // Posts the form as a JSON map of thirteen string fields. Attachments are not listed in
        // the body: each was already uploaded with pcid equal to strId, the same value sent here
        // as "id".
        Dialog dialog = DialogUtils.createLoadingDialog(this,"\u52a0\u8f7d\u4e2d...");
        Callback callback = new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("\u6295\u6807\u4fdd\u51fd\u7533\u8bf7----\u63d0\u4ea4\uff1a"+retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String message = object.optString("message");
                    // The server message is shown first, whatever the status, and the screen
                    // closes only on "200", so the user can correct the form and try again.
                    ToastUtils.showLongToast(TbbhActivity.this,message);
                    String status = object.optString("status");
                    if("200".equals(status)){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The dialog is closed even after finish() on success.
                DialogUtils.closeDialog(dialog);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(TbbhActivity.this,"\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
            }
        };
        String token = share.getString("token","");
        Map<String,String> parmsMap = new HashMap<>();
        parmsMap.put("id",strId);
        parmsMap.put("agencyId",strDbjgId);
        parmsMap.put("projectName",strXmName);
        parmsMap.put("letterType",strTbbhTypeId);
        parmsMap.put("letterStyle",strTbbhGsId);
        // The tender-company name goes out as inviteCompany and the investor name as applyCompany.
        parmsMap.put("inviteCompany",strZbqyName);
        parmsMap.put("applyCompany",strTbqyName);
        parmsMap.put("amount",edtDbMoney.getText().toString());
        parmsMap.put("validDays",edtDays.getText().toString());
        parmsMap.put("contactName",edtName.getText().toString());
        parmsMap.put("phoneNum",edtPhone.getText().toString());
        // The VIP code and remark are sent as typed, possibly empty, because submit does not check
        // them.
        parmsMap.put("vipCode",edtVipCode.getText().toString());
        parmsMap.put("remark",edtRemark.getText().toString());
        String str = new Gson().toJson(parmsMap);
        HttpInfo build = HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(str)
                .setUrl(AppConfig.IP4+"leog/commitBidLeogApply")
                .build();
        OkHttpUtil.getDefault().doPostAsync(build,callback);
    }

    //Types 51108 and 51109 use different labels and upload images
    private void changItemText(String strTbbhTypeId){
        // Types 51108 and 51109 share the same three headings and placeholders. Any other id,
        // including an empty one, takes the else branch.
        if("51108".equals(strTbbhTypeId) || "51109".equals(strTbbhTypeId)){
            txtChangeName1.setText("\u6240\u5c5e\u6cd5\u9662");
            // A placeholder in grey #565B67 is written only while nothing is chosen, so a name
            // already picked survives a change of type.
            if("".equals(strXmName)){
                txtName.setText("\u5728\u8fd9\u8f93\u5165\u8bc9\u8bbc\u6240\u5c5e\u6cd5\u9662\u540d\u79f0");
                txtName.setTextColor(Color.parseColor("#565B67"));
            }
            txtChangeName2.setText("\u7533\u8bf7\u4eba");
            if("".equals(strTbqyName)){
                txtTbCompany.setText("\u5728\u8fd9\u8f93\u5165\u7533\u8bf7\u4eba\u540d\u79f0");
                txtTbCompany.setTextColor(Color.parseColor("#565B67"));
            }
            txtChangeName3.setText("\u88ab\u7533\u8bf7\u4eba");
            if("".equals(strZbqyName)){
                txtZbCompany.setText("\u5728\u8fd9\u8f93\u5165\u88ab\u7533\u8bf7\u4eba\u540d\u79f0");
                txtZbCompany.setTextColor(Color.parseColor("#565B67"));
            }
            // The two special types differ only in the images of the upload buttons; the headings
            // are the same.
            if("51108".equals(strTbbhTypeId)){
                imgAddTzs.setImageResource(R.mipmap.upload_qsz_bg);
                imgAddHt.setImageResource(R.mipmap.upload_zcsqs_bg);
                imgAddZbwj.setImageResource(R.mipmap.upload_bqsqs_bg);
                imgAddSfz.setImageResource(R.mipmap.upload_ajzj_bg);
                imgAddDzbhys.setImageResource(R.mipmap.upload_qtzl_bg);
            }else{
                imgAddTzs.setImageResource(R.mipmap.upload_qsz_bg);
                imgAddHt.setImageResource(R.mipmap.upload_dbz_bg);
                imgAddZbwj.setImageResource(R.mipmap.upload_bqcds_bg);
                imgAddSfz.setImageResource(R.mipmap.upload_jfsqs_bg);
                imgAddDzbhys.setImageResource(R.mipmap.upload_qtzl_bg);
            }
        }else{
            txtChangeName1.setText("\u9879\u76ee\u540d\u79f0");
            if("".equals(strXmName)){
                txtName.setText("\u5728\u8fd9\u8f93\u5165\u9879\u76ee\u540d\u79f0");
                txtName.setTextColor(Color.parseColor("#565B67"));
            }
            txtChangeName2.setText("\u88ab\u4fdd\u8bc1\u4eba");
            if("".equals(strTbqyName)){
                txtTbCompany.setText("\u5728\u8fd9\u8f93\u5165\u88ab\u4fdd\u8bc1\u4eba\u540d\u79f0");
                txtTbCompany.setTextColor(Color.parseColor("#565B67"));
            }
            txtChangeName3.setText("\u53d7\u76ca\u4eba");
            if("".equals(strZbqyName)){
                txtZbCompany.setText("\u5728\u8fd9\u8f93\u5165\u53d7\u76ca\u4eba\u540d\u79f0");
                txtZbCompany.setTextColor(Color.parseColor("#565B67"));
            }
            // The default type sets images on all six upload buttons.
            imgAddTzs.setImageResource(R.mipmap.upload_zbtts_bg);
            imgAddHt.setImageResource(R.mipmap.upload_ht_bg);
            imgAddZbwj.setImageResource(R.mipmap.upload_zbwj_bg);
            imgAddSfz.setImageResource(R.mipmap.upload_yyzz_bg);
            imgAddYyzz.setImageResource(R.mipmap.upload_bhys_bg);
            imgAddDzbhys.setImageResource(R.mipmap.upload_qtzl_bg);
        }
    }
}
