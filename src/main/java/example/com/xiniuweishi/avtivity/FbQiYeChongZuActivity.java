/*
 * Drives the first page of a two-page form for publishing an enterprise-restructuring project.
 * Each field is filled by starting a picker activity with request code 400; onActivityResult tells
 * the pickers apart by result code and writes the chosen names and ids into static QYCZ fields of
 * AppConfig. gotoNext validates those static fields, not the views, before opening the second
 * page. initData loads the money-unit list plus a publish id, phone and email from the server, and
 * the unit list backs both unit pickers. cleanData resets the views and the QYCZ fields, and runs
 * from the clear-confirmation popup and from onDestroy.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 功能描述：===================================> 发布——企业重组
 */
public class FbQiYeChongZuActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout framBack;
    private TextView txtClean;
    private TextView txtTitle;
    private TextView txtZwzt;
    private TextView txtXmlb;
    private TextView txtHysf;
    private TextView txtCzfs;
    private TextView txtDiQu;
    private TextView txtWeiZhi;
    private EditText edtZczl;
    private TextView txtZczl_Dw;
    private EditText edtZwzl;
    private TextView txtZwzl_Dw;
    private TextView txtZqrLb;
    private FrameLayout framNext;

    private SharedPreferences share;
    private EasyPopup ppViewClean;

    /**
     * Money-unit options from initData's response, in server order. Index 0 is the default unit
     * for both amount fields, and the unit popups map a tapped row straight to this list by
     * position.
     */
    private List<LebalBean> lists_moneyType = new ArrayList<>();
    /**
     * Rebuilt on every showMoneyDwPop call, so only the most recently shown unit popup is held
     * here.
     */
    private EasyPopup ppWindow;

    private String strProId = "";//发布项目的id
    private String strPhone = "";//客服电话号码
    private String strEmail = "";//客服邮箱
    /**
     * Stays empty until an area result (107) arrives; the location field refuses to open the map
     * while it is empty.
     */
    private String diQuName = "";//地区名称
    /**
     * Coordinates of the chosen area from result 107, forwarded to the map picker so it can start
     * there; both start as empty strings.
     */
    private String strLat = "";
    private String strLng = "";
    @Override
    public int intiLayout() {
        return R.layout.activity_fb_qi_ye_chong_zu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The "zcCookie" preferences hold the token sent as a header in initData; a missing token
        // is sent as an empty string.
        share = getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_fbqycz_back);
        txtClean = (TextView) findViewById(R.id.txt_fbqycz_clean);
        txtTitle = (TextView) findViewById(R.id.txt_qycz_choice_title);
        txtZwzt = (TextView) findViewById(R.id.txt_qycz_choice_zwzt);
        txtXmlb = (TextView) findViewById(R.id.txt_qycz_choice_xmlb);
        txtHysf = (TextView) findViewById(R.id.txt_qycz_choice_hysf);
        txtCzfs = (TextView) findViewById(R.id.txt_qycz_choice_czfs);
        txtDiQu = (TextView) findViewById(R.id.txt_qycz_choice_diqu);
        txtWeiZhi = (TextView) findViewById(R.id.txt_qycz_choice_weizhi);
        edtZczl = (EditText) findViewById(R.id.edt_qycz_choice_zczl);
        txtZczl_Dw = (TextView) findViewById(R.id.txt_qycz_zczl_dw);
        edtZwzl = (EditText) findViewById(R.id.edt_qycz_choice_zwzl);
        txtZwzl_Dw = (TextView) findViewById(R.id.txt_qycz_zwzl_dw);
        txtZqrLb = (TextView) findViewById(R.id.txt_qycz_choice_zqrlb);
        framNext = (FrameLayout) findViewById(R.id.fram_qycz_next);

        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtTitle.setOnClickListener(this);
        txtZwzt.setOnClickListener(this);
        txtXmlb.setOnClickListener(this);
        txtHysf.setOnClickListener(this);
        txtCzfs.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtZczl_Dw.setOnClickListener(this);
        txtZwzl_Dw.setOnClickListener(this);
        txtZqrLb.setOnClickListener(this);
        framNext.setOnClickListener(this);
        // Built once here at full screen width with a half-transparent black dim behind it;
        // setFocusAndOutsideEnable(false) turns off focus and outside touches for the popup.
        ppViewClean = EasyPopup.create()
                .setContentView(this,R.layout.popview_clean_data)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)//半透明颜色的值
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {
        //资金单位+客服电话和邮箱
        final Dialog dialog = DialogUtils.createLoadingDialog(this,"加载中...");
        String token = share.getString("token","");
        // The response is read as: status "200", a data array of objects with prParId and
        // parameterName, and top-level pubId, phoneNum and email.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4 + "parameter/getPubParam")//资金单位类型
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String string = info.getRetDetail();
                        LogUtils.d("资金单位：" + string);
                        try {
                            JSONObject object = new JSONObject(string);
                            if ("200".equals(object.optString("status"))) {
                                JSONArray array = object.optJSONArray("data");
                                // A missing or empty data array leaves the unit list empty and the
                                // unit labels untouched, while pubId, phone and email are still
                                // read below.
                                if (array != null && array.length() > 0) {
                                    for (int j = 0; j < array.length(); j++) {
                                        LebalBean moneyType = new LebalBean();
                                        JSONObject dataDto = array.optJSONObject(j);
                                        moneyType.setsId(dataDto.optString("prParId"));
                                        moneyType.setName(dataDto.optString("parameterName"));
                                        lists_moneyType.add(moneyType);
                                    }
                                    // Example: with data holding two units, the first unit's name
                                    // shows in both unit labels and its prParId becomes the unit
                                    // id for both the asset and the debt amount until the user
                                    // picks another.
                                    txtZczl_Dw.setText(lists_moneyType.get(0).getName());
                                    txtZwzl_Dw.setText(lists_moneyType.get(0).getName());
                                    AppConfig.QYCZ_ZICHAN_ZONGZHI_DW = lists_moneyType.get(0).getsId();
                                    AppConfig.QYCZ_ZHAIWUHEJI_DW = lists_moneyType.get(0).getsId();
                                }
                                // These three are passed on to the second page by gotoNext; a
                                // non-200 status leaves them as empty strings.
                                strProId = object.optString("pubId");
                                strPhone = object.optString("phoneNum");
                                strEmail = object.optString("email");
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the dialog is still closed because
                            // the close call sits outside the try block.
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On failure nothing is loaded, so the unit popups show an empty list and
                        // pubId, phone and email stay empty.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbQiYeChongZuActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_fbqycz_back:
                this.finish();
                break;
            case R.id.txt_fbqycz_clean:
                // The popup is shown first and its buttons bound afterwards; binding runs again on
                // every open and replaces the earlier listeners.
                ppViewClean.showAtLocation(findViewById(R.id.lay_qycz1_main),Gravity.CENTER,0,0);
                initPopViewClean(ppViewClean);
                break;
            // Every picker uses request code 400; onActivityResult distinguishes them by the
            // result code each one returns.
            case R.id.txt_qycz_choice_title:
                Intent intent = new Intent(this,ProjectNameActivity.class);
                intent.putExtra("flag","chongZu_title");
                startActivityForResult(intent,400);
                break;
            case R.id.txt_qycz_choice_zwzt:
                startActivityForResult(new Intent(this, SearchInfoActivity.class),400);
                break;
            // The same chooser activity serves the category, identity and restructuring-method
            // lists, selected by the flag extra; type is sent empty for all three.
            case R.id.txt_qycz_choice_xmlb://项目类别
                Intent intent1 = new Intent(this, FbsjChoiceHysfActivity.class);
                intent1.putExtra("flag", "fbqycz_xmlb");
                intent1.putExtra("type", "");
                startActivityForResult(intent1, 400);
                break;
            case R.id.txt_qycz_choice_hysf://发布者行业身份
                Intent intent2 = new Intent(this, FbsjChoiceHysfActivity.class);
                intent2.putExtra("flag", "fbqycz_hysf");
                intent2.putExtra("type", "");
                startActivityForResult(intent2, 400);
                break;
            case R.id.txt_qycz_choice_czfs://重组方式
                Intent intent3 = new Intent(this, FbsjChoiceHysfActivity.class);
                intent3.putExtra("flag", "fbqycz_czfs");
                intent3.putExtra("type", "");
                startActivityForResult(intent3, 400);
                break;
            case R.id.txt_qycz_choice_diqu:
                startActivityForResult(new Intent(this, ProjectAreaActivity.class),400);
                break;
            case R.id.txt_qycz_choice_weizhi:
                // The map picker needs an area to search in, so it only opens once result 107 has
                // set diQuName.
                if ("".equals(diQuName)){
                    ToastUtils.showLongToast(FbQiYeChongZuActivity.this,"请选择项目所在地区!");
                }else {
                    // The picked location returns as result 108.
                    Intent intent4 = new Intent(this, MyGdMapNoLocationActivity.class);
                    intent4.putExtra("Flag", "10156");
                    intent4.putExtra("Area", diQuName);
                    intent4.putExtra("flag","qiYeChongZu");
                    intent4.putExtra("strLat",strLat);
                    intent4.putExtra("strLng",strLng);
                    startActivityForResult(intent4, 400);
                }
                break;
            case R.id.txt_qycz_zczl_dw:
                // The first argument selects which unit id is updated: 1 for the asset total, 2
                // for the debt total.
                showMoneyDwPop(1,txtZczl_Dw);
                break;
            case R.id.txt_qycz_choice_zqrlb:
                Intent intent5 = new Intent(this, FbYxzjActivity.class);
                intent5.putExtra("flag","ZhaiQuanRen");
                startActivityForResult(intent5,400);
                break;
            case R.id.txt_qycz_zwzl_dw:
                showMoneyDwPop(2,txtZwzl_Dw);
                break;
            case R.id.fram_qycz_next:
                gotoNext();
                break;
        }
    }

    /**
     * Yes clears the form before closing, while no only closes.
     */
    private void initPopViewClean(EasyPopup popup) {
        // Both buttons are looked up inside the popup's own content view.
        TextView txtNo = (TextView) popup.findViewById(R.id.txt_pop_cleandata_no);
        TextView txtYes = (TextView) popup.findViewById(R.id.txt_pop_cleandata_yes);

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanData();
                // cleanData blanks both unit ids, so the defaults are restored from the loaded
                // list; if loading failed and the list is empty, the unit labels keep their old
                // text while the unit ids stay empty.
                if (!lists_moneyType.isEmpty()) {
                    txtZczl_Dw.setText(lists_moneyType.get(0).getName());
                    txtZwzl_Dw.setText(lists_moneyType.get(0).getName());
                    AppConfig.QYCZ_ZICHAN_ZONGZHI_DW = lists_moneyType.get(0).getsId();
                    AppConfig.QYCZ_ZHAIWUHEJI_DW = lists_moneyType.get(0).getsId();
                }
                popup.dismiss();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 400 is handled, and within it the result code identifies which picker
        // answered.
        switch (requestCode){
            case 400:
                switch (resultCode){
                    case 102://项目名称
                        String name1 = data.getStringExtra("proName");
                        // A null or empty name leaves the previous title and AppConfig.QYCZ_TITLE
                        // unchanged.
                        if (name1 != null && !"".equals(name1)){
                            txtTitle.setText(name1);
                            txtTitle.setTextColor(Color.parseColor("#999FB1"));
                            AppConfig.QYCZ_TITLE = name1;
                        }
                        break;
                    case 104://债务主体
                        // Unlike the other results, this is stored without an empty check, so
                        // whatever comName holds is copied as is.
                        AppConfig.QYCZ_ZWZT_NAME = data.getStringExtra("comName");
                        txtZwzt.setText(AppConfig.QYCZ_ZWZT_NAME);
                        txtZwzt.setTextColor(Color.parseColor("#999FB1"));
                        break;
                    // 115 is handled as the second page's publish-done result: this screen opens
                    // the project list and closes, and its onDestroy then clears the QYCZ fields.
                    case 115://发布带返回结果
                        Intent intent = new Intent(this, MyFaBuActivity.class);
                        intent.putExtra("flag","project");
                        startActivity(intent);
                        finish();
                        break;
                    case 107://区域
                        // A new area makes any earlier map pick stale, so QYCZ_JTWZ is reset and
                        // the location text returns to its placeholder; gotoNext will then demand
                        // a fresh map pick.
                        AppConfig.QYCZ_DIQU = data.getStringExtra("cityId");
                        diQuName = data.getStringExtra("strArea");
                        txtDiQu.setText(diQuName);
                        txtDiQu.setTextColor(Color.parseColor("#999FB1"));
                        strLat = data.getStringExtra("strLat");
                        strLng = data.getStringExtra("strLng");
                        txtWeiZhi.setText("请在地图上选择项目具体位置");
                        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                        AppConfig.QYCZ_JTWZ = "";
                        break;
                    case 1120://重组方式
                        String ids5 = data.getStringExtra("item");
                        if (ids5!=null && !"".equals(ids5)){
                            txtCzfs.setText(ids5);
                            txtCzfs.setTextColor(Color.parseColor("#999FB1"));
                            AppConfig.QYCZ_CHONGZU_TYPE = data.getStringExtra("ids");
                        }
                        break;
                    case 108://地图上定位
                        // detailAdd is stored for the form and checked by gotoNext, while address
                        // is only displayed.
                        AppConfig.QYCZ_JTWZ = data.getStringExtra("detailAdd");//地图上定位的具体位置
                        String str = data.getStringExtra("address");
                        txtWeiZhi.setText(str);
                        txtWeiZhi.setTextColor(Color.parseColor("#999FB1"));
                        break;
                    case 110://债权人类别
                        String ids4 = data.getStringExtra("item");
                        if (ids4!=null && !"".equals(ids4)){
                            txtZqrLb.setText(ids4);
                            txtZqrLb.setTextColor(Color.parseColor("#999FB1"));
                            AppConfig.QYCZ_ZQR_LEIBIE = data.getStringExtra("ids");
                        }
                        break;
                    case 111://项目类别
                        String ids1 = data.getStringExtra("item");
                        if (ids1!=null && !"".equals(ids1)){
                            txtXmlb.setText(ids1);
                            txtXmlb.setTextColor(Color.parseColor("#999FB1"));
                        }
                        // Here the ids are stored even when item is null or empty, unlike the
                        // other list pickers.
                        AppConfig.QYCZ_XM_LEIBIE = data.getStringExtra("ids");
                        break;
                    case 112://发布者行业身份
                        String ids2 = data.getStringExtra("item");
                        if (ids2 != null && !"".equals(ids2)){
                            txtHysf.setText(ids2);
                            txtHysf.setTextColor(Color.parseColor("#999FB1"));
                            AppConfig.QYCZ_HANGYE_SHENFEN = data.getStringExtra("ids");
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Shows the unit list anchored to the tapped unit label; txtDw is the label that receives the
     * chosen unit name.
     */
    private void showMoneyDwPop(final int item,final TextView txtDw) {
        ppWindow = EasyPopup.create()
                .setContentView(this,R.layout.pop_child2)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)//半透明颜色的值
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        ppWindow.showAtAnchorView(txtDw, 2, 0, 0, 0);
        ListView lstView = (ListView) ppWindow.findViewById(R.id.lstview_pop_money);
        lstView.setAdapter(new DateLstAdapter(this,lists_moneyType));
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item 1 updates the asset-total unit id and item 2 the debt-total unit id; any
                // other value only changes the label text.
                if (item == 1){
                    AppConfig.QYCZ_ZICHAN_ZONGZHI_DW = lists_moneyType.get(position).getsId();
                }else if (item == 2){
                    AppConfig.QYCZ_ZHAIWUHEJI_DW = lists_moneyType.get(position).getsId();
                }
                txtDw.setText(lists_moneyType.get(position).getName());
                ppWindow.dismiss();
            }
        });
    }

    /**
     * Checks run in form order and stop at the first gap with a toast; for example, with an empty
     * title and an empty area only the title message appears. The second page opens with request
     * code 400, so its 115 result comes back to onActivityResult.
     */
    private void gotoNext(){
        if ("".equals(AppConfig.QYCZ_TITLE)){
            ToastUtils.showLongToast(this,"请输入项目重组的诉求");
            return;
        }
        if ("".equals(AppConfig.QYCZ_ZWZT_NAME)){
            ToastUtils.showLongToast(this,"请输入债务主体公司名称");
            return;
        }
        if ("".equals(AppConfig.QYCZ_XM_LEIBIE)){
            ToastUtils.showLongToast(this,"请选择项目所属类别");
            return;
        }
        if ("".equals(AppConfig.QYCZ_HANGYE_SHENFEN)){
            ToastUtils.showLongToast(this,"请选择您的发布者身份");
            return;
        }
        if ("".equals(AppConfig.QYCZ_CHONGZU_TYPE)){
            ToastUtils.showLongToast(this,"请选择您的重组方式");
            return;
        }
        if ("".equals(AppConfig.QYCZ_DIQU)){
            ToastUtils.showLongToast(this,"请选择项目所在地区");
            return;
        }
        if ("".equals(AppConfig.QYCZ_JTWZ)){
            ToastUtils.showLongToast(this,"请在地图上选择项目具体位置");
            return;
        }
        // Only emptiness is checked; the amount text is copied as typed.
        if ("".equals(edtZczl.getText().toString())){
            ToastUtils.showLongToast(this,"请填写资产总量金额");
            return;
        }
        // Each amount is copied into AppConfig as soon as it passes, so the asset total stays
        // stored even when a later check fails.
        AppConfig.QYCZ_ZICHAN_ZONGZHI = edtZczl.getText().toString();
        if ("".equals(edtZwzl.getText().toString())){
            ToastUtils.showLongToast(this,"请填写债务总量金额");
            return;
        }
        AppConfig.QYCZ_ZHAIWUHEJI = edtZwzl.getText().toString();
        if ("".equals(AppConfig.QYCZ_ZQR_LEIBIE)){
            ToastUtils.showLongToast(this,"请选择债务类别");
            return;
        }

        // The unit ids are not checked here; they carry whatever initData or a unit pick left in
        // them.
        Intent intent = new Intent(this,FbQiYeChongZu2Activity.class);
        intent.putExtra("id",strProId);
        intent.putExtra("phone",strPhone);
        intent.putExtra("email",strEmail);
        startActivityForResult(intent,400);
    }

    /**
     * Restores every field's placeholder text in the grey used for unset values, in place of the
     * lighter colour used for chosen ones, and blanks the QYCZ fields, including ones this page
     * never writes that the later publishing steps share.
     */
    private void cleanData(){
        txtTitle.setText("请输入项目重组的诉求");
        txtTitle.setTextColor(Color.parseColor("#565B67"));

        txtZwzt.setText("请输入债务主体公司名称");
        txtZwzt.setTextColor(Color.parseColor("#565B67"));

        txtXmlb.setText("请选择项目所属类别");
        txtXmlb.setTextColor(Color.parseColor("#565B67"));

        txtHysf.setText("请选择您的发布者身份");
        txtHysf.setTextColor(Color.parseColor("#565B67"));

        txtCzfs.setText("请选择您的重组方式");
        txtCzfs.setTextColor(Color.parseColor("#565B67"));

        txtDiQu.setText("请选择项目所在地区");
        txtDiQu.setTextColor(Color.parseColor("#565B67"));

        txtWeiZhi.setText("请在地图上选择项目具体位置");
        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));

        txtZqrLb.setText("请选择债务类别");
        txtZqrLb.setTextColor(Color.parseColor("#565B67"));

        edtZwzl.setText("");
        edtZczl.setText("");

        AppConfig.QYCZ_TITLE = "";
        AppConfig.QYCZ_ZWZT_NAME = "";
        AppConfig.QYCZ_XM_LEIBIE = "";
        AppConfig.QYCZ_HANGYE_SHENFEN = "";
        AppConfig.QYCZ_CHONGZU_TYPE = "";
        AppConfig.QYCZ_DIQU = "";
        AppConfig.QYCZ_JTWZ = "";
        AppConfig.QYCZ_PROJECT_XUANZE = "";
        AppConfig.QYCZ_PROJECT_XUANZE_NAME = "";
        AppConfig.QYCZ_ZICHAN_QINGKUANG = "";
        AppConfig.QYCZ_ZICHAN_ZONGZHI = "";
        // Both unit ids are blanked here as well; the yes handler in initPopViewClean sets them
        // back to the first loaded unit right after this call.
        AppConfig.QYCZ_ZICHAN_ZONGZHI_DW = "";
        AppConfig.QYCZ_SUSONG_QINGKUANG = "";
        AppConfig.QYCZ_ZQR_LEIBIE = "";
        AppConfig.QYCZ_ZHAIWUHEJI = "";
        AppConfig.QYCZ_ZHAIWUHEJI_DW = "";
        AppConfig.QYCZ_ZWR_LEIBIE = "";
        AppConfig.QYCZ_ZHAIQUANHEJI = "";
        AppConfig.QYCZ_ZHAIQUANHEJI_DW = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing on destroy keeps a later visit from starting with the previous entries, since
        // the QYCZ fields are static and outlive this activity.
        cleanData();
    }
}
