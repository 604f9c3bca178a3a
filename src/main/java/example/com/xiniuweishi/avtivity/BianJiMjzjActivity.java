/*
 * Loads one capital listing by the launching intent's "id" extra, shows it in an edit form, lets
 * the user change fields through picker screens, and posts the edited form back to the server.
 * State is shared through static AppConfig FB_MJZJ_* fields: initData fills them from the server,
 * the text watcher, the switch listener and onActivityResult overwrite them, submitProjectData
 * reads them into the request, and clearProjectData empties them after a successful save. Every
 * picker is launched with request code 326, and the result code tells which field came back. Both
 * requests send the "token" value from the "zcCookie" preferences as a header.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so a single onClick switch handles the back and save frames and
 * every tappable label.
 */
public class BianJiMjzjActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framSave;

    /**
     * These labels work as buttons that open picker screens; each shows the returned name, while
     * the matching id to send to the server goes into an AppConfig field.
     */
    private TextView txtTitle, txtCompanyName, txtZflx, txtArea, txtWeiZhi,
            txtTzfs, txtLingYu, txtTzqy, txtPicture, txtVideo, txtWts, txtFuJian;
    /**
     * edtYqms copies its text into AppConfig.FB_MJZJ_ZJSLJS, while the four contact fields are
     * read directly from the views when saving.
     */
    private EditText edtYqms, edtName, edtWeChat, edtPhone, edtEmail;
    private Switch aSwitch;

    /**
     * Filled from the loaded record's currentUnit array, one LebalBean per element, with prParId
     * as sId and parameterName as name.
     */
    private List<LebalBean> lists_moneyType = new ArrayList<>();
    /**
     * Record id returned by the detail call. It stays "" until that call succeeds, so the picture,
     * video, wts and fujian screens opened earlier receive an empty id. Loading and saving use the
     * intent's "id" extra instead.
     */
    private String id = "";
    /**
     * City name of the chosen area. While it is "" the location picker is refused with a toast;
     * otherwise it is passed to the map screen as the Area extra.
     */
    private String diQuName = "";
    /**
     * Coordinates handed to the map screen; they come from the loaded record or from the area
     * picker's result.
     */
    private String strLat = "";
    private String strLng = "";

    /**
     * Must be assigned in initView before initData or submitProjectData runs, since both read the
     * token through it.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_bj_mjzj_back);
        framSave = (FrameLayout) findViewById(R.id.fram_bj_mjzj_save);
        txtTitle = (TextView) findViewById(R.id.txt_bj_mjzj_title);
        txtCompanyName = (TextView) findViewById(R.id.txt_bj_mjzj_company);
        txtZflx = (TextView) findViewById(R.id.txt_bj_mjzj_zflx);
        txtArea = (TextView) findViewById(R.id.txt_bj_mjzj_area);
        txtWeiZhi = (TextView) findViewById(R.id.txt_bj_mjzj_weizhi);
        txtTzfs = (TextView) findViewById(R.id.txt_bj_mjzj_tzfs);
        txtLingYu = (TextView) findViewById(R.id.txt_bj_mjzj_lingyu);
        txtTzqy = (TextView) findViewById(R.id.txt_bj_mjzj_quyu);
        edtYqms = (EditText) findViewById(R.id.edt_bj_mjzj_yqms);
        txtPicture = (TextView) findViewById(R.id.txt_bj_mjzj_picture);
        txtVideo = (TextView) findViewById(R.id.txt_bj_mjzj_video);
        txtWts = (TextView) findViewById(R.id.txt_bj_mjzj_wts);
        txtFuJian = (TextView) findViewById(R.id.txt_bj_mjzj_fujian);
        aSwitch = (Switch) findViewById(R.id.switch_bj_mjzj_share);
        edtName = (EditText) findViewById(R.id.edt_bj_mjzj_name);
        edtWeChat = (EditText) findViewById(R.id.edt_bj_mjzj_wecahat);
        edtPhone = (EditText) findViewById(R.id.edt_bj_mjzj_phone);
        edtEmail = (EditText) findViewById(R.id.edt_bj_mjzj_email);

        // Fourteen views share this listener, and onClick dispatches on their ids.
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        txtTitle.setOnClickListener(this);
        txtCompanyName.setOnClickListener(this);
        txtZflx.setOnClickListener(this);
        txtArea.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtTzfs.setOnClickListener(this);
        txtLingYu.setOnClickListener(this);
        txtTzqy.setOnClickListener(this);
        txtPicture.setOnClickListener(this);
        txtVideo.setOnClickListener(this);
        txtWts.setOnClickListener(this);
        txtFuJian.setOnClickListener(this);

        // Only afterTextChanged does work: every edit, including the setText done by initData,
        // copies the full text into FB_MJZJ_ZJSLJS, so the saved value always matches what the box
        // shows.
        edtYqms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConfig.FB_MJZJ_ZJSLJS = s.toString();
            }
        });
        // Checked maps to shareFlag "0" and unchecked to "1"; turning the switch off, for example,
        // makes the next save send "1".
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppConfig.FB_MJZJ_SHARE_FLAG = "0";
                } else {
                    AppConfig.FB_MJZJ_SHARE_FLAG = "1";
                }
            }
        });
    }

    @Override
    public void initData() {
        // The dialog stays open until one of the two callbacks closes it.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", this.getIntent().getStringExtra("id"));
        String strMap = new Gson().toJson(map);

        // The body is the Gson JSON of a one-entry map holding the intent's id, posted to IP4 plus
        // project/capitalDetail.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(strMap)
                        .setUrl(AppConfig.IP4 + "project/capitalDetail")
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A network failure only logs the detail and closes the dialog; the form
                        // keeps whatever it already showed.
                        String err = info.getRetDetail();
                        LogUtils.d("请求失败:" + err);
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retInfo = info.getRetDetail();
                        LogUtils.d("民间资本---编辑详情：" + retInfo);
                        try {
                            JSONObject jsonObject = new JSONObject(retInfo);
                            String status = jsonObject.optString("status");
                            // Only status "200" fills the form; any other status shows the
                            // server's message as a long toast. optString returns "" for a missing
                            // key, so absent fields set labels and AppConfig values to "" rather
                            // than null.
                            if ("200".equals(status)) {
                                JSONObject obj = jsonObject.optJSONObject("data");
                                if (obj != null) {
                                    // Kept for the attachment screens that onClick opens with this
                                    // id.
                                    id = obj.optString("id");
                                    // The raw flag also lands in AppConfig.TZ_SHARE_FLAG, which
                                    // clearProjectData does not reset. Only "0" turns the switch
                                    // on; any other value, including "", leaves it off.
                                    AppConfig.TZ_SHARE_FLAG = obj.optString("shareFlag");
                                    // setChecked runs the listener above only when the state
                                    // changes, so the shareFlag value used on submit is also
                                    // written from the switch state afterwards.
                                    if ("0".equals(AppConfig.TZ_SHARE_FLAG)) {
                                        aSwitch.setChecked(true);
                                    } else {
                                        aSwitch.setChecked(false);
                                    }
                                    AppConfig.FB_MJZJ_SHARE_FLAG = aSwitch.isChecked() ? "0" : "1";
                                    // For each field of main, the id or code goes to its AppConfig
                                    // field to be submitted, and the readable name goes to the
                                    // label.
                                    JSONObject object = obj.optJSONObject("main");
                                    if (object != null) {
                                        AppConfig.FB_MJZJ_TITLE = object.optString("title");
                                        txtTitle.setText(object.optString("title"));

                                        AppConfig.FB_MJZJ_GSMC_NAME = object.optString("companyName");
                                        txtCompanyName.setText(object.optString("companyName"));

                                        AppConfig.FB_MJZJ_ZFLX_ID = object.optString("capitalType");
                                        txtZflx.setText(object.optString("capitalTypeName"));

                                        AppConfig.FB_MJZJ_DIQU = object.optString("area");
                                        // The label joins the three names with no separator, so
                                        // province A, city B and region C show as "ABC". Only the
                                        // city name is kept in diQuName, for the map picker.
                                        String area = object.optString("provinceName") + object.optString("cityName") + object.optString("regionName");
                                        diQuName = object.optString("cityName");
                                        txtArea.setText(area);

                                        // The stored address and the shown address are the same
                                        // string here, unlike a map pick, which returns the two
                                        // separately.
                                        AppConfig.FB_MJZJ_ADDRESS = object.optString("address");
                                        txtWeiZhi.setText(object.optString("address"));
                                        strLat = object.optString("lat"); //现在位置的纬度
                                        strLng = object.optString("lng"); //现在位置的经度

                                        AppConfig.FB_MJZJ_TZFS_ID = object.optString("mainType");
                                        txtTzfs.setText(object.optString("mainTypeName"));

                                        AppConfig.FB_MJZJ_TZLY_ID = object.optString("projectType");
                                        txtLingYu.setText(object.optString("projectTypeName"));

                                        AppConfig.FB_MJZJ_TZQY_ID = object.optString("serviceArea");
                                        txtTzqy.setText(object.optString("serviceAreaName"));

                                        AppConfig.FB_MJZJ_ZJSLJS = object.optString("detail");
                                        // This setText also fires the text watcher, which writes
                                        // the same text to FB_MJZJ_ZJSLJS again.
                                        edtYqms.setText(object.optString("detail"));

                                    }
                                    // Contact fields come from data, not main, and go only into
                                    // the EditTexts; submitProjectData reads them back from there.
                                    edtName.setText(obj.optString("userName"));
                                    edtWeChat.setText(obj.optString("wxNum"));
                                    edtPhone.setText(obj.optString("phoneNum"));
                                    edtEmail.setText(obj.optString("email"));

                                    JSONArray array = obj.optJSONArray("currentUnit");
                                    if (array != null && array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            LebalBean bean = new LebalBean();
                                            JSONObject jsonObject1 = array.optJSONObject(i);
                                            bean.setsId(jsonObject1.optString("prParId"));
                                            bean.setName(jsonObject1.optString("parameterName"));
                                            lists_moneyType.add(bean);
                                        }
                                    }

                                }
                            } else {
                                String errmsg = jsonObject.optString("message");
                                ToastUtils.showLongToast(BianJiMjzjActivity.this, errmsg);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Reached after a 200 status, a non-200 status and a JSONException alike,
                        // so every onSuccess path closes the dialog.
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bian_ji_mjzj;
    }

    @Override
    public void onClick(View v) {
        // All pickers share request code 326; onActivityResult tells their results apart by result
        // code.
        switch (v.getId()) {
            case R.id.fram_bj_mjzj_back:
                // Leaves without saving; the AppConfig fields keep the edited values, because only
                // a successful save clears them.
                finish();
                break;
            case R.id.fram_bj_mjzj_save:       //提交
                submitProjectData();
                break;
            case R.id.txt_bj_mjzj_title:    //项目名称
                // Passes the current title as name so the title screen can start from it.
                Intent intent0 = new Intent(BianJiMjzjActivity.this, ProjectNameActivity.class);
                intent0.putExtra("flag", "touZi_title");
                intent0.putExtra("name", AppConfig.FB_MJZJ_TITLE);
                startActivityForResult(intent0, 326);
                break;
            case R.id.txt_bj_mjzj_company:       //公司名称
                Intent intent1 = new Intent(BianJiMjzjActivity.this, SearchInfoActivity.class);
                startActivityForResult(intent1, 326);
                break;
            case R.id.txt_bj_mjzj_zflx:    //支付类型
                Intent intent2 = new Intent(BianJiMjzjActivity.this, FbsjChoiceHysfActivity.class);
                intent2.putExtra("flag", "fbmjzb_zflx");
                startActivityForResult(intent2, 326);
                break;
            case R.id.txt_bj_mjzj_area:       //所在地区
                Intent intent3 = new Intent(BianJiMjzjActivity.this, ProjectAreaActivity.class);
                startActivityForResult(intent3, 326);
                break;
            case R.id.txt_bj_mjzj_weizhi:    //现在位置
                // The map picker needs a city, so it opens only once an area is known from the
                // loaded record or from the area picker.
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(this, "请选择所在地区!");
                } else {
                    // Besides the Flag value, the map screen gets the city and the current
                    // coordinates, which are "" if the record had none.
                    Intent intent4 = new Intent(BianJiMjzjActivity.this, MyGdMapNoLocationActivity.class);
                    intent4.putExtra("Flag", "10156");
                    intent4.putExtra("Area", diQuName);
                    intent4.putExtra("strLat", strLat);
                    intent4.putExtra("strLng", strLng);
                    startActivityForResult(intent4, 326);
                }
                break;
            case R.id.txt_bj_mjzj_tzfs:    //期望投资方式
                Intent intent5 = new Intent(BianJiMjzjActivity.this, FbRzfsActivity.class);
                intent5.putExtra("flag", "fbmjzb_tzfs");
                startActivityForResult(intent5, 326);
                break;
            case R.id.txt_bj_mjzj_lingyu:    //期望投资领域
                Intent intent6 = new Intent(BianJiMjzjActivity.this, FbsjChoiceHysfActivity.class);
                intent6.putExtra("flag", "fbmjzb_tzly");
                startActivityForResult(intent6, 326);
                break;
            case R.id.txt_bj_mjzj_quyu:    //投资区域
                Intent intent7 = new Intent(BianJiMjzjActivity.this, TzDiQuActivity.class);
                intent7.putExtra("flag", "fbzj_tzqy");
                // This picker gets the intent's id, while the picture, video, wts and fujian
                // screens get the id field from the loaded record.
                intent7.putExtra("id", this.getIntent().getStringExtra("id"));
                startActivityForResult(intent7, 326);
                break;
            case R.id.txt_bj_mjzj_picture:    //图片
                // One screen serves picture, video and wts, chosen by the flag extra.
                Intent intent = new Intent(BianJiMjzjActivity.this, ZjPicOrVideoActivity.class);
                intent.putExtra("flag", "zj_picture");
                intent.putExtra("id", id);
                startActivityForResult(intent, 326);
                break;
            case R.id.txt_bj_mjzj_video:    //视频
                Intent intent8 = new Intent(BianJiMjzjActivity.this, ZjPicOrVideoActivity.class);
                intent8.putExtra("flag", "zj_video");
                intent8.putExtra("id", id);
                startActivityForResult(intent8, 326);
                break;
            case R.id.txt_bj_mjzj_wts:    //委托书
                Intent intent9 = new Intent(BianJiMjzjActivity.this, ZjPicOrVideoActivity.class);
                intent9.putExtra("flag", "zj_weiTuoShu");
                intent9.putExtra("id", id);
                startActivityForResult(intent9, 326);
                break;
            case R.id.txt_bj_mjzj_fujian:    //附件
                Intent intent10 = new Intent(BianJiMjzjActivity.this, RonZiPlanActivity.class);
                intent10.putExtra("id", id);
                intent10.putExtra("flag", "zj_file");
                startActivityForResult(intent10, 326);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored. Result 130 reloads the whole detail
        // from the server, refreshing the labels and AppConfig fields.
        if (requestCode == 326) {
            switch (resultCode) {
                case 130: //重新加载详情
                    initData();
                    break;
                case 101:    //项目名称
                    // Cases 101, 104, 108, 109, 103 and 105 ignore a null or empty returned name,
                    // so a picker that returns nothing keeps the previous label and id. For the
                    // item pickers, the id comes from the ids extra without a check of its own.
                    String proName = data.getStringExtra("proName");
                    if (proName != null && !"".equals(proName)) {
                        txtTitle.setText(proName);
                        AppConfig.FB_MJZJ_TITLE = proName;
                    }
                    break;
                case 104:    //公司名称
                    String comName = data.getStringExtra("comName");
                    if (comName != null && !"".equals(comName)) {
                        AppConfig.FB_MJZJ_GSMC_NAME = comName;
                        txtCompanyName.setText(comName);
                    }
                    break;
                case 107:    //所在地区
                    // An area change takes the new coordinates so the map starts there, and it
                    // clears the address: the label goes back to the grey placeholder and
                    // FB_MJZJ_ADDRESS becomes "", so saving without re-picking sends an empty
                    // address.
                    AppConfig.FB_MJZJ_DIQU = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    txtArea.setText(diQuName);
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    //清空具体位置
                    txtWeiZhi.setText("请在地图上选择具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    AppConfig.FB_MJZJ_ADDRESS = "";
                    break;
                case 108:       //支付类型
                    String strZflx = data.getStringExtra("item");
                    if (strZflx != null && !"".equals(strZflx)) {
                        txtZflx.setText(strZflx);
                        AppConfig.FB_MJZJ_ZFLX_ID = data.getStringExtra("ids");
                    }
                    break;
                case 109:       //投资领域
                    String strTzly = data.getStringExtra("item");
                    if (strTzly != null && !"".equals(strTzly)) {
                        txtLingYu.setText(strTzly);
                        AppConfig.FB_MJZJ_TZLY_ID = data.getStringExtra("ids");
                    }
                    break;
                case 110:    //具体位置
                    // The saved address is the detailAdd extra, while the label shows the address
                    // extra and turns white to mark a chosen value.
                    AppConfig.FB_MJZJ_ADDRESS = data.getStringExtra("detailAdd");
                    String strAdd = data.getStringExtra("address");
                    txtWeiZhi.setText(strAdd);
                    txtWeiZhi.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 103:       //投资方式
                    String strTzfs = data.getStringExtra("item");
                    if (strTzfs != null && !"".equals(strTzfs)) {
                        txtTzfs.setText(strTzfs);
                        AppConfig.FB_MJZJ_TZFS_ID = data.getStringExtra("ids");
                    }
                    break;
                case 105:       //投资区域
                    String strTzqy = data.getStringExtra("item");
                    if (strTzqy != null && !"".equals(strTzqy)) {
                        txtTzqy.setText(strTzqy);
                        AppConfig.FB_MJZJ_TZQY_ID = data.getStringExtra("ids");
                    }
                    break;

            }
        }

    }

    /**
     * 提交编辑的信息
     */
    private void submitProjectData() {
        // Picker values and the description come from AppConfig, shareFlag comes from the switch
        // state via AppConfig, and contact details come straight from the EditTexts.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The id sent is the launching intent's extra, the same one initData loaded with.
        map.put("id", this.getIntent().getStringExtra("id"));
        map.put("title", AppConfig.FB_MJZJ_TITLE);
        map.put("companyName", AppConfig.FB_MJZJ_GSMC_NAME);
        map.put("capitalType", AppConfig.FB_MJZJ_ZFLX_ID);
        map.put("area", AppConfig.FB_MJZJ_DIQU);
        map.put("address", AppConfig.FB_MJZJ_ADDRESS);
        map.put("mainType", AppConfig.FB_MJZJ_TZFS_ID);
        map.put("projectType", AppConfig.FB_MJZJ_TZLY_ID);
        map.put("serviceArea", AppConfig.FB_MJZJ_TZQY_ID);
        map.put("detail", AppConfig.FB_MJZJ_ZJSLJS);
        map.put("shareFlag", AppConfig.FB_MJZJ_SHARE_FLAG);
        map.put("userName", edtName.getText().toString());
        map.put("wxNum", edtWeChat.getText().toString());
        map.put("phoneNum", edtPhone.getText().toString());
        map.put("email", edtEmail.getText().toString());
        String strMap = new Gson().toJson(map);

        // Posted as JSON with the token header to IP4 plus project/capitalDetailUpdate.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "project/capitalDetailUpdate")
                        .addParamJson(strMap)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On failure nothing is cleared, so save can be pressed again with the
                        // same values.
                        String err = info.getRetDetail();
                        LogUtils.d("请求失败:" + err);
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retInfo = info.getRetDetail();
                        LogUtils.d("民间资金编辑详情更新：" + retInfo);
                        try {
                            JSONObject jsonObject = new JSONObject(retInfo);
                            String status = jsonObject.optString("status");
                            // Only status "200" clears the AppConfig fields and finishes the
                            // screen; any other status shows the message and keeps the form as
                            // edited.
                            if ("200".equals(status)) {
                                String errMsg = jsonObject.optString("message");
                                ToastUtils.showLongToast(BianJiMjzjActivity.this, errMsg);
                                clearProjectData();
                                finish();
                            } else {
                                ToastUtils.showLongToast(BianJiMjzjActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    /**
     * Resets thirteen FB_MJZJ fields to "", including VIEW_FLAG, VIEW_ROLEID and LIANXI_FLAG,
     * which this class never sets, so no value from this edit is left in them for later reads.
     * TZ_SHARE_FLAG, set in initData, is left as it is.
     */
    private void clearProjectData() {
        AppConfig.FB_MJZJ_TITLE = "";
        AppConfig.FB_MJZJ_GSMC_NAME = "";
        AppConfig.FB_MJZJ_ZFLX_ID = "";
        AppConfig.FB_MJZJ_TZFS_ID = "";
        AppConfig.FB_MJZJ_TZLY_ID = "";
        AppConfig.FB_MJZJ_TZQY_ID = "";
        AppConfig.FB_MJZJ_DIQU = "";
        AppConfig.FB_MJZJ_ADDRESS = "";
        AppConfig.FB_MJZJ_SHARE_FLAG = "";
        AppConfig.FB_MJZJ_VIEW_FLAG = "";
        AppConfig.FB_MJZJ_VIEW_ROLEID = "";
        AppConfig.FB_MJZJ_LIANXI_FLAG = "";
        AppConfig.FB_MJZJ_ZJSLJS = "";
    }
}
