/*
 * Loads one business-opportunity record by the id in the launching intent, shows it for editing
 * and posts the edited record back to the server. initView binds the views and reads the id and
 * the token store, so it has to run before initData. initData fetches the record and fills both
 * the widgets and the fields that hold the values to submit. Each picker screen is opened with
 * request code 200 and reports back through onActivityResult, where the result code tells which
 * field changed. The save button runs submitProjectData, which checks the held values, posts them
 * as JSON and closes the screen when the server reports status 200.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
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

/**
 * 功能描述：编辑商机
 */

public class BianJiShangJiActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Preferences file holding the login token; both requests read "token" from it and send it as
     * a request header, with an empty string when none is stored.
     */
    private SharedPreferences share;
    private FrameLayout framBack, framSave;//返回按钮
    private TextView txtBiaoTi, txtLeiBie, txtDiQu, txtZhuTi, txtDetailInfo, txtPicture, txtVideo, txtFuJian;
    private EditText edtName, edtWeChat, edtPhone, edtEmail;

    /**
     * Values that are sent on save, kept apart from the labels because the labels show names while
     * some of these hold ids (industry, area). They start empty so the checks in submitProjectData
     * reject any that neither the loaded record nor a picker has filled.
     */
    private String strId = "", fbType = "", strBiaoTi = "", cgTypeId = "", diQuId = "", strZhuTi = "", detailInfo = "";

    @Override
    public int intiLayout() {
        return R.layout.activity_bian_ji_shang_ji;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack = findViewById(R.id.fram_bjsj_back);
        framSave = findViewById(R.id.fram_bjsj_save);
        txtBiaoTi = findViewById(R.id.txt_bjsj_biaoti_info);
        txtLeiBie = findViewById(R.id.txt_bjsj_cglb);
        txtDiQu = findViewById(R.id.txt_bjsj_diqu_name);
        txtZhuTi = findViewById(R.id.txt_bjsj_zt_name);
        txtDetailInfo = findViewById(R.id.txt_bjsj_detail_info);
        txtPicture = findViewById(R.id.txt_bjsj_picture);
        txtVideo = findViewById(R.id.txt_bjsj_video);
        txtFuJian = findViewById(R.id.txt_bjsj_fujian);
        edtName = findViewById(R.id.edt_bjsj_name);
        edtWeChat = findViewById(R.id.edt_bjsj_wechat);
        edtPhone = findViewById(R.id.edt_bjsj_phone);
        edtEmail = findViewById(R.id.edt_bjsj_email);

        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        txtBiaoTi.setOnClickListener(this);
        txtLeiBie.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtZhuTi.setOnClickListener(this);
        txtDetailInfo.setOnClickListener(this);
        txtPicture.setOnClickListener(this);
        txtVideo.setOnClickListener(this);
        txtFuJian.setOnClickListener(this);

        // Id of the record to edit; it keys the detail request, is sent again with the update, and
        // is passed to the picture, video and attachment screens.
        Intent intent = getIntent();
        strId = intent.getStringExtra("id");
    }

    @Override
    public void initData() {

        // The loading dialog stays up until one of the request callbacks closes it.
        final Dialog dialog = DialogUtils.createLoadingDialog(this , "加载中...");
        String token = share.getString("token","");

        // The request body is a single-key JSON object, for example {"id":"12"} for an id of 12.
        Map<String,String> map = new HashMap<>();
        map.put("id",strId);
        //请求参数转为JSON
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token) .addParamJson(jsonStr)
                        .setUrl(AppConfig.IP4+"project/businessMovementDetail").build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("修改商机-----商机编辑详情："+result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // Status is compared as text; optString turns a numeric 200 into "200"
                            // as well, so both forms pass. Any other status shows the server's
                            // message instead.
                            if("200".equals(object.optString("status"))){
                                JSONObject dataObject = object.optJSONObject("data");
                                // A missing or non-object data entry leaves the screen and the
                                // held fields unchanged.
                                if(dataObject != null){
                                    strBiaoTi = dataObject.optString("title");
                                    txtBiaoTi.setText(strBiaoTi);

                                    // The industry id is kept for saving while the label shows
                                    // industryName; the area below is split the same way.
                                    cgTypeId = dataObject.optString("industry");
                                    txtLeiBie.setText(dataObject.optString("industryName"));

                                    diQuId = dataObject.optString("area");
                                    // optString gives an empty string for a missing key, so a
                                    // missing part just drops out: province "A", city "B" and no
                                    // regionName show "AB".
                                    String strDiQu = dataObject.optString("provinceName") + dataObject.optString("cityName") + dataObject.optString("regionName");
                                    txtDiQu.setText(strDiQu);

                                    strZhuTi = dataObject.optString("companyName");
                                    txtZhuTi.setText(strZhuTi);

                                    edtName.setText(dataObject.optString("userName"));
                                    edtWeChat.setText(dataObject.optString("wxNum"));
                                    edtPhone.setText(dataObject.optString("phoneNum"));
                                    edtEmail.setText(dataObject.optString("email"));

                                    // The detail text has no label of its own; it is only held for
                                    // the detail editor and for saving.
                                    detailInfo = dataObject.optString("detail");
                                }
                            }else{
                                String msgInfo = object.optString("message");
                                ToastUtils.showLongToast(BianJiShangJiActivity.this , msgInfo);
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged; because the exception is
                            // caught here, the dialog below is still closed.
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(BianJiShangJiActivity.this, "服务器连接失败,请重试!");
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Every screen started here uses request code 200, so onActivityResult tells them apart by
        // the result code the child screen sets, not by the request code.
        switch (v.getId()){
            case R.id.fram_bjsj_back:
                finish();
                break;
            case R.id.fram_bjsj_save:
                submitProjectData();
                break;
            case R.id.txt_bjsj_biaoti_info:
                Intent bjIntent = new Intent(this , ProjectNameActivity.class);
                // The current title is passed so the title editor starts with it.
                bjIntent.putExtra("flag" , "shangJi");
                bjIntent.putExtra("name" , strBiaoTi);
                startActivityForResult(bjIntent , 200);
                break;
            case R.id.txt_bjsj_cglb:
                Intent xmIntent = new Intent(this , FbXmlyActivity.class);
                xmIntent.putExtra("flag" , "fbdt_hangye");
                startActivityForResult(xmIntent , 200);
                break;
            case R.id.txt_bjsj_diqu_name:
                Intent dqIntent = new Intent(this , ProjectAreaActivity.class);
                dqIntent.putExtra("flag" , "");
                startActivityForResult(dqIntent , 200);
                break;
            case R.id.txt_bjsj_zt_name:
                Intent searchIntent = new Intent(this , SearchInfoActivity.class);
                startActivityForResult(searchIntent , 200);
                break;
            case R.id.txt_bjsj_detail_info:
                Intent yiXiangIntent = new Intent(this , XmLiChengActivity.class);
                // The current detail text is handed to the editor, which returns the edited text
                // with result code 120.
                yiXiangIntent.putExtra("info",detailInfo);
                yiXiangIntent.putExtra("from" , fbType);
                startActivityForResult(yiXiangIntent , 200);
                break;
            case R.id.txt_bjsj_picture:
                // Picture, video and attachment screens receive the record id; onActivityResult
                // handles none of their result codes, so returning from them changes nothing on
                // this screen.
                Intent picIntent = new Intent(this , SjPicOrVideoActivity.class);
                picIntent.putExtra("flag" , "sj_picture");
                picIntent.putExtra("id" , strId);
                startActivityForResult(picIntent , 200);
                break;
            case R.id.txt_bjsj_video:
                Intent videoIntent = new Intent(this , SjPicOrVideoActivity.class);
                videoIntent.putExtra("flag" , "sj_video");
                videoIntent.putExtra("id" , strId);
                startActivityForResult(videoIntent , 200);
                break;
            case R.id.txt_bjsj_fujian:
                Intent fjIntent = new Intent(this , RonZiPlanActivity.class);
                fjIntent.putExtra("id" , strId);
                fjIntent.putExtra("flag","shangJi_file");
                startActivityForResult(fjIntent , 200);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes: 101 industry, 103 title, 107 area, 104 cooperating company, 120 detail
        // text; any other code is ignored.
        if(requestCode == 200){
            switch (resultCode){
                case 101://选择行业领域

                    // The id is stored even when the returned name is empty, while the label only
                    // changes and turns white for a non-empty name.
                    cgTypeId = data.getStringExtra("itemId");
                    String strXmly = data.getStringExtra("strXmly");
                    if(strXmly != null && !"".equals(strXmly)){
                        txtLeiBie.setText(strXmly);
                        txtLeiBie.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 103:
                    String strBiaoTi = data.getStringExtra("proName");
                    // The field is updated before the check, so an empty returned title also
                    // empties strBiaoTi and the next save stops at the title check.
                    this.strBiaoTi = strBiaoTi;
                    if(strBiaoTi != null && !"".equals(strBiaoTi)){
                        txtBiaoTi.setText(strBiaoTi);
                        txtBiaoTi.setTextColor(Color.parseColor("#FFFFFF"));
                    }

                    break;
                case 107:
                    String strDiQu = data.getStringExtra("strArea");
                    // As with the industry, the area id is kept whatever the returned name is.
                    diQuId = data.getStringExtra("cityId");
                    if(strDiQu != null && !"".equals(strDiQu)){
                        txtDiQu.setText(strDiQu);
                        txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 104:
                    strZhuTi = data.getStringExtra("comName");
                    if(strZhuTi != null && !"".equals(strZhuTi)){
                        txtZhuTi.setText(strZhuTi);
                        txtZhuTi.setTextColor(Color.parseColor("#FFFFFF"));
                    }

                    break;
                case 120:
                    // The detail text has no label to refresh; the new text is only held for the
                    // editor and for saving.
                    detailInfo = data.getStringExtra("lcInfo");
                    break;
                default:break;
            }
        }
    }

    private void submitProjectData() {
        // Checks run in this order and stop at the first empty value with a toast, so each tap
        // shows at most one message. The four contact fields are sent as typed and are never
        // checked.
        if("".equals(strBiaoTi)){
            ToastUtils.showLongToast(this , "请填写商机动态标题!");
            return;
        }
        if("".equals(cgTypeId)){
            ToastUtils.showLongToast(this , "请选择商机类别!");
            return;
        }
        if("".equals(diQuId)){
            ToastUtils.showLongToast(this , "请选择所在地区!");
            return;
        }
        if("".equals(strZhuTi)){
            ToastUtils.showLongToast(this , "请选择合作主体!");
            return;
        }
        if("".equals(detailInfo)){
            ToastUtils.showLongToast(this , "请填写详细内容!");
            return;
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(this , "加载中...");
        String token = share.getString("token","");

        // The update carries the whole record, changed or not, under the same keys the detail
        // reply used for these values.
        Map<String,String> map = new HashMap<>();
        map.put("id" , strId);
        map.put("title" , strBiaoTi);
        map.put("industry",cgTypeId);
        map.put("companyName" , strZhuTi);
        map.put("detail" , detailInfo);
        map.put("area" , diQuId);
        map.put("userName" , edtName.getText().toString());
        map.put("wxNum" , edtWeChat.getText().toString());
        map.put("phoneNum" , edtPhone.getText().toString());
        map.put("email" , edtEmail.getText().toString());

        //请求参数转为JSON
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token) .addParamJson(jsonStr)
                        .setUrl(AppConfig.IP4+"project/businessMovementDetailUpdate")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("编辑商机----提交："+result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // The server's message is shown for any reply that parses, success or
                            // not; only status 200 closes the screen.
                            String msgInfo = object.optString("message");
                            ToastUtils.showLongToast(BianJiShangJiActivity.this ,msgInfo);
                            if("200".equals(object.optString("status"))){
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a network failure the screen stays open with the entered values, so
                        // the user can tap save again.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(BianJiShangJiActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }
}
