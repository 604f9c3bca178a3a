/*
 * Shows the customer service phone number passed in the "servicePhone" extra and lets the user
 * dial it. initView binds the views, sets this activity as the click listener for the back, email,
 * call and web layouts, and builds the permission popup in advance. A tap on the call row dials at
 * once when CALL_PHONE is granted. Otherwise it shows the popup and requests the permission with
 * code 110. onRequestPermissionsResult then dials or shows a toast, and closes the popup in both
 * cases.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

/** 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private LinearLayout layEmail; // 邮件布局
    private LinearLayout layCall; // 呼叫布局
    private TextView txtPhoneNum; // 电话号码
    /**
     * Replaced in initView by the intent extra, which is null when the extra is absent. The same
     * value is shown on screen and used for dialing.
     */
    private String phoneNum = ""; //电话号码
    private EasyPopup quanXianInfoPop; // 权限
    private LinearLayout layNet; // 网络布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {

        framBack = findViewById(R.id.fram_aboutus_back);
        layEmail = findViewById(R.id.lay_aboutus_email);
        layCall = findViewById(R.id.lay_aboutus_call);
        txtPhoneNum = findViewById(R.id.txt_kefu_phonenum);
        layNet = findViewById(R.id.lay_aboutus_net);

        framBack.setOnClickListener(this);
        layEmail.setOnClickListener(this);
        layCall.setOnClickListener(this);
        layNet.setOnClickListener(this);

        // 获取intent 客服电话号码
        phoneNum = getIntent().getStringExtra("servicePhone");

        // The popup below is only built here; it is shown later, when a call needs permission.
        txtPhoneNum.setText(phoneNum);

        // 权限提示
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))// 设置宽
                .setFocusAndOutsideEnable(true)  // 获取焦点
                .setBackgroundDimEnable(true)  //是否背景昏暗
                .setDimValue(0.5f)  // 昏暗度
                .setDimColor(Color.parseColor("#000000"))  // 调光颜色
                .apply();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fram_aboutus_back:
                finish();
                break;
            // The explanation popup is shown and filled in before the system permission request,
            // so it stays visible behind that dialog. Code 110 must match the check in
            // onRequestPermissionsResult.
            case R.id.lay_aboutus_call: // 打电话
                // 检查权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // 权限提示
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_aboutus_main), Gravity.TOP, 0, 0);
                    // 初始化 权限提示框
                    initQuanXianPop(quanXianInfoPop);
                    // 请求权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 110);
                } else {
                    // The permission is already granted, so the number is dialed without showing
                    // the popup.
                    callPhone(phoneNum);
                }
                break;
        }
    }

    private void initQuanXianPop(EasyPopup pop) {
        TextView txtTitle = pop.findViewById(R.id.txt_qx_title_pop);
        TextView txtMsg = pop.findViewById(R.id.txt_qx_info_pop);
        // The popup's title and message are set on each show from string resources about the phone
        // permission.
        txtTitle.setText(R.string.tv_quanxian_phone);
        txtMsg.setText(R.string.tv_quanxian_phone_info);
    }

    // 拨打电话
    private void callPhone(String phoneNum) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in and does
            // not place the call. Any exception, such as no app handling the intent, is only
            // printed.
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allowPosition = true; // 电话权限允许
        if (requestCode == 110) {
            // The result starts as true and becomes false at the first result that is not granted.
            // Example: [GRANTED] dials, and [DENIED] shows the settings toast. An empty result
            // array leaves it true.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allowPosition = false;
                    break;
                }
                allowPosition = true;
            }
            if (allowPosition) {
                callPhone(phoneNum);
            } else {
                ToastUtils.showLongToast(this, "缺少‘电话’权限，请前往设置!");
            }
            // The permission popup is closed after both outcomes, but only for request code 110.
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }
    }
}
