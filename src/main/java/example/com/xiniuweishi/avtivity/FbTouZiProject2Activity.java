/*
 * Second form page of a capital post. It collects the investment requirements and contact details,
 * validates them, and posts a JSON body whose main object is built from the TZ statics the first
 * page filled plus the requirement text. initView resets the four visibility and contact statics,
 * the agreement icon toggles the flag that gates submission, and a "200" reply ends the flow with
 * result 115.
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
 * 金融机构发布项目（投资资金方）第二步: 投资要求、联系方式, 提交成功返回115.
 * 第一步的内容在AppConfig.TZ_*中, 第一步页面关闭时清空.
 */
public class FbTouZiProject2Activity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framTiJiao;
    private EditText edtTzyq;//投资要求
    private EditText edtName, edtWeChat, edtPhone, edtEmail;
    private ImageView imgChoiceXieYi;
    private TextView txtXieYi;
    /**
     * Starts false. Each icon tap flips it and swaps the icon, and submission is refused while it
     * is false.
     */
    private boolean isAgreeXieYi = false;
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fb_tou_zi_project2;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_tzxm2_back);
        edtTzyq = findViewById(R.id.edt_tzxm2_tzyq);
        edtName = findViewById(R.id.edt_tzxm2_name);
        edtWeChat = findViewById(R.id.edt_tzxm2_wxh);
        edtPhone = findViewById(R.id.edt_tzxm2_phone);
        edtEmail = findViewById(R.id.edt_tzxm2_email);
        imgChoiceXieYi = findViewById(R.id.img_tzxm2_xieyi);
        txtXieYi = findViewById(R.id.txt_tzxm2_xieyi);
        framTiJiao = findViewById(R.id.fram_tzxm2_tijiao);
        framBack.setOnClickListener(this);
        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);

        //初始化公有变量: 公开、可转发、显示联系方式
        AppConfig.TZ_SHARE_FLAG = "0";
        // These resets run every time the page is created, so earlier choices for these four
        // statics are dropped. submitData sends whatever they hold when the user submits.
        AppConfig.TZ_VIEW_FLAG = "0";
        AppConfig.TZ_VIEW_ROLEID = "";
        AppConfig.TZ_LIANXI_FLAG = "0";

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
            case R.id.fram_tzxm2_back:
                finish();
                break;
            case R.id.img_tzxm2_xieyi:
                isAgreeXieYi = !isAgreeXieYi;
                imgChoiceXieYi.setImageResource(isAgreeXieYi ? R.mipmap.green_group : R.mipmap.gray_group);
                break;
            case R.id.txt_tzxm2_xieyi://发布须知
                Intent intent = new Intent(this, SyMenuActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "protocol/pubAttentionProtocol");
                startActivity(intent);
                break;
            case R.id.fram_tzxm2_tijiao:
                // The text is stored in AppConfig.TZ_TZYQ before any check, so the static holds it
                // even when validation then stops the submit. submitData later reads it from there
                // as detail.
                AppConfig.TZ_TZYQ = edtTzyq.getText().toString();
                if ("".equals(AppConfig.TZ_TZYQ)) {
                    ToastUtils.showLongToast(this, "请填写投资具体相关信息!");
                    return;
                }
                //手机号非必填, 填写时须为11位
                if (!"".equals(edtPhone.getText().toString()) && edtPhone.getText().toString().length() != 11) {
                    // Nine digits or twelve characters both stop here. An empty field or any text
                    // of exactly 11 characters passes, since only the length is compared.
                    ToastUtils.showLongToast(this, "请检查输入的手机号码是否正确!");
                    return;
                }
                // Agreement is checked after the fields, so field errors are shown first.
                if (!isAgreeXieYi) {
                    ToastUtils.showLongToast(this, "请阅读并同意《发布须知》!");
                    return;
                }
                submitData();
                break;
        }
    }

    /**
     * 提交资金数据, 与募集资金发布同一接口
     */
    private void submitData() {
        // The loading dialog is created here and closed in both callbacks.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> maps = new HashMap<>();
        // Unlike the restructuring page, this body has only the main object and the four contact
        // fields, with no second nested map.
        Map<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        map.put("title", AppConfig.TZ_TITLE);
        map.put("companyName", AppConfig.TZ_GSMC_NAME);
        map.put("capitalType", AppConfig.TZ_MONEYTYPE_ID);//机构类型
        map.put("mainType", AppConfig.TZ_TZFS_ID);
        map.put("area", AppConfig.TZ_SZDQ);
        map.put("address", AppConfig.TZ_ADDRESS);
        map.put("projectType", AppConfig.TZ_TZLY_ID);
        map.put("serviceArea", AppConfig.TZ_TZQY_ID);
        map.put("detail", AppConfig.TZ_TZYQ);
        map.put("shareFlag", AppConfig.TZ_SHARE_FLAG);
        map.put("viewFlag", AppConfig.TZ_VIEW_FLAG);
        map.put("viewRoleId", AppConfig.TZ_VIEW_ROLEID);
        // contactLimit comes from TZ_LIANXI_FLAG, which initView sets to "0".
        map.put("contactLimit", AppConfig.TZ_LIANXI_FLAG);
        maps.put("main", map);
        maps.put("userName", edtName.getText().toString());
        maps.put("wxNum", edtWeChat.getText().toString());
        maps.put("phoneNum", edtPhone.getText().toString());
        maps.put("email", edtEmail.getText().toString());
        // The resulting body is {"main":{id, title, ...}, "userName", "wxNum", "phoneNum",
        // "email"}. The id is null when the launching Intent has no id extra.
        String json = new Gson().toJson(maps);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "project/publishCapital").addParamJson(json).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String ret = info.getRetDetail();
                        LogUtils.d("金融机构提交：" + ret);
                        try {
                            JSONObject jo = new JSONObject(ret);
                            ToastUtils.showLongToast(FbTouZiProject2Activity.this, jo.optString("message"));
                            // Only status "200" finishes with result 115. Any other status shows
                            // the server message and keeps the form.
                            if ("200".equals(jo.optString("status"))) {
                                setResult(115, new Intent());
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try block, so a reply that is not JSON still closes the
                        // dialog, though without a toast.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        // A failed request leaves the page open with the input intact.
                        ToastUtils.showLongToast(FbTouZiProject2Activity.this, "服务器连接失败,请重试!");
                    }
                });
    }
}
