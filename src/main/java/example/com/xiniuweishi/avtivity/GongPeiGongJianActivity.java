/*
 * Collects five amounts, keeps each one a plain decimal with at most two fraction digits, and
 * shows their sum in a total field. initView binds the views and gives each amount field a
 * TextWatcher. Each watcher's afterTextChanged hands the new text and a position code from "1" to
 * "5" to changeEditTextData. That method may rewrite the edited field and stores its parsed float.
 * It then adds the current text of all five fields with BigDecimal through amountOf and writes the
 * total. Save returns the total and each field's raw text with result code 504 and finishes; back
 * simply finishes.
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

import java.math.BigDecimal;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

/**
 * @description： 公配公建总成本
 */
public class GongPeiGongJianActivity extends BaseActivity implements View.OnClickListener{

    // 返回
    private FrameLayout framBack;
    // 保存
    private TextView txtSave;
    // 费用
    private EditText edtZongFy, // 总费用
                     edtYouRrYuan, // 幼儿园
                     edtZhongXx, // 中心校
                     edtYiYuan, // 医院
                     edtGongZf, // 公租房
                     edtOther; // 其他
    // 幼儿园
    private float fYouEy = 0f;
    // 中心校
    private float fZhongXx = 0f;
    // 医院
    private float fYiYuan = 0f;
    // 公租房
    private float fGongZf = 0f;
    // 其他
    private float fOther = 0f;

