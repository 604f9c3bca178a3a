/*
 * Displays a land transaction cost estimate whose values all arrive as intent extras, then offers
 * buttons to adjust the inputs or open a report. intiLayout supplies the layout and initView binds
 * the views. initView then copies each extra into its TextView and uses the "jyType" extra to
 * choose which of two fee sections to show. onClick later uses the stored id to build the report
 * URL.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;

public class TdjyJiSuanResultActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout framBack,framTiaoZhuan,framBaoGao;
    private ImageView imgShare;

    private TextView txtProName,txtKfs,txtAddress,txtArea,txtFrom,txtShenFen,txtYfpjg,txtYpjg,txtZrjg,txtYjje,
            txtJrjzmj;
    private LinearLayout layZccrPart,layGqzrPart;
    private TextView txtQiShui,txtYhs,txtZjsf,txtMfsjsf,txtLmdj,txtMdj,txtYhs2,txtDtzsf,txtMfsjsf2,txtLmdj2,txtMdj2;

    /**
     * Report id from the "id" extra; while it is the empty string, the report button does nothing.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        // Layout resource handed to BaseActivity through this override.
        return R.layout.activity_tdjy_ji_suan_result;
    }

    @Override
    public void initView() {
        framBack = (FrameLayout) this.findViewById(R.id.fram_tdjy_yjcs_back);
        imgShare = (ImageView) this.findViewById(R.id.img_tdjy_yjcs_share);
        framBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);

        txtProName = (TextView) this.findViewById(R.id.txt_tdjy_yjcs_proname);
        txtKfs = (TextView) this.findViewById(R.id.txt_tdjy_yjcs_kfs);
        txtAddress = (TextView) this.findViewById(R.id.txt_tdjy_yjcs_address);
        txtArea = (TextView) this.findViewById(R.id.txt_tdjy_yjcs_area);
        txtFrom = (TextView) this.findViewById(R.id.txt_tdjy_yjcs_from);
        txtShenFen = (TextView) this.findViewById(R.id.txt_tdjy_yjcs_shenfen);
        txtYfpjg = (TextView) this.findViewById(R.id.txt_tdjy_yjcs_yfpjg);
        txtYpjg = (TextView) this.findViewById(R.id.txt_tdjy_yjcs_ypjg);
        txtZrjg = (TextView) this.findViewById(R.id.txt_tdjy_yjcs_zrjg);
        txtYjje = (TextView) this.findViewById(R.id.txt_tdjy_yjcs_yjje);
        txtJrjzmj = (TextView) this.findViewById(R.id.txt_tdjy_yjcs_jrjzmj);
        layZccrPart = (LinearLayout) this.findViewById(R.id.lay_tdjy_zccr_part);
        txtQiShui = (TextView) this.findViewById(R.id.txt_tdjy_zccr_qs);
        txtYhs = (TextView) this.findViewById(R.id.txt_tdjy_zccr_yhs);
        txtZjsf = (TextView) this.findViewById(R.id.txt_tdjy_zccr_zjsf);
        txtMfsjsf = (TextView) this.findViewById(R.id.txt_tdjy_zccr_mfsjsf);
        txtLmdj = (TextView) this.findViewById(R.id.txt_tdjy_zccr_lmdj);
        txtMdj = (TextView) this.findViewById(R.id.txt_tdjy_zccr_mdj);
        layGqzrPart = (LinearLayout) this.findViewById(R.id.lay_tdjy_gqzr_part);
        txtYhs2 = (TextView) this.findViewById(R.id.txt_tdjy_gqzr_yhs);
        txtDtzsf = (TextView) this.findViewById(R.id.txt_tdjy_gqzr_dtzsf);
        txtMfsjsf2 = (TextView) this.findViewById(R.id.txt_tdjy_gqzr_mfsjsf);
        txtLmdj2 = (TextView) this.findViewById(R.id.txt_tdjy_gqzr_lmdj);
        txtMdj2 = (TextView) this.findViewById(R.id.txt_tdjy_gqzr_mdj);

        framTiaoZhuan = (FrameLayout) this.findViewById(R.id.fram_tdjy_yjcs_one);
        framBaoGao = (FrameLayout) this.findViewById(R.id.fram_tdjy_yjcs_two);
        framTiaoZhuan.setOnClickListener(this);
        framBaoGao.setOnClickListener(this);

        Intent in = getIntent();
        // Extras are copied as they are, with no formatting. A missing extra yields null, which
        // TextView shows as empty text.
        if(in!=null){
            id = in.getStringExtra("id");
            txtProName.setText(in.getStringExtra("name"));
            txtKfs.setText(in.getStringExtra("kfs"));
            txtAddress.setText(in.getStringExtra("address"));
            txtArea.setText(in.getStringExtra("mianJi"));
            txtFrom.setText(in.getStringExtra("from"));
            txtShenFen.setText(in.getStringExtra("shenfen"));
            txtYfpjg.setText(in.getStringExtra("yfpjg"));
            txtYpjg.setText(in.getStringExtra("ypjg"));
            txtZrjg.setText(in.getStringExtra("zrjg"));
            txtYjje.setText(in.getStringExtra("yjje"));
            txtJrjzmj.setText(in.getStringExtra("jrjzmj"));
            String jyType = in.getStringExtra("jyType");
            // "资产出让" shows the first fee section and hides the second, and "股权转让" does the
            // reverse. Any other value, including null, leaves both sections at their layout
            // visibility with no fee values filled in.
            if("资产出让".equals(jyType)){
                layZccrPart.setVisibility(View.VISIBLE);
                layGqzrPart.setVisibility(View.GONE);
                txtQiShui.setText(in.getStringExtra("qiShui"));
                txtYhs.setText(in.getStringExtra("yhs"));
                txtZjsf.setText(in.getStringExtra("zjsf"));
                txtMfsjsf.setText(in.getStringExtra("mfsjsf"));
                txtLmdj.setText(in.getStringExtra("lmdj"));
                txtMdj.setText(in.getStringExtra("mdj"));
            }else if("股权转让".equals(jyType)){
                layZccrPart.setVisibility(View.GONE);
                layGqzrPart.setVisibility(View.VISIBLE);
                // Both branches read the same keys "yhs", "mfsjsf", "lmdj" and "mdj", so the
                // sender uses one key set whichever type it reports.
                txtYhs2.setText(in.getStringExtra("yhs"));
                txtDtzsf.setText(in.getStringExtra("dtzsf"));
                txtMfsjsf2.setText(in.getStringExtra("mfsjsf"));
                txtLmdj2.setText(in.getStringExtra("lmdj"));
                txtMdj2.setText(in.getStringExtra("mdj"));
            }

        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_tdjy_yjcs_back:
                this.finish();
                break;
            case R.id.fram_tdjy_yjcs_one:
                //TODO 调整变更
                Intent intent = new Intent(TdjyJiSuanResultActivity.this,TouZiGaiSuanActivity.class);
                startActivity(intent);
                break;
            case R.id.fram_tdjy_yjcs_two:
                //TODO 下载报告
                if(!"".equals(id)){
                    // For example, id "42" gives IP4 + "tool/landCostReport?reportId=42", which
                    // SyMenuActivity receives as its "url" extra.
                    String url = AppConfig.IP4 + "tool/landCostReport?reportId=" + id;
                    Intent in = new Intent(this, SyMenuActivity.class);
                    in.putExtra("url", url);
                    startActivity(in);
                }
                break;
        }
    }
}
