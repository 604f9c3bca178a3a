/*
 * Sets a password for the phone number and code passed in the intent, either registering or
 * resetting according to the "flag" extra, which picks the title, button text and endpoint. The
 * save button stays disabled until the password is 8 to 20 characters long. A click then checks
 * the password with PwdUtils and posts phone, code, password and icode as JSON. On status "200" a
 * reset returns result 125, while registration stores the token and user data in the "zcCookie"
 * preferences, sets the push alias from userId and returns result 136.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PwdUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.ClearEditText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView txtTitle;
    private ClearEditText et_pwd;
    private ImageView iv_hintPwd;
    /**
     * False at the start, so the first tap on the eye icon shows the password.
     */
    private boolean isShow;
    private LinearLayout layYaoQingMa;
    private ClearEditText et_yqm;
    private FrameLayout framSaveNewPwd;
    private TextView txtSave;
    private SharedPreferences share;
    /**
     * Endpoint path appended to AppConfig.IP4; initView sets it from the flag.
     */
    private String url = "";
    private String strFlag = "";
    private Gson gson;
    private SharedPreferences.Editor edit;
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        // One editor is kept for the activity, and onSuccess writes the login data through it.
        edit = share.edit();
        gson = new Gson();
        iv_back = (ImageView) findViewById(R.id.iv_setpwd_back);
        txtTitle = (TextView) findViewById(R.id.txt_setpwd_title);
        et_pwd = (ClearEditText) findViewById(R.id.et_setpwd_password);
        iv_hintPwd = (ImageView) findViewById(R.id.iv_setpwd_hintPassword);
        layYaoQingMa = (LinearLayout) findViewById(R.id.ll_setpwd_yaoqingma);
        et_yqm = (ClearEditText) findViewById(R.id.et_setpwd_yaoqingma);
        framSaveNewPwd = (FrameLayout) findViewById(R.id.fram_save_newpwd);
        txtSave = findViewById(R.id.txt_save_newpwd);
        iv_back.setOnClickListener(this);
        iv_hintPwd.setOnClickListener(this);
        framSaveNewPwd.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call must come after it to keep the
        // button disabled until the text watcher enables it.
        framSaveNewPwd.setClickable(false);
        Intent intent = getIntent();
        // With a flag other than "setpwd" or "reSetpwd", the title, button text and row visibility
        // keep their layout values and url stays empty.
        strFlag = intent.getStringExtra("flag");
        if ("setpwd".equals(strFlag)) {
            txtTitle.setText("请设置密码");
            txtSave.setText("完成");
            layYaoQingMa.setVisibility(View.VISIBLE);
            url = "user/registNum";
        } else if ("reSetpwd".equals(strFlag)) {
            txtTitle.setText("重新设置密码");
            txtSave.setText("保存新密码");
            layYaoQingMa.setVisibility(View.GONE);
            url = "user/modify";
        }
        code = intent.getStringExtra("code");

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String toString = s.toString();
                // Accepts 8 to 20 characters: 7 leaves the button grey and disabled, 8 and 20
                // enable it, and 21 disables it again. PwdUtils.isPwd still checks the format on
                // click.
                if (toString.length() > 7 && toString.length() < 21) {
                    txtSave.setTextColor(Color.parseColor("#1F222B"));
                    framSaveNewPwd.setBackgroundColor(Color.parseColor("#2CE8E6"));
                    framSaveNewPwd.setClickable(true);
                } else {
                    txtSave.setTextColor(Color.parseColor("#999FB1"));
                    framSaveNewPwd.setBackgroundColor(Color.parseColor("#464954"));
                    framSaveNewPwd.setClickable(false);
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
            case R.id.iv_setpwd_back:
                finish();
                break;
            case R.id.fram_save_newpwd:
                // Spaces are stripped, so a number passed as "12 34" is sent as "1234".
                String phone = getIntent().getStringExtra("phone").replaceAll(" ","");
                String pwd = et_pwd.getText().toString();
                if (!PwdUtils.isPwd(pwd)) {
                    ToastUtils.showLongToast(SetPasswordActivity.this,"密码格式不正确,请重新输入!");
                    return;
                }
                Map<String, String> registMap = new HashMap<>();
                registMap.put("phoneNum",phone);
                registMap.put("smsCode",code);
                registMap.put("password",pwd);
                // et_yqm is sent trimmed as "icode" in both flows, even while its row is hidden in
                // the reset flow.
                registMap.put("icode", et_yqm.getText().toString().trim());
                String registSon = gson.toJson(registMap);
                HttpInfo httpInfo = HttpInfo.Builder().setUrl(AppConfig.IP4 + url).addParamJson(registSon).build();
                OkHttpUtil.getDefault().doPostAsync(httpInfo, new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(SetPasswordActivity.this,"请求失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String statusCode = object.optString("status");
                            LogUtils.d("保存密码提交：" + statusCode);
                            if ("200".equals(statusCode)) {
                                ToastUtils.showLongToast(SetPasswordActivity.this,"密码设置成功!");
                                // The reset flow only returns to the caller; nothing is written to
                                // the preferences.
                                if("reSetpwd".equals(strFlag)){
                                    Intent mIntent = new Intent();
                                    setResult(125, mIntent);
                                    SetPasswordActivity.this.finish();
                                } else {
                                    // The first commit saves token, phoneNumber, isWszlGeRen and
                                    // adCode before the user object is read, so they are kept even
                                    // when "data" is missing. optString gives "" for a missing
                                    // token, and that empty value is stored as it is.
                                    String token = object.optString("token");
                                    edit.putString("token", token);
                                    edit.putString("phoneNumber", phone);
                                    boolean isWszlGeRen = object.optBoolean("infoFlag");
                                    edit.putBoolean("isWszlGeRen", isWszlGeRen);
                                    edit.putString("adCode", object.optString("adCode"));
                                    // 1.提交之后记录并获取token值
                                    edit.commit();
                                    // 2.提交之后记录存储用户信息
                                    JSONObject userObj = object.optJSONObject("data");
                                    if (null != userObj) {
                                        edit.putString("userId", userObj.optString("userId"));
                                        edit.putString("userName", userObj.optString("userName"));
                                        String imgUrl = userObj.optString("headImgUrl");
                                        // The stored imgUrl is the base address plus the returned
                                        // path; an empty path writes nothing, so any earlier
                                        // imgUrl stays.
                                        if (!"".equals(imgUrl)) {
                                            edit.putString("imgUrl", AppConfig.IP4 + imgUrl);
                                        }
                                        edit.commit();
                                    }
                                    // 3.推送设置别名
                                    String userId = null != userObj ? userObj.optString("userId") : "";
                                    if (!"".equals(userId)) {
                                        JPushInterface.setAlias(SetPasswordActivity.this, 10, userId);
                                    } else {
                                        LogUtils.d("WU", "获取用户名userId失败!");
                                    }

                                    Intent mIntent = new Intent();
                                    // Registration ends with result 136 and a reset with 125, so
                                    // the caller can tell the two flows apart by the code.
                                    setResult(136, mIntent);


                                    SetPasswordActivity.this.finish();
                                }
                            } else {
                                // A non-200 status shows the server's "message" and keeps this
                                // screen open for another try.
                                String message = object.optString("message");
                                ToastUtils.showLongToast(SetPasswordActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged; the screen stays open
                            // and the user gets no message.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }
                });

                break;
            case R.id.iv_setpwd_hintPassword:
                // The icon and the input type switch together, and isShow flips after both, so
                // after each tap it is true exactly while the password is visible.
                if (!isShow) {
                    iv_hintPwd.setImageResource(R.mipmap.login_icon_show);
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    iv_hintPwd.setImageResource(R.mipmap.login_icon_hide);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                et_pwd.setSelection(et_pwd.getText().length());
                isShow = !isShow;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result 119 opens MainActivity and closes this screen; other
        // results get only the base class handling.
        if (requestCode == 100 && resultCode == 119) {
            Intent mIntent = new Intent(SetPasswordActivity.this, MainActivity.class);
            startActivity(mIntent);
            finish();
        }
    }
}
