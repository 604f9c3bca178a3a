/*
 * A settings screen with one switch that stores a do-not-disturb choice as "on" or "off" under
 * "systemNotice" in the "zcCookie" preferences. initView sets the switch from the stored value
 * before registering the listener, so this first setChecked neither writes nor shows a toast.
 */
package example.com.xiniuweishi.avtivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

/**
 * 设置--系统通知
 * 设置消息免打扰
 */
public class SystemNoticeSettingActivity extends BaseActivity {

    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    private FrameLayout framBack;
    private Switch aSwitch ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_system_notice_setting;
    }

    @Override
    public void initView() {

        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        edit = share.edit();

        framBack = findViewById(R.id.fram_sysnoticeset_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        aSwitch = findViewById(R.id.system_notice_switch);
        // A missing key or any stored value other than "on" shows the switch as off.
        if ("on".equals(share.getString("systemNotice",""))){
            aSwitch.setChecked(true);
        }else {
            aSwitch.setChecked(false);
        }
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //true    开关状态
                if (isChecked){
                    // commit writes to storage synchronously before the toast, so later reads of
                    // "systemNotice" see the new value straight away.
                    edit.putString("systemNotice","on");
                    edit.commit();
                    ToastUtils.showLongToast(SystemNoticeSettingActivity.this,"开启免打扰");
                }else {
                    edit.putString("systemNotice","off");
                    edit.commit();
                    ToastUtils.showLongToast(SystemNoticeSettingActivity.this,"关闭免打扰");
                }
            }
        });
    }

    @Override
    public void initData() {

    }
}
