/*
 * Menu of enterprise-cooperation publishing types. Each of the four rows opens its own publishing
 * screen, and the notice text opens a page for the publishing-notice protocol. Only the back frame
 * closes this screen, and nothing is loaded or sent from here.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;

/**
 * 发布-企业合作
 */
public class FaBuQyhzActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private LinearLayout layCjzx;
    private LinearLayout laySwhz;
    private LinearLayout layZfzs;
    private LinearLayout layLssj;
    private TextView txtXuZhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fa_bu_qyhz;
    }

    @Override
    public void initView() {

        framBack = (FrameLayout) findViewById(R.id.fram_fb_qyhz_back);
        layCjzx = (LinearLayout) findViewById(R.id.lay_fbqyhz_cjzx);
        laySwhz = (LinearLayout) findViewById(R.id.lay_fbqyhz_swhz);
        layZfzs = (LinearLayout) findViewById(R.id.lay_fbqyhz_zfzs);
        layLssj = (LinearLayout) findViewById(R.id.lay_fbqyhz_lssj);
        txtXuZhi = (TextView) findViewById(R.id.txt_fb_qyhz_xuzhi);

        framBack.setOnClickListener(this);
        layCjzx.setOnClickListener(this);
        laySwhz.setOnClickListener(this);
        layZfzs.setOnClickListener(this);
        layLssj.setOnClickListener(this);
        txtXuZhi.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.fram_fb_qyhz_back) {

            FaBuQyhzActivity.this.finish();
        } else if (id == R.id.lay_fbqyhz_swhz) {

            // The business-cooperation row opens FbShangJiActivity with flag "yeWu"; the other
            // rows start their screens with no extras.
            Intent intent = new Intent(FaBuQyhzActivity.this, FbShangJiActivity.class);
            intent.putExtra("flag", "yeWu");
            startActivity(intent);
        } else if (id == R.id.lay_fbqyhz_zfzs) {

            Intent intent = new Intent(FaBuQyhzActivity.this, FbCyyzsActivity.class);
            startActivity(intent);
        } else if (id == R.id.lay_fbqyhz_cjzx) {

            Intent intent = new Intent(FaBuQyhzActivity.this, FbCjzxActivity.class);
            startActivity(intent);
        } else if (id == R.id.lay_fbqyhz_lssj) {

            Intent intent = new Intent(FaBuQyhzActivity.this, FbDiSanFangFuWuActivity.class);
            startActivity(intent);
        } else if (id == R.id.txt_fb_qyhz_xuzhi) {

            // SyMenuActivity receives the full address, AppConfig.IP4 plus the protocol path, as
            // its "url" extra.
            Intent intent = new Intent(this, SyMenuActivity.class);
            intent.putExtra("url", AppConfig.IP4 + "protocol/pubAttentionProtocol");
            startActivity(intent);
        }
    }
}
