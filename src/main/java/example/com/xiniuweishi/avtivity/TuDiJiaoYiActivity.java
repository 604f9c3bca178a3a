/*
 * Collects the inputs for a land transaction cost calculation, posts them to the server and opens
 * the report page the server answers with. Pickers for city, project, developer and map location
 * are all started with request code 11, and onActivityResult tells their answers apart by result
 * code. A project answer fills company, location, land type, area, plot ratio and invoice price; a
 * city answer clears them again. Four bottom popups set land source, land type, transaction type
 * and role, and the land source decides which optional fee sections are shown. Watchers on most
 * numeric fields pass every edit through changeEditTextData, and the submit button runs a fixed
 * chain of checks before tiJiaoData sends the form.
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
import android.widget.LinearLayout;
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
 * Every clickable view in initView registers this activity as its listener, so onClick tells the
 * buttons apart by view id.
 */
public class TuDiJiaoYiActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Preferences file "zcCookie"; onClick and tiJiaoData read "token" from it, and the map picker
     * case reads "cityName".
     */
    private SharedPreferences share;
    private FrameLayout framBack;//返回
    private TextView txtWdcs;//我的测算
    private TextView txtCity;//城市
    private TextView txtXmDr;//项目导入
    private TextView txtKfdw;//开发单位
    private TextView txtTdAddress;//土地位置
    private TextView txtTdFrom;//土地来源
    private TextView txtTdXinZhi;//土地性质
    private EditText edtArea;//土地面积
    private EditText edtRonJiLv;//容积率
    private LinearLayout layChaiQianPart;//拆迁赔偿
    private EditText edtGuoDu;//过渡费
    private EditText edtChaiQian;//拆迁费
    private EditText edtAnZhi;//安置费
    private EditText edtOldFpjg;//原发票价格
    private EditText edtYpjg;//票面价格
    private LinearLayout layBjtdcrj;//补缴土地出让金
    private EditText edtBjtdcrj;//补交土地出让金
    private EditText edtCrjg;//出让价格
    private TextView txtJyType;//交易类型
    private TextView txtShenFen;//身份
    private FrameLayout framChongZhi;//重置
    private FrameLayout framCeSuan;//测算

    /**
     * All four popups use the same four-row layout. Their labels and row listeners are only set
     * when the popup is opened, in initFromPop, initXinZhiPop, initJyTypePop and initShenFenPop.
     */
    private EasyPopup tdFromPop;//土地来源
    private EasyPopup tdXinZhiPop;//土地性质
    private EasyPopup tdJyTypePop;//交易类型
    private EasyPopup tdShenFenPop;//身份

    /**
     * The str* values below are the ones sent to the server. An empty string means nothing has
     * been picked yet, and that is what the submit checks in onClick test for.
     */
    private String strComName = "";//公司名称
    private String strWeiZhi = "";//位置
    private String strFrom = "";//土地来源
    private String strXinZhi = "";//土地性质
    private String strJyType = "";//交易类型
    private String strShengFen = "";//身份

    /**
     * Stays empty until a city result (107) arrives. The project import button will not open while
     * it is empty, and reSetCleanData empties it again.
     */
    private String cityId = ""; //城市id
    private String cityName = "";//城市名称
    /**
     * Coordinates passed to the map picker as "strLat" and "strLng". A city result sets them, and
     * a project result replaces them only when both of its values are non-empty.
     */
    private String strLat = "";//纬度
    private String strLng = "";//经度

    /**
     * Filled by a project result (560) and emptied when a different city is picked.
     */
    private String xmdrId = "";
    private String xmdrName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Needs to come before any click can happen, because the "我的测算" and map-location cases
        // read from share.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        //顶部
        framBack = (FrameLayout) findViewById(R.id.fram_tdjy_back);
        txtWdcs = (TextView) findViewById(R.id.txt_tdjy_wdcs);
        //中间部分
        txtCity = (TextView) findViewById(R.id.txt_tdjy_choice_area);
        txtXmDr = (TextView) findViewById(R.id.txt_tdjy_choice_proxz);
        txtKfdw = (TextView) findViewById(R.id.txt_tdjy_kfdw);
        txtTdAddress = (TextView) findViewById(R.id.txt_tdjy_tdwz);
        txtTdFrom = (TextView) findViewById(R.id.txt_tdjy_tdly);
        txtTdXinZhi = (TextView) findViewById(R.id.txt_tdjy_tdxz);
        edtArea = (EditText) findViewById(R.id.edt_tdjy_tdmj);
        edtRonJiLv = (EditText) findViewById(R.id.edt_tdjy_rjl);
        //监听设置
        framBack.setOnClickListener(this);
        txtWdcs.setOnClickListener(this);
        txtCity.setOnClickListener(this);
        txtXmDr.setOnClickListener(this);
        txtKfdw.setOnClickListener(this);
        txtTdAddress.setOnClickListener(this);
        txtTdFrom.setOnClickListener(this);
        txtTdXinZhi.setOnClickListener(this);
        // Starts in whatever state the layout gives it; after that, only the land source popup
        // changes its visibility.
        layChaiQianPart = (LinearLayout) findViewById(R.id.lay_tdjy_cpg_part);//土地来源选择城棚改时展示
        edtGuoDu = (EditText) findViewById(R.id.edt_tdjy_gdf);
        edtChaiQian = (EditText) findViewById(R.id.edt_tdjy_cqfy);
        edtAnZhi = (EditText) findViewById(R.id.edt_tdjy_azfy);
        edtOldFpjg = (EditText) findViewById(R.id.edt_tdjy_yfpjg);
        edtYpjg = (EditText) findViewById(R.id.edt_tdjy_ypjg);
        layBjtdcrj = (LinearLayout) findViewById(R.id.lay_tdjy_bjtdcrj);//土地来源选择土地变性时展示
        edtBjtdcrj = (EditText) findViewById(R.id.edt_tdjy_bjtdcrj);
        edtCrjg = (EditText) findViewById(R.id.edt_tdjy_crjg);
        txtJyType = (TextView) findViewById(R.id.txt_tdjy_jyfs);
        txtShenFen = (TextView) findViewById(R.id.txt_tdjy_shenfen);
        //底部
        framChongZhi = (FrameLayout) findViewById(R.id.fram_tdjy_cz);
        framCeSuan = (FrameLayout) findViewById(R.id.fram_tdjy_ljcs);
        //监听设置
        txtJyType.setOnClickListener(this);
        txtShenFen.setOnClickListener(this);
        framChongZhi.setOnClickListener(this);
        framCeSuan.setOnClickListener(this);

        // Must run after every EditText above has been bound, because initPopView attaches the
        // text watchers to these fields.
        initPopView();

    }

    @Override
    public int intiLayout() {
        // BaseActivity inflates this layout, which supplies every view id looked up in initView,
        // including rela_tdjy_main, the anchor for the popups.
        return R.layout.activity_tu_di_jiao_yi;
    }

    @Override
    public void initData() {

    }

    /**
     * Builds the four popups with the same settings: full screen width, dismissed by a touch
     * outside, and the screen behind dimmed to half strength with black. It then attaches a
     * watcher to each numeric field, and each watcher passes the field's own code to
     * changeEditTextData.
     */
    private void initPopView()  {
        //土地来源
        tdFromPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //土地性质
        tdXinZhiPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //交易类型
        tdJyTypePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //身份
        tdShenFenPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();


        edtArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The work is done in afterTextChanged, so the check sees the whole new text once
                // the edit has been applied. The rewrite inside changeEditTextData then comes back
                // through this same method.
                String trim = s.toString();
                changeEditTextData(trim,"0");
            }
        });

        edtRonJiLv.addTextChangedListener(new TextWatcher() {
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

        // The three fee watchers (codes 2, 3 and 4) belong to fields in layChaiQianPart, so they
        // only see typing while that section is shown. Text set from code still reaches them.
        edtGuoDu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                changeEditTextData(trim,"2");
            }
        });

        edtChaiQian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                changeEditTextData(trim,"3");
            }
        });

        edtAnZhi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                changeEditTextData(trim,"4");
            }
        });

        edtOldFpjg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                changeEditTextData(trim,"5");
            }
        });

        // Face price is normalised like the other amounts, but no submit check requires it, so an
        // empty value is sent as an empty string.
        edtYpjg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                changeEditTextData(trim,"6");
            }
        });

        edtCrjg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                changeEditTextData(trim,"7");
            }
        });

        // Top-up field inside layBjtdcrj, code 8. Its value is only required when the land source
        // is "土地变性".
        edtBjtdcrj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                changeEditTextData(trim,"8");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case either opens a picker, opens a popup, resets the form or submits. Only the
        // submit case and the project import case can end early with a toast.
        switch (v.getId()){
            case R.id.fram_tdjy_back://返回
                this.finish();
                break;
            case R.id.txt_tdjy_wdcs://我的测算
                // The stored token is put into the query string as userId for the calculation list
                // page. An empty string is used when no token is stored.
                String cookie = share.getString("token", "");
                String url = AppConfig.IP4+"tool/myLandCountListPage?userId="+cookie;
                Intent intent2 = new Intent(this, SyMenuActivity.class);
                intent2.putExtra("url",url);
                intent2.putExtra("txtRight","编辑");
                // Every picker shares request code 11, so the result code alone tells
                // onActivityResult which picker answered.
                startActivityForResult(intent2,11);
                break;
            case R.id.txt_tdjy_choice_area://选择地区
                Intent intent3 = new Intent(this, ProjectAreaActivity.class);
                startActivityForResult(intent3,11);
                break;
            case R.id.txt_tdjy_choice_proxz://选择项目
                // The project search is filtered by the chosen city, sent as "cityCode", so it
                // cannot open before a city result has set cityId.
                if("".equals(cityId)) {
                    ToastUtils.showLongToast(this, "请选择土地所在城市!");
                    return;
                }
                Intent intent = new Intent(this, GaoJiSearchActivity.class);
                intent.putExtra("flag","landDaoRu");
                intent.putExtra("cityCode",cityId);
                startActivityForResult(intent,11);
                break;
            case R.id.txt_tdjy_kfdw://选择开发单位
                Intent intent4 = new Intent(this, SearchInfoActivity.class);
                startActivityForResult(intent4,11);
                break;
            case R.id.txt_tdjy_tdwz://土地位置
                // The area sent to the map comes from the stored "cityName" preference, not from
                // the cityName field filled by the city picker. The current coordinates go along
                // with it.
                String area = share.getString("cityName", "");
                Intent intent5 = new Intent(this, MyGdMapNoLocationActivity.class);
                intent5.putExtra("Flag","10156");
                intent5.putExtra("Area",area);
                intent5.putExtra("strLat",strLat);
                intent5.putExtra("strLng",strLng);
                startActivityForResult(intent5,11);
                break;
            case R.id.txt_tdjy_tdly://土地来源
                // The popup is shown first and labelled right after. Each opening sets its row
                // listeners again; setOnClickListener replaces the old listener, so rows never
                // pile up handlers.
                tdFromPop.showAtLocation(findViewById(R.id.rela_tdjy_main), Gravity.BOTTOM, 0, 0);
                initFromPop(tdFromPop);
                break;
            case R.id.txt_tdjy_tdxz://土地性质
                tdXinZhiPop.showAtLocation(findViewById(R.id.rela_tdjy_main), Gravity.BOTTOM, 0, 0);
                initXinZhiPop(tdXinZhiPop);
                break;
            case R.id.txt_tdjy_jyfs://交易类型
                tdJyTypePop.showAtLocation(findViewById(R.id.rela_tdjy_main), Gravity.BOTTOM, 0, 0);
                initJyTypePop(tdJyTypePop);
                break;
            case R.id.txt_tdjy_shenfen://身份
                tdShenFenPop.showAtLocation(findViewById(R.id.rela_tdjy_main), Gravity.BOTTOM, 0, 0);
                initShenFenPop(tdShenFenPop);
                break;
            case R.id.fram_tdjy_cz://重置
                // Clears the visible labels, the entered amounts and the six values that are sent.
                reSetCleanData();
                break;
            case R.id.fram_tdjy_ljcs://立即测算
                // Checks run top to bottom and stop at the first gap with a toast. For example,
                // with a land source chosen but no land type, only "请选择土地性质!" appears, even if the
                // area is empty too.
                if("".equals(strFrom)){
                    ToastUtils.showLongToast(this,"请选择土地来源!");
                    return;
                }
                if("".equals(strXinZhi)){
                    ToastUtils.showLongToast(this,"请选择土地性质!");
                    return;
                }

                if("".equals(edtArea.getText().toString())){
                    ToastUtils.showLongToast(this,"请输入土地面积!");
                    return;
                }
                if("".equals(edtRonJiLv.getText().toString())){
                    ToastUtils.showLongToast(this,"请输入容积率!");
                    return;
                }
                // The three fee fields are only required when the land source is "城棚改", the same
                // choice that shows layChaiQianPart.
                if("城棚改".equals(strFrom)){
                    if("".equals(edtGuoDu.getText().toString())){
                        ToastUtils.showLongToast(this,"请输入过渡费用金额!");
                        return;
                    }
                    if("".equals(edtChaiQian.getText().toString())){
                        ToastUtils.showLongToast(this,"请输入拆迁费用!");
                        return;
                    }
                    if("".equals(edtAnZhi.getText().toString())){
                        ToastUtils.showLongToast(this,"请输入安置费用!");
                        return;
                    }
                }
                // The original invoice price is required for every land source, unlike the fee
                // fields above it.
                if("".equals(edtOldFpjg.getText().toString())){
                    ToastUtils.showLongToast(this,"请输入原发票总价!");
                    return;
                }
                // Required only for "土地变性", the same choice that shows layBjtdcrj.
                if("土地变性".equals(strFrom)){
                    if("".equals(edtBjtdcrj.getText().toString())){
                        ToastUtils.showLongToast(this,"请输入补交土地出让金额!");
                        return;
                    }
                }
                if("".equals(edtCrjg.getText().toString())){
                    ToastUtils.showLongToast(this,"请输入意向出让总价!");
                    return;
                }
                // Transaction type and role are checked last. City, project, developer, location
                // and face price are never checked.
                if("".equals(strJyType)){
                    ToastUtils.showLongToast(this,"请选择资产交易的方式!");
                    return;
                }
                if("".equals(strShengFen)){
                    ToastUtils.showLongToast(this,"请选择您的身份!");
                    return;
                }
                // Reached only once every check that applies has passed.
                tiJiaoData();
                break;
            default:
                break;
        }
    }

    //土地来源
    private void initFromPop(EasyPopup popview){
        // The shared layout's four rows and their labels are found by their ids. Land source is
        // the only one of the four popups that uses all four rows.
        FrameLayout frameLay = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout frameLay1 = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout frameLay2 = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout frameLay3 = popview.findViewById(R.id.fram_fbsj_bdsp);
        TextView txt = popview.findViewById(R.id.txt_fbsj_pszp);
        TextView txt1 = popview.findViewById(R.id.txt_fbsj_bdxc);
        TextView txt2 = popview.findViewById(R.id.txt_fbsj_pssp);
        TextView txt3 = popview.findViewById(R.id.txt_fbsj_bdsp);
        txt.setText("招拍挂");
        txt1.setText("法拍");
        txt2.setText("城棚改");
        txt3.setText("土地变性");


        // Each row writes its label into txtTdFrom, switches it to the colour used for a chosen
        // value, stores the same string in strFrom, sets the two optional sections and dismisses
        // the popup.
        frameLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTdFrom.setText("招拍挂");
                txtTdFrom.setTextColor(Color.parseColor("#999FB1"));
                strFrom = "招拍挂";
                layChaiQianPart.setVisibility(View.GONE);
                layBjtdcrj.setVisibility(View.GONE);
                popview.dismiss();
            }
        });
        frameLay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTdFrom.setText("法拍");
                txtTdFrom.setTextColor(Color.parseColor("#999FB1"));
                strFrom = "法拍";
                layChaiQianPart.setVisibility(View.GONE);
                layBjtdcrj.setVisibility(View.GONE);
                popview.dismiss();
            }
        });
        // "城棚改" shows the demolition section and hides the top-up section; "土地变性" does the
        // reverse; the other two choices hide both. Text already typed into a section that gets
        // hidden stays in its field.
        frameLay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTdFrom.setText("城棚改");
                txtTdFrom.setTextColor(Color.parseColor("#999FB1"));
                strFrom = "城棚改";
                layChaiQianPart.setVisibility(View.VISIBLE);
                layBjtdcrj.setVisibility(View.GONE);
                popview.dismiss();
            }
        });
        frameLay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTdFrom.setText("土地变性");
                txtTdFrom.setTextColor(Color.parseColor("#999FB1"));
                strFrom = "土地变性";
                layChaiQianPart.setVisibility(View.GONE);
                layBjtdcrj.setVisibility(View.VISIBLE);
                popview.dismiss();
            }
        });

    }

    //土地性质
    private void initXinZhiPop(EasyPopup popview){
        // Same four rows, relabelled with the four land types. The chosen label becomes strXinZhi,
        // and the submit check requires it.
        FrameLayout frameLay = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout frameLay1 = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout frameLay2 = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout frameLay3 = popview.findViewById(R.id.fram_fbsj_bdsp);
        TextView txt = popview.findViewById(R.id.txt_fbsj_pszp);
        TextView txt1 = popview.findViewById(R.id.txt_fbsj_bdxc);
        TextView txt2 = popview.findViewById(R.id.txt_fbsj_pssp);
        TextView txt3 = popview.findViewById(R.id.txt_fbsj_bdsp);
        txt.setText("住宅用地");
        txt1.setText("商业用地");
        txt2.setText("工业用地");
        txt3.setText("其他");


        // A land type picked here can later be overwritten by a project result (560) and is
        // cleared by a city result (107).
        frameLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTdXinZhi.setText("住宅用地");
                txtTdXinZhi.setTextColor(Color.parseColor("#999FB1"));
                strXinZhi = "住宅用地";
                popview.dismiss();
            }
        });
        frameLay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTdXinZhi.setText("商业用地");
                txtTdXinZhi.setTextColor(Color.parseColor("#999FB1"));
                strXinZhi = "商业用地";
                popview.dismiss();
            }
        });
        frameLay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTdXinZhi.setText("工业用地");
                txtTdXinZhi.setTextColor(Color.parseColor("#999FB1"));
                strXinZhi = "工业用地";
                popview.dismiss();
            }
        });
        frameLay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTdXinZhi.setText("其他");
                txtTdXinZhi.setTextColor(Color.parseColor("#999FB1"));
                strXinZhi = "其他";
                popview.dismiss();
            }
        });

    }

    //交易类型
    private void initJyTypePop(EasyPopup popview){
        // Only two choices are needed, so rows three and four are hidden before the first two are
        // relabelled.
        FrameLayout frameLay = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout frameLay1 = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout frameLay2 = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout frameLay3 = popview.findViewById(R.id.fram_fbsj_bdsp);
        frameLay2.setVisibility(View.GONE);
        frameLay3.setVisibility(View.GONE);
        TextView txt = popview.findViewById(R.id.txt_fbsj_pszp);
        TextView txt1 = popview.findViewById(R.id.txt_fbsj_bdxc);
        txt.setText("资产出让");
        txt1.setText("股权转让");


        frameLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtJyType.setText("资产出让");
                txtJyType.setTextColor(Color.parseColor("#999FB1"));
                strJyType = "资产出让";
                popview.dismiss();
            }
        });
        frameLay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtJyType.setText("股权转让");
                txtJyType.setTextColor(Color.parseColor("#999FB1"));
                strJyType = "股权转让";
                popview.dismiss();
            }
        });
    }

    //身份
    private void initShenFenPop(EasyPopup popview){
        // Like the transaction type popup, it hides rows three and four and uses the first two
        // rows for buyer and seller.
        FrameLayout frameLay = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout frameLay1 = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout frameLay2 = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout frameLay3 = popview.findViewById(R.id.fram_fbsj_bdsp);
        frameLay2.setVisibility(View.GONE);
        frameLay3.setVisibility(View.GONE);
        TextView txt = popview.findViewById(R.id.txt_fbsj_pszp);
        TextView txt1 = popview.findViewById(R.id.txt_fbsj_bdxc);
        txt.setText("买方");
        txt1.setText("卖方");


        frameLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtShenFen.setText("买方");
                txtShenFen.setTextColor(Color.parseColor("#999FB1"));
                strShengFen = "买方";
                popview.dismiss();
            }
        });
        frameLay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtShenFen.setText("卖方");
                txtShenFen.setTextColor(Color.parseColor("#999FB1"));
                strShengFen = "卖方";
                popview.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every picker in onClick is started with request code 11; any other request code is
        // ignored.
        if (requestCode == 11){
            String ming;
            switch (resultCode) {
                // The map picker sends two addresses. "detailAdd" is stored in strWeiZhi and sent
                // as "address", while "address" is only shown in txtTdAddress.
                case 110:
                    strWeiZhi = data.getStringExtra("detailAdd");
                    String address = data.getStringExtra("address");
                    txtTdAddress.setText(address);
                    txtTdAddress.setTextColor(Color.parseColor("#999FB1"));
                    break;
                // The developer name is both shown and stored as strComName, which is sent as
                // "enterprise".
                case 104:
                    ming = data.getStringExtra("comName");
                    strComName = ming;
                    txtKfdw.setText(ming);
                    txtKfdw.setTextColor(Color.parseColor("#999FB1"));
                    break;
                // A new city returns every field that a project import can fill to its placeholder
                // text and placeholder colour, so those values cannot belong to a project from the
                // old city. Land source, fees, sale price, transaction type and role are kept.
                case 107://城市信息
                    cityId = data.getStringExtra("cityId");
                    String xxcityname = data.getStringExtra("strArea");
                    cityName = xxcityname;
                    txtCity.setText(xxcityname);
                    txtCity.setTextColor(Color.parseColor("#999FB1"));

                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    //地区更改后，清空项目导入带出的信息
                    txtXmDr.setText("请输入企业名称或地块位置相关信息");
                    txtXmDr.setTextColor(Color.parseColor("#565B67"));
                    xmdrId = "";
                    xmdrName = "";
                    txtKfdw.setText("请选择开发的公司");
                    txtKfdw.setTextColor(Color.parseColor("#565B67"));
                    strComName = "";//公司名称
                    txtTdAddress.setText("请在地图上选择项目具体位置");
                    txtTdAddress.setTextColor(Color.parseColor("#565B67"));
                    strWeiZhi = "";//位置

                    txtTdXinZhi.setText("请选择土地性质");
                    txtTdXinZhi.setTextColor(Color.parseColor("#565B67"));
                    strXinZhi = "";

                    // Clearing an edit text still fires its watcher, and changeEditTextData
                    // returns at once on an empty string.
                    edtArea.setText("");
                    edtRonJiLv.setText("");
                    edtOldFpjg.setText("");

                    break;
                // Fills the same fields that a city result clears. The setText calls on edtArea
                // and edtOldFpjg go through their watchers, so an imported area of "100.456" is
                // shown as "100.45".
                case 560://项目信息
                    xmdrId = data.getStringExtra("xmId");
                    xmdrName = data.getStringExtra("xmName");
                    txtXmDr.setText(xmdrName);
                    txtXmDr.setTextColor(Color.parseColor("#999FB1"));

                    String latitude = data.getStringExtra("lat");//纬度
                    String longitude = data.getStringExtra("lng");//经度
                    // The project coordinates replace the city's only when both are non-empty.
                    // Otherwise the coordinates from the city result stay.
                    if(!"".equals(latitude) && !"".equals(longitude)){
                        strLat = latitude;
                        strLng = longitude;
                    }

                    strComName = data.getStringExtra("kfsName");//公司名称
                    txtKfdw.setText(strComName);
                    txtKfdw.setTextColor(Color.parseColor("#999FB1"));
                    strWeiZhi = data.getStringExtra("tdAddress");//土地位置
                    txtTdAddress.setText(strWeiZhi);
                    txtTdAddress.setTextColor(Color.parseColor("#999FB1"));
                    strXinZhi = data.getStringExtra("landTypeName");//土地性质
                    txtTdXinZhi.setText(strXinZhi);
                    txtTdXinZhi.setTextColor(Color.parseColor("#999FB1"));
                    edtArea.setText(data.getStringExtra("tdArea"));//土地面积
                    edtRonJiLv.setText(data.getStringExtra("ronJiLv"));//容积率

                    edtOldFpjg.setText(data.getStringExtra("price"));//原发票价格
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens a loading dialog, builds fifteen string entries from the stored choices and the
     * current field text, turns them into JSON with Gson and posts them with the token as a
     * header. The callback either opens the report page or shows the server's message.
     */
    private void tiJiaoData() {
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        // Every value is taken as it is now. Fields in a hidden section are still sent, with
        // whatever text they hold, which may be empty.
        Map<String, String> map = new HashMap<>();

        map.put("enterprise", strComName);
        map.put("address", strWeiZhi);
        map.put("landSource", strFrom);
        map.put("landType", strXinZhi);
        map.put("landArea", edtArea.getText().toString());
        map.put("plotRatio", edtRonJiLv.getText().toString());
        map.put("transitionAmount", edtGuoDu.getText().toString());
        map.put("demolitionAmount", edtChaiQian.getText().toString());
        map.put("nestleAmount", edtAnZhi.getText().toString());
        map.put("originalBillPrice", edtOldFpjg.getText().toString());
        map.put("billPrice", edtYpjg.getText().toString());
        map.put("transferAddAmount", edtBjtdcrj.getText().toString());
        map.put("sellPrice", edtCrjg.getText().toString());
        map.put("transactionType", strJyType);
        map.put("sellerBuyer", strShengFen);
        Gson gson = new Gson();
        // The map becomes one flat JSON object whose values are all strings, numbers included, for
        // example "landArea":"120.5".
        String s = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4+"tool/createLandCostCount")
                        .addParamJson(s)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info)throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("土地交易提交--返回："+retDetail);
                        try {
                            JSONObject dataJson = new JSONObject(retDetail);
                            // optString returns the value as a string, so the status matches "200"
                            // whether the server sends it as a number or as a string.
                            if("200".equals(dataJson.optString("status"))){
                                JSONObject data = dataJson.optJSONObject("data");
                                if(data != null){
                                    String reportId = data.optString("id");
                                    // The report page opens only when the response has a non-empty
                                    // data.id. Any other success reply just closes the dialog and
                                    // leaves the form as it is.
                                    if(!"".equals(reportId)){
                                        String url = AppConfig.IP4+"tool/landCostReportDetailPage?reportId="+reportId;
                                        Intent intent2 = new Intent(TuDiJiaoYiActivity.this, SyMenuActivity.class);
                                        intent2.putExtra("url",url);
                                        startActivity(intent2);
                                    }
                                }
                            }else{
                                // Any status other than "200" shows the server's "message" text as
                                // a toast. The form stays open so the user can correct it.
                                String msg = dataJson.optString("message");
                                ToastUtils.showLongToast(TuDiJiaoYiActivity.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog closes after both the success branch and a JSONException,
                        // because the catch block does not return.
                        DialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed connection closes the dialog, shows a retry toast and then
                        // finishes this activity, so the entered values are dropped.
                        DialogUtils.closeDialog(loadingDialog);
                        ToastUtils.showLongToast(TuDiJiaoYiActivity.this,"服务器连接失败,请重试!");
                        TuDiJiaoYiActivity.this.finish();
                    }
                });
    }

    /**
     * Puts the visible labels back to their placeholder texts in the placeholder colour and
     * empties the edit texts and the six values that are sent. Each cleared edit text fires its
     * watcher once with an empty string.
     */
    private void reSetCleanData() {
        txtCity.setText("请选择土地所在城市");
        txtCity.setTextColor(Color.parseColor("#565B67"));
        cityId = "";

        txtXmDr.setText("请输入企业名称或地块位置相关信息");
        txtXmDr.setTextColor(Color.parseColor("#565B67"));
        xmdrName = "";
        txtKfdw.setText("请搜索公司名称");//开发单位
        txtKfdw.setTextColor(Color.parseColor("#565B67"));
        txtTdAddress.setText("地图选址");//土地位置
        txtTdAddress.setTextColor(Color.parseColor("#565B67"));
        txtTdFrom.setText("请选择土地来源");//土地来源
        txtTdFrom.setTextColor(Color.parseColor("#565B67"));

        txtTdXinZhi.setText("请选择土地性质");//土地性质
        txtTdXinZhi.setTextColor(Color.parseColor("#565B67"));
        edtArea.setText("");//土地面积
        edtRonJiLv.setText("");//容积率
        edtGuoDu.setText("");//过渡费
        edtChaiQian.setText("");//拆迁费用
        edtAnZhi.setText("");//安置费用
        edtOldFpjg.setText("");//原发票总价
        edtYpjg.setText("");//票面价格
        edtBjtdcrj.setText("");//补缴土地出让金
        edtCrjg.setText("");//出让价格
        txtJyType.setText("请选择资产交易的方式");
        txtJyType.setTextColor(Color.parseColor("#565B67"));
        txtShenFen.setText("请选择您的身份");
        txtShenFen.setTextColor(Color.parseColor("#565B67"));
        strComName = "";//公司名称
        strWeiZhi = "";//位置
        strFrom = "";//土地来源
        strXinZhi = "";//土地性质
        strJyType = "";//交易类型
        strShengFen = "";//身份
    }

    /**
     * Normalises a numeric field after every edit. The code picks the field to rewrite: 0 area, 2
     * transition fee, 3 demolition fee, 4 resettlement fee, 5 original invoice price, 6 face
     * price, 7 sale price, 8 land grant top-up, and 1 the plot ratio branch. A watcher's code must
     * match its branch here, or the wrong field gets overwritten. Each setText below fires the
     * same watcher again. The rewritten text goes through these checks again until nothing
     * changes.
     */
    private void changeEditTextData(String trim,String num) {
        // An empty string ends every pass, including the one fired when a field below is cleared.
        if("".equals(trim))return;//是否为空
        // Any text starting with a point is wiped, not fixed. For example, typing "." first, or
        // pasting ".5", leaves the field empty.
        if(trim.startsWith(".")){//以“.”开头，清空输入框
            if("0".equals(num)){
                edtArea.setText("");
            }else if("1".equals(num)){
                edtRonJiLv.setText("");
            }else if("2".equals(num)){
                edtGuoDu.setText("");
            }else if("3".equals(num)){
                edtChaiQian.setText("");
            }else if("4".equals(num)){
                edtAnZhi.setText("");
            }else if("5".equals(num)){
                edtOldFpjg.setText("");
            }else if("6".equals(num)){
                edtYpjg.setText("");
            }else if("7".equals(num)){
                edtCrjg.setText("");
            }else if("8".equals(num)){
                edtBjtdcrj.setText("");
            }
        }else{
            // Drops a leading zero unless a decimal point follows it, and the cursor moves to the
            // end. For example, "05" becomes "5", "00" becomes "0", and "0123" becomes "123".
            // "0.5" and a lone "0" are left untouched.
            if(trim.startsWith("0") && trim.length()>=2 && !(".".equals(trim.substring(1, 2)))){//以0开头，长度不小于2，且第2位不是小数点
                //去掉开头的0
                if("0".equals(num)){
                    edtArea.setText(trim.substring(1));
                    edtArea.setSelection(edtArea.getText().length());
                }else if("1".equals(num)){
                    edtRonJiLv.setText(trim.substring(1));
                    edtRonJiLv.setSelection(edtRonJiLv.getText().length());
                }else if("2".equals(num)){
                    edtGuoDu.setText(trim.substring(1));
                    edtGuoDu.setSelection(edtGuoDu.getText().length());
                }else if("3".equals(num)){
                    edtChaiQian.setText(trim.substring(1));
                    edtChaiQian.setSelection(edtChaiQian.getText().length());
                }else if("4".equals(num)){
                    edtAnZhi.setText(trim.substring(1));
                    edtAnZhi.setSelection(edtAnZhi.getText().length());
                }else if("5".equals(num)){
                    edtOldFpjg.setText(trim.substring(1));
                    edtOldFpjg.setSelection(edtOldFpjg.getText().length());
                }else if("6".equals(num)){
                    edtYpjg.setText(trim.substring(1));
                    edtYpjg.setSelection(edtYpjg.getText().length());
                }else if("7".equals(num)){
                    edtCrjg.setText(trim.substring(1));
                    edtCrjg.setSelection(edtCrjg.getText().length());
                }else if("8".equals(num)){
                    edtBjtdcrj.setText(trim.substring(1));
                    edtBjtdcrj.setSelection(edtBjtdcrj.getText().length());
                }

            }else{//其他情况
                // This branch also covers "0.x" text, because the leading-zero check above skips
                // anything whose second character is a point. For example, "0.123" is cut to
                // "0.12".
                if(trim.contains(".")){//判断该文本是否含有小数点
                    // split takes a regular expression, so the point must be escaped. Trailing
                    // empty parts are dropped, so "5." gives a single part and is left alone while
                    // the user keeps typing.
                    String splits[] = trim.split("\\.");
                    if(splits.length>1){
                        // Only the part between the first and second point is measured. For
                        // example, "1.2.345" gives "2" here and is not changed.
                        String dealStr = splits[1];//获取小数点后面的值
                        if(dealStr.length()>2){//小数最多保留两位
                            // Works out how many characters to cut from the end. For "12.3456" the
                            // decimal part is "3456", so 4 - 2 = 2 characters are cut, leaving
                            // "12.34".
                            int hasYiWeiShu = dealStr.length() - 2;
                            trim = trim.subSequence(0, (trim.length() - hasYiWeiShu)).toString();
                            if("0".equals(num)){
                                edtArea.setText(trim);
                                // The cursor is moved to the end of the shortened text. The
                                // setText fires the watcher again, and that second pass sees only
                                // two decimals and changes nothing.
                                edtArea.setSelection(trim.length());
                            }else if("1".equals(num)){
                                edtRonJiLv.setText(trim);
                                edtRonJiLv.setSelection(trim.length());
                            }else if("2".equals(num)){
                                edtGuoDu.setText(trim);
                                edtGuoDu.setSelection(trim.length());
                            }else if("3".equals(num)){
                                edtChaiQian.setText(trim);
                                edtChaiQian.setSelection(trim.length());
                            }else if("4".equals(num)){
                                edtAnZhi.setText(trim);
                                edtAnZhi.setSelection(trim.length());
                            }else if("5".equals(num)){
                                edtOldFpjg.setText(trim);
                                edtOldFpjg.setSelection(trim.length());
                            }else if("6".equals(num)){
                                edtYpjg.setText(trim);
                                edtYpjg.setSelection(trim.length());
                            }else if("7".equals(num)){
                                edtCrjg.setText(trim);
                                edtCrjg.setSelection(trim.length());
                            }else if("8".equals(num)){
                                edtBjtdcrj.setText(trim);
                                edtBjtdcrj.setSelection(trim.length());
                            }

                        }
                    }else{
                        if("1".equals(num)){
                        }
                    }

                }else{
                    if("1".equals(num)){
                    }
                }
            }

        }
    }

}
