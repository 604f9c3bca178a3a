/*
 * Edits one unmortgaged asset entry (asset type, market value and value unit) and posts it to the
 * server. Fields are prefilled from the launch intent, and initData then fetches the list of money
 * units into lists_moneyType. If no unit came in, the first fetched unit becomes the default. The
 * type is picked in FbRzfsActivity and returned through onActivityResult; the unit is picked from
 * a popup over the same list. Both choices are kept as ids in dywTypeId and strWdyzcszDw, which
 * submitData validates and sends, returning result 115 and closing when the server answers status
 * "200".
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiDiYaZcActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;//返回按钮
    private TextView txtSave;//保存按钮
    private TextView txtWdyzcLx;//类型
    private EditText edtWdyzcSz;//市值
    private TextView txtWdyzcDw;//单位

    /**
     * A new popup is built on every unit click and stored here, so the item listener dismisses the
     * most recent one.
     */
    private EasyPopup ppWindow;//气泡弹框
    private SharedPreferences share;
    /**
     * Filled only by initData, in server order; the popup adapter and the click handler both index
     * this list, so list position i is the unit shown at row i.
     */
    private List<LebalBean> lists_moneyType = new ArrayList<>();//金额单位
    /**
     * Holds "" until the intent supplies a unit id, initData defaults it, or the user picks one;
     * submitData sends it as assetPriceUnit.
     */
    private String strWdyzcszDw = "";//未抵押资产市值单位id
    /**
     * An empty value means no type has been chosen, and submitData refuses to save while it is
     * empty.
     */
    private String dywTypeId = "";//抵押物类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // initData and submitData read the token from this preference file, so initView must run
        // before either of them.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_wdyzc_back);
        txtSave = (TextView) findViewById(R.id.txt_wdyzc_save);
        txtWdyzcLx = (TextView) findViewById(R.id.txt_qycz_wdyzc_lx);
        edtWdyzcSz = (EditText) findViewById(R.id.edt_qycz_wdyzc_sz);
        txtWdyzcDw = (TextView) findViewById(R.id.txt_qycz_wdyzc_dw);

        framBack.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        txtWdyzcLx.setOnClickListener(this);
        txtWdyzcDw.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            txtWdyzcLx.setText(intent.getStringExtra("type"));
            txtWdyzcLx.setTextColor(Color.parseColor("#FFFFFF"));
            // getStringExtra returns null for a missing extra, so a missing extra is mapped to ""
            // and the "".equals checks in initData and submitData then treat it as unset.
            dywTypeId = intent.getStringExtra("typeId") == null ? "" : intent.getStringExtra("typeId");
            edtWdyzcSz.setText(intent.getStringExtra("price"));
            txtWdyzcDw.setText(intent.getStringExtra("priceDw"));
            strWdyzcszDw = intent.getStringExtra("priceDwId") == null ? "" : intent.getStringExtra("priceDwId");
        }
    }

    @Override
    public void initData() {
        Dialog loadDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // When no token is stored this is "", and the header is still sent with an empty value.
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "parameter/getPubParam")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("资金单位：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString turns the value into a string, so a numeric 200 and the
                            // string "200" both pass the check below.
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                // A missing or empty data array leaves lists_moneyType empty, so
                                // the popup shows no rows and the unit stays as it was.
                                if (dataArray != null && dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        LebalBean bean = new LebalBean();
                                        JSONObject obj = dataArray.optJSONObject(i);
                                        bean.setsId(obj.optString("prParId"));
                                        bean.setName(obj.optString("parameterName"));
                                        // Entries are appended, so each row keeps the prParId as
                                        // its id and the parameterName as its label.
                                        lists_moneyType.add(bean);
                                    }

                                    // The default applies only when the intent gave no priceDwId;
                                    // for example, when opened for a new entry, the first unit's
                                    // name fills the label and its id fills strWdyzcszDw.
                                    if ("".equals(strWdyzcszDw)) {
                                        txtWdyzcDw.setText(lists_moneyType.get(0).getName());
                                        strWdyzcszDw = lists_moneyType.get(0).getsId();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged; the dialog below still
                            // closes and no message is shown.
                            e.printStackTrace();
                        }
                        // The loading dialog is closed on every success path, whether or not the
                        // status was "200".
                        DialogUtils.closeDialog(loadDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(loadDialog);
                        ToastUtils.showLongToast(WeiDiYaZcActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_wei_di_ya_zc;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_wdyzc_back://退出
                finish();
                break;
            case R.id.txt_qycz_wdyzc_dw://点击市值单位
                showMoneyDwPop(txtWdyzcDw);
                break;
            case R.id.txt_qycz_wdyzc_lx://点击类型
                // The picker's flag "yaPin" selects the pledge-type list; its answer comes back in
                // onActivityResult under request code 801.
                Intent intent = new Intent(this, FbRzfsActivity.class);
                intent.putExtra("flag", "yaPin");//弹框展示押品类型
                startActivityForResult(intent, 801);
                break;
            case R.id.txt_wdyzc_save://保存数据
                submitData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 801 answered with result code 100 changes the type; any other result, such
        // as backing out of the picker, keeps the current type and id.
        if (requestCode == 801 && resultCode == 100) {
            //获取Item中的值
            String value = data.getStringExtra("item");
            txtWdyzcLx.setText(value);
            txtWdyzcLx.setTextColor(Color.parseColor("#FFFFFF"));
            // The picker returns the label in "item" and the id in "ids"; only the id is sent on
            // save.
            dywTypeId = data.getStringExtra("ids");
        }
    }

    /**
     * 点击币种单位弹框
     */
    private void showMoneyDwPop(TextView txtDw) {
        ppWindow = EasyPopup.create()
                .setContentView(this, R.layout.pop_child2)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Anchors the popup to the unit label that was tapped.
        ppWindow.showAtAnchorView(txtDw, 2, 0, 0, 0);

        ListView lstView = (ListView) ppWindow.findViewById(R.id.lstview_pop_money);
        lstView.setAdapter(new DateLstAdapter(WeiDiYaZcActivity.this, lists_moneyType));
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row position i indexes lists_moneyType directly, because the adapter was built
                // over that same list.
                txtDw.setText(lists_moneyType.get(i).getName());
                strWdyzcszDw = lists_moneyType.get(i).getsId();
                ppWindow.dismiss();
            }
        });
    }

    /**
     * 保存数据
     */
    private void submitData() {
        // Type is checked before value, so when both are missing only the type message shows; each
        // failed check returns before any request is made.
        if ("".equals(dywTypeId)) {
            ToastUtils.showLongToast(this, "请选择未抵押资产类型!");
            return;
        }
        // Only an empty field is rejected; text made of spaces passes this check.
        if ("".equals(edtWdyzcSz.getText().toString())) {
            ToastUtils.showLongToast(this, "请填写未抵押资产市值!");
            return;
        }
        Dialog loadDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        // The record id is read again from the launch intent rather than stored in a field.
        map.put("id", getIntent().getStringExtra("id"));
        map.put("assetType", dywTypeId);
        map.put("assetPrice", edtWdyzcSz.getText().toString());
        map.put("assetPriceUnit", strWdyzcszDw);
        // Gson turns the four-key map into the JSON body sent with addParamJson.
        String jsonStr = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(jsonStr)
                        .setUrl(AppConfig.IP4 + "badAsset/addUnMortgageAssetNew")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("企业重组--添加未抵押资产：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The server's message is shown whatever the status, so failures also
                            // surface the server's own text.
                            String message = jsonObject.optString("message");
                            ToastUtils.showLongToast(WeiDiYaZcActivity.this, message);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                Intent intent = new Intent();
                                // Result code 115 with an empty intent tells the caller the asset
                                // was saved; no data is passed back.
                                setResult(115, intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog is closed after the status handling, including after finish()
                        // on success.
                        DialogUtils.closeDialog(loadDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(loadDialog);
                        ToastUtils.showLongToast(WeiDiYaZcActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }


}
