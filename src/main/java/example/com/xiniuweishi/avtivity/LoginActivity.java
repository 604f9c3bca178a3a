/*
 * Handles password login for the app. Two text watchers keep the login frame grey and unclickable
 * until the phone field holds 13 characters and the password at least 8, and onClick dispatches
 * every tap on the page. A login tap validates the input and posts phone, password, previous
 * version code and Android ID as JSON to user/login. On a "200" status it caches the session in
 * the "zcCookie" preferences, registers a push alias and opens MainActivity; LvShiShenJiActivity
 * later reads its token from the same preferences file. Other taps open code login, password
 * recovery or an ad page, or toggle password visibility.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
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
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhoneUtils;
import example.com.xiniuweishi.util.PwdUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.ClearEditText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * module 描述:登录页面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static handle to the instance most recently set up; initView assigns it and nothing in this
     * class clears it.
     */
    public static LoginActivity loginActivity;
    private ImageView iv_back;
    private ClearEditText et_phone, et_passWord;
    private TextView tv_gotoYanZhengMa, tv_missPassword, txtLjXnw;
    private ImageView imgHintPwd;
    private FrameLayout framLogin;
    /**
     * Tracks whether the password is currently shown as plain text; the visibility toggle flips it
     * after swapping the icon and input type.
     */
    private boolean isShow = false;
    private TextView txtLogin;

    /**
     * Preferences file "zcCookie" and its editor; login results are written through edit and
     * committed inside onSuccess.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        // Layout resource id handed to BaseActivity through this override.
        return R.layout.activity_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The editor is created once here and reused by the asynchronous login callback, so
        // initView must run before any login request is sent.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        edit = share.edit();
        loginActivity = this;
        iv_back = (ImageView) findViewById(R.id.iv_login_back);
        et_phone = (ClearEditText) findViewById(R.id.et_login_phone);
        et_passWord = (ClearEditText) findViewById(R.id.et_login_password);
        imgHintPwd = (ImageView) findViewById(R.id.iv_login_hintPassword);
        framLogin = (FrameLayout) findViewById(R.id.fram_btn_login);
        txtLogin = (TextView) findViewById(R.id.txt_login);
        tv_gotoYanZhengMa = (TextView) findViewById(R.id.tv_login_msgLogin);

        tv_missPassword = (TextView) findViewById(R.id.tv_login_missPassword);

        txtLjXnw = (TextView) findViewById(R.id.txt_login_ljxnw);

        //登录按钮不可点击
        framLogin.setClickable(false);
        //手机号码输入框格式
        et_phone.setPhone(true);
        // Pasted text replaces the whole field instead of being inserted at the cursor, and the
        // cursor is then moved to its end.
        et_phone.setOnPasteCallback(new ClearEditText.OnPasteCallback() {
            @Override
            public void onPaste(String text) {
                et_phone.setText(text);
                et_phone.setSelection(text.length());
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button only when both fields qualify; this watcher also reads the
                // password field, so editing either field re-checks the pair. Length 13 counts the
                // text as displayed, including spaces that the click handler strips before
                // sending, and length > 7 means at least 8 characters, e.g. 13 and 8 enable, while
                // 12 and 8 or 13 and 7 disable.
                if ((s.toString().length() == 13) && (et_passWord.getText().length() > 7)) {
                    txtLogin.setTextColor(Color.parseColor("#1F222B"));
                    framLogin.setBackgroundColor(Color.parseColor("#2CE8E6"));
                    framLogin.setClickable(true);
                } else {
                    txtLogin.setTextColor(Color.parseColor("#999FB1"));
                    framLogin.setBackgroundColor(Color.parseColor("#464954"));
                    // setClickable(false) blocks taps while the fields are incomplete; the login
                    // handler still checks the phone prefix and password format separately.
                    framLogin.setClickable(false);
                }
            }
        });
        et_passWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the phone watcher with the roles swapped; both must keep the same
                // thresholds and colours, or the button state would depend on which field was
                // edited last.
                if ((et_phone.getText().length() == 13) && (s.length() > 7)) {
                    txtLogin.setTextColor(Color.parseColor("#1F222B"));
                    framLogin.setBackgroundColor(Color.parseColor("#2CE8E6"));
                    framLogin.setClickable(true);
                } else {
                    txtLogin.setTextColor(Color.parseColor("#999FB1"));
                    framLogin.setBackgroundColor(Color.parseColor("#464954"));
                    framLogin.setClickable(false);
                }
            }
        });
        // All six tappable views share onClick, which dispatches by view id.
        iv_back.setOnClickListener(this);
        imgHintPwd.setOnClickListener(this);
        framLogin.setOnClickListener(this);
        tv_gotoYanZhengMa.setOnClickListener(this);
        tv_missPassword.setOnClickListener(this);
        txtLjXnw.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request 100 returning result 119, the code LvShiShenJiActivity sets after
        // a successful identity submission; this screen then opens MainActivity and closes, and
        // any other result leaves it open.
        if (requestCode == 100 && resultCode == 119) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_back://返回键
                finish();
                break;
            case R.id.iv_login_hintPassword://密码明暗文控制
                // isShow false means the password is masked, so this branch reveals it; the else
                // branch restores the text class with the password variation.
                if (!isShow) {
                    imgHintPwd.setImageResource(R.mipmap.login_icon_show);
                    et_passWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    imgHintPwd.setImageResource(R.mipmap.login_icon_hide);
                    et_passWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor back at the end of the text after the input type has been
                // swapped.
                et_passWord.setSelection(et_passWord.getText().length());
                isShow = !isShow;
                break;
            case R.id.tv_login_msgLogin://验证码登录
                Intent intent1 = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_login_missPassword://忘记密码
                Intent intent = new Intent(this, MisspwdActivity.class);     //忘记登录密码跳转找回密码界面
                // Spaces are stripped before the phone is forwarded; an empty result sends no
                // phone extra, so the recovery screen receives only type "miss".
                String phone = et_phone.getText().toString().replaceAll(" ", "");
                if (!"".equals(phone)) {
                    intent.putExtra("phone", phone);
                }
                intent.putExtra("type", "miss");
                startActivity(intent);
                // Clearing the password after launching recovery also greys out the login button,
                // because the password watcher fires with length 0.
                et_passWord.setText("");
                break;
            case R.id.txt_login_ljxnw://打开广告页
                Intent intent2 = new Intent(LoginActivity.this, SyMenuActivity.class);
                // The ad page URL uses the same base address as the API calls and is passed as the
                // "url" extra.
                String path = AppConfig.IP4 + "ad/mainAdPage";
                intent2.putExtra("url", path);
                startActivity(intent2);
                break;
            case R.id.fram_btn_login://登录按钮
                // Final so the callback can cache it; spaces are removed, so a 13-character
                // displayed number is sent as the remaining characters only.
                final String phone2 = et_phone.getText().toString().replaceAll(" ", "");
                String password = et_passWord.getText().toString();
                // Only the leading "1" is checked here; the length rule is applied earlier through
                // the button's clickable state.
                if (!phone2.startsWith("1")) {
                    ToastUtils.showLongToast(this, "手机号码格式有误，请重新输入");
                    return;
                }
                if (!PwdUtils.isPwd(password)) {
                    ToastUtils.showLongToast(this, "密码格式有误，请重新输入");
                    return;
                }
                // The loading dialog opens before the request and is closed in both callbacks; in
                // onSuccess the close sits after the try/catch, so it also runs when JSON parsing
                // fails.
                final Dialog dialog = DialogUtils.createLoadingDialog(this, "登录中...");
                String deviceID = PhoneUtils.getAndroidID(this);
                Map<String, String> map = new HashMap<String, String>();
                map.put("phoneNum", phone2);
                map.put("password", password);
                int prevCode = Util.getPreVersionCode(this);
                // A negative previous version code is sent as an empty string, e.g. -1 becomes ""
                // while 42 becomes "42".
                String preVersionCode = prevCode >= 0 ? String.valueOf(prevCode) : "";
                map.put("ver", preVersionCode);
                map.put("deviceId", deviceID);
                Gson gson = new Gson();
                // Gson turns the map into a flat JSON object with keys phoneNum, password, ver and
                // deviceId, which becomes the request body.
                String json = gson.toJson(map);
                //开启服务器请求
                OkHttpUtil.getDefault().doPostAsync(
                        HttpInfo.Builder().setUrl(AppConfig.IP4 + "user/login")
                                .addParamJson(json)
                                .build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException {
                                String data = info.getRetDetail();
                                LogUtils.d("密码登录请求成功");
                                try {
                                    final JSONObject jsonObject = new JSONObject(data);
                                    String status = jsonObject.optString("status");
                                    // optString turns a numeric status 200 into "200", so either a
                                    // string or a number matches; a missing status yields "" and
                                    // leads to the error toast.
                                    if ("200".equals(status)) {
                                        //登录成功 token和手机号缓存
                                        edit.putString("token", jsonObject.optString("token"));
                                        edit.putString("phoneNumber", phone2);
                                        // A missing infoFlag is stored as false by optBoolean.
                                        edit.putBoolean("isWszlGeRen", jsonObject.optBoolean("infoFlag"));
                                        edit.putString("adCode", jsonObject.optString("adCode"));
                                        edit.commit();
                                        // User details are optional: without a data object,
                                        // userId, userName and imgUrl keep whatever values are
                                        // already cached.
                                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                        if (jsonObject1 != null) {
                                            edit.putString("userId", jsonObject1.optString("userId"));
                                            edit.putString("userName", jsonObject1.optString("userName"));
                                            String headImgUrl = jsonObject1.optString("headImgUrl");
                                            // An empty headImgUrl leaves the previously cached
                                            // imgUrl in place; otherwise the relative path is
                                            // prefixed with the base address.
                                            if (!"".equals(headImgUrl)) {
                                                edit.putString("imgUrl", AppConfig.IP4 + headImgUrl);
                                            }
                                            edit.commit();
                                        }
                                        // userId is read again from the response rather than from
                                        // the preferences, giving "" when data is absent so the
                                        // alias step is skipped.
                                        String userId = jsonObject1 != null ? jsonObject1.optString("userId") : "";
                                        //取别名
                                        if (!"".equals(userId)) {
                                            JPushInterface.setAlias(LoginActivity.this, 10, userId);//调用sdk接口,自定义消息编号
                                        } else {
                                            LogUtils.d("WU", "获取用户名userId失败!");
                                        }
                                        //跳到首页
                                        Intent intent = new Intent();
                                        intent.setClass(LoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        // finish runs before the dialog close below, and the close
                                        // still happens on this path.
                                        finish();
                                    } else {
                                        // Non-200 responses show the server's message field, which
                                        // is "" when absent.
                                        String message = jsonObject.optString("message");
                                        ToastUtils.showLongToast(LoginActivity.this, message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                DialogUtils.closeDialog(dialog);
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                String data = info.getRetDetail();
                                // The failure toast appends the raw return detail from the HTTP
                                // library to the fixed prefix.
                                ToastUtils.showLongToast(LoginActivity.this, "请求失败," + data);
                                DialogUtils.closeDialog(dialog);
                            }
                        });
                break;
            default:
                break;
        }
    }

}
