/*
 * Shows one financing record, chosen by the launching intent's "id" extra, and lets the owner edit
 * it, submit it, refresh it, delete it, preview it or share it. initView binds the views, click
 * listeners and three EasyPopup menus. initData posts the id to financing/detailNew and copies the
 * reply into the views, into fields such as strQtbz, strTzyxId, ylDetailUrl and the share fields,
 * and into the static AppConfig.TZ_* flags. Most rows open a child screen with request code 372,
 * and onActivityResult writes what comes back into those views, fields and flags. tiJiaoShenHe
 * then sends the collected fields and AppConfig flags to financing/detailUpdate, so those static
 * flags are state shared by the fetch, the switch listener, onActivityResult and the submit
 * request.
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
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import example.com.xiniuweishi.listbean.FengXianBean;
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

/**
 * One onClick serves both the screen's own rows and the three platform buttons inside the share
 * popup, dispatching on view id.
 */
public class ZiJinDetailActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack;
    private LinearLayout layZjxqUpdata;
    private LinearLayout layZjxqShare;
    private FrameLayout framMore;
    private TextView txtName;
    private TextView txtLab1;
    private TextView txtLab2;
    private LinearLayout layBianJi;
    private LinearLayout layGqrzxq;
    private TextView txtGqrzxq;
    private LinearLayout layZqrzxq;
    private TextView txtZqrzxq;
    private LinearLayout layBltzxq;
    private TextView txtBltzxq;
    private LinearLayout layZtsgxq;
    private TextView txtZtsgxq;
    private LinearLayout layPicUpload;
    private View v_point_pic;
    private TextView txtTpUpload;
    private LinearLayout layVideoUpload;
    private View v_point_video;
    private TextView txtSpUpload;
    private LinearLayout layFileUpload;
    private View v_point_qt;
    private TextView txtQtUpload;
    private LinearLayout layTzal;
    private TextView txtTzal;
    private LinearLayout layQtbz;
    private TextView txtQtbz;
    private LinearLayout layTzYx;
    private TextView txtTzyx;
    private LinearLayout layWhoLook;
    private TextView txtWhoInfo;
    /**
     * Checked corresponds to a shareFlag of "0" and unchecked to "1"; the listener set in initView
     * keeps AppConfig.TZ_SHARE_FLAG in step with it.
     */
    private Switch aSwitch;
    private LinearLayout layWhoKylx;
    private TextView txtWhoKylx;
    /**
     * Created once in initPop(); its single-item list is rebuilt by initPop(EasyPopup) each time
     * the more button is pressed.
     */
    private EasyPopup popupWindow;
    private EasyPopup tzyxPop;
    private EasyPopup popShareMenu;
    /**
     * The "zcCookie" preferences supply the "token" header that every request in this class sends.
     */
    private SharedPreferences share;
    /**
     * jumpLogo, jumpTitle, jumpContent and detailUrl are filled from the reply's shareContent
     * object; logo and detailUrl get AppConfig.IP4 prepended. shareTencent refuses to share while
     * any of the four is still "".
     */
    private String jumpLogo="";
    private String jumpTitle="";
    private String jumpContent="";
    private String detailUrl="";
    /**
     * Sent as otherRemark on submit and handed to OtherBeiZhuActivity as "info", so that screen
     * opens with the current text.
     */
    private String strQtbz="";
    //投资意向list
    private List<FengXianBean> tzyx_lists;
    /**
     * The pubType id sent on submit; initTzyxPop compares it with a picked entry's tishi to decide
     * whether the choice changed.
     */
    private String strTzyxId = "";
    private FrameLayout framYuLan;
    private FrameLayout framShenHe;
    /**
     * Copied from the intent in initView; when it equals "审核失败" the refresh button only shows a
     * toast.
     */
    private String shenHeState = "";
    /**
     * The reply's detailUrl for the preview button; it may be absolute or relative to
     * AppConfig.IP4.
     */
    private String ylDetailUrl = "";

    /**
     * Adds nothing to BaseActivity.onCreate; this class's own setup lives in the intiLayout,
     * initView and initData overrides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_zi_jin_detail;
    }

    /**
     * Must run before initData or any request method, since they read share and the view fields
     * assigned here.
     */
    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_zjxq_back);
        layZjxqUpdata = (LinearLayout) findViewById(R.id.lay_zjxq_shuaxin);
        layZjxqShare = (LinearLayout) findViewById(R.id.lay_zjxq_share);
        framMore = (FrameLayout) findViewById(R.id.fram_zjxq_more);
        txtName = (TextView) findViewById(R.id.txt_zjxq_name);
        txtLab1 = (TextView) findViewById(R.id.txt_zjxq_lab1);
        txtLab2 = (TextView) findViewById(R.id.txt_zjxq_lab2);
        layBianJi = (LinearLayout) findViewById(R.id.lay_zjxq_bianji);

        framBack.setOnClickListener(this);
        layZjxqUpdata.setOnClickListener(this);
        layZjxqShare.setOnClickListener(this);
        framMore.setOnClickListener(this);
        layBianJi.setOnClickListener(this);

        layGqrzxq = (LinearLayout) findViewById(R.id.lay_zjxq_gqrzxq);
        txtGqrzxq = (TextView) findViewById(R.id.txt_zjxq_guquan);
        layZqrzxq = (LinearLayout) findViewById(R.id.lay_zjxq_zqrzxq);
        txtZqrzxq = (TextView) findViewById(R.id.txt_zjxq_zhaiquan);
        layBltzxq = (LinearLayout) findViewById(R.id.lay_zjxq_bltzxq);
        txtBltzxq = (TextView) findViewById(R.id.txt_zjxq_bltzxq);
        layZtsgxq = (LinearLayout) findViewById(R.id.lay_zjxq_ztsgxq);
        txtZtsgxq = (TextView) findViewById(R.id.txt_zjxq_ztsgxq);

        layPicUpload = (LinearLayout) findViewById(R.id.lay_zjxq_picupload);
        v_point_pic = findViewById(R.id.v_zqxqpoint_pic);
        txtTpUpload = (TextView) findViewById(R.id.txt_zjxq_tpload);
        layVideoUpload = (LinearLayout) findViewById(R.id.lay_zjxq_videoupload);
        v_point_video = findViewById(R.id.v_zqxqpoint_video);
        txtSpUpload = (TextView) findViewById(R.id.txt_zjxq_spload);
        layFileUpload = (LinearLayout) findViewById(R.id.lay_zjxq_fileupload);
        v_point_qt = findViewById(R.id.v_zqxqpoint_qt);
        txtQtUpload = (TextView) findViewById(R.id.txt_zjxq_qtload);

        layTzal = (LinearLayout) findViewById(R.id.lay_zjxq_tzal);
        txtTzal = (TextView) findViewById(R.id.txt_tzal_count);

        layQtbz = (LinearLayout) findViewById(R.id.lay_zjxq_qtbz);
        txtQtbz = (TextView) findViewById(R.id.txt_qtbz);
        layTzYx = (LinearLayout) findViewById(R.id.lay_zjxq_tzyx);
        txtTzyx = (TextView) findViewById(R.id.txt_zjxq_tzyx);

        layWhoLook = (LinearLayout) findViewById(R.id.lay_zjxq_look);
        txtWhoInfo = (TextView) findViewById(R.id.txt_zjxq_look);
        aSwitch = (Switch) findViewById(R.id.switch_zjxq_allow);
        layWhoKylx = (LinearLayout) findViewById(R.id.lay_zjxq_kylx);
        txtWhoKylx = (TextView) findViewById(R.id.txt_zjxq_kylx);

        layGqrzxq.setOnClickListener(this);
        layZqrzxq.setOnClickListener(this);
        layBltzxq.setOnClickListener(this);
        layZtsgxq.setOnClickListener(this);
        layPicUpload.setOnClickListener(this);
        layVideoUpload.setOnClickListener(this);
        layFileUpload.setOnClickListener(this);
        layTzal.setOnClickListener(this);
        layQtbz.setOnClickListener(this);
        layTzYx.setOnClickListener(this);
        layWhoLook.setOnClickListener(this);
        layWhoKylx.setOnClickListener(this);

        framYuLan = (FrameLayout) findViewById(R.id.fram_zjxq_yl);
        framShenHe = (FrameLayout) findViewById(R.id.fram_zjxq_sh);

        framYuLan.setOnClickListener(this);
        framShenHe.setOnClickListener(this);

        // Builds the popup shells only; their contents are bound each time one is shown, by
        // initPop(EasyPopup), initTzyxPop and initSharePop.
        initPop();

        // If the extra is absent this is null, "审核失败".equals(null) is false, and refreshing stays
        // allowed.
        shenHeState = getIntent().getStringExtra("shenHeState");

        // CompoundButton notifies only when the checked state really changes. So when initData
        // calls setChecked with the state the switch already has, this listener does not run and
        // the flag keeps the value copied from the reply. For example, a missing shareFlag
        // (optString gives "") with an already unchecked switch leaves TZ_SHARE_FLAG as "" rather
        // than "1".
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    AppConfig.TZ_SHARE_FLAG = "0";
                }else {
                    AppConfig.TZ_SHARE_FLAG = "1";
                }
            }
        });
    }

    /**
     * All three popups close on an outside touch and dim the background with black at 0.5. tzyxPop
     * and popShareMenu are given the width returned by Util.getWidth.
     */
    private void initPop() {
        popupWindow = EasyPopup.create()
                .setContentView(this, R.layout.zzdt_sx_poplayout)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        tzyxPop = EasyPopup.create()
                .setContentView(this, R.layout.rzyx_pop)
                .setWidth(Util.getWidth(ZiJinDetailActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        popShareMenu = EasyPopup.create()
                .setContentView(this, R.layout.other_menu_layout)
                .setWidth(Util.getWidth(ZiJinDetailActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    /**
     * Loads the record into the screen. Besides its BaseActivity call it is run again by
     * onActivityResult's default branch and after a successful refresh, each time overwriting the
     * same views, fields and AppConfig flags and opening its own loading dialog.
     */
    @Override
    public void initData() {
        // 获取加载框
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", getIntent().getStringExtra("id"));
        Gson gsonMap = new Gson();
        String jsonParamsMin = gsonMap.toJson(paramsMap);

        // Asynchronous POST of the JSON body {"id": <intent id>} with the token header to
        // AppConfig.IP4 + "financing/detailNew"; the dialog is closed in both callbacks.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(jsonParamsMin)
                        .setUrl(AppConfig.IP4+"financing"+ "/detailNew")
                        .build()
                ,  new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail() ;
                        LogUtils.d("我的发布---资金详情："+retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            // optString turns a numeric 200 into "200", so the status matches
                            // whether the server sends it as a string or as a number. Any other
                            // status shows the server's message instead of filling the screen.
                            if ("200".equals(jsonObject.optString("status"))) {
                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                // Without a data object the views keep whatever they showed
                                // before, and the dialog is still closed below.
                                if (dataObject != null){
                                    JSONObject main = dataObject.optJSONObject("mainInfo");
                                    if (main != null) {
                                        txtName.setText(main.optString("title"));
                                        // With position "A" and money "500万" the labels read "A |
                                        // " and "融资500万".
                                        txtLab1.setText(main.optString("position") + " | ");
                                        txtLab2.setText("融资" + main.optString("money"));
                                    }
                                    // Each of the four optional section objects controls its own
                                    // row: present makes the row visible and fills its text,
                                    // absent hides it with GONE so it takes no space.
                                    JSONObject gq = dataObject.optJSONObject("equityInvestment");
                                    if (gq != null){
                                        layGqrzxq.setVisibility(View.VISIBLE);
                                        txtGqrzxq.setText(gq.optString("financingRoundName"));
                                    }else {
                                        layGqrzxq.setVisibility(View.GONE);
                                    }
                                    JSONObject zq = dataObject.optJSONObject("claimsInvestment");
                                    if (zq != null){
                                        layZqrzxq.setVisibility(View.VISIBLE);
                                        txtZqrzxq.setText(zq.optString("managementNeedName"));
                                    }else {
                                        layZqrzxq.setVisibility(View.GONE);
                                    }
                                    JSONObject bltz = dataObject.optJSONObject("badAssetInvestment");
                                    if (bltz != null){
                                        layBltzxq.setVisibility(View.VISIBLE);
                                        txtBltzxq.setText(bltz.optString(""));
                                    }else {
                                        layBltzxq.setVisibility(View.GONE);
                                    }
                                    JSONObject ztsg = dataObject.optJSONObject("assetInvestment");
                                    if (ztsg != null){
                                        layZtsgxq.setVisibility(View.VISIBLE);
                                        txtZtsgxq.setText(ztsg.optString(""));
                                    }else {
                                        layZtsgxq.setVisibility(View.GONE);
                                    }
                                    // optInt returns 0 when the key is missing or not numeric, so
                                    // a missing count shows as pending (待上传 with a red point). Any
                                    // count above zero shows 已上传 with a blue point; the same rule
                                    // is used for video and other files below.
                                    int imageCount = dataObject.optInt("imageCount");
                                    if (imageCount > 0){
                                        txtTpUpload.setText("已上传");
                                        v_point_pic.setBackgroundResource(R.drawable.blue_point);
                                    }else {
                                        txtTpUpload.setText("待上传");
                                        v_point_pic.setBackgroundResource(R.drawable.red_point);
                                    }
                                    int videoCount = dataObject.optInt("videoCount");
                                    if (videoCount > 0){
                                        txtSpUpload.setText("已上传");
                                        v_point_video.setBackgroundResource(R.drawable.blue_point);
                                    }else {
                                        txtSpUpload.setText("待上传");
                                        v_point_video.setBackgroundResource(R.drawable.red_point);
                                    }
                                    int otherFileCount = dataObject.optInt("otherFileCount");
                                    if (otherFileCount > 0){
                                        txtQtUpload.setText("已上传");
                                        v_point_qt.setBackgroundResource(R.drawable.blue_point);
                                    }else {
                                        txtQtUpload.setText("待上传");
                                        v_point_qt.setBackgroundResource(R.drawable.red_point);
                                    }
                                    int investmentCaseCount = dataObject.optInt("investmentCaseCount");
                                    // A count of 3 reads "共3条"; a missing count reads "共0条".
                                    txtTzal.setText("共"+investmentCaseCount+"条");

                                    strQtbz = dataObject.optString("otherRemark");
                                    txtQtbz.setText(strQtbz);

                                    // Only the id is kept for submitting; pubTypeName is used just
                                    // for display.
                                    strTzyxId = dataObject.optString("pubType");
                                    txtTzyx.setText(dataObject.optString("pubTypeName"));
                                    ylDetailUrl = dataObject.optString("detailUrl");

                                    JSONArray jsonArray1 = dataObject.optJSONArray("pubTypeList");
                                    // The list is replaced only when the reply holds a non-empty
                                    // array; otherwise the earlier list, or null, is kept and the
                                    // intention popup stays unwired.
                                    if (jsonArray1 != null && jsonArray1.length() > 0){
                                        tzyx_lists = new ArrayList<>();
                                        for (int m = 0; m < jsonArray1.length(); m++) {
                                            JSONObject optJsonObject = jsonArray1.optJSONObject(m);
                                            FengXianBean fengXianBean = new FengXianBean();
                                            fengXianBean.setName(optJsonObject.optString("parameterName"));
                                            // tishi carries prParId, the id that initTzyxPop
                                            // compares with strTzyxId.
                                            fengXianBean.setTishi(optJsonObject.optString("prParId"));
                                            tzyx_lists.add(fengXianBean);
                                        }
                                    }

                                    // The flags go into AppConfig as soon as they are read, so a
                                    // submit without any edits sends back the server's own values.
                                    AppConfig.TZ_SHARE_FLAG = dataObject.optString("shareFlag");
                                    if ("0".equals(dataObject.optString("shareFlag"))){
                                        aSwitch.setChecked(true);
                                    }else {
                                        aSwitch.setChecked(false);
                                    }
                                    // "1" shows 私密 and "2" shows 部分可见; any other value, including
                                    // a missing key, shows 公开.
                                    AppConfig.TZ_VIEW_FLAG = dataObject.optString("viewFlag");
                                    if ("1".equals(dataObject.optString("viewFlag"))){
                                        txtWhoInfo.setText("私密");
                                    }else if ("2".equals(dataObject.optString("viewFlag"))) {
                                        txtWhoInfo.setText("部分可见");
                                    } else {
                                        txtWhoInfo.setText("公开");
                                    }
                                    // viewRoleId is not displayed; it is only held so tiJiaoShenHe
                                    // can send it back.
                                    AppConfig.TZ_VIEW_ROLEID = dataObject.optString("viewRoleId");
                                    AppConfig.TZ_LIANXI_FLAG = dataObject.optString("contactLimit");
                                    // contactLimit "0", "1" and "2" map to three labels; any other
                                    // value leaves the label's previous text unchanged.
                                    if ("0".equals(dataObject.optString("contactLimit"))){
                                        txtWhoKylx.setText("所有人");
                                    }else if ("1".equals(dataObject.optString("contactLimit"))){
                                        txtWhoKylx.setText("仅私信");
                                    }else if ("2".equals(dataObject.optString("contactLimit"))){
                                        txtWhoKylx.setText("仅直融和授权");
                                    }
                                    JSONObject jsonItem = dataObject.optJSONObject("shareContent");
                                    if (jsonItem != null){
                                        // Empty logo or detailUrl values are skipped, so a reload
                                        // without them keeps the share fields from an earlier load
                                        // instead of clearing them.
                                        if (!"".equals(jsonItem.optString("logo"))){
                                            jumpLogo = AppConfig.IP4 + jsonItem.optString("logo");
                                        }
                                        jumpTitle = jsonItem.optString("title");
                                        jumpContent = jsonItem.optString("content");
                                        if (!"".equals(jsonItem.optString("detailUrl"))){
                                            detailUrl = AppConfig.IP4 + jsonItem.optString("detailUrl");
                                        }
                                    }
                                }
                            }else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(ZiJinDetailActivity.this,message);
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged; the close call sits after
                            // the try/catch so the dialog still goes away.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On network failure the dialog closes and a retry toast is shown; the
                        // screen keeps its current content.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(ZiJinDetailActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Only request code 372 is handled, and every child screen this class starts uses that code.
     * The result code selects which extras are read back. Any result code not listed, including
     * RESULT_CANCELED (0) from a plain back press, reloads the whole record through initData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == 372){
            switch (resultCode){
                case 120:
                    // strQtbz takes the returned value even when it is null or empty, but the
                    // text, submit listener and submit background only change for a non-empty
                    // remark.
                    String bzInfo = data.getStringExtra("bzInfo");
                    strQtbz = bzInfo;
                    if (bzInfo != null &&  !"".equals(bzInfo)){
                        txtQtbz.setText(strQtbz);
                        framShenHe.setOnClickListener(this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }
                    break;
                case 201:
                    // Here "0" maps to 公开, "1" to 私密 and "2" to 部分可见; any other value leaves the
                    // label as it was while AppConfig still takes the new flag.
                    String viewFlag = data.getStringExtra("viewFlag");
                    AppConfig.TZ_VIEW_FLAG = data.getStringExtra("viewFlag");
                    if ("0".equals(viewFlag)){
                        txtWhoInfo.setText("公开");
                    }else if ("1".equals(viewFlag)){
                        txtWhoInfo.setText("私密");
                    }else if ("2".equals(viewFlag)){
                        txtWhoInfo.setText("部分可见");
                    }
                    AppConfig.TZ_VIEW_ROLEID = data.getStringExtra("viewRoleId");
                    break;
                case 202:
                    // The label text comes back ready to show; the "txtFlag" extra becomes
                    // TZ_LIANXI_FLAG, which is passed to WhoCanLianXiActivity as "text" on the
                    // next open.
                    String backtxt = data.getStringExtra("backtxt");
                    txtWhoKylx.setText(backtxt);
                    AppConfig.TZ_LIANXI_FLAG = data.getStringExtra("txtFlag");
                    break;
                case 109:
                    // Only a non-empty "item" replaces the label; the same rule applies to
                    // "strZqtz" for the next row.
                    String item = data.getStringExtra("item");
                    if (item != null && !"".equals(item)){
                        txtGqrzxq.setText(item);
                    }
                    break;
                case 110:
                    String strZqtz = data.getStringExtra("strZqtz");
                    if (strZqtz != null && !"".equals(strZqtz)){
                        txtZqrzxq.setText(strZqtz);
                    }
                    break;
                case 101:
                    // This result code only restyles the submit button; no text is refreshed.
                    framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    break;
                default:
                    initData();
                    break;
            }
        }
    }

    /**
     * Starts child screens with request code 372 and the record id from the intent, shows popups,
     * or runs the submit, refresh and share actions.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_zjxq_back:
                finish();
                break;
            case R.id.fram_zjxq_more:
                // The popup is shown first and then initPop(EasyPopup) rebuilds its list, so each
                // press of the more button binds a fresh adapter and item listener.
                popupWindow.showAtAnchorView(framMore, 2, 0, 0, 0);
                initPop(popupWindow);
                break;
            case R.id.fram_zjxq_sh:
                tiJiaoShenHe();
                break;
            case R.id.lay_zjxq_gqrzxq:
                // Passes the id as "zijinId" together with a flag naming the edit mode; the
                // returned section text arrives in onActivityResult under the "item" extra.
                Intent intentGu = new Intent(this, FbGqtzActivity.class);
                intentGu.putExtra("flag","change_gqtz");
                intentGu.putExtra("zijinId", getIntent().getStringExtra("id"));
                startActivityForResult(intentGu, 372);
                break;
            case R.id.lay_zjxq_zqrzxq:
                Intent intentZhai = new Intent(this, FbZqtzActivity.class);
                intentZhai.putExtra("flag","change_zqtz");
                intentZhai.putExtra("zijinId", getIntent().getStringExtra("id"));
                startActivityForResult(intentZhai, 372);
                break;
            case R.id.lay_zjxq_bltzxq:
                // Both this row and the next open FbBltzActivity; only the flag value,
                // "change_bltz" or "change_ztsg", tells them apart.
                Intent intentBlc = new Intent(this, FbBltzActivity.class);
                intentBlc.putExtra("flag","change_bltz");
                intentBlc.putExtra("zijinId", getIntent().getStringExtra("id"));
                startActivityForResult(intentBlc, 372);
                break;
            case R.id.lay_zjxq_ztsgxq:
                Intent intentSg = new Intent(this, FbBltzActivity.class);
                intentSg.putExtra("flag","change_ztsg");
                intentSg.putExtra("zijinId", getIntent().getStringExtra("id"));
                startActivityForResult(intentSg, 372);
                break;
            case R.id.lay_zjxq_picupload:
                // Picture and video rows share ZjPicOrVideoActivity, told apart by flag, and pass
                // the id under "id" rather than "zijinId".
                Intent intentPic = new Intent(this, ZjPicOrVideoActivity.class);
                intentPic.putExtra("flag","zj_picture");
                intentPic.putExtra("id",getIntent().getStringExtra("id"));
                startActivityForResult(intentPic, 372);
                break;
            case R.id.lay_zjxq_videoupload:
                Intent intentVideo = new Intent(this, ZjPicOrVideoActivity.class);
                intentVideo.putExtra("flag","zj_video");
                intentVideo.putExtra("id",getIntent().getStringExtra("id"));
                startActivityForResult(intentVideo, 372);
                break;
            case R.id.lay_zjxq_fileupload:
                Intent intentFile = new Intent(this, RonZiPlanActivity.class);
                intentFile.putExtra("flag", "zj_file");
                intentFile.putExtra("id", getIntent().getStringExtra("id"));
                startActivityForResult(intentFile, 372);
                break;
            case R.id.lay_zjxq_tzal:
                Intent intentAli = new Intent(this, TouZiAnLiActivity.class);
                intentAli.putExtra("zijinId",getIntent().getStringExtra("id"));
                startActivityForResult(intentAli, 372);
                break;
            case R.id.lay_zjxq_qtbz:
                Intent intentQt = new Intent(this, OtherBeiZhuActivity.class);
                intentQt.putExtra("info", strQtbz);
                startActivityForResult(intentQt, 372);
                break;
            case R.id.lay_zjxq_tzyx:
                // Shown at the bottom of the main layout, then initTzyxPop wires its three rows
                // from tzyx_lists.
                tzyxPop.showAtLocation(findViewById(R.id.lay_zjxq_main), Gravity.BOTTOM,
                        0, 0);
                initTzyxPop(tzyxPop);
                break;
            case R.id.lay_zjxq_look:
                Intent intentLook = new Intent(this, WhoCanLookActivity.class);
                intentLook.putExtra("flag","detail_money");
                startActivityForResult(intentLook, 372);
                break;
            case R.id.lay_zjxq_kylx:
                Intent intentLianxi = new Intent(this, WhoCanLianXiActivity.class);
                intentLianxi.putExtra("text",AppConfig.TZ_LIANXI_FLAG);
                startActivityForResult(intentLianxi, 372);
                break;
            case R.id.fram_zjxq_yl: //预览
                Intent intentYl = new Intent(this, SyMenuActivity.class);
                // An empty preview URL does nothing. "http…" is used as it is, while a relative
                // value such as "abc.html" becomes AppConfig.IP4 + "abc.html".
                if (!"".equals(ylDetailUrl)){
                    if (ylDetailUrl.startsWith("http")){
                        intentYl.putExtra("url",ylDetailUrl);
                    }else {
                        intentYl.putExtra("url",AppConfig.IP4+ylDetailUrl);
                    }
                    startActivity(intentYl);
                }
                break;
            case R.id.lay_zjxq_share: //分享
                // Shown first, then initSharePop hides the unused buttons and routes the remaining
                // ones back into this onClick.
                popShareMenu.showAtLocation(findViewById(R.id.lay_zjxq_main), Gravity.BOTTOM,
                        0, 0);
                initSharePop(popShareMenu);
                break;
            case R.id.lay_zjxq_bianji: //编辑
                Intent intentBianji = new Intent(this, BianJiZiJinActivity.class);
                intentBianji.putExtra("zijinId", getIntent().getStringExtra("id"));
                startActivityForResult(intentBianji, 372);
                break;
            case R.id.lay_zjxq_shuaxin: //刷新
                // shenHeState comes from the launching intent and is not changed by any reload, so
                // this block lasts for the screen's whole life.
                if ("审核失败".equals(shenHeState)){
                    ToastUtils.showLongToast(this, "数据审核失败,不可刷新!");
                }else {
                    uploadRefresh();
                }
                break;
            // The three platform buttons start the share and then dismiss the share popup.
            case R.id.txt_pp_weixin:
                shareTencent("wxFriend");
                popShareMenu.dismiss();
                break;
            case R.id.txt_pp_pyq:
                shareTencent("wxPenYouQuan");
                popShareMenu.dismiss();
                break;
            case R.id.txt_pp_qq:
                shareTencent("QQ");
                popShareMenu.dismiss();
                break;

        }

    }

    /**
     * Binds the more menu to a one-entry list (sId "1", name "删除"). A tap at any position clears
     * the list, starts the asynchronous delete and dismisses the popup; the screen closes only if
     * the server then reports success.
     */
    private void initPop(EasyPopup popup){
        ListView lst_jdt= (ListView) popup.findViewById(R.id.lstview_pop_sxtj_jkdt);
        final List<LebalBean> lists =new ArrayList<LebalBean>();
        LebalBean bean=new LebalBean();
        bean.setsId("1");
        bean.setName("删除");
        lists.add(bean);
        lst_jdt.setAdapter(new DateLstAdapter(this,lists));
        lst_jdt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                lists.clear();
                delateData();
                popup.dismiss();
            }
        });
    }

    /**
     * Routes all eight popup buttons to this activity's onClick, then hides five of them with
     * GONE, leaving only the WeChat, Moments and QQ buttons visible and usable.
     */
    private void initSharePop(EasyPopup popup){
        TextView txt_pp_weixin = (TextView) popup.findViewById(R.id.txt_pp_weixin);
        TextView txt_pp_pyq = (TextView) popup.findViewById(R.id.txt_pp_pyq);
        TextView txt_pp_qq = (TextView) popup.findViewById(R.id.txt_pp_qq);
        TextView txt_pp_copy = (TextView) popup.findViewById(R.id.txt_pp_copy);
        TextView txt_pp_lianxi = (TextView) popup.findViewById(R.id.txt_pp_lianxi);
        TextView txt_pp_update = (TextView) popup.findViewById(R.id.txt_pp_update);
        TextView txt_pp_jubao = (TextView) popup.findViewById(R.id.txt_pp_jubao);
        TextView txt_pp_fanhui= (TextView) popup.findViewById(R.id.txt_pp_fanhui);

        txt_pp_weixin.setOnClickListener(this);
        txt_pp_pyq.setOnClickListener(this);
        txt_pp_qq.setOnClickListener(this);
        txt_pp_copy.setOnClickListener(this);
        txt_pp_lianxi.setOnClickListener(this);
        txt_pp_update.setOnClickListener(this);
        txt_pp_jubao.setOnClickListener(this);
        txt_pp_fanhui.setOnClickListener(this);

        txt_pp_copy.setVisibility(View.GONE);
        txt_pp_lianxi.setVisibility(View.GONE);
        txt_pp_update.setVisibility(View.GONE);
        txt_pp_jubao.setVisibility(View.GONE);
        txt_pp_fanhui.setVisibility(View.GONE);
    }

    /**
     * Shares the record's web page to WeChat friends, WeChat Moments or QQ using the shareContent
     * fields cached by initData. All four fields must be non-empty, otherwise only the "分享字段不全"
     * toast is shown.
     */
    private void shareTencent(String platformType) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!"".equals(jumpLogo) && !"".equals(jumpTitle) && !"".equals(jumpContent) && !"".equals(detailUrl)){
            // The WeChat targets need SHARE_WEBPAGE plus setUrl, while QQ takes the link through
            // setTitleUrl; the image, title and text are the same for all three.
            if ("wxFriend".equals(platformType) || "wxPenYouQuan".equals(platformType)){
                sp.setImageUrl(jumpLogo);
                sp.setShareType(Platform.SHARE_WEBPAGE);//非常重要：一定要设置分享属性
                sp.setTitle(jumpTitle);  //分享标题
                sp.setText(jumpContent);   //分享文本
                sp.setUrl(detailUrl);   //网友点进链接后，可以看到分享的详情
            }else if ("QQ".equals(platformType)){
                sp.setImageUrl(jumpLogo);
                sp.setTitle(jumpTitle);  //分享标题
                sp.setText(jumpContent);   //分享文本
                sp.setTitleUrl(detailUrl);   //网友点进链接后，可以看到分享的详情
            }

            Platform platform = null;

            if ("wxFriend".equals(platformType)) {//微信朋友
                platform = ShareSDK.getPlatform(Wechat.NAME);
                // isClientValid reports its answer through a callback that only shows a toast when
                // the client is missing or too old; share(sp) below is called without waiting for
                // that answer.
                platform.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean result) {
                        if (!result) {
                            ToastUtils.showLongToast(ZiJinDetailActivity.this,
                                    "请安装微信客户端或者升级微信版本!");
                        }
                    }
                });
            } else if ("wxPenYouQuan".equals(platformType)) {//微信朋友圈
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                platform.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean result) {
                        if (!result) {
                            ToastUtils.showLongToast(ZiJinDetailActivity.this,
                                    "请安装微信客户端或者升级微信版本!");
                        }
                    }
                });
            } else if ("QQ".equals(platformType)) {//QQ好友
                platform = ShareSDK.getPlatform(QQ.NAME);
                platform.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean result) {
                        if (!result) {
                            ToastUtils.showLongToast(ZiJinDetailActivity.this,
                                    "请安装QQ客户端或者升级QQ版本!");
                        }
                    }
                });
            }
            // platform stays null only when platformType matches none of the three names; this
            // class's callers always pass one of them.
            if (platform != null) {
                // 设置分享事件回调
                platform.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform sharePlatform, int action, Throwable throwable) {
                        LogUtils.d("wu", "onError=" + throwable);
                    }

                    @Override
                    public void onComplete(Platform sharePlatform, int action,
                                           HashMap<String, Object> result) {
                        LogUtils.d("wu", "onComplete");
                    }

                    @Override
                    public void onCancel(Platform sharePlatform, int action) {
                        LogUtils.d("wu", "onCancel");
                    }
                });

                platform.share(sp);
            } else {
                ToastUtils.showLongToast(ZiJinDetailActivity.this,
                        "分享SDK异常，platform初始化失败！");
            }
        }else {
            ToastUtils.showLongToast(ZiJinDetailActivity.this,
                    "分享字段不全，无法分享！");
        }
    }

    /**
     * Posts the id to financing/updateRefreshTs. The server message is toasted for any parseable
     * reply, and only status "200" reloads the screen through initData, which opens its own second
     * loading dialog; this method's dialog is closed after the response is handled.
     */
    private void uploadRefresh(){
        // 获取加载框
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", getIntent().getStringExtra("id"));
        Gson gsonMap = new Gson();
        String jsonParamsMin = gsonMap.toJson(paramsMap);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(jsonParamsMin)
                        .setUrl(AppConfig.IP4+"financing"+ "/updateRefreshTs")
                        .build()
                ,  new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail() ;
                        LogUtils.d("刷新---资金："+retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String message = jsonObject.optString("message");
                            ToastUtils.showLongToast(ZiJinDetailActivity.this,message);
                            if ("200".equals(jsonObject.optString("status"))) {
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(ZiJinDetailActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Posts the id to financing/delete and shows the server message. Status "200" finishes the
     * activity; any other status keeps the screen open.
     */
    private void delateData(){
        // 获取加载框
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", getIntent().getStringExtra("id"));
        Gson gsonMap = new Gson();
        String jsonParamsMin = gsonMap.toJson(paramsMap);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(jsonParamsMin)
                        .setUrl(AppConfig.IP4+"financing"+ "/delete")
                        .build()
                ,  new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail() ;
                        LogUtils.d("删除---资金："+retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String message = jsonObject.optString("message");
                            ToastUtils.showLongToast(ZiJinDetailActivity.this,message);
                            if ("200".equals(jsonObject.optString("status"))) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(ZiJinDetailActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Sends the record for review: the id, strQtbz as otherRemark, strTzyxId as pubType and the
     * four AppConfig flags, each holding the last value set by initData, the switch listener,
     * onActivityResult or the intention popup. Status "200" finishes the activity; otherwise the
     * server message is shown and the screen stays.
     */
    private void tiJiaoShenHe(){
        // 获取加载框
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", getIntent().getStringExtra("id"));
        paramsMap.put("otherRemark", strQtbz);
        paramsMap.put("pubType", strTzyxId);
        paramsMap.put("shareFlag", AppConfig.TZ_SHARE_FLAG);
        paramsMap.put("viewFlag", AppConfig.TZ_VIEW_FLAG);
        paramsMap.put("viewRoleId", AppConfig.TZ_VIEW_ROLEID);
        paramsMap.put("contactLimit", AppConfig.TZ_LIANXI_FLAG);

        Gson gsonMap = new Gson();
        String jsonParamsMin = gsonMap.toJson(paramsMap);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(jsonParamsMin)
                        .setUrl(AppConfig.IP4+"financing"+ "/detailUpdate")
                        .build()
                ,  new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail() ;
                        LogUtils.d("我的发布---资金详情--提交审核："+retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String message = jsonObject.optString("message");
                            ToastUtils.showLongToast(ZiJinDetailActivity.this,message);
                            if ("200".equals(jsonObject.optString("status"))) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(ZiJinDetailActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Wires the intention popup's three fixed rows to the first three entries of tzyx_lists, and
     * entries past the third are not offered. With fewer than three entries nothing is bound, so
     * the popup shows the layout's own text and its rows do nothing.
     */
    private void initTzyxPop(EasyPopup popview){
        FrameLayout framRzTzOne = (FrameLayout) popview.findViewById(R.id.fram_rztzpop_one);
        TextView txtRzTzOne = (TextView) popview.findViewById(R.id.txt_rztzpop_one);
        FrameLayout framRzTzTwo = (FrameLayout) popview.findViewById(R.id.fram_rztzpop_two);
        TextView txtRzTzTwo = (TextView) popview.findViewById(R.id.txt_rztzpop_two);
        FrameLayout framRzTzThree = (FrameLayout) popview.findViewById(R.id.fram_rztzpop_three);
        TextView txtRzTzThree = (TextView) popview.findViewById(R.id.txt_rztzpop_threee);

        if (tzyx_lists != null && tzyx_lists.size() > 2){
            txtRzTzOne.setText(tzyx_lists.get(0).getName());
            txtRzTzTwo.setText(tzyx_lists.get(1).getName());
            txtRzTzThree.setText(tzyx_lists.get(2).getName());
            framRzTzOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popview.dismiss();
                    txtTzyx.setText(tzyx_lists.get(0).getName());
                    // Only a real change updates the id, greys the label and re-enables the submit
                    // button. For example, with strTzyxId "3", tapping a row whose tishi is "5"
                    // sets it to "5", while tapping the row already holding "3" only dismisses the
                    // popup and resets the text.
                    if (!strTzyxId.equals(tzyx_lists.get(0).getTishi())){
                        strTzyxId = tzyx_lists.get(0).getTishi();
                        txtTzyx.setTextColor(Color.parseColor("#999FB1"));
                        framShenHe.setOnClickListener(ZiJinDetailActivity.this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }
                }
            });
            framRzTzTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popview.dismiss();
                    txtTzyx.setText(tzyx_lists.get(1).getName());
                    if (!strTzyxId.equals(tzyx_lists.get(1).getTishi())){
                        strTzyxId = tzyx_lists.get(1).getTishi();
                        txtTzyx.setTextColor(Color.parseColor("#999FB1"));
                        framShenHe.setOnClickListener(ZiJinDetailActivity.this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }
                }
            });
            framRzTzThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popview.dismiss();
                    txtTzyx.setText(tzyx_lists.get(2).getName());
                    if (!strTzyxId.equals(tzyx_lists.get(2).getTishi())){
                        strTzyxId = tzyx_lists.get(2).getTishi();
                        txtTzyx.setTextColor(Color.parseColor("#999FB1"));
                        framShenHe.setOnClickListener(ZiJinDetailActivity.this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }
                }
            });
        }
    }
}
