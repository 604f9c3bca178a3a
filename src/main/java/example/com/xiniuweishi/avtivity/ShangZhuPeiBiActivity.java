/*
 * Screen for entering a commercial-to-residential split as two percentages that add up to 100. A
 * text watcher on each field sends every edit to changeEditTextData. That method cleans the entry,
 * caps it at 100, keeps at most two decimals and writes 100 minus the value into the other field.
 * The shared mState flag stops the watchers from reacting to those programmatic writes. Save
 * returns result 502 with both texts joined by a colon.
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

public class ShangZhuPeiBiActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtSave;
    private EditText edtShangYe;
    private EditText edtZhuZhai;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_shang_zhu_pei_bi;
    }

    @Override
    public void initView() {
        framBack = findViewById(R.id.fram_szpb_back);
        txtSave = findViewById(R.id.txt_szpb_save);
        framBack.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        edtShangYe = findViewById(R.id.edt_szpb_shangye);
        edtZhuZhai = findViewById(R.id.edt_szpb_zhuzhai);
        // Each watcher passes its own tag: "0" for the commercial field and "1" for the
        // residential one.
        edtShangYe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped while mState is true, so the setText calls made inside
                // changeEditTextData do not start another round.
                if (!mState) {
                    String stemp = s.toString();
                    changeEditTextData(stemp, "0");
                }
            }
        });
        edtZhuZhai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mState) {
                    String stemp = s.toString();
                    changeEditTextData(stemp, "1");
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Two separate checks rather than else-if; the ids differ, so at most one of them runs.
        if (v.getId() == R.id.fram_szpb_back) {
            finish();
        }
        if (v.getId() == R.id.txt_szpb_save) {
            // Only the residential text is required; if the commercial text is empty, the saved
            // value starts with the colon.
            if (!"".equals(edtZhuZhai.getText().toString())) {
                Intent intent = new Intent();
                // Example: fields "30" and "70.0" give the extra "date" the value "30:70.0".
                intent.putExtra("date", edtShangYe.getText().toString() + ":" + edtZhuZhai.getText().toString());
                setResult(502, intent);
                finish();
            } else {
                ToastUtils.showLongToast(ShangZhuPeiBiActivity.this, "请填写商住配比!");
            }
        }
    }

    /**
     * Guard shared by both watchers. It is true while changeEditTextData writes to the fields and
     * is reset to false at the end of that method.
     */
    private boolean mState = false;

    //输入一方比例后，另一方自动填入100减去该值，小数最多保留两位
    private void changeEditTextData(String stemp, String edTag) {
        // Empty text is ignored, so clearing one field leaves the other as it was.
        if (!"".equals(stemp)) {
            // A leading dot is cleared at once. mState stays false here, so the cleared field's
            // watcher runs again with "" and stops at the empty check.
            if (stemp.startsWith(".")) {
                if ("0".equals(edTag)) {
                    edtShangYe.setText("");
                } else if ("1".equals(edTag)) {
                    edtZhuZhai.setText("");
                }
            } else if (stemp.startsWith("0") && stemp.length() >= 2 && !".".equals(stemp.substring(1, 2))) {
                if ("0".equals(edTag)) {
                    edtShangYe.setText(stemp.substring(1));
                    edtShangYe.setSelection(edtShangYe.getText().length());
                } else if ("1".equals(edTag)) {
                    edtZhuZhai.setText(stemp.substring(1));
                    edtZhuZhai.setSelection(edtZhuZhai.getText().length());
                }
            } else {
                // The text is split on a literal dot. "1." splits into one part, goes to the
                // no-trim branch and parses as 1.0.
                if (stemp.contains(".")) {
                    String[] split = stemp.split("\\.");
                    // With more than two decimals, the surplus characters are cut from the end,
                    // not rounded. Example: "12.505" has 3 decimals, so 1 character goes and
                    // "12.50" remains.
                    if (split.length > 1 && split[1].length() > 2) {
                        if ("0".equals(edTag)) {
                            // mState is set before any setText, so both watchers ignore the writes
                            // below.
                            mState = true;
                            stemp = stemp.toString().subSequence(0, stemp.length() - (split[1].length() - 2)).toString();
                            // Values over 100 are replaced by "100". For "12.50": cl is 12.5, the
                            // field shows "12.50", and the complement 100 - 12.5 = 87.5 is written
                            // to the other field as "87.5".
                            float cl = Float.parseFloat(stemp);
                            if (cl > 100) {
                                cl = 100;
                                stemp = "100";
                            }
                            edtShangYe.setText(stemp);
                            edtShangYe.setSelection(stemp.length());
                            //计算其他
                            float cld = 100 - cl;
                            // The float text of the complement can carry more than two decimals
                            // from float arithmetic, so the same end-cut keeps at most two.
                            String sBuild = String.valueOf(cld);
                            if (sBuild.contains(".")) {
                                String[] split2 = sBuild.split("\\.");
                                if (split2.length > 1 && split2[1].length() > 2) {
                                    sBuild = sBuild.toString().subSequence(0, sBuild.length() - (split2[1].length() - 2)).toString();
                                }
                            }
                            edtZhuZhai.setText(sBuild);
                            edtZhuZhai.setSelection(sBuild.length());
                        } else if ("1".equals(edTag)) {
                            // Mirrors the commercial branch with the two fields swapped.
                            mState = true;
                            stemp = stemp.toString().subSequence(0, stemp.length() - (split[1].length() - 2)).toString();
                            float tj = Float.parseFloat(stemp);
                            if (tj > 100) {
                                tj = 100;
                                stemp = "100";
                            }
                            edtZhuZhai.setText(stemp);
                            edtZhuZhai.setSelection(stemp.length());
                            //计算其他
                            float cld = 100 - tj;
                            String sBuild = String.valueOf(cld);
                            if (sBuild.contains(".")) {
                                String[] split2 = sBuild.split("\\.");
                                if (split2.length > 1 && split2[1].length() > 2) {
                                    sBuild = sBuild.toString().subSequence(0, sBuild.length() - (split2[1].length() - 2)).toString();
                                }
                            }
                            edtShangYe.setText(sBuild);
                            edtShangYe.setSelection(sBuild.length());
                        }
                    } else {
                        if ("0".equals(edTag)) {
                            // With two decimals or fewer, the typed text is kept unless it exceeds
                            // 100. The complement is then computed and trimmed the same way.
                            mState = true;
                            float clh = Float.parseFloat(stemp);
                            if (clh > 100) {
                                clh = 100;
                                stemp = "100";
                            }
                            edtShangYe.setText(stemp);
                            edtShangYe.setSelection(stemp.length());
                            //计算其他
                            float clhsub = 100 - clh;
                            String sBuild = String.valueOf(clhsub);
                            if (sBuild.contains(".")) {
                                String[] split2 = sBuild.split("\\.");
                                if (split2.length > 1 && split2[1].length() > 2) {
                                    sBuild = sBuild.toString().subSequence(0, sBuild.length() - (split2[1].length() - 2)).toString();
                                }
                            }
                            edtZhuZhai.setText(sBuild);
                            edtZhuZhai.setSelection(sBuild.length());
                        } else if ("1".equals(edTag)) {
                            mState = true;
                            float tjgs = Float.parseFloat(stemp);
                            if (tjgs > 100) {
                                tjgs = 100;
                                stemp = "100";
                            }
                            edtZhuZhai.setText(stemp);
                            edtZhuZhai.setSelection(stemp.length());
                            //计算其他
                            float tjhs = 100 - tjgs;
                            String sBuild = String.valueOf(tjhs);
                            if (sBuild.contains(".")) {
                                String[] split2 = sBuild.split("\\.");
                                if (split2.length > 1 && split2[1].length() > 2) {
                                    sBuild = sBuild.toString().subSequence(0, sBuild.length() - (split2[1].length() - 2)).toString();
                                }
                            }
                            edtShangYe.setText(sBuild);
                            edtShangYe.setSelection(sBuild.length());
                        }
                    }
                } else {
                    if ("0".equals(edTag)) {
                        // Without a dot, the complement is written straight from String.valueOf
                        // with no trimming. For example, "30" puts "70.0" into the other field,
                        // and "150" becomes "100" with "0.0".
                        mState = true;
                        float clh = Float.parseFloat(stemp);
                        if (clh > 100) {
                            clh = 100;
                            stemp = "100";
                        }
                        edtShangYe.setText(stemp);
                        edtShangYe.setSelection(stemp.length());
                        //计算其他
                        float clhsub = 100 - clh;
                        String sBuild = String.valueOf(clhsub);
                        edtZhuZhai.setText(sBuild);
                        edtZhuZhai.setSelection(sBuild.length());
                    } else if ("1".equals(edTag)) {
                        mState = true;
                        float tjgs = Float.parseFloat(stemp);
                        if (tjgs > 100) {
                            tjgs = 100;
                            stemp = "100";
                        }
                        edtZhuZhai.setText(stemp);
                        edtZhuZhai.setSelection(stemp.length());
                        //计算其他
                        float tjhs = 100 - tjgs;
                        String sBuild = String.valueOf(tjhs);
                        edtShangYe.setText(sBuild);
                        edtShangYe.setSelection(sBuild.length());
                    }
                }
            }
            // Cleared only after every write, so the user's next keystroke is handled again. In
            // the nested call from the leading-zero path, both the inner and the outer call reset
            // it.
            mState = false;
        }
    }
}
