/*
 * Collects the inputs for a data report and submits them to the server. initView reads the report
 * `type` from the launching intent, relabels the form to suit it, and presets the region from
 * cached preferences. initData then fetches a header image and a default map centre for that type
 * and region. Each row opens a picker activity under one request code, and onActivityResult copies
 * the picked values into the shared `choice*`, `kfsName`, `sgdwName` and `strLat`/`strLng` fields.
 * The submit button checks the fields that `type` requires and posts them through submitData,
 * which opens the returned report page on success.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息录入
 */
public class InformationEntryActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack,framTiJiao;
    private ImageView imageView;
    /**
     * These rows show the chosen value and double as click targets; the `*Name`, `*Title` and
     * `*Mark` views below are static labels that initView relabels or hides per `type`.
     */
    private TextView txtDiQu,txtWeiZhi,txtXinZhi,txtKfs;
    private TextView txtXmdrTitle,txtXmdr,txtSgdw,txtBglx;
    private TextView txtWeiZhiName,txtXinZhiMark,txtKfsName,txtSgdwName,txtBglxName;
    private LinearLayout layBottomItem;
    /**
     * Opened in initView and read there for the cached region, and again by both requests for the
     * `token` header, so initView must run before initData or submitData.
     */
    private SharedPreferences share;
    /**
     * An empty string means "not chosen yet"; onClick's validation and the reset in
     * onActivityResult both rely on that convention.
     */
    private String type = "",diQuName = "",choiceDiQuId = "";
    private String choiceXmdrId = "",choiceXmdrName = "",choiceAddress = "";
    private String landXinZhiId = "",kfsName = "",sgdwName = "";
    /**
     * Map centre handed to the position picker, overwritten by the initData response, a region
     * pick, or a project pick that carries coordinates.
     */
    private String strLat = "",strLng = "";

    /**
     * Only delegates; the views are wired in initView and loading happens in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_information_entry;
    }

    @Override
    public void initView() {
        // Every clickable row below shares this activity as its listener, and onClick tells them
        // apart by view id.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_xxlr_back);
        imageView = findViewById(R.id.img_xxlr_top);
        txtDiQu = findViewById(R.id.txt_xxlr_diqu);
        txtXmdrTitle = findViewById(R.id.txt_xxlr_xmdr_title);
        txtXmdr = findViewById(R.id.txt_xxlr_xmdr);
        txtWeiZhiName = findViewById(R.id.txt_xxlr_weizhi_title);
        txtWeiZhi = findViewById(R.id.txt_xxlr_weizhi);
        txtXinZhiMark = findViewById(R.id.txt_xxlr_tdxz_mark);
        txtXinZhi = findViewById(R.id.txt_xxlr_xinzhi);
        layBottomItem = findViewById(R.id.lay_xxlr_bottom_item);
        txtKfsName = findViewById(R.id.txt_xxlr_kfs_title);
        txtKfs = findViewById(R.id.txt_xxlr_kfs_info);
        txtSgdwName = findViewById(R.id.txt_xxlr_sgdw_title);
        txtSgdw = findViewById(R.id.txt_xxlr_sgdw_info);
        txtBglxName = findViewById(R.id.txt_xxlr_bglx_title);
        txtBglx = findViewById(R.id.txt_xxlr_bglx_info);
        framTiJiao = findViewById(R.id.fram_xxlr_tijiao);

        framBack.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtXmdr.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtXinZhi.setOnClickListener(this);
        txtKfs.setOnClickListener(this);
        txtSgdw.setOnClickListener(this);
        txtBglx.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);

        // `type` drives four things: the layout tweaks just below, the search flag in onClick, the
        // `page`/`reportType` sent to the server, and which validation set submit applies.
        type = getIntent().getStringExtra("type");
        // For "16002" the bottom group is hidden and the project row becomes a plot-import row;
        // for "16003" the position label changes and the land-nature mark is hidden; any other
        // value keeps the default layout.
        if ("16002".equals(type)){
            layBottomItem.setVisibility(View.GONE);
            txtXmdrTitle.setText("地块导入");
            txtXmdr.setText("请输入地块名称或关联企业名称");
        }else if ("16003".equals(type)){
            txtWeiZhiName.setText("地图定位");
            txtXinZhiMark.setVisibility(View.GONE);
        }
        // Presets the region from cached values and paints it in the "chosen" colour, so a
        // non-empty cached `cityCode` lets the project search open without the region being picked
        // first.
        diQuName = share.getString("cityName", "");
        txtDiQu.setText(diQuName);
        txtDiQu.setTextColor(Color.parseColor("#999FB1"));
        choiceDiQuId = share.getString("cityCode", "");//默认地区id
    }

    @Override
    public void initData() {
        Dialog mDialog = DialogUtils.createLoadingDialog(InformationEntryActivity.this, "加载中...");
        String token = share.getString("token", "");
        // Request body is built from `type` and the preset region, e.g.
        // `{"page":"16003","cityCode":<cached code>}`; initView must already have filled both.
        Map<String,Object> parAdList = new HashMap<>();
        parAdList.put("page",type);
        parAdList.put("cityCode",choiceDiQuId);
        String json = new Gson().toJson(parAdList);
        HttpInfo adList = HttpInfo.Builder().addHead("token",token).addParamJson(json).setUrl(AppConfig.IP4 + "res/adList").build();
        OkHttpUtil.getDefault().doPostAsync(adList,new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("信息录入页面顶部图片："+retDetail);
                try {
                    JSONObject jsObj = new JSONObject(retDetail);
                    String status = jsObj.optString("status");
                    if ("200".equals(status)){
                        JSONArray array = jsObj.optJSONArray("data");
                        // Only the first element's `path` is used, resolved against AppConfig.IP4;
                        // an empty array or empty path leaves the image view as the layout defines
                        // it.
                        if (array != null && array.length() > 0){
                            JSONObject obj = array.optJSONObject(0);
                            String path = obj.optString("path");
                            if (!"".equals(path)){
                                Glide.with(InformationEntryActivity.this)
                                        .load(AppConfig.IP4 + path)
                                        .into(imageView);
                            }
                        }
                        // Read from the top level whenever status is "200", whether or not the
                        // array had items; optString yields "" for a missing key, and that empty
                        // value is passed on to the map picker as is.
                        strLat = jsObj.optString("lat");
                        strLng = jsObj.optString("lng");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch so that a parse error still dismisses the loading dialog.
                DialogUtils.closeDialog(mDialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(mDialog);
                // On a network failure lat/lng keep their "" defaults.
                ToastUtils.showLongToast(InformationEntryActivity.this,"服务器连接失败,请重试!");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_xxlr_back:
                finish();
                break;

            case R.id.txt_xxlr_diqu://所在地区
                Intent plIntent = new Intent(this, ProjectAreaActivity.class);
                // Every picker is started with request code 702; onActivityResult distinguishes
                // the returning picker by result code instead.
                startActivityForResult(plIntent,702);
                break;

            case R.id.txt_xxlr_xmdr://项目地块
                // The search is scoped by `cityCode`, so it is blocked until a region id exists.
                if ("".equals(choiceDiQuId)){
                    ToastUtils.showLongToast(this,"请选择项目所在地区!");
                    return;
                }
                Intent xmdrIntent = new Intent(this, GaoJiSearchActivity.class);
                // The flag tells the search screen whether to look up plots ("16002") or projects
                // (all other types).
                if ("16002".equals(type)) {
                    xmdrIntent.putExtra("flag", "landDaoRu");
                }else {
                    xmdrIntent.putExtra("flag", "projectDaoRu");
                }
                xmdrIntent.putExtra("cityCode", choiceDiQuId);
                startActivityForResult(xmdrIntent,702);
                break;

            case R.id.txt_xxlr_weizhi://具体位置
                // Guarded by the region name rather than the id, because the map picker is given
                // the area name plus the current centre.
                if ("".equals(diQuName)){
                    ToastUtils.showLongToast(this,"请选择所在地区!");
                    return;
                }
                Intent intent = new Intent(this, MyGdMapNoLocationActivity.class);
                intent.putExtra("Flag", "10156");
                intent.putExtra("Area", diQuName);
                intent.putExtra("strLat", strLat);//当前区域纬度
                intent.putExtra("strLng", strLng);//当前区域经度
                startActivityForResult(intent,702);
                break;

            case R.id.txt_xxlr_xinzhi://土地性质
                Intent land = new Intent(this, BlzcSsqkActivity.class);
                land.putExtra("flag", "land_xingzhi");
                startActivityForResult(land,702);
                break;

            case R.id.txt_xxlr_kfs_info://开发商
                // The developer and construction-company rows both open the same search screen;
                // only the "comTwo" flag differs between them.
                Intent kfsIntent = new Intent(this, SearchInfoActivity.class);
                startActivityForResult(kfsIntent,702);
                break;

            case R.id.txt_xxlr_sgdw_info://施工单位
                Intent com = new Intent(this, SearchInfoActivity.class);
                com.putExtra("flag", "comTwo");
                startActivityForResult(com,702);
                break;

            case R.id.txt_xxlr_bglx_info://报告类型
                if ("".equals(diQuName)){
                    ToastUtils.showLongToast(this,"请选择所在地区!");
                    return;
                }
                Intent bgIntent = new Intent(this, BaoGaoTypeActivity.class);
                startActivityForResult(bgIntent,702);
                break;

            case R.id.fram_xxlr_tijiao://提交
                // Checks run in order, and the first missing field shows a toast and stops.
                // "16002" and "16006" require region, project, position and land nature. "16003"
                // skips land nature, which matches its hidden mark. Any other `type` makes the
                // button do nothing.
                if ("16002".equals(type) || "16006".equals(type)){
                    if ("".equals(choiceDiQuId)){
                        ToastUtils.showLongToast(InformationEntryActivity.this,"请选择所在地区!");
                        return;
                    }
                    if ("".equals(choiceXmdrName)){
                        ToastUtils.showLongToast(InformationEntryActivity.this,"请输入项目名称或关联企业名称!");
                        return;
                    }
                    if ("".equals(choiceAddress)){
                        ToastUtils.showLongToast(InformationEntryActivity.this,"请在地图上选择具体位置!");
                        return;
                    }
                    if ("".equals(landXinZhiId)){
                        ToastUtils.showLongToast(InformationEntryActivity.this,"请选择土地性质!");
                        return;
                    }
                    submitData();
                }else if ("16003".equals(type)){
                    if ("".equals(choiceDiQuId)){
                        ToastUtils.showLongToast(InformationEntryActivity.this,"请选择所在地区!");
                        return;
                    }
                    if ("".equals(choiceXmdrName)){
                        ToastUtils.showLongToast(InformationEntryActivity.this,"请输入项目名称或关联企业名称!");
                        return;
                    }
                    if ("".equals(choiceAddress)){
                        ToastUtils.showLongToast(InformationEntryActivity.this,"请在地图上选择具体位置!");
                        return;
                    }
                    submitData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every case reads extras from `data`, so only the 702 pickers that return a recognised
        // result code are handled.
        if (requestCode == 702) {
            switch (resultCode) {
                case 104://开发商
                    kfsName = data.getStringExtra("comName");
                    txtKfs.setText(kfsName);
                    txtKfs.setTextColor(Color.parseColor("#999FB1"));
                    break;

                case 106://施工单位
                    sgdwName = data.getStringExtra("comName");
                    txtSgdw.setText(sgdwName);
                    txtSgdw.setTextColor(Color.parseColor("#999FB1"));
                    break;

                case 107://所在地区
                    // A new region also brings its own map centre, which replaces the one from
                    // initData.
                    choiceDiQuId = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    txtDiQu.setText(diQuName);
                    txtDiQu.setTextColor(Color.parseColor("#999FB1"));
                    strLat = data.getStringExtra("strLat");
                    strLng = data.getStringExtra("strLng");
                    //下面选择项置初始
                    txtXmdr.setText("请输入项目名称或关联企业名称");
                    txtXmdr.setTextColor(Color.parseColor("#565B67"));
                    choiceXmdrId = "";
                    choiceXmdrName = "";
                    txtXinZhi.setText("请选择土地性质");
                    txtXinZhi.setTextColor(Color.parseColor("#565B67"));
                    landXinZhiId = "";
                    txtKfs.setText("请选择开发商");
                    txtKfs.setTextColor(Color.parseColor("#565B67"));
                    kfsName = "";
                    txtWeiZhi.setText("请在地图上选择具体位置");
                    txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                    choiceAddress = "";
                    break;

                case 109://土地性质
                    landXinZhiId = data.getStringExtra("id");
                    String landName = data.getStringExtra("item");
                    txtXinZhi.setText(landName);
                    txtXinZhi.setTextColor(Color.parseColor("#999FB1"));
                    break;

                case 110://具体位置
                    // The detailed address is what gets submitted; the shorter `address` is only
                    // displayed.
                    choiceAddress = data.getStringExtra("detailAdd");
                    String currentAdd = data.getStringExtra("address");
                    txtWeiZhi.setText(currentAdd);
                    txtWeiZhi.setTextColor(Color.parseColor("#999FB1"));
                    break;

                case 560://项目搜索
                    // A project pick also prefills land nature and developer from the project
                    // record, overriding earlier manual picks.
                    choiceXmdrId = data.getStringExtra("xmId");
                    choiceXmdrName = data.getStringExtra("xmName");
                    txtXmdr.setText(choiceXmdrName);
                    txtXmdr.setTextColor(Color.parseColor("#999FB1"));

                    //获取项目经纬度设置地图中心
                    String projectLat = data.getStringExtra("lat");
                    String projectLng = data.getStringExtra("lng");
                    // The centre moves only when both values are non-empty; e.g. lat "30.1" with
                    // lng "" keeps the previous centre.
                    if (!"".equals(projectLat)){//非空判断
                        if (!"".equals(projectLng)){
                            strLat = projectLat;
                            strLng = projectLng;
                        }
                    }

                    landXinZhiId = data.getStringExtra("landTypeId");//土地性质ID
                    // An empty land type id resets the row to its placeholder, so for "16002" and
                    // "16006" submit will ask for it again.
                    if ("".equals(landXinZhiId)){
                        txtXinZhi.setText("请选择土地性质");
                        txtXinZhi.setTextColor(Color.parseColor("#565B67"));
                    }else {
                        txtXinZhi.setText(data.getStringExtra("landTypeName"));
                        txtXinZhi.setTextColor(Color.parseColor("#999FB1"));
                    }
                    kfsName = data.getStringExtra("kfsName");//开发商
                    // Same handling for the developer: an empty name shows the placeholder,
                    // otherwise the name is painted in the chosen colour.
                    if ("".equals(kfsName)){
                        txtKfs.setText("请选择开发商");
                        txtKfs.setTextColor(Color.parseColor("#565B67"));
                    }else {
                        txtKfs.setText(kfsName);
                        txtKfs.setTextColor(Color.parseColor("#999FB1"));
                    }
                    break;
            }
        }
    }

    //数据报告参数提交
    private void submitData() {
        // Sends the collected choices as JSON with the `token` header; `type` becomes
        // `reportType`.
        Dialog mDialog = DialogUtils.createLoadingDialog(InformationEntryActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> mapReport = new HashMap<>();
        mapReport.put("reportType", type);
        // `projectName`, `assetType` and `area` are always sent empty; the project identity
        // travels in `landProjectId`/`landProjectDesc` instead.
        mapReport.put("projectName", "");//项目名称
        mapReport.put("region",choiceDiQuId);//所在区域
        mapReport.put("address",choiceAddress);//具体位置
        mapReport.put("landType",landXinZhiId);//土地性质
        mapReport.put("enterpriseName",kfsName);//开发商
        mapReport.put("buildingCompany",sgdwName);//施工单位
        mapReport.put("assetType","");
        mapReport.put("area","");
        mapReport.put("landProjectId", choiceXmdrId);//地块/项目Id
        mapReport.put("landProjectDesc", choiceXmdrName);//地块/项目名称
        String json = new Gson().toJson(mapReport);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(AppConfig.IP4 + "report/createReport").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("数据报告参数提交--返回：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String message = jsonObject.optString("message");
                    // The server message is shown whatever the status, so errors reported by the
                    // server reach the user this way.
                    ToastUtils.showLongToast(InformationEntryActivity.this, message);
                    String status = jsonObject.optString("status");
                    // On status "200" with non-empty `data`, that value is a path appended to
                    // AppConfig.IP4, opened in SyMenuActivity, and this form is closed; a "200"
                    // with empty data leaves the user on the form.
                    if ("200".equals(status)) {
                        String optString = jsonObject.optString("data");
                        if (!"".equals(optString)) {
                            String url = AppConfig.IP4 + optString;
                            Intent intent = new Intent(InformationEntryActivity.this, SyMenuActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("txtRight", "");
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the catch, so the dialog is dismissed on parse errors and after
                // navigating away.
                DialogUtils.closeDialog(mDialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a network failure the form keeps its state, so the user can submit again.
                DialogUtils.closeDialog(mDialog);
                ToastUtils.showLongToast(InformationEntryActivity.this, "服务器连接失败,请重试!");
            }
        });
    }
}
