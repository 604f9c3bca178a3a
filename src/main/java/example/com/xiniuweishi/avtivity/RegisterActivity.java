/*
 * Collects a phone number and asks the server for a code at user/getCode. On status "200" it opens
 * GetMsgActivity for request 303 with the phone and flag "register". The TextWatcher enables the
 * next button only at 13 characters. The click handler also disables it while the request runs,
 * and both callbacks turn it back on. onActivityResult turns result 148 or 136 from that page into
 * a jump to MainActivity, closing this screen.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
 * 验证码登录/注册入口: 输入手机号获取验证码, 进入GetMsgActivity;
 * 登录或注册成功(148/136)后进入首页. 也可转密码登录.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText et_phone;
    private FrameLayout fram_next;
    private TextView txtNext;
    private TextView txtPwdLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_register_code;
    }

    @Override
    public void initView() {
        et_phone = (ClearEditText) findViewById(R.id.et_register_phone);
        fram_next = (FrameLayout) findViewById(R.id.fram_register_next);
        txtNext = (TextView) findViewById(R.id.txt_register_next);
        txtPwdLogin = (TextView) findViewById(R.id.txt_register_pwdlogin);
        // One listener for both views; onClick tells them apart by view id.
        fram_next.setOnClickListener(this);
        txtPwdLogin.setOnClickListener(this);

        //输入满13位(含空格)才可点击下一步
        fram_next.setClickable(false);
        et_phone.setPhone(true);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is taken from the whole field text. For example, a length of 12 leaves
                // the button grey and unclickable, and deleting one character from a 13-length
                // text disables it again.
                if (s.toString().length() == 13) {
                    txtNext.setTextColor(Color.parseColor("#1F222B"));
                    fram_next.setBackgroundColor(Color.parseColor("#2CE8E6"));
                    fram_next.setClickable(true);
                } else {
                    txtNext.setTextColor(Color.parseColor("#999FB1"));
                    fram_next.setBackgroundColor(Color.parseColor("#464954"));
                    fram_next.setClickable(false);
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
            case R.id.txt_register_pwdlogin://密码登录
                // LoginActivity登录成功后自己打开首页
                startActivity(new Intent(this, LoginActivity.class));
                // Closed so Back from the password page does not return here.
                finish();
                break;
            case R.id.fram_register_next:
                // Only spaces are stripped, so a 13-character entry with two spaces goes out as 11
                // characters.
                String s = et_phone.getText().toString().replaceAll(" ", "");
                // Only the first character is checked here; the length was already enforced by the
                // TextWatcher keeping the button unclickable below 13 characters.
                if (!s.startsWith("1")) {
                    ToastUtils.showLongToast(this, "手机号码格式有误，请重新输入");
                    return;
                }
                // Blocked before the async call so a second tap cannot send another code request;
                // onSuccess and onFailure both unblock it.
                fram_next.setClickable(false);
                Map<String, String> map = new HashMap<>();
                map.put("smsCodeType", "1");//注册验证码
                map.put("phoneNum", s);
                // Gson writes the map as a flat JSON object with smsCodeType and phoneNum; HashMap
                // gives no fixed key order.
                String json = new Gson().toJson(map);
                OkHttpUtil.getDefault().doPostAsync(
                        HttpInfo.Builder().setUrl(AppConfig.IP4 + "user/getCode").addParamJson(json).build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException {
                                // Unblocked first, so the button works again whatever the body
                                // holds, even when parsing fails below.
                                fram_next.setClickable(true);
                                String ret = info.getRetDetail();
                                LogUtils.d("登录获取验证码,返回:" + ret);
                                try {
                                    JSONObject jo = new JSONObject(ret);
                                    // Status is compared as a string; optString also turns a
                                    // numeric 200 into "200", so both forms match.
                                    if ("200".equals(jo.optString("status"))) {
                                        ToastUtils.showLongToast(RegisterActivity.this, "验证码发送成功!");
                                        Intent intent = new Intent(RegisterActivity.this, GetMsgActivity.class);
                                        // The extra carries the field text with its spaces, unlike
                                        // the request body, which used the stripped s.
                                        intent.putExtra("phone", et_phone.getText().toString());//手机号
                                        intent.putExtra("flag", "register");
                                        // This screen stays open underneath so onActivityResult
                                        // can see request 303 come back.
                                        startActivityForResult(intent, 303);
                                    } else {
                                        // The server message is shown as is; when it is absent,
                                        // optString gives an empty toast.
                                        ToastUtils.showLongToast(RegisterActivity.this, jo.optString("message"));
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON only prints the trace; the user sees
                                    // no toast.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                fram_next.setClickable(true);
                                // Network failure leaves the user on this screen with the button
                                // usable again.
                                ToastUtils.showLongToast(RegisterActivity.this, "服务器连接失败,请重试!");
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 148 验证码登录成功, 136 注册并设置密码成功
        if (requestCode == 303 && (resultCode == 148 || resultCode == 136)) {
            // Any other result or request code, such as a plain Back from GetMsgActivity, keeps
            // this screen showing so the user can try again.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
