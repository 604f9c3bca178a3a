/*
 * Lets the user pick one of four publishing categories and opens NewFaBuTrzActivity for it,
 * passing a "from" tag and the "type" extra this screen was started with. Request code 223 links
 * the child's result back to onActivityResult. Result 200 makes this screen return 228 to its own
 * caller and close. Result 300 opens MyFaBuZsActivity with flag "touRon" and closes. The notice
 * link opens SyMenuActivity on a server page under AppConfig.IP4.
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
 * 功能描述：发布投融资选择类型页面
 */
public class FaBuTrzActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;

    private LinearLayout layJrjg, layKjlrz, layBdcrz, layZccs;

    private TextView txtXuZhi;
    /**
     * Holds the launching intent's "type" extra, read in initView and relayed as is to every
     * category screen; getStringExtra returns null when the extra is absent, so null can be passed
     * on too.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fa_bu_trz;
    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_fb_trz_back);

        layJrjg = (LinearLayout) findViewById(R.id.lay_fbtrz_jrjg);
        layKjlrz = (LinearLayout) findViewById(R.id.lay_fbtrz_kjl);
        layBdcrz = (LinearLayout) findViewById(R.id.lay_fbtrz_bdcrz);
        layZccs = (LinearLayout) findViewById(R.id.lay_fbtrz_zccs);

        txtXuZhi = (TextView) findViewById(R.id.txt_fb_trc_xuzhi);

        framBack.setOnClickListener(this);
        layJrjg.setOnClickListener(this);
        layKjlrz.setOnClickListener(this);
        layBdcrz.setOnClickListener(this);
        layZccs.setOnClickListener(this);

        txtXuZhi.setOnClickListener(this);

        type = getIntent().getStringExtra("type");

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // All four category rows launch the same activity and differ only in the "from" value, so
        // a new category needs a row, a case here and its own "from" value.
        switch (v.getId()) {
            case R.id.fram_fb_trz_back:
                finish();
                break;
            case R.id.lay_fbtrz_jrjg: // 去金融机构投融资发布页面
                Intent to_jr = new Intent(this, NewFaBuTrzActivity.class);
                to_jr.putExtra("from", "jinRong");
                to_jr.putExtra("type", type);
                // Request code 223 must match the check in onActivityResult, otherwise the child's
                // result is ignored.
                startActivityForResult(to_jr, 223);
                break;
            case R.id.lay_fbtrz_kjl: // 去科技类投融资发布页面
                Intent to_kj = new Intent(this, NewFaBuTrzActivity.class);
                to_kj.putExtra("from", "keJiLei");
                to_kj.putExtra("type", type);
                startActivityForResult(to_kj, 223);
                break;
            case R.id.lay_fbtrz_bdcrz: // 去不动产类投融资发布页面
                Intent to_bdc = new Intent(this, NewFaBuTrzActivity.class);
                to_bdc.putExtra("from", "buDongChan");
                to_bdc.putExtra("type", type);
                startActivityForResult(to_bdc, 223);
                break;
            case R.id.lay_fbtrz_zccs: // 去资产出售投融资发布页面
                Intent to_zt = new Intent(this, NewFaBuTrzActivity.class);
                to_zt.putExtra("from", "ziChanChuShou");
                to_zt.putExtra("type", type);
                startActivityForResult(to_zt, 223);
                break;
            case R.id.txt_fb_trc_xuzhi: // 打开发布须知协议页面
                Intent to_xy = new Intent(this, SyMenuActivity.class);
                to_xy.putExtra("url", AppConfig.IP4 + "protocol/pubAttentionProtocol");
                startActivity(to_xy);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and other result codes under 223 such as a cancelled child (result
        // 0), leave this screen open.
        if (requestCode == 223) {
            if (resultCode == 200) {
                // Passes the outcome up as 228 to the screen that opened this chooser, then closes
                // so the user does not land back on the chooser.
                setResult(228, new Intent());
                FaBuTrzActivity.this.finish();
            } else if (resultCode == 300) {
                // Result 300 goes to the published-list screen instead of back to the caller;
                // finish follows so back navigation skips this chooser.
                Intent intent = new Intent(this, MyFaBuZsActivity.class);
                intent.putExtra("flag", "touRon");
                startActivity(intent);
                finish();
            }
        }
    }
}
