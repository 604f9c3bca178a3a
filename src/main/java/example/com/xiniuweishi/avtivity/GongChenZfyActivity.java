/*
 * Collects seven amounts, keeps each one a plain decimal with at most two fraction digits, and
 * shows their running sum in a total field. initView binds the views and gives each amount field a
 * TextWatcher. Each watcher's afterTextChanged passes the new text and a position code from "1" to
 * "7" to changeEditTextData. That method may rewrite the edited field and stores its parsed float.
 * It then adds the current text of all seven fields with BigDecimal through amountOf and writes
 * the total. Save returns the total and every field's raw text to the caller with result code 506
 * and finishes; back just finishes.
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

import java.math.BigDecimal;

/**
 * @description： 工程总费用
 */
public class GongChenZfyActivity extends BaseActivity implements View.OnClickListener{

    // 返回
    private FrameLayout framBack;
    // 保存
    private TextView txtSave;
    // 工程总费用
    private EditText edtZongFy, // 总费用
                     edtTuFang, // 土方
                     edtJianAn, // 建安工程
                     edtLaoBao, //劳保统筹
                     edtJingGuan, // 景观绿化
                     edtGongChen, // 工程监理
                     edtZiZhi, // 资质
                     edtOther; // 其他费用
    // 土方
    private float fTuFang = 0f;
    // 建安工程
    private float fJianAn = 0f;
    // 劳保统筹
    private float fLaoBao = 0f;
    // 景观绿化
    private float fJingGuan = 0f;
    // 工程监理
    private float fGongChen = 0f;
    // 资质
    private float fZiZhi = 0f;
    // 其他费用
    private float fOther = 0f;

