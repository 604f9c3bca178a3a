/*
 * Single text-entry screen reused for several fields, with the title and hint chosen by the "flag"
 * extra. An optional "info" extra pre-fills the text. Saving non-empty text returns it as "info"
 * with result code 100 and closes the screen, while empty text only shows a toast. A counter below
 * the field shows the current length out of 300.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.graphics.Color;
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
 * 工作描述
 */
public class WorkMiaoShuActivity extends BaseActivity {

    private FrameLayout framBack;
    private FrameLayout framSave;
    private TextView txtSave;
    private TextView txtTitle;
    private EditText editText;
    private TextView txtInfoNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_work_miao_shu;
    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_gzms_back);
        framSave = (FrameLayout) findViewById(R.id.fram_gzms_save);
        // Finishing here without setResult means the caller gets no data and not the code 100 it
        // checks for.
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtSave = (TextView) findViewById(R.id.txt_gzms_save);
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editInfo = editText.getText().toString();
                // Only an exactly empty string blocks saving, so text made only of spaces is still
                // returned.
                if ("".equals(editInfo)) {
                    ToastUtils.showLongToast(WorkMiaoShuActivity.this, "请填写内容后保存!");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("info", editInfo);
                    // Result code 100 is the value WorkExperienceActivity.onActivityResult
                    // requires before it reads "info".
                    setResult(100, intent);
                    finish();
                }
            }
        });
        txtTitle = (TextView) findViewById(R.id.txt_gzms_title);
        editText = (EditText) findViewById(R.id.edt_wdzy_gzms);
        txtInfoNum = (TextView) findViewById(R.id.txt_wdzy_gzms);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save label takes the active colour only while the field has text. The
                // counter just reports the length and does not itself cut input at 300.
                if (s.length() > 0) {
                    txtSave.setTextColor(Color.parseColor("#8573FC"));
                } else {
                    txtSave.setTextColor(Color.parseColor("#595C64"));
                }
                txtInfoNum.setText(s.length() + "/300");
            }
        });

        // A missing or unrecognised flag leaves the title and hint as the layout defines them.
        String flag = getIntent().getStringExtra("flag");
        if ("workMiaoshu".equals(flag)) {
            txtTitle.setText("工作描述");
            editText.setHint("请描述您在该公司的主要工作及突出的贡献等...");
        } else if ("serviceAnli".equals(flag)) {
            txtTitle.setText("案例名称");
            editText.setHint("请输入案例名称");
        } else if ("otherAnli".equals(flag)) {
            txtTitle.setText("项目名称");
            editText.setHint("请输入项目名称");
        }
        // The watcher is attached above, so this setText also updates the counter and save colour
        // for pre-filled text. setSelection then puts the cursor at its end.
        if (getIntent().getStringExtra("info") != null) {
            editText.setText(getIntent().getStringExtra("info"));
            editText.setSelection(getIntent().getStringExtra("info").length());
        }
    }

    @Override
    public void initData() {
    }
}
