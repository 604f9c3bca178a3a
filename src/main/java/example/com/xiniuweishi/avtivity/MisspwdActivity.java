/*
 * Collects a phone number and asks the server to text a verification code, for either recovering
 * or changing a password. A text watcher enables the next button only while the field holds
 * exactly 13 characters, and a number passed in by the caller can pre-fill the field. On click the
 * spaces are stripped and the number must start with "1". The button is disabled while the getCode
 * request runs, and both callbacks re-enable it. A successful reply opens GetMsgActivity with the
 * number, and this screen closes when that activity returns the expected result.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class MisspwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ClearEditText et_phone;
    private FrameLayout fram_next;
    private TextView txtNext;
    private TextView txtTitle;
    /**
     * Holds the mode from the launching intent; "miss" and "change" pick the title, and any other
     * value leaves the title from the layout.
     */
    private String type="";
    private SharedPreferences.Editor edit;
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        edit = share.edit();
        iv_back = (ImageView) findViewById(R.id.iv_misspwd_back);
        txtTitle = (TextView) findViewById(R.id.txt_change_password);
        et_phone = (ClearEditText) findViewById(R.id.et_zhmm_phone);
        fram_next = (FrameLayout) findViewById(R.id.fram_zhmm_next);
        txtNext = (TextView) findViewById(R.id.txt_zhmm_next);

        iv_back.setOnClickListener(this);
        fram_next.setOnClickListener(this);

        // The button starts out unclickable until the text reaches the required length.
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
                // The check uses the raw text, so spaces count toward the 13 characters and are
                // stripped only when the request is built. Any other length restores the disabled
                // look and makes the button unclickable.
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
        Intent intent = getIntent();
        String phone = intent.getStringExtra("phone");
        // A non-empty number from the caller is pre-filled with the cursor at its end. Since the
        // watcher is already attached, afterTextChanged also runs, and the explicit length check
        // below sets the same enabled state.
        if (!"".equals(phone)) {
            et_phone.setText(phone);
            et_phone.setSelection(et_phone.getText().length());
            if (et_phone.getText().length() == 13) {
                txtNext.setTextColor(Color.parseColor("#1F222B"));
                fram_next.setBackgroundColor(Color.parseColor("#2CE8E6"));
                fram_next.setClickable(true);
            }
        }
        //找回密码、修改密码
        type = intent.getStringExtra("type");
        if ("miss".equals(type)) {
            txtTitle.setText("找回密码");
        } else if ("change".equals(type)) {
            txtTitle.setText("修改密码");
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_misspwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_misspwd_back:
                finish();
                break;
            case R.id.fram_zhmm_next:
                // For example, a 13-character entry containing two spaces yields the 11-character
                // number that is checked and sent.
                String s = et_phone.getText().toString().replaceAll(" ", "");
                if (s.startsWith("1")) {
                    // Disabling the button during the request prevents a second tap from sending
                    // another code before a reply arrives.
                    txtNext.setTextColor(Color.parseColor("#999FB1"));
                    fram_next.setBackgroundColor(Color.parseColor("#464954"));
                    fram_next.setClickable(false);
                    Map<String, Object> pams = new HashMap<>();
                    pams.put("phoneNum", s);
                    pams.put("smsCodeType", "2");
                    Gson gson = new Gson();
                    String json = gson.toJson(pams);
                    OkHttpUtil.getDefault().doPostAsync(
                            HttpInfo.Builder().addParamJson(json).setUrl(
                                    AppConfig.IP4 + "user/getCode").build(),
                            new Callback() {
                                @Override
                                public void onSuccess(HttpInfo info) throws IOException {
                                    // The button is re-enabled before the status is checked, so
                                    // the user can retry whether the server accepted or rejected
                                    // the request.
                                    txtNext.setTextColor(Color.parseColor("#1F222B"));
                                    fram_next.setBackgroundColor(Color.parseColor("#2CE8E6"));
                                    fram_next.setClickable(true);
                                    String s = info.getRetDetail();
                                    LogUtils.d("找回密码获取验证码,返回:" + s);
                                    try {
                                        JSONObject jo = new JSONObject(s);
                                        if ("200".equals(jo.optString("status"))) {
                                            ToastUtils.showLongToast(MisspwdActivity.this, "验证码发送成功!");
                                            Intent intent = new Intent(MisspwdActivity.this, GetMsgActivity.class);
                                            // This passes the text as displayed, spaces included,
                                            // unlike the stripped value sent to the server.
                                            intent.putExtra("phone", et_phone.getText().toString());//手机号
                                            intent.putExtra("flag", "misspwd");//忘记密码
                                            // Request code 303 is matched in onActivityResult to
                                            // decide whether this screen closes.
                                            startActivityForResult(intent, 303);
                                        } else {
                                            String desc = jo.optString("message");
                                            ToastUtils.showLongToast(MisspwdActivity.this, desc);
                                        }

                                    } catch (JSONException e) {
                                        LogUtils.d(e.toString());
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(HttpInfo info) throws IOException {
                                    txtNext.setTextColor(Color.parseColor("#1F222B"));
                                    fram_next.setBackgroundColor(Color.parseColor("#2CE8E6"));
                                    fram_next.setClickable(true);
                                    String s = info.getRetDetail();
                                    // The failure toast appends the library's return detail to a
                                    // fixed prefix.
                                    ToastUtils.showLongToast(MisspwdActivity.this, "请求失败," + s);
                                }
                            }
                    );
                } else {
                    // Entries that do not start with "1" never reach the network; the button stays
                    // enabled for another attempt.
                    ToastUtils.showLongToast(MisspwdActivity.this, "手机号码格式有误，请重新输入");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only when GetMsgActivity, started with 303, returns 404; any other
        // result leaves it open for another try.
        if (requestCode == 303 && resultCode == 404) {
            finish();
        }
    }
}
