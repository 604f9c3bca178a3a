/*
 * Edits a free-text remark for the calling screen. initView fills the box from the "info" extra.
 * The save button sends the text back under "bzInfo" with result 120 and closes. Back closes
 * without setting a result, so the caller gets the default cancelled result and no "bzInfo".
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

//其他备注: 编辑后以120返回bzInfo
public class OtherBeiZhuActivity extends BaseActivity {

    private EditText editText;
    private FrameLayout framBack, framSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_other_bei_zhu;
    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_qtbz_back);
        framSave = (FrameLayout) findViewById(R.id.fram_qtbz_save);
        editText = (EditText) findViewById(R.id.edt_qtbz);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a truly empty box is refused; text made only of spaces is not equal to ""
                // and passes.
                if ("".equals(editText.getText().toString())) {
                    ToastUtils.showLongToast(OtherBeiZhuActivity.this, "请填写其他备注!");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("bzInfo", editText.getText().toString());
                    // The caller has to check for 120 in onActivityResult to know "bzInfo" is
                    // present.
                    setResult(120, intent);
                    finish();
                }
            }
        });
        // A missing "info" extra leaves the box empty. setSelection puts the cursor after the
        // prefilled text; for example, a 5-character info gives cursor index 5.
        String info = getIntent().getStringExtra("info");
        if (info != null) {
            editText.setText(info);
            editText.setSelection(info.length());
        }
    }

    @Override
    public void initData() {

    }
}
