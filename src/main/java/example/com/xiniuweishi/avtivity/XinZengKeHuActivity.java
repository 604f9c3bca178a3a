/*
 * Collects a new customer entry and posts it to the server. The company name, customer type and
 * area come back from three picker screens, all started with request code 300 and told apart by
 * result code in onActivityResult. The contact fields are read from the edit texts at submit time.
 * onClick checks the required fields in order, then submitData sends them as JSON with the stored
 * token, choosing the endpoint by the "flag" extra. A "200" status returns result 102 to the
 * caller.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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

public class XinZengKeHuActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtCompany;
    private TextView txtKhlx;
    private TextView txtArea;
    private EditText edtName;
    private EditText edtPhone;
    private EditText edtEmail;
    private EditText edtRemark;
    private TextView txtRemarkNum;
    private FrameLayout framSave;

    /**
     * Set only by onActivityResult. Each stays empty until its picker returns, and onClick treats
     * an empty value as not chosen.
     */
    private String cpName="";
    private String khLxId="";
    private String areaId="";

    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_xin_zeng_ke_hu;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_xzkh_back);
        txtCompany = (TextView) findViewById(R.id.txt_xzkh_choice_qymc);
        txtKhlx = (TextView) findViewById(R.id.txt_xzkh_choice_khlx);
        txtArea = (TextView) findViewById(R.id.txt_xzkh_choice_ssqy);
        edtName = (EditText) findViewById(R.id.edt_xzkh_lxr);
        edtPhone = (EditText) findViewById(R.id.edt_xzkh_lxdh);
        edtEmail = (EditText) findViewById(R.id.edt_xzkh_email);
        edtRemark = (EditText) findViewById(R.id.edt_xzkh_remark_info);
        txtRemarkNum = (TextView) findViewById(R.id.txt_xzkh_remark_infonum);
        framSave = (FrameLayout) findViewById(R.id.fram_xzkh_tijiao);

        framBack.setOnClickListener(this);
        txtCompany.setOnClickListener(this);
        txtKhlx.setOnClickListener(this);
        txtArea.setOnClickListener(this);
        framSave.setOnClickListener(this);

        edtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length; for example, 37 characters gives "37/100".
                int num = s.length();
                txtRemarkNum.setText(num + "/100");
            }
        });

    }

    @Override
    public void initData() {

    }

    private void submitData() {
        // The loading dialog is closed in both callbacks, after the JSON handling in onSuccess and
        // straight away in onFailure.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        // The token is read at each submit, so the latest stored value goes into the "token"
        // header.
        String strToken=share.getString("token", "");

        Map<String,Object> map=new HashMap<>();
        map.put("companyName",cpName);
        map.put("type",khLxId);
        map.put("area",areaId);
        map.put("contactName",edtName.getText().toString());
        map.put("contactNum",edtPhone.getText().toString());
        map.put("email",edtEmail.getText().toString());
        map.put("remark",edtRemark.getText().toString());

        String jsonData=new Gson().toJson(map);

        String postUrl="";
        // "1003" posts to cms/addCustomer and "4003" posts to cms/addInsuCustomer. With any other
        // flag postUrl stays empty and the request goes to AppConfig.IP4 itself.
        String keHu_flag=getIntent().getStringExtra("flag");
        if ("1003".equals(keHu_flag)){
            postUrl="cms/addCustomer";
        }else if ("4003".equals(keHu_flag)){
            postUrl="cms/addInsuCustomer";
        }

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",strToken)
                        .addParamJson(jsonData)
                        .setUrl(AppConfig.IP4 +postUrl)
                        .build()
                , new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail=info.getRetDetail();
                LogUtils.d("新增客户-----保存："+retDetail);
                try {
                    JSONObject jsonObject=new JSONObject(retDetail);
                    // The server message is shown whatever the status. optString also turns a
                    // numeric status into text, so 200 and "200" both pass, while a missing status
                    // gives "" and keeps the screen open.
                    String strMsg=jsonObject.optString("message");
                    ToastUtils.showLongToast(XinZengKeHuActivity.this,strMsg);
                    String strStatus=jsonObject.optString("status");
                    if ("200".equals(strStatus)){
                        Intent intent=new Intent();
                        setResult(102,intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSON parse error, so the dialog closes on every success
                // callback.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(XinZengKeHuActivity.this,"服务器连接失败,请重试!");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_xzkh_back:
                finish();
                break;
            case R.id.fram_xzkh_tijiao:
                // Fields are checked in screen order, and only the first missing one is reported;
                // the remark is optional.
                if ("".equals(cpName)){
                    ToastUtils.showLongToast(this,"请填写企业名称！");
                }else if ("".equals(khLxId)){
                    ToastUtils.showLongToast(this,"请选择客户类型！");
                }else if ("".equals(areaId)){
                    ToastUtils.showLongToast(this,"请选择客户所属区域！");
                }else if ("".equals(edtName.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写联系人姓名！");
                } else if ("".equals(edtPhone.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写联系人手机号码！");
                } else if ("".equals(edtEmail.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写联系人邮箱地址！");
                } else {
                    submitData();
                }
                break;
            case R.id.txt_xzkh_choice_qymc:
                Intent intent=new Intent(this,SearchInfoActivity.class);
                // All three pickers share request code 300, and onActivityResult tells them apart
                // by the result code each returns.
                startActivityForResult(intent,300);
                break;
            case R.id.txt_xzkh_choice_khlx:
                Intent intent_type=new Intent(this,ZccsChoiceGridItemActivity.class);
                intent_type.putExtra("flag","xzkh_type");
                startActivityForResult(intent_type,300);
                break;
            case R.id.txt_xzkh_choice_ssqy:
                Intent intent_area=new Intent(this,ProjectAreaActivity.class);
                intent_area.putExtra("flag","");
                startActivityForResult(intent_area,300);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes: 104 returns the company name, 130 the customer type id and label, and 107
        // the area id and label. Any other result code, such as from a cancelled picker, changes
        // nothing.
        if (requestCode==300){
            switch (resultCode){
                case 104:
                    String strCpName=data.getStringExtra("comName");
                    // cpName is assigned even when the returned name is empty, but in that case
                    // the label keeps its previous text and colour.
                    cpName=strCpName;
                    if (strCpName!=null&&!"".equals(strCpName)){
                        txtCompany.setText(cpName);
                        txtCompany.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 130:
                    khLxId=data.getStringExtra("id");
                    String khName=data.getStringExtra("item");
                    txtKhlx.setText(khName);
                    txtKhlx.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 107:
                    areaId=data.getStringExtra("cityId");
                    String strArea=data.getStringExtra("strArea");
                    txtArea.setText(strArea);
                    txtArea.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
        }
    }
}
