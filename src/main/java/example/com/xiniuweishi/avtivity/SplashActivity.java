/*
 * Picks the first screen at app start. initView opens the "zcCookie" preferences that initData and
 * goNext read. initData either goes on at once or shows the agreement page with request code 170,
 * and onActivityResult continues only on 180. goNext always finishes the splash, so Back never
 * returns to it.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppIns;
import example.com.xiniuweishi.base.BaseActivity;

/**
 * 启动页: 未同意用户协议时先弹出隐私协议页, 同意后初始化第三方SDK;
 * 已登录(存有token)进入首页, 否则进入验证码登录页.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Checked in onActivityResult so other results are ignored.
     */
    private static final int REQUEST_XIEYI = 170;//隐私协议请求码
    private SharedPreferences share;

    @Override
    public int intiLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        // Same preferences file that other screens read the login token from.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
    }

    @Override
    public void initData() {
        // The default is false, so with no stored flag the agreement page is shown.
        if (share.getBoolean("xieYiFlag", false)) {
            goNext();
        } else {
            startActivityForResult(new Intent(this, PrivacyAgreementActivity.class), REQUEST_XIEYI);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_XIEYI) {
            // 180 同意; 150 不同意, 160 返回键: 不再继续
            if (resultCode == 180) {
                // AppIns只在进程启动时检查协议标记, 同意后在这里初始化第三方
                ((AppIns) getApplication()).initThirdServer();
                goNext();
            } else {
                // Every result code other than 180 ends here, not only the two listed above.
                finish();
            }
        }
    }

    private void goNext() {
        // An empty or missing token counts as logged out and leads to the code login page.
        if (!"".equals(share.getString("token", ""))) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, RegisterActivity.class));
        }
        finish();
    }
}
