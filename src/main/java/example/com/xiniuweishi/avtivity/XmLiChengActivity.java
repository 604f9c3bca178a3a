/*
 * A shared text editor that returns the entered text to the caller, with its title and hint chosen
 * by the "from" extra. initView wires up back, save and a 1000-character counter, then sets the
 * title and hint for the flag, then preloads any "info" extra as the baseline. Save refuses empty
 * or unchanged text and names the current title in its toast. Otherwise it returns the text as
 * "lcInfo" with result code 120.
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

//项目历程
public class XmLiChengActivity extends BaseActivity {

    private EditText editText;
    private TextView txtNum, txtTitle, txtSave;
    private FrameLayout framBack, framSave;
    private String initialInfo = "";

    @Override
    public int intiLayout() {
        return R.layout.activity_xm_li_cheng;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_xmlc_back);
        framSave = (FrameLayout) findViewById(R.id.fram_xmlc_save);
        txtSave = (TextView) findViewById(R.id.txt_xmlc_save);
        txtTitle = (TextView) findViewById(R.id.txt_xmlc_title);
        editText = (EditText) findViewById(R.id.edt_xmlc);
        txtNum = (TextView) findViewById(R.id.txt_xmlc_num);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(editText.getText().toString())) {
                    // The toast is built from the title on screen, e.g. the title 详情描述 gives
                    // 请填写详情描述!, so the branch chosen below also sets the wording of these
                    // messages.
                    ToastUtils.showLongToast(XmLiChengActivity.this, "请填写" + txtTitle.getText() + "!");
                } else {
                    // Compared exactly with the preloaded text. With no "info" extra, initialInfo
                    // stays empty, so any text counts as a change.
                    if (!initialInfo.equals(editText.getText().toString())) {
                        Intent intent = new Intent();
                        intent.putExtra("lcInfo", editText.getText().toString());
                        setResult(120, intent);
                        finish();
                    } else {
                        ToastUtils.showLongToast(XmLiChengActivity.this, "请修改" + txtTitle.getText() + "后再保存!");
                    }
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                txtNum.setText(s.length() + "/1000");

            }
        });
        String flag = getIntent().getStringExtra("from");
        // The five "30xx" codes share one title and keep the layout's own hint. The named flags
        // set both title and hint, and "shangJi" clears the hint. A missing or unknown flag falls
        // back to the title 项目历程.
        if ("3001".equals(flag) || "3002".equals(flag) || "3003".equals(flag) || "3004".equals(flag)
                || "3007".equals(flag)) {
            txtTitle.setText("详情描述");
        } else if ("jinRong".equals(flag)) {
            txtTitle.setText("在这填写资方介绍等详细信息");
            editText.setHint("1、简单介绍资方的公司背景、投资范围、投资区域、投资偏好等；\n2、描述内不得留有敏感信息，比如：手机、微信等");
        } else if ("keJiLei".equals(flag)) {
            txtTitle.setText("在这填写项目融资的详细信息");
            editText.setHint("1、新技术、新模式、新产品、新质生产力等科技类融资 \n2、简单介绍下融资项目的商业模式、团队实力、技术优势等 \n3、描述内不得留有敏感信息，比如：手机、微信等");
        } else if ("buDongChan".equals(flag)) {
            txtTitle.setText("在这填写项目融资的详细信息");
            editText.setHint("1、房地产、矿产资源、景区文旅、乡村振兴等不动产融资 \n2、简单介绍下融资项目的借款用途、还款来源、保证措施等 \n3、描述内不得留有敏感信息，比如：手机、微信等");
        } else if ("ziChanChuShou".equals(flag)) {
            txtTitle.setText("在这填写项目的详细信息");
            editText.setHint("1、写字楼、酒店、厂房、土地、收益权等资产出售 \n2、简单介绍下资产的优势，经营状况，产权情况等 \n3、描述内不得留有敏感信息，比如：手机、微信等");
        } else if ("shangJi".equals(flag)) {
            txtTitle.setText("在这填写合作描述的详细信息");
            editText.setHint("");
        } else {
            txtTitle.setText("项目历程");
        }
        // Runs after the title is set. Its setText triggers the counter watcher, so a preloaded
        // text shows its length at once.
        String info = getIntent().getStringExtra("info");
        if (info != null) {
            initialInfo = info;
            editText.setText(info);
            editText.setSelection(initialInfo.length());
        }
    }
    @Override
    public void initData() {

    }
}
