/*
 * Runs the first step of publishing a financing project: the user fills a form, mostly through
 * child screens, and each picked value is shown in a label and stored in FB_ fields that this
 * class does not declare. initData fetches the money-unit list plus a project id, phone and email
 * from the getPubParam endpoint. Every child screen is started with request code 100, and
 * onActivityResult tells the answers apart by result code. isNext checks the FB_ fields in form
 * order and, once all are set, opens FbCreatProject2Activity. cleanAllText resets the labels and
 * FB_ fields, both on a confirmed clear and in onDestroy.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.DateLstAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static example.com.xiniuweishi.app.AppConfig.*;

public class FbCreatProjectActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack,framNext;
    private TextView txtRongZiTitle,txtRongZiZhuTi,txtLeiBie,txtArea,txtWeiZhi,txtRzfs,txtRzyt,txtClean;
    private EditText edtRzMoney;
    private EasyPopup ppViewClean;//自定义布局的PopupWindow
    private TextView txtMoneyDw; //融资金额单位
    private ImageView imgMoneyDw;
    private EasyPopup ppWindow;//自定义布局的PopupWindow

    private SharedPreferences share;
    /**
     * Money units from initData, appended in server order. Item 0 is the default unit, both after
     * loading and after cleanAllText. The unit popup's adapter reads this list, so list positions
     * match the popup rows.
     */
    private List<LebalBean> lists_moneyType = new ArrayList<>();//融资金额单位

    /**
     * strProId, strPhone and strEmail stay empty unless a getPubParam response has status 200;
     * isNext forwards them to the next step. diQuName is set only by the area result (107), and
     * while it is empty the location picker will not open.
     */
    private String strProId = "", strPhone = "", strEmail = "", diQuName = "";
    /**
     * Coordinates returned with the chosen area and passed to the map picker.
     */
    private String strLat = "", strLng = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fb_creat_project;
    }

    @Override
    public void initView() {
        // The "token" stored in this preferences file is sent as a request header in initData.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE); //存数据的文件
        framBack = (FrameLayout)findViewById(R.id.fram_fabu_back);
        txtClean = (TextView) findViewById(R.id.txt_fabu_clean);
        txtRongZiTitle = (TextView)findViewById(R.id.txt_fabu_project_name);
        txtRongZiZhuTi = (TextView)findViewById(R.id.txt_fabu_choice_company);
        txtLeiBie = (TextView)findViewById(R.id.txt_fabu_choice_leixing);
        txtArea = (TextView)findViewById(R.id.txt_fabu_choice_area);
        txtWeiZhi = (TextView)findViewById(R.id.txt_fabu_choice_weizhi);
        edtRzMoney = (EditText) findViewById(R.id.edt_fabu_rzje);
        txtMoneyDw = (TextView) findViewById(R.id.txt_money_dw);//融资单位
        imgMoneyDw = (ImageView)findViewById(R.id.img_money_dw_icon);//融资单位
        txtRzfs = (TextView) findViewById(R.id.txt_fabu_choice_rzfs);
        txtRzyt = (TextView) findViewById(R.id.txt_fabu_choice_rzyt);
        framNext = (FrameLayout)findViewById(R.id.fram_fabu_next);

        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtRongZiTitle.setOnClickListener(this);
        txtRongZiZhuTi.setOnClickListener(this);
        txtLeiBie.setOnClickListener(this);
        txtArea.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtMoneyDw.setOnClickListener(this);
        imgMoneyDw.setOnClickListener(this);
        txtRzfs.setOnClickListener(this);
        txtRzyt.setOnClickListener(this);
        framNext.setOnClickListener(this);

        // Only afterTextChanged does anything, so every edit, including the setText("") in
        // cleanAllText, is copied into FB_RZJE_MONEY.
        edtRzMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The raw text is stored untrimmed; isNext only rejects the exact empty string, so
                // input made only of spaces counts as filled.
                FB_RZJE_MONEY = editable.toString();
            }
        });

        //清空数据提示框
        ppViewClean = EasyPopup.create()
                .setContentView(this, R.layout.popview_clean_data)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)//设置是否获取焦点
                .setBackgroundDimEnable(true)//弹窗背景是否变暗
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000")) //颜色
                .apply();
    }

    @Override
    public void initData() {
        // The loading dialog is closed on both paths: after the try/catch in onSuccess, so a JSON
        // error still closes it, and at the start of onFailure.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        // The map holds one empty key and value, so Gson turns it into the body {"":""}.
        params.put("","");
        Gson gson = new Gson();
        String json = gson.toJson(params);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "parameter/getPubParam")
                        .addParamJson(json)
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result2 = info.getRetDetail();
                        LogUtils.d("融资金额单位：" +result2);
                        try {
                            JSONObject jsonObject = new JSONObject(result2);
                            String status = jsonObject.optString("status");
                            // The status is compared as a string, so it must be the text "200";
                            // any other value shows the server's message instead.
                            if ("200".equals(status)){
                                JSONArray array = jsonObject.optJSONArray("data");
                                // A missing or empty data array leaves the unit list, the label
                                // and FB_RZJE_DW_ID unchanged, so isNext then stops at "未获取到资金单位".
                                if (array != null && array.length() > 0){
                                    for (int i = 0; i < array.length(); i++){
                                        LebalBean item = new LebalBean();
                                        JSONObject obj = array.optJSONObject(i);
                                        item.setsId(obj.optString("prParId"));
                                        item.setName(obj.optString("parameterName"));
                                        lists_moneyType.add(item);
                                    }
                                    txtMoneyDw.setText(lists_moneyType.get(0).getName());//默认显示第一个单位
                                    FB_RZJE_DW_ID = lists_moneyType.get(0).getsId();
                                }
                                // These are read from the top level of the response, not from
                                // data, and are set even when the array is empty.
                                strProId = jsonObject.optString("pubId");
                                strPhone = jsonObject.optString("phoneNum");
                                strEmail = jsonObject.optString("email");
                            }else {
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(FbCreatProjectActivity.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbCreatProjectActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_fabu_back:
                finish();
                break;
            case R.id.txt_fabu_clean://清空数据
                // The clear-confirm popup is built once in initView. Its buttons are rewired on
                // every show, and since outside taps are off, only its two buttons close it.
                ppViewClean.showAtLocation(findViewById(R.id.lay_fbxm_main)//设置PopupWindow依赖的View
                        , Gravity.CENTER//设置对齐方式
                        , 0, 0);
                initPopViewClean(ppViewClean);
                break;
            case R.id.txt_money_dw://融资金额
            case R.id.img_money_dw_icon://融资金额单位
                // A new popup is built on every tap, and initPop2 gives it a fresh adapter over
                // the current unit list. Before initData has loaded anything, the list is
                // therefore empty.
                ppWindow = EasyPopup.create()
                        .setContentView(this, R.layout.pop_child2)
                        .setFocusAndOutsideEnable(true)//设置是否获取焦点
                        .setBackgroundDimEnable(true)//弹窗背景是否变暗
                        .setDimValue(0.5f)
                        .setDimColor(Color.parseColor("#000000")) //颜色
                        .apply();
                ppWindow.showAtAnchorView(txtMoneyDw, //参照View
                        2, //垂直方向位置
                        0, //水平方向位置
                        0, //X轴偏移
                        0);//Y轴偏移
                initPop2(ppWindow);
                break;
            case R.id.txt_fabu_project_name: //项目标题
                // Every child screen uses request code 100, so the result code alone decides which
                // field onActivityResult fills.
                Intent item = new Intent(FbCreatProjectActivity.this, ProjectNameActivity.class);
                item.putExtra("flag","rongZi_title");
                startActivityForResult(item, 100);
                break;
            case R.id.txt_fabu_choice_company://融资主体名称
                Intent i = new Intent(FbCreatProjectActivity.this, SearchInfoActivity.class);
                startActivityForResult(i, 100);
                break;
            case R.id.txt_fabu_choice_leixing://项目主体类别
                Intent itemLeiBie = new Intent(FbCreatProjectActivity.this, ZccsChoiceGridItemActivity.class);
                itemLeiBie.putExtra("flag","fbdc_xmlb");
                startActivityForResult(itemLeiBie, 100);
                break;
            case R.id.txt_fabu_choice_area://项目所在地区
                Intent itemArea = new Intent(FbCreatProjectActivity.this, ProjectAreaActivity.class);
                startActivityForResult(itemArea, 100);
                break;
            case R.id.txt_fabu_choice_weizhi://项目具体位置
                // The map picker needs an area first: the area name and its coordinates from
                // result 107 are passed to it as extras.
                if ("".equals(diQuName)){
                    ToastUtils.showLongToast(FbCreatProjectActivity.this,"请选择项目所在地区!");
                }else {
                    Intent itemWeiZhi = new Intent(FbCreatProjectActivity.this, MyGdMapNoLocationActivity.class);
                    itemWeiZhi.putExtra("Flag","10156");
                    itemWeiZhi.putExtra("Area",diQuName);
                    itemWeiZhi.putExtra("strLat",strLat);
                    itemWeiZhi.putExtra("strLng",strLng);
                    startActivityForResult(itemWeiZhi, 100);
                }
                break;
            case R.id.txt_fabu_choice_rzfs: //融资方式
                Intent itemRzfs = new Intent(FbCreatProjectActivity.this, FbRzfsActivity.class);
                itemRzfs.putExtra("flag", "fbdc_rzfs");
                startActivityForResult(itemRzfs, 100);
                break;
            case R.id.txt_fabu_choice_rzyt: //融资用途
                Intent intentRongZiyt = new Intent(FbCreatProjectActivity.this, FbYxzjActivity.class);
                intentRongZiyt.putExtra("flag", "fbdc_rzyt");
                startActivityForResult(intentRongZiyt, 100);
                break;
            case R.id.fram_fabu_next: //下一步
                isNext();
                break;

        }
    }

    //清除弹框
    private void initPopViewClean(final EasyPopup p) {
        // Wires the No and Yes buttons of the clear popup. Only Yes resets the form; both close
        // the popup.
        TextView txtNo = (TextView) p.findViewById(R.id.txt_pop_cleandata_no);
        TextView txtYes = (TextView) p.findViewById(R.id.txt_pop_cleandata_yes);
        //不清空
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.dismiss();
            }
        });
        //确认清空
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is reset before the popup is dismissed.
                cleanAllText();//清除所有文本内容
                p.dismiss();//收起框
            }
        });
    }

    //融资单位弹框
    private void initPop2(final EasyPopup p) {
        // Lists lists_moneyType in the popup. A tap stores the chosen unit's id and name, then
        // closes the popup.
        ListView lstView = (ListView)p.findViewById(R.id.lstview_pop_money);
        DateLstAdapter adapter = new DateLstAdapter(FbCreatProjectActivity.this,lists_moneyType);
        lstView.setAdapter(adapter);
        //lstView的事件监听
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int p2, long l) {
                // p2 indexes the same list given to the adapter. For example, tapping row 1 takes
                // id and name from lists_moneyType.get(1).
                FB_RZJE_DW_ID = lists_moneyType.get(p2).getsId();//存ID
                txtMoneyDw.setText(lists_moneyType.get(p2).getName());//文本内容显示是元、万元
                p.dismiss();//弹框消失
            }
        });
    }


    /**
     * 回调传值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes not listed below, such as a plain cancel, fall through the switch and
        // change nothing.
        if (requestCode == 100){
            switch (resultCode){
                // For 103, 104, 105, 102 and 112, an empty or missing value is ignored, so the
                // previous choice and its label stay. A set field switches from placeholder color
                // #565B67 to #999FB1.
                case 103://项目标题
                    String proName = data.getStringExtra("proName");
                    if (proName != null && !"".equals(proName)){
                        txtRongZiTitle.setText(proName);
                        txtRongZiTitle.setTextColor(Color.parseColor("#999FB1"));
                        FB_XM_NAME = proName;
                    }
                    break;
                case 104://融资主体
                    String comName = data.getStringExtra("comName");
                    if (comName != null && !"".equals(comName)){
                        txtRongZiZhuTi.setText(comName);
                        txtRongZiZhuTi.setTextColor(Color.parseColor("#999FB1"));
                        // FB_GSMC_ID receives the company name text itself, not a separate id.
                        FB_GSMC_ID = comName;
                    }
                    break;
                case 105://项目类别
                    String strItemLeiBie = data.getStringExtra("item");
                    if (strItemLeiBie != null && !"".equals(strItemLeiBie)){
                        txtLeiBie.setText(strItemLeiBie);
                        txtLeiBie.setTextColor(Color.parseColor("#999FB1"));
                        // The label shows "item" while the stored id comes from a different extra,
                        // "id"; the 102 and 112 cases read "ids" instead.
                        FB_XMLX_ID = data.getStringExtra("id");
                    }
                    break;
                case 107://所在地区
                    // Unlike the other cases, the area result is applied without checking for null
                    // or empty.
                    AppConfig.FB_SZDQ_ID = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    txtArea.setText(diQuName);
                    txtArea.setTextColor(Color.parseColor("#999FB1"));
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    //地区选定后，将位置文本恢复原状
                    txtWeiZhi.setText("请在地图上选择项目具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    FB_XM_JTWZ = ""; //项目所在地区选定，重新去地图选择位置时，清空之前选项
                    break;
                case 110://具体位置
                    // The stored value comes from "detailAdd" while the label shows "address", so
                    // the two can differ.
                    FB_XM_JTWZ = data.getStringExtra("detailAdd");
                    String strWeiZhi = data.getStringExtra("address");
                    txtWeiZhi.setText(strWeiZhi);
                    txtWeiZhi.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 102://融资方式
                    String strRzfs = data.getStringExtra("item");
                    if (strRzfs != null && !"".equals(strRzfs)){
                        txtRzfs.setText(strRzfs);
                        txtRzfs.setTextColor(Color.parseColor("#999FB1"));
                        FB_RZFS_ID = data.getStringExtra("ids");
                    }
                    break;
                case 112://融资用途
                    String strRzyt = data.getStringExtra("item");
                    if (strRzyt != null && !"".equals(strRzyt)){
                        txtRzyt.setText(strRzyt);
                        txtRzyt.setTextColor(Color.parseColor("#999FB1"));
                        FB_RONGZI_YONGTU_ID = data.getStringExtra("ids");
                    }
                    break;
                // Result 202 ends the flow: it opens MyFaBuActivity with flag "project" and
                // finishes this screen, and onDestroy then resets the shared fields.
                case 202:
                    Intent intent = new Intent(FbCreatProjectActivity.this,MyFaBuActivity.class);
                    intent.putExtra("flag","project");
                    startActivity(intent);
                    finish();
                    break;
            }
        }

    }

    //下一步
    private void isNext() {
        // Checks run in form order and only the first missing field is reported. For example, with
        // a title set but FB_GSMC_ID empty, the user sees "请输入融资主体名称" and nothing is launched.
        if ("".equals(FB_XM_NAME)) {
            ToastUtils.showLongToast(FbCreatProjectActivity.this, "请输入项目融资标题");
        } else if ("".equals(FB_GSMC_ID)) {
            ToastUtils.showLongToast(FbCreatProjectActivity.this, "请输入融资主体名称");
        } else if("".equals(FB_XMLX_ID)){
            ToastUtils.showLongToast(FbCreatProjectActivity.this, "请选择项目所属类别");
        } else if ("".equals(FB_SZDQ_ID)) { //项目所在地区ID获取不到
            ToastUtils.showLongToast(FbCreatProjectActivity.this, "请选择项目所在地区");
        } else if ("".equals(FB_XM_JTWZ)) {
            ToastUtils.showLongToast(FbCreatProjectActivity.this, "请在地图上选择项目具体位置");
        }else if ("".equals(FB_RZJE_MONEY)) { //融资金额
            ToastUtils.showLongToast(FbCreatProjectActivity.this, "请填写融资金额");
        }else if ("".equals(FB_RZJE_DW_ID)) { //融资金额单位
            ToastUtils.showLongToast(FbCreatProjectActivity.this, "未获取到资金单位");
        }else if ("".equals(FB_RZFS_ID)) { //融资方式
            ToastUtils.showLongToast(FbCreatProjectActivity.this, "请选择融资方式");
        }else if ("".equals(FB_RONGZI_YONGTU_ID)) { //融资用途
            ToastUtils.showLongToast(FbCreatProjectActivity.this, "请选择项目融资用途");
        }else {
            // The background changes only once every check has passed.
            framNext.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
            Intent intentNext = new Intent(FbCreatProjectActivity.this, FbCreatProject2Activity.class);
            intentNext.putExtra("projectId", strProId);//传递项目ID
            intentNext.putExtra("phone",strPhone);
            intentNext.putExtra("email",strEmail);
            // "from" and "postToId" are passed on unchanged from the intent that opened this
            // screen; they are null if it had none.
            intentNext.putExtra("from",getIntent().getStringExtra("from"));
            intentNext.putExtra("postToId",getIntent().getStringExtra("postToId"));
            // Request code 100 is used here too, so a 202 from the next step reaches the case
            // above.
            startActivityForResult(intentNext, 100);
            // popFaBu is a static field on MainActivity, so it is dismissed only when set.
            if(MainActivity.popFaBu != null) {
                MainActivity.popFaBu.dismiss();
            }
        }
    }


    //清空所有文本内容
    private void cleanAllText(){
        //融资标题
        txtRongZiTitle.setText("请输入项目融资标题");
        // Each label gets its placeholder text back along with the placeholder color #565B67,
        // matching what onActivityResult swaps to #999FB1.
        txtRongZiTitle.setTextColor(Color.parseColor("#565B67"));
        //融资主体
        txtRongZiZhuTi.setText("请输入融资主体名称");
        txtRongZiZhuTi.setTextColor(Color.parseColor("#565B67"));
        //项目所属类别
        txtLeiBie.setText("请选择项目所属类别");
        txtLeiBie.setTextColor(Color.parseColor("#565B67"));
        //项目所在地区
        txtArea.setText("请选择项目所在地区");
        txtArea.setTextColor(Color.parseColor("#565B67"));
        //项目详细位置
        txtWeiZhi.setText("请在地图上选择项目具体位置");
        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
        //融资金额
        edtRzMoney.setText("");
        //资金单位
        txtMoneyDw.setText("万元");
        //融资方式
        txtRzfs.setText("请选择融资方式");
        txtRzfs.setTextColor(Color.parseColor("#565B67"));
        //项目融资用途
        txtRzyt.setText("请选择项目融资用途");
        txtRzyt.setTextColor(Color.parseColor("#565B67"));

        // The reset covers more than this screen's inputs: industry, tag, equity and debt detail,
        // purpose, logo and description fields used elsewhere are cleared too.
        FB_RZFS_ID = ""; //融资方式
        FB_XM_NAME =""; //项目融资标题
        FB_GSMC_ID = ""; //融资主体名称
        FB_XMLX_ID = ""; //项目所属类别
        FB_HYSF_ID = ""; //所属行业 二级行业
        FB_SZDQ_ID = ""; //项目所在地区
        FB_XM_JTWZ = ""; //项目具体位置
        FB_XM_XUANZE = "";          //选择标签
        FB_XM_XUANZE_NAME = "";      //选择标签名字串
        FB_RZJE_MONEY = "";         //融资金额

        // The hard-coded "万元" label above stays only when no units were loaded. Otherwise the
        // first server unit's name and id replace it, so label and FB_RZJE_DW_ID stay in step.
        if (lists_moneyType != null && lists_moneyType.size() > 0){
            FB_RZJE_DW_ID = lists_moneyType.get(0).getsId();//融资金额单位
            txtMoneyDw.setText(lists_moneyType.get(0).getName());
        }else {
            FB_RZJE_DW_ID = "";
        }

        // These equity-detail fields and the debt (ZQRZXQ) fields below have no input on this
        // screen; they are emptied here so an earlier draft does not carry over.
        FB_GQRZXQ_RZJD_ID = ""; //股权融资详情  融资阶段
        CRGQBL_MIN = ""; //出让股权比例1
        CRGQBL_MAX = ""; //出让股权比例2

        FB_GQRZXQ_TUFS_ID = ""; //股权融资详情 融资方式
        FB_ZQRZXQ_ZGLX = "";
        FB_ZQRZXQ_ZJZYTIME_MIN = "";
        FB_ZQRZXQ_ZJZYTIME_MAX = "";
        FB_ZQRZXQ_DATE_ID = "";
        FB_ZQRZXQ_FK_ID = "";
        FB_ZQRZXQ_DYWTYPE_ID = "";
        FB_ZQRZXQ_MONEY ="";
        FB_ZQRZXQ_MONEY_ID = "";
        FB_ZQRZXQ_HKLY_ID = "";

        FB_XMXZ_ID = "";
        FB_RONGZI_YONGTU_ID = "";
        FB_XMLD_ID = "";
        FB_XMMS = "";
        FB_LOGO_URL ="";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the screen, whether by back, finish after result 202 or the system, clears
        // every shared field, so the next form starts empty.
        cleanAllText();//清空所有文本内容
    }
}
