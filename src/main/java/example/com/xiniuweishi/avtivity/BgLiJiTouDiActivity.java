/*
 * Lets the user pick a company on SearchInfoActivity and posts that name, together with the
 * launching intent's "id", to the report-posting endpoint. Tapping the company label starts the
 * search for a result with request code 302. A reply with result code 104 and a non-empty
 * "comName" is kept in strCompany and shown on the label. The confirm button submits only once
 * strCompany is non-empty, and the screen closes when the server answers with status 200.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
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

public class BgLiJiTouDiActivity extends BaseActivity {

    private FrameLayout framBack;
    private TextView txtCompany;
    private FrameLayout framTouDi;

    private SharedPreferences share;
    /**
     * Stays empty until a search result arrives; the confirm handler treats "" as no company
     * chosen.
     */
    private String strCompany="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bg_li_ji_tou_di;
    }

    @Override
    public void initView() {
        share=getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack=(FrameLayout)findViewById(R.id.fram_bg_ljtd_back);
        txtCompany=(TextView)findViewById(R.id.txt_bg_ljtd_company);
        framTouDi=(FrameLayout)findViewById(R.id.fram_bg_ljtd_confim);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BgLiJiTouDiActivity.this,SearchInfoActivity.class);
                // The search screen gets "from" set to "noSave", and its reply must come back
                // under request code 302 to be handled in onActivityResult.
                intent.putExtra("from","noSave");
                startActivityForResult(intent,302);
            }
        });
        framTouDi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!"".equals(strCompany)){
                    submitData();
                }else {
                    ToastUtils.showLongToast(BgLiJiTouDiActivity.this,"请输入关联企业公司名称！");
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so backing out of the search, or any other reply, leaves the
        // current company unchanged.
        if(requestCode==302&&resultCode==104){
            String name=data.getStringExtra("comName");
            if(!"".equals(name)){
                strCompany=name;
                txtCompany.setText(name);
                // The label turns white once it holds a chosen name.
                txtCompany.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    private void submitData(){
        final Dialog dialog= DialogUtils.createLoadingDialog(this,"加载中...");
        String token=share.getString("token","");
        Map<String,Object> map=new HashMap<>();
        // The report id comes unchanged from the launching intent and is sent alongside the chosen
        // name.
        map.put("id",getIntent().getStringExtra("id"));
        map.put("name",strCompany);
        String json=new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4+"entReport/postReport")
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                String jsonStr=info.getRetDetail();
                LogUtils.d("我的报告----确认投递："+jsonStr);
                JSONObject json= null;
                try {
                    json = new JSONObject(jsonStr);
                    String msg=json.optString("message");
                    // The server's message is shown whatever the status, so both errors and
                    // success give feedback.
                    ToastUtils.showLongToast(BgLiJiTouDiActivity.this,msg);
                    // Only status 200 closes the screen; any other answer keeps it open with the
                    // chosen company, so the user can submit again.
                    if("200".equals(json.optString("status"))){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Also reached after a JSON parse error, which is only printed and leaves the
                // screen open.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(BgLiJiTouDiActivity.this,"服务器连接失败,请重试!");
            }
        });
    }


}
