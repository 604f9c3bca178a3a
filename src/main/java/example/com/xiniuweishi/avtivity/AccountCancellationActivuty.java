/*
 * Account deletion screen. It shows the phone number passed in the "phone" extra and opens the
 * deletion protocol page in a web activity. It asks for confirmation in a popup before sending the
 * request. A confirmed request is an async JSON POST to "user/unregister" on AppConfig.IP4, with
 * the stored "token" sent as a header. A status of "200" shows the server message, sets result
 * code 240 and finishes. Any other status only shows the message, and a connection failure shows a
 * retry toast. The loading dialog opened before the request is closed on each of these paths.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 账号注销
 */
public class AccountCancellationActivuty extends BaseActivity {

    private FrameLayout framBack;
    private TextView txtPhone; // 账号
    private TextView txtXieYi; // 协议
    private FrameLayout framZhuXiao; // 申请注销框
    /**
     * Built at the end of initView. The click listener above reads it only when tapped, which is
     * after initView has finished, so the order of setup is sound.
     */
    private EasyPopup popZhuXiaoApp; // 注销弹出框
    private SharedPreferences share; // 储存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_account_cancellation_activuty;
    }

    @Override
    public void initView() {

        // Read again in zhuXiaoNumber to get the token for the request header.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        // 返回键
        framBack = findViewById(R.id.fram_zxzh_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 获取账户手机号，
        txtPhone = findViewById(R.id.txt_zxzh_phone);
        String phone = getIntent().getStringExtra("phone");
        txtPhone.setText(phone);
        // 注销协议点击
        txtXieYi = findViewById(R.id.txt_zhzx_xieyi);
        txtXieYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccountCancellationActivuty.this, YinSiXieYiWebActivity.class);
                // The protocol page URL is the AppConfig.IP4 base plus a fixed path. It is passed
                // to the web screen under the "url" extra.
                intent.putExtra("url", AppConfig.IP4 + "protocol/unregisterProtocol");
                startActivity(intent);
            }
        });
        // 申请注销
        framZhuXiao = findViewById(R.id.fram_zhzx_sqzx);
        framZhuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  // 申请注销事件
                  popZhuXiaoApp.showAtLocation(findViewById(R.id.lay_zhzx_main), Gravity.CENTER, 0, 0);
                   // The popup's buttons are looked up and bound on every show. setOnClickListener
                   // replaces the previous listener, so repeated taps do not stack handlers.
                   initPopZhuXiao(popZhuXiaoApp);

            }
        });
        // 初始化 注销账号提示框
        popZhuXiaoApp = EasyPopup.create()
                .setContentView(AccountCancellationActivuty.this, R.layout.pop_zhuxiao_layout) // 布局
                .setWidth(Util.getWidth(AccountCancellationActivuty.this))// 设置宽
                .setFocusAndOutsideEnable(true)  // 获取焦点
                .setBackgroundDimEnable(true)  //是否背景昏暗
                .setDimValue(0.5f)  // 昏暗度
                .setDimColor(Color.parseColor("#000000"))  // 调光颜色
                .apply();

    }

    @Override
    public void initData() {

    }

    // 注销账号 提示框
    private void initPopZhuXiao(EasyPopup pop) {
        FrameLayout framCancel = pop.findViewById(R.id.fram_popzx_cancel);
        FrameLayout framYes = pop.findViewById(R.id.fram_popzx_yes);
        // 取消按钮点击
        framCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup, and no request is sent.
                pop.dismiss();
            }
        });

        // 确定 按钮
        framYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the request starts, so the loading dialog shows
                // alone.
                pop.dismiss();
                // 执行账号注销
                zhuXiaoNumber();
            }
        });
    }

    // 注销账号
    private void zhuXiaoNumber() {
        // Opened before the request and closed in both onSuccess and onFailure.
        final Dialog dialog = DialogUtils.createLoadingDialog(AccountCancellationActivuty.this, "加载中...");
        // An empty string is sent as the token header when none is stored.
        String token = share.getString("token", "");
        // 参数
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        // Gson serializes the map into the JSON body that addParamJson sends.
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token) // 请求头传递 token
                        .addParamJson(json) // 参数类型 json
                        .setUrl(AppConfig.IP4 + "user/unregister")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The raw response body is parsed as a JSON object, and its "status" and
                        // "message" fields decide the outcome.
                        String retDetail = info.getRetDetail();
                        LogUtils.d("账户注销---返回：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            // optString turns a numeric status into text, so both 200 and "200"
                            // compare equal to "200". A missing field gives an empty string, which
                            // takes the failure branch.
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                // 成功
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(AccountCancellationActivuty.this, msg);
                                // 申请注销成功返回
                                Intent intent = new Intent();
                                // A launcher that started this screen for a result receives result
                                // code 240 with an empty intent.
                                setResult(240, intent);
                                finish();
                            } else {
                                // 失败
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(AccountCancellationActivuty.this, msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged; no toast is shown, but
                            // the dialog below still closes.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Reached after both status branches and after a parse error, so the
                        // loading dialog never stays open once a response arrives.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        // A connection failure closes the dialog and asks the user to retry, and
                        // the screen stays open.
                        ToastUtils.showLongToast(AccountCancellationActivuty.this, "服务器连接失败,请重试!");
                    }
                }
        );
    }


}
