/*
 * Lets the user recommend a partner by entering a name, phone and email and accepting an
 * agreement, then posts them to the server. onClick checks the fields and the agreement flag
 * before calling submitData. On a status "200" reply the popup built in initView is shown at the
 * center, and initPopBack fills it with the reply's title and message. The reply's type decides
 * what the popup's cancel button does: "0" only closes the popup, "1" also closes the screen.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加推荐合伙人界面
 */
public class AddTjHeHuoRenActivity extends BaseActivity implements View.OnClickListener{
    private FrameLayout framBack;
    private EditText edtName;
    private EditText edtPhone;
    private EditText edtEmail;
    private ImageView imgCheckBox;
    private TextView txtXieYi;
    private FrameLayout framTiJiao;

    private SharedPreferences share;
    /**
     * Toggled by the checkbox image; submission is refused while it is false.
     */
    private boolean isAgreeXieYi = false;
    /**
     * Created once in initView and reused for every reply; its texts and cancel listener are
     * refilled by initPopBack each time.
     */
    private EasyPopup popView;//弹窗提示
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_add_tj_he_huo_ren;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack = findViewById(R.id.fram_tjhhr_back);
        edtName = findViewById(R.id.edt_tjhhr_name);
        edtPhone = findViewById(R.id.edt_tjhhr_phone);
        edtEmail = findViewById(R.id.edt_tjhhr_email);

        imgCheckBox = findViewById(R.id.img_add_hhr_xieyi);
        txtXieYi = findViewById(R.id.txt_add_hhr_xieyi);
        framTiJiao = findViewById(R.id.fram_add_hhr_tijiao);

        framBack.setOnClickListener(this);
        imgCheckBox.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);

        // With outside taps enabled, the popup can also be closed without the cancel handler; the
        // screen then stays open even for a type "1" reply.
        popView = EasyPopup.create()
                .setContentView(this,R.layout.pop_add_tjhhr_layout)
                .setWidth(Util.getWidth(this))
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //是否允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    /**
     * The form starts empty, so nothing is loaded here.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_add_hhr_tijiao://提交推荐
                // Checks run in order (name, phone, email, agreement) and stop at the first
                // failure. Only the empty string is rejected.
                if("".equals(edtName.getText().toString())){
                    ToastUtils.showLongToast(this,"请填写你推荐的用户姓名!");
                    return;
                }
                if("".equals(edtPhone.getText().toString())){
                    ToastUtils.showLongToast(this,"请填写你推荐的用户电话!");
                    return;
                }
                if("".equals(edtEmail.getText().toString())){
                    ToastUtils.showLongToast(this,"填写你推荐的用户邮箱!");
                    return;
                }
                if(!isAgreeXieYi){
                    ToastUtils.showLongToast(this,"请阅读并同意《推荐承诺书》!");
                    return;
                }
                submitData();
                break;
            case R.id.fram_tjhhr_back://返回
                finish();
                break;
            case R.id.img_add_hhr_xieyi://选择推荐协议
                // Flips the flag and swaps the icon so the image always matches isAgreeXieYi.
                if(!isAgreeXieYi){
                    isAgreeXieYi = true;
                    imgCheckBox.setImageResource(R.mipmap.green_group);
                }else{
                    isAgreeXieYi = false;
                    imgCheckBox.setImageResource(R.mipmap.gray_group);
                }
                break;
            case R.id.txt_add_hhr_xieyi://协议
                // The agreement text is shown by SyMenuActivity, which receives the page address
                // in the "url" extra.
                Intent intentXY = new Intent(this,SyMenuActivity.class);
                intentXY.putExtra("url",AppConfig.IP4+"protocol/partnerRecommendProtocol");
                startActivity(intentXY);
                break;
        }
    }

    //提交推荐合伙人数据
    private void submitData() {
        // Sends name, phone and email as JSON with the stored token as a header; an absent token
        // is sent as an empty string.
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("name",edtName.getText().toString());
        map.put("phone",edtPhone.getText().toString());
        map.put("email",edtEmail.getText().toString());
        Gson gson = new Gson();
        String jsonMap = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(jsonMap)
                .setUrl(AppConfig.IP4 + "user/updateUserPartnerInfo")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("合伙人---添加推荐合伙人："+retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String status = object.optString("status");
                    if("200".equals(status)){
                        // optString gives an empty string for any missing field, so the popup may
                        // show blank texts and a type that matches neither branch.
                        String typeName = object.optString("typeName");
                        String message = object.optString("message");
                        String type = object.optString("type");
                        // The popup is shown first, and its texts are set right after by
                        // initPopBack on the same view.
                        popView.showAtLocation(findViewById(R.id.lay_add_tjhhr_main), Gravity.CENTER,0,0);
                        initPopBack(popView,typeName,message,type);
                    }else{
                        String strMessage = object.optString("message");
                        ToastUtils.showLongToast(AddTjHeHuoRenActivity.this,strMessage);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Any request failure shows a fixed retry message; the entered values stay in the
                // form.
                ToastUtils.showLongToast(AddTjHeHuoRenActivity.this,"服务器连接失败,请重试!");
            }
        });
    }

    /**
     * 推荐回馈提示弹窗
     */
    private void initPopBack(final EasyPopup pop, String typeName, String st, final String type) {
        TextView txtTitle = (TextView) pop.findViewById(R.id.txt_pop_tjhhr_title);
        TextView txtMessage = (TextView) pop.findViewById(R.id.txt_pop_tjhhr_message);
        TextView txtCancel = (TextView) pop.findViewById(R.id.txt_pop_tjhhr_cancel);
        txtTitle.setText(typeName);
        txtMessage.setText(st);
        // The listener is replaced on each reply, so it always acts on that reply's type.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type other than "0" or "1" makes cancel do nothing, so the popup closes only
                // through an outside tap.
                if("0".equals(type)){
                    pop.dismiss();
                }else if("1".equals(type)){
                    pop.dismiss();
                    finish();
                }
            }
        });
    }
}
