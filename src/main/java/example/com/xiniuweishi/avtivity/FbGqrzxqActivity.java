/*
 * Screen for an equity-financing requirement: the user picks one financing stage from one grid,
 * types a minimum and maximum equity percentage, and ticks exit methods in a second, multi-select
 * grid. initData fetches both option lists from the server. If the launch intent carries flag
 * "change_gqrz", it then loads an existing record and preselects its values. Save validates the
 * fields and either returns a summary string with result code 110 or posts an update. Selected ids
 * and percentages are also mirrored into static AppConfig fields, so state is shared beyond this
 * activity.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GdLabelMoreAdapter;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:股权融资需求
 */
public class FbGqrzxqActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Name of the selected financing stage; save refuses while it is still empty.
     */
    private String strJieDuan = "";
    private FrameLayout framBack, framSave;
    private NoScrollGridView gridView;
    private SharedPreferences share;
    private List<LebalBean> lists;
    private GridviewLabelAdapter adapter;
    private EditText edtBiLi1, edtBiLi2;

    /**
     * Multi-select grid of exit methods, filled from the server's "invExitMode" array.
     */
    private NoScrollGridView tc_gridView;
    private List<LebalBean> tc_lists;
    private GdLabelMoreAdapter tc_adapter;
    /**
     * Exit-method text put into the result summary; empty blocks save.
     */
    private String strTcType = "";
    /**
     * Last numbers parsed from the two percentage fields. Clearing a field sets its number back to
     * 0 without touching the matching flag below.
     */
    private float num1 = 0F;
    private float num2 = 0F;
    /**
     * Set true once a field has parsed a number, and false when the field holds just "."; save
     * needs both to be true.
     */
    private boolean edtFlag1 = false;
    private boolean edtFlag2 = false;
    //修改过来
    private String strProInfoId = "";//项目id
    private String strGqrzxqJlId = "";//股权融资记录Id
    /**
     * Stage id as text, set either by a grid click or by the loaded detail.
     */
    private String strRzjdId = "";//融资阶段
    /**
     * Comma-separated exit-method ids, for example "3,7".
     */
    private String strTcfsId = "";//退出方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fb_gqrzxq;
    }

    @Override
    public void initView() {

        // The token stored here is sent as the "token" header on every request this screen makes.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_gqrzxq_back);
        edtBiLi1 = (EditText) findViewById(R.id.edt_gqrzxq1);
        edtBiLi2 = (EditText) findViewById(R.id.edt_gqrzxq2);
        framSave = (FrameLayout) findViewById(R.id.fram_gqrzxq_save);

        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);

        gridView = (NoScrollGridView) findViewById(R.id.gqrzxq_gridview);
        // A transparent selector hides the grid's default press highlight, so only the adapter's
        // own selection drawing shows.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Single selection: the clicked stage's name and id replace any earlier choice,
                // and the id is copied into a global AppConfig field.
                strJieDuan = lists.get(position).getName();
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();

                strRzjdId = lists.get(position).getId() + "";

                AppConfig.FB_GQRZXQ_RZJD_ID = lists.get(position).getId() + "";
            }
        });

        edtBiLi1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // substring(0) returns the whole string, so only a field holding exactly "." is
                // rejected. Text such as "12.5" is parsed as 12.5. "150" is clamped to 100, and
                // setText then fires this watcher again with "100.0", which is in range, so the
                // re-entry stops there.
                if (!"".equals(s.toString())) {
                    if (".".equals(s.toString().substring(0))) {
                        ToastUtils.showLongToast(FbGqrzxqActivity.this, "请填入正确的股权比例!");
                        edtFlag1 = false;
                        return;
                    }
                    num1 = Float.valueOf(s.toString());
                    edtFlag1 = true;
                    if (num1 > 100.0f) {
                        num1 = 100.0f;
                        edtBiLi1.setText(String.valueOf(num1));
                        ToastUtils.showLongToast(FbGqrzxqActivity.this, "出让股权比例范围为0~100之间!");
                    }
                } else {
                    num1 = 0f;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs even after the "." branch returned early, so AppConfig then keeps the
                // previously parsed value.
                AppConfig.CRGQBL_MIN = String.valueOf(num1);//股权融资起始比例
            }
        });

        edtBiLi2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same parsing and clamping as the minimum field, applied to the maximum; the
                // value is published to AppConfig.CRGQBL_MAX.
                if (!"".equals(s.toString())) {
                    if (".".equals(s.toString().substring(0))) {
                        ToastUtils.showLongToast(FbGqrzxqActivity.this, "请填入正确的股权比例!");
                        edtFlag2 = false;
                        return;
                    }
                    num2 = Float.valueOf(s.toString());
                    edtFlag2 = true;
                    if (num2 > 100.0f) {
                        num2 = 100;
                        edtBiLi2.setText(String.valueOf(num2));

                        ToastUtils.showLongToast(FbGqrzxqActivity.this, "出让股权比例不得超过100%!");
                    }

                } else {
                    num2 = 0;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                AppConfig.CRGQBL_MAX = String.valueOf(num2);//股权融资终止比例
            }
        });

        tc_gridView = (NoScrollGridView) findViewById(R.id.gqrzxq_tc_gridview);
        tc_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tc_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter updates its checked state for this position; the loop below then
                // rebuilds both strings from its isCheck array.
                tc_adapter.choiceState(position);
                tc_adapter.notifyDataSetChanged();

                String strname = "", strid = "";
                // Checked items are collected in list order. Example: checked ids 3 and 7 named A
                // and B give strid "3,7," and strname "A、B、".
                for (int i = 0; i < tc_lists.size(); i++) {
                    if (tc_adapter.isCheck[i]) {
                        String item = tc_lists.get(i).getName() + "、";
                        strname = strname + item;
                        String itemid = tc_lists.get(i).getId() + ",";
                        strid = strid + itemid;
                    }
                }
                // Trimming the last comma turns "3,7," into "3,7". Cutting strname at its first
                // "、" keeps only "A", so strTcType holds the first checked name. With nothing
                // checked, all three values are reset to "".
                if (strname.length() > 0) {
                    strid = strid.substring(0, strid.length() - 1);
                    strTcfsId = strid;
                    AppConfig.FB_GQRZXQ_TUFS_ID = strid;
                    strname = strname.substring(0, strname.indexOf("、"));
                    strTcType = strname;
                } else {
                    strTcfsId = "";
                    strTcType = "";
                    AppConfig.FB_GQRZXQ_TUFS_ID = "";
                }
            }
        });
    }

    /**
     * Called only after both option lists have loaded, so the detail's ids can be matched against
     * list entries.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String strFlag = intent.getStringExtra("flag");
        if (strFlag != null && strFlag.equals("change_gqrz")) {
            getDetailChangeData(intent.getStringExtra("id"));
        }
    }

    @Override
    public void initData() {

        // The loading dialog is closed in both the success and failure callbacks.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbGqrzxqActivity.this, "加载中...");

        //融资阶段lebal
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }

        //退出方式lebal
        if (tc_lists == null) {
            tc_lists = new ArrayList<>();
        } else {
            tc_lists.clear();
        }

        String token = share.getString("token", "");

        // A POST with only the token header and no body.
        HttpInfo info = HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "parameter/stockParames").build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strReturn = info.getRetDetail();
                LogUtils.d("股权融资需求返回：" + strReturn);

                try {
                    JSONObject jsonObject = new JSONObject(strReturn);
                    String strState = jsonObject.optString("status");

                    // Status is compared as the string "200". Any other status leaves the grids
                    // without adapters and skips the edit-mode detail load.
                    if ("200".equals(strState)) {

                        JSONObject jsonData = jsonObject.optJSONObject("data");

                        // Each entry maps prParId to the bean id and parameterName to its name.
                        // The adapter is created only when the array is non-empty, so it stays
                        // null otherwise.
                        JSONArray jsonRzjd = jsonData.optJSONArray("financingStage");
                        if (jsonRzjd != null && jsonRzjd.length() > 0) {
                            for (int i = 0; i < jsonRzjd.length(); i++) {
                                LebalBean bean = new LebalBean();

                                JSONObject item = jsonRzjd.optJSONObject(i);

                                long id = item.optLong("prParId");
                                String name = item.optString("parameterName");

                                bean.setId(id);
                                bean.setName(name);

                                lists.add(bean);
                            }

                            adapter = new GridviewLabelAdapter(FbGqrzxqActivity.this, lists);
                            gridView.setAdapter(adapter);
                        }


                        JSONArray jsonTc = jsonData.optJSONArray("invExitMode");
                        if (jsonTc != null && jsonTc.length() > 0) {
                            for (int i = 0; i < jsonTc.length(); i++) {
                                LebalBean bean = new LebalBean();

                                JSONObject item = jsonTc.optJSONObject(i);

                                long id = item.optLong("prParId");
                                String name = item.optString("parameterName");

                                bean.setId(id);
                                bean.setName(name);

                                tc_lists.add(bean);
                            }

                            tc_adapter = new GdLabelMoreAdapter(FbGqrzxqActivity.this, tc_lists);
                            tc_gridView.setAdapter(tc_adapter);
                        }

                        // The edit-mode detail request starts here, after both grids have their
                        // adapters.
                        getIntentData();
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(dialog);
            }
        });

    }


    /**
     * Posts {"id": id} and preselects the returned stage, percentages and exit methods in the
     * already filled grids and fields.
     */
    private void getDetailChangeData(String id) {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        String token = share.getString("token", "");

        Map mapp = new HashMap<>();
        mapp.put("id", id);
        String strJson = new Gson().toJson(mapp);

        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(strJson).setUrl(AppConfig.IP4 + "project/equityFinancingDetailNew").build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strReturn = info.getRetDetail();
                LogUtils.d("项目详情--股权融资需求：" + strReturn);

                try {
                    JSONObject objJson = new JSONObject(strReturn);
                    String strState = objJson.optString("status");

                    if ("200".equals(strState)) {

                        JSONObject jsonObject = objJson.optJSONObject("data");

                        if (jsonObject != null) {
                            // Kept so that submitChangeData can address the same project and
                            // record.
                            strProInfoId = jsonObject.optString("projectId");
                            strGqrzxqJlId = jsonObject.optString("equityFinancingId");

                            // financingRound holds the stage id as text. It is parsed with
                            // Long.valueOf and compared with each list id; a match highlights that
                            // cell and sets strJieDuan.
                            String strRzjd = jsonObject.optString("financingRound");//融资阶段
                            strRzjdId = jsonObject.optString("financingRound");//融资阶段id
                            for (int i = 0; i < lists.size(); i++) {
                                if (Long.valueOf(strRzjd) == (lists.get(i).getId())) {
                                    adapter.setSeclection(i);
                                    adapter.notifyDataSetChanged();

                                    strJieDuan = lists.get(i).getName();
                                }
                            }

                            //股权比例
                            edtBiLi1.setText(jsonObject.optString("scalingMin"));
                            edtBiLi2.setText(jsonObject.optString("scalingMax"));

                            String strTc = jsonObject.optString("investorExitMethod");//退出方式
                            strTcfsId = jsonObject.optString("investorExitMethod");//退出方式id
                            if (strTc != null && !"".equals(strTc)) {
                                // Several ids arrive comma-separated, e.g. "3,7". Each matching
                                // item is checked in the adapter, and strTcType ends up as the
                                // last matched name followed by "、". A single id matches at most
                                // one item and sets its name with no separator.
                                if (strTc.contains(",")) {
                                    String[] str = strTc.split(",");


                                    for (int i = 0; i < str.length; i++) {

                                        for (int j = 0; j < tc_lists.size(); j++) {
                                            if (Long.valueOf(str[i]) == (tc_lists.get(j).getId())) {
                                                tc_adapter.choiceState(j);
                                                tc_adapter.notifyDataSetChanged();

                                                strTcType = tc_lists.get(j).getName() + "、";
                                            }
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < tc_lists.size(); i++) {
                                        if (Long.valueOf(strTc) == (tc_lists.get(i).getId())) {
                                            tc_adapter.choiceState(i);
                                            tc_adapter.notifyDataSetChanged();

                                            strTcType = tc_lists.get(i).getName();
                                        }
                                    }

                                }
                            }
                        }

                    } else {
                        // A non-200 status shows the server's message and changes nothing on
                        // screen.
                        String strMsg = objJson.optString("message");
                        ToastUtils.showLongToast(FbGqrzxqActivity.this, strMsg);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(FbGqrzxqActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Back just finishes. Save checks stage, then percentages, then exit method, stopping at the
     * first failure with a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_gqrzxq_back:
                finish();
                break;
            case R.id.fram_gqrzxq_save:

                String str1 = edtBiLi1.getText().toString();
                String str2 = edtBiLi2.getText().toString();

                if ("".equals(strJieDuan)) {
                    ToastUtils.showLongToast(FbGqrzxqActivity.this, "请选择融资阶段");
                    return;
                }

                // Min 10 with max 5 fails, and so does max 0 or empty. Equal values such as 20 and
                // 20 pass. Both fields must also have parsed a number.
                if (num1 > num2 || num2 <= 0 || !edtFlag1 || !edtFlag2) {
                    ToastUtils.showLongToast(FbGqrzxqActivity.this, "请正确填写让股权比例");
                    return;
                }

                if ("".equals(strTcType)) {
                    ToastUtils.showLongToast(FbGqrzxqActivity.this, "请选择退出方式");
                    return;
                }

                String strFlag = getIntent().getStringExtra("flag");
                // In edit mode the changes go to the server. Otherwise the summary is returned to
                // the caller: stage "S", fields "10" and "20" and exit "T" give "S、10~20%、T".
                if ("change_gqrz".equals(strFlag)) {
                    submitChangeData();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("item", strJieDuan + "、" + str1 + "~" + str2 + "%、" + strTcType);
                    setResult(110, intent);
                    finish();
                }

                break;
        }
    }

    /**
     * Sends the raw text of both percentage fields, not the parsed num1/num2, together with the
     * ids gathered from clicks or from the loaded detail.
     */
    private void submitChangeData() {

        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        String token = share.getString("token", "");

        Map mapp = new HashMap<>();
        mapp.put("projectId", strProInfoId);//项目Id
        mapp.put("equityFinancingId", strGqrzxqJlId);//股权融资记录Id
        mapp.put("financingRound", strRzjdId);//融资阶段
        mapp.put("scalingMin", edtBiLi1.getText().toString());//起始比例
        mapp.put("scalingMax", edtBiLi2.getText().toString());//终止比例
        mapp.put("investorExitMethod", strTcfsId);//退出方式（可多选）

        String strJson = new Gson().toJson(mapp);

        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(strJson).setUrl(AppConfig.IP4 + "project/equityFinancingDetailUpdate").build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strReturn = info.getRetDetail();
                LogUtils.d("项目详情--股权融资需求详情更新：" + strReturn);

                try {
                    JSONObject jsonObject = new JSONObject(strReturn);
                    String strState = jsonObject.optString("status");

                    // On success the server's message is shown, and only the stage name is
                    // returned with result code 110 before the screen closes.
                    if ("200".equals(strState)) {

                        ToastUtils.showLongToast(FbGqrzxqActivity.this, jsonObject.optString("message"));

                        Intent intent = new Intent();
                        intent.putExtra("item", strJieDuan);
                        setResult(110, intent);
                        finish();
                    } else {
                        String strMsg = jsonObject.optString("message");
                        ToastUtils.showLongToast(FbGqrzxqActivity.this, strMsg);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A network failure closes the dialog and shows a generic retry message while
                // keeping the entered data.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(FbGqrzxqActivity.this, "服务器连接失败,请重试!");
            }
        });
    }
}
