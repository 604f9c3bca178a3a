/*
 * Collects a partner name, an area and a branch name, then hands them back to the caller. The name
 * and area come from SearchInfoActivity and ProjectAreaActivity; both are launched with request
 * code 342 and told apart by the result code they return. With "flag" 55201 or 55202 the labels
 * switch to insurance wording, and the validation toasts reuse those labels. Confirm returns
 * result 128 with extras "name", "diqu" and "zhihang".
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

public class AddHeZuoYinHangActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack,framConfim;
    private LinearLayout layName,layDiQu;
    private TextView txtTitle,txtTitle1,txtTitle2,txtTitle3,txtName,txtDiQu;
    private EditText editText;//支行名称
    /**
     * Both start empty; the confirm handler treats "" as not yet picked.
     */
    private String name = "",diQuId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_add_he_zuo_yin_hang;
    }

    @Override
    public void initView() {
        framBack = findViewById(R.id.fram_tjhzyh_back);
        txtTitle = findViewById(R.id.txt_add_yh_title);
        layName = findViewById(R.id.lay_tjhzyh_name);
        txtTitle1 = findViewById(R.id.txt_tjhzyh_title1);
        txtName = findViewById(R.id.txt_tjhzyh_name);
        layDiQu = findViewById(R.id.lay_tjhzyh_diqu);
        txtTitle2 = findViewById(R.id.txt_tjhzyh_title2);
        txtDiQu = findViewById(R.id.txt_tjhzyh_diqu);
        txtTitle3 = findViewById(R.id.txt_tjhzyh_title3);
        editText = findViewById(R.id.edt_dbjgrz_zhmc);//支行名称
        framConfim = findViewById(R.id.fram_tjhzyh_confim);

        framBack.setOnClickListener(this);
        layName.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        framConfim.setOnClickListener(this);
        String flag = getIntent().getStringExtra("flag");
        // Either flag value relabels the title, the three field captions, both pickers' prompts
        // and the branch hint.
        if("55201".equals(flag) || "55202".equals(flag)){
            txtTitle.setText("添加合作财险");
            txtTitle1.setText("合作财险名称");
            txtName.setText("选择合作财险名称");
            txtTitle2.setText("合作财险所属地区");
            txtDiQu.setText("选择合作机构所属地区");
            txtTitle3.setText("合作财险网点名称");
            editText.setHint("例如:中国人保西安市曲江示范区营业部");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_tjhzyh_back:
                finish();
                break;
            case R.id.fram_tjhzyh_confim:
                // Toasts reuse the current label text. Under flag 55201, "请" plus "选择合作财险名称" gives
                // "请选择合作财险名称".
                if("".equals(name))
                {
                    ToastUtils.showLongToast(AddHeZuoYinHangActivity.this,"请"+txtName.getText().toString());
                    return;
                }
                // Checks run in order: name, area, branch. The first empty one stops the confirm
                // with a toast.
                if("".equals(diQuId))
                {
                    ToastUtils.showLongToast(AddHeZuoYinHangActivity.this,"请"+txtDiQu.getText().toString());
                    return;
                }
                if("".equals(editText.getText().toString()))
                {
                    ToastUtils.showLongToast(AddHeZuoYinHangActivity.this,"请输入"+txtTitle3.getText().toString());
                    return;
                }
                // The branch name is read again here, so it matches what was just checked as
                // non-empty.
                Intent intent = new Intent();
                intent.putExtra("name",name);
                intent.putExtra("diqu",diQuId);
                intent.putExtra("zhihang",editText.getText().toString());
                setResult(128,intent);
                finish();
                break;
            case R.id.lay_tjhzyh_diqu://所属地区
                Intent intent1 = new Intent(this, ProjectAreaActivity.class);
                // Both pickers get an empty flag and the same request code 342; onActivityResult
                // separates them by result code.
                intent1.putExtra("flag", "");
                startActivityForResult(intent1, 342);
                break;
            case R.id.lay_tjhzyh_name:
                Intent intent2 = new Intent(this, SearchInfoActivity.class);
                intent2.putExtra("flag", "");
                startActivityForResult(intent2, 342);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Result 107 comes back with the area text in "strArea" and its id in "cityId"; result
            // 104 comes back with "comName".
            if (requestCode == 342) {//所属地区
                if(resultCode == 107)
                {
                    String content = data.getStringExtra("strArea");
                    // diQuId is stored even when strArea is empty; the label changes to white text
                    // only for non-empty text, so it then keeps the prompt.
                    diQuId = data.getStringExtra("cityId");
                    if (content != null && !"".equals(content)) {
                        txtDiQu.setText(content);
                        txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }else if(resultCode == 104)
                {
                    // name is assigned straight from the extra, while the label and its white
                    // colour change only for a non-empty value.
                    name = data.getStringExtra("comName");
                    if (name != null && !"".equals(name)) {
                        txtName.setText(name);
                        txtName.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }

            }
    }
}