    /**
     * Only hands off to BaseActivity; nothing in this class calls intiLayout or initView, the
     * overrides that supply the layout and wire up the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The returned layout must hold every id looked up in initView; findViewById returns null for
     * a missing id, and the next listener call on that view would then throw.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_gong_chen_zfy;
    }

    /**
     * All eight EditTexts are bound before any watcher is added. This matters because
     * changeEditTextData reads every one of them on each call, not only the field being edited.
     */
    @Override
    public void initView() {
        // 绑定控件
        framBack = (FrameLayout) findViewById(R.id.fram_gczfy_back);
        txtSave = (TextView) findViewById(R.id.txt_gczfy_save);
        edtZongFy = (EditText) findViewById(R.id.edt_gczfy_zfy);
        edtTuFang = (EditText) findViewById(R.id.edt_gczfy_tf);
        edtJianAn = (EditText) findViewById(R.id.edt_gczfy_jagc);
        edtLaoBao = (EditText) findViewById(R.id.edt_gczfy_lbtc);
        edtJingGuan = (EditText) findViewById(R.id.edt_gczfy_jglh);
        edtGongChen = (EditText) findViewById(R.id.edt_gczfy_gcjl);
        edtZiZhi = (EditText) findViewById(R.id.edt_gczfy_zzgk);
        edtOther = (EditText) findViewById(R.id.edt_gczfy_other);
        // 增加点击监听
        framBack.setOnClickListener(this);
        // Both clickable views share this activity as listener, and onClick tells them apart by
        // view id.
        txtSave.setOnClickListener(this);
        // 监听输入框内容改变
        edtTuFang.addTextChangedListener(new TextWatcher() {
            // In each watcher only afterTextChanged does work; the other two callbacks are empty
            // bodies that the TextWatcher interface requires.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // afterTextChanged sees the field's whole text after the edit, so typing 5 after 0
            // arrives as "05" and can be rewritten at once.
            @Override
            public void afterTextChanged(Editable s) {
                String edtValue = s.toString();
                // Position "1" selects the edtTuFang and fTuFang branches of every else-if chain
                // in changeEditTextData.
                changeEditTextData(edtValue,"1");
            }
        });
        // 建安工程
        edtJianAn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String edtValue = s.toString();
                // Position "2" maps to edtJianAn and fJianAn; these codes must stay in step with
                // the branch order in changeEditTextData.
                changeEditTextData(edtValue,"2");
            }
        });
        // 劳保统筹
        edtLaoBao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String edtValue = s.toString();
                // Position "3" maps to edtLaoBao and fLaoBao.
                changeEditTextData(edtValue,"3");
            }
        });
        // 景观绿化
        edtJingGuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String edtValue = s.toString();
                // Position "4" maps to edtJingGuan and fJingGuan.
                changeEditTextData(edtValue,"4");
            }
        });
        // 工程监理
        edtGongChen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String edtValue = s.toString();
                // Position "5" maps to edtGongChen and fGongChen.
                changeEditTextData(edtValue,"5");
            }
        });
        // 资质
        edtZiZhi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String edtValue = s.toString();
                // Position "6" maps to edtZiZhi and fZiZhi.
                changeEditTextData(edtValue,"6");
            }
        });
        // 其他费用
        edtOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String edtValue = s.toString();
                // Position "7" is the last code. A string matching no branch would store no float,
                // but the total would still be recomputed from all the field texts.
                changeEditTextData(edtValue,"7");
            }
        });
    }

    /**
     * Nothing is loaded here, so the fields start with the layout's own text, and the total is
     * first written on the first change to an amount field.
     */
    @Override
    public void initData() {

    }

    /**
     * The two checks are separate ifs rather than else-if, but a view has one id, so at most one
     * body runs.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fram_gczfy_back) {
            finish();
        }
        if (view.getId() == R.id.txt_gczfy_save) {
            // An empty total blocks saving with a toast. Every amount edit rewrites the total, so
            // after any change it holds at least "0.0", even when all fields were cleared again.
            if ("".equals(edtZongFy.getText().toString())) {
                ToastUtils.showLongToast(this, "请输入工程总费用!");
            } else {
                // Each extra is the field's raw text, so an untouched field sends "". The total
                // goes under the key "date".
                Intent intent = new Intent();
                intent.putExtra("date", edtZongFy.getText().toString());
                intent.putExtra("strTf", edtTuFang.getText().toString());
                intent.putExtra("strJa", edtJianAn.getText().toString());
                intent.putExtra("strLb", edtLaoBao.getText().toString());
                intent.putExtra("strJg", edtJingGuan.getText().toString());
                intent.putExtra("strJl", edtGongChen.getText().toString());
                intent.putExtra("strZz", edtZiZhi.getText().toString());
                intent.putExtra("strOther", edtOther.getText().toString());
                // Result code 506 and the extra keys above make up the whole reply; a receiver has
                // to match both.
                setResult(506, intent);
                finish();
            }
        }
    }

    // 界面数据计算
    private void changeEditTextData(String edtValue, String strPosition) {
        // Runs from each amount field's afterTextChanged. strPosition picks the field in watcher
        // order: "1" tu fang, "2" jian an, "3" lao bao, "4" jing guan, "5" gong chen, "6" zi zhi,
        // "7" other. setText here fires the same watcher again at once, so this method re-enters
        // with the corrected text until nothing changes ("005" gives "05", then "5").
        if ("".equals(edtValue)) {
            // An emptied field becomes "0" here and takes the plain-number path. Its float is set
            // to 0 while its text stays empty, and the total is still recomputed.
            edtValue = "0";
        }
        // After the substitution above, this test is always true, so the body runs on every call.
        if (!"".equals(edtValue)) {
            // Text that starts with "." is cleared and its amount set to 0. For example ".5"
            // becomes "". The re-entry with "" parses as 0 and recomputes the total.
            if (edtValue.startsWith(".")) {
                if ("1".equals(strPosition)) {
                    edtTuFang.setText("");
                    // This float reset follows the nested call, which has already stored 0 for the
                    // same field from the emptied text.
                    fTuFang = 0f;
                } else if ("2".equals(strPosition)) {
                    edtJianAn.setText("");
                    fJianAn = 0f;
                } else if ("3".equals(strPosition)) {
                    edtLaoBao.setText("");
                    fLaoBao = 0f;
                } else if ("4".equals(strPosition)) {
                    edtJingGuan.setText("");
                    fJingGuan = 0f;
                } else if ("5".equals(strPosition)) {
                    edtGongChen.setText("");
                    fGongChen = 0f;
                } else if ("6".equals(strPosition)) {
                    edtZiZhi.setText("");
                    fZiZhi = 0f;
                } else if ("7".equals(strPosition)) {
                    edtOther.setText("");
                    fOther = 0f;
                }
            } else {
                // A leading zero followed by a non-dot character is dropped, keeping the rest:
                // "05" becomes "5". A lone "0" or "0." falls through, so
                // decimals like "0.25" stay possible.
                if (edtValue.startsWith("0") && edtValue.length() >= 2 && !".".equals(edtValue.substring(1, 2))) {
                    if ("1".equals(strPosition)) {
                        edtTuFang.setText(edtValue.substring(1));
                        // setText puts the cursor at the start, so it is moved after the
                        // remaining characters.
                        edtTuFang.setSelection(edtTuFang.getText().length());
                        // The outer call parses the same trimmed text that the nested call already
                        // stored, so both leave the float at the same value.
                        fTuFang = Float.parseFloat(edtValue.substring(1));
                    } else if ("2".equals(strPosition)) {
                        edtJianAn.setText(edtValue.substring(1));
                        edtJianAn.setSelection(edtJianAn.getText().length());
                        fJianAn = Float.parseFloat(edtValue.substring(1));
                    } else if ("3".equals(strPosition)) {
                        edtLaoBao.setText(edtValue.substring(1));
                        edtLaoBao.setSelection(edtLaoBao.getText().length());
                        fLaoBao = Float.parseFloat(edtValue.substring(1));
                    } else if ("4".equals(strPosition)) {
                        edtJingGuan.setText(edtValue.substring(1));
                        edtJingGuan.setSelection(edtJingGuan.getText().length());
                        fJingGuan = Float.parseFloat(edtValue.substring(1));
                    } else if ("5".equals(strPosition)) {
                        edtGongChen.setText(edtValue.substring(1));
                        edtGongChen.setSelection(edtGongChen.getText().length());
                        fGongChen = Float.parseFloat(edtValue.substring(1));
                    } else if ("6".equals(strPosition)) {
                        edtZiZhi.setText(edtValue.substring(1));
                        edtZiZhi.setSelection(edtZiZhi.getText().length());
                        fZiZhi = Float.parseFloat(edtValue.substring(1));
                    } else if ("7".equals(strPosition)) {
                        edtOther.setText(edtValue.substring(1));
                        edtOther.setSelection(edtOther.getText().length());
                        fOther = Float.parseFloat(edtValue.substring(1));
                    }
                } else {
                    // Dot path: the text holds a dot but does not start with one, and any leading
                    // zero is directly followed by that dot.
                    if (edtValue.contains(".")) {
                        // split takes a regex, so the dot is escaped. Trailing empty strings are
                        // dropped, so "12." splits to just ["12"].
                        String[] strContain = edtValue.split("\\.");
                        if (strContain.length > 1) {
                            // Only more than two fraction digits lead to a cut. strContain[1] is
                            // the text between the first dot and any second one.
                            if (strContain[1].length() > 2) {
                                if ("1".equals(strPosition)) {
                                    // The surplus digit count is cut from the end. For "12.3456"
                                    // the fraction has 4 digits, so 2 are dropped and 7 - 2 = 5
                                    // characters, "12.34", remain.
                                    String strEdt = edtValue.toString().subSequence(0,
                                            edtValue.length() - (strContain[1].length() - 2)).toString();
                                    edtTuFang.setText(strEdt);
                                    // The cursor is put after the kept text. The nested call then
                                    // sees "12.34" and takes the one-or-two-digit branch.
                                    edtTuFang.setSelection(strEdt.length());
                                    fTuFang = Float.parseFloat(strEdt);
                                } else if ("2".equals(strPosition)) {
                                    String strEdt = edtValue.toString().subSequence(0,
                                            edtValue.length() - (strContain[1].length() - 2)).toString();
                                    edtJianAn.setText(strEdt);
                                    edtJianAn.setSelection(strEdt.length());
                                    fJianAn = Float.parseFloat(strEdt);
                                } else if ("3".equals(strPosition)) {
                                    String strEdt = edtValue.toString().subSequence(0,
                                            edtValue.length() - (strContain[1].length() - 2)).toString();
                                    edtLaoBao.setText(strEdt);
                                    edtLaoBao.setSelection(strEdt.length());
                                    fLaoBao = Float.parseFloat(strEdt);
                                } else if ("4".equals(strPosition)) {
                                    String strEdt = edtValue.toString().subSequence(0,
                                            edtValue.length() - (strContain[1].length() - 2)).toString();
                                    edtJingGuan.setText(strEdt);
                                    edtJingGuan.setSelection(strEdt.length());
                                    fJingGuan = Float.parseFloat(strEdt);
                                } else if ("5".equals(strPosition)) {
                                    String strEdt = edtValue.toString().subSequence(0,
                                            edtValue.length() - (strContain[1].length() - 2)).toString();
                                    edtGongChen.setText(strEdt);
                                    edtGongChen.setSelection(strEdt.length());
                                    fGongChen = Float.parseFloat(strEdt);
                                } else if ("6".equals(strPosition)) {
                                    String strEdt = edtValue.toString().subSequence(0,
                                            edtValue.length() - (strContain[1].length() - 2)).toString();
                                    edtZiZhi.setText(strEdt);
                                    edtZiZhi.setSelection(strEdt.length());
                                    fZiZhi = Float.parseFloat(strEdt);
                                } else if ("7".equals(strPosition)) {
                                    String strEdt = edtValue.toString().subSequence(0,
                                            edtValue.length() - (strContain[1].length() - 2)).toString();
                                    edtOther.setText(strEdt);
                                    edtOther.setSelection(strEdt.length());
                                    fOther = Float.parseFloat(strEdt);
                                }
                            } else {
                                // One or two fraction digits are already in range, so the text is
                                // only parsed, not rewritten.
                                if ("1".equals(strPosition)) {
                                    fTuFang = Float.parseFloat(edtValue);
                                } else if ("2".equals(strPosition)) {
                                    fJianAn = Float.parseFloat(edtValue);
                                } else if ("3".equals(strPosition)) {
                                    fLaoBao = Float.parseFloat(edtValue);
                                } else if ("4".equals(strPosition)) {
                                    fJingGuan = Float.parseFloat(edtValue);
                                } else if ("5".equals(strPosition)) {
                                    fGongChen = Float.parseFloat(edtValue);
                                } else if ("6".equals(strPosition)) {
                                    fZiZhi = Float.parseFloat(edtValue);
                                } else if ("7".equals(strPosition)) {
                                    fOther = Float.parseFloat(edtValue);
                                }
                            }
                        } else {
                            // Reached for text ending in a dot, such as "12."; Float.parseFloat
                            // accepts it and gives 12.0.
                            if ("1".equals(strPosition)) {
                                fTuFang = Float.parseFloat(edtValue);
                            } else if ("2".equals(strPosition)) {
                                fJianAn = Float.parseFloat(edtValue);
                            } else if ("3".equals(strPosition)) {
                                fLaoBao = Float.parseFloat(edtValue);
                            } else if ("4".equals(strPosition)) {
                                fJingGuan = Float.parseFloat(edtValue);
                            } else if ("5".equals(strPosition)) {
                                fGongChen = Float.parseFloat(edtValue);
                            } else if ("6".equals(strPosition)) {
                                fZiZhi = Float.parseFloat(edtValue);
                            } else if ("7".equals(strPosition)) {
                                fOther = Float.parseFloat(edtValue);
                            }
                        }
                    } else {
                        // No dot: a whole number, or a lone "0", is parsed as it stands.
                        if ("1".equals(strPosition)) {
                            fTuFang = Float.parseFloat(edtValue);
                        } else if ("2".equals(strPosition)) {
                            fJianAn = Float.parseFloat(edtValue);
                        } else if ("3".equals(strPosition)) {
                            fLaoBao = Float.parseFloat(edtValue);
                        } else if ("4".equals(strPosition)) {
                            fJingGuan = Float.parseFloat(edtValue);
                        } else if ("5".equals(strPosition)) {
                            fGongChen = Float.parseFloat(edtValue);
                        } else if ("6".equals(strPosition)) {
                            fZiZhi = Float.parseFloat(edtValue);
                        } else if ("7".equals(strPosition)) {
                            fOther = Float.parseFloat(edtValue);
                        }
                    }
                }
            }
        }
        // 计算
        BigDecimal bdResult = amountOf(edtTuFang).add(amountOf(edtJianAn)).add(amountOf(edtLaoBao))
                .add(amountOf(edtJingGuan)).add(amountOf(edtGongChen)).add(amountOf(edtZiZhi))
                .add(amountOf(edtOther));
        // BigDecimal adds the decimal texts exactly, so "0.1" + "0.2" gives 0.3. setScale(1) on a
        // scale-0 sum only appends a zero digit, so it cannot round.
        if (bdResult.scale() < 1) {
            bdResult = bdResult.setScale(1);
        }
        // toPlainString never uses exponent notation, so the split below sees only digits, a dot
        // and fraction digits.
        String strResult = bdResult.toPlainString();
        // The total is the sum of all seven fields' current text, so every field counts, not
        // just the one being edited. The result always has a decimal part:
        // 1 + 2 gives "3.0". The same two-decimal truncation applies: 1.125 is shown as "1.12".
        if (strResult.contains(".")) {
            String[] strConResult = strResult.split("\\.");
            if (strConResult.length > 1) {
                if (strConResult[1].length() > 2) {
                    // This is a cut, never a rounding up: a total of "2.999" loses one digit and
                    // shows "2.99".
                    strResult = strResult.toString().subSequence(0, strResult.length() - (strConResult[1].length() - 2)).toString();
                }
            }
        }
        // initView adds no TextWatcher to edtZongFy, so writing the total does not call back into
        // this method.
        edtZongFy.setText(strResult);
        // The cursor is placed after the written total, as it is for the amount fields.
        edtZongFy.setSelection(strResult.length());
    }

    // 输入框金额, 空为0
    private BigDecimal amountOf(EditText edt) {
        // Reads each field's current text, not the stored floats, so the total reflects whatever
        // the watchers just rewrote.
        String strEdt = edt.getText().toString();
        // Other text goes to the BigDecimal constructor, which accepts forms such as "12." and
        // "0.5" and throws NumberFormatException on text that is not a number.
        return "".equals(strEdt) ? BigDecimal.ZERO : new BigDecimal(strEdt);
    }
}
