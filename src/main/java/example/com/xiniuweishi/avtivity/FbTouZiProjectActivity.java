/*
 * Drives the first page of a financial institution's investment-fund listing. The form state lives
 * in static AppConfig.TZ_* fields rather than in the activity, so these values stay set between
 * screens. initData posts to parameter/getPubParam with the stored token, fills the fund-unit list
 * and keeps pubId, phone and email for later screens. Each field opens a picker with request code
 * 300, and onActivityResult uses the result code to update the label and the matching AppConfig
 * field. isNext checks those fields in a fixed order before opening the second page. cleanAllText
 * resets the labels and every TZ_* field, both when the user confirms clearing and in onDestroy.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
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
 * 金融机构发布项目（投资资金方）
 */
public class FbTouZiProjectActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack;
    private TextView txtTitle;//项目名称
    private TextView txtJgType;//机构类型
    private TextView txtArea;//所在地区
    private TextView txtWeiZhi;//拟投资项目位置
    private TextView txtTzfs;//投资方式
    private TextView txtTzLingYu;//投资领域
    private TextView txtTzArea;//投资区域
    private FrameLayout framNext;//下一步
    private SharedPreferences share;
    private EasyPopup ppViewClean;//清空弹框
    private TextView txtClean;
    private TextView txtJgName;
    /**
     * Filled only by initData, one entry per item of the response's "data" array, with prParId as
     * the id and parameterName as the name; entries are appended, never cleared.
     */
    private List<LebalBean> lists_moneyType = new ArrayList<>();//投资资金单位
    /**
     * Set from the response's top-level "pubId"; stays "" if the request fails or its status is
     * not "200". It is sent to the region picker and to the second page as "id".
     */
    private String strZiJinId = "";//投资资金单位ID
    /**
     * Read from the response's top-level "phoneNum" and passed on to the second page as "phone".
     */
    private String strPhone = "";//电话
    private String strEmail="";//邮箱

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fb_tou_zi_project;
    }

    @Override
    public void initView() {
        // The token used by initData is read from these "zcCookie" preferences, so initData needs
        // share to be assigned here first.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_touzi_back);
        txtClean = (TextView) findViewById(R.id.txt_touzi_clean);
        txtTitle = (TextView) findViewById(R.id.txt_touzi_title);
        txtJgName = (TextView) findViewById(R.id.txt_touzi_qymc);
        txtJgType = (TextView) findViewById(R.id.txt_choice_jglx);
        txtArea = (TextView) findViewById(R.id.txt_fabu_jrjg_area);
        txtWeiZhi = (TextView) findViewById(R.id.txt_fabu_jrjg_weizhi);
        txtTzfs = (TextView) findViewById(R.id.txt_choice_tzfs);
        txtTzLingYu = (TextView) findViewById(R.id.txt_touzi_lingyu);
        txtTzArea = (TextView) findViewById(R.id.txt_touzi_quyu);
        framNext = (FrameLayout) findViewById(R.id.fram_touzi_next);
        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtTitle.setOnClickListener(this);
        txtJgName.setOnClickListener(this);
        txtJgType.setOnClickListener(this);
        txtArea.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtTzfs.setOnClickListener(this);
        txtTzLingYu.setOnClickListener(this);
        txtTzArea.setOnClickListener(this);
        framNext.setOnClickListener(this);

        //创建弹框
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
        // The loading dialog stays up until the request ends; onSuccess and onFailure each close
        // it.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        // The token goes in a "token" header; if none is stored, an empty string is sent.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "parameter/getPubParam").build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strJson = info.getRetDetail();
                        LogUtils.d("投资资金单位：" + strJson);
                        try {
                            JSONObject jsonObject = new JSONObject(strJson);
                            String status = jsonObject.optString("status");
                            // Status is compared as the string "200"; any other value shows the
                            // server's "message" as a toast and leaves the list and ids unchanged.
                            if ("200".equals(status)) {
                                JSONArray array = jsonObject.optJSONArray("data");
                                // A missing or empty "data" array only skips the list; pubId,
                                // phoneNum and email are still read below.
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        LebalBean bean = new LebalBean();
                                        JSONObject object = array.optJSONObject(i);
                                        String id = object.optString("prParId");
                                        String name = object.optString("parameterName");
                                        bean.setsId(id);
                                        bean.setName(name);
                                        lists_moneyType.add(bean);
                                    }
                                }
                                // These come from the top level of the response, not from the
                                // "data" items; optString yields "" for a missing key.
                                strZiJinId=jsonObject.optString("pubId");
                                strPhone=jsonObject.optString("phoneNum");
                                strEmail=jsonObject.optString("email");
                            } else {
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(FbTouZiProjectActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            // On malformed JSON the trace is printed and control falls through, so
                            // the dialog below still closes.
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On failure only the dialog is closed; strZiJinId, strPhone and strEmail
                        // stay "".
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every picker is started with request code 300; onActivityResult tells them apart by the
        // result code each picker returns.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.fram_touzi_back:
                finish();
                break;
            case R.id.fram_touzi_next://下一步
                isNext();
                break;
            case R.id.txt_choice_jglx://机构类型
                intent = new Intent(this, ZccsChoiceGridItemActivity.class);
                intent.putExtra("flag", "fbjrjg_jglx");
                startActivityForResult(intent, 300);
                break;
            case R.id.txt_fabu_jrjg_area://所在地区
                intent = new Intent(this, ProjectAreaActivity.class);
                startActivityForResult(intent, 300);
                break;
            case R.id.txt_fabu_jrjg_weizhi://拟投资项目位置
                // The position map can open only after an area is picked, because diQuName is set
                // only by result 107.
                if (!"".equals(diQuName)) {
                    intent = new Intent(this, MyGdMapNoLocationActivity.class);
                    intent.putExtra("Flag", "10156");
                    // Passes the area name and the coordinates saved from the area pick.
                    intent.putExtra("Area", diQuName);
                    intent.putExtra("strLat", strLat);
                    intent.putExtra("strLng", strLng);
                    startActivityForResult(intent, 300);
                } else {
                    ToastUtils.showLongToast(this, "请选择所在地区!");
                }
                break;
            case R.id.txt_choice_tzfs://投资方式
                intent = new Intent(this, FbRzfsActivity.class);
                intent.putExtra("flag", "fbjrjg_tzfs");
                startActivityForResult(intent, 300);
                break;
            case R.id.txt_touzi_lingyu://投资领域
                intent = new Intent(this, FbsjChoiceHysfActivity.class);
                intent.putExtra("flag", "fbjrjg_tzly");
                startActivityForResult(intent, 300);
                break;
            case R.id.txt_touzi_quyu://投资区域
                intent = new Intent(this, TzDiQuActivity.class);
                intent.putExtra("flag", "fbzj_tzqy");
                // Sends pubId from initData; it is "" if that request has not succeeded.
                intent.putExtra("id",strZiJinId);
                startActivityForResult(intent, 300);
                break;
            case R.id.txt_touzi_qymc://机构名称
                intent = new Intent(this, SearchInfoActivity.class);
                startActivityForResult(intent, 300);
                break;
            case R.id.txt_touzi_title:
                intent = new Intent(this, ProjectNameActivity.class);
                intent.putExtra("flag", "touZi_title");
                startActivityForResult(intent, 300);
                break;
            case R.id.txt_touzi_clean:
                //弹出选择框
                ppViewClean.showAtLocation(findViewById(R.id.lay_fbzj1_main), Gravity.CENTER, 0, 0);
                initPopViewClean(ppViewClean);
                break;
        }
    }

    /**
     * 初始化清空控件事件
     *
     * @param popup
     */
    private void initPopViewClean(EasyPopup popup) {
        // Both views belong to the popview_clean_data layout set on the popup in initView.
        TextView txtNo = (TextView) popup.findViewById(R.id.txt_pop_cleandata_no);
        TextView txtYes = (TextView) popup.findViewById(R.id.txt_pop_cleandata_yes);
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Confirming resets labels and all TZ_* fields before dismissing; "no" only dismisses.
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAllText();
                popup.dismiss();
            }
        });
    }

    /**
     * Area name and coordinates from result 107. The position picker is blocked while diQuName is
     * empty.
     */
    private String diQuName = "";
    private String strLat = "";
    private String strLng = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of request 300 are handled; the result code picks the field.
        if (requestCode == 300) {
            String strResult = "";
            switch (resultCode) {
                // For most cases a null or empty returned string is ignored, so the previous label
                // and AppConfig value stay as they were.
                case 101://项目标题
                    strResult = data.getStringExtra("proName");
                    if (strResult != null && !"".equals(strResult)) {
                        txtTitle.setText(strResult);
                        // "#999FB1" marks a chosen value; cleanAllText restores the "#565B67"
                        // placeholder colour.
                        txtTitle.setTextColor(Color.parseColor("#999FB1"));
                        AppConfig.TZ_TITLE = strResult;
                    }
                    break;
                case 104://机构名称
                    strResult = data.getStringExtra("comName");
                    if (strResult != null && !"".equals(strResult)) {
                        txtJgName.setText(strResult);
                        txtJgName.setTextColor(Color.parseColor("#999FB1"));
                        AppConfig.TZ_GSMC_NAME = strResult;
                    }
                    break;
                case 108://机构类型
                    strResult = data.getStringExtra("item");
                    if (strResult != null && !"".equals(strResult)) {
                        txtJgType.setText(strResult);
                        txtJgType.setTextColor(Color.parseColor("#999FB1"));
                        // The displayed text comes from "item", but the stored value is the
                        // separate "id" extra, and isNext checks only that id.
                        AppConfig.TZ_MONEYTYPE_ID = data.getStringExtra("id");
                    }
                    break;
                case 107://所在地区
                    // A new area sets the area id and coordinates. Unlike the other cases, the
                    // area is applied without an empty-value check.
                    AppConfig.TZ_SZDQ = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    strResult = data.getStringExtra("strArea");
                    txtArea.setText(strResult);
                    txtArea.setTextColor(Color.parseColor("#999FB1"));

                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");

                    // Changing the area resets the position label and clears TZ_ADDRESS, so isNext
                    // asks for a new map position. For example, if Area A and then a point were
                    // picked, switching to Area B drops that point.
                    txtWeiZhi.setText("请在地图上选择具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    AppConfig.TZ_ADDRESS = "";
                    break;
                case 110://拟投资项目位置
                    // The stored address is the "detailAdd" extra, while the label shows the
                    // separate "address" extra.
                    AppConfig.TZ_ADDRESS = data.getStringExtra("detailAdd");
                    strResult = data.getStringExtra("address");
                    txtWeiZhi.setText(strResult);
                    txtWeiZhi.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 115://发布成功
                    // Returned by the second page after publishing: opens MyFaBuActivity on the
                    // "money" tab and finishes this page, whose onDestroy then clears all TZ_*
                    // fields.
                    Intent intent = new Intent(this, MyFaBuActivity.class);
                    intent.putExtra("flag", "money");
                    startActivity(intent);
                    finish();
                    break;
                case 103://投资方式
                    strResult = data.getStringExtra("item");
                    if (strResult != null && !"".equals(strResult)) {
                        txtTzfs.setText(strResult);
                        txtTzfs.setTextColor(Color.parseColor("#999FB1"));
                        // Chosen payment modes are stored by their "ids" extra; the label shows
                        // the joined "item" text.
                        AppConfig.TZ_TZFS_ID = data.getStringExtra("ids");
                    }
                    break;
                case 109://投资领域
                    strResult = data.getStringExtra("item");
                    if (strResult != null && !"".equals(strResult)) {
                        txtTzLingYu.setText(strResult);
                        txtTzLingYu.setTextColor(Color.parseColor("#999FB1"));
                        AppConfig.TZ_TZLY_ID = data.getStringExtra("ids");
                    }
                    break;
                case 105://投资区域
                    // The region is stored only when its label text is non-empty. isNext does not
                    // require a region.
                    String qy = data.getStringExtra("item");
                    String qyId = data.getStringExtra("ids");
                    if (qy != null && !"".equals(qy)) {
                        txtTzArea.setText(qy);
                        txtTzArea.setTextColor(Color.parseColor("#999FB1"));
                        AppConfig.TZ_TZQY_ID = qyId;
                    }
                    break;
            }
        }
    }

    /**
     * Checks run in this order and stop at the first empty field with a toast. For example, if the
     * title is set but the institution name is "", only "请输入您的机构名称" appears and nothing is
     * started.
     */
    private void isNext() {
        if ("".equals(AppConfig.TZ_TITLE)) {
            ToastUtils.showLongToast(this, "请输入金融机构投资标题");
            return;
        }
        if ("".equals(AppConfig.TZ_GSMC_NAME)) {
            ToastUtils.showLongToast(this, "请输入您的机构名称");
            return;
        }
        if ("".equals(AppConfig.TZ_MONEYTYPE_ID)) {
            ToastUtils.showLongToast(this, "请选择机构所属类型");
            return;
        }
        if ("".equals(AppConfig.TZ_SZDQ)) {
            ToastUtils.showLongToast(this, "请选择所在地区");
            return;
        }
        if ("".equals(AppConfig.TZ_ADDRESS)) {
            ToastUtils.showLongToast(this, "请在地图上选择具体位置");
            return;
        }
        if ("".equals(AppConfig.TZ_TZFS_ID)) {
            ToastUtils.showLongToast(this, "请选择您的投资方式");
            return;
        }
        if ("".equals(AppConfig.TZ_TZLY_ID)) {
            ToastUtils.showLongToast(this, "请选择您的投资范围");
            return;
        }

        // Uses request code 300 so that the second page's result 115 comes back to
        // onActivityResult here.
        Intent intent = new Intent(this, FbTouZiProject2Activity.class);
        // Passes pubId, phone and email read by initData; each is "" if that request did not
        // succeed.
        intent.putExtra("id",strZiJinId);
        intent.putExtra("phone",strPhone);
        intent.putExtra("email",strEmail);
        startActivityForResult(intent, 300);
        //发布页消失
        if (MainActivity.popFaBu != null) {
            MainActivity.popFaBu.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting on destroy keeps the static AppConfig draft from showing up the next time the
        // form opens. This happens both on back and after a successful publish.
        cleanAllText();
    }

    /**
     * 清空所有控件信息
     */
    private void cleanAllText() {
        //清空输入框信息
        txtTitle.setText("请输入金融机构投资标题");
        // Each label gets its placeholder text and the "#565B67" placeholder colour back, which is
        // how the page marks a field as not yet chosen.
        txtTitle.setTextColor(Color.parseColor("#565B67"));
        txtJgName.setText("请输入您的企业名称");
        txtJgName.setTextColor(Color.parseColor("#565B67"));
        txtJgType.setText("请选择机构所属类型");
        txtJgType.setTextColor(Color.parseColor("#565B67"));
        txtArea.setText("请选择所在地区");
        txtArea.setTextColor(Color.parseColor("#565B67"));
        txtWeiZhi.setText("请在地图上选择具体位置");
        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
        txtTzfs.setText("请选择您的投资方式");
        txtTzfs.setTextColor(Color.parseColor("#565B67"));
        txtTzLingYu.setText("请选择您的投资范围");
        txtTzLingYu.setTextColor(Color.parseColor("#565B67"));
        txtTzArea.setText("请选择投资的区域");
        txtTzArea.setTextColor(Color.parseColor("#565B67"));

        //清空数据对象
        AppConfig.TZ_TZFS_ID = "";//投资方式
        AppConfig.TZ_MONEYTYPE_ID = "";//机构类型
        AppConfig.TZ_TITLE = "";//标题
        AppConfig.TZ_GSMC_NAME = "";//机构名称
        AppConfig.TZ_TZLY_ID = "";//投资领域

        // These fields are never set on this page; they are reset here so the whole multi-page
        // draft starts empty together.
        AppConfig.TZ_HYSF_ID = "";//投资行业
        AppConfig.TZ_TZQY_ID = "";//投资区域
        AppConfig.TZ_TZJE_MIN = "";//最小投资金额
        AppConfig.TZ_TZJE_MAX = "";//最大投资金额
        AppConfig.TZ_TZJE_DW = "";//投资金额单位

        // Clearing the area and address ids makes isNext fail at the area check until a new area
        // is picked.
        AppConfig.TZ_SZDQ = "";//所属地区
        AppConfig.TZ_ADDRESS = "";//详细地址

        AppConfig.TZ_GQTZXQ_TZJD_ID = "";//投资阶段ID
        AppConfig.TZ_GQTZXQ_TZTYPE_ID = "";//要求获取股权类型
        AppConfig.TZ_GQTZXQ_CGBL_MIN = "";//要求参股比例  左
        AppConfig.TZ_GQTZXQ_CGBL_MAX = "";//要求参股比例  右
        AppConfig.TZ_GQTZXQ_TZQX_MIN = "";//投资期限  左
        AppConfig.TZ_GQTZXQ_TZQX_MAX = "";//投资期限  右
        AppConfig.TZ_GQTZXQ_DATE_ID = "";//投资期限单位ID

        //债权投资需要
        AppConfig.TZ_ZQTZXQ_ZDHBYQ = "";//债权投资需要      最低回报要求
        AppConfig.TZ_ZQTZXQ_TZQX_MIN = "";//债权投资需要   投资期限 左
        AppConfig.TZ_ZQTZXQ_TZQX_MAX = "";//债权投资需要   投资期限 右
        AppConfig.TZ_ZQTZXQ_DATE_ID = "";//债权投资需要    投资期限单位
        AppConfig.TZ_ZQTZXQ_FK_ID = "";//债权投资需要       付款方式ID
        AppConfig.TZ_ZQTZXQ_DYWTYPE_ID = "";//债权投资需要 抵押物类型ID
        AppConfig.TZ_ZQTZXQ_DYWZKL_MIN = "";//债权投资需要 抵押物折扣率 小
        AppConfig.TZ_ZQTZXQ_DYWZKL_MAX = "";//债权投资需要 抵押物折扣率 大

        //不良债权收购投资需要
        AppConfig.TZ_BLTZXQ_ZCLX = "";//不良债权收购投资需-资产类型
        AppConfig.TZ_BLTZXQ_HZFS = "";//不良债权收购投资需-回收方式

        //特殊收购投资需求
        AppConfig.TZ_ZTSGXQ_ZCLX = "";//特殊收购投资需-资产类型
        AppConfig.TZ_ZTSGXQ_HZFS = "";//特殊收购投资需-回收方式

        // Resets the investment-requirement, team and other-info fields.
        AppConfig.TZ_TZYQ_ID = "";//投资要求ID
        AppConfig.TZ_ZJLD_ID = "";//团队信息ID
        AppConfig.TZ_TZYQ = "";//其他信息
    }
}
