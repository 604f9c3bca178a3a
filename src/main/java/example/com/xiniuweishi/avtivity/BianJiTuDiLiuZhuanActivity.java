/*
 * Edits one existing land-transfer asset listing: it loads the listing's detail from the server,
 * shows it in the form, lets the user change fields through pickers and child screens, and posts
 * the whole record back. Every value that will be submitted lives in static AppConfig.TDLZ_*
 * fields. The detail load, the text watchers, the popups and onActivityResult all write those
 * fields, and updataZiChanChuShou reads only them (plus the remark box) when it checks and builds
 * the request. Every child screen is started with request code 405, and its result code decides
 * which field is updated. clearData empties the shared fields after a successful save and again in
 * onDestroy, so the next form starts blank.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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
import example.com.xiniuweishi.view.WordWrapView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing a land-transfer listing. Values shown in views are labels; the ids the server
 * expects go into AppConfig, so the view and the stored value can differ.
 */
public class BianJiTuDiLiuZhuanActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack, framSave;
    private TextView txtTitle, txtQsrName, txtDiQu, txtZcXz, txtTdLeiXin, txtWeiZhi, txtXmxz, txtSuSong, txtChaFen,
            txtJyType, txtZrjgDw, txtYsjgDw, txtJzTime, txtSwcd;
    private EditText edtMianJi, edtRongJiLv, edtUseYears, edtZrjg, edtYsjg, edtBeiZhu;
    private EasyPopup ppWindow;
    private WordWrapView wordWrapView;
    /**
     * Money units from the parameter endpoint; each bean holds the server id (sId) and the display
     * name. The unit popups read this list.
     */
    private List<LebalBean> lists_moneyType = new ArrayList<>();
    /**
     * Display names of the highlight chips drawn by addLiangDian. The detail load appends to it,
     * and a result from the highlight screen replaces it.
     */
    private ArrayList<String> lists_ld = new ArrayList<>();
    private SharedPreferences share;
    /**
     * diQuName is the shown region name, and the position screen needs it. strWeiZhi mirrors the
     * saved address. strLat and strLng are handed to the map screen so it can open at the stored
     * point. Each starts as "" until the detail or a child screen fills it.
     */
    private String diQuName = "", strWeiZhi = "", strLat = "", strLng = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The "token" read from these preferences goes in the header of every request here.
        // Because share is assigned here, initData and the save path need initView to have run
        // first.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_bj_tdlz_back);
        framSave = findViewById(R.id.fram_bj_tdlz_save);
        txtTitle = findViewById(R.id.txt_tdlz_bj_name);
        txtQsrName = findViewById(R.id.txt_tdlz_bj_gsname);
        txtDiQu = findViewById(R.id.txt_tdlz_bj_diqu);
        txtZcXz = findViewById(R.id.txt_tdlz_bj_zcxz);
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        txtTitle.setOnClickListener(this);
        txtQsrName.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtZcXz.setOnClickListener(this);
        txtTdLeiXin = findViewById(R.id.txt_tdlz_type_bjname);
        edtMianJi = findViewById(R.id.edt_tdlz_bj_mianji);
        edtRongJiLv = findViewById(R.id.edt_tdlz_bj_rongjilv);
        edtUseYears = findViewById(R.id.edt_tdlz_bj_nianxian);
        txtWeiZhi = findViewById(R.id.txt_tdlz_bj_weizhi);
        txtXmxz = findViewById(R.id.txt_tdlz_bj_xmxz);
        txtSuSong = findViewById(R.id.txt_tdlz_bj_ssqk);
        txtChaFen = findViewById(R.id.txt_tdlz_bj_cfqk);
        txtTdLeiXin.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtXmxz.setOnClickListener(this);
        txtSuSong.setOnClickListener(this);
        txtChaFen.setOnClickListener(this);
        edtZrjg = findViewById(R.id.edt_tdlz_bj_zrjg);
        txtZrjgDw = findViewById(R.id.txt_tdlz_zrjg_bj_dw);
        edtYsjg = findViewById(R.id.edt_tdlz_bj_ysjg);
        txtYsjgDw = findViewById(R.id.txt_tdlz_ysjg_bj_dw);
        txtJyType = findViewById(R.id.txt_tdlz_bj_jyfs);
        txtZrjgDw.setOnClickListener(this);
        txtYsjgDw.setOnClickListener(this);
        txtJyType.setOnClickListener(this);
        txtJzTime = findViewById(R.id.txt_tdlz_bj_jzsj);
        txtSwcd = findViewById(R.id.txt_tdlz_bj_swcd);
        txtJzTime.setOnClickListener(this);
        txtSwcd.setOnClickListener(this);
        wordWrapView = findViewById(R.id.bj_tdlz_wordwrapview);
        // First draw, with the list still empty, so only the "add highlight" chip shows until data
        // arrives.
        addLiangDian();
        edtBeiZhu = findViewById(R.id.edt_bj_tdlz_beizhu);
        // The five watchers copy each edit box into its AppConfig field after every change.
        // Validation and submission read only AppConfig, so typing in these boxes would otherwise
        // never reach the request.
        edtMianJi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs when initData calls setText on this box, so the loaded value lands
                // here before initData assigns it directly.
                AppConfig.TDLZ_TD_MIANJI = s.toString();
            }
        });

        edtRongJiLv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.TDLZ_TD_RONJILV = s.toString();
            }
        });

        edtUseYears.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.TDLZ_TD_NIANXIAN = s.toString();
            }
        });

        edtZrjg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.TDLZ_ZRJG = s.toString();
            }
        });

        edtYsjg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.TDLZ_YSJG = s.toString();
            }
        });
    }

    @Override
    public void initData() {
        // Modal loading dialog, closed on both the success and failure paths of the detail
        // request.
        Dialog loadDialog = DialogUtils.createLoadingDialog(BianJiTuDiLiuZhuanActivity.this, "加载中...");
        String token = share.getString("token", "");
        // Id of the listing being edited, taken from the launching Intent. The same id is sent
        // back as main.id on save.
        String id = getIntent().getStringExtra("id");
        //详情
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Gson turns the one-entry map into a body such as {"id":"12"} for an id of "12".
        String jsonParams = new Gson().toJson(params);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(jsonParams)
                .setUrl(AppConfig.IP4 + "asset/assetDetail")
                .build();
        // The request runs asynchronously; the callback fills both the views and the AppConfig
        // fields.
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String detail = info.getRetDetail();
                LogUtils.d("编辑土地流转--详情：" + detail);
                try {
                    JSONObject jsonObject = new JSONObject(detail);
                    String status = jsonObject.optString("status");
                    // optString turns a numeric status into text, so a status of 200 matches here
                    // whether the server sends it as a number or a string. Any other status leaves
                    // the form untouched, and the dialog still closes.
                    if ("200".equals(status)) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject != null) {
                            //main
                            JSONObject mianObject = dataObject.optJSONObject("main");
                            if (mianObject != null) {
                                // The response has three blocks: "main", "asset" and "land". Each
                                // block fills its views and then the matching AppConfig fields; a
                                // block that is missing is skipped on its own.
                                txtTitle.setText(mianObject.optString("title"));
                                txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
                                txtQsrName.setText(mianObject.optString("companyName"));
                                txtQsrName.setTextColor(Color.parseColor("#FFFFFF"));
                                // Only the city name is kept for the map screen, while the label
                                // shows province, city and district joined with no separator.
                                diQuName = mianObject.optString("cityName");
                                String strDiQu = mianObject.optString("provinceName") + mianObject.optString("cityName") +
                                        mianObject.optString("regionName");
                                txtDiQu.setText(strDiQu);
                                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                                txtZcXz.setText(mianObject.optString("situationName"));
                                txtZcXz.setTextColor(Color.parseColor("#FFFFFF"));
                                txtWeiZhi.setText(mianObject.optString("address"));
                                txtWeiZhi.setTextColor(Color.parseColor("#FFFFFF"));
                                // The stored coordinates are kept so the map screen opens at the
                                // saved point instead of searching the region.
                                strLat = mianObject.optString("lat");
                                strLng = mianObject.optString("lng");
                                // The project id and name go to AppConfig before the label is set,
                                // because validation checks the name and the save sends both.
                                AppConfig.TDLZ_PROJECT_XUANZE = mianObject.optString("landProjectId");
                                AppConfig.TDLZ_PROJECT_XUANZE_NAME = mianObject.optString("landProjectDesc");
                                txtXmxz.setText(AppConfig.TDLZ_PROJECT_XUANZE_NAME);
                                txtXmxz.setTextColor(Color.parseColor("#FFFFFF"));
                                // The unit label shows moneyUnitName, while AppConfig keeps the
                                // moneyUnit id below; the popup later replaces both together.
                                edtZrjg.setText(mianObject.optString("moneyAmount"));
                                txtZrjgDw.setText(mianObject.optString("moneyUnitName"));
                                edtBeiZhu.setText(mianObject.optString("detail"));

                                // "lightspotName" carries the display names and "lightspot"
                                // (below) the ids that are sent back. The chips are redrawn only
                                // when at least one name arrives.
                                JSONArray jsonArray = mianObject.optJSONArray("lightspotName");
                                if (jsonArray != null) {
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            lists_ld.add(jsonArray.opt(i).toString());
                                        }
                                        addLiangDian();
                                    }
                                }
                                //give value
                                AppConfig.TDLZ_XM_NAME = mianObject.optString("title");
                                AppConfig.TDLZ_TD_QSR = mianObject.optString("companyName");
                                AppConfig.TDLZ_DIQU = mianObject.optString("area");
                                AppConfig.TDLZ_XIANZHUANG = mianObject.optString("situation");
                                AppConfig.TDLZ_TD_WEIZHI = mianObject.optString("address");
                                strWeiZhi = mianObject.optString("address");
                                AppConfig.TDLZ_ZRJG = mianObject.optString("moneyAmount");
                                AppConfig.TDLZ_ZRJG_DW = mianObject.optString("moneyUnit");
                                // Highlight ids stay as the single string the server returned and
                                // are sent back unchanged unless the highlight screen returns new
                                // ids.
                                AppConfig.TDLZ_LD_ID = mianObject.optString("lightspot");
                            }
                            //asset
                            JSONObject assetObject = dataObject.optJSONObject("asset");
                            if (assetObject != null) {
                                txtSuSong.setText(assetObject.optString("litigationStatusName"));
                                txtSuSong.setTextColor(Color.parseColor("#FFFFFF"));
                                txtChaFen.setText(assetObject.optString("sequestrateStatusName"));
                                txtChaFen.setTextColor(Color.parseColor("#FFFFFF"));
                                txtJyType.setText(assetObject.optString("transactionTypeName"));
                                txtJyType.setTextColor(Color.parseColor("#FFFFFF"));
                                edtYsjg.setText(assetObject.optString("assetMoney"));
                                txtYsjgDw.setText(assetObject.optString("assetMoneyUnitName"));
                                txtJzTime.setText(assetObject.optString("closingDate"));
                                txtJzTime.setTextColor(Color.parseColor("#FFFFFF"));
                                txtSwcd.setText(assetObject.optString("taxTakeName"));
                                txtSwcd.setTextColor(Color.parseColor("#FFFFFF"));
                                // The status codes go to AppConfig, while the views get the
                                // matching *Name texts from the same block.
                                AppConfig.TDLZ_SUSON = assetObject.optString("litigationStatus");
                                AppConfig.TDLZ_CHAFEN = assetObject.optString("sequestrateStatus");
                                AppConfig.TDLZ_JYFS = assetObject.optString("transactionType");
                                AppConfig.TDLZ_YSJG = assetObject.optString("assetMoney");
                                AppConfig.TDLZ_YSJG_DW = assetObject.optString("assetMoneyUnit");
                                AppConfig.TDLZ_END_TIME = assetObject.optString("closingDate");
                                AppConfig.TDLZ_SWCD = assetObject.optString("taxTake");
                            }
                            //land
                            JSONObject landObject = dataObject.optJSONObject("land");
                            if (landObject != null) {
                                txtTdLeiXin.setText(landObject.optString("typeName"));
                                txtTdLeiXin.setTextColor(Color.parseColor("#FFFFFF"));
                                edtMianJi.setText(landObject.optString("area"));
                                edtRongJiLv.setText(landObject.optString("plotRatio"));
                                edtUseYears.setText(landObject.optString("years"));
                                // Land type id, area, plot ratio and years. The three numeric
                                // values are also typed into edit boxes, whose watchers keep these
                                // same fields current after later edits.
                                AppConfig.TDLZ_TD_LEIXING = landObject.optString("type");
                                AppConfig.TDLZ_TD_MIANJI = landObject.optString("area");
                                AppConfig.TDLZ_TD_RONJILV = landObject.optString("plotRatio");
                                AppConfig.TDLZ_TD_NIANXIAN = landObject.optString("years");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both a parsed response and a JSONException, so the dialog never stays
                // open on malformed JSON.
                DialogUtils.closeDialog(loadDialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(loadDialog);
            }
        });

        // Started right after the detail request without waiting for it, so two loading dialogs
        // can be open at once, each closed by its own callback.
        getMoneyDanWeiData();
    }

    /**
     * Loads the money units into lists_moneyType. Each entry of "data" is mapped from prParId and
     * parameterName into a LebalBean. Entries are appended, not replaced, and until this returns
     * the unit popups show an empty list.
     */
    private void getMoneyDanWeiData() {
        Dialog dialog = DialogUtils.createLoadingDialog(BianJiTuDiLiuZhuanActivity.this, "加载中...");
        String token = share.getString("token", "");
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "parameter/getPubParam")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String detail = info.getRetDetail();
                LogUtils.d("资金单位：" + detail);
                try {
                    JSONObject jsonObject = new JSONObject(detail);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    LebalBean bean = new LebalBean();
                                    JSONObject bObject = jsonArray.optJSONObject(i);
                                    bean.setsId(bObject.optString("prParId"));
                                    bean.setName(bObject.optString("parameterName"));
                                    lists_moneyType.add(bean);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Closed whatever the outcome of parsing, matching the detail request.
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
        // Most rows open a child screen with request code 405 and are answered in onActivityResult
        // by result code. The two unit rows, the deadline row and the back and save buttons act
        // directly on this screen.
        switch (v.getId()) {
            case R.id.fram_bj_tdlz_back:
                finish();
                break;
            case R.id.fram_bj_tdlz_save:
                updataZiChanChuShou();
                break;
            case R.id.txt_tdlz_bj_name://项目主题名称
                Intent bjNameIntent = new Intent(BianJiTuDiLiuZhuanActivity.this, ProjectNameActivity.class);
                // The "flag" extra tells the shared child screen which form it serves; the current
                // title is passed so it can be edited instead of retyped.
                bjNameIntent.putExtra("flag", "tuDiLiuZhuan");
                bjNameIntent.putExtra("name", AppConfig.TDLZ_XM_NAME);
                startActivityForResult(bjNameIntent, 405);
                break;
            case R.id.txt_tdlz_bj_gsname://权属企业名称
                Intent xzGsIntent = new Intent(BianJiTuDiLiuZhuanActivity.this, SearchInfoActivity.class);
                startActivityForResult(xzGsIntent, 405);
                break;
            case R.id.txt_tdlz_bj_diqu://地区
                Intent xzDiQuInent = new Intent(BianJiTuDiLiuZhuanActivity.this, ProjectAreaActivity.class);
                xzDiQuInent.putExtra("flag", "");
                startActivityForResult(xzDiQuInent, 405);
                break;
            case R.id.txt_tdlz_bj_zcxz://资产现状
                Intent xzZcXzIntent = new Intent(BianJiTuDiLiuZhuanActivity.this, BlzcDbfsActivity.class);
                xzZcXzIntent.putExtra("flag", "tuDiLiuZhuan");
                startActivityForResult(xzZcXzIntent, 405);
                break;
            case R.id.txt_tdlz_type_bjname://土地类型
                Intent xzTdLxInent = new Intent(BianJiTuDiLiuZhuanActivity.this, BlzcSsqkActivity.class);
                xzTdLxInent.putExtra("flag", "tuDiLiuZhuan");
                startActivityForResult(xzTdLxInent, 405);
                break;
            case R.id.txt_tdlz_bj_weizhi://土地位置
                // The map screen needs a region name to search in. diQuName is empty until the
                // detail load or a region pick sets it, so the map cannot open before then.
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请选择地块所在地区!");
                } else {
                    Intent wzIntent = new Intent(BianJiTuDiLiuZhuanActivity.this, MyGdMapNoLocationActivity.class);
                    wzIntent.putExtra("Flag", "ziChanJiaoYi");
                    wzIntent.putExtra("Area", diQuName);
                    wzIntent.putExtra("strLat", strLat);
                    wzIntent.putExtra("strLng", strLng);
                    startActivityForResult(wzIntent, 405);
                }
                break;
            case R.id.txt_tdlz_bj_ssqk://诉讼情况
                Intent chaFenIntent = new Intent(BianJiTuDiLiuZhuanActivity.this, ZccsChoiceGridItemActivity.class);
                chaFenIntent.putExtra("flag", "tuDiSuSon");
                startActivityForResult(chaFenIntent, 405);
                break;
            case R.id.txt_tdlz_bj_cfqk://查封情况
                Intent susongIntent = new Intent(BianJiTuDiLiuZhuanActivity.this, ZccsChoiceGridItemActivity.class);
                susongIntent.putExtra("flag", "chaFeng");
                startActivityForResult(susongIntent, 405);
                break;
            case R.id.txt_tdlz_bj_xmxz://项目选择
                // This guard uses the AppConfig region code, not diQuName, because the project
                // search is filtered by cityCode.
                if ("".equals(AppConfig.TDLZ_DIQU)) {
                    ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请选择地块所在地区!");
                } else {
                    Intent xzProjectIntent = new Intent(BianJiTuDiLiuZhuanActivity.this, GaoJiSearchActivity.class);
                    xzProjectIntent.putExtra("flag", "landDaoRu");
                    xzProjectIntent.putExtra("cityCode", AppConfig.TDLZ_DIQU);
                    startActivityForResult(xzProjectIntent, 405);
                }
                break;
            case R.id.txt_tdlz_zrjg_bj_dw://转让价格单位
                // Item 1 writes the transfer-price unit and item 2 the original-price unit, both
                // into AppConfig; the TextView passed in is both the anchor and the label that is
                // updated.
                showMoneyDwPop(1, txtZrjgDw);
                break;
            case R.id.txt_tdlz_ysjg_bj_dw://原始价格单位
                showMoneyDwPop(2, txtYsjgDw);
                break;
            case R.id.txt_tdlz_bj_jyfs://交易方式
                Intent jyIntent = new Intent(BianJiTuDiLiuZhuanActivity.this, BlzcSsqkActivity.class);
                jyIntent.putExtra("flag", "tdlz_jyfs");
                startActivityForResult(jyIntent, 405);
                break;
            case R.id.txt_tdlz_bj_jzsj://截止时间
                showPickerView();
                break;
            case R.id.txt_tdlz_bj_swcd://税务承担人
                Intent swIntent = new Intent(BianJiTuDiLiuZhuanActivity.this, ZccsChoiceGridItemActivity.class);
                swIntent.putExtra("flag", "shuiWu");
                startActivityForResult(swIntent, 405);
                break;
        }
    }

    //金额单位选择
    private void showMoneyDwPop(int item, TextView txtDw) {
        // A new popup is built on every tap and kept in ppWindow, so the item listener dismisses
        // the popup that is currently showing.
        ppWindow = EasyPopup.create()
                .setContentView(BianJiTuDiLiuZhuanActivity.this, R.layout.pop_child2)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        ppWindow.showAtAnchorView(txtDw, 2, 0, 0, 0);
        ListView lstView = ppWindow.findViewById(R.id.lstview_pop_money);
        // The adapter is given lists_moneyType itself, so the list contents at tap time are what
        // is shown.
        DateLstAdapter adapter = new DateLstAdapter(BianJiTuDiLiuZhuanActivity.this, lists_moneyType);
        lstView.setAdapter(adapter);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into lists_moneyType. For example, tapping row 0
                // stores the sId of the first unit and shows its name.
                if (item == 1) {
                    AppConfig.TDLZ_ZRJG_DW = lists_moneyType.get(position).getsId();
                } else if (item == 2) {
                    AppConfig.TDLZ_YSJG_DW = lists_moneyType.get(position).getsId();
                }
                txtDw.setText(lists_moneyType.get(position).getName());
                ppWindow.dismiss();
            }
        });
    }

    //日历显示
    public void showPickerView() {
        // On selection, two formats are written: AppConfig gets the full form with seconds, which
        // is what the save request sends, and the label shows the form without seconds.
        TimePickerView pvTime = new TimePickerBuilder(BianJiTuDiLiuZhuanActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                AppConfig.TDLZ_END_TIME = getTime01(date);
                txtJzTime.setText(getTime(date));
                txtJzTime.setTextColor(Color.parseColor("#999FB1"));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText("选择截止时间")
                .build();
        pvTime.show();
    }

    /**
     * Display format, to minute precision.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Submission format: the same instant as getTime with ":ss" seconds added.
     */
    private String getTime01(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child screen here is started with 405, so the result code alone tells which picker
        // answered.
        if (requestCode == 405) {
            switch (resultCode) {
                case 560://高级搜索
                    // Result 560 comes from the project search. Besides the project, it can also
                    // fill the owner company, land type and coordinates from the chosen project.
                    AppConfig.TDLZ_PROJECT_XUANZE = data.getStringExtra("xmId");
                    AppConfig.TDLZ_PROJECT_XUANZE_NAME = data.getStringExtra("xmName");
                    txtXmxz.setText(AppConfig.TDLZ_PROJECT_XUANZE_NAME);
                    txtXmxz.setTextColor(Color.parseColor("#FFFFFF"));
                    // An empty company or land type puts the field back to its placeholder text
                    // and color, and validation then stops the save until one is chosen.
                    AppConfig.TDLZ_TD_QSR = data.getStringExtra("kfsName");
                    if ("".equals(AppConfig.TDLZ_TD_QSR)) {
                        txtQsrName.setText("请输入权属企业名称");
                        txtQsrName.setTextColor(Color.parseColor("#565B67"));
                    } else {
                        txtQsrName.setText(AppConfig.TDLZ_TD_QSR);
                        txtQsrName.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    AppConfig.TDLZ_TD_LEIXING = data.getStringExtra("landTypeId");
                    if ("".equals(AppConfig.TDLZ_TD_LEIXING)) {
                        txtTdLeiXin.setText("请选择土地类型");
                        txtTdLeiXin.setTextColor(Color.parseColor("#565B67"));
                    } else {
                        String tdLeiXin = data.getStringExtra("landTypeName");
                        txtTdLeiXin.setText(tdLeiXin);
                        txtTdLeiXin.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    // Coordinates are replaced only when both are non-empty, so a project without
                    // a location keeps the earlier point.
                    String lat = data.getStringExtra("lat");
                    String lng = data.getStringExtra("lng");
                    if (!"".equals(lat) && !"".equals(lng)) {
                        strLat = lat;
                        strLng = lng;
                    }
                    break;
                case 200://亮点
                    // The ids go straight to AppConfig for the save, and the names redraw the
                    // chips. An empty name list leaves the old chips drawn.
                    AppConfig.TDLZ_LD_ID = data.getStringExtra("ids");
                    lists_ld = data.getStringArrayListExtra("lists");
                    if (lists_ld.size() > 0) {
                        addLiangDian();
                    }
                    break;
                case 206://选择税务承担者
                    String swChengDan = data.getStringExtra("item");
                    txtSwcd.setText(swChengDan);
                    txtSwcd.setTextColor(Color.parseColor("#FFFFFF"));
                    AppConfig.TDLZ_SWCD = data.getStringExtra("id");
                    break;
                case 205://查封情况
                    String chaFeng = data.getStringExtra("item");
                    txtChaFen.setText(chaFeng);
                    txtChaFen.setTextColor(Color.parseColor("#FFFFFF"));
                    AppConfig.TDLZ_CHAFEN = data.getStringExtra("id");
                    break;
                case 104://权属企业名称
                    String comName = data.getStringExtra("comName");
                    // A blank or missing company name leaves the earlier owner value in place.
                    if (comName != null && !"".equals(comName)) {
                        AppConfig.TDLZ_TD_QSR = comName;
                        txtQsrName.setText(comName);
                        txtQsrName.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 103://主题名称
                    AppConfig.TDLZ_XM_NAME = data.getStringExtra("proName");
                    txtTitle.setText(AppConfig.TDLZ_XM_NAME);
                    txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 107://地区
                    // A new region clears the project, owner company, land type and position, both
                    // the labels and the AppConfig values, because each was chosen within the old
                    // region. Validation then stops the save until they are picked again.
                    AppConfig.TDLZ_DIQU = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    txtDiQu.setText(diQuName);
                    txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    txtXmxz.setText("请输入地块名称或关联企业名称");
                    txtXmxz.setTextColor(Color.parseColor("#565B67"));
                    AppConfig.TDLZ_PROJECT_XUANZE = "";
                    AppConfig.TDLZ_PROJECT_XUANZE_NAME = "";
                    txtQsrName.setText("请输入权属企业名称");
                    txtQsrName.setTextColor(Color.parseColor("#565B67"));
                    AppConfig.TDLZ_TD_QSR = "";
                    txtTdLeiXin.setText("请选择土地类型");
                    txtTdLeiXin.setTextColor(Color.parseColor("#565B67"));
                    AppConfig.TDLZ_TD_LEIXING = "";
                    txtWeiZhi.setText("请在地图上选择具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    strWeiZhi = "";
                    AppConfig.TDLZ_TD_WEIZHI = "";
                    break;
                case 108://资产现状
                    String xingZhang = data.getStringExtra("item");
                    txtZcXz.setText(xingZhang);
                    txtZcXz.setTextColor(Color.parseColor("#FFFFFF"));
                    AppConfig.TDLZ_XIANZHUANG = data.getStringExtra("ids");
                    break;
                case 109://土地类型
                    String tdLxing = data.getStringExtra("item");
                    txtTdLeiXin.setText(tdLxing);
                    txtTdLeiXin.setTextColor(Color.parseColor("#FFFFFF"));
                    AppConfig.TDLZ_TD_LEIXING = data.getStringExtra("id");
                    break;
                case 110://土地位置
                    // The map result has two strings: detailAdd is what is stored and sent, and
                    // address is only shown.
                    strWeiZhi = data.getStringExtra("detailAdd");
                    AppConfig.TDLZ_TD_WEIZHI = strWeiZhi;
                    String wzvValue = data.getStringExtra("address");
                    txtWeiZhi.setText(wzvValue);
                    txtWeiZhi.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 111://诉讼情况
                    String susong = data.getStringExtra("item");
                    txtSuSong.setText(susong);
                    txtSuSong.setTextColor(Color.parseColor("#FFFFFF"));
                    AppConfig.TDLZ_SUSON = data.getStringExtra("id");
                    break;
                case 112: //交易方式
                    String jyfs = data.getStringExtra("item");
                    txtJyType.setText(jyfs);
                    txtJyType.setTextColor(Color.parseColor("#FFFFFF"));
                    AppConfig.TDLZ_JYFS = data.getStringExtra("id");
                    break;
            }
        }
    }

    //保存土地流转编辑
    private void updataZiChanChuShou() {
        // Checks run in a fixed order, and the first empty AppConfig value shows its message and
        // stops the save. Since optString gives "" for missing keys, a field the detail lacked
        // also stops here.
        if ("".equals(AppConfig.TDLZ_XM_NAME)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请输入项目标题!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_DIQU)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请选择地块所在地区!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_PROJECT_XUANZE_NAME)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请输入地块名称或关联企业名称!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_TD_QSR)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请输入权属企业名称!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_TD_LEIXING)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请选择土地类型!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_TD_WEIZHI)){
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this,"请在地图上选择土地具体位置!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_XIANZHUANG)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请选择资产所属现状!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_TD_MIANJI)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请填写土地面积!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_TD_RONJILV)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请填写土地容积率!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_TD_NIANXIAN)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请填写土地使用年限!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_SUSON)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请选择资产诉讼情况!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_CHAFEN)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请选择资产查封情况!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_JYFS)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请选择交易方式!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_ZRJG)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请填写转让价格!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_ZRJG_DW)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请选择转让价格单位!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_YSJG)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请填写原始价格!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_YSJG_DW)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请选择原始价格单位!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_END_TIME)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请选择截止转让的时间!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_SWCD)) {
            ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "请选择税务承担人!");
            return;
        }
        // Loading dialog for the save request, closed in both callbacks.
        Dialog dialog = DialogUtils.createLoadingDialog(BianJiTuDiLiuZhuanActivity.this, "加载中...");
        String token = share.getString("token", "");
        // Three maps nest under "main", "land" and "asset", so Gson writes
        // {"main":{...},"land":{...},"asset":{...}}, the same block layout the detail response
        // used.
        Map<String, Map> mainMap = new HashMap<>();
        Map<String, String> mainParams = new HashMap<>();
        Map<String, String> landParams = new HashMap<>();
        Map<String, String> assetParams = new HashMap<>();
        // The listing id comes from the launching Intent again, so the update targets the record
        // that was loaded.
        mainParams.put("id", getIntent().getStringExtra("id"));
        mainParams.put("title", AppConfig.TDLZ_XM_NAME);
        mainParams.put("companyName", AppConfig.TDLZ_TD_QSR);
        mainParams.put("area", AppConfig.TDLZ_DIQU);
        mainParams.put("situation", AppConfig.TDLZ_XIANZHUANG);
        mainParams.put("address", AppConfig.TDLZ_TD_WEIZHI);
        mainParams.put("landProjectId", AppConfig.TDLZ_PROJECT_XUANZE);
        mainParams.put("landProjectDesc", AppConfig.TDLZ_PROJECT_XUANZE_NAME);
        mainParams.put("moneyAmount", AppConfig.TDLZ_ZRJG);
        mainParams.put("moneyUnit", AppConfig.TDLZ_ZRJG_DW);
        mainParams.put("lightspot", AppConfig.TDLZ_LD_ID);
        // The remark is read from the view directly, since no watcher mirrors it into AppConfig.
        mainParams.put("detail", edtBeiZhu.getText().toString());
        // The share and view flags and the role id are sent as whatever AppConfig holds; this
        // class only clears them.
        mainParams.put("shareFlag", AppConfig.TDLZ_SHARE_FLAG);
        mainParams.put("viewFlag", AppConfig.TDLZ_VIEW_FLAG);
        mainParams.put("viewRoleId", AppConfig.TDLZ_VIEW_ROLEID);
        mainMap.put("main", mainParams);

        landParams.put("type", AppConfig.TDLZ_TD_LEIXING);
        landParams.put("area", AppConfig.TDLZ_TD_MIANJI);
        landParams.put("plotRatio", AppConfig.TDLZ_TD_RONJILV);
        landParams.put("years", AppConfig.TDLZ_TD_NIANXIAN);
        mainMap.put("land", landParams);

        assetParams.put("litigationStatus", AppConfig.TDLZ_SUSON);
        assetParams.put("sequestrateStatus", AppConfig.TDLZ_CHAFEN);
        assetParams.put("transactionType", AppConfig.TDLZ_JYFS);
        assetParams.put("assetMoney", AppConfig.TDLZ_YSJG);
        assetParams.put("assetMoneyUnit", AppConfig.TDLZ_YSJG_DW);
        assetParams.put("closingDate", AppConfig.TDLZ_END_TIME);
        assetParams.put("taxTake", AppConfig.TDLZ_SWCD);
        mainMap.put("asset", assetParams);
        String jsonwParams = new Gson().toJson(mainMap);
        HttpInfo hd = HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 + "asset/assetLandDetailUpdateNew")
                .addParamJson(jsonwParams)
                .build();
        OkHttpUtil.getDefault().doPostAsync(hd, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String detail = info.getRetDetail();
                LogUtils.d("土地流转详情编辑--提交：" + detail);
                try {
                    JSONObject object = new JSONObject(detail);
                    // The server message is shown whether or not the save worked.
                    String message = object.optString("message");
                    ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, message);
                    String status = object.optString("status");
                    // On success the shared fields are cleared first, so no other form sees these
                    // values. Result code 115 is returned to the caller and the screen closes.
                    if ("200".equals(status)) {
                        clearData();
                        Intent intent = new Intent();
                        setResult(115, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closed after finish() is called as well; the dialog is dismissed whether or not
                // the status was 200.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed request leaves the AppConfig values in place, so the user can save
                // again without re-entering.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(BianJiTuDiLiuZhuanActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Redraws the highlight area from lists_ld. It clears the container, adds one chip per name in
     * list order, and always adds the "add highlight" chip last.
     */
    private void addLiangDian() {
        // Clearing first keeps repeated calls from stacking old chips or more than one add chip.
        wordWrapView.removeAllViews();
        if (lists_ld.size() > 0) {
            for (int i = 0; i < lists_ld.size(); i++) {
                View vieww = View.inflate(BianJiTuDiLiuZhuanActivity.this, R.layout.addld_item_layout, null);
                TextView txtItem = vieww.findViewById(R.id.txtitem_ld);
                txtItem.setText(lists_ld.get(i));
                wordWrapView.addView(vieww);
            }
        }

        // The add chip uses the same item layout, with its own background, a visible plus icon and
        // dark text.
        View view = View.inflate(BianJiTuDiLiuZhuanActivity.this, R.layout.addld_item_layout, null);
        LinearLayout msgLayout = view.findViewById(R.id.layitem_ld);
        msgLayout.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
        ImageView imgAddLd = view.findViewById(R.id.imgitem_addld);
        imgAddLd.setVisibility(View.VISIBLE);
        TextView txtAddLD = view.findViewById(R.id.txtitem_ld);
        txtAddLD.setText("添加亮点");
        txtAddLD.setTextColor(Color.parseColor("#1F222B"));
        // Opens the highlight picker with request code 405; its answer arrives as result 200 and
        // triggers a redraw.
        txtAddLD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ldIntent = new Intent(BianJiTuDiLiuZhuanActivity.this, AddLdLabelActivity.class);
                ldIntent.putExtra("flag", "tdlz_lightSpot");
                startActivityForResult(ldIntent, 405);
            }
        });
        wordWrapView.addView(view);
    }

    //清除值
    private void clearData() {
        // Resets every TDLZ_* field that this screen reads or sends to "". The save path and
        // onDestroy call it, so a later form does not start with this listing's values.
        AppConfig.TDLZ_XM_NAME = "";
        AppConfig.TDLZ_TD_QSR = "";
        AppConfig.TDLZ_DIQU = "";
        AppConfig.TDLZ_XIANZHUANG = "";
        AppConfig.TDLZ_TD_LEIXING = "";
        AppConfig.TDLZ_TD_MIANJI = "";
        AppConfig.TDLZ_TD_RONJILV = "";
        AppConfig.TDLZ_TD_NIANXIAN = "";
        AppConfig.TDLZ_TD_WEIZHI = "";
        AppConfig.TDLZ_PROJECT_XUANZE = "";
        AppConfig.TDLZ_PROJECT_XUANZE_NAME = "";
        AppConfig.TDLZ_SUSON = "";
        AppConfig.TDLZ_CHAFEN = "";
        AppConfig.TDLZ_JYFS = "";
        AppConfig.TDLZ_ZRJG = "";
        AppConfig.TDLZ_ZRJG_DW = "";
        AppConfig.TDLZ_YSJG = "";
        AppConfig.TDLZ_YSJG_DW = "";
        AppConfig.TDLZ_END_TIME = "";
        AppConfig.TDLZ_SWCD = "";
        AppConfig.TDLZ_LD_ID = "";
        AppConfig.TDLZ_SHARE_FLAG = "";
        AppConfig.TDLZ_VIEW_FLAG = "";
        AppConfig.TDLZ_VIEW_ROLEID = "";
    }

    @Override
    protected void onDestroy() {
        // Clearing here covers leaving by back or by any other exit that destroys the screen, not
        // just a successful save.
        super.onDestroy();
        clearData();
    }

    @Override
    public int intiLayout() {
        // Layout that supplies every view id looked up in initView.
        return R.layout.activity_bian_ji_tu_di_liu_zhuan;
    }
}
