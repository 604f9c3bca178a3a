/*
 * Edits an existing factory-direct-sale listing whose id arrives as the "id" intent extra.
 * initView binds the views and reads that id. initData posts it to business/detail and fills the
 * labels, contact fields and stored ids from the reply; initData reads share and strId, so
 * initView must have run first. Each row opens a picker screen with request code 303, and
 * onActivityResult copies the returned values back into the shared fields by result code. Saving
 * validates those fields, posts them to business/publishDirectSell and closes the screen when the
 * server answers status "200".
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BianJiCjzxActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout framBack,framSave;
    private TextView txtBiaoTi,txtType,txtDiQu,txtLight,txtDetailInfo,txtPicture,txtVideo,txtFuJian;
    /**
     * These hold the values that are submitted: ids for type, area and lightspot, plus title and
     * content text. They start as "" so that submitProjectData's emptiness checks reject anything
     * the detail load or a picker never set.
     */
    private String strId = "",strBiaoTi = "",typeId = "",diQuId = "",detailInfo = "",lightId = "";
    private EditText edtName,edtWeChat,edtPhone,edtEmail;
    /**
     * The "zcCookie" preferences supply the token header for both the detail request and the save
     * request.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bian_ji_cjzx;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_bjcjzx_back);
        framSave = (FrameLayout) findViewById(R.id.fram_bjcjzx_save);
        txtBiaoTi = (TextView) findViewById(R.id.txt_bjcjzx_gybt_info);
        txtType = (TextView) findViewById(R.id.txt_bjcjzx_gylx_info);
        txtDiQu = (TextView) findViewById(R.id.txt_bjcjzx_diqu_name);
        txtLight = (TextView) findViewById(R.id.txt_bjcjzx_ld_name);
        txtDetailInfo = (TextView) findViewById(R.id.txt_bjcjzx_detail_info);
        txtPicture = (TextView) findViewById(R.id.txt_bjcjzx_picture);
        txtVideo = (TextView) findViewById(R.id.txt_bjcjzx_video);
        txtFuJian = (TextView) findViewById(R.id.txt_bjcjzx_fujian);

        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        txtBiaoTi.setOnClickListener(this);
        txtType.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtLight.setOnClickListener(this);
        txtDetailInfo.setOnClickListener(this);
        txtPicture.setOnClickListener(this);
        txtVideo.setOnClickListener(this);
        txtFuJian.setOnClickListener(this);

        edtName = (EditText) findViewById(R.id.edt_bjcjzx_name);
        edtWeChat = (EditText) findViewById(R.id.edt_bjcjzx_wechat);
        edtPhone = (EditText) findViewById(R.id.edt_bjcjzx_phone);
        edtEmail = (EditText) findViewById(R.id.edt_bjcjzx_email);

        // This is the listing id. It goes into the detail request and the save request, and it is
        // passed to the picture, video and attachment screens.
        strId = getIntent().getStringExtra("id");
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(BianJiCjzxActivity.this,"加载中...");
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("id",strId);

        Gson gson = new Gson();
        // Gson turns the one-entry map into a JSON object body, e.g. {"id":"42"}, which
        // addParamJson sends as the POST payload.
        String params = gson.toJson(map);

        OkHttpUtil httpUtil = OkHttpUtil.getDefault();
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(params)
                .setUrl(AppConfig.IP4+"business/detail")
                .build();
        httpUtil.doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String res = info.getRetDetail();
                LogUtils.d("修改-----厂家直销编辑详情："+res);

                try {
                    JSONObject job = new JSONObject(res);
                    String status = job.optString("status");
                    // status is read as a string. optString gives "" when the key is absent, so a
                    // reply without status takes the else branch and shows the server message.
                    if ("200".equals(status)) {
                        JSONObject data = job.optJSONObject("data");
                        if (data != null) {
                            strBiaoTi = data.optString("title");
                            txtBiaoTi.setText(strBiaoTi);
                            typeId = data.optString("mainType");
                            txtType.setText(data.optString("mainTypeName"));
                            diQuId = data.optString("area");
                            String provice = data.optString("provinceName");
                            String city = data.optString("cityName");
                            String qu = data.optString("regionName");
                            // The three names are joined with no separator, e.g. "A省"+"B市"+"C区"
                            // gives "A省B市C区".
                            String strDiQu = provice+city+qu;
                            txtDiQu.setText(strDiQu);
                            // lightId keeps the server's lightspot value for resubmission, while
                            // the visible label is built separately from the lightspotName array.
                            lightId = data.optString("lightspot");
                            JSONArray array = data.optJSONArray("lightspotName");
                            if (array != null && array.length()>0) {
                                String itemLight = "";
                                // Each element is followed by a comma, so ["X","Y"] becomes "X,Y,"
                                // with a trailing comma. If the array is missing or empty, the
                                // label keeps its layout text.
                                for (int a=0;a<array.length();a++) {
                                    itemLight = itemLight+ array.get(a)+",";
                                }
                                txtLight.setText(itemLight);
                            }
                            // The content is not shown in any view here. It is kept only to hand
                            // to the detail editor and to resubmit.
                            detailInfo = data.optString("content");
                            edtName.setText(data.optString("userName"));
                            edtWeChat.setText(data.optString("wxNum"));
                            edtPhone.setText(data.optString("phoneNum"));
                            edtEmail.setText(data.optString("email"));
                        }
                    } else {
                        String message = job.optString("message");
                        ToastUtils.showLongToast(BianJiCjzxActivity.this,message);
                    }
                } catch (JSONException e) {
                    // The catch does not rethrow, so the dialog below is closed whether or not
                    // parsing succeeded.
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(BianJiCjzxActivity.this,"服务器连接失败,请重试!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All picker screens share request code 303. onActivityResult tells their answers apart by
        // the result code each child sets.
        switch (v.getId()) {
            case R.id.fram_bjcjzx_back:
                finish();
                break;
            case R.id.fram_bjcjzx_save:
                submitProjectData();
                break;

            case R.id.txt_bjcjzx_gybt_info: // 供应标题
                Intent intent1 = new Intent(BianJiCjzxActivity.this,ProjectNameActivity.class);
                intent1.putExtra("flag","cjzx_title");
                startActivityForResult(intent1,303);
                break;
            case R.id.txt_bjcjzx_gylx_info: // 供应类型
                Intent intent2 = new Intent(BianJiCjzxActivity.this,ZccsChoiceGridItemActivity.class);
                intent2.putExtra("flag","cjzx_gylx");
                startActivityForResult(intent2,303);
                break;
            case R.id.txt_bjcjzx_diqu_name: // 地区
                Intent intent3 = new Intent(BianJiCjzxActivity.this,ProjectAreaActivity.class);
                intent3.putExtra("flag","");
                startActivityForResult(intent3,303);
                break;
            case R.id.txt_bjcjzx_ld_name: // 亮点
                Intent intent4 = new Intent(BianJiCjzxActivity.this,AddLdLabelActivity.class);
                intent4.putExtra("flag","changJiaZhiXiao");
                startActivityForResult(intent4,303);
                break;
            case R.id.txt_bjcjzx_detail_info: // 详细内容
                // The current detailInfo is passed as "info" so the editor starts from the loaded
                // or last edited text. "from" is the fixed value "3007".
                Intent intent5  = new Intent(BianJiCjzxActivity.this, XmLiChengActivity.class);
                intent5.putExtra("info",detailInfo);
                intent5.putExtra("from","3007");
                startActivityForResult(intent5,303);
                break;
            case R.id.txt_bjcjzx_picture: // 图片
                // The picture, video and attachment screens get only the listing id.
                // onActivityResult reads no extras for them.
                Intent intent6 = new Intent(BianJiCjzxActivity.this, SjPicOrVideoActivity.class);
                intent6.putExtra("flag","sj_picture");
                intent6.putExtra("id",strId);
                startActivityForResult(intent6,303);
                break;
            case R.id.txt_bjcjzx_video: // 视频
                Intent intent7 = new Intent(BianJiCjzxActivity.this, SjPicOrVideoActivity.class);
                intent7.putExtra("flag","sj_video");
                intent7.putExtra("id",strId);
                startActivityForResult(intent7,303);
                break;
            case R.id.txt_bjcjzx_fujian: // 附件
                Intent intent8 = new Intent(BianJiCjzxActivity.this, RonZiPlanActivity.class);
                intent8.putExtra("id",strId);
                intent8.putExtra("flag","shangJi_file");
                startActivityForResult(intent8,303);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the shared request code 303 is handled. Within it, the result codes listed below
        // select which field to update.
        if (requestCode == 303) {
            String info;
            switch (resultCode) {
                case 103: // 供应标题
                    info = data.getStringExtra("proName");
                    // strBiaoTi takes the returned value before the emptiness check. An empty
                    // return therefore clears the stored title, and submit will then refuse to
                    // save, while the label keeps its previous text.
                    strBiaoTi = info;
                    if (info != null && !"".equals(info)) {
                        txtBiaoTi.setText(strBiaoTi);
                        // White text marks a row whose value has been chosen.
                        txtBiaoTi.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 200: // 亮点
                    String strLight = "";
                    ArrayList<String> list = data.getStringArrayListExtra("lists");
                    // The label and lightId change only when the returned list has entries. Two
                    // labels "X","Y" display as "X,Y," and lightId becomes the "ids" string
                    // returned with them.
                    if (list.size()>0) {
                        for (int a=0;a<list.size();a++) {
                            strLight = strLight+list.get(a)+",";
                        }
                        txtLight.setText(strLight);
                        txtLight.setTextColor(Color.parseColor("#FFFFFF"));
                        lightId = data.getStringExtra("ids");
                    }
                    break;
                case 107: // 城市
                    String proMsg = data.getStringExtra("strArea");
                    // diQuId is replaced even when strArea is empty, and in that case the label is
                    // left unchanged.
                    diQuId = data.getStringExtra("cityId");
                    if (proMsg != null && !"".equals(proMsg)) {
                        txtDiQu.setText(proMsg);
                        txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 125: // 供应类型
                    String industry = data.getStringExtra("item");
                    // typeId is replaced before the label check, the same way as the area case.
                    typeId = data.getStringExtra("id");
                    if (industry != null && !"".equals(industry)) {
                        txtType.setText(industry);
                        txtType.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 120: // 详情
                    // Only the stored text changes. No view displays the detail content.
                    detailInfo = data.getStringExtra("lcInfo");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提交厂家直销数据
     */
    private void submitProjectData() {
        // The checks run in order: title, type, content, area, lightspot. The first empty one
        // shows its toast and returns, so no request is sent.
        if ("".equals(strBiaoTi)) {
            ToastUtils.showLongToast(this,"请填写供应标题!");
            return;
        }
        if ("".equals(typeId)) {
            ToastUtils.showLongToast(this,"请选择供应类型!");
            return;
        }
        if ("".equals(detailInfo)) {
            ToastUtils.showLongToast(this,"请填写详细内容!");
            return;
        }
        if ("".equals(diQuId)) {
            ToastUtils.showLongToast(this,"请选择所在地区!");
            return;
        }
        if ("".equals(lightId)) {
            ToastUtils.showLongToast(this,"请选择厂家亮点!");
            return;
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(BianJiCjzxActivity.this,"加载中...");
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("id",strId);
        map.put("title",strBiaoTi);
        map.put("mainType",typeId);
        map.put("content",detailInfo);
        map.put("area",diQuId);
        map.put("lightspot",lightId);
        // The contact fields are not validated and are sent exactly as typed, possibly empty.
        map.put("userName",edtName.getText().toString());
        map.put("wxNum",edtWeChat.getText().toString());
        map.put("phoneNum",edtPhone.getText().toString());
        map.put("email",edtEmail.getText().toString());

        Gson gson = new Gson();
        // The body carries id alongside every edited field. It uses the same token header and JSON
        // encoding as the detail request.
        String params = gson.toJson(map);

        OkHttpUtil httpUtil = OkHttpUtil.getDefault();
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(params)
                .setUrl(AppConfig.IP4+"business/publishDirectSell")
                .build();
        httpUtil.doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String res = info.getRetDetail();
                LogUtils.d("编辑厂家直销----提交："+res);

                try {
                    JSONObject job = new JSONObject(res);
                    String message = job.optString("message");
                    // The server message is toasted for every parsed reply, whatever its status.
                    ToastUtils.showLongToast(BianJiCjzxActivity.this,message);
                    String status = job.optString("status");
                    if ("200".equals(status)) {
                        // The screen closes only on status "200". Any other status leaves the form
                        // open with its values for another attempt.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a transport failure the dialog closes and a generic toast appears, and the
                // form stays as it was.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(BianJiCjzxActivity.this,"服务器连接失败,请重试!");
            }
        });
    }
}
