/*
 * Shows an edit form for one existing third-party service record and saves the changes back to the
 * server. initView binds the views, routes their clicks to onClick, and reads the record id and
 * type from the launching intent. initData relies on the prefs and id set there: it posts the id
 * to business/detail and fills the labels, contact boxes and cached id and value fields. onClick
 * opens a picker screen for each field, and onActivityResult copies the picked values back into
 * those cached fields. submitProjectData checks the cached fields, then posts them with the
 * contact text to business/publishBusinessService and closes the screen when the status is "200".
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

/*
 @类名：BianJiDsfFuWuActivity.java
 @类内容： 第三方服务--编辑服务
 */
public class BianJiDsfFuWuActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack;
    private FrameLayout framSave;
    private TextView txtFwBiaoTi;
    private TextView txtFwLeiXin;
    private TextView txtFwQuYu;
    private TextView txtDetailInfo;
    private TextView txtPicture;
    private TextView txtVideo;
    private TextView txtFuJian;
    private TextView txtDiQu;
    private TextView txtWeiZhi;
    private EditText edtName;
    private EditText edtWeChat;
    private EditText edtPhone;
    private EditText edtEmail;
    /**
     * Record id from the intent's "id" extra. It is sent by both requests and forwarded to the
     * picture, video and attachment screens; a missing extra makes it null instead of "".
     */
    private String strId = "";
    /**
     * Taken from the "type" extra and used only as the "from" extra of the service detail screen.
     */
    private String fbType = "";
    /**
     * The fields from here down are the values submit actually sends (ids, address, content); the
     * TextViews only show readable names for them.
     */
    private String strBiaoTi = "";
    private String strFwlxId = "";
    private String strFwqyId = "";
    /**
     * Server area id sent as "area", set by the detail load or by the 107 result's "cityId".
     */
    private String diQuId = "";
    /**
     * Area name that gates the map button and is passed to the map as "Area"; after the detail
     * load it holds the city name only.
     */
    private String diQuName = "";
    private String strWeiZhi = "";
    private String strLat = "";
    private String strLng = "";
    private String detailInfo = "";
    /**
     * "zcCookie" prefs; both requests read the "token" header from it, so they depend on initView
     * having run.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only defers to the superclass; view binding and loading live in initView and initData.
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_bjdsffw_back);
        framSave = (FrameLayout) findViewById(R.id.fram_bjdsffw_save);

        txtFwBiaoTi = (TextView) findViewById(R.id.txt_bjdsffw_title);
        txtFwLeiXin = (TextView) findViewById(R.id.txt_bjdsffw_fwlx);
        txtFwQuYu = (TextView) findViewById(R.id.txt_bjdsffw_fwqy);
        txtDetailInfo = (TextView) findViewById(R.id.txt_bjdsffw_detail_info);
        txtPicture = (TextView) findViewById(R.id.txt_bjdsffw_picture);
        txtVideo = (TextView) findViewById(R.id.txt_bjdsffw_video);
        txtFuJian = (TextView) findViewById(R.id.txt_bjdsffw_fujian);
        txtDiQu = (TextView) findViewById(R.id.txt_bjdsffw_area);
        txtWeiZhi = (TextView) findViewById(R.id.txt_bjdsffw_weizhi);

        edtName = (EditText) findViewById(R.id.edt_bjdsffw_name);
        edtWeChat = (EditText) findViewById(R.id.edt_bjdsffw_wechat);
        edtPhone = (EditText) findViewById(R.id.edt_bjdsffw_phone);
        edtEmail = (EditText) findViewById(R.id.edt_bjdsffw_email);

        // Every clickable view shares this listener, and onClick tells them apart by view id.
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);

        txtFwBiaoTi.setOnClickListener(this);
        txtFwLeiXin.setOnClickListener(this);
        txtFwQuYu.setOnClickListener(this);
        txtDetailInfo.setOnClickListener(this);
        txtPicture.setOnClickListener(this);
        txtVideo.setOnClickListener(this);
        txtFuJian.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);

        strId = getIntent().getStringExtra("id");
        fbType = getIntent().getStringExtra("type");
    }

    @Override
    public int intiLayout() {
        // Every id looked up in initView must exist in this layout, or findViewById returns null.
        return R.layout.activity_bian_ji_dsf_fu_wu;
    }

    @Override
    public void initData() {
        // The loading dialog is closed in both callbacks; on success it is closed after parsing,
        // even when a JSONException is caught.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // A missing token gives "", which is still sent as the header.
        String token = share.getString("token", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", strId);
        String strParams = new Gson().toJson(params);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(strParams)
                        .setUrl(AppConfig.IP4 + "business/detail").build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String check = info.getRetDetail();
                        LogUtils.d("修改第三方服务-----编辑详情：" + check);
                        try {
                            JSONObject json = new JSONObject(check);
                            String status = json.optString("status");
                            // Status is compared as text; optString turns a numeric 200 into
                            // "200", so both forms pass.
                            if ("200".equals(status)) {
                                JSONObject jsonData = json.optJSONObject("data");
                                // With no "data" object nothing is filled, and the cached fields
                                // keep their "" defaults.
                                if (jsonData != null) {
                                    strBiaoTi = jsonData.optString("title");
                                    txtFwBiaoTi.setText(strBiaoTi);

                                    String fwLeiXing = jsonData.optString("industryName");
                                    // The label shows industryName while the id kept for submit is
                                    // "industry", so display and id come from different keys.
                                    txtFwLeiXin.setText(fwLeiXing);
                                    strFwlxId = jsonData.optString("industry");

                                    strFwqyId = jsonData.optString("serviceArea");
                                    txtFwQuYu.setText(jsonData.optString("serviceAreaName"));

                                    diQuId = jsonData.optString("area");
                                    // Province, city and region names are joined with no
                                    // separator, e.g. "A" + "B" + "C" shows "ABC".
                                    String strArea = jsonData.optString("provinceName") + jsonData.optString("cityName")
                                            + jsonData.optString("regionName");
                                    diQuName = jsonData.optString("cityName");
                                    txtDiQu.setText(strArea);

                                    // Filling strWeiZhi here lets submit pass its location check
                                    // without reopening the map.
                                    strWeiZhi = jsonData.optString("address");
                                    txtWeiZhi.setText(jsonData.optString("address"));

                                    strLat = jsonData.optString("lat");
                                    strLng = jsonData.optString("lng");

                                    edtName.setText(jsonData.optString("userName"));
                                    edtWeChat.setText(jsonData.optString("wxNum"));
                                    edtPhone.setText(jsonData.optString("phoneNum"));
                                    edtEmail.setText(jsonData.optString("email"));
                                    // Content is not shown on screen; it is cached for the detail
                                    // screen and for submit.
                                    detailInfo = jsonData.optString("content");
                                }
                            } else {
                                // For a non-200 status the server's own message is shown and no
                                // field is touched.
                                String message = json.optString("message");
                                ToastUtils.showLongToast(BianJiDsfFuWuActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed, so the form stays as it was.
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        // On network failure the form is left as is and the user may retry by
                        // reopening the screen.
                        ToastUtils.showLongToast(BianJiDsfFuWuActivity.this, "服务器连接失败,请重试!");
                    }
                });


    }

    @Override
    public void onClick(View v) {
        // All launches use request code 200, so onActivityResult maps the result code, not the
        // request code, to a field.
        Intent in = null;
        switch (v.getId()) {
            case R.id.fram_bjdsffw_back:
                this.finish();
                break;
            case R.id.fram_bjdsffw_save:
                // Validation runs inside submitProjectData before any request is made.
                submitProjectData();
                break;
            case R.id.txt_bjdsffw_title:  //项目名称
                in = new Intent(this, ProjectNameActivity.class);
                // The current title is prefilled on the name screen.
                in.putExtra("name", strBiaoTi);
                startActivityForResult(in, 200);
                break;

            case R.id.txt_bjdsffw_fwlx: //  服务类型  机构类型
                in = new Intent(this, ZccsChoiceGridItemActivity.class);
                in.putExtra("flag", "fbsj_dsffw_fwlx");
                startActivityForResult(in, 200);
                break;
            case R.id.txt_bjdsffw_fwqy:  // 服务区域
                in = new Intent(this, FbQqfyActivity.class);
                in.putExtra("flag", "fbdsffw_fwqy");
                startActivityForResult(in, 200);
                break;
            case R.id.txt_bjdsffw_detail_info:  //服务详情
                in = new Intent(this, XmLiChengActivity.class);
                // The existing detail text and the launch type are passed along so that screen
                // receives both.
                in.putExtra("info", detailInfo);
                in.putExtra("from", fbType);
                startActivityForResult(in, 200);
                break;
            case R.id.txt_bjdsffw_picture: //图片
                in = new Intent(this, SjPicOrVideoActivity.class);
                in.putExtra("flag", "sj_picture");
                // Picture and video share one screen, told apart by the flag, and both get the
                // record id.
                in.putExtra("id", strId);
                startActivityForResult(in, 200);
                break;
            case R.id.txt_bjdsffw_video: //视频
                in = new Intent(this, SjPicOrVideoActivity.class);
                in.putExtra("flag", "sj_video");
                in.putExtra("id", strId);
                startActivityForResult(in, 200);
                break;
            case R.id.txt_bjdsffw_fujian: //附件
                in = new Intent(this, RonZiPlanActivity.class);
                in.putExtra("id", strId);
                in.putExtra("flag", "shangJi_file");
                startActivityForResult(in, 200);
                break;
            case R.id.txt_bjdsffw_area: //所在地区
                in = new Intent(this, ProjectAreaActivity.class);
                startActivityForResult(in, 200);
                break;
            case R.id.txt_bjdsffw_weizhi: //地图
                // The map is blocked until an area name is known, either from the detail load or
                // from an area pick (result 107).
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(this, "请选择项目所在地区!");
                } else {
                    in = new Intent(this, MyGdMapNoLocationActivity.class);
                    in.putExtra("Flag", "10156");
                    in.putExtra("Area", diQuName);
                    // These coordinates come from the detail load or from the last area pick.
                    in.putExtra("strLat", strLat);
                    in.putExtra("strLng", strLng);
                    startActivityForResult(in, 200);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 is handled, the code every launch in onClick uses.
        if (requestCode == 200) {
            switch (resultCode) {
                case 103: //  打开项目名称
                    String name = data.getStringExtra("proName");
                    strBiaoTi = name;
                    // The label only changes for a non-empty name, while the cached title takes
                    // the returned value as is.
                    if (name != null && !"".equals(name)) {
                        txtFwBiaoTi.setText(strBiaoTi);
                    }
                    break;
                case 114: //  服务类型  机构类型
                    String strFwlx = data.getStringExtra("item");
                    // The type id is replaced only together with a non-empty label, so the two
                    // stay paired.
                    if (strFwlx != null && !"".equals(strFwlx)) {
                        txtFwLeiXin.setText(strFwlx);
                        strFwlxId = data.getStringExtra("id");
                    }
                    break;
                case 110: // 项目地点
                    // The address sent on submit ("detailAdd") and the text shown ("address") come
                    // from different extras.
                    strWeiZhi = data.getStringExtra("detailAdd");
                    String strDiDian = data.getStringExtra("address");
                    txtWeiZhi.setText(strDiDian);
                    txtWeiZhi.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 107: // 项目所在地区
                    // Choosing a new area resets the location: coordinates are replaced, the label
                    // goes back to the grey prompt, and strWeiZhi is cleared so submit demands a
                    // new map pick.
                    diQuId = data.getStringExtra("cityId");
                    String strArea = data.getStringExtra("strArea");
                    diQuName = strArea;
                    txtDiQu.setText(strArea);
                    txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    txtWeiZhi.setText("请在地图上选择项目具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    strWeiZhi = "";
                    break;
                case 120: //项目里程
                    // The detail text is only cached; there is no label to update.
                    detailInfo = data.getStringExtra("lcInfo");
                    break;
                case 108:// 获取服务区域
                    String strFwqy = data.getStringExtra("item");
                    // The area ids are stored even when the returned label is empty, in which case
                    // the old label stays.
                    strFwqyId = data.getStringExtra("ids");
                    if (strFwqy != null && !"".equals(strFwqy)) {
                        txtFwQuYu.setText(strFwqy);
                    }
                    break;
            }
        }

    }

    /**
     * Checks run in a fixed order and stop at the first empty value, e.g. with title and type set
     * but no service area, only "请选择服务范围!" is shown and no request is sent. Contact boxes are not
     * checked.
     */
    private void submitProjectData() {
        if ("".equals(strBiaoTi)) {
            ToastUtils.showLongToast(this, "请输入提供的服务标题!");
            return;
        }
        if ("".equals(strFwlxId)) {
            ToastUtils.showLongToast(this, "请选择机构类型!");
            return;
        }
        if ("".equals(strFwqyId)) {
            ToastUtils.showLongToast(this, "请选择服务范围!");
            return;
        }
        if ("".equals(detailInfo)) {
            ToastUtils.showLongToast(this, "请填写服务详情信息!");
            return;
        }
        if ("".equals(diQuId)) {
            ToastUtils.showLongToast(this, "请选择项目所在地区!");
            return;
        }
        if ("".equals(strWeiZhi)) {
            ToastUtils.showLongToast(this, "请选择项目具体位置!");
            return;
        }

        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> params = new HashMap<String, String>();
        // The same strId used by initData is sent with the edited fields.
        params.put("id", strId);

        params.put("title", strBiaoTi);
        params.put("industry", strFwlxId);
        params.put("serviceArea", strFwqyId);
        params.put("content", detailInfo);
        params.put("area", diQuId);
        params.put("address", strWeiZhi);

        // Contact values are read from the edit boxes at submit time and are never cached.
        params.put("userName", edtName.getText().toString());
        params.put("wxNum", edtWeChat.getText().toString());
        params.put("phoneNum", edtPhone.getText().toString());
        params.put("email", edtEmail.getText().toString());

        String strParams = new Gson().toJson(params);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(strParams)
                        .setUrl(AppConfig.IP4 + "business/publishBusinessService").build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String check = info.getRetDetail();
                        LogUtils.d("编辑商机----提交：" + check);
                        try {
                            JSONObject json = new JSONObject(check);
                            String message = json.optString("message");
                            // The server message is shown whatever the status.
                            ToastUtils.showLongToast(BianJiDsfFuWuActivity.this, message);
                            String status = json.optString("status");
                            // Only "200" closes the screen; any other status leaves the form open
                            // for another try.
                            if ("200".equals(status)) {
                                BianJiDsfFuWuActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after finish() too, so the dialog is closed in either case.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed connection keeps the form and its values for a retry.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(BianJiDsfFuWuActivity.this, "服务器连接失败,请重试!");
                    }
                });

    }
}
