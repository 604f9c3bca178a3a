/*
 * Edits an existing industrial-park investment-attraction listing identified by the "id" intent
 * extra. initData posts that id with the stored token to a detail endpoint, then fills the labels,
 * the contact inputs and the hidden id fields from the response. Each clickable row opens a picker
 * screen with request code 150. onActivityResult tells the pickers apart by result code and writes
 * the chosen ids and labels back into the fields. Saving checks those fields in a fixed order,
 * then posts them with the contact inputs to a publish endpoint, and closes the screen when the
 * reply status is "200"; the submitted values are the id fields, not the label texts.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑产业园招商
 */

public class BianJiCyyzsActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack,framSave; //返回键，保存键
    /**
     * Holds the "zcCookie" preferences; its "token" entry is sent as a header on both requests,
     * with "" when it is absent.
     */
    private SharedPreferences share;
    private TextView txtBiaoTi,txtCyyzsLb,txtZssf,txtHzfs; //标题，类别，身份，合作方式
    private TextView txtDiQu, txtAddress, txtLight; //地区，位置，所属亮点
    private TextView txtDetailInfo, txtPicture, txtVideo, txtFuJian; //内容，图片，视频，附件
    private EditText edtName,edtWeChat,edtPhone,edtEmail; //联系人
    /**
     * Id of the listing being edited. It is sent with the detail load and with the submit, and
     * handed to the picture, video and attachment screens.
     */
    private String strId = "";
    private String cyylbId = "";//产业园类别id
    private String cyyHysfId = "";//产业园行业id
    private String hzfsId = "";//产业园合作方式id
    private String diQuId = "";//产业园地区id
    /**
     * Set from the detail's cityName or from the area picker's strArea. While it is "", the
     * location row shows a toast instead of opening the map.
     */
    private String diQuName = "";//产业园地区名称
    private String strWeiZhi = "";//具体位置
    /**
     * The latitude and longitude only preset the map picker; submitProjectData does not send them.
     */
    private String strLat = "";//纬度
    private String strLng = "";//经度
    private  String strBiaoTi = "";
    /**
     * The server's lightspot value is kept as it arrives and sent back unchanged unless the
     * highlight picker replaces it.
     */
    private String ytLightId = "";//亮点id
    /**
     * The content text is never shown on this screen. It is only passed to the detail editor and
     * submitted.
     */
    private String detailInfo = "";//详细内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        // Opened here, before any request, because initData and submitProjectData both read the
        // token from it.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_bj_cyyzs_back);
        framSave = (FrameLayout) findViewById(R.id.fram_bj_cyyzs_save);
        txtBiaoTi = (TextView) findViewById(R.id.txt_bj_cyyzs_zsbt);
        txtCyyzsLb = (TextView) findViewById(R.id.txt_bj_cyyzs_leibie);
        txtZssf = (TextView) findViewById(R.id.txt_bj_cyyzs_zssf);
        txtHzfs = (TextView) findViewById(R.id.txt_bj_cyyzs_hzfs);
        txtDiQu = (TextView) findViewById(R.id.txt_bj_cyyzs_diqu);
        txtAddress = (TextView) findViewById(R.id.txt_bj_cyyzs_weizhi);
        txtLight = (TextView) findViewById(R.id.txt_bj_cyyzs_light);
        txtDetailInfo = (TextView) findViewById(R.id.txt_bj_cyyzs_detail_info);
        txtPicture = (TextView) findViewById(R.id.txt_bj_cyyzs_picture);
        txtVideo = (TextView) findViewById(R.id.txt_bj_cyyzs_video);
        txtFuJian = (TextView) findViewById(R.id.txt_bj_cyyzs_fujian);
        edtName = (EditText) findViewById(R.id.edt_bj_cyyzs_name);
        edtWeChat = (EditText) findViewById(R.id.edt_bj_cyyzs_wechat);
        edtPhone = (EditText) findViewById(R.id.edt_bj_cyyzs_phone);
        edtEmail = (EditText) findViewById(R.id.edt_bj_cyyzs_email);

        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        txtBiaoTi.setOnClickListener(this);
        txtCyyzsLb.setOnClickListener(this);
        txtZssf.setOnClickListener(this);
        txtHzfs.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtAddress.setOnClickListener(this);
        txtLight.setOnClickListener(this);
        txtDetailInfo.setOnClickListener(this);
        txtPicture.setOnClickListener(this);
        txtVideo.setOnClickListener(this);
        txtFuJian.setOnClickListener(this);

        // Read after the views are bound. initData needs this value, so initView must run before
        // initData, or the detail request goes out with the empty initial id.
        strId = getIntent().getStringExtra("id");//id
    }

    @Override
    public void initData() {
        // The loading dialog is closed on failure and, in onSuccess, after the try block. A
        // non-200 status or unparsable JSON still dismisses it.
        final Dialog dialog = DialogUtils.createLoadingDialog(this,"加载中...");
        String token = share.getString("token", "");
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", strId);
        // The request body is a JSON object with a single key, for example {"id":"12"}.
        String gsonStr = new Gson().toJson(paramMap);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(gsonStr)
                        .setUrl(AppConfig.IP4 + "business/detail")
                        .build()
                , new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(BianJiCyyzsActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strData = info.getRetDetail();
                        LogUtils.d("编辑产业园招商-----详情：" + strData);
                        try {
                            JSONObject object = new JSONObject(strData);
                            String status = object.optString("status");
                            // status is read as a string, so "200" matches whether the server
                            // sends it as a number or as text. Any other value shows the server's
                            // message and leaves the fields as they were.
                            if ("200".equals(status)) {
                                JSONObject object1 = object.optJSONObject("data");
                                if (object1 != null) {
                                    strBiaoTi = object1.optString("title");
                                    txtBiaoTi.setText(strBiaoTi);
                                    cyylbId = object1.optString("mainType");
                                    txtCyyzsLb.setText(object1.optString("mainTypeName"));
                                    cyyHysfId = object1.optString("industryPosition");
                                    txtZssf.setText(object1.optString("industryPositionName"));
                                    hzfsId = object1.optString("requestSkill");
                                    txtHzfs.setText(object1.optString("requestSkillName"));
                                    diQuId = object1.optString("area");
                                    // The area label joins province, city and region with no
                                    // separator. diQuName keeps only the city, for example
                                    // "Beijing" rather than "BeijingBeijingChaoyang".
                                    String strCity = object1.optString("provinceName") + object1.optString("cityName") + object1.optString("regionName");
                                    txtDiQu.setText(strCity);
                                    diQuName = object1.optString("cityName");
                                    strWeiZhi = object1.optString("address");
                                    txtAddress.setText(strWeiZhi);
                                    ytLightId = object1.optString("lightspot");
                                    strLat = object1.optString("lat");
                                    strLng = object1.optString("lng");
                                    edtName.setText(object1.optString("userName"));
                                    edtWeChat.setText(object1.optString("wxNum"));
                                    edtPhone.setText(object1.optString("phoneNum"));
                                    edtEmail.setText(object1.optString("email"));
                                    // Highlight names come as an array and are joined with a
                                    // trailing comma: ["A","B"] becomes "A,B,". If the array is
                                    // missing or empty, the label keeps its layout text.
                                    JSONArray jsonArray = object1.optJSONArray("lightspotName");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        String strLights = "";
                                        for (int m = 0; m < jsonArray.length(); m++) {
                                            strLights = strLights + jsonArray.get(m) + ",";
                                        }
                                        txtLight.setText(strLights);
                                    }
                                    // Set last and never put on screen. It is only stored so the
                                    // detail editor and the submit can use it.
                                    detailInfo = object1.optString("content");
                                }

                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(BianJiCyyzsActivity.this,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every picker is started with request code 150. The result code each picker returns is
        // what onActivityResult uses to decide which field to update.
        switch (v.getId()) {
            case R.id.fram_bj_cyyzs_back: //返回上一级
                finish();
                break;
            case R.id.fram_bj_cyyzs_save: //项目信息提交
                submitProjectData();
                break;
            case R.id.txt_bj_cyyzs_zsbt: //招商标题
                Intent intentTitle = new Intent(this, ProjectNameActivity.class);
                intentTitle.putExtra("flag","cyyzs_title");
                startActivityForResult(intentTitle, 150);
                break;
            case R.id.txt_bj_cyyzs_leibie: //产业园类别
                Intent intentLeiBie = new Intent(this, ZccsChoiceGridItemActivity.class);
                intentLeiBie.putExtra("flag", "cyyzs_cyylb");
                // "3004" is the same type value sent to the identity picker and the detail editor,
                // so all three pickers get the same category for this listing.
                intentLeiBie.putExtra("type", "3004");
                startActivityForResult(intentLeiBie, 150);
                break;
            case R.id.txt_bj_cyyzs_zssf://招商身份
                Intent intentShenFen = new Intent(this, FbsjChoiceHysfActivity.class);
                intentShenFen.putExtra("flag","cyyzs_zssf");
                intentShenFen.putExtra("type", "3004");
                startActivityForResult(intentShenFen, 150);
                break;
            case R.id.txt_bj_cyyzs_detail_info: //详细内容
                Intent intentNI = new Intent(this, XmLiChengActivity.class);
                intentNI.putExtra("info", detailInfo);
                intentNI.putExtra("from", "3004");
                startActivityForResult(intentNI, 150);
                break;
            case R.id.txt_bj_cyyzs_hzfs://合作方式
                Intent intentNum = new Intent(this, FbQqfyActivity.class);
                intentNum.putExtra("flag", "cyyzs_hzfs");
                startActivityForResult(intentNum, 150);
                break;
            case R.id.txt_bj_cyyzs_diqu://所在地区
                Intent intentDiQu = new Intent(this, ProjectAreaActivity.class);
                // An empty flag is passed to the area picker. Its reply comes back with result
                // code 107.
                intentDiQu.putExtra("flag","");
                startActivityForResult(intentDiQu, 150);
                break;
            case R.id.txt_bj_cyyzs_weizhi: //具体位置
                // The map picker needs a city to centre on. Until an area is loaded or picked, the
                // row only shows a toast.
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(BianJiCyyzsActivity.this, "请选择所在地区!");
                    return;
                }
                Intent intentAdd = new Intent(this, MyGdMapNoLocationActivity.class);
                // The stored coordinates are sent so the map can open at the saved point. They
                // stay "" until the detail load or an area pick fills them.
                intentAdd.putExtra("Flag", "10154");
                intentAdd.putExtra("Area", diQuName);
                intentAdd.putExtra("strLat", strLat);
                intentAdd.putExtra("strLng", strLng);
                startActivityForResult(intentAdd, 150);
                break;
            case R.id.txt_bj_cyyzs_light: //所属亮点
                Intent intentLight = new Intent(this, PersonLabelActivity.class);
                intentLight.putExtra("flag", "cyyzs_yqld");
                intentLight.putExtra("name", "招商亮点");
                startActivityForResult(intentLight, 150);
                break;
            case R.id.txt_bj_cyyzs_picture: //图片
                Intent intentImg = new Intent(this, CyyzsPicOrVideoActivity.class);
                intentImg.putExtra("flag","cyyzs_picture");
                // The picture, video and attachment screens get the listing id. No result code
                // below changes this screen's fields for them.
                intentImg.putExtra("id", strId);
                startActivityForResult(intentImg, 150);
                break;
            case R.id.txt_bj_cyyzs_video: //视频
                Intent intentVideo = new Intent(this, CyyzsPicOrVideoActivity.class);
                intentVideo.putExtra("flag","cyyzs_video");
                intentVideo.putExtra("id", strId);
                startActivityForResult(intentVideo, 150);
                break;
            case R.id.txt_bj_cyyzs_fujian: //附件
                Intent intentFile = new Intent(this, RonZiPlanActivity.class);
                intentFile.putExtra("id", strId);
                intentFile.putExtra("flag", "cyyzs_file");
                startActivityForResult(intentFile, 150);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 150 is handled here, and every picker on this screen uses it. The
        // branch taken depends on resultCode alone.
        if (requestCode == 150) {
            switch (resultCode) {
                case 102://合作方式
                    // The cooperation-mode result is applied as returned, even when it is empty.
                    // Categories and identity below keep the old choice when the returned item is
                    // empty.
                    String item = data.getStringExtra("item");
                    hzfsId = data.getStringExtra("ids");
                    txtHzfs.setText(item);
                    break;
                case 116://产业园类别
                    String itemLB = data.getStringExtra("item");
                    if (itemLB != null && !"".equals(itemLB)) {
                        txtCyyzsLb.setText(itemLB);
                        cyylbId = data.getStringExtra("id");
                    }
                    break;
                case 118://招商身份
                    String itemSF = data.getStringExtra("item");
                    if (itemSF != null && !"".equals(itemSF)) {
                        txtZssf.setText(itemSF);
                        cyyHysfId = data.getStringExtra("ids");
                    }
                    break;
                case 120:  //详情
                    // Only the stored text changes. There is no label to update.
                    detailInfo = data.getStringExtra("lcInfo");
                    break;
                case 107://所在地区
                    // A new area invalidates the old address. strWeiZhi is cleared and the address
                    // label is reset to a prompt, so the submit rejects until a location is picked
                    // again. The coordinates come from the area picker to centre the next map.
                    diQuId = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    txtDiQu.setText(diQuName);
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    txtAddress.setText("请在地图选择具体位置");
                    txtAddress.setTextColor(Color.parseColor("#565B67"));
                    strWeiZhi = "";
                    break;
                case 110://具体位置
                    // The submitted address comes from detailAdd, while the label shows address.
                    // The map result also overwrites the area id and label through pcId and
                    // pcName, but diQuName stays as it was.
                    strWeiZhi = data.getStringExtra("detailAdd");
                    String addName = data.getStringExtra("address");
                    txtAddress.setText(addName);
                    String strDiQu = data.getStringExtra("pcName");
                    txtDiQu.setText(strDiQu);
                    diQuId = data.getStringExtra("pcId");
                    break;
                case 111: //所属亮点
                    String strLight = "";
                    // The names are joined and the last comma is cut off: ["A","B"] gives "A,B,"
                    // and then "A,B". An empty list leaves the label unchanged, but ytLightId is
                    // still replaced by the returned ids.
                    ArrayList<String> list = data.getStringArrayListExtra("lists");
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            strLight = strLight + list.get(i) + ",";
                        }
                        txtLight.setText(strLight.substring(0, strLight.length() - 1));
                    }
                    ytLightId = data.getStringExtra("ids");
                    break;
                case 108://标题
                    // The field is overwritten whatever comes back. Only the label checks for an
                    // empty title.
                    strBiaoTi = data.getStringExtra("proName");
                    if (strBiaoTi != null && !"".equals(strBiaoTi)) {
                        txtBiaoTi.setText(strBiaoTi);
                    }
                    break;
            }
        }
    }

    //项目提交
    private void submitProjectData() {
        // The checks run in display order, and the first empty field shows its toast and stops the
        // submit. Contact name, WeChat, phone and email are not checked and are sent as typed.
        if ("".equals(strBiaoTi)) {
            ToastUtils.showLongToast(BianJiCyyzsActivity.this, "请输入招商标题!");
            return;
        }
        if ("".equals(cyylbId)) {
            ToastUtils.showLongToast(BianJiCyyzsActivity.this, "请选择招商类别!");
            return;
        }
        if ("".equals(cyyHysfId)) {
            ToastUtils.showLongToast(BianJiCyyzsActivity.this, "请选择招商主体!");
            return;
        }
        if ("".equals(detailInfo)) {
            ToastUtils.showLongToast(BianJiCyyzsActivity.this, "请输入详细内容!");
            return;
        }
        if ("".equals(hzfsId)) {
            ToastUtils.showLongToast(BianJiCyyzsActivity.this, "请选择合作方式!");
            return;
        }
        if ("".equals(diQuId)) {
            ToastUtils.showLongToast(BianJiCyyzsActivity.this, "请选择所在地区!");
            return;
        }
        if ("".equals(strWeiZhi)) {
            ToastUtils.showLongToast(BianJiCyyzsActivity.this, "请选择具体位置!");
            return;
        }
        if ("".equals(ytLightId)) {
            ToastUtils.showLongToast(BianJiCyyzsActivity.this, "请选择招商亮点!");
            return;
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(this,"加载中...");
        String token = share.getString("token", "");
        Map<String, String> paramMap = new HashMap<String, String>();
        // The keys match the ones read from the detail response, so the id sent with the listing
        // makes this an update of that record.
        paramMap.put("id", strId);
        paramMap.put("title", strBiaoTi);
        paramMap.put("mainType", cyylbId);
        paramMap.put("industryPosition", cyyHysfId);
        paramMap.put("content", detailInfo);
        paramMap.put("requestSkill", hzfsId);
        paramMap.put("area", diQuId);
        paramMap.put("address", strWeiZhi);
        // lat and lng are not in this map. The server only gets the area id and the address text.
        paramMap.put("lightspot", ytLightId);

        paramMap.put("userName", edtName.getText().toString());
        paramMap.put("wxNum", edtWeChat.getText().toString());
        paramMap.put("phoneNum", edtPhone.getText().toString());
        paramMap.put("email", edtEmail.getText().toString());

        String gsonStr = new Gson().toJson(paramMap);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "business/publishParkOperationAttract")
                        .addParamJson(gsonStr)
                        .build()
                , new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(BianJiCyyzsActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strData = info.getRetDetail();
                        LogUtils.d("产业园招商编辑--提交：" + strData);
                        try {
                            JSONObject object = new JSONObject(strData);
                            // The server message is shown whatever the status is. Only status
                            // "200" closes the screen.
                            String message = object.optString("message");
                            ToastUtils.showLongToast(BianJiCyyzsActivity.this,message);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a parse error too, so the dialog is dismissed in every
                        // onSuccess path.
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bian_ji_cyyzs;
    }
}
