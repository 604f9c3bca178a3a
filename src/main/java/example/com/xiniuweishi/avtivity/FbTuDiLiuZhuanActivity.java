/*
 * Drives the first page of a form for publishing a land listing. Each selectable field opens a
 * child screen with request code 421, and onActivityResult uses the returned result code to decide
 * which field to fill. Every chosen or typed value is written to a static TDLZ_* field on
 * AppConfig. Text-watchers keep those fields in step with the edit boxes, so the later page and
 * gotoNext read the same shared state. initData loads the price units and a publish id; gotoNext
 * checks the fields in a fixed order and then opens the second page. cleanData resets both the
 * views and the shared fields, both on the user's confirmation and in onDestroy.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FbTuDiLiuZhuanActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack, framNext;
    private TextView txtClean, txtTitle, txtQsrName, txtDiQu, txtZcXz, txtTdLeiXin, txtWeiZhi, txtXmxz, txtSuSong, txtChaFen;
    private TextView txtZrjgDw, txtYsjgDw, txtJyType, txtJzTime, txtSwcd;
    /**
     * Each of these edit boxes gets a watcher in initView that copies its text into an AppConfig
     * field on every change.
     */
    private EditText edtMianJi, edtRongJiLv, edtUseYears, edtZrjg, edtYsjg;

    /**
     * ppViewClean is built once in initView and shown again for each clear request.
     */
    private EasyPopup ppViewClean,fenLeiPop, ckqzPop;
    /**
     * Rebuilt every time a price-unit picker opens; the row click listener dismisses whatever this
     * field holds at that moment.
     */
    private EasyPopup ppWindow;
    /**
     * Filled by initData from the parameter response. A popup row's position indexes straight into
     * this list, so the adapter and the click handler must see the same list.
     */
    private List<LebalBean> lists_moneyType; //价格单位
    /**
     * Set from "pubId" in initData and sent to the second page as "projectId"; stays "" if the
     * request failed.
     */
    private String strProId = "";
    private SharedPreferences share;
    /**
     * Display name of the chosen area, set only by result 107. An empty value blocks opening the
     * map screen.
     */
    private String diQuName="";
    /**
     * strLat and strLng come from result 107 or 560 and are passed to the map screen as its
     * starting point; strWeiZhi holds the detailed address from result 110.
     */
    private String strWeiZhi="", strLat = "", strLng = "";


    /**
     * The list is created before any lifecycle callback, so initData can append to it and
     * showMoneyDwPop can hand it to an adapter without a null check.
     */
    public FbTuDiLiuZhuanActivity() {
        lists_moneyType = new ArrayList<>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fb_tu_di_liu_zhuan;
    }

    @Override
    public void initView() {
        // Private preferences file; initData reads the "token" entry from it, so initView must run
        // before initData.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_tdlz_back);
        txtClean = (TextView) findViewById(R.id.txt_tdlz_clean);

        txtTitle = (TextView) findViewById(R.id.txt_tdlz_choice_name);
        txtQsrName = (TextView) findViewById(R.id.txt_tdlz_choice_gsname);
        txtDiQu = (TextView) findViewById(R.id.txt_tdlz_choice_diqu);
        txtZcXz = (TextView) findViewById(R.id.txt_tdlz_choice_zcxz);
        // All clickable views share this activity as listener and are told apart by id in onClick.
        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtTitle.setOnClickListener(this);
        txtQsrName.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtZcXz.setOnClickListener(this);

        txtTdLeiXin = (TextView) findViewById(R.id.txt_tdlz_type_name);
        edtMianJi = (EditText) findViewById(R.id.edt_tdlz_mianji);
        edtRongJiLv = (EditText) findViewById(R.id.edt_tdlz_rongjilv);
        edtUseYears = (EditText) findViewById(R.id.edt_tdlz_nianxian);
        txtWeiZhi = (TextView) findViewById(R.id.txt_tdlz_weizhi);
        txtXmxz = (TextView) findViewById(R.id.txt_tdlz_xmxz);
        txtSuSong = (TextView) findViewById(R.id.txt_tdlz_ssqk);
        txtChaFen = (TextView) findViewById(R.id.txt_tdlz_cfqk);
        txtTdLeiXin.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtXmxz.setOnClickListener(this);
        txtSuSong.setOnClickListener(this);
        txtChaFen.setOnClickListener(this);

        edtZrjg = (EditText) findViewById(R.id.edt_tdlz_zrjg);
        txtZrjgDw = (TextView) findViewById(R.id.txt_tdlz_zrjg_dw);
        edtYsjg = (EditText) findViewById(R.id.edt_tdlz_ysjg);
        txtYsjgDw = (TextView) findViewById(R.id.txt_tdlz_ysjg_dw);
        txtJyType = (TextView) findViewById(R.id.txt_tdlz_jyfs);
        txtZrjgDw.setOnClickListener(this);
        txtYsjgDw.setOnClickListener(this);
        txtJyType.setOnClickListener(this);

        txtJzTime = (TextView) findViewById(R.id.txt_tdlz_jzsj);
        txtSwcd = (TextView) findViewById(R.id.txt_tdlz_swcd);
        framNext = (FrameLayout) findViewById(R.id.fram_tdlz_next);
        txtJzTime.setOnClickListener(this);
        txtSwcd.setOnClickListener(this);
        framNext.setOnClickListener(this);

        // afterTextChanged also fires on programmatic setText calls, such as those in cleanData,
        // so the shared value always mirrors what the box shows.
        edtMianJi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied box stores "", which gotoNext treats as a missing area.
                AppConfig.TDLZ_TD_MIANJI = editable.toString();
            }
        });

        edtRongJiLv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same mirroring as the area box; an empty string fails the plot-ratio check in
                // gotoNext.
                AppConfig.TDLZ_TD_RONJILV = editable.toString();
            }
        });

        edtUseYears.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same mirroring; an empty string fails the years-of-use check in gotoNext.
                AppConfig.TDLZ_TD_NIANXIAN = editable.toString();
            }
        });

        edtZrjg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the transfer price text; it is checked separately from its unit,
                // TDLZ_ZRJG_DW.
                AppConfig.TDLZ_ZRJG = editable.toString();
            }
        });
        edtYsjg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the original price text; its unit is held in TDLZ_YSJG_DW.
                AppConfig.TDLZ_YSJG = editable.toString();
            }
        });

        //清空数据窗口
        ppViewClean = EasyPopup.create()
                .setContentView(this, R.layout.popview_clean_data)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                //背景变暗
                .setDimValue(0.5f)
                //背景变暗的颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();

    }

    @Override
    public void initData() {
        // The loading dialog is closed in both the success and the failure callbacks.
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // Falls back to "" when no token has been saved, and is sent as a request header either
        // way.
        String token = share.getString("token","");
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "parameter/getPubParam")
                .build();
        // The request is asynchronous, so the form can be used before the units arrive; until then
        // the unit popups list nothing.
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();
                        LogUtils.d("资金单位：" + json);
                        try {
                            JSONObject object = new JSONObject(json);
                            // The status is compared as a string, so only the text "200" counts as
                            // success.
                            if ("200".equals(object.optString("status"))) {
                                JSONArray array = object.optJSONArray("data");
                                // A missing or empty data array adds no units and leaves both unit
                                // fields as they were.
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        LebalBean bean = new LebalBean();
                                        JSONObject obj = array.optJSONObject(i);
                                        bean.setsId(obj.optString("prParId"));
                                        bean.setName(obj.optString("parameterName"));
                                        lists_moneyType.add(bean);
                                    }
                                    // The first unit becomes the default for both prices. For
                                    // example, with two returned entries, both unit labels show
                                    // entry 0's name and both AppConfig unit ids get entry 0's
                                    // prParId.
                                    txtZrjgDw.setText(lists_moneyType.get(0).getName());
                                    txtYsjgDw.setText(lists_moneyType.get(0).getName());

                                    //默认单位
                                    AppConfig.TDLZ_ZRJG_DW = lists_moneyType.get(0).getsId();
                                    AppConfig.TDLZ_YSJG_DW = lists_moneyType.get(0).getsId();

                                }
                                // Read from the top level of the response, so it is set even when
                                // the unit array is empty.
                                strProId = object.optString("pubId");
                            } else {
                                // On a non-200 status the server's own message is shown and no
                                // units are loaded.
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch, so the dialog also closes when the JSON
                        // cannot be parsed.
                        DialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a transport failure, nothing is loaded and strProId stays "".
                        DialogUtils.closeDialog(loadingDialog);
                        ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "服务器连接失败,请重试!");
                    }
                }
        );

    }

    @Override
    public void onClick(View view) {
        // Most branches start a child screen with request code 421; the field to fill is decided
        // later by the result code that screen returns.
        switch (view.getId()) {
            case R.id.fram_tdlz_back:
                this.finish();
                break;
            case R.id.txt_tdlz_clean:
                // The popup is shown before its buttons are bound, because initPopViewClean looks
                // them up inside the popup's content view.
                ppViewClean.showAtLocation(findViewById(R.id.lay_tdlz_fabu1_main), Gravity.CENTER, 0, 0);
                initPopViewClean(ppViewClean);
                break;
            case R.id.txt_tdlz_choice_name:
                //跳转到项目标题
                Intent intent = new Intent(FbTuDiLiuZhuanActivity.this, ProjectNameActivity.class);
                // The flag string tells the shared child screen which list or mode to serve for
                // this form.
                intent.putExtra("flag", "tuDiLiuZhuan");
                // The title comes back as result 103 in onActivityResult.
                startActivityForResult(intent, 421);
                break;
            case R.id.txt_tdlz_choice_gsname:
                startActivityForResult(new Intent(FbTuDiLiuZhuanActivity.this, SearchInfoActivity.class), 421);
                break;
            case R.id.txt_tdlz_choice_diqu:
                // The area comes back as result 107, which also resets the fields that depend on
                // it.
                Intent intent2 = new Intent(FbTuDiLiuZhuanActivity.this, ProjectAreaActivity.class);
                intent2.putExtra("flag", "");
                startActivityForResult(intent2, 421);
                break;
            case R.id.txt_tdlz_choice_zcxz:
                Intent intent3 = new Intent(FbTuDiLiuZhuanActivity.this, BlzcDbfsActivity.class);
                intent3.putExtra("flag", "tuDiLiuZhuan");
                startActivityForResult(intent3, 421);
                break;
            case R.id.txt_tdlz_type_name:
                Intent intent4 = new Intent(FbTuDiLiuZhuanActivity.this, BlzcSsqkActivity.class);
                intent4.putExtra("flag", "tuDiLiuZhuan");
                startActivityForResult(intent4, 421);
                break;
            case R.id.txt_tdlz_weizhi:
                // diQuName is set only by result 107, so the map cannot open before an area is
                // chosen.
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请选择地块所在地区!");
                    return;
                }
                Intent intent6 = new Intent(FbTuDiLiuZhuanActivity.this, MyGdMapNoLocationActivity.class);
                // The area name and any saved coordinates let the map screen start near the chosen
                // area; the pick comes back as result 110.
                intent6.putExtra("Flag", "ziChanJiaoYi");
                intent6.putExtra("Area", diQuName);
                intent6.putExtra("strLat", strLat);
                intent6.putExtra("strLng", strLng);
                startActivityForResult(intent6, 421);
                break;
            case R.id.txt_tdlz_ssqk:
                Intent intent7 = new Intent(FbTuDiLiuZhuanActivity.this, ZccsChoiceGridItemActivity.class);
                intent7.putExtra("flag", "tuDiSuSon");
                startActivityForResult(intent7, 421);
                break;
            case R.id.txt_tdlz_xmxz:
                // This gate checks the stored city id rather than diQuName; result 107 sets both.
                if ("".equals(AppConfig.TDLZ_DIQU)) {
                    ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请选择地块所在地区!");
                    return;
                }
                Intent intent8 = new Intent(FbTuDiLiuZhuanActivity.this, GaoJiSearchActivity.class);
                intent8.putExtra("flag", "landDaoRu");
                // The stored city id is passed as "cityCode"; the chosen project comes back as
                // result 560.
                intent8.putExtra("cityCode", AppConfig.TDLZ_DIQU);
                startActivityForResult(intent8, 421);
                break;
            case R.id.txt_tdlz_cfqk:
                //查封情况
                Intent infoChaFeng = new Intent(FbTuDiLiuZhuanActivity.this, ZccsChoiceGridItemActivity.class);
                infoChaFeng.putExtra("flag", "chaFeng");
                startActivityForResult(infoChaFeng, 421);
                break;
            case R.id.txt_tdlz_zrjg_dw:
                // 1 selects the transfer-price unit; showMoneyDwPop maps it to TDLZ_ZRJG_DW.
                showMoneyDwPop(1,txtZrjgDw);
                break;
            case R.id.txt_tdlz_ysjg_dw:
                // 2 selects the original-price unit, TDLZ_YSJG_DW.
                showMoneyDwPop(2,txtYsjgDw);
                break;
            case R.id.txt_tdlz_jyfs:
                Intent shopType = new Intent(FbTuDiLiuZhuanActivity.this, BlzcSsqkActivity.class);
                // This reuses the same child screen as the land-type picker, with a different
                // flag; its answer returns as result 112.
                shopType.putExtra("flag", "tdlz_jyfs");
                startActivityForResult(shopType, 421);

                break;
            case R.id.txt_tdlz_jzsj:
                // The deadline is picked in place, not through a child screen, so it bypasses
                // onActivityResult.
                showPickerView();
                break;
            case R.id.txt_tdlz_swcd:
                Intent swind = new Intent(FbTuDiLiuZhuanActivity.this, ZccsChoiceGridItemActivity.class);
                swind.putExtra("flag", "shuiWu");
                startActivityForResult(swind, 421);
                break;
            case R.id.fram_tdlz_next:
                // Validation and navigation both happen in gotoNext; nothing is sent from this
                // page.
                gotoNext();
                break;

        }
    }


    /**
     * 时间选择器选择
     */
    public void showPickerView() {// 弹出时间选择器
        // The callback writes both the shared field and the label, so a later cleanData must reset
        // both.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The stored value keeps seconds while the label drops them, so the two strings
                // differ in length.
                AppConfig.TDLZ_END_TIME = getTime01(date);
                txtJzTime.setText(getTime(date));
                txtJzTime.setTextColor(Color.parseColor("#999FB1"));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText("选择截止时间")
                .build();
        // The picker is built anew on every tap, so it never keeps a previous selection.
        pvTime.show();

    }

    /**
     * A new formatter is created per call, using the device's default locale and time zone.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Same as getTime, but with seconds; this is the form written to TDLZ_END_TIME.
     */
    private String getTime01(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are passed to super only.
        if (requestCode == 421) {
            // Each branch reads extras from data without a null check, so it relies on the child
            // screen returning an intent with that result code.
            switch (resultCode) {
                case 103:
                    // The title is kept in AppConfig; gotoNext checks it first.
                    AppConfig.TDLZ_XM_NAME = data.getStringExtra("proName");
                    txtTitle.setText(AppConfig.TDLZ_XM_NAME);
                    txtTitle.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 205:
                    String cha = data.getStringExtra("item");
                    txtChaFen.setText(cha);
                    txtChaFen.setTextColor(Color.parseColor("#999FB1"));
                    // The label shows the item text, while the shared field keeps the item's "id".
                    AppConfig.TDLZ_CHAFEN = data.getStringExtra("id");
                    break;
                case 206:
                    String sw = data.getStringExtra("item");
                    txtSwcd.setText(sw);
                    txtSwcd.setTextColor(Color.parseColor("#999FB1"));
                    // Same item/id split as result 205, for the tax-bearer field.
                    AppConfig.TDLZ_SWCD = data.getStringExtra("id");
                    break;
                // The second page returns 210 after a successful submission, and this page then
                // hands off to the list of published items.
                case 210://下一步
                    Intent next = new Intent(FbTuDiLiuZhuanActivity.this, MyFaBuActivity.class);
                    next.putExtra("flag", "project");
                    startActivity(next);
                    // Finishing triggers onDestroy, which runs cleanData so the next listing
                    // starts from empty shared fields.
                    this.finish();
                    break;
                case 107://选择地区
                    // The city id goes to AppConfig for validation and the project search; the
                    // display name goes to diQuName for the map gate.
                    AppConfig.TDLZ_DIQU = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    txtDiQu.setText(diQuName);
                    txtDiQu.setTextColor(Color.parseColor("#999FB1"));

                    // These become the map screen's starting point until a project from result 560
                    // supplies its own coordinates.
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");

                    //更改地区，项目选择内容清空以及数据重置
                    txtXmxz.setText("请输入地块名称或关联企业名称");
                    txtXmxz.setTextColor(Color.parseColor("#565B67"));
                    // Project, owner, land type and location were chosen for the previous area, so
                    // they are blanked along with their labels and gotoNext requires them again.
                    AppConfig.TDLZ_PROJECT_XUANZE = "";
                    AppConfig.TDLZ_PROJECT_XUANZE_NAME = "";

                    //更改地区，需将地块名称等数据重置
                    txtQsrName.setText("请输入权属企业名称");
                    txtQsrName.setTextColor(Color.parseColor("#565B67"));
                    AppConfig.TDLZ_TD_QSR = "";

                    txtTdLeiXin.setText("请选择土地类型");
                    txtTdLeiXin.setTextColor(Color.parseColor("#565B67"));
                    AppConfig.TDLZ_TD_LEIXING = "";

                    txtWeiZhi.setText("请在地图上选择具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    // Both the local copy and the shared field are cleared so the location check
                    // in gotoNext fails until the map is used again.
                    strWeiZhi = "";
                    AppConfig.TDLZ_TD_WEIZHI = "";
                    break;
                case 108:
                    String xz = data.getStringExtra("item");
                    txtZcXz.setText(xz);
                    txtZcXz.setTextColor(Color.parseColor("#999FB1"));
                    // This branch reads "ids", not "id", so the status value may carry more than
                    // one selection.
                    AppConfig.TDLZ_XIANZHUANG = data.getStringExtra("ids");
                    break;
                case 109:
                    String type = data.getStringExtra("item");
                    txtTdLeiXin.setText(type);
                    txtTdLeiXin.setTextColor(Color.parseColor("#999FB1"));
                    AppConfig.TDLZ_TD_LEIXING = data.getStringExtra("id");
                    break;
                case 110:
                    // The detailed address is what gets stored; the shorter "address" extra is
                    // only displayed.
                    strWeiZhi = data.getStringExtra("detailAdd");
                    AppConfig.TDLZ_TD_WEIZHI = strWeiZhi;
                    String add = data.getStringExtra("address");
                    txtWeiZhi.setText(add);
                    txtWeiZhi.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 111:
                    String susong = data.getStringExtra("item");
                    txtSuSong.setText(susong);
                    txtSuSong.setTextColor(Color.parseColor("#999FB1"));
                    // Litigation status: label from "item", stored value from "id".
                    AppConfig.TDLZ_SUSON = data.getStringExtra("id");
                    break;
                case 112:
                    String jyfs = data.getStringExtra("item");
                    txtJyType.setText(jyfs);
                    txtJyType.setTextColor(Color.parseColor("#999FB1"));
                    // Trade method: label from "item", stored value from "id".
                    AppConfig.TDLZ_JYFS = data.getStringExtra("id");
                    break;
                case 104:
                    String companyName = data.getStringExtra("comName");
                    // An empty or absent name leaves both the previous owner and its label
                    // unchanged.
                    if (companyName!=null && !"".equals(companyName)) {
                        AppConfig.TDLZ_TD_QSR = companyName;
                        txtQsrName.setText(companyName);
                        txtQsrName.setTextColor(Color.parseColor("#999FB1"));
                    }
                    break;
                case 560:
                    // Choosing a project also fills the owner, the land type and the coordinates
                    // from that project's data.
                    AppConfig.TDLZ_PROJECT_XUANZE = data.getStringExtra("xmId");
                    AppConfig.TDLZ_PROJECT_XUANZE_NAME = data.getStringExtra("xmName");
                    txtXmxz.setText(AppConfig.TDLZ_PROJECT_XUANZE_NAME);
                    txtXmxz.setTextColor(Color.parseColor("#999FB1"));

                    AppConfig.TDLZ_TD_QSR = data.getStringExtra("kfsName");
                    // An empty owner name from the project puts the placeholder back, so gotoNext
                    // will ask for it.
                    if ("".equals(AppConfig.TDLZ_TD_QSR)) {
                        txtQsrName.setText("请输入权属企业名称");
                        txtQsrName.setTextColor(Color.parseColor("#565B67"));
                    } else {
                        txtQsrName.setText(AppConfig.TDLZ_TD_QSR);
                        txtQsrName.setTextColor(Color.parseColor("#999FB1"));
                    }

                    // The land type id decides which label is shown; the name extra is displayed
                    // only when the id is non-empty.
                    AppConfig.TDLZ_TD_LEIXING = data.getStringExtra("landTypeId");
                    if ("".equals(AppConfig.TDLZ_TD_LEIXING)) {
                        txtTdLeiXin.setText("请选择土地类型");
                        txtTdLeiXin.setTextColor(Color.parseColor("#565B67"));
                    } else {
                        txtTdLeiXin.setText(data.getStringExtra("landTypeName"));
                        txtTdLeiXin.setTextColor(Color.parseColor("#999FB1"));
                    }

                    String lat = data.getStringExtra("lat");
                    String lng = data.getStringExtra("lng");
                    // The saved coordinates are replaced unless either value is the empty string,
                    // so a project without a location keeps the area's coordinates.
                    if (!"".equals(lat) && !"".equals(lng)) {
                        strLat = lat;
                        strLng = lng;
                    }

                    break;

            }
        }
    }


    private void initPopViewClean(EasyPopup ppwindow) {
        // The views are looked up inside the popup's content. Calling this on each show just
        // replaces the two listeners.
        TextView cancel = (TextView) ppwindow.findViewById(R.id.txt_pop_cleandata_no);
        TextView yes = (TextView) ppwindow.findViewById(R.id.txt_pop_cleandata_yes);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses without touching any field.
                ppwindow.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Data is cleared before the popup closes, so the reset labels are already in
                // place when it disappears.
                cleanData();
                ppwindow.dismiss();
            }
        });

    }

    private void showMoneyDwPop(final int item, final TextView txtDw) {
        // A new popup is created on each call, and the field keeps only the newest one.
        ppWindow = EasyPopup.create()
                .setContentView(this, R.layout.pop_child2)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // y: below the anchor, x: centered
        ppWindow.showAtAnchorView(txtDw, 2, 0, 0, 0);

        // The list view lives in the popup layout, so it is looked up only after the popup is
        // shown.
        final ListView listGridPop = (ListView) ppWindow.findViewById(R.id.lstview_pop_money);
        DateLstAdapter adapter = new DateLstAdapter(FbTuDiLiuZhuanActivity.this, lists_moneyType);
        listGridPop.setAdapter(adapter);
        // The row position i is used directly as an index into lists_moneyType, which the adapter
        // also displays.
        listGridPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: item 2 with a tap on row 1 stores row 1's sId in TDLZ_YSJG_DW and puts
                // its name in the passed label. Any other item value updates only the label.
                if (item == 1) {
                    //资金单位
                    AppConfig.TDLZ_ZRJG_DW = lists_moneyType.get(i).getsId();
                } else if (item == 2) {
                    AppConfig.TDLZ_YSJG_DW = lists_moneyType.get(i).getsId();
                }
                // txtDw is the label whose tap opened this popup, so each picker updates its own
                // label.
                txtDw.setText(lists_moneyType.get(i).getName());
                ppWindow.dismiss();
            }
        });

    }

    private void gotoNext() {
        // The checks run in screen order and stop at the first empty field. For example, with a
        // title and area set but no project chosen, only the project message appears.
        if ("".equals(AppConfig.TDLZ_XM_NAME)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请输入项目标题!");
            return;
        }

        // The area check uses the city id set by result 107; cleanData blanks it.
        if ("".equals(AppConfig.TDLZ_DIQU)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请选择地块所在地区!");
            return;
        }

        if ("".equals(AppConfig.TDLZ_PROJECT_XUANZE_NAME)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请输入地块名称或关联企业名称!");
            return;
        }

        // The owner may come from result 104 or from the project in result 560.
        if ("".equals(AppConfig.TDLZ_TD_QSR)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请输入权属企业名称!");
            return;
        }

        if ("".equals(AppConfig.TDLZ_TD_LEIXING)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请选择土地类型!");
            return;
        }
        // The location is set only by result 110 and is cleared when the area changes.
        if ("".equals(AppConfig.TDLZ_TD_WEIZHI)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请在地图上选择土地具体位置!");
            return;
        }
        if ("".equals(AppConfig.TDLZ_XIANZHUANG)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请选择资产所属现状!");
            return;
        }

        // Area, plot ratio and years of use come from the text-watchers, so a box the user emptied
        // fails here.
        if ("".equals(AppConfig.TDLZ_TD_MIANJI)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请填写土地面积!");
            return;
        }

        if ("".equals(AppConfig.TDLZ_TD_RONJILV)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请填写土地容积率!");
            return;
        }

        if ("".equals(AppConfig.TDLZ_TD_NIANXIAN)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请填写土地使用年限!");
            return;
        }

        if ("".equals(AppConfig.TDLZ_SUSON)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请选择资产诉讼情况!");
            return;
        }

        if ("".equals(AppConfig.TDLZ_CHAFEN)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请选择资产查封情况!");
            return;
        }

        if ("".equals(AppConfig.TDLZ_JYFS)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请选择交易方式!");
            return;
        }

        if ("".equals(AppConfig.TDLZ_ZRJG)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请填写转让价格!");
            return;
        }

        // initData defaults this unit, but cleanData blanks it, so after a clear a unit must be
        // picked again from the popup.
        if ("".equals(AppConfig.TDLZ_ZRJG_DW)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请选择转让价格单位!");
            return;
        }

        if ("".equals(AppConfig.TDLZ_YSJG)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请填写原始价格!");
            return;
        }

        if ("".equals(AppConfig.TDLZ_YSJG_DW)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请选择原始价格单位!");
            return;
        }

        // Filled only by the time picker, in seconds format.
        if ("".equals(AppConfig.TDLZ_END_TIME)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请选择截止转让的时间!");
            return;
        }

        if ("".equals(AppConfig.TDLZ_SWCD)) {
            ToastUtils.showLongToast(FbTuDiLiuZhuanActivity.this, "请选择税务承担人!");
            return;
        }
        //进入下一步
        Intent next = new Intent(FbTuDiLiuZhuanActivity.this, FbTuDiLiuZhuan2Activity.class);
        // strProId is "" if initData failed or the server returned no pubId.
        next.putExtra("projectId", strProId);
        // Started for a result with 421, so the second page's result 210 reaches onActivityResult.
        startActivityForResult(next, 421);

    }

    private void cleanData() {
        // Each label goes back to its placeholder text and placeholder colour.
        txtTitle.setText("请输入项目标题");
        txtTitle.setTextColor(Color.parseColor("#565B67"));

        txtQsrName.setText("请输入权属企业名称");
        txtQsrName.setTextColor(Color.parseColor("#565B67"));

        txtDiQu.setText("请选择项目所在地区");
        txtDiQu.setTextColor(Color.parseColor("#565B67"));

        txtZcXz.setText("请选择资产所属现状");
        txtZcXz.setTextColor(Color.parseColor("#565B67"));

        txtTdLeiXin.setText("请选择土地类型");
        txtTdLeiXin.setTextColor(Color.parseColor("#565B67"));

        // Emptying these boxes fires their watchers, which store "" in the area, plot-ratio and
        // years fields; that is why those fields are absent from the list below.
        edtMianJi.setText("");
        edtRongJiLv.setText("");
        edtUseYears.setText("");

        txtWeiZhi.setText("请在地图上选择土地具体位置");
        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));

        txtXmxz.setText("请输入项目名称或关联企业名称");
        txtXmxz.setTextColor(Color.parseColor("#565B67"));

        txtSuSong.setText("请选择资产诉讼情况");
        txtSuSong.setTextColor(Color.parseColor("#565B67"));

        txtChaFen.setText("请选择资产查封情况");
        txtChaFen.setTextColor(Color.parseColor("#565B67"));

        // Likewise, the watchers blank TDLZ_ZRJG and TDLZ_YSJG.
        edtZrjg.setText("");
        edtYsjg.setText("");

        txtJyType.setText("请选择交易方式");
        txtJyType.setTextColor(Color.parseColor("#565B67"));

        txtJzTime.setText("请选择截止转让的时间");
        txtJzTime.setTextColor(Color.parseColor("#565B67"));

        txtSwcd.setText("请选择税务承担人");
        txtSwcd.setTextColor(Color.parseColor("#565B67"));

        // The AppConfig fields are static and outlive this screen, so they are reset explicitly.
        AppConfig.TDLZ_XM_NAME = "";
        AppConfig.TDLZ_TD_QSR = "";
        AppConfig.TDLZ_DIQU = "";
        AppConfig.TDLZ_XIANZHUANG = "";
        AppConfig.TDLZ_TD_LEIXING = "";
        AppConfig.TDLZ_TD_WEIZHI = "";
        AppConfig.TDLZ_PROJECT_XUANZE = "";
        AppConfig.TDLZ_PROJECT_XUANZE_NAME = "";
        AppConfig.TDLZ_SUSON = "";
        AppConfig.TDLZ_CHAFEN = "";

        // Both price units are blanked as well, which undoes the defaults from initData.
        AppConfig.TDLZ_ZRJG_DW = "";
        AppConfig.TDLZ_YSJG_DW = "";

        AppConfig.TDLZ_JYFS = "";
        AppConfig.TDLZ_END_TIME = "";
        AppConfig.TDLZ_SWCD = "";

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the views it resets still exist as fields but are no
        // longer shown.
        cleanData();
    }


}
