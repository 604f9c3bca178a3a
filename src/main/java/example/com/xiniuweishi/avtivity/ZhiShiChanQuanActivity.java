package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

/**
 * 知识产权
 */
public class ZhiShiChanQuanActivity extends BaseActivity {
    private FrameLayout framBack;
    private TextView txtSave;
    private EditText edtZlNum;
    private EditText edtZzqNum;
    private EditText edtSbNum;
    /**
     * Opened in initView and read for "token" in submitData, so the save button only works after
     * initView has run.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_zhi_shi_chan_quan;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_qycz_zscq_back);
        txtSave = (TextView) findViewById(R.id.txt_qycz_zscq_save);
        edtZlNum = (EditText) findViewById(R.id.edt_qycz_fmzl);
        edtZzqNum = (EditText) findViewById(R.id.edt_qycz_zzq);
        edtSbNum = (EditText) findViewById(R.id.edt_qycz_sb);
        this.framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });
        // A missing extra gives null, which leaves that field empty.
        Intent i = getIntent();
        if (i != null) {
            String fmzlCount = i.getStringExtra("fmzlCount");//发明专利
            String zzqCount = i.getStringExtra("zzqCount");//著作权
            String sbCount = i.getStringExtra("sbCount");//商标

            this.edtZlNum.setText(fmzlCount);
            this.edtZzqNum.setText(zzqCount);
            this.edtSbNum.setText(sbCount);
        }
    }

    private void submitData() {
        // The loading dialog is closed in both callbacks, so every reply or failure dismisses it.
        final Dialog mDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String cookie = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The id comes from the launching Intent, not from any field on this screen.
        map.put("id", ZhiShiChanQuanActivity.this.getIntent().getStringExtra("id"));
        // Counts are sent as raw field text, so an empty field is sent as an empty string.
        map.put("inventionCount", ZhiShiChanQuanActivity.this.edtZlNum.getText().toString());//发明专利数量
        map.put("iprsCount", ZhiShiChanQuanActivity.this.edtZzqNum.getText().toString());//著作权
        map.put("trademarkCount", ZhiShiChanQuanActivity.this.edtSbNum.getText().toString());//商标
        Gson g = new Gson();
        String datas = g.toJson(map);
        // If no token has been stored, an empty token header is sent.
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", cookie)
                .addParamJson(datas)
                .setUrl(AppConfig.IP4 + "badAsset/addIPRSNew")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String json = info.getRetDetail();
                LogUtils.d("企业重组--添加知识产权：" + json);
                try {
                    JSONObject obj = new JSONObject(json);
                    String msg = obj.optString("message");
                    ToastUtils.showLongToast(ZhiShiChanQuanActivity.this, msg);
                    // The status is compared as text, so a numeric status of 200 also matches,
                    // because optString turns it into "200".
                    if ("200".equals(obj.optString("status"))) {
                        Intent intent = new Intent();
                        // Result code 115 tells the calling screen that the save succeeded.
                        setResult(115, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // If the reply is not valid JSON, no toast is shown, but the dialog is still
                    // closed below.
                    e.printStackTrace();
                }
                // This runs even after finish(), so the dialog is dismissed when the screen
                // closes.
                DialogUtils.closeDialog(mDialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a network failure the screen stays open so the user can retry.
                DialogUtils.closeDialog(mDialog);
                ToastUtils.showLongToast(ZhiShiChanQuanActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    @Override
    public void initData() {

    }
}
