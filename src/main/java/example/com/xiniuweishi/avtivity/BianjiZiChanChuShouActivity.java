/*
 * Loads one existing asset-sale listing from the server, fills the edit form with it, lets the
 * user change fields through picker screens, then checks and posts the edited listing back. Most
 * form state lives in static AppConfig.ZCCS_* fields. initData seeds them from the detail
 * response, and the text watchers, the switch listener and onActivityResult update them.
 * updataZiChanChuShou reads them to build the request body, and clearData resets them. Every
 * picker is started with request code 543 and answers with its own result code, which tells
 * onActivityResult which field changed. A successful save returns result code 115 and finishes the
 * activity.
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
 * 编辑资产出售
 */
public class BianjiZiChanChuShouActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preferences file "zcCookie", read only for the "token" value sent as a header on both the
     * detail and the update request.
     */
    private SharedPreferences share;
    private FrameLayout framBack;
    private FrameLayout framSave;

    private TextView txtTitle;//资产标题
    private TextView txtZcsx;//资产属性
    private TextView txtGsName;//公司名称
    private TextView txtZclx;//资产类型
    private TextView txtDiQu;//地区选择
    private TextView txtWeiZhi;//资产具体位置
    private EditText edtCrjg;//出让价格
    private EditText edtZcjz;//资产估值
    private TextView txtJyType;//交易方式
    private EditText edtBeiZhu;//备注
    private TextView txtSwcd;//税务处理
    private TextView txtPicture;//照片介绍
    private TextView txtVideo;//视频介绍
    private TextView txtWts;//授权委托书
    private TextView txtFuJian;//附件资料
    private Switch aSwitch;
    private EditText edtName;
    private EditText edtWeChat;
    private EditText edtPhone;
    private EditText edtEmail;
    /**
     * Area name used by the map picker. It stays empty until the detail response or a region pick
     * (result 107) fills it, and while it is empty onClick refuses to open the map.
     */
    private String diQuName = "";
    /**
     * Detailed address of the asset, kept in step with AppConfig.ZCCS_FW_ADDRESS: set from the
     * detail response or map result 110, and reset to "" when the region changes.
     */
    private String strWeiZhi = "";
    /**
     * Coordinates handed to the map picker so it can open at the earlier position; they come from
     * the detail response or from the region result 107.
     */
    private String strLat = "";
    private String strLng = "";
    /**
     * Listing id from data.id in the detail response, passed to the picture, video,
     * authorization-letter and attachment screens. It stays empty until the detail request
     * succeeds; the save request uses the launching intent's "id" extra instead.
     */
    private String id = "";//详情返回的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bianji_zi_chan_chu_shou;
    }

    @Override
    public void initView() {
        // Both network calls read the token from this preferences file, so it must be opened
        // before initData runs.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_bj_zccs_back);
        framSave = findViewById(R.id.fram_bj_zccs_save);
        txtTitle = findViewById(R.id.txt_bj_zccs_choice_xmbt);
        txtZcsx = findViewById(R.id.txt_bj_zccs_choice_zcsx);
        txtGsName = findViewById(R.id.txt_bj_zccs_choice_gsname);
        txtZclx = findViewById(R.id.txt_bj_zccs_choice_zclx);
        txtDiQu = findViewById(R.id.txt_bj_zccs_choice_diqu);
        txtWeiZhi = findViewById(R.id.txt_bj_zccs_choice_bdwz);
        edtCrjg = findViewById(R.id.edt_bj_zccs_jtys_crjg);
        edtZcjz = findViewById(R.id.edt_bj_zccs_jtys_zcjz);
        txtJyType = findViewById(R.id.txt_bj_zccs_choice_jyfs);
        txtSwcd = findViewById(R.id.txt_bj_zccs_change_swcd);
        edtBeiZhu = findViewById(R.id.edt_bj_zczr_beizhu);
        txtPicture = findViewById(R.id.txt_bj_zczr_picture);
        txtVideo = findViewById(R.id.txt_bj_zczr_video);
        txtWts = findViewById(R.id.txt_bj_zczr_wts);
        txtFuJian = findViewById(R.id.txt_bj_zczr_fujian);
        aSwitch = findViewById(R.id.switch_bj_zczr_share);
        edtName = findViewById(R.id.edt_bj_zczr_name);
        edtWeChat = findViewById(R.id.edt_bj_zczr_wechat);
        edtPhone = findViewById(R.id.edt_bj_zczr_phone);
        edtEmail = findViewById(R.id.edt_bj_zczr_email);
        // All clickable rows share this activity as listener; onClick tells them apart by view id.
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        txtTitle.setOnClickListener(this);
        txtZcsx.setOnClickListener(this);
        txtGsName.setOnClickListener(this);
        txtZclx.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtJyType.setOnClickListener(this);
        txtSwcd.setOnClickListener(this);
        txtPicture.setOnClickListener(this);
        txtVideo.setOnClickListener(this);
        txtWts.setOnClickListener(this);
        txtFuJian.setOnClickListener(this);
        // The sale price is copied into AppConfig on every edit because the save reads the amount
        // from AppConfig, not from the EditText. setText in initData also fires this watcher, so a
        // loaded price lands there as well.
        edtCrjg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.ZCCS_ZRJG_MONEY = s.toString();
            }
        });
        // Same pattern for the valuation: each edit, including the setText from the detail
        // response, overwrites AppConfig.ZCCS_ZCGZ_MONEY, which goes into asset.assetMoney on
        // save.
        edtZcjz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.ZCCS_ZCGZ_MONEY = s.toString();
            }
        });
        // Checked maps to "0" (show) and unchecked to "1" (hide), the same convention the detail
        // response uses for shareFlag. setChecked in initData fires this only when the state
        // actually changes, which is why initData also assigns the flag directly.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppConfig.ZCCS_SHARE_FLAG = "0";
                } else {
                    AppConfig.ZCCS_SHARE_FLAG = "1";
                }
            }
        });
    }

    /**
     * Posts {"id": <extra>} as JSON with the token header to project/assetDealDetail. On status
     * "200" it fills the views and the matching AppConfig fields; any other status toasts the
     * server's message. A JSONException is only printed, and the loading dialog closes on both the
     * success and the failure path.
     */
    @Override
    public void initData() {
        //网络请求获取资产出售的详情
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The listing to edit comes from the launching intent's "id" extra; the save request sends
        // the same extra as main.id.
        map.put("id", getIntent().getStringExtra("id"));
        String s = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(s)
                        .setUrl(AppConfig.IP4 + "project/assetDealDetail")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String ret = info.getRetDetail();
                        LogUtils.d("编辑资产出售--详情：" + ret);
                        try {
                            JSONObject jsonObject = new JSONObject(ret);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    id = data.optString("id");
                                    final String shareFlag = data.optString("shareFlag");//0,展示；1不展示
                                    AppConfig.ZCCS_SHARE_FLAG = shareFlag;
                                    // Only the exact string "0" turns the switch on; an empty or
                                    // any other value leaves it off, while AppConfig keeps the raw
                                    // value.
                                    if ("0".equals(shareFlag)) {
                                        aSwitch.setChecked(true);
                                    } else {
                                        aSwitch.setChecked(false);
                                    }
                                    JSONObject main = data.optJSONObject("main");
                                    if (main != null) {
                                        String title = main.optString("title");//资产标题
                                        txtTitle.setText(title);
                                        // White text marks a field as filled in. The placeholder
                                        // state uses the grey #565B67, as set for the address row
                                        // after a region change.
                                        txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
                                        // The shown region joins province, city and district, but
                                        // only the city name is kept for the map picker. For
                                        // example "P" + "C" + "R" displays "PCR" while diQuName is
                                        // "C".
                                        diQuName = main.optString("cityName");
                                        String di = main.optString("provinceName");
                                        String shi = main.optString("cityName");
                                        String qu = main.optString("regionName");
                                        String diQu = di + shi + qu;
                                        txtDiQu.setText(diQu);//地区
                                        txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                                        strWeiZhi = main.optString("address");
                                        txtWeiZhi.setText(main.optString("address"));//具体位置
                                        txtWeiZhi.setTextColor(Color.parseColor("#FFFFFF"));
                                        edtCrjg.setText(main.optString("moneyAmount"));//出让价格
                                        edtBeiZhu.setText(main.optString("detail"));//备注
                                        // Seeding AppConfig from the loaded listing lets an
                                        // untouched field still pass the checks in
                                        // updataZiChanChuShou and be sent back unchanged.
                                        AppConfig.ZCCS_XM_TITLE = title;
                                        AppConfig.ZCCS_HYSF_ID = main.optString("industryPosition");//所属行业id
                                        AppConfig.ZCCS_DIQU = main.optString("area");//地区id
                                        AppConfig.ZCCS_FW_ADDRESS = main.optString("address");//存储地址
                                        AppConfig.ZCCS_ZRJG_MONEY = main.optString("moneyAmount");//出让金额
                                        // Coordinates are kept only in fields, for the map picker;
                                        // they are not part of the update body.
                                        strLat = main.optString("lat");
                                        strLng = main.optString("lng");
                                    }
                                    // Contact fields are set only on the EditTexts and read back
                                    // from them at save time, so they need no AppConfig copy.
                                    edtName.setText(data.optString("userName"));
                                    edtWeChat.setText(data.optString("wxNum"));
                                    edtPhone.setText(data.optString("phoneNum"));
                                    edtEmail.setText(data.optString("email"));
                                    JSONObject asset = data.optJSONObject("asset");
                                    if (asset != null) {
                                        // This setText also triggers the valuation watcher; the
                                        // direct assignment below gives the same value either way.
                                        edtZcjz.setText(asset.optString("assetMoney"));//资产估值
                                        txtJyType.setText(asset.optString("transactionTypeName"));//交易方式
                                        txtJyType.setTextColor(Color.parseColor("#FFFFFF"));
                                        txtSwcd.setText(asset.optString("taxTakeName"));//税务处理
                                        txtSwcd.setTextColor(Color.parseColor("#FFFFFF"));
                                        txtZcsx.setText(asset.optString("ownerTypeName"));//资产属性
                                        txtZcsx.setTextColor(Color.parseColor("#FFFFFF"));
                                        txtGsName.setText(asset.optString("ownerName"));//权属方
                                        txtGsName.setTextColor(Color.parseColor("#FFFFFF"));
                                        AppConfig.ZCCS_ZCGZ_MONEY = asset.optString("assetMoney");//资产估值金额
                                        // The valuation unit is stored here, but the update body
                                        // built in updataZiChanChuShou does not send it.
                                        AppConfig.ZCCS_ZCGZ_MONEY_DW = asset.optString("assetMoneyUnit");//资产估值单位
                                        AppConfig.ZCCS_JY_FS = asset.optString("transactionType");//交易方式
                                        AppConfig.ZCCS_SWCD_INFO = asset.optString("taxTake");//税务处理
                                        AppConfig.ZCCS_ZCSX_INFO = asset.optString("ownerType");//资产属性
                                        AppConfig.ZCCS_QSR_NAME = asset.optString("ownerName");//权属名称
                                    }
                                    JSONObject house = data.optJSONObject("house");
                                    if (house != null) {
                                        // The asset type's display name goes on screen, and its
                                        // code is stored for house.type in the update body.
                                        txtZclx.setText(house.optString("typeName"));//资产类型
                                        txtZclx.setTextColor(Color.parseColor("#FFFFFF"));
                                        AppConfig.ZCCS_FW_TYPE = house.optString("type");//资产类型
                                    }
                                }
                            } else {
                                // Non-200 responses show the server's message and leave the form
                                // and AppConfig as they were.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(BianjiZiChanChuShouActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closing happens after the try block, so the dialog closes on a 200, on a
                        // non-200 and after a JSONException.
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
    public void onClick(View v) {
        // Every picker is started with the same request code 543; onActivityResult tells the
        // answers apart only by the result code each picker returns.
        switch (v.getId()) {
            case R.id.fram_bj_zccs_back://返回
                finish();
                break;
            case R.id.txt_bj_zccs_choice_xmbt:
                Intent intent = new Intent(this, ProjectNameActivity.class);
                intent.putExtra("flag", "ziChanJiaoYi");
                // The current title is handed over so the title screen can start from it.
                intent.putExtra("name", AppConfig.ZCCS_XM_TITLE);
                startActivityForResult(intent, 543);
                break;
            case R.id.txt_bj_zccs_choice_zcsx:
                Intent intentZcsx = new Intent(this, ZccsChoiceGridItemActivity.class);
                intentZcsx.putExtra("flag", "ZiChanShuXin");
                startActivityForResult(intentZcsx, 543);
                break;
            case R.id.txt_bj_zccs_choice_gsname:
                Intent intentGsName = new Intent(this, SearchInfoActivity.class);
                startActivityForResult(intentGsName, 543);
                break;
            case R.id.txt_bj_zccs_choice_zclx:
                Intent intentZclx = new Intent(this, ZccsChoiceGridItemActivity.class);
                intentZclx.putExtra("flag", "fbzcjy_zclx");
                startActivityForResult(intentZclx, 543);
                break;
            case R.id.txt_bj_zccs_choice_diqu:
                Intent addressIntent = new Intent(this, ProjectAreaActivity.class);
                // The area picker gets an empty flag; its answer comes back as result 107.
                addressIntent.putExtra("flag", "");
                startActivityForResult(addressIntent, 543);
                break;
            case R.id.txt_bj_zccs_choice_bdwz:
                // The map needs a region first, since it receives diQuName as its "Area" extra.
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(this, "请选择项目所在地区!");
                    return;
                }
                Intent bdwzIntent = new Intent(this, MyGdMapNoLocationActivity.class);
                bdwzIntent.putExtra("Flag", "ziChanJiaoYi");
                bdwzIntent.putExtra("Area", diQuName);
                // Earlier coordinates go along so the map can open at the position loaded or
                // chosen before.
                bdwzIntent.putExtra("strLat", strLat);
                bdwzIntent.putExtra("strLng", strLng);
                startActivityForResult(bdwzIntent, 543);
                break;
            case R.id.txt_bj_zccs_choice_jyfs:
                Intent jyfsChoiceIntent = new Intent(this, BlzcDbfsActivity.class);
                jyfsChoiceIntent.putExtra("flag", "ziChanChuShou");
                startActivityForResult(jyfsChoiceIntent, 543);
                break;
            case R.id.txt_bj_zccs_change_swcd:
                Intent swIntent = new Intent(this, ZccsChoiceGridItemActivity.class);
                swIntent.putExtra("flag", "shuiWu");
                startActivityForResult(swIntent, 543);
                break;
            case R.id.txt_bj_zczr_picture://图片信息
                Intent pictureIntent = new Intent(this, ZccsPicOrVideoActivity.class);
                pictureIntent.putExtra("flag", "zccs_picture");
                // The id is empty if the detail request has not succeeded yet.
                pictureIntent.putExtra("id", id);
                startActivityForResult(pictureIntent, 543);
                break;
            case R.id.txt_bj_zczr_video://视频信息
                Intent videoIntent = new Intent(this, ZccsPicOrVideoActivity.class);
                videoIntent.putExtra("flag", "zccs_video");
                videoIntent.putExtra("id", id);
                startActivityForResult(videoIntent, 543);
                break;
            case R.id.txt_bj_zczr_wts://授权委托书
                Intent wtsIntent = new Intent(this, ZccsPicOrVideoActivity.class);
                wtsIntent.putExtra("flag", "zccs_weiTuoShu");
                wtsIntent.putExtra("id", id);
                startActivityForResult(wtsIntent, 543);
                break;
            case R.id.txt_bj_zczr_fujian://附加信息
                // Attachments use a different screen from pictures and videos, but the same id and
                // flag extras.
                Intent fujianIntent = new Intent(this, RonZiPlanActivity.class);
                fujianIntent.putExtra("id", id);
                fujianIntent.putExtra("flag", "zccs_file");
                startActivityForResult(fujianIntent, 543);
                break;
            case R.id.fram_bj_zccs_save://保存
                //修改资产出售的信息的保存
                updataZiChanChuShou();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers to request code 543 are handled, and only the result codes listed below;
        // any other code, such as a cancelled picker, changes nothing.
        if (requestCode == 543) {
            switch (resultCode) {
                // Result 104 comes from the company search. An empty or missing name keeps the
                // previous owner name.
                case 104://选择权属方
                    String comName = data.getStringExtra("comName");
                    if (comName != null && !"".equals(comName)) {
                        AppConfig.ZCCS_QSR_NAME = comName;
                        txtGsName.setText(comName);
                        txtGsName.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                // Result 106 replaces the title on screen and in AppConfig with no empty check, so
                // whatever the title screen returns is used.
                case 106://选择项目名称
                    AppConfig.ZCCS_XM_TITLE = data.getStringExtra("proName");
                    txtTitle.setText(AppConfig.ZCCS_XM_TITLE);
                    txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 107://选择项目所在地
                    // A new region makes the old address invalid. Clearing strWeiZhi and
                    // AppConfig.ZCCS_FW_ADDRESS makes the save check for the address fail until
                    // the user picks a point on the map again.
                    AppConfig.ZCCS_DIQU = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    txtDiQu.setText(diQuName);
                    txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    //地址选择后，清空位置选择
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    txtWeiZhi.setText("请在地图上选择项目具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    strWeiZhi = "";
                    AppConfig.ZCCS_FW_ADDRESS = "";
                    break;
                case 201://资产类型
                    // Result 201 answers the asset-type picker: "item" is the display text and
                    // "id" the code that is sent.
                    String fwType = data.getStringExtra("item");
                    txtZclx.setText(fwType);
                    txtZclx.setTextColor(Color.parseColor("#FFFFFF"));
                    AppConfig.ZCCS_FW_TYPE = data.getStringExtra("id");
                    break;
                case 112://资产属性
                    // An empty property name leaves both the text and the stored code unchanged.
                    String ziChanShuXing = data.getStringExtra("item");
                    if (ziChanShuXing != null && !"".equals(ziChanShuXing)) {
                        txtZcsx.setText(ziChanShuXing);
                        txtZcsx.setTextColor(Color.parseColor("#FFFFFF"));
                        AppConfig.ZCCS_ZCSX_INFO = data.getStringExtra("id");
                    }
                    break;
                case 108://交易方式
                    // The display text updates only when non-empty, but the "ids" value is always
                    // stored, even when the text was empty.
                    String jyType = data.getStringExtra("item");
                    if (jyType != null && !"".equals(jyType)) {
                        txtJyType.setText(jyType);
                        txtJyType.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    AppConfig.ZCCS_JY_FS = data.getStringExtra("ids");
                    break;
                case 110://地图上选择的具体位置
                    // "detailAdd" is what gets submitted, while "address" is only displayed, so
                    // the text on screen can differ from the value sent.
                    strWeiZhi = data.getStringExtra("detailAdd");
                    String address = data.getStringExtra("address");
                    txtWeiZhi.setText(address);
                    txtWeiZhi.setTextColor(Color.parseColor("#FFFFFF"));
                    AppConfig.ZCCS_FW_ADDRESS = strWeiZhi;
                    break;
                case 206://税务处理
                    // Result 206 answers the tax picker: the text is shown and the "id" code goes
                    // to asset.taxTake.
                    String cdType = data.getStringExtra("item");
                    txtSwcd.setText(cdType);
                    txtSwcd.setTextColor(Color.parseColor("#FFFFFF"));
                    AppConfig.ZCCS_SWCD_INFO = data.getStringExtra("id");
                    break;
            }
        }
    }

    /**
     * 修改提交保存的信息
     */
    private void updataZiChanChuShou() {
        // Checks run in this order: title, property, type, region, address, sale price,
        // transaction method. The first empty one shows a toast and stops before any request is
        // made. Owner name, valuation, tax handling, remarks and contact fields are not checked
        // and may be sent empty.
        if ("".equals(AppConfig.ZCCS_XM_TITLE)) {
            ToastUtils.showLongToast(this, "请填写资产标题!");
            return;
        }
        if ("".equals(AppConfig.ZCCS_ZCSX_INFO)) {
            ToastUtils.showLongToast(this, "请选择资产属性!");
            return;
        }
        if ("".equals(AppConfig.ZCCS_FW_TYPE)) {
            ToastUtils.showLongToast(this, "请选择项目类别!");
            return;
        }
        if ("".equals(AppConfig.ZCCS_DIQU)) {
            ToastUtils.showLongToast(this, "请选择项目所在地区!");
            return;
        }
        if ("".equals(AppConfig.ZCCS_FW_ADDRESS)) {
            ToastUtils.showLongToast(this, "请在地图上选择标的具体位置!");
            return;
        }
        if ("".equals(AppConfig.ZCCS_ZRJG_MONEY)) {
            ToastUtils.showLongToast(this, "请填写资产出让金额!");
            return;
        }
        if ("".equals(AppConfig.ZCCS_JY_FS)) {
            ToastUtils.showLongToast(this, "请选择资产交易方式!");
            return;
        }
        //网路请求保存信息
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        // Gson turns the nested maps into nested JSON objects, giving the body shape described
        // below.
        Map<String, Object> map = new HashMap<>();
        Map<String, String> mapMain = new HashMap<>();
        Map<String, String> mapHouse = new HashMap<>();
        Map<String, String> mapAsset = new HashMap<>();
        // The id comes from the launching intent, the same value used to load the detail, not from
        // the id field.
        mapMain.put("id", getIntent().getStringExtra("id"));//编辑自己id
        mapMain.put("title", AppConfig.ZCCS_XM_TITLE);//资产标题
        mapMain.put("area", AppConfig.ZCCS_DIQU);//项目所在地区
        mapMain.put("address", AppConfig.ZCCS_FW_ADDRESS);//具体位置
        mapMain.put("moneyAmount", AppConfig.ZCCS_ZRJG_MONEY);//出让金额
        // Remarks are read from the EditText at save time; unlike the amounts, they have no
        // watcher and no AppConfig copy.
        mapMain.put("detail", edtBeiZhu.getText().toString());//备注信息
        mapMain.put("shareFlag", AppConfig.ZCCS_SHARE_FLAG);//是否公开信息
        // Body shape:
        // {"main":{id,title,area,address,moneyAmount,detail,shareFlag},"house":{"type"},"asset":{ownerType,ownerName,transactionType,assetMoney,taxTake},"userName","wxNum","phoneNum","email"}.
        map.put("main", mapMain);
        mapHouse.put("type", AppConfig.ZCCS_FW_TYPE);//资产类型
        map.put("house", mapHouse);
        mapAsset.put("ownerType", AppConfig.ZCCS_ZCSX_INFO);//权属方类型
        mapAsset.put("ownerName", AppConfig.ZCCS_QSR_NAME);//权属方名称
        mapAsset.put("transactionType", AppConfig.ZCCS_JY_FS);//交易方式
        mapAsset.put("assetMoney", AppConfig.ZCCS_ZCGZ_MONEY);//资产估值
        mapAsset.put("taxTake", AppConfig.ZCCS_SWCD_INFO);//税务处理
        map.put("asset", mapAsset);
        // Contact fields sit at the top level of the body, next to main, house and asset.
        map.put("userName", edtName.getText().toString());
        map.put("wxNum", edtWeChat.getText().toString());
        map.put("phoneNum", edtPhone.getText().toString());
        map.put("email", edtEmail.getText().toString());
        String s = new Gson().toJson(map);
        // The update goes to project/assetDealDetailUpdate with the same token header as the
        // detail request.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "project/assetDealDetailUpdate")
                        .addParamJson(s)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String ret = info.getRetDetail();
                        LogUtils.d("资产出售更新：" + ret);
                        try {
                            JSONObject jsonObject = new JSONObject(ret);
                            String message = jsonObject.optString("message");
                            // The server's message is toasted for every status, both success and
                            // failure.
                            ToastUtils.showLongToast(BianjiZiChanChuShouActivity.this, message);
                            String status = jsonObject.optString("status");
                            // On status "200" the shared fields are cleared before finishing so
                            // the next form starts empty, and result code 115 tells the caller the
                            // listing changed. Other statuses keep the form as it is so the user
                            // can retry.
                            if ("200".equals(status)) {
                                //清除所有数据
                                clearData();
                                Intent intent = new Intent();
                                setResult(115, intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closes the dialog after every parsed or unparsable success response,
                        // including when the activity is finishing.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed request only logs and closes the dialog; the form and AppConfig
                        // stay as they are.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    /**
     * 清空所有数据
     */
    private void clearData() {
        // Resets every listed ZCCS field to "", including ones this screen never sets, such as the
        // land, vehicle, machinery, forest and mining fields. ZCCS_SHARE_FLAG, ZCCS_QSR_NAME and
        // ZCCS_SWCD_INFO are not in this list and keep their last values.
        AppConfig.ZCCS_XM_TITLE = "";//资产标题
        AppConfig.ZCCS_ZCSX_INFO = "";//资产属性信息
        AppConfig.ZCCS_GS_NAME = "";//公司名称
        AppConfig.ZCCS_ZC_XZ = "";//资产性质
        AppConfig.ZCCS_DIQU = "";//地区
        AppConfig.ZCCS_HYSF_ID = "";//行业身份
        AppConfig.ZCCS_PROJECT_XUANZE = "";//投关服务类型
        AppConfig.ZCCS_PROJECT_XUANZE_NAME = "";//投关服务名称
        AppConfig.ZCCS_ZRJG_MONEY = "";//资产债权转让价格金额
        AppConfig.ZCCS_ZRJG_MONEY_DW = "";//转让价格金额单位
        AppConfig.ZCCS_ZCGZ_MONEY = "";//资产估值金额
        AppConfig.ZCCS_ZCGZ_MONEY_DW = "";//资产估值单位
        AppConfig.ZCCS_JY_FS = "";//交易方式
        AppConfig.ZCCS_END_TIME = "";//截止时间
        AppConfig.ZCCS_LD_ID = "";
        AppConfig.ZCCS_FW_TYPE = "";//房屋类型
        AppConfig.ZCCS_FW_AREA = "";//房屋面积
        AppConfig.ZCCS_FW_YEARS = "";//使用年限
        AppConfig.ZCCS_FW_ADDRESS = "";//物业详细地址
        AppConfig.ZCCS_TD_XINGZHI = "";//土地性质
        AppConfig.ZCCS_TD_GUIHUA = "";//土地规划用途
        AppConfig.ZCCS_TD_AREA = "";//土地面积
        AppConfig.ZCCS_TD_YEARS = "";//土地出让年限
        AppConfig.ZCCS_TD_ADDRESS = "";//土地详情地址
        AppConfig.ZCCS_JTGJ_YUNTU = "";//交通工具运途
        AppConfig.ZCCS_JTGJ_TYPE = "";//交通工具类型
        AppConfig.ZCCS_JTGJ_BUYTIME = "";//交通工具购买时间
        AppConfig.ZCCS_JTGJ_LICHENG = "";//交通工具公里数
        AppConfig.ZCCS_JXSB_YUNTU = "";//机械设备运途
        AppConfig.ZCCS_JXSB_GUIGE = "";//机械设备规格
        AppConfig.ZCCS_JXSB_NUMBER = "";//机械设备数量
        AppConfig.ZCCS_LINQUAN_QIXIAN = "";//林权年限
        AppConfig.ZCCS_LINQUAN_MIANJI = "";//林权面积
        AppConfig.ZCCS_KUANGCHAN_FENLEI = "";//矿产分类
        AppConfig.ZCCS_KUANGCHAN_CKQZ = "";//矿产采矿权证
        AppConfig.ZCCS_KUANGCHAN_BGCL = "";
        AppConfig.ZCCS_KUANGCHAN_SJCL = "";//矿产设计产量
        AppConfig.ZCCS_KUANGCHAN_BYCL = "";//矿产保有储量
        AppConfig.ZCCS_OTHER_INFO = "";//其他详细信息
        AppConfig.ZCCS_OTHER_NUMBER = "";
    }

    @Override
    protected void onDestroy() {
        // Clearing on destroy keeps the static form state from leaking into the next screen that
        // reads these fields. After a successful save this runs a second time, on fields that are
        // already empty.
        super.onDestroy();
        clearData();
    }
}
