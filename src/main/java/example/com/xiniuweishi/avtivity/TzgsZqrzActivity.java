/*
 * Collects the four inputs of a debt financing entry (amount, cost, period, other) and hands them
 * back to the screen that opened it. One shared watcher routine cleans up each field as the user
 * types. It strips a leading dot or a leading zero, cuts the fraction to two digits and caps the
 * cost at 100. Save refuses an empty amount; otherwise it returns all four strings as extras with
 * result code 510 and closes, while back simply closes.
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
 * 融资详情-债权融资
 */
public class TzgsZqrzActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout framBack;//返回
    private TextView txtSave;//保存
    //融资金额
    private EditText edtJingE;
    //融资成本
    private EditText edtChenBen;
    //周期
    private EditText edtZhouQi;
    //其他
    private EditText edtOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        // Layout whose ids are looked up in initView; every id used there must exist in it, or
        // findViewById returns null and the listener calls that follow fail.
        return R.layout.activity_tzgs_zqrz;
    }

    @Override
    public void initView() {

        // The views are looked up before any listener is attached, since the watchers and onClick
        // all touch these fields directly.
        framBack=findViewById(R.id.fram_tzgs_zqrz_back);
        txtSave=findViewById(R.id.txt_tzgs_zqrz_save);
        edtJingE=findViewById(R.id.edt_zqrz_rzje);
        edtChenBen=findViewById(R.id.edt_zqrz_rzcb);
        edtZhouQi=findViewById(R.id.edt_zqrz_rzzq);
        edtOther=findViewById(R.id.edt_zqrz_other);

        // Both clicks land in this activity's onClick, which tells them apart by view id.
        framBack.setOnClickListener(this);
        txtSave.setOnClickListener(this);

        //融资金额
        edtJingE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged sees the field's whole text after the edit, not just the typed
                // characters, so the cleanup works on the complete value each time.
                String money=s.toString();
                changeEditTextData(money,"1");//1：融资金额
            }

        });
        //融资成本
        edtChenBen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String money=s.toString();
                changeEditTextData(money,"2");//2：融资成本
            }

        });
        //周期
        edtZhouQi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String money=s.toString();
                changeEditTextData(money,"3");//3：周期
            }

        });
        //其他
        edtOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String money=s.toString();
                changeEditTextData(money,"4");//4：其他
            }

        });
    }

    @Override
    public void initData() {

    }

    /**
     * The two id checks are separate ifs rather than else-if; a single view matches at most one of
     * them.
     */
    @Override
    public void onClick(View v) {
        //返回
        if(v.getId()==R.id.fram_tzgs_zqrz_back){
            // No setResult happens on this path, so the caller gets Android's default cancelled
            // result and no extras.
            finish();
        }

        //保存
        if(v.getId()==R.id.txt_tzgs_zqrz_save){
            // Only the amount is required; cost, period and other may come back as empty strings.
            if("".equals(edtJingE.getText().toString())){
                ToastUtils.showLongToast(TzgsZqrzActivity.this,"请输入融资金额!");
            }else{
            Intent intent=new Intent();
            intent.putExtra("strRzje",edtJingE.getText().toString());
            intent.putExtra("strRzcb",edtChenBen.getText().toString());
            intent.putExtra("strRzzq",edtZhouQi.getText().toString());
            intent.putExtra("strOther",edtOther.getText().toString());

            // Result code 510 and the four extra keys are what the calling screen must match on to
            // read these values.
            setResult(510,intent);
            finish();
            }
        }
    }

    /**
     * 格式化输入框中的内容
     * 防止出现.123
     * 出现00123
     * 123.12423等的情况
     * 只保留两位小数，融资成本不超过100
     * @param money
     * @param flag
     */
    private void changeEditTextData(String money, String flag){
        // Each watcher passes its field's text and a flag ("1" amount, "2" cost, "3" period, "4"
        // other) to pick the field to rewrite. Every setText below fires the same watcher again.
        // The rewritten text goes through these checks again until nothing changes, and
        // an empty field stops here.
        if(!"".equals(money)){
            //输入的如果是小数点
            if(money.startsWith(".")){
                // Text beginning with a dot is wiped entirely, e.g. ".5" becomes "". The emptied
                // field then re-enters the routine and stops at the empty check.
                if("1".equals(flag)){
                    edtJingE.setText("");
                }else if("2".equals(flag)){
                    edtChenBen.setText("");
                }else if("3".equals(flag)){
                    edtZhouQi.setText("");
                }else if("4".equals(flag)){
                    edtOther.setText("");
                }
            }else if(money.startsWith("0")&&money.length()>=2&&!".".equals(money.substring(1,2))){//第一个为0，长度大于等于2，且第二个不是小数点
                    // The leading 0 is dropped, so typing 5 after a lone 0 turns "05"
                    // into "5". The cursor goes to the end of the remaining text.
                    if("1".equals(flag)){
                        // setText puts the cursor at the start, so without this setSelection
                        // further typing would go in front of the digits. Repeated zeros fall away
                        // one per pass: "007" becomes "07", then "7".
                        edtJingE.setText(money.substring(1));
                        edtJingE.setSelection(edtJingE.getText().length());
                    }else if("2".equals(flag)){
                        edtChenBen.setText(money.substring(1));
                        edtChenBen.setSelection(edtChenBen.getText().length());
                    }else if("3".equals(flag)){
                        edtZhouQi.setText(money.substring(1));
                        edtZhouQi.setSelection(edtZhouQi.getText().length());
                    }else if("4".equals(flag)){
                        edtOther.setText(money.substring(1));
                        edtOther.setSelection(edtOther.getText().length());
                    }
            }else{
                //判断包含小数点‘.’
                if(money.contains(".")){
                    //那么久以“.”分割字符串
                    String[] allFirstSrt=money.split("\\.");
                    //第一个数字部分（整数）
                    //第二儿是小数部分
                    if(allFirstSrt.length>1&&allFirstSrt[1].length()>2){
                            // Worked case: "12.3456" splits into "12" and "3456"; four fraction
                            // digits are two too many, so two characters are cut from the end,
                            // giving "12.34". The rewrite fires the watcher again, and "34"
                            // passes.
                            if("1".equals(flag)){
                                //只保留两位小数
                                money=money.toString().subSequence(0,money.length()-(allFirstSrt[1].length()-2)).toString();
                                edtJingE.setText(money);
                                edtJingE.setSelection(money.length());
                            }else if("2".equals(flag)){
                                //只保留两位小数
                                money=money.toString().subSequence(0,money.length()-(allFirstSrt[1].length()-2)).toString();
                                // After truncation the cost is still compared with 100, e.g.
                                // "150.123" becomes "150.12" and then "100". The next pass sees
                                // "100", which is not above 100, so the rewriting ends there.
                                if(!"".equals(money)){
                                    if(Float.parseFloat(money)>100){
                                        money="100";
                                    }
                                }
                                edtChenBen.setText(money);
                                edtChenBen.setSelection(money.length());
                            }else if("3".equals(flag)){
                                //只保留两位小数
                                money=money.toString().subSequence(0,money.length()-(allFirstSrt[1].length()-2)).toString();
                                edtZhouQi.setText(money);
                                edtZhouQi.setSelection(money.length());
                            }else if("4".equals(flag)){
                                //只保留两位小数
                                money=money.toString().subSequence(0,money.length()-(allFirstSrt[1].length()-2)).toString();
                                edtOther.setText(money);
                                edtOther.setSelection(money.length());
                            }
                    }else{
                        // This branch covers decimals with at most two fraction digits, including
                        // a trailing dot such as "12.", because split drops the empty piece after
                        // it. Float.parseFloat accepts "12." as 12.0. Only the cost is checked
                        // here, e.g. "100.5" becomes "100"; the other fields are left untouched.
                        if("2".equals(flag)) {
                            if (Float.parseFloat(money) > 100) {
                                money = "100";
                                edtChenBen.setText(money);
                                edtChenBen.setSelection(money.length());
                            }
                        }
                    }

                }else{
                    // Whole numbers get the same cost cap, e.g. "250" becomes "100". Amount,
                    // period and other have no upper limit on this path.
                    if("2".equals(flag)) {
                        if (Float.parseFloat(money) > 100) {
                            money = "100";
                            edtChenBen.setText(money);
                            edtChenBen.setSelection(money.length());
                        }
                    }
                }
            }
        }


    }
}
