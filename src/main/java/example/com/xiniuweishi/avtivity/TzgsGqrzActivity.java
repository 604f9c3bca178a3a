/*
 * Collects three text entries (amount, ratio and other notes) and returns them to the caller. Each
 * field's watcher passes its text and a field code, "1", "2" or "3", to changeEditTextData, which
 * rewrites that field in place. A leading dot is cleared, a leading zero before a digit is
 * dropped, decimals are cut to two places and the ratio field is capped at 100. Save requires a
 * non-empty amount and returns all three texts with result code 512.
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
 * @Desc 投资概算    股权融资
 */
public class TzgsGqrzActivity extends BaseActivity implements View.OnClickListener{
    private FrameLayout framBack;
    private TextView txtSave;
    /**
     * Amount, ratio and other field; their watchers pass codes "1", "2" and "3".
     */
    private EditText edtJingE,edtBiLi,edtOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tzgs_gqrz;
    }

    @Override
    public void initView() {
        framBack = (FrameLayout)findViewById(R.id.fram_tzgs_gqrz_back);
        txtSave = (TextView)findViewById(R.id.txt_tzgs_gqrz_save);

        edtJingE = (EditText)findViewById(R.id.edt_gqrz_rzje);
        edtBiLi = (EditText)findViewById(R.id.edt_gqrz_cgbl);
        edtOther = (EditText)findViewById(R.id.edt_gqrz_other);
        framBack.setOnClickListener(this);
        txtSave.setOnClickListener(this);

        /**
         * 输入融资金额
         */
        edtJingE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sText = s.toString();
                // Code "1" makes changeEditTextData act on edtJingE.
                changeEditTextData(sText,"1");
            }
        });

        /**
         * 出让股权比例
         */
        edtBiLi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String eText = s.toString();
                changeEditTextData(eText,"2");
            }
        });

        /**
         * 其他说明
         */
        edtOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String oText = s.toString();
                // The free-text field gets the same numeric rules as the others, e.g. a leading
                // "." clears it.
                changeEditTextData(oText,"3");
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.fram_tzgs_gqrz_back){
            finish();
        }
        // Only the amount is required; an empty ratio or other field is returned as an empty
        // string.
        if(v.getId() == R.id.txt_tzgs_gqrz_save){
            if("".equals(edtJingE.getText().toString())){
                ToastUtils.showLongToast(TzgsGqrzActivity.this, "请输入融资金额!");
            }else{
                Intent intent = new Intent();
                intent.putExtra("strRzje",edtJingE.getText().toString());
                intent.putExtra("strCgbl",edtBiLi.getText().toString());
                intent.putExtra("strOther",edtOther.getText().toString());
                // The caller reads result code 512 and the keys strRzje, strCgbl and strOther.
                setResult(512,intent);
                finish();
            }
        }
    }

    /**
     * edtext点击输入时的监听   shiyongSting为输入的内容
     */
    private void changeEditTextData(String shiyongSting,String flag){
        // setText here fires the watcher again with the new text, which goes through these checks
        // again until nothing changes, e.g. "05" becomes "5" and "100" stays "100".
        if(!"".equals(shiyongSting)){
            // A leading dot empties the field; the watcher then sees "" and does nothing more.
            if(shiyongSting.startsWith(".")){	//第一个字符为.时，清空输入框
                if("1".equals(flag)){
                    edtJingE.setText("");
                }else if("2".equals(flag)){
                    edtBiLi.setText("");
                }else if("3".equals(flag)){
                    edtOther.setText("");
                }
            }else if(shiyongSting.startsWith("0") && shiyongSting.length()>=2 && !".".equals(shiyongSting.substring(1,2))){
                // 以0开头且第二位不是.时，去掉开头的0
                if("1".equals(flag)){
                    // Removes one zero per pass, so "007" becomes "07" and then "7"; "0.5" is kept
                    // because its second character is ".".
                    edtJingE.setText(shiyongSting.substring(1));
                    edtJingE.setSelection(edtJingE.getText().length());
                }else if("2".equals(flag)){
                    edtBiLi.setText(shiyongSting.substring(1));
                    edtBiLi.setSelection(edtBiLi.getText().length());
                }else if("3".equals(flag)){
                    edtOther.setText(shiyongSting.substring(1));
                    edtOther.setSelection(edtOther.getText().length());
                }
            }else{
                if(shiyongSting.contains(".")){
                    String[] mStrArray = shiyongSting.split("\\.");
                    // split drops a trailing empty part, so "12." has one element and falls to the
                    // else branch.
                    if(mStrArray.length>1 && mStrArray[1].length()>2){//小数点后超过两位时截断
                        if("1".equals(flag)){
                            // Cuts the extra decimals from the end: "12.345" has three, so one
                            // character goes and "12.34" remains.
                            String adItemString = shiyongSting.toString().subSequence(0, shiyongSting.length()-(mStrArray[1].length()-2)).toString();
                            edtJingE.setText(adItemString);
                            edtJingE.setSelection(adItemString.length());
                        }else if("2".equals(flag)){
                            String adItemString = shiyongSting.toString().subSequence(0, shiyongSting.length()-(mStrArray[1].length()-2)).toString();
                            // Ratio field: the truncated value is capped, e.g. "123.456" becomes
                            // "123.45", which is over 100, so "100" is shown.
                            String mString = "100";
                            if("".equals(adItemString) || !(Float.parseFloat(adItemString)>100)){
                                mString = adItemString;
                            }
                            edtBiLi.setText(mString);
                            edtBiLi.setSelection(mString.length());
                        }else if("3".equals(flag)){
                            String adItemString = shiyongSting.toString().subSequence(0, shiyongSting.length()-(mStrArray[1].length()-2)).toString();
                            edtOther.setText(adItemString);
                            edtOther.setSelection(adItemString.length());
                        }
                    }else{//小数点后两位以内

                        if("2".equals(flag)){
                            // Ratio with at most two decimals, e.g. "100.5" is over 100 and
                            // becomes "100"; selection 3 puts the cursor after that text.
                            if(Float.parseFloat(shiyongSting)>100){
                                edtBiLi.setText("100");
                                edtBiLi.setSelection(3);
                            }
                        }
                    }
                }else{
                    // Input without a dot; only the ratio field is capped, so "150" becomes "100"
                    // there while the amount keeps "150".
                    if("2".equals(flag)){
                        if(Float.parseFloat(shiyongSting)>100){
                            edtBiLi.setText("100");
                            edtBiLi.setSelection(3);
                        }
                    }
                }
            }
        }
    }
}
