/*
 * Edit screen for an existing tech-category financing project. initData fetches the project by the
 * "id" intent extra, fills the views and copies each value into static AppConfig FBKJL_* fields.
 * Those static fields, not the views, are the form's working state: text watchers, the share
 * switch and the picker results in onActivityResult all write to them. Save checks them, posts
 * them with the contact fields to the update endpoint, and clears them on success. They are
 * cleared again when the activity is destroyed.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity handles every click on the form. Each picker screen is started with request code
 * 118, and onActivityResult tells the pickers apart by their result code.
 */
public class BianJiKeJiLeiActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Display rows for values chosen on other screens, plus the four attachment entries. Each one
     * opens a picker or attachment screen when clicked.
     */
    private TextView txtProName, txtCompanyName, txtProType, txtArea, txtWeiZhi, txtRzfs, txtRzjd,
            txtRzyt,txtPicture,txtVideo,txtWts,txtFuJian;
    private FrameLayout framBack, framSave;
    private EditText edtName,edtWeChat,edtPhone,edtEmail,edtRzMoney,edtXmms;
    private Switch aSwitch;
    /**
     * City name of the project's area, and the only value forwarded to the map screen as "Area".
     * It starts empty, which blocks the address picker until initData or an area pick fills it.
     */
    private String diQuName="";
    /**
     * strLat and strLng are the coordinates handed to the map picker. id is the project id
     * returned by the detail call and passed to the attachment screens; the save request uses the
     * intent extra instead.
     */
    private String strLat="",strLng="",id="";
    /**
     * Preferences file "zcCookie", read only for the "token" header sent with both requests.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bian_ji_ke_ji_lei;
    }

    @Override
    public void initView() {
        // Opened before any request is made, because initData and submitProjectData both read the
        // token from it.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_bjkjl_back);
        framSave = findViewById(R.id.fram_bjkjl_save);
        txtProName = findViewById(R.id.txt_bjkjl_name);
        txtCompanyName = findViewById(R.id.txt_bjkjl_company);
        txtProType = findViewById(R.id.txt_bjkjl_leixing);
        txtArea = findViewById(R.id.txt_bjkjl_area);
        txtWeiZhi = findViewById(R.id.txt_bjkjl_weizhi);
        edtRzMoney = findViewById(R.id.edt_bjkjl_rzje);
        txtRzfs = findViewById(R.id.txt_fabu_bjkjl_rzfs);
        txtRzjd = findViewById(R.id.txt_fabu_bjkjl_rzjd);
        txtRzyt = findViewById(R.id.txt_bjkjl_rzyt);
        edtXmms = findViewById(R.id.edt_bjkjl_xmms);
        //下一步附件
        txtPicture = findViewById(R.id.txt_fabu_bjkjl_picture);
        txtVideo = findViewById(R.id.txt_fabu_bjkjl_video);
        txtWts = findViewById(R.id.txt_fabu_bjkjl_wts);
        txtFuJian = findViewById(R.id.txt_fabu_bjkjl_fujian);
        //联系方式
        aSwitch = findViewById(R.id.switch_fabu_bjkjl_share);
        edtName=findViewById(R.id.edt_fabu_bjkjl_name);
        edtWeChat=findViewById(R.id.edt_fabu_bjkjl_wechat);
        edtPhone=findViewById(R.id.edt_fabu_bjkjl_phone);
        edtEmail=findViewById(R.id.edt_fabu_bjkjl_email);

        // The back and save frames and every selectable row go through onClick; the four contact
        // EditTexts have no listener and are read directly at save time.
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        txtProName.setOnClickListener(this);
        txtCompanyName.setOnClickListener(this);
        txtProType.setOnClickListener(this);
        txtArea.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtRzfs.setOnClickListener(this);
        txtRzjd.setOnClickListener(this);
        txtRzyt.setOnClickListener(this);
        txtPicture.setOnClickListener(this);
        txtVideo.setOnClickListener(this);
        txtWts.setOnClickListener(this);
        txtFuJian.setOnClickListener(this);

        // Keeps FBKJL_RZJE_MONEY equal to whatever is typed. Calling setText in initData also
        // fires this watcher, so the loaded amount is written a second time.
        edtRzMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field stores "", which submitProjectData then rejects with the amount
                // prompt.
                AppConfig.FBKJL_RZJE_MONEY = s.toString();
            }
        });
        // Mirrors the description text into FBKJL_XMMS on every edit, the same way the amount
        // field is mirrored.
        edtXmms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.FBKJL_XMMS = s.toString();
            }
        });
        // Maps the switch to the share flag sent on save: checked gives "0", unchecked gives "1".
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same mapping is used in reverse when the loaded shareFlag is applied to the
                // switch in initData.
                if (isChecked) {
                    AppConfig.FBKJL_SHARE_FLAG = "0";
                } else {
                    AppConfig.FBKJL_SHARE_FLAG = "1";
                }
            }
        });
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // A missing token falls back to "", so the request is still sent, just with an empty token
        // header.
        String token = share.getString("token", "");
        Map<String, String> paramsMap = new HashMap<>();
        // The only request parameter, serialized by Gson into a JSON body such as {"id":"…"}.
        paramsMap.put("id",getIntent().getStringExtra("id"));
        Gson gson = new Gson();
        String gsonString = gson.toJson(paramsMap);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token).addParamJson(gsonString)
                .setUrl(AppConfig.IP4+"project/projectTechDetail")
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("修改科技类项目-----编辑详情："+retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String status = jsonObject.optString("status");
                    // Any status other than "200" shows the server's message and leaves the form
                    // empty.
                    if("200".equals(status)){
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        // A missing "data" object is skipped silently; the dialog is still closed
                        // below.
                        if(jsonObject1!=null){
                            id = jsonObject1.optString("id");
                            String shareFlag = jsonObject1.optString("shareFlag");
                            // The raw flag is stored first. Calling setChecked may then fire the
                            // switch listener, which rewrites it as "0" or "1".
                            AppConfig.FBKJL_SHARE_FLAG=shareFlag;
                            // Only "0" turns the switch on; every other value, including an empty
                            // one, turns it off.
                            if("0".equals(shareFlag)){
                                aSwitch.setChecked(true);
                            }else {
                                aSwitch.setChecked(false);
                            }
                            JSONObject jsonObject2 = jsonObject1.optJSONObject("main");
                            // Project fields sit under "main". Coded fields store the code in
                            // AppConfig and show the matching "...Name" text in the view.
                            if (jsonObject2!=null){
                                AppConfig.FBKJL_XM_NAME = jsonObject2.optString("title");
                                txtProName.setText(jsonObject2.optString("title"));
                                // For the company, the name text itself is both stored and shown;
                                // no separate code is kept.
                                AppConfig.FBKJL_GSMC_ID = jsonObject2.optString("companyName");
                                txtCompanyName.setText(jsonObject2.optString("companyName"));
                                AppConfig.FBKJL_XMLB_ID = jsonObject2.optString("projectType");
                                txtProType.setText(jsonObject2.optString("projectTypeName"));
                                AppConfig.FBKJL_SZDQ_ID = jsonObject2.optString("area");
                                // The displayed area joins the three names with no separator. For
                                // example, province "A", city "B" and region "C" show as "ABC",
                                // while diQuName below keeps only "B".
                                String strArea = jsonObject2.optString("provinceName")+jsonObject2.optString("cityName")+jsonObject2.optString("regionName");
                                diQuName=jsonObject2.optString("cityName");
                                txtArea.setText(strArea);
                                AppConfig.FBKJL_XM_JTWZ = jsonObject2.optString("address");
                                txtWeiZhi.setText(jsonObject2.optString("address"));
                                AppConfig.FBKJL_RZJE_MONEY=jsonObject2.optString("moneyAmount");
                                // This setText fires the amount watcher, which writes the same
                                // string back into FBKJL_RZJE_MONEY.
                                edtRzMoney.setText(jsonObject2.optString("moneyAmount"));
                                AppConfig.FBKJL_RZFS_ID=jsonObject2.optString("mainType");
                                txtRzfs.setText(jsonObject2.optString("mainTypeName"));
                                AppConfig.FBKJL_RZJD_ID=jsonObject2.optString("financingRound");
                                txtRzjd.setText(jsonObject2.optString("financingRoundName"));
                                AppConfig.FBKJL_RZYT_ID=jsonObject2.optString("capitalUse");
                                txtRzyt.setText(jsonObject2.optString("capitalUseName"));
                                // The saved coordinates are kept so that the map picker opens at
                                // the project's existing position.
                                strLat=jsonObject2.optString("lat");
                                strLng=jsonObject2.optString("lng");
                                AppConfig.FBKJL_XMMS=jsonObject2.optString("detail");
                                edtXmms.setText(jsonObject2.optString("detail"));
                                // Moves the cursor to the end of the loaded description; the
                                // length comes from the same optString value that was just set.
                                edtXmms.setSelection(jsonObject2.optString("detail").length());
                            }
                            //联系信息
                            edtName.setText(jsonObject1.optString("userName"));
                            edtWeChat.setText(jsonObject1.optString("wxNum"));
                            edtPhone.setText(jsonObject1.optString("phoneNum"));
                            edtEmail.setText(jsonObject1.optString("email"));
                        }
                    }else {
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(BianJiKeJiLeiActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the dialog closes even when the response is not
                // valid JSON.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure closes the dialog and shows a generic retry message; the
                // form is left as it was.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(BianJiKeJiLeiActivity.this, "服务器连接失败,请重试!");
            }


        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_bjkjl_back://回退
                finish();
                break;
            case R.id.fram_bjkjl_save://保存
                submitProjectData();
                break;
            case R.id.txt_bjkjl_name://项目名称
                Intent intent1 = new Intent(BianJiKeJiLeiActivity.this, ProjectNameActivity.class);
                // The current title is passed in so the name screen can start from it.
                intent1.putExtra("name", txtProName.getText().toString());
                intent1.putExtra("flag", "rongZi_title");
                startActivityForResult(intent1, 118);
                break;
            case R.id.txt_bjkjl_company://融资主体
                Intent intent2 = new Intent(BianJiKeJiLeiActivity.this, SearchInfoActivity.class);
                startActivityForResult(intent2, 118);
                break;
            case R.id.txt_bjkjl_leixing://行业
                Intent intent3 = new Intent(BianJiKeJiLeiActivity.this, ZccsChoiceGridItemActivity.class);
                intent3.putExtra("flag", "fbkjl_xmlb");
                startActivityForResult(intent3, 118);
                break;
            case R.id.txt_bjkjl_area://所属地区
                Intent intent4 = new Intent(BianJiKeJiLeiActivity.this, ProjectAreaActivity.class);
                startActivityForResult(intent4, 118);
                break;
            case R.id.txt_bjkjl_weizhi://项目地址
                // The map picker needs a city to search in, so it refuses to open until an area is
                // known from the server or from the area picker.
                if("".equals(diQuName)){
                    ToastUtils.showLongToast(BianJiKeJiLeiActivity.this, "请选择项目所在地区!");
                    return;
                }
                Intent intent5 = new Intent(BianJiKeJiLeiActivity.this, MyGdMapNoLocationActivity.class);
                // The flag and the current coordinates are passed as extras; the chosen address
                // comes back with result code 110.
                intent5.putExtra("Flag", "10156");
                intent5.putExtra("Area", diQuName);
                intent5.putExtra("strLat", strLat);
                intent5.putExtra("strLng", strLng);
                startActivityForResult(intent5, 118);
                break;
            case R.id.txt_fabu_bjkjl_rzfs://融资方式
                Intent intent6 = new Intent(BianJiKeJiLeiActivity.this, FbRzfsActivity.class);
                // The same FbRzfsActivity serves both financing method and financing stage and is
                // told which via "flag". Method returns result code 102 and stage returns 106.
                intent6.putExtra("flag", "fbkjl_rzfs");
                startActivityForResult(intent6, 118);
                break;
            case R.id.txt_fabu_bjkjl_rzjd://融资阶段
                Intent intent7 = new Intent(BianJiKeJiLeiActivity.this, FbRzfsActivity.class);
                intent7.putExtra("flag", "rongZiJieDuan");
                startActivityForResult(intent7, 118);
                break;
            case R.id.txt_bjkjl_rzyt:
                Intent intent8 = new Intent(BianJiKeJiLeiActivity.this,FbYxzjActivity.class);
                intent8.putExtra("flag","fbkjl_rzyt");
                startActivityForResult(intent8, 118);
                break;
            //下一步附件
            case R.id.txt_fabu_bjkjl_picture://项目图片
                Intent intent9 = new Intent(BianJiKeJiLeiActivity.this,XmPicOrVideoActivity.class);
                intent9.putExtra("flag","xm_picture");
                // Attachments are managed by the picture/video screen using the server project id
                // from the detail response. Until that response arrives, id is "".
                intent9.putExtra("id",id);
                startActivityForResult(intent9, 118);
                break;
            case R.id.txt_fabu_bjkjl_video://项目视频
                Intent intent10 = new Intent(BianJiKeJiLeiActivity.this,XmPicOrVideoActivity.class);
                intent10.putExtra("flag","xm_video");
                intent10.putExtra("id",id);
                startActivityForResult(intent10, 118);
                break;
            case R.id.txt_fabu_bjkjl_wts://委托书
                Intent intent11 = new Intent(BianJiKeJiLeiActivity.this,XmPicOrVideoActivity.class);
                intent11.putExtra("flag","xm_weiTuoShu");
                intent11.putExtra("id",id);
                startActivityForResult(intent11, 118);
                break;
            case R.id.txt_fabu_bjkjl_fujian://项目附件
                // The file attachment uses RonZiPlanActivity with the same id; no result code
                // handles its return here.
                Intent intent12 = new Intent(BianJiKeJiLeiActivity.this,RonZiPlanActivity.class);
                intent12.putExtra("id",id);
                intent12.putExtra("flag","xm_file");
                startActivityForResult(intent12, 118);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 118 is handled, and every start in onClick uses 118.
        if (requestCode == 118) {
            // Result codes without a case, such as a cancelled picker, do nothing here, so data is
            // never read when it may be null.
            switch (resultCode) {
                case 103:
                    String proName = data.getStringExtra("proName");
                    // Null or empty picks leave both the view and the stored value unchanged.
                    if (proName != null && !"".equals(proName)) {
                        txtProName.setText(proName);
                        AppConfig.FBKJL_XM_NAME = proName;
                    }
                    break;
                case 104:
                    String comName = data.getStringExtra("comName");
                    if (comName != null && !"".equals(comName)) {
                        AppConfig.FBKJL_GSMC_ID = comName;
                        txtCompanyName.setText(comName);
                    }
                    break;
                case 105:
                    String typeText = data.getStringExtra("item");
                    if (typeText != null && !"".equals(typeText)) {
                        txtProType.setText(typeText);
                        // The row shows the "item" text, while the category code comes from the
                        // separate "id" extra.
                        AppConfig.FBKJL_XMLB_ID = data.getStringExtra("id");
                    }
                    break;
                case 106:
                    String rzjdText = data.getStringExtra("item");
                    if (rzjdText != null && !"".equals(rzjdText)) {
                        txtRzjd.setText(rzjdText);
                        // Stage, method and use return their codes in an "ids" extra rather than
                        // "id".
                        AppConfig.FBKJL_RZJD_ID = data.getStringExtra("ids");
                    }
                    break;
                case 107:
                    // Area results are not checked for empty; each extra is applied as returned.
                    AppConfig.FBKJL_SZDQ_ID = data.getStringExtra("cityId");
                    // diQuName now holds the picker's "strArea" text, which becomes the Area extra
                    // for the next map pick.
                    diQuName = data.getStringExtra("strArea");
                    txtArea.setText(diQuName);
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    // The old address belonged to the previous area, so the row goes back to the
                    // prompt text in the grey prompt colour.
                    txtWeiZhi.setText("请在地图上选择项目具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    //清空
                    AppConfig.FBKJL_XM_JTWZ = "";
                    break;
                case 110:
                    // The stored address is the "detailAdd" extra, while the row shows "address".
                    // The row colour switches back to white to mark it as filled.
                    AppConfig.FBKJL_XM_JTWZ = data.getStringExtra("detailAdd");
                    String address = data.getStringExtra("address");
                    txtWeiZhi.setText(address);
                    txtWeiZhi.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 112://融资用途
                    String rzyqDz = data.getStringExtra("item");
                    if (rzyqDz != null && !"".equals(rzyqDz)) {
                        txtRzyt.setText(rzyqDz);
                        AppConfig.FBKJL_RZYT_ID = data.getStringExtra("ids");
                    }
                    break;
                // Handles the financing-method pick started with flag "fbkjl_rzfs".
                case 102:
                    String rzfsText = data.getStringExtra("item");
                    if(rzfsText!=null&&!"".equals(rzfsText)){
                        txtRzfs.setText(rzfsText);
                        AppConfig.FBKJL_RZFS_ID = data.getStringExtra("ids");
                    }
                    break;
            }
        }
    }
    /**
     * 提交项目
     */
    private void submitProjectData() {
        // Checks run in this order and stop at the first empty field with its own toast. Stage,
        // use and the contact fields are not checked and are sent as they are.
        if ("".equals(AppConfig.FBKJL_XM_NAME)) {
            ToastUtils.showLongToast(BianJiKeJiLeiActivity.this, "请输入项目融资标题");
            return;
        }
        if ("".equals(AppConfig.FBKJL_GSMC_ID)) {
            ToastUtils.showLongToast(BianJiKeJiLeiActivity.this, "请输入融资主体名称");
            return;
        }
        if ("".equals(AppConfig.FBKJL_XMLB_ID)) {
            ToastUtils.showLongToast(BianJiKeJiLeiActivity.this, "选择项目所属类别");
            return;
        }
        if ("".equals(AppConfig.FBKJL_SZDQ_ID)) {
            ToastUtils.showLongToast(BianJiKeJiLeiActivity.this, "请选择项目所在地区");
            return;
        }
        if ("".equals(AppConfig.FBKJL_XM_JTWZ)) {
            ToastUtils.showLongToast(BianJiKeJiLeiActivity.this, "请在地图上选择项目具体位置");
            return;
        }
        if ("".equals(AppConfig.FBKJL_RZJE_MONEY)) {
            ToastUtils.showLongToast(BianJiKeJiLeiActivity.this, "请填写融资金额");
            return;
        }
        if ("".equals(AppConfig.FBKJL_RZFS_ID)) {
            ToastUtils.showLongToast(BianJiKeJiLeiActivity.this, "请选择融资方式");
            return;
        }
        if ("".equals(AppConfig.FBKJL_XMMS)) {
            ToastUtils.showLongToast(BianJiKeJiLeiActivity.this, "请填写项目描述!");
            return;
        }
        // Validation has passed at this point; the dialog stays up until the update call returns.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> paramsMap = new HashMap<>();
        //发布项目参数
        paramsMap.put("id",getIntent().getStringExtra("id"));
        paramsMap.put("title", AppConfig.FBKJL_XM_NAME);
        paramsMap.put("companyName",AppConfig.FBKJL_GSMC_ID);
        paramsMap.put("projectType", AppConfig.FBKJL_XMLB_ID);
        paramsMap.put("area", AppConfig.FBKJL_SZDQ_ID);
        paramsMap.put("address", AppConfig.FBKJL_XM_JTWZ);
        paramsMap.put("moneyAmount", AppConfig.FBKJL_RZJE_MONEY);
        paramsMap.put("mainType", AppConfig.FBKJL_RZFS_ID);
        paramsMap.put("financingRound", AppConfig.FBKJL_RZJD_ID);
        paramsMap.put("capitalUse", AppConfig.FBKJL_RZYT_ID);
        paramsMap.put("detail", AppConfig.FBKJL_XMMS);
        // Sent as "0" or "1" from the switch, or as the raw loaded value if the switch never
        // fired.
        paramsMap.put("shareFlag",AppConfig.FBKJL_SHARE_FLAG);
        //联系方式
        paramsMap.put("userName",edtName.getText().toString());
        paramsMap.put("wxNum",edtWeChat.getText().toString());
        paramsMap.put("phoneNum",edtPhone.getText().toString());
        paramsMap.put("email",edtEmail.getText().toString());
        Gson gson = new Gson();
        String gsonString = gson.toJson(paramsMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4+"project/projectTechDetailUpdate")
                        .addParamJson(gsonString)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("科技类项目编辑详情更新："+retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String message = jsonObject.optString("message");
                            // The server message is shown on both success and error.
                            ToastUtils.showLongToast(BianJiKeJiLeiActivity.this, message);
                            String status = jsonObject.optString("status");
                            // Only status "200" clears the shared form state and closes the
                            // screen; any other status keeps the user's edits for another try.
                            if("200".equals(status)){
                                //清除发布数据缓存
                                clearProjectData();
                                BianJiKeJiLeiActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so the dialog closes whether or not the
                        // response parsed.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On network failure nothing is cleared, so the user can press save again
                        // with the same values.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(BianJiKeJiLeiActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    //清除发布数据缓存
    private void clearProjectData() {
        // Resets every field this form shares through AppConfig, plus FB_RZFS_ID and the unit and
        // view fields, all to "". The next form that reads these statics then starts empty instead
        // of holding this project's values.
        AppConfig.FB_RZFS_ID = "";
        AppConfig.FBKJL_XM_NAME = "";
        AppConfig.FBKJL_GSMC_ID = "";
        AppConfig.FBKJL_XMLB_ID = "";
        AppConfig.FBKJL_SZDQ_ID = "";
        AppConfig.FBKJL_XM_JTWZ = "";
        AppConfig.FBKJL_RZFS_ID = "";
        AppConfig.FBKJL_RZJD_ID = "";
        AppConfig.FBKJL_RZYT_ID = "";
        AppConfig.FBKJL_RZJE_MONEY = "";
        AppConfig.FBKJL_RZJE_DW_ID = "";
        AppConfig.FBKJL_SHARE_FLAG = "";
        AppConfig.FBKJL_VIEW_FLAG = "";
        AppConfig.FBKJL_VIEW_ROLEID = "";
        AppConfig.FBKJL_XMMS = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also called after a successful save just before finish, so a second clear here finds the
        // fields already reset; leaving by back or any other way clears them too.
        clearProjectData();
    }
}
