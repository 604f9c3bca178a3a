/*
 * Invite-code screen whose back, share, copy and refresh controls are all routed to one onClick.
 * That handler closes the screen or shows a toast; no other action is taken. Listeners are
 * registered in initView, so clicks do nothing until it has run.
 */
package example.com.xiniuweishi.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

/**
 * 邀请码页面
 */

public class YaoQingMaActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;//返回
    private ImageView imgShare;//分享
    private TextView txtYqm;//邀请码
    private Button btnCopy;//复制
    private Button btnUpdate;//更新
    private TextView txtYaoQingNum, txtMoney;//邀请人数和金额


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public int intiLayout() {
        return  R.layout.activity_yao_qing_ma;
    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_psinfo_yqmback);
        imgShare = (ImageView) findViewById(R.id.img_yqm_share);
        framBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        txtYqm = (TextView) findViewById(R.id.txt_yaoqingma);
        btnCopy = (Button) findViewById(R.id.btn_copy);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        btnCopy.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        txtYaoQingNum = (TextView) findViewById(R.id.txt_yqrs_num);
        txtMoney = (TextView) findViewById(R.id.txt_yq_money);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_psinfo_yqmback:
                finish();
                break;
            case R.id.img_yqm_share:
                ToastUtils.showLongToast(this, "发送功能正在开发中...");
                break;
            case R.id.btn_copy:
                // The toast quotes the code text shown on screen, with no space before 复制; for a
                // code ABC123 it reads "邀请码 ABC123复制成功".
                ToastUtils.showLongToast(this, "邀请码 " + txtYqm.getText().toString() + "复制成功");
                break;
            case R.id.btn_update:
                ToastUtils.showLongToast(this, "刷新...");
                break;
        }
    }


}
