/*
 * A chat settings screen whose header shows the image from the "imgUrl" extra, loaded with Glide,
 * and the "name" extra followed by a fixed suffix. The shBoxMdr switch and two of the rows only
 * show toasts, and nothing is saved. The back control finishes the screen, and the report row
 * opens YiJianFanKuiActivity. shBoxHmd is bound but gets no listener, and initData does nothing.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

/**
 * 聊天详情——设置界面
 */

public class PersonSettingActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack;
    private LinearLayout layInPersonInfo;
    private Switch shBoxMdr;
    private Switch shBoxHmd;
    private LinearLayout layJuBao;
    private FrameLayout framCleanChatInfo;
    private ImageView imgHead;
    private TextView txtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_person_setting;
    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_personset_back);
        layInPersonInfo = (LinearLayout) findViewById(R.id.lay_personset_in);
        imgHead = (ImageView) findViewById(R.id.img_chat_psinfo);
        txtName = (TextView) findViewById(R.id.txt_chat_psname);
        shBoxMdr = (Switch) findViewById(R.id.personset_mdr_switch);
        shBoxHmd = (Switch) findViewById(R.id.personset_hmd_switch);
        layJuBao = (LinearLayout) findViewById(R.id.line_chat_jubao);
        framCleanChatInfo = (FrameLayout) findViewById(R.id.fram_clean_ps_chatinfo);
        framBack.setOnClickListener(this);
        layInPersonInfo.setOnClickListener(this);
        layJuBao.setOnClickListener(this);
        framCleanChatInfo.setOnClickListener(this);
        shBoxMdr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a toast for the new state; no setting is stored or sent, so the switch
                // resets to its layout value the next time the screen opens.
                if (isChecked) {
                    ToastUtils.showLongToast(PersonSettingActivity.this, "开启免打扰");
                } else {
                    ToastUtils.showLongToast(PersonSettingActivity.this, "关闭免打扰");
                }
            }
        });

        String hbUrl = getIntent().getStringExtra("imgUrl");
        // Only an empty URL skips the Glide load, which leaves the image view with its layout
        // content.
        if (!"".equals(hbUrl)) {
            Glide.with(PersonSettingActivity.this).load(hbUrl).into(imgHead);
        }
        String name = getIntent().getStringExtra("name");
        txtName.setText(name + "的个人主页");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_personset_back:
                finish();
                break;
            case R.id.lay_personset_in:
                // Only a toast; no screen is opened.
                ToastUtils.showLongToast(PersonSettingActivity.this, "进入个人信息界面");
                break;
            case R.id.line_chat_jubao:
                // Starts the feedback screen with no extras and keeps this screen on the back
                // stack.
                Intent intent = new Intent(PersonSettingActivity.this, YiJianFanKuiActivity.class);
                startActivity(intent);
                break;
            case R.id.fram_clean_ps_chatinfo:
                // Only a toast; no chat data is touched.
                ToastUtils.showLongToast(PersonSettingActivity.this, "清理聊天记录信息");
                break;
        }
    }

    @Override
    public void initData() {

    }
}
