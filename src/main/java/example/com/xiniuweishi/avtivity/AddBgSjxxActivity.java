/*
 * Collects a parcel recipient's name, phone and address plus a copy count, and hands them back to
 * the calling activity. initView binds the views and attaches every listener. The minus and plus
 * buttons read the count from txtNumber's text and write the new value to both txtNumber and
 * strNumber. Save checks the three fields in order and returns them with strNumber under result
 * code 106.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

public class AddBgSjxxActivity extends BaseActivity{

    private FrameLayout  framBack;

    private ImageView    imgJianShao;
    private ImageView    imgZengJia;
    private TextView     txtNumber;

    /**
     * The count returned as "count" on save. It stays "1" until a button is pressed, whatever
     * txtNumber shows, and the minus button never sets it below "1".
     */
    private String       strNumber = "1";

    private EditText     edtName;
    private EditText     edtPhone;
    private EditText     edtAddress;

    private FrameLayout   framSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_add_bg_sjxx;
    }

    @Override
    public void initView() {
        framBack      = findViewById(R.id.fram_tjsjxx_back);
        imgJianShao   = findViewById(R.id.img_bgsl_jian);
        txtNumber     = findViewById(R.id.txt_bgsl_number);
        imgZengJia    = findViewById(R.id.img_bgsl_jia);

        edtName       = findViewById(R.id.edt_qyjdbg_sjr_name);
        edtPhone      = findViewById(R.id.edt_qyjdbg_sjr_phone);
        edtAddress    = findViewById(R.id.edt_qyjdbg_sjr_dizhi);
        framSave      = findViewById(R.id.fram_qyjdbg_sjrxx_save);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgJianShao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is re-read from the displayed text on every click, so txtNumber is the
                // working value. parseInt throws NumberFormatException if that text is not an
                // integer.
                int number = Integer.parseInt(txtNumber.getText().toString());

                number = number - 1;
                strNumber  = String.valueOf(number);

                // Clamps at 1. From "1", number becomes 0, strNumber is reset to "1" and the
                // display stays at 1. From "2", number is 1 and is kept.
                if(number <1){
                    strNumber = "1";
                }

                txtNumber.setText(strNumber);
                // At 1 or below the minus icon switches to bgnum_js_icon. The plus handler
                // switches it back to bgnum_js_icon2 once the count exceeds 1.
                if(number <= 1){
                    imgJianShao.setImageResource(R.mipmap.bgnum_js_icon);
                }
            }
        });

        imgZengJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.parseInt(txtNumber.getText().toString());
                // No upper limit is applied: "1" becomes "2", "2" becomes "3", and so on.
                number = number + 1;
                strNumber = String.valueOf(number);
                txtNumber.setText(strNumber);

                if(number >1){
                    imgJianShao.setImageResource(R.mipmap.bgnum_js_icon2);
                }
            }
        });

        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each check is an exact empty-string test, so whitespace-only input passes. The
                // first empty field shows its toast and stops the save.
                if("".equals(edtName.getText().toString())){
                    ToastUtils.showLongToast(AddBgSjxxActivity.this,"请填写收件人姓名！");
                    return;
                }

                if("".equals(edtPhone.getText().toString())){
                    ToastUtils.showLongToast(AddBgSjxxActivity.this,"请填写收件人联系电话！");
                    return;
                }

                if("".equals(edtAddress.getText().toString())){
                    ToastUtils.showLongToast(AddBgSjxxActivity.this,"请填写收件详细地址！");
                    return;
                }

                // The extras keys "name", "phone", "address" and "count" and result code 106 are
                // what the caller must read in its onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("name",edtName.getText().toString());
                intent.putExtra("phone",edtPhone.getText().toString());
                intent.putExtra("address",edtAddress.getText().toString());
                intent.putExtra("count",strNumber);

                AddBgSjxxActivity.this.setResult(106,intent);
                AddBgSjxxActivity.this.finish();

            }
        });
    }

    @Override
    public void initData() {

    }
}
