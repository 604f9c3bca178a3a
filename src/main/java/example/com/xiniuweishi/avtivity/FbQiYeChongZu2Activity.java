/*
 * Second form page of an enterprise-restructuring post. It gathers the reason and contact details,
 * checks them, then posts one JSON body that merges this page's fields with the values the first
 * page left in AppConfig's QYCZ statics. initView resets the three visibility statics, the
 * agreement icon toggles a flag that gates submission, and a "200" status from the server ends the
 * flow with result 115.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布——企业重组 第二步: 重组理由、联系方式, 提交成功返回115.
 * 第一步的内容在AppConfig.QYCZ_*中, 第一步页面关闭时清空.
 */
public class FbQiYeChongZu2Activity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framTiJiao;
    private EditText edtLiYou;//重组理由
    private EditText edtName, edtWeChat, edtPhone, edtEmail;
    private ImageView imgChoiceXieYi;
    private TextView txtXieYi;
    /**
     * Starts unchecked, so submitting needs at least one tap on the agreement icon. Each tap flips
     * the flag and swaps the icon to match.
     */
    private boolean isAgreeXieYi = false;
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fb_qi_ye_chong_zu2;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_qycz2_back);
        edtLiYou = findViewById(R.id.edt_qycz2_liyou);
        edtName = findViewById(R.id.edt_qycz2_name);
        edtWeChat = findViewById(R.id.edt_qycz2_wxh);
        edtPhone = findViewById(R.id.edt_qycz2_phone);
        edtEmail = findViewById(R.id.edt_qycz2_email);
        imgChoiceXieYi = findViewById(R.id.img_qycz2_xieyi);
        txtXieYi = findViewById(R.id.txt_qycz2_xieyi);
        framTiJiao = findViewById(R.id.fram_qycz2_tijiao);
        framBack.setOnClickListener(this);
        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);

        //初始化公有变量: 公开、可转发
        AppConfig.QYCZ_SHARE_FLAG = "0";
        AppConfig.QYCZ_VIEW_FLAG = "0";
        AppConfig.QYCZ_VIEW_ROLEID = "";

        // Phone and email are prefilled from the launching Intent, and a missing extra leaves the
        // field empty.
        edtPhone.setText(getIntent().getStringExtra("phone"));
        edtEmail.setText(getIntent().getStringExtra("email"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_qycz2_back:
                finish();
                break;
            case R.id.img_qycz2_xieyi:
                isAgreeXieYi = !isAgreeXieYi;
                imgChoiceXieYi.setImageResource(isAgreeXieYi ? R.mipmap.green_group : R.mipmap.gray_group);
                break;
            case R.id.txt_qycz2_xieyi://发布须知
                Intent intent = new Intent(this, SyMenuActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "protocol/pubAttentionProtocol");
                startActivity(intent);
                break;
            case R.id.fram_qycz2_tijiao:
                // Only the reason is required. Name, WeChat and email are sent as typed, even when
                // empty.
                if ("".equals(edtLiYou.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写重组理由!");
                    return;
                }
                //手机号非必填, 填写时须为11位
                if (!"".equals(edtPhone.getText().toString()) && edtPhone.getText().toString().length() != 11) {
                    // For example, ten digits such as 1380013800 land here, while an empty field
                    // or any 11-character text passes, because the check counts characters only.
                    ToastUtils.showLongToast(this, "请检查输入的手机号码是否正确!");
                    return;
                }
                // The agreement is checked last, so a missing reason or a bad phone is reported
                // first.
                if (!isAgreeXieYi) {
                    ToastUtils.showLongToast(this, "请阅读并同意《发布须知》!");
                    return;
                }
                submitData();
                break;
        }
    }

    /**
     * 提交企业重组数据, 结构同编辑企业重组(main + reshuffle)
     */
    private void submitData() {
        // The loading dialog is created here and closed in both callbacks.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        Map<String, String> mainMap = new HashMap<>();
        Map<String, String> reshuffleMap = new HashMap<>();
        // The id comes from the launching Intent and is null when that extra is absent.
        mainMap.put("id", getIntent().getStringExtra("id"));
        // All main fields except detail come from statics. The first page fills most of them, and
        // initView reset the three flags, so this page only reads them.
        mainMap.put("title", AppConfig.QYCZ_TITLE);
        mainMap.put("companyName", AppConfig.QYCZ_ZWZT_NAME);
        mainMap.put("area", AppConfig.QYCZ_DIQU);
        mainMap.put("address", AppConfig.QYCZ_JTWZ);
        mainMap.put("landProjectId", AppConfig.QYCZ_PROJECT_XUANZE);
        mainMap.put("landProjectDesc", AppConfig.QYCZ_PROJECT_XUANZE_NAME);
        mainMap.put("projectType", AppConfig.QYCZ_XM_LEIBIE);
        mainMap.put("industryPosition", AppConfig.QYCZ_HANGYE_SHENFEN);
        mainMap.put("lightspot", AppConfig.QYCZ_LD_ID);
        mainMap.put("detail", edtLiYou.getText().toString());
        mainMap.put("shareFlag", AppConfig.QYCZ_SHARE_FLAG);
        mainMap.put("viewFlag", AppConfig.QYCZ_VIEW_FLAG);
        mainMap.put("viewRoleId", AppConfig.QYCZ_VIEW_ROLEID);

        // Amounts travel as value and unit pairs exactly as stored in AppConfig, with no
        // conversion here.
        reshuffleMap.put("assetMoney", AppConfig.QYCZ_ZICHAN_ZONGZHI);
        reshuffleMap.put("assetMoneyUnit", AppConfig.QYCZ_ZICHAN_ZONGZHI_DW);
        reshuffleMap.put("debtMoney", AppConfig.QYCZ_ZHAIWUHEJI);
        reshuffleMap.put("debtMoneyUnit", AppConfig.QYCZ_ZHAIWUHEJI_DW);
        reshuffleMap.put("operationType", AppConfig.QYCZ_CHONGZU_TYPE);
        reshuffleMap.put("litigationStatus", AppConfig.QYCZ_SUSONG_QINGKUANG);
        reshuffleMap.put("claimerType", AppConfig.QYCZ_ZQR_LEIBIE);
        reshuffleMap.put("assetType", AppConfig.QYCZ_ZICHAN_QINGKUANG);
        reshuffleMap.put("debterType", AppConfig.QYCZ_ZWR_LEIBIE);
        reshuffleMap.put("claimMoney", AppConfig.QYCZ_ZHAIQUANHEJI);
        reshuffleMap.put("claimMoneyUnit", AppConfig.QYCZ_ZHAIQUANHEJI_DW);

        // The resulting body is {"main":{...}, "reshuffle":{...}, "userName", "wxNum", "phoneNum",
        // "email"}, with the contact fields at the top level beside the two nested objects.
        params.put("main", mainMap);
        params.put("reshuffle", reshuffleMap);
        params.put("userName", edtName.getText().toString());
        params.put("wxNum", edtWeChat.getText().toString());
        params.put("phoneNum", edtPhone.getText().toString());
        params.put("email", edtEmail.getText().toString());
        String json = new Gson().toJson(params);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "badAsset/publishNew").addParamJson(json).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String ret = info.getRetDetail();
                        LogUtils.d("企业重组提交：" + ret);
                        try {
                            JSONObject jo = new JSONObject(ret);
                            ToastUtils.showLongToast(FbQiYeChongZu2Activity.this, jo.optString("message"));
                            // Only status "200" finishes with result 115. Other statuses leave the
                            // form filled, so the user can read the server's message, change the
                            // input and submit again.
                            if ("200".equals(jo.optString("status"))) {
                                setResult(115, new Intent());
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try block, so a reply that is not JSON still closes the
                        // dialog, though no toast is shown.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A network failure keeps the page open with all input intact.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbQiYeChongZu2Activity.this, "服务器连接失败,请重试!");
                    }
                });
    }
}
