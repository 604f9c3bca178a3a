/*
 * Checks an SMS code for a phone number with the server, then either opens the password-setting
 * screen or logs the user in with that code. The launching Intent supplies the phone number and a
 * "flag" extra, and the flag picks the SMS code type sent in each request. When the code input
 * reports completion, a post to user/verifySmsCode runs; its registerFlag and the flag decide
 * between starting SetPasswordActivity with request code 100 and the code-login request. Code
 * login writes the token and user fields into the "zcCookie" preferences and finishes with result
 * 148, while results from the password screen are handled in onActivityResult. A 60-second
 * countdown hides the resend link until it ends; tapping the link restarts the countdown and asks
 * user/getCode for a new code.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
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
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.VerificationCodeInput;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMsgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the instance whose initView ran last; the shown code only writes it.
     */
    public static GetMsgActivity getMsgActivity;
    private ImageView iv_back;
    private TextView tv_phone;
    private TextView tv_time;
    private VerificationCodeInput verificationView;
    private TextView txt_getMsg;
    private TextView txt_errMsgInfo;

    /**
     * Phone number with spaces removed; it stays "" when the extra is missing or empty, and then
     * every request sends an empty phoneNum.
     */
    private String strphone = "";
    /**
     * Can be null when no "flag" extra is passed; every comparison calls equals on the literal, so
     * null simply matches no case.
     */
    private String strFlag = "";

    /**
     * Preferences file and its single editor, written by the code-login callback; the edits are
     * stored only when commit is called.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;

    private String session = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The editor is taken here, before any request can run, because the login callback writes
        // through it.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        edit = share.edit();
        getMsgActivity = this;

        iv_back = (ImageView) findViewById(R.id.iv_getmsg_back);
        tv_phone = (TextView) findViewById(R.id.tv_getmsg_phone);
        tv_time = (TextView) findViewById(R.id.tv_getmsg_daojishi);
        verificationView = (VerificationCodeInput) findViewById(R.id.vc_msg);
        txt_getMsg = (TextView) findViewById(R.id.txt_getmsg_getMsg);
        txt_errMsgInfo = (TextView) findViewById(R.id.txt_getmsg_errmsg);
        iv_back.setOnClickListener(this);
        txt_getMsg.setOnClickListener(this);

        Intent it = getIntent();
        if (it.getStringExtra("phone") != null && !"".equals(it.getStringExtra("phone"))) {
            // Spaces are stripped so the number sent matches what the server expects, e.g. "123
            // 4567 8901" becomes "12345678901".
            strphone = it.getStringExtra("phone").replaceAll(" ", "");
            tv_phone.setText(strphone);
        }

        strFlag = it.getStringExtra("flag");

        /*设置倒计时*/
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setText("重新发送验证码(" + millisUntilFinished / 1000 + "秒)");
            }

            @Override
            public void onFinish() {
                // At the end the countdown label is hidden and the resend link is shown with its
                // new text.
                tv_time.setVisibility(View.GONE);
                txt_getMsg.setText("重新获取验证码");
                txt_getMsg.setVisibility(View.VISIBLE);
            }
        };
        timer.start();

        verificationView.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(final String content) {
                // Each completion opens its own loading dialog; every path through both callbacks
                // below closes it, including the one that goes on to the login request, which
                // opens a second dialog.
                final Dialog dialog = DialogUtils.createLoadingDialog(GetMsgActivity.this, "验证中...");
                Map<String, String> map = new HashMap<>();
                map.put("phoneNum", strphone);
                map.put("smsCode", content);
                // The flag picks the code type: "misspwd" sends 2, "register" sends 1, and any
                // other value, null included, leaves smsCodeType out.
                if ("misspwd".equals(strFlag)) {
                    map.put("smsCodeType", "2");//2-找回密码验证码
                } else if ("register".equals(strFlag)) {
                    map.put("smsCodeType", "1");//1-注册验证码
                }
                Gson gson = new Gson();
                // Gson turns the map into a flat JSON object of strings, such as
                // {"phoneNum":"…","smsCode":"1234"}; key order follows the HashMap.
                String json = gson.toJson(map);

                //设置请求
                OkHttpUtil.getDefault().doPostAsync(
                        HttpInfo.Builder().setUrl(AppConfig.IP4 + "user/verifySmsCode").addParamJson(json).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException {
                                String json = info.getRetDetail();//返回报文
                                LogUtils.d("验证码验证提交成功：" + json);
                                JSONObject object;
                                try {
                                    object = new JSONObject(json);
                                    // Success is the string "200" in status; optString gives ""
                                    // when the key is absent, so a reply without status takes the
                                    // error branch.
                                    if ("200".equals(object.optString("status"))) {
                                        txt_errMsgInfo.setVisibility(View.GONE);
                                        // optBoolean gives false for a missing key, so a reply
                                        // without registerFlag takes the set-password path.
                                        boolean registerFlag = object.optBoolean("registerFlag");
                                        if (!registerFlag) {  //为true, 表示已经注册,验证码直接登录; 为false, 表示未注册, 进行设置密码操作
                                            DialogUtils.closeDialog(dialog);
                                            Intent i = new Intent(GetMsgActivity.this, SetPasswordActivity.class);
                                            i.putExtra("flag", "setpwd");
                                            i.putExtra("phone", strphone);
                                            i.putExtra("code", content);//验证码
                                            // Request code 100 is the only one onActivityResult
                                            // reacts to, so the password screen's result returns
                                            // through there.
                                            startActivityForResult(i, 100);
                                        } else {
                                            DialogUtils.closeDialog(dialog);
                                            // For a number that is already registered, "misspwd"
                                            // opens the reset screen with flag "reSetpwd", and any
                                            // other flag logs in with the code just checked.
                                            if ("misspwd".equals(strFlag)) {
                                                Intent i = new Intent(GetMsgActivity.this, SetPasswordActivity.class);
                                                i.putExtra("flag", "reSetpwd");
                                                i.putExtra("phone", strphone);
                                                i.putExtra("code", content);//验证码
                                                startActivityForResult(i, 100);
                                            } else {
                                                YanZhengMaLogin(content);
                                            }
                                        }
                                    } else {
                                        // 验证失败，提示错误信息
                                        DialogUtils.closeDialog(dialog);
                                        // The server message is shown both in the inline error
                                        // label and as a toast.
                                        String message = object.optString("message");
                                        txt_errMsgInfo.setVisibility(View.VISIBLE);
                                        txt_errMsgInfo.setText(message);
                                        ToastUtils.showLongToast(GetMsgActivity.this, message);
                                    }
                                } catch (JSONException e) {
                                    // A body that is not valid JSON only closes the dialog and
                                    // logs; the user sees no message.
                                    DialogUtils.closeDialog(dialog);
                                    LogUtils.d(e + "");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // The failure detail from the HTTP layer is appended to the toast
                                // text.
                                DialogUtils.closeDialog(dialog);
                                //请求失败,resultCode为非200，retDetail
                                String error = info.getRetDetail();
                                ToastUtils.showLongToast(GetMsgActivity.this, "请求失败," + error);
                            }
                        });
            }
        });

    }

    /*验证码登录*/
    private void YanZhengMaLogin(final String content) {
        // Posts to user/codeLogin with the phone, the code, a smsCodeType fixed at 1 whatever the
        // flag, the version and the Android ID.
        final Dialog dialog = DialogUtils.createLoadingDialog(GetMsgActivity.this, "加载中...");
        String AndroidID = PhoneUtils. getAndroidID(this);//获取AndroidID，唯一标示
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", strphone);
        map.put("smsCode", content);
        map.put("smsCodeType", "1");//1, 注册验证码登录,传1;

        //获取版本号
        int versionCode = Util.getPreVersionCode(this);
        String versionName = null;
        // A negative version code sends ver as ""; otherwise the number is sent as text, e.g. 12
        // becomes "12".
        if (versionCode >= 0) {
            versionName = String.valueOf(versionCode);
        }
        map.put("ver", versionName != null ? versionName : "");
        map.put("deviceId", AndroidID);

        Gson gson = new Gson();
        String json = gson.toJson(map);

        //设置请求
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().setUrl(AppConfig.IP4 + "user/codeLogin").addParamJson(json).build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();//返回报文
                        // 返回报文含token，不写入日志
                        LogUtils.d("验证码登录提交成功");
                        JSONObject object;
                        try {
                            object = new JSONObject(json);
                            // On "200" the token, phone, infoFlag and adCode are committed first;
                            // the data fields get a second commit only when a data object is
                            // present.
                            if ("200".equals(object.optString("status"))) {

                                String token = object.optString("token");//token
                                edit.putString("token", token);
                                edit.putString("phoneNumber", strphone);

                                boolean isWszlGeRen = object.optBoolean("infoFlag");
                                edit.putBoolean("isWszlGeRen", isWszlGeRen);//true时，个人资料已填，false时,去完善资料

                                String adCode = object.optString("adCode");//区域标识
                                edit.putString("adCode", adCode);//区域标识
                                edit.commit();

                                JSONObject dataNull = object.optJSONObject("data");
                                if (dataNull != null) {
                                    String userId = dataNull.optString("userId");//用户id
                                    edit.putString("userId", userId);

                                    String userName = dataNull.optString("userName");//用户昵称
                                    edit.putString("userName", userName);

                                    String headImgUrl = dataNull.optString("headImgUrl");//用户头像图片
                                    // A non-empty avatar path is stored as imgUrl prefixed with
                                    // AppConfig.IP4; an empty one leaves any earlier imgUrl in
                                    // place.
                                    if (!"".equals(headImgUrl)) {
                                        edit.putString("imgUrl", AppConfig.IP4 + headImgUrl);
                                    }
                                    edit.commit();
                                }

                                /*极光推送，设置别名*/
                                String userId = dataNull != null ? dataNull.optString("userId") : "";
                                if (!"".equals(userId)) {
                                    JPushInterface.setAlias(GetMsgActivity.this, 10, userId); //调用JPush API设置Alias
                                } else {
                                    LogUtils.d("WU", "获取用户名userId失败!");
                                }

                                Intent it = new Intent();
                                // recommendFlag goes back to the caller as the "userState" extra
                                // under result 148, the same code the password-screen path
                                // forwards with an empty intent.
                                boolean userState = object.optBoolean("recommendFlag");
                                it.putExtra("userState", userState);
                                setResult(148, it);
                                finish();
                            } else {
                                // 提示错误信息
                                String message = object.optString("message");
                                // A non-200 status shows the message and keeps this screen open so
                                // the code can be entered again.
                                ToastUtils.showLongToast(GetMsgActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e + "");
                            e.printStackTrace();
                        }
                        // Runs after both a success and a parse error; on success it comes after
                        // finish() has already been requested.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Network failures close the dialog and show the failure detail, leaving
                        // the screen open.
                        DialogUtils.closeDialog(dialog);
                        //请求失败,resultCode为非200，retDetail
                        String error = info.getRetDetail();
                        ToastUtils.showLongToast(GetMsgActivity.this, "请求失败," + error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*请求码*/
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 119:
                        startActivity(new Intent(GetMsgActivity.this, MainActivity.class));
                        finish();
                        break;
                    case 136:
                        setResult(136, new Intent());
                        finish();
                        break;
                    case 148:
                        setResult(148, new Intent());
                        finish();
                        break;
                    case 125:
                        setResult(404, new Intent());
                        finish();
                        break;

                }
                break;
        }
    }

    @Override
    public void initData() {
        // Sets the label again from the raw extra, spaces included; getNewMsg strips spaces from
        // this text before sending.
        String phone = getIntent().getStringExtra("phone");
        tv_phone.setText(phone);
    }

    @Override
    public int intiLayout() {
        // Layout resource inflated for this screen.
        return R.layout.activity_get_msg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_getmsg_back:
                finish();
                break;
            // Resend hides the link, shows the countdown, starts a fresh 60-second timer and then
            // requests a new code.
            case R.id.txt_getmsg_getMsg:
                txt_getMsg.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
                /*设置倒计时*/
                CountDownTimer timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_time.setText("重新发送验证码(" + millisUntilFinished / 1000 + "秒)");
                    }

                    @Override
                    public void onFinish() {
                        tv_time.setVisibility(View.GONE);
                        txt_getMsg.setText("重新获取验证码");
                        txt_getMsg.setVisibility(View.VISIBLE);
                    }
                };
                timer.start();

                //重新获取验证码，发送请求
                getNewMsg();
                break;
        }
    }

    /*重新获取验证码，发送请求*/
    private void getNewMsg() {
        // The number is read back from the label, not from strphone, with spaces stripped again.
        String phone = tv_phone.getText().toString().replaceAll(" ", "");
        LogUtils.d("手机号：" + phone);
        Map<String, String> map = new HashMap<>();
        // Unlike the verify request, any flag other than "misspwd", null included, sends type 1
        // here.
        map.put("smsCodeType", "misspwd".equals(strFlag) ? "2" : "1");//1-注册验证码, 2-找回密码验证码
        map.put("phoneNum", phone);
        Gson gson = new Gson();
        String json = gson.toJson(map);

        //设置请求
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().setUrl(AppConfig.IP4 + "user/getCode").addParamJson(json).build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();//返回报文
                        JSONObject object;
                        try {
                            object = new JSONObject(json);
                            // Only a "200" status confirms the send; any other status shows the
                            // server's message.
                            if ("200".equals(object.optString("status"))) {
                                ToastUtils.showLongToast(GetMsgActivity.this, "验证码发送成功!");
                            } else {
                                // 错误，提示错误信息
                                String message = object.optString("message");
                                ToastUtils.showLongToast(GetMsgActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed, so the user gets no
                            // toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        //请求失败,resultCode为非200，retDetail
                        ToastUtils.showLongToast(GetMsgActivity.this, "服务器连接失败!");
                    }
                });
    }

}
