/*
 * Shows and submits a form for an equity-investment requirement: investment-stage and
 * investment-type option grids, two ratio fields, two term fields and a time option picked from a
 * popup list. initData posts to the server with the saved token, fills the two grids and the time
 * list, picks the first time option as default, and only then calls getIntentData, so an edit
 * launched with flag "change_gqtz" can preselect options that already exist. Text watchers, grid
 * taps and the popup copy choices into static AppConfig fields as well as the instance fields.
 * Save checks the inputs, then either posts an update (edit mode) or returns a summary string;
 * both paths return result code 109.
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

public class FbGqtzActivity extends BaseActivity implements View.OnClickListener {


    private FrameLayout framBack;
    private FrameLayout framSave;
    private NoScrollGridView gridView;
    /**
     * Name of the chosen investment stage; save refuses to continue while it is empty, and it is
     * sent back as the result "item".
     */
    private String strTzjd = "";
    /**
     * Name of the chosen investment type; only its emptiness matters, as the save check.
     */
    private String strTzType = "";
    private SharedPreferences share;
    /**
     * Stage options in server order; an index here is the same index in adapter.isCheck, which the
     * tap handler and the edit preselection both rely on.
     */
    private List<LebalBean> lists;
    /**
     * Type options, index-aligned with type_adapter.isCheck in the same way.
     */
    private List<LebalBean> type_lists;
    private GdLabelMoreAdapter adapter;
    private GdLabelMoreAdapter type_adapter;
    private EditText edtGqtzType1;
    private EditText edtGqtzType2;
    private EditText edtTzqx1;
    private EditText edtTzqx2;
    private LinearLayout layCheckDate;
    private TextView txtCheckDate;
    private EasyPopup popupWindow;
    /**
     * Time options for the popup, filled by initData; element 0 becomes the default label.
     */
    private List<LebalBean> lists_date = new ArrayList<>();
    private String strTzTypeId = "";    //股权投资需求获取的投资类型id
    private String strTzJdId = "";    //融资轮次获取的投资阶段id
    /**
     * createTs of the record being edited, kept only to be echoed back unchanged in the update
     * request.
     */
    private String strCreatTs = "";
    private NoScrollGridView type_gridView;
    /**
     * Id of the chosen time option sent in the update; it is set by the edit load or by the popup,
     * not by initData's default, which only goes to AppConfig.TZ_GQTZXQ_DATE_ID.
     */
    private String strDateTypeId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fb_gqtz;
    }

    @Override
    public void initView() {
        // Every request in this screen sends the "token" value stored in the "zcCookie"
        // preferences, or an empty string when none is stored.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) this.findViewById(R.id.fram_gqtzxq_back);
        gridView = (NoScrollGridView) this.findViewById(R.id.gqtzxq_gridview);
        // A transparent selector removes the grid's default press highlight, so only the adapter's
        // rendering shows what is checked.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        type_gridView = (NoScrollGridView) this.findViewById(R.id.gqtzxq_gdview_type);
        type_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        edtGqtzType1 = (EditText) this.findViewById(R.id.edt_gqtzlx1);
        edtGqtzType2 = (EditText) this.findViewById(R.id.edt_gqtzlx2);
        edtTzqx1 = (EditText) this.findViewById(R.id.edt_gqtzqx1);
        edtTzqx2 = (EditText) this.findViewById(R.id.edt_gqtzqx2);
        layCheckDate = (LinearLayout) this.findViewById(R.id.lay_gqtz_check_date);
        txtCheckDate  = (TextView)this.findViewById(R.id.txt_gqtz_check_date);
        framSave = (FrameLayout) this.findViewById(R.id.fram_gqtzxq_save);
        framBack.setOnClickListener(this);
        layCheckDate.setOnClickListener(this);
        framSave.setOnClickListener(this);
        // Each of the four watchers writes the full field text to a static AppConfig field after
        // every change, including changes made by setText when an edit record loads.
        edtGqtzType1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.TZ_GQTZXQ_CGBL_MIN = s.toString();

            }
        });
        edtGqtzType2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.TZ_GQTZXQ_CGBL_MAX = s.toString();
            }
        });
        edtTzqx1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.TZ_GQTZXQ_TZQX_MIN = s.toString();
            }
        });
        edtTzqx2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.TZ_GQTZXQ_TZQX_MAX = s.toString();
            }
        });

        // A tap lets the adapter update its isCheck state for that position, then the ids and name
        // are rebuilt from scratch over every checked index. Example: checked items with ids "3"
        // and "7" and names A and B give gzItemId "3,7," and gzItemName "A、B、", so strTzJdId
        // becomes "3,7" and strTzjd becomes "A".
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.choiceState(position);
                adapter.notifyDataSetChanged();
                String gzItemName = "";
                String gzItemId = "";
                for (int i = 0; i < lists.size(); i++) {
                    if (adapter.isCheck[i]) {
                        String name = lists.get(i).getName();
                        gzItemName += name + "、";
                        String id2 = lists.get(i).getsId();
                        gzItemId += id2 + ",";
                    }
                }
                if (gzItemName.length() > 0) {
                    // Dropping the last character removes the trailing comma left by the loop.
                    strTzJdId = gzItemId.substring(0, gzItemId.length() - 1);
                    AppConfig.TZ_GQTZXQ_TZJD_ID = gzItemId.substring(0, gzItemId.length() - 1);
                    // Only the name before the first separator is kept; a name that itself
                    // contains "、" would be cut at that point.
                    strTzjd = gzItemName.substring(0, gzItemName.indexOf("、"));//获取第一个
                } else {
                    strTzJdId = "";
                    strTzjd = "";
                    AppConfig.TZ_GQTZXQ_TZJD_ID = "";
                }
            }
        });

        // Same rebuild as the stage grid, for the investment-type grid and its own fields.
        type_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type_adapter.choiceState(position);
                type_adapter.notifyDataSetChanged();
                String gzItemName = "";
                String gzItemId = "";
                for (int i = 0; i < type_lists.size(); i++) {
                    if (type_adapter.isCheck[i]) {
                        String name = type_lists.get(i).getName();
                        gzItemName += name + "、";
                        String id2 = type_lists.get(i).getsId();
                        gzItemId += id2 + ",";
                    }
                }
                if (gzItemName.length() > 0) {
                    strTzTypeId = gzItemId.substring(0, gzItemId.length() - 1);
                    AppConfig.TZ_GQTZXQ_TZTYPE_ID = gzItemId.substring(0, gzItemId.length() - 1);
                    strTzType = gzItemName.substring(0, gzItemName.indexOf("、"));//获取第一个
                } else {
                    strTzTypeId = "";
                    strTzType ="";
                    AppConfig.TZ_GQTZXQ_TZTYPE_ID = "";
                }
            }
        });
    }

    /**
     * Only an intent with flag "change_gqtz" loads an existing record, using its "zijinId" extra;
     * any other flag, or none, leaves a blank form.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        if (flag != null && flag.equals("change_gqtz")) {
            String zijinId = intent.getStringExtra("zijinId");
            getDetailChangeData(zijinId);
        }
    }


    @Override
    public void initData() {
        // The loading dialog is closed in both the success and failure callbacks.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbGqtzActivity.this, "加载中...");
        // Lists are reused and cleared rather than replaced, so a repeated call does not add the
        // same options twice.
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }
        if (type_lists == null) {
            type_lists = new ArrayList<>();
        } else {
            type_lists.clear();
        }
        String token = share.getString("token", "");
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "parameter/findEquityInvestment")
                .build();
        // The request carries only the token header and no body; the reply holds the three option
        // arrays.
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strReturn = info.getRetDetail();
                LogUtils.d("股权投资需求返回：" + strReturn);
                //解析数据，封装数据
                try {
                    JSONObject object = new JSONObject(strReturn);
                    String status = object.optString("status");
                    // Any status other than "200" is ignored without a message, and only the
                    // dialog is closed.
                    if ("200".equals(status)) {
                        JSONObject data = object.optJSONObject("data");
                        JSONArray parameterList = data.optJSONArray("parameterList");
                        if (parameterList != null) {
                            if (parameterList.length() > 0) {
                                for (int i = 0; i < parameterList.length(); i++) {
                                    LebalBean lb = new LebalBean();
                                    JSONObject obj = parameterList.optJSONObject(i);
                                    lb.setsId(obj.optString("prParId"));
                                    lb.setName(obj.optString("parameterName"));
                                    lists.add(lb);
                                }
                                // The adapter is created only when the array has entries, after
                                // the list is fully built, so its size matches the list.
                                adapter = new GdLabelMoreAdapter(FbGqtzActivity.this, lists);
                                gridView.setAdapter(adapter);
                            }
                        }
                        JSONArray parameterData = data.optJSONArray("parameterData");
                        if (parameterData != null) {
                            if (parameterData.length() > 0) {
                                for (int i = 0; i < parameterData.length(); i++) {
                                    LebalBean lb = new LebalBean();
                                    JSONObject obj = parameterData.optJSONObject(i);
                                    lb.setsId(obj.optString("prParId"));
                                    lb.setName(obj.optString("parameterName"));
                                    type_lists.add(lb);
                                }
                                type_adapter = new GdLabelMoreAdapter(FbGqtzActivity.this, type_lists);
                                type_gridView.setAdapter(type_adapter);
                            }
                        }
                        JSONArray parameterTime = data.optJSONArray("parameterTime");
                        if (parameterTime != null) {
                            if (parameterTime.length() > 0) {
                                for (int i = 0; i < parameterTime.length(); i++) {
                                    LebalBean lb = new LebalBean();
                                    JSONObject obj = parameterTime.optJSONObject(i);
                                    lb.setsId(obj.optString("prParId"));
                                    lb.setName(obj.optString("parameterName"));
                                    lists_date.add(lb);
                                }
                                // The first time option is shown and stored as the default, so the
                                // date field is never blank after a successful load.
                                txtCheckDate.setText(lists_date.get(0).getName());
                                AppConfig.TZ_GQTZXQ_DATE_ID = lists_date.get(0).getsId();
                            }
                        }
                        //获取Intent中的参数判断是否是修改股权投资需求
                        getIntentData();
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Reached after a JSON error as well, because the catch only logs.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(FbGqtzActivity.this, "服务器连接失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    /**
     * Posts {"capitalId": zijinId} as JSON and fills the form from the "equityInvestment" object
     * in the reply.
     */
    private void getDetailChangeData(String zijinId) {
        final Dialog dialog = DialogUtils.createLoadingDialog(FbGqtzActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("capitalId", zijinId);
        Gson gson = new Gson();
        String data = gson.toJson(params);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(data)
                .setUrl(AppConfig.IP4 + "financing/equityInvestmentDetail")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strReturn = info.getRetDetail();
                LogUtils.d("资金详情--股权投资需求：" + strReturn);
                try {
                    JSONObject object = new JSONObject(strReturn);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        JSONObject data = object.optJSONObject("data");
                        if (data != null) {
                            JSONObject equityInvestment = data.optJSONObject("equityInvestment");
                            if (equityInvestment != null) {
                                // The stored id string is kept as-is for the update request, even
                                // if none of its ids match an option.
                                strTzJdId = equityInvestment.optString("financingRound");
                                String jd = equityInvestment.optString("financingRound");
                                if(jd != null && !"".equals(jd)){
                                    // For several comma-separated ids, each one is matched against
                                    // every option and each match is passed to choiceState.
                                    // strTzjd ends up as the last matched name plus "、"; for ids
                                    // "3,7" naming A and B it becomes "B、", unlike a grid tap,
                                    // which gives "A". The value only has to be non-empty to pass
                                    // the save check.
                                    if(jd.contains(",")){
                                        String[] split = jd.split(",");
                                        for (int i = 0; i < split.length; i++) {
                                            for (int j = 0; j < lists.size(); j++) {
                                                if(split[i].equals(lists.get(j).getsId())){
                                                    adapter.choiceState(j);
                                                    adapter.notifyDataSetChanged();
                                                    strTzjd = lists.get(j).getName()+"、";
                                                }
                                            }
                                        }
                                    }else {
                                        for (int i = 0; i < lists.size(); i++) {
                                            if(jd.equals(lists.get(i).getsId())){
                                                adapter.choiceState(i);
                                                adapter.notifyDataSetChanged();
                                                strTzjd = lists.get(i).getName();
                                            }
                                        }
                                    }
                                }

                                // Same matching as the stage ids, against type_lists and
                                // type_adapter.
                                strTzTypeId = equityInvestment.optString("equityInvestmentType");
                                String type = equityInvestment.optString("equityInvestmentType");
                                if(type != null && !"".equals(type)){
                                    if(type.contains(",")){
                                        String[] split = type.split(",");
                                        for (int i = 0; i < split.length; i++) {
                                            for (int j = 0; j < type_lists.size(); j++) {
                                                if(split[i].equals(type_lists.get(j).getsId())){
                                                    type_adapter.choiceState(j);
                                                    type_adapter.notifyDataSetChanged();
                                                    strTzType = type_lists.get(j).getName()+"、";
                                                }
                                            }
                                        }
                                    }else {
                                        for (int i = 0; i < type_lists.size(); i++) {
                                            if(type.equals(type_lists.get(i).getsId())){
                                                type_adapter.choiceState(i);
                                                type_adapter.notifyDataSetChanged();
                                                strTzType = type_lists.get(i).getName();
                                            }
                                        }
                                    }
                                }

                                // These setText calls also fire the watchers, so the AppConfig
                                // ratio and term fields take the loaded values.
                                edtGqtzType1.setText(equityInvestment.optString("scalingMin"));
                                edtGqtzType2.setText(equityInvestment.optString("scalingMax"));
                                edtTzqx1.setText(equityInvestment.optString("investmentTsMin"));
                                edtTzqx2.setText(equityInvestment.optString("investmentTsMax"));
                                strDateTypeId = equityInvestment.optString("invesTime");
                                String date = equityInvestment.optString("invesTime");
                                // Only the label changes here; AppConfig.TZ_GQTZXQ_DATE_ID keeps
                                // the default set in initData unless the popup is used.
                                if(date != null && !"".equals(date)){
                                    for (int i = 0; i < lists_date.size(); i++) {
                                        if(date.equals(lists_date.get(i).getsId())){
                                            txtCheckDate.setText(lists_date.get(i).getName());
                                        }
                                    }
                                }
                                strCreatTs = equityInvestment.optString("createTs");
                            }
                        }
                    } else {
                        // A non-200 reply shows the server's message and leaves the form as
                        // initData filled it.
                        String message = object.optString("message");
                        ToastUtils.showLongToast(FbGqtzActivity.this, message);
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
                ToastUtils.showLongToast(FbGqtzActivity.this, "服务器连接失败,请重试!");
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_gqtzxq_back:
                finish();
                break;
            // Checks run in this order and stop at the first failure: stage, type, both ratio
            // fields, then both term fields. Only emptiness is tested; the numbers and their
            // min/max order are not.
            case R.id.fram_gqtzxq_save:
                String gqtzType1 = edtGqtzType1.getText().toString();
                String gqtzType2 = edtGqtzType2.getText().toString();
                String tzqx1 = edtTzqx1.getText().toString();
                String tzqx2 = edtTzqx2.getText().toString();
                if("".equals(strTzjd)){
                    ToastUtils.showLongToast(this,"请选择投资阶段!");
                    return;
                }
                if("".equals(strTzType)){
                    ToastUtils.showLongToast(this,"请选择投资类型!");
                    return;
                }
               if ("".equals(gqtzType1) || "".equals(gqtzType2)) {
                    ToastUtils.showLongToast(FbGqtzActivity.this, "请填写股权投资比例!");
                    return;
                }
                if ("".equals(tzqx1) || "".equals(tzqx2)) {
                    ToastUtils.showLongToast(FbGqtzActivity.this, "请填写投资期限!");
                    return;
                }
                // The mode is read again from the launching intent, so this matches the choice
                // made in getIntentData.
                String intentFlag = getIntent().getStringExtra("flag");
                if("change_gqtz".equals(intentFlag)){
                    submitChangeData();
                }else {
                    // With stage "A", ratio 10 and 20, term 1 and 3 and date label "M", the item
                    // is "A、10~20%、1~3M"; only the first chosen stage appears and the type is not
                    // included.
                    String formatItem = strTzjd+"、"+gqtzType1+"~"+gqtzType2+"%、"+tzqx1+"~"+tzqx2+txtCheckDate.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("item", formatItem);
                    // Code 109 is also used by the update path, so the caller gets the same result
                    // code in both modes.
                    setResult(109, intent);
                    finish();
                }
                break;

            case R.id.lay_gqtz_check_date:
                // A new popup is built on each tap, and its dim value of 0 leaves the background
                // undimmed.
                popupWindow = EasyPopup.create().setContentView(this, R.layout.pop_child)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0)
                        .setDimColor(Color.parseColor("#000000"))
                        .apply();
                // 弹窗显示在日期选择栏下方
                popupWindow.showAtAnchorView(layCheckDate, 2, 0, 0, 0);
                // The list inside is bound after showing; the content view already exists once
                // apply() has run.
                initPop(popupWindow);
                break;
        }
    }

    /**
     * Binds lists_date to the popup list; picking a row updates the stored id for both AppConfig
     * and the update request, sets the label, and closes the popup.
     */
    private void initPop(final EasyPopup popup) {
        ListView lstPopDate = (ListView) popup.findViewById(R.id.lstview_pop_date);
        lstPopDate.setAdapter(new DateLstAdapter(this, lists_date));
        lstPopDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppConfig.TZ_GQTZXQ_DATE_ID = lists_date.get(position).getsId();
                strDateTypeId = lists_date.get(position).getsId();   //股权投资需求详情提交参数
                txtCheckDate.setText(lists_date.get(position).getName());
                popup.dismiss();
            }
        });
    }

    /**
     * 股权投资 修改详情信息
     */
    private void submitChangeData() {
        // Values are read from the fields and edit texts at the moment of saving, not from the
        // AppConfig copies.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbGqtzActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String,Object> params = new HashMap<>();
        // Both record ids come from the launching intent's extras, "zijinId" and "gqtzxqId".
        params.put("capitalId",getIntent().getStringExtra("zijinId"));    //资金id
        params.put("equityId",getIntent().getStringExtra("gqtzxqId"));   //股权投资id
        // Type and stage are sent as comma-joined id strings, in the same form the detail request
        // returned them.
        params.put("equityInvestmentType",strTzTypeId);
        params.put("financingRound", strTzJdId);
        params.put("invesTime",strDateTypeId);
        params.put("investmentTsMax", edtTzqx2.getText().toString());  //股权投资最大期限
        params.put("investmentTsMin", edtTzqx1.getText().toString());  //股权投资最小期限
        params.put("scalingMax", edtGqtzType2.getText().toString());
        params.put("scalingMin", edtGqtzType1.getText().toString());
        // createTs is sent back as loaded; it stays empty if the detail request failed.
        params.put("createTs", strCreatTs);
        Gson gson = new Gson();
        String data = gson.toJson(params);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(data)
                .setUrl(AppConfig.IP4 + "financing/equityInvestmentDetailUpdate")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strReturn = info.getRetDetail();
                LogUtils.d("资金详情--股权投资需求详情更新：" + strReturn);
                try {
                    JSONObject object = new JSONObject(strReturn);
                    String status = object.optString("status");
                    // On success the server message is shown and only the stage name goes back as
                    // "item" before the activity finishes.
                    if ("200".equals(status)) {
                        ToastUtils.showLongToast(FbGqtzActivity.this,object.optString("message"));
                        Intent intent = new Intent();
                        intent.putExtra("item", strTzjd);
                        setResult(109, intent);
                        finish();
                    } else {
                        String message = object.optString("message");
                        ToastUtils.showLongToast(FbGqtzActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The dialog is closed before the toast; the form is unchanged and can be
                // submitted again.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(FbGqtzActivity.this, "服务器连接失败,请重试!");
            }
        });
    }
}
