/*
 * Settings screen that shows the stored phone number and sends each tapped row to its own screen,
 * passing on extras from its own launching intent or the shown phone text where a screen needs
 * them. Its outcome goes back to the caller as a result code. After the user confirms logout in a
 * dimmed popup, the code is 460. After a child screen reports an account cancellation, the stored
 * login fields are blanked first and the code is 240. A phone-number change reported with code 234
 * only refreshes the shown number from the same preferences file.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.Util;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private LinearLayout layGrxx;
    private LinearLayout layTzxx;
    private LinearLayout layXgmm;
    private LinearLayout layXgphone;
    private LinearLayout layTuiChu;
    private LinearLayout layZxzh;
    private LinearLayout layAboutus;
    private LinearLayout layXieyi;
    private LinearLayout layZhengCe;
    private TextView txtPhone;

    /**
     * Preferences file "zcCookie", opened in initView; it is read for the phone number and written
     * in onActivityResult, so initView must have run before any result arrives.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    /**
     * Logout confirmation popup, built once in initView and shown again each time the logout row
     * is tapped.
     */
    private EasyPopup popTuiChuApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        // share and edit are set before anything else here, because the phone text below and
        // onActivityResult both depend on them.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();

        framBack = findViewById(R.id.fram_setting_back);
        layGrxx = findViewById(R.id.lay_set_grxx);
        layTzxx = findViewById(R.id.lay_set_tzxxtx);
        layXgmm = findViewById(R.id.lay_set_xgmm);
        layXgphone = findViewById(R.id.lay_set_ghsjh);
        txtPhone = findViewById(R.id.txt_set_phone);
        layZxzh = findViewById(R.id.lay_set_zhzx);
        layAboutus = findViewById(R.id.lay_set_gywm);
        layXieyi = findViewById(R.id.lay_set_yhxy);
        layZhengCe = findViewById(R.id.lay_set_yszc);
        layTuiChu = findViewById(R.id.lay_set_tcdl);

        framBack.setOnClickListener(this);
        layGrxx.setOnClickListener(this);
        layTzxx.setOnClickListener(this);
        layXgmm.setOnClickListener(this);
        layXgphone.setOnClickListener(this);
        layZxzh.setOnClickListener(this);
        layAboutus.setOnClickListener(this);
        layXieyi.setOnClickListener(this);
        layZhengCe.setOnClickListener(this);
        layTuiChu.setOnClickListener(this);
        // The empty default leaves the phone text blank when no number has been stored yet.
        String phoneNumber = share.getString("phoneNumber", "");
        txtPhone.setText(phoneNumber);
        //退出登录提示框
        popTuiChuApp = EasyPopup.create()
                .setContentView(SettingActivity.this, R.layout.pop_tclogin_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each case is one settings row; a view id with no case does nothing.
        switch (v.getId()) {
            case R.id.fram_setting_back:
                finish();
                break;
            //个人信息
            case R.id.lay_set_grxx:
                Intent intentGrxx = new Intent(SettingActivity.this, PerfectInfoActivity.class);
                // Forwards the userType extra this screen was started with, unchanged.
                intentGrxx.putExtra("userType", getIntent().getStringExtra("userType"));
                startActivity(intentGrxx);
                break;
            //消息
            case R.id.lay_set_tzxxtx:
                startActivity(new Intent(SettingActivity.this, MessageSetActivity.class));
                break;
            //修改密码
            case R.id.lay_set_xgmm:
                Intent intentMis = new Intent(SettingActivity.this, MisspwdActivity.class);
                // The value sent is whatever the phone text shows at that moment, so it is empty
                // if no number was stored.
                intentMis.putExtra("phone", txtPhone.getText().toString());
                intentMis.putExtra("type","change");
                startActivity(intentMis);
                break;
            case R.id.lay_set_ghsjh:
                // Request code 222 is shared with account cancellation, and onActivityResult tells
                // the two apart only by result code.
                startActivityForResult(new Intent(SettingActivity.this, NewPhoneNumActivity.class), 222);
                break;
            //账户注销
            case R.id.lay_set_zhzx:
                Intent intentZhZx = new Intent(SettingActivity.this, AccountCancellationActivuty.class);
                intentZhZx.putExtra("phone", txtPhone.getText().toString());
                startActivityForResult(intentZhZx, 222);
                break;
            //关于我们
            case R.id.lay_set_gywm:
                Intent intentAboutUs = new Intent(SettingActivity.this, AboutUsActivity.class);
                intentAboutUs.putExtra("servicePhone", getIntent().getStringExtra("servicePhone"));
                startActivity(intentAboutUs);
                break;
            //用户协议
            case R.id.lay_set_yhxy:
                Intent intentXy = new Intent(SettingActivity.this, YinSiXieYiWebActivity.class);
                // Both legal pages open in the same web screen and differ only in the path
                // appended to AppConfig.IP4.
                intentXy.putExtra("url", AppConfig.IP4 + "protocol/commonUserProtocol");
                startActivity(intentXy);
                break;
            //隐私政策
            case R.id.lay_set_yszc:
                Intent intentYsyc = new Intent(SettingActivity.this, YinSiXieYiWebActivity.class);
                intentYsyc.putExtra("url", AppConfig.IP4 + "protocol/privateProtocol");
                startActivity(intentYsyc);
                break;
            //退出登录
            case R.id.lay_set_tcdl:
                // The popup is shown first, then its buttons get listeners; initPopTuiChu looks
                // them up again on every tap and replaces the earlier listeners.
                popTuiChuApp.showAtLocation(findViewById(R.id.lay_setting_main), Gravity.CENTER, 0, 0);
                initPopTuiChu(popTuiChuApp);
                break;
        }
    }

    /**
     * Cancel only dismisses the popup. Confirm dismisses it, sets result 460 with an empty intent
     * and closes the screen, and clears no stored data, unlike the cancellation path in
     * onActivityResult.
     */
    private void initPopTuiChu(EasyPopup popTuiChuApp) {
        FrameLayout framCancel = popTuiChuApp.findViewById(R.id.fram_poptc_cancel);
        FrameLayout framYes = popTuiChuApp.findViewById(R.id.fram_poptc_yes);
        framCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTuiChuApp.dismiss();
            }
        });
        framYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTuiChuApp.dismiss();
                //确定退出登录调用
                Intent intentTuiChu = new Intent();
                //退出登录返回460
                SettingActivity.this.setResult(460, intentTuiChu);
                finish();
            }
        });
    }

    //账户注销返回240，清除登录信息并关闭页面
    //更换手机号返回234，刷新页面手机号
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 222 is handled; any other result code, including a plain cancel, leaves the
        // screen as it was.
        if (requestCode == 222) {
            if (resultCode == 234) {
                // The new number is read back from the preferences, not from data, so it shows
                // only what the child screen saved there.
                String phoneNumber = share.getString("phoneNumber", "");
                txtPhone.setText(phoneNumber);
            } else if (resultCode == 240) {
                // token, userShenFeng and userId are overwritten with empty strings and committed
                // synchronously before the result is passed up and the screen closes.
                edit.putString("token", "");
                edit.putString("userShenFeng", "");
                edit.putString("userId", "");
                edit.commit();
                Intent intentTuiChu = new Intent();
                setResult(240, intentTuiChu);
                finish();
            }
        }
    }
}
