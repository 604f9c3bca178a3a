/*
 * An Android screen for adding, editing or deleting one collateral (押品) entry under a parent
 * record, whose id arrives as the intent extra "id". initView binds the views, builds the two
 * popups and reads the "flag" extra. initData then requests the money-unit list and, in edit mode,
 * also loads the stored entry by "YpId" and fills the form. The collateral type's remark value
 * ("1", "2" or "3") passes through changeTextTitle into TypeFlag. TypeFlag decides which rows are
 * visible, which ones checkEnterInfo requires and which keys the add and update payloads carry.
 * The unit ids, type id and mortgager type are fields that the network callbacks, popups and
 * picker results write, and that the save methods read when they build the request.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click on its own views through one switch in onClick. The popups and child screens
 * report back by setting fields, and the save methods read those fields.
 */
public class AddYaPinActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Stores the login token under "token". Each request reads it again, so every call uses the
     * token stored at that moment.
     */
    private SharedPreferences share;
    private FrameLayout framBack;
    private TextView txtSave;
    private EditText edtDyr;
    private EditText edtDyqr;
    private EditText edtDydbMoney;
    private TextView txtDbMoneyDw;
    private TextView txtDywType;
    private LinearLayout layYaPinName;
    private EditText edtDywName;
    private View vLineYpName;
    private LinearLayout layAddress;
    private TextView txtAddressTitle;
    private EditText edtDywAddress;
    private View vLineAddress;
    private EditText edtShuLiang;
    private TextView txtPingMi;
    private EditText edtYpShiZhi;
    private TextView txtYpszDw;
    private EditText edtDySw;
    private FrameLayout framBlzcDelate;
    /**
     * Holds the type id chosen in the picker or loaded from the record. checkEnterInfo blocks
     * saving while it is still empty.
     */
    private String dywTypeId = "";  //抵押物类型ID
    /**
     * Holds "one", "two", "three" or "", mirroring the remark values "1", "2" and "3". While it is
     * "", no type-specific field is checked or sent.
     */
    private String TypeFlag = "";
    private EasyPopup popView;
    /**
     * Null when the extra is absent. Every test is written as "edit".equals(flag), so null and any
     * other value both mean add mode.
     */
    private String flag = "";   //edit为修改
    /**
     * Holds "" until the mortgager popup or the loaded record sets it. The cancel button in the
     * popup resets it to "".
     */
    private String diYaRenType = "";    //抵押人类型 0个人 1企业
    /**
     * Becomes true after the personal option is chosen and is never cleared afterwards, so from
     * then on a tap on the mortgager field no longer opens the chooser.
     */
    private boolean isEdit = false; //是否可编辑
    private EasyPopup ppWindow;
    /**
     * Filled only by getMoneyDwData. Both unit pickers show this list, and their row indexes point
     * into it.
     */
    private List<LebalBean> lists_moneyType = new ArrayList<>();
    private String dydbMoneyDw = ""; //抵押担保金额单位ID
    private String shizhiMoneyDw = "";  //押品市值金额单位
    /**
     * Result of the last checkEnterInfo call. Both save paths read it right after calling that
     * method.
     */
    private boolean enterInfoOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_add_ya_pin;
    }

    @Override
    public void initView() {
        // Kept for later reads of "token" by the request methods. It is not read here.
        share = getSharedPreferences("zcCookie",Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_blzc_tjyp_back);
        txtSave = (TextView) findViewById(R.id.txt_blzc_save);
        edtDyr = (EditText) findViewById(R.id.edt_blzc_dyr);
        edtDyqr = (EditText) findViewById(R.id.edt_blzc_dyqr);
        edtDydbMoney = (EditText) findViewById(R.id.edt_qycz_yapin_dydb);
        txtDbMoneyDw = (TextView) findViewById(R.id.txt_qycz_addyp_dw);
        txtDywType = (TextView) findViewById(R.id.txt_blzc_tjyp_type);
        layYaPinName = (LinearLayout) findViewById(R.id.lay_addyp_ypname);
        edtDywName = (EditText) findViewById(R.id.edt_blzc_tjyp_dywname);
        vLineYpName = findViewById(R.id.view_line_ypname);
        layAddress = (LinearLayout) findViewById(R.id.lay_yapin_address);
        txtAddressTitle = (TextView) findViewById(R.id.txt_add_yapin_address);
        edtDywAddress = (EditText) findViewById(R.id.edt_blzc_tjyp_dywaddress);
        vLineAddress = findViewById(R.id.view_line_ypaddress);
        edtShuLiang = (EditText) findViewById(R.id.edt_blzc_tjyp_shuliang);
        txtPingMi = (TextView) findViewById(R.id.txt_add_yapin_sl);
        edtYpShiZhi = (EditText) findViewById(R.id.edt_qycz_yapin_sz);
        txtYpszDw = (TextView) findViewById(R.id.txt_qycz_addyp_ypsz_dw);
        edtDySw = (EditText) findViewById(R.id.edt_blzc_tjyp_shunwei);
        framBlzcDelate = (FrameLayout) findViewById(R.id.fram_blzc_delate);

        framBack.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        // The mortgager field takes clicks so the first tap can open the company-or-person chooser
        // instead of only focusing the field.
        edtDyr.setOnClickListener(this);
        txtDbMoneyDw.setOnClickListener(this);
        txtDywType.setOnClickListener(this);
        txtYpszDw.setOnClickListener(this);
        framBlzcDelate.setOnClickListener(this);

        //加载popview
        popView = EasyPopup.create()
                .setContentView(this,R.layout.pop_jkr_xzsf_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                //背景变暗时的透明度
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Unlike popView, no width is set here. The popup is placed next to whichever unit label
        // was tapped, in onClick.
        ppWindow = EasyPopup.create()
                .setContentView(this,R.layout.pop_child2)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                //背景变暗时的透明度
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Read once here. It selects load-and-update behaviour in initData and onClick.
        flag = getIntent().getStringExtra("flag");
    }

    @Override
    public void initData() {
        // Started before the edit detail request. Both are asynchronous, so either response can
        // arrive first; the unit list fills only the units the record has not set.
        getMoneyDwData();   //获取相关字典数据
        // Edit mode shows the delete button and fetches the stored entry. Add mode leaves the form
        // empty apart from the default units.
        if ("edit".equals(flag)){
            framBlzcDelate.setVisibility(View.VISIBLE);
            // The loading dialog is closed on both the success and the failure path of the request
            // below.
            final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
            String token = share.getString("token","");
            Map<String, String> map = new HashMap<>();
            // YpId identifies the collateral entry itself. The update and delete requests send the
            // same extra under "id".
            map.put("id",getIntent().getStringExtra("YpId"));
            String json = new Gson().toJson(map);
            OkHttpUtil.getDefault().doPostAsync(
                    HttpInfo.Builder()
                            .addHead("token",token)
                            .addParamJson(json)
                            .setUrl(AppConfig.IP4 + "badAsset/mortgageDetailNew")
                            .build(),
                    new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            String json = info.getRetDetail();
                            LogUtils.d("企业重组--押品详情：" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String status = jsonObject.optString("status");
                                // The status is compared as a string. optString gives "" for a
                                // missing key, which falls to the else branch and shows the server
                                // message.
                                if ("200".equals(status)){
                                    JSONObject object = jsonObject.optJSONObject("data");
                                    if (object != null){
                                        //抵押物类型显示
                                        String typeName = object.optString("mortgageAssetTypeName");
                                        // Restoring the type id lets an unchanged edit pass the
                                        // type check in checkEnterInfo.
                                        dywTypeId = object.optString("mortgageAssetType");
                                        txtDywType.setText(typeName);
                                        txtDywType.setTextColor(Color.parseColor("#FFFFFF"));
                                        //根据remark字段判断类型
                                        String remark = object.optString("remark");
                                        // Called before the type-specific fields are filled so the
                                        // matching rows are already visible. It also sets
                                        // TypeFlag, which the branches below set to the same
                                        // value.
                                        changeTextTitle(remark);
                                        //抵押人
                                        edtDyr.setText(object.optString("mortgager"));
                                        // Restored so that updateYaPin sends the same mortgager
                                        // type back unless the chooser changes it.
                                        diYaRenType = object.optString("mortgagerId");
                                        //抵押权人
                                        edtDyqr.setText(object.optString("mortgagee"));
                                        // Puts the cursor at the end of the loaded mortgagee text.
                                        edtDyqr.setSelection(object.optString("mortgagee").length());
                                        //抵押担保金额
                                        edtDydbMoney.setText(object.optString("mortgageMoney"));
                                        //抵押担保金额单位
                                        txtDbMoneyDw.setText(object.optString("mortgageMoneyUnitName"));
                                        // The label and the id are both taken from the record. An
                                        // empty unit here leaves room for the dictionary default.
                                        dydbMoneyDw = object.optString("mortgageMoneyUnit");
                                        // The shared key "assetNameAddress" goes into a different
                                        // field per type. For "1" it fills the address field; for
                                        // "2" and "3" it fills the name field. Type "2" reuses the
                                        // address field for the specification.
                                        if ("1".equals(remark)){
                                            TypeFlag = "one";
                                            //抵押物位置
                                            edtDywAddress.setText(object.optString("assetNameAddress"));
                                            //抵押物数量
                                            edtShuLiang.setText(object.optString("assetAmount"));
                                        }else if("2".equals(remark)){
                                            TypeFlag = "two";
                                            //抵押物名称
                                            edtDywName.setText(object.optString("assetNameAddress"));
                                            //抵押物规格/型号
                                            edtDywAddress.setText(object.optString("assetSpecification"));
                                            //抵押物数量
                                            edtShuLiang.setText(object.optString("assetAmount"));
                                        }else if ("3".equals(remark)){
                                            TypeFlag = "three";
                                            edtDywName.setText(object.optString("assetNameAddress"));
                                            //抵押物数量
                                            edtShuLiang.setText(object.optString("assetAmount"));
                                        }
                                        //押品市值
                                        edtYpShiZhi.setText(object.optString("mortgageAssetPrice"));
                                        //押品市值单位
                                        txtYpszDw.setText(object.optString("mortgageAssetPriceUnitName"));
                                        shizhiMoneyDw = object.optString("mortgageAssetPriceUnit");
                                        //抵押顺位
                                        edtDySw.setText(object.optString("mortgageOrder"));
                                    }
                                }else {
                                    // A non-200 response leaves the form as it is and only shows
                                    // the server's message.
                                    String message = jsonObject.optString("message");
                                    ToastUtils.showLongToast(AddYaPinActivity.this,message);
                                }
                            } catch (JSONException e) {
                                // A malformed body is only logged. The dialog is still closed
                                // below because the close call sits outside the try.
                                e.printStackTrace();
                            }
                            DialogUtils.closeDialog(dialog);
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(AddYaPinActivity.this,"服务器连接失败,请重试!");
                        }
                    });
        }else {
            // New entries have nothing to delete yet.
            framBlzcDelate.setVisibility(View.GONE);
        }

    }

    /**
     * 获取金额相关单位
     */
    private void getMoneyDwData(){
        // No loading dialog is shown for this request. It runs alongside the detail request in
        // edit mode.
        String token = share.getString("token","");
        Map<String, String> map = new HashMap<>();
        map.put("","");
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4 + "parameter/getPubParam")
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();
                        LogUtils.d("抵押担保金额单位：" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)){
                                // A missing or empty "data" array leaves lists_moneyType empty. In
                                // that case no default is applied and the unit pickers show no
                                // rows.
                                JSONArray array = jsonObject.optJSONArray("data");
                                if (array != null && array.length() > 0){
                                    for (int i = 0;i<array.length();i++){
                                        LebalBean bean = new LebalBean();
                                        JSONObject object = array.optJSONObject(i);
                                        // prParId becomes the id that is sent as a unit value, and
                                        // parameterName becomes the label shown in the popup.
                                        bean.setsId(object.optString("prParId"));   //id
                                        bean.setName(object.optString("parameterName"));    //name
                                        // Items are appended and never cleared. The list reaches
                                        // its final size because this method runs once, from
                                        // initData.
                                        lists_moneyType.add(bean);
                                    }
                                    // Index 0 becomes the default for both amounts. For example,
                                    // with the list [A, B], both unit labels show A and both ids
                                    // are A's id until the user picks otherwise, unless a loaded
                                    // record already set them.
                                    if ("".equals(dydbMoneyDw)){
                                        txtDbMoneyDw.setText(lists_moneyType.get(0).getName());
                                        dydbMoneyDw = lists_moneyType.get(0).getsId();
                                    }
                                    if ("".equals(shizhiMoneyDw)){
                                        txtYpszDw.setText(lists_moneyType.get(0).getName());
                                        shizhiMoneyDw = lists_moneyType.get(0).getsId();
                                    }
                                }
                            }else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(AddYaPinActivity.this,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On failure the unit ids stay "" unless a loaded record filled them.
                        // checkEnterInfo does not test them.
                        ToastUtils.showLongToast(AddYaPinActivity.this,"服务器连接失败,请重试!");
                    }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The save, picker and popup cases hand off to the methods below or
        // to child screens.
        switch (v.getId()){
            case R.id.fram_blzc_tjyp_back:
                finish();
                break;
            case R.id.txt_blzc_save:    //保存
                // The same save button updates in edit mode and creates an entry otherwise.
                if ("edit".equals(flag)){
                    updateYaPin(); //编辑保存
                }else {
                    saveYaPinData();
                }
                break;
            case R.id.txt_blzc_tjyp_type:
                // The type picker shares request code 208 with the company search.
                // onActivityResult tells them apart by result code 109.
                Intent intent = new Intent(this, BlzcSsqkActivity.class);
                intent.putExtra("flag","yaPin");
                startActivityForResult(intent,208);
                break;
            case R.id.edt_blzc_dyr:
                // Until the personal option is taken, a tap opens the chooser. After that the
                // field behaves as plain text input.
                if (!isEdit){
                    popView.showAtLocation(this.findViewById(R.id.lay_addyp_main), Gravity.BOTTOM, 0, 0);
                    // The listeners are attached after showing and are replaced on every tap, so
                    // each one is bound to the same popView instance.
                    initPopView(popView);
                }
                break;
            case R.id.txt_qycz_addyp_dw:    //金额单位
                ppWindow.showAtAnchorView(txtDbMoneyDw,
                        2,
                        0,
                        0, 0);
                // Position 1 routes the chosen unit to the guarantee amount. Position 2, below,
                // routes it to the market value.
                initPop2(1,ppWindow);
                break;
            case R.id.txt_qycz_addyp_ypsz_dw:   //市值单位
                ppWindow.showAtAnchorView(txtYpszDw,
                        2,
                        0,
                        0, 0);
                initPop2(2,ppWindow);
                break;
            case R.id.fram_blzc_delate:
                // The delete request is sent as soon as the button is tapped, using the YpId and
                // id extras.
                delateYaPin();
                break;
        }

    }

    /**
     * 选择金额单位
     */
    private void initPop2(final int position, final EasyPopup pop) {
        // A new adapter is built over lists_moneyType on every opening, so units that arrived
        // after an earlier opening appear the next time.
        ListView lstView = (ListView) pop.findViewById(R.id.lstview_pop_money);
        final DateLstAdapter adapter = new DateLstAdapter(AddYaPinActivity.this,lists_moneyType);
        lstView.setAdapter(adapter);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (position == 1){
                    txtDbMoneyDw.setText(lists_moneyType.get(i).getName());
                    dydbMoneyDw = lists_moneyType.get(i).getsId(); //金额id
                }else if (position == 2){
                    txtYpszDw.setText(lists_moneyType.get(i).getName());
                    shizhiMoneyDw = lists_moneyType.get(i).getsId(); //市值id
                }
                // The same ppWindow serves both labels. Dismissing it here lets the next opening
                // attach a new position and listener.
                pop.dismiss();
            }
        });

    }

    /**
     * 保存押品信息
     */
    private void saveYaPinData(){
        // Validation runs first. On failure it has already shown a toast naming the first empty
        // field, so this method just returns.
        checkEnterInfo();   //检查输入信息
        if (!enterInfoOk){
            return;
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token","");
        Map<String, String> map = new HashMap<>();
        // Links the new entry to its parent record, which is passed to this screen as the "id"
        // extra.
        map.put("reshuffleId",getIntent().getStringExtra("id"));
        map.put("mortgager",edtDyr.getText().toString());   //抵押人名称
        // Sent as "0" (person), "1" (company) or "" when the chooser was cancelled or never used.
        map.put("mortgagerId",diYaRenType);    //抵押人类型
        map.put("mortgagee",edtDyqr.getText().toString());  //抵押权人名称
        map.put("mortgageMoney",edtDydbMoney.getText().toString());     //抵押担保金额
        map.put("mortgageMoneyUnit",dydbMoneyDw); //抵押担保金额单位
        map.put("mortgageAssetPrice",edtYpShiZhi.getText().toString());    //抵押物市值
        map.put("mortgageAssetPriceUnit",shizhiMoneyDw);    //抵押物市值单位
        map.put("mortgageOrder",edtDySw.getText().toString());  //抵押顺位
        map.put("mortgageAssetType",dywTypeId);    //抵押物类型ID
        //先判断类型type =  1/2/3
        if ("one".equals(TypeFlag)){
            //抵押物位置
            map.put("assetNameAddress",edtDywAddress.getText().toString());
            map.put("assetAmount",edtShuLiang.getText().toString());    //抵押物面积
        }else if ("two".equals(TypeFlag)){
            map.put("assetNameAddress",edtDywName.getText().toString());  //抵押物名称
            map.put("assetSpecification",edtDywAddress.getText().toString()); //规格/型号
            map.put("assetAmount",edtShuLiang.getText().toString());
        }else if ("three".equals(TypeFlag)){
            map.put("assetNameAddress",edtDywName.getText().toString());  //抵押物名称
            map.put("assetAmount",edtShuLiang.getText().toString());    //抵押物数量
        }
        // Gson turns the string map into one flat JSON object that is sent as the request body.
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "badAsset/addMortgageNew")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();
                        LogUtils.d("企业重组--添加押品：" + json);
                        try {
                            JSONObject object = new JSONObject(json);
                            String status = object.optString("status");
                            if ("200".equals(status)){
                                ToastUtils.showLongToast(AddYaPinActivity.this, object.optString("message"));
                                Intent intent = new Intent();
                                // Result code 101 marks an added entry. Update and delete both
                                // return 303 instead.
                                setResult(101,intent);
                                finish();
                            }else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(AddYaPinActivity.this,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after finish() too, so the dialog is closed whether or not the
                        // save succeeded.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AddYaPinActivity.this,"服务器连接失败,请重试!");
                    }
                });

    }

    /**
     * 修改押品信息
     */
    private void updateYaPin(){
        // Uses the same validation and payload as saveYaPinData. The only extra key is "id",
        // naming the entry to change.
        checkEnterInfo();   //检查输入信息
        if (!enterInfoOk){
            return;
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token","");
        Map<String, String> map = new HashMap<>();
        // Without this id the server cannot tell which entry to overwrite. It comes from the same
        // extra that initData loaded.
        map.put("id",getIntent().getStringExtra("YpId"));
        map.put("reshuffleId",getIntent().getStringExtra("id"));
        map.put("mortgager",edtDyr.getText().toString());   //抵押人名称
        map.put("mortgagerId",diYaRenType);    //抵押人类型
        map.put("mortgagee",edtDyqr.getText().toString());  //抵押权人名称
        map.put("mortgageMoney",edtDydbMoney.getText().toString());     //抵押担保金额
        map.put("mortgageMoneyUnit",dydbMoneyDw); //抵押担保金额单位
        map.put("mortgageAssetPrice",edtYpShiZhi.getText().toString());    //抵押物市值
        map.put("mortgageAssetPriceUnit",shizhiMoneyDw);    //抵押物市值单位
        map.put("mortgageOrder",edtDySw.getText().toString());  //抵押顺位
        map.put("mortgageAssetType",dywTypeId);    //抵押物类型ID
        //先判断类型type =  1/2/3
        if ("one".equals(TypeFlag)){
            //抵押物位置
            map.put("assetNameAddress",edtDywAddress.getText().toString());
            map.put("assetAmount",edtShuLiang.getText().toString());    //抵押物面积
        }else if ("two".equals(TypeFlag)){
            map.put("assetNameAddress",edtDywName.getText().toString());  //抵押物名称
            map.put("assetSpecification",edtDywAddress.getText().toString()); //规格/型号
            map.put("assetAmount",edtShuLiang.getText().toString());
        }else if ("three".equals(TypeFlag)){
            map.put("assetNameAddress",edtDywName.getText().toString());  //抵押物名称
            map.put("assetAmount",edtShuLiang.getText().toString());    //抵押物数量
        }
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "badAsset/updateMortgageNew")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();
                        LogUtils.d("不良资产--更新押品：" + json);
                        try {
                            JSONObject object = new JSONObject(json);
                            String status = object.optString("status");
                            if ("200".equals(status)){
                                ToastUtils.showLongToast(AddYaPinActivity.this, object.optString("message"));
                                Intent intent = new Intent();
                                // Shares 303 with delete, so the caller cannot tell an update from
                                // a delete by result code alone.
                                setResult(303,intent);
                                finish();
                            }else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(AddYaPinActivity.this,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AddYaPinActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * 检查输入信息
     */
    private void checkEnterInfo(){
        // Reset before any check so that a pass from an earlier call cannot carry over.
        enterInfoOk = false;
        // Checks run in a fixed order and stop at the first empty field. Only one toast appears
        // per attempt.
        if ("".equals(edtDyr.getText().toString())){
            ToastUtils.showLongToast(AddYaPinActivity.this,"请选择或填写抵押人姓名!");
            return;
        }
        if ("".equals(edtDyqr.getText().toString())){
            ToastUtils.showLongToast(AddYaPinActivity.this,"请填写抵押权人信息!");
            return;
        }
        if ("".equals(edtDydbMoney.getText().toString())){
            ToastUtils.showLongToast(AddYaPinActivity.this,"请填写抵押担保金额!");
            return;
        }
        // The type must be chosen before the type-specific checks below, because those checks
        // depend on TypeFlag, which is set together with the type.
        if ("".equals(dywTypeId)){
            ToastUtils.showLongToast(AddYaPinActivity.this,"请选择押品类型!");
            return;
        }
        // Each type block checks exactly the rows that changeTextTitle makes visible for that
        // type. For type "1" these are the location and the area.
        if ("one".equals(TypeFlag)){
            if ("".equals(edtDywAddress.getText().toString())){
                ToastUtils.showLongToast(AddYaPinActivity.this,"请选择押品位置!");
                return;
            }
            if ("".equals(edtShuLiang.getText().toString())){
                ToastUtils.showLongToast(AddYaPinActivity.this,"请填写押品面积!");
                return;
            }
        }
        if ("two".equals(TypeFlag)){
            if ("".equals(edtDywName.getText().toString())){
                ToastUtils.showLongToast(AddYaPinActivity.this,"请填写押品名称!");
                return;
            }
            if ("".equals(edtDywAddress.getText().toString())){
                ToastUtils.showLongToast(AddYaPinActivity.this,"请填写押品规格!");
                return;
            }
            if ("".equals(edtShuLiang.getText().toString())){
                ToastUtils.showLongToast(AddYaPinActivity.this,"请填写押品数量!");
                return;
            }
        }
        if ("three".equals(TypeFlag)){
            if ("".equals(edtDywName.getText().toString())){
                ToastUtils.showLongToast(AddYaPinActivity.this,"请填写押品名称!");
                return;
            }
            if ("".equals(edtShuLiang.getText().toString())){
                ToastUtils.showLongToast(AddYaPinActivity.this,"请填写押品数量!");
                return;
            }
        }
        // The market value and the order are required for every type.
        if ("".equals(edtYpShiZhi.getText().toString())){
            ToastUtils.showLongToast(AddYaPinActivity.this,"请填写押品市值!");
            return;
        }
        if ("".equals(edtDySw.getText().toString())){
            ToastUtils.showLongToast(AddYaPinActivity.this,"请填写抵押顺位!");
            return;
        }
        // Reached only after every check above has passed. This is the single place that sets the
        // flag to true.
        enterInfoOk = true;
    }

    /**
     * 删除押品信息
     */
    private void delateYaPin(){
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token","");
        Map<String, String> map = new HashMap<>();
        // Deletes by entry id. The parent id is sent along with it.
        map.put("id",getIntent().getStringExtra("YpId"));
        map.put("reshuffleId",getIntent().getStringExtra("id"));
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "badAsset/delMortgageNew")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();
                        LogUtils.d("企业重组--删除押品：" + json);
                        try {
                            JSONObject object = new JSONObject(json);
                            String status = object.optString("status");
                            if ("200".equals(status)){
                                ToastUtils.showLongToast(AddYaPinActivity.this, object.optString("message"));
                                Intent intent = new Intent();
                                // A deleted entry returns the same 303 as an update, and the
                                // screen closes.
                                setResult(303,intent);
                                finish();
                            }else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(AddYaPinActivity.this,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AddYaPinActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }
    /**
     * 选择抵押人
     * @param pop
     */
    private void initPopView(final EasyPopup pop) {
        // These are looked up inside the popup's own layout, not in the activity's layout.
        FrameLayout framQiYe = (FrameLayout) pop.findViewById(R.id.fram_pop_jkr_qiye);
        FrameLayout framGeRen = (FrameLayout) pop.findViewById(R.id.fram_pop_jkr_geren);
        FrameLayout framQuXiao = (FrameLayout) pop.findViewById(R.id.fram_pop_jkr_quxiao);

        framQiYe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses a company mortgager. The name comes back from SearchInfoActivity under
                // result code 104 on request 208.
                diYaRenType = "1";   //企业
                Intent intent = new Intent(AddYaPinActivity.this, SearchInfoActivity.class);
                startActivityForResult(intent,208);
                pop.dismiss();
            }
        });
        framGeRen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses a personal mortgager. The field is made typeable, and isEdit stops later
                // taps from reopening this popup.
                diYaRenType = "0";   //个人
                //输入框可编辑
                isEdit = true;
                edtDyr.setFocusable(true);
                edtDyr.setFocusableInTouchMode(true);
                pop.dismiss();
            }
        });
        framQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears any earlier mortgager type choice, but the name already in the
                // field stays.
                diYaRenType = "";    //取消
                pop.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens use request code 208. The result code decides which kind of value has
        // returned.
        switch (requestCode){
            case 208:
                // 104 carries the company name chosen in SearchInfoActivity.
                if(resultCode ==104){
                    //接收选中的企业名称
                    String name = data.getStringExtra("comName");
                    // A null or empty name keeps the current text. Nothing else on the form
                    // changes.
                    if (name != null && !"".equals(name)){
                        edtDyr.setText(name);
                    }
                }
                // 109 carries the collateral type from BlzcSsqkActivity: its label, its id and the
                // remark that drives the layout.
                if (resultCode == 109){
                    //押品类型
                    String name = data.getStringExtra("item");
                    if (name != null && !"".equals(name)){
                        txtDywType.setText(name);
                        txtDywType.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    // The id is stored even when the label is empty, so the type check in
                    // checkEnterInfo follows the id, not the label.
                    dywTypeId = data.getStringExtra("id");
                    //根据remark字段判断类型
                    String remark = data.getStringExtra("remark");
                    // Switching type only changes which rows are visible. Text typed into
                    // now-hidden rows stays, but is not sent for the new type.
                    changeTextTitle(remark);
                }
                break;
            default:break;
        }
    }

    /**
     * 根据选择的种类改编相关文字提示
     * @param remark
     */
    private void changeTextTitle(String remark){
        // The remark picks one of three layouts. An unrecognised remark changes nothing, and
        // TypeFlag keeps its previous value.
        if ("1".equals(remark)){
            // Type "1" shows only the address row, titled as a location, plus the area unit label
            // txtPingMi next to the quantity.
            layYaPinName.setVisibility(View.GONE);
            vLineYpName.setVisibility(View.GONE);
            layAddress.setVisibility(View.VISIBLE);
            vLineAddress.setVisibility(View.VISIBLE);
            txtAddressTitle.setText("押品位置");
            txtPingMi.setVisibility(View.VISIBLE);
            TypeFlag = "one";
        }else if("2".equals(remark)){
            // Type "2" shows both the name and address rows. The address row is retitled as
            // specification, and the area unit label is hidden.
            layYaPinName.setVisibility(View.VISIBLE);
            vLineYpName.setVisibility(View.VISIBLE);
            layAddress.setVisibility(View.VISIBLE);
            vLineAddress.setVisibility(View.VISIBLE);
            txtAddressTitle.setText("押品规格");
            txtPingMi.setVisibility(View.GONE);
            TypeFlag = "two";
        }else if ("3".equals(remark)){
            // Type "3" shows only the name row and the quantity. Neither the address row nor the
            // area unit label appears.
            layYaPinName.setVisibility(View.VISIBLE);
            vLineYpName.setVisibility(View.VISIBLE);
            layAddress.setVisibility(View.GONE);
            vLineAddress.setVisibility(View.GONE);
            txtPingMi.setVisibility(View.GONE);
            TypeFlag = "three";
        }
    }

}
