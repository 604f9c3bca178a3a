/*
 * Collects the inputs for a real-estate investment estimate, checks the required ones, and posts
 * them as one JSON object to the server, then opens the returned report. Most figure EditTexts
 * have watchers that pass their text to changeEditTextData after every edit. That method rewrites
 * the text in place to drop a leading dot or zero and to cut decimals to two places. Grouped costs
 * and financing come back from sub-screens started with request code 205, and onActivityResult
 * tells them apart by result code and stores their totals and parts in the str fields. tiJiaoData
 * reads those fields and the EditTexts once the submit button passes validation, and
 * reSetCleanData puts views and fields back to their placeholders.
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
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the views wired in initView, so onClick dispatches on the
 * view id.
 */
public class TouZiGaiSuanActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    /**
     * Opens the user's saved estimate list in SyMenuActivity.
     */
    private TextView txtWdgs;
    private TextView txtProName;//项目名称
    private TextView txtProZt;//项目主体
    private TextView txtProAddress;//项目位置
    private TextView txtTdxz;//土地性质
    private TextView txtSzpb;//商住配比
    private EditText edtTdmj;//土地面积
    private EditText edtCjjg;//成交价格
    private EditText edtRjl;//容积率
    private EditText edtJzzmj;//建筑总面积
    private EditText edtSymj;//商业总面积
    private EditText edtZzmj;//住宅总面积
    private EditText edtGhsjfy;//规划设计总费用
    private EditText edtPtfy;//配套建设总费用
    /**
     * These read-only summaries show the totals that onActivityResult receives from the
     * sub-screens; reSetCleanData restores their placeholder text and colour.
     */
    private TextView txtGpgjfy;//公配工建总费用
    private TextView txtGczfy;//工程总费用
    private TextView txtYycb;//运营总成本
    private TextView txtZqrz;//债权融资
    private TextView txtGqrz;//股权融资
    private EditText edtZzysjj;//住宅预售均价
    private EditText edtSyysjj;//商业预售均价
    private EditText edtCwysjj;//车位预售均价
    /**
     * The parking count has no text watcher, so its text is submitted exactly as typed, without
     * the dot and decimal rewriting most other figure fields get.
     */
    private EditText edtCwNum;//车位数量
    private EditText edtSwzcb;//税务总成本

    /**
     * The reset button clears the form through reSetCleanData.
     */
    private FrameLayout framChongZhi;
    /**
     * The submit button; onClick checks the required inputs in a fixed order before calling
     * tiJiaoData.
     */
    private FrameLayout framYjcs;

    /**
     * The popup is built once in initView and reused; initUploadPop rebinds its four rows every
     * time it is shown.
     */
    private EasyPopup myUploadPop;//土地性质选择弹窗

    /**
     * An empty string means not chosen yet. The submit check tests strTdxz, strGpgjZcb, strGcZfy
     * and strYyZcb against "", and reSetCleanData sets them back to it.
     */
    private String strTdxz = "";//土地性质
    private String strSzpb = "";//商住配比
    /**
     * These hold the total and parts received from the sub-screens. Values from getStringExtra are
     * stored as they arrive, so a missing extra leaves null here, and tiJiaoData sends them under
     * nested keys.
     */
    private String strGpgjZcb = "";//公配工建总成本
    private String strGpgjYer = "";//幼儿园
    private String strGpgjZxx = "";//中学学
    private String strGpgjYy = "";//医院
    private String strGpgjGzf = "";//公租房
    private String strGpgjQt = "";//其他
    private String strGcZfy = "";//工程总费用
    private String strGcTf = "";//土方
    private String strGcJa = "";//建安
    private String strGcLb = "";//劳保
    private String strGcJg = "";//景观
    private String strGcJl = "";//监理
    private String strGcZz = "";//资质
    private String strGcOther = "";//其他
    private String strYyZcb = "";//运营总成本
    private String strYyGg = "";//广告
    private String strYyXs = "";//销售
    private String strYyRy = "";//人员
    private String strYyPp = "";//品牌
    private String strYyOther = "";//其他
    private String strZqrzJe = "";//融资金额
    private String strZqrzCb = "";//融资成本
    private String strZqrzZq = "";//融资周期
    private String strZqrzQt = "";//其他成本
    private String strGqrzJe = "";//股权融资金额
    private String strGqrzBl = "";//股权融资比例
    private String strGqrzQt = "";//股权融资其他


    private String cityId = "";
    private String cityName = "";
    /**
     * These coordinates are passed to the map picker. They change only when imported project data
     * brings a lat and a lng that are both non-empty strings.
     */
    private String strLat = "";//项目纬度
    private String strLng = "";//项目经度
    private String xmdrId = ""; //项目导入Id
    private String xmdrName = ""; //项目导入Name

    /**
     * These are sent as projectName, enterprise and address. proAdds holds the detailed address,
     * while txtProAddress shows the short one.
     */
    private String proName = "";
    private String cpName = "";
    private String proAdds = "";
    /**
     * Opened in initView from the "zcCookie" file; supplies the token used as request header and
     * userId, and the city name handed to the map picker.
     */
    private SharedPreferences share;//储存数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tou_zi_gai_suan;
    }

    @Override
    public void initView() {
        // Preferences must be opened before any click handler or tiJiaoData reads the token or
        // city name.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_tzgs_back);
        txtWdgs = findViewById(R.id.txt_tzgs_wdgs);
        txtProName = findViewById(R.id.txt_tzgs_choice_name);
        txtProZt = findViewById(R.id.txt_tzgs_choice_xmzt);
        txtProAddress = findViewById(R.id.txt_tzgs_choice_xmwz);
        txtTdxz = findViewById(R.id.txt_tzgs_tdxz);
        txtSzpb = findViewById(R.id.txt_tzgs_szpb);

        // Every listener registered in this method leads to a case in onClick.
        framBack.setOnClickListener(this);
        txtWdgs.setOnClickListener(this);
        txtProName.setOnClickListener(this);
        txtProZt.setOnClickListener(this);
        txtProAddress.setOnClickListener(this);
        txtTdxz.setOnClickListener(this);
        txtSzpb.setOnClickListener(this);


        edtTdmj = findViewById(R.id.edt_tzgs_tdmj);
        edtCjjg = findViewById(R.id.edt_tzgs_cjjg);
        edtRjl = findViewById(R.id.edt_tzgs_rjl);
        edtJzzmj = findViewById(R.id.edt_tzgs_jzzmj);
        edtSymj = findViewById(R.id.edt_tzgs_symj);
        edtZzmj = findViewById(R.id.edt_tzgs_zzmj);
        edtGhsjfy = findViewById(R.id.edt_tzgs_ghsjfy);
        edtPtfy = findViewById(R.id.edt_tzgs_ptfy);
        // The public-facilities total is a TextView rather than an EditText because its value
        // comes from GongPeiGongJianActivity, not from typing.
        txtGpgjfy = findViewById(R.id.txt_tzgs_gpgjfy);
        txtGpgjfy.setOnClickListener(this);
        txtGczfy = findViewById(R.id.txt_tzgs_gczfy);
        txtYycb = findViewById(R.id.txt_tzgs_yycb);
        txtZqrz = findViewById(R.id.txt_tzgs_zqrz);
        txtGqrz = findViewById(R.id.txt_tzgs_gqrz);
        edtZzysjj = findViewById(R.id.edt_tzgs_zzysj);
        edtSyysjj = findViewById(R.id.edt_tzgs_syysj);
        edtCwysjj = findViewById(R.id.edt_tzgs_cwysj);
        edtCwNum = findViewById(R.id.edt_tzgs_cwnum);
        edtSwzcb = findViewById(R.id.edt_tzgs_swzcb);

        framChongZhi = findViewById(R.id.fram_tzgs_cz);
        framYjcs = findViewById(R.id.fram_tzgs_yjcs);

        txtGczfy.setOnClickListener(this);
        txtYycb.setOnClickListener(this);
        txtZqrz.setOnClickListener(this);
        txtGqrz.setOnClickListener(this);
        framChongZhi.setOnClickListener(this);
        framYjcs.setOnClickListener(this);

        // The popup spans the screen width and dims the background to half-opaque black. Focus and
        // outside touches are enabled, so tapping outside it closes it without a choice.
        myUploadPop = EasyPopup.create().setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Each figure watcher hands its field's full current text and a type code to
        // changeEditTextData; the code tells that method which EditText to rewrite, and "0" here
        // means land area.
        edtTdmj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //被修改的字符串
                String pastValue = edtTdmj.getText().toString();
                changeEditTextData(pastValue, "0");
            }
        });
        // Code "1" identifies the transaction price field.
        edtCjjg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //被修改的字符串
                String pastValue = edtCjjg.getText().toString();
                changeEditTextData(pastValue, "1");
            }
        });
        edtRjl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Code "3" identifies the total building area field.
        edtJzzmj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //被修改的字符串
                String pastValue = edtJzzmj.getText().toString();
                changeEditTextData(pastValue, "3");
            }
        });
        // The commercial and residential areas use codes "10" and "11", added after the codes "0"
        // to "9".
        edtSymj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //被修改的字符串
                String pastValue = edtSymj.getText().toString();
                changeEditTextData(pastValue, "10");
            }
        });
        edtZzmj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //被修改的字符串
                String pastValue = edtZzmj.getText().toString();
                changeEditTextData(pastValue, "11");
            }
        });
        // Codes "4" and "5" identify the design cost and supporting cost fields.
        edtGhsjfy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //被修改的字符串
                String pastValue = edtGhsjfy.getText().toString();
                changeEditTextData(pastValue, "4");
            }
        });
        edtPtfy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //被修改的字符串
                String pastValue = edtPtfy.getText().toString();
                changeEditTextData(pastValue, "5");
            }
        });
        // Codes "6", "7" and "8" identify the residential, commercial and parking presale price
        // fields.
        edtZzysjj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //被修改的字符串
                String pastValue = edtZzysjj.getText().toString();
                changeEditTextData(pastValue, "6");
            }
        });
        edtSyysjj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //被修改的字符串
                String pastValue = edtSyysjj.getText().toString();
                changeEditTextData(pastValue, "7");
            }
        });
        edtCwysjj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //被修改的字符串
                String pastValue = edtCwysjj.getText().toString();
                changeEditTextData(pastValue, "8");
            }
        });
        // Code "9" identifies the total tax cost field.
        edtSwzcb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //被修改的字符串
                String pastValue = edtSwzcb.getText().toString();
                changeEditTextData(pastValue, "9");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every sub-screen here is started with request code 205; the result code it returns
        // selects the branch in onActivityResult.
        switch (v.getId()) {
            case R.id.fram_tzgs_back:
                finish();
                break;
            case R.id.txt_tzgs_wdgs:
                Intent intentWode = new Intent(TouZiGaiSuanActivity.this, SyMenuActivity.class);
                // The list page loads in SyMenuActivity from a URL that carries the stored token
                // as userId, or an empty userId if no token is stored. txtRight sets the label of
                // that screen's right-hand action.
                intentWode.putExtra("url", AppConfig.IP4 + "tool/myInvestmentCountListPage?userId=" + share.getString("token", ""));
                intentWode.putExtra("txtRight", "编辑");
                startActivity(intentWode);
                break;
            case R.id.txt_tzgs_choice_name://项目名称
                // ProjectNameActivity gets flag "project_name"; the chosen name comes back under
                // result code 1003.
                Intent intent = new Intent(TouZiGaiSuanActivity.this, ProjectNameActivity.class);
                intent.putExtra("flag", "project_name");
                startActivityForResult(intent,205);
                break;
            case R.id.txt_tzgs_choice_xmzt://主体公司
                // The company search reports its choice under result code 104 with extra
                // "comName".
                startActivityForResult(new Intent(TouZiGaiSuanActivity.this,SearchInfoActivity.class),205);
                break;
            case R.id.txt_tzgs_choice_xmwz://项目位置
                // The map picker gets the stored city name and the current strLat and strLng,
                // which are empty until imported project data fills them. The chosen place comes
                // back under result code 110.
                String city = share.getString("cityName", "");
                Intent intentAdd = new Intent(TouZiGaiSuanActivity.this, MyGdMapNoLocationActivity.class);
                intentAdd.putExtra("Flag", "10156");
                intentAdd.putExtra("Area", city);
                intentAdd.putExtra("strLat", strLat);
                intentAdd.putExtra("strLng", strLng);
                startActivityForResult(intentAdd, 205);
                break;
            case R.id.txt_tzgs_tdxz:
                // The popup is shown first and bound afterwards. initUploadPop only needs the
                // popup's views, which exist since setContentView ran in initView.
                myUploadPop.showAtLocation(findViewById(R.id.rela_tzgs_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;
            case R.id.txt_tzgs_szpb:
                // The mix ratio returns under 502; the cost screens started below return under
                // 504, 506 and 508, and the two financing screens under 510 and 512.
                startActivityForResult(new Intent(TouZiGaiSuanActivity.this,ShangZhuPeiBiActivity.class),205);
                break;
            case R.id.txt_tzgs_gpgjfy:
                startActivityForResult(new Intent(TouZiGaiSuanActivity.this,GongPeiGongJianActivity.class),205);
                break;
            case R.id.txt_tzgs_gczfy:
                startActivityForResult(new Intent(TouZiGaiSuanActivity.this,GongChenZfyActivity.class),205);
                break;
            case R.id.txt_tzgs_yycb:
                startActivityForResult(new Intent(TouZiGaiSuanActivity.this,YunYingChengBenActivity.class),205);
                break;
            case R.id.txt_tzgs_zqrz:
                startActivityForResult(new Intent(TouZiGaiSuanActivity.this,TzgsZqrzActivity.class),205);
                break;
            case R.id.txt_tzgs_gqrz:
                startActivityForResult(new Intent(TouZiGaiSuanActivity.this,TzgsGqrzActivity.class),205);
                break;
            case R.id.fram_tzgs_cz:
                // Reset needs no confirmation; one tap empties every input at once.
                reSetCleanData();
                break;
            case R.id.fram_tzgs_yjcs:
                // The checks run in this order and stop at the first missing value, so a tap shows
                // at most one toast. Project name, company, address, mix ratio, presale prices,
                // parking count, tax and both financing groups are not checked and may be sent
                // empty.
                if ("".equals(strTdxz)) {
                    ToastUtils.showLongToast(TouZiGaiSuanActivity.this, "请选择土地性质!");
                } else if ("".equals(edtTdmj.getText().toString())) {
                    ToastUtils.showLongToast(TouZiGaiSuanActivity.this, "请输入土地净面积!");
                } else if ("".equals(edtCjjg.getText().toString())) {
                    ToastUtils.showLongToast(TouZiGaiSuanActivity.this, "请输入土地成交价格!");
                } else if ("".equals(edtRjl.getText().toString())) {
                    ToastUtils.showLongToast(TouZiGaiSuanActivity.this, "请输入容积率!");
                } else if ("".equals(edtJzzmj.getText().toString())) {
                    ToastUtils.showLongToast(TouZiGaiSuanActivity.this, "请输入地上地下建筑总面积!");
                } else if ("".equals(edtSymj.getText().toString())) {
                    ToastUtils.showLongToast(TouZiGaiSuanActivity.this, "请输入商业总面积!");
                } else if ("".equals(edtZzmj.getText().toString())) {
                    ToastUtils.showLongToast(TouZiGaiSuanActivity.this, "请输入住宅总面积!");
                } else if ("".equals(edtGhsjfy.getText().toString())) {
                    ToastUtils.showLongToast(TouZiGaiSuanActivity.this, "请输入设计规划总费用!");
                } else if ("".equals(edtPtfy.getText().toString())) {
                    ToastUtils.showLongToast(TouZiGaiSuanActivity.this, "请输入配套总费用!");
                } else if ("".equals(strGpgjZcb)) {
                    ToastUtils.showLongToast(TouZiGaiSuanActivity.this, "请输入公配公建总费用!");
                } else if ("".equals(strGcZfy)) {
                    ToastUtils.showLongToast(TouZiGaiSuanActivity.this, "请输入工程总费用!");
                } else if ("".equals(strYyZcb)) {
                    ToastUtils.showLongToast(TouZiGaiSuanActivity.this, "请输入开发相关费用!");
                } else {
                    // Reached only when land type, the eight typed land and cost figures, and the
                    // three cost totals are all non-empty.
                    tiJiaoData();
                }
                break;
        }
    }

    /**
     * Reuses a four-row layout by relabelling its rows as land types. Each row writes its label
     * into txtTdxz and strTdxz, switches the text to the chosen-value colour and closes the popup.
     * Calling this on every show replaces the earlier listeners, because setOnClickListener holds
     * one listener per view.
     */
    private void initUploadPop(EasyPopup mEasyPop) {
        FrameLayout fram1 = mEasyPop.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout fram2 = mEasyPop.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout fram3 = mEasyPop.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout fram4 = mEasyPop.findViewById(R.id.fram_fbsj_bdsp);
        TextView txt1 = mEasyPop.findViewById(R.id.txt_fbsj_pszp);
        TextView txt2 = mEasyPop.findViewById(R.id.txt_fbsj_bdxc);
        TextView txt3 = mEasyPop.findViewById(R.id.txt_fbsj_pssp);
        TextView txt4 = mEasyPop.findViewById(R.id.txt_fbsj_bdsp);
        txt1.setText("住宅用地");
        txt2.setText("商业用地");
        txt3.setText("工业用地");
        txt4.setText("其他");
        fram1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTdxz.setText("住宅用地");
                // #999FB1 is the colour used throughout for a filled-in value, while
                // reSetCleanData uses #565B67 for placeholders.
                txtTdxz.setTextColor(Color.parseColor("#999FB1"));
                strTdxz = "住宅用地";
                mEasyPop.dismiss();
            }
        });
        fram2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTdxz.setText("商业用地");
                txtTdxz.setTextColor(Color.parseColor("#999FB1"));
                strTdxz = "商业用地";
                mEasyPop.dismiss();
            }
        });
        fram3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTdxz.setText("工业用地");
                txtTdxz.setTextColor(Color.parseColor("#999FB1"));
                strTdxz = "工业用地";
                mEasyPop.dismiss();
            }
        });
        fram4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTdxz.setText("其他");
                txtTdxz.setTextColor(Color.parseColor("#999FB1"));
                strTdxz = "其他";
                mEasyPop.dismiss();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 205 is handled. Result codes not listed, such as a cancelled
        // sub-screen, fall through and leave the form unchanged.
        switch (requestCode) {
            case 205:
                switch (resultCode){
                    case 104://项目主体
                        // cpName is overwritten even when the reply is empty, but the label only
                        // changes for a non-null, non-empty name, so the old text can stay on
                        // screen.
                        cpName = data.getStringExtra("comName");
                        if(cpName != null && !"".equals(cpName)){
                            txtProZt.setText(cpName);
                            txtProZt.setTextColor(Color.parseColor("#999FB1"));
                        }
                        break;
                    case 110://选址
                        // detailAdd feeds the address sent to the server, while address only
                        // updates the label.
                        proAdds =  data.getStringExtra("detailAdd");
                        String address = data.getStringExtra("address");
                        txtProAddress.setText(address);
                        txtProAddress.setTextColor(Color.parseColor("#999FB1"));
                        break;
                    case 502://商住配比
                        // Sub-screens return their main value under the extra "date"; the mix
                        // ratio is shown without a unit and kept in strSzpb.
                        strSzpb = data.getStringExtra("date");
                        txtSzpb.setText(strSzpb);
                        txtSzpb.setTextColor(Color.parseColor("#999FB1"));
                        break;
                    case 504://公配公建成本
                        // The total is shown with a 万元 suffix and also tested by the submit check;
                        // the five parts are kept only for the publicPartCost object.
                        strGpgjZcb = data.getStringExtra("date");
                        txtGpgjfy.setText(strGpgjZcb + "万元");
                        txtGpgjfy.setTextColor(Color.parseColor("#999FB1"));
                        strGpgjYer = data.getStringExtra("strYey");
                        strGpgjZxx = data.getStringExtra("strZxx");
                        strGpgjYy = data.getStringExtra("strYy");
                        strGpgjGzf = data.getStringExtra("strGzf");
                        strGpgjQt = data.getStringExtra("strOther");
                        break;
                    case 506://工程总费用
                        // The engineering total is shown with a 元/㎡ suffix, unlike the 万元 totals,
                        // while its seven parts go to projectTotalCost.
                        strGcZfy = data.getStringExtra("date");
                        txtGczfy.setText(strGcZfy + "元/㎡");
                        txtGczfy.setTextColor(Color.parseColor("#999FB1"));
                        strGcTf = data.getStringExtra("strTf");
                        strGcJa = data.getStringExtra("strJa");
                        strGcLb = data.getStringExtra("strLb");
                        strGcJg = data.getStringExtra("strJg");
                        strGcJl = data.getStringExtra("strJl");
                        strGcZz = data.getStringExtra("strZz");
                        strGcOther = data.getStringExtra("strOther");
                        break;
                    case 508://运营成本
                        // The operating total is the value the submit check tests as "开发相关费用"; its
                        // five parts go to operationTotalCost.
                        strYyZcb = data.getStringExtra("date");
                        txtYycb.setText(strYyZcb + "万元");
                        txtYycb.setTextColor(Color.parseColor("#999FB1"));
                        strYyGg = data.getStringExtra("strGg");
                        strYyXs = data.getStringExtra("strXs");
                        strYyRy = data.getStringExtra("strRy");
                        strYyPp = data.getStringExtra("strPp");
                        strYyOther = data.getStringExtra("strOther");
                        break;
                    case 510://债权融资
                        // The label shows only the debt amount; cost, period and other cost are
                        // kept for claimFinancing.
                        strZqrzJe = data.getStringExtra("strRzje");
                        txtZqrz.setText(strZqrzJe);
                        txtZqrz.setTextColor(Color.parseColor("#999FB1"));
                        strZqrzCb = data.getStringExtra("strRzcb");
                        strZqrzZq = data.getStringExtra("strRzzq");
                        strZqrzQt = data.getStringExtra("strOther");
                        break;
                    case 512://股权融资
                        // The equity ratio comes back under strCgbl and is sent as scale in
                        // equityFinancing.
                        strGqrzJe = data.getStringExtra("strRzje");
                        txtGqrz.setText(strGqrzJe);
                        txtGqrz.setTextColor(Color.parseColor("#999FB1"));
                        strGqrzBl = data.getStringExtra("strCgbl");
                        strGqrzQt = data.getStringExtra("strOther");
                        break;
                    case 560://项目导入
                        // Imported project data overwrites the land type and four figure fields;
                        // xmdrId and xmdrName are only stored.
                        xmdrId = data.getStringExtra("xmId");
                        xmdrName = data.getStringExtra("xmName");
                        String lat = data.getStringExtra("lat");
                        String lng = data.getStringExtra("lng");
                        // Coordinates keep their earlier values when either lat or lng is an empty
                        // string.
                        if(!"".equals(lat) && !"".equals(lng)){
                            strLat = lat;
                            strLng = lng;
                        }
                        strTdxz = data.getStringExtra("landTypeName");
                        txtTdxz.setText(strTdxz);
                        txtTdxz.setTextColor(Color.parseColor("#999FB1"));
                        // setText fires the watchers of the land area, price and building area
                        // fields, so imported numbers pass through changeEditTextData like typed
                        // ones. For example, "0500" would become "500".
                        edtTdmj.setText(data.getStringExtra("tdArea"));
                        edtCjjg.setText(data.getStringExtra("price"));
                        edtRjl.setText(data.getStringExtra("ronJiLv"));
                        edtJzzmj.setText(data.getStringExtra("jzzArea"));
                        break;
                    case 1003://项目名称
                        // Same rule as the company name: proName is always replaced, but the label
                        // changes only for a non-empty name.
                        proName = data.getStringExtra("proName");
                        if(proName != null && !"".equals(proName)){
                            txtProName.setText(proName);
                            txtProName.setTextColor(Color.parseColor("#999FB1"));
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Builds a map of top-level fields plus five nested maps and serializes it with Gson. The body
     * is therefore one JSON object with nested objects publicPartCost, projectTotalCost,
     * operationTotalCost, claimFinancing and equityFinancing. Figures are sent as the strings
     * shown, for example landArea "12.5", not as JSON numbers.
     */
    private void tiJiaoData() {
        // The loading dialog is created before the request and closed in both callbacks.
        final Dialog dialog1 = DialogUtils.createLoadingDialog(TouZiGaiSuanActivity.this, "加载中...");
        // The token is read again at submit time, so a token stored after this screen opened is
        // still used.
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> mapPubCost = new HashMap<String, Object>();
        Map<String, Object> mapGuCost = new HashMap<String, Object>();
        Map<String, Object> mapOper = new HashMap<String, Object>();
        Map<String, Object> mapZqrz = new HashMap<String, Object>();
        Map<String, Object> mapGqrz = new HashMap<String, Object>();

        map.put("projectName", proName);
        map.put("enterprise", cpName);
        map.put("address", proAdds);
        map.put("landType", strTdxz);
        // The EditTexts are read at submit time, so any rewrite done by changeEditTextData is
        // already applied.
        map.put("landArea", edtTdmj.getText().toString());
        map.put("price", edtCjjg.getText().toString());
        map.put("plotRatio", edtRjl.getText().toString());
        map.put("buildingArea", edtJzzmj.getText().toString());
        map.put("bizArea", edtSymj.getText().toString());
        map.put("houseArea", edtZzmj.getText().toString());
        map.put("designCost", edtGhsjfy.getText().toString());
        map.put("supportCost", edtPtfy.getText().toString());
        map.put("housePresellPrice", edtZzysjj.getText().toString());
        map.put("bizPresellPrice", edtSyysjj.getText().toString());
        map.put("stallPresellPrice", edtCwysjj.getText().toString());
        map.put("stallCount", edtCwNum.getText().toString());
        map.put("taxTotalCost", edtSwzcb.getText().toString());

        // A nested map becomes a nested JSON object; for example, publicPartCost becomes
        // {"totalCost": ..., "playScool": ..., ...}.
        mapPubCost.put("totalCost",strGpgjZcb);
        mapPubCost.put("playScool",strGpgjYer);
        mapPubCost.put("juniorMiddleSchool",strGpgjZxx);
        mapPubCost.put("hospital",strGpgjYy);
        mapPubCost.put("pubHouse",strGpgjGzf);
        mapPubCost.put("other",strGpgjQt);
        map.put("publicPartCost",mapPubCost);

        mapGuCost.put("totalCost",strGcZfy);
        mapGuCost.put("earthWork",strGcTf);
        mapGuCost.put("jianan",strGcJa);
        mapGuCost.put("workProtect",strGcLb);
        mapGuCost.put("greenView",strGcJg);
        mapGuCost.put("projectWatch",strGcJl);
        mapGuCost.put("aptitude",strGcZz);
        mapGuCost.put("other",strGcOther);
        map.put("projectTotalCost",mapGuCost);

        mapOper.put("totalCost",strYyZcb);
        mapOper.put("adCost",strYyGg);
        mapOper.put("sellCost",strYyXs);
        mapOper.put("personCost",strYyRy);
        mapOper.put("brandCost",strYyPp);
        mapOper.put("other",strYyOther);
        map.put("operationTotalCost",mapOper);

        mapZqrz.put("amount",strZqrzJe);
        mapZqrz.put("scale",strZqrzCb);
        mapZqrz.put("years",strZqrzZq);
        mapZqrz.put("otherCost",strZqrzQt);
        map.put("claimFinancing",mapZqrz);

        mapGqrz.put("amount",strGqrzJe);
        mapGqrz.put("scale",strGqrzBl);
        mapGqrz.put("otherCost",strGqrzQt);
        map.put("equityFinancing",mapGqrz);

        Gson gson = new Gson();
        String toJson = gson.toJson(map);
        // This is an asynchronous POST of the JSON body with the token in the header; the outcome
        // arrives in the Callback below.
        OkHttpUtil.getDefault()
                .doPostAsync(HttpInfo.Builder()
                                .addHead("token", token)
                                .setUrl(AppConfig.IP4 + "tool/createInvestmentCostCount")
                                .addParamJson(toJson)
                                .build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException {
                                String retDetail = info.getRetDetail();
                                LogUtils.d("投资概算提交--返回：" + retDetail);
                                try {
                                    JSONObject object = new JSONObject(retDetail);
                                    // optString turns a numeric status into text, so a reply with
                                    // status 200 as a number or as "200" both count as success.
                                    if("200".equals(object.optString("status"))){
                                        JSONObject data = object.optJSONObject("data");
                                        Intent intent = new Intent(TouZiGaiSuanActivity.this, SyMenuActivity.class);
                                        // Without a data object, SyMenuActivity is still started
                                        // but carries no url extra.
                                        if(data != null){
                                            intent.putExtra("url", AppConfig.IP4 + "tool/investmentCostReportDetailPage?reportId=" + data.optString("id"));
                                        }
                                        startActivity(intent);
                                    }else{
                                        // On a non-200 status, the server's message is shown and
                                        // the form stays as it was.
                                        String message = object.optString("message");
                                        ToastUtils.showLongToast(TouZiGaiSuanActivity.this,message);
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not valid JSON is only logged; the dialog
                                    // still closes because closeDialog comes after the try block.
                                    e.printStackTrace();
                                }
                                DialogUtils.closeDialog(dialog1);
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                DialogUtils.closeDialog(dialog1);
                                // After the toast, the screen is finished and the entered values
                                // are discarded.
                                ToastUtils.showLongToast(TouZiGaiSuanActivity.this, "服务器连接失败,请重试!");
                                finish();
                            }
                        });
    }

    /**
     * Puts each label back to its placeholder text and #565B67 colour and empties the matching
     * string fields, so the submit check treats them as missing again.
     */
    private void reSetCleanData() {
        txtProName.setText("请输入项目名称");
        txtProName.setTextColor(Color.parseColor("#565B67"));
        txtProZt.setText("请输入项目主体公司名称");
        txtProZt.setTextColor(Color.parseColor("#565B67"));
        txtProAddress.setText("请在地图上选择项目具体位置");
        txtProAddress.setTextColor(Color.parseColor("#565B67"));
        proName = "";
        cpName = "";
        proAdds = "";
        xmdrName = "";
        // Clearing an EditText fires its watcher with "", which changeEditTextData ignores, so
        // clearing does not cascade.
        edtTdmj.setText("");
        edtCjjg.setText("");
        edtRjl.setText("");
        edtJzzmj.setText("");
        edtSymj.setText("");
        edtZzmj.setText("");
        edtGhsjfy.setText("");
        edtPtfy.setText("");
        edtZzysjj.setText("");
        edtSyysjj.setText("");
        edtCwysjj.setText("");
        edtCwNum.setText("");
        edtSwzcb.setText("");
        txtTdxz.setText("请选择土地性质");
        txtTdxz.setTextColor(Color.parseColor("#565B67"));
        strTdxz = "";
        txtSzpb.setText("请选择商住配比");
        txtSzpb.setTextColor(Color.parseColor("#565B67"));
        txtGpgjfy.setText("请输入公配公建总费用");
        txtGpgjfy.setTextColor(Color.parseColor("#565B67"));
        // Strings are cleared together with their labels, so a label and the value sent for it
        // stay in step.
        strSzpb = "";
        strGpgjZcb = "";
        strGpgjYer = "";
        strGpgjZxx = "";
        strGpgjYy = "";
        strGpgjGzf = "";
        strGpgjQt = "";
        txtGczfy.setText("请输入每平米施工成本");
        txtGczfy.setTextColor(Color.parseColor("#565B67"));
        strGcZfy = "";
        strGcTf = "";
        strGcJa = "";
        strGcLb = "";
        strGcJg = "";
        strGcJl = "";
        strGcZz = "";
        strGcOther = "";
        txtYycb.setText("请输入开发相关费用");
        txtYycb.setTextColor(Color.parseColor("#565B67"));
        strYyZcb = "";
        strYyGg = "";
        strYyXs = "";
        strYyRy = "";
        strYyPp = "";
        strYyOther = "";
        txtZqrz.setText("请输入融资相关信息");
        txtZqrz.setTextColor(Color.parseColor("#565B67"));
        strZqrzJe = "";
        strZqrzCb = "";
        strZqrzZq = "";
        strZqrzQt = "";
        txtGqrz.setText("请输入融资相关信息");
        txtGqrz.setTextColor(Color.parseColor("#565B67"));
        strGqrzJe = "";
        strGqrzBl = "";
        strGqrzQt = "";
    }

    //规整输入：去掉开头的.和多余的0，小数最多保留两位
    private void changeEditTextData(String pastValue, String edtType) {
        // edtType picks the EditText to rewrite. A rewrite made inside afterTextChanged fires the
        // same watcher again with the new text. Each rewrite only shortens the text, so the
        // repeated calls stop once the text is in form.
        if ("".equals(pastValue)) {//值为空，不做处理
        } else {
            // A leading dot empties the field, so ".5" becomes "" rather than "0.5".
            if (pastValue.startsWith(".")) {//输入第一个为.
                if ("0".equals(edtType)) {//土地面积
                    edtTdmj.setText("");
                } else if ("1".equals(edtType)) {
                    edtCjjg.setText("");
                } else if ("2".equals(edtType)) {
                    edtRjl.setText("");
                } else if ("3".equals(edtType)) {
                    edtJzzmj.setText("");
                } else if ("4".equals(edtType)) {
                    edtGhsjfy.setText("");
                } else if ("5".equals(edtType)) {
                    edtPtfy.setText("");
                } else if ("6".equals(edtType)) {
                    edtZzysjj.setText("");
                } else if ("7".equals(edtType)) {
                    edtSyysjj.setText("");
                } else if ("8".equals(edtType)) {
                    edtCwysjj.setText("");
                } else if ("9".equals(edtType)) {
                    edtSwzcb.setText("");
                } else if ("10".equals(edtType)) {
                    edtSymj.setText("");
                } else if ("11".equals(edtType)) {
                    edtZzmj.setText("");
                }
            } else if (pastValue.startsWith("0") && pastValue.length() >= 2) {
                // "0." is kept so that values below one can be typed. Any other second character
                // drops the leading zero, so "05" becomes "5" and "0123" becomes "123". The cursor
                // goes to the end of the text the field ends up with.
                boolean b = ".".equals(pastValue.substring(1, 2));
                // One zero is removed per pass. For "007", the rewrite gives "07", and that
                // rewrite's own watcher call removes the next zero to leave "7". A lone "0" has
                // length 1, never reaches this branch, and stays.
                if (!b) {
                    if ("0".equals(edtType)) {//土地面积
                        edtTdmj.setText(pastValue.substring(1));
                        edtTdmj.setSelection(edtTdmj.getText().length());
                    } else if ("1".equals(edtType)) {
                        edtCjjg.setText(pastValue.substring(1));
                        edtCjjg.setSelection(edtCjjg.getText().length());
                    } else if ("2".equals(edtType)) {
                        edtRjl.setText(pastValue.substring(1));
                        edtRjl.setSelection(edtRjl.getText().length());
                    } else if ("3".equals(edtType)) {
                        edtJzzmj.setText(pastValue.substring(1));
                        edtJzzmj.setSelection(edtJzzmj.getText().length());
                    } else if ("4".equals(edtType)) {
                        edtGhsjfy.setText(pastValue.substring(1));
                        edtGhsjfy.setSelection(edtGhsjfy.getText().length());
                    } else if ("5".equals(edtType)) {
                        edtPtfy.setText(pastValue.substring(1));
                        edtPtfy.setSelection(edtPtfy.getText().length());
                    } else if ("6".equals(edtType)) {
                        edtZzysjj.setText(pastValue.substring(1));
                        edtZzysjj.setSelection(edtZzysjj.getText().length());
                    } else if ("7".equals(edtType)) {
                        edtSyysjj.setText(pastValue.substring(1));
                        edtSyysjj.setSelection(edtSyysjj.getText().length());
                    } else if ("8".equals(edtType)) {
                        edtCwysjj.setText(pastValue.substring(1));
                        edtCwysjj.setSelection(edtCwysjj.getText().length());
                    } else if ("9".equals(edtType)) {
                        edtSwzcb.setText(pastValue.substring(1));
                        edtSwzcb.setSelection(edtSwzcb.getText().length());
                    } else if ("10".equals(edtType)) {
                        edtSymj.setText(pastValue.substring(1));
                        edtSymj.setSelection(edtSymj.getText().length());
                    } else if ("11".equals(edtType)) {
                        edtZzmj.setText(pastValue.substring(1));
                        edtZzmj.setSelection(edtZzmj.getText().length());
                    }
                }

            } else {
                // Only the part after the first dot is trimmed. "12.345" splits into "12" and
                // "345", and cutting 3 − 2 = 1 character from the end gives "12.34". "12." splits
                // into one part and is kept, so the user can go on typing decimals.
                if (pastValue.contains(".")) {
                    String[] df = pastValue.split("\\.");
                    if (df.length > 1) {
                        if (df[1].length() > 2) {
                            if ("0".equals(edtType)) {//土地面积
                                // The cut length is text length minus the surplus digits. Pasting
                                // "1.23456" gives 7 − (5 − 2) = 4, which leaves "1.23".
                                // subSequence on a String returns a String, so the cast holds.
                                String contentFirst = (String) pastValue.subSequence(0, pastValue.length() - (df[1].length() - 2));
                                edtTdmj.setText(contentFirst);
                                // The cursor is put after the trimmed text so typing continues at
                                // the end.
                                edtTdmj.setSelection(contentFirst.length());
                            } else if ("1".equals(edtType)) {
                                String contentFirst = (String) pastValue.subSequence(0, pastValue.length() - (df[1].length() - 2));
                                edtCjjg.setText(contentFirst);
                                edtCjjg.setSelection(contentFirst.length());
                            } else if ("2".equals(edtType)) {
                                String contentFirst = (String) pastValue.subSequence(0, pastValue.length() - (df[1].length() - 2));
                                edtRjl.setText(contentFirst);
                                edtRjl.setSelection(contentFirst.length());
                            } else if ("3".equals(edtType)) {
                                String contentFirst = (String) pastValue.subSequence(0, pastValue.length() - (df[1].length() - 2));
                                edtJzzmj.setText(contentFirst);
                                edtJzzmj.setSelection(contentFirst.length());
                            } else if ("4".equals(edtType)) {
                                String contentFirst = (String) pastValue.subSequence(0, pastValue.length() - (df[1].length() - 2));
                                edtGhsjfy.setText(contentFirst);
                                edtGhsjfy.setSelection(contentFirst.length());
                            } else if ("5".equals(edtType)) {
                                String contentFirst = (String) pastValue.subSequence(0, pastValue.length() - (df[1].length() - 2));
                                edtPtfy.setText(contentFirst);
                                edtPtfy.setSelection(contentFirst.length());
                            } else if ("6".equals(edtType)) {
                                String contentFirst = (String) pastValue.subSequence(0, pastValue.length() - (df[1].length() - 2));
                                edtZzysjj.setText(contentFirst);
                                edtZzysjj.setSelection(contentFirst.length());
                            } else if ("7".equals(edtType)) {
                                String contentFirst = (String) pastValue.subSequence(0, pastValue.length() - (df[1].length() - 2));
                                edtSyysjj.setText(contentFirst);
                                edtSyysjj.setSelection(contentFirst.length());
                            } else if ("8".equals(edtType)) {
                                String contentFirst = (String) pastValue.subSequence(0, pastValue.length() - (df[1].length() - 2));
                                edtCwysjj.setText(contentFirst);
                                edtCwysjj.setSelection(contentFirst.length());
                            } else if ("9".equals(edtType)) {
                                String contentFirst = (String) pastValue.subSequence(0, pastValue.length() - (df[1].length() - 2));
                                edtSwzcb.setText(contentFirst);
                                edtSwzcb.setSelection(contentFirst.length());
                            } else if ("10".equals(edtType)) {
                                String contentFirst = (String) pastValue.subSequence(0, pastValue.length() - (df[1].length() - 2));
                                edtSymj.setText(contentFirst);
                                edtSymj.setSelection(contentFirst.length());
                            } else if ("11".equals(edtType)) {
                                String contentFirst = (String) pastValue.subSequence(0, pastValue.length() - (df[1].length() - 2));
                                edtZzmj.setText(contentFirst);
                                edtZzmj.setSelection(contentFirst.length());
                            }
                        }
                    }
                }
            }
        }
    }
}