    /**
     * Only hands off to BaseActivity; nothing in this class calls intiLayout or initView, the
     * overrides that supply the layout and set up the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The returned layout must hold every id used in initView; findViewById returns null for a
     * missing id, and the next listener call on it would throw.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_gong_pei_gong_jian;
    }

    /**
     * All six EditTexts are bound before any watcher is added, because changeEditTextData reads
     * every amount field on each call, not only the one being edited.
     */
    @Override
    public void initView() {
        // 绑定控件
        framBack = (FrameLayout) findViewById(R.id.fram_gpgj_back);
        txtSave = (TextView) findViewById(R.id.txt_gpgj_save);
        edtZongFy = (EditText) findViewById(R.id.edt_gpgj_zcb);
        edtYouRrYuan = (EditText) findViewById(R.id.edt_gpgj_yry);
        edtZhongXx = (EditText) findViewById(R.id.edt_gpgj_zxx);
        edtYiYuan = (EditText) findViewById(R.id.edt_gpgj_yy);
        edtGongZf = (EditText) findViewById(R.id.edt_gpgj_gzf);
        edtOther = (EditText) findViewById(R.id.edt_gpgj_other);
        // 增加点击监听
        framBack.setOnClickListener(this);
        // Both clickable views use this activity as listener, and onClick separates them by view
        // id.
        txtSave.setOnClickListener(this);
        // 监听输入框内容改变
        edtYouRrYuan.addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged does work; beforeTextChanged and onTextChanged stay empty
            // because the TextWatcher interface requires them.
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after){

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The Editable already holds the full new text, so "07" can be seen and rewritten as
            // soon as the 7 is typed.
            @Override
            public void afterTextChanged (Editable s){
                String edtValue = s.toString();
                // Position "1" selects the edtYouRrYuan and fYouEy branches in every else-if chain
                // of changeEditTextData.
                changeEditTextData(edtValue, "1");
            }
        });
        // 中心校
        edtZhongXx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String edtValue = editable.toString();
                // Position "2" maps to edtZhongXx and fZhongXx; these codes must keep the branch
                // order used in changeEditTextData.
                changeEditTextData(edtValue, "2");
            }
        });
        // 医院
        edtYiYuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String edtValue = editable.toString();
                // Position "3" maps to edtYiYuan and fYiYuan.
                changeEditTextData(edtValue, "3");
            }
        });
        // 公租房
        edtGongZf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String edtValue = editable.toString();
                // Position "4" maps to edtGongZf and fGongZf.
                changeEditTextData(edtValue, "4");
            }
        });
        // 其他
        edtOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String edtValue = editable.toString();
                // Position "5" is the last code. An unmatched code would store no float but would
                // still recompute the total from the field texts.
                changeEditTextData(edtValue, "5");
            }
        });
    }

    /**
     * No data is loaded, so the fields start with the layout's own text, and the total is first
     * written when an amount field changes.
     */
    @Override
    public void initData() {

    }

    /**
     * The two checks are separate ifs, but a view has a single id, so at most one body runs.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fram_gpgj_back) {
            finish();
        }
        if (view.getId() == R.id.txt_gpgj_save) {
            // The total is rewritten on every amount edit, so once any field has changed it holds
            // at least "0.0" and saving is allowed.
            if ("".equals(edtZongFy.getText().toString())) {
                ToastUtils.showLongToast(this, "请输入公配公建总成本!");
            } else {
                // Each extra carries raw field text, "" for an untouched field. The total goes
                // under the key "date".
                Intent intent = new Intent();
                intent.putExtra("date", edtZongFy.getText().toString());
                intent.putExtra("strYey", edtYouRrYuan.getText().toString());
                intent.putExtra("strZxx", edtZhongXx.getText().toString());
                intent.putExtra("strYy", edtYiYuan.getText().toString());
                intent.putExtra("strGzf", edtGongZf.getText().toString());
                intent.putExtra("strOther", edtOther.getText().toString());
                // Result code 504 and these extra keys make up the whole reply; a receiver has to
                // match both.
                setResult(504, intent);
                finish();
            }
        }
    }

    // 界面数据计算
    private void changeEditTextData(String edtValue, String strPosition) {
        // Runs from each amount field's afterTextChanged. strPosition picks the field in watcher
        // order: "1" edtYouRrYuan/fYouEy, "2" zhong xx, "3" yi yuan, "4" gong zf, "5" other.
        // setText here fires the same watcher again at once, so this re-enters with the corrected
        // text until nothing changes ("005" gives "05", then "5").
        if (!"".equals(edtValue)) {
            // A leading dot, as in ".5", clears the field. The nested call then gets "" and
            // reaches the final else branch, which zeroes the float.
            if (edtValue.startsWith(".")) {
                if ("1".equals(strPosition)) {
                    edtYouRrYuan.setText("");
                    fYouEy = 0f;
                } else if ("2".equals(strPosition)) {
                    edtZhongXx.setText("");
                    fZhongXx = 0f;
                } else if ("3".equals(strPosition)) {
                    edtYiYuan.setText("");
                    fYiYuan = 0f;
                } else if ("4".equals(strPosition)) {
                    edtGongZf.setText("");
                    fGongZf = 0f;
                } else if ("5".equals(strPosition)) {
                    edtOther.setText("");
                    fOther = 0f;
                }
            } else {
                // Drops a leading zero before a non-dot character, keeping the rest: "07"
                // becomes "7". "0" and "0.x" fall through so decimals stay possible.
                if (edtValue.startsWith("0") && edtValue.length() >= 2 && !".".equals(edtValue.substring(1, 2))) {
                    if ("1".equals(strPosition)) {
                        edtYouRrYuan.setText(edtValue.substring(1));
                        // setText resets the cursor to the start; this moves it after the digits.
                        edtYouRrYuan.setSelection(edtYouRrYuan.getText().length());
                        // The outer call parses the same trimmed text that the nested call already
                        // stored, so the float ends with one value.
                        fYouEy = Float.parseFloat(edtValue.substring(1));
                    } else if ("2".equals(strPosition)) {
                        edtZhongXx.setText(edtValue.substring(1));
                        edtZhongXx.setSelection(edtZhongXx.getText().length());
                        fZhongXx = Float.parseFloat(edtValue.substring(1));
                    } else if ("3".equals(strPosition)) {
                        edtYiYuan.setText(edtValue.substring(1));
                        edtYiYuan.setSelection(edtYiYuan.getText().length());
                        fYiYuan = Float.parseFloat(edtValue.substring(1));
                    } else if ("4".equals(strPosition)) {
                        edtGongZf.setText(edtValue.substring(1));
                        edtGongZf.setSelection(edtGongZf.getText().length());
                        fGongZf = Float.parseFloat(edtValue.substring(1));
                    } else if ("5".equals(strPosition)) {
                        edtOther.setText(edtValue.substring(1));
                        edtOther.setSelection(edtOther.getText().length());
                        fOther = Float.parseFloat(edtValue.substring(1));
                    }
                } else {
                    // Dot path: the text holds a dot but does not begin with one, and any leading
                    // zero is directly followed by it.
                    if (edtValue.contains(".")) {
                        // The dot is escaped because split takes a regex. Trailing empty strings
                        // are dropped, so "8." becomes just ["8"].
                        String[] strContain = edtValue.split("\\.");
                        if (strContain.length > 1) {
                            // Only more than two fraction digits trigger a cut; strContain[1] is
                            // the text between the first dot and any second one.
                            if (strContain[1].length() > 2) {
                                if ("1".equals(strPosition)) {
                                    // The surplus digits are removed from the end: "3.14159" has 5
                                    // fraction digits, 3 are dropped, and 7 - 3 = 4 characters,
                                    // "3.14", remain.
                                    String strEdt = edtValue.toString().subSequence(0,
                                            edtValue.length() - (strContain[1].length() - 2)).toString();
                                    edtYouRrYuan.setText(strEdt);
                                    // The cursor goes after the kept text. The nested call then
                                    // sees "3.14" and takes the one-or-two-digit branch.
                                    edtYouRrYuan.setSelection(strEdt.length());
                                    fYouEy = Float.parseFloat(strEdt);
                                } else if ("2".equals(strPosition)) {
                                    String strEdt = edtValue.toString().subSequence(0,
                                            edtValue.length() - (strContain[1].length() - 2)).toString();
                                    edtZhongXx.setText(strEdt);
                                    edtZhongXx.setSelection(strEdt.length());
                                    fZhongXx = Float.parseFloat(strEdt);
                                } else if ("3".equals(strPosition)) {
                                    String strEdt = edtValue.toString().subSequence(0,
                                            edtValue.length() - (strContain[1].length() - 2)).toString();
                                    edtYiYuan.setText(strEdt);
                                    edtYiYuan.setSelection(strEdt.length());
                                    fYiYuan = Float.parseFloat(strEdt);
                                } else if ("4".equals(strPosition)) {
                                    String strEdt = edtValue.toString().subSequence(0,
                                            edtValue.length() - (strContain[1].length() - 2)).toString();
                                    edtGongZf.setText(strEdt);
                                    edtGongZf.setSelection(strEdt.length());
                                    fGongZf = Float.parseFloat(strEdt);
                                } else if ("5".equals(strPosition)) {
                                    String strEdt = edtValue.toString().subSequence(0,
                                            edtValue.length() - (strContain[1].length() - 2)).toString();
                                    edtOther.setText(strEdt);
                                    edtOther.setSelection(strEdt.length());
                                    fOther = Float.parseFloat(strEdt);
                                }
                            } else {
                                // One or two fraction digits are already within range, so the text
                                // is parsed without being rewritten.
                                if ("1".equals(strPosition)) {
                                    fYouEy = Float.parseFloat(edtValue);
                                } else if ("2".equals(strPosition)) {
                                    fZhongXx = Float.parseFloat(edtValue);
                                } else if ("3".equals(strPosition)) {
                                    fYiYuan = Float.parseFloat(edtValue);
                                } else if ("4".equals(strPosition)) {
                                    fGongZf = Float.parseFloat(edtValue);
                                } else if ("5".equals(strPosition)) {
                                    fOther = Float.parseFloat(edtValue);
                                }
                            }
                        } else {
                            // Reached for text ending in a dot, such as "8."; Float.parseFloat
                            // accepts it as 8.0.
                            if ("1".equals(strPosition)) {
                                fYouEy = Float.parseFloat(edtValue);
                            } else if ("2".equals(strPosition)) {
                                fZhongXx = Float.parseFloat(edtValue);
                            } else if ("3".equals(strPosition)) {
                                fYiYuan = Float.parseFloat(edtValue);
                            } else if ("4".equals(strPosition)) {
                                fGongZf = Float.parseFloat(edtValue);
                            } else if ("5".equals(strPosition)) {
                                fOther = Float.parseFloat(edtValue);
                            }
                        }
                    } else {
                        // No dot: a whole number, or a lone "0", is parsed as it stands.
                        if ("1".equals(strPosition)) {
                            fYouEy = Float.parseFloat(edtValue);
                        } else if ("2".equals(strPosition)) {
                            fZhongXx = Float.parseFloat(edtValue);
                        } else if ("3".equals(strPosition)) {
                            fYiYuan = Float.parseFloat(edtValue);
                        } else if ("4".equals(strPosition)) {
                            fGongZf = Float.parseFloat(edtValue);
                        } else if ("5".equals(strPosition)) {
                            fOther = Float.parseFloat(edtValue);
                        }
                    }
                }
            }
        } else {
            // An emptied field counts as 0.
            if ("1".equals(strPosition)) {
                // The text itself stays empty, and amountOf below reads it as ZERO, so this field
                // drops out of the total.
                fYouEy = 0f;
            } else if ("2".equals(strPosition)) {
                fZhongXx = 0f;
            } else if ("3".equals(strPosition)) {
                fYiYuan = 0f;
            } else if ("4".equals(strPosition)) {
                fGongZf = 0f;
            } else if ("5".equals(strPosition)) {
                fOther = 0f;
            }
        }
        // 计算
        BigDecimal bdResult = amountOf(edtYouRrYuan).add(amountOf(edtZhongXx)).add(amountOf(edtYiYuan))
                .add(amountOf(edtGongZf)).add(amountOf(edtOther));
        // BigDecimal adds the texts exactly, so "0.1" + "0.2" gives 0.3. setScale(1) on a scale-0
        // sum only appends a zero digit and cannot round.
        if (bdResult.scale() < 1) {
            bdResult = bdResult.setScale(1);
        }
        String strResult = bdResult.toPlainString();
        // The sum covers all five fields' current text, written without exponent. It always has a
        // decimal part, so 2 + 3 shows "5.0". It is cut to two decimals the same way: 0.375 becomes "0.37".
        if (strResult.contains(".")) {
            String[] strConResult = strResult.split("\\.");
            if (strConResult.length > 1) {
                if (strConResult[1].length() > 2) {
                    // This is a cut and never a rounding up: a sum of "4.999" loses one digit and
                    // shows "4.99".
                    strResult = strResult.toString().subSequence(0, strResult.length() - (strConResult[1].length() - 2)).toString();
                }
            }
        }
        // initView gives edtZongFy no TextWatcher, so writing the total does not call back into
        // this method.
        edtZongFy.setText(strResult);
        // The cursor is placed after the written total, as in the amount fields.
        edtZongFy.setSelection(strResult.length());
    }

    // 输入框金额, 空为0
    private BigDecimal amountOf(EditText edt) {
        // Reads the field's current text, not the stored floats, so the total follows whatever the
        // watchers just rewrote.
        String strEdt = edt.getText().toString();
        // Non-empty text goes to the BigDecimal constructor, which accepts "8." and "0.5" and
        // throws NumberFormatException on text that is not a number.
        return "".equals(strEdt) ? BigDecimal.ZERO : new BigDecimal(strEdt);
    }
}
