/*
 * Collects an investment case from the user and posts it to the server. The industry and stage
 * come back from two picker screens through onActivityResult, which puts their display text in the
 * TextViews and their ids in lingYuId and tzjdId. The save button checks all four inputs in order
 * and only then calls saveAnLiInfo, whose callback closes the screen with the result when the save
 * succeeds.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加投资案例: 公司名称、所处行业、所处阶段、简介, 保存成功返回106.
 */
public class AddAnLiActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framSave;
    private EditText edtName, edtInfo;
    private TextView txtHangYe, txtJieDuan;
    private SharedPreferences share;
    /**
     * Both ids start empty, and the save check treats an empty id as not chosen. Only
     * onActivityResult fills them.
     */
    private String lingYuId = "";//行业id
    private String tzjdId = "";//阶段id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_add_an_li;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_addal_back);
        framSave = findViewById(R.id.fram_addal_save);
        edtName = findViewById(R.id.edt_addal_name);
        txtHangYe = findViewById(R.id.txt_addal_hangye);
        txtJieDuan = findViewById(R.id.txt_addal_jieduan);
        edtInfo = findViewById(R.id.edt_addal_info);
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        txtHangYe.setOnClickListener(this);
        txtJieDuan.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_addal_back:
                finish();
                break;
            case R.id.txt_addal_hangye://投资领域
                Intent intent1 = new Intent(this, ProjectLingYuActivity.class);
                intent1.putExtra("flag", "touzi");
                // Both pickers share request code 1311, so onActivityResult tells them apart by
                // result code rather than request code.
                startActivityForResult(intent1, 1311);
                break;
            case R.id.txt_addal_jieduan://投资阶段
                startActivityForResult(new Intent(this, AnLiDetailTzjdActivity.class), 1311);
                break;
            case R.id.fram_addal_save:
                // The checks run name, industry, stage, then introduction. The first empty one
                // shows its toast and returns, so only one message appears per tap and nothing is
                // sent.
                if ("".equals(edtName.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写公司名称!");
                    return;
                }
                if ("".equals(lingYuId)) {
                    ToastUtils.showLongToast(this, "请选择所处行业!");
                    return;
                }
                if ("".equals(tzjdId)) {
                    ToastUtils.showLongToast(this, "请选择所处阶段!");
                    return;
                }
                if ("".equals(edtInfo.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写案例简介!");
                    return;
                }
                saveAnLiInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when a picker is closed without setting a result, leaves the earlier
        // choice in place. Any other result code is ignored as well.
        if (requestCode == 1311 && data != null) {
            if (resultCode == 105) {//投资领域的返回
                txtHangYe.setText(data.getStringExtra("item"));
                lingYuId = data.getStringExtra("lingyuId");
            } else if (resultCode == 108) {//投资阶段的返回
                txtJieDuan.setText(data.getStringExtra("tzjd"));
                tzjdId = data.getStringExtra("tzjdId");
            }
        }
    }

    private void saveAnLiInfo() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The extra is put even when it is absent, so the map can hold a null value for id.
        map.put("id", getIntent().getStringExtra("zijinId"));//资金id, 从个人主页进入时没有
        map.put("title", edtName.getText().toString());
        // The logo is always sent as an empty string, since this screen has no logo input.
        map.put("logoUrl", "");
        map.put("industry", lingYuId);
        map.put("stage", tzjdId);
        map.put("descs", edtInfo.getText().toString());
        String json = new Gson().toJson(map);
        // The map goes out as a JSON body, with the stored login token as a header. An empty
        // string is sent when no token is stored.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(AppConfig.IP4 + "financing/addInvestmentCase").build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("添加投资案例：" + str);
                        try {
                            JSONObject jo = new JSONObject(str);
                            ToastUtils.showLongToast(AddAnLiActivity.this, jo.optString("message"));
                            // Only status "200" returns result 106 to the caller and finishes. Any
                            // other status just shows the server message and keeps the form for
                            // another try.
                            if ("200".equals(jo.optString("status"))) {
                                setResult(106, new Intent());
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog is closed after the try block, so it also closes when the
                        // reply is not valid JSON.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AddAnLiActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }
}
