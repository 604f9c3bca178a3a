/*
 * Lets the user write one block of free text and hands it back to the calling screen. The "flag"
 * extra picks the title and hint, and the "info" extra pre-fills the box. A counter under the box
 * follows the text length. On save, non-empty text is returned under "ysInfo" with result code 122
 * when the flag is "xm_youshi" and 121 for any other flag.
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
 * 项目介绍和资产概况
 */
public class XmYouShiActivity extends BaseActivity {
    private TextView txtTitle;
    private TextView txtSave;
    private TextView txtNum;
    private FrameLayout framBack;
    private FrameLayout framSave;
    private EditText editText;
    /**
     * Overwritten in initView by the "flag" extra, which can be null. A null flag matches none of
     * the title branches and makes save return 121.
     */
    private String flag = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_xm_you_shi;
    }

    @Override
    public void initView() {
        framBack = findViewById(R.id.fram_xmys_back);
        framSave = findViewById(R.id.fram_xmys_save);
        txtSave = findViewById(R.id.txt_xmys_save);
        txtTitle = findViewById(R.id.txt_xmys_title);
        editText = findViewById(R.id.edt_xmys);
        txtNum = findViewById(R.id.txt_xmys_num);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty box is refused; text made only of spaces counts as
                // filled in and is returned.
                if ("".equals(editText.getText().toString())) {
                    // The prompt reuses the current title. If the flag matched none of the three
                    // branches below, the title is whatever the layout supplies.
                    ToastUtils.showLongToast(XmYouShiActivity.this, "请填写" + txtTitle.getText().toString() + "信息!");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("ysInfo", editText.getText().toString());
                    // The flag is read when the button is clicked, so it already holds the value
                    // set further down in initView.
                    if ("xm_youshi".equals(flag)){
                        setResult(122, intent);
                    }else {
                        setResult(121, intent);
                    }
                    finish();
                }
            }
        });
        // The watcher is registered before the pre-fill below, so the setText call also updates
        // the counter.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 1000. For example, 25 characters display as
                // "25/1000".
                txtNum.setText(s.length() + "/1000");
            }
        });

        String info = getIntent().getStringExtra("info");
        if (info != null && !"".equals(info)) {
            editText.setText(info);
            // Puts the cursor after the pre-filled text so typing continues at the end.
            editText.setSelection(info.length());
        }
        flag = getIntent().getStringExtra("flag");
        if ("xm_jieshao".equals(flag)) {
            txtTitle.setText("项目介绍");
            editText.setHint("请对项目进行相关介绍!");
        } else if ("zc_gaikuang".equals(this.flag)) {
            txtTitle.setText("资产概况");
            editText.setHint("请进行资产概况描述!");
        }else if ("zc_beizhu".equals(flag)) {
            txtTitle.setText("其它备注");
            editText.setHint("请进行其它备注描述!");
        }

    }

    @Override
    public void initData() {

    }
}
