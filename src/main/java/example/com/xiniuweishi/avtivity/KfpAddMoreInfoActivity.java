/*
 * A form for phone, address, bank name and bank account number: the fields are prefilled from the
 * starting intent, and confirm returns all four to the caller with result code 202 and closes.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;

/**
 * 填写电话、地址及开户银行信息
 */
public class KfpAddMoreInfoActivity extends BaseActivity {
    private FrameLayout framBack;
    private EditText edtPhoneNum;
    private EditText edtAddress;
    private EditText edtYingHang;
    private EditText edtYhNum;
    private FrameLayout framConfim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_kfp_add_more_info;
    }

    @Override
    public void initView() {
        framBack = findViewById(R.id.fram_kfp_moreinfo_back);
        edtPhoneNum = findViewById(R.id.edt_kfp_moreinfo_phone);
        edtAddress = findViewById(R.id.edt_kfp_moreinfo_address);
        edtYingHang = findViewById(R.id.edt_kfp_moreinfo_khyh);
        edtYhNum = findViewById(R.id.edt_kfp_moreinfo_yhnum);
        framConfim = findViewById(R.id.fram_kfp_moreinfo_confim);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setResult, so the caller gets a canceled result and no data.
                finish();
            }
        });
        framConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("phone", edtPhoneNum.getText().toString());
                intent.putExtra("address", edtAddress.getText().toString());
                intent.putExtra("bank", edtYingHang.getText().toString());
                intent.putExtra("bankAccount", edtYhNum.getText().toString());
                // The outgoing keys differ from the incoming ones ("bank" and "bankAccount" rather
                // than "bankName" and "bankNumber"), so the caller must read these names. Values
                // are sent as typed, including empty strings.
                setResult(202, intent);
                finish();
            }
        });
        Intent intent = getIntent();
        String phone = intent.getStringExtra("phone");
        String address = intent.getStringExtra("address");
        String bankName = intent.getStringExtra("bankName");
        String bankNumber = intent.getStringExtra("bankNumber");
        // A missing extra gives null, which the EditText shows as an empty field.
        edtPhoneNum.setText(phone);
        edtAddress.setText(address);
        edtYingHang.setText(bankName);
        edtYhNum.setText(bankNumber);
    }

    /**
     * Nothing is loaded here, because all values arrive through the intent in initView.
     */
    @Override
    public void initData() {

    }
}
