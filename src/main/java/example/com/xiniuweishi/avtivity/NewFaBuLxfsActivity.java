/*
 * Edits the contact details for a new posting, keeping them in static AppConfig fields. The four
 * inputs are filled from those fields when the view is set up, and saving writes them back before
 * the screen finishes with result code 105. The result Intent carries no extras, so the starting
 * screen has to read the entered values from AppConfig. Name, phone and email are required, while
 * the WeChat field may be left empty.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

public class NewFaBuLxfsActivity extends BaseActivity {

    private FrameLayout framBack, framSave;
    private EditText edtName, edtWeChat, edtPhone, edtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_new_fa_bu_lxfs;
    }

    @Override
    public void initView() {
        framBack = findViewById(R.id.fram_fbtrz_lxfs_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edtName = findViewById(R.id.edt_fbtrz_lxfs_name);
        edtWeChat = findViewById(R.id.edt_fbtrz_lxfs_wechat);
        edtPhone = findViewById(R.id.edt_fbtrz_lxfs_phone);
        edtEmail = findViewById(R.id.edt_fbtrz_lxfs_email);
        framSave = findViewById(R.id.fram_new_trz_lxfs_save);
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order name, phone, email and stop at the first empty
                // field, so each tap shows at most one prompt; input made only of spaces counts as
                // not empty and passes.
                if ("".equals(edtName.getText().toString())) {
                    ToastUtils.showLongToast(NewFaBuLxfsActivity.this, "请填写负责人姓名!");
                    return;
                }
                if ("".equals(edtPhone.getText().toString())) {
                    ToastUtils.showLongToast(NewFaBuLxfsActivity.this, "请填写负责人手机号码!");
                    return;
                }
                if ("".equals(edtEmail.getText().toString())) {
                    ToastUtils.showLongToast(NewFaBuLxfsActivity.this, "请填写负责人电子邮箱!");
                    return;
                }
                // Values are stored only after all three checks pass, so a rejected save leaves
                // the earlier AppConfig contents unchanged.
                AppConfig.NEW_FABU_LIANXI_NAME = edtName.getText().toString();
                AppConfig.NEW_FABU_LIANXI_WECHAT = edtWeChat.getText().toString();
                AppConfig.NEW_FABU_LIANXI_PHONE = edtPhone.getText().toString();
                AppConfig.NEW_FABU_LIANXI_EMAIL = edtEmail.getText().toString();
                Intent intent = new Intent();
                setResult(105, intent);
                finish();
            }
        });
        // The prefill reuses whatever an earlier save stored, so reopening the screen shows the
        // last saved values instead of blank fields.
        edtName.setText(AppConfig.NEW_FABU_LIANXI_NAME);
        edtWeChat.setText(AppConfig.NEW_FABU_LIANXI_WECHAT);
        edtPhone.setText(AppConfig.NEW_FABU_LIANXI_PHONE);
        edtEmail.setText(AppConfig.NEW_FABU_LIANXI_EMAIL);
    }

    @Override
    public void initData() {

    }
}
