/*
 * Redeems a VIP exchange code. The user types a code and taps redeem, and the code is posted as
 * JSON with the stored login token in the header. The server's message is toasted for any parsable
 * reply, and the screen closes only when the status is "200".
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换vip
 */
public class ExchangeVipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened in initView; submitData reads the token from it, so initView must run first.
     */
    private SharedPreferences share;

    private FrameLayout framBack;
    private EditText edtDuiHuanMa;
    private FrameLayout framDuiHuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_exchange_vip;
    }

    @Override
    public void initView() {

        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_dhvip_back);
        edtDuiHuanMa = (EditText) findViewById(R.id.edt_duihuanma);
        framDuiHuan = (FrameLayout) findViewById(R.id.fram_ljdh);

        framBack.setOnClickListener(this);
        framDuiHuan.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.fram_dhvip_back) {

            ExchangeVipActivity.this.finish();
        } else if (id == R.id.fram_ljdh) {

            String code = edtDuiHuanMa.getText().toString();
            // Only an exactly empty field is stopped here; any other text, spaces included, is
            // sent as typed.
            if ("".equals(code)){

                ToastUtils.showLongToast(ExchangeVipActivity.this, "请输入兑换码!");
            } else {

                submitData(code);
            }
        }
    }

    private void submitData(String code) {

        // An empty token is sent when none is stored; the body is a one-field JSON object holding
        // the code.
        String cookie = share.getString("token","");
        Map<String, String> map = new HashMap<>();
        map.put("code", code);

        Gson gson = new Gson();
        String json = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", cookie)
                        .setUrl(AppConfig.IP4 + "vip/vipExchange")
                        .addParamJson(json)
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("vip兑换--提交：" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // The message is shown for both success and error statuses, so the
                            // user sees the server's reason either way.
                            String msg = object.optString("message");
                            ToastUtils.showLongToast(ExchangeVipActivity.this, msg);
                            // Because the screen closes only on status "200", the typed code stays
                            // in the field for another try after a rejection.
                            if ("200".equals(object.optString("status"))){
                                finish();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON shows no toast and leaves the screen open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {

                        // On a transport failure the screen stays open, so the same code can be
                        // submitted again.
                        ToastUtils.showLongToast(ExchangeVipActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }
}
