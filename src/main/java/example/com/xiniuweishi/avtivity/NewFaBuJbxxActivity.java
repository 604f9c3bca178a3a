/*
 * Collects the basic details for a publish flow in one of four modes, chosen by the "from" extra:
 * jinRong, keJiLei, buDongChan or ziChanChuShou. initView binds the rows and relabels or hides
 * them for the mode. It then refills each row from static AppConfig fields, so values picked
 * earlier come back when the screen is opened again. Tapping a row starts a picker activity with
 * request code 400, and onActivityResult uses the picker's result code to decide which row to
 * fill. The chosen text is shown in white and the name and id are written back to AppConfig. Save
 * returns result 106 with an empty Intent, so the caller has to read the entered data from
 * AppConfig rather than from the result.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

/**
 * 功能描述：发布信息界面
 */

public class NewFaBuJbxxActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Opened on the "zcCookie" preferences file in initView; the methods shown here do not read it
     * again.
     */
    private SharedPreferences share;
    private FrameLayout framBack;
    private FrameLayout framSave;
    private TextView txtTitle;
    /**
     * Each picker row is a clickable LinearLayout with a title label, whose text depends on
     * fromFlag, and an info TextView that shows either the chosen value or a placeholder.
     */
    private LinearLayout layItemOne;
    private TextView txtTitleOne;
    private TextView txtInfoOne;

    private LinearLayout layItemTwo;
    private TextView txtTitleTwo;
    private TextView txtInfoTwo;

    /**
     * The region row has no separate title field here, because its label is the same in every
     * mode.
     */
    private LinearLayout layItemDiQu;
    private TextView txtDiQu;

    private LinearLayout layItemAddress;
    private TextView txtAddress;

    private LinearLayout layItemFive;
    private TextView txtTitleFive;
    private TextView txtInfoFive;

    /**
     * Row six takes a typed amount in an EditText instead of opening a picker, so it is the only
     * row without a click listener.
     */
    private LinearLayout layItemSix;
    private TextView txtTitleSix;
    private EditText edtMoney;

    private LinearLayout layItemSeven;
    private TextView txtTitleSeven;
    private TextView txtInfoSeven;

    /**
     * Holds the mode read from the "from" extra, which selects the labels, placeholders, hidden
     * row and picker flags; it is null when the extra is missing.
     */
    private String fromFlag = "";
    /**
     * Detail address from the map result (case 110). It is reset to empty when a new region is
     * chosen.
     */
    private String strWeiZhi = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates to BaseActivity.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        // Layout resource inflated for this screen; every id looked up in initView must exist in
        // it.
        return R.layout.activity_new_fa_bu_jbxx;
    }

    @Override
    public void initView() {
        //调用SharedPreferences获取存储数据
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        // The casts assume each id has the stated widget type in the layout; a mismatch throws
        // ClassCastException here.
        framBack = (FrameLayout) findViewById(R.id.fram_fbtrz_jbxx_back);
        txtTitle = (TextView) findViewById(R.id.fram_fbtrz_jbxx_title);

        layItemOne = (LinearLayout) findViewById(R.id.lay_fbtrz_jbxx_one);
        txtTitleOne = (TextView) findViewById(R.id.txt_fbtrz_jbxx_one_title);
        txtInfoOne = (TextView) findViewById(R.id.txt_fbtrz_jbxx_one_title_info);

        layItemTwo = (LinearLayout) findViewById(R.id.lay_fbtrz_jbxx_two);
        txtTitleTwo = (TextView) findViewById(R.id.lay_fbtrz_jbxx_two_title);
        txtInfoTwo = (TextView) findViewById(R.id.lay_fbtrz_jbxx_two_title_info);

        layItemDiQu = (LinearLayout) findViewById(R.id.lay_fbtrz_jbxx_diqu);
        txtDiQu = (TextView) findViewById(R.id.txt_fbtrz_jbxx_diqu);

        layItemAddress = (LinearLayout) findViewById(R.id.lay_fbtrz_jbxx_address);
        txtAddress = (TextView) findViewById(R.id.txt_fbtrz_jbxx_address);

        layItemFive = (LinearLayout) findViewById(R.id.lay_fbtrz_jbxx_five);
        txtTitleFive = (TextView) findViewById(R.id.lay_fbtrz_jbxx_five_title);
        txtInfoFive = (TextView) findViewById(R.id.lay_fbtrz_jbxx_five_title_info);

        layItemSix = (LinearLayout) findViewById(R.id.lay_fbtrz_jbxx_six);
        txtTitleSix = (TextView) findViewById(R.id.lay_fbtrz_jbxx_six_title);
        edtMoney = (EditText) findViewById(R.id.edt_fbtrz_jbxx_money);

        layItemSeven = (LinearLayout) findViewById(R.id.lay_fbtrz_jbxx_seven);
        txtTitleSeven = (TextView) findViewById(R.id.lay_fbtrz_jbxx_seven_title);
        txtInfoSeven = (TextView) findViewById(R.id.lay_fbtrz_jbxx_seven_title_info);

        framSave = (FrameLayout) findViewById(R.id.fram_new_trz_jbxx_save);

        //条目点击事件
        framBack.setOnClickListener(this);
        // Row six is left out on purpose, since its EditText takes input directly.
        layItemOne.setOnClickListener(this);
        layItemTwo.setOnClickListener(this);
        layItemDiQu.setOnClickListener(this);
        layItemAddress.setOnClickListener(this);
        layItemFive.setOnClickListener(this);
        layItemSeven.setOnClickListener(this);
        framSave.setOnClickListener(this);

        // Mirrors the amount into AppConfig on every change, so it is kept after finish() without
        // needing save. Only afterTextChanged does anything.
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires for the programmatic setText calls below, which write the same stored
                // value back. Typing "500" stores "5", then "50", then "500".
                AppConfig.NEW_FABU_ITEM_MONEY = s.toString();
            }
        });
        //获取从上一个界面传的数据，判断是投融资项目还是发布资方信息
        Intent intent = getIntent();
        // The literal-first equals checks below accept null, so a missing extra matches no branch.
        // The rows then keep their layout text and no row is hidden.
        fromFlag = intent.getStringExtra("from");
        // Investor mode hides the amount row (six) and uses row five, the investment-method
        // picker, instead.
        if ("jinRong".equals(fromFlag)){//发布机构信息（金融机构）
            //设置标题
            txtTitle.setText("资方信息");
            //设置左边条目的标题
            txtTitleOne.setText("机构名称");
            txtTitleTwo.setText("机构类型");
            txtTitleFive.setText("投资方式");
            layItemSix.setVisibility(View.GONE);
            txtTitleSeven.setText("投资范围");
            //设置左边条目的内容
            if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME1)){
                txtInfoOne.setText(AppConfig.NEW_FABU_ITEM_NAME1);
                txtInfoOne.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtInfoOne.setText("请输入您的机构名称");
            }
            if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME2)){
                txtInfoTwo.setText(AppConfig.NEW_FABU_ITEM_NAME2);
                txtInfoTwo.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtInfoTwo.setText("请选择机构所属类型");
            }
            if (!"".equals(AppConfig.NEW_FABU_DIQU_NAME)){
                txtDiQu.setText(AppConfig.NEW_FABU_DIQU_NAME);
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtDiQu.setText("请选择项目所在地区");
            }
            if (!"".equals(AppConfig.NEW_FABU_ADDRESS_NAME)){
                txtAddress.setText(AppConfig.NEW_FABU_ADDRESS_NAME);
                txtAddress.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtAddress.setText("请在地图上选择具体位置");
            }
            if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME5)){
                txtInfoFive.setText(AppConfig.NEW_FABU_ITEM_NAME5);
                txtInfoFive.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtInfoFive.setText("请选择您的投资方式");
            }
            if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME7)){
                txtInfoSeven.setText(AppConfig.NEW_FABU_ITEM_NAME7);
                txtInfoSeven.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtInfoSeven.setText("请选择您的投资范围");
            }
        }else if ("keJiLei".equals(fromFlag)){//发布机构信息（高新科技类）
            //设置标题
            txtTitle.setText("项目信息");
            //设置左边条目的标题
            txtTitleOne.setText("融资主体");
            txtTitleTwo.setText("融资类型");
            layItemFive.setVisibility(View.GONE);
            txtTitleSix.setText("融资金额");
            txtTitleSeven.setText("融资方式");
            //设置左边条目的内容
            if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME1)){
                txtInfoOne.setText(AppConfig.NEW_FABU_ITEM_NAME1);
                txtInfoOne.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtInfoOne.setText("请输入融资主体名称");
            }
            if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME2)){
                txtInfoTwo.setText(AppConfig.NEW_FABU_ITEM_NAME2);
                txtInfoTwo.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtInfoTwo.setText("请选择融资类型");
            }
            if (!"".equals(AppConfig.NEW_FABU_DIQU_NAME)){
                txtDiQu.setText(AppConfig.NEW_FABU_DIQU_NAME);
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtDiQu.setText("请选择项目所在地区");
            }
            if (!"".equals(AppConfig.NEW_FABU_ADDRESS_NAME)){
                txtAddress.setText(AppConfig.NEW_FABU_ADDRESS_NAME);
                txtAddress.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtAddress.setText("请在地图上选择具体位置");
            }
            // No empty check is needed here, because setting "" leaves the EditText empty and its
            // layout hint shows instead.
            edtMoney.setText(AppConfig.NEW_FABU_ITEM_MONEY);
            if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME7)){
                txtInfoSeven.setText(AppConfig.NEW_FABU_ITEM_NAME7);
                txtInfoSeven.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtInfoSeven.setText("请选择融资方式");
            }
        }else if ("buDongChan".equals(fromFlag)){//发布机构信息（房地产类）
            //设置标题
            txtTitle.setText("项目信息");
            //设置左边条目的标题
            txtTitleOne.setText("融资主体");
            txtTitleTwo.setText("融资类型");
            layItemFive.setVisibility(View.GONE);
            txtTitleSix.setText("融资金额");
            txtTitleSeven.setText("融资方式");
            //设置左边条目的内容
            if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME1)){
                txtInfoOne.setText(AppConfig.NEW_FABU_ITEM_NAME1);
                txtInfoOne.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtInfoOne.setText("请输入融资主体名称");
            }
            if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME2)){
                txtInfoTwo.setText(AppConfig.NEW_FABU_ITEM_NAME2);
                txtInfoTwo.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtInfoTwo.setText("请选择融资类型");
            }
            if (!"".equals(AppConfig.NEW_FABU_DIQU_NAME)){
                txtDiQu.setText(AppConfig.NEW_FABU_DIQU_NAME);
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtDiQu.setText("请选择项目所在地区");
            }
            if (!"".equals(AppConfig.NEW_FABU_ADDRESS_NAME)){
                txtAddress.setText(AppConfig.NEW_FABU_ADDRESS_NAME);
                txtAddress.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtAddress.setText("请在地图上选择具体位置");
            }
            edtMoney.setText(AppConfig.NEW_FABU_ITEM_MONEY);
            if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME7)){
                txtInfoSeven.setText(AppConfig.NEW_FABU_ITEM_NAME7);
                txtInfoSeven.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtInfoSeven.setText("请选择融资方式");
            }
        }else if ("ziChanChuShou".equals(fromFlag)){//资产出售
            //设置标题
            txtTitle.setText("资产信息");
            //设置左边条目的标题
            txtTitleOne.setText("资产类型");
            txtTitleTwo.setText("资产属性");
            layItemFive.setVisibility(View.GONE);
            txtTitleSix.setText("出让金额");
            txtTitleSeven.setText("交易方式");
            //设置左边条目的内容
            if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME1)){
                txtInfoOne.setText(AppConfig.NEW_FABU_ITEM_NAME1);
                txtInfoOne.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtInfoOne.setText("请选择资产类型");
            }
            if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME2)){
                txtInfoTwo.setText(AppConfig.NEW_FABU_ITEM_NAME2);
                txtInfoTwo.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtInfoTwo.setText("请选择资产属性");
            }
            if (!"".equals(AppConfig.NEW_FABU_DIQU_NAME)){
                txtDiQu.setText(AppConfig.NEW_FABU_DIQU_NAME);
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtDiQu.setText("请选择项目所在地区");
            }
            if (!"".equals(AppConfig.NEW_FABU_ADDRESS_NAME)){
                txtAddress.setText(AppConfig.NEW_FABU_ADDRESS_NAME);
                txtAddress.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtAddress.setText("请在地图上选择具体位置");
            }
            // Unlike the other modes, this one sets an explicit hint for the amount when nothing
            // is stored.
            if (!"".equals(AppConfig.NEW_FABU_ITEM_MONEY)){
                edtMoney.setText(AppConfig.NEW_FABU_ITEM_MONEY);
            }else {
                edtMoney.setHint("请填写出让金额");
            }
            if (!"".equals(AppConfig.NEW_FABU_ITEM_NAME7)){
                txtInfoSeven.setText(AppConfig.NEW_FABU_ITEM_NAME7);
                txtInfoSeven.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                txtInfoSeven.setText("请选择您的交易方式");
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // All picker launches share request code 400. onActivityResult therefore tells the rows
        // apart only by the result code each picker returns.
        switch (v.getId()){
            case R.id.fram_fbtrz_jbxx_back://返回按钮
                finish();
                break;
            case R.id.fram_new_trz_jbxx_save://保存按钮
                // Saving is blocked only when both the name and the id of row one are empty. For
                // example, case 104 sets the name but not the id, and that is enough to pass. The
                // toast text includes the current screen title.
                if ("".equals(AppConfig.NEW_FABU_ITEM_NAME1) && "".equals(AppConfig.NEW_FABU_ITEM_ID1)){
                    ToastUtils.showLongToast(NewFaBuJbxxActivity.this,"请完整填写"+txtTitle.getText()+"！");
                }else {
                    // Result code 106 comes back with an empty Intent; the entered values stay in
                    // the AppConfig fields.
                    setResult(106,new Intent());
                    finish();
                }
                break;
            case R.id.lay_fbtrz_jbxx_one://机构名称
                // Asset-sale mode picks the asset type from a grid with flag "fbzcjy_zclx". Every
                // other mode opens a search screen with no extras.
                if ("ziChanChuShou".equals(fromFlag)){//是资产出售
                    Intent intentChoiceGridItemOne = new Intent(NewFaBuJbxxActivity.this,ZccsChoiceGridItemActivity.class);
                    intentChoiceGridItemOne.putExtra("flag","fbzcjy_zclx");
                    startActivityForResult(intentChoiceGridItemOne,400);
                }else {
                    Intent intentSearchInfo = new Intent(NewFaBuJbxxActivity.this,SearchInfoActivity.class);
                    startActivityForResult(intentSearchInfo,400);
                }
                break;
            case R.id.lay_fbtrz_jbxx_two://机构类型
                // The flag tells the shared grid picker which list to show. If fromFlag matches no
                // mode, the picker opens with no flag.
                Intent intentChoiceGridItemTwo = new Intent(NewFaBuJbxxActivity.this,ZccsChoiceGridItemActivity.class);
                if ("jinRong".equals(fromFlag)){
                    intentChoiceGridItemTwo.putExtra("flag","fbjrjg_jglx");
                }else if ("keJiLei".equals(fromFlag)){
                    intentChoiceGridItemTwo.putExtra("flag","fbkjl_xmlb");
                }else if ("buDongChan".equals(fromFlag)){
                    intentChoiceGridItemTwo.putExtra("flag","fbdc_xmlb");
                }else if ("ziChanChuShou".equals(fromFlag)){
                    intentChoiceGridItemTwo.putExtra("flag","ZiChanShuXin");
                }
                startActivityForResult(intentChoiceGridItemTwo,400);
                break;
            case R.id.lay_fbtrz_jbxx_diqu://项目所在地区
                Intent intentProAreaAct = new Intent(NewFaBuJbxxActivity.this,ProjectAreaActivity.class);
                // An empty flag is passed explicitly instead of leaving the extra out.
                intentProAreaAct.putExtra("flag","");
                startActivityForResult(intentProAreaAct,400);
                break;
            case R.id.lay_fbtrz_jbxx_address://选择地图地址
                // The map needs the region name and the coordinates stored by case 107, so it
                // stays closed until a region has been chosen.
                if ("".equals(AppConfig.NEW_FABU_DIQU_NAME)){
                    ToastUtils.showLongToast(NewFaBuJbxxActivity.this,"请选择项目所在地区!");
                }else {
                    Intent intenMap = new Intent(NewFaBuJbxxActivity.this,MyGdMapNoLocationActivity.class);
                    // The keys here use a capital first letter ("Flag", "Area"), unlike the
                    // lowercase "flag" used for the other pickers. The coordinates are passed as
                    // the strings stored from the region result.
                    intenMap.putExtra("Flag","ziChanJiaoYi");
                    intenMap.putExtra("Area",AppConfig.NEW_FABU_DIQU_NAME);
                    intenMap.putExtra("strLat",AppConfig.NEW_FABU_DIQU_LAT);
                    intenMap.putExtra("strLng",AppConfig.NEW_FABU_DIQU_LNG);
                    startActivityForResult(intenMap,400);
                }
                break;
            // Row five is only visible in jinRong mode, so only that mode can reach this case.
            case R.id.lay_fbtrz_jbxx_five://投资方式
                Intent intentFbRzfs = new Intent(NewFaBuJbxxActivity.this,FbRzfsActivity.class);
                intentFbRzfs.putExtra("flag","fbjrjg_tzfs");
                startActivityForResult(intentFbRzfs,400);
                break;
            // Row seven opens a different picker class and flag for each mode. An unmatched
            // fromFlag starts nothing.
            case R.id.lay_fbtrz_jbxx_seven:
                if ("jinRong".equals(fromFlag)){
                    //投资范围
                    Intent intentFbsjChoice = new Intent(NewFaBuJbxxActivity.this,FbsjChoiceHysfActivity.class);
                    intentFbsjChoice.putExtra("flag","fbjrjg_tzly");
                    startActivityForResult(intentFbsjChoice,400);
                }else if ("keJiLei".equals(fromFlag)){
                    // This reuses the intentFbRzfs variable declared in the row-five case; that is
                    // allowed because the whole switch is one scope.
                    intentFbRzfs = new Intent(NewFaBuJbxxActivity.this,FbRzfsActivity.class);
                    intentFbRzfs.putExtra("flag","fbkjl_rzfs");
                    startActivityForResult(intentFbRzfs,400);
                }else if ("buDongChan".equals(fromFlag)){
                    intentFbRzfs = new Intent(NewFaBuJbxxActivity.this,FbRzfsActivity.class);
                    intentFbRzfs.putExtra("flag","fbdc_rzfs");
                    startActivityForResult(intentFbRzfs,400);
                }else if ("ziChanChuShou".equals(fromFlag)){
                    Intent intentBlzcDbfs = new Intent(NewFaBuJbxxActivity.this,BlzcDbfsActivity.class);
                    intentBlzcDbfs.putExtra("flag","fbzccs_jyfs");
                    startActivityForResult(intentBlzcDbfs,400);
                }
                break;
        }
    }

    /**
     * 接收返回值
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are left to the superclass.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 400){
            String item;
            switch (resultCode){
                // Codes 100, 102 and 109 fill row seven and read the id from the "ids" key. A null
                // or empty item leaves the row and AppConfig unchanged.
                case 100://接收投融资，投资范围
                case 102:
                case 109:
                    item = data.getStringExtra("item");
                    if (item!=null && !"".equals(item)) {
                        txtInfoSeven.setText(item);
                        txtInfoSeven.setTextColor(Color.parseColor("#FFFFFF"));
                        AppConfig.NEW_FABU_ITEM_ID7 = data.getStringExtra("ids");
                        AppConfig.NEW_FABU_ITEM_NAME7 = item;
                    }
                    break;
                // Codes 105, 108 and 112 fill row two and read the id from the singular "id" key,
                // unlike row seven's "ids".
                case 105://接收发布信息机构类型
                case 108:
                case 112://接收发布信息机构类型
                    item = data.getStringExtra("item");
                    if (item!=null && !"".equals(item)) {
                        txtInfoTwo.setText(item);
                        txtInfoTwo.setTextColor(Color.parseColor("#FFFFFF"));
                        AppConfig.NEW_FABU_ITEM_NAME2 = item;
                        AppConfig.NEW_FABU_ITEM_ID2 = data.getStringExtra("id");
                    }
                    break;
              // Code 201 fills row one from the grid picker and stores its id, so the save check
              // can also pass on the id.
              case 201:
                    item = data.getStringExtra("item");
                    if (item!=null && !"".equals(item)) {
                        txtInfoOne.setText(item);
                        txtInfoOne.setTextColor(Color.parseColor("#FFFFFF"));
                        AppConfig.NEW_FABU_ITEM_ID1 = data.getStringExtra("id");
                        AppConfig.NEW_FABU_ITEM_NAME1 = item;
                    }
                    break;
                // Code 103 fills row five, the investment method, and stores its id from "ids".
                case 103://接收投融资，投资方式
                    item = data.getStringExtra("item");
                    if (item!=null && !"".equals(item)) {
                        txtInfoFive.setText(item);
                        txtInfoFive.setTextColor(Color.parseColor("#FFFFFF"));
                        AppConfig.NEW_FABU_ITEM_NAME5 = item;
                        AppConfig.NEW_FABU_ITEM_ID5 = data.getStringExtra("ids");
                    }
                    break;
                // Code 104 takes the name from "comName" without the empty check used elsewhere
                // and stores no id, so NEW_FABU_ITEM_ID1 keeps whatever it held before.
                case 104://接收投融资，机构名称
                    AppConfig.NEW_FABU_ITEM_NAME1 = data.getStringExtra("comName");
                    txtInfoOne.setText(AppConfig.NEW_FABU_ITEM_NAME1);
                    txtInfoOne.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 107://项目地区
                    // The region result sets the id, name and coordinates together. The
                    // coordinates are read only when the map is opened from the address row.
                    AppConfig.NEW_FABU_DIQU_ID = data.getStringExtra("cityId");
                    AppConfig.NEW_FABU_DIQU_NAME = data.getStringExtra("strArea");
                    txtDiQu.setText(AppConfig.NEW_FABU_DIQU_NAME);
                    txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    //地区点击一次之后，传递下一个界面
                    AppConfig.NEW_FABU_DIQU_LAT = data.getStringExtra("strLat");
                    AppConfig.NEW_FABU_DIQU_LNG = data.getStringExtra("strLng");

                    // A new region puts the address row back to its placeholder in grey #565B67
                    // and clears strWeiZhi and the stored address. This is because the map is opened with this region's
                    // name and coordinates.
                    txtAddress.setText("请在地图上选择具体位置");
                    txtAddress.setTextColor(Color.parseColor("#565B67"));
                    strWeiZhi = "";
                    AppConfig.NEW_FABU_ADDRESS_NAME = "";
                    break;
                // The row shows the "address" extra, but AppConfig keeps "detailAdd". On the next
                // initView the address row therefore shows the detail string, not the text that
                // was shown here.
                case 110:
                    String address;
                    strWeiZhi = data.getStringExtra("detailAdd");
                    address = data.getStringExtra("address");
                    txtAddress.setText(address);
                    txtAddress.setTextColor(Color.parseColor("#FFFFFF"));
                    // A non-empty value here is what lets initView show the address in white
                    // instead of the placeholder.
                    AppConfig.NEW_FABU_ADDRESS_NAME = strWeiZhi;
                    break;
            }

        }
    }
}
