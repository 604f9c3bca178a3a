/*
 * Lets the user choose one of three options for who may contact them, and returns the choice to
 * the caller. Each option pairs a label in backTxt with a code "0", "1" or "2" in backTxtFlag. The
 * incoming "text" extra preselects the matching option, and each tap moves the green icon and
 * updates both fields. Save returns result 202 carrying "backtxt" and "txtFlag"; back closes
 * without a result.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;

public class WhoCanLianXiActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;//返回按钮
    private TextView txtSave;//保存按钮
    private LinearLayout layItem1;
    private ImageView imgItem1;
    private LinearLayout layItem2;
    private ImageView imgItem2;
    private LinearLayout layItem3;
    private ImageView imgItem3;

    /**
     * Label of the selected option, sent back as "backtxt"; stays "" until a known code arrives or
     * an item is tapped.
     */
    private String backTxt = "";//存储选中的信息
    /**
     * Code of the selected option, sent back as "txtFlag"; its value always matches the label in
     * backTxt.
     */
    private String backTxtFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_skylx_back);
        txtSave = (TextView) findViewById(R.id.txt_skylx_save);
        layItem1 = (LinearLayout) findViewById(R.id.lay_skylx_item1);
        imgItem1 = (ImageView) findViewById(R.id.img_skylx_part1);
        layItem2 = (LinearLayout) findViewById(R.id.lay_skylx_item2);
        imgItem2 = (ImageView) findViewById(R.id.img_skylx_part2);
        layItem3 = (LinearLayout) findViewById(R.id.lay_skylx_item3);
        imgItem3 = (ImageView) findViewById(R.id.img_skylx_part3);
        framBack.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        layItem1.setOnClickListener(this);
        layItem2.setOnClickListener(this);
        layItem3.setOnClickListener(this);
        //回显信息
        backTxtFlag = getIntent().getStringExtra("text");
        // Each branch greens exactly one icon and grays the other two, so one option shows as
        // selected.
        if ("0".equals(backTxtFlag)) {
            imgItem1.setImageResource(R.mipmap.green_group);
            imgItem2.setImageResource(R.mipmap.gray_group);
            imgItem3.setImageResource(R.mipmap.gray_group);
            backTxt = "所有人";
        } else if ("1".equals(backTxtFlag)) {
            imgItem1.setImageResource(R.mipmap.gray_group);
            imgItem2.setImageResource(R.mipmap.green_group);
            imgItem3.setImageResource(R.mipmap.gray_group);
            backTxt = "仅私信";
        } else if ("2".equals(backTxtFlag)) {
            imgItem1.setImageResource(R.mipmap.gray_group);
            imgItem2.setImageResource(R.mipmap.gray_group);
            imgItem3.setImageResource(R.mipmap.green_group);
            // An unknown or missing code leaves every icon as set in the layout and backTxt as "".
            backTxt = "仅直融和授权";
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_who_can_lian_xi;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_skylx_back://点击返回按钮
                finish();
                break;
            // Each tap sets the label and the code together, so the two returned values stay
            // paired.
            case R.id.lay_skylx_item1://所有人
                imgItem1.setImageResource(R.mipmap.green_group);
                imgItem2.setImageResource(R.mipmap.gray_group);
                imgItem3.setImageResource(R.mipmap.gray_group);
                backTxt = "所有人";
                backTxtFlag = "0";
                break;
            case R.id.lay_skylx_item2://仅私信
                imgItem1.setImageResource(R.mipmap.gray_group);
                imgItem2.setImageResource(R.mipmap.green_group);
                imgItem3.setImageResource(R.mipmap.gray_group);
                backTxt = "仅私信";
                backTxtFlag = "1";
                break;
            case R.id.lay_skylx_item3://仅直融和授权
                imgItem1.setImageResource(R.mipmap.gray_group);
                imgItem2.setImageResource(R.mipmap.gray_group);
                imgItem3.setImageResource(R.mipmap.green_group);
                backTxt = "仅直融和授权";
                backTxtFlag = "2";
                break;
            case R.id.txt_skylx_save://点击保存按钮
                Intent intent = new Intent();
                intent.putExtra("backtxt", backTxt);
                intent.putExtra("txtFlag", backTxtFlag);
                // Result code 202 returns both extras; leaving through the back button returns no
                // result, so the caller keeps its old value.
                setResult(202, intent);
                finish();
                break;

        }
    }
}
