/*
 * Shows the details of one service case chosen on another screen. The case id comes from the
 * launching intent and the login token from the "zcCookie" preferences, and both are posted as
 * JSON to the case-detail endpoint. initView binds the views and the back button, and initData
 * sends the request. The asynchronous callback fills a company block from "companyInfo" and a case
 * block from "userHomeServiceCase", or shows a toast when the request fails or the status is not
 * 200.
 */
package example.com.xiniuweishi.avtivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人案例详情页
 */
public class OtherRoleAnLiDetailActivity extends BaseActivity {
    /**
     * Opened in initView and read in initData for the token, so initView must run before initData
     * or this is still null.
     */
    private SharedPreferences share;
    private FrameLayout framBack;
    private RoundedImageView imgLogo;
    private TextView txtGsName,txtState,txtFaRen,txtZiBen,txtChenLiRiQi,
            txtProjectName,txtTime,txtAnLiMs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates to the base class; the other overridden methods are left for it to drive.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_other_role_an_li_detail;
    }

    @Override
    public void initView() {
        // Same preferences file and key the token is read from, so the request carries the stored
        // login token.
        share=getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack=(FrameLayout) findViewById(R.id.fram_fwal_detail_back);
        imgLogo=(RoundedImageView)findViewById(R.id.img_fwal_detail_gslogo);
        txtGsName=(TextView)findViewById(R.id.txt_fwal_detail_gsname);
        txtState=(TextView)findViewById(R.id.txt_fwal_detail_gsstate);
        txtFaRen=(TextView)findViewById(R.id.txt_fwal_detail_faren);
        txtZiBen=(TextView)findViewById(R.id.txt_fwal_detail_ziben);
        txtChenLiRiQi=(TextView)findViewById(R.id.txt_fwal_detail_clrq);
        txtProjectName=(TextView)findViewById(R.id.txt_fwal_detail_xmname);
        txtTime=(TextView)findViewById(R.id.txt_fwal_detail_time);
        txtAnLiMs=(TextView)findViewById(R.id.txt_fwal_detail_alms);
        //返回
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Falls back to an empty string when no token has been stored, so the header is still
        // added.
        String token=share.getString("token","");
        Map map = new HashMap();
        // The only request field is the case id under key "id", taken from the "anliId" extra of
        // the launching intent.
        map.put("id",getIntent().getStringExtra("anliId"));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                        .addHead("token",token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "userServiceCase/detailCase")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retJson=info.getRetDetail();
                        LogUtils.d("案例详情--返回数据："+retJson);
                        try {
                            JSONObject jsonObject=new JSONObject(retJson);
                            String status=jsonObject.optString("status");
                            // optString turns a numeric status into text, so a response of
                            // {"status":200} also matches "200".
                            if ("200".equals(status)){
                                JSONObject jsonObjectData=jsonObject.optJSONObject("data");
                                // Each section is null-checked on its own, so a response missing
                                // one block still fills the other.
                                if (jsonObjectData!=null){
                                    JSONObject object=jsonObjectData.optJSONObject("companyInfo");
                                    if (object!=null){
                                        String logo=object.optString("companyLogo");
                                        // optString returns "" for a missing key, so loading is
                                        // skipped and the image view keeps whatever the layout
                                        // shows; otherwise the returned path is appended to the
                                        // server base address.
                                        if (!"".equals(logo)){
                                            //加载图片
                                            Glide.with(OtherRoleAnLiDetailActivity.this)
                                                    .load(AppConfig.IP4+logo)
                                                    .into(imgLogo);
                                        }
                                        //公司名称
                                        txtGsName.setText(object.optString("name"));
                                        //公司经营状态
                                        if (!"".equals(object.optString("businessState"))){
                                            // The state label is shown only when the server sends
                                            // a value and is hidden otherwise, so no empty label
                                            // takes up space.
                                            txtState.setText(object.optString("businessState"));
                                        }else{
                                            txtState.setVisibility(View.GONE);
                                        }
                                        //法人
                                        txtFaRen.setText(object.optString("legalMan"));
                                        //资本
                                        txtZiBen.setText(object.optString("registeredCapital"));
                                        //成立时间
                                        txtChenLiRiQi.setText(object.optString("registeredDate"));
                                    }
                                    // Read independently of companyInfo, so the case block fills
                                    // even when there is no company data.
                                    JSONObject object2=jsonObjectData.optJSONObject("userHomeServiceCase");
                                    if (object2!=null){
                                        //项目名称
                                        txtProjectName.setText(object2.optString("project"));
                                        //时间
                                        String strTime=object2.optString("serviceDate");
                                        // parse(String) reads from the start and ignores trailing
                                        // text, so a value that has a time after the yyyy-MM-dd
                                        // part still parses; an empty or malformed value throws
                                        // ParseException.
                                        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                                        Date newtime= sdf.parse(strTime);
                                        // The date is rewritten from dash-separated digits into
                                        // the same year, month and day joined by the Chinese year,
                                        // month and day characters.
                                        SimpleDateFormat newsdf=new SimpleDateFormat("yyyy年MM月dd日");
                                        String strNewTime=newsdf.format(newtime);
                                        // If parsing failed above, control jumps to the catch, so
                                        // neither this line nor the description below runs.
                                        txtTime.setText(strNewTime);
                                        //案例描述
                                        txtAnLiMs.setText(object2.optString("caseDescription"));
                                    }
                                }
                            }else{
                                // For any status other than "200", the server's own message is
                                // shown.
                                String msg=jsonObject.optString("message");
                                ToastUtils.showLongToast(OtherRoleAnLiDetailActivity.this,msg);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; views set before the error keep
                            // their values.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        } catch (ParseException e) {
                            // A bad service date only leaves the time and description views
                            // unfilled; no message is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Called when the request itself does not succeed, so a fixed "connection
                        // failed, try again" message is shown instead of a server message.
                        ToastUtils.showLongToast(OtherRoleAnLiDetailActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }
}
