/*
 * Provides a form screen for a debt-investment requirement: a minimum return, a term range, an
 * option picked from a popup list, two multi-select grids for risk control and collateral type,
 * and a discount range. initData fetches the selectable options from the server, fills the grids
 * and the popup list, and only then calls getIntentData. In "change_zqtz" mode,
 * getDetailChangeData matches the stored ids against those loaded lists, and jiexiJsonData
 * pre-checks the matching grid items. Edits are mirrored into static AppConfig fields and into
 * this activity's string fields. Saving validates in a fixed order, then either posts an update
 * through submitChangeData or returns a summary string to the caller with result code 110.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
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
import example.com.xiniuweishi.adapter.GdLabelMoreAdapter;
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
 * Implements OnClickListener so that onClick handles the back button, the save button and the date
 * row, all registered in initView.
 */
public class FbZqtzActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framSave;
    private EditText edtZdhbl, edtTzqx1, edtTzqx2, edtZheKou1, edtZheKou2;
    private NoScrollGridView gridView_fk, gridView_type;
    private GdLabelMoreAdapter adapter_fk, adapter_type;
    private LinearLayout layDiYaWu, layCheckDate;
    private TextView txtCheckDate;

    /**
     * Preferences file "zcCookie". Each request reads its "token" entry, which falls back to ""
     * when absent, and sends it as a header.
     */
    private SharedPreferences share;
    /**
     * Option lists built by initData: lists_fk from "parameterList" and lists_type from
     * "parameterData". Both are created there, so they stay null until initData runs.
     */
    private List<LebalBean> lists_fk, lists_type;
    /**
     * Display names of the checked grid items joined with "、". The save checks test these for
     * emptiness, and also test strFenKong for the word "抵押".
     */
    private String strFenKong = "";
    private String strDywType = "";

    /**
     * Ids of the checked items joined with ",". submitChangeData sends them as "managementNeed"
     * and "collateralType".
     */
    private String strFenKongId = "";
    private String strDywTypeId = "";
    /**
     * Id of the chosen lists_date entry, set from a loaded detail or from a popup pick and sent as
     * "invesTime".
     */
    private String strTimeId = "";

    /**
     * Entries from "parameterTime" shown in the date popup. The list is created with the activity
     * and is only appended to in initData.
     */
    private List<LebalBean> lists_date = new ArrayList<>();

    private EasyPopup popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fb_zqtz;
    }

    @Override
    public void initView() {
        // Must be set before initData or any other request runs, since every request reads the
        // token from share.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_zqtzxq_back);
        edtZdhbl = (EditText) findViewById(R.id.edt_zqtzxq_lx);
        edtTzqx1 = (EditText) findViewById(R.id.edt_zqtzxq_bl1);
        edtTzqx2 = (EditText) findViewById(R.id.edt_zqtzxq_bl2);
        layDiYaWu = (LinearLayout) findViewById(R.id.lay_zqtzxq_dyw);
        layCheckDate = (LinearLayout) findViewById(R.id.lay_zqtz_check_date);
        txtCheckDate = (TextView) findViewById(R.id.txt_zqtz_check_date);
        edtZheKou1 = (EditText) findViewById(R.id.edt_zqtzxq_zk1);
        edtZheKou2 = (EditText) findViewById(R.id.edt_zqtzxq_zk2);
        framSave = (FrameLayout) findViewById(R.id.fram_zqtzxq_save);

        framBack.setOnClickListener(this);
        layCheckDate.setOnClickListener(this);
        framSave.setOnClickListener(this);

        // Each of the five watchers copies its field's text into a static AppConfig field after
        // every change. This includes the setText calls in getDetailChangeData, so those globals
        // track whatever the form shows.
        edtZdhbl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppConfig.TZ_ZQTZXQ_ZDHBYQ = editable.toString();
            }
        });
        // The two term fields feed the MIN and MAX AppConfig entries. Save requires both to be
        // non-empty.
        edtTzqx1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppConfig.TZ_ZQTZXQ_TZQX_MIN = editable.toString();
            }
        });
        edtTzqx2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppConfig.TZ_ZQTZXQ_TZQX_MAX = editable.toString();
            }
        });
        // The two discount fields feed the DYWZKL MIN and MAX entries. Save requires them only
        // when strFenKong contains "抵押".
        edtZheKou1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppConfig.TZ_ZQTZXQ_DYWZKL_MIN = editable.toString();
            }
        });
        edtZheKou2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppConfig.TZ_ZQTZXQ_DYWZKL_MAX = editable.toString();
            }
        });

        gridView_fk = (NoScrollGridView) findViewById(R.id.zqtzxq_gridview_fk);
        // A transparent selector suppresses the grid's default touch highlight.
        gridView_fk.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_fk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After choiceState, the loop rebuilds names and ids from the whole isCheck array,
                // so the result reflects every checked item, not just the tapped one.
                adapter_fk.choiceState(position);
                adapter_fk.notifyDataSetChanged();

                String item = "";
                String itemId = "";
                // pos holds the index of the option named "抵押" (the last such index if the name
                // repeats), or -1 when no option has that name.
                int pos = -1;
                for (int i = 0; i < lists_fk.size(); i++) {
                    if (adapter_fk.isCheck[i]) {
                        item += lists_fk.get(i).getName() + "、";
                        itemId += lists_fk.get(i).getId() + ",";
                    }
                    if ("抵押".equals(lists_fk.get(i).getName())) {
                        pos = i;
                    }
                }
                // Each checked item appended a one-character separator, so dropping the last
                // character removes the trailing one. For example, ids 3 and 7 give "3,7," and
                // then "3,7", and names "A、B、" become "A、B". An empty selection resets the ids,
                // their AppConfig copy and the names to "".
                if (item.length() > 0) {
                    strFenKongId = itemId.substring(0, itemId.length() - 1);
                    AppConfig.TZ_ZQTZXQ_FK_ID = itemId.substring(0, itemId.length() - 1);
                    strFenKong = item.substring(0, item.length() - 1);
                } else {
                    strFenKongId = "";
                    AppConfig.TZ_ZQTZXQ_FK_ID = "";
                    strFenKong = "";
                }
                // The collateral section is visible only while the "抵押" option is checked. Hiding
                // it leaves strDywType and the type grid's checks unchanged.
                if (pos != -1 && adapter_fk.isCheck[pos]) {
                    layDiYaWu.setVisibility(View.VISIBLE);
                } else {
                    layDiYaWu.setVisibility(View.GONE);
                }
            }
        });

        gridView_type = (NoScrollGridView) findViewById(R.id.zqtzxq_gridview_dywtype);
        gridView_type.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rebuild as the risk-control grid, minus the visibility toggle. Results go
                // to strDywTypeId, AppConfig.TZ_ZQTZXQ_DYWTYPE_ID and strDywType.
                adapter_type.choiceState(position);
                adapter_type.notifyDataSetChanged();
                String item = "";
                String itemId = "";
                for (int i = 0; i < lists_type.size(); i++) {
                    if (adapter_type.isCheck[i]) {
                        item += lists_type.get(i).getName() + "、";
                        itemId += lists_type.get(i).getId() + ",";
                    }
                }
                if (item.length() > 0) {
                    strDywTypeId = itemId.substring(0, itemId.length() - 1);
                    AppConfig.TZ_ZQTZXQ_DYWTYPE_ID = itemId.substring(0, itemId.length() - 1);
                    strDywType = item.substring(0, item.length() - 1);
                } else {
                    strDywTypeId = "";
                    AppConfig.TZ_ZQTZXQ_DYWTYPE_ID = "";
                    strDywType = "";
                }
            }
        });
    }

    /**
     * Called only from initData's success path, after the option lists are filled. With the
     * "change_zqtz" flag it loads the record named by the "zijinId" extra; any other or missing
     * flag leaves the form at its defaults.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        if (flag != null) {
            if (flag.equals("change_zqtz")) {
                getDetailChangeData(intent.getStringExtra("zijinId"));
            }
        }
    }

    @Override
    public void initData() {
        // The loading dialog is closed in both the success and failure callbacks.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbZqtzActivity.this, "加载中...");
        // Creates the two grid lists on the first call and empties them on later calls before
        // refilling.
        if (lists_fk == null) {
            lists_fk = new ArrayList<>();
        } else {
            lists_fk.clear();
        }

        if (lists_type == null) {
            lists_type = new ArrayList<>();
        } else {
            lists_type.clear();
        }
        String token = share.getString("token", "");
        // Posts with only the token header and no body, to fetch the selectable options.
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 + "parameter/findClaimsInvestment").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("债权投资需求返回：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    // Any status other than "200" skips both filling the lists and getIntentData,
                    // so edit mode then loads no stored values.
                    if ("200".equals(status)) {
                        JSONObject obj = jsonObject.optJSONObject("data");
                        JSONArray arr_fk = obj.optJSONArray("parameterList");
                        // Each entry maps prParId to id and parameterName to name; a missing
                        // prParId reads as 0 through optLong. The adapter is made only for a
                        // non-empty array, so adapter_fk stays null when no options come back.
                        if (arr_fk != null && arr_fk.length() > 0) {
                            for (int i = 0; i < arr_fk.length(); i++) {
                                LebalBean bean = new LebalBean();
                                JSONObject obj_fk = arr_fk.optJSONObject(i);
                                long prParId = obj_fk.optLong("prParId");
                                String parameterName = obj_fk.optString("parameterName");
                                bean.setId(prParId);
                                bean.setName(parameterName);
                                lists_fk.add(bean);
                            }
                            adapter_fk = new GdLabelMoreAdapter(FbZqtzActivity.this, lists_fk);
                            gridView_fk.setAdapter(adapter_fk);
                        }

                        JSONArray arr_type = obj.optJSONArray("parameterData");
                        if (arr_type != null && arr_type.length() > 0) {
                            for (int i = 0; i < arr_type.length(); i++) {
                                LebalBean bean = new LebalBean();
                                JSONObject obj_type = arr_type.optJSONObject(i);
                                long prParId = obj_type.optLong("prParId");
                                String parameterName = obj_type.optString("parameterName");
                                bean.setId(prParId);
                                bean.setName(parameterName);
                                lists_type.add(bean);
                            }
                            adapter_type = new GdLabelMoreAdapter(FbZqtzActivity.this, lists_type);
                            gridView_type.setAdapter(adapter_type);
                        }
                        // The first time option becomes the default label and AppConfig date id.
                        // strTimeId is not set here, so it stays "" until a detail load or a popup
                        // pick sets it.
                        JSONArray arr_time = obj.optJSONArray("parameterTime");
                        if (arr_time != null && arr_time.length() > 0) {
                            for (int i = 0; i < arr_time.length(); i++) {
                                LebalBean bean = new LebalBean();
                                JSONObject obj_time = arr_time.optJSONObject(i);
                                long prParId = obj_time.optLong("prParId");
                                String parameterName = obj_time.optString("parameterName");
                                bean.setId(prParId);
                                bean.setName(parameterName);
                                lists_date.add(bean);
                            }
                            txtCheckDate.setText(lists_date.get(0).getName());
                            AppConfig.TZ_ZQTZXQ_DATE_ID = lists_date.get(0).getId() + "";
                        }
                        // Runs last so the detail request matches its ids against lists that are
                        // already filled.
                        getIntentData();// 接收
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
     * 变更的获取数据
     *
     * @param zijinId
     */
    private void getDetailChangeData(String zijinId) {
        // Sends {"capitalId": zijinId} as the JSON body with the token header.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbZqtzActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("capitalId", zijinId);// 资金id
        String jsonStr = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(jsonStr)
                .setUrl(AppConfig.IP4 + "financing/claimsInvestmentDetail").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();// 获得返回的数据
                LogUtils.d("资金详情--债权投资需求：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData != null) {
                            JSONObject obj = jsonData.optJSONObject("claimsInvestment");
                            if (obj != null) {
                                // These setText calls fire the watchers, so the matching AppConfig
                                // fields receive the loaded values too.
                                edtZdhbl.setText(obj.optString("interest"));
                                edtTzqx1.setText(obj.optString("timeStart"));
                                edtTzqx2.setText(obj.optString("timeEnd"));

                                // invesTime is kept raw as strTimeId and also parsed with
                                // Long.valueOf to find the lists_date entry whose label is shown.
                                // A non-numeric value throws NumberFormatException, which the
                                // JSONException catch does not cover.
                                strTimeId = obj.optString("invesTime");
                                String checkDate = obj.optString("invesTime");
                                if (checkDate != null && !"".equals(checkDate)) {
                                    for (int i = 0; i < lists_date.size(); i++) {
                                        if (Long.valueOf(checkDate) == lists_date.get(i).getId()) {
                                            txtCheckDate.setText(lists_date.get(i).getName());
                                        }
                                    }
                                }

                                // The raw comma-joined id strings are kept as-is for
                                // submitChangeData, while jiexiJsonData uses them to rebuild the
                                // display names and grid checks.
                                strFenKongId = obj.optString("managementNeed");
                                String fenKong = obj.optString("managementNeed");

                                strDywTypeId = obj.optString("collateralType");
                                String dywType = obj.optString("collateralType");

                                jiexiJsonData(fenKong, dywType);

                                // The discount fields are filled even when the collateral section
                                // stays hidden.
                                edtZheKou1.setText(obj.optString("discountMin"));
                                edtZheKou2.setText(obj.optString("discountMax"));
                            }
                        }
                    } else {
                        // A non-"200" status shows the server's message and leaves the form
                        // unfilled.
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(FbZqtzActivity.this, message);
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
                ToastUtils.showLongToast(FbZqtzActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * 解析返回json
     *
     * @param fenKong
     * @param dywType
     */
    private void jiexiJsonData(String fenKong, String dywType) {
        // Empty fenKong restores nothing. A comma-separated value is split and each id matched
        // against lists_fk, so "5,9" checks the items with ids 5 and 9. A single id is matched
        // directly, and its name replaces strFenKong. Collateral types are restored only when a
        // matched item is named "抵押".
        if (fenKong == null || "".equals(fenKong)) {
        } else {
            if (fenKong.contains(",")) {
                String[] fenKongId = fenKong.split(",");
                for (int i = 0; i < fenKongId.length; i++) {
                    for (int j = 0; j < lists_fk.size(); j++) {
                        if (Long.valueOf(fenKongId[i]) == lists_fk.get(j).getId()) {
                            adapter_fk.choiceState(j);// 默认选中
                            adapter_fk.notifyDataSetChanged();
                            // Each match appends its name to strFenKong, joined with "、". The save
                            // check only tests that it is non-empty and, for the collateral gate,
                            // that it contains "抵押".
                            strFenKong += ("".equals(strFenKong) ? "" : "、") + lists_fk.get(j).getName();
                            if (lists_fk.get(j).getName().equals("抵押")) {
                                layDiYaWu.setVisibility(View.VISIBLE);
                                if (dywType == null || "".equals(dywType)) {
                                } else {
                                    // Each type id is matched in lists_type and checked in
                                    // adapter_type. strDywType is assigned, not appended, on each
                                    // match, so it ends as the last matched name followed by "、".
                                    if (dywType.contains(",")) {
                                        String[] dywTypeId = dywType.split(",");
                                        for (int pos = 0; pos < dywTypeId.length; pos++) {
                                            for (int m = 0; m < lists_type.size(); m++) {
                                                if (Long.valueOf(dywTypeId[pos]) == lists_type.get(m).getId()) {
                                                    adapter_type.choiceState(m);// 默认选中
                                                    adapter_type.notifyDataSetChanged();
                                                    strDywType = lists_type.get(m).getName() + "、";
                                                }
                                            }
                                        }
                                    } else {
                                        // A single type id checks the matching item and sets
                                        // strDywType to its name alone.
                                        for (int pos = 0; pos < lists_type.size(); pos++) {
                                            if (Long.valueOf(dywType) == lists_type.get(pos).getId()) {
                                                adapter_type.choiceState(pos);// 默认选中
                                                adapter_type.notifyDataSetChanged();
                                                strDywType = lists_type.get(pos).getName();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Single-id branch: only the one matching risk-control item is checked, and
                // strFenKong is set to its name.
                for (int i = 0; i < lists_fk.size(); i++) {
                    if (Long.valueOf(fenKong) == lists_fk.get(i).getId()) {
                        adapter_fk.choiceState(i);// 默认选中
                        adapter_fk.notifyDataSetChanged();
                        strFenKong = lists_fk.get(i).getName();
                        if (lists_fk.get(i).getName().equals("抵押")) {
                            layDiYaWu.setVisibility(View.VISIBLE);
                            if (dywType == null || "".equals(dywType)) {
                            } else {
                                if (dywType.contains(",")) {
                                    String[] dywTypeId = dywType.split(",");
                                    for (int pos = 0; pos < dywTypeId.length; pos++) {
                                        for (int m = 0; m < lists_type.size(); m++) {
                                            if (Long.valueOf(dywTypeId[pos]) == lists_type.get(m).getId()) {
                                                adapter_type.choiceState(m);// 默认选中
                                                adapter_type.notifyDataSetChanged();
                                                strDywType = lists_type.get(m).getName() + "、";
                                            }
                                        }
                                    }
                                } else {
                                    for (int pos = 0; pos < lists_type.size(); pos++) {
                                        if (Long.valueOf(dywType) == lists_type.get(pos).getId()) {
                                            adapter_type.choiceState(pos);// 默认选中
                                            adapter_type.notifyDataSetChanged();
                                            strDywType = lists_type.get(pos).getName();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the three view ids registered in initView.
        switch (view.getId()) {
            case R.id.fram_zqtzxq_back:
                finish();
                break;
            case R.id.fram_zqtzxq_save:
                String zdhbl = edtZdhbl.getText().toString();
                String tzqx1 = edtTzqx1.getText().toString();
                String tzqx2 = edtTzqx2.getText().toString();
                String zheKou1 = edtZheKou1.getText().toString();
                String zheKou2 = edtZheKou2.getText().toString();
                // Validation order: return rate, both term bounds, a risk-control choice, then,
                // when "抵押" is chosen, a collateral type and both discount bounds. The first
                // failure shows a toast and returns without saving.
                if ("".equals(zdhbl)) {
                    ToastUtils.showLongToast(FbZqtzActivity.this, "请填写最低回报率!");
                    return;
                } else {
                    if ("".equals(tzqx1) || "".equals(tzqx2)) {
                        ToastUtils.showLongToast(FbZqtzActivity.this, "请填写投资期限!");
                        return;
                    } else {
                        if ("".equals(strFenKong)) {
                            ToastUtils.showLongToast(FbZqtzActivity.this, "请选择风控要求!");
                            return;
                        } else {
                            if (strFenKong.contains("抵押")) {
                                if ("".equals(strDywType)) {
                                    ToastUtils.showLongToast(FbZqtzActivity.this, "请选择抵押物类型!");
                                    return;
                                } else {
                                    if ("".equals(zheKou1) || "".equals(zheKou2)) {
                                        ToastUtils.showLongToast(FbZqtzActivity.this, "请填写抵押物折扣率!");
                                        return;
                                    } else {
                                        // The "flag" extra decides the outcome. "change_zqtz"
                                        // posts through submitChangeData, which finishes only on
                                        // success; otherwise a summary is returned at once.
                                        Intent intent0 = getIntent();
                                        String flagSave = intent0.getStringExtra("flag");
                                        if ("change_zqtz".equals(flagSave)) {
                                            submitChangeData();// 变更
                                        } else {
                                            // Example: rate "8", terms "1" and "3" and strFenKong
                                            // "A、B" give "8%/年、1~3", then the date label, then
                                            // "、A、B". The caller receives it as the "strZqtz"
                                            // extra with result code 110.
                                            String strZqtz = zdhbl + "%/年、" + tzqx1 + "~" + tzqx2 + txtCheckDate.getText() + "、" + strFenKong;
                                            Intent intent = new Intent();
                                            intent.putExtra("strZqtz", strZqtz);
                                            setResult(110, intent);
                                            finish();
                                        }
                                    }
                                }
                            } else {
                                // Without "抵押", the collateral type and discount fields are not
                                // required; the same two outcomes follow.
                                Intent intent0 = getIntent();
                                String flagSave = intent0.getStringExtra("flag");
                                if ("change_zqtz".equals(flagSave)) {
                                    submitChangeData();// 变更
                                } else {
                                    String strZqtz = zdhbl + "%/年、" + tzqx1 + "~" + tzqx2 + txtCheckDate.getText() + "、" + strFenKong;
                                    Intent intent = new Intent();
                                    intent.putExtra("strZqtz", strZqtz);
                                    setResult(110, intent);
                                    finish();
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.lay_zqtz_check_date:
                // Builds a new popup on each tap. A dim value of 0 leaves the dim layer fully
                // transparent.
                popupWindow = EasyPopup.create()
                        .setContentView(this, R.layout.pop_child)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.0f)
                        .setDimColor(Color.parseColor("#000000"))
                        .apply();
                popupWindow.showAtAnchorView(layCheckDate, 2, 0, 0, 0);
                // Runs after the popup is shown, looking up the list inside the popup's content
                // view.
                initPop(popupWindow);
                break;
        }
    }

    /**
     * Binds lists_date into the popup's list. A pick sets strTimeId, the AppConfig date id and the
     * label, then dismisses the popup.
     */
    private void initPop(final EasyPopup popup) {
        ListView listView = (ListView) popup.findViewById(R.id.lstview_pop_date);
        DateLstAdapter adapter = new DateLstAdapter(this, lists_date);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                strTimeId = lists_date.get(position).getId() + "";
                AppConfig.TZ_ZQTZXQ_DATE_ID = lists_date.get(position).getId() + "";
                txtCheckDate.setText(lists_date.get(position).getName());
                popup.dismiss();
            }
        });
    }

    /**
     * 提交变更的数据
     */
    private void submitChangeData() {
        // Builds the update body from the intent's "zijinId" and "zqtzxqId" extras, the current
        // field texts and the kept id strings; Gson serialises the map as a flat JSON object of
        // strings.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbZqtzActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("capitalId", getIntent().getStringExtra("zijinId"));// 资金id
        map.put("claimsId", getIntent().getStringExtra("zqtzxqId"));

        // 由界面上获取的数据
        map.put("interest", edtZdhbl.getText().toString());// 对应接口要求 最低回报率
        map.put("timeStart", edtTzqx1.getText().toString());// 对应接口要求 投资期限开始
        map.put("timeEnd", edtTzqx2.getText().toString());// 对应接口要求 投资期限结束
        map.put("collateralType", strDywTypeId);// 对应接口要求 抵押物类型id
        map.put("discountMax", edtZheKou2.getText().toString());// 对应接口要求 抵押物折扣率最大值
        map.put("discountMin", edtZheKou1.getText().toString());// 对应接口要求 抵押物折扣率最小值
        map.put("managementNeed", strFenKongId);// 对应接口要求 风控要求
        // Holds the id from the loaded detail or the last popup pick.
        map.put("invesTime", strTimeId);

        String jsonStr = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(jsonStr).setUrl(AppConfig.IP4 + "financing/claimsInvestmentDetailUpdate").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("资金详情--债权投资需求详情更新：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    // On "200" it returns strFenKong under "item" with result code 110 and
                    // finishes. Any other status only shows the message and keeps the screen open.
                    if ("200".equals(status)) {
                        ToastUtils.showLongToast(FbZqtzActivity.this, jsonObject.optString("message"));
                        Intent intent = new Intent();
                        intent.putExtra("item", strFenKong);
                        setResult(110, intent);
                        finish();
                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(FbZqtzActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure closes the dialog and keeps the screen open for another
                // attempt.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(FbZqtzActivity.this, "服务器连接失败,请重试!");
            }
        });
    }
}
