/*
 * Message settings screen with two switches and a back frame, both switches starting checked.
 * Toggling the notification switch in either direction opens the system notification settings for
 * this app, falling back to the app details page when that cannot be started. Toggling the
 * targeted push switch only shows a toast. Neither switch state is saved by this class.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

/**
 * module ：消息设置
 */

public class MessageSetActivity extends BaseActivity implements View.OnClickListener{
    private Switch aSwitchXxtz,aSwitchDxts;
    private FrameLayout framBack,framClean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_message_set;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_imgset_back);

        //消息通知
        aSwitchXxtz = (Switch) findViewById(R.id.switch_xxtz);
        // setChecked runs before the listener is attached, so the initial state does not open the
        // settings page.
        aSwitchXxtz.setChecked(true);
        aSwitchXxtz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is ignored here: the switch only launches the system page, and its
                // position is never read back from the real notification state.
                openNotificationSetting();
            }
        });
        //定向推送
        aSwitchDxts = (Switch) findViewById(R.id.switch_dxts);
        // Same ordering as above, so no toast appears at startup.
        aSwitchDxts.setChecked(true);
        aSwitchDxts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ToastUtils.showLongToast(MessageSetActivity.this,"定向推送已打开！");
                }else {
                    ToastUtils.showLongToast(MessageSetActivity.this,"定向推送已关闭！");
                }
            }
        });

        framClean = (FrameLayout) findViewById(R.id.fram_imgset_clean);

        framBack.setOnClickListener(this);
        framClean.setOnClickListener(this);
    }
    private void openNotificationSetting() {
        try {
            Intent localIntent = new Intent();
            // NEW_TASK lets the settings screen open as its own task.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // From Android 8.0 the package travels as EXTRA_APP_PACKAGE; on 5.0 through 7.1 it
            // goes in the "app_package" and "app_uid" extras; below 5.0 no extras are added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                localIntent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                localIntent.putExtra("app_package", getPackageName());
                localIntent.putExtra("app_uid", getApplicationInfo().uid);
            }
            // Any exception from building or starting this intent, such as no activity handling
            // the action, falls through to the app details page.
            startActivity(localIntent);
        } catch (Exception e) {
            // 通知设置页打不开时退回到应用详情页
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI built from this app's package name makes the details page open
                // for this app.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } catch (Exception ee) {
                // If even the details page cannot be started, the error is only printed.
                ee.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen.
        switch (v.getId()){
            case R.id.fram_imgset_back:
                finish();
                break;
            case R.id.fram_imgset_clean:

                break;
        }
    }
}
