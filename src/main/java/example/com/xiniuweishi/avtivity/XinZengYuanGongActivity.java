/*
 * Collects a new employee's name, phone, position and remark and posts them as JSON to the server.
 * initView wires up the back and save buttons and a live remark counter. The save click checks the
 * three required fields in order and calls submitData only when all are filled. submitData reads
 * the token saved in the "zcCookie" preferences and picks the endpoint from the "flag" extra. On a
 * response whose status is "200" it returns result code 102 to the caller and closes.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

//新建员工页面
public class XinZengYuanGongActivity extends BaseActivity {

    private EditText edtName, edtPhone, edtPosition, edtRemark;
    private FrameLayout framBack;
    private TextView txtRemarkNum;
    private FrameLayout framSave;
    /**
     * Opened in initView and read by submitData for the login token, so initView must run before
     * any save click.
     */
    private SharedPreferences share;

    @Override
    public int intiLayout() {
        return R.layout.activity_xin_zeng_yuan_gong;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_xzyg_back);
        edtName = (EditText) findViewById(R.id.edt_xzyg_name);
        edtPhone = (EditText) findViewById(R.id.edt_xzyg_phone);
        edtPosition = (EditText) findViewById(R.id.edt_xzyg_position);
        edtRemark = (EditText) findViewById(R.id.edt_xzyg_remark_info);
        txtRemarkNum = (TextView) findViewById(R.id.txt_xzyg_remark_infonum);
        framSave = (FrameLayout) findViewById(R.id.fram_xzyg_tijiao);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking stops at the first empty field, so one click shows one toast. The test
                // is for exactly empty text, so a value of only spaces passes and is sent.
                if ("".equals(edtName.getText().toString())) {
                    ToastUtils.showLongToast(XinZengYuanGongActivity.this, "请填写员工姓名!");
                } else if ("".equals(edtPhone.getText().toString())) {
                    ToastUtils.showLongToast(XinZengYuanGongActivity.this, "请填写员工手机号码!");
                } else if ("".equals(edtPosition.getText().toString())) {
                    ToastUtils.showLongToast(XinZengYuanGongActivity.this, "请填写员工职位身份!");
                } else {
                    submitData();
                }
            }
        });
        edtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rewritten after every edit, e.g. a 37-character remark shows "37/100".
                txtRemarkNum.setText(s.length() + "/100");

            }
        });
    }

    @Override
    public void initData() {

    }

    //添加员工
    private void submitData() {
        // The dialog handle is captured by the callback so that both the failure path and the
        // success path can close it.
        final Dialog dialog = DialogUtils.createLoadingDialog(XinZengYuanGongActivity.this, "加载中...");
        // A missing token gives an empty string, which is still sent as the "token" header.
        String strToken = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("name", edtName.getText().toString());
        params.put("phoneNum", edtPhone.getText().toString());
        params.put("position", edtPosition.getText().toString());
        params.put("remark", edtRemark.getText().toString());
        // Gson turns the four entries into one JSON object; because this is a HashMap, the order
        // of keys in the JSON is not fixed.
        String params2Json = new Gson().toJson(params);
        // Only "1004" and "4004" choose an endpoint. Any other or missing flag leaves url empty,
        // so the post goes to AppConfig.IP4 with no path appended.
        String flag = getIntent().getStringExtra("flag");
        String url = "";
        if ("1004".equals(flag)) {
            url = "eims/employeeAdd";
        } else if ("4004".equals(flag)) {
            url = "eims/insuEmployeeAdd";
        }
        // The post is asynchronous: submitData returns at once, and the outcome arrives in one of
        // the two callbacks below.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", strToken)
                        .addParamJson(params2Json).setUrl(AppConfig.IP4 + url).build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(XinZengYuanGongActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("新增员工-----保存：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            // The server's message is shown whatever the status, so a refusal is
                            // reported in the server's own words. Only status "200" sets result
                            // 102 and finishes the screen.
                            String message = jsonObject.optString("message");
                            ToastUtils.showLongToast(XinZengYuanGongActivity.this, message);
                            if ("200".equals(jsonObject.optString("status"))) {
                                Intent intent = new Intent();
                                setResult(102, intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch, so the dialog is dismissed even when the
                        // body is not valid JSON; in that case no toast appears.
                        DialogUtils.closeDialog(dialog);

                    }
                });
    }

}
