/*
 * Payment-method screen where three checkboxes behave as a single choice. Checking one records its
 * code in flag ("1", "2" or "3") and unchecks the other two. The pay area only reacts when flag is
 * "3", opening DuiGongZhuanZhangActivity. initView checks the first box after the listeners are
 * attached, so flag starts as "1". initData does nothing.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;

public class QuZhiFuActivity extends BaseActivity {
    private FrameLayout framBack;
    private FrameLayout framZhiFu;
    private TextView txtTitle1;
    private TextView txtTitle2;
    private TextView txtInfo1;
    private TextView txtInfo2;
    private TextView txtMoney;
    private CheckBox checkBoxWx;
    private CheckBox checkBoxZfb;
    private CheckBox checkBoxDgzz;
    /**
     * The code of the most recently checked payment box.
     */
    private String flag = "";

    @Override
    public int intiLayout() {
        return R.layout.activity_qu_zhi_fu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        framBack = findViewById(R.id.fram_order_qzf_back);
        framZhiFu = findViewById(R.id.fram_order_zhifu);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuZhiFuActivity.this.finish();
            }
        });

        framZhiFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With flag "1" or "2" the tap has no effect.
                if ("3".equals(flag)) {
                    Intent intent = new Intent(QuZhiFuActivity.this, DuiGongZhuanZhangActivity.class);
                    startActivity(intent);
                }

            }
        });
        txtTitle1 = findViewById(R.id.txt_zf_dd_title);
        txtInfo1 = findViewById(R.id.txt_zf_dd_info);
        txtTitle2 = findViewById(R.id.txt_zf_dd_title2);
        txtInfo2 = findViewById(R.id.txt_zf_dd_info2);
        txtMoney = findViewById(R.id.txt_zf_dd_money);
        checkBoxWx = findViewById(R.id.check_box_zf_wx);
        checkBoxZfb = findViewById(R.id.check_box_zf_zfb);
        checkBoxDgzz = findViewById(R.id.check_box_zf_dgzz);
        checkBoxWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check acts; unchecking neither clears flag nor re-checks another box, so
                // flag keeps the last chosen code.
                if (isChecked) {
                    flag = "1";
                    // Unchecking the other boxes fires their listeners with isChecked false, which
                    // return at once, so the calls do not cascade.
                    checkBoxZfb.setChecked(false);
                    checkBoxDgzz.setChecked(false);
                }
            }
        });
        checkBoxZfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    flag = "2";
                    checkBoxWx.setChecked(false);
                    checkBoxDgzz.setChecked(false);
                }
            }
        });
        checkBoxDgzz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    flag = "3";
                    checkBoxWx.setChecked(false);
                    checkBoxZfb.setChecked(false);
                }
            }
        });

        // Runs after every listener is attached, so the first listener fires and sets flag to "1"
        // as the default.
        checkBoxWx.setChecked(true);




    }

    @Override
    public void initData() {

    }
}
