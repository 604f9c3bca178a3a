/*
 * A screen holding a form of text fields, three image views, a counter text and back and submit
 * buttons. It sets its own content view and status bar styling in onCreate rather than going
 * through BaseActivity. The activity itself is the single click listener for back, the three
 * images and submit.
 */
package example.com.xiniuweishi.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.util.UtilsStyle;

public class LhygywActivity extends FragmentActivity implements View.OnClickListener {
    private FrameLayout framBack;
    private ImageView imgYyzz;
    private EditText edtQymc;
    private EditText edtXydm;
    private EditText edtKhh;
    private EditText edtKhzh;
    private EditText edtYgrs;
    private ImageView imgSfz1;
    private ImageView imgSfz2;
    private EditText edtQyfr;
    private EditText edtFrSfzh;
    private EditText edtFzrName;
    private EditText edtFzrPhone;
    private EditText edtMiaoShu;
    private TextView txtNumber;
    private FrameLayout framSumbit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views in it.
        setContentView(R.layout.activity_lhygyw);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Looks up every form view and registers this activity on back, the three images and submit.
     * The text fields get no listeners here.
     */
    public void initView() {
        framBack = findViewById(R.id.fram_lhyg_back);
        imgYyzz = findViewById(R.id.img_lhyg_yyzz);
        edtQymc = findViewById(R.id.edt_lhyg_qymc);
        edtXydm = findViewById(R.id.edt_lhyg_xydm);
        edtKhh = findViewById(R.id.edt_lhyg_khh);
        edtKhzh = findViewById(R.id.edt_lhyg_khzh);
        edtYgrs = findViewById(R.id.edt_lhyg_ygrs);
        framBack.setOnClickListener(this);
        imgYyzz.setOnClickListener(this);
        imgSfz1 = findViewById(R.id.img_sfz_touxiang);
        imgSfz2 = findViewById(R.id.img_sfz_guohui);
        edtQyfr = findViewById(R.id.edt_lhyg_qyfr);
        edtFrSfzh = findViewById(R.id.edt_lhyg_sfzh);
        imgSfz1.setOnClickListener(this);
        imgSfz2.setOnClickListener(this);
        edtFzrName = findViewById(R.id.edt_lhyg_fzrxm);
        edtFzrPhone = findViewById(R.id.edt_lhyg_fzrdh);
        edtMiaoShu = findViewById(R.id.edt_lhyg_miaoshu);
        txtNumber = findViewById(R.id.txt_lhyg_ms_num);
        framSumbit = findViewById(R.id.fram_lhyg_tijiao);
        framSumbit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back id has a case. Clicks from the images and the submit button reach this
        // switch but match no case, so nothing happens.
        switch (v.getId()) {
            case R.id.fram_lhyg_back:
                finish();
                break;
        }
    }
}
