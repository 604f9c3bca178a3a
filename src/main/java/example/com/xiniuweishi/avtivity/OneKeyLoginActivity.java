/*
 * Starts the one-key verification SDK when the screen loads and leaves for the code login page
 * when needed. Both the SDK callback in initData and the "other way" text lead to gotoRegister,
 * which opens RegisterActivity and closes this screen.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.LogUtils;

/**
 * 一键登录(极光认证). 认证不可用(返回码不是8000)时转入验证码登录页.
 */
public class OneKeyLoginActivity extends BaseActivity {

    /**
     * Text link for the other login way; its click calls gotoRegister.
     */
    private TextView txtOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_one_key_login;
    }

    @Override
    public void initView() {
        txtOther = (TextView) findViewById(R.id.txt_onekey_other);
        txtOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRegister();
            }
        });
    }

    @Override
    public void initData() {
        // The callback reacts only to a code other than 8000; on 8000 nothing else happens here
        // and the screen stays open.
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String message) {
                LogUtils.d("WU", "一键登录 code = " + code + " msg = " + message);
                if (code != 8000) {
                    gotoRegister();
                }
            }
        });
    }

    //其他方式登录(验证码登录)
    private void gotoRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
        // Closing here keeps this screen off the back stack, so Back from the code login page does
        // not come back to it.
        finish();
    }
}
