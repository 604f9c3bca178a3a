/*
 * Shows and submits three preference choices for either a personal or a company profile; the
 * "flag" extra chooses which. initView binds the views and reads flag. initData loads the saved
 * choices from user/viewUserInfoPreferenceNew, shows their names, and stores their codes in the
 * static AppConfig fields for that profile type. Tapping a row opens a picker with request code
 * 150, and onActivityResult shows the label it returns. The next button posts whatever the
 * AppConfig fields hold, not the shown text, to user/updateUserInfoPreferenceNew, and on status
 * "200" it closes with result code 300.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public class PersonPerfectInfoActivity extends BaseActivity implements View.OnClickListener {


    private FrameLayout framBack;
    private LinearLayout layMoneyLy;
    private TextView txtMoneyLy;
    private LinearLayout layTzDiQu;
    private TextView txtTzDiQu;
    private LinearLayout layTzjd;
    private TextView txtTzjd;
    private FrameLayout framNext;
    /**
     * Opened on the "zcCookie" preferences file in initView; both network calls read the "token"
     * header value from it.
     */
    private SharedPreferences share;
    private TextView txtNext;
    /**
     * Overwritten in initView by the launching intent's "flag" extra, which may be null. Every
     * check puts the literal first, so a null or unknown flag matches no case instead of throwing.
     * "My_zhuye"/"Perfect_geren" select the PERSON_* AppConfig fields and
     * "Qy_zhuye"/"Perfect_qiye" the QIYE_* ones.
     */
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_person_perfect_info;
    }

    @Override
    public void initView() {
        // share is assigned here and is read by initData and changeTzphData, so initView must run
        // before either of them.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_perfectinfo2_back);
        layMoneyLy = (LinearLayout) findViewById(R.id.lay_wszl_geren_tzly);
        txtMoneyLy = (TextView) findViewById(R.id.txt_wszl_geren_tzly);
        layTzDiQu = (LinearLayout) findViewById(R.id.lay_wszl_geren_diqu);
        txtTzDiQu = (TextView) findViewById(R.id.txt_wszl_geren_diqu);
        layTzjd = (LinearLayout) findViewById(R.id.lay_wszl_geren_tzjd);
        txtTzjd = (TextView) findViewById(R.id.txt_wszl_geren_tzjd);
        framNext = (FrameLayout) findViewById(R.id.fram_perfectinfo2_next);
        txtNext = (TextView) findViewById(R.id.txt_wszl_tjtitle);
        framBack.setOnClickListener(this);
        layMoneyLy.setOnClickListener(this);
        layTzDiQu.setOnClickListener(this);
        layTzjd.setOnClickListener(this);
        framNext.setOnClickListener(this);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        // Only the two "zhuye" flags change the title and the next button's text; the "Perfect_*"
        // flags keep the layout's text.
        if ("My_zhuye".equals(flag) || "Qy_zhuye".equals(flag)) {
            TextView txtTitle = (TextView) findViewById(R.id.txt_wszl_geren_title);
            txtTitle.setText("投资偏好");
            txtNext.setText("提交");
        }

    }


    @Override
    public void initData() {
        // A missing token is sent as an empty "token" header rather than skipping the request.
        String token = share.getString("token", "");
        HttpInfo info = HttpInfo.Builder().
                addHead("token", token)
                .setUrl(AppConfig.IP4 + "user/viewUserInfoPreferenceNew")
                .build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("完善信息-个人/企业-查看详情2--返回：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            // Status is compared as a string, so any value other than "200", or a
                            // missing "data" object, leaves every row as laid out and shows no
                            // message.
                            if ("200".equals(status)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    // Each name defaults to "", and an empty name leaves that row
                                    // with its layout text and color, so a field with no saved
                                    // value keeps its placeholder; non-empty names are shown in
                                    // white.
                                    String industryName = data.optString("industryName", "");
                                    if (!"".equals(industryName)) {
                                        txtMoneyLy.setText(data.optString("industryName"));
                                        txtMoneyLy.setTextColor(Color.parseColor("#FFFFFF"));
                                    }
                                    String provinceName = data.optString("provinceName", "");
                                    if (!"".equals(provinceName)) {
                                        txtTzDiQu.setText(data.optString("provinceName"));
                                        txtTzDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                                    }
                                    String financingRoundName = data.optString("financingRoundName", "");
                                    if (!"".equals(financingRoundName)) {
                                        txtTzjd.setText(data.optString("financingRoundName"));
                                        txtTzjd.setTextColor(Color.parseColor("#FFFFFF"));
                                    }
                                    // The codes ("industry", "province", "financingRound"), not
                                    // the display names, go into AppConfig, because changeTzphData
                                    // submits exactly these fields. A missing key stores ""
                                    // (optString's default), and a flag outside both groups stores
                                    // nothing.
                                    if ("My_zhuye".equals(flag) || "Perfect_geren".equals(flag)) {
                                        AppConfig.PERSON_TOUZI_LINGYU = data.optString("industry");
                                        AppConfig.PERSON_TOUZI_DIQU = data.optString("province");
                                        AppConfig.PERSON_TOUZI_JIEDUAN = data.optString("financingRound");
                                    } else if ("Qy_zhuye".equals(flag) || "Perfect_qiye".equals(flag)) {
                                        AppConfig.QIYE_TOUZI_LINGYU = data.optString("industry");
                                        AppConfig.QIYE_TOUZI_DIQU = data.optString("province");
                                        AppConfig.QIYE_TOUZI_JIEDUAN = data.optString("financingRound");
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged; the user sees no
                            // message and the rows stay unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Only a toast; the rows keep their layout text and AppConfig is not
                        // touched.
                        ToastUtils.showLongToast(PersonPerfectInfoActivity.this, "请求失败,请重试!");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_perfectinfo2_back:
                finish();
                break;
            case R.id.fram_perfectinfo2_next:
                changeTzphData();
                break;
            case R.id.lay_wszl_geren_tzly:
                // All three pickers share request code 150 and get "geren" or "qiye" from the same
                // flag grouping; onActivityResult tells them apart by result code, not request
                // code. With an unmatched flag the picker is started with no extra.
                Intent intent = new Intent(this, TzLingYuActivity.class);
                if ("My_zhuye".equals(flag) || "Perfect_geren".equals(flag)) {
                    intent.putExtra("flag", "geren");
                } else if ("Qy_zhuye".equals(flag) || "Perfect_qiye".equals(flag)) {
                    intent.putExtra("flag", "qiye");
                }
                startActivityForResult(intent, 150);
                break;
            case R.id.lay_wszl_geren_diqu:
                Intent intent1 = new Intent(this, TzDiQuActivity.class);
                if ("My_zhuye".equals(flag) || "Perfect_geren".equals(flag)) {
                    intent1.putExtra("flag", "geren");
                } else if ("Qy_zhuye".equals(flag) || "Perfect_qiye".equals(flag)) {
                    intent1.putExtra("flag", "qiye");
                }
                startActivityForResult(intent1, 150);
                break;
            case R.id.lay_wszl_geren_tzjd:
                Intent intent2 = new Intent(this, TzJieDuanActivity.class);
                if ("My_zhuye".equals(flag) || "Perfect_geren".equals(flag)) {
                    intent2.putExtra("flag", "geren");
                } else if ("Qy_zhuye".equals(flag) || "Perfect_qiye".equals(flag)) {
                    intent2.putExtra("flag", "qiye");
                }
                startActivityForResult(intent2, 150);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: if the region picker returns result code 103 with item set to a name, only
        // txtTzDiQu is updated and turned white. Any result code other than 102, 103 or 108, such
        // as a cancel, changes nothing.
        if (requestCode == 150) {
            String item;
            // Result codes returned by the industry / region / stage pickers
            switch (resultCode) {
                case 102:
                    item = data.getStringExtra("item");
                    // A null or empty item leaves the row's current text and color.
                    if (null != item && !"".equals(item)) {
                        txtMoneyLy.setText(item);
                        txtMoneyLy.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 103:
                    item = data.getStringExtra("item");
                    if (null != item && !"".equals(item)) {
                        txtTzDiQu.setText(item);
                        txtTzDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 108:
                    item = data.getStringExtra("item");
                    if (null != item && !"".equals(item)) {
                        txtTzjd.setText(item);
                        txtTzjd.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
            }
        }
    }

    //提交数据
    private void changeTzphData(){
        // The loading dialog is created before the request, and each callback path closes it.
        final Dialog dialog = DialogUtils.createLoadingDialog(PersonPerfectInfoActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        // If flag matches neither group, the map stays empty and Gson sends "{}" as the body.
        if ("My_zhuye".equals(flag) || "Perfect_geren".equals(flag)) {
            map.put("industry", AppConfig.PERSON_TOUZI_LINGYU);
            map.put("province", AppConfig.PERSON_TOUZI_DIQU);
            map.put("financingRound", AppConfig.PERSON_TOUZI_JIEDUAN);
        } else if ("Qy_zhuye".equals(flag) || "Perfect_qiye".equals(flag)) {
            map.put("industry", AppConfig.QIYE_TOUZI_LINGYU);
            map.put("province", AppConfig.QIYE_TOUZI_DIQU);
            map.put("financingRound", AppConfig.QIYE_TOUZI_JIEDUAN);
        }
        String params = new Gson().toJson(map);

        // The JSON string goes in the request body through addParamJson, with the token as a
        // header as in initData.
        HttpInfo info = HttpInfo.Builder().
                addHead("token", token)
                .setUrl(AppConfig.IP4 + "user/updateUserInfoPreferenceNew")
                .addParamJson(params)
                .build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("投资偏好信息提交：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.optString("message");
                            // The server's message is shown for every parsed reply, success or
                            // not, so a rejected submit keeps the screen open with the server's
                            // reason.
                            ToastUtils.showLongToast(PersonPerfectInfoActivity.this, message);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                Intent intent = new Intent();
                                // Result code 300 with an empty intent is set only on status
                                // "200", so the caller sees that code only after a successful
                                // save.
                                setResult(300, intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a JSON error too, so the dialog is closed in every
                        // success-callback case, including after finish() above.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The dialog is closed before the toast, and the screen stays open so the
                        // user can submit again.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(PersonPerfectInfoActivity.this, "请求失败,请重试!");
                    }
                });
    }
}
