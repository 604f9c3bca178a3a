/*
 * Shows the user's three certification states (personal real-name, enterprise real-name,
 * professional qualification) and opens the matching certification screen for each. initView loads
 * the stored preferences and binds the views. initData posts to the confirmInfoList endpoint with
 * the saved token and fills the three labels from the reply. The personal and enterprise states
 * are kept in fields and passed to their screens as the "flag" extra, and returning from any
 * screen opened with request code 305 reloads all states.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证管理界面
 */
public class RenZhenGuanLiActivity extends BaseActivity implements View.OnClickListener{
    private FrameLayout framBack;
    private LinearLayout layRz_Geren , layRz_Qiye , layRz_Zyzg; //个人、企业、专业资格认证
    private TextView txtRz_geren ,txtRz_qiye , txtRz_zige;
    /**
     * Hold the raw state strings from the last successful load. They stay empty until a reply with
     * status 200 and a data object arrives, so a tap before that passes an empty flag.
     */
    private String gr_smrz = "" , qy_smrz = ""; //"true" 代表已认证
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_ren_zhen_guan_li;
    }
    @Override
    public void initView() {
        // Must be set before initData runs, since initData reads the token from it; if no token is
        // stored, the request is sent with an empty token header rather than failing here.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_rzgl_back);
        layRz_Geren = (LinearLayout) findViewById(R.id.lay_rz_geren);
        txtRz_geren = (TextView) findViewById(R.id.txt_grsmrz_flag);
        layRz_Qiye = (LinearLayout) findViewById(R.id.lay_rz_qiye);
        txtRz_qiye = (TextView) findViewById(R.id.txt_qysmrz_flag);
        layRz_Zyzg = (LinearLayout) findViewById(R.id.lay_rz_zyzg);
        txtRz_zige = (TextView) findViewById(R.id.txt_zyzgrz_flag);
        framBack.setOnClickListener(this);
        layRz_Geren.setOnClickListener(this);
        layRz_Qiye.setOnClickListener(this);
        layRz_Zyzg.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A new loading dialog is made on each call, including reloads from onActivityResult. Both
        // callback paths close it, on success and on failure.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token","");
        Map<String,Object> map = new HashMap<>();
        map.put("","");
        String str =new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4+"usercenter/confirmInfoList")
                        .addParamJson(str)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(RenZhenGuanLiActivity.this, "服务器连接失败!");
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("认证管理返回："+result );
                        try {
                            // Example: a body
                            // {"status":"200","data":{"personRealNameConfirmState":"true"}} sets
                            // the personal label to 已认证 in white. The two absent keys come back as
                            // empty strings from optString and show 未认证.
                            JSONObject object = new JSONObject(result);
                            String code  = object.optString("status");
                            // Status is compared as a string; a numeric 200 in the JSON also
                            // matches, because optString converts it to "200". Any other status
                            // shows the server's message instead.
                            if("200".equals(code)){
                                JSONObject jsonObject  = object.optJSONObject("data");
                                // A missing or non-object data field leaves all three labels and
                                // both state fields unchanged.
                                if(jsonObject != null){
                                    gr_smrz = jsonObject.optString("personRealNameConfirmState");
                                    if("true".equals(gr_smrz)){
                                        txtRz_geren.setText("已认证");
                                        txtRz_geren.setTextColor(Color.parseColor("#FFFFFF"));
                                    }else{
                                        txtRz_geren.setText("未认证");
                                    }

                                    qy_smrz = jsonObject.optString("enterpriseRealNameConfirmState"); //企业
                                    if("true".equals(qy_smrz)){
                                        txtRz_qiye.setText("已认证");
                                        txtRz_qiye.setTextColor(Color.parseColor("#FFFFFF"));
                                    }else{
                                        txtRz_qiye.setText("未认证");
                                    }
                                    // Unlike the other two states, this one is kept only locally;
                                    // the qualification screen is opened without a flag.
                                    String flag_zg = jsonObject.optString("userQualificationConfirmState"); //专业资格认证
                                    if("true".equals(flag_zg)){
                                        txtRz_zige.setText("已认证");
                                        txtRz_zige.setTextColor(Color.parseColor("#FFFFFF"));
                                    }else{
                                        txtRz_zige.setText("未认证");
                                    }
                                }
                            }else{
                                String mess = object.optString("message");
                                ToastUtils.showLongToast(RenZhenGuanLiActivity.this,mess);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // All three screens share request code 305, so onActivityResult reloads every state
        // whichever screen returns.
        switch (view.getId()){
            case R.id.fram_rzgl_back: //返回
               finish();
                break;
            case R.id.lay_rz_geren:  //个人认证
                Intent intent_rzr = new Intent(RenZhenGuanLiActivity.this, PersonRzActivity.class);
                intent_rzr.putExtra("flag",gr_smrz);
                startActivityForResult(intent_rzr,305);
                break;
            case R.id.lay_rz_qiye:  //企业认证
                Intent intent2 = new Intent(RenZhenGuanLiActivity.this, CompanyRzActivity.class);
                intent2.putExtra("flag" ,qy_smrz);
                startActivityForResult(intent2,305);
                break;

            case R.id.lay_rz_zyzg: //专业资格认证
                startActivityForResult(new Intent(RenZhenGuanLiActivity.this, ZhiYeZiGeRzActivity.class),305);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so even a cancelled return triggers a full reload
        // through initData.
        if (requestCode == 305) { //更新认证项
            initData();
        }
    }
}
