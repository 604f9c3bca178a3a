/*
 * A screen where the user types one title or name, sees a running character count, and returns the
 * text to the screen that opened it. The caller sends two extras: "name" pre-fills the field, and
 * "flag" picks the heading, hint and example lines. On save, the same flag also picks the result
 * code that goes back with the text under "proName". Back closes the screen without setting a
 * result. Empty input shows a toast and keeps the screen open.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

/**
 * 项目名称
 */

public class ProjectNameActivity extends BaseActivity {
    /**
     * Container for the back control, which only calls finish().
     */
    private FrameLayout framBack;
    /**
     * The heading text is reused in the empty-input toast, so it reads whatever heading the flag
     * chain chose, or the layout's own text.
     */
    private TextView txtTitle;
    private TextView txtSave;
    private EditText edtMinCheng;
    /**
     * Shows the live length as "n/100".
     */
    private TextView txtNameNum;
    /**
     * Example lines; some flags clear them, and unknown flags leave the layout text unchanged.
     */
    private TextView txtEgInfo1, txtEgInfo2;

    /**
     * Replaced in initView by the "flag" extra, which may be null. Every comparison puts the
     * literal first, so a null flag never throws and just falls through to the default branches.
     */
    private String flag = "";

    /**
     * Only the superclass call happens here; views and listeners are set up in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Layout resource for this screen, given to the base class.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_project_name;
    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_proname_back);
        txtTitle = (TextView) findViewById(R.id.txt_proname_title);
        txtSave = (TextView) findViewById(R.id.txt_proname_save);
        edtMinCheng = (EditText) findViewById(R.id.edt_xmmc_mc);
        txtNameNum = (TextView) findViewById(R.id.txt_xmmc_mc);
        txtEgInfo1 = (TextView) findViewById(R.id.txt_name_info1);
        txtEgInfo2 = (TextView) findViewById(R.id.txt_name_info2);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Save returns the text to the caller with a result code chosen from the flag.
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so input made only of spaces counts as non-empty and is
                // returned.
                String proName = edtMinCheng.getText().toString();
                if (!"".equals(proName)) {
                    Intent intent = new Intent();
                    intent.putExtra("proName", proName);
                    // Result codes by flag: touZi_title 101, chongZu_title 102, ziChanJiaoYi 106,
                    // cyyzs_title 108. The remaining flags are handled in the nested chain below.
                    if ("touZi_title".equals(flag)) {
                        setResult(101, intent);
                    } else if ("chongZu_title".equals(flag)) {
                        setResult(102, intent);
                    } else if ("ziChanJiaoYi".equals(flag)) {
                        setResult(106, intent);
                    } else if ("cyyzs_title".equals(flag)) {
                        setResult(108, intent);
                    } else {
                        // Three different flags share code 300, so the caller cannot tell them
                        // apart by code alone.
                        if ("qycg_title".equals(flag) || "cjgy_title".equals(flag) || "ywhz_title".equals(flag)) {
                            setResult(300, intent);
                        } else if ("chongZu_xmmc".equals(flag)) {
                            setResult(1002, intent);
                        } else if ("project_name".equals(flag)) {
                            setResult(1003, intent);
                        } else if ("jiaoYi_xmmc".equals(flag)) {
                            setResult(1004, intent);
                        } else if ("bj_xmmc".equals(flag)) {
                            setResult(12, intent);
                        } else {
                            // Any other flag lands here and returns 103, for example rongZi_title,
                            // tuDiLiuZhuan, tbbh_xmmc or a null flag.
                            setResult(103, intent);
                        }
                    }
                    // finish() runs only after setResult, so the caller always receives the code
                    // and the "proName" extra.
                    finish();

                } else {
                    // With the heading "项目名称", for example, the toast reads "请输入项目名称!".
                    ToastUtils.showLongToast(ProjectNameActivity.this, "请输入" + txtTitle.getText().toString() + "!");
                }
            }
        });
        edtMinCheng.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so typing 12 characters shows "12/100". This code only
                // displays the 100 and does not apply it as a limit.
                txtNameNum.setText(s.length() + "/100");
            }
        });
        // A null or empty "name" extra leaves the field as the layout defines it.
        String extraProName = getIntent().getStringExtra("name");
        if (extraProName != null && !"".equals(extraProName)) {
            // setText fires the watcher above, so the counter already shows the pre-filled length.
            // setSelection then puts the cursor at the end of the text.
            edtMinCheng.setText(extraProName);
            edtMinCheng.setSelection(extraProName.length());
        }

        // The save listener reads this field when clicked, not when it is attached, so it sees
        // this value even though it is assigned after the listener.
        flag = getIntent().getStringExtra("flag");
        // Each branch sets the heading, hint and both example lines. A flag that matches no branch
        // leaves all four as the layout defines them.
        if ("rongZi_title".equals(flag)) {
            txtTitle.setText("融资标题");
            edtMinCheng.setHint("请填写融资标题");
            txtEgInfo1.setText("例如：西安市某某住宅开发项目融资2亿，联合开发亦可");
            txtEgInfo2.setText("例如：城市+行业+公司+需求");
        } else if ("touZi_title".equals(flag)) {
            txtTitle.setText("投资标题");
            edtMinCheng.setHint("请填写投资标题");
            txtEgInfo1.setText("例如：北京市某某资本寻求一二线城市住宅开发业务合作");
            txtEgInfo2.setText("例如：城市+公司+行业+需求");
        } else if ("chongZu_title".equals(flag)) {
            txtTitle.setText("重组标题");
            edtMinCheng.setHint("请填写重组标题");
            txtEgInfo1.setText("例如：上海某置业集团地产类项目寻求产业重组资金合作");
            txtEgInfo2.setText("例如：城市+行业+公司+需求");
        } else if ("ziChanJiaoYi".equals(flag)) {
            txtTitle.setText("资产标题");
            edtMinCheng.setHint("请填写资产标题");
            txtEgInfo1.setText("");
            txtEgInfo2.setText("");
        } else if ("qycg_title".equals(flag)) {
            txtTitle.setText("采购标题");
            edtMinCheng.setHint("请填写采购标题");
            txtEgInfo1.setText("例如：北京某装备制造企业需采购特种车间大号门20套");
            txtEgInfo2.setText("例如：城市+行业+公司+需求");
        } else if ("cjgy_title".equals(flag)) {
            txtTitle.setText("供应标题");
            edtMinCheng.setHint("请填写供应标题");
            txtEgInfo1.setText("例如：苏州某苗木公司常年供应各种绿植苗木、奇异花草等");
            txtEgInfo2.setText("例如：城市+公司+行业+供应");
        } else if ("ywhz_title".equals(flag)) {
            txtTitle.setText("合作标题");
            edtMinCheng.setHint("请填写合作标题");
            txtEgInfo1.setText("例如：央企某乡村振兴项目寻求总包、分包及建材供应等业务合作");
            txtEgInfo2.setText("例如：城市+行业+公司+需求");
        } else if ("cyyzs_title".equals(flag)) {
            txtTitle.setText("招商标题");
            edtMinCheng.setHint("请填写招商标题");
            txtEgInfo1.setText("例如：北京某半导体产业园区面向全国上下游企业的招商合作");
            txtEgInfo2.setText("例如：城市+行业+园区+需求");
        } else if ("project_name".equals(flag) || "chongZu_xmmc".equals(flag) || "jiaoYi_xmmc".equals(flag)) {
            txtTitle.setText("项目名称");
            edtMinCheng.setHint("请简单描述项目名称");
            txtEgInfo1.setText("");
            txtEgInfo2.setText("");
        } else if ("chongZu_zwzt".equals(flag)) {
            txtTitle.setText("债务人");
            edtMinCheng.setHint("请填写债务人姓名");
            txtEgInfo1.setText("例如：张三");
            txtEgInfo2.setText("");
        } else if ("tuDiLiuZhuan".equals(flag)) {
            txtTitle.setText("项目标题");
            edtMinCheng.setHint("请填写项目标题");
            txtEgInfo1.setText("例如：西安高新住宅地产寻求1.5亿元联合开发");
            txtEgInfo2.setText("例如：城市+地区+类型+融资价格+融资方式");
        } else if ("fbsj_dsffw".equals(flag)) {
            txtTitle.setText("服务标题");
            edtMinCheng.setHint("请填写服务标题");
            txtEgInfo1.setText("");
            txtEgInfo2.setText("");
        } else if ("cjzx_title".equals(flag)) {
            txtTitle.setText("供应标题");
            edtMinCheng.setHint("请输入厂家供应的合作标题");
            txtEgInfo1.setText("");
            txtEgInfo2.setText("");
        } else if ("jinRong".equals(flag)) {
            txtTitle.setText("资方标题");
            edtMinCheng.setHint("在这填写投资标题");
            txtEgInfo1.setText("例如：私募基金寻新材料企业合作");
            txtEgInfo2.setText("");
        } else if ("keJiLei".equals(flag)) {
            txtTitle.setText("融资标题");
            edtMinCheng.setHint("在这填写科技类项目融资标题");
            txtEgInfo1.setText("例如：新型半导体材料项目需融资5000万寻资方合作");
            txtEgInfo2.setText("");
        } else if ("buDongChan".equals(flag)) {
            txtTitle.setText("融资标题");
            edtMinCheng.setHint("在这填写不动产类项目融资标题");
            txtEgInfo1.setText("例如：杭州市10万平在建住宅项目需融资3亿");
            txtEgInfo2.setText("");
        } else if ("ziChanChuShou".equals(flag)) {
            txtTitle.setText("资产出售标题");
            edtMinCheng.setHint("在这填写资产出售项目标题");
            txtEgInfo1.setText("例如：上海浦东新区五A级写字楼整体出售");
            txtEgInfo2.setText("");
        } else if ("shangJi".equals(flag)) {
            txtTitle.setText("商机动态标题");
            edtMinCheng.setHint("在这填写商机动态标题");
            txtEgInfo1.setText("");
            txtEgInfo2.setText("");
        } else if ("tbbh_xmmc".equals(flag)) {
            // For this flag the heading and hint come from the caller's "title" extra instead of
            // fixed text.
            String title = getIntent().getStringExtra("title");
            txtTitle.setText(title);
            edtMinCheng.setHint("在这填写" + title);
            txtEgInfo1.setText("");
            txtEgInfo2.setText("");
        }
    }

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    public void initData() {

    }
}
