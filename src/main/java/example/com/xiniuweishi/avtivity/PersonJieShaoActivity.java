/*
 * Lets the user edit an introduction text and submit it to one of two server endpoints, one for a
 * person and one for a company. initView reads the starting text, an optional title and a flag
 * from the launching intent. A text watcher keeps the character counter and the save colour in
 * step with the text, and the save button rejects empty input before choosing the endpoint by
 * flag. Each submit posts the text as JSON with the stored token as a header. On status "200" it
 * shows the server message, sets result code 104 and closes; otherwise it only shows the message.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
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
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonJieShaoActivity extends BaseActivity {
    private FrameLayout framBack;
    private FrameLayout framSave;
    private TextView txtSave;
    private EditText editText;
    private TextView txtTitle;
    private TextView txtInfoNum;
    private SharedPreferences share;
    /**
     * Picks the endpoint on save: "qiye" selects the company endpoint, and any other value,
     * including null when the extra is absent, selects the person endpoint.
     */
    private String flag="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_person_jie_shao;
    }

    @Override
    public void initView() {
        share =getSharedPreferences("zcCookie",Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_grjj_back);
        framSave = findViewById(R.id.fram_grjj_save);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        txtSave = (TextView) findViewById(R.id.txt_grjj_save);
            // flag is only assigned at the end of initView, but this listener reads it at tap
            // time, when it already holds the intent value.
            framSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only exactly empty text is rejected; text made of spaces still goes to the
                    // server.
                    if("".equals(editText.getText().toString())){
                        ToastUtils.showLongToast(PersonJieShaoActivity.this,"请填写介绍信息!");
                        return;
                    }
                    if("qiye".equals(flag)){
                        submitDataQiYe();
                    }else{
                        submitData();
                    }
                }
            });
        txtTitle = (TextView) findViewById(R.id.txt_wdzy_grjs_title);
        editText = (EditText) findViewById(R.id.edt_wdzy_grjj);
        txtInfoNum = (TextView) findViewById(R.id.txt_wdzy_grjj);
        // The watcher is added before setText below, so afterTextChanged also runs for the
        // starting text. That sets the counter and the colour from the start, for example "12/500"
        // and the cyan colour for 12 characters, or "0/500" and the grey colour for none.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    txtSave.setTextColor(Color.parseColor("#2CE8E6"));
                } else {
                    txtSave.setTextColor(Color.parseColor("#595C64"));
                }
                txtInfoNum.setText(s.length() + "/500");
            }
        });
        // Loads the existing introduction and places the cursor after its last character.
        String info =getIntent().getStringExtra("info");
            editText.setText(info);
            editText.setSelection(info.length());

        // When a name is passed, it replaces the title. It also becomes part of the hint, but only
        // when the starting text is empty.
        String name =getIntent().getStringExtra("name");
            if(name!=null){
                txtTitle.setText(name);
                if("".equals(info)){
                    editText.setHint("请进行一个简单的"+name);
                }
            }
        flag =getIntent().getStringExtra("flag");
    }

    @Override
    public void initData() {

    }

    /**
     * Posts {"introduce": text} to the person endpoint with the stored token as the header.
     */
    private void submitData(){
        String cookie =share.getString("token","");

        Map<String, String> map = new HashMap<>();
            map.put("introduce", String.valueOf(editText.getText().toString()));
        String jsonStr = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",cookie)
                        .setUrl(AppConfig.IP4+"usercenter/updateUserIntroduce")
                        .addParamJson(jsonStr)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failure is only logged, with no toast, and the screen stays open for
                        // another try.
                        LogUtils.d("请求失败:"+info.getRetDetail());
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String jsonString =info.getRetDetail();
                        LogUtils.d("个人介绍提交："+jsonString);
                        try {
                            JSONObject jsonObject =new JSONObject(jsonString);
                            // On success, the server message is toasted and result code 104 is
                            // returned with an empty intent, so the caller can tell a save
                            // happened, before the screen finishes. Any other status shows the
                            // message and keeps the screen open.
                            if("200".equals(jsonObject.optString("status"))){
                                String message =jsonObject.optString("message");
                                ToastUtils.showLongToast(PersonJieShaoActivity.this,message);
                                Intent intent =new Intent();
                                setResult(104,intent);
                                finish();
                            }else{
                                String message =jsonObject.optString("message");
                                ToastUtils.showLongToast(PersonJieShaoActivity.this,message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Same flow as submitData but with the company endpoint and its own log label; both paths
     * return result code 104 on success.
     */
    private void submitDataQiYe(){
        String cookie =share.getString("token","");

        Map<String, String> map = new HashMap<>();
        map.put("introduce", String.valueOf(editText.getText().toString()));
        String jsonStr = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",cookie)
                        .setUrl(AppConfig.IP4+"usercenter/updateEnterpriseIntroduce")
                        .addParamJson(jsonStr)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:"+info.getRetDetail());
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String jsonString =info.getRetDetail();
                        LogUtils.d("企业介绍提交："+jsonString);
                        try {
                            JSONObject jsonObject =new JSONObject(jsonString);
                            if("200".equals(jsonObject.optString("status"))){
                                String message =jsonObject.optString("message");
                                ToastUtils.showLongToast(PersonJieShaoActivity.this,message);
                                Intent intent =new Intent();
                                setResult(104,intent);
                                finish();
                            }else{
                                String message =jsonObject.optString("message");
                                ToastUtils.showLongToast(PersonJieShaoActivity.this,message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }
                });
    }
}
