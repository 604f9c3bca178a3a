/*
 * Edits an existing project: it loads the project's details from the server using the "id" intent
 * extra, fills the form, and lets the user change fields through picker screens. Each picker is
 * started with request code 117 and answers with its own result code, which onActivityResult uses
 * to update both the label and the matching static AppConfig field. Those AppConfig fields hold
 * the editable values for the whole flow: text watchers, the share switch, the load callback and
 * the pickers write them, and submitProjectData validates them and posts them back. initView must
 * run before initData, because initData reads the token from the preferences that initView opens.
 * clearProjectData empties the shared fields after a successful save and again when the activity
 * is destroyed.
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
 * 编辑项目
 */

public class BianJiXiangMuActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framSave;
    private TextView txtProName, txtCompanyName, txtProType, txtArea, txtWeiZhi;
    private TextView txtRzyt, txtPicture, txtVideo, txtWts, txtFuJian;
    private EditText edtRzMoney, edtXmms;
    private Switch aSwitch;
    private EditText edtName, edtWeChat, edtPhone, edtEmail;
    /**
     * Preferences file "zcCookie"; its "token" entry is sent as the "token" header on both the
     * load and update requests.
     */
    private SharedPreferences share;
    /**
     * City name of the chosen area, set either by the detail load or by the area picker (result
     * 107); while it is empty the map location picker cannot be opened.
     */
    private String diQuName = "";
    /**
     * Saved coordinates passed to the map picker so it can open at the current position;
     * overwritten by the detail load and by the area picker.
     */
    private String strLat = "", strLng = "";
    /**
     * Project id taken from the loaded detail response and passed to the picture, video,
     * authorization and attachment screens; the update request uses the intent extra instead.
     */
    private String id = "";
    private TextView txtRzfs;

    /**
     * Only defers to BaseActivity; layout, view setup and data loading go through intiLayout,
     * initView and initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Supplies the layout resource for BaseActivity to inflate.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_bian_ji_xiang_mu;
    }

    /**
     * Binds every view, sends all clickable ones to onClick, and mirrors the two free-text fields
     * and the share switch into AppConfig as they change.
     */
    @Override
    public void initView() {
        // Must be assigned before initData runs, since the load request reads the token from it.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_bjxm_back);
        framSave = findViewById(R.id.fram_bjxm_save);
        txtProName = findViewById(R.id.txt_bjxm_name);
        txtCompanyName = findViewById(R.id.txt_bjxm_company);
        txtProType = findViewById(R.id.txt_bjxm_leixing);
        txtArea = findViewById(R.id.txt_bjxm_area);
        txtWeiZhi = findViewById(R.id.txt_bjxm_weizhi);
        edtRzMoney = findViewById(R.id.edt_bjxm_rzje);
        txtRzfs = findViewById(R.id.txt_fabu_bjxm_rzfs);
        txtRzyt = findViewById(R.id.txt_bjxm_rzyt);
        edtXmms = findViewById(R.id.edt_bjxm_xmms);
        txtPicture = findViewById(R.id.txt_fabu_bjxm_picture);
        txtVideo = findViewById(R.id.txt_fabu_bjxm_video);
        txtWts = findViewById(R.id.txt_fabu_bjxm_wts);
        txtFuJian = findViewById(R.id.txt_fabu_bjxm_fujian);
        aSwitch = findViewById(R.id.switch_fabu_bjxm_share);
        edtName = findViewById(R.id.edt_fabu_bjxm_name);
        edtWeChat = findViewById(R.id.edt_fabu_bjxm_wechat);
        edtPhone = findViewById(R.id.edt_fabu_bjxm_phone);
        edtEmail = findViewById(R.id.edt_fabu_bjxm_email);

        // One listener serves every clickable view; onClick tells them apart by view id.
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        txtProName.setOnClickListener(this);
        txtCompanyName.setOnClickListener(this);
        txtProType.setOnClickListener(this);
        txtArea.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtRzfs.setOnClickListener(this);
        txtRzyt.setOnClickListener(this);
        txtPicture.setOnClickListener(this);
        txtVideo.setOnClickListener(this);
        txtWts.setOnClickListener(this);
        txtFuJian.setOnClickListener(this);

        // Copies the amount into AppConfig.FB_RZJE_MONEY after every edit, so submit validates and
        // sends what is typed. It also fires when initData calls setText, which stores the same
        // loaded value a second time.
        edtRzMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppConfig.FB_RZJE_MONEY = editable.toString();
            }
        });

        // Keeps AppConfig.FB_XMMS equal to the description text, including the setText from the
        // detail load.
        edtXmms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppConfig.FB_XMMS = editable.toString();
            }
        });

        // Checked maps to "0" and unchecked to "1", the same mapping initData reads back from
        // "shareFlag". When the load calls setChecked, this listener therefore writes the value
        // that was just stored.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    AppConfig.FBXM_SHARE_FLAG = "0";
                } else {
                    AppConfig.FBXM_SHARE_FLAG = "1";
                }
            }
        });
    }

    /**
     * Requests the project's detail and fills the form and AppConfig from it; the loading dialog
     * stays open until one of the two callbacks closes it.
     */
    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The body is a JSON object with a single "id" key taken from the launching intent.
        map.put("id", getIntent().getStringExtra("id"));
        Gson gson = new Gson();
        String json = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "project/projectDetail")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("修改项目-----项目编辑详情：" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // optString turns a numeric status into its text form, so a status of
                            // 200 sent as a number or as a string both match "200".
                            String retCode = object.optString("status");
                            if ("200".equals(retCode)) {
                                JSONObject objData = object.optJSONObject("data");
                                if (objData != null) {
                                    id = objData.optString("id");
                                    // The flag is stored before the switch is set, and the switch
                                    // listener writes the same value back, so the stored flag
                                    // stays as loaded.
                                    AppConfig.FBXM_SHARE_FLAG = objData.optString("shareFlag");
                                    if ("0".equals(AppConfig.FBXM_SHARE_FLAG)) {
                                        aSwitch.setChecked(true);
                                    } else {
                                        aSwitch.setChecked(false);
                                    }
                                    // Each picker-backed field keeps the submitted code in
                                    // AppConfig but shows a name from a second key, for example
                                    // "projectType" goes to FB_XMLX_ID while "projectTypeName"
                                    // goes on the label.
                                    JSONObject objMain = objData.optJSONObject("main");
                                    if (objMain != null) {
                                        AppConfig.FB_XM_NAME = objMain.optString("title");
                                        txtProName.setText(objMain.optString("title"));
                                        AppConfig.FB_GSMC_ID = objMain.optString("companyName");
                                        txtCompanyName.setText(objMain.optString("companyName"));
                                        AppConfig.FB_XMLX_ID = objMain.optString("projectType");
                                        txtProType.setText(objMain.optString("projectTypeName"));
                                        AppConfig.FB_SZDQ_ID = objMain.optString("area");
                                        // Province, city and region names are joined with no
                                        // separator, e.g. "A"+"B"+"C" shows "ABC", while diQuName
                                        // keeps only the city name for the map picker.
                                        String strArea = objMain.optString("provinceName") + objMain.optString("cityName")
                                                + objMain.optString("regionName");
                                        diQuName = objMain.optString("cityName");
                                        txtArea.setText(strArea);
                                        AppConfig.FB_XM_JTWZ = objMain.optString("address");
                                        txtWeiZhi.setText(objMain.optString("address"));

                                        // The AppConfig value is set before setText; the watcher
                                        // then copies the same text again, so the order does not
                                        // change the result.
                                        AppConfig.FB_RZJE_MONEY = objMain.optString("moneyAmount");
                                        edtRzMoney.setText(objMain.optString("moneyAmount"));
                                        AppConfig.FB_RZFS_ID = objMain.optString("mainType");
                                        txtRzfs.setText(objMain.optString("mainTypeName"));
                                        strLat = objMain.optString("lat");
                                        strLng = objMain.optString("lng");
                                        AppConfig.FB_RONGZI_YONGTU_ID = objMain.optString("capitalUse");
                                        txtRzyt.setText(objMain.optString("capitalUseName"));
                                        AppConfig.FB_XMMS = objMain.optString("detail");
                                        edtXmms.setText(objMain.optString("detail"));
                                        // Puts the cursor after the loaded description; the index
                                        // is the length of the same string that setText just
                                        // received.
                                        edtXmms.setSelection(objMain.optString("detail").length());
                                    }
                                    // Contact fields come from "data", not "main", and live only
                                    // in the EditTexts; submit reads them straight from the views.
                                    edtName.setText(objData.optString("userName"));
                                    edtWeChat.setText(objData.optString("wxNum"));
                                    edtPhone.setText(objData.optString("phoneNum"));
                                    edtEmail.setText(objData.optString("email"));
                                }
                            } else {
                                // Any non-200 status shows the server's message and leaves the
                                // form empty.
                                String retMsg = object.optString("message");
                                ToastUtils.showLongToast(BianJiXiangMuActivity.this, retMsg);
                            }

                        } catch (JSONException e) {
                            // A malformed body is only logged; execution continues so the dialog
                            // below is still closed.
                            e.printStackTrace();
                        }
                        // Closes the dialog on every path through onSuccess, including the JSON
                        // error path.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On transport failure only the dialog and a retry toast are shown; no
                        // fields change.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(BianJiXiangMuActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Every picker launch uses request code 117, so onActivityResult identifies the answering
     * screen by result code, not by request code.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_bjxm_back:
                finish();
                break;
            case R.id.txt_bjxm_name://项目名称
                Intent intent2 = new Intent(this, ProjectNameActivity.class);
                intent2.putExtra("name", txtProName.getText().toString());
                intent2.putExtra("flag", "rongZi_title");
                startActivityForResult(intent2, 117);
                break;
            case R.id.txt_bjxm_company://选择融资主体
                Intent intent = new Intent(this, SearchInfoActivity.class);
                startActivityForResult(intent, 117);
                break;
            case R.id.txt_bjxm_leixing://项目类型
                Intent intent4 = new Intent(this, ZccsChoiceGridItemActivity.class);
                intent4.putExtra("flag", "fbdc_xmlb");
                startActivityForResult(intent4, 117);
                break;
            case R.id.txt_bjxm_area://项目所在地区
                Intent intent1 = new Intent(this, ProjectAreaActivity.class);
                startActivityForResult(intent1, 117);
                break;
            case R.id.txt_bjxm_weizhi://项目位置
                // The location picker needs an area first; diQuName is filled by the detail load
                // or by the area picker.
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(this, "请选择项目所在地区!");
                } else {
                    Intent intent5 = new Intent(this, MyGdMapNoLocationActivity.class);
                    // Current city and coordinates are handed over so the map can centre on the
                    // stored position.
                    intent5.putExtra("Flag", "10156");
                    intent5.putExtra("Area", diQuName);
                    intent5.putExtra("strLat", strLat);
                    intent5.putExtra("strLng", strLng);
                    startActivityForResult(intent5, 117);
                }
                break;
            case R.id.txt_bjxm_rzyt://融资用途
                Intent intent6 = new Intent(this, FbYxzjActivity.class);
                intent6.putExtra("flag", "fbdc_rzyt");
                startActivityForResult(intent6, 117);
                break;
            case R.id.txt_fabu_bjxm_rzfs://融资方式
                Intent intent7 = new Intent(this, FbRzfsActivity.class);
                intent7.putExtra("flag", "fbdc_rzfs");
                startActivityForResult(intent7, 117);
                break;
            case R.id.txt_fabu_bjxm_picture://项目图片
                // Picture, video and authorization screens share XmPicOrVideoActivity and differ
                // only by the "flag" extra; each receives the project id from the loaded detail.
                Intent intent8 = new Intent(this, XmPicOrVideoActivity.class);
                intent8.putExtra("flag", "xm_picture");
                intent8.putExtra("id", id);
                startActivityForResult(intent8, 117);
                break;
            case R.id.txt_fabu_bjxm_video://项目视频
                Intent intent9 = new Intent(this, XmPicOrVideoActivity.class);
                intent9.putExtra("flag", "xm_video");
                intent9.putExtra("id", id);
                startActivityForResult(intent9, 117);
                break;
            case R.id.txt_fabu_bjxm_wts://项目委托书
                Intent intent10 = new Intent(this, XmPicOrVideoActivity.class);
                intent10.putExtra("flag", "xm_weiTuoShu");
                intent10.putExtra("id", id);
                startActivityForResult(intent10, 117);
                break;
            case R.id.txt_fabu_bjxm_fujian://项目附件
                // Attachments use a separate screen but also receive the loaded project id.
                Intent intent11 = new Intent(this, RonZiPlanActivity.class);
                intent11.putExtra("id", id);
                intent11.putExtra("flag", "xm_file");
                startActivityForResult(intent11, 117);
                break;
            case R.id.fram_bjxm_save://保存项目编辑
                // Validation and upload happen in submitProjectData; nothing is sent from here
                // directly.
                submitProjectData();
                break;
            default:
                break;
        }
    }

    /**
     * Result codes map to fields: 102 financing method, 103 title, 104 company, 105 project type,
     * 107 area, 110 map location, 112 capital use. Most branches ignore a null or empty
     * "item"/name and keep the previous value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 117) {
            String strData;
            switch (resultCode) {
                case 102:
                    // The picker returns the display text as "item" and the code to submit as
                    // "ids".
                    strData = data.getStringExtra("item");
                    if (strData != null && !"".equals(strData)) {
                        txtRzfs.setText(strData);
                        AppConfig.FB_RZFS_ID = data.getStringExtra("ids");
                    }
                    break;
                case 103:
                    strData = data.getStringExtra("proName");
                    if (strData != null && !"".equals(strData)) {
                        txtProName.setText(strData);
                        AppConfig.FB_XM_NAME = strData;
                    }
                    break;
                case 104:
                    strData = data.getStringExtra("comName");
                    if (strData != null && !"".equals(strData)) {
                        AppConfig.FB_GSMC_ID = strData;//保存选择的公司名称
                        txtCompanyName.setText(strData);
                    }
                    break;
                case 105:
                    strData = data.getStringExtra("item");
                    if (strData != null && !"".equals(strData)) {
                        txtProType.setText(strData);
                        // The project type code comes back under "id", not "ids" as the other list
                        // pickers use.
                        AppConfig.FB_XMLX_ID = data.getStringExtra("id");
                    }
                    break;
                case 107:
                    // Changing the area invalidates the old location: FB_XM_JTWZ is cleared and
                    // the label reverts to a grey prompt, so submit refuses to save until a new
                    // map point is chosen.
                    AppConfig.FB_SZDQ_ID = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    txtArea.setText(diQuName);
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    txtWeiZhi.setText("请在地图上选择项目具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    AppConfig.FB_XM_JTWZ = "";
                    break;
                case 110:
                    // The detailed address is what gets submitted, while the shorter "address" is
                    // shown; the white text colour marks a chosen location against the grey
                    // prompt.
                    AppConfig.FB_XM_JTWZ = data.getStringExtra("detailAdd");
                    strData = data.getStringExtra("address");
                    txtWeiZhi.setText(strData);
                    txtWeiZhi.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 112:
                    strData = data.getStringExtra("item");
                    if (strData != null && !"".equals(strData)) {
                        txtRzyt.setText(strData);
                        AppConfig.FB_RONGZI_YONGTU_ID = data.getStringExtra("ids");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * 提交项目编辑
     * */
    private void submitProjectData() {
        // Checks the required fields in a fixed order and shows only the first missing one. For
        // example, with a title and company but no type, the type message appears and nothing is
        // sent. Capital use and the contact fields are not checked.
        if ("".equals(AppConfig.FB_XM_NAME)) {
            ToastUtils.showLongToast(this, "请输入项目融资标题!");
        } else if ("".equals(AppConfig.FB_GSMC_ID)) {
            ToastUtils.showLongToast(this, "请输入融资主体名称!");
        } else if ("".equals(AppConfig.FB_XMLX_ID)) {
            ToastUtils.showLongToast(this, "请选择项目所属类别!");
        } else if ("".equals(AppConfig.FB_SZDQ_ID)) {
            ToastUtils.showLongToast(this, "请选择项目所在地区!");
        } else if ("".equals(AppConfig.FB_XM_JTWZ)) {
            ToastUtils.showLongToast(this, "请在地图上选择项目具体位置!");
        } else if ("".equals(AppConfig.FB_RZJE_MONEY)) {
            ToastUtils.showLongToast(this, "请填写融资金额!");
        } else if ("".equals(AppConfig.FB_RZFS_ID)) {
            ToastUtils.showLongToast(this, "请选择融资方式!");
        } else if ("".equals(AppConfig.FB_XMMS)) {
            ToastUtils.showLongToast(this, "请填写项目描述!");
        } else {
            // Dialog is closed by either callback below.
            final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
            String token = share.getString("token", "");
            Map<String, String> map = new HashMap<>();
            // The id sent back is the launching intent's extra, the same value the detail request
            // used.
            map.put("id", getIntent().getStringExtra("id"));
            map.put("title", AppConfig.FB_XM_NAME);
            map.put("companyName", AppConfig.FB_GSMC_ID);
            map.put("projectType", AppConfig.FB_XMLX_ID);
            map.put("area", AppConfig.FB_SZDQ_ID);
            map.put("address", AppConfig.FB_XM_JTWZ);
            map.put("moneyAmount", AppConfig.FB_RZJE_MONEY);
            map.put("mainType", AppConfig.FB_RZFS_ID);
            map.put("capitalUse", AppConfig.FB_RONGZI_YONGTU_ID);
            map.put("detail", AppConfig.FB_XMMS);
            // Sends the "0"/"1" flag kept in step with the share switch.
            map.put("shareFlag", AppConfig.FBXM_SHARE_FLAG);
            // Contact fields are read from the EditTexts at submit time, so they reflect the
            // latest edits without any watcher.
            map.put("userName", edtName.getText().toString());
            map.put("wxNum", edtWeChat.getText().toString());
            map.put("phoneNum", edtPhone.getText().toString());
            map.put("email", edtEmail.getText().toString());
            Gson gson = new Gson();
            String json = gson.toJson(map);
            OkHttpUtil.getDefault().doPostAsync(
                    HttpInfo.Builder().addHead("token", token)
                            .setUrl(AppConfig.IP4 + "project/projectDetailUpdate")
                            .addParamJson(json)
                            .build(),
                    new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            String result = info.getRetDetail();
                            LogUtils.d("项目编辑详情更新：" + result);
                            try {
                                JSONObject object = new JSONObject(result);
                                String retMsg = object.optString("message");
                                // The server's message is shown for every status, success or not.
                                ToastUtils.showLongToast(BianJiXiangMuActivity.this, retMsg);
                                String retCode = object.optString("status");
                                // Only on status "200" is the shared state cleared and the screen
                                // closed; on any other status the form and AppConfig values stay
                                // so the user can correct and resubmit.
                                if ("200".equals(retCode)) {
                                    clearProjectData();
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after both the success path and the JSON error path; when
                            // finish() was called, the dialog is closed as the screen goes away.
                            DialogUtils.closeDialog(dialog);
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            // On network failure the screen stays open with all edits kept for a
                            // retry.
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(BianJiXiangMuActivity.this, "服务器连接失败,请重试!");
                        }
                    });
        }
    }

    /*
     * 清除缓存数据
     **/
    private void clearProjectData() {
        // Resets the shared form state to empty strings, including fields this screen never sets,
        // so any values other screens left in them are discarded too. Because submit treats "" as
        // missing, a cleared state fails validation until the fields are filled again.
        AppConfig.FB_RZFS_ID = "";//保存融资方式
        AppConfig.FB_XM_NAME = "";//保存项目名称
        AppConfig.FB_GSMC_ID = "";//保存公司名称
        AppConfig.FB_XMLX_ID = "";//保存项目类型
        AppConfig.FB_HYSF_ID = "";//保存项目行业
        AppConfig.FB_SZDQ_ID = "";//保存项目所在地区
        AppConfig.FB_XM_JTWZ = "";//保存项目位置
        AppConfig.FB_XM_XUANZE = "";//股权发布选择的项目
        AppConfig.FB_XM_XUANZE_NAME = "";//股权发布选择的项目标题
        AppConfig.FB_RZJE_MONEY = "";//保存融资金额
        AppConfig.FB_RZJE_DW_ID = "";//保存金额的单位
        AppConfig.FB_GQRZXQ_RZJD_ID = "";//保存股权融资阶段
        AppConfig.CRGQBL_MIN = "";//最小可转让比例
        AppConfig.CRGQBL_MAX = "";//最大可转让比例
        AppConfig.FB_GQRZXQ_TUFS_ID = "";//保存股权退出方式ID
        AppConfig.FB_ZQRZXQ_ZGLX = "";//保存债券所属种类
        AppConfig.FB_ZQRZXQ_ZJZYTIME_MIN = "";//保存债券最短年限
        AppConfig.FB_ZQRZXQ_ZJZYTIME_MAX = "";//保存债券最长年限
        AppConfig.FB_ZQRZXQ_DATE_ID = "";//保存项目起息日
        AppConfig.FB_ZQRZXQ_FK_ID = "";//保存债券付款方式ID
        AppConfig.FB_ZQRZXQ_DYWTYPE_ID = "";//保存抵押物类型
        AppConfig.FB_ZQRZXQ_MONEY = "";//保存评估价值
        AppConfig.FB_ZQRZXQ_MONEY_ID = "";//保存评估单位ID
        AppConfig.FB_ZQRZXQ_HKLY_ID = "";//保存还款来源
        AppConfig.FB_XMXZ_ID = "";//保存项目性质
        AppConfig.FB_RONGZI_YONGTU_ID = "";//保存融资用途
        AppConfig.FB_XMLD_ID = "";//保存项目亮点
        AppConfig.FB_XMMS = "";//保存项目描述
        AppConfig.FB_LOGO_URL = "";//保存图片视频等上传后的Key值
    }

    /**
     * Clearing on destroy means leaving by the back button drops all unsaved edits. After a
     * successful save the same fields are cleared a second time, which changes nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearProjectData();
    }
}
