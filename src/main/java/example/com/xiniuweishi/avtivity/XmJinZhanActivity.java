/*
 * Edits a project progress text and returns it to the calling screen. initView attaches a live
 * 1000-character counter, then preloads any "info" extra and keeps it as initialInfo. Saving is
 * refused when the text is empty or unchanged. Otherwise the text goes back as "zjInfo" with
 * result code 122.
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

//项目进展
public class XmJinZhanActivity extends BaseActivity {

    private EditText editText;
    private TextView txtNum, txtSave;
    private FrameLayout framBack, framSave;
    /**
     * Starts empty, so with no "info" extra any non-empty text counts as a change.
     */
    private String initialInfo = "";

    @Override
    public int intiLayout() {
        return R.layout.activity_xm_jin_zhan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_xmjz_back);
        framSave = (FrameLayout) findViewById(R.id.fram_xmjz_save);
        txtSave = (TextView) findViewById(R.id.txt_xmjz_save);
        editText = (EditText) findViewById(R.id.edt_xmjz);
        txtNum = (TextView) findViewById(R.id.txt_xmjz_num);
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
                    ToastUtils.showLongToast(XmJinZhanActivity.this, "请填写项目进展情况!");
                } else {
                    // Compares exact strings: adding and then deleting a character counts as
                    // unchanged, while changing only whitespace counts as a change.
                    if (!initialInfo.equals(editText.getText().toString())) {
                        Intent intent = new Intent();
                        intent.putExtra("zjInfo", editText.getText().toString());
                        setResult(122, intent);
                        finish();
                    } else {
                        ToastUtils.showLongToast(XmJinZhanActivity.this, "请修改项目进展后再保存!");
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
                // For example, 250 characters shows "250/1000". The setText below also triggers
                // this, so a preloaded text updates the counter.
                txtNum.setText(s.length() + "/1000");
            }
        });
        String info = getIntent().getStringExtra("info");
        if (info != null) {
            initialInfo = info;
            editText.setText(info);
            // Puts the cursor after the preloaded text. The watcher is attached before this block
            // so that the counter already reflects the loaded text.
            editText.setSelection(initialInfo.length());
        }
    }

    @Override
    public void initData() {

    }
}
