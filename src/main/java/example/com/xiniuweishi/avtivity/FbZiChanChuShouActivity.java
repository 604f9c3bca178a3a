/*
 * Runs the first step of a form for publishing an asset sale: loads the currency-unit list and
 * contact details from the server, then collects the form fields from picker screens, popups and
 * two price inputs. Every picker is started with request code 456, and onActivityResult tells the
 * replies apart by result code, writing each chosen label onto its TextView and its id into a
 * static AppConfig field. gotoNext validates those AppConfig fields in a fixed order before
 * opening the second step with the ids loaded by initData. cleanData resets both the views and the
 * AppConfig fields, and it runs on the clear-confirm popup and again in onDestroy, so every
 * opening of the screen starts empty.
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

public class FbZiChanChuShouActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack, framNext;
    private TextView txtClean, txtTitle, txtZcsx, txtGsName, txtHysf, txtZclx, txtDiQu, txtWeiZhi, txtCrjg_dw, txtZcjz_dw, txtJyType, txtSwcd;
    private EditText edtCrjg, edtZcjz;
    private EasyPopup ppViewClean, ppWindow, fenLeiPop, ckqzPop;
    /**
     * Opened on the "zcCookie" preferences in initView; initData reads the "token" entry from it
     * for the request header.
     */
    private SharedPreferences share;
    /**
     * Filled by initData in server order; the unit popup's adapter and its click handler both
     * index this same list, so a clicked position maps straight to its id. It stays empty if the
     * load fails.
     */
    private List<LebalBean> lists_moneyType = new ArrayList<>();
    /**
     * Filled from the initData response and only passed on to the second step in gotoNext; they
     * stay "" if the load failed or the status was not "200".
     */
    private String strProId = "", strPhone = "", strEmail = "";
    /**
     * Set by a result-code 107 area pick; while it is "" the map-location click is refused with a
     * toast.
     */
    private String diQuName = "";
    /**
     * strLat and strLng come with the area pick and are handed to the map screen; strWeiZhi holds
     * the detailed address from a result-code 110 map pick.
     */
    private String strWeiZhi = "", strLat = "", strLng = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Must be assigned before initData reads the token from it.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_zccs_back);
        txtClean = findViewById(R.id.txt_zccs_clean);
        txtTitle = findViewById(R.id.txt_zccs_choice_xmbt);
        txtZcsx = findViewById(R.id.txt_zccs_choice_zcsx);
        txtGsName = findViewById(R.id.txt_zccs_choice_gsname);
        txtHysf = findViewById(R.id.txt_zccs_choice_hysf);
        txtZclx = findViewById(R.id.txt_zccs_choice_zclx);
        txtDiQu = findViewById(R.id.txt_zccs_choice_diqu);
        txtWeiZhi = findViewById(R.id.txt_zccs_change_bdwz);
        edtCrjg = findViewById(R.id.edt_zccs_crjg);
        txtCrjg_dw = findViewById(R.id.txt_zccs_crjg_dw);
        edtZcjz = findViewById(R.id.edt_zccs_zcjz);
        txtZcjz_dw = findViewById(R.id.txt_zccs_zcjz_dw);
        txtJyType = findViewById(R.id.txt_zccs_choice_jyfs);
        txtSwcd = findViewById(R.id.txt_zccs_choice_swcd);
        framNext = findViewById(R.id.fram_zccs_next);
        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtTitle.setOnClickListener(this);
        txtZcsx.setOnClickListener(this);
        txtGsName.setOnClickListener(this);
        txtHysf.setOnClickListener(this);
        txtZclx.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtCrjg_dw.setOnClickListener(this);
        txtZcjz_dw.setOnClickListener(this);
        txtJyType.setOnClickListener(this);
        txtSwcd.setOnClickListener(this);
        framNext.setOnClickListener(this);
        // Each edit copies the full text into AppConfig, so clearing the field leaves "" there and
        // gotoNext's price check catches it.
        edtCrjg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.ZCCS_ZRJG_MONEY = s.toString();
            }
        });
        edtZcjz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.ZCCS_ZCGZ_MONEY = s.toString();
            }
        });

        //分类
        fenLeiPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_touxiang)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Built the same way as fenLeiPop; neither popup is shown anywhere in this activity.
        ckqzPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_touxiang)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //清除数据
        ppViewClean = EasyPopup.create()
                .setContentView(this, R.layout.popview_clean_data)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {
        // The loading dialog is closed on both the success and the failure path.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String tokenKey = share.getString("token", "");
        // A POST with only the token header and no body; the reply carries the currency units and
        // the contact fields.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", tokenKey)
                        .setUrl(AppConfig.IP4 + "parameter/getPubParam")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strDetail = info.getRetDetail();
                        LogUtils.d("资金单位：" + strDetail);
                        try {
                            JSONObject json = new JSONObject(strDetail);
                            String statusCode = json.optString("status");
                            // Status is compared as the string "200"; any other value shows the
                            // server's "message" as a toast and leaves the units and contact
                            // fields unchanged.
                            if ("200".equals(statusCode)) {
                                JSONArray jsonArray = json.optJSONArray("data");
                                // If "data" is missing or empty, the unit labels keep their layout
                                // text and the AppConfig unit ids are not set.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        LebalBean bean = new LebalBean();
                                        JSONObject jsonItem = jsonArray.optJSONObject(i);
                                        bean.setsId(jsonItem.optString("prParId"));
                                        bean.setName(jsonItem.optString("parameterName"));
                                        // Items are appended, not replaced, so the popup shows
                                        // them in the order the server sent.
                                        lists_moneyType.add(bean);
                                    }
                                    // The first unit becomes the default for both prices; with
                                    // data [{prParId:"a", parameterName:"X"}, ...] both labels
                                    // show X and both AppConfig unit ids become "a".
                                    txtCrjg_dw.setText(lists_moneyType.get(0).getName());
                                    txtZcjz_dw.setText(lists_moneyType.get(0).getName());
                                    AppConfig.ZCCS_ZRJG_MONEY_DW = lists_moneyType.get(0).getsId();
                                    AppConfig.ZCCS_ZCGZ_MONEY_DW = lists_moneyType.get(0).getsId();
                                }
                                strProId = json.optString("pubId");
                                strPhone = json.optString("phoneNum");
                                strEmail = json.optString("email");
                            } else {
                                String strError = json.optString("message");
                                ToastUtils.showLongToast(FbZiChanChuShouActivity.this, strError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbZiChanChuShouActivity.this, "服务器连接失败,请重试!");
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        // All pickers share request code 456, so which field gets updated depends only on the
        // result code each picker returns.
        switch (view.getId()) {
            case R.id.fram_zccs_back:
                this.finish();
                break;
            case R.id.txt_zccs_clean:
                // The popup is shown first and its buttons are wired afterwards; each click sets
                // new listeners, replacing the previous ones.
                ppViewClean.showAtLocation(findViewById(R.id.lay_zccs_fabu1_main), Gravity.CENTER, 0, 0);
                initPopViewClean(ppViewClean);
                break;
            case R.id.txt_zccs_choice_xmbt:
                startActivityForResult(new Intent(this, ProjectNameActivity.class).putExtra("flag", "ziChanJiaoYi"), 456);
                break;
            case R.id.txt_zccs_choice_zcsx:
                startActivityForResult(new Intent(this, ZccsChoiceGridItemActivity.class).putExtra("flag", "ZiChanShuXin"), 456);
                break;
            case R.id.txt_zccs_choice_gsname:
                startActivityForResult(new Intent(this, SearchInfoActivity.class), 456);
                break;
            case R.id.txt_zccs_choice_hysf:
                startActivityForResult(new Intent(this, FbsjChoiceHysfActivity.class).putExtra("flag", "fbzcjy_hysf")
                        .putExtra("type", ""), 456);
                break;
            case R.id.txt_zccs_choice_zclx:
                startActivityForResult(new Intent(this, ZccsChoiceGridItemActivity.class).putExtra("flag", "fbzcjy_zclx"), 456);
                break;
            case R.id.txt_zccs_choice_diqu:
                startActivityForResult(new Intent(this, ProjectAreaActivity.class).putExtra("flag", ""), 456);
                break;
            // The map screen needs the area name and the coordinates from the area pick, so an
            // area has to be chosen first.
            case R.id.txt_zccs_change_bdwz:
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(this, "请选择项目所在地区!");
                    return;
                }
                Intent intent2 = new Intent(this, MyGdMapNoLocationActivity.class);
                intent2.putExtra("Flag", "ziChanJiaoYi");
                intent2.putExtra("Area", diQuName);
                intent2.putExtra("strLat", strLat);
                intent2.putExtra("strLng", strLng);
                startActivityForResult(intent2, 456);
                break;
            case R.id.txt_zccs_crjg_dw:
                // The first argument picks which AppConfig unit id the popup writes: 1 for the
                // transfer price, 2 for the valuation.
                showMoneyDwPop(1, txtCrjg_dw);
                break;
            case R.id.txt_zccs_zcjz_dw:
                showMoneyDwPop(2, txtZcjz_dw);
                break;
            case R.id.txt_zccs_choice_jyfs:
                startActivityForResult(new Intent(this, BlzcDbfsActivity.class).putExtra("flag", "ziChanChuShou"), 456);
                break;
            case R.id.txt_zccs_choice_swcd:
                startActivityForResult(new Intent(this, ZccsChoiceGridItemActivity.class).putExtra("flag", "shuiWu"), 456);
                break;
            case R.id.fram_zccs_next:
                gotoNext();
                break;
            default:
                break;
        }
    }

    //弹出清除数据的框
    private void initPopViewClean(EasyPopup easyPopup) {
        TextView no = easyPopup.findViewById(R.id.txt_pop_cleandata_no);
        TextView yes = easyPopup.findViewById(R.id.txt_pop_cleandata_yes);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easyPopup.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears first, then dismisses; choosing no only dismisses and leaves the form as
                // it is.
                cleanData();
                easyPopup.dismiss();
            }
        });
    }

    //选择币种单位
    private void showMoneyDwPop(final int item, final TextView txtDw) {
        // A new popup is built on each call and stored in ppWindow, which the item click uses to
        // dismiss the one just shown.
        ppWindow = EasyPopup.create()
                .setContentView(this, R.layout.pop_child2)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        ppWindow.showAtAnchorView(txtDw, 2, 0, 0, 0);

        ListView lstView = ppWindow.findViewById(R.id.lstview_pop_money);
        lstView.setAdapter(new DateLstAdapter(this, lists_moneyType));
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any item value other than 1 or 2 updates only the label text, not an AppConfig
                // unit id.
                if (item == 1) {
                    AppConfig.ZCCS_ZRJG_MONEY_DW = lists_moneyType.get(position).getsId();
                } else if (item == 2) {
                    AppConfig.ZCCS_ZCGZ_MONEY_DW = lists_moneyType.get(position).getsId();
                }
                // The label text and the stored id come from the same list entry, so they stay in
                // step.
                txtDw.setText(lists_moneyType.get(position).getName());
                ppWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 456) {
            switch (resultCode) {
                case 106:
                    // Result codes 106, 201, 107, 110 and 206 read their extras without a null or
                    // empty check; 112, 113, 104 and 108 ignore an empty "item" and keep the
                    // current selection.
                    AppConfig.ZCCS_XM_TITLE = data.getStringExtra("proName");
                    txtTitle.setText(AppConfig.ZCCS_XM_TITLE);
                    txtTitle.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 112: //资产属性
                    String strzcInfo = data.getStringExtra("item");
                    if (strzcInfo == null || "".equals(strzcInfo)) {

                    } else {
                        txtZcsx.setText(strzcInfo);
                        txtZcsx.setTextColor(Color.parseColor("#999FB1"));
                        AppConfig.ZCCS_ZCSX_INFO = data.getStringExtra("id");
                    }
                    break;
                case 201: //资产类型
                    String strzclxInfo = data.getStringExtra("item");
                    txtZclx.setText(strzclxInfo);
                    txtZclx.setTextColor(Color.parseColor("#999FB1"));
                    AppConfig.ZCCS_FW_TYPE = data.getStringExtra("id");
                    break;
                case 107:
                    // Choosing an area clears the stored map address and shows the placeholder
                    // again, so gotoNext asks for a new location inside the new area.
                    AppConfig.ZCCS_DIQU = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    txtDiQu.setText(diQuName);
                    txtDiQu.setTextColor(Color.parseColor("#999FB1"));
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    txtWeiZhi.setText("请在地图上选择项目具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    strWeiZhi = "";
                    AppConfig.ZCCS_FW_ADDRESS = "";
                    break;
                case 110: //详细地址
                    strWeiZhi = data.getStringExtra("detailAdd");
                    String strAddInfo = data.getStringExtra("address");
                    txtWeiZhi.setText(strAddInfo);
                    txtWeiZhi.setTextColor(Color.parseColor("#999FB1"));
                    AppConfig.ZCCS_FW_ADDRESS = strWeiZhi;
                    break;
                case 113: //身份
                    String strItem = data.getStringExtra("item");
                    if (strItem == null || "".equals(strItem)) {

                    } else {
                        txtHysf.setText(strItem);
                        txtHysf.setTextColor(Color.parseColor("#999FB1"));
                        // The identity id is read from "ids", not "id" like the other grid
                        // pickers.
                        AppConfig.ZCCS_HYSF_ID = data.getStringExtra("ids");
                    }
                    break;
                // This result makes the screen open MyFaBuActivity with the flag "ziChanChuRang"
                // and finish itself, and onDestroy then clears the form state.
                case 115:
                    Intent intent = new Intent(this, MyFaBuActivity.class);
                    intent.putExtra("flag", "ziChanChuRang");
                    startActivity(intent);
                    FbZiChanChuShouActivity.this.finish();
                    break;
                case 104:
                    String strComName = data.getStringExtra("comName");
                    if (strComName == null || "".equals(strComName)) {

                    } else {
                        // Only the display name is kept; no id is stored for the owner.
                        AppConfig.ZCCS_QSR_NAME = strComName;
                        txtGsName.setText(strComName);
                        txtGsName.setTextColor(Color.parseColor("#999FB1"));
                    }
                    break;
                case 108: //交易方式
                    String strFs = data.getStringExtra("item");
                    if (strFs == null || "".equals(strFs)) {

                    } else {
                        txtJyType.setText(strFs);
                        txtJyType.setTextColor(Color.parseColor("#999FB1"));
                    }
                    // The trade-method id is written even when "item" was empty, unlike the other
                    // guarded cases.
                    AppConfig.ZCCS_JY_FS = data.getStringExtra("ids");
                    break;
                case 206: //税务承担
                    String strCd = data.getStringExtra("item");
                    txtSwcd.setText(strCd);
                    txtSwcd.setTextColor(Color.parseColor("#999FB1"));
                    AppConfig.ZCCS_SWCD_INFO = data.getStringExtra("id");
                    break;
                default:
                    break;
            }
        }
    }

    //清除数据
    private void cleanData() {
        // Text and color go back to the placeholder pair; every filled-in field shows "#999FB1"
        // and every placeholder shows "#565B67".
        txtTitle.setText("请输入您要出售的资产标题");
        txtTitle.setTextColor(Color.parseColor("#565B67"));
        txtZcsx.setText("请选择资产属性");
        txtZcsx.setTextColor(Color.parseColor("#565B67"));
        txtGsName.setText("请输入产权人的名称");
        txtGsName.setTextColor(Color.parseColor("#565B67"));
        txtHysf.setText("请输入您的身份");
        txtHysf.setTextColor(Color.parseColor("#565B67"));
        txtZclx.setText("请选择项目类别");
        txtZclx.setTextColor(Color.parseColor("#565B67"));
        txtDiQu.setText("请选择项目所在地区");
        txtDiQu.setTextColor(Color.parseColor("#565B67"));
        txtWeiZhi.setText("请在地图上选择标的具体位置");
        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
        edtCrjg.setText("");
        edtZcjz.setText("");
        txtCrjg_dw.setText("万元");
        txtZcjz_dw.setText("万元");
        // The unit ids fall back to the first loaded unit, matching what initData set as the
        // default, or to "" when nothing was loaded.
        if (lists_moneyType != null && lists_moneyType.size() > 0) {
            AppConfig.ZCCS_ZRJG_MONEY_DW = lists_moneyType.get(0).getsId();
            AppConfig.ZCCS_ZCGZ_MONEY_DW = lists_moneyType.get(0).getsId();
        } else {
            AppConfig.ZCCS_ZRJG_MONEY_DW = "";
            AppConfig.ZCCS_ZCGZ_MONEY_DW = "";
        }
        txtJyType.setText("请选择您的交易方式");
        txtJyType.setTextColor(Color.parseColor("#565B67"));
        txtSwcd.setText("请选择税务承担方式");
        txtSwcd.setTextColor(Color.parseColor("#565B67"));
        //清除传递数值
        AppConfig.ZCCS_XM_TITLE = "";
        // These fields are cleared too, though this activity never sets them, so the whole ZCCS
        // group ends up "".
        AppConfig.ZCCS_GS_NAME = "";
        AppConfig.ZCCS_QSR_NAME = "";
        AppConfig.ZCCS_CFQK_INFO = "";
        AppConfig.ZCCS_SWCD_INFO = "";
        AppConfig.ZCCS_ZCSX_INFO = "";
        AppConfig.ZCCS_HYSF_ID = "";
        AppConfig.ZCCS_ZC_XZ = "";
        AppConfig.ZCCS_DIQU = "";
        AppConfig.ZCCS_PROJECT_XUANZE = "";
        AppConfig.ZCCS_PROJECT_XUANZE_NAME = "";
        AppConfig.ZCCS_ZRJG_MONEY = "";
        AppConfig.ZCCS_ZCGZ_MONEY = "";
        AppConfig.ZCCS_JY_FS = "";
        AppConfig.ZCCS_END_TIME = "";
        AppConfig.ZCCS_LD_ID = "";
        AppConfig.ZCCS_SHARE_FLAG = "";
        AppConfig.ZCCS_VIEW_FLAG = "";
        AppConfig.ZCCS_VIEW_ROLEID = "";
        AppConfig.ZCCS_FW_TYPE = "";
        AppConfig.ZCCS_FW_AREA = "";
        AppConfig.ZCCS_FW_YEARS = "";
        AppConfig.ZCCS_FW_ADDRESS = "";
    }

    private void gotoNext() {
        // The checks run in form order and stop at the first empty field, showing its own toast;
        // the owner name and the identity are not required.
        if ("".equals(AppConfig.ZCCS_XM_TITLE)) {
            ToastUtils.showLongToast(this, "请输入您要出售的资产标题");
            return;
        }
        if ("".equals(AppConfig.ZCCS_ZCSX_INFO)) {
            ToastUtils.showLongToast(this, "请选择资产属性");
            return;
        }
        if ("".equals(AppConfig.ZCCS_FW_TYPE)) {
            ToastUtils.showLongToast(this, "请选择项目类别");
            return;
        }
        if ("".equals(AppConfig.ZCCS_DIQU)) {
            ToastUtils.showLongToast(this, "请选择项目所在地区");
            return;
        }

        if ("".equals(AppConfig.ZCCS_FW_ADDRESS)) {
            ToastUtils.showLongToast(this, "请在地图上选择标的具体位置");
            return;
        }
        if ("".equals(AppConfig.ZCCS_ZRJG_MONEY)) {
            ToastUtils.showLongToast(this, "请输入您要出让资产的价格");
            return;
        }
        if ("".equals(AppConfig.ZCCS_ZCGZ_MONEY)) {
            ToastUtils.showLongToast(this, "请输入资产的市场评估价值");
            return;
        }

        if ("".equals(AppConfig.ZCCS_JY_FS)) {
            ToastUtils.showLongToast(this, "请选择您的交易方式");
            return;
        }
        if ("".equals(AppConfig.ZCCS_SWCD_INFO)) {
            ToastUtils.showLongToast(this, "请选择税务承担方式");
            return;
        }
        // Started with the same request code 456, so a result-code 115 reply from that screen
        // reaches onActivityResult and closes this one.
        startActivityForResult(new Intent(this, FbZiChanChuShou2Activity.class)
                .putExtra("projectId", strProId)
                .putExtra("phone", strPhone)
                .putExtra("email", strEmail), 456);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing after super.onDestroy means the static AppConfig values never outlive this
        // screen, including after the result-code 115 finish.
        cleanData();
    }

    /**
     * Returns the layout resource for this screen.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_fb_zi_chan_chu_shou;
    }
}
