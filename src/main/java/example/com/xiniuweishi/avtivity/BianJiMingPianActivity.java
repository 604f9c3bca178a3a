/*
 * Shows the user's partner card for editing: the name is read-only, while phone, email and address
 * can be changed. initView binds the views and opens the token store, and initData posts a request
 * carrying that token to fetch the card and fill the fields. The confirm button checks the three
 * editable fields before submitData posts them back. A successful save hides the keyboard, returns
 * result code 101 and finishes. The shared preferences field must be set in initView before either
 * request reads the token.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class BianJiMingPianActivity extends BaseActivity {

    private FrameLayout framBack;
    private FrameLayout framConfim;
    private TextView txtName;
    private EditText edtPhone;
    private EditText edtEmail;
    private EditText edtAddress;

    /**
     * Preferences file "zcCookie". Both requests read its "token" key, or an empty string when the
     * key is absent, and send it as the token header.
     */
    private SharedPreferences share;//token等信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        // This must be assigned before initData runs, because initData reads the token through
        // share.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = (FrameLayout)findViewById(R.id.fram_bjmp_back);
        txtName = (TextView)findViewById(R.id.txt_bjmp_name);
        edtPhone = (EditText) findViewById(R.id.edt_bjmp_phone);
        edtEmail = (EditText)findViewById(R.id.edt_bjmp_email);
        edtAddress = (EditText)findViewById(R.id.edt_bjmp_address);
        framConfim = (FrameLayout)findViewById(R.id.fram_bjmp_confim);

        // Finishes without calling setResult, so the caller gets the default cancelled result
        // rather than 101.
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        framConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {          //手机号,邮箱,地址不能为空
                // Checks run in order phone, email, address, and only the first empty field is
                // reported. The text is compared to "" exactly, so a field holding only spaces
                // passes and is submitted as is.
                if ("".equals(edtPhone.getText().toString())) {
                    ToastUtils.showLongToast(BianJiMingPianActivity.this, "请填写手机号码！");
                }else if ("".equals(edtEmail.getText().toString())) {
                    ToastUtils.showLongToast(BianJiMingPianActivity.this, "请填写邮箱地址！");
                }else if ("".equals(edtAddress.getText().toString())) {
                    ToastUtils.showLongToast(BianJiMingPianActivity.this, "请填写您的地址！");
                }else {
                    submitData();
                }
            }
        });
    }

    @Override
    public void initData() {
        // An empty map serializes to {}, so the fetch sends an empty JSON body and the card is
        // chosen by the token header alone.
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        String mapJson = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(mapJson)
                        .setUrl(AppConfig.IP4 + "user/partnerCardInfo")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String data = info.getRetDetail();
                        LogUtils.d("编辑名片---详情：" + data);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(data);
                            // optString returns an empty string when status is missing, so such a
                            // reply goes to the else branch and toasts whatever message holds,
                            // possibly nothing.
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONObject json = jsonObject.optJSONObject("data");
                                // A 200 reply without a data object leaves all four fields
                                // unchanged. Otherwise missing keys become empty strings in the
                                // fields.
                                if (json != null) {
                                    txtName.setText(json.optString("name"));
                                    edtPhone.setText(json.optString("phone"));
                                    edtEmail.setText(json.optString("email"));
                                    edtAddress.setText(json.optString("address"));
                                }
                            } else {
                                String string1 = jsonObject.optString("message");
                                ToastUtils.showLongToast(BianJiMingPianActivity.this, string1);
                            }
                        } catch (JSONException e) {
                            // An unparseable body is only logged, and the user gets no message.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(BianJiMingPianActivity.this, "服务器连接失败,请重试!");
                    }
                });

    }

    //提交信息
    private void submitData(){
        // The loading dialog is closed in both callbacks below, including after a JSON parse
        // failure in onSuccess.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "保存中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("phone",edtPhone.getText().toString());
        map.put("email",edtEmail.getText().toString());
        map.put("address",edtAddress.getText().toString());
        String mapJson = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(mapJson)
                        .setUrl(AppConfig.IP4 + "user/updatePartnerCardInfo")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String data = info.getRetDetail();
                        LogUtils.d("编辑名片---提交：" + data);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(data);
                            String status = jsonObject.optString("status");
                            String string = jsonObject.optString("message");
                            // The server message is shown for both success and failure replies
                            // before the status is checked.
                            ToastUtils.showLongToast(BianJiMingPianActivity.this, string);
                            if ("200".equals(status)) {             //关闭软键盘
                                hideKeyboard(framConfim);

                                Intent intent = new Intent();
                                // Result code 101 with an empty intent tells the caller that the
                                // save succeeded; no card data is returned.
                                setResult(101, intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Still runs after finish() on success, since finish does not end this
                        // method, so the dialog is dismissed in that case too.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(BianJiMingPianActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * 关闭软键盘
     * @param view   传一个控件view 可以是一个frameLayout
     */
    public static void hideKeyboard(android.view.View view){
        // The window token of the passed view selects which window's keyboard is hidden, and flag
        // 0 requests no special hide behaviour. If no input method service is returned, nothing
        // happens.
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public int intiLayout() {
        // The layout must contain every view ID looked up in initView, or the findViewById calls
        // there return null.
        return R.layout.activity_bian_ji_ming_pian;
    }
}
