/*
 * Shows the results of an investment cost calculation passed in by the caller and links to the
 * full report. initView copies the report id and twelve text extras into their text views. Tapping
 * the bottom bar opens SyMenuActivity with a report URL built from that id.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;

/**
 * @Desc 投资概算计算后的结果
 */

public class TzgsJiSuanResultActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack, framScbg;
    private ImageView imgShare;
    private TextView txtProName, txtProInfo, txtJzmj, txtLmdj,
            txtTdmdj, txtGczzj, txtYyzfy, txtRzzcb,
            txtSwzcb, txtMll, txtJlr, txtXszsr;

    /**
     * Report id from the "id" extra; stays "" when there is no intent, which keeps the report link
     * inactive.
     */
    private String id = "" ;    // 所返回的ID ，从上一个页面传递过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tzgs_ji_suan_result;
    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_tzgs_yjcs_back);
        imgShare = (ImageView) findViewById(R.id.img_tzgs_yjcs_share);
        txtProName = (TextView) findViewById(R.id.txt_yjcs_proname);
        txtProInfo = (TextView) findViewById(R.id.txt_yjcs_proinfo);
        txtJzmj = (TextView) findViewById(R.id.txt_yjcs_jrjzmj);
        txtLmdj = (TextView) findViewById(R.id.txt_yjcs_lmdj);
        txtTdmdj = (TextView) findViewById(R.id.txt_yjcs_tdmdj);
        txtGczzj = (TextView) findViewById(R.id.txt_yjcs_gczzj);
        txtYyzfy = (TextView) findViewById(R.id.txt_yjcs_yyzfy);
        txtRzzcb = (TextView) findViewById(R.id.txt_yjcs_rzzcb);
        txtSwzcb = (TextView) findViewById(R.id.txt_yjcs_swzcb);
        txtMll = (TextView) findViewById(R.id.txt_yjcs_mll);
        txtJlr = (TextView) findViewById(R.id.txt_yjcs_jlr);
        txtXszsr = (TextView) findViewById(R.id.txt_yjcs_xszsr);
        framScbg = (FrameLayout) findViewById(R.id.fram_yjcs_bottom);
        framBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        framScbg.setOnClickListener(this);
        Intent detailIntent = getIntent();
        if (detailIntent != null) {
            // Extra keys mix lower case (jzmj, lmdj) and capitalised ones (Tdmdj onward); the
            // sender has to use these exact keys, and a missing key leaves that view empty.
            id = detailIntent.getStringExtra("id");
            txtProName.setText(detailIntent.getStringExtra("name"));
            txtProInfo.setText(detailIntent.getStringExtra("info"));
            txtJzmj.setText(detailIntent.getStringExtra("jzmj"));
            txtLmdj.setText(detailIntent.getStringExtra("lmdj"));
            txtTdmdj.setText(detailIntent.getStringExtra("Tdmdj"));
            txtGczzj.setText(detailIntent.getStringExtra("Gczzj"));
            txtYyzfy.setText(detailIntent.getStringExtra("Yyzfy"));
            txtRzzcb.setText(detailIntent.getStringExtra("Rzzcb"));
            txtSwzcb.setText(detailIntent.getStringExtra("Swzcb"));
            txtMll.setText(detailIntent.getStringExtra("Mll"));
            txtJlr.setText(detailIntent.getStringExtra("Jlr"));
            txtXszsr.setText(detailIntent.getStringExtra("Xszsr"));
        }
    }

    @Override
    public void initData() {

    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fram_tzgs_yjcs_back) {
            finish();
        }
        if (v.getId() == R.id.img_tzgs_yjcs_share) {// 分享

        }
        if (v.getId() == R.id.fram_yjcs_bottom) {// 打开报告页面
            // Only a non-empty id opens the report, e.g. id 42 gives IP4 +
            // "tool/investmentCostReport?reportId=42", passed as the "url" extra.
            if(!"".equals(id)){
                String url = AppConfig.IP4 + "tool/investmentCostReport?reportId=" + id;
                Intent intent = new Intent(this, SyMenuActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }
}
