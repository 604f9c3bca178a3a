/*
 * Binds a new phone number to the logged-in account in two server steps: it requests an SMS code
 * for the entered number, then sends the number together with that code to change it. Both
 * requests are asynchronous JSON POSTs to AppConfig.IP4 endpoints and report back through toasts.
 * The change request also sends the token kept in the "zcCookie" preferences. On a success status
 * the new number is saved to the same preferences under "phoneNumber", and the screen finishes
 * with result code 234.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.ClearEditText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定新的手机号
 */
public class NewPhoneNumActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    private FrameLayout framBack, framGetYzm, framConfim;
    private ClearEditText edtPhoneNum;
    private EditText edtYzm;
    private TextView txtGetYzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_new_phone_num;
    }

    @Override
    public void initView() {
        // The "zcCookie" preferences supply the auth token and receive the new number; the editor
        // is created once here and reused by the success callback.
        share = this.getSharedPreferences("zcCookie", MODE_PRIVATE);
        edit = share.edit();
        framBack = findViewById(R.id.fram_newphongnum_back);
        edtPhoneNum = findViewById(R.id.edt_newhonenum);
        edtPhoneNum.setPhone(true);
        edtYzm = findViewById(R.id.edt_newyanzhengma);
        framGetYzm = findViewById(R.id.fram_newpnum_getyzm);
        txtGetYzm = findViewById(R.id.txt_newpnum_getyzm);
        framConfim = findViewById(R.id.fram_newphonenum_next);
        framBack.setOnClickListener(this);
        framGetYzm.setOnClickListener(this);
        framConfim.setOnClickListener(this);
        edtYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button's background changes once the code reaches six characters,
                // but the button can be tapped at any length, and onClick only requires a
                // non-empty code.
                if (s.length() == 6) {
                    framConfim.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_newphongnum_back:
                finish();
                break;
            case R.id.fram_newpnum_getyzm://获取验证码
                // Only emptiness after trimming is checked here; the format check happens in
                // getYanZhenMa.
                if ("".equals(edtPhoneNum.getText().toString().trim())) {
                    ToastUtils.showLongToast(this, "请输入新的手机号码!");
                    return;
                }
                getYanZhenMa();
                break;
            case R.id.fram_newphonenum_next://确定
                if ("".equals(edtPhoneNum.getText().toString().trim())) {
                    ToastUtils.showLongToast(this, "请输入新的手机号码!");
                    return;
                }
                if ("".equals(edtYzm.getText().toString().trim())) {
                    ToastUtils.showLongToast(this, "请输入验证码!");
                    return;
                }
                confimPhoneNum();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getYanZhenMa() {
        // Spaces are removed before validation, so input such as "139 1234 5678" becomes
        // "13912345678".
        String editSjh = edtPhoneNum.getText().toString();//手机号码
        editSjh = editSjh.replaceAll(" ", "");
        // The only format rule is a leading 1, and length is not checked; a rejected number starts
        // no timer and sends no request.
        if (!editSjh.startsWith("1")) {
            toastShort("手机号码格式有误，请重新输入");
        } else {
            // The timer counts down 60 seconds with one-second ticks, and the label shows whole
            // seconds left: a tick at 42500 ms shows "42s" because integer division drops the
            // fraction.
            final CountDownTimer timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long l) {
                    txtGetYzm.setText((l / 1000) + "s");
                }

                @Override
                public void onFinish() {
                    txtGetYzm.setText("获取验证码");
                    framGetYzm.setEnabled(true);
                }
            };
            // The button is locked and the countdown started before the request is sent, so the
            // lock holds whatever the response; only onFinish unlocks it.
            framGetYzm.setEnabled(false);
            timer.start();
            Map<String, String> map = new HashMap<String, String>();
            map.put("phoneNum", editSjh);
            map.put("smsCodeType", "3");
            Gson gson = new Gson();
            String msg = gson.toJson(map);
            OkHttpUtil.getDefault().doPostAsync(
                    HttpInfo.Builder().addParamJson(msg)
                            .setUrl(AppConfig.IP4 + "user/getCode").build(),
                    new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            String ret = info.getRetDetail();
                            LogUtils.d("更换手机号--获取验证码,返回:" + ret);
                            try {
                                JSONObject object = new JSONObject(ret);
                                String status = object.optString("status");
                                // Success depends on the body's status field equalling the string
                                // "200"; any other status shows the server's message, and a body
                                // that is not JSON is only logged.
                                if ("200".equals(status)) {
                                    ToastUtils.showLongToast(NewPhoneNumActivity.this, "验证码发送成功!");
                                } else {
                                    String message = object.optString("message");
                                    ToastUtils.showLongToast(NewPhoneNumActivity.this, message);
                                }
                            } catch (JSONException e) {
                                LogUtils.d(e.toString());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            String error = info.getRetDetail();
                            ToastUtils.showLongToast(NewPhoneNumActivity.this, "请求失败," + error);
                        }
                    });
        }
    }

    /**
     * 确定
     */
    private void confimPhoneNum() {
        // When no token is stored it defaults to an empty string, which is still sent as the
        // header.
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        // The number is read again and stripped here, so it is whatever the field holds now, which
        // may differ from the number the code was requested for.
        String phoneNum = edtPhoneNum.getText().toString();//新手机号码
        phoneNum = phoneNum.replaceAll(" ", "");
        map.put("phoneNum", phoneNum);
        map.put("smsCode", edtYzm.getText().toString().trim());
        Gson gson = new Gson();
        String msg = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(msg)
                        .setUrl(AppConfig.IP4 + "user/changePhone").build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String ret = info.getRetDetail();
                        LogUtils.d("更换手机号返回：" + ret);
                        try {
                            JSONObject object = new JSONObject(ret);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                ToastUtils.showLongToast(NewPhoneNumActivity.this, object.optString("message"));
                                // The saved number is read from the field again when the response
                                // arrives; commit writes it synchronously before the result is
                                // set.
                                edit.putString("phoneNumber", edtPhoneNum.getText().toString().replaceAll(" ", ""));
                                edit.commit();
                                Intent intent = new Intent();
                                // The caller gets result code 234 with an empty Intent and must
                                // read the new number from the preferences.
                                setResult(234, intent);
                                finish();
                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(NewPhoneNumActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a transport failure the screen shows the library's error detail and
                        // stays open, so the user can try again.
                        String error = info.getRetDetail();
                        ToastUtils.showLongToast(NewPhoneNumActivity.this, "请求失败," + error);
                    }
                });
    }
}
