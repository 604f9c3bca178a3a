/*
 * Loads one invoice by the launching intent's "id" extra, fills the detail views from the server
 * reply, and lets the user resend it by email or return to the order flow. initData posts the id
 * with the saved token to bill/detailInvoiceInfo. The reply's state string colours the state label
 * and is stored in kfpState, which later decides what the bottom button does. For a successful
 * invoice the button shows a popup whose submit calls tiJiaoDataAgain; that method posts to
 * bill/sendBill and, on status "200", returns 308 and closes. For a failed invoice the button
 * returns 303 instead.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 功能描述：发票管理发票详情页面
 */
public class FaPiaoDetailActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framConFim;

    private LinearLayout layBottom,layOpenMore, laySomeInfo;

    private TextView txtConfim, txtFplx, txtFptt, txtFpState, txtShuiHao, txtPhone, txtAddress, txtKhBank, txtBankZh, txtContent,
                    txtMoney, txtTime, txtEmail, txtOpenMore;

    private ImageView imgOpenMore;

    /**
     * Preferences file "zcCookie", which supplies the "token" header for both requests.
     */
    private SharedPreferences share;

    /**
     * Built once in initView and reused; initPopView attaches its listeners again each time it is
     * shown.
     */
    private EasyPopup ppWindow;

    /**
     * Whether the extra-info block is expanded; it starts false, and each tap on the toggle flips
     * it together with the label and the arrow icon.
     */
    private boolean openMore = false;

    /**
     * Last state string from the detail reply; it stays empty until that reply arrives, so tapping
     * the bottom button before then does nothing.
     */
    private String kfpState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fa_piao_detail;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_fpdetail_back);
        txtFplx = (TextView) findViewById(R.id.txt_fpxq_leixing);
        txtFpState = (TextView) findViewById(R.id.txt_fpxq_state);
        txtFptt = (TextView) findViewById(R.id.txt_fpxq_name);
        txtShuiHao = (TextView) findViewById(R.id.txt_fpxq_shuihao);
        txtPhone = (TextView) findViewById(R.id.txt_fpxq_phone);
        txtAddress = (TextView) findViewById(R.id.txt_fpxq_address);
        txtKhBank = (TextView) findViewById(R.id.txt_fpxq_khyh);
        txtBankZh = (TextView) findViewById(R.id.txt_fpxq_yhzh);
        txtContent = (TextView) findViewById(R.id.txt_fpxq_content);
        txtMoney = (TextView) findViewById(R.id.txt_fpxq_money);
        txtTime = (TextView) findViewById(R.id.txt_fpxq_time);
        txtEmail = (TextView) findViewById(R.id.txt_fpxq_email);
        laySomeInfo = (LinearLayout) findViewById(R.id.fp_detail_someinfo);

        layOpenMore = (LinearLayout) findViewById(R.id.lay_fpdetail_open_more);
        txtOpenMore = (TextView) findViewById(R.id.txt_fpdetail_more);
        imgOpenMore = (ImageView) findViewById(R.id.img_fpdetail_more);

        layBottom = (LinearLayout) findViewById(R.id.lay_fpxq_bottom);
        framConFim = (FrameLayout) findViewById(R.id.fram_fpdetail_confim);
        txtConfim = (TextView) findViewById(R.id.txt_fpdetail_confim);

        framBack.setOnClickListener(this);
        layOpenMore.setOnClickListener(this);
        framConFim.setOnClickListener(this);

        // Popup as wide as the screen, with the screen behind it dimmed to 0.5 black; outside
        // touches are not set to dismiss it, so its close and submit buttons are the way out.
        ppWindow = EasyPopup.create()
                .setContentView(this, R.layout.pop_sendfp_second)
                .setWidth(Util.getWidth(FaPiaoDetailActivity.this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {
        // The dialog is closed in both callbacks, and on success only after parsing, so it stays
        // up until the reply is handled.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        // The invoice id comes from the launching intent and is sent again unchanged by the resend
        // request, with the address entered in its popup.
        params.put("id", getIntent().getStringExtra("id"));
        // Gson serialises the one-entry map into a one-field JSON object sent as the request body.
        String json = new Gson().toJson(params);

        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(AppConfig.IP4 + "bill/detailInvoiceInfo").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("发票管理---发票详情：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Status is read with optString, so a numeric 200 in the JSON becomes "200"
                    // and still matches.
                    if ("200".equals(object.optString("status"))) {
                        JSONObject data = object.optJSONObject("data");
                        if (data != null) {
                            txtFplx.setText(data.optString("type"));
                            kfpState = data.optString("state");
                            txtFpState.setText(kfpState);
                            // Only these three exact state strings are handled; any other leaves
                            // the label colour and the bottom bar as the layout set them, and
                            // matches neither branch in onClick.
                            if ("审核中...".equals(kfpState)) {
                                txtFpState.setTextColor(Color.parseColor("#666666"));
                                // Under review there is nothing to act on, so the bottom bar is
                                // hidden.
                                layBottom.setVisibility(View.GONE);
                            } else if ("开票成功".equals(kfpState)) {
                                txtFpState.setTextColor(Color.parseColor("#2CE8E6"));
                                layBottom.setVisibility(View.VISIBLE);
                                txtConfim.setText("重新发送发票");
                            } else if ("开票失败".equals(kfpState)) {
                                txtFpState.setTextColor(Color.parseColor("#E93222"));
                                layBottom.setVisibility(View.VISIBLE);
                                txtConfim.setText("请前往我的订单，申请重新开票");
                            }

                            // optString returns "" for a missing key, so absent fields show blank
                            // instead of failing.
                            txtFptt.setText(data.optString("name"));
                            txtShuiHao.setText(data.optString("dutyParagraph"));
                            txtPhone.setText(data.optString("phone"));
                            txtAddress.setText(data.optString("address"));
                            txtKhBank.setText(data.optString("bank"));
                            txtBankZh.setText(data.optString("bankAccount"));
                            txtContent.setText(data.optString("content"));
                            txtMoney.setText(data.optString("totalAmount"));
                            txtTime.setText(data.optString("createTs"));
                            txtEmail.setText(data.optString("recEmail"));
                        }
                    } else {
                        // A non-200 status shows the server's message and leaves the views with
                        // their layout text.
                        String message = object.optString("message");
                        ToastUtils.showLongToast(FaPiaoDetailActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(FaPiaoDetailActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_fpdetail_back:
                finish();
                break;
            case R.id.lay_fpdetail_open_more: // 展开/收起
                if (!openMore) { // 展开，此时显示为 收起
                    laySomeInfo.setVisibility(View.VISIBLE);
                    txtOpenMore.setText("收起");
                    imgOpenMore.setImageResource(R.mipmap.moreinfo_up);
                    openMore = true;
                } else { // 收起，此时显示为 展开
                    laySomeInfo.setVisibility(View.GONE);
                    txtOpenMore.setText("展开更多信息");
                    imgOpenMore.setImageResource(R.mipmap.moreinfo_down);
                    openMore = false;
                }
                break;
            case R.id.fram_fpdetail_confim:
                // The same button means resend for a successful invoice and go back for a failed
                // one, chosen by the state kept from the detail reply.
                if ("开票成功".equals(kfpState)) {
                    ppWindow.showAtLocation(findViewById(R.id.fpdetail_main), Gravity.BOTTOM, 0, 0);
                    // 弹窗当中关于init数据的方法
                    initPopView(ppWindow);
                } else if ("开票失败".equals(kfpState)) { // 返回我的订单页面，并重新开票
                   // Result 303 lets the caller tell this return apart from the 308 sent after a
                   // successful resend.
                   setResult(303, new Intent());
                   finish();
                }
                break;
        }
    }

    // 重新发送发票弹窗
    private void initPopView(EasyPopup popview) {
        FrameLayout closeLayout = (FrameLayout) popview.findViewById(R.id.fram_pop_fpdetail_close);
        EditText edtEmail = (EditText) popview.findViewById(R.id.edt_email_pop_fpdetail);
        // Prefills the field with the email shown from the detail reply and puts the cursor at its
        // end; a 12-character address gives selection 12.
        edtEmail.setText(txtEmail.getText().toString());
        edtEmail.setSelection(txtEmail.getText().toString().length());
        FrameLayout submitLayout = (FrameLayout) popview.findViewById(R.id.fram_pop_fpdetail_tijiao);

        // setOnClickListener replaces the previous listener on every show, so each submit reads
        // the field of the current show.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popview.dismiss();
            }
        });
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; the address is sent without a format check.
                if ("".equals(edtEmail.getText().toString())) {
                    ToastUtils.showLongToast(FaPiaoDetailActivity.this, "请填写电子邮箱地址!");
                } else {
                    tiJiaoDataAgain(edtEmail.getText().toString());
                    // The popup closes at once, before the request returns, so after a failed send
                    // the user stays on the detail screen and can retry from the button.
                    popview.dismiss();
                }
            }
        });
    }

    // 点击发送开票信息提交接口
    private void tiJiaoDataAgain(String email) {
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("id")); // 发票id
        params.put("recEmail", email);
        String json = new Gson().toJson(params);

        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(AppConfig.IP4 + "bill/sendBill").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("重新发送电子发票：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    String message = object.optString("message");
                    // The server message is shown whatever the status.
                    ToastUtils.showLongToast(FaPiaoDetailActivity.this, message);
                    if ("200".equals(status)) { // 重新发送成功之后返回上级页面
                       Intent intent = new Intent();
                       // 308 marks a successful resend for the caller; on any other status the
                       // screen stays open.
                       setResult(308, intent);
                       finish();
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure leaves the screen open with a generic retry message.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(FaPiaoDetailActivity.this, "服务器连接失败,请重试!");
            }
        });
    }
}
