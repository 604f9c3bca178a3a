/*
 * Edits an existing enterprise-restructuring record. initData fetches the record named by the "id"
 * intent extra, fills the form and copies each value into static AppConfig QYCZ_* fields. Picker
 * activities, all started with request code 406, report back through onActivityResult, which tells
 * fields apart by result code and updates both the view and AppConfig. Saving validates mostly the
 * AppConfig values, posts them as nested JSON, and on status "200" clears AppConfig, returns
 * result 115 and finishes. The static fields are the shared state between the form, the pickers
 * and the request, and onDestroy clears them again.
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
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.DateLstAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form screen whose real data lives in static AppConfig QYCZ_* fields. Its views mostly display
 * those values, and the save step reads from AppConfig rather than from the views, except for the
 * reason, phone and email fields.
 */
public class BianJiQiYeChongZuActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framSave;
    private TextView txtTitle, txtZwzt, txtXmlb, txtHysf, txtCzfs, txtDiQu, txtWeiZhi, txtZczl_Dw, txtZhaiWu_Dw, txtZqrLeiBie;
    private TextView txtPicture, txtVideo, txtWts, txtFuJian;
    private EditText edtZczl, edtZhaiWu, edtLiYou, edtPhone, edtEmail;
    private Switch aSwitch;

    /**
     * Opened in initView and read in initData and the save step for the "token" header, so
     * initView must run before either of them.
     */
    private SharedPreferences share;
    /**
     * Recreated on each unit tap, and dismissed from the list's item click.
     */
    private EasyPopup ppWindow;
    /**
     * Currency-unit choices filled from the "currentUnit" array of the detail response; it stays
     * empty until that response arrives, so the unit popup shows no rows before then.
     */
    private List<LebalBean> lists_moneyType = new ArrayList<>();

    /**
     * diQuName is the city name passed to the map picker and gates it when empty; strLat and
     * strLng seed the map position; id is the record id from the detail response, passed to the
     * attachment screens.
     */
    private String diQuName = "", strLat = "", strLng = "", id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bian_ji_bu_liang_zi_chan;
    }

    @Override
    public void initView() {
        // Reads the login token written under this preferences file; a missing token is sent as an
        // empty "token" header.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = findViewById(R.id.fram_bj_blzc_back);
        framSave = findViewById(R.id.fram_bj_blzc_save);
        txtTitle = findViewById(R.id.txt_bj_blzc_choice_title);
        txtZwzt = findViewById(R.id.txt_bj_blzc_choice_zwzt);
        txtXmlb = findViewById(R.id.txt_bj_blzc_choice_xmlb);
        txtHysf = findViewById(R.id.txt_bj_blzc_choice_hysf);
        txtCzfs = findViewById(R.id.txt_bj_blzc_choice_czfs);
        txtDiQu = findViewById(R.id.txt_bj_blzc_choice_diqu);
        txtWeiZhi = findViewById(R.id.txt_bj_blzc_choice_weizhi);
        edtZczl = findViewById(R.id.edt_bj_qycz_zczl);
        txtZczl_Dw = findViewById(R.id.txt_bj_qycz_zczl_dw);
        edtZhaiWu = findViewById(R.id.edt_bj_qycz_yfzwhj);
        txtZhaiWu_Dw = findViewById(R.id.txt_bj_qycz_yfzw_dw);
        txtZqrLeiBie = findViewById(R.id.txt_bj_qycz_zqrlb);
        edtLiYou = findViewById(R.id.edt_bj_qycz_liyou);
        txtPicture = findViewById(R.id.txt_bj_qycz_picture);
        txtVideo = findViewById(R.id.txt_bj_qycz_video);
        txtWts = findViewById(R.id.txt_bj_qycz_wts);
        txtFuJian = findViewById(R.id.txt_bj_qycz_fujian);
        aSwitch = findViewById(R.id.switch_bj_qycz_share);
        edtPhone = findViewById(R.id.edt_bj_qycz_phone);
        edtEmail = findViewById(R.id.edt_bj_qycz_email);

        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        txtTitle.setOnClickListener(this);
        txtZwzt.setOnClickListener(this);
        txtXmlb.setOnClickListener(this);
        txtHysf.setOnClickListener(this);
        txtCzfs.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtZczl_Dw.setOnClickListener(this);
        txtZhaiWu_Dw.setOnClickListener(this);
        txtZqrLeiBie.setOnClickListener(this);
        txtPicture.setOnClickListener(this);
        txtVideo.setOnClickListener(this);
        txtWts.setOnClickListener(this);
        txtFuJian.setOnClickListener(this);

        // Keeps AppConfig.QYCZ_ZICHAN_ZONGZHI equal to the typed asset amount after every edit,
        // including the setText done by initData.
        edtZczl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.QYCZ_ZICHAN_ZONGZHI = s.toString();
            }
        });

        // Mirrors the debt amount into AppConfig.QYCZ_ZHAIWUHEJI the same way as the asset watcher
        // above.
        edtZhaiWu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.QYCZ_ZHAIWUHEJI = s.toString();
            }
        });

        // Checked means "0" and unchecked means "1" for shareFlag. The listener fires only when
        // the checked state actually changes, so initData's setChecked may leave the server's
        // value in place.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    AppConfig.QYCZ_SHARE_FLAG = "0";
                else
                    AppConfig.QYCZ_SHARE_FLAG = "1";
            }
        });
    }

    @Override
    public void initData() {
        // Loads the record to edit. The loading dialog is closed in both callbacks, also after a
        // JSON parse error, because the close call comes after the try/catch.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map params = new HashMap<>();
        // The id comes straight from the launching intent and is sent in a JSON body, for example
        // {"id":"42"}.
        params.put("id", getIntent().getStringExtra("id"));
        Gson gson = new Gson();
        String json = gson.toJson(params);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "badAsset/badAssetDetailNew")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String se = info.getRetDetail();
                LogUtils.d("编辑企业重组--详情：" + se);
                try {
                    JSONObject object = new JSONObject(se);
                    String status = object.optString("status");
                    // Only status "200" fills the form; any other status shows the server's
                    // message and leaves the fields and AppConfig untouched.
                    if ("200".equals(status)) {
                        JSONObject jsonObject = object.optJSONObject("data");
                        if (jsonObject != null) {
                            id = jsonObject.optString("id");
                            // Stores the server's shareFlag first, then sets the switch: "0"
                            // checks it and any other value, including an empty string, unchecks
                            // it.
                            AppConfig.QYCZ_SHARE_FLAG = jsonObject.optString("shareFlag");
                            if ("0".equals(AppConfig.QYCZ_SHARE_FLAG)) {
                                aSwitch.setChecked(true);
                            } else {
                                aSwitch.setChecked(false);
                            }
                            // The "main" object holds the general fields. For the coded ones,
                            // AppConfig gets the code (projectType, industryPosition) and the view
                            // shows the matching *Name text.
                            JSONObject jsonMain = jsonObject.optJSONObject("main");
                            if (jsonMain != null) {
                                AppConfig.QYCZ_TITLE = jsonMain.optString("title");
                                txtTitle.setText(jsonMain.optString("title"));
                                // White text marks a field as filled; the grey #565B67 set in
                                // onActivityResult marks a placeholder.
                                txtTitle.setTextColor(Color.parseColor("#FFFFFF"));

                                AppConfig.QYCZ_ZWZT_NAME = jsonMain.optString("companyName");
                                txtZwzt.setText(jsonMain.optString("companyName"));
                                txtZwzt.setTextColor(Color.parseColor("#FFFFFF"));

                                AppConfig.QYCZ_XM_LEIBIE = jsonMain.optString("projectType");
                                txtXmlb.setText(jsonMain.optString("projectTypeName"));
                                txtXmlb.setTextColor(Color.parseColor("#FFFFFF"));

                                AppConfig.QYCZ_HANGYE_SHENFEN = jsonMain.optString("industryPosition");
                                txtHysf.setText(jsonMain.optString("industryPositionName"));
                                txtHysf.setTextColor(Color.parseColor("#FFFFFF"));

                                // Only cityName is kept for the map picker, while the label joins
                                // province, city and region names, for example "A省" + "B市" + "C区"
                                // gives "A省B市C区".
                                diQuName = jsonMain.optString("cityName");
                                AppConfig.QYCZ_DIQU = jsonMain.optString("area");
                                String strDiQu = jsonMain.optString("provinceName") + jsonMain.optString("cityName") + jsonMain.optString("regionName");
                                txtDiQu.setText(strDiQu);
                                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));

                                AppConfig.QYCZ_JTWZ = jsonMain.optString("address");
                                txtWeiZhi.setText(jsonMain.optString("address"));
                                txtWeiZhi.setTextColor(Color.parseColor("#FFFFFF"));
                                // Saved so the map picker opens at the stored point instead of
                                // starting from nothing.
                                strLat = jsonMain.optString("lat");
                                strLng = jsonMain.optString("lng");

                                edtLiYou.setText(jsonMain.optString("detail"));
                            }
                            // Phone and email sit at the top level of data, beside main and
                            // reshuffle, and are posted back at the same level when saving.
                            edtPhone.setText(jsonObject.optString("phoneNum"));
                            edtEmail.setText(jsonObject.optString("email"));
                            // The "reshuffle" object holds the money amounts, their unit codes,
                            // the creditor type and the restructuring mode. Setting the amount
                            // texts also fires the watchers, which write the same values into
                            // AppConfig again.
                            JSONObject jsonReshuffle = jsonObject.optJSONObject("reshuffle");
                            if (jsonReshuffle != null) {
                                AppConfig.QYCZ_ZICHAN_ZONGZHI = jsonReshuffle.optString("assetMoney");
                                edtZczl.setText(jsonReshuffle.optString("assetMoney"));

                                AppConfig.QYCZ_ZICHAN_ZONGZHI_DW = jsonReshuffle.optString("assetMoneyUnit");
                                txtZczl_Dw.setText(jsonReshuffle.optString("assetMoneyUnitName"));

                                AppConfig.QYCZ_ZHAIWUHEJI = jsonReshuffle.optString("debtMoney");
                                edtZhaiWu.setText(jsonReshuffle.optString("debtMoney"));

                                AppConfig.QYCZ_ZHAIWUHEJI_DW = jsonReshuffle.optString("debtMoneyUnit");
                                txtZhaiWu_Dw.setText(jsonReshuffle.optString("debtMoneyUnitName"));

                                AppConfig.QYCZ_ZQR_LEIBIE = jsonReshuffle.optString("claimerType");
                                txtZqrLeiBie.setText(jsonReshuffle.optString("claimerTypeName"));
                                txtZqrLeiBie.setTextColor(Color.parseColor("#FFFFFF"));

                                AppConfig.QYCZ_CHONGZU_TYPE = jsonReshuffle.optString("operationType");
                                txtCzfs.setText(jsonReshuffle.optString("operationTypeName"));
                                txtCzfs.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                            // An empty or missing currentUnit array keeps any earlier list; a
                            // non-empty one replaces it fully, mapping prParId to sId and
                            // parameterName to name.
                            JSONArray jsonArrayMoney = jsonObject.optJSONArray("currentUnit");
                            if (jsonArrayMoney != null && jsonArrayMoney.length() > 0) {
                                if (lists_moneyType != null) {
                                    lists_moneyType.clear();
                                }
                                for (int i = 0; i < jsonArrayMoney.length(); i++) {
                                    LebalBean bean = new LebalBean();
                                    JSONObject json = jsonArrayMoney.optJSONObject(i);
                                    bean.setsId(json.optString("prParId"));
                                    bean.setName(json.optString("parameterName"));
                                    lists_moneyType.add(bean);
                                }
                            }
                        }
                    } else {
                        String mes = object.optString("message");
                        ToastUtils.showLongToast(BianJiQiYeChongZuActivity.this, mes);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Network failure: closes the dialog and shows a retry toast, leaving the form as
                // it is.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(BianJiQiYeChongZuActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every picker uses request code 406 and is told apart later only by the result code it
        // returns.
        switch (v.getId()) {
            case R.id.fram_bj_blzc_back:
                finish();
                break;
            case R.id.fram_bj_blzc_save:
                updataBuLiangZiChan();
                break;
            case R.id.txt_bj_blzc_choice_title:
                Intent intentProName = new Intent(this, ProjectNameActivity.class);
                // The "flag" extra tells the shared picker which field it is serving; the current
                // title is passed so it can be edited.
                intentProName.putExtra("flag", "chongZu_title");
                intentProName.putExtra("name", txtTitle.getText().toString());
                startActivityForResult(intentProName, 406);
                break;
            case R.id.txt_bj_blzc_choice_zwzt:
                Intent intentZwzt = new Intent(this, SearchInfoActivity.class);
                startActivityForResult(intentZwzt, 406);
                break;
            case R.id.txt_bj_blzc_choice_xmlb:
                Intent intentXmlb = new Intent(this, FbsjChoiceHysfActivity.class);
                // The same picker class serves project category, industry identity and
                // restructuring mode, chosen by flags fbqycz_xmlb, fbqycz_hysf and fbqycz_czfs.
                intentXmlb.putExtra("flag", "fbqycz_xmlb");
                intentXmlb.putExtra("type", "");
                startActivityForResult(intentXmlb, 406);
                break;
            case R.id.txt_bj_blzc_choice_hysf:
                Intent intentHysf = new Intent(this, FbsjChoiceHysfActivity.class);
                intentHysf.putExtra("flag", "fbqycz_hysf");
                intentHysf.putExtra("type", "");
                startActivityForResult(intentHysf, 406);
                break;
            case R.id.txt_bj_blzc_choice_czfs:
                Intent intentFbsj = new Intent(this, FbsjChoiceHysfActivity.class);
                intentFbsj.putExtra("flag", "fbqycz_czfs");
                intentFbsj.putExtra("type", "");
                startActivityForResult(intentFbsj, 406);
                break;
            case R.id.txt_bj_blzc_choice_diqu:
                Intent intentDiqu = new Intent(this, ProjectAreaActivity.class);
                startActivityForResult(intentDiqu, 406);
                break;
            case R.id.txt_bj_blzc_choice_weizhi:
                // The map picker needs a city name. diQuName is filled by the loaded record or by
                // the area picker (result 107), so until one of them runs this only shows a toast.
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(this, "请选择项目所在地区!");
                    break;
                } else {
                    Intent intent = new Intent(this, MyGdMapNoLocationActivity.class);
                    // Both "Flag" and "flag" extras are sent; the keys differ only in case and are
                    // separate entries.
                    intent.putExtra("Flag", "10156");
                    intent.putExtra("Area", diQuName);
                    intent.putExtra("flag", "qiYeChongZu");
                    intent.putExtra("strLat", strLat);
                    intent.putExtra("strLng", strLng);
                    startActivityForResult(intent, 406);
                }
                break;
            case R.id.txt_bj_qycz_zczl_dw:
                // Unit popups: 1 writes the asset-amount unit and 2 writes the debt unit, and each
                // shows the chosen name in the tapped TextView.
                showMoneyDwPop(1, txtZczl_Dw);
                break;
            case R.id.txt_bj_qycz_yfzw_dw:
                showMoneyDwPop(2, txtZhaiWu_Dw);
                break;
            case R.id.txt_bj_qycz_zqrlb:
                Intent intentzqrLeibie = new Intent(this, FbYxzjActivity.class);
                intentzqrLeibie.putExtra("flag", "ZhaiQuanRen");
                startActivityForResult(intentzqrLeibie, 406);
                break;
            case R.id.txt_bj_qycz_picture:
                Intent intentPic = new Intent(this, BlzcPicOrVideoActivity.class);
                intentPic.putExtra("flag", "blzc_picture");
                // The attachment screens get the id from the detail response, so they receive an
                // empty string if the load failed.
                intentPic.putExtra("id", id);
                startActivityForResult(intentPic, 406);
                break;
            case R.id.txt_bj_qycz_video:
                Intent intentVideo = new Intent(this, BlzcPicOrVideoActivity.class);
                intentVideo.putExtra("flag", "blzc_video");
                intentVideo.putExtra("id", id);
                startActivityForResult(intentVideo, 406);
                break;
            case R.id.txt_bj_qycz_wts:
                Intent intentWts = new Intent(this, BlzcPicOrVideoActivity.class);
                intentWts.putExtra("flag", "blzc_weiTuoShu");
                intentWts.putExtra("id", id);
                startActivityForResult(intentWts, 406);
                break;
            case R.id.txt_bj_qycz_fujian:
                Intent intentFile = new Intent(this, RonZiPlanActivity.class);
                intentFile.putExtra("id", id);
                intentFile.putExtra("flag", "blzc_file");
                startActivityForResult(intentFile, 406);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes map to fields: 102 title, 104 debtor company, 111 project category, 112
        // industry identity, 107 area, 1120 restructuring mode, 108 exact address, 110 creditor
        // type.
        if (requestCode == 406) {
            String item;
            switch (resultCode) {
                case 102:
                    item = data.getStringExtra("proName");
                    // An empty or missing title is ignored, so the previous title stays.
                    if (item != null && !"".equals(item)) {
                        txtTitle.setText(item);
                        txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        AppConfig.QYCZ_TITLE = item;
                    }
                    break;
                case 104:
                    // Written without an empty check, so whatever comes back under comName
                    // replaces the stored company name.
                    AppConfig.QYCZ_ZWZT_NAME = data.getStringExtra("comName");
                    txtZwzt.setText(AppConfig.QYCZ_ZWZT_NAME);
                    txtZwzt.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 111://项目类别
                    item = data.getStringExtra("item");
                    if (item != null && !"".equals(item)) {
                        txtXmlb.setText(item);
                        txtXmlb.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    // The category codes are stored even when the display text is empty, unlike
                    // the 112, 1120 and 110 branches, which update AppConfig only inside the
                    // check.
                    AppConfig.QYCZ_XM_LEIBIE = data.getStringExtra("ids");
                    break;
                case 112://行业身份
                    item = data.getStringExtra("item");
                    if (item != null && !"".equals(item)) {
                        txtHysf.setText(item);
                        txtHysf.setTextColor(Color.parseColor("#FFFFFF"));

                        AppConfig.QYCZ_HANGYE_SHENFEN = data.getStringExtra("ids");
                    }
                    break;

                case 107:
                    // Picking a new area also replaces the map seed coordinates with those
                    // returned for the area.
                    AppConfig.QYCZ_DIQU = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    txtDiQu.setText(diQuName);
                    txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    // A new area makes the old exact address stale, so it is cleared and shown as
                    // a grey placeholder; save then stops at the address check until a point is
                    // picked again.
                    txtWeiZhi.setText("请在地图上选择项目具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    AppConfig.QYCZ_JTWZ = "";
                    break;
                case 1120://重组方式
                    item = data.getStringExtra("item");
                    if (item != null && !"".equals(item)) {
                        txtCzfs.setText(item);
                        txtCzfs.setTextColor(Color.parseColor("#FFFFFF"));
                        AppConfig.QYCZ_CHONGZU_TYPE = data.getStringExtra("ids");
                    }
                    break;
                case 108://具体位置
                    // AppConfig keeps detailAdd, which is sent as "address", while the label shows
                    // the separate address extra.
                    AppConfig.QYCZ_JTWZ = data.getStringExtra("detailAdd");
                    String dz = data.getStringExtra("address");
                    txtWeiZhi.setText(dz);
                    txtWeiZhi.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 110://债权人类型
                    item = data.getStringExtra("item");
                    if (item != null && !"".equals(item)) {
                        txtZqrLeiBie.setText(item);
                        txtZqrLeiBie.setTextColor(Color.parseColor("#FFFFFF"));
                        AppConfig.QYCZ_ZQR_LEIBIE = data.getStringExtra("ids");
                    }
                    break;
            }
        }
    }

    /**
     * Saves the edited record. Checks run in a fixed order (title, company, category, industry
     * identity, mode, area, address, asset amount, debt amount, creditor type, reason), and the
     * first empty one shows its toast and stops the save.
     */
    private void updataBuLiangZiChan() {
        if ("".equals(AppConfig.QYCZ_TITLE)) {
            ToastUtils.showLongToast(this, "请输入重组标题!");
            return;
        }
        if ("".equals(AppConfig.QYCZ_ZWZT_NAME)) {
            ToastUtils.showLongToast(this, "请输入债务主体名称!");
            return;
        }
        if ("".equals(AppConfig.QYCZ_XM_LEIBIE)) {
            ToastUtils.showLongToast(this, "请选择项目类别!");
            return;
        }
        if ("".equals(AppConfig.QYCZ_HANGYE_SHENFEN)) {
            ToastUtils.showLongToast(this, "请选择你的行业身份!");
            return;
        }
        if ("".equals(AppConfig.QYCZ_CHONGZU_TYPE)) {
            ToastUtils.showLongToast(this, "请选择您的重组方式!");
            return;
        }
        if ("".equals(AppConfig.QYCZ_DIQU)) {
            ToastUtils.showLongToast(this, "请选择项目所在地区!");
            return;
        }
        if ("".equals(AppConfig.QYCZ_JTWZ)) {
            ToastUtils.showLongToast(this, "请在地图上选择项目具体位置!");
            return;
        }
        // The two amounts are read from the EditTexts, not AppConfig, and copied back on success
        // so the posted values match the screen.
        if ("".equals(edtZczl.getText().toString())) {
            ToastUtils.showLongToast(this, "请填写资产总量金额!");
            return;
        } else {
            AppConfig.QYCZ_ZICHAN_ZONGZHI = edtZczl.getText().toString();
        }
        if ("".equals(edtZhaiWu.getText().toString())) {
            ToastUtils.showLongToast(this, "请填写债务总量金额!");
            return;
        } else {
            AppConfig.QYCZ_ZHAIWUHEJI = edtZhaiWu.getText().toString();
        }
        if ("".equals(AppConfig.QYCZ_ZQR_LEIBIE)) {
            ToastUtils.showLongToast(this, "请选择债务类别!");
            return;
        }
        if ("".equals(edtLiYou.getText().toString())) {
            ToastUtils.showLongToast(this, "请填写重组理由!");
            return;
        }
        // The body is {"main":{...},"reshuffle":{...},"phoneNum":...,"email":...}, the same shape
        // as the detail response.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map params = new HashMap<>();
        Map mainMap = new HashMap();
        Map reshuffleMap = new HashMap();
        // The record id sent back is the launching intent's extra, the same value used to load it.
        mainMap.put("id", getIntent().getStringExtra("id"));
        mainMap.put("title", AppConfig.QYCZ_TITLE);
        mainMap.put("companyName", AppConfig.QYCZ_ZWZT_NAME);
        mainMap.put("area", AppConfig.QYCZ_DIQU);
        mainMap.put("address", AppConfig.QYCZ_JTWZ);
        // These AppConfig values (landProjectId, landProjectDesc, lightspot) are not set anywhere
        // on this screen, so they go out with whatever AppConfig holds at save time.
        mainMap.put("landProjectId", AppConfig.QYCZ_PROJECT_XUANZE);
        mainMap.put("landProjectDesc", AppConfig.QYCZ_PROJECT_XUANZE_NAME);
        mainMap.put("projectType", AppConfig.QYCZ_XM_LEIBIE);
        mainMap.put("industryPosition", AppConfig.QYCZ_HANGYE_SHENFEN);
        mainMap.put("lightspot", AppConfig.QYCZ_LD_ID);
        mainMap.put("detail", edtLiYou.getText().toString());
        mainMap.put("shareFlag", AppConfig.QYCZ_SHARE_FLAG);

        reshuffleMap.put("assetMoney", AppConfig.QYCZ_ZICHAN_ZONGZHI);
        reshuffleMap.put("assetMoneyUnit", AppConfig.QYCZ_ZICHAN_ZONGZHI_DW);
        reshuffleMap.put("debtMoney", AppConfig.QYCZ_ZHAIWUHEJI);
        reshuffleMap.put("debtMoneyUnit", AppConfig.QYCZ_ZHAIWUHEJI_DW);
        reshuffleMap.put("operationType", AppConfig.QYCZ_CHONGZU_TYPE);
        // litigationStatus, assetType, debterType, claimMoney and claimMoneyUnit are likewise not
        // set on this screen and are posted as they stand in AppConfig.
        reshuffleMap.put("litigationStatus", AppConfig.QYCZ_SUSONG_QINGKUANG);
        reshuffleMap.put("claimerType", AppConfig.QYCZ_ZQR_LEIBIE);
        reshuffleMap.put("assetType", AppConfig.QYCZ_ZICHAN_QINGKUANG);
        reshuffleMap.put("debterType", AppConfig.QYCZ_ZWR_LEIBIE);
        reshuffleMap.put("claimMoney", AppConfig.QYCZ_ZHAIQUANHEJI);
        reshuffleMap.put("claimMoneyUnit", AppConfig.QYCZ_ZHAIQUANHEJI_DW);
        params.put("main", mainMap);
        params.put("reshuffle", reshuffleMap);
        params.put("phoneNum", edtPhone.getText().toString());
        params.put("email", edtEmail.getText().toString());
        Gson gson = new Gson();
        String json = gson.toJson(params);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "badAsset/badAssetDetailUpdateNew")
                .addParamJson(json)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String se = info.getRetDetail();
                LogUtils.d("企业重组更新：" + se);
                try {
                    JSONObject object = new JSONObject(se);
                    // The server message is shown for every parsed reply, whether it succeeded or
                    // not.
                    String mes = object.optString("message");
                    ToastUtils.showLongToast(BianJiQiYeChongZuActivity.this, mes);
                    String status = object.optString("status");
                    // On success the shared state is cleared before finishing, and result code 115
                    // tells the caller the record changed.
                    if ("200".equals(status)) {
                        cleanData();
                        Intent intent = new Intent();
                        BianJiQiYeChongZuActivity.this.setResult(115, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Reached after a success, a non-200 reply or a parse error, so the dialog is
                // always closed once a reply arrives.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(BianJiQiYeChongZuActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Resets every QYCZ_* static field to an empty string. Because these fields outlive the
     * activity, skipping this would carry old values into the next restructuring form; it runs on
     * successful save and again in onDestroy.
     */
    private void cleanData() {
        AppConfig.QYCZ_TITLE = "";
        AppConfig.QYCZ_ZWZT_NAME = "";
        AppConfig.QYCZ_XM_LEIBIE = "";
        AppConfig.QYCZ_HANGYE_SHENFEN = "";
        AppConfig.QYCZ_DIQU = "";
        AppConfig.QYCZ_JTWZ = "";
        AppConfig.QYCZ_PROJECT_XUANZE = "";
        AppConfig.QYCZ_PROJECT_XUANZE_NAME = "";
        AppConfig.QYCZ_ZICHAN_QINGKUANG = "";
        AppConfig.QYCZ_ZICHAN_ZONGZHI = "";
        AppConfig.QYCZ_ZICHAN_ZONGZHI_DW = "";
        AppConfig.QYCZ_SUSONG_QINGKUANG = "";
        AppConfig.QYCZ_ZQR_LEIBIE = "";
        AppConfig.QYCZ_ZHAIWUHEJI = "";
        AppConfig.QYCZ_ZHAIWUHEJI_DW = "";
        AppConfig.QYCZ_ZWR_LEIBIE = "";
        AppConfig.QYCZ_ZHAIQUANHEJI = "";
        AppConfig.QYCZ_ZHAIQUANHEJI_DW = "";
        AppConfig.QYCZ_LD_ID = "";
        AppConfig.QYCZ_SHARE_FLAG = "";
        AppConfig.QYCZ_VIEW_FLAG = "";
        AppConfig.QYCZ_VIEW_ROLEID = "";
    }

    /**
     * Shows the currency-unit list under the tapped TextView. item picks which AppConfig unit
     * field the choice is written to (1 asset, 2 debt, 3 claim amount), and other values only
     * update the label.
     */
    private void showMoneyDwPop(final int item, final TextView txtDw) {
        ppWindow = EasyPopup.create()
                .setContentView(this, R.layout.pop_child2)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // The anchor view is the TextView whose label the chosen unit replaces.
        ppWindow.showAtAnchorView(txtDw, 2, 0, 0, 0);
        ListView lstMoney = ppWindow.findViewById(R.id.lstview_pop_money);
        // Built on the shared list itself, so the adapter shows whatever initData has loaded at
        // the moment the popup opens.
        DateLstAdapter adapter = new DateLstAdapter(this, lists_moneyType);
        lstMoney.setAdapter(adapter);

        lstMoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (item == 1) {
                    // The unit code (sId) is stored for the request, while the readable name goes
                    // to the label below.
                    AppConfig.QYCZ_ZICHAN_ZONGZHI_DW = lists_moneyType.get(position).getsId();
                } else if (item == 2) {
                    AppConfig.QYCZ_ZHAIWUHEJI_DW = lists_moneyType.get(position).getsId();
                } else if (item == 3) {
                    AppConfig.QYCZ_ZHAIQUANHEJI_DW = lists_moneyType.get(position).getsId();
                }

                txtDw.setText(lists_moneyType.get(position).getName());
                ppWindow.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static form state whenever the screen goes away, whether it was saved or not,
        // so an abandoned edit does not leak into later forms.
        cleanData();
    }
}
