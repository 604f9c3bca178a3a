/*
 * Collects basic details for a publishing form and writes each picked value into static fields on
 * AppConfig (category id and name, area id, name and coordinates, address), so the values outlive
 * this screen. Each row opens a picker with request code 400, and onActivityResult sorts the
 * replies by result code: 126 for the category, 107 for the area and 110 for the map position. The
 * precise position can only be chosen after an area, because the area's name and coordinates seed
 * the map screen. Save returns 106 to the caller and closes.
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
 * 功能描述：发布招商基本信息页面
 */
public class FaBuZsJbxxActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framSave;

    private LinearLayout layItemOne, layItemTwo, layItemThree, layItemDiQu, layItemAddress;
    private TextView txtInfoOne, txtInfoTwo, txtInfoThree, txtInfoDiQu, txtInfoAddress;

    /**
     * Detail address from the map picker; reset to "" whenever a new area is chosen and copied
     * into AppConfig.NEW_FABU_ADDRESS_NAME each time it changes.
     */
    private String strWeiZhi = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fa_bu_zs_jbxx;
    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_fbzs_jbxx_back);
        layItemOne = (LinearLayout) findViewById(R.id.lay_fbzs_jbxx_one);
        txtInfoOne = (TextView) findViewById(R.id.txt_fbzs_jbxx_zl);
        layItemTwo = (LinearLayout) findViewById(R.id.lay_fbzs_jbxx_two);
        txtInfoTwo = (TextView) findViewById(R.id.txt_fbzs_jbxx_lb);
        layItemThree = (LinearLayout) findViewById(R.id.lay_fbzs_jbxx_three);
        txtInfoThree = (TextView) findViewById(R.id.txt_fbzs_jbxx_ld);
        layItemDiQu = (LinearLayout) findViewById(R.id.lay_fbzs_jbxx_diqu);
        txtInfoDiQu = (TextView) findViewById(R.id.txt_fbzs_jbxx_dq);
        layItemAddress = (LinearLayout) findViewById(R.id.lay_fbzs_jbxx_wz);
        txtInfoAddress = (TextView) findViewById(R.id.txt_fbzs_jbxx_wz);
        framSave = (FrameLayout) findViewById(R.id.fram_zsfb_jbxx_save);

        framBack.setOnClickListener(this);
        layItemOne.setOnClickListener(this);
        layItemTwo.setOnClickListener(this);
        layItemThree.setOnClickListener(this);
        layItemDiQu.setOnClickListener(this);
        layItemAddress.setOnClickListener(this);
        framSave.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_fbzs_jbxx_back:
                finish();
                break;
            case R.id.lay_fbzs_jbxx_two: // 类别
                Intent to_zccs = new Intent(this, ZccsChoiceGridItemActivity.class);
                to_zccs.putExtra("flag", "zhaoShang_zslb");
                // Every picker shares request code 400, so the pickers are told apart only by the
                // result code they send back.
                startActivityForResult(to_zccs, 400);
                break;
            case R.id.lay_fbzs_jbxx_three: // 亮点
                Intent to_zt = new Intent(this, AddLdLabelActivity.class);
                to_zt.putExtra("flag", "zhaoShang_light");
                startActivityForResult(to_zt, 400);
                break;
            case R.id.lay_fbzs_jbxx_diqu: // 项目所在地
                Intent to_map_pos = new Intent(this, ProjectAreaActivity.class);
                to_map_pos.putExtra("flag", "");
                startActivityForResult(to_map_pos, 400);
                break;
            case R.id.lay_fbzs_jbxx_wz: // 具体位置
                // The check reads the static area name, so an area picked on an earlier visit to
                // this screen also unlocks the map.
                if ("".equals(AppConfig.NEW_FABU_DIQU_NAME)) {
                    ToastUtils.showLongToast(this, "请选择项目所在地区!");
                } else {
                    Intent to_type = new Intent(this, MyGdMapNoLocationActivity.class);
                    to_type.putExtra("Flag", "ziChanJiaoYi");
                    to_type.putExtra("Area", AppConfig.NEW_FABU_DIQU_NAME);
                    to_type.putExtra("strLat", AppConfig.NEW_FABU_DIQU_LAT);
                    to_type.putExtra("strLng", AppConfig.NEW_FABU_DIQU_LNG);
                    startActivityForResult(to_type, 400);
                }
                break;
            case R.id.fram_zsfb_jbxx_save: // 保存
                // Save is refused only when both the category name and its id are still empty;
                // otherwise it reports 106 and closes, leaving the picked values in AppConfig.
                if ("".equals(AppConfig.NEW_FABU_ITEM_NAME1) && "".equals(AppConfig.NEW_FABU_ITEM_ID1)) {
                    ToastUtils.showLongToast(this, "请完整填写招商信息！");
                } else {
                    setResult(106, new Intent());
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 400) {
            // Any other result code, including a cancelled picker, changes nothing.
            switch (resultCode){
                case 126:
                    String item2 = data.getStringExtra("item");
                    // A null or empty item keeps the previous choice as it was, both on screen and
                    // in AppConfig.
                    if (item2 != null && !"".equals(item2)) {
                        txtInfoTwo.setText(item2);
                        txtInfoTwo.setTextColor(Color.parseColor("#FFFFFF"));
                        AppConfig.NEW_FABU_ITEM_ID1 = data.getStringExtra("id");
                        AppConfig.NEW_FABU_ITEM_NAME1 = item2;
                    }
                    break;
                case 107:
                    // A new area clears the previous precise position: the address row goes back
                    // to its prompt text and grey colour, and the stored address is emptied, so a
                    // spot from the old area is not kept.
                    AppConfig.NEW_FABU_DIQU_ID = data.getStringExtra("cityId");
                    AppConfig.NEW_FABU_DIQU_NAME = data.getStringExtra("strArea");
                    txtInfoDiQu.setText(AppConfig.NEW_FABU_DIQU_NAME);
                    txtInfoDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    AppConfig.NEW_FABU_DIQU_LAT = data.getStringExtra("strLat");
                    AppConfig.NEW_FABU_DIQU_LNG = data.getStringExtra("strLng");
                    txtInfoAddress.setText("请在地图上选择具体位置");
                    txtInfoAddress.setTextColor(Color.parseColor("#565B67"));
                    strWeiZhi = "";
                    AppConfig.NEW_FABU_ADDRESS_NAME = strWeiZhi;
                    break;
                case 110:
                    // detailAdd is what gets stored, while address is only displayed, so the text
                    // on screen and AppConfig.NEW_FABU_ADDRESS_NAME can differ.
                    strWeiZhi = data.getStringExtra("detailAdd");
                    String address = data.getStringExtra("address");
                    txtInfoAddress.setText(address);
                    txtInfoAddress.setTextColor(Color.parseColor("#FFFFFF"));
                    AppConfig.NEW_FABU_ADDRESS_NAME = strWeiZhi;
                    break;
            }
        }
    }
}
