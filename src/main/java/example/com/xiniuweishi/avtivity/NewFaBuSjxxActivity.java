/*
 * Collects the business-opportunity details of a new posting by sending the user to picker screens
 * and keeping each picked value in static AppConfig fields. Each row opens its picker with request
 * code 600, and onActivityResult tells the pickers apart by their result codes, updating both the
 * static field and the matching label. initView redraws the labels from those statics, so choices
 * survive leaving and reopening this screen. Saving finishes with result code 106 and an empty
 * Intent, so the caller has to read the statics.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

/**
 * A single click handler serves the back button, the three picker rows and the save button, and it
 * dispatches on the view id.
 */
public class NewFaBuSjxxActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framSave;
    private LinearLayout layItemOne, layItemTwo, layItemDiQu;
    private TextView txtInfoOne, txtInfoTwo, txtInfoDiQu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_new_fa_bu_sjxx;
    }

    @Override
    public void initView() {
        framBack = findViewById(R.id.fram_fbsj_sjxx_back);
        layItemOne = findViewById(R.id.lay_fbsj_sjxx_one);
        txtInfoOne = findViewById(R.id.txt_fbsj_sjxx_info);
        layItemTwo = findViewById(R.id.lay_fbsj_sjxx_two);
        txtInfoTwo = findViewById(R.id.lay_fbsj_sjxx_info);
        layItemDiQu = findViewById(R.id.lay_fbsj_sjxx_diqu);
        txtInfoDiQu = findViewById(R.id.txt_fbsj_sjxx_diqu);
        framSave = findViewById(R.id.fram_newfb_sjxx_save);
        framBack.setOnClickListener(this);
        layItemOne.setOnClickListener(this);
        layItemTwo.setOnClickListener(this);
        layItemDiQu.setOnClickListener(this);
        framSave.setOnClickListener(this);
        // An empty stored name means nothing has been picked yet, so the label shows a placeholder
        // prompt in its layout color; a picked value is drawn in white.
        if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME1)) {
            txtInfoOne.setText(AppConfig.NEW_FABU_ITEM_NAME1);
            txtInfoOne.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            txtInfoOne.setText("请输入合作主体企业名称");
        }
        if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME2)) {
            txtInfoTwo.setText(AppConfig.NEW_FABU_ITEM_NAME2);
            txtInfoTwo.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            txtInfoTwo.setText("请选择商机合作类型");
        }
        if (!"".equals(AppConfig.NEW_FABU_DIQU_NAME)) {
            txtInfoDiQu.setText(AppConfig.NEW_FABU_DIQU_NAME);
            txtInfoDiQu.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            txtInfoDiQu.setText("请选择所在地区");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.fram_fbsj_sjxx_back:
                finish();
                break;
            case R.id.lay_fbsj_sjxx_one://企业名称
                intent = new Intent(NewFaBuSjxxActivity.this, SearchInfoActivity.class);
                // All three pickers share request code 600, so onActivityResult cannot tell them
                // apart by request code and relies on the result code each picker returns.
                startActivityForResult(intent, 600);
                break;
            case R.id.lay_fbsj_sjxx_two://商机合作类型
                intent = new Intent(NewFaBuSjxxActivity.this, FbXmlyActivity.class);
                intent.putExtra("flag", "fbdt_hangye");
                startActivityForResult(intent, 600);
                break;
            case R.id.lay_fbsj_sjxx_diqu://地区
                intent = new Intent(NewFaBuSjxxActivity.this, ProjectAreaActivity.class);
                intent.putExtra("flag", "");
                startActivityForResult(intent, 600);
                break;
            case R.id.fram_newfb_sjxx_save:
                // Saving is refused only when both the company name and its stored id are empty;
                // the type and region rows are not checked here.
                if ("".equals(AppConfig.NEW_FABU_ITEM_NAME1) && "".equals(AppConfig.NEW_FABU_ITEM_ID1)) {
                    ToastUtils.showLongToast(NewFaBuSjxxActivity.this, "请完整填写商机信息！");
                    return;
                }
                Intent intent1 = new Intent();
                setResult(106, intent1);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than 101, 104 and 107, including a cancelled picker, fall through the
        // switch and change nothing.
        if (requestCode == 600) {
            switch (resultCode) {
                case 101:
                    // Code 101 fills the second row, keeping both the id and the display name and
                    // also showing the name on its label.
                    AppConfig.NEW_FABU_ITEM_ID2 = data.getStringExtra("itemId");
                    AppConfig.NEW_FABU_ITEM_NAME2 = data.getStringExtra("strXmly");
                    txtInfoTwo.setText(AppConfig.NEW_FABU_ITEM_NAME2);
                    txtInfoTwo.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 104://企业名称
                    // Code 104 stores only a name for the first row; no id is read from the result
                    // here.
                    AppConfig.NEW_FABU_ITEM_NAME1 = data.getStringExtra("comName");
                    txtInfoOne.setText(AppConfig.NEW_FABU_ITEM_NAME1);
                    txtInfoOne.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 107://地区
                    AppConfig.NEW_FABU_DIQU_ID = data.getStringExtra("cityId");
                    AppConfig.NEW_FABU_DIQU_NAME = data.getStringExtra("strArea");
                    txtInfoDiQu.setText(AppConfig.NEW_FABU_DIQU_NAME);
                    txtInfoDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    // Code 107 also keeps latitude and longitude, stored as strings just as
                    // received, with no parsing.
                    AppConfig.NEW_FABU_DIQU_LAT = data.getStringExtra("strLat");
                    AppConfig.NEW_FABU_DIQU_LNG = data.getStringExtra("strLng");
                    break;
            }
        }
    }

    @Override
    public void initData() {

    }
}
