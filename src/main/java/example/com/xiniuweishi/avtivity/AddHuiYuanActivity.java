/*
 * Adds, edits or deletes an employee record, using a form of name, position, phone and a remark
 * with a live character counter. A "flag" of "edit" shows the delete frame and fills the four
 * fields from intent extras. Saving posts the fields with the intent's "id" to
 * entCompany/employeeAdd, and deleting posts only the id to entCompany/employeeDel, both with the
 * stored token. Both requests set result 160 and finish on status "200", so the caller gets the
 * same code after a save and after a delete.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class AddHuiYuanActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack,framDelate;
    private TextView txtSave,txtWordLength;
    private EditText edtName,edtZhiWei,edtPhone,edtBeiZhu;
    /**
     * Preferences file "zcCookie"; its "token" entry goes into each request header.
     */
    private SharedPreferences share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_add_hui_yuan;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_addhy_back);
        txtSave = findViewById(R.id.txt_addhy_save);
        edtName = findViewById(R.id.edt_addhy_name);
        edtZhiWei = findViewById(R.id.edt_addhy_zhiwei);
        edtPhone = findViewById(R.id.edt_addhy_phone);
        edtBeiZhu = findViewById(R.id.edt_addhy_bz);
        txtWordLength = findViewById(R.id.txt_addhy_wordnum);
        framDelate = findViewById(R.id.fram_addhy_delate);

        framBack.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        framDelate.setOnClickListener(this);

        // Registered before the edit-mode prefill, so setText on edtBeiZhu below already updates
        // the counter for the loaded remark.
        edtBeiZhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length over 30; for example, 12 characters show "12/30". The
                // watcher only displays the count and does not cap the input.
                txtWordLength.setText(editable.length()+"/30");
            }
        });
        // In add mode the delete frame keeps its layout visibility and the fields stay empty.
        if("edit".equals(getIntent().getStringExtra("flag")))
        {
            framDelate.setVisibility(View.VISIBLE);
            String name = getIntent().getStringExtra("name");
            edtName.setText(name);
            String zhiwei = getIntent().getStringExtra("zhiWei");
            edtZhiWei.setText(zhiwei);
            String phone = getIntent().getStringExtra("phone");
            edtPhone.setText(phone);
            String beizhu = getIntent().getStringExtra("beiZhu");
            edtBeiZhu.setText(beizhu);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_addhy_back:
                finish();
                break;
            case R.id.fram_addhy_delate:
                // Deletion starts as soon as the frame is tapped, using the "id" extra from the
                // launching intent.
                delateData();
                break;
            case R.id.txt_addhy_save:
                // Checks run in order: name, position, phone. The first empty field stops the save
                // with a toast; the remark may stay empty.
                if("".equals(edtName.getText().toString()))//姓名
                {
                    ToastUtils.showLongToast(AddHuiYuanActivity.this,"请填写姓名！");
                    return;
                }
                if("".equals(edtZhiWei.getText().toString()))//职位
                {
                    ToastUtils.showLongToast(AddHuiYuanActivity.this,"请填写员工职位！");
                    return;
                }
                if("".equals(edtPhone.getText().toString()))//手机号码
                {
                    ToastUtils.showLongToast(AddHuiYuanActivity.this,"请填写员工手机号码！");
                    return;
                }
                submitData();
                break;
        }
    }

    /**
     * The loading dialog is a local variable captured by the callback, so each call closes its own
     * dialog.
     */
    private void submitData()
    {
        Dialog dialog = DialogUtils.createLoadingDialog(AddHuiYuanActivity.this,"加载中...");
        String token = share.getString("token","");
        Map<String ,String > map=new HashMap<>();
        // The same employeeAdd request serves add and edit. Intent.getStringExtra yields null when
        // the caller gave no "id".
        map.put("id",getIntent().getStringExtra("id"));
        map.put("name",edtName.getText().toString());
        map.put("position",edtZhiWei.getText().toString());
        map.put("phoneNum",edtPhone.getText().toString());
        map.put("remark",edtBeiZhu.getText().toString());
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4+"entCompany/employeeAdd")
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("添加会员--返回："+str);
                        try {
                            JSONObject jsb = new JSONObject(str);
                            String message = jsb.optString("message");
                            // The server message is toasted before the status is checked, so it
                            // appears on success and on rejection.
                            ToastUtils.showLongToast(AddHuiYuanActivity.this,message);
                            String statusCode = jsb.optString("status");
                            if("200".equals(statusCode))
                            {
                                Intent intent = new Intent();
                                setResult(160,intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the dialog also closes when the reply is
                        // not valid JSON.
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(AddHuiYuanActivity.this,"服务器连接失败!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    /**
     * Sends a map holding only "id". It reports back with the same 160 result code and toast
     * pattern as submitData.
     */
    private void delateData()
    {
        Dialog dialog = DialogUtils.createLoadingDialog(AddHuiYuanActivity.this,"加载中...");
        String token = share.getString("token","");
        Map<String ,String > map=new HashMap<>();
        map.put("id",getIntent().getStringExtra("id"));
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4+"entCompany/employeeDel")
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("删除会员--返回："+str);
                        try {
                            JSONObject jsb = new JSONObject(str);
                            String message = jsb.optString("message");
                            ToastUtils.showLongToast(AddHuiYuanActivity.this,message);
                            String statusCode = jsb.optString("status");
                            if("200".equals(statusCode))
                            {
                                Intent intent = new Intent();
                                setResult(160,intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closes the dialog after parsing, whether or not the JSON parse
                        // succeeded.
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(AddHuiYuanActivity.this,"服务器连接失败!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }
}
