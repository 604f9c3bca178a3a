/*
 * Loads an existing record by the launching intent's "id" extra, lets the user edit it through
 * picker screens and text fields, and posts the edited values back to the server. initData posts
 * the id to "project/capitalEntDetail" and fills both the views and the static AppConfig.TZ_*
 * fields from the response. Each tappable field opens another activity with request code 326;
 * onActivityResult copies the returned display text into the view and the returned id or value
 * into the matching AppConfig field. The AppConfig fields, not the views, are what
 * submitProjectData validates and sends to "project/capitalEntDetailUpdate", so every view change
 * must also update its field. After a successful save clearProjectData resets those fields and the
 * screen finishes.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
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
 * One onClick handles every tappable view and dispatches on the view id.
 */
public class BianJiZiJinActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack, framSave;
    private TextView txtTitle, txtCompanyName, txtJglx, txtArea, txtWeiZhi, txtTzfs;
    private TextView txtLingYu, txtTzqy, txtPicture, txtVideo, txtWts, txtFuJian;
    private EditText edtYqms, edtName, edtWeChat, edtPhone, edtEmail;
    private SharedPreferences share;
    private Switch aSwitch;
    /**
     * Record id taken from the detail response's data.id; it stays "" until initData succeeds, so
     * picture, video, authorization and attachment screens opened earlier receive an empty id.
     */
    private String id = "";
    /**
     * City name from the detail response or from the area picker; while it is "" the map position
     * picker cannot be opened.
     */
    private String diQuName = "";
    /**
     * Latitude and longitude from the detail response or the area picker, passed as extras to the
     * map screen together with strLng.
     */
    private String strLat = "";
    private String strLng = "";

    /**
     * Adds nothing beyond the base class; layout and setup come through intiLayout, initView and
     * initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bian_ji_zi_jin;
    }


    @Override
    public void initView() {
        // The "token" entry in these preferences is sent as the "token" header on both the detail
        // and the update request.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_bjzj_back);
        framSave = (FrameLayout) findViewById(R.id.fram_bjzj_save);
        txtTitle = (TextView) findViewById(R.id.txt_bjzj_title);
        txtCompanyName = (TextView) findViewById(R.id.txt_bjzj_company);
        txtJglx = (TextView) findViewById(R.id.txt_bjzj_jglx);
        txtArea = (TextView) findViewById(R.id.txt_bjzj_area);
        txtWeiZhi = (TextView) findViewById(R.id.txt_bjzj_weizhi);
        txtTzfs = (TextView) findViewById(R.id.txt_bjzj_tzfs);
        txtLingYu = (TextView) findViewById(R.id.txt_bjzj_lingyu);
        txtTzqy = (TextView) findViewById(R.id.txt_bjzj_quyu);
        edtYqms = (EditText) findViewById(R.id.edt_bjzj_yqms);
        txtPicture = (TextView) findViewById(R.id.txt_fabu_bjzj_picture);
        txtVideo = (TextView) findViewById(R.id.txt_fabu_bjzj_video);
        txtWts = (TextView) findViewById(R.id.txt_fabu_bjzj_wts);
        txtFuJian = (TextView) findViewById(R.id.txt_fabu_bjzj_fujian);
        aSwitch = (Switch) findViewById(R.id.switch_fabu_bjzj_share);
        edtName = (EditText) findViewById(R.id.edt_fabu_bjzj_name);
        edtWeChat = (EditText) findViewById(R.id.edt_fabu_bjzj_wecahat);
        edtPhone = (EditText) findViewById(R.id.edt_fabu_bjzj_phone);
        edtEmail = (EditText) findViewById(R.id.edt_fabu_bjzj_email);
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        txtTitle.setOnClickListener(this);
        txtCompanyName.setOnClickListener(this);
        txtJglx.setOnClickListener(this);
        txtJglx.setOnClickListener(this);
        txtArea.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtTzfs.setOnClickListener(this);
        txtLingYu.setOnClickListener(this);
        txtTzqy.setOnClickListener(this);
        txtPicture.setOnClickListener(this);
        txtVideo.setOnClickListener(this);
        txtWts.setOnClickListener(this);
        txtFuJian.setOnClickListener(this);
        // Mirrors the requirement text into AppConfig.TZ_TZYQ on every change, because the submit
        // map reads that field rather than the EditText. The setText in initData also fires this
        // watcher, so loaded text lands there too.
        edtYqms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.TZ_TZYQ = s.toString();
            }
        });
        // A checked switch maps to share flag "0" and an unchecked one to "1"; this inverted
        // mapping must match the check in initData.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //开关打开
                    AppConfig.TZ_SHARE_FLAG = "0";
                } else {
                    //开关关闭
                    AppConfig.TZ_SHARE_FLAG = "1";
                }
            }
        });
    }

    @Override
    public void initData() {
        // The loading dialog is closed in both callbacks, including when the JSON fails to parse.
        final Dialog dialog = DialogUtils.createLoadingDialog(BianJiZiJinActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        // Sends the JSON body {"id": ...} with the token header to AppConfig.IP4 plus the detail
        // path.
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(strJson).setUrl(AppConfig.IP4 + "project/capitalEntDetail").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                String Result = info.getRetDetail();//失败返回信息
                LogUtils.d("请求失败:" + Result);
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String resInfo = info.getRetDetail();
                LogUtils.d("金融机构编辑----详情：" + resInfo);
                try {
                    JSONObject jsonObject = new JSONObject(resInfo);
                    String code = jsonObject.optString("status");
                    // Status is compared as a string; anything other than "200" shows the server's
                    // message and leaves the form as it was.
                    if ("200".equals(code)) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if (dataObj != null) {
                            id = dataObj.optString("id");
                            // The flag is stored directly before setChecked because the switch
                            // listener only runs when the checked state actually changes, e.g. a
                            // loaded "1" on an already unchecked switch would not trigger it.
                            AppConfig.TZ_SHARE_FLAG = dataObj.optString("shareFlag");
                            if ("0".equals(AppConfig.TZ_SHARE_FLAG)) {
                                aSwitch.setChecked(true);
                            } else {
                                aSwitch.setChecked(false);
                            }
                            // For each picker field the code (capitalType, mainType, projectType,
                            // serviceArea) goes into AppConfig for submitting, while the matching
                            // *Name value is only shown.
                            JSONObject mainObj = dataObj.optJSONObject("main");
                            if (mainObj != null) {
                                AppConfig.TZ_TITLE = mainObj.optString("title");
                                txtTitle.setText(mainObj.optString("title"));
                                AppConfig.TZ_GSMC_NAME = mainObj.optString("companyName");
                                txtCompanyName.setText(mainObj.optString("companyName"));
                                AppConfig.TZ_MONEYTYPE_ID = mainObj.optString("capitalType");
                                txtJglx.setText(mainObj.optString("capitalTypeName"));
                                AppConfig.TZ_SZDQ = mainObj.optString("area");
                                // Parts are joined with no separator, e.g. provinceName "A",
                                // cityName "B", regionName "C" displays "ABC"; only the area code
                                // is kept for submitting.
                                String proAddressName = mainObj.optString("provinceName") + mainObj.optString("cityName") + mainObj.optString("regionName");
                                // Only the city part is kept, since that is what the map picker
                                // receives as "Area".
                                diQuName = mainObj.optString("cityName");
                                txtArea.setText(proAddressName);
                                AppConfig.TZ_ADDRESS = mainObj.optString("address");
                                txtWeiZhi.setText(mainObj.optString("address"));
                                strLat = mainObj.optString("lat");
                                strLng = mainObj.optString("lng");
                                AppConfig.TZ_TZFS_ID = mainObj.optString("mainType");
                                txtTzfs.setText(mainObj.optString("mainTypeName"));
                                AppConfig.TZ_TZLY_ID = mainObj.optString("projectType");
                                txtLingYu.setText(mainObj.optString("projectTypeName"));
                                AppConfig.TZ_TZQY_ID = mainObj.optString("serviceArea");
                                txtTzqy.setText(mainObj.optString("serviceAreaName"));
                                AppConfig.TZ_TZYQ = mainObj.optString("detail");
                                edtYqms.setText(mainObj.optString("detail"));
                            }
                            // Contact fields sit outside "main" and are not mirrored into
                            // AppConfig; submit reads them straight from the EditTexts.
                            edtName.setText(dataObj.optString("userName"));
                            edtWeChat.setText(dataObj.optString("wxNum"));
                            edtPhone.setText(dataObj.optString("phoneNum"));
                            edtEmail.setText(dataObj.optString("email"));
                        }
                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(BianJiZiJinActivity.this, message);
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
    public void onClick(View v) {
        Intent intent;
        // Every picker is started with request code 326, the only code onActivityResult handles;
        // the picker's result code tells which field came back.
        switch (v.getId()) {
            case R.id.fram_bjzj_back:
                finish();
                break;
            case R.id.fram_bjzj_save:
                // 提交数据
                submitProjectData();
                break;
            case R.id.txt_bjzj_title:
                intent = new Intent(this, ProjectNameActivity.class);
                // The flag selects which field the shared name screen edits, and the current title
                // is passed so it can be shown for editing.
                intent.putExtra("flag", "touZi_title");
                intent.putExtra("name", AppConfig.TZ_TITLE);
                startActivityForResult(intent,326);
                break;
            case R.id.txt_bjzj_company:
                intent = new Intent(this, SearchInfoActivity.class);
                startActivityForResult(intent,326);
                break;
            case R.id.txt_bjzj_jglx:
                intent = new Intent(this, ZccsChoiceGridItemActivity.class);
                intent.putExtra("flag", "fbjrjg_jglx");
                startActivityForResult(intent,326);
                break;
            case R.id.txt_bjzj_area:
                intent = new Intent(this, ProjectAreaActivity.class);
                startActivityForResult(intent,326);
                break;
            case R.id.txt_bjzj_weizhi:
                // The map picker needs a city; it stays blocked until the detail has loaded or an
                // area has been chosen.
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(BianJiZiJinActivity.this, "请选择所在地区!");
                } else {
                    intent = new Intent(this, MyGdMapNoLocationActivity.class);
                    // The "Flag" value is passed as given, and the result comes back under result
                    // code 110.
                    intent.putExtra("Flag", "10156");
                    intent.putExtra("Area", diQuName);
                    intent.putExtra("strLat", strLat);
                    intent.putExtra("strLng", strLng);
                    startActivityForResult(intent,326);
                }

                break;
            case R.id.txt_bjzj_tzfs:
                intent = new Intent(this, FbRzfsActivity.class);
                intent.putExtra("flag", "fbjrjg_tzfs");
                startActivityForResult(intent,326);
                break;
            case R.id.txt_bjzj_lingyu:
                intent = new Intent(this, FbsjChoiceHysfActivity.class);
                intent.putExtra("flag", "fbjrjg_tzly");
                startActivityForResult(intent,326);
                break;
            case R.id.txt_bjzj_quyu:
                intent = new Intent(this, TzDiQuActivity.class);
                intent.putExtra("flag", "fbzj_tzqy");
                // The area screen gets the launching intent's id, not the response id used by the
                // media screens below.
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivityForResult(intent,326);
                break;
            case R.id.txt_fabu_bjzj_picture:
                intent = new Intent(this, ZjPicOrVideoActivity.class);
                intent.putExtra("flag", "zj_picture");
                // Picture, video and authorization screens share one activity and are told apart
                // by the flag value.
                intent.putExtra("id", id);
                startActivityForResult(intent,326);
                break;
            case R.id.txt_fabu_bjzj_video:
                intent = new Intent(this, ZjPicOrVideoActivity.class);
                intent.putExtra("flag", "zj_video");
                intent.putExtra("id", id);
                startActivityForResult(intent,326);
                break;
            case R.id.txt_fabu_bjzj_wts:
                intent = new Intent(this, ZjPicOrVideoActivity.class);
                intent.putExtra("flag", "zj_weiTuoShu");
                intent.putExtra("id", id);
                startActivityForResult(intent,326);
                break;
            case R.id.txt_fabu_bjzj_fujian:
                intent = new Intent(this, RonZiPlanActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("flag", "zj_file");
                startActivityForResult(intent,326);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes map to fields: 101 title, 104 company, 108 type, 107 area, 110 map
        // position, 103 investment method, 109 field, 105 investment region, 130 reload.
        if (requestCode == 326) {
            switch (resultCode) {
                case 101:
                    // Null or empty results are ignored, so returning without a choice keeps the
                    // previous value.
                    String proName = data.getStringExtra("proName");
                    if (proName != null && !"".equals(proName)) {
                        txtTitle.setText(proName);
                        AppConfig.TZ_TITLE = proName;
                    }
                    break;
                case 104:
                    String comName = data.getStringExtra("comName");
                    if (comName != null && !"".equals(comName)) {
                        AppConfig.TZ_GSMC_NAME = comName;
                        txtCompanyName.setText(comName);
                    }
                    break;
                case 108:
                    String jglx = data.getStringExtra("item");
                    if (jglx != null && !"".equals(jglx)) {
                        txtJglx.setText(jglx);
                        // The type picker returns its code under "id", while the pickers for 103,
                        // 109 and 105 use "ids".
                        AppConfig.TZ_MONEYTYPE_ID = data.getStringExtra("id");
                    }
                    break;
                case 107:
                    // A new area makes the old position meaningless: the address is reset to "",
                    // the position text becomes a grey prompt, and submit then refuses to save
                    // until a map position is picked for the new city.
                    AppConfig.TZ_SZDQ = data.getStringExtra("cityId");
                    String strArea = data.getStringExtra("strArea");
                    diQuName=strArea;
                    txtArea.setText(strArea);
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    txtWeiZhi.setText("请在地图上选择具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    AppConfig.TZ_ADDRESS= "";
                    break;
                case 110:
                    // The detailed address goes into AppConfig for submitting, while the shorter
                    // "address" extra is shown; white text replaces the grey prompt colour set for
                    // 107.
                    AppConfig.TZ_ADDRESS = data.getStringExtra("detailAdd");
                    String weiZhi = data.getStringExtra("address");
                    txtWeiZhi.setText(weiZhi);
                    txtWeiZhi.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 103:
                    String tzfs = data.getStringExtra("item");
                    if (tzfs != null && !"".equals(tzfs)) {
                        txtTzfs.setText(tzfs);
                        AppConfig.TZ_TZFS_ID = data.getStringExtra("ids");
                    }
                    break;
                case 109:
                    String lingyu = data.getStringExtra("item");
                    if (lingyu != null && !"".equals(lingyu)) {
                        txtLingYu.setText(lingyu);
                        AppConfig.TZ_TZLY_ID = data.getStringExtra("ids");
                    }
                    break;
                case 105:
                    String tzqy = data.getStringExtra("item");
                    if (tzqy != null && !"".equals(tzqy)) {
                        txtTzqy.setText(tzqy);
                        AppConfig.TZ_TZQY_ID = data.getStringExtra("ids");
                    }
                    break;
                case 130:
                    // Reloads the whole record from the server, overwriting the views and the
                    // AppConfig fields, including any edits not yet saved.
                    initData();
                    break;
            }
        }
    }

    /**
     * 发布项目数据提交
     */
    private void submitProjectData() {
        // Checks only title, company, type, area and address for being empty, in that order; the
        // first empty one shows its toast and stops the save. The other fields may be sent empty.
        if ("".equals(AppConfig.TZ_TITLE)) {
            ToastUtils.showLongToast(BianJiZiJinActivity.this, "请填写投资标题!");
            return;
        }
        if ("".equals(AppConfig.TZ_GSMC_NAME)) {
            ToastUtils.showLongToast(BianJiZiJinActivity.this, "请选择机构名称!");
            return;
        }
        if ("".equals(AppConfig.TZ_MONEYTYPE_ID)) {
            ToastUtils.showLongToast(BianJiZiJinActivity.this, "请选择机构类型!");
            return;
        }
        if ("".equals(AppConfig.TZ_SZDQ)) {
            ToastUtils.showLongToast(BianJiZiJinActivity.this, "请选择所在地区!");
            return;
        }
        if ("".equals(AppConfig.TZ_ADDRESS)) {
            ToastUtils.showLongToast(BianJiZiJinActivity.this, "请选择具体位置!");
            return;
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(BianJiZiJinActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The record id again comes from the launching intent, the same id the detail request
        // used.
        map.put("id", getIntent().getStringExtra("id"));
        map.put("title", AppConfig.TZ_TITLE);
        map.put("companyName", AppConfig.TZ_GSMC_NAME);
        map.put("capitalType", AppConfig.TZ_MONEYTYPE_ID);
        map.put("area", AppConfig.TZ_SZDQ);
        map.put("address", AppConfig.TZ_ADDRESS);
        map.put("mainType", AppConfig.TZ_TZFS_ID);
        map.put("projectType", AppConfig.TZ_TZLY_ID);
        map.put("detail", AppConfig.TZ_TZYQ);
        map.put("shareFlag", AppConfig.TZ_SHARE_FLAG);
        map.put("userName", edtName.getText().toString());
        map.put("wxNum", edtWeChat.getText().toString());
        map.put("phoneNum", edtPhone.getText().toString());
        map.put("email", edtEmail.getText().toString());
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        // Same token header and JSON body style as the detail request, sent to the update path.
        HttpInfo info = HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "project/capitalEntDetailUpdate").addParamJson(strJson).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A network failure is only logged; the user sees the dialog close with no
                // message.
                String Result = info.getRetDetail();//失败返回信息
                LogUtils.d("请求失败:" + Result);
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String resInfo = info.getRetDetail();
                LogUtils.d("资金编辑详情更新：" + resInfo);
                try {
                    JSONObject jsonObject = new JSONObject(resInfo);
                    String code = jsonObject.optString("status");
                    // On "200" the server message is shown, the shared fields are cleared and the
                    // screen closes; the dialog is still closed at the end of the callback.
                    if ("200".equals(code)) {
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(BianJiZiJinActivity.this, message);
                        // The AppConfig fields are static and outlive this activity, so without
                        // clearing, the next screen that reads the TZ_* fields would start with
                        // this record's values.
                        clearProjectData();
                        finish();
                    } else {
                        ToastUtils.showLongToast(BianJiZiJinActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

                DialogUtils.closeDialog(dialog);
            }
        });
    }

    /**
     * 清除投资数据
     */
    private void clearProjectData() {
        // Resets thirteen TZ_* fields, several of which this screen never sets (HYSF, TZJE
        // minimum, maximum and unit, TZYQ_ID, ZJLD_ID); area, address and share flag are not
        // touched here.
        AppConfig.TZ_TZFS_ID = "";
        AppConfig.TZ_MONEYTYPE_ID = "";
        AppConfig.TZ_TITLE = "";
        AppConfig.TZ_GSMC_NAME = "";
        AppConfig.TZ_TZLY_ID = "";
        AppConfig.TZ_HYSF_ID = "";
        AppConfig.TZ_TZQY_ID = "";
        AppConfig.TZ_TZJE_MIN = "";
        AppConfig.TZ_TZJE_MAX = "";
        AppConfig.TZ_TZJE_DW = "";
        AppConfig.TZ_TZYQ_ID = "";
        AppConfig.TZ_ZJLD_ID = "";
        AppConfig.TZ_TZYQ = "";
    }


}
