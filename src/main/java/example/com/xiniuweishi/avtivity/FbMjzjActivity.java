/*
 * A multi-step publishing form whose first screen gathers fields from child pickers and then opens
 * FbMjzj2Activity for the next step. Every picker is started with request code 300, and
 * onActivityResult tells the replies apart by result code. Chosen names go into the labels, and
 * the matching values go into static AppConfig fields. isNext validates those static fields in a
 * fixed order before moving on. Because the fields are static and outlive the activity,
 * cleanAllText empties them on destroy and when the user confirms the clear popup.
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

public class FbMjzjActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Back button and "next" button, both handled by the shared onClick.
     */
    private FrameLayout framBack,framNext;
    /**
     * Form labels, each used both as a picker trigger and as the display for its chosen value.
     */
    private TextView txtClean,txtTitle,txtZfName,txtZfType,txtArea,txtWeiZhi,txtTzfs,txtTzLingYu,txtTzArea;
    /**
     * Confirmation popup for clearing the form, built once in initView and shown again on each
     * clear click.
     */
    private EasyPopup ppViewClean;

    /**
     * Preferences that hold the login token; assigned in initView, so initView must run before
     * initData reads it.
     */
    private SharedPreferences share;

    /**
     * Only defers to the base class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Filled with id/name pairs from the "data" array of the initData response.
     */
    private List<LebalBean> lists_moneyType = new ArrayList<>();
    /**
     * Values from the top level of the initData response; they stay "" until a "200" reply arrives
     * and are then forwarded to later screens.
     */
    private String strZiJinId = "",strPhone = "",strEmail = "";
    /**
     * Set only by result 107 (area choice); an empty diQuName blocks opening the map picker.
     */
    private String diQuName = "",strLat = "",strLng = "";

    /**
     * 加载布局
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_fb_mjzj;
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        // Read in initData for the request's token header; an absent key yields "".
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_mjzj_back);
        txtClean = findViewById(R.id.txt_mjzj_clean);
        txtTitle = findViewById(R.id.txt_mjzj_title);
        txtZfName = findViewById(R.id.txt_mjzj_qymc);
        txtZfType = findViewById(R.id.txt_choice_zflx);
        txtArea = findViewById(R.id.txt_fabu_mjzj_area);
        txtWeiZhi = findViewById(R.id.txt_fabu_mjzj_weizhi);
        txtTzfs = findViewById(R.id.txt_mjzj_choice_tzfs);
        txtTzLingYu = findViewById(R.id.txt_mjzj_tzly);
        txtTzArea = findViewById(R.id.txt_mjzj_tzqy);
        framNext = findViewById(R.id.fram_mjzj_next);
        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtTitle.setOnClickListener(this);
        txtZfName.setOnClickListener(this);
        txtZfType.setOnClickListener(this);
        txtArea.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtTzfs.setOnClickListener(this);
        txtTzLingYu.setOnClickListener(this);
        txtTzArea.setOnClickListener(this);
        framNext.setOnClickListener(this);

        // Spans the full screen width, ignores outside touches and focus, and dims the window
        // behind it to 50% black.
        ppViewClean = EasyPopup.create()
                .setContentView(this,R.layout.popview_clean_data)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {
        // The loading dialog is closed in both the success and the failure callback, so it never
        // outlives the request.
        final Dialog dialog = DialogUtils.createLoadingDialog(this,"加载中...");
        String token = share.getString("token","");
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4+"parameter/getPubParam")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strJson = info.getRetDetail();
                        LogUtils.d("投资资金单位："+strJson);
                        try {
                            JSONObject jo = new JSONObject(strJson);
                            String statu = jo.optString("status");
                            // Only status "200" fills the list and the ids; any other status shows
                            // the server's message instead.
                            if("200".equals(statu)){
                                JSONArray ja = jo.optJSONArray("data");
                                // A null or empty "data" array adds nothing, but the top-level ids
                                // below are still read.
                                if(ja != null && ja.length() > 0){
                                    for (int i = 0;i<ja.length();i++){
                                        LebalBean data = new LebalBean();
                                        JSONObject obj = ja.optJSONObject(i);
                                        data.setsId(obj.optString("prParId"));
                                        data.setName(obj.optString("parameterName"));
                                        lists_moneyType.add(data);
                                    }
                                }
                                // These come from the response root, not from the "data" entries.
                                strZiJinId = jo.optString("pubId");
                                strPhone = jo.optString("phoneNum");
                                strEmail = jo.optString("email");
                            }else{
                                String strMessage = jo.optString("message");
                                ToastUtils.showLongToast(FbMjzjActivity.this,strMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog closes even when the body is
                        // not valid JSON.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:"+info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each picker is launched with request code 300, and its reply is routed by result code in
        // onActivityResult.
        switch (v.getId()){
            case R.id.fram_mjzj_back:
                finish();
                break;
            case R.id.txt_mjzj_clean:
                // The popup is shown first and its buttons are then bound; listeners are re-set on
                // every click.
                ppViewClean.showAtLocation(findViewById(R.id.lay_fb_mjzj1_main), Gravity.CENTER,0,0);
                initPopViewClean(ppViewClean);
                break;
            case R.id.txt_mjzj_title:
                intent = new Intent(FbMjzjActivity.this,ProjectNameActivity.class);
                intent.putExtra("flag","touZi_title");
                startActivityForResult(intent,300);
                break;
            case R.id.txt_mjzj_qymc:
                startActivityForResult(new Intent(FbMjzjActivity.this,SearchInfoActivity.class),300);
                break;
            case R.id.txt_choice_zflx:
                intent = new Intent(FbMjzjActivity.this,FbsjChoiceHysfActivity.class);
                intent.putExtra("flag","fbmjzb_zflx");
                startActivityForResult(intent,300);
                break;
            case R.id.txt_fabu_mjzj_area:
                startActivityForResult(new Intent(FbMjzjActivity.this,ProjectAreaActivity.class),300);
                break;
            case R.id.txt_fabu_mjzj_weizhi:
                // The map picker needs the area name and coordinates that only result 107
                // provides.
                if("".equals(diQuName)){
                    ToastUtils.showLongToast(FbMjzjActivity.this,"请选择所在地区!");
                }else {
                    intent = new Intent(FbMjzjActivity.this,MyGdMapNoLocationActivity.class);
                    intent.putExtra("Flag","10156");
                    intent.putExtra("Area",diQuName);
                    intent.putExtra("strLat",strLat);
                    intent.putExtra("strLng",strLng);
                    startActivityForResult(intent,300);

                }
                break;
            case R.id.txt_mjzj_choice_tzfs:
                intent = new Intent(FbMjzjActivity.this,FbRzfsActivity.class);
                intent.putExtra("flag","fbmjzb_tzfs");
                startActivityForResult(intent,300);
                break;
            case R.id.txt_mjzj_tzly:
                intent = new Intent(FbMjzjActivity.this,FbsjChoiceHysfActivity.class);
                intent.putExtra("flag","fbmjzb_tzly");
                startActivityForResult(intent,300);
                break;
            case R.id.txt_mjzj_tzqy:
                intent = new Intent(FbMjzjActivity.this,TzDiQuActivity.class);
                intent.putExtra("flag","fbzj_tzqy");
                // Passes the pubId loaded by initData, which is still "" if that request has not
                // yet succeeded.
                intent.putExtra("id",strZiJinId);
                startActivityForResult(intent,300);
                break;
            case R.id.fram_mjzj_next:
                // Validation and navigation happen in isNext.
                isNext();
                break;
        }
    }

    /**
     * Binds the popup's two buttons: "no" only closes it, and "yes" resets the whole form first.
     */
    private void initPopViewClean(final EasyPopup popup){
        TextView txtClean_no = popup.findViewById(R.id.txt_pop_cleandata_no);
        TextView txtClean_yes = popup.findViewById(R.id.txt_pop_cleandata_yes);
        txtClean_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        txtClean_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAllText();
                popup.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies are handled only for request code 300, and the result code picks which field the
        // reply fills.
        if (requestCode == 300) {
            String str = "";
            switch (resultCode) {
                case 101:
                    //设置标题
                    str = data.getStringExtra("proName");
                    // For the picker-based fields, a null or empty reply is ignored, so the
                    // previous value and label stay.
                    if(str != null && !"".equals(str)){
                        txtTitle.setText(str);
                        txtTitle.setTextColor(Color.parseColor("#999FB1"));
                        AppConfig.FB_MJZJ_TITLE = str;
                    }
                    break;
                // A company name from SearchInfoActivity, saved both to the label and to the
                // static form state.
                case 104://设置主体名称
                    str = data.getStringExtra("comName");
                    if(str != null && !"".equals(str)){
                        txtZfName.setText(str);
                        txtZfName.setTextColor(Color.parseColor("#999FB1"));
                        AppConfig.FB_MJZJ_GSMC_NAME = str;
                    }
                    break;
                case 108:
                    //设置主体名称类型
                    str = data.getStringExtra("item");
                    if(str != null && !"".equals(str)){
                        txtZfType.setText(str);
                        txtZfType.setTextColor(Color.parseColor("#999FB1"));
                        // The label shows the picked text, while the id string under "ids" is what
                        // isNext later checks.
                        AppConfig.FB_MJZJ_ZFLX_ID = data.getStringExtra("ids");
                    }
                    break;
                case 107:
                    //设置所在地区
                    AppConfig.FB_MJZJ_DIQU = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    str = diQuName;
                    txtArea.setText(str);
                    txtArea.setTextColor(Color.parseColor("#999FB1"));
                    // These coordinates are passed to the map picker as its starting point.
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    txtWeiZhi.setText("请在地图上选择具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    AppConfig.FB_MJZJ_ADDRESS = ""; //清空地图地址
                    break;
                case 110://设置具体位置名称
                    // The stored "detailAdd" is what isNext validates, while the label shows the
                    // separate "address" extra.
                    AppConfig.FB_MJZJ_ADDRESS = data.getStringExtra("detailAdd"); //具体位置地址
                    str = data.getStringExtra("address");
                    txtWeiZhi.setText(str);
                    txtWeiZhi.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 103://设置投资方式
                    str = data.getStringExtra("item");
                    if(str != null && !"".equals(str)){
                        txtTzfs.setText(str);
                        txtTzfs.setTextColor(Color.parseColor("#999FB1"));
                        AppConfig.FB_MJZJ_TZFS_ID = data.getStringExtra("ids");
                    }
                    break;
                case 109://设置投资领域
                    str = data.getStringExtra("item");
                    if(str != null && !"".equals(str)){
                        txtTzLingYu.setText(str);
                        txtTzLingYu.setTextColor(Color.parseColor("#999FB1"));
                        AppConfig.FB_MJZJ_TZLY_ID = data.getStringExtra("ids");
                    }
                    break;
                case 105://设置投资区域
                    str = data.getStringExtra("item");
                    if(str != null && !"".equals(str)){
                        txtTzArea.setText(str);
                        txtTzArea.setTextColor(Color.parseColor("#999FB1"));
                        AppConfig.FB_MJZJ_TZQY_ID = data.getStringExtra("ids");
                    }
                    break;
                // Opens MyFaBuActivity with flag "money" and finishes this screen; onDestroy then
                // clears the static form state.
                case 115:
                    Intent intent = new Intent(FbMjzjActivity.this, MyFaBuActivity.class);
                    intent.putExtra("flag", "money");
                    startActivity(intent);
                    finish();
                    break;
            }}
    }

    /**
     * 下一步
     */
    private void isNext(){
        // Checks run in form order and stop at the first empty field with a single toast. For
        // example, a set title with an empty company name shows only the company-name prompt.
        if ("".equals(AppConfig.FB_MJZJ_TITLE)) {
            ToastUtils.showLongToast(this,"请输入金融机构投资标题");
            return;
        }
        if ("".equals(AppConfig.FB_MJZJ_GSMC_NAME)) {
            ToastUtils.showLongToast(this,"请输入资方主体名称");
            return;
        }
        if ("".equals(AppConfig.FB_MJZJ_ZFLX_ID)) {
            ToastUtils.showLongToast(this,"请选择资方所属类型");
            return;
        }
        if ("".equals(AppConfig.FB_MJZJ_DIQU)) {
            ToastUtils.showLongToast(this,"请选择所在地区");
            return;
        }
        // This is empty until result 110 arrives, and it becomes empty again whenever the area
        // changes.
        if ("".equals(AppConfig.FB_MJZJ_ADDRESS)) {
            ToastUtils.showLongToast(this,"请在地图上选择具体位置");
            return;
        }
        if ("".equals(AppConfig.FB_MJZJ_TZFS_ID)) {
            ToastUtils.showLongToast(this,"请选择您的投资方式");
            return;
        }
        if ("".equals(AppConfig.FB_MJZJ_TZLY_ID)) {
            ToastUtils.showLongToast(this,"请选择您的投资领域");
            return;
        }
        if ("".equals(AppConfig.FB_MJZJ_TZQY_ID)) {
            ToastUtils.showLongToast(this,"请选择投资的区域");
            return;
        }
        // Forwards the pubId, phone and email from initData, which are "" if that load failed.
        Intent intent = new Intent(FbMjzjActivity.this,FbMjzj2Activity.class);
        intent.putExtra("id",strZiJinId);
        intent.putExtra("phone",strPhone);
        intent.putExtra("email",strEmail);
        startActivityForResult(intent,300);
        // The shared publish popup owned by MainActivity is closed, if present, once the form
        // moves on.
        if (MainActivity.popFaBu != null) {
            MainActivity.popFaBu.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        // AppConfig fields are static and survive this activity, so they are cleared here to make
        // the next visit start blank.
        super.onDestroy();
        cleanAllText();
    }

    /**
     * Restores every label to its prompt text in the placeholder colour (#565B67, as opposed to
     * #999FB1 for chosen values) and empties all static form fields.
     */
    private void cleanAllText(){
        txtTitle.setText("请输入金融机构投资标题");
        txtTitle.setTextColor(Color.parseColor("#565B67"));
        txtZfName.setText("请输入资方主体名称");
        txtZfName.setTextColor(Color.parseColor("#565B67"));
        txtZfType.setText("请选择资方所属类型");
        txtZfType.setTextColor(Color.parseColor("#565B67"));
        txtArea.setText("请选择所在地区");
        txtArea.setTextColor(Color.parseColor("#565B67"));
        txtWeiZhi.setText("请在地图上选择具体位置");
        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
        txtTzfs.setText("请选择您的投资方式");
        txtTzfs.setTextColor(Color.parseColor("#565B67"));
        txtTzLingYu.setText("请选择您的投资领域");
        txtTzLingYu.setTextColor(Color.parseColor("#565B67"));
        txtTzArea.setText("请选择投资的区域");
        txtTzArea.setTextColor(Color.parseColor("#565B67"));
        AppConfig.FB_MJZJ_TITLE = "";
        AppConfig.FB_MJZJ_GSMC_NAME = "";
        AppConfig.FB_MJZJ_ZFLX_ID = "";
        AppConfig.FB_MJZJ_TZFS_ID = "";
        AppConfig.FB_MJZJ_TZLY_ID = "";
        AppConfig.FB_MJZJ_TZQY_ID = "";
        AppConfig.FB_MJZJ_DIQU = "";
        AppConfig.FB_MJZJ_ADDRESS = "";
        // Four more static fields are also emptied here, though this screen never assigns them.
        AppConfig.FB_MJZJ_SHARE_FLAG = "";
        AppConfig.FB_MJZJ_VIEW_FLAG = "";
        AppConfig.FB_MJZJ_VIEW_ROLEID = "";
        AppConfig.FB_MJZJ_LIANXI_FLAG = "";
    }
}
