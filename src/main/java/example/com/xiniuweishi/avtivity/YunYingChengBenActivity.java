/*
 * Collects a breakdown of operating cost in five numeric fields, keeps their running total in a
 * sixth field and returns all six strings to the calling screen. Each cost field has a TextWatcher
 * that passes its new text, with a field number from "1" to "5", to changeEditTextData. That
 * method cleans up the text and stores the parsed value in the matching float. It then writes the
 * sum of all five floats, cut to two decimals, into the total field. Save needs a non-empty total
 * and returns the strings with result code 508, while back just closes the screen.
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

public class YunYingChengBenActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack;
    private TextView    txtSave;

    private EditText edtZongCb;//运营总成本
    /**
     * The five cost parts. Their watchers drive the total in edtZongCb, which has no watcher of
     * its own, so writing the total never starts another recalculation.
     */
    private EditText edtGuangGao;
    private EditText edtXiaoShou;
    private EditText edtRenYuan;
    private EditText edtPingPai;
    private EditText edtOther;


    /**
     * Last parsed value of each cost field, or 0 when the field is empty or was cleared. A field
     * that was never touched keeps 0 and so adds nothing to the sum.
     */
    private float fGuangGao = 0;
    private float fXiaoShou = 0;
    private float fRenYuan = 0;
    private float fPingPai = 0;
    private float fOther = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initData() {

    }

    /**
     * Supplies the layout that holds every id looked up in initView.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_yun_ying_cheng_ben;
    }

    /**
     * The lookups must come before the watchers are added, because any watcher reaches all six
     * fields through changeEditTextData.
     */
    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_yycb_back);
        txtSave = (TextView) findViewById(R.id.txt_yycb_save);

        edtZongCb = (EditText) findViewById(R.id.edt_yycb_zcb);
        edtGuangGao = (EditText) findViewById(R.id.edt_yycb_ggfy);
        edtXiaoShou = (EditText) findViewById(R.id.edt_yycb_xsyj);
        edtRenYuan = (EditText) findViewById(R.id.edt_yycb_rycb);
        edtPingPai = (EditText) findViewById(R.id.edt_yycb_ppgl);
        edtOther = (EditText) findViewById(R.id.edt_yycb_other);

        framBack.setOnClickListener(this);
        txtSave.setOnClickListener(this);

        // Only afterTextChanged does work here. When changeEditTextData rewrites this field with
        // setText, Android calls this watcher again with the cleaned text, and that nested call
        // then takes one of the plain parse branches.
        edtGuangGao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strYex = editable.toString();
                changeEditTextData(strYex, "1");
            }
        });
        // Same pattern as the watcher above, reporting as field "2".
        edtXiaoShou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String zcbXs = editable.toString();
                changeEditTextData(zcbXs, "2");

            }
        });

        edtRenYuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strYex = editable.toString();
                changeEditTextData(strYex, "3");
            }
        });

        edtPingPai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String zcbXs = editable.toString();
                changeEditTextData(zcbXs, "4");

            }
        });

        // Field "5" is the last one, and like the others it acts only after the text has changed.
        edtOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strYex = editable.toString();
                changeEditTextData(strYex, "5");
            }
        });


    }


    /**
     * Back and save are tested as two separate ifs, so every tap goes through both id checks.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fram_yycb_back) {
            finish();
        }
        if (view.getId() == R.id.txt_yycb_save) {
            // Once any cost watcher has run, the total holds at least "0.0", so this toast only
            // appears while the total is still empty.
            if ("".equals(edtZongCb.getText().toString())) {
                ToastUtils.showLongToast(YunYingChengBenActivity.this, "请输入运营总成本!");
            } else {
                // The values go back as the raw strings on screen, not as the floats. The total
                // travels under the key "date", so the receiver must read it by that key.
                Intent i = new Intent();
                i.putExtra("date", edtZongCb.getText().toString());
                i.putExtra("strGg", edtGuangGao.getText().toString());
                i.putExtra("strXs", edtXiaoShou.getText().toString());
                i.putExtra("strRy", edtRenYuan.getText().toString());
                i.putExtra("strPp", edtPingPai.getText().toString());
                i.putExtra("strOther", edtOther.getText().toString());

                // The caller gets these extras together with result code 508.
                setResult(508, i);
                finish();
            }

        }
    }

    // Normalizes the input of one cost field (1-5), stores its value and recomputes the total cost.
    private void changeEditTextData(String number, String inUserSaleCost) {
        // Empty text goes to the final else, which zeroes the stored value for that field.
        if (!"".equals(number)) {
            // A leading dot is rejected by clearing the field. The setText("") call fires the
            // watcher again with empty text, so that nested call also zeroes the value and
            // recomputes the total.
            if (number.startsWith(".")) {
                if ("1".equals(inUserSaleCost)) {
                    edtGuangGao.setText("");
                    fGuangGao = 0;
                } else if ("2".equals(inUserSaleCost)) {
                    edtXiaoShou.setText("");
                    fXiaoShou = 0;
                } else if ("3".equals(inUserSaleCost)) {
                    edtRenYuan.setText("");
                    fRenYuan = 0;
                } else if ("4".equals(inUserSaleCost)) {
                    edtPingPai.setText("");
                    fPingPai = 0;
                } else if ("5".equals(inUserSaleCost)) {
                    edtOther.setText("");
                    fOther = 0;
                }
            } else if (number.startsWith("0") && number.length() >= 2 && !".".equals(number.substring(1, 2))) {
                if ("1".equals(inUserSaleCost)) {
                    // The nested watcher call runs inside this setText. Moving the cursor to the
                    // end afterwards lets typing continue after the last digit.
                    edtGuangGao.setText(number.substring(1));
                    edtGuangGao.setSelection(edtGuangGao.getText().length());
                    // The value is read back from the field rather than from number, so it matches
                    // the text with the leading zero removed.
                    fGuangGao = Float.parseFloat(edtGuangGao.getText().toString());
                } else if ("2".equals(inUserSaleCost)) {
                    edtXiaoShou.setText(number.substring(1));
                    edtXiaoShou.setSelection(edtXiaoShou.getText().length());
                    fXiaoShou = Float.parseFloat(edtXiaoShou.getText().toString());
                } else if ("3".equals(inUserSaleCost)) {
                    edtRenYuan.setText(number.substring(1));
                    edtRenYuan.setSelection(edtRenYuan.getText().length());
                    fRenYuan = Float.parseFloat(edtRenYuan.getText().toString());
                } else if ("4".equals(inUserSaleCost)) {
                    edtPingPai.setText(number.substring(1));
                    edtPingPai.setSelection(edtPingPai.getText().length());
                    fPingPai = Float.parseFloat(edtPingPai.getText().toString());
                } else if ("5".equals(inUserSaleCost)) {
                    edtOther.setText(number.substring(1));
                    edtOther.setSelection(edtOther.getText().length());
                    fOther = Float.parseFloat(edtOther.getText().toString());
                }
            } else if (number.contains(".")) {
                String[] split = number.split("\\.");
                if (split.length > 1 && split[1].length() > 2) {
                    if ("1".equals(inUserSaleCost)) {
                        // Removes the surplus digits from the end. For "1.2345", split[1] has 4
                        // digits, so 4 - 2 = 2 characters go and "1.23" remains. The setText that
                        // follows fires the watcher again with "1.23".
                        String toString = number.toString().subSequence(0, number.length() - (split[1].length() - 2)).toString();
                        edtGuangGao.setText(toString);
                        edtGuangGao.setSelection(toString.length());
                        fGuangGao = Float.parseFloat(toString);
                    } else if ("2".equals(inUserSaleCost)) {
                        String toString = number.toString().subSequence(0, number.length() - (split[1].length() - 2)).toString();
                        edtXiaoShou.setText(toString);
                        edtXiaoShou.setSelection(toString.length());
                        fXiaoShou = Float.parseFloat(toString);
                    } else if ("3".equals(inUserSaleCost)) {
                        String toString = number.toString().subSequence(0, number.length() - (split[1].length() - 2)).toString();
                        edtRenYuan.setText(toString);
                        edtRenYuan.setSelection(toString.length());
                        fRenYuan = Float.parseFloat(toString);
                    } else if ("4".equals(inUserSaleCost)) {
                        String toString = number.toString().subSequence(0, number.length() - (split[1].length() - 2)).toString();
                        edtPingPai.setText(toString);
                        edtPingPai.setSelection(toString.length());
                        fPingPai = Float.parseFloat(toString);
                    } else if ("5".equals(inUserSaleCost)) {
                        String toString = number.toString().subSequence(0, number.length() - (split[1].length() - 2)).toString();
                        edtOther.setText(toString);
                        edtOther.setSelection(toString.length());
                        fOther = Float.parseFloat(toString);
                    }

                } else {
                    // With two decimals or fewer the text is parsed as typed. A trailing dot such
                    // as "5." splits into one part and still parses as 5.
                    if ("1".equals(inUserSaleCost)) {
                        fGuangGao = Float.parseFloat(number);
                    } else if ("2".equals(inUserSaleCost)) {
                        fXiaoShou = Float.parseFloat(number);
                    } else if ("3".equals(inUserSaleCost)) {
                        fRenYuan = Float.parseFloat(number);
                    } else if ("4".equals(inUserSaleCost)) {
                        fPingPai = Float.parseFloat(number);
                    } else if ("5".equals(inUserSaleCost)) {
                        fOther = Float.parseFloat(number);
                    }
                }
            } else {
                // Whole numbers without a dot are parsed directly.
                if ("1".equals(inUserSaleCost)) {
                    fGuangGao = Float.parseFloat(number);
                } else if ("2".equals(inUserSaleCost)) {
                    fXiaoShou = Float.parseFloat(number);
                } else if ("3".equals(inUserSaleCost)) {
                    fRenYuan = Float.parseFloat(number);
                } else if ("4".equals(inUserSaleCost)) {
                    fPingPai = Float.parseFloat(number);
                } else if ("5".equals(inUserSaleCost)) {
                    fOther = Float.parseFloat(number);
                }
            }
        } else {
            // A cleared field no longer counts towards the total
            if ("1".equals(inUserSaleCost)) {
                fGuangGao = 0;
            } else if ("2".equals(inUserSaleCost)) {
                fXiaoShou = 0;
            } else if ("3".equals(inUserSaleCost)) {
                fRenYuan = 0;
            } else if ("4".equals(inUserSaleCost)) {
                fPingPai = 0;
            } else if ("5".equals(inUserSaleCost)) {
                fOther = 0;
            }
        }
        // The total is rebuilt from all five stored values on every call, so the order in which
        // fields are edited makes no difference to it.
        float fZCB = fGuangGao + fXiaoShou + fRenYuan + fPingPai + fOther;
        // Going through BigDecimal gives plain digits where String.valueOf would use exponent form
        // for large sums. For example, 1.0E7 becomes "10000000".
        String totalCB = new BigDecimal(String.valueOf(fZCB)).toPlainString();
        // The plain form of a float keeps a dot for small whole sums, e.g. "3.0". The same
        // truncation as for the inputs then trims the sum, so 3.3333333 becomes "3.33".
        if (totalCB.contains(".")){
            String[] split = totalCB.split("\\.");

            if (split.length>1){
                if (split[1].length() > 2) {
                    String toString = totalCB.toString().subSequence(0, totalCB.length() - (split[1].length() - 2)).toString();
                    totalCB = toString;
                }
            }
        }
        // The total is written on every call, including nested ones, so the outer call simply
        // overwrites it with the same or a newer sum.
        edtZongCb.setText(totalCB);
        edtZongCb.setSelection(totalCB.length());

    }


}
